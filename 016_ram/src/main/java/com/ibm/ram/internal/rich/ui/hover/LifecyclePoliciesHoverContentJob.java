package com.ibm.ram.internal.rich.ui.hover;

import com.ibm.ram.internal.jaxb.PolicyConfiguration;
import com.ibm.ram.internal.jaxb.PolicyResult;
import com.ibm.ram.internal.jaxb.util.JAXButil;
import com.ibm.ram.internal.rich.ui.util.ImageUtil;
import com.ibm.ram.internal.rich.ui.util.Messages;

import java.net.URL;

import org.eclipse.swt.graphics.Rectangle;

/**
 * A job which will calculate and display information about an asset's lifecycle
 * policies. Each policy will have the title and the result of the review
 */
public class LifecyclePoliciesHoverContentJob extends HoverContentJob {

	/**
	 * A class representing details about a lifecycle policy
	 */
	public static final class PolicyDetail {
		private final PolicyConfiguration configuration;
		private final PolicyResult result;
		
		/**
		 * Constructs a new details object for a policy
		 * @param configuration The configuration for the policy
		 * @param result The result of the policy
		 */
		public PolicyDetail(PolicyConfiguration configuration, PolicyResult result) {
			this.configuration = configuration;
			this.result = result;
		}
		
		/**
		 * Gets the configuration for the policy
		 * @return The configuration for the policy
		 */
		public PolicyConfiguration getConfiguration() {
			return configuration;
		}
		
		/**
		 * Gets the result of the policy
		 * @return The result of the policy (may be <code>null</code>)
		 */
		public PolicyResult getResult() {
			return result;
		}
	}
	
	public static final String REPOSITORY_CONNECTION_HOVER_CONTENT_JOB = Messages.UserHoverContentJob_JobName;
	private final PolicyResult[] policyResults;
	private final PolicyDetail[] policies;
	
	/**
	 * Constructs a new job to display information about policies
	 * @param policies The policies to display information about
	 * @param hoverManager The hover information control manager
	 * @param bounds The bounds of the thing being hovered over
	 */
	public LifecyclePoliciesHoverContentJob(PolicyDetail[] policies, RAMHoverInformationControlManager hoverManager, Rectangle bounds) {
		super(REPOSITORY_CONNECTION_HOVER_CONTENT_JOB, hoverManager, bounds);
		this.policies = policies;
		this.policyResults = null;
	}
	
	/**
	 * Constructs a new job to display information about policy results
	 * @param policyResults The policy results to display information about
	 * @param hoverManager The hover information control manager
	 * @param bounds The bounds of the thing being hovered over
	 */
	public LifecyclePoliciesHoverContentJob(PolicyResult[] policyResults, RAMHoverInformationControlManager hoverManager, Rectangle bounds) {
		super(REPOSITORY_CONNECTION_HOVER_CONTENT_JOB, hoverManager, bounds);
		this.policyResults = policyResults;
		this.policies = null;
	}
	
	/**
	 * Indicates it is not necessary to show initial text for this hover calculation.
	 * @return Always returns <code>false</code>
	 */
	protected boolean isLongRunning() {
		return false;
	}
	
	/**
	 * Encodes plain text for inclusion in HTML content
	 * @param text The plain text
	 * @return The HTML encoded text
	 */
	static String escapeHtml(String text) {
		if (text == null) {
			return null;
		}
		StringBuffer buffer = new StringBuffer(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			switch (c) {
				case '&': buffer.append("&amp;"); break; //$NON-NLS-1$
				case '<': buffer.append("&lt;"); break; //$NON-NLS-1$
				case '>': buffer.append("&gt;"); break; //$NON-NLS-1$
				case '"': buffer.append("&quot;"); break; //$NON-NLS-1$
				case '\'': buffer.append("&#39;"); break; //$NON-NLS-1$
				default: buffer.append(c);
			}
		}
		return buffer.toString();
	}
	
	/**
	 * Creates and returns initial information to be displayed initially before more detailed lifecycle policy information is obtained.
	 * @return The initial hover information string to be displayed
	 */
	protected String getInitialText() {
		HTMLBuilder builder = createBuilder();
		String body = ""; //$NON-NLS-1$
		body += "<i>"; //$NON-NLS-1$
		body += Messages.AbstractAssetPage_TitleLoadingAsset;
		body += "</i>"; //$NON-NLS-1$
		builder.setBodyContent(body);
		return builder.toString();
	}
	
	/**
	 * Creates and returns detailed information about the policies or
	 * policy results which have or might affect an asset
	 * @return The detailed hover information string to be displayed
	 */
	protected String getCalculatedText() {
		StringBuffer content = new StringBuffer();
		//Add the result image and title of each policy
		if (policies != null) {
			for (int i = 0; i < policies.length; i++) {
				try {
					PolicyDetail policyDetail = policies[i];
					String policyName = escapeHtml(JAXButil.toString(policyDetail.getConfiguration().getPolicy().getTitle())); 
					String policyImageURL = null;
					if (policyDetail.getResult() != null && policyDetail.getResult().getReturnCode() != null) {
						policyImageURL = ImageUtil.getLocalImageURL(ImageUtil.getLifecyclePolicyResultImagePath(policyDetail.getResult().getReturnCode())).toString();
					}
					if (policyImageURL != null) {
						content.append("<img src=\"" + policyImageURL + "\"></img>" );   //$NON-NLS-1$ //$NON-NLS-2$
					}
					content.append("&nbsp;&nbsp;<span style=\"vertical-align: middle;\">" + policyName);  //$NON-NLS-1$
					content.append("</span><br>");   //$NON-NLS-1$
				} catch (Throwable t) {
					//Get the error image
					URL image = ImageUtil.getLocalImageURL("icons/policy_warn_obj.gif"); //$NON-NLS-1$
					//Put the exception as the hover information so that the user can see what happened
					content.append("<img width=\"32\" height=\"32\" src=\"" + image.toString() + "\">&nbsp;" + t.getMessage()); //$NON-NLS-1$//$NON-NLS-2$
				}
			}
		} else if (policyResults != null) {
			for (int i = 0; i < policyResults.length; i++) {
				try {
					PolicyResult policyResult = policyResults[i];
					String policyName = escapeHtml(JAXButil.toString(policyResult.getPolicyConfiguration().getPolicy().getTitle())); 
					String policyImageURL = null;
					if (policyResult.getReturnCode() != null) {
						policyImageURL = ImageUtil.getLocalImageURL(ImageUtil.getLifecyclePolicyResultImagePath(policyResult.getReturnCode())).toString();
					}
					if (policyImageURL != null) {
						content.append("<img src=\"" + policyImageURL + "\"></img>" );   //$NON-NLS-1$ //$NON-NLS-2$
					}
					content.append("&nbsp;&nbsp;<span style=\"vertical-align: middle;\">" + policyName);  //$NON-NLS-1$
					content.append("</span><br>");   //$NON-NLS-1$
				} catch (Throwable t) {
					//Get the error image
					URL image = ImageUtil.getLocalImageURL("icons/policy_warn_obj.gif"); //$NON-NLS-1$
					//Put the exception as the hover information so that the user can see what happened
					content.append("<img width=\"32\" height=\"32\" src=\"" + image.toString() + "\">&nbsp;" + t.getMessage()); //$NON-NLS-1$//$NON-NLS-2$
				}
			}
		}
		HTMLBuilder builder = createBuilder();
		builder.setBodyContent(content.toString());
		return builder.toString();
	}

}
