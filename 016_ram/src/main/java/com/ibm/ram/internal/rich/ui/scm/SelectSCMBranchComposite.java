/*
 * Builds the panel where the user picks how an asset is imported: by value, or through SCM from
 * the submitted branch, another existing branch or a new branch. Each widget listener writes the
 * choice into the owning SelectSCMBranchDialog and then calls updateUI, which sets which widgets
 * are enabled, has the dialog refresh its buttons and shows the dialog's status message. Choosing
 * the existing-branch option starts the dialog's branch-listing job when no names are cached. This
 * composite listens to the global job manager, and done() caches the names and fills the combo on
 * the UI thread. The cancel button stops the job and sets a flag that keeps a late result out of
 * the combo.
 */
package com.ibm.ram.internal.rich.ui.scm;

import com.ibm.ram.internal.rich.ui.handler.DownloadAssetHandler;
import com.ibm.ram.internal.rich.ui.util.ImageUtil;
import com.ibm.ram.internal.rich.ui.util.Messages;

import org.eclipse.core.runtime.jobs.IJobChangeEvent;
import org.eclipse.core.runtime.jobs.IJobChangeListener;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

public class SelectSCMBranchComposite extends Composite implements IJobChangeListener{

	private Button importValueButton = null;
	private Button importThroughSCMButton = null;
	private Composite composite = null;
	private Button scmCurrentBranchButton = null;
	private Button scmUseExistingBranchButton = null;
	private Button scmCreateBranchButton = null;
	private Combo existingBranchesCombo = null;
	private Text createBranchText = null;
	private Label statusMessageLabel = null;
	private SelectSCMBranchDialog dialog = null;
	/**
	 * Cached branch names: null before a fetch or after cancel, set from the job result in done().
	 * A null or empty array makes the next existing-branch selection fetch again.
	 */
	private String[] branches;
	private Composite existingBranchesComposite;
	private Button getBranchesJobCancelButton;
	/**
	 * Set by the cancel button and cleared when a fetch starts; done()'s UI runnable checks it and
	 * skips the combo update.
	 */
	private boolean cancelButtonPressed;
	/**
	 * Last branch-listing job obtained from the dialog, kept so the cancel button can cancel it.
	 */
	protected DownloadAssetHandler.BranchResultsJob branchesJob;
	
	/*
	 * This is the expected constructor
	 */
	public SelectSCMBranchComposite(Composite parent, int style, SelectSCMBranchDialog dialog) {
		super(parent, style);
		this.dialog = dialog;
		 initialize();	
	}


	/**
	 * This method initializes this
	 * 
	 */
	private void initialize() {
		
		Label label = new Label(this, SWT.NONE);
		label.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		label.setText(Messages.SelectSCMBranchComposite_DialogMessgae);
		
		GridData gridData = new GridData();
		gridData.horizontalAlignment = SWT.FILL;
		gridData.grabExcessHorizontalSpace = true;
		gridData.verticalAlignment = GridData.CENTER;
		
		importValueButton = new Button(this, SWT.RADIO);
		importValueButton.setText(Messages.SelectSCMBranchComposite_Option_DoNotUseSCM);
		importValueButton.setLayoutData(gridData);

		// This radio and the one above share this composite as parent, so SWT keeps them mutually
		// exclusive. The SCM branch radios have a separate child composite as parent and form
		// their own group.
		importThroughSCMButton = new Button(this, SWT.RADIO);
		importThroughSCMButton.setText(Messages.SelectSCMBranchComposite_Option_ImportThroughSCM);
	
		// Create the composite holding the SCM branch options
		createComposite();
		

		this.setSize(new Point(300, 200));
		this.setLayout(new GridLayout());
	}

	/**
	 * This method initializes composite
	 * 
	 */
	private void createComposite() {

		// Each control gets its own GridData, since SWT layout data must not be shared between
		// controls. Those with horizontalIndent 20 sit indented under the radio they belong to.
		GridData gridData2 = new GridData();
		gridData2.grabExcessHorizontalSpace = true;
		gridData2.verticalAlignment = GridData.CENTER;
		gridData2.horizontalIndent = 20;
		gridData2.horizontalAlignment = SWT.FILL;
		
		GridData gridData10 = new GridData();
		gridData10.grabExcessHorizontalSpace = true;
		gridData10.verticalAlignment = GridData.CENTER;
		gridData10.horizontalAlignment = SWT.FILL;
		
		GridData gridData11 = new GridData();
		gridData11.grabExcessHorizontalSpace = true;
		gridData11.verticalAlignment = GridData.CENTER;
		gridData11.horizontalIndent = 20;
		gridData11.horizontalAlignment = SWT.FILL;

		GridData gridData40 = new GridData();
		gridData40.grabExcessHorizontalSpace = true;
		gridData40.verticalAlignment = GridData.CENTER;
		gridData40.horizontalIndent = 20;
		gridData40.horizontalAlignment = SWT.FILL;

		GridData gridData4 = new GridData();
		gridData4.grabExcessHorizontalSpace = true;
		gridData4.verticalAlignment = GridData.CENTER;
		gridData4.horizontalAlignment = SWT.FILL;

		GridLayout gridLayout2 = new GridLayout();
		gridLayout2.marginWidth = 25;

		
		
		GridData gridData = new GridData();
		
		gridData.grabExcessHorizontalSpace = true;
		gridData.verticalAlignment = GridData.CENTER;
		gridData.horizontalAlignment = SWT.FILL;
		
		GridData gridData1 = new GridData();
		
		gridData1.grabExcessHorizontalSpace = true;
		gridData1.verticalAlignment = GridData.CENTER;
		gridData1.horizontalAlignment = SWT.FILL;

		GridData gridData3 = new GridData();
		gridData3.horizontalAlignment = SWT.FILL;
		gridData3.grabExcessHorizontalSpace = true;
		gridData3.grabExcessVerticalSpace = true;
		gridData3.verticalAlignment = SWT.FILL;

		composite = new Composite(this, SWT.NONE);
		composite.setLayoutData(gridData3);
		composite.setLayout(gridLayout2);

		scmCurrentBranchButton = new Button(composite, SWT.RADIO);
		scmCurrentBranchButton.setText(Messages.SelectSCMBranchComposite_Option_SCM_LatestFromSubmittedBranch);
		scmCurrentBranchButton.setLayoutData(gridData);
		
		
		scmUseExistingBranchButton = new Button(composite, SWT.RADIO);
		scmUseExistingBranchButton.setText(Messages.SelectSCMBranchComposite_Option_SCM_OtherExistingBranch);
		scmUseExistingBranchButton.setLayoutData(gridData1);
		// This adapter is added before the listener further below, and SWT calls listeners in the
		// order they were added. The job is therefore scheduled before that listener fills the
		// combo.
		scmUseExistingBranchButton.addSelectionListener(new SelectionAdapter(){

			public void widgetSelected(SelectionEvent e) {
				
				super.widgetSelected(e);
				if(scmUseExistingBranchButton != null && scmUseExistingBranchButton.getSelection()){
					if(branches == null || branches.length == 0){
						// Fetch the branch names in the background; done() fills the combo
						branchesJob = dialog.getBranchNames();
						// Registered with the whole job manager, so done() hears about every job
						// and must filter by name; done() removes the listener when the branch job
						// ends.
						Job.getJobManager().addJobChangeListener(SelectSCMBranchComposite.this);
						cancelButtonPressed = false;
						branchesJob.schedule();
						
					}
				}
			}
			
		});
		
		existingBranchesComposite = new Composite(composite, SWT.NONE);
		existingBranchesComposite.setLayout(new GridLayout(2, false));
		existingBranchesComposite.setLayoutData(gridData11);

		existingBranchesCombo = new Combo(existingBranchesComposite, SWT.READ_ONLY);
		existingBranchesCombo.setLayoutData(gridData4);
		
		getBranchesJobCancelButton = new Button(existingBranchesComposite, SWT.FLAT);
		getBranchesJobCancelButton.setToolTipText(Messages.SelectSCMBranchComposite_CancelBranchesJobButton);
		getBranchesJobCancelButton.setImage(ImageUtil.STOP_IMG);
		getBranchesJobCancelButton.setEnabled(false);

		scmCreateBranchButton = new Button(composite, SWT.RADIO);

		scmCreateBranchButton.setText(Messages.SelectSCMBranchComposite_Option_SCM_CreateNewBranch);
		scmCreateBranchButton.setLayoutData(gridData10);
		// Hidden controls still take their grid cells because GridData.exclude is left false, so
		// the layout is the same whether or not branch creation is supported.
		scmCreateBranchButton.setVisible(canCreateBranches());
	
		createBranchText = new Text(composite, SWT.BORDER | SWT.SINGLE);
		createBranchText.setLayoutData(gridData2);
		createBranchText.setVisible(canCreateBranches());
		statusMessageLabel = new Label(composite, SWT.NONE);
		statusMessageLabel.setLayoutData(gridData40);
		statusMessageLabel.setForeground(composite.getDisplay().getSystemColor(SWT.COLOR_RED));
		statusMessageLabel.setText(""); //$NON-NLS-1$
		
		Label spacer = new Label(composite, SWT.NONE);
		
		spacer.setText(" "); //$NON-NLS-1$
		GridData gridData20 = new GridData();
		gridData20.verticalIndent = 20;
		spacer.setLayoutData(gridData20);
		
		// /////////// Listeners ////////////////////

		// //////////// Existing Branches Combo Listeners ////////////
		existingBranchesCombo.addSelectionListener( new SelectionListener(){
			public void widgetDefaultSelected(SelectionEvent e) {
				widgetSelected(e);
			}
			public void widgetSelected(SelectionEvent e) {
				updateComboSelection();

			}
		} );
		
		// ///////////// Create New Branch Listener //////////////////
		createBranchText.addModifyListener( new ModifyListener(){
			public void modifyText(ModifyEvent e) {
				// Each keystroke updates the dialog's branch name. The combo handler writes the
				// same field, so whichever was changed last decides the name.
				dialog.setBranchName(createBranchText.getText());
				updateUI();
			}});
		
		// ///////////// Use Current Branch Listener ////////////
		scmCurrentBranchButton.addSelectionListener( new SelectionListener(){
			public void widgetDefaultSelected(SelectionEvent e) {
				widgetSelected(e);
			}
			public void widgetSelected(SelectionEvent e) {
				
				// SWT fires selection on both the radio turned off and the one turned on, so
				// getSelection tells which case this is.
				Button selB = (Button) e.widget;
				dialog.setUseCurrentBranch(selB.getSelection());				
				updateUI();

			}
		} );
		
		// /////////// Use Existing Branch Listener ////////////////
		scmUseExistingBranchButton.addSelectionListener( new SelectionListener(){
			public void widgetDefaultSelected(SelectionEvent e) {
				widgetSelected(e);
			}
			public void widgetSelected(SelectionEvent e) {
				
				Button selB = (Button) e.widget;
				dialog.setUseOtherExistingBranch(selB.getSelection());	
				
				if(selB.getSelection()){
					if(branches==null){
						// With no names yet, a single loading placeholder shows while the job
						// started by the adapter above runs. An empty cached array leaves the
						// combo without items, and select(0) is then ignored.
						existingBranchesCombo.setItems( new String[] {Messages.SelectSCMBranchComposite_BranchesComboLoadingEntry });
						existingBranchesCombo.select(0);	
					}else{
						existingBranchesCombo.setItems(branches);
						existingBranchesCombo.select(0);	
					}
					// Enabled whenever this option is chosen so a fetch can be stopped; the cancel
					// handler and done() disable it again.
					getBranchesJobCancelButton.setEnabled(true);
					updateUI();
				}
			}
		} );	
		
		// ////////// Create New Branch Listener ///////////////
		scmCreateBranchButton.addSelectionListener( new SelectionListener(){
			public void widgetDefaultSelected(SelectionEvent e) {
				widgetSelected(e);
			}
			public void widgetSelected(SelectionEvent e) {
				
				Button selB = (Button) e.widget;
				dialog.setCreateNewBranch(selB.getSelection());				
				updateUI();

			}
		} );	
	
		//////////// Import By Value listener //////////////
		importValueButton.addSelectionListener( new SelectionListener(){
			public void widgetDefaultSelected(SelectionEvent e) {
				widgetSelected(e);
			}
			public void widgetSelected(SelectionEvent e) {
				Button selB = (Button) e.widget;
				dialog.setImportByValue(selB.getSelection());	
				updateUI();
			}
		});
		
		//////////// Import By SCM Listener //////////////
		importThroughSCMButton.addSelectionListener(  new SelectionListener(){
			public void widgetDefaultSelected(SelectionEvent e) {
				widgetSelected(e);
			}
			public void widgetSelected(SelectionEvent e) {
				Button selB = (Button) e.widget;
				// Inverted, because choosing SCM import means not by value. Both import radios
				// fire on a switch and their writes agree, so the dialog ends with the same flag.
				dialog.setImportByValue(!selB.getSelection());	
				updateUI();
			}
		});
		
		
		/////////////  Cancel button for Get Branches Job //////////////
		getBranchesJobCancelButton.addSelectionListener(new SelectionListener(){
			
			public void widgetDefaultSelected(SelectionEvent e) {
				widgetSelected(e);
			}
			
			public void widgetSelected(SelectionEvent e) {
				cancelButtonPressed = true;
				getBranchesJobCancelButton.setEnabled(false);
		
				// A waiting or running job is cancelled here. If the job still completes,
				// done() keeps its list but leaves the combo as the cancel set it.
				if(branchesJob != null){
					branchesJob.cancel();
					
					
				}
				
				// Clearing the cache makes the next existing-branch selection schedule a new
				// fetch; the single empty item leaves the combo showing blank text.
				branches = null;
				existingBranchesCombo.setItems(new String[] { "" });//$NON-NLS-1$ 
				existingBranchesCombo.select(0);	
			}
		});
		
		// ///////////// Initialize UI ////////////////////
		initializeValues();
		// Runs after every listener is attached. initializeValues uses setSelection, which fires
		// no selection events, so the dialog is only read there, and this call then applies the
		// matching enablement.
		updateUI();
	}
	

	private void initializeValues(){
		
		// Only these two radios are set from the dialog; setSelection on one radio does not change
		// its siblings.
		scmCurrentBranchButton.setSelection(dialog.isUseCurrentBranch());

		importThroughSCMButton.setSelection(!dialog.isImportByValue());
	}

	private boolean canCreateBranches(){
		
		if (dialog.getTeamContributor().supportsBranchCreation())
			return true;
		
		return false;
		
	}
	private void updateUI(){
		
		// When branch creation is unsupported, those controls stay hidden and their enabled state
		// is not touched.
		if(canCreateBranches()){
			
			scmCreateBranchButton.setEnabled(!dialog.isImportByValue());			
			createBranchText.setEnabled( !dialog.isImportByValue() &&
					dialog.isCreateNewBranch());
		 }
		 scmCurrentBranchButton.setEnabled( !dialog.isImportByValue());
		 scmUseExistingBranchButton.setEnabled( !dialog.isImportByValue());
		 // The combo is usable only with SCM import and the existing-branch option both chosen;
		 // the new-branch text follows the same rule with the create option.
		 existingBranchesCombo.setEnabled(!dialog.isImportByValue() &&
				dialog.isUseOtherExistingBranch());
		 dialog.updateButtons();	 
		 
		 String statusMsg = dialog.getStatusMsg();
		 statusMessageLabel.setText(statusMsg);
	}

	/**
	 * No action here; of the listener callbacks, only done() changes any state.
	 */
	public void aboutToRun(IJobChangeEvent event) {

		
	}


	public void awake(IJobChangeEvent event) {

		
	}


	/**
	 * Called on a job-manager thread, not the UI thread, for every job that ends while this
	 * listener is registered. The name test picks out the branch job, and the cast relies on any
	 * job with that name being a BranchResultsJob.
	 */
	public void done(IJobChangeEvent event) {

		if (event.getJob().getName().equals(Messages.DownloadAssetHandler_GetBranchResultsJobName)){
			Job.getJobManager().removeJobChangeListener(this);
			DownloadAssetHandler.BranchResultsJob job = (DownloadAssetHandler.BranchResultsJob) event.getJob();
			final String[] jobBranches = job.getBranches();
			// Written off the UI thread, before the runnable below is posted.
			branches = jobBranches;
				
			if (composite != null && !composite.isDisposed()){
				// asyncExec passes the widget work to the UI thread. The widgets may be disposed
				// by the time it runs, hence the checks inside.
				composite.getDisplay().asyncExec(new Runnable() {

					public void run() {
						if(cancelButtonPressed){
							return;
						}
						if(existingBranchesCombo != null && !existingBranchesCombo.isDisposed()){
							existingBranchesCombo.setItems(jobBranches);
							// With an empty result, select(0) is ignored and getText is empty, so
							// updateComboSelection gives the dialog an empty branch name.
							existingBranchesCombo.select(0);
							
							updateComboSelection();
						}
						
						if (getBranchesJobCancelButton != null && !getBranchesJobCancelButton.isDisposed()){
							getBranchesJobCancelButton.setEnabled(false);
						}
						
				    }
				});
			}
		}
	}


	public void running(IJobChangeEvent event) {

		
	}


	public void scheduled(IJobChangeEvent event) {

		
	}


	public void sleeping(IJobChangeEvent event) {

		
		if (event.getJob().getName().equals(DownloadAssetHandler.GET_BRANCH_RESULTS_JOB)){
			if(dialog.getReturnCode() != Window.CANCEL){
					
			}
		}
	}

	/**
	 * Returns the cached array itself, which may be null.
	 */
	public String[] getBranches() {
		return branches;
	}

	private void updateComboSelection(){
		
		// Copies whatever text the combo shows into the dialog as the chosen branch, then
		// refreshes enablement and status.
		dialog.setBranchName(existingBranchesCombo.getText());
		updateUI();
		
	}
	
}
