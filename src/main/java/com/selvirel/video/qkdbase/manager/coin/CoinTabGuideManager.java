package com.selvirel.video.qkdbase.manager.coin;

import com.selvirel.util.SpUtil;
import com.selvirel.video.qkdbase.widget.bottomtab.BottomTabItem;
import com.selvirel.video.qkdbase.widget.bottomtab.BottomTabManager;

/**
 * Points a new user at the task tab once: its badge reads "赚金币" until the tab is opened.
 */
public class CoinTabGuideManager {

    private static final String KEY_SHOWN = "key_coin_tab_guide_shown";
    private static final CoinTabGuideManager INSTANCE = new CoinTabGuideManager();

    public static CoinTabGuideManager getInstance() {
        return INSTANCE;
    }

    public void showGuide() {
        BottomTabItem item = BottomTabManager.getInstance().getTaskItem();
        // No tab, an open tab or an earlier guide skips it; the flag is stored only when the badge
        // is set, so a skipped call lets a later one try again.
        if (item == null || item.isItemSelected() || SpUtil.getFlag(KEY_SHOWN)) {
            return;
        }
        // The flag is saved before the badge is set, so the badge is set at most once.
        SpUtil.putBoolean(KEY_SHOWN, true);
        item.setPop("赚金币");
    }
}
