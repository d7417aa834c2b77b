/*
 * Builds a scrolling help page from localized strings and help-atlas images, and hides the ad view
 * while the page is on screen. initialize fills a one-column table, 370 wide, with the rules, a
 * divider, the single-player section, another divider and the multiplayer section, then places the
 * table in a scroll pane. The two label styles made in the constructor are shared by every section
 * builder, so they must exist before initialize runs. show hides the ad view and hide shows it
 * again, and the back button returns to the previous screen.
 */
package com.ixletia.mobile.core.ui.screen;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.ixletia.mobile.core.Constants;
import com.ixletia.mobile.core.SOSMasters;
import com.ixletia.mobile.core.lib.gaming.LocalizationManager;

public class HelpScreen extends RootScreen {

    /**
     * Style for section headings; built once in the constructor and reused by every header label.
     */
    Label.LabelStyle labelStyleHeader;
    /**
     * Style for body text, including the divider line; shared the same way as the header style.
     */
    Label.LabelStyle labelStyleContent;

    public HelpScreen(SOSMasters sosMasters) {
        // The styles are assigned only after the base constructor returns, so they are still null
        // while it runs.
        super(sosMasters);
        labelStyleHeader = new Label.LabelStyle(sosMasters.getInjection().getAssets().getFont(Constants.COLORED_CRAYONS_48), Color.WHITE);
        labelStyleContent = new Label.LabelStyle(sosMasters.getInjection().getAssets().getFont(Constants.SONG_FOR_JENNIFER_32), Color.WHITE);
    }

    @Override
    public void render(float delta) {
        // Only delegates; the screen has no per-frame work of its own.
        super.render(delta);
    }

    /**
     * Every position and size below is a fixed value, so a resize only fits the stage to the window.
     */
    @Override
    public void resize(int width, int height) {
        super.resize(width, height);
    }

    @Override
    public void hide() {
        // Undoes the hideAdView call made in show, so the ad returns once this screen is no longer
        // current.
        sosMasters.getInjection().getAdmobManager().showAdView();
    }

    /**
     * Nothing is saved on pause or restored on resume; the page holds no changing state.
     */
    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public SOSMasters.ScreenType getScreenType() {
        // Fixed type that identifies this screen to the game.
        return SOSMasters.ScreenType.HELP;
    }

    @Override
    public void initialize() {
        // Base setup runs first, before this screen adds its own actors or looks up the back
        // button and label.
        super.initialize();

        Table helpTable = new Table();
        // Matches the scroll pane width and every text cell below, so the text is no wider than
        // the pane.
        helpTable.setWidth(370f);
        helpTable.align(Align.center);
        // Sections are added top to bottom in call order, each starting its own rows, so
        // reordering these calls reorders the page.
        addGameRulesPart(helpTable);
        addHorizontalLine(helpTable);
        addSinglePlayerGame(helpTable);
        addHorizontalLine(helpTable);
        addMultiPlayerGame(helpTable);

        // All five drawables are null, so the pane draws no background and no scroll bars or
        // knobs, only the table.
        ScrollPane scrollPane = new ScrollPane(helpTable, new ScrollPane.ScrollPaneStyle(null, null, null, null, null));
        scrollPane.setSize(370, 350);
        // The pane covers x 55 to 425 and y 150 to 500 in stage units.
        scrollPane.setPosition(55, 150);
        stage.addActor(scrollPane);

        // The actor named back must be a TextButton, or this cast throws a ClassCastException.
        TextButton backButton = (TextButton) getButton("back");
        backButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                sosMasters.backToPreviousScreen();
                sosMasters.getInjection().getAudioManager().playButtonSound();
            }
        });
        // Shrinks the back label's text to 60 percent of its font size.
        getLabel("backLabel").setFontScale(0.6f);
    }

    /**
     * Adds the multiplayer part: heading, text, image multi1, three joined strings, image multi2,
     * then a last paragraph, each in its own row.
     */
    private void addMultiPlayerGame(Table helpTable) {
        LocalizationManager localizationManager = game.getLocalizationManager();
        Label multiplayerHeader = new Label(localizationManager.getString("MultiPlayer"), labelStyleHeader);
        multiplayerHeader.setWidth(370f);
        multiplayerHeader.setAlignment(Align.left);
        multiplayerHeader.setLayoutEnabled(true);
        // Width 370 with wrapping makes long localized text break onto new lines inside the column
        // instead of widening it.
        multiplayerHeader.setWrap(true);
        // Calling row() before each add ends the previous row, keeping the table one column wide
        // with one actor per row.
        helpTable.row();
        helpTable.add(multiplayerHeader).align(Align.left).width(370f);


        // Parts are joined with newlines, so each string starts on its own line within one label.
        Label multiPlayerContent1 = new Label(localizationManager.getString("multiPlayerPart1")
                + "\n" +
                localizationManager.getString("multiPlayerPart2"), labelStyleContent);
        multiPlayerContent1.setWidth(370f);
        multiPlayerContent1.setAlignment(Align.left);
        multiPlayerContent1.setLayoutEnabled(true);
        multiPlayerContent1.setWrap(true);
        helpTable.row();
        helpTable.add(multiPlayerContent1).align(Align.left).width(370f);
        helpTable.row();
        // The image cell gets no width or alignment, so it uses the cell default, which centers it
        // in the column.
        helpTable.add(new Image(sosMasters.getInjection().getAssets().getAtlas(Constants.HELP_ATLAS).findRegion("multi1")));
        // The trailing newline leaves an empty line under this text before the next image.
        Label multiPlayerContent2 = new Label(localizationManager.getString("multiPlayerPart3")
                + "\n" +
                localizationManager.getString("multiPlayerPart4")
                + "\n" +
                localizationManager.getString("multiPlayerPart5")
                + "\n"
                , labelStyleContent);
        multiPlayerContent2.setWidth(370f);
        multiPlayerContent2.setAlignment(Align.left);
        multiPlayerContent2.setLayoutEnabled(true);
        multiPlayerContent2.setWrap(true);
        helpTable.row();
        helpTable.add(multiPlayerContent2).align(Align.left).width(370f);
        helpTable.row();
        helpTable.add(new Image(sosMasters.getInjection().getAssets().getAtlas(Constants.HELP_ATLAS).findRegion("multi2")));
        Label multiPlayerContent3 = new Label(localizationManager.getString("multiPlayerPart6"), labelStyleContent);
        multiPlayerContent3.setWidth(370f);
        multiPlayerContent3.setAlignment(Align.left);
        multiPlayerContent3.setLayoutEnabled(true);
        multiPlayerContent3.setWrap(true);
        helpTable.row();
        helpTable.add(multiPlayerContent3).align(Align.left).width(370f);
    }

    /**
     * Adds the single-player part: heading, then text and image pairs from the help atlas, ending
     * on image single5.
     */
    private void addSinglePlayerGame(Table helpTable) {
        LocalizationManager localizationManager = game.getLocalizationManager();
        Label singlePlayerHeader = new Label(localizationManager.getString("SinglePlayer"), labelStyleHeader);
        singlePlayerHeader.setWidth(370f);
        singlePlayerHeader.setAlignment(Align.left);
        singlePlayerHeader.setLayoutEnabled(true);
        singlePlayerHeader.setWrap(true);
        helpTable.row();
        helpTable.add(singlePlayerHeader).align(Align.left).width(370f);


        // The trailing newline puts an empty line between this text and image single1.
        Label singlePlayerContent1 = new Label(localizationManager.getString("singlePlayerPart1")
                + "\n" +
                localizationManager.getString("singlePlayerPart2")
                + "\n"
                , labelStyleContent);
        singlePlayerContent1.setWidth(370f);
        singlePlayerContent1.setAlignment(Align.left);
        singlePlayerContent1.setLayoutEnabled(true);
        singlePlayerContent1.setWrap(true);
        helpTable.row();
        helpTable.add(singlePlayerContent1).align(Align.left).width(370f);
        helpTable.row();
        helpTable.add(new Image(sosMasters.getInjection().getAssets().getAtlas(Constants.HELP_ATLAS).findRegion("single1")));
        Label singlePlayerContent2 = new Label(localizationManager.getString("singlePlayerPart3"), labelStyleContent);
        singlePlayerContent2.setWidth(370f);
        singlePlayerContent2.setAlignment(Align.left);
        singlePlayerContent2.setLayoutEnabled(true);
        singlePlayerContent2.setWrap(true);
        helpTable.row();
        helpTable.add(singlePlayerContent2).align(Align.left).width(370f);
        // This paragraph follows the previous one in the next row, with no image between them.
        Label singlePlayerContent3 = new Label(localizationManager.getString("singlePlayerPart4"), labelStyleContent);
        singlePlayerContent3.setWidth(370f);
        singlePlayerContent3.setAlignment(Align.left);
        singlePlayerContent3.setLayoutEnabled(true);
        singlePlayerContent3.setWrap(true);
        helpTable.row();
        helpTable.add(singlePlayerContent3).align(Align.left).width(370f);
        helpTable.row();
        helpTable.add(new Image(sosMasters.getInjection().getAssets().getAtlas(Constants.HELP_ATLAS).findRegion("single3")));
        Label singlePlayerContent4 = new Label(
                localizationManager.getString("singlePlayerPart5")
                + "\n" +
                localizationManager.getString("singlePlayerPart6")
                , labelStyleContent);
        singlePlayerContent4.setWidth(370f);
        singlePlayerContent4.setAlignment(Align.left);
        singlePlayerContent4.setLayoutEnabled(true);
        singlePlayerContent4.setWrap(true);
        helpTable.row();
        helpTable.add(singlePlayerContent4).align(Align.left).width(370f);
        helpTable.row();
        helpTable.add(new Image(sosMasters.getInjection().getAssets().getAtlas(Constants.HELP_ATLAS).findRegion("single4")));
        Label singlePlayerContent5 = new Label(localizationManager.getString("singlePlayerPart7"), labelStyleContent);
        singlePlayerContent5.setWidth(370f);
        singlePlayerContent5.setAlignment(Align.left);
        singlePlayerContent5.setLayoutEnabled(true);
        singlePlayerContent5.setWrap(true);
        helpTable.row();
        helpTable.add(singlePlayerContent5).align(Align.left).width(370f);
        helpTable.row();
        helpTable.add(new Image(sosMasters.getInjection().getAssets().getAtlas(Constants.HELP_ATLAS).findRegion("single5")));
    }

    /**
     * Adds one centered divider row; it is called between sections, not after the last one.
     */
    private void addHorizontalLine(Table helpTable) {
        helpTable.row();
        Label horizontalLine = new Label("~ --- o --- ~", labelStyleContent);
        horizontalLine.setWidth(370f);
        horizontalLine.setAlignment(Align.center);
        horizontalLine.setLayoutEnabled(true);
        horizontalLine.setWrap(true);
        // The cell is left-aligned but the label spans the full 370 width, so its own center
        // alignment places the text mid-column.
        helpTable.add(horizontalLine).align(Align.left).width(370f);
    }

    /**
     * Adds the rules heading and one label made of six localized strings, one per line.
     */
    private void addGameRulesPart(Table helpTable) {
        LocalizationManager localizationManager = game.getLocalizationManager();
        Label gameRulesHeader = new Label(localizationManager.getString("gameRulesHeader"), labelStyleHeader);
        gameRulesHeader.setWidth(370f);
        gameRulesHeader.setAlignment(Align.left);
        gameRulesHeader.setLayoutEnabled(true);
        gameRulesHeader.setWrap(true);
        helpTable.row();
        helpTable.add(gameRulesHeader).align(Align.left).width(370f);
        Label rulesContent = new Label(localizationManager.getString("gameRulesPart1")
                + "\n" +
                localizationManager.getString("gameRulesPart2")
                + "\n" +
                localizationManager.getString("gameRulesPart3")
                + "\n" +
                localizationManager.getString("gameRulesPart4")
                + "\n" +
                localizationManager.getString("gameRulesPart5")
                + "\n" +
                localizationManager.getString("gameRulesPart6"), labelStyleContent);
        rulesContent.setWidth(370f);
        rulesContent.setAlignment(Align.left);
        rulesContent.setLayoutEnabled(true);
        rulesContent.setWrap(true);
        helpTable.row();
        helpTable.add(rulesContent).align(Align.left).width(370f);
    }

    @Override
    public void show() {
        super.show();
        // Hidden while the help page shows; hide shows it again.
        sosMasters.getInjection().getAdmobManager().hideAdView();
    }
}
