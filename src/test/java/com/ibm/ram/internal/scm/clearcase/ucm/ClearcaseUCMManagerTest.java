package com.ibm.ram.internal.scm.clearcase.ucm;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ibm.ram.internal.rich.core.scm.ClearCaseUtilities;
import com.ibm.ram.internal.rich.core.util.AssetFileUtilities;
import com.ibm.ram.internal.scm.clearcase.ClearcaseManager;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The rich client's UCM engine, as ClearCaseUCMArtifactContributor runs it, against cleartool (the stand-in in
 * stubs/clearcase on the tests' PATH): an asset submitted from a development view of a UCM project records the
 * stream's foundation baselines and is linked to its component's baseline; its download joins the project with a new
 * development stream and views that load the project (R19).
 */
public class ClearcaseUCMManagerTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private final ClearcaseManager base = ClearcaseManager.getInstance();

	private final ClearcaseUCMManager ucm = ClearcaseUCMManager.getInstance();

	private String id;

	private String pvob;

	private String vob;

	private File devProject;

	/**
	 * As a user makes them: a component holding the Parser project, a project with an integration stream and its
	 * view, a baseline of the project made there, and a development stream on it with its view.
	 */
	@Before
	public void makeProjectAndDevelopmentView() throws Exception {
		id = Long.toString(System.nanoTime());
		pvob = "/vobs/pvob" + id;
		vob = "/vobs/parser" + id;
		base.runCommand(new String[] { "mkvob", "-tag", pvob });
		base.runCommand(new String[] { "mkvob", "-tag", vob, "-c", "Parser sources" });
		File baseView = new File(folder.getRoot(), "base");
		base.runCommand(new String[] { "mkview", "-snapshot", "-tag", "base" + id, baseView.getPath() });
		base.runCommand(new String[] { "setcs", "-tag", "base" + id, write(new File(folder.getRoot(), "cs"), "element * CHECKEDOUT\nelement * /main/LATEST\nload " + vob + "\n").getPath() }, baseView);
		File project = new File(baseView, vob.substring(1) + "/Parser");
		base.addToSourceControl(new File[] { write(new File(project, "src/grammar.txt"), "expr := term\n"), write(new File(project, ".project"), "<projectDescription/>\n") });
		base.runCommand(new String[] { "mkcomp", "-root", vob, "parser" + id + "@" + pvob });
		base.runCommand(new String[] { "mkproject", "-modcomp", "parser" + id + "@" + pvob, "proj" + id + "@" + pvob });
		base.runCommand(new String[] { "mkstream", "-integration", "-in", "project:proj" + id + "@" + pvob, "-baseline", "parser" + id + "_INITIAL@" + pvob, "int" + id + "@" + pvob });
		File integrationView = makeView("int" + id, "int" + id);
		base.runCommand(new String[] { "mkbl", "-view", "int" + id, "-component", "parser" + id + "@" + pvob, "BL1_" + id });
		base.runCommand(new String[] { "mkstream", "-in", "project:proj" + id + "@" + pvob, "-baseline", "BL1_" + id + "@" + pvob, "dev" + id + "@" + pvob });
		devProject = new File(makeView("asset-dev-" + id, "dev" + id), vob.substring(1) + "/Parser");
		assertTrue(new File(integrationView, vob.substring(1) + "/Parser/src/grammar.txt").isFile());
	}

	private File makeView(String tag, String stream) throws Exception {
		File view = new File(folder.getRoot(), tag);
		base.runCommand(new String[] { "mkview", "-snapshot", "-tag", tag, "-stream", "stream:" + stream + "@" + pvob, view.getPath() });
		base.runCommand(new String[] { "update", "-add_loadrules", vob.substring(1) }, view);
		return view;
	}

	/** Joins the project as a download does: a new development stream on the baselines, views asset-dev-new and asset-int-new loading Parser. */
	private void join(Project project, String baselineUUIDs) throws Exception {
		JoinProjectInput input = new JoinProjectInput();
		input.setDevViewTag("asset-dev-new" + id);
		input.setIntViewTag("asset-int-new" + id);
		input.setViewStoragePath(folder.getRoot().getPath());
		input.setViewShortcutPath(folder.getRoot().getPath());
		input.setBaselineSelectors(ucm.convertBaselineUUIDsToSelectorArray(baselineUUIDs));
		input.setProject(project);
		input.setDevelopmentStreamName(input.createStreamSelectorFromProject("asset-dev-new" + id));
		input.setLoadRules(new String[] { JoinProjectInput.createLoadRulePath("\\vobs\\parser" + id + "\\Parser") });
		ucm.joinProject(input, null, null);
	}

	private static File write(File file, String text) throws Exception {
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
		return file;
	}

	@Test
	public void submittedProjectIsJoinedFromItsBaselinesOnDownload() throws Exception {
		// submit: the reference records the development stream's foundation baseline, the asset is linked to it
		ClearcaseUCMReference reference = ucm.createUCMReferences(new File[] { devProject }, "Parser_1_0", new String[] { "/Parser/src" })[0];
		BaseLine baseline = ucm.getFirstBaselineFromUUIDs(reference.getBaselineSelector());
		assertEquals("BL1_" + id + "@" + pvob, baseline.getSelector());
		Stream devStream = ucm.getStreamForView("asset-dev-" + id);
		Project project = ucm.getProject(devStream.getStreamProject());
		assertEquals(baseline.getSelector(), ucm.getBaseLineForComponent(devStream, project.getModifiableComponents()[0]).getSelector());
		assertTrue(ucm.addAssetLinkToBaseline("oid:v1,oid:e1", "{5F1A-22}", "1.0", devStream, baseline));
		assertEquals("oid:v1,oid:e1", ucm.getRAMAssetLinkFromBaseline(baseline, "RAM_" + ucm.stripGuid("{5F1A-22}") + "_1.0"));

		// download: the project of the baseline's stream joined with a new development stream on the same baselines
		Project joined = ucm.getProject(ucm.getStreamByName(baseline.getStream()).getStreamProject());
		assertEquals("int" + id + "@" + pvob, joined.getIntegrationStream());
		join(joined, reference.getBaselineSelector());
		File loaded = new File(folder.getRoot(), "asset-dev-new" + id + "/vobs/parser" + id + "/Parser/src/grammar.txt");
		assertEquals("expr := term\n", new String(Files.readAllBytes(loaded.toPath()), StandardCharsets.UTF_8));
		Stream newStream = ucm.getStreamForView("asset-dev-new" + id);
		assertArrayEquals(new String[] { baseline.getSelector() }, newStream.getFoundationBaselines());
		assertEquals(joined.getIntegrationStream(), newStream.getDefaultDeliverStream());
		assertFalse(newStream.isIntegrationStream());
		assertTrue(ucm.getStreamForView("asset-int-new" + id).isIntegrationStream());
	}

	@Test
	public void changesFromTheFoundationAreListedAndADeliveredAssetShowsItsMerge() throws Exception {
		String viewRoot = ucm.getViewRoot(devProject);
		Stream devStream = ucm.getStreamForView("asset-dev-" + id);
		String baseline = ClearCaseUtilities.getBaselineSelector(devStream.getFoundationBaselines()[0]);
		assertEquals(0, ucm.streamContainsChangesFromFoundation(new File(viewRoot), ClearCaseUtilities.getStreamSelector(devStream), baseline).length);

		// an artifact changed in the development stream differs from the baseline; the asset file made there too
		File grammar = new File(devProject, "src/grammar.txt");
		base.makeEditableInDynamicView(grammar, false);
		write(grammar, "expr := term | expr\n");
		File asset = write(new File(devProject, "Parser.asset"), "<asset/>\n");
		base.checkin(new File[] { grammar });
		base.addToSourceControl(new File[] { asset });
		String[] changes = ucm.streamContainsChangesFromFoundation(new File(viewRoot), ClearCaseUtilities.getStreamSelector(devStream), baseline);
		assertTrue(String.join("\n", changes), String.join("\n", changes).contains(grammar.getPath() + "@@/main/dev" + id + "/1"));

		// the asset file delivered to the integration view: its version is followed by the merge in its version tree
		assertTrue(ucm.deliver("int" + id, new File(viewRoot)));
		String[] tree = ucm.getVersionTree(asset);
		int version = Arrays.asList(tree).indexOf(asset.getPath() + "@@/main/dev" + id + "/1");
		assertTrue(tree[version + 1].contains("->"));
		assertTrue(new File(folder.getRoot(), "int" + id + vob + "/Parser/Parser.asset").isFile());
	}

	/**
	 * A download joins on the integration stream's newest baseline, which lacks the asset file delivered
	 * after it; the UCM contributor copies the file from the integration view when the development view names its
	 * version through the version of its folder that holds it ("Parser@@/main/x/1/{ID}.rmd@@/main/x/1").
	 */
	@Test
	public void anAssetFileDeliveredAfterTheNewestBaselineIsNamedThroughItsFolderInTheJoinedStream() throws Exception {
		File asset = write(new File(devProject, "{5F1A-22}." + AssetFileUtilities.ASSET_FILE_EXTENSION), "<asset/>\n");
		base.addToSourceControl(new File[] { asset });
		assertTrue(ucm.deliver("int" + id, new File(ucm.getViewRoot(devProject))));
		String version = base.getReference(asset, "/Parser/" + asset.getName()).getVersionUniversalSelector();
		Project project = ucm.getProject(ucm.getStreamForView("asset-dev-" + id).getStreamProject());
		join(project, ucm.findNewestBaseLineOnStream(project.getIntegrationStream()));

		String inDevelopment = base.resolveUniversalSelectorToPath(version, new File(folder.getRoot(), "asset-dev-new" + id));
		assertTrue(inDevelopment, inDevelopment.indexOf("@@") < inDevelopment.indexOf("." + AssetFileUtilities.ASSET_FILE_EXTENSION + "@@"));
		String inIntegration = base.resolveUniversalSelectorToPath(version, new File(folder.getRoot(), "asset-int-new" + id));
		assertEquals(new File(folder.getRoot(), "asset-int-new" + id + vob + "/Parser/" + asset.getName()).getPath(), inIntegration.substring(0, inIntegration.indexOf("@@")));
	}
}
