package com.inno.innosecure;

/**
 * Stand-in for the Inno security SDK's settings: keeps the channel value the app sets.
 */
public class InnoSecureUtils {

    private static int cpc;

    public static void setCpc(int value) {
        cpc = value;
    }
}
