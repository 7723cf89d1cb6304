/*
 * Reads and writes a service integration bus definition in the WebSphere configuration through
 * admin commands, together with its members, one topic space and the users in its bus connector
 * role. readSIBusFromWASConfig runs showSIBus and, on success, delegates to SIBusMember and
 * TopicSpace and lists connector-role users. writeSIBusToWASConfig first reads the existing bus,
 * creates or modifies it and adds missing connector-role users. It then writes members and the
 * topic space, and saves the session at the end when anything changed and isSave is set. The short
 * overloads take ConfigService, Session and cell object from the configuration's server.
 */
package com.ibm.ram.repository.setup.web.jms;

import com.ibm.ram.repository.setup.web.bundles.LogMessages;
import com.ibm.ram.repository.setup.web.security.Utility;
import com.ibm.ram.repository.setup.web.servlets.IReportProgress;
import com.ibm.websphere.management.Session;
import com.ibm.websphere.management.cmdframework.AdminCommand;
import com.ibm.websphere.management.cmdframework.CommandException;
import com.ibm.websphere.management.cmdframework.CommandMgr;
import com.ibm.websphere.management.cmdframework.CommandNotFoundException;
import com.ibm.websphere.management.cmdframework.CommandResult;
import com.ibm.websphere.management.cmdframework.InvalidParameterNameException;
import com.ibm.websphere.management.cmdframework.InvalidParameterValueException;
import com.ibm.websphere.management.configservice.ConfigService;
import com.ibm.websphere.management.exception.AdminException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.management.ObjectName;
import javax.naming.directory.BasicAttribute;

public class SIBus {
		
	/**
	 * Filled by the read from SIBusMember, and handed to SIBusMember.writeSIBusMembersToWASConfig
	 * by the write.
	 */
	private List busMembers = new ArrayList(1);
	private String interEngineJAASAlias;
	private String name;
	private boolean securityEnabled;
	private TopicSpace topicSpace;
	/**
	 * Entries as returned by listUsersInBusConnectorRole. The write adds each entry the existing
	 * bus lacks and never removes any.
	 */
	private List usersInBusConnectorRole = new ArrayList(1);

	public static SIBus readSIBusFromWASConfig(String busName, String topicSpaceName, JMSOverSIBConfiguration jmsOverSIBConfiguration) {
		return readSIBusFromWASConfig(busName, topicSpaceName, jmsOverSIBConfiguration, jmsOverSIBConfiguration.getConfigService(),
				jmsOverSIBConfiguration.getServer().getSession(), jmsOverSIBConfiguration.getServer().getCellObject());
	}

	public static boolean writeSIBusToWASConfig(SIBus siBus, JMSOverSIBConfiguration jmsOverSIBConfiguration, boolean isSave) {
		return writeSIBusToWASConfig(siBus, jmsOverSIBConfiguration, jmsOverSIBConfiguration.getConfigService(),
				jmsOverSIBConfiguration.getServer().getSession(), jmsOverSIBConfiguration.getServer().getCellObject(), isSave);
	}

	/**
	 * Never returns null. When showSIBus fails or a command throws, the bean comes back with
	 * whatever was set so far, and an unfound bus has a null name, which the write treats as a
	 * reason to create.
	 */
	public static SIBus readSIBusFromWASConfig(String busName, String topicSpaceName, JMSOverSIBConfiguration jmsOverSIBConfiguration, ConfigService configService, Session session, ObjectName cellObject) {
		SIBus siBus = new SIBus();
		
		try {
			CommandMgr cmdMgr  = CommandMgr.getCommandMgr();
			AdminCommand showSIBusCmd = cmdMgr.createCommand("showSIBus");		
			showSIBusCmd.setParameter("bus", busName);
			showSIBusCmd.setConfigSession(session);
			showSIBusCmd.execute();
			CommandResult result = showSIBusCmd.getCommandResult();
			if (result.isSuccessful()) {
				Map propertiesMap = (Map)result.getResult();
				// busName is expected in every successful result. If it is absent, toString throws
				// and the Throwable clause returns a bean without a name.
				siBus.setName(propertiesMap.get("busName").toString());
				
				// secure is checked before busSecurity, matching the write, which sends secure
				// only when the server version is 60. Boolean.valueOf yields true only for the
				// text true in any case, so any other value reads as disabled.
				if (propertiesMap.containsKey("secure")) {
					siBus.setSecurityEnabled(Boolean.valueOf(propertiesMap.get("secure").toString()));
				} else if (propertiesMap.containsKey("busSecurity")) {
					siBus.setSecurityEnabled(Boolean.valueOf(propertiesMap.get("busSecurity").toString()));		
				}
				//Some of these may be missing as they are optional attributes
				if (propertiesMap.containsKey("interEngineAuthAlias"))
					siBus.setInterEngineJAASAlias(propertiesMap.get("interEngineAuthAlias").toString());
				
				// Members, topic space and users are read only for a bus that showSIBus found.
				// These lookups use the passed busName, not the returned one.
				siBus.getBusMembers().addAll(SIBusMember.readSIBusMembersFromWASConfig(busName, jmsOverSIBConfiguration, configService, session, cellObject));
				siBus.setTopicSpace(TopicSpace.readTopicSpaceFromWASConfig(topicSpaceName, busName, jmsOverSIBConfiguration, configService, session, cellObject));
				AdminCommand listUsersCmd = cmdMgr.createCommand("listUsersInBusConnectorRole");
				listUsersCmd.setParameter("bus", busName);
				listUsersCmd.setConfigSession(session);
				listUsersCmd.execute();
				if (listUsersCmd.getCommandResult().isSuccessful()) {
					// The result is treated as an Object array of users. A failed listing leaves
					// the list empty.
					siBus.getUsersInBusConnectorRole().addAll(java.util.Arrays.asList((Object[]) listUsersCmd.getCommandResult().getResult()));
				}
			}
		} catch (InvalidParameterValueException e) {
			e.printStackTrace();
		} catch (InvalidParameterNameException e) {
			e.printStackTrace();
		} catch (CommandNotFoundException e) {
			e.printStackTrace();
		} catch (CommandException e) {
			e.printStackTrace();
		} catch (Throwable e) {
			// there were problems running the command
			e.printStackTrace();
			return siBus;
		} 
		return siBus;
	}	
	
	/**
	 * Returns true when any command or nested write reported success. The bean needs a non-null
	 * name and topic space, since both are dereferenced for the probe read and a null ends in
	 * false.
	 */
	public static boolean writeSIBusToWASConfig(SIBus siBus, JMSOverSIBConfiguration jmsOverSIBConfiguration, ConfigService configService, Session session, ObjectName cellObject, boolean isSave) {
		//Only bus security and the inter-engine alias are compared against the existing bus
		boolean isEdited = false;
		
		try {
			CommandMgr cmdMgr  = CommandMgr.getCommandMgr();
			//lets first probe WAS config to see if it can be found
			SIBus oldSIBus = readSIBusFromWASConfig(siBus.getName(), siBus.getTopicSpace().getName(), jmsOverSIBConfiguration, configService, session, cellObject);
			AdminCommand createOrModifySIBusCmd = null;
			// oldSIBus is never null here because the read always returns a bean. An unfound bus
			// is recognized by its null name failing the equals check.
			if (oldSIBus != null && siBus.getName().equals(oldSIBus.getName())) {
				if ((oldSIBus.isSecurityEnabled() != siBus.isSecurityEnabled()) || (!Utility.doValuesMatch(siBus.getInterEngineJAASAlias(), oldSIBus.getInterEngineJAASAlias())))  {
					createOrModifySIBusCmd = cmdMgr.createCommand("modifySIBus");
				}
			} else {
				//need to create
				createOrModifySIBusCmd = cmdMgr.createCommand("createSIBus");
			}
			
			if (createOrModifySIBusCmd != null) {
				createOrModifySIBusCmd.setParameter("bus", siBus.getName());
				// Example: getVersion() returning 60 sends the flag as secure, and any other value
				// sends busSecurity, the key the read falls back to.
				if (jmsOverSIBConfiguration.getServer().getVersion() == 60) {
					createOrModifySIBusCmd.setParameter("secure", siBus.isSecurityEnabled());
				} else {
					createOrModifySIBusCmd.setParameter("busSecurity", siBus.isSecurityEnabled());
				}
				// Create and modify both receive the bus name, the flag and the alias, even when
				// only one of them differs.
				createOrModifySIBusCmd.setParameter("interEngineAuthAlias", siBus.getInterEngineJAASAlias());
				createOrModifySIBusCmd.setConfigSession(session);
				createOrModifySIBusCmd.execute();
				CommandResult result = createOrModifySIBusCmd.getCommandResult();
				if (result.isSuccessful()) {
					isEdited = true;
				}
			}
			
			// add the users that the connector role lacks
			SIBus oldUsers = oldSIBus != null ? oldSIBus : new SIBus();
			for (java.util.Iterator iterator = siBus.getUsersInBusConnectorRole().iterator(); iterator.hasNext();) {
				Object user = iterator.next();
				// contains relies on the entries' equals, so users already in the role are
				// skipped. Any single successful add marks the bus as edited.
				if (!oldUsers.getUsersInBusConnectorRole().contains(user)) {
					AdminCommand addUserCmd = cmdMgr.createCommand("addUserToBusConnectorRole");
					addUserCmd.setParameter("bus", siBus.getName());
					addUserCmd.setParameter("user", user);
					addUserCmd.setConfigSession(session);
					addUserCmd.execute();
					if (addUserCmd.getCommandResult().isSuccessful()) {
						isEdited = true;
					}
				}
			}

			//write out the bus members
			boolean isMembersModified = SIBusMember.writeSIBusMembersToWASConfig(siBus.getName(), siBus.getBusMembers(), jmsOverSIBConfiguration, configService, session, cellObject, isSave);
			//now the topic space
			boolean isTopicModified = TopicSpace.writeTopicSpaceToWASConfig(siBus.getTopicSpace(), jmsOverSIBConfiguration, configService, session, cellObject, isSave);
			// Members and the topic space are written after the bus command, each with isSave
			// passed on. Both run even when isEdited is already true, because their results are
			// taken before this OR.
			isEdited = isEdited || isMembersModified || isTopicModified;
			
			// A single save of the session follows all the steps above.
			if (isEdited && isSave) {
				configService.save(session, false);
			}
		} catch (InvalidParameterValueException e) {
			e.printStackTrace();
		} catch (InvalidParameterNameException e) {
			e.printStackTrace();
		} catch (CommandNotFoundException e) {
			e.printStackTrace();
		} catch (CommandException e) {
			e.printStackTrace();
		} catch (AdminException e) {
			// there were problems running the commands
			e.printStackTrace();
		} catch (Throwable e) {
			// there were problems running the commands
			e.printStackTrace();		
		}
		return isEdited;
	}
	
	/**
	 * @return the user IDs in the bus connector role
	 */
	public List getUsersInBusConnectorRole() {
		return usersInBusConnectorRole;
	}

	/**
	 * Prints the bus settings, one attribute a line.
	 */
	public void getServerSummary(IReportProgress out) {
		// The topic space shows only its name, or an empty string when none is set, and the user
		// list is passed whole as one attribute value.
		out.println("# SI bus #"); //$NON-NLS-1$
		List attributes = new ArrayList();
		attributes.add(new BasicAttribute(LogMessages.getString("name"), getName())); //$NON-NLS-1$
		attributes.add(new BasicAttribute(LogMessages.getString("busSecurity"), Boolean.valueOf(isSecurityEnabled()))); //$NON-NLS-1$
		attributes.add(new BasicAttribute(LogMessages.getString("interEngineAuthAlias"), getInterEngineJAASAlias())); //$NON-NLS-1$
		attributes.add(new BasicAttribute(LogMessages.getString("usersInBusConnectorRole"), getUsersInBusConnectorRole())); //$NON-NLS-1$
		attributes.add(new BasicAttribute(LogMessages.getString("topicSpace"), getTopicSpace() != null ? getTopicSpace().getName() : "")); //$NON-NLS-1$ //$NON-NLS-2$
		LogMessages.printFormattedAttributes(out, attributes);
		out.println();
	}

	public List getBusMembers() {
		return busMembers;
	}
	
	public void setBusMembers(List busMembers) {
		this.busMembers = busMembers;
	}
	
	public String getInterEngineJAASAlias() {
		return interEngineJAASAlias;
	}
	public void setInterEngineJAASAlias(String interengineJAASAlias) {
		this.interEngineJAASAlias = interengineJAASAlias;
	}
	
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	
	public boolean isSecurityEnabled() {
		return securityEnabled;
	}
	
	public void setSecurityEnabled(boolean securityEnabled) {
		this.securityEnabled = securityEnabled;
	}

	public TopicSpace getTopicSpace() {
		return topicSpace;
	}
	
	public void setTopicSpace(TopicSpace topicSpace) {
		this.topicSpace = topicSpace;
	}
}
