package com.ibm.ram.repository.web.publish;

import com.ibm.ram.common.util.ManifestBuilder;
import com.ibm.ram.defaultprofile.util.Utilities;
import com.ibm.ram.problems.admin.ProblemTrackingAdminServiceFactory;
import com.ibm.ram.repository.assets.IAsset;
import com.ibm.ram.repository.wsrr.publish.PublishAsset;
import com.ibm.ram.repository.wsrr.publish.PublishAssetObject;
import com.ibm.ram.repository.wsrr.publish.PublishAssetSerializer;
import com.ibm.ram.repository.wsrr.publish.PublishStatus;
import com.ibm.ram.repository.wsrr.publish.WSRRPublisher;
import com.ibm.ram.wsrr.WSRRAdminTeamConfig;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.faces.FacesException;
import javax.faces.application.FacesMessage;
import javax.faces.context.FacesContext;

import pagecode.Success;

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

	/**
	 * The confirm step's Finish: the service registry publisher (as the web services' AssetPublisher
	 * runs it) publishes the asset, with the chosen categories, through its community's registry
	 * connection; then the wizard's success page, else the publisher's message on the page.
	 */
	public String doFinishAction() {
		WSRRAdminTeamConfig registry = PublishUtility.getRegistryConnection(asset,
				ProblemTrackingAdminServiceFactory.soleInstance.createDefectTackingAdminService());
		PublishAssetObject task = new PublishAssetObject(new PublishAsset(asset.getId(), asset.getName(), asset.getVersion()), getPublishAssetClassify()
				.getSelectedClassificationURIs(), registry, registry.getLogin(), registry.getPassword(), Collections.EMPTY_LIST);
		PublishStatus status = new WSRRPublisher().publishAssets(new PublishAssetSerializer().getLongData(task, null));
		if (status.getStatus() == 1) {
			Map params = new HashMap();
			params.put(Success.TYPE_PARAM, Success.TYPE_PUBLISHED);
			params.put("guid", asset.getId()); //$NON-NLS-1$
			params.put("v", asset.getVersion()); //$NON-NLS-1$
			StringBuffer url = new StringBuffer(getFacesContext().getExternalContext().getRequestContextPath()).append("/publish/success.faces"); //$NON-NLS-1$
			Utilities.createQueryPart(params, url);
			try {
				getFacesContext().getExternalContext().redirect(url.toString());
			} catch (IOException e) {
				throw new FacesException(e);
			}
			getFacesContext().responseComplete();
			return null;
		}
		getFacesContext().addMessage(null, new FacesMessage(FacesMessage.SEVERITY_ERROR, status.getMessage(), status.getMessage()));
		return null;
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
