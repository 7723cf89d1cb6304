/*
 * Reads and writes a service integration bus JMS topic definition in the WebSphere configuration
 * through the admin command framework. readJMSTopicFromWASConfig picks a scope from the first
 * selected cluster or server. It lists the JMS topics there, matches one by name and fills the
 * bean from showSIBJMSTopic. writeJMSTopicToWASConfig calls that read first. It then issues
 * modifySIBJMSTopic when a same-named topic exists with differing values, or createSIBJMSTopic
 * otherwise, and saves the session after a successful command when asked. getServerSummary prints
 * the resulting values.
 */
package com.ibm.ram.repository.setup.web.jms;

import com.ibm.ram.repository.setup.web.ITarget;
import com.ibm.ram.repository.setup.web.Node;
import com.ibm.ram.repository.setup.web.ServerInstance;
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
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.management.ObjectName;
import javax.naming.directory.BasicAttribute;

public class JMSTopic {
	private String name;
	private String jndiName;
	private String topicName;
	private String busName;
	private String topicSpaceName;
	/**
	 * Config ObjectName of the topic matched by readJMSTopicFromWASConfig, and the target of a
	 * later modify. It stays null when no listed topic matched the requested name.
	 */
	private Object jmsTopicObject;
	/**
	 * Cluster or server the read ran against. writeJMSTopicToWASConfig creates a new topic at this
	 * scope and falls back to the current selection only when it is null.
	 */
	private ITarget scopeTarget;
	/**
	 * Set only when the read hits a Throwable that none of the command exception clauses caught.
	 * The write then returns false without creating or modifying anything.
	 */
	private boolean lookupFailed;
	
	/**
	 * Returns null only when the configuration selects no cluster and no server. Otherwise it
	 * returns a bean whose jmsTopicObject and values stay null when no topic of that name is found
	 * or a listing fails.
	 */
	public static JMSTopic readJMSTopicFromWASConfig(String name, JMSOverSIBConfiguration jmsOverSIBConfiguration, ConfigService configService, Session session, ObjectName cellObject) {
		JMSTopic jmsTopic = new JMSTopic();
		
		AdminCommand listSIBJMSTopicsCmd = null;
		try {
			CommandMgr cmdMgr  = CommandMgr.getCommandMgr();
			listSIBJMSTopicsCmd = cmdMgr.createCommand("listSIBJMSTopics");
			ObjectName targetObject = null;
			ITarget target = null;
			
			// Clusters take precedence: with both a cluster and a server selected, only the first
			// cluster is queried.
			if (jmsOverSIBConfiguration.getSelectedRAMInstalledClusters() != null && !jmsOverSIBConfiguration.getSelectedRAMInstalledClusters().isEmpty()) {
				target = (ITarget) jmsOverSIBConfiguration.getSelectedRAMInstalledClusters().get(0);
				targetObject = target.getObjectName(configService, session);
			} else if (jmsOverSIBConfiguration.getSelectedRAMInstalledServers() != null && !jmsOverSIBConfiguration.getSelectedRAMInstalledServers().isEmpty()) {
				target = (ServerInstance) jmsOverSIBConfiguration.getSelectedRAMInstalledServers().get(0);
				targetObject = target.getObjectName(configService, session);
			} else {
				return null;
			}	
			
			// Recorded before any command runs, so a bean returned after a later failure still
			// carries the scope a create should use.
			jmsTopic.setScopeTarget(target);
			listSIBJMSTopicsCmd.setTargetObject(targetObject);
			listSIBJMSTopicsCmd.setConfigSession(session);
			listSIBJMSTopicsCmd.execute();
			CommandResult result = listSIBJMSTopicsCmd.getCommandResult();
			List topicsList = new ArrayList();
			// An unsuccessful listing just leaves the list empty, which later yields a bean with
			// no matched topic.
			if (result.isSuccessful()) {
				ObjectName[] topics = (ObjectName[])result.getResult();
				topicsList.addAll(Arrays.asList(topics));
			}
			
			//For a server instance, also query at the scope of its node
			if (target instanceof ServerInstance) {
				ServerInstance serverInstance = (ServerInstance)target;
				// Reuses the listing command with the node's ObjectName as target, so topics
				// defined at node scope are found too. They are appended after the server-scope
				// ones, which the loop below checks first.
				listSIBJMSTopicsCmd.setTargetObject(Node.getObjectName(serverInstance.getCellName(), serverInstance.getNodeName(), configService, session));
				listSIBJMSTopicsCmd.execute();
				result = listSIBJMSTopicsCmd.getCommandResult();
				if (result.isSuccessful()) {
					ObjectName[] topics = (ObjectName[])result.getResult();
					topicsList.addAll(Arrays.asList(topics));
				}
			}

			// The first topic whose configured name passes Utility.doValuesMatch wins, and later
			// duplicates, such as the same name at node scope, are ignored. The bean's name is
			// taken from the config, not from the argument.
			for (int i = 0; i < topicsList.size(); i++) {
				ObjectName factoryObject = (ObjectName)topicsList.get(i);
				String thisName = (String)configService.getAttribute(session, factoryObject, "name");
				if (Utility.doValuesMatch(name, thisName)) {
					jmsTopic.jmsTopicObject = factoryObject;
					jmsTopic.setName(thisName);
					break;
				}
			}

			// Runs only when a match was found. Values come from showSIBJMSTopic rather than from
			// the config object, and the map's topicSpace key is stored as topicSpaceName.
			if (jmsTopic.getJmsTopicObject() != null) {
				AdminCommand showSIBJMSTopicCmd = cmdMgr.createCommand("showSIBJMSTopic");
				showSIBJMSTopicCmd.setTargetObject(jmsTopic.getJmsTopicObject());
				showSIBJMSTopicCmd.setConfigSession(session);
				showSIBJMSTopicCmd.execute();
				result = showSIBJMSTopicCmd.getCommandResult();
				if (result.isSuccessful()) {
					Map propertiesMap = (Map)result.getResult();
					//Some of these may be missing as they are optional attributes
					if (propertiesMap.containsKey("busName"))
						jmsTopic.setBusName(propertiesMap.get("busName").toString());
					if (propertiesMap.containsKey("jndiName"))
						jmsTopic.setJndiName(propertiesMap.get("jndiName").toString());
					if (propertiesMap.containsKey("topicName"))
						jmsTopic.setTopicName(propertiesMap.get("topicName").toString());
					if (propertiesMap.containsKey("topicSpace"))
						jmsTopic.setTopicSpaceName(propertiesMap.get("topicSpace").toString());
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
			// there were problems running the commands
			e.printStackTrace();		
			jmsTopic.lookupFailed = true;
		} 
		return jmsTopic;
	}
	
	/**
	 * Returns true only when the create or modify command reported success. With isSave set, the
	 * session is also saved. cellObject is only passed on to the read.
	 */
	public static boolean writeJMSTopicToWASConfig(JMSTopic jmsTopic, JMSOverSIBConfiguration jmsOverSIBConfiguration, ConfigService configService, Session session, ObjectName cellObject, boolean isSave) {
		boolean isEdited = false;
		try {
			CommandMgr cmdMgr  = CommandMgr.getCommandMgr();
			//lets first probe WAS config to see if it can be found
			JMSTopic oldJMSTopic = readJMSTopicFromWASConfig(jmsTopic.getName(), jmsOverSIBConfiguration, configService, session, cellObject);
			// A read that threw stops here so a failed lookup is not mistaken for an absent topic,
			// which would otherwise fall through to a create.
			if (oldJMSTopic != null && oldJMSTopic.lookupFailed) {
				return false;
			}
			AdminCommand createOrModifySIBJMSTopicCmd = null;
			// oldJMSTopic's name is null when no topic matched, so the equals check fails and the
			// create branch runs. A null read result, meaning nothing was selected, also ends in
			// create.
			if (oldJMSTopic != null && jmsTopic.getName().equals(oldJMSTopic.getName())) {
				// Example: same name, bus, topic name and topic space, but a changed jndiName in
				// the bean. That single mismatch is enough to build modifySIBJMSTopic, while four
				// matching values leave the command null and nothing is written.
				if (!Utility.doValuesMatch(jmsTopic.getJndiName(), oldJMSTopic.getJndiName()) || !Utility.doValuesMatch(jmsTopic.getBusName(), oldJMSTopic.getBusName()) || !Utility.doValuesMatch(jmsTopic.getTopicName(), oldJMSTopic.getTopicName()) || !Utility.doValuesMatch(jmsTopic.getTopicSpaceName(), oldJMSTopic.getTopicSpaceName())) {
					createOrModifySIBJMSTopicCmd = cmdMgr.createCommand("modifySIBJMSTopic");
					createOrModifySIBJMSTopicCmd.setTargetObject(oldJMSTopic.getJmsTopicObject());
				}
			} else {
				//need to create
				createOrModifySIBJMSTopicCmd = cmdMgr.createCommand("createSIBJMSTopic");
				
				// The scope recorded by the read normally fills this. The fallback below matters
				// only for a bean whose scope was never set.
				ITarget target = jmsTopic.getScopeTarget();
				if (target == null) {
					//Fall back to the first selected cluster, or else the first selected server
					if (jmsOverSIBConfiguration.getSelectedRAMInstalledClusters() != null && !jmsOverSIBConfiguration.getSelectedRAMInstalledClusters().isEmpty()) { 
						target = (ITarget) jmsOverSIBConfiguration.getSelectedRAMInstalledClusters().get(0);
					} else if (jmsOverSIBConfiguration.getSelectedRAMInstalledServers() != null && !jmsOverSIBConfiguration.getSelectedRAMInstalledServers().isEmpty()) {
						target = (ITarget) jmsOverSIBConfiguration.getSelectedRAMInstalledServers().get(0);
					}
				}
				
				// With no target at all, the create still runs, just without a target object.
				if (target != null) {
					createOrModifySIBJMSTopicCmd.setTargetObject(target.getObjectName(configService, session));
				}
			}
			
			// All five values are sent for both create and modify, so a modify rewrites every
			// attribute from the bean, including ones that already matched.
			if (createOrModifySIBJMSTopicCmd != null) {
				createOrModifySIBJMSTopicCmd.setParameter("busName", jmsTopic.getBusName());
				createOrModifySIBJMSTopicCmd.setParameter("name", jmsTopic.getName());
				createOrModifySIBJMSTopicCmd.setParameter("jndiName", jmsTopic.getJndiName());
				createOrModifySIBJMSTopicCmd.setParameter("topicSpace", jmsTopic.getTopicSpaceName());
				createOrModifySIBJMSTopicCmd.setParameter("topicName", jmsTopic.getTopicName());
				createOrModifySIBJMSTopicCmd.setConfigSession(session);
				createOrModifySIBJMSTopicCmd.execute();
				CommandResult result = createOrModifySIBJMSTopicCmd.getCommandResult();
				if (result.isSuccessful()) {
					isEdited = true;
				}
			}
			
			// With isSave false, a successful change stays unsaved in the session for the caller
			// to save.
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
	
	public Object getJmsTopicObject() {
		return jmsTopicObject;
	}

	/**
	 * Prints the topic settings, one attribute a line.
	 */
	public void getServerSummary(IReportProgress out) {
		// Labels are looked up through LogMessages keys, while values come straight from the
		// getters.
		out.println("# JMS topic #"); //$NON-NLS-1$
		List attributes = new ArrayList();
		attributes.add(new BasicAttribute(LogMessages.getString("name"), getName())); //$NON-NLS-1$
		attributes.add(new BasicAttribute(LogMessages.getString("jndiName"), getJndiName())); //$NON-NLS-1$
		attributes.add(new BasicAttribute(LogMessages.getString("bus"), getBusName())); //$NON-NLS-1$
		attributes.add(new BasicAttribute(LogMessages.getString("topicName"), getTopicName())); //$NON-NLS-1$
		attributes.add(new BasicAttribute(LogMessages.getString("topicSpace"), getTopicSpaceName())); //$NON-NLS-1$
		LogMessages.printFormattedAttributes(out, attributes);
		out.println();
	}

	public String getBusName() {
		return busName;
	}
	
	public void setBusName(String busName) {
		this.busName = busName;
	}
	
	public String getJndiName() {
		return jndiName;
	}
	
	public void setJndiName(String jndiName) {
		this.jndiName = jndiName;
	}
	
	public String getName() {
		return name;
	}
	
	public void setName(String name) {
		this.name = name;
	}
	
	public String getTopicName() {
		return topicName;
	}
	
	public void setTopicName(String topicName) {
		this.topicName = topicName;
	}
	
	public String getTopicSpaceName() {
		return topicSpaceName;
	}
	
	public void setTopicSpaceName(String topicSpaceName) {
		this.topicSpaceName = topicSpaceName;
	}

	public ITarget getScopeTarget() {
		return scopeTarget;
	}

	public void setScopeTarget(ITarget scopeTarget) {
		this.scopeTarget = scopeTarget;
	}
}
