package com.ibm.ram.repository.web.publish;

import com.ibm.ram.common.util.ManifestBuilder;
import com.ibm.ram.repository.assets.IAsset;

import java.util.Map;

import javax.faces.context.FacesContext;

/**
 * The publish wizard of a session (managed bean "publishAssetHandler"): the asset being published
 * and the wizard's pages.
 */
public class PublishAssetHandler {

	private IAsset asset;

	private String hiddenURL;

	private boolean pageChanges;

	private PublishAssetClassify publishAssetClassify;

	private ManifestBuilder manifestBuilder;

	/** Starts the wizard for an asset. */
	public void initialize(IAsset asset) {
		this.asset = asset;
		manifestBuilder = null;
		hiddenURL = null;
		pageChanges = false;
		publishAssetClassify = null;
	}

	public IAsset getAsset() {
		return asset;
	}

	/** The builder of the asset's manifest, made on first use. */
	public ManifestBuilder getManifestBuilder() {
		if (manifestBuilder == null) {
			manifestBuilder = asset.getManifestBuilder(false);
		}
		return manifestBuilder;
	}

	public PublishAssetClassify getPublishAssetClassify() {
		if (publishAssetClassify == null) {
			publishAssetClassify = new PublishAssetClassify(this);
		}
		return publishAssetClassify;
	}

	/** A wizard page that the next action goes to instead of the next one, or null. */
	public String getHiddenURL() {
		return hiddenURL;
	}

	public void setHiddenURL(String hiddenURL) {
		this.hiddenURL = hiddenURL;
	}

	protected void setPageChanges(boolean pageChanges) {
		this.pageChanges = pageChanges;
	}

	protected FacesContext getFacesContext() {
		return FacesContext.getCurrentInstance();
	}

	protected Map getRequestParam() {
		return getFacesContext().getExternalContext().getRequestParameterMap();
	}
}
