/*
 * Jackson-bound shop product with a title, a main image URL, a sales volume and two price pairs: a
 * sale price and an original price, each with its own currency. Prices stay strings as the JSON
 * gives them, so any arithmetic or comparison must parse them first.
 */
package com.telribex.dating.nearbydating.entities;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * A shop product; salePrice is empty when the product is not on sale.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ProductEntity {

    private String productTitle;
    private String productMainImageUrl;
    /**
     * Jackson takes the JSON property name from the getter and setter, so renaming them renames
     * the property they read.
     */
    private int lastestVolume;
    /**
     * Empty when the product is not on sale, but null when the property is missing, so test for
     * both before showing it instead of originalPrice.
     */
    private String salePrice;
    /**
     * Pairs only with salePrice; originalPriceCurrency is the one to show beside originalPrice.
     */
    private String salePriceCurrency;
    private String originalPrice;
    private String originalPriceCurrency;

    public String getProductTitle() {
        return productTitle;
    }

    public void setProductTitle(String productTitle) {
        this.productTitle = productTitle;
    }

    public String getProductMainImageUrl() {
        return productMainImageUrl;
    }

    public void setProductMainImageUrl(String productMainImageUrl) {
        this.productMainImageUrl = productMainImageUrl;
    }

    public int getLastestVolume() {
        return lastestVolume;
    }

    public void setLastestVolume(int lastestVolume) {
        this.lastestVolume = lastestVolume;
    }

    public String getSalePrice() {
        return salePrice;
    }

    public void setSalePrice(String salePrice) {
        this.salePrice = salePrice;
    }

    public String getSalePriceCurrency() {
        return salePriceCurrency;
    }

    public void setSalePriceCurrency(String salePriceCurrency) {
        this.salePriceCurrency = salePriceCurrency;
    }

    public String getOriginalPrice() {
        return originalPrice;
    }

    public void setOriginalPrice(String originalPrice) {
        this.originalPrice = originalPrice;
    }

    public String getOriginalPriceCurrency() {
        return originalPriceCurrency;
    }

    public void setOriginalPriceCurrency(String originalPriceCurrency) {
        this.originalPriceCurrency = originalPriceCurrency;
    }

}
