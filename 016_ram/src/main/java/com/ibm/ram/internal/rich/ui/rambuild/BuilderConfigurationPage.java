/*
 * Provides the builder editor's configuration page, a table of copy entries that edits in place
 * the list owned by the BuilderEditor. Adding an entry, editing the selected row or dropping an
 * asset on the table all run addArtifacts. That method runs a selection wizard, saves pending
 * edits, links the picked artifacts through RAMBuilderUtilities, and then refills the shared list
 * from what getAllArtifactsToCopyFromXML returns for the project. Removing a row, or editing its
 * destination or preserve-path cell, changes the list directly and only marks the editor dirty, so
 * those changes are written when the editor saves. selectedEntry ties the table selection to the
 * toolbar actions.
 */
package com.ibm.ram.internal.rich.ui.rambuild;

import com.ibm.ram.client.RAMArtifact;
import com.ibm.ram.client.RAMAsset;
import com.ibm.ram.common.data.AssetInformation;
import com.ibm.ram.common.data.RepositoryIdentification;
import com.ibm.ram.internal.rich.core.artifactcache.RAMBuilderCacheManager;
import com.ibm.ram.internal.rich.core.artifactcache.RAMCopyArtifactEntry;
import com.ibm.ram.internal.rich.core.builder.RAMBuilderUtilities;
import com.ibm.ram.internal.rich.core.util.AssetFileUtilities;
import com.ibm.ram.internal.rich.core.util.RepositoryUtilities;
import com.ibm.ram.internal.rich.core.wsmodel.RepositoryConnection;
import com.ibm.ram.internal.rich.ui.dnd.AssetIdentifierTransfer;
import com.ibm.ram.internal.rich.ui.dnd.SearchNodeTransfer;
import com.ibm.ram.internal.rich.ui.editor.ExpandCollapseToolbar;
import com.ibm.ram.internal.rich.ui.util.ImageUtil;
import com.ibm.ram.internal.rich.ui.util.Messages;
import com.ibm.ram.rich.core.IAssetIdentifier;
import com.ibm.ram.rich.core.IRepositoryIdentifier;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Logger;

import org.eclipse.core.resources.IProject;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ComboBoxCellEditor;
import org.eclipse.jface.viewers.EditingSupport;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerDropAdapter;
import org.eclipse.jface.window.Window;
import org.eclipse.jface.wizard.IWizard;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.dnd.TransferData;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.forms.IManagedForm;
import org.eclipse.ui.forms.editor.FormPage;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.Section;

public class BuilderConfigurationPage extends FormPage {

	private IProject project;
	private TableViewer assetInfoTable;
	private Composite topChild;
	/**
	 * Each index must match the order in which createPageContent adds the TableColumns: name,
	 * version, connection, destination, artifacts, preserve path.
	 */
	private final static int COLUMN_INDEX_ASSET_NAME = 0;
	private final static int COLUMN_INDEX_ASSET_VERSION = 1;
	private final static int COLUMN_INDEX_CONNECTION = 2;
	private final static int COLUMN_INDEX_DESTINATION = 3;
	private final static int COLUMN_INDEX_ARTIFACTS = 4;
	private final static int COLUMN_INDEX_PRESERVE_PATH = 5;
	public final static String ID = BuilderConfigurationPage.class.getName();
	public final static String title = Messages.BuilderConfigurationPage_Configuration;
	private static Logger logger = Logger.getLogger(BuilderConfigurationPage.class.getName());
	private FormToolkit toolkit;
	private Section configuredSection;
	private ToolItem removeSelectedInfo;
	private BuilderEditor editor;
	private ToolItem editSelectedInfo;
	/**
	 * Holds the entry of the last non-empty row selection. It is only overwritten when a new entry
	 * is selected, so it keeps its old value after the selection empties; the edit and remove
	 * buttons are disabled then. Adding through the wizard and dropping reset it to null.
	 */
	protected RAMCopyArtifactEntry selectedEntry;
	
	public BuilderConfigurationPage(BuilderEditor editor) {
		super(editor, ID, title);
		this.editor = editor;
		// The project is read once, so it is whatever the editor's init set, and it is null when
		// the editor input was not a file.
		this.project = editor.getProject();
	}
	
	@Override
	protected void createFormContent(IManagedForm managedForm) {
		createPageContent(managedForm);
		
	}
	
	public Composite createPageContent(IManagedForm managedForm) {
		toolkit = managedForm.getToolkit();
		final Composite parent = managedForm.getForm().getBody();
		GridLayout layout = new GridLayout();
		layout.verticalSpacing = 10;
		parent.setLayout(layout);
		
		configuredSection = toolkit
				.createSection(parent, Section.TITLE_BAR);
		// A local alias of the same section, used only for the spacing setting below.
		Section configuredSection = this.configuredSection;
		this.configuredSection.titleBarTextMarginWidth = 0;
		configuredSection.clientVerticalSpacing = 0;
		
		GridData gd = new GridData();
		gd.grabExcessHorizontalSpace = true;
		gd.grabExcessVerticalSpace = true;
		gd.horizontalAlignment = GridData.FILL;
		gd.verticalAlignment = GridData.FILL;
		this.configuredSection.setLayoutData(gd);
		this.configuredSection
				.setText(Messages.BuilderConfigurationPage_ArtifactsCopiedByBuilder);
		

		topChild = toolkit.createComposite(this.configuredSection);
		
		this.configuredSection.setClient(topChild);
		
		ExpandCollapseToolbar toolbar = new ExpandCollapseToolbar(
				this.configuredSection);
		
		ToolItem addAssetInfo = new ToolItem(toolbar.getToolbar(), 64);
		
		final Image createImage = ImageUtil.BUILDER_CONFIG_ADD_ARTIFACTS;
		addAssetInfo.setImage(createImage);
		addAssetInfo
				.setToolTipText(Messages.BuilderConfigurationPage_AddArtifactsToDownload);
		addAssetInfo.addSelectionListener(new SelectionAdapter() {

			@Override
			public void widgetSelected(SelectionEvent e) {

				// A null asset starts the wizard with nothing preset. On OK the table input has
				// been replaced, so the old selection no longer applies.
				final int wizardStatus = addArtifacts(parent.getShell(), null);
				if (wizardStatus == Window.OK) {
					selectedEntry = null;
				} 
			}
			
		});
		
		editSelectedInfo = new ToolItem(toolbar.getToolbar(), 64);
		
		final Image editImage = ImageUtil.BUILDER_CONFIG_EDIT_ENTRY;
		editSelectedInfo.setImage(editImage);
		editSelectedInfo
				.setToolTipText(Messages.BuilderConfigurationPage_EditSelectedEntry);
		editSelectedInfo.addSelectionListener(new SelectionAdapter() {

			@Override
			public void widgetSelected(SelectionEvent e) {

				// Builds an IAssetIdentifier from the selected entry's fields so that the wizard
				// opens preset to that asset. The state name is left null, and the wizard's return
				// code is ignored here.
				if (selectedEntry != null) {
					AssetInformation selectedAssetIdentifier = AssetFileUtilities
					.createAssetIdentification(new IAssetIdentifier(){

						public String getGUID() {
							return selectedEntry.getGuid();
						}

						public String getName() {
							return selectedEntry.getAssetName();
						}

						public IRepositoryIdentifier getRepository() {
							// The repository is resolved again from the entry's stored connection
							// string on each call.
							RepositoryConnection connection = RAMBuilderUtilities.getConnection(selectedEntry.getConnectionInfo());
							return RepositoryUtilities.getRepositoryIdentifier(connection);
						}

						public String getStateName() {
							return null;
						}

						public String getVersion() {
							return selectedEntry.getVersion();
						}});

					addArtifacts(toolbar.getToolbar().getShell(), selectedAssetIdentifier);
				}
			}

		});
		editSelectedInfo.setEnabled(false);

		removeSelectedInfo = new ToolItem(toolbar.getToolbar(), 64);
		
		final Image removeImage = ImageUtil.BUILDER_CONFIG_REMOVE_ENTRY;
		removeSelectedInfo.setImage(removeImage);
		removeSelectedInfo
				.setToolTipText(Messages.BuilderConfigurationPage_RemoveSelectedArtifact);
		removeSelectedInfo.addSelectionListener(new SelectionAdapter() {

			@Override
			public void widgetSelected(SelectionEvent e) {

				if (selectedEntry != null) {

					// This removes the entry from the same list object that doSave writes, so the
					// removal lasts only once the editor is saved.
					editor.getCopyEntries().remove(selectedEntry);
					editor.setDirty(true);
					refreshAssetInfoTable();
				}

			}

		});
		removeSelectedInfo.setEnabled(false);
		
		this.configuredSection.setTextClient(toolbar.getToolbar());
		
		GridLayout gridLayout = new GridLayout(1, false);
		gridLayout.marginWidth = 0;
		gridLayout.marginHeight = 0;
		topChild.setLayout(gridLayout);
		// SWT.SINGLE keeps the selection to one row, which matches reading only getFirstElement in
		// the selection listener.
		assetInfoTable =  new TableViewer(topChild, SWT.BORDER | SWT.FULL_SELECTION | SWT.SINGLE);
		Table table = assetInfoTable.getTable();
		this.toolkit.adapt(table);
		gd = new GridData();
		gd.grabExcessHorizontalSpace = true;
		gd.horizontalAlignment = GridData.FILL;
		gd.verticalAlignment = GridData.FILL;
		gd.grabExcessVerticalSpace = true;

		table.setLayoutData(gd);
		
		//Controlling the header
		
		table.setHeaderVisible(true);
		TableColumn column = new TableColumn(table, SWT.LEFT);
		column.setText(Messages.BuilderConfigurationPage_AssetNameColumn);
		column.setResizable(true);
		column.setWidth(100);
		column = new TableColumn(table, SWT.LEFT);
		column.setResizable(true);
		column.setText(Messages.BuilderConfigurationPage_VersionColumn);
		column.setWidth(100);
		column = new TableColumn(table, SWT.LEFT);
		column.setResizable(true);
		column.setWidth(100);
		column.setText(Messages.BuilderConfigurationPage_ConnectionColumn);
		
		column = new TableColumn(table, SWT.LEFT);
		column.setResizable(true);
		column.setWidth(100);
		column.setText(Messages.BuilderConfigurationPage_DestinationColumn);
		// Only the destination and preserve-path columns get a TableViewerColumn with editing
		// support, so the other columns are read-only.
		TableViewerColumn destinationColumn = new TableViewerColumn(assetInfoTable, column);
		destinationColumn.setEditingSupport(new EditingSupport(assetInfoTable) {
			
			@Override
			protected boolean canEdit(Object element) {
				if (element instanceof RAMCopyArtifactEntry) {
					return true;
				}
				return false;
			}
			
			@Override
			protected CellEditor getCellEditor(Object element) {
				return new TextCellEditor(assetInfoTable.getTable());
			}
			
			@Override
			protected Object getValue(Object element) {
				Object value = null;
				if (element instanceof RAMCopyArtifactEntry) {
					RAMCopyArtifactEntry entry = (RAMCopyArtifactEntry)element;
					value = entry.getArtifactDestination();
				}
				return value;
			}
			
			@Override
			protected void setValue(Object element, Object value) {
				if (element instanceof RAMCopyArtifactEntry && value instanceof String) {
					final String newDestination = (String)value;
					RAMCopyArtifactEntry entry = (RAMCopyArtifactEntry)element;
					// Re-entering the same text leaves the entry untouched and the editor clean.
					if (!newDestination.equals(entry.getArtifactDestination())) {
						entry.setArtifactDestination((String)value);
						editor.setDirty(true);
						refreshAssetInfoTable();
					}
				}
			}});
		column = new TableColumn(table, SWT.LEFT);
		column.setResizable(true);
		column.setWidth(100);
		column.setText(Messages.BuilderConfigurationPage_ArtifactsColumn);
		column = new TableColumn(table, SWT.LEFT);
		column.setResizable(true);
		column.setWidth(100);
		column.setText(Messages.BuilderConfigurationPage_PreserveArtifactPath);
		TableViewerColumn preservationColumn = new TableViewerColumn(assetInfoTable, column);
		preservationColumn.setEditingSupport(new EditingSupport(assetInfoTable) {

			@Override
			protected boolean canEdit(Object element) {
				if (element instanceof RAMCopyArtifactEntry) {
					return true;
				}
				return false;
			}

			@Override
			protected CellEditor getCellEditor(Object element) {
				// Item index 0 stands for true and index 1 for false; getValue and setValue depend
				// on this order.
				return new ComboBoxCellEditor(assetInfoTable.getTable(), new String[]{
						Messages.BuilderConfigurationPage_comboTrue, Messages.BuilderConfigurationPage_comboFalse});
			}

			@Override
			protected Object getValue(Object element) {
				// The default of 1 (false) also covers elements that are not entries.
				Object value = new Integer(1);
				if (element instanceof RAMCopyArtifactEntry) {
					RAMCopyArtifactEntry entry = (RAMCopyArtifactEntry)element;
					boolean preservePath = entry.isPreserveArtifactPath();
					if (preservePath) {
						value = new Integer(0);
					}
				}
				return value;
			}

			@Override
			protected void setValue(Object element, Object value) {
				
				if (element instanceof RAMCopyArtifactEntry) {
					// Converts the combo index back to a boolean by toggling the flag when the
					// index differs from the current state. For example, preserve true gives
					// current index 0; picking 1 flips it to false, while picking 0 does nothing.
					// A negative index, which means no combo item was chosen, is ignored.
					int newIndex = ((Integer)value).intValue();
					RAMCopyArtifactEntry entry = (RAMCopyArtifactEntry)element;
					int index = 0;
					// if preserve is true set index to 0
					if (!entry.isPreserveArtifactPath()) {
						index = 1;
					}
					if (newIndex >= 0 && newIndex != index) {
						entry.setPreserveArtifactPath(!entry.isPreserveArtifactPath());
						editor.setDirty(true);
						refreshAssetInfoTable();
					}
				}
				
			}});
		
		
		
		
		//Content Provider
		assetInfoTable.setContentProvider(new IStructuredContentProvider(){

			
			public Object[] getElements(Object inputElement) {
				// The input must be a List, and the table is always given the editor's copy-entry
				// list. For other input the method returns null.
				if (inputElement instanceof List) {
					List list = (List)inputElement;
					return list.toArray();
				}
				return null;
			}

			public void dispose() {
			}

			public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
				
			}});
		
		assetInfoTable.setLabelProvider(new ITableLabelProvider(){

			
			public Image getColumnImage(Object element, int columnIndex) {
				return null;
			}

			
			// Text comes straight from the entry's getters by column index. The preserve column
			// shows String.valueOf of the flag rather than the combo's message text. Elements that
			// are not entries, and unknown indices, give null.
			public String getColumnText(Object element, int columnIndex) {
				String columnText = null;

				if (element instanceof RAMCopyArtifactEntry) {
					RAMCopyArtifactEntry copyEntry = (RAMCopyArtifactEntry)element;
					
					switch (columnIndex) {
					case COLUMN_INDEX_ASSET_NAME:
						columnText = copyEntry.getAssetName();
						break;
					case COLUMN_INDEX_ASSET_VERSION:
						columnText = copyEntry.getVersion();
						break;
					case COLUMN_INDEX_CONNECTION:
						columnText = copyEntry.getConnectionInfo();
						break;
					case COLUMN_INDEX_DESTINATION:
						columnText = copyEntry.getArtifactDestination();
						break;
					case COLUMN_INDEX_ARTIFACTS:
						columnText = copyEntry.getArtifactPath();
						break;
					case COLUMN_INDEX_PRESERVE_PATH:
						columnText = String.valueOf(copyEntry.isPreserveArtifactPath());
						break;
					}
				}
				
				return columnText;
			}

			
			public void addListener(ILabelProviderListener listener) {
				
			}

			
			public void dispose() {
				
			}

			
			// Returning false means property updates never relabel a cell on their own; after each
			// edit, changes reach the table through refreshAssetInfoTable re-setting the input.
			public boolean isLabelProperty(Object element, String property) {
				return false;
			}

			
			public void removeListener(ILabelProviderListener listener) {
				
			}});

		
		assetInfoTable.addSelectionChangedListener(new ISelectionChangedListener(){

			
			public void selectionChanged(SelectionChangedEvent event) {
				// The buttons follow emptiness, but selectedEntry changes only when the first
				// selected element is an entry.
				boolean emptySelection = event.getSelection().isEmpty();
				editSelectedInfo.setEnabled(!emptySelection);
				removeSelectedInfo.setEnabled(!emptySelection);
				
				ISelection selection = event.getSelection();
				if (selection instanceof IStructuredSelection) {
					IStructuredSelection structured = (IStructuredSelection)selection;
					Object firstObj = structured.getFirstElement();
					if (firstObj instanceof RAMCopyArtifactEntry) {
						selectedEntry = (RAMCopyArtifactEntry)firstObj;
					}
				}
			}});
		
		
		// The table accepts drops of both asset identifiers and search nodes. validateDrop accepts
		// any target and operation.
		int operations = DND.DROP_MOVE | DND.DROP_COPY
				| DND.DROP_DEFAULT;
		Transfer[] transferTypes = new Transfer[] {AssetIdentifierTransfer.getInstance(),
										SearchNodeTransfer.getInstance()};
		
		ViewerDropAdapter dropListener = new ViewerDropAdapter(assetInfoTable){

			@Override
			public boolean performDrop(Object data) {
				// Only AssetInformation[] data is used, and only its first element becomes the
				// wizard's preset asset. Other data opens no wizard, yet the drop still reports
				// success.
				selectedEntry = null;
				if (data != null && data instanceof AssetInformation[]) {
					AssetInformation[] assetInfos = (AssetInformation[])data;
					Shell shell = getViewer().getControl().getShell();
					addArtifacts(shell, assetInfos[0]);
				}
				return true;
			}

			@Override
			public boolean validateDrop(Object target, int operation,
					TransferData transferType) {
				return true;
			}};
		assetInfoTable.addDropSupport(operations, transferTypes, dropListener);
		
		refreshAssetInfoTable();
		return parent;
	}
	
	
	/**
	 * Creates and sizes the dialog under a busy cursor, then opens it outside the busy indicator
	 * and returns open()'s code, such as Window.OK. The one-element array lets the Runnable hand
	 * the dialog back. Display.getCurrent requires the UI thread. The overridden
	 * getConstrainedShellBounds returns the shell's current bounds, so the fixed 600 by 500 size
	 * is not adjusted to fit the display.
	 */
	static public int runWizard(final Shell shell, final IWizard wizard, final String helpId) {
		final WizardDialog[] dialogHolder = new WizardDialog[1];
		BusyIndicator.showWhile(Display.getCurrent(), new Runnable(){
			
			public void run() {
				
				dialogHolder[0] = new WizardDialog(shell, wizard){

					@Override
					protected Rectangle getConstrainedShellBounds(
							Rectangle preferredSize) {
						return getShell().getBounds();
					}
					
				};
				dialogHolder[0].create();
				dialogHolder[0].getShell().setSize(600, 500);
				// A null helpId, as addArtifacts passes, is passed to the help system unchanged.
				PlatformUI.getWorkbench().getHelpSystem().setHelp(dialogHolder[0].getShell(), helpId);
			}});
			return dialogHolder[0].open();
	}


	/**
	 * Runs the wizard that picks artifacts (of the asset given, else of the assets that a search finds) and a folder of
	 * the project, and links the artifacts picked into that folder; the table then shows the control file's entries.
	 */
	private int addArtifacts(Shell shell, AssetInformation assetInfo) {
		RAMBuilderSelectionWizard wizard = new RAMBuilderSelectionWizard(project);
		if (assetInfo != null) {
			wizard.setAssetInfos(assetInfo);
		}
		wizard.setShowRemoteArtifactPage(true);
		wizard.setShowWorkspaceLocationPage(true);
		wizard.setSelectedFolder(project);
		int wizardStatus = runWizard(shell, wizard, null);
		if (wizardStatus == Window.OK) {
			// Pending cell edits and removals exist only in the shared list, and that list is
			// cleared and reloaded below, so they must be saved first or they are lost.
			if (editor.isDirty()) {
				editor.doSave(null);
			}
			Object[] results = wizard.getRemoteArtifactResults();
			RepositoryIdentification repository = RepositoryUtilities.createRepositoryIdentification(wizard
					.getRemoteArtifactConnection());
			// getAssetListFromResults yields an empty list for null results. For each asset, its
			// picked artifact paths are joined with "///" and split back into an array. An asset
			// with no picked artifacts gives the empty string, which split turns into a
			// one-element array holding an empty string.
			for (Object asset : getAssetListFromResults(results)) {
				RAMAsset ramAsset = (RAMAsset) asset;
				RAMBuilderUtilities.processArtifactsToLink(wizard.getSelectedFolder(), wizard.getPreserveArtifactPaths(),
						ramAsset.getGUID(), ramAsset.getVersion(), ramAsset.getName(), repository,
						buildArtifactListFromSelections(ramAsset, results).split("///")); //$NON-NLS-1$
			}
			// The list is refilled in place rather than replaced, because the editor and the table
			// both hold this same object.
			editor.getCopyEntries().clear();
			editor.getCopyEntries().addAll(RAMBuilderUtilities.getAllArtifactsToCopyFromXML(project));
			refreshAssetInfoTable();
		}
		return wizardStatus;
	}

	/**
	 * Reports whether any result is a RAMAsset. Null or empty results give false.
	 */
	protected boolean hasAsset(Object[] results) {
		if (results != null && results.length > 0) {
			for (int i = 0; i < results.length; i++) {
				if (results[i] instanceof RAMAsset) {
					return true;
				}
			}
			return false;
		}
		return false;
	}

	/**
	 * Keeps the artifacts whose getAsset() is the very same object as asset (compared with ==, not
	 * equals), maps each to its cache path and joins the paths with "///" and no trailing
	 * separator. For example, paths a and b give "a///b". No matches give "", and null or empty
	 * results give null.
	 */
	public static String buildArtifactListFromSelections(RAMAsset asset, Object[] results) {
		String artifactListStr = null;
		List artifactList = new ArrayList();
		StringBuffer buf = new StringBuffer();
		if (results != null && results.length > 0) {
			for (int i = 0; i < results.length; i++) {
				if (results[i] instanceof RAMArtifact) {
					RAMArtifact artifact = (RAMArtifact)results[i];
					RAMAsset currentAsset = artifact.getAsset();
					if (currentAsset == asset) {
						artifactList.add(RAMBuilderCacheManager.getInstance().getRAMArtifactPath(artifact));
					}
				} 
			}
			Iterator listIter = artifactList.iterator();
			while (listIter.hasNext()) {
				String currentPath = (String) listIter.next();
				buf.append(currentPath);
				if (listIter.hasNext()) {
					buf.append("///");  //$NON-NLS-1$
				}
			}
			artifactListStr = buf.toString();
			return artifactListStr;
		}
		return artifactListStr;
	}

	/**
	 * Keeps the RAMAsset elements in their original order. The result is never null, even for null
	 * or empty input.
	 */
	protected List getAssetListFromResults(Object[] results) {
		List assetList = new ArrayList();
		if (results != null && results.length > 0) {
			for (int i = 0; i < results.length; i++) {
				if (results[i] instanceof RAMAsset) {
					assetList.add(results[i]);
				}
			}
			return assetList;
		}
		return assetList;
	}

	private void refreshAssetInfoTable() {
		if (editor.getCopyEntries() != null) {
			// Setting the same list again makes the viewer re-read every row. When the editor
			// holds no list, the table keeps its current content.
			assetInfoTable.setInput(editor.getCopyEntries());
			assetInfoTable.getTable().computeSize(SWT.DEFAULT, SWT.DEFAULT, true);
		}
	}
}
