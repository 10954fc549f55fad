/*
 * Jackson-bound shop category with its id, its parent's id and its display name. Unknown JSON
 * fields are ignored.
 */
package com.telribex.dating.nearbydating.entities;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * A shop category; a top-level one has an empty parentCategoryId.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CategoryResponse {

    private String categoryId;
    /**
     * A missing property leaves this null rather than empty, so a top-level test should accept
     * both, as TextUtils.isEmpty does.
     */
    private String parentCategoryId;
    private String categoryName;

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getParentCategoryId() {
        return parentCategoryId;
    }

    public void setParentCategoryId(String parentCategoryId) {
        this.parentCategoryId = parentCategoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

}
