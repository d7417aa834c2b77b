package com.ixletia.mobile.core.ui.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.ixletia.mobile.core.Constants;
import com.ixletia.mobile.core.SOSMasters;
import com.ixletia.mobile.core.keyboard.SoftKeyboardEventInterface;
import com.ixletia.mobile.core.keyboard.SoftKeyboardEventListener;
import com.ixletia.mobile.core.lib.gaming.PreferencesInterface;
import com.ixletia.mobile.core.model.SettingsModel;

/**
 * Settings screen. The single player's and both multiplayer names and colours are stored in the
 * preferences under the Constants keys, names as they are typed and colours when a swatch is
 * tapped, so they are stored before a game can start. Sound, vibration and game invites are
 * turned on and off through SettingsModel.
 */
public class SettingsScreen extends RootScreen {

    /**
     * Swatch colours, six hex digits with no '#', for the buttons "<prefix>Color0" to
     * "<prefix>Color4". The first is the default colour the game screens use.
     */
    private static final String[] COLORS = {Constants.DEFAULT_PLAYER_COLOR, "ff4040", "40ff40", "40c0ff", "ff9000"};

    private static final String SOUND_TOGGLE = "soundToggle";
    private static final String VIBRATION_TOGGLE = "vibrationToggle";
    private static final String GAME_INVITE_TOGGLE = "gameInviteToggle";

    private PreferencesInterface preferences;
    private SettingsModel settingsModel;
    private WidgetGroup form;

    public SettingsScreen(SOSMasters sosMasters) {
        super(sosMasters);
    }

    @Override
    public SOSMasters.ScreenType getScreenType() {
        return SOSMasters.ScreenType.SETTINGS;
    }

    @Override
    public void initialize() {
        super.initialize();
        preferences = sosMasters.getInjection().getPreferences();
        settingsModel = sosMasters.getInjection().getSettingsModel();
        form = getGroup("form");

        // The same defaults as the game screens show when nothing is stored.
        String defaultPlayerName = game.getLocalizationManager().getString("Player");
        initializePlayer("single", Constants.SINGLE_PLAYER_NAME, Constants.SINGLE_PLAYER_COLOR_CODE, defaultPlayerName);
        initializePlayer("multi1", Constants.MULTI_PLAYER1_NAME, Constants.MULTI_PLAYER1_COLOR_CODE, defaultPlayerName + "-1");
        initializePlayer("multi2", Constants.MULTI_PLAYER2_NAME, Constants.MULTI_PLAYER2_COLOR_CODE, defaultPlayerName + "-2");

        initializeToggle(SOUND_TOGGLE);
        initializeToggle(VIBRATION_TOGGLE);
        initializeToggle(GAME_INVITE_TOGGLE);

        getButton("back").addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                sosMasters.backToPreviousScreen();
                sosMasters.getInjection().getAudioManager().playButtonSound();
            }
        });

        // Null on the desktop, which has no soft keyboard. SosMastersActivity has initialized it.
        SoftKeyboardEventInterface keyboard = sosMasters.getSoftKeyboardEventInterface();
        if (keyboard != null) {
            keyboard.setSoftKeyboardEventListener(new SoftKeyboardEventListener() {
                @Override
                public void softKeyboardOpened(int height) {
                    moveForm(height);
                }

                @Override
                public void softKeyboardClosed(int height) {
                    moveForm(0);
                }
            });
        }
    }

    /**
     * Fills the name field and marks the colour swatch of one player, and stores them on change.
     * An emptied name removes the key, so the games show the default name again.
     */
    private void initializePlayer(String prefix, final String nameKey, final String colorKey, String defaultName) {
        final TextField nameField = getTextField(prefix + "Name");
        nameField.setText(preferences.getString(nameKey, defaultName));
        nameField.setMessageText(defaultName);
        nameField.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                String name = nameField.getText().trim();
                if (name.isEmpty()) {
                    preferences.remove(nameKey);
                } else {
                    preferences.putString(nameKey, name);
                }
            }
        });

        final Image marker = getImage(prefix + "ColorMarker");
        marker.setTouchable(Touchable.disabled);
        marker.setVisible(false);
        String storedColor = preferences.getString(colorKey, Constants.DEFAULT_PLAYER_COLOR);
        for (int i = 0; i < COLORS.length; i++) {
            final Button swatch = getButton(prefix + "Color" + i);
            final String color = COLORS[i];
            // The white swatch frames take the swatch colour as tint.
            swatch.setColor(Color.valueOf(color));
            if (color.equalsIgnoreCase(storedColor)) {
                markSwatch(marker, swatch);
            }
            swatch.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    preferences.putString(colorKey, color);
                    markSwatch(marker, swatch);
                    sosMasters.playButtonSound();
                }
            });
        }
    }

    /**
     * Shows the marker as a 4 unit frame behind the chosen swatch.
     */
    private void markSwatch(Image marker, Button swatch) {
        marker.setBounds(swatch.getX() - 4, swatch.getY() - 4, swatch.getWidth() + 8, swatch.getHeight() + 8);
        marker.setVisible(true);
    }

    private void initializeToggle(final String name) {
        final TextButton toggle = (TextButton) getButton(name);
        showState(toggle, isOn(name));
        toggle.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                setOn(name, !isOn(name));
                showState(toggle, isOn(name));
                sosMasters.playButtonSound();
            }
        });
    }

    private void showState(TextButton toggle, boolean on) {
        toggle.setText(game.getLocalizationManager().getString(on ? "settingsOn" : "settingsOff"));
    }

    private boolean isOn(String name) {
        if (SOUND_TOGGLE.equals(name)) {
            return settingsModel.isSoundOn();
        } else if (VIBRATION_TOGGLE.equals(name)) {
            return settingsModel.isVibrationOn();
        }
        return settingsModel.isGameInviteOn();
    }

    private void setOn(String name, boolean on) {
        if (SOUND_TOGGLE.equals(name)) {
            if (on) {
                settingsModel.turnOnSound();
            } else {
                settingsModel.turnOffSound();
            }
        } else if (VIBRATION_TOGGLE.equals(name)) {
            if (on) {
                settingsModel.turnOnVibration();
            } else {
                settingsModel.turnOffVibration();
            }
        } else if (on) {
            settingsModel.turnOnGameInvite();
        } else {
            settingsModel.turnOffGameInvite();
        }
    }

    /**
     * Keyboard events come from the Android UI thread, so the form moves on the render thread.
     * The keyboard height in screen pixels becomes stage units; 0 puts the form back.
     */
    private void moveForm(final int keyboardHeight) {
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                int screenHeight = Gdx.graphics.getHeight();
                form.setY(screenHeight > 0 ? keyboardHeight * stage.getHeight() / screenHeight : keyboardHeight);
            }
        });
    }

    /**
     * Drops the text field focus and closes the soft keyboard when the screen is left.
     */
    @Override
    public void hide() {
        stage.unfocusAll();
        Gdx.input.setOnscreenKeyboardVisible(false);
        super.hide();
    }
}
