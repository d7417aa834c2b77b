/*
 * Plays a whole single-player game against the beginner AI by tapping the stage. Each move is
 * chosen with BoardUtils and PossibleMovesList from the screen's private board, which is read by
 * reflection. The test checks that the first scoring move raises the score and leaves a yellow
 * line, and that the game-over popup matching the final scores appears. It also checks that the
 * completed-game count and the signed-in high score are updated, and that restart clears both
 * scores and all but at most one cell.
 */
package com.ixletia.mobile.core.ui.screen;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.ixletia.mobile.core.Constants;
import com.ixletia.mobile.core.RunningGame;
import com.ixletia.mobile.core.SOSMasters;
import com.ixletia.mobile.core.ai.SosAI;
import com.ixletia.mobile.core.model.ChalkBoardModel;
import com.ixletia.mobile.core.model.MoveModel;
import com.ixletia.mobile.core.model.MoveModel.Move;
import com.ixletia.mobile.core.model.PossibleMovesList;
import com.ixletia.mobile.core.util.BoardUtils;

import org.junit.Test;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class SinglePlayerGameTest {

    /**
     * Looks only at fields declared on the owner's own class, so a field inherited from a
     * superclass throws NoSuchFieldException.
     */
    private static Object field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    private static String text(String name) throws Exception {
        return RunningGame.call(() -> {
            Actor actor = RunningGame.find(name);
            // Reads both Label and TextButton texts; any other actor type throws
            // ClassCastException.
            return "" + (actor instanceof Label ? ((Label) actor).getText() : ((TextButton) actor).getText());
        });
    }

    @Test
    public void aGameAgainstTheBeginnerEndsInTheRightPopupAndIsCounted() throws Exception {
        final SOSMasters game = RunningGame.start();
        RunningGame.click("googleSignIn");
        RunningGame.click("singlePlayer");
        RunningGame.waitFor(() -> game.getScreen() instanceof SinglePlayerGameScreen);
        final ChalkBoardModel chalkBoard = (ChalkBoardModel) field(game.getScreen(), "chalkBoard");
        // The AI opens the first game; once it has played, picking a level starts over with the player.
        RunningGame.waitFor(chalkBoard::isMyTurn);
        RunningGame.click("beginnerButton");
        assertEquals("3", text("pointsToWin"));

        // The player takes every SOS and otherwise plays safe, tapping the cell's centre.
        final Actor shade = RunningGame.call(() -> RunningGame.find("popupTransparentBG"));
        boolean lineSeen = false;
        while (true) {
            RunningGame.waitFor(() -> chalkBoard.isMyTurn() || shade.isVisible());
            // The board is read inside call on the game's side. The shade is checked only after
            // the read, so a game that ended during the wait breaks the loop instead of picking a
            // move.
            Move[][] board = RunningGame.call(() -> BoardUtils.getCloneBoard((Move[][]) field(chalkBoard, "board")));
            if (RunningGame.call(shade::isVisible)) {
                break;
            }
            PossibleMovesList moves = BoardUtils.getPossibleMovesList(board);
            // Takes a scoring move whenever one exists, otherwise a neutral move picked at MASTER
            // level. A null result skips this round and waits for the turn again.
            MoveModel move = moves.hasHitMove() ? moves.popRandomHitMove()
                    : moves.popRandomNeutralPriorMove(board, SosAI.AILevel.MASTER);
            if (move == null) {
                continue;
            }
            String before = text("myScoreButton");
            RunningGame.click(move.getMove() == Move.S ? "sSelection" : "oSelection");
            // Cell indices 2 to 8 map to x 60 to 420 and y 640 down to 280. For example, cell (5,
            // 3) is tapped at (240, 580).
            RunningGame.tap(60 + 60 * (move.getXIndex() - 2), 640 - 60 * (move.getYIndex() - 2));
            // Only the first hit is checked, so later hits skip the score comparison and the line
            // wait.
            if (move.getMoveType() == MoveModel.MoveType.HIT && !lineSeen) {
                lineSeen = true;
                assertTrue(Integer.parseInt(text("myScoreButton")) > Integer.parseInt(before));
                // The line is expected to sit just below the shade among root's children. indexOf
                // with true compares by reference.
                Actor line = RunningGame.call(() -> {
                    Group root = (Group) RunningGame.find("root");
                    return root.getChildren().get(root.getChildren().indexOf(shade, true) - 1);
                });
                // Waits for the line's actions to finish so that its final colour is the one read.
                RunningGame.waitFor(() -> !line.hasActions());
                assertEquals(Color.valueOf("ffff00"), line.getColor());
            }
        }
        int mine = Integer.parseInt(text("myScoreButton"));
        int ai = Integer.parseInt(text("opponentScoreButton"));
        // For example, final scores of 5 to 3 choose gameOverWinPopup, and 3 to 3 choose
        // gameOverDrawPopup.
        final String popup = mine > ai ? "gameOverWinPopup" : ai > mine ? "gameOverLosePopup" : "gameOverDrawPopup";
        RunningGame.waitFor(() -> RunningGame.find(popup).getX() == 0);
        assertEquals(1, (int) RunningGame.call(() -> game.getInjection().getPreferences().getInt(Constants.COMPLETED_GAME_COUNT, 0)));
        // A win while signed in adds the beginner's 3 points, shown in the popup.
        assertEquals(mine > ai ? 3 : 0, game.getInjection().getLeaderboardManager().getCurrentHighScore());
        if (mine > ai) {
            assertEquals("3", text("totalPoints"));
        }

        // The button name is derived from the popup name: gameOverWinPopup becomes
        // continueButtonWin.
        RunningGame.click(popup.replace("gameOver", "continueButton").replace("Popup", ""));
        RunningGame.waitFor(() -> RunningGame.find(popup).getX() == -480 && !shade.isVisible());
        RunningGame.click("restartButton");
        // Both scores are concatenated, so "00" means each one reads 0.
        assertEquals("00", text("myScoreButton") + text("opponentScoreButton"));
        int filled = RunningGame.call(() -> {
            int count = 0;
            for (Move[] column : (Move[][]) field(chalkBoard, "board")) {
                for (Move cell : column) {
                    count += cell == Move.S || cell == Move.O ? 1 : 0;
                }
            }
            return count;
        });
        assertTrue(filled <= 1);
    }
}
