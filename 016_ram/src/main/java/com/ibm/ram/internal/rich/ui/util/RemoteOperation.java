/*
 * Base for operations against a remote server. Each one shows the server icon, and any two remote
 * operations count as one family, whatever their concrete subclass.
 */
package com.ibm.ram.internal.rich.ui.util;

import com.ibm.ram.internal.rich.ui.UIExtensionPlugin;

import java.net.URL;

import org.eclipse.ui.IWorkbenchPart;

/**
 * Base class for operations that work against a remote server.
 */
public abstract class RemoteOperation extends RichClientOperation {
	protected RemoteOperation(IWorkbenchPart part) {
		super(part);
	}

	/**
	 * @see com.ibm.ram.internal.rich.ui.util.RichClientOperation#getOperationIcon()
	 */
	protected URL getOperationIcon() {
		return UIExtensionPlugin.getImageURL("obj16/server_information.gif");
	}

	/**
	 * @see com.ibm.ram.internal.rich.ui.util.RichClientOperation#isSameFamilyAs(com.ibm.ram.internal.rich.ui.util.RichClientOperation)
	 */
	protected boolean isSameFamilyAs(RichClientOperation operation) {
		// Subclasses of RemoteOperation match too, so all remote operations share one family.
		return operation instanceof RemoteOperation;
	}
}
