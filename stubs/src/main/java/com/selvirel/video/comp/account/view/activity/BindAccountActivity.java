/*
 * Builds a WeChat or a phone binding form from bindType, which subclasses override and which
 * otherwise reads the intent extra, defaulting to phone. A successful bind updates AccountUtil,
 * posts BindAccountEvent, sets RESULT_OK and finishes.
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
import com.selvirel.video.qkdbase.event.BindAccountEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Stand-in for the sign-in module's binding page: binds a phone number (with its SMS code) or
 * WeChat to the signed-in member at the backend, as "extra_bind_account_type" asks (1 WeChat,
 * 2 phone), then posts BindAccountEvent; RESULT_OK once bound.
 */
public class BindAccountActivity extends AppCompatActivity {

    public static final String EXTRA_TYPE = "extra_bind_account_type";

    protected int bindType() {
        return getIntent().getIntExtra(EXTRA_TYPE, BindAccountEvent.BIND_ACCOUNT_TYPE_PHONE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout column = AccountForm.column(this);
        if (bindType() == BindAccountEvent.BIND_ACCOUNT_TYPE_WECHAT) {
            AccountForm.text(column, R.id.account_title, "绑定微信");
            AccountForm.button(column, R.id.account_bind, "微信授权绑定", v -> AccountForm.call(this,
                    AccountForm.service().bindWx(AccountForm.wechatCode(this)), this::onBound));
        } else {
            AccountForm.text(column, R.id.account_title, "绑定手机号");
            EditText phone = AccountForm.field(column, R.id.account_phone, "手机号", true);
            EditText code = AccountForm.field(column, R.id.account_code, "验证码", true);
            AccountForm.button(column, R.id.account_get_code, "获取验证码", v -> AccountForm.requestSmsCode(phone, code));
            AccountForm.button(column, R.id.account_bind, "绑定", v -> AccountForm.call(this,
                    AccountForm.service().bindTel(phone.getText().toString().trim(), code.getText().toString().trim()),
                    this::onBound));
        }
        setContentView(column);
    }

    private void onBound(UserModel user) {
        AccountUtil.getInstance().update(user);
        EventBus.getDefault().post(new BindAccountEvent(bindType()));
        AccountForm.toast(this, "绑定成功");
        setResult(RESULT_OK);
        finish();
    }
}
