package com.selvirel.video.qkdbase.flavor;

/**
 * The product flavor this build is.
 */
public class AppFlavorHelper {

    /** What a flavor sets up at start. */
    public interface Flavor {
        void init();
    }

    private static final AppFlavorHelper INSTANCE = new AppFlavorHelper();

    /** The plain product: nothing to set up. */
    private final Flavor flavor = () -> {
    };

    public static AppFlavorHelper getInstance() {
        return INSTANCE;
    }

    public Flavor getFlavor() {
        return flavor;
    }
}
