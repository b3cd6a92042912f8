package com.jaldedex.xgzb.bean;

public class AgreementBean {
    private int code;
    private String message;
    private Data data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        private String privacyPolicy;

        public String getPrivacyPolicy() {
            return privacyPolicy;
        }
    }
}
