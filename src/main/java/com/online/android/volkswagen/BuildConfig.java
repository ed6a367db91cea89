package com.online.android.volkswagen;

public final class BuildConfig {
  public static final boolean DEBUG = true;
}
