/*
 * Reply to the system-info request, which LoadingPresenter hands on as loadingInitialSystemInfo.
 * Its data pairs the ad settings (SDK app id, one placement id per ad format, two rewarded-video
 * counts) with a system config of two strings. No class here has setters, so the fields are filled
 * only when a JSON parser such as Gson sets them by name; a field rename must match the JSON key.
 */
package com.jaldedex.xgzb.bean;

public class SystemInfoBean extends BaseBean<SystemInfoBean.Data> {

    public static class Data {
        private Ad ad;
        private SystemConfig system;

        public Ad getAd() {
            return ad;
        }

        public SystemConfig getSystem() {
            return system;
        }
    }

    /** The ad SDK's app id and placements, and the rewarded-video counts. */
    public static class Ad {
        private String appId;
        private String splashAd;
        private String rewardedVideoAd;
        private String interstitialAd;
        private String feedAd;
        private String bannerAd;
        /**
         * With Gson, a key missing from the JSON leaves these counts at 0, and the strings at
         * null.
         */
        private int motivateNum;
        private int motivateSum;

        public String getAppId() {
            return appId;
        }

        public String getSplashAd() {
            return splashAd;
        }

        public String getRewardedVideoAd() {
            return rewardedVideoAd;
        }

        public String getInterstitialAd() {
            return interstitialAd;
        }

        public String getFeedAd() {
            return feedAd;
        }

        public String getBannerAd() {
            return bannerAd;
        }

        public int getMotivateNum() {
            return motivateNum;
        }

        public int getMotivateSum() {
            return motivateSum;
        }
    }

    public static class SystemConfig {
        private String qq;
        private String pressBrush;

        public String getQq() {
            return qq;
        }

        public String getPressBrush() {
            return pressBrush;
        }
    }
}
