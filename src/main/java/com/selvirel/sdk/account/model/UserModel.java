/*
 * Holds a member as the backend sends it; there are no setters, so the fields are filled only from
 * parsed data, such as the copy AccountUtil keeps in SpUtil.
 */
package com.selvirel.sdk.account.model;

/**
 * The signed-in member as the backend gives it.
 */
public class UserModel {

    private String memberId;
    /**
     * A null token makes QkdApi send requests without one, and an empty token for a member makes
     * AccountUtil ask for a new sign-in.
     */
    private String token;
    private String nickname;
    private String avatar;
    private String telephone;
    private String wxNickname;
    /**
     * A guest has an account but is not counted as signed in.
     */
    private boolean guest;
    /** "yyyy-MM-dd HH:mm:ss" */
    private String registerTime;

    public String getMemberId() {
        return memberId;
    }

    public String getToken() {
        return token;
    }

    public String getNickname() {
        return nickname;
    }

    public String getWxNickname() {
        return wxNickname;
    }

    public boolean isGuest() {
        return guest;
    }

    public String getRegisterTime() {
        return registerTime;
    }
}
