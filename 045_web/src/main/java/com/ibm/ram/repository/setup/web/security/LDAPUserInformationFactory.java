package com.ibm.ram.repository.setup.web.security;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.naming.Context;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;
import javax.naming.directory.DirContext;
import javax.naming.directory.InitialDirContext;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;

import com.ibm.ram.repository.setup.web.access.LogAccessBean;
import com.ibm.ram.repository.setup.web.bundles.SetupMessages;
import com.ibm.ram.repository.setup.web.servlets.IStatus;
import com.ibm.ram.repository.setup.web.servlets.Status;

/**
 * Reads users and groups from an LDAP server, with the settings that the application stores under
 * the keys "LDAPUserInformationFactory.*": the connection URL and bind user, the search bases and
 * filters ("%v" stands for the searched value) and the attributes that hold a user's ID, login,
 * e-mail, phone and image.
 */
public class LDAPUserInformationFactory extends CustomUserInformationFactory {

	private static final String PREFIX = "LDAPUserInformationFactory."; //$NON-NLS-1$

	private static final String[] KEYS = { "connectionURL", "connectionUserDN", "connectionUserPassword", "userSearchBase", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
			"userSearchFilter", "groupSearchBase", "groupSearchFilter", "userIDRDN", "userRemoteUserIDRDN", "userEmailRDN", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
			"userPhoneRDN", "userLocaleRDN", "userImageURL" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

	private final Map configuration = new HashMap();

	private LogAccessBean logAccessBean;

	private Locale locale = Locale.ENGLISH;

	/**
	 * A user found in the directory, with its distinguished name and the names of its attributes.
	 */
	public static class LDAPUserInformation extends CustomUserInformation {

		private final String userDN;

		private final List attributeNames;

		public LDAPUserInformation(String uid, String userDN, List attributeNames) {
			super(uid);
			this.userDN = userDN;
			this.attributeNames = attributeNames;
		}

		public String getUserDN() {
			return userDN;
		}

		public List getAttributeNames() {
			return attributeNames;
		}
	}

	/**
	 * A group found in the directory: its distinguished name is its ID, its common name its name,
	 * and its member (or uniqueMember) values the distinguished names of its users.
	 */
	public class LDAPGroupInformation extends CustomGroupInformation {

		private final String[] memberDNs;

		public LDAPGroupInformation(String groupDN, String groupName, String[] memberDNs) {
			this.groupID = groupDN;
			this.groupName = groupName;
			this.memberDNs = memberDNs;
		}

		public String[] getMemberUIDs() {
			List uids = new ArrayList();
			CustomUserInformation[] members = getMembers();
			for (int i = 0; i < members.length; i++) {
				uids.add(members[i].getUid());
			}
			return (String[]) uids.toArray(new String[uids.size()]);
		}

		public CustomUserInformation[] getMembers() {
			List members = new ArrayList();
			for (int i = 0; i < memberDNs.length; i++) {
				try {
					DirContext context = connect();
					try {
						members.add(toUser(memberDNs[i], context.getAttributes(memberDNs[i])));
					} finally {
						context.close();
					}
				} catch (NamingException e) {
					error(e);
				}
			}
			return (CustomUserInformation[]) members.toArray(new CustomUserInformation[members.size()]);
		}
	}

	/** The results of one search, read in full when the search runs. */
	private static class ResultIterator<E> implements ClosableIterator<E> {

		private final Iterator<E> results;

		ResultIterator(List<E> results) {
			this.results = results.iterator();
		}

		public boolean hasNext() {
			return results.hasNext();
		}

		public E next() {
			return results.next();
		}

		public void remove() {
			throw new UnsupportedOperationException();
		}

		public void close() {
		}
	}

	public void setLogAccessBean(LogAccessBean logAccessBean) {
		this.logAccessBean = logAccessBean;
	}

	public void setLocale(Locale locale) {
		this.locale = locale;
	}

	/**
	 * @param key a key such as LDAPUserInformationFactory.connectionURL
	 */
	public void setConfiguration(String key, String value) {
		configuration.put(key, value);
	}

	private String get(String name) {
		String value = (String) configuration.get(PREFIX + name);
		return value != null && value.trim().length() > 0 ? value : null;
	}

	private void error(Exception e) {
		if (logAccessBean != null) {
			logAccessBean.error(e.toString(), e);
		}
	}

	private DirContext connect() throws NamingException {
		Hashtable environment = new Hashtable();
		environment.put(Context.INITIAL_CONTEXT_FACTORY, "com.sun.jndi.ldap.LdapCtxFactory"); //$NON-NLS-1$
		environment.put(Context.PROVIDER_URL, get("connectionURL")); //$NON-NLS-1$
		if (get("connectionUserDN") != null) { //$NON-NLS-1$
			environment.put(Context.SECURITY_AUTHENTICATION, "simple"); //$NON-NLS-1$
			environment.put(Context.SECURITY_PRINCIPAL, get("connectionUserDN")); //$NON-NLS-1$
			environment.put(Context.SECURITY_CREDENTIALS, String.valueOf(get("connectionUserPassword"))); //$NON-NLS-1$
		} else {
			environment.put(Context.SECURITY_AUTHENTICATION, "none"); //$NON-NLS-1$
		}
		return new InitialDirContext(environment);
	}

	/**
	 * @return OK if the server answers with the configured bind user, else an error naming the cause
	 */
	public IStatus getConnectionStatus() {
		try {
			connect().close();
			return Status.OK_STATUS;
		} catch (NamingException e) {
			error(e);
			return new Status(IStatus.ERROR, "ldap_connection_error", MessageFormat.format( //$NON-NLS-1$
					SetupMessages.getString("ldap_connection_failed", locale), get("connectionURL"), e.getMessage()), e); //$NON-NLS-1$ //$NON-NLS-2$
		}
	}

	/**
	 * @return the naming contexts that the server's root entry lists, or an empty array
	 */
	public String[] getNamingContexts() {
		List contexts = new ArrayList();
		try {
			DirContext context = connect();
			try {
				Attribute namingContexts = context.getAttributes("", new String[] { "namingContexts" }).get("namingContexts"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				for (NamingEnumeration values = namingContexts != null ? namingContexts.getAll() : null; values != null && values.hasMore();) {
					contexts.add(String.valueOf(values.next()));
				}
			} finally {
				context.close();
			}
		} catch (NamingException e) {
			error(e);
		}
		return (String[]) contexts.toArray(new String[contexts.size()]);
	}

	private static String value(Attributes attributes, String name) throws NamingException {
		Attribute attribute = name != null ? attributes.get(name) : null;
		return attribute != null && attribute.size() > 0 ? String.valueOf(attribute.get()) : null;
	}

	private LDAPUserInformation toUser(String dn, Attributes attributes) throws NamingException {
		List names = new ArrayList();
		for (NamingEnumeration ids = attributes.getIDs(); ids.hasMore();) {
			names.add(ids.next());
		}
		String uid = value(attributes, get("userIDRDN")); //$NON-NLS-1$
		LDAPUserInformation user = new LDAPUserInformation(uid != null ? uid : dn, dn, names);
		String cn = value(attributes, "cn"); //$NON-NLS-1$
		user.setDisplayName(cn != null ? cn : dn);
		user.setEmail(value(attributes, get("userEmailRDN"))); //$NON-NLS-1$
		user.setPhone(value(attributes, get("userPhoneRDN"))); //$NON-NLS-1$
		user.setImageURL(value(attributes, get("userImageURL"))); //$NON-NLS-1$
		return user;
	}

	private List search(String base, String filter, String value, int limit) throws NamingException {
		SearchControls controls = new SearchControls();
		controls.setSearchScope(SearchControls.SUBTREE_SCOPE);
		controls.setCountLimit(limit);
		DirContext context = connect();
		List results = new ArrayList();
		try {
			NamingEnumeration found = context.search(base != null ? base : "", filter.replace("%v", "{0}"), new Object[] { value }, controls); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			while (results.size() < limit && found.hasMore()) {
				results.add(found.next());
			}
		} finally {
			context.close();
		}
		return results;
	}

	/**
	 * @param pattern the value put for "%v" in the user filter
	 * @param limit the largest number of users returned
	 * @param wildcard true to find the users whose value starts with the pattern
	 */
	public ClosableIterator<CustomUserInformation> searchUsers(String pattern, int limit, boolean wildcard) {
		List<CustomUserInformation> users = new ArrayList<CustomUserInformation>();
		try {
			String filter = get("userSearchFilter"); //$NON-NLS-1$
			if (wildcard) {
				filter = filter.replace("%v", "%v*"); //$NON-NLS-1$ //$NON-NLS-2$
			}
			for (Iterator it = search(get("userSearchBase"), filter, pattern, limit).iterator(); it.hasNext();) { //$NON-NLS-1$
				SearchResult result = (SearchResult) it.next();
				users.add(toUser(result.getNameInNamespace(), result.getAttributes()));
			}
		} catch (NamingException e) {
			error(e);
		}
		return new ResultIterator<CustomUserInformation>(users);
	}

	/**
	 * @param pattern the value put for "%v" in the group filter
	 */
	public ClosableIterator<CustomGroupInformation> searchGroups(String pattern, int limit, boolean wildcard) {
		List<CustomGroupInformation> groups = new ArrayList<CustomGroupInformation>();
		try {
			String filter = get("groupSearchFilter"); //$NON-NLS-1$
			if (wildcard) {
				filter = filter.replace("%v", "%v*"); //$NON-NLS-1$ //$NON-NLS-2$
			}
			for (Iterator it = search(get("groupSearchBase"), filter, pattern, limit).iterator(); it.hasNext();) { //$NON-NLS-1$
				SearchResult result = (SearchResult) it.next();
				groups.add(toGroup(result.getNameInNamespace(), result.getAttributes()));
			}
		} catch (NamingException e) {
			error(e);
		}
		return new ResultIterator<CustomGroupInformation>(groups);
	}

	private LDAPGroupInformation toGroup(String dn, Attributes attributes) throws NamingException {
		List members = new ArrayList();
		Attribute member = attributes.get("member") != null ? attributes.get("member") : attributes.get("uniqueMember"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		for (NamingEnumeration values = member != null ? member.getAll() : null; values != null && values.hasMore();) {
			members.add(String.valueOf(values.next()));
		}
		String cn = value(attributes, "cn"); //$NON-NLS-1$
		return new LDAPGroupInformation(dn, cn != null ? cn : dn, (String[]) members.toArray(new String[members.size()]));
	}

	public CustomUserInformation getUserInfoByUID(String uid) {
		ClosableIterator<CustomUserInformation> users = searchUsers(uid, 1, false);
		return users.hasNext() ? users.next() : null;
	}

	/**
	 * @return the user whose login attribute (userRemoteUserIDRDN) has the value, or null
	 */
	public CustomUserInformation getUserInfoByRemoteUserID(String remoteUserId) {
		try {
			List found = search(get("userSearchBase"), "(" + get("userRemoteUserIDRDN") + "=%v)", remoteUserId, 1); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
			if (!found.isEmpty()) {
				SearchResult result = (SearchResult) found.get(0);
				return toUser(result.getNameInNamespace(), result.getAttributes());
			}
		} catch (NamingException e) {
			error(e);
		}
		return null;
	}

	/**
	 * @param groupId the distinguished name of the group
	 */
	public CustomGroupInformation getGroupInfoByID(String groupId) {
		try {
			DirContext context = connect();
			try {
				return toGroup(groupId, context.getAttributes(groupId));
			} finally {
				context.close();
			}
		} catch (NamingException e) {
			error(e);
			return null;
		}
	}

	public FactoryConfigurationDetail[] getFactoryConfiguration() {
		FactoryConfigurationDetail[] details = new FactoryConfigurationDetail[KEYS.length];
		for (int i = 0; i < KEYS.length; i++) {
			String value = (String) configuration.get(PREFIX + KEYS[i]);
			details[i] = new FactoryConfigurationDetail(PREFIX + KEYS[i], KEYS[i], KEYS[i], value != null ? value : "", //$NON-NLS-1$
					KEYS[i].endsWith("Password")); //$NON-NLS-1$
		}
		return details;
	}

	public void setConfiguration(FactoryConfigurationDetail config, String newValue) {
		setConfiguration(config.getKey(), newValue);
	}
}
