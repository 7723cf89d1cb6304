package com.ibm.ram.repository.assets;
import com.ibm.ram.common.data.RelationshipRange;
import com.ibm.ram.common.util.ManifestBuilder;
import com.ibm.ram.defaultprofile.RelatedAsset;
import com.ibm.ram.defaultprofile.util.Utilities;
import com.ibm.ram.internal.common.bundles.StoredMessage;
import com.ibm.ram.internal.common.util.RelationshipRangeUtility;
import com.ibm.ram.repository.core.AssetRelationshipManager;
import com.ibm.ram.repository.core.IRepositoryAccess;
import com.ibm.ram.repository.review.ReviewManager;
import com.ibm.ram.repository.sdo.AssetRelationType;
import com.ibm.ram.repository.security.IUser;
import com.ibm.ram.repository.storage.AccessContext;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class AssetManager {

    private static final Logger logger = Logger.getLogger(AssetManager.class);

    /**
     * This holds one asset, its lazily built manifest builder, and pending change data. Entries
     * are keyed by identification in a map, so each asset is loaded once per pass.
     */
    private static class AssetInfo {
        public IAsset asset;
        private ManifestBuilder manifestBuilder;        
        public StoredMessage changes;
        public boolean changed;
        public boolean createMetric;

        public AssetInfo(IAsset asset) {
            this.asset = asset;
        }

        /**
         * The builder is created on the first call and the same one is returned after that, so
         * edits made through it are still there when the asset is saved.
         */
        public ManifestBuilder getManifestBuilder() {
            if (manifestBuilder == null) {
                manifestBuilder = asset.getManifestBuilder(false);
            }
            return manifestBuilder;
        }
    }
    
    /**
     * For a newly approved asset, this walks the reverse range relationships of the nearest lower
     * and higher versions. It finds the other-end asset whose range relationship points at that
     * version, and when this asset's version falls in the range, it brings that relationship up to
     * date. Either neighbour may be null, and then its side is skipped.
     */
    private void setRangeRelationshipsToApprovedAsset(IAsset asset, IUser user, IRepositoryAccess repos, AbstractSearchAsset lower, AbstractSearchAsset higher){
        // This lookup is filled only inside the lower-version block.
        AssetRelationshipManager.AssetRelationTypesLookup assetRelationships = null;
        if(lower != null){
            Map<AssetIdentification, AssetInfo> assetMap = new HashMap<AssetIdentification, AssetInfo>();
            //get all assets impacted
            if(assetRelationships == null){
                assetRelationships = AssetRelationshipManager.getInstance().getLookupTables();
            }
            // Throwable is logged rather than thrown, so a failure on the lower side still lets
            // the higher side run, and this method never throws.
            try{
                AssetInfo lowerAsset = getAssetFromMap(lower.getId(), lower.getVersion(), assetMap, repos);
                List lowerRelatedAssets = lowerAsset.getManifestBuilder().getRelatedAssets();
                if(lowerRelatedAssets != null){
                    for(Iterator iterator = lowerRelatedAssets.iterator(); iterator.hasNext();){
                        RelatedAsset lowerRelatedAsset = (RelatedAsset)iterator.next();
                        if(RelationshipRangeUtility.isReverseRangeRelationship(lowerRelatedAsset)){
                            //get the asset at the other end
                            AssetInfo otherEndAsset = getAssetFromMap(lowerRelatedAsset, assetMap, repos);
                            if(otherEndAsset != null){
                                AssetRelationType relationshipType = getOtherEnd(lowerRelatedAsset, assetRelationships);
                                if(relationshipType != null){
                                    //verify relationship exists in both directions
                                    RelatedAsset relatedAsset = otherEndAsset.getManifestBuilder().getRelatedAsset(lowerAsset.asset.getId(), lowerAsset.asset.getVersion(), relationshipType.getName());
                                    if(relatedAsset != null && RelationshipRangeUtility.isRangeRelationship(relatedAsset)){
                                        RelationshipRange range = RelationshipRangeUtility.parseRange(relatedAsset.getDescription().getValue());
                                        if(range != null && RelationshipRangeUtility.isVersionInRange(range, asset.getVersion())){
                                            // A "Highest" range has a single target, so it is
                                            // pointed at the new asset; any other range type goes
                                            // through multi-range processing.
                                            if(Utilities.objectsEqual(range.getType(), "Highest")){
                                                //this is highest fix - set to asset just created
                                                processHigherRangeRelationship(asset, repos, user, otherEndAsset, relatedAsset);
                                            }else{
                                                //create change map
                                                processMultiRangeRelationships(asset, repos, user, otherEndAsset, relatedAsset);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }catch(Throwable t){
                logger.error(t.getMessage(), t);
            }
        }
        if(higher != null){
            // This is a separate map, so the higher pass does not reuse assets loaded in the lower
            // pass.
            Map<AssetIdentification, AssetInfo> assetMap = new HashMap<AssetIdentification, AssetInfo>();
            //now get the higher versions
            try{
                AssetInfo higherAsset = getAssetFromMap(higher.getId(), higher.getVersion(), assetMap, repos);
                List higherRelatedAssets = higherAsset.getManifestBuilder().getRelatedAssets();
                if(higherRelatedAssets != null){
                    for(Iterator iterator = higherRelatedAssets.iterator(); iterator.hasNext();){
                        RelatedAsset higherRelatedAsset = (RelatedAsset)iterator.next();
                        if(RelationshipRangeUtility.isReverseRangeRelationship(higherRelatedAsset)){
                            //get the asset at the other end
                            AssetInfo otherEndAsset = getAssetFromMap(higherRelatedAsset, assetMap, repos);
                            if(otherEndAsset != null){
                                AssetRelationType relationshipType = getOtherEnd(higherRelatedAsset, assetRelationships);
                                if(relationshipType != null){
                                    //verify relationship exists in both directions
                                    RelatedAsset relatedAsset = otherEndAsset.getManifestBuilder().getRelatedAsset(higherAsset.asset.getId(), higherAsset.asset.getVersion(), relationshipType.getName());
                                    if(relatedAsset != null && RelationshipRangeUtility.isRangeRelationship(relatedAsset)){
                                        RelationshipRange range = RelationshipRangeUtility.parseRange(relatedAsset.getDescription().getValue());
                                        if(range != null){
                                            if(RelationshipRangeUtility.isVersionInRange(range, asset.getVersion())){
                                                // From the higher side, only "All" ranges are
                                                // processed; other range types are left alone.
                                                if(Utilities.objectsEqual(range.getType(), "All")){
                                                    //create change map
                                                    processMultiRangeRelationships(asset, repos, user, otherEndAsset, relatedAsset);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }catch(Throwable t){
                logger.error(t.getMessage(), t);
            }
        }
        
        
    }
    
    /**
     * For each "Highest" range relationship that points at this asset, the other end is moved to
     * the first version that getMatchingVersions returns, and then saved.
     */
    private void fixRangeRelationshipHighestVersion(IAsset asset, IRepositoryAccess repositoryAccess, IUser user) {
        ManifestBuilder mf;

        mf = asset.getManifestBuilder(false);
        
        List relatedAssets = mf.getRelatedAssets();
        RelatedAsset relatedAsset;
        Map assetMap = new HashMap();
        AssetInfo otherAsset;
        List oldOtherRelatedAssets;
        RelationshipRange range;
        AssetRelationshipManager.AssetRelationTypesLookup assetRelationships = AssetRelationshipManager.getInstance().getLookupTables();
        AssetRelationType relationshipType;
        
        List<AbstractSearchAsset> matchingVersions;
        IAsset assetAfterUpdate;
        RelatedAsset otherRelatedAsset;
        String previousVersion;
        AbstractSearchAsset assetInformation;
        //loop through range relationships for what we are deleting and fix them
        for(Iterator iterator = relatedAssets.iterator(); iterator.hasNext();){
            relatedAsset = (RelatedAsset)iterator.next();
            if(RelationshipRangeUtility.isReverseRangeRelationship(relatedAsset)){
                // The map is cleared for each relationship, so every other-end asset is loaded
                // fresh rather than reusing a builder that an earlier iteration already edited and
                // saved.
                assetMap.clear();
                otherAsset = getAssetFromMap(relatedAsset, assetMap, repositoryAccess);
                if(otherAsset != null){
                    // The related assets and a wrapper over the SDO are captured before anything
                    // is edited, so processRelationships can compare the state before and after
                    // the update.
                    oldOtherRelatedAssets = otherAsset.asset.getManifestAccessor().getRelatedAssets();
                    IAsset tempAssetToUpdate = new RAMAsset(((IInternalAsset)otherAsset.asset).getAssetSDO());

                    //now we need to change
                    relationshipType = getOtherEnd(relatedAsset, assetRelationships);
                    if(relationshipType != null){
                        //get the relationsip
                        otherRelatedAsset = otherAsset.getManifestBuilder().getRelatedAsset(asset.getId(), asset.getVersion(), relationshipType.getName());
                        if(otherRelatedAsset != null && RelationshipRangeUtility.isRangeRelationship(otherRelatedAsset)){
                            range = RelationshipRangeUtility.parseRange(otherRelatedAsset.getDescription().getValue());
                            if(Utilities.objectsEqual(range.getType(), "Highest")){
                                //go get the impacted asset(s)
                                matchingVersions = getMatchingVersions(asset, range, user);
                                if(matchingVersions.size() > 0){
                                    assetInformation = matchingVersions.get(0);
                                    // When the first matching version is this asset itself, the
                                    // relationship stays as it is.
                                    if(!Utilities.objectsEqual(assetInformation.getVersion(), asset.getVersion())){
                                        //change these to just the impacted asset
                                        previousVersion = relatedAsset.getAssetVersion();
                                        otherRelatedAsset.setAssetVersion(assetInformation.getVersion());
                                        otherRelatedAsset.setName(assetInformation.getName());
                                        addMessage(otherAsset, "event.rangerelationshipaddition.comment", new Object[] {
                                                otherRelatedAsset.getRelationshipType(), otherRelatedAsset.getAssetId(), otherRelatedAsset.getAssetVersion(), otherRelatedAsset.getAssetId(), previousVersion
                                            });
                                        assetAfterUpdate = null;
                                        ManifestBuilder mb = null;

                                        try {
                                            mb = otherAsset.getManifestBuilder();
                                            // The change map compares the stored manifest with the
                                            // edited builder.
                                            assetAfterUpdate = primUpdateAsset(otherAsset.asset, repositoryAccess, mb, false, null, user, null,
                                            		getChangeMap(otherAsset.asset.getManifestAccessor(), mb, false), otherAsset.changes, otherAsset.createMetric,
                                                    false);
                                            processRelationships(tempAssetToUpdate, oldOtherRelatedAssets,assetAfterUpdate, Collections.EMPTY_SET, repositoryAccess, user);
                                        }catch(IRepositoryAccess.AssetAlreadyExistsException aaed){
                                        	logger.warn("Already exists", aaed);
                                            //can't perform update because asset already exists in new state
                                        }catch(IRepositoryAccess.DeadlockException de){
                                        	logger.warn("Collision Exception", de);
                                        }catch(IRepositoryAccess.CollisionDetectedException cde){
                                        	logger.warn("Collision Exception", cde);
                                        }catch(IRepositoryAccess.AssetNotFoundException anfe){
                                        	logger.warn("Already exists", anfe);
                                        	
                                        }catch (IRepositoryAccess.AssetLockedException ale) {
                                        	logger.warn("Asset locked.", ale);
                                        } finally{
                                            mb = null;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }   
        }
    }
    
    /**
     * This drops reverse range relationships from the asset when the other end is gone, the other
     * end no longer holds the relationship, or an "All" range no longer covers this version. All
     * removals are saved in one update.
     */
    private void fixRangeRelationshipAllVersion(IAsset asset, IRepositoryAccess repositoryAccess, IUser user){
        ManifestBuilder mf;
        mf = asset.getManifestBuilder(false);
        boolean dirty = false;
        
        List relatedAssets = mf.getRelatedAssets();
        RelatedAsset relatedAsset;
        Map assetMap = new HashMap();
        AssetInfo otherAsset;
        List beforeRelatedAssets;
        RelationshipRange range;
        AssetRelationshipManager.AssetRelationTypesLookup assetRelationships = AssetRelationshipManager.getInstance().getLookupTables();
        AssetRelationType relationshipType;
        RelatedAsset otherRelatedAsset;
        
        //loop through range relationships for what we are deleting and fix them
        beforeRelatedAssets = asset.getManifestAccessor().getRelatedAssets();
        IAsset tempAssetToUpdate = new RAMAsset(((IInternalAsset)asset).getAssetSDO());

        for(Iterator iterator = relatedAssets.iterator(); iterator.hasNext();){
            relatedAsset = (RelatedAsset)iterator.next();
            if(RelationshipRangeUtility.isReverseRangeRelationship(relatedAsset)){
                otherAsset = getAssetFromMap(relatedAsset, assetMap, repositoryAccess);
                if(otherAsset != null){
                    //now we need to change
                    relationshipType = getOtherEnd(relatedAsset, assetRelationships);
                    if(relationshipType != null){
                        //get the relationsip
                        otherRelatedAsset = otherAsset.getManifestBuilder().getRelatedAsset(asset.getId(), asset.getVersion(), relationshipType.getName());
                        if(otherRelatedAsset != null && RelationshipRangeUtility.isRangeRelationship(otherRelatedAsset)){
                            range = RelationshipRangeUtility.parseRange(otherRelatedAsset.getDescription().getValue());
                            if(Utilities.objectsEqual(range.getType(), "All")){
                                if(!RelationshipRangeUtility.isVersionInRange(range, asset.getVersion())){
                                    //version no longer in range - remove the relationship
                                    iterator.remove();
                                    dirty = true;
                                }
                            }
                        }else if(otherRelatedAsset == null){
                            //the other asset no longer has the relationship
                            iterator.remove();
                            dirty = true;
                        }
                    }
                }else{
                    //the other asset has been deleted - we need to remove this relationship
                    iterator.remove();
                    dirty = true;
                }
            }
        }
        
        // The asset is saved only when at least one relationship was removed.
        if(dirty){
            //save the updated relationships
            IAsset assetAfterUpdate = null;
            
            try {
                assetAfterUpdate = primUpdateAsset(asset, repositoryAccess, mf, false, null, user, null,
                		getChangeMap(asset.getManifestAccessor(), mf, false), null, false, false);
                processRelationships(tempAssetToUpdate, beforeRelatedAssets, assetAfterUpdate, Collections.EMPTY_SET, repositoryAccess, user);
            }catch(IRepositoryAccess.AssetAlreadyExistsException aaed){
            	logger.warn("Already exists", aaed);
                //can't perform update because asset already exists in new state
            }catch(IRepositoryAccess.DeadlockException de){
            	logger.warn("Collision Exception", de);
            }catch(IRepositoryAccess.CollisionDetectedException cde){
            	logger.warn("Collision Exception", cde);
            }catch(IRepositoryAccess.AssetNotFoundException anfe){
            	logger.warn("Already exists", anfe);
            	
            }catch (IRepositoryAccess.AssetLockedException ale) { 
            	logger.warn("Asset is locked", ale);
            } finally{
                mf = null;
            }
        }
    }
    
    /**
     * Assets in state 5 or 7 are reverted by creating a new submission with no state and then
     * processing it. Any other state returns the asset unchanged, unless the review rules require
     * a draft save.
     */
    public IAsset revertToDraft(IAsset asset, IUser user) throws IRepositoryAccess.DeadlockException, IRepositoryAccess.AssetAlreadyExistsException, IRepositoryAccess.AssetNotFoundException, IRepositoryAccess.CollisionDetectedException, IRepositoryAccess.AssetLockedException{
        // test for update
        assertUpdate(user, asset);

        if(asset.getState().getId() == 5 || asset.getState().getId() == 7){
            //asset is published - revert by creating new asset making draft state
            AccessContext context= new AccessContext();
            context.setUser(user);
            ManifestBuilder bldr = asset.getManifestBuilder(false);
            bldr.setState(null); // set to draft state
            // This creates a new submission from the stored asset, so the returned asset is a
            // different object from the argument.
            asset = new RAMAsset(getRepositoryAccess().createSubmissionAsset(((IInternalAsset)asset).getDbId(),bldr, false, null, context));
            return processAssetState(user, asset, 273, 0);
        }else{
            //not published
            if(ReviewManager.reviewSaveAsDraft(user, asset)){
                //if requires review, save as draft
                return ReviewManager.getInstance().processStateChange(asset, user);
            }else{
                //nothing to do
                return asset;
            }
        }
    }
    
    public IRepositoryAccess.BusyUpdating getAssetBusyStatus(IAsset asset) {
    	return getRepositoryAccess().getBusyUpdatingStatus(((IInternalAsset)asset).getDbId());
    }
    
}
