package com.ixletia.mobile.core.ui.screen;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.ixletia.mobile.core.SOSMasters;
import com.ixletia.mobile.core.lib.widgets.AbstractGame;

public class SplashScreen extends RootScreen {
    /**
     * Main logo holder
     */
    private Image logo;

    /**
     * Main logo text holder
     */
    private Image logoText;

    /**
     * Constructor, initiates game instance and calls super class
     *
     * @param game game instance
     */
    public SplashScreen(AbstractGame game) {
        super(game);
    }

    /**
     * Method to initialize components
     */
    @Override
    public void initialize() {
        super.initialize();
        this.logo = getImage("logo");
        // The origin is at the bottom centre, so the later rotation pivots around the logo's base.
        this.logo.setOrigin(logo.getWidth() / 2, 0);
        // fadeOut(0) hides the logo at once, so the 0.8s fade-in starts from invisible.
        this.logo.addAction(Actions.sequence(Actions.fadeOut(0f), Actions.fadeIn(0.8f), Actions.rotateTo(-13f, 0.6f, Interpolation.elasticOut)));
        this.logoText = getImage("logoText");
        // This sequence lasts 0.8s plus 1s. Its end, not the logo's 1.4s sequence, decides when
        // the splash screen leaves.
        this.logoText.addAction(Actions.sequence(Actions.fadeOut(0f), Actions.fadeIn(0.8f), Actions.delay(1f)));
        //Initialize sound files
        this.sosMasters.getInjection().getAudioManager().initialize();
    }

    /**
     * Method to return this screen type
     */
    @Override
    public SOSMasters.ScreenType getScreenType() {
        return SOSMasters.ScreenType.SPLASH;
    }

    /**
     * Run on every tick when screen is being shown
     *
     * @param delta Game time
     */
    @Override
    public void render(float delta) {
        super.render(delta);
        // Once logoText has no actions left, about 1.8s after initialize, the game moves to the
        // intro screen.
        if (logoText.getActions().size == 0) {
            this.sosMasters.switchScreen(SOSMasters.ScreenType.INTRO);
        }
    }
}
