/*
 * Provides the fallback notification for metric types without a dedicated event. Both descriptions
 * are the raw string data, the title is a fixed default and the category is empty. The link is the
 * home page of the configured server path with the creation time added as a t parameter.
 */
package com.ibm.ram.repository.events;

import com.ibm.ram.defaultprofile.util.Utilities;
import com.ibm.ram.repository.configuration.ConfigurationManager;
import com.ibm.ram.repository.core.IRepositoryAccess.MetricsQueryResult;
import com.ibm.ram.repository.security.IUserInformation;
import com.ibm.ram.repository.security.SecurityManager;

import java.sql.Timestamp;

public class DefaultNotificationEvent implements INotificationEvent {

	protected String title = "Notification Event";
	protected String description;
	protected Timestamp createdTime;
	protected IUserInformation author;
	protected String link;
	protected String shortDescription;

	protected DefaultNotificationEvent(MetricsQueryResult result) {
		this.shortDescription = result.getStringData();
		this.description = result.getStringData();
		this.createdTime = result.getTimestamp();
		this.author = SecurityManager.getManager().getUserInfo(result.getUser());
		// Unlike the asset events, no fallback address is applied here, and the query parameter
		// call passes true where the asset events pass false.
		StringBuffer linkBuff = new StringBuffer(ConfigurationManager.getInstance().getProperty("ram.serverPath"));
		linkBuff.append("home.faces");
		Utilities.appendQueryParm("t", this.createdTime.getTime(), true, linkBuff);
		this.link = linkBuff.toString();
	}

	public String getCategory() {
		return "";
	}

	public IUserInformation getAuthor() {		
		return this.author;
	}

	public Timestamp getCreatedTime() {
		return createdTime;
	}

	public String getDescription() {
		return description;
	}
	
	public String getLink() {
		return this.link;
	}

	public String getTitle() {
		return title;
	}

	public String getShortDescription() {
		return this.shortDescription;
	}

}
