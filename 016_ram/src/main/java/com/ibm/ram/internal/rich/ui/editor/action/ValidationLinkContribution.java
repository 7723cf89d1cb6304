/*
 * Shows a red, underlined hyperlink in a toolbar that reports how many validation problems an
 * asset editor has. refresh stores the message text so that a control created later still picks it
 * up. Clicking the link opens the Problems view. If the editor has unsaved changes, the user is
 * first asked to save.
 */
package com.ibm.ram.internal.rich.ui.editor.action;

import com.ibm.ram.internal.rich.ui.editor.AssetEditor;
import com.ibm.ram.internal.rich.ui.util.Messages;
import com.ibm.ram.internal.rich.ui.util.WorkbenchUtilities;

import java.text.MessageFormat;

import org.eclipse.jface.action.ControlContribution;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.forms.events.HyperlinkEvent;
import org.eclipse.ui.forms.events.IHyperlinkListener;
import org.eclipse.ui.forms.widgets.Hyperlink;

/**
 * Link contribution to show the validation errors
 * 
 */
public class ValidationLinkContribution extends ControlContribution {

	public static final String ID = ValidationLinkContribution.class.getName();
    private Hyperlink link;
    /**
     * Holds the latest text from refresh, so a call made before createControl is applied when the
     * link is built. An empty string leaves the link blank.
     */
    private String linkText = ""; //$NON-NLS-1$
    
    private AssetEditor assetEditor;
    
    /**
     * Creates the link contribution
     * @param assetEditor
     */
    public ValidationLinkContribution(AssetEditor assetEditor)
    {
        super(ID);
        this.assetEditor = assetEditor;
    }

    @Override
    protected Control createControl(Composite parent) {
    	Composite composite = new Composite(parent, SWT.NONE);
    	// A one-column grid wrapper lets the link take the extra horizontal space and sit
    	// vertically centred in the toolbar row.
    	composite.setLayout(new GridLayout(1, false));

        link = new Hyperlink(composite, SWT.NONE);
        link.setUnderlined(true);
        link.setForeground(parent.getDisplay().getSystemColor(SWT.COLOR_RED));
        link.setText(linkText);
		link.setLayoutData(new GridData(GridData.GRAB_HORIZONTAL | GridData.VERTICAL_ALIGN_CENTER));

		// show problems view if user clicks on link
		link.addHyperlinkListener(new IHyperlinkListener() {
			public void linkActivated(HyperlinkEvent e) {
				// save the asset before showing the problems view
				if (assetEditor != null && assetEditor.isDirty())
				{
					// If the user declines to save, the Problems view is not opened at all, so the
					// link click does nothing further.
					boolean shouldSave = MessageDialog.openConfirm(assetEditor.getSite().getShell(), Messages.ValidationLinkContribution_NeedsSavingTitle, Messages.ValidationLinkContribution_NeedsSavingMessage);
					if (shouldSave)
					{
						// Saving runs with no progress monitor before the view is shown, so the
						// problems listed reflect the saved asset.
						assetEditor.doSave(null);
                        WorkbenchUtilities.showView(IPageLayout.ID_PROBLEM_VIEW);
					}
				}
				else
				{
		            WorkbenchUtilities.showView(IPageLayout.ID_PROBLEM_VIEW);
				}
			}

			public void linkEntered(HyperlinkEvent e) {
			}

			public void linkExited(HyperlinkEvent e) {
			}
		});

        return composite;
    }

    /**
     * Refresh the validation errors.
     * @param validErrors the validation errors
     */
    public void refresh(Object[] validErrors) {
        // Null or empty input clears the text. For example, one error gives the single-problem
        // message with "1", and three errors give the multiple-problems message with "3".
        if (validErrors != null && validErrors.length > 0) {
        	if(validErrors.length == 1) {
        		linkText = MessageFormat.format(Messages.ValidationLinkContribution_SingleProblem, Integer.toString(validErrors.length));
        	}
        	else {
        		linkText = MessageFormat.format(Messages.ValidationLinkContribution_MultipleProblems, Integer.toString(validErrors.length));        		
        	}
        }
        else {
        	linkText = ""; //$NON-NLS-1$
        }
        // Before the control exists or after it is disposed, only linkText is updated.
        if (link != null && !link.isDisposed()) {
        	link.setToolTipText(linkText);
        	link.setText(linkText);
    		// Both the wrapping composite and the container it was created in are laid out again
    		// so the link is resized to fit its new text length.
    		link.getParent().layout(true);
    		link.getParent().getParent().layout(true);
        }
    }
}
