/*
 * Runs the game. It holds the Injection of shared services, registers which fonts, textures and
 * atlases belong to each asset group, and swaps screens once their assets are loaded. Asset groups
 * are keyed by a class's simple name. create loads the SOSMasters and SplashScreen groups, and
 * those groups are registered by configureAssetLoader, which is called from initialize. The intro
 * and splash screens load synchronously and replace the current screen through setScreen. The
 * single-player, multiplayer, online, help and settings screens are built inside asset loader
 * callbacks and pushed with addScreen.
 */
package com.ixletia.mobile.core;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.ixletia.mobile.core.gpgs.model.GameData;
import com.ixletia.mobile.core.lib.widgets.AbstractGame;
import com.ixletia.mobile.core.lib.widgets.AssetLoader;
import com.ixletia.mobile.core.lib.widgets.AssetLoaderListener;
import com.ixletia.mobile.core.ui.screen.HelpScreen;
import com.ixletia.mobile.core.ui.screen.IntroScreen;
import com.ixletia.mobile.core.ui.screen.MultiPlayerGameScreen;
import com.ixletia.mobile.core.ui.screen.OnlineGameScreen;
import com.ixletia.mobile.core.ui.screen.SettingsScreen;
import com.ixletia.mobile.core.ui.screen.SinglePlayerGameScreen;
import com.ixletia.mobile.core.ui.screen.SplashScreen;
import com.ixletia.mobile.core.ui.widget.LoadingWidget;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SOSMasters extends AbstractGame {

    /**
     * Candidate resolutions handed to Assets; only 480x800 is listed.
     */
    private List<Vector2> supportedResolutions;
    /**
     * width and height hold the resolution Assets selected, not the size passed to initialize, and
     * getWidth and getHeight return them.
     */
    private int width;
    private int height;
    private Injection injection;
    /**
     * Built at the end of create, so showLoadingWidget and hideLoadingWidget need create to have
     * run.
     */
    private LoadingWidget loadingWidget;

    public SOSMasters(Injection injection) {
        super();
        this.injection = injection;
    }
    
    @Override
    public void create() {
        super.create();
        injection.getLog().d("SOSMasters game is created.");


        // Catching the back key keeps the platform from handling it, leaving it to the screens.
        Gdx.input.setCatchBackKey(true);

        // The common fonts load synchronously before any screen is built, so the splash screen can
        // use them immediately.
        loadCommonAssets();

        //SPLASH screen assets are loaded synchronously.
        injection.getAssets().getAssetLoader().loadAssetsSync(SplashScreen.class.getSimpleName());
        SplashScreen screen = new SplashScreen(this);
        screen.initialize();
        setScreen(screen);
        //Catch back keys.
        Gdx.input.setCatchBackKey(true);

        // The locale is applied after the splash screen is set, and the LoadingWidget is then
        // built with the same localization manager.
        initializeLanguageManager();
        loadingWidget = new LoadingWidget(injection.getAssets(), injection.getLocalizationManager());
    }

    /**
     * Passes the raw size to AbstractGame, then resolves the working resolution, the default font
     * and the asset groups.
     */
    public void initialize(int width, int height) {
        super.initialize(width, height, injection.getLocalizationManager() );

        injection.getLog().d("width : " + width );
        injection.getLog().d("height : " + height );

        // From here on, getWidth and getHeight report the selected resolution rather than these
        // parameters.
        prepareScreenResolution(width, height);

        setLocalizationManager(injection.getLocalizationManager());

        injection.getAssets().setDefaultFontName(Constants.SONG_FOR_JENNIFER_32);
        configureAssetLoader(injection.getAssets().getAssetLoader());


        injection.getLog().d("SOSMasters initialized!");

    }

    public void playButtonSound() {
        getInjection().getAudioManager().playButtonSound();
    }

    /**
     * The SOSMasters group holds the six fonts that loadCommonAssets loads, and the SplashScreen
     * group holds three textures. Each other screen group holds one atlas. switchScreen and the
     * other switch methods look groups up by the same getSimpleName strings, so renaming a screen
     * class renames its group on both sides.
     */
    private void configureAssetLoader(AssetLoader assetLoader) {
        assetLoader.addAssetConfiguration(SOSMasters.class.getSimpleName(), Constants.COLORED_CRAYONS_42, BitmapFont.class);
        assetLoader.addAssetConfiguration(SOSMasters.class.getSimpleName(), Constants.COLORED_CRAYONS_48, BitmapFont.class);
        assetLoader.addAssetConfiguration(SOSMasters.class.getSimpleName(), Constants.BAUHAUS_93, BitmapFont.class);
        assetLoader.addAssetConfiguration(SOSMasters.class.getSimpleName(), Constants.SONG_FOR_JENNIFER_32, BitmapFont.class);
        assetLoader.addAssetConfiguration(SOSMasters.class.getSimpleName(), Constants.ROBOTO_MEDIUM_24, BitmapFont.class);
        assetLoader.addAssetConfiguration(SOSMasters.class.getSimpleName(), Constants.ROBOTO_MEDIUM_20, BitmapFont.class);

        assetLoader.addAssetConfiguration(SplashScreen.class.getSimpleName(), "BG.png" , Texture.class);
        assetLoader.addAssetConfiguration(SplashScreen.class.getSimpleName(), "Gasos_Sise.png" , Texture.class);
        assetLoader.addAssetConfiguration(SplashScreen.class.getSimpleName(), "Gasos_Logo.png" , Texture.class);


        assetLoader.addAssetConfiguration(IntroScreen.class.getSimpleName(), Constants.INTRO_ATLAS , TextureAtlas.class);
        // The three game screens share GameScreen.atlas but register it under separate group
        // names, one per screen class.
        assetLoader.addAssetConfiguration(SinglePlayerGameScreen.class.getSimpleName(), Constants.PLAY_ATLAS , TextureAtlas.class);
        assetLoader.addAssetConfiguration(MultiPlayerGameScreen.class.getSimpleName(), Constants.PLAY_ATLAS , TextureAtlas.class);
        assetLoader.addAssetConfiguration(OnlineGameScreen.class.getSimpleName(), Constants.PLAY_ATLAS , TextureAtlas.class);
        assetLoader.addAssetConfiguration(SettingsScreen.class.getSimpleName(), Constants.SETTINGS_ATLAS , TextureAtlas.class);
        assetLoader.addAssetConfiguration(HelpScreen.class.getSimpleName(), Constants.HELP_ATLAS , TextureAtlas.class);
    }

    /**
     * Uses the JVM default locale at the moment create runs.
     */
    private void initializeLanguageManager() {
        Locale locale = Locale.getDefault();
        getLocalizationManager().initialize(locale);
    }

    private void loadCommonAssets() {
        //load all assets which will be used all around the game.
        injection.getAssets().getAssetLoader().loadAssetsSync(SOSMasters.class.getSimpleName());
    }

    /**
     * A new list is built on each call. The chosen Vector2 is cast to int, so any fractional part
     * is dropped.
     */
    private void prepareScreenResolution(int width, int height) {
        supportedResolutions = new ArrayList<Vector2>();
        supportedResolutions.add(new Vector2(480,800));

        injection.getAssets().initialize(width, height, supportedResolutions);

        Vector2 resolution = injection.getAssets().getSelectedResolution();

        this.width = (int) resolution.x;
        this.height = (int) resolution.y;
    }

    /**
     * For SINGLE_PLAY, MULTI_PLAY, HELP and SETTINGS, the call returns at once, and the screen is
     * created, initialized and added only when the loader calls onAssetsLoaded. INTRO switches
     * synchronously. SPLASH and ONLINE_PLAY do nothing here: splash is set in create, and online
     * play goes through switchToOnlineGameScreen with its game data.
     */
    public void switchScreen( ScreenType screenType) {
        switch( screenType ){
            case SPLASH:
                //this option will be handled in special way. Ignore it
                break;
            case INTRO:
                switchToIntroScreen();
                break;
            case SINGLE_PLAY:
                injection.getAssets().getAssetLoader().loadAssetsAsync(SinglePlayerGameScreen.class.getSimpleName(), new AssetLoaderListener() {
                    @Override
                    public void onAssetsLoaded() {
                        SinglePlayerGameScreen gameScreen = new SinglePlayerGameScreen(SOSMasters.this);
                        gameScreen.initialize();
                        addScreen(gameScreen);
                    }
                });
                break;
            case ONLINE_PLAY:
                //Online games needs a special screen switch.
                break;
            case MULTI_PLAY:
                injection.getAssets().getAssetLoader().loadAssetsAsync(MultiPlayerGameScreen.class.getSimpleName(), new AssetLoaderListener() {
                    @Override
                    public void onAssetsLoaded() {
                        MultiPlayerGameScreen gameScreen = new MultiPlayerGameScreen(SOSMasters.this);
                        gameScreen.initialize();
                        addScreen(gameScreen);
                    }
                });
                break;
            case HELP:
                injection.getAssets().getAssetLoader().loadAssetsAsync(HelpScreen.class.getSimpleName(), new AssetLoaderListener() {
                    @Override
                    public void onAssetsLoaded() {
                        HelpScreen helpScreen = new HelpScreen( SOSMasters.this );
                        helpScreen.initialize();

                        addScreen(helpScreen);
                    }
                });
                break;
            case SETTINGS:
                injection.getAssets().getAssetLoader().loadAssetsAsync(SettingsScreen.class.getSimpleName(), new AssetLoaderListener() {
                    @Override
                    public void onAssetsLoaded() {
                        SettingsScreen settingsScreen = new SettingsScreen(SOSMasters.this);
                        settingsScreen.initialize();
                        addScreen(settingsScreen);
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * gameData is set before initialize, so it is available while the screen sets itself up. It is
     * final so that the anonymous listener can capture it.
     */
    public void switchToOnlineGameScreen(final GameData gameData) {
        injection.getAssets().getAssetLoader().loadAssetsAsync(OnlineGameScreen.class.getSimpleName(), new AssetLoaderListener() {
            @Override
            public void onAssetsLoaded() {
                OnlineGameScreen gameScreen = new OnlineGameScreen(SOSMasters.this);
                gameScreen.setGameData(gameData);
                gameScreen.initialize();
                addScreen(gameScreen);
            }
        });
    }

    /**
     * Blocks while the intro atlas loads, then replaces the current screen with setScreen rather
     * than addScreen and returns the new screen to the caller.
     */
    public IntroScreen switchToIntroScreen() {
        injection.getAssets().getAssetLoader().loadAssetsSync(IntroScreen.class.getSimpleName());
        IntroScreen introScreen = new IntroScreen( SOSMasters.this );
        introScreen.initialize();
        setScreen(introScreen);
        return introScreen;
    }

    @Override
    public int getWidth(){
        return width;
    }

    @Override
    public int getHeight(){
        return height;
    }

    public List<Vector2> getSupportedResolutions() {
        return supportedResolutions;
    }

    public Injection getInjection() {
        return injection;
    }

    /**
     * Replacing the injection does not rebuild loadingWidget, which keeps the Assets and
     * localization manager it was built with in create.
     */
    public void setInjection(Injection injection) {
        this.injection = injection;
    }

    public enum ScreenType {
        SPLASH, INTRO, SINGLE_PLAY, MULTI_PLAY, ONLINE_PLAY, HELP, SETTINGS
    }

    @Override
    public void render() {
        super.render();
    }

    /**
     * Both methods delegate to the LoadingWidget made in create, passing the group to attach to or
     * remove from.
     */
    public void showLoadingWidget(final Group root) {
        loadingWidget.showLoadingWidget(root);
    }

    public void hideLoadingWidget(final Group root) {
        loadingWidget.hideLoadingWidget(root);
    }
}
