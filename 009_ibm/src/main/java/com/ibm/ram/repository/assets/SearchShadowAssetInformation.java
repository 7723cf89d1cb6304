package com.ibm.ram.repository.assets;

import com.ibm.fsearch.Doc;

import java.util.List;

/**
 * Search information for a shadow asset
 */
public class SearchShadowAssetInformation extends AbstractSearchAssetInformation 
{
    /**
     * Never null: empty when no artifact list is given.
     */
    private ISearchArtifact[] artifacts;

    /**
     * Create a <code>SearchShadowAssetInformation</code> instance
     * 
     * @param userRoles the user roles
     * @param indexDoc the index document for getting the fields
     * @param artifacts A list of <code>ISearchArtifact</code> objects
     */
    protected SearchShadowAssetInformation( List userRoles, 
                                            Doc indexDoc, 
                                            List artifacts ) 
    {
        this.indexDoc = indexDoc;
        this.userRoles = userRoles;
        if( artifacts != null ) 
            this.artifacts = (ISearchArtifact[])artifacts.toArray( new ISearchArtifact[artifacts.size()] );
        else
            this.artifacts = new ISearchArtifact[0];
    }
    
    /**
     * Alows retrieval of the asset name for this asset
     * 
     * @return <code>String</code> The name of the asset.
     */
    public String getName() {
    	// With name "Lib" and server "prod" this gives "Lib [ prod ]". A missing name then shows
    	// as "null [ prod ]". Without a server name, the raw field is returned and may be null.
    	String name = indexDoc.getField( "_name_" );
        String serverName = getServerName();
        if( serverName != null && serverName.length() > 0 ) {
            name = new StringBuffer( String.valueOf( name ) ).append( " [ " ).append( serverName ).append( " ]" ).toString();
        }
        return name;
    }
    
    /**
     * Set the user roles
     * 
     * @param roles the user roles
     */
    public void setUserRoles( List roles ) {
    	this.userRoles = roles;
    }
    
    public ISearchArtifact[] getMatchingArtifacts() {
    	// if the artifact is a download artifact, return all artifacts of this asset,
    	// otherwise, it should be a searchable artifact and no other artifact should be returned
    	if( isDownload() )
    	    return this.artifacts;
    	// Non-download hits get a new empty array, never null.
    	return new ISearchArtifact[0];
    }
    
    public String getParentAssetId() {
    	return indexDoc.getField( "_parent_id_" );
    }
    
    public String getParentAssetGUID() {
    	return indexDoc.getField( "_parent_guid_" );
    }
    
    public String getParentAssetVersion() {
    	return indexDoc.getField( "_parent_version_" );
    }
    
    public AbstractSearchAsset[] getChildShadowAssets() {
    	// Shadow assets never report child shadow assets.
    	return new AbstractSearchAsset[0];
    }

	/**
	 * The versions of the asset that the search grouped under this one, from its index document.
	 */
	public AbstractSearchAsset[] getGroupedVersions() {
		Doc[] docs = indexDoc.getGroupedVersions();
		AbstractSearchAsset[] versions = new AbstractSearchAsset[docs == null ? 0 : docs.length];
		for (int i = 0; i < versions.length; i++)
			versions[i] = new SearchShadowAssetInformation(userRoles, docs[i], null);
		return versions;
	}
}
