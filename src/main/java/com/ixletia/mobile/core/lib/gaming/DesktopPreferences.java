/*
 * Keeps settings only in an in-memory map that initialize creates, so nothing survives a restart.
 * Before initialize, getters return their defaults and writes, remove and clear report false. Each
 * put method boxes its value and passes it to one private put.
 */
package com.ixletia.mobile.core.lib.gaming;

import java.util.Hashtable;
import java.util.Map;

/**
 * Preferences implementation for Desktop.
 *
 */
public class DesktopPreferences implements PreferencesInterface {
  private Map<String, Object> settings;
  private Logger logger;
  
  /**
   * Constructor.
   * @param logger Logger object
   */
  public DesktopPreferences(Logger logger) {
    this.logger = logger;
  }
  
  /**
   * Initialize the Preferences object.
   */
  public void initialize() {
    settings = new Hashtable<String, Object>();
  }
  
  @Override
  public String getString(String key, String defaultValue) {
    // The stored object is cast to the getter's type, so each key must be read with the getter it
    // was written with.
    return (settings!=null && settings.containsKey(key)) ? (String)settings.get(key) : defaultValue;
  }

  @Override
  public boolean getBoolean(String key, boolean defaultValue) {
    return (settings!=null && settings.containsKey(key)) ? (boolean)settings.get(key) : defaultValue;
  }

  @Override
  public int getInt(String key, int defaultValue) {
    return (settings!=null && settings.containsKey(key)) ? (int)settings.get(key) : defaultValue;
  }

  @Override
  public boolean putString(String key, String value) {
    return put(key, value);
  }

  @Override
  public boolean putBoolean(String key, boolean value) {
    return put(key, value);
  }

  @Override
  public boolean putInt(String key, int value) {
    return put(key, value);
  }

  @Override
  public boolean remove(String key) {
    boolean isDone = false;
    
    // Returns false for a key that is not stored.
    if(settings!=null && settings.containsKey(key)) {
      settings.remove(key);
      isDone = true;
    }
    
    return isDone;
  }

  @Override
  public boolean clear() {
    boolean isDone = false;
    
    if(settings!=null) {
      settings.clear();
      isDone = true;
    }
    
    return isDone;
  }

  /**
   * Insert value into key.
   * @param key Key destination
   * @param value Value to be inserted
   * @return <b>true</b> if operation successful, otherwise <b>false</b>
   */
  private boolean put(String key, Object value) {
    boolean isDone = false;

    if(settings!=null) {
      try {
        // Hashtable throws on a null key or value, so putString with a null value fails and
        // returns false here, leaving any earlier value in place.
        settings.put(key, value);
        isDone = true;
      } catch(NullPointerException error) {
        logger.e(NULL_EXCEPTION_MESSAGE);
        logger.e(Utils.getStackTrace(error));
      }
    }

    return isDone;
  }
  
}
