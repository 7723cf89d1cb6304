/*
 * Reads the local WebSphere server's identity through the AdminService MBean: its server, node and
 * cell names, its product version and, on one version, whether an interim fix is applied. It then
 * uses the ConfigService to decide whether the server is one of several cluster members and to
 * check the classloader modes of two web modules. getServerName is the one loader that fills the
 * name, version and fix fields, and the other getters call it lazily while their field is still
 * null. Every result is cached in an instance field with no synchronization. The constructor
 * throws when there is no admin service.
 */
package com.ibm.ram.was;

import com.ibm.ram.cache.UniqueIDGenerator;
import com.ibm.websphere.management.AdminService;
import com.ibm.websphere.management.AdminServiceFactory;
import com.ibm.websphere.management.Session;
import com.ibm.websphere.management.configservice.ConfigService;
import com.ibm.websphere.management.configservice.ConfigServiceFactory;
import com.ibm.websphere.management.configservice.ConfigServiceHelper;
import com.ibm.websphere.management.exception.AdminException;
import com.ibm.websphere.management.exception.ConfigServiceException;
import com.ibm.websphere.management.exception.ConnectorException;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import javax.management.AttributeList;
import javax.management.AttributeNotFoundException;
import javax.management.InstanceNotFoundException;
import javax.management.MBeanException;
import javax.management.ObjectName;
import javax.management.ReflectionException;
import javax.servlet.ServletContext;
import javax.xml.parsers.FactoryConfigurationError;

import org.apache.log4j.Logger;

/**
 * 
 * <p>
 * Provides access to Websphere properties.  If this class cannot be loaded then loading in a manner that requires the classname
 * will fail and assumed websphere properties are not available.
 * </p>
 * <p>
 * <b>Note:</b> This class is <b>NOT</b> imported anywhere else in the RAM code.  Loading is done by using the string name of this class so 
 * that when Websphere is not being used, then this class and others from Websphere can not be loaded and RAM can execute in non-websphere environments.
 * </p>
 * <p>
 * <b>Note:</b> This class is instantiated in a static building of the {@link ServerAccess} and the instance is already held.
 * </p>
 */
public class WebsphereAccessInstance extends ServerAccess {

	/**
	 * Null means not yet decided. Once isNetworkEnvironment sets it, including to false after an
	 * error, it is returned without asking again.
	 */
	private Boolean networkEnvironment;
	private String cellName;
	private String nodeName;
	private String serverName;
	// Format is cell/node/serverName
	// or unknown/<uniqueID> if can't determine the names.
	private String fullServerName;
	/**
	 * A non-null value also shows that getServerName has run, which is the test isIFPK60523Applied
	 * uses.
	 */
	private String serverVersion;
	/**
	 * Stays null unless the version read is 6.1.0.15.
	 */
	private Boolean ptfPK60523Applied;
	

	/* (non-Javadoc)
	 * @see com.ibm.ram.was.ServerAccess#isNetworkEnvironment()
	 */
	@Override
	public boolean isNetworkEnvironment() {
		 // Returns the cached answer, so an earlier failure that was recorded as false is never
		 // retried.
		 if (networkEnvironment != null) {
			 return networkEnvironment;
		 }
		// getServerName also fills cellName and nodeName, which the resolve calls below need.
		if (serverName == null) {
			getServerName();
		}
		// The identity test works because getServerName assigns the UNKNOWN constant itself before
		// reading the name. The test is true only when that placeholder was replaced by the name
		// the MBean returned.
		if (serverName != UNKNOWN) {// <<< identity.
			ConfigService configService = ConfigServiceFactory.getConfigService();
			if (configService == null) {
				try {
					// Builds a config service when none exists yet. If that fails, configService
					// stays null, the block below is skipped and the null check at the end sets
					// false.
					configService = ConfigServiceFactory.createConfigService(true, new Properties());
				} catch (AdminException e) {
					getLog().error("Error creating config service.", e);
				}
			}
			if (configService != null) {
				Session session = new Session();
				try {
					/*
					 *  Use the config service to determine if the server is clustered.
					 */
					ObjectName[] cellObjs = configService.resolve(session, "Cell=" + cellName);
					// An empty resolve throws a RuntimeException that the catch below logs.
					// networkEnvironment is left null and becomes false at the end.
					if (cellObjs.length == 0) {
						throw new RuntimeException("Can't find the cell "+cellName);
					}
					ObjectName[] serverObjs = configService.resolve(session, cellObjs[0], "Node="+nodeName+":Server="+serverName);
					if (serverObjs.length == 0) {
						throw new RuntimeException("Can't find the server "+cellName+'/'+fullServerName);
					}
					String clusterName = (String)configService.getAttribute(session, serverObjs[0], "clusterName");
					// A server that names no cluster stands alone, so it is not networked.
					if (clusterName == null || clusterName.length() == 0) {
						getLog().info("Rational Asset Manager is not running in a cluster");
					 	return networkEnvironment = false;						
					}
					
					ObjectName[] clusterObjs = configService.resolve(session, cellObjs[0], "ServerCluster="+clusterName);
					if (clusterObjs.length == 0) {
						throw new RuntimeException("Can't find the cluster "+cellName+'/'+clusterName);
					}

					// Networked only when the cluster lists more than one member. A single member,
					// or a members value that is not a List, gives false.
					Object members = configService.getAttribute(session, clusterObjs[0], "members");
					if (members instanceof List) {
						@SuppressWarnings("unchecked")
						List<AttributeList> membersList = (List<AttributeList>)members;
						if (membersList.size() > 1) {
							getLog().info("Information: Rational Asset Manager is running in a cluster");
							return networkEnvironment = true;
						}
					}
					getLog().info("Rational Asset Manager is running in a cluster with only one server");
					return networkEnvironment = false;
					
				} catch (ConfigServiceException e) {
					getLog().error("Error determining cluster information.", e);
				} catch (ConnectorException e) {
					getLog().error("Error determining cluster information.", e);
				} catch (RuntimeException e) {
					getLog().error("Error determining cluster information.", e);
				} finally {
					// Runs on every path, including the early returns, so the session is always
					// discarded.
					try{configService.discard(session);}
					catch(ConfigServiceException e){getLog().warn("Close session error determining if cluster.", e);}
					catch(ConnectorException e){getLog().warn("Close session error determining if cluster.", e);}
				}
			}
		} else {
			getLog().error("Can't determine if this server is networked or not. Server name could not be determined.");
			networkEnvironment = false;
		}
		// Reached after a caught exception, or when no config service could be had.
		if (networkEnvironment == null) {// <<< reset if error.
			getLog().error("Can't determine if this server is networked or not.");
			networkEnvironment = false;
		}
		return networkEnvironment;
	}

	private Logger getLog() {
		return Logger.getLogger(WebsphereAccessInstance.class);
	}

	/* (non-Javadoc)
	 * @see com.ibm.ram.was.ServerAccess#isWebsphereRunning()
	 */
	@Override
	public boolean isWebsphereRunning() {
		return true;
	}

	/**
	 * The six product IDs are read by reflection from WASDirectory constants, so the class still
	 * loads without that class. Any field that is missing or unreadable stays null and is filled
	 * with a literal default below. getServerName queries the IDs in this order.
	 */
	private static final String[] WAS_PRODUCT_IDS = new String[6];
	static {
		Class<?> wasDirectory;
		try {
			wasDirectory = Class.forName("com.ibm.websphere.product.WASDirectory");
			try {
				Field field = wasDirectory.getField("ID_BASE");
				WAS_PRODUCT_IDS[0] = (String)field.get(null);
			} catch (SecurityException e) {
			} catch (NoSuchFieldException e) {
			} catch (IllegalArgumentException e) {
			} catch (IllegalAccessException e) {
			}
			try {
				Field field = wasDirectory.getField("ID_ND");
				WAS_PRODUCT_IDS[1] = (String)field.get(null);
			} catch (SecurityException e) {
			} catch (NoSuchFieldException e) {
			} catch (IllegalArgumentException e) {
			} catch (IllegalAccessException e) {
			}
			try {
				Field field = wasDirectory.getField("ID_EMBEDDED_EXPRESS");
				WAS_PRODUCT_IDS[2] = (String)field.get(null);
			} catch (SecurityException e) {
			} catch (NoSuchFieldException e) {
			} catch (IllegalArgumentException e) {
			} catch (IllegalAccessException e) {
			}
			try {
				Field field = wasDirectory.getField("ID_EXPRESS");
				WAS_PRODUCT_IDS[3] = (String)field.get(null);
			} catch (SecurityException e) {
			} catch (NoSuchFieldException e) {
			} catch (IllegalArgumentException e) {
			} catch (IllegalAccessException e) {
			}
			try {
				Field field = wasDirectory.getField("ID_XD");
				WAS_PRODUCT_IDS[4] = (String)field.get(null);
			} catch (SecurityException e) {
			} catch (NoSuchFieldException e) {
			} catch (IllegalArgumentException e) {
			} catch (IllegalAccessException e) {
			}
			try {
				Field field = wasDirectory.getField("ID_WXD");
				WAS_PRODUCT_IDS[5] = (String)field.get(null);
			} catch (SecurityException e) {
			} catch (NoSuchFieldException e) {
			} catch (IllegalArgumentException e) {
			} catch (IllegalAccessException e) {
			}			
		} catch (ClassNotFoundException e) {
		}
		if (WAS_PRODUCT_IDS[0] == null) {
			WAS_PRODUCT_IDS[0] = "BASE";
		}
		if (WAS_PRODUCT_IDS[1] == null) {
			WAS_PRODUCT_IDS[1] = "ND";
		}
		if (WAS_PRODUCT_IDS[2] == null) {
			WAS_PRODUCT_IDS[2] = "embeddedEXPRESS";
		}
		if (WAS_PRODUCT_IDS[3] == null) {
			WAS_PRODUCT_IDS[3] = "EXPRESS";
		}
		if (WAS_PRODUCT_IDS[4] == null) {
			WAS_PRODUCT_IDS[4] = "XD";
		}
		if (WAS_PRODUCT_IDS[5] == null) {
			WAS_PRODUCT_IDS[5] = "WXD";
		}
	}

	/**
	 * Package-private. The ServerAccess static initializer catches the IllegalStateException and
	 * falls back to NotWebsphereAccess.
	 */
	WebsphereAccessInstance() {
		AdminService adminService = AdminServiceFactory.getAdminService();
		if (adminService == null) {
			throw new IllegalStateException("Not running in Websphere.");
		}
	}
	
	@Override
	public String getServerName() {
		// Cached after the first call, so the MBean is queried at most once per successful load.
		if (serverName != null) {
			return serverName;
		}
		AdminService adminService = AdminServiceFactory.getAdminService();
		ObjectName localServer = adminService.getLocalServer();
		// Placeholders are set first, so a failed attribute read leaves "unknown". A read can also
		// succeed for the server name and then fail for the node, leaving a real name with unknown
		// node and cell.
		serverName = ServerAccess.UNKNOWN;
		nodeName = ServerAccess.UNKNOWN;
		cellName = UNKNOWN;
		try {
			serverName = (String) adminService.getAttribute(localServer, "name");
			nodeName = (String) adminService.getAttribute(localServer, "nodeName");
			cellName = (String) adminService.getAttribute(localServer, "cellName");
			// Set only when all three reads succeed, for example "cell1/node1/server1". Otherwise
			// the fallback below uses "unknown/" plus a generated ID.
			fullServerName = cellName + '/' + nodeName + '/' + serverName;
		} catch (AttributeNotFoundException e) {
			getLog().error("Error determining server name", e);
		} catch (InstanceNotFoundException e) {
			getLog().error("Error determining server name", e);
		} catch (MBeanException e) {
			getLog().error("Error determining server name", e);
		} catch (ReflectionException e) {
			getLog().error("Error determining server name", e);
		}
		if (fullServerName == null) {
			fullServerName = "unknown/" + UniqueIDGenerator.getUniqueID();
		}
		// Defaults to "unknown". Being non-null from here on also marks that loading has run.
		serverVersion = UNKNOWN;
		String versionXML = null;
		try {
			for (int i = 0; i < WAS_PRODUCT_IDS.length; i++) {
				String productID = WAS_PRODUCT_IDS[i];
				// Tries each product ID and stops at the first non-empty version XML. If every ID
				// gives an empty answer, versionXML ends up empty, "<version>" is not found and
				// the version stays "unknown".
				versionXML = (String)adminService.invoke(localServer, "getProductVersion", new Object[]{productID}, new String[]{"java.lang.String"});
				if (versionXML != null && versionXML.length() != 0) {
					break;
				}
			}
			int vndx = versionXML == null ? -1 : versionXML.indexOf("<version>");
			if (vndx >= 0) {
				int evndx = versionXML.indexOf("</version>", vndx+1);
				serverVersion = versionXML.substring(vndx+ "<version>".length(), evndx).trim();
				// Only this exact version has its fix status checked; for any other,
				// ptfPK60523Applied stays null.
				if ("6.1.0.15".equals(serverVersion)) {
					// Check whether IFPK60523 has been applied.
					String pk6053XML = (String)adminService.invoke(localServer, "getPTFVersion", new Object[]{"6.1.0.15-WS-WAS-IFPK60523"}, new String[]{"java.lang.String"});
					// Any non-empty PTF version XML counts as applied.
					ptfPK60523Applied = pk6053XML.length()>0;
					if (!ptfPK60523Applied) {
						// Reset to null so the finally block can tell whether the second query
						// finished.
						ptfPK60523Applied = null;
						try {
							// Run the version report, then query the mbean again.
							Class<?> versionInfoClass = Class.forName("com.ibm.websphere.product.VersionInfo");
							Object versionInfo = versionInfoClass.newInstance();
							Method runReport = versionInfoClass.getMethod("runReport", String.class, OutputStream.class);
							// The report is written to standard output before the PTF version is
							// asked for again.
							runReport.invoke(versionInfo, new Object[]{null,System.out});
							pk6053XML = (String)adminService.invoke(localServer, "getPTFVersion", new Object[]{"6.1.0.15-WS-WAS-IFPK60523"}, new String[]{"java.lang.String"});
							ptfPK60523Applied = pk6053XML.length()>0;
						} catch (ClassNotFoundException e) {
							getLog().error("Error accessing WebSphere versionInfo class", e);
						} catch (IllegalAccessException e) {
							getLog().error("Error accessing WebSphere versionInfo class", e);
						} catch (NoSuchMethodException e) {
							getLog().error("Error accessing WebSphere versionInfo class", e);
						} catch (SecurityException e) {
							getLog().error("Error accessing WebSphere versionInfo class", e);
						} catch (IllegalArgumentException e) {
							getLog().error("Error accessing WebSphere versionInfo class", e);
						} catch (InvocationTargetException e) {
							getLog().error("Error accessing WebSphere versionInfo class", e);
						} catch (InstantiationException e) {
							getLog().error("Error accessing WebSphere versionInfo class", e);
						} finally {
							if (ptfPK60523Applied == null) {
								// Assume applied when it could not be determined.
								ptfPK60523Applied = true; 
							}
						}
					}
				}
			}
			
		} catch (InstanceNotFoundException e) {
			getLog().error("Error determining server version", e);
		} catch (MBeanException e) {
			getLog().error("Error determining server version", e);
		} catch (ReflectionException e) {
			getLog().error("Error determining server version", e);
		} catch (FactoryConfigurationError e) {
			getLog().error("Error determining server version", e);
		}		
		return serverName;
	}

	/* (non-Javadoc)
	 * @see com.ibm.ram.was.ServerAccess#getFullServerName()
	 */
	@Override
	public String getFullServerName() {
		// After getServerName returns, this holds either the cell/node/server path or "unknown/"
		// with a generated ID.
		if (fullServerName != null) {
			return fullServerName;
		}
		getServerName();
		return fullServerName;
	}

	/* (non-Javadoc)
	 * @see com.ibm.ram.was.ServerAccess#getServerVersion()
	 */
	@Override
	public String getServerVersion() {
		if (serverVersion != null) {
			return serverVersion;
		}
		getServerName();
		return serverVersion;
	}
	
	public Boolean isIFPK60523Applied() {
		if (serverVersion != null) {
			return ptfPK60523Applied;
		}
		getServerName();
		return ptfPK60523Applied;
	}
	
	private boolean[] classloaderOrder;
	/**
	 * Returns two flags: the first for the repository web module, which must be PARENT_LAST, and
	 * the second for the web services module, which must be PARENT_FIRST. A flag is cleared only
	 * when its module is found with another mode, so a missing module leaves it true.
	 */
	public boolean[] isClassloaderOrderCorrect(Object servletContext) {
		if (classloaderOrder == null) {
			if (servletContext instanceof ServletContext) {
				// Set before the lookups, so an error leaves the flags it reached and caches them;
				// later calls do not retry.
				classloaderOrder = new boolean[]{true,true};
				try {
					  String applName = (String)((ServletContext) servletContext).getAttribute("com.ibm.websphere.servlet.enterprise.application.name");
					if (applName == null || applName.length() == 0) {
						getLog().error("Can't find correct RAM application");
					} else {
						ConfigService configService = ConfigServiceFactory.getConfigService();
						final Session session = new Session();
						try {
						// An empty resolve makes the [0] index throw. The outer catch logs it, and
						// both flags stay true.
						ObjectName deploymentObject = configService.resolve(session, "Deployment="+applName)[0];
						AttributeList attributeList = configService.getAttributes(session, 
								deploymentObject, 
								new String[] { "deployedObject" }, 
								false);
						ObjectName appDeploymentObject = (ObjectName)ConfigServiceHelper.getAttributeValue(attributeList,"deployedObject");
						attributeList = configService.getAttributes(session, 
								appDeploymentObject, 
								new String[] { "modules" }, 
								false);
						@SuppressWarnings("unchecked")
						List<ObjectName> modulesArrayList = (List<ObjectName>)ConfigServiceHelper.getAttributeValue(attributeList,"modules");
						int found = 0;
						// Stops once both modules have been seen.
						for (Iterator<ObjectName> iterator = modulesArrayList.iterator(); found < 2 && iterator.hasNext();) {
							ObjectName webModuleDeploymentObject = iterator.next();
							String uri = (String) configService.getAttribute(session, 
									webModuleDeploymentObject, 
									"uri");
							if ("com.ibm.ram.repository.web.war".equals(uri)) {
								Object order = configService.getAttribute(session, 
										webModuleDeploymentObject, 
										"classloaderMode");
								if (!"PARENT_LAST".equals(order)) {
									classloaderOrder[0] = false;
								}
								found++;
							} else if ("com.ibm.ram.repository.web.ws.was.war".equals(uri)) {
								Object order = configService.getAttribute(session, 
										webModuleDeploymentObject, 
										"classloaderMode");
								if (!"PARENT_FIRST".equals(order)) {
									classloaderOrder[1] = false;
								}
								found++;
							}
						}
						} finally {
							// The session is discarded even when a lookup throws.
							try{if (configService != null) configService.discard(session);}
							catch(Exception e){getLog().warn("Close session error determining classloader order.", e);}
						}
					}
				} catch (Exception e) {
					getLog().error("Error determining Classloader Order", e);
				}
			} else {
				getLog().error("Error determining Classloader Order. The servlet context object is not a servlet context:\"" + servletContext + "\"");
			}
		}
		// When no ServletContext was given, nothing is cached, so the next call tries again. This
		// call returns both flags as true.
		return classloaderOrder != null ? classloaderOrder : new boolean[]{true,true};
	}
}
