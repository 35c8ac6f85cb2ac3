package com.elvenor.advlib.ui.front;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Stand-in for the CPC SDK's in-app link opener: an "aiclkdp://nsdk_innerlink/<screen>/..." link
 * opens the SDK screen it names; links to other screens give no intent.
 */
public class ADBrowser {

    private static final String PREFIX = "aiclkdp://nsdk_innerlink/";

    public static Intent getAiclkDpIntent(Context context, String url) {
        if (url == null || !url.startsWith(PREFIX + InciteADActivity.class.getName() + "/")) {
            return null;
        }
        return new Intent(context, InciteADActivity.class).setData(Uri.parse(url));
    }
}
