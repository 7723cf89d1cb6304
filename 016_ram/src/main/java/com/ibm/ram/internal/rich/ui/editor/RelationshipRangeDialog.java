/*
 * Lets the user limit a related-asset tree entry to a version range and choose whether the highest
 * matching version or all matching versions are kept. The dialog fills its controls from the
 * entry, and every edit enables OK. Pressing OK disables the button and schedules a background job
 * that fetches the asset's versions from the repository. The dialog listens to the job manager,
 * and when that job finishes it either shows the error or calls validateRange on the display
 * thread. validateRange rewrites the entry and its children through the page and manifest builder,
 * then closes the dialog.
 */
package com.ibm.ram.internal.rich.ui.editor;

import com.ibm.ram.common.data.AssetIdentification;
import com.ibm.ram.common.data.AssetInformation;
import com.ibm.ram.common.data.RelationshipRange;
import com.ibm.ram.common.util.ManifestBuilder;
import com.ibm.ram.defaultprofile.RelatedAsset;
import com.ibm.ram.internal.client.RAMServiceException;
import com.ibm.ram.internal.common.data.AssetSO;
import com.ibm.ram.internal.common.util.RelationshipRangeUtility;
import com.ibm.ram.internal.rich.core.util.RAMServiceUtilities;
import com.ibm.ram.internal.rich.core.wsmodel.RepositoryConnection;
import com.ibm.ram.internal.rich.ui.UIExtensionPlugin;
import com.ibm.ram.internal.rich.ui.util.HelpIds;
import com.ibm.ram.internal.rich.ui.util.Messages;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.IJobChangeEvent;
import org.eclipse.core.runtime.jobs.IJobChangeListener;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.TrayDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;

public class RelationshipRangeDialog extends TrayDialog implements IJobChangeListener{

	/**
	 * Entry being edited; validateRange changes its version, range and children in place.
	 */
	public RelatedAssetsPage.RelatedAssetTreeElement entry = null;
	public ManifestBuilder manifestBuilder = null;
	private Text minimumVersionText;
	private Combo minimumVersionCombo;
	private Text maximumVersionText;
	private Combo maximumVersionCombo;
	private Button highestVersionBu;
	private Button multipleVersionBu;
	private Label statusMessageLabel;
	private RepositoryConnection repositoryConnection;
	private RelatedAssetsPage page;
	/**
	 * Created in initData and rescheduled on each OK press, so assetInformations from an earlier
	 * run stays in the job between runs.
	 */
	private GetAssetVersionsJob getAssetVersionJob = null;
	/**
	 * Holds the dialog-area parent, not the local composite of the same name. The job and done()
	 * use it only to reach the Display, so it must be set before the job is scheduled.
	 */
	private Composite composite;
	private static final int VERSION_COMBO_WIDTH = 250;
	private static final int VERSION_TEXT_WIDTH = 100;
	
	private static final Logger logger = Logger.getLogger(RelationshipRangeDialog.class
																		.getName());
	
	
	public RelationshipRangeDialog(Shell parentShell, RelatedAssetsPage.RelatedAssetTreeElement entry, 
														ManifestBuilder manifestBuilder,
														RepositoryConnection repositoryConnection,
														RelatedAssetsPage page) {
		super(parentShell);
		this.entry = entry;
		this.manifestBuilder = manifestBuilder;
		this.repositoryConnection = repositoryConnection;
		this.page = page;
	}
	
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		newShell.setText(Messages.RangeDialog_DialogTitle);
		PlatformUI.getWorkbench().getHelpSystem().setHelp(newShell, HelpIds.CONTEXT_RELATED_ASSET_PAGE_RANGE_DIALOG);
	}
	
	protected Control createDialogArea(Composite parent) {
		// Kept in the field so the job thread and the job listener can later reach the Display.
		composite = parent;
		// help
		PlatformUI.getWorkbench().getHelpSystem().setHelp(parent, HelpIds.CONTEXT_RELATED_ASSET_PAGE_RANGE_DIALOG);
		
		Composite composite_parent = (Composite) super.createDialogArea(parent);

		//Composite
		Composite composite = new Composite(composite_parent, SWT.NONE);
		composite.setLayoutData(
				new GridData(GridData.FILL_BOTH));
		composite.setLayout(new GridLayout(1, false));
		
		//Label
		Label label = new Label(composite, SWT.NONE);
		label.setText(Messages.RangeDialog_Text0);
		
		addVersionContainer(composite);
		
		//Label
		label = new Label(composite, SWT.NONE);
		label.setText(Messages.RangeDialog_Text1);
			
		addRangeContainer(composite);
		
		addStatusLabel(composite);
		
		// Runs before the button bar exists, because JFace creates the dialog area first. The text
		// and selection changes here fire the modify listeners, but setOKEnabled finds no OK
		// button yet, so OK stays disabled.
		initData();

		return composite_parent;
	}

	private void addStatusLabel(Composite parent){
		
		statusMessageLabel = new Label(parent, SWT.NONE);
		statusMessageLabel.setForeground(parent.getDisplay().getSystemColor(SWT.COLOR_RED));
		GridData gridData = new GridData(GridData.FILL_BOTH);
		
		statusMessageLabel.setLayoutData(gridData);
		statusMessageLabel.setText(""); //$NON-NLS-1$
		
	}
		
	/**
	 * Registers this dialog with the global job manager, so done() is told about every job and has
	 * to filter by name. close() removes the registration. With no saved range, the fields stay
	 * blank, the combos stay on index 0 and "Highest" is preselected.
	 */
	private void initData(){
		//add the job listener
		getAssetVersionJob = new GetAssetVersionsJob();
		Job.getJobManager().addJobChangeListener(this);
		if (entry.getRangeString()!= null) {
			minimumVersionText.setText(getValue(entry.getMinimumVersion()));
			int index = getMinimumVersionRangeIndex(entry.getMinimumVersionRangeType());
			minimumVersionCombo.select(index);
			
			maximumVersionText.setText(getValue(entry.getMaximumVersion()));
			index = getMaximumVersionRangeIndex(entry.getMaximumVersionRangeType());
			maximumVersionCombo.select(index);
			
			if ("Highest".equals(entry.getMultiplicity()) ) { //$NON-NLS-1$
				highestVersionBu.setSelection(true);
			} else {
				multipleVersionBu.setSelection(true);
			}
		}else{
			//set this as default
			highestVersionBu.setSelection(true);
		}
	}
	
	private String getValue(String text){
		return text != null ? text : ""; //$NON-NLS-1$
	}
	
	/**
	 * Maps a stored type to a combo index: "GREATER_THAN_OR_EQUAL_TO" gives 0, and any other
	 * value, null included, gives 1. This is the reverse of getMinimumVersionType.
	 */
	private int getMinimumVersionRangeIndex(String type) {
		return "GREATER_THAN_OR_EQUAL_TO".equals(type) ? 0 : 1; //$NON-NLS-1$
	}

	/**
	 * Same mapping for the upper bound: "LESS_THAN_OR_EQUAL_TO" gives 0, and anything else,
	 * including null, gives 1.
	 */
	private int getMaximumVersionRangeIndex(String type) {
		return "LESS_THAN_OR_EQUAL_TO".equals(type) ? 0 : 1; //$NON-NLS-1$
	}
	
	private void addRangeContainer(Composite parent) {
		// Composite
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayoutData(new GridData(GridData.FILL_BOTH));
		composite.setLayout(new GridLayout(1, false));

		// The two radio buttons share one parent, so SWT keeps exactly one of them selected.
		// getMultiplicity reads only highestVersionBu.
		highestVersionBu = new Button(composite, SWT.RADIO);
		highestVersionBu.setText(Messages.RangeDialog_Text4);

		multipleVersionBu = new Button(composite, SWT.RADIO);
		multipleVersionBu.setText(Messages.RangeDialog_Text5);
		
		highestVersionBu.addSelectionListener(new SelectionListener(){

			public void widgetDefaultSelected(SelectionEvent e) {
				widgetSelected(e);
			}

			public void widgetSelected(SelectionEvent e) {
				setOKEnabled(true);
			}
			
		});
		
		multipleVersionBu.addSelectionListener(new SelectionListener(){

			public void widgetDefaultSelected(SelectionEvent e) {
				widgetSelected(e);
			}

			public void widgetSelected(SelectionEvent e) {
				setOKEnabled(true);
			}
			
		});
		
	}

	/**
	 * Builds a three-column grid: label, bound-type combo and version text for the minimum, then
	 * the same three for the maximum. Each combo and text enables OK on change. The combos are not
	 * read-only, so typed text can leave no item selected.
	 */
	private void addVersionContainer(Composite parent) {
		
		//composite
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayoutData(new GridData(GridData.FILL_BOTH));
		composite.setLayout(new GridLayout(3, false));
		
		Label label;
		Combo combo;
		Text text;
		String[] items; 
		GridData gridData;
		
		// Label
		label = new Label(composite, 1);
		label.setText(Messages.RangeDialog_Text6);

		//Combo
		combo = new Combo(composite, SWT.BORDER | SWT.DROP_DOWN);
		// Index 0 is the inclusive choice and index 1 the exclusive one, matching
		// getMinimumVersionType.
		items = new String[] { Messages.RangeDialog_Text7,
				Messages.RangeDialog_Text8 };
		combo.setItems(items);
		combo.select(0);
		minimumVersionCombo = combo;
		
		//set the width of the combo
		gridData = new GridData();
		gridData.minimumWidth = VERSION_COMBO_WIDTH;
		gridData.widthHint = VERSION_COMBO_WIDTH;
		minimumVersionCombo.setLayoutData(gridData);
		
		minimumVersionCombo.addModifyListener(new ModifyListener(){

			public void modifyText(ModifyEvent e) {
				setOKEnabled(true);
			}
			
		});
		
		text = new Text(composite, SWT.BORDER);
		minimumVersionText = text;
				
		gridData = new GridData();
		gridData.minimumWidth = VERSION_TEXT_WIDTH;
		gridData.widthHint = VERSION_TEXT_WIDTH;
		minimumVersionText.setLayoutData(gridData);
		
		minimumVersionText.addModifyListener(new ModifyListener(){

			public void modifyText(ModifyEvent e) {
				setOKEnabled(true);
			}
			
		});
		
		// Label
		label = new Label(composite, 1);
		label.setText(Messages.RangeDialog_Text9);

		items = new String[] { Messages.RangeDialog_Text7,
				Messages.RangeDialog_Text11 };
			
		// Combo
		combo = new Combo(composite, SWT.BORDER | SWT.DROP_DOWN);
		combo.setItems(items);
		combo.select(0);
		maximumVersionCombo = combo;

		gridData = new GridData();
		gridData.minimumWidth = VERSION_COMBO_WIDTH;
		gridData.widthHint = VERSION_COMBO_WIDTH;
		maximumVersionCombo.setLayoutData(gridData);
		
		maximumVersionCombo.addModifyListener(new ModifyListener(){

			public void modifyText(ModifyEvent e) {
				setOKEnabled(true);
			}
			
		});

		//text
		text = new Text(composite, SWT.BORDER);
		maximumVersionText = text;

		GridData gridData1 = new GridData();
		gridData1.minimumWidth = VERSION_TEXT_WIDTH;
		gridData1.widthHint = VERSION_TEXT_WIDTH;
		maximumVersionText.setLayoutData(gridData1);
		
		maximumVersionText.addModifyListener(new ModifyListener(){

			public void modifyText(ModifyEvent e) {
				setOKEnabled(true);
			}
			
		});
		
	}
	
	/**
	 * The null and disposed check is needed because listeners can fire before the button bar is
	 * built, as in initData, or after the dialog closes.
	 */
	protected void setOKEnabled(boolean enabled){
		
		final Button button = getButton(IDialogConstants.OK_ID);
		if (button != null && !button.isDisposed()) {
			button.setEnabled(enabled);
		}
		
	}
		
	//Override so we can modify the buttons on the button bar
	protected void createButtonsForButtonBar(Composite parent) {
			Button ok = createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL, true);
			// OK starts disabled and stays that way until a field, combo or radio button changes.
			ok.setEnabled(false);
			createButton(parent, IDialogConstants.CANCEL_ID, IDialogConstants.CANCEL_LABEL, false);		
		
	}
	
	/**
	 * Cancelling the job stops it from running, or asks a running job to stop. A run that ends
	 * with CANCEL_STATUS has neither ERROR nor OK severity, so done() ignores it.
	 */
	@Override
	protected void cancelPressed() {
		// A waiting or running job is cancelled. The dialog closes either way.
		if( getAssetVersionJob != null) {
			getAssetVersionJob.cancel();
		}
		super.cancelPressed();
	}
	
	/**
	 * Does not close the dialog; closing happens only later, through validateRange calling
	 * super.okPressed after the job finishes.
	 */
	protected void okPressed() {
		//need to disable the OK button so users can't click it again when processing is in progress
		getButton(IDialogConstants.OK_ID).setEnabled(false);
		getAssetVersionJob.schedule();
	}
	
	/**
	 * Keeps, in fetch order, each version that RelationshipRangeUtility accepts for the range. A
	 * null array gives the shared immutable empty list, which callers only read.
	 */
	private List getMatchingVersions(AssetInformation[] assetInformations, RelationshipRange range){
		if(assetInformations != null) {
			List list = new ArrayList();
			for(int x = 0; x < assetInformations.length; x++) {
				if (RelationshipRangeUtility.isVersionInRange(range, 
						assetInformations[x].getIdentification().getVersion())) {
					list.add(assetInformations[x]);
				}
			}
			return list; 
		}
		return Collections.EMPTY_LIST;
	}
	
	/**
	 * Builds a new range from the current widget state on each call. Example: "1.0" with index 0
	 * and "2.0" with index 1, with All selected, gives type "All", lowest "1.0"
	 * GREATER_THAN_OR_EQUAL_TO and highest "2.0" LESS_THAN.
	 */
	private RelationshipRange getRange(){
		
		RelationshipRange range = new RelationshipRange();
		range.setType(getMultiplicity());
		range.setHighestVersion(getMaximumVersionText());
		range.setLowestVersion(getMinimumVersionText());
		range.setHighestVersionType(getMaximumVersionType());
		range.setLowestVersionType(getMinimumVersionType());
		
		return range;
		
	}
	
	/**
	 * Any index other than 0, including -1 when no item is selected, gives the exclusive type.
	 */
	private String getMinimumVersionType() {
		// 0 is greater than or equal to
		if (minimumVersionCombo.getSelectionIndex() == 0) {
			return "GREATER_THAN_OR_EQUAL_TO"; //$NON-NLS-1$
		}
		return "GREATER_THAN"; //$NON-NLS-1$
	}
	
	private String getMaximumVersionType() {
		// 0 is less than or equal to
		if (maximumVersionCombo.getSelectionIndex() == 0) {
			return "LESS_THAN_OR_EQUAL_TO"; //$NON-NLS-1$
		}
		return "LESS_THAN"; //$NON-NLS-1$
	}

	
	private String getMultiplicity(){
		if(highestVersionBu.getSelection()){
			return "Highest"; //$NON-NLS-1$
		}else {
			return "All"; //$NON-NLS-1$
		}
	}
	
	/**
	 * A range counts as empty only when both version fields are blank or whitespace. In that case
	 * the job fetches nothing and validateRange clears the range.
	 */
	private boolean isEmptyRange(){
		if (isEmpty(getMinimumVersionText()) && isEmpty(getMaximumVersionText())){
			return true;
		}
		return false;
	}
	
	private String getMaximumVersionText(){
		return maximumVersionText.getText();
	}
	
	private String getMinimumVersionText(){
		return minimumVersionText.getText();
	}
	
	private boolean isEmpty(String string){
		if (string == null || string.trim().length() == 0){
			return true;
		}
		return false;
	}
	
	/**
	 * Unregisters the job listener so the job manager no longer calls done() for a closed dialog.
	 */
	public boolean  close() {
		Job.getJobManager().removeJobChangeListener(this);
		return super.close();
	}
	
	public static final String GET_ASSET_VERSIONS_JOB = Messages.RangeDialog_GetAssetVersionsJobName; 
	/**
	 * Reads the two version fields on the display thread, because SWT widgets can't be read from a
	 * job thread. It then fetches the asset's version list off that thread. Results and status are
	 * kept on the instance for validateRange and done() to read.
	 */
	public class GetAssetVersionsJob extends Job {

		private AssetInformation[] assetInformations;
		private IStatus status;
		
		public GetAssetVersionsJob() {
			super(GET_ASSET_VERSIONS_JOB);
		}
		
		@SuppressWarnings("synthetic-access")
		protected IStatus run(final IProgressMonitor monitor) {
			// Clears the result of an earlier run; a null status at the end becomes OK_STATUS.
			status = null;
			// The text fields are read on the display thread through isEmptyRange, and the fetch
			// then runs in this job. For an empty range nothing is fetched and assetInformations
			// keeps its earlier value.
			final boolean[] emptyRange = new boolean[1];
			composite.getDisplay().syncExec( new Runnable() {
					public void run() {
						emptyRange[0] = isEmptyRange();
					}
			});
					
						if(!emptyRange[0]){
							AssetSO assetSO;
							try {
							
								// Fetches the asset by id and version. The single true flag is the
								// only option this code requests, and getAssetVersions is the only
								// part of the result it reads.
								assetSO = RAMServiceUtilities.getAsset(repositoryConnection,
										new AssetIdentification(entry.getAssetId(), entry
												.getAssetVersion(), false), 
												false, false, false, false, 
												false, false, false, false, 
												true, false);
								assetInformations = assetSO.getAssetVersions();
								// Cancellation is checked only after the call returns, so the
								// versions are already stored when CANCEL_STATUS is reported.
								if(monitor.isCanceled()){
									setStatus(Status.CANCEL_STATUS);
								}
							} catch (RAMServiceException e) {
								setStatus(new Status(IStatus.ERROR, 
										UIExtensionPlugin.getPluginId(), IStatus.ERROR, 
										e.getLocalizedMessage(), e));
							}
						}
			
			return status != null ? status : Status.OK_STATUS;
		}

		public AssetInformation[] getAssetInformations() {
			return assetInformations;
		}

		public IStatus getStatus() {
			return status;
		}

		public void setStatus(IStatus status) {
			this.status = status;
		}

	}
	public void aboutToRun(IJobChangeEvent event) {
		//not used
	}

	public void awake(IJobChangeEvent event) {
		//not used
	}

	/**
	 * Runs on whatever thread ends the job, so the widget work is posted to the display thread.
	 * Jobs are matched by display name, so any job with that name triggers this. On ERROR, the
	 * message is shown and OK is enabled again. On OK, the range is checked. Any other severity
	 * does nothing.
	 */
	public void done(IJobChangeEvent event){
		if (event.getJob().getName().equals(Messages.RangeDialog_GetAssetVersionsJobName)){
			composite.getDisplay().asyncExec(new Runnable () {
				public void run () {
					IStatus status = event.getResult();
					if (status != null && status.getSeverity() == IStatus.ERROR){
						logger.warn(status.getMessage());
						statusMessageLabel.setText(getValue(status.getMessage()));
						//need to reset the OK button because
						//we disabled this when user clicked on it
						getButton(IDialogConstants.OK_ID).setEnabled(true);
					}else if (status != null && status.isOK()) {
						//check the range against the fetched versions
						validateRange();
					}
				}
			});
		}
	}
	
	
	
	/**
	 * Uses the versions from the latest job run. If any version matches, the entry's children are
	 * rebuilt and the dialog closes. If none match, or the list is empty, the error message is
	 * shown and the dialog stays open, with OK still disabled until an edit enables it again. An
	 * empty range removes the children, clears the range on the entry and closes.
	 */
	protected void validateRange(){
		boolean valid = false;
		RelationshipRange range = getRange();
		if(!isEmptyRange()){
			
			AssetInformation[] assetInformations = getAssetVersionJob.getAssetInformations();
			if(assetInformations != null && assetInformations.length > 0) {
				List matchingAssets = getMatchingVersions(
															assetInformations, 
															range);
				
				if (matchingAssets.size() > 0) {
					entry.removeChildren();
					// Example with "All" and matches 1.0, 1.1 and 2.0, in fetch order. The entry
					// becomes version 1.0 and gets a child for itself. Versions 1.1 and 2.0 are
					// added to the manifest and become further children, each carrying the same
					// range object.
					if (!("Highest".equals(range.getType()))) { // has the multiple versions option been selected //$NON-NLS-1$
						//move the currently selected version to the range
						for(int x = 0; x < matchingAssets.size(); x++) {
							AssetInformation assetInformation= (AssetInformation)matchingAssets.get(x);
							if (x == 0) {
								//modify the existing entry
								entry.setAssetVersion(assetInformation.getIdentification().getVersion());
								entry.setRange(range);
								RelatedAssetsPage.RelatedAssetTreeElement newEntry = page.createEntry(entry.getRelatedAsset());
								entry.addRangeRelatedAssets(newEntry);
								
							} else {
								//add a new entry for the new children of this tree element.
								RelatedAsset ra = manifestBuilder.addRelatedAsset(assetInformation.getName(), 
										assetInformation.getIdentification().getGUID(), 
										assetInformation.getIdentification().getVersion(), 
										entry.getRelationshipType());
								RelatedAssetsPage.RelatedAssetTreeElement newEntry = page.createEntry(ra); 
								newEntry.setRange(range);
								entry.addRangeRelatedAssets(newEntry);
							}
							
						}
					} else { //otherwise just add the first matching version to the existing element
						// Uses the first match in fetch order, not a version chosen by comparison.
						AssetInformation assetInformation= (AssetInformation)matchingAssets.get(0);
						entry.setAssetVersion(assetInformation.getIdentification().getVersion());
						entry.setRange(range);
						RelatedAssetsPage.RelatedAssetTreeElement newEntry = page.createEntry(entry.getRelatedAsset());
						entry.addRangeRelatedAssets(newEntry);
					} 
					
					valid = true;
				}
			}
		}else{
			//reset the entry and clear out the range
			entry.removeChildren();
			entry.setRange(null);
			valid = true;
		}
		
		if (valid) {
			// Calls the inherited okPressed because the overridden one only schedules the job.
			super.okPressed();
		}
		else {
			//show the validation error
			String message = Messages.RangeDialog_Text12;
			statusMessageLabel.setText(message);
			
			logger.warn(message);
		}
	}
	
	public void running(IJobChangeEvent event) {
		//not used
	}

	public void scheduled(IJobChangeEvent event) {
		//not used
	}

	public void sleeping(IJobChangeEvent event) {
		//not used
	}

}
