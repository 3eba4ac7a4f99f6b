package com.obtelio.bkclient.tabmain;

public final class BuildConfig {
  public final static boolean DEBUG = false;
}
