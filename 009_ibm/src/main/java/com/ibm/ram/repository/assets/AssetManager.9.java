package com.ibm.ram.repository.assets;
import com.ibm.fsearch.InvalidQueryException;
import com.ibm.ram.common.data.RelationshipRange;
import com.ibm.ram.common.emf.AssetRelationshipKind;
import com.ibm.ram.common.util.ClosableIterator;
import com.ibm.ram.common.util.ManifestBuilder;
import com.ibm.ram.defaultprofile.RelatedAsset;
import com.ibm.ram.defaultprofile.util.Utilities;
import com.ibm.ram.internal.common.bundles.StoredMessage;
import com.ibm.ram.internal.common.util.RelationshipRangeUtility;
import com.ibm.ram.internal.common.util.SearchUtil;
import com.ibm.ram.repository.audit.ActivityManager;
import com.ibm.ram.repository.core.AssetRelationshipManager;
import com.ibm.ram.repository.core.IRepositoryAccess;
import com.ibm.ram.repository.review.Message;
import com.ibm.ram.repository.review.ReviewManager;
import com.ibm.ram.repository.sdo.AssetRelationType;
import com.ibm.ram.repository.sdo.Asset_sdo;
import com.ibm.ram.repository.sdo.Entitlement;
import com.ibm.ram.repository.sdo.ResourceGroup;
import com.ibm.ram.repository.sdo.State;
import com.ibm.ram.repository.sdo.UserRelationship;
import com.ibm.ram.repository.search.query.BasicQuery;
import com.ibm.ram.repository.search.query.QueryBuilder;
import com.ibm.ram.repository.search.query.QueryUtilities;
import com.ibm.ram.repository.security.IInternalUser;
import com.ibm.ram.repository.security.IUser;
import com.ibm.ram.repository.security.IUserGroupInformation;
import com.ibm.ram.repository.security.IUserInformation;
import com.ibm.ram.repository.security.RAMAssetEntitlementException;
import com.ibm.ram.repository.security.RAMEntitlementException;
import java.sql.Timestamp;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class AssetManager {

    private static final Logger logger = Logger.getLogger(AssetManager.class);
    public static final String DEFAULT_SORT = AssetManager.SORT_NAME;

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
         * The builder is fetched once and the same instance is returned on every call. Edits made
         * through one call, such as removing or repointing related assets, are therefore seen by
         * the builder later passed to the update.
         */
        public ManifestBuilder getManifestBuilder() {
            if (manifestBuilder  == null)
                manifestBuilder = asset.getManifestBuilder(false);
            return manifestBuilder;
        }
    }

    /**
     * Pairs an asset with its download time. The time is fixed at construction, while the asset
     * can be replaced.
     */
    public static class RecentDownload {
        private AbstractSearchAsset asset;
        private final Timestamp downloaded;

        public RecentDownload(AbstractSearchAsset asset, Timestamp downloaded) {
            this.asset = asset;
            this.downloaded = downloaded;
        }

        public AbstractSearchAsset getAsset() {
            return asset;
        }

        public void setAsset(AbstractSearchAsset asset) {
            this.asset = asset;
        }

        public Timestamp getDownloaded() {
            return downloaded;
        }
    }

    public RecentDownload[] getUserRecentDownloads(IUser user, Timestamp sinceTime, int max) {
        int userId = ((IInternalUser)user).getDBUser().getId();
        IRepositoryAccess repos = getRepositoryAccess();
        ClosableIterator<IRepositoryAccess.MetricsQueryResult> downloads = repos.getMetricsQueryIterator(userId,
                sinceTime, null, false, new int[] { 610 });
        StringBuffer query = new StringBuffer(100);
        // Asset db id -> download time, later replaced by the matching RecentDownload
        Map recentDownloadMetrics = new LinkedHashMap();
        try {
            // The loop stops once max distinct assets are collected; max of -1 means no limit. The
            // LinkedHashMap keeps the order in which the metrics iterator returned the assets, and
            // that order is the order of the returned array.
            while (downloads.hasNext() && (max == -1 || recentDownloadMetrics.size() < max)) {
                IRepositoryAccess.MetricsQueryResult result = (IRepositoryAccess.MetricsQueryResult) downloads.next();
                int assetId = result.getAssetID();
                Integer assetID = new Integer(assetId);
                // Only the first row seen for an asset is kept, along with its timestamp. Later
                // rows for the same asset id add nothing to the query and do not count toward max.
                if (!recentDownloadMetrics.containsKey(assetID)) {
                    if (query.length() != 0)
                        query.append(" OR ");
                    query.append("(id:(");
                    // Escape the braces of the guid for the search query
                    StringBuffer guid = new StringBuffer(result.getAssetGUID());
                    // Each brace gets a backslash and the index skips past both characters, so the
                    // brace is never seen twice. For example, "{A1}" becomes "\{A1\}".
                    int ndx = 0;
                    while (ndx < guid.length()) {
                        char c = guid.charAt(ndx);
                        if (c != '{' && c != '}') {
                            ndx++;
                            continue;
                        }
                        guid.insert(ndx, '\\');
                        ndx += 2;
                    }
                    query.append(guid.toString());
                    query.append(") +version:(");
                    query.append(SearchUtil.escapeLuceneCharacters(result.getAssetVersion()));
                    query.append("))");
                    recentDownloadMetrics.put(assetID, result.getTimestamp());
                }
            }
        } finally {
            // Closed in finally so the metrics iterator is released even if building the query
            // throws.
            downloads.close();
        }
        if (query.length() > 0) {
            try {
                AbstractSearchAsset[] assets = searchAssets(user, Collections.singletonList(query.toString()),
                        Collections.EMPTY_LIST, Collections.EMPTY_LIST, DEFAULT_SORT, "asc", 0, -1, false, false)
                        .getAssets();
                for (int i = 0; i < assets.length; i++) {
                    AbstractSearchAsset info = assets[i];
                    Integer id = info.getDbId();
                    Object entry = recentDownloadMetrics.get(id);
                    // Only entries still holding a Timestamp are replaced. A hit whose id was
                    // never collected gets null and is skipped, and a second hit for an id already
                    // converted keeps the first RecentDownload.
                    if (entry instanceof Timestamp)
                        recentDownloadMetrics.put(id, new RecentDownload(info, (Timestamp) entry));
                }
            } catch (InvalidQueryException e) {
                logger.warn("Invalid recent download query", e);
            }
        }
        // Drop the downloads whose asset was not found by the search
        Iterator iter = recentDownloadMetrics.values().iterator();
        while (iter.hasNext()) {
            Object element = iter.next();
            if (element instanceof Timestamp)
                iter.remove();
        }
        // The result may be shorter than max, because downloads the search no longer finds for
        // this user are left out.
        return (RecentDownload[]) recentDownloadMetrics.values()
                .toArray(new RecentDownload[recentDownloadMetrics.size()]);
    }

    public boolean canForceStateChange(IUser user, IAsset asset) {
        // Returns false whenever validateUserAssetForCan returns true, so the entitlement checks
        // below are not reached.
        if (validateUserAssetForCan(user, asset)) {
            return false;
        }

        if (asset.isSubmissionPending()) {
            return false;
        }

        // The asset-level admin entitlement or review-board rights are enough on their own.
        boolean rc = user.isEntitled(asset, Entitlement.ADMIN_LITERAL) ||
                com.ibm.ram.repository.review.Utilities.canReviewBoarderReview(user, asset);
        return rc;
    }

    public void assertForceStateChange(IUser user, IAsset asset) {
        validateUserAssetForEntitlement(user, asset);
        // Throws RAMAssetEntitlementException rather than returning false.
        if (!canForceStateChange(user, asset))
            throw new RAMAssetEntitlementException(user, "ForceStateChange", asset); 
    }

    public boolean canSubmitWithForceState(IUser user, ResourceGroup community) {
        // Null arguments deny rather than throw. The assert method below turns a denial into
        // RAMEntitlementException.
        if (user == null || community == null) {
            return false;
        }
        boolean rc = user.isEntitled(community, Entitlement.ADMIN_LITERAL);
        return rc;
    }

    public void assertSubmitWithForceState(IUser user, ResourceGroup community) {
        if (!canSubmitWithForceState(user, community))
            throw new RAMEntitlementException(user, community, "ForceStateChange"); 
    }

    public IAsset forceStateChange(IUser user, IAsset asset, State state) throws IRepositoryAccess.AssetNotFoundException, IRepositoryAccess.CollisionDetectedException, IRepositoryAccess.AssetLockedException {
        // The entitlement check comes first, so nothing is recorded for a denied user. The
        // activity is recorded before processStateChange runs, so it stays recorded even if that
        // call throws.
        assertForceStateChange(user, asset);
        ActivityManager.getInstance()
        .recordActivity(278, null, asset, user, state.getId(), "open", null);
        return ReviewManager.getInstance().processStateChange(asset, user);
    }

    public SearchResults getRecentlyUpdatedOwnedAssets(IUser user, int max) {
        try {
            QueryBuilder qb = new QueryBuilder(user);
            qb.setCalculateFacetMatches(false);
            qb.setSort("doc");
            // Descending sort order
            qb.setSortDecending();
            qb.setMaxResults(max);
            // The uid is escaped so Lucene special characters in it cannot change the query.
            qb.addQuery(new BasicQuery(QueryUtilities.createLuceneFieldQuery("owner", SearchUtil.escapeLuceneCharacters(user.getUid()))));
            return searchAssets(qb);
        } catch (InvalidQueryException e) {
            logger.warn("Query error", e);
        }
        // An invalid query is logged and yields EMPTY_RESULTS, not an exception.
        return SearchResults.EMPTY_RESULTS;
    }

    public SearchResults getReverseIndexSortedOwnedAssets(IUser user, int max) {
        try {
            // Same owner search as above, built as a query string with a page size of max.
            return searchAssets(user, Collections.singletonList("owner:(" + SearchUtil.escapeLuceneCharacters(user.getUid()) + ")"), Collections.EMPTY_LIST, Collections.EMPTY_LIST, "doc", "desc", 0, max, false, false);
        } catch (InvalidQueryException e) {
            logger.warn("Query error", e);
        }
        return SearchResults.EMPTY_RESULTS;

    }


    public void publishAsset(IUser user, IAsset asset, String message) throws IRepositoryAccess.AssetNotFoundException, InvalidTextLengthException {
        // Only records an activity; the asset itself is not changed here.
        ActivityManager.getInstance().recordActivity(
                700, null, asset, user, Long.MIN_VALUE, message, null);
    }

    public Message[] retireAsset(IUser user, IAsset asset) throws IRepositoryAccess.AssetNotFoundException, IRepositoryAccess.AssetLockedException {
        return ReviewManager.getInstance().retireAsset(user, asset);
    }

    public Message[] deleteAsset(IUser user, IAsset asset) throws IRepositoryAccess.AssetNotFoundException, IRepositoryAccess.AssetBusyException {
        return ReviewManager.getInstance().deleteAsset(user, asset);
    }

    public Message[] archiveAsset(IUser user, IAsset asset) throws IRepositoryAccess.AssetNotFoundException, IRepositoryAccess.AssetLockedException {
        return ReviewManager.getInstance().archiveAsset(user, asset);
    }

    public IAsset changeAssetOwner(IUser user, IAsset asset, IUserInformation[] newOwners) throws IRepositoryAccess.AssetNotFoundException, IRepositoryAccess.AssetLockedException {
        // Permission is checked before any repository change is made.
        assertChangePermissions(user, asset);

        Asset_sdo assetsdo = getRepositoryAccess().changeAssetOwner(((IInternalAsset)asset).getDbId(), newOwners);

        // A null result leaves the passed asset as it is, with no reset and no activity recorded.
        if (assetsdo != null) {

            // Reset the asset
            asset.resetAsset();

            // REPORTS : Tell ActivityManager to record an asset update.
            //
            // Collect the new owners from the returned asset.

            StringBuffer newOwnerComment = new StringBuffer();
            // Owners are read back from the returned asset, not from newOwners, and joined with
            // single spaces. For example: "u1 u2".
            List updatedUserRelationshipsList = assetsdo.getUserRelationships();
            Iterator iter = updatedUserRelationshipsList.iterator();
            while (iter.hasNext()) {
                UserRelationship ur = (UserRelationship) iter.next();                
                if (ur.getRelationship() == AssetRelationshipKind.OWNER_LITERAL) {
                    if (newOwnerComment.length() != 0)
                        newOwnerComment.append(' ');
                    newOwnerComment.append(ur.getUser().getUserid());
                }                
            }            
            ActivityManager.getInstance().recordActivitySDO(
                    680, null, assetsdo, ((IInternalUser)user).getDBUser(), 64L, "", newOwnerComment.toString());
            // Create the resultant post-update asset
            return new RAMAsset(assetsdo);
        }

        return asset;
    }

    public IAsset changeAssetPermission(IUser user, IAsset asset, IUserInformation[] changeUsers, AssetRelationshipKind[] changeKinds) throws IRepositoryAccess.AssetNotFoundException {
        assertChangePermissions(user, asset);
        Asset_sdo assetsdo = getRepositoryAccess().changeAssetPermissions(((IInternalAsset)asset).getDbId(), changeUsers, changeKinds, null,null);
        if (assetsdo != null) {
            // Reset the asset
            asset.resetAsset();
            // REPORTS : Tell ActivityManager to record an asset update.
 
            StringBuffer permissionsComment = new StringBuffer("U");
            // The loop is driven by changeKinds, so changeUsers must be at least as long. The
            // comment reads "U", then one line per change of uid and kind value, with -1 for a
            // null kind. For example: "U\nu1 2\nu2 -1".
            for (int i=0; i<changeKinds.length; i++) {
                permissionsComment.append('\n');
                permissionsComment.append(changeUsers[i].getUid());
                permissionsComment.append(' ');
                if (changeKinds[i] != null)
                    permissionsComment.append(changeKinds[i].getValue());
                else
                    permissionsComment.append("-1");
            }
            ActivityManager.getInstance().recordActivitySDO(
                    680, 
                    null, // sessionhandle,
                    assetsdo, 
                    ((IInternalUser)user).getDBUser(), 
                    128L, 
                    "",// 'comment'
                    permissionsComment.toString());
            // Create the resultant post-update asset
            return new RAMAsset(assetsdo);
        }

        return asset;
    }

    public IAsset changeAssetPermission(IUser user, IAsset asset, IUserGroupInformation[] changeUserGroups, AssetRelationshipKind[] changeKinds) throws IRepositoryAccess.AssetNotFoundException {
        assertChangePermissions(user, asset);
        Asset_sdo assetsdo = getRepositoryAccess().changeAssetPermissions(((IInternalAsset)asset).getDbId(), null, null, changeUserGroups, changeKinds);
        if (assetsdo != null) {
            // Reset the asset
            asset.resetAsset();

            // REPORTS : Tell ActivityManager to record an asset update.
 
            StringBuffer permissionsComment = new StringBuffer("UG");
            // Same format as the user variant, headed "UG", with the group name added. For
            // example: "UG\ng7 2 Team".
            for (int i=0; i<changeKinds.length; i++) {
                permissionsComment.append('\n');
                permissionsComment.append(changeUserGroups[i].getUserGroupId());
                permissionsComment.append(' ');
                if (changeKinds[i] != null)
                    permissionsComment.append(changeKinds[i].getValue());
                else
                    permissionsComment.append("-1");
                permissionsComment.append(' ');
                permissionsComment.append(changeUserGroups[i].getName());
            }
            
            ActivityManager.getInstance().recordActivitySDO(
                    680, 
                    null, // sessionhandle,
                    assetsdo, 
                    ((IInternalUser)user).getDBUser(), 
                    128L, 
                    "",// 'comment'
                    permissionsComment.toString());
            // Create the resultant post-update asset
            return new RAMAsset(assetsdo);
        }

        return asset;
    }

    /**
     * Return the array of assets found for the same asset id as the specified asset.
     * @param asset
     * @param user
     * @return AbstractSearchAsset[] based on the asset id.
     */
    public AbstractSearchAsset[] getAssetVersions(IAsset asset, IUser user) {
        // A null asset gives null, not an empty array.
        AbstractSearchAsset[] assetVersions = (AbstractSearchAsset[])null;
        
        if (asset != null)
        {
            assetVersions = getAssetVersions(asset.getId(), user);
        }
        return assetVersions;
    }
    
    /**
     * Return the array of AbstractSearchAssets found by querying based on the 'id'.
     * The results will be sorted in descending order by version.
     * @param guid
     * @param user
     * @return AbstractSearchAsset[] based on the asset id.
     */
    public AbstractSearchAsset[] getAssetVersions(String guid, IUser user) {
        AbstractSearchAsset[] assetVersions = (AbstractSearchAsset[])null;
        
        if (guid != null) {
        	try {
        		QueryBuilder qb = new QueryBuilder(user);
        		// Descending order is applied again by AssetVersionComparator(true) on the results
        		// below.
        		qb.setSortDecending();
        		// Shadow assets are included, so every version matching the guid is returned.
        		qb.setSearchShadowAssets(true);
        		qb.addQuery(new BasicQuery(QueryUtilities.createLuceneFieldQuery("_guid_",SearchUtil.escapeLuceneCharacters(guid))));
        		qb.setCalculateFacetMatches(false);
        		SearchResults results = searchAssets(qb);
        		assetVersions = results.getAssets(new AssetVersionComparator(true));
        	}
        	catch (InvalidQueryException e) {
        		// An invalid query gives an empty array, while a null guid gives null. Callers
        		// check for null.
        		assetVersions = new AbstractSearchAsset[0];
        	}
            
        }
        return assetVersions;
    }
    
    /**
     * Return the library asset for the given asset.
     * @param assetInfo The asset info for the asset
     * @return IRepositoryAccess.LibraryAsset The library asset
     */
    public IRepositoryAccess.LibraryAsset getLibrary(IAssetInformation assetInfo) {
        return getRepositoryAccess().getLibraryAsset(1, ((IInternalAssetInformation)assetInfo).getDbId());        
    }

    /**
     * Get the next version lower than the given 'versionToCompare'.
     * @param range 
     * @param versionToCompare
     * @param id
     * @param user
     * @return An IAsset, which is the lower version of the version passed in here. 'Null' if there is no lower version than that.
     */
    public IAsset getLowerVersion(RelationshipRange range, String versionToCompare, String id, IUser user) {
        AbstractSearchAsset[] assetVersions = getAssetVersions(id, user);    
        AbstractSearchAsset lower = null;
        if (assetVersions != null)
        {
          // Versions are sorted descending, so the first lower one is the next lower version
          for (int x=0; x<assetVersions.length;x++) {      
            // A positive result means versionToCompare is higher. Because the list is descending,
            // the first such entry is the closest lower version.
            int i = com.ibm.ram.internal.common.util.Utilities.compareVersions(versionToCompare, assetVersions[x].getVersion());
            if (i > 0) {
                lower = assetVersions[x];
                break;
            }
          }
        }
        
        if (lower != null) {         
          try {
            return getAsset(lower.getId(), lower.getVersion(), lower.isSubmissionAsset(), getRepositoryAccess());
          } catch (IRepositoryAccess.AssetNotFoundException e) {
              // A lower version that cannot be loaded is treated the same as having no lower
              // version.
              return null;
          }
        } else {
          return null;
        }
    }

    public static class AssetVersionComparator implements Comparator<IAssetInformation> {

        /**
         * True if the comparison is descending
         */
        private boolean descending;
        
        public AssetVersionComparator(boolean descending) {
            this.descending = descending;
        }

        public int compare(IAssetInformation assetA, IAssetInformation assetB) {
            // Descending order swaps the arguments, not the sign, so the comparison stays
            // symmetric.
            return descending ?
                    com.ibm.ram.internal.common.util.Utilities.compareVersions(assetB.getVersion(), assetA.getVersion()) :
                        com.ibm.ram.internal.common.util.Utilities.compareVersions(assetA.getVersion(), assetB.getVersion());
        }
    }

    
    /**
     * Does nothing when newState is null. priorVersion and higherVersion stay null when no version
     * matches the state id checked below.
     */
    public void processRangeRelationships(final IAsset asset, final IUser user, State oldState, final State newState) {
        if (newState == null)
            return;
        final IRepositoryAccess repos = getRepositoryAccess();
      AbstractSearchAsset priorVersion = null;
      AbstractSearchAsset higherVersion = null;
      
      // Need to get the matching approved asset (not this one!), that is
      // just before or after this asset
      AbstractSearchAsset[] assetVersions = 
          AssetManager.getInstance().getAssetVersions(asset, user);
      
      if (assetVersions != null) {
        for (int x=0; x<assetVersions.length;x++) {
          if (assetVersions[x].getStateId() != 5) {
              // Only grabbing approved assets
              continue;
          }
          
          // A result of 0 is this asset's own version and is skipped. For example, with asset
          // version 2.5 and the list 3.0, 2.0, 1.0, higherVersion is 3.0 and priorVersion is 2.0.
          int i = com.ibm.ram.internal.common.util.Utilities.compareVersions(asset.getVersion(), assetVersions[x].getVersion());
          if (i != 0) {
              // Skip this asset's own version. The versions are sorted descending,
              // so the first lower version is the prior one; the last higher version
              // seen before it is the next higher one.
              if (i >= 0) {
                  priorVersion = assetVersions[x];
                  break;
              } else {
                  higherVersion = assetVersions[x];
              }
              }
          }
      }
      
      // The two state checks below are independent, and a single state id can match only one of
      // them.
      if (newState.getId() == 5) {
      
        // if this is being approved set relationships on previous approved so that it
        //   points to this asset.
        fixRangeRelationshipHighestVersion(asset, repos, user);
        fixRangeRelationshipAllVersion(asset, repos, user);

        setRangeRelationshipsToApprovedAsset(asset, user, repos, priorVersion, higherVersion);    
      }
      
      if (newState.getId() == 6) {
          // For the asset being retired, move range relationships that reference it
          // to another approved version
          removeRangeRelationshipFromRetireAsset(asset, user, repos, priorVersion, higherVersion);   
      } 
     
    }
    /**
     * For each reverse range relationship of this asset, the linked asset's "Highest" link is
     * moved to the lower version when that version is in range. The linked asset is then saved
     * with a change message.
     */
    @SuppressWarnings("unchecked")
    private void removeRangeRelationshipFromRetireAsset(final IAsset asset,
            final IUser user, final IRepositoryAccess repos, final AbstractSearchAsset lower, AbstractSearchAsset higher) {

        // If an asset with parent "Highest" range links is retired and there is a lower
        // approved version in the range, change those links to the lower asset.
        HashMap assetMap = new HashMap(); // Keep a cache
        ManifestBuilder manifestBuilder = asset.getManifestBuilder(false);
        List relatedAssets = manifestBuilder.getRelatedAssets();
        
        AssetRelationshipManager.AssetRelationTypesLookup assetRelationships = 
              AssetRelationshipManager.getInstance().getLookupTables();        
        for (Iterator iterator = relatedAssets.iterator(); iterator.hasNext();) {
            RelatedAsset relatedAsset = (RelatedAsset)iterator.next();
            if (RelationshipRangeUtility.isReverseRangeRelationship(relatedAsset)) {
                // The cache is cleared for every relationship, so no AssetInfo, and none of its
                // edited builder state, carries over from an earlier relationship.
                assetMap.clear(); // Reset the cache for each relationship
                AssetInfo otherAsset = getAssetFromMap(relatedAsset, assetMap, repos);
                if (otherAsset == null) {
                    continue;
                }
                // Both the old related-asset list and tempAssetToUpdate are taken before the
                // builder is edited. processRelationships gets them as the state before the
                // update.
                List /*<RelatedAsset>*/ oldOtherRelatedAssets = otherAsset.asset.getManifestAccessor().getRelatedAssets();
                IAsset tempAssetToUpdate = new RAMAsset(((IInternalAsset)otherAsset.asset).getAssetSDO());
                AssetRelationType relationshipType = getOtherEnd(relatedAsset, assetRelationships);
                if (relationshipType == null)
                    continue; // Unknown relationship type

                RelatedAsset rel = otherAsset.getManifestBuilder().getRelatedAsset(asset.getId(), 
                        asset.getVersion(),
                        relationshipType.getName());
                
                // First verify that this is the right range relationship
                if (rel == null || !RelationshipRangeUtility.isRangeRelationship(rel)) {
                    continue;
                }
                RelationshipRange range = RelationshipRangeUtility.parseRange(
                        rel.getDescription().getValue());
                // Only "Highest" ranges are moved, and only when a lower version exists and lies
                // inside the range. Every other range link keeps pointing at this asset.
                if (!Utilities.objectsEqual(range.getType(), "Highest") ||
                    lower == null ||
                    !RelationshipRangeUtility.isVersionInRange(range, lower.getVersion())) {
                        continue;
                }

                // Remove any existing relationship of the same type to the lower version
                List rel3 = otherAsset.getManifestBuilder().getRelatedAssets();
                Iterator iterator3 = rel3.iterator();
                while (iterator3.hasNext()) {
                    RelatedAsset ra3 = (RelatedAsset)iterator3.next();
                    if (Utilities.objectsEqual(ra3.getAssetId(), lower.getId())
                            && Utilities.objectsEqual(ra3.getAssetVersion(), lower.getVersion())
                            && Utilities.objectsEqual(ra3.getRelationshipType(), rel.getRelationshipType())) {
                        iterator3.remove();
                    }
                }

                // Now update the version and prepare for update
                String previousVersion = asset.getVersion();
                rel.setAssetVersion(lower.getVersion());
                rel.setName(lower.getName());
                
                addMessage(otherAsset, "event.rangerelationshipaddition.comment",
                        new Object[] { rel.getRelationshipType(),
                        rel.getAssetId(),
                        rel.getAssetVersion(),
                        rel.getAssetId(),
                        previousVersion });
                ManifestBuilder mb = null;
                IAsset assetAfterUpdate = null;
                try {
                    mb = otherAsset.getManifestBuilder();
                    
                    // An update failure is logged and the loop moves on to the next relationship.
                    // When primUpdateAsset throws, processRelationships is not run for that asset.
                    assetAfterUpdate = primUpdateAsset(otherAsset.asset, repos, mb, false, null, user, null, 
                            getChangeMap(otherAsset.asset.getManifestAccessor(), mb, false),
                              otherAsset.changes,
                              otherAsset.createMetric,
                              false);
                    
                    // Update the relationships of the other asset
                    processRelationships(tempAssetToUpdate, oldOtherRelatedAssets, assetAfterUpdate, Collections.EMPTY_SET, repos, user);
                } catch (IRepositoryAccess.AssetAlreadyExistsException e) {
                    logger.warn("Already exists", e);
                } catch (IRepositoryAccess.DeadlockException e) {
                    logger.warn("Collision Exception", e);
                } catch (IRepositoryAccess.CollisionDetectedException e) {
                    logger.warn("Collision Exception", e);
                } catch (IRepositoryAccess.AssetNotFoundException e) {
                    logger.warn("Already exists", e);
                } catch (IRepositoryAccess.AssetLockedException e) {
                    logger.warn("Asset locked.", e);                
                } finally {
                    mb = null;
                }                        
            }
        }
    }

} // Class
