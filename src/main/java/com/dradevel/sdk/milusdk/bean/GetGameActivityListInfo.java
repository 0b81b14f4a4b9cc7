/*
 * Gson fills the private fields by reflection, with no setters or constructor. With a default
 * Gson, as NewActPresenter uses, the JSON keys must match the field names exactly, such as
 * totalCount and perPage. A key that is missing leaves its field null or 0.
 */
package com.dradevel.sdk.milusdk.bean;

import java.util.List;

/**
 * One page of the platform's game activities, as the server's JSON gives it.
 */
public class GetGameActivityListInfo {
    /**
     * Stays null when the body has no list key, and the result still counts as a success.
     */
    private List<ListBean> list;
    private PaginationBean pagination;

    public List<ListBean> getList() {
        return list;
    }

    public PaginationBean getPagination() {
        return pagination;
    }

    public static class ListBean {
        private int id;
        private String title;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }
    }

    public static class PaginationBean {
        private int totalCount;
        private int currentPage;
        private int perPage;

        public int getTotalCount() {
            return totalCount;
        }

        public int getCurrentPage() {
            return currentPage;
        }

        public int getPerPage() {
            return perPage;
        }
    }
}
