package com.ibm.ram.repository.core.sdo;

import com.ibm.fsearch.InvalidQueryException;
import com.ibm.ram.common.data.RelationshipRange;
import com.ibm.ram.common.util.ManifestAccessor;
import com.ibm.ram.common.util.ManifestBuilder;
import com.ibm.ram.defaultprofile.Asset;
import com.ibm.ram.defaultprofile.DefaultprofileFactory;
import com.ibm.ram.defaultprofile.Description;
import com.ibm.ram.defaultprofile.RelatedAsset;
import com.ibm.ram.internal.common.bundles.StoredMessage;
import com.ibm.ram.internal.common.util.RelationshipRangeUtility;
import com.ibm.ram.repository.assets.AssetManager;
import com.ibm.ram.repository.assets.IAsset;
import com.ibm.ram.repository.assets.IInternalAssetInformation;
import com.ibm.ram.repository.assets.SearchRelationshipInformation;
import com.ibm.ram.repository.assets.SearchResults;
import com.ibm.ram.repository.core.AssetRelationshipManager;
import com.ibm.ram.repository.core.CoreMessages;
import com.ibm.ram.repository.core.IRepositoryAccess;
import com.ibm.ram.repository.sdo.AssetRelationType;
import com.ibm.ram.repository.sdo.Asset_sdo;
import com.ibm.ram.repository.sdo.RAMDataRoot;
import com.ibm.ram.repository.sdo.ResourceGroup;
import com.ibm.ram.repository.sdo.SDOPackage;
import com.ibm.ram.repository.sdo.User;
import com.ibm.ram.repository.security.IUser;
import com.ibm.ram.repository.storage.AccessContext;
import com.ibm.websphere.sdo.mediator.JDBCMediator;
import com.ibm.websphere.sdo.mediator.exception.MediatorException;
import com.ibm.websphere.sdo.mediator.jdbc.ConnectionWrapper;
import com.ibm.websphere.sdo.mediator.jdbc.JDBCMediatorFactory;
import com.ibm.websphere.sdo.mediator.jdbc.exception.InvalidMetadataException;

import commonj.sdo.DataObject;
import java.text.MessageFormat;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Queries reached through the two mediators below are built once on first use and then reused,
 * getting the current connection wrapper on each call.
 */
public final class RAMSchemaAccess extends BaseRAMSchemaAccess
{
	private JDBCMediator getReviewProcessByIDMediator;
	private JDBCMediator getUserGroupForCommunityMediator;

	/*
	 * Removes relationships to the assets being removed from the assets that relate to them. A range relationship
	 * is redirected to a lower version of the related asset when one exists; otherwise the relationship is removed.
	 */
	private class RAMRemoveRelatedAssetsData extends RemoveRelatedAssetsData
	{
		private Set assetsBeingRemoved;
		private Set assetsRelated;
		private IUser repoAdmin = com.ibm.ram.repository.security.SecurityManager.getManager().getUser("ram.repositoryprocess");
		
		public RAMRemoveRelatedAssetsData(boolean communityBeingDeleted) {
			super(communityBeingDeleted);
		}
		
		
		/**
		 * Removes the relationships to the removed assets from each related asset and saves the changed assets.
		 * For a range relationship the other end gets a reverse relationship, marked with a description of
		 * com.ibm.ram.asset.related.range=reverse.
		 */
		protected void postProcess(User requestingUser) {
			if(assetsBeingRemoved == null)
				return;
			
			Set removedRelsForAsset = new HashSet(assetsBeingRemoved.size());
			AccessContext context = new AccessContext();
			context.setUser(com.ibm.ram.repository.security.SecurityManager.getManager().getUserInfo(requestingUser));
			IUser user = com.ibm.ram.repository.security.SecurityManager.getManager().getUser(requestingUser.getUserid());
			AssetRelationshipManager.AssetRelationTypesLookup assetRelationships = null;
		
			for (Iterator itr = assetsRelated.iterator(); itr.hasNext();)
			{
				AssetKey key = (AssetKey) itr.next();
				// Keys without a database id stand for assets that are missing or are being
				// deleted with the community.
				if(key.getDBID() == -1 )
					continue;
				try {
					RAMDataRoot assetRoot = getAssetForId(key.getDBID());
					Asset_sdo asset = (Asset_sdo)assetRoot.getAssets().get(0);
					Asset manifest = getManifestFromAsset(asset);
					ManifestBuilder bldr = new ManifestBuilder(manifest, null, null);
					List related = bldr.getRelatedAssets();
					// One set is reused for each related asset. An asset is saved only when at
					// least one of its relationships pointed at a removed asset.
					removedRelsForAsset.clear();
					
					Map assetMap = new HashMap();
					for(Iterator itrRel = related.iterator(); itrRel.hasNext();) {
						RelatedAsset rel = (RelatedAsset) itrRel.next();
						AssetKey relAssetKey = new AssetKey(rel.getAssetId(), rel.getAssetVersion(), rel.getName());
						// The lookup key carries the relationship name only for the
						// removed-relation message. The name takes no part in the match.
						if(assetsBeingRemoved.contains(relAssetKey)) {
							RelationshipRange range = RelationshipRangeUtility.getRange(rel);
							// A highest-version range relationship is not dropped. It is moved to
							// the next lower version that getLowerVersion finds. It is removed
							// only when no such version exists.
							if(range!= null && range.isHighestVersionRangeRelationship() ) {
								   IAsset highestVersionAsset = AssetManager.getInstance().getLowerVersion(range, rel.getAssetVersion(), rel.getAssetId(), user);
								   if(highestVersionAsset!=null) {
									   AssetInfo assetInfo = getAssetFromMap(highestVersionAsset, assetMap);
									   
									   String previousAssetVersion = rel.getAssetVersion();
									   rel.setAssetVersion(highestVersionAsset.getVersion());									   
									   rel.setName(highestVersionAsset.getName());
									   addMessage(assetInfo, "event.rangerelationshipremoval.comment", new Object[]{rel.getRelationshipType(), rel.getAssetId(), rel.getAssetVersion(), rel.getAssetId(),previousAssetVersion} );
									   // The relationship lookup tables are fetched at most once
									   // for each postProcess call.
									   if(assetRelationships==null)
										   assetRelationships = AssetRelationshipManager.getInstance().getLookupTables();
									   AssetRelationType otherEnd = getOtherEnd(rel, assetRelationships);	
									   ManifestBuilder mb = assetInfo.getManifestBuilder();
									   
									   // only add the reverse relationship if the other asset does not have it yet
									   RelatedAsset relatedAsset = mb.getRelatedAsset(highestVersionAsset.getId(), highestVersionAsset.getVersion(), otherEnd.getName());
									   // The target version gets the reverse relationship only
									   // when it lacks one. The description marks the relationship
									   // as added by this redirect.
									   if(relatedAsset==null) {
									   	    RelatedAsset otherRelatedAsset = mb.addRelatedAsset(asset.getName(), asset.getExternalId(), asset.getVersion(), otherEnd.getName());
										    Description desc = DefaultprofileFactory.eINSTANCE.createDescription();
										    desc.setValue("com.ibm.ram.asset.related.range=reverse");
										    otherRelatedAsset.setDescription(desc);
										    addMessage(true, assetRelationships.getDisplayNameFromName(otherEnd.getName()), manifest, assetInfo);
									   }
								   } else {
									   itrRel.remove();
								   }
							} else {
								itrRel.remove();
							}
						   // Moved relationships are recorded as well, so the asset holding them
						   // is saved and its message lists them.
						   removedRelsForAsset.add(relAssetKey);
						}
					}
					if(!removedRelsForAsset.isEmpty() ) {
						try{
							saveAsset(SaveAssetType.updateAsset, assetRoot, bldr, asset.getManagementStyle(), false, null, context, true, false, true);
							StoredMessage msg = new StoredMessage(CoreMessages.class);
							for (Iterator itrrem = removedRelsForAsset.iterator(); itrrem.hasNext();)
							{
								AssetKey remak = (AssetKey)itrrem.next();
								msg.addMessage("ramschemaAccess.removedRelation", new Object[]{remak.getAssetName(),remak.getVersion()});
							}
							addMetric(680, null, asset, requestingUser, 2L, null, msg.toString());
						} catch (IRepositoryAccess.AssetAlreadyExistsException e) {
							 LOGGER.warn("Shouldn't occur", e);
						} catch (IRepositoryAccess.AssetLockedException e) {
							LOGGER.warn("Shouldn't occur", e);
						}
					} 
						
					// Other-end assets are saved after the related asset. Each one is saved once,
					// with all of its changes gathered in one manifest builder.
					if(assetMap!=null) {
						for (Iterator iter = assetMap.values().iterator(); iter.hasNext();)
						{
							AssetInfo ai = (AssetInfo)iter.next();
							if(ai.changed) {
								ManifestBuilder mb = null;
								try{
									RAMDataRoot root = getAssetForId(((IInternalAssetInformation)ai.asset).getDbId());
									 mb = ai.getManifestBuilder();
									saveAsset(SaveAssetType.updateAsset, root, mb, ai.asset.getManagementStyle(), false, null, context, true, false, true);	
									Asset_sdo rootSdo = (Asset_sdo)root.getAssets().get(0);
									addMetric(680, null, rootSdo, requestingUser, 2L, null, ai.changes.toString());
								} catch (IRepositoryAccess.DeadlockException e) {
									LOGGER.warn("Deadlock", e);
								} catch (IRepositoryAccess.CollisionDetectedException e) {
									LOGGER.warn("Shouldn't occur", e);
								} catch (IRepositoryAccess.AssetAlreadyExistsException e) {
									LOGGER.warn("Shouldn't occur", e);
								} catch (IRepositoryAccess.AssetLockedException e) {
									LOGGER.warn("Shouldn't occur", e);
								}
							}
						}
					}

				} catch (IRepositoryAccess.DeadlockException e) {
					LOGGER.warn("Deadlock", e);
				} catch (IRepositoryAccess.AssetNotFoundException e) {
					LOGGER.warn("Shouldn't occur", e);
				} catch (IRepositoryAccess.CollisionDetectedException e) {
					LOGGER.warn("Shouldn't occur", e);
				}	
			}
		}

		
		/**
		 * Marks the asset as changed. The arguments become the heading message only on the first
		 * change. Later calls add no text.
		 */
		private void addMessage(AssetInfo assetInfo, String string, Object[] objects) {
			assetInfo.changed = true;
			assetInfo.createMetric = true;
			StoredMessage sw = assetInfo.changes;
			if(sw==null) {
				assetInfo.changes = sw = new StoredMessage(CoreMessages.class);
				 sw.addMessage("event.relationshipchanges.comment", objects);
			}
		}


		/**
		 * Adds a heading naming fromAsset on the first change, then one add or remove line for
		 * each call.
		 */
		private void addMessage(boolean addRelationship, String relationship, Asset fromAsset, AssetInfo toasset) {
			toasset.changed = true;
			toasset.createMetric = true;
			StoredMessage sw = toasset.changes;
			if(sw==null) {
				toasset.changes = sw = new StoredMessage(CoreMessages.class);
				sw.addMessage("event.relationshipchanges.comment", new Object[]{fromAsset.getName(), fromAsset.getVersion()});
			}		
			if(addRelationship)
				sw.addMessage("event.addrelationship.comment",new Object[]{relationship});	
			else
				sw.addMessage("event.removerelationship.comment",new Object[]{relationship});	
		}



		/**
		 * Collects the assets related to assetFrom into assetsRelated, and every version of
		 * assetFrom into assetsBeingRemoved.
		 */
		protected void preprocessForRemoveRelatedAssets(Asset_sdo assetFrom) {
			int assetCommunityId = assetFrom.getResourceGroupId();
			
			// Determine the set of assets related to the given asset.			
			SearchResults searchResults = null;
			// The search index is asked first, as the repository process user, so relationships
			// are found whatever the caller may see. With no hit, the manifest is read instead.
			try {
				searchResults = AssetManager.getInstance().searchAssets(repoAdmin,
						"_id_:(" + assetFrom.getId() + ")", false,
						false);
						

			} catch (InvalidQueryException e) {
				LOGGER.warn("Shouldn't occur", e);
			}
			if(searchResults==null || searchResults.getAssetCount()==0) {
				ManifestAccessor manifest;
				try {
					try {
						 manifest = new ManifestAccessor(getManifestFromAsset(assetFrom), null, null);	
					} catch (IRepositoryAccess.CollisionDetectedException e) {
						 LOGGER.warn("Shouldn't occur", e);
						 // On a collision the stored manifest is read from the database instead.
						 manifest = new ManifestAccessor(getManifestFromDatabase(assetFrom), null, null);
					}
				} catch (IRepositoryAccess.RepositoryException e) {
					LOGGER.warn("Shouldn't occur", e);
					return;
				}
				List related = manifest.getRelatedAssets();
				if(related.isEmpty())
					return;				
				for (Iterator itr = related.iterator(); itr.hasNext();)
				{
					RelatedAsset rel = (RelatedAsset)itr.next();
					processRel(rel.getAssetId(), rel.getAssetVersion(), assetCommunityId);
				}
			} else {
				SearchRelationshipInformation[] related = searchResults.getAssets()[0]
						.getRelatedAssetsInformation();
				if(related.length ==0)
					return;
				for (int i = 0; i < related.length; i++)
				{
					SearchRelationshipInformation rel = related[i];
					processRel(rel.getRelatedAssetId(), rel.getRelatedAssetVersion(), assetCommunityId);
				}
			}		
					
			if(assetsBeingRemoved==null)
				assetsBeingRemoved = new HashSet();
			try {
			// Every version in the history is marked as removed, so relationships to any version
			// of assetFrom are dropped. If the history is not found, only the current version is
			// marked.
			Collection history = getAssetVersionHistory(assetFrom.getId());
			for (Iterator itr = history.iterator(); itr.hasNext();)
			{
				assetsBeingRemoved.add(new AssetKey(assetFrom.getExternalId(), (String)itr.next()));
			}
			} catch (IRepositoryAccess.AssetNotFoundException e) {
				LOGGER.warn("Shouldn't occur", e);
				assetsBeingRemoved.add(new AssetKey(assetFrom.getExternalId(), assetFrom.getVersion()));
			}
		}


		private void processRel(String externalId, String version, int communityId) {
			AssetKey ak = new AssetKey(externalId, version);
			if(assetsRelated==null)
				assetsRelated = new HashSet();
			if(assetsRelated.contains(ak))	
				return;			
			try {
				// A reference to an old version also marks the current version of that asset,
				// since the current version is the one that gets updated.
				IRepositoryAccess.CurrentAssetFromHistory history = getAssetCurrentVersionFromHistory(externalId, version, false, true);
				if(history.getVersion().equals(version)) {
					// In a community deletion, an asset of that same community gets no database
					// id, so postProcess leaves it alone.
					if(!isCommunityBeingDeleted() || (history.getCommunityId()!=communityId))
						ak.setDBID(history.getDbid());
					// HashSet.add keeps the key already present, so the first key added for an id
					// and version decides whether it carries a database id.
					assetsRelated.add(ak);
				} else {	
					assetsRelated.add(ak);
					if(isCommunityBeingDeleted() && history.getCommunityId()==communityId) {
						// the current version is in the community being deleted, so it is kept without a database id
					assetsRelated.add(new AssetKey(externalId, history.getVersion()));
					} else
						assetsRelated.add(new AssetKey(externalId, history.getVersion(), history.getDbid()));
				}
			} catch (IRepositoryAccess.AssetNotFoundException e) {
				// They are referencing an asset that doesn't exist.
				LOGGER.debug("Asset doesn't exist. We are referencing it.", e);
				// A reference to a missing asset is still recorded, without a database id, so it
				// is not looked up again.
				assetsRelated.add(ak);
			}
		}
	}
	
	protected RemoveRelatedAssetsData createRemoveRelatedAssetsData(boolean communityBeingDeleted) {
		return new RAMRemoveRelatedAssetsData(communityBeingDeleted);
	}
		
		

	/**
	 * Collects changes to one other-end asset so that it is saved once after all relationships are
	 * handled.
	 */
	private static class AssetInfo
	{
		public IAsset asset;
		private ManifestBuilder manifestBuilder;
		public StoredMessage changes;
		public boolean changed;
		public boolean createMetric;
		
		public AssetInfo(IAsset asset) {
			this.asset = asset;
		}
		
		// the manifest builder is created on first use
		public ManifestBuilder getManifestBuilder()
		{
			if(manifestBuilder == null)
				manifestBuilder = asset.getManifestBuilder(false);
			return manifestBuilder;
		}
	}

	/**
	 * Identifies an asset version by external id and version. The database id and asset name are
	 * left out of equals and hashCode, so new AssetKey("a", "1", 5) equals new AssetKey("a", "1").
	 * A database id of -1 means the asset is not to be loaded or updated.
	 */
	private static class AssetKey
	{
		private final String externalId,version;
		private int dbid;
		private String assetName;
		
		public AssetKey(String externalId, String version) {
			this.externalId = externalId;
			this.version = version;
			dbid = -1;
		}
		
		public AssetKey(String externalId, String version, String assetName) {
			this(externalId, version);
			this.assetName = assetName;
		}
		
		public AssetKey(String externalId, String version,int dbid) {
			this.externalId = externalId;
			this.version = version;
			this.dbid = dbid;
		}		
		
		public String getExternalId()
		{
			return externalId;
		}
		
		public String getVersion()
		{
			return version;
		}
		
		public int getDBID()
		{
			return dbid;
		}
	
		void setDBID(int dbid)
		{
			this.dbid = dbid;			
		}

		public String getAssetName()
		{
			return assetName;
		}

		/**
		 * Uses the same two fields as equals, so equal keys hash alike.
		 */
		public int hashCode() {
			return externalId.hashCode()*31 + version.hashCode();
		}
		
		public boolean equals(Object obj) {
			// Matching by identity comes first. Any other argument is cast to AssetKey.
			if(super.equals(obj))
				return true;
			AssetKey ak = (AssetKey)obj;
			if(externalId.equals(ak.externalId) && version.equals(ak.version))
				return true;
			else
				return false;
		}
	}
		
	public RAMDataRoot getReviewProcess(int reviewProcessId) throws IRepositoryAccess.ReviewProcessNotFoundException {
		try {	
			ConnectionWrapper cw = getConnectionWrapper();			
			// The mediator is created on the first call. Later calls only give it the current
			// connection.
			if(getReviewProcessByIDMediator == null)
				getReviewProcessByIDMediator = JDBCMediatorFactory.soleInstance.createMediator(JDBCMetaData.getReviewProcessByIdQuery(), SDOPackage.eINSTANCE.getRAMDataRoot(), cw);
			else
				getReviewProcessByIDMediator.setConnectionWrapper(cw);
			
			DataObject paramDO = getReviewProcessByIDMediator.getParameterDataObject();
			paramDO.setInt("REVPROCID",reviewProcessId);

			RAMDataRoot reviewProcessRoot =  (RAMDataRoot)getReviewProcessByIDMediator.getGraph(paramDO);
			// An empty graph means no review process has this id, so the not-found exception is
			// thrown rather than an empty root returned.
			if(reviewProcessRoot.getReviewProcesses().isEmpty()) {
				throw new IRepositoryAccess.ReviewProcessNotFoundException(MessageFormat.format(CoreMessages.getString("exp_ramschemaAccess.reviewprocess_not_found"), new Integer(reviewProcessId))); //$NON-NLS-1$	
			}
				
			return reviewProcessRoot;
		} catch (InvalidMetadataException e) {
			throw new IRepositoryAccess.RepositoryException(e);
		} catch (MediatorException e) {
			throwRepositoryException(e);
			return null;
		} finally {
			// The mediator is closed after every call, on success or failure, while the field
			// keeps it for reuse.
			closeMediator(getReviewProcessByIDMediator, true, true);
		}		
	}
	
	public RAMDataRoot getUserGroups(ResourceGroup community) {
		try {	
			ConnectionWrapper cw = getConnectionWrapper();			
			if(getUserGroupForCommunityMediator == null)
				getUserGroupForCommunityMediator = JDBCMediatorFactory.soleInstance.createMediator(JDBCMetaData.getUserGroupsForCommunityQuery(), SDOPackage.eINSTANCE.getRAMDataRoot(), cw);
			else
				getUserGroupForCommunityMediator.setConnectionWrapper(cw);			
			DataObject paramDO = getUserGroupForCommunityMediator.getParameterDataObject();
			paramDO.setInt("GROUPID", community.getId());
		
			return (RAMDataRoot)getUserGroupForCommunityMediator.getGraph(paramDO);
		} catch (InvalidMetadataException e) {
			throw new IRepositoryAccess.RepositoryException(e);
		} catch (MediatorException e) {
			throwRepositoryException(e);
			return null;
		} finally {
			closeMediator(getUserGroupForCommunityMediator, true, true);
		}		
	}
}
