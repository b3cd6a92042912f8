package com.jaldedex.xgzb.bean;

import java.util.Map;

public class ResultBean2 {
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
        private Map<String, String> grouping;

        public Map<String, String> getGrouping() {
            return grouping;
        }
    }
}
