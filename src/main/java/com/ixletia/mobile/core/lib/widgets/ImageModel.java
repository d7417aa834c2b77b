/*
 * Models an image and builds a scene2d Image from either a texture path already loaded in the
 * AssetManager or a frame of a named atlas. When width is zero, the image's own size is written
 * back into the model before the actor is sized from it.
 */
package com.ixletia.mobile.core.lib.widgets;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class ImageModel extends BaseModel {
	
	private String textureSrc;
	private String frame;

	private TextureRegion textureRegion;
		
	public String getTextureSrc() {
		return textureSrc;
	}

	public void setTextureSrc(String textureSrc) {
		this.textureSrc = textureSrc;
	}


	@Override
	public Actor toActor() {
		if(textureSrc != null) {
			// textureSrc must already be loaded as a Texture in the manager.
			this.textureRegion = new TextureRegion(assets.getAssetManager().get(textureSrc, Texture.class));
			
			// Writing back through setWidth changes later getWidth results: width 0 and height 30
			// on a 64x64 texture give 64 by 30.
			if (getWidth() == 0) {
				setWidth(getWidth() == 0 ? textureRegion.getTexture().getWidth() : getWidth());
				setHeight(getHeight() == 0 ? textureRegion.getTexture().getHeight() : getHeight());
			}
			
		} else {
			TextureAtlas atlas = assets.getAssetManager().get(getAtlas(), TextureAtlas.class);
			TextureAtlas.AtlasRegion atlasRegion = atlas.findRegion(frame);
			textureRegion = atlasRegion;

			if (getWidth() == 0) {
				setWidth(getWidth() == 0 ? atlasRegion.getRegionWidth() : getWidth());
				setHeight(getHeight() == 0 ? atlasRegion.getRegionHeight() : getHeight());
			}
		}
		// Basic properties are applied first, then the resolved size.
		Image image = new Image(textureRegion);
		setBasicProperties(image);
		image.setWidth(getWidth());
		image.setHeight(getHeight());
		return image;
	}

	@Override
	public void dispose() {
		disposeTextureRegion(textureRegion);
	}

	public String getFrame() {
		return frame;
	}

	public void setFrame(String frame) {
		this.frame = frame;
	}

}
