package com.ixletia.mobile.core.lib.widgets;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.BitmapFontLoader;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Loads and unloads named groups of assets. A group is filled with addAssetConfiguration and
 * loaded as a whole.
 */
public class AssetLoader {
	
	private AssetManager assetManager;
	// Group name to its files and their types, in the order they were added.
	private Map<String, Map<String, Class<?>>> groups = new HashMap<String, Map<String, Class<?>>>();
	
	public AssetLoader(AssetManager assetManager) {
		this.assetManager = assetManager;
	}
	
	@SuppressWarnings("rawtypes")
	public void addAssetConfiguration(String group, String file, Class type) {
		Map<String, Class<?>> files = groups.get(group);
		if(files == null) {
			files = new LinkedHashMap<String, Class<?>>();
			groups.put(group, files);
		}
		files.put(file, type);
	}
	
	/**
	 * Queues the group and blocks until the AssetManager has finished everything it has queued.
	 */
	public void loadAssetsSync(String group) {
		queueAssets(group);
		assetManager.finishLoading();
	}
	
	/**
	 * Only queues the group's loads. The AssetManager must be updated by someone else (the screen's
	 * render does it every frame). A runnable posted to the application checks once a frame whether
	 * every file of the group is loaded, and then calls the listener once, on the render thread.
	 */
	public void loadAssetsAsync(final String group, final AssetLoaderListener listener) {
		queueAssets(group);
		Gdx.app.postRunnable(new Runnable() {
			@Override
			public void run() {
				if(isGroupLoaded(group)) {
					listener.onAssetsLoaded();
				} else {
					// Posted from inside a runnable, so it runs again on the next frame.
					Gdx.app.postRunnable(this);
				}
			}
		});
	}
	
	/**
	 * Unloading lowers the AssetManager's reference count, so a file still loaded by another group
	 * stays loaded. Files that are neither loaded nor queued are skipped.
	 */
	public void unloadAssets(String group) {
		Map<String, Class<?>> files = groups.get(group);
		if(files == null) {
			return;
		}
		for (String file : files.keySet()) {
			if(assetManager.contains(file)) {
				assetManager.unload(file);
			}
		}
	}
	
	public AssetManager getAssetManager() {
		return assetManager;
	}
	
	private boolean isGroupLoaded(String group) {
		Map<String, Class<?>> files = groups.get(group);
		if(files == null) {
			return true;
		}
		for (String file : files.keySet()) {
			if(!assetManager.isLoaded(file)) {
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Fonts get linear filtering so that scaled text stays smooth, as in Assets.addAssets.
	 */
	private void queueAssets(String group) {
		Map<String, Class<?>> files = groups.get(group);
		if(files == null) {
			return;
		}
		for (Map.Entry<String, Class<?>> entry : files.entrySet()) {
			if(BitmapFont.class.equals(entry.getValue())) {
				BitmapFontLoader.BitmapFontParameter param = new BitmapFontLoader.BitmapFontParameter();
				param.magFilter = Texture.TextureFilter.Linear;
				param.minFilter = Texture.TextureFilter.Linear;
				assetManager.load(entry.getKey(), BitmapFont.class, param);
			} else {
				assetManager.load(entry.getKey(), entry.getValue());
			}
		}
	}
}
