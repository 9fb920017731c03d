/*
 * Static pass-throughs to android.util.Log, writing with the caller's tag: importantLog at info
 * level, d at debug level.
 */
package com.veldatro.plugins.utilities;

import android.util.Log;

/**
 * The plug-ins' log, written to android.util.Log.
 */
public class RGPluginsLog {

  /**
   * Messages that matter on a release build go out at info level.
   */
  public static void importantLog(String tag, String message) {
    Log.i(tag, message);
  }

  public static void d(String tag, String message) {
    Log.d(tag, message);
  }
}
