package com.ixletia.mobile.core.lib.widgets;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

/**
 * Builds a scene2d Label. The font falls back to the assets' default font, the colour to white.
 */
public class LabelModel extends BaseModel {
	
	private String text;
	private String fontName;
	private String fontColor;
	private float fontScale = 1f;
	private String alignment;
	private boolean wrap;
	
	public String getText() {
		return text;
	}
	
	public void setText(String text) {
		this.text = text;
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
	
	public float getFontScale() {
		return fontScale;
	}
	
	public void setFontScale(float fontScale) {
		this.fontScale = fontScale;
	}
	
	public String getAlignment() {
		return alignment;
	}
	
	public void setAlignment(String alignment) {
		this.alignment = alignment;
	}
	
	public boolean isWrap() {
		return wrap;
	}
	
	public void setWrap(boolean wrap) {
		this.wrap = wrap;
	}

	@Override
	public Actor toActor() {
		String resolvedFontName = fontName != null ? fontName : assets.getDefaultFontName();
		Color color = fontColor != null ? Color.valueOf(fontColor) : new Color(Color.WHITE);
		Label.LabelStyle style = new Label.LabelStyle(assets.getFont(resolvedFontName), color);
		Label label = new Label(text != null ? text : "", style);
		label.setFontScale(fontScale);
		label.setWrap(wrap);
		label.setAlignment(toAlign(alignment));
		setBasicProperties(label);
		// An unset size takes the text's preferred size.
		if(getWidth() == 0) {
			label.setWidth(label.getPrefWidth());
		}
		if(getHeight() == 0) {
			label.setHeight(label.getPrefHeight());
		}
		return label;
	}
	
	/**
	 * "center" and "right" are read case-insensitively. Anything else, or no value, is left. Text
	 * is centred vertically in every case.
	 */
	private int toAlign(String alignment) {
		if("center".equalsIgnoreCase(alignment)) {
			return Align.center;
		} else if("right".equalsIgnoreCase(alignment)) {
			return Align.right;
		}
		return Align.left;
	}

	@Override
	public void dispose() {
	}
}
