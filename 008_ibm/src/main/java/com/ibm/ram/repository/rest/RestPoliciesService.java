/*
 * Serves GET for policy governors and their policies under two paths. The governor named by the
 * path, or every governor, is converted to its JAXB form. The first governor holding the requested
 * policy returns that policy; otherwise the named governor or the list of all governors is
 * returned. Governors with no JAXB form are skipped.
 */
package com.ibm.ram.repository.rest;

import com.ibm.ram.internal.jaxb.Policy;
import com.ibm.ram.internal.jaxb.PolicyGovernor;
import com.ibm.ram.internal.jaxb.util.GovernorPropOptions;
import com.ibm.ram.internal.jaxb.util.PolicyPropOptions;
import com.ibm.ram.internal.rest.RAMRestException;
import com.ibm.ram.internal.rest.Request;
import com.ibm.ram.internal.rest.ResourceNotFoundException;
import com.ibm.ram.internal.rest.Response;
import com.ibm.ram.internal.rest.RestContext;
import com.ibm.ram.repository.policy.PolicyManager;
import com.ibm.ram.repository.security.RAMEntitlementException;

import java.util.ArrayList;
import java.util.List;

/**
 * The policy governors and the policies that they hold.
 * 
 * <address>".../governors/{governor}/policies/{policy}", ".../policies/{policy}"</address>
 * <p>
 * Supported HTTP methods:
 * GET: Get the governor or the policy, or all governors when no identifier is given
 * </p>
 */
public class RestPoliciesService extends AbstractResourceService {

	public RestPoliciesService(RestContext context, Request request) {
		super(context, request);
	}

	public Response doGet() throws RAMRestException {
		Response response = new Response(getContext());
		try {
			List<String> segments = getSegmentsAfter(response, "governors", 3);
			// For .../governors/5/policies/p1 the segments are [5, policies, p1] and the policy is
			// p1; for .../policies/p1 the policy is taken from the segment after "policies".
			String policyId = segments.size() > 2 ? segments.get(2) : getSegment(response, "policies", 0);
			List<com.ibm.ram.extension.PolicyGovernor> governors = new ArrayList<com.ibm.ram.extension.PolicyGovernor>();
			// With a governor id, only that governor is searched; without one, every governor is.
			if (!segments.isEmpty())
				governors.add(PolicyManager.SOLE_INSTANCE.createExternalPolicyGovernor(Integer.parseInt(segments.get(0))));
			else
				for (com.ibm.ram.extension.PolicyGovernor governor : PolicyManager.SOLE_INSTANCE.createExternalPolicyGovernors())
					governors.add(governor);
			List<PolicyGovernor> jaxGovernors = new ArrayList<PolicyGovernor>();
			for (com.ibm.ram.extension.PolicyGovernor governor : governors) {
				PolicyGovernor jaxGovernor = RestUtils.getPolicyGovernor(governor, getBaseURL(), getContext().getLocale(), GovernorPropOptions.FULL);
				// A skipped governor is neither searched for the policy nor listed.
				if (jaxGovernor == null)
					continue;
				com.ibm.ram.policy.Policy policy = policyId == null ? null : governor.getPolicy(policyId);
				if (policy != null)
					return setValue(response, "policy", Policy.class,
							RestUtils.getPolicy(jaxGovernor, policy, getBaseURL(), getContext().getLocale(), PolicyPropOptions.FULL));
				jaxGovernors.add(jaxGovernor);
			}
			// Not found when a policy was asked for and no governor returned it above, or when the
			// named governor had no JAXB form; for .../governors/7 in that case the message reads
			// "Policy 7 was not found".
			if (policyId != null || jaxGovernors.isEmpty() && !segments.isEmpty())
				throw new ResourceNotFoundException("Policy " + (policyId == null ? segments.get(0) : policyId) + " was not found");
			if (segments.isEmpty())
				return setValues(response, "Policy Governors", jaxGovernors);
			// A governor was named here, so the list holds just that one governor.
			return setValue(response, "policyGovernor", PolicyGovernor.class, jaxGovernors.get(0));
		} catch (NumberFormatException e) {
			// A non-numeric governor id becomes a not-found error.
			throw new ResourceNotFoundException(e.getLocalizedMessage());
		} catch (RAMEntitlementException e) {
			throw e;
		} catch (RAMRestException e) {
			throw e;
		} catch (Exception e) {
			throw new RAMRestException(e.getLocalizedMessage(), e);
		}
	}
}
