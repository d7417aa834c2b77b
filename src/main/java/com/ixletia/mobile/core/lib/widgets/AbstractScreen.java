/*
 * Base for libGDX screens that owns a Stage with a stretch viewport sized to the game's virtual
 * width and height, sends input to that stage while the screen is shown, and clears and draws the
 * stage every frame. Subclasses find actors by name through typed getters and implement
 * initialize. The assets field starts null, so a subclass must set it before getAtlas or
 * unloadAssets is called.
 */
package com.ixletia.mobile.core.lib.widgets;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.utils.viewport.StretchViewport;

public abstract class AbstractScreen implements Screen {
	
	public static final String TAG = "AbstractScreen";
	
	protected AbstractGame game;
	protected Stage stage;
	protected SpriteBatch spriteBatch;
	protected OrthographicCamera camera;
	protected Graphics graphics;
	protected Assets assets = null;
	private boolean keepAspectRatio = false;
	
	public AbstractScreen(AbstractGame game) {
		this.game = game;
		this.graphics = Gdx.graphics;
		// StretchViewport scales the virtual game size to any window size without keeping the
		// aspect ratio.
		this.stage = new Stage(new StretchViewport(game.getWidth(), game.getHeight()));
		// Input goes to the stage from construction on; hide clears it and show sets it again.
		Gdx.input.setInputProcessor(stage);
		prepareStageAndCamera();
	}
	
	protected void prepareStageAndCamera() {
		this.camera = new OrthographicCamera();
		// Reuses the stage's own batch, cast to SpriteBatch, and gives it the projection of a
		// freshly created camera.
		this.spriteBatch = (SpriteBatch) stage.getBatch();
		spriteBatch.setProjectionMatrix(camera.combined);
	}
	
	protected TextureAtlas getAtlas(String atlas) {
		return assets.getAssetManager().get(atlas, TextureAtlas.class);
	}
	
	protected Actor getActor(String name) {
		// findActor searches the stage's whole actor tree by name and returns null when nothing
		// matches; the typed getters below cast that result, so an actor of another type throws
		// ClassCastException.
		return stage.getRoot().findActor(name);
	}
	
	protected Button getButton(String name) {
		return (Button) getActor(name);
	}
	
	protected Label getLabel(String name) {
		return (Label) getActor(name);
	}
	
	protected Image getImage(String name) {
		return (Image) getActor(name);
	}
	
	protected TextField getTextField(String name) {
		return (TextField) getActor(name);
	}
	
	protected WidgetGroup getGroup(String name) {
		return (WidgetGroup) getActor(name);
	}
	
	@Override
	public void dispose() {
		Gdx.app.log(TAG, getClass().getSimpleName() + " dispose");
		stage.dispose();
	}

	@Override
	public void hide() {
		Gdx.input.setInputProcessor(null);
		Gdx.app.log(TAG, getClass().getSimpleName() + " hide");
	}

	@Override
	public void pause() {
		Gdx.app.log(TAG, getClass().getSimpleName() + " pause");
	}

	@Override
	public void render(float delta) {
		Gdx.gl.glClearColor(0f, 0f, 0f, 0f);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		// Actions are updated before drawing so each frame shows the state for this tick.
		stage.act(Gdx.graphics.getDeltaTime());
		stage.draw();
	}

	@Override
	public void resize(int width, int height) {	
		Gdx.app.log(TAG, getClass().getSimpleName() + " resize");
		// Passing true centres the camera on the virtual area after the viewport is resized.
		stage.getViewport().update(width, height, true);
	}

	@Override
	public void resume() {
		Gdx.app.log(TAG, getClass().getSimpleName() + " resume");
	}

	@Override
	public void show() {
		Gdx.app.log(TAG, getClass().getSimpleName() + " show");
		Gdx.input.setInputProcessor(stage);
	}
	
	public void unloadAssets(){
		// Assets are unloaded under a key equal to this screen's simple class name.
		assets.getAssetLoader().unloadAssets(getClass().getSimpleName());
	}

	public Assets getAssets() {
		return assets;
	}

	public abstract void initialize();
}
