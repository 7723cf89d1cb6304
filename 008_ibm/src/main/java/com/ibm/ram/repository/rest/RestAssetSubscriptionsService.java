/*
 * Returns the current user's subscription to the asset named under "assets". SubscriptionManager
 * looks up the repository subscription for the user and the asset, and RestUtils converts it into
 * the JAXB Subscription. A missing subscription becomes a not-found error.
 */
package com.ibm.ram.repository.rest;

import com.ibm.ram.internal.jaxb.Subscription;
import com.ibm.ram.internal.rest.RAMRestException;
import com.ibm.ram.internal.rest.Request;
import com.ibm.ram.internal.rest.ResourceNotFoundException;
import com.ibm.ram.internal.rest.Response;
import com.ibm.ram.internal.rest.RestContext;
import com.ibm.ram.repository.core.IRepositoryAccess;
import com.ibm.ram.repository.security.RAMEntitlementException;
import com.ibm.ram.repository.subscription.SubscriptionManager;

/**
 * The user's subscription to an asset.
 * 
 * <address>".../assets/{guid}/{version}/subscriptions"</address>
 * <p>
 * Supported HTTP methods:
 * GET: Get the user's subscription to the asset
 * </p>
 */
public class RestAssetSubscriptionsService extends AbstractResourceService {

	public RestAssetSubscriptionsService(RestContext context, Request request) {
		super(context, request);
	}

	public Response doGet() throws RAMRestException {
		Response response = new Response(getContext());
		try {
			// The repository subscription type is written with its full package because the
			// imported name Subscription refers to the JAXB type that goes into the response.
			com.ibm.ram.repository.sdo.Subscription subscription = SubscriptionManager.getInstance().getSubscription(
					getIUser(), getIUser(), getIAsset(response, "assets"));
			return setValue(response, "subscription", Subscription.class, RestUtils.getSubscription(subscription, getBaseURL()));
		} catch (IRepositoryAccess.SubscriptionNotFoundException e) {
			throw new ResourceNotFoundException(e.getLocalizedMessage());
		} catch (RAMEntitlementException e) {
			throw e;
		} catch (RAMRestException e) {
			// Passed through unchanged so that a RAMRestException raised inside the try is not
			// wrapped again by the generic catch below.
			throw e;
		} catch (Exception e) {
			throw new RAMRestException(e.getLocalizedMessage(), e);
		}
	}
}
