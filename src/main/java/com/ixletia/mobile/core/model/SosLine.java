package com.ixletia.mobile.core.model;

import com.badlogic.gdx.math.Vector2;

/**
 * One S-O-S line on the board, from the centre of one S to the centre of the other.
 */
public class SosLine {

	public enum LineType {
		HORIZONTAL, NON_HORIZONTAL
	}

	private Vector2 from;
	private Vector2 to;
	private LineType lineType;

	public SosLine(Vector2 from, Vector2 to, LineType lineType) {
		this.from = from;
		this.to = to;
		this.lineType = lineType;
	}

	public Vector2 getFrom() {
		return from;
	}

	public Vector2 getTo() {
		return to;
	}

	public LineType getLineType() {
		return lineType;
	}
}
