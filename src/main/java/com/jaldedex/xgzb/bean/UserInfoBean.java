/*
 * Reply to the user-info request: id, nickname, phone, gender and VIP expiry, all held as strings.
 */
package com.jaldedex.xgzb.bean;

public class UserInfoBean extends BaseBean<UserInfoBean.Data> {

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

        /**
         * The only setter, so gender is the one field that code can change after parsing.
         */
        public void setGender(String gender) {
            this.gender = gender;
        }

        public String getComicVipExpiry() {
            return comicVipExpiry;
        }
    }
}
