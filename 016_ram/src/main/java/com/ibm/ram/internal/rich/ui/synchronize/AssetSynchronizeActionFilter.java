/*
 * Answers workbench action-filter queries about nodes in the asset synchronize view, so menu
 * contributions can be enabled according to node type, change direction or change kind. Each query
 * names one attribute and an expected value; the filter derives the node's actual value and
 * reports whether the two match. Type comes from the comparator behind the node, while direction
 * and change come from masking bits of the compare framework's diff kind.
 */
package com.ibm.ram.internal.rich.ui.synchronize;

import com.ibm.ram.common.util.ManifestAccessor;

import org.eclipse.compare.ITypedElement;
import org.eclipse.compare.structuremergeviewer.DiffNode;
import org.eclipse.compare.structuremergeviewer.IDiffElement;
import org.eclipse.ui.IActionFilter;

public class AssetSynchronizeActionFilter implements IActionFilter {

	/*
	 * Type = Asset / Asset manifest / File / Folder / URL artifact
	 * 
	 */
	public static final String STATE_TYPE_NAME = "com.ibm.ram.synchronize.actionFilter.node.type";
	public static final String STATE_TYPE_VALUE_ASSET = "com.ibm.ram.synchronize.actionFilter.node.type.asset";
	public static final String STATE_TYPE_VALUE_ASSET_MANIFEST = "com.ibm.ram.synchronize.actionFilter.node.type.assetManifest";
	public static final String STATE_TYPE_VALUE_FILE_ARTIFACT = "com.ibm.ram.synchronize.actionFilter.node.type.fileArtifact";
	public static final String STATE_TYPE_VALUE_FOLDER_ARTIFACT = "com.ibm.ram.synchronize.actionFilter.node.type.folderArtifact";
	public static final String STATE_TYPE_VALUE_URL_ARTIFACT = "com.ibm.ram.synchronize.actionFilter.node.type.urlArtifact";

	/*
	 * Direction = Incoming / Outgoing / Conflict
	 * 
	 */
	public static final String STATE_DIRECTION_NAME = "com.ibm.ram.synchronize.actionFilter.node.direction";
	public static final String STATE_DIRECTION_VALUE_INCOMING = "com.ibm.ram.synchronize.actionFilter.node.direction.incoming";
	public static final String STATE_DIRECTION_VALUE_OUTGOING = "com.ibm.ram.synchronize.actionFilter.node.direction.outgoing";
	public static final String STATE_DIRECTION_VALUE_CONFLICT = "com.ibm.ram.synchronize.actionFilter.node.direction.conflict";

	/*
	 * Change = Change / Nochange / Deletion / Addition
	 * 
	 */
	public static final String STATE_CHANGE_NAME = "com.ibm.ram.synchronize.actionFilter.node.change";
	public static final String STATE_CHANGE_VALUE_NOCHANGE = "com.ibm.ram.synchronize.actionFilter.node.change.nothing";
	public static final String STATE_CHANGE_VALUE_CHANGE = "com.ibm.ram.synchronize.actionFilter.node.change.change";
	public static final String STATE_CHANGE_VALUE_ADDITION = "com.ibm.ram.synchronize.actionFilter.node.change.addition";
	public static final String STATE_CHANGE_VALUE_DELETION = "com.ibm.ram.synchronize.actionFilter.node.change.deletion";

	
	/**
	 * A name not covered by the three attribute groups, or a target of the wrong class, returns
	 * false.
	 */
	public boolean testAttribute(Object target, String name, String value) {

		boolean test = false;
		
		if (STATE_TYPE_NAME.equals(name)) {
			if (target instanceof DiffNode) {
				DiffNode node = (DiffNode) target;
				String nodeType = null;
				// The left element is checked first and the right one only when the left is
				// missing, as when one side of the pair does not exist.
				ITypedElement element = node.getLeft();
				if(element == null) {
					element = node.getRight();
				}
				if(element instanceof ArtifactComparator) {
					ArtifactComparator artifactComparator = (ArtifactComparator) element;
					// The folder check comes first, so a folder is never reported as a URL or file
					// artifact; URL and URL-cache artifacts share one value.
					if(ManifestAccessor.isFolder(artifactComparator.getArtifact())) {
						nodeType = STATE_TYPE_VALUE_FOLDER_ARTIFACT;
					} else if(ManifestAccessor.isURLArtifact(artifactComparator.getArtifact())) {
						nodeType = STATE_TYPE_VALUE_URL_ARTIFACT;
					} else if(ManifestAccessor.isURLCacheArtifact(artifactComparator.getArtifact())) {
						nodeType = STATE_TYPE_VALUE_URL_ARTIFACT;
					} else {
						nodeType = STATE_TYPE_VALUE_FILE_ARTIFACT;
					}
				} else if(element instanceof WorkspaceAssetStructureComparator) {
					nodeType = STATE_TYPE_VALUE_ASSET;
				} else if(element instanceof ManifestSynchronizeComparator) {
					nodeType = STATE_TYPE_VALUE_ASSET_MANIFEST;
				}
				// An element of any other class leaves nodeType null, so the test fails for every
				// value.
				test = value.equals(nodeType);
			}
			
		} else if (STATE_DIRECTION_NAME.equals(name)) {
			if (target instanceof IDiffElement) {
				IDiffElement diff = (IDiffElement) target;
				int kind = diff.getKind();
				// The mask 12 is the compare framework's direction bits: the left bit (4) is
				// reported as outgoing, the right bit (8) as incoming, and both bits together as a
				// conflict.
				int direction = kind & 12;
				String directionValue = null;
				// A kind with no direction bits matches no direction value.
				if (direction == 4) {
					directionValue = STATE_DIRECTION_VALUE_OUTGOING;
				} else if (direction == 8) {
					directionValue = STATE_DIRECTION_VALUE_INCOMING;
				} else if (direction == 12) {
					directionValue = STATE_DIRECTION_VALUE_CONFLICT;
				}
				test = value.equals(directionValue);
			}
			
		} else if (STATE_CHANGE_NAME.equals(name)) {
			if (target instanceof IDiffElement) {
				IDiffElement diff = (IDiffElement) target;
				
				int kind = diff.getKind();
				// The mask 3 keeps the change-type bits; for example, kind 13 is a conflicting
				// addition, since 13 & 12 is 12 and 13 & 3 is 1.
				int change = kind & 3;
				String changeValue = null;
				if (change == 0) {
					changeValue = STATE_CHANGE_VALUE_NOCHANGE;
				} else if (change == 3) {
					changeValue = STATE_CHANGE_VALUE_CHANGE;
				} else if (change == 1) {
					changeValue = STATE_CHANGE_VALUE_ADDITION;
				} else if (change == 2) {
					changeValue = STATE_CHANGE_VALUE_DELETION;
				}
				test = value.equals(changeValue);
			}
			
		}
		
		return test;
	}
	
}
