package com.ixletia.mobile.core.lib.widgets;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.math.Vector2;

import java.util.List;

/**
 * Resolves file names into the folder of the resolution that best fits the screen width, for
 * example "480x800/BG.png", and falls back to the plain name when that file does not exist.
 */
public class ScreenResolutionFileHandleResolver implements FileHandleResolver {
	
	private int width;
	private List<Vector2> resolutions;
	
	public ScreenResolutionFileHandleResolver(int width, List<Vector2> resolutions) {
		this.width = width;
		this.resolutions = resolutions;
	}
	
	/**
	 * The largest resolution whose width fits the screen width, else the smallest one. Null when
	 * no resolutions are listed.
	 */
	public Vector2 findBestResolution() {
		Vector2 best = null;
		Vector2 smallest = null;
		if(resolutions == null) {
			return null;
		}
		for (Vector2 resolution : resolutions) {
			if(resolution.x <= width && (best == null || resolution.x > best.x)) {
				best = resolution;
			}
			if(smallest == null || resolution.x < smallest.x) {
				smallest = resolution;
			}
		}
		return best != null ? best : smallest;
	}

	@Override
	public FileHandle resolve(String fileName) {
		Vector2 resolution = findBestResolution();
		if(resolution != null) {
			FileHandle file = Gdx.files.internal((int) resolution.x + "x" + (int) resolution.y + "/" + fileName);
			if(file.exists()) {
				return file;
			}
		}
		return Gdx.files.internal(fileName);
	}
}
