/*
 * Wraps one repository asset record (Asset_sdo) and answers questions about it, loading the record
 * by its database id when needed and caching values derived from it. setAssetSDO sets the record,
 * external id, version and database id together. resetAsset drops the record and every cached
 * value but keeps the database id and the downloadable flag, so the next getter reloads the same
 * record from the repository. The manifest accessor and the artifact array are held through soft
 * references, so memory pressure may clear them and they are rebuilt on demand. When the asset is
 * not downloadable, URL artifacts in each manifest handed out have their reference value cleared.
 */
package com.ibm.ram.repository.assets;

import com.ibm.ram.common.data.AssetIdentification;
import com.ibm.ram.common.data.exception.RAMRuntimeException;
import com.ibm.ram.common.emf.ArtifactDetail;
import com.ibm.ram.common.emf.ArtifactDetails;
import com.ibm.ram.common.emf.AssetPendingStatus;
import com.ibm.ram.common.emf.AssetRelationshipKind;
import com.ibm.ram.common.emf.ManagementStyle;
import com.ibm.ram.common.util.ManifestAccessor;
import com.ibm.ram.common.util.ManifestBuilder;
import com.ibm.ram.defaultprofile.Artifact;
import com.ibm.ram.defaultprofile.Solution;
import com.ibm.ram.defaultprofile.util.Utilities;
import com.ibm.ram.repository.core.IRepositoryAccess;
import com.ibm.ram.repository.sdo.AssetType;
import com.ibm.ram.repository.sdo.Asset_sdo;
import com.ibm.ram.repository.sdo.RAMDataRoot;
import com.ibm.ram.repository.sdo.ResourceGroup;
import com.ibm.ram.repository.sdo.State;
import com.ibm.ram.repository.sdo.UserRelationship;
import com.ibm.ram.repository.security.IUserInformation;
import com.ibm.ram.repository.security.UserInformationWithUser;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

public class RAMAsset implements IAsset, IInternalAsset {

	private final static Logger logger = Logger.getLogger(RAMAsset.class);
	
	
	/**
	 * getInternalAccessor returns null both before the first load and after the garbage collector
	 * clears this reference, and both cases lead to a reload.
	 */
	private SoftReference<ManifestAccessor> manifestAccessor;
	
	private SoftReference<IArtifact[]> artifacts;
	
	private Asset_sdo assetSDO;
	
	/**
	 * Key used by primGetAssetSDO to reload the record after resetAsset, and the only value
	 * hashCode and equals compare; its negation is used to look up the paired submission or main
	 * asset.
	 */
	private int assetDBId = -1;
	
	
	
	/**
	 * Null means not yet computed; it also stays null when there is no pending submission, so that
	 * case is re-checked on each call.
	 */
	private AssetIdentification submissionAssetIdentification;

	private AssetIdentification mainAssetIdentification;

	private AssetIdentification thisIdentification;
	
	/**
	 * Filled by getOwners from the record's OWNER user relationships and cleared by resetAsset.
	 */
	private IUserInformation[] owners;
	private String id;
	private String version; 
	private boolean downloadable; 
	private ManifestAccessor getInternalAccessor(){
		return manifestAccessor != null? manifestAccessor.get() : null;
	}
	
	private IArtifact[] getInternalArtifacts(){
		return artifacts != null ? artifacts.get() : null;
	}
	
	/**
	 * Acts only on a change from downloadable to not downloadable; a manifest accessor already
	 * cached was built with URL references intact, so the asset is reset and the next
	 * getManifestAccessor rebuilds and strips it.
	 */
	void setNotDownloadable() {
		if (isDownloadable()){
			this.downloadable = false;
			if (getInternalAccessor() != null){
				resetAsset();
			}	
		}
	}
	
	/**
	 * 
	 * @return true if the asset manifest should show URLs as downloadable
	 */
	public boolean isDownloadable() {
		return this.downloadable;
	}
	
	
	
	public RAMAsset(Asset_sdo assetsdo) {		
		this(assetsdo,true);
	}
	
	public RAMAsset(Asset_sdo assetsdo, boolean downloadable){
		// setAssetSDO dereferences the record, so a null record fails here.
		setAssetSDO(assetsdo);
		this.downloadable = downloadable;
	}
	
	/**
	 * Used after a collision and before isExisting; assetDBId survives, which is what lets
	 * getAssetSDO reload the same record.
	 */
	public void resetAsset (){
		assetSDO = null;
		id = null;
		version = null;
		manifestAccessor = null;
		artifacts = null;
		owners = null;
		submissionAssetIdentification = null;
		mainAssetIdentification = null;
		thisIdentification = null;
	}
	
	public ManifestAccessor getManifestAccessor() {
		ManifestAccessor cached = getInternalAccessor();
		if (cached == null) {
			// At most two tries: the test runs with 2 (try, count becomes 1), then 1 (try, count
			// becomes 0), then 0 fails and the exception below is thrown; each collision resets
			// the asset so the retry reloads the record by id.
			int collisionCount = 2;
			while (collisionCount-- > 0)
				try {
					ManifestAccessor ma = IRepositoryAccess.FACTORY.getInstance().getManifestAccessorFromAsset(getAssetSDO());
					// Cached before stripping, but stripping changes this same object, so the
					// cached accessor has its URL references cleared as well.
					manifestAccessor = new SoftReference<ManifestAccessor>(ma);
					if (!isDownloadable()) {
						processForDownloadable(ma);
					}
					return ma;
				} catch (IRepositoryAccess.CollisionDetectedException e) {
					resetAsset();
				} 
			throw new RAMRuntimeException("Asset has an irrepairable collision detected.");
		}
		return cached;
	}

	/**
	 * getManifestBuilder passes a ManifestBuilder here, so a builder is a ManifestAccessor; only
	 * the Solution's own artifact list is handed to the walk.
	 */
	private void processForDownloadable(ManifestAccessor accessor) {
		if (!isDownloadable()) {
			Solution solution = accessor.getSolution();
			if (solution != null)
				processFolderForDownloadable(solution.getArtifact());
		}
		
	}

	/**
	 * Walk the artifacts and clear the references of URL artifacts so they are not downloadable
	 * 
	 * @param artifacts
	 */
	private void processFolderForDownloadable(List artifacts) {
		// Each artifact in the given list is visited; URL artifacts without a reference are left
		// as they are.
		Iterator itr = artifacts.iterator();
		while (itr.hasNext()) {
			Artifact artifact = (Artifact) itr.next();
			if (ManifestAccessor.isURLArtifact(artifact) && artifact.getReference() != null){
				artifact.getReference().setValue(null); //remove href attributes from url artifacts						
					
			}
		}
		
	}

	public ManifestBuilder getManifestBuilder(boolean duplicate) {
		// Same two-try collision loop as getManifestAccessor, but the builder is never cached, so
		// each call fetches a new one from the repository.
		int collisionRetryCount = 2;
		while (collisionRetryCount-- > 0)
			try {
				ManifestBuilder bldr = IRepositoryAccess.FACTORY.getInstance().getManifestBuilderFromAsset(getAssetSDO(),duplicate);
				if (!downloadable)
					processForDownloadable(bldr);
				return bldr;
			} catch (IRepositoryAccess.CollisionDetectedException e) {
				resetAsset();
			}
		throw new RAMRuntimeException("Asset has an irrepairable collision detected.");
	}
	
	public String getDescription() {
		String desc = null;
		if (getManifestAccessor().getDescription() != null)
			desc = getManifestAccessor().getDescription();
		return desc;
	}

	public String getId() {
		// id is filled by setAssetSDO, so loading the record after resetAsset restores it; if the
		// asset is not found, null is returned.
		if (id == null){
			getAssetSDO(); //load the asset
		}
		return id;
	}

	public String getName() {
		return this.getAssetSDO().getName();
	}

	public String getShortDescription() {
		return getManifestAccessor().getShortDescription();
	}

	public State getState() {
		return this.getAssetSDO().getState();
	}

	public String getVersion() {
		if (version == null) {
			getAssetSDO();
		}
		return version;
		
	}

	/**
	 * On AssetNotFoundException the error is logged and null returned, so callers that dereference
	 * the result, such as getName or getState, then throw NullPointerException.
	 */
	public Asset_sdo getAssetSDO() {
		if (assetSDO == null){
			try {
				primGetAssetSDO();
			} catch (IRepositoryAccess.AssetNotFoundException e) {
				logger.error("Asset not found",e);		
			}			
		}
		return assetSDO;		
	}
	
	/**
	 * Throws instead of logging, so isExisting, toString and getAssetIdentification can handle a
	 * missing asset themselves; the first asset in the returned data root is taken as this asset.
	 */
	private Asset_sdo primGetAssetSDO() throws IRepositoryAccess.AssetNotFoundException{
		if (assetSDO == null){
			RAMDataRoot dataRoot = IRepositoryAccess.FACTORY.getInstance().getAssetForId(assetDBId);
			setAssetSDO((Asset_sdo)dataRoot.getAssets().get(0));
		}
		return assetSDO;
	}

	public boolean isExisting(){
		// Resetting first forces a repository lookup rather than answering from the cached record.
		resetAsset();
		try {			
			if (primGetAssetSDO() != null)
				return true;
			else
				return false;
		} catch (IRepositoryAccess.AssetNotFoundException e) {
			return false;
		} 
	}
	
	private void setAssetSDO(Asset_sdo assetsdo) {
		this.assetSDO = assetsdo;
		this.assetDBId = assetsdo.getId();
		id = assetsdo.getExternalId();
		version = assetsdo.getVersion();
	}

	public Date getLastModified() {
		return this.getAssetSDO().getLastModified();
	}
	
	@Override
	public String toString(){
		try {
			// Called directly so a missing asset falls to the catch branch, which prints the
			// database id instead of null fields.
			primGetAssetSDO();
			StringBuilder bldr = new StringBuilder("id: ");
			bldr.append(getId());			
			bldr.append(",name: ");	
			bldr.append(getName());
			bldr.append(",version: ");
			bldr.append(getVersion());
			return bldr.toString();
		} catch (IRepositoryAccess.AssetNotFoundException e) {
			StringBuilder bldr = new StringBuilder("id: ");
			bldr.append(assetDBId);
			bldr.append(" asset no longer exists.");
			return bldr.toString();
		}		
	}

	public ResourceGroup getGroup() {
		return getAssetSDO().getResourceGroup();
	}
	
	public AssetType getType() {
		return getAssetSDO().getAssetType();
	}

	public String getTypeStr() {
		return getType() != null? getType().getName():"";
	}
	
	public IUserInformation[] getOwners() {
		if (owners == null) {
			// Built once and cached, giving an empty array when no relationship is OWNER; the kind
			// is compared by identity with the OWNER literal.
			List<UserInformationWithUser> ownersList = new ArrayList<UserInformationWithUser>(
					getAssetSDO().getUserRelationships().size());
			Iterator<UserRelationship> iter = getAssetSDO()
					.getUserRelationships().iterator();
			while (iter.hasNext()) {
				UserRelationship ur = iter.next();
				if (ur.getRelationship() == AssetRelationshipKind.OWNER_LITERAL) {
					UserInformationWithUser uwu = new UserInformationWithUser(ur
							.getUser());
					ownersList.add(uwu);
				}
			}
					
			owners = ownersList.toArray(new IUserInformation[ownersList.size()]);
		}
		return owners;
	}
	
	public int getDbId() {
		return assetDBId;
	}

	public String getGroupStr() {
		return getGroup() != null? getGroup().getName():"";
	}
	
	public int getGroupId() {
		// -1 when the asset has no resource group, matching getStateId's convention.
		return getGroup() != null ? getGroup().getId() : -1;
	}
	
	public int getRelevance() {
		// Every repository asset reports the same fixed relevance of 100.
		return 100;
	}
	
	public String getStateStr() {
		return getState() != null ? getState().getName() : "";
	}

	public IArtifact[] getArtifacts() {
		IArtifact[] cached = getInternalArtifacts();
		if (cached == null){		
			ManifestAccessor acc = getManifestAccessor();
			
			ArtifactDetails artifactDetails = acc.getArtifactDetails();
			// No artifact details gives an empty array that is not cached, so later calls consult
			// the manifest again.
			if (artifactDetails == null){
				return new IArtifact[0];
			}	
			// Sized from the details list and filled in its order, one RAMArtifact per detail,
			// then cached through a soft reference.
			IArtifact[] artifactArray = new IArtifact[artifactDetails.getArtifactDetails().size()];
			int idx = 0;			
			for(Iterator<ArtifactDetail> iter = artifactDetails.getArtifactDetails().iterator(); iter.hasNext(); ){
				ArtifactDetail ad = iter.next(); 
				artifactArray[idx++] = new RAMArtifact(this, ad);		
			}	
			artifacts = new SoftReference<IArtifact[]>(artifactArray);
			return artifactArray;
		}
		return cached;
	}
	
	public IArtifact getArtifact(String path, String name){
		IArtifact[] cachedArtifacts = getInternalArtifacts();
		// On a cache miss the manifest is searched directly and a new RAMArtifact is built for the
		// match, without filling the artifact cache.
		if (cachedArtifacts == null){			
			ManifestAccessor acc = getManifestAccessor();		
			ArtifactDetails artifactDetails = acc.getArtifactDetails();
			if (artifactDetails == null){
				return null;
			}
			
			// Paths are normalized to start with a slash: "" becomes "/" and "docs" becomes
			// "/docs", to match the stored detail paths.
			if (path.length() == 0)
				path = "/"; //$NON-NLS-1$
			else if (path.charAt(0) != '/'){
				path = "/" + path; //$NON-NLS-1$
			}
			
			for(Iterator itr = artifactDetails.getArtifactDetails().iterator(); itr.hasNext();){
				ArtifactDetail detail = (ArtifactDetail) itr.next(); 
				if (Utilities.objectsEqual(detail.getPath(), path) 
						&& Utilities.objectsEqual(
								detail.getName(),
								name))
					return new RAMArtifact(this, detail);				
			}
			return null;
		} else {
			// An empty cached array returns null before the path is normalized.
			if (cachedArtifacts.length <= 0){
				return null;
			}
			
			if (path.length() == 0)
				path = "/"; //$NON-NLS-1$
			else if (path.charAt(0) != '/'){
				path = "/" + path; //$NON-NLS-1$
			}
			
			for (int i = 0; i < cachedArtifacts.length; i++){
				IArtifact detail = cachedArtifacts[i];
				if (Utilities.objectsEqual(detail.getPath(), path) 
						&& Utilities.objectsEqual(
								detail.getName(),
								name))
					return detail;
			}
			return null;
		}
	}

	public IArtifactUpdatable[] getArtifacts(ManifestBuilder bldr) {
		// Wrappers are bound to the caller's builder and never cached.
		ArtifactDetails artifactDetails = bldr.getArtifactDetails();
		if (artifactDetails == null) {			
			return new IArtifactUpdatable[0];
		}

		IArtifactUpdatable[] result = new IArtifactUpdatable[artifactDetails
				.getArtifactDetails().size()];
		int idx = 0;
		for (Iterator iter = artifactDetails.getArtifactDetails().iterator(); iter
				.hasNext();) {
			ArtifactDetail ad = (ArtifactDetail) iter.next();
			result[idx++] = new RAMArtifactUpdatable(this, ad, bldr);
		}
		return result;
	}
	@Override
	public int hashCode() {
		final int prime = 31;
		// Uses only assetDBId, matching equals, so two wrappers of the same record are equal
		// whether loaded or reset; for id 7 the hash is 217.
		return prime * assetDBId;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		final RAMAsset other = (RAMAsset) obj;
		if (assetDBId == other.assetDBId)
			return true;
		return false;
	}
	
	public double getAvgRating(){
		IRepositoryAccess.AssetRating rating = IRepositoryAccess.FACTORY.getInstance().getAssetRating(getDbId());
		// An asset with no rating reports 0.
		if (rating != null){
			return rating.getRating();
		}
		return 0;
	}
	
	public int getStateId(){
		return getState() != null? getState().getId() : -1;
	}
	
	public ManagementStyle getManagementStyle(){
		return getAssetSDO().getManagementStyle();
	}
	
	public int getRevisionCount(){
		return getAssetSDO().getRevisionCount();
	}
	
	
	public void loadAssetInformationFields() {
		//nop.
	}

	public boolean isSubmissionPending() {
		if (this.getAssetSDO().getPending() == AssetPendingStatus.PENDING_LITERAL){
			return true;
		} 
		return false;
	}
	
	public AssetIdentification getMainAssetIdentification() {
		if (mainAssetIdentification == null){
			// A submission copy finds its main asset under the negated database id, e.g. 42
			// becomes -42; a failed lookup caches a placeholder identification marked "deleted".
			if (!isSubmissionAsset()) {				
				mainAssetIdentification = getAssetIdentification();
			} else { 
				try {
					mainAssetIdentification = AssetManager.getInstance().getAssetIdentification(-assetDBId);						
				} catch (IRepositoryAccess.AssetNotFoundException e) {
					mainAssetIdentification = new AssetIdentification("deleted","deleted",false,null);
				}					
			}
			return mainAssetIdentification;
		} else {
			return mainAssetIdentification;
		}
	}

	 /**
	 * @return An AssetIdentification representing the submission asset and its revision. may return NULL if no
	 *         pending submission exists.
	 */
	public AssetIdentification getSubmissionAssetIndentification() {
		// Only found identifications are cached; when the asset is neither a submission copy nor
		// has a pending submission, null is returned and the check repeats next call.
		if (submissionAssetIdentification == null) {
			if (isSubmissionAsset()) {
				// this IS the asset
				submissionAssetIdentification = getAssetIdentification();
				return submissionAssetIdentification;
			} else if (isSubmissionPending()){
				// the pending submission asset is looked up by the negated id of this asset
				try {
					AssetManager acctr = AssetManager.getInstance();
					submissionAssetIdentification = acctr.getAssetIdentification(-(assetDBId));
					return submissionAssetIdentification;								
				} catch (IRepositoryAccess.AssetNotFoundException e) {
					submissionAssetIdentification = new AssetIdentification("deleted","deleted",false,null); //$NON-NLS-1$ //$NON-NLS-2$
					return submissionAssetIdentification;
				}
			} else {
				return null;
			}
		} else {
			return submissionAssetIdentification;
		}
	}

	public AssetIdentification getAssetIdentification() {
		// A missing asset yields a "deleted" placeholder that stays cached until resetAsset.
		if (thisIdentification == null) {
			try {
				primGetAssetSDO();
			} catch (IRepositoryAccess.AssetNotFoundException exc) {
				thisIdentification = new AssetIdentification("deleted", "deleted", false, null); //$NON-NLS-1$ //$NON-NLS-2$
				return thisIdentification;
			}
			thisIdentification = new AssetIdentification(getId(), getVersion(), isSubmissionAsset(), null);
		}
		return thisIdentification;
	}

	public boolean isSubmissionAsset() {
		// A submission copy carries PENDING_COPY, while a main asset with a submission awaiting
		// approval carries PENDING, which isSubmissionPending tests.
		if (this.getAssetSDO().getPending() == AssetPendingStatus.PENDING_COPY_LITERAL){
			return true;
		} 
		return false;
	}

}
