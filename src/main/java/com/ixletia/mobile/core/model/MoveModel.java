/*
 * Describes one placed piece (its letter, board cell and outcome type, plus the SOS lines it
 * formed) and defines the string codes used to match three-cell lines.
 */
package com.ixletia.mobile.core.model;

import java.util.List;

public class MoveModel {

	// SOS MOVE STRINGS
	public static String SOS_MOVE = Move.S.getValue() + Move.O.getValue() + Move.S.getValue();
	public static String FAIL_MOVE_S_1 = Move.S.getValue() + Move.O.getValue() + Move.NULL.getValue();
	public static String FAIL_MOVE_S_2 = Move.NULL.getValue() + Move.O.getValue() + Move.S.getValue();
	public static String FAIL_MOVE_O = Move.S.getValue() + Move.NULL.getValue() + Move.S.getValue();

	public enum MoveType { FAIL, NEUTRAL, HIT }
	 
	public enum Move {
		/**
		 * OUT marks array cells outside play and NULL marks an empty playable cell.
		 */
		OUT("-1"),
		NULL("0"),
		S("1"),
		O("2");
		 
		private final String value;

		private Move(String value){
			this.value=value;
		}

		public String getValue(){
			return value;
		}
	}

	private Move move;
	
	private MoveType moveType;
	
	private int xIndex;
	private int yIndex;

	/**
	 * Used for hit moves. Contains List of SosLine instances which caused SOS to be formed
	 */
	private List<SosLine> sosLines;

	public List<SosLine> getSosLines() {
		return sosLines;
	}

	public void setSosLines(List<SosLine> newSosLines) {
		this.sosLines = newSosLines;
	}

	public MoveType getMoveType() {
		return moveType;
	}

	/**
	 * sosLines stays null until setSosLines is called.
	 */
	public static MoveModel createMove(Move move, int xIndex, int yIndex, MoveType moveType) {
		MoveModel moveModel = new MoveModel();
		moveModel.move = move;
		moveModel.xIndex = xIndex;
		moveModel.yIndex = yIndex;
		moveModel.moveType = moveType;
		return moveModel;
	}

	public Move getMove() {
		return move;
	}

	public int getXIndex() {
		return xIndex;
	}

	public int getYIndex() {
		return yIndex;
	}

	@Override
	public String toString() {
		return "MoveModel [moveType=" + move + ", xIndex=" + xIndex + ", yIndex=" + yIndex + "]";
	}


}
