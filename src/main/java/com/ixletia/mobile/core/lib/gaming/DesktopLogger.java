/*
 * Writes messages to standard output after Logger has filtered and prefixed them, so levels differ
 * only by that prefix; the Throwable variants also print the stack trace to standard error.
 */
package com.ixletia.mobile.core.lib.gaming;

/**
 * Logger implementation for Desktop.
 *
 */
public class DesktopLogger extends Logger {

  @Override
  void debug(String message) {
    System.out.println(message);
  }

  @Override
  void info(String message) {
    System.out.println(message);
  }

  @Override
  void warn(String message) {
    System.out.println(message);
  }

  @Override
  void warn(String message, Throwable error) {
    System.out.println(message);
    error.printStackTrace();
  }

  @Override
  void error(String message) {
    System.out.println(message);
  }

  @Override
  void error(String message, Throwable error) {
    System.out.println(message);
    error.printStackTrace();
  }

}
