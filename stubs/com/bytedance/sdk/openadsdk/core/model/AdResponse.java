// Stand-in for the SDK's ad server: the parsed answer to an ad request.
package com.bytedance.sdk.openadsdk.core.model;

import java.util.List;

/**
 * The ads the server answered, best first.
 */
public class AdResponse {
    private final List<AdModel> metaList;

    public AdResponse(List<AdModel> metaList) {
        this.metaList = metaList;
    }

    public List<AdModel> getMetaList() {
        return metaList;
    }
}
