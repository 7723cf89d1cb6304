/*
 * Runs two download servlets against the shared in-memory repository, with requests, sessions,
 * responses, context and config as map-backed dynamic proxies. The ws servlet, asked for an
 * artifact under a guid no asset has, must record 404. For the web UI, the test inserts a user,
 * its role and a team straight into the Derby database, then sets the folders, server path and
 * index folder and runs the index job. It submits an asset whose zip holds one readme, logs the
 * user in, and expects the servlet to write back exactly the submitted bytes.
 */
package com.ibm.ram.repository.web;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.ibm.ram.common.emf.ArtifactDetail;
import com.ibm.ram.common.emf.ManagementStyle;
import com.ibm.ram.common.util.ManifestAccessor;
import com.ibm.ram.common.util.ManifestBuilder;
import com.ibm.ram.repository.assets.AssetManager;
import com.ibm.ram.repository.configuration.ConfigurationManager;
import com.ibm.ram.repository.core.IRepositoryAccess;
import com.ibm.ram.repository.core.RepositorySessionHandler;
import com.ibm.ram.repository.jobs.AssetIndexJob;
import com.ibm.ram.repository.sdo.ResourceGroup;
import com.ibm.ram.repository.security.IUser;
import com.ibm.ram.repository.util.DataUtilities;
import com.ibm.ram.repository.web.security.Login;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletOutputStream;
import javax.servlet.WriteListener;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.junit.BeforeClass;
import org.junit.Test;

import com.ibm.ram.repository.security.SecurityManager;
import com.ibm.ram.repository.testsupport.RepositoryFixture;

/**
 * The web services' downloads (job S4): an artifact of an asset that the repository does not hold
 * is answered 404; the web UI's (job W7): an artifact of a stored asset is sent as it was submitted.
 */
public class WSDownloadArtifactTest {

	@BeforeClass
	public static void startRepository() throws Exception {
		RepositoryFixture.start();
	}

	/** A proxy that answers the calls named in the map (with their first argument, or bare), notes sendError and setStatus, and gives null else. */
	private static <T> T proxy(Class<T> type, final Map<String, Object> answers) {
		// sendError and setStatus both record their code as status, so the check holds whichever
		// one the servlet uses. Other lookups go by name and first argument, then by bare name,
		// else give null.
		return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, new InvocationHandler() {
			public Object invoke(Object proxy, Method method, Object[] args) {
				if (method.getName().equals("sendError") || method.getName().equals("setStatus"))
					answers.put("status", args[0]);
				Object answer = answers.get(method.getName() + (args == null || args.length == 0 ? "" : ":" + args[0]));
				return answer != null ? answer : answers.get(method.getName());
			}
		}));
	}

	@Test
	public void anArtifactOfAnAssetNotHeldIsNotFound() throws Exception {
		Map<String, Object> session = new HashMap<String, Object>();
		// The session answers RAM.USER with a user from the security manager.
		session.put("getAttribute:RAM.USER", SecurityManager.getManager().getUser("downloader"));
		session.put("getMaxInactiveInterval", Integer.valueOf(1800));
		session.put("getId", "s1");
		Map<String, Object> request = new HashMap<String, Object>();
		request.put("getSession", proxy(HttpSession.class, session));
		request.put("getRequestURL", new StringBuffer("http://localhost/ram.ws/artifact/nosuchguid/1.0/readme.txt"));
		request.put("getRequestURI", "/ram.ws/artifact/nosuchguid/1.0/readme.txt");
		request.put("getMethod", "GET");
		Map<String, Object> response = new HashMap<String, Object>();
		// isCommitted returns a boolean, so it needs an answer: a null for a primitive result
		// throws from the proxy.
		response.put("isCommitted", Boolean.FALSE);
		new WSDownloadArtifact().doGet(proxy(HttpServletRequest.class, request), proxy(HttpServletResponse.class, response));
		assertEquals(HttpServletResponse.SC_NOT_FOUND, response.get("status"));
	}

	@Test
	public void theWebUISendsAnArtifactOfAStoredAsset() throws Exception {
		// Uses the same in-memory database name the fixture made, so these rows land in the
		// repository's own tables.
		Connection connection = DriverManager.getConnection("jdbc:derby:memory:repository");
		Statement stmt = connection.createStatement();
		// Id 961 ties the user, its role row and the team together.
		stmt.execute("INSERT INTO RAMSCHEMA.USERID (ID, NAME, USERID, EMAIL_FORMAT, SUBSCRIPTION_FREQUENCY, UID_STATUS, U_LOGINID) VALUES (961, 'Downloader', 'dlweb', 0, 0, 0, 'dlweb')");
		stmt.execute("INSERT INTO RAMSCHEMA.GROUPUSERROLE (USERID, REPOSITORYROLEID) VALUES (961, 0)");
		stmt.execute("INSERT INTO RAMSCHEMA.RESOURCEGROUP (ID, NAME, DESCRIPTION) VALUES (961, 'Download test team', 'A team')");
		connection.close();
		RepositorySessionHandler.getRepositorySessionHandler().startSessionRequest("downloadtest");
		IUser user = SecurityManager.getManager().getUser("dlweb");
		// Only folders that no earlier test set are given new temporary directories.
		RepositoryFixture.setFolders(user);
		ConfigurationManager.getInstance().setProperty(user, "ram.serverPath", "http://localhost/ram/");
		// Stored in the configuration table, as the setup application does.
		RepositoryFixture.setSetting("com.ibm.ram.index.folder", Files.createTempDirectory("index").toString());
		new AssetIndexJob().run();
		byte[] readme = "the artifact's bytes\n".getBytes("UTF-8");
		// The first resource group of the team with id 961, copied into the builder below.
		ResourceGroup team = IRepositoryAccess.FACTORY.getInstance().getResourceGroup(961).getResourceGroups().get(0);
		ManifestBuilder builder = new ManifestBuilder(ManifestAccessor.createResourceSet(null), true, DataUtilities.copy(team));
		builder.setName("Downloaded");
		builder.setId("download-web-test");
		builder.setVersion("1.0");
		builder.setShortDescription("Has a readme");
		// The size is the readme's byte count, matching the zip entry written below.
		builder.addArtifact(null, "readme.txt", null, readme.length, new Timestamp(System.currentTimeMillis()));
		((ArtifactDetail) builder.getArtifactDetails().getArtifactDetails().get(0)).setPath("/"); // at the root, as the submission wizard stores it
		ByteArrayOutputStream archive = new ByteArrayOutputStream();
		ZipOutputStream zip = new ZipOutputStream(archive);
		// The entry name matches the artifact's name, at the zip's root, since the artifact's path
		// is set to /.
		zip.putNextEntry(new ZipEntry("readme.txt"));
		zip.write(readme);
		zip.close();
		AssetManager.getInstance().submitAsset(user, builder, ManagementStyle.STANDARD_LITERAL, new ByteArrayInputStream(archive.toByteArray()), 272, null);

		Map<String, Object> request = new HashMap<String, Object>();
		request.put("getRemoteUser", "dlweb");
		Login login = new Login();
		// Built from the request's remote user while the request has no getSession answer yet.
		login.refreshUser(proxy(HttpServletRequest.class, request), false);
		Map<String, Object> session = new HashMap<String, Object>();
		// The servlet finds the logged-in user under loginUser.
		session.put("getAttribute:loginUser", login);
		request.put("getSession", proxy(HttpSession.class, session));
		// The URL names the asset id, version and artifact file submitted above.
		request.put("getRequestURL", new StringBuffer("http://localhost/ram/artifact/download-web-test/1.0/readme.txt"));
		final ByteArrayOutputStream sent = new ByteArrayOutputStream();
		Map<String, Object> response = new HashMap<String, Object>();
		// Collects every byte written; isReady and setWriteListener are required by
		// ServletOutputStream and take no part here.
		response.put("getOutputStream", new ServletOutputStream() {
			public void write(int b) {
				sent.write(b);
			}
			public boolean isReady() {
				return true;
			}
			public void setWriteListener(WriteListener listener) {
			}
		});
		Map<String, Object> context = new HashMap<String, Object>();
		// Any file is given text/plain.
		context.put("getMimeType", "text/plain");
		Map<String, Object> config = new HashMap<String, Object>();
		config.put("getServletContext", proxy(ServletContext.class, context));
		DownloadArtifact servlet = new DownloadArtifact();
		// init stores the config, so the servlet reaches the proxied context through it.
		servlet.init(proxy(ServletConfig.class, config));
		servlet.doGet(proxy(HttpServletRequest.class, request), proxy(HttpServletResponse.class, response));
		assertArrayEquals(readme, sent.toByteArray());
	}
}
