/*
 * Stores a custom widget's XML attributes as a string map and parses width, height and zIndex from
 * it when asked, with 0 for a missing key. toActor loads the class by its full name, creates it
 * through its no-argument constructor, calls its build(CustomWidgetModel, Assets) method with this
 * model, and casts the result to Actor.
 */
package com.ixletia.mobile.core.lib.widgets;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;

import java.lang.reflect.Method;
import java.util.HashMap;

public class CustomWidgetModel extends HashMap<String,String> implements IWidgetModel{

	private static final long serialVersionUID = 1L;
	private Assets assets;
	private String classFullName;
	
	public String getClassFullName() {
		return classFullName;
	}

	public void setClassFullName(String classFullName) {
		this.classFullName = classFullName;
	}

	public CustomWidgetModel(String classFullName) {
		this.classFullName = classFullName;
	}
	
	@Override
	public float getWidth() {
		// A value such as "12.5" parses to 12.5f; a non-numeric value throws
		// NumberFormatException.
		return this.get("width") != null ? Float.valueOf(this.get("width")) : 0;
	}

	@Override
	public float getHeight() {
		return this.get("height") != null ? Float.valueOf(this.get("height")) : 0;
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Override
	public Actor toActor() {
		Actor actor = null;
		try {
			Class customWidgetClass = Class.forName(classFullName);
			Object customWidget = customWidgetClass.newInstance();
			// This signature matches IWidget.build; the class needs a public build method and must
			// extend Actor for the cast below.
			Method buildMethod = customWidgetClass.getMethod("build", CustomWidgetModel.class, Assets.class);
			buildMethod.invoke(customWidget, this, assets);
			actor = (Actor) customWidget;
		} catch (Exception e) {
			// Any failure, including a missing class or a failed cast, is logged, and null is
			// returned.
			Gdx.app.log("GdxWidgets", "Failed to create custom widget.", e);
		}
		return actor;
	}
	
	@Override
	public int getzIndex() {
		return this.get("zIndex") != null ? Integer.valueOf(this.get("zIndex")) : 0;
	}

	public Assets getAssets() {
		return assets;
	}

	public void setAssets(Assets assets) {
		this.assets = assets;
	}
}
