/*
 * Ad application and slot ids that ConfigCacheManager uses when no valid ad config exists.
 */
package com.mh.shortx.config;

public class AdIds {

  public static String appId = "YOUR_APP_ID";

  public static String splashId = "YOUR_SPLASH_ID";

  public static String feedsId = "YOUR_FEEDS_ID";

  public static String feedsNightId = "YOUR_FEEDS_NIGHT_ID";
}
