package com.ibm.ram.repository.setup.web.servlets;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The silent setup (J16) as a browser calls its servlet, on the WebSphere stand-in.
 */
public class SilentSetupServletTest {

	@ClassRule
	public static TemporaryFolder profile = new TemporaryFolder();

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/** The stand-in's profile folder, where the setup writes its log. */
	@BeforeClass
	public static void setProfileFolder() {
		System.setProperty("user.install.root", profile.getRoot().getAbsolutePath());
	}

	private static Object proxy(Class type, final Map answers) {
		return Proxy.newProxyInstance(SilentSetupServletTest.class.getClassLoader(), new Class[] { type }, new InvocationHandler() {
			public Object invoke(Object proxy, Method method, Object[] args) throws IOException {
				Object answer = answers.get(method.getName());
				if (answer instanceof Map && args != null && args.length == 1) {
					return ((Map) answer).get(args[0]);
				}
				if (method.getName().equals("setAttribute")) {
					((Map) answers.get("getAttribute")).put(args[0], args[1]);
				}
				if (method.getName().equals("getResourceAsStream")) {
					return new FileInputStream("045_web/src/main/webapp" + args[0]);
				}
				return answer;
			}
		});
	}

	/** Runs the servlet's GET with the given parameters and returns the page. */
	private static String get(Map parameters) throws Exception {
		Map sessionAnswers = new HashMap();
		sessionAnswers.put("getAttribute", new HashMap());
		sessionAnswers.put("getId", "session1");
		Map requestAnswers = new HashMap();
		requestAnswers.put("getParameterMap", parameters);
		Map single = new HashMap();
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
		String page = get(new HashMap());

		assertTrue(page, page.startsWith("Usage:"));
		assertTrue(page.contains("/ram.setup/wizard/main/SilentSetupServlet?silentSetupFilePath="));
	}

	@Test
	public void aResponseFileInstallsTheApplicationAndRunsEverySection() throws Exception {
		File apps = folder.newFolder("apps");
		ZipOutputStream ear = new ZipOutputStream(new FileOutputStream(new File(apps, "com.ibm.ram.repository.web_runtime.ear")));
		ear.putNextEntry(new ZipEntry("META-INF/application.xml"));
		ear.write("<application><module><web><web-uri>ram.war</web-uri></web></module></application>".getBytes("UTF-8"));
		ear.close();
		File responseFile = folder.newFile("silentSetup.properties");
		FileWriter writer = new FileWriter(responseFile);
		writer.write("databaseType=DB2\nsecurityType=customFile\ninstallRTC=false\nramFilesInstallLocation=" + apps.getAbsolutePath() + "\n");
		writer.close();
		Map parameters = new HashMap();
		parameters.put("silentSetupFilePath", new String[] { responseFile.getAbsolutePath() });

		String page = get(parameters);

		assertTrue(page, page.contains("Installing com.ibm.ram.repository.web_runtime.ear as RAM1WebApplication."));
		String[] sections = { "Deployment", "Database", "Security", "Initial Settings", "Performance Settings" };
		String[] parts = page.split("#+\\s+(" + String.join("|", sections) + ")\\s+#+");
		assertTrue(page, parts.length == sections.length + 1);
		for (int i = 1; i < parts.length; i++) {
			assertTrue(sections[i - 1], parts[i].contains("Done"));
		}
	}
}
