package com.dortenex.digitalvalley.batteryWidget;

public final class BuildConfig {
  public static final boolean DEBUG = false;
}
