/*
 * Rule whose fixed value adds a URL artifact to an asset, built from a configured name and URL and
 * placed under the asset's root artifact folder. Name, URL and label are read and written through
 * the config map alongside the inherited filter.
 */
package com.ibm.ram.internal.batch.filesystem;

import com.ibm.ram.common.data.Artifact;
import com.ibm.ram.common.data.Asset;
import com.ibm.ram.common.data.FolderArtifact;
import com.ibm.ram.common.data.URLArtifact;

import java.util.Map;

public class ArtifactRule extends AbstractRule {

	static final String ARTIFACT_NAME_KEY = "artifactName"; //$NON-NLS-1$
	static final String ARTIFACT_URL_KEY = "artifactUrl"; //$NON-NLS-1$
	static final String ARTIFACT_LABEL_KEY = "artifactLabel"; //$NON-NLS-1$
	
	/**
	 * The class name doubles as the rule id saved under "ruleId".
	 */
	public static final String ID = ArtifactRule.class.getName();
	private String name;
	private String url;
	private String label;

	
	/*
	 * (non-Javadoc)
	 * @see com.ibm.ram.internal.batch.filesystem.IRule#applyValue(com.ibm.ram.common.data.Asset)
	 */
	public boolean applyValue(Asset asset) {
		// Both name and URL must be non-empty; otherwise the inherited apply falls back to the
		// delegate.
		if (name != null && name.length() > 0 && url != null && url.length() > 0) {
			addUrlArtifact(asset);
			return true;
		}
		return false;
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.ibm.ram.internal.batch.filesystem.IRule#initialize(java.util.Map)
	 */
	public void initialize(Map config) {
		super.initialize(config);
		
		setArtifactName((String)config.get(ARTIFACT_NAME_KEY));
		setArtifactUrl((String)config.get(ARTIFACT_URL_KEY));
		setArtifactLabel((String)config.get(ARTIFACT_LABEL_KEY));
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.ibm.ram.internal.batch.filesystem.AbstractRule#save(java.util.Map)
	 */
	public void save(Map config) {
		super.save(config);
		
		config.put(ARTIFACT_NAME_KEY, name); 
		config.put(ARTIFACT_URL_KEY, url); 
		config.put(ARTIFACT_LABEL_KEY, label); 
	}
	
	
	public String getArtifactLabel() {
		return label;
	}
	
	public void setArtifactLabel(String label) {
		this.label = label;
	}
	
	/**
	 * Creates and attaches an empty root folder the first time an asset gets an artifact.
	 */
	private FolderArtifact getArtifactsRoot(Asset asset) {
		FolderArtifact root = asset.getArtifactsRoot();
		if (root == null) {
			root = new FolderArtifact(); 
			asset.setArtifactsRoot(root);
		}
		return root;
	}

	/**
	 * Appends without checking existing names, so applying twice to one asset leaves two
	 * artifacts; a root holding 2 children ends with 3, the new one last.
	 */
	private void addArtifact(Asset asset, Artifact artifact) {
		FolderArtifact root = getArtifactsRoot(asset);
		Artifact[] oldArtifacts = root.getChildren();
		if (oldArtifacts == null) {
			oldArtifacts = new Artifact[0]; 
		}
		Artifact[] newArtifacts = new Artifact[oldArtifacts.length + 1];
		System.arraycopy(oldArtifacts, 0, newArtifacts, 0,
				oldArtifacts.length);
		newArtifacts[newArtifacts.length - 1] = artifact;
		root.setChildren(newArtifacts);
	}
	
	private void addUrlArtifact(Asset asset) {
		URLArtifact artifact = new URLArtifact();
		artifact.setName(name); 
		artifact.setURL(url);
		artifact.setPath("/"); 
		addArtifact(asset, artifact);	
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.ibm.ram.internal.batch.filesystem.IRule#getId()
	 */
	public String getId() {
		return ID;
	}
	
	public void setArtifactName(String name) {
		this.name = name;
	}
	
	public void setArtifactUrl(String url) {
		this.url = url;
	}
}
