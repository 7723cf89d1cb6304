/*
 * Represents the community an asset belongs to, stored as the asset's teamspace id. Copying takes
 * the other side's id and removing sets it to -1. The display name is found by scanning the
 * repository's teamspaces for the current id.
 */
package com.ibm.ram.internal.rich.ui.compare;

import com.ibm.ram.internal.rich.core.wsmodel.Teamspace;
import com.ibm.ram.internal.rich.ui.util.ImageUtil;
import com.ibm.ram.internal.rich.ui.util.Messages;

import java.util.List;

import org.eclipse.swt.graphics.Image;

public class CommunityNode extends NonTextualNode {
	
	private final ManifestStructureComparator comparator;
	
	public CommunityNode(ManifestStructureComparator comparator) {
		this.comparator = comparator;
	}

	@Override
	public Image getImage() {
		return ImageUtil.COMMUNITIES;
	}

	@Override
	public void copyFrom(AbstractAssetNode content) {
		if (content instanceof CommunityNode) {
			CommunityNode other = (CommunityNode) content;
			// Writes to the comparator's asset rather than through the manifest builder, and does
			// not consult isEditable.
			comparator.getAsset().setTeamspaceId(other.getCommunityID());
		}

	}

	@Override
	public void remove() {
		comparator.getAsset().setTeamspaceId(-1);
	}

	public boolean isEditable() {
		return comparator.isEditable();
	}

	@Override
	public String getName() {
		return Messages.AssetStructureComparator_Community;
	}

	@Override
	protected String getEqualityIdentifier() {
		return getClass().getName();
	}

	@Override
	public boolean isContentEquals(NonTextualNode node) {
		boolean equals = false;
		
		if (node instanceof CommunityNode) {
			CommunityNode other = (CommunityNode) node;
			// The ids are compared as ints, so two sides that both hold -1 after remove count as
			// equal.
			equals = getCommunityID() == other.getCommunityID();
		}
		return equals;
	}

	public int getCommunityID() {
		return comparator.getAsset().getTeamspaceId();
	}

	@Override
	public String getCompareContentName() {
		String name = null;
		List allTS = comparator.getRepository().getAllTeamspaces();
		if (allTS != null && allTS.size() > 0) {
			for (int tc = 0; tc < allTS.size(); tc++) {
				Teamspace ts = ((Teamspace)allTS.get(tc));
				// The first teamspace with a matching id wins; if none matches, the result stays
				// null, as after remove unless some teamspace has id -1.
				if (ts.getId() == comparator.getAsset().getTeamspaceId()) {
					name = ts.getName();
					break;
				}
			}
		}
		return name;
	}

	@Override
	protected int getDisplayPriority() {
		return DISPLAY_PRIORITY_COMMUNITY;
	}

}
