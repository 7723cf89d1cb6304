/*
 * Builds the HTML for a hover that summarises policy results. It shows a header div with the
 * summary image and bold summary text, a rule, then one line per result with its status image,
 * policy name and message. Detail messages go on indented lines below their result.
 * PolicyResultsContribution supplies the summary text and image path and maps each status to an
 * image path, which ImageUtil turns into a local URL. A failure anywhere appends a warning image
 * and the exception message after whatever was already written.
 */
package com.ibm.ram.internal.rich.ui.hover;

import com.ibm.ram.internal.rich.core.wsmodel.PolicyResult;
import com.ibm.ram.internal.rich.ui.editor.PolicyResultsContribution;
import com.ibm.ram.internal.rich.ui.util.ImageUtil;
import com.ibm.ram.internal.rich.ui.util.Messages;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.common.util.EList;
import org.eclipse.swt.graphics.Rectangle;

public class PolicyResultsHoverContentJob extends HoverContentJob {
	public static final String REPOSITORY_CONNECTION_HOVER_CONTENT_JOB = Messages.UserHoverContentJob_JobName;
	private PolicyResult[] results;
	
	public PolicyResultsHoverContentJob(PolicyResult[] results, RAMHoverInformationControlManager hoverManager, Rectangle subjectArea) {
		super(REPOSITORY_CONNECTION_HOVER_CONTENT_JOB, hoverManager, subjectArea);
		this.results = results;
	}

	@Override
	protected boolean isLongRunning() {
		return false;
	}

	@Override
	protected String getInitialText() {
		
		HTMLBuilder builder = createBuilder();
		
		String content = "";
		content = content + "<i>" + Messages.PolicyResultsHoverContentJob_RefreshingPolicyResults + "</i>";
		builder.setBodyContent(content);
		return builder.toString();
	}


	
	@Override
	protected String getCalculatedText() {
		
		StringBuffer content = new StringBuffer();
		try{
			// The array is copied into a list because the summary call takes a List; a null array
			// counts as empty.
			List<PolicyResult> resultList = new ArrayList<PolicyResult>();
			if(results != null){
				for(int i = 0; i < results.length; i++){
					resultList.add(results[i]);
				}
			}
			
			// Index 0 holds the summary text and index 1 the image path, as used below.
			String[] summaryTextAndImagePath = PolicyResultsContribution.getSummaryTextAndImagePath(resultList);
			
			URL policySummaryImage = ImageUtil.getLocalImageURL(summaryTextAndImagePath[1]);
	
			content.append("<div>"); //$NON-NLS-1$
			// A null summary image URL drops the image but keeps the summary text.
			if(policySummaryImage != null){
				content.append("<img src=\"" + policySummaryImage.toString() + "\"></img>&nbsp;&nbsp;"); //$NON-NLS-1$ //$NON-NLS-2$
			}
			content.append("<b style=\"vertical-align: middle;\">" + summaryTextAndImagePath[0] + "</b><br>"); //$NON-NLS-1$ //$NON-NLS-2$
	
			content.append("</div>"); //$NON-NLS-1$
	
			content.append("<hr>");  //$NON-NLS-1$
	
			//display each policy result one per line with the image and status message
			for(PolicyResult result : resultList){
				// Each result's status selects its image, and the policy name and message follow
				// on the same line.
				URL image = ImageUtil.getLocalImageURL(PolicyResultsContribution.getPolicyResultImagePath(result.getStatus()));
				content.append("<img src=\"" + image.toString() + "\"></img>&nbsp;&nbsp;"); //$NON-NLS-1$ //$NON-NLS-2$
				content.append(LifecyclePoliciesHoverContentJob.escapeHtml(result.getPolicyName()) + " : " + LifecyclePoliciesHoverContentJob.escapeHtml(result.getMessage())); //$NON-NLS-1$
	
				EList detailMessages = result.getDetailMessages();
				EList detailStatuses = result.getDetailStatuses();
				//display detail indented under the policy on a separate line
				if(detailMessages != null && !detailMessages.isEmpty()){
					// Detail messages and statuses are parallel lists read by the same index.
					// Statuses must therefore have at least as many entries as messages, holding
					// Integers against Strings; otherwise the get or cast throws and the catch
					// reports it.
					for(int i = 0; i < detailMessages.size(); i++){
						String message = (String) detailMessages.get(i);
						Integer status = (Integer) detailStatuses.get(i);
						// Ten non-breaking spaces indent each detail under its policy line.
						content.append("<br>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;"); //$NON-NLS-1$
						image = ImageUtil.getLocalImageURL(PolicyResultsContribution.getPolicyResultImagePath(status));
						content.append("<img src=\"" + image.toString() + "\"></img>&nbsp;&nbsp;"); //$NON-NLS-1$ //$NON-NLS-2$
						content.append(LifecyclePoliciesHoverContentJob.escapeHtml(message));
					}
				}
			}
		}
		catch (Throwable e) {
			URL problemImageURL = ImageUtil.getLocalImageURL("icons/policy_warn_obj.gif");  //$NON-NLS-1$
			content.append("<img src=\"" + problemImageURL.toString() + "\">&nbsp;" + e.getMessage());  //$NON-NLS-1$ //$NON-NLS-2$
		}

		HTMLBuilder builder = createBuilder();
		
		builder.setBodyContent(content.toString());
		return builder.toString();
	}
	
	
	
}
