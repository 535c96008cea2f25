package com.dynatrace.android.internal.api;

public abstract class SessionReplayVersion {

  /**
   * Version name and build number are joined by getFullVersion, so both must stay in sync with the
   * release.
   */
  private static final String VERSION_NAME = "8.301.1";

  private static final String BUILD_NUMBER = "1004";

  /**
   * The full version as a concatenation of version name and build number.
   */
  public static String getFullVersion() {
    return VERSION_NAME+ "." + BUILD_NUMBER;
  }
}
