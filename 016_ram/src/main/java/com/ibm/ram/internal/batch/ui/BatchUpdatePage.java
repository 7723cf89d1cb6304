/*
 * Builds and drives a two-pane form editor page: the left section lists batch data sources, and
 * the right section lets the user pick a target repository connection and shows the resulting
 * target changes. Choosing or creating a connection creates or re-points the editor's batch
 * target. The page then clears the target's assets and schedules a background validation job,
 * which fetches assets from every data source and adds them to the target. A successful validation
 * enables the commit button, and commit schedules a second job that runs the batch upload and
 * writes start and finish lines to the console. Each job is built once, cached in a field, and
 * cancelled and rescheduled on later requests; widget updates from job listeners and target events
 * are posted to the display thread with asyncExec.
 */
package com.ibm.ram.internal.batch.ui;

import com.ibm.ram.batch.ui.AbstractBatchUIContributor;
import com.ibm.ram.client.batch.BatchDataSource;
import com.ibm.ram.client.status.RAMStatusMonitor;
import com.ibm.ram.common.data.Asset;
import com.ibm.ram.internal.batch.ram.ui.RAMBatchContentProvider;
import com.ibm.ram.internal.batch.ram.ui.RAMBatchLabelProvider;
import com.ibm.ram.internal.client.batch.BatchSourcesRoot;
import com.ibm.ram.internal.client.batch.BatchTarget;
import com.ibm.ram.internal.client.batch.BatchTargetModifiedListener;
import com.ibm.ram.internal.client.bundles.ClientMessages;
import com.ibm.ram.internal.client.util.BatchTargetModifiedEvent;
import com.ibm.ram.internal.rich.core.batch.WorkspaceBatchChangeRoot;
import com.ibm.ram.internal.rich.core.batch.WorkspaceBatchTarget;
import com.ibm.ram.internal.rich.core.batch.WorkspaceUtilities;
import com.ibm.ram.internal.rich.core.wsmodel.RepositoryConnection;
import com.ibm.ram.internal.rich.ui.RAMConsole;
import com.ibm.ram.internal.rich.ui.RAMConsoleStatusMonitor;
import com.ibm.ram.internal.rich.ui.editor.action.HelpAction;
import com.ibm.ram.internal.rich.ui.hover.RAMHoverInformationControlManager;
import com.ibm.ram.internal.rich.ui.myrepositories.RepositoryViewer;
import com.ibm.ram.internal.rich.ui.repository.RAMRepositoryWizard;
import com.ibm.ram.internal.rich.ui.util.HelpIds;
import com.ibm.ram.internal.rich.ui.util.ImageUtil;
import com.ibm.ram.internal.rich.ui.util.Messages;
import com.ibm.ram.rich.core.IRepositoryIdentifier;
import com.ibm.ram.rich.core.RichClientCorePlugin;

import java.io.BufferedWriter;
import java.io.IOException;
import java.text.DateFormat;
import java.text.MessageFormat;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.IJobChangeEvent;
import org.eclipse.core.runtime.jobs.IJobChangeListener;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.forms.events.HyperlinkEvent;
import org.eclipse.ui.forms.events.IHyperlinkListener;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.ImageHyperlink;
import org.eclipse.ui.forms.widgets.ScrolledForm;
import org.eclipse.ui.forms.widgets.Section;

/**
 * The batch update page.
 * 
 */
public class BatchUpdatePage implements RepositoryViewer, BatchTargetModifiedListener
{

	/**
	 * Used to record job failures and console write errors that cannot be shown to the user.
	 */
	private static final Logger logger = Logger
			.getLogger(BatchUpdatePage.class
					.getName());

	/**
	 * Created in createFormContent; its body hosts both sections, and its toolbar holds the commit
	 * control and the help action.
	 */
	private ScrolledForm fMainForm;

	/**
	 * Created in the constructor from the editor's display and disposed in dispose, so widgets
	 * made with it do not outlive the page.
	 */
	private FormToolkit fFormToolkit;

	/**
	 * Read-only combo whose items are connection labels in sorted order; a selection is mapped
	 * back to a connection by comparing label text.
	 */
	private Combo fRepositoryCombo;

	/**
	 * Owning editor; the batch sources root, batch target, console, site and dirty flag are all
	 * read from it or forwarded to it.
	 */
	private BatchUpdateEditor fBatchUpdateEditor;

	// The TreeViewer that contains the tree of data sources.
	private TreeViewer fDataSourceTreeViewer;

	/* Specific Actions for the Data Sources */
	private IAction fValidateChangesAction;

	/**
	 * Removes selected data sources; it is put in the context menu only when the first selected
	 * element is a data source.
	 */
	private IAction fDeleteDataSource;

	/**
	 * One action per registered UI contributor, in the order returned by
	 * getBatchUIContributorInfos; each is added to the "add data source" submenu.
	 */
	private IAction[] addDataSourceActions;

	/**
	 * Provides the actions and context menu entries for the target tree; it is built in
	 * createActions, after the target viewer exists.
	 */
	private TargetActionsContributor fTargetActionsContributor;

	// The Batch upload control contribution
	private BatchUpdateControlContribution fBatchUpdateControlContribution;

	/**
	 * Hyperlink that opens the new-repository wizard and then selects the new connection as the
	 * target.
	 */
	private ImageHyperlink fCreateTargetButton;

	// The tree of target changes, beside the data source tree view section.
	private TreeViewer fTargetTreeViewer;

	// The set of batch changes being made.
	private WorkspaceBatchChangeRoot fBatchChangesRoot = new WorkspaceBatchChangeRoot();

	/* Section the other sections are attached below. */
	private Section fActionsSection;

	/* Section used on the right to take target repository info from the user. */
	private Section fTargetConnectionSection;

	/* Section used on the left to display a list of data sources. */
	private Section fSourceViewSection;

	/**
	 * Page copy of the dirty state; setDirty keeps it in step with the editor's flag.
	 */
	private boolean fDirty;

	/**
	 * True only after a validation job ended with an OK status and no later change reset it; it
	 * enables the commit button and is passed to the target context menu.
	 */
	private boolean fValidated;

	// This job performs the validate operation
	private Job fValidateHandler;

	// This job performs the commit changes operation
	private Job fCommitChangesHandler;

	/**
	 * Created in createSourceViewSection; it tracks which data source types have contributors
	 * loaded, and its registered source objects map is cleared before each refresh of the source
	 * tree.
	 */
	private BatchUIExtensionManager fBatchUIExtensionManager;

	/**
	 * Toolbar of the source section; it remembers the most recently used data source type and is
	 * disabled during uploads.
	 */
	private BatchSourceSectionToolbar fBatchSourceSectionToolbar;

	/**
	 * Toolbar of the target section; its follow-related-assets and filter-existing-assets settings
	 * are copied into the mappings of a newly created target.
	 */
	private BatchTargetSectionToolbar fBatchTargetSectionToolbar;

	/**
	 * Stores the editor and creates the toolkit only; no widgets exist until createFormContent
	 * runs, so methods that touch viewers must not be called before it.
	 */
	public BatchUpdatePage(BatchUpdateEditor batchUpdateEditor)
	{
		fBatchUpdateEditor = batchUpdateEditor;
		fFormToolkit = createToolkit(batchUpdateEditor.getEditorSite()
				.getShell().getDisplay());
	}

	public BatchUpdateEditor getEditor()
	{
		return this.fBatchUpdateEditor;
	}

	/**
	 * Overridable factory for the toolkit; it is called from the constructor, so an override runs
	 * before any subclass field initialisers.
	 */
	protected FormToolkit createToolkit(Display display)
	{
		return new FormToolkit(display);
	}

	/**
	 * Order matters here: both sections must exist before createActions, which needs the target
	 * viewer, and before the context menus are hooked onto the two trees. initEditor runs only
	 * when the editor already holds a target, so an editor opened with a target shows it at once.
	 */
	protected void createFormContent(Composite parent)
	{
		fMainForm = fFormToolkit.createScrolledForm(parent);

		PlatformUI.getWorkbench().getHelpSystem().setHelp(fMainForm,
				HelpIds.BATCH_UPDATE_EDITOR);
		fMainForm.setText(Messages.BatchUpdatePage_ASSET_MANAGER_BATCH_UPLOAD_TASK);

		fBatchUpdateControlContribution = new BatchUpdateControlContribution(
				getEditor(), fFormToolkit);

		HelpAction helpAction = new HelpAction();
		helpAction.setContext(HelpIds.BATCH_UPDATE_EDITOR);

		// Add the Help Action to the toolbar.
		IToolBarManager toolbarManager = fMainForm.getToolBarManager();
		// The commit control goes first, then a separator, then the help action, which gives the
		// toolbar's left-to-right order.
		toolbarManager.add(fBatchUpdateControlContribution);
		toolbarManager.add(new Separator());
		toolbarManager.add(helpAction);
		fMainForm.updateToolBar();

		// Composite used to layout the sections.
		Composite formBody = fMainForm.getBody();
		// A FormLayout lets the sections attach by percentage: the sources take 0 to 34 percent of
		// the width, the target section fills the rest to 100, and both reach down to 95 percent
		// of the height.
		FormLayout formLayout = new FormLayout();
		formLayout.spacing = 5;
		formLayout.marginWidth = 10;
		formBody.setLayout(formLayout);

		// Section displaying the beginning of the list.
		createSourceViewSection(formBody);
		// The target section attaches its left edge to the source section, so it has to be created
		// second.
		createTargetConnectionSection(formBody);

		createActions();

		hookContextMenu(fDataSourceTreeViewer.getControl(),
				fDataSourceTreeViewer);
		hookContextMenu(fTargetTreeViewer.getControl(), fTargetTreeViewer);

		// Without a target there is nothing to sync or validate yet; selecting a connection later
		// goes through changeTarget instead.
		if (getBatchTarget() != null)
		{
			initEditor();
		}
	}

	/**
	 * Lays out the right-hand section: an instruction label, the connection combo with the
	 * add-repository link beside it, and the tree of target changes under them.
	 */
	private void createTargetConnectionSection(Composite formBody)
	{
		fTargetConnectionSection = fFormToolkit.createSection(formBody,
				Section.TITLE_BAR);
		fTargetConnectionSection.setText(Messages.BatchUpdatePage_TARGET_REPOSITORY_CONNECTION);

		fTargetConnectionSection
		.setDescription(Messages.BatchUpdatePage_CHOOSE_CONNECTION);
		PlatformUI
		.getWorkbench()
		.getHelpSystem()
		.setHelp(fTargetConnectionSection,
				HelpIds.BATCH_UPDATE_SET_DESTINATION);

		FormData formData = new FormData();
		formData.top = new FormAttachment(fActionsSection);
		formData.left = new FormAttachment(fSourceViewSection);
		formData.right = new FormAttachment(100);
		formData.bottom = new FormAttachment(95);
		fTargetConnectionSection.setLayoutData(formData);

		Composite infoComp = fFormToolkit
		.createComposite(fTargetConnectionSection);
		// Three columns: the label and the tree span all three, the combo spans two, and the
		// hyperlink takes the last.
		GridLayout layout = new GridLayout(3, false);
		layout.marginHeight = 0;
		layout.marginWidth = 0;
		infoComp.setLayout(layout);
		infoComp.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false, 1,
				1));
		fBatchTargetSectionToolbar = new BatchTargetSectionToolbar(this,
				fTargetConnectionSection);

		Label targetRepo_Label = new Label(infoComp, SWT.NONE);
		targetRepo_Label.setText(Messages.BatchUpdatePage_CHOOSE_CONNECTION);
		GridData labelLayoutData = new GridData(GridData.FILL_HORIZONTAL);
		labelLayoutData.horizontalSpan = 3;
		targetRepo_Label.setLayoutData(labelLayoutData);

		fRepositoryCombo = new Combo(infoComp, SWT.READ_ONLY);

		IRepositoryIdentifier[] connections = RichClientCorePlugin.getDefault()
		.getRepositoryConnections();
		// The labels are built from the sorted array, so combo index i always matches
		// connections[i] for this list.
		connections = sortConnections(connections);
		String[] repositoryItems = new String[connections.length];
		for (int i = 0; i < connections.length; i++)
		{
			repositoryItems[i] = WorkspaceUtilities
			.getRepositoryIdentifierLabel(connections[i]);
		}
		fRepositoryCombo.setItems(repositoryItems);

		GridData comboLayoutData = new GridData(GridData.FILL_HORIZONTAL);
		comboLayoutData.horizontalSpan = 2;
		fRepositoryCombo.setLayoutData(comboLayoutData);

		// The listener re-reads the plugin's connections at selection time and matches the first
		// one whose label equals the combo text. If two connections share a label, the earlier one
		// in plugin order wins; if none matches, no target change happens.
		fRepositoryCombo.addSelectionListener(new SelectionListener()
		{
			/*
			 * (non-Javadoc)
			 * 
			 * @see
			 * org.eclipse.swt.events.SelectionListener#widgetDefaultSelected
			 * (org.eclipse.swt.events.SelectionEvent)
			 */
			public void widgetDefaultSelected(SelectionEvent e)
			{
				// Delegate to widgetSelected, as it may be invoked by after an
				// ENTER key event, e.g.
				widgetSelected(e);
			}

			/*
			 * (non-Javadoc)
			 * 
			 * @see
			 * org.eclipse.swt.events.SelectionListener#widgetSelected(org.eclipse
			 * .swt.events.SelectionEvent)
			 */
			public void widgetSelected(SelectionEvent e)
			{
				String conName = fRepositoryCombo.getText();
				IRepositoryIdentifier[] allRepositoryConnections = RichClientCorePlugin
				.getDefault().getRepositoryConnections();
				for (int i = 0; i < allRepositoryConnections.length; i++)
				{
					IRepositoryIdentifier conn = allRepositoryConnections[i];
					String connName = WorkspaceUtilities
					.getRepositoryIdentifierLabel(conn);
					if (conName.equals(connName))
					{
						// set the connection
						setBatchTargetConnection(conn);
						break;
					}
				}
			}
		});

		fCreateTargetButton = fFormToolkit.createImageHyperlink(infoComp,
				SWT.NONE);
		fCreateTargetButton.setImage(ImageUtil.ADD_NEW_REPOSITORY_IMAGE);
		fCreateTargetButton
		.setToolTipText(Messages.NEW_ASSET_WIZARD_PAGE_1_ADD_TARGETREPOSITORY_BUTTON);
		fCreateTargetButton.addHyperlinkListener(new IHyperlinkListener()
		{
			public void linkActivated(HyperlinkEvent e)
			{
				// The wizard is started with an empty string argument, and only its resulting
				// connection is read back after an OK.
				RAMRepositoryWizard wizard = new RAMRepositoryWizard("");

				// Returning the shell's current bounds keeps the dialog from shrinking the 600 by
				// 500 size that is set right after create.
				WizardDialog dialogHolder = new WizardDialog(
						fTargetConnectionSection.getShell(), wizard)
				{
					protected Rectangle getConstrainedShellBounds(
							Rectangle preferredSize)
					{
						return getShell().getBounds();
					}
				};
				dialogHolder.create();
				dialogHolder.getShell().setSize(600, 500);

				int rc = dialogHolder.open();

				// On OK the combo is rebuilt from a freshly sorted list and the item whose label
				// equals the new connection's name is selected; with several equal labels the last
				// one wins. If no label matches, index 0 is selected and a null identifier is
				// passed on.
				if (rc == Dialog.OK)
				{
					IRepositoryIdentifier[] allRepositoryConnections = RichClientCorePlugin
					.getDefault().getRepositoryConnections();
					if (allRepositoryConnections != null
							&& allRepositoryConnections.length > 0)
					{
						RepositoryConnection newConnection = wizard
						.getNewlyConnectedRepositoryConnection();
						IRepositoryIdentifier selectedIdentifier = null;

						String newConnectionlabel = newConnection.getName();
						int newConnectionIndex = 0;

						allRepositoryConnections = sortConnections(allRepositoryConnections);

						String[] repositoryItems = new String[allRepositoryConnections.length];
						for (int i = 0; i < repositoryItems.length; i++)
						{
							repositoryItems[i] = WorkspaceUtilities
							.getRepositoryIdentifierLabel(allRepositoryConnections[i]);

							if (newConnectionlabel.equals(repositoryItems[i]))
							{
								newConnectionIndex = i;
								selectedIdentifier = allRepositoryConnections[i];
							}
						}

						fRepositoryCombo.setItems(repositoryItems);

						if (repositoryItems != null && repositoryItems.length > 0)
						{
							// Select the new connection
							fRepositoryCombo.select(newConnectionIndex);

							setBatchTargetConnection(selectedIdentifier);
						}
					}
				}
			}

			public void linkEntered(HyperlinkEvent e)
			{
			}

			public void linkExited(HyperlinkEvent e)
			{
			}
		});

		// The target tree's input is fBatchChangesRoot, which changeTarget and initEditor point at
		// the current batch target.
		fTargetTreeViewer = new TreeViewer(infoComp);
		fTargetTreeViewer
		.setContentProvider(new RAMBatchContentProvider());
		fTargetTreeViewer.setLabelProvider(new RAMBatchLabelProvider());
		GridData data = new GridData(GridData.FILL_BOTH);
		data.horizontalSpan = 3;
		fTargetTreeViewer.getTree().setLayoutData(data);
		fTargetTreeViewer.setInput(fBatchChangesRoot);
		RAMHoverInformationControlManager.installHover(fTargetTreeViewer
				.getTree(), getEditor().getEditorSite(), null);

		fTargetConnectionSection.setClient(infoComp);
	}

	/**
	 * Syncs the combo text to the target, points both roots at it, marks the page dirty, and
	 * clears the target's assets before refresh revalidates. Code after the null check
	 * dereferences the target, so callers must make sure one exists, as setBatchTargetConnection
	 * does.
	 */
	void changeTarget()
	{
		if (getBatchTarget() != null)
		{
			String connectionName = WorkspaceUtilities
			.getRepositoryIdentifierLabel(getBatchTarget()
					.getRepositoryIdentifier());
			// The text is set only when it differs from the target's label, which leaves a combo
			// already showing the right connection untouched.
			if (fRepositoryCombo != null
					&& !fRepositoryCombo.isDisposed()
					&& fRepositoryCombo.getText() != null
					&& !fRepositoryCombo.getText().equals(connectionName))
			{
				fRepositoryCombo.setText(connectionName);
			}
		}
		getBatchSourcesRoot().setBatchTarget(getBatchTarget());
		fBatchChangesRoot.setTarget(getBatchTarget());
		setDirty(true);
		getBatchTarget().getAssets().clear();
		refresh();
	}

	/*
	 * This is called when something has changes, so we clear and reset the
	 * validated state.
	 */
	public void validate()
	{
		setValidated(false);
	}

	/**
	 * True only enables the commit button. False disables it and schedules validateChanges. When
	 * the control contribution or its button is missing or disposed, only the flag changes and no
	 * validation starts, for example before the form is built.
	 */
	private void setValidated(boolean validated)
	{
		fValidated = validated;

		if (fBatchUpdateControlContribution != null
				&& fBatchUpdateControlContribution.getCommitButton() != null
				&& !fBatchUpdateControlContribution.getCommitButton()
				.isDisposed())
		{
			fBatchUpdateControlContribution.getCommitButton().setEnabled(
					validated);

			if (!validated)
			{
				validateChanges();
			}
		}
	}

	/*
	 * Used to disable the buttons and controls while the batch upload is in
	 * progress.
	 */
	private void setUploadInProgress(boolean uploading)
	{
		if (fBatchUpdateControlContribution != null)
		{
			fBatchUpdateControlContribution.setEnabled(!uploading);
		}
		if (fDataSourceTreeViewer != null
				&& !fDataSourceTreeViewer.getTree().isDisposed())
		{
			fDataSourceTreeViewer.getTree().setEnabled(!uploading);
		}
		if (fTargetTreeViewer != null
				&& !fTargetTreeViewer.getTree().isDisposed())
		{
			fTargetTreeViewer.getTree().setEnabled(!uploading);
		}
		if (fRepositoryCombo != null && !fRepositoryCombo.isDisposed())
		{
			fRepositoryCombo.setEnabled(!uploading);
		}
		if (fBatchSourceSectionToolbar != null)
		{
			fBatchSourceSectionToolbar.setEnabled(!uploading);
		}
		if (fBatchTargetSectionToolbar != null)
		{
			fBatchTargetSectionToolbar.setEnabled(!uploading);
		}
		if (fCreateTargetButton != null && !fCreateTargetButton.isDisposed())
		{
			fCreateTargetButton.setEnabled(!uploading);
		}
	}

	/**
	 * Like changeTarget, but for an editor that already has a target: it syncs the combo and roots
	 * without marking dirty or clearing assets. It then rebuilds both trees and validates.
	 */
	private void initEditor()
	{
		if (getBatchTarget() != null)
		{
			String connectionName = WorkspaceUtilities
			.getRepositoryIdentifierLabel(getBatchTarget()
					.getRepositoryIdentifier());
			if (fRepositoryCombo != null
					&& !fRepositoryCombo.isDisposed()
					&& fRepositoryCombo.getText() != null
					&& !fRepositoryCombo.getText().equals(connectionName))
			{
				fRepositoryCombo.setText(connectionName);
			}
		}
		getBatchSourcesRoot().setBatchTarget(getBatchTarget());
		fBatchChangesRoot.setTarget(getBatchTarget());
		// The registered source objects map is cleared before the tree refresh so the providers
		// rebuild their entries from the current sources.
		fBatchUIExtensionManager.getRegisteredSourceObjectsMap().clear();
		fDataSourceTreeViewer.refresh();
		fTargetTreeViewer.refresh();
		fSourceViewSection.redraw();
		fSourceViewSection.redraw();
		validateChanges();
	}

	/**
	 * Refreshes each tree only if it was created and is not disposed, because job listeners can
	 * post this after the page is gone.
	 */
	public void refreshViews()
	{
		if (fDataSourceTreeViewer != null
				&& !fDataSourceTreeViewer.getTree().isDisposed())
		{
			fBatchUIExtensionManager.getRegisteredSourceObjectsMap().clear();
			fDataSourceTreeViewer.refresh();
		}

		if (fTargetTreeViewer != null
				&& !fTargetTreeViewer.getTree().isDisposed())
		{
			fTargetTreeViewer.refresh();
		}
	}

	/**
	 * The target's assets are cleared first so that the validation started by validate re-adds
	 * every asset from the data sources instead of keeping stale ones.
	 */
	public void refresh()
	{
		// This will ensure this is called again when validateChanges is called
		if (getBatchTarget() != null)
		{
			getBatchTarget().getAssets().clear();
		}
		validate();
		refreshViews();
	}

	/**
	 * Sorts the given array in place and returns the same array; null or empty input is returned
	 * unchanged.
	 */
	private IRepositoryIdentifier[] sortConnections(
			IRepositoryIdentifier[] connections)
	{
		if (connections != null && connections.length > 0)
		{
			// Orders by label, ignoring case; for example "beta" against "Alpha" gives a positive
			// result, so "Alpha" comes first. A null identifier or a null label sorts ahead of the
			// other value.
			Comparator comComparator = new Comparator()
			{
				/**
				 * Compares the given repository identifiers by their labels,
				 * ignoring case. Null identifiers and null labels sort first.
				 */
				public int compare(Object first, Object second)
				{
					if (first == null)
					{
						return -1;
					}
					if (second == null)
					{
						return 1;
					}

					String con1 = WorkspaceUtilities
					.getRepositoryIdentifierLabel((IRepositoryIdentifier) first);
					String con2 = WorkspaceUtilities
					.getRepositoryIdentifierLabel((IRepositoryIdentifier) second);

					if (con1 == null)
					{
						return -1;
					}

					if (con2 == null)
					{
						return 1;
					}

					return con1.compareToIgnoreCase(con2);
				}
			};

			Arrays.sort(connections, comComparator);

			return connections;
		}

		return connections;
	}

	/**
	 * Creates the section used to display the list of batch data sources.
	 * 
	 * @param formBody
	 */
	private void createSourceViewSection(Composite formBody)
	{
		fSourceViewSection = fFormToolkit.createSection(formBody,
				Section.TITLE_BAR);
		fSourceViewSection.setText(Messages.BatchUpdatePage_ASSET_SOURCES);
		PlatformUI
		.getWorkbench()
		.getHelpSystem()
		.setHelp(fSourceViewSection,
				HelpIds.BATCH_UPDATE_EDITOR_FIND_ASSETS);

		FormData formData = new FormData();
		formData.top = new FormAttachment(fActionsSection);
		formData.left = new FormAttachment(0);
		formData.right = new FormAttachment(34);
		formData.bottom = new FormAttachment(95);
		fSourceViewSection.setLayoutData(formData);

		Composite infoComp = fFormToolkit.createComposite(fSourceViewSection,
				SWT.NONE);
		GridLayout layout = new GridLayout(1, false);
		layout.marginHeight = 0;
		layout.marginWidth = 0;
		infoComp.setLayout(layout);
		infoComp.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, true, 1,
				1));

		// The extension manager has to exist before the toolbar, the providers and the contributor
		// preloading below, all of which use it.
		fBatchUIExtensionManager = new BatchUIExtensionManager();
		fBatchSourceSectionToolbar = new BatchSourceSectionToolbar(this,
				fBatchUIExtensionManager, fSourceViewSection);

		Label targetRepo_Label = new Label(infoComp, SWT.WRAP);
		targetRepo_Label
		.setText(Messages.BatchUpdatePage_DRAG_AND_DROP_ASSETS);
		GridData labelLayoutData = new GridData(GridData.FILL_HORIZONTAL);
		targetRepo_Label.setLayoutData(labelLayoutData);

		fDataSourceTreeViewer = new TreeViewer(infoComp);
		fBatchUIExtensionManager.setStructuredViewer(fDataSourceTreeViewer);

		BatchLabelProvider labelProvider = new BatchLabelProvider(
				fBatchUIExtensionManager);
		BatchContentProvider contentProvider = new BatchContentProvider(
				fBatchUIExtensionManager);

		fDataSourceTreeViewer.setContentProvider(contentProvider);
		fDataSourceTreeViewer.setLabelProvider(labelProvider);
		GridData data = new GridData(GridData.FILL_BOTH);
		fDataSourceTreeViewer.getTree().setLayoutData(data);
		// Each persisted source's type gets its contributor loaded before setInput, so the label
		// and content providers find one when the tree first renders.
		BatchDataSource[] sources = getBatchSourcesRoot()
		.getBatchDataSources();
		for (int i = 0; i < sources.length; i++)
		{
			String type = sources[i].getTypeId();
			if (!fBatchUIExtensionManager.isDataSourceTypeRegistered(type))
			{
				fBatchUIExtensionManager.getBatchUIContributor(type);
			}
		}
		fDataSourceTreeViewer.setInput(getBatchSourcesRoot());

		// The data source tree becomes the editor site's selection provider, so site-level actions
		// see the source selection.
		getEditor().getSite().setSelectionProvider(fDataSourceTreeViewer);

		fSourceViewSection.setClient(infoComp);
	}

	/**
	 * removeAllWhenShown makes the menu empty before each display, so fillContextMenu rebuilds it
	 * every time. Registering it with the site lets other contributions join through the
	 * "additions" group.
	 */
	private void hookContextMenu(Control control, ISelectionProvider provider)
	{
		MenuManager menuMgr = new MenuManager("#PopupMenu");
		menuMgr.setRemoveAllWhenShown(true);
		menuMgr.addMenuListener(new IMenuListener()
		{
			public void menuAboutToShow(IMenuManager manager)
			{
				fillContextMenu(manager);
			}
		});
		Menu menu = menuMgr.createContextMenu(control);
		control.setMenu(menu);
		getEditor().getSite().registerContextMenu(menuMgr, provider);
	}

	/**
	 * Needs both viewers and the extension manager to exist, which is why createFormContent calls
	 * it after building the sections.
	 */
	public void createActions()
	{
		createAddDataSourceActions();
		createValidateChangesAction();
		createDeleteDataSourceAction();
		fTargetActionsContributor = new TargetActionsContributor(this,
				fTargetTreeViewer);
		fTargetActionsContributor.createActions();
	}

	private void createDeleteDataSourceAction()
	{
		// Removes every selected element that is a data source and ignores the rest. With no
		// target, validate does not reach a job whose listeners refresh the trees, so the views
		// are refreshed directly here.
		fDeleteDataSource = new Action()
		{
			public void run()
			{
				boolean changed = false;
				IStructuredSelection selection = (IStructuredSelection) fDataSourceTreeViewer
				.getSelection();
				for (Iterator iterator = selection.iterator(); iterator
				.hasNext();)
				{
					Object next = iterator.next();
					if (next instanceof BatchDataSource)
					{
						BatchDataSource source = (BatchDataSource) next;
						getBatchSourcesRoot().removeBatchDataSource(source);
						changed = true;
					}
				}

				if (changed)
				{
					if (getBatchTarget() == null)
					{
						refreshViews();
					}
					BatchUpdatePage.this.validate();
					setDirty(true);
				}
			}
		};
		fDeleteDataSource.setText(Messages.BatchUpdatePage_DELETE);
		fDeleteDataSource.setImageDescriptor(ImageUtil.DELETE_ASSET_IMGDESC);

	}

	private void createValidateChangesAction()
	{
		fValidateChangesAction = new Action()
		{
			// Runs validateChanges directly, which does nothing when no target is set.
			public void run()
			{
				validateChanges();
			}
		};
		fValidateChangesAction.setText(Messages.BatchUpdatePage_VALIDATE_CHANGES);
		fValidateChangesAction.setImageDescriptor(ImageDescriptor
				.createFromImage(ImageUtil.VALIDATE_CHANGES));

	}

	private void createAddDataSourceActions()
	{
		// The action array is sized once from the registered contributors, so contributors loaded
		// later get no entry in the add submenu.
		BatchUIExtensionManager.BatchUIContributorInfo[] extensions = BatchUIExtensionManager
		.getBatchUIContributorInfos();

		addDataSourceActions = new IAction[extensions.length];

		for (int i = 0; i < extensions.length; i++)
		{
			// Copied into a final local so that each anonymous action keeps its own type id.
			final String dataSourceTypeId = extensions[i].getTypeId();

			IAction action = new Action()
			{
				public void run()
				{
					AbstractBatchUIContributor contributor = fBatchUIExtensionManager
					.getBatchUIContributor(dataSourceTypeId);

					if (contributor != null)
					{
						// The contributor asks the user for a new source using the tree's shell; a
						// null result, as from a cancelled dialog, adds nothing.
						BatchDataSource dataSource = contributor
						.createNewDataSource(fDataSourceTreeViewer.getControl().getShell());
						if (dataSource != null)
						{
							fBatchSourceSectionToolbar
							.setMRUDataSource(dataSource.getTypeId());
							addBatchDataSource(dataSource);
							refresh();
							setDirty(true);
						}
					}

				}
			};

			action.setText(extensions[i].getName());
			action.setImageDescriptor(extensions[i].getIcon());
			addDataSourceActions[i] = action;
		}
	}

	/**
	 * Loads the type's contributor if needed, adds the source to the root and marks the page
	 * dirty; it neither refreshes nor validates, so callers such as the add action call refresh
	 * themselves.
	 */
	public void addBatchDataSource(final BatchDataSource dataSource)
	{
		if (!fBatchUIExtensionManager
				.isDataSourceTypeRegistered(dataSource.getTypeId()))
		{
			fBatchUIExtensionManager.getBatchUIContributor(dataSource
					.getTypeId());
		}
		getBatchSourcesRoot().addBatchDataSource(dataSource);
		// Mark the tab dirty so that it is saved later
		setDirty(true);
		// The dirty flag and the most recently used type are set again on the display thread, so
		// calls that arrive off that thread still update the editor and the toolbar.
		PlatformUI.getWorkbench().getDisplay().asyncExec(new Runnable()
		{
			public void run()
			{
				setDirty(true);
				if (fBatchSourceSectionToolbar != null)
				{
					fBatchSourceSectionToolbar.setMRUDataSource(dataSource
							.getTypeId());
				}
			}
		});
	}

	public Shell getShell()
	{
		return getEditor().getSite().getShell();
	}

	/**
	 * Chooses the menu by focus: the source tree gets cut, copy, paste and delete groups plus the
	 * add submenu, and any other focus gets the target contributor's entries.
	 */
	private void fillContextMenu(IMenuManager manager)
	{
		// if the viewer has the focus
		if (fDataSourceTreeViewer.getTree().isFocusControl())
		{
			manager.add(new Separator("batch_client"));
			manager.add(new Separator());
			manager.add(new Separator(ActionFactory.CUT.getId()));
			manager.add(new Separator(ActionFactory.COPY.getId()));
			manager.add(new Separator(ActionFactory.PASTE.getId()));
			manager.add(new Separator(ActionFactory.DELETE.getId()));

			// if the first selected element is a data source
			IStructuredSelection selection = (IStructuredSelection) fDataSourceTreeViewer
			.getSelection();
			Object selected = selection.getFirstElement();

			if (selected instanceof BatchDataSource)
			{
				// The delete action joins the DELETE group only when the first selected element is
				// a data source.
				manager.appendToGroup(ActionFactory.DELETE.getId(),
						fDeleteDataSource);
			}

			manager.add(new Separator());
			MenuManager submenu = new MenuManager(Messages.BatchUpdatePage_ADD_DATA_SOURCE,
			"group.add");
			manager.add(submenu);
			submenu.add(new Separator("seperator.add"));
			for (int i = 0; i < addDataSourceActions.length; i++)
			{
				submenu.add(addDataSourceActions[i]);
			}

			// Add the addition area
			manager.add(new Separator());
			manager.add(new Separator("additions"));
		}
		else
		{
			// The validated flag lets the target contributor enable entries that depend on a
			// successful validation.
			fTargetActionsContributor.fillContextMenu(manager, fValidated);

			// Add the addition area
			manager.add(new Separator("additions"));
		}
	}

	public void setFocus()
	{
	}

	public TreeViewer getViewer()
	{
		return fDataSourceTreeViewer;
	}

	public TreeViewer getTargetViewer()
	{
		return fTargetTreeViewer;
	}

	/**
	 * Cancels both cached jobs before disposing the toolbar and the toolkit, so no new job pass
	 * starts against disposed widgets.
	 */
	public void dispose()
	{
		if (fValidateHandler != null)
		{
			fValidateHandler.cancel();
		}
		if (fCommitChangesHandler != null)
		{
			fCommitChangesHandler.cancel();
		}
		if (fBatchSourceSectionToolbar != null)
		{
			fBatchSourceSectionToolbar.dispose();
		}
		if (fFormToolkit != null)
		{
			fFormToolkit.dispose();
		}
	}

	public boolean isDirty()
	{
		return fDirty;
	}

	/**
	 * Always forwards to the editor so its dirty marker matches the page's flag.
	 */
	public void setDirty(boolean dirty)
	{
		fDirty = dirty;
		getEditor().setDirty(dirty);
	}

	private BatchSourcesRoot getBatchSourcesRoot()
	{
		return getEditor().getBatchSourcesRoot();
	}

	WorkspaceBatchTarget getBatchTarget()
	{
		return getEditor().getBatchTarget();
	}

	/**
	 * The first call creates a target, subscribes this page to its modifications and copies the
	 * toolbar's mapping options into it. Later calls reuse the same target and only swap its
	 * connection, so the listener and the mappings carry over. Both paths end in changeTarget.
	 */
	private void setBatchTargetConnection(IRepositoryIdentifier conn)
	{
		if (getBatchTarget() == null)
		{
			WorkspaceBatchTarget target = new WorkspaceBatchTarget(conn);
			target.addModifiedListener(this);
			if (fBatchTargetSectionToolbar != null)
			{
				target.getMappings().setFollowRelatedAssets(
						fBatchTargetSectionToolbar.isFollowRelatedAssets());
				target
				.getMappings()
				.setFilterOutExistingAssets(
						fBatchTargetSectionToolbar.isFilterOutExistingAssets());
			}
			getEditor().setBatchTarget(target);
		}
		else
		{
			getBatchTarget().setRepositoryConnection(conn);
		}
		changeTarget();
	}

	RAMConsole getRAMConsole()
	{
		return getEditor().getRAMConsole();
	}

	/**
	 * Commit the changes to the server. This first reports info to the console.
	 */
	public void commitChanges()
	{
		if (fCommitChangesHandler == null)
		{
			fCommitChangesHandler = new Job(Messages.BatchUpdatePage_RAM_BATCH_UPLOAD)
			{
				protected IStatus run(IProgressMonitor monitor)
				{
					try
					{
						// The same 100-unit total is passed to the console status monitor so the
						// console and the progress view report the same scale.
						monitor
						.beginTask(
								ClientMessages.getString("Utilities.0"), 100);
						RAMConsoleStatusMonitor ramMonitor = new RAMConsoleStatusMonitor(
								getRAMConsole(), monitor, 100);
						BatchUploadLaunchShortcut.run(getBatchTarget()).run(
								ramMonitor);
					}
					catch (Exception e)
					{
						logger.error(e.getLocalizedMessage(), e);
						return new Status(IStatus.ERROR,
								"com.ibm.ram.rich.ui.extension", -1, e
								.getLocalizedMessage(), e);
					}
					finally
					{
						BatchTarget.AssetContainer container = getBatchTarget()
						.getAssets();
						if (container != null)
						{
							BatchTarget.BatchAsset[] assets = container.getAssets();
							if (assets != null)
							{
								// Reset the asset selections
								for (int i = 0; i < assets.length; i++)
								{
									assets[i].setSelected(false);
								}
							}
						}
					}
					return Status.OK_STATUS;
				}
			};

			// A user job is shown to the user with its progress, unlike the validation job.
			fCommitChangesHandler.setUser(true);
			fCommitChangesHandler.addJobChangeListener(new IJobChangeListener()
			{
				// Writes the start time, server URL and login id to the console, logging any error
				// instead of failing the job, then starts the busy animation on the display
				// thread.
				public void aboutToRun(IJobChangeEvent event)
				{
					// Write to the console the start of the upload
					try
					{
						if (!getRAMConsole().isDisposed())
						{
							BufferedWriter out = getRAMConsole()
							.newBufferedWriter();
							out
							.write(MessageFormat
									.format(
											Messages.BatchUpdatePage_RIN_BATCH_UPDATE_TASK,
											new Object[]
											                                           {
													DateFormat.getInstance().format(
															new Date()) }));
							out.newLine();
							out
							.write(MessageFormat
									.format(
											Messages.BatchUpdatePage_DESTINATION_REPOSITORY,
											new Object[]
											                                           {
													getBatchTarget()
													.getTargetSession()
													.getRAMServerURL() }));
							out.newLine();
							out
							.write(MessageFormat
									.format(
											Messages.BatchUpdatePage_REPOSITORY_USER,
											new Object[]
											                                           {
													getBatchTarget()
													.getTargetSession()
													.getRAMServerLoginid() }));
							out.newLine();
							out.flush();
						}
					}
					catch (Exception e)
					{
						logger.error(e.getLocalizedMessage(), e);
					}

					PlatformUI.getWorkbench().getDisplay().asyncExec(
							new Runnable()
							{
								public void run()
								{
									fBatchUpdateControlContribution
									.getBusyAnimatation().start();
									refreshViews();
								}
							});
				}

				public void awake(IJobChangeEvent event)
				{
				}

				// Widget work (stopping the animation, re-enabling controls, refreshing) is posted
				// to the display thread; the finish line is written from the job's thread.
				public void done(IJobChangeEvent event)
				{
					PlatformUI.getWorkbench().getDisplay().asyncExec(
							new Runnable()
							{
								public void run()
								{
									fBatchUpdateControlContribution
									.getBusyAnimatation().stop();
									setUploadInProgress(false);
									refreshViews();
								}
							});

					try
					{
						if (!getRAMConsole().isDisposed())
						{
							BufferedWriter out = getRAMConsole()
							.newBufferedWriter();
							out
							.write(MessageFormat
									.format(
											Messages.BatchUpdatePage_FINISHED_BATCH_UPDATE,
											new Object[]
											                                           {
													DateFormat.getInstance().format(
															new Date()) }));
							out.newLine();
							out.flush();
						}
					}
					catch (IOException e)
					{
						logger.log(Level.ERROR, e.getLocalizedMessage(), e);
					}
				}

				public void running(IJobChangeEvent event)
				{
				}

				public void scheduled(IJobChangeEvent event)
				{
				}

				public void sleeping(IJobChangeEvent event)
				{
				}
			});
		}
		else
		{
			fCommitChangesHandler.cancel();
		}

		setUploadInProgress(true);
		fCommitChangesHandler.schedule();
	}

	/**
	 * Validate the changes. This will actually open the data source connectors and create the assets (which may take a while).
	 */
	private void validateChanges()
	{
		if (getBatchTarget() == null)
		{
			return;
		}

		if (fValidateHandler == null)
		{
			fValidateHandler = new Job(Messages.BatchUpdatePage_VALIDATE_BATCH_UPDATE)
			{
				protected IStatus run(IProgressMonitor monitor)
				{
					try
					{
						// Work is scaled to 100 units per source: 10 for fetching and 90 for
						// adding its assets, each asset taking 100 units of the 90-unit share.
						// With 3 sources the task totals 300, and a source with 4 assets splits
						// its 90 across 400 sub-units.
						if (getViewer() != null && getViewer().getInput() != null)
						{
							BatchSourcesRoot root = (BatchSourcesRoot) getViewer().getInput();
							BatchDataSource[] dataSources = root.getBatchDataSources();
							monitor.beginTask(Messages.BatchUpdatePage_VALIDATE_BATCH_CHANGES,
									dataSources.length * 100);
							RAMConsoleStatusMonitor statusMonitor = new RAMConsoleStatusMonitor(
									getRAMConsole(), monitor, dataSources.length * 100);
							statusMonitor.beginTask(Messages.BatchUpdatePage_VALIDATE_BATCH_CHANGES,
									dataSources.length * 100);
							// Cancellation is checked before each source and each asset, so a
							// cancelled run stops soon and returns CANCEL_STATUS.
							for (int i = 0; !monitor.isCanceled() && i < dataSources.length; i++)
							{
								Asset[] assets = dataSources[i]
								.fetchAssets(new RAMStatusMonitor(statusMonitor, 10));

								if (!getRAMConsole().isDisposed())
								{
									try
									{
										BufferedWriter out = getRAMConsole().newBufferedWriter();
										out
										.write(MessageFormat
												.format(
														Messages.BatchUpdatePage_X_ASSETS_FOUND,
														new Object[]
														                     { new Integer(assets.length),
														                       dataSources[i] }));
										out.newLine();
										out.flush();
									}
									catch (IOException e)
									{
									}
								}

								RAMStatusMonitor addToTargetMonitor = new RAMStatusMonitor(
										statusMonitor, 90);
								addToTargetMonitor.beginTask(Messages.BatchUpdatePage_ADD_ASSETS_TO_TARGET,
										assets.length * 100);
								for (int j = 0; !monitor.isCanceled() && j < assets.length; j++)
								{
									// A failure on one asset is written to the console and the
									// loop moves on, so one bad asset does not stop the pass.
									try
									{
										getBatchTarget().addAsset(assets[j],
												new RAMStatusMonitor(
														addToTargetMonitor, 100));
									}
									catch (Exception ex)
									{
										try
										{
											getRAMConsole().append(
													Level.ERROR,
													"Failed to add asset " + assets[j],
													ex);
										}
										catch (IOException e)
										{
											ex.printStackTrace();
										}
									}
								}
							}
						}

						return monitor.isCanceled() ? Status.CANCEL_STATUS : Status.OK_STATUS;

					}
					catch (RuntimeException e)
					{
						try
						{
							getRAMConsole().append(Level.ERROR,
									e.getLocalizedMessage(), e);
						}
						catch (IOException e1)
						{
							e1.printStackTrace();
						}

						throw e;
					}
				}

			};

			// A system job, run without the progress dialog that commit shows.
			fValidateHandler.setUser(false);
			fValidateHandler.addJobChangeListener(new IJobChangeListener()
			{
				// Holds the result of the latest run for the runnable posted by done, which reads
				// it later on the display thread.
				boolean fValidationSuccessful = true;

				// Writes the fetch start time to the console, then starts the busy animation and
				// refreshes on the display thread.
				public void aboutToRun(IJobChangeEvent event)
				{
					// Write to the console the start of the fetch
					try
					{
						if (!getRAMConsole().isDisposed())
						{
							BufferedWriter out = getRAMConsole()
							.newBufferedWriter();
							out
							.write(MessageFormat
									.format(
											Messages.BatchUpdatePage_FETCH_SOURCE_ASSETS,
											new Object[]
											                                           {
													DateFormat.getInstance().format(
															new Date()) }));
							out.newLine();
							out.flush();
						}
					}
					catch (Exception e)
					{
						logger.error(e.getLocalizedMessage(), e);
					}

					PlatformUI.getWorkbench().getDisplay().asyncExec(
							new Runnable()
							{
								public void run()
								{
									fBatchUpdateControlContribution
									.getBusyAnimatation().start();
									refreshViews();
								}
							});
				}

				public void awake(IJobChangeEvent event)
				{
				}

				public void done(IJobChangeEvent event)
				{
					// Only a non-null OK result counts as success; a cancelled or failed run
					// leaves the validated flag false and commit disabled.
					fValidationSuccessful = event.getResult() != null
							&& event.getResult().isOK();
					PlatformUI.getWorkbench().getDisplay().asyncExec(
							new Runnable()
							{
								public void run()
								{
									if (fValidationSuccessful)
									{
										setValidated(true);
									}
									fBatchUpdateControlContribution
									.getBusyAnimatation().stop();
									refreshViews();
								}
							});

					// Write to the console the end of the fetch
					try
					{
						if (!getRAMConsole().isDisposed())
						{
							BufferedWriter out = getRAMConsole()
							.newBufferedWriter();
							out
							.write(MessageFormat
									.format(
											Messages.BatchUpdatePage_FINISHED_FETCHING_SOURCE_ASSETS,
											new Object[]
											                                           {
													DateFormat.getInstance().format(
															new Date()) }));
							out.newLine();
							out.flush();
						}
					}
					catch (IOException e)
					{
						logger.log(Level.ERROR, e.getLocalizedMessage(), e);
					}
				}

				public void running(IJobChangeEvent event)
				{
				}

				public void scheduled(IJobChangeEvent event)
				{
				}

				public void sleeping(IJobChangeEvent event)
				{
				}

			});
		}
		else
		{
			// A pending run is cancelled before the job is scheduled again, so the latest request
			// triggers a fresh pass over the sources.
			fValidateHandler.cancel();
		}

		fValidateHandler.schedule();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ibm.ram.internal.client.batch.BatchTargetModifiedListener#handleEvent(com.ibm.ram.internal.client.util.BatchTargetModifiedEvent)
	 */
	public void handleEvent(final BatchTargetModifiedEvent btme)
	{

		// Need to update on the UI thread
		PlatformUI.getWorkbench().getDisplay().asyncExec(new Runnable()
		{
			public void run()
			{
				if (fTargetTreeViewer != null
						&& !fTargetTreeViewer.getTree().isDisposed())
				{

					// The tree viewer may never have been fully created, so
					// just do a
					// refresh of the whole tree
					// This should only occur when the viewer is created before
					// any target has
					// been selected (yielding a null target)
					// At this point any change of the target should change all
					// the data
					if (fTargetTreeViewer.getTree().getItemCount() == 0)
					{
						fTargetTreeViewer.refresh();
					}
					else
					{
						// Handle the various types
						if (btme.isAssetsModified())
						{
							fTargetTreeViewer.refresh(btme.getBatchTarget()
									.getAssets());
						}
						if (btme.isAssetTypesModified())
						{
							fTargetTreeViewer.refresh(btme.getBatchTarget()
									.getAssetTypes());
						}
						if (btme.isAttributesModified())
						{
							fTargetTreeViewer.refresh(btme.getBatchTarget()
									.getAttributes());
						}
						if (btme.isCategorizationsModified())
						{
							fTargetTreeViewer.refresh(btme.getBatchTarget()
									.getCategorizations());
						}
						if (btme.isCategorizationsModified())
						{
							fTargetTreeViewer.refresh(btme.getBatchTarget()
									.getCategorizations());
						}
						if (btme.isCommunitiesModified())
						{
							fTargetTreeViewer.refresh(btme.getBatchTarget()
									.getCommunities());
						}
						if (btme.isRelationshipTypesModified())
						{
							fTargetTreeViewer.refresh(btme.getBatchTarget()
									.getRelationshipTypes());
						}
						if (btme.isUsersModified())
						{
							fTargetTreeViewer.refresh(btme.getBatchTarget()
									.getUser());
						}
						// The event decides whether the change should mark the editor dirty; some
						// target changes update the view without it.
						if (btme.isMarkDirty())
						{
							setDirty(true);
						}
					}
				}
			}
		});
	}
}
