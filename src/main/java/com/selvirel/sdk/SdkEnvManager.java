package com.selvirel.sdk;

/**
 * Tells the SDKs whether the app runs against a non-prod environment.
 */
public class SdkEnvManager {

    private static boolean nonProdEnvironment;

    public static void setNonProdEnvironment(boolean nonProd) {
        nonProdEnvironment = nonProd;
    }
}
