/*
 * Holds a title, two path strings and two ServiceDialog lists for selection and creation, exposed
 * through plain getters and setters.
 */
package com.ibm.ram.internal.rich.ui.resource;

import java.util.List;

public class ServiceProvider {

	private String title;
	private String servicesPath;
	private String detailsPath;
	/**
	 * All fields start null until set.
	 */
	private List<ServiceDialog> selectionDialogs;
	private List<ServiceDialog> creationDialogs;

	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getServicesPath() {
		return servicesPath;
	}
	public void setServicesPath(String servicesPath) {
		this.servicesPath = servicesPath;
	}
	public String getDetailsPath() {
		return detailsPath;
	}
	public void setDetailsPath(String detailsPath) {
		this.detailsPath = detailsPath;
	}
	public List<ServiceDialog> getSelectionDialogs() {
		return selectionDialogs;
	}
	/**
	 * Both list setters keep the caller's list itself, so later changes to it show through the
	 * getters.
	 */
	public void setSelectionDialogs(List<ServiceDialog> dialogs) {
		this.selectionDialogs = dialogs;
	}
	public List<ServiceDialog> getCreationDialogs() {
		return creationDialogs;
	}

	public void setCreationDialogs(List<ServiceDialog> creationDialogs) {
		this.creationDialogs = creationDialogs;
	}
	
	
}
