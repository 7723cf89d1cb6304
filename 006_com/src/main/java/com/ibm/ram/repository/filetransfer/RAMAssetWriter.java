/*
 * Writes uploaded or synchronized content into an existing repository asset as a delta update.
 * Each writer is built around one IUser, which is the acting user and, in the public updateAsset,
 * the sole owner. Each update path edits the asset's manifest, copies new artifact bytes into a
 * DeltaAssetFileBuilder in the session temp folder, and adds matching artifacts and folders to the
 * manifest. It then hands the manifest and delta file to AssetManager.updateAsset and closes the
 * builder in a finally. The private path compares a RemoteAsset's artifacts and references with
 * the manifest and updates only when something differs, while the public path always adds the
 * given file at the artifact root.
 */
package com.ibm.ram.repository.filetransfer;

import com.ibm.ram.common.data.Artifact;
import com.ibm.ram.common.data.FolderArtifact;
import com.ibm.ram.common.data.UserInformation;
import com.ibm.ram.common.emf.ManagementStyle;
import com.ibm.ram.common.util.DeltaAssetFileBuilder;
import com.ibm.ram.common.util.ManifestBuilder;
import com.ibm.ram.common.util.UtilitiesCommon;
import com.ibm.ram.defaultprofile.DefaultprofileFactory;
import com.ibm.ram.defaultprofile.Description;
import com.ibm.ram.defaultprofile.Reference;
import com.ibm.ram.defaultprofile.ReferenceKind;
import com.ibm.ram.internal.common.bundles.StoredMessage;
import com.ibm.ram.problems.admin.AdminTeamConfig;
import com.ibm.ram.repository.assets.AssetManager;
import com.ibm.ram.repository.assets.IAsset;
import com.ibm.ram.repository.core.CoreMessages;
import com.ibm.ram.repository.core.IRepositoryAccess;
import com.ibm.ram.repository.core.RepositorySessionHandler;
import com.ibm.ram.repository.sdo.Entitlement;
import com.ibm.ram.repository.sdo.ResourceGroup;
import com.ibm.ram.repository.security.IUser;
import com.ibm.ram.repository.security.IUserInformation;
import com.ibm.ram.syncrhonizer.RemoteArtifact;
import com.ibm.ram.syncrhonizer.RemoteAsset;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.apache.log4j.Logger;

public class RAMAssetWriter {

    private static final Logger logger = Logger.getLogger(RAMAssetWriter.class);
    /**
     * Message key for the update event comment; the client name below fills it.
     */
    public static final String EVENT_UPDATE_REMOTE_COMMENT = "event.update.remote.comment"; //$NON-NLS-1$
    /**
     * Acting user for owner lookups and updates, set once in the constructor.
     */
    private IUser user = null;
    /**
     * Community for owner entitlement checks; the private updateAsset sets it from the asset's
     * group, otherwise getCommunity loads it lazily.
     */
    private ResourceGroup resourceGroup;
    private AdminTeamConfig adminConfig;

    public RAMAssetWriter(IUser user) {
        this.user = user;
    }

    /**
     * Maps the remote asset's owners to repository users, keeping only those entitled to create
     * assets in getCommunity(). The uid falls back to the email. An entry is dropped if it has
     * neither, is the "UNAUTHENTICATED" marker, gets null from getUserAndRegister, or lacks the
     * entitlement. The result may therefore be empty, but it is never null.
     */
    private IUserInformation[] getOwners(RemoteAsset asset) {
        List<IUserInformation> list = new ArrayList<IUserInformation>();

        UserInformation[] users = asset.getOwners();
        if (users != null) {
            for (UserInformation userInfo : users) {
                IUser assetOwner = null;

                String uid = userInfo.getUid();
                if (uid == null) {
                    uid = userInfo.getEmail();
                }

                if (uid != null && !uid.equals("UNAUTHENTICATED")) {
                    assetOwner = com.ibm.ram.repository.security.SecurityManager.getManager().getUserAndRegister(
                            user, uid);
                    if (assetOwner != null) {
                        if (!assetOwner.isEntitled(getCommunity(), Entitlement.CREATE_ASSET_LITERAL)) {
                            assetOwner = null;
                        }
                    }
                }

                if (assetOwner != null) {
                    list.add(assetOwner);
                }
            }
        }

        return list.toArray(new IUserInformation[list.size()]);
    }

    /**
     * Caches the team space lookup. A failed lookup is logged and leaves the field null, so the
     * next call tries again.
     */
    private ResourceGroup getCommunity() {
        if (resourceGroup == null) {
            try {
                resourceGroup = adminConfig.getTeamspace();
            } catch (IRepositoryAccess.ResourceGroupNotFoundException e) {
                logger.error(e.getMessage(), e);
            }
        }
        return resourceGroup;
    }

    /**
     * Compares content only for shadow and remote management styles; for any other style
     * updateNeeded stays false and no update is sent. Exceptions, including a failed update, are
     * logged and not rethrown.
     */
    private void updateAsset(IAsset asset, RemoteAsset remoteAsset) {

        logger.debug("				Checking if Update is necessary for existing RAM asset - " +
                asset.getName());

        DeltaAssetFileBuilder deltaBuilder = null;
        try {

            boolean updateNeeded = false;

            // This manifest is edited in place below and then passed to AssetManager as the
            // asset's new manifest.
            ManifestBuilder bldr = asset.getManifestBuilder(0);
            if (asset.getManagementStyle() == ManagementStyle.SHADOW_LITERAL
                    || asset.getManagementStyle() == ManagementStyle.REMOTE_LITERAL) {
                deltaBuilder = new DeltaAssetFileBuilder(RepositorySessionHandler.getRepositorySessionHandler()
                        .getSessionTempFolder(), true);
                updateNeeded = updateArtifactProperties(remoteAsset, bldr, deltaBuilder) ? true : updateNeeded;
            }

            IUserInformation[] owners = (IUserInformation[]) null;
            if (asset.getManagementStyle() == ManagementStyle.SHADOW_LITERAL
                    || asset.getManagementStyle() == ManagementStyle.REMOTE_LITERAL) {
                // Setting resourceGroup here makes getOwners check entitlement against this
                // asset's group rather than the team space.
                resourceGroup = asset.getGroup();
                owners = getOwners(remoteAsset);
            }

            if (updateNeeded) {
                logger
                        .debug("				Owner of this asset for update: " +
                                user.getName());
                logger.debug("				Updating...");
                StoredMessage sm = new StoredMessage(CoreMessages.class);
                sm.addMessage(EVENT_UPDATE_REMOTE_COMMENT, new Object[] { "Rational Asset Manager upload client" });
                // The delta holds only the bytes of artifacts added in this pass, alongside the
                // edited manifest.
                AssetManager.getInstance().updateAsset(user, asset, bldr, true, new FileInputStream(deltaBuilder.createDeltaFile()), sm, -1, owners);

            } else {
                logger.debug("				Update not needed.");
            }

        } catch (Exception e) {
            logger.error(e.getMessage(), e);
        } finally {
            if (deltaBuilder != null) {
                deltaBuilder.close();
            }
        }
    }

    /**
     * Returns true when a remote artifact is missing from the manifest or its reference differs.
     * Only direct children of the artifacts root are visited, and only when the array's runtime
     * type is RemoteArtifact[]. Any other array is skipped, and the result is false.
     */
    protected boolean updateArtifactProperties(RemoteAsset remoteAsset, ManifestBuilder bldr,
            DeltaAssetFileBuilder deltaBuilder) throws FileNotFoundException, IOException {
        boolean updateNeeded = false;
        FolderArtifact artifactsRoot = remoteAsset.getArtifactsRoot();
        if (artifactsRoot != null) {
            Artifact[] artifacts = artifactsRoot.getChildren();
            if (artifacts != null) {

                if (artifacts instanceof RemoteArtifact[]) {
                    for (RemoteArtifact remoteArtifact : (RemoteArtifact[]) artifacts) {
                        com.ibm.ram.defaultprofile.Artifact artifact = getArtifact(bldr, remoteArtifact);
                        if (artifact != null) {
                            // The call comes before the | so every existing artifact's reference
                            // is synced, even after an earlier one has set updateNeeded.
                            updateNeeded = updateReference(artifact, remoteArtifact) | updateNeeded;
                        } else {
                            // A missing artifact is validated, its contents are copied into the
                            // delta at the same path, and it is added to the manifest under
                            // folders created along that path. Its reference is then set; that
                            // return value is not needed because updateNeeded is already true.
                            updateNeeded = true;
                            String path = remoteArtifact.getPath() == null ? "" : remoteArtifact.getPath();
                            checkArtifactLocation(path, remoteArtifact.getName());
                            File file = deltaBuilder.createArtifactFile(path, remoteArtifact.getName());
                            UtilitiesCommon.copyStreams(new ByteArrayInputStream(remoteArtifact.getContents()),
                                    new FileOutputStream(file), null, true, true);
                            deltaBuilder.addFileToDelta(file);
                            com.ibm.ram.defaultprofile.Artifact folder = createArtifactFolder(bldr, null, path);
                            com.ibm.ram.defaultprofile.Artifact newArtifact = bldr.addArtifact(folder, file, null);
                            updateReference(newArtifact, remoteArtifact);
                        }
                    }
                }
            }
        }
        return updateNeeded;
    }

    /**
     * Rejects a name that contains either slash or equals "..", and a path with any ".." segment
     * when split on / or \. For example, "docs/../x" fails on its second segment, while "docs/x"
     * and "" pass.
     */
    private static void checkArtifactLocation(String path, String name) throws IOException {
        if (name != null && (name.indexOf('/') >= 0 || name.indexOf('\\') >= 0 || name.equals(".."))) {
            throw new IOException("Invalid artifact name: " + name);
        }
        for (String segment : path.split("[/\\\\]")) {
            if (segment.equals("..")) {
                throw new IOException("Invalid artifact path: " + path);
            }
        }
    }

    /**
     * Walks the path one segment at a time and returns the deepest folder. Each segment reuses an
     * existing folder under rootFolder, or under the manifest root when rootFolder is null, or
     * adds one. For "docs/img", the first call takes "docs" and recurses with "/img". The next
     * call strips the slash and finds or adds "img" under docs, and the final call with "" returns
     * that img folder. An empty or "/" path returns rootFolder, so the top level yields null.
     */
    private com.ibm.ram.defaultprofile.Artifact createArtifactFolder(ManifestBuilder builder,
            com.ibm.ram.defaultprofile.Artifact rootFolder, String path) {
        com.ibm.ram.defaultprofile.Artifact nextFolder = null;

        if (path.startsWith("/")) {
            if (path.length() > 1) {
                path = path.substring(1, path.length());
            } else {
                path = "";
            }
        }

        if (path.length() > 0) {
            int endName = path.indexOf("/");
            if (endName == -1) {
                endName = path.length();
            }
            String name = path.substring(0, endName);
            path = path.substring(endName, path.length());

            if (rootFolder != null) {
                nextFolder = builder.getArtifact(rootFolder.computePathInSolution("/"), name);
            } else {
                nextFolder = builder.getArtifact("/", name);
            }

            if (nextFolder == null) {
                nextFolder = builder.addArtifactFolder(rootFolder, name);
            }
            nextFolder = createArtifactFolder(builder, nextFolder, path);
        }
        // Reached only with an empty path, where no segment was handled.
        if (nextFolder == null) {
            nextFolder = rootFolder;
        }
        return nextFolder;
    }

    /**
     * Makes the artifact's reference match the remote one and returns true if anything changed. A
     * remote reference without a kind counts as no reference, which removes the local one.
     */
    private boolean updateReference(com.ibm.ram.defaultprofile.Artifact artifact, RemoteArtifact remoteArtifact) {
        boolean updateNeeded = false;

        if (remoteArtifact.getReference() != null && remoteArtifact.getReference().getKind() != null) {

            Reference ref = artifact.getReference();
            if (ref == null) {
                updateNeeded = true;
                ref = DefaultprofileFactory.eINSTANCE.createReference();
                artifact.setReference(ref);
                ref.setReferenceKind(getReferenceKind(remoteArtifact.getReference().getKind()));

                Description description = DefaultprofileFactory.eINSTANCE.createDescription();
                ref.setDescription(description);
                ref.getDescription().setValue(remoteArtifact.getReference().getDescription());

                ref.setValue(remoteArtifact.getReference().getValue());
            } else {

                // Descriptions that differ as strings are still left alone when both deserialize
                // into equal Properties.
                if (remoteArtifact.getReference().getDescription() != null) {
                    if (ref.getDescription() == null) {
                        Description description = DefaultprofileFactory.eINSTANCE.createDescription();
                        ref.setDescription(description);
                        ref.getDescription().setValue(remoteArtifact.getReference().getDescription());
                        updateNeeded = true;
                    } else if (!UtilitiesCommon.stringsEqualOrEmpty(ref.getDescription().getValue(),
                            remoteArtifact.getReference().getDescription())) {
                        if (!propetyEquals(ref.getDescription().getValue(), remoteArtifact.getReference()
                                .getDescription())) {
                            updateNeeded = true;
                            ref.getDescription().setValue(remoteArtifact.getReference().getDescription());
                        }
                    }
                } else {
                    if (ref.getDescription() != null) {
                        updateNeeded = true;
                    }
                    // Null is set in both cases; only a previously non-null description counts as
                    // a change.
                    ref.setDescription(null);
                }

                if (!UtilitiesCommon.stringsEqualOrEmpty(ref.getValue(), remoteArtifact.getReference().getValue())) {
                    updateNeeded = true;
                    ref.setValue(remoteArtifact.getReference().getValue());
                }

                // ref is non-null here, so only a missing or different reference kind triggers this.
                if (artifact.getReference() == null || artifact.getReference().getReferenceKind() == null
                        || !remoteArtifact.getReference().getKind().equals(
                                artifact.getReference().getReferenceKind().getName())) {
                    updateNeeded = true;
                    ref.setReferenceKind(getReferenceKind(remoteArtifact.getReference().getKind()));
                }
            }
        } else {
            if (artifact.getReference() != null) {
                updateNeeded = true;
                artifact.setReference(null);
            }
        }

        return updateNeeded;
    }

    /**
     * Builds a fresh ReferenceKind that carries only the name; the comparison above matches kinds
     * by name, not by object.
     */
    private ReferenceKind getReferenceKind(String name) {
        ReferenceKind refKind = DefaultprofileFactory.eINSTANCE.createReferenceKind();
        refKind.setName(name);
        return refKind;
    }

    /**
     * Normalizes the remote path to the manifest's form before lookup: an empty path becomes "/",
     * and "lib" becomes "/lib".
     */
    private com.ibm.ram.defaultprofile.Artifact getArtifact(ManifestBuilder bldr, RemoteArtifact remoteArtifact) {
        String path = remoteArtifact.getPath();
        if (UtilitiesCommon.isEmptyString(path)) {
            path = "/";
        } else if (!path.startsWith("/")) {
            path = "/" + path;
        }
        return bldr.getArtifact(path, remoteArtifact.getName());
    }

    /**
     * Compares two descriptions as deserialized Properties. A parse failure is logged and returns
     * false, so updateReference then replaces the description.
     */
    private boolean propetyEquals(String assetDescription, String remoteDescription) {
        try {
            Properties assetRefProp = com.ibm.ram.internal.scm.Utilities.deSerializeProperties(assetDescription);
            Properties remoteProp = com.ibm.ram.internal.scm.Utilities.deSerializeProperties(remoteDescription);

            if (!UtilitiesCommon.objectsEqual(assetRefProp, remoteProp)) {
                return false;
            }
            return true;
        } catch (IOException e) {
            logger.error(e.getMessage(), e);
        }
        return false;
    }

    /**
     * Adds uploadFile as a new artifact at the asset root and always sends the update, with this
     * writer's user as the only owner. The file is copied into the delta under its own name.
     * createArtifactFolder with "" returns null, which is passed to addArtifact as the folder.
     * Errors are logged, not thrown, so callers cannot tell whether the update happened.
     */
    public void updateAsset(IAsset asset, File uploadFile) {

        logger.debug("				Checking if Update is necessary for existing RAM asset - " +
                asset.getName());

        DeltaAssetFileBuilder deltaBuilder = null;
        try {

            boolean updateNeeded = false;

            ManifestBuilder bldr = asset.getManifestBuilder(0);

                String path ="";
                deltaBuilder = new DeltaAssetFileBuilder(RepositorySessionHandler.getRepositorySessionHandler()
                        .getSessionTempFolder(), true);
                
                File file = deltaBuilder.createArtifactFile(path, uploadFile.getName());
                UtilitiesCommon.copyStreams(new BufferedInputStream(new FileInputStream(uploadFile)),
                        new FileOutputStream(file), null, true, true);
                deltaBuilder.addFileToDelta(file);
                com.ibm.ram.defaultprofile.Artifact folder = createArtifactFolder(bldr, null, path);
                bldr.addArtifact(folder, file, null);
                updateNeeded = true;

            IUserInformation[] owners = (IUserInformation[]) null;
                owners = new IUserInformation[] { user };

            if (updateNeeded) {
                logger
                        .debug("				Owner of this asset for update: " +
                                user.getName());
                logger.debug("				Updating...");
                StoredMessage sm = new StoredMessage(CoreMessages.class);
                sm.addMessage(EVENT_UPDATE_REMOTE_COMMENT, new Object[] { "Rational Asset Manager upload client" });
                AssetManager.getInstance().updateAsset(user, asset, bldr, true, new FileInputStream(deltaBuilder.createDeltaFile()), sm, -1, owners);

            } else {
                logger.debug("				Update not needed.");
            }

        } catch (Exception e) {
            logger.error(e.getMessage(), e);
        } finally {
            if (deltaBuilder != null) {
                deltaBuilder.close();
            }
        }
    }

}
