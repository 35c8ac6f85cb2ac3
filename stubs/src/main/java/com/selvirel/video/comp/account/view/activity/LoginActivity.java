package com.selvirel.video.comp.account.view.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.selvirel.video.comp.account.view.fragment.LoginDialogFragment;

/**
 * Stand-in for the sign-in module's login page: shows the login form as a page; RESULT_OK once
 * the member is signed in.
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
}
