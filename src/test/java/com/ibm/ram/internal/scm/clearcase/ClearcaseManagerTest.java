package com.ibm.ram.internal.scm.clearcase;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ibm.ram.defaultprofile.Asset;
import com.ibm.ram.defaultprofile.DefaultprofileFactory;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The rich client's ClearCase engine against cleartool (the stand-in in stubs/clearcase on the tests' PATH): an
 * asset's project put under source control and labelled on submit, and loaded from its reference into a new snapshot
 * view on the asset's branch on download (R19).
 */
public class ClearcaseManagerTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private final ClearcaseManager manager = ClearcaseManager.getInstance();

	private String vob;

	private File project;

	/** A VOB and a snapshot view that loads it, as a user makes them; a project folder, not yet shared, in it. */
	@Before
	public void makeVOBAndView() throws Exception {
		String id = Long.toString(System.nanoTime());
		vob = "/vobs/ram" + id;
		manager.runCommand(new String[] { "mkvob", "-tag", vob, "-c", "Parser sources" });
		File view = new File(folder.getRoot(), "dev");
		manager.runCommand(new String[] { "mkview", "-snapshot", "-tag", "dev" + id, view.getPath() });
		manager.runCommand(new String[] { "setcs", "-tag", "dev" + id, write("cs", "element * CHECKEDOUT\nelement * /main/LATEST\nload " + vob + "\n").getPath() }, view);
		project = new File(view, vob.substring(1) + "/Parser");
		write("Parser/src/grammar.txt", "expr := term\n");
		write("Parser/.project", "<projectDescription/>\n");
	}

	private File write(String path, String text) throws Exception {
		File file = path.startsWith("Parser") ? new File(project.getParentFile(), path) : new File(folder.getRoot(), path);
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
		return file;
	}

	@Test
	public void submittedProjectIsLoadedFromItsReferenceOnTheAssetsBranch() throws Exception {
		File grammar = new File(project, "src/grammar.txt");
		// submit: the new files are put under source control and the project labelled with the asset's label
		assertTrue(manager.addToSourceControl(new File[] { project, new File(project, "src"), grammar, new File(project, ".project") }));
		manager.applyLabel(new File[] { project }, "Parser_1_0", true);
		ClearCaseReference reference = manager.createReferences(new File[] { project }, "Parser_1_0",
				new String[] { "/Parser/src/grammar.txt" })[0];
		assertEquals("Parser_1_0", reference.getLabel());
		assertEquals("main", reference.getLastBranch());
		assertFalse(reference.isFolder());
		assertEquals("Parser sources", reference.getVob().getDescription());

		// download: the reference read back from the manifest, a new snapshot view on a new branch for the asset
		BaseClearCaseReference read = ClearCaseReference.parseReferenceValue(reference.createReference(), true);
		assertEquals(vob, read.getVob().getTag());
		File importView = new File(folder.getRoot(), "asset-Parser");
		SnapshotView view = manager.createSnapshotView("asset-" + System.nanoTime(), importView.getPath());
		manager.mountVOB(read.getVob());
		String path = manager.resolveUniversalSelectorToPath(read.getElementUniversalSelector(), importView);
		assertEquals(importView + vob + "/Parser@@", path);
		assertTrue(manager.makeBranchType("parser_fix", read.getVob()));
		Asset asset = DefaultprofileFactory.eINSTANCE.createAsset();
		asset.setId("{5F1A-22}");
		asset.setVersion("1.0");
		asset.setName("Parser");
		manager.associateAssetWithBranch(asset, "parser_fix", read.getVob());
		assertArrayEquals(new String[] { "parser_fix" }, manager.getAssetAssociatedBranches(asset, read.getVob()));
		// the config spec that ClearCaseArtifactContributor.fillUseBranchConfigSpecFile writes
		File configSpec = write("asset.cs", "element * CHECKEDOUT\nelement * .../parser_fix/LATEST\nelement * "
				+ read.getLabel() + " -mkbranch parser_fix\nelement * /main/LATEST -mkbranch parser_fix\nload \"" + vob + "/Parser\"\n");
		manager.setConfigSpec(view, configSpec, importView);
		manager.updateSnapshotView(view);
		File loaded = new File(importView, vob.substring(1) + "/Parser/src/grammar.txt");
		assertEquals("expr := term\n", new String(Files.readAllBytes(loaded.toPath()), StandardCharsets.UTF_8));

		// a change made on download goes on the asset's branch, and the submitting view keeps the labelled version
		manager.makeEditableInDynamicView(loaded, false);
		Files.write(loaded.toPath(), "expr := term | expr\n".getBytes(StandardCharsets.UTF_8));
		manager.checkin(new File[] { loaded });
		assertEquals("/main/parser_fix/1", manager.getVersion(loaded));
		assertEquals("/main/1", manager.getVersion(grammar));
	}

	@Test
	public void onlyCheckedInVersionsArePublishable() throws Exception {
		File grammar = new File(project, "src/grammar.txt");
		assertTrue(manager.isSharedWithClearCase(project));
		assertFalse(manager.isSharedWithClearCase(folder.getRoot()));
		assertNull(manager.getViewAtLocation(folder.getRoot()));
		assertTrue(manager.getViewAtLocation(grammar).getTag().startsWith("dev"));

		// view-private: not publishable until it is added
		FileInfo[] infos = manager.getFileInfos(new File[] { grammar, null });
		assertTrue(infos[0] instanceof ViewPrivateFileInfo);
		assertNull(infos[1]);
		assertFalse(manager.isCheckedOut(grammar));

		manager.addToSourceControl(new File[] { grammar });
		VersionFileInfo info = (VersionFileInfo) manager.getFileInfo(grammar);
		assertFalse(info.isCheckedOut());
		assertEquals("/main/1", info.getVersion());
		// the folders above it were made elements and checked in too; the project's other file stays view-private
		assertFalse(((VersionFileInfo) manager.getFileInfo(project)).isCheckedOut());
		assertTrue(manager.getFileInfo(new File(project, ".project")) instanceof ViewPrivateFileInfo);

		// checked out: not publishable
		manager.makeEditableInDynamicView(grammar, false);
		assertTrue(((VersionFileInfo) manager.getFileInfo(grammar)).isCheckedOut());
		assertTrue(manager.isCheckedOut(grammar));

		// a label or branch type that the VOB has already is no failure
		manager.applyLabel(new File[] { project }, "Parser_1_0", false);
		manager.applyLabel(new File[] { project }, "Parser_1_0", false);
		VOB vobObject = new VOB(vob);
		assertTrue(manager.makeBranchType("parser_fix", vobObject));
		assertTrue(manager.makeBranchType("parser_fix", vobObject));
	}
}
