package com.selvirel.video.qkdbase.event;

/**
 * Posted when the user signs in ({@code type} 0) or out (1).
 */
public class LoginOrLogoutEvent {

    public static final int TYPE_LOGIN = 0;
    public static final int TYPE_LOGOUT = 1;

    /**
     * TYPE_LOGIN or TYPE_LOGOUT. It is public and not final, so one subscriber can change what
     * later ones read.
     */
    public int type;

    public LoginOrLogoutEvent(int type) {
        this.type = type;
    }
}
