/*
 * Reply whose data is a list of tasks, each with an id, name, gold reward and state.
 */
package com.jaldedex.xgzb.bean;

import java.util.List;

public class TaskListBean extends BaseBean<List<TaskListBean.Task>> {

    public static class Task {
        private String id;
        private String name;
        /**
         * A whole-number reward; stays 0 if the JSON lacks the key.
         */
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
