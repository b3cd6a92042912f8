package com.windmill.sdk.models;

import java.util.Map;

/**
 * Stand-in for the WindMill ad SDK's ad description: made from the ad's request (placement, user
 * id, ad type) and its price; the fields no request gives stay at their defaults.
 */
public class AdInfo {
    private final String placementId;
    private final String userId;
    private final int adType;
    private final String eCPM;

    public AdInfo(String placementId, String userId, int adType, String eCPM) {
        this.placementId = placementId;
        this.userId = userId;
        this.adType = adType;
        this.eCPM = eCPM;
    }

    public String getPlacementId() { return placementId; }
    public String getNetworkPlacementId() { return placementId; }
    public int getNetworkId() { return 0; }
    public String getNetworkName() { return "stand-in"; }
    public String getGroupId() { return null; }
    public int getAbFlag() { return 0; }
    public int getLoadPriority() { return 0; }
    public int getPlayPriority() { return 0; }
    public String geteCPM() { return eCPM; }
    public String getCurrency() { return "CNY"; }
    public boolean isHeaderBidding() { return false; }
    public String getLoadId() { return placementId + "-" + userId; }
    public String getUserId() { return userId; }
    public int getAdType() { return adType; }
    public int getNetwork_adType() { return adType; }
    public String getScene() { return null; }
    public String getPecpm() { return eCPM; }
    public Map<String, Object> getOptions() { return null; }
    public int getBidType() { return 0; }
    public int getAdSourceIndex() { return 0; }
    public Object getChannelObject() { return null; }
}
