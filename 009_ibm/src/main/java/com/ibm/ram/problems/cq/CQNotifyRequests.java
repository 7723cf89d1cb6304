package com.ibm.ram.problems.cq;

/**
 * The queue of requests to the ClearQuest bridge that could not be sent yet, in arrival order; a
 * bean, as its XML is kept with the asset's stale data.
 */
public class CQNotifyRequests {

	private CQNotifyRequest[] requests = new CQNotifyRequest[0];

	public CQNotifyRequest[] getRequests() {
		return requests;
	}

	public void setRequests(CQNotifyRequest[] requests) {
		this.requests = requests;
	}

	/** Queues the request after the others. */
	public void addRequest(CQNotifyRequest request) {
		CQNotifyRequest[] more = new CQNotifyRequest[requests.length + 1];
		System.arraycopy(requests, 0, more, 0, requests.length);
		more[requests.length] = request;
		requests = more;
	}
}
