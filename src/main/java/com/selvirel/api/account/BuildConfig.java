package com.selvirel.api.account;

/**
 * Stores project-specific build configuration data.
 */
@SuppressWarnings("all")
public final class BuildConfig {
  /** Always {@code false} in this build. */
  public static final boolean DEBUG = false;

  /**
   * The application id is a unique identifier for your application. In the Android
   * operating system, the application id is usually the same as your application's
   * package name.
   */
  public static final String APPLICATION_ID = "com.selvirel.api.account";

  /**
   * The build type is used to provide different application id's for different build
   * types. This, combined with having different source directories per build type
   * allows you to provide different application code and resources for different build
   * types.
   */
  public static final String BUILD_TYPE = "release";

  /**
   * The flavor name is used to provide a flavor specific application id suffix. Product
   * flavors are used to provide different application code and resources for different
   * product flavors. By using different application id suffices, you are able to install
   * multiple product flavors from a single project at the same time onto a device.
   */
  public static final String FLAVOR = "";

  /** The application version code, represented as an integer. */
  public static final int VERSION_CODE = 42720;

  /** The application version name as displayed to the user. */
  public static final String VERSION_NAME = "4.2.7.2.0";
}
