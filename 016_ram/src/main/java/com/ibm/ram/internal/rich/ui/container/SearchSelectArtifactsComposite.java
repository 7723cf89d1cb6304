package com.ibm.ram.internal.rich.ui.container;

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

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.IJobChangeEvent;
import org.eclipse.core.runtime.jobs.IJobChangeListener;
import org.eclipse.core.runtime.jobs.Job;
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

/**
 * A composite for searching for and selecting assets.
 */
public class SearchSelectArtifactsComposite extends Composite
	implements IJobChangeListener {

	private static final Logger logger = Logger.getLogger(SearchSelectArtifactsComposite.class.getName());

	/**
	 * The button used to start executing the search query.
	 */
	private Button searchButton;

	private Button cancelSearchButton;

	/**
	 * Text widget used to enter what to search for.
	 */
	private Text searchText;

	/**
	 * A progress monitor to display while the query is running.
	 */
	private ProgressMonitorPart progressMonitorPart;

	/**
	 * Wait and arrow <code>Cursor</code> objects; disposed of when the search
	 * stops.
	 */
	private Cursor waitCursor;

	private Cursor arrowCursor;

	/**
	 * <code>true</code> if the search job is still running; and
	 * <code>false</code> if it is not.
	 */
	private boolean jobIsRunning = false;

	private RAMArtifactCheckboxTreeViewer assetSearchResultsViewer = null;
	
	private RepositoryConnection connection;

    private Button finshBtn;

    private Job searchJob;

    protected RAMSearchResult searchResult;

    private boolean restrictedToSingleAsset = false;

	/**
	 * Creates a new <code>SearchSelectArtifactsComposite</code>.
	 * 
	 * @param parent the parent control
	 * @param style the composite style
	 */
	public SearchSelectArtifactsComposite(Composite parent, int style) {
		// Only the layout is set here. createContents must be called to build the widgets.
		super(parent, style);
		// Three columns hold the search text, the search button and the cancel button. The title
		// and the results span all three.
		GridLayout layout = new GridLayout(3, false);
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		this.setLayout(layout);
	}

	/**
	 * Constructs the contents of the composite.
	 */
	public void createContents() {
		PlatformUI.getWorkbench().getHelpSystem().setHelp(this, HelpIds.CONTEXT_ADDRELATIONSHIP_DIALOG);
		// Create the display of what to search for
		Label titleLabel = new Label(this, SWT.NONE);
		titleLabel.setText(Messages.ASSET_GENERALDETAILS_DLG_EDITCATEGORIES_DIALOG_HELPPROMPT);
		GridData titleGd = new GridData(GridData.FILL_HORIZONTAL);
		titleGd.horizontalSpan = 3;
		titleLabel.setLayoutData(titleGd);

		searchText = new Text(this, SWT.SINGLE | SWT.BORDER);
		GridData stGd = new GridData(GridData.FILL_HORIZONTAL);
		searchText.setLayoutData(stGd);
		searchText.addKeyListener(new KeyAdapter() {
			@Override
			public void keyPressed(KeyEvent e) {
				// Enter in the text field starts the same search as the search button.
				if ((e.keyCode == SWT.CR || e.keyCode == SWT.KEYPAD_CR)) {
					BusyIndicator.showWhile(getShell().getDisplay(), new Runnable() {
						public void run() {
							aboutToSearch(true);
							PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().getActivePart();
							String search = searchText.getText().trim();
							doSearch(search);
						}
					});
				}
			}
		});

		searchButton = new Button(this, SWT.NONE);
		searchButton.setText(Messages.ASSET_GENERALDETAILS_DLG_EDITCATEGORIES_DIALOG_SEARCH_BUTTON);
		searchButton.setLayoutData(new GridData());
		searchButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				BusyIndicator.showWhile(getShell().getDisplay(), new Runnable() {
					public void run() {
						String search = searchText.getText().trim();
						doSearch(search);
					}
				});
			}
		});
		cancelSearchButton = new Button(this, SWT.NONE);
		cancelSearchButton.setToolTipText(Messages.SearchSelectAssetsDialog_ButtonCancelSearch);
		cancelSearchButton.setImage(ImageUtil.STOP_IMG);
		cancelSearchButton.setEnabled(false);
		cancelSearchButton.addSelectionListener(new SelectionAdapter() {

			// Default selection goes through the same cancel handling.
			public void widgetDefaultSelected(SelectionEvent e) {
				widgetSelected(e);
			}

			public void widgetSelected(SelectionEvent e) {
				cancelSearchButton.setEnabled(false);
				// A waiting or running job is cancelled. The button is disabled in every case.
				if (searchJob != null) {
					searchJob.cancel();
				}
			}

		});

		final Composite tvComp = new Composite(this, SWT.NONE);
		GridLayout glayout = new GridLayout();
		glayout.marginWidth = 0;
		glayout.marginHeight = 0;
		tvComp.setLayout(glayout);

		GridData tvGd = new GridData();
		tvGd.grabExcessVerticalSpace = true;
		tvGd.grabExcessHorizontalSpace = true;
		tvGd.verticalAlignment = SWT.FILL;
		tvGd.horizontalAlignment = SWT.FILL;
		tvGd.horizontalSpan = 3;
		tvComp.setLayoutData(tvGd);

		// This package's viewer, which takes the search result (its assets and their artifacts) as input.
		assetSearchResultsViewer = new RAMArtifactCheckboxTreeViewer(tvComp, SWT.FULL_SELECTION|SWT.BORDER|SWT.H_SCROLL|SWT.V_SCROLL);
		assetSearchResultsViewer.getTree().setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, true, 1, 1));

		GridLayout pmlayout = new GridLayout();
		pmlayout.marginWidth = 0;
		pmlayout.marginHeight = 0;
		pmlayout.numColumns = 1;

		progressMonitorPart = createProgressMonitorPart(this, pmlayout);
		GridData gd = new GridData(GridData.FILL_HORIZONTAL);
		// Excluded from layout until aboutToSearch includes it. stopped() excludes it again.
		gd.exclude = true;
		progressMonitorPart.setLayoutData(gd);
		
	}
	
	public void addCheckStateListener(ICheckStateListener checkListener){
		// This does nothing until createContents has built the viewer, and a null listener is
		// ignored.
		if(assetSearchResultsViewer != null && checkListener != null){
			assetSearchResultsViewer.addCheckStateListener(checkListener);
		}
	}


    /*
     * @see org.eclipse.core.runtime.jobs.IJobChangeListener#done(org.eclipse.core.runtime.jobs.IJobChangeEvent)
     */
    public void done(IJobChangeEvent event) {
        // Job listeners may be called on any thread, so widget work is handed to
        // JobUtils.asyncExec here. Only a job with the search job name restores the controls.
        if (Messages.SearchSelectArtifactsComposite_SearchJobName.equals(event.getJob().getName())) {
            JobUtils.asyncExec(new Runnable() {
                public void run() {
                    // If no result was stored, the viewer keeps its current input. The controls
                    // are re-enabled either way.
                    if(searchResult != null)
                    {
                    	assetSearchResultsViewer.setInput(searchResult);
                    	assetSearchResultsViewer.refresh();
                    	assetSearchResultsViewer.getTree().setFocus();
                    } 
                    searchButton.setEnabled(true);
	                searchText.setEnabled(true);
	                // The finish button is optional and is touched only when it was supplied
	                // through setFinishButton.
	                if (finshBtn != null)
	                	finshBtn.setEnabled(true);
                    stopped();
                }

            }, assetSearchResultsViewer);
            
        }
    }

    /*
     * @see org.eclipse.core.runtime.jobs.IJobChangeListener#aboutToRun(org.eclipse.core.runtime.jobs.IJobChangeEvent)
     */
    public void aboutToRun(IJobChangeEvent event) {

    }

    /*
     * @see org.eclipse.core.runtime.jobs.IJobChangeListener#awake(org.eclipse.core.runtime.jobs.IJobChangeEvent)
     */
    public void awake(IJobChangeEvent event) {

    }

    /*
     * @see org.eclipse.core.runtime.jobs.IJobChangeListener#running(org.eclipse.core.runtime.jobs.IJobChangeEvent)
     */
    public void running(IJobChangeEvent event) {

    }

    /*
     * @see org.eclipse.core.runtime.jobs.IJobChangeListener#scheduled(org.eclipse.core.runtime.jobs.IJobChangeEvent)
     */
    public void scheduled(IJobChangeEvent event) {

    }

    /*
     * @see org.eclipse.core.runtime.jobs.IJobChangeListener#sleeping(org.eclipse.core.runtime.jobs.IJobChangeEvent)
     */
    public void sleeping(IJobChangeEvent event) {

    }

	/**
	 * The search job has completed.
	 */
	private void stopped() {
		// Called on the UI thread from the runnable posted by done(). It hides the progress part
		// and restores the cursor.
		jobIsRunning = false;

		// Without a shell there is nothing to lay out, so the widgets are left as they are.
		if (getShell() != null) {
			progressMonitorPart.done();
			GridData gd = new GridData(GridData.FILL_HORIZONTAL);
			gd.exclude = true;
			progressMonitorPart.setLayoutData(gd);
			layout();

			if (cancelSearchButton != null && !cancelSearchButton.isDisposed())
				cancelSearchButton.setEnabled(false);
			
			// Restore cursor
			setDisplayCursor(arrowCursor);
			// Both cursors are disposed and set to null, so a later call does not dispose them
			// twice.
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
	 * The search button has been pressed or the user typed the ENTER key.
	 * 
	 * @param search The search string to use.
	 */
	private void doSearch(String search) {
		aboutToSearch(true);

        try {
            if (cancelSearchButton != null) {
                cancelSearchButton.setEnabled(true);
            }

            if (search != null && search.length() > 0) {
            	String[] searchTerms = new String[1];
            	searchTerms[0] = search;
            }

            searchJob = new Job(Messages.SearchSelectArtifactsComposite_SearchJobName)
            {

                protected IStatus run(IProgressMonitor monitor)
                {
                    IStatus status = Status.OK_STATUS;
                    RAMSession session;
                    // A new session is made on each run from the connection set through
                    // setConnection when the job runs.
                    session = RichClientCorePlugin.getDefault().createClientSession(RepositoryUtilities.getRepositoryIdentifier(connection));
                    
                    RAMAssetQueryBuilder assetQuery = new RAMAssetQueryBuilder(session);
                    // The trimmed text is passed unchanged, so an empty string still runs a query.
                    assetQuery.addQueryTextField(search);
                    // This is written on the job thread and read later by the runnable posted from
                    // done(). The cast assumes getAssets returns a RAMSearchResult.
                    RAMSearchResult result = (RAMSearchResult ) session.getAssets(assetQuery);
                    if (monitor.isCanceled()) {
                        return Status.CANCEL_STATUS;
                    }
                    searchResult = result;
                    return status;
                }
                
            };
            // The listener is added before scheduling so that done() is not missed by a job that
            // finishes quickly.
            searchJob.addJobChangeListener(this);
            searchJob.schedule();
                
			// These stay disabled until done() re-enables them, so only one search is started from
			// this composite at a time.
			searchButton.setEnabled(false);
			searchText.setEnabled(false);
		
		} catch (Exception exception) {
			logger.error(exception.getMessage(), exception);
		}
	}

	/**
	 * Prepares and positions the progress indicator.
	 * 
	 * @return the saved state, currently always <code>null</code>
	 */
	private Object aboutToSearch(boolean enableCancelButton) {
		Map savedState = null;
		jobIsRunning = true;

		if (getShell() != null) {
			Control focusControl = getShell().getDisplay().getFocusControl();
			if (focusControl != null && focusControl.getShell() != getShell()) {
				focusControl = null;
			}
			
			GridData gd = new GridData(GridData.FILL_HORIZONTAL);
			gd.exclude = false;
			progressMonitorPart.setLayoutData(gd);
			layout();

			// -1 is IProgressMonitor.UNKNOWN, which gives an indeterminate progress display.
			progressMonitorPart.beginTask(Messages.ASSET_GENERALDETAILS_DLG_EDITCATEGORIES_DIALOG_SEARCHASSETS, -1);
		}

		return savedState;
	}

	/**
	 * The user has pressed the Cancel button.
	 * @return <code>true</code> and cancels the search if it was
	 * running; <code>false</code> if nothing needed to be done.
	 */
	public boolean cancelPressed() {
		// If a query is running, have it stop immediately
		if (jobIsRunning) {
			// The flag is cleared at once. The UI is restored later, when the cancelled job
			// reports done().
			jobIsRunning = false;
			if (searchJob != null) {
                searchJob.cancel();
            }

			return true;
		}

		return false;
	}

	/**
	 * Returns the progress monitor shown while a search is running.
	 * 
	 * @return a progress monitor
	 */
	protected IProgressMonitor getProgressMonitor() {
		return progressMonitorPart;
	}

	public Object[] getResult() {
		// Returns an empty array, never null, when nothing is checked or the viewer was not
		// created.
		Object[] result = new Object[0];
		
		if(assetSearchResultsViewer != null
			&& assetSearchResultsViewer.getCheckedElements().length > 0){
			result = assetSearchResultsViewer.getCheckedElements();
		}
		
		return result;
	}

	/*
	 * Creates the progress monitor part shown while searching.
	 */
	protected ProgressMonitorPart createProgressMonitorPart(Composite composite, GridLayout pmlayout) {
		// currentTask follows the task name: beginTask and setTaskName replace it, and subTask
		// sets it only when none is set.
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
	 * Sets the specified display cursor.
	 * 
	 * @param c One on the cursors defined in this class.
	 */
	private void setDisplayCursor(Cursor c) {
		Shell[] shells = getShell().getDisplay().getShells();
		for (int i = 0; i < shells.length; i++)
			shells[i].setCursor(c);
	}
	
	/**
	 * @param connection the connection to set
	 */
	public void setConnection(RepositoryConnection connection) {
		this.connection = connection;
	}

	public void setFinishButton(Button finshBtn) {
		this.finshBtn = finshBtn;		
	}

	public void setRestrictedToSingleAsset(boolean restrictedToSingleAsset) {
		this.restrictedToSingleAsset = restrictedToSingleAsset;
	}

}
