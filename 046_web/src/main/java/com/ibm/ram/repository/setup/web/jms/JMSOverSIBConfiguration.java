package com.ibm.ram.repository.setup.web.jms;

import com.ibm.ram.repository.setup.web.Cluster;
import com.ibm.ram.repository.setup.web.ServerInstance;
import com.ibm.ram.repository.setup.web.WASServer;
import com.ibm.ram.repository.setup.web.security.IJAASData;
import com.ibm.ram.repository.setup.web.security.JAASData;
import com.ibm.ram.repository.setup.web.security.Utility;
import com.ibm.ram.repository.setup.web.servlets.IReportProgress;
import com.ibm.websphere.management.Session;
import com.ibm.websphere.management.configservice.ConfigService;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 
 * This class is responsible for configuring JMS Resources for IBM RAM.
 * 
 */
public class JMSOverSIBConfiguration {
	
	/**
	 * Success code of the JMS over SI Bus configuration.
	 */
	public static final String JMSOVERSIBCONFIGURATION_CODE_SUCCESS = "jmsOverSIBConfiguration_success"; //$NON-NLS-1$

	/**
	 * Error code of the JMS over SI Bus configuration.
	 */
	public static String JMSOVERSIBCONFIGURATION_CODE_ERROR = "JMSOverSIBConfiguration_error"; //$NON-NLS-1$

	/**
	 * JAAS Alias Name of the App.
	 */
	public static String JAAS_ALIAS_NAME = "RAMApp"; //$NON-NLS-1$
	
	/**
	 * Default SI Bus Name
	 */
	private static String BUS_NAME = "RAMBus"; //$NON-NLS-1$
	
	/**
	 * Default Topic Space Name
	 */
	public static String TOPIC_SPACE_NAME = "RAM_Topic"; //$NON-NLS-1$
	
	/**
	 * JMS Connection Factory Name
	 */
	public static String JMS_CONNECTION_FACTORY_NAME = "RAM Factory"; //$NON-NLS-1$
	
	/**
	 * JNDI name of the JMS Connection Factory JNDI name
	 */
	public static String JMS_CONNECTION_FACTORY_JNDI_NAME ="jms/RAM_Factory"; //$NON-NLS-1$
	
	/**
	 * JMS Topic Name
	 */
	public static String JMS_TOPIC_NAME ="RAM Cache"; //$NON-NLS-1$
	
	/**
	 * JNDI name of the JMS Topic JNDI name
	 */
	public static String JMS_TOPIC_NAME_JNDI_NAME ="jms/RAM_Cache"; //$NON-NLS-1$
	
	
	/**
	 * WAS Server that represents the configuration of the current WAS Server
	 * on which IBM RAM is to be installed.
	 */
	private WASServer server;
	
	/**
	 * JAAS Data that contains the information regarding the user properties to be
	 * used as the alias for running the IBM RAM Application.
	 */
	JAASData jaasData;
	
	/**
	 * SI BUS data that contains the SI Bus information for WAS, JMS and Cell server
	 * instances that are used by IBM RAM.
	 */
	private SIBus siBus;
	
	/**
	 * JMS Connection Factory object that contains the JMS Connection Factory data
	 * for WAS, JMS and Cell server instances the are used in conjuction with IBM RAM. 
	 */
	private JMSConnectionFactory jmsConnectionFactory;
	
	/**
	 * JMS Topic object that contains the JMS Topic data
	 * for WAS, JMS and Cell server instances the are used in conjuction with IBM RAM. 
	 */	
	private JMSTopic jmsTopic;
	
	/**
	 * The RAM installed clusters selected for the SI Bus Membership when Distributed WebSphere Environment is configured.
	 * By Default this list will be empty.
	 * This list shall be initialised with all the clusters on which IBM RAM is installed when the 
	 * getSelectedRAMInstalledClusters() method is called.
	 */
	private List selectedRAMInstalledClusters = new ArrayList(1);

	/**
	 * The RAM installed servers selected for the SI Bus Membership when Distributed WebSphere Environment is configured.
	 * By Default this list will be empty.
	 * This list shall be initialised with all the servers on which IBM RAM is installed when the 
	 * getSelectedRAMInstalledServers() method is called.
	 */	
	private List selectedRAMInstalledServers = new ArrayList(1);

	/**
	 * Constructor to be used for non DMGR type of standalone WAS Servers.
	 * This constructor reads the JAAS Data, SIBus, JMS Connection Factory, and JMS
	 * Topic for the given server.
	 * @param server WAS Server
	 */
	public JMSOverSIBConfiguration(WASServer server) {
		//the required server instance to be used throughout the class
		this.server = server;
		//initialization process
		init();		
	}

	/**
	 * Constructor to be used for managed Deployment Manager Server Instances and upward.
	 * This constructor reads the JAAS Data, SIBus, JMS Connection Factory, and JMS
	 * Topic for the given server.
	 * @param server WAS Server for which the JMS over SI Bus needs to be configured.
	 * @param selectedClusters The clusters to be included in JMS overSI Bus Configuration.
	 */
	public JMSOverSIBConfiguration(WASServer server,List selectedClusters) {
		//the required server instace to be initialised for being used by Managed DMGR instances
		this.server = server;
		//the clusters to be included in the SI Bus Configuration
		if (selectedClusters != null) {
			// Set before init(), whose reads would otherwise fill the empty selection with every
			// cluster on which RAM is installed. A null argument leaves it to that default.
			selectedRAMInstalledClusters.addAll(selectedClusters);
		}
		//initialization process for the objects
		init();
	}

	/**
	 * Initialisation method that reads the JAAS, SIBus, 
	 * JMSTopic, JMSConnectionFactory from the WAS configuration.
	 *
	 */
	private void init() {
		// Relies on the server field being set first, as both constructors do. A null server
		// throws here; the catch below absorbs it and leaves every field null.
		try {
			jmsConnectionFactory = JMSConnectionFactory.readJMSConnectionFactoryFromWASConfig(
					JMS_CONNECTION_FACTORY_JNDI_NAME,this,
					getConfigService(), getSession(),getServer().getCellObject());
			jmsTopic = JMSTopic.readJMSTopicFromWASConfig(
					JMS_TOPIC_NAME_JNDI_NAME,this,
					getConfigService(), getSession(),getServer().getCellObject());
			// The bus name is taken from existing resources so that a rerun finds the bus they
			// already point at. The connection factory wins over the topic, and BUS_NAME is used
			// only when neither names a bus.
			String busName = null;
			busName = BUS_NAME;
			if (jmsConnectionFactory != null 
					&& jmsConnectionFactory.getBusName()!=null) {
				busName = jmsConnectionFactory.getBusName();
			} else if (jmsTopic != null 
					&& jmsTopic.getBusName()!=null) {
				busName = jmsTopic.getBusName();
			}

			// Must come after the factory and topic reads, because busName depends on them.
			siBus = SIBus.readSIBusFromWASConfig(busName,
					TOPIC_SPACE_NAME,this);
			// Stays null when no bus was read; JAAS_ALIAS_NAME is passed alongside it as the
			// default alias name.
			String aliasName = null;
			if (siBus != null) {
				aliasName = siBus.getInterEngineJAASAlias();
			}
			jaasData = JAASData.readJAASFromWASConfig(aliasName,JAAS_ALIAS_NAME,getServer());
		} catch (Exception e) {
			// Failures are only printed. Any field assigned after the failing call stays null, so
			// later methods must cope with null bus, factory, topic or JAAS data.
			e.printStackTrace();
		}
		
	}

	/**
	 * Method that returns the clusters already selected for installing the cluster.
	 * If the already selected list is empty, then, all the already installed RAM clusters
	 * are selected.
	 * After doing this initialization for the first time, the method returns the clusters
	 * from internal data structure.
	 * @return the selectedRAMInstalledClusters the List of clusters 
	 * selected for SI Bus Configuration.
	 */
	public List getSelectedRAMInstalledClusters() {
		// The list is filled only while it is empty. If the server reports no clusters, it stays
		// empty and the lookup is repeated on every call.
		if( selectedRAMInstalledClusters.isEmpty()) {
			//the selected clusters list is empty hence we got toe initialize it with 
			//all the RAM installed clusters on the application server.
			List installedClusters = getServer().getRAMInstalledClusters();
			if (installedClusters != null) {
				selectedRAMInstalledClusters.addAll(installedClusters);
			}
		}
		// The internal list itself is returned, so changes made by a caller alter which clusters
		// setupJMSOverSIBusConfiguration() registers.
		return selectedRAMInstalledClusters;
	}
	
	/**
	 * Method that returns the servers already selected for installing the IBM RAM.
	 * If the already selected list is empty, then, all the already installed RAM servers
	 * are selected.
	 * After doing this initialization for the first time, the method returns the servers
	 * from internal data structure.
	 * @return the selectedRAMInstalledServers the List of servers 
	 * selected for SI Bus Configuration.
	 */
	public List getSelectedRAMInstalledServers() {
		if( selectedRAMInstalledServers.isEmpty()) {
			List installedServers = getServer().getRAMInstalledServers();
			if (installedServers != null) {
				selectedRAMInstalledServers.addAll(installedServers);
			}
		}
		// The internal list itself is returned, so changes made by a caller alter which servers
		// become bus members.
		return selectedRAMInstalledServers;
	}	
	
	
	/**
	 * Gives the Configuration Service for the currently managed Deployment Manager
	 * This configuration is used to configure JMS over SI Bus across all the clusters that
	 * are getting managed by this deployment manager.
	 * @return the config Service
	 */
	public ConfigService getConfigService() {
		// Delegates to the server, so this is usable only while the server is non-null.
		return getServer().getConfigService();
	}
	
	/**
	 * @return the server
	 */
	public WASServer getServer() {
		return server;
	}
	
	/**
	 * This method gives the admin Session for the currently managed Deployment Manager.
	 * This configuration is used to configure JMS over SI Bus across all the clusters that
	 * are getting managed by this deployment manager.
	 * @return the session for the currently managed Deployment manager
	 */
	private Session getSession() {
		return getServer().getSession();
	}
	
	/**
	 * @return the jaasData which represents the JAAS Alias information
	 */
	public IJAASData getJAASData() {
		return jaasData;
	}

	/**
	 * @return the jmsConnectionFactory which represents the JMS Connection factory information
	 */
	public JMSConnectionFactory getJmsConnectionFactory() {
		return jmsConnectionFactory;
	}

	/**
	 * @param jmsConnectionFactory the jmsConnectionFactory to set
	 */
	public void setJmsConnectionFactory(JMSConnectionFactory jmsConnectionFactory) {
		this.jmsConnectionFactory = jmsConnectionFactory;
	}
	
	/**
	 * @return the jmsTopic which represents the JMS Topic information
	 */
	public JMSTopic getJmsTopic() {
		return jmsTopic;
	}

	/**
	 * @param jmsTopic the jmsTopic to set
	 */
	public void setJmsTopic(JMSTopic jmsTopic) {
		this.jmsTopic = jmsTopic;
	}
	
	/**
	 * @return the siBus which represents the SI BUs information
	 */
	public SIBus getSiBus() {
		return siBus;
	}

	/**
	 * @param siBus the siBus to set
	 */
	public void setSiBus(SIBus siBus) {
		this.siBus = siBus;
	}
	
	/**
	 * Writes the SI Bus, JMS Connection Factory and JMS Topic to the WAS configuration.
	 */
	public void setupJMSOverSIBusConfiguration() {
		try {
			// A null bus left by init() throws here; the exception is caught below and nothing is
			// written.
			if (Utility.isEmptyString(getSiBus().getName())) {
				//empty SI BUs name we shall initialise with the default constant value
				getSiBus().setName(BUS_NAME);		
			}
			//set security
			getSiBus().setSecurityEnabled(getServer().getSecurityConfiguration().isSecurityEnabled());
			//Clear if there are any users in bus connection role.
			getSiBus().getUsersInBusConnectorRole().clear();
			//Always add the Application User (RAMApp User) to the bus Connector Role.
			getSiBus().getUsersInBusConnectorRole().add(getJAASData().getUserID());
			//clear any configured bus members
			getSiBus().getBusMembers().clear();
			// Bus members are rebuilt from scratch. Selected clusters take precedence, servers are
			// used only when no cluster is selected, and with neither the bus is written with no
			// members.
			SIBusMember siBusMember;
			if( getSelectedRAMInstalledClusters() != null &&
					!getSelectedRAMInstalledClusters().isEmpty()) {
				//Clusters are selected for SI Bus Membership
				for (Iterator iter = getSelectedRAMInstalledClusters().iterator(); iter.hasNext();) {
					Cluster cluster = (Cluster) iter.next();
					//populate the SI Bus Member data with the cluster instance
					siBusMember = new SIBusMember();
					siBusMember.setCluster(cluster);
					//Set the bus name to be aware of the Bus for which this bus member is setup in JMS.
					siBusMember.setBusName(getSiBus().getName());
					//Bus Member Properties
					siBusMember.setLogSize("10");//$NON-NLS-1$
					siBusMember.setLogDirectoryPath("${USER_INSTALL_ROOT}/filestores/com.ibm.we.sib/rambus/log");//$NON-NLS-1$
					siBusMember.setMinimumPermanentStoreSize("20");//$NON-NLS-1$
					siBusMember.setPermanentStoreDirectoryPath("${USER_INSTALL_ROOT}/filestores/com.ibm.we.sib/rambus/log");//$NON-NLS-1$
					
					//add the populated bus membership to the already configured bus members
					getSiBus().getBusMembers().add(siBusMember);
				}
				
			} else if (getSelectedRAMInstalledServers() != null &&
					!getSelectedRAMInstalledServers().isEmpty()) {
				//Server Instances are selected for SI Bus Membership
				for (Iterator iter = getSelectedRAMInstalledServers().iterator(); iter.hasNext();) {
					ServerInstance serverInstance = (ServerInstance) iter.next();
					//populate the SI Bus Member data with the server instance
					siBusMember = new SIBusMember();
					siBusMember.setServerInstance(serverInstance);
					//Set the bus name to be aware of the Bus for which this bus member is setup in JMS.
					siBusMember.setBusName(getSiBus().getName());
					//Bus Member Properties
					siBusMember.setLogSize("10");//$NON-NLS-1$
					siBusMember.setLogDirectoryPath("${USER_INSTALL_ROOT}/filestores/com.ibm.we.sib/rambus/log");//$NON-NLS-1$
					siBusMember.setMinimumPermanentStoreSize("20");//$NON-NLS-1$
					siBusMember.setPermanentStoreDirectoryPath("${USER_INSTALL_ROOT}/filestores/com.ibm.we.sib/rambus/log");//$NON-NLS-1$
										
					//add the populated bus membership to the already configured bus members
					getSiBus().getBusMembers().add(siBusMember);
				}					
			}
			//set the alias for the SI Bus Profile
			getSiBus().setInterEngineJAASAlias(getJAASData().getAliasName());
			// An existing topic space is reused, but its name is always forced to
			// TOPIC_SPACE_NAME, which the JMS topic then references.
			if (getSiBus().getTopicSpace() == null) {
				getSiBus().setTopicSpace(new TopicSpace());
			}
			getSiBus().getTopicSpace().setName(TOPIC_SPACE_NAME);
			//We need to set the Bus Name. This helps us in Identifying the Bus to which this
			//TopicSpace Belongs to.
			getSiBus().getTopicSpace().setBusName(getSiBus().getName());
			//Since we need to create a TopicSpace we have to specify it as type of TopicSpace
			//in order to differentiate it from BusMember and Bus entries
			getSiBus().getTopicSpace().setType("TopicSpace");//$NON-NLS-1$
			//save the data to WAS configuraiton
			SIBus.writeSIBusToWASConfig(getSiBus(), this, true);			
			// Runs only after the bus has been written, since the factory and topic refer to its
			// name and topic space. If an earlier write threw, the factory and topic are never
			// written, while anything already written stays in the configuration.
			if (Utility.isEmptyString(getJmsConnectionFactory().getName())) {
				//empty JMS Connection Factory so initialise it with the default constant value
				getJmsConnectionFactory().setName(JMS_CONNECTION_FACTORY_NAME);
			}
			//JMS Service Provider
			getJmsConnectionFactory().setBusName(getSiBus().getName());
			//JMS Connection Factory Resource
			//Set JNDI Name for JMS Connection Factory. If there is any existing name in the 
			//JMS Connection factory we shall override it with our standard string
			getJmsConnectionFactory().setJndiName(JMS_CONNECTION_FACTORY_JNDI_NAME);
			// Uses the same JAAS data as the bus inter-engine alias, whose user ID was just placed
			// in the bus connector role.
			getJmsConnectionFactory().setComponentManagedJAASAlias(getJAASData().getAliasName());
			//Connection Factory Resource Properties
			//Connection Factory Resource-> Connection Section
			getJmsConnectionFactory().setTargetType("BusMember");//$NON-NLS-1$
			getJmsConnectionFactory().setConnectionProximity("Bus");//$NON-NLS-1$
			//save JMS Connection Factory to WAS Configuration
			JMSConnectionFactory.writeJMSConnectionFactoryToWASConfig(jmsConnectionFactory, this, getConfigService(), getSession(), getServer().getCellObject(), true);				
			// Only the name falls back to a default; the JNDI name set below always overwrites any
			// existing one.
			if (Utility.isEmptyString(getJmsTopic().getName())) {
				//empty JMS Topic name we need to initialise it with the default value.
				getJmsTopic().setName(JMS_TOPIC_NAME);
			}
			//JMS Topic
			//Set the name of the Topic as the JMS Topic configured Topic Name.
			//JMS Topic Name can be any of the LOCALIZED string values.
			getJmsTopic().setTopicName(getJmsTopic().getName());
			//sET THE Toipc for which this JMS Topic has to be created.
			getJmsTopic().setTopicSpaceName(getSiBus().getTopicSpace().getName());
			//Need to set the bus in which this JMS topic should be created.
			getJmsTopic().setBusName(getSiBus().getName());
			//General Properties
			getJmsTopic().setJndiName(JMS_TOPIC_NAME_JNDI_NAME);
			//write the JMS Topic object to the WAS Administrative configuration
			JMSTopic.writeJMSTopicToWASConfig(getJmsTopic(), this, getConfigService(),
					getSession(), getServer().getCellObject(),true);
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * Prints the summary of the JMS settings.
	 * @param out the progress report to print to
	 */
	public void getServerSummary(IReportProgress out) {
		// A null report prints nothing, and each section is skipped when init() left it null.
		if (out != null) {
			out.println("# JMS settings section #");
			out.println("#########################");
			if (getSiBus() != null) {
				getSiBus().getServerSummary(out);
			}
			if (getJmsConnectionFactory() != null) {
				getJmsConnectionFactory().getServerSummary(out);
			}
			if (getJmsTopic() != null) {
				getJmsTopic().getServerSummary(out);
			}
		}
	}	
	
	
	
}
