package com.norvarel.framework.router;

import com.norvarel.framework.router.template.RouteTable;
import com.selvirel.video.comp.account.view.activity.BindAccountActivity;
import com.selvirel.video.comp.account.view.activity.BindMobileActivity;
import com.selvirel.video.comp.account.view.activity.BindWechatActivity;
import com.selvirel.video.comp.account.view.activity.LoginActivity;
import com.selvirel.video.comp.account.view.activity.SetNicknameAndAvatarActivity;
import com.selvirel.video.comp.account.view.fragment.LoginDialogFragment;

import java.util.Map;

public class Module_accountRouteTable implements RouteTable {

    @Override
    public void handle(Map<String, Class<?>> routeMeta) {
        routeMeta.put("qkan://app/set_nickname_avatar", SetNicknameAndAvatarActivity.class);
        routeMeta.put("qkan://app/fragment/login_fragment", LoginDialogFragment.class);
        routeMeta.put("qkan://app/bind_account", BindAccountActivity.class);
        routeMeta.put("qkan://app/bind_tel_by_member", BindMobileActivity.class);
        routeMeta.put("qkan://app/account_login", LoginActivity.class);
        // Login and register both open LoginActivity; nothing in this table tells the two keys
        // apart.
        routeMeta.put("qkan://app/account_register", LoginActivity.class);
        routeMeta.put("qkan://app/bind_wechat", BindWechatActivity.class);
    }
}
