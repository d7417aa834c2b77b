package com.ixletia.mobile.core.lib.gaming;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Printing log messages to the console, device log, or error log.
 *
 */
public abstract class Logger {

  /**
   * SimpleDateFormat is not thread-safe, so each thread gets its own instance.
   */
  private static final ThreadLocal<SimpleDateFormat> formatter = new ThreadLocal<SimpleDateFormat>() {
    @Override protected SimpleDateFormat initialValue() {
      return new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
    }
  };
  
  /**
   * DEBUG is the lowest level, so by default every message is written.
   */
  protected LogLevel logLevel = LogLevel.DEBUG;
  protected String tag = "IxleTia";
  
  /**
   * Log level enumeration.
   *
   */
  public enum LogLevel {
    DEBUG,
    INFO,
    WARN,
    ERROR
  }
  
  /**
   * Constructor.
   */
  public Logger() {}
  
  /**
   * Make log message template.
   * @param logLevel Log level
   * @return Log message template
   */
  private String buildLogData(LogLevel logLevel) {
    // Builds "[date time] LEVEL-tag-threadName - ", which goes in front of each message.
    String dateTime = formatter.get().format(new Date());
    StringBuilder builder = new StringBuilder();
    
    builder.append("[").append(dateTime).append("] ")
        .append(logLevel.toString()).append("-")
        .append(tag).append("-")
        .append(Thread.currentThread().getName())
        .append(" - ");
    
    return builder.toString();
  }
  
  /**
   * Print debug log.
   * @param message Debug message to be written to the log
   */
  abstract void debug(String message);
  
  /**
   * Print debug log.
   * @param message Debug message to be written to the log
   */
  public void d(String message) {
    // Enum order is DEBUG < INFO < WARN < ERROR. A message passes when its level is at or above
    // the set one. Example: with WARN set, d and i write nothing.
    if(LogLevel.DEBUG.compareTo(logLevel)>=0) {
      debug(buildLogData(LogLevel.DEBUG)+message);
    }
  }
  
  /**
   * Print info log.
   * @param message Info message to be written to the log
   */
  abstract void info(String message);
  
  /**
   * Print info log.
   * @param message Info message to be written to the log
   */
  public void i(String message) {
    if(LogLevel.INFO.compareTo(logLevel)>=0) {
      info(buildLogData(LogLevel.INFO)+message);
    }
  }
  
  /**
   * Print warning log.
   * @param message Warn message to be written to the log
   */
  abstract void warn(String message);
  
  /**
   * Print warning log.
   * @param message Warn message to be written to the log
   */
  public void w(String message) {
    if(LogLevel.WARN.compareTo(logLevel)>=0) {
      warn(buildLogData(LogLevel.WARN)+message);
    }
  }
  
  /**
   * Print warning log.
   * @param message Warn message to be written to the log
   * @param error Error object detailing with the thrown exception
   */
  abstract void warn(String message, Throwable error);
  
  /**
   * Print warning log.
   * @param message Warn message to be written to the log
   * @param error Error object detailing with the thrown exception
   */
  public void w(String message, Throwable error) {
    if(LogLevel.WARN.compareTo(logLevel)>=0) {
      warn(buildLogData(LogLevel.WARN)+message, error);
    }
  }
  
  /**
   * Print error log.
   * @param message Error message to be written to the log
   */
  abstract void error(String message);
  
  /**
   * Print error log.
   * @param message Error message to be written to the log
   */
  public void e(String message) {
    // ERROR is the highest level, so e always passes whatever level is set.
    if(LogLevel.ERROR.compareTo(logLevel)>=0) {
      error(buildLogData(LogLevel.ERROR)+message);
    }
  }
  
  /**
   * Print error log.
   * @param message Error message to be written to the log
   * @param error Error object detailing with the thrown exception
   */
  abstract void error(String message, Throwable error);
  
  /**
   * Print error log.
   * @param message Error message to be written to the log
   * @param error Error object detailing with the thrown exception
   */
  public void e(String message, Throwable error) {
    if(LogLevel.ERROR.compareTo(logLevel)>=0) {
      error(buildLogData(LogLevel.ERROR)+message, error);
    }
  }

  /**
   * @return Tag name
   */
  public String getTag() {
    return tag;
  }

  /**
   * Set tag name.
   * @param tag New tag name
   */
  public final void setTag(String tag) {
    // The tag is read on each log call, so a change affects only later messages.
    this.tag = tag;
  }
  
  /**
   * @return Log level currently used 
   */
  public LogLevel getLogLevel() {
    return logLevel;
  }

  /**
   * Set log level.
   * @param logLevel New log level
   */
  public final void setLogLevel(LogLevel logLevel) {
    this.logLevel = logLevel;
    // Calls warn directly, skipping the level check and the prefix, so this notice is always
    // written.
    warn("Log level is set to "+logLevel);
  }

}
