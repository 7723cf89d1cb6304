package com.ibm.ram.internal.common.data;

import com.ibm.ram.common.data.AssetActivity;

/**
 * An activity on an asset as the server records it: besides what every asset activity shows, its
 * collision count and the number and text data that its type stores.
 */
public class AssetActivitySO extends AssetActivity {

	private static final long serialVersionUID = 1L;

	private int collisionCount;

	private long numberData;

	private String stringData;

	private String longStringData;

	public int getCollisionCount() {
		return collisionCount;
	}

	public void setCollisionCount(int collisionCount) {
		this.collisionCount = collisionCount;
	}

	public long getNumberData() {
		return numberData;
	}

	public void setNumberData(long numberData) {
		this.numberData = numberData;
	}

	public String getStringData() {
		return stringData;
	}

	public void setStringData(String stringData) {
		this.stringData = stringData;
	}

	public String getLongStringData() {
		return longStringData;
	}

	public void setLongStringData(String longStringData) {
		this.longStringData = longStringData;
	}
}
