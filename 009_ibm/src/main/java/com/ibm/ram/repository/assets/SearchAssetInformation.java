package com.ibm.ram.repository.assets;

import com.ibm.fsearch.Doc;

import java.util.List;
import java.util.Locale;

/**
 * Assets returned by the search service
 * 
 */
public class SearchAssetInformation extends AbstractSearchAssetInformation {

	/**
	 * Built once in the constructor; a null list gives an empty array, so the getters never return
	 * null.
	 */
	private ISearchArtifact[] artifacts;

	/*
	 * Child shadow assets; each entry is a SearchShadowAssetInformation.
	 */
	private AbstractSearchAsset[] shadowAssets;

	/**
	 * 
	 * @param userRoles
	 *            - The user roles for the asset
	 * @param indexDoc
	 *            - The index document for the asset
	 * @param artifacts
	 *            - artifacts associated with this asset
	 * @param shadowAssets
	 *            - child shadow assets of this asset
	 * @param forumPosts
	 *            -matching forum posts associated with this asset
	 * @param locale
	 *            - the locale whose translated name and description are shown
	 * 
	 */
	protected SearchAssetInformation(List userRoles, Doc indexDoc,
			List artifacts, List shadowAssets, List forumPosts, Locale locale) {
		super();
		// indexDoc and userRoles are assigned first because the checks below and
		// initializeUserRoles read this object's state.
		this.indexDoc = indexDoc;
		this.userRoles = userRoles;
		this.locale = locale;

		// artifacts are only exposed when the asset is downloadable
		if (artifacts != null && isDownload()) {
			this.artifacts = (ISearchArtifact[]) artifacts
					.toArray(new ISearchArtifact[artifacts.size()]);
		} else {
			this.artifacts = new ISearchArtifact[0];
		}

		if (shadowAssets != null) {
			this.shadowAssets = (AbstractSearchAsset[]) shadowAssets
					.toArray(new AbstractSearchAsset[shadowAssets.size()]);
		} else {
			this.shadowAssets = new AbstractSearchAsset[0];
		}
		
		if (forumPosts != null) {
			this.forumPosts = (IPostInformation[]) forumPosts
					.toArray(new IPostInformation[forumPosts.size()]);		
		}else{
			this.forumPosts = new IPostInformation[0];
		}
		initializeUserRoles();
	}

	/**
	 * Method that is called upon creation of this Search Asset Information.
	 * Called to set the user roles of the child shadow assets, since they were
	 * not passed when the shadow assets were first created.
	 */
	private void initializeUserRoles() {
		// Every entry must be a SearchShadowAssetInformation, otherwise the cast throws
		// ClassCastException.
		for (int x = 0; x < shadowAssets.length; x++) {
			((SearchShadowAssetInformation) shadowAssets[x])
					.setUserRoles(this.userRoles);
		}

	}

	public AbstractSearchAsset[] getChildShadowAssets() {
		return this.shadowAssets;
	}

	public ISearchArtifact[] getMatchingArtifacts() {
		return this.artifacts;
	}

	/*
	 * Returns the name of the asset.
	 */
	public String toString(){
		return getName();
	}
	

	/**
	 * The versions of the asset that the search grouped under this one, from its index document.
	 */
	public AbstractSearchAsset[] getGroupedVersions() {
		Doc[] docs = indexDoc.getGroupedVersions();
		AbstractSearchAsset[] versions = new AbstractSearchAsset[docs == null ? 0 : docs.length];
		for (int i = 0; i < versions.length; i++)
			versions[i] = new SearchAssetInformation(userRoles, docs[i], null, null, null, locale);
		return versions;
	}
}
