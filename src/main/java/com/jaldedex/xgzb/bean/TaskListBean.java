package com.jaldedex.xgzb.bean;

import java.util.List;

public class TaskListBean {
    private int code;
    private String message;
    private List<Task> data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public List<Task> getData() {
        return data;
    }

    public static class Task {
        private String id;
        private String name;
        private int gold;
        private int state; // 0 未完成, 1 已领取

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public int getGold() {
            return gold;
        }

        public int getState() {
            return state;
        }
    }
}
