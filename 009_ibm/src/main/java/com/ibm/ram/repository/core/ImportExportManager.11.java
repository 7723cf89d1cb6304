package com.ibm.ram.repository.core;

import com.ibm.fsearch.InvalidQueryException;
import com.ibm.ram.common.emf.ArtifactDetails;
import com.ibm.ram.common.emf.EMFPackage;
import com.ibm.ram.common.emf.ManagementStyle;
import com.ibm.ram.common.util.ManifestBuilder;
import com.ibm.ram.defaultprofile.Asset;
import com.ibm.ram.defaultprofile.DefaultprofilePackage;
import com.ibm.ram.defaultprofile.RelatedAsset;
import com.ibm.ram.defaultprofile.util.Utilities;
import com.ibm.ram.internal.common.bundles.StoredMessage;
import com.ibm.ram.internal.common.util.SearchUtil;
import com.ibm.ram.io.zip.ZipEntry;
import com.ibm.ram.io.zip.ZipFile;
import com.ibm.ram.io.zip.ZipInputStream;
import com.ibm.ram.repository.assets.AssetManager;
import com.ibm.ram.repository.assets.CommunityAssetManager;
import com.ibm.ram.repository.assets.IAsset;
import com.ibm.ram.repository.assets.IInternalAsset;
import com.ibm.ram.repository.configuration.ConfigurationManager;
import com.ibm.ram.repository.sdo.Asset_sdo;
import com.ibm.ram.repository.sdo.RAMDataRoot;
import com.ibm.ram.repository.sdo.ResourceGroup;
import com.ibm.ram.repository.search.query.BasicQuery;
import com.ibm.ram.repository.search.query.QueryBuilder;
import com.ibm.ram.repository.util.DataUtilities;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.text.MessageFormat;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.emf.ecore.xmi.XMLResource;

  public class ImportExportManager {

    /**
     * Maps attribute URIs, relative to the server path, from the export to this repository.
     */
    private Map<String, String> fAttributeURIMap = new HashMap();

    /**
     * Maps classification schema paths, without the '#' fragment, from the export to this
     * repository.
     */
    private Map<String, String> fClassifSchemaURIMap = new HashMap();

    /**
     * Maps asset type URIs, relative to the server path, from the export to this repository.
     */
    private Map<String, String> fAssetTypeURIMap = new HashMap();

    /**
     * Maps the export's resource group ids to the group ids used here.
     */
    private Map<Integer, Integer> fResouceGroupIdMap = new HashMap();

    /**
     * Maps relationship type names from the export to the names used here.
     */
    private Map<String, String> fRelationshipTypeMap = new HashMap();

    protected static Logger LOGGER = Logger.getLogger(ImportExportManager.class);

    /**
     * Keys have the form guid::version. The set lives as long as this manager, so it spans every
     * importAsset call made on it.
     */
    private Set<String> assetsDone = new HashSet<String>();
    
    /**
     * Imports one asset from the export zip. It reads the manifest from asset_<id>.ras, remaps
     * references, types, groups and guids, then submits a new asset or updates an existing one.
     * Problems are recorded on the import exception, not thrown.
     */
    protected void importAsset(ImportInput.AssetImport assetImport, ZipFile zip, RAMDataRoot root, Map<Asset_sdo, String> artifactdetMap)
            throws ImportModelException {
        // An asset whose library entry has modified type 0 is skipped entirely.
        if(assetImport.getLibraryEntry() !=null && assetImport.getLibraryEntry().getModifiedType() == 0)
                return;
        // The asset's data record is found by its position in the RAM model XMI, not by id.
        Asset_sdo asset = (Asset_sdo) root.getAssets().get(assetImport.getRAMModelXMIOffset());
        boolean communityAsset = (asset.getManagementStyle() == ManagementStyle.COMMUNITY_LITERAL);
        IRepositoryAccess repo = getRAMAccess();
        String newServerPath = ConfigurationManager.getInstance().getProperty("ram.serverPath");
        // Entry names in the outer zip are built from the asset id. For example, id 42 gives
        // asset_42.ras and asset_artifacts_42.xmi.
        String assetFileName = new StringBuilder("asset_").append(asset.getId()).append(".ras").toString();
        String artifactDetailsFileName = new StringBuilder("asset_artifacts_").append(asset.getId()).append(".xmi")
                .toString();
        ZipEntry entry = zip.getEntry(assetFileName);
        ZipEntry artDetailsEntry = zip.getEntry(artifactDetailsFileName);
        try {
            if (entry != null) {
                InputStream in = null;
                Asset manifest = null;
                ArtifactDetails details = null;
                boolean hasArtifacts = false;
                in = zip.getInputStream(entry);
                ZipInputStream zipIn = new ZipInputStream(in);
                try {
                    ZipEntry ze = null;
                    // The .ras is itself a zip. Any entry read before manifest.rmd counts as an
                    // artifact. The loop stops on the manifest so that zipIn is positioned on it
                    // for the load below.
                    while ((ze = zipIn.getNextEntry()) != null) {
                        if (ze.getName().equals("manifest.rmd")) {
                            break;
                        }
                        hasArtifacts = true;
                    }
                    // ze is null only when the .ras has no manifest.rmd. The manifest then stays
                    // null and the asset is reported as an error further down.
                    if (ze != null) {// load manifest
                        ResourceSet rset = repo.getResourceSet();
                        Resource manifestRes = rset.createResource(URI.createURI("manifest.rmd"));
                        manifestRes.load(zipIn, Collections.EMPTY_MAP);
                        manifest = (Asset) EcoreUtil.getObjectByType(manifestRes.getContents(), DefaultprofilePackage.eINSTANCE.getAsset());
                        // Artifact details come from the asset_artifacts entry when the zip has
                        // one. Otherwise they come from the XMI string in artifactdetMap, and if
                        // neither exists, details stays null.
                        if (artDetailsEntry != null || artifactdetMap.containsKey(asset)) {
                            XMLResource detailsRes = (XMLResource)rset.createResource(URI.createURI("details.xmi"));
                            if (artDetailsEntry != null) {
                                in = zip.getInputStream(artDetailsEntry);
                                try {
                                    detailsRes.load(in, Collections.EMPTY_MAP);
                                } finally {
                                    if (in != null) {
                                        try {
                                            in.close();
                                        } catch (IOException e) {
                                            // ignore
                                        }
                                    }
                                }
                            } else {
                                detailsRes.load(Utilities.createEMFInputSource(detailsRes, new StringReader(artifactdetMap.get(asset))), Collections.EMPTY_MAP); 
                            }
                            details = (ArtifactDetails) EcoreUtil.getObjectByType(detailsRes.getContents(), EMFPackage.eINSTANCE
                                    .getArtifactDetails());
                        }
                        // Rewrites only the proxy URIs that begin with the export's old server
                        // path. The rest is looked up in order in the asset type map, then the
                        // attribute map (both keyed by the whole local URI), then the
                        // classification schema map (keyed by the part before '#', keeping the
                        // fragment). The new server path is then prepended. For example,
                        // "s/a.xmi#n" with "s/a.xmi" mapped to "s/b.xmi" becomes newServerPath +
                        // "s/b.xmi#n". URIs with no match keep their local part.
                        Map map = EcoreUtil.ProxyCrossReferencer.find(manifest);
                        for (Iterator<InternalEObject> iter = map.keySet().iterator(); iter.hasNext();) {
                            InternalEObject proxy = iter.next();
                            String uriString = EcoreUtil.getURI(proxy).toString();
                            // For example, with old server path P the URI P + "t/x#y" gives the
                            // local URI "t/x#y".
                            if (uriString.startsWith(assetImport.getImportInput().getOldServerPath())) {
                                int splitPoint = assetImport.getImportInput().getOldServerPath().length();
                                String localURI = uriString.substring(splitPoint);
                                String newURI = localURI;
                                String newAssetType = fAssetTypeURIMap.get(localURI);
                                if (newAssetType != null) {
                                    newURI = newAssetType;
                                } else {
                                    String newAttribute = fAttributeURIMap.get(localURI);
                                    if (newAttribute != null) {
                                        newURI = newAttribute;
                                    } else {
                                        int fragmentIndex = localURI.indexOf('#');
                                        String pathPart = fragmentIndex != -1 ? localURI.substring(0, fragmentIndex) : localURI;
                                        String newClassif = (String) fClassifSchemaURIMap.get(pathPart);
                                        // A schema mapped to itself leaves the URI as it is.
                                        if (newClassif != null && !newClassif.equals(pathPart)) {
                                            newURI = new StringBuilder(newClassif).append(fragmentIndex != -1 ? localURI.substring(fragmentIndex) : "").toString();
                                        }
                                    }
                                }
                                // Only real proxies can take a new proxy URI. Anything else is
                                // logged and left unchanged.
                                if (proxy.eIsProxy()) {
                                    proxy.eSetProxyURI(URI.createURI(new StringBuilder().append(newServerPath).append(newURI).toString()));
                                } else {
                                    LOGGER.warn(new StringBuilder("Got a non-proxy for some reason during import. ")
                                            .append(EcoreUtil.getID(proxy)).toString());
                                }
                            }
                        }
                        Iterator<RelatedAsset> iter = manifest.getRelatedAsset().iterator();
                        while (iter.hasNext()) {
                            RelatedAsset rel = iter.next();
                            String newRel= (String)fRelationshipTypeMap.get(rel.getRelationshipType());
                            if(newRel != null)
                                rel.setRelationshipType(newRel);
                            // This runs after the mapping, so a value mapped to "dependented" is
                            // still stored as "dependency".
                            if("dependented".equals(rel.getRelationshipType()))
                                rel.setRelationshipType("dependency");
                        }
                        
                        // check to see if there are artifacts. If there aren't we will submit w/out an input
                        // stream
                        if (!hasArtifacts) {
                            try {
                                zipIn.close();
                            } catch (IOException e) {
                                // ignore
                            }
                            in = zip.getInputStream(entry);
                            zipIn = new ZipInputStream(in);
                            ZipEntry zi = null;
                            while (!hasArtifacts && (zi = zipIn.getNextEntry()) != null) {
                                hasArtifacts = !zi.getName().equals("manifest.rmd");
                            }
                        }
                    }
                } finally {
                    // Closes whichever .ras stream is open at the end, including the reopened one.
                    if (zipIn != null) {
                        try {
                            zipIn.close();
                        } catch (IOException e) {
                            // ignore
                        }
                    }
                }
                if (manifest != null) {
                    // fResouceGroupIdMap must hold the asset's old resource group id. The unboxing
                    // below depends on it.
                    Integer groupid = (Integer) fResouceGroupIdMap.get(asset.getResourceGroupId());
                    IAsset iasset = null;
                    AssetManager assetMgr = AssetManager.getInstance();
                    String useGuid = manifest.getId();
                    boolean addIt = true;
                    if (!communityAsset) {
                        // A non-community asset that already exists is reused only when the
                        // replace flag is 0 and it sits in the target group. Otherwise the guid
                        // loop below decides.
                        if (assetImport.isExists() && assetImport.getReplaceFlag() == 0) {
                            try {
                                IAsset iiasset = assetMgr.getAsset(getUser(), asset.getExternalId(), asset.getVersion(), false);
                                if (iiasset.getGroup().getId() == groupid.intValue()) {
                                    iasset = iiasset;
                                    addIt = false;
                                }
                            } catch (IRepositoryAccess.AssetNotFoundException e) {
                                ;
                            }
                        }
                    } else {
                        // In a community group the manifest takes the id of the group's community
                        // asset, and that asset is updated. If none is found, addIt stays true and
                        // the asset goes through the guid loop.
                        try {
                            CommunityAssetManager cmgr = CommunityAssetManager.getInstance();
                            iasset = cmgr.getCommunityAsset(getUser(), groupid.intValue());
                            manifest.setId(iasset.getId());
                            addIt = false;
                        } catch (IRepositoryAccess.AssetNotFoundException e) {
                            ;
                        }
                    }
                    if (addIt) {
                        String guidBase = new StringBuilder(String.valueOf(manifest.getId())).append("-duplicate").toString();
                        String useVersion = manifest.getVersion();
                        int guidcnt = 0;
                        // Resolves which guid the asset gets. For a manifest guid "A" with version
                        // "1.0" the tries are "A", then "A-duplicate1", "A-duplicate2" and so on.
                        // A try is skipped when that guid and version were already imported in
                        // this run, or when the asset exists in another group. An existing asset
                        // in the target group ends the loop with iasset set, so it is updated. A
                        // guid that is not found ends the loop with iasset null, so a new asset is
                        // submitted.
                        while (true) {
                            try {
                                // assetsDone holds the assets already imported in this run, so that several
                                // assets with the same guid in one import get distinct guids
                                if (assetsDone.contains(new StringBuilder(String.valueOf(useGuid)).append("::")
                                        .append(useVersion).toString())) {
                                    useGuid = new StringBuilder(guidBase).append(++guidcnt).toString();
                                } else {
                                    iasset = assetMgr.getAsset(getUser(), useGuid, useVersion, false);
                                    if (iasset.getGroup().getId() == groupid.intValue()) {
                                        break;
                                    }
                                    useGuid = new StringBuilder(guidBase).append(++guidcnt).toString();
                                 }
                            } catch (IRepositoryAccess.AssetNotFoundException e) {
                                // Not found means the guid is free. The manifest keeps it, and the
                                // asset is submitted as new.
                                iasset = null;
                                manifest.setId(useGuid);
                                // we couldn't find the exact asset. Is there an asset by this name in this
                                // group?
                                int nameCnt = 0;
                                // Query for assets in the target group with the same name. The
                                // name is escaped so that Lucene special characters in it are
                                // matched literally.
                                StringBuilder search = new StringBuilder();
                                search.append("_communityId_:(");
                                search.append(groupid);
                                search.append(") name:(");
                                search.append(SearchUtil.escapeLuceneCharacters(manifest.getName()));
                                int endNameBase = search.length();
                                search.append(')');
                                QueryBuilder qb = new QueryBuilder(getUser());
                                qb.setRecordSearch(false);
                                qb.setUserSearchableAssetOnly(false);
                                qb.addQuery(new BasicQuery(search.toString()));
                                try {
                                    if (assetMgr.searchAssets(qb).getAssetCount() > 0) {
                                        search.setLength(endNameBase);
                                        search.append(" \\(");
                                        nameCnt += 1;
                                        search.append(nameCnt);
                                        search.append("\\))");
                                    }
                                    else if(nameCnt > 0){
                                        search.setLength(0);
                                        search.append(manifest.getName());
                                        search.append(" (");
                                        search.append(nameCnt);
                                        search.append(')');
                                        manifest.setName(search.toString());
                                    }
                                } catch (InvalidQueryException e1) {
                                    // A bad query is only logged. The import of this asset still
                                    // goes on.
                                    LOGGER.error(CoreMessages.getString("ImportExportManager.73"), e1);//$NON-NLS-1$
                                }
                                // The loop always ends once a lookup finds nothing.
                                break;
                            }
                        }
                    }
                    // The first resource group returned is used, and a copy of it is handed to the
                    // builder. A missing group is reported through ResourceGroupNotFoundException
                    // at the end of the method.
                    ResourceGroup group = (ResourceGroup) repo.getResourceGroup(groupid.intValue(), false).getResourceGroups().get(0);
                    ManifestBuilder bldr = new ManifestBuilder(manifest, details, DataUtilities.copy(group));

                    if (LOGGER.isInfoEnabled())
                        LOGGER.info(new StringBuilder("Importing asset \"").append(bldr.getName()).append("\" ") //$NON-NLS-1$ //$NON-NLS-2$
                                .append(bldr.getId()).append('/').append(bldr.getVersion())
                                .append(" into resource group ").append(group.getName()).toString()); //$NON-NLS-1$
                    // The whole .ras is passed on as the content stream only when it has artifacts
                    // or artifact details. Otherwise the asset is submitted with a null stream.
                    if (details != null || hasArtifacts) {
                        // reopen the asset file only when there is something to load
                        in = zip.getInputStream(entry);
                    } else {
                        in = null;
                    }
                    try {
                        if (iasset == null) {
                            try {
                                // Any state other than "Approved" or "As is", null included, is
                                // forced to "Approved" before submit.
                                if (!isValidAssetStateForImport(bldr)) {
                                    bldr.setState("Approved");
                                }
                                iasset = assetMgr.submitAsset(getUser(), bldr, asset.getManagementStyle(),
                                        in, 278, null);
                                // A library entry is recorded only for assets that are not
                                // community assets. It links the library id, the new database id
                                // and the asset's XMI offset.
                                if (iasset.getManagementStyle() != ManagementStyle.COMMUNITY_LITERAL) {
                                    assetImport.setLibraryEntry(new IRepositoryAccess.LibraryIntegerEntry(assetImport.getImportInput()
                                            .getLibraryId(), 1, ((IInternalAsset) iasset).getDbId(), assetImport
                                            .getRAMModelXMIOffset(), null));
                                }
                                // Recorded only after success, so a failed asset does not push
                                // later assets with the same guid onto a "-duplicate" guid.
                                assetsDone.add(new StringBuilder(String.valueOf(bldr.getId())).append("::").append(bldr.getVersion()).toString());
                            } catch (IRepositoryAccess.RepositoryException e) {
                                String msg = new StringBuilder("Error loading asset: \"").append( //$NON-NLS-1$
                                        bldr.getName()).append("\" ").append(bldr.getId()).append('/').append( //$NON-NLS-1$
                                        bldr.getVersion()).toString();
                                LOGGER.error(msg, e);
                                // Failures are collected on the import exception and not rethrown,
                                // so the method returns and the caller can go on with other
                                // assets.
                                getImportModelException().addException(new RuntimeException(msg, e),
                                        CoreMessages.getString("ImportExportManager.submitAsset"));
                            } catch (IRepositoryAccess.AssetAlreadyExistsException e) {
                                String msg = new StringBuilder("Error loading asset: \"").append( //$NON-NLS-1$
                                        bldr.getName()).append("\" ").append(bldr.getId()).append('/').append( //$NON-NLS-1$
                                        bldr.getVersion()).toString();
                                LOGGER.error(msg, e);
                                getImportModelException().addException(new RuntimeException(msg, e),
                                        CoreMessages.getString("ImportExportManager.submitAsset"));
                            } catch (AssetManager.ValidationException e) {
                                String msg = new StringBuilder("Error loading asset: \"").append( //$NON-NLS-1$
                                        bldr.getName()).append("\" ").append(bldr.getId()).append('/').append( //$NON-NLS-1$
                                        bldr.getVersion()).toString();
                                LOGGER.error(msg, e);
                                getImportModelException().addException(new RuntimeException(msg, e),
                                        CoreMessages.getString("ImportExportManager.submitAsset"));
                            }
                        } else {
                            try {
                                StoredMessage sm = new StoredMessage(CoreMessages.class);
                                sm.addMessage("event.update.import.comment", new Object[] {});
                                // set these to the existing asset's values before sending to update asset
                                bldr.setId(iasset.getId());
                                bldr.setVersion(iasset.getVersion());
                                bldr.setRevisionCount(iasset.getRevisionCount());
                                // The same state rule as for a new asset applies before the
                                // update.
                                if (!isValidAssetStateForImport(bldr)) {
                                    bldr.setState("Approved");
                                }
                                iasset = assetMgr.updateAsset(getUser(), iasset, bldr, false, in, sm,
                                        278, null);
                                if (iasset.getManagementStyle() != ManagementStyle.COMMUNITY_LITERAL) {
                                    assetImport.setLibraryEntry(new IRepositoryAccess.LibraryIntegerEntry(assetImport.getImportInput()
                                            .getLibraryId(), 1, ((IInternalAsset) iasset).getDbId(), assetImport
                                            .getRAMModelXMIOffset(), null));
                                }
                                assetsDone.add(new StringBuilder(String.valueOf(bldr.getId())).append("::").append(bldr.getVersion()).toString());
                            } catch (IRepositoryAccess.RepositoryException e) {
                                String msg = new StringBuilder("Error loading asset: \"").append( //$NON-NLS-1$
                                        bldr.getName()).append("\" ").append(bldr.getId()).append('/').append( //$NON-NLS-1$
                                        bldr.getVersion()).toString();
                                LOGGER.error(msg, e);
                                getImportModelException().addException(new RuntimeException(msg, e),
                                        CoreMessages.getString("ImportExportManager.updateAsset"));
                            } catch (IRepositoryAccess.AssetNotFoundException e) {
                                String msg = new StringBuilder("Error loading asset: \"").append( //$NON-NLS-1$
                                        bldr.getName()).append("\" ").append(bldr.getId()).append('/').append( //$NON-NLS-1$
                                        bldr.getVersion()).toString();
                                LOGGER.error(msg, e);
                                getImportModelException().addException(new RuntimeException(msg, e),
                                        CoreMessages.getString("ImportExportManager.updateAsset"));
                            } catch (IRepositoryAccess.AssetAlreadyExistsException e) {
                                String msg = new StringBuilder("Error loading asset: \"").append( //$NON-NLS-1$
                                        bldr.getName()).append("\" ").append(bldr.getId()).append('/').append( //$NON-NLS-1$
                                        bldr.getVersion()).toString();
                                LOGGER.error(msg, e);
                                getImportModelException().addException(new RuntimeException(msg, e),
                                        CoreMessages.getString("ImportExportManager.updateAsset"));
                            } catch (IRepositoryAccess.CollisionDetectedException e) {
                                String msg = new StringBuilder("Error loading asset: \"").append( //$NON-NLS-1$
                                        bldr.getName()).append("\" ").append(bldr.getId()).append('/').append( //$NON-NLS-1$
                                        bldr.getVersion()).toString();
                                LOGGER.error(msg, e);
                                getImportModelException().addException(new RuntimeException(msg, e),
                                        CoreMessages.getString("ImportExportManager.updateAsset"));

                            } catch (AssetManager.ValidationException e) {
                                String msg = new StringBuilder("Error loading asset: \"").append( //$NON-NLS-1$
                                        bldr.getName()).append("\" ").append(bldr.getId()).append('/').append( //$NON-NLS-1$
                                        bldr.getVersion()).toString();
                                LOGGER.error(msg, e);
                                getImportModelException().addException(new RuntimeException(msg, e),
                                        CoreMessages.getString("ImportExportManager.updateAsset"));
                            } catch (IRepositoryAccess.AssetLockedException e) {
                                String msg = new StringBuilder("Error loading asset: \"").append( //$NON-NLS-1$
                                        bldr.getName()).append("\" ").append(bldr.getId()).append('/').append( //$NON-NLS-1$
                                        bldr.getVersion()).toString();
                                LOGGER.error(msg, e);
                                getImportModelException().addException(new RuntimeException(msg, e),
                                        CoreMessages.getString("ImportExportManager.updateAsset"));
                            }
                        }
                    } finally {
                        // Closes the stream reopened for submit or update, whether or not the call
                        // failed.
                        if (in != null) {
                            try {
                                in.close();
                            } catch (IOException e) {
                            }
                        }
                    }
                } else {
                    // The .ras was present but held no manifest.rmd.
                    String msg = MessageFormat
                            .format(CoreMessages.getString("ImportExportManager.nomanifest"), new Object[] { assetFileName }); //$NON-NLS-1$
                    LOGGER.error(msg);
                    getImportModelException().addException(new RuntimeException(msg),
                            CoreMessages.getString("ImportExportManager.importAsset"));
                }
            } else {
                // The outer zip has no asset_<id>.ras for this asset.
                String msg = MessageFormat
                        .format(CoreMessages.getString("ImportExportManager.noassetfile"), new Object[] { assetFileName }); //$NON-NLS-1$
                LOGGER.error(msg);
                getImportModelException().addException(new RuntimeException(msg), "Import Asset");
            }
        } catch (IOException e) {
            String emsg = MessageFormat.format(CoreMessages.getString("ImportExportManager.errorloadingasset"), //$NON-NLS-1$
                    new Object[] { assetFileName });
            LOGGER.error(emsg, e);
            getImportModelException().addException(new RuntimeException(emsg, e), "Import Asset");
        } catch (IRepositoryAccess.ResourceGroupNotFoundException e) {
            String emsg = MessageFormat.format(CoreMessages.getString("ImportExportManager.errorloadingasset"), //$NON-NLS-1$
                    new Object[] { assetFileName });
            LOGGER.error(emsg, e);
            getImportModelException().addException(new RuntimeException(emsg, e), "Import Asset");
        }
    }

    /**
     * Only "Approved" and "As is" are kept on import. Null and every other state return false.
     */
    private boolean isValidAssetStateForImport(ManifestBuilder bldr) {
        String state = bldr.getState();
        if("Approved".equals(state) ||  "As is".equals(state))
            return true;
        else
            return false;
    }

}
