/*
 * Classifies every empty playable cell by what an S or an O placed there would form, maps board
 * indices to pixel positions and back, and finds the SOS lines a placed letter completes so they
 * can be drawn. The board is indexed board[x][y], with its playable block at indices 2..8, so
 * reads two cells past any playable cell stay inside the margin. The move scans write a trial
 * letter into the caller's board and put Move.NULL back before the next cell. Line ends are placed
 * at cell centres through findCenterMovePosition, which builds on the board-to-pixel conversion.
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

import java.util.ArrayList;
import java.util.List;

public class BoardUtils {

    // playable cells are 2..8 of an 11 x 11 grid, leaving a 2 cell margin on every side
    public static int BOARD_GAME_START_INDEX = 2;
    public static int BOARD_GAME_END_INDEX = 8;
    /**
     * Cells per side of the playable block, END - START + 1 = 7; the pixel conversions use it to
     * mirror the second index.
     */
    public static int BOARD_SIZE = 7;

    /**
     * Each scan restores every cell it touches, so running S before O gives the same result as the
     * reverse order.
     */
    public static PossibleMovesList getPossibleMovesList(Move[][] board) {
        return PossibleMovesList.buildPossibleMovesList(findPossibleSMoves(board),
                findPossibleOMoves(board));
    }

    /**
     * For each empty playable cell, tries an S and builds eight codes, one per direction, each
     * starting at the cell and walking two steps outward, so each code describes the line the
     * trial S would end in that direction. The cell is then filed into the hit, fail or neutral
     * list by findMoveType.
     */
    private static PossibleMoves findPossibleSMoves(Move[][] board) {
        final PossibleMoves possibleSMoves = new PossibleMoves();
        final List<String> moveCodes = new ArrayList<String>();
        for (int i = BOARD_GAME_START_INDEX; i <= BOARD_GAME_END_INDEX; i++) {
            for (int j = BOARD_GAME_START_INDEX; j <= BOARD_GAME_END_INDEX; j++) {
                if (board[i][j] == Move.NULL) {
                    // The trial letter has to be on the board because every code starts with
                    // board[i][j].
                    board[i][j] = Move.S;
                    moveCodes.clear();
                    // For i = 2 this reads first indices 2, 3, 4, and the next code reads 2, 1, 0,
                    // which are margin cells, so edge cells never index below zero.
                    moveCodes.add(board[i][j].getValue() + board[i + 1][j].getValue()
                            + board[i + 2][j].getValue());
                    moveCodes.add(board[i][j].getValue() + board[i - 1][j].getValue()
                            + board[i - 2][j].getValue());
                    moveCodes.add(board[i][j].getValue() + board[i][j + 1].getValue()
                            + board[i][j + 2].getValue());
                    moveCodes.add(board[i][j].getValue() + board[i][j - 1].getValue()
                            + board[i][j - 2].getValue());
                    moveCodes.add(board[i][j].getValue() + board[i - 1][j - 1].getValue()
                            + board[i - 2][j - 2].getValue());
                    moveCodes.add(board[i][j].getValue() + board[i + 1][j + 1].getValue()
                            + board[i + 2][j + 2].getValue());
                    moveCodes.add(board[i][j].getValue() + board[i + 1][j - 1].getValue()
                            + board[i + 2][j - 2].getValue());
                    moveCodes.add(board[i][j].getValue() + board[i - 1][j + 1].getValue()
                            + board[i - 2][j + 2].getValue());

                    // Only whether some code matches is used here; which direction matched is not
                    // kept.
                    final MoveType moveType = findMoveType(moveCodes);
                    final MoveModel sMove = MoveModel.createMove(Move.S, i, j, moveType);
                    switch (moveType) {
                        case HIT:
                            possibleSMoves.getHitMoves().add(sMove);
                            break;
                        case FAIL:
                            possibleSMoves.getFailMoves().add(sMove);
                            break;
                        case NEUTRAL:
                            possibleSMoves.getNeutralMoves().add(sMove);
                            break;
                    }
                    // Without this, the trial S would stay on the board and change the codes of
                    // every later cell in both scans.
                    board[i][j] = Move.NULL;
                }
            }
        }
        return possibleSMoves;
    }

    /**
     * Same scan with the trial O in the middle: four codes, one per axis, each read as neighbour,
     * O, opposite neighbour, so only one step into the margin is needed.
     */
    private static PossibleMoves findPossibleOMoves(Move[][] board) {
        final PossibleMoves possibleOMoves = new PossibleMoves();
        final List<String> moveCodes = new ArrayList<String>();
        for (int i = BOARD_GAME_START_INDEX; i <= BOARD_GAME_END_INDEX; i++) {
            for (int j = BOARD_GAME_START_INDEX; j <= BOARD_GAME_END_INDEX; j++) {
                if (board[i][j] == Move.NULL) {
                    board[i][j] = Move.O;
                    moveCodes.clear();
                    moveCodes.add(board[i - 1][j].getValue() + board[i][j].getValue()
                            + board[i + 1][j].getValue());
                    moveCodes.add(board[i][j - 1].getValue() + board[i][j].getValue()
                            + board[i][j + 1].getValue());
                    moveCodes.add(board[i - 1][j - 1].getValue() + board[i][j].getValue()
                            + board[i + 1][j + 1].getValue());
                    moveCodes.add(board[i - 1][j + 1].getValue() + board[i][j].getValue()
                            + board[i + 1][j - 1].getValue());

                    final MoveType moveType = findMoveType(moveCodes);
                    final MoveModel oMove = MoveModel.createMove(Move.O, i, j, moveType);
                    switch (moveType) {
                        case HIT:
                            possibleOMoves.getHitMoves().add(oMove);
                            break;
                        case FAIL:
                            possibleOMoves.getFailMoves().add(oMove);
                            break;
                        case NEUTRAL:
                            possibleOMoves.getNeutralMoves().add(oMove);
                            break;
                    }
                    board[i][j] = Move.NULL;
                }
            }
        }
        return possibleOMoves;
    }

    /**
     * A hit outranks a failure: any code equal to SOS_MOVE gives HIT even if another direction
     * matches a fail pattern. Otherwise any fail code gives FAIL, and no match, including an empty
     * list, gives NEUTRAL.
     */
    public static MoveType findMoveType(List<String> moveCodes) {
        if (moveCodes.contains(MoveModel.SOS_MOVE)) {
            return MoveType.HIT;
        }
        else if (moveCodes.contains(MoveModel.FAIL_MOVE_S_1)
                || moveCodes.contains(MoveModel.FAIL_MOVE_S_2)
                || moveCodes.contains(MoveModel.FAIL_MOVE_O)) {
            return MoveType.FAIL;
        }
        else {
            return MoveType.NEUTRAL;
        }
    }

    /**
     * Returns the corner of cell (x, y) that findCenterMovePosition offsets by half a cell. Each
     * step moves by moveSize plus borderSize: with moveSize 40 and borderSize 2, x = 4 gives
     * screenX 2 and coordX = boardX + 84.
     */
    public static Vector2 convertBoardPositionToPixelCoordinates(int x, int y, final BoardInfo boardInfo) {
        int screenX = x - BOARD_GAME_START_INDEX;
        int screenY = y - BOARD_GAME_START_INDEX;
        float coordX = boardInfo.getBoardX() + boardInfo.getMoveSize() * screenX + boardInfo.getBorderSize() * screenX;
        // y = 2 gives mirrorBoardY 6 and lands farthest from boardY, while y = 8 lands at boardY
        // itself.
        float mirrorBoardY = BOARD_SIZE - screenY - 1;
        float coordY = boardInfo.getBoardY() + boardInfo.getMoveSize() * mirrorBoardY + boardInfo.getBorderSize() * mirrorBoardY;
        return new Vector2(coordX, coordY);
    }

    /**
     * Inverse of the conversion above: the first division counts borders as part of cells, so it
     * can overestimate; subtracting that many border widths and dividing again gives the cell
     * offset.
     */
    public static Vector2 convertPixelCoordinatesToBoardPosition(Vector2 position, final BoardInfo boardInfo) {
        int coordXEstimated = (int)(position.x - boardInfo.getBoardX());
        float coordX = coordXEstimated / boardInfo.getMoveSize();
        coordX = (int)(coordXEstimated - boardInfo.getBorderSize() * coordX) / boardInfo.getMoveSize();
        float coordYEstimated = position.y - boardInfo.getBoardY();
        float coordY = (int)(coordYEstimated) / boardInfo.getMoveSize();
        coordY = (int)(coordYEstimated - boardInfo.getBorderSize() * coordY) / boardInfo.getMoveSize();
        // Adds START back and undoes the mirroring: an offset of 6 becomes 7 - 6 - 1 + 2 = 2, the
        // index that produced it.
        return new Vector2(BOARD_GAME_START_INDEX + coordX, BOARD_SIZE - coordY - 1 + BOARD_GAME_START_INDEX);
    }

    /**
     * Strict comparisons exclude the edge itself, and getBoardSize bounds both axes, so the area
     * is a square from (boardX, boardY).
     */
    public static boolean isHitOnBoard(Vector2 screenPosition, final BoardInfo boardInfo) {
        return screenPosition.x > boardInfo.getBoardX()
                && screenPosition.x < boardInfo.getBoardX() + boardInfo.getBoardSize()
                && screenPosition.y > boardInfo.getBoardY()
                && screenPosition.y < boardInfo.getBoardY() + boardInfo.getBoardSize();
    }

    public static boolean isSOSExist(Move[][] board, Vector2 left, Vector2 center, Vector2 right) {
        // return true anyway
        return true;
    }

    /**
     * Anything other than S is searched as a middle O; returned lines are in pixel coordinates.
     */
    public static java.util.List<SosLine> findSosLines(Move[][] board, MoveModel move,
                                     final BoardInfo boardInfo) {
        return move.getMove() == Move.S ? findSSosLines(board, move, boardInfo) :
                findOSosLines(board, move, boardInfo);
    }

    /**
     * Checks all eight directions from the placed S, each needing an O one cell away and an S two
     * away; each match gives a line from the far S's centre to the placed cell's centre. The
     * placed cell itself is not read.
     */
    private static java.util.List<SosLine> findSSosLines(Move[][] board, MoveModel move,
                                                   final BoardInfo boardInfo) {
        final java.util.List<SosLine> sSosLines = new ArrayList<SosLine>(8);;
        final int leftIndex =  move.getXIndex() - 1;
        final int left2Index =  move.getXIndex() - 2;
        final int upIndex = move.getYIndex() - 1;
        final int up2Index = move.getYIndex() - 2;
        final int rightIndex =  move.getXIndex() + 1;
        final int right2Index =  move.getXIndex() + 2;
        final int downIndex = move.getYIndex() + 1;
        final int down2Index = move.getYIndex() + 2;
        // For edge cells these reads reach index 0 or 10, inside the margin.
        final Move leftUpper2Move = board[left2Index][up2Index];
        final Move leftUpperMove = board[leftIndex][upIndex];
        final Move middleUpper2Move = board[move.getXIndex()][up2Index];
        final Move middleUpperMove = board[move.getXIndex()][upIndex];
        final Move rightUpper2Move = board[right2Index][up2Index];
        final Move rightUpperMove = board[rightIndex][upIndex];
        final Move middleRight2Move = board[right2Index][move.getYIndex()];
        final Move middleRightMove = board[rightIndex][move.getYIndex()];
        final Move rightDown2Move = board[right2Index][down2Index];
        final Move rightDownMove = board[rightIndex][downIndex];
        final Move middleDown2Move = board[move.getXIndex()][down2Index];
        final Move middleDownMove = board[move.getXIndex()][downIndex];
        final Move leftDown2Move = board[left2Index][down2Index];
        final Move leftDownMove = board[leftIndex][downIndex];
        final Move middleLeft2Move = board[left2Index][move.getYIndex()];
        final Move middleLeftMove = board[leftIndex][move.getYIndex()];

        // Each direction is tested separately, so one S can close several lines and gets one
        // SosLine per line.
        if (leftUpper2Move == Move.S && leftUpperMove == Move.O) {
            sSosLines.add(new SosLine(findCenterMovePosition(left2Index, up2Index, boardInfo),
                    findCenterMovePosition(move.getXIndex(), move.getYIndex(), boardInfo),
                    SosLine.LineType.NON_HORIZONTAL));
        }
        if (middleUpper2Move == Move.S  && middleUpperMove == Move.O) {
            sSosLines.add(new SosLine(findCenterMovePosition(move.getXIndex(), up2Index, boardInfo),
                    findCenterMovePosition(move.getXIndex(), move.getYIndex(), boardInfo),
                    SosLine.LineType.NON_HORIZONTAL));
        }
        if (rightUpper2Move == Move.S && rightUpperMove == Move.O) {
            sSosLines.add(new SosLine(findCenterMovePosition(right2Index, up2Index, boardInfo),
                    findCenterMovePosition(move.getXIndex(), move.getYIndex(), boardInfo),
                    SosLine.LineType.NON_HORIZONTAL));
        }
        // Only directions that change just the first index, which maps to pixel x, are HORIZONTAL;
        // vertical and diagonal ones are not.
        if (middleRight2Move == Move.S && middleRightMove == Move.O) {
            sSosLines.add(new SosLine(findCenterMovePosition(right2Index, move.getYIndex(), boardInfo),
                    findCenterMovePosition(move.getXIndex(), move.getYIndex(), boardInfo),
                    SosLine.LineType.HORIZONTAL));
        }
        if (rightDown2Move == Move.S && rightDownMove == Move.O) {
            sSosLines.add(new SosLine(findCenterMovePosition(right2Index, down2Index, boardInfo),
                    findCenterMovePosition(move.getXIndex(), move.getYIndex(), boardInfo),
                    SosLine.LineType.NON_HORIZONTAL));
        }
        if (middleDown2Move == Move.S && middleDownMove == Move.O) {
            sSosLines.add(new SosLine(findCenterMovePosition(move.getXIndex(), down2Index, boardInfo),
                    findCenterMovePosition(move.getXIndex(), move.getYIndex(), boardInfo),
                    SosLine.LineType.NON_HORIZONTAL));
        }
        if (leftDown2Move == Move.S && leftDownMove == Move.O) {
            sSosLines.add(new SosLine(findCenterMovePosition(left2Index, down2Index, boardInfo),
                    findCenterMovePosition(move.getXIndex(), move.getYIndex(), boardInfo),
                    SosLine.LineType.NON_HORIZONTAL));
        }
        if (middleLeft2Move == Move.S && middleLeftMove == Move.O) {
            sSosLines.add(new SosLine(findCenterMovePosition(left2Index, move.getYIndex(), boardInfo),
                    findCenterMovePosition(move.getXIndex(), move.getYIndex(), boardInfo),
                    SosLine.LineType.HORIZONTAL));
        }
        return sSosLines;
    }

    /**
     * Checks the four axes through the placed O, each needing an S on both sides; the line spans
     * the two S centres, passing through the O. Four matches at most, hence the capacity.
     */
    private static java.util.List<SosLine> findOSosLines(Move[][] board, MoveModel move,
                                                   final BoardInfo boardInfo) {
        final java.util.List<SosLine> oSosLines = new ArrayList<SosLine>(4);;
        final int leftIndex =  move.getXIndex() - 1;
        final int upIndex = move.getYIndex() - 1;
        final int rightIndex =  move.getXIndex() + 1;
        final int downIndex = move.getYIndex() + 1;
        final Move leftUpperMove = board[leftIndex][upIndex];
        final Move middleUpperMove = board[move.getXIndex()][upIndex];
        final Move rightUpperMove = board[rightIndex][upIndex];
        final Move middleRightMove = board[rightIndex][move.getYIndex()];
        final Move rightDownMove = board[rightIndex][downIndex];
        final Move middleDownMove = board[move.getXIndex()][downIndex];
        final Move leftDownMove = board[leftIndex][downIndex];
        final Move middleLeftMove = board[leftIndex][move.getYIndex()];

        if (leftUpperMove == Move.S  && rightDownMove == Move.S) {
            oSosLines.add(new SosLine(findCenterMovePosition(leftIndex, upIndex, boardInfo),
                    findCenterMovePosition(rightIndex, downIndex, boardInfo),
                    SosLine.LineType.NON_HORIZONTAL));
        }
        if (middleUpperMove == Move.S  && middleDownMove == Move.S) {
            oSosLines.add(new SosLine(findCenterMovePosition(move.getXIndex(), upIndex, boardInfo),
                    findCenterMovePosition(move.getXIndex(), downIndex, boardInfo),
                    SosLine.LineType.NON_HORIZONTAL));
        }
        if (middleLeftMove == Move.S && middleRightMove == Move.S) {
            oSosLines.add(new SosLine(findCenterMovePosition(leftIndex, move.getYIndex(), boardInfo),
                    findCenterMovePosition(rightIndex, move.getYIndex(), boardInfo),
                    SosLine.LineType.HORIZONTAL));
        }
        // The other diagonal, pairing the larger second index with the larger first index's
        // opposite corner.
        if (leftDownMove == Move.S && rightUpperMove == Move.S) {
            oSosLines.add(new SosLine(findCenterMovePosition(leftIndex, downIndex, boardInfo),
                    findCenterMovePosition(rightIndex, upIndex, boardInfo),
                    SosLine.LineType.NON_HORIZONTAL));
        }
        return oSosLines;
    }

    /**
     * Continuing the earlier example, x = 4 with moveSize 40 gives a centre x of boardX + 84 + 20.
     */
    public static Vector2 findCenterMovePosition(int x, int y, final BoardInfo boardInfo) {
        final Vector2 movePos = convertBoardPositionToPixelCoordinates(x, y, boardInfo);
        final float centerX = movePos.x + boardInfo.getMoveSize() / 2;
        final float centerY = movePos.y + boardInfo.getMoveSize() / 2;
        return new Vector2(centerX, centerY);
    }

    /**
     * Copies cell references into a new 11 x 11 array, so assigning cells in the clone leaves
     * actualBoard unchanged; an input smaller than 11 x 11 throws ArrayIndexOutOfBoundsException.
     */
    public static Move[][] getCloneBoard(final Move[][] actualBoard) {
        final int size = 11;
        final Move[][] cloneBoard = new Move[size][size];
        for(int i = 0; i < size; i++) {
            for(int j = 0; j < size; j++) {
                cloneBoard[i][j] = actualBoard[i][j];
            }
        }
        return cloneBoard;
    }
}
