/*
 * Holds the in-memory bus, connection factory, topic and JAAS alias settings for one WASServer and
 * writes them to the WebSphere configuration. The constructors load each piece by its fixed name
 * in init, passing this object so the readers can ask it for the selected clusters or servers.
 * setupJMSOverSIBusConfiguration then overwrites the loaded models with fixed values and writes
 * the bus, then the connection factory, then the topic. The factory and topic take their bus name
 * and topic space from the bus model, so the bus has to be set up first.
 */
package com.ibm.ram.repository.setup.web.jms;

import com.ibm.ram.repository.setup.web.Cluster;
import com.ibm.ram.repository.setup.web.ServerInstance;
import com.ibm.ram.repository.setup.web.WASServer;
import com.ibm.ram.repository.setup.web.security.IJAASData;
import com.ibm.ram.repository.setup.web.security.JAASData;
import com.ibm.websphere.management.Session;
import com.ibm.websphere.management.configservice.ConfigService;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Class that represents the full JMS Over SIB confguration settings in WebSphere Application Server.
 */
public class JMSOverSIBConfiguration {

	public static final String JMSOVERSIBCONFIGURATION_CODE_SUCCESS = "jmsOverSIBConfiguration_success";

	public static String JMSOVERSIBCONFIGURATION_CODE_ERROR = "JMSOverSIBConfiguration_error";

	public static String JAAS_ALIAS_NAME = "RAMApp";

	public static String BUS_NAME = "RAMBus";

	public static String TOPIC_SPACE_NAME = "RAM_Topic";

	/**
	 * The same name is used to find an existing factory in init and is set on the model before
	 * writing, so the read and the write look up the same factory.
	 */
	public static String JMS_CONNECTION_FACTORY_NAME = "RAM Factory";

	public static String JMS_CONNECTION_FACTORY_JNDI_NAME = "jms/RAM_Factory";

	public static String JMS_TOPIC_NAME = "RAM Cache";

	public static String JMS_TOPIC_NAME_JNDI_NAME = "jms/RAM_Cache";

	// the server to which this configuration applies
	private WASServer server;

	JAASData jaasData;

	private SIBus siBus;

	private JMSConnectionFactory jmsConnectionFactory;

	private JMSTopic jmsTopic;

	/**
	 * An empty list means "not chosen yet": the getter fills it from the server on first use.
	 */
	private List selectedRAMInstalledClusters = new ArrayList(1);

	private List selectedRAMInstalledServers = new ArrayList(1);

	/**
	 * @param server
	 */
	public JMSOverSIBConfiguration(WASServer server) {
		this.server = server;
		init();
	}

	/**
	 * @param server
	 * @param selectedClusters
	 */
	public JMSOverSIBConfiguration(WASServer server, List selectedClusters) {
		this.server = server;
		if (selectedClusters != null) {
			// The given clusters are copied into this object's own list. A null or empty argument
			// leaves the list to be filled lazily, so all installed clusters are used.
			this.selectedRAMInstalledClusters.addAll(selectedClusters);
		}
		init();
	}

	/**
	 * Requires server to be set already, because every reader takes its config service and session
	 * from it and the factory reader calls back into the selection getters. An exception stops the
	 * sequence and leaves the later fields null.
	 */
	private void init() {
		try {
			jaasData = JAASData.readJAASFromWASConfig(JAAS_ALIAS_NAME, getConfigService(), getSession(), getServer().getCellObject());
			siBus = SIBus.readSIBusFromWASConfig(BUS_NAME, TOPIC_SPACE_NAME, this, getConfigService(), getSession(), getServer().getCellObject());
			jmsConnectionFactory = JMSConnectionFactory.readJMSConnectionFactoryFromWASConfig(JMS_CONNECTION_FACTORY_NAME, this, getConfigService(), getSession(), getServer().getCellObject());
			jmsTopic = JMSTopic.readJMSTopicFromWASConfig(JMS_TOPIC_NAME, this, getConfigService(), getSession(), getServer().getCellObject());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// METHODS ------------------------------------------------

	/**
	 * @return list of clusters that have RAM installed and are selected to be setup
	 */
	public List getSelectedRAMInstalledClusters() {
		// An empty selection cannot persist: it is replaced with all clusters the server reports.
		// If the server reports none, the list stays empty and is queried again on each call.
		if (selectedRAMInstalledClusters.isEmpty()) {
			List installedClusters = getServer().getRAMInstalledClusters();
			if (installedClusters != null) {
				selectedRAMInstalledClusters.addAll(installedClusters);
			}
		}
		return selectedRAMInstalledClusters;
	}

	/**
	 * @return list of servers that have RAM installed and are selected to be setup
	 */
	public List getSelectedRAMInstalledServers() {
		// Same lazy fill as for clusters. Callers check clusters first, so this list matters only
		// when no cluster is selected or installed.
		if (selectedRAMInstalledServers.isEmpty()) {
			List installedServers = getServer().getRAMInstalledServers();
			if (installedServers != null) {
				selectedRAMInstalledServers.addAll(installedServers);
			}
		}
		return selectedRAMInstalledServers;
	}

	public ConfigService getConfigService() {
		return getServer().getConfigService();
	}

	/**
	 * @return the WASServer object that this wizard targets
	 */
	public WASServer getServer() {
		return server;
	}

	private Session getSession() {
		return getServer().getSession();
	}

	public IJAASData getJAASData() {
		return jaasData;
	}

	public JMSConnectionFactory getJmsConnectionFactory() {
		return jmsConnectionFactory;
	}

	public void setJmsConnectionFactory(JMSConnectionFactory jmsConnectionFactory) {
		this.jmsConnectionFactory = jmsConnectionFactory;
	}

	public JMSTopic getJmsTopic() {
		return jmsTopic;
	}

	public void setJmsTopic(JMSTopic jmsTopic) {
		this.jmsTopic = jmsTopic;
	}

	public SIBus getSiBus() {
		return siBus;
	}

	public void setSiBus(SIBus siBus) {
		this.siBus = siBus;
	}

	/**
	 * 
	 * Setup the JMS over SIBus configuration settings
	 */
	public void setupJMSOverSIBusConfiguration() {

		// Any exception is printed and rethrown as a RuntimeException. Writes that finished before
		// the failure are not undone here.
		try {

			// MANIPULATE IN MEMORY OBJECTS ------------------------------------

			// --- WAS SIBUS and SIBUSMEMBERS ------------------------------------
			// Configure the SIBus settings
			getSiBus().setName(BUS_NAME);
			// The bus security setting follows the server's global security setting each time
			// setup runs.
			getSiBus().setSecurityEnabled(getServer().getSecurityConfiguration().isSecurityEnabled());
			// Remove existing members
			if (!getSiBus().getBusMembers().isEmpty()) {
				// Members are rebuilt from scratch, so any members read from the configuration are
				// dropped in memory before the bus is written.
				getSiBus().getBusMembers().clear();
			}
			// Clusters take precedence over servers, the same order the connection factory uses
			// for its scope, so the bus members and the factory scope come from the same kind of
			// target.
			if (getSelectedRAMInstalledClusters() != null && !getSelectedRAMInstalledClusters().isEmpty()) {
				Iterator iter = getSelectedRAMInstalledClusters().iterator();
				while (iter.hasNext()) {
					Cluster cluster = (Cluster) iter.next();
					SIBusMember siBusMember = new SIBusMember();
					siBusMember.setCluster(cluster);
					siBusMember.setBusName(getSiBus().getName());
					// Every member gets the same fixed log size and store size, and the log and
					// permanent store share one directory path.
					siBusMember.setLogSize("10");
					siBusMember.setLogDirectoryPath("${USER_INSTALL_ROOT}/filestores/com.ibm.we.sib/rambus/log");
					siBusMember.setMinimumPermanentStoreSize("20");
					siBusMember.setPermanentStoreDirectoryPath("${USER_INSTALL_ROOT}/filestores/com.ibm.we.sib/rambus/log");
					getSiBus().getBusMembers().add(siBusMember);
				}
			} else if (getSelectedRAMInstalledServers() != null && !getSelectedRAMInstalledServers().isEmpty()) {
				Iterator iter = getSelectedRAMInstalledServers().iterator();
				while (iter.hasNext()) {
					ServerInstance serverInstance = (ServerInstance) iter.next();
					SIBusMember siBusMember = new SIBusMember();
					siBusMember.setServerInstance(serverInstance);
					siBusMember.setBusName(getSiBus().getName());
					siBusMember.setLogSize("10");
					siBusMember.setLogDirectoryPath("${USER_INSTALL_ROOT}/filestores/com.ibm.we.sib/rambus/log");
					siBusMember.setMinimumPermanentStoreSize("20");
					siBusMember.setPermanentStoreDirectoryPath("${USER_INSTALL_ROOT}/filestores/com.ibm.we.sib/rambus/log");
					getSiBus().getBusMembers().add(siBusMember);
				}
			}
			// The inter-engine authentication alias is the alias of the JAAS data read in init.
			getSiBus().setInterEngineJAASAlias(getJAASData().getAliasName());
			// A topic space is created in memory only if none was read for the bus.
			if (getSiBus().getTopicSpace() == null) {
				getSiBus().setTopicSpace(new TopicSpace());
			}
			getSiBus().getTopicSpace().setName(TOPIC_SPACE_NAME);
			getSiBus().getTopicSpace().setBusName(getSiBus().getName());
			getSiBus().getTopicSpace().setType("TopicSpace"); 

			// MANIPULATE WAS CONFIG REPOSITORY ------------------------------------

			// Save the SIBus settings
			SIBus.writeSIBusToWASConfig(getSiBus(), this, getServer().getConfigService(), getServer().getSession(), server.getCellObject(), true);

			// --- WAS JMS Connection Factory ------------------------------------
			getJmsConnectionFactory().setName(JMS_CONNECTION_FACTORY_NAME);
			// The factory takes the bus name from the bus model set above, so the two cannot
			// diverge.
			getJmsConnectionFactory().setBusName(getSiBus().getName());
			getJmsConnectionFactory().setJndiName(JMS_CONNECTION_FACTORY_JNDI_NAME);
			getJmsConnectionFactory().setComponentManagedJAASAlias(getJAASData().getAliasName());
			// Connects through any bus member ("BusMember") with bus-wide proximity ("Bus").
			getJmsConnectionFactory().setTargetType("BusMember");
			getJmsConnectionFactory().setConnectionProximity("Bus");

			// Save the JMS Connection Factory settings
			JMSConnectionFactory.writeJMSConnectionFactoryToWASConfig(jmsConnectionFactory, this, getConfigService(), getSession(), getServer().getCellObject(), true);

			// --- WAS JMS Topic ------------------------------------
			getJmsTopic().setName(JMS_TOPIC_NAME);
			// The topic name is set equal to the JMS topic's name.
			getJmsTopic().setTopicName(getJmsTopic().getName());
			getJmsTopic().setTopicSpaceName(getSiBus().getTopicSpace().getName());
			getJmsTopic().setBusName(getSiBus().getName());
			getJmsTopic().setJndiName(JMS_TOPIC_NAME_JNDI_NAME);

			// The topic is written last, because it refers to the topic space and bus that were
			// written before it.
			JMSTopic.writeJMSTopicToWASConfig(getJmsTopic(), this, getConfigService(), getSession(), getServer().getCellObject(), true);

		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
	}

}
