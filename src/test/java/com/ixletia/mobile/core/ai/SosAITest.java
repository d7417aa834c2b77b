/*
 * Tests the SOS computer player on boards from BoardUtilsTest. It checks how many planned mistakes
 * each level gets in a 49-move plan, how many SOS one turn may close, how a level picks among
 * moves that are all mistakes, and that the move-drawing thread is a daemon. Most tests build the
 * AI through quietAI and then call playMove or the move lists directly.
 */
package com.ixletia.mobile.core.ai;

import com.ixletia.mobile.core.ai.SosAI.AILevel;
import com.ixletia.mobile.core.model.MoveModel;
import com.ixletia.mobile.core.model.MoveModel.Move;
import com.ixletia.mobile.core.model.MoveModel.MoveType;
import com.ixletia.mobile.core.model.PossibleMoves;
import com.ixletia.mobile.core.model.PossibleMovesList;
import com.ixletia.mobile.core.util.BoardUtils;
import com.ixletia.mobile.core.util.BoardUtilsTest;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class SosAITest {

    /**
     * Returns an AI whose listener ignores moves and whose thread has already been interrupted, so
     * results come only from direct calls.
     */
    private static SosAI quietAI(AILevel level) {
        SosAI ai = SosAI.createAI(level, BoardUtilsTest.layoutBoard());
        ai.setListener(move -> { });
        ai.interruptAIThread();
        return ai;
    }

    /**
     * Counts the cells holding S or O; any other Move value, such as an empty cell, adds zero.
     */
    private static int filled(Move[][] board) {
        int count = 0;
        for (Move[] column : board) {
            for (Move cell : column) {
                count += cell == Move.S || cell == Move.O ? 1 : 0;
            }
        }
        return count;
    }

    @Test
    public void eachLevelPlansItsShareOfMistakesOnlyAfterItsFirstMistakeIndex() {
        // These are the planned FAIL moves per level, indexed by AILevel ordinal, so this array
        // must follow the enum order. The rest of the 49 moves are neutral, for example 49 - 14 =
        // 35 for the first level.
        int[] mistakes = {14, 9, 4, 2, 0};
        for (AILevel level : AILevel.values()) {
            SosAI ai = quietAI(level);
            assertEquals(49, ai.getMoveTypes().size());
            assertEquals(mistakes[level.ordinal()], ai.getFailMoveCount());
            assertEquals(49 - mistakes[level.ordinal()], ai.getNeutralMoveCount());
            int firstFail = ai.getMoveTypes().indexOf(MoveType.FAIL);
            // The -1 case covers a level with no planned mistake, such as the last one with 0.
            assertTrue(firstFail == -1 || firstFail >= level.getFailBeginIndex());
        }
    }

    @Test
    public void aTurnTakesSosUpToTheLevelsCapAndThenPlaysASafeMove() {
        for (AILevel level : Arrays.asList(AILevel.BEGINNER, AILevel.MASTER)) {
            // Three S-O-empty rows, each closed by an S, far enough apart not to meet.
            Move[][] board = BoardUtilsTest.emptyBoard();
            // Rows sit at y = 2, 5 and 8, each with S at x = 2 and O at x = 3, so an S at x = 4
            // closes each row.
            for (int y = 2; y <= 8; y += 3) {
                board[2][y] = Move.S;
                board[3][y] = Move.O;
            }
            quietAI(level).playMove(board);
            int closed = 0;
            for (int y = 2; y <= 8; y += 3) {
                closed += board[4][y] == Move.S ? 1 : 0;
            }
            // BEGINNER stops after two SOS, while MASTER closes all three.
            assertEquals(level == AILevel.BEGINNER ? 2 : 3, closed);
            // The six prepared cells plus the closed rows plus exactly one further move after the
            // last SOS.
            assertEquals(6 + closed + 1, filled(board));
            // The last move hands the opponent no new SOS.
            PossibleMovesList left = BoardUtils.getPossibleMovesList(board);
            // Each row left open still counts as one hit, so more hits than 3 - closed would mean
            // the final move opened a new SOS.
            assertTrue(left.getSMoves().getHitMoves().size() + left.getOMoves().getHitMoves().size() <= 3 - closed);
        }
    }

    @Test
    public void withOnlyMistakesLeftTheMasterPicksTheOneOpeningFewestSosAndOthersAnyOfThem() {
        Move[][] board = BoardUtilsTest.emptyBoard();
        board[2][2] = Move.S;
        // S at (2,4) lets the opponent close S-O-S; O at (8,8) opens nothing.
        MoveModel costly = MoveModel.createMove(Move.S, 2, 4, MoveType.FAIL);
        MoveModel cheap = MoveModel.createMove(Move.O, 8, 8, MoveType.FAIL);
        for (AILevel level : Arrays.asList(AILevel.MASTER, AILevel.HARD)) {
            PossibleMovesList moves = PossibleMovesList.buildPossibleMovesList(
                    PossibleMoves.buildPossibleMoves(new ArrayList<MoveModel>(Arrays.asList(costly)), null, null),
                    PossibleMoves.buildPossibleMoves(new ArrayList<MoveModel>(Arrays.asList(cheap)), null, null));
            MoveModel chosen = moves.popRandomNeutralPriorMove(board, level);
            // MASTER must take the cheap move, while HARD may return either one.
            assertTrue(chosen == cheap || level != AILevel.MASTER && chosen == costly);
        }
        // The board still holds only the S at (2,2), so choosing a move places nothing on it.
        assertEquals(1, filled(board));
    }

    @Test
    public void theMoveThreadDoesNotKeepTheProgramRunning() throws Exception {
        SosAI ai = SosAI.createAI(AILevel.EASY, BoardUtilsTest.layoutBoard());
        // Only live threads named AIMoveDrawerThread are checked; if none exists, the test passes
        // without asserting anything.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().equals("AIMoveDrawerThread") && thread.isAlive()) {
                assertTrue(thread.isDaemon());
            }
        }
        ai.interruptAIThread();
    }
}
