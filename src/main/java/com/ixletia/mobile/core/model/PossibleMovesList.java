/*
 * Pairs the candidate S placements with the candidate O placements and picks one move under a
 * priority order: hit first, neutral first or fail first. Each pop flips a coin to decide whether
 * S or O is tried first, then removes and returns a random entry from the chosen list. At the
 * MASTER level, fail moves are instead ranked by a recursive look-ahead that keeps its running
 * result in the shared globalSosCost field.
 */
package com.ixletia.mobile.core.model;

import com.ixletia.mobile.core.ai.SosAI.AILevel;
import com.ixletia.mobile.core.model.MoveModel.Move;
import com.ixletia.mobile.core.util.BoardUtils;

import java.util.Random;

public class PossibleMovesList {
	
	/**
	 * Scratch result for findCumulativeSOSMoveCount, reset before each look-ahead; it ends as the
	 * deepest chain reached.
	 */
	public int globalSosCost = 0;
	
	public static PossibleMovesList buildPossibleMovesList(PossibleMoves sMoves, PossibleMoves oMoves) {
		PossibleMovesList possibleMovesList = new PossibleMovesList();
		possibleMovesList.oMoves = oMoves;
		possibleMovesList.sMoves = sMoves;
		return possibleMovesList;
	}
	
	private PossibleMoves sMoves;
	private PossibleMoves oMoves;
	
	public PossibleMoves getSMoves() {
		return sMoves;
	}
	public PossibleMoves getOMoves() {
		return oMoves;
	}
	
	public boolean hasHitMove() {
		return oMoves.hasHitMove() || sMoves.hasHitMove();
	}
	
	public boolean hasNeutralMove(){
		return oMoves.hasNeutralMove() || sMoves.hasNeutralMove();	
	}
	
	/**
	 * hasFailMove is private, so outside callers see fail moves only through this combined check.
	 */
	public boolean hasMoveToPlay() {
		return hasNeutralMove() 
				|| hasHitMove()
				|| hasFailMove();
	}

	private boolean hasFailMove() {
		return oMoves.hasFailMove() || sMoves.hasFailMove();	
	}
	
	/**
	 * Precondition: hasHitMove must be true; if the second-choice list is also empty, nextInt(0)
	 * throws IllegalArgumentException.
	 */
	public MoveModel popRandomHitMove() {
		Random rand = new Random();
		PossibleMoves highPriorityMoves, lowPriorityMoves;
		if(rand.nextInt(2) == 1) {
			highPriorityMoves = sMoves;
			lowPriorityMoves = oMoves;
		}else {
			highPriorityMoves = oMoves;
			lowPriorityMoves = sMoves;
		}

		// check hit moves
		if (highPriorityMoves.hasHitMove()) {
			int randomHitMoveIndex = rand.nextInt(highPriorityMoves.getHitMoves().size());
			return highPriorityMoves.getHitMoves().remove(randomHitMoveIndex);
		}else {
			int randomHitMoveIndex = rand.nextInt(lowPriorityMoves.getHitMoves().size());
			return lowPriorityMoves.getHitMoves().remove(randomHitMoveIndex);
		}
	}
	
	/**
	 * Tries neutral moves from the coin-picked side, then from the other side. Below MASTER it
	 * then falls back to a random fail move and returns null when none remain. At MASTER it
	 * returns the fail move with the smallest look-ahead cost, which is not removed from its list.
	 */
	public MoveModel popRandomNeutralPriorMove(Move[][] board, AILevel level) {
		Random rand = new Random();
		
		PossibleMoves highPriorityMoves, lowPriorityMoves;
		if(rand.nextInt(2) == 1) {
			highPriorityMoves = sMoves;
			lowPriorityMoves = oMoves;
		}else {
			highPriorityMoves = oMoves;
			lowPriorityMoves = sMoves;
		}
		
		if (highPriorityMoves.hasNeutralMove()) {
			int randomMoveIndex = rand.nextInt(highPriorityMoves.getNeutralMoves().size());
			return highPriorityMoves.getNeutralMoves().remove(randomMoveIndex);
		}
		else if (lowPriorityMoves.hasNeutralMove()) {
			int randomMoveIndex = rand.nextInt(lowPriorityMoves.getNeutralMoves().size());
			return lowPriorityMoves.getNeutralMoves().remove(randomMoveIndex);
		}
		else if(level != AILevel.MASTER) {
			if (highPriorityMoves.hasFailMove()) {
				int randomMoveIndex = rand.nextInt(highPriorityMoves.getFailMoves().size());
				return highPriorityMoves.getFailMoves().remove(randomMoveIndex);
			}
			else if (lowPriorityMoves.hasFailMove()) {
				int randomMoveIndex = rand.nextInt(lowPriorityMoves.getFailMoves().size());
				return lowPriorityMoves.getFailMoves().remove(randomMoveIndex);
			}else {
				return null;
			}
		}else {
			return findMinCostFailMove(board);
		}
	}
	
	/**
	 * Each fail move is scored on its own clone of the board, so the real board is left untouched;
	 * the strict less-than keeps the first of equal scores, with S moves checked before O moves.
	 * Returns null when neither side has a fail move.
	 */
	public MoveModel findMinCostFailMove(Move[][] board) {
		int minSosCost = Integer.MAX_VALUE;
		MoveModel minCostMoveModel = null;
		
		if(sMoves.hasFailMove()) {
			for (MoveModel sMove : sMoves.getFailMoves()) {
				globalSosCost = 0;
				findCumulativeSOSMoveCount(sMove, BoardUtils.getCloneBoard(board), 1);
				if (globalSosCost < minSosCost) {
					minCostMoveModel = sMove;
					minSosCost = globalSosCost;
				}
			}
		}
		if(oMoves.hasFailMove()) {
			for (MoveModel oMove : oMoves.getFailMoves()) {
				globalSosCost = 0;
				findCumulativeSOSMoveCount(oMove, BoardUtils.getCloneBoard(board), 1);

				if (globalSosCost < minSosCost) {
					minCostMoveModel = oMove;
					minSosCost = globalSosCost;
				}
			}
		}
	
		return minCostMoveModel;
	}
	
	/**
	 * Places startMove on the given board, recomputes all candidates and recurses into every hit
	 * move one level deeper, raising globalSosCost to the deepest level seen. A fail move that
	 * opens no hit scores 1; one that opens a hit which opens another scores 3. All branches share
	 * one board array, so pieces placed in one branch stay for its later siblings.
	 */
	public void findCumulativeSOSMoveCount(MoveModel startMove, Move[][] board, int sosCost) {
		if(sosCost > globalSosCost) {
			globalSosCost = sosCost;
		}
		
		board[startMove.getXIndex()][startMove.getYIndex()] = startMove.getMove();
		
		
		PossibleMovesList possibleMovesList = BoardUtils.getPossibleMovesList(board); 
		
		if(possibleMovesList.hasHitMove()) {
			if (possibleMovesList.sMoves.hasHitMove()) {
				for (MoveModel sMove : possibleMovesList.sMoves.getHitMoves()) {
					findCumulativeSOSMoveCount(sMove, board, sosCost + 1);
				}
			}
			if (possibleMovesList.oMoves.hasHitMove()) {
				for (MoveModel oMove : possibleMovesList.oMoves.getHitMoves()) {
					findCumulativeSOSMoveCount(oMove, board, sosCost + 1);
				}
			}
		}
	}

	/**
	 * Reverses the neutral pick's order: fail moves first, then neutral moves, and never a hit
	 * move; returns null when both are empty.
	 */
	public MoveModel popRandomFailPriorMove() {
		Random rand = new Random();
		PossibleMoves highPriorityMoves, lowPriorityMoves;
		if(rand.nextInt(2) == 1) {
			highPriorityMoves = sMoves;
			lowPriorityMoves = oMoves;
		}else {
			highPriorityMoves = oMoves;
			lowPriorityMoves = sMoves;
		}
		
		if (highPriorityMoves.hasFailMove()) {
			int randomMoveIndex = rand.nextInt(highPriorityMoves.getFailMoves().size());
			return highPriorityMoves.getFailMoves().remove(randomMoveIndex);
		}
		else if (lowPriorityMoves.hasFailMove()) {
			int randomMoveIndex = rand.nextInt(lowPriorityMoves.getFailMoves().size());
			return lowPriorityMoves.getFailMoves().remove(randomMoveIndex);
		}
		else if (highPriorityMoves.hasNeutralMove()) {
			int randomMoveIndex = rand.nextInt(highPriorityMoves.getNeutralMoves().size());
			return highPriorityMoves.getNeutralMoves().remove(randomMoveIndex);
		}
		else if (lowPriorityMoves.hasNeutralMove()) {
			int randomMoveIndex = rand.nextInt(lowPriorityMoves.getNeutralMoves().size());
			return lowPriorityMoves.getNeutralMoves().remove(randomMoveIndex);
		}else {
			return null;
		}
	}
}
