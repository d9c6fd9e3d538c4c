/*
 * Plain mutable holder for a user account's profile: contact details, display name and avatar,
 * point, level and growth counters, session token and SID, login count, and a flag for whether a
 * password still has to be set. It has no logic; each field has a getter and setter pair, one
 * field has two pairs, and fields keep null, 0 or false until set.
 */
package com.sankuai.meituan.model.account.bean;

public class User {

    private String email;
    private String mobile;
    private String username;
    private String avatarurl;
    private int avatartype;
    private int pointvalue;
    private String al;
    private int reallevel;
    private int growthlevel;
    /**
     * Backs two accessor pairs, getAppUser/setAppUser and getIsAppUser/setIsAppUser, so a value
     * written through either pair is returned by both getters; renaming or retyping this field
     * means updating all four methods.
     */
    private int isAppUser;
    private int growthvalue;
    private String token;
    private int loginTimes;
    private String SID;
    private int id;
    private float value;

    /**
     * Stays false unless setNeedSetPassword is called, so a freshly built instance reports that no
     * password needs setting.
     */
    private boolean needSetPassword;

    public String getAl() {
        return al;
    }

    public int getAppUser() {
        return isAppUser;
    }

    public int getAvatartype() {
        return avatartype;
    }

    public String getAvatarurl() {
        return avatarurl;
    }

    public String getEmail() {
        return email;
    }

    public int getGrowthlevel() {
        return growthlevel;
    }

    public int getGrowthvalue() {
        return growthvalue;
    }

    public int getId() {
        return id;
    }

    public int getIsAppUser() {
        return isAppUser;
    }

    public int getLoginTimes() {
        return loginTimes;
    }

    public String getMobile() {
        return mobile;
    }

    public int getPointvalue() {
        return pointvalue;
    }

    public int getReallevel() {
        return reallevel;
    }

    public String getSID() {
        return SID;
    }

    public String getToken() {
        return token;
    }

    public String getUsername() {
        return username;
    }

    public float getValue() {
        return value;
    }

    public boolean isNeedSetPassword() {
        return needSetPassword;
    }

    public void setAl(String al) {
        this.al = al;
    }

    /**
     * Writes the same isAppUser field as setIsAppUser.
     */
    public void setAppUser(int isAppUser) {
        this.isAppUser = isAppUser;
    }

    public void setAvatartype(int avatartype) {
        this.avatartype = avatartype;
    }

    public void setAvatarurl(String avatarurl) {
        this.avatarurl = avatarurl;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setGrowthlevel(int growthlevel) {
        this.growthlevel = growthlevel;
    }

    public void setGrowthvalue(int growthvalue) {
        this.growthvalue = growthvalue;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIsAppUser(int isAppUser) {
        this.isAppUser = isAppUser;
    }

    public void setLoginTimes(int loginTimes) {
        this.loginTimes = loginTimes;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setNeedSetPassword(boolean needSetPassword) {
        this.needSetPassword = needSetPassword;
    }

    public void setPointvalue(int pointvalue) {
        this.pointvalue = pointvalue;
    }

    public void setReallevel(int reallevel) {
        this.reallevel = reallevel;
    }

    /**
     * The parameter differs from the field only in letter case, so the plain assignment reaches
     * the field without needing this.
     */
    public void setSID(String sID) {
        SID = sID;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setValue(float value) {
        this.value = value;
    }

}
