package com.ibm.ram.repository.fsearch.util;

import com.ibm.ram.common.emf.ManagementStyle;
import com.ibm.ram.defaultprofile.Classification;
import com.ibm.ram.defaultprofile.DescriptorGroup;
import com.ibm.ram.defaultprofile.NodeDescriptor;
import com.ibm.ram.repository.assets.IAsset;

/**
 * Assets that a synchronization keeps from another server (the service registry, the configuration
 * management database) are classified under the "Server" node of the synchronization's category
 * schema, in the child node that names the server.
 */
public class ShadowAssetUtility {

	/** The node of a synchronization's category schema under which each server has its node. */
	private static final String SERVER_NODE = "Server"; //$NON-NLS-1$

	/**
	 * @return the name of the server that the asset comes from, or null for an asset of this
	 *         repository
	 */
	public static String getServerName(IAsset asset) {
		if (asset.getManagementStyle() == ManagementStyle.STANDARD_LITERAL)
			return null;
		Classification classification = asset.getManifestAccessor().getManifest().getClassification();
		if (classification == null)
			return null;
		for (Object group : classification.getDescriptorGroup()) {
			for (Object value : ((DescriptorGroup) group).getNodeDescriptor()) {
				NodeDescriptor parent = ((NodeDescriptor) value).getGeneral();
				if (parent != null && SERVER_NODE.equals(parent.getName()))
					return ((NodeDescriptor) value).getName();
			}
		}
		return null;
	}
}
