/*
 * Sends messages to the Android log with the tag field from Logger, choosing the log priority by
 * method; Logger's public methods have already filtered each message by level and prefixed it with
 * time, level, tag and thread.
 */
package com.ixletia.mobile.core.lib.gaming;

import android.util.Log;

/**
 * Logger implementation for Android.
 *
 */
public class AndroidLogger extends Logger {

  @Override
  void debug(String message) {
    Log.d(tag, message);
  }

  @Override
  void info(String message) {
    Log.i(tag, message);
  }

  @Override
  void warn(String message) {
    Log.w(tag, message);
  }

  @Override
  void warn(String message, Throwable error) {
    Log.w(tag, message, error);
  }

  @Override
  void error(String message) {
    Log.e(tag, message);
  }

  @Override
  void error(String message, Throwable error) {
    Log.e(tag, message, error);
  }

}
