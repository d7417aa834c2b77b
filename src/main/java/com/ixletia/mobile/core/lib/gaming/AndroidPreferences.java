/*
 * Key-value settings stored in the activity's private SharedPreferences and mirrored in an
 * in-memory map. initialize opens the disk store and copies every saved entry into memory, so it
 * must run before any other call. Reads are served from memory only. Each write, remove or clear
 * commits to disk first and changes memory only when that commit succeeds, so memory never holds
 * what the disk lacks.
 */
package com.ixletia.mobile.core.lib.gaming;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

public class AndroidPreferences implements PreferencesInterface {
	private SharedPreferences settingsOnDisk;
	/**
	 * Hashtable rejects null keys and values, which is what raises the NullPointerExceptions
	 * caught below.
	 */
	private Map<String, Object> settingsOnMemory;
	private Logger logger;

	/**
	 * Constructor.
	 * @param logger Logger object
	 */
	public AndroidPreferences(Logger logger) {
		this.logger = logger;
	}

	/**
	 * Initialize the Preferences object.
	 * @param activity Context's activity
	 */
	public void initialize(Activity activity) {
		settingsOnDisk = activity.getPreferences(Context.MODE_PRIVATE);
		settingsOnMemory = new Hashtable<String, Object>();
		loadPreferencesToMemory();
	}

	@Override
	public String getString(String key, String defaultValue) {
		String value = defaultValue;

		try {
			// A null key, or a read before initialize, throws here; the exception is logged and
			// the default is returned.
			if(settingsOnMemory.containsKey(key)) value = (String)settingsOnMemory.get(key);
		} catch(NullPointerException error) {
			logger.e(NULL_EXCEPTION_MESSAGE);
			error.printStackTrace();
		}

		return value;
	}

	@Override
	public boolean getBoolean(String key, boolean defaultValue) {
		boolean value = defaultValue;

		try {
			// The stored object is cast directly, so each key must be read with the getter
			// matching the type it was stored with.
			if(settingsOnMemory.containsKey(key)) value = (boolean)settingsOnMemory.get(key);
		} catch(NullPointerException error) {
			logger.e(NULL_EXCEPTION_MESSAGE);
			error.printStackTrace();
		}

		return value;
	}

	@Override
	public int getInt(String key, int defaultValue) {
		int value = defaultValue;

		try {
			if(settingsOnMemory.containsKey(key)) value = (int)settingsOnMemory.get(key);
		} catch(NullPointerException error) {
			logger.e(NULL_EXCEPTION_MESSAGE);
			error.printStackTrace();
		}

		return value;
	}

	@Override
	public boolean putString(String key, String value) {
		boolean isDone = false;

		SharedPreferences.Editor editor = settingsOnDisk.edit();
		editor.putString(key, value);
		// commit writes synchronously and reports success, and that result decides whether memory
		// is touched.
		isDone = editor.commit();
		if(isDone) isDone = put(key, value);

		return isDone;
	}

	@Override
	public boolean putBoolean(String key, boolean value) {
		boolean isDone = false;

		SharedPreferences.Editor editor = settingsOnDisk.edit();
		editor.putBoolean(key, value);
		isDone = editor.commit();
		if(isDone) isDone = put(key, value);

		return isDone;
	}

	@Override
	public boolean putInt(String key, int value) {
		boolean isDone = false;

		SharedPreferences.Editor editor = settingsOnDisk.edit();
		editor.putInt(key, value);
		isDone = editor.commit();
		if(isDone) isDone = put(key, value);

		return isDone;
	}

	@Override
	public boolean remove(String key) {
		boolean isDone = false;

		SharedPreferences.Editor editor = settingsOnDisk.edit();
		editor.remove(key);

		// Returns true only if the key was also in memory; a key absent from memory yields false
		// even though the disk commit ran.
		if(editor.commit() && settingsOnMemory!=null) {
			if(settingsOnMemory.containsKey(key)) {
				settingsOnMemory.remove(key);
				isDone = true;
			}
		}

		return isDone;
	}

	@Override
	public boolean clear() {
		boolean isDone = false;

		SharedPreferences.Editor editor = settingsOnDisk.edit();
		editor.clear();

		if(editor.commit() && settingsOnMemory!=null) {
			settingsOnMemory.clear();
			isDone = true;
		}

		return isDone;
	}

	/**
	 * Load all pairs of key and values from disk into memory.
	 */
	private void loadPreferencesToMemory() {
		// Copies all entries at once so that later reads never go to disk.
		Map<String, Object> data = (HashMap<String, Object>)settingsOnDisk.getAll();
		settingsOnMemory.putAll(data);
	}

	/**
	 * Insert value into key.
	 * @param key Key destination
	 * @param value Value to be inserted
	 * @return <b>true</b> if operation successful, otherwise <b>false</b>
	 */
	private boolean put(String key, Object value) {
		boolean isDone = false;

		// Reached only after a successful disk commit; a null map makes the write report failure.
		if(settingsOnMemory!=null) {
			try {
				// A null value is a removal, as it is for the editor on disk.
				if(value == null) settingsOnMemory.remove(key);
				else settingsOnMemory.put(key, value);
				isDone = true;
			} catch(NullPointerException error) {
				logger.e(NULL_EXCEPTION_MESSAGE);
				logger.e(Utils.getStackTrace(error));
			}
		}

		return isDone;
	}

}
