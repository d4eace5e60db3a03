// Stand-in for the Google Mobile Ads SDK: the view that holds a native ad's media (empty here).
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.widget.FrameLayout;

public class MediaView extends FrameLayout {

    public MediaView(Context context) {
        super(context);
    }
}
