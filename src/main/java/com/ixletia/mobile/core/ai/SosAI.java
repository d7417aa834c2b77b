/*
 * Plays the computer side of an SOS game with a planned share of mistakes. At creation it builds a
 * shuffled list of move types, one per board cell, where a level-dependent share are FAIL and the
 * rest NEUTRAL. Each playMove call first places hit moves up to the level's cap, then spends the
 * next move type to pick a neutral or failing move, writing every chosen move straight into the
 * caller's board array. Chosen moves also go into a queue that a daemon thread drains, passing
 * each to the listener, so setListener must be called before the first move.
 */
package com.ixletia.mobile.core.ai;

import com.ixletia.mobile.core.model.BoardInfo;
import com.ixletia.mobile.core.model.MoveModel;
import com.ixletia.mobile.core.model.PossibleMovesList;
import com.ixletia.mobile.core.model.SosLine;
import com.ixletia.mobile.core.model.player.PlayerInterface;
import com.ixletia.mobile.core.util.BoardUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * AI that plays games
 */
public class SosAI implements PlayerInterface {

    public static final int MAX_MOVE_COUNT = BoardUtils.BOARD_SIZE * BoardUtils.BOARD_SIZE;
    /**
     * Consumed from the front: removeMoveType takes one per hit move and playMove one per other
     * move; a type with no matching move is appended back at the end.
     */
    private List<MoveModel.MoveType> moveTypes;
    private SosAIListener listener;
    private AILevel level;
    private BlockingQueue<MoveModel> aIMoveQueue = new LinkedBlockingQueue<>();
    private AIMoveToUIThread aIMoveDrawerThread = new AIMoveToUIThread();
    private BoardInfo boardInfo;


    /**
     * The drawer thread starts here, so every AI owns a running daemon thread until
     * interruptAIThread is called; being a daemon, it does not keep the JVM alive.
     */
    public static SosAI createAI(AILevel level, BoardInfo boardInfo) {
        SosAI sosAI = new SosAI();
        sosAI.level = level;
        sosAI.generateMoveTypes(level);
        sosAI.aIMoveDrawerThread.setName("AIMoveDrawerThread");
        sosAI.aIMoveDrawerThread.setDaemon(true);
        sosAI.aIMoveDrawerThread.start();
        sosAI.aIMoveQueue.clear();
        sosAI.boardInfo = boardInfo;


        return sosAI;
    }

    /**
     * The board is rescanned after the hit moves because they changed it. If the chosen type has
     * no available move, it goes to the back of the list and playMove recurses to try the next
     * one; e.g. list [FAIL, NEUTRAL] with no fail move plays NEUTRAL and leaves [FAIL].
     */
    @Override
    public void playMove(MoveModel.Move[][] board) {


        PossibleMovesList possibleMovesList = BoardUtils.getPossibleMovesList(board);
        if (possibleMovesList.hasHitMove()) {
            applyHitMoves(board, possibleMovesList);
        }

        possibleMovesList = BoardUtils.getPossibleMovesList(board);
        if (possibleMovesList.hasMoveToPlay()) {

            // After hit moves, we need to consume next move type
            MoveModel.MoveType moveType = moveTypes.remove(0);
            System.out.println("MoveType after hit moves : " + moveType);
            MoveModel appliedMove = applyMove(moveType, board, possibleMovesList);
            if(appliedMove == null){
                moveTypes.add(moveType);
                playMove(board);
            }
        }


        printMoveTypes();
    }

    /**
     * Returns null when the possible-moves list holds no move of the requested type, which is the
     * signal playMove uses to retry with another type.
     */
    private MoveModel applyMove(MoveModel.MoveType moveType, MoveModel.Move[][] board, PossibleMovesList possibleMovesList) {

        MoveModel move = null;
        if (moveType == MoveModel.MoveType.NEUTRAL) {
            move = possibleMovesList.popRandomNeutralPriorMove(BoardUtils.getCloneBoard(board), level);
        } else if (moveType == MoveModel.MoveType.FAIL) {
            move = possibleMovesList.popRandomFailPriorMove();
        }

        if (move != null) {
            System.out.println("Move after hit move : " + move);
            System.out.println("Board : " + board);
            int xIndex = move.getXIndex();
            int yIndex = move.getYIndex();
            System.out.println("Move.getMove() : " + move.getMove());
            // The move is written into the board before it is queued, so the board already holds
            // it while the drawer thread is still delaying its delivery.
            board[xIndex][yIndex] = move.getMove();
            aIMoveQueue.add(move);
        }

        return move;
    }

    /**
     * The board is rescanned after each placement, since one hit can create or remove others. Each
     * hit is stamped with the SOS lines it forms before queueing and spends one move type;
     * MASTER's Integer.MAX_VALUE cap means it keeps going while any hit exists.
     */
    private List<MoveModel> applyHitMoves(MoveModel.Move[][] board, PossibleMovesList possibleMovesList) {
        List<MoveModel> hitMoves = new ArrayList<>(2);
        int hitCounter = 0;
        while (possibleMovesList.hasHitMove() && hitCounter < level.getMaxSequentalHitCount()) {
            MoveModel hitMove = possibleMovesList.popRandomHitMove();
            hitMoves.add(hitMove);
            board[hitMove.getXIndex()][hitMove.getYIndex()] = hitMove.getMove();

            List<SosLine> sosLines = BoardUtils.findSosLines(board, hitMove, boardInfo);
            hitMove.setSosLines(sosLines);
            aIMoveQueue.add(hitMove);

            removeMoveType();
            hitCounter++;
            System.out.println(hitCounter + "Hit move applied : " + hitMove);

            possibleMovesList = BoardUtils.getPossibleMovesList(board);
        }

        return hitMoves;

    }


    /**
     * Each pass draws a number in [0, MAX_MOVE_COUNT), and numbers below threshold become FAIL. A
     * repeat, or a FAIL at an index before failBeginIndex, is retried without advancing i, and the
     * rejected FAIL's number stays unused. The list therefore ends as a permutation of all the
     * numbers, with exactly threshold FAIL entries and none before failBeginIndex; e.g. 64 cells
     * at BEGINNER give (int)(64 × 0.30) = 19.
     */
    private void generateMoveTypes(AILevel aILevel) {
        moveTypes = new ArrayList<>(MAX_MOVE_COUNT);
        int threshold = (int) (MAX_MOVE_COUNT * aILevel.errorRate);
        Random rand = new Random();
        List<Integer> usedRandomNumbers = new ArrayList<>();

        for (int i = 0; i < MAX_MOVE_COUNT; i++) {
            int randomNumber = rand.nextInt(MAX_MOVE_COUNT);

            if (!usedRandomNumbers.contains(randomNumber)) {
                // Ok, it's not duplicated

                MoveModel.MoveType moveType;
                if (randomNumber < threshold) {
                    moveType = MoveModel.MoveType.FAIL;
                } else {
                    moveType = MoveModel.MoveType.NEUTRAL;
                }

                // index starts from zero
                if (i < aILevel.getFailBeginIndex() && moveType == MoveModel.MoveType.FAIL) {
                    i--;
                    continue;
                }

                moveTypes.add(moveType);
                usedRandomNumbers.add(randomNumber);
            } else {
                // It is duplicated , index will not be increased
                i--;
            }


        }
    }

    @Override
    public int getFailMoveCount() {

        int failMoveCount = 0;
        for (int i = 0; i < MAX_MOVE_COUNT; i++) {
            if (moveTypes.get(i) == MoveModel.MoveType.FAIL) {
                failMoveCount++;
            }
        }
        return failMoveCount;
    }


    @Override
    public int getNeutralMoveCount() {
        int neutralMoveCount = 0;
        for (int i = 0; i < MAX_MOVE_COUNT; i++) {
            if (moveTypes.get(i) == MoveModel.MoveType.NEUTRAL) {
                neutralMoveCount++;
            }
        }
        return neutralMoveCount;
    }

    /**
     * Removes the first NEUTRAL, so hit moves use up NEUTRAL types first and planned FAILs stay
     * queued. With no NEUTRAL left it removes the head, and an empty list is left alone.
     */
    public void removeMoveType() {

        if (moveTypes.isEmpty()) {
            return;
        }
        int toBeRemovedIndex = 0;
        for (int i = 0; i < moveTypes.size(); i++) {
            if (moveTypes.get(i) == MoveModel.MoveType.NEUTRAL) {
                toBeRemovedIndex = i;
                break;
            }
        }

        moveTypes.remove(toBeRemovedIndex);

    }

    public void setListener(SosAIListener listener) {
        this.listener = listener;
    }

    public List<MoveModel.MoveType> getMoveTypes() {
        return moveTypes;
    }

    public void printMoveTypes() {
        String moveTypesString = "";
        int count = 1;
        for (MoveModel.MoveType moveType : moveTypes) {
            moveTypesString += count++ + "-" + moveType.toString();
        }
    }

    public void interruptAIThread() {
        aIMoveDrawerThread.interrupt();
    }

    /**
     * The drawer removes a move before its delay, so this can return true while the last move is
     * still waiting to reach the listener.
     */
    public boolean areMovesOver() {
        return aIMoveQueue.isEmpty();
    }

    public static interface SosAIListener {
        void onAIMoveApplied(MoveModel aiMove);
    }

    public enum AILevel {
        // errorRate, failBeginIndex, maxSequentalHitCount
        BEGINNER(0.30f, 12, 2),
        EASY(0.20f, 16, 3),
        NORMAL(0.10f, 22, 5),
        HARD(0.05f, 30, 10),
        /**
         * A zero error rate gives a threshold of 0, so every move type is NEUTRAL and
         * failBeginIndex has no effect.
         */
        MASTER(0.00f, Integer.MAX_VALUE, Integer.MAX_VALUE);

        //index starts from 0
        private final float errorRate;
        private final int failBeginIndex;
        private final int maxSequentalHitCount;

        AILevel(float newErrorRate, int newFailBeginIndex, int newMaxSequentalHitCount) {
            errorRate = newErrorRate;
            failBeginIndex = newFailBeginIndex;
            maxSequentalHitCount = newMaxSequentalHitCount;
        }

        public int getFailBeginIndex() {
            return failBeginIndex;
        }

        public int getMaxSequentalHitCount() {
            return maxSequentalHitCount;
        }
    }

    /**
     * Takes one move at a time and waits SLEEP_BTW_MOVES milliseconds before handing it to the
     * listener on this thread, so consecutive AI moves arrive about a second apart. An interrupt
     * ends the loop, and a move already taken is then dropped.
     */
    private class AIMoveToUIThread extends Thread {

        private static final long SLEEP_BTW_MOVES = 1000L;
        private boolean running = true;

        @Override
        public void run() {

            while (running) {
                try {
                    MoveModel aIMove = aIMoveQueue.take();
                    Thread.sleep(SLEEP_BTW_MOVES);
                    listener.onAIMoveApplied(aIMove);
                } catch (InterruptedException e) {
                    running = false;
                }
            }
        }
    }

}
