package com.jaldedex.xgzb.bean;

import java.util.List;

public class ComicListBean {
    private int code;
    private String message;
    private List<Comic> data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public List<Comic> getData() {
        return data;
    }

    public static class Comic {
        private String id;
        private String title;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }
    }
}
