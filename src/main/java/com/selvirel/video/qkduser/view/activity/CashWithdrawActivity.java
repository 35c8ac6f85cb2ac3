/*
 * A wallet screen that hosts CashWithdrawFragment. It adds a title action that opens the
 * coin-detail web page for a logged-in user who does not need to log in again, and opens the login
 * page in every other case.
 */
package com.selvirel.video.qkduser.view.activity;

import android.support.v4.app.Fragment;
import android.view.View;

import com.norvarel.bridge.base.model.ApiRequest;
import com.norvarel.bridge.util.AppUtils;
import com.norvarel.framework.annotation.Route;
import com.norvarel.framework.router.Router;
import com.selvirel.sdk.account.AccountUtil;
import com.selvirel.sdk.video.model.ReportInfo;
import com.selvirel.util.ContextUtil;
import com.selvirel.video.qkdbase.base.SingleFragmentActivity;
import com.selvirel.video.qkdbase.config.H5PathUtil;
import com.selvirel.video.qkdbase.widget.TitleBar;
import com.selvirel.video.qkduser.R;
import com.selvirel.video.qkduser.view.fragment.CashWithdrawFragment;

import statistic.report.ReportUtil;

@Route("qkan://app/cash_withdraw_laotie")
public class CashWithdrawActivity extends SingleFragmentActivity {
    @Override
    protected void initView() {
        super.initView();
        initStatusBar();
    }


    @Override
    public Fragment createFragment() {
        return new CashWithdrawFragment();
    }

    @Override
    public void initTitleBar() {
        setPageTitle("我的钱包");

        addTitleAction(new TitleBar.TextAction("金币明细", getResources().getColor(R.color.black)) {
            @Override
            public void performAction(View view) {
                // The coin detail page opens only when the user is logged in and needRelogin is
                // false. Both other cases go to the login page.
                if (AccountUtil.getInstance().isLogin()) {
                    if (AccountUtil.getInstance().needRelogin()) {
                        openLoginPage();
                    } else {
                        // The report is sent before the web view opens, so it is sent even if
                        // opening fails.
                        ReportUtil.reportWithdraw(ReportInfo.newInstance().setAction("19"));
                        ApiRequest.WebViewOptions options = new ApiRequest.WebViewOptions();
                        options.translucentStatusBarEnable = false;
                        // The URL comes from H5PathUtil using the application context, not this
                        // activity.
                        options.url = H5PathUtil.getInstance(ContextUtil.getContext()).getQappWithdrawCoinDetail();
                        options.engine = 1;
                        AppUtils.openWebView(CashWithdrawActivity.this, options);
                    }
                } else {
                    openLoginPage();
                }
            }
        });
    }

    /**
     * Both login paths in the title action share these fixed from and dialog-style extras.
     */
    private void openLoginPage() {
        Router.build("qkan://app/account_login")
                .with("from", "83")
                .with("extra_login_dialog_fragment_style", Integer.valueOf(1))
                .go(this);
    }

}
