/*
 * Serves user and group lookups from an LDAP directory through JNDI and turns directory entries
 * into the custom registry's user and group records. Key/value settings arrive through
 * setConfiguration. They feed the connection environment, which getProperties builds lazily and
 * caches once per timeout flavour, and they also name the attributes read from each entry.
 * Directory lookups run through SearchIterator, which borrows a context from the shared
 * LdapSharingData. It first tries the paged-results control, falls back to an unpaged search if
 * the server refuses it, and fetches later pages as the caller iterates. Group membership is
 * walked lazily by GroupMemberIterator, which batches member DNs into OR filters, descends into
 * nested groups and follows ranged attribute retrieval. Returned iterators hold a shared context
 * until they are closed.
 */
package com.ibm.ram.repository.custom;

import com.ibm.ram.common.util.ClosableFilterIterator;
import com.ibm.ram.common.util.ClosableIterator;
import com.ibm.ram.common.util.EmptyIterator;
import com.ibm.ram.common.util.UtilitiesCommon;
import com.ibm.ram.internal.common.bundles.StoredMessage;
import com.ibm.ram.repository.configuration.ConfigurationManager;
import com.ibm.ram.repository.core.CoreMessages;
import com.ibm.ram.repository.security.CustomUserInformationFactory;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.URLDecoder;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.NoSuchElementException;
import java.util.Set;

import javax.naming.InvalidNameException;
import javax.naming.Name;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.NoPermissionException;
import javax.naming.PartialResultException;
import javax.naming.SizeLimitExceededException;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;
import javax.naming.ldap.Control;
import javax.naming.ldap.InitialLdapContext;
import javax.naming.ldap.LdapContext;
import javax.naming.ldap.LdapName;
import javax.naming.ldap.PagedResultsControl;
import javax.naming.ldap.PagedResultsResponseControl;
import javax.naming.ldap.Rdn;
import javax.net.SocketFactory;
import javax.net.ssl.SSLSocketFactory;

import org.apache.log4j.Logger;

public class LDAPUserInformationFactory extends CustomUserInformationFactory {
	
	private static Logger logger = Logger.getLogger(LDAPUserInformationFactory.class);
	
	public static final String LDAP_SEARCH_FILTER_ALL = "(objectclass=*)";

	/**
	 * Placeholder in the user and group filter templates; createQuery replaces every occurrence
	 * with the escaped search terms, e.g. "(cn=%v)" becomes "(cn=smith*)".
	 */
	public static final String LDAP_TEMPLATE_TERMS_SEARCH_TAG = "%v";
	/**
	 * Page size sent with the PagedResultsControl, both on the first request and on each follow-up
	 * request that carries the server's cookie.
	 */
	public final static int LDAP_SEARCH_DEFAULT_PAGING_SIZE = 500;
		
	/**
	 * Attribute names read from group entries by processMembers; objectClass is read by
	 * isGroupObject to tell nested groups from users.
	 */
	public static final String LDAP_ATTRIBUTE_UNIQUEMEMBER = "uniqueMember";
	public static final String LDAP_ATTRIBUTE_UNIQUEMEMBER_GROUP = "uniqueGroup";
	public static final String LDAP_ATTRIBUTE_MEMBER = "member";
	public static final String LDAP_ATTRIBUTE_MEMBERURL = "memberUrl";
	public static final String LDAP_ATTRIBUTE_OBJECTCLASS = "objectClass";
 
    /**
     * Read timeout in milliseconds (600000 ms, ten minutes) for "long" contexts; used both as the
     * socket SO_TIMEOUT and as the provider's com.sun.jndi.ldap.read.timeout.
     */
    private final static int LONG_SOCKET_READ_TIMEOUT = 600000;
    /**
     * Read timeout in milliseconds (60000 ms, one minute) for "short" contexts, which single-entry
     * lookups and member batch searches use.
     */
    private final static int SHORT_SOCKET_READ_TIMEOUT = 60000;
	/**
	 * Plain-socket factory that delegates to the platform default factory and sets SO_TIMEOUT on
	 * every socket it returns. The JNDI LDAP provider gets it by class name from
	 * java.naming.ldap.factory.socket and calls the class's static getDefault, so the timeout
	 * chosen there is what applies.
	 */
	public static class CustomSocketFactory extends SocketFactory {

		private int soTimeout;
		private SocketFactory socketFactory = null;
		
		public CustomSocketFactory(int soTimeout) {
			super();
			this.socketFactory = SocketFactory.getDefault();
			this.soTimeout = soTimeout;
		}

		/**
		 * Static, so it hides rather than overrides SocketFactory.getDefault; the provider calls
		 * it reflectively on the exact class named in the environment.
		 */
		public static SocketFactory getDefault() {
			return new CustomSocketFactory(LONG_SOCKET_READ_TIMEOUT);
		}
		
		/**
		 * Unconnected socket; a timeout set before connect still governs later reads.
		 */
		public Socket createSocket() throws IOException {
			Socket sock = this.socketFactory.createSocket();
			sock.setSoTimeout(soTimeout);
			return sock;
		}
		
		public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
			Socket sock = this.socketFactory.createSocket(address, port, localAddress, localPort);
			sock.setSoTimeout(soTimeout);
			return sock;
		}
		 
		public Socket createSocket(InetAddress host, int port) throws IOException {
			Socket sock = this.socketFactory.createSocket(host, port);
			sock.setSoTimeout(soTimeout);
			return sock;        		
		}
		
		public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException, UnknownHostException {
			Socket sock = this.socketFactory.createSocket(host, port, localHost, localPort);
			sock.setSoTimeout(soTimeout);
			return sock;        		
		}
		public Socket createSocket(String host, int port) throws IOException, UnknownHostException {
			Socket sock = this.socketFactory.createSocket(host, port);
			sock.setSoTimeout(soTimeout);
			return sock;        		
		}
		 

	}
	
	/**
	 * Only the static getDefault differs from the parent. Naming this class in the environment is
	 * how the short timeout is chosen, because the provider calls getDefault on the named class.
	 */
	public static class CustomSocketFactoryShortSocketReadTimeout extends CustomSocketFactory {

		public CustomSocketFactoryShortSocketReadTimeout() {
			super(SHORT_SOCKET_READ_TIMEOUT);
		}
		public static SocketFactory getDefault() {
			return new CustomSocketFactoryShortSocketReadTimeout();
		}
	}
	
	/**
	 * SSL counterpart of CustomSocketFactory: wraps the default SSLSocketFactory, adds SO_TIMEOUT
	 * to each socket, and passes the cipher-suite queries straight to the wrapped factory.
	 */
	public static class CustomSSLSocketFactory extends SSLSocketFactory {

		private int soTimeout;
		private SSLSocketFactory socketFactory = null;
		
		public CustomSSLSocketFactory(int soTimeout) {
			super();
			this.socketFactory = (SSLSocketFactory)SSLSocketFactory.getDefault();
			this.soTimeout = soTimeout;
		}

		public static SocketFactory getDefault() {
			return new CustomSSLSocketFactory(LONG_SOCKET_READ_TIMEOUT);
		}
		
		public Socket createSocket() throws IOException {
			Socket sock = this.socketFactory.createSocket();
			sock.setSoTimeout(soTimeout);
			return sock;
		}
		
		public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
			Socket sock = this.socketFactory.createSocket(address, port, localAddress, localPort);
			sock.setSoTimeout(soTimeout);
			return sock;
		}
		 
		public Socket createSocket(InetAddress host, int port) throws IOException {
			Socket sock = this.socketFactory.createSocket(host, port);
			sock.setSoTimeout(soTimeout);
			return sock;        		
		}
		
		public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException, UnknownHostException {
			Socket sock = this.socketFactory.createSocket(host, port, localHost, localPort);
			sock.setSoTimeout(soTimeout);
			return sock;        		
		}
		public Socket createSocket(String host, int port) throws IOException, UnknownHostException {
			Socket sock = this.socketFactory.createSocket(host, port);
			sock.setSoTimeout(soTimeout);
			return sock;        		
		}
		
		/**
		 * Layers SSL over an already connected socket; the timeout is applied to the returned SSL
		 * socket.
		 */
		public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
			Socket sock = this.socketFactory.createSocket(s, host, port, autoClose);
			sock.setSoTimeout(soTimeout);
			return sock;        		
		}
		
		public String[] getDefaultCipherSuites() {
			return this.socketFactory.getDefaultCipherSuites();
		}

		public String[] getSupportedCipherSuites() {
			return this.socketFactory.getSupportedCipherSuites();
		}
		
	}
	
	/**
	 * Short-timeout SSL variant, selected by class name in the same way as the plain one.
	 */
	public static class CustomSSLSocketFactoryShortSocketReadTimout extends CustomSSLSocketFactory {

		public CustomSSLSocketFactoryShortSocketReadTimout() {
			super(SHORT_SOCKET_READ_TIMEOUT);
		}
		public static SocketFactory getDefault() {
			return new CustomSSLSocketFactoryShortSocketReadTimout();
		}
	}
	
	/////////////////////////////////////////////////////////////////////////////////
	// Sharing Connection
	//////////////////////////////////////////////////////////////////////////////////
	protected class LdapSharingData extends CustomUserInformationFactory.SharingData {

		/**
		 * Template contexts, one per timeout flavour. The first createContext call stores and
		 * returns the template itself. Later calls return newInstance copies that share its
		 * connection but start with no request controls, so paging controls set by one iterator do
		 * not carry over to another.
		 */
		private LdapContext dcShort;
		private LdapContext dcLong;

		/**
		 * Creates the template lazily from the cached environment for the requested timeout; later
		 * calls only derive from it.
		 */
		public LdapContext createContext(boolean shortTimeout) throws NamingException {
			if (shortTimeout) {
				if (dcShort == null) {
					return (dcShort = new InitialLdapContext(getProperties(true), null));
				} else {
					return dcShort.newInstance(null);
				}
			} else {
				if (dcLong == null) {
					return (dcLong = new InitialLdapContext(getProperties(false), null));
				} else {
					return dcLong.newInstance(null);
				}
			}
		}

		/**
		 * Closes only derived copies. The two templates stay open for reuse until closeSharingData
		 * runs.
		 */
		public void closeContext(LdapContext dc) {
			if (dc != dcShort && dc != dcLong) {
				try {
					dc.close();
				} catch (NamingException e) {
					logger.warn("Error closing LDAP context", e);
				}
			}
		}
		
		/**
		 * Each field is cleared before closeContext is called, so the identity test there no
		 * longer matches and the template is really closed.
		 */
		void closeSharingData() {
			if (dcShort != null) {
				LdapContext dcToClose = dcShort;
				dcShort = null;
				closeContext(dcToClose);
			}
			if (dcLong != null) {
				LdapContext dcToClose = dcLong;
				dcLong = null;
				closeContext(dcToClose);
			}
		}
	}

	/**
	 * Hook the base class uses to create the per-sharing state; closeSharingData below casts back
	 * to this type, so the two must stay paired.
	 */
	@Override
	protected SharingData createSharingData() {
		return new LdapSharingData();
	}
	
	@Override
	protected void closeSharingData(SharingData sd) {
		((LdapSharingData) sd).closeSharingData();
	}

	/**
	 * objectClass values that mark a member entry as a nested group. HashSet.contains makes this
	 * an exact, case-sensitive match.
	 */
	private final static Set<String> LDAP_GroupClasses = new HashSet<String>(
			Arrays.<String>asList("groupOfUniqueNames","groupOfNames","group"));

	/**
	 * Default template for the image URL. Variables are denoted like
	 * <tt>${attribute-name}</tt> and are replaced by the value of that
	 * LDAP attribute of the user.
	 */
	private static final String LDAP_IMAGE_URL_TEMPLATE = "https://<ImageServer url>/photo/${uid}.jpg";
	
	/**
	 * Our set of configuration information
	 */
	private static FactoryConfigurationDetail[] configuration = {
		new FactoryConfigurationDetail("LDAPUserInformationFactory.connectionURL", 
				CoreMessages.getString("user_information_factory_label_ldap_url"), 
				CoreMessages.getString("user_information_factory_description_ldap_url"),
				"ldap://<url>:389"),
		new FactoryConfigurationDetail("LDAPUserInformationFactory.connectionUserDN", 
				CoreMessages.getString("user_information_factory_label_user"), 
				CoreMessages.getString("user_information_factory_description_user"),
				"(rdn),(rdn),(rdn)..."),
		new FactoryConfigurationDetail("LDAPUserInformationFactory.connectionUserPassword", 
				CoreMessages.getString("user_information_factory_label_password"), 
				CoreMessages.getString("user_information_factory_description_passwd"),
				"", true),
		new FactoryConfigurationDetail("LDAPUserInformationFactory.userIDRDN", 
				CoreMessages.getString("user_information_factory_label_uid"), 
				CoreMessages.getString("user_information_factory_description.uid"),
				"uid"),
		new FactoryConfigurationDetail("LDAPUserInformationFactory.userRemoteUserIDRDN", 
				CoreMessages.getString("user_information_factory_label_login"), 
				CoreMessages.getString("user_information_factory_description_login"),
				"mail"),
		new FactoryConfigurationDetail("LDAPUserInformationFactory.userPhoneRDN", 
				CoreMessages.getString("user_information_factory_label_phone"), 
				CoreMessages.getString("user_information_factory_description_phone"),
				"telephonenumber"),
		new FactoryConfigurationDetail("LDAPUserInformationFactory.userEmailRDN", 
				CoreMessages.getString("user_information_factory_label_email"), 
				CoreMessages.getString("user_information_factory_description_email"),
				"mail"),
		new FactoryConfigurationDetail("LDAPUserInformationFactory.userDisplayNameRDN", 
				CoreMessages.getString("user_information_factory_label_display_name"), 
				CoreMessages.getString("user_information_factory_description_display_name"),
				"cn"),
		new FactoryConfigurationDetail("LDAPUserInformationFactory.userLocaleRDN", 
				CoreMessages.getString("user_information_factory_label_locale"), 
				CoreMessages.getString("user_information_factory_description_locale"),
				""),
		new FactoryConfigurationDetail("LDAPUserInformationFactory.userSearchBase", 
				CoreMessages.getString("user_information_factory_label_base_search"), 
				CoreMessages.getString("user_information_factory_description_base_search"),
				"(rdn),(rdn)..."),
		new FactoryConfigurationDetail("LDAPUserInformationFactory.userSearchFilter", 
				CoreMessages.getString("user_information_factory_label_user_filter"), 
				CoreMessages.getString("user_information_factory_description_user_filter"),
				"(&(objectclass=person)(|(mail=%v)(cn=%v)))"),
		new FactoryConfigurationDetail("LDAPUserInformationFactory.groupSearchBase", 
				CoreMessages.getString("user_information_factory_label_group_search"), 
				CoreMessages.getString("user_information_factory_description_group_search"),
				"(rdn),(rdn)"),
		new FactoryConfigurationDetail("LDAPUserInformationFactory.groupSearchFilter", 
				CoreMessages.getString("user_information_factory_label_group_filter"), 
				CoreMessages.getString("user_information_factory_description_group_filter"),
				"(& (|(objectclass=groupOfUniqueNames)(objectclass=groupOfNames)(objectclass=groupOfUrls)(objectclass=group)) (cn=%v))"),
		new FactoryConfigurationDetail("LDAPUserInformationFactory.imageURL", 
				CoreMessages.getString("user_information_factory_label_template_url"), 
				CoreMessages.getString("user_information_factory_description_label_url"),
				LDAP_IMAGE_URL_TEMPLATE)
	};
	
	////////////////////////////////////////////////////////////
	// Configuration Information
	////////////////////////////////////////////////////////////
	private String connectionURL = null;
	private String connectionUserDN = null;
	private String connectionUserPassword = null;
	/**
	 * Parsed lazily from userSearchBaseString by getUserSearchBase; setConfiguration resets it to
	 * null so the next call parses the new string.
	 */
	private Name userSearchBase = null;
	private String userSearchBaseString = "";
	private String userSearchFilter = null;
	private Name groupSearchBase = null;
	private String groupSearchBaseString = "";
	private String groupSearchFilter = null;
	private String userImageURL = null;

	/**
	 * Connection environments built on first use by getProperties and then reused as they are.
	 * setConfiguration does not clear them, so URL and credentials are fixed from the first
	 * connection onward.
	 */
	private Hashtable<String,String> longSocketReadTimeoutProps = null;
	private Hashtable<String,String> shortSocketReadTimeoutProps = null;
	
	/**
	 * Shared across all searches of this factory: null means paging has not been tried yet, true
	 * means the server accepted a paged search, and false means it answered a paged request with
	 * NoPermissionException, so later searches skip paging.
	 */
	private Boolean pagingValid;
	
	/**
	 * Attribute names mapped onto user fields; an empty name switches that field off in
	 * LDAPUserInformation and keeps it out of getUserReturnAttributes.
	 */
	private String userIDRDN = "uid";
	private String userRemoteUserIDRDN = "mail";
	
	private String userPhoneRDN = "telephonenumber";
	private String userEmailRDN = "mail";
	/**
	 * No configuration key in setConfiguration sets this, so it keeps its initial value.
	 */
	private String userAddressRDN = "";
	private String userNameRDN = "cn";
	private String userLocaleRDN = "";
	
	private String createImageURL(Attributes attr) {
		
		if (attr == null || UtilitiesCommon.isEmptyString(getUserImageURL()) || LDAP_IMAGE_URL_TEMPLATE.equals(getUserImageURL())) {
			// either not defined or default
			return null;
		}
		
		StringBuilder sb = new StringBuilder(getUserImageURL());
		
		int s = 0;// start
		
		while (true) {
			if ((s=sb.indexOf("${", s))<0) { // no more variables
				return sb.toString();
			}
			int e = sb.indexOf("}", s);
			if (e==-1) { // not found
				break;
			}
			String property = sb.substring(s+"${".length(), e);
			String value = getValue(attr, property);
			if (UtilitiesCommon.isEmptyString(value)) {
				break;
			} else {
				sb.replace(s, e+1, value);
				// Scanning resumes after the inserted value, so a value that itself contains "${"
				// is not expanded again.
				s+=value.length();
			}
		}
		logger.error("Invalid Image URL template: "+getUserImageURL());
		
		return null;
	}
	
	/**
	 * The ID always comes from userIDRDN. Each other field is set only when its attribute name is
	 * configured; an attribute the entry lacks yields null through getValue.
	 */
	protected static class LDAPUserInformation extends CustomUserInformation {
		private LDAPUserInformation(Attributes attr, LDAPUserInformationFactory ldapFactory) {
			super(getValue(attr, ldapFactory.userIDRDN));
			if (!UtilitiesCommon.isEmptyString(ldapFactory.userRemoteUserIDRDN)) {
				setLoginid(getValue(attr, ldapFactory.userRemoteUserIDRDN));
			}
			if (!UtilitiesCommon.isEmptyString(ldapFactory.userNameRDN)) {
				setDisplayName(getValue(attr, ldapFactory.userNameRDN));
			}
			if (!UtilitiesCommon.isEmptyString(ldapFactory.userPhoneRDN)) {
				setPhone(getValue(attr, ldapFactory.userPhoneRDN));
			}
			if (!UtilitiesCommon.isEmptyString(ldapFactory.userLocaleRDN)) {
				setLocale(getValue(attr, ldapFactory.userLocaleRDN));
			}
			if (!UtilitiesCommon.isEmptyString(ldapFactory.userEmailRDN)) {
				setEmail(getValue(attr, ldapFactory.userEmailRDN));
			}
			if (!UtilitiesCommon.isEmptyString(ldapFactory.userAddressRDN)) {
				setAddress(getValue(attr, ldapFactory.userAddressRDN));
			}
			setImageURL(ldapFactory.createImageURL(attr));
		}
	}

	/**
	 * Returns the first String value of the attribute. Non-String values, such as binary ones, are
	 * skipped. A missing attribute, no String value, or a NamingException gives null, with the
	 * exception logged.
	 */
	private static String getValue(Attributes attr, String key) {
		Attribute attribute = attr.get(key);
		if (attribute != null) {
			 NamingEnumeration<?> vals = null;
			 try {
				vals = attribute.getAll();
				while (vals.hasMore()) {
					Object val = vals.next();
					if (val instanceof String) {
						return (String) val;
					}
				}
			} catch (NamingException e) {
				logger.error("Naming exception: ", e);
			} finally {
				// cleanup naming enumeration
				closeNamingEnumeration(vals);
			}
		}
		return null;
	}
	
	protected synchronized Hashtable<String,String> getProperties(boolean shortSocketReadTimeout) {
		Hashtable<String,String> props;
		// local HashTable of server connection properties
		
		if (shortSocketReadTimeout) {
			if (shortSocketReadTimeoutProps == null) {
				props = shortSocketReadTimeoutProps = new Hashtable<String,String>();
				initializeDefaultProperties(shortSocketReadTimeoutProps);
				// Provider-level read timeout, kept equal to the socket factory's SO_TIMEOUT for
				// this flavour.
				props.put("com.sun.jndi.ldap.read.timeout",String.valueOf(SHORT_SOCKET_READ_TIMEOUT));
				//If the protocol is LDAPS (using "ldaps" as the protocol), or the url contains the default ssl port 636 we do ssl
				if (!getConnectionURL().startsWith("ldaps://") && !getConnectionURL().endsWith("636")){
					// The provider loads this class by name and calls its static getDefault, which
					// fixes the timeout.
					props.put("java.naming.ldap.factory.socket", CustomSocketFactoryShortSocketReadTimeout.class.getName());
				} else { //else we do ssl 
					props.put("java.naming.security.protocol", "ssl");
					props.put("java.naming.ldap.factory.socket", CustomSSLSocketFactoryShortSocketReadTimout.class.getName());
				}				
			}
			return shortSocketReadTimeoutProps;		
		} else {
			if (longSocketReadTimeoutProps == null) {
				props = longSocketReadTimeoutProps = new Hashtable<String,String>();			
				initializeDefaultProperties(longSocketReadTimeoutProps);
				props.put("com.sun.jndi.ldap.read.timeout",String.valueOf(LONG_SOCKET_READ_TIMEOUT));		
				//If the protocol is LDAPS (using "ldaps" as the protocol), or the url contains the default ssl port 636 we do ssl
				if (!getConnectionURL().startsWith("ldaps://") && !getConnectionURL().endsWith("636")){
					props.put("java.naming.ldap.factory.socket", CustomSocketFactory.class.getName());
				} else { //else we do ssl 
					props.put("java.naming.security.protocol", "ssl");
					props.put("java.naming.ldap.factory.socket", CustomSSLSocketFactory.class.getName());
				}
			}
			return longSocketReadTimeoutProps;
		}
	}
	/**
	 * Bind identity is sent only when a non-empty password is configured; otherwise the principal
	 * and credentials are left out of the environment. Connect timeout is 5000 ms, referrals are
	 * followed, and results are fetched in batches of 100.
	 */
	private void initializeDefaultProperties(Hashtable<String,String> props) {
		if (props != null) {
			props.put("java.naming.factory.initial", "com.sun.jndi.ldap.LdapCtxFactory");
			props.put("java.naming.provider.url", getConnectionURL());
			props.put("java.naming.factory.url.pkgs", "com.sun.jndi.url");
			props.put("java.naming.referral", "follow");
			props.put("java.naming.security.authentication", "simple");
			if (getConnectionUserPassword() != null
					&& getConnectionUserPassword().length() > 0) {
				props.put("java.naming.security.principal", getConnectionUserDN());
				props.put("java.naming.security.credentials",
						getConnectionUserPassword());
			}
			props.put("com.sun.jndi.ldap.connect.timeout", "5000");
			props.put("java.naming.batchsize", "100");
			//If the protocol is LDAPS (using "ldaps" as the protocol), or the url contains the default ssl port 636 
			if (getConnectionURL().startsWith("ldaps://") || getConnectionURL().endsWith("636")){
				props.put("java.naming.security.protocol", "ssl");
			}
		}

	}

	////////////////////////////////////////////////////////////
	// Searching
	////////////////////////////////////////////////////////////
	protected class SearchIterator implements ClosableIterator<SearchResult> {

		/**
		 * dc is a context borrowed from the shared data, and sc is reused unchanged for each
		 * follow-up page request.
		 */
		private LdapContext dc;
		private SearchControls sc;
		private NamingEnumeration<SearchResult> namingEnum;
		/**
		 * True while the current context carries a PagedResultsControl; hasNext only looks for a
		 * page cookie in that case.
		 */
		private boolean doingPageControls;
		private int maxResults;
		/**
		 * Last cookie from the server, sent back to fetch the next page.
		 */
		private byte[] pageCookie;
		/**
		 * Filter and base are kept so each next-page request repeats exactly the same search.
		 */
		private final String filter;
		private final Name baseSearch;

		/**
		 * Empty iterator: namingEnum and dc stay null, so hasNext is false, close does nothing,
		 * and no sharing is started.
		 */
		public SearchIterator() {
			filter = null;
			baseSearch = null;
		}
		
		public SearchIterator(String filter, Name baseSearch,  
				String[] returnAttributes, int maxReturn, boolean shortTimeout)
		throws CustomUserRegistryException {
			this.filter = filter;
			this.baseSearch = baseSearch;
			
			// Set once the search has been started successfully
			boolean worked = false;		
		
			maxResults = maxReturn;
			try {
				// We are sharing this connection with the outer iterator
				LdapSharingData sd = (LdapSharingData) startSharingAndGetData();
				try {
					dc = sd.createContext(shortTimeout);
				} catch (NamingException e) {
					// dc is still null here, so close() in the finally block would skip
					// stopSharing; it has to be called before rethrowing.
					stopSharing();
					throw e;
				}
				
				sc = new SearchControls();
				sc.setSearchScope(SearchControls.SUBTREE_SCOPE);
				sc.setReturningAttributes(returnAttributes);
				// A count limit of 0 means no limit. Exceeding a positive limit surfaces in
				// hasNext as MaximumResultsHitException.
				sc.setCountLimit(maxReturn);
				
				// At most two passes. The first uses paging unless paging is known to be refused.
				// If the server answers NoPermissionException and paging was untested or accepted,
				// pagingValid becomes false, the controls are cleared, and the search is repeated
				// unpaged. A second refusal is rethrown.
				while (true) {
					if (pagingValid == null || pagingValid) {
						try {
							Control[] ctls = new Control[]{ new PagedResultsControl(LDAP_SEARCH_DEFAULT_PAGING_SIZE,false)};
							
							dc.setRequestControls(ctls);
							
							doingPageControls = true;
						} catch (IOException ex) {
							logger.info("LDAP Page control could not be applied.", ex); 
						}
					} else {
						doingPageControls = false;
					}
					try {
						namingEnum = dc.search(baseSearch, filter, sc);
						
						// Records acceptance only from the untested state, and only when a control
						// was actually sent.
						if (doingPageControls && pagingValid == null) {
							pagingValid = true;
						}
						break;
					} catch (NoPermissionException e) {
						if (pagingValid != null && !pagingValid) {
							throw e;
						} else {
							pagingValid = false;
							dc.setRequestControls(null);
						}
					}
				}
				
				worked = true;
			} catch (NamingException e) {
				if (logger.isDebugEnabled()) {
					logger.debug("Consider disabling the custom user LDAP registry "
									+ "Search=\"" + filter + "\" Base=\"" + baseSearch + "\": ", e);
				}
				throw new CustomUserRegistryException(e);
			} finally {
				// Cleanup if the search could not be started
				if (!worked) {
					close();
				}
			}
		}
		
		public Iterator<SearchResult> iterator() {
			return this;
		}

		/**
		 * Can be called more than once: each resource is released and nulled, and stopSharing runs
		 * only when a context was still held.
		 */
		public void close() {
			// cleanup naming enumeration
			if (namingEnum != null) {
				closeNamingEnumeration(namingEnum);
				namingEnum = null;
			}
			// Cleanup context
			if (dc != null) {
				LdapSharingData sd = (LdapSharingData) getCurrentSharingData();
				sd.closeContext(dc);
				dc = null;
				stopSharing();
			}
		}

		/**
		 * Reads the current page first. When it runs dry and paging is active, it reads the
		 * response cookie and issues the same search again for the next page. With 1200 matches
		 * and a page size of 500, pages of 500, 500 and 200 are read, and the last response
		 * carries a null cookie, which ends the iteration.
		 */
		public boolean hasNext() {
			if (namingEnum == null) {
				return false;
			}
			
			try {
				if (namingEnum.hasMore()) {
					return true;
				}
			} catch (SizeLimitExceededException e) {
				throw new MaximumResultsHitException(maxResults);
			} catch (PartialResultException e) {
				logger.debug("Couldn't determine next LDAP entry. The result being returned so far is partial.", e);
				close();
				return false;
			} catch (NamingException e) {
				logger.debug("Couldn't determine next LDAP entry.", e);
				close();
				throw new CustomUserRegistryException(e);
			} 
			
			// cleanup naming enumeration
			closeNamingEnumeration(namingEnum);
			namingEnum = null;
					
			// check for more pages
			if (doingPageControls) {
				try {
					Control[] controls = dc.getResponseControls();
					if (controls != null) {
						for (int i=0; i< controls.length; i++) {
							if (controls[i] instanceof PagedResultsResponseControl) {
								PagedResultsResponseControl prrc = (PagedResultsResponseControl) controls[i];
								pageCookie=prrc.getCookie();
									
								// Only a non-null cookie means more entries; the count limit in sc
								// applies to each page request.
								if(pageCookie!=null){
									//we have a cookie so do a new search.
									dc.setRequestControls(new Control[] {new PagedResultsControl(LDAP_SEARCH_DEFAULT_PAGING_SIZE, pageCookie, false)});
									//re-submit search in order to get next page of results 
									namingEnum = dc.search(baseSearch, filter, sc);
									try {
										if (namingEnum.hasMore()) {
											return true;
										}
										// close naming context (if no results)
										close();
										return false;
									} catch (SizeLimitExceededException e) {
										throw new MaximumResultsHitException(maxResults);
									} catch (NamingException e) {
										logger.debug("Couldn't determine next LDAP entry.", e);
										close();
										throw new CustomUserRegistryException(e);
									}
								}
							}
						}
					} else {
						//no control to be found
						return false;
					}
				} catch (NamingException e) {
					logger.debug("Couldn't determine next LDAP entry.", e);
					close();
					throw new CustomUserRegistryException(e);
				} catch (IOException e) {
					logger.debug("Couldn't determine next LDAP entry.", e);
					close();
					throw new CustomUserRegistryException(e);
				}
			}
			// Reached for unpaged searches and when no cookie follows. The context stays held
			// until the caller calls close.
			return false;
		}
			

		/**
		 * Expects hasNext to have returned true first. Once hasNext has returned false, namingEnum
		 * is null.
		 */
		public SearchResult next() {
			try {
				return namingEnum.next();
			} catch (NamingException e) {
				logger.debug("Couldn't get next LDAP result: ", e);
				close();
				throw new CustomUserRegistryException(
						"Couldn't get next due to exception: ", e);
			}
		}

		public void remove() {
			throw new UnsupportedOperationException(
					"Remove not supported on LDAP search");
		}
		
	}
	
	/**
	 * Create the empty search iterator
	 */
	private final SearchIterator EMPTY_SEARCH_ITR = new SearchIterator();
	
	/**
	 * Splits a DN into its leftmost RDN as the filter and the rest as the base. For
	 * "cn=admins,ou=groups,o=ex", the filter is "cn=admins" and the base is "ou=groups,o=ex",
	 * because LdapName index size-1 is the leftmost component. An empty DN gives an empty
	 * iterator.
	 */
	protected SearchIterator search(Name dn, String[] returnAttributes,
			int maxReturn, boolean shortTimeout) throws CustomUserRegistryException {
		if (dn.isEmpty()) {
			return new SearchIterator();
		}
		
		return search(dn.get(dn.size()-1), dn.getPrefix(dn.size()-1), returnAttributes, maxReturn, shortTimeout);
	}
	
	protected SearchIterator search(String filter, Name baseSearch, 
			String[] returnAttributes, int maxReturn, boolean shortTimeout) throws CustomUserRegistryException  {
		
		return new SearchIterator(filter, baseSearch, returnAttributes, maxReturn, shortTimeout);
		
	}
	
	////////////////////////////////////////////////////////////
	// User Look up
	////////////////////////////////////////////////////////////
	
	protected final static String[] RETURN_ATTRIBUTES_NOT_SET = new String[0];
	
	/**
	 * Compared by identity with RETURN_ATTRIBUTES_NOT_SET, so only that exact array means
	 * "rebuild"; setConfiguration puts it back.
	 */
	private String[] userReturnAttributes = RETURN_ATTRIBUTES_NOT_SET;
	
	/**
	 * Collects the configured attribute names into a set, so shared names appear once; with the
	 * defaults "mail" serves both login and email. Variables in the image template are added too,
	 * so "${uid}" adds "uid". HashSet order is not fixed. The result is cached until the next
	 * setConfiguration.
	 */
	protected String[] getUserReturnAttributes() {
		if (userReturnAttributes == RETURN_ATTRIBUTES_NOT_SET) {
			Set<String> urAttr = new HashSet<String>();
			
			urAttr.add(userIDRDN);
			urAttr.add(userNameRDN);
			urAttr.add(userRemoteUserIDRDN);
			
			if (!UtilitiesCommon.isEmptyString(userPhoneRDN)) {
				urAttr.add(userPhoneRDN);
			}
			if (!UtilitiesCommon.isEmptyString(userEmailRDN)) {
				urAttr.add(userEmailRDN);
			}
			if (!UtilitiesCommon.isEmptyString(userAddressRDN)) {
				urAttr.add(userAddressRDN);
			}
			if (!UtilitiesCommon.isEmptyString(userLocaleRDN)) {
				urAttr.add(userLocaleRDN);
			}

			if (!UtilitiesCommon.isEmptyString(getUserImageURL())) {
				String uiURL = getUserImageURL();
				int varStart = uiURL.indexOf("${");
				int varEnd;
				while (varStart != -1) {
					varEnd = uiURL.indexOf('}', varStart);
					if (varEnd == -1) {
						break;
					}
					urAttr.add(uiURL.substring(varStart+2, varEnd));
					varStart = uiURL.indexOf("${", varEnd);
				}
			}
			
			userReturnAttributes = urAttr.toArray(new String[urAttr.size()]);
		}
		
		return userReturnAttributes;
	}
	
	/**
	 * Group searches return only cn, which LDAPGroupInformation uses as the group name.
	 */
	private static final String[]  USER_GROUP_SEARCH_RETURN_ATTRIBUTES = new String[] { "cn" };
	
	protected String[] getGroupSearchReturnAttributes() {
		return USER_GROUP_SEARCH_RETURN_ATTRIBUTES ;
	}
	
	private String[] userGroupMemberSearchReturnAttributes = RETURN_ATTRIBUTES_NOT_SET;
	
	/**
	 * objectClass is included so isGroupObject can spot nested groups among members, and the
	 * member attributes let a nested group be expanded without another lookup.
	 */
	private final static String[]  USER_GROUP_MEMBER_CONTENT_SEARCH_RETURN_ATTRIBUTES = new String[] 
	                                 {LDAP_ATTRIBUTE_OBJECTCLASS, LDAP_ATTRIBUTE_MEMBER, LDAP_ATTRIBUTE_UNIQUEMEMBER, LDAP_ATTRIBUTE_UNIQUEMEMBER_GROUP};

	private final static String[]  USER_GROUP_MEMBER_ID_SEARCH_RETURN_ATTRIBUTES = new String[] 
	                                 { LDAP_ATTRIBUTE_MEMBER, LDAP_ATTRIBUTE_UNIQUEMEMBER, LDAP_ATTRIBUTE_UNIQUEMEMBER_GROUP};
	
	/**
	 * Concatenates the user attributes with the four content attributes; with n user attributes
	 * the array has n + 4 entries. Cached until setConfiguration.
	 */
	protected String[] getUserGroupMemberContentSearchReturnAttributes() {
		if (userGroupMemberSearchReturnAttributes == RETURN_ATTRIBUTES_NOT_SET) {
			userGroupMemberSearchReturnAttributes = new String[getUserReturnAttributes().length + USER_GROUP_MEMBER_CONTENT_SEARCH_RETURN_ATTRIBUTES.length];
			System.arraycopy(getUserReturnAttributes(), 0, userGroupMemberSearchReturnAttributes, 0, getUserReturnAttributes().length);
			int next = getUserReturnAttributes().length;
			System.arraycopy(USER_GROUP_MEMBER_CONTENT_SEARCH_RETURN_ATTRIBUTES , 0, 
					userGroupMemberSearchReturnAttributes, next, USER_GROUP_MEMBER_CONTENT_SEARCH_RETURN_ATTRIBUTES.length);	
		}
		return userGroupMemberSearchReturnAttributes;
	}
	
	private String[] userGroupMemberIdSearchReturnAttributes = RETURN_ATTRIBUTES_NOT_SET;
	
	/**
	 * Builds userIDRDN at index 0 followed by a copy of the content attribute list; cached until
	 * setConfiguration.
	 */
	protected String[] getUserGroupMemberIdSearchReturnAttributes() {
		if (userGroupMemberIdSearchReturnAttributes == RETURN_ATTRIBUTES_NOT_SET) {
			userGroupMemberIdSearchReturnAttributes = new String[1 + USER_GROUP_MEMBER_CONTENT_SEARCH_RETURN_ATTRIBUTES.length];
			userGroupMemberIdSearchReturnAttributes[0] = userIDRDN;
			System.arraycopy(USER_GROUP_MEMBER_CONTENT_SEARCH_RETURN_ATTRIBUTES , 0, 
					userGroupMemberIdSearchReturnAttributes, 1, USER_GROUP_MEMBER_CONTENT_SEARCH_RETURN_ATTRIBUTES.length);	
		}
		return userGroupMemberIdSearchReturnAttributes;
	}
	
	/**
	 * Searches under the user search base with the user attribute list; each SearchResult becomes
	 * an LDAPUserInformation built from this factory's current attribute mapping.
	 */
	private ClosableIterator<CustomUserInformation> userSearch(String filter,
			int maxReturn, boolean shortTimeout) throws CustomUserRegistryException {

		return new ClosableFilterIterator<CustomUserInformation,SearchResult>(search(
				filter, getUserSearchBase(), getUserReturnAttributes(),
				maxReturn, shortTimeout)) {
			protected CustomUserInformation next(SearchResult next) {
				return new LDAPUserInformation(next.getAttributes(),
						LDAPUserInformationFactory.this);
			}
		};
	}

	/**
	 * Unchecked cast so callers can read values as String; a non-String value would fail with
	 * ClassCastException where it is used.
	 */
	private static <T> NamingEnumeration<T> getAll(Attribute attr)
			throws NamingException {
		return cast(attr.getAll());
	}

	@SuppressWarnings("unchecked")
	private static <T> T cast(Object obj) {
		return (T) obj;
	}
	
	/**
	 * True when any objectClass value is exactly one of LDAP_GroupClasses. A NamingException is
	 * logged and counted as "not a group".
	 */
	private boolean isGroupObject(Attributes objectAttributes) {

		Attribute objectClass = objectAttributes.get(LDAP_ATTRIBUTE_OBJECTCLASS);
		NamingEnumeration<String> vals = null;
		try {
			vals = getAll(objectClass);
			while (vals.hasMore()) {
				String name = vals.nextElement();
				if (LDAP_GroupClasses.contains(name)) {
					return true;
				}
			}
		} catch (NamingException e) {
			logger.error("Naming Exceptione: ", e);
		} finally {
			closeNamingEnumeration(vals);
		}
		return false;
	}
	
	/**
	 * Searches under the group search base returning only cn; a result whose DN cannot be parsed
	 * is rethrown as CustomUserRegistryException.
	 */
	private ClosableIterator<CustomGroupInformation> groupSearch(String filter,
			int maxReturn, boolean shortTimeout) throws CustomUserRegistryException {

		return new ClosableFilterIterator<CustomGroupInformation,SearchResult>(
				search(filter, getGroupSearchBase(), getGroupSearchReturnAttributes(), maxReturn, shortTimeout)
				) {
			protected CustomGroupInformation next(SearchResult next) {
				try {
					return new LDAPGroupInformation(next);
				} catch (InvalidNameException e) {
					throw new CustomUserRegistryException(e);
				}
			}
		};
	}
	
	////////////////////////////////////////////////////////////
	// CustomUserRegistry Methods
	////////////////////////////////////////////////////////////
	
	private void substitute(StringBuffer sb, String ori, String sub) {
		// The scan restarts after the inserted text, so a replacement containing the original,
		// such as "\\" becoming "\\\\", is not rescanned forever.
		int startIdx = 0;
		for (int idx = sb.indexOf(ori); idx >= 0 && idx < sb.length(); idx = sb
				.indexOf(ori, startIdx)) {
			sb.replace(idx, idx + ori.length(), sub);
			startIdx = idx + sub.length();
		}
	}

	/**
	 * Escapes the terms, then inserts them at every %v. Backslash is escaped first so backslashes
	 * added by later steps are not doubled. For the terms "smith(j)" and template "(cn=%v)", the
	 * result is "(cn=smith\28j\29)". '*' is not escaped, so the wildcards added by mangleTerms
	 * survive.
	 */
	private String createQuery(String template, String searchTerms) {
		StringBuffer sb = new StringBuffer(searchTerms);
		// Escape special characters within the terms.
		substitute(sb, "\\", "\\\\");
		substitute(sb, "=", "\\=");
		substitute(sb, "+", "\\+");
		substitute(sb, "<", "\\<");
		substitute(sb, ">", "\\>");
		substitute(sb, "#", "\\#");
		substitute(sb, ";", "\\;");
		substitute(sb, ",", "\\,");
		substitute(sb, "(", "\\28");
		substitute(sb, ")", "\\29");
		searchTerms = sb.toString();
		sb = new StringBuffer(template);
		int idx = sb.indexOf(LDAP_TEMPLATE_TERMS_SEARCH_TAG);
		while (idx>=0) {
			sb.replace(idx, idx+LDAP_TEMPLATE_TERMS_SEARCH_TAG.length(), searchTerms);
			// Searching continues after the inserted terms, so terms that contain "%v" are not
			// expanded again.
			idx = sb.indexOf(LDAP_TEMPLATE_TERMS_SEARCH_TAG, idx+searchTerms.length());
		}
		return sb.toString();
	}

	// Escapes the characters that have a special meaning in an LDAP search filter value
	private static String escapeFilterValue(String value) {
		// Hex-escapes backslash, '*', parentheses and NUL, so "a*b" becomes "a\2ab" and matches a
		// literal star; null passes through.
		if (value == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder(value.length());
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			switch (c) {
			case '\\':
				sb.append("\\5c");
				break;
			case '*':
				sb.append("\\2a");
				break;
			case '(':
				sb.append("\\28");
				break;
			case ')':
				sb.append("\\29");
				break;
			case '\0':
				sb.append("\\00");
				break;
			default:
				sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * Terms are wildcarded by mangleTerms, placed into the user filter template, and searched with
	 * the long timeout.
	 */
	public ClosableIterator<CustomUserInformation> searchUsers(String terms,
			int maxReturn) throws CustomUserRegistryException {
		String query = createQuery(getUserSearchFilter(), mangleTerms(terms));
		return userSearch(query, maxReturn, false);
	}
	
	/**
	 * Filter such as "uid=jdoe", count limit 1, short timeout. The iterator is closed in finally
	 * even when a user is returned, which releases the shared context.
	 */
	public CustomUserInformation getUserInfoByUID(String id) throws CustomUserRegistryException {
		ClosableIterator<CustomUserInformation> users = userSearch(
				userIDRDN + "=" + escapeFilterValue(id), 1, true);
		try {
			if (users.hasNext()) {
				return users.next();
			} else if (logger.isDebugEnabled()) {
				logger.debug("No LDAP user returned for: " + userIDRDN + "="+id);
			}
		} finally {
			users.close();
		}

		return null;
	}
	
	/**
	 * Builds one OR filter: ids "a" and "b" with userIDRDN "uid" give "(|(uid=a)(uid=b))". The
	 * count limit equals the number of ids. An empty collection returns an empty iterator without
	 * contacting the server.
	 */
	public ClosableIterator<CustomUserInformation> getUserInfoByUIDs(
			Collection<String> userids) {
		if (userids.isEmpty()) {
			return EmptyIterator.emptyIterator();
		}
		StringBuilder sb = new StringBuilder(500);
		sb.append("(|");
		for (String uid : userids) {
			sb.append('(');
			sb.append(userIDRDN);
			sb.append('=');
			sb.append(escapeFilterValue(uid));
			sb.append(')');
		}
		sb.append(')');
		return userSearch(sb.toString(), userids.size(), true);
		
	}

	/**
	 * Same as getUserInfoByUID but matches on the login attribute.
	 */
	public CustomUserInformation getUserInfoByRemoteUserID(String id)
			throws CustomUserRegistryException {
		ClosableIterator<CustomUserInformation> users = userSearch(userRemoteUserIDRDN + "=" + escapeFilterValue(id), 1, true);
		try {
			if (users.hasNext()) {
				return users.next();
			} else if (logger.isDebugEnabled()) {
				logger.debug("No LDAP user returned for: " + userRemoteUserIDRDN + "=" + id);
			}
		} finally {
			users.close();
		}
		return null;
	}

	protected class LDAPGroupInformation extends CustomGroupInformation {
		/**
		 * Kept as a Name so member iterators can search on it directly.
		 */
		private Name groupDN;
		
		protected abstract class GroupMemberIterator<E> implements ClosableIterator<E> {

			/**
			 * Starts as the shared empty iterator, so the first hasNext goes straight to
			 * buildSearchItr.
			 */
			private SearchIterator memberSearchItr;  // Iterator of members to try
			/**
			 * Member DNs from the current chunk of the group's member attributes, not yet
			 * searched.
			 */
			private Iterator<String> memberItr = EmptyIterator.emptyIterator();  // Holds member name values
			
			/**
			 * Non-null while a nested group's members are being returned ahead of the remaining
			 * members.
			 */
			private ClosableIterator<E> nestedGroupItr;  // Expanding nested group
			/**
			 * Element found by hasNext and handed out by next.
			 */
			private E nextE;
			
			/**
			 * Maximum number of member DNs combined into one OR search.
			 */
			private int searchBatchSize;
			
			private Name groupDN;
			
			/**
			 * Pending ranged retrieval: the attribute to request again and the index to start
			 * from.
			 */
			private class Range {
				public final String attributeName;
				public final int next;
				public Range(String attributeName, int next) {
					super();
					this.attributeName = attributeName;
					this.next = next;
				}
			}
			
			/**
			 * The shared empty list marks "no ranges yet"; processIDForRange swaps in an ArrayList
			 * on the first range found.
			 */
			private List<Range> ranges = Collections.emptyList();
			
			/**
			 * Identity test against the immutable empty list, which must not be cleared or added
			 * to.
			 */
			private boolean isCollectionsRanges() {
				return (ranges == (List<?>) Collections.emptyList());
			}
			
			/**
			 * Starts sharing so that the group lookup and all later member searches reuse one
			 * context. It then reads the group's member attributes with one long-timeout search.
			 * If the group is not found, memberItr stays empty. If the lookup throws, sharing is
			 * stopped here, because close will never be called on a half-built iterator.
			 */
			protected GroupMemberIterator (Name groupDN) {
				super();
				this.memberSearchItr = EMPTY_SEARCH_ITR;
				this.searchBatchSize =  ConfigurationManager.getInstance().getSearchBatchSize();
				this.groupDN = groupDN;
				
				startSharing();
				
				boolean good = false;
				try {						
					SearchIterator group = search(groupDN, USER_GROUP_MEMBER_ID_SEARCH_RETURN_ATTRIBUTES, 1, false);		
					try {
						if (group.hasNext()) {
							SearchResult groupSR = group.next();
							initialize(groupSR.getAttributes());
						}
						good = true;
					} finally {
						group.close();
					}				
				} finally {
					if (!good) {
						stopSharing();
					}
				}
			}
			
			/**
			 * Clears pending ranges first, so only ranges reported by this response are followed
			 * next, and replaces memberItr with the new chunk of DNs.
			 */
			private void initialize(Attributes attrs) {
				if (!isCollectionsRanges()) {
					ranges.clear();
				}
				List<String> members = processMembers(attrs);
				memberItr = members.iterator();
			}
			
			/**
			 * Used for nested groups: the member search already returned the member attributes, so
			 * no extra group lookup is needed.
			 */
			protected GroupMemberIterator (Name groupDN, Attributes attrs) {
				super();
				this.memberSearchItr = EMPTY_SEARCH_ITR;
				this.searchBatchSize =  ConfigurationManager.getInstance().getSearchBatchSize();
				this.groupDN = groupDN;
				
				startSharing();
				
				boolean good = false;
				try {						
					initialize(attrs);
					good = true;
				} finally {
					if (!good) {
						stopSharing();
					}
				}			
			}
		
			public Iterator<E> iterator() {
				return this;
			}

			public void remove() {
				throw new UnsupportedOperationException(
						"Invalid to remove remembers from search iterator");
			}

			/**
			 * Elements of a nested group come first. Otherwise hasNext fills nextE, which is then
			 * handed out and cleared.
			 */
			public E next() {
				if (nestedGroupItr != null) {
					if (nestedGroupItr.hasNext()) {
						return nestedGroupItr.next();
					}
					nestedGroupItr.close();
					nestedGroupItr = null;
				}
				if (hasNext()) {
					try {
						return nextE;
					} finally {
						nextE = null;
					}
				} else {
					throw new NoSuchElementException();
				}
			}

			/**
			 * Loops until it finds an element or runs out. It refills the member search from
			 * batches of DNs, then from further attribute ranges. Each non-group entry becomes an
			 * element, and each group entry is expanded through a nested iterator.
			 */
			public boolean hasNext() {
				// first check for nested iterator
				if (nestedGroupItr != null) {
					if (nestedGroupItr.hasNext()) {
						return true;
					}
					nestedGroupItr.close();
					nestedGroupItr = null;
				}
				
				// already have the next value
				if (nextE != null) {
					return true;
				}
				// try to find the next value
				while (true) {
					// Each pass releases the finished search and builds the next batch. Only when
					// no DNs remain does it request the next range chunk.
					while (!memberSearchItr.hasNext()) {
						memberSearchItr.close();
						memberSearchItr = EMPTY_SEARCH_ITR;
						if (!buildSearchItr()) {
							if (!ranges.isEmpty()) {
								String[] returnRanges = new String[ranges.size()];
								int i = 0;
								for (Range range : ranges) {
									// Requests the next chunk from the stored start index. After a
									// response "member;Range=0-1499", this asks for
									// "member;Range=1500-*".
									returnRanges[i++] = range.attributeName + ";Range="+range.next+"-*";
								}
								// A count limit of 0 means no limit; the group entry is read with
								// the long timeout.
								SearchIterator rangeSearchItr = search(groupDN, returnRanges, 0, false);
								try {
									if (!rangeSearchItr.hasNext()) {
										return false;
									}

									// Clears ranges and loads the new chunk, which may record yet
									// another range if it is not the final one.
									initialize(rangeSearchItr.next().getAttributes());
									
								} finally {
									rangeSearchItr.close();
								}
							} else {
								return false;
							}
						}
					}
					SearchResult nextMemberSR = memberSearchItr.next();
					Attributes attrs = nextMemberSR.getAttributes();
					if (!isGroupObject(attrs)) {
						nextE = createE(attrs);
						return true;
					}
					// we found a nested group, get its members
					try {
						Name nestedGroupDN = new LdapName(nextMemberSR.getNameInNamespace());
						// Built from attributes already in hand; an empty nested group is skipped
						// and the outer loop continues with the next member.
						nestedGroupItr = createIterator(nestedGroupDN, attrs);
						if (!nestedGroupItr.hasNext()) {
							// empty group
							nestedGroupItr.close();
							nestedGroupItr = null;
							continue;
						}
						// we have a populated nested group, give them those values
						return true;
					} catch (InvalidNameException e) {
						logger.warn("Couldn't access nested group "
								+ nextMemberSR.getNameInNamespace()
								+ " for group " + groupDN + " due to error", e);
						// A nested group whose DN cannot be parsed is logged and skipped.
						continue;
					}
					
				}
			}
			
			/**
			 * Takes up to searchBatchSize DNs and trims a common suffix as the search base. For
			 * "uid=a,ou=people,o=ex" and "uid=b,ou=staff,o=ex" the base becomes "o=ex". The filter
			 * is then "(|(&(uid=a)(ou=people))(&(uid=b)(ou=staff)))", and the count limit is the
			 * batch size. A single DN is searched by splitting it directly.
			 */
			private boolean buildSearchItr() {
				if (!memberItr.hasNext()) {
					return false;
				}
				Name base = null;
				List<LdapName> members = new ArrayList<LdapName>(searchBatchSize);
				while (members.size()<searchBatchSize && memberItr.hasNext()) {
					String nextMember = memberItr.next();
					LdapName parsedDN;
					try {
						parsedDN = new LdapName(nextMember);
					} catch (InvalidNameException e) {
						logger.warn("Couldn't access member " + nextMember
								+ " for group " + groupDN + " due to error", e);
						// Unparsable DNs are logged and do not count toward the batch.
						continue;
					}
					
					if (base == null) {
						base = parsedDN;
					} else {
						// LdapName.startsWith compares from the rightmost component, so trimming
						// the base from its left end keeps it a suffix of every DN seen. Once
						// empty, it stays empty and whole DNs are used.
						if (base.size()>0) {
							int parsedDNSize = parsedDN.size();
							if (parsedDNSize < base.size()) {
								base = base.getPrefix(parsedDNSize);
							}
							while (!base.isEmpty() && !parsedDN.startsWith(base)) {
								base = base.getPrefix(base.size()-1);
							}
						}
					}
					members.add(parsedDN);
				}
				// Empty only when every remaining DN failed to parse, at which point memberItr is
				// exhausted.
				if (members.isEmpty()) {
					return false;
				} else if (members.size()>1) {
					StringBuilder searchSB = new StringBuilder();
					searchSB.append("(|");
					
					for (LdapName member : members) {
						final List<Rdn> rdns;
						if (base.size()>0) {
							rdns = member.getRdns().subList(base.size(), member.size());
						} else {
							rdns = member.getRdns();
						}
						if (rdns.size()>1) {
							searchSB.append("(&");
						}
						// RDNs are emitted from leftmost to rightmost, and multi-RDN paths are
						// ANDed together.
						for (ListIterator<Rdn> rdnItr = rdns.listIterator(rdns.size()); rdnItr.hasPrevious();) {
							searchSB.append('(').append(rdnItr.previous()).append(')');
						}
						if (rdns.size()>1) {
							searchSB.append(')');
						}
					}
					searchSB.append(')');
					memberSearchItr = search(searchSB.toString(), base, getUserGroupMemberContentSearchReturnAttributes(), members.size(), true);
					return true;
				} else {
					memberSearchItr = search(members.get(0), getUserGroupMemberContentSearchReturnAttributes(), members.size(), true);
					return true;
				}
			}

			protected abstract String[] getReturnAttributes();
			
			/**
			 * Builds an element from a member entry that is not a group.
			 */
			protected abstract E createE(Attributes attrs);
			
			/**
			 * Builds an iterator of the same kind for a nested group from its already-fetched
			 * attributes.
			 */
			protected abstract GroupMemberIterator<E> createIterator(Name groupID, Attributes attrs);
			
			/**
			 * Releases the nested and current searches and stops sharing once. Both fields are
			 * nulled, so a second close does nothing.
			 */
			public void close() {
				if (nestedGroupItr != null || memberSearchItr != null) {
					if (nestedGroupItr != null) {
						nestedGroupItr.close();
						nestedGroupItr = null;
					}
					if (memberSearchItr != null) {
						memberSearchItr.close();
						memberSearchItr = null;
					}
					stopSharing();
				}
			}
			
			/**
			 * Values are added only when processIDForRange accepts the attribute ID; null values
			 * are skipped.
			 */
			private void processStatic(String idType, Attribute attribute, List<String> memberIDs) {
				if (processIDForRange(idType, attribute)) {
					NamingEnumeration<String> vals = null;
					try {
						vals = getAll(attribute);
						while (vals.hasMore()) {
							String dn = vals.next();
							if (dn!=null) {
								memberIDs.add(dn);
							}
						}
					} catch (NamingException e) {
						logger.error("Naming Exception:", e);
					} finally {
						closeNamingEnumeration(vals);
					}
				}
			}
			
			/**
			 * Accepts the exact ID, or a ranged form matched case-insensitively. For
			 * "member;range=0-1499", the number after the last '-' is 1499, so a Range starting at
			 * 1500 is recorded. "member;range=1500-*" is the final chunk and records nothing.
			 * "memberUrl" fails the ";Range=" match after "member" and is ignored.
			 */
			private boolean processIDForRange(String idType, Attribute attribute) {
				final String RANGE = ";Range=";
				String aid = attribute.getID();
				if (aid.equals(idType)) {
					return true;
				} else if (aid.regionMatches(true, idType.length(), RANGE, 0, RANGE.length())) {
					if (aid.endsWith("-*")) {
						// End of range processing
						return true;
					}
					try {
						int endx = aid.lastIndexOf('-');
						if (endx == -1) {
							// Partially formed range... just look at other members
							return false;
						}
						
						int next = Integer.parseInt(aid.substring(endx+1));
						
						if (isCollectionsRanges()) {
							ranges = new ArrayList<Range>();
						}
						ranges.add(new Range(idType, next+1));
						return true;
					} catch (NumberFormatException e) {
						// Partially formed range... just look at other members
						return false;
					}
				}
				return false;
			}
			
			/**
			 * Dispatch uses case-sensitive startsWith, so "uniqueMember" is not taken by the
			 * "member" branch; errors are logged and the DNs gathered so far are returned.
			 */
			private List<String> processMembers(Attributes attr) {
				List<String> memberIDs = new ArrayList<String>();
				
				NamingEnumeration<? extends Attribute> ae = null;
				try {
					ae = attr.getAll();
					while (ae.hasMore()) {
						Attribute attribute = ae.next();
						
						String aid = attribute.getID();
						if (aid.startsWith(LDAP_ATTRIBUTE_MEMBER)) {
							processStatic(LDAP_ATTRIBUTE_MEMBER, attribute, memberIDs);
						} else if (aid.startsWith(LDAP_ATTRIBUTE_UNIQUEMEMBER)) {
							processStatic(LDAP_ATTRIBUTE_UNIQUEMEMBER, attribute, memberIDs);
						} else if (aid.startsWith(LDAP_ATTRIBUTE_UNIQUEMEMBER_GROUP)) {
							processStatic(LDAP_ATTRIBUTE_UNIQUEMEMBER_GROUP, attribute, memberIDs);
						}
					}
					
				} catch (NamingException e) {
					logger.error("Naming Exception:", e);
				} finally {
					closeNamingEnumeration(ae);
				}
				return memberIDs;
			}
		}
		
		/**
		 * Yields the userIDRDN value of each non-group member, including members of nested groups.
		 */
		protected class GroupMemberIdIterator extends GroupMemberIterator<String> {
			public GroupMemberIdIterator(Name groupDN, Attributes attrs) {
				super(groupDN, attrs);
			}			
			public GroupMemberIdIterator (Name groupDN) {
				super(groupDN);
			}
			@Override
			protected String[] getReturnAttributes() {
				 return getUserGroupMemberIdSearchReturnAttributes();				
				}
			@Override
            protected String createE(Attributes attrs) {
            	return getValue(attrs, userIDRDN);
            }
			@Override
			protected GroupMemberIterator<String> createIterator(
					Name groupID, Attributes attrs) {
				return new GroupMemberIdIterator(groupID,  attrs);
			}
		}
		
		/**
		 * Yields full user records for each non-group member, using the factory's current
		 * attribute mapping.
		 */
		protected class GroupMemberUserInformationIterator extends GroupMemberIterator<CustomUserInformation> {
			protected GroupMemberUserInformationIterator(Name groupID, Attributes attrs) {
				super(groupID, attrs);
			}
			protected GroupMemberUserInformationIterator(Name groupID) {
				super(groupID);
			}
			@Override
			protected String[] getReturnAttributes() {
				 return getUserGroupMemberContentSearchReturnAttributes();				
				}
			@Override
		    protected CustomUserInformation createE(Attributes attrs) {
				return new LDAPUserInformation(attrs, LDAPUserInformationFactory.this);
			}
			@Override
			protected GroupMemberIterator<CustomUserInformation> createIterator(Name groupID, Attributes attrs) {
				return new GroupMemberUserInformationIterator(groupID, attrs);
			}			
		}
		
		/**
		 * The group name comes from cn and the ID is the DN in string form.
		 */
		private LDAPGroupInformation(Name groupDN, Attributes attr) {
			this.groupName = getValue(attr, "cn");
			this.groupID = groupDN.toString();
			this.groupDN = groupDN;
		}

		private LDAPGroupInformation(SearchResult sr)
				throws InvalidNameException {
			this(new LdapName(sr.getNameInNamespace()), sr.getAttributes());
		}

		/**
		 * Each call opens a new iterator that looks up the group immediately; the caller must
		 * close it to end sharing.
		 */
		public ClosableIterator<String> getMemberUIDs() {
			return new GroupMemberIdIterator(groupDN);
		}

		public ClosableIterator<CustomUserInformation> getMembers() {
			return new GroupMemberUserInformationIterator(groupDN);
		}	
	}
	
	/**
	 * The ID must be a DN. A parse failure is wrapped, the lookup uses the long timeout, and the
	 * search is always closed.
	 */
	public CustomGroupInformation getGroupInfoByID(String id)
			throws CustomUserRegistryException {
		SearchIterator srchItr;
		try {
			srchItr = search(new LdapName(id),  getGroupSearchReturnAttributes(), 1, false);
		} catch (InvalidNameException e) {
			throw new CustomUserRegistryException(e.getMessage(), e);
		}
		try {
			if (srchItr.hasNext()) {
				try {
					return new LDAPGroupInformation(srchItr.next());
				} catch (InvalidNameException e) {
					throw new CustomUserRegistryException(e.getMessage(), e);
				}				
			} else if (logger.isDebugEnabled()) {
				logger.debug("No LDAP group returned for: "+id);
			}
		} finally {
			srchItr.close();
		}

		return null;
	}

	
	
	/**
	 * Trims the terms, appends '*' when the result is longer than two characters and does not
	 * already end in '*', then turns each run of spaces into one '*'. "john  smith" becomes
	 * "john*smith*", "ab" is left as it is, and null passes through.
	 */
	private String mangleTerms(String terms) {
		if (terms == null) {
			return terms;
		}
		StringBuffer sb = new StringBuffer(terms.trim());

		if (sb.length()>2 && sb.charAt(sb.length()-1)!='*') {
			sb.append('*');
		}
		int idx;
		for (idx = sb.indexOf(" "); idx >= 0; idx = sb.indexOf(" ")) {
			int end = idx;
			// Trimming leaves no trailing spaces, so this scan always stops on a non-space
			// character inside the buffer.
			for (; sb.charAt(end) == ' '; end++)
				;
			sb.replace(idx, end, "*");
		}
		return sb.toString();
	}

	/**
	 * Terms are wildcarded, placed into the group filter template, and searched with the long
	 * timeout.
	 */
	public ClosableIterator<CustomGroupInformation> searchGroups(String terms,
			int maxReturn) throws CustomUserRegistryException {
		String query = createQuery(getGroupSearchFilter(), mangleTerms(terms));
		return groupSearch(query, maxReturn, false);
	}

	
	////////////////////////////////////////////////////////////
	// Configuration Methods
	////////////////////////////////////////////////////////////
	public Name getUserSearchBase() {
		// Parsed lazily; an empty string parses to the empty name. On a parse failure the string
		// is set to null, so later calls return null instead of throwing again.
		if (userSearchBase==null && userSearchBaseString != null) {
			try {
				userSearchBase = new LdapName(userSearchBaseString);
			} catch (InvalidNameException e) {
				String usbs = userSearchBaseString;
				userSearchBaseString = null;
				throw new CustomUserRegistryException(
						new StoredMessage(CoreMessages.class).addMessage("LDAPUserInformationFactory.invalidUserSearchBase", new Object[]{usbs}).getStoredMessage(),
						e);
			}
		}
		return userSearchBase;
	}
	
	public String getConnectionURL() {
		return connectionURL;
	}

	public String getConnectionUserDN() {
		return connectionUserDN;
	}

	public String getConnectionUserPassword() {
		return connectionUserPassword;
	}

	public Name getGroupSearchBase() {
		// Same lazy parse and failure rule as getUserSearchBase, for the group base.
		if (groupSearchBase==null && groupSearchBaseString != null) {
			try {
				groupSearchBase = new LdapName(groupSearchBaseString);
			} catch (InvalidNameException e) {
				String gbs = groupSearchBaseString;
				groupSearchBaseString = null;
				throw new CustomUserRegistryException(
						new StoredMessage(CoreMessages.class).addMessage("LDAPUserInformationFactory.invalidGroupSearchBase", new Object[]{gbs}).getStoredMessage(),
						e);
			}
		}
		return groupSearchBase;
	}

	public String getUserSearchFilter() {
		return userSearchFilter;
	}

	public FactoryConfigurationDetail[] getFactoryConfiguration() {
		return configuration;
	}

	public String getGroupSearchFilter() {
		return groupSearchFilter;
	}

	/**
	 * Values are trimmed and matched by key; unknown keys change nothing else. The image template
	 * is URL-decoded as UTF-8, so "%24%7Buid%7D" becomes "${uid}", with the raw value kept if
	 * decoding is unsupported. The cached attribute lists are reset on every call because they
	 * depend on these names.
	 */
	public void setConfiguration(FactoryConfigurationDetail configuration,
			String value) {
		value = value.trim();
		if (configuration.getKey().equals("LDAPUserInformationFactory.connectionURL")) {
			this.connectionURL = value;
		} else if (configuration.getKey().equals("LDAPUserInformationFactory.connectionUserDN")) {
			this.connectionUserDN = value;
		} else if (configuration.getKey().equals("LDAPUserInformationFactory.connectionUserPassword")) {
			this.connectionUserPassword = value;
		} else if (configuration.getKey().equals("LDAPUserInformationFactory.userSearchBase")) {
			userSearchBaseString = value;
			userSearchBase = null;
		} else if (configuration.getKey().equals("LDAPUserInformationFactory.userSearchFilter")) {
			this.userSearchFilter = value;
		} else if (configuration.getKey().equals("LDAPUserInformationFactory.userIDRDN")) {
			this.userIDRDN = value;
		} else if (configuration.getKey().equals("LDAPUserInformationFactory.userRemoteUserIDRDN")) {
			this.userRemoteUserIDRDN = value;
		} else if (configuration.getKey().equals("LDAPUserInformationFactory.userPhoneRDN")) {
			this.userPhoneRDN = value;
		} else if (configuration.getKey().equals("LDAPUserInformationFactory.userLocaleRDN")) {
			this.userLocaleRDN = value;
		} else if (configuration.getKey().equals("LDAPUserInformationFactory.userEmailRDN")) {
			this.userEmailRDN = value;
		} else if (configuration.getKey().equals("LDAPUserInformationFactory.userDisplayNameRDN")) {
			this.userNameRDN = value;
		} else if (configuration.getKey().equals("LDAPUserInformationFactory.groupSearchBase")) {
			groupSearchBaseString = value;
			groupSearchBase = null;
		} else if (configuration.getKey().equals("LDAPUserInformationFactory.groupSearchFilter")) {
			this.groupSearchFilter = value;
		} else if (configuration.getKey().equals("LDAPUserInformationFactory.imageURL")) {
			try {
				this.userImageURL = URLDecoder.decode(value,"UTF-8");
			} catch (UnsupportedEncodingException e) {
				this.userImageURL = value;
			}
		}
		userGroupMemberSearchReturnAttributes = RETURN_ATTRIBUTES_NOT_SET;
		userGroupMemberIdSearchReturnAttributes = RETURN_ATTRIBUTES_NOT_SET;
		userReturnAttributes = RETURN_ATTRIBUTES_NOT_SET;
	}

	public String getUserImageURL() {
		return userImageURL;
	}

	/**
	 * True only when no email attribute is mapped, so the value is not read from the directory.
	 */
	public boolean isEmailEditable() {
		return UtilitiesCommon.isEmptyString(userEmailRDN);
	}

	public boolean isPhoneEditable() {
		return UtilitiesCommon.isEmptyString(userPhoneRDN);
	}

	public boolean isLocaleEditable() {
		return UtilitiesCommon.isEmptyString(userLocaleRDN);
	}
	
	/**
	 * Accepts null and logs close failures as warnings instead of throwing.
	 */
	private static void closeNamingEnumeration(NamingEnumeration<?> nameEnum) {
		if (nameEnum != null) {
			try {
				nameEnum.close();
			} catch (NamingException e) {
				logger.warn("Naming exception on enum close:", e); //$NON-NLS-1$
			}
		}
	}

	/**
	 * Forces both lazy DN parses, so a bad search base is reported here as
	 * CustomUserRegistryException rather than at the first search.
	 */
	@Override
	public void validateFactory() throws CustomUserRegistryException {
		super.validateFactory();
		
		// Force validation of DN values
		this.getUserSearchBase();
		this.getGroupSearchBase();
	}

}
