/*
 * Groups candidate moves by outcome into fail, neutral and hit lists and picks a random entry from
 * one. The getters return the live lists, so removals by callers shrink this object's pools.
 */
package com.ixletia.mobile.core.model;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class PossibleMoves {
	
	private List<MoveModel> hitMoves;
	private List<MoveModel> neutralMoves;
	private List<MoveModel> failMoves;
	
	private Random random = new Random();
	
	public static PossibleMoves buildPossibleMoves(List<MoveModel> failMoves, List<MoveModel> neutralMoves, List<MoveModel> hitMoves) {
		PossibleMoves possibleMoves = new PossibleMoves();
		possibleMoves.failMoves = failMoves;
		possibleMoves.neutralMoves = neutralMoves;
		possibleMoves.hitMoves = hitMoves;
		return possibleMoves;
	}
	
	/**
	 * A null list, as left by buildPossibleMoves with a null argument, is swapped for an empty
	 * one, so the has checks and pickers always get a list.
	 */
	public List<MoveModel> getFailMoves() {
		if(failMoves == null) {
			failMoves = new ArrayList<MoveModel>();
		}
		return failMoves;
	}
	
	public List<MoveModel> getNeutralMoves() {
		if(neutralMoves == null) {
			neutralMoves = new ArrayList<MoveModel>();
		}
		return neutralMoves;
	}

	public List<MoveModel> getHitMoves() {
		if(hitMoves == null) {
			hitMoves = new ArrayList<MoveModel>();
		}
		return hitMoves;
	}
	
	public boolean hasHitMove() {
		return ( getHitMoves().size() > 0 );
	}

	public boolean hasNeutralMove() {
		return ( getNeutralMoves().size() > 0 );
	}
	
	public boolean hasFailMove() {
		return ( getFailMoves().size() > 0 );
	}

	public MoveModel getRandomHitMove() {
		return getRandomMove(getHitMoves());
	}
	
	public MoveModel getRandomNeutralMove() {
		return getRandomMove(getNeutralMoves());
	}
	
	public MoveModel getRandomFailMove() {
		return getRandomMove(getFailMoves());
	}
	
	/**
	 * Random.nextInt(0) throws IllegalArgumentException, so callers must check the matching has
	 * method before picking from a list.
	 */
	private MoveModel getRandomMove(List<MoveModel> moveList) {
		int randomIndex = random.nextInt(moveList.size());
		return moveList.get(randomIndex);
	}
}
