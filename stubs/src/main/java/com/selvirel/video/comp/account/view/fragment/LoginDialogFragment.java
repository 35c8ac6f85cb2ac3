/*
 * Builds a login form titled by the EXTRA_TITLE argument; phone login sends the phone and code,
 * and WeChat login sends only the device-derived code. On success AccountUtil logs the member in;
 * a dialog dismisses itself, otherwise the host activity finishes with RESULT_OK.
 */
package com.selvirel.video.comp.account.view.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.selvirel.sdk.account.AccountUtil;
import com.selvirel.sdk.account.model.UserModel;
import com.selvirel.video.R;
import com.selvirel.video.comp.account.AccountForm;

/**
 * Stand-in for the sign-in module's login form: signs in at the backend with a phone number and
 * its SMS code, or with WeChat, then keeps the member in AccountUtil. Shown as a dialog, or as
 * the page of LoginActivity.
 */
public class LoginDialogFragment extends DialogFragment {

    public static final String EXTRA_TITLE = "extra_login_dialog_fragment_title";

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LinearLayout column = AccountForm.column(inflater.getContext());
        String title = getArguments() != null ? getArguments().getString(EXTRA_TITLE) : null;
        AccountForm.text(column, R.id.account_title, title != null ? title : "登录领取更多金币");
        EditText phone = AccountForm.field(column, R.id.account_phone, "手机号", true);
        EditText code = AccountForm.field(column, R.id.account_code, "验证码", true);
        AccountForm.button(column, R.id.account_get_code, "获取验证码", v -> AccountForm.requestSmsCode(phone, code));
        AccountForm.button(column, R.id.account_login, "登录", v -> AccountForm.call(getActivity(),
                AccountForm.service().strictLogin(phone.getText().toString().trim(), code.getText().toString().trim(), null),
                this::onLogin));
        AccountForm.button(column, R.id.account_wechat, "微信登录", v -> AccountForm.call(getActivity(),
                AccountForm.service().strictLogin(null, null, AccountForm.wechatCode(v.getContext())), this::onLogin));
        return column;
    }

    private void onLogin(UserModel user) {
        AccountUtil.getInstance().login(user);
        AccountForm.toast(getActivity(), "登录成功");
        if (getShowsDialog()) {
            dismissAllowingStateLoss();
        } else {
            getActivity().setResult(Activity.RESULT_OK);
            getActivity().finish();
        }
    }
}
