package com.ibm.ram.internal.common.data;

/**
 * An element saved from the visual browse canvas: its position and its element type.
 */
public abstract class VisualBrowseAbstractElement {

	private int x;
	private int y;
	private int type;


	public int getX() {
		return x;
	}

	public void setX(int x) {
		this.x = x;
	}

	public int getY() {
		return y;
	}

	public void setY(int y) {
		this.y = y;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

}
