/*
 * Keeps four folder or URL values per node (persist, local, index and CQJRE), loads them from
 * node-scoped WebSphere URL resources, checks them and writes them back through the WebSphere
 * configuration service. readValue turns the selected or RAM-installed clusters and servers into
 * Node objects and fills the four Node-keyed maps through readNodeObject. On a single server with
 * no persist URL it falls back to the database table. Request parameters, writeDefaultValue and
 * getStatus then edit and check those same maps, and writeValue passes each node to
 * writeNodeObject, which updates differing URL specs, creates missing URLs under the node's
 * default URL provider and then hands the result to saveSetting. The changed flag is set by the
 * read, default-fill and request steps.
 */
package com.ibm.ram.repository.setup.web.settings;

import com.ibm.ram.repository.setup.web.Cluster;
import com.ibm.ram.repository.setup.web.ITarget;
import com.ibm.ram.repository.setup.web.IWASServer;
import com.ibm.ram.repository.setup.web.Node;
import com.ibm.ram.repository.setup.web.ServerInstance;
import com.ibm.ram.repository.setup.web.WASServer;
import com.ibm.ram.repository.setup.web.bundles.LogMessages;
import com.ibm.ram.repository.setup.web.bundles.SetupMessages;
import com.ibm.ram.repository.setup.web.database.RAMConfigurationTable;
import com.ibm.ram.repository.setup.web.security.Utility;
import com.ibm.ram.repository.setup.web.servlets.IReportProgress;
import com.ibm.ram.repository.setup.web.servlets.IStatus;
import com.ibm.ram.repository.setup.web.servlets.RequestHelper;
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
import javax.naming.directory.BasicAttribute;

import org.apache.log4j.Logger;

/**
 * State is the four node maps plus the selected target lists; setSelectedTargetsList must run
 * before readValue whenever the server reports no RAM-installed clusters or servers, otherwise
 * readValue has no nodes to query.
 */
public class NodeURLSettings extends AbstractRAMSettings implements IDatabaseSetting {
	/**
	 * Code attached to every Status that getStatus builds, whether an error or a warning.
	 */
	public static final String NODE_URL_SETTING_ERROR_CODE = "ram_nodeurlsetting_error_code";//$NON-NLS-1$

	/**
	 * Name that writeNodeObject matches to choose the URL provider that receives newly created
	 * URLs; that provider's parent must also be a Node.
	 */
	private static final String DEFAULT_URL_PROVIDER_NAME = "Default URL Provider";//$NON-NLS-1$
	/**
	 * Display names written into the name attribute when a URL is created, and shown in log and
	 * summary lines; they are not used to find existing URLs.
	 */
	private static final String URL_RAM_LOCAL_NAME = "RAM Local";//$NON-NLS-1$
	private static final String URL_RAM_PERSIST_NAME = "RAM Persist";//$NON-NLS-1$
	private static final String URL_RAM_INDEX_NAME = "RAM Index";//$NON-NLS-1$
	private static final String URL_CQJRE_NAME = "RAM CQJRE";//$NON-NLS-1$
	
	/**
	 * JNDI names used to recognise existing URL objects on read and write; a URL counts only when
	 * its provider's parent is a Node.
	 */
	private static final String URL_RAM_PERSIST_JNDI_NAME = "url/RAM_Persist";//$NON-NLS-1$
	private static final String URL_RAM_LOCAL_JNDI_NAME = "url/RAM_Local";//$NON-NLS-1$
	private static final String URL_RAM_INDEX_JNDI_NAME = "url/RAM_Index";//$NON-NLS-1$
	private static final String URL_CQJRE_JNDI_NAME = "url/CQJRE";	//$NON-NLS-1$
	
	/**
	 * Maps from Node to the folder value for that node; values are Strings from WebSphere or the
	 * database, or raw request values. The local map's key set is the node list used by writeValue
	 * in network-deployed mode, writeDefaultValue, initializePropertiesFromRequest and
	 * getServerSummary.
	 */
	private Map nodeToRAMIndexMap = new HashMap();
	private Map nodeToRAMLocalMap = new HashMap();
	private Map nodeToRAMPersistMap = new HashMap();
	/**
	 * Filled by readNodeObject and read by writeNodeObject; no request parameter or default feeds
	 * it.
	 */
	private Map nodeToRAMCQMap = new HashMap();
	
	/**
	 * Built on the first getDefaultValues call and reused afterwards.
	 */
	private Map defaultValuesMap = null;

	/**
	 * Filled by setSelectedTargetsList; readValue uses these lists only when the server reports no
	 * RAM-installed servers or clusters.
	 */
	private List selectedServers = new ArrayList(1);
	private List selectedClusters = new ArrayList(1);
	
	/**
	 * Read through isChanged; readNodeObject, the database fallback, writeDefaultValue and
	 * initializePropertiesFromRequest set it.
	 */
	private boolean changed;
	
	public NodeURLSettings() {
	}

	/**
	 * Builds the defaults once: each key gets the same base folder with a separator and then
	 * "local", "index" or "persist" appended, passed through Utility.constructFilePath. With a
	 * base of "/opt/ram" on a system whose separator is "/", the persist default starts as
	 * "/opt/ram/persist". A null base leaves all three values null.
	 */
	public Map getDefaultValues() {
		if (defaultValuesMap == null) {
			defaultValuesMap = new HashMap();
			String localFolder = RAMConfigurationTable.RAM_LOCAL_FOLDER_DEFAULT;
			String indexFolder = RAMConfigurationTable.RAM_LOCAL_FOLDER_DEFAULT;
			String persistFolder = RAMConfigurationTable.RAM_LOCAL_FOLDER_DEFAULT;

			if (null != localFolder) {

				// The separator is added only when missing, so "/opt/ram" and "/opt/ram/" both
				// lead to "/opt/ram/local".
				if (!localFolder.endsWith(File.separator))
					localFolder += File.separator;

				localFolder += "local";//$NON-NLS-1$
				localFolder = Utility.constructFilePath(localFolder);

			}

			if (null != indexFolder) {

				if (!indexFolder.endsWith(File.separator))
					indexFolder += File.separator;

				indexFolder += "index";//$NON-NLS-1$
				indexFolder = Utility.constructFilePath(indexFolder);

			}

			if (null != persistFolder) {

				if (!persistFolder.endsWith(File.separator))
					persistFolder += File.separator;

				persistFolder += "persist";//$NON-NLS-1$
				persistFolder = Utility.constructFilePath(persistFolder);

			}
			// These keys are the same property names readValue reads from the database and
			// writeDefaultValue looks up here.
			defaultValuesMap.put("com.ibm.ram.persist.folder", persistFolder); //PERSIST 
			defaultValuesMap.put("com.ibm.ram.local.folder", localFolder);     //LOCAL 
			defaultValuesMap.put("com.ibm.ram.index.folder", indexFolder);

		}

		return defaultValuesMap;
	}

	/**
	 * Returns null; the values are reached through the node map getters instead.
	 */
	public Map getValues() {
		return null;
	}

	/**
	 * In network-deployed mode every node of each cluster is read; otherwise one Node per server
	 * is built from its node and cell names. In both modes the RAM-installed targets reported by
	 * the server take precedence, and the selected targets are used only when that list is null or
	 * empty.
	 */
	public void readValue(java.sql.Connection con) {
		WASServer target = (WASServer) getServer();

		if (target.isNetworkDeployed()) {
			//read the settings from WebSphere
			//but only from the nodes that are relevant to the nodes selected

			List clusters = new ArrayList();

			List installedClusters = target.getRAMInstalledClusters();

			if (installedClusters != null && !installedClusters.isEmpty())
				clusters.addAll(installedClusters);
			else
				clusters.addAll(this.getSelectedClusters());

			if (clusters != null && !clusters.isEmpty()) {

				for (Iterator iterator = clusters.iterator(); iterator.hasNext();) {

					Cluster cluster = (Cluster) iterator.next();

					// Nodes are read per cluster, so a node that belongs to two clusters is read
					// once for each, and the second read replaces the map entries of the first for
					// an equal key.
					Node[] nodes = cluster.getNodes();

					for (int i = 0; i < nodes.length; i++) {

						Node node = nodes[i];

						// Resolves the node's configuration object with the target's own service
						// and session, which readNodeObject then queries for URLs.
						ObjectName nodeObject = node.getObjectName(target.getConfigService(), target.getSession());

						readNodeObject(nodeObject, node, target);

					}

				}

			}
		} else {
			//read the settings from WebSphere
			//but only from the nodes that are relevant to the nodes selected

			List servers = new ArrayList();

			List installedServers = target.getRAMInstalledServers();

			if (installedServers != null && !installedServers.isEmpty())
				servers.addAll(installedServers);
			else
				servers.addAll(this.getSelectedServers());

			if (servers != null && !servers.isEmpty()) {

				for (Iterator iterator = servers.iterator(); iterator.hasNext();) {

					ServerInstance server = (ServerInstance) iterator.next();

					// The Node carries only a name and a cell name; that object becomes the key in
					// all four maps for this server.
					Node node = new Node();
					node.setName(server.getNodeName());
					node.setCellName(server.getCellName());

					ObjectName nodeObject = node.getObjectName(target.getConfigService(), target.getSession());

					readNodeObject(nodeObject, node, target);

					//If nothing has been read from WAS, take the value from the database
					if (getNodeToRAMPersistMap().get(node) == null) {
						// A null connection is only reported on standard output; the reads below
						// still run, and any Throwable they raise is caught below, so the node
						// ends up with whatever values were set before the failure.
						if (con == null)
							System.out.println("ERROR NodeURLSettings.readValue(IServer, Connection) Connection is null");//$NON-NLS-1$
						String persistValue = "";//$NON-NLS-1$
						String localValue = "";//$NON-NLS-1$
						String indexValue = "";//$NON-NLS-1$
						try {
							persistValue = RAMConfigurationTable.getPropertyValue(con, "com.ibm.ram.persist.folder", null);
							localValue = RAMConfigurationTable.getPropertyValue(con, "com.ibm.ram.local.folder", null);
							indexValue = RAMConfigurationTable.getPropertyValue(con, "com.ibm.ram.index.folder", null);

							// Properties missing from the table are stored as empty strings rather
							// than null.
							if (persistValue == null) {
								persistValue = "";//$NON-NLS-1$
							}
							if (localValue == null) {
								localValue = "";//$NON-NLS-1$
							}
							if (indexValue == null) {
								indexValue = "";//$NON-NLS-1$
							}
							// A non-empty persist value here came from the database rather than
							// from a WebSphere URL, so the settings are marked changed.
							if (!Utility.isEmptyString(persistValue))
								setChanged(true);
						} catch (Throwable e) {
							System.out.println("ERROR NodeURLSettings.readValue(IServer, Connection) reading persist & local storage from database");//$NON-NLS-1$
							e.printStackTrace();
						}

						// These puts run whether or not the try succeeded, so every server
						// processed here gets entries in the persist, local and index maps.
						getNodeToRAMPersistMap().put(node, persistValue);
						getNodeToRAMLocalMap().put(node, localValue);
						getNodeToRAMIndexMap().put(node, indexValue);
					}
				}

			}
		}

	}
	/**
	 * @return Returns the selectedServers.
	 */
	public List getSelectedServers() {
		// Returns the live list, so additions by callers change what readValue falls back on;
		// resetValues clears it.
		return selectedServers;
	}

	/**
	 * @return Returns the selectedClusters.
	 */
	public List getSelectedClusters() {
		return selectedClusters;
	}

	/**
	 * URL data is handled per node by readNodeObject, so there is nothing to read at server level.
	 */
	@Override
	protected void readServerObject(ObjectName serverObject, ServerInstance serverInstance, WASServer wasServer) {

		// currently this method does nothing.

	}
	/**
	 * Scans every URL object under the node, keeps the spec of those whose JNDI name is one of the
	 * four and whose provider sits directly under a Node, and stops once all four are found. The
	 * four results, with null for any not found, replace this node's previous entries, and changed
	 * becomes true exactly when no node-scoped CQJRE URL was found, overwriting any earlier value.
	 * A configuration or connector failure skips the map updates for this node.
	 */
	protected void readNodeObject(ObjectName object, Node node, WASServer target) {

		Logger log = target.getLogger();

		try {
			Session s = target.getSession();
			// A null name with type "URL" matches every URL object under the node scope, whichever
			// provider owns it.
			ObjectName pattern = ConfigServiceHelper.createObjectName(null, "URL"); //$NON-NLS-1$

			ObjectName[] objects = target.getConfigService().queryConfigObjects(s, object, pattern, null);

			boolean r_persist = false;
			boolean r_local = false;
			boolean r_index = false;
			boolean r_cqjre = false;

			String persistFolder = null;
			String localFolder = null;
			String indexFolder = null;
			String cqjreFolder = null;

			for (int i = 0; i < objects.length; i++) {
				try {
					ObjectName urlObject = objects[i];

					String _jndiName = (String) target.getConfigService().getAttribute(s, urlObject, "jndiName"); //$NON-NLS-1$

					if (URL_RAM_PERSIST_JNDI_NAME.equals(_jndiName)) {
						// Walks two parents, URL to provider to scope; an empty relationship array
						// throws a RuntimeException, which the per-object catch logs before moving
						// to the next URL.
						ObjectName urlProviderObject = target.getConfigService().getRelationship(s, urlObject, "parent")[0]; //$NON-NLS-1$
						ObjectName nodeObject = target.getConfigService().getRelationship(s, urlProviderObject, "parent")[0]; //$NON-NLS-1$

						if ("Node".equals(ConfigServiceHelper.getConfigDataType(nodeObject))) { //$NON-NLS-1$
							r_persist = true;
							persistFolder = (String) target.getConfigService().getAttribute(s, urlObject, "spec"); //$NON-NLS-1$
						}
					} else if (URL_RAM_LOCAL_JNDI_NAME.equals(_jndiName)) {
						ObjectName urlProviderObject = target.getConfigService().getRelationship(s, urlObject, "parent")[0]; //$NON-NLS-1$
						ObjectName nodeObject = target.getConfigService().getRelationship(s, urlProviderObject, "parent")[0]; //$NON-NLS-1$

						if ("Node".equals(ConfigServiceHelper.getConfigDataType(nodeObject))) { //$NON-NLS-1$										
							r_local = true;
							localFolder = (String) target.getConfigService().getAttribute(s, urlObject, "spec"); //$NON-NLS-1$
						}
					} else if (URL_RAM_INDEX_JNDI_NAME.equals(_jndiName)) {
						ObjectName urlProviderObject = target.getConfigService().getRelationship(s, urlObject, "parent")[0]; //$NON-NLS-1$
						ObjectName nodeObject = target.getConfigService().getRelationship(s, urlProviderObject, "parent")[0]; //$NON-NLS-1$

						if ("Node".equals(ConfigServiceHelper.getConfigDataType(nodeObject))) { //$NON-NLS-1$										
							r_index = true;
							indexFolder = (String) target.getConfigService().getAttribute(s, urlObject, "spec"); //$NON-NLS-1$
						}
					} else if (URL_CQJRE_JNDI_NAME.equals(_jndiName)) {
						ObjectName urlProviderObject = target.getConfigService().getRelationship(s, urlObject, "parent")[0]; //$NON-NLS-1$
						ObjectName nodeObject = target.getConfigService().getRelationship(s, urlProviderObject, "parent")[0]; //$NON-NLS-1$

						if ("Node".equals(ConfigServiceHelper.getConfigDataType(nodeObject))) { //$NON-NLS-1$										
							r_cqjre = true;
							cqjreFolder = (String) target.getConfigService().getAttribute(s, urlObject, "spec"); //$NON-NLS-1$
						}
					}
				} catch (RuntimeException e) {
					// an unexpected error has occurred
					e.printStackTrace();

					if (log != null) {
						log.error(LogMessages.getString("error_Exception_WebSphere"), e); //$NON-NLS-1$
					}
				}

				// If one JNDI name appears twice before all four are found, the later object's
				// spec replaces the earlier one.
				if (r_persist && r_local && r_index && r_cqjre) {
					break;
				}
			}

			// A null stored here is what readValue's single-server branch tests to decide on the
			// database fallback.
			getNodeToRAMPersistMap().put(node, persistFolder);
			getNodeToRAMLocalMap().put(node, localFolder);
			getNodeToRAMIndexMap().put(node, indexFolder);
			getNodeToRAMCQMap().put(node, cqjreFolder);

			// Having no CQJRE URL means writeNodeObject will have to create one, so the flag is
			// raised for that case and cleared otherwise.
			setChanged(!r_cqjre);

		} catch (ConfigServiceException e) {
			e.printStackTrace();

			if (log != null) {
				log.error(LogMessages.getString("error_Exception_WebSphere"), e); //$NON-NLS-1$
			}
		} catch (ConnectorException e) {
			e.printStackTrace();

			if (log != null) {
				log.error(LogMessages.getString("error_Exception_WebSphere"), e); //$NON-NLS-1$
			}
		} 
	}
	
	/**
	 * Returns false so server-level writes never count as a modification; all URL writes go
	 * through writeNodeObject.
	 */
	@Override
	protected boolean writeServerObject(ObjectName serverObject, ServerInstance serverInstance, WASServer wasServer) {

		// currently this method does nothing.

		return false;

	}
	/**
	 * Works in two phases: first it updates the spec of each existing node-scoped URL whose map
	 * value differs, then, if any of the four is missing, it creates the missing ones under the
	 * node-scoped default URL provider. Changes are made in the configuration session; writeValue
	 * passes the result on to saveSetting. The return value is true when any URL was set or
	 * created.
	 */
	protected boolean writeNodeObject(ObjectName object, Node node, WASServer target) {

		boolean modified = false;

		Logger log = target.getLogger();

		try {
			Session s = target.getSession();
			ConfigService service = target.getConfigService();
			ObjectName pattern = ConfigServiceHelper.createObjectName(null, "URL"); //$NON-NLS-1$

			ObjectName[] objects = target.getConfigService().queryConfigObjects(s, object, pattern, null);

			boolean r_persist = false;
			boolean r_local = false;
			boolean r_index = false;
			boolean r_cqjre = false;

			for (int i = 0; i < objects.length; i++) {
				try {
					ObjectName urlObject = objects[i];

					String _jndiName = (String) target.getConfigService().getAttribute(s, urlObject, "jndiName"); //$NON-NLS-1$

					if (URL_RAM_PERSIST_JNDI_NAME.equals(_jndiName)) {
						ObjectName urlProviderObject = target.getConfigService().getRelationship(s, urlObject, "parent")[0]; //$NON-NLS-1$
						ObjectName nodeObject = target.getConfigService().getRelationship(s, urlProviderObject, "parent")[0]; //$NON-NLS-1$

						if ("Node".equals(ConfigServiceHelper.getConfigDataType(nodeObject))) { //$NON-NLS-1$
							r_persist = true;

							String oldValue = (String) service.getAttribute(s, urlObject, "spec");//$NON-NLS-1$
							// The map value goes through constructFilePath before comparing; a
							// null entry for this node makes toString throw, which the per-object
							// catch logs, and this URL is then left unchanged.
							String newValue = Utility.constructFilePath(getNodeToRAMPersistMap().get(node).toString());

							// Unchanged values are neither written nor logged, so a node whose
							// four specs already match returns false.
							if (!Utility.doValuesMatch(newValue, oldValue)) {
								// only attempt to set the attribute if it has changed
								AttributeList attributes = new AttributeList();
								ConfigServiceHelper.setAttributeValue(attributes, "spec", newValue);//$NON-NLS-1$
								service.setAttributes(s, urlObject, attributes);
								modified = true;

								// The log line pairs the old and new spec with the URL's name and
								// JNDI name so that the update can be traced.
								if (log != null) {
									List newFormattedAttributes = new ArrayList();
									List oldFormattedAttributes = new ArrayList();

									newFormattedAttributes.add(new BasicAttribute(LogMessages.getString("name"), URL_RAM_PERSIST_NAME)); //$NON-NLS-1$
									newFormattedAttributes.add(new BasicAttribute(LogMessages.getString("jndiName"), URL_RAM_PERSIST_JNDI_NAME)); //$NON-NLS-1$
									newFormattedAttributes.add(new BasicAttribute(LogMessages.getString("spec"), newValue)); //$NON-NLS-1$
									oldFormattedAttributes.add(new BasicAttribute(LogMessages.getString("name"), URL_RAM_PERSIST_NAME)); //$NON-NLS-1$
									oldFormattedAttributes.add(new BasicAttribute(LogMessages.getString("jndiName"), URL_RAM_PERSIST_JNDI_NAME)); //$NON-NLS-1$
									oldFormattedAttributes.add(new BasicAttribute(LogMessages.getString("spec"), oldValue)); //$NON-NLS-1$

									log.info(MessageFormat.format(LogMessages.getString("update_WebSphere_entry"), LogMessages.getString("urlPath"), LogMessages.getFormattedAttributes(newFormattedAttributes), //$NON-NLS-1$ //$NON-NLS-2$
											LogMessages.getFormattedAttributes(oldFormattedAttributes))); //$NON-NLS-1$
								}
							}
						}
					} else if (URL_RAM_LOCAL_JNDI_NAME.equals(_jndiName)) {
						ObjectName urlProviderObject = target.getConfigService().getRelationship(s, urlObject, "parent")[0]; //$NON-NLS-1$
						ObjectName nodeObject = target.getConfigService().getRelationship(s, urlProviderObject, "parent")[0]; //$NON-NLS-1$

						if ("Node".equals(ConfigServiceHelper.getConfigDataType(nodeObject))) { //$NON-NLS-1$										
							r_local = true;

							String oldValue = (String) service.getAttribute(s, urlObject, "spec");//$NON-NLS-1$
							String newValue = Utility.constructFilePath(getNodeToRAMLocalMap().get(node).toString());

							if (!Utility.doValuesMatch(newValue, oldValue)) {
								// only attempt to set the attribute if it has changed
								AttributeList attributes = new AttributeList();
								ConfigServiceHelper.setAttributeValue(attributes, "spec", newValue);//$NON-NLS-1$
								service.setAttributes(s, urlObject, attributes);
								modified = true;

								if (log != null) {
									List newFormattedAttributes = new ArrayList();
									List oldFormattedAttributes = new ArrayList();

									newFormattedAttributes.add(new BasicAttribute(LogMessages.getString("name"), URL_RAM_LOCAL_NAME)); //$NON-NLS-1$
									newFormattedAttributes.add(new BasicAttribute(LogMessages.getString("jndiName"), URL_RAM_LOCAL_JNDI_NAME)); //$NON-NLS-1$
									newFormattedAttributes.add(new BasicAttribute(LogMessages.getString("spec"), newValue)); //$NON-NLS-1$
									oldFormattedAttributes.add(new BasicAttribute(LogMessages.getString("name"), URL_RAM_LOCAL_NAME)); //$NON-NLS-1$
									oldFormattedAttributes.add(new BasicAttribute(LogMessages.getString("jndiName"), URL_RAM_LOCAL_JNDI_NAME)); //$NON-NLS-1$
									oldFormattedAttributes.add(new BasicAttribute(LogMessages.getString("spec"), oldValue)); //$NON-NLS-1$

									log.info(MessageFormat.format(LogMessages.getString("update_WebSphere_entry"), LogMessages.getString("urlPath"), LogMessages.getFormattedAttributes(newFormattedAttributes), //$NON-NLS-1$ //$NON-NLS-2$
											LogMessages.getFormattedAttributes(oldFormattedAttributes))); //$NON-NLS-1$
								}
							}
						}
					} else if (URL_RAM_INDEX_JNDI_NAME.equals(_jndiName)) {
						ObjectName urlProviderObject = target.getConfigService().getRelationship(s, urlObject, "parent")[0]; //$NON-NLS-1$
						ObjectName nodeObject = target.getConfigService().getRelationship(s, urlProviderObject, "parent")[0]; //$NON-NLS-1$

						if ("Node".equals(ConfigServiceHelper.getConfigDataType(nodeObject))) { //$NON-NLS-1$										
							r_index = true;

							String oldValue = (String) service.getAttribute(s, urlObject, "spec");//$NON-NLS-1$
							String newValue = Utility.constructFilePath(getNodeToRAMIndexMap().get(node).toString());
							// An empty index folder falls back to the local folder: with index ""
							// and local "/data/ram/local", the index URL gets the
							// constructFilePath form of "/data/ram/local".
							if (Utility.isEmptyString(newValue)) {
								// fall back to the local folder
								newValue = Utility.constructFilePath(getNodeToRAMLocalMap().get(node).toString());
							}

							if (!Utility.doValuesMatch(newValue, oldValue)) {
								// only attempt to set the attribute if it has changed
								AttributeList attributes = new AttributeList();
								ConfigServiceHelper.setAttributeValue(attributes, "spec", newValue);//$NON-NLS-1$
								service.setAttributes(s, urlObject, attributes);
								modified = true;

								if (log != null) {
									List newFormattedAttributes = new ArrayList();
									List oldFormattedAttributes = new ArrayList();

									newFormattedAttributes.add(new BasicAttribute(LogMessages.getString("name"), URL_RAM_INDEX_NAME)); //$NON-NLS-1$
									newFormattedAttributes.add(new BasicAttribute(LogMessages.getString("jndiName"), URL_RAM_INDEX_JNDI_NAME)); //$NON-NLS-1$
									newFormattedAttributes.add(new BasicAttribute(LogMessages.getString("spec"), newValue)); //$NON-NLS-1$
									oldFormattedAttributes.add(new BasicAttribute(LogMessages.getString("name"), URL_RAM_INDEX_NAME)); //$NON-NLS-1$
									oldFormattedAttributes.add(new BasicAttribute(LogMessages.getString("jndiName"), URL_RAM_INDEX_JNDI_NAME)); //$NON-NLS-1$
									oldFormattedAttributes.add(new BasicAttribute(LogMessages.getString("spec"), oldValue)); //$NON-NLS-1$

									log.info(MessageFormat.format(LogMessages.getString("update_WebSphere_entry"), LogMessages.getString("urlPath"), LogMessages.getFormattedAttributes(newFormattedAttributes), //$NON-NLS-1$ //$NON-NLS-2$
											LogMessages.getFormattedAttributes(oldFormattedAttributes))); //$NON-NLS-1$
								}
							}
						}
					} else if (URL_CQJRE_JNDI_NAME.equals(_jndiName)) {
						ObjectName urlProviderObject = target.getConfigService().getRelationship(s, urlObject, "parent")[0]; //$NON-NLS-1$
						ObjectName nodeObject = target.getConfigService().getRelationship(s, urlProviderObject, "parent")[0]; //$NON-NLS-1$

						if ("Node".equals(ConfigServiceHelper.getConfigDataType(nodeObject))) { //$NON-NLS-1$										
							r_cqjre = true;

							String oldValue = (String) service.getAttribute(s, urlObject, "spec");//$NON-NLS-1$
							String newValue = null;
							// Unlike the three folders, the CQJRE value is not passed through
							// constructFilePath; a missing or empty value becomes "file:/dummy".
							if (getNodeToRAMCQMap().get(node) != null) {
								newValue = getNodeToRAMCQMap().get(node).toString();
							}
							if (Utility.isEmptyString(newValue)) {
								// fall back to a placeholder spec
								newValue = "file:/dummy";
							}

							if (!Utility.doValuesMatch(newValue, oldValue)) {
								// only attempt to set the attribute if it has changed
								AttributeList attributes = new AttributeList();
								ConfigServiceHelper.setAttributeValue(attributes, "spec", newValue);//$NON-NLS-1$
								service.setAttributes(s, urlObject, attributes);
								modified = true;

								if (log != null) {
									List newFormattedAttributes = new ArrayList();
									List oldFormattedAttributes = new ArrayList();

									newFormattedAttributes.add(new BasicAttribute(LogMessages.getString("name"), URL_CQJRE_NAME)); //$NON-NLS-1$
									newFormattedAttributes.add(new BasicAttribute(LogMessages.getString("jndiName"), URL_CQJRE_JNDI_NAME)); //$NON-NLS-1$
									newFormattedAttributes.add(new BasicAttribute(LogMessages.getString("spec"), newValue)); //$NON-NLS-1$
									oldFormattedAttributes.add(new BasicAttribute(LogMessages.getString("name"), URL_CQJRE_NAME)); //$NON-NLS-1$
									oldFormattedAttributes.add(new BasicAttribute(LogMessages.getString("jndiName"), URL_CQJRE_JNDI_NAME)); //$NON-NLS-1$
									oldFormattedAttributes.add(new BasicAttribute(LogMessages.getString("spec"), oldValue)); //$NON-NLS-1$

									log.info(MessageFormat.format(LogMessages.getString("update_WebSphere_entry"), LogMessages.getString("urlPath"), LogMessages.getFormattedAttributes(newFormattedAttributes), //$NON-NLS-1$ //$NON-NLS-2$
											LogMessages.getFormattedAttributes(oldFormattedAttributes))); //$NON-NLS-1$
								}
							}
						}
					}
				} catch (RuntimeException e) {
					// an unexpected error has occurred
					e.printStackTrace();

					if (log != null) {
						log.error(LogMessages.getString("error_Exception_WebSphere"), e); //$NON-NLS-1$
					}
				}

				if (r_persist && r_local && r_index && r_cqjre) {
					break;
				}
			}

			// All four URLs exist, so the creation phase below is skipped.
			if (r_persist && r_local && r_index && r_cqjre) {
				return modified;
			}
			
			// Lists the URL providers under the node to find one that can hold the missing URLs.
			ObjectName objs [] = service.queryConfigObjects(s, object, ConfigServiceHelper.createObjectName(null, "URLProvider"), null);
			
			for(int i = 0; i < objs.length; i++){
				
				ObjectName objName = objs[i];
				
				String name = (String) service.getAttribute(s, objName, "name");
				
				ObjectName pr = objName;
			
				ObjectName nodeObject = service.getRelationship(s, pr, "parent")[0]; //$NON-NLS-1$
				
				// only the node scoped default URL provider receives the missing URLs
				if(DEFAULT_URL_PROVIDER_NAME.equals(name) && "Node".equals(ConfigServiceHelper.getConfigDataType(nodeObject))) {
					
					// New URLs get their specs by the same rules as updates: persist and local
					// through constructFilePath, index falling back to local, and CQJRE falling
					// back to "file:/dummy".
					if (!r_persist) {
						String spec = Utility.constructFilePath(getNodeToRAMPersistMap().get(node).toString());
						
						AttributeList attrs = new AttributeList();
						ConfigServiceHelper.setAttributeValue(attrs, "name", URL_RAM_PERSIST_NAME);//$NON-NLS-1$
						ConfigServiceHelper.setAttributeValue(attrs, "jndiName", URL_RAM_PERSIST_JNDI_NAME);//$NON-NLS-1$
						ConfigServiceHelper.setAttributeValue(attrs, "spec", spec);//$NON-NLS-1$
			
			            // Creates a child of type "URL" under provider pr with the name, JNDI name
			            // and spec set above.
			            service.createConfigData(s, pr, "URL", "URL", attrs);//$NON-NLS-1$
						modified = true;
						if (log != null) {
							List newFormattedAttributes = new ArrayList();
							
							newFormattedAttributes.add(new BasicAttribute(LogMessages.getString("name"), URL_RAM_PERSIST_NAME)); //$NON-NLS-1$
							newFormattedAttributes.add(new BasicAttribute(LogMessages.getString("jndiName"), URL_RAM_PERSIST_JNDI_NAME)); //$NON-NLS-1$
							newFormattedAttributes.add(new BasicAttribute(LogMessages.getString("spec"), spec)); //$NON-NLS-1$
					
							target.getLogger().info(MessageFormat.format(LogMessages.getString("create_WebSphere_entry"), LogMessages.getString("urlPath"), LogMessages.getFormattedAttributes(newFormattedAttributes))); //$NON-NLS-1$ //$NON-NLS-2$
						}
						
					}
			
					if (!r_local) {
						String spec = Utility.constructFilePath(getNodeToRAMLocalMap().get(node).toString());
						
						
						AttributeList attrs = new AttributeList();
						ConfigServiceHelper.setAttributeValue(attrs, "name", URL_RAM_LOCAL_NAME);//$NON-NLS-1$
						ConfigServiceHelper.setAttributeValue(attrs, "jndiName", URL_RAM_LOCAL_JNDI_NAME);//$NON-NLS-1$
						ConfigServiceHelper.setAttributeValue(attrs, "spec", spec);//$NON-NLS-1$
			
			            service.createConfigData(s, pr, "URL", "URL", attrs);//$NON-NLS-1$
						modified = true;
						if (log != null) {
							List newFormattedAttributes = new ArrayList();
							
							newFormattedAttributes.add(new BasicAttribute(LogMessages.getString("name"), URL_RAM_LOCAL_NAME)); //$NON-NLS-1$
							newFormattedAttributes.add(new BasicAttribute(LogMessages.getString("jndiName"), URL_RAM_LOCAL_JNDI_NAME)); //$NON-NLS-1$
							newFormattedAttributes.add(new BasicAttribute(LogMessages.getString("spec"), spec)); //$NON-NLS-1$
					
							target.getLogger().info(MessageFormat.format(LogMessages.getString("create_WebSphere_entry"), LogMessages.getString("urlPath"), LogMessages.getFormattedAttributes(newFormattedAttributes))); //$NON-NLS-1$ //$NON-NLS-2$
							
						}
						
					}
					
					if (!r_index) {
						String spec = Utility.constructFilePath(getNodeToRAMIndexMap().get(node).toString());
						
						if (Utility.isEmptyString(spec)) {
							spec = Utility.constructFilePath(getNodeToRAMLocalMap().get(node).toString());
						}
						
						AttributeList attrs = new AttributeList();
						ConfigServiceHelper.setAttributeValue(attrs, "name", URL_RAM_INDEX_NAME);//$NON-NLS-1$
						ConfigServiceHelper.setAttributeValue(attrs, "jndiName", URL_RAM_INDEX_JNDI_NAME);//$NON-NLS-1$
						ConfigServiceHelper.setAttributeValue(attrs, "spec", spec);//$NON-NLS-1$
			
			            service.createConfigData(s, pr, "URL", "URL", attrs);//$NON-NLS-1$
						modified = true;
						if (log != null) {
							List newFormattedAttributes = new ArrayList();
							
							newFormattedAttributes.add(new BasicAttribute(LogMessages.getString("name"), URL_RAM_INDEX_NAME)); //$NON-NLS-1$
							newFormattedAttributes.add(new BasicAttribute(LogMessages.getString("jndiName"), URL_RAM_INDEX_JNDI_NAME)); //$NON-NLS-1$
							newFormattedAttributes.add(new BasicAttribute(LogMessages.getString("spec"), spec)); //$NON-NLS-1$
					
							target.getLogger().info(MessageFormat.format(LogMessages.getString("create_WebSphere_entry"), LogMessages.getString("urlPath"), LogMessages.getFormattedAttributes(newFormattedAttributes))); //$NON-NLS-1$ //$NON-NLS-2$
							
						}
						
					}
	
					if (!r_cqjre) {
						String spec = null;
						if (getNodeToRAMCQMap().get(node) != null) {
							spec = getNodeToRAMCQMap().get(node).toString();
						}
						if (Utility.isEmptyString(spec)) {
							// fall back to a placeholder spec
							spec = "file:/dummy";
						}
						
						AttributeList attrs = new AttributeList();
						ConfigServiceHelper.setAttributeValue(attrs, "name", URL_CQJRE_NAME);//$NON-NLS-1$
						ConfigServiceHelper.setAttributeValue(attrs, "jndiName", URL_CQJRE_JNDI_NAME);//$NON-NLS-1$
						ConfigServiceHelper.setAttributeValue(attrs, "spec", spec);//$NON-NLS-1$
			
			            service.createConfigData(s, pr, "URL", "URL", attrs);//$NON-NLS-1$
						modified = true;
						if (log != null) {
							List newFormattedAttributes = new ArrayList();
							
							newFormattedAttributes.add(new BasicAttribute(LogMessages.getString("name"), URL_CQJRE_NAME)); //$NON-NLS-1$
							newFormattedAttributes.add(new BasicAttribute(LogMessages.getString("jndiName"), URL_CQJRE_JNDI_NAME)); //$NON-NLS-1$
							newFormattedAttributes.add(new BasicAttribute(LogMessages.getString("spec"), spec)); //$NON-NLS-1$
					
							target.getLogger().info(MessageFormat.format(LogMessages.getString("create_WebSphere_entry"), LogMessages.getString("urlPath"), LogMessages.getFormattedAttributes(newFormattedAttributes))); //$NON-NLS-1$ //$NON-NLS-2$
							
						}
						
					}
					// Returns after the first matching provider, so the missing URLs are created
					// under at most one provider; if none matches, the loop ends without creating
					// anything and the update-phase result is returned.
					return modified;
				}
			}
		} catch (ConfigServiceException e) {
			e.printStackTrace();

			if (log != null) {
				log.error(LogMessages.getString("error_Exception_WebSphere"), e); //$NON-NLS-1$
			}
		} catch (ConnectorException e) {
			e.printStackTrace();

			if (log != null) {
				log.error(LogMessages.getString("error_Exception_WebSphere"), e); //$NON-NLS-1$
			}
		}
		return modified;
	}
	/**
	 * Ignores its argument; values enter through the node maps and
	 * initializePropertiesFromRequest.
	 */
	public void setValues(Map value) {
	}

	/**
	 * The connection is not used. In network-deployed mode every node in the local map is written
	 * and saveSetting is called once after the loop. Otherwise only one node from the persist map
	 * is written, and saveSetting is called only when that map is not empty.
	 */
	public boolean writeValue(Connection con) {

		WASServer target = (WASServer) getServer();

		target.getLogger();

		boolean modified = false;

		//write the settings to WebSphere

		if (target.isNetworkDeployed()) {
			// Nodes are taken from the local map's keys, so a node that appears only in the
			// persist or index map is not written in this branch.
			for (Iterator iterator = getNodeToRAMLocalMap().entrySet().iterator(); iterator.hasNext();) {

				Map.Entry entry = (Map.Entry) iterator.next();

				Node node = (Node) entry.getKey();

				ObjectName nodeObject = node.getObjectName(target.getConfigService(), target.getSession());

				if (writeNodeObject(nodeObject, node, target))
					modified = true;

			}
			

			saveSetting(target, modified);
		} else {

			new Properties();

			if (!nodeToRAMPersistMap.isEmpty()) {

				// Only the first entry that the persist map's iterator yields is written; with
				// several entries, which one comes first depends on HashMap order.
				Map.Entry entry = (Map.Entry) nodeToRAMPersistMap.entrySet().iterator().next();
				Node node = (Node) entry.getKey();

				ObjectName nodeObject = node.getObjectName(target.getConfigService(), target.getSession());
				if (writeNodeObject(nodeObject, node, target)) {
					modified = true;
				}

				saveSetting(target, modified);
			}
		}
		return modified;
	}
	/**
	 * Checks persist, then local, then index entries in map order, and stops at the first error.
	 * Empty persist or local folders are errors and an empty index folder is a warning; a
	 * non-empty value is an error when it cannot become a URL after normalizeDirectoryPath,
	 * File.toURI and URI.toURL.
	 */
	public IStatus getStatus() {

		// Stays OK when every entry passes or when all three maps are empty.
		IStatus status = Status.OK_STATUS;

		getServer().getLogger();

		for (Iterator iterator = getNodeToRAMPersistMap().entrySet().iterator(); iterator.hasNext();) {

			Map.Entry entry = (Map.Entry) iterator.next();

			Node node = (Node) entry.getKey();

			// A null map value is passed on as null rather than as the text "null" that toString
			// would give.
			String value = (entry.getValue() != null ? entry.getValue().toString() : null);

			if (Utility.isEmptyString(value)) {
				String message = MessageFormat.format(SetupMessages.getString("nodeURLSettings_ram_persist_empty", getLocale()), node.getName()); //$NON-NLS-1$
				status = new Status(IStatus.ERROR, NODE_URL_SETTING_ERROR_CODE, message);
			}
			else
				try {
					String value2 = Utility.normalizeDirectoryPath(value);
					File file = new File(value2);
					URI uri = file.toURI();
					uri.toURL();
				}
				catch (MalformedURLException e) {
					String message = MessageFormat.format(SetupMessages.getString("nodeURLSettings_ram_persist_pathInvalid", getLocale()), node.getName(), value); //$NON-NLS-1$
					status = new Status(IStatus.ERROR, NODE_URL_SETTING_ERROR_CODE, message);
				}

			// Stops at the first error, so later entries, and the local and index checks that
			// follow, are not examined.
			if (status.isError()) {
				break;
			}
		}

		// Local folders are checked only when every persist entry passed.
		if (!status.isError()) {

			for (Iterator iterator = getNodeToRAMLocalMap().entrySet().iterator(); iterator.hasNext();) {

				Map.Entry entry = (Map.Entry) iterator.next();

				Node node = (Node) entry.getKey();

				String value = (entry.getValue() != null ? entry.getValue().toString() : null);

				if (Utility.isEmptyString(value)) {
					String message = MessageFormat.format(SetupMessages.getString("nodeURLSettings_ram_local_empty", getLocale()), node.getName()); //$NON-NLS-1$
					status = new Status(IStatus.ERROR, NODE_URL_SETTING_ERROR_CODE, message);
				}
				else
					try {
						String value2 = Utility.normalizeDirectoryPath(value);
						File file = new File(value2);
						URI uri = file.toURI();
						uri.toURL();
					}
					catch (MalformedURLException e) {
						String message = MessageFormat.format(SetupMessages.getString("nodeURLSettings_ram_local_pathInvalid", getLocale()), node.getName(), value); //$NON-NLS-1$
						status = new Status(IStatus.ERROR, NODE_URL_SETTING_ERROR_CODE, message);

					}

				if (status.isError()) {
					break;
				}
			}

		}

		if (!status.isError()) {

			for (Iterator iterator = getNodeToRAMIndexMap().entrySet().iterator(); iterator.hasNext();) {

				Map.Entry entry = (Map.Entry) iterator.next();

				Node node = (Node) entry.getKey();

				String value = (entry.getValue() != null ? entry.getValue().toString() : null);

				if (Utility.isEmptyString(value)) {
					String message = MessageFormat.format(SetupMessages.getString("nodeURLSettings_ram_index_empty", getLocale()), node.getName()); //$NON-NLS-1$
					// Empty index is only a warning because writeNodeObject falls back to the
					// local folder when the index value is empty.
					status = new Status(IStatus.WARNING, NODE_URL_SETTING_ERROR_CODE, message);
				}
				else
					try {
						String value2 = Utility.normalizeDirectoryPath(value);
						File file = new File(value2);
						URI uri = file.toURI();
						uri.toURL();
					}
					catch (MalformedURLException e) {
						String message = MessageFormat.format(SetupMessages.getString("nodeURLSettings_ram_index_pathInvalid", getLocale()), node.getName(), value); //$NON-NLS-1$
						status = new Status(IStatus.ERROR, NODE_URL_SETTING_ERROR_CODE, message);
					}

				if (status.isError()) {
					break;
				}
			}

		}
		return status;
	}

	/**
	 * Fills empty persist, index and local folders with the defaults, only for nodes present in
	 * the local map. It marks the settings changed only when it filled a folder, and always
	 * returns true.
	 */
	public boolean writeDefaultValue() {

		Iterator iter = getNodeToRAMLocalMap().entrySet().iterator();

		while (iter.hasNext()) {

			Map.Entry entry = (Map.Entry) iter.next();

			String persistValue = (String) getNodeToRAMPersistMap().get(entry.getKey());

			if (Utility.isEmptyString(persistValue)) {
				// The default comes from getDefaultValues; with a base of "/opt/ram" this fills in
				// the constructFilePath form of "/opt/ram/persist".
				getNodeToRAMPersistMap().put(entry.getKey(), getDefaultValues().get("com.ibm.ram.persist.folder"));
				setChanged(true);
			}

			String indexValue = (String) getNodeToRAMIndexMap().get(entry.getKey());

			if (Utility.isEmptyString(indexValue)) {
				getNodeToRAMIndexMap().put(entry.getKey(), getDefaultValues().get("com.ibm.ram.index.folder"));
				setChanged(true);
			}

			String localValue = (String) entry.getValue();

			if (Utility.isEmptyString(localValue)) {
				// The local value is replaced through the iterator's own entry, which changes the
				// local map in place during iteration.
				entry.setValue(getDefaultValues().get("com.ibm.ram.local.folder"));
				setChanged(true);
			}
		}

		return true;
	}

	/**
	 * Handles parameters named "<node>_RAM_Persist", "<node>_RAM_Local" and "<node>_RAM_Index":
	 * the prefix is matched against the nodes in the local map, and only the first value of each
	 * parameter is used. When no node matches, the first entry of the relevant map receives the
	 * value. The changed flag is raised only when a stored value actually changes, or, for index,
	 * when the submitted value is empty.
	 */
	public void initializePropertiesFromRequest(Map request) {
		// Iterate through fields
		if (request != null) {
			// A snapshot of the local map's keys taken once; all three suffixes look nodes up
			// here, so persist and index parameters can match only nodes that the local map holds.
			List nodeList = Arrays.asList(nodeToRAMLocalMap.keySet().toArray());
			Iterator itr = request.entrySet().iterator();
			while (itr.hasNext()) {
				Map.Entry entry = (Map.Entry) itr.next();			
				String key = (String) entry.getKey();
				String value [] = RequestHelper.getParameterValues(entry);
				
				if (key != null) {
					if (key.endsWith("_RAM_Persist")) {
						// lastIndexOf cuts at the last occurrence, so "a_RAM_Persist_RAM_Persist"
						// gives the node name "a_RAM_Persist".
						String name = key.substring(0, key.lastIndexOf("_RAM_Persist"));
						Object curValue = null;
						Object newValue = value[0];
						boolean modified = false;
						Node server = Node.getNode(nodeList, name);
						if (server != null) {
							curValue = nodeToRAMPersistMap.get(server);
							if (!Utility.doValuesMatch(curValue, newValue)) {
								nodeToRAMPersistMap.put(server, newValue);
								modified = true;
							}
						} else {
							// With no matching node, the value goes into whichever persist entry
							// the iterator yields first; an empty map drops it.
							if (!nodeToRAMPersistMap.isEmpty()) {
								Map.Entry tmp = (Map.Entry) nodeToRAMPersistMap.entrySet().iterator().next();
								curValue = tmp.getValue();
								if (!Utility.doValuesMatch(curValue, newValue)) {
									tmp.setValue(newValue);
									modified = true;
								}
							}
						}	
						if (modified) {
							this.setChanged(true);
						}
					}
					// Separate ifs rather than else-if, but a key can end with only one of the
					// three suffixes, so at most one branch runs for it.
					if (key.endsWith("_RAM_Local")) {
						String name = key.substring(0, key.lastIndexOf("_RAM_Local"));
						Object curValue = null;
						Object newValue = value[0];
						boolean modified = false;
						Node server = Node.getNode(nodeList, name);
						if (server != null) {
							curValue = nodeToRAMLocalMap.get(server);
							if (!Utility.doValuesMatch(curValue, newValue)) {
								nodeToRAMLocalMap.put(server, newValue);
								modified = true;
							}
						} else {
							if (!nodeToRAMLocalMap.isEmpty()) {
								Map.Entry tmp = (Map.Entry) nodeToRAMLocalMap.entrySet().iterator().next();
								curValue = tmp.getValue();
								if (!Utility.doValuesMatch(curValue, newValue)) {
									tmp.setValue(newValue);
									modified = true;
								}
							}
						}	
						if (modified) {
							this.setChanged(true);
						}
					}
					if (key.endsWith("_RAM_Index")) {
						String name = key.substring(0, key.lastIndexOf("_RAM_Index"));
						Object curValue = null;
						Object newValue = value[0];
						boolean modified = false;
						Node server = Node.getNode(nodeList, name);
						if (server != null) {
							curValue = nodeToRAMIndexMap.get(server);
							// An empty index value counts as a change even when it equals the
							// stored one, so submitting an empty index field always sets changed.
							if (!Utility.doValuesMatch(curValue, newValue) || (Utility.isEmptyString(newValue.toString()))) {
								nodeToRAMIndexMap.put(server, newValue);
								modified = true;
							}
						} else {
							if (!nodeToRAMIndexMap.isEmpty()) {
								Map.Entry tmp = (Map.Entry) nodeToRAMIndexMap.entrySet().iterator().next();
								curValue = tmp.getValue();
								if (!Utility.doValuesMatch(curValue, newValue) || (Utility.isEmptyString(newValue.toString()))) {
									tmp.setValue(newValue);
									modified = true;
								}
							}
						}	
						if (modified) {
							this.setChanged(true);
						}
					}
				}
			}
		}
	}

	public void setChanged(boolean changed) {
		this.changed = changed;
	}

	/**
	 * The map getters return the live maps, so readValue, writeDefaultValue and outside callers
	 * all edit the same state through them.
	 */
	public Map getNodeToRAMPersistMap() {
		return nodeToRAMPersistMap;
	}

	public Map getNodeToRAMLocalMap() {
		return nodeToRAMLocalMap;
	}

	public Map getNodeToRAMIndexMap() {
		return nodeToRAMIndexMap;
	}

	public Map getNodeToRAMCQMap() {
		return nodeToRAMCQMap;
	}

	/**
	 * Does nothing; reading needs a connection and is done by readValue(Connection).
	 */
	@Override
	public void readValue() {
	}

	/**
	 * The connection is not needed, because defaults come from getDefaultValues and not from the
	 * database.
	 */
	public boolean writeDefaultValue(Connection con) {
		return writeDefaultValue();
	}

	@Override
	public boolean writeValue() {
		// Returns false without writing; writing is done by writeValue(Connection).
		return false;
	}
	
	/**
	 * Clears the persist, local and index maps and both selection lists; the CQJRE map and the
	 * changed flag keep their values.
	 */
	public void resetValues() {
		getNodeToRAMPersistMap().clear();
		getNodeToRAMLocalMap().clear();
		getNodeToRAMIndexMap().clear();
		getSelectedServers().clear();
		getSelectedClusters().clear();
	}

	/**
	 * URL settings need to know if the target is a cluster or a server
	 */
	public void setSelectedTargetsList(List ramMainSelectedTargetsList) {
		
		// Appends without clearing, so repeated calls add up; every target that is not a
		// ServerInstance goes to the cluster list, which readValue later casts to Cluster.
		Iterator iter = ramMainSelectedTargetsList.iterator();
		
		while(iter.hasNext()){
					
			ITarget target = (ITarget)iter.next();
			
			if(target instanceof ServerInstance){
				getSelectedServers().add(target);
			} else {
				getSelectedClusters().add(target);
			}
		}
	}


	public boolean isChanged() {
		return changed;
	}

	@Override
	public void getServerSummary(IReportProgress out) {
		// A null progress sink means nothing is printed.
		if (out != null) {
			IStatus status = this.getStatus();
			if (status != null && !status.isOK()) {
				// The status line is printed only when getStatus reports something other than OK,
				// before the per-node values.
				out.println(MessageFormat.format(LogMessages.getString("performanceStatus"), status.toString()));
			}
			IWASServer server = this.getServer();
			if (server.isNetworkDeployed()) {
				out.println("# WebSphere URL's #"); //$NON-NLS-1$
			}
	
			// For each node in the local map it prints the scope path in network-deployed mode,
			// then the local, persist and index values; network-deployed output labels them with
			// the URL display names, and other output uses the message text for the property
			// names.
			for (Iterator iterator = this.getNodeToRAMLocalMap().entrySet().iterator(); iterator.hasNext();) {
				Map.Entry entry = (Map.Entry) iterator.next();
				
				Node node = (Node) entry.getKey();
				if (server.isNetworkDeployed()) {
					out.println(LogMessages.getFormattedAttributes(LogMessages.getString("scope"), node.getPath())); //$NON-NLS-1$
				}
	
				Object localValue = this.getNodeToRAMLocalMap().get(node);
				if (server.isNetworkDeployed()) {
					out.println(LogMessages.getFormattedAttributes(NodeURLSettings.URL_RAM_LOCAL_NAME, localValue));
				} else {
					out.println(LogMessages.getFormattedAttributes(LogMessages.getString("com.ibm.ram.local.folder"), localValue));
				}
				
				Object persistValue = this.getNodeToRAMPersistMap().get(node);
				if (server.isNetworkDeployed()) {
					out.println(LogMessages.getFormattedAttributes(NodeURLSettings.URL_RAM_PERSIST_NAME, persistValue));
				} else {
					out.println(LogMessages.getFormattedAttributes(LogMessages.getString("com.ibm.ram.persist.folder"), persistValue));
				}
				
				Object indexValue = this.getNodeToRAMIndexMap().get(node);
				if (server.isNetworkDeployed()) {
					out.println(LogMessages.getFormattedAttributes(NodeURLSettings.URL_RAM_INDEX_NAME, indexValue));
				} else {
					out.println(LogMessages.getFormattedAttributes(LogMessages.getString("com.ibm.ram.index.folder"), indexValue));
				}
				out.println();
			}
		}
		
	}
}
