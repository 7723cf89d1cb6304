/*
 * Reads and writes one service-integration-bus JMS connection factory in the WebSphere
 * configuration through admin commands and the config service. The read method picks a scope from
 * the first selected cluster, or else the first selected server, lists the factories there, takes
 * the first one whose JNDI name matches, and fills in its settings from a show command. The write
 * method first re-reads the current entry by the new JNDI name, then issues a create or a modify
 * command, or neither, and logs old and new values. It saves the session only after a successful
 * command and when asked. The scope target and the config object found by a read are kept on the
 * instance for the later write and summary.
 */
package com.ibm.ram.repository.setup.web.jms;

import com.ibm.ram.repository.setup.web.ITarget;
import com.ibm.ram.repository.setup.web.Node;
import com.ibm.ram.repository.setup.web.ServerInstance;
import com.ibm.ram.repository.setup.web.WASServer;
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

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.management.ObjectName;
import javax.naming.directory.BasicAttribute;

import org.apache.log4j.Logger;

/**
 * Holds one connection factory's settings as plain strings, plus the config object and scope found
 * when it was read. The static read and write methods work against a shared config session.
 */
public class JMSConnectionFactory
  {
    private String                 name                         = null;
    private String                 jndiName                     = null;
    private String                 busName                      = null;
    private String                 targetType                   = null;
    private String                 connectionProximity          = null;
    private String                 componentManagedJAASAlias    = null;
    /**
     * Name of the provider found as the factory's parent in the config tree; only the read sets it
     * here, and the write never sends it.
     */
    private String                 provider                     = null;
    /**
     * Config object of the matched factory; it is set only by the read, and a modify command uses
     * it as its target.
     */
    private ObjectName             jmsConnectionFactoryObject   = null;
    /**
     * Cluster or server scope; the read sets it before any lookup, and the write falls back to the
     * selected lists when it is null.
     */
    private ITarget                scopeTarget                  = null;
    /**
     * Set only when the read hits an exception outside the four admin-command types; the write
     * then stops and returns false.
     */
    private boolean                readFailed                   = false;

    /**
     * Returns null only when no cluster or server is selected. Otherwise it returns an object that
     * always carries the scope, plus the name, JNDI name and provider when a factory matched. It
     * carries the remaining settings only when the show command also succeeded.
     */
    static public JMSConnectionFactory readJMSConnectionFactoryFromWASConfig(String jndiName, JMSOverSIBConfiguration jmsOverSIBConfiguration, ConfigService configService, Session session, ObjectName cellObject)
      {
        JMSConnectionFactory jmsConnectionFactory = new JMSConnectionFactory();
        WASServer wasServer = jmsOverSIBConfiguration.getServer();
        Logger logger = wasServer.getLogger();
        try
          {
            CommandMgr cmdMgr = wasServer.getCommandMgr();
            // The same command object is run once for the chosen scope and, for a server, once
            // more for its node. The "all" type setting carries over to both runs.
            AdminCommand listSIBJMSConnectionFactoriesCmd = cmdMgr.createCommand("listSIBJMSConnectionFactories");
            listSIBJMSConnectionFactoriesCmd.setParameter("type", "all");

            ObjectName targetObject = null;
            ITarget target = null;
            // A selected cluster wins over any server, and only the first entry of either list is
            // used. For example, clusters [C1] with servers [S1] gives scope C1, and S1 is
            // ignored.
            if (jmsOverSIBConfiguration.getSelectedRAMInstalledClusters() != null && !jmsOverSIBConfiguration.getSelectedRAMInstalledClusters().isEmpty())
              {
                target = (ITarget) jmsOverSIBConfiguration.getSelectedRAMInstalledClusters().get(0);
                targetObject = target.getObjectName(configService, session);
              }
            else if (jmsOverSIBConfiguration.getSelectedRAMInstalledServers() != null && !jmsOverSIBConfiguration.getSelectedRAMInstalledServers().isEmpty())
              {
                target = (ServerInstance) jmsOverSIBConfiguration.getSelectedRAMInstalledServers().get(0);
                targetObject = target.getObjectName(configService, session);
              }
            else
              {
                // A null result tells the write method there is no existing entry to compare, so
                // it creates one.
                return null;
              }
            // Set before the commands run, so the scope is kept even when no factory matches or a
            // later call throws.
            jmsConnectionFactory.setScopeTarget(target);
            listSIBJMSConnectionFactoriesCmd.setTargetObject(targetObject);
            listSIBJMSConnectionFactoriesCmd.setConfigSession(session);
            listSIBJMSConnectionFactoriesCmd.execute();
            CommandResult result = listSIBJMSConnectionFactoriesCmd.getCommandResult();
            // Results from every successful listing are collected here in order; a failed listing
            // adds nothing and is not reported.
            List factoriesList = new ArrayList();
            if (result.isSuccessful())
              {
                ObjectName factories[] = (ObjectName[]) result.getResult();
                factoriesList.addAll(Arrays.asList(factories));
              }
            // A server-scoped lookup also searches the server's node. Server-scope results come
            // first in the list, so for server S1 on node N1 a factory at S1 wins over one at N1
            // with the same JNDI name.
            if (target instanceof ServerInstance)
              {
                ServerInstance serverInstance = (ServerInstance) target;
                // Only the target object is changed; the earlier type and session settings are
                // reused for this second run.
                listSIBJMSConnectionFactoriesCmd.setTargetObject(Node.getObjectName(serverInstance.getCellName(), serverInstance.getNodeName(), configService, session));
                listSIBJMSConnectionFactoriesCmd.execute();
                result = listSIBJMSConnectionFactoriesCmd.getCommandResult();
                if (result.isSuccessful())
                  {
                    ObjectName factories[] = (ObjectName[]) result.getResult();
                    factoriesList.addAll(Arrays.asList(factories));
                  }
              }
            // Reads each factory's name and JNDI name from the config service, and stops at the
            // first match.
            for (int i = 0; i < factoriesList.size(); i++)
              {

                ObjectName factoryObject = (ObjectName) factoriesList.get(i);
                String thisName = (String) configService.getAttribute(session, factoryObject, "name");
                String thisJNDIName = (String) configService.getAttribute(session, factoryObject, "jndiName");
                if (Utility.doValuesMatch(jndiName, thisJNDIName))
                  {
                    jmsConnectionFactory.jmsConnectionFactoryObject = factoryObject;
                    // The first "parent" relationship of the factory is taken as its provider, and
                    // the provider's "name" attribute is stored.
                    ObjectName jmsProviderObject = configService.getRelationship(session, jmsConnectionFactory.getJmsConnectionFactoryObject(), "parent")[0];
                    String providerName = (String) configService.getAttribute(session, jmsProviderObject, "name");
                    jmsConnectionFactory.setProvider(providerName);
                    jmsConnectionFactory.setName(thisName);
                    jmsConnectionFactory.setJndiName(thisJNDIName);
                    break;
                  }
              }
            // When nothing matched, this block is skipped and the object returns with the scope
            // set and all other settings null.
            if (jmsConnectionFactory.getJmsConnectionFactoryObject() != null)
              {
                AdminCommand showSIBJMSConnectionFactoryCmd = cmdMgr.createCommand("showSIBJMSConnectionFactory");
                showSIBJMSConnectionFactoryCmd.setTargetObject(jmsConnectionFactory.getJmsConnectionFactoryObject());
                showSIBJMSConnectionFactoryCmd.setConfigSession(session);
                showSIBJMSConnectionFactoryCmd.execute();
                result = showSIBJMSConnectionFactoryCmd.getCommandResult();
                if (result.isSuccessful())
                  {
                    // Each key is copied only if present, so a missing key leaves that field null.
                    // The JNDI name read earlier is replaced by the value from this map when the
                    // map has one.
                    Map propertiesMap = (Map) result.getResult();
                    if (propertiesMap.containsKey("busName"))
                      {
                        jmsConnectionFactory.setBusName(propertiesMap.get("busName").toString());
                      }
                    if (propertiesMap.containsKey("authDataAlias"))
                      {
                        jmsConnectionFactory.setComponentManagedJAASAlias(propertiesMap.get("authDataAlias").toString());
                      }
                    if (propertiesMap.containsKey("jndiName"))
                      {
                        jmsConnectionFactory.setJndiName(propertiesMap.get("jndiName").toString());
                      }
                    if (propertiesMap.containsKey("connectionProximity"))
                      {
                        jmsConnectionFactory.setConnectionProximity(propertiesMap.get("connectionProximity").toString());
                      }
                    if (propertiesMap.containsKey("targetType"))
                      {
                        jmsConnectionFactory.setTargetType(propertiesMap.get("targetType").toString());
                      }
                    // The only return that follows a successful show command; a failed show falls
                    // through to the final return with just the list data filled in.
                    return jmsConnectionFactory;
                  }

              }
          }
        catch (InvalidParameterValueException e)
          {
            // The four admin-command exception types are only printed and logged. They leave
            // readFailed false, so the write method carries on with whatever was read so far.
            e.printStackTrace();
            if (logger != null)
              {
                logger.error(LogMessages.getString("error_Exception_WebSphere"), e);
              }
          }
        catch (InvalidParameterNameException e)
          {
            e.printStackTrace();
            if (logger != null)
              {
                logger.error(LogMessages.getString("error_Exception_WebSphere"), e);
              }
          }
        catch (CommandNotFoundException e)
          {
            e.printStackTrace();
            if (logger != null)
              {
                logger.error(LogMessages.getString("error_Exception_WebSphere"), e);
              }
          }
        catch (CommandException e)
          {
            e.printStackTrace();
            if (logger != null)
              {
                logger.error(LogMessages.getString("error_Exception_WebSphere"), e);
              }
          }
        catch (Throwable e)
          {
            // Any other failure is marked here so the write method does not act on an incomplete
            // read.
            jmsConnectionFactory.readFailed = true;
            e.printStackTrace();
            if (logger != null)
              {
                logger.error(LogMessages.getString("error_Exception_WebSphere"), e);
              }
          }

        // Reached after any caught exception, when no factory matched, or when the show command
        // failed.
        return jmsConnectionFactory;
      }

    /**
     * Returns true only when a create or modify command reported success; isSave decides whether
     * the session is also saved. A null name on the given object throws at the name comparison,
     * and that exception is caught below, so the method returns false.
     */
    public static boolean writeJMSConnectionFactoryToWASConfig(JMSConnectionFactory jmsConnectionFactory, JMSOverSIBConfiguration jmsOverSIBConfiguration, ConfigService configService, Session session, ObjectName cellObject, boolean isSave)
      {
        WASServer wasServer = jmsOverSIBConfiguration.getServer();
        Logger logger = wasServer.getLogger();
        boolean isEdited = false;
        try
          {
            CommandMgr cmdMgr = wasServer.getCommandMgr();
            // The current state is looked up by the new JNDI name, so a factory stored under a
            // different JNDI name is not found here.
            JMSConnectionFactory oldJMSConnectionFactory = readJMSConnectionFactoryFromWASConfig(jmsConnectionFactory.getJndiName(), jmsOverSIBConfiguration, configService, session, cellObject);
            // A read that failed outside the admin-command exceptions stops the write before any
            // command is issued.
            if (oldJMSConnectionFactory != null && oldJMSConnectionFactory.readFailed)
              {
                return false;
              }
            AdminCommand createOrModifySIBJMSConnectionFactoryCmd = null;
            boolean isCreated = false;
            boolean isModified = false;
            List newFormattedAttributes = new ArrayList();
            List oldFormattedAttributes = new ArrayList();
            // A create is chosen when the read returned null or the names differ. When no factory
            // matched, the old name is null and equals gives false, so a create follows. With old
            // name "A" and new name "B" under the same JNDI name, a new factory "B" is created and
            // "A" is left in place.
            if (oldJMSConnectionFactory == null || !jmsConnectionFactory.getName().equals(oldJMSConnectionFactory.getName()))
              {
                createOrModifySIBJMSConnectionFactoryCmd = cmdMgr.createCommand("createSIBJMSConnectionFactory");
                isCreated = true;
                // The new object's own scope is preferred; otherwise the first selected cluster,
                // then the first selected server, is used, as in the read.
                ITarget target = jmsConnectionFactory.getScopeTarget();
                if (target == null)
                  {
                    if (jmsOverSIBConfiguration.getSelectedRAMInstalledClusters() != null && !jmsOverSIBConfiguration.getSelectedRAMInstalledClusters().isEmpty())
                      {
                        target = (ITarget) jmsOverSIBConfiguration.getSelectedRAMInstalledClusters().get(0);
                      }
                    else if (jmsOverSIBConfiguration.getSelectedRAMInstalledServers() != null && !jmsOverSIBConfiguration.getSelectedRAMInstalledServers().isEmpty())
                      {
                        target = (ITarget) jmsOverSIBConfiguration.getSelectedRAMInstalledServers().get(0);
                      }
                  }
                // With no scope at all, the create command runs without a target object.
                if (target != null)
                  {
                    createOrModifySIBJMSConnectionFactoryCmd.setTargetObject(target.getObjectName(configService, session));
                  }
              }
            else
              {
                // Names already match here, so a modify is issued only when one of these five
                // settings differs. When all match, no command is built and the method returns
                // false without saving.
                if (!Utility.doValuesMatch(jmsConnectionFactory.getJndiName(), oldJMSConnectionFactory.getJndiName()) || !Utility.doValuesMatch(jmsConnectionFactory.getBusName(), oldJMSConnectionFactory.getBusName()) ||
                        !Utility.doValuesMatch(jmsConnectionFactory.getComponentManagedJAASAlias(), oldJMSConnectionFactory.getComponentManagedJAASAlias()) ||
                        !Utility.doValuesMatch(jmsConnectionFactory.getTargetType(), oldJMSConnectionFactory.getTargetType()) ||
                        !Utility.doValuesMatch(jmsConnectionFactory.getConnectionProximity(), oldJMSConnectionFactory.getConnectionProximity()))
                  {
                    createOrModifySIBJMSConnectionFactoryCmd = cmdMgr.createCommand("modifySIBJMSConnectionFactory");
                    isModified = true;
                    // The modify is aimed at the config object located by the read.
                    createOrModifySIBJMSConnectionFactoryCmd.setTargetObject(oldJMSConnectionFactory.getJmsConnectionFactoryObject());
                  }
              }
            if (createOrModifySIBJMSConnectionFactoryCmd != null)
              {
                // Every setting is passed on both create and modify. The attribute lists only
                // drive the log: a create records every new value, and a modify records the
                // changed values in pairs.
                createOrModifySIBJMSConnectionFactoryCmd.setParameter("name", jmsConnectionFactory.getName());
                if (isCreated)
                  {
                    newFormattedAttributes.add(new BasicAttribute(LogMessages.getString("name"), jmsConnectionFactory.getName()));
                  }
                else if (isModified && !Utility.doValuesMatch(jmsConnectionFactory.getName(), oldJMSConnectionFactory.getName()))
                  {
                    newFormattedAttributes.add(new BasicAttribute(LogMessages.getString("name"), jmsConnectionFactory.getName()));
                    oldFormattedAttributes.add(new BasicAttribute(LogMessages.getString("name"), oldJMSConnectionFactory.getName()));
                  }
                // Scope is always logged in both lists, with an empty path when there is no scope
                // or no old entry.
                newFormattedAttributes.add(new BasicAttribute(LogMessages.getString("scope"), jmsConnectionFactory.getScopeTarget() != null ? jmsConnectionFactory.getScopeTarget().getPath() : ""));
                oldFormattedAttributes.add(new BasicAttribute(LogMessages.getString("scope"), oldJMSConnectionFactory != null && oldJMSConnectionFactory.getScopeTarget() != null ? oldJMSConnectionFactory.getScopeTarget().getPath() : ""));

                createOrModifySIBJMSConnectionFactoryCmd.setParameter("jndiName", jmsConnectionFactory.getJndiName());
                if (isCreated)
                  {
                    newFormattedAttributes.add(new BasicAttribute(LogMessages.getString("jndiName"), jmsConnectionFactory.getJndiName()));
                  }
                else if (isModified && !Utility.doValuesMatch(jmsConnectionFactory.getJndiName(), oldJMSConnectionFactory.getJndiName()))
                  {
                    newFormattedAttributes.add(new BasicAttribute(LogMessages.getString("jndiName"), jmsConnectionFactory.getJndiName()));
                    oldFormattedAttributes.add(new BasicAttribute(LogMessages.getString("jndiName"), oldJMSConnectionFactory.getJndiName()));
                  }
                createOrModifySIBJMSConnectionFactoryCmd.setParameter("busName", jmsConnectionFactory.getBusName());
                if (isCreated)
                  {
                    newFormattedAttributes.add(new BasicAttribute(LogMessages.getString("bus"), jmsConnectionFactory.getBusName()));
                  }
                else if (isModified && !Utility.doValuesMatch(jmsConnectionFactory.getBusName(), oldJMSConnectionFactory.getBusName()))
                  {
                    newFormattedAttributes.add(new BasicAttribute(LogMessages.getString("bus"), jmsConnectionFactory.getBusName()));
                    oldFormattedAttributes.add(new BasicAttribute(LogMessages.getString("bus"), oldJMSConnectionFactory.getBusName()));
                  }
                createOrModifySIBJMSConnectionFactoryCmd.setParameter("targetType", jmsConnectionFactory.getTargetType());
                if (isCreated)
                  {
                    newFormattedAttributes.add(new BasicAttribute(LogMessages.getString("targetType"), jmsConnectionFactory.getTargetType()));
                  }
                else if (isModified && !Utility.doValuesMatch(jmsConnectionFactory.getTargetType(), oldJMSConnectionFactory.getTargetType()))
                  {
                    newFormattedAttributes.add(new BasicAttribute(LogMessages.getString("targetType"), jmsConnectionFactory.getTargetType()));
                    oldFormattedAttributes.add(new BasicAttribute(LogMessages.getString("targetType"), oldJMSConnectionFactory.getTargetType()));
                  }
                createOrModifySIBJMSConnectionFactoryCmd.setParameter("connectionProximity", jmsConnectionFactory.getConnectionProximity());
                if (isCreated)
                  {
                    newFormattedAttributes.add(new BasicAttribute(LogMessages.getString("connectionProximity"), jmsConnectionFactory.getConnectionProximity()));
                  }
                else if (isModified && !Utility.doValuesMatch(jmsConnectionFactory.getConnectionProximity(), oldJMSConnectionFactory.getConnectionProximity()))
                  {
                    newFormattedAttributes.add(new BasicAttribute(LogMessages.getString("connectionProximity"), jmsConnectionFactory.getConnectionProximity()));
                    oldFormattedAttributes.add(new BasicAttribute(LogMessages.getString("connectionProximity"), oldJMSConnectionFactory.getConnectionProximity()));
                  }
                createOrModifySIBJMSConnectionFactoryCmd.setParameter("authDataAlias", jmsConnectionFactory.getComponentManagedJAASAlias());
                if (isCreated)
                  {
                    newFormattedAttributes.add(new BasicAttribute(LogMessages.getString("authDataAlias"), jmsConnectionFactory.getComponentManagedJAASAlias()));
                  }
                else if (isModified && !Utility.doValuesMatch(jmsConnectionFactory.getComponentManagedJAASAlias(), oldJMSConnectionFactory.getComponentManagedJAASAlias()))
                  {
                    newFormattedAttributes.add(new BasicAttribute(LogMessages.getString("authDataAlias"), jmsConnectionFactory.getComponentManagedJAASAlias()));
                    oldFormattedAttributes.add(new BasicAttribute(LogMessages.getString("authDataAlias"), oldJMSConnectionFactory.getComponentManagedJAASAlias()));
                  }
                // The command runs in the same config session used for the reads, so its change
                // stays in that session until saved.
                createOrModifySIBJMSConnectionFactoryCmd.setConfigSession(session);
                createOrModifySIBJMSConnectionFactoryCmd.execute();
                CommandResult result = createOrModifySIBJMSConnectionFactoryCmd.getCommandResult();
                // A failed command leaves isEdited false, which also skips the save below.
                if (result.isSuccessful())
                  {
                    isEdited = true;
                    if (isCreated)
                      {
                        if (logger != null)
                          {
                            // A create logs only the new values; a modify logs both the new and
                            // the old lists.
                            logger.info(MessageFormat.format(LogMessages.getString("create_WebSphere_entry"), LogMessages.getString("jmsConnectionFactoryPath"), LogMessages.getFormattedAttributes(newFormattedAttributes)));
                          }
                      }
                    else
                      {
                        if (isModified)
                          {
                            if (logger != null)
                              {
                                logger.info(MessageFormat.format(LogMessages.getString("update_WebSphere_entry"), LogMessages.getString("jmsConnectionFactoryPath"), LogMessages.getFormattedAttributes(newFormattedAttributes),
                                        LogMessages.getFormattedAttributes(oldFormattedAttributes)));
                              }
                          }
                      }
                  }
              }
            // Without isSave the change stays in the session unsaved, so a caller batching several
            // writes can save once.
            if (isEdited && isSave)
              {
                // isEdited is already true here, so an exception thrown by this save is logged and
                // the method still returns true.
                configService.save(session, false);
              }
          }
        catch (InvalidParameterValueException e)
          {
            // Each exception type is printed and logged the same way; none is rethrown, and the
            // result is whatever isEdited held when the failure happened.
            e.printStackTrace();
            if (logger != null)
              {
                logger.error(LogMessages.getString("error_Exception_WebSphere"), e);
              }
          }
        catch (InvalidParameterNameException e)
          {
            e.printStackTrace();
            if (logger != null)
              {
                logger.error(LogMessages.getString("error_Exception_WebSphere"), e);
              }
          }
        catch (CommandNotFoundException e)
          {
            e.printStackTrace();
            if (logger != null)
              {
                logger.error(LogMessages.getString("error_Exception_WebSphere"), e);
              }
          }
        catch (CommandException e)
          {
            e.printStackTrace();
            if (logger != null)
              {
                logger.error(LogMessages.getString("error_Exception_WebSphere"), e);
              }
          }
        catch (AdminException e)
          {
            e.printStackTrace();
            if (logger != null)
              {
                logger.error(LogMessages.getString("error_Exception_WebSphere"), e);
              }
          }
        catch (Throwable e)
          {
            e.printStackTrace();
            if (logger != null)
              {
                logger.error(LogMessages.getString("error_Exception_WebSphere"), e);
              }
          }

        // True only after a successful create or modify command, whether or not a save followed.
        return isEdited;
      }

    public String getBusName()
      {
        return busName;
      }

    public void setBusName(String busName)
      {
        this.busName = busName;
      }

    public String getComponentManagedJAASAlias()
      {
        return componentManagedJAASAlias;
      }

    public void setComponentManagedJAASAlias(String componentManagedJAASAlias)
      {
        this.componentManagedJAASAlias = componentManagedJAASAlias;
      }

    public String getConnectionProximity()
      {
        return connectionProximity;
      }

    public void setConnectionProximity(String connectionProximity)
      {
        this.connectionProximity = connectionProximity;
      }

    public String getJndiName()
      {
        return jndiName;
      }

    public void setJndiName(String jndiName)
      {
        this.jndiName = jndiName;
      }

    public String getName()
      {
        return name;
      }

    public void setName(String name)
      {
        this.name = name;
      }

    public String getTargetType()
      {
        return targetType;
      }

    public void setTargetType(String targetType)
      {
        this.targetType = targetType;
      }

    public String getProvider()
      {
        return provider;
      }

    public void setProvider(String provider)
      {
        this.provider = provider;
      }

    /**
     * No setter exists; only the read method assigns this field, directly.
     */
    public ObjectName getJmsConnectionFactoryObject()
      {
        return jmsConnectionFactoryObject;
      }

    public ITarget getScopeTarget()
      {
        return scopeTarget;
      }

    /**
     * The read sets this before querying, and a write that creates a factory uses it as the create
     * command's target.
     */
    public void setScopeTarget(ITarget scopeTarget)
      {
        this.scopeTarget = scopeTarget;
      }

    /**
     * Prints every setting in the order name, scope, JNDI name, bus, target type, proximity and
     * alias. It uses an empty scope path when there is no scope, and does nothing when out is
     * null.
     */
    public void getServerSummary(IReportProgress out)
      {
        if (out != null)
          {
            out.println("# JMS connection factory #");
            List newFormattedAttributes = new ArrayList();
            JMSConnectionFactory jmsConnectionFactory = this;
            newFormattedAttributes.add(new BasicAttribute(LogMessages.getString("name"), jmsConnectionFactory.getName()));
            newFormattedAttributes.add(new BasicAttribute(LogMessages.getString("scope"), jmsConnectionFactory.getScopeTarget() != null ? jmsConnectionFactory.getScopeTarget().getPath() : ""));
            newFormattedAttributes.add(new BasicAttribute(LogMessages.getString("jndiName"), jmsConnectionFactory.getJndiName()));
            newFormattedAttributes.add(new BasicAttribute(LogMessages.getString("bus"), jmsConnectionFactory.getBusName()));
            newFormattedAttributes.add(new BasicAttribute(LogMessages.getString("targetType"), jmsConnectionFactory.getTargetType()));
            newFormattedAttributes.add(new BasicAttribute(LogMessages.getString("connectionProximity"), jmsConnectionFactory.getConnectionProximity()));
            newFormattedAttributes.add(new BasicAttribute(LogMessages.getString("authDataAlias"), jmsConnectionFactory.getComponentManagedJAASAlias()));
            LogMessages.printFormattedAttributes(out, newFormattedAttributes);
            out.println();
          }
      }

  }
