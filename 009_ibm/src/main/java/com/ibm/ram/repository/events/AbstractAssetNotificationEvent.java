/*
 * Holds the fields shared by the asset notification events and fills creation time, author, server
 * path, asset GUID and version from a metrics query result. Subclasses then set title,
 * descriptions and sometimes the link. getLink builds a default link only when none was set.
 */
package com.ibm.ram.repository.events;

import com.ibm.ram.defaultprofile.util.Utilities;
import com.ibm.ram.repository.configuration.ConfigurationManager;
import com.ibm.ram.repository.core.CoreUtilities;
import com.ibm.ram.repository.core.IRepositoryAccess.MetricsQueryResult;
import com.ibm.ram.repository.security.IUserInformation;
import com.ibm.ram.repository.security.SecurityManager;

import java.sql.Timestamp;

public abstract class AbstractAssetNotificationEvent implements INotificationEvent {
	
	protected String title;
	protected String description;
	protected String shortDescription;
	protected Timestamp createdTime;
	protected IUserInformation author;
	protected String serverPath;
	protected String guid;
	protected String version;
	protected String link;

	/**
	 * Falls back to the local default address when the ram.serverPath property is absent, so link
	 * building always has a non-null base.
	 */
	public AbstractAssetNotificationEvent(MetricsQueryResult result) {
		this.createdTime = result.getTimestamp();
		SecurityManager securityManager = SecurityManager.getManager();
		this.author = securityManager.getUserInfo(result.getUser());
		serverPath = ConfigurationManager.getInstance().getProperty("ram.serverPath");
		if(serverPath == null){
			serverPath = "http://localhost:8080/";
		}

		this.guid = result.getAssetGUID();
		this.version = result.getAssetVersion();
	}

	public IUserInformation getAuthor() {		
		return this.author;
	}
	
	protected void setAuthor(IUserInformation author) {
		this.author = author;
	}

	public abstract String getCategory();

	public Timestamp getCreatedTime() {
		return createdTime;
	}

	protected void setCreatedTime(Timestamp timestamp) {
		this.createdTime = timestamp;
	}
	
	public String getDescription() {
		return description;
	}
	
	protected void setDescription(String description) {
		this.description = description;
	}
	
	/**
	 * Builds the link on first call and caches it, treating a null or empty link as unset. The
	 * result is the server path, then the asset details part for guid and version, then a t
	 * parameter with the creation time in milliseconds. createdTime must therefore be non-null
	 * here.
	 */
	public String getLink() {
		if (this.link == null || "".equals(this.link)) {
			StringBuffer linkBuff = new StringBuffer(serverPath);
			CoreUtilities.createAssetDetailsLink(this.guid, this.version, false, linkBuff);
			Utilities.appendQueryParm("t", this.createdTime.getTime(), false, linkBuff);
			this.link = linkBuff.toString();
		}
		return this.link;
	}
	
	protected void setLink(String link) {
		this.link = link;
	}

	public String getTitle() {
		return title;
	}

	protected void setTitle(String title) {
		this.title = title;
	}

	public String getShortDescription() {
		return this.shortDescription;
	}

}
