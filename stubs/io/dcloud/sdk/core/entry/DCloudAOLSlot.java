// Stand-in for the host ad SDK: the description of one ad slot that the host hands to a loader.
package io.dcloud.sdk.core.entry;

/**
 * An ad slot: its type (1 splash, 4 feed, 9 reward, 15 full screen), the network's slot id, and the
 * optional user id, extra data and feed layout type.
 */
public class DCloudAOLSlot {

    private final int type;
    private final String slotId;
    private String userId;
    private String extra;
    private int feedType;

    public DCloudAOLSlot(int type, String slotId) {
        this.type = type;
        this.slotId = slotId;
    }

    public int getType() {
        return type;
    }

    public String getSlotId() {
        return slotId;
    }

    public String getUserId() {
        return userId;
    }

    public DCloudAOLSlot setUserId(String userId) {
        this.userId = userId;
        return this;
    }

    public String getExtra() {
        return extra;
    }

    public DCloudAOLSlot setExtra(String extra) {
        this.extra = extra;
        return this;
    }

    public int getFeedType() {
        return feedType;
    }

    public DCloudAOLSlot setFeedType(int feedType) {
        this.feedType = feedType;
        return this;
    }
}
