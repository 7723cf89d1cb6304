package com.ibm.ram.internal.common.data;

/**
 * A saved view (favorite) of the visual browse: its id, name, canvas (JSON of a VisualBrowseCanvasSO) and thumbnail image bytes.
 */
public class VisualBrowseFavoriteSO {

	private int id;
	private String name;
	private String canvasData;
	private byte[] thumbnail;


	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCanvasData() {
		return canvasData;
	}

	public void setCanvasData(String canvasData) {
		this.canvasData = canvasData;
	}

	public byte[] getThumbnail() {
		return thumbnail;
	}

	public void setThumbnail(byte[] thumbnail) {
		this.thumbnail = thumbnail;
	}

}
