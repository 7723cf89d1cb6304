/*
 * Looks up and creates a topic space destination on a service integration bus through WebSphere
 * admin commands, with TopicSpace as a plain record of name, bus and type. The read method checks
 * with showSIBDestination that the destination exists. It sets the type to TopicSpace only if the
 * name is among the bus's TopicSpace destinations. The write method reads first and then, based on
 * that result, either creates the destination, deletes and recreates it when the type differs, or
 * leaves it alone. It saves the config session only after a successful create, and only when
 * asked.
 */
package com.ibm.ram.repository.setup.web.jms;

import com.ibm.ram.repository.setup.web.security.Utility;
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

import javax.management.ObjectName;

public class TopicSpace {

	/**
	 * After a read this holds either "TopicSpace" or null. The write method passes it on as the
	 * destination type.
	 */
	private String type;
	private String name;

	private String busName;

	/**
	 * Never returns null. Name and bus are kept only when showSIBDestination succeeds and the type listing succeeds, so an unset
	 * name means the destination was not found or the lookup failed. Type is set to "TopicSpace"
	 * only when the name appears among the bus's TopicSpace destinations; otherwise it stays null.
	 */
	@SuppressWarnings("unchecked")
	public static TopicSpace readTopicSpaceFromWASConfig(String name, String busName, JMSOverSIBConfiguration jmsOverSIBConfiguration, ConfigService configService, Session session, ObjectName cellObject) {
		TopicSpace topicSpace = new TopicSpace();
		// Set only when the TopicSpace listing succeeds without finding the name. In that case
		// name and bus stay on the result and the type stays null.
		boolean isListed = false;
		try {
			CommandMgr cmdMgr = CommandMgr.getCommandMgr();
			//1. find the topic space name
			AdminCommand showSIBDestinationCmd = cmdMgr.createCommand("showSIBDestination");
			showSIBDestinationCmd.setParameter("name", name);
			showSIBDestinationCmd.setParameter("bus", busName);
			showSIBDestinationCmd.setConfigSession(session);
			showSIBDestinationCmd.execute();
			CommandResult result = showSIBDestinationCmd.getCommandResult();
			if (result.isSuccessful()) {
				topicSpace.setName(name);
				topicSpace.setBusName(busName);
				//2. find the topic space type
				AdminCommand listSIBDestinationsCmd = cmdMgr.createCommand("listSIBDestinations");
				listSIBDestinationsCmd.setParameter("bus", busName);
				listSIBDestinationsCmd.setParameter("type", "TopicSpace");
				listSIBDestinationsCmd.setConfigSession(session);
				listSIBDestinationsCmd.execute();
				result = listSIBDestinationsCmd.getCommandResult();
				if (result.isSuccessful()) {
					ObjectName[] topicSpaceObjects = (ObjectName[])result.getResult();
					for(int i = 0; i < topicSpaceObjects.length; i++) {
						// The identifier attribute is compared to the requested name. The first
						// match returns at once with the type set.
						String thisTopicSpaceName = (String)configService.getAttribute(session, topicSpaceObjects[i], "identifier");
						if(name.equals(thisTopicSpaceName)) {
							topicSpace.setType("TopicSpace");
							return topicSpace;
						}
					}
					isListed = true;
				}
			} else {
				return topicSpace; //could not find topicSpace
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
			e.printStackTrace();
		}
		// Reached after an exception or an unsuccessful listing. Clearing the name makes the write
		// method treat the destination as absent and attempt a create.
		if (!isListed) {
			topicSpace.setName(null);
			topicSpace.setBusName(null);
		}
		return topicSpace;
	}

	public static boolean writeTopicSpaceToWASConfig(TopicSpace topicSpace, JMSOverSIBConfiguration jmsOverSIBConfiguration, ConfigService configService, Session session, ObjectName cellObject, boolean isSave) {
		boolean isEdited = false;
		try {
			CommandMgr cmdMgr = CommandMgr.getCommandMgr();
			TopicSpace oldTopicSpace = readTopicSpaceFromWASConfig(topicSpace.getName(), topicSpace.getBusName(), jmsOverSIBConfiguration, configService, session, cellObject);		
			AdminCommand createOrModifySIBDestinationCmd = null;
			String type = null;
			// The create branch runs when the read cleared the name, that is, when the destination
			// was not found or the lookup failed. A null name on the requested topic space throws
			// a NullPointerException here, which the Throwable handler catches, so false is
			// returned.
			if(oldTopicSpace == null || !topicSpace.getName().equals(oldTopicSpace.getName())) {
				createOrModifySIBDestinationCmd = cmdMgr.createCommand("createSIBDestination");
				type = topicSpace.getType();
			} else if (!Utility.doValuesMatch(topicSpace.getType(), oldTopicSpace.getType())) {
				//If only the type has changed then we have to delete the current oldTopicSpace and recreate it
				AdminCommand deleteSIBDestinationCmd = cmdMgr.createCommand("deleteSIBDestination");
				deleteSIBDestinationCmd.setParameter("bus", topicSpace.getBusName());
				deleteSIBDestinationCmd.setParameter("name", topicSpace.getName());
				deleteSIBDestinationCmd.setConfigSession(session);
				deleteSIBDestinationCmd.execute();
				CommandResult result = deleteSIBDestinationCmd.getCommandResult();
				if (result.isSuccessful()) {
					createOrModifySIBDestinationCmd = cmdMgr.createCommand("createSIBDestination");
					type = topicSpace.getType();
				}
			}
			// The command is still null when the destination exists with a matching type, so
			// nothing changes and false is returned.
			if(createOrModifySIBDestinationCmd != null) {
				createOrModifySIBDestinationCmd.setParameter("bus", topicSpace.getBusName());
				createOrModifySIBDestinationCmd.setParameter("name", topicSpace.getName());
				createOrModifySIBDestinationCmd.setParameter("type", type);
				createOrModifySIBDestinationCmd.setConfigSession(session);
				createOrModifySIBDestinationCmd.execute();
				CommandResult result = createOrModifySIBDestinationCmd.getCommandResult();
				if (result.isSuccessful()) {
					isEdited = true;
				}
			}
			// The session is saved only after a successful create, and only when isSave is set. A
			// delete whose recreate failed stays unsaved in the session.
			if(isEdited && isSave) {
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
			e.printStackTrace();
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return isEdited;
	}

	/**
	 * getter returns the name of the SIBus that this topic space is created on.
	 * 
	 * @return String Null if no value was set
	 */
	public String getBusName() {
		return busName;
	}

	public void setBusName(String busName) {
		this.busName = busName;
	}

	/**
	 * 
	 * @return String Null if no value was set
	 */
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getType() {
		return this.type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
