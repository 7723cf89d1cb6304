/*
 * Collects how an asset is imported: either by value or through SCM, and for SCM whether to use
 * the submitted branch, pick another existing branch or create a new one. Every control writes its
 * choice straight into the AssetImportOptions given to setSelectedAsset, so that call must come
 * before the user touches any control, because all the private accessors read and write that
 * object. After each change updateUI enables, disables or hides controls, shows the status text
 * and notifies the property listener, which can then ask isOKEnabled whether the choices are
 * complete. Existing branch names come from a BranchResultsJob that this composite watches through
 * the global job manager and copies into the combo on the display thread.
 */
package com.ibm.ram.internal.rich.ui.scm;

import com.ibm.ram.common.data.AssetInformation;
import com.ibm.ram.defaultprofile.Reference;
import com.ibm.ram.internal.rich.core.scm.TeamContributorManager;
import com.ibm.ram.internal.rich.ui.downloadasset.RAMDownloadAssetContributor.AssetImportOptions;
import com.ibm.ram.internal.rich.ui.handler.DownloadAssetHandler;
import com.ibm.ram.internal.rich.ui.handler.DownloadAssetHandler.BranchResultsJob;
import com.ibm.ram.internal.rich.ui.util.HelpIds;
import com.ibm.ram.internal.rich.ui.util.ImageUtil;
import com.ibm.ram.internal.rich.ui.util.Messages;
import com.ibm.ram.rich.core.scm.TeamContributor;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.jobs.IJobChangeEvent;
import org.eclipse.core.runtime.jobs.IJobChangeListener;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;

/**
 * Composite used to collect the SCM branch import options
 */
public class ConfigureSCMOptionsComposite extends Composite implements
		IJobChangeListener {

	private static Logger logger = Logger.getLogger(ConfigureSCMOptionsComposite.class.getName()); 

	private Button importValueButton = null;
	private Button importThroughSCMButton = null;
	private Composite composite = null;
	
	/**
	 * The three SCM choices share the inner composite as their parent, so SWT makes them one radio
	 * group, separate from the two import-mode radios that sit directly on this composite.
	 */
	private Button scmCurrentBranchButton = null;
	private Button scmUseExistingBranchButton = null;
	private Button scmCreateBranchButton = null;
	private Combo existingBranchesCombo = null;
	private Text createBranchText = null;
	
	private Label statusMessageLabel = null;
	
	/**
	 * Branch names from the last finished branch job. It is null until a job finishes, and the
	 * cancel button resets it to null, so the next existing-branch selection schedules the job
	 * again.
	 */
	private String[] branches;
	private Composite existingBranchesComposite;
	private Button getBranchesJobCancelButton;
	
	/**
	 * Set by the stop button and cleared each time a job is scheduled; while it is true, a result
	 * that arrives later in done() is not pushed into the combo.
	 */
	private boolean cancelButtonPressed;
	/**
	 * The job run for the current fetch, taken from branchNamesJob when scheduled and cancelled by
	 * the stop button.
	 */
	protected BranchResultsJob branchesJob;
	
	private TeamContributor contributor = null;
	/**
	 * Message left by the most recent isOKEnabled call.
	 */
	private String statusMsg;
	
	/**
	 * Supplied from outside through setBranchNamesJob; this composite only schedules it and
	 * listens for its end.
	 */
	private BranchResultsJob branchNamesJob;

    /**
     * Shared model for every option, supplied by setSelectedAsset.
     */
    private AssetImportOptions importOptions;

	/**
	 * Called with a null event at the end of every updateUI.
	 */
	private final IPropertyChangeListener listener;

	/**
	 * @param parent the parent composite of this control
	 * @param style the style of the control to be created
	 */
	public ConfigureSCMOptionsComposite(Composite parent, int style, IPropertyChangeListener listener) {
		super(parent, style);
		this.listener = listener;
		// Only builds the widgets; their values come later from setSelectedAsset.
		initialize();
	}

	/**
	 * This method initializes this
	 * 
	 */
	private void initialize() {
		Label dialogMessage = new Label(this, SWT.NONE);
		dialogMessage.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		dialogMessage.setText(Messages.SelectSCMBranchComposite_DialogMessgae); 
	
		GridData gdImportButton = new GridData();		
		gdImportButton.horizontalAlignment = GridData.FILL;
		gdImportButton.grabExcessHorizontalSpace = true;
		gdImportButton.verticalAlignment = GridData.CENTER;
		
		importValueButton = new Button(this, SWT.RADIO);
		importValueButton.setText(Messages.SelectSCMBranchComposite_Option_DoNotUseSCM);
		importValueButton.setLayoutData(gdImportButton);
		
		importThroughSCMButton = new Button(this, SWT.RADIO);
		importThroughSCMButton.setText(Messages.SelectSCMBranchComposite_Option_ImportThroughSCM);
				
		createComposite();	
		 		
		// The layout is set after the children exist; the default GridLayout has one column, so
		// the message, both import radios and the inner composite stack vertically.
		setLayout(new GridLayout());
	}
		
	/**
	 * Opens the help topic for the SCM import dialog.
	 */
	public void performHelp() {
    	PlatformUI
		.getWorkbench()
		.getHelpSystem()
		.displayHelp(HelpIds.CONTEXT_SCM_IMPORTASSET_DIALOG);		
	}
	
	private void createComposite() {		
        GridData gridData5 = new GridData();
        gridData5.grabExcessHorizontalSpace = true;
        gridData5.verticalAlignment = GridData.CENTER;
        // The layouts with a 20 pixel indent place the branch combo row and the new-branch text
        // under the radio buttons they belong to.
        gridData5.horizontalIndent = 20; 
        gridData5.horizontalAlignment = GridData.FILL;
        GridData gridData = new GridData();
        gridData.grabExcessHorizontalSpace = true;
        gridData.verticalAlignment = GridData.CENTER;
        gridData.horizontalAlignment = GridData.FILL;
        GridData gridData4 = new GridData();
        gridData4.grabExcessHorizontalSpace = true;
        gridData4.verticalAlignment = GridData.CENTER;
        gridData4.horizontalIndent = 20; 
        gridData4.horizontalAlignment = GridData.FILL;
        GridData gridData3 = new GridData();
        gridData3.grabExcessHorizontalSpace = true;
        gridData3.verticalAlignment = GridData.CENTER;
        gridData3.horizontalIndent = 20; 
        gridData3.horizontalAlignment = GridData.FILL;
        GridData gridData2 = new GridData();
        gridData2.grabExcessHorizontalSpace = true;
        gridData2.verticalAlignment = GridData.CENTER;
        gridData2.horizontalAlignment = GridData.FILL;
        GridLayout gridLayout = new GridLayout();
        gridLayout.marginWidth = 25;
        GridData gridData1 = new GridData();
        gridData1.grabExcessHorizontalSpace = true;
        gridData1.verticalAlignment = GridData.CENTER;
        gridData1.horizontalAlignment = GridData.FILL;
        GridData gridData6 = new GridData();
        gridData6.grabExcessHorizontalSpace = true;
        gridData6.verticalAlignment = GridData.CENTER;
        gridData6.horizontalAlignment = GridData.FILL;
        GridData gridData7 = new GridData();
        gridData7.horizontalAlignment = GridData.FILL;
        gridData7.grabExcessHorizontalSpace = true;
        composite = new Composite(this, SWT.NONE);
        composite.setLayoutData(gridData7);
        composite.setLayout(gridLayout);
        scmCurrentBranchButton = new Button(composite, SWT.RADIO);
        scmCurrentBranchButton.setText(Messages.SelectSCMBranchComposite_Option_SCM_LatestFromSubmittedBranch);
        scmCurrentBranchButton.setLayoutData(gridData6);
        scmUseExistingBranchButton = new Button(composite, SWT.RADIO);
        scmUseExistingBranchButton.setText(Messages.SelectSCMBranchComposite_Option_SCM_OtherExistingBranch);
        scmUseExistingBranchButton.setLayoutData(gridData1);
        
        // This listener only fetches branch names; a second listener on the same button, added
        // below, fills the combo. The job is scheduled only when no names are cached, so selecting
        // the option again after a successful load reuses them.
        scmUseExistingBranchButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				super.widgetSelected(e);
				if (scmUseExistingBranchButton != null) {
					if (scmUseExistingBranchButton.getSelection()) {
						if (branches == null || branches.length == 0) {
							// create and schedule the job to get branches when the user selects the other existing branches option
							branchesJob = getBranchNamesJob();
							// The listener goes on the global job manager, so done() receives
							// every job's events and filters them by name; done() removes the
							// registration again.
							Job.getJobManager().addJobChangeListener(ConfigureSCMOptionsComposite.this);
							cancelButtonPressed = false;
							branchesJob.schedule();
						}
					}
				}
			}       	
        });
       
        existingBranchesComposite = new Composite(composite, SWT.NONE);
        // Two columns put the read-only combo and its stop button side by side.
        GridLayout layout = new GridLayout(2, false);
        existingBranchesComposite.setLayout(layout);
        existingBranchesComposite.setLayoutData(gridData4);
        
        existingBranchesCombo = new Combo(existingBranchesComposite, SWT.READ_ONLY);
        existingBranchesCombo.setLayoutData(gridData2);
        
        getBranchesJobCancelButton = new Button(existingBranchesComposite, SWT.FLAT);
        getBranchesJobCancelButton.setToolTipText(Messages.SelectSCMBranchComposite_CancelBranchesJobButton);
        getBranchesJobCancelButton.setImage(ImageUtil.STOP_IMG);
        // Stays disabled until the existing-branch option is chosen, and is disabled again when
        // the job finishes or is cancelled.
        getBranchesJobCancelButton.setEnabled(false);
        
        
        scmCreateBranchButton = new Button(composite, SWT.RADIO);
        scmCreateBranchButton.setText(Messages.SelectSCMBranchComposite_Option_SCM_CreateNewBranch);
        scmCreateBranchButton.setLayoutData(gridData);
        createBranchText = new Text(composite, SWT.SINGLE | SWT.BORDER);
        createBranchText.setLayoutData(gridData5);
		
		/* label to display status message (errors, warnings, etc) */
		statusMessageLabel = new Label(composite, SWT.NONE);
		statusMessageLabel.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		statusMessageLabel.setForeground(composite.getDisplay().getSystemColor(SWT.COLOR_RED));
		statusMessageLabel.setText(""); //$NON-NLS-1$
		
        // add selection listeners
		existingBranchesCombo.addSelectionListener(new SelectionListener () {

			public void widgetDefaultSelected(SelectionEvent e) {
				widgetSelected(e);
			}

			public void widgetSelected(SelectionEvent e) {
				updateComboSelection();
			}
			
		});
		
		createBranchText.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				// Every keystroke updates branchName, even while another option is selected; the
				// create-branch radio copies the text again when it is chosen.
				setBranchName(createBranchText.getText());
				updateUI();
			}
		});
        scmCurrentBranchButton.addSelectionListener(new SelectionListener() {
			public void widgetDefaultSelected(SelectionEvent e) {
				widgetSelected(e);
			}

			public void widgetSelected(SelectionEvent e) {
				// SWT also fires a selection event on the radio being deselected, so storing
				// getSelection keeps the flag false for each option that is not chosen.
				Button b = (Button)e.widget;
				setUseCurrentBranch(b.getSelection());
				updateUI();
			}        	
        });
        scmUseExistingBranchButton.addSelectionListener(new SelectionListener() {
			public void widgetDefaultSelected(SelectionEvent e) {
				widgetSelected(e);
			}

			public void widgetSelected(SelectionEvent e) {
				Button b = (Button)e.widget;
				setUseOtherExistingBranch(b.getSelection());
				if (b.getSelection()) {
					// Cached names are shown at once; otherwise a loading placeholder is shown,
					// but updateComboSelection still stores an empty branchName while branches is
					// empty, so OK stays off until real names arrive.
					if (branches != null && branches.length >= 1) {
						existingBranchesCombo.setItems(branches);
						existingBranchesCombo.select(0);
					} else {
						// no items, set to dummy text
						existingBranchesCombo.setItems(new String[] {Messages.SelectSCMBranchComposite_BranchesComboLoadingEntry});
						existingBranchesCombo.select(0);
					}
					getBranchesJobCancelButton.setEnabled(true);
					updateComboSelection();
				}
			}        	
        });
        scmCreateBranchButton.addSelectionListener(new SelectionListener() {
			public void widgetDefaultSelected(SelectionEvent e) {
				widgetSelected(e);
			}

			public void widgetSelected(SelectionEvent e) {
				Button b = (Button)e.widget;
				setCreateNewBranch(b.getSelection());
				if (b.getSelection()) {
					setBranchName(createBranchText.getText());
				}
				updateUI();
			}        	
        });
        importValueButton.addSelectionListener(new SelectionListener() {
			public void widgetDefaultSelected(SelectionEvent e) {
				widgetSelected(e);
			}

			public void widgetSelected(SelectionEvent e) {
				Button b = (Button)e.widget;
				boolean selected = b.getSelection();
				setImportByValue(selected);
				updateUI();
			}        	
        });
        importThroughSCMButton.addSelectionListener(new SelectionListener() {
			public void widgetDefaultSelected(SelectionEvent e) {
				widgetSelected(e);
			}

			public void widgetSelected(SelectionEvent e) {
				Button b = (Button)e.widget;
				// This radio stores the inverse of its state, so the two import radios both drive
				// the single isScmImport flag.
				setImportByValue(!b.getSelection());
				updateUI();

			}        	
        });
        getBranchesJobCancelButton.addSelectionListener(new SelectionListener() {
			public void widgetDefaultSelected(SelectionEvent e) {
				widgetSelected(e);
			}

			public void widgetSelected(SelectionEvent e) {
				// Set first so that a job still finishing after cancel() does not refill the
				// combo.
				cancelButtonPressed = true;
				
				getBranchesJobCancelButton.setEnabled(false);
				
				// stop the job that was getting branches
				if (branchesJob != null) {
					// Job.NONE means the job is neither scheduled nor running, so cancel is sent
					// only to a live job.
					if (branchesJob.getState() != Job.NONE) {
						branchesJob.cancel();
					}
				}
				// Clearing the cache lets the next existing-branch selection start a fresh job;
				// with branches null, the single empty entry gives an empty branchName.
				branches = null;
				existingBranchesCombo.setItems(new String[] { "" });
				existingBranchesCombo.select(0);
				updateComboSelection();
			}
        });
	}

	/**
	 * Copies the stored options into the import radios and the current-branch radio; SCM import
	 * can be chosen only when a contributor was found. The existing-branch and new-branch radios
	 * are not set here.
	 */
	private void initializeValues() {		
		scmCurrentBranchButton.setSelection(isUseCurrentBranch());		
		importValueButton.setSelection(isImportByValue());
		importThroughSCMButton.setSelection(!isImportByValue());
		importThroughSCMButton.setEnabled(contributor != null);
		if (getBranches() != null) {
			existingBranchesCombo.setItems(getBranches());
		}
	}
	
	private boolean canCreateBranches() {
		// a branch can only be created if a contributor exists (TeamContributor)		
		return !(contributor == null) && contributor.supportsBranchCreation(); 
	}
	
	/**
	 * Applies the enable and visibility rules from the stored options. Example: with by value
	 * chosen, all SCM radios, the combo and the new-branch text are disabled; with SCM and an
	 * existing branch, the combo is enabled and the new-branch text is not.
	 */
	private void updateUI() {
		if (canCreateBranches()) {
			// if create new branch is supported (i.e., there is a contributor present) then enable/disable 
			// the "create new branch" button and control the textfield
			scmCreateBranchButton.setEnabled(!isImportByValue());
			createBranchText.setEnabled(!isImportByValue() && isCreateNewBranch());
		}
		
		// if import by value then disable scm controls
		// otherwise the user specified new branch , existing branch, or current branch
		scmCurrentBranchButton.setEnabled(!isImportByValue());
		scmUseExistingBranchButton.setEnabled(!isImportByValue());
		existingBranchesCombo.setEnabled(!isImportByValue() && isUseOtherExistingBranch());
		
		// Create Branch stuff shouldn't even be visible if there is no contributor or the branches can't be created
		createBranchText.setVisible(canCreateBranches());
		scmCreateBranchButton.setVisible(canCreateBranches());
		
		
		// The label shows the message from the most recent isOKEnabled call; nothing is validated
		// here.
		String statusMsg = getStatusMsg();
		statusMessageLabel.setText(statusMsg);
		// notify the listener of the change
		listener.propertyChange(null);
	}

	public void aboutToRun(IJobChangeEvent event) {
		
	}

	public void awake(IJobChangeEvent event) {
		
	}

	/**
	 * Runs on the job's thread, so only the field is assigned here; widgets are changed inside
	 * asyncExec on the display thread, after checks that they are not disposed.
	 */
	public void done(IJobChangeEvent event) {
		// if the get branches job was able to get results then set the ui values
		if (event.getJob().getName().equals(Messages.DownloadAssetHandler_GetBranchResultsJobName)) {
			BranchResultsJob job = (BranchResultsJob)event.getJob();
			Job.getJobManager().removeJobChangeListener(this);
			
			branches = job.getBranches();
			
			if (composite != null && !composite.isDisposed()) {
				composite.getDisplay().asyncExec(new Runnable() {
					public void run() {
						if (cancelButtonPressed) {
							return;
						}
						// update the existing branches combo with the branches
						if (existingBranchesCombo != null && !existingBranchesCombo.isDisposed()) {
							existingBranchesCombo.setItems(branches);
							// The first branch becomes the selection and, through
							// updateComboSelection, the branchName.
							existingBranchesCombo.select(0);
							updateComboSelection();
						}
						// make cancel button disabled now that job is finished
						if (getBranchesJobCancelButton != null && !getBranchesJobCancelButton.isDisposed()) {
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
		if (event.getJob().getName().equals(DownloadAssetHandler.GET_BRANCH_RESULTS_JOB)) {
			
		}
	}

	/**
	 * @return a list of branches for the initially selected reference
	 */
	public String[] getBranches() {
		return branches;
	}
	
	private void updateComboSelection() {
		// With no cached names the combo may show a placeholder or an empty entry, so an empty
		// name is stored instead of its text.
		setBranchName((branches == null || branches.length == 0) ? "" : existingBranchesCombo.getText()); //$NON-NLS-1$
		updateUI();
	}

	/**
	 * Returns whether the chosen options are complete and sets statusMsg as a side effect. By
	 * value or the current branch is always enough; an existing branch needs a non-blank name; a
	 * new branch needs a non-blank name that matches no cached branch, ignoring case, and that the
	 * contributor's validator does not reject. Example: with cached names Main and dev, the new
	 * name main gives false, with no message unless the validator reports one.
	 */
	public boolean isOKEnabled() {
		statusMsg = null;
		// == true means import by value; always OK to import by value ==
		if (isImportByValue()) {
			return true;
		}
		
		// can always import using current branch if the user selected that option
		if (isUseCurrentBranch()) {
			return true;
		}
		
		// if the user selected to import by "other existing" or "create new" then there must be a valid name entered
		
		// The user selected to import using an "other existing branch" so...
		// if importByValue is false and OtherExistingBranches is true then there needs to be a valid name selected for import
		if (isUseOtherExistingBranch()) {
			if (getBranchName() != null && getBranchName().trim().length() > 0) {
				return true;
			}
		}
		
		// The user selected to import "create and use new branch" so...
		if (isCreateNewBranch()) {
			if (getBranchName() != null && getBranchName().trim().length() > 0) {
				
				boolean sameAsExisting = false; 
				String[] existingBranches = getBranches();
				
				// compare with existing branches to see if a duplicate branch name was selected
				if (existingBranches != null) {
					for (int x = 0; x < existingBranches.length; x++) {
						if (existingBranches[x].toLowerCase().equals(getBranchName().toLowerCase())) {
							sameAsExisting = true;
							break;
						}
					}
				}
		    
		        boolean validBranchName = true;
				// A null status counts as valid; a status that is not OK supplies the message for
				// the status label.
				IStatus status = contributor.validateBranchName(getBranchName());
				if (status != null) {
					if (!status.isOK()) {
						validBranchName = false;
		        		statusMsg = status.getMessage();
		          		logger.warn(statusMsg);
					}
				}
				if (!sameAsExisting && validBranchName) {
	        		statusMsg = null;
					return true;
				}			
			} else {
		        // if the branch name is null or trimmed is zero length then see if the returned contributor status is OK 
		        // or not if it's not then set the statusMessage
			    if (getBranchName() == null || getBranchName().trim().length() == 0) {
			        // For a blank name the validator is still asked, so that its message, if any,
			        // can tell the user why OK is off.
			        IStatus status = contributor.validateBranchName(getBranchName());                
			        if (status != null) {
			            if (!status.isOK()) {
			                statusMsg = status.getMessage();
			                logger.warn(statusMsg);
			            }
			        }
			    }
			}
		}
		return false;
	}

	private String getBranchName() {
		// This accessor and the ones below read or write importOptions, so none of them works
		// until setSelectedAsset has supplied it.
		return importOptions.branchName;
	}
	
	private void setBranchName(String branchName) {
		importOptions.branchName = branchName;
	}

	private boolean isUseOtherExistingBranch() {
		return importOptions.isUseOtherExistingBranch;
	}

	private void setUseOtherExistingBranch(boolean isUseOtherExistingBranch) {
		importOptions.isUseOtherExistingBranch = isUseOtherExistingBranch;
	}

	/**
	 * @return the getBranchNamesJob
	 */
	public BranchResultsJob getBranchNamesJob() {
		return branchNamesJob;
	}

	/**
	 * @param getBranchNamesJob the getBranchNamesJob to set
	 */
	public void setBranchNamesJob(BranchResultsJob getBranchNamesJob) {
		this.branchNamesJob = getBranchNamesJob;
	}

	private boolean isImportByValue() {
		// The by-value flag is stored inverted, as isScmImport.
		return !importOptions.isScmImport;
	}

	private void setImportByValue(boolean importByValue) {
		importOptions.isScmImport = !importByValue;
	}

	private boolean isCreateNewBranch() {
		return importOptions.isCreateNewBranch;
	}

	private void setCreateNewBranch(boolean createNewBranch) {
		importOptions.isCreateNewBranch = createNewBranch;
	}

	private boolean isUseCurrentBranch() {
		return importOptions.isUseCurrentBranch;
	}
	
	private void setUseCurrentBranch(boolean useCurrentBranch) {
		importOptions.isUseCurrentBranch = useCurrentBranch;
	}

	public String getStatusMsg() {
		// Never returns null, so the result can go straight into a label.
		return (statusMsg == null) ? "" : statusMsg;
	}
	

	/**
	 * Keeps the options and looks up a team contributor for the reference kind of the first SCM
	 * artifact, so scmArtifacts needs at least one element. With no matching contributor the
	 * import is forced to by value, and initializeValues then disables the SCM radio. updateUI
	 * runs last and also notifies the listener.
	 */
	public void setSelectedAsset(AssetInformation asset, AssetImportOptions importOptions) {
		// keep the import options
		this.importOptions = importOptions;
		
		if (importOptions.scmArtifacts[0] != null) {
			Reference ref = importOptions.scmArtifacts[0].getReference();
			contributor = TeamContributorManager.getInstance().getTeamContributor(ref.getReferenceKind());
			if (contributor == null) {
				importOptions.isScmImport = false;
			}
		}
		initializeValues();
		updateUI();
	}


}
