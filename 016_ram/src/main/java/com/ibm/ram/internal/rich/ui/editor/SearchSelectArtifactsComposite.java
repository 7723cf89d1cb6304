/*
 * Lets a user type a repository search, runs it as a background job, and shows the assets found in
 * a checkbox tree whose checked items are the result. The constructor only sets a three-column
 * grid, so createContents must be called next to build the widgets. setRestrictedToSingleAsset
 * takes effect only if called before createContents, and the connection the job reads is the one
 * last given to setConnection. A search starts from Enter, the search button or
 * showAssetInformation, and each path ends in doSearch, which shows the progress bar, disables
 * input and schedules a job with this composite as its listener. When the job ends, done pushes
 * the shared searchResult into the tree and stopped restores the controls.
 */
package com.ibm.ram.internal.rich.ui.editor;

import com.ibm.ram.client.RAMAssetQueryBuilder;
import com.ibm.ram.client.RAMSearchResult;
import com.ibm.ram.client.RAMSession;
import com.ibm.ram.internal.rich.core.util.RepositoryUtilities;
import com.ibm.ram.internal.rich.core.wsmodel.RepositoryConnection;
import com.ibm.ram.internal.rich.ui.util.HelpIds;
import com.ibm.ram.internal.rich.ui.util.ImageUtil;
import com.ibm.ram.internal.rich.ui.util.JobUtils;
import com.ibm.ram.internal.rich.ui.util.Messages;
import com.ibm.ram.rich.core.RichClientCorePlugin;

import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.IJobChangeEvent;
import org.eclipse.core.runtime.jobs.IJobChangeListener;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jdt.core.IClasspathEntry;
import org.eclipse.jface.viewers.ICheckStateListener;
import org.eclipse.jface.wizard.ProgressMonitorPart;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;

public class SearchSelectArtifactsComposite extends Composite implements IJobChangeListener {
	
	private static final Logger logger = Logger.getLogger(SearchSelectArtifactsComposite.class.getName());
	private Button searchButton;
	private Button cancelSearchButton;
	private Text searchText;
	private ProgressMonitorPart progressMonitorPart;
	private Cursor waitCursor;
	private Cursor arrowCursor;
	/**
	 * Set by aboutToSearch and cleared by stopped or cancelPressed; cancelPressed uses it to
	 * report whether a search was in progress.
	 */
	private boolean jobIsRunning = false;
	private RAMArtifactCheckboxTreeViewer assetSearchResultsViewer = null;
	private RepositoryConnection connection;
	/**
	 * Button supplied by the hosting dialog; it is re-enabled when a search ends and left alone
	 * while null.
	 */
	private Button finshBtn;
	private Job searchJob;
	/**
	 * Written by the search job on its own thread and read by the UI runnable in done; it keeps
	 * the last result until a later job run overwrites it.
	 */
	protected RAMSearchResult searchResult;
	/**
	 * Read only when createContents builds the tree viewer, so changing it afterwards does not
	 * affect an existing viewer.
	 */
	private boolean restrictedToSingleAsset = false;

	public SearchSelectArtifactsComposite(Composite parent, int style) {
		super(parent, style);
		GridLayout layout = new GridLayout(3, false);
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		setLayout(layout);
	}
	
	public void createContents(){
		PlatformUI.getWorkbench().getHelpSystem().setHelp(this, HelpIds.CONTEXT_ADDRELATIONSHIP_DIALOG);
		/* search title */
		Label titleLabel = new Label(this, SWT.NONE);
		titleLabel.setText(Messages.ASSET_GENERALDETAILS_DLG_EDITCATEGORIES_DIALOG_HELPPROMPT);
		GridData titleGd = new GridData(GridData.FILL_HORIZONTAL);
		titleGd.horizontalSpan = 3;
		titleLabel.setLayoutData(titleGd);
		
		searchText = new Text(this, SWT.BORDER | SWT.SINGLE);
		GridData stGd = new GridData(GridData.FILL_HORIZONTAL);
		searchText.setLayoutData(stGd);
		
		// Enter or keypad Enter in the text field starts the same search as the search button,
		// under a busy indicator.
		searchText.addKeyListener(new KeyAdapter(){
			public void keyPressed(KeyEvent e) {
				if (e.keyCode == SWT.CR || e.keyCode == SWT.KEYPAD_CR){
					BusyIndicator.showWhile(getShell().getDisplay(), new Runnable() {
						public void run() {
							aboutToSearch(true);
							PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().getActivePart();
							doSearch(searchText.getText().trim());
						}
					});
				}
			}
		});
			
		
		/* search button */
		searchButton = new Button(this, SWT.NONE);
		searchButton.setText(Messages.ASSET_GENERALDETAILS_DLG_EDITCATEGORIES_DIALOG_SEARCH_BUTTON);
		searchButton.setLayoutData(new GridData());
		searchButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(final SelectionEvent e) {
				BusyIndicator.showWhile(getShell().getDisplay(), new Runnable() {
					public void run() {
						String search = searchText.getText().trim();
						doSearch(search);
					}
				});
			}
		});
		
		/* cancel search button */
		cancelSearchButton = new Button(this, SWT.NONE);
		cancelSearchButton.setToolTipText(Messages.SearchSelectAssetsDialog_ButtonCancelSearch);
		cancelSearchButton.setImage(ImageUtil.STOP_IMG);
		cancelSearchButton.setEnabled(false);
		cancelSearchButton.addSelectionListener(new SelectionAdapter() {
			// Default selection goes through the same cancel path as a normal click.
			public void widgetDefaultSelected(SelectionEvent e) {
				widgetSelected(e);
			}

			public void widgetSelected(SelectionEvent e) {
				// Disabled at once, and the job is cancelled whether it is waiting or running.
				cancelSearchButton.setEnabled(false);
				if (searchJob != null) {
					searchJob.cancel();
				}
			}
		});
		
		Composite tvComp = new Composite(this, SWT.NONE);
		GridLayout glayout = new GridLayout();
		glayout.marginWidth = 0;
		glayout.marginHeight = 0;
		tvComp.setLayout(glayout);
		GridData tvGd = new GridData();
		tvGd.grabExcessVerticalSpace = true;
		tvGd.grabExcessHorizontalSpace = true;
		tvGd.verticalAlignment = GridData.FILL;
		tvGd.horizontalAlignment = GridData.FILL;
		tvGd.horizontalSpan = 3;
		tvComp.setLayoutData(tvGd);
		
		assetSearchResultsViewer = new RAMArtifactCheckboxTreeViewer(tvComp, restrictedToSingleAsset, SWT.FULL_SELECTION | SWT.H_SCROLL | SWT.V_SCROLL | SWT.BORDER);
		assetSearchResultsViewer.getTree().setLayoutData( new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
		
		GridLayout pmlayout = new GridLayout();
		pmlayout.marginWidth = 0;
		pmlayout.marginHeight = 0;
		pmlayout.numColumns = 1;
		progressMonitorPart = createProgressMonitorPart(this, pmlayout);
		GridData gd = new GridData(GridData.FILL_HORIZONTAL);
		// With exclude set, the progress part takes no grid space until aboutToSearch clears the
		// flag and lays out again.
		gd.exclude = true;
		progressMonitorPart.setLayoutData(gd);
		
	}
	public void addCheckStateListener(ICheckStateListener checkListener){
		if (assetSearchResultsViewer != null && checkListener != null){
			assetSearchResultsViewer.addCheckStateListener(checkListener);
		}
	}

	/**
	 * Called when a listened-to job finishes, possibly off the UI thread, so widget updates go
	 * into a runnable handed to JobUtils.asyncExec with the viewer.
	 */
	public void done(IJobChangeEvent event) {
		// Only a job with the search job name updates the UI.
		if (Messages.SearchSelectArtifactsComposite_SearchJobName.equals(event.getJob().getName())) {
			JobUtils.asyncExec(new Runnable() {
				public void run() {
					// If the job was cancelled before run executed, searchResult still holds the
					// previous search's result (or null), and that is what the tree shows.
					if (searchResult != null) {
						assetSearchResultsViewer.setInput(searchResult);
						assetSearchResultsViewer.refresh();
						assetSearchResultsViewer.getTree().setFocus();
					}
					// finally re-enable the UI element where appropriate
					searchButton.setEnabled(true);
					searchText.setEnabled(true);
					if (finshBtn != null){
						finshBtn.setEnabled(true);
					}					
						stopped();
					}
			}, assetSearchResultsViewer);
		}
	}
	
	public void aboutToRun(IJobChangeEvent event) {
	}

	public void awake(IJobChangeEvent event) {
	}

	public void running(IJobChangeEvent event) {
	}

	public void scheduled(IJobChangeEvent event) {
	}

	public void sleeping(IJobChangeEvent event) {
	}
	
	/**
	 * Reverses aboutToSearch: excludes and hides the progress part again, disables cancel, sets
	 * arrowCursor on every shell and disposes both cursors, all only while a shell exists.
	 */
	private void stopped() {
		jobIsRunning = false;
		if (getShell() != null){
			progressMonitorPart.done();
			GridData gd = new GridData(GridData.FILL_HORIZONTAL);
			gd.exclude = true;
			progressMonitorPart.setLayoutData(gd);
			layout();
			if (cancelSearchButton != null && !cancelSearchButton.isDisposed()) {
				cancelSearchButton.setEnabled(false);
			}
			setDisplayCursor(arrowCursor);
	
			if (waitCursor != null) {
				waitCursor.dispose();
				waitCursor = null;
			}
			if (arrowCursor != null) {
				arrowCursor.dispose();
				arrowCursor = null;
			}
		}
		
	}
	
	/**
	 * The trimmed text, even when empty, becomes the query's text field; each job run creates a
	 * new session for the current connection and stores the cast result in searchResult.
	 */
	private void doSearch(String search) {
		aboutToSearch(true);
		try {
			if (cancelSearchButton != null) {
				cancelSearchButton.setEnabled(true);
			}
			if (search != null && search.length() > 0) {			
				String[] searchStrings = new String[1];
				searchStrings[0] = search;
			}
			searchJob = new Job(Messages.SearchSelectArtifactsComposite_SearchJobName) {
				protected IStatus run(IProgressMonitor monitor) {
					IStatus status = Status.OK_STATUS;
					RAMSession session = RichClientCorePlugin.getDefault().createClientSession(RepositoryUtilities.getRepositoryIdentifier(connection));
					RAMAssetQueryBuilder assetQuery = new RAMAssetQueryBuilder(session);
					assetQuery.addQueryTextField(search);
					searchResult = (RAMSearchResult) session.getAssets(assetQuery);
					return status;
				}
			};
			// The listener is added before scheduling so done is reported for this job; done then
			// filters by job name.
			searchJob.addJobChangeListener(this);
			searchJob.schedule();
			// Search input stays disabled until the runnable posted by done re-enables it.
			searchButton.setEnabled(false);
			searchText.setEnabled(false);		
		} catch (Exception ieee) {
			logger.log(Level.SEVERE, ieee.getMessage(), ieee);
		}
	}

	/**
	 * Marks a search as running and reveals the progress part by clearing exclude and relaying
	 * out, then begins an indeterminate task with UNKNOWN total work. Returns savedState, which
	 * stays null.
	 */
	private Object aboutToSearch(boolean enableCancelButton) {
		Map savedState = null;
		jobIsRunning = true;
		if (getShell() != null){
			Control focusControl = getShell().getDisplay().getFocusControl();
			if (focusControl != null && focusControl.getShell() != getShell()) {
				focusControl = null;
			}
			GridData gd = new GridData(GridData.FILL_HORIZONTAL);
			gd.exclude = false;
			progressMonitorPart.setLayoutData(gd);
			layout();
	
			progressMonitorPart.beginTask(Messages.ASSET_GENERALDETAILS_DLG_EDITCATEGORIES_DIALOG_SEARCHASSETS, IProgressMonitor.UNKNOWN);
		}
		return savedState;	
	}
	
	/**
	 * Cancel a running search.
	 * 
	 * @return whether a search was running
	 */
	public boolean cancelPressed() {
		// Clearing the flag first means a second call returns false even before the job's done
		// notification arrives.
		if (jobIsRunning) {
			jobIsRunning = false;
			if (searchJob != null) {
				searchJob.cancel();
			}
			return true;
		}
		return false;
	}

	/**
	 * Return the progress monitor for the receiver.
	 * 
	 * @return
	 */
	protected IProgressMonitor getProgressMonitor() {
		return progressMonitorPart;
	}

	/**
	 * Never returns null: an empty array comes back when the viewer is not built yet or nothing is
	 * checked.
	 */
	public Object[] getResult() {
		Object[] result = new Object[0];
		if (assetSearchResultsViewer != null){
			if (assetSearchResultsViewer.getCheckedElements().length > 0){
				result = assetSearchResultsViewer.getCheckedElements();
			}
		}
		return result;
		
	}
	/**
	 * Create a progress monitor part.
	 * 
	 * @private
	 */
	protected ProgressMonitorPart createProgressMonitorPart(Composite composite, GridLayout pmlayout) {
		// The anonymous subclass tracks the current task name: beginTask and setTaskName replace
		// it, subTask sets it only when none is known yet, and the blocked-state methods just
		// delegate.
		return new ProgressMonitorPart(composite, pmlayout, SWT.DEFAULT) {
			String currentTask = null;

			public void setBlocked(IStatus reason) {
				super.setBlocked(reason);
			}

			public void clearBlocked() {
				super.clearBlocked();
			}

			public void beginTask(String name, int totalWork) {
				super.beginTask(name, totalWork);
				currentTask = name;
			}

			public void setTaskName(String name) {
				super.setTaskName(name);
				currentTask = name;
			}

			public void subTask(String name) {
				super.subTask(name);
				if (currentTask == null) {
					currentTask = name;
				}
			}
		};
	}
	
	/**
	 * Applies the cursor to every shell on the display, not only the one holding this composite.
	 */
	private void setDisplayCursor(Cursor c) {
		Shell[] shells = getShell().getDisplay().getShells();
		for (int i = 0; i < shells.length; i++){
			shells[i].setCursor(c);
		}
	}

	public void setConnection(RepositoryConnection connection) {
		this.connection = connection;

	}

	public void setFinishButton(Button finshBtn) {
		this.finshBtn = finshBtn;

	}

	/**
	 * Builds the query from the classpath entry path: for segments a/b/X/1.0, segment(2) is X and
	 * segment(3) is 1.0, so the text becomes "X version:1.0" and is searched at once.
	 */
	public void showAssetInformation(IClasspathEntry entry) {
		String guid = entry.getPath().segment(2);
		String version = entry.getPath().segment(3);
		searchText.setText(guid + " version:" + version);
		BusyIndicator.showWhile(getShell().getDisplay(), new Runnable() {
			public void run() {
				String search = searchText.getText().trim();
				doSearch(search);
			}
		});
		
	}

	public void setRestrictedToSingleAsset(boolean restrictedToSingleAsset) {
		this.restrictedToSingleAsset  = restrictedToSingleAsset;
		
	}
	
}
