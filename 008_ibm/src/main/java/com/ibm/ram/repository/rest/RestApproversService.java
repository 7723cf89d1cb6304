package com.ibm.ram.repository.rest;

import com.ibm.ram.internal.jaxb.User;
import com.ibm.ram.internal.jaxb.util.JAXBLinksUtil;
import com.ibm.ram.internal.rest.RAMRestException;
import com.ibm.ram.internal.rest.Request;
import com.ibm.ram.internal.rest.Response;
import com.ibm.ram.internal.rest.RestContext;
import com.ibm.ram.repository.security.RAMEntitlementException;

import java.util.ArrayList;
import java.util.List;

import org.melmezo.asset.internal.ResourceRef;

/**
 * The approvers that the user acts as: the user and the user groups the user belongs to, by the
 * URIs that an approval query of {@link RestApprovalsService} takes.
 * 
 * <address>".../approvers"</address>
 * <p>
 * Supported HTTP methods:
 * GET: Get the user's approvers
 * </p>
 */
public class RestApproversService extends AbstractResourceService {

	public RestApproversService(RestContext context, Request request) {
		super(context, request);
	}

	public Response doGet() throws RAMRestException {
		Response response = new Response(getContext());
		try {
			List<ResourceRef> approvers = new ArrayList<ResourceRef>();
			for (String approver : getApprovers(getContext().getUser()).split(","))
				approvers.add(JAXBLinksUtil.getResourceRef(approver, null));
			return setValues(response, "Approvers", approvers);
		} catch (RAMEntitlementException e) {
			throw e;
		} catch (Exception e) {
			throw new RAMRestException(e.getLocalizedMessage(), e);
		}
	}

	/**
	 * The URIs of the user and of the user's groups, separated by commas.
	 */
	static String getApprovers(User user) {
		StringBuilder approvers = new StringBuilder(RestApprovalsService.USER_URL).append('/').append(user.getIdentifier());
		for (int groupId : RestUtils.getIUser(user).getUserGroupIds())
			approvers.append(',').append(RestApprovalsService.USER_GROUP_URL).append('/').append(groupId);
		return approvers.toString();
	}
}
