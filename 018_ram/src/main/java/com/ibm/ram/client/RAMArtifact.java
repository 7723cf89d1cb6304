package com.ibm.ram.client;

import com.ibm.ram.common.data.Artifact;
import com.ibm.ram.common.data.ArtifactReference;
import com.ibm.ram.common.data.exception.RAMRuntimeException;
import com.ibm.ram.common.emf.ArtifactDetail;
import com.ibm.ram.defaultprofile.DefaultprofileFactory;
import com.ibm.ram.internal.client.IRAMArtifact;
import com.ibm.ram.internal.client.RAMServiceException;
import com.ibm.ram.internal.client.bundles.ClientMessages;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.MessageFormat;

/**
 * An artifact contained within an <code>Asset</code> stored in RAM. Its name and type are
 * held by the internal manifest artifact; its contents can be downloaded from the RAM server.
 */
public class RAMArtifact extends Artifact implements IRAMArtifact {

	private RAMAsset fAsset;
	private com.ibm.ram.defaultprofile.Artifact fArtifact;	
	private ArtifactDetail fArtifactDetail;
	private ArtifactReference fArtifactReference;
	
	/**
	 * The path goes through setPath, so a leading '/' is dropped.
	 */
	RAMArtifact(RAMAsset asset, String path, com.ibm.ram.defaultprofile.Artifact internalServiceArtifact) {
		this.fAsset = asset;		
		this.setPath(path);
		this.fArtifact = internalServiceArtifact;		
	}
	
	/**
	 * A fresh internal artifact from the factory backs the name and type accessors, which read
	 * through to it.
	 */
	RAMArtifact(RAMAsset asset) {
		this.fAsset = asset;		
		this.fArtifact = DefaultprofileFactory.eINSTANCE.createArtifact();
	}
	
	protected RAMArtifact() {
		this.fArtifact = DefaultprofileFactory.eINSTANCE.createArtifact();		
	}
	
	public RAMAsset getAsset() {
		return this.fAsset;
	}
	
	public void setAsset(RAMAsset asset) {
		this.fAsset = asset;
	}
	
	public String getName() {
		return this.fArtifact.getName();
	}
	
	public void setName (String name) {
		this.fArtifact.setName(name);
	}
	
	/**
	 * The path is computed once from the manifest, then kept. The part after the last '/' is cut
	 * off and the slash kept. Example: "/docs/img/a.png" gives "/docs/img/", which setPath stores
	 * as "docs/img/". A path with no '/', or one ending in '/', is kept whole.
	 */
	public String getPath() {
	if (super.getPath() == null) {
		String path = this.fArtifact.computePathInSolution("/");
		int index = path.lastIndexOf("/");
		if (index > -1 && index < path.length() - 1)
			path = path.substring(0, index + 1);
		this.setPath(path);
	   }
	   return super.getPath();
	}
	
	/**
	 * Sets the path of this artifact
	 * 
	 * @param path the new path to the artifact; a leading '/' is removed
	 */
	public void setPath (String path) {
		if (path != null && path.startsWith("/"))
			super.setPath(path.substring(1));
		else
			super.setPath(path);
		
	}

	public InputStream downloadContents() throws RAMRuntimeException, IOException {
		
		try {
			String path = this.getPath();
			String artifactPath = (path != null && path.endsWith("/")) ? path + this.getName() : path + "/" + this.getName();
			// The download URL is resolved by the session's client from the artifact path together
			// with the asset's GUID and version.
			URL assetURL = this.getAsset().getSession().getRAMClient().getArtifactDownloadURL(artifactPath, this.getAsset().getGUID(), this.getAsset().getVersion());
			return getAsset().getSession().getRAMClient().getInputStream(assetURL);
		} catch (MalformedURLException e) {
			throw new RAMRuntimeException(e.getLocalizedMessage(), e);
		} catch (RAMServiceException e) {
			throw new RAMRuntimeException(e.getLocalizedMessage(), e);
		}
	}
	
	/**
	 * The internal manifest artifact is returned as the same object, so changes made through it
	 * are seen by this artifact.
	 */
	com.ibm.ram.defaultprofile.Artifact getInternalArtifact() throws RAMRuntimeException {		
		return this.fArtifact;
	}
	
	void setInternalArtifact(com.ibm.ram.defaultprofile.Artifact artifact) {		
		this.fArtifact = artifact;
	}	
	
	public long getCreationDate() {
		if (this.fArtifactDetail == null)
			this.fecthArtifactDetail();
		// -1 means no artifact detail is held.
		long time = -1;
		if (this.fArtifactDetail != null)
			time = this.fArtifactDetail.getCreationDate().getTime();
		return time;
	}
	
	public String getType() {
		return this.fArtifact.getType();		
	}

	public long getSize() {
		if (this.fArtifactDetail == null)
			this.fecthArtifactDetail();
		// -1 means no artifact detail is held.
		long size = -1;
		if (this.fArtifactDetail != null)
			size = this.fArtifactDetail.getSize();
		return size;
	}

	/**
	 * Does nothing; the artifact detail is never fetched.
	 */
	private void fecthArtifactDetail() {
		
	}

	public String getLabel() {
		// need copy of internal Artifact because the label lives there, not in the Eclipse Artifact
		// but only if the asset is still available
		if (this.fAsset != null) {
			try {
				// get label from manifest – not applicable when asset is null
				return getAsset().getManifestBuilder().getLabel(fArtifact);
			} catch (RAMRuntimeException e) {
				// A manifest failure is rethrown with a message naming this artifact.
				throw new RAMRuntimeException(MessageFormat.format(ClientMessages.getString("RAMArtifact.NO_LABEL_FROM_NULL_ASSET"), this), true); //$NON-NLS-1$			
			}
		} else
			// if the asset is not available, just use the default label
			return super.getLabel();
	}
	
	public void setLabel (String label) {
		
		// need copy of internal Artifact because the label lives there, not in the Eclipse Artifact
		// but only if the asset is still available
		if (this.fAsset != null) {
			try {
				// set label in manifest – not applicable when asset is null
				getAsset().getManifestBuilder().setLabel(label, this.fArtifact);
			} catch (RAMRuntimeException e) {
				// A manifest failure is rethrown with a message naming the label and this
				// artifact.
				throw new RAMRuntimeException(MessageFormat.format(ClientMessages.getString("RAMArtifact.NO_LABEL_TO_NULL_ASSET"), label, this), true); //$NON-NLS-1$			
			}
		} else
			super.setLabel(label);
	}
	
	public ArtifactReference getReference() {
		// Created on first request and reused afterwards.
		if (fArtifactReference == null)
			fArtifactReference = new RAMArtifactReference(this);
		return fArtifactReference;
	}
	
	/**
	 * Not implemented; always throws.
	 */
	public void setCreationDate(long creationDate) {
		throw new RAMRuntimeException(ClientMessages.getString("RAMArtifact.METHOD_NOT_IMPLEMENTED"), true); //$NON-NLS-1$
	}

	/**
	 * Not implemented; always throws.
	 */
	public void setReference(ArtifactReference reference) {
		throw new RAMRuntimeException(ClientMessages.getString("RAMArtifact.METHOD_NOT_IMPLEMENTED"), true); //$NON-NLS-1$
	}

	/**
	 * Not implemented; always throws.
	 */
	public void setSize(long size) {
		throw new RAMRuntimeException(ClientMessages.getString("RAMArtifact.METHOD_NOT_IMPLEMENTED"), true); //$NON-NLS-1$
	}

	/**
	 * The type cannot be changed; always throws.
	 */
	public void setType(String type) {
		throw new RAMRuntimeException(ClientMessages.getString("RAMArtifact.TYPE_CANNOT_BE_CAHNGED"), true); //$NON-NLS-1$
	}
}
