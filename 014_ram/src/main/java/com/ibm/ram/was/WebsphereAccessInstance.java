/*
 * Adapts the server-access abstraction to a WebSphere runtime by reading the local server's cell,
 * node and server names and product version from the admin service MBean, then asking the
 * configuration service whether the server belongs to a cluster. Each answer is cached in a field.
 * getServerName is the hub: the other name and version getters and isNetworkEnvironment call it
 * lazily, and it ends by calling isNetworkEnvironment to set serverNameUseful. Log collection uses
 * the same cluster query to list member servers on this node and gather their log files.
 * Background work goes through a container work manager, and the inner WebsphereSubstitution class
 * expands ${...} variables through the AdminOperations MBean, running under the subject captured
 * in the constructor.
 */
package com.ibm.ram.was;

import com.ibm.ram.fix.PatchControl;
import com.ibm.ram.cache.UniqueIDGenerator;
import com.ibm.ram.common.util.UtilitiesCommon;
import com.ibm.ram.internal.common.bundles.StoredMessage;
import com.ibm.ram.logging.Log4JController;
import com.ibm.websphere.asynchbeans.Work;
import com.ibm.websphere.asynchbeans.WorkException;
import com.ibm.websphere.asynchbeans.WorkManager;
import com.ibm.websphere.management.AdminService;
import com.ibm.websphere.management.AdminServiceFactory;
import com.ibm.websphere.management.Session;
import com.ibm.websphere.management.configservice.ConfigService;
import com.ibm.websphere.management.configservice.ConfigServiceFactory;
import com.ibm.websphere.management.exception.AdminException;
import com.ibm.websphere.management.exception.ConfigServiceException;
import com.ibm.websphere.management.exception.ConnectorException;
import com.ibm.websphere.security.WSSecurityException;
import com.ibm.websphere.security.auth.WSSubject;

import java.io.File;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.UnknownHostException;
import java.security.CodeSource;
import java.security.PrivilegedAction;
import java.security.ProtectionDomain;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.regex.Pattern;

import javax.management.Attribute;
import javax.management.AttributeList;
import javax.management.AttributeNotFoundException;
import javax.management.InstanceNotFoundException;
import javax.management.JMRuntimeException;
import javax.management.MBeanException;
import javax.management.MalformedObjectNameException;
import javax.management.ObjectName;
import javax.management.ReflectionException;
import javax.naming.InitialContext;
import javax.naming.NameNotFoundException;
import javax.naming.NamingException;
import javax.security.auth.Subject;
import javax.xml.parsers.FactoryConfigurationError;

import org.apache.log4j.Logger;
import org.apache.log4j.helpers.LogLog;

public class WebsphereAccessInstance extends ServerAccess {
	/**
	 * Returns true when the server's configured cluster has more than one member, or when the
	 * RAMDynamicCache system property is set and both the JMS factory lookup and the local host
	 * lookup succeed. Every other outcome, query errors included, gives false. The result is
	 * cached in networkEnvironment, so the configuration service is queried at most until a value
	 * is stored.
	 */
	@Override
	public boolean isNetworkEnvironment() {
		if (networkEnvironment != null)
			return networkEnvironment;
		// The cell, node and server names used in the resolve queries below come from
		// getServerName. That method ends by calling this one, so on a first call the cluster
		// check also runs from inside that nested call.
		if (this.serverName == null)
			getServerName();
		// "na" is the placeholder that getServerName stores before it reads the MBean attributes,
		// so this branch is skipped when the server name could not be read.
		if (this.serverName != "na") {
			ConfigService configService = ConfigServiceFactory
					.getConfigService();
			// No config service exists in this process yet, so a local one is created. If creation
			// fails, the null check below skips the query and the fallback at the end records
			// false.
			if (configService == null) {
				try {
					configService = ConfigServiceFactory.createConfigService(
							true, new Properties());
				} catch (AdminException e) {
					getLog().error("Error creating config service.", e);
				}
			}
			if (configService != null) {
				// One session serves every resolve and getAttribute call below, and the finally
				// block discards it whether or not a query threw.
				Session session = new Session();
				try {
					// Resolution goes through containment: first the cell, then the server inside
					// that cell, addressed as "Node=<node>:Server=<server>".
					ObjectName[] cellObjs = configService.resolve(session,
							"Cell=" + cellName);
					if (cellObjs.length == 0)
						throw new RuntimeException("Can't find the cell "
								+ cellName);
					// Locate the ConfigService MBean name for the Cell.

					ObjectName[] serverObjs = configService.resolve(session,
							cellObjs[0], "Node=" + nodeName + ":Server="
									+ serverName);
					if (serverObjs.length == 0)
						throw new RuntimeException(
								"Can't find the server " + cellName + '/'
										+ fullServerName);
					// Locate the ConfigService MBean name for the Server.

					String clusterName = (String) configService.getAttribute(
							session, serverObjs[0], "clusterName");

					// A non-empty clusterName means the server is a configured cluster member. The
					// answer then depends only on the member count, and the dynamic-cluster check
					// below is not reached.
					if (!UtilitiesCommon.isEmptyString(clusterName)) {

						ObjectName[] clusterObjs = configService.resolve(
								session, cellObjs[0], "ServerCluster="
										+ clusterName);
						// Locate the ConfigService MBean name for the Cluster.

						if (clusterObjs.length == 0)
							throw new RuntimeException("Can't find the cluster "
									+ cellName + '/' + clusterName);

						// Per the code below, a List reply is read as one AttributeList per
						// cluster member.
						Object members = 
							configService.getAttribute(session, clusterObjs[0], "members");
						// Get the list of AttributeList objects.

						if (members instanceof List) {
							List<AttributeList> membersList = (List<AttributeList>)members;
							// Example: two members give true. One member, or a reply that is not a
							// List, falls through and gives false.
							if (membersList.size() > 1) {
								getLog().info("Information: Rational Asset Manager is running in a cluster");
								networkEnvironment = Boolean.TRUE;
								return networkEnvironment;
							}
						}
						getLog().info("Rational Asset Manager is running in a cluster with only one server");
						networkEnvironment = Boolean.FALSE;
						return networkEnvironment;
					}
					// Only the presence of the property matters; its value is never read.
					if (System.getProperty("RAMDynamicCache") != null) {
						try {
							//Check if application had JMS defined.
							InitialContext ic = new InitialContext();
							// The lookup result is discarded. It only proves the factory is bound,
							// and a NamingException here skips setDynamicNetwork, so dynamic mode
							// stays off.
							ic.lookup("java:comp/env/jms/RAM_Factory");
							//Check the inetaddress.
							InetAddress localHost = InetAddress.getLocalHost();
							setDynamicNetwork(true);
							// A non-loopback address is appended to the full name, making it
							// differ per host, e.g. "c1/n1/s1(<host address>)". A loopback address
							// leaves the name as it is.
							if (!localHost.isLoopbackAddress()) {
								updateFullServerNameForDynamicCluster(localHost.getHostAddress());
							}
							getLog().info("Rational Asset Manager is running as a dynamic cluster, as requested, and not as a Websphere defined cluster. JMS has been defined for the application. Servername is "+getFullServerName());
							networkEnvironment = Boolean.TRUE;
							return networkEnvironment;
						} catch (NamingException e) {
							// A missing binding is the expected case when JMS is not configured,
							// so it is logged at info level and the method falls through to false.
							if (e.getCause() instanceof NameNotFoundException) {
								System.out
										.println("**** Ignore the com.ibm.websphere.naming.CannotInstantiateObjectException stack traces and messages above. This has been handled correctly by the application.");
								getLog().info("Rational Asset Manager was told to check if dynamic cluster is to be performed. But the application was not configured for JMS. Will revert to being not clustered.");
							} else {
								getLog().error("JMS lookup failed.", e);
							}
						} catch (UnknownHostException e) {
							getLog().error("Local host INet address lookup failed.", e);
						}
					}
					getLog().info("Rational Asset Manager is not running in a cluster");
					networkEnvironment = Boolean.FALSE;
					return networkEnvironment;
				} catch (ConfigServiceException e) {
					// These handlers leave networkEnvironment null, so the check after this block
					// stores false.
					getLog().error("Error determining cluster information.", e);
				} catch (ConnectorException e) {
					getLog().error("Error determining cluster information.", e);
				} 
				catch (RuntimeException e) {
					getLog().error("Error determining cluster information.", e);
				}
				finally {
					try {
						configService.discard(session);
					} catch (ConfigServiceException e) {
						getLog().warn("Close session error determining if cluster.",e);
					} catch (ConnectorException e) {
						getLog().warn("Close session error determining if cluster.",e);
					}
				}
			}
		} else {
			getLog()
					.error("Can't determine if this server is networked or not. Server name could not be determined.");
			networkEnvironment = Boolean.FALSE;
			return networkEnvironment;
		}
		// Reached when no config service could be obtained or a query threw. Storing false means
		// later calls return it without retrying.
		if (networkEnvironment == null) {
			getLog()
					.error("Can't determine if this server is networked or not.");
			networkEnvironment = Boolean.FALSE;
		}
		return networkEnvironment;
	}

	/**
	 * Null means not yet determined. Once set, it is returned as is by every later call.
	 */
	private Boolean networkEnvironment;

	@Override
	protected Logger getLog() {
		return Logger.getLogger(WebsphereAccessInstance.class);
	}

	@Override
	public boolean isWebsphereRunning() {
		return true;
	}

	/**
	 * An EAR directory with this name yields an empty application name in
	 * initializeLog4JController.
	 */
	private static final String DEFAULT_EAR_NAME = "RAM1WebApplication.ear";
	
	private Subject adminSubject;

	private String cellName;

	private String nodeName;

	private String serverName;

	private String fullServerName;

	private String serverVersion;
	private Boolean ptfPK60523Applied;
	/**
	 * Product IDs passed in order to getProductVersion. The static block fills them from
	 * WASDirectory constants, with literal defaults.
	 */
	private static final String[] WAS_PRODUCT_IDS = new String[6];

	
	static {
		// Each constant is read in its own try, so a missing or inaccessible field leaves only
		// that slot null. The defaults after this block fill every null slot, all six if the class
		// itself is absent.
		try {
			Class<?> wasDirectory = Class.forName("com.ibm.websphere.product.WASDirectory");
			try {
				final Field field = wasDirectory.getField("ID_BASE");
				WAS_PRODUCT_IDS[0] = (String)field.get(null);
			} catch (SecurityException e) {
			} catch (NoSuchFieldException e) {
			} catch (IllegalArgumentException e) {
			} catch (IllegalAccessException e) {
			}
			try {
				final Field field = wasDirectory.getField("ID_ND");
				WAS_PRODUCT_IDS[1] = (String)field.get(null);
			} catch (SecurityException e) {
			} catch (NoSuchFieldException e) {
			} catch (IllegalArgumentException e) {
			} catch (IllegalAccessException e) {
			}
			try {
				final Field field = wasDirectory.getField("ID_EMBEDDED_EXPRESS");
				WAS_PRODUCT_IDS[2] = (String)field.get(null);
			} catch (SecurityException e) {
			} catch (NoSuchFieldException e) {
			} catch (IllegalArgumentException e) {
			} catch (IllegalAccessException e) {
			}
			try {
				final Field field = wasDirectory.getField("ID_EXPRESS");
				WAS_PRODUCT_IDS[3] = (String)field.get(null);
			} catch (SecurityException e) {
			} catch (NoSuchFieldException e) {
			} catch (IllegalArgumentException e) {
			} catch (IllegalAccessException e) {
			}
			try {
				final Field field = wasDirectory.getField("ID_XD");
				WAS_PRODUCT_IDS[4] = (String)field.get(null);
			} catch (SecurityException e) {
			} catch (NoSuchFieldException e) {
			} catch (IllegalArgumentException e) {
			} catch (IllegalAccessException e) {
			}
			try {
				final Field field = wasDirectory.getField("ID_WXD");
				WAS_PRODUCT_IDS[5] = (String)field.get(null);
			} catch (SecurityException e) {
			} catch (NoSuchFieldException e) {
			} catch (IllegalArgumentException e) {
			} catch (IllegalAccessException e) {
			}
		}
		catch (ClassNotFoundException e) {
			//This shouldn't happen. This is a websphere only compiled class.
		}
		if (WAS_PRODUCT_IDS[0] == null)
			WAS_PRODUCT_IDS[0] = "BASE";
		if (WAS_PRODUCT_IDS[1] == null)
			WAS_PRODUCT_IDS[1] = "ND";
		if (WAS_PRODUCT_IDS[2] == null)
			WAS_PRODUCT_IDS[2] = "embeddedEXPRESS";
		if (WAS_PRODUCT_IDS[3] == null)
			WAS_PRODUCT_IDS[3] = "EXPRESS";
		if (WAS_PRODUCT_IDS[4] == null)
			WAS_PRODUCT_IDS[4] = "XD";
		if (WAS_PRODUCT_IDS[5] == null)
			WAS_PRODUCT_IDS[5] = "WXD";
		
	}
	
	/**
	 * Throws IllegalStateException when no admin service is available. The run-as subject captured
	 * here is used later by the doAs calls in getServerNames and WebsphereSubstitution.
	 */
	WebsphereAccessInstance() {
		AdminService adminService = AdminServiceFactory.getAdminService();
		if (adminService == null) {
			throw new IllegalStateException("Not running in Websphere.");
		}
		try {
			adminSubject = WSSubject.getRunAsSubject();
		} catch (WSSecurityException e) {
			throw new IllegalStateException("Cannot access admin subject in Websphere.",e);
		}
	}
	
	@Override
	public void initializeLog4JController(Log4JController log4j) {
		// Derives the RAM_EAR substitution from the EAR directory name without ".ear":
		// "Assets.ear" gives "Assets", while the default EAR name, a missing directory or a
		// non-directory give "". It then replaces the server log selectors.
		File earBase = getEarBaseFile();
		String appName = "";
		if (earBase != null  && earBase.exists() && earBase.isDirectory()) {
			String baseName = earBase.getName();
			if (!DEFAULT_EAR_NAME.equals(baseName) && baseName.endsWith(".ear")) {
				appName = baseName.substring(0,baseName.length()-".ear".length());
			}
		}
		log4j.addSubstitutionProperties(Collections.singletonMap("RAM_EAR", appName));	
		// The first pattern targets SystemOut.log itself. The second requires an underscore
		// suffix, such as SystemOut_x.log. The third makes the suffix optional, so it also covers
		// plain SystemErr.log.
		serverSupportLogSelectors = Arrays.asList(
				new LogSelector(Pattern.compile("SystemOut.log"),true),
				new LogSelector(Pattern.compile("SystemOut(_.*?)\\.log"),false),
				new LogSelector(Pattern.compile("SystemErr(_.*?)?\\.log"),false)
		);
	}

	/**
	 * True only for a configured, non-dynamic cluster. It is set at the end of getServerName and
	 * stays false until that has run.
	 */
	private boolean serverNameUseful;

	@Override
	public String getServerName() {
		if (serverName != null)
			return serverName;
		AdminService adminService = AdminServiceFactory.getAdminService();
		ObjectName localServer = adminService.getLocalServer();
		serverName = "na";
		nodeName = "na";
		cellName = "na";
		try {
			serverName = (String) adminService.getAttribute(localServer, "name");
			nodeName = (String) adminService.getAttribute(localServer,
					"nodeName");
			cellName = (String) adminService.getAttribute(localServer,
					"cellName");
			// Set only when all three reads succeed: cell c1, node n1 and server s1 give
			// "c1/n1/s1".
			fullServerName = cellName + '/' + nodeName + '/' + serverName;
		} catch (AttributeNotFoundException e) {
			getLog().error("Error determining server name",e);

		} catch (InstanceNotFoundException e) {
			getLog().error("Error determining server name",e);
		} catch (MBeanException e) {
			getLog().error("Error determining server name",e);
		} catch (ReflectionException e) {
			getLog().error("Error determining server name",e);
		}
		// After a failed read, the full name becomes "na/" plus a generated unique ID rather than
		// a shared placeholder.
		if (fullServerName == null)
			fullServerName = "na/"+UniqueIDGenerator.getUniqueID();
		serverVersion = "na";
		String versionXML = null;
		try {
			int i=0;
			// Product IDs are tried in order, and the loop stops at the first non-empty reply. If
			// none answers, versionXML keeps the last reply, which may be null or empty.
			for (; i<WAS_PRODUCT_IDS.length; ++i) {
				final String productID = WAS_PRODUCT_IDS[i];
				versionXML = (String) adminService.invoke(localServer,
						"getProductVersion", new Object[]{productID},
						new String[] { "java.lang.String" });
				if (versionXML != null && versionXML.length() != 0) break;
			}
			int vndx = versionXML == null ? -1 : versionXML.indexOf("<version>");
			if (vndx >= 0) {
				int evndx = versionXML.indexOf("</version>", vndx + 1);
				serverVersion = versionXML.substring(vndx
						+ "<version>".length(), evndx).trim();
				// For this exact version, getPTFVersion is asked about the named fix, and a
				// non-empty reply counts as applied.
				if ("6.1.0.15".equals(serverVersion)) {
					versionXML = (String) adminService.invoke(localServer,
							"getPTFVersion", new Object[]{"6.1.0.15-WS-WAS-IFPK60523"},
							new String[] { "java.lang.String" });
					ptfPK60523Applied = versionXML.length() > 0;
					if (!ptfPK60523Applied) {
						// If any step of the try below throws, the finally block sees null and
						// records TRUE. That includes MBean failures from the second query, which
						// then propagate to the outer handlers.
						ptfPK60523Applied = null; //Set to null to indicate we're checking in the following try clause.
						try {
							Class<?> viclass = Class.forName("com.ibm.websphere.product.VersionInfo");
							Object vi = viclass.newInstance();
							Method runReport = viclass.getMethod("runReport", String.class, OutputStream.class);
							// Runs the VersionInfo report, with a null first argument, to
							// System.out before repeating the PTF query.
							runReport.invoke(vi, null,System.out);
							versionXML = (String) adminService.invoke(localServer,
									"getPTFVersion", new Object[]{"6.1.0.15-WS-WAS-IFPK60523"},
									new String[] { "java.lang.String" });
							ptfPK60523Applied = versionXML.length() > 0;
						} catch (ClassNotFoundException e) {
							getLog().error("Error accessing WebSphere versionInfo class",e);
						} catch (IllegalAccessException e) {
							getLog().error("Error accessing WebSphere versionInfo class",e);
						} catch (NoSuchMethodException e) {
							getLog().error("Error accessing WebSphere versionInfo class",e);
						} catch (SecurityException e) {
							getLog().error("Error accessing WebSphere versionInfo class",e);
						} catch (IllegalArgumentException e) {
							getLog().error("Error accessing WebSphere versionInfo class",e);
						} catch (InvocationTargetException e) {
							getLog().error("Error accessing WebSphere versionInfo class",e);
						} catch (InstantiationException e) {
							getLog().error("Error accessing WebSphere versionInfo class",e);
						}
						finally {
							if (ptfPK60523Applied == null)
								ptfPK60523Applied = Boolean.TRUE;
						}
					}
				}
			}
		} catch (InstanceNotFoundException e) {
			getLog().error("Error determining server version",e);
		} catch (MBeanException e) {
			getLog().error("Error determining server version",e);
		} catch (ReflectionException e) {
			getLog().error("Error determining server version",e);
		}
		catch (FactoryConfigurationError e) {
			getLog().error("Error determining server version",e);
		}
		
		// Computed last, because isNetworkEnvironment needs the cell, node and server names
		// assigned above.
		serverNameUseful = isNetworkEnvironment() && !isDynamicNetworkEnvironment();
		return serverName;
	}

	@Override
	public boolean isServerNameUseful() {
		return serverNameUseful;
	}

	/**
	 * Loads lazily through getServerName and returns "na" when the node attribute could not be
	 * read.
	 */
	@Override
	public String getNodeName() {
		if (nodeName == null)
			getServerName();
		return nodeName;
	}

	@Override
	public String getFullServerName() {
		if (fullServerName != null)
			return fullServerName;
		getServerName();
		return fullServerName;
	}

	@Override
	public String getServerVersion() {
		if (serverVersion != null)
			return serverVersion;
		getServerName();
		return serverVersion;
	}

	//Updated during getServerName()	
	private void updateFullServerNameForDynamicCluster(String address) {
		// Makes sure the base full name exists before the address suffix is appended.
		getFullServerName();
		fullServerName = fullServerName + '(' + address + ')';
	}

	/**
	 * Tests serverVersion rather than the returned field, because ptfPK60523Applied legitimately
	 * stays null for versions other than 6.1.0.15.
	 */
	public Boolean isIFPK60523Applied() {
		if (serverVersion != null)
			return ptfPK60523Applied;
		getServerName();
		return ptfPK60523Applied;
	}

	private Collection<PatchControl> installedTestfixes;
	
	@Override
	public synchronized Collection<PatchControl> getInstalledTestFixes(File base) {
		if (installedTestfixes == null)
			try {
				File earBase = getEarBaseFile();
				if (earBase != null) {
					this.installedTestfixes = retrieveInstalledTestFixes(earBase);
				}
			}
			finally {
				if (installedTestfixes == null)
					installedTestfixes = Collections.emptyList();
			}
		return installedTestfixes;
	}

	/**
	 * Returns the parent of this class's code-source location, for example "/a b/App.ear" for a
	 * jar at file:/a%20b/App.ear/lib.jar. Null means the location was unavailable.
	 */
	private File getEarBaseFile() {
		ProtectionDomain pd = WebsphereAccessInstance.class.getProtectionDomain();
		CodeSource cs = null;
		URL url = null;
		if (pd != null) {
			cs = pd.getCodeSource();
			if (cs != null)
				url = cs.getLocation();
		}
		if (url == null) {
			if (pd == null)
				this.getLog().warn("Can't find the location of the EAR directory. Protection domain returned null.");
			else if (cs == null)
				this.getLog().warn("Can't find the location of the EAR directory. Codesource returned null");
			else
				this.getLog().warn("Can't find the location of the EAR directory. No URL");
			return null;
		}

		try {
			// Only spaces are escaped before parsing. Any other character the URI parser rejects
			// ends in the warning below and a null result.
			return new File(new URI(url.toExternalForm().replace(" ", "%20"))).getParentFile();
		} catch (URISyntaxException e) {
			this.getLog().warn("Can't find the location of the EAR directory.",e);
		}
		return null;
	}
	
	private Collection<StoredMessage> testfixVerificationErrors;
	@Override
	public synchronized Collection<StoredMessage> getInstalledTestFixesErrors(File base) {
		if (testfixVerificationErrors == null) {
			try {
				File earBaseFile = getEarBaseFile();
				if (earBaseFile != null)			
					testfixVerificationErrors = retrieveInstalledTestFixErrors(earBaseFile);
			}
			finally {
				if (testfixVerificationErrors == null)
					testfixVerificationErrors = Collections.emptyList();
			}
		}
		return testfixVerificationErrors;
	}
	
	@Override
	public void runThread(final Runnable runnable) {
		InitialContext ic;
		try {
			ic = new InitialContext();
			WorkManager work = (WorkManager)ic.lookup("java:comp/env/wm/Workmanager");
			Work wrappedWork = new Work() {

				@Override
				public void release() {
				}

				@Override
				public void run() {
					runnable.run();
				}
				
			};
			work.startWork(wrappedWork, 1000L ,null);
		} catch (NamingException e) {
			throw new RuntimeException("Couldn't find workmanager.");
		} catch (WorkException e) {
			throw new RuntimeException("Couldn't start thread.",e);
		} catch (IllegalArgumentException e) {
			throw new RuntimeException("Couldn't start thread.",e);
		}
	}
	
	@Override
	public ServerAccess.Logs getLogs(Collection<LogSelector> nodeLevelSelectors, Collection<LogSelector> serverLevelSelectors, Timestamp after) {
		File nodeRoot = new File(Log4JController.INSTANCE.getLog4jVariable("LOG_ROOT"));
		Collection<File> nodeLogs = getLogs(nodeRoot,nodeLevelSelectors,after);
		Collection<String> serverNames = getServerNames();
		Map<String,Collection<File>> serverMap = Collections.emptyMap();
		for (String serverName: serverNames) {
			File serverRoot = new File(nodeRoot, serverName);
			if (serverRoot.exists() && serverRoot.isDirectory()) {
				Collection<File> serverLogs = getLogs(serverRoot,serverLevelSelectors,after);
				if (serverMap.isEmpty()) {
					if (serverNames.size() == 1) {
						serverMap = Collections.singletonMap(isServerNameUseful()?serverName:"", serverLogs);
					} else {
						serverMap = new HashMap<String,Collection<File>>(serverNames.size());
						serverMap.put(serverName, serverLogs);
					}
				}
				else
					serverMap.put(serverName, serverLogs);
			}
		}

		return new Logs(nodeLogs, serverMap);
	}
	
	/**
	 * For a configured cluster, repeats the cluster query under the admin subject and returns the
	 * members whose node matches this one. Otherwise, or when that query fails or finds at most
	 * one member, it returns only this server's name.
	 */
	private Collection<String> getServerNames() {
		if (isNetworkEnvironment() && !isDynamicNetworkEnvironment()) {
			return (Collection<String>) WSSubject.doAs(adminSubject, new PrivilegedAction<Collection<String>>() {

				@Override
				public Collection<String> run() {
					ConfigService configService = ConfigServiceFactory
							.getConfigService();
					if (configService == null) {
						try {
							configService = ConfigServiceFactory
									.createConfigService(true, new Properties());
						} catch (AdminException e) {
							getLog().error("Error creating config service.", e);
						}
					}
					if (configService != null) {
						Session session = new Session();
						try {
							ObjectName[] cellObjs = configService.resolve(session,
									"Cell=" + cellName);
							if (cellObjs.length == 0)
								throw new RuntimeException("Can't find the cell "
										+ cellName);
						// Locate the ConfigService MBean name for the Cell.
		
							ObjectName[] serverObjs = configService.resolve(session,
									cellObjs[0], "Node=" + nodeName + ":Server="
											+ serverName);
							if (serverObjs.length == 0)
								throw new RuntimeException(
										"Can't find the server " + cellName + '/'
												+ fullServerName);
							// Locate the ConfigService MBean name for the Server.
		
							String clusterName = (String) configService.getAttribute(
									session, serverObjs[0], "clusterName");
		
							if (!UtilitiesCommon.isEmptyString(clusterName)) {
		
								ObjectName[] clusterObjs = configService.resolve(
										session, cellObjs[0], "ServerCluster="
												+ clusterName);
								// Locate the ConfigService MBean name for the Cluster.
		
								if (clusterObjs.length == 0)
									throw new RuntimeException("Can't find the cluster "
											+ cellName + '/' + clusterName);
		
								Object members = 
									configService.getAttribute(session, clusterObjs[0], "members");
								// Get the list of AttributeList objects.
		
								if (members instanceof List) {
									List<AttributeList> membersList = (List<AttributeList>)members;
									if (membersList.size() > 1) {
										List<String> list = new ArrayList<String>();
										for (Object memberObj : membersList) {
											List<Attribute> member = (List<Attribute>) memberObj;
											String srvName = null;
											boolean foundNode = false;
											// Members on another node are skipped.
											boolean otherNode = false;
											// Attribute order is not assumed. The scan stops early
											// once the node is known to differ, or once both
											// attributes are seen with nodeName first. Example:
											// [memberName=s2, nodeName=n2] on node n1 records s2,
											// then marks otherNode, so s2 is skipped. A member
											// with no nodeName attribute is kept.
											for (Attribute attribute : member) {
												if ("nodeName".equals(attribute.getName())) {
													if (!nodeName.equals(attribute.getValue())) {
														otherNode = true;
														break;
													}
													foundNode = true;
													continue;
												}
												if ("memberName".equals(attribute.getName())) {
													srvName = (String)attribute.getValue();
													if (foundNode)
														break;
												}
											}
											if (!otherNode && srvName != null) 
												list.add(srvName);
										}
										return list;
									}
								}
							}
						} catch (ConfigServiceException e) {
							getLog().error("Error determining cluster information.", e);
						} catch (ConnectorException e) {
							getLog().error("Error determining cluster information.", e);
						} 
						finally {
							try {
								configService.discard(session);
							} catch (ConfigServiceException e) {
								getLog().warn("Close session error determining if cluster.",e);
							} catch (ConnectorException e) {
								getLog().warn("Close session error determining if cluster.",e);
							}
						}
					}
					return Collections.singletonList(getServerName());
				}});
		} 
		return Collections.singletonList(getServerName());
	}
	
	
	@Override
	public Collection<LogSelector> getNodeSupportLogSelectors() {
		return Collections.emptyList();
	}

	private Collection<LogSelector> serverSupportLogSelectors = Collections.emptyList() ;
	
	@Override
	public Collection<LogSelector> getServerSupportLogSelectors() {
		return serverSupportLogSelectors;
	}
	/**
	 * Being an inner class, it runs admin calls under the enclosing instance's adminSubject. The
	 * constructor looks up this process's AdminOperations MBean. If none is found or the lookup
	 * fails, the name stays null and substitute returns its input unchanged.
	 */
	public class WebsphereSubstitution {
		
		private ObjectName adminOperationsName;

		public WebsphereSubstitution() {
			WSSubject.doAs(adminSubject, 
				new PrivilegedAction<Void>() {
				@Override
				public Void run() {
					try {
						final AdminService as = AdminServiceFactory.getAdminService();
						String server = as.getProcessName();
						Set<ObjectName> names;
						names = as.queryNames(new ObjectName("*:*,type=AdminOperations,process="+server), null);
						if (!names.isEmpty())
							adminOperationsName = names.iterator().next();
					} catch (MalformedObjectNameException e) {
						LogLog.error("Can't instantiate Websphere substituter",e);
					} catch (NullPointerException e) {
						LogLog.error("Can't instantiate Websphere substituter",e);
					}
					return null;
				}});
		}
		public String substitute(final String value) {
			// A string without "${" is returned before any admin call is made.
			final int firstVar = value.indexOf("${");
			if (firstVar == -1)
				return value;
			if (adminOperationsName != null) {
				return (String) WSSubject.doAs(adminSubject, 
					new PrivilegedAction<String>() {
					@Override
					public String run() {
						final AdminService as = AdminServiceFactory.getAdminService();
						try {
							String replace = (String)as.invoke(adminOperationsName, "expandVariable", new Object[]{value}, new String[]{"java.lang.String"});
							// The whole string is expanded first. A different String object is
							// taken as a successful expansion, while the same reference means
							// nothing was replaced.
							if (replace != value)
								return replace;
							// With only one "${", the whole-string attempt already covered it, so
							// the input is returned.
							if (value.indexOf("${",firstVar+"${".length()) == -1)
								return value;
							int vlen = value.length();
							StringBuilder sb = new StringBuilder(vlen);
							// Expands each ${...} on its own and splices the results. Example:
							// "${A}/${B}" with A known as "x" and B unknown gives "x" then "/".
							// "${B}" comes back unchanged, so start moves back to its "${" and the
							// tail copy keeps it: "x/${B}". An unclosed "${" returns the original
							// string.
							for (int start=0, varStart=firstVar, varEnd=firstVar;
									start < vlen;
							) {
								sb.append(value, start, varStart);
								varEnd = value.indexOf("}", varStart+"${".length());
								if (varEnd == -1)
									return value;
								varEnd += "}".length();
								String variable = value.substring(varStart, varEnd);
								replace = (String)as.invoke(adminOperationsName, "expandVariable", new Object[]{variable}, new String[]{"java.lang.String"});
								if (replace == variable) {
									start = varStart;
								} else {
									sb.append(replace);
									start = varEnd;
								}
								varStart = value.indexOf("${",varEnd);
								if (varStart == -1) {
									sb.append(value, start, value.length());
									break;
								}
							}
							return sb.toString();
						} catch (InstanceNotFoundException e) {
							LogLog.error("Websphere error accessing variables",e);
							// MBean failures clear adminOperationsName, so later calls skip the
							// admin service and return input unchanged. A generic RuntimeException
							// only returns this value and keeps the name.
							adminOperationsName = null;
						} catch (MBeanException e) {
							LogLog.error("Websphere error accessing variables",e);
							adminOperationsName = null;
						} catch (ReflectionException e) {
							LogLog.error("Websphere error accessing variables",e);
							adminOperationsName = null;
						} catch (JMRuntimeException e) {
							LogLog.warn("Websphere error accessing variables",e);
							adminOperationsName = null;
						} catch (RuntimeException e) {
							LogLog.warn("Websphere error accessing variables", e);
						}
						return value;
					}
				});
			}
			return value;
		}
	}
}
