package com.ibm.ram.internal.rich.ui.util;

public class ServerSideConstants {
	
	public static final String TAG_FACET = "fTag"; //$NON-NLS-1$
	public static final String ASSET_STATUS_APPROVED = "Approved"; //$NON-NLS-1$
	public static final String ASSET_STATUS_DRAFT = ""; //$NON-NLS-1$
	public static final String ASSET_STATUS_DOWNLOAD = "Download"; //$NON-NLS-1$
	public static final String ASSET_STATUS_DRAFT_SERVER = "Draft"; //$NON-NLS-1$
	public static final String ASSET_STATUS_REJECTED = "Rejected"; //$NON-NLS-1$
	public static final String ASSET_STATUS_SUBMITTED = "Review"; //$NON-NLS-1$
	public static final String ASSET_PLAN_REVIEW = "Plan review"; //$NON-NLS-1$
	public static final String ASSET_AS_IS = "As is"; //$NON-NLS-1$
	
	public static final int TODO_OBJECT_TYPE_PERMISSION_REQUEST = 1;
	public static final int TODO_OBJECT_TYPE_PROBLEM_ERROR = 2;
	public static final int TODO_OBJECT_TYPE_EXTERNAL_REVIEW_ERROR = 3;
	public static final int TODO_OBJECT_TYPE_PERMISSION_ASSET_REQUEST = 4;
	
	
	
	public static final String DISCUSSION_FORUM_URL_FORMAT = "{0}/assetDetail/discussionForum.jsp?guid={1}&v={2}&fid={3}"; //$NON-NLS-1$
	public static final String DISCUSSION_TOPIC_URL_FORMAT = "{0}/assetDetail/discussionTopic.jsp?guid={1}&v={2}&tid={3}"; //$NON-NLS-1$
	public static final String DISCUSSION_POST_URL_FORMAT = "{0}/assetDetail/discussionTopic.jsp?guid={1}&v={2}&tid={3}&post={4}"; //$NON-NLS-1$
	
	/**
	 * Get a string representation of the task type
	 * @param taskType
	 * @return String - user friendly name of the task type
	 */
	public static final String getTaskTypeString(int taskType){
		// Any type other than the two permission types, including unknown values, keeps the
		// problem-error text.
		String taskTypeString = Messages.ServerSideConstants_Problem_Error;
		switch (taskType) {
			// Both permission request types share one label; the fall-through into default only
			// reaches the break.
			case ServerSideConstants.TODO_OBJECT_TYPE_PERMISSION_REQUEST:
			case ServerSideConstants.TODO_OBJECT_TYPE_PERMISSION_ASSET_REQUEST:
				taskTypeString = Messages.PERMISSION_Request;
			default:
				break;
			}
		return taskTypeString;
	}
	
	/**
	 * Extract the URL link from the Type String.
	 * The string is either a plain URL or an HTML link of the form
	 * 	<a href="URL">description</a>
	 * This string is parsed to return the url. 
	 */
	public static final String getTaskUrl(String toDoTaskString){
		
		// A null input skips this branch and ends up as null through the catch below.
		if (toDoTaskString != null &&  toDoTaskString.startsWith("http")){ //$NON-NLS-1$
			return toDoTaskString;
		}
		
		String SERVER_PREFIXED_START = "<a href=\""; //$NON-NLS-1$
		String SERVER_SUFFIXED_END = "\">.*</a>";   //$NON-NLS-1$
		
		try {
			
		// The formatted url string does not start with the "<a href=" then return null;	
			if (!toDoTaskString.startsWith(SERVER_PREFIXED_START)) {
				return null;
			}
		
		// The formatted string should start with the prefixedstart
			String prefixSplitString[] = toDoTaskString.split(SERVER_PREFIXED_START);
		
			if (prefixSplitString != null) {
				if (prefixSplitString != null && prefixSplitString.length > 1) {
					// The suffix is used as a regular expression, with .* matching the link text;
					// "u\">d</a>" leaves "u" as element 0.
					String suffixSplitString[] =  prefixSplitString[1].split(SERVER_SUFFIXED_END);
					if (suffixSplitString != null && suffixSplitString.length > 0){
						return suffixSplitString[0];
					}
				}
			}
		} 
		catch (Exception e){
			return null;
		}
		return null;
	}
	
	
	/**
	 * Extract the description from the string having formatted description. If no formatted string is found sent the original as it is
	 * The description is the text enclosed in
	 * 	<blockquote>description</blockquote>
	 * following a leading link.
	 */
	public static final String getTaskDescription(String toDoDescriptionString){
		
		String SERVER_PREFIXED_START = "<blockquote>"; //$NON-NLS-1$
		String SERVER_SUFFIXED_END = "</blockquote>";   //$NON-NLS-1$
		
		try {
			
		// No "<blockquote>" after the start of the string then return the original string;	
			if (toDoDescriptionString.indexOf(SERVER_PREFIXED_START) <= 0) {
				// An index of 0 also returns here, so a string that starts with the tag comes back
				// unchanged. Only a tag that follows some leading text is extracted.
				return toDoDescriptionString;
			}
		
		// Take the text between the "<blockquote>" and "</blockquote>" tags
			String prefixSplitString[] = toDoDescriptionString.split(SERVER_PREFIXED_START);
		
			if (prefixSplitString != null) {
				if (prefixSplitString != null && prefixSplitString.length > 1) {
					// Returns the text up to the first closing tag: "x<blockquote>d</blockquote>"
					// gives "d".
					String suffixSplitString[] =  prefixSplitString[1].split(SERVER_SUFFIXED_END);
					if (suffixSplitString != null && suffixSplitString.length > 0){
						return suffixSplitString[0];
					}
				}
			}
		} 
		catch (Exception e){
			return toDoDescriptionString;
		}
			
		return toDoDescriptionString;
	}
	
	

}
