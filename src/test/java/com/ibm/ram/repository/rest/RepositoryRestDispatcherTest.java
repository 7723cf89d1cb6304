/*
 * Checks that RepositoryRestDispatcher picks the REST service class for a request from the
 * segments of its link's path below the base URI. It also checks that a format suffix on the
 * resource segment changes the serialization format of the dispatcher's context. dispatch wraps a
 * full URL in a Link and in a Request bound to the dispatcher's own context, then asks the
 * dispatcher for a service. serviceOf builds a fresh dispatcher for every path, so nothing one
 * path sets on a context reaches the next. The format test reuses one dispatcher so it can read
 * the context that each dispatch changed.
 */
package com.ibm.ram.repository.rest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.ibm.ram.internal.jaxb.Link;
import com.ibm.ram.internal.rest.AbstractRestService;
import com.ibm.ram.internal.rest.Request;
import com.ibm.ram.internal.rest.RestContext;

import java.net.URI;

import org.junit.Test;

/** How the REST dispatcher finds the service of a request from the segments of its path. */
public class RepositoryRestDispatcherTest {

	private static final String BASE = "http://host/ram.ws/";

	private static AbstractRestService dispatch(RepositoryRestDispatcher dispatcher, String path) {
		Link<Object> link = new Link<Object>();
		link.setHref(BASE + path);
		// The request shares the dispatcher's context, so whatever matching sets on that context
		// (the format) can be read back through getContext afterwards.
		Request request = new Request(dispatcher.getContext());
		request.setLink(link);
		// Answers null when no service matches the path, which the last four asserts of the first
		// test rely on.
		return dispatcher.getRestService(request);
	}

	private static RepositoryRestDispatcher dispatcher() throws Exception {
		RestContext context = new RestContext();
		context.setBaseURI(new URI(BASE));
		return new RepositoryRestDispatcher(context);
	}

	private static Class<?> serviceOf(String path) throws Exception {
		AbstractRestService service = dispatch(dispatcher(), path);
		// The null is passed through so assertNull can check unmatched paths, and classes are
		// compared rather than service instances.
		return service == null ? null : service.getClass();
	}

	@Test
	public void eachPathReachesTheServiceOfItsResource() throws Exception {
		assertEquals(RestRootServicesService.class, serviceOf("rootservices"));
		assertEquals(RestServiceDescriptorService.class, serviceOf("oslc/assetServices"));
		assertEquals(RestServiceDescriptorComSpecificService.class, serviceOf("oslc/assetServices/communities/3"));
		assertEquals(RestCatalogService.class, serviceOf("oslc/servicesCatalog"));
		assertEquals(RestOSLCArtifactsService.class, serviceOf("oslc/assets/g1/1.0/artifacts/a.txt"));
		assertEquals(RestOSLCAssetComSpecificService.class, serviceOf("oslc/communityAssetFactory/3"));
		assertEquals(RestArtifactsService.class, serviceOf("internal/assets/g1/1.0/artifactDetails/a.txt"));
		// A comments segment below a state history selects a different service than the state
		// history itself on the next line, so the deeper match wins.
		assertEquals(RestCommentsService.class, serviceOf("internal/assets/g1/1.0/stateHistories/h1/comments"));
		assertEquals(RestStateHistoriesService.class, serviceOf("internal/assets/g1/1.0/stateHistories/h1"));
		assertEquals(RestAssetSubscriptionsService.class, serviceOf("internal/assets/g1/1.0/subscriptions"));
		// A segment after the version that names no known sub-resource still falls back to the
		// asset service.
		assertEquals(RestAssetsService.class, serviceOf("internal/assets/g1/1.0/unknown"));
		assertEquals(RestCommunityTypesService.class, serviceOf("internal/communities/3/types"));
		assertEquals(RestCommunitesService.class, serviceOf("internal/communities/3"));
		assertEquals(RestDraftAvailableActionsService.class, serviceOf("internal/drafts/assets/d1/availableActions"));
		assertEquals(RestPolicyConfigurationsService.class,
				serviceOf("internal/lifecycles/g1/1.0/stateConfigurations/s1/policyConfigurations/p1"));
		assertEquals(RestStateConfigurationsService.class, serviceOf("internal/lifecycles/g1/1.0/stateConfigurations/s1"));
		assertEquals(RestAssetLifecyclesService.class, serviceOf("internal/lifecycles/g1/1.0"));
		assertEquals(RestPoliciesService.class, serviceOf("internal/governors/12/policies/p1"));
		assertEquals(RestTypeCommunitesService.class, serviceOf("internal/types/t1/x/communities"));
		assertEquals(RestTypesService.class, serviceOf("internal/types/t1"));
		assertEquals(RestAssetSearchService.class, serviceOf("rest/search"));
		// Under drafts, only the assets subtree is matched here; "other" and "users" give no
		// service.
		assertNull(serviceOf("internal/drafts/other"));
		assertNull(serviceOf("internal/drafts/users"));
		assertNull(serviceOf("internal/nothing"));
		assertNull(serviceOf("elsewhere/assets"));
	}

	@Test
	public void aFormatSuffixOnTheResourceSegmentSetsTheFormatOfTheContext() throws Exception {
		RepositoryRestDispatcher dispatcher = dispatcher();
		// The ".json" suffix is stripped to find the workflows service and sets the context to
		// JSON. The next dispatch on the same dispatcher switches it to XML, so a later suffix
		// replaces an earlier one. A suffix on a segment that has more segments after it still
		// counts.
		assertEquals(RestWorkflowsService.class, dispatch(dispatcher, "internal/workflows.json").getClass());
		assertEquals(RestContext.SerializationFormat.JSON, dispatcher.getContext().getSerializationFormat());
		assertEquals(RestIconService.class, dispatch(dispatcher, "internal/icons.xml/states/w/s").getClass());
		assertEquals(RestContext.SerializationFormat.XML, dispatcher.getContext().getSerializationFormat());
	}
}
