/*
 * Tests BoardUtils on an 11 by 11 grid whose inner 7 by 7 cells, indices 2 to 8, are playable; all
 * other cells are OUT. The layout geometry comes from layoutBoard. The tests check the mapping
 * between stage pixels and cell indices in both directions. They check that an S or an O closing
 * S-O-S in any of the eight directions is a HIT with one SosLine between the right cell centres.
 * They also check how empty cells are sorted into hit, fail and neutral moves for each letter.
 */
package com.ixletia.mobile.core.util;

import com.badlogic.gdx.math.Vector2;
import com.ixletia.mobile.core.model.BoardInfo;
import com.ixletia.mobile.core.model.MoveModel;
import com.ixletia.mobile.core.model.MoveModel.Move;
import com.ixletia.mobile.core.model.MoveModel.MoveType;
import com.ixletia.mobile.core.model.PossibleMoves;
import com.ixletia.mobile.core.model.PossibleMovesList;
import com.ixletia.mobile.core.model.SosLine;

import org.junit.Test;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class BoardUtilsTest {

    /** The layouts' board: boardX=32, boardY=252, moveSize=56, borderSize=4. */
    public static BoardInfo layoutBoard() {
        BoardInfo board = new BoardInfo();
        board.setBoardX(32);
        board.setBoardY(252);
        board.setMoveSize(56);
        board.setBorderSize(4);
        return board;
    }

    /**
     * The array is indexed x first, then y. A ring of OUT two cells wide surrounds the playable
     * area, so the offsets of up to 2 from (5, 5) used below stay inside the array.
     */
    public static Move[][] emptyBoard() {
        Move[][] board = new Move[11][11];
        for (int x = 0; x < 11; x++) {
            for (int y = 0; y < 11; y++) {
                board[x][y] = x >= 2 && x <= 8 && y >= 2 && y <= 8 ? Move.NULL : Move.OUT;
            }
        }
        return board;
    }

    private static Vector2 centre(int x, int y) {
        return BoardUtils.findCenterMovePosition(x, y, layoutBoard());
    }

    @Test
    public void everyCellCentreOnTheStageMapsToItsCellAndBack() {
        BoardInfo info = layoutBoard();
        for (int row = 0; row < 7; row++) {
            for (int col = 0; col < 7; col++) {
                // Cell centres are 60 apart, matching moveSize 56 plus borderSize 4. Column 0 sits
                // at x 60 and row 0 at y 640, and y falls as the row grows. For example, column 3,
                // row 1 is (240, 580) and maps to cell (5, 3).
                Vector2 stage = new Vector2(60 + 60 * col, 640 - 60 * row);
                assertTrue(BoardUtils.isHitOnBoard(stage, info));
                assertEquals(new Vector2(col + 2, row + 2), BoardUtils.convertPixelCoordinatesToBoardPosition(stage, info));
                assertEquals(stage, centre(col + 2, row + 2));
            }
        }
        // x 31 lies just left of boardX 32, and y 669 lies above the top row's centre at 640; both
        // are rejected as off the board.
        assertFalse(BoardUtils.isHitOnBoard(new Vector2(31, 640), info));
        assertFalse(BoardUtils.isHitOnBoard(new Vector2(60, 669), info));
    }

    @Test
    public void anSosIsFoundInEveryDirectionForBothLetters() {
        for (int dx = -1; dx <= 1; dx++) {
            for (int dy = -1; dy <= 1; dy++) {
                if (dx == 0 && dy == 0) {
                    continue;
                }
                // An S at (5,5) closes S-O-S with the far S two cells away in this direction.
                Move[][] board = emptyBoard();
                board[5 + dx][5 + dy] = Move.O;
                board[5 + 2 * dx][5 + 2 * dy] = Move.S;
                assertEquals(MoveType.HIT, typeOf(BoardUtils.getPossibleMovesList(board).getSMoves(), 5, 5));
                board[5][5] = Move.S;
                List<SosLine> lines = BoardUtils.findSosLines(board, MoveModel.createMove(Move.S, 5, 5, MoveType.HIT), layoutBoard());
                assertEquals(1, lines.size());
                // The line runs from the far S to the placed S, and it is HORIZONTAL only when dy
                // is 0. For example, dx 1 and dy -1 put the O at (6, 4) and the far S at (7, 3).
                assertEquals(centre(5 + 2 * dx, 5 + 2 * dy), lines.get(0).getFrom());
                assertEquals(centre(5, 5), lines.get(0).getTo());
                assertEquals(dy == 0, lines.get(0).getLineType() == SosLine.LineType.HORIZONTAL);

                // An O at (5,5) closes S-O-S between the S on either side of it.
                board = emptyBoard();
                board[5 + dx][5 + dy] = Move.S;
                board[5 - dx][5 - dy] = Move.S;
                assertEquals(MoveType.HIT, typeOf(BoardUtils.getPossibleMovesList(board).getOMoves(), 5, 5));
                board[5][5] = Move.O;
                lines = BoardUtils.findSosLines(board, MoveModel.createMove(Move.O, 5, 5, MoveType.HIT), layoutBoard());
                assertEquals(1, lines.size());
                // The order of the two ends is not fixed for an O, so the ends are compared as a
                // set.
                Set<Vector2> ends = new HashSet<Vector2>(Arrays.asList(lines.get(0).getFrom(), lines.get(0).getTo()));
                assertEquals(new HashSet<Vector2>(Arrays.asList(centre(5 + dx, 5 + dy), centre(5 - dx, 5 - dy))), ends);
            }
        }
    }

    @Test
    public void emptyCellsAreSortedIntoHitFailAndNeutralMoves() {
        Move[][] board = emptyBoard();
        board[2][2] = Move.S;
        board[3][2] = Move.O;
        board[4][3] = Move.O;
        PossibleMovesList possible = BoardUtils.getPossibleMovesList(board);
        // S at (4,2) closes S-O-S, which outweighs also leaving S-O-empty downwards.
        assertEquals(MoveType.HIT, typeOf(possible.getSMoves(), 4, 2));
        // S-empty-S and S-O-empty hand the opponent an SOS.
        assertEquals(MoveType.FAIL, typeOf(possible.getSMoves(), 2, 4));
        // O at (2, 3) leaves S at (2, 2), this O, and an empty (2, 4) in a column.
        assertEquals(MoveType.FAIL, typeOf(possible.getOMoves(), 2, 3));
        // O at (3, 3) leaves S at (2, 2), this O, and an empty (4, 4) on the diagonal.
        assertEquals(MoveType.FAIL, typeOf(possible.getOMoves(), 3, 3));
        // (8, 8) has no letter within two cells, so both letters are neutral there.
        assertEquals(MoveType.NEUTRAL, typeOf(possible.getSMoves(), 8, 8));
        assertEquals(MoveType.NEUTRAL, typeOf(possible.getOMoves(), 8, 8));
        // Sorting the moves leaves the board unchanged: the cell found as a HIT is still empty.
        assertEquals(Move.NULL, board[4][2]);
    }

    /**
     * Returns the type of the first list that holds (x, y), checked in MoveType.values() order, or
     * null when no list holds it. Any type other than HIT and FAIL reads the neutral list.
     */
    private static MoveType typeOf(PossibleMoves moves, int x, int y) {
        for (MoveType type : MoveType.values()) {
            List<MoveModel> list = type == MoveType.HIT ? moves.getHitMoves()
                    : type == MoveType.FAIL ? moves.getFailMoves() : moves.getNeutralMoves();
            for (MoveModel move : list) {
                if (move.getXIndex() == x && move.getYIndex() == y) {
                    return type;
                }
            }
        }
        return null;
    }
}
