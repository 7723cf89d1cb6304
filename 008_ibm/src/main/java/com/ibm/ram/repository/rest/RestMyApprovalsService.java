package com.ibm.ram.repository.rest;

import com.ibm.ram.internal.rest.RAMRestException;
import com.ibm.ram.internal.rest.Request;
import com.ibm.ram.internal.rest.Response;
import com.ibm.ram.internal.rest.RestContext;

import java.net.URISyntaxException;

/**
 * The assets that wait for the user's approval: the approval query of
 * {@link RestApprovalsService} for the user and the user groups the user belongs to.
 * 
 * <address>".../myApprovals"</address>
 * <p>
 * Supported HTTP methods:
 * GET: Get the user's approvals
 * </p>
 */
public class RestMyApprovalsService extends RestApprovalsService {

	public RestMyApprovalsService(RestContext context, Request request) {
		super(context, request);
	}

	public Response doGet() throws RAMRestException {
		return doPost();
	}

	public String getRequestParameter(String name) throws URISyntaxException {
		if (!"approvers".equals(name))
			return super.getRequestParameter(name);
		return RestApproversService.getApprovers(getContext().getUser());
	}
}
