package com.ibm.ram.internal.client.ant.tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.tools.ant.Project;
import org.apache.tools.ant.ProjectHelper;
import org.apache.tools.ant.Task;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.ibm.ram.client.RepositoryStandIn;

/**
 * A1, A3, A4: the Ant tasks, declared by their antlib, run in a build through Ant's Project API.
 */
public class RAMTasksTest {

	/** The elements that the iterated target saw, in order. */
	static final List<Object> SEEN = new ArrayList<Object>();

	/** Records the element that iterate binds as "item". */
	public static class Record extends Task {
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
		SEEN.clear();
	}

	@After
	public void stop() {
		repository.stop();
	}

	private Project project(String targets) throws Exception {
		File build = folder.newFile("build.xml");
		Writer out = new FileWriter(build);
		out.write("<project name=\"t\" xmlns:ram=\"antlib:com.ibm.ram.internal.client.ant\">\n"
				+ "<taskdef name=\"record\" classname=\"" + Record.class.getName() + "\"/>\n"
				+ "<ram:server id=\"repo\" url=\"" + repository.getURL() + "\" user=\"admin\" password=\"secret\"/>\n"
				+ targets + "</project>\n");
		out.close();
		Project project = new Project();
		project.init();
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
		assertEquals("G3-ant", project.getProperty("guid"));
		String upload = RepositoryStandIn.UPLOADS.get(0);
		assertTrue(upload, upload.indexOf("Gamma") > 0 && upload.indexOf("Built by Ant") > 0);
	}

	@Test
	public void iterateCallsTheTargetForEachElement() throws Exception {
		Project project = project("<target name=\"each\"><record/></target>\n"
				+ "<target name=\"all\"><ram:iterate target=\"each\" param=\"item\" collection=\"items\"/></target>\n");
		project.addReference("items", Arrays.asList("a", "b", "c"));
		project.executeTarget("all");
		assertEquals(Arrays.asList("a", "b", "c"), SEEN);
	}

	@Test
	public void propertyEvaluatorReadsReferencedBeans() throws Exception {
		Project project = project("<target name=\"on\"><ram:propertyEvaluator/></target>\n");
		project.addReference("file", new File("/tmp/x.txt"));
		project.executeTarget("on");
		assertEquals("x.txt", project.replaceProperties("${file.name}"));
	}
}
