/*
 * Hover job that builds HTML describing one compare DiffNode. getInitialText gives fixed
 * placeholder text. getCalculatedText lists local and server timestamps for manifest nodes, or
 * checksums and timestamps for artifact nodes. Both wrap their body in a builder from
 * HoverContentJob.createBuilder.
 */
package com.ibm.ram.internal.rich.ui.synchronize;

import com.ibm.ram.internal.rich.core.wsmodel.AssetCache;
import com.ibm.ram.internal.rich.ui.hover.HTMLBuilder;
import com.ibm.ram.internal.rich.ui.hover.HoverContentJob;
import com.ibm.ram.internal.rich.ui.hover.RAMHoverInformationControlManager;
import com.ibm.ram.internal.rich.ui.util.ImageUtil;
import com.ibm.ram.internal.rich.ui.util.Messages;

import java.net.URL;
import java.text.DateFormat;
import java.util.Date;

import org.eclipse.compare.ITypedElement;
import org.eclipse.compare.structuremergeviewer.DiffNode;
import org.eclipse.swt.graphics.Rectangle;

public class SynchronizeDiffNodeHoverContentJob extends HoverContentJob {
	/**
	 * The node whose left and right sides are read. It is set once, in the constructor.
	 */
	private DiffNode node;

	public SynchronizeDiffNodeHoverContentJob(DiffNode node, RAMHoverInformationControlManager hoverManager, Rectangle bounds) {
		super(Messages.SynchronizeDiffNodeHoverContentJob_DiffHoverJobName, hoverManager, bounds);
		this.node = node;
	}

	/**
	 * Reads nothing from the node, so it can be shown before any difference data exists.
	 */
	protected String getInitialText() {
		HTMLBuilder builder = createBuilder();
		String content = ""; //$NON-NLS-1$
		content += "<i>Calculatng difference information</i>"; //$NON-NLS-1$
		builder.setBodyContent(content);
		return builder.toString();
	}

	protected boolean isLongRunning() {
		return false;
	}

	/**
	 * -1 marks a missing value and shows as "-". Any value of 0 or more is formatted with medium
	 * date and full time style, so -1 gives "-".
	 */
	private String getDisplayTime(long time) {
		String display = "-"; //$NON-NLS-1$
		if (time > -1) {
			display = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.FULL).format(new Date(time));
		}
		return display;
	}

	private String getObjectDisplay(Object object) {
		return object == null ? "-" : "NOT NULL"; //$NON-NLS-1$ //$NON-NLS-2$
	}

	protected String getCalculatedText() {
		StringBuffer content = new StringBuffer();
		try {
			ITypedElement left = node.getLeft();
			ITypedElement right = node.getRight();

			// For manifest nodes both times come from the left side's asset cache; the right side
			// is not read.
			if (left instanceof ManifestSynchronizeComparator) {
				ManifestSynchronizeComparator leftAssetComp = (ManifestSynchronizeComparator)left;
				AssetCache assetCache = leftAssetComp.getAssetCache();
				content.append(Messages.SynchronizeDiffNodeHoverContentJob_Local + getDisplayTime(assetCache.getLocalTimestamp()) + "<br>"); //$NON-NLS-1$
				content.append(Messages.SynchronizeDiffNodeHoverContentJob_Server + getDisplayTime(assetCache.getRemoteTimestamp()) + "<br>"); //$NON-NLS-1$
			} else if (left instanceof ArtifactComparator || right instanceof ArtifactComparator) {
				ArtifactComparator leftArtifact = (ArtifactComparator)node.getLeft();
				ArtifactComparator rightArtifact = (ArtifactComparator)node.getRight();
				
				// A missing side shows -1 as its checksum and "-" as its time.
				long localTS = (leftArtifact == null ? -1 : leftArtifact.getLocalTimestamp());
				long localCS = (leftArtifact == null ? -1 : leftArtifact.getLocalChecksum());
				long serverTS = (rightArtifact == null ? -1 : rightArtifact.getServerTimestamp());
				long serverCS = (rightArtifact == null ? -1 : rightArtifact.getServerChecksum());
				
				content.append(Messages.SynchronizeDiffNodeHoverContentJob_LocalChecksum + localCS + "<br>"); //$NON-NLS-1$
				content.append(Messages.SynchronizeDiffNodeHoverContentJob_ServerChecksum + serverCS + "<br>"); //$NON-NLS-1$
				
				content.append(Messages.SynchronizeDiffNodeHoverContentJob_Local + getDisplayTime(localTS) + "<br>"); //$NON-NLS-1$
				content.append(Messages.SynchronizeDiffNodeHoverContentJob_Server + getDisplayTime(serverTS) + "<br>"); //$NON-NLS-1$
			}
		} catch (Throwable e) {
			URL problemImageURL = ImageUtil.getLocalImageURL("icons/policy_warn_obj.gif"); //$NON-NLS-1$
			content.append("<img src=\"" + problemImageURL.toString() + "\">&nbsp;" + e.getMessage()); //$NON-NLS-1$
		}

		// Nodes of any other kind produce an empty body.
		HTMLBuilder builder = createBuilder();

		builder.setBodyContent(content.toString());
		return builder.toString();
	}
}
