/*
 * Stores an uploaded asset in the repository, either as a new asset or as an update or new version
 * of an existing one, built from a serialized manifest and details and/or an uploaded zip. The
 * main submitAsset builds a ManifestBuilder through createManifestBuilder and processZip,
 * validates it unless drafting, passes it with the zip contents to AssetManager, optionally fires
 * a lifecycle action and then syncs the user's tags through updateUserAssetTags. Failures become
 * RAMAssetAccessException carrying an HTTP status, or RAMRuntimeException for runtime errors. Two
 * pieces of instance state are shared: the saveAsDraft flag, which selects the draft calls, and a
 * cache of opened zip files keyed by absolute path, which processZip and the validators' artifact
 * readers share and which the full submitAsset closes and empties when it ends. Subclasses supply
 * the user, the MIME type resolver and the initial manifest URI.
 */
package com.ibm.ram.repository.ws.core;

import com.ibm.ram.common.data.exception.RAMRuntimeException;
import com.ibm.ram.common.emf.ArtifactDetail;
import com.ibm.ram.common.emf.ManagementStyle;
import com.ibm.ram.common.util.ArtifactAccessor;
import com.ibm.ram.common.util.DeltaAssetFileBuilder;
import com.ibm.ram.common.util.IMimeTypeResolver;
import com.ibm.ram.common.util.ManifestBuilder;
import com.ibm.ram.common.util.ValidationManager;
import com.ibm.ram.defaultprofile.Artifact;
import com.ibm.ram.internal.common.bundles.StoredMessage;
import com.ibm.ram.internal.jaxb.Action;
import com.ibm.ram.internal.jaxb.Asset;
import com.ibm.ram.internal.jaxb.Link;
import com.ibm.ram.internal.jaxb.ObjectFactory;
import com.ibm.ram.internal.jaxb.User;
import com.ibm.ram.internal.jaxb.util.AssetPropOptions;
import com.ibm.ram.internal.jaxb.util.JAXBLinksUtil;
import com.ibm.ram.internal.rest.RequestStatus;
import com.ibm.ram.io.zip.ZipEntry;
import com.ibm.ram.io.zip.ZipFile;
import com.ibm.ram.repository.assets.AssetManager;
import com.ibm.ram.repository.assets.AssetTag;
import com.ibm.ram.repository.assets.IAsset;
import com.ibm.ram.repository.assets.IInternalAsset;
import com.ibm.ram.repository.core.CoreMessages;
import com.ibm.ram.repository.core.IRepositoryAccess;
import com.ibm.ram.repository.core.RepositorySessionHandler;
import com.ibm.ram.repository.core.RepositoryValidationManager;
import com.ibm.ram.repository.lifecycle.AssetLifecycleManager;
import com.ibm.ram.repository.lifecycle.DraftAssetManager;
import com.ibm.ram.repository.rest.RestUtils;
import com.ibm.ram.repository.sdo.ResourceGroup;
import com.ibm.ram.repository.sdo.UserRelationship;
import com.ibm.ram.repository.security.IInternalUser;
import com.ibm.ram.repository.security.IInternalUserInformation;
import com.ibm.ram.repository.security.IUser;
import com.ibm.ram.repository.security.IUserInformation;
import com.ibm.ram.repository.security.RAMEntitlementException;
import com.ibm.ram.repository.util.DataUtilities;
import com.ibm.ram.rtc.access.LifecycleCollisionException;
import com.ibm.ws.sdo.mediator.jdbc.queryengine.QueryEngineException;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipException;

import javax.servlet.http.HttpServletResponse;

import org.apache.commons.io.IOUtils;
import org.apache.log4j.Logger;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.xmi.XMLResource;

public abstract class BaseAssetAccess {

    private static final Logger logger = Logger.getLogger(BaseAssetAccess.class);

    /**
     * Filled on first use by getRepositoryAccess; code in this class reads it through that getter
     * so that it is never seen as null.
     */
    private IRepositoryAccess repositoryAccess;

    /**
     * When true, submitAsset skips manifest validation and calls the draft variants of the
     * AssetManager submit, update and new-version methods; set it before calling submitAsset.
     */
    private boolean saveAsDraft;

    protected boolean isSaveAsDraft() {
        return saveAsDraft;
    }

    protected void setSaveAsDraft(boolean saveAsDraft) {
        this.saveAsDraft = saveAsDraft;
    }

    /**
     * Maps an uploaded file's absolute path to its opened ZipFile so the same archive is opened
     * once per submission even though processZip and each artifact lookup during validation ask
     * for it. Every entry is closed and the map emptied in the outer finally of the full
     * submitAsset.
     */
    private Map<String, ZipFile> pathsToZipFileMap = new HashMap<String, ZipFile>();

    // This exception thrown by this class and caught by the client.
    public static class RAMAssetAccessException extends Exception {
        private static final long serialVersionUID = 1L;

        /**
         * Stays 0 only if set to that; both constructors overwrite it with the status passed in.
         */
        private int httpErrorCode = 0;

        private static Logger logger = Logger.getLogger(RAMAssetAccessException.class);

        /**
         * Each construction logs the exception itself at info level, so every instance writes its
         * stack trace to the log as soon as it is created.
         */
        public RAMAssetAccessException(int httpErrorCode, String message) {
            super(message);
            this.setHttpErrorCode(httpErrorCode);
            punchTrace();
        }

        public RAMAssetAccessException(int httpErrorCode, String message, Throwable cause) {
            super(message, cause);
            this.setHttpErrorCode(httpErrorCode);
            punchTrace();
        }

        public int getHttpErrorCode() {
            return httpErrorCode;
        }

        public void setHttpErrorCode(int httpErrorCode) {
            this.httpErrorCode = httpErrorCode;
        }

        /**
         * Logs on the nested class's own logger, passing this exception as the throwable so its
         * trace is included.
         */
        private void punchTrace() {
            logger.info("error code:" + httpErrorCode, this);
        }
    }

    /**
     * Lazy lookup with no locking; concurrent first calls may each fetch an instance, and the last
     * assignment wins.
     */
    protected IRepositoryAccess getRepositoryAccess() {
        if (repositoryAccess == null) {
            repositoryAccess = IRepositoryAccess.FACTORY.getInstance();
        }
        return this.repositoryAccess;
    }

    /**
     * As the other submitAsset, but with tagOnly only the user's tags of the asset being updated
     * (originalGUID and originalVersion) are changed, to userAssetTags; its contents stay as they are.
     */
    protected IAsset submitAsset(XMLResource manifestRes, XMLResource detailRes, ResourceGroup assetGroup,
            File assetFile, boolean isDelta, boolean isUpdate,
            String updateComment, boolean isKeepOldAssetVersion,
            String userAssetTags, String originalGUID,
            String originalVersion, boolean isPendingAsset,
            boolean overrideValidation, IUserInformation[] assetOwners,
            int submitOption, String lifecycleAction,
            int managementStyle, boolean tagOnly) throws RAMAssetAccessException {
        // Without tagOnly every argument is forwarded unchanged to the full submitAsset below.
        if (!tagOnly) {
            return submitAsset(manifestRes, detailRes, assetGroup, assetFile, isDelta, isUpdate, updateComment,
                    isKeepOldAssetVersion, userAssetTags, originalGUID, originalVersion, isPendingAsset,
                    overrideValidation, assetOwners, submitOption, lifecycleAction, managementStyle);
        }
        try {
            // The tag-only path neither builds nor validates a manifest; it only looks up the
            // asset by originalGUID and originalVersion, and a missing asset maps to 404, whereas
            // the full update path maps the same case to 400.
            IAsset asset = AssetManager.getInstance().getAsset(getUser(), originalGUID, originalVersion, isPendingAsset);
            updateUserAssetTags(asset, getUser(), userAssetTags);
            return asset;
        } catch (IRepositoryAccess.AssetNotFoundException e) {
            throw new RAMAssetAccessException(HttpServletResponse.SC_NOT_FOUND, e.getMessage());
        }
    }

    /**
     * Checks the inputs, turns the uploaded zip into a delta file stream, then either updates or
     * versions the existing asset (isUpdate) or submits a new one. Both branches build a
     * ManifestBuilder, validate it unless saveAsDraft is set, and hand it to AssetManager. A
     * non-null lifecycleAction then fires a lifecycle event, and userAssetTags are applied.
     * Checked failures are mapped to HTTP status codes; the outer finally closes every cached zip
     * and logs the elapsed time when debug logging is on.
     */
    protected IAsset submitAsset(XMLResource manifestRes, XMLResource detailRes, ResourceGroup assetGroup,
            File assetFile, boolean isDelta, boolean isUpdate,
            String updateComment, boolean isKeepOldAssetVersion,
            String userAssetTags, String originalGUID,
            String originalVersion, boolean isPendingAsset,
            boolean overrideValidation, IUserInformation[] assetOwners,
            int submitOption, String lifecycleAction,
            int managementStyle) throws RAMAssetAccessException {
        // Passed to processZip, which creates the manifest resource in this set when the manifest
        // has to be read from the zip.
        ResourceSet rset = getRepositoryAccess().getResourceSet();
        // Read only when debug logging is on, in the outer finally.
        long time = 0;
        if (logger.isDebugEnabled()) {
            time = System.currentTimeMillis();
        }
        try {

            // At least one resource must be supplied. A request that carries only a zip is refused
            // here, although processZip itself could read manifest.rmd from the archive.
            if (manifestRes == null && detailRes == null) {
                throw new RAMAssetAccessException(HttpServletResponse.SC_BAD_REQUEST, "One of required inputs (serialized asset OR serialized details) is not known");
            }

            if (assetGroup == null) {
                throw new RAMAssetAccessException(HttpServletResponse.SC_BAD_REQUEST, "One of required inputs (asset group) is not known");
            }

            ManifestBuilder bldr = null;
            IAsset newAsset;

            DeltaAssetFileBuilder deltaBuilder = null;
            InputStream contents = null;

            try {

                // Works in the session's temp folder; isKeepOldAssetVersion is passed through to
                // the builder. It is closed in the inner finally together with the contents
                // stream.
                deltaBuilder = new DeltaAssetFileBuilder(
                        RepositorySessionHandler.getRepositorySessionHandler()
                                .getSessionTempFolder(),
                        isKeepOldAssetVersion);

                // With a zip, the whole archive is added under an empty prefix and the built delta
                // file is opened as contents; without one, contents stays null and the
                // AssetManager calls below receive null.
                if (assetFile != null) {
                    deltaBuilder.addZipFileToDelta(assetFile, null, "");
                    contents = new FileInputStream(deltaBuilder.createDeltaFile());
                }

                AssetManager assetManager = AssetManager.getInstance();
                IUser user = getUser();
                // a new asset or version whose upload names no owner is owned by its submitter, as the web UI's submit makes it
                IUserInformation[] newAssetOwners = assetOwners != null ? assetOwners : new IUserInformation[] { user };
                // Final copy so the anonymous validators below can capture the uploaded file.
                final File assetFileFinal = assetFile;
                if (isUpdate) {
                    // Both identifiers are needed because the existing asset is looked up by GUID
                    // and version together.
                    if (originalGUID == null || originalVersion == null) {
                        throw new RAMAssetAccessException(HttpServletResponse.SC_BAD_REQUEST, "Must specify original asset's GUID and Version to update");
                    }

                    IAsset existingAsset;

                    try {
                        existingAsset = assetManager.getAsset(user, originalGUID, originalVersion, isPendingAsset);
                    } catch (IRepositoryAccess.AssetNotFoundException e1) {
                        throw new RAMAssetAccessException(HttpServletResponse.SC_BAD_REQUEST, "Unable to find asset to update");
                    }

                    // The builder is made against the existing asset, so with isDelta and no
                    // details resource processZip merges the zip into the existing artifact
                    // details.
                    bldr = createManifestBuilder(existingAsset, isDelta,
                            manifestRes, detailRes, rset, assetFile, assetGroup);

                    // Validation runs only for non-draft updates of assets whose management style
                    // is not community; drafts and community assets go straight to AssetManager.
                    if (!saveAsDraft && !ManagementStyle.COMMUNITY_LITERAL.equals(existingAsset.getManagementStyle())) {
                        // HACK - because this is raised in validator resolver not
                        // caught exception
                        final RAMAssetAccessException[] excs = new RAMAssetAccessException[1];
                        // The validator reads artifact content through the overridden accessor
                        // instead of the default one.
                        bldr.setValidationManager(new RepositoryValidationManager(getUser(), null, null) {
                            @Override
                            protected ArtifactAccessor getArtifactAccessor() {
                                return new ArtifactAccessor() {
                                    public InputStream getArtifactContent(
                                            Artifact artifact) {
                                        // Returns null when the artifact is null or when neither
                                        // the uploaded zip nor the existing asset yields a stream.
                                        InputStream is = null;

                                        // First try to get this from the uploaded zip first.
                                        if (artifact != null) {
                                            if (assetFileFinal != null) {
                                            // The solution path is made relative because zip entry
                                            // names are looked up without a leading slash, e.g.
                                            // "/docs/a.txt" becomes "docs/a.txt".
                                            String pathInSolution = artifact.computePathInSolution("/");
                                            if (pathInSolution != null) {
                                                if (pathInSolution.startsWith("/")) {
                                                    pathInSolution = pathInSolution.substring(1);
                                                }
                                            }
                                                try {
                                                    // Reuses the cached ZipFile, so validating many
                                                    // artifacts opens the archive only once.
                                                    ZipFile assetZipFile = BaseAssetAccess.this.getZipFile(assetFileFinal);
                                                    is = assetZipFile.getInputStream(pathInSolution);
                                                } catch (RAMAssetAccessException e) {
                                                    // A zip that cannot be opened is held for rethrow
                                                    // after validation; a read IOException is only
                                                    // logged and the lookup falls back to the existing
                                                    // asset.
                                                    excs[0] = e;
                                                } catch (IOException e) {
                                                    BaseAssetAccess.logger.warn("Unable to get stream from uploaded zip", e);
                                                }
                                            }
                                            // Fallback: download the artifact from the asset being
                                            // updated, using the containing folder's path, or an
                                            // empty path for an artifact whose container is not an
                                            // Artifact.
                                            if (is == null) {
                                                String path = "";
                                                EObject conatiner = artifact.eContainer();
                                                if (conatiner instanceof Artifact) {
                                                    Artifact folder = (Artifact) conatiner;
                                                    path = folder.computePathInSolution("/");
                                                }

                                                // Every lookup failure below is only logged, so the
                                                // validator receives null for that artifact rather
                                                // than an error.
                                                try {
                                                    is = AssetManager.getInstance()
                                                            .downloadArtifact(
                                                                    BaseAssetAccess.this.getUser(),
                                                                    existingAsset,
                                                                    path,
                                                                    artifact.getName(),
                                                                    RequestStatus.ALWAYS_RETURN_STATUS, false)
                                                            .getIs();
                                                } catch (FileNotFoundException e) {
                                                    BaseAssetAccess.logger.warn("Unable to get stream from asset to be updated",
                                                            e);
                                                } catch (IOException e) {
                                                    BaseAssetAccess.logger.warn("Unable to get stream from asset to be updated",
                                                            e);
                                                } catch (IRepositoryAccess.AssetNotFoundException e) {
                                                    BaseAssetAccess.logger.warn("Unable to get stream from asset to be updated",
                                                            e);
                                                }
                                            }
                                        }
                                        return is;
                                    }
                                };
                            }
                        });
                        // Validation is what calls getArtifactContent, so excs can only be set
                        // during this call.
                        Map<String, Object> map = bldr.getValidationManager().validate();
                        // A zip that could not be opened takes precedence over any validation
                        // result.
                        if (excs[0] != null) {
                            throw excs[0];
                        }
                        // With overrideValidation only blocker-level findings stop the update;
                        // without it any error does. A map with errors but no blockers therefore
                        // passes when overriding and fails when not.
                        if ((overrideValidation && ValidationManager.isAnyBlockers(map))
                                || (!overrideValidation && ValidationManager.isAnyErrors(map))) {
                            logValidationMessages(bldr, map);
                            throw new RAMAssetAccessException(
                                    HttpServletResponse.SC_BAD_REQUEST,
                                    "There were validation errors on the manifest.");
                        }
                    }

                    try {
                        // The stored message records why the asset changed: the user's comment
                        // when one was given, otherwise a generic rich-client update message.
                        StoredMessage sm = new StoredMessage(CoreMessages.class);

                        if (updateComment != null) {
                            sm.addMessage("event.update.user.comment",
                                    new Object[] { updateComment });
                        } else {
                            sm.addMessage("event.update.richclient.comment", new Object[0]);
                        }

                        // Without isKeepOldAssetVersion the existing version is changed in place;
                        // with it a new version is created from the existing asset, using the
                        // numeric managementStyle.
                        if (!isKeepOldAssetVersion) {
                            if (overrideValidation) {
                                String message = null;
                                // The override call takes a plain string, so the first stored
                                // message is rendered to text; the guard leaves it null if no
                                // message was stored.
                                if (sm.getMessages() != null && sm.getMessages().size() > 0) {
                                    message = sm.getMessages().get(0).toString();
                                }
                                // This path passes neither submitOption nor the StoredMessage
                                // itself, and passes assetOwners unchanged.
                                newAsset = assetManager
                                        .bulkAssetUpdateOverrideReview(user, existingAsset,
                                                bldr, isDelta, contents, assetOwners, message);
                            } else if (saveAsDraft) {
                                newAsset = assetManager.updateAssetAsDraft(
                                        user, existingAsset, bldr, isDelta,
                                        contents, sm, assetOwners);
                            } else {
                                newAsset = assetManager.updateAsset(user,
                                        existingAsset, bldr, isDelta,
                                        contents, sm, submitOption, assetOwners);
                            }
                        } else {
                            if (saveAsDraft) {
                                newAsset = assetManager
                                        .createNewVersionAssetAsDraft(user, bldr,
                                                ManagementStyle.get(managementStyle),
                                                contents, newAssetOwners, existingAsset);
                            } else {
                                newAsset = assetManager
                                        .createNewVersionAsset(user, bldr,
                                                ManagementStyle.get(managementStyle),
                                                contents, submitOption, newAssetOwners, existingAsset);
                            }
                        }
                    } catch (IRepositoryAccess.AssetNotFoundException e1) {
                        throw new RAMAssetAccessException(HttpServletResponse.SC_BAD_REQUEST, "Unable to find asset to update");
                    } catch (IRepositoryAccess.CollisionDetectedException e1) {
                        int revisionCount = existingAsset.getManifestAccessor()
                                .getRevisionCount();
                        throw new RAMAssetAccessException(
                                HttpServletResponse.SC_CONFLICT, revisionCount
                                        + " Is latest asset revision of asset - collision detected on asset being updated.");
                    } catch (IRepositoryAccess.AssetLockedException e1) {
                        throw new RAMAssetAccessException(HttpServletResponse.SC_FORBIDDEN, e1.getMessage());
                    }

                } else { // Submit
                    // With no existing asset and isDelta forced to false, processZip always takes
                    // its full-archive branch for a new submission.
                    bldr = createManifestBuilder(null, false, manifestRes, detailRes, rset, assetFile, assetGroup);
                    // Unlike the update path, validation here depends only on saveAsDraft, since
                    // there is no existing asset whose management style could be checked.
                    if (!saveAsDraft) {
	                    // HACK - because this is raised in validator resolver not
	                    // caught exception
	                    final RAMAssetAccessException[] excs = new RAMAssetAccessException[1];
	                    bldr.setValidationManager(new RepositoryValidationManager(getUser(), null, null) {
	                        protected ArtifactAccessor getArtifactAccessor() {
	                            return new ArtifactAccessor() {
	                                // Artifacts are read only from the uploaded zip, with no
	                                // fallback; when no file was uploaded, getZipFile throws, the
	                                // exception is stored, and it is rethrown as a 400 after
	                                // validation.
	                                public InputStream getArtifactContent(Artifact artifact) {
	                                    InputStream is = null;
	                                    if (artifact != null) {
	                                        String pathInSolution = artifact.computePathInSolution("/");
	                                        if (pathInSolution != null) {
	                                            if (pathInSolution.startsWith("/")) {
	                                                pathInSolution = pathInSolution.substring(1);
	                                            }
	                                        }
	                                        try {
	                                            ZipFile assetZipFile = BaseAssetAccess.this.getZipFile(assetFileFinal);
	                                            is = assetZipFile.getInputStream(pathInSolution);
	                                        } catch (RAMAssetAccessException e) {
	                                            excs[0] = e;
	                                        } catch (IOException e) {
	                                            BaseAssetAccess.logger.warn("Unable to get stream from uploaded zip", e);
	                                        }
	                                    }
	                                    return is;
	                                }
	                            };
	                        }
	                    });
	                    Map<String, Object> map = bldr.getValidationManager().validate();
	                    if (excs[0] != null) {
	                        throw excs[0];
	                    }
	                    // overrideValidation is not consulted for new submissions: any error
	                    // rejects the manifest.
	                    if (ValidationManager.isAnyErrors(map)) { 
	                        logValidationMessages(bldr, map);
	                        throw new RAMAssetAccessException(HttpServletResponse.SC_BAD_REQUEST, "There were validation errors on the manifest.");
	                    }
                    }

                    // Both calls receive the numeric managementStyle converted by
                    // ManagementStyle.get and the owners defaulted above.
                    if (saveAsDraft) {
                        newAsset = assetManager.submitAssetAsDraft(user, bldr,
                                ManagementStyle.get(managementStyle), contents, newAssetOwners);
                    } else {
                        newAsset = assetManager.submitAsset(user, bldr,
                                ManagementStyle.get(managementStyle), contents, submitOption, newAssetOwners);
                    }
                }
                
                // The lifecycle action is fired against a REST-model copy of the stored asset,
                // built with full property options for the current user, with the action given
                // only by its identifier and a placeholder name.
                if (lifecycleAction != null && newAsset != null) {
                    AssetPropOptions loadOptions = AssetPropOptions.FULL;
                    User userPojo = RestUtils.getUser(user, RestUtils.getServerBaseURL());
                    Asset asset = RestUtils.getAsset(newAsset, userPojo, loadOptions, RestUtils.getServerBaseURL());
                    Action action = new ObjectFactory().createAction();
                    action.setIdentifier(lifecycleAction);
                    action.setName("Unknown");
                    Link<Action> actionRef = JAXBLinksUtil.getLink(action);
                    asset.setAction(actionRef);
                    AssetLifecycleManager alm = new AssetLifecycleManager();
                    try {
                        // A lifecycle collision is only logged, so the submission still succeeds;
                        // a missing asset becomes a 500.
                        alm.triggerActionEvent(asset, userPojo);
                    } catch (LifecycleCollisionException e1) {
                        logger.warn("Collision while submitting asset: ", e1);
                    } catch (IRepositoryAccess.AssetNotFoundException e1) {
                        throw new RAMAssetAccessException(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, "Unable to find just submitted/updated asset to tag" + getAssetDetail(bldr.getId(), bldr.getVersion(), bldr.getName()), e1);
                    }
                }

                try {
                    // Tags are synced on every successful submit or update, after the lifecycle
                    // action.
                    updateUserAssetTags(newAsset, user, userAssetTags);

                } catch (IRepositoryAccess.AssetNotFoundException e1) {
                    throw new RAMAssetAccessException(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, "Unable to find just submitted/updated asset to tag" + getAssetDetail(bldr.getId(), bldr.getVersion(), bldr.getName()), e1);
                } catch (RAMEntitlementException e1) {
                    if (logger.isDebugEnabled()) {
                        String currentOwnerMsg = ">>> Current user: ";
                        // The casts assume the internal user, user-information and asset
                        // implementations.
                        IInternalUser currentUser = (IInternalUser) user;
                        currentOwnerMsg += currentUser.getDBUser().getUserid() + "[" + currentUser.getDBUser().getId() + "]";
                        logger.debug(currentOwnerMsg);

                        String incomingOwnersListMsg = ">>> Incoming owners list: ";
                        if (assetOwners != null) {
                            for (int olc = 0; olc < assetOwners.length; olc++) {
                                IInternalUserInformation owner = (IInternalUserInformation) assetOwners[olc];
                                incomingOwnersListMsg += (owner.getDBUser().getUserid() + "[" + owner.getDBUser().getId() + "], ");
                            }
                        }
                        logger.debug(incomingOwnersListMsg);

                        String newAssetOwnersMsg = ">>> NewAsset Owners: ";
                        List owners = ((IInternalAsset) newAsset).getAssetSDO().getUserRelationships();
                        if (owners != null) {
                            for (int oc = 0; oc < owners.size(); oc++) {
                                UserRelationship owner = (UserRelationship) owners.get(oc);
                                newAssetOwnersMsg += (owner.getUser().getUserid() + "[" + owner.getUserId() + "], ");
                            }
                        }
                        logger.debug(newAssetOwnersMsg);
                    }
                    throw e1;
                }

            } catch (IRepositoryAccess.RepositoryException e1) {
                throw new RAMAssetAccessException(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, "Repository exception trying to submit asset" + getAssetDetail(bldr != null && bldr.getId() != null ? bldr.getId() : originalGUID, bldr != null && bldr.getVersion() != null ? bldr.getVersion() : originalVersion, bldr != null ? bldr.getName() : ""), e1);
            } catch (IOException e1) {
                throw new RAMAssetAccessException(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, "IO exception trying to submit asset" + getAssetDetail(bldr != null && bldr.getId() != null ? bldr.getId() : originalGUID, bldr != null && bldr.getVersion() != null ? bldr.getVersion() : originalVersion, bldr != null ? bldr.getName() : ""), e1);
            } catch (IRepositoryAccess.AssetAlreadyExistsException e1) {
                throw new RAMAssetAccessException(HttpServletResponse.SC_CONFLICT, "Asset already exists in repository" + getAssetDetail(bldr != null && bldr.getId() != null ? bldr.getId() : originalGUID, bldr != null && bldr.getVersion() != null ? bldr.getVersion() : originalVersion, bldr != null ? bldr.getName() : ""), e1);
            } catch (RAMEntitlementException e1) {
                throw new RAMAssetAccessException(HttpServletResponse.SC_FORBIDDEN, "Failed to submit asset" + getAssetDetail(bldr != null && bldr.getId() != null ? bldr.getId() : originalGUID, bldr != null && bldr.getVersion() != null ? bldr.getVersion() : originalVersion, bldr != null ? bldr.getName() : "") + " - " + e1.getMessage(), e1);
            } catch (RuntimeException e1) {
                Throwable cause = e1.getCause();
                String causeMessage = cause != null ? cause.getLocalizedMessage()
                        : e1.getLocalizedMessage() != null ? e1
                                .getLocalizedMessage()
                                : "unknown cause";
                if (cause instanceof QueryEngineException) {
                    QueryEngineException qe = (QueryEngineException) cause;
                    Exception ex = qe.getException();
                    if (ex != null && ex.getLocalizedMessage() != null) {
                        causeMessage = ex.getLocalizedMessage();
                    }
                }
                throw new RAMRuntimeException("Failed to submit asset"
                        + getAssetDetail(bldr != null && bldr.getId() != null ? bldr.getId()
                                : originalGUID, bldr != null
                                && bldr.getVersion() != null ? bldr.getVersion()
                                : originalVersion, bldr != null ? bldr.getName()
                                : "") + " - " + causeMessage, e1);
            } catch (AssetManager.ValidationException e1) {
                throw new RAMAssetAccessException(
                        HttpServletResponse.SC_BAD_REQUEST,
                        "There were validation errors on the manifest.");
            } finally {
                // The delta stream and builder are released here, before the outer finally closes
                // the cached zips.
                if (contents != null) {
                    IOUtils.closeQuietly(contents);
                }
                if (deltaBuilder != null) {
                    deltaBuilder.close();
                }
            }
            return newAsset;

        } finally {
            // Closes every zip opened during this call and empties the cache so the next
            // submission opens its own files; close errors are logged only at debug level.
            for (ZipFile zf : this.pathsToZipFileMap.values()) {
                try {
                    zf.close();
                } catch (IOException e1) {
                    logger.debug("Close zip error", e1);
                }
            }
            pathsToZipFileMap.clear();
            if (logger.isDebugEnabled()) {
                long now = System.currentTimeMillis();
                logger.debug("RAMAssetAccess.submitAsset() took " + (now - time) + "ms");
            }
        }
    }

    /**
     * Called repeatedly during one submission, including from inside the validators' artifact
     * lookups.
     */
    protected abstract IUser getUser();

    /**
     * A null from processZip means the uploaded zip has no manifest.rmd; that becomes a 400.
     * Otherwise the builder gets its format types from the subclass's MIME type resolver before
     * being returned.
     */
    private ManifestBuilder createManifestBuilder(IAsset existingAsset,
            boolean isDelta, XMLResource manifestRes, XMLResource detailsRes,
            ResourceSet rset, File assetFile, ResourceGroup group) throws RAMAssetAccessException {

        ManifestBuilder bldr = processZip(existingAsset, isDelta, manifestRes,
                detailsRes, rset, assetFile, group);
        if (bldr == null) {
            throw new RAMAssetAccessException(
                    HttpServletResponse.SC_BAD_REQUEST,
                    "Serialized asset was not sent as input and manifest was not found in the uploaded file.");
        }
        bldr.setFormatTypes(getMimeTypeResolver());
        return bldr;
    }

    protected abstract IMimeTypeResolver getMimeTypeResolver();

    /**
     * Builds the ManifestBuilder in one of three ways: directly from both resources without
     * opening any zip; by merging a delta zip into the existing asset's artifact details; or from
     * a full archive, where the zip entries become the details unless a details resource was
     * given. In every builder case the manifest resource's URI is reset from the builder's id and
     * version, and any zip or IO error maps to a 400.
     */
    private ManifestBuilder processZip(IAsset existingAsset, boolean isDelta,
            XMLResource manifestRes, XMLResource detailsRes, ResourceSet rset,
            File assetFile, ResourceGroup group) throws RAMAssetAccessException {
        if (manifestRes != null && detailsRes != null) {
            ManifestBuilder bldr = new ManifestBuilder(manifestRes, detailsRes, DataUtilities.copy(group));
            manifestRes
                    .setURI(IRepositoryAccess.FACTORY.getInstance()
                            .createManifestURI(bldr.getId(), bldr.getVersion()));
            return bldr;
        }
        try {

            if (logger.isDebugEnabled()) {
                logger.debug("Process Zip File " + assetFile);
            }
            {
                ZipFile zip = null;

                // Opened through the cache, so it is the same ZipFile later used by the validators
                // and closed by submitAsset.
                if (assetFile != null) {
                    zip = getZipFile(assetFile);
                }

                // Get Manifest
                if (manifestRes == null) {
                    if (logger.isDebugEnabled()) {
                        logger.debug("Load manifest from Zip ");
                    }
                    if (zip == null) {
                        throw new RAMAssetAccessException(
                                HttpServletResponse.SC_BAD_REQUEST,
                                "Archive and manifest were null");
                    }
                    ZipEntry manifestZE = zip.getEntry("manifest.rmd");
                    if (manifestZE == null) {
                        return null;
                    }
                    manifestRes = (XMLResource) rset.createResource(getManifestURI());
                    manifestRes.load(zip.getInputStream(manifestZE),
                            Collections.EMPTY_MAP);

                    if (logger.isDebugEnabled()) {
                        logger.debug("Loaded manifest from Zip ");
                    }
                }

                ManifestBuilder bldr;

                // Delta merge: only when no details resource came with the request, the caller
                // asked for a delta, and there is an existing asset to merge into.
                if (detailsRes == null && isDelta && existingAsset != null) {
                    if (logger.isDebugEnabled()) {
                        logger.debug("Work with a delta file");
                    }
                    // if no details files loaded and the upload is a delta

                    ManifestBuilder existingManifestBuilder = existingAsset.getManifestBuilder(0);
                    // manageDetails is called before the existing details are read from the
                    // existing builder.
                    existingManifestBuilder.manageDetails();

                    List<ArtifactDetail> existingDetails = existingManifestBuilder.getArtifactDetails().getArtifactDetails();

                    bldr = new ManifestBuilder(manifestRes, null, DataUtilities.copy(group));
                    // The URI is set after the builder is created because the id and version are
                    // read through the builder.
                    manifestRes
                            .setURI(IRepositoryAccess.FACTORY.getInstance()
                                    .createManifestURI(bldr.getId(),
                                            bldr.getVersion()));
                    List<String> artifactsDetailsToBeRemoved = new ArrayList<String>();

                    // Changed or added entries keyed by normalized path so they can be matched
                    // against existing detail paths.
                    Map<String, ZipEntry> deltaArtifacts = new HashMap<String, ZipEntry>();

                    bldr.manageDetails();

                    if (zip != null) {
                        for (Enumeration enumeration = zip.entries(); enumeration.hasMoreElements();) {
                            ZipEntry entry = (ZipEntry) enumeration.nextElement();
                            String name = entry.getName();
                            // Only the name compared with the delete-list entry has its leading
                            // slash stripped; the map key below is derived from the raw entry
                            // name.
                            if (name.charAt(0) == '/') {
                                name = name.substring(1);

                            }
                            // The delete list is read as UTF-8 text with one path per line; lines
                            // are trimmed, blank lines skipped and one leading slash dropped, e.g.
                            // " /lib/old.jar " becomes "lib/old.jar". The list itself is never
                            // treated as an artifact.
                            if ("META-INF/ibm-partialapp-delete.props".equalsIgnoreCase(name)) { // Process remove file
                                // Now get deleted entries
                                if (logger.isDebugEnabled()) {
                                    logger.debug("Following marked for deletion...");
                                }
                                ZipEntry deleteFileZE = entry;
                                BufferedReader deleteRdr = new BufferedReader(
                                        new InputStreamReader(zip.getInputStream(deleteFileZE),
                                                Charset.forName("UTF-8")));
                                try {
                                    String line;
                                    while ((line = deleteRdr.readLine()) != null) {
                                        line = line.trim();
                                        if (line.length() > 0) {
                                            if (line.charAt(0) == '/') {
                                                line = line.substring(1);
                                            }
                                            artifactsDetailsToBeRemoved.add(line);
                                            if (logger.isDebugEnabled()) {
                                                logger.debug(line);
                                            }
                                        }
                                    }
                                } finally {
                                    deleteRdr.close();
                                    deleteRdr = null;
                                }
                            } else {
                                // Every other entry, including directory entries, is recorded as
                                // changed or added; whether it maps to a manifest artifact is
                                // checked later.
                                String path = DeltaAssetFileBuilder.normalizePath(entry.getName());
                                deltaArtifacts.put(path, entry);
                                if (logger.isDebugEnabled()) {
                                    logger.debug("Entry " + path
                                            + " was in the delta");
                                }
                            }
                        }
                    }

                    // Now process existing details
                    for (int i = 0; i < existingDetails.size(); i++) {
                        ArtifactDetail detail = existingDetails.get(i);
                        String path = createArtifactFullPath(detail.getPath(), detail.getName());
                        if (artifactsDetailsToBeRemoved.contains(path)) { // Check if it was deleted
                            // Matched names leave the delete list, so whatever remains at the end
                            // names files the existing asset never had.
                            artifactsDetailsToBeRemoved.remove(path);
                            if (logger.isDebugEnabled()) {
                                logger.debug("Entry " + path
                                        + " was skiped because it was marked for deletion");
                            }
                        } else if (deltaArtifacts.containsKey(path)) { // Check if it was changed
                            ZipEntry artifactZipEntry = deltaArtifacts.get(path);
                            Artifact a = bldr.getArtifact(artifactZipEntry);
                            // getArtifact gives null for an entry that maps to no artifact in the
                            // manifest; such an entry adds no detail.
                            if (a != null) { // In case there is an unknown directory
                                bldr.addArtifactDetail(a, artifactZipEntry);
                            }
                            // Removing the replaced entry leaves only new files for the
                            // added-details loop.
                            deltaArtifacts.remove(path);
                            if (logger.isDebugEnabled()) {
                                logger.debug("Entry " + path + " was replaced");
                            }
                        } else {
                            // Unchanged artifacts keep their recorded size and creation date,
                            // since they have no zip entry.
                            bldr.addArtifactDetail(detail.getPath(), detail.getName(), detail.getSize(), detail.getCreationDate());
                            if (logger.isDebugEnabled()) {
                                logger.debug("Existing entry " + path
                                        + " was re-added");
                            }
                        }
                    }
                    // Now process added details
                    for (Iterator iterator = deltaArtifacts.values().iterator(); iterator.hasNext();) {
                        ZipEntry artifactZipEntry = (ZipEntry) iterator.next();
                        Artifact a = bldr.getArtifact(artifactZipEntry);
                        if (a != null) { // In case there is an unknown directory
                            bldr.addArtifactDetail(a, artifactZipEntry);
                        }
                        if (logger.isDebugEnabled()) {
                            String path = DeltaAssetFileBuilder.normalizePath(artifactZipEntry.getName());
                            logger.debug("New entry " + path + " was added");
                        }
                    }

                    // The warnings are written only when debug logging is enabled, though they are
                    // logged at warn level.
                    if (logger.isDebugEnabled()) {
                        // Now any entries that are left in the list to be
                        // deleted we need to log them as warning
                        for (int i = 0; i < artifactsDetailsToBeRemoved.size(); i++) {
                            logger.warn("Artifact "
                                    + artifactsDetailsToBeRemoved.get(i)
                                    + " was on the remove list but did not exist in the existing details");
                        }
                    }
                } else { // All details change or new
                    if (logger.isDebugEnabled()) {
                        logger.debug("Work with a full archive file");
                    }
                    bldr = new ManifestBuilder(manifestRes, detailsRes, DataUtilities.copy(group));
                    manifestRes
                            .setURI(IRepositoryAccess.FACTORY.getInstance()
                                    .createManifestURI(bldr.getId(),
                                            bldr.getVersion()));

                    if (detailsRes == null) {
                        bldr.manageDetails();
                        if (zip != null) {
                            for (Enumeration enumeration = zip.entries(); enumeration
                                    .hasMoreElements();) {
                                ZipEntry entry = (ZipEntry) enumeration
                                        .nextElement();
                                Artifact a = bldr.getArtifact(entry);
                                if (a != null) { // In case there is an unknown
                                    // directory
                                    bldr.addArtifactDetail(a, entry);
                                }
                            }
                        }
                    }
                }
                return bldr;
            }
        } catch (ZipException e) {
            throw new RAMAssetAccessException(
                    HttpServletResponse.SC_BAD_REQUEST,
                    "Uploaded asset is not a valid zip file", e);
        } catch (IOException e) {
            throw new RAMAssetAccessException(
                    HttpServletResponse.SC_BAD_REQUEST,
                    "Uploaded asset is not a valid zip file", e);
        }
    }

    /**
     * Used only as the initial URI of a manifest loaded from the zip, before processZip resets it
     * from the builder's id and version.
     */
    protected abstract URI getManifestURI();

    /**
     * Drops one leading and one trailing slash from the folder path and joins it to the name; an
     * empty or root path yields the name alone. Examples: ("/", "a.txt") gives "a.txt", ("/docs",
     * "a.txt") and ("docs/", "a.txt") both give "docs/a.txt".
     */
    protected static String createArtifactFullPath(String currentPath,
            String currentName) {
        if (currentPath.length() > 0) {
            if (currentPath.charAt(0) == '/') {
                if (currentPath.length() == 1) {
                    currentPath = "";
                } else if (currentPath.charAt(currentPath.length() - 1) != '/') {
                    currentPath = currentPath.substring(1);
                } else {
                    currentPath = currentPath.substring(1,
                            currentPath.length() - 1);
                }
            } else if (currentPath.charAt(currentPath.length() - 1) == '/') {
                currentPath = currentPath.substring(0,
                        currentPath.length() - 1);
            }
        }
        return currentPath.length() > 0 ? (currentPath + '/' + currentName)
                : currentName;
    }

    /**
     * Returns the cached ZipFile for this file's absolute path or opens and caches a new one; a
     * null file and every open failure map to 400. Callers must not close the result, since
     * submitAsset closes all cached files at the end.
     */
    private ZipFile getZipFile(File file) throws RAMAssetAccessException {
        ZipFile zipFile = null;
        if (file == null) {
            throw new RAMAssetAccessException(HttpServletResponse.SC_BAD_REQUEST, "One of required inputs (uploaded file) is not known");

        }
        if (this.pathsToZipFileMap.containsKey(file.getAbsolutePath())) {
            zipFile = this.pathsToZipFileMap.get(file.getAbsolutePath());
        } else {
            try {
                zipFile = new ZipFile(file);
            } catch (ZipException e) {
                throw new RAMAssetAccessException(
                        HttpServletResponse.SC_BAD_REQUEST,
                        "Uploaded asset is not a valid zip file", e);
            } catch (NullPointerException e) {
                throw new RAMAssetAccessException(
                        HttpServletResponse.SC_BAD_REQUEST,
                        "Uploaded asset is not a valid zip file", e);
            } catch (FileNotFoundException e) {
                throw new RAMAssetAccessException(
                        HttpServletResponse.SC_BAD_REQUEST,
                        "Uploaded asset is not a valid zip file", e);
            } catch (IOException e) {
                throw new RAMAssetAccessException(
                        HttpServletResponse.SC_BAD_REQUEST,
                        "Uploaded asset is not a valid zip file", e);

            }
            this.pathsToZipFileMap.put(file.getAbsolutePath(), zipFile);
        }

        return zipFile;
    }

    /**
     * Builds the suffix used in error messages, e.g. ("g1", "1.0", "Lib") gives " - Lib - ID#g1
     * Version#1.0"; a null name is left out, while a null id or version is printed as "null".
     */
    public static String getAssetDetail(String id, String version, String assetName) {
        StringBuffer s = new StringBuffer();
        if (assetName != null) {
            s.append(" - " + assetName);
        }
        s.append(" - ID#" + id + " Version#" + version);
        return s.toString();
    }

    /**
     * Makes the asset's tags match the requested labels: a current tag whose label is requested is
     * kept and that label is consumed, a current tag not requested is deleted only when the user
     * owns it, and each remaining requested label is added. E.g. current a (user's) and b (another
     * user's), requested a and c: a stays, b stays, c is added.
     */
    private void updateUserAssetTags(IAsset asset, IUser user, String userAssetTags) throws IRepositoryAccess.AssetNotFoundException {
        // Get the current tags for this asset
        AssetManager manager = AssetManager.getInstance();
        // A submission copy is not tagged (AssetManager.canTagAsset): the tags that the user sees, tags and sends
        // are those of the asset of its id and version; a copy of another version has none to change.
        if (asset.isSubmissionAsset()) {
            // When no asset with this id and version exists outside submission, there is nothing
            // to tag and the method returns without error.
            try {
                asset = manager.getAsset(user, asset.getId(), asset.getVersion(), false);
            } catch (IRepositoryAccess.AssetNotFoundException e) {
                return;
            }
        }
        com.ibm.ram.repository.assets.AssetTag[] currentAssetTags = manager.getAssetTags(user, asset);
        // Convert the user's tag labels to an AssetTag array
        AssetTag userRequestedTags[] = AssetTag.createTagsFromLabel(userAssetTags);

        List<AssetTag> userRequestedTagsList = new ArrayList<AssetTag>(Arrays.asList(userRequestedTags));

        for (int i = 0; i < currentAssetTags.length; i++) {
            AssetTag existingTag = currentAssetTags[i];
            boolean found = false;
            // Labels are compared exactly, and each current tag consumes at most one matching
            // requested entry.
            for (Iterator iterator = userRequestedTagsList.iterator(); iterator.hasNext() && !found;) {
                AssetTag newTag = (AssetTag) iterator.next();
                if (existingTag.getLabel().equals(newTag.getLabel())) {
                    // We found it! Just remove it from the list
                    iterator.remove();
                    found = true;
                }
            }
            if (!found) {
                // Only remove the tag if the current user is the owner
                if (existingTag.getOwner() != null) {
                    // Ownership is decided by uid equality; a tag with no owner or no owner uid is
                    // never deleted.
                    if (existingTag.getOwner().getUid() != null)
                        if (existingTag.getOwner().getUid().equals(user.getUid())) {
                            AssetManager.getInstance().deleteTag(user, asset, existingTag.getTag());
                        }
                }
            }
        }
        // Only requested labels no current tag matched are left here, so each one is added as a
        // new tag for the user.
        for (Iterator iter = userRequestedTagsList.iterator(); iter.hasNext();) {
            AssetTag newTag = (AssetTag) iter.next();
            AssetManager.getInstance().tagAsset(user, asset, newTag.getLabel());
        }
    }

    /**
     * Delegates to DraftAssetManager so validation messages are logged the same way for drafts and
     * submissions.
     */
    private void logValidationMessages(ManifestBuilder bldr,
            Map<String, Object> validatorMap) {
        DraftAssetManager.logValidationMessages(bldr, validatorMap);
    }

}
