/*
 * Gives a typed XPath view of the root services document a Jazz server publishes. Each getter
 * reads, through its XPathLocation, an element or rdf:resource attribute under the top
 * rdf:Description, using the prefixes declared on the type. JazzConnection gets an instance from
 * XmlBindingHelper.createBinding with the root services URL. It sets the server type from the
 * first of the cm, qm, rm and am provider URLs it finds, and builds its OAuth provider from the
 * three token URLs. OAuthUtil calls one provider getter by reflection to load a
 * ServiceProviderCatalog.
 */
package com.ibm.ram.repository.internal.xml.binding.jfs;

import com.ibm.ram.repository.internal.xml.binding.XmlBinding;
import com.ibm.team.jfs.app.xml.binding.Namespace;
import com.ibm.team.jfs.app.xml.binding.Namespaces;
import com.ibm.team.jfs.app.xml.binding.XPathLocation;

/**
 * Root Services
 */
@Namespaces({
	// Each prefix used in the paths below has to be declared here, bound to its namespace URI.
	@Namespace(prefix = "rdf", uri = "http://www.w3.org/1999/02/22-rdf-syntax-ns#"),
	@Namespace(prefix = "dc", uri = "http://purl.org/dc/terms/"),
	@Namespace(prefix = "jd", uri = "http://jazz.net/xmlns/prod/jazz/discovery/1.0/"),
	@Namespace(prefix = "jfs", uri = "http://jazz.net/xmlns/prod/jazz/jfs/1.0/"),
	@Namespace(prefix = "oslc_am", uri = "http://open-services.net/ns/am#"),
	@Namespace(prefix = "oslc_asset", uri = "http://open-services.net/xmlns/asset/1.0/"),
	@Namespace(prefix = "oslc_cm", uri = "http://open-services.net/xmlns/cm/1.0/"),
	@Namespace(prefix = "oslc_qm", uri = "http://open-services.net/xmlns/qm/1.0/"),
	@Namespace(prefix = "oslc_rm", uri = "http://open-services.net/xmlns/rm/1.0/")})
public interface RootServices extends XmlBinding {
	
	@XPathLocation(path = "/rdf:Description/dc:title")
	public String getTitle();
	
	@XPathLocation(path = "/rdf:Description/dc:description")
	public String getDescription();
	
	@XPathLocation(path = "/rdf:Description/jd:friends/@rdf:resource")
	public String getFriendsUrl();
	
	// OAuthUtil.isTokenExpired builds this method name from the server type: "am" gives "get" +
	// "Am" + "ServiceProvidersUrl". Renaming this getter or the cm, qm or rm getters breaks that
	// reflective lookup.
	@XPathLocation(path = "/rdf:Description/oslc_am:amServiceProviders/@rdf:resource")
	public String getAmServiceProvidersUrl();
	
	@XPathLocation(path = "/rdf:Description/oslc_asset:catalog/@rdf:resource")
	public String getAssetServiceProvidersUrl();
	
	// JazzConnection.init tests this getter first, so a document that lists both cm and qm
	// providers is typed cm.
	@XPathLocation(path = "/rdf:Description/oslc_cm:cmServiceProviders/@rdf:resource")
	public String getCmServiceProvidersUrl();

	@XPathLocation(path = "/rdf:Description/oslc_qm:qmServiceProviders/@rdf:resource")
	public String getQmServiceProvidersUrl();

	@XPathLocation(path = "/rdf:Description/oslc_rm:rmServiceProviders/@rdf:resource")
	public String getRmServiceProvidersUrl();
	
	@XPathLocation(path = "/rdf:Description/jd:viewletServiceRoot/@rdf:resource")
	public String getViewletServiceRootUrl();

	@XPathLocation(path = "/rdf:Description/jd:viewletWebUIRoot/@rdf:resource")
	public String getViewletWebUIRootUrl();

	@XPathLocation(path = "/rdf:Description/jd:infocenterRoot/@rdf:resource")
	public String getInfocenterRootUrl();

	@XPathLocation(path = "/rdf:Description/jfs:users/@rdf:resource")
	public String getUsersServiceUrl();
	
	@XPathLocation(path = "/rdf:Description/jfs:currentUser/@rdf:resource")
	public String getCurrentUserServiceUrl();

	@XPathLocation(path = "/rdf:Description/jfs:storage/@rdf:resource")
	public String getStorageServiceUrl();

	@XPathLocation(path = "/rdf:Description/jfs:history/@rdf:resource")
	public String getHistoryServiceUrl();

	@XPathLocation(path = "/rdf:Description/jfs:query/@rdf:resource")
	public String getQueryServiceUrl();

	@XPathLocation(path = "/rdf:Description/jfs:indexing/@rdf:resource")
	public String getIndexingServiceUrl();

	@XPathLocation(path = "/rdf:Description/jfs:search/@rdf:resource")
	public String getSearchServiceUrl();
	
	// JazzConnection.init passes this, the authorization URL and the access token URL to
	// OAuthProviderProperties, in that order.
	@XPathLocation(path = "/rdf:Description/jfs:oauthRequestTokenUrl/@rdf:resource")
	public String getOAuthRequestTokenUrl();

	@XPathLocation(path = "/rdf:Description/jfs:oauthUserAuthorizationUrl/@rdf:resource")
	public String getOAuthUserAuthorizationUrl();

	@XPathLocation(path = "/rdf:Description/jfs:oauthAccessTokenUrl/@rdf:resource")
	public String getOAuthAccessTokenUrl();

	@XPathLocation(path = "/rdf:Description/jfs:oauthRequestConsumerKeyUrl/@rdf:resource")
	public String getOAuthConsumerKeyUrl();

	// Like the title and description, this reads element text, not an rdf:resource attribute.
	@XPathLocation(path = "/rdf:Description/jfs:oauthRealmName")
	public String getOAuthRealmName();

	@XPathLocation(path = "/rdf:Description/jfs:oauthDomain")
	public String getOAuthDomain();
}
