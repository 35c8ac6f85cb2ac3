/*
 * Lists the slot ids of the ad config's BOX_APP_INSTALL placement, in config order. An empty array
 * is returned when the placement or its list is missing.
 */
package com.selvirel.comp.ad.manager;

import com.selvirel.api.ad.constants.AdPlot;
import com.selvirel.sdk.config.model.AdItemModel2;
import com.selvirel.sdk.config.model.AdListModel2;
import com.selvirel.video.qkdbase.ad.AdManager2;

import java.util.List;

/**
 * The incentive ("KA") ads to check: the slots of the incentive placement in the ad config.
 */
public class KaAdCheckManager {

    private static final KaAdCheckManager INSTANCE = new KaAdCheckManager();

    public static KaAdCheckManager getInstance() {
        return INSTANCE;
    }

    public String[] getCheckList() {
        // Read fresh on every call, so a new ad config shows up at once.
        AdListModel2 model = AdManager2.getInstance().getAdList(AdPlot.BOX_APP_INSTALL);
        List<AdItemModel2> items = model == null ? null : model.getAdList();
        // A missing placement and a missing list both give an empty array, never null.
        if (items == null) {
            return new String[0];
        }
        String[] slots = new String[items.size()];
        for (int i = 0; i < slots.length; i++) {
            // For example, three items give an array of three slot ids, in the same order.
            slots[i] = items.get(i).getAdSlotId();
        }
        return slots;
    }

    /**
     * Builds the whole list again just to count it.
     */
    public int getCheckCount() {
        return getCheckList().length;
    }
}
