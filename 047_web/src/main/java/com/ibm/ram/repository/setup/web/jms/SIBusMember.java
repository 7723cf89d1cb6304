/*
 * Reads and writes the members of a service integration bus through the WebSphere admin command
 * framework. Each SIBusMember holds one member: either a cluster or a node-and-server pair, plus
 * its file store settings. Reading lists the bus members with listSIBusMembers and matches each
 * one to the clusters or servers held by the JMSOverSIBConfiguration. Writing first reads the
 * current members, then runs addSIBusMember only for requested members that are not yet present.
 * It saves only when asked and only when at least one add succeeded. Both methods work in the
 * caller's config session and report failures only by printing them.
 */
package com.ibm.ram.repository.setup.web.jms;

import com.ibm.ram.repository.setup.web.Cluster;
import com.ibm.ram.repository.setup.web.ServerInstance;
import com.ibm.websphere.management.Session;
import com.ibm.websphere.management.cmdframework.AdminCommand;
import com.ibm.websphere.management.cmdframework.CommandException;
import com.ibm.websphere.management.cmdframework.CommandMgr;
import com.ibm.websphere.management.cmdframework.CommandNotFoundException;
import com.ibm.websphere.management.cmdframework.CommandResult;
import com.ibm.websphere.management.cmdframework.InvalidParameterNameException;
import com.ibm.websphere.management.cmdframework.InvalidParameterValueException;
import com.ibm.websphere.management.cmdframework.commandmetadata.ParameterMetadata;
import com.ibm.websphere.management.configservice.ConfigService;
import com.ibm.websphere.management.exception.AdminException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.management.ObjectName;

public class SIBusMember {

	/**
	 * The read method sets exactly one of serverInstance and cluster. The write method tests
	 * cluster first, so a member with both set is added as a cluster member.
	 */
	private ServerInstance serverInstance;
	private Cluster cluster;
	private String busName;
	private String logDirectoryPath;
	/**
	 * These are held as strings, but the write method parses them with Long.valueOf when the add
	 * command accepts file store settings, so they must then be decimal numbers.
	 */
	private String logSize;
	private String minimumPermanentStoreSize;
	private String permanentStoreDirectoryPath;

	/**
	 * Never returns null. It returns an empty list when listSIBusMembers is not successful. After
	 * any exception it returns the members built before the failure, because every catch block
	 * falls through to the final return.
	 */
	@SuppressWarnings("unchecked")
	public static List readSIBusMembersFromWASConfig(String busName, JMSOverSIBConfiguration jmsOverSIBConfiguration, ConfigService configService, Session session, ObjectName cellObject) {
		List membersList = new ArrayList(1);
		try {
			CommandMgr cmdMgr = CommandMgr.getCommandMgr();
			AdminCommand listSIBusMembersCmd = cmdMgr.createCommand("listSIBusMembers");
			listSIBusMembersCmd.setParameter("bus", busName);
			listSIBusMembersCmd.setConfigSession(session);
			listSIBusMembersCmd.execute();
			CommandResult result = listSIBusMembersCmd.getCommandResult();
			if (result.isSuccessful()) {
				ObjectName[] members = (ObjectName[])result.getResult();
				for(int i = 0; i < members.length; i++) {
					SIBusMember siBusMember = new SIBusMember();
					siBusMember.setBusName(busName);
					// A member whose config object has no cluster attribute is treated as a server
					// member and found by its node and server attributes.
					Object clusterName = configService.getAttribute(session, members[i], "cluster", false);
					if(clusterName == null) {
						Object serverName = configService.getAttribute(session, members[i], "server", false);
						Object nodeName = configService.getAttribute(session, members[i], "node", false);
						// A null node or server attribute throws a NullPointerException here. The
						// Throwable handler catches it and ends the loop with a partial list.
						ServerInstance serverInstance = ServerInstance.getServerInstanceFromName(jmsOverSIBConfiguration.getServer().getServers(), nodeName.toString(), serverName.toString());
						siBusMember.setServerInstance(serverInstance);
						AdminCommand showSIBusMemberCmd = cmdMgr.createCommand("showSIBusMember");
						showSIBusMemberCmd.setParameter("bus", busName);
						showSIBusMemberCmd.setParameter("node", serverInstance.getNodeName());
						showSIBusMemberCmd.setParameter("server", serverInstance.getName());
						showSIBusMemberCmd.setConfigSession(session);
						showSIBusMemberCmd.execute();
						// Reusing result is harmless because the members array was already taken
						// from the listing result.
						result = showSIBusMemberCmd.getCommandResult();
						if (result.isSuccessful()) {
							result.getResult();
						}
					} else {
						Cluster cluster = Cluster.getClusterFromName(jmsOverSIBConfiguration.getServer().getClusters(), clusterName.toString());
						siBusMember.setCluster(cluster);
						AdminCommand showSIBusMemberCmd = cmdMgr.createCommand("showSIBusMember");
						showSIBusMemberCmd.setParameter("bus", busName);
						showSIBusMemberCmd.setParameter("cluster", cluster.getName());
						showSIBusMemberCmd.setConfigSession(session);
						showSIBusMemberCmd.execute();
						result = showSIBusMemberCmd.getCommandResult();
						if (result.isSuccessful()) {
							result.getResult();
						}
					}
					// Every listed member is added to the list, whether or not its showSIBusMember
					// call succeeded.
					membersList.add(siBusMember);
				}
				return membersList;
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
		return membersList;
	}

	/**
	 * Returns true when at least one addSIBusMember call succeeded. Members already on the bus are
	 * skipped, so running it again with the same list adds nothing and returns false. An exception
	 * stops the loop, so later members are not added, and the save is skipped. The method can
	 * therefore return true while the adds are still unsaved in the session.
	 */
	public static boolean writeSIBusMembersToWASConfig(String busName, List membersList, JMSOverSIBConfiguration jmsOverSIBConfiguration, ConfigService configService, Session session, ObjectName cellObject, boolean isSave) {
		boolean isEdited = false;
		try {
			CommandMgr cmdMgr = CommandMgr.getCommandMgr();
			// An empty old list, as after a failed listing, makes every requested member count as
			// new.
			List oldMemberList = SIBusMember.readSIBusMembersFromWASConfig(busName, jmsOverSIBConfiguration, configService, session, cellObject);
			Iterator iter = membersList.iterator();
			while(iter.hasNext()) {
				SIBusMember siBusMember = (SIBusMember)iter.next();
				boolean found = false;
				Iterator iterator = oldMemberList.iterator();
				while (iterator.hasNext()) {
					SIBusMember oldSIBusMember = (SIBusMember)iterator.next();
					// Cluster members match on the cluster name alone.
					if (oldSIBusMember.getCluster() != null && siBusMember.getCluster() != null && oldSIBusMember.getCluster().getName().equals(siBusMember.getCluster().getName())) {
						found = true;
						break;
					}
					// Server members match on node and server name, so a server with the same name
					// on another node is not counted as present. A cluster member never matches a
					// server member.
					if (oldSIBusMember.getServerInstance() != null && siBusMember.getServerInstance() != null && oldSIBusMember.getServerInstance().getName().equals(siBusMember.getServerInstance().getName())
							&& oldSIBusMember.getServerInstance().getNodeName().equals(siBusMember.getServerInstance().getNodeName())) {
						found = true;
						break;
					}
				}
				if(!found) {					
					AdminCommand addSIBusMemberCmd = cmdMgr.createCommand("addSIBusMember");
					addSIBusMemberCmd.setParameter("bus", busName);
					// A member with neither a cluster nor a server gets only the bus parameter.
					if(siBusMember.getCluster() != null) {
						addSIBusMemberCmd.setParameter("cluster", siBusMember.getCluster().getName());
					} else if (siBusMember.getServerInstance() != null) {
						addSIBusMemberCmd.setParameter("server", siBusMember.getServerInstance().getName());
						addSIBusMemberCmd.setParameter("node", siBusMember.getServerInstance().getNodeName());
					}
					// Determine if this command supports fileStore
					boolean isFileStoreSupported = false;
					// Missing command metadata or a missing parameter list counts as no fileStore
					// support, so no file store parameters are set.
					if (addSIBusMemberCmd.getCommandMetadata() != null && addSIBusMemberCmd.getCommandMetadata().getParameters() != null) {
						for (Iterator paramIterator = addSIBusMemberCmd.getCommandMetadata().getParameters().iterator(); paramIterator.hasNext();) {
							ParameterMetadata parameter = (ParameterMetadata)paramIterator.next();
							if ("fileStore".equals(parameter.getName())) {
								isFileStoreSupported = true;
								break;
							}
						}
					}
					// If supported, add the fileStore settings
					if (isFileStoreSupported) {
						addSIBusMemberCmd.setParameter("fileStore", "");
						addSIBusMemberCmd.setParameter("logDirectory", siBusMember.getLogDirectoryPath());
						// The size strings are parsed with Long.valueOf, so "200" becomes 200L. A
						// null or non-numeric value throws NumberFormatException, which the
						// Throwable handler catches, ending the whole write.
						addSIBusMemberCmd.setParameter("minPermanentStoreSize", Long.valueOf(siBusMember.getMinimumPermanentStoreSize()));
						addSIBusMemberCmd.setParameter("minTemporaryStoreSize", Long.valueOf(siBusMember.getMinimumPermanentStoreSize()));
						addSIBusMemberCmd.setParameter("permanentStoreDirectory", siBusMember.getPermanentStoreDirectoryPath());
						addSIBusMemberCmd.setParameter("temporaryStoreDirectory", siBusMember.getPermanentStoreDirectoryPath());
						addSIBusMemberCmd.setParameter("logSize", Long.valueOf(siBusMember.getLogSize()));
					} else {
						System.out.println("no fileStore");
					}
					addSIBusMemberCmd.setConfigSession(session);
					addSIBusMemberCmd.execute();
					CommandResult result = addSIBusMemberCmd.getCommandResult();
					// A failed add is printed, and the loop goes on to the next member.
					if (result.isSuccessful()) {
						isEdited = true;
					} else {
						System.out.println(result.getException());
						System.out.println(result.getResult());
						System.out.println(result.getMessages());
						System.out.println("could not add si bus member");
					}
				}
			}
			// Nothing is saved when no add succeeded or when isSave is false, so the caller must
			// save in that case.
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

	public String getLogDirectoryPath() {
		return logDirectoryPath;
	}

	public void setLogDirectoryPath(String logDirectoryPath) {
		this.logDirectoryPath = logDirectoryPath;
	}

	public String getLogSize() {
		return logSize;
	}

	public void setLogSize(String logSize) {
		this.logSize = logSize;
	}

	public String getMinimumPermanentStoreSize() {
		return minimumPermanentStoreSize;
	}

	public void setMinimumPermanentStoreSize(String minimumPermanentStoreSize) {
		this.minimumPermanentStoreSize = minimumPermanentStoreSize;
	}

	public String getPermanentStoreDirectoryPath() {
		return permanentStoreDirectoryPath;
	}

	public void setPermanentStoreDirectoryPath(String permanentStoreDirectoryPath) {
		this.permanentStoreDirectoryPath = permanentStoreDirectoryPath;
	}

	public Cluster getCluster() {
		return cluster;
	}

	public void setCluster(Cluster cluster) {
		this.cluster = cluster;
	}

	public ServerInstance getServerInstance() {
		return serverInstance;
	}

	public void setServerInstance(ServerInstance serverInstance) {
		this.serverInstance = serverInstance;
	}

	public String getBusName() {
		return busName;
	}

	public void setBusName(String busName) {
		this.busName = busName;
	}
}
