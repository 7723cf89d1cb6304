/*
 * Serves GET requests for user groups, in two modes chosen by the path. parseId stores the segment
 * after "userGroups" in fUserGroupId. When no segment follows, doGet lists the user groups of the
 * team space named by the tid parameter, or only those matching the query when one is given, and
 * returns them as an Atom feed for XML or as a plain list otherwise. When an id is present, the
 * group is fetched through the SecurityManager and returned alone. RAMEntitlementException and
 * RAMRestException pass through unchanged, and any other exception is wrapped in a
 * RAMRestException.
 */
package com.ibm.ram.repository.rest;

import com.ibm.ram.internal.jaxb.UserGroup;
import com.ibm.ram.internal.jaxb.atom.EntryType;
import com.ibm.ram.internal.jaxb.atom.FeedType;
import com.ibm.ram.internal.jaxb.atom.ObjectFactory;
import com.ibm.ram.internal.jaxb.util.JAXButil;
import com.ibm.ram.internal.rest.AbstractRestService;
import com.ibm.ram.internal.rest.RAMRestException;
import com.ibm.ram.internal.rest.Request;
import com.ibm.ram.internal.rest.ResourceNotFoundException;
import com.ibm.ram.internal.rest.Response;
import com.ibm.ram.internal.rest.RestContext;
import com.ibm.ram.internal.rest.RestContext.SerializationFormat;
import com.ibm.ram.repository.core.IRepositoryAccess;
import com.ibm.ram.repository.sdo.RAMDataRoot;
import com.ibm.ram.repository.sdo.ResourceGroup;
import com.ibm.ram.repository.security.IUserGroupInformation;
import com.ibm.ram.repository.security.RAMEntitlementException;
import com.ibm.ram.repository.security.UserGroupResultEntry;
import com.ibm.ram.repository.security.UserSearchUtilities;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.StringTokenizer;

import javax.xml.bind.JAXBElement;
import javax.xml.datatype.XMLGregorianCalendar;

public class RestUserGroupsService extends AbstractRestService {

	/**
	 * Request parameter holding the team space id
	 */
	public final String PARAM_TEAMSPACEID = "tid"; //$NON-NLS-1$

	/**
	 * Group id read from the request path by parseId; while it stays null, doGet lists groups
	 * instead of fetching one.
	 */
	private String fUserGroupId;
	
	/**
	 * Cached value of the tid request parameter, filled on first use by getTeamspaceID.
	 */
	private String teamspaceParam;

	public RestUserGroupsService (RestContext  context, Request request){
		super(context, request);
	}
	private String getTeamspaceID() throws URISyntaxException {
		// A null cache triggers the lookup, so the parameter is read again on later calls for as
		// long as the stored value is null.
		if (teamspaceParam == null) {
			teamspaceParam = getRequestParameter(PARAM_TEAMSPACEID);
		}
		return teamspaceParam;

	}
	/**
	 * If a user group identifier (id of the user group) is specified then the respective
	 * user group information is retrieved.
	 * 
	 * Otherwise the user groups of the team space given by the tid parameter are listed,
	 * restricted to those matching the query string if one is provided.
	 */
	@Override
	public Response doGet() throws RAMRestException { 
		Response response = new Response(getContext());
		try {
			
			// Must run before the branch below, because it is the only place that sets
			// fUserGroupId.
			parseId(response);
			
			com.ibm.ram.repository.security.SecurityManager mgr = com.ibm.ram.repository.security.SecurityManager.getManager();
			if (fUserGroupId == null) {
				String queryParam = getQueryParam();
				String teamspaceIDParam = getTeamspaceID();
				ResourceGroup community = null;
				// A missing or non-numeric tid makes parseInt throw NumberFormatException, which
				// reaches the generic catch and is rethrown as a RAMRestException.
				int id = Integer.parseInt(teamspaceIDParam);
				RAMDataRoot resUser = IRepositoryAccess.FACTORY.getInstance().getResourceGroup(id, true);	
				// Only the first resource group of the returned root is treated as the team space.
				community = resUser.getResourceGroups().get(0);		
				List<EntryType> userGroupAtomEntries = new ArrayList<EntryType>();
				List<UserGroup> userGroups = new ArrayList<UserGroup>();
				if (community != null){
					// A query that is null or only whitespace counts as no query, so every user
					// group of the team space is listed.
					if (queryParam != null && queryParam.trim().length()>0){
						com.ibm.ram.repository.security.UserGroupResultEntry entries[] = (UserSearchUtilities.searchUserGroups(queryParam, community, Locale.ENGLISH));
						if (entries != null) {
							for (int ugc=0; ugc<entries.length; ugc++) {
								userGroups.add(RestUtils.getUserGroup (entries[ugc], community ,getContext().getBaseURI().toString()));
							}	
						}
					} else {
						// Raw list; each element is cast to the sdo UserGroup type before
						// conversion.
						List searchUserGroups = community.getUsergroups();
						if(searchUserGroups != null){			
							Iterator itr = searchUserGroups.iterator();
							while(itr.hasNext())
							{
								com.ibm.ram.repository.sdo.UserGroup ug = (com.ibm.ram.repository.sdo.UserGroup)itr.next();
								userGroups.add(RestUtils.getUserGroup (ug, community ,getContext().getBaseURI().toString()));
							}	
						}
					}	
				}	
				// One Atom entry per converted group, kept in the same order as userGroups.
				for(UserGroup userGroup: userGroups)
				{
					EntryType entry = JAXButil.createAtomEntry (userGroup, getContext().getBaseURI().toString());			
					userGroupAtomEntries.add(entry);
				}		
				// XML requests are answered as an Atom feed: the format switches to ATOM and the
				// feed's updated time is the current time.
				if (response.getSerializationFormat() == SerializationFormat.XML) {
					response.setSerializationFormat(SerializationFormat.ATOM);
					EntryType aEntries[] = userGroupAtomEntries.toArray(new EntryType[userGroupAtomEntries.size()]);
					XMLGregorianCalendar updated = null;
					if (updated == null)
						updated = JAXButil.getXMLCalendar(Calendar.getInstance().getTime());
					String requestURI = null;
					try {
						// If the request URI cannot be built, the error is logged and the feed is
						// created with a null request URI instead of failing.
						requestURI = getRequest().getRequestURI().toString();
					} catch (URISyntaxException e) {
						logger.error(e.getLocalizedMessage(), e);
					}
					FeedType ft = JAXButil.createAtomFeed(aEntries, "User Group Search Feed", //$NON-NLS-1$
							requestURI, getContext().getBaseURI().toString(), updated);
					 
					JAXBElement<FeedType> feed = new ObjectFactory().createFeed(ft);
					response.setValue(feed);
				} else {
					response.setValue(userGroups);
				}
				return response;
			} else {						
				// The path id must be numeric; otherwise parseInt throws, and the generic catch
				// wraps the error.
				IUserGroupInformation userInfo = mgr.getUserGroupInfo(Integer.parseInt(fUserGroupId));
				UserGroup jaxUserGroup = RestUtils.getUserGroup(userInfo, getContext().getBaseURI().toString());
				// A null conversion result is reported as a missing resource rather than as an
				// empty body.
				if (jaxUserGroup == null) {
					throw new ResourceNotFoundException("User Group "+ fUserGroupId+" was not found");
				} else {
					if (response.getSerializationFormat() == SerializationFormat.XML) {
						JAXBElement<UserGroup> userFactory = new com.ibm.ram.internal.jaxb.ObjectFactory().createUserGroup(jaxUserGroup);
						response.setValue(userFactory);
					} else {
						response.setValue(jaxUserGroup);
					}
				}
			}
		} catch (RAMEntitlementException ex){
			throw ex;
		} catch (RAMRestException rre) {
			throw rre;
		} catch (Exception e) {
			// Keeps the original exception as the cause and reuses its localized message.
			throw new RAMRestException(e.getLocalizedMessage(), e);
		}
		return response;
	}
	
	// /userGroups/{usergroupid}
	private void parseId(Response response) throws URISyntaxException, UnsupportedEncodingException {
		URI relativeURI = getRelatveURI(getContext().getBaseURI(),getRequest().getRequestURI());
		// Example: a relative path "userGroups/42" yields the tokens "userGroups" and "42", so
		// fUserGroupId becomes "42". If no token equals "userGroups", the loop uses up every token
		// and the id stays null.
		StringTokenizer tokens = new StringTokenizer(relativeURI.toString(),"/");
		while (tokens.hasMoreTokens()){
			String nextToken = tokens.nextToken();
			String part = parseLeafURLPart(response, nextToken);
			if ("userGroups".equalsIgnoreCase(part)) { //$NON-NLS-1$
				break;
			}
		}
		// Only the single segment right after "userGroups" is read; any later segments are
		// ignored.
		if (tokens.hasMoreTokens()) {
			String nextToken = tokens.nextToken();
			fUserGroupId = parseLeafURLPart(response, nextToken);
		}
	}
}
