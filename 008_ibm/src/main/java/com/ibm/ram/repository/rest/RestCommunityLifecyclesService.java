/*
 * Serves GET for a community's lifecycles. The community id in the path becomes a community link,
 * and a LifecycleManager built for the base URL either lists the lifecycles the user may see or
 * fetches one by identifier. Bad ids and missing lifecycles become not-found errors, and other
 * failures leave as a RAMRestException.
 */
package com.ibm.ram.repository.rest;

import com.ibm.ram.internal.jaxb.Community;
import com.ibm.ram.internal.jaxb.Lifecycle;
import com.ibm.ram.internal.jaxb.Link;
import com.ibm.ram.internal.jaxb.util.JAXBLinksUtil;
import com.ibm.ram.internal.rest.RAMRestException;
import com.ibm.ram.internal.rest.Request;
import com.ibm.ram.internal.rest.ResourceNotFoundException;
import com.ibm.ram.internal.rest.Response;
import com.ibm.ram.internal.rest.RestContext;
import com.ibm.ram.repository.lifecycle.LifecycleManager;
import com.ibm.ram.repository.security.RAMEntitlementException;

import java.util.ArrayList;
import java.util.List;

/**
 * The lifecycles of a community.
 * 
 * <address>".../communities/{community}/lifecycles/{identifier}"</address>
 * <p>
 * Supported HTTP methods:
 * GET: Get the lifecycle, or the community's lifecycles when no identifier is given
 * </p>
 */
public class RestCommunityLifecyclesService extends AbstractResourceService {

	public RestCommunityLifecyclesService(RestContext context, Request request) {
		super(context, request);
	}

	public Response doGet() throws RAMRestException {
		Response response = new Response(getContext());
		try {
			// The segments after "communities" are the community id, "lifecycles" and the
			// lifecycle identifier, so fewer than three means no identifier was given.
			List<String> segments = getSegmentsAfter(response, "communities", 3);
			// A non-numeric id such as "abc" throws NumberFormatException here, which the catch
			// below turns into a not-found error.
			Link<Community> community = JAXBLinksUtil.getLink(null, JAXBLinksUtil.getCommunityAbout(Integer.parseInt(segments.get(0))));
			LifecycleManager manager = new LifecycleManager(getBaseURL());
			if (segments.size() < 3) {
				List<Lifecycle> lifecycles = new ArrayList<Lifecycle>();
				// Each link is unwrapped to its lifecycle value, so the list holds lifecycles
				// rather than links.
				for (Link<Lifecycle> link : manager.getCommunityLifecycles(community, getContext().getUser(), true))
					lifecycles.add(link.getValue());
				return setValues(response, "Lifecycles", lifecycles);
			}
			Lifecycle lifecycle = manager.getLifecycle(community, segments.get(2), getContext().getUser());
			if (lifecycle == null)
				throw new ResourceNotFoundException("Lifecycle " + segments.get(2) + " was not found");
			// Only a single lifecycle gets an etag; the list response gets none.
			response.setEtag(lifecycle.getEtag());
			return setValue(response, "lifecycle", Lifecycle.class, lifecycle);
		} catch (NumberFormatException e) {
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
