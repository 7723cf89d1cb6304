/*
 * Builds an approval-query document of assets whose reviewers or review groups match the URIs in
 * the "approvers" request parameter. doPost turns each comma-separated URI that contains a user or
 * user-group path into a Lucene field query, joins them with OR and searches assets for the
 * requesting user. Each hit becomes an entry with an encoded asset link, a "name [version]" title
 * and a state icon URL. Entries are sorted by title ignoring case and set on the response,
 * directly for JSON or wrapped in a JAXB element otherwise. With no parameter or no usable URI,
 * the response carries no value.
 */
package com.ibm.ram.repository.rest;

import com.ibm.fsearch.InvalidQueryException;
import com.ibm.ram.internal.jaxb.util.JAXBLinksUtil;
import com.ibm.ram.internal.rest.AbstractRestService;
import com.ibm.ram.internal.rest.RAMRestException;
import com.ibm.ram.internal.rest.Request;
import com.ibm.ram.internal.rest.Response;
import com.ibm.ram.internal.rest.RestContext;
import com.ibm.ram.repository.assets.AbstractSearchAsset;
import com.ibm.ram.repository.assets.AssetManager;
import com.ibm.ram.repository.assets.SearchResults;
import com.ibm.ram.repository.configuration.ConfigurationManager;
import com.ibm.ram.repository.search.query.BasicQuery;
import com.ibm.ram.repository.search.query.QueryBuilder;
import com.ibm.ram.repository.search.query.QueryUtilities;
import com.ibm.ram.repository.security.IUser;
import com.ibm.ram.repository.security.RAMEntitlementException;

import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.Comparator;

import javax.xml.bind.JAXBElement;

import org.melmezo.asset.internal.ApprovalQuery;
import org.melmezo.asset.internal.ApprovalQueryResult;
import org.melmezo.asset.internal.ApprovalQueryResultRef;
import org.melmezo.asset.internal.ObjectFactory;
import org.melmezo.asset.internal.ResourceRef;

public class RestApprovalsService extends AbstractRestService {

	/**
	 * Matched as substrings anywhere in an approver URI. The identifier is taken from the text
	 * after the URI's last slash.
	 */
	public static final String USER_URL = "internal/users";
	public static final String USER_GROUP_URL = "internal/userGroups";
	
	public RestApprovalsService(RestContext context, Request request) {
		super(context, request);
	}
	
	/**
	 * Executes the POST method of the {@link RestApprovalsService}.
	 * 
	 * @return {@link Response}
	 * @throws {@link RAMRestException}
	 */
	public Response doPost() throws RAMRestException {
		Response response = new Response(getContext());

		try {

			String queryURIs = getRequestParameter("approvers");
			if (queryURIs != null) {
				String[] queryURIArray = queryURIs.split(",");
				
				StringBuilder queryBuf = new StringBuilder();
				for (String queryURI : queryURIArray) {
					
					if (queryURI.contains(USER_URL)) {
						int lastindex = queryURI.lastIndexOf("/");
						// A URI ending in "/" has no identifier and is skipped. Example:
						// ".../internal/users/u1" adds a reviewer field query for "u1".
						if (lastindex != -1 && queryURI.length() > lastindex + 1) {
							String userId = queryURI.substring(lastindex + 1);
							queryBuf.append(QueryUtilities.createLuceneFieldQuery(
									"reviewer", userId));
							queryBuf.append(" OR ");
						}
					} else if (queryURI.contains(USER_GROUP_URL)) {
						int lastindex = queryURI.lastIndexOf("/");
						if (lastindex != -1 && queryURI.length() > lastindex + 1) {
							String groupId = queryURI.substring(lastindex + 1);
							queryBuf.append(QueryUtilities.createLuceneFieldQuery(
									"reviewGroups", groupId));
							queryBuf.append(" OR ");
						}
					}
				}

				// Drops the trailing " OR " left by the loop. Example: two users give "q1 OR q2".
				if (queryBuf.length() > 0) {
					queryBuf.setLength(queryBuf.length() - " OR ".length());
				}

				// If no URI matched either pattern, no search runs and the response is returned
				// without a value.
				if(queryBuf.length() > 0) {
					IUser user = RestUtils.getIUser(getContext().getUser());
					QueryBuilder queryBuilder = new QueryBuilder(user);
					BasicQuery basicQuery = new BasicQuery(queryBuf.toString().trim());
					queryBuilder.addQuery(basicQuery);

					SearchResults searchResults = null;
					searchResults = AssetManager.getInstance().searchAssets(queryBuilder);

					// now build the result
					AbstractSearchAsset[] assets = searchResults.getAssets();

					ApprovalQuery approvalQuery = new ApprovalQuery();
					String title = ConfigurationManager.getInstance()
							.getProperty("com.ibm.ram.repository.title");
					approvalQuery.setTitle(title);
					approvalQuery.setBase(getContext().getBaseURI().toString());

					for (AbstractSearchAsset asset : assets) {
						StringBuilder assetUrlBuilder = new StringBuilder();
						assetUrlBuilder.append("oslc");
						assetUrlBuilder.append("/");
						assetUrlBuilder.append("assets");
						assetUrlBuilder.append("/");
						assetUrlBuilder.append(asset.getId());
						assetUrlBuilder.append("/");
						assetUrlBuilder.append(asset.getVersion());

						ApprovalQueryResultRef approvalQueryResultRef = new ApprovalQueryResultRef();
						// The whole relative path oslc/assets/id/version is URL-encoded, so its
						// slashes become %2F in the about value.
						approvalQueryResultRef.setAbout(URLEncoder.encode(
								assetUrlBuilder.toString(), "UTF-8"));

						StringBuilder resultTitleBuilder = new StringBuilder();
						resultTitleBuilder.append(asset.getName());
						resultTitleBuilder.append(" [");
						resultTitleBuilder.append(asset.getVersion());
						resultTitleBuilder.append("]");

						ApprovalQueryResult approvalQueryResult = new ApprovalQueryResult();
						approvalQueryResult.setTitle(resultTitleBuilder
								.toString());

						ResourceRef rref = new ResourceRef();
						String iconURL = JAXBLinksUtil.getStateIconURL(asset.getWorkflowId(), asset.getJazzStateId());
						// A leading slash is stripped before the icon path is appended to the base
						// URI text. A bare "/" is left as is.
						if (iconURL != null && iconURL.length() > 1 && iconURL.startsWith("/")) {
							iconURL = iconURL.substring(1);
						}
						rref.setResource(getContext().getBaseURI().toString()+iconURL);
						approvalQueryResult.setIcon(rref);
				

						approvalQueryResultRef.setValue(approvalQueryResult);
						approvalQuery.getApproval().add(approvalQueryResultRef);
					}

					// Sorts by the "name [version]" titles, ignoring case, so the order does not
					// depend on search ranking.
					Collections.sort(approvalQuery.getApproval(),
							new Comparator() {
								@SuppressWarnings("unchecked")
								public int compare(Object o1, Object o2) {
									return ((ApprovalQueryResultRef) o1)
											.getValue()
											.getTitle()
											.compareToIgnoreCase(
													((ApprovalQueryResultRef) o2)
															.getValue()
															.getTitle());

								}
							});

					// JSON takes the bare object. Other formats get the ObjectFactory JAXB
					// element, which supplies the root element for marshalling.
					if (RestContext.SerializationFormat.JSON.equals(response
							.getSerializationFormat())) {
						response.setValue(approvalQuery);
					} else {
						JAXBElement<ApprovalQuery> approvalQueryJAXB = new ObjectFactory()
								.createApprovalQuery(approvalQuery);

						response.setValue(approvalQueryJAXB);
					}
				}
			}
		} catch (InvalidQueryException e) {
			logger.error("Error querying for approvals", e);
			throw new RAMRestException(e);
		} catch (URISyntaxException e) {
			logger.error("Error retriving URL parameters", e);
			throw new RAMRestException(e);
		} catch (RAMEntitlementException e) {
			// Entitlement failures pass through unchanged so callers still see them as entitlement
			// errors. Every other exception is wrapped in RAMRestException.
			throw e;
		} catch (Exception e) {
			throw new RAMRestException(e.getLocalizedMessage(), e);
		}

		return response;
	}
}
