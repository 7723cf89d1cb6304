/*
 * Routes an incoming REST request to a service object by walking the segments of its URI path. The
 * no-argument constructor builds a context from the server base URL, the default locale and XML
 * format. getRestService(Request) skips path segments until one is a REST prefix, then picks a
 * service from the next segment and sometimes deeper ones. Most segments pass through
 * normalizeToken, which strips a format suffix such as ".json" and switches the shared context's
 * serialization format as a side effect, so the format follows the last suffixed segment that was
 * normalized. Unrecognized paths and any exception yield null.
 */
package com.ibm.ram.repository.rest;

import com.ibm.ram.internal.jaxb.Link;
import com.ibm.ram.internal.jaxb.util.RestUrls;
import com.ibm.ram.internal.rest.AbstractRestService;
import com.ibm.ram.internal.rest.Request;
import com.ibm.ram.internal.rest.RestContext;
import com.ibm.ram.internal.rest.RestDispatcher;
import com.ibm.ram.internal.rest.RestService;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.Locale;
import java.util.StringTokenizer;

import org.apache.log4j.Logger;

public class RepositoryRestDispatcher extends
		RestDispatcher {

	/**
	 * Shared by all instances; records base URL failures in the constructor and any exception
	 * raised while dispatching.
	 */
	protected static Logger LOGGER = Logger
			.getLogger(RepositoryRestDispatcher.class);

	public RepositoryRestDispatcher() {
		super();

		RestContext context = new RestContext();
		try {
			// If the server base URL is not a valid URI, the error is logged, the base URI stays
			// unset and construction still finishes.
			context.setBaseURI(new URI(RestUtils.getServerBaseURL()));
		} catch (URISyntaxException e) {
			LOGGER.error(e.getLocalizedMessage(), e);
		}
		context.setLocale(Locale.getDefault());
		context.setSerializationFormat(RestContext.SerializationFormat.XML);

		// Installed only after base URI, locale and format are set, so the dispatcher never holds
		// a half-built context.
		setContext(context);
	}

	public RepositoryRestDispatcher(RestContext context) {
		super(context);

	}

	public RestService getRestService(Link link, Class respondingClass) {

		// Builds the Request from this dispatcher's own context, so format changes made while
		// routing land on that same context.
		return getRestService(new Request(getContext(), link, respondingClass));
	}

	/**
	 * Method that dispatches a Request to the correct Rest Service It processes
	 * the request Url and identifies which rest service will correctly process
	 * the request
	 * 
	 * @param request
	 *            <code>Request</code> to process
	 * @return <code>RestService</code> that is meant to process the request
	 *         (null if no service is found)
	 */
	public AbstractRestService getRestService(Request request) {
		try {

			URI requestURL = request.getRequestURI();
			String requestPath = requestURL.getPath();

			// StringTokenizer drops empty segments, so a leading slash or "//" adds no token.
			StringTokenizer st = new StringTokenizer(requestPath, "/");

			String token = null;
			boolean oslcServices = false;
			// Tokens that are not a REST prefix are skipped. These checks are reached only for
			// tokens RestUrls.isRestPrefix accepts: "rootservices" returns at once, "oslc" sets
			// the OSLC flag, and any other prefix just ends the loop. If no prefix is found the
			// tokens run out and the method returns null.
			while (st.hasMoreTokens()) {
				token = normalizeToken(st.nextToken());
				if (!RestUrls.isRestPrefix(token)) {
					continue;
				} else if ("rootservices".equalsIgnoreCase(token)) {
					return new RestRootServicesService(getContext(), request);
				} else if ("oslc".equalsIgnoreCase(token)) {
					oslcServices = true;
				}
				break;
			}
			// The segment right after the prefix chooses the service. Example: after the prefix,
			// assets/A/1.0/artifacts.json skips A and 1.0, normalizes the fourth segment to
			// "artifacts" and sets JSON, giving RestArtifactsService.
			if (st.hasMoreTokens()) {
				token = normalizeToken(st.nextToken());
				// The OSLC names only match after an "oslc" prefix. Non-OSLC names further down
				// still match under "oslc", but "assets" there is taken by the OSLC branch first.
				if (oslcServices && "assetServices".equalsIgnoreCase(token)) {
					if (st.hasMoreTokens()) {
						token = normalizeToken(st.nextToken());
						if ("communities".equalsIgnoreCase(token)) {
							return new RestServiceDescriptorComSpecificService(
									getContext(), request);
						}
					}
					return new RestServiceDescriptorService(getContext(),
							request);

				} else if (oslcServices
						&& "servicesCatalog".equalsIgnoreCase(token)) {
					return new RestCatalogService(getContext(), request);

				} else if (oslcServices
						&& "simpleQuery"
								.equalsIgnoreCase(token)) {
					return new RestOSLCAssetsService(getContext(), request);

				} else if (oslcServices
						&& "assets".equalsIgnoreCase(token)) {
					// The two segments after "assets" are read raw, so a suffix on them does not
					// change the format.
					if(st.hasMoreTokens()){
						// skip next segment
						st.nextToken();
						if(st.hasMoreTokens()){
							// skip next segment
							st.nextToken();
							if(st.hasMoreTokens()){
								token = normalizeToken(st.nextToken());
								if("artifacts"
										.equalsIgnoreCase(token)) {
									return new RestOSLCArtifactsService(getContext(), request);
								}
								else if("artifactContents"
										.equalsIgnoreCase(token)) {
									return new RestOSLCArtifactContentService(getContext(), request);
								}
							}
						}
					}
					// Chosen when the path is shorter than four segments after the prefix or the
					// fourth segment is neither artifacts nor artifactContents.
					return new RestOSLCAssetsService(getContext(), request);
				} else if (oslcServices
						&& "communityAssetFactory"
								.equalsIgnoreCase(token)) {
					return new RestOSLCAssetComSpecificService(getContext(),
							request);
				} else if ("actions".equalsIgnoreCase(token)) {
					return new RestActionsService(getContext(), request);
				} else if ("search".equalsIgnoreCase(token)) {
					return new RestAssetSearchService(getContext(), request);
				} else if ("assets".equalsIgnoreCase(token)) {

					if(st.hasMoreTokens()){
						// skip next segment
						st.nextToken();
						if(st.hasMoreTokens()){
							// skip next segment
							st.nextToken();
							if(st.hasMoreTokens()){
								token = normalizeToken(st.nextToken());
								if("artifactDetails"
										.equalsIgnoreCase(token) || "artifacts"
										.equalsIgnoreCase(token)) {
									return new RestArtifactsService(getContext(), request);
								}
								else if("stateHistories"
										.equalsIgnoreCase(token)) {
									// One segment after stateHistories is skipped raw. A missing
									// following segment becomes null, which never equals
									// "comments", so the plain state histories service is
									// returned.
									if (st.hasMoreTokens()) {
										token = st.nextToken();
										token = st.hasMoreTokens()?normalizeToken(st.nextToken()):null;
										if ("comments".equalsIgnoreCase(token)) {
											return new RestCommentsService(getContext(), request);
										}	
									}
									return new RestStateHistoriesService(getContext(), request);

								}
								else if("availableActions"
										.equalsIgnoreCase(token)) {
									return new RestAvailableActionsService(getContext(), request);
								}
								// A separate if, but every earlier branch returns, so it acts as
								// one more else-if.
								if("subscriptions"
										.equalsIgnoreCase(token)) {
									return new RestAssetSubscriptionsService(getContext(), request);
								}
							}
						}
					}
					return new RestAssetsService(getContext(), request);

				} else if ("attributes".equalsIgnoreCase(token)) {
					return new RestAttributesService(getContext(), request);
				} else if ("categories".equalsIgnoreCase(token)) {
					return new RestCategoriesService(getContext(), request);
				} else if ("categorySchemas".equalsIgnoreCase(token)) {
					return new RestCategoriesSchemaService(getContext(),
							request);
				} else if ("communities".equalsIgnoreCase(token)) {
					// Expects communities/id/sub-resource. Only one id segment is skipped, unlike
					// the two skipped for assets.
					if(st.hasMoreTokens()){
						// skip next segment
						st.nextToken();
						if(st.hasMoreTokens()){
							token = normalizeToken(st.nextToken());
							if ("lifecycles".equalsIgnoreCase(token)) {
								return new RestCommunityLifecyclesService(
										getContext(), request);
							}
							else if ("types".equalsIgnoreCase(token)) {
								return new RestCommunityTypesService(
										getContext(), request);
							} 
							else if ("categorySchemas".equalsIgnoreCase(token)) {
								return new RestCommunityCategorySchemasService(
										getContext(), request);
							}
						}
					}
					
					return new RestCommunitesService(getContext(),
							request);
				} else if ("drafts".equalsIgnoreCase(token)) {
					// Drafts need "assets" as the very next segment, with one id before the
					// sub-resource (drafts/assets/id/artifacts). The id segment is normalized, so
					// its suffix can set the format.
					if (st.hasMoreTokens()) {
						token = normalizeToken(st.nextToken());
						if ("assets".equalsIgnoreCase(token)) {
							if (st.hasMoreTokens()) {
								token = normalizeToken(st.nextToken());
								if (st.hasMoreTokens()) {
									token = normalizeToken(st.nextToken());
									if ("artifactDetails"
											.equalsIgnoreCase(token) || "artifacts"
											.equalsIgnoreCase(token)) {
										return new RestDraftArtifactsService(
												getContext(), request);
									} else if ("availableActions"
											.equalsIgnoreCase(token)) {
										return new RestDraftAvailableActionsService(
												getContext(), request);
									}
								} 

							}
							return new RestDraftAssetsService(getContext(),
									request);
						}
					}
					// A drafts path without a following "assets" segment has no service.
					return null;
				} else if ("icons".equalsIgnoreCase(token)) {
					return new RestIconService(getContext(), request);

				} else if ("lifecycles".equalsIgnoreCase(token)) {
					if(st.hasMoreTokens()){
						// skip next segment
						st.nextToken();
						if(st.hasMoreTokens()){
							// skip next segment
							st.nextToken();
							if(st.hasMoreTokens()){
								// Segments from here are compared raw and case-sensitively with
								// equals. For example, "stateConfigurations.json" does not match
								// and sets no format. The expected path is
								// lifecycles/a/b/stateConfigurations/s/policyConfigurations.
								token = st.nextToken();
								if(token.equals("stateConfigurations")){
									if(st.hasMoreTokens()){
										// skip state id
										st.nextToken();
										if(st.hasMoreTokens()){
											token = st.nextToken();
											if(token.equals("policyConfigurations")){
												return new RestPolicyConfigurationsService(getContext(), request);
											}
										}
									}
									return new RestStateConfigurationsService(getContext(), request);
								}
							}
						}						
					}
					return new RestAssetLifecyclesService(getContext(), request);
				} else if ("approvals".equalsIgnoreCase(token)) {
					return new RestApprovalsService(getContext(), request);
				} else if ("approvers".equalsIgnoreCase(token)){
					return new RestApproversService(getContext(), request);				
				} else if ("manifests".equalsIgnoreCase(token)) {
					return new RestManifestsService(getContext(), request);
				} else if ("masterLifecycles".equalsIgnoreCase(token)) {
					return new RestMasterLifecyclesService(getContext(),
							request);
				} else if ("myApprovals".equalsIgnoreCase(token)) {
					return new RestMyApprovalsService(getContext(), request);
				} else if ("governors".equalsIgnoreCase(token)
						|| "policies".equalsIgnoreCase(token)) {
					return new RestPoliciesService(getContext(), request);
				}
				// Reached only when none of the names above matched. It continues the same name
				// chain.
				if ("userGroups".equalsIgnoreCase(token)) {
					return new RestUserGroupsService(getContext(), request);
				} else if ("users".equalsIgnoreCase(token)) {
					return new RestUsersService(getContext(), request);
				} else if ("workflows".equalsIgnoreCase(token)) {
					return new RestWorkflowsService(getContext(), request);
				} else if ("states".equalsIgnoreCase(token)) {
					return new RestStatesService(getContext(), request);
				} else if ("subscriptions".equalsIgnoreCase(token)) {
					return new RestSubscriptionsService(getContext(), request);
				} else if ("types".equalsIgnoreCase(token)) {
					// Every remaining raw segment is scanned, and an exact "communities" anywhere
					// after "types" selects the type-communities service.
					while(st.hasMoreTokens()){
						token = st.nextToken();
						if ("communities".equals(token)) {
							return new RestTypeCommunitesService(getContext(),
									request);
						}
					}
					return new RestTypesService(getContext(), request);
				} else if ("repository".equalsIgnoreCase(token)) {
					return new RestRepositoryService(getContext(), request);
				} else if ("logs".equalsIgnoreCase(token)) {
					return new RestDebugLogService(getContext(), request);
				} else if ("jnlp".equalsIgnoreCase(token)) {
					return new RestJNLPService(getContext(), request);
				}
			}

			// No segment follows the prefix, or the name is not recognized.
			return null;
		} catch (Exception e) {
			// Errors are logged and turned into null, so callers cannot tell a failure from an
			// unmatched path.
			LOGGER.error(e.getLocalizedMessage(), e);
			return null;
		}
	}

	/**
	 * Normalize tokens based on format. Any token that ends with a
	 * ".(serialized format)" suffix has that part removed and the format
	 * changed in the context.
	 */
	private String normalizeToken(String token) {
		// The suffix check is case-insensitive, and only the first matching suffix is stripped.
		// Example: "artifacts.JSON" becomes "artifacts" and sets JSON. A token without a known
		// suffix comes back unchanged and leaves the format as it was.
		if (token.toLowerCase().endsWith(".json")) {
			getContext().setSerializationFormat(
					RestContext.SerializationFormat.JSON);
			token = token.substring(0, token.length() - ".json".length());
		} 
		else if (token.toLowerCase().endsWith(".xml")) {
			getContext().setSerializationFormat(
					RestContext.SerializationFormat.XML);
			token = token.substring(0, token.length() - ".xml".length());
		} 
		else if (token.toLowerCase().endsWith(".wml")) {
			getContext().setSerializationFormat(
					RestContext.SerializationFormat.WML);
			token = token.substring(0, token.length() - ".wml".length());
		} 
		else if (token.toLowerCase().endsWith(".xhtml")) {
			getContext().setSerializationFormat(
					RestContext.SerializationFormat.XHTML);
			token = token.substring(0, token.length() - ".xhtml".length());
		} 
		else if (token.toLowerCase().endsWith(".jcr")) {
			getContext().setSerializationFormat(
					RestContext.SerializationFormat.COMPACT_RENDERING);
			token = token.substring(0, token.length() - ".jcr".length());
		} 
		else if (token.toLowerCase().endsWith(".perm")) {
			getContext().setSerializationFormat(
					RestContext.SerializationFormat.PERMISSIONS);
			token = token.substring(0, token.length() - ".perm".length());
		} 
		return token;
	}
}
