package com.ibm.ram.repository.assets;
import com.ibm.ram.common.data.AssetIdentification;
import com.ibm.ram.common.data.RelationshipRange;
import com.ibm.ram.common.emf.ArtifactDetail;
import com.ibm.ram.common.emf.util.ArtifactAdapter;
import com.ibm.ram.common.util.ArtifactCacheUtil;
import com.ibm.ram.common.util.ClosableIterator;
import com.ibm.ram.common.util.DeltaAssetFileBuilder;
import com.ibm.ram.common.util.ManifestAccessor;
import com.ibm.ram.common.util.ManifestBuilder;
import com.ibm.ram.defaultprofile.Artifact;
import com.ibm.ram.defaultprofile.DefaultprofileFactory;
import com.ibm.ram.defaultprofile.Description;
import com.ibm.ram.defaultprofile.RelatedAsset;
import com.ibm.ram.defaultprofile.util.Utilities;
import com.ibm.ram.internal.common.bundles.StoredMessage;
import com.ibm.ram.internal.common.util.ArtifactUtilities;
import com.ibm.ram.internal.common.util.RelationshipRangeUtility;
import com.ibm.ram.repository.audit.ActivityManager;
import com.ibm.ram.repository.core.AssetRelationshipManager;
import com.ibm.ram.repository.core.IRepositoryAccess;
import com.ibm.ram.repository.core.IRepositoryAccess.AssetAlreadyExistsException;
import com.ibm.ram.repository.core.IRepositoryAccess.AssetLockedException;
import com.ibm.ram.repository.core.IRepositoryAccess.AssetNotFoundException;
import com.ibm.ram.repository.core.IRepositoryAccess.CollisionDetectedException;
import com.ibm.ram.repository.core.IRepositoryAccess.DeadlockException;
import com.ibm.ram.repository.core.RepositorySessionHandler;
import com.ibm.ram.repository.sdo.AssetRelationType;
import com.ibm.ram.repository.sdo.Asset_sdo;
import com.ibm.ram.repository.sdo.RAMDataRoot;
import com.ibm.ram.repository.sdo.State;
import com.ibm.ram.repository.security.IUser;
import com.ibm.ram.repository.security.IUserInformation;
import com.ibm.ram.repository.storage.AccessContext;
import com.ibm.ram.repository.util.RemoteFileUtilities;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URL;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * This class manages persistent IAsset objects and handles their interactions
 * with the repository through the
 * {@link com.ibm.ram.repository.core.IRepositoryAccess} class.
 */
public class AssetManager {
    
	private static final Logger logger = Logger.getLogger(AssetManager.class);
	
	/** Special content object used to signal an asset could not be found. */
	private static AssetInfo ASSET_NOT_FOUND;


	/** Class for handling relationship information. */
	private static class AssetInfo {

        public AssetInfo(IAsset asset) {
			this.asset = asset;
		}

		public IAsset asset;
		
		private ManifestBuilder manifestBuilder;
		
		public StoredMessage changes;
		
		public boolean changed;
		
		public boolean createMetric;
		
		
		public ManifestBuilder getManifestBuilder() {
			if (manifestBuilder == null) {
				manifestBuilder = asset.getManifestBuilder(false);
			}
			return manifestBuilder;
		}

	}
	
	private List getMatchingVersions(IAsset asset, RelationshipRange range, IUser user) {
		AbstractSearchAsset[] assetVersions = getInstance().getAssetVersions(asset, user);
		List list = new ArrayList();
		for (int x = 0; x < assetVersions.length; x++) {
			if (assetVersions[x].getStateId() == 5 &&
					RelationshipRangeUtility.isVersionInRange(range,assetVersions[x].getVersion())) {
				list.add(assetVersions[x]);
			}
		}
		
		return list;
	}
	
	
	
	/**
	 * Updates an asset in the repository.
	 * 
	 * @param assetToUpdate
	 *            the existing asset to update.
	 * @param repositoryAccess
	 *            the repository.
	 * @param bldr
	 *            the ManifestBuilder associated with the asset.
	 * @param delta
	 *            flag indicating that the *assetContents* is a delta,
	 *            not the actual updated content.
	 * @param assetContents
	 * 			  an InputStream to the asset contents.
	 * @param user
	 *            the user making the change.
	 * @param newAssetOwners
	 *            the new owners of the asset being updated. Optional. If null, the existing owners remain.
	 * @param changeMap
	 *            a bit map indicating what has changed
	 * @param updateComments 
	 *            a StoredMessage indicating how the asset was modified (optional)
	 * @return the updated asset.
	 * 
	 * @throws AssetNotFoundException
	 * @throws AssetAlreadyExistsException
	 * @throws DeadlockException
	 * @throws CollisionDetectedException
	 * @throws AssetLockedException
	 */
	private IAsset primUpdateAsset(IAsset assetToUpdate, IRepositoryAccess repositoryAccess,
            ManifestBuilder bldr, boolean delta, InputStream assetContents, IUser user, IUserInformation[] newAssetOwners,
						long changeMap, StoredMessage updateComments, boolean createMetric, boolean createSubmissionCopy) throws AssetNotFoundException,
            AssetAlreadyExistsException, DeadlockException, CollisionDetectedException, AssetLockedException {

        AccessContext context = new AccessContext();
		context.setUser(user);
		
        int assetDBId = getDbId(assetToUpdate);
    
		assetToUpdate.resetAsset();
		
		IAsset assetAfterUpdate;
		if (!createSubmissionCopy) {
			assetAfterUpdate = new RAMAsset(repositoryAccess.updateAsset(assetDBId, bldr, delta, assetContents, context));
		} else {
			assetAfterUpdate = new RAMAsset(repositoryAccess.createSubmissionAsset(assetDBId, bldr, delta, assetContents, context));
		}
		
		if(createMetric) {
			ActivityManager.getInstance().recordActivity(680, null, assetAfterUpdate, user, changeMap, null, updateComments != null ? updateComments.toString(): null);
			checkForCacheArtifacts(assetAfterUpdate);
		}
		
		if(newAssetOwners != null && newAssetOwners.length > 0) {
			assetAfterUpdate = changeAssetOwner(user, assetAfterUpdate, newAssetOwners);
		}
		
		return assetAfterUpdate;

	}
	
	private void checkForCacheArtifacts(IAsset asset) {
		boolean found = false;
			
		if(asset.getManifestAccessor().getSolution() != null) {
			List<Artifact> rootArtifacts = asset.getManifestAccessor().getSolution().getArtifact();

			List<Artifact> artifacts = new ArrayList<Artifact>();
			if (rootArtifacts != null) {
				for (Iterator<Artifact> rootArtifactItr = rootArtifacts.iterator(); rootArtifactItr.hasNext();) {
					Artifact artifact = rootArtifactItr.next();
					artifacts.add(artifact);
					artifacts.addAll(ArtifactUtilities.getChildArtifacts(artifact));
				}
			}

			for (Artifact artifact : artifacts) {
				if (ManifestAccessor.isURLCacheArtifact(artifact)) {
					found = true;
					break;
				}
			}
			
			IRepositoryAccess repAccess = IRepositoryAccess.FACTORY.getInstance();
			// check if there is an existing metric for this asset
			ClosableIterator<IRepositoryAccess.MetricsQueryResult> itr = repAccess.getMetricsQueryIterator(null, null, ((RAMAsset)asset).getDbId(), false, new int[] {653});
			long metricId = -1;
			try {
				while (itr.hasNext()) {
					IRepositoryAccess.MetricsQueryResult qresult = itr.next();
					metricId = qresult.getMetricId();
				}
			} finally {
				itr.close();
			}
			
			// if has external artifact either create metric or update existing metric
			if (found) {
				if (metricId == -1) {
					IUser consoleAdmin = com.ibm.ram.repository.security.SecurityManager.getManager().getUser("ram.repositoryprocess");
					ActivityManager.getInstance().recordActivity(653, null, asset, consoleAdmin, -1, null, null);
				} else {
					ActivityManager.UpdateMetricFields upm = new ActivityManager.UpdateMetricFields(metricId);
					upm.setTimestamp(new Timestamp(repAccess.getCurrentRepositoryTime().getTime()));
					repAccess.updateMetric(upm);
				}
				try {
					repAccess.markArtifactsDirty(((RAMAsset)asset).getDbId());
				} catch (AssetNotFoundException e) {					
					logger.warn("Asset "+asset.getId()+" was not found when updating URL cached artifacts");
				}
			} else {
				if (metricId != -1) {
					ActivityManager.getInstance().deleteActivity(metricId);
				}
			}
		}
	}
	
	public void refreshArtifactCaches() throws DeadlockException, AssetNotFoundException {
		IRepositoryAccess repAccess = IRepositoryAccess.FACTORY.getInstance();
		ClosableIterator<IRepositoryAccess.MetricsQueryResult> itr = repAccess.getMetricsQueryIterator(null, new Timestamp(repAccess.getCurrentRepositoryTime().getTime()), false, new int[] {653});
		IUser consoleAdmin = com.ibm.ram.repository.security.SecurityManager.getManager().getUser("ram.repositoryprocess");
		List<Integer> assetsToRefresh = new ArrayList<Integer>();
		List<Long> assetsToRefreshMetricIds = new ArrayList<Long>();
		try {
			while (itr.hasNext()) {
				IRepositoryAccess.MetricsQueryResult qresult = itr.next();
				int id = qresult.getAssetID();
				assetsToRefresh.add(id);
				assetsToRefreshMetricIds.add(qresult.getMetricId());
			}
		} finally {
			itr.close();
		}
		
		for (int i=0; i<assetsToRefresh.size(); i++) {
			int id = assetsToRefresh.get(i).intValue();
			long metricId = assetsToRefreshMetricIds.get(i).longValue();
			RAMDataRoot root = repAccess.getAssetForId(id);
			RAMAsset asset = new RAMAsset((Asset_sdo)root.getAssets().get(0));
			State state = asset.getState();
			if (!"Retired".equals(state.getName()) && !"Archived".equals(state.getName())) {
				boolean refreshed = refreshAssetArtifactCache(asset, consoleAdmin);
				if (refreshed) {
					try {
						ActivityManager.UpdateMetricFields upm = new ActivityManager.UpdateMetricFields(metricId);
						upm.setTimestamp(new Timestamp(repAccess.getCurrentRepositoryTime().getTime()));
						repAccess.updateMetric(upm);
					} catch (Exception e) {
						continue;
					}
				}
			}
		}
	}
	
	private boolean refreshAssetArtifactCache(IAsset asset, IUser user) {
		
		//Checks that the user may update the asset.
		assertUpdate(user, asset);
        
        IRepositoryAccess repositoryAccess = this.getRepositoryAccess();
  
        ManifestBuilder bldr = asset.getManifestBuilder(false);
        DeltaAssetFileBuilder deltaBuilder = new DeltaAssetFileBuilder(RepositorySessionHandler.getRepositorySessionHandler().getSessionTempFolder(), true);
        boolean changed = false;
        boolean containsURLCacheArtifact = false;
        try {
        	if(bldr.getSolution() != null) {
        		List<Artifact> rootArtifacts = bldr.getSolution().getArtifact();
        		
        		List<Artifact> artifacts = new ArrayList<Artifact>();
        		if (rootArtifacts != null) {
        			for (Iterator<Artifact> rootArtifactItr = rootArtifacts.iterator(); rootArtifactItr.hasNext();) {
        				Artifact artifact = rootArtifactItr.next();
        				artifacts.add(artifact);
        				artifacts.addAll(ArtifactUtilities.getChildArtifacts(artifact));
        			}
        		}
        		for (Artifact artifact : artifacts) {
        			if(ManifestAccessor.isFileCacheArtifact(artifact)) {
        				ArtifactAdapter adapter = ArtifactAdapter.getAdapter(bldr.getArtifactDetails().getManifest());
        				ArtifactDetail artifactDetail = adapter.getArtifactDetail(artifact);
        				
        				//Pull the appropriate user information from the associated url attached artifact
        				String urlArtifactName = ArtifactCacheUtil.getURLNameForCacheArtifact(artifact);
        				Artifact urlArtifact = bldr.getArtifact(artifactDetail.getPath(), urlArtifactName);
        				
        				String cacheUser = ArtifactCacheUtil.getCacheUserForURLArtifact(urlArtifact);
        				String credentials = ArtifactCacheUtil.getCacheCredentialForURLArtifact(urlArtifact);
        				
        				String cacheURL = ArtifactCacheUtil.getURLReferenceForCacheArtifact(artifact);
        				
        				File file = deltaBuilder.createArtifactFile(artifactDetail.getPath(), artifactDetail.getName());
        				
        				RemoteFileUtilities.getRemoteFile(file, new URL(cacheURL), com.ibm.ram.repository.security.SecurityManager.getManager().getUser(cacheUser), credentials);
        				deltaBuilder.addFileToDelta(file);
        				artifactDetail.setCreationDate(new Timestamp(file.lastModified()));
        				
        				changed = true;
        			} else if(ManifestAccessor.isURLCacheArtifact(artifact)) {
        				containsURLCacheArtifact=true;
        			}
        		}
        		if(changed) {
        			primUpdateAsset(asset, repositoryAccess, bldr, true, 
        					new FileInputStream(deltaBuilder.createDeltaFile()), user, null, Long.MIN_VALUE, null, 
        					false, false);
        			
        			return true;
        		} else if(containsURLCacheArtifact) {
        			try {
        				repositoryAccess.markArtifactsDirty(((RAMAsset)asset).getDbId());
        			} catch (AssetNotFoundException e) {					
        				logger.warn("Asset "+asset.getId()+" was not found when refreshing URL cached artifacts");
        			}
        		}
        	}
        } catch (Exception e) {
        	logger.error("Error refreshing artifact cache: ",e);
        	return false;
        } finally {
        	if(deltaBuilder != null) {
        		deltaBuilder.close();
        	}
        }
        return true;
	}

	private static class RelatedKey {
		private final String relation;
		private final String guid;
		private final String version;
		
		public RelatedKey(RelatedAsset rel) {
			relation = rel.getRelationshipType();
			guid = rel.getAssetId();
			version = rel.getAssetVersion();
		}
		
		public RelatedKey(String relation, String guid, String version) {
			this.relation = relation;
			this.guid = guid;
			this.version = version;			
		}

		@Override
		public int hashCode() {
			return (relation.hashCode()*31 + guid.hashCode())*31 + version.hashCode();
		}

		@Override
		public boolean equals(Object obj) {
			if (super.equals(obj))
				return true;
			
			RelatedKey rk = (RelatedKey)obj;
			if (relation.equals(rk.relation) && guid.equals(rk.guid) &&
					version.equals(rk.version))
				return true;
			
			return false;
		}
		
		public boolean compatible(RelatedKey key, Collection<String> compatibleVersions) {
			if (relation.equals(key.relation) && guid.equals(key.guid) &&
					(version.equals(key.version) || compatibleVersions.contains(version)))
				return true;
			
			return false;
		}
		
	}
	
	
	private boolean needToProcessRelationships(IAsset assetBeforeUpdate, IAsset assetAfterUpdate, long changeMap) {
		if ((changeMap & 2L) != 0)
			return true;
		
		if (Utilities.objectsEqual(assetBeforeUpdate.getVersion(), assetAfterUpdate.getVersion()) &&
			Utilities.objectsEqual(assetBeforeUpdate.getName(), assetAfterUpdate.getName())) {
			return false;
		}
		
		return true;
	}
	

	public void processRelationships(IAsset assetBeforeUpdate, List<RelatedAsset> oldRelated, IAsset assetAfterUpdate, Set<RelatedKey> fixedupRels, IRepositoryAccess repos, IUser user) throws AssetNotFoundException {
				
		boolean versionChanged = assetBeforeUpdate == null || !Utilities.objectsEqual(assetBeforeUpdate.getVersion(), assetAfterUpdate.getVersion());
		boolean nameChanged = assetBeforeUpdate == null || !Utilities.objectsEqual(assetBeforeUpdate.getName(), assetAfterUpdate.getName());
		
		List<RelatedAsset> newRelated = assetAfterUpdate.getManifestAccessor().getRelatedAssets();
		
		String oldVersion = assetBeforeUpdate != null ? assetBeforeUpdate.getVersion() : assetAfterUpdate.getVersion(); // new assets just use themselves!
		Collection<String> history = repos.getAssetVersionHistory(((IInternalAsset)assetAfterUpdate).getDbId());
		
		Map<RelatedKey,RelatedAsset> oldRelatedMap = new HashMap<RelatedKey,RelatedAsset>(oldRelated.size());
		if (!oldRelated.isEmpty()) {
			for (RelatedAsset oldrel : oldRelated) {
				RelatedKey relatedKey = new RelatedKey(oldrel);
				if (!fixedupRels.contains(relatedKey)) 
					oldRelatedMap.put(relatedKey,oldrel);
			}
		}
		
		boolean collision = false;
		
		do {
			collision = false; // reset the flag for retries
			Map<AssetIdentification,AssetInfo> assetMap = null;
			AssetRelationshipManager.AssetRelationTypesLookup assetRelationships = null;
			
			if (!newRelated.isEmpty()) {
				for (RelatedAsset newRel : newRelated) {					
					RelatedAsset oldRel = oldRelatedMap.remove(new RelatedKey(newRel));
					
					//If this is a reverse range relationship and the relationship doesnt already exist
					//don't bother processing it.
					if(oldRel == null && RelationshipRangeUtility.isReverseRangeRelationship(newRel)) {
						continue;
					}
					
					// see if a new relationship emerged
					if (oldRel == null || versionChanged || nameChanged) {
						
						if (assetRelationships == null)
							assetRelationships = AssetRelationshipManager.getInstance().getLookupTables();
						
						AssetRelationType otherEnd = getOtherEnd(newRel, assetRelationships);
						if (otherEnd != null) {
							if (assetMap == null)
								assetMap = new HashMap<AssetIdentification,AssetInfo>();
							
							AssetInfo other = getAssetFromMap(newRel, assetMap, repos);
							if (other != null) {
								
								// now we look for an incoming relation ...
	
								ManifestBuilder otherManifest = other.getManifestBuilder();
								RelatedKey rk = new RelatedKey(otherEnd.getName(), assetAfterUpdate.getId(), oldVersion);
								List<RelatedAsset> otherRel = otherManifest.getRelatedAssets();
								boolean found = false;
								for (RelatedAsset rel : otherRel) {
									if (new RelatedKey(rel).compatible(rk,history)) {
										found = true;
										
										if (!Utilities.objectsEqual(rel.getName(), assetAfterUpdate.getName()) ||
											!Utilities.objectsEqual(rel.getAssetVersion(), assetAfterUpdate.getVersion())) {
											rel.setName(assetAfterUpdate.getName());
											rel.setAssetVersion(assetAfterUpdate.getVersion());
											other.changed = true;
										} 
										break;
									}											
								}
								if (!found) {
									RelatedAsset relatedAsset = otherManifest.addRelatedAsset(assetAfterUpdate.getManifestAccessor(), rk.relation);
									if(RelationshipRangeUtility.isRangeRelationship(newRel)) {
										Description description = DefaultprofileFactory.eINSTANCE.createDescription();
										description.setValue("com.ibm.ram.asset.related.range=reverse");
										relatedAsset.setDescription(description);
									}
									addMessage(true, assetRelationships.getDisplayNameFromName(rk.relation), assetAfterUpdate, other);
								}
	
							}
						}
					}
					
					// see if the previous relation should be fixed in the opposite asset
					// if we are in the range case and it no longer is so
					
					if (oldRel != null && RelationshipRangeUtility.isRangeRelationship(oldRel) && 
							!RelationshipRangeUtility.isRangeRelationship(newRel)) {
						if (assetRelationships == null)
							assetRelationships = AssetRelationshipManager.getInstance().getLookupTables();
						
						AssetRelationType otherEnd = getOtherEnd(newRel, assetRelationships);
						if (otherEnd != null) {
							if (assetMap == null)
								assetMap = new HashMap<AssetIdentification,AssetInfo>();
							
							AssetInfo other = getAssetFromMap(newRel, assetMap, repos);
							if (other != null) {
								ManifestBuilder otherManifest = other.getManifestBuilder();
								RelatedKey rk = new RelatedKey(otherEnd.getName(), assetAfterUpdate.getId(), oldVersion);
								List<RelatedAsset> otherRel = otherManifest.getRelatedAssets();
								for (RelatedAsset rel : otherRel) {
									if (new RelatedKey(rel).compatible(rk,history)) {
									
										rel.setDescription(null);
										other.changed = true;
										break;
									}											
								}
							}
						}
					}
				}
			}
			
			// See if the old relations should be removed from the other end (if it exists)
			if (!oldRelatedMap.isEmpty()) {
				for (RelatedAsset oldrel : oldRelatedMap.values()) {
					
					if (assetRelationships == null)
						assetRelationships = AssetRelationshipManager.getInstance().getLookupTables();
					
					AssetRelationType otherEnd = getOtherEnd(oldrel, assetRelationships);
					if (otherEnd != null) {
						if (assetMap == null)
							assetMap = new HashMap<AssetIdentification,AssetInfo>();
						
						AssetInfo other = getAssetFromMap(oldrel, assetMap, repos);
						if (other != null) {
							ManifestAccessor otherManifest = other.getManifestBuilder();
							RelatedKey rk = new RelatedKey(otherEnd.getName(), assetAfterUpdate.getId(), oldVersion);
							List<RelatedAsset> otherRel = otherManifest.getRelatedAssets();
							Iterator<RelatedAsset> iterator = otherRel.iterator();
							while (iterator.hasNext()) {
								RelatedAsset rel = iterator.next();
								if (new RelatedKey(rel).compatible(rk,history)) {
									iterator.remove();
									addMessage(false, assetRelationships.getDisplayNameFromName(rk.relation), assetAfterUpdate, other);									
								}
							}
						}
					}
				}
			}

			// Update the dependent assets
			// Note that if one of the updates causes a collision, the collision flag is set
			// and the retry loop will repeat the processing until an attempt where there is no
			// collision ...
			if (assetMap != null) {
				for (AssetInfo ai : assetMap.values()) {
					if (ai != ASSET_NOT_FOUND && ai.changed) {
						
						try {
							
							ManifestBuilder mb = ai.getManifestBuilder();
							primUpdateAsset(ai.asset, repos, mb, false, null, user, null, getChangeMap(ai.asset.getManifestAccessor(),mb,false), ai.changes, ai.createMetric, false);
						} catch (AssetAlreadyExistsException e) {						
							logger.warn("Already exists",e);
						} catch (DeadlockException e) {
							collision = true;
						} catch (CollisionDetectedException e) {
							collision = true;
						} catch (AssetLockedException e) {
							logger.warn("Asset locked.",e);
						} 
					}
				}
			}
	
		} while (collision);
		
		
	}

}
