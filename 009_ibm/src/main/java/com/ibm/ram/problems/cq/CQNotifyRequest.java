package com.ibm.ram.problems.cq;

import com.ibm.ram.problems.util.ProblemsUtil;

import java.util.HashMap;

/**
 * A request to the ClearQuest bridge process: the action to run and its named parameters; a bean,
 * as its XML travels to the bridge and waits in the queue of requests that failed.
 */
public class CQNotifyRequest {

	private String actionName;

	private HashMap params = new HashMap();

	public String getActionName() {
		return actionName;
	}

	public void setActionName(String actionName) {
		this.actionName = actionName;
	}

	public HashMap getParams() {
		return params;
	}

	public void setParams(HashMap params) {
		this.params = params;
	}

	/**
	 * @return the request as the XML that the bridge decodes
	 */
	public String toString() {
		return ProblemsUtil.encodeToXML(this);
	}
}
