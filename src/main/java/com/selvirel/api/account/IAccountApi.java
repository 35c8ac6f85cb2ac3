package com.selvirel.api.account;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.selvirel.video.comp.api.IComponentApi;

/**
 * The account component: sign-in and account binding.
 */
public interface IAccountApi extends IComponentApi {

    /** Opens sign-in; the bundle's extras ("from", "extra_login_dialog_fragment_title") go along. */
    void startLogin(Bundle bundle);

    /**
     * Opens binding of the account type in "extra_bind_account_type" (1 WeChat, 2 phone); the
     * result comes back to the fragment under {@code requestCode}.
     */
    void bindAccount(Bundle bundle, int requestCode, Fragment fragment);
}
