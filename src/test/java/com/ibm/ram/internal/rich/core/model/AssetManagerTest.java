/*
 * Drives AssetManager's handling of a changed asset file for a submitted asset whose cache starts
 * in sync. The setup saves an asset file into a temporary folder mapped as the platform project
 * Docs. It creates that asset's cache on a new repository connection and gives AssetManager a
 * proxied IFile that answers only getFullPath and exists. Each test fires assetFileChanged, with
 * or without a startSubmittingOrDownloadingAssets and endSubmittingOrDownloadingAssets bracket
 * around it, then reads the cache's sync status. The last test checks that an artifact-detail
 * provider's edits stay out of the cache when it is disposed unsaved.
 */
package com.ibm.ram.internal.rich.core.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.File;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.file.Files;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResourceDelta;
import org.eclipse.core.runtime.Path;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.plugin.EcorePlugin;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.xmi.impl.XMIResourceImpl;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.ibm.ram.defaultprofile.Asset;
import com.ibm.ram.defaultprofile.DefaultprofileFactory;
import com.ibm.ram.internal.rich.core.util.AssetFileUtilities;
import com.ibm.ram.internal.rich.core.wsmodel.AssetCache;
import com.ibm.ram.internal.rich.core.wsmodel.AssetFileObject;
import com.ibm.ram.internal.rich.core.wsmodel.RepositoryConnection;
import com.ibm.ram.internal.rich.core.wsmodel.SyncStatus;

/**
 * An asset file of a submitted asset changed in the workspace (the asset editor's save): the asset
 * is changed here since it was in step with the repository, which enables the editor's Update;
 * not so while the client itself writes the file for a submit or download.
 * The asset editor's changes to an artifact's details go into the asset's cache only when it saves.
 */
public class AssetManagerTest {

	private RepositoryConnection connection;

	private AssetCache cache;

	private IFile file;

	@Before
	public void submittedAsset() throws Exception {
		// The connection is registered with the shared RepositoriesManager, so forget() removes it
		// again; without that, later tests would see it.
		connection = RepositoriesManager.getInstance().createRepositoryConnection("Team", "http://localhost:9/ram.ws",
				"admin", "secret", "admin", false, false, false);
		Asset manifest = DefaultprofileFactory.eINSTANCE.createAsset();
		manifest.setId("G-7");
		manifest.setVersion("1.0");
		manifest.setName("Guide");
		AssetFileObject assetFile = AssetFileUtilities.createDummyAssetFileObject(manifest, 0, connection, null);
		// the workspace's project Docs, in a folder of its own
		File project = Files.createTempDirectory("Docs").toFile();
		// Maps the platform project name to the temporary folder, so platform resource URIs under
		// /Docs resolve to files written here. The proxy's path /Docs/G-7.rmd then names the file
		// saved below.
		EcorePlugin.getPlatformResourceMap().put("Docs", URI.createFileURI(project.getPath() + "/"));
		Resource resource = new XMIResourceImpl(URI.createFileURI(new File(project, "G-7.rmd").getPath()));
		resource.getContents().add(assetFile);
		// The file is on disk before AssetManager reads it, since the IFile given to AssetManager
		// supplies only its path and existence.
		resource.save(null);
		cache = RepositoriesManager.getInstance().createAssetCache(assetFile, connection);
		// The starting point each test measures against: a change should move it to locally
		// modified only outside a submit or download bracket.
		cache.setSyncStatus(SyncStatus.IN_SYNCH_LITERAL);
		// Every other IFile method throws, so a test fails at once if AssetManager comes to need
		// more of the file than its path and existence.
		file = (IFile) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { IFile.class },
				new InvocationHandler() {
					public Object invoke(Object proxy, Method method, Object[] args) {
						if (method.getName().equals("getFullPath")) {
							return new Path("/Docs/G-7.rmd");
						}
						if (method.getName().equals("exists")) {
							return Boolean.TRUE;
						}
						throw new UnsupportedOperationException(method.getName());
					}
				});
	}

	@After
	public void forget() throws Exception {
		// Clears what the singleton AssetManager holds for this file, so the next test reads the
		// asset afresh instead of reusing this one's.
		AssetManager.getInstance().clearCache(file);
		RepositoriesManager.getInstance().getRepositoriesModel().getAllRepositoryConnections().remove(connection);
	}

	@Test
	public void anAssetFileSavedHereMarksTheAssetLocallyModified() {
		AssetManager.getInstance().assetFileChanged(file, IResourceDelta.CHANGED);
		assertEquals(SyncStatus.LOCALLY_MODIFIED_LITERAL, cache.getSyncStatus());
	}

	@Test
	public void anAssetFileWrittenForASubmitLeavesTheAssetInStep() {
		// getAsset reads the file's asset, and that same object is the one marked as being
		// submitted around the change.
		AssetFileObject[] submitted = { AssetManager.getInstance().getAsset(file) };
		AssetManager.startSubmittingOrDownloadingAssets(submitted);
		try {
			AssetManager.getInstance().assetFileChanged(file, IResourceDelta.CHANGED);
		} finally {
			AssetManager.endSubmittingOrDownloadingAssets(submitted);
		}
		assertEquals(SyncStatus.IN_SYNCH_LITERAL, cache.getSyncStatus());
	}

	@Test
	public void anAssetFileWrittenAnewForADownloadLeavesTheAssetInStep() {
		// Reads the file once, so AssetManager holds its asset before the file's content is
		// replaced.
		AssetManager.getInstance().getAsset(file);
		// the download deletes the file read here and writes its own asset in its place
		Asset manifest = DefaultprofileFactory.eINSTANCE.createAsset();
		manifest.setId("G-7");
		manifest.setVersion("1.0");
		AssetFileObject[] downloaded = { AssetFileUtilities.createDummyAssetFileObject(manifest, 0, connection, null) };
		// The downloaded asset sits in a new resource at the same platform URI. It is a different
		// object from the one read before, so the bracket must be recognised for an object other
		// than the one AssetManager holds.
		new XMIResourceImpl(URI.createPlatformResourceURI("/Docs/G-7.rmd", true)).getContents().add(downloaded[0]);
		AssetManager.startSubmittingOrDownloadingAssets(downloaded);
		try {
			AssetManager.getInstance().assetFileChanged(file, IResourceDelta.CHANGED);
		} finally {
			AssetManager.endSubmittingOrDownloadingAssets(downloaded);
		}
		assertEquals(SyncStatus.IN_SYNCH_LITERAL, cache.getSyncStatus());
	}

	@Test
	public void anArtifactDetailChangedInAnEditorClosedUnsavedIsNotKept() {
		CacheArtifactDetailProvider editor = new CacheArtifactDetailProvider(AssetManager.getInstance().getAsset(file));
		// The detail is changed through the provider only. Disposing without a save must drop it,
		// so the cache's own detail for the same path still reads false.
		editor.getArtifactDetail("/Docs/guide.txt").setDynamicArtifact(true);
		editor.dispose();
		assertFalse(cache.getArtifactDetail("/Docs/guide.txt").isDynamicArtifact());
	}
}
