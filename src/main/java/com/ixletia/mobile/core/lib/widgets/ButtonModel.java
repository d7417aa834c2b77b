/*
 * Models a button and builds a scene2d Button from one of three sources, checked in order:
 * separate texture files when textureSrcUp is set, atlas frames when frameUp is set, or otherwise
 * a Skin file named by getSkinName. The texture and atlas paths share createButtonWithoutSkin,
 * which makes a TextButton with the resolved font when text is set. In those paths a zero width
 * makes the size fall back to the down image. dispose releases both texture regions and any skin
 * that was created.
 */
package com.ixletia.mobile.core.lib.widgets;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

public class ButtonModel extends BaseModel{
	
	private String text;
	private String textureSrcUp;
	private String textureSrcDown;
	private String frameUp;
	private String frameDown;
	private TextureRegion textureRegionUp;
	private TextureRegion textureRegionDown;
	private String onClick;
	private String fontName;
	/**
	 * The four label paddings and fontColor are applied only in the texture and atlas paths.
	 */
	private float labelPaddingTop;
	private float labelPaddingBottom;
	private float labelPaddingLeft;
	private float labelPaddingRight;
	private String fontColor;
	/**
	 * A scale of 1 leaves the font at its loaded size.
	 */
	private float fontScale = 1f;
	private Skin skin;
	
	public String getText() {
		return text;
	}
	
	public void setText(String text) {
		this.text = text;
	}
	
	public String getTextureSrcDown() {
		return textureSrcDown;
	}
	
	public void setTextureSrcDown(String textureSrcDown) {
		this.textureSrcDown = textureSrcDown;
	}
	
	public String getTextureSrcUp() {
		return textureSrcUp;
	}
	
	public void setTextureSrcUp(String textureSrcUp) {
		this.textureSrcUp = textureSrcUp;
	}
	
	public String getOnClick() {
		return onClick;
	}
	
	public void setOnClick(String onClick) {
		this.onClick = onClick;
	}
	
	public String getFrameUp() {
		return frameUp;
	}
	
	public void setFrameUp(String frameUp) {
		this.frameUp = frameUp;
	}
	
	public String getFrameDown() {
		return frameDown;
	}
	
	public void setFrameDown(String frameDown) {
		this.frameDown = frameDown;
	}
	
	public String getFontName() {
		return fontName;
	}

	public void setFontName(String fontName) {
		this.fontName = fontName;
	}	
	
	public float getLabelPaddingTop() {
		return labelPaddingTop;
	}

	public void setLabelPaddingTop(float labelPaddingTop) {
		this.labelPaddingTop = labelPaddingTop;
	}

	public float getLabelPaddingBottom() {
		return labelPaddingBottom;
	}

	public void setLabelPaddingBottom(float labelPaddingBottom) {
		this.labelPaddingBottom = labelPaddingBottom;
	}

	public float getLabelPaddingLeft() {
		return labelPaddingLeft;
	}

	public void setLabelPaddingLeft(float labelPaddingLeft) {
		this.labelPaddingLeft = labelPaddingLeft;
	}

	public float getLabelPaddingRight() {
		return labelPaddingRight;
	}

	public void setLabelPaddingRight(float labelPaddingRight) {
		this.labelPaddingRight = labelPaddingRight;
	}

	@Override
	public Actor toActor() {
		Button button;
		float actorWidth = 0f;
		float actorHeight = 0f; 
		// These textures are built straight from file paths rather than taken from the
		// AssetManager, and textureSrcDown must also be set.
		if(textureSrcUp != null) {
			textureRegionDown = new TextureRegion(new Texture(textureSrcDown));
			textureRegionUp = new TextureRegion(new Texture(textureSrcUp));	
			
			// Only width is tested: width 0 and height 40 gives the down texture's width and a
			// height of 40, while width 120 and height 0 gives 120 by 0.
			if(this.getWidth() == 0) {
				actorWidth = getWidth() == 0 ? textureRegionDown.getTexture().getWidth() : getWidth();
				actorHeight = getHeight() == 0 ? textureRegionDown.getTexture().getHeight() : getHeight();
			} else {
				actorWidth = getWidth();
				actorHeight = getHeight();
			}
			
			button = createButtonWithoutSkin();
		} else if(frameUp != null){
			// Both regions come from the atlas named by getAtlas, which must already be loaded in
			// the manager.
			TextureAtlas atlas = assets.getAssetManager().get(getAtlas(), TextureAtlas.class);
			TextureAtlas.AtlasRegion frameDownRegion = atlas.findRegion(frameDown);
			TextureAtlas.AtlasRegion frameUpRegion = atlas.findRegion(frameUp);
			this.textureRegionUp = frameUpRegion;
			this.textureRegionDown = frameDownRegion;
			
			if(this.getWidth() == 0) {
				actorWidth = getWidth() == 0 ? frameDownRegion.getRegionWidth() : getWidth();
				actorHeight = getHeight() == 0 ? frameDownRegion.getRegionHeight() : getHeight();
			} else {
				actorWidth = getWidth();
				actorHeight = getHeight();
			}
			
			button = createButtonWithoutSkin();			
		} else {
			// The skin is loaded from an internal file and released by dispose.
			skin = new Skin(Gdx.files.internal(getSkinName()));
			if(text == null) {
				button = new Button(skin);
			} else {
				button = new TextButton(text, skin);
				((TextButton)button).getLabel().setFontScale(fontScale);
			}	
			// The skin path takes width and height as given, with no fallback to an image size.
			actorWidth = getWidth();
			actorHeight = getHeight();
		}
		// Basic properties are applied first, so the explicit size set next takes effect after
		// them.
		setBasicProperties(button);
		button.setWidth(actorWidth);
		button.setHeight(actorHeight);
		return button;
	}
	
	
	
	private Button createButtonWithoutSkin() {
		Button button;
		Drawable downDrawable = new TextureRegionDrawable(this.textureRegionDown);
		Drawable upDrawable = new TextureRegionDrawable(this.textureRegionUp);
		if(text == null) {
			button =  new Button(upDrawable, downDrawable);
		} else {
			// Uses the default font unless fontName is set; either font must already be loaded in
			// the manager.
			String resolvedFontName = assets.getDefaultFontName();
			if(fontName != null) {
				resolvedFontName = fontName;
			}
			// The up drawable also serves as the checked state.
			TextButton.TextButtonStyle buttonStyle = new TextButton.TextButtonStyle(upDrawable, downDrawable, upDrawable, assets.getFont(resolvedFontName));
			if(fontColor != null) {
				// Color.valueOf parses a hex string such as "ff0000" for red.
				buttonStyle.fontColor = Color.valueOf(fontColor);
			}
			button = new TextButton(text, buttonStyle);
			// The paddings inset the label inside the button's background.
			button.padBottom(labelPaddingBottom);
			button.padTop(labelPaddingTop);
			button.padRight(labelPaddingRight);
			button.padLeft(labelPaddingLeft);			
			((TextButton)button).getLabel().setFontScale(fontScale);
		}		
		return button;
	}

	@Override
	public void dispose() {
		disposeTextureRegion(textureRegionDown);
		disposeTextureRegion(textureRegionUp);
		if(skin != null) {
			skin.dispose();
		}
	}

	public String getFontColor() {
		return fontColor;
	}

	public void setFontColor(String fontColor) {
		this.fontColor = fontColor;
	}

	public float getFontScale() {
		return fontScale;
	}

	public void setFontScale(float fontScale) {
		this.fontScale = fontScale;
	}
}
