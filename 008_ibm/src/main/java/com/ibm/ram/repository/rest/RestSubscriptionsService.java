/*
 * Serves GET and DELETE on the current user's subscriptions. Both handlers pass the path segment
 * after "subscriptions" to getSubscriptions. That method lists the user's subscriptions from
 * SubscriptionManager and keeps the one whose numeric id, as text, equals the segment, or all of
 * them when the segment is null. An unmatched identifier raises ResourceNotFoundException before
 * either handler reads or removes anything.
 */
package com.ibm.ram.repository.rest;

import com.ibm.ram.internal.jaxb.Subscription;
import com.ibm.ram.internal.rest.RAMRestException;
import com.ibm.ram.internal.rest.Request;
import com.ibm.ram.internal.rest.ResourceNotFoundException;
import com.ibm.ram.internal.rest.Response;
import com.ibm.ram.internal.rest.RestContext;
import com.ibm.ram.repository.security.RAMEntitlementException;
import com.ibm.ram.repository.subscription.SubscriptionManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The subscriptions of the user.
 * 
 * <address>".../subscriptions/{identifier}"</address>
 * <p>
 * Supported HTTP methods:
 * GET: Get the subscription, or all of the user's subscriptions when no identifier is given
 * DELETE: Remove the subscription
 * </p>
 */
public class RestSubscriptionsService extends AbstractResourceService {

	public RestSubscriptionsService(RestContext context, Request request) {
		super(context, request);
	}

	public Response doGet() throws RAMRestException {
		Response response = new Response(getContext());
		try {
			String identifier = getSegment(response, "subscriptions", 0);
			List<Subscription> subscriptions = new ArrayList<Subscription>();
			// Each stored subscription is turned into its REST form, with links built from the
			// base URL.
			for (com.ibm.ram.repository.sdo.Subscription subscription : getSubscriptions(identifier))
				subscriptions.add(RestUtils.getSubscription(subscription, getBaseURL()));
			if (identifier == null)
				return setValues(response, "Subscriptions", subscriptions);
			// getSubscriptions throws rather than returning an empty list for a non-null
			// identifier, so get(0) always has an element; if several matched, only the first is
			// returned.
			return setValue(response, "subscription", Subscription.class, subscriptions.get(0));
		} catch (RAMEntitlementException e) {
			throw e;
		} catch (RAMRestException e) {
			throw e;
		} catch (Exception e) {
			throw new RAMRestException(e.getLocalizedMessage(), e);
		}
	}

	public Response doDelete() throws RAMRestException {
		Response response = new Response(getContext());
		try {
			// With no identifier this removes every one of the user's subscriptions, one at a
			// time, so a failure partway leaves the earlier ones already removed.
			for (com.ibm.ram.repository.sdo.Subscription subscription : getSubscriptions(getSegment(response, "subscriptions", 0)))
				SubscriptionManager.getInstance().removeSubscription(getIUser(), subscription);
			// Success is an otherwise empty response.
			return response;
		} catch (RAMEntitlementException e) {
			throw e;
		} catch (RAMRestException e) {
			throw e;
		} catch (Exception e) {
			throw new RAMRestException(e.getLocalizedMessage(), e);
		}
	}

	/**
	 * The user's subscriptions: the one with the identifier, or all when it is null.
	 */
	private List<com.ibm.ram.repository.sdo.Subscription> getSubscriptions(String identifier) throws ResourceNotFoundException {
		List<com.ibm.ram.repository.sdo.Subscription> found = new ArrayList<com.ibm.ram.repository.sdo.Subscription>();
		// The current user is passed twice, so only that user's own subscriptions are listed.
		for (com.ibm.ram.repository.sdo.Subscription subscription : SubscriptionManager.getInstance().getSubscriptions(getIUser(), getIUser())) {
			// Matching is by exact text: id 42 matches "42" but not "042" or " 42".
			if (identifier == null || identifier.equals(String.valueOf(subscription.getId())))
				found.add(subscription);
		}
		if (identifier != null && found.isEmpty())
			throw new ResourceNotFoundException("Subscription " + identifier + " was not found");
		return found;
	}
}
