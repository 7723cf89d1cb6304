package com.ibm.ram.problems.cq;

import com.ibm.ram.problems.util.ProblemsUtil;

/**
 * The ClearQuest bridge's answer to a request: the action it ran, its status (1 done, 0 failed with the
 * message as results, 2 the bridge could not start with the install error code as results) and its
 * results (a text or a list of texts); a bean, as its XML travels back from the bridge.
 */
public class CQNotifyResponse {

	private String actionName;

	/** 1 done, unless the bridge sets 0 (failed) or 2 (not started). */
	private int status = 1;

	private Object results;

	public String getActionName() {
		return actionName;
	}

	public void setActionName(String actionName) {
		this.actionName = actionName;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public Object getResults() {
		return results;
	}

	public void setResults(Object results) {
		this.results = results;
	}

	/**
	 * @return the answer as the XML that the requesting side decodes
	 */
	public String toString() {
		return ProblemsUtil.encodeToXML(this);
	}
}
