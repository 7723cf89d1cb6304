/*
 * Keeps the JVM initial and maximum heap sizes of the WebSphere servers the setup utility manages:
 * it reads them from the configuration service, checks them, takes edits from a request and writes
 * changes back. readValue fills two per-server maps of heap strings through readServerObject, then
 * reduces each maximum to one of four tiers. On a base install the tier is kept per server, and on
 * a network-deployed one it is kept per node. initializePropertiesFromRequest turns a chosen tier
 * back into per-server maximum and initial sizes, getStatus checks them, and writeValue sends the
 * differences through writeServerObject before saveSetting. readValue has to run first, because
 * the request handling and the writes work from the servers those maps already hold.
 */
package com.ibm.ram.repository.setup.web.settings;

import com.ibm.ram.repository.setup.web.Cluster;
import com.ibm.ram.repository.setup.web.Node;
import com.ibm.ram.repository.setup.web.ServerInstance;
import com.ibm.ram.repository.setup.web.WASServer;
import com.ibm.ram.repository.setup.web.bundles.LogMessages;
import com.ibm.ram.repository.setup.web.bundles.SetupMessages;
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

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.management.AttributeList;
import javax.management.AttributeNotFoundException;
import javax.management.ObjectName;
import javax.naming.directory.BasicAttribute;

import org.apache.log4j.Logger;

/**
 * Object model to hold the server JVM heap sizes.
 * 
 */
public class JVMHeapSettings extends AbstractRAMSettings {
	
	/**
	 * Attribute names of a JVM entry in the WebSphere configuration, also used as message keys for
	 * log and summary labels.
	 */
	private static final String INITIAL_HEAP_SIZE_KEY = "initialHeapSize";
	private static final String MAX_HEAP_SIZE_KEY = "maximumHeapSize";

	/**
	 * Maps a server instance to its initial heap size as a decimal string, or to null when the
	 * attribute could not be read; its key set drives writeValue, getStatus and getServerSummary.
	 */
	private Map serverToInitialHeapMap = new HashMap();
	/**
	 * Maps a server instance to its maximum heap size string; it is filled together with the
	 * initial map, and readValue sorts these values into tiers.
	 */
	private Map serverToMaxHeapMap = new HashMap();
	/**
	 * Keys are ServerInstance objects on a base install and Node objects on a network-deployed
	 * one; values are tier strings such as "1280", replaced by whatever the request sends.
	 */
	private Map serverOrNodeToHeapSizeMap = new HashMap();

	private Map defaultValuesMap = null;

	/**
	 * The four heap tiers offered to the user; 0 is the none choice, which readValue picks when no
	 * maximum was read or the maximum is 0.
	 */
	public static int DEFAULT_NONE_HEAP = 0;
	public static int DEFAULT_LOW_HEAP = 1024;
	public static int DEFAULT_MEDIUM_HEAP = 1280;
	public static int DEFAULT_HIGH_HEAP = 2048;

	private Object[] recommendedHeapValues = null;
	private String[] recommendedHeapValuesDisplayNames = null;

	/**
	 * Built on first call and then reused, so getStatus and writeDefaultValue share one map:
	 * initial "960" (1280 × 0.75, truncated by the int cast) and maximum "1280".
	 */
	public Map getDefaultValues() {
		if (defaultValuesMap == null) {
			defaultValuesMap = new HashMap();
			// Initial heap defaults to three quarters of the medium maximum heap
			defaultValuesMap.put(INITIAL_HEAP_SIZE_KEY, Integer.toString((int)(DEFAULT_MEDIUM_HEAP * 0.75)));
			defaultValuesMap.put(MAX_HEAP_SIZE_KEY, Integer.toString(DEFAULT_MEDIUM_HEAP));
		}
		return defaultValuesMap;
	}

	public Map getValues() {
		return null;
	}

	@Override
	public void readValue() {
		if (!isValid()) {
			return;
		}

		WASServer server = (WASServer) getServer();
		// Base install: each installed server gets its own tier entry.
		if (!isNetworkDeployed()) {
			List servers = getInstalledServers(server);
			for (Iterator i = servers.iterator(); i.hasNext();) {
				ServerInstance svr = (ServerInstance) i.next();
				ObjectName serverObject = svr.getObjectName(server
						.getConfigService(), server.getSession());
				// Refreshes both heap maps for svr; the tier below is computed from what this call
				// stored.
				readServerObject(serverObject, svr, server);
				int hSize = DEFAULT_NONE_HEAP;
				Object maxSize = serverToMaxHeapMap.get(svr);
				// For a default / base deployment of WAS, maxHeapSize == null
				// and that will be resolved to the "none" option
				if (maxSize != null
						&& !Integer.toString(DEFAULT_NONE_HEAP).equals(
								serverToMaxHeapMap.get(svr))) {
					// Worked example: a maximum of 1100 fails the 1024 test and passes the 1280
					// test, so the server shows the medium tier 1280; a maximum of 512 becomes
					// 1024.
					int i1 = Integer.parseInt(maxSize.toString());
					if (i1 <= DEFAULT_LOW_HEAP)
						hSize = DEFAULT_LOW_HEAP;
					else if (i1 <= DEFAULT_MEDIUM_HEAP)
						hSize = DEFAULT_MEDIUM_HEAP;
					else if (i1 <= DEFAULT_HIGH_HEAP)
						hSize = DEFAULT_HIGH_HEAP;
				} else
					hSize = DEFAULT_NONE_HEAP;
				serverOrNodeToHeapSizeMap.put(svr, Integer.toString(hSize));
			}
		} else {
			// Network deployment: tiers are kept per node of each RAM-installed cluster, not per
			// server, and a null cluster list leaves the tier map untouched.
			List clusters = getInstalledClusters(server);
			if (clusters != null) {
				for (Iterator i1 = clusters.iterator(); i1.hasNext();) {
					Cluster cluster = (Cluster) i1.next();
					Node[] nodes = cluster.getNodes();
					// A node can list servers outside this cluster; membership is checked against
					// this list by equals.
					List clusterServers = Arrays.asList(cluster.getServers());
					for (int i = 0; i < nodes.length; i++) {
						Node n = nodes[i];
						ServerInstance[] servers = n.getServers();
						if (servers != null && servers.length > 0) {
							// hSize is overwritten for every cluster member on the node, so the
							// node's tier comes from the last member in the node's server order; a
							// node whose servers are all outside the cluster stores "0".
							int hSize = DEFAULT_NONE_HEAP;
							for (int j = 0; j < servers.length; j++) {
								ServerInstance svr = n.getServers()[j];
								if (!clusterServers.contains(svr))
									continue;
								ObjectName serverObject = svr
										.getObjectName(server.getConfigService(),
												server.getSession());
								readServerObject(serverObject, svr, server);
								Object maxSize = serverToMaxHeapMap.get(svr);
								// For a default / base deployment of WAS, maxHeapSize == null
								// and that will be resolved to the "none" option
								if (maxSize != null
										&& !Integer
												.toString(DEFAULT_NONE_HEAP)
												.equals(
														serverToMaxHeapMap
																.get(svr))) {
									int iTemp = Integer.parseInt(maxSize
											.toString());
									if (iTemp <= DEFAULT_LOW_HEAP)
										hSize = DEFAULT_LOW_HEAP;
									else if (iTemp <= DEFAULT_MEDIUM_HEAP)
										hSize = DEFAULT_MEDIUM_HEAP;
									else if (iTemp <= DEFAULT_HIGH_HEAP)
										hSize = DEFAULT_HIGH_HEAP;
								} else
									hSize = DEFAULT_NONE_HEAP;
							}
							// Stored once per node after its servers are scanned; a node with no
							// servers gets no entry.
							serverOrNodeToHeapSizeMap.put(n, Integer
									.toString(hSize));
						}
					}
				}
			}
		}
	}

	/**
	 * Retrieves the list of servers/clusters that the setup utility will consider installed. This method is
	 * provided so that clients can determine which of the above stated server/cluster types will be considered
	 * installed and therefore managed by the setup utility. 
	 * 
	 * @param server
	 *            The corresponding WebSphere server object
	 * @return The list of servers/clusters that the setup utility should consider as installed and
	 *         being managed by RAM
	 */
	protected List getInstalledServers(WASServer server) {
		return server.getRAMInstalledServers();
	}

	/**
	 * Determines if the network deployment for WebSphere is configured
	 */
	protected boolean isNetworkDeployed() {
		WASServer server = (WASServer) getServer();
		return server.isNetworkDeployed();
	}

	/**
	 * Retrieves the cluster servers that have been deployed by RAM
	 * 
	 * @param server
	 *            The corresponding WebSphere server object
	 */
	protected List getInstalledClusters(WASServer server) {
		return server.getRAMInstalledClusters();
	}

	/**
	 * Initialize from the given WAS serverObject and put into the initial and
	 * maximum heap maps.
	 * 
	 * @param serverObject
	 *            The server object to query
	 * @param svr
	 *            The server instance the values belong to
	 * @param server
	 *            The corresponding WebSphere server object
	 */
	@Override
	protected void readServerObject(ObjectName serverObject,
			ServerInstance svr, WASServer server) {
		Logger logger = server.getLogger();

		try {
			// Needs at least one JavaProcessDef under the server; only the first is read.
			ObjectName[] javaProcessDefObjects = server.getConfigService()
					.queryConfigObjects(server.getSession(), serverObject,
							ConfigServiceHelper.createObjectName(null,
									"JavaProcessDef"), null);
			ObjectName javaProcessDefObject = javaProcessDefObjects[0];
			// The three-argument getAttribute yields jvmEntries as a list of AttributeLists, which
			// the cast below relies on; writeServerObject takes the same attribute as ObjectNames
			// instead.
			List jvmEntryAttributeLists = (List) server
					.getConfigService().getAttribute(server.getSession(),
							javaProcessDefObject, "jvmEntries");

			// Get the attribute values of the first JVM entry of the server
			Iterator j = jvmEntryAttributeLists.iterator();
			// Only the first JVM entry is read; with no entries, neither map gains or changes an
			// entry for svr.
			if (j.hasNext()) {
				AttributeList javaVirtualMachineAttributeList = (AttributeList) j
						.next();

				String initialHeapSize = null;
				String maxHeapSize = null;

				try {
					// The attribute must be an Integer, and it is stored as its decimal string,
					// e.g. 960 becomes "960".
					Integer iValue = (Integer) ConfigServiceHelper
							.getAttributeValue(
									javaVirtualMachineAttributeList,
									INITIAL_HEAP_SIZE_KEY);
					// A missing or unset attribute leaves the value null, and null is still stored,
					// which readValue maps to none.
					if (iValue != null)
						initialHeapSize = iValue.toString();
				} catch (AttributeNotFoundException e) {
					// A missing attribute is logged and skipped, so the other size can still be
					// read.
					e.printStackTrace();
					if (logger != null)
						logger.error(LogMessages
								.getString("error_Exception_WebSphere"), e);
				}

				try {
					Integer iValue = (Integer) ConfigServiceHelper
							.getAttributeValue(
									javaVirtualMachineAttributeList,
									MAX_HEAP_SIZE_KEY);
					if (iValue != null)
						maxHeapSize = iValue.toString();
				} catch (AttributeNotFoundException e) {
					e.printStackTrace();
					if (logger != null)
						logger.error(LogMessages
								.getString("error_Exception_WebSphere"), e);
				}

				// Both puts replace any earlier values for svr, null included.
				serverToInitialHeapMap.put(svr, initialHeapSize);
				serverToMaxHeapMap.put(svr, maxHeapSize);
			}
		} catch (ConfigServiceException e1) {
			// On a configuration or connector failure, the maps keep any earlier values for svr,
			// or gain no entry for it.
			e1.printStackTrace();
			if (logger != null)
				logger.error(LogMessages
						.getString("error_Exception_WebSphere"), e1);
		} catch (ConnectorException e1) {
			e1.printStackTrace();
			if (logger != null)
				logger.error(LogMessages
						.getString("error_Exception_WebSphere"), e1);
		}
	}

	/**
	 * Update the WAS JVM Heap sizes from the given svr into the given serverObject.
	 * 
	 * @param serverObject
	 *            The server object to update
	 * @param svr
	 *            The object holding the new values for the JVM Heap sizes
	 * @param server
	 *            The corresponding WebSphere server object
	 * @return The boolean 'true' if the values were changed and 'false' if no changes
	 * were made
	 */
	@Override
	protected boolean writeServerObject(ObjectName serverObject,
            ServerInstance svr, WASServer server) {
		Logger logger = server.getLogger();
		boolean modified = false;
		try {
			ConfigService service = server.getConfigService();
			Session session = server.getSession();
			// Finds the same first JavaProcessDef and first JVM entry that readServerObject uses.
			ObjectName[] javaProcessDefObjects = service.queryConfigObjects(
					session, serverObject, ConfigServiceHelper
							.createObjectName(null, "JavaProcessDef"), null);
			ObjectName javaProcessDefObject = javaProcessDefObjects[0];
			// Here the entries are ObjectName references, as the cast below requires, so each size
			// can be read and set on the entry itself.
			List jvmEntryAttributeLists = (List) service.getAttribute(session,
					javaProcessDefObject, "jvmEntries", false);

			// The values to write come from the maps, as left by readServerObject,
			// initializePropertiesFromRequest or writeDefaultValue.
			Object newInitialHeapSize = serverToInitialHeapMap.get(svr);
			Object newMaxHeapSize = serverToMaxHeapMap.get(svr);
			
			// Parallel lists of new and old values, used only for the log line.
			List newFormattedAttributes = new ArrayList();
			List oldFormattedAttributes = new ArrayList();
			
			Iterator j = jvmEntryAttributeLists.iterator();
			if (j.hasNext()) {
				ObjectName javaVirtualMachineObject = (ObjectName) j.next();
				// The current size is read fresh from WebSphere for comparison; e.g. a stored
				// "1536" against a current 1536 compares equal as strings, and nothing is written.
				Integer oldIniHeapValue = (Integer) service.getAttribute(
						session, javaVirtualMachineObject, INITIAL_HEAP_SIZE_KEY);

				// Requires a numeric string for svr in both heap maps. A null left by
				// readServerObject leaves that size as it is; an unset size in WebSphere is written.
				if (newInitialHeapSize != null && !newInitialHeapSize.equals(String.valueOf(oldIniHeapValue))) {
					AttributeList attrList = new AttributeList();
					// Each size is set with its own setAttributes call, so if the maximum write
					// fails after the initial one succeeded, the first change stays and true is
					// still returned.
					ConfigServiceHelper.setAttributeValue(attrList,
							INITIAL_HEAP_SIZE_KEY, Integer.valueOf(newInitialHeapSize.toString()));
					service.setAttributes(session,
							javaVirtualMachineObject, attrList);
					modified = true;
					newFormattedAttributes.add(new BasicAttribute(LogMessages.getString(INITIAL_HEAP_SIZE_KEY), newInitialHeapSize.toString()));
					oldFormattedAttributes.add(new BasicAttribute(LogMessages.getString(INITIAL_HEAP_SIZE_KEY), oldIniHeapValue));
				}

				Integer oldMaxHeapValue = (Integer) service.getAttribute(
						session, javaVirtualMachineObject, MAX_HEAP_SIZE_KEY);

				if (newMaxHeapSize != null && !newMaxHeapSize.equals(String.valueOf(oldMaxHeapValue))) {
					AttributeList attrList = new AttributeList();
					ConfigServiceHelper.setAttributeValue(attrList,
							MAX_HEAP_SIZE_KEY, Integer.valueOf(newMaxHeapSize.toString()));
					service.setAttributes(session,
							javaVirtualMachineObject, attrList);
					modified = true;
					newFormattedAttributes.add(new BasicAttribute(LogMessages.getString(MAX_HEAP_SIZE_KEY), newMaxHeapSize.toString()));
					oldFormattedAttributes.add(new BasicAttribute(LogMessages.getString(MAX_HEAP_SIZE_KEY), oldMaxHeapValue));
				}
				
				// One info line per server lists every changed attribute with its new and old
				// values, under a path built from the server name.
				if (modified && logger != null) {
					logger.info(MessageFormat
							.format(
									LogMessages
											.getString("update_WebSphere_entry"),
									MessageFormat
											.format(
													LogMessages
															.getString("jvmSettingsPath"),
													svr.getName()), LogMessages
											.getFormattedAttributes(newFormattedAttributes), LogMessages
											.getFormattedAttributes(oldFormattedAttributes)));	
				}
			}
		} catch (ConfigServiceException e) {
			e.printStackTrace();
			if (logger != null)
				logger.error(LogMessages
						.getString("error_Exception_WebSphere"), e);
		} catch (ConnectorException e) {
			e.printStackTrace();
			if (logger != null)
				logger.error(LogMessages
						.getString("error_Exception_WebSphere"), e);
		}
		// Failures are only logged, and the result is whatever modified held when the failure
		// occurred.
		return modified;
	}

	public void setValues(Map value) {
		if (!isValid()) {
			return;
		}

	}

	/**
	 * Update the WAS JVM Heap sizes
	 * 
	 * @return The boolean 'true' if the values were changed and 'false' if no changes
	 * were made
	 */
	@Override
	public boolean writeValue() {
		if (!isValid()) {
			return false;
		}

		WASServer server = (WASServer) getServer();
		// "modified" decides whether the configuration gets saved
		boolean modified = false;

		// Only servers present in the initial-heap map are written; writeServerObject takes both
		// sizes from the maps for each one.
		for (Iterator i = serverToInitialHeapMap.entrySet().iterator(); i
				.hasNext();) {
			Map.Entry entry = (Map.Entry) i.next();
			ServerInstance svr = (ServerInstance) entry.getKey();

			ObjectName serverObject = svr.getObjectName(server
					.getConfigService(), server.getSession());
			if (writeServerObject(serverObject, svr, server)) {
				modified = true; // We modified at least one value
			}
		}

		// saveSetting runs once after all servers, not once per server.
		saveSetting(server, modified);
		return modified;
	}

	public IStatus getStatus() {
		// Starts at OK; an invalid setting is always reported as OK.
		IStatus status = Status.OK_STATUS;
		if (!isValid()) {
			return status;
		}

		// 960 with the built-in defaults; it is the threshold for the below-default warning.
		int defaultInitialHeap = Integer.parseInt(getDefaultValues().get(
				INITIAL_HEAP_SIZE_KEY).toString());
					
		// Each entry that fails a check replaces status, so the reported message comes from the
		// last failing entry in HashMap iteration order; entries that pass leave status as it is.
		for (Iterator i = serverToInitialHeapMap.entrySet().iterator(); i
				.hasNext();) {
			Map.Entry entry = (Map.Entry) i.next();

			try { 
				// Null entries, left by unreadable attributes, are skipped rather than reported.
				if (entry.getValue() == null)
					continue;
				int value = Integer.parseInt(entry.getValue().toString());
				// Ranges for an initial size: below 0 is an error, 0 to 255 is a warning, 256 to
				// 959 is a below-default warning, and 960 or more passes; e.g. 768, from the 1024
				// tier, gets the below-default warning.
				if (value < 0) {

				    String err = MessageFormat.format(SetupMessages.getString("jvmHeapSetting_minimumHeapSize_tooLow",
							getLocale()), entry
							.getValue(), "256");
					status = new Status(IStatus.ERROR,
							"jvmheapsetting_error_code", err);
				} else if (value < 256) {
	
				    String err = MessageFormat.format(SetupMessages.getString("jvmHeapSetting_minimumHeapSize_tooLow",
							getLocale()), entry
							.getValue(), "256");
					status = new Status(IStatus.WARNING,
							"jvmheapsetting_error_code", err);
				} else if (value < defaultInitialHeap) {
	
				    String err = MessageFormat.format(SetupMessages.getString("jvmHeapSetting_minimumHeapSize_lessThanDefault",
							getLocale()), getDefaultValues().get(INITIAL_HEAP_SIZE_KEY));
					status = new Status(IStatus.WARNING,
							"jvmheapsetting_warning_code", err);
				}
			} catch (NumberFormatException e) {
				// A non-numeric value is an error that names the server and stops the scan at
				// once.
				e.printStackTrace();

				String err = MessageFormat.format(SetupMessages.getString("jvmHeapSetting_notNumeric",
						getLocale()), entry.getKey());
				status = new Status(IStatus.ERROR,
						"jvmheapsetting_error_code", err);
				break;
			}
		}

		// Maximum sizes are checked only when the initial sizes gave no error, with the same 256
		// floor and the default maximum 1280 as the second threshold.
		if (!status.isError()) {
			int defaultMaxHeap = Integer.parseInt(getDefaultValues().get(
					MAX_HEAP_SIZE_KEY).toString());
			for (Iterator i = serverToMaxHeapMap.entrySet().iterator(); i
					.hasNext();) {
				Map.Entry entry = (Map.Entry) i.next();

				try {
					if (entry.getValue() == null)
						continue;
					// e.g. the 1024 tier stores a maximum of 1024, below 1280, so it warns; 2048
					// passes.
					int value = Integer.parseInt(entry.getValue().toString());
					if (value < 0) {

						String err = MessageFormat.format(SetupMessages.getString("jvmHeapSetting_maxHeapSize_tooLow",
								getLocale()), entry.getValue(), "256");
						status = new Status(IStatus.ERROR,
								"jvmheapsetting_error_code", err);
					} else if (value < 256) {

						String err = MessageFormat.format(SetupMessages.getString("jvmHeapSetting_maxHeapSize_tooLow",
								getLocale()), entry.getValue(), "256");
						status = new Status(IStatus.WARNING,
								"jvmheapsetting_error_code", err);
					} else if (value < defaultMaxHeap) {

						String err = MessageFormat.format(SetupMessages.getString("jvmHeapSetting_maxHeapSize_lessThanDefault",
								getLocale()), getDefaultValues().get(MAX_HEAP_SIZE_KEY));
						status = new Status(IStatus.WARNING,
								"jvmheapsetting_warning_code", err);
					}
				} catch (NumberFormatException e) {
					e.printStackTrace();

					String err = MessageFormat.format(SetupMessages.getString("jvmHeapSetting_notNumeric",
							getLocale()), entry.getKey());
					status = new Status(IStatus.ERROR,
							"jvmheapsetting_error_code", err);
					break;
				}

			}
		}

		return status;
	}

	public boolean writeDefaultValue() {
		if (!isValid()) {
			return false;
		}

		// Overwrites every server's sizes in place with "960" and "1280" and then writes them; the
		// tier map keeps its old values.
		for (Iterator i = getServerToInitialHeapMap().entrySet().iterator(); i
				.hasNext();) {
			Map.Entry entry = (Map.Entry) i.next();
			entry.setValue(getDefaultValues().get(INITIAL_HEAP_SIZE_KEY));
		}

		for (Iterator i = getServerToMaxHeapMap().entrySet().iterator(); i
				.hasNext();) {
			Map.Entry entry = (Map.Entry) i.next();
			entry.setValue(getDefaultValues().get(MAX_HEAP_SIZE_KEY));
		}

		// Returns whether any server's configuration changed.
		return writeValue();
	}

	/**
	 * Returns the live map, so changes made by callers feed writeValue directly.
	 */
	public Map getServerToInitialHeapMap() {
		return this.serverToInitialHeapMap;
	}

	public Map getServerToMaxHeapMap() {
		return this.serverToMaxHeapMap;
	}

	/**
	 * Changes the object state for this object only.
	 * This method does not write any WAS configuration information.
	 * @param request Map containing name/values of of update parameter
	 */
	public void initializePropertiesFromRequest(Map request) {
		if (request != null) {

			// Snapshot of the current server and node keys, used to resolve names from the
			// request; readValue must have filled it beforehand.
			List serversAndNodes = Arrays.asList(serverOrNodeToHeapSizeMap
					.keySet().toArray());

			for (Iterator i = request.entrySet().iterator(); i.hasNext();) {

				Map.Entry entry = (Map.Entry) i.next();
				String key = (String) entry.getKey();
				// name=<serverOrNodePath>
				if (key == null || !key.endsWith("_heapSize"))
					continue;

				// There must be at least one parameter value, and only the first is used.
				String[] values = RequestHelper.getParameterValues(entry);
				// e.g. key "node01_heapSize" gives the name "node01".
				String name = key.substring(0, key.lastIndexOf("_heapSize"));

				Object currentParmVal = null;
				Object runtimeParmVal = values[0];
				ServerInstance[] servers = null;
				// The name is tried as a node first, and as a server only if no node matches.
				Node node = Node.getNode(serversAndNodes, name);
				if (node != null) {
					// A tier chosen for a node applies to every server that node lists.
					servers = node.getServers();
					// {nodeObj => value
					currentParmVal = serverOrNodeToHeapSizeMap.get(node);
					if (!Utility.doValuesMatch(currentParmVal, runtimeParmVal)) {
						serverOrNodeToHeapSizeMap.put(node, runtimeParmVal);
					}
				} else {
					ServerInstance server = ServerInstance.getServerInstance(
							serversAndNodes, name);
					servers = new ServerInstance[] { server };
					// {serverObj => value
					currentParmVal = serverOrNodeToHeapSizeMap.get(server);
					if (!Utility.doValuesMatch(currentParmVal, runtimeParmVal)) {
						serverOrNodeToHeapSizeMap.put(server, runtimeParmVal);
					}
				}
				// Modify only if there is a change
				if (!Utility.doValuesMatch(currentParmVal, runtimeParmVal)
						&& servers != null) {
					// This compares against the value read before the put above, so it detects the
					// same change.
					for (int j = 0; j < servers.length; j++) {
						ServerInstance server = servers[j];
						try {
							// Worked example: "2048" sets maximum "2048" and initial "1536" (2048
							// × 0.75); "1024" gives an initial 768; "0" gives 0 for both.
							Integer maxInteger = Integer.valueOf(values[0]);
							Integer initialInteger = new Integer(
									(int) (maxInteger.intValue() * 0.75));
							// Only servers already recorded by readServerObject are updated, which
							// skips node servers outside the RAM cluster.
							if (serverToInitialHeapMap.containsKey(server)) {
								serverToInitialHeapMap.put(server,
										initialInteger.toString());
								serverToMaxHeapMap.put(server, maxInteger
										.toString());
							}
						} catch (NumberFormatException e) {
							// A non-numeric value leaves the heap maps unchanged, although the
							// tier map above has already taken it.
							e.printStackTrace();
						}
					}
				}
			}
		}
	}

	/**
	 * Built once, in the same order as getRecommendedHeapValuesDisplayNames, so index i of one is
	 * labelled by index i of the other.
	 */
	public Object[] getRecommendedHeapValues() {
		if (recommendedHeapValues == null) {
			recommendedHeapValues = new Object[] {
					new Integer(DEFAULT_NONE_HEAP),
					new Integer(DEFAULT_LOW_HEAP),
					new Integer(DEFAULT_MEDIUM_HEAP),
					new Integer(DEFAULT_HIGH_HEAP) };
		}
		return recommendedHeapValues;
	}

	public String[] getRecommendedHeapValuesDisplayNames() {
		// Labels are resolved with the locale of the first call and then cached.
		if (recommendedHeapValuesDisplayNames == null) {
			recommendedHeapValuesDisplayNames = new String[] {
					SetupMessages.getString("label_heap_none_radio", getLocale()), 
					SetupMessages.getString("label_heap_low_radio", getLocale()), 
					SetupMessages.getString("label_heap_medium_radio", getLocale()), 
					SetupMessages.getString("label_heap_high_radio", getLocale())
			};
		}
		return recommendedHeapValuesDisplayNames;
	}

	public Map getServerOrNodeToHeapSizeMap() {
		return serverOrNodeToHeapSizeMap;
	}
	@Override
	public void getServerSummary(IReportProgress out) {
		if (out == null)
			return;

		// Runs the same checks as getStatus and prints the result only when it is not OK.
		IStatus status = getStatus();

		if (status != null && !status.isOK())
			out
					.println(MessageFormat.format(LogMessages
							.getString("performanceStatus"), status
							.toString()));

		// Prints one block per server in the initial-heap map: its name, initial size and maximum
		// size, then a blank line; a null size is passed to the formatter as it is.
		for (Iterator i = getServerToInitialHeapMap().entrySet().iterator(); i
				.hasNext();) {
			Map.Entry entry = (Map.Entry) i.next();
			ServerInstance svr = (ServerInstance) entry.getKey();
			out
					.println(LogMessages.getFormattedAttributes(LogMessages
							.getString("server"), svr.getName()));

			Object initialHeapSize = getServerToInitialHeapMap().get(svr);
			out
					.println(LogMessages.getFormattedAttributes(LogMessages
							.getString(INITIAL_HEAP_SIZE_KEY), initialHeapSize));

			Object maxHeapSize = getServerToMaxHeapMap().get(svr);
			out.println(LogMessages.getFormattedAttributes(LogMessages
					.getString(MAX_HEAP_SIZE_KEY), maxHeapSize));
			out.println();
		}
	}
}
