package com.ibm.ram.internal.rich.ui.scm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.ibm.ram.internal.rich.core.util.Messages;
import com.ibm.ram.internal.scm.clearcase.BaseClearCaseReference;
import com.ibm.ram.internal.scm.clearcase.ClearCaseReference;
import com.ibm.ram.internal.scm.clearcase.ClearcaseManager;
import com.ibm.ram.internal.scm.clearcase.SnapshotView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The base ClearCase artifact contributor (R19) against cleartool (the stand-in in stubs/clearcase on the tests'
 * PATH): a project submitted from a snapshot view is loaded, from its artifact's reference, into a new snapshot view
 * on a new branch, as the contributor's import does (element path, config spec, load); and the branch names it refuses.
 */
public class ClearCaseArtifactContributorTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private final ClearcaseManager manager = ClearcaseManager.getInstance();

	private final ClearCaseArtifactContributor contributor = new ClearCaseArtifactContributor();

	@Test
	public void submittedProjectIsLoadedFromItsReferenceIntoANewViewOnANewBranch() throws Exception {
		String id = Long.toString(System.nanoTime()), vob = "/vobs/ledger" + id;
		manager.runCommand(new String[] { "mkvob", "-tag", vob, "-c", "Ledger sources" });
		File dev = new File(folder.getRoot(), "dev"), cs = new File(folder.getRoot(), "dev.cs");
		manager.runCommand(new String[] { "mkview", "-snapshot", "-tag", "dev" + id, dev.getPath() });
		Files.write(cs.toPath(), ("element * CHECKEDOUT\nelement * /main/LATEST\nload " + vob + "\n").getBytes(StandardCharsets.UTF_8));
		manager.runCommand(new String[] { "setcs", "-tag", "dev" + id, cs.getPath() }, dev);
		File project = new File(dev, vob.substring(1) + "/Lexer"), tokens = new File(project, "src/Tokens.java");
		tokens.getParentFile().mkdirs();
		Files.write(tokens.toPath(), "enum Tokens { NUMBER }\n".getBytes(StandardCharsets.UTF_8));
		manager.addToSourceControl(new File[] { tokens });

		// submit: the project labelled with the asset's label, the artifact's reference read back from the manifest
		manager.applyLabel(new File[] { project }, "Ledger_10", true);
		ClearCaseReference submitted = manager.createReferences(new File[] { project }, "Ledger_10", new String[] { "/Lexer" })[0];
		BaseClearCaseReference reference = ClearCaseReference.parseReferenceValue(submitted.createReference(), true);

		// download on the new branch ann_dev: a new view, the element's path in it, the config spec, the load
		File download = new File(folder.getRoot(), "asset-Ledger_10");
		SnapshotView view = manager.createSnapshotView("asset-Ledger_10_" + id, download.getPath());
		String path = manager.resolveUniversalSelectorToPath(reference.getElementUniversalSelector(), download);
		String elementPath = contributor.determineElementPath(path.replace('\\', '/'), reference, download);
		assertEquals(vob + "/Lexer", elementPath);
		File configSpec = contributor.fillUseBranchConfigSpecFile("ann_dev", reference, elementPath);
		manager.makeBranchType("ann_dev", reference.getVob());
		manager.setConfigSpec(view, configSpec, download);
		manager.updateSnapshotView(view);
		File loaded = new File(download, elementPath + "/src/Tokens.java");
		assertEquals("enum Tokens { NUMBER }\n", new String(Files.readAllBytes(loaded.toPath()), StandardCharsets.UTF_8));

		// a change in the downloaded project goes on the new branch
		manager.makeEditableInDynamicView(loaded, false);
		manager.checkin(new File[] { loaded });
		assertEquals("/main/ann_dev/1", manager.getVersion(loaded));
	}

	@Test
	public void branchNamesThatClearCaseRefusesAreRefusedWithTheirReason() {
		assertEquals(Messages.ClearCaseArtifactContributor_EmptyBranchName, contributor.validateBranchName("").getMessage());
		assertEquals(Messages.ClearCaseArtifactContributor_EmptyBranchName, contributor.validateBranchName(null).getMessage());
		assertEquals(Messages.ClearCaseArtifactContributor_HyphenBranchName, contributor.validateBranchName("-dev").getMessage());
		assertEquals(Messages.ClearCaseArtifactContributor_ReservedPathBranchName, contributor.validateBranchName("..").getMessage());
		assertEquals(Messages.ClearCaseArtifactContributor_NumberBranchName, contributor.validateBranchName("42").getMessage());
		assertEquals(Messages.ClearCaseArtifactContributor_ComposedBranchName, contributor.validateBranchName("ann dev").getMessage());
		assertEquals(Messages.ClearCaseArtifactContributor_ComposedBranchName, contributor.validateBranchName("ann/dev").getMessage());
		assertNull(contributor.validateBranchName("ann_dev.2-fix"));
	}
}
