/*
 * Builds and incrementally updates a search index with one document per file artifact in each
 * repository asset. buildArtifactIndex creates a builder and hands control to the inherited
 * buildIndex. updateDocs, the override of the base builder's hook, first removes documents for
 * assets reported by the delete metrics query. It then walks the assets that became dirty in the
 * time window, re-running the query when its iterator fails, and passes each asset to
 * indexAssetArtifacts. That method flattens the manifest's artifact tree and builds one IndexDoc
 * per non-folder artifact, either adding it at once or collecting it for the shared bulkIndexer,
 * with any map entries left after the bulk call added as they are.
 */
package com.ibm.ram.repository.fsearch.artifacts;

import com.ibm.fsearch.index.AbstractIndexBuilder;
import com.ibm.fsearch.index.DocIndexer;
import com.ibm.fsearch.index.IndexBuilderException;
import com.ibm.fsearch.index.IndexDoc;
import com.ibm.fsearch.index.IndexStatus;
import com.ibm.ram.common.data.exception.RAMRuntimeException;
import com.ibm.ram.common.emf.ArtifactDetail;
import com.ibm.ram.common.emf.ArtifactDetails;
import com.ibm.ram.common.emf.util.ArtifactAdapter;
import com.ibm.ram.common.util.ArtifactCacheUtil;
import com.ibm.ram.common.util.ClosableIterator;
import com.ibm.ram.common.util.ManifestAccessor;
import com.ibm.ram.defaultprofile.Artifact;
import com.ibm.ram.internal.common.util.ArtifactUtilities;
import com.ibm.ram.repository.assets.IAsset;
import com.ibm.ram.repository.assets.IInternalAsset;
import com.ibm.ram.repository.assets.RAMAsset;
import com.ibm.ram.repository.configuration.ConfigurationManager;
import com.ibm.ram.repository.core.IRepositoryAccess;
import com.ibm.ram.repository.sdo.Asset_sdo;
import com.ibm.ram.repository.sdo.RAMDataRoot;
import com.ibm.ram.common.status.JobStatus;
import com.ibm.ram.repository.status.RepositoryStatus;
import com.ibm.ram.repository.storage.AccessContext;
import com.ibm.ram.repository.storage.StorageAccess;
import com.ibm.ram.repository.util.RemoteFileUtilities;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.eclipse.emf.ecore.EObject;

/**
 * Artifact IndexBuilder
 */
public class ArtifactIndexBuilder extends AbstractIndexBuilder {

	
	public final static String CACHE_KEY = "com.ibm.artifact.index";

	/**
	 * Builds the artifact index
	 * 
	 * @param access
	 *            for this repository
	 * @param fullVer
	 *            the full index version, 0 when a new index is to be created
	 * @param incVer
	 *            the incremental version to build the index up to
	 * @param forceBuild
	 *            whether or not to force the build
	 * @return the IndexStatus with the status of the index
	 * @throws IndexBuilderException
	 */
	public static IndexStatus buildArtifactIndex(
			IRepositoryAccess access, long fullVer,
			long incVer, boolean forceBuild)
			throws IndexBuilderException {
		// A full version of 0 means a new index, so the builder is created with createNew set and
		// no per-asset deletes are done before adding documents.
		ArtifactIndexBuilder builder = new ArtifactIndexBuilder(
				access, fullVer == 0);
		return builder.buildIndex(new SearchConfigImpl(), fullVer,
				incVer, forceBuild);
	}

	/**
	 * Metric ids passed to getMetricsQueryIterator in updateDocs; the number data of each returned
	 * result is read as an asset database id whose artifact documents are deleted.
	 */
	public final static int[] ARTIFACT_DELETE_METRICS = {690};
	private static final Logger logger = Logger.getLogger(ArtifactIndexBuilder.class);	
	/**
	 * Shared by every document this builder produces, to fill the creationDate field as a yyyyMMdd
	 * string.
	 */
	private SimpleDateFormat creationDateFormat;
	/**
	 * Read only by the progress debug log in indexAssetArtifacts.
	 */
	private int docCounter;
	/**
	 * Wall-clock milliseconds, reset at the start of each updateDocs run and shown in the progress
	 * log.
	 */
	private long startTime;
	private IRepositoryAccess repositoryAccess;
	/**
	 * Created once per builder with the same createNew flag; it receives the artifacts that have
	 * no handler, and remote pages, for group processing.
	 */
	private BulkArtifactIndexer bulkIndexer;
	/**
	 * Looked up lazily on the first updateDocs call and may stay null, so every use below is
	 * guarded.
	 */
	private JobStatus job;
	/**
	 * Progress is logged when docCounter is a positive multiple of this value, such as 100 or 200.
	 */
	private static final int NOTIFICATION_INTERVAL = 100;

	/**
	 * @param repositoryAccess - The repository access for this repository
	 * @param createNew - whether or not the collection index is new 
	 * @throws IndexBuilderException if the index builder cannot be created
	 */
	public ArtifactIndexBuilder(IRepositoryAccess repositoryAccess, boolean createNew)
					throws IndexBuilderException {
		this.repositoryAccess = repositoryAccess;
		bulkIndexer = new BulkArtifactIndexer(repositoryAccess, createNew);
		creationDateFormat = new SimpleDateFormat("yyyyMMdd"); //$NON-NLS-1$
		setUseCompoundIndex(true);
		// This is a JVM-wide system property, so it sets the Lucene lock folder for every index in
		// the process, not only this one, and is set again on each construction.
		System.setProperty("org.apache.lucene.lockDir", StorageAccess.getRAMTempFolder().getAbsolutePath()); //$NON-NLS-1$
	}

	/**
	 * Delete all artifacts from the index for the given asset id
	 * 
	 * @param assetId docId to be deleted
	 * @param indexStatus 
	 */
	private void deleteAssetArtifacts(String assetId, 			
			IndexStatus indexStatus) {
		try {
			// Removes every document whose assetId field equals the given id and adds the count to
			// the running total. The IOException is wrapped unchecked; updateDocs catches it per
			// asset and logs a warning, so one failed delete does not stop the run.
			int docsDeleted = getDocIndexer().deleteDocs("assetId", assetId); //$NON-NLS-1$
			indexStatus.setDocsDeleted(indexStatus.getDocsDeleted() + docsDeleted);
		} catch (IOException e) {
			throw new RAMRuntimeException("Error building artifact index", e);
		}
	}

	/**
	 * Index the artifacts in a single asset
	 * 
	 * @param asset to be indexed
	 * @param createNew Whether or not to create a new index
	 * @param indexStatus 
	 */
	private void indexAssetArtifacts(IAsset asset, IndexStatus indexStatus, boolean createNew) {
		
		ManifestAccessor manifestAccessor = asset.getManifestAccessor();
		// Null when the manifest has no solution; the asset's old documents are still deleted
		// below, but nothing new is added.
		List<Artifact> rootArtifacts = manifestAccessor.getSolution() != null ? manifestAccessor.getSolution().getArtifact() : null;
		
		// The database id as a decimal string, such as 42 giving "42"; it matches the form used by
		// deleteAssetArtifacts, so deletes and adds meet on the same assetId value.
		String assetId = Integer.toString(((IInternalAsset)asset).getDbId());
		// On an incremental run the asset's existing documents are removed first, so re-indexing
		// does not leave duplicates; this happens before the storage URI checks, so a skipped
		// asset ends up with no documents.
		if (!createNew) {
			try {
				int docsDeleted = getDocIndexer().deleteDocs("assetId", assetId); //$NON-NLS-1$
				indexStatus.setDocsDeleted(indexStatus.getDocsDeleted() + docsDeleted);
			} catch (IOException e) {
				throw new RAMRuntimeException("Error writing to the artifact index", e);
			}
		}
		
		if(rootArtifacts != null){
			
			List<Artifact> allArtifacts = new ArrayList<Artifact>();

			// Flattens the tree: each root artifact is followed by the children getChildArtifacts
			// returns for it, so nested files are indexed too.
			Iterator rootArtifactItr = rootArtifacts.iterator();
			while(rootArtifactItr.hasNext()){
				Artifact artifact = (Artifact)rootArtifactItr.next();
				allArtifacts.add(artifact);
				allArtifacts.addAll(ArtifactUtilities.getChildArtifacts(artifact));
			}
			
			ArtifactAdapter adapter = null;
					
			// The adapter supplies each artifact's size and creation date; when there are no
			// details it stays null and the default "0" fields are used.
			ArtifactDetails assetDetails = asset.getManifestBuilder(false).getArtifactDetails();
			
			if(assetDetails != null){
				adapter = ArtifactAdapter.getAdapter(assetDetails.getManifest());
			}
			
			// Documents of artifacts without a handler, keyed by their path relative to the
			// solution root with no leading slash, waiting for bulkIndexer.
			Map<String,IndexDoc> artifactMap = new HashMap<String,IndexDoc>();
			
			int added = 0;
			
			URI assetURI = null; 
			
			IInternalAsset internalAsset = (IInternalAsset)asset;

			try {
				// A missing or malformed storage URI skips every artifact of the asset, since the
				// URI is needed to download any of them.
				if(internalAsset.getAssetSDO().getStorageURI() == null){
					logger.error("Asset storage URI null while building artifact index. Skipping artifacts in asset " +  //$NON-NLS-1$
							internalAsset.getDbId() + '/' + asset.getId() + '/' + asset.getVersion());	
					return;
				}
				assetURI = new URI(internalAsset.getAssetSDO().getStorageURI());
			} catch (URISyntaxException e) {
				logger.error("URI syntax exception building artifact index. Skipping artifacts in asset " + //$NON-NLS-1$
						internalAsset.getDbId() + '/' + asset.getId() + '/' + asset.getVersion(), e);	
				return;
			} 
			
			for(int i=0;i < allArtifacts.size();i++){

				Artifact artifact = allArtifacts.get(i);

				// Folders produce no document; only their children, already in the list, do.
				if(ManifestAccessor.isFolder(artifact)){
					continue;
				}

				EObject container = artifact.eContainer(); 

				// Root-level artifacts get "/" as path; nested ones take the path their parent
				// computes with "/" as separator.
				String path = "/"; //$NON-NLS-1$
				if(container instanceof Artifact){
					Artifact parent = (Artifact)container;
					path = parent.computePathInSolution("/"); //$NON-NLS-1$
				}

				boolean urlArtifact = false;
				boolean cacheURLArtifact = false;
				boolean cacheURLFileArtifact = false;
				String type = ""; //$NON-NLS-1$


				// The first matching check wins; the flags chosen here decide which url and name
				// fields are added further down.
				if(ManifestAccessor.isURLArtifact(artifact)){
					urlArtifact = true;
					type = "url"; //$NON-NLS-1$
				} else if (ManifestAccessor.isURLCacheArtifact(artifact)){
					cacheURLArtifact = true;
					type = "url_cache"; //$NON-NLS-1$
				} else if (ManifestAccessor.isFileCacheArtifact(artifact)){
					cacheURLFileArtifact = true;
					type = "com.ibm.ram.url.cache";	 //$NON-NLS-1$
				}


				// Declared outside the try so that the finally block can close them on every path.
				ArtifactHandler artifactHandler = null;
				InputStream luceneInputStream = null;
				InputStream handlerInputStream = null;
				
				try{
					// Returns a handler only for XML-like artifacts when the configuration flag is
					// on; otherwise null and the content is not read here.
					artifactHandler = createArtifactHandler(manifestAccessor, artifact);

					try {
						if(artifactHandler != null){	
							// Two separate downloads give two independent streams of the same
							// content, because getDocument takes one stream for the index and one
							// for the handler.
							luceneInputStream = new StorageAccess().downloadArtifact(assetURI, path, artifact.getName(), new AccessContext()).getIs();
							handlerInputStream = new StorageAccess().downloadArtifact(assetURI, path, artifact.getName(), new AccessContext()).getIs();
						}

					} catch (IOException e) {
						// The continue still runs the finally block below, so a stream opened
						// before the failure is closed.
						logger.error("Error building artifact index. Skipping artifact " + path + artifact.getName() + " in asset "  //$NON-NLS-1$ //$NON-NLS-2$
								+ internalAsset.getDbId() + '/' + asset.getId() + '/' + asset.getVersion(), e);
						// A download failure skips only this artifact. Later artifacts of
						// this asset and the pending bulk map are still indexed.
						continue;
					}

					IndexDoc indexDoc = null;

					// Add doc fields
					try {
						// A handler failure or any runtime error falls back to an empty doc, so
						// the artifact is still indexed with its metadata fields only.
						if(luceneInputStream != null  && handlerInputStream != null && artifactHandler != null)
							indexDoc = artifactHandler.getDocument(luceneInputStream,handlerInputStream, internalAsset.getDbId(), path, artifact.getName(), asset);
						else
							indexDoc = new IndexDoc();
					}catch(ArtifactHandlerException ahe){
						logger.error("Error while indexing artifact: " + path + artifact.getName() +", asset: " + assetURI,ahe); //$NON-NLS-1$ //$NON-NLS-2$
						indexDoc = new IndexDoc();
					}catch(RuntimeException e){
						logger.error("RuntimeException while indexing artifact: " + path + artifact.getName() +", asset: " + assetURI,e);	 //$NON-NLS-1$ //$NON-NLS-2$
						indexDoc = new IndexDoc();
					}

					// Add default fields

					StringBuffer id = new StringBuffer();
					// The id joins asset id, path and name, such as "42" with "/" and "readme.txt"
					// giving "42/readme.txt", which is unique per asset, folder and file name.
					id.append(assetId);
					id.append(path);
					id.append(artifact.getName());
					indexDoc.addField("id", id.toString()); //$NON-NLS-1$
					indexDoc.addField("assetId", assetId); //$NON-NLS-1$
					indexDoc.addField("guid", asset.getId()); //$NON-NLS-1$
					indexDoc.addField("version", asset.getVersion()); //$NON-NLS-1$
					// Stored as the string "true" or "false".
					indexDoc.addField("submission", String.valueOf(asset.isSubmissionAsset())); //$NON-NLS-1$
					indexDoc.addField("name", artifact.getName()); //$NON-NLS-1$
					indexDoc.addField("path", path); //$NON-NLS-1$
					indexDoc.addField("primaryType", manifestAccessor.getFormat(artifact)); //$NON-NLS-1$
					indexDoc.addField("type", type); //$NON-NLS-1$

					boolean details = false;
					if (adapter != null) {
						ArtifactDetail artifactDetail = adapter.getArtifactDetail(artifact);
						if (artifactDetail != null) {
							details = true;
							indexDoc.addField("size", Long.toString(artifactDetail.getSize())); //$NON-NLS-1$
							indexDoc.addField("creationTime", Long.toString(artifactDetail.getCreationDate().getTime())); //$NON-NLS-1$
							indexDoc.addField("creationDate", creationDateFormat.format(artifactDetail.getCreationDate())); //$NON-NLS-1$
						}
					}

					// Every document gets size, creationTime and creationDate; "0" marks an
					// artifact with no recorded details.
					if (!details) {
						indexDoc.addField("size", "0"); //$NON-NLS-1$ //$NON-NLS-2$
						indexDoc.addField("creationTime", "0"); //$NON-NLS-1$ //$NON-NLS-2$
						indexDoc.addField("creationDate", "0"); //$NON-NLS-1$ //$NON-NLS-2$
					}

					// Set only for cached URL artifacts whose cache is not downloadable; their doc
					// goes to the bulk indexer at once, with the fetched page, and is not added
					// again below.
					boolean remoteFile = false;
					if (artifact != null) {
						if(urlArtifact){
							indexDoc.addField("url", artifact.getReference().getValue()); //$NON-NLS-1$
						}else if(cacheURLFileArtifact){		
							// The url-derived name is added as a name field and the stored cache
							// file name is kept apart under cacheName.
							indexDoc.addField("name", ArtifactCacheUtil.getURLNameForCacheArtifact(artifact)); //$NON-NLS-1$
							indexDoc.addField("cacheName", artifact.getName()); //$NON-NLS-1$
							indexDoc.addField("url", ArtifactCacheUtil.getURLReferenceForCacheArtifact(artifact)); //$NON-NLS-1$
						}else if(cacheURLArtifact){
							if(!ArtifactCacheUtil.getCacheDownloadableForURLArtifact(artifact)){								
								remoteFile = true;								
								indexDoc.addField("name", artifact.getName()); //$NON-NLS-1$
								indexDoc.addField("url", artifact.getReference().getValue()); //$NON-NLS-1$
								File remoteArtifactFile = null;
								try {
									// Fetches the URL into a temp .html file as the repository
									// process user with the artifact's cache credential. The map
									// keys that file's name to this doc, so the bulk indexer can
									// join the page content to it. Every error is only logged, and
									// the finally block deletes the temp file whether or not
									// indexing worked.
									remoteArtifactFile = RemoteFileUtilities.getRemoteFile(								
											StorageAccess.createTempFile(
													"tempRemoteArtifactCache", //$NON-NLS-1$
													".html", //$NON-NLS-1$
													true), 
													new URL(artifact.getReference().getValue()),													
													com.ibm.ram.repository.security.SecurityManager.getManager().getUser("ram.repositoryprocess"), //$NON-NLS-1$
													ArtifactCacheUtil.getCacheCredentialForURLArtifact(artifact));
									Map remoteArtifactFileMap = new HashMap();
									if(remoteArtifactFile != null){
									 remoteArtifactFileMap.put(remoteArtifactFile.getName(), indexDoc);
									 bulkIndexer.proccessBulkDocuments(asset, new File[] {remoteArtifactFile},remoteArtifactFileMap,  getDocIndexer(), indexStatus);
									 }
								} catch (MalformedURLException mue) {
									logger.error("Bad URL when index artifact link for asset " + asset.getId(), mue);    //$NON-NLS-1$
								} catch (IOException ioe) {
									logger.error("IOException while indexing artifact link for asset " + asset.getId(), ioe); //$NON-NLS-1$
								} catch (Throwable e) {
									// This is here to catch odd errors that we can't predict and to make sure they get logged
									logger.error("Exception while indexing artifact link for asset " + asset.getId(), e); //$NON-NLS-1$
								} finally {
								    if (remoteArtifactFile != null)
								    	remoteArtifactFile.delete();
								}
							}
						}
					}
					
					// Without a handler the doc is deferred to the bulk map; with one it already
					// holds the parsed content and is added directly.
					if (!remoteFile){
						if(artifactHandler == null && !remoteFile){
							StringBuffer pathBuffer = new StringBuffer();
							// Builds the key with no leading slash and exactly one separator: path
							// "/" with name "a.txt" gives "a.txt", and a path of "/docs" gives
							// "docs/a.txt".
							if (path.startsWith("/")) { //$NON-NLS-1$
								pathBuffer.append(path.substring(1));
							} else {
								pathBuffer.append(path);
							}
							if (!path.endsWith("/")) { //$NON-NLS-1$
								pathBuffer.append("/"); //$NON-NLS-1$
							}
							pathBuffer.append(artifact.getName());
							artifactMap.put(pathBuffer.toString(), indexDoc);
						}else{

							try {
								getDocIndexer().addDoc(indexDoc, createNew);
								indexStatus.setDocsAdded(indexStatus.getDocsAdded() + 1);
							} catch (IOException e) {
								// The outer catch below logs this, so a write failure loses only
								// this artifact's document, not the rest of the asset.
								throw new RAMRuntimeException("Error writing to the artifact index", e);
							}

						}
						if(logger.isDebugEnabled() && (docCounter % NOTIFICATION_INTERVAL == 0)
								&& docCounter > 0 ) {
							logger.debug("Processed " + docCounter + " documents since " + startTime); //$NON-NLS-1$ //$NON-NLS-2$
						}
					}
					
				} catch(Throwable t){
					if (asset!=null)
						logger.error("Unexpected exception indexing artifacts for asset " + asset.getId(), t); //$NON-NLS-1$
					else
						logger.error("Unexpected exception indexing artifacts for null asset", t); //$NON-NLS-1$
				} finally{
					
					// Runs on every path, including the continue after a download failure; close
					// errors are ignored so the handler is still closed.
					if(luceneInputStream != null){
						//Make sure to close the input streams.
						try{
							luceneInputStream.close();
						}catch(IOException ioe){
						}
					}
					if(handlerInputStream != null){
						//Make sure to close the input streams.
						try{
							handlerInputStream.close();
						}catch(IOException ioe){
						}
					}
					if(artifactHandler != null){
						artifactHandler.close();
					}
				}

			}

			//Now process these as group
			bulkIndexer.proccessBulkDocuments(asset, artifactMap, getDocIndexer(), indexStatus);

			// Entries still in the map after the bulk call are added with their metadata fields
			// only; a write failure here ends the asset, and updateDocs logs it.
			if(artifactMap.size() > 0){
				logger.debug("Processing " + artifactMap.size() + " artifacts leftover after bulk process"); //$NON-NLS-1$ //$NON-NLS-2$
				Iterator iter = artifactMap.values().iterator();
				while(iter.hasNext()){
					IndexDoc indexDoc = (IndexDoc)iter.next();
					try {
						getDocIndexer().addDoc(indexDoc, createNew);
						indexStatus.setDocsAdded(indexStatus.getDocsAdded() + 1);
					} catch (IOException e) {
						throw new RAMRuntimeException("Error writing to the artifact index", e);
					}
				}
			}

			if(logger.isDebugEnabled() && added > 0){
				logger.debug(added + " documents added for assetId: " + assetId ); //$NON-NLS-1$
			}
		}
	}

	/**
	 * The same checks apply to every artifact: a text/wsdl, text/xsd or text/xml format, or a name
	 * ending in .wsdl, .xsd, .xmi, .xml or .emx, gives a new XMLArtifactHandler, but only while
	 * the configuration flag is true. The suffix test is case-sensitive, so "A.XML" gets no
	 * handler. Each call returns a fresh handler that the caller closes.
	 */
	private ArtifactHandler createArtifactHandler(ManifestAccessor accessor, Artifact artifact){
		
		
		String primaryType = accessor.getFormat(artifact);

		//Be cheap here and just check the extension. Leave it up to the artifact handler to
		//decide it's ok for parsing it. 
		if(ConfigurationManager.getInstance().getBooleanProperty(
				"com.ibm.ram.stellent.status")){ //$NON-NLS-1$
			if(primaryType != null && primaryType.length() > 0 && 
					(primaryType.equals("text/wsdl") || primaryType.equals("text/xsd") || primaryType.equals("text/xml"))){
											
				return new XMLArtifactHandler();
			}
			if (artifact.getName().endsWith(".wsdl")
					|| artifact.getName().endsWith(".xsd")
					|| artifact.getName().endsWith(".xmi")
					|| artifact.getName().endsWith(".xml")
					|| artifact.getName().endsWith(".emx") ) {					
				return new XMLArtifactHandler();
			}
		}
		return null;
	}
	
	/** 
	 * @see com.ibm.fsearch.index.AbstractIndexBuilder#updateDocs(com.ibm.fsearch.index.DocIndexer, long, boolean)
	 */
	@Override
	protected IndexStatus updateDocs(DocIndexer docIndexer,
			long incrementalVersion, boolean createNew) throws IOException {
		
		if(job == null)
			job = RepositoryStatus.getInstance().getJob("status_artifact_index"); //$NON-NLS-1$
		
		// Collects the delete and add counts of the whole run, from both phases.
		IndexStatus indexStatus = new IndexStatus(0, null);
		
		startTime = System.currentTimeMillis();
		// Counts metric results and assets visited, minus those skipped or failed; published to
		// the job as a string.
		int docCount = 0;
		
		if(job != null){
			job.setCurrentStatus(Integer.toString(docCount));
		}
		
		Timestamp sinceTime = null;
		// Incremental runs start one millisecond after the stored increment version, so changes at
		// exactly that version, already indexed, are not taken again; for example a stored 1000
		// starts the window at 1001. A new index starts at time 0.
		if(!createNew)
			sinceTime = new Timestamp(getDocList().getIncrementVersion()+1);
		else
			sinceTime = new Timestamp(0);
		
		// Deletions apply only to an existing index; a new one holds nothing to remove.
		if (!createNew) {
			ClosableIterator<IRepositoryAccess.MetricsQueryResult> deletedIterator = null;
			try {

				IRepositoryAccess.MetricsQueryResult metric = null;

				deletedIterator = repositoryAccess
						.getMetricsQueryIterator(
								sinceTime,
								new Timestamp(
										incrementalVersion), false, ARTIFACT_DELETE_METRICS);

				
				while (deletedIterator.hasNext()) {
					try {
						docCount++;
						metric = deletedIterator.next();

						if(logger.isDebugEnabled()){
							logger.debug("Deleting the artifacts for asset: " + metric.getNumberData() + " from the existing index"); //$NON-NLS-1$ //$NON-NLS-2$
						}
						
						try {
							deleteAssetArtifacts(Long.toString(metric
									.getNumberData()), indexStatus);
						} catch (Exception e) {
							logger.warn("Unable to delete asset "
									+ metric.getNumberData(), e);
						}
					}catch(Throwable t){
						if (metric!=null)
							logger.error("Unable to delete artifacts document from index for asset " + metric.getNumberData(), t); //$NON-NLS-1$	
						else
							logger.error("Unable to delete artifacts document from index for an asset.  The MetricsQueryResults was null", t); //$NON-NLS-1$
					}
				}

				if(job != null){
					job.setCurrentStatus(Integer.toString(docCount));
				}
			} finally {

				if (deletedIterator != null) {
					deletedIterator.close();
				}

			}
		}
		
		// Recovery state for the loop below: the last good dirty time and whether a re-query after
		// a failure is in progress.
		boolean continueIndexing = true;
		Timestamp lastAssetDirtyTime = sinceTime;
		boolean retryingQueryAfterErrorCondition = false;
		long startQueryTimeForLastError = 0;
		
		ClosableIterator<IRepositoryAccess.AssetQueryResult> indexIter = null;
		
		try{
			
			indexIter = repositoryAccess.getIndexingQueryIterator(sinceTime, new Timestamp(incrementalVersion));
			IRepositoryAccess.AssetQueryResult indexQueryResult = null; 
			
			while(continueIndexing){
				
				try{
					try {
						// If hasNext fails after an asset was read, the query is re-run from that
						// asset's dirty time, inclusive, so assets at that time are retried. If no
						// asset was read yet, or this is the second failure in a row, the start
						// moves forward by one millisecond while it stays below
						// incrementalVersion; for example 5000 against 5001 stops the loop.
						if (!indexIter.hasNext()) {
							continueIndexing = false;
							continue;
						}
					} catch (Throwable t) {
						//The iterator got closed!
						if(indexQueryResult != null && !retryingQueryAfterErrorCondition){
							logger.error("The IndexingQueryIterator was unexpectedly closed while attempting to index with last processed asset id " + //$NON-NLS-1$
									indexQueryResult.assetId, t);
							startQueryTimeForLastError = indexQueryResult.lastDirty.getTime();
							//Close the current iterator
							indexIter.close();
							//Recreate the iterator starting at the last processed asset's dirty time
							indexIter = repositoryAccess.getIndexingQueryIterator(indexQueryResult.lastDirty, new Timestamp(incrementalVersion));
							indexQueryResult = null;
							retryingQueryAfterErrorCondition = true;
							continue;
						}
						logger.error("The IndexingQueryIterator was unexpectedly closed, but either no assets have been retireved or the iterator has been closed twice in a row. Will rerun query adding 1 to the start time.  Some assets may be skipped!", t); //$NON-NLS-1$
						if (lastAssetDirtyTime.getTime() + 1 < incrementalVersion) {
							lastAssetDirtyTime = new Timestamp(lastAssetDirtyTime.getTime() + 1);
							indexIter.close();
							indexIter = repositoryAccess.getIndexingQueryIterator(lastAssetDirtyTime, new Timestamp(incrementalVersion));
							retryingQueryAfterErrorCondition = false;
							continue;
						}
						continueIndexing = false;
						continue;
					}

					docCount++;
					try {
						// A failed next moves the start one millisecond forward like the second
						// hasNext case, or ends the loop at the window's end.
						indexQueryResult = indexIter.next();
					} catch (Throwable t) {
						logger.error("Error retriving asset, the IndexingQueryIterator may have been unexpectedly closed.", t); //$NON-NLS-1$
						logger.error("Will rerun query adding 1 to the start time.  Some assets may be skipped!"); //$NON-NLS-1$
						indexQueryResult = null;
						if (lastAssetDirtyTime.getTime() + 1 < incrementalVersion) {
							lastAssetDirtyTime = new Timestamp(lastAssetDirtyTime.getTime() + 1);
							indexIter.close();
							indexIter = repositoryAccess.getIndexingQueryIterator(lastAssetDirtyTime, new Timestamp(incrementalVersion));
							continue;
						}
						continueIndexing = false;
						continue;
					}

					//Set this once we're sure no errors are encountered
					lastAssetDirtyTime = indexQueryResult.lastDirty;
					
					// The retry is over once an asset dirty later than the failure time appears,
					// meaning the query has moved past the point where it broke.
					if(retryingQueryAfterErrorCondition){
						if(lastAssetDirtyTime.getTime() > startQueryTimeForLastError){
							logger.info("Successfully indexed all assets at time " +  //$NON-NLS-1$
									startQueryTimeForLastError + " after initially experiencing an error at this time."); //$NON-NLS-1$
							retryingQueryAfterErrorCondition = false;
						}
					}
					
					RAMAsset asset = null;
					try {
						// Only assets whose artifacts changed since the window start are loaded;
						// the rest are taken out of docCount.
						if(indexQueryResult.lastArtifactsDirty.getTime() >= sinceTime.getTime()){
							logger.debug("Indexing artifacts for asset " + indexQueryResult.assetId); //$NON-NLS-1$
							asset = new RAMAsset(getAssetById(Integer.toString(indexQueryResult.assetId)));
						}else{						
							
							//this will cause a docCount difference
							docCount--;
						}
					} catch (IRepositoryAccess.AssetNotFoundException anfe){
						logger.error("Asset not found in database after initially returned in list", anfe); //$NON-NLS-1$
					}catch (Exception e) {
						logger.error("Exception thrown while building artifact index for asset:" + indexQueryResult.assetId, e); //$NON-NLS-1$
						asset = null;
					}
					
					if(asset != null){
						try{
							// A failure for one asset is logged and taken out of docCount; the
							// loop carries on with the next asset.
							indexAssetArtifacts(asset, indexStatus, createNew);
						} catch(RuntimeException e){
							logger.error("Error indexing artifact content in asset " + asset.getDbId(), e); //$NON-NLS-1$
							docCount--;
						} catch(Exception e){
							logger.error("Error indexing artifact content in asset " + asset.getDbId(), e); //$NON-NLS-1$
							docCount--;
						}
					}else{
						logger.warn("Asset : " + indexQueryResult.assetId + " does not exists! PLEASE CHECK"); //$NON-NLS-1$ //$NON-NLS-2$
					}

					if(job != null)
						job.setCurrentStatus(Integer.toString(docCount));
					
				}catch(Throwable t){
					// Last guard so that no failure for one asset ends the loop.
					if(indexQueryResult!=null){
						logger.error("Unable to index artifacts for asset " + indexQueryResult.assetId + ".  Indexing of artifacts for this asset has been skipped", t); //$NON-NLS-1$ //$NON-NLS-2$
					}else {
						logger.error("Unable to index artifacts for an asset.  The AssetQueryResult was null.", t); //$NON-NLS-1$
					}
				}
			}

			if(job != null){
				job.setCurrentStatus(Integer.toString(docCount));
			}
		}finally{
			// Closes whichever iterator is current, including one created by a re-query.
			if (indexIter!=null){
				indexIter.close();
			}
		}
		
		return indexStatus;
	}
	
	
	
	private Asset_sdo getAssetById(String docId)
		throws IRepositoryAccess.RepositoryException, IRepositoryAccess.AssetNotFoundException{
		
		// Callers pass Integer.toString values, so the parse holds; an empty asset list raises an
		// exception that updateDocs catches and logs for that asset.
		RAMDataRoot assetRoot = repositoryAccess.getAssetForId(Integer.parseInt(docId));
		return assetRoot.getAssets().get(0);
	}

	/** 
	 * @see com.ibm.fsearch.index.AbstractIndexBuilder#getLogger()
	 */
	@Override
	protected Logger getLogger() {
		return logger;
	}
}
