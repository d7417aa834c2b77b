/*
 * Implemented by custom widget classes; CustomWidgetModel looks up this build signature by
 * reflection.
 */
package com.ixletia.mobile.core.lib.widgets;

public interface IWidget {
	public void build(CustomWidgetModel model, Assets assets);
}
