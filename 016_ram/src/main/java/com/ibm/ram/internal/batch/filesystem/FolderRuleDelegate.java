/*
 * Turns a directory into asset data for the batch filesystem rules. An asset rule fills the asset
 * from a manifest.rmd in the folder, or names the asset after the folder when there is no
 * manifest. An artifact rule adds the folder under the asset's artifacts root, and a community
 * rule sets a community named after the folder. When a folder artifact of the same name already
 * exists under the root, the directory's contents are merged into it recursively instead of a
 * second folder being added.
 */
package com.ibm.ram.internal.batch.filesystem;

import com.ibm.ram.client.LocalFileArtifact;
import com.ibm.ram.client.LocalFolderArtifact;
import com.ibm.ram.client.RAMFolderArtifact;
import com.ibm.ram.common.data.Artifact;
import com.ibm.ram.common.data.Asset;
import com.ibm.ram.common.data.CommunityInformation;
import com.ibm.ram.common.data.FolderArtifact;

import java.io.File;

import org.apache.tools.ant.DirectoryScanner;
import org.eclipse.core.runtime.IProgressMonitor;

public class FolderRuleDelegate extends AbstractRuleDelegate {

	private static final String MANIFEST_FILE_NAME = "manifest.rmd"; //$NON-NLS-1$

	/**
	 * Only an AssetRule builds a new asset; any other rule type yields null. The object must be a
	 * File, as the cast assumes.
	 */
	public Asset apply(Object object, IRule rule, IProgressMonitor monitor) {
		if (rule instanceof AssetRule) {
			File folder = (File) object;
			File manifestFile = new File(folder, MANIFEST_FILE_NAME);
			Asset asset = new com.ibm.ram.common.data.Asset();
			// A manifest's values overwrite the fresh asset's fields; without one, the folder name
			// is the only value set.
			if (manifestFile != null && manifestFile.exists()) {
				ManifestUtil.processManifest(manifestFile, asset);
			}
			else {
				asset.setName(folder.getName());
			}
			return asset;
		}
		return null;
	}

	public void apply(Object object, Asset asset, IRule rule,
			IProgressMonitor monitor) {

		if (rule instanceof ArtifactRule) {
			File folder = (File) object;
			// The root is created on first use, so the first artifact folder always has a parent
			// to attach to.
			addFolderArtifact(getArtifactsRoot(asset), folder);
		}
		else if (rule instanceof AssetRule) {
			File folder = (File) object;
			File manifestFile = new File(folder, MANIFEST_FILE_NAME);
			if (manifestFile != null && manifestFile.exists()) {
				ManifestUtil.processManifest(manifestFile, asset);
			}
			else {
				asset.setName(folder.getName());
			}

		}
		else if (rule instanceof CommunityRule) {
			File folder = (File) object;
			setCommunity(folder, asset, monitor);
		}
	}

	private void setCommunity(File folder, Asset asset, IProgressMonitor monitor){
		// A missing folder leaves the asset's existing community untouched.
		if (folder != null && folder.exists()){
			CommunityInformation community = new CommunityInformation();
			community.setName(folder.getName());
			asset.setCommunity(community);
		}
	}
	/**
	 * The rule is ignored: any directory is accepted and plain files are not.
	 */
	public boolean canHandle(Object obj, IRule rule) {
		if (obj instanceof File && ((File) obj).isDirectory()) {
			// we handle folders
			return true;
		}
		return false;
	}

	public Object[] filter(Object parent, String filter) {
		if (parent instanceof File) {
			File parentFile = (File)parent;
			if (parentFile.isDirectory()) {
				if(filter == null || filter.length() == 0) {
					return ((File)parent).listFiles();
				}
				DirectoryScanner scanner = new DirectoryScanner();
				if (filter != null && filter.length() > 0) {
					scanner.setIncludes(new String[] { filter });
				}
				scanner.setBasedir(parentFile);
				scanner.scan();
				String[] filePaths = scanner.getIncludedFiles();
				String[] dirPaths = scanner.getIncludedDirectories();
				// Files come first, then directories. For example, 2 matched files and 1 directory
				// fill slots 0 and 1 with the files and slot 2 with the directory.
				File[] files = new File[filePaths.length + dirPaths.length];
				int i = 0;
				for (; i < filePaths.length; i++) {
					files[i] = new File((File)parent, filePaths[i]);
				}
				for (i = 0; i < dirPaths.length; i++) {
					files[i + filePaths.length] = new File((File)parent, dirPaths[i]);
				}
				return files;
			}
		}
		// A non-File or a plain file yields null rather than an empty array.
		return null;
	}

	private FolderArtifact getArtifactsRoot(Asset asset) {
		FolderArtifact root = asset.getArtifactsRoot();
		if (root == null) {
			root = new FolderArtifact();
			asset.setArtifactsRoot(root);
		}
		return root;
	}

	/**
	 * Appends by copying into an array one longer, so existing children keep their order. A folder
	 * of the client API (a folder merged into) takes a child only through its addArtifact.
	 */
	private void addArtifact(FolderArtifact parent, Artifact artifact) {
		if (parent instanceof RAMFolderArtifact) {
			((RAMFolderArtifact) parent).addArtifact(artifact);
			return;
		}
		Artifact[] oldArtifacts = parent.getChildren();
		if (oldArtifacts == null) {
			oldArtifacts = new Artifact[0];
		}
		Artifact[] newArtifacts = new Artifact[oldArtifacts.length + 1];
		System.arraycopy(oldArtifacts, 0, newArtifacts, 0, oldArtifacts.length);
		newArtifacts[newArtifacts.length - 1] = artifact;
		parent.setChildren(newArtifacts);
	}
	
	/**
	 * The first child matching both by name and by being a folder is reused. Only on a miss is the
	 * whole directory wrapped as a new LocalFolderArtifact.
	 */
	private void addFolderArtifact(FolderArtifact parent, File folder) {
		Artifact[] artifacts = parent.getChildren();
		FolderArtifact folderArtifact = null;
		if (artifacts != null) {
			for (int i = 0; i < artifacts.length; i++) {
				if (artifacts[i].getName().equals(folder.getName()) && artifacts[i] instanceof FolderArtifact) {
					folderArtifact = (FolderArtifact)artifacts[i];
					break;
				}
			}
		}
		if (folderArtifact == null) {
			LocalFolderArtifact artifact = new LocalFolderArtifact(folder);
			addArtifact(parent, artifact);
		} else {
			addFileArtifacts(folderArtifact, folder);
		}
	}

	/**
	 * Subdirectories go back through addFolderArtifact, so same-named nested folders merge at
	 * every level.
	 */
	private void addFileArtifacts(FolderArtifact folderArtifact, File folder) {
		File[] files = folder.listFiles();
		for (int i = 0; i < files.length; i++) {
			if (files[i].isDirectory()) {
				addFolderArtifact(folderArtifact, files[i]);
			} else if(files[i].isFile()) {
				addFileArtifact(folderArtifact, files[i]);
			}
		}
	}

	/**
	 * Duplicates are detected by name alone, so any existing child with that name, even a folder,
	 * keeps the file from being added.
	 */
	private void addFileArtifact(FolderArtifact parent, File file) {
		Artifact[] artifacts = parent.getChildren();
		if (artifacts != null) {
			for (int i = 0; i < artifacts.length; i++) {
				if (artifacts[i].getName().equals(file.getName())) {
					return;
				}
			}
		}
		LocalFileArtifact artifact = new LocalFileArtifact(file);
		addArtifact(parent, artifact);
	}

}
