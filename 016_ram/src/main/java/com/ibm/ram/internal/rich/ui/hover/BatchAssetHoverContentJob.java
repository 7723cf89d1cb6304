/*
 * Renders the hover for a batch asset that pairs a required source asset with an optional target.
 * The initial text is a busy icon plus a loading message. The calculated text merges the two
 * assets field by field. The state icon, version, owners and tags come from the target whenever
 * one exists. Description, community and type take the target's value only when it is non-null.
 * Name, rating and modified time always come from the source. Any Throwable becomes a warning icon
 * with its escaped message, and both outcomes are wrapped by createBuilder.
 */
package com.ibm.ram.internal.rich.ui.hover;

import com.ibm.ram.common.data.Asset;
import com.ibm.ram.common.data.AssetTag;
import com.ibm.ram.common.data.UserInformation;
import com.ibm.ram.internal.client.batch.BatchTarget;
import com.ibm.ram.internal.rich.ui.util.ImageUtil;
import com.ibm.ram.internal.rich.ui.util.Messages;

import java.net.URL;
import java.text.DateFormat;
import java.util.Calendar;

import org.eclipse.swt.graphics.Rectangle;

/**
 * Job to get batch asset hover content.
 */
public class BatchAssetHoverContentJob extends HoverContentJob {

	public static final String BATCH_ASSET_HOVER_CONTENT_JOB = Messages.BatchAssetHoverContentJob_JobName;

	private BatchTarget.BatchAsset fBatchAsset = null;

	/**
	 * Constructor for job.
	 * @param batchAsset the asset
	 * @param infoControlManager the information control manager associated with the hover
	 * @param hoverArea rectangle of hovered area
	 */
	public BatchAssetHoverContentJob(BatchTarget.BatchAsset batchAsset, RAMHoverInformationControlManager infoControlManager, Rectangle hoverArea) {
		super(BATCH_ASSET_HOVER_CONTENT_JOB, infoControlManager, hoverArea);
		fBatchAsset = batchAsset;
	}

	protected String getInitialText() {
		HTMLBuilder builder = createBuilder();
		// The image URL is joined by string conversion, with no null check before it.
		String content = "<img src=\"" + ImageUtil.getLocalImageURL("icons/icon_animated_busy.gif") + "\">&nbsp;&nbsp;";  //$NON-NLS-1$//$NON-NLS-2$ //$NON-NLS-3$
		content += "<i>" + Messages.AssetHoverContentJob_Loading_Asset + "</i>"; //$NON-NLS-1$ //$NON-NLS-2$
		builder.setBodyContent(content);
		return builder.toString();
	}

	protected String getCalculatedText() {
		StringBuffer content = new StringBuffer();
		try {
			// The source is dereferenced without a check for its name, rating and modified time. A
			// null source raises an exception that the Throwable catch turns into the warning
			// text.
			Asset sourceAsset = fBatchAsset.getSourceAsset();
			Asset targetAsset = fBatchAsset.getTargetAsset();
			
			// Without a target, getStateImageURL receives null. The img tag is written only if a
			// URL comes back.
			URL assetImgFileURL = ImageUtil.getStateImageURL(targetAsset != null ? targetAsset.getStateName() : null);
			content.append("<div>"); //$NON-NLS-1$
			
			String version = (targetAsset != null ? targetAsset.getVersion() : sourceAsset.getVersion());
			
			if (assetImgFileURL != null) {
				content.append("<img src=\"" + assetImgFileURL.toString() + "\"></img>&nbsp;&nbsp;");  //$NON-NLS-1$//$NON-NLS-2$
			}
			// Unlike the single-asset hover, a plain space separates the name from the bracketed
			// version.
			content.append("<b style=\"vertical-align: middle;\">" + escapeHtml(sourceAsset.getName()) + "</b>" + " [" + escapeHtml(version) + "]<br>");  //$NON-NLS-1$//$NON-NLS-2$ //$NON-NLS-3$
			
			URL fullStar = ImageUtil.getLocalImageURL("icons/obj16/grp_rate_1.gif"); //$NON-NLS-1$
			URL halfStar = ImageUtil.getLocalImageURL("icons/obj16/grp_rate_half.gif"); //$NON-NLS-1$
			URL emptyStar = ImageUtil.getLocalImageURL("icons/obj16/grp_rate_none.gif"); //$NON-NLS-1$
			
			// Uses the same star rule as the single-asset hover: rating 2.3 gives full, full,
			// half, empty, empty.
			double rating = sourceAsset.getAverageRating();
			
			for(int rsc = 1; rsc < 6; rsc++){
				if (rating >= rsc) {
					content.append("<img src=\"" + fullStar.toString() + "\">");  //$NON-NLS-1$//$NON-NLS-2$
				} else if (rating < rsc && rating > rsc - 1) {
					content.append("<img src=\"" + halfStar.toString() + "\">");  //$NON-NLS-1$//$NON-NLS-2$
				} else {
					content.append("<img src=\"" + emptyStar.toString() + "\">");  //$NON-NLS-1$//$NON-NLS-2$
				}
			}
			content.append("</div>"); //$NON-NLS-1$
			
			content.append("<hr>"); //$NON-NLS-1$
			
			Calendar lastModified = Calendar.getInstance();
			// The modified time is the source's, even when a target exists.
			lastModified.setTimeInMillis(sourceAsset.getLastModified());
			content.append("<b>" + Messages.AssetHoverContentJob_Modified + "</b>&nbsp;&nbsp;" + DateFormat.getDateTimeInstance().format(lastModified.getTime()) + "<br>"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

			String ownerString = ""; //$NON-NLS-1$
			// The whole array is taken from the target whenever a target exists. A target with
			// null or empty owners therefore shows an empty list, with no fallback to the source.
			UserInformation owners[] = targetAsset != null ? targetAsset.getOwners() : sourceAsset.getOwners();
			
			if (owners != null && owners.length > 0) {
				for (int oc = 0; oc < (owners.length - 1); oc++) {
					ownerString += owners[oc].getName() + ", "; //$NON-NLS-1$
				}
				ownerString += owners[owners.length - 1].getName();
			}
			
			// These three fields fall back to the source one at a time, whenever the target's own
			// value is null.
			String shortDescription = (targetAsset != null && targetAsset.getShortDescription() != null) ? targetAsset.getShortDescription() : sourceAsset.getShortDescription();
			String community = (targetAsset != null && targetAsset.getCommunityName() != null) ? targetAsset.getCommunityName() : sourceAsset.getCommunityName();
			String assetType = (targetAsset != null && targetAsset.getTypeName() != null) ? targetAsset.getTypeName() : sourceAsset.getTypeName();
			
			content.append("<b>" + Messages.AssetHoverContentJob_Owners + "</b>&nbsp;&nbsp;" + escapeHtml(ownerString) + "<br>"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			content.append("<b>" + Messages.AssetHoverContentJob_Short_Description + "</b>&nbsp;&nbsp;" + escapeHtml(shortDescription) + "<br>");  //$NON-NLS-1$//$NON-NLS-2$ //$NON-NLS-3$
			content.append("<b>" + Messages.AssetHoverContentJob_Community + "</b>" + "&nbsp;&nbsp;" + escapeHtml(community) + "<br>");  //$NON-NLS-1$//$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
			content.append("<b>" + Messages.AssetHoverContentJob_Type+ "</b>&nbsp;&nbsp;" + escapeHtml(assetType) + "<br>");   //$NON-NLS-1$//$NON-NLS-2$ //$NON-NLS-3$
			
			String tagString = ""; //$NON-NLS-1$
			// Tags follow the same rule as owners: the target's array when a target exists, with
			// no per-field fallback.
			AssetTag[] tags = targetAsset != null ? targetAsset.getTags() : sourceAsset.getTags();
			
			if (tags != null && tags.length > 0) {
				for (int tc = 0; tc < (tags.length - 1); tc++) {
					tagString += tags[tc].getTag() + " "; //$NON-NLS-1$
				}
				tagString += tags[tags.length - 1].getTag();
			}

			content.append("<b>" + Messages.AssetHoverContentJob_Tags + "</b>&nbsp;&nbsp;" + escapeHtml(tagString) + "<br>"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		} catch (Throwable e) {
			URL problemImageURL = ImageUtil.getLocalImageURL("icons/policy_warn_obj.gif"); //$NON-NLS-1$
			content.append("<img src=\"" + problemImageURL.toString() + "\">&nbsp;" + escapeHtml(e.getMessage()));  //$NON-NLS-1$//$NON-NLS-2$ //$NON-NLS-3$
		}
		// Both the success path and the catch path are wrapped, so the control always receives a
		// full HTML page.
		HTMLBuilder builder = createBuilder();
		builder.setBodyContent(content.toString());
		return builder.toString();
	}

	/**
	 * Reports the job as not long-running; the hover data is read from the BatchAsset already held
	 * in memory.
	 */
	protected boolean isLongRunning() {
		return false;
	}

	/**
	 * Escapes the five HTML-special characters and renders a null argument as "null". For example,
	 * the version 1.0<beta> becomes 1.0&lt;beta&gt;.
	 */
	private static String escapeHtml(Object value) {
		String text = String.valueOf(value);
		StringBuffer out = new StringBuffer(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			switch (c) {
				case '&': out.append("&amp;"); break; //$NON-NLS-1$
				case '<': out.append("&lt;"); break; //$NON-NLS-1$
				case '>': out.append("&gt;"); break; //$NON-NLS-1$
				case '"': out.append("&quot;"); break; //$NON-NLS-1$
				case '\'': out.append("&#39;"); break; //$NON-NLS-1$
				default: out.append(c);
			}
		}
		return out.toString();
	}

}
