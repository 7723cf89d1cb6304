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
 * The rich client's ClearCase engine against cleartool (the stand-in in stubs/clearcase on the tests' PATH): the
 * branches recorded for an asset, which a download offers, and what a submit may publish (R19). The import itself is
 * ClearCaseArtifactContributorTest's.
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
	public void theBranchMadeForAnAssetIsOfferedForItsNextDownload() throws Exception {
		VOB vobObject = new VOB(vob);
		assertTrue(manager.makeBranchType("parser_fix", vobObject));
		assertTrue(manager.makeBranchType("parser_doc", vobObject));
		Asset parser = asset("{5F1A-22}", "1.0");
		manager.associateAssetWithBranch(parser, "parser_fix", vobObject);
		assertArrayEquals(new String[] { "parser_fix" }, manager.getAssetAssociatedBranches(parser, vobObject));
		// another version of the asset has no branch yet
		assertEquals(0, manager.getAssetAssociatedBranches(asset("{5F1A-22}", "2.0"), vobObject).length);
	}

	private static Asset asset(String id, String version) {
		Asset asset = DefaultprofileFactory.eINSTANCE.createAsset();
		asset.setId(id);
		asset.setVersion(version);
		asset.setName("Parser");
		return asset;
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
		assertTrue(manager.makeBranchType("parser_fix", new VOB(vob)));
		assertTrue(manager.makeBranchType("parser_fix", new VOB(vob)));
	}
}
