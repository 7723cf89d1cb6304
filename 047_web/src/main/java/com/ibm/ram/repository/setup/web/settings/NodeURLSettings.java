/*
 * Keeps a RAM Persist and a RAM Local folder path for each WebSphere node, held in two maps keyed
 * by Node. readValue fills the maps from node-scoped URL configuration objects when the server is
 * network deployed, or otherwise from the RAM configuration database table.
 * initializePropertiesFromRequest and writeDefaultValue then change the values and set the changed
 * flag. getStatus validates them, and writeValue saves them back to the URL objects or to the
 * table. The selected server and cluster lists come from setSelectedTargetsList, and readValue
 * uses them only when nothing has been installed yet.
 */
package com.ibm.ram.repository.setup.web.settings;

import com.ibm.ram.repository.setup.web.Cluster;
import com.ibm.ram.repository.setup.web.ITarget;
import com.ibm.ram.repository.setup.web.Node;
import com.ibm.ram.repository.setup.web.ServerInstance;
import com.ibm.ram.repository.setup.web.WASServer;
import com.ibm.ram.repository.setup.web.bundles.SetupMessages;
import com.ibm.ram.repository.setup.web.database.RAMConfigurationTable;
import com.ibm.ram.repository.setup.web.security.Utility;
import com.ibm.ram.repository.setup.web.servlets.IStatus;
import com.ibm.ram.repository.setup.web.servlets.Status;
import com.ibm.websphere.management.Session;
import com.ibm.websphere.management.configservice.ConfigService;
import com.ibm.websphere.management.configservice.ConfigServiceHelper;
import com.ibm.websphere.management.exception.ConfigServiceException;
import com.ibm.websphere.management.exception.ConnectorException;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URI;
import java.sql.Connection;
import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.management.AttributeList;
import javax.management.ObjectName;

/**
 * Node URL settings for RAM
 */
public class NodeURLSettings extends AbstractRAMSettings implements IDatabaseSetting {
	
	/**
	 * error code for this settings set
	 */
	public static final String NODE_URL_SETTING_ERROR_CODE = "nodeurlsetting_error_code";
	
	/**
	 * name of the default URL provider
	 */
	private static final String DEFAULT_URL_PROVIDER_NAME="Default URL Provider";
	/**
	 * name of RAM Local 
	 */
	private static final String URL_RAM_LOCAL_NAME = "RAM Local";
	/**
	 * name of RAM Persist
	 */
	private static final String URL_RAM_PERSIST_NAME = "RAM Persist";
	/**
	 * jndi name for RAM Persist
	 */
	private static final String URL_RAM_PERSIST_JNDI_NAME = "url/RAM_Persist";
	/**
	 * jndi name for RAM Local
	 */
	private static final String URL_RAM_LOCAL_JNDI_NAME = "url/RAM_Local";
	
	/**
	 * map of RAM Local setting values to nodes
	 */
	private Map nodeToRAMLocalMap = new HashMap();
	/**
	 * map of RAM Persist settings values to nodes
	 */
	private Map nodeToRAMPersistMap = new HashMap();
	
	/**
	 * default values
	 */
	private Map defaultValuesMap = null; 

	/** 
	 * The web app values that are currently selected/chosen in the targets panel
	 */
	private List selectedServers = new ArrayList(1); //list of ServerInstance 
	/**
	 * Filled by setSelectedTargetsList with every target that is not a ServerInstance; readValue
	 * casts each entry to Cluster and reads it only when the server reports no RAM-installed
	 * clusters.
	 */
	private List selectedClusters = new ArrayList(1); // list of clusters
	
	/**
	 * Set to true by initializePropertiesFromRequest and writeDefaultValue when a value actually
	 * changes; only setChanged puts it back to false.
	 */
	private boolean changed;
	
	/**
	 * Built lazily on the first call and then reused, so every caller gets the same map instance.
	 * Both folder keys map to the same RAMConfigurationTable.RAM_LOCAL_FOLDER_DEFAULT value.
	 */
	public Map getDefaultValues() {
		if (defaultValuesMap == null) {
			defaultValuesMap = new HashMap();
			defaultValuesMap.put("com.ibm.ram.persist.folder", RAMConfigurationTable.RAM_LOCAL_FOLDER_DEFAULT);
			defaultValuesMap.put("com.ibm.ram.local.folder", RAMConfigurationTable.RAM_LOCAL_FOLDER_DEFAULT);
		}
		return defaultValuesMap;
	}

	/**
	 * Always returns null; the values live per node in the two node maps instead.
	 */
	public Map getValues() {
		// TODO - can I return a map with keys = (server, cluster)??
		return null;
	}

	/**
	 * In network-deployed mode, installed clusters take precedence over the selected ones, and
	 * every node of every cluster is read through readNodeObject. In standalone mode the two
	 * folder values come from the database table, and each server is recorded under a Node built
	 * from its node name.
	 */
	public void readValue(Connection conn) {
		WASServer wasServer = (WASServer)getServer();
		if (wasServer.isNetworkDeployed()) {
			List clusters = new ArrayList();
			List installedClusterList = wasServer.getRAMInstalledClusters();
			if(installedClusterList != null && !installedClusterList.isEmpty()){ // this is for modify url seetings.
				clusters.addAll(installedClusterList);
			}else{ // for install
				clusters.addAll(getSelectedClusters());
			}
			// clusters is never null here, so only the empty check can end the method early.
			if (clusters == null || clusters.isEmpty()) 
				return; // nothing to do
			
			Iterator iterator = clusters.iterator();
			while(iterator.hasNext()){
				Cluster aCluster = (Cluster)iterator.next();
				Node[] selectedNodes = aCluster.getNodes();
				for (int i = 0; i < selectedNodes.length; i++) {
					Node node = selectedNodes[i];
					ObjectName nodeObjectName = node.getObjectName(wasServer.getConfigService(), wasServer.getSession());
					readNodeObject(nodeObjectName, node, wasServer);
				}
			}
		}else{ // this is for a standalone app server install. that's why the values are getting read from the database.
			List servers = new ArrayList();
			List installedApplicationServerList = wasServer.getRAMInstalledServers();
			if(installedApplicationServerList != null && !installedApplicationServerList.isEmpty()){ // this is for modify url settings.
				servers.addAll(installedApplicationServerList);
			}else{ // for install
				servers.addAll(getSelectedServers());
			}

			if (servers == null || servers.isEmpty()) 
				return; // nothing to do
			
			
			Iterator iterator=servers.iterator();
			while(iterator.hasNext()){
				ServerInstance aServer = (ServerInstance)iterator.next();
				// The map key carries only the node name, which lets
				// initializePropertiesFromRequest find it through Node.getNode by that name.
				Node aNode = new Node();
				aNode.setName(aServer.getNodeName());
				
				// A null connection is only logged; the table read still runs, and any failure is
				// caught below and leaves both values as empty strings.
				if (conn == null) {
					// TODO should add a localized error message if possible
					System.out.println("ERROR NodeURLSettings.readValue(IServer, Connection) Connection is null");
				}
				
				// Starting from empty strings means a failed read still stores "" for the server,
				// and getStatus then reports an empty-path error instead of skipping the node.
				String currentRAMPersistValue = "";
				String currentRAMLocalValue = "";
				
				try {
					currentRAMPersistValue = RAMConfigurationTable.getPropertyValue(
							conn, "com.ibm.ram.persist.folder", null);
					currentRAMLocalValue = RAMConfigurationTable.getPropertyValue(conn, "com.ibm.ram.local.folder", null);

					// A missing property becomes "" so that writeValue's toString and
					// writeDefaultValue's blank check both have a non-null value to work with.
					currentRAMPersistValue = (currentRAMPersistValue == null)? "" : currentRAMPersistValue;
					currentRAMLocalValue = (currentRAMLocalValue == null)? "" : currentRAMLocalValue;
				} catch (Throwable e) {
					System.out.println("ERROR NodeURLSettings.readValue(IServer, Connection) reading persist & local storage from database");
					e.printStackTrace();
				}
				
				// The table query does not depend on the server, so every server gets the same two
				// values.
				getNodeToRAMPersistMap().put(aNode, currentRAMPersistValue);
				getNodeToRAMLocalMap().put(aNode, currentRAMLocalValue);
				
			}
		}
			
	}

	/**
	 * 
	 * @return selectedServers - list of servers that have been selected for install. this list is created in ram main panel.
	 * 
	 */
	public List getSelectedServers(){
		return selectedServers;
	}

	/**
	 * 
	 * @return selected clusters - list of clusters that have been selected for install. this list is created in ram main panel.
	 * 	
	 */
	public List getSelectedClusters(){
		return selectedClusters;
	}
	/**
	 * Reads the set of valid paths for registry storage and default storage
	 * for the given nodeObjectName.
	 * 
	 * @param nodeObjectName
	 * @param node
	 * @param wasServer
	 */
	protected void readNodeObject(ObjectName nodeObjectName, Node node, WASServer wasServer) {
		// Lists all URL objects under the node and counts one only when its jndiName matches and
		// its provider's parent is a Node, which excludes cluster-scoped and server-scoped copies.
		// Each relationship lookup takes element [0], so a parent is assumed to exist. The scan
		// stops once both are found.
		try {
			Session session = wasServer.getSession();
			ObjectName nodeParent = nodeObjectName;
			ObjectName query = ConfigServiceHelper.createObjectName(null, "URL");
			ObjectName[] urlObjects = wasServer.getConfigService().queryConfigObjects(session, nodeParent, query, null);
			
			boolean hasPersist = false;
			boolean hasLocal = false;
			String persist = null;
			String local = null;
			for (int i = 0; i < urlObjects.length; i++) {
				// A RuntimeException from one URL object is printed and that object is skipped, so
				// the scan goes on with the rest.
				try {
				ObjectName objectName = urlObjects[i];
				String jndiName = (String)wasServer.getConfigService().getAttribute(session, objectName, "jndiName");
				if (URL_RAM_PERSIST_JNDI_NAME.equals(jndiName)) {
					ObjectName provider = wasServer.getConfigService().getRelationship(session, objectName, "parent")[0];
					ObjectName parent = wasServer.getConfigService().getRelationship(session, provider, "parent")[0];
					if ("Node".equals(ConfigServiceHelper.getConfigDataType(parent))) {
						hasPersist = true;
						// need to check the spec
						persist = (String)wasServer.getConfigService().getAttribute(session, objectName, "spec");
					}
				} else if (URL_RAM_LOCAL_JNDI_NAME.equals(jndiName)) {
					ObjectName provider = wasServer.getConfigService().getRelationship(session, objectName, "parent")[0];
					ObjectName parent = wasServer.getConfigService().getRelationship(session, provider, "parent")[0];
					if ("Node".equals(ConfigServiceHelper.getConfigDataType(parent))) {
						hasLocal = true;
						// need to check the spec
						local = (String)wasServer.getConfigService().getAttribute(session, objectName, "spec");
	                }
				}
				} catch (RuntimeException re) {
					re.printStackTrace();
				}
				if (hasPersist && hasLocal) break;
            }
			
			// The node is stored even when a URL was not found, with a null value; getStatus
			// reports that as empty and writeDefaultValue fills it.
			getNodeToRAMPersistMap().put(node, persist);
			getNodeToRAMLocalMap().put(node, local);
			
        } catch (ConfigServiceException e) {
	        // On a config or connector failure nothing is stored for this node, so it is missing
	        // from both maps and is neither validated nor written later.
	        e.printStackTrace();
        } catch (ConnectorException e) {
	        e.printStackTrace();
        }
	}

	/**
	 * The setValues(Map) implementation is empty for this implementation.
	 */
	public void setValues(Map value) {
	}
	
	/**
	 * Not applicable - the values are kept per node.
	 * 
	 */
	protected void readServerObject(ObjectName objectName, ServerInstance ai, WASServer wasServer){}
	/**
	 * Not applicable - the values are kept per node.
	 * 
	 */
	protected boolean writeServerObject(ObjectName objectName, ServerInstance ai, WASServer wasServer){return false;}

	
	/**
	 * Writes the value for the given node object name
	 * @param nodeObjectName
	 * @param node
	 * @param wasServer
	 */
	protected boolean writeNodeObject(ObjectName nodeObjectName, Node node, WASServer wasServer) {
		// Works in two phases. First it updates every existing node-scoped RAM URL whose spec
		// differs from the path built from the map value. Then, if either URL is missing, it
		// creates it under the node-scoped Default URL Provider. The result is true when anything
		// was set or created. Each get(node).toString() needs a non-null map value for the node.
		boolean modified = false;
		try {
			Session session = wasServer.getSession();
			ConfigService configService = wasServer.getConfigService();
			ObjectName nodeParent = nodeObjectName;
			ObjectName query = ConfigServiceHelper.createObjectName(null, "URL");
			ObjectName[] urlObjects = wasServer.getConfigService().queryConfigObjects(session, nodeParent, query, null);
			
			boolean hasPersist = false;
			boolean hasLocal = false;
			for (int i = 0; i < urlObjects.length; i++) {
				try {
					ObjectName objectName = urlObjects[i];
					String jndiName = (String)wasServer.getConfigService().getAttribute(session, objectName, "jndiName");
					if (URL_RAM_PERSIST_JNDI_NAME.equals(jndiName)) {
						ObjectName provider = wasServer.getConfigService().getRelationship(session, objectName, "parent")[0];
						ObjectName parent = wasServer.getConfigService().getRelationship(session, provider, "parent")[0];
						if ("Node".equals(ConfigServiceHelper.getConfigDataType(parent))) {
							hasPersist = true;
							// need to check the spec
							String spec = (String)configService.getAttribute(session, objectName, "spec");
							// The stored folder is turned into a spec with
							// Utility.constructFilePath, and the attribute is written only when
							// Utility.doValuesMatch reports a difference, which keeps modified
							// false for unchanged nodes.
							String newSpec = Utility.constructFilePath(getNodeToRAMPersistMap().get(node).toString());
							if (!Utility.doValuesMatch(newSpec, spec)) {
								AttributeList attributes = new AttributeList();
								ConfigServiceHelper.setAttributeValue(attributes, "spec", newSpec);
								configService.setAttributes(session, objectName, attributes);
								modified = true;
							}
						}
					} else if (URL_RAM_LOCAL_JNDI_NAME.equals(jndiName)) {
						ObjectName provider = wasServer.getConfigService().getRelationship(session, objectName, "parent")[0];
						ObjectName parent = wasServer.getConfigService().getRelationship(session, provider, "parent")[0];
						if ("Node".equals(ConfigServiceHelper.getConfigDataType(parent))) {
							hasLocal = true;
							// need to check the spec
							String spec = (String)configService.getAttribute(session, objectName, "spec");
							String newSpec = Utility.constructFilePath(getNodeToRAMLocalMap().get(node).toString());
							if (!Utility.doValuesMatch(newSpec, spec)) {
								AttributeList attributes = new AttributeList();
								ConfigServiceHelper.setAttributeValue(attributes, "spec", newSpec);
								configService.setAttributes(session, objectName, attributes);
								modified = true;
							}
						}
	                }
				} catch (RuntimeException re) {
					re.printStackTrace();
				}
				if (hasPersist && hasLocal) break;
            }
			// Both URLs already exist at node scope, so no provider lookup or creation is needed.
			if (hasPersist && hasLocal) return modified;
			
			// The first provider named Default URL Provider whose parent is a Node receives the
			// missing URL entries, and the method returns right after. If no provider matches,
			// nothing is created and only the phase-one result is returned.
			ObjectName urlProviderQuery = ConfigServiceHelper.createObjectName(null, "URLProvider");
			ObjectName[] providerObjects = configService.queryConfigObjects(session, nodeParent, urlProviderQuery, null);
			for (int i = 0; i < providerObjects.length; i++) {
				ObjectName provider = providerObjects[i];
				String name = (String)configService.getAttribute(session, provider, "name");
				ObjectName parent =  configService.getRelationship(session, provider, "parent")[0];
				if (DEFAULT_URL_PROVIDER_NAME.equals(name) && "Node".equals(ConfigServiceHelper.getConfigDataType(parent))) {
					ObjectName urlProvider = provider;
					if (!hasPersist) {
						String spec = Utility.constructFilePath(getNodeToRAMPersistMap().get(node).toString());
						AttributeList attributes = new AttributeList();
						ConfigServiceHelper.setAttributeValue(attributes, "name", URL_RAM_PERSIST_NAME);
						ConfigServiceHelper.setAttributeValue(attributes, "jndiName", URL_RAM_PERSIST_JNDI_NAME);
						ConfigServiceHelper.setAttributeValue(attributes, "spec", spec);
						// Adds a new URL child under the provider with name, jndiName and spec set
						// together in one attribute list.
						configService.createConfigData(session, urlProvider, "URL", "URL", attributes);
						modified = true;
					}
					
					if (!hasLocal) {
						String spec = Utility.constructFilePath(getNodeToRAMLocalMap().get(node).toString());
						AttributeList attributes = new AttributeList();
						ConfigServiceHelper.setAttributeValue(attributes, "name", URL_RAM_LOCAL_NAME);
						ConfigServiceHelper.setAttributeValue(attributes, "jndiName", URL_RAM_LOCAL_JNDI_NAME);
						ConfigServiceHelper.setAttributeValue(attributes, "spec", spec);
						configService.createConfigData(session, urlProvider, "URL", "URL", attributes);
						modified = true;
					}
					return modified;
					
				}
            }
		} catch (ConfigServiceException e) {
			e.printStackTrace();
		} catch (ConnectorException e) {
			e.printStackTrace();
		}
		return modified;
	}

	
	/**
	 * In network-deployed mode only the nodes in the RAM Local map are written, and the persist
	 * value is looked up per node inside writeNodeObject. In standalone mode one persist value and
	 * one local value are written to the database table.
	 */
	public void writeValue(Connection connection) {
		WASServer wasServer = (WASServer)getServer();
		
		if (wasServer.isNetworkDeployed()) {
			boolean modified = false;
			Iterator iterator = getNodeToRAMLocalMap().entrySet().iterator();
			while (iterator.hasNext()) {
				Map.Entry aMapping = (Map.Entry)iterator.next();
				Node aNode = (Node)aMapping.getKey();			
				ObjectName nodeObjectName = aNode.getObjectName(wasServer.getConfigService(), wasServer.getSession());
				if (writeNodeObject(nodeObjectName, aNode, wasServer)) modified = true;
			}
			// Called once after all nodes are processed, with whether any node's configuration
			// changed.
			saveSetting(wasServer, modified);
		} else { // not network deployed so only handle single server
			Properties urlProperties = new Properties();
			if (!nodeToRAMPersistMap.isEmpty()) {
				// readValue stores the same database value under every server's node, so the first
				// entry stands for all of them; an empty map leaves the property out entirely.
				Map.Entry persistMapping = (Map.Entry) nodeToRAMPersistMap.entrySet().iterator().next();
				Object persistValue = persistMapping.getValue();
				String toStoreValue = persistValue.toString();
				urlProperties.setProperty("com.ibm.ram.persist.folder", toStoreValue);
			}
			
			if (!nodeToRAMLocalMap.isEmpty()) {
				Map.Entry localMapping = (Map.Entry) nodeToRAMLocalMap.entrySet().iterator().next();
				Object localValue = localMapping.getValue();
				String toStoreValue = localValue.toString();
				urlProperties.setProperty("com.ibm.ram.local.folder", toStoreValue);
			}
			// A null connection is only logged; setProperties is still called with it, and only an
			// SQLException is caught.
			if (connection == null) {
				// TODO should add a localized error message if possible
				System.out.println("ERROR NodeURLSettings.writeValue(IServer, Connection) Connection is null");
			}
			try {
				RAMConfigurationTable.setProperties(connection, urlProperties, null);
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Checks every persist path and stops at the first error; the local paths are checked only if
	 * all persist paths passed. A null or empty value gives an "empty" error. Otherwise the path
	 * is normalized and converted through a File URI to a URL, and a MalformedURLException gives a
	 * "pathInvalid" error. For example, node n1 with a null persist value yields the persist-empty
	 * message naming n1, and the local map is never examined. Empty maps return OK_STATUS.
	 */
	public IStatus getStatus() {
			

		IStatus status = Status.OK_STATUS;
		Iterator iterator = getNodeToRAMPersistMap().entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry urlMapping = (Map.Entry)iterator.next();
			Node aNode = (Node)urlMapping.getKey();
			// A null map value becomes a null path, which isEmptyString treats as empty.
			String filePath =  (urlMapping.getValue() != null) ? urlMapping.getValue().toString() : null;
			if (Utility.isEmptyString(filePath)) {
				String message = MessageFormat.format(SetupMessages.getString("nodeURLSettings_ram_persist_empty", getLocale()), aNode.getName());
				status = new Status(4, NODE_URL_SETTING_ERROR_CODE, message);
			} else {
				try {
					String normalizedPath = Utility.normalizeDirectoryPath(filePath);
					File persistLocation = new File(normalizedPath);
					URI uri = persistLocation.toURI();
					// The URL itself is discarded; only whether the conversion throws matters.
					uri.toURL();
					// If not a malformed url then file path is valid 
				} catch (MalformedURLException e) {
					String message = MessageFormat.format(SetupMessages.getString("nodeURLSettings_ram_persist_pathInvalid", getLocale()), aNode.getName(), filePath);
					status = new Status(4, NODE_URL_SETTING_ERROR_CODE, message);
				}
			}
			// Stopping here keeps the message of the first failing node as the returned status.
			if (status.isError()) break;
		}
		
		// only check additional RAM local path if no error from RAM persist 
		if (!status.isError()) {
			iterator = getNodeToRAMLocalMap().entrySet().iterator();
			while (iterator.hasNext()) {
				Map.Entry urlMapping = (Map.Entry)iterator.next();
				Node aNode = (Node)urlMapping.getKey();
				String filePath =  (urlMapping.getValue() != null) ? urlMapping.getValue().toString() : null;
				if (Utility.isEmptyString(filePath)) {
					String message = MessageFormat.format(SetupMessages.getString("nodeURLSettings_ram_local_empty", getLocale()), aNode.getName());
					status = new Status(4, NODE_URL_SETTING_ERROR_CODE, message);
				} else {
					try {
						String normalizedPath = Utility.normalizeDirectoryPath(filePath);
						File localLocation = new File(normalizedPath);
						URI uri = localLocation.toURI();
						uri.toURL();
						// If not a malformed url then file path is valid 
					} catch (MalformedURLException e) {
						String message = MessageFormat.format(SetupMessages.getString("nodeURLSettings_ram_local_pathInvalid", getLocale()), aNode.getName(), filePath);
						status = new Status(4, NODE_URL_SETTING_ERROR_CODE, message);
					}
				}
				if (status.isError()) break;
			}
		}
		return status;
	}
	
	/**
	 * Fills only blank values, keyed by the RAM Local map's nodes, and marks the settings changed
	 * only when a blank value was filled.
	 */
	public void writeDefaultValue() {
		Iterator iter = getNodeToRAMLocalMap().entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry mapping = (Map.Entry)iter.next();
			// only writes out default values for blank fields
			
			String persist = (String)getNodeToRAMPersistMap().get(mapping.getKey());
			if (Utility.isEmptyString(persist)) {
				getNodeToRAMPersistMap().put(mapping.getKey(), getDefaultValues().get("com.ibm.ram.persist.folder"));
				setChanged(true);
			}
			
			String local = (String)mapping.getValue();
			if (Utility.isEmptyString(local)) {
				// Writing through the entry changes the local map in place without a structural
				// change, so the running iteration stays valid; the put above goes to the other
				// map.
				mapping.setValue(getDefaultValues().get("com.ibm.ram.local.folder"));
				setChanged(true);
			}
		}
	}
		
	/**
	 * Request keys have the form "<nodeName>:RAM_Persist" or "<nodeName>:RAM_Local", and only the
	 * first string of each value array is used. For example, "node01:RAM_Local" with value
	 * {"/data"} sets node01's local folder to "/data". The flag is set only when
	 * Utility.doValuesMatch reports a difference.
	 */
	public void initializePropertiesFromRequest(Map parameterMap ) {		
		if (parameterMap != null) {
			// A snapshot of the RAM Local map's nodes, used to resolve both key types.
			List nodeNames = Arrays.asList(nodeToRAMLocalMap.keySet().toArray());
			Iterator iter = parameterMap.entrySet().iterator();

			while (iter.hasNext()) {
				Map.Entry mapEntry = (Map.Entry)iter.next();
				String key = (String)mapEntry.getKey();
				String [] valueEntry = (String[])mapEntry.getValue();
				
				if (key != null) {
					if (key.endsWith(":RAM_Persist")) {
						// Using lastIndexOf keeps any earlier occurrence of the suffix inside the
						// node name; for example, "a:RAM_Persist:RAM_Persist" resolves to node
						// "a:RAM_Persist".
						String nodeName = key.substring(0, key.lastIndexOf(":RAM_Persist"));
						Object storedValue = null;
						Object toStoreValue = valueEntry[0];
						Node node = Node.getNode(nodeNames, nodeName);
						if (node != null) {
							storedValue = getNodeToRAMPersistMap().get(node);
							if (!Utility.doValuesMatch(storedValue, toStoreValue)) {
								getNodeToRAMPersistMap().put(node, toStoreValue);
								setChanged(true);
							}
						} else if(!nodeToRAMPersistMap.isEmpty()){ // if it is a standalone application server
							Map.Entry serverEntry = (Map.Entry) nodeToRAMPersistMap.entrySet().iterator().next();
							storedValue = serverEntry.getValue();
							if (!Utility.doValuesMatch(storedValue, toStoreValue)) {
								serverEntry.setValue(toStoreValue);
								setChanged(true);
							}
						}
					}
					
					// This is a separate if rather than else-if; a key cannot end with both
					// suffixes, so at most one branch applies.
					if (key.endsWith(":RAM_Local")) {
						String nodeName = key.substring(0, key.lastIndexOf(":RAM_Local"));
						Object storedValue = null;
						Object toStoreValue = valueEntry[0];
						Node node = Node.getNode(nodeNames, nodeName);
						if (node != null) {
							storedValue = getNodeToRAMLocalMap().get(node);
							if (!Utility.doValuesMatch(storedValue, toStoreValue)) {
								getNodeToRAMLocalMap().put(node, toStoreValue);
								setChanged(true);
							}
						} else if(!nodeToRAMLocalMap.isEmpty()){ // if it is a standalone application server
							Map.Entry serverEntry = (Map.Entry) nodeToRAMLocalMap.entrySet().iterator().next();
							storedValue = serverEntry.getValue();
							if (!Utility.doValuesMatch(storedValue, toStoreValue)) {
								serverEntry.setValue(toStoreValue);
								setChanged(true);
							}
						}
					}
				}
			}
		}
	}

	public void setChanged(boolean c) {
		changed = c;
	}

	/**
	 * Returns the live map, so changes made by callers change this object's state directly.
	 */
	public Map getNodeToRAMPersistMap() {
		return nodeToRAMPersistMap;
	}

	public Map getNodeToRAMLocalMap() {
		return nodeToRAMLocalMap;
	}

	/**
	 * Does nothing; reading needs the Connection overload.
	 */
	public void readValue() {
	}

	/**
	 * The connection is ignored; defaults are filled in memory only and reach storage through a
	 * later writeValue.
	 */
	public void writeDefaultValue(Connection connection) {
		writeDefaultValue();
	}

	/**
	 * Does nothing; writing needs the Connection overload.
	 */
	public void writeValue() {
	}
	/**
	 * Resets the setting values
	 */
	public void resetValues() {
		// Clears all four collections but leaves the changed flag and the cached defaults as they
		// are.
		getNodeToRAMPersistMap().clear();
		getNodeToRAMLocalMap().clear();
		getSelectedServers().clear();
		getSelectedClusters().clear();
	}
	
	/**
	 * Sets the list of selected targets 
	 * @param ramMainSelectedTargetsList The list of selected targets
	 */
	public void setSelectedTargetsList(List ramMainSelectedTargetsList) {
		// Appends to the existing lists without clearing them, so call resetValues first to avoid
		// duplicates. Every non-ServerInstance target must be a Cluster, because readValue casts
		// it to one.
		Iterator iter = ramMainSelectedTargetsList.iterator();
		while(iter.hasNext()) {
			ITarget selectedTarget = (ITarget)iter.next();
			
			if (selectedTarget instanceof ServerInstance) {
				getSelectedServers().add(selectedTarget);
			} else {
				getSelectedClusters().add(selectedTarget);
			}
		}
	}
	
	/**
	 * Checks if the settings got modified
	 * @return boolean true if the setting has changed, false otherwise
	 */
	public boolean isChanged(){
		return changed;
	}
}
