/*
 * Reads and writes one SIB JMS connection factory in a WebSphere configuration session, using
 * admin commands and the ConfigService. The read method lists factories in the scope of the first
 * selected cluster, or else the first selected server and its node. It keeps the first one whose
 * name matches and fills a new instance from its parent's name and the properties that
 * showSIBJMSConnectionFactory returns. The write method re-reads the current state by name, then
 * runs modify only when a compared field differs, or create when no factory of that name was
 * found, and can save the session afterwards. Both methods use the shared JMSOverSIBConfiguration
 * to choose the target, and they print exceptions instead of throwing them.
 */
package com.ibm.ram.repository.setup.web.jms;

import com.ibm.ram.repository.setup.web.ITarget;
import com.ibm.ram.repository.setup.web.Node;
import com.ibm.ram.repository.setup.web.ServerInstance;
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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.management.ObjectName;

/**
 * Class that represents a JMS Connection Factory in the WAS configuration repository.
 */
public class JMSConnectionFactory {

	private String name;

	private String jndiName;

	private String busName;
	
	private String targetType;

	private String connectionProximity;

	private String componentManagedJAASAlias;

	private String provider;

	/**
	 * Config ObjectName of the matched factory. It is set in the same step as name and provider,
	 * so it stays null when no factory of the requested name was found.
	 */
	private ObjectName jmsConnectionFactoryObject;

	/**
	 * Set only by the final Throwable catch of the read method. The write method checks it and
	 * gives up rather than acting on a partial read.
	 */
	private boolean readFailed;
	
	/** the scope of the configuration that contains the JMS connection factory */
	private ITarget scopeTarget;

	/**
	 * Returns null only when neither a cluster nor a server is selected. Otherwise it returns an
	 * instance; a factory that was not found shows up as null getJmsConnectionFactoryObject and
	 * null name, and failures that are not of the caught command types set readFailed.
	 */
	public static JMSConnectionFactory readJMSConnectionFactoryFromWASConfig(String name, JMSOverSIBConfiguration jmsOverSIBConfiguration, ConfigService configService, Session session, ObjectName cellObject) {

		JMSConnectionFactory jmsConnectionFactory = new JMSConnectionFactory();

		try {
			CommandMgr cmdMgr = CommandMgr.getCommandMgr();
			AdminCommand listSIBJMSConnectionFactoriesCmd = cmdMgr.createCommand("listSIBJMSConnectionFactories");
			listSIBJMSConnectionFactoriesCmd.setParameter("type", "all");
			ObjectName targetObject = null;
			// Assume that the JMS Connection Factory will be scoped to the first
			// target in the selected targets
			ITarget target = null;
			// Clusters take precedence: the server list is consulted only when the cluster list is
			// null or empty, and only element 0 of either list is used.
			if (jmsOverSIBConfiguration.getSelectedRAMInstalledClusters() != null && !jmsOverSIBConfiguration.getSelectedRAMInstalledClusters().isEmpty()) {
				target = (ITarget) jmsOverSIBConfiguration.getSelectedRAMInstalledClusters().get(0);
				targetObject = target.getObjectName(configService, session);
			} else if (jmsOverSIBConfiguration.getSelectedRAMInstalledServers() != null && !jmsOverSIBConfiguration.getSelectedRAMInstalledServers().isEmpty()) {
				target = (ServerInstance) jmsOverSIBConfiguration.getSelectedRAMInstalledServers().get(0);
				targetObject = target.getObjectName(configService, session);
			} else {
				// At least one target must be selected
				return null;
			}
			// The scope is recorded before the search, so the write method can create the factory
			// in this same scope even when no match is found.
			jmsConnectionFactory.setScopeTarget(target);
			listSIBJMSConnectionFactoriesCmd.setTargetObject(targetObject);
			listSIBJMSConnectionFactoriesCmd.setConfigSession(session);

			listSIBJMSConnectionFactoriesCmd.execute();
			CommandResult result = listSIBJMSConnectionFactoriesCmd.getCommandResult();
			List factoriesList = new ArrayList();
			// An unsuccessful listing adds nothing, so the search just sees fewer candidates
			// rather than failing.
			if (result.isSuccessful()) {
				ObjectName[] factories = (ObjectName[]) result.getResult();
				factoriesList.addAll(Arrays.asList(factories));
			}
			if (target instanceof ServerInstance) {
				// Also get SIBJMSConnectionFactory objects that are scoped to the nodes (and not servers)
				ServerInstance serverInstance = (ServerInstance) target;
				// The same command object is reused, with only its target changed, so the "type"
				// of "all" still applies. For server s1 on node n1, s1's factories are added first
				// and n1's after, so a server-scoped match wins over a node-scoped one.
				listSIBJMSConnectionFactoriesCmd.setTargetObject(Node.getObjectName(serverInstance.getCellName(), serverInstance.getNodeName(), configService, session));
				listSIBJMSConnectionFactoriesCmd.execute();
				result = listSIBJMSConnectionFactoriesCmd.getCommandResult();
				if (result.isSuccessful()) {
					ObjectName[] factories = (ObjectName[]) result.getResult();
					factoriesList.addAll(Arrays.asList(factories));
				}
			}
			for (int i = 0; i < factoriesList.size(); i++) {
				ObjectName factoryObject = (ObjectName) factoriesList.get(i);
				String thisName = (String) configService.getAttribute(session, factoryObject, "name");
				// The first match ends the loop, so any later duplicates of the name are ignored.
				if (Utility.doValuesMatch(name, thisName)) {
					jmsConnectionFactory.jmsConnectionFactoryObject = factoryObject;
					// The factory's first "parent" relationship is taken as its provider, and that
					// provider's name is stored.
					ObjectName jmsProviderObject = configService.getRelationship(session, jmsConnectionFactory.getJmsConnectionFactoryObject(), "parent")[0];
					String providerName = (String) configService.getAttribute(session, jmsProviderObject, "name");
					jmsConnectionFactory.setProvider(providerName);
					jmsConnectionFactory.setName(thisName);
					break;
				}
			}
			// Properties are fetched only for a matched factory; otherwise the instance keeps null
			// fields apart from the scope target.
			if (jmsConnectionFactory.getJmsConnectionFactoryObject() != null) {
				AdminCommand showSIBJMSConnectionFactoryCmd = cmdMgr.createCommand("showSIBJMSConnectionFactory");
				showSIBJMSConnectionFactoryCmd.setTargetObject(jmsConnectionFactory.getJmsConnectionFactoryObject());
				showSIBJMSConnectionFactoryCmd.setConfigSession(session);
				showSIBJMSConnectionFactoryCmd.execute();
				result = showSIBJMSConnectionFactoryCmd.getCommandResult();
				if (result.isSuccessful()) {
					Map propertiesMap = (Map) result.getResult();
					// Each property is copied only when its key is present, using toString; a
					// missing key leaves that field null, and the write method then compares it as
					// null.
					if (propertiesMap.containsKey("busName")) {
						jmsConnectionFactory.setBusName(propertiesMap.get("busName").toString());
					}
					if (propertiesMap.containsKey("authDataAlias")) {
						jmsConnectionFactory.setComponentManagedJAASAlias(propertiesMap.get("authDataAlias").toString());
					}
					if (propertiesMap.containsKey("jndiName")) {
						jmsConnectionFactory.setJndiName(propertiesMap.get("jndiName").toString());
					}
					if (propertiesMap.containsKey("connectionProximity")) {
						jmsConnectionFactory.setConnectionProximity(propertiesMap.get("connectionProximity").toString());
					}
					if (propertiesMap.containsKey("targetType")) {
						jmsConnectionFactory.setTargetType(propertiesMap.get("targetType").toString());
					}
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
			e.printStackTrace();
			// The command exception types caught above do not reach here, so they leave readFailed
			// false and return whatever was filled in before the failure.
			jmsConnectionFactory.readFailed = true;
		}

		return jmsConnectionFactory;
	}

	/**
	 * Returns true only when a create or modify command ran and reported success. With isSave
	 * false, the change stays unsaved in the session, and a false return can mean no change was
	 * needed or that an error was printed.
	 */
	public static boolean writeJMSConnectionFactoryToWASConfig(JMSConnectionFactory jmsConnectionFactory, JMSOverSIBConfiguration jmsOverSIBConfiguration, ConfigService configService, Session session, ObjectName cellObject, boolean isSave) {

		boolean isEdited = false;
		try {
			CommandMgr cmdMgr = CommandMgr.getCommandMgr();
			// The current state is read again by name instead of being taken from the passed
			// object, so the create-or-modify choice reflects the session as it is now.
			JMSConnectionFactory oldJMSConnectionFactory = readJMSConnectionFactoryFromWASConfig(jmsConnectionFactory.getName(), jmsOverSIBConfiguration, configService, session, cellObject);
			// A null result (no target selected) is not treated as a failure here; it falls
			// through to the create branch.
			if (oldJMSConnectionFactory != null && oldJMSConnectionFactory.readFailed) {
				return false;
			}
			AdminCommand createOrModifySIBJMSConnectionFactoryCmd = null;
			// The old instance's name is set only when a match was found, so this test tells an
			// existing factory apart from a missing one.
			if (oldJMSConnectionFactory != null && jmsConnectionFactory.getName().equals(oldJMSConnectionFactory.getName())) {
				// Five fields are compared and provider is not. If all five match, no command is
				// built, isEdited stays false and nothing is saved.
				if (!Utility.doValuesMatch(jmsConnectionFactory.getJndiName(), oldJMSConnectionFactory.getJndiName()) 
						|| !Utility.doValuesMatch(jmsConnectionFactory.getBusName(), oldJMSConnectionFactory.getBusName())
						|| !Utility.doValuesMatch(jmsConnectionFactory.getComponentManagedJAASAlias(), oldJMSConnectionFactory.getComponentManagedJAASAlias())
						|| !Utility.doValuesMatch(jmsConnectionFactory.getTargetType(), oldJMSConnectionFactory.getTargetType())
						|| !Utility.doValuesMatch(jmsConnectionFactory.getConnectionProximity(), oldJMSConnectionFactory.getConnectionProximity())) {
					createOrModifySIBJMSConnectionFactoryCmd = cmdMgr.createCommand("modifySIBJMSConnectionFactory");
					createOrModifySIBJMSConnectionFactoryCmd.setTargetObject(oldJMSConnectionFactory.getJmsConnectionFactoryObject());
				}
			} else {
				createOrModifySIBJMSConnectionFactoryCmd = cmdMgr.createCommand("createSIBJMSConnectionFactory");
				// The scope comes from the passed object, which the read method sets. If it is
				// null, the same cluster-then-server precedence as the read method picks the
				// target again.
				ITarget target = jmsConnectionFactory.getScopeTarget();
				if (target == null) {
					if (jmsOverSIBConfiguration.getSelectedRAMInstalledClusters() != null 
							&& !jmsOverSIBConfiguration.getSelectedRAMInstalledClusters().isEmpty()) {
						target = (ITarget) jmsOverSIBConfiguration.getSelectedRAMInstalledClusters().get(0);
					} else if (jmsOverSIBConfiguration.getSelectedRAMInstalledServers() != null 
							&& !jmsOverSIBConfiguration.getSelectedRAMInstalledServers().isEmpty()) {
						target = (ITarget) jmsOverSIBConfiguration.getSelectedRAMInstalledServers().get(0);
					}
				}
				// With no target found at all, the create command runs without a target object.
				if (target != null) {
					createOrModifySIBJMSConnectionFactoryCmd.setTargetObject((target.getObjectName(configService, session)));
				}
			}
			if (createOrModifySIBJMSConnectionFactoryCmd != null) {
				// Create and modify get the same six parameters from the passed object, including
				// any null values.
				createOrModifySIBJMSConnectionFactoryCmd.setParameter("busName", jmsConnectionFactory.getBusName());
				createOrModifySIBJMSConnectionFactoryCmd.setParameter("name", jmsConnectionFactory.getName());
				createOrModifySIBJMSConnectionFactoryCmd.setParameter("jndiName", jmsConnectionFactory.getJndiName());
				createOrModifySIBJMSConnectionFactoryCmd.setParameter("authDataAlias", jmsConnectionFactory.getComponentManagedJAASAlias());
				createOrModifySIBJMSConnectionFactoryCmd.setParameter("connectionProximity", jmsConnectionFactory.getConnectionProximity());
				createOrModifySIBJMSConnectionFactoryCmd.setParameter("targetType", jmsConnectionFactory.getTargetType());
				createOrModifySIBJMSConnectionFactoryCmd.setConfigSession(session);
				createOrModifySIBJMSConnectionFactoryCmd.execute();
				CommandResult result = createOrModifySIBJMSConnectionFactoryCmd.getCommandResult();
				if (result.isSuccessful()) {
					isEdited = true;
				}
			}
			// Saving happens only after a successful command and only when the caller asks for it.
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
			e.printStackTrace();
		} catch (Throwable e) {
			e.printStackTrace();
		}

		return isEdited;
	}

	// GETTERS/SETTERS ------------------------------------------------
	public String getBusName() {
		return busName;
	}

	public void setBusName(String busName) {
		this.busName = busName;
	}

	public String getComponentManagedJAASAlias() {
		return componentManagedJAASAlias;
	}

	public void setComponentManagedJAASAlias(String componentManagedJAASAlias) {
		this.componentManagedJAASAlias = componentManagedJAASAlias;
	}

	public String getConnectionProximity() {
		return connectionProximity;
	}

	public void setConnectionProximity(String connectionProximity) {
		this.connectionProximity = connectionProximity;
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

	public String getTargetType() {
		return targetType;
	}

	public void setTargetType(String targetType) {
		this.targetType = targetType;
	}

	public String getProvider() {
		return provider;
	}

	public void setProvider(String provider) {
		this.provider = provider;
	}

	public ObjectName getJmsConnectionFactoryObject() {
		return jmsConnectionFactoryObject;
	}
	
	public ITarget getScopeTarget() {
		return scopeTarget;
	}

	public void setScopeTarget(ITarget scopeTarget) {
		this.scopeTarget = scopeTarget;
	}
	
}
