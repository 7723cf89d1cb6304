package com.ibm.ram.repository.setup.web.rtc.rest.command;

import com.ibm.ram.repository.setup.web.rtc.client.RAMServiceException;
import com.ibm.ram.repository.setup.web.rtc.client.RTCClient;
import com.ibm.ram.repository.setup.web.servlets.IStatus;
import com.ibm.ram.repository.setup.web.servlets.Status;

import java.text.MessageFormat;

/**
 * A Commandlet to determine a user's role on the process object assigned to a specified project area.
 * 
 */
public class GetUserProjectAreaCommandBeta implements IRestCommand {

	/* The Command Path of this rest service. Placeholders: 1 - {PROJECT_AREA_UUID} */
	protected static final String COMMAND_PATH = "/service/com.ibm.team.process.internal.common.service.IProcessRestService/projectAreaByUUID?uuid={0}";

	/* tags to parse response */
	private static final String ADMINS_END_TAG = "</admins>"; //$NON-NLS-1$
	private static final String ADMINS_START_TAG = "<admins>"; //$NON-NLS-1$
	private static final String USERID_END_TAG = "</userId>"; //$NON-NLS-1$
	private static final String USERID_START_TAG = "<userId>"; //$NON-NLS-1$
	private static final String MEMBERS_END_TAG = "</members>"; //$NON-NLS-1$
	private static final String MEMBERS_START_TAG = "<members>"; //$NON-NLS-1$
	private static final String ID_END_TAG = "</id>";
	private static final String ID_START_TAG = "<id>"; //$NON-NLS-1$
	private static final String ITEMID_END_TAG = "</itemId>"; //$NON-NLS-1$
	private static final String ITEMID_START_TAG = "<itemId>";//$NON-NLS-1$
	
	/* member attributes */
	private String projectAreaId;
	private String userId;
	private RTCClient rtcClient;
	private String response;

	/**
	 * @param rtcClient the {@link RTCClient} instance used to call the service.
	 * @param projectAreaId the uuid of the RTC project area.
	 * @param userId the user id of the user whose assignment to the project area is to be evaluated.
	 */
	public GetUserProjectAreaCommandBeta(RTCClient rtcClient, String projectAreaId, String userId) {
		this.projectAreaId = projectAreaId;
		this.userId = userId;
		this.rtcClient = rtcClient;
	}

	/**
	 * @see {@link Runnable#run()}
	 */
	public void run() {
		// The project area uuid is inserted as given, without URL encoding. Every check below
		// reads the response stored by this call.
		String path = MessageFormat.format(COMMAND_PATH, new Object[] { projectAreaId });
		setResponse(this.rtcClient.executeGet(path));
	}

	/**
	 * Checks if the administrators array for this project area contains the user id.
	 * @return the {@link IStatus} object of whether or not the administrators array contains the user id. 
	 */
	public IStatus doesAdministratorExist() {
		// All checks return ERROR_STATUS while response is null, which includes before run().
		IStatus ret = Status.ERROR_STATUS;
		
		//determine starting and ending index of administrators array of this project area
		if(response != null){
			int firstIndexOfAdminsStartTag = response.indexOf(ADMINS_START_TAG);
			if(firstIndexOfAdminsStartTag != -1){
				// The span runs from the first <admins> to the last </admins>, so several admins
				// blocks are covered, along with any text between them.
				int lastIndexOfAdminsEndTag = response.lastIndexOf(ADMINS_END_TAG);
				if(lastIndexOfAdminsEndTag != -1 && lastIndexOfAdminsEndTag > firstIndexOfAdminsStartTag){
					// The end index leaves out the closing tag. This is harmless here because a
					// full userId tag always ends before it.
					String everythingInBetweenAdminsTag = response.substring(firstIndexOfAdminsStartTag, lastIndexOfAdminsEndTag);
					// Case-sensitive exact match, for example "<userId>admin</userId>".
					String userIdTag = USERID_START_TAG + userId + USERID_END_TAG;
					if(everythingInBetweenAdminsTag.indexOf(userIdTag) != -1){
						ret = Status.OK_STATUS;
					}
				}
				
			}
		}
		return ret;
	}

	/**
	 * Sets the response string obtained from the Rest service.
	 * @param response the response string obtained from the Rest service.
	 */
	private void setResponse(String response) {
		this.response = response;
	}

	/**
	 * Determines if members array contains the user id.
	 * @return the {@link IStatus} object.
	 */
	public IStatus doesMemberExist() {
		IStatus ret = Status.ERROR_STATUS;
		
		//determine starting and ending index of members array of this project area
		if(response != null){
			int firstIndexOfMembersStartTag = response.indexOf(MEMBERS_START_TAG);
			if(firstIndexOfMembersStartTag != -1){
				// Same first-start to last-end span as for admins, applied to members.
				int lastIndexOfMembersEndTag = response.lastIndexOf(MEMBERS_END_TAG);
				if(lastIndexOfMembersEndTag != -1 && lastIndexOfMembersEndTag > firstIndexOfMembersStartTag){
					String everythingInBetweenMembersTag = response.substring(firstIndexOfMembersStartTag, lastIndexOfMembersEndTag);
					String userIdTag = USERID_START_TAG + userId + USERID_END_TAG;
					if(everythingInBetweenMembersTag.indexOf(userIdTag) != -1){
						ret = Status.OK_STATUS;
					}
				}
			}
		}
		return ret;
	}
	/**
	 * 
	 * @param role the role id to look for; <code>admin</code> is used if <code>null</code>.
	 * @return the {@link IStatus} object indicating if a user has the specified role.
	 */
	public IStatus doesMemberHaveRole(String role){
		IStatus ret = Status.ERROR_STATUS;
		//determine starting and ending index of members arrays of this project area
		if(response != null){
			int firstIndexOfMembersStartTag = response.indexOf(MEMBERS_START_TAG);
			if(firstIndexOfMembersStartTag != -1){
				int lastIndexOfMembersEndTag = response.lastIndexOf(MEMBERS_END_TAG);
				if(lastIndexOfMembersEndTag != -1 && lastIndexOfMembersEndTag > firstIndexOfMembersStartTag){
					// Unlike doesMemberExist, the last </members> is kept in the span. Without it,
					// the forward search below would find no closing tag for a user in the last
					// block.
					String everythingInBetweenMembersTag = response.substring(firstIndexOfMembersStartTag, lastIndexOfMembersEndTag + MEMBERS_END_TAG.length());
					String userIdTag = USERID_START_TAG + userId + USERID_END_TAG;
					int indexOfUserIdTag = everythingInBetweenMembersTag.indexOf(userIdTag);
					if(indexOfUserIdTag != -1){
						//User exists in members array, now determine if this user has a role
						firstIndexOfMembersStartTag = everythingInBetweenMembersTag.lastIndexOf(MEMBERS_START_TAG, indexOfUserIdTag);
						lastIndexOfMembersEndTag = everythingInBetweenMembersTag.indexOf(MEMBERS_END_TAG,indexOfUserIdTag);
						if(lastIndexOfMembersEndTag != -1 && lastIndexOfMembersEndTag > firstIndexOfMembersStartTag){
							everythingInBetweenMembersTag = everythingInBetweenMembersTag.substring(firstIndexOfMembersStartTag, lastIndexOfMembersEndTag + MEMBERS_END_TAG.length());
							//has a role
							if(role == null)
								role = "admin"; //$NON-NLS-1$
							// The role must appear as <id>role</id> somewhere inside that user's
							// members block. For example, a null role becomes "<id>admin</id>".
							String processIdTag = ID_START_TAG + role + ID_END_TAG;
							if(everythingInBetweenMembersTag.indexOf(processIdTag) != -1){
								ret = Status.OK_STATUS;
							}
								
						}
					}
				}
			}
		}
		return ret;
	}

	/**
	 * Determines if the process object assigned to this project area has the specified <code>processId</code>.
	 * @param processId the item id of the process object to be checked as to if it is assigned to this project area.
	 * @return the {@link IStatus} object indicating if the process id is found in the response string.
	 */
	public IStatus doesProjectAreaHaveProcessId(String processId){
		IStatus ret  = Status.ERROR_STATUS;
		if(response != null){
			// Searches the whole response, not a specific element. A null processId becomes
			// "<itemId>null</itemId>" through string concatenation.
			String itemTag = ITEMID_START_TAG + processId + ITEMID_END_TAG;
			if(response.indexOf(itemTag) != -1)
				ret = Status.OK_STATUS;
		}
		return ret;
	}
	/**
	 * Determines if the process object assigned to this project area has the RAM Lifecycle process.
	 * @return the {@link IStatus} object indicating if the process is assigned to this project area.
	 */
	public IStatus doesProjectAreaHaveRamProcessId(){
		IStatus ret  = Status.ERROR_STATUS;
		if(response != null){
			// Prefix match: any <name> that begins with "RAM Lifecycle", anywhere in the response,
			// counts.
			String nameTag = "<name>RAM Lifecycle";//$NON-NLS-1$
			if(response.indexOf(nameTag) != -1)
				ret = Status.OK_STATUS;
		}
		return ret;
	}
	public static void main(String[] args){
		try {
			RTCClient client = new RTCClient("https://localhost:9447/jazz", "admin", "admin", null);
			client.openConnection();
			GetUserProjectAreaCommandBeta cmd = new GetUserProjectAreaCommandBeta(client, "_ggnfMF13Ed6fYo1hWv45lQ", "admin");
			cmd.run();
			System.out.println(cmd.doesAdministratorExist());
			System.out.println(cmd.doesMemberExist());
			System.out.println(cmd.doesMemberHaveRole(null));
			client.releaseConnection();
		} catch (RAMServiceException e) {
			e.printStackTrace();
		}
	}
}
