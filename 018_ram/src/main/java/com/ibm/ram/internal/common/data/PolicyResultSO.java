package com.ibm.ram.internal.common.data;

/**
 * The result of a policy on an asset as the web service sends it: the policy, its status and
 * message, and the status and message of each detail (the two arrays run in parallel).
 */
public class PolicyResultSO implements java.io.Serializable {

	private static final long serialVersionUID = 1L;

	private String policyID;
	private String policyName;
	private String policyDescription;
	private int status;
	private String message;
	private int[] detailStatuses;
	private String[] detailMessages;

	public String getPolicyID() {
		return policyID;
	}

	public void setPolicyID(String policyID) {
		this.policyID = policyID;
	}

	public String getPolicyName() {
		return policyName;
	}

	public void setPolicyName(String policyName) {
		this.policyName = policyName;
	}

	public String getPolicyDescription() {
		return policyDescription;
	}

	public void setPolicyDescription(String policyDescription) {
		this.policyDescription = policyDescription;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public int[] getDetailStatuses() {
		return detailStatuses;
	}

	public void setDetailStatuses(int[] detailStatuses) {
		this.detailStatuses = detailStatuses;
	}

	public String[] getDetailMessages() {
		return detailMessages;
	}

	public void setDetailMessages(String[] detailMessages) {
		this.detailMessages = detailMessages;
	}
}
