package com.ibm.ram.repository.tasks;

import com.ibm.ram.defaultprofile.util.Utilities;
import com.ibm.ram.repository.core.CoreMessages;
import com.ibm.ram.repository.core.IRepositoryAccess;
import com.ibm.ram.repository.sdo.ToDo;

public class PermissionRequest extends TODOObject {

	private String linkURL;
	
	PermissionRequest(ToDo todo) {
		super(todo);
	}
	
	public String getTitle() {
		return CoreMessages.getString("task.title.permission.request");
	}	
	
	public String getActionLinkLabel() {
		return CoreMessages.getString("task.complete.link.permission.request");
	}
	
	public String getActionLinkURL() {
		// The URL is built on the first call and cached in the field. The task key must contain
		// "uid=" before "&gid=", because getUserId reads the text between them and getCommunityId
		// takes everything after "&gid=".
		if (linkURL == null) {
			StringBuffer linkURL = new StringBuffer();
			linkURL.append(IRepositoryAccess.FACTORY.getInstance().getServer());
			linkURL.append("admin/group/userRoles.faces");
			Utilities.appendQueryParm("uid", getUserId(getTaskKey()), true, linkURL);
			Utilities.appendQueryParm("gid", getCommunityId(getTaskKey()), false, linkURL);
			
			this.linkURL = linkURL.toString();
		}
		
		return linkURL;
	}
	
	private String getCommunityId(final String actionLink) {
		// If "&gid=" is absent, indexOf gives -1, so the substring starts at index 4.
		return actionLink.substring(actionLink.indexOf("&gid=") + 5);
	}
	
	private String getUserId (final String actionLink) {
		return actionLink.substring(actionLink.indexOf("uid=") + 4, actionLink.indexOf("&gid="));
	}

}
