package com.ixletia.mobile.core.lib.widgets;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Screen;
import com.ixletia.mobile.core.keyboard.SoftKeyboardEventInterface;
import com.ixletia.mobile.core.lib.gaming.LocalizationManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Game with a stack of screens. setScreen replaces the top screen, addScreen shows a screen over
 * the current one and backToPreviousScreen returns to the one below.
 */
public abstract class AbstractGame extends Game {
	
	private LocalizationManager localizationManager;
	private SoftKeyboardEventInterface softKeyboardEventInterface;
	private int width;
	private int height;
	// The last element is the screen shown.
	private List<Screen> screens = new ArrayList<Screen>();
	
	public AbstractGame() {
		
	}
	
	public void initialize(int width, int height, LocalizationManager localizationManager) {
		this.width = width;
		this.height = height;
		this.localizationManager = localizationManager;
	}
	
	@Override
	public void create() {
		// Subclasses build their first screen after calling this.
	}
	
	@Override
	public void render() {
		super.render();
	}
	
	/**
	 * Replaces the top screen. The replaced screen is hidden and disposed, but its asset group
	 * stays loaded.
	 */
	@Override
	public void setScreen(Screen screen) {
		Screen oldScreen = getScreen();
		if(!screens.isEmpty()) {
			screens.remove(screens.size() - 1);
		}
		screens.add(screen);
		// Game.setScreen hides the old screen, then shows and resizes the new one.
		super.setScreen(screen);
		if(oldScreen != null && oldScreen != screen) {
			oldScreen.dispose();
		}
	}
	
	/**
	 * Shows the screen over the current one. The current screen is hidden and kept for
	 * backToPreviousScreen.
	 */
	public void addScreen(Screen screen) {
		screens.add(screen);
		super.setScreen(screen);
	}
	
	/**
	 * Hides and disposes the top screen, unloads its asset group and shows the screen below. Does
	 * nothing when fewer than two screens are on the stack.
	 */
	public void backToPreviousScreen() {
		if(screens.size() < 2) {
			return;
		}
		Screen topScreen = screens.remove(screens.size() - 1);
		super.setScreen(screens.get(screens.size() - 1));
		topScreen.dispose();
		if(topScreen instanceof AbstractScreen) {
			((AbstractScreen) topScreen).unloadAssets();
		}
	}
	
	public int getNumberScreens() {
		return screens.size();
	}
	
	public LocalizationManager getLocalizationManager() {
		return localizationManager;
	}
	
	public void setLocalizationManager(LocalizationManager localizationManager) {
		this.localizationManager = localizationManager;
	}
	
	public int getWidth() {
		return width;
	}
	
	public int getHeight() {
		return height;
	}
	
	/**
	 * Null unless the platform hands one in (Android does, the desktop does not).
	 */
	public SoftKeyboardEventInterface getSoftKeyboardEventInterface() {
		return softKeyboardEventInterface;
	}
	
	public void setSoftKeyboardEventInterface(SoftKeyboardEventInterface softKeyboardEventInterface) {
		this.softKeyboardEventInterface = softKeyboardEventInterface;
	}
}
