/*
 * Reads and writes three on/off preferences (sound, vibration and game invites) through
 * PreferencesInterface; each reads as on until a value is stored.
 */
package com.ixletia.mobile.core.model;

import com.ixletia.mobile.core.lib.gaming.PreferencesInterface;

public class SettingsModel {
	
	/**
	 * These strings are the stored preference names; changing one leaves earlier saved values
	 * unread, so that setting falls back to true.
	 */
	private static final String SOUND_KEY = "Sound";
	private static final String VIBRATION_KEY = "Vibration";
	private static final String GAME_INVITE_KEY = "GameInvite";
	
	private PreferencesInterface preferences;
	
	public SettingsModel(PreferencesInterface preferences) {
		this.preferences = preferences;
	}
	
	public boolean isSoundOn() {
		return preferences.getBoolean(SOUND_KEY, true);
	}
	
	public boolean isVibrationOn() {
		return preferences.getBoolean(VIBRATION_KEY, true);
	}
	
	public boolean isGameInviteOn() {
		return preferences.getBoolean(GAME_INVITE_KEY, true);
	}
	
	/**
	 * Each turn method writes only when the stored state differs; it returns false when the
	 * setting is already in the requested state and otherwise passes back the putBoolean result.
	 */
	public boolean turnOnSound() {
		if(!isSoundOn()) {
			return setSound(true);
		}
		return false;
	}
	public boolean turnOffSound() {
		if(isSoundOn()) {
			return setSound(false);
		}
		return false;
	}
	public boolean turnOnVibration() {
		if(!isVibrationOn()) {
			return setVibration(true);
		}
		return false;
	}
	public boolean turnOffVibration() {
		if(isVibrationOn()) {
			return setVibration(false);
		}
		return false;
	}
	public boolean turnOnGameInvite() {
		if(!isGameInviteOn()) {
			return setGameInvite(true);
		}
		return false;
	}
	public boolean turnOffGameInvite() {
		if(isGameInviteOn()) {
			return setGameInvite(false);
		}
		return false;
	}
	
	private boolean setSound(boolean isOn) {
		return preferences.putBoolean(SOUND_KEY, isOn);
	}
	private boolean setVibration(boolean isOn) {
		return preferences.putBoolean(VIBRATION_KEY, isOn);
	}
	private boolean setGameInvite(boolean isOn) {
		return preferences.putBoolean(GAME_INVITE_KEY, isOn);
	}
}
