package com.selvirel.video.comp.account.view.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.selvirel.sdk.account.AccountUtil;
import com.selvirel.video.comp.account.view.fragment.LoginDialogFragment;
import com.selvirel.video.qkdbase.util.HandleAfterLoginActionManager;

/**
 * Stand-in for the sign-in module's login page: shows the login form as a page; RESULT_OK once
 * the member is signed in. When it closes, HandleAfterLoginActionManager hears the result.
 */
public class LoginActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            LoginDialogFragment form = new LoginDialogFragment();
            form.setShowsDialog(false);
            form.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, form).commit();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The sign-in is over: what the opening screen waits for learns whether it succeeded.
        if (isFinishing()) {
            HandleAfterLoginActionManager.getInstance().onLoginResult(AccountUtil.getInstance().isLogin());
        }
    }
}
