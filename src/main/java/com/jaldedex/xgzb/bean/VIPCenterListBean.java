/*
 * Reply whose data is a list of items; the same shape serves both the VIP price list and the
 * limited-time coupon list.
 */
package com.jaldedex.xgzb.bean;

import java.util.List;

public class VIPCenterListBean extends BaseBean<List<VIPCenterListBean.Item>> {

    /** A VIP price or a limited-time coupon. */
    public static class Item {
        private String id;
        private String name;
        /**
         * Kept as text; the dialogs append it after a ¥ sign without parsing it.
         */
        private String price;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getPrice() {
            return price;
        }
    }
}
