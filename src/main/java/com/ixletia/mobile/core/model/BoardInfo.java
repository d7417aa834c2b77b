/*
 * Holds a board's position and its cell and border sizes, read as integers from a widget attribute
 * map, and derives the board's total span from them.
 */
package com.ixletia.mobile.core.model;

import com.badlogic.gdx.scenes.scene2d.ui.Widget;
import com.ixletia.mobile.core.lib.widgets.Assets;
import com.ixletia.mobile.core.lib.widgets.CustomWidgetModel;
import com.ixletia.mobile.core.lib.widgets.IWidget;
import com.ixletia.mobile.core.util.BoardUtils;

public class BoardInfo extends Widget implements IWidget {

	private int boardX;
	private int boardY;
	private int moveSize;
	private int borderSize;

	@Override
	public void build(CustomWidgetModel attributeMap, Assets assets) {
		// A non-numeric value for any numeric attribute makes Integer.parseInt throw
		// NumberFormatException, and fields set before the failing one keep their new values.
		setName(attributeMap.get("name"));
		setBoardX(Integer.parseInt(attributeMap.get("boardX")));
		setBoardY(Integer.parseInt(attributeMap.get("boardY")));
		setMoveSize(Integer.parseInt(attributeMap.get("moveSize")));
		setBorderSize(Integer.parseInt(attributeMap.get("borderSize")));

	}

	public int getBoardX() {
		return boardX;
	}

	public void setBoardX(int boardX) {
		this.boardX = boardX;
	}

	public int getBoardY() {
		return boardY;
	}

	public void setBoardY(int boardY) {
		this.boardY = boardY;
	}

	public void setMoveSize(int moveSize) {
		this.moveSize = moveSize;
	}

	public void setBorderSize(int borderSize) {
		this.borderSize = borderSize;
	}
	
	public int getMoveSize() {
		return moveSize;
	}

	public int getBorderSize() {
		return borderSize;
	}

	/**
	 * This is BOARD_SIZE cells of moveSize plus the BOARD_SIZE - 1 borders between them; with 8
	 * cells, moveSize 40 and borderSize 2 it is 8*40 + 7*2 = 334.
	 */
	public int getBoardSize() {
		return (BoardUtils.BOARD_SIZE  * this.getMoveSize() 
				+ (BoardUtils.BOARD_SIZE - 1)  * this.getBorderSize());
	}

}
