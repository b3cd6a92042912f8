/*
 * Reply whose data holds one string-to-string map, grouping, handed to getAdGrouping together with
 * the ad type asked for.
 */
package com.jaldedex.xgzb.bean;

import java.util.Map;

public class ResultBean2 extends BaseBean<ResultBean2.Data> {

    public static class Data {
        private Map<String, String> grouping;

        public Map<String, String> getGrouping() {
            return grouping;
        }
    }
}
