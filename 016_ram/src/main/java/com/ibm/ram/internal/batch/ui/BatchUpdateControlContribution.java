/*
 * Builds the editor's toolbar row of change actions: a busy animation, a validate hyperlink and a
 * commit button, all made with the shared form toolkit and all forwarding their clicks to the
 * batch update editor. The editor hands itself and the toolkit in at construction, and the
 * controls exist only after createControl has run. Callers reach the commit button and the busy
 * animation through the getters and toggle the two action controls through setEnabled.
 */
package com.ibm.ram.internal.batch.ui;

import com.ibm.ram.internal.rich.ui.util.ImageUtil;
import com.ibm.ram.internal.rich.ui.util.Messages;

import org.eclipse.jface.action.ControlContribution;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.ui.forms.events.HyperlinkEvent;
import org.eclipse.ui.forms.events.IHyperlinkListener;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.ImageHyperlink;

public class BatchUpdateControlContribution extends ControlContribution {

	private BatchUpdateEditor fBatchUpdateEditor;
	private FormToolkit fFormToolkit;
	
	/*
	 * All of the controls that are managed by this class. 
	 */
	private BusyAnimatation fBusyAnimation;
	private Button fCommitChangesButton;
	private ImageHyperlink fValidateChangesButton ;
	
	/**
	 * BatchUpdateControlContribution constructor.
	 * @param editor the batch update editor the controls act on
	 * @param toolkit the toolkit used to create the controls
	 */
	protected BatchUpdateControlContribution(BatchUpdateEditor editor, FormToolkit toolkit) {
		super(Messages.BatchUpdateControlContribution_CHANGE_ACTIONS);
		
		fBatchUpdateEditor = editor ;
		fFormToolkit = toolkit ;
	}
	
	protected Control createControl(Composite parent) {
		Composite composite = fFormToolkit.createComposite(parent, SWT.NONE);
		
		// Three columns so the animation, the validate link and the commit button sit on one row
		// in creation order; zero margins keep the row flush in the toolbar.
		GridLayout layout = new GridLayout(3,false);
		
		layout.marginHeight = 0;
		layout.marginWidth = 0;
		
		composite.setLayout(layout);
		composite.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_END | GridData.VERTICAL_ALIGN_CENTER));
		
		fBusyAnimation = new BusyAnimatation(composite, fFormToolkit);
		
		// A click on the busy animation brings the RAM console forward; both the editor and its
		// console are null-checked, so the click does nothing if either is missing.
		fBusyAnimation.addListener(SWT.MouseDown, new Listener() {
			public void handleEvent( Event event ) {
				if( fBatchUpdateEditor != null && fBatchUpdateEditor.getRAMConsole() != null ) {
					fBatchUpdateEditor.getRAMConsole().activate();
				}
			}
		});
		
		fValidateChangesButton = fFormToolkit.createImageHyperlink(composite, SWT.NONE);
		fValidateChangesButton.setImage( ImageUtil.REFRESH_ENABLE ) ;
		fValidateChangesButton.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_END));
		fValidateChangesButton.addHyperlinkListener(new IHyperlinkListener() {
			
			public void linkActivated( HyperlinkEvent e ) {
			
				//Clear out existing batch conflict data so that future commits will attempt to upload this data
				if( fBatchUpdateEditor.getBatchTarget() != null ) {
					fBatchUpdateEditor.getBatchTarget().getAssets().clear();
				}
				// The asset list is cleared before validate() is called, so validation runs
				// against an empty list rather than the earlier conflict data.
				fBatchUpdateEditor.validate() ;
			}
			
			// Hover events need no handling, but the listener interface requires both methods.
			public void linkEntered( HyperlinkEvent e ) {
			
			}
			
			public void linkExited( HyperlinkEvent e ) {
				
			}
		});
		
		fCommitChangesButton =
			fFormToolkit.createButton(composite, Messages.BatchUpdateControlContribution_COMMIT_CHANGES, SWT.PUSH);
		fCommitChangesButton.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_END));
		// Commit starts disabled and is only turned on through setEnabled(true) or by a caller
		// holding the button from getCommitButton.
		fCommitChangesButton.setEnabled(false);
		fCommitChangesButton.addListener(SWT.Selection, new Listener()
				{
			public void handleEvent( Event event )
					{
				fBatchUpdateEditor.commitChanges() ;
					}
				});
		return composite;
		
	}
	
	public Button getCommitButton(){
		return fCommitChangesButton;
	}
	
	public BusyAnimatation getBusyAnimatation(){
		return fBusyAnimation ; 
	}

	/**
	 * Either control may still be null if createControl has not run, or disposed with the toolbar,
	 * so each is checked and skipped; the busy animation is never touched here.
	 */
	public void setEnabled(boolean enabled) {
		if( fCommitChangesButton != null && !fCommitChangesButton.isDisposed() ) { 
			fCommitChangesButton.setEnabled(enabled) ;
		}
		
		if( fValidateChangesButton != null && !fValidateChangesButton.isDisposed() ) {
			fValidateChangesButton.setEnabled(enabled) ;
		}
	}
}
