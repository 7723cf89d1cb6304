/*
 * Runs the RAM Ant tasks inside real Ant builds. Each test writes a build.xml that declares the
 * ram antlib, a record task and a server with id "repo" on the RepositoryStandIn URL. It then
 * executes a target through Project and checks what the repository received or uploaded, or the
 * BuildException raised. The modify tests first load the repository with an asset, two actions and
 * two state histories through its static collections.
 */
package com.ibm.ram.internal.client.ant.tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Project;
import org.apache.tools.ant.ProjectHelper;
import org.apache.tools.ant.Task;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.ibm.ram.client.RepositoryStandIn;
import com.ibm.ram.internal.common.data.AssetSO;
import com.ibm.ram.internal.jaxb.Action;
import com.ibm.ram.internal.jaxb.Comment;
import com.ibm.ram.internal.jaxb.StateHistory;
import com.ibm.ram.internal.jaxb.Vote;
import com.ibm.ram.internal.jaxb.util.JAXBLinksUtil;

/**
 * A1 to A4: the Ant tasks, declared by their antlib, run in a build through Ant's Project API.
 */
public class RAMTasksTest {

	/** The elements that the iterated target saw, in order. */
	static final List<Object> SEEN = new ArrayList<Object>();

	/** Records the element that iterate binds as "item". */
	public static class Record extends Task {
		/**
		 * Ant creates this task from its class name, so it reports through the static SEEN list
		 * rather than through an instance the test holds.
		 */
		public void execute() {
			SEEN.add(getProject().getReference("item"));
		}
	}

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private RepositoryStandIn repository;

	@Before
	public void start() throws Exception {
		repository = new RepositoryStandIn();
		// SEEN is static and outlives each test, so it is emptied before the next build records
		// into it.
		SEEN.clear();
	}

	@After
	public void stop() {
		repository.stop();
	}

	private Project project(String targets) throws Exception {
		// A new folder per call keeps two builds in one test from overwriting each other's
		// build.xml.
		File build = new File(folder.newFolder(), "build.xml");
		Writer out = new FileWriter(build);
		out.write("<project name=\"t\" xmlns:ram=\"antlib:com.ibm.ram.internal.client.ant\">\n"
				+ "<taskdef name=\"record\" classname=\"" + Record.class.getName() + "\"/>\n"
				+ "<ram:server id=\"repo\" url=\"" + repository.getURL() + "\" user=\"admin\" password=\"secret\"/>\n"
				+ targets + "</project>\n");
		out.close();
		Project project = new Project();
		project.init();
		// ant.file is set before configureProject so that the build knows its own file while it is
		// parsed.
		project.setUserProperty("ant.file", build.getAbsolutePath());
		ProjectHelper.configureProject(project, build);
		return project;
	}

	@Test
	public void submitPutsANewAssetAndSetsItsGUID() throws Exception {
		Project project = project("<target name=\"submit\"><ram:submit server=\"repo\" guidProperty=\"guid\">"
				+ "<ram:asset name=\"Gamma\" newGuid=\"G3-ant\" newVersion=\"1.0\" shortDescription=\"Built by Ant\" community=\"Builders\" type=\"Component\"/>"
				+ "</ram:submit></target>\n");
		project.executeTarget("submit");
		// guidProperty names the property that receives the new asset's GUID, here the newGuid
		// given on the asset.
		assertEquals("G3-ant", project.getProperty("guid"));
		String upload = RepositoryStandIn.UPLOADS.get(0);
		assertTrue(upload, upload.indexOf("Gamma") > 0 && upload.indexOf("Built by Ant") > 0);
	}

	/**
	 * An asset guid-1 1.0 in its current state h1, after an older state h0 (the server lists them newest first), in
	 * which the actions Approve and Reject can be taken.
	 */
	private static void serveAssetInReview() {
		AssetSO served = new AssetSO();
		served.setGUID("guid-1");
		served.setVersion("1.0");
		served.setName("Gamma");
		// Assets are keyed as GUID, "#", version, so this is the asset guid-1 1.0 that the modify
		// target names.
		RepositoryStandIn.ASSETS.put("guid-1#1.0", served);
		for (String name : new String[] { "Approve", "Reject" }) {
			Action action = new Action();
			action.setIdentifier("review." + name.toLowerCase());
			action.setName(name);
			RepositoryStandIn.ACTIONS.add(action);
		}
		// The order h1 then h0 makes h1 the current history, which is why the modify tests expect
		// their requests under stateHistories/h1.
		for (String id : new String[] { "h1", "h0" }) {
			StateHistory history = new StateHistory();
			history.setIdentifier(id);
			history.setAsset(JAXBLinksUtil.getLink(null, "internal/assets/guid-1/1.0"));
			RepositoryStandIn.HISTORIES.add(history);
		}
	}

	/**
	 * Serves the review data again on each call, then runs a modify target on guid-1 1.0 with the
	 * given attributes and nested comment.
	 */
	private Project modify(String attributes, String comment) throws Exception {
		serveAssetInReview();
		Project project = project("<target name=\"modify\"><ram:modify server=\"repo\" " + attributes + ">"
				+ "<ram:asset guid=\"guid-1\" version=\"1.0\" community=\"Builders\" type=\"Component\"/>" + comment
				+ "</ram:modify></target>\n");
		project.executeTarget("modify");
		return project;
	}

	@Test
	public void modifyVotesWithTheCommentAndPutsTheAsset() throws Exception {
		modify("vote=\"Approved\"", "<ram:comment value=\"Looks good\"/>");
		// The comment is posted first, so that the vote below can link to it as c0.
		Comment comment = (Comment) RepositoryStandIn.RECEIVED.get("POST /internal/assets/guid-1/1.0/stateHistories/h1/comments");
		assertEquals("Looks good", comment.getBody());
		Vote vote = (Vote) RepositoryStandIn.RECEIVED.get("PUT /internal/assets/guid-1/1.0/stateHistories/h1");
		assertEquals("approve", vote.getChoice().getValue());
		assertEquals("internal/assets/guid-1/1.0/stateHistories/h1/comments/c0", vote.getComment().getHref());
		// Beside the vote, the asset itself was put once.
		assertEquals(1, RepositoryStandIn.UPLOADS.size());
	}

	@Test
	public void modifyTakesTheActionOfTheNameAndCommentsAlone() throws Exception {
		modify("action=\"reject\"", "<ram:comment value=\"Needs tests\"/>");
		String upload = RepositoryStandIn.UPLOADS.get(0);
		// (?s) lets the pattern run across the lines of the upload body: the lowercase "reject"
		// chose the action review.reject, sent in the stateOption part.
		assertTrue(upload, upload.matches("(?s).*name=\"stateOption\".*review\\.reject.*"));
		// Taking an action sends no vote, so the comment POST is the only request besides the
		// upload.
		assertEquals(Arrays.asList("POST /internal/assets/guid-1/1.0/stateHistories/h1/comments"),
				new ArrayList<String>(RepositoryStandIn.RECEIVED.keySet()));
	}

	@Test
	public void modifyFailsWhenNoActionHasTheNameOrTheVoteIsInvalid() throws Exception {
		try {
			modify("action=\"Deploy\"", "");
			fail();
		} catch (BuildException e) {
			assertEquals("No action has the name Deploy. The available actions are: Approve, Reject", e.getMessage());
		}
		// Both lists are static and the next modify call fills them again, so clearing them keeps
		// the actions and histories from being listed twice.
		RepositoryStandIn.ACTIONS.clear();
		RepositoryStandIn.HISTORIES.clear();
		try {
			modify("vote=\"maybe\"", "");
			fail();
		} catch (BuildException e) {
			assertEquals("The vote maybe is not valid: use approve or reject.", e.getMessage());
		}
		// Neither failure reached the repository: nothing was posted, put or uploaded.
		assertTrue(RepositoryStandIn.RECEIVED.isEmpty());
		assertTrue(RepositoryStandIn.UPLOADS.isEmpty());
	}

	@Test
	public void modifyFailsOnAnAssetWithoutStateHistory() throws Exception {
		// The first run has a history to comment on and succeeds; the same target is then run
		// again after the histories are cleared.
		Project project = modify("", "<ram:comment value=\"Again\"/>");
		RepositoryStandIn.HISTORIES.clear();
		try {
			project.executeTarget("modify");
			fail();
		} catch (BuildException e) {
			// Only the end of the message is compared, so it may carry more text before the
			// sentence.
			assertTrue(e.getMessage(), e.getMessage().endsWith("The asset Gamma (1.0) has no state history to vote or comment on: it is in no lifecycle."));
		}
	}

	@Test
	public void iterateCallsTheTargetForEachElement() throws Exception {
		Project project = project("<target name=\"each\"><record/></target>\n"
				+ "<target name=\"all\"><ram:iterate target=\"each\" param=\"item\" collection=\"items\"/></target>\n");
		// The collection is given as a project reference named by the collection attribute.
		project.addReference("items", Arrays.asList("a", "b", "c"));
		project.executeTarget("all");
		// Each element was bound to "item" for its own run of "each", in list order.
		assertEquals(Arrays.asList("a", "b", "c"), SEEN);
	}

	@Test
	public void propertyEvaluatorReadsReferencedBeans() throws Exception {
		Project project = project("<target name=\"on\"><ram:propertyEvaluator/></target>\n");
		project.addReference("file", new File("/tmp/x.txt"));
		project.executeTarget("on");
		// After propertyEvaluator runs, ${file.name} reads the name property of the File bean
		// referenced as "file", so "/tmp/x.txt" gives "x.txt" whether or not the file exists.
		assertEquals("x.txt", project.replaceProperties("${file.name}"));
	}
}
