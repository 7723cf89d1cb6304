/* Stand-in for WebSphere Application Server's admin API (not served by any registry): a plain replacement that lets the setup application run without WebSphere. */
package com.ibm.websphere.management.configservice;

import java.lang.management.ManagementFactory;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.management.Attribute;
import javax.management.AttributeList;
import javax.management.JMException;
import javax.management.MalformedObjectNameException;
import javax.management.ObjectName;
import javax.management.QueryExp;
import javax.management.modelmbean.RequiredModelMBean;

import com.ibm.websphere.management.AdminClient;
import com.ibm.websphere.management.Session;
import com.ibm.websphere.management.exception.ConfigServiceException;

/**
 * The configuration tree kept in memory: each object has a type, a display name, a parent and its
 * attributes. A new tree holds the cell "localCell" with the node "localNode" and the application
 * server "server1" (settings ram.setup.cell, ram.setup.node, ram.setup.server change the names), with the
 * default settings of a new profile.
 */
public class ConfigServiceProxy implements ConfigService {

	private static class ConfigObject {
		ObjectName name;
		ConfigObject parent;
		String relationship;
		Map attributes = new LinkedHashMap();
	}

	private final Map objects = new LinkedHashMap();

	private int nextId = 1;

	public ConfigServiceProxy(AdminClient adminClient) {
		AttributeList cellAttributes = new AttributeList();
		// the setting ram.setup.cellType=DISTRIBUTED makes it a network deployment cell, whose cluster "cluster1" has the server
		cellAttributes.add(new Attribute("cellType", System.getProperty("ram.setup.cellType", "STANDALONE")));
		ObjectName cell = add(null, "Cell", System.getProperty("ram.setup.cell", "localCell"), cellAttributes);
		ObjectName node = add(cell, "Node", System.getProperty("ram.setup.node", "localNode"), null);
		String serverName = System.getProperty("ram.setup.server", "server1");
		// the profile's folders: the system properties user.install.root and was.install.root, else the working folder
		ObjectName variables = add(node, "VariableMap", null, null);
		contained(variables, "entries", "VariableSubstitutionEntry", new Object[] { "symbolicName", "USER_INSTALL_ROOT", "value",
				System.getProperty("user.install.root", System.getProperty("user.dir")) });
		contained(variables, "entries", "VariableSubstitutionEntry", new Object[] { "symbolicName", "WAS_INSTALL_ROOT", "value",
				System.getProperty("was.install.root", System.getProperty("user.dir")) });
		ObjectName server = add(node, "Server", serverName, null);
		if ("DISTRIBUTED".equals(System.getProperty("ram.setup.cellType"))) {
			contained(add(cell, "ServerCluster", "cluster1", null), "members", "ClusterMember", new Object[] { "memberName", serverName,
					"nodeName", System.getProperty("ram.setup.node", "localNode") });
			try { // the running cluster's MBean
				ObjectName cluster = new ObjectName("WebSphere:type=Cluster,name=cluster1");
				if (!ManagementFactory.getPlatformMBeanServer().isRegistered(cluster)) {
					ManagementFactory.getPlatformMBeanServer().registerMBean(new RequiredModelMBean(), cluster);
				}
			} catch (JMException e) {
				throw new IllegalStateException(e);
			}
		}
		// the cell and the server have their variables too, and the node its URL provider
		add(cell, "VariableMap", null, null);
		add(server, "VariableMap", null, null);
		add(node, "URLProvider", "Default URL Provider", null);
		add(server, "ApplicationServer", null, attributes(new Object[] { "classloaders", new ArrayList() }));
		// the server's process, thread pools, web container and sessions as a new server has them
		ObjectName process = contained(server, "processDefinitions", "JavaProcessDef", null);
		contained(process, "jvmEntries", "JavaVirtualMachine", new Object[] { "initialHeapSize", Integer.valueOf(0), "maximumHeapSize",
				Integer.valueOf(256), "genericJvmArguments", "", "systemProperties", new ArrayList() });
		contained(server, "threadPools", "ThreadPool", new Object[] { "name", "WebContainer", "minimumSize", Integer.valueOf(10),
				"maximumSize", Integer.valueOf(50) });
		contained(server, "components", "WebContainer", new Object[] { "properties", new ArrayList() });
		ObjectName sessions = contained(server, "components", "SessionManager", null);
		single(sessions, "tuningParams", "TuningParams", new Object[] { "maxInMemorySessionCount", Integer.valueOf(1000),
				"allowOverflow", Boolean.TRUE, "invalidationTimeout", Integer.valueOf(30) });
		single(sessions, "defaultCookieSettings", "Cookie", new Object[] { "httpOnly", Boolean.TRUE });
		contained(server, "services", "PMIService", new Object[] { "enable", Boolean.TRUE });
		AttributeList entry = new AttributeList();
		entry.add(new Attribute("serverName", serverName));
		entry.add(new Attribute("serverType", "APPLICATION_SERVER"));
		List entries = new ArrayList();
		entries.add(entry);
		AttributeList index = new AttributeList();
		index.add(new Attribute("serverEntries", entries));
		add(node, "ServerIndex", null, index);
		// security as a new profile has it: off, with the operating system's registry active (the setting
		// ram.setup.userRegistry names another registry's type, e.g. CustomUserRegistry, and ram.setup.customRegistryClass the
		// custom registry's class); the registries' primary administrators are the operating system user who runs the
		// server and, in the custom registry, admin
		ObjectName security = add(cell, "Security", null,
				attributes(new Object[] { "enabled", Boolean.FALSE, "appEnabled", Boolean.FALSE, "enforceJava2Security", Boolean.FALSE,
						"webAuthAttrs", new ArrayList() }));
		ObjectName custom = add(security, "CustomUserRegistry", null, attributes(new Object[] { "customRegistryClassName",
				System.getProperty("ram.setup.customRegistryClass", "com.ibm.websphere.security.FileRegistrySample"), "properties",
				new ArrayList(), "ignoreCase", Boolean.FALSE, "useRegistryServerId", Boolean.FALSE, "primaryAdminId", "admin" }));
		ObjectName ldap = add(security, "LDAPUserRegistry", null, attributes(new Object[] { "type", "IBM_DIRECTORY_SERVER",
				"sslEnabled", Boolean.FALSE, "hosts", new ArrayList(), "reuseConnection", Boolean.TRUE, "searchTimeout",
				Long.valueOf(120), "ignoreCase", Boolean.FALSE, "useRegistryServerId", Boolean.FALSE }));
		find(ldap).attributes.put("searchFilter", add(ldap, "LDAPSearchFilter", null, null));
		ObjectName localOS = add(security, "LocalOSUserRegistry", null, attributes(new Object[] { "primaryAdminId", System.getProperty("user.name") }));
		ObjectName wim = add(security, "WIMUserRegistry", null, null);
		add(security, "LTPA", null, attributes(new Object[] { "timeout", Long.valueOf(120) }));
		ObjectName active = localOS;
		for (ObjectName registry : new ObjectName[] { custom, ldap, wim }) {
			if (ConfigServiceHelper.getConfigDataType(registry).equals(System.getProperty("ram.setup.userRegistry"))) {
				active = registry;
			}
		}
		find(security).attributes.put("activeUserRegistry", active);
	}

	/** Adds an object that the parent holds in the list attribute of the given name. */
	private ObjectName contained(ObjectName parent, String attributeName, String type, Object[] namesAndValues) {
		ObjectName child = add(parent, type, null, namesAndValues == null ? null : attributes(namesAndValues));
		ConfigObject parentObject = find(parent);
		List children = parentObject.attributes.get(attributeName) instanceof List ? (List) parentObject.attributes.get(attributeName)
				: new ArrayList();
		children.add(child);
		parentObject.attributes.put(attributeName, children);
		find(child).relationship = attributeName;
		return child;
	}

	/** Adds an object that the parent holds in the attribute of the given name. */
	private ObjectName single(ObjectName parent, String attributeName, String type, Object[] namesAndValues) {
		ObjectName child = add(parent, type, null, attributes(namesAndValues));
		find(parent).attributes.put(attributeName, child);
		find(child).relationship = attributeName;
		return child;
	}

	private static AttributeList attributes(Object[] namesAndValues) {
		AttributeList list = new AttributeList();
		for (int i = 0; i < namesAndValues.length; i += 2) {
			list.add(new Attribute((String) namesAndValues[i], namesAndValues[i + 1]));
		}
		return list;
	}

	private synchronized ObjectName add(ObjectName parent, String type, String displayName, AttributeList attributes) {
		ConfigObject object = new ConfigObject();
		try {
			object.name = new ObjectName(ConfigServiceHelper.DOMAIN + ":" + ConfigServiceHelper.TYPE + "=" + type + ","
					+ ConfigServiceHelper.ID + "=" + type + "_" + (nextId++)
					+ (displayName != null ? "," + ConfigServiceHelper.DISPLAY_NAME + "=" + ObjectName.quote(displayName) : ""));
		} catch (MalformedObjectNameException e) {
			throw new IllegalArgumentException(e);
		}
		object.parent = parent == null ? null : find(parent);
		if (displayName != null) {
			object.attributes.put("name", displayName);
		}
		if (attributes != null) {
			for (Iterator it = attributes.iterator(); it.hasNext();) {
				Attribute attribute = (Attribute) it.next();
				object.attributes.put(attribute.getName(), attribute.getValue());
			}
		}
		objects.put(object.name, object);
		return object.name;
	}

	private ConfigObject find(ObjectName name) {
		ConfigObject object = (ConfigObject) objects.get(name);
		if (object == null) {
			for (Iterator it = objects.values().iterator(); it.hasNext();) {
				ConfigObject candidate = (ConfigObject) it.next();
				if (name.apply(candidate.name)) {
					return candidate;
				}
			}
		}
		return object;
	}

	private ConfigObject get(ObjectName name) throws ConfigServiceException {
		ConfigObject object = name == null ? null : find(name);
		if (object == null) {
			throw new ConfigServiceException("Configuration object not found: " + name);
		}
		return object;
	}

	private static boolean isUnder(ConfigObject object, ConfigObject scope) {
		for (ConfigObject o = object; o != null; o = o.parent) {
			if (o == scope) {
				return true;
			}
		}
		return false;
	}

	private synchronized ObjectName[] query(ObjectName scope, String type, String name) throws ConfigServiceException {
		ConfigObject scopeObject = scope == null ? null : get(scope);
		List found = new ArrayList();
		for (Iterator it = objects.values().iterator(); it.hasNext();) {
			ConfigObject object = (ConfigObject) it.next();
			if ((type == null || type.equals(ConfigServiceHelper.getConfigDataType(object.name)))
					&& (name == null || name.equals(object.attributes.get("name")))
					&& (scopeObject == null || isUnder(object, scopeObject))) {
				found.add(object.name);
			}
		}
		return (ObjectName[]) found.toArray(new ObjectName[found.size()]);
	}

	/** A containment path such as "Cell=localCell:Node=localNode:Server=server1". */
	public ObjectName[] resolve(Session session, ObjectName scope, String containmentPath) throws ConfigServiceException {
		ObjectName[] current = scope == null ? null : new ObjectName[] { scope };
		String[] steps = containmentPath.split(":");
		for (int i = 0; i < steps.length; i++) {
			String[] step = steps[i].split("=", 2);
			List next = new ArrayList();
			ObjectName[] scopes = current == null ? new ObjectName[] { null } : current;
			for (int j = 0; j < scopes.length; j++) {
				ObjectName[] found = query(scopes[j], step[0], step.length > 1 && step[1].length() > 0 ? step[1] : null);
				for (int k = 0; k < found.length; k++) {
					if (!next.contains(found[k])) {
						next.add(found[k]);
					}
				}
			}
			current = (ObjectName[]) next.toArray(new ObjectName[next.size()]);
		}
		return current;
	}

	public ObjectName[] resolve(Session session, String containmentPath) throws ConfigServiceException {
		return resolve(session, null, containmentPath);
	}

	public ObjectName[] queryConfigObjects(Session session, ObjectName scope, ObjectName pattern, QueryExp query)
			throws ConfigServiceException {
		return query(scope, ConfigServiceHelper.getConfigDataType(pattern), ConfigServiceHelper.getDisplayName(pattern));
	}

	/** The JDBC provider templates of a new profile, named as the setup names them, each with its driver's class. */
	public ObjectName[] queryTemplates(Session session, String type) {
		if (!"JDBCProvider".equals(type)) {
			return new ObjectName[0];
		}
		return new ObjectName[] { ConfigServiceHelper.createObjectName(null, type, "DB2 Using IBM JCC Driver"),
				ConfigServiceHelper.createObjectName(null, type, "Oracle JDBC Driver") };
	}

	/** Attributes that hold a list: an object that has none set holds an empty one. */
	private static final List LIST_ATTRIBUTES = java.util.Arrays.asList(new String[] { "classpath", "nativepath", "resourceProperties", "entries" });

	/** Attributes that hold one contained object, not a list of them. */
	private static final List SINGLE_ATTRIBUTES = java.util.Arrays.asList(new String[] { "propertySet" });

	private Object value(ObjectName object, String name) throws ConfigServiceException {
		Map attributes = get(object).attributes;
		if (attributes.get(name) == null && LIST_ATTRIBUTES.contains(name)) {
			attributes.put(name, new ArrayList());
		}
		return attributes.get(name);
	}

	/**
	 * A list of contained objects comes expanded: each object as the list of its attributes.
	 */
	public synchronized Object getAttribute(Session session, ObjectName object, String name) throws ConfigServiceException {
		Object value = value(object, name);
		if (value instanceof List && !((List) value).isEmpty() && ((List) value).get(0) instanceof ObjectName) {
			List expanded = new ArrayList();
			for (Iterator it = ((List) value).iterator(); it.hasNext();) {
				expanded.add(getAttributes(session, (ObjectName) it.next(), null, true));
			}
			return expanded;
		}
		return value;
	}

	/**
	 * @param expand false to get a list of contained objects as their names
	 */
	public synchronized Object getAttribute(Session session, ObjectName object, String name, boolean expand) throws ConfigServiceException {
		return expand ? getAttribute(session, object, name) : value(object, name);
	}

	public synchronized AttributeList getAttributes(Session session, ObjectName object, String[] names, boolean withDefault)
			throws ConfigServiceException {
		ConfigObject o = get(object);
		AttributeList list = new AttributeList();
		if (names != null) {
			for (int i = 0; i < names.length; i++) {
				list.add(new Attribute(names[i], value(object, names[i])));
			}
			return list;
		}
		for (Iterator it = o.attributes.entrySet().iterator(); it.hasNext();) {
			Map.Entry entry = (Map.Entry) it.next();
			list.add(new Attribute((String) entry.getKey(), entry.getValue()));
		}
		return list;
	}

	public synchronized void setAttributes(Session session, ObjectName object, AttributeList attributes) throws ConfigServiceException {
		ConfigObject o = get(object);
		for (Iterator it = attributes.iterator(); it.hasNext();) {
			Attribute attribute = (Attribute) it.next();
			o.attributes.put(attribute.getName(), attribute.getValue());
		}
	}

	/** "parent" gives the parent object; any other relationship, the children of that type. */
	public synchronized ObjectName[] getRelationship(Session session, ObjectName object, String relationship)
			throws ConfigServiceException {
		ConfigObject o = get(object);
		if ("parent".equals(relationship)) {
			return o.parent == null ? new ObjectName[0] : new ObjectName[] { o.parent.name };
		}
		List found = new ArrayList();
		for (Iterator it = objects.values().iterator(); it.hasNext();) {
			ConfigObject child = (ConfigObject) it.next();
			if (child.parent == o && relationship.equals(child.relationship)) {
				found.add(child.name);
			}
		}
		return (ObjectName[]) found.toArray(new ObjectName[found.size()]);
	}

	public ObjectName createConfigData(Session session, ObjectName parent, String attributeName, String type, AttributeList attributes)
			throws ConfigServiceException {
		ObjectName p = get(parent).name;
		Object name = null;
		for (Iterator it = attributes.iterator(); it.hasNext();) {
			Attribute attribute = (Attribute) it.next();
			if ("name".equals(attribute.getName())) {
				name = attribute.getValue();
			}
		}
		ObjectName created = add(p, type, name == null ? null : String.valueOf(name), attributes);
		find(created).relationship = attributeName;
		synchronized (this) {
			Map parentAttributes = find(p).attributes;
			if (SINGLE_ATTRIBUTES.contains(attributeName)) {
				parentAttributes.put(attributeName, created);
			} else {
				// the parent lists its children of this relationship under the attribute's name
				List children = parentAttributes.get(attributeName) instanceof List ? (List) parentAttributes.get(attributeName)
						: new ArrayList();
				children.add(created);
				parentAttributes.put(attributeName, children);
			}
		}
		if ("DataSource".equals(type) && find(created).attributes.get("connectionPool") == null) {
			// a new data source comes with its connection pool, of one to ten connections
			single(created, "connectionPool", "ConnectionPool", new Object[] { "minConnections", Integer.valueOf(1), "maxConnections",
					Integer.valueOf(10), "properties", new ArrayList() });
		}
		return created;
	}

	public ObjectName createConfigDataByTemplate(Session session, ObjectName parent, String attributeName, AttributeList attributes,
			ObjectName template) throws ConfigServiceException {
		AttributeList all = new AttributeList(attributes);
		if ("JDBCProvider".equals(ConfigServiceHelper.getConfigDataType(template))) {
			all.add(0, new Attribute("implementationClassName", ConfigServiceHelper.getDisplayName(template).startsWith("DB2")
					? "com.ibm.db2.jcc.DB2ConnectionPoolDataSource" : "oracle.jdbc.pool.OracleConnectionPoolDataSource"));
		}
		return createConfigData(session, parent, attributeName, ConfigServiceHelper.getConfigDataType(template), all);
	}

	public synchronized void deleteConfigData(Session session, ObjectName object) throws ConfigServiceException {
		ConfigObject o = get(object);
		if (o.parent != null && o.parent.attributes.get(o.relationship) instanceof List) {
			((List) o.parent.attributes.get(o.relationship)).remove(o.name);
		}
		for (Iterator it = objects.values().iterator(); it.hasNext();) {
			if (isUnder((ConfigObject) it.next(), o)) {
				it.remove();
			}
		}
	}

	/** Changes are applied at once; save and discard have nothing left to do. */
	public void save(Session session, boolean overwriteOnConflict) {
	}

	public void discard(Session session) {
	}
}
