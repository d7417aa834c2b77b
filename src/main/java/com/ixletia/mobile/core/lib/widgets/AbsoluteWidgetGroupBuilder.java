/*
 * Reads a widget layout XML with a pull parser and turns each recognized start tag into a widget
 * model through WidgetBuilder, returning one list per nesting level. A "group" tag recurses on the
 * same parser and consumes events up to its closing group tag, so the outer loop resumes right
 * after it. An unknown plain tag recurses into a separate parser over "<tag>.xml". Each group's
 * children are sorted by ascending z-index, tags containing a dot become custom widgets, and
 * "stage" and "absolute" tags add nothing.
 */
package com.ixletia.mobile.core.lib.widgets;

import com.ixletia.mobile.core.lib.gaming.LocalizationManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class AbsoluteWidgetGroupBuilder {
	private WidgetBuilder widgetBuilder;
	private Assets assets;
	private final String fileExtension = ".xml"; 
	
	public AbsoluteWidgetGroupBuilder(Assets assets, LocalizationManager localizationManager) {
		this.assets = assets;
		this.widgetBuilder = new WidgetBuilder(assets, localizationManager);
	}
	
	public List<IWidgetModel> buildWidgets(String path) throws Exception {
		return buildWidgets(XmlHelper.getXmlParser(path, assets));		
	}
	
	private List<IWidgetModel> buildWidgets(XmlPullParser parser) throws Exception {
		List<IWidgetModel> widgets   = new ArrayList<IWidgetModel>();
		int eventType = parser.getEventType();
		
        while (eventType != XmlPullParser.END_DOCUMENT) {
            switch (eventType) {
                case XmlPullParser.START_TAG:
                	String tagName = parser.getName();
                	if(tagName.equalsIgnoreCase("image")) {
                    	widgets.add(widgetBuilder.buildImageModel(parser));
                    } else if(tagName.equalsIgnoreCase("textField")) {
                    	widgets.add(widgetBuilder.buildTextFieldModel(parser));
                    } else if(tagName.equalsIgnoreCase("button")) {
                    	widgets.add(widgetBuilder.buildButtonModel(parser));
                    } else if(tagName.equalsIgnoreCase("label")) {
                    	widgets.add(widgetBuilder.buildLabelModel(parser));
                    } else if(tagName.equalsIgnoreCase("slider")) {
                    	widgets.add(widgetBuilder.buildSliderModel(parser));
                    } else if(tagName.equalsIgnoreCase("group")) {
                    	GroupModel groupModel = widgetBuilder.buildGroupModel(parser);
                    	// Step past the group's own start tag; without this the recursive call
                    	// would see the same START_TAG first and recurse without end.
                    	parser.next();
                     	// The recursive call returns while the parser sits on the closing group
                     	// tag, without advancing, so the outer loop's next() moves past it.
                     	List<IWidgetModel> childWidgets = buildWidgets(parser);
                    	groupModel.setWidgets(childWidgets);
                    	// Sorting after setWidgets still reorders the group's children because the
                    	// group holds this same list object.
                    	Collections.sort(childWidgets, new ZIndexComparator());
                    	widgets.add(groupModel);
                    } else if(tagName.equalsIgnoreCase("stage") || tagName.equalsIgnoreCase("absolute")) {
                    } else {
                    	if(isCustomWidget(tagName)) {
                    		widgets.add(widgetBuilder.buildCustomModel(parser, tagName));
                    	} else {
                    		// Unknown tag: treat it as a group loaded from its own XML file
                        	GroupModel groupModel = widgetBuilder.buildGroupModel(parser);
                        	// A fresh parser over the named file; its recursion ends at that
                        	// file's END_DOCUMENT, while the outer parser just continues with its
                        	// next event.
                        	XmlPullParser groupParser =  XmlHelper.getXmlParser(tagName + fileExtension, assets);                    	
                        	List<IWidgetModel> childWidgets = buildWidgets(groupParser);
                        	groupModel.setWidgets(childWidgets);
                        	Collections.sort(childWidgets, new ZIndexComparator());
                        	widgets.add(groupModel);                    		
                    	}
                    }
                    break;
                case XmlPullParser.END_TAG:
                	// A closing group tag ends the current nested level
                	if(parser.getName().equalsIgnoreCase("group")) {
                		// END_DOCUMENT is reused as a loop-exit flag; the check below then also
                		// keeps the parser from moving past this closing tag.
                		eventType = XmlPullParser.END_DOCUMENT;
                	}
                    break;
            }
            if(eventType != XmlPullParser.END_DOCUMENT) {
                eventType = parser.next();    
            }
        }
        return widgets;			
	}
	
	private boolean isCustomWidget(String tagName) {
		// For example "a.b.Widget" is built as a custom widget by class name, while "menu" is
		// loaded as a group from "menu.xml".
		return tagName.contains(".");
	}
	
	private static final class ZIndexComparator implements Comparator<IWidgetModel> {
		@Override
		public int compare(IWidgetModel o1, IWidgetModel o2) {
			// Ascending order by subtraction: z-indexes 2 and 5 give -3, so the widget with 2
			// comes first and its actor is added to the group first.
			return o1.getzIndex() - o2.getzIndex();
		}
	};
}
