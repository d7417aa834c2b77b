/*
 * Callback for code that must run once assets have finished loading.
 */
package com.ixletia.mobile.core.lib.widgets;

public interface AssetLoaderListener {
	public void onAssetsLoaded();
}
