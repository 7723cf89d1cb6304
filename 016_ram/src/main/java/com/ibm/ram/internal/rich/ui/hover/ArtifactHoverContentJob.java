package com.ibm.ram.internal.rich.ui.hover;

import com.ibm.ram.internal.common.data.ArtifactInformationSO;
import com.ibm.ram.internal.rich.ui.util.ImageUtil;
import com.ibm.ram.internal.rich.ui.util.Messages;

import java.net.URL;
import java.text.DateFormat;
import java.util.Date;

import org.eclipse.swt.graphics.Rectangle;

/**
 * Job to get artifact hover content.
 */
public class ArtifactHoverContentJob extends HoverContentJob {

	public static final String REPOSITORY_CONNECTION_HOVER_CONTENT_JOB = Messages.ArtifactHoverContentJob_JobName;

	private ArtifactInformationSO artifact = null;

	/**
	 * Constructor for job.
	 * @param artifact the artifact information
	 * @param infoControlManager the information control manager associated with the hover
	 * @param hoverArea rectangle of hovered area
	 */
	public ArtifactHoverContentJob(ArtifactInformationSO artifact, RAMHoverInformationControlManager infoControlManager, Rectangle hoverArea) {
		super(REPOSITORY_CONNECTION_HOVER_CONTENT_JOB, infoControlManager, hoverArea);
		this.artifact = artifact;
	}

	/**
	 * Placeholder body: the loading message in italics, wrapped by the same builder as the
	 * calculated text.
	 */
	protected String getInitialText() {
		HTMLBuilder builder = createBuilder();
		String content = "";
		content += "<i>" + Messages.ArtifactHoverContentJob_Loading + "</i>"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		builder.setBodyContent(content);
		return builder.toString();
	}

	/**
	 * Builds the artifact summary as HTML. Any Throwable is caught, so HTML appended before the
	 * failure stays in place and the warning icon with the message follows it.
	 */
	protected String getCalculatedText() {
		StringBuffer content = new StringBuffer();
		try {
			URL repositoryImage = ImageUtil.getLocalImageURL("icons/obj16/file_obj.gif"); //$NON-NLS-1$
			content.append("<div>"); //$NON-NLS-1$
			
			// The file icon is optional; without a URL the name stands alone.
			if (repositoryImage != null) {
				content.append("<img src=\"" + repositoryImage.toString() + "\"></img>&nbsp;&nbsp;");  //$NON-NLS-1$//$NON-NLS-2$
			}
			content.append("<b style=\"vertical-align: middle;\">" + escapeHtml(artifact.getName()) + "</b>");  //$NON-NLS-1$//$NON-NLS-2$
			content.append("</div>"); //$NON-NLS-1$
			
			content.append("<hr>"); //$NON-NLS-1$
			
			content.append("<b>"+Messages.ArtifactHoverContentJob_Path+"</b>&nbsp;&nbsp;" + escapeHtml(artifact.getPath()) + "<br>"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			// Creation date is epoch milliseconds, shown as a date only, in the default locale and
			// time zone.
			content.append("<b>"+Messages.ArtifactHoverContentJob_Created+"</b>&nbsp;&nbsp;" + DateFormat.getDateInstance().format(new Date(artifact.getCreationDate())) + "<br>");  //$NON-NLS-1$//$NON-NLS-2$ //$NON-NLS-3$
			content.append("<b>"+Messages.ArtifactHoverContentJob_Size+"</b>&nbsp;&nbsp;" + artifact.getSize() + " "+Messages.ArtifactHoverContentJob_Bytes+"<br>"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			// Genre, type and format rows appear only when set; name and path are always written,
			// and a null shows as "null".
			if (artifact.getGenre() != null) {
				content.append("<b>"+Messages.ArtifactHoverContentJob_Genre+"</b>&nbsp;&nbsp;" + escapeHtml(artifact.getGenre()) + "<br>");  //$NON-NLS-1$//$NON-NLS-2$ //$NON-NLS-3$
			}
			if (artifact.getType() != null) {
				content.append("<b>"+Messages.ArtifactHoverContentJob_Type+"</b>&nbsp;&nbsp;" + escapeHtml(artifact.getType()) + "<br>"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			}
			if (artifact.getPrimaryType() != null) {
				content.append("<b>"+Messages.ArtifactHoverContentJob_Format+"</b>&nbsp;&nbsp;" + escapeHtml(artifact.getPrimaryType()) + "<br>"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			}
				
		} catch (Throwable e) {
			URL problemImageURL = ImageUtil.getLocalImageURL("icons/policy_warn_obj.gif"); //$NON-NLS-1$
			content.append("<img src=\"" + problemImageURL.toString() + "\">&nbsp;" + escapeHtml(e.getMessage()));  //$NON-NLS-1$//$NON-NLS-2$ //$NON-NLS-3$
		}
		
		HTMLBuilder builder = createBuilder();
		builder.setBodyContent(content.toString());
		return builder.toString();
	}

	protected boolean isLongRunning() {
		return false;
	}

	/**
	 * Escapes the five HTML-special characters one at a time, so an existing "&amp;" becomes
	 * "&amp;amp;". A null value turns into the text "null". Example: a<b & "c" gives a&lt;b &amp;
	 * &quot;c&quot;.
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
