package com.ibm.ram.internal.rich.ui.scm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ibm.ram.internal.rich.core.util.Messages;
import com.ibm.ram.internal.scm.clearcase.BaseClearCaseReference;
import com.ibm.ram.internal.scm.clearcase.ClearCaseReference;
import com.ibm.ram.internal.scm.clearcase.ClearcaseManager;
import com.ibm.ram.internal.scm.clearcase.SnapshotView;
import com.ibm.ram.internal.scm.clearcase.VersionFileInfo;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The base ClearCase artifact contributor (R19) against cleartool (the stand-in in stubs/clearcase on the tests'
 * PATH): a project submitted from a snapshot view is loaded, from its artifact's reference, into a new snapshot view
 * on a new branch, as the contributor's import does (element path, config spec, load); the branch names it refuses;
 * and the asset file that a submit asks to check in.
 */
public class ClearCaseArtifactContributorTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private final ClearcaseManager manager = ClearcaseManager.getInstance();

	private final ClearCaseArtifactContributor contributor = new ClearCaseArtifactContributor();

	@Test
	public void submittedProjectIsLoadedFromItsReferenceIntoANewViewOnANewBranch() throws Exception {
		String id = Long.toString(System.nanoTime()), vob = "/vobs/ledger" + id;
		File dev = snapshotView(vob, "dev", id);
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

	/** R19: a submit of file artifacts lists the asset's own file in "Check In Resources" until it is a checked-in version. */
	@Test
	public void theAssetFileIsToCheckInUntilItIsACheckedInVersion() throws Exception {
		String id = Long.toString(System.nanoTime()), vob = "/vobs/parser" + id;
		File project = new File(snapshotView(vob, "view", id), vob.substring(1) + "/Parser"), grammar = new File(project, "src/Grammar.java");
		File lexer = new File(project, "src/Lexer.java"), assetFile = new File(project, "Parser.rmd");
		grammar.getParentFile().mkdirs();
		Files.write(grammar.toPath(), "class Grammar {}\n".getBytes(StandardCharsets.UTF_8));
		Files.write(lexer.toPath(), "class Lexer {}\n".getBytes(StandardCharsets.UTF_8));
		manager.addToSourceControl(new File[] { grammar, lexer });
		Files.write(assetFile.toPath(), "<asset/>\n".getBytes(StandardCharsets.UTF_8));
		IFile[] artifacts = { file(grammar), file(lexer) };
		IFile asset = file(assetFile);
		// Team's ignore hints need the running platform; none of these files is ignored
		ClearCaseArtifactContributor submit = new ClearCaseArtifactContributor() {
			public boolean isResourceSCMIgnored(IResource resource) {
				return false;
			}
		};

		assertEquals(Arrays.asList(asset), Arrays.asList(submit.getResourcesToCheckIn(artifacts, asset)));

		manager.addToSourceControl(new File[] { assetFile });
		assertEquals(0, submit.getResourcesToCheckIn(artifacts, asset).length);
	}

	/** R19: a submit's check-in adds each new file to ClearCase, also one whose name begins a sibling's. */
	@Test
	public void newFilesAreAddedToClearCaseAlsoWhenOneNameBeginsAnother() throws Exception {
		String id = Long.toString(System.nanoTime()), vob = "/vobs/docs" + id;
		File project = new File(snapshotView(vob, "docs", id), vob.substring(1) + "/Guide");
		File readmeMd = new File(project, "README.md"), readme = new File(project, "README");
		project.mkdirs();
		Files.write(readmeMd.toPath(), "# Guide\n".getBytes(StandardCharsets.UTF_8));
		Files.write(readme.toPath(), "Guide\n".getBytes(StandardCharsets.UTF_8));
		ClearCaseArtifactContributor submit = new ClearCaseArtifactContributor() {
			public boolean isProjectUnderSCMControl(IResource resource) {
				return true;
			}
		};

		try {
			submit.checkinResources(new IResource[] { file(readmeMd), file(readme) }, new NullProgressMonitor());
		} catch (IllegalStateException noWorkspace) {
			// the decorators are refreshed last, through the running workspace
		}
		assertTrue(manager.getFileInfo(readmeMd) instanceof VersionFileInfo);
		assertTrue(manager.getFileInfo(readme) instanceof VersionFileInfo);
	}

	/** A new VOB and a snapshot view (folder NAME, tag NAME+id) that loads it. */
	private File snapshotView(String vob, String name, String id) throws Exception {
		manager.runCommand(new String[] { "mkvob", "-tag", vob, "-c", "Sources" });
		File view = new File(folder.getRoot(), name), cs = new File(folder.getRoot(), name + ".cs");
		manager.runCommand(new String[] { "mkview", "-snapshot", "-tag", name + id, view.getPath() });
		Files.write(cs.toPath(), ("element * CHECKEDOUT\nelement * /main/LATEST\nload " + vob + "\n").getBytes(StandardCharsets.UTF_8));
		manager.runCommand(new String[] { "setcs", "-tag", name + id, cs.getPath() }, view);
		return view;
	}

	private static IFile file(File file) {
		return (IFile) Proxy.newProxyInstance(IFile.class.getClassLoader(), new Class<?>[] { IFile.class }, (proxy, method, args) -> {
			switch (method.getName()) {
			case "getLocation":
				return new Path(file.getAbsolutePath());
			case "getType":
				return IResource.FILE;
			case "equals":
				return proxy == args[0];
			case "hashCode":
				return System.identityHashCode(proxy);
			case "toString":
				return file.getName();
			default:
				return method.getReturnType() == boolean.class ? Boolean.FALSE : null;
			}
		});
	}
}
