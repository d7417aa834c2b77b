/*
 * Drives ChalkBoardModel on the board from BoardUtilsTest.layoutBoard and records, through its
 * listener, every UI move, its snapped position and each game-over call. The listener calls
 * checkGameOverCondition right after each UI move, so game-over detection happens inside the
 * move's callback. The tap helper turns a board row and column into a point, and the model reports
 * the cell it lands in. The tests check move types for SOS lines in all eight directions and that
 * game over fires once, when the last cell is filled.
 */
package com.ixletia.mobile.core.model;

import com.badlogic.gdx.math.Vector2;
import com.ixletia.mobile.core.model.MoveModel.Move;
import com.ixletia.mobile.core.model.MoveModel.MoveType;
import com.ixletia.mobile.core.util.BoardUtilsTest;

import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class ChalkBoardModelTest {

    /**
     * JUnit builds a new test instance per test method, so the model, the lists and the counter
     * start fresh each time.
     */
    private final ChalkBoardModel model = new ChalkBoardModel();
    private final List<MoveModel> moves = new ArrayList<MoveModel>();
    private final List<Vector2> positions = new ArrayList<Vector2>();
    private int gameOvers;

    @Before
    public void setUp() {
        model.initialize(BoardUtilsTest.layoutBoard());
        model.setListener(new ChalkBoardModel.ChalkBoardListener() {
            @Override
            public void uIMoveApplied(Vector2 position, MoveModel move, List<SosLine> sosLines) {
                moves.add(move);
                positions.add(position);
                // As every game screen does after drawing the move.
                model.checkGameOverCondition();
            }

            @Override
            public void gameOver() {
                gameOvers++;
            }

            @Override
            public void aIMoveApplied(MoveModel move) {
            }

            @Override
            public void aITurnCompleted() {
            }
        });
    }

    /**
     * Row r, column c maps to the point (60 + 60c, 640 - 60r). For example, row 0, column 2 gives
     * (180, 640), which the model reports as the cell at (152, 612) with x index 4 and y index 2.
     */
    private void tap(Move letter, int row, int col) {
        model.applyUIMove(letter, new Vector2(60 + 60 * col, 640 - 60 * row));
    }

    private MoveType lastType() {
        return moves.get(moves.size() - 1).getMoveType();
    }

    @Test
    public void aTappedEmptyCellTakesTheLetterAndClosingAnSosInAnyDirectionIsAHit() {
        tap(Move.S, 0, 2);
        assertEquals(new Vector2(152, 612), positions.get(0));
        assertEquals(Move.S, moves.get(0).getMove());
        assertEquals(4, moves.get(0).getXIndex());
        assertEquals(2, moves.get(0).getYIndex());
        // The cell is already taken, so the second tap reports nothing and the list keeps one
        // move.
        tap(Move.O, 0, 2);
        assertEquals(1, moves.size());

        // Visits the eight neighbour directions around the centre cell (3, 3), skipping dr = dc =
        // 0.
        for (int dr = -1; dr <= 1; dr++) {
            for (int dc = -1; dc <= 1; dc++) {
                if (dr == 0 && dc == 0) {
                    continue;
                }
                model.initialize(BoardUtilsTest.layoutBoard());
                // Closing from the end: with dr = -1 and dc = 1, S goes at (1, 5), then O at (2,
                // 4), then S at (3, 3). These are expected as NEUTRAL, FAIL and then HIT.
                tap(Move.S, 3 + 2 * dr, 3 + 2 * dc);
                assertEquals(MoveType.NEUTRAL, lastType());
                tap(Move.O, 3 + dr, 3 + dc);
                assertEquals(MoveType.FAIL, lastType());
                tap(Move.S, 3, 3);
                assertEquals(MoveType.HIT, lastType());

                model.initialize(BoardUtilsTest.layoutBoard());
                // Closing from the middle: with dr = 0 and dc = 1, S goes at (3, 4) and (3, 2),
                // then O at (3, 3) completes the line.
                tap(Move.S, 3 + dr, 3 + dc);
                tap(Move.S, 3 - dr, 3 - dc);
                tap(Move.O, 3, 3);
                assertEquals(MoveType.HIT, lastType());
            }
        }
        // Each reinitialised board is only partly filled, so no game over may have fired.
        assertEquals(0, gameOvers);
    }

    @Test
    public void theGameIsOverOnceWhenTheLastCellIsFilledAlsoByARandomMove() {
        // 48 random moves leave exactly one of the 49 cells free, so the game is not yet over.
        for (int i = 0; i < 48; i++) {
            model.applyRandomMove();
        }
        assertEquals(0, gameOvers);
        assertFalse(model.isGameOver());
        model.applyRandomMove();
        assertEquals(1, gameOvers);
        assertTrue(model.isGameOver());
        // Reinitialising the board clears the game-over state.
        model.initialize(BoardUtilsTest.layoutBoard());
        assertFalse(model.isGameOver());
    }
}
