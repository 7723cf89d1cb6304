package com.ibm.ram.repository.web.publish;

import com.ibm.ram.problems.admin.ProblemTrackingAdminService;
import com.ibm.ram.problems.admin.ProblemTrackingRepoConfig;
import com.ibm.ram.repository.assets.IAsset;
import com.ibm.ram.wsrr.WSRRAdminTeamConfig;

import java.io.IOException;

import javax.faces.FacesException;
import javax.faces.context.ExternalContext;
import javax.faces.context.FacesContext;

/**
 * Starts the publish wizard for an asset.
 */
public class PublishUtility {

	/** The wizard's first page. */
	public static final String PUBLISH_PAGE = "/publish/publishAssetClassify.faces"; //$NON-NLS-1$

	/**
	 * @return whether the asset's community has a service registry (WSRR) connection to publish it to
	 */
	public static boolean getPublishAllowed(IAsset asset, ProblemTrackingAdminService service) {
		return getRegistryConnection(asset, service) != null;
	}

	/**
	 * @return the asset's community's (first) service registry (WSRR) connection, null where it has none
	 */
	public static WSRRAdminTeamConfig getRegistryConnection(IAsset asset, ProblemTrackingAdminService service) {
		ProblemTrackingRepoConfig[] configs = service.fetchAllProblemTrackingRepoConfigs(asset.getGroup());
		for (int i = 0; configs != null && i < configs.length; i++) {
			if ("WSRR".equals(configs[i].getType())) { //$NON-NLS-1$
				return (WSRRAdminTeamConfig) configs[i];
			}
		}
		return null;
	}

	/**
	 * Starts the session's publish wizard with the asset and sends the browser to its first page.
	 */
	public static void doPublishAsset(IAsset asset, FacesContext facesContext, PublishAssetHandler handler) {
		handler.initialize(asset);
		ExternalContext context = facesContext.getExternalContext();
		try {
			context.redirect(context.getRequestContextPath() + PUBLISH_PAGE);
		} catch (IOException e) {
			throw new FacesException(e);
		}
		facesContext.responseComplete();
	}
}
