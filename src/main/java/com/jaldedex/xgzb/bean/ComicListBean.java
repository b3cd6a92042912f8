/*
 * Reply whose data is a list of comics, each with an id and title; LoadingPresenter parses the
 * home-page selection into it.
 */
package com.jaldedex.xgzb.bean;

import java.util.List;

public class ComicListBean extends BaseBean<List<ComicListBean.Comic>> {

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
