package com.jaldedex.xgzb.ads;

/**
 * Counts the ads behind the qualified report: whether one reached the eCPM bar, how many were
 * shown and their total value. The report is due once, when all three bars are reached.
 */
public class ActiveDataUtil {
    /** Ad types that count: 1 rewarded video, 4 interstitial. */
    public static final String[] AD_TYPES = {"1", "4"};
    /** The eCPM (in the SDK's whole units) one ad must reach. */
    public static final int ECPM_BAR = 1000;
    /** How many ads must have been shown. */
    public static final int IPU_BAR = 3;
    /** The total value the ads must add up to. */
    public static final double LTV_BAR = 0.05;

    private static final ActiveDataUtil INSTANCE = new ActiveDataUtil();
    private boolean isEcpm;
    private int allIpu;
    private double totalLtv;
    private boolean uploaded;

    public static ActiveDataUtil getInstance() {
        return INSTANCE;
    }

    public boolean isInAdType(String adType) {
        for (String type : AD_TYPES) {
            if (type.equals(adType)) {
                return true;
            }
        }
        return false;
    }

    public void setIsEcpm(int ecpm) {
        if (ecpm >= ECPM_BAR) {
            isEcpm = true;
        }
    }

    public void setAllIpu() {
        allIpu++;
    }

    public void setTotalLtv(double ltv) {
        totalLtv += ltv;
    }

    /** True the first time every bar is reached, and never again. */
    public boolean isUpload() {
        if (!uploaded && isEcpm && allIpu >= IPU_BAR && totalLtv >= LTV_BAR) {
            uploaded = true;
            return true;
        }
        return false;
    }
}
