package com.ibm.ram.repository.web.navigation;

import com.ibm.ram.repository.web.upload.SubmitAssetHandler;

import javax.faces.context.FacesContext;

/**
 * A page of the submit or update wizard: it shows as a tab once the session's wizard has
 * enabled it.
 */
public class UploadAssetNavigationLink extends DefaultNavigationLink {

	public UploadAssetNavigationLink(final String key, final String path, final boolean renderTab, final boolean renderCrumb) {
		super(key, path, renderTab, false, renderCrumb);
	}

	public boolean renderTab() {
		if (!super.renderTab()) {
			return false;
		}
		final FacesContext context = FacesContext.getCurrentInstance();
		final SubmitAssetHandler handler = (SubmitAssetHandler) context.getExternalContext().getSessionMap().get("submitAssetHandler"); //$NON-NLS-1$
		return handler != null && handler.isEnabled(getViewId());
	}
}
