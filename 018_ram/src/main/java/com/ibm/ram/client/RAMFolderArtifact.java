package com.ibm.ram.client;

import com.ibm.ram.common.data.ArtifactReference;
import com.ibm.ram.common.data.FolderArtifact;
import com.ibm.ram.common.data.exception.RAMRuntimeException;
import com.ibm.ram.common.emf.ArtifactDetail;
import com.ibm.ram.common.util.ManifestBuilder;
import com.ibm.ram.defaultprofile.Artifact;
import com.ibm.ram.defaultprofile.DefaultprofileFactory;
import com.ibm.ram.defaultprofile.Reference;
import com.ibm.ram.defaultprofile.Solution;
import com.ibm.ram.internal.client.IRAMArtifact;
import com.ibm.ram.internal.client.bundles.ClientMessages;
import com.ibm.ram.internal.client.util.AssetUtil;

import java.sql.Timestamp;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.SubProgressMonitor;

/**
 * The RAMFolderArtifact may either be a virtual folder (if it does not yet exist as an entry in the
 * IBM Rational Asset store), or it may be a representation of a Folder in the asset already.
 */
public class RAMFolderArtifact extends FolderArtifact implements IRAMArtifact {

    private RAMAsset fAsset;

    private Solution fSolution;

    private Artifact fArtifact;

    private ArtifactDetail fArtifactDetail;

    private ArtifactReference fArtifactReference;

    // this constructor is used to make a root folder artifact
    RAMFolderArtifact(RAMAsset asset, Solution internalSolution) {
        fAsset = asset;
        fSolution = internalSolution;
        // The root keeps a null path. getPath also returns null whenever fSolution is set.
        setPath(null);// has to be null for root
    }

    // this constructor is used to construct a FolderArtifact from a DefaultProfile
    // Artifact
    RAMFolderArtifact(RAMAsset asset, String path, Artifact internalArtifact) {
        fAsset = asset;
        setPath(path);
        fArtifact = internalArtifact;
    }

    // this constructor is used to make a virtual folder
    protected RAMFolderArtifact(String folderPath, String folderName) {
        fArtifact = DefaultprofileFactory.eINSTANCE.createArtifact();
        setPath(folderPath);
        setName(folderName);
        // A virtual folder starts with an empty cached child list, so its blank internal artifact
        // is never read for children.
        super.setChildren(new com.ibm.ram.common.data.Artifact[0]);
    }
    
    /**
     * Constructs a virtual RAMFolderArtifact with the given name, an empty path and no children.
     * @param folderName The name of the folder
     */
    public RAMFolderArtifact(String folderName) {
        fArtifact = DefaultprofileFactory.eINSTANCE.createArtifact();
        setName(folderName);
        // super.setPath is used here; setPath("") would store the same value.
        super.setPath("");
        super.setChildren(new com.ibm.ram.common.data.Artifact[0]);
    }

    /**
     * Adds the specified artifact directly into this folder.
     * @param artifact the artifact object to add, must be an implementation of IRAMArtifact.
     */
    public void addArtifact(com.ibm.ram.common.data.Artifact artifact) throws RAMRuntimeException {
        this.addArtifact("", artifact);
    }

    /**
     * Adds the specified artifact into this folder, creating any sub-folders named in the
     * relativePath that do not exist yet.
     * @param relativePath path relative to this folder, may be "" or null
     * @param artifactimpl the artifact object to add, must be an implementation of IRAMArtifact.
     *            The path within the contained data will be replaced with the path of the folder
     *            it ends up in.
     */
    public void addArtifact(String relativePath, com.ibm.ram.common.data.Artifact artifactimpl) {

        if (!(artifactimpl instanceof IRAMArtifact)) {
            throw new RAMRuntimeException(ClientMessages.getString("RAMFolderArtifact.1"),
                    true);//$NON-NLS-1$
        }
        IRAMArtifact artifact = (IRAMArtifact) artifactimpl;
        // When an existing asset is being updated, the children are loaded from the metadata
        // first. This lets the name lookups below find entries that are already stored instead of
        // starting from an empty list.
        if (super.getChildren() == null) {
            if (getAsset().isUpdate()) {
                // reads the children artifacts from the meta data
                getChildren();
            }
        }

        String label = artifactimpl.getLabel();

        // depending on path (myPath initially) we will have to add
        // corresponding folders
        // and whether the current instance has children or not
        String myPath = null;

        // Child path rules: the root gives "", a top-level folder gives its name, and deeper
        // folders give path + "/" + name. For example, folder "lib" with path "src" gives
        // "src/lib".
        if (getPath() == null) {
            // the Asset, use empty string
            myPath = "";
        } else if (getPath().equals("")) {
            myPath = getName();
        } else {
            myPath = getPath() + "/" + getName();
        }

        // have to add to a child folder
        if (relativePath != null && !relativePath.equals("")) {
            // find or create the first sub-folder of the path,
            // then recursively call child add

            String subFolderName = relativePath;
            String relPath = "";
            // Only the first segment is handled here. For example, "a/b/c" gives subFolderName "a"
            // and relPath "b/c". With no "/", relPath stays "", so the recursive call adds the
            // artifact directly into that folder.
            int index = relativePath.indexOf("/");
            if (index != -1) {
                subFolderName = relativePath.substring(0, index);
                relPath = relativePath.substring(index + 1);
            }

            RAMFolderArtifact folder = null;

            com.ibm.ram.common.data.Artifact[] children = super.getChildren();

            if (children != null) {
                for (com.ibm.ram.common.data.Artifact kids : children) {
                    if (subFolderName.equals(kids.getName())) {
                        // A child whose name matches an intermediate path segment must be a
                        // RAMFolderArtifact, or this cast throws ClassCastException.
                        folder = (RAMFolderArtifact) kids; // must be a Folder
                        break;
                    }
                }
            } else {
                children = new com.ibm.ram.common.data.Artifact[0];
            }

            if (folder == null) {
                // sub-folder not found, make one
                com.ibm.ram.common.data.Artifact[] tmp = children;
                children = new com.ibm.ram.common.data.Artifact[tmp.length + 1];
                System.arraycopy(tmp, 0, children, 0, tmp.length);
                // With an asset, the new sub-folder also gets a manifest entry under this folder's
                // internal artifact. Without one, only a virtual folder is created.
                if (getAsset() != null) { // null if not in store
                    Artifact folderArtifact = getAsset().getManifestBuilder()
                            .addArtifactFolder(getInternalArtifact(), subFolderName);

                    folder = new RAMFolderArtifact(getAsset(), myPath, folderArtifact);
                } else {
                    folder = new RAMFolderArtifact(myPath, subFolderName);
                }

                children[tmp.length] = folder;
            }

            // super.setChildren is used because this class's setChildren always throws.
            super.setChildren(children);

            // recursively call sub-folder
            folder.addArtifact(relPath, artifactimpl);

        } else { // did not reach folder, we are at the end of the road
            // add a real artifact
            if (getAsset() != null) {
                artifact.setAsset(getAsset());

                // check if asset already contains this artifact
                String hack1028Path = "/" + myPath; //$NON-NLS-1$
                Artifact internalArtifact = getAsset().getManifestBuilder().getArtifact(
                        hack1028Path, artifactimpl.getName());

                // check if this artifact already has a DefaultProfile Artifact created
                Artifact storedArtifact = getInternalArtifact(artifact);

                if (label == null) {
                    label = storedArtifact != null ? getAsset().getManifestBuilder().getLabel(
                            storedArtifact) : null;
                }

                Reference ref = storedArtifact != null ? storedArtifact.getReference() : null;

                // A different manifest entry already sits at this path and name, so it is dropped
                // and a new one is built below. Its label and reference are carried over only when
                // the artifact's own entry gave none. When it equals the stored entry, nothing is
                // removed or recreated.
                if (internalArtifact != null && !internalArtifact.equals(storedArtifact)) {
                    // already contains same artifact entry at given path
                    if (label == null) {
                        label = getAsset().getManifestBuilder().getLabel(internalArtifact);
                    }
                    if (ref == null) {
                        ref = internalArtifact.getReference();
                    }
                    getAsset().getManifestBuilder().removeArtifact(internalArtifact);
                    internalArtifact = null;
                } 
                
                if (internalArtifact == null) {
                    // does not have one, or had to be removed so
                    // construct one

                    Artifact newArtifact = null;
                    // Folders are checked before URLs. Any other IRAMArtifact is stored as a plain
                    // artifact with its size and creation date.
                    if (artifact instanceof FolderArtifact) {
                        newArtifact = this.getAsset().getManifestBuilder().addArtifactFolder(
                                this.getInternalArtifact(), artifactimpl.getName());
                        setInternalArtifact(artifact, newArtifact);
                    } else if (artifact instanceof RAMURLArtifact) {
                        newArtifact = this.getAsset().getManifestBuilder().addArtifactUrl(
                                this.getInternalArtifact(), artifactimpl.getName(),
                                ((RAMURLArtifact) artifact).getURL());
                        setInternalArtifact(artifact, newArtifact);
                    } else {
                        // this is a regular old RAMArtifact
                        newArtifact = this.getAsset().getManifestBuilder().addArtifact(
                                this.getInternalArtifact(), artifactimpl.getName(), "", //$NON-NLS-1$
                                artifactimpl.getSize(),
                                new Timestamp(artifactimpl.getCreationDate()));
                        setInternalArtifact(artifact, newArtifact);
                    }
                    if (label != null) {
                        getAsset().getManifestBuilder().setLabel(label, newArtifact);
                    }
                    if (ref != null) {
                        newArtifact.setReference(ref);
                    }
                }
            }

            com.ibm.ram.common.data.Artifact[] children = super.getChildren();
            boolean replace = false;
            if (children != null) {
                // A child with the same name is replaced in place, keeping its position. Otherwise
                // the artifact is appended at the end.
                for (int i = 0; i < children.length; i++) 
                    if (artifactimpl.getName().equals(children[i].getName())) {
                        children[i] = artifactimpl;
                        replace = true;
                        break;
                    }
                if (!replace) {
                    com.ibm.ram.common.data.Artifact[] tmp = children;
                    children = new com.ibm.ram.common.data.Artifact[tmp.length + 1];
                    System.arraycopy(tmp, 0, children, 0, tmp.length);
                    children[tmp.length] = artifactimpl; // add it
                }
            } else {
                children = new com.ibm.ram.common.data.Artifact[1];
                children[0] = artifactimpl;
            }

            // The added artifact's path is overwritten with the path of the folder it ended up in.
            artifactimpl.setPath(myPath);

            super.setChildren(children);
            // A folder that was given children before it belonged to the asset gives each of
            // them its manifest entry and path now.
            if (getAsset() != null && artifactimpl instanceof RAMFolderArtifact) {
                ((RAMFolderArtifact) artifactimpl).synchChildren();
            }
        } // else

        // The asset is marked dirty both after a direct add and after a recursive add into a
        // sub-folder.
        if (getAsset() != null) { // null if not in store
            getAsset().setDirty(true);
        }
    }

    /**
     * Removes the specified artifact from this folder asset.
     * @param artifact the artifact to remove. This artifact should have the same path and artifact
     *            name in its contained data as one of the artifacts that has already been added.
     *
     * @return false if the artifact to remove could not be found
     */
    public boolean removeArtifact(final com.ibm.ram.common.data.Artifact artifact) {
        String relPath = artifact.getPath();

        boolean ret = false;
        // For the root and for top-level folders, only the artifact's name is used as the relative
        // path.
        if (getPath() == null || getPath().equals("")) {//root element of Asset
            relPath = "";
        } else {
            String path = getPath() + "/" + getName();
            if (!relPath.startsWith(path)) {
                return ret;
            }
            // The path is made relative to this folder's child path. For example, folder "lib"
            // with path "src" and artifact path "src/lib/a" with name "x" give "/a/x". The
            // leading "/" is removed by stripFileDelims.
            relPath = relPath.substring(path.length());
            if (relPath.length() > 0) {
                relPath += "/";
            }
        }
        relPath += artifact.getName();

        return removeArtifact(relPath);
    }

    /**
     * Removes the artifact at the specified path, relative to this FolderAsset
     * @param relativePath
     * @return false if an artifact at the specified path cannot be found, true if removed
     */
    public boolean removeArtifact(final String relativePath) {
        // Only one leading and one trailing "/" are removed. relativePath must not be null.
        String relPath = stripFileDelims(relativePath);

        int index = relPath.indexOf("/");
        // if index = -1 then means there is no sub-folder artifact.
        // in which case search for an artifact
        // otherwise recurse on child

        String name = relPath;
        String remainingPath = null;
        boolean isMyChild = index == -1;
        boolean ret = false;
        if (!isMyChild) {
            name = relPath.substring(0, index);
            remainingPath = relPath.substring(index + 1);
        }
        com.ibm.ram.common.data.Artifact[] children = getChildren(); // have same path
        // Removal works on the manifest, so this folder must belong to an asset.
        ManifestBuilder builder = getAsset().getManifestBuilder();
        for (int i = 0; i < children.length; i++) {
            com.ibm.ram.common.data.Artifact child = children[i];
            if (!name.equals(child.getName())) {
                continue;
            }
            if(isMyChild){
                Artifact internalArtifact = getInternalArtifact((IRAMArtifact)child);
                builder.removeArtifact(internalArtifact);
                com.ibm.ram.common.data.Artifact[] newChildren = super.getChildren();
                // The new array holds every child except index i, so it is one element shorter.
                newChildren = new com.ibm.ram.common.data.Artifact[children.length - 1];
                AssetUtil.removeIth(children, newChildren, i);
                super.setChildren(newChildren);
                ret = true;
            }else {
                // Intermediate segments must name folders; the removal result of the sub-folder is
                // passed up.
                ret = ((RAMFolderArtifact) child).removeArtifact(remainingPath);
            }
            break;
        }
        // The asset is marked dirty only when something was actually removed.
        if (ret) {
            getAsset().setDirty(true);
        }
        return ret;

    }

    /**
     * @param path relative to this folder
     * @return the Artifact with the specified pathInSolution, or null if not found
     */
    public com.ibm.ram.common.data.Artifact getChild(String path) {
        com.ibm.ram.common.data.Artifact ret = null;
        String relPath = stripFileDelims(path);
        int index = relPath.indexOf("/");
        String name = relPath;
        String remainingPath = null;

        boolean isMyChild = index == -1;

        if (!isMyChild) {
            name = relPath.substring(0, index);
            remainingPath = relPath.substring(index + 1);
        }
        com.ibm.ram.common.data.Artifact[] children = getChildren(); // have same path
        for (int i = 0; i < children.length; i++) {
            com.ibm.ram.common.data.Artifact child = children[i];
            if (!name.equals(child.getName())) {
                continue;
            }

            if (isMyChild) {
                ret = child;
            } else {
                // Returns null when no child matches a segment. Intermediate segments must be
                // folders.
                ret = ((RAMFolderArtifact) child).getChild(remainingPath);
            }
            break;

        }
        return ret;
    }

    private String stripFileDelims(String path) {
        // this is for case where the path starts with a / or has a /
        // on the end
        String relPath = path;
        if (relPath.startsWith("/")) {
            relPath = relPath.substring(1);
        }

        if (relPath.endsWith("/")) {
            relPath = relPath.substring(0, relPath.length() - 1);
        }
        return relPath;
    }

    @Override
    public com.ibm.ram.common.data.Artifact[] getChildren() {
        // Children are built once and cached through super.setChildren. addArtifact and
        // removeArtifact edit that cached array, so later calls see their changes rather than a
        // fresh read of the model.
        com.ibm.ram.common.data.Artifact[] children = super.getChildren();
        if (children == null) {
            if (hasChildren()) {
                if (fSolution != null) {// special case for root
                    // The root reads its entries from the Solution, and its children get the path
                    // "". Any type other than "folder" or "url" becomes a RAMArtifact.
                    children = new com.ibm.ram.common.data.Artifact[fSolution.getArtifact().size()];
                    for (int i = 0; i < children.length; i++) {
                        Artifact artifact = (Artifact) fSolution.getArtifact().get(i);
                        // posssible types are url, folder and artifact
                        if ("folder".equals(artifact.getType())) {
                            children[i] = new RAMFolderArtifact(getAsset(), "", artifact);
                        } else if ("url".equals(artifact.getType())) {
                            children[i] = new RAMURLArtifact(getAsset(), "", artifact);
                        } else {
                            children[i] = new RAMArtifact(getAsset(), "", artifact);
                        }
                    }
                } else {
                    // A non-root folder reads its entries from its internal artifact. The
                    // children's path follows the same rules as myPath in addArtifact.
                    children = new com.ibm.ram.common.data.Artifact[getInternalArtifact().getArtifact().size()];
                    String subPath = getPath();
                    if (subPath == null) {
                        subPath = "";
                    } else if (subPath.equals("")) {
                        subPath = getName();
                    } else {
                        subPath = subPath + "/" + getName();
                    }
                    for (int i = 0; i < children.length; i++) {
                        Artifact artifact = (Artifact) getInternalArtifact().getArtifact().get(i);
                        if ("folder".equals(artifact.getType())) {
                            children[i] = new RAMFolderArtifact(getAsset(), subPath, artifact);
                        } else if ("url".equals(artifact.getType())) {
                            children[i] = new RAMURLArtifact(getAsset(), subPath, artifact);
                        } else {
                            children[i] = new RAMArtifact(getAsset(), subPath, artifact);
                        }
                    }
                }
            } else {
                children = new com.ibm.ram.common.data.Artifact[0];
            }
            super.setChildren(children);
        }
        return children;
    }

    public boolean hasChildren() {
        boolean ret = false;
        // Once children are cached, the cached array decides the answer, even over entries still
        // in the model.
        if (super.getChildren() != null) {
            ret = super.getChildren().length > 0;
        } else if (fSolution != null && fSolution.getArtifact() != null
                && fSolution.getArtifact().size() > 0) {
            ret = true;
        } else if (getInternalArtifact() != null && getInternalArtifact().getArtifact() != null
                && getInternalArtifact().getArtifact().size() > 0) {
            ret = true;
        }
        return ret;
    }

    void setAsRoot(RAMAsset asset, Solution internalSolution) {
        fAsset = asset;
        fSolution = internalSolution;

        // force synch to data
        synchChildren();
    }

    /**
     * Uses addArtifact to put the children artifacts into the solution: children added while this
     * folder was virtual are replayed, so each one gets a manifest entry under the asset now set,
     * and a folder child replays its own children in turn.
     */
    private void synchChildren() throws RAMRuntimeException {
        com.ibm.ram.common.data.Artifact[] children = super.getChildren();
        if (children != null) {
            for (int i = 0; i < children.length; i++) {
                addArtifact(children[i]);
            }
        }
    }

    public com.ibm.ram.common.data.Artifact[] computeArtifactsAsFlatList(IProgressMonitor monitor) {
        com.ibm.ram.common.data.Artifact[] currentArtifacts = getChildren();
        List artifacts = new ArrayList();

        processArtifactChildren(currentArtifacts, artifacts, monitor);

        // The returned list holds only end nodes: non-folder artifacts and empty folders, in
        // depth-first order.
        return (com.ibm.ram.common.data.Artifact[]) artifacts.toArray(new com.ibm.ram.common.data.Artifact[artifacts.size()]);
    }

    /**
     * Processes a list of artifacts to determine if they are FolderArtifacts. If a
     * FolderArtifact is found then the children of that FolderArtifact are used instead. If
     * FolderArtifact instance does not have any children then it is used as is.
     * @param currentArtifacts the list of artifacts to inspect
     * @param artifacts the outgoing list of resolved artifacts, holding only the end nodes
     * @param monitor handles visual feedback and cancellation requests of the cascading searching
     *            process
     */
    private void processArtifactChildren(com.ibm.ram.common.data.Artifact[] currentArtifacts, List artifacts,
            IProgressMonitor monitor) {
        // An empty list still begins and completes a one-unit task, so the monitor always reaches
        // done.
        if (currentArtifacts.length == 0) {
            monitor.beginTask(MessageFormat.format(ClientMessages
                            .getString("RAMFolderArtifact.COMPUTE_CHILDREN"), getAsset().getName()), 1); //$NON-NLS-1$
            monitor.worked(1);
        } else {
            monitor.beginTask(MessageFormat.format(ClientMessages
                    .getString("RAMFolderArtifact.COMPUTE_CHILDREN"), getAsset().getName()), currentArtifacts.length); //$NON-NLS-1$
            // Cancelling stops the loop, and the list gathered so far is kept.
            for (int i = 0; !monitor.isCanceled() && i < currentArtifacts.length; i++) {
                com.ibm.ram.common.data.Artifact artifact = currentArtifacts[i];
                monitor.subTask(artifact.getName());

                if ("folder".equals(artifact.getType()))   //$NON-NLS-1$
                {
                    FolderArtifact child = (FolderArtifact) artifact;
                    // A folder with children is replaced by its leaves, with one parent tick given
                    // to a sub-monitor. An empty folder is kept as an entry of its own.
                    if (artifact != null && child.getChildren().length > 0) {
                        SubProgressMonitor subMonitor = new SubProgressMonitor(monitor, 1);
                        processArtifactChildren(child.getChildren(), artifacts,
                                subMonitor);
                    } else {
                        artifacts.add(currentArtifacts[i]);
                        monitor.worked(1);
                    }
                } else {
                    artifacts.add(currentArtifacts[i]);
                    monitor.worked(1);
                }
            }
        }
        monitor.done();
    }

    /**
     * Returns null for the root folder; otherwise the path is computed from the internal artifact
     * when it has not been set yet.
     */
    public String getPath() {
        // The root always reports a null path, whatever was stored.
        if (fSolution != null) {// we're root
            return null;
        }

        if (super.getPath() == null) {
            // When no path is set, it is computed from the internal artifact, and setPath strips
            // the leading "/". For example, "/src/lib" becomes "src/lib".
            String path = fArtifact.computePathInSolution("/");//$NON-NLS-1$
            setPath(path);
        }

        return super.getPath();
    }

    /**
     * Strips the first / from the beginning of the path if there is one. {@inheritDoc}
     */
    public void setPath(String path) {
        // Only one leading "/" is stripped. null is stored as is.
        if (path == null || !path.startsWith("/")) {
            super.setPath(path);
        } else {
            super.setPath(path.substring(1));
        }
    }

    /**
     * @return the internal artifact corresponding to the RAMArtifact (the internal structure used
     *         by ClientManifestHandler). Returns null for the root folder or if fArtifact is null.
     */
    Artifact getInternalArtifact() throws RAMRuntimeException {
        // The root has no internal artifact of its own; its entries hang off the Solution.
        if (fSolution != null) {// we're root
            return null;
        }
        return fArtifact;
    }

    /**
     * {@inheritDoc}
     */
    public RAMAsset getAsset() {
        return fAsset;
    }

    /**
     * {@inheritDoc}
     */
    public void setAsset(final RAMAsset asset) {
        fAsset = asset;
    }

    void setInternalArtifact(final Artifact artifact) {
        fArtifact = artifact;
    }

    public String getName() {
        // When an internal artifact exists, its name takes precedence over the local field.
        if (fArtifact == null) {
            return super.getName();
        }
        return fArtifact.getName();
    }

    public void setName(String name) {
        // The name is written to both the internal artifact and the local field, so both getName
        // branches agree.
        if (fArtifact != null) {
            fArtifact.setName(name);
        }
        super.setName(name);
    }

    public long getCreationDate() {
        if (fArtifactDetail == null) {
            fecthArtifactDetail();
        }
        long time = -1;
        // -1 means no artifact detail is available.
        if (fArtifactDetail != null) {
            time = fArtifactDetail.getCreationDate().getTime();
        }
        return time;
    }

    public long getSize() {
        if (fArtifactDetail == null) {
            fecthArtifactDetail();
        }
        long size = -1;
        if (fArtifactDetail != null) {
            size = fArtifactDetail.getSize();
        }
        return size;
    }

    /**
     * Not implemented; the artifact detail stays unset.
     */
    private void fecthArtifactDetail() {
    }

    static Artifact getInternalArtifact(IRAMArtifact artifact) {
        if (artifact instanceof RAMArtifact) {
            return ((RAMArtifact) artifact).getInternalArtifact();
        } else if (artifact instanceof RAMURLArtifact) {
            return ((RAMURLArtifact) artifact).getInternalArtifact();
        } else if (artifact instanceof RAMFolderArtifact) {
            return ((RAMFolderArtifact) artifact).getInternalArtifact();
        }
        // Other IRAMArtifact implementations have no internal artifact here.
        return null;
    }

    static void setInternalArtifact(IRAMArtifact iArtifact, Artifact artifact) {
        // For any other implementation, the call does nothing.
        if (iArtifact instanceof RAMArtifact) {
            ((RAMArtifact) iArtifact).setInternalArtifact(artifact);
        } else if (iArtifact instanceof RAMURLArtifact) {
            ((RAMURLArtifact) iArtifact).setInternalArtifact(artifact);
        } else if (iArtifact instanceof RAMFolderArtifact) {
            ((RAMFolderArtifact) iArtifact).setInternalArtifact(artifact);
        }
    }

    /**
     * Not supported; use addArtifact or removeArtifact to reflect changes in the model.
     * @throws RAMRuntimeException always
     */
    @Override
    public void setChildren(com.ibm.ram.common.data.Artifact[] children) {
        // Children change only through addArtifact and removeArtifact, which keep the manifest in
        // step.
        throw new RAMRuntimeException(ClientMessages.getString("RAMArtifact.METHOD_NOT_IMPLEMENTED"),
                true);//$NON-NLS-1$
    }

    public String getLabel() {
        // With an asset, the label lives in the manifest. Otherwise it is kept in the local field.
        if (fAsset != null) {
            return getAsset().getManifestBuilder().getLabel(fArtifact);
        }
        return super.getLabel();
    }

    public ArtifactReference getReference() {
        if (fArtifactReference == null) {
            // Created once and then reused for every later call.
            fArtifactReference = new RAMArtifactReference(this);
        }
        return fArtifactReference;
    }

    public void setCreationDate(long creationDate) {
        throw new RAMRuntimeException(ClientMessages.getString("RAMArtifact.METHOD_NOT_IMPLEMENTED"),
                true);//$NON-NLS-1$
    }

    public void setLabel(String label) {
        if (fAsset != null) {
            getAsset().getManifestBuilder().setLabel(label, fArtifact);
        } else {
            super.setLabel(label);
        }
    }

    public void setReference(ArtifactReference reference) {
        throw new RAMRuntimeException(ClientMessages.getString("RAMArtifact.METHOD_NOT_IMPLEMENTED"),
                true);//$NON-NLS-1$
    }

    public void setSize(long size) {
        throw new RAMRuntimeException(ClientMessages.getString("RAMArtifact.METHOD_NOT_IMPLEMENTED"),
                true);//$NON-NLS-1$
    }

    public void setType(String type) {
        throw new RAMRuntimeException(ClientMessages.getString("RAMArtifact.METHOD_NOT_IMPLEMENTED"),
                true);//$NON-NLS-1$
    }

}
