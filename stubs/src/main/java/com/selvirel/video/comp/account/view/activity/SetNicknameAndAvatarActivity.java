/*
 * Prefills the nickname from AccountUtil's member; saving sends it to the backend, stores the
 * returned member and finishes with RESULT_OK.
 */
package com.selvirel.video.comp.account.view.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.selvirel.sdk.account.AccountUtil;
import com.selvirel.sdk.account.model.UserModel;
import com.selvirel.video.R;
import com.selvirel.video.comp.account.AccountForm;

/**
 * Stand-in for the sign-in module's profile page: saves the member's nickname at the backend.
 */
public class SetNicknameAndAvatarActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout column = AccountForm.column(this);
        AccountForm.text(column, R.id.account_title, "设置昵称");
        EditText nickname = AccountForm.field(column, R.id.account_nickname, "昵称", false);
        UserModel user = AccountUtil.getInstance().getUser();
        if (user != null) {
            nickname.setText(user.getNickname());
        }
        AccountForm.button(column, R.id.account_save, "保存", v -> AccountForm.call(this,
                AccountForm.service().modify(nickname.getText().toString().trim()), this::onSaved));
        setContentView(column);
    }

    private void onSaved(UserModel user) {
        AccountUtil.getInstance().update(user);
        AccountForm.toast(this, "保存成功");
        setResult(RESULT_OK);
        finish();
    }
}
