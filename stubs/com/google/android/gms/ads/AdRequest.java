// Stand-in for the Google Mobile Ads SDK: an ad request (it carries nothing the stand-in reads).
package com.google.android.gms.ads;

public class AdRequest {

    /** The load error code for a request that cannot be served, such as one with an empty ad unit id. */
    public static final int ERROR_CODE_INVALID_REQUEST = 1;

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
