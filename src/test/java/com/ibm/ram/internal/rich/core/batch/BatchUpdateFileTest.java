/*
 * Builds a file-system batch source with one asset rule that holds a name rule, and saves it
 * through BatchSourcesRoot into a BatchUpdateSaveModel. The model then goes through a round trip
 * of Utilities XML encoding and decoding. WorkbenchSourcesRoot rebuilds the sources from the
 * decoded map, and the test checks the root path, the rule filter and the nested rule type.
 */
package com.ibm.ram.internal.rich.core.batch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;

import org.junit.Test;

import com.ibm.ram.client.batch.BatchDataSource;
import com.ibm.ram.internal.batch.filesystem.AssetRule;
import com.ibm.ram.internal.batch.filesystem.FileSystemDataSource;
import com.ibm.ram.internal.batch.filesystem.IRule;
import com.ibm.ram.internal.batch.filesystem.NameRule;
import com.ibm.ram.internal.client.batch.BatchSourcesRoot;
import com.ibm.ram.internal.client.batch.BatchUpdateSaveModel;
import com.ibm.ram.internal.common.util.Utilities;

/**
 * A batch update file (.rbu) as the editor saves and reopens it: the sources come back with their
 * settings.
 */
public class BatchUpdateFileTest {

	@Test
	public void sourcesAreReadBackFromTheSavedFile() throws Exception {
		FileSystemDataSource folder = new FileSystemDataSource("/data/assets");
		AssetRule assetRule = new AssetRule();
		assetRule.setFilter("*");
		assetRule.add(new NameRule());
		// The name rule sits inside the asset rule, so reading back must restore the rule tree,
		// not only the top-level rules.
		folder.add(assetRule);
		BatchSourcesRoot root = new BatchSourcesRoot();
		root.addBatchDataSource(folder);
		BatchUpdateSaveModel model = new BatchUpdateSaveModel();
		root.save(model);

		// Encoding and decoding the model gives the configuration map that the reopened editor
		// works from.
		HashMap config = Utilities.decodeXML(Utilities.encodeToXML(model));
		BatchDataSource[] sources = new WorkbenchSourcesRoot(null, config).getBatchDataSources();
		assertEquals(1, sources.length);
		FileSystemDataSource read = (FileSystemDataSource) sources[0];
		assertEquals("/data/assets", read.getRootPath());
		IRule[] rules = read.getRules();
		assertEquals(1, rules.length);
		assertEquals("*", rules[0].getFilter());
		assertTrue(((AssetRule) rules[0]).getRules()[0] instanceof NameRule);
		// No batch target was saved, so none is reported as set.
		assertEquals(false, WorkspaceBatchTarget.isBatchTaregtSet(config));
	}
}
