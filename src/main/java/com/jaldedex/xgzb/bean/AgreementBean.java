/*
 * Reply to the agreement request: its data carries the privacy-policy text as one string.
 */
package com.jaldedex.xgzb.bean;

public class AgreementBean extends BaseBean<AgreementBean.Data> {

    public static class Data {
        private String privacyPolicy;

        public String getPrivacyPolicy() {
            return privacyPolicy;
        }
    }
}
