package com.ixletia.mobile.core.ui.widget;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.ixletia.mobile.core.Constants;
import com.ixletia.mobile.core.lib.widgets.Assets;
import com.ixletia.mobile.core.lib.widgets.CustomWidgetModel;
import com.ixletia.mobile.core.lib.widgets.IWidget;
import com.ixletia.mobile.core.model.SosLine;

import java.util.ArrayList;
import java.util.List;

/**
 * This class holds the 'SosLine's for use.
 * @see IWidget
 * @see WidgetGroup
 */
public class SosLinesWidget extends WidgetGroup implements IWidget{
    /**
     * Pixel offset subtracted from the x of a line's from point when placing its image.
     */
    private static float LINE_X_OFFSET = 27.0f;

    /**
     * Image lines on stage.
     */
    private List<Image> lines;

    /**
     * Ref to target stage.
     */
    private Group refGroup;

    /**
     * Actor the line images are placed before.
     */
    private Actor beforeActor;

    /**
     * The color will be used for line of player 1.
     */
    private Color player1Color = Color.YELLOW;

    /**
     * The color will be used for line of player 2.
     */
    private Color player2Color = Color.WHITE;

    /**
     * Game assets
     */
    private Assets assets;

    /**
     * Constructor, initializes line holder.
     */
    public SosLinesWidget() {
        // Constructor. initialize must be called before lines are added or cleared.
        this.lines = new ArrayList<>();
    }

    /**
     * This method provide name for this Object
     * that will be used on {@link WidgetGroup}.
     *
     * @param attributeMap data for widget
     * @see IWidget
     */
    @Override
    public void build(CustomWidgetModel attributeMap, Assets assets) {
        this.assets = assets;
        // Assets are stored here, so build must run before any line is added.
        setName(attributeMap.get("name"));
    }

    /**
     * This method sets line colors.
     *
     * @param player1Color color for lines of player 1
     * @param player2Color color for lines of player 2
     */
    public void setLineColors(Color player1Color, Color player2Color) {
        // New colours apply only to lines added afterwards. Existing images keep their colour.
        this.player1Color = player1Color;
        this.player2Color = player2Color;
    }

    /**
     * This method set references to main stage for use.
     *
     * @param refGroup   main group which these lines added
     * @param beforeActor target actor that is seen on screen above all.
     */
    public void initialize(Group refGroup, Actor beforeActor) {
        // Line images are inserted into refGroup just below beforeActor, so beforeActor stays
        // drawn above every line.
        this.refGroup = refGroup;
        this.beforeActor = beforeActor;
    }

    /**
     * This method add lines for player 1.
     *
     * @param sosLines lines which will be added to stage
     */
    public void addSosLinesForPlayer1(List<SosLine> sosLines) {
        addSosLineToStage(sosLines, player1Color);
    }

    /**
     * This method add lines for player 2.
     *
     * @param sosLines lines which will be added to stage
     */
    public void addSosLinesForPlayer2(List<SosLine> sosLines) {
        addSosLineToStage(sosLines, player2Color);
    }

    /**
     * This method provide addition operation for sosLines
     *
     * @param sosLines 'SosLine' objects
     * @param color color of added line
     */
    private void addSosLineToStage(List<SosLine> sosLines, Color color) {
        for (SosLine sosLine : sosLines) {
            // The difference is from minus to. Its zero or sign chooses the orientation and which
            // way the image is shifted.
            float difX = sosLine.getFrom().x - sosLine.getTo().x;
            float difY = sosLine.getFrom().y - sosLine.getTo().y;

            // Randomizes assigning lines
            int subIndex;
            // Each of the three line images is picked with roughly one-third chance: below 0.33,
            // below 0.66, otherwise.
            double roll = Math.random();
            if (roll < 0.33f) {
                subIndex = 1;
            } else if (roll < 0.66f) {
                subIndex = 2;
            } else {
                subIndex = 3;
            }

            // The regions sosLine1 to sosLine3 must exist in GameScreen.atlas.
            Image image = new Image(assets.getAtlas(Constants.PLAY_ATLAS).findRegion("sosLine" + subIndex));
            // The centre origin makes the rotation below, and the scale animation, pivot around
            // the image's middle.
            image.setOrigin(image.getWidth() / 2, image.getHeight() / 2);
            // Every image starts LINE_X_OFFSET to the left of the from point, before the
            // snap offsets.
            image.setPosition(sosLine.getFrom().x - LINE_X_OFFSET, sosLine.getFrom().y);
            image.setColor(color);

            // Vertical
            if (difX == 0) {
                // Snap
                if (difY > 0) {
                    // Example: from (100, 200) to (100, 100) gives difY 100, so the image moves
                    // from (73, 200) to (13, 137) and is then turned 90 degrees about its centre.
                    image.setPosition(image.getX() - 60, image.getY() - 63);
                } else {
                    image.setPosition(image.getX() - 60, image.getY() + 63);
                }
                image.rotateBy(90);
            }
            // Horizontal
            else if (difY == 0) {
                // Snap
                if (difX > 0){
                    // A line drawn right to left shifts back 120, so the image covers the same
                    // span as the matching left-to-right case.
                    image.setPosition(image.getX() - 120, image.getY() - 7);
                } else {
                    image.setPosition(image.getX(), image.getY() - 7);
                }
            }
            // Diagonal
            else {
                // Snap
                image.setScaleX(1.2f);

                // Top Right
                if (difX > 0) {
                    // Top
                    if (difY > 0) {
                        // Diagonals reuse the horizontal x shift and the vertical y shift, with a
                        // rotation of plus or minus 45 degrees depending on the direction.
                        image.setPosition(image.getX() - 120, image.getY() - 63);
                        image.rotateBy(45);
                    }
                    // Bottom
                    else {
                        image.setPosition(image.getX() - 120, image.getY() + 63);
                        image.rotateBy(-45);
                    }
                }
                // Top Left
                else {
                    // Top
                    if (difY > 0) {
                        image.setPosition(image.getX(), image.getY() - 63);
                        image.rotateBy(-45);
                    }
                    // Bottom
                    else {
                        image.setPosition(image.getX(), image.getY() + 63);
                        image.rotateBy(45);
                    }
                }
            }

            refGroup.addActorBefore(beforeActor, image);
            // The images are tracked so that clearLines removes only the lines this widget added.
            lines.add(image);

            // Transform
            image.addAction(Actions.sequence(Actions.fadeOut(0f), Actions.scaleTo(1.2f * image.getScaleX(), 1.2f), Actions.parallel(Actions.fadeIn(0.1f), Actions.scaleTo(image.getScaleX(), 1f, 0.1f))));
        }
    }

    /**
     * This method clear all added lines.
     */
    public void clearLines() {
        // With an empty list nothing is touched. Otherwise refGroup must have been set by
        // initialize.
        for (Image image : lines) {
            refGroup.removeActor(image);
        }
        lines.clear();
    }
}
