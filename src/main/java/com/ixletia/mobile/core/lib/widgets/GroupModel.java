/*
 * Models a container whose toActor creates a WidgetGroup and adds each child's actor in list
 * order, so later children draw over earlier ones; the builder sorts that list by z-index
 * beforehand.
 */
package com.ixletia.mobile.core.lib.widgets;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;

import java.util.ArrayList;
import java.util.List;

public class GroupModel extends BaseModel{
	
	private List<IWidgetModel> widgets = new ArrayList<IWidgetModel>();
	
	public GroupModel() {
		
	}
	
	public List<IWidgetModel> getWidgets() {
		return widgets;
	}

	public void setWidgets(List<IWidgetModel> widgets) {	
		this.widgets = widgets;
	}


	@Override
	public Actor toActor() {
		WidgetGroup group = new WidgetGroup();
		setBasicProperties(group);

		for (IWidgetModel model : this.widgets) {
			
			group.addActor(model.toActor());
		}
		return group;
	}

	@Override
	public void dispose() {
	}
}
