package com.selvirel.sdk.account;

import android.text.TextUtils;

import com.selvirel.sdk.account.model.UserModel;
import com.selvirel.util.SpUtil;
import com.selvirel.video.qkdbase.event.LoginOrLogoutEvent;

import org.greenrobot.eventbus.EventBus;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * The account on this device: none, a guest account, or a signed-in member. Kept in SpUtil so it
 * lasts across starts.
 */
public class AccountUtil {

    private static final String KEY_USER = "key_account_user";
    private static final String KEY_REGISTERED = "key_has_login";
    private static final AccountUtil INSTANCE = new AccountUtil();

    public static AccountUtil getInstance() {
        return INSTANCE;
    }

    public UserModel getUser() {
        return SpUtil.getObject(KEY_USER, UserModel.class);
    }

    /** Signed in as a member (not a guest). */
    public boolean isLogin() {
        UserModel u = getUser();
        return u != null && !u.isGuest();
    }

    /**
     * A member whose sign-in holds no token: the backend takes none of its calls, so it signs in
     * again.
     */
    public boolean needRelogin() {
        return isLogin() && TextUtils.isEmpty(getToken());
    }

    public boolean isGuest() {
        UserModel u = getUser();
        return u != null && u.isGuest();
    }

    public boolean hasAccount() {
        return getUser() != null;
    }

    /** A member has signed in on this device before, even if signed out since. */
    public boolean isRegistered() {
        return SpUtil.getFlag(KEY_REGISTERED);
    }

    public String getUserId() {
        UserModel u = getUser();
        return u == null ? "" : u.getMemberId();
    }

    public String getToken() {
        UserModel u = getUser();
        return u == null ? null : u.getToken();
    }

    /** Days since the member registered, counting the first day as 1; 0 without an account. */
    public int getActiveDays() {
        UserModel u = getUser();
        if (u == null || u.getRegisterTime() == null) {
            return 0;
        }
        try {
            long registered = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(u.getRegisterTime()).getTime();
            return (int) ((System.currentTimeMillis() - registered) / 86400000L) + 1;
        } catch (ParseException e) {
            return 0;
        }
    }

    /** Keeps the member the backend signed in and tells the app. */
    public void login(UserModel model) {
        update(model);
        if (!model.isGuest()) {
            SpUtil.putBoolean(KEY_REGISTERED, true);
        }
        EventBus.getDefault().post(new LoginOrLogoutEvent(LoginOrLogoutEvent.TYPE_LOGIN));
    }

    /** Keeps changed member data (a bound account, a new nickname). */
    public void update(UserModel model) {
        SpUtil.putObject(KEY_USER, model);
    }

    public void logout() {
        SpUtil.putObject(KEY_USER, null);
        EventBus.getDefault().post(new LoginOrLogoutEvent(LoginOrLogoutEvent.TYPE_LOGOUT));
    }
}
