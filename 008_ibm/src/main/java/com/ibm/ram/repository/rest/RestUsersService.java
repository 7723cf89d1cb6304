/*
 * Serves GET requests for users, in two modes chosen by the path. parseId stores the segment after
 * "users" in fUserId and replaces "current" with the identifier of the requesting user. With no
 * id, a non-empty query is required. Matching users, including unregistered ones when unreg is
 * true, are read from a closable iterator until it ends or the result limit is hit, then returned
 * as an Atom feed for XML or as a plain list otherwise. With an id, HTML requests are redirected
 * to the user detail page. Other formats look the user up and return a compact rendering, a
 * JAXBElement for XML, or the plain User object.
 */
package com.ibm.ram.repository.rest;

import com.ibm.ram.common.util.ClosableIterator;
import com.ibm.ram.common.util.UtilitiesCommon;
import com.ibm.ram.internal.jaxb.User;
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
import com.ibm.ram.repository.security.CustomUserInformationFactory;
import com.ibm.ram.repository.security.IUserInformation;
import com.ibm.ram.repository.security.RAMEntitlementException;
import com.ibm.ram.repository.security.UserResultEntry;
import com.ibm.ram.repository.security.UserSearchUtilities;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.StringTokenizer;

import javax.xml.bind.JAXBElement;
import javax.xml.datatype.XMLGregorianCalendar;

import org.melmezo.asset.internal.CompactRendering;
import org.melmezo.asset.internal.Preview;

/**
 * REST service for searching users and retrieving a single user.
 */
public class RestUsersService extends AbstractRestService {
	
	/**
	 * SUPPORTED_MEDIA_TYPES - see AbstractRestService
	 */
	public static final String  SUPPORTED_MEDIA_TYPES[] =  {"text/html", "application/xml", "text/xml","application/json", "application/oslc+json","application/zip", "application/ras", "application/x-jazz-compact-rendering", "application/x-ram-permissions", "application/oslc+xml"}; //$NON-NLS-1$
	
	/**
	 * User id taken from the request path by parseId; while it stays null, doGet runs a search
	 * instead of returning one user.
	 */
	private String fUserId;  


public RestUsersService (RestContext  context, Request request){
		super(context, request);
	}
	
	public final String PARAM_UNREGISTERED = "unreg"; //$NON-NLS-1$
	/**
	 * Cache for the unreg parameter; null means it has not been read yet.
	 */
	private Boolean unregParam=null;
	
	/**
	 * 
	 * @return whether unregistered users are to be searched
	 * @throws URISyntaxException
	 */
    public Boolean getUnregisteredParam() throws URISyntaxException {
	if (unregParam == null) {
		// Boolean.valueOf(String) yields TRUE only for "true" in any letter case, so an absent
		// parameter or "yes" gives FALSE. After the first call the cache is never null.
		unregParam = Boolean.valueOf(this.getRequestParameter(PARAM_UNREGISTERED));
	}
	return unregParam;
}
	@Override
	public Response doGet() throws RAMRestException { 
		Response response = new Response(getContext());
		try {
			
			parseId(response);			
			com.ibm.ram.repository.security.SecurityManager mgr = com.ibm.ram.repository.security.SecurityManager.getManager();
			if (fUserId == null) {
				Boolean unreg = getUnregisteredParam();
				String queryParam = getQueryParam();
				// A search is refused without a query; the error message shows the expected
				// "?query=" form on this service's relative URI.
				if (UtilitiesCommon.isEmptyString(queryParam)) {
					throw new RAMRestException("Query not supplied : use "+this.getRelativeURI().toString()+"?query={what to search}");
				}
				// The iterator holds open resources and is closed in the finally block below, even
				// when conversion fails.
				ClosableIterator<UserResultEntry> ci = UserSearchUtilities.searchSpecificUsers(queryParam, unreg);
				
				List<EntryType> userAtomEntries = new ArrayList<EntryType>();
				List<User> userPojos = new ArrayList<User>();
				try {
					while (ci.hasNext()) {
						UserResultEntry userEntry = ci.next();
						User u = RestUtils.getUser (userEntry, getContext().getBaseURI().toString());
						userPojos.add(u);
						// Atom entries are built only when the context's format is XML, because
						// the plain list is used for the other formats.
						if (getContext().getSerializationFormat() == SerializationFormat.XML)
							userAtomEntries.add(JAXButil.createAtomEntry (u, getContext().getBaseURI().toString()));
					}
				} catch (CustomUserInformationFactory.MaximumResultsHitException mhe) {
					// we've hit the maximum, just stop
				} finally {
					ci.close();	
				}
				// XML is answered as an Atom feed stamped with the current time, as in the user
				// group service.
				if (response.getSerializationFormat() == SerializationFormat.XML) {
					response.setSerializationFormat(SerializationFormat.ATOM);
					EntryType aEntries[] = userAtomEntries.toArray(new EntryType[userAtomEntries.size()]);
					XMLGregorianCalendar updated = null;
					if (updated == null)
						updated = JAXButil.getXMLCalendar(Calendar.getInstance().getTime());
					String requestURI = null;
					try {
						requestURI = getRequest().getRequestURI().toString();
					} catch (URISyntaxException e) {
						logger.error(e.getLocalizedMessage(), e);
					}
					FeedType ft = JAXButil.createAtomFeed(aEntries, "User Search Feed", requestURI, getContext().getBaseURI().toString(), updated); //$NON-NLS-1$
					 
					JAXBElement<FeedType> feed = new ObjectFactory().createFeed(ft);
					response.setValue(feed);
				} else {
					response.setValue(userPojos);
				}
				return response;
			} else { // user id was specified, so return info about user
				// Example: id "a b" is URL-encoded to "a+b", giving the redirect target
				// "/secure/userDetail.faces?uid=a+b"; no user lookup happens on this path.
				if (RestContext.SerializationFormat.HTML.equals(response.getSerializationFormat())) {
					// redirect to the user detail page for this userid
					StringBuilder userDetailUrlBuilder = new StringBuilder();
					userDetailUrlBuilder.append("/secure/userDetail.faces?uid=");
					userDetailUrlBuilder.append(URLEncoder.encode(fUserId, "UTF-8")); //$NON-NLS-1$
					response.setValue(userDetailUrlBuilder.toString());
					response.setSerializationFormat(SerializationFormat.REDIRECT);
				} else {
					IUserInformation userInfo;
					// Compact rendering loads the user through getUser, while every other format
					// uses getUserInfo.
					if (SerializationFormat.COMPACT_RENDERING.equals(response.getSerializationFormat())) {
						userInfo = mgr.getUser(fUserId);
					} else {
						userInfo = mgr.getUserInfo(fUserId);
					}
					// A null lookup result becomes a ResourceNotFoundException that names the id.
					if (userInfo == null) {
						throw new ResourceNotFoundException("User "+ fUserId+" was not found");
					} else {
						User jaxUser = RestUtils.getUser(userInfo, getContext().getBaseURI().toString());
						if (response.getSerializationFormat() == SerializationFormat.COMPACT_RENDERING) {
							// The small preview points to base + "previewResource/user/" +
							// encoded identifier, with a preferred size of 480 wide by 230 high.
							CompactRendering cr = new CompactRendering();
							// The rendering's about link, etag, base and title are copied from the
							// converted User object.
							cr.setAbout(jaxUser.getHref());
							cr.setEtag(jaxUser.getEtag());
							cr.setBase(jaxUser.getBase());
							cr.setTitle(jaxUser.getName());
							Preview smallPreview = new Preview();
							smallPreview.setResource(jaxUser.getBase()+"previewResource/user/"+JAXButil.urlEncode(jaxUser.getIdentifier()));
							smallPreview.setPreferredHeight(230);
							smallPreview.setPreferredWidth(480);
							cr.setSmallPreview(smallPreview);
							response.setValue(new org.melmezo.asset.internal.ObjectFactory().createCompactRendering(cr));
						} else if (response.getSerializationFormat() == SerializationFormat.XML) {
							JAXBElement<User> userFactory = new com.ibm.ram.internal.jaxb.ObjectFactory().createUser(jaxUser);
							response.setValue(userFactory);
						} else {
							response.setValue(jaxUser);
						}
					}
				}
			}
		} catch (RAMEntitlementException ex){
			// Entitlement and REST errors are passed through unchanged so their own types reach
			// the caller.
			throw ex;
		} catch (RAMRestException rre) {
			throw rre;
		} catch (Exception e) {
			// Any other failure, such as an encoding error, is wrapped with its localized message
			// and kept as the cause.
			throw new RAMRestException(e.getLocalizedMessage(), e);
		}
		return response;
	}
	
	// /users/{userid}
	private void parseId(Response response) throws URISyntaxException, UnsupportedEncodingException {
		URI relativeURI = getRelatveURI(getContext().getBaseURI(),getRequest().getRequestURI());
		// Example: relative path "users/current" gives the tokens "users" and "current". "users"
		// is matched in any case, but "current" only in lower case.
		StringTokenizer tokens = new StringTokenizer(relativeURI.toString(),"/");
		while (tokens.hasMoreTokens()){
			String nextToken = tokens.nextToken();
			String part = parseLeafURLPart(response, nextToken);
			if ("users".equalsIgnoreCase(part)) { //$NON-NLS-1$
				break;
			}
		}
		// Only the segment right after "users" is read; if none follows, fUserId stays null and a
		// search is done.
		if (tokens.hasMoreTokens()) {
			String nextToken = tokens.nextToken();
			fUserId = parseLeafURLPart(response, nextToken);
			if ("current".equals(fUserId)) {
				fUserId=getContext().getUser().getIdentifier();
			}
		}
	}

	/**
	 * getSupportedMediaTypes
	 * @return String[]
	 */
	public String[] getSupportedMediaTypes() {
		// Returns the static array itself, not a copy.
		return SUPPORTED_MEDIA_TYPES;
	}


}
