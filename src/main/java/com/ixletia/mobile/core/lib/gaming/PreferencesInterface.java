package com.ixletia.mobile.core.lib.gaming;

/**
 * Key-value store for small settings. Read a key back with the getter for the type it was stored
 * with; mixing types fails with a cast error.
 */
public interface PreferencesInterface {
  /**
   * Implementations log this when a null key or value is rejected.
   */
  static final String NULL_EXCEPTION_MESSAGE = "Given key/value is null.";

  /**
   * Get String data stored in key.
   * @param key Key
   * @param defaultValue Data's default value
   * @return <b>defaultValue</b> if no data exist in key, otherwise <b>data</b>
   */
  public String getString(String key, String defaultValue);
  
  /**
   * Get boolean data stored in key.
   * @param key Key
   * @param defaultValue Data's default value
   * @return <b>defaultValue</b> if no data exist in key, otherwise <b>data</b>
   */
  public boolean getBoolean(String key, boolean defaultValue);
  
  /**
   * Get int data stored in key.
   * @param key Key
   * @param defaultValue Data's default value
   * @return <b>defaultValue</b> if no data exist in key, otherwise <b>data</b>
   */
  public int getInt(String key, int defaultValue);
  
  /**
   * Insert String data into key.
   * @param key Key destination
   * @param value Data to be inserted
   * @return <b>true</b> if operation successful, otherwise <b>false</b>
   */
  public boolean putString(String key, String value);
  
  /**
   * Insert boolean data into key.
   * @param key Key destination
   * @param value Data to be inserted
   * @return <b>true</b> if operation successful, otherwise <b>false</b>
   */
  public boolean putBoolean(String key, boolean value);
  
  /**
   * Insert int data into key.
   * @param key Key destination
   * @param value Data to be inserted
   * @return <b>true</b> if operation successful, otherwise <b>false</b>
   */
  public boolean putInt(String key, int value);
  
  /**
   * Remove data stored in preferences using the key.
   * @param key Data with this key to be removed;
   * @return <b>true</b> if operation successful, otherwise <b>false</b>
   */
  public boolean remove(String key);
  
  /**
   * Remove all data stored in preferences.
   * @return <b>true</b> if operation successful, otherwise <b>false</b>
   */
  public boolean clear();
}
