package com.dradevel.sdk.milusdk.net;

/**
 * The page of a list to request, counted from 1.
 */
public class Pagination {
    /**
     * Sent unchecked as the page and per_page query parameters.
     */
    public int page;
    public int perPage;

    public Pagination(int page, int perPage) {
        this.page = page;
        this.perPage = perPage;
    }
}
