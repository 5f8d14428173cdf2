/*
 * Fixed build constants: release type, debug off, version code -1 and an empty version name.
 */
package com.evlaza.pangle.flutter_pangle;

public final class FlutterBuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.evlaza.pangle.flutter_pangle";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = -1;
  public static final String VERSION_NAME = "";
}
