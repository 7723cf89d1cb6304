package com.ibm.fsearch.index;

import com.ibm.fsearch.config.ConfigLastModified;
import com.ibm.fsearch.config.FacetData;
import com.ibm.fsearch.config.FacetMappings;
import com.ibm.fsearch.config.IFacetMappingsSet;
import com.ibm.fsearch.config.IndexConfig;
import com.ibm.fsearch.config.SearchConfig;
import com.ibm.fsearch.util.TimeFormatter;
import com.ibm.ram.repository.core.IRepositoryAccess;
import com.ibm.ram.repository.sdo.AbstractRoleTest;
import com.ibm.ram.repository.sdo.GroupUserRole;
import com.ibm.ram.repository.sdo.RAMDataRoot;
import com.ibm.ram.repository.sdo.RepositoryRole;
import com.ibm.ram.repository.sdo.RoleTestUtility;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.StringTokenizer;

import org.apache.log4j.Logger;
import org.apache.lucene.analysis.SimpleAnalyzer;
import org.apache.lucene.index.IndexReader;
import org.apache.lucene.index.IndexWriter;
import org.apache.lucene.store.Directory;
import org.apache.lucene.store.FSDirectory;
import org.apache.lucene.store.NativeFSLockFactory;

/**
 * Abstract implementation of IndexBuilder. This contains some of the infrastructure code used to help build the index but also
 * must be defined by the concrete implementation.  For the method specific to building the index, see the update...() methods
 * in the subclass.
 */
public abstract class AbstractIndexBuilder implements IndexBuilder{

    // --- fields
    
    private static Logger logger = Logger.getLogger(AbstractIndexBuilder.class);

    // These are created and/or read either from the IndexLocation specified in the search config or from methods in subclass

    private boolean createNew; //indicates whether a new index will be built in primary index directory or not. see method isCreateNew();
    private DocList docList; // used to store version data
    private DocIndexer docIndexer; // interface for doc manipulation
    private SearchConfig searchConfig;
    private FacetData facetData;
    private IFacetMappingsSet facetMappingSet;
    private IndexConfig indexConfig;
    private ConfigLastModified configLastModified;
    private boolean useCompoundIndex; // has to do with constraints on file handles. default false. See IndexWriter apis for details.
    private NativeFSLockFactory lock;
    private long incVersion;
    private long fullVersion;
    private Set explicitAnonRoleIds;
    private Set explicitRegisteredRoleIds;
    /**
     * Token used in place of the role id for roles held by the anonymous user.
     */
    private static final String ROLE_ANON = "u0";
    /**
     * Token used in place of the role id for roles held by the signed-in user.
     */
    private static final String ROLE_REGISTERED = "u1";
 
    //--- constructor
    
    /**
     * Creates an instance of an AbstractIndexBuilder.
     */
    public AbstractIndexBuilder() {
    }

    //--- required methods

    protected abstract Logger getLogger();
    
    //--- getters/setters

    /**
     * The search configuration in use for the current index build
     * @return The search configuration
     */
    protected SearchConfig getSearchConfig() {
        return searchConfig;
    }

    /**
     * The facet data for this index build
     * @return Facet data
     */
    protected FacetData getFacetData() {
        return facetData;
    }


    /**
     * The facet mapping set - such as when using localized facet data
     * @return facet mappings
     */
    protected IFacetMappingsSet getFacetMappingSet() {
        return facetMappingSet;
    }

    /**
     * The index configuration in use for this build
     * @return index config
     */
    protected IndexConfig getIndexConfig() {
        return indexConfig;
    }

    /**
     * Whether a new index will be built in the primary index directory.
     * A full version of 0 forces a full build; a full version of -1 requests
     * an incremental build, which falls back to a full build when the index
     * is empty or corrupt.
     * @return createNew
     */
    protected boolean isCreateNew() {
        return createNew;
    }

    /**
     * The list of docs contained in the index.
     * @return the docList
     */
    protected DocList getDocList() {
        return docList;
    }
    
    /**
     * DocIndexer - interface for doc add/update/delete on index
     * @return the docIndexer
     */
    protected DocIndexer getDocIndexer() {
        return docIndexer;
    }

    /**
     * @return the configLastModified
     */
    protected ConfigLastModified getConfigLastModified() {
        return configLastModified;
    }

    /**
     * Whether to use the compound index format.  This may be desirable so that we can limit
     * the number of file handles used by the index on some platforms.
     * @return the useCompoundIndex
     */
    public boolean isUseCompoundIndex() {
        return useCompoundIndex;
    }

    /**
     * Set whether to use the compound index format.
     * @param useCompoundIndex the useCompoundIndex to set
     */
    public void setUseCompoundIndex(boolean useCompoundIndex) {
        this.useCompoundIndex = useCompoundIndex;
    }

    //--- public methods

    /**
     * {@inheritDoc}
     */
    public IndexStatus buildIndex(SearchConfig searchConfig, long fullVer, long incVer, boolean forceBuild)
    throws IndexBuilderException {
        IndexStatus indexStatus = null;
        IndexWriter lockIndex = null;
        Directory lockDirectory = null;
        boolean createLockIndex = false;
        if (getLogger().isDebugEnabled()) {
            getLogger().debug("Building index: location > " + searchConfig.getIndexLocation());
        }
        try {
            // The lock factory is created on the first build only and reused by every later call
            // on this builder, so it stays tied to the index location of that first call.
            if (lock == null) {
                lock = new NativeFSLockFactory(searchConfig.getIndexLocation());
            }
            // clearing the lock if the index exists and forceBuild=true
            if (IndexReader.indexExists(searchConfig.getIndexLocation())) {
                if (IndexReader.isLocked(searchConfig.getIndexLocation())) {
                    if (!forceBuild) {
                        getLogger().warn(
                            "Another instance of index builder is already running, terminating process now");
                        throw new IndexBuildInProgressException();
                    }
                    IndexReader.unlock(FSDirectory.getDirectory(searchConfig.getIndexLocation(), lock));
                }
            } else {
                // No index exists at this location yet, so the lock writer below has to create an
                // empty one.
                createLockIndex = true;
            }

            // creating lock index if necessary. if it exists, the IndexWriter constructor will fail anyway
            // if another process is building the index
            getLogger().debug("Creating lock index");
            lockDirectory = FSDirectory.getDirectory(searchConfig.getIndexLocation(), null);
            lockDirectory.setLockFactory(lock);
            // Opening this writer takes the directory's write lock, and holding it for the whole
            // build keeps a second builder out. It is released only when closed in the outer
            // finally.
            lockIndex = new IndexWriter(lockDirectory, new SimpleAnalyzer(), createLockIndex);

            // initialize things
            createNew = false;
            this.searchConfig = searchConfig;
            fullVersion = fullVer;
            incVersion = incVer;
            facetData = getSearchConfig().getFacetData();
            indexConfig = getSearchConfig().getIndexConfig();
            facetMappingSet = getSearchConfig().getFacetMappingsSet();
            configLastModified = getSearchConfig().getConfigLastModified();

            // this sets docList, createNew as a side-effect
            IndexImpl index = getCurrentIndex(fullVersion);
            if (index == null) {
                return new IndexStatus(0, null);
            }
            docIndexer = new DocIndexerImpl(index, indexConfig, facetData, useCompoundIndex);

            // do the work to build the index, subclass
            long startTime = System.currentTimeMillis();
            // The flag is set only after updateDocs returns, so checked exceptions and Errors both
            // count as failure.
            boolean finished = false;
            try {
                indexStatus = updateDocs(docIndexer, incVersion, createNew);
                finished = true;
            } catch (RuntimeException e) {
                getLogger().error("RuntimeException during index building", e);
                throw e;
            } catch (IOException e) {
                getLogger().error("IOException during index building", e);
                throw e;
            } finally {
                if (!finished) {
                    // if we failed build, assume index is corrupted as well
                    getLogger().error("IndexBuilder did not successful complete. Marking corrupt index for deletion.");
                    // Deleting the doc list makes the next run with fullVer -1 fall back to a full
                    // build, since getCurrentIndex checks docList.exists().
                    docList.delete();
                }
                // The indexer is closed even after a failure, which also closes the underlying
                // index.
                docIndexer.close();
            }
            if (getLogger().isInfoEnabled()) {
                getLogger().info(
                    "Indexed documents in "
                    + TimeFormatter.format((int) (System.currentTimeMillis() - startTime) / 1000));

                getLogger().info("Updated: " + indexStatus.getDocsUpdated() + "; deleted: " + indexStatus.getDocsDeleted());
            }

            // store the index status
            if (createNew || docList.getConfigLastModified() != configLastModified
                || docList.getFullVersion() != fullVersion || docList.getIncrementVersion() != incVersion) {
                docList.store(configLastModified, fullVersion, incVersion);
            }

            getLogger().debug("Index building complete");

        } catch (IOException e) {
            // Only IOExceptions are wrapped; RuntimeExceptions from updateDocs pass through
            // unchanged.
            throw new IndexBuilderException(e);
        } finally {
            // Close errors are logged, not thrown, so they never replace the build's own result or
            // exception.
            try {
                getLogger().debug(
                    "Closing lock directory: lockDir = " + lockDirectory + ", lockIndex = " + lockIndex);
                try {
                    if (lockIndex != null)
                        lockIndex.close();
                } finally {
                    if (lockDirectory != null)
                        lockDirectory.close();
                }
            } catch (IOException e) {
                getLogger().error("Error closing the lock index", e);
            }
        }

        // return the index status from building the index
        return indexStatus;
    }
    
    /**
     * Method must be provided by concrete subclass to provide actual work of building the index.
     *
     * @param docIndexer
     * @param incVer
     * @param isCreateNew
     * @return index status
     */
    protected abstract IndexStatus updateDocs(DocIndexer docIndexer, long incVer, boolean isCreateNew) throws IOException;
    
    /**
     * {@inheritDoc}
     */
    public IndexImpl getCurrentIndex(long fullVer) throws IndexBuilderException {
        getLogger().debug("Checking which index directory to be built");
        IndexImpl primaryIndex = null;
        IndexImpl selectedIndex = null;
        // The two parts are joined without a separator, so one of them must supply it, e.g.
        // "/data/idx/" + "primary".
        String primaryIndexLocation = getSearchConfig().getIndexLocation() + getSearchConfig().getPrimaryIndexLocation();
        try {
            File primarydestDir = new File(primaryIndexLocation);

            // An existing plain file at this path is rejected rather than overwritten.
            if (primarydestDir.exists() && !primarydestDir.isDirectory()) {
                getLogger().error("The specified index directory is not a directory: " + primarydestDir);
                throw new IOException("The specified index directory is not a directory: " + primarydestDir);
            }

            // The create flag is true only when the directory does not exist yet.
            primaryIndex = DocIndexerImpl.openIndex(primarydestDir, !primarydestDir.exists());
            if (primaryIndex.isCreateNew()) {
                // corrupt index - assume we are due for a full build
                getLogger().debug(
                    "Primary is empty or corrupt and so selected for building index, full build required");

                docList = new DocListImpl(primaryIndexLocation);
                selectedIndex = primaryIndex;
                createNew = true;
            } else {

                // newest index is already current and thus selected for rebuild
                getLogger().debug("Primary is the newest and so selected");

                docList = new DocListImpl(primaryIndexLocation);
                selectedIndex = primaryIndex;
            }

            // check if full version flag has been set
            // note a full index must be rebuilt when there is no primary available
            if (fullVer == 0) {

                // full build
                createNew = true;

            } else if (fullVer == -1) {
                // A missing doc list, e.g. after a failed build deleted it, also forces a full
                // build.
                if (selectedIndex.isCreateNew() || !docList.exists()) {

                    // the index is empty / corrupt and we want an incremental, but
                    // we can only provide a full so we must fallback to a full
                    getLogger().warn(
                        "Index is empty or corrupt, building full index despite request for incremental build");
                    createNew = true;

                } else {
                    createNew = false;
                }
            }

            if (createNew) {
                // An index already marked new is not reset a second time.
                if (!selectedIndex.isCreateNew()) {
                    // if the index is not already marked as "new", reset it for a full build
                    selectedIndex.createNew();
                }
            }
        } catch (IOException e) {
            throw new IndexBuilderException("Error determining current index to be built", e);
        }

        return selectedIndex;
    }

    /**
     * To create Asset Facet Token based on user role. If asset has explicit
     * reference to anonymous or registered role then we will create one of two
     * tokens (u0, u1). For other roles we will create the facet token based on
     * the role id.
     * 
     * @param role The RepositoryRole
     * @return The facet token
     */
    protected String getSearchRole(RepositoryRole role) {
        // explicitAnonRoleIds and explicitRegisteredRoleIds must be filled by
        // initializeExplicitRoles before this is called. Ids are boxed as Integer to match the
        // keys added in createExplicitSet.
        Integer rid = new Integer(role.getId());

        // need to use the code form of the predefined roles
        if (explicitAnonRoleIds.contains(rid)) {
            return ROLE_ANON;
        } else if (explicitRegisteredRoleIds.contains(rid)) {
            return ROLE_REGISTERED;
        }

        return String.valueOf(role.getId());
    }

    /**
     * This function returns the Mapping Values corresponding to Internal values for a facet.
     * @param facet - the facet to be mapped
     * @param internal - The internal values used during index
     * @param language - the language to be used
     * @return String - the corresponding external values.
     */
    protected String getMappedValues(String facet, String internal, String language) {
        StringBuffer sb = new StringBuffer();
        // Internal values are split on whitespace. Each token is mapped separately and the results
        // are joined by single spaces, e.g. "a  b" gives "A B" if a maps to A and b to B.
        StringTokenizer st = new StringTokenizer(internal.trim());

        FacetMappings fm = getSearchConfig().getFacetMappingsSet().getMappings(language);
        String sToken = "";
        String dValue = "";

        while (st.hasMoreTokens()) {
            sToken = st.nextToken().trim();
            dValue = fm.getMapping(facet.trim(), sToken).trim();

            sb.append(dValue);
            sb.append(" ");
        }
        // This drops the trailing space; blank input gives "".
        if (sb.length() > 0) {
            sb.deleteCharAt(sb.length() - 1);
        }
        return sb.toString();
    }

    protected long getFullVersion() {
        return fullVersion;
    }

    protected void setFullVersion(long fullVersion) {
        this.fullVersion = fullVersion;
    }

    protected long getIncVersion() {
        return incVersion;
    }

    protected void setIncVersion(long incVersion) {
        this.incVersion = incVersion;
    }

    protected void initializeExplicitRoles() {
        IRepositoryAccess repositoryAccess = IRepositoryAccess.FACTORY.getInstance();

        // Lookup the entitlements for anonymous user
        try {
            RAMDataRoot entitlementsRoot = repositoryAccess.getEntitlementsForUserid("ram.anyuser");
            // Only the first user in the entitlements root is used.
            List gurs = entitlementsRoot.getUsers().get(0).getGroupUserRoles();
            // With no roles, the shared immutable empty set is used; createExplicitSet returns
            // early in that case, so nothing is added to it.
            explicitAnonRoleIds = gurs.isEmpty() ? 
                    Collections.EMPTY_SET : 
                    new HashSet(gurs.size());
            createExplicitSet(gurs, explicitAnonRoleIds);
        } catch (IRepositoryAccess.UserNotFoundException e) {
            // should never occur
            logger.warn("Couldn't find anonymous user for creating asset index. This shouldn't occur.");
        }

        // Lookup the entitlements for signed-in user
        try {
            RAMDataRoot entitlementsRoot = repositoryAccess.getEntitlementsForUserid("ram.registereduser");
            List gurs = entitlementsRoot.getUsers().get(0).getGroupUserRoles();
            explicitRegisteredRoleIds = gurs.isEmpty() ? 
                    Collections.EMPTY_SET : 
                    new HashSet(gurs.size());
            createExplicitSet(gurs, explicitRegisteredRoleIds);
        } catch (IRepositoryAccess.UserNotFoundException e) {
            // should never occur
            logger.warn("Couldn't find signed-in user for creating asset index. This shouldn't occur.");
        }
    }

    /**
     * Adds the ids of roles whose test is an entitlement or asset test; other roles are left out.
     */
    private void createExplicitSet(List gurs, Set roleIds) {
        if (gurs.isEmpty())
            return;
        
        Iterator itr = gurs.iterator();
        while (itr.hasNext()) {
            RepositoryRole role = ((GroupUserRole) itr.next()).getRepositoryRole();
            AbstractRoleTest roleTest = role.getRoleTest();
            if (RoleTestUtility.isEntitlementTest(roleTest) || RoleTestUtility.isAssetTest(roleTest)) {
                roleIds.add(new Integer(role.getId()));
            }
        }
    }
   
}
