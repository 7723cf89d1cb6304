/*
 * Looks up users and groups in an LDAP directory through JNDI and turns directory entries into
 * user and group information objects. Public searches build a filter from a configured template
 * and escaped terms, then SearchIterator runs a subtree search, paging 500 entries at a time when
 * the server accepts it, and ClosableFilterIterator wrappers map each result. Contexts come from
 * an LdapSharingData that caches one context per read-timeout kind, and each SearchIterator and
 * top-level group-member iterator holds a startSharing/stopSharing bracket, so each must be
 * closed. Group members are found by looking up each member DN in turn and descending into nested
 * groups. Settings arrive through setConfiguration and are read lazily by the connection-property
 * and return-attribute caches.
 */
package com.ibm.ram.repository.custom;

import com.ibm.ram.common.util.ClosableFilterIterator;
import com.ibm.ram.common.util.ClosableIterator;
import com.ibm.ram.common.util.EmptyIterator;
import com.ibm.ram.defaultprofile.util.Utilities;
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
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.NoPermissionException;
import javax.naming.SizeLimitExceededException;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;
import javax.naming.ldap.Control;
import javax.naming.ldap.InitialLdapContext;
import javax.naming.ldap.LdapContext;
import javax.naming.ldap.PagedResultsControl;
import javax.naming.ldap.PagedResultsResponseControl;
import javax.net.SocketFactory;
import javax.net.ssl.SSLSocketFactory;

import org.apache.log4j.Logger;

/**
 * Settings come from setConfiguration, keyed by the names in the configuration array; the
 * connection environment is built on first use by getProperties.
 */
public class LDAPUserInformationFactory extends CustomUserInformationFactory {
	private static Logger logger = Logger.getLogger(LDAPUserInformationFactory.class);
	
	/**
	 * LDAP_SEARCH_FILTER_ALL matches every entry because every entry has an objectclass value.
	 */
	public static final String LDAP_SEARCH_FILTER_ALL = "(objectclass=*)"; //$NON-NLS-1$
	/**
	 * Placeholder in the user and group filter templates that createQuery replaces with the
	 * escaped search terms.
	 */
	public static final String LDAP_TEMPLATE_TERMS_SEARCH_TAG = "%v"; //$NON-NLS-1$
	/**
	 * Page size sent in each PagedResultsControl; results beyond it are fetched page by page in
	 * SearchIterator.hasNext.
	 */
	public static final int LDAP_SEARCH_DEFAULT_PAGING_SIZE = 500;	
	public static final String LDAP_ATTRIBUTE_UNIQUEMEMBER = "uniqueMember"; //$NON-NLS-1$
	public static final String LDAP_ATTRIBUTE_UNIQUEMEMBER_GROUP = "uniqueGroup"; //$NON-NLS-1$
	public static final String LDAP_ATTRIBUTE_MEMBER = "member"; //$NON-NLS-1$
	public static final String LDAP_ATTRIBUTE_MEMBERURL = "memberUrl"; //$NON-NLS-1$
	public static final String LDAP_ATTRIBUTE_OBJECTCLASS = "objectClass"; //$NON-NLS-1$

	/**
	 * Read timeout in milliseconds for searches, applied both as the JNDI read timeout and as each
	 * socket's SO_TIMEOUT.
	 */
	private static final int LONG_SOCKET_READ_TIMEOUT = 600000; //10 minutes
	/**
	 * Read timeout in milliseconds for single-entry lookups by user ID or remote user ID.
	 */
	private static final int SHORT_SOCKET_READ_TIMEOUT = 60000; //60 seconds

	/**
	 * Wraps the platform default socket factory and sets the read timeout on every socket it
	 * makes, so a stalled directory server can't block a read forever.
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
		 * @return a socket factory to be used on all JNDI operations.
		 */
		public static SocketFactory getDefault() {
			// JNDI instantiates the class named in the java.naming.ldap.factory.socket property
			// through this static method, which is why each timeout variant declares its own
			// getDefault.
			return new CustomSocketFactory(LONG_SOCKET_READ_TIMEOUT); 
		}

		public Socket createSocket() throws IOException {
			// An unconnected socket still accepts setSoTimeout, so the timeout is in place before
			// JNDI connects it.
			Socket sock = socketFactory.createSocket();
			sock.setSoTimeout(soTimeout);
			return sock;
		}

		public Socket createSocket(InetAddress address, int port,
				InetAddress localAddress, int localPort) throws IOException {
			Socket sock = socketFactory.createSocket(address, port, localAddress, localPort);
			sock.setSoTimeout(soTimeout);
			return sock;
		}

		public Socket createSocket(InetAddress host, int port)throws IOException {
			Socket sock = socketFactory.createSocket(host, port);
			sock.setSoTimeout(soTimeout);
			return sock;
		}

		public Socket createSocket(String host, int port, InetAddress localHost,
				int localPort) throws IOException, UnknownHostException {
			Socket sock = socketFactory.createSocket(host, port, localHost, localPort);
			sock.setSoTimeout(soTimeout);
			return sock;
		}

		public Socket createSocket(String host, int port) throws IOException, UnknownHostException {
			Socket sock = socketFactory.createSocket(host, port);
			sock.setSoTimeout(soTimeout);
			return sock;
		}
	}

	/**
	 * Same wrapping as its parent with the short timeout; it exists as a separate class because
	 * JNDI takes a class name, not an instance.
	 */
	public static class CustomSocketFactoryShortSocketReadTimeout extends CustomSocketFactory {
		public CustomSocketFactoryShortSocketReadTimeout() {
			super(SHORT_SOCKET_READ_TIMEOUT);
		}

		/**
		 * @return a socket factory to be used on all JNDI operations.
		 */
		public static SocketFactory getDefault() {
			// Hides the parent's getDefault so JNDI gets the short-timeout instance when this
			// class is named.
			return new CustomSocketFactoryShortSocketReadTimeout(); 
		}

	}

	public static class CustomSSLSocketFactory extends SSLSocketFactory {
        private int soTimeout; 
        private SSLSocketFactory socketFactory = null;
		
		public CustomSSLSocketFactory(int soTimeout) {
			super();
			this.socketFactory = (SSLSocketFactory)SSLSocketFactory.getDefault();
			this.soTimeout = soTimeout;
		}

		/**
		 * @return a socket factory to be used on all JNDI operations.
		 */
		public static SocketFactory getDefault() {
			return new CustomSSLSocketFactory(LONG_SOCKET_READ_TIMEOUT); 
		}

		public Socket createSocket() throws IOException {
			Socket sock = socketFactory.createSocket();
			sock.setSoTimeout(soTimeout);
			return sock;
		}

		public Socket createSocket(InetAddress address, int port,
				InetAddress localAddress, int localPort) throws IOException {
			Socket sock = socketFactory.createSocket(address, port, localAddress, localPort);
			sock.setSoTimeout(soTimeout);
			return sock;
		}

		public Socket createSocket(InetAddress host, int port)throws IOException {
			Socket sock = socketFactory.createSocket(host, port);
			sock.setSoTimeout(soTimeout);
			return sock;
		}

		public Socket createSocket(String host, int port, InetAddress localHost,
				int localPort) throws IOException, UnknownHostException {
			Socket sock = socketFactory.createSocket(host, port, localHost, localPort);
			sock.setSoTimeout(soTimeout);
			return sock;
		}

		public Socket createSocket(String host, int port) throws IOException, UnknownHostException {
			Socket sock = socketFactory.createSocket(host, port);
			sock.setSoTimeout(soTimeout);
			return sock;
		}
		
		/**
		 * Layers SSL over an already connected socket; the timeout is set on the returned SSL
		 * socket.
		 */
		public Socket createSocket(Socket s, String host, int port, boolean autoClose)
				throws IOException {
			Socket sock = socketFactory.createSocket(s, host, port, autoClose);
			sock.setSoTimeout(soTimeout);
			return sock;
		}

		/**
		 * Cipher suite queries go straight to the wrapped default SSL factory.
		 */
		@Override
		public String[] getDefaultCipherSuites() {
			return socketFactory.getDefaultCipherSuites();
		}

		@Override
		public String[] getSupportedCipherSuites() {
			return socketFactory.getSupportedCipherSuites();
		}

	}

	/**
	 * Short-timeout SSL variant, selected for the short-timeout environment on SSL connections.
	 */
	public static class CustomSSLSocketFactoryShortSocketReadTimout extends CustomSSLSocketFactory {
		
		public CustomSSLSocketFactoryShortSocketReadTimout() {
			super(SHORT_SOCKET_READ_TIMEOUT);
		}

		/**
		 * @return a socket factory to be used on all JNDI operations.
		 */
		public static SocketFactory getDefault() {
			return new CustomSSLSocketFactoryShortSocketReadTimout(); 
		}
	}
	
	/**
	 * Holds at most one cached context per timeout kind for the current sharing session; callers
	 * get derived contexts from it.
	 */
	protected class LdapSharingData extends SharingData {
		private LdapContext dcShort;
		private LdapContext dcLong;

		/**
		 * The first call per kind creates and caches a context from getProperties; later calls
		 * return newInstance copies, which share the cached context's environment and can be
		 * closed on their own.
		 */
		public LdapContext createContext(boolean shortTimeout) throws NamingException {
			if (shortTimeout) {
				if (dcShort == null)
					 return (dcShort = new InitialLdapContext(getProperties(true), null));
				else
					return dcShort.newInstance(null);
			} else {
				if (dcLong == null)
					return (dcLong = new InitialLdapContext(getProperties(false), null));
				else
					return dcLong.newInstance(null);
			}
		}

		/**
		 * The cached contexts are skipped here so closing a SearchIterator's context never tears
		 * down the shared one.
		 */
		public void closeContext(LdapContext dc) {
			if ((dc != dcShort) && (dc != dcLong)) {
				try {
					dc.close();
				} catch (NamingException e) {
					logger.warn("Error closing LDAP context", e); //$NON-NLS-1$
				}
			}
		}

		/**
		 * Each field is nulled before closeContext so the identity check in closeContext no longer
		 * matches and the cached context really gets closed.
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
	 * Called by the superclass to make the per-session data; the cast in closeSharingData relies
	 * on this returning an LdapSharingData.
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
     * Exact, case-sensitive objectClass values that make isGroupObject treat an entry as a group,
     * which makes member iteration descend into it.
     */
    private static final Set<String> LDAP_GroupClasses = new HashSet<String>(Arrays.asList("groupOfUniqueNames", //$NON-NLS-1$
				"groupOfNames", //$NON-NLS-1$
				"groupOfUrls", //$NON-NLS-1$
				"group") //$NON-NLS-1$
    	);

	
	/**
	 * groupID holds the group's full DN; member iterators search that DN again to read the member
	 * attributes.
	 */
	protected class LDAPGroupInformation extends CustomGroupInformation {
		/**
		 * Yields each member as a full user record built from the attributes returned by the
		 * member lookup.
		 */
		protected class GroupMemberUserInformationIterator extends GroupMemberIterator<CustomUserInformation> {
			protected GroupMemberUserInformationIterator(String searchID) {
				super(searchID);
			}

			protected GroupMemberUserInformationIterator(Attributes srAttrs) {
				super(srAttrs);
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
			protected GroupMemberIterator<CustomUserInformation> createIterator(Attributes srAttrs) {
				return new GroupMemberUserInformationIterator(srAttrs);
			}
		}

		/**
		 * Yields each member's user ID value instead of a full user record.
		 */
		protected class GroupMemberIdIterator extends GroupMemberIterator<String> {
			public GroupMemberIdIterator(String searchID) {
				super(searchID);
			}
			
			public GroupMemberIdIterator(Attributes srAttrs) {
				super(srAttrs);
			}

			@Override
			protected String[] getReturnAttributes() {
				return getUserGroupMemberIdSearchReturnAttributes();
			}

			@Override
			protected String createE(Attributes srAttrs) {
				// Returns null when the entry has no String value for the user ID attribute.
				return getValue(srAttrs, userIDRDN);
			}
			
			@Override
			protected GroupMemberIterator<String> createIterator(Attributes srAttrs) {
				return new GroupMemberIdIterator(srAttrs);
			}
		}

		/**
		 * Group name is the first String value of cn, or null if the entry has none.
		 */
		private LDAPGroupInformation(String dn, Attributes attr) {
			groupName = getValue(attr, "cn"); //$NON-NLS-1$
			groupID = dn;
		}

		@Override
		public ClosableIterator<String> getMemberUIDs() {
			// Each call starts a fresh group search and opens a sharing session that lasts until
			// the iterator is closed.
			return new GroupMemberIdIterator(groupID);
		}

		@Override
		public ClosableIterator<CustomUserInformation> getMembers() {
			return new GroupMemberUserInformationIterator(groupID);
		}
		
		/**
		 * Walks a group's member DNs depth-first, flattening nested groups into one stream; nextE
		 * holds an element looked ahead by hasNext, and nestedGroupItr is set while a nested
		 * group's members are being returned.
		 */
		protected abstract class GroupMemberIterator<E> implements ClosableIterator<E> {
			private Iterator<String> memberItr;
			private ClosableIterator<E> nestedGroupItr;
			private E nextE;
			private boolean ownsSharing;
			/**
			 * Opens a sharing session, reads the group's member attributes and keeps the session
			 * open for the member lookups; only this constructor sets ownsSharing, so close ends
			 * the session just once, at the top level.
			 */
			public GroupMemberIterator(String searchId) {
				startSharing();
				ownsSharing = true;
				boolean good = false;
				try {
					// search splits the DN at its first comma, so a group "cn=devs,ou=groups" is
					// found with filter "cn=devs" under base "ou=groups"; a DN without a comma
					// gives an empty iterator.
					SearchIterator group = search(searchId, USER_GROUP_MEMBER_ID_SEARCH_RETURN_ATTRIBUTES, 0, false); 
					try {
						if (group.hasNext()) {
							SearchResult groupSR = group.next();
							initialize(groupSR.getAttributes());
							good = true;
						} else {
							// A group that isn't found yields no members rather than failing.
							memberItr = (Iterator<String>) EmptyIterator.emptyIterator();
							good = true;
						}	
					} finally {
						group.close();
					}
				} finally { 
					// If reading the group threw, the session opened above is released here,
					// because the caller never gets an iterator to close.
					if (!good) 
						LDAPUserInformationFactory.this.stopSharing();
				}
			}
			/**
			 * Member DNs are collected eagerly into a list, so the group entry's search can be
			 * closed straight away.
			 */
			private void initialize(Attributes srAttrs) {
				List<String> members = processMembers(srAttrs);
				memberItr = members.iterator();
			}
			
			/**
			 * Nested-group iterators are built from attributes already returned by the member
			 * lookup, so they run no group search and open no session of their own.
			 */
			protected GroupMemberIterator(Attributes srAttrs) {
				initialize(srAttrs);				
			}
			
			public Iterator<E> iterator() {
				return this;
			}

			public void remove() {
				if (nestedGroupItr == null)
					memberItr.remove();
				else
					nestedGroupItr.remove();				
			}

			/**
			 * Returns the looked-ahead element and clears it; without a preceding hasNext this
			 * returns null from the top level.
			 */
			public E next() {
				if (nestedGroupItr != null)
					return nestedGroupItr.next();
				
				try {
					return nextE;
				} finally {
					nextE = null;
				}
			}

			/**
			 * Each member DN costs one directory search; members whose lookup finds nothing are
			 * skipped silently.
			 */
			public boolean hasNext() {
				// A used-up nested iterator is closed and dropped before moving on to the next
				// member of this group.
				if (nestedGroupItr != null) {
					if (nestedGroupItr.hasNext())
						return true;
					nestedGroupItr.close();
					nestedGroupItr = null;
				}
				// A repeated hasNext call doesn't consume another member while an element is
				// already waiting.
				if (nextE != null) 
					return true;
				while (memberItr.hasNext()) {
					String memberId = memberItr.next();
					SearchIterator memberSearchItr = search(memberId, getUserGroupMemberContentSearchReturnAttributes(), 0, false); 
					try {
						if (!memberSearchItr.hasNext())
							continue;
						SearchResult nextMemberSR = memberSearchItr.next();
						Attributes attrs = nextMemberSR.getAttributes();
						// An ordinary entry becomes the next element; a group entry is replaced by
						// an iterator over its own members.
						if (!isGroupObject(attrs))
							nextE = createE(attrs);
						else {
							nestedGroupItr = createIterator(attrs);
							// An empty nested group is closed and skipped, and the loop goes on to
							// the next member.
							if (nestedGroupItr.hasNext())
								return true;
							nestedGroupItr.close();
							nestedGroupItr = null;
							continue;
						}
					} finally {
						// The per-member search is closed on every path, including continue and
						// return, before the result is used.
						memberSearchItr.close();
					}
					return true;
				}
				return false;
			}

			protected abstract String[] getReturnAttributes();
			protected abstract E createE(Attributes srAttrs);
			protected abstract GroupMemberIterator<E> createIterator(Attributes srAttrs);

			/**
			 * Closes any open nested iterator first, then ends the sharing session only when this
			 * iterator opened it.
			 */
			public void close() {
				if (nestedGroupItr != null) {
					nestedGroupItr.close();
					nestedGroupItr = null;
				}
				if (ownsSharing)
					LDAPUserInformationFactory.this.stopSharing();
			}
			
			/**
			 * Adds each non-null value of a membership attribute; on a NamingException the values
			 * read so far are kept and the error is logged.
			 */
			private void processStatic(Attribute attribute, List<String> memberIDs) {
				try {
					NamingEnumeration<?> vals = attribute.getAll();
					while (vals.hasMoreElements()) {
						String dn = (String) vals.nextElement();
						if (dn != null)
							memberIDs.add(dn);
					}
				} catch (NamingException e) {
					logger.error("Naming Exception:", e); //$NON-NLS-1$
				}
			}
			
			/**
			 * Reads member, uniqueMember and uniqueGroup in that order into one list; a DN listed
			 * under two attributes appears twice.
			 */
			private List<String> processMembers(Attributes attr) {
				List<String> memberIDs = new ArrayList<String>();
				Attribute attribute = attr.get(LDAP_ATTRIBUTE_MEMBER);
				if (attribute != null) 
					processStatic(attribute, memberIDs);
				attribute = attr.get(LDAP_ATTRIBUTE_UNIQUEMEMBER);
				if (attribute != null) 
					processStatic(attribute, memberIDs);
				attribute = attr.get(LDAP_ATTRIBUTE_UNIQUEMEMBER_GROUP);
				if (attribute != null) 
					processStatic(attribute, memberIDs);
				//TODO DO members from URL
				return memberIDs;
			}
		}
	}
	
		
	/**
	 * Wraps one JNDI subtree search; it takes part in sharing only when a context was obtained,
	 * and close releases both the enumeration and the sharing session.
	 */
	protected class SearchIterator implements ClosableIterator<SearchResult> {
		private LdapContext dc;
		private SearchControls sc;
		private NamingEnumeration<SearchResult> namingEnum;
		/**
		 * pageCookie is the server token for the next page; doingPageControls says whether this
		 * search sent a paging request.
		 */
		private byte[] pageCookie;
		private boolean doingPageControls;
		private final String filter;
		private final String baseSearch;
		private int maxResults;
		/**
		 * Iterator that is empty from the start: namingEnum and dc stay null, so hasNext is false
		 * and close does nothing.
		 */
		public SearchIterator() {
			filter = null;
			baseSearch = null;
		}
		
		/**
		 * On any NamingException the error is logged and the iterator is closed, so callers
		 * receive an empty iterator instead of an exception.
		 */
		public SearchIterator(LDAPUserInformationFactory ldapfact, String filter, String baseSearch, String[] returnAttributes, int maxReturn, boolean shortTimeout) {
			this.filter = filter;
			this.baseSearch = baseSearch;
			boolean worked = false;
			this.maxResults = maxReturn;
			try {
				// Sharing starts before the context is made; if making the context fails,
				// stopSharing is called here because dc is still null and close would not release
				// it.
				LdapSharingData sharingData = (LdapSharingData)startSharingAndGetData();
				try {
					dc = sharingData.createContext(shortTimeout);
				} catch (NamingException e) {
					stopSharing();
					throw e;
				}
				sc = new SearchControls();
				sc.setSearchScope(SearchControls.SUBTREE_SCOPE);
				sc.setReturningAttributes(returnAttributes);
				// A count limit of zero means no limit; a positive limit surfaces in hasNext as
				// MaximumResultsHitException.
				sc.setCountLimit(maxReturn);
				// Runs at most twice: a paged attempt and, if the server refuses it with
				// NoPermissionException, one unpaged retry.
				while (true) {
					// pagingValid is shared by the factory: null means not yet known, TRUE means
					// paging worked once, FALSE means it was refused and is no longer requested.
					if ((ldapfact.pagingValid != null) && !ldapfact.pagingValid.booleanValue()) {
						this.doingPageControls = false;
					} else {
						try {
							Control ctls[] = new Control[] {
								new PagedResultsControl(LDAP_SEARCH_DEFAULT_PAGING_SIZE, false)
							};
							dc.setRequestControls(ctls);
							this.doingPageControls = true;
						} catch (IOException e) {
							logger.info("LDAP Page control could not be applied.", e); //$NON-NLS-1$
						}
					}
					try {
						namingEnum = dc.search(baseSearch, filter, sc);
						// Only the first successful paged search records paging as working; a
						// later refusal still flips it to FALSE.
						if (this.doingPageControls && (ldapfact.pagingValid == null))
							ldapfact.pagingValid = Boolean.TRUE;
					} catch (NoPermissionException e0) {
						if ((ldapfact.pagingValid != null) && !ldapfact.pagingValid.booleanValue())
							throw e0;
						ldapfact.pagingValid = Boolean.FALSE;
						// Clearing the request controls makes the retry an unpaged search.
						dc.setRequestControls(null);
						continue;
					}
					break;
				}
				worked = true;
			} catch (NamingException e) {
				logger.error("Consider disabling the custom user LDAP registry Search=\"" + filter + "\" Base=\"" + baseSearch + "\": ", e); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			} finally {
				if (!worked)
					close();				
			}
		}

		public Iterator<SearchResult> iterator() {
			return this;
		}
		/**
		 * Safe to call more than once: each resource is nulled after release, so stopSharing runs
		 * once per opened context.
		 */
		public void close() {
			if (namingEnum != null) {
				try {
					namingEnum.close();
				} catch (NamingException e) {
					logger.warn("Error closing LDAP enumeration: ", e); //$NON-NLS-1$
				}
				namingEnum = null;				
			}
			if (dc != null) {
				// Relies on the sharing session started in the constructor still being current.
				LdapSharingData sd = (LdapSharingData) getCurrentSharingData();
				sd.closeContext(dc);
				dc = null;
				stopSharing();				
			}
		}
		/**
		 * When the current page runs out, the paging response cookie is read; a non-null cookie
		 * sends a new search for the next page of 500, while a null cookie ends the iteration.
		 */
		public boolean hasNext() {
			if (namingEnum != null) {
				try {
					if (namingEnum.hasMore())
						return true;
				} catch (SizeLimitExceededException e) {
					throw new MaximumResultsHitException(this.maxResults);
				} catch (NamingException e1) {
					logger.error("Couldn't determine next LDAP entry.", e1); //$NON-NLS-1$
					close();
					return false;
				}
				// Marks this page as consumed, so later calls return false unless a next page is
				// opened below.
				namingEnum = null;
				if (doingPageControls) {
					try {
						Control[] controls = dc.getResponseControls();
						if (controls != null) {
							for (int i = 0; i < controls.length; i++) {
								if (controls[i] instanceof PagedResultsResponseControl) {
									PagedResultsResponseControl prrc = (PagedResultsResponseControl) controls[i];
									pageCookie = prrc.getCookie();
									if (pageCookie != null) {
										dc.setRequestControls(new Control[] {
												new PagedResultsControl(LDAP_SEARCH_DEFAULT_PAGING_SIZE, pageCookie, false) });
										namingEnum = dc.search(baseSearch, filter, sc);
										try {
											if (namingEnum.hasMore())
												return true;
											// An empty next page ends the search, and the iterator
											// closes itself.
											close();
											return false;
										} catch (SizeLimitExceededException e) {
											throw new MaximumResultsHitException(this.maxResults);
										} catch (NamingException e1) {
											logger.error("Couldn't determine next LDAP entry.", e1); //$NON-NLS-1$
											close();
											return false;
										}
									}
								}
							}
						}
					} catch (NamingException e) {
						logger.error("Couldn't determine next LDAP entry.", e); //$NON-NLS-1$
						close();
						return false;
					} catch (IOException e) {
						logger.error("Couldn't determine next LDAP entry.", e); //$NON-NLS-1$
						close();
						return false;
					}
				} 
			}
			// Reached when results are exhausted without paging or with a null cookie; the
			// iterator isn't closed here, so the caller's close still matters.
			return false;
		}
		/**
		 * Valid only after hasNext returned true; a failed read closes the iterator and throws
		 * IllegalStateException.
		 */
		public SearchResult next() {
			try {
				return namingEnum.next();
			} catch (NamingException e) {
				logger.error("Couldn't get next LDAP result: ", e); //$NON-NLS-1$
				close();
				throw new IllegalStateException("Couldn't get next due to exception: ", e); //$NON-NLS-1$
			}
		}
		public void remove() {
			throw new UnsupportedOperationException("Remove not supported on LDAP search"); //$NON-NLS-1$
		}		
	}
	
	/**
	 * Fills each ${name} in the image URL template with the first String value of that attribute;
	 * an empty template or the unchanged sample template yields null.
	 */
	private String createImageURL(Attributes attr) {
		if ((attr == null) || Utilities.isEmptyString(getUserImageURL()) || LDAP_IMAGE_URL_TEMPLATE.equals(getUserImageURL()))
			return null;

		StringBuilder sb = new StringBuilder(getUserImageURL());
		int s = 0;
		// Example: template "/photo/${uid}.jpg" with uid "u7" finds "${" at 7, reads "uid", and
		// gives "/photo/u7.jpg"; the next indexOf returns -1 and ends the loop.
		while ((s = sb.indexOf("${", s)) >= 0) { //$NON-NLS-1$
			int e = sb.indexOf("}", s); //$NON-NLS-1$
			if (e == -1)
				break;
			String property = sb.substring(s + "${".length(), e); //$NON-NLS-1$
			String value = getValue(attr, property);
			if (Utilities.isEmptyString(value))
				break;
			sb.replace(s, e + 1, value); 
			// Scanning restarts after the inserted value, so a value that itself contains "${" is
			// not expanded again.
			s += value.length();
		}
		// All variables were substituted
		if (s < 0)
			return sb.toString();
		// Reached only through a break, when a "}" is missing or a named attribute is absent or
		// empty, so s still points at the unresolved variable.
		logger.error("Invalid Image URL template: " + getUserImageURL()); //$NON-NLS-1$
		return null;
	}
	
	/**
	 * Each field is read from the attribute names configured on the factory; a missing attribute
	 * gives a null field.
	 */
	protected static class LDAPUserInformation extends CustomUserInformation {
		private LDAPUserInformation(Attributes attr, LDAPUserInformationFactory ldapFactory) {
			super(getValue(attr,ldapFactory.userIDRDN));
			setDisplayName(getValue(attr,ldapFactory.userNameRDN));
			setPhone(getValue(attr,ldapFactory.userPhoneRDN));
			setEmail(getValue(attr,ldapFactory.userEmailRDN));
			setAddress(getValue(attr,ldapFactory.userAddressRDN));
			setImageURL(ldapFactory.createImageURL(attr));
		}
	}

	/**
	 * Returns the first non-null String value of the attribute, skipping non-String values; null
	 * if the attribute is absent or has no String value.
	 */
	private static String getValue(Attributes attr, String key) {
		Attribute attribute = attr.get(key);
		if (attribute != null) {
			for (int i = 0; i < attribute.size(); i++) {
				try {
					if (attribute.get(i) == null)
						continue;
					if (attribute.get(i) instanceof String) {
						return (String) attribute.get(i);
					}
				} catch (NamingException e) {
					logger.error("Naming exception: ", e); //$NON-NLS-1$
				}
			}
		}
		return null;
	}
	
	/**
	 * Sample template shown as the default; createImageURL treats a template equal to it as not
	 * configured.
	 */
	private static final String LDAP_IMAGE_URL_TEMPLATE = "https://<ImageServer url>/photo/${uid}.jpg"; //$NON-NLS-1$

	/**
	 * Each entry gives the setting key matched in setConfiguration, a localized label and
	 * description, and a default or sample value; the password entry carries an extra true
	 * argument.
	 */
	private static FactoryConfigurationDetail[] configuration =
		new FactoryConfigurationDetail[] {
			new FactoryConfigurationDetail("LDAPUserInformationFactory.connectionURL", //$NON-NLS-1$
				CoreMessages.getString("user_information_factory_label_ldap_url"), //$NON-NLS-1$
				CoreMessages.getString("user_information_factory_description_ldap_url"), "ldap://<url>:389"),	//$NON-NLS-1$ //$NON-NLS-2$
			new FactoryConfigurationDetail("LDAPUserInformationFactory.connectionUserDN", //$NON-NLS-1$
				CoreMessages.getString("user_information_factory_label_user"),	//$NON-NLS-1$
				CoreMessages.getString("user_information_factory_description_user"), "(rdn),(rdn),(rdn)..."), //$NON-NLS-1$ //$NON-NLS-2$
			new FactoryConfigurationDetail("LDAPUserInformationFactory.connectionUserPassword", //$NON-NLS-1$
				CoreMessages.getString("user_information_factory_label_password"),	//$NON-NLS-1$ //$NON-NLS-2$
				CoreMessages.getString("user_information_factory_description_passwd"), "", true), //$NON-NLS-1$ //$NON-NLS-2$
			new FactoryConfigurationDetail("LDAPUserInformationFactory.userIDRDN", //$NON-NLS-1$
				CoreMessages.getString("user_information_factory_label_uid"),	//$NON-NLS-1$ //$NON-NLS-2$
				CoreMessages.getString("user_information_factory_description.uid"), "uid"), //$NON-NLS-1$ //$NON-NLS-2$
			new FactoryConfigurationDetail("LDAPUserInformationFactory.userRemoteUserIDRDN", //$NON-NLS-1$
					CoreMessages.getString("user_information_factory_label_login"),	//$NON-NLS-1$ //$NON-NLS-2$
					CoreMessages.getString("user_information_factory_description_login"), "mail"), //$NON-NLS-1$ //$NON-NLS-2$
			new FactoryConfigurationDetail("LDAPUserInformationFactory.userPhoneRDN", //$NON-NLS-1$
				CoreMessages.getString("user_information_factory_label_phone"),	//$NON-NLS-1$ //$NON-NLS-2$
				CoreMessages.getString("user_information_factory_description_phone"), "telephonenumber"), //$NON-NLS-1$ //$NON-NLS-2$
			new FactoryConfigurationDetail("LDAPUserInformationFactory.userEmailRDN", //$NON-NLS-1$
				CoreMessages.getString("user_information_factory_label_email"),	//$NON-NLS-1$ //$NON-NLS-2$
				CoreMessages.getString("user_information_factory_description_email"), "mail"), //$NON-NLS-1$ //$NON-NLS-2$
			new FactoryConfigurationDetail("LDAPUserInformationFactory.userSearchBase", //$NON-NLS-1$
				CoreMessages.getString("user_information_factory_label_base_search"),	//$NON-NLS-1$ //$NON-NLS-2$
				CoreMessages.getString("user_information_factory_description_base_search"), "(rdn),(rdn)..."), //$NON-NLS-1$ //$NON-NLS-2$
			new FactoryConfigurationDetail("LDAPUserInformationFactory.userSearchFilter", //$NON-NLS-1$
				CoreMessages.getString("user_information_factory_label_user_filter"),	//$NON-NLS-1$ //$NON-NLS-2$
				CoreMessages.getString("user_information_factory_description_user_filter"), "(&(objectclass=person)(|(mail="+LDAP_TEMPLATE_TERMS_SEARCH_TAG+")(cn="+LDAP_TEMPLATE_TERMS_SEARCH_TAG+")))"),	//$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			new FactoryConfigurationDetail("LDAPUserInformationFactory.groupSearchBase", //$NON-NLS-1$
				CoreMessages.getString("user_information_factory_label_group_search"),	//$NON-NLS-1$ //$NON-NLS-2$
				CoreMessages.getString("user_information_factory_description_group_search"), "(rdn),(rdn)"), //$NON-NLS-1$ //$NON-NLS-2$
			new FactoryConfigurationDetail("LDAPUserInformationFactory.groupSearchFilter", //$NON-NLS-1$
				CoreMessages.getString("user_information_factory_label_group_filter"),	//$NON-NLS-1$ //$NON-NLS-2$
				CoreMessages.getString("user_information_factory_description_group_filter"), "(& (|(objectclass=groupOfUniqueNames)(objectclass=groupOfNames)(objectclass=groupOfUrls)(objectclass=group)) (cn="+LDAP_TEMPLATE_TERMS_SEARCH_TAG+"))"), //$NON-NLS-1$ //$NON-NLS-2$ 				
			new FactoryConfigurationDetail("LDAPUserInformationFactory.imageURL", //$NON-NLS-1$
				CoreMessages.getString("user_information_factory_label_template_url"),	//$NON-NLS-1$ //$NON-NLS-2$
				CoreMessages.getString("user_information_factory_description_label_url"), LDAP_IMAGE_URL_TEMPLATE) //$NON-NLS-1$ //$NON-NLS-2$
	};
	
	private String connectionURL=null;
	private String connectionUserDN=null;
	private String connectionUserPassword=null;
	private String userSearchBase=null; 
	private String userSearchFilter=null;
	private String groupSearchBase=null;
	private String groupSearchFilter=null;
	private String userImageURL=null;
	private Hashtable<String,String> longSocketReadTimeoutProps=null;
	private Hashtable<String,String> shortSocketReadTimeoutProps=null;
	/**
	 * Tri-state paging flag shared by all searches of this factory; see SearchIterator.
	 */
	private Boolean pagingValid;
	private String userIDRDN="uid"; //$NON-NLS-1$
	private String userRemoteUserIDRDN="mail"; //$NON-NLS-1$
	private String userPhoneRDN="telephonenumber"; //$NON-NLS-1$
	private String userEmailRDN="mail"; //$NON-NLS-1$
	/**
	 * An empty address attribute name is left out of the return attributes by
	 * getUserReturnAttributes.
	 */
	private String userAddressRDN=""; //$NON-NLS-1$
	private String userNameRDN="cn"; //$NON-NLS-1$
	/**
	 * Builds each environment table once and caches it; synchronized so concurrent first searches
	 * don't build two tables, and setConfiguration does not clear these tables afterwards.
	 */
	protected synchronized Hashtable<String,String> getProperties(boolean shortSocketReadTimeout) {
		if (shortSocketReadTimeout) {
			if (this.shortSocketReadTimeoutProps == null) {
				this.shortSocketReadTimeoutProps=new Hashtable<String,String>();
				initializeDefaultProperties(shortSocketReadTimeoutProps);
				shortSocketReadTimeoutProps.put("com.sun.jndi.ldap.read.timeout", String.valueOf(SHORT_SOCKET_READ_TIMEOUT));  //$NON-NLS-1$
				if (getConnectionURL().startsWith("ldaps://") || getConnectionURL().endsWith("636")) { //$NON-NLS-1$ //$NON-NLS-2$
					shortSocketReadTimeoutProps.put("java.naming.security.protocol", "ssl"); //$NON-NLS-1$ //$NON-NLS-2$
					shortSocketReadTimeoutProps.put("java.naming.ldap.factory.socket", CustomSSLSocketFactoryShortSocketReadTimout.class.getName());  //$NON-NLS-1$
				} else {
					shortSocketReadTimeoutProps.put("java.naming.ldap.factory.socket", CustomSocketFactoryShortSocketReadTimeout.class.getName());  //$NON-NLS-1$
				}
			}
			return shortSocketReadTimeoutProps;
		}
		if (this.longSocketReadTimeoutProps == null) {
			this.longSocketReadTimeoutProps=new Hashtable<String,String>();
			initializeDefaultProperties(longSocketReadTimeoutProps);
			longSocketReadTimeoutProps.put("com.sun.jndi.ldap.read.timeout", String.valueOf(LONG_SOCKET_READ_TIMEOUT));  //$NON-NLS-1$
			if (getConnectionURL().startsWith("ldaps://") || getConnectionURL().endsWith("636")) { //$NON-NLS-1$ //$NON-NLS-2$
				longSocketReadTimeoutProps.put("java.naming.security.protocol", "ssl"); //$NON-NLS-1$ //$NON-NLS-2$
				longSocketReadTimeoutProps.put("java.naming.ldap.factory.socket", CustomSSLSocketFactory.class.getName());  //$NON-NLS-1$
			} else {
				longSocketReadTimeoutProps.put("java.naming.ldap.factory.socket", CustomSocketFactory.class.getName());  //$NON-NLS-1$
			}
		}
		return longSocketReadTimeoutProps;
	}
	/**
	 * Settings shared by both timeout tables: LDAP provider, URL, referral following and simple
	 * authentication.
	 */
	private void initializeDefaultProperties(Hashtable<String,String> props) {
		if (props != null) {
			props.put("java.naming.factory.initial" 		, "com.sun.jndi.ldap.LdapCtxFactory");	 //$NON-NLS-1$ //$NON-NLS-2$
			props.put("java.naming.provider.url"			, getConnectionURL()); //$NON-NLS-1$
			props.put("java.naming.factory.url.pkgs"		, "com.sun.jndi.url"); //$NON-NLS-1$ //$NON-NLS-2$
			props.put("java.naming.referral"				, "follow");	 //$NON-NLS-1$ //$NON-NLS-2$
			props.put("java.naming.security.authentication"	, "simple"); //$NON-NLS-1$ //$NON-NLS-2$
			// Bind credentials go in only when a non-empty password is configured; otherwise the
			// principal and credentials are left out.
			if ((getConnectionUserPassword() != null) && (getConnectionUserPassword().length() > 0)) {
				props.put("java.naming.security.principal"		, getConnectionUserDN());  //$NON-NLS-1$
				props.put("java.naming.security.credentials"	, getConnectionUserPassword()); //$NON-NLS-1$
			}
			// Connect timeout of 5000 ms and a JNDI batch size of 100 entries per network read.
			props.put("com.sun.jndi.ldap.connect.timeout", "5000");			 //$NON-NLS-1$ //$NON-NLS-2$
			props.put("java.naming.batchsize", "100"); //$NON-NLS-1$ //$NON-NLS-2$
			if (getConnectionURL().startsWith("ldaps://") || getConnectionURL().endsWith("636")) { //$NON-NLS-1$ //$NON-NLS-2$
				props.put("java.naming.security.protocol", "ssl"); //$NON-NLS-1$ //$NON-NLS-2$
			}
		}
	}
	
	/**
	 * Turns a full DN into a filter and base: "uid=u7,ou=people" searches filter "uid=u7" under
	 * base "ou=people".
	 */
	protected SearchIterator search(String dn, String[] returnAttributes, int maxReturn, boolean shortTimeout) {
		int idx = dn.indexOf(',');
		if (idx < 0)
			return new SearchIterator();
		return search(dn.substring(0,idx), dn.substring(idx + 1, dn.length()), returnAttributes, maxReturn, shortTimeout);
	}
	
	protected SearchIterator search(String filter, String baseSearch, String[] returnAttributes, int maxReturn, boolean shortTimeout) {
		return new SearchIterator(this, filter, baseSearch, returnAttributes, maxReturn, shortTimeout);
	}			

	/**
	 * Identity sentinel meaning the cached array must be rebuilt; compared with == so it can't be
	 * confused with another empty array.
	 */
	protected static final String[] RETURN_ATTRIBUTES_NOT_SET = new String[0];
	private String[] userReturnAttributes = RETURN_ATTRIBUTES_NOT_SET;
	
	/**
	 * Collects the user attribute names to request, including every ${name} used by the image URL
	 * template; a set removes duplicates such as mail used for both email and remote ID.
	 */
	protected String[] getUserReturnAttributes() {
		if (userReturnAttributes == RETURN_ATTRIBUTES_NOT_SET) {
			Set<String> urAttr = new HashSet<String>();
			urAttr.add(userIDRDN);
			urAttr.add(userNameRDN);
			if (!Utilities.isEmptyString(userPhoneRDN))
				urAttr.add(userPhoneRDN);
			if (!Utilities.isEmptyString(userEmailRDN))
				urAttr.add(userEmailRDN);
			if (!Utilities.isEmptyString(userAddressRDN))
				urAttr.add(userAddressRDN);
			if (!Utilities.isEmptyString(getUserImageURL())) {
				String uiURL = getUserImageURL();
				int varStart = uiURL.indexOf("${"); //$NON-NLS-1$
				while (varStart != -1) {
					int varEnd = uiURL.indexOf('}',varStart);
					if (varEnd == -1)
						break;
					urAttr.add(uiURL.substring(varStart + 2, varEnd));
					varStart = uiURL.indexOf("${", varEnd); //$NON-NLS-1$
				}			
			}
			// Cached until setConfiguration resets the sentinel.
			userReturnAttributes = urAttr.toArray(new String[urAttr.size()]);
		}
		return userReturnAttributes;
	}
	
	private static final String[] USER_GROUP_SEARCH_RETURN_ATTRIBUTES = new String[] { 
		"cn"//$NON-NLS-1$
	};
	
	protected String[] getGroupSearchReturnAttributes() {
		return USER_GROUP_SEARCH_RETURN_ATTRIBUTES;
	}
	
	private String[] userGroupMemberSearchReturnAttributes = RETURN_ATTRIBUTES_NOT_SET;
	/**
	 * Extra attributes a member lookup needs: objectClass to detect groups and the three
	 * membership attributes to descend into them.
	 */
	private static final String[] USER_GROUP_MEMBER_CONTENT_SEARCH_RETURN_ATTRIBUTES = new String[] { LDAP_ATTRIBUTE_OBJECTCLASS, LDAP_ATTRIBUTE_MEMBER, LDAP_ATTRIBUTE_UNIQUEMEMBER, LDAP_ATTRIBUTE_UNIQUEMEMBER_GROUP };
	private static final String[] USER_GROUP_MEMBER_ID_SEARCH_RETURN_ATTRIBUTES = new String[] { LDAP_ATTRIBUTE_MEMBER, LDAP_ATTRIBUTE_UNIQUEMEMBER, LDAP_ATTRIBUTE_UNIQUEMEMBER_GROUP };

	/**
	 * User attributes followed by the four member-content attributes; for three user attributes
	 * the array has seven entries.
	 */
	protected String[] getUserGroupMemberContentSearchReturnAttributes() {
		if (userGroupMemberSearchReturnAttributes == RETURN_ATTRIBUTES_NOT_SET) {
			userGroupMemberSearchReturnAttributes = new String[getUserReturnAttributes().length + USER_GROUP_MEMBER_CONTENT_SEARCH_RETURN_ATTRIBUTES.length];
			System.arraycopy(getUserReturnAttributes(), 0, userGroupMemberSearchReturnAttributes, 0, getUserReturnAttributes().length);
			int next = getUserReturnAttributes().length;
			System.arraycopy(USER_GROUP_MEMBER_CONTENT_SEARCH_RETURN_ATTRIBUTES, 0, userGroupMemberSearchReturnAttributes, next, USER_GROUP_MEMBER_CONTENT_SEARCH_RETURN_ATTRIBUTES.length); 
		}
		return userGroupMemberSearchReturnAttributes;
	}
	
	private String[] userGroupMemberIdSearchReturnAttributes = RETURN_ATTRIBUTES_NOT_SET;

	/**
	 * The user ID attribute followed by the four member-content attributes, so the array always
	 * has five entries.
	 */
	protected String[] getUserGroupMemberIdSearchReturnAttributes() {
		if (userGroupMemberIdSearchReturnAttributes == RETURN_ATTRIBUTES_NOT_SET) {
			userGroupMemberIdSearchReturnAttributes = new String[1 + USER_GROUP_MEMBER_CONTENT_SEARCH_RETURN_ATTRIBUTES.length];
			userGroupMemberIdSearchReturnAttributes[0] = userIDRDN;
			System.arraycopy(USER_GROUP_MEMBER_CONTENT_SEARCH_RETURN_ATTRIBUTES, 0, userGroupMemberIdSearchReturnAttributes, 1, USER_GROUP_MEMBER_CONTENT_SEARCH_RETURN_ATTRIBUTES.length); 			
		}
		return userGroupMemberIdSearchReturnAttributes;
	}
	
	/**
	 * Searches under the user base and maps each result to an LDAPUserInformation; the returned
	 * iterator has to be closed to release the search.
	 */
	private ClosableIterator<CustomUserInformation> userSearch(String filter, int maxReturn, boolean shortTimeout) {		
		return new ClosableFilterIterator<CustomUserInformation, SearchResult>(search(filter, getUserSearchBase(), getUserReturnAttributes(), maxReturn, shortTimeout)) {
			protected CustomUserInformation next(SearchResult next) {
				return new LDAPUserInformation(next.getAttributes(), LDAPUserInformationFactory.this);
			}
		};
	}
	
	/**
	 * An entry is a group when any objectClass value is in LDAP_GroupClasses.
	 */
	private boolean isGroupObject(Attributes objectAttributes) {
		Attribute attribute = objectAttributes.get(LDAP_ATTRIBUTE_OBJECTCLASS);
		try {
			Enumeration vals = attribute.getAll();
			while (vals.hasMoreElements()) {
				String name = (String) vals.nextElement();
				if (LDAP_GroupClasses.contains(name))
					return true;
			}
		} catch (NamingException e) {
			logger.error("Naming Exceptione: ", e); //$NON-NLS-1$
		}
		return false;
	}
	
	
	/**
	 * Searches under the group base requesting only cn, and turns each result into group
	 * information keyed by its full DN.
	 */
	private ClosableIterator<CustomGroupInformation> groupSearch(String filter, int maxReturn, boolean shortTimeout) {		
		return new ClosableFilterIterator<CustomGroupInformation, SearchResult>(search(filter, getGroupSearchBase(), getGroupSearchReturnAttributes(), maxReturn, shortTimeout)) {
			protected CustomGroupInformation next(SearchResult next) {
				// The result name is relative to the search base, so the base is appended:
				// "cn=devs" under "ou=groups" becomes "cn=devs,ou=groups".
				String dn = next.getName() + "," + getGroupSearchBase(); //$NON-NLS-1$
				Attributes attrs = next.getAttributes();
				return new LDAPGroupInformation(dn, attrs);
			}
		};
	}

	/**
	 * Replaces every occurrence of ori with sub, in place.
	 */
	private void substitute(StringBuffer sb, String ori, String sub) {
		int startIdx = 0;
		int idx = sb.indexOf(ori);
		while ((idx >= 0) && (idx < sb.length())) {
			sb.replace(idx, idx + ori.length(), sub);
			// Scanning resumes after the inserted text, so a replacement that contains ori, such
			// as a backslash becoming two, doesn't loop forever.
			startIdx = idx + sub.length();
			idx = sb.indexOf(ori, startIdx);
		}
	}
	
	/**
	 * Escapes the search terms, then puts them in place of every %v in the template.
	 */
	private String createQuery(String template, String searchTerms) {
		StringBuffer sb = new StringBuffer(searchTerms);
		// Backslashes are doubled first so the backslashes added by the later steps are not
		// doubled again.
		substitute(sb, "\\", "\\\\"); //$NON-NLS-1$ //$NON-NLS-2$
		substitute(sb, "=", "\\="); //$NON-NLS-1$ //$NON-NLS-2$
		substitute(sb, "+", "\\+"); //$NON-NLS-1$ //$NON-NLS-2$
		substitute(sb, "<", "\\<"); //$NON-NLS-1$ //$NON-NLS-2$
		substitute(sb, ">", "\\>"); //$NON-NLS-1$ //$NON-NLS-2$
		substitute(sb, "#", "\\#"); //$NON-NLS-1$ //$NON-NLS-2$
		substitute(sb, ";", "\\;"); //$NON-NLS-1$ //$NON-NLS-2$
		substitute(sb, ",", "\\,"); //$NON-NLS-1$ //$NON-NLS-2$
		// Parentheses become hex escapes, so "a(b" turns into "a\28b" and can't close the filter's
		// own groups.
		substitute(sb, "(", "\\28"); //$NON-NLS-1$ //$NON-NLS-2$
		substitute(sb, ")", "\\29"); //$NON-NLS-1$ //$NON-NLS-2$
		searchTerms = sb.toString();
		sb = new StringBuffer(template);
		// Example: template "(cn=%v)" with terms "dev*" gives "(cn=dev*)"; the asterisk is left
		// unescaped so mangleTerms' wildcards still work.
		substitute(sb, LDAP_TEMPLATE_TERMS_SEARCH_TAG, searchTerms);
		return sb.toString();
	}

	/**
	 * Escapes the characters that have a special meaning in an LDAP search filter value.
	 */
	private static String escapeFilterValue(String value) {
		// Example: "a*b" becomes "a\2ab", so the asterisk is matched literally instead of as a
		// wildcard.
		if (value == null)
			return null;
		StringBuilder sb = new StringBuilder(value.length());
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			switch (c) {
			case '\\': sb.append("\\5c"); break; //$NON-NLS-1$
			case '*': sb.append("\\2a"); break; //$NON-NLS-1$
			case '(': sb.append("\\28"); break; //$NON-NLS-1$
			case ')': sb.append("\\29"); break; //$NON-NLS-1$
			case '\0': sb.append("\\00"); break; //$NON-NLS-1$
			default: sb.append(c);
			}
		}
		return sb.toString();
	}
	
	/**
	 * Wildcard-expands the terms, fills them into the user filter template and runs a search with
	 * the long timeout.
	 */
	public ClosableIterator<CustomUserInformation> searchUsers(String terms, int maxReturn) {
		String query = createQuery(getUserSearchFilter(), mangleTerms(terms));
		return userSearch(query, maxReturn, false);
	}

	public CustomUserInformation getUserInfoByUID(String id) {
		// Looks up one entry with the short timeout; the filter is the user ID attribute equal to
		// the escaped ID.
		ClosableIterator<CustomUserInformation> users = userSearch(userIDRDN + "=" + escapeFilterValue(id), 1, true); //$NON-NLS-1$
		try {
			if (users.hasNext())
				return users.next();
			else
				logger.info("No LDAP user returned for: " + userIDRDN + "=" + id);  //$NON-NLS-1$//$NON-NLS-2$
		} finally {
			users.close();
		}
		return null;
	}

	/**
	 * Same lookup as getUserInfoByUID but on the remote login attribute.
	 */
	public CustomUserInformation getUserInfoByRemoteUserID(String id) {
		ClosableIterator<CustomUserInformation> users = userSearch(userRemoteUserIDRDN + "=" + escapeFilterValue(id), 1, true); //$NON-NLS-1$
		try {
			if (users.hasNext())
				return users.next();
			else
				logger.info("No LDAP user returned for: " + userRemoteUserIDRDN + "=" + id);  //$NON-NLS-1$//$NON-NLS-2$
		} finally {
			users.close();
		}
		return null;
	}

	/**
	 * The ID must be a full group DN, which search splits into filter and base; a DN without a
	 * comma finds nothing and returns null.
	 */
	public CustomGroupInformation getGroupInfoByID(String id) {
		SearchIterator srchItr = search(id, getGroupSearchReturnAttributes(), 1, false);
		try {
			if (srchItr.hasNext()) {
				SearchResult sr = srchItr.next();
				Attributes attrs = sr.getAttributes();
				return new LDAPGroupInformation(id, attrs);
			} else 
				logger.info("No LDAP group returned for: " + id); //$NON-NLS-1$
		} finally {
			srchItr.close();
		} 
		return null;
	}
	/**
	 * Trims, adds a trailing * to terms longer than two characters, then turns each run of spaces
	 * into one *: "a  b" becomes "a*b*".
	 */
	private String mangleTerms(String terms) {
		if (terms == null)
			return terms;
		StringBuffer sb = new StringBuffer(terms.trim());
		// Terms of two characters or fewer get no trailing wildcard, so "ab" stays an exact match.
		if ((sb.length() > 2) && (sb.charAt(sb.length()-1) != '*'))
			sb.append('*');
		// After trim no space is last, so each run of spaces is followed by another character and
		// the inner scan stays in range.
		int idx = sb.indexOf(" ");
		while (idx >= 0) {
			int end = idx;
			while (sb.charAt(end) == ' ') end++;
			sb.replace(idx, end, "*");
			idx = sb.indexOf(" ");
		}
		return sb.toString();
	}


	/**
	 * Same expansion and escaping as searchUsers, applied to the group filter template.
	 */
	public ClosableIterator<CustomGroupInformation> searchGroups(String terms, int maxReturn) {
		String query = createQuery(getGroupSearchFilter(),mangleTerms(terms));
		return groupSearch(query, maxReturn, false);
	}

	public String getUserSearchBase() {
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

	public String getGroupSearchBase() {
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
	 * The value is trimmed before storing; the image URL setting is also URL-decoded as UTF-8.
	 */
	public void setConfiguration(FactoryConfigurationDetail configuration, String value) {
		value = value.trim();
		if (configuration.getKey().equals("LDAPUserInformationFactory.connectionURL")) //$NON-NLS-1$
			connectionURL = value;
		else if (configuration.getKey().equals("LDAPUserInformationFactory.connectionUserDN")) //$NON-NLS-1$
			connectionUserDN = value;
		else if (configuration.getKey().equals("LDAPUserInformationFactory.connectionUserPassword")) //$NON-NLS-1$
			connectionUserPassword = value;
		else if (configuration.getKey().equals("LDAPUserInformationFactory.userSearchBase")) //$NON-NLS-1$
			userSearchBase = value;
		else if (configuration.getKey().equals("LDAPUserInformationFactory.userSearchFilter")) //$NON-NLS-1$
			userSearchFilter = value;
		else if (configuration.getKey().equals("LDAPUserInformationFactory.userIDRDN")) //$NON-NLS-1$
			userIDRDN = value;
		else if (configuration.getKey().equals("LDAPUserInformationFactory.userRemoteUserIDRDN")) //$NON-NLS-1$
			userRemoteUserIDRDN = value;
		else if (configuration.getKey().equals("LDAPUserInformationFactory.userPhoneRDN")) //$NON-NLS-1$
			userPhoneRDN = value;
		else if (configuration.getKey().equals("LDAPUserInformationFactory.userEmailRDN")) //$NON-NLS-1$
			userEmailRDN = value;
		else if (configuration.getKey().equals("LDAPUserInformationFactory.groupSearchBase")) //$NON-NLS-1$
			groupSearchBase = value;
		else if (configuration.getKey().equals("LDAPUserInformationFactory.groupSearchFilter")) //$NON-NLS-1$
			groupSearchFilter = value;
		else if (configuration.getKey().equals("LDAPUserInformationFactory.imageURL"))	 //$NON-NLS-1$
			try {
				userImageURL = URLDecoder.decode(value, "UTF-8"); //$NON-NLS-1$
			} catch (UnsupportedEncodingException e) {
				userImageURL = value;
			}
			// Runs for every key, not only the image URL, so each setting change rebuilds the
			// return attribute caches on next use.
			userGroupMemberSearchReturnAttributes = userGroupMemberIdSearchReturnAttributes = userReturnAttributes = RETURN_ATTRIBUTES_NOT_SET;
	}


	public String getUserImageURL() {
		return userImageURL;
	}


}
