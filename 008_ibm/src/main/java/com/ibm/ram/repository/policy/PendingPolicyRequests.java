package com.ibm.ram.repository.policy;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * The policy runs that wait for their time, kept with the stale data of the pending policy job as
 * one map, so that it can be encoded and decoded as the job's long data.
 */
public class PendingPolicyRequests extends HashMap {

	private static final long serialVersionUID = 1L;

	private static final String REQUESTS_KEY = "REQUESTS"; //$NON-NLS-1$

	/**
	 * The waiting runs; none when the map holds none.
	 */
	public PendingPolicyRequest[] getRequests() {
		Object stored = get(REQUESTS_KEY);
		if (stored == null)
			return new PendingPolicyRequest[0];
		Object[] maps = stored instanceof Collection ? ((Collection) stored).toArray() : (Object[]) stored;
		PendingPolicyRequest[] requests = new PendingPolicyRequest[maps.length];
		for (int i = 0; i < maps.length; i++) {
			if (maps[i] instanceof PendingPolicyRequest) {
				requests[i] = (PendingPolicyRequest) maps[i];
			} else {
				requests[i] = new PendingPolicyRequest();
				requests[i].putAll((Map) maps[i]);
			}
		}
		return requests;
	}

	public void setRequests(PendingPolicyRequest[] requests) {
		put(REQUESTS_KEY, requests);
	}
}
