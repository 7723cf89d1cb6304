/*
 * Builds and incrementally refreshes the search index of repository assets, turning each asset
 * into one index document keyed by its database id. The static buildRepositoryIndex creates a
 * fresh builder and hands it to the base class. In updateDocs, an incremental run first removes
 * documents for assets recorded as deleted in the time window. Every run then walks the assets
 * changed in that window and builds each document in createLuceneDoc from the manifest, repository
 * data, per-asset metrics, role ids, relationships, forums and reviewers. The role cache,
 * relationship lookup table and document counter live as long as the builder, while
 * calculateMetrics resets the three metric maps for every document.
 */
package com.ibm.ram.repository.fsearch.assets;

import com.ibm.fsearch.index.AbstractIndexBuilder;
import com.ibm.fsearch.index.DocIndexer;
import com.ibm.fsearch.index.IndexBuilderException;
import com.ibm.fsearch.index.IndexDoc;
import com.ibm.fsearch.index.IndexStatus;
import com.ibm.ram.common.data.AssetIdentification;
import com.ibm.ram.common.data.exception.RAMRuntimeException;
import com.ibm.ram.common.emf.AssetRelationshipKind;
import com.ibm.ram.common.emf.ManagementStyle;
import com.ibm.ram.common.util.ClosableIterator;
import com.ibm.ram.common.util.ManifestAccessor;
import com.ibm.ram.common.util.ManifestAccessor.CustomAttribute;
import com.ibm.ram.defaultprofile.Activity;
import com.ibm.ram.defaultprofile.ActivityParameter;
import com.ibm.ram.defaultprofile.Artifact;
import com.ibm.ram.defaultprofile.ArtifactActivity;
import com.ibm.ram.defaultprofile.ArtifactType;
import com.ibm.ram.defaultprofile.Asset;
import com.ibm.ram.defaultprofile.AssetActivity;
import com.ibm.ram.defaultprofile.ClassificationSchema;
import com.ibm.ram.defaultprofile.DescriptorGroup;
import com.ibm.ram.defaultprofile.NodeDescriptor;
import com.ibm.ram.defaultprofile.RelatedAsset;
import com.ibm.ram.defaultprofile.VariabilityPointBinding;
import com.ibm.ram.internal.common.util.FacetConverter;
import com.ibm.ram.internal.common.util.SearchUtil;
import com.ibm.ram.problems.Forum;
import com.ibm.ram.problems.ProblemServiceFactory;
import com.ibm.ram.repository.assets.RAMAsset;
import com.ibm.ram.repository.core.AssetRelationshipManager;
import com.ibm.ram.repository.core.IRepositoryAccess;
import com.ibm.ram.repository.core.IRepositoryAccess.AssetNotFoundException;
import com.ibm.ram.repository.core.IRepositoryAccess.AssetQueryResult;
import com.ibm.ram.repository.core.IRepositoryAccess.AssetRating;
import com.ibm.ram.repository.core.IRepositoryAccess.DeadlockException;
import com.ibm.ram.repository.core.IRepositoryAccess.MetricsQueryResult;
import com.ibm.ram.repository.core.IRepositoryAccess.RepositoryException;
import com.ibm.ram.repository.core.IRepositoryAccess.ResourceGroupNotFoundException;
import com.ibm.ram.repository.fsearch.IndexUtilities;
import com.ibm.ram.repository.fsearch.util.ShadowAssetUtility;
import com.ibm.ram.repository.review.Utilities;
import com.ibm.ram.repository.sdo.AbstractRoleTest;
import com.ibm.ram.repository.sdo.AssetRelationType;
import com.ibm.ram.repository.sdo.Asset_sdo;
import com.ibm.ram.repository.sdo.Entitlement;
import com.ibm.ram.repository.sdo.RAMDataRoot;
import com.ibm.ram.repository.sdo.ReposRoleEntitlement;
import com.ibm.ram.repository.sdo.RepositoryRole;
import com.ibm.ram.repository.sdo.RoleTestUtility;
import com.ibm.ram.repository.sdo.Tag;
import com.ibm.ram.repository.sdo.User;
import com.ibm.ram.repository.sdo.UserGroupRelationship;
import com.ibm.ram.repository.sdo.UserRelationship;
import com.ibm.ram.repository.search.query.CustomAttributeQueryUtilities;
import com.ibm.ram.repository.storage.StorageAccess;

import java.io.IOException;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;
import org.eclipse.emf.ecore.InternalEObject;

/**
 * The AssetIndexBuilder will build/rebuild/update the Asset index.
 */
public class AssetIndexBuilder extends AbstractIndexBuilder {

    /** The Constant NOTIFICATION_INTERVAL. */
    private static final int NOTIFICATION_INTERVAL = 100;

	/** The logger. */
	private static Logger logger = Logger.getLogger(AssetIndexBuilder.class);

	/** The cache key. */
	public static final String CACHE_KEY = "com.ibm.asset.index";

	/** array of metric types related to asset removal/deletion. */
	public static final int[] ASSET_DELETE_METRICS = new int[] { 690 };

	/** The doc counter. */
	private int docCounter;

	/** The start time. */
	private long startTime;	
	
	/** The repository access. */
	private IRepositoryAccess repositoryAccess;

	/** The SimpleDateFormat instance to use to format dates. */
	private SimpleDateFormat simpleDateFormat;
	
	/** The last modified map. */
	private Map lastModifiedMap;
	
	/** The stateChangedHistoryMap */
	private Map stateChangeMap;
	
	/**
	 * Asset id to the submitter's name. calculateMetrics refills it for each document, alongside
	 * lastModifiedMap and stateChangeMap.
	 */
	private Map submitterMap;
	
	/** Lookup for displayName map. */
	private AssetRelationshipManager.AssetRelationTypesLookup relationshipTables;

	/** Used to cache explicitroles. */
	private Map repositoryRoles = new HashMap();
	
	/**
	 * Instantiates a new asset index builder.
	 * 
	 * @param access
	 *            the access
	 */
	public AssetIndexBuilder(IRepositoryAccess access) {
		// Every repository read in this builder (assets, tags, ratings, groups, metrics) goes
		// through this access object.
		this.repositoryAccess = access;
		// Eight-digit year, month, day strings, so a lexical comparison of the indexed date fields
		// matches chronological order.
		this.simpleDateFormat = new SimpleDateFormat("yyyyMMdd");
		
		// Turns on the base builder's compound-index option before any index is written.
		setUseCompoundIndex(true);
		 
		// This is a JVM-wide system property, so it is reset on every construction and affects
		// every Lucene index in the process, not just this one.
		System.setProperty("org.apache.lucene.lockDir", StorageAccess.getRAMTempFolder().getAbsolutePath());

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ibm.fsearch.index.AbstractIndexBuilder#getLogger()
	 */
	protected Logger getLogger() {
		return logger;
	}
	
	/**
	 * Update existing Lucene documents.
	 * 
	 * @param docIndexer The Document Indexer
	 * @param incVersion The increment version number
	 * @param createNew Boolean to specify if a new index should be created  
	 * 
	 * @return the status of the index update
	 * 
	 * @throws IOException Signals that an I/O exception has occurred.
	 */
	protected IndexStatus updateDocs( DocIndexer docIndexer,
			long incVersion, boolean createNew) throws IOException {
		// The counters start at zero, and createLuceneDoc increments them once per document it
		// adds or deletes.
		IndexStatus indexStatus = new IndexStatus(0, "status_asset_index");
		// Kept only so the periodic debug progress message in createLuceneDoc can report when this
		// run began.
		this.startTime = System.currentTimeMillis();
		initializeExplicitRoles();
		Timestamp sinceTime = null;
		
		// An incremental run starts one millisecond after the stored increment version, so the
		// record at that exact time is not processed twice. For example, a stored version of 5000
		// queries from 5001 up to incVersion. A full rebuild starts at time zero.
		if (!createNew ) {
			sinceTime = new Timestamp(getDocList().getIncrementVersion() + 1);				
		} else {
			sinceTime = new Timestamp(0);
		}
		
        // Deletions are only needed when updating an existing index; a freshly created index has
        // no stale documents to remove.
        if (!createNew ){
            ClosableIterator<MetricsQueryResult> deletedIter = null;
       		try {
       			MetricsQueryResult metric = null;
		        // Reads only the metric types in ASSET_DELETE_METRICS between the window's start
		        // and incVersion; each record's number data is the deleted asset's id.
		        deletedIter = repositoryAccess.getMetricsQueryIterator(
		                     sinceTime, new Timestamp(incVersion), false, AssetIndexBuilder.ASSET_DELETE_METRICS);
		        while (deletedIter.hasNext()) {
		            try {
		                 metric = deletedIter.next();
		                 if (logger.isDebugEnabled()){
		                     	logger
								.debug("deleting the document: " + metric.getNumberData() + " from the existing index");	
		                 }
		                 // With a null asset and isDeletion true, createLuceneDoc builds a
		                 // document holding only the primary key and asks the indexer to delete
		                 // it.
		                 try {
		                     createLuceneDoc(null,
		                             Long.toString(metric.getNumberData()),
		                             indexStatus,
		                             false,
		                             true );
		                 } catch (Exception e) {
	                     logger.error("Error deleting asset, id: " + metric.getNumberData(), e);
		                 }
		            } catch (Throwable t) {
		                // metric stays null until the first record has been read, so this branch
		                // tells apart a failure on the very first read.
		                if (metric != null) {
		                    logger.error("Error deleting asset " + metric.getNumberData() +".  from the index.  It has not been deleted from the index", t);
		                } else {
		                    logger.error("Error deleting an asset.  The MetricsQueryResult was null", t);
		                }
		            }
		        }
	       	} finally {
	            // The iterator is closed even when the loop throws, so the query's resources are
	            // released before indexing starts.
	            if (deletedIter != null) {
	            	deletedIter.close();
	            }
	       	}
       }
		
       	// A single iterator covers both full and incremental runs; the window's start differs, as
       	// set above.
       	ClosableIterator<AssetQueryResult> indexIter = null;
       	try {
	        indexIter = repositoryAccess.getIndexingQueryIterator(sinceTime, new Timestamp(incVersion));
	        
	        // Loop state: continueIndexing ends the loop, lastAssetDirtyTime is the newest dirty
	        // time seen, and the retry flag plus startQueryTimeForLastError track a rerun that
	        // started at a failed asset's time.
	        boolean continueIndexing = true;
	        Timestamp lastAssetDirtyTime = sinceTime;
	        boolean retryingQueryAfterErrorCondition = false;
	        long startQueryTimeForLastError = 0; 
	        // The IndexingQueryIterator may fail part way through; when it does, the query
	        // is rerun from the last dirty time seen so that indexing can continue.
	        AssetQueryResult indexQueryResult = null;
	        while (continueIndexing){
	            try {
	                try {
	                    // A throwing hasNext is treated as the iterator having been closed under
	                    // the loop, not as the end of the data.
	                    if (!indexIter.hasNext()) {
	          		        continueIndexing = false;
	          		        continue;
	                    }
	                } catch (Throwable t1) {
	                    // First failure after at least one asset was read: rerun the query from
	                    // that asset's dirty time. The window is inclusive, so assets at that time
	                    // may be indexed again rather than lost.
	                    if (indexQueryResult != null && !retryingQueryAfterErrorCondition){
	                        logger.error("The IndexingQueryIterator was unexpectedly closed while attempting to index with last processed asset id " 
	                            + indexQueryResult.assetId, t1);
                            // Remembered so the retry can be declared finished once a result
                            // strictly newer than this time arrives.
                            startQueryTimeForLastError = indexQueryResult.lastDirty.getTime();
	                        indexIter.close();
	                        indexIter = repositoryAccess.getIndexingQueryIterator(indexQueryResult.lastDirty, new Timestamp(incVersion));
	                        // Cleared so that a second failure before any new asset is read falls
	                        // into the skip-ahead branch instead of rerunning from the same time
	                        // forever.
	                        indexQueryResult = null;
	                        retryingQueryAfterErrorCondition = true;
	            		} else {
	                        // Skip-ahead path. For example, a last dirty time of 1000 with
	                        // incVersion 1005 requeries from 1001. Once the next millisecond would
	                        // reach incVersion, indexing stops.
	                        logger.error("The IndexingQueryIterator was unexpectedly closed, but either no assets have been retireved or the iterator has been closed twice in a row. Will rerun query adding 1 to the start time.  Some assets may be skipped!", t1);	                        
	                        //Add 1 ms to start time for query to prevent the same exception.
	                        if ((lastAssetDirtyTime.getTime() + 1) < incVersion) {
		                        lastAssetDirtyTime = new Timestamp(lastAssetDirtyTime.getTime() + 1);
		                        indexIter.close();
		                        indexIter = repositoryAccess.getIndexingQueryIterator(lastAssetDirtyTime, new Timestamp(incVersion));
	                            // The skip-ahead is a fresh start, so no retry is pending any
	                            // more.
	                            retryingQueryAfterErrorCondition = false;
	                        } else {
	                            continueIndexing = false;
	                        }
	            		}		            
	                    // Loops back to test hasNext on whichever iterator is now current.
	                    continue;
	                }
	                
	                try {
	                    indexQueryResult = indexIter.next();
	                } catch (Throwable t2) {
	                    // A failing next() gets the same one-millisecond skip-ahead as a failing
	                    // hasNext with no retry possible.
	                    logger.error("Error retriving asset, the IndexingQueryIterator may have been unexpectedly closed.", t2);
	                    logger.error("Will rerun query adding 1 to the start time.  Some assets may be skipped!");
	                    // Cleared so the outer catch and the retry logic do not act on a stale
	                    // result.
	                    indexQueryResult = null;
	                    //Add 1 ms to start time for query to prevent the same exception.
	                    if ((lastAssetDirtyTime.getTime() + 1) < incVersion) {
	                        lastAssetDirtyTime = new Timestamp(lastAssetDirtyTime.getTime() + 1);
	                        indexIter.close();
	                        indexIter = repositoryAccess.getIndexingQueryIterator(lastAssetDirtyTime, new Timestamp(incVersion));
	                    } else {
	                        continueIndexing = false;
	                    }
	                    continue;
	                }
	                
	                // Progress marker; any later rerun or skip-ahead counts from this time.
	                lastAssetDirtyTime = indexQueryResult.lastDirty;
	                
	                // The retry ends once the rerun yields an asset dirtied strictly after the
	                // failure time. With a failure at 2000, results at 2000 keep the flag set and
	                // a result at 2001 clears it.
	                if (retryingQueryAfterErrorCondition
	                		&& (lastAssetDirtyTime.getTime() > startQueryTimeForLastError)) {
	                    logger.info("Successfully indexed all assets at time " + startQueryTimeForLastError + " after initially experiencing an error at this time.");
	                    retryingQueryAfterErrorCondition = false;
	                }
	                
	                RAMAsset asset = null;
	                if (logger.isDebugEnabled()) {
		                logger.debug("Indexing asset with id: " + indexQueryResult.assetId);
	                }
	                try {
	                	//Need to retrieve the full asset object from this index query result information.
	                    asset = new RAMAsset(getAssetById(Integer.toString(indexQueryResult.assetId)));
	                    // Next set triggers the parsing of the manifest, which can generate exceptions
	                    asset.getManifestAccessor();
	                } catch (AssetNotFoundException anfe) {
	                    // The asset stays null, so the warning below is logged and no document is
	                    // written for it.
	                    logger.error("Asset not found in database after initially returned in list", anfe);
	                } catch (Exception e) {
	                    // something bad happened at asset level; log error and continue to process next asset
	                    logger.error("Exception thrown while building asset index for asset:" + indexQueryResult.assetId, e);
	                    asset = null;
	                }
	                
	                // A null asset means it could not be loaded or its manifest could not be
	                // parsed; it is skipped, not deleted.
	                if(asset!=null){
	                    try {
		                    createLuceneDoc(asset,
	                                Integer.toString(indexQueryResult.assetId),
	                                indexStatus,
                                    createNew, false);
		                } catch (Exception e) {
		                    logger.error("Error in processing asset : " + indexQueryResult.assetId, e);
		                }
		            } else {
		                logger.warn("Asset : " + indexQueryResult.assetId + " does not exist.");
		            }
	            } catch (Throwable t) {
	                if (indexQueryResult != null) {
	                    logger.error("Error indexing document " + indexQueryResult.assetId +".  This document has been skipped", t);
	                } else {
	                    logger.error("Error indexing an asset.  The IndexingQueryResults was null", t);
	                }
	            }
	        }
	
			// The status is returned from inside the try, so the finally block still closes
			// whichever iterator is current.
			return indexStatus;
       	} finally {
            // indexIter may have been replaced by a rerun; only the current one is still open
            // here.
            if (indexIter != null) {
            	indexIter.close();
            }
       	}
	}

	/*
	 * Grab all the update metrics for the doc ids specified
	 */
	private void calculateMetrics(String[] docIds) {
		//Reset all update maps for this AssetIndexBuilder.
		lastModifiedMap = new HashMap();
		// Rebuilt on every call, so after createLuceneDoc calls this for one id the maps hold only
		// that asset's data.
		stateChangeMap = new HashMap();
		submitterMap = new HashMap();
		// Of these three metric types, the first and second fill the last-modifier entry, the
		// second also fills the submitter and the Submitted time, and the third carries named
		// state changes.
		int[] metricTypes = new int[] {680, 675, 220};
		ClosableIterator<MetricsQueryResult> iter = null;
		try {			
			// With explicit ids, a non-numeric id is logged and its slot keeps the array default
			// of 0.
			if (docIds != null) {
				int[] assetIds = new int[docIds.length];
				for (int i = 0; i < docIds.length; i++) {
					try {
						assetIds[i] = Integer.parseInt(docIds[i]);
					} catch (NumberFormatException e) {
						logger.error("NumberFormatException while updating asset index", e);
					}
				}
				
				// Queries only the listed asset ids, restricted to the three metric types.
				iter = repositoryAccess.getMetricsQueryIterator(null, null, assetIds, false, metricTypes);			
			}
			else {
				// With null ids the same query runs over all assets.
				iter = repositoryAccess.getMetricsQueryIterator(null, null, false, metricTypes);
			}
			
			while(iter.hasNext())  {
				MetricsQueryResult result = iter.next();
				if (result.getMetricType() == 680) {
					
					// Only the first record seen per asset sets the last modifier; later ones are
					// ignored.
					if (!lastModifiedMap.containsKey(Integer.toString(result.getAssetID())))
						lastModifiedMap.put(Integer.toString(result.getAssetID()), getLastModifiedMapValue(result.getUser()));
				} else if (result.getMetricType() == 675) {				
					if (!lastModifiedMap.containsKey(Integer.toString(result.getAssetID()))) {
						lastModifiedMap.put(Integer.toString(result.getAssetID()), getLastModifiedMapValue(result.getUser()));
					}
					
					// Likewise, only the first submission-type record per asset sets the
					// submitter.
					if (!submitterMap.containsKey(Integer.toString(result.getAssetID()))) {
						submitterMap.put(Integer.toString(result.getAssetID()), getSubmitterMapValue(result.getUser()));
					}
					
					String assetKey = Integer.toString(result.getAssetID());
					// Each asset's state-name-to-time map is created lazily on its first relevant
					// record.
					Map states = (Map)stateChangeMap.get(assetKey);
					if(states==null){
						states = new HashMap(11);
						stateChangeMap.put(assetKey, states);
					}
					Timestamp ts = result.getTimestamp();
					// Unlike the other entries, Submitted is overwritten by every record of this
					// type, so the last one read wins.
					states.put("Submitted", ts);
				}else if(result.getMetricType() == 220) {
					String assetKey = Integer.toString(result.getAssetID());
					Map states = (Map)stateChangeMap.get(assetKey);
					if(states==null){
						states = new HashMap(11);
						stateChangeMap.put(assetKey, states);
					}
										
					// The record's string data names the state change.
					String sd = result.getStringData();
					//The new state name follows the first '-'
					int i = sd.indexOf('-');
					// A string without a dash records nothing. A value such as "Draft-Approved"
					// would yield the state "Approved".
					if(i!=-1){
						String state = sd.substring(i+1);
						Timestamp ts = result.getTimestamp();
						// the asset's metrics come newest first: the latest entry into the state is kept
						if (!states.containsKey(state))
							states.put(state, ts);
					}
				}					
			}
		} catch (Exception e) {
			// Any failure leaves the maps holding whatever was gathered before it; the document is
			// still built without the missing fields.
			logger.error("Error while calculating metrics for AssetIndexBuilder", e);
		} finally {
			// Closed only if the query actually returned an iterator.
			if (iter != null) {
				iter.close();	
			}
		}
		
	}
	
	/**
	 * Produces "name email userid " with a trailing space, a form meant for word search.
	 * StringBuffer writes a null part as the text "null".
	 */
	private String getLastModifiedMapValue(User lastModifier) {
		StringBuffer lastModifiedBy = new StringBuffer();
		lastModifiedBy.append(lastModifier.getName()).append(" ");
		lastModifiedBy.append(lastModifier.getEmail()).append(" ");
		lastModifiedBy.append(lastModifier.getUserid()).append(" ");
		return lastModifiedBy.toString();
	}
	
	/**
	 * Only the plain name is kept for the submitter field.
	 */
	private String getSubmitterMapValue(User submitter){
		return submitter.getName();		
	}
	
	/**
	 * Retrieves the asset by id.
	 * 
	 * @param docId
	 *            the doc id
	 * 
	 * @return the asset by id
	 * 
	 * @throws RepositoryException
	 */
	private Asset_sdo getAssetById(String docId)
			throws RepositoryException, AssetNotFoundException {
		// A non-numeric docId throws NumberFormatException, which updateDocs catches and logs as a
		// failure for that asset.
		RAMDataRoot assetRoot = repositoryAccess.getAssetForId(Integer.parseInt(docId));
		// Only the first asset of the returned root is used.
		return assetRoot.getAssets().get(0);
	}
	
	
	/**
	 * This method will get the explicit roles asociated with group id and cache it for future reference.
	 * 
	 * @param groupId
	 *            the group id for which the roles are required
	 * 
	 * @return the list of explicit repository roles for this groupId
	 */
	private List getRolesForGroup(int groupId) {
		// Roles are cached by group id for the life of this builder, so each group is read from
		// the repository at most once per build.
		List roles = (List)repositoryRoles.get(new Integer(groupId));
		if(roles ==null) {
			try{
				RAMDataRoot root = repositoryAccess.getResourceGroup(groupId, false);
				roles = root.getRepositoryRoles();
			}catch(ResourceGroupNotFoundException e) {
				// A missing group is cached as an empty list, so it is not looked up again and
				// grants no group roles.
				roles = Collections.EMPTY_LIST;
			}
			repositoryRoles.put(new Integer(groupId), roles);
		}
		
		return roles;
	}
	
	/**
	 * Adds a new Lucene Doc to the index, or deletes the index document if
	 * isDeletion is true and createNew is false.
	 * 
	 * @param asset The RAMAsset which is to be added to the document list
	 * @param docId The id of this document
	 * @param indexStatus Used to save the current index state
	 * @param createNew Boolean to specify if a new index should be created
	 * @param isDeletion Boolean used to specify if the asset should be deleted
	 * 
	 */
	@SuppressWarnings("deprecation")
	private void createLuceneDoc(RAMAsset asset, String docId,
			IndexStatus indexStatus, boolean createNew, boolean isDeletion) {

		// The same document object serves both additions and deletions; for a deletion only the
		// key below is filled.
		IndexDoc indexDoc = new IndexDoc();
		//Set the primary key - here the asset id
		indexDoc.addField(getIndexConfig().getPrimaryKey(), docId);
		// Everything inside this block needs a non-null asset; a deletion skips it and goes
		// straight to the indexer call.
		if (!isDeletion) {
			// Tags and rating are read from the repository, not from the manifest.
			RAMDataRoot root = repositoryAccess.getTagsForAsset(asset.getAssetSDO());
			List tagList = root.getTags();
			AssetRating rating = repositoryAccess.getAssetRating(asset.getAssetSDO().getId());
			ManifestAccessor manifestAccessor = asset.getManifestAccessor();
			Asset manifest = manifestAccessor.getManifest();
			// Each top-level descriptor group is walked recursively; facet fields are added
			// straight to the document while all names are gathered into one free-text
			// classifications field.
			if(manifest.getClassification() != null) {
				StringBuffer classifMetadata = new StringBuffer();
				for( Iterator iter = manifest.getClassification().getDescriptorGroup().iterator() ; iter.hasNext(); )  {
					DescriptorGroup descriptorGroup = (DescriptorGroup)iter.next();
					indexDescriptorGroup(descriptorGroup, indexDoc, classifMetadata);
				}
				indexDoc.addField("classifications", classifMetadata.toString());
			}
			if(manifestAccessor.getSolution() != null) {
				StringBuffer solutionMetadata = new StringBuffer();
				// The solution field is only added when an artifact list exists; nested artifacts
				// are flattened depth first by indexArtifact.
				if(manifestAccessor.getSolution().getArtifact() != null) {
					for(Iterator iter = manifestAccessor.getSolution().getArtifact().iterator(); iter.hasNext(); ) {
						Artifact artifact = (Artifact)iter.next();
						indexArtifact(solutionMetadata, artifact);
					}
					indexDoc.addField("_solutionMetadata_", solutionMetadata.toString());
				}
				
			}
			// Activities from asset activities and from artifact activities are flattened into one
			// shared usage text field.
			if(manifest.getUsage() != null) {
				StringBuffer usageMetadata = new StringBuffer();
				if(manifest.getUsage().getAssetActivity() != null) {
					for(Iterator iter = manifest.getUsage().getAssetActivity().iterator(); iter.hasNext(); ) {
						AssetActivity activityList = (AssetActivity) iter.next();
					if(activityList.getActivity() != null) {
						for(Iterator iterator = activityList.getActivity().iterator();iterator.hasNext(); ) {
							Activity activity = (Activity)iterator.next();
							indexActivity(usageMetadata, activity);
						}
					}
				}
				}
				if(manifest.getUsage().getArtifactActivity() != null) {
					for(Iterator iter = manifest.getUsage().getArtifactActivity().iterator(); iter.hasNext(); ) {
						ArtifactActivity activityList = (ArtifactActivity) iter.next();
						if(activityList.getActivity() != null) {
							for(Iterator iterator = activityList.getActivity().iterator();iterator.hasNext(); ) {
								Activity activity = (Activity)iterator.next();
								indexActivity(usageMetadata, activity);
							}
						}
					}
				}
				indexDoc.addField("_usageMetadata_", usageMetadata.toString());
			}
			// The f-prefixed fields are facet values passed through FacetConverter, while the
			// underscore fields further down hold the raw values for display.
			if(manifestAccessor.getState() != null)
				indexDoc.addField("fState",
						FacetConverter.convertFacetValue(manifestAccessor.getState()));
			if(asset.getAssetSDO().getAssetType() != null)
				indexDoc.addField("fType", FacetConverter.convertFacetValue(asset.getAssetSDO().getAssetType().getName()));
			if(asset.getAssetSDO().getResourceGroup() != null)
				indexDoc.addField("fGroup", FacetConverter.convertFacetValue(asset.getAssetSDO().getResourceGroup().getName()));
			// Tags are joined with single spaces and the last space is removed, so tags "a" and
			// "b" give "a b".
			if(tagList.size() > 0) {
				StringBuffer tags = new StringBuffer();
				for(Iterator iter = tagList.iterator(); iter.hasNext();) {
					Tag tag = (Tag)iter.next();
					tags.append(tag.getTag()).append(" ");
				}
				tags.deleteCharAt(tags.length() - 1);
				indexDoc.addField("fTag", tags.toString());
			}
			// Ratings below 0.75 get no facet. Otherwise floor(rating + 0.25) sets how many
			// buckets are listed: 2.8 gives floor(3.05) = 3, so "1 2 3", while 2.7 gives 2, so "1
			// 2". A search for bucket n therefore matches every rating of at least n - 0.25.
			if( rating != null && rating.getRating() >= 0.75 ) {
				int ratingInt = (int)Math.floor(rating.getRating() + 0.25d);
				StringBuffer ratingFacet = new StringBuffer();
				for(int i = 1 ; i <= ratingInt ; i++) {
					ratingFacet.append(i).append(" ");
				}
				ratingFacet.deleteCharAt(ratingFacet.length() - 1);
				indexDoc.addField("fRate", ratingFacet.toString());
			}
			
			if (manifestAccessor.getName() != null)
				indexDoc.addField("_name_", manifestAccessor.getName());
			if (manifestAccessor.getId() != null)
				indexDoc.addField("_guid_", manifestAccessor.getId());
			if (manifestAccessor.getVersion() != null)
				indexDoc.addField("_version_", manifestAccessor.getVersion());
			// The combined key is only added when both id and version exist. It also takes the
			// submission flag, so a submission copy and its main asset get different keys.
			if (manifestAccessor.getId() != null && manifestAccessor.getVersion() != null) {
				indexDoc.addField("uniqueAssetId", SearchUtil.getUniqueAssetQueryValue(manifest.getId(), manifest.getVersion(), asset.isSubmissionAsset()));
			}
			indexDoc.addField("_submission_", String.valueOf(asset.isSubmissionAsset()));
			// For a submission copy, _otherVersion_ records the version of the main asset it was
			// submitted against.
			if (asset.isSubmissionAsset()) {
				AssetIdentification mai = asset.getMainAssetIdentification();
				indexDoc.addField("_otherVersion_", mai.getVersion());
			}
			
			indexDoc.addField("_userSearchableAsset_", Boolean.toString(IndexUtilities.isUserSearchable(asset)));
			// Stored as the management style's numeric value, not its name.
			indexDoc.addField("_shadowfromserver_", Integer.toString(asset.getManagementStyle().getValue()));
			String serverName = ShadowAssetUtility.getServerName(asset);
			if (serverName != null) {
				indexDoc.addField("_remoteservername_", serverName);
			}

			
			if (manifestAccessor.getShortDescription() != null)
				indexDoc.addField("_shortDescription_", manifestAccessor
						.getShortDescription());
			if (manifestAccessor.getDescription() != null)
				indexDoc.addField("_description_", manifestAccessor
						.getDescription());
			// Only relationships of the OWNER kind are used. _owners_ is plain space-separated
			// words for search. _storedOwners_ holds name, email and user id joined by the
			// repeated escape sequence, with the five-character escape run closing each owner's
			// record.
			if (asset.getAssetSDO().getUserRelationships() != null) {
				StringBuffer owners = new StringBuffer();
				StringBuffer storedOwners = new StringBuffer();
				for (Iterator iter = asset.getAssetSDO().getUserRelationships()
						.iterator(); iter.hasNext();) {
					UserRelationship ur = (UserRelationship) iter.next();
					if (ur.getRelationship() == AssetRelationshipKind.OWNER_LITERAL) {
						owners.append(ur.getUser().getName()).append(" ");
						storedOwners.append(ur.getUser().getName()).append("\u0926\u0926");
						
						
						// When the email is missing, the searchable field skips it, but the stored
						// field writes "null" so every owner record keeps three parts in a fixed
						// order.
						if(ur.getUser().getEmail() != null)
						{
							owners.append(ur.getUser().getEmail()).append(" ");
							storedOwners.append(ur.getUser().getEmail()).append("\u0926\u0926");
						}else
						{
							storedOwners.append("null").append("\u0926\u0926");
						}
						
						
						owners.append(ur.getUser().getUserid()).append(" ");
						storedOwners.append(ur.getUser().getUserid()).append("\u0926\u0926");
						storedOwners.append("\u0132\u0132\u0132\u0132\u0132");
					}
				}
				indexDoc.addField("_owners_", owners.toString());
				indexDoc.addField("_storedOwners_", storedOwners.toString());
			}
			// The day-precision field uses the yyyyMMdd format; _lastModified_ further down stores
			// the same time in milliseconds.
			if (asset.getAssetSDO().getLastModified() != null) {
				indexDoc.addField("_lastModifiedDate_", this.simpleDateFormat
						.format(asset.getAssetSDO().getLastModified()));
			}		
			
			// Unlike the rating facet, the raw rating is stored for any value, including ones
			// below 0.75.
			if(rating != null) {
				indexDoc.addField("_rating_", Double.toString(rating.getRating()));
			}
			if(asset.getAssetSDO().getState() != null) {
				indexDoc.addField("_state_", asset.getAssetSDO().getState().getName());
				// The lifecycle ids of the state, by which the search results name it
				if (asset.getAssetSDO().getState().getJazzWorkflowId() != null) {
					indexDoc.addField("_stateWorkflowId_", asset.getAssetSDO().getState().getJazzWorkflowId());
				}
				if (asset.getAssetSDO().getState().getJazzStateId() != null) {
					indexDoc.addField("_stateJazzId_", asset.getAssetSDO().getState().getJazzStateId());
				}
			}
			//Calculate all update metrics for this doc.
			calculateMetrics(new String[] {docId});
			
			Timestamp ts;
			
			if(lastModifiedMap.get(docId)!=null)
				indexDoc.addField("_lastModifiedBy_", (String)lastModifiedMap.get(docId));
			
			if(submitterMap.get(docId)!=null)
				indexDoc.addField("_submitter_", (String)submitterMap.get(docId));
			// Each state name listed below gives a day-precision field and a milliseconds field. A
			// state name not in this list is kept in the map but never indexed.
			Map states = (Map)stateChangeMap.get(docId);
			if(states!=null){
				ts = (Timestamp)states.get("Submitted");
				if(ts!=null){
					indexDoc.addField("_submitDate_", this.simpleDateFormat.format(ts));
					indexDoc.addField("_submitDateTime_", Long.toString(ts.getTime()));
				}
				ts = (Timestamp)states.get("Approved");
				if(ts!=null){
					indexDoc.addField("_stateApproveDate_", this.simpleDateFormat.format(ts));
					indexDoc.addField("_stateApproveDateTime_", Long.toString(ts.getTime()));
				}
				ts = (Timestamp)states.get("Archived");
				if(ts!=null){
					indexDoc.addField("_stateArchiveDate_", this.simpleDateFormat.format(ts));
					indexDoc.addField("_stateArchiveDateTime_", Long.toString(ts.getTime()));
				}
				ts = (Timestamp)states.get("As is");
				if(ts!=null){
					indexDoc.addField("_stateAsIsDate_", this.simpleDateFormat.format(ts));
					indexDoc.addField("_stateAsIsDateTime_", Long.toString(ts.getTime()));
				}
				ts = (Timestamp)states.get("Draft");
				if(ts!=null){
					indexDoc.addField("_stateDraftDate_", this.simpleDateFormat.format(ts));
					indexDoc.addField("_stateDraftDateTime_", Long.toString(ts.getTime()));
				}
				ts = (Timestamp)states.get("Evaluate review");
				if(ts!=null){
					indexDoc.addField("_stateEvalReviewDate_", this.simpleDateFormat.format(ts));
					indexDoc.addField("_stateEvalReviewDateTime_", Long.toString(ts.getTime()));
				}
				ts = (Timestamp)states.get("Plan review");
				if(ts!=null){
					indexDoc.addField("_statePlanReviewDate_", this.simpleDateFormat.format(ts));
					indexDoc.addField("_statePlanReviewDateTime_", Long.toString(ts.getTime()));
				}
				ts = (Timestamp)states.get("Retired");
				if(ts!=null){
					indexDoc.addField("_stateRetireDate_", this.simpleDateFormat.format(ts));
					indexDoc.addField("_stateRetireDateTime_", Long.toString(ts.getTime()));
				}
				ts = (Timestamp)states.get("Review");
				if(ts!=null){
					indexDoc.addField("_stateReviewDate_", this.simpleDateFormat.format(ts));
					indexDoc.addField("_stateReviewDateTime_", Long.toString(ts.getTime()));
				}
			}
			// For an asset with a pending submission, _otherVersion_ holds the version of that
			// submitted copy.
			indexDoc.addField("_submissionPending_", String.valueOf(asset.isSubmissionPending()));
			if (asset.isSubmissionPending()) {
				AssetIdentification sai = asset.getSubmissionAssetIndentification();
				//Set to the submitted asset identification
				indexDoc.addField("_otherVersion_", sai.getVersion());
			}
			if (asset.getAssetSDO().getAssetType() != null) {
				indexDoc.addField("_type_", asset.getAssetSDO().getAssetType().getName());
				indexDoc.addField("_typeId_", Integer.toString(asset.getAssetSDO().getAssetType().getId()));
			}
			if(asset.getAssetSDO().getLastModified() != null) {
				indexDoc.addField( "_lastModified_" , Long.toString(asset.getAssetSDO().getLastModified().getTime()));
			}
			if(asset.getAssetSDO().getResourceGroup() != null) {
				indexDoc.addField("_group_", asset.getAssetSDO().getResourceGroup().getName());
			}		
			// The numeric state id is always written, even when the state object above is null.
			indexDoc.addField("_stateId_", Integer.toString(asset.getAssetSDO().getStateId()));
			
			//Perform the index process for roles associated to this asset.
			String[][] applicableRolesIds = getApplicableRoles(asset.getAssetSDO(), manifest);
			StringBuffer searchRoleList = new StringBuffer();
			for(int i=0; i<applicableRolesIds[0].length; i++){
				searchRoleList.append(applicableRolesIds[0][i]).append(" ");
			}
			indexDoc.addField("_roles_",searchRoleList.toString());

			StringBuffer detailsRoleList = new StringBuffer();
			for(int i=0; i<applicableRolesIds[1].length; i++){
				detailsRoleList.append(applicableRolesIds[1][i]).append(" ");
			}
			indexDoc.addField("_detailRoles_",detailsRoleList.toString());

			StringBuffer downloadRoleList = new StringBuffer();
			for(int i=0; i<applicableRolesIds[2].length; i++){
				downloadRoleList.append(applicableRolesIds[2][i]).append(" ");
			}
			indexDoc.addField("_downloadRoles_",downloadRoleList.toString());
            
            StringBuffer simpleSearchRoleList = new StringBuffer();
            for(int i=0; i<applicableRolesIds[3].length; i++){
                simpleSearchRoleList.append(applicableRolesIds[3][i]).append(" ");
            }
            indexDoc.addField("_searchRoles_",simpleSearchRoleList.toString());
			
			// Every document gets this same value, giving all asset documents one field value in
			// common.
			indexDoc.addField("_constantValue_","\u0132\u0132\u0132\u0132\u0132");
			
			//handle parent searching
			RAMAsset parentRAMAsset = getParentRAMAsset(asset);
			if(parentRAMAsset != null){
				String assetId = Integer.toString(parentRAMAsset.getDbId());
				indexDoc.addField("_parent_id_", assetId);
				indexDoc.addField("_parent_guid_", parentRAMAsset.getId());
				indexDoc.addField("_parent_version_", parentRAMAsset.getVersion());
			}
			
			// Three parallel free-text fields: the attribute names, their values, and name/value
			// pair tokens built by CustomAttributeQueryUtilities.
			StringBuffer names = new StringBuffer(); 
			StringBuffer values = new StringBuffer(); 
			StringBuffer pairs = new StringBuffer();
			
			Map customAttributesMap = manifestAccessor.initializeCustomAttributes(true, Collections.EMPTY_LIST);
			if (!customAttributesMap.isEmpty()) {
				for (Iterator iter = customAttributesMap.values().iterator(); iter.hasNext(); ) {
					CustomAttribute ca = (CustomAttribute) iter.next();
					// Only attributes that are both set and resolved are indexed.
					if (ca.isAttributeSet() && ca.isResolved()) {
							names.append(ca.getName()).append(" ");
							
							// For restricted attributes each value is the name of a node
							// descriptor; for the others, null and empty strings are skipped. A
							// value that yields a null pair token still goes into the values
							// field.
							if (ca.isRestrictedValues()) {
								NodeDescriptor[] attrValues = ca.getRestrictedAttributeValues();
								for (int i = 0; i < attrValues.length; i++) {
									values.append(attrValues[i].getName()).append(" ");
									String pair = CustomAttributeQueryUtilities.buildCustomAttributePairField(ca.getName(), attrValues[i].getName(), false);										
									if (pair != null)
									    pairs.append(pair).append(" ");
									
								}							
							} else {
								List<String> attrValues = ca.getUnrestrictedAttributeValues();
								for (String value : attrValues) {
									if (value != null && value.length() > 0) {
										values.append(value).append(" ");
										String pair = CustomAttributeQueryUtilities.buildCustomAttributePairField(ca.getName(), value, false);
										if (pair != null)
											pairs.append(pair).append(" ");
									}
								}				
						}
					}
				}
			}
			indexDoc.addField("_customAttributesNames_", names.toString());
			indexDoc.addField("_customAttributesValues_", values.toString());
			indexDoc.addField("_customAttributesPairs_", pairs.toString());
			
			// The community id has no null check, unlike fGroup above: the asset must have a
			// resource group, or this throws and updateDocs logs the asset as failed.
			indexDoc.addField("community", asset.getGroupStr());
			indexDoc.addField("_communityId_", String.valueOf(asset.getAssetSDO().getResourceGroup().getId()));
			indexDoc.addField("type", asset.getTypeStr());
			
			// Apply the relationship types to the document
			if (relationshipTables == null) {
				relationshipTables = AssetRelationshipManager.getInstance().getLookupTables();
			}
			
			// The sets drop duplicates, so an asset related twice to the same guid and version
			// adds only one entry.
			Set relationshipTypes = new HashSet();
			Set relationshipGuids = new HashSet();
			Set relationshipNames = new HashSet();
			StringBuffer relationships = new StringBuffer();
			for (Iterator iter = manifestAccessor.getRelatedAssets().iterator(); iter.hasNext(); ) {
				RelatedAsset ra = (RelatedAsset)iter.next();
				// An unknown relationship name falls back to the raw type as its display name and
				// a single space for both reverse values, so each record keeps seven parts.
				AssetRelationType assetRelationType = relationshipTables.getFromName(ra.getRelationshipType());
				AssetRelationType otherEnd = null;
				if(assetRelationType != null){
					otherEnd = assetRelationType.getOtherEnd();
				}
				
				String displayType = assetRelationType != null ? assetRelationType.getDisplayName() : ra.getRelationshipType();
				String type = ra.getRelationshipType();
				String reverseType = otherEnd != null ? otherEnd.getName() : " ";
				String displayReverseType = otherEnd != null ? otherEnd.getDisplayName() : " ";
				String guid = ra.getAssetId();
				String name = ra.getName();
				String version = ra.getAssetVersion();

				relationshipTypes.add(type);
				// Each guid entry is guid, the repeated escape sequence, then version, with a
				// trailing space.
				relationshipGuids.add(guid + "\u0926\u0926" + version + " ");
				relationshipNames.add(name + " ");
				//format: type, displayType, reverseType, displayReverseType, guid, version, name
			  relationships.append(type + "\u0926\u0926" + displayType + "\u0926\u0926" 
						+ reverseType + "\u0926\u0926" + displayReverseType + "\u0926\u0926"
						+ guid + "\u0926\u0926" + version + "\u0926\u0926" + name
						+ "\u0132\u0132\u0132\u0132\u0132");
			}
			
			// Types are written in the set's iteration order, each followed by the five-character
			// escape run.
			StringBuffer typesBuffer = new StringBuffer();
			for(Iterator iter1 = relationshipTypes.iterator(); iter1.hasNext();){
				typesBuffer.append((iter1.next())+"\u0132\u0132\u0132\u0132\u0132");
			}
			
			indexDoc.addField("_relationshipTypes_", typesBuffer.toString());
			// These two fields take the Set's own toString form, a bracketed, comma-separated
			// list.
			indexDoc.addField("_relationshipGuids_", relationshipGuids.toString());
			indexDoc.addField("relationshipNames_", relationshipNames.toString());
			indexDoc.addField("_relationships_", relationships.toString());

			//add the _forumId to asset index if exists 
			Forum forums[] = ProblemServiceFactory.soleInstance.createProblemService().fetchAllForums(asset);
			StringBuffer forumIdBuffer = new StringBuffer();
			if(forums!=null){
				for(int i=0;i<forums.length;i++){
					forumIdBuffer.append(forums[i].getID()).append(" ");
				}
			}
			indexDoc.addField("_forumId_", forumIdBuffer.toString());
			
			//add the required reviewers
			Map<String, Object> requiredReviewers = Utilities.getRequiredReviewers(asset);
			// The reviewers map is read by fixed key strings; a missing key or empty set adds no
			// field.
			Set<Integer> individualReviewers = (Set) requiredReviewers.get("KEY_REQUIRED_INDIVIDUAL_USERS");
			if (individualReviewers != null && individualReviewers.size() > 0) {
				StringBuffer reviewersBuffer = new StringBuffer();
				for (Integer integer : individualReviewers) {
					int uid = integer;
					reviewersBuffer.append(uid).append(" ");
				}
				// trim removes the trailing space left by the join loop.
				indexDoc.addField("reviewer", reviewersBuffer.toString().trim());
			}
			Set<Integer> reviewBoardMembers = (Set) requiredReviewers.get("KEY_REQUIRED_REVIEW_BOARD_USERS");
			if (reviewBoardMembers != null && reviewBoardMembers.size() > 0) {
				StringBuffer reviewBoardBuffer = new StringBuffer();
				for (Integer integer : reviewBoardMembers) {
					int uid = integer;
					reviewBoardBuffer.append(uid).append(" ");
				}
				indexDoc.addField("reviewBoard", reviewBoardBuffer.toString().trim());
			}
			Map<Integer, Set<Integer>> groupReviewers = (Map) requiredReviewers.get("KEY_REQUIRED_USER_GROUPS");
			if (groupReviewers != null && groupReviewers.size() > 0) {
				StringBuffer groupIdsBuffer = new StringBuffer();
				StringBuffer completedGroupReviewers = new StringBuffer();
				// Group ids go into one field, and the user ids from every group's set are
				// flattened together into completedGroupsReviewers, without recording which group
				// each came from.
				for (Integer integer : groupReviewers.keySet()) {
					int groupId = integer;
					groupIdsBuffer.append(groupId).append(" ");
					for (Integer integer1 : groupReviewers.get(groupId)) {
						int completedReviewerUid = integer1;
						completedGroupReviewers.append(completedReviewerUid).append(" ");
					}
				}
				indexDoc.addField("reviewGroups", groupIdsBuffer.toString().trim());
				indexDoc.addField("completedGroupsReviewers", completedGroupReviewers.toString().trim());
			}
			
		}
		
		// Counts additions and deletions alike, over the whole life of this builder.
		docCounter++;
		
		int result = 0;

		//Call the delete and add doc methods from IndexBuilder
		try {
			// updateDocs only asks for deletions with createNew false, so this branch covers every
			// deletion it requests.
			if (isDeletion && !createNew) {
				// The indexer's return value is used directly as the status code switched on
				// below.
				result = getDocIndexer().deleteDoc(indexDoc.getField(getIndexConfig().getPrimaryKey()));
			} else {
				// An add is always counted as code 1, even when the indexer replaces an existing
				// document.
				getDocIndexer().addDoc(indexDoc, createNew);
				result = 1;
			}
		} catch (IOException e) {
			// Wrapped as a runtime exception; updateDocs catches it per asset and logs it, so the
			// run continues.
			throw new RAMRuntimeException ("Error writing to asset index", e); 
		}

		//Update the index status: 1 = added, 2 = updated, 4 = deleted
		switch (result) {
		case 1:
			int docsAdded = indexStatus.getDocsAdded();
			docsAdded ++;
			indexStatus.setDocsAdded(docsAdded);
			break;
		case 2:
			int docsUpdated = indexStatus.getDocsUpdated();
			docsUpdated++;
			indexStatus.setDocsUpdated(docsUpdated);
			break;
		case 4:
			int docsDeleted = indexStatus.getDocsDeleted();
			docsDeleted++;
			indexStatus.setDocsDeleted(docsDeleted);
			break;
		default:
			break;			
		}
		if (logger.isDebugEnabled()) {
			// Progress is logged every NOTIFICATION_INTERVAL (100) documents, and only at debug
			// level.
			if (docCounter % NOTIFICATION_INTERVAL == 0) {
				logger.debug( " processed " + docCounter + " documents since " + this.startTime);
			}
		}
	}

	/**
	 * Function used to get the parent RAMAsset of the current asset
	 * The "Publish by" relationship is used to find the parent
	 * 
	 * @param asset
	 * 
	 * @return parentRAMAsset 
	 */
	private RAMAsset getParentRAMAsset(RAMAsset asset){	
		// Related assets are scanned in manifest order, and the first "Publish by" entry that
		// loads wins.
		ManifestAccessor accessor = asset.getManifestAccessor();
		List currentRelatedAssets = accessor.getRelatedAssets();
		for(int i=0;i<currentRelatedAssets.size();i++){
			RelatedAsset relatedAsset = (RelatedAsset)currentRelatedAssets.get(i);
			String type = relatedAsset.getRelationshipType();
			if(type.equals("Publish by")) {
				try {		
					//get the referenced asset
					asset = new RAMAsset(getAssetByExternalId(relatedAsset.getAssetId(), relatedAsset.getAssetVersion()));
					// A load that fails is logged and the scan goes on to later "Publish by"
					// entries; null is returned if none load.
					return asset;
				} catch (AssetNotFoundException anfe) {
					logger.error("Asset not found in database after initially returned in list", anfe);
				} catch (Exception e) {
					// something bad happened at asset level; log error and continue to process next asset
					logger.error("Exception thrown while building shadow asset index for asset:" + asset.getId(), e);

				}
			}
		}
		return null;
	}
	/**
	 * Retrieves the asset for an externalId/assetVersion pair.
	 * 
	 * @param assetId
	 *            the asset externalId
	 * @param assetVersion
	 *            the asset version
	 * 
	 * @return the asset
	 * 
	 * @throws DeadlockException 
	 * @throws AssetNotFoundException 
	 */
	private Asset_sdo getAssetByExternalId(String assetId, String assetVersion)
	throws DeadlockException, AssetNotFoundException {
		// As in getAssetById, only the first asset of the returned root is used.
		RAMDataRoot assetRoot = repositoryAccess.getAssetForExternalId(assetId, assetVersion);
		return assetRoot.getAssets().get(0);
	}
	
	/**
	 * Converts the artifact to a string
	 * 
	 * @param solutionMetadata is the StringBuffer that the arifact is appended to
	 * @param artifact is the Artifact to convert
	 */
	private void indexArtifact(StringBuffer solutionMetadata, Artifact artifact) {
		// The artifact name is added, and if it has a dot after the first character the name up to
		// the last dot too: "lib.tar.gz" also adds "lib.tar", while ".project" adds nothing extra.
		if(artifact.getName() != null) {
			solutionMetadata.append(artifact.getName()).append(" ");
			if(artifact.getName().indexOf('.') > 0) {
				solutionMetadata.append(artifact.getName().substring(0, artifact.getName().lastIndexOf('.'))).append(" ");
			}
		}
		if(artifact.getReference() != null) {
			solutionMetadata.append(artifact.getReference().getValue()).append(" ");
		}
		if(artifact.getType() != null) {
			solutionMetadata.append(artifact.getType()).append(" ");
		}
		if(artifact.getArtifactType() != null) {
			for(Iterator iterator = artifact.getArtifactType().iterator() ; iterator.hasNext();) {
				ArtifactType type = (ArtifactType)iterator.next();
				if(type.getType() != null) {
					solutionMetadata.append(type.getType()).append(" ");
				}
			}
		}
		// Children are appended after their parent, recursing depth first through any nesting.
		if(artifact.getArtifact() != null) {
			for(Iterator iter = artifact.getArtifact().iterator() ; iter.hasNext(); ) {
				Artifact child = (Artifact)iter.next();
				indexArtifact(solutionMetadata, child);
			}
		}
	}

	/**
	 * Converts the activity to a string
	 * 
	 * @param usageMetadata is the StringBuffer that the activity is appended to
	 * @param activity is the Activity to convert
	 */
	private void indexActivity(StringBuffer usageMetadata, Activity activity) {
		// Every present part of the activity is appended as space-separated text; nested
		// activities are handled at the end.
		if(activity.getDescription() != null) {
			usageMetadata.append(activity.getDescription().getValue()).append(" ");
		}
		if(activity.getRole() != null) {
			usageMetadata.append(activity.getRole()).append(" ");
		}
		if(activity.getTask() != null) {
			usageMetadata.append(activity.getTask()).append(" ");
		}
		if(activity.getTaskType() != null) {
			usageMetadata.append(activity.getTaskType()).append(" ");
		}
		if(activity.getActivityParameter() != null) {
			for(Iterator iterator = activity.getActivityParameter().iterator(); iterator.hasNext(); ) {
				ActivityParameter parameter = (ActivityParameter)iterator.next();
				// Parameter parts are appended without null checks, so a missing name, value or
				// default appears as the text "null".
				usageMetadata.append(parameter.getName()).append(" ");
				usageMetadata.append(parameter.getValue()).append(" ");
				usageMetadata.append(parameter.getDefaultValue()).append(" ");
			}
		}
		// Each binding contributes its rule and its variability point's description and name when
		// present.
		if(activity.getVariabilityPointBinding() != null) {
			for(Iterator varIter = activity.getVariabilityPointBinding().iterator(); varIter.hasNext(); ) {
				VariabilityPointBinding binding = (VariabilityPointBinding)varIter.next();
				if(binding.getBindingRule() != null) {
					usageMetadata.append(binding.getBindingRule()).append(" ");
				}
				if(binding.getVariabilityPoint() != null) {
					if(binding.getVariabilityPoint().getDescription() != null) {
						usageMetadata.append(binding.getVariabilityPoint().getDescription().getValue()).append(" ");
					}
					if(binding.getVariabilityPoint().getName() != null) {
						usageMetadata.append(binding.getVariabilityPoint().getName()).append(" ");
					}
				}
			}
		}
		// Child activities are appended after their parent, depth first.
		if(activity.getActivity() != null) {
			for(Iterator iter = activity.getActivity().iterator() ; iter.hasNext(); ) {
				Activity child = (Activity)iter.next();
				indexActivity(usageMetadata, child);
			}
		}
	}
	
	/**
	 * This method will return applicable roles for a give asset.
	 * @param assetSDO the Asset_sdo object
	 * @param asset the asset object
	 * @return a two dimensional array of applicable roles for an asset
	 */
	private String[][] getApplicableRoles(Asset_sdo assetSDO, Asset asset) {
        // Role id sets for the four permission fields; the sets drop repeats when several roles or
        // relationships give the same id.
        Set searchRoleIds = new HashSet();
        Set simpleSearchRoleIds = new HashSet();
        Set detailsRoleIds = new HashSet();
		Set downloadRoleIds = new HashSet();
		// Only roles defined on the asset's own resource group are considered.
		List groupRoles = getRolesForGroup(assetSDO.getResourceGroup().getId());
		// The entitlements that the asset's lifecycle state takes from the community's permissions
		Map overrides = RoleTestUtility.getOverrideRestrictions(assetSDO);
    	// Lets the role tests read the asset's manifest through the retriever interface.
    	RoleTestUtility.ManifestRetriever retriever = new RoleTestUtility.ManifestRetriever() {
    		public Asset getManifest() {
    			return asset;
    		}
    	};
        //Repository admin has read access to all assets and can search all assets
        //represent this by adding 0 to each role set
        String srole = String.valueOf(0);
        searchRoleIds.add(srole);
        simpleSearchRoleIds.add(srole);
        detailsRoleIds.add(srole);
        downloadRoleIds.add(srole);
        
        // One buffer is reused to build each "u" user id and "ug" user group id string;
        // setLength(0) clears it before each use.
        StringBuffer workbuf = new StringBuffer();
        
        for(Iterator iter = groupRoles.iterator(); iter.hasNext();) {
			RepositoryRole role = (RepositoryRole) iter.next();
	        boolean searchFound = false;
	        boolean detailsFound = false;                
	        boolean downloadFound = false;                
			// Scanning a role's entitlements stops once search, details and download have each
			// been seen, or when an admin entitlement ends it with the break.
			for (Iterator iterator = role.getReposRoleEntitlement().iterator(); iterator.hasNext() && (!searchFound || !detailsFound || !downloadFound);) {
				ReposRoleEntitlement roleEntitle = (ReposRoleEntitlement) iterator.next();
				// An admin entitlement puts the role id into all four sets regardless of any test
				// or state.
				if (roleEntitle.getEntitlement() == Entitlement.ADMIN_LITERAL) {
	                //Repository admin has read access to all assets and can search all assets
	                //represent this by using role id
	                srole = String.valueOf(role.getId());
	                searchRoleIds.add(srole);
	                simpleSearchRoleIds.add(srole);
	                detailsRoleIds.add(srole);
	                downloadRoleIds.add(srole);
	                break;
				}				
			    // Search entitlement. When the role type is active for this asset, an entitlement
			    // test that is not granted to everyone gives per-user and per-group ids, and one
			    // granted to everyone gives the role id. An asset test gives the role id only if
			    // it applies. A relationship test gives ids for matching related users and groups.
			    // Role ids also go to the simple search set, and to details for community-managed
			    // assets, but relationship ids go only to search.
			    if (roleEntitle.getEntitlement() == Entitlement.SEARCH_ASSET_LITERAL) {
                    searchFound = true;
                    AbstractRoleTest searchTest = role.getRoleTest();
                    if(RoleTestUtility.isRoleTypeActiveForAsset(role.getRoleType(), Entitlement.SEARCH_ASSET_LITERAL, assetSDO)) {
	                	//set this asset as searchable and readable for this role ONLY if the role has at least the search privilege
	                    if(RoleTestUtility.isEntitlementTest(searchTest) && !isGranted(assetSDO, role, overrides, Entitlement.SEARCH_ASSET_LITERAL)){
	                        addRelatedRoles(assetSDO, role, overrides, Entitlement.SEARCH_ASSET_LITERAL, searchRoleIds);
	                    }else if(RoleTestUtility.isEntitlementTest(searchTest)){
	                        srole = getSearchRole(role);
	                        searchRoleIds.add(srole);
                            simpleSearchRoleIds.add(srole);
	                        if(ManagementStyle.COMMUNITY_LITERAL == assetSDO.getManagementStyle()) {
		                        detailsRoleIds.add(srole);
	                        }	
	                    }else if(RoleTestUtility.isAssetTest(searchTest)){
	                        if(RoleTestUtility.isApplicableForAsset(searchTest, retriever, assetSDO)){
	                            srole = getSearchRole(role);
	                            searchRoleIds.add(srole);
                                simpleSearchRoleIds.add(srole);
	                            if(ManagementStyle.COMMUNITY_LITERAL == assetSDO.getManagementStyle()) {
		                            detailsRoleIds.add(srole);
		                        }
	                        }
	                    } else if (RoleTestUtility.isAssetRelationshipTest(searchTest)) {
	                        List userRelations = assetSDO.getUserRelationships();
	                        for (Iterator itr = userRelations.iterator(); itr.hasNext();) {
	                            UserRelationship userrel = (UserRelationship) itr.next();
	                            if(RoleTestUtility.isApplicableForAssetAndUser(searchTest, retriever, assetSDO, userrel.getUser())){
	                                workbuf.setLength(0);
	                                searchRoleIds.add(workbuf.append("u").append(userrel.getUserId()).toString());
	                            } 
	                        }
	                        List usergroupRelations = assetSDO.getUserGroupRelationships();
	                        for (Iterator itr = usergroupRelations.iterator(); itr.hasNext();) {
	                            UserGroupRelationship userrel = (UserGroupRelationship) itr.next();
	                            if(RoleTestUtility.isApplicableForAssetAndUserGroup(searchTest, retriever, assetSDO, userrel.getUsergroup())){
	                                workbuf.setLength(0);
	                                searchRoleIds.add(workbuf.append("ug").append(userrel.getUserGroupId()).toString());
	                            }
	                        }
	                    }
                    }
                }else if (roleEntitle.getEntitlement() == Entitlement.READ_ASSET_DETAIL_LITERAL) {
	                    detailsFound = true;
	                    AbstractRoleTest detailsTest = role.getRoleTest();
	                    if (RoleTestUtility.isRoleTypeActiveForAsset(role.getRoleType(), Entitlement.READ_ASSET_DETAIL_LITERAL, assetSDO)) {
		                    if(RoleTestUtility.isEntitlementTest(detailsTest) && !isGranted(assetSDO, role, overrides, Entitlement.READ_ASSET_DETAIL_LITERAL)){
		                        addRelatedRoles(assetSDO, role, overrides, Entitlement.READ_ASSET_DETAIL_LITERAL, detailsRoleIds);
		                    }else if(RoleTestUtility.isEntitlementTest(detailsTest)){
		                        detailsRoleIds.add(getSearchRole(role));
		                    }else if(RoleTestUtility.isAssetTest(detailsTest)){
		                        if(RoleTestUtility.isApplicableForAsset(detailsTest, retriever, assetSDO)){
		                            detailsRoleIds.add(getSearchRole(role));
		                        }
		            
		                    } else if (RoleTestUtility.isAssetRelationshipTest(detailsTest)) {
		                        List userRelations = assetSDO.getUserRelationships();
		                        for (Iterator itr = userRelations.iterator(); itr.hasNext();) {
		                            UserRelationship userrel = (UserRelationship) itr.next();
		                            if(RoleTestUtility.isApplicableForAssetAndUser(detailsTest, retriever, assetSDO, userrel.getUser())){
		                                workbuf.setLength(0);
		                                detailsRoleIds.add(workbuf.append("u").append(userrel.getUserId()).toString());
		                            } 
		                        }
		                        List usergroupRelations = assetSDO.getUserGroupRelationships();
		                        for (Iterator itr = usergroupRelations.iterator(); itr.hasNext();) {
		                            UserGroupRelationship userrel = (UserGroupRelationship) itr.next();
		                            if(RoleTestUtility.isApplicableForAssetAndUserGroup(detailsTest, retriever, assetSDO, userrel.getUsergroup())){
		                                workbuf.setLength(0);
		                                detailsRoleIds.add(workbuf.append("ug").append(userrel.getUserGroupId()).toString());
		                            }
		                        }
		                    }
	                    }
	                }else if(roleEntitle.getEntitlement() == Entitlement.DOWNLOAD_ASSET_LITERAL) {
	                    downloadFound = true;
	                    AbstractRoleTest downloadTest = role.getRoleTest();
	                    if (RoleTestUtility.isRoleTypeActiveForAsset(role.getRoleType(), Entitlement.DOWNLOAD_ASSET_LITERAL, assetSDO)) {
		                    if(RoleTestUtility.isEntitlementTest(downloadTest) && !isGranted(assetSDO, role, overrides, Entitlement.DOWNLOAD_ASSET_LITERAL)){
		                        addRelatedRoles(assetSDO, role, overrides, Entitlement.DOWNLOAD_ASSET_LITERAL, downloadRoleIds);
		                    }else if(RoleTestUtility.isEntitlementTest(downloadTest)){
		                        downloadRoleIds.add(getSearchRole(role));
		                    }else if(RoleTestUtility.isAssetTest(downloadTest)){
		                        if(RoleTestUtility.isApplicableForAsset(downloadTest, retriever, assetSDO)){
		                            downloadRoleIds.add(getSearchRole(role));
		                        }
		            
		                    } else if (RoleTestUtility.isAssetRelationshipTest(downloadTest)) {
		                        List userRelations = assetSDO.getUserRelationships();
		                        for (Iterator itr = userRelations.iterator(); itr.hasNext();) {
		                            UserRelationship userrel = (UserRelationship) itr.next();
		                            if(RoleTestUtility.isApplicableForAssetAndUser(downloadTest, retriever, assetSDO, userrel.getUser())){
		                                workbuf.setLength(0);
		                                downloadRoleIds.add(workbuf.append("u").append(userrel.getUserId()).toString());
		                            } 
		                        }
		                        List usergroupRelations = assetSDO.getUserGroupRelationships();
		                        for (Iterator itr = usergroupRelations.iterator(); itr.hasNext();) {
		                            UserGroupRelationship userrel = (UserGroupRelationship) itr.next();
		                            if(RoleTestUtility.isApplicableForAssetAndUserGroup(downloadTest, retriever, assetSDO, userrel.getUsergroup())){
		                                workbuf.setLength(0);
		                                downloadRoleIds.add(workbuf.append("ug").append(userrel.getUserGroupId()).toString());
		                            }
		                        }
		                    }
	                    }
	                } 
	        }
        }
        
        // createLuceneDoc reads these arrays by position, so this order must match it: search,
        // details, download, simple search.
        return new String[][]{(String[])searchRoleIds.toArray(new String[searchRoleIds.size()])
                , (String[])detailsRoleIds.toArray(new String[detailsRoleIds.size()])
                , (String[])downloadRoleIds.toArray(new String[downloadRoleIds.size()])
                , (String[]) simpleSearchRoleIds.toArray(new String[simpleSearchRoleIds.size()])};
	}

	/**
	 * Whether a role without a test gives the entitlement on the asset to all who hold it, as a user's own check of
	 * the asset has it: a role of asset relationships through its standard kind, any other role as the community's
	 * grant, unless the asset's state overrides the entitlement for the standard kind.
	 */
	private static boolean isGranted(Asset_sdo assetSDO, RepositoryRole role, Map overrides, Entitlement entitlement) {
		// Passing null for both user and user group asks whether the entitlement holds with no
		// particular user.
		return RoleTestUtility.isApplicableForAsset(assetSDO, null, role.isAssetRelationship() ? role : RoleTestUtility.NULL_ROLE,
				overrides, entitlement, null, null);
	}

	/**
	 * Adds "u" + user id and "ug" + user group id for the asset's relationships through which a role without a test
	 * that does not give the entitlement to all who hold it gives it.
	 */
	private static void addRelatedRoles(Asset_sdo assetSDO, RepositoryRole role, Map overrides, Entitlement entitlement, Set roleIds) {
		// Relationship roles are checked as themselves; any other role is checked through
		// NULL_ROLE.
		RepositoryRole granting = role.isAssetRelationship() ? role : RoleTestUtility.NULL_ROLE;
		for (Iterator iter = assetSDO.getUserRelationships().iterator(); iter.hasNext();) {
			UserRelationship relationship = (UserRelationship) iter.next();
			if (RoleTestUtility.isApplicableForAsset(assetSDO, null, granting, overrides, entitlement, relationship.getUser(), null)) {
				roleIds.add("u" + relationship.getUserId());
			}
		}
		for (Iterator iter = assetSDO.getUserGroupRelationships().iterator(); iter.hasNext();) {
			UserGroupRelationship relationship = (UserGroupRelationship) iter.next();
			// Each group is checked alone, wrapped in a one-element id array.
			if (RoleTestUtility.isApplicableForAsset(assetSDO, null, granting, overrides, entitlement, null, new int[] { relationship.getUserGroupId() })) {
				roleIds.add("ug" + relationship.getUserGroupId());
			}
		}
	}


	/**
	 * Indexes descriptor group data
	 * 
	 * @param descriptorGroup
	 *            the classifications descriptor group
	 * @param indexDoc
	 *            the lucene document to add to
	 * @param metadata
	 *            the StringBuffer that the classification is appended to
	 */
	private void indexDescriptorGroup(DescriptorGroup descriptorGroup,
			IndexDoc indexDoc, StringBuffer metadata) {

		// Nested groups are indexed first, so their facet values and metadata come before this
		// group's own.
		for (Iterator iterator = descriptorGroup.getContains().iterator(); iterator
				.hasNext();) {
			DescriptorGroup group = (DescriptorGroup) iterator.next();
			indexDescriptorGroup(group, indexDoc, metadata);

		}

		// A group with no name or a standard group name adds no node descriptors or schemas,
		// although its nested groups above were still visited.
		if (descriptorGroup.getName() != null
				&& !ManifestAccessor.isStandardDescriptorGroup(descriptorGroup
						.getName())) {

			for (Iterator iter = descriptorGroup.getNodeDescriptor().iterator(); iter
					.hasNext();) {
				NodeDescriptor nodeDescriptor = (NodeDescriptor) iter.next();

				// Proxy descriptors could not be resolved against their schema, so they are logged
				// and left out.
				if (nodeDescriptor.eIsProxy()) {

					logger
							.warn(
									"NodeDescriptor ["
											+ nodeDescriptor
											+ "] cannot be resolved, ClassificationSchema may have changed since classification.");
					continue;

				}

				// The leaf name is the facet value and the topmost general ancestor gives the
				// facet name. For a leaf "Java" under "Language" under "Technology", the metadata
				// gets "Language Technology Java " and facet "Technology" gets "Java".
				String fieldValue = nodeDescriptor.getName();

				while (nodeDescriptor.getGeneral() != null) {
					nodeDescriptor = nodeDescriptor.getGeneral();
					metadata.append(nodeDescriptor.getName()).append(" ");
				}
				String fieldName = nodeDescriptor.getName();

				metadata.append(fieldValue).append(" ");

				// Add fields for each facet that is regisered.
				fieldValue = FacetConverter.convertFacetValue(fieldValue);
				fieldName = FacetConverter.convertFacetName(fieldName);
				// Several descriptors that share a root facet are combined with any value already
				// stored under that name, separated by spaces.
				String existingValue = indexDoc.getField(fieldName);
				if(existingValue != null) {
					indexDoc.addField(fieldName, existingValue + " " + fieldValue);
				} else {
					indexDoc.addField(fieldName, fieldValue);
				}
			}

			// Non-proxy schema names go into the Classification facet and the metadata; proxy
			// schemas are only logged, at info level.
			List schemas = descriptorGroup.getClassificationSchema();
			if (schemas != null) {
				for (Iterator iter1 = schemas.iterator(); iter1.hasNext();) {
					ClassificationSchema schema = (ClassificationSchema) iter1
							.next();

					if (!schema.eIsProxy()) {

						String fieldValue = FacetConverter.convertFacetValue(schema.getName());
						String existingValue = indexDoc.getField("Classification");
						if(existingValue != null) {
							indexDoc.addField("Classification", existingValue + " " + fieldValue);
						} else {
							indexDoc.addField("Classification", fieldValue);
						}
						metadata.append(schema.getName()).append(" ");

					} else {
						if (logger.isInfoEnabled()) {
							logger.info("Invalid Schema URI:"
									+ ((InternalEObject) schema).eProxyURI());
						}

					}

				}
			}
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ibm.fsearch.index.AbstractIndexBuilder#deleteDocs(java.util.Set)
	 */
	protected void deleteDocs(Set docIds) throws IOException {
		// The indexer is given a list copy of the id set.
		DocIndexer docIndexer = getDocIndexer();
		docIndexer.deleteDocs( new ArrayList(docIds));
	}
	
	/**
	 * Build the Asset index.
	 * 
	 * @param access
	 *            the access
	 * @param fullVer
	 *            Full version
	 * @param incVersion
	 *            Incremental version
	 * @param forceBuild
	 *            Force the build
	 * 
	 * @return the index status
	 * 
	 * @throws IndexBuilderException
	 */
	public static IndexStatus buildRepositoryIndex(IRepositoryAccess access, long fullVer, long incVersion, boolean forceBuild) throws IndexBuilderException {	
		// A new builder per call means the role cache and relationship tables are reloaded for
		// every build; the rest is delegated to the base class's buildIndex with a new
		// SearchConfigImpl.
		return getIndexBuilder(access).buildIndex(new SearchConfigImpl(), fullVer, incVersion, forceBuild);
    }
    
	/**
	 * Gets the index builder.
	 * 
	 * @param access
	 *            the access
	 * 
	 * @return the index builder
	 * 
	 * @throws IndexBuilderException
	 */
	private static AssetIndexBuilder getIndexBuilder(
			IRepositoryAccess access) throws IndexBuilderException {
		AssetIndexBuilder builder;
		// No builder is reused, so no state carries over between calls.
		builder = new AssetIndexBuilder(access);
		return builder;
	}

    
}
