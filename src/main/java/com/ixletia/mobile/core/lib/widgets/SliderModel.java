/*
 * Holds a slider tag's range, step and atlas frame names and turns them into a horizontal scene2d
 * Slider in toActor. WidgetBuilder fills it from the layout's attributes, and the named atlas must
 * already be loaded in the AssetManager when toActor runs.
 */
package com.ixletia.mobile.core.lib.widgets;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

/**
 * Builds a horizontal scene2d Slider. The background (frame) and knob (knobFrame) are regions of
 * the model's atlas.
 */
public class SliderModel extends BaseModel {
	
	/**
	 * These initial values double as defaults: WidgetBuilder passes the getters as fallbacks, so a
	 * tag without range attributes gives 0 to 100 in steps of 1.
	 */
	private float min = 0f;
	private float max = 100f;
	private float stepSize = 1f;
	private String frame;
	private String knobFrame;
	
	public float getMin() {
		return min;
	}
	
	public void setMin(float min) {
		this.min = min;
	}
	
	public float getMax() {
		return max;
	}
	
	public void setMax(float max) {
		this.max = max;
	}
	
	public float getStepSize() {
		return stepSize;
	}
	
	public void setStepSize(float stepSize) {
		this.stepSize = stepSize;
	}
	
	public String getFrame() {
		return frame;
	}
	
	public void setFrame(String frame) {
		this.frame = frame;
	}
	
	public String getKnobFrame() {
		return knobFrame;
	}
	
	public void setKnobFrame(String knobFrame) {
		this.knobFrame = knobFrame;
	}

	@Override
	public Actor toActor() {
		Slider.SliderStyle style = new Slider.SliderStyle();
		if(getAtlas() != null) {
			// AssetManager.get throws when the atlas is not loaded, so the screen's asset group
			// has to be loaded before the layout is built.
			TextureAtlas atlas = assets.getAssetManager().get(getAtlas(), TextureAtlas.class);
			if(frame != null) {
				style.background = new TextureRegionDrawable(atlas.findRegion(frame));
			}
			if(knobFrame != null) {
				style.knob = new TextureRegionDrawable(atlas.findRegion(knobFrame));
			}
		}
		// false makes the slider horizontal. Style drawables that were not set stay null.
		Slider slider = new Slider(min, max, stepSize, false, style);
		setBasicProperties(slider);
		return slider;
	}

	@Override
	public void dispose() {
	}
}
