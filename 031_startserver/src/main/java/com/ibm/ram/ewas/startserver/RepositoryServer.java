package com.ibm.ram.ewas.startserver;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.lang.management.ManagementFactory;
import java.net.URI;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.security.Principal;
import java.sql.Statement;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.naming.Name;
import javax.naming.NamingException;
import javax.naming.Reference;
import javax.naming.spi.ObjectFactory;
import javax.servlet.MultipartConfigElement;

import net.oauth.OAuthConsumer;

import org.apache.catalina.Context;
import org.apache.catalina.LifecycleException;
import org.apache.catalina.Realm;
import org.apache.catalina.authenticator.BasicAuthenticator;
import org.apache.catalina.realm.GenericPrincipal;
import org.apache.catalina.realm.MemoryRealm;
import org.apache.catalina.startup.Tomcat;
import org.apache.naming.ContextBindings;
import org.apache.derby.drda.NetworkServerControl;
import org.apache.derby.jdbc.EmbeddedDataSource;
import org.apache.tomcat.util.descriptor.web.ContextEnvironment;
import org.apache.tomcat.util.descriptor.web.ContextResource;
import org.apache.tomcat.util.scan.StandardJarScanner;

import com.ibm.ram.internal.server.client.RAMRepositorySession;
import com.ibm.ram.repository.configuration.ConfigurationManager;
import com.ibm.ram.repository.configuration.SimplePasswordConfiguration;
import com.ibm.ram.repository.core.IRepositoryAccess;
import com.ibm.ram.repository.core.IRepositoryAccess.OAuthFriendServerInfo;
import com.ibm.ram.repository.core.sdo.RAMSchemaAccess72;
import com.ibm.ram.repository.security.SecurityManager;
import com.ibm.ram.repository.setup.web.database.RAMConfigurationTable;
import com.ibm.ram.repository.util.PasswordUtil;
import com.ibm.team.process.client.IProcessClientService;
import com.ibm.team.process.client.IProcessItemService;
import com.ibm.team.repository.client.ITeamRepository;
import com.ibm.serviceregistry.LoopbackRegistryServlet;
import com.ibm.team.repository.client.LoopbackServlet;
import com.ibm.team.repository.client.TeamPlatform;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.websphere.security.UserRegistry;

/**
 * Starts the repository server on this machine: the repository database (embedded Derby, with the
 * RAMSCHEMA schema created on an empty database) and an embedded Tomcat that serves the web UI at
 * /ram, the web services at /ram.ws and the setup application at /ram.setup. Every folder the
 * server uses lies under one data folder; the JNDI names that the server reads (jdbc/RAM_Con,
 * url/RAM_Persist, url/RAM_Local, url/RAM_Index) point into it (UserRegistry at its users.xml), and the settings ram.serverPath and
 * com.ibm.ram.ws.path at this machine. The administrator, if one is given, gets the console's
 * administrator role, as the setup application's security step gives it (the setup has no Derby step).
 * 
 * RepositoryServer <data folder> [port [administrator]]
 */
public class RepositoryServer {

	public static final String WEB_CONTEXT = "/ram";
	public static final String WS_CONTEXT = "/ram.ws";
	public static final String SETUP_CONTEXT = "/ram.setup";

	/** Each application's context path and its folder below the source tree (system property ram.home, else the working folder). */
	private static final String[][] APPLICATIONS = { { WEB_CONTEXT, "005_pagecode/src/main/webapp" },
			{ WS_CONTEXT, "050_repository/src/main/webapp" }, { SETUP_CONTEXT, "045_web/src/main/webapp" } };

	private static final String SCHEMA = "/db2/RAMSCHEMA_DB2.sql";

	/** The rows that a new repository needs (the setup application's bootstrap step). */
	private static final String BOOTSTRAP = "/db2/bootStrap_DB2.sql";

	/**
	 * The team server that keeps the lifecycles (the stand-in on this machine, whose web side the setup's
	 * lifecycle step reaches at this context path of the server), its user and the project area.
	 */
	public static final String TEAM_SERVER_CONTEXT = "/jazz";

	private static final String[] TEAM_SERVER = { "ram", "ram", "RAM" };

	/**
	 * The service registry (the stand-in on this machine, its classification systems the OWL documents of DATA/wsrr), the
	 * address of a community's registry connection.
	 */
	public static final String SERVICE_REGISTRY_CONTEXT = "/wsrr";

	/** The process of the lifecycles' project area (the template that the setup's lifecycle step installs). */
	private static final String LIFECYCLE_PROCESS = "/rtc/com.ibm.ram.lifecycle.xml";

	private final File data;
	private final int port;
	private final String administrator;
	private Tomcat tomcat;
	private Context services;
	private EmbeddedDataSource dataSource;
	private NetworkServerControl databaseServer;

	public RepositoryServer(File data, int port) {
		this(data, port, null);
	}

	/** @param administrator the user who administers the repository, or null */
	public RepositoryServer(File data, int port, String administrator) {
		this.administrator = administrator;
		this.data = data.getAbsoluteFile();
		this.port = port;
	}

	public static void main(String[] args) throws Exception {
		if (args.length < 1 || args.length > 3) {
			System.out.println("RepositoryServer:: <data folder> [port, default 8080 [administrator]]");
			return;
		}
		final RepositoryServer server = new RepositoryServer(new File(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 8080,
				args.length > 2 ? args[2] : null);
		server.start();
		Runtime.getRuntime().addShutdownHook(new Thread() {
			public void run() {
				server.stop();
			}
		});
		PrintWriter pid = new PrintWriter(new File(server.data, "server.pid"));
		pid.println(ManagementFactory.getRuntimeMXBean().getName().split("@")[0]);
		pid.close();
		for (String url : server.getURLs()) {
			System.out.println(url);
		}
		server.tomcat.getServer().await();
	}

	public void start() throws SQLException, IOException, LifecycleException, TeamRepositoryException, NamingException {
		new File(data, "persist").mkdirs();
		new File(data, "local").mkdirs();
		new File(data, "index").mkdirs();
		System.setProperty("derby.system.home", data.getPath());
		// the server's log files (ram.log4j.xml), which the support logs service reads
		if (System.getProperty("SERVER_LOG_ROOT") == null) {
			System.setProperty("SERVER_LOG_ROOT", new File(data, "logs").getPath());
		}
		// the web services' Axis maps RAM1's data beans automatically, as their server-config.wsdd
		// asks; Axis reads that global option only inside a SOAP call, so a GET of the service first would turn it off
		System.setProperty("axis.doAutoTypes", "true");
		dataSource = new EmbeddedDataSource();
		dataSource.setDatabaseName(new File(data, "db").getPath());
		dataSource.setCreateDatabase("create");
		createSchema();
		writeSettings();
		createProjectArea();

		tomcat = new Tomcat();
		tomcat.setBaseDir(new File(data, "tomcat").getPath());
		tomcat.setPort(port);
		// the REST links name schemas and categories by their URI, slashes encoded (%2F): kept for the services to decode
		tomcat.getConnector().setEncodedSolidusHandling("passthrough");
		tomcat.getHost();
		tomcat.enableNaming();
		tomcat.getEngine().setRealm(users());
		File home = new File(System.getProperty("ram.home", "."));
		for (String[] application : APPLICATIONS) {
			File folder = new File(home, application[1]);
			if (folder.isDirectory()) {
				Context context = tomcat.addWebapp(application[0], folder.getAbsolutePath());
				// the libraries' manifest class paths name jars that are not there
				((StandardJarScanner) context.getJarScanner()).setScanManifest(false);
				// tag libraries of the class path's folders too (the JSF widgets' stand-in in stubs/)
				((StandardJarScanner) context.getJarScanner()).setScanAllDirectories(true);
				// a user signed in on a protected page stays signed in for the session's other pages
				BasicAuthenticator signIn = new BasicAuthenticator();
				signIn.setAlwaysUseSession(true);
				context.getPipeline().addValve(signIn);
				addNames(context);
			}
		}
		Context teamServer = tomcat.addContext(TEAM_SERVER_CONTEXT, null);
		Tomcat.addServlet(teamServer, "teamServer", new LoopbackServlet()).setMultipartConfigElement(new MultipartConfigElement(""));
		teamServer.addServletMappingDecoded("/*", "teamServer");
		Context registry = tomcat.addContext(SERVICE_REGISTRY_CONTEXT, null);
		Tomcat.addServlet(registry, "serviceRegistry", new LoopbackRegistryServlet(new File(data, "wsrr")));
		registry.addServletMappingDecoded("/*", "serviceRegistry");
		tomcat.start();
		// Policies run with their governor's class loader as the thread's context class loader, which is the class
		// path's loader here (in an application server, the application's own): it finds the web services' names too.
		services = (Context) tomcat.getHost().findChild(WS_CONTEXT);
		if (services != null) {
			ContextBindings.bindClassLoader(services, services.getNamingToken(), RepositoryServer.class.getClassLoader());
			storeTeamServerFriend();
		}
	}

	/**
	 * The team server (the stand-in on this machine) as the repository's friend server, whose resources the
	 * repository's OAuth proxy reaches as its users: stored on the first start with the web services, with the consumer key and
	 * secret that the repository signs its requests with.
	 */
	private void storeTeamServerFriend() {
		OAuthConsumer consumer = new OAuthConsumer(null, TEAM_SERVER[0], UUID.randomUUID().toString(), null);
		consumer.setProperty("name", TEAM_SERVER[2]);
		consumer.setProperty("serverType", OAuthFriendServerInfo.FriendServerType.jazzServer.name());
		consumer.setProperty("rootServicesURL", teamServer() + "/rootservices");
		try {
			((RAMSchemaAccess72) IRepositoryAccess.FACTORY.getInstance()).createOAuthConsumer(new OAuthFriendServerInfo(-1, consumer, false, teamServer()));
		} catch (IRepositoryAccess.EntryAlreadyExistsException stored) {
			// stored by an earlier start
		}
	}

	/**
	 * The users who may sign in (the application server's user registry): DATA/users.xml, in Tomcat's
	 * tomcat-users form, written without users when it is not there.
	 */
	private Realm users() throws IOException {
		File file = new File(data, "users.xml");
		if (!file.exists()) {
			PrintWriter users = new PrintWriter(file, "UTF-8");
			users.println("<tomcat-users><!-- <user username=\"NAME\" password=\"PASSWORD\" roles=\"\"/> --></tomcat-users>");
			users.close();
		}
		// the repository process user, as whom the server's own client session (RAMRepositorySession) signs in
		// to the web services: the application server's identity for it, with a password of this start
		final String process = UUID.randomUUID().toString();
		System.setProperty(RAMRepositorySession.PASSWORD_PROPERTY, process);
		MemoryRealm realm = new MemoryRealm() {
			@Override
			public Principal authenticate(String username, String credentials) {
				return SecurityManager.REPOSITORYPROCESS_USER_ID.equals(username) && process.equals(credentials)
						? new GenericPrincipal(username, null, Collections.<String>emptyList()) : super.authenticate(username, credentials);
			}
		};
		realm.setPathname(file.getAbsolutePath());
		Registry.REALMS.put(file.getAbsolutePath(), realm);
		return realm;
	}

	/**
	 * The user registry that the applications find as java:comp/env/UserRegistry, as WebSphere hands its own to them:
	 * the users of the realm of the users.xml that the reference names ("users").
	 */
	public static class Registry implements ObjectFactory {

		static final Map<String, Realm> REALMS = new ConcurrentHashMap<String, Realm>();

		public Object getObjectInstance(Object reference, Name name, javax.naming.Context context, Hashtable<?, ?> environment) {
			final Realm realm = REALMS.get(((Reference) reference).get("users").getContent());
			return new UserRegistry() {
				public boolean isValidUser(String user) {
					return realm.authenticate(user) != null;
				}
			};
		}
	}

	/** The data source and folders that the applications look up in java:comp/env. */
	private void addNames(Context context) {
		ContextResource db = new ContextResource();
		db.setName("jdbc/RAM_Con");
		db.setType(EmbeddedDataSource.class.getName());
		db.setProperty("factory", "org.apache.naming.factory.BeanFactory");
		db.setProperty("databaseName", dataSource.getDatabaseName());
		context.getNamingResources().addResource(db);
		ContextResource registry = new ContextResource();
		registry.setName("UserRegistry");
		registry.setType(UserRegistry.class.getName());
		registry.setProperty("factory", Registry.class.getName());
		registry.setProperty("users", new File(data, "users.xml").getAbsolutePath());
		context.getNamingResources().addResource(registry);
		String[][] folders = { { "url/RAM_Persist", "persist" }, { "url/RAM_Local", "local" }, { "url/RAM_Index", "index" } };
		for (String[] folder : folders) {
			ContextEnvironment url = new ContextEnvironment();
			url.setName(folder[0]);
			url.setType(String.class.getName());
			url.setValue(new File(data, folder[1]).toURI().toString());
			context.getNamingResources().addEnvironment(url);
		}
	}

	/**
	 * The settings that the setup application stores: the addresses that the applications give out and
	 * the mail server (this machine), the storage folders under the data folder, the job and ClearQuest server
	 * processes as the system properties of their settings say (else none), which open the database through
	 * Derby's network server (at derby.drda.portNumber, as Derby's user APP: Derby asks for no password here); the
	 * team server stand-in on this machine; and the administrator.
	 */
	private void writeSettings() throws SQLException, IOException {
		String base = "http://localhost:" + port;
		Properties settings = new Properties();
		settings.setProperty(RAMConfigurationTable.SERVER_PATH_CONFIGURATION_KEY, base + WEB_CONTEXT + "/");
		settings.setProperty(RAMConfigurationTable.WEB_SERVICES_PATH_KEY, base + WS_CONTEXT);
		settings.setProperty(RAMConfigurationTable.RAM_PERSIST_FOLDER_KEY, new File(data, "persist").getPath());
		settings.setProperty(RAMConfigurationTable.RAM_LOCAL_FOLDER_KEY, new File(data, "local").getPath());
		settings.setProperty(RAMConfigurationTable.RAM_INDEX_FOLDER_KEY, new File(data, "index").getPath());
		settings.setProperty(ConfigurationManager.SMTP_SERVER_KEY, "localhost");
		settings.setProperty(ConfigurationManager.JOB_SERVER_STATUS_KEY, System.getProperty(ConfigurationManager.JOB_SERVER_STATUS_KEY, "false"));
		settings.setProperty(ConfigurationManager.CQ_SERVER_ENABLED_KEY, System.getProperty(ConfigurationManager.CQ_SERVER_ENABLED_KEY, "false"));
		if (Boolean.getBoolean(ConfigurationManager.JOB_SERVER_STATUS_KEY) || Boolean.getBoolean(ConfigurationManager.CQ_SERVER_ENABLED_KEY)) {
			settings.setProperty(RAMConfigurationTable.DB_USER_KEY, "APP");
			settings.setProperty(RAMConfigurationTable.DB_PASSWORD_KEY, SimplePasswordConfiguration.encode("APP"));
			try {
				databaseServer = new NetworkServerControl();
				databaseServer.start(null);
			} catch (Exception e) {
				throw new IOException(e);
			}
		}
		Connection connection = dataSource.getConnection();
		try {
			// The team (Jazz) server that the configuration check logs into: the stand-in on this machine, until the
			// setup's lifecycle step names another.
			if (!RAMConfigurationTable.isPropertySet(connection, ConfigurationManager.RTC_PATH_KEY, null)) {
				settings.setProperty(ConfigurationManager.RTC_PATH_KEY, teamServer());
				settings.setProperty(ConfigurationManager.RTC_USER_KEY, TEAM_SERVER[0]);
				settings.setProperty(ConfigurationManager.RTC_PASSWORD_KEY, PasswordUtil.encryptPassword(TEAM_SERVER[1]));
				settings.setProperty(ConfigurationManager.RTC_PROJECTAREA_KEY, TEAM_SERVER[2]);
			}
			RAMConfigurationTable.setProperties(connection, settings, null, null);
			if (administrator != null) {
				RAMConfigurationTable.addUser(connection, administrator, administrator, null, null, null, null, null);
			}
		} finally {
			connection.close();
		}
	}

	private String teamServer() {
		return "http://localhost:" + port + TEAM_SERVER_CONTEXT;
	}

	/**
	 * The setup's lifecycle step: the project area of the lifecycles on the team server, created with the
	 * lifecycle process when the team server does not hold it. The team server on this machine keeps its
	 * items under the data folder.
	 */
	private void createProjectArea() throws TeamRepositoryException, IOException {
		System.setProperty("com.ibm.team.repository.server.folder", new File(data, "jazz").getPath());
		ITeamRepository repository = TeamPlatform.getTeamRepositoryService().getTeamRepository(teamServer());
		repository.registerLoginHandler(new ITeamRepository.ILoginHandler() {
			public ILoginInfo challenge(ITeamRepository repository) {
				return new ILoginInfo() {
					public String getUserId() {
						return TEAM_SERVER[0];
					}

					public String getPassword() {
						return TEAM_SERVER[1];
					}
				};
			}
		});
		repository.login(null);
		try {
			IProcessClientService areas = (IProcessClientService) repository.getClientLibrary(IProcessClientService.class);
			if (areas.findProcessArea(URI.create(TEAM_SERVER[2]), null, null) == null) {
				InputStream process = RepositoryServer.class.getResourceAsStream(LIFECYCLE_PROCESS);
				try {
					((IProcessItemService) repository.getClientLibrary(IProcessItemService.class)).createProjectArea(TEAM_SERVER[2],
							process, null);
				} finally {
					process.close();
				}
			}
		} finally {
			repository.logout();
		}
	}

	/** Creates RAMSCHEMA from the schema that ships with the server core, when the database does not hold it yet. */
	private void createSchema() throws SQLException, IOException {
		Connection connection = dataSource.getConnection();
		try {
			ResultSet schemas = connection.getMetaData().getSchemas(null, "RAMSCHEMA");
			boolean exists = schemas.next();
			schemas.close();
			if (exists) {
				return;
			}
			Statement statement = connection.createStatement();
			execute(statement, SCHEMA);
			execute(statement, BOOTSTRAP);
			statement.close();
		} finally {
			connection.close();
		}
	}

	/** Runs the statements of a script, each ending with ";" at a line end; lines starting with "-" are comments. */
	private static void execute(Statement statement, String script) throws SQLException, IOException {
		BufferedReader reader = new BufferedReader(new InputStreamReader(RepositoryServer.class.getResourceAsStream(script), "UTF-8"));
		try {
			StringBuilder sql = new StringBuilder();
			for (String line; (line = reader.readLine()) != null;) {
				if (line.trim().startsWith("-")) {
					continue;
				}
				sql.append(line).append('\n');
				if (line.trim().endsWith(";")) {
					statement.execute(sql.substring(0, sql.lastIndexOf(";")));
					sql.setLength(0);
				}
			}
		} finally {
			reader.close();
		}
	}

	public String[] getURLs() {
		String base = "http://localhost:" + tomcat.getConnector().getLocalPort();
		return new String[] { base + WEB_CONTEXT + "/", base + WS_CONTEXT + "/", base + SETUP_CONTEXT + "/" };
	}

	public void stop() {
		try {
			if (tomcat != null) {
				if (services != null) {
					ContextBindings.unbindClassLoader(services, services.getNamingToken(), RepositoryServer.class.getClassLoader());
				}
				tomcat.stop();
				tomcat.destroy();
			}
		} catch (LifecycleException e) {
			e.printStackTrace();
		}
		try {
			if (databaseServer != null) {
				databaseServer.shutdown();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			EmbeddedDataSource shutdown = new EmbeddedDataSource();
			shutdown.setDatabaseName(dataSource.getDatabaseName());
			shutdown.setShutdownDatabase("shutdown");
			shutdown.getConnection().close();
		} catch (SQLException e) {
			// Derby reports a clean shut-down as an SQLException
		}
	}
}
