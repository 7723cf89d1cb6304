package com.ibm.ram.repository.rest;

import com.ibm.ram.common.data.exception.RAMRuntimeException;
import com.ibm.ram.internal.jaxb.Lifecycle;
import com.ibm.ram.internal.jaxb.Link;
import com.ibm.ram.internal.rest.RAMRestException;
import com.ibm.ram.internal.rest.Request;
import com.ibm.ram.internal.rest.ResourceNotFoundException;
import com.ibm.ram.internal.rest.Response;
import com.ibm.ram.internal.rest.RestContext;
import com.ibm.ram.repository.core.IRepositoryAccess;
import com.ibm.ram.repository.lifecycle.LifecycleManager;
import com.ibm.ram.repository.security.RAMEntitlementException;

import java.util.ArrayList;
import java.util.List;

/**
 * The lifecycles of the repository, which community lifecycles derive from.
 * 
 * <address>".../masterLifecycles/{identifier}"</address>
 * <p>
 * Supported HTTP methods:
 * GET: Get the master lifecycle, or all master lifecycles when no identifier is given
 * </p>
 */
public class RestMasterLifecyclesService extends AbstractResourceService {

	public RestMasterLifecyclesService(RestContext context, Request request) {
		super(context, request);
	}

	public Response doGet() throws RAMRestException {
		Response response = new Response(getContext());
		try {
			String identifier = getSegment(response, "masterLifecycles", 0);
			LifecycleManager manager = new LifecycleManager(getBaseURL());
			if (identifier == null) {
				List<Lifecycle> lifecycles = new ArrayList<Lifecycle>();
				for (Link<Lifecycle> link : manager.getMasterLifecycles(getContext().getUser(), true))
					lifecycles.add(link.getValue());
				return setValues(response, "Master Lifecycles", lifecycles);
			}
			Lifecycle lifecycle = manager.getMasterLifecycle(identifier, getContext().getUser());
			response.setEtag(lifecycle.getEtag());
			return setValue(response, "lifecycle", Lifecycle.class, lifecycle);
		} catch (RAMRuntimeException e) {
			// A master lifecycle that does not exist comes wrapped with the not-found exception as its cause.
			if (e.getCause() instanceof IRepositoryAccess.LifecycleNotFoundException)
				throw new ResourceNotFoundException(e.getCause().getLocalizedMessage());
			throw new RAMRestException(e.getLocalizedMessage(), e);
		} catch (RAMEntitlementException e) {
			throw e;
		} catch (RAMRestException e) {
			throw e;
		} catch (Exception e) {
			throw new RAMRestException(e.getLocalizedMessage(), e);
		}
	}
}
