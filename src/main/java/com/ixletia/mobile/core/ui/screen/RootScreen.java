package com.ixletia.mobile.core.ui.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.ixletia.mobile.core.SOSMasters;
import com.ixletia.mobile.core.lib.gaming.Logger;
import com.ixletia.mobile.core.lib.widgets.AbstractGame;
import com.ixletia.mobile.core.lib.widgets.LayoutScreen;

/**
 * Base for every screen. It takes the shared assets and log from the game's injection, updates the
 * asset manager every frame and handles the back key.
 */
public abstract class RootScreen extends LayoutScreen {

    /**
     * Reference to the game
     */
    protected SOSMasters sosMasters;

    /**
     * Logger
     */
    protected Logger log;

    /**
     * Asset manager of the asset loader, updated on every render
     */
    private AssetManager assetManager;

    /**
     * Constructor, initiates and sets assets
     *
     * @param game    Original game
     */
    public RootScreen(AbstractGame game) {
        // The game passed in must be a SOSMasters, or these casts throw ClassCastException.
        super(game, ((SOSMasters)game).getInjection().getAssets());
        this.sosMasters = (SOSMasters) game;
        this.assets = this.sosMasters.getInjection().getAssets();
        this.log = this.sosMasters.getInjection().getLog();
        this.assetManager = assets.getAssetLoader().getAssetManager();
    }

    /**
     * Method to initialize components
     */
    @Override
    public void initialize() {
        super.initialize();
        // Setting rootPane size according to screen resolution
        Actor rootPane = this.stage.getRoot().getChildren().get(0);
        // The first child of the stage root is taken as the root pane, so the stage must already
        // have at least one actor here.
        rootPane.setSize(stage.getWidth(), stage.getHeight());

        this.stage.addListener(new InputListener() {
            @Override
            public boolean keyDown(InputEvent event, int keycode) {
                if (keycode == Input.Keys.BACK) {
                    // This asks the screen currently shown, not necessarily this one, so whatever
                    // screen is active must also be a RootScreen.
                    boolean handled = ((RootScreen)sosMasters.getScreen()).handleBackButton();
                    if (!handled) {
                        // The switch is deferred to the next frame so the screen is not replaced
                        // while the stage is still dispatching this event.
                        Gdx.app.postRunnable(new Runnable() {
                            public void run() {
                                if (sosMasters.getNumberScreens() > 1) {
                                    sosMasters.backToPreviousScreen();
                                } else {
                                    Gdx.app.exit();
                                }
                            }
                        });
                    }
                }
                // Every key event is reported as handled, not only BACK.
                return true;
            }
        });
    }

    /**
     * Method to move target passed actor in the stack in most first actor
     *
     * @param actor Target actor
     */
    public void putOnTop(Actor actor) {
        // setZIndex moves an index past the last child to the end, so size + 1 always draws the
        // actor last, on top.
        int zIndex = actor.getParent().getChildren().size + 1;
        actor.setZIndex(zIndex);
    }

    /**
     * Method to move target passed actor in the stack in just before the second passed actor
     *
     * @param actor1 Target actor to put before actor2
     * @param actor2 Actor whose parent holds actor1
     */
    public void putActorBefore(Actor actor1, Actor actor2) {
        int zIndex = actor2.getZIndex();
        actor1.setZIndex(actor1.getZIndex() < zIndex ? zIndex - 1 : zIndex);
    }

    /**
     * Run on every tick when screen is being shown
     *
     * @param delta Game time
     */
    @Override
    public void render(float delta) {
        super.render(delta);
        // Calling update each frame advances asynchronous asset loading while the screen is shown.
        this.assetManager.update();
    }

    /**
     * Runs when showing screen
     */
    @Override
    public void show() {
        super.show();
    }

    /**
     * Runs when hiding screen
     */
    @Override
    public void hide() {
        super.hide();
    }

    /**
     * Returns false so the back key goes to the previous screen, or exits when only one screen is
     * left. Override and return true to consume it.
     */
    public boolean handleBackButton() {
        return false;
    }

    /**
     * Method to return this screen type
     */
    public abstract SOSMasters.ScreenType getScreenType();

    /**
     * Method to remove every listener on actor except the first one
     */
    protected void removeListenersSafely(Actor actor) {
        // Keeps only the first listener. With 3 listeners the loop removes 2, always from the end.
        // With none, the count is -1 and nothing runs.
        int listenerCount = actor.getListeners().size - 1;
        for (int i = 0; i < listenerCount; i++) {
            actor.getListeners().removeIndex(actor.getListeners().size - 1);
        }
    }

}
