package com.elvenor.advlib.core;

import android.os.Bundle;

/**
 * Stand-in for the CPC ad SDK's ad content: title, images, click link, kind.
 */
public class ICliBundle {

    /** 4 for a video ad, else an image ad. */
    public int DataContent;
    public String[] bmpurlarr;
    public String content;
    public String onClickURL;
    /** Extras; "interaction_type" 2 is a download ad. */
    public Bundle tbundle;
    public String title;
}
