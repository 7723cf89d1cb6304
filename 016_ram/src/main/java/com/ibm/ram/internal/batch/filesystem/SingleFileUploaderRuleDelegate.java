/*
 * Turns a single .rpm or .gem file into an asset. canHandle accepts a File by its extension alone,
 * and filter hands back that file as the only item. The AssetRule form of apply builds the asset
 * from the file name. The ArtifactRule form attaches the file as an artifact under the asset's
 * root folder.
 */
package com.ibm.ram.internal.batch.filesystem;

import com.ibm.ram.client.LocalFileArtifact;
import com.ibm.ram.common.data.Artifact;
import com.ibm.ram.common.data.Asset;
import com.ibm.ram.common.data.AssetType;
import com.ibm.ram.common.data.FolderArtifact;

import java.io.File;

import org.eclipse.core.runtime.IProgressMonitor;

public class SingleFileUploaderRuleDelegate extends AbstractRuleDelegate {

	private static final String DESCRIPTION = "Description";
	private static final String RPM_TYPE = "RPM Package";
	private static final String GEM_TYPE = "GEM";

	private static final String RPM = "rpm";
	private static final String GEM = "gem";

	public Asset apply(Object object, IRule rule, IProgressMonitor monitor) {
		if (rule instanceof AssetRule) {
			File file = (File) object;
			Asset asset = new Asset();
			String name = file.getName();
			// Only a dot past index 1 counts as an extension: "tool-2.1.rpm" becomes the name
			// "tool-2.1", while "a.rpm" keeps its full name.
			int i = name.lastIndexOf('.');
			if (i > 1) {
				name = name.substring(0, i);
			}
			asset.setName(name);
			AssetType assetType = null;
			// Matching is case-sensitive, so "RPM" or "Gem" leave the asset type unset.
			String type = getType(file);
			if (type != null) {
				if (type.equals(RPM)) {
					assetType = new AssetType();
					assetType.setName(RPM_TYPE);
				} else if (type.equals(GEM)) {
					assetType = new AssetType();
					assetType.setName(GEM_TYPE);
				}
				if (assetType != null)
					asset.setAssetType(assetType);
			}

			asset.setShortDescription(DESCRIPTION);
			return asset;
		}
		return null;
	}

	/**
	 * Creates and stores an empty root folder on first use so that later artifacts have a parent.
	 */
	private FolderArtifact getArtifactsRoot(Asset asset) {
		FolderArtifact root = asset.getArtifactsRoot();
		if (root == null) {
			root = new FolderArtifact();
			asset.setArtifactsRoot(root);
		}
		return root;
	}

	public void apply(Object obj, Asset asset, IRule rule, IProgressMonitor monitor) {
		if (rule instanceof ArtifactRule) {
			File file = (File)obj;
			addFileArtifact(getArtifactsRoot(asset), file);
		}
	}
	
	/**
	 * The file is skipped when a child with the same name already exists under the parent.
	 */
	private void addFileArtifact(FolderArtifact parent, File file) {
		Artifact[] artifacts = parent.getChildren();
		if (artifacts != null) {
			for (int i = 0; i < artifacts.length; i++) {
				if (artifacts[i].getName().equals(file.getName())) {
					// don't import duplicate names
					return;
				}
			}
		}
		LocalFileArtifact artifact = new LocalFileArtifact(file);
		addArtifact(parent, artifact);
	}

	/**
	 * Appends by copying into an array one element longer; a null children array counts as empty.
	 */
	private void addArtifact(FolderArtifact parent, Artifact artifact) {
		Artifact[] oldArtifacts = parent.getChildren();
		if (oldArtifacts == null) {
			oldArtifacts = new Artifact[0];
		}
		Artifact[] newArtifacts = new Artifact[oldArtifacts.length + 1];
		System.arraycopy(oldArtifacts, 0, newArtifacts, 0, oldArtifacts.length);
		newArtifacts[newArtifacts.length - 1] = artifact;

		parent.setChildren(newArtifacts);
	}

	public boolean canHandle(Object obj, IRule rule) {
		if (obj instanceof File) {
			File file = (File) obj;
			String type = getType(file);
			if (type != null && (type.equals(RPM) || type.equals(GEM)))
				return true;
			else
				return false;
		}
		return false;
	}

	public Object[] filter(Object parent, String filter) {
		if (parent instanceof File) {
			File parentFile = (File) parent;
			return new Object[] { parentFile };
		}
		return null;
	}
	
	/**
	 * Returns the text after the last dot, e.g. "gem" for "rails.gem". It returns null when that
	 * dot sits at index 0 or 1, so "x.gem" has no type.
	 */
	private String getType(File file) {
		String name = file.getName();
		int i = name.lastIndexOf('.');
		if (i > 1) {
			return name.substring(i + 1, name.length());
		}
		return null;
	}
}
