package pagecode.admin.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.Base64;
import java.util.Scanner;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.ibm.ram.ewas.startserver.RepositoryServer;
import com.ibm.ram.problems.admin.ProblemsAdminServiceImpl;

/** A3: a community's ClearQuest connection page on a running server, for the repository's administrator. */
public class ClearQuestConnectionTest {

	@ClassRule
	public static TemporaryFolder tmp = new TemporaryFolder();

	private static RepositoryServer server;

	@BeforeClass
	public static void start() throws Exception {
		File data = tmp.newFolder("data");
		Files.write(new File(data, "users.xml").toPath(), "<tomcat-users><user username=\"alice\" password=\"secret\" roles=\"\"/></tomcat-users>".getBytes("UTF-8"));
		ServerSocket free = new ServerSocket(0);
		int port = free.getLocalPort();
		free.close();
		server = new RepositoryServer(data, port, "alice");
		server.start();
	}

	@AfterClass
	public static void stop() {
		server.stop();
	}

	private static HttpURLConnection open(String page, String session) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(server.getURLs()[0] + page).openConnection();
		connection.setInstanceFollowRedirects(false);
		connection.setRequestProperty("Cookie", session);
		return connection;
	}

	private static String read(HttpURLConnection connection) throws Exception {
		return new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A").next();
	}

	/**
	 * A connection that its checks refuse (there is no ClearQuest here) is not stored, however often it is saved again;
	 * the page says why.
	 */
	@Test
	public void aConnectionThatFailsItsChecksIsNotStored() throws Exception {
		HttpURLConnection login = open("secure/loginProxy.faces", "JSESSIONID=none");
		login.setRequestProperty("Authorization", "Basic " + Base64.getEncoder().encodeToString("alice:secret".getBytes("UTF-8")));
		String cookie = login.getHeaderField("Set-Cookie").split(";")[0];
		String edit = "admin/group/editCQRepo.faces?gid=0";
		String page = read(open(edit, cookie));
		for (String name : new String[] { "Defects", "Defects again" }) {
			String state = page.replaceAll("(?s).*?name=\"javax.faces.ViewState\" id=\"javax.faces.ViewState\" value=\"([^\"]*)\".*", "$1");
			HttpURLConnection connection = open(edit, cookie);
			connection.setDoOutput(true);
			connection.getOutputStream().write(("form=form&gid=0&form%3Aname=" + URLEncoder.encode(name, "UTF-8") + "&form%3Adescription=Defects&form%3Aschema=s&form%3Adatabase=db&form%3AuserName=u"
					+ "&form%3Apassword=p&form%3Aurl=localhost%3A1%2Fcqweb&form%3Ab0=Create&javax.faces.ViewState=" + URLEncoder.encode(state, "UTF-8")).getBytes("UTF-8"));
			page = read(connection);
			assertTrue(page, page.contains("No ClearQuest client is installed"));
		}
		assertEquals(0, ProblemsAdminServiceImpl.loadDefectRepoConfigs(0).length);
	}
}
