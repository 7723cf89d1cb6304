/*
 * Opens the web-client details for every selected asset, one call per asset; updateEnablement is
 * overridden with an empty body, so it never changes the action's enabled state.
 */
package com.ibm.ram.internal.rich.ui.actions;

import com.ibm.ram.internal.rich.ui.handler.LinkHandler;

import org.eclipse.jface.action.IAction;

public class OpenAssetInWebClientActionDelegate extends AbstractAssetIdentifierActionDelegate {

	public void run(IAction action) {
		
		if ((assets != null) && (assets.length > 0)) {
			for(int i=0; i<assets.length; i++) {
				LinkHandler.openAssetDetails(assets[i].getIdentification());
			}
		}
	}
	
	protected void updateEnablement(IAction action) {
	}
}
