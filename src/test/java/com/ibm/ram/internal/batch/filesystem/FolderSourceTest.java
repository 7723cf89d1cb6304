/*
 * Builds temporary folder trees or a zip archive and configures a FileSystemDataSource with an
 * AssetRule holding version and artifact rules. It fetches the assets and checks their names,
 * versions and artifact trees. Before each fetch the four rule delegates are placed into
 * RuleDelegateExtensionManager's static field by reflection. The last test edits a VersionRule
 * through its property source and checks the value the rule applies.
 */
package com.ibm.ram.internal.batch.filesystem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Comparator;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;

import com.ibm.ram.common.data.Artifact;
import com.ibm.ram.common.data.Asset;
import com.ibm.ram.common.data.FolderArtifact;

/**
 * The batch update's folder source (R15) as the editor fetches it: the rules of a folder data source make an asset of
 * each asset folder, with the version rule's value and the folders' files as artifacts. The rule delegates are those
 * that plugin.xml registers, handed in as the workbench's extension registry would.
 */
public class FolderSourceTest {

	@Test
	public void eachAssetFolderBecomesAnAssetWithItsVersionAndFiles() throws Exception {
		// The delegates live in a static field, so each test sets them before fetching.
		registerRuleDelegates();
		File root = Files.createTempDirectory("batch").toFile();
		write(new File(root, "Ledger/docs/guide.txt"));
		write(new File(root, "Ledger/lib/docs/extra.txt"));
		write(new File(root, "Gauge/gauge.c"));

		FileSystemDataSource source = new FileSystemDataSource(root.getPath());
		AssetRule assets = new AssetRule();
		// Filter "*" makes each top-level folder of root an asset, here Ledger and Gauge.
		assets.setFilter("*");
		VersionRule version = new VersionRule();
		version.setVersion("1.0");
		assets.add(version);
		assets.add(new ArtifactRule());
		// a second folder named docs is merged into the first one's artifact
		ArtifactRule docs = new ArtifactRule();
		docs.setFilter("**/docs");
		assets.add(docs);
		source.add(assets);
		Asset[] fetched = source.fetchAssets(null);
		// Sorted by name so that the assertions do not depend on the order the source returns.
		Arrays.sort(fetched, new Comparator<Asset>() {
			public int compare(Asset a, Asset b) {
				return a.getName().compareTo(b.getName());
			}
		});

		// An asset's text form is name[version], and both assets got version 1.0 from the rule.
		assertEquals("[Gauge[1.0], Ledger[1.0]]", Arrays.toString(fetched));
		assertEquals("[gauge.c]", Arrays.toString(names(fetched[0].getArtifactsRoot())));
		// Ledger's root holds docs and lib; lib stays in the tree even though its docs folder
		// matched the docs rule.
		assertEquals("[docs, lib]", Arrays.toString(names(fetched[1].getArtifactsRoot())));
		Artifact[] ledger = fetched[1].getArtifactsRoot().getChildren();
		// The docs artifact is picked by name, whichever of the two positions it holds.
		FolderArtifact ledgerDocs = (FolderArtifact) ledger["docs".equals(ledger[0].getName()) ? 0 : 1];
		// The docs artifact holds both files, guide.txt from Ledger/docs and extra.txt from
		// Ledger/lib/docs.
		assertEquals("[extra.txt, guide.txt]", Arrays.toString(names(ledgerDocs)));
	}

	@Test
	public void anEmptyManifestLeavesItsAssetUnreadAndTheOtherAssetsFetched() throws Exception {
		registerRuleDelegates();
		File root = Files.createTempDirectory("batch").toFile();
		new File(root, "Ledger").mkdirs();
		// A zero-byte manifest.rmd makes Ledger's manifest empty.
		new File(root, "Ledger/manifest.rmd").createNewFile();
		write(new File(root, "Gauge/gauge.c"));

		FileSystemDataSource source = new FileSystemDataSource(root.getPath());
		AssetRule assets = new AssetRule();
		assets.setFilter("*");
		source.add(assets);
		Asset[] fetched = source.fetchAssets(null);

		// Both folders still yield an asset, and Gauge must be among them by name.
		assertEquals(2, fetched.length);
		assertTrue(Arrays.toString(fetched), "Gauge".equals(fetched[0].getName()) || "Gauge".equals(fetched[1].getName()));
	}

	@Test
	public void anArchiveWithFolderEntriesGivesItsFoldersAndTheirFiles() throws Exception {
		registerRuleDelegates();
		File root = Files.createTempDirectory("batch").toFile();
		// nanoTime makes the archive's name unique, because the extracted copy goes into the
		// shared java.io.tmpdir.
		String name = "Meter" + System.nanoTime();
		// as zip tools write a folder: an entry of its own, before its files
		ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(root, name + ".zip")));
		for (String entry : new String[] { "docs/", "docs/guide.txt", "meter.c" }) {
			zip.putNextEntry(new ZipEntry(entry));
			// Each entry's content is its own name.
			zip.write(entry.getBytes());
			zip.closeEntry();
		}
		zip.close();

		FileSystemDataSource source = new FileSystemDataSource(root.getPath());
		AssetRule assets = new AssetRule();
		// Filter "*.zip" makes each archive in root an asset.
		assets.setFilter("*.zip");
		assets.add(new ArtifactRule());
		source.add(assets);
		Asset[] fetched = source.fetchAssets(null);
		// The files are deleted before their folders, because File.delete removes only an empty
		// directory.
		File extracted = new File(System.getProperty("java.io.tmpdir"), name + ".zip");
		new File(extracted, "docs/guide.txt").delete();
		new File(extracted, "docs").delete();
		new File(extracted, "meter.c").delete();
		extracted.delete();

		assertEquals(1, fetched.length);
		// The asset is named after the archive without its .zip suffix.
		assertEquals(name, fetched[0].getName());
		Artifact[] artifacts = fetched[0].getArtifactsRoot().getChildren();
		// The "docs/" entry becomes a folder artifact next to meter.c, rather than a file.
		assertEquals("[docs, meter.c]", Arrays.toString(names(fetched[0].getArtifactsRoot())));
		FolderArtifact docs = (FolderArtifact) artifacts["docs".equals(artifacts[0].getName()) ? 0 : 1];
		assertEquals("[guide.txt]", Arrays.toString(names(docs)));
	}

	@Test
	public void aValueEditedInThePropertiesViewIsTheOneTheRuleAppliesAndShows() {
		VersionRule version = new VersionRule();
		version.setVersion("1.0");
		// A value set in the properties view under VALUE_ID replaces the 1.0 given by setVersion.
		new RulePropertySource(version).setPropertyValue(RulePropertySource.VALUE_ID, "2.0");
		Asset asset = new Asset();
		// applyValue returns true once it has written the version into the asset's identification.
		assertTrue(version.applyValue(asset));
		assertEquals("2.0", asset.getIdentification().getVersion());
		assertEquals("Version: 2.0", version.toString());
	}

	/**
	 * Priorities are 10, 20, 30 and 40 in array order, with FileRuleDelegate lowest; the array
	 * replaces the manager's private static field.
	 */
	private static void registerRuleDelegates() throws Exception {
		IRuleDelegate[] delegates = { new FileRuleDelegate(), new FolderRuleDelegate(), new ZipRuleDelegate(),
				new SingleFileUploaderRuleDelegate() };
		for (int i = 0; i < delegates.length; i++)
			delegates[i].setPriority(10 * (i + 1));
		Field registered = RuleDelegateExtensionManager.class.getDeclaredField("ruleDelegates");
		registered.setAccessible(true);
		registered.set(null, delegates);
	}

	/**
	 * Names are sorted so that comparisons do not depend on the order of the children.
	 */
	private static String[] names(FolderArtifact folder) {
		Artifact[] children = folder.getChildren();
		String[] names = new String[children.length];
		for (int i = 0; i < children.length; i++)
			names[i] = children[i].getName();
		Arrays.sort(names);
		return names;
	}

	/**
	 * Parent folders are created first; each file's content is its own name.
	 */
	private static void write(File file) throws Exception {
		file.getParentFile().mkdirs();
		FileWriter out = new FileWriter(file);
		out.write(file.getName());
		out.close();
	}
}
