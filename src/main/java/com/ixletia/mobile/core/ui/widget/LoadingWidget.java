/*
 * Builds a 480 by 800 group holding a localized loading label whose trailing dots cycle every 0.2
 * seconds, and attaches that group to or detaches it from a caller's group. The constructor
 * creates the label and starts its endless animation. The first showLoadingWidget call loads two
 * background images from the intro atlas, which must be available by then, and slides them under
 * the label; later calls reuse them. Hiding only detaches the group, so the same instance can be
 * shown again.
 */
package com.ixletia.mobile.core.ui.widget;

import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.utils.Align;
import com.ixletia.mobile.core.Constants;
import com.ixletia.mobile.core.lib.gaming.LocalizationManager;
import com.ixletia.mobile.core.lib.widgets.Assets;

/**
 * This class is responsible for showing an animated loading text over a background.
 */
public class LoadingWidget {
    /**
     * Transparent background for actors.
     */
    private Image transparentBackground;

    /**
     * Loading background.
     */
    private Image loadingBackground;

    /**
     * Loading label.
     */
    private Label loadingLabel;

    /**
     * Parent group which loading widget combined.
     */
    private WidgetGroup group;

    /**
     * Game assets
     */
    private Assets assets;
    /**
     * This constructor is responsible for assigning properties to group.
     *
     * @param localizationManager for language
     */
    public LoadingWidget(Assets assets, LocalizationManager localizationManager) {
        this.assets = assets;
        group = new WidgetGroup();
        group.setWidth(480);
        group.setHeight(800);
        loadingLabel = new Label(localizationManager.getString("Loading"),
                new Label.LabelStyle(assets.getFont(Constants.COLORED_CRAYONS_48),
                        Color.WHITE));
        loadingLabel.setWidth(480);
        loadingLabel.setAlignment(Align.left);
        // Centers the starting text on x = 240 by measuring its rendered width, so a 200 pixel
        // wide text starts at 140; left alignment makes the added dots grow rightward without
        // moving the word.
        loadingLabel.setPosition(240.0f - new GlyphLayout(loadingLabel.getStyle().font, loadingLabel.getText()).width / 2, 400);
        group.addActor(loadingLabel);
        // Creates an infinite animation during loading.
        loadingLabel.addAction(
                Actions.forever(
                        Actions.sequence(
                                Actions.delay(0.2f),
                                Actions.run(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The branches test the longest run first because "..."
                                        // also contains ".." and "."; the text steps Loading,
                                        // Loading., Loading.., Loading..., then back to Loading.
                                        String text = loadingLabel.getText().toString();
                                        if (text.contains("...")) {
                                            text = text.replace("...", "");
                                        } else if (text.contains("..")) {
                                            text = text.replace("..", "...");
                                        } else if (text.contains(".")) {
                                            text = text.replace(".", "..");
                                        } else {
                                            text += ".";
                                        }
                                        loadingLabel.setText(text);
                                    }
                                })
                        )
                )
        );
    }

    /**
     * This method is responsible show loading model.
     *
     * @param refGroup parent group
     */
    public void showLoadingWidget(Group refGroup) {
        // The null check builds each background once, so repeated show calls add no duplicate
        // images.
        if (this.transparentBackground == null) {
            this.transparentBackground = new Image(assets.getAtlas(Constants.INTRO_ATLAS).findRegion("transparentBG"));
            this.transparentBackground.setWidth(520);
            this.transparentBackground.setHeight(800);
            this.transparentBackground.setPosition(0, 0);
            // Inserting directly before the label makes the background draw underneath it.
            this.group.addActorBefore(loadingLabel, transparentBackground);
        }
        if (this.loadingBackground == null) {
            this.loadingBackground = new Image(assets.getAtlas(Constants.INTRO_ATLAS).findRegion("loadingBack"));
            this.loadingBackground.setPosition(0, 370);
            // Also inserted just before the label, so this image draws above the transparent
            // background but below the text.
            this.group.addActorBefore(loadingLabel, loadingBackground);
        }
        // A scene2d actor has one parent, so adding the group here takes it out of any group it
        // was in before.
        refGroup.addActor(group);
    }

    /**
     * This method is responsible hide loading model.
     *
     * @param refGroup parent group
     */
    public void hideLoadingWidget(Group refGroup) {
        refGroup.removeActor(group);
    }
}
