package com.telribex.dating.nearbydating.entities;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * The products page asked for (sent as JSON): the category, the 1-based page and its size.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ProductRequest {

    /**
     * A single String, sent as it is; nothing here splits or checks it.
     */
    private String categoryIds;
    /**
     * Counted from 1, as the class comment says. An unset long reads 0, so a request that never
     * sets pageNo asks for page 0.
     */
    private long pageNo;
    private long pageSize;

    public String getCategoryIds() {
        return categoryIds;
    }

    public void setCategoryIds(String categoryIds) {
        this.categoryIds = categoryIds;
    }

    public long getPageNo() {
        return pageNo;
    }

    public void setPageNo(long pageNo) {
        this.pageNo = pageNo;
    }

    public long getPageSize() {
        return pageSize;
    }

    public void setPageSize(long pageSize) {
        this.pageSize = pageSize;
    }

}
