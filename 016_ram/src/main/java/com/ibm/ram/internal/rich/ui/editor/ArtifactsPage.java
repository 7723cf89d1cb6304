/*
 * Implements the asset editor page that shows an asset's artifacts as a three-column tree and lets
 * the user add, relabel, delete and drag workspace resources and URL links as artifacts. The
 * tree's input is the root ArtifactInformation taken from the editor's ArtifactInformationBuilder.
 * Every edit changes that model in place and then calls updateManifest, which pushes the model
 * into the manifest and refreshes the tree later on the display thread. The static
 * addChildArtifacts turns resources into file, folder or URL artifacts, asking how to handle name
 * clashes, and postEditUpdateDynamicFlag then recomputes the dynamic flag from the edited artifact
 * up through its ancestors. After each add, files suggested by the page's RichClientXmlParser are
 * offered in SuggestedFilesDialog. An editor listener registered in refreshPageContent keeps the
 * tree in step with model notifications until dispose removes it.
 */
package com.ibm.ram.internal.rich.ui.editor;

import com.ibm.ram.client.ArtifactValidationError;
import com.ibm.ram.common.data.AssetInformation;
import com.ibm.ram.common.data.RepositoryIdentification;
import com.ibm.ram.common.util.ArtifactConstraintValidationError;
import com.ibm.ram.common.util.ManifestBuilder;
import com.ibm.ram.common.util.ValidationError;
import com.ibm.ram.defaultprofile.Artifact;
import com.ibm.ram.internal.client.util.StringUtils;
import com.ibm.ram.internal.common.data.AssetSO;
import com.ibm.ram.internal.rich.core.access.RAM1AccessHTTPClient;
import com.ibm.ram.internal.rich.core.access.RAM1AccessUtils;
import com.ibm.ram.internal.rich.core.artifactcache.RAMCopyArtifactEntry;
import com.ibm.ram.internal.rich.core.builder.DownloadURLArtifactsJob;
import com.ibm.ram.internal.rich.core.builder.RAMBuilderUtilities;
import com.ibm.ram.internal.rich.core.model.ArtifactInformationBuilder;
import com.ibm.ram.internal.rich.core.model.RepositoriesManager;
import com.ibm.ram.internal.rich.core.util.AssetFileUtilities;
import com.ibm.ram.internal.rich.core.util.PersistenceHelper;
import com.ibm.ram.internal.rich.core.validation.RichClientValidationManager;
import com.ibm.ram.internal.rich.core.wsmodel.ArtifactInformation;
import com.ibm.ram.internal.rich.core.wsmodel.RepositoryConnection;
import com.ibm.ram.internal.rich.core.wsmodel.WsmodelFactory;
import com.ibm.ram.internal.rich.ui.DynamicArtifactDecorator;
import com.ibm.ram.internal.rich.ui.SCMArtifactDecorator;
import com.ibm.ram.internal.rich.ui.UIExtensionPlugin;
import com.ibm.ram.internal.rich.ui.actions.RAMArtifactLinkAction;
import com.ibm.ram.internal.rich.ui.actions.RAMShowInNavigatorAction;
import com.ibm.ram.internal.rich.ui.assetexplorer.AssetExplorerContentProvider;
import com.ibm.ram.internal.rich.ui.assetexplorer.OpenDefaultEditorAction;
import com.ibm.ram.internal.rich.ui.dnd.RAMDragSource;
import com.ibm.ram.internal.rich.ui.editor.action.DownloadAndPreviewArtifactAction;
import com.ibm.ram.internal.rich.ui.editor.action.DownloadAndSaveArtifactAction;
import com.ibm.ram.internal.rich.ui.editor.action.DownloadArtifactAction;
import com.ibm.ram.internal.rich.ui.handler.LinkHandler;
import com.ibm.ram.internal.rich.ui.hover.RAMHoverInformationControlManager;
import com.ibm.ram.internal.rich.ui.util.ErrorReporter;
import com.ibm.ram.internal.rich.ui.util.HelpIds;
import com.ibm.ram.internal.rich.ui.util.ImageUtil;
import com.ibm.ram.internal.rich.ui.util.Messages;
import com.ibm.ram.rich.ui.RichClientUI;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.TrayDialog;
import org.eclipse.jface.fieldassist.ControlDecoration;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.CheckStateChangedEvent;
import org.eclipse.jface.viewers.CheckboxTableViewer;
import org.eclipse.jface.viewers.ColumnPixelData;
import org.eclipse.jface.viewers.DecoratingLabelProvider;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.ICellModifier;
import org.eclipse.jface.viewers.ICheckStateListener;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableLayout;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerDropAdapter;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DragSourceEvent;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.dnd.TransferData;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.TraverseEvent;
import org.eclipse.swt.events.TraverseListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TreeColumn;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.forms.IManagedForm;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.ScrolledForm;
import org.eclipse.ui.forms.widgets.Section;
import org.eclipse.ui.part.ResourceTransfer;
import org.eclipse.ui.views.navigator.ShowInNavigatorAction;

/**
 * Artifacts content page for the asset editor.
 */
public class ArtifactsPage extends AbstractAssetPage {
	/**
	 * Checklist dialog of suggested files, sorted by full path ignoring case, in which every file
	 * starts checked; includeFileMap holds exactly the checked files, and getSuggestions hands
	 * them back once the dialog closes.
	 */
	class SuggestedFilesDialog extends TrayDialog {
		private List<IFile> suggestions;
		/**
		 * Keys are the files currently checked; the value is always TRUE, so only a key's presence
		 * matters. It is filled by initializeSelection and kept current by the check-state
		 * listener.
		 */
		private Map<IFile, Boolean> includeFileMap;
		private CheckboxTableViewer viewer;
		/**
		 * Creates a dialog instance. Note that the window will have no visual
		 * representation (no widgets) until it is told to open.
		 * <p>
		 * Note that the <code>open</code> method blocks for input dialogs.
		 * </p>
		 * 
		 * @param parentShell
		 *            the parent shell, or <code>null</code> to create a
		 *            top-level shell
		 */
		protected SuggestedFilesDialog(Shell parentShell, List<IFile> fileList) {
			super(parentShell);
			setShellStyle(SWT.DIALOG_TRIM | SWT.RESIZE);
			// Sorts the caller's list in place, so the list passed in is reordered too. For
			// example "/p/B.xml" and "/p/a.xml" end up as "/p/a.xml", "/p/B.xml" because the
			// comparison ignores case.
			Collections.sort(fileList, new Comparator<IFile>() {
				public int compare(IFile file1, IFile file2) {
					return file1.getFullPath().toString().compareToIgnoreCase(file2.getFullPath().toString());
				}
			});
			this.suggestions = fileList;
			// Must run after suggestions is assigned, because initializeSelection reads that list
			// to seed the map.
			initializeSelection();
		}
		
		/*
		 * (non-Javadoc)
		 * 
		 * @see
		 * org.eclipse.jface.dialogs.Dialog#createDialogArea(org.eclipse.swt
		 * .widgets.Composite)
		 */
		@Override
		protected Control createDialogArea(Composite parent) {
			getShell().setText(Messages.ArtifactsPage_SuggestedFilesDialogTitle);
			PlatformUI.getWorkbench().getHelpSystem().setHelp(parent, HelpIds.CONTEXT_ARTIFACTS_PAGE_SUGGESTED_FILES_DIALOG);
			Composite composite = (Composite) super.createDialogArea(parent);
			Label label = new Label(composite, SWT.NONE);
			label.setText(Messages.ArtifactsPage_SuggestedFilesDialogMsg);

			ScrolledComposite scrolledComposite = new ScrolledComposite(composite, SWT.H_SCROLL | SWT.V_SCROLL);
			scrolledComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
			scrolledComposite.setExpandVertical(true);
			scrolledComposite.setExpandHorizontal(true);

			// The table is placed inside the scrolled composite and becomes its content further
			// down, where it is also sized.
			viewer = CheckboxTableViewer.newCheckList(scrolledComposite, SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL);
			Table table = viewer.getTable();
			table.setLayoutData(new GridData(GridData.FILL_BOTH));

			viewer.setContentProvider(new IStructuredContentProvider() {
				public void dispose() {
				}
				// Ignores the viewer input and always returns the dialog's own suggestions list.
				public Object[] getElements(Object inputElement) {
					return suggestions.toArray();
				}
				public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
				}
			});
			viewer.setLabelProvider(new ITableLabelProvider() {

				public void addListener(ILabelProviderListener listener) {
				}
				public void dispose() {
				}
				public Image getColumnImage(Object element, int columnIndex) {
					return null;
				}
				public String getColumnText(Object element, int columnIndex) {
					// Only the first column is used; it shows the workspace full path of the file,
					// and any other column or element gets no text.
					if (columnIndex == 0 && element instanceof IFile) {
						return ((IFile) element).getFullPath().toString();
					} else {
						return null;
					}
				}
				public boolean isLabelProperty(Object element, String property) {
					return false;
				}
				public void removeListener(ILabelProviderListener listener) {
				}
			});
			// Keeps includeFileMap equal to the checked rows: checking a file adds it with TRUE,
			// unchecking removes it, and events for non-IFile elements are ignored.
			viewer.addCheckStateListener(new ICheckStateListener() {
				public void checkStateChanged(CheckStateChangedEvent event) {
					Object element = event.getElement();
					if (element instanceof IFile) {
						IFile file = (IFile)element;
						if (event.getChecked()) {
							includeFileMap.put(file, Boolean.TRUE);
						} else {
							includeFileMap.remove(file);
						}
					}
				}
			});
			viewer.setInput(suggestions);
			// Every row starts checked, which matches the map, since initializeSelection already
			// put every suggested file into it.
			viewer.setAllChecked(true);
			
			// associate the table with the scrolled composite
			scrolledComposite.setContent(table);
			// compute the minimum size of presentation panel
			Point point = table.computeSize(-1, -1);
			table.setSize(point);
			scrolledComposite.setMinSize(point);
			
			return composite;
		}
		protected void deselectAll() {
			viewer.setAllChecked(false);
		}
		public List<IFile> getSuggestions() {
			// Copies the checked files into a new list, so the caller may change it freely; the
			// order follows the HashMap's key set, not the sorted order shown in the table.
			List<IFile> result = new ArrayList<IFile>();
			Iterator<IFile> iter = includeFileMap.keySet().iterator();
			while (iter.hasNext()) {
				result.add(iter.next());
			}
			return result;
		}
		private void initializeSelection() {
			// Presized to the number of suggestions; a file listed twice collapses into a single
			// key.
			includeFileMap = new HashMap<IFile, Boolean>(suggestions.size());
			for (int i = 0; i < suggestions.size(); i++) {
				IFile file = suggestions.get(i);
				includeFileMap.put(file, Boolean.TRUE);
			}
		}
		protected void selectAll() {
			viewer.setAllChecked(true);
		}
	}
	/** page ID */
	public static final String PAGE_ID = ArtifactsPage.class.getName();
	/** page title */
	public static final String PAGE_TITLE = Messages.ASSET_CONTENT_PAGE_TITLE;
	/**
	 * Overwrite modes for addChildArtifacts: DEFAULT asks the user about each name clash, YESTOALL
	 * replaces clashing children without asking, and NOTOALL keeps the existing children.
	 */
	public static final int OVERWRITE_AUTO_DEFAULT = 0;
	public static final int OVERWRITE_AUTO_YESTOALL = 1;
	public static final int OVERWRITE_AUTO_NOTOALL = 2;
	private static final Logger logger = Logger.getLogger(ArtifactsPage.class.getName());
	/**
	 * Column property ids in the same order as the three tree columns; the cell modifier compares
	 * against them to decide which column is being edited.
	 */
	private static final String COLUMN_PROPERTY_NAME = "COLUMN_PROPERTY_NAME";
	private static final String COLUMN_PROPERTY_LABEL = "COLUMN_PROPERTY_LABEL";
	private static final String COLUMN_PROPERTY_FORMAT = "COLUMN_PROPERTY_FORMAT";
	private Composite contentPane;
	private Button addArtifactButton;
	private Button addURLArtifactButton;
	private Button deleteArtifactButton;
	/**
	 * Error marker drawn on the tree's top-left corner; refreshValidations shows it with the
	 * collected error messages or hides it when there are none.
	 */
	private ControlDecoration artifactsDecoration;
	private TreeViewer artifactTreeViewer;
	private OpenDefaultEditorAction openInEditorAction;
	private ShowInNavigatorAction showInNavigatorAction;
	private DownloadAndPreviewArtifactAction previewArtifactAction;
	private DownloadAndSaveArtifactAction downloadArtifactAction;
	private AssetEditor.AssetEditorListener editorListener;
	private RAMArtifactLinkAction linkArtifactAction;
	/**
	 * Information label above the content section, made visible only while a drag over the tree
	 * offers no possible drop operation.
	 */
	private CLabel dropWarning;
	/**
	 * Created lazily by getXmlParser and shared by every add on this page, so files parsed during
	 * one add can feed the suggestions that follow.
	 */
	private RichClientXmlParser xmlParser;
	/**
	 * Constructor
	 * 
	 * @param editor
	 *            asset editor
	 */
	public ArtifactsPage(AssetEditor editor) {
		super(editor, PAGE_ID, PAGE_TITLE);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.ibm.ram.internal.rich.ui.editor.AbstractAssetPage#createPageContent
	 * (org.eclipse.ui.forms.IManagedForm)
	 */
	protected void createPageContent(IManagedForm managedForm) {
		// Lets the base page build its common parts before this page lays out its own one-column
		// body.
		super.createPageContent(managedForm);
		
		FormToolkit toolkit = managedForm.getToolkit();
		ScrolledForm form = managedForm.getForm();
		Composite formBody = form.getBody();
		formBody
				.setLayout(new GridLayout(1, false));
	
		//set help for the client area
		PlatformUI.getWorkbench().getHelpSystem().setHelp(formBody.getParent(), HelpIds.CONTEXT_ASSETCONTENT_PAGE);
		// Created before the content section so that it sits above it in the single-column grid;
		// it stays hidden until validateDrop shows it.
		this.dropWarning = new CLabel(formBody, SWT.LEFT);
		
		dropWarning.setImage(ImageUtil.INFORMATION);
		dropWarning.setText(Messages.ArtifactsPage_DragInfoText0);
		dropWarning.setVisible(false);
		toolkit.adapt(dropWarning, false, false);
		GridData gd = new GridData(SWT.FILL, SWT.TOP, true, false); 
		dropWarning.setLayoutData(gd);

		//contentSection goes in the client area of the managedForm, create it first
		Section contentSection = createContentSection(formBody, toolkit);
		contentSection.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.ram.internal.rich.ui.editor.AbstractAssetPage#refreshPageContent(org.eclipse.ui.forms.IManagedForm)
	 */
	protected void refreshPageContent(IManagedForm managedForm) {
		
		// Removes any earlier registration first, so calling refresh more than once leaves the
		// listener registered only once.
		if (this.editorListener != null) {
			getAssetEditor().removeEditorListener(this.editorListener);
		}
		
		// The root artifact itself is never shown; the content provider lists its children as the
		// top-level rows.
		final ArtifactInformation root = getArtifactInformationBuilder().getArtifactInformation();
		this.artifactTreeViewer.setInput(root);
		
		if (this.editorListener == null) {
			// Built once and reused across refreshes. It listens for ArtifactInformation
			// notifications and, for each event, refreshes only the subtree of the notifying
			// element.
			this.editorListener = new AssetEditor.AssetEditorListener(
					new Class[] { ArtifactInformation.class },
					new int[] { -1 }) {

				public void notify(List<Notification> listenerEvents) {
					for (final Notification event : listenerEvents) {
						// Posted with asyncExec so the refresh runs on the tree's display thread
						// after the current event, whichever thread delivered the notification.
						artifactTreeViewer.getTree().getDisplay().asyncExec(new Runnable() {
							public void run() {
								artifactTreeViewer.refresh(event.getNotifier());
							}
						});
					}
				}};
		}
		getAssetEditor().addEditorListener(this.editorListener);
		
		super.refreshPageContent(managedForm);
	
		
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.ram.internal.rich.ui.editor.AbstractAssetPage#dispose()
	 */
	public void dispose() {
		// Unregisters and clears the listener so the editor stops posting refreshes to a tree that
		// is being disposed, and so a later refresh would build a fresh one.
		if (this.editorListener != null) {
			getAssetEditor().removeEditorListener(this.editorListener);
			this.editorListener = null;
		}
		super.dispose();
	}
	
	protected ArtifactInformationBuilder getArtifactInformationBuilder() {
		return getAssetEditor().getArtifactInformationBuilder();
	}
	
	/**
	 * Builds the section's two-column body: the artifact tree fills the first column, and when the
	 * page is editable the Add, Add URL and Delete buttons stack in the second. It then wires the
	 * providers, context menu, double click, drag and drop, error decoration, actions and hover.
	 */
	private Section createContentSection(Composite pane, FormToolkit toolkit) {
		Section section = toolkit.createSection(pane, Section.TITLE_BAR);
		section.setText(Messages.ASSET_CONTENT_PAGE_CONTENT_SECTION_TITLE);
		this.contentPane = toolkit.createComposite(section);
		GridLayout layout = new GridLayout(2, false);
		contentPane.setLayout(layout);
		section.setClient(this.contentPane);
			
		this.artifactTreeViewer = new TreeViewer(this.contentPane, SWT.BORDER | SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL | SWT.FULL_SELECTION);
		this.artifactTreeViewer.getTree().setHeaderVisible(true);
		artifactTreeViewer.getTree().setLinesVisible(true);
		artifactTreeViewer.getTree().setEnabled(true);
		toolkit.adapt(this.artifactTreeViewer.getTree());
		// Spans three rows so that the three buttons stack beside the tree; the tree keeps at
		// least 100 pixels of height.
		GridData treeGD = new GridData(GridData.FILL, GridData.FILL, true, true, 1, 3);
		treeGD.minimumHeight = 100;
		this.artifactTreeViewer.getTree().setLayoutData(treeGD);
		
		this.artifactTreeViewer.setContentProvider(new ITreeContentProvider() {
			// Top-level rows are the input's children, so the root artifact stays hidden.
			public Object[] getElements(Object inputElement) {
				return getChildren(inputElement);
			}
			public void dispose() {
			}
			public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
			}
			public Object[] getChildren(Object parentElement) {
				// Anything that is not an ArtifactInformation has no children. Both switch
				// branches filter the children through getValidDisplayArtifacts before they are
				// shown.
				Object[] children = new Object[0];
				
				if (parentElement instanceof ArtifactInformation) {
					ArtifactInformation artifact = (ArtifactInformation) parentElement;
					switch (artifact.getMode()) {
					case 1:
						children = AssetExplorerContentProvider.getValidDisplayArtifacts(artifact.getChildren());
						break;
					default:
						children = AssetExplorerContentProvider.getValidDisplayArtifacts(artifact.getChildren());
						break;
					}
				}
				
				return children;
			}

			public Object getParent(Object element) {
				// Returning null means the viewer cannot work out an element's ancestors from the
				// provider.
				return null;
			}

			public boolean hasChildren(Object element) {
				// Uses the filtered children, so an artifact whose children are all filtered out
				// shows no expand arrow.
				if (getChildren(element).length > 0) {
					return true;
				}
				return false;
			}
			
		});
		
		this.artifactTreeViewer.setLabelProvider(new ITableLabelProvider() {
			// Supplies the name text in every mode and the first-column image in editable mode,
			// decorated with DynamicArtifactDecorator.
			private ILabelProvider ramLabelProvider = new DecoratingLabelProvider(RichClientUI.getInstance().getRAMLabelProvider(), new DynamicArtifactDecorator());
			// In read-only mode this provides the first-column image, chosen below and decorated
			// with SCMArtifactDecorator; its text is always null.
			private ILabelProvider scmDecorationProvider = new DecoratingLabelProvider(
							new ILabelProvider() {
								public Image getImage(Object element) {
									Image image = null;
									if (element instanceof ArtifactInformation) {
										ArtifactInformation artifact = (ArtifactInformation) element;
										
										// The checks run in order: URL mode gives the link image,
										// any children give the folder image, a type of "folder"
										// gives the folder image, and everything else gets the
										// file image. A URL artifact that has children therefore
										// still shows the link image.
										if (ArtifactInformation.IO_TYPE_URL == artifact.getMode()) {
											image = ImageUtil.URL_ARTIFACT_DIALOG_ADDLINK;
										} else if ((artifact.getChildren() != null) && (artifact.getChildren().size() > 0)) {
											image = ImageUtil.FOLDER;
										} else if ("folder".equals(artifact.getType())) { //$NON-NLS-1$
											image = ImageUtil.FOLDER;
										} else {
											image = ImageUtil.FILE;
										}
									}
									
									return image;
								}

								public String getText(Object element) {
									return null;
								}

								public void addListener(ILabelProviderListener listener) {
								}

								public void dispose() {
								}

								public boolean isLabelProperty(Object element, String property) {
									return false;
								}

								public void removeListener(ILabelProviderListener listener) {
								}
							}, new SCMArtifactDecorator());

			public Image getColumnImage(Object element, int columnIndex) {
				
				Image image = null;
				// Only the name column has an image; the label and format columns have none.
				switch (columnIndex) {
					case 0:
						if (isEditable()) {
							image = this.ramLabelProvider.getImage(element);
						} else {
							image = this.scmDecorationProvider.getImage(element);
						}
						break;
					case 1:
						break;
					case 2:
						break;
				}
				return image;
			}

			public String getColumnText(Object element, int columnIndex) {
				String text = null;
				switch (columnIndex) {
					case 0:
						text = this.ramLabelProvider.getText(element);
						break;
					case 1:
						// The label column shows the artifact's label and the format column shows
						// its type; both cast the element straight to ArtifactInformation.
						text = ((ArtifactInformation) element).getLabel();
						break;
					case 2:
						text = ((ArtifactInformation) element).getType();
						break;
				}
				return text;
			}

			public void dispose() {
				// Drops the references to the two decorating providers when the viewer disposes
				// this label provider.
				this.ramLabelProvider = null;
				this.scmDecorationProvider = null;
			}

			public boolean isLabelProperty(Object element, String property) {
				return false;
			}

			public void addListener(ILabelProviderListener listener) {
			}

			public void removeListener(ILabelProviderListener listener) {
			}
		});
		
		TreeColumn nameColumn = new TreeColumn(this.artifactTreeViewer.getTree(),
				SWT.LEFT);
		nameColumn.setText(Messages.ASSET_CONTENT_PAGE_CONTENT_SECTION_NAME_FIELD);
		
		TreeColumn labelColumn = new TreeColumn(this.artifactTreeViewer.getTree(),
				SWT.LEFT);
		labelColumn.setText(Messages.ASSET_CONTENT_PAGE_CONTENT_SECTION_LABEL_FIELD);
		
		TreeColumn formatColumn = new TreeColumn(this.artifactTreeViewer.getTree(), SWT.LEFT);
		formatColumn.setText(Messages.ASSET_CONTENT_PAGE_CONTENT_SECTION_FORMAT_FIELD);
		
		TableLayout treeLayout = new TableLayout();
		// Fixed starting widths in pixels for the name, label and format columns: 300, 100 and
		// 100.
		treeLayout.addColumnData(new ColumnPixelData(300));
		treeLayout.addColumnData(new ColumnPixelData(100));
		treeLayout.addColumnData(new ColumnPixelData(100));
		artifactTreeViewer.setColumnProperties(new String[] {COLUMN_PROPERTY_NAME, COLUMN_PROPERTY_LABEL, COLUMN_PROPERTY_FORMAT});
		
		this.artifactTreeViewer.getTree().setLayout(treeLayout);

		// Updates the buttons only when editable, because the buttons exist only then. Delete is
		// enabled for any multiple selection or a single artifact. The URL button reads Edit only
		// when exactly one URL artifact is selected, so selecting two URL artifacts leaves it
		// reading Add.
		this.artifactTreeViewer.addSelectionChangedListener(new ISelectionChangedListener() {
			public void selectionChanged(SelectionChangedEvent event) {
				ISelection selection = event.getSelection();
				if (isEditable()) {
					boolean deleteArtifactEnabled = false;
					boolean isURLEdit = false;
					
					if (! selection.isEmpty()) {
						IStructuredSelection strSelction = ((IStructuredSelection)selection);
						if (strSelction.size() > 1) {
							deleteArtifactEnabled = true;
						} else {
							Object selected = strSelction.getFirstElement();
							if (selected instanceof ArtifactInformation) {
								ArtifactInformation artifact = (ArtifactInformation)selected;
								isURLEdit = (artifact.getMode() == ArtifactInformation.IO_TYPE_URL);
								deleteArtifactEnabled = true;
							}
						}
					}
					deleteArtifactButton.setEnabled(deleteArtifactEnabled);
					addURLArtifactButton.setText(isURLEdit ? Messages.AssetContentPage_EditUrlButton : Messages.AssetContentPage_AddUrlButton);
				}
			}
		});

		// create a context menu for the list of artifacts
		MenuManager menuMgr = new MenuManager("#PopupMenu"); //$NON-NLS-1$
		// The menu is cleared every time it is shown, so menuAboutToShow rebuilds it on each
		// opening: a separator, the page actions from fillContextMenu, and then an empty submenu
		// with the id "group.preview".
		menuMgr.setRemoveAllWhenShown(true);
		menuMgr.addMenuListener(new IMenuListener() {
			public void menuAboutToShow(IMenuManager manager) {
				manager.add(new Separator());
				fillContextMenu(manager);
				MenuManager sub = new MenuManager(
						Messages.MENU_CONTENT_PRESENTATION, "group.preview");//$NON-NLS-1$	

				manager.add(sub);
			}
		});
		Menu menu = menuMgr.createContextMenu(this.artifactTreeViewer.getControl());
		this.artifactTreeViewer.getControl().setMenu(menu);
		// Registering with the editor site lets other plug-ins contribute to this menu, using the
		// tree viewer as the selection provider.
		getSite().registerContextMenu(menuMgr, this.artifactTreeViewer);
		
		// add double click listener
		this.artifactTreeViewer
				.addDoubleClickListener(new IDoubleClickListener() {
					public void doubleClick(DoubleClickEvent event) {
						// URL artifacts open their link; the other artifacts are
						// opened in the default editor when the asset is in the
						// workspace, otherwise they are downloaded and previewed
						ISelection selection = event.getSelection();
						
						if (! selection.isEmpty() && selection instanceof IStructuredSelection) {
							
							final IStructuredSelection strSelection = (IStructuredSelection) selection;
							// URL artifacts are opened right away during the loop; only the others
							// are collected. That list can end up empty when only URL artifacts
							// were double-clicked, and the action below still runs with it.
							List artifactsList = new ArrayList();
							
							Iterator aItr = strSelection.iterator();
							while(aItr.hasNext()) {
								final Object obj = aItr.next();
								
								if (obj instanceof ArtifactInformation) {
									ArtifactInformation artifact = (ArtifactInformation)obj;
									if (artifact.getMode() == ArtifactInformation.IO_TYPE_URL) {
										String urlPath = artifact.getPath();
										if (!StringUtils.isBlank(urlPath)) {
											LinkHandler.openArtifactLink(artifactTreeViewer.getTree().getDisplay(), urlPath);
										}
									} else {
										artifactsList.add(artifact);
									}
								}
							}
							
							if (getAssetEditor().isInWorkspace()) {
								// Fresh action instances are made here, backed by the collected
								// list rather than the viewer's live selection; the page's own
								// actions are kept in separate fields.
								OpenDefaultEditorAction openInEditorAction = new OpenDefaultEditorAction() {
									protected IStructuredSelection getStructuredSelection() {
										return new StructuredSelection(artifactsList);
									}
								};
								openInEditorAction.run();
								
							} else {
								DownloadAndPreviewArtifactAction previewArtifactAction = new DownloadAndPreviewArtifactAction(
										new DownloadArtifactAction.IProvider() {
											public ArtifactInformation[] getResourceArtifacts() {
												return (ArtifactInformation[])artifactsList.toArray(new ArtifactInformation[artifactsList.size()]);
											}
											public AssetInformation getAssetInformation() {
												return AssetFileUtilities.createAssetIdentification(getAssetEditor().getAssetFileObject(), getRepositoryConnection());
											}
										}, true);
								previewArtifactAction.run();
							}
						} else {
							return;
						}
					}
				});
		
		// Puts expand and collapse controls for the tree in the section's title area.
		ExpandCollapseToolbar toolbar = new ExpandCollapseToolbar(section);
		toolbar.setTreeViewer(this.artifactTreeViewer);
		
		section.setTextClient(toolbar.getToolbar());
		
		// All editing controls and listeners exist only in editable mode; in read-only mode the
		// button fields stay null, which is why the selection listener checks isEditable before
		// touching them.
		if (isEditable()) {
			this.addArtifactButton = toolkit.createButton(contentPane, Messages.ASSET_CONTENT_PAGE_ADD_BTN_TXT, SWT.PUSH);
			GridData addBtnGD = new GridData(SWT.FILL,
					SWT.TOP,
					false,
					false, 1,
					1);
			addBtnGD.minimumWidth = 60;
			this.addArtifactButton.setLayoutData(addBtnGD);

			this.addArtifactButton.addSelectionListener(new SelectionAdapter() {
				public void widgetSelected(SelectionEvent e) {
					// create the file dialog
					IStructuredSelection sel = ((IStructuredSelection)ArtifactsPage.this.artifactTreeViewer.getSelection());
					Object firstElement = sel.getFirstElement();
					// The first selected element is the intended parent and is null when nothing
					// is selected; the resource selection dialog is seeded with that artifact's
					// resource.
					ArtifactInformation parentArtifact = (ArtifactInformation) firstElement;
	
					 ArtifactResourceSelectionDialog dialog = new ArtifactResourceSelectionDialog(ArtifactsPage.this.addArtifactButton.getShell(), ArtifactInformationBuilder.getIResource(parentArtifact));
					 if (dialog.open() == Window.OK) {
	
						// fall back to the root when the selection cannot hold children
						if (parentArtifact == null || !ArtifactInformationBuilder.isAddingChildArtifactAllowed(parentArtifact)) {
							parentArtifact = (ArtifactInformation) ArtifactsPage.this.artifactTreeViewer.getInput();
						}
						// Root resources let a selection of project P plus file P/a.txt become the
						// single artifact P, and the full list then decides which members of each
						// folder are included.
						final List userSelectedResources = dialog.getSelectedResources();
						// when processing the user selected items, we need to determine the root items (e.g. projects, non-adjacent folders, files) so they can become the artifacts
						final IResource[] rootResources = ArtifactResourceSelectionDialog.determineRootResources(userSelectedResources.toArray());
						// add the selection, then the suggested files
						addArtifact(parentArtifact, rootResources, userSelectedResources);
						// Runs after the first call, which passes each added file to the same
						// parser, and before the remaining suggestions are read. Suggested files
						// already covered by the selection are filtered out before the user is
						// asked.
						addArtifact(parentArtifact, filterSuggestedFiles(rootResources), userSelectedResources);
						updateManifest();
					 }
				}
			});
	
			// add the URL artifact button
			addURLArtifactButton = toolkit.createButton(contentPane, Messages.AssetContentPage_AddUrlButton, SWT.PUSH);
			addURLArtifactButton.setLayoutData(new GridData(SWT.FILL,
					SWT.TOP,
					false,
					false, 1,
					1));
			this.addURLArtifactButton.addSelectionListener(new SelectionAdapter() {

				/* (non-Javadoc)
				 * @see org.eclipse.swt.events.SelectionAdapter#widgetSelected(org.eclipse.swt.events.SelectionEvent)
				 */
				public void widgetSelected(SelectionEvent e) {
					// create the add url artifact dialog
					AddURLArtifactDialog addURLDialog = new AddURLArtifactDialog(Display.getDefault().getActiveShell());

					// Edit mode applies when the single first selected element is a URL artifact;
					// otherwise the selection, possibly null, becomes the candidate parent for a
					// new URL artifact.
					boolean isEdit = false;
					ArtifactInformation parentArtifact = null;

					IStructuredSelection sel = ((IStructuredSelection)ArtifactsPage.this.artifactTreeViewer.getSelection());
					Object firstElement = sel.getFirstElement();
					ArtifactInformation selectedArtifact = (ArtifactInformation) firstElement;
					if ((selectedArtifact!= null) && (selectedArtifact.getMode() == ArtifactInformation.IO_TYPE_URL)) {
						isEdit = true;
						addURLDialog.url = selectedArtifact.getPath();
						addURLDialog.urlName = selectedArtifact.getName();
						// Element 0 of the returned pair fills the dialog's cache flag and element
						// 1 its downloadable flag; the same two values are written back through
						// setURLCachedAndDownloadable.
						final boolean[] cachedAndDownloadable = ArtifactInformationBuilder.isURLCachedAndDownloadable(selectedArtifact);
						addURLDialog.cacheDownloadable = cachedAndDownloadable[1];
						addURLDialog.cacheURL = cachedAndDownloadable[0];
					} else {
						parentArtifact = selectedArtifact;
					}

					if (addURLDialog.open() == Window.OK) {
						if (isEdit) {
							String urlName = addURLDialog.urlName;
							final String url = addURLDialog.url;
							// A blank or missing name falls back to the URL itself, so a name of "
							// " with URL u stores u as the name.
							if (urlName == null || urlName.trim().length() < 1) {
								urlName = url;
							}
							
							selectedArtifact.setName(urlName);
							selectedArtifact.setPath(url);
							ArtifactInformationBuilder.setURLCachedAndDownloadable(selectedArtifact, addURLDialog.cacheURL, addURLDialog.cacheDownloadable);
						} else {
							String urlName = addURLDialog.urlName;
							final String url = addURLDialog.url;
							if (urlName == null || urlName.trim().length() < 1) {
								urlName = url;
							}
	
							// New URL artifacts are created as not dynamic and in URL mode; they
							// are appended to the selected artifact or, when it cannot take
							// children, to the root.
							ArtifactInformation newURLArtifact = WsmodelFactory.eINSTANCE.createArtifactInformation();
							newURLArtifact.setDynamic(false);
							newURLArtifact.setMode(ArtifactInformation.IO_TYPE_URL);
							newURLArtifact.setName(urlName);
							newURLArtifact.setPath(url);
							ArtifactInformationBuilder.setURLCachedAndDownloadable(newURLArtifact, addURLDialog.cacheURL, addURLDialog.cacheDownloadable);
	
							if (parentArtifact == null || !ArtifactInformationBuilder.isAddingChildArtifactAllowed(parentArtifact)) {
								parentArtifact = (ArtifactInformation) ArtifactsPage.this.artifactTreeViewer.getInput();
							}
	
							// add new artifact
							parentArtifact.getChildren().add(newURLArtifact);
						}
						
						// In edit mode parentArtifact is still null here, so the dynamic flag
						// update below returns without changing anything.
						final ArtifactInformation parentArtifactInformation = parentArtifact;
	
						try {
							ArtifactsPage.postEditUpdateDynamicFlag(parentArtifactInformation);
						} catch (CoreException e1) {
							ErrorReporter.openErrorDialog(ArtifactsPage.this.addArtifactButton.getDisplay(), 
									Messages.ArtifactsPage_Unable_To_Update_Dynamic_Flag + parentArtifactInformation.getName(), e1);
						}

						ArtifactsPage.this.updateManifest();
					}
				}

			});

			this.deleteArtifactButton = toolkit.createButton(contentPane, Messages.ASSET_CONTENT_PAGE_DEL_BTN_TXT, SWT.PUSH);
			GridData delBtnGD = new GridData(SWT.FILL,
					SWT.TOP,
					false,
					false, 1,
					1);
			delBtnGD.minimumWidth = 60;
			this.deleteArtifactButton.setLayoutData(delBtnGD);
			// Starts disabled; the selection listener enables it once an artifact is selected.
			this.deleteArtifactButton.setEnabled(false);
			this.deleteArtifactButton.addSelectionListener(new SelectionAdapter() {
				public void widgetSelected(SelectionEvent e) {
					handleArtifactDelete();
				}
			});
			//add key listener on the tree to delete the selected artifacts
			//when the Delete key is pressed
			this.artifactTreeViewer.getTree().addKeyListener(new org.eclipse.swt.events.KeyAdapter() {
				public void keyPressed(org.eclipse.swt.events.KeyEvent e) {
					//delete key
					if (e.keyCode == SWT.DEL) {
						handleArtifactDelete();
					}
				}
			});
			
			//add mouse listener on the tree to clear all selections when clicking on
			//any area of the tree without items (but inside the tree bounds)
			this.artifactTreeViewer.getTree().addMouseListener(new org.eclipse.swt.events.MouseAdapter() {
				public void mouseUp(org.eclipse.swt.events.MouseEvent e) {
				}
				public void mouseDown(org.eclipse.swt.events.MouseEvent e) {
					// Clicking empty space inside the tree clears the selection, so the next Add
					// falls back to the root artifact.
					TreeItem clickedTreeItem = artifactTreeViewer.getTree().getItem(new org.eclipse.swt.graphics.Point(e.x,e.y));
					if (clickedTreeItem == null) {
						artifactTreeViewer.setSelection(null);
					}
				}
				public void mouseDoubleClick(org.eclipse.swt.events.MouseEvent e) {
				}
			});
			
			// Only the label column gets an editor; the name and format columns have none.
			this.artifactTreeViewer.setCellEditors(new CellEditor[] {
					null, new TextCellEditor(
							this.artifactTreeViewer.getTree()), null });
			this.artifactTreeViewer.setCellModifier(new ICellModifier() {
				public boolean canModify(Object element, String property) {
					// The label may be edited only when the artifact does not map to a folder or
					// project in the workspace.
					boolean canModify = false;
					if (COLUMN_PROPERTY_LABEL.equals(property) && element instanceof ArtifactInformation) {
						ArtifactInformation artifact = (ArtifactInformation)element;
						IResource resource = ArtifactInformationBuilder.getIResource(artifact);
						canModify = !(resource instanceof IContainer);
					}
					return canModify;
				}
				public Object getValue(Object element, String property) {
					String value = null;
					if (COLUMN_PROPERTY_LABEL.equals(property)) {
						if (element instanceof ArtifactInformation) {
							final ArtifactInformation artifact = (ArtifactInformation) element;
							value = artifact.getLabel();
						}
						// The text editor needs a string, so a missing label is edited as the
						// empty string.
						if (value == null) {
							value = ""; //$NON-NLS-1$
						}
					}
					return value;
				}
				public void modify(Object element, String property, Object value) {
					// JFace passes the TreeItem rather than the model element here, so the
					// artifact is taken from the item's data before the label is set and the
					// manifest updated.
					if (COLUMN_PROPERTY_LABEL.equals(property) && element instanceof TreeItem) {
						final TreeItem treeItem = (TreeItem) element;
						final Object data = treeItem.getData();
						if (data instanceof ArtifactInformation) {
							ArtifactInformation artifact = (ArtifactInformation) data;
							artifact.setLabel((String) value);
							updateManifest();
						}
					}
				}
			});
			this.artifactTreeViewer.getTree().addTraverseListener(new TraverseListener() {
			    public void keyTraversed( TraverseEvent e ) {
			        // Tab selects the first row when nothing is selected, then opens the label
			        // editor of the first selected element.
			        if( e.detail == SWT.TRAVERSE_TAB_NEXT ) {
			            IStructuredSelection selection = (IStructuredSelection)artifactTreeViewer.getSelection();
			            if (selection.isEmpty() && (artifactTreeViewer.getTree().getItems().length > 0)) {
			            	//if nothing was selected, select the first item
			            	artifactTreeViewer.getTree().setSelection(artifactTreeViewer.getTree().getItem(0));
			            }
			            selection = (IStructuredSelection)artifactTreeViewer.getSelection();
			            if (! selection.isEmpty()) {
			            	artifactTreeViewer.editElement(selection.getFirstElement(), 1);
			            }
			            
			        }   
			    }
			} ); 
			// Accepts copies and links of workspace resources. The target artifact is worked out
			// in validateDrop and kept in targetArtifact for performDrop.
			this.artifactTreeViewer.addDropSupport(DND.DROP_COPY|DND.DROP_LINK, new Transfer[]{ResourceTransfer.getInstance()}, new ViewerDropAdapter(this.artifactTreeViewer) {

				ArtifactInformation targetArtifact = null;
				public boolean performDrop(Object data) {
					boolean[] dropped = new boolean[1];
				    
				    if (data instanceof IResource[]) {
				    	final IResource[] newResources = (IResource[])data;
						// Same two-step add as the Add button, but with a null user list, so
						// folders include all their members and become dynamic. A null target
						// falls back to the root inside addArtifact.
						addArtifact(this.targetArtifact, newResources, null);
						addArtifact(this.targetArtifact, filterSuggestedFiles(newResources), null);
						artifactTreeViewer.refresh(this.targetArtifact);
				    	dropped[0] = true;
				    	updateManifest();
				    }
				    return dropped[0];
				}

				public boolean validateDrop(Object target, int operation, TransferData transferType) {
					boolean valid = false;
					// Resets the target on every validation, so a rejected hover leaves no stale
					// target behind.
					this.targetArtifact = null;
					GridData layoutData = (GridData) dropWarning.getLayoutData();
					
					//show the drop warning only while no drop operation is possible
					if (operation == DND.DROP_NONE) {
						dropWarning.setVisible(true);
						dropWarning.getParent().layout(true);
						getManagedForm().reflow(true);
					} else {
						dropWarning.setVisible(false);				
						dropWarning.getParent().layout(true);
						getManagedForm().reflow(true);
					}
					
					
					if (ResourceTransfer.getInstance().isSupportedType(transferType)) {
						if (target instanceof ArtifactInformation) {
							this.targetArtifact = (ArtifactInformation)target;
							IResource resource = ArtifactInformationBuilder.getIResource(this.targetArtifact);
							// Dropping onto a file artifact redirects the drop to the artifact
							// that contains it, so resources land beside the file rather than
							// under it.
							if (resource != null && resource.getType() == IResource.FILE) {
								this.targetArtifact = (ArtifactInformation) this.targetArtifact.eContainer();
							}
							if (ArtifactInformationBuilder.isAddingChildArtifactAllowed(this.targetArtifact)) {
								valid = true;
							}
						} else if (target == null) {
							valid = true;
						}
					}
					return valid;
				}
				
			});
		}
		
		// On each drag start the drag source's map is rebuilt from scratch, so entries from an
		// earlier drag do not carry over.
		new RAMDragSource(artifactTreeViewer) {
			public void dragStart(DragSourceEvent event) {
				assetInfoToArtifactInfoMap.clear();

				// The key joins the manifest id, version and name with "#" and then the repository
				// URI and id with ";", giving for example "G#1.0#Name#uri;id".
				String assetInfoKey = getAsset().getAssetManifest().getId() + "#"
					+ getAsset().getAssetManifest().getVersion() + "#"
					+ getAsset().getAssetManifest().getName() + "#"
					+ getAsset().getRepositoryConnectionURI() + ";" + getAsset().getRepositoryConnectionID();

				IStructuredSelection structuredSelection = (IStructuredSelection) artifactTreeViewer.getSelection();
				for (Iterator iter = structuredSelection.iterator(); iter.hasNext();) {
					Object element = iter.next();

					if (element instanceof ArtifactInformation) {
						ArtifactInformation artifactInfo = (ArtifactInformation) element;						
						
						// Counts as a URL when its mode is URL or its type is "url" or "url_cache"
						// in any case; URL artifacts add no path to the map.
						boolean isURL = (ArtifactInformation.IO_TYPE_URL == artifactInfo.getMode()) || ((artifactInfo.getType() != null) &&(artifactInfo.getType().equalsIgnoreCase("url") || //$NON-NLS-1$
								artifactInfo.getType().equalsIgnoreCase("url_cache"))); //$NON-NLS-1$
						
						if ((artifactInfo != null) && (false == isURL)) {
							ArrayList<String> artifactInfos = null;
							if (assetInfoToArtifactInfoMap.get(assetInfoKey) != null) {
								artifactInfos = assetInfoToArtifactInfoMap.get(assetInfoKey);
							} else {
								artifactInfos = new ArrayList<String>();
							}

							artifactInfos.add(ArtifactInformationBuilder.calculateArtifactPathInSolution(artifactInfo));
							assetInfoToArtifactInfoMap.put(assetInfoKey, artifactInfos);
						}
					}
				}

				super.dragStart(event);
			}
		};
		
		// Created hidden with empty text; refreshValidations fills it in and shows it when there
		// are errors.
		this.artifactsDecoration = new ControlDecoration(this.artifactTreeViewer.getControl(), SWT.TOP | SWT.LEFT);
		this.artifactsDecoration.setImage(ImageUtil.ASSET_ERROR_DECORATOR_IMAGE);
		this.artifactsDecoration.setDescriptionText(""); //$NON-NLS-1$
		this.artifactsDecoration.hide();
		
		refreshValidations();
		
		// Runs after the tree exists, since the actions read its selection.
		makeActions();
		
		// The hover is installed only when the asset file is not in the workspace.
		if(!getAssetEditor().isAssetFileInWorkspace()) {
			RAMHoverInformationControlManager.installHover(artifactTreeViewer.getControl(), getEditorSite(), null);
		}
		
		section.setExpanded(true);
		return section;
		
	}
	/**
	 * Removes each selected artifact from its parent and recomputes dynamic flags, then updates
	 * the manifest once. Any exception is only logged; deletions made before it stay, and the
	 * manifest update is skipped.
	 */
	private void handleArtifactDelete() {
		if (artifactTreeViewer != null) {
			try {
				ISelection selection = artifactTreeViewer.getSelection();
				if (! selection.isEmpty() && selection instanceof IStructuredSelection) {
					final IStructuredSelection artifactSelection = (IStructuredSelection)selection;
					Iterator itr = artifactSelection.iterator();
					while(itr.hasNext()) {
						ArtifactInformation artifact = (ArtifactInformation)itr.next();
						deletChildArtifact(artifact);
					}
					updateManifest();
				} 
			} catch (Exception e) {
				logger.warn("Delete action could not be completed", e); //$NON-NLS-1$
			}
		}
	}
	/**
	 * Returns null when the tree is missing or disposed, or the selection is empty. In strict mode
	 * any element that is not an artifact empties the result, so [artifact, other] gives an empty
	 * array; otherwise such elements are skipped, and the same selection gives [artifact].
	 */
	private ArtifactInformation[] getSelectedArtifacts(boolean strict) {
		ArtifactInformation[] artifacts = null;
		if (artifactTreeViewer != null && !artifactTreeViewer.getTree().isDisposed()) {
			ISelection selection = artifactTreeViewer.getSelection();
			if (! selection.isEmpty()) {
				List artifactsList = new ArrayList();
				if (selection instanceof IStructuredSelection) {
					final IStructuredSelection strSelection = (IStructuredSelection) selection;
					
					Iterator itr = strSelection.iterator();
					while(itr.hasNext()) {
						Object selected = itr.next();
						if (selected instanceof ArtifactInformation) {
							ArtifactInformation artifact = (ArtifactInformation)selected;
							artifactsList.add(artifact);
						} else if (strict) {
							artifactsList.clear();
							break;
						}
					}
				}
				artifacts = (ArtifactInformation[])artifactsList.toArray(new ArtifactInformation[artifactsList.size()]);
			}
		}
		return artifacts;
	}
	
	private void makeActions() {
		
		this.openInEditorAction = new OpenDefaultEditorAction() {
			protected IStructuredSelection getStructuredSelection() {
				// The lenient form is used here, so elements that are not artifacts are skipped.
				final ArtifactInformation[] artifacts = getSelectedArtifacts(false);
				return (artifacts == null) ? StructuredSelection.EMPTY : new StructuredSelection(artifacts);
			}
		};
		this.openInEditorAction.setImageDescriptor(ImageUtil.SHOW_IN_EDITOR);
		
		
		//create selection provider for resources		
		ISelectionProvider resSelProvider = new ISelectionProvider() {
			public void addSelectionChangedListener(ISelectionChangedListener listener) {
				artifactTreeViewer.addSelectionChangedListener(listener);
			}

			public ISelection getSelection() {
				final ArtifactInformation[] artifacts = getSelectedArtifacts(true);
				return (artifacts == null) ? StructuredSelection.EMPTY : new StructuredSelection(artifacts);
			}

			public void removeSelectionChangedListener(ISelectionChangedListener listener) {
				artifactTreeViewer.removeSelectionChangedListener(listener);
			}

			public void setSelection(ISelection selection) {}
			
		};
		
		this.showInNavigatorAction = new RAMShowInNavigatorAction(getSite().getPage(), resSelProvider);
		this.showInNavigatorAction.setImageDescriptor(ImageUtil.SHOW_IN_NAVIGATOR);
		
		// Shared by the preview and download actions. Reading the resource artifacts opens the
		// link of each selected URL artifact as it goes and returns only the non-URL artifacts.
		DownloadArtifactAction.IProvider daProvider = new DownloadArtifactAction.IProvider() {
			public AssetInformation getAssetInformation() {
				return AssetFileUtilities.createAssetIdentification(getAsset(), getRepositoryConnection());
			}

			public ArtifactInformation[] getResourceArtifacts() {
				List artifactsList = new ArrayList();
				
				ISelection selection = artifactTreeViewer.getSelection();
				if (! selection.isEmpty() && selection instanceof IStructuredSelection) {
					final IStructuredSelection strSelection = (IStructuredSelection) selection;
					
					Iterator aItr = strSelection.iterator();
					while(aItr.hasNext()) {
						final Object obj = aItr.next();
						
						if (obj instanceof ArtifactInformation) {
							final ArtifactInformation artifact = (ArtifactInformation)obj;
							if (artifact.getMode() == ArtifactInformation.IO_TYPE_URL) {
								LinkHandler.openArtifactLink(artifactTreeViewer.getTree().getDisplay(), artifact.getPath());
							} else {
								artifactsList.add(artifact);
							}
						}
					}
				}
					
				return (ArtifactInformation[])artifactsList.toArray(new ArtifactInformation[artifactsList.size()]);
			}				
		};
		
		this.previewArtifactAction = new DownloadAndPreviewArtifactAction(daProvider, true);
		this.downloadArtifactAction = new DownloadAndSaveArtifactAction(daProvider, true);
		// The link action gets an asset identifier worked out once here from the provider's asset
		// information.
		this.linkArtifactAction = new RAMArtifactLinkAction(AssetFileUtilities.createAssetIdentifier(daProvider.getAssetInformation()));
	}

	protected void fillContextMenu(IMenuManager manager) {
		// Open and show-in-navigator are offered only when the asset is in the workspace, and
		// preview and download only when it exists on the server; the link action is always added,
		// after being updated with the current selection.
		if (getAssetEditor().isInWorkspace()) {
			manager.add(this.openInEditorAction);
			manager.add(this.showInNavigatorAction);
		}
		if (getAssetEditor().isExsitingOnServer()) {
			manager.add(this.previewArtifactAction);
			manager.add(this.downloadArtifactAction);
		}
		
        manager.add(new Separator("com.ibm.ram.additions")); //$NON-NLS-1$
		this.linkArtifactAction.selectionChanged(this.artifactTreeViewer.getSelection());
        manager.add(this.linkArtifactAction);		
		manager.add(new Separator("additions")); //$NON-NLS-1$	
	}
	
	public RichClientXmlParser getXmlParser() {
		// Created on first use with the editor's repository connection at that moment and reused
		// on every later call.
		if (this.xmlParser == null) {
			this.xmlParser = new RichClientXmlParser(getAssetEditor().getRepositoryConnection());
		}
		
		return xmlParser;
	}

	/**
	 * Collects the parser's suggested local files that the selected resources do not already
	 * cover. If any remain, asks the user which to add; it returns the checked files on OK and an
	 * empty array otherwise. For a selected folder /p/src, the suggestion /p/src/a.xml is dropped
	 * and /p/lib/b.xml is offered.
	 */
	private IFile[] filterSuggestedFiles(IResource[] selectedResources) {
		List filteredList = new ArrayList();
		final Iterator files = getXmlParser().getSuggestedLocalFiles().iterator();
		while (files.hasNext()) {
			IFile file = (IFile)files.next();
			if (! isSuggestedFileAlreadyIncluded(file, selectedResources)) {
				filteredList.add(file);
			}
		}
		
		if (! filteredList.isEmpty()) {
			SuggestedFilesDialog dialog = new SuggestedFilesDialog(this.contentPane.getShell(), filteredList);
			if (dialog.open() == IDialogConstants.OK_ID) {
				List<IFile> userFilteredList = dialog.getSuggestions();
				return userFilteredList.toArray(new IFile[userFilteredList.size()]);
			}
		}
		return new IFile[0];
	}
	
	/**
	 * A file counts as included when it is selected itself, or when it lies under a selected
	 * folder or project.
	 */
	private boolean isSuggestedFileAlreadyIncluded(IFile suggestedFile, IResource[] selectedResources) {
		// The prefix test is by path segment, so /p/src covers /p/src/x.xml but not /p/srcx/y.xml.
		for (IResource resource : selectedResources) {
			if (resource.equals(suggestedFile)) {
				return true;
			} else if ((resource.getType() == IResource.FOLDER || resource.getType() == IResource.PROJECT) && 
					   resource.getFullPath().isPrefixOf(suggestedFile.getFullPath())) {
				return true;
			}
		}
		return false;
	}

	protected void addArtifact(ArtifactInformation parentArtifact, IResource[] resources, List allUserSelectedResources) {
		// A null parent means the root artifact shown by the tree.
		ArtifactInformation targetArtifact = parentArtifact;
		if (targetArtifact == null) {
			targetArtifact = (ArtifactInformation) artifactTreeViewer.getInput();
		}

		try {
			// Uses DEFAULT overwrite, so each name clash is put to the user. Each collected
			// CoreException gets its own error dialog; a CoreException thrown by the dynamic flag
			// update is reported as a dynamic flag error.
			final CoreException[] exceptions = ArtifactsPage.addChildArtifacts(getManifestBuilder(), AssetFileUtilities.createAssetIdentification(getAsset(), getRepositoryConnection()), targetArtifact, resources, allUserSelectedResources, getXmlParser(), contentPane.getShell(), ArtifactsPage.OVERWRITE_AUTO_DEFAULT);
			if (exceptions != null) {
				for (int ec = 0; ec < exceptions.length; ec++) {
					ErrorDialog.openError(this.addArtifactButton.getShell(), Messages.ArtifactsPage_Error_Adding_Resource_As_Artifact, exceptions[ec].getMessage(), new Status(IStatus.ERROR, UIExtensionPlugin.getPluginId(), IStatus.ERROR, Messages.ArtifactsPage_Error_Adding_Resource_As_Artifact, exceptions[ec]));
				}
				return;
			}

		} catch (CoreException e) {
			ErrorReporter.openErrorDialog(this.addArtifactButton.getDisplay(), Messages.ArtifactsPage_Unable_To_Update_Dynamic_Flag + targetArtifact.getName(), e);
		}
	}
	
	/**
	 * Adds each resource as a child of parentArtifact until the user cancels. A child with the
	 * same name is replaced, kept or asked about, depending on the overwrite mode. Linked
	 * resources become URL artifacts plus a dependency, files become file artifacts that are
	 * parsed for suggestions, and containers become folder artifacts whose selected members are
	 * added recursively. Dynamic flags are then recomputed from the parent upward; the returned
	 * array holds exceptions from reading container members.
	 */
	public static CoreException[] addChildArtifacts(ManifestBuilder manifestBuilder, AssetInformation assetInfo, ArtifactInformation parentArtifact, IResource[] resources, List allUserSelectedResources, RichClientXmlParser xmlParser, Shell shell, int overWrite) throws CoreException {
		List<CoreException> artifactExceptions = new ArrayList<CoreException>();
		
		boolean cancel = false;
		// Parallel arrays: the index of the button pressed in the overwrite dialog selects the
		// matching id. Pressing the second button, Yes To All, returns index 1, which maps to
		// YES_TO_ALL_ID; Yes at index 0 is the default button.
		int[] resultId = { IDialogConstants.YES_ID, IDialogConstants.YES_TO_ALL_ID, IDialogConstants.NO_ID, IDialogConstants.NO_TO_ALL_ID, IDialogConstants.CANCEL_ID };
		String[] labels = { IDialogConstants.YES_LABEL, IDialogConstants.YES_TO_ALL_LABEL, IDialogConstants.NO_LABEL, IDialogConstants.NO_TO_ALL_LABEL, IDialogConstants.CANCEL_LABEL };

		for (int ac = 0; ac < resources.length; ac++) {
			if (! cancel) {
				IResource resource = resources[ac];
	
				List children = parentArtifact.getChildren();
				// Starts true under YESTOALL and NOTOALL and false under DEFAULT; a clash may
				// change it, and when no child shares the name it is forced to true.
				boolean shouldAdd = (overWrite != OVERWRITE_AUTO_DEFAULT);
	
				Iterator childIter = children.iterator();
				boolean foundName = false;
				while (childIter.hasNext()) {
					ArtifactInformation currentChild = (ArtifactInformation) childIter.next();
					if (currentChild.getName().equals(resource.getName())) {
						foundName = true;
						if (overWrite == OVERWRITE_AUTO_NOTOALL) {
							shouldAdd = false;
						}
						else if (overWrite == OVERWRITE_AUTO_DEFAULT) {
							MessageDialog confirmDialog = new MessageDialog(shell, Messages.ASSET_CONTENT_PAGE_OVERWRITE_DIALOG_TITLE,
									null, MessageFormat.format(Messages.ASSET_CONTENT_PAGE_OVERWRITE_DIALOG_QUESTION, new Object[] {currentChild.getName()} ),
							MessageDialog.QUESTION, labels, 0);
							int result = confirmDialog.open();
							// A return code of -1 means the dialog was closed without a button and
							// is treated as Cancel.
							if (confirmDialog.getReturnCode() == -1) {
								result = IDialogConstants.CANCEL_ID; // closing the dialog counts as cancel
							} else {
								result = resultId[confirmDialog.getReturnCode()];
							}
	
							if (result == IDialogConstants.YES_ID) {
								shouldAdd = true;
							}
							else if (result == IDialogConstants.YES_TO_ALL_ID) {
								// overWrite is a local copy of the parameter, so Yes To All or No
								// To All applies to the rest of this loop and to the recursive
								// calls made from here, but not to the caller.
								overWrite = OVERWRITE_AUTO_YESTOALL;
								shouldAdd = true;
							}
							else if (result == IDialogConstants.NO_ID) {
								shouldAdd = false;
							}
							else if (result == IDialogConstants.NO_TO_ALL_ID) {
								overWrite = OVERWRITE_AUTO_NOTOALL;
								shouldAdd = false;
							}
							else {
								shouldAdd = false;
								// Cancel skips every remaining resource; artifacts already added
								// stay, and the dynamic flag update after the loop still runs.
								cancel = true;
							}
	
						} else if (overWrite == OVERWRITE_AUTO_YESTOALL) {
							shouldAdd = true;
						}
	
						if (shouldAdd) {
							// Removing through the iterator avoids a concurrent modification
							// error; the replacement is appended later, so a replaced child moves
							// to the end of the list.
							childIter.remove();
						}
					}
				}
				if (!foundName) {
					shouldAdd = true;
				}
				//determine if the selected resource is remote
				boolean isLinkedResource = RAMBuilderUtilities.hasBuilderProperties(resource);
				
				// A resource carrying builder properties is linked to another asset. It becomes a
				// URL artifact pointing at the remote artifact rather than a local file or folder
				// artifact. It is added only when shouldAdd holds.
				if (isLinkedResource && shouldAdd)	{
					String resourceGuid = RAMBuilderUtilities.getGuidFromLinkedRAMResource(resource);
					String resourceVersion = RAMBuilderUtilities.getVersionFromLinkedRAMResource(resource);
						
					final String assetGuid = assetInfo.getIdentification().getGUID();
					final String assetVersion = assetInfo.getIdentification().getVersion();
					//create URL to the remote artifact from the local version XML in the project (or using the dependency information)
					final RepositoryIdentification repoID = assetInfo.getIdentification().getRepositoryIdentification();
					// The repository and client are found from the identification of the asset
					// being edited, and the best artifact path comes from the project's copy
					// control entry for this resource.
					final RepositoryConnection repository = RepositoriesManager.getInstance().findRepository(repoID);
					final RAM1AccessHTTPClient client = RAM1AccessUtils.createRAM1AccessClient(repository);
					final RAMCopyArtifactEntry entry = RAMBuilderUtilities.findEntryForResourceInProjectControlFile(resource, RAMBuilderUtilities.getAllArtifactsToCopyFromXML(resource.getProject()));
					String bestArtifactPath = null;
					//find out the best path
					bestArtifactPath = RAMBuilderUtilities.getBestArtifactPathForResourceFromEntry(resource, entry);
					
					
					//create artifactURL entry
					String artifactURL = null;
					String assetName = null;
					AssetSO assetSO;
					try {
						// Any failure while fetching the linked asset's name is logged and
						// replaced by a single space, and the URL artifact is still built.
						assetSO = client.getRAM1Webservice().getAsset(resourceGuid, resourceVersion, true, false, false, false, false, false, false, false, false, false, null);
						assetName = assetSO.getName();
					}
					catch (Exception e) {
						logger.warn("Could not retrieve the asset name for the newly dependent asset"); //$NON-NLS-1$
						assetName = " "; //$NON-NLS-1$
					}
					artifactURL = DownloadURLArtifactsJob.createArtifactURLPath(bestArtifactPath, resourceGuid, resourceVersion, repository);
					

					ArtifactInformation newURLArtifact = WsmodelFactory.eINSTANCE.createArtifactInformation();
					newURLArtifact.setDynamic(false);
					newURLArtifact.setMode(ArtifactInformation.IO_TYPE_URL);
					newURLArtifact.setName(resource.getName());
					newURLArtifact.setPath(artifactURL);
					// The reference value keeps the local resource's workspace path next to the
					// remote URL.
					newURLArtifact.setReferenceValue(resource.getFullPath().toString());
					
					parentArtifact.getChildren().add(newURLArtifact);
					
					//add a dependency on the linked asset unless it is already related
					if (manifestBuilder != null && !StringUtils.isBlank(resourceGuid) && !StringUtils.isBlank(resourceVersion)) {
						// The dependency is added only once per GUID and version. It pairs the
						// linked asset's GUID with the linked resource version.
						if (manifestBuilder.getRelatedAsset(resourceGuid, resourceVersion, "dependency") == null ) { //$NON-NLS-1$
							manifestBuilder.addRelatedAsset(assetName, resourceGuid, resourceVersion, "dependency"); //$NON-NLS-1$
						}
					}
				}
				else if (resource.getType() == IResource.FILE) {
					
					if (shouldAdd) {
						ArtifactInformation newArtifact = WsmodelFactory.eINSTANCE.createArtifactInformation();
						newArtifact.setDynamic(false);
						newArtifact.setName(resource.getName());
						newArtifact.setPath(resource.getFullPath().toString());

						parentArtifact.getChildren().add(newArtifact);

						if (xmlParser != null) {
							// Each added file is parsed with the parent artifact's path, which is
							// how the shared parser learns about files to suggest.
							xmlParser.parse((IFile) resource, parentArtifact.getPath());
						}
					}
				} else {
					try {
						if (shouldAdd) {
							IContainer container = (IContainer) resource;
		
							// A container that no longer exists is treated as having no members.
							IResource[] containerChildren = (container.exists() ? container.members() : new IResource[0]);
							boolean allChildrenPresent = false;
							// With no user list, as on a drop, all members count as present.
							// Otherwise the folder is dynamic only if every member was selected: a
							// folder holding a and b with only the folder and a selected is not
							// dynamic. An empty folder counts as complete.
							if (allUserSelectedResources == null) {
								allChildrenPresent = true;
							} else {
								boolean allPresent = true;
								if (children != null) {
									for (int cc = 0; cc < containerChildren.length; cc++) {
										if (! allUserSelectedResources.contains(containerChildren[cc])) {
											allPresent = false;
											break;
										}
									}
								}
								allChildrenPresent = allPresent;
							}
							ArtifactInformation newArtifact = WsmodelFactory.eINSTANCE.createArtifactInformation();
							
							newArtifact.setDynamic(allChildrenPresent);
							newArtifact.setName(container.getName());
							newArtifact.setPath(container.getFullPath().toString());
							
							parentArtifact.getChildren().add(newArtifact);
		
							if (children != null)
							{
								List childrenToAddList = new ArrayList();
								// Only members that the user selected are added; with no user list
								// every member is.
								for (int cc = 0; cc < containerChildren.length; cc++) {
									boolean ignore = false;
									if (allUserSelectedResources != null) {
										ignore = ! allUserSelectedResources.contains(containerChildren[cc]);
									}
									if (!ignore) {
										childrenToAddList.add(containerChildren[cc]);
									}
								}
								IResource[] childrenToAdd = (IResource[]) childrenToAddList.toArray(new IResource[childrenToAddList.size()]);
								
								// Recurses into the new folder artifact with the current overwrite
								// mode and the same user list.
								ArtifactsPage.addChildArtifacts(manifestBuilder, assetInfo, newArtifact, childrenToAdd, allUserSelectedResources, xmlParser, shell, overWrite);
							}
						}
					} catch (CoreException e) {
						artifactExceptions.add(e);
					}
				}
			}
		}
		// Runs once per call, after all resources, so the parent and its ancestors see the final
		// set of children.
		try {
			ArtifactsPage.postEditUpdateDynamicFlag(parentArtifact);
		} catch (CoreException e) {
			throw e;
		}
		
		return artifactExceptions.toArray(new CoreException[artifactExceptions.size()]);
	}
	
	/**
	 * Recursively updates the Artifact Information dynamic flag for all
	 * artifacts. The flag is not set if any of the folders do not have all of
	 * their artifact information child folder elements points to the a physical
	 * resource and all of their resource folders children all fully represented
	 * by an artifact information element.
	 * 
	 * @param artifact
	 *            The artifact to start the job on.
	 * @throws CoreException 
	 */
	protected static void postEditUpdateDynamicFlag(
			ArtifactInformation artifact) throws CoreException {

		// URL artifacts and artifacts whose mode value is 1 are set not dynamic, and their
		// ancestors are not revisited. Any other artifact is dynamic only when it maps to a
		// container that isContainerDynamic accepts; its ancestors are then recomputed.
		if (artifact != null) {
			if (artifact.getMode() == ArtifactInformation.IO_TYPE_URL || artifact.getMode() == 1) {
				// URL artifacts and mode 1 artifacts are never dynamic
				artifact.setDynamic(false);
			} else {
				boolean isDynamic = false;
				IResource resource = ArtifactInformationBuilder.getIResource(artifact);
				if (resource instanceof IContainer) {
					IContainer container = (IContainer) resource;
					isDynamic = isContainerDynamic(artifact, container);
				}
				artifact.setDynamic(isDynamic);
				
				updateParentsDynamicFlag((ArtifactInformation) artifact.eContainer());
			}
		}
	}

	/**
	 * A container is dynamic when its child artifacts match its members one for one and each child
	 * folder is itself dynamic. Members that are asset files are left out when the container holds
	 * an asset file. For a folder with x.txt and sub, whose artifacts are x.txt and a non-dynamic
	 * sub, the result is false.
	 */
	private static boolean isContainerDynamic(ArtifactInformation containerArtifact, IContainer container) throws CoreException {
		
		List artifactInformationChildren = containerArtifact.getChildren();

		boolean isDynamic = true;
		
		IResource[] resourceChildren = (container.exists() ? container.members() : new IResource[0]);
		List validResourceChildren = new ArrayList();
		
		if (resourceChildren != null) {
			if (PersistenceHelper.isAssetFileContainer(container)) {
				for(int cc = 0; cc < resourceChildren.length; cc++) {
					if (! AssetFileUtilities.isAssetFile(resourceChildren[cc])) {
						validResourceChildren.add(resourceChildren[cc]);
					}
	        	}
			} else {
				validResourceChildren = Arrays.asList(resourceChildren);
			}
		}
		// Equal counts combined with every child resource being a member means the two sets match,
		// whatever their order.
		if (validResourceChildren.size() == artifactInformationChildren.size()) {
			for (int aic = 0; aic < artifactInformationChildren.size(); aic++) {
				ArtifactInformation aiChild = (ArtifactInformation) artifactInformationChildren.get(aic);

				IResource aiChildResource = ArtifactInformationBuilder.getIResource(aiChild);
				if (!validResourceChildren.contains(aiChildResource)) {
					isDynamic = false;
					break;
				} else if (aiChildResource instanceof IContainer) {
					if (!aiChild.isDynamic()) {
						isDynamic = false;
						break;
					}
				}
			}
		} else {
			isDynamic = false;
		}

		return isDynamic;
	}

	/**
	 * Walks up through eContainer until there is no parent or it reaches an artifact whose mode
	 * value is 1. It recomputes the flag only where the artifact maps to an existing container;
	 * others, such as a root without a resource, are passed over while the walk continues.
	 */
	private static void updateParentsDynamicFlag(ArtifactInformation containerArtifact) throws CoreException {
		
		if ((containerArtifact != null) && 
			(containerArtifact.getMode() != 1)) // mode 1 artifacts stop the walk up the tree
		{
			IContainer container = (IContainer) ArtifactInformationBuilder.getIResource(containerArtifact);
			if (container != null) {
				if (container.exists()) {
					containerArtifact.setDynamic(isContainerDynamic(containerArtifact, container));
				}
			}

			updateParentsDynamicFlag((ArtifactInformation) containerArtifact.eContainer());
		}

	}

	/**
	 * Updates the manifest using the artifact information builder. This method also refreshes the viewer.
	 */
	protected void updateManifest() {
		// The model is written to the manifest at once; the tree refresh is queued on the display
		// thread, so it runs after the current event finishes.
		getArtifactInformationBuilder().driveInformationToManifest();
		
		artifactTreeViewer.getTree().getDisplay().asyncExec(new Runnable() {
			public void run() {
				artifactTreeViewer.refresh();
			}
		});
	}
	
	
	public void selectionChanged(Object selection) {
		super.selectionChanged(selection);
		// An Artifact selection is also reported to the base page with this page's id.
		if (selection instanceof Artifact) {
			super.selectionChanged(PAGE_ID);
		}
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ibm.ram.internal.rich.ui.editor.AbstractAssetPage#gotoMarker(org.eclipse.core.resources.IMarker)
	 */
	public void gotoMarker(IMarker marker) {
		if (marker != null) {
			// Only markers whose problem type names one of the two artifact validation error
			// classes activate this page; other markers are ignored.
			String clazz = marker.getAttribute("RAM_MARKER_ATTRIBUTE_PROBLEM_TYPE", null); //$NON-NLS-1$
			if (ArtifactConstraintValidationError.class.getName().equals(clazz)) {
				getEditor().setActivePage(PAGE_ID);
			} else if (ArtifactValidationError.class.getName().equals(clazz)) {
				getEditor().setActivePage(PAGE_ID); 
			}
		}
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ibm.ram.internal.rich.ui.editor.AbstractAssetPage#refreshValidations()
	 */
	public void refreshValidations() {
		List allErrors = new ArrayList();
		// Artifact constraint errors and artifact existence errors are read from the editor's
		// validation map; either may be absent.
		ArtifactConstraintValidationError[] errors = (ArtifactConstraintValidationError[])getAssetEditor().getValidationMap().get("artifact_constraints_errors"); //$NON-NLS-1$
		ArtifactValidationError[] existenceErrors = (ArtifactValidationError[])getAssetEditor().getValidationMap().get(RichClientValidationManager.ARTIFACT_EXISTENCE_ERRORS);

		if (errors != null) {
			allErrors.addAll(Arrays.asList(errors));
		}
		if (existenceErrors != null) {
			allErrors.addAll(Arrays.asList(existenceErrors));
		}
		
		if (allErrors.size() > 0) {
			StringBuffer messages = new StringBuffer();
			Iterator<ValidationError> iter = allErrors.iterator();
			int ec = 0;
			while (iter.hasNext()) {
				ValidationError error = iter.next();
				// Each error gets a header message whose key ends with its index, such as
				// ...artifactConstraint.0 and ...artifactConstraint.1, and the messages are joined
				// with CRLF as the decoration's description.
				this.getAssetEditor().getHeaderForm().getMessageManager().addMessage(
						"com.ibm.ram.rich.ui.asset.editor.artifactConstraint." + Integer.toString(ec), error.getErrorMessage(), getAsset(), IMessageProvider.ERROR);  //$NON-NLS-1$
				messages.append(error.getErrorMessage() + "\r\n"); //$NON-NLS-1$
				ec++;
			}
			if (this.artifactsDecoration != null) {
				this.artifactsDecoration.setDescriptionText(messages.toString());
				this.artifactsDecoration.show();
			}
		} else {
			if (this.artifactsDecoration != null) {
				this.artifactsDecoration.hide();
			}
		}
	}
	
	/**
	 * Removes the artifact from the artifact that contains it and recomputes dynamic flags from
	 * there upward. The container is used directly, so the artifact must sit inside a parent
	 * artifact.
	 */
	public static void deletChildArtifact(ArtifactInformation artifact) throws CoreException {
		
		ArtifactInformation parentArtifact = (ArtifactInformation) artifact
				.eContainer();
		parentArtifact.getChildren().remove(artifact);

		ArtifactsPage.postEditUpdateDynamicFlag(parentArtifact);
	}
}
