/*
 * Builds the HTML for an asset's hover. The constructor stores the asset identification and passes
 * the job name, control manager and hover area to HoverContentJob. getInitialText supplies nothing
 * to show at first. getCalculatedText finds the repository connection and fetches a full AssetSO
 * through RAMServiceUtilities. It then writes a header with a state icon, the name and version,
 * and a five-star rating row, followed by labelled lines for modified time, owners, description,
 * community, type and tags. Each free-text value goes through escapeHtml before it enters the
 * markup.
 */
package com.ibm.ram.internal.rich.ui.hover;

import com.ibm.ram.common.data.AssetIdentification;
import com.ibm.ram.common.data.AssetTag;
import com.ibm.ram.common.data.UserInformation;
import com.ibm.ram.internal.client.RAMServiceException;
import com.ibm.ram.internal.client.util.StringUtils;
import com.ibm.ram.internal.common.data.AssetSO;
import com.ibm.ram.internal.rich.core.model.RepositoriesManager;
import com.ibm.ram.internal.rich.core.util.RAMServiceUtilities;
import com.ibm.ram.internal.rich.core.util.RESTUtilities;
import com.ibm.ram.internal.rich.core.wsmodel.RepositoryConnection;
import com.ibm.ram.internal.rich.ui.resource.OSLCResourcesManager;
import com.ibm.ram.internal.rich.ui.util.ImageUtil;
import com.ibm.ram.internal.rich.ui.util.Messages;

import java.net.URL;
import java.text.DateFormat;
import java.util.Calendar;

import org.apache.log4j.Logger;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;

/**
 * Job to get asset hover content.
 */
public class AssetHoverContentJob extends HoverContentJob {

	/**
	 * Job name read from Messages and handed to the superclass constructor.
	 */
	public static final String ASSET_HOVER_CONTENT_JOB = Messages.AssetHoverContentJob_JobName; 

	private AssetIdentification asset = null;
	
	/**
	 * Per-instance log4j logger; its only call is the warning in the REST branch's catch.
	 */
	private Logger logger = Logger.getLogger(AssetHoverContentJob.class);

	/**
	 * Constructor for job.
	 * @param asset the asset
	 * @param infoControlManager the information control manager associated with the hover
	 * @param hoverArea rectangle of hovered area
	 */
	public AssetHoverContentJob(AssetIdentification asset, RAMHoverInformationControlManager infoControlManager, Rectangle hoverArea) {
		super(ASSET_HOVER_CONTENT_JOB, infoControlManager, hoverArea);
		this.asset = asset;
	}

	/* (non-Javadoc)
	 * @see com.ibm.ram.internal.rich.ui.hover.HoverContentJob#getInitialText()
	 */
	protected String getInitialText() {
		// Returns an empty string rather than a loading message, so nothing is shown until
		// getCalculatedText finishes.
		return ""; //$NON-NLS-1$
	}

	/* (non-Javadoc)
	 * @see com.ibm.ram.internal.rich.ui.hover.HoverContentJob#getCalculatedText()
	 */
	protected String getCalculatedText() {
		StringBuffer content = new StringBuffer();
		
		try{
			// A failure in the lookup is not a RAMServiceException handler's concern; it falls
			// through to the outer catch, which returns the message without the HTMLBuilder
			// wrapper.
			RepositoryConnection repository = RepositoriesManager.getInstance().findRepository(asset.getRepositoryIdentification());

			// REST hovers are disabled; SOAP is always used
			boolean useRest = false;
			if(! useRest) {
				// Use SOAP to get the hover information
		    	try {
					// The boolean flags are passed as they stand. A RAMServiceException from this
					// call is handled by the inner catch, so the warning still ends up inside the
					// HTMLBuilder page.
					AssetSO fullAsset = RAMServiceUtilities.getAsset(repository, asset, true, true, false, true, true, true, true, true, true, true);

					URL assetImgFileURL = ImageUtil.getStateImageURL(fullAsset.getStateName());
					content.append("<div>"); //$NON-NLS-1$
					
					if (assetImgFileURL != null) {
						content.append("<img src=\"" + assetImgFileURL.toString() + "\"></img>&nbsp;&nbsp;");  //$NON-NLS-1$//$NON-NLS-2$
					}
					content.append("<b style=\"vertical-align: middle;\">" + escapeHtml(fullAsset.getName()) + "</b> \u200e[" + escapeHtml(fullAsset.getIdentification().getVersion()) + "]<br>");  //$NON-NLS-1$//$NON-NLS-2$ //$NON-NLS-3$
					
					URL fullStar = ImageUtil.getLocalImageURL("icons/obj16/grp_rate_1.gif"); //$NON-NLS-1$
					URL halfStar = ImageUtil.getLocalImageURL("icons/obj16/grp_rate_half.gif"); //$NON-NLS-1$
					URL emptyStar = ImageUtil.getLocalImageURL("icons/obj16/grp_rate_none.gif"); //$NON-NLS-1$
					
					// The average rating drives the star loop below. Star n is full when rating >=
					// n, half when rating lies strictly between n-1 and n, and empty otherwise.
					// For 3.5 the loop gives full, full, full, half, empty. For a whole number
					// such as 4.0 it gives four full stars and one empty, with no half star.
					double rating = fullAsset.getAverageRating();
					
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
					lastModified.setTimeInMillis(fullAsset.getLastModified());
					// The date and time are formatted with the default locale's DateFormat style.
					content.append("<b>" + Messages.AssetHoverContentJob_Modified + "</b>&nbsp;&nbsp;" + DateFormat.getDateTimeInstance().format(lastModified.getTime()) + "<br>"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

					String ownerString = ""; //$NON-NLS-1$
					UserInformation owners[] = fullAsset.getOwners();
					
					// Names are joined with ", " and the last one gets no separator, so owners A,
					// B and C give "A, B, C". A null or empty array leaves the string empty. A
					// null name becomes the text "null" through string concatenation.
					if (owners != null && owners.length > 0) {
						for (int oc = 0; oc < (owners.length - 1); oc++) {
							ownerString += owners[oc].getName() + ", "; //$NON-NLS-1$
						}
						ownerString += owners[owners.length - 1].getName();
					}
					
					// Escaping is applied once to the joined string, not to each name.
					content.append("<b>" + Messages.AssetHoverContentJob_Owners + "</b>&nbsp;&nbsp;" + escapeHtml(ownerString) + "<br>"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
					content.append("<b>" + Messages.AssetHoverContentJob_Short_Description + "</b>&nbsp;&nbsp;" + escapeHtml(fullAsset.getShortDescription()) + "<br>");  //$NON-NLS-1$//$NON-NLS-2$ //$NON-NLS-3$
					content.append("<b>" + Messages.AssetHoverContentJob_Community + "</b>" + "&nbsp;&nbsp;" + escapeHtml(fullAsset.getCommunityName()) + "<br>");  //$NON-NLS-1$//$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
					content.append("<b>" + Messages.AssetHoverContentJob_Type+ "</b>&nbsp;&nbsp;" + escapeHtml(fullAsset.getTypeName()) + "<br>");   //$NON-NLS-1$//$NON-NLS-2$ //$NON-NLS-3$
					
					// Tags are joined with single spaces, so tags x and y give "x y". A null or
					// empty array yields an empty line value.
					String tagString = ""; //$NON-NLS-1$
					AssetTag[] tags = fullAsset.getTags();
					
					if (tags != null && tags.length > 0) {
						for (int tc = 0; tc < (tags.length - 1); tc++) {
							tagString += tags[tc].getTag() + " "; //$NON-NLS-1$
						}
						tagString += tags[tags.length - 1].getTag();
					}

					content.append("<b>" + Messages.AssetHoverContentJob_Tags + "</b>&nbsp;&nbsp;" + escapeHtml(tagString) + "<br>"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
					
				} catch (RAMServiceException e) {
					URL problemImageURL = ImageUtil.getLocalImageURL("icons/policy_warn_obj.gif"); //$NON-NLS-1$
					content.append("<img src=\"" + problemImageURL.toString() + "\">&nbsp;" + escapeHtml(e.getMessage()));  //$NON-NLS-1$//$NON-NLS-2$ //$NON-NLS-3$
				}
		
				// The page is wrapped here whether the fetch succeeded or the inner catch appended
				// a warning.
				HTMLBuilder builder = createBuilder();
				builder.setBodyContent(content.toString());
				return builder.toString();
			} 
			
			// Use REST API to get the hover information
			else {
				try {
					// Get the REST URL
					String url = RESTUtilities.getAssetPreviewURL(asset, repository, isInFocus() ? "largePreview" : "smallPreview"); //$NON-NLS-1$ //$NON-NLS-2$
					if (!StringUtils.isBlank(url)) {
						OSLCResourcesManager.cacheCookies(repository);
						// The returned text is a plain "BASIC:" header line, the repository URL
						// and the preview URL separated by CRLF, not HTML.
						content.append("BASIC:\r\n" + repository.getUrl() + "\r\n"); //$NON-NLS-1$ //$NON-NLS-2$
						content.append(url);
					} else {
						content.append(Messages.AssetHoverContentJob_UnableToDetermineAssetPreview); 
					}
					
				} catch (Exception e) {
					logger.warn("Unable to determine OSLC hover location", e); //$NON-NLS-1$
					URL problemImageURL = ImageUtil.getLocalImageURL("icons/policy_warn_obj.gif"); //$NON-NLS-1$
					content.append("<img src=\"" + problemImageURL.toString() + "\">&nbsp;" + escapeHtml(e.getMessage()));  //$NON-NLS-1$//$NON-NLS-2$ //$NON-NLS-3$
				}
			}
			
		} catch (Exception e) {
			URL problemImageURL = ImageUtil.getLocalImageURL("icons/policy_warn_obj.gif"); //$NON-NLS-1$
			content.append("<img src=\"" + problemImageURL.toString() + "\">&nbsp;" + escapeHtml(e.getMessage()));  //$NON-NLS-1$//$NON-NLS-2$ //$NON-NLS-3$
		}
		
		// Reached after the REST branch or the outer catch. The text goes back as a raw fragment,
		// not passed through createBuilder.
		return content.toString();
	}

	/* (non-Javadoc)
	 * @see com.ibm.ram.internal.rich.ui.hover.HoverContentJob#isLongRunning()
	 */
	protected boolean isLongRunning() {
		return false;
	}

	/* (non-Javadoc)
	 * @see com.ibm.ram.internal.rich.ui.hover.HoverContentJob#getSizeInChars()
	 */
	public Point getSizeInChars(){
		// Reports 55 by 12 as the hover's size in characters.
		return new Point(55, 12);
	}

	/**
	 * Uses String.valueOf, so a null field on the asset is rendered as the text "null" instead of
	 * throwing. For example, O'Neil & Co becomes O&#39;Neil &amp; Co.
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
