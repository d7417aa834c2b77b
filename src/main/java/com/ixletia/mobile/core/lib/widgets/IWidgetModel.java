/*
 * Common view of every widget model: its size, its z-index used for ordering, and how it becomes a
 * scene2d Actor.
 */
package com.ixletia.mobile.core.lib.widgets;

import com.badlogic.gdx.scenes.scene2d.Actor;

public interface IWidgetModel {
	public float getWidth();
	public float getHeight();
	public Actor toActor();
	public int getzIndex();
}
