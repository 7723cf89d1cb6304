package com.ibm.ram.applet.lifecycle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeTrue;

import java.awt.GraphicsEnvironment;
import java.io.BufferedReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

import applethost.AppletHost;

import com.ibm.ram.applet.AppletServer;
import com.ibm.ram.applet.AppletServer.Browser;
import com.ibm.ram.applet.lifecycle.panel.LifecyclePanel;

/**
 * J7, J8: the lifecycle applet, in the applet host beside the web UI in a signed-in session, draws a new lifecycle of
 * three states of its parameter, tells the page which state is selected, and saves the lifecycle to the server's
 * visual/lifecycle beside its code base, which stores it in the community; the lifecycle read back from the server
 * has the states where the diagram put them.
 */
public class LifecycleAppletTest {

	private Process host;

	@After
	public void stop() {
		if (host != null) {
			host.destroy();
		}
	}

	private static String link(String kind, String id, String name, String more) {
		return "{\"href\":\"internal/" + kind + "/" + id + "\",\"title\":{\"content\":[\"" + name + "\"]},\"value\":{\"identifier\":\"" + id
				+ "\",\"name\":\"" + name + "\"" + more + "}}";
	}

	/** A new lifecycle of three states of the standard asset workflow, as JSON. */
	private static String threeStates() {
		String draft = "standardAssetWorkflow.state.draft", review = "standardAssetWorkflow.state.review";
		String reviewLink = link("states", review, "Review", "");
		return "{\"lifecycle\":{\"identifier\":\"..newlifecycle..\",\"name\":\"Three states\",\"community\":{\"href\":\"internal/communities/1000\"},"
				+ "\"workflow\":{\"href\":\"internal/workflows/com.ibm.ram.type.standardAsset\"},\"stateConfigurations\":["
				+ "{\"state\":" + link("states", draft, "Draft", "") + ",\"coordinates\":{\"x\":100,\"y\":100},\"exitConditions\":[{\"state\":" + reviewLink
				+ ",\"action\":" + link("actions", "standardAssetWorkflow.action.review", "Submit for review", ",\"targetState\":" + reviewLink) + "}]},"
				+ "{\"state\":" + reviewLink + ",\"coordinates\":{\"x\":350,\"y\":100}},"
				+ "{\"state\":" + link("states", "standardAssetWorkflow.state.approved", "Approved", "") + ",\"coordinates\":{\"x\":600,\"y\":100}}]},"
				+ "\"workflow\":{\"identifier\":\"com.ibm.ram.type.standardAsset\",\"initialState\":" + link("states", draft, "Draft", "") + "}}";
	}

	@Test
	public void drawsSelectsSavesAndReadsBackTheLifecycle() throws Exception {
		assumeTrue(!GraphicsEnvironment.isHeadless());
		Browser alice = new Browser(AppletServer.web(), "alice");
		String review = "standardAssetWorkflow.state.review", lifecycle = threeStates();
		host = AppletServer.host(Arrays.asList(LifecycleApplet.class.getName(), alice.web + "lifecycle/", "visualLifecycle=" + URLEncoder.encode(lifecycle, "UTF-8"),
				"editable=true", "sessionCookie=" + alice.cookie));
		BufferedReader out = AppletServer.output(host);
		Writer page = new OutputStreamWriter(host.getOutputStream(), "UTF-8");
		AppletServer.destroyLater(host, 90);
		StringBuilder log = new StringBuilder();
		String saved = null, savedJson = null;
		boolean selected = false, json = false;
		for (String line; saved == null && (line = out.readLine()) != null;) {
			log.append(line).append('\n');
			if (line.startsWith("page: appletInitialized()")) {
				page.write("selectComponent\t" + review + "\n");
			} else if (line.startsWith("page: selected(1, " + review + ", ")) {
				selected = true;
				page.write("getJSONLifecycle\n");
			} else if (line.startsWith("host: getJSONLifecycle returned") && !json) {
				json = line.contains("\"coordinates\":{\"x\":350,\"y\":100}");
				page.write("saveLifecycleToServer\n");
			} else if (line.startsWith("page: saveComplete(true")) {
				page.write("getJSONLifecycle\n");
			} else if (line.startsWith("host: getJSONLifecycle returned")) {
				saved = AppletServer.find(line, "\"identifier\":\"(cc_[^\"]*)\"");
				savedJson = line;
			}
			page.flush();
		}
		assertTrue(log.toString(), selected && json && saved != null);
		String read = alice.get("rest/communities/1000/lifecycles/" + saved + ".json");
		// as saved: the states where the diagram has them (relative to its view)
		assertTrue(read, read.contains("\"name\":\"Three states\""));
		assertEquals(coordinates(savedJson), coordinates(read));
	}

	/** The applet in the applet host of this process, its diagram drawn from the lifecycle. */
	private static LifecycleApplet open(String lifecycle) throws Exception {
		HashMap<String, String> parameters = new HashMap<String, String>();
		parameters.put("visualLifecycle", URLEncoder.encode(lifecycle, "UTF-8"));
		parameters.put("editable", "true");
		final LifecycleApplet applet = new LifecycleApplet();
		final AppletHost host = new AppletHost(applet, new URL(AppletServer.web() + "lifecycle/"), parameters);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				host.open();
			}
		});
		for (long deadline = System.currentTimeMillis() + 30000; !(applet.getContentPane() instanceof LifecyclePanel) && System.currentTimeMillis() < deadline;) {
			Thread.sleep(100);
		}
		return applet;
	}

	/** A state that the page changes (here made private) is saved with the lifecycle, not only drawn. */
	@Test
	public void aStateChangedByThePageIsInTheLifecycleToSave() throws Exception {
		assumeTrue(!GraphicsEnvironment.isHeadless());
		LifecycleApplet applet = open(threeStates());
		applet.updateComponent(1, URLEncoder.encode("{\"state\":" + link("states", "standardAssetWorkflow.state.review", "Review", "")
				+ ",\"privateCollaboration\":{\"value\":true}}", "UTF-8"));
		assertTrue(applet.getJSONLifecycle().contains("\"privateCollaboration\":{\"value\":true}"));
	}

	/** The page restricts the owners from the review board of a lifecycle that did not say. */
	@Test
	public void ownersRestrictedFromTheReviewBoardStayRestricted() throws Exception {
		assumeTrue(!GraphicsEnvironment.isHeadless());
		LifecycleApplet applet = open(threeStates());
		applet.setRestrictOwnersFromReviewBoard(true);
		assertTrue(applet.isRestrictOwnersFromReviewBoard());
	}

	private static List<String> coordinates(String json) {
		List<String> found = new ArrayList<String>();
		for (Matcher m = Pattern.compile("\"coordinates\":\\{[^}]*\\}").matcher(json); m.find();) {
			found.add(m.group());
		}
		Collections.sort(found);
		return found;
	}
}
