package com.ixletia.mobile.core.lib.widgets;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * Attributes every layout tag has. A size of 0 means unset.
 */
public abstract class BaseModel implements IWidgetModel {
	
	private String name;
	private float x;
	private float y;
	private float width;
	private float height;
	private int zIndex;
	private boolean visible = true;
	private String atlas;
	private String skinName;
	protected Assets assets;
	
	public String getName() {
		return name;
	}
	
	public void setName(String name) {
		this.name = name;
	}
	
	public float getX() {
		return x;
	}
	
	public void setX(float x) {
		this.x = x;
	}
	
	public float getY() {
		return y;
	}
	
	public void setY(float y) {
		this.y = y;
	}
	
	@Override
	public float getWidth() {
		return width;
	}
	
	public void setWidth(float width) {
		this.width = width;
	}
	
	@Override
	public float getHeight() {
		return height;
	}
	
	public void setHeight(float height) {
		this.height = height;
	}
	
	@Override
	public int getzIndex() {
		return zIndex;
	}
	
	public void setzIndex(int zIndex) {
		this.zIndex = zIndex;
	}
	
	public boolean isVisible() {
		return visible;
	}
	
	public void setVisible(boolean visible) {
		this.visible = visible;
	}
	
	public String getAtlas() {
		return atlas;
	}
	
	public void setAtlas(String atlas) {
		this.atlas = atlas;
	}
	
	public String getSkinName() {
		return skinName;
	}
	
	public void setSkinName(String skinName) {
		this.skinName = skinName;
	}
	
	public Assets getAssets() {
		return assets;
	}
	
	public void setAssets(Assets assets) {
		this.assets = assets;
	}
	
	/**
	 * Sets name, position, size and visibility. Subclasses that compute a size set it afterwards.
	 */
	protected void setBasicProperties(Actor actor) {
		actor.setName(name);
		actor.setPosition(x, y);
		actor.setSize(width, height);
		actor.setVisible(visible);
	}
	
	/**
	 * Disposes the region's texture only when the AssetManager does not own it, that is, when it
	 * was created straight from a file. Textures of loaded files and atlases are left to the
	 * AssetManager.
	 */
	protected void disposeTextureRegion(TextureRegion textureRegion) {
		if(textureRegion == null || textureRegion.getTexture() == null) {
			return;
		}
		Texture texture = textureRegion.getTexture();
		if(assets != null && assets.getAssetManager() != null && assets.getAssetManager().containsAsset(texture)) {
			return;
		}
		texture.dispose();
	}
	
	public abstract void dispose();
}
