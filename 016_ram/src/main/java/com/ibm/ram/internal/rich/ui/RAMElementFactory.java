/*
 * Saves editor inputs into an IMemento and rebuilds them from one. Each saveElement overload
 * writes a child named after its input type, with a nested repository child that holds the URL,
 * login id and a GUID entry. createElement looks first for an asset identifier child and then for
 * a repository identifier child, and builds the matching editor input from their strings. A
 * memento with neither child yields null.
 */
package com.ibm.ram.internal.rich.ui;

import com.ibm.ram.internal.rich.core.model.RepositoriesManager;
import com.ibm.ram.internal.rich.core.util.AssetFileUtilities;
import com.ibm.ram.internal.rich.core.util.RepositoryUtilities;
import com.ibm.ram.internal.rich.core.wsmodel.RepositoryConnection;
import com.ibm.ram.internal.rich.ui.community.CommunityEditorInput;
import com.ibm.ram.internal.rich.ui.editor.AssetIdentifierInput;
import com.ibm.ram.internal.rich.ui.repository.RepositoryEditorInput;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.ui.IElementFactory;
import org.eclipse.ui.IMemento;

/**
 * A factory to rebuild the editor input. It allows to save the state of the editor in a memento.
 * 
 * @see IElementFactory
 */
public class RAMElementFactory implements IElementFactory {

    /**
     * The ID of this element factory
     */
    public static final String FACTORY_ID = "com.ibm.ram.rich.ui.RAMElementFactory"; //$NON-NLS-1$
    /**
     * Type constants name memento children and key constants name string entries inside them; the
     * save and restore code must use the same names for an input to round-trip.
     */
    private static final String TYPE_ASSET_IDENTIFIER = "TYPE_ASSET_IDENTIFIER"; //$NON-NLS-1$
    private static final String TYPE_ASSET = "TYPE_ASSET"; //$NON-NLS-1$
    private static final String TYPE_REPOSITORY = "TYPE_REPOSITORY"; //$NON-NLS-1$
    private static final String TYPE_COMMUNITY = "TYPE_COMMUNITY"; //$NON-NLS-1$
    private static final String KEY_NAME = "KEY_NAME"; //$NON-NLS-1$
    private static final String KEY_GUID = "KEY_GUID"; //$NON-NLS-1$
    private static final String KEY_VERSION = "KEY_VERSION"; //$NON-NLS-1$
    private static final String KEY_PENDING = "KEY_PENDING"; //$NON-NLS-1$
    private static final String KEY_URL = "KEY_URL"; //$NON-NLS-1$
    private static final String KEY_LOGIN_ID = "KEY_LOGIN_ID"; //$NON-NLS-1$
    private static final String TYPE_REPOSITORY_IDENTIFIER = "TYPE_REPOSITORY_IDENTIFIER"; //$NON-NLS-1$
    private static final String TYPE_COMMUNITY_IDENTIFIER = "TYPE_COMMUNITY_IDENTIFIER"; //$NON-NLS-1$

    /*
     * (non-Javadoc)
     * 
     * @see org.eclipse.ui.IElementFactory#createElement(org.eclipse.ui.IMemento)
     */
    public IAdaptable createElement(IMemento memento) {

        Object o = null;

        // The asset identifier child is checked first, so a memento that holds both kinds of child
        // is restored as an asset input.
        IMemento assetIdentifierMemento = memento.getChild(TYPE_ASSET_IDENTIFIER);
        if (assetIdentifierMemento != null) {

            IMemento assetMemento = assetIdentifierMemento.getChild(TYPE_ASSET);
            IMemento repositoryMemento = assetIdentifierMemento.getChild(TYPE_REPOSITORY);

            // This assumes both the TYPE_ASSET and TYPE_REPOSITORY children exist, as the asset
            // saveElement always creates them; if either is missing, a NullPointerException is
            // thrown.
            String assetGUID = assetMemento.getString(KEY_GUID);
            String assetVersion = assetMemento.getString(KEY_VERSION);
            String assetName = assetMemento.getString(KEY_NAME);
            String assetPending = assetMemento.getString(KEY_PENDING);

            String url = repositoryMemento.getString(KEY_URL);
            String loginID = repositoryMemento.getString(KEY_LOGIN_ID);
            String repID = repositoryMemento.getString(KEY_GUID);

            // The pending flag is stored as text; Boolean.valueOf gives true for "true" in any
            // letter case and false for anything else, including null.
            o = new AssetIdentifierInput(AssetFileUtilities.createAssetIdentification(assetGUID, assetVersion, assetName, null, Boolean.valueOf(assetPending).booleanValue(), repID, url, loginID));

        } else {
            IMemento repositoryIdentifierMemento = memento.getChild(TYPE_REPOSITORY_IDENTIFIER);
            if (repositoryIdentifierMemento != null) {
                IMemento repositoryMemento = repositoryIdentifierMemento.getChild(TYPE_REPOSITORY);
                String url = repositoryMemento.getString(KEY_URL);
                String loginID = repositoryMemento.getString(KEY_LOGIN_ID);
                String repID = repositoryMemento.getString(KEY_GUID);

                // The editor input wraps the connection that RepositoriesManager finds for the
                // saved id, URL and login id; it does not build a new connection.
                RepositoryConnection repository = RepositoriesManager.getInstance().findRepository(RepositoryUtilities.createRepositoryIdentification(repID, url, loginID));
                o = new RepositoryEditorInput(repository);
            }
        }

        // o is still null when neither identifier child is present, so null is returned in that
        // case.
        return (IAdaptable) o;
    }

    /**
     * Save an asset identifier editor input state in the given memento
     * 
     * @param editorInput the editor input
     * @param memento the memento
     */
    public static void saveElement(AssetIdentifierInput editorInput, IMemento memento) {
        IMemento assetIdentifierMemento = memento.createChild(TYPE_ASSET_IDENTIFIER);
        IMemento assetMemento = assetIdentifierMemento.createChild(TYPE_ASSET);
        IMemento repositoryMemento = assetIdentifierMemento.createChild(TYPE_REPOSITORY);

        // In the asset child, KEY_GUID holds the asset's GUID; in the repository child, the same
        // key holds the repository id, which createElement reads back as repID.
        assetMemento.putString(KEY_GUID, editorInput.getAssetIdentifier().getIdentification().getGUID());
        assetMemento.putString(KEY_VERSION, editorInput.getAssetIdentifier().getIdentification().getVersion());
        assetMemento.putString(KEY_NAME, editorInput.getAssetIdentifier().getName());
        assetMemento.putString(KEY_PENDING, Boolean.toString(editorInput.getAssetIdentifier().getIdentification().isPendingAsset()));

        repositoryMemento.putString(KEY_URL, editorInput.getAssetIdentifier().getIdentification().getRepositoryIdentification().getServerURL());
        repositoryMemento.putString(KEY_LOGIN_ID, editorInput.getAssetIdentifier().getIdentification().getRepositoryIdentification().getLoginId());
        repositoryMemento.putString(KEY_GUID, editorInput.getAssetIdentifier().getIdentification().getRepositoryIdentification().getId());
    }

    /**
     * Save a repository identifier editor input state in the given memento
     * 
     * @param editorInput the editor input
     * @param memento the memento
     */
    public static void saveElement(RepositoryEditorInput editorInput, IMemento memento) {
        IMemento repositoryIdentifierMemento = memento.createChild(TYPE_REPOSITORY_IDENTIFIER);
        IMemento repositoryMemento = repositoryIdentifierMemento.createChild(TYPE_REPOSITORY);

        // The repository and community overloads store the repository URL under both KEY_URL and
        // KEY_GUID, so on restore createElement passes the URL as the repository id.
        repositoryMemento.putString(KEY_URL, editorInput.getRepository().getUrl());
        repositoryMemento.putString(KEY_LOGIN_ID, editorInput.getRepository().getUser().getLoginID());
        repositoryMemento.putString(KEY_GUID, editorInput.getRepository().getUrl());
    }

    /**
     * Save a community identifier editor input state in the given memento
     * 
     * @param editorInput the editor input
     * @param memento the memento
     */
    public static void saveElement(CommunityEditorInput editorInput, IMemento memento) {
        // The community data sits under TYPE_COMMUNITY_IDENTIFIER, beside a repository child;
        // createElement looks only for the asset and repository identifier children.
        IMemento communityIdentifierMemento = memento.createChild(TYPE_COMMUNITY_IDENTIFIER);
        IMemento repositoryMemento = communityIdentifierMemento.createChild(TYPE_REPOSITORY);

        repositoryMemento.putString(KEY_URL, editorInput.getRepository().getUrl());
        repositoryMemento.putString(KEY_LOGIN_ID, editorInput.getRepository().getUser().getLoginID());
        repositoryMemento.putString(KEY_GUID, editorInput.getRepository().getUrl());

        IMemento communityMemento = communityIdentifierMemento.createChild(TYPE_COMMUNITY);
        // The numeric community id is saved as decimal text, so an id of 42 is stored as "42".
        communityMemento.putString(KEY_GUID, Integer.toString(editorInput.getCommunity().getId()));
    }

}
