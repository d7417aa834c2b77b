package com.ixletia.mobile.core.lib.widgets;

import com.badlogic.gdx.utils.GdxRuntimeException;

import java.util.List;

/**
 * Screen whose UI comes from the layout file named after its simple class name, for example
 * "IntroScreen.xml".
 */
public class LayoutScreen extends AbstractScreen {
	
	private final String fileExtension = ".xml";
	
	public LayoutScreen(AbstractGame game, Assets assets) {
		super(game);
		this.assets = assets;
	}

	/**
	 * Adds the layout's top-level actors to the stage in document order, so the layout's first
	 * (root) group becomes the stage root's first child.
	 */
	@Override
	public void initialize() {
		String layoutFile = getClass().getSimpleName() + fileExtension;
		AbsoluteWidgetGroupBuilder builder = new AbsoluteWidgetGroupBuilder(assets, game.getLocalizationManager());
		List<IWidgetModel> models;
		try {
			models = builder.buildWidgets(layoutFile);
		} catch (Exception e) {
			throw new GdxRuntimeException("Failed to build layout " + layoutFile, e);
		}
		for (IWidgetModel model : models) {
			stage.addActor(model.toActor());
		}
	}
}
