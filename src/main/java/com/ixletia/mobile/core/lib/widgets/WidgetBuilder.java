/*
 * Reads the attributes of the parser's current start tag into a widget model, with one method per
 * widget kind. Each standard model first gets the shared name, position, size, zIndex, visibility,
 * atlas, skin and Assets through setBasicProperties, then its own fields. Text attributes pass
 * through localization. Numbers and flags are parsed with a default for absent or blank values,
 * while custom tags keep raw strings.
 */
package com.ixletia.mobile.core.lib.widgets;

import com.ixletia.mobile.core.lib.gaming.LocalizationManager;

import org.xmlpull.v1.XmlPullParser;

/**
 * Builds one model from the attributes of the parser's current start tag. The parser is not
 * moved. Attribute names match the models' property names exactly.
 */
public class WidgetBuilder {
	
	private Assets assets;
	/**
	 * May be null, in which case getText keeps attribute values literal.
	 */
	private LocalizationManager localizationManager;
	
	public WidgetBuilder(Assets assets, LocalizationManager localizationManager) {
		this.assets = assets;
		this.localizationManager = localizationManager;
	}
	
	public ImageModel buildImageModel(XmlPullParser parser) {
		ImageModel model = new ImageModel();
		setBasicProperties(parser, model);
		model.setTextureSrc(getString(parser, "textureSrc"));
		model.setFrame(getString(parser, "frame"));
		return model;
	}
	
	public ButtonModel buildButtonModel(XmlPullParser parser) {
		ButtonModel model = new ButtonModel();
		setBasicProperties(parser, model);
		model.setText(getText(parser, "text"));
		model.setTextureSrcUp(getString(parser, "textureSrcUp"));
		model.setTextureSrcDown(getString(parser, "textureSrcDown"));
		model.setFrameUp(getString(parser, "frameUp"));
		model.setFrameDown(getString(parser, "frameDown"));
		// Stored as written, without localization.
		model.setOnClick(getString(parser, "onClick"));
		model.setFontName(getString(parser, "fontName"));
		model.setFontColor(getString(parser, "fontColor"));
		model.setFontScale(getFloat(parser, "fontScale", 1f));
		model.setLabelPaddingTop(getFloat(parser, "labelPaddingTop", 0f));
		model.setLabelPaddingBottom(getFloat(parser, "labelPaddingBottom", 0f));
		model.setLabelPaddingLeft(getFloat(parser, "labelPaddingLeft", 0f));
		model.setLabelPaddingRight(getFloat(parser, "labelPaddingRight", 0f));
		return model;
	}
	
	public LabelModel buildLabelModel(XmlPullParser parser) {
		LabelModel model = new LabelModel();
		setBasicProperties(parser, model);
		model.setText(getText(parser, "text"));
		model.setFontName(getString(parser, "fontName"));
		model.setFontColor(getString(parser, "fontColor"));
		model.setFontScale(getFloat(parser, "fontScale", 1f));
		model.setAlignment(getString(parser, "alignment"));
		model.setWrap(getBoolean(parser, "wrap", false));
		return model;
	}
	
	public TextFieldModel buildTextFieldModel(XmlPullParser parser) {
		TextFieldModel model = new TextFieldModel();
		setBasicProperties(parser, model);
		model.setText(getText(parser, "text"));
		// Localized like text, so the hint can also be given as a key.
		model.setMessageText(getText(parser, "messageText"));
		model.setFontName(getString(parser, "fontName"));
		model.setFontColor(getString(parser, "fontColor"));
		model.setFrame(getString(parser, "frame"));
		model.setCursorFrame(getString(parser, "cursorFrame"));
		return model;
	}
	
	public SliderModel buildSliderModel(XmlPullParser parser) {
		SliderModel model = new SliderModel();
		setBasicProperties(parser, model);
		// The fallbacks are the new model's initial values (0, 100, 1), so only the attributes
		// that are present override them.
		model.setMin(getFloat(parser, "min", model.getMin()));
		model.setMax(getFloat(parser, "max", model.getMax()));
		model.setStepSize(getFloat(parser, "stepSize", model.getStepSize()));
		model.setFrame(getString(parser, "frame"));
		model.setKnobFrame(getString(parser, "knobFrame"));
		return model;
	}
	
	public GroupModel buildGroupModel(XmlPullParser parser) {
		GroupModel model = new GroupModel();
		setBasicProperties(parser, model);
		return model;
	}
	
	/**
	 * Every attribute goes into the model's map as written, without lookups or defaults.
	 */
	public CustomWidgetModel buildCustomModel(XmlPullParser parser, String tagName) {
		CustomWidgetModel model = new CustomWidgetModel(tagName);
		for (int i = 0; i < parser.getAttributeCount(); i++) {
			// Values stay raw strings here: nothing is parsed, defaulted or localized.
			model.put(parser.getAttributeName(i), parser.getAttributeValue(i));
		}
		// Set separately because custom models skip setBasicProperties, and toActor still needs
		// Assets.
		model.setAssets(assets);
		return model;
	}
	
	private void setBasicProperties(XmlPullParser parser, BaseModel model) {
		model.setName(getString(parser, "name"));
		model.setX(getFloat(parser, "x", 0f));
		model.setY(getFloat(parser, "y", 0f));
		// 0 stands for unset. LabelModel then takes the text's preferred size, for example.
		model.setWidth(getFloat(parser, "width", 0f));
		model.setHeight(getFloat(parser, "height", 0f));
		model.setzIndex(getInt(parser, "zIndex", 0));
		model.setVisible(getBoolean(parser, "visible", true));
		model.setAtlas(getString(parser, "atlas"));
		model.setSkinName(getString(parser, "skinName"));
		model.setAssets(assets);
	}
	
	private String getString(XmlPullParser parser, String attributeName) {
		// The null namespace asks for the attribute by its plain name. The result is null when the
		// tag lacks the attribute, and the getters below treat that as unset.
		return parser.getAttributeValue(null, attributeName);
	}
	
	/**
	 * The value is looked up as a localization key. The literal value is used when the lookup
	 * gives null (unknown key, or a manager that is missing or not initialized yet).
	 */
	private String getText(XmlPullParser parser, String attributeName) {
		String value = getString(parser, attributeName);
		// An empty string is returned unchanged, so no lookup is made with an empty key.
		if(value == null || value.length() == 0 || localizationManager == null) {
			return value;
		}
		String localized = localizationManager.getString(value);
		return localized != null ? localized : value;
	}
	
	private float getFloat(XmlPullParser parser, String attributeName, float defaultValue) {
		String value = getString(parser, attributeName);
		// The value is trimmed first, so width=" 12 " gives 12f, while an absent or all-blank
		// value gives defaultValue. Any other non-numeric text throws NumberFormatException.
		return value != null && value.trim().length() > 0 ? Float.parseFloat(value.trim()) : defaultValue;
	}
	
	private int getInt(XmlPullParser parser, String attributeName, int defaultValue) {
		String value = getString(parser, attributeName);
		// Same rules as getFloat, but "1.5" is not rounded: it throws NumberFormatException.
		return value != null && value.trim().length() > 0 ? Integer.parseInt(value.trim()) : defaultValue;
	}
	
	private boolean getBoolean(XmlPullParser parser, String attributeName, boolean defaultValue) {
		String value = getString(parser, attributeName);
		// Boolean.parseBoolean gives true only for "true" in any case, so visible="yes" hides the
		// widget. Only an absent or blank value keeps the default.
		return value != null && value.trim().length() > 0 ? Boolean.parseBoolean(value.trim()) : defaultValue;
	}
}
