package com.ibm.ram.internal.rich.ui.editor;

import com.ibm.ram.internal.rich.core.wsmodel.AssetCache;
import com.ibm.ram.internal.rich.core.wsmodel.PolicyResult;
import com.ibm.ram.internal.rich.ui.hover.RAMHoverInformationControlManager;
import com.ibm.ram.internal.rich.ui.util.ImageUtil;
import com.ibm.ram.internal.rich.ui.util.Messages;

import java.util.List;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.jface.action.ControlContribution;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.forms.events.HyperlinkEvent;
import org.eclipse.ui.forms.events.IHyperlinkListener;
import org.eclipse.ui.forms.widgets.ImageHyperlink;

/**
 * The toolbar contribution for policy results.  It is refreshed with the current results when the
 * editor reports a change to the asset cache.
 * 
 */
public class PolicyResultsContribution extends ControlContribution {

	private static final String ID = PolicyResultsContribution.class.getName();
	private AssetEditor editor = null;
	private AssetEditor.AssetEditorListener contentAdapter;
	private ImageHyperlink policyLink;

	/**
	 * Constructor
	 * 
	 * @param editor
	 */
	public PolicyResultsContribution(AssetEditor editor) {
		super(ID);
		this.editor = editor;
	}

	protected Control createControl(Composite parent) {
		if (contentAdapter == null) {
			// Registered only once, even if the control is created again. The listener reacts to
			// AssetCache notifications of type 14.
			contentAdapter = new AssetEditor.AssetEditorListener(new Class[] { AssetCache.class }, new int[] { 14 }) {
				public void notify(List<Notification> listenerEvents) {
					Display editorDisplay = editor.getSite().getShell().getDisplay();
					// refreshUI touches widgets, so it runs on the display thread. asyncExec does
					// not block the notifier.
					editorDisplay.asyncExec(new Runnable() {
						public void run() {
							refreshUI();
						}
					});
				}
			};
			editor.addEditorListener(contentAdapter);
		}
		policyLink = editor.getToolkit().createImageHyperlink(parent, SWT.LEFT);
		// Passing null resets the link to the default background.
		policyLink.setBackground(null);
		final RAMHoverInformationControlManager hoverInformationControlManager = RAMHoverInformationControlManager.installHover(policyLink, editor.getEditorSite(), null);
		policyLink.addHyperlinkListener(new IHyperlinkListener() {
			public void linkActivated(HyperlinkEvent e) {
				// Clicking opens the details hover at once instead of waiting for a hover delay.
				hoverInformationControlManager.showInformation();
			}
			public void linkEntered(HyperlinkEvent e) {
			}

			public void linkExited(HyperlinkEvent e) {
			}
		});

		// First fill from the current cache, before any notification arrives.
		refreshUI();
		return policyLink;
	}

	/**
	 * Returns the image path for the given policy results integer.
	 * 
	 * @param status an integer representing the status.  See {@link PolicyResult}
	 * @return a string representing the image path
	 */
	public static String getPolicyResultImagePath(int status) {
		// 0 is passed, 1 warning, 2 failed and 3 pending. Any other value shows as passed.
		switch (status) {
		case 0:
			return "icons/obj16/policy-passed.gif"; //$NON-NLS-1$
		case 1:
			return "icons/obj16/policy-warning.gif"; //$NON-NLS-1$
		case 2:
			return "icons/obj16/policy-failed.gif"; //$NON-NLS-1$
		case 3:
			return "icons/obj16/policy-pending.gif"; //$NON-NLS-1$
		default:
			return "icons/obj16/policy-passed.gif"; //$NON-NLS-1$
		}
	}

	/**
	 * Refreshes the UI, updating the image and label with the correct value by
	 * retrieving the cached policy results.
	 */
	private void refreshUI() {
		// Does nothing once the link is disposed, since queued asyncExec refreshes can still run
		// after that.
		if (policyLink != null && !policyLink.isDisposed()) {
			List<PolicyResult> results = editor.getAssetCache().getPolicyResults();

			Object[] textAndImage = getSummaryTextAndImage(results);
			// Both are null only when there are no results, and the link is then hidden.
			if (textAndImage[0] == null && textAndImage[1] == null) {
				policyLink.setVisible(false);
				policyLink.setData(null);
			} else {
				// The text and image can change size, so the parent toolbar is marked for
				// relayout.
				getParent().markDirty();
				policyLink.setVisible(true);
				policyLink.setText((String) textAndImage[0]);
				policyLink.setImage((Image) textAndImage[1]);
				policyLink.setData(results.toArray(new PolicyResult[results.size()]));
			}
		}
	}

	/**
	 * Gets the summary text and image to display.
	 * 
	 * @param results
	 *            the policy results to use to determine to text and image
	 * @return an array of two objects, displaying the text and summary image
	 *         for policy results.
	 */
	public static Object[] getSummaryTextAndImage(List<PolicyResult> results) {
		Object[] summaryTextAndImage = new Object[2];
		String[] out = getSummaryTextAndImagePath(results);
		summaryTextAndImage[0] = out[0];
		// May be null when no image path was chosen.
		summaryTextAndImage[1] = getPolicyPathImage(out[1]);
		return summaryTextAndImage;
	}

	/**
	 * return a policy image for the given String image path
	 * 
	 * @param string
	 * @return the Image for the String image path
	 */
	private static Object getPolicyPathImage(String string) {
		// Maps a path back to a shared image. Unknown or null paths give null.
		if ("icons/obj16/policy-passed.gif".equals(string)) { //$NON-NLS-1$
			return ImageUtil.POLICY_PASS;
		} else if ("icons/obj16/policy-passed.gif".equals(string)) { //$NON-NLS-1$
			return ImageUtil.POLICY_DETAIL_PASS;
		} else if ("icons/obj16/policy-failed.gif".equals(string)) { //$NON-NLS-1$
			return ImageUtil.POLICY_FAIL;
		} else if ("icons/obj16/policy-pending.gif".equals(string)) { //$NON-NLS-1$
			return ImageUtil.POLICY_PENDING;
		} else if ("icons/obj16/policy-warning.gif".equals(string)) { //$NON-NLS-1$
			return ImageUtil.POLICY_WARN;
		}

		return null;
	}

	/**
	 * Gets the summary text and image path to display in a string.
	 * 
	 * @param results
	 *            the policy results to use to determine to text and image path
	 * @return an array of two objects, displaying the text and summary image
	 *         for policy results.
	 */
	public static String[] getSummaryTextAndImagePath(List<PolicyResult> results) {
		String[] summaryTextAndImage = new String[2];
		summaryTextAndImage[0] = null;
		summaryTextAndImage[1] = null;

		// Null or empty input returns {null, null}, which refreshUI treats as nothing to show.
		if (results == null || results.isEmpty()) {
			return summaryTextAndImage;
		}

		// figure out the worst status for all results
		PolicyResult worst = null;
		int totalResults = results.size();
		int errorCount = 0;

		// Both 2 and 3 count as errors. A 2 always becomes the worst and is never replaced by a 3,
		// while any other status replaces the worst only if it is higher. So [2, 3] and [3, 2] both
		// end on 2.
		for (PolicyResult result : results) {
			if (result.getStatus() == 2) {
				errorCount++;
				worst = result;
			} else if (result.getStatus() == 3) {
				errorCount++;
				if (worst == null || (worst.getStatus() != 2 && worst.getStatus() < result.getStatus())) {
					worst = result;
				}
			} else {
				if (worst == null || worst.getStatus() < result.getStatus()) {
					worst = result;
				}
			}
		}

		if (errorCount > 0) {
			// For example, 4 results with one failed and one pending give "2/4" followed by the
			// failures message.
			summaryTextAndImage[0] = errorCount + "/" + totalResults + Messages.PolicyResultsContribution_PolicyFailures; //$NON-NLS-1$
		} else {
			// With no failed or pending results the text is the total; for example, 3 results give
			// "3 " plus the results message.
			summaryTextAndImage[0] = totalResults + " " + Messages.PolicyResultsContribution_PolicyResults; //$NON-NLS-1$
		}

		if (worst != null) {
			summaryTextAndImage[1] = getPolicyResultImagePath(worst.getStatus());
		}
		return summaryTextAndImage;
	}

	public void dispose() {
		super.dispose();
		if (contentAdapter != null && editor != null) {
			// Removes the listener so the editor stops refreshing a disposed contribution.
			editor.removeEditorListener(contentAdapter);
		}
	}

}
