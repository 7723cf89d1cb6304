package com.ibm.ram.problems;

/**
 * A link of a topic or asset to an outside resource (such as a work item): its URL, label, icon and
 * the user who made it.
 */
public class ResourceLink {

	private String url;

	private String label;

	private String iconUrl;

	private String userId;

	public ResourceLink(String url) {
		this.url = url;
	}

	public String getUrl() {
		return url;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
}
