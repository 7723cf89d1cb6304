/*
 * Calls the silent setup servlet's GET with no server: dynamic proxies answer the request,
 * session, response and servlet context from maps, and the page the servlet prints is caught in a
 * string. The profile, application files and driver jars are made once before all tests. Each test
 * writes a response file, passes its path as silentSetupFilePath and reads each section's result
 * as its last plain line. The cases are the usage page without a file, every section Done on two
 * runs, a failing database section, and a lifecycle section run against a team server in an
 * embedded Tomcat.
 */
package com.ibm.ram.repository.setup.web.servlets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.URI;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.MultipartConfigElement;
import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.catalina.Context;
import org.apache.catalina.startup.Tomcat;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.ibm.ram.repository.setup.web.SetupFixture;
import com.ibm.team.process.client.IProcessClientService;
import com.ibm.team.process.common.IProjectArea;
import com.ibm.team.repository.client.ITeamRepository;
import com.ibm.team.repository.client.LoopbackServlet;
import com.ibm.team.repository.client.TeamPlatform;

/**
 * The silent setup (J16) as a browser calls its servlet, on the WebSphere stand-in.
 */
public class SilentSetupServletTest {

	/**
	 * Shared by all tests and removed after the class. The response files, the apps, jars and
	 * tomcat folders, and the persist, local and index folders named in each response file all lie
	 * under it.
	 */
	@ClassRule
	public static TemporaryFolder folder = new TemporaryFolder();

	private static File applicationFiles;

	private static File driverJars;

	@BeforeClass
	public static void setUp() throws Exception {
		SetupFixture.profile();
		applicationFiles = SetupFixture.applicationFiles(folder.newFolder("apps"));
		driverJars = SetupFixture.driverJars(folder.newFolder("jars"));
	}

	/**
	 * Answers each call by its method name. A map answer, on a call with exactly one argument, is
	 * looked up by that argument, so getParameter and getAttribute read per key. Any other call
	 * gets the stored answer or null, so a method with a primitive result needs an entry.
	 */
	private static Object proxy(Class type, final Map answers) {
		return Proxy.newProxyInstance(SilentSetupServletTest.class.getClassLoader(), new Class[] { type }, new InvocationHandler() {
			public Object invoke(Object proxy, Method method, Object[] args) throws IOException {
				Object answer = answers.get(method.getName());
				if (answer instanceof Map && args != null && args.length == 1) {
					return ((Map) answer).get(args[0]);
				}
				// Writes into the map that getAttribute reads, so a value the servlet sets is
				// visible to its later reads in the same call.
				if (method.getName().equals("setAttribute")) {
					((Map) answers.get("getAttribute")).put(args[0], args[1]);
				}
				if (method.getName().equals("getResourceAsStream")) {
					// the web app's folder, and the class path's META-INF/resources, as the server serves them
					File file = new File("045_web/src/main/webapp" + args[0]);
					// The web app folder is tried first, then the built classes'
					// META-INF/resources; if neither holds the path, the stream cannot be opened
					// and the call fails.
					return new FileInputStream(file.exists() ? file : new File("target/classes/META-INF/resources" + args[0]));
				}
				return answer;
			}
		});
	}

	/** Runs the servlet's GET with the given parameters and returns the page. */
	private static String get(Map parameters) throws Exception {
		// Each call builds a fresh session and context with empty attributes, so nothing carries
		// over between runs except what the servlet saves outside them.
		Map sessionAnswers = new HashMap();
		sessionAnswers.put("getAttribute", new HashMap());
		sessionAnswers.put("getId", "session1");
		Map requestAnswers = new HashMap();
		requestAnswers.put("getParameterMap", parameters);
		Map single = new HashMap();
		// getParameter answers with the first value of each array: setupLifecycle, mapped to an
		// array holding true, reads as true.
		for (Object key : parameters.keySet()) {
			single.put(key, ((String[]) parameters.get(key))[0]);
		}
		requestAnswers.put("getParameter", single);
		requestAnswers.put("getSession", proxy(HttpSession.class, sessionAnswers));
		requestAnswers.put("getLocale", Locale.ENGLISH);
		StringWriter page = new StringWriter();
		PrintWriter writer = new PrintWriter(page);
		Map responseAnswers = new HashMap();
		responseAnswers.put("getWriter", writer);
		Map contextAnswers = new HashMap();
		contextAnswers.put("getAttribute", new HashMap());
		final ServletContext context = (ServletContext) proxy(ServletContext.class, contextAnswers);

		// No init runs, so getServletContext is overridden to hand the servlet the proxied
		// context.
		new SilentSetupServlet() {
			public ServletContext getServletContext() {
				return context;
			}
		}.doGet((HttpServletRequest) proxy(HttpServletRequest.class, requestAnswers),
				(HttpServletResponse) proxy(HttpServletResponse.class, responseAnswers));
		writer.flush();
		return page.toString();
	}

	@Test
	public void withoutAResponseFileItPrintsHowToCallIt() throws Exception {
		// No silentSetupFilePath is given, so the servlet prints its usage.
		String page = get(new HashMap());

		assertTrue(page, page.startsWith("Usage:"));
		assertTrue(page.contains("/ram.setup/wizard/main/SilentSetupServlet?silentSetupFilePath="));
	}

	/** A response file for the wizard's steps with the given database, DB2 through the driver stand-in. */
	private static Map responseFile(String databaseName) throws Exception {
		// Each call makes a new, uniquely named file, but the persist, local and index folders
		// below are the same for every call in the class.
		File responseFile = folder.newFile();
		FileWriter writer = new FileWriter(responseFile);
		writer.write("databaseType=DB2\nsecurityType=customFile\ninstallRTC=false\nlicenseType=admin_only\n");
		writer.write("ramFilesInstallLocation=" + applicationFiles.getAbsolutePath() + "\ndatabaseName=" + databaseName + "\n");
		writer.write("databaseHost=localhost\ndatabasePort=50000\ndatabaseUserID=db2admin\ndatabasePassword=pw\ndatabaseJars=" + driverJars.getAbsolutePath() + "\n");
		writer.write("webServerURL=http://localhost:9080/ram\nwebServicesURL=http://localhost:9080/ram.ws\nwebServerContextRoot=ram\nwebServicesContextRoot=ram.ws\n");
		writer.write("RAM_Persist=" + folder.getRoot() + "/persist\nRAM_Local=" + folder.getRoot() + "/local\nRAM_Index=" + folder.getRoot() + "/index\n");
		writer.close();
		Map parameters = new HashMap();
		parameters.put("silentSetupFilePath", new String[] { responseFile.getAbsolutePath() });
		return parameters;
	}

	/** Each section's result: its last line. */
	private static Map results(String page) {
		// A header line is a #, spaces, a name of word characters and spaces, spaces and a #, so
		// '#   Initial Settings   #' opens section Initial Settings. Each later line not starting
		// with # or < overwrites that section's result, so the last one wins. Lines before the
		// first header are ignored.
		Map results = new HashMap();
		String section = null;
		for (String line : page.split("\n")) {
			Matcher header = Pattern.compile("#\\s+(\\w[\\w ]*\\w)\\s+#").matcher(line);
			if (header.matches()) {
				section = header.group(1);
			} else if (section != null && !line.startsWith("#") && !line.startsWith("<")) {
				results.put(section, line.trim());
			}
		}
		return results;
	}

	@Test
	public void aResponseFileSetsUpEverySectionAndASecondRunInANewSessionFindsTheSavedRegistry() throws Exception {
		Map parameters = responseFile(SetupFixture.database(folder.getRoot(), "RAMDB"));
		String[] sections = { "Deployment", "Database", "Security", "Initial Settings", "Performance Settings" };

		// Runs the same response file twice. Each get has a fresh session, so the second run must
		// find what the first run saved.
		for (int run = 0; run < 2; run++) {
			Map results = results(get(parameters));
			for (int i = 0; i < sections.length; i++) {
				assertEquals(run + " " + sections[i], "Done", results.get(sections[i]));
			}
		}
		String users = new String(Files.readAllBytes(new File("target/setup-profile/config/cells/localCell/props/users.props").toPath()), "UTF-8");
		assertTrue(users, users.contains("admin:admin:"));
	}

	@Test
	public void aSectionThatFailsPrintsItsErrorInsteadOfDone() throws Exception {
		// The database name is a path that was never created, so the database connection fails.
		Map results = results(get(responseFile(new File(folder.getRoot(), "absent").getAbsolutePath())));

		assertTrue(String.valueOf(results), String.valueOf(results.get("Database")).contains("CRRAM3004E The database connection failed"));
	}

	@Test
	public void theLifecycleSectionMakesTheProjectAreaThatTheRepositoryThenReads() throws Exception {
		Tomcat tomcat = new Tomcat();
		tomcat.setBaseDir(folder.newFolder("tomcat").getPath());
		tomcat.setPort(0);
		Context jazz = tomcat.addContext("/jazz", null);
		Tomcat.addServlet(jazz, "teamServer", new LoopbackServlet()).setMultipartConfigElement(new MultipartConfigElement(""));
		jazz.addServletMappingDecoded("/*", "teamServer");
		tomcat.start();
		try {
			String teamServer = "http://localhost:" + tomcat.getConnector().getLocalPort() + "/jazz";
			Map parameters = responseFile(SetupFixture.database(folder.getRoot(), "LCDB"));
			FileWriter writer = new FileWriter(((String[]) parameters.get("silentSetupFilePath"))[0], true);
			writer.write("rtcServerURL=" + teamServer + "\nrtcLoginId=jazzadmin\nrtcPassword=pw\nramProjectAreaName=RAM Lifecycle\n");
			writer.write("rtcProjectAreaLoginId=jazzadmin\nrtcProjectAreaPassword=pw\n");
			writer.close();
			parameters.put("setupLifecycle", new String[] { "true" });

			assertEquals("Done", results(get(parameters)).get("Lifecycle configuration"));
			ITeamRepository repository = TeamPlatform.getTeamRepositoryService().getTeamRepository(teamServer);
			repository.registerLoginHandler(new ITeamRepository.ILoginHandler() {
				public ILoginInfo challenge(ITeamRepository repository) {
					return new ILoginInfo() {
						public String getUserId() {
							return "jazzadmin";
						}

						public String getPassword() {
							return "pw";
						}
					};
				}
			});
			// The login handler answers with the same ids the response file gave the setup.
			repository.login(null);
			IProjectArea area = ((IProcessClientService) repository.getClientLibrary(IProcessClientService.class)).findProcessArea(
					URI.create("RAM%20Lifecycle"), null, null);
			assertEquals("7.5.1.2.v20130123", area.getProcessVersion());
		} finally {
			tomcat.stop();
			tomcat.destroy();
		}
	}
}
