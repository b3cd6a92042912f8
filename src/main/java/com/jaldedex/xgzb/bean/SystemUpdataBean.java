/*
 * Reply to the version check: the newer version's code, name, notes and download link. Callers
 * must test getData for null before reading these fields.
 */
package com.jaldedex.xgzb.bean;

public class SystemUpdataBean extends BaseBean<SystemUpdataBean.Data> {

    public static class Data {
        private int versionCode;
        private String versionName;
        private String content;
        private String downloadUrl;

        public int getVersionCode() {
            return versionCode;
        }

        public String getVersionName() {
            return versionName;
        }

        public String getContent() {
            return content;
        }

        public String getDownloadUrl() {
            return downloadUrl;
        }
    }
}
