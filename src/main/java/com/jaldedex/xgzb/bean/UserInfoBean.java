package com.jaldedex.xgzb.bean;

public class UserInfoBean {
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
        private String id;
        private String nickname;
        private String phone;
        private String gender;
        private String comicVipExpiry;

        public String getId() {
            return id;
        }

        public String getNickname() {
            return nickname;
        }

        public String getPhone() {
            return phone;
        }

        public void setGender(String gender) {
            this.gender = gender;
        }

        public String getComicVipExpiry() {
            return comicVipExpiry;
        }
    }
}
