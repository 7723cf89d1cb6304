/*
 * A task whose action link opens a discussion topic page. The page address is built from the guid,
 * version and topic id parsed out of the task key.
 */
package com.ibm.ram.repository.tasks;

import com.ibm.ram.defaultprofile.util.Utilities;
import com.ibm.ram.repository.core.CoreMessages;
import com.ibm.ram.repository.core.IRepositoryAccess;
import com.ibm.ram.repository.sdo.ToDo;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TopicErrorTask extends TODOObject{
	
	private String url;
	/**
	 * Expects the task key to end with guid=...&v=...&tid=digits; the tid group accepts only
	 * digits.
	 */
	private final Pattern PARAMS = Pattern.compile(".*guid\\=(.+)&v\\=(.+)&tid\\=(\\d+)");

	TopicErrorTask(ToDo todoSDO) {
		super(todoSDO);
	}

	public String getTitle(){
		return CoreMessages.getString("task.title.forum.mapping.error"); //$NON-NLS-1$
	}

	public String getActionLinkLabel() {
		return CoreMessages.getString("task.complete.link.topic.error"); //$NON-NLS-1$
	}
	
	public String getActionLinkURL() {
		// The URL is cached only when the key matches; otherwise null is returned and the parse
		// repeats on the next call. For example, a key ending guid=a1&v=2.0&tid=7 yields the
		// server address, the topic page path and the three parameters, the first appended with
		// the flag true.
		if (url == null){
			Matcher params = PARAMS.matcher(getTaskKey());
			StringBuffer problemLink = new StringBuffer();
			problemLink.append(IRepositoryAccess.FACTORY.getInstance().getServer());
			problemLink.append("assetDetail/discussionTopic.faces"); //$NON-NLS-1$
			if (params.matches()){
				String guid = params.group(1);
				String version = params.group(2);
				String tid = params.group(3);
				Utilities.appendQueryParm("guid", guid, true, problemLink); //$NON-NLS-1$
				Utilities.appendQueryParm("v", version, false, problemLink); //$NON-NLS-1$
				Utilities.appendQueryParm("tid", tid, false, problemLink); //$NON-NLS-1$
				url = problemLink.toString();
			}
		}
		return url;
	}

}
