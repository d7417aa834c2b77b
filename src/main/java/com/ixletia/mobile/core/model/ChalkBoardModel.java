/*
 * Keeps the board state for one SOS game and applies moves from touch positions, board indices, a
 * random pick or an AI, reporting each to one ChalkBoardListener. Every placement runs the same
 * steps: write the piece into the array, classify it from its three-cell lines, wrap it in a
 * MoveModel, collect SOS lines through BoardUtils, then notify the listener if one is set. AI
 * moves are made by SosAI, which calls back into onAIMoveApplied; turn changes and the game-over
 * scan are separate calls the caller makes.
 */
package com.ixletia.mobile.core.model;

import static com.ixletia.mobile.core.util.BoardUtils.BOARD_GAME_END_INDEX;
import static com.ixletia.mobile.core.util.BoardUtils.BOARD_GAME_START_INDEX;
import static com.ixletia.mobile.core.util.BoardUtils.BOARD_SIZE;
import static com.ixletia.mobile.core.util.BoardUtils.convertPixelCoordinatesToBoardPosition;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.ixletia.mobile.core.ai.SosAI;
import com.ixletia.mobile.core.ai.SosAI.AILevel;
import com.ixletia.mobile.core.ai.SosAI.SosAIListener;
import com.ixletia.mobile.core.model.MoveModel.Move;
import com.ixletia.mobile.core.model.MoveModel.MoveType;
import com.ixletia.mobile.core.util.BoardUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class ChalkBoardModel implements SosAIListener {
	
	/**
	 * getValue gives 0 to 3 in declaration order.
	 */
	public enum Turn {
		ANDROID(0),
		SINGLE_PLAYER(1),
		MULTI_PLAYER_1(2),
		MULTI_PLAYER_2(3);
		 
		private int value;

		private Turn(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}
	}

	public interface ChalkBoardListener {
		void aITurnCompleted();

		void aIMoveApplied(MoveModel move);

		void uIMoveApplied(Vector2 position, MoveModel move, List<SosLine> sosLines);

		void gameOver();

	}

	/**
	 * Indexed [x][y] over an 11x11 array; cells outside the game area hold OUT and empty playable
	 * cells hold NULL.
	 */
	private Move[][] board;
	private BoardInfo boardInfo;
	private SosAI sosAI;
	private ChalkBoardListener listener;
	private Random randomGenerator;
	private Turn turn;
	private boolean gameOver;

	public ChalkBoardModel() {

	}

	public boolean isGameOver() {
		return gameOver;
	}

	public void setListener(ChalkBoardListener listener) {
		this.listener = listener;
	}

	/**
	 * Sets up a game against an AI; any existing AI's thread is interrupted before it is replaced.
	 * This variant does not create randomGenerator, which applyRandomMove needs.
	 */
	public void initialize(AILevel aiLevel, BoardInfo boardInfo) {
		this.boardInfo = boardInfo;
		board = createEmptyBoard();
		if(sosAI != null) sosAI.interruptAIThread();
		sosAI = SosAI.createAI(aiLevel, this.boardInfo);
		sosAI.setListener(this);
	}

	/**
	 * Sets up a game without an AI: a fresh board, the Random used by applyRandomMove and a
	 * cleared game-over flag.
	 */
	public void initialize(BoardInfo boardInfo) {
		this.boardInfo = boardInfo;
		board = createEmptyBoard();
		randomGenerator = new Random();
		gameOver = false;
	}

	/**
	 * An occupied cell is ignored with no callback. The listener gets the cell's pixel position
	 * from BoardUtils rather than the raw touch point.
	 */
	public void applyUIMove(Move move, Vector2 position) {
		Vector2 boardPosition = convertPixelCoordinatesToBoardPosition(position, boardInfo);
		int boardX = (int) boardPosition.x;
		int boardY = (int) boardPosition.y;

		if (board[boardX][boardY] == Move.NULL) {
			// The piece is written before classification and the SOS-line search because both read
			// the new piece from the board.
			board[boardX][boardY] = move;
			
			// Find move type
			MoveType moveType = findMoveType(boardX, boardY, move);
			
			// Create Move
			MoveModel moveModel = MoveModel.createMove(move, boardX, boardY, moveType);
		
			// Fire move application event
			List<SosLine> sosLines = BoardUtils.findSosLines(this.board, moveModel, this.boardInfo);
			if (listener != null)
				listener.uIMoveApplied(BoardUtils.convertBoardPositionToPixelCoordinates(boardX, boardY, boardInfo), moveModel, sosLines);
		}
	}
	
	/**
	 * Same steps as the pixel variant but with board indices, which must lie inside the array.
	 */
	public void applyUIMove(Move move, int boardX, int boardY) {
		if (board[boardX][boardY] == Move.NULL) {

			log("the place is null, ok, apply the move!!!");
			
			board[boardX][boardY] = move;
			
			// Find move type
			MoveType moveType = findMoveType(boardX, boardY, move);
			
			log("MoveType to apply : " + moveType);
			
			// Create Move
			MoveModel moveModel = MoveModel.createMove(move, boardX, boardY, moveType);

			log("MoveModel to apply : " + moveModel);
			
			// Fire move application event
			List<SosLine> sosLines = BoardUtils.findSosLines(board, moveModel, boardInfo);
			if (listener != null){
				log("That's nice, we have also a listener to notify!!!");
				listener.uIMoveApplied(BoardUtils.convertBoardPositionToPixelCoordinates(boardX, boardY, boardInfo), moveModel, sosLines);
			}
		}
	}
	
	private void log(String message) {
		Gdx.app.log("IxleTia", message);
	}
	
	/**
	 * The scan stops at the first empty cell, so only a fully filled game area counts as over; the
	 * flag and the callback are both set only when a listener is registered.
	 */
	public void checkGameOverCondition() {
		boolean isGameOver = true;
		
		for (int j = BOARD_GAME_START_INDEX; j <= BOARD_GAME_END_INDEX; j++) {
			for (int k = BOARD_GAME_START_INDEX; k <= BOARD_GAME_END_INDEX; k++) {
				if (board[j][k] == Move.NULL) {
					isGameOver = false;
					break;
				}
			}
			if (!isGameOver) {
				break;
			}
		}
		
		if(isGameOver) {
			if(listener != null) {
				gameOver = true;
				listener.gameOver();
			}
		}
	}

	/**
	 * Concatenates Move values along each line through the cell: an S is the end of eight outward
	 * lines, an O the middle of four. An S with an O to its right and an S beyond gives
	 * "1"+"2"+"1" = "121", equal to MoveModel.SOS_MOVE. Reads reach two cells away, so the game
	 * area must sit that far inside the array.
	 */
	private MoveType findMoveType(int boardX, int boardY, Move move) {

		List<String> moveCodes = new ArrayList<String>();

		if (move == Move.S) {
			moveCodes.add(board[boardX][boardY].getValue() + board[boardX + 1][boardY].getValue() + board[boardX + 2][boardY].getValue());
			moveCodes.add(board[boardX][boardY].getValue() + board[boardX - 1][boardY].getValue() + board[boardX - 2][boardY].getValue());
			moveCodes.add(board[boardX][boardY].getValue() + board[boardX][boardY + 1].getValue() + board[boardX][boardY + 2].getValue());
			moveCodes.add(board[boardX][boardY].getValue() + board[boardX][boardY - 1].getValue() + board[boardX][boardY - 2].getValue());
			moveCodes.add(board[boardX][boardY].getValue() + board[boardX - 1][boardY - 1].getValue() + board[boardX - 2][boardY - 2].getValue());
			moveCodes.add(board[boardX][boardY].getValue() + board[boardX + 1][boardY + 1].getValue() + board[boardX + 2][boardY + 2].getValue());
			moveCodes.add(board[boardX][boardY].getValue() + board[boardX + 1][boardY - 1].getValue() + board[boardX + 2][boardY - 2].getValue());
			moveCodes.add(board[boardX][boardY].getValue() + board[boardX - 1][boardY + 1].getValue() + board[boardX - 2][boardY + 2].getValue());
		} 
		else {
			moveCodes.add(board[boardX - 1][boardY].getValue() + board[boardX][boardY].getValue() + board[boardX + 1][boardY].getValue());
			moveCodes.add(board[boardX][boardY - 1].getValue() + board[boardX][boardY].getValue() + board[boardX][boardY + 1].getValue());
			moveCodes.add(board[boardX - 1][boardY - 1].getValue() + board[boardX][boardY].getValue() + board[boardX + 1][boardY + 1].getValue());
			moveCodes.add(board[boardX - 1][boardY + 1].getValue() + board[boardX][boardY].getValue() + board[boardX + 1][boardY - 1].getValue());
		}

		return BoardUtils.findMoveType(moveCodes);
	}

	/**
	 * Everything outside the square between the start and end indices stays OUT.
	 */
	private Move[][] createEmptyBoard() {
		Move[][] board = new Move[11][11];

		for (int i = 0; i < 11; i++) {
			for (int j = 0; j < 11; j++) {
				board[i][j] = Move.OUT;
			}
		}
		
		// Set the game area empty, ready to play
		for (int j = BOARD_GAME_START_INDEX; j <= BOARD_GAME_END_INDEX; j++) {
			for (int k = BOARD_GAME_START_INDEX; k <= BOARD_GAME_END_INDEX; k++) {
				board[j][k] = Move.NULL;
			}
		}
		
		return board;
	}
	
	@SuppressWarnings("unused")
	private Move[][] createFullBoard() {
		Move[][] board = new Move[11][11];

		for (int i = 0; i < 11; i++) {
			for (int j = 0; j < 11; j++) {
				board[i][j] = Move.OUT;
			}
		}
		
		// Fill the game area with S moves
		for (int j = BOARD_GAME_START_INDEX; j <= BOARD_GAME_END_INDEX; j++) {
			for (int k = BOARD_GAME_START_INDEX; k <= BOARD_GAME_END_INDEX; k++) {
				board[j][k] = Move.S;
			}
		}
		
		board[5][5] = Move.NULL;
		board[5][7] = Move.NULL;
		board[2][2] = Move.NULL;
		board[7][8] = Move.NULL;
		
		return board;
	}

	/**
	 * After forwarding the move, this also signals the end of the AI turn once the AI reports its
	 * moves are over; without a listener nothing is reported.
	 */
	@Override
	public void onAIMoveApplied(MoveModel move) {
		if (listener != null) {
			listener.aIMoveApplied(move);
			if (this.sosAI.areMovesOver()) {
				listener.aITurnCompleted();
			}
		}
	}

	public void applyAIMove() {
		this.sosAI.playMove(board);
	}

	/**
	 * True only for SINGLE_PLAYER.
	 */
	public boolean isMyTurn() {
		return (this.turn == Turn.SINGLE_PLAYER);
	}

	public void setTurn(Turn newTurn) {
		this.turn = newTurn;
	}

	/**
	 * Any turn other than MULTI_PLAYER_1, such as ANDROID or null, becomes MULTI_PLAYER_1.
	 */
	public void flipTurn() {
		if (this.turn == Turn.MULTI_PLAYER_1) {
			this.turn = Turn.MULTI_PLAYER_2;
		} else {
			this.turn = Turn.MULTI_PLAYER_1;
		}
	}
	
	public Turn getTurn() {
		return turn;
	}

	public void removeMoveTypeFromAI() {
		sosAI.removeMoveType();
	}

	/**
	 * Needs at least one empty playable cell, since the search loop exits only on finding NULL,
	 * and needs the randomGenerator created by initialize(BoardInfo).
	 */
	public void applyRandomMove() {
		boolean nullMoveFound = false;
		int xIndex = 0 ;
		int yIndex = 0 ;
		
		while(!nullMoveFound) {
			// get random x and y index
			xIndex = randomGenerator.nextInt(BOARD_SIZE) + BOARD_GAME_START_INDEX;
			yIndex = randomGenerator.nextInt(BOARD_SIZE) + BOARD_GAME_START_INDEX;
			
			// if move is not null then find another random position
			if(board[xIndex][yIndex] == Move.NULL) {
				nullMoveFound = true;
			}
		}
		
		// get random move
		Move move;
		// Values 0 to 4 choose S and 5 to 9 choose O, an even split.
		int randomMove = randomGenerator.nextInt(10);
		if(randomMove < 5) {
			move = Move.S;
		}else {
			move = Move.O;
		}
		
		// Set random move to the board
		board[xIndex][yIndex] = move;
		
		// Find move type
		MoveType moveType = findMoveType(xIndex, yIndex, move);
		
		// Create Move
		MoveModel moveModel = MoveModel.createMove(move, xIndex, yIndex, moveType);

		// Fire move application event
		List<SosLine> sosLines = BoardUtils.findSosLines(this.board, moveModel, this.boardInfo);
		if (listener != null)
			listener.uIMoveApplied(BoardUtils.convertBoardPositionToPixelCoordinates(xIndex, yIndex, boardInfo), moveModel, sosLines);
	}
	
}
