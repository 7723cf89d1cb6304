package com.ibm.ram.internal.rich.ui.resource;

/**
 * A dialog that a service provider offers to select or create resources: its title and label,
 * its URL and its size, and whether it is the provider's default one.
 */
public class ServiceDialog {

	private String title;

	private String label;

	private String url;

	private int width;

	private int height;

	private boolean defaultDialog;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public void setDefaultDialog(boolean defaultDialog) {
		this.defaultDialog = defaultDialog;
	}
}
