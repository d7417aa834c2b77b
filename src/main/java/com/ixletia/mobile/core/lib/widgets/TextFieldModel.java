package com.ixletia.mobile.core.lib.widgets;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

/**
 * Builds a scene2d TextField. The background (frame) and cursor (cursorFrame) are regions of the
 * model's atlas and are used only when both the atlas and the frame are given. The font falls back
 * to the assets' default font, the colour to black.
 */
public class TextFieldModel extends BaseModel {
	
	private String text;
	private String messageText;
	private String fontName;
	private String fontColor;
	private String frame;
	private String cursorFrame;
	
	public String getText() {
		return text;
	}
	
	public void setText(String text) {
		this.text = text;
	}
	
	public String getMessageText() {
		return messageText;
	}
	
	public void setMessageText(String messageText) {
		this.messageText = messageText;
	}
	
	public String getFontName() {
		return fontName;
	}
	
	public void setFontName(String fontName) {
		this.fontName = fontName;
	}
	
	public String getFontColor() {
		return fontColor;
	}
	
	public void setFontColor(String fontColor) {
		this.fontColor = fontColor;
	}
	
	public String getFrame() {
		return frame;
	}
	
	public void setFrame(String frame) {
		this.frame = frame;
	}
	
	public String getCursorFrame() {
		return cursorFrame;
	}
	
	public void setCursorFrame(String cursorFrame) {
		this.cursorFrame = cursorFrame;
	}

	@Override
	public Actor toActor() {
		TextField.TextFieldStyle style = new TextField.TextFieldStyle();
		style.font = assets.getFont(fontName != null ? fontName : assets.getDefaultFontName());
		style.fontColor = fontColor != null ? Color.valueOf(fontColor) : new Color(Color.BLACK);
		if(getAtlas() != null) {
			TextureAtlas atlas = assets.getAssetManager().get(getAtlas(), TextureAtlas.class);
			if(frame != null) {
				style.background = new TextureRegionDrawable(atlas.findRegion(frame));
			}
			if(cursorFrame != null) {
				// The cursor is drawn as wide as its region, so a thin region suits it.
				style.cursor = new TextureRegionDrawable(atlas.findRegion(cursorFrame));
			}
		}
		TextField textField = new TextField(text != null ? text : "", style);
		textField.setMessageText(messageText);
		setBasicProperties(textField);
		return textField;
	}

	@Override
	public void dispose() {
	}
}
