package com.ibm.ram.client;

import com.ibm.ram.common.data.ArtifactReference;
import com.ibm.ram.common.data.URLArtifact;
import com.ibm.ram.common.data.exception.RAMRuntimeException;
import com.ibm.ram.common.emf.ArtifactDetail;
import com.ibm.ram.defaultprofile.Artifact;
import com.ibm.ram.defaultprofile.DefaultprofileFactory;
import com.ibm.ram.defaultprofile.Reference;
import com.ibm.ram.defaultprofile.ReferenceKind;
import com.ibm.ram.internal.client.IRAMArtifact;
import com.ibm.ram.internal.client.bundles.ClientMessages;

import java.text.MessageFormat;

/**
 * Represents a URL artifact of an asset.
 */
public class RAMURLArtifact extends URLArtifact implements IRAMArtifact{

	private RAMAsset fAsset;
	private Artifact fArtifact;
	private ArtifactDetail fArtifactDetail;
	private ArtifactReference fArtifactReference;
	
	RAMURLArtifact(RAMAsset asset, String path, Artifact internalServiceArtifact){
		fAsset = asset;
		// setPath strips a leading slash from the given path.
		setPath(path);
		fArtifact = internalServiceArtifact;
	}
	
	/**
	 * No asset is set here, so the label is kept in the superclass rather than in a manifest.
	 */
	public RAMURLArtifact(String URL) {
		createURLArtifact(URL);
	}
	
	private void createURLArtifact(String url) {
		
		fArtifact = DefaultprofileFactory.eINSTANCE.createArtifact();
		Reference ref = DefaultprofileFactory.eINSTANCE.createReference();
		ref.setValue(url);
	
		ReferenceKind refKind = DefaultprofileFactory.eINSTANCE.createReferenceKind();
		// The reference kind named "url" marks the reference as a URL. The artifact's name is left
		// unset.
		refKind.setName("url");
		
		ref.setReferenceKind(refKind);
		fArtifact.setReference(ref);
		
	}

	/**
	 * @return The name of this artifact
	 */
	public String getName() {
		return fArtifact.getName();
	}

	/**
	 * Sets the name of this artifact
	 * @param name The artifact name
	 */
	public void setName(String name) {
		fArtifact.setName(name);
	}

	public String getURL() {
		String url = null;
		// The URL is null when the artifact has no reference. Only the public constructor always
		// creates one.
		if(fArtifact != null && fArtifact.getReference() != null){
			url = fArtifact.getReference().getValue();
		}
		return url;
	}

	/**
	 * @return The path of the artifact
	 */
	public String getPath() {
		if(super.getPath() == null){
			// The path is computed once with "/" as separator and stored through setPath, so any
			// leading slash is dropped.
			String path = fArtifact.computePathInSolution("/");
			setPath(path);
		}
		return super.getPath();
	}
	
	/**
	 * Sets the path of the artifact, without a leading slash
	 * @param path The path of the artifact
	 */
	public void setPath(String path) {
		if(path != null && path.startsWith("/")){
			// Only one leading slash is removed, so "/docs/a" becomes "docs/a".
			super.setPath(path.substring(1));
		} else {
			super.setPath(path);
		}
	}
	
	public void setURL(String url) {
		// This requires the artifact to already have a reference.
		fArtifact.getReference().setValue(url);
	}

	/**
	 * @return The asset whose contents is this artifact
	 */
	public RAMAsset getAsset() {
		return fAsset;
	}

	Artifact getInternalArtifact() throws RAMRuntimeException {
		return fArtifact;
	}
	
	void setInternalArtifact(Artifact artifact){
		fArtifact = artifact;
	}
	
	
	/**
	 * Sets the asset for this artifact
	 * @param asset - the asset that contains the artifact
	 */
	public void setAsset(RAMAsset asset) {
		fAsset = asset;
	}

	/**
	 * Returns the creation date of the artifact as offset from January 1, 1970 GMT
	 * @return long the creation date of the artifact as offset from January 1, 1970 GMT, or -1 if unknown
	 */
	public long getCreationDate() {
		if(fArtifactDetail == null){
			// fecthArtifactDetail does nothing, so fArtifactDetail stays null and -1 is returned.
			fecthArtifactDetail();
		}
		long time = -1;
		if(fArtifactDetail != null){			
			time = fArtifactDetail.getCreationDate().getTime();
		}
		return time;
	}	

	/**
	 * Sets the creation date of the artifact: Not implemented
	 * @throws RAMRuntimeException always
	 */
	public void setCreationDate(long creationDate) {
		throw new RAMRuntimeException(ClientMessages
				.getString("RAMArtifact.METHOD_NOT_IMPLEMENTED"), true); //$NON-NLS-1$

	}

	/**
	 * Artifact details are not fetched for URL artifacts.
	 */
	private void fecthArtifactDetail() {
	}
	

	/**
	 * @return the type of the artifact.
	 */
	public String getType() {
		return fArtifact.getType();
	}

	/**
	 * Sets the type of the artifact. This method is not implemented.
	 * 
	 * @param type
	 *            String the type of the artifact
	 */
	public void setType(String type) {
		throw new RAMRuntimeException(ClientMessages.getString("RAMArtifact.METHOD_NOT_IMPLEMENTED"), //$NON-NLS-1$
				true);

	}
	
	/**
	 * @return The size of the artifact in bytes, or -1 if unknown
	 */
	public long getSize() {
		if(fArtifactDetail == null){
			// The same applies here: the size is always -1.
			fecthArtifactDetail();
		}
		long size = -1;
		if(fArtifactDetail != null){			
			size = fArtifactDetail.getSize();
		}
		return size;
	}	

	/**
	 * Sets size of the artifact. This method is not implemented.
	 * 
	 * @param size
	 *            long the size of the artifact
	 * @throws RAMRuntimeException
	 *             always
	 */
	public void setSize(long size) {
		throw new RAMRuntimeException(ClientMessages.getString("RAMArtifact.METHOD_NOT_IMPLEMENTED"), //$NON-NLS-1$
				true);
	}
	
	/**
	 * Returns the label for the artifact
	 * 
	 * @throws RAMRuntimeException
	 *             when an error occurs
	 * @return the label for the artifact
	 */
	public String getLabel() {
		if (fAsset != null) {
			try {
				// With an asset, the label lives in the asset's manifest builder. A builder
				// failure is rethrown with a message naming this artifact.
				return getAsset().getManifestBuilder().getLabel(
						fArtifact);
			} catch (RAMRuntimeException e) {
				throw new RAMRuntimeException(
						MessageFormat.format(ClientMessages
								.getString("RAMArtifact.NO_LABEL_FROM_NULL_ASSET"), this), //$NON-NLS-1$
						true);
			}
		} else {
			return super.getLabel();
		}
	}
	
	/**
	 * Sets the label for the artifact
	 * 
	 * @param label
	 *            the label for the artifact
	 */
	public void setLabel(String label) {
		if (fAsset != null) {
			try {
				// With an asset, the label is written to the manifest. Without one, it is kept on
				// the superclass.
				getAsset().getManifestBuilder().setLabel(
						label, fArtifact);
			} catch (RAMRuntimeException e) {
				throw new RAMRuntimeException(
						MessageFormat.format(ClientMessages
								.getString("RAMArtifact.NO_LABEL_TO_NULL_ASSET"), //$NON-NLS-1$
														label, this),
						true);
			}
		} else {
			super.setLabel(label);
		}
		
	}
	
	/**
	 * Returns the ArtifactReference object of the artifact
	 * @return the ArtifactReference object of the artifact
	 */
	public ArtifactReference getReference() {
		if(fArtifactReference == null){
			// The reference wrapper is created once and reused.
			fArtifactReference = new RAMArtifactReference(this);
		}
		return fArtifactReference;			
	}

	/**
	 * Sets the ArtifactReference object of the artifact. This method is not implemented.
	 * 
	 * @param reference
	 *            the ArtifactReference object of the artifact
	 * @throws RAMRuntimeException
	 *             always
	 */
	public void setReference(ArtifactReference reference) {
		throw new RAMRuntimeException(ClientMessages.getString("RAMArtifact.METHOD_NOT_IMPLEMENTED"), //$NON-NLS-1$
				true);

	}
}
