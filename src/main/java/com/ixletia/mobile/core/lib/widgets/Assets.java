/*
 * Holds one AssetManager that resolves every path through a ScreenResolutionFileHandleResolver
 * chosen from the screen width and the available resolutions, plus an AssetLoader over that same
 * manager and the name of the default font. initialize must run before any method that uses the
 * manager, loader or resolver, since those fields are null until then.
 */
package com.ixletia.mobile.core.lib.widgets;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.BitmapFontLoader;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;

import java.util.List;
import java.util.Map;

public class Assets {
	
	private ScreenResolutionFileHandleResolver resolver;
	private AssetLoader assetLoader;
	private AssetManager assetManager = null;
	private String defaultFontName;
	
	public Assets() {
				
	}
	
	public ScreenResolutionFileHandleResolver getResolver() {
		return resolver;
	}
	
	public void setResolver(ScreenResolutionFileHandleResolver resolver) {
		this.resolver = resolver;
	}
	
	
	public void initialize(int width, int height, List<Vector2> availableResolutions) {
		this.resolver = new ScreenResolutionFileHandleResolver(width, availableResolutions);
		// Because the manager is built with the resolver, every load and get goes through
		// resolution selection.
		this.assetManager = new AssetManager(resolver);
		this.assetLoader = new AssetLoader(assetManager);
	}
	
	public AssetManager getAssetManager() {
		return assetManager;
	}
	
	public Vector2 getSelectedResolution() {
		return resolver.findBestResolution();
	}
	
	public BitmapFont getFont(String fontName) {
		return assetManager.get(fontName, BitmapFont.class);
	}
	
	public TextureAtlas getAtlas(String atlas) {
		return assetManager.get(atlas, TextureAtlas.class);
	}
	
	public BitmapFont getDefaultFont() {
		return getAssetManager().get(defaultFontName, BitmapFont.class);
	}
	
	/**
	 * Only queues the loads; AssetManager.get returns an asset after the manager has finished
	 * loading it. Fonts are given linear min and mag filtering so scaled text is smoothed, and
	 * every other class loads with default parameters.
	 */
	public void addAssets(Map<String, Class<?>> assets) {
		for (String assetKey : assets.keySet()) {
			Class<?> klass = assets.get(assetKey);
			// Classes are matched by name, so only exactly BitmapFont gets the font parameters.
			if(BitmapFont.class.getName().equals(klass.getName()) ) {
				BitmapFontLoader.BitmapFontParameter param = new BitmapFontLoader.BitmapFontParameter();
				param.magFilter = Texture.TextureFilter.Linear;
				param.minFilter = Texture.TextureFilter.Linear;
				assetManager.load(assetKey, BitmapFont.class, param);
			} else {
				assetManager.load(assetKey, klass);
			}
		}
	}

	public void setDefaultFontName(String defaultFontName) {
		this.defaultFontName = defaultFontName;
	}
	
	public String getDefaultFontName() {
		return defaultFontName;
	}
	
	public AssetLoader getAssetLoader() {
		return this.assetLoader;
	}
}
