/*
 * Holds one user's profile as a plain bean that Jackson fills from the server's JSON, matching
 * each key to a getter and setter pair such as "usersEmail" or "selfIntr". Keys with no matching
 * property are ignored, so extra server fields do not break parsing. A key that is absent leaves
 * its field at the Java default: 0 for the int and long fields, null for the String, Integer and
 * BigDecimal ones.
 */
package com.telribex.dating.nearbydating.entities;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import java.math.BigDecimal;

/**
 * A user as the server sends it (people grid, profiles, comment authors).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UserInfo {

    /**
     * The JSON key must be exactly "usersEmail", with the extra "s", because Jackson derives the
     * property name from getUsersEmail and setUsersEmail.
     */
    private String usersEmail;
    private String userName;
    private String userIcon;
    /**
     * Age is kept as the text the server sent, not as a number, so any comparison or arithmetic on
     * it needs parsing first.
     */
    private String userAge;
    private String userGender;
    private String userCountry;
    private String geoCountry;
    private String geoRegion;
    private String geoCity;
    private String userPhone;
    private String selfIntr;
    /**
     * As a primitive this reads 0 both when the server sends 0 likes and when it omits the key.
     */
    private int userLikes;
    /**
     * Boxed so an omitted status stays null and can be told apart from a real 0; changeSmokeStatus
     * stores 1 for smokes and 0 for does not.
     */
    private Integer smokeStatus;
    /**
     * Boxed for the same reason as smokeStatus; changeDrinkStatus uses 1 and 0 in the same way.
     */
    private Integer drinkStatus;
    private int showInsAd;
    private long vipEnd;
    private long freeCoinTimer;
    private long freeCoinStep;
    /**
     * BigDecimal, the type incrementCoin and earnCoins return, so a balance from either call can
     * go straight into setCoins with no conversion or loss of precision.
     */
    private BigDecimal coins;
    private String rewardAdId;
    private int iconChanged;

    public String getUsersEmail() {
        return usersEmail;
    }

    public void setUsersEmail(String usersEmail) {
        this.usersEmail = usersEmail;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserIcon() {
        return userIcon;
    }

    public void setUserIcon(String userIcon) {
        this.userIcon = userIcon;
    }

    public String getUserAge() {
        return userAge;
    }

    public void setUserAge(String userAge) {
        this.userAge = userAge;
    }

    public String getUserGender() {
        return userGender;
    }

    public void setUserGender(String userGender) {
        this.userGender = userGender;
    }

    public String getUserCountry() {
        return userCountry;
    }

    public void setUserCountry(String userCountry) {
        this.userCountry = userCountry;
    }

    public String getGeoCountry() {
        return geoCountry;
    }

    public void setGeoCountry(String geoCountry) {
        this.geoCountry = geoCountry;
    }

    public String getGeoRegion() {
        return geoRegion;
    }

    public void setGeoRegion(String geoRegion) {
        this.geoRegion = geoRegion;
    }

    public String getGeoCity() {
        return geoCity;
    }

    public void setGeoCity(String geoCity) {
        this.geoCity = geoCity;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public String getSelfIntr() {
        return selfIntr;
    }

    public void setSelfIntr(String selfIntr) {
        this.selfIntr = selfIntr;
    }

    public int getUserLikes() {
        return userLikes;
    }

    public void setUserLikes(int userLikes) {
        this.userLikes = userLikes;
    }

    public Integer getSmokeStatus() {
        return smokeStatus;
    }

    public void setSmokeStatus(Integer smokeStatus) {
        this.smokeStatus = smokeStatus;
    }

    public Integer getDrinkStatus() {
        return drinkStatus;
    }

    public void setDrinkStatus(Integer drinkStatus) {
        this.drinkStatus = drinkStatus;
    }

    public int getShowInsAd() {
        return showInsAd;
    }

    public void setShowInsAd(int showInsAd) {
        this.showInsAd = showInsAd;
    }

    public long getVipEnd() {
        return vipEnd;
    }

    public void setVipEnd(long vipEnd) {
        this.vipEnd = vipEnd;
    }

    public long getFreeCoinTimer() {
        return freeCoinTimer;
    }

    public void setFreeCoinTimer(long freeCoinTimer) {
        this.freeCoinTimer = freeCoinTimer;
    }

    public long getFreeCoinStep() {
        return freeCoinStep;
    }

    public void setFreeCoinStep(long freeCoinStep) {
        this.freeCoinStep = freeCoinStep;
    }

    public BigDecimal getCoins() {
        return coins;
    }

    public void setCoins(BigDecimal coins) {
        this.coins = coins;
    }

    public String getRewardAdId() {
        return rewardAdId;
    }

    public void setRewardAdId(String rewardAdId) {
        this.rewardAdId = rewardAdId;
    }

    public int getIconChanged() {
        return iconChanged;
    }

    public void setIconChanged(int iconChanged) {
        this.iconChanged = iconChanged;
    }

}
