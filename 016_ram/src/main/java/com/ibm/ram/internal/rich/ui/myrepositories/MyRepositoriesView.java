/*
 * Shows the user's repository connections and their content in a workbench tree view, or just an
 * error label when the repositories model can't be loaded. createPartControl loads the model from
 * RepositoriesManager and builds the tree with its content and label providers. It attaches a
 * model adapter and wires keyboard delete, double-click, drag, hover, the context menu and the
 * pull-down menu. Content contributors come from an extension point, are cached on first read, and
 * are filtered by a space-separated preference of deselected class names that the pull-down
 * checkboxes rewrite. The context menu is rebuilt on each show from the current selection, and the
 * login and logout actions act on the connections it recorded in selectedRepositories.
 */
package com.ibm.ram.internal.rich.ui.myrepositories;

import com.ibm.ram.common.data.AssetInformation;
import com.ibm.ram.internal.rich.core.exceptions.RepositoryException;
import com.ibm.ram.internal.rich.core.model.RepositoriesManager;
import com.ibm.ram.internal.rich.core.util.AssetFileUtilities;
import com.ibm.ram.internal.rich.core.util.WorkspaceUtil;
import com.ibm.ram.internal.rich.core.wsmodel.MyInformation;
import com.ibm.ram.internal.rich.core.wsmodel.RecentDownload;
import com.ibm.ram.internal.rich.core.wsmodel.RepositoryConnection;
import com.ibm.ram.internal.rich.core.wsmodel.RepositoryStore;
import com.ibm.ram.internal.rich.core.wsmodel.Subscription;
import com.ibm.ram.internal.rich.core.wsmodel.impl.RepositoryConnectionImpl;
import com.ibm.ram.internal.rich.ui.UIExtensionPlugin;
import com.ibm.ram.internal.rich.ui.actions.CreateAssetSubscriptionAction;
import com.ibm.ram.internal.rich.ui.actions.DeleteRepositoryConnectionAction;
import com.ibm.ram.internal.rich.ui.actions.PreviewAssetActionDelegate;
import com.ibm.ram.internal.rich.ui.actions.RemoveAssetSubscriptionAction;
import com.ibm.ram.internal.rich.ui.dnd.RAMDragSource;
import com.ibm.ram.internal.rich.ui.handler.SubscriptionsHandler;
import com.ibm.ram.internal.rich.ui.hover.RAMHoverInformationControlManager;
import com.ibm.ram.internal.rich.ui.repository.NewRepositoryConnectionActionDelegate;
import com.ibm.ram.internal.rich.ui.search.SearchResultsView;
import com.ibm.ram.internal.rich.ui.util.ErrorReporter;
import com.ibm.ram.internal.rich.ui.util.HelpIds;
import com.ibm.ram.internal.rich.ui.util.ImageUtil;
import com.ibm.ram.internal.rich.ui.util.Messages;
import com.ibm.ram.internal.rich.ui.util.WorkbenchUtilities;
import com.ibm.ram.rich.core.IAssetIdentifier;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.IElementComparer;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.window.IShellProvider;
import org.eclipse.jface.window.SameShellProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.IActionDelegate;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.dialogs.PropertyDialogAction;
import org.eclipse.ui.forms.events.HyperlinkEvent;
import org.eclipse.ui.forms.events.IHyperlinkListener;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.ImageHyperlink;
import org.eclipse.ui.part.ViewPart;
import org.eclipse.ui.views.properties.IPropertySheetPage;
import org.eclipse.ui.views.properties.tabbed.ITabbedPropertySheetPageContributor;
import org.eclipse.ui.views.properties.tabbed.TabbedPropertySheetPage;
import org.osgi.framework.Bundle;

/**
 * Provides a view containing the my repositories artifact.
 */
public class MyRepositoriesView extends ViewPart implements RepositoryViewer, ITabbedPropertySheetPageContributor {

    Logger logger = Logger.getLogger(MyRepositoriesView.class.getName());
    
	/**
	 * Cache of contributors read from the extension registry by getContributors; it stays null
	 * until at least one configuration element is found, so the registry is queried again on later
	 * calls until then.
	 */
	private ContributorInfo[] contributors = null;

	/**
	 * Simple name of the extension point, looked up under this plug-in's id, that supplies
	 * repository view contributors.
	 */
	private String EXTENSION_POINT_DOWNLOAD_ASSET = "repositoryViewContributor";
	
	private String CONFIG_ELEMENT_CONTRIBUTOR_ATTRIBUTE_NAME = "name";
	
	private String CONFIG_ELEMENT_CONTRIBUTOR_ATTRIBUTE_IMAGE= "image";

	/**
	 * Name of a child element of a contributor.
	 */
	private String EXTENSION_POINT_SUB_REPOSITORY_ITEM="repositoryItem";

    /**
     * The view ID.
     */
    public static final String ID = "com.ibm.ram.internal.rich.ui.myrepositories.MyRepositoriesView"; //$NON-NLS-1$
    
    /**
     * The repository instances key
     */
    public static final String REPOSITORY_INSTANCES_KEY = "REPOSITORY_INSTANCES_KEY"; //$NON-NLS-1$

	/**
	 * Preference key holding the class names of contributors the user has switched off, joined by
	 * single spaces.
	 */
	public static final String PREF_KEY_DESELECTED_CONTRIBUTOR_CLASSES = "PREF_KEY_DESELECTED_CONTRIBUTOR_CLASSES"; //$NON-NLS-1$
	
    /**
     * The viewer.
     */
    private TreeViewer viewer = null;
    
    /**
     * The properties menu command.
     */
    protected RepositoryPropertyDialogAction propertyDialogAction;

    /**
     * The login/logout menu command.
     */
    private IAction loginAction, logoutAction;
    
    /**
     * The delete menu command.
     */
	private DeleteRepositoryConnectionAction deleteAction;

    /**
     * The initial input.
     */
    private RepositoryStore repositoriesModel = null;

    /**
	 * The content adapter
	 */
    private MyRepositoriesContentAdapter contentAdapter = null;
    
    private MyRepositoriesContentProvider myRepositoriesContentProvider;
    
    private MyRepositoriesLabelProvider myRepositoriesLabelProvider;
    
    /**
     * Filled by fillContextMenu with the RepositoryConnection objects in the selection. The login
     * and logout actions and shouldEnableLogin read it, so they act on the selection as it was
     * when the context menu was last built.
     */
    ArrayList<RepositoryConnection> selectedRepositories = new ArrayList<RepositoryConnection>();

	/**
	 * Parent of both the empty-view composite and the tree control; the stack layout shows only
	 * whichever child is its top control.
	 */
	Composite top;
	
	StackLayout topStackLayout;
	
	Composite emptyComposite;

	/**
	 * Owns the composites, labels, links and the registered hover colour it creates; it is
	 * disposed in dispose.
	 */
	private FormToolkit toolkit;

	/**
	 * Returns the active instance of the my repositories view.
	 * 
	 * @return the active instance
	 * 
	 * @throws PartInitException
	 */
	public static MyRepositoriesView getActiveInstance() throws PartInitException {
		// showView opens the view if needed, brings it to the front and throws PartInitException
		// if it can't be created.
		IWorkbenchPage activePage = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
		return (MyRepositoriesView) activePage.showView(ID);
	}

    /*
     * (non-Javadoc)
     * @see org.eclipse.ui.part.WorkbenchPart#getAdapter(java.lang.Class)
     */
    public Object getAdapter(Class adapter) {
        if (adapter == IPropertySheetPage.class) {
            // A new tabbed page per request, with this view as contributor, so its tabs are keyed
            // by getContributorId.
            return new TabbedPropertySheetPage(this);
        }
        return super.getAdapter(adapter);
    }

    /**
	 * The <code>MyRepositoriesView</code> implementation of this
	 * <code>IWorkbenchPart</code> method creates the repository tree viewer,
	 * or an error label if the repositories model cannot be loaded.
	 * 
	 * 
	 * @see org.eclipse.ui.part.WorkbenchPart#createPartControl(Composite)
	 */
	public void createPartControl(Composite parent) {
		PlatformUI.getWorkbench().getHelpSystem().setHelp(parent, HelpIds.CONTEXT_NAVIGATOR_VIEW);
		
		// Reset first so a failed load below leaves it null, which selects the error-label branch
		// and makes dispose skip the adapter removal.
		repositoriesModel = null;
		
		RepositoriesManager repositoriesManager = RepositoriesManager.getInstance();
		
		try {
			repositoriesModel = repositoriesManager.getRepositoriesModel();
		}
		catch (IOException e) {
		    logger.warn("Unable to load repositories model", e);	 //$NON-NLS-1$   
			repositoriesModel = null;
		}

		// The rest of the view, including toolkit and viewer, exists only in this branch, which is
		// why setFocus and dispose check those fields for null.
		if (repositoriesModel != null) {
			/*
			 * Create the top stack layout
			 */
			toolkit = new FormToolkit(parent.getDisplay());
			top = toolkit.createComposite(parent);
			topStackLayout = new StackLayout();
			top.setLayout(topStackLayout);

			/*
		     * Create the composite shown when the view is empty
		     */
			emptyComposite = toolkit.createComposite(top);			
			emptyComposite.setLayout(new GridLayout());
			
			/*
			 * Add empty message
			 */
			Label label = toolkit.createLabel(emptyComposite, Messages.MyRepositoriesView_EmptyViewMessage, SWT.WRAP);
			label.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
			
			/*
		     * Add a create repository link
			 */
			ImageHyperlink createRepositoriesLink = toolkit.createImageHyperlink(emptyComposite, SWT.NONE);
			createRepositoriesLink.setText(Messages.MyRepositoriesView_EmptyViewActionCreateRepositories);
			createRepositoriesLink.setImage(ImageUtil.ADD_NEW_REPOSITORY_IMAGE);
			createRepositoriesLink.setUnderlined(true);
			// Only activation matters; the enter and exit callbacks are required by the interface
			// and left empty.
			createRepositoriesLink.addHyperlinkListener(new IHyperlinkListener() {
				
				public void linkExited(HyperlinkEvent e) {
				}
				
				public void linkEntered(HyperlinkEvent e) {
				}
				
				public void linkActivated(HyperlinkEvent e) {
				    final NewRepositoryConnectionActionDelegate actionDelegate = new NewRepositoryConnectionActionDelegate();
				    actionDelegate.init(PlatformUI.getWorkbench().getActiveWorkbenchWindow());
				    // The delegate's run needs an IAction argument, so an empty anonymous Action
				    // is passed in.
				    actionDelegate.run(new Action() {
				    });
				}
			});
			
			/*
		     * Add a search asset link
			 */
			ImageHyperlink searchAssetsLink = toolkit.createImageHyperlink(emptyComposite, SWT.NONE);
			searchAssetsLink.setText(Messages.MyRepositoriesView_EmptyViewActionSearchAssets);
			searchAssetsLink.setImage(ImageUtil.SEARCHRESULT_QUERY);
			searchAssetsLink.setUnderlined(true);
			searchAssetsLink.addHyperlinkListener(new IHyperlinkListener() {
				
				public void linkExited(HyperlinkEvent e) {
				}
				
				public void linkEntered(HyperlinkEvent e) {
				}
				
				public void linkActivated(HyperlinkEvent e) {
					WorkbenchUtilities.showView("com.ibm.ram.rich.ui.search.SearchInputView"); //$NON-NLS-1$
				}
			});
			
			/*
			 * If loading the repositories model reported an error, show the message
			 */
			if (repositoriesManager.getLoadErrorMessage() != null) {
				
				Composite warnHolder = toolkit.createComposite(emptyComposite);
				warnHolder.setLayout(new GridLayout(2, false));
				// Registers the hover background colour in the toolkit's colour registry under the
				// key RAMHover, so the label below can fetch the same colour by that key.
				warnHolder.setBackground(toolkit.getColors().createColor("RAMHover", 255, 255, 225)); //$NON-NLS-1$
				warnHolder.setLayoutData(new GridData(1800));
				Label imageLabel = new Label(warnHolder, SWT.NONE);
				imageLabel.setImage(ImageUtil.WARNING_IMAGE);
				imageLabel.setLayoutData(new GridData(GridData.VERTICAL_ALIGN_BEGINNING));
				Label clabel = toolkit.createLabel(warnHolder, repositoriesManager.getLoadErrorMessage(), SWT.WRAP);
				clabel.setText(repositoriesManager.getLoadErrorMessage());
				clabel.setLayoutData(new GridData(GridData.FILL_BOTH));
				clabel.setBackground(toolkit.getColors().getColor("RAMHover")); //$NON-NLS-1$
			}

			viewer = new TreeViewer(top, SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL);

    	    myRepositoriesContentProvider = new MyRepositoriesContentProvider(this);
            myRepositoriesLabelProvider = new MyRepositoriesLabelProvider(myRepositoriesContentProvider);
            // Hands the enabled contributors to the content provider before the provider is set
            // and before setInput asks it for children.
            selectContributors(myRepositoriesContentProvider);
			viewer.setContentProvider(myRepositoriesContentProvider);
        
			/*
			 * Add the label provider
			 */
			viewer.setLabelProvider(myRepositoriesLabelProvider);
		
	        // Compare elements by their labels
			viewer.setComparer(new IElementComparer() {
	
				public boolean equals(Object a, Object b) {

					String labelA = myRepositoriesLabelProvider.getText(a);					
					String labelB = myRepositoriesLabelProvider.getText(b);
					
					if (labelA == null) {
						if (labelB == null) {
							return true;
						}
						return false;
					}
					return labelA.equals(labelB);
				}
	
				public int hashCode(Object element) {
					// A constant hash keeps hashing consistent with the label-based equality
					// above, since any two equal elements get the same value.
					return 0;
				}
			});
			
		
	            
			// Setting the input makes the content provider build the top level of the tree from
			// the repositories model.
			viewer.setInput(repositoriesModel);
	
			/*
			 * Add a content adapter so that we can listen for model change events
			 * so we can update the viewer appropriately.
			 */
			repositoriesModel.eAdapters().add(contentAdapter = new MyRepositoriesContentAdapter(this));
	        
	        /*
	         *  Register the viewer as the selection provider
	         */
			getSite().setSelectionProvider(viewer);
	
			/*
			 * Add drag support
			 */
			new RAMDragSource(viewer);

			/*
			 *  Make the menu actions
			 */		
	        makeActions();
	        
	        /* 
	         * Add the menu 
	         */
	        hookContextMenu();

	        /* 
	         * Add the additional menu options
	         */
		    contributeToActionBars();

		    // The Delete key with no modifier deletes the selected repository connections; other
		    // elements in the selection are ignored.
		    viewer.getControl().addKeyListener(new KeyListener() {
				public void keyReleased(KeyEvent event) {
				}
				public void keyPressed(KeyEvent event) {
					ISelection selection = viewer.getSelection();
					if (selection.isEmpty() || !(selection instanceof IStructuredSelection)) {
						return;
					}
					IStructuredSelection strSelection = (IStructuredSelection)selection;
					List repositories = new ArrayList();
					for (Iterator iterator = strSelection.iterator(); iterator.hasNext();) {
						Object object = iterator.next();
						if (object instanceof RepositoryConnection) {
							RepositoryConnection repository= (RepositoryConnection)object;
							// Connections whose current status is 20000 are left out of the delete
							// set.
							if (repository.getCurrentStatus() != 20000) {
								repositories.add(repository);
							}
						}
					}
					if (event.character == SWT.DEL && event.stateMask == 0 && repositories.size() > 0) {
						DeleteRepositoryConnectionAction action = new DeleteRepositoryConnectionAction(getViewSite());
						action.updateSelectedConnections((RepositoryConnection[]) repositories
								.toArray(new RepositoryConnection[repositories.size()]));
						action.run();
						// Clearing doit stops the key event from being handled any further once
						// the delete action has run.
						event.doit = false;
					}			
				}
			});

			viewer.addDoubleClickListener(new IDoubleClickListener() {

				// Each selected element is tried in order as an IAction, then as an
				// IActionDelegate, and runs the first it adapts to. Elements adapting to neither
				// but to IAssetIdentifier are collected and previewed together after the loop, so
				// selecting two assets opens one preview call with both.
				public void doubleClick(DoubleClickEvent event) {
					ISelection selection = viewer.getSelection();
					if ((selection != null) && (selection instanceof IStructuredSelection)) {   
						IStructuredSelection strucSelection = (IStructuredSelection) selection;  
						List assetsIdentifiersList = new ArrayList();
						for (Iterator iterator = strucSelection.iterator(); iterator.hasNext();) { 						
							Object object = iterator.next();
							IAction action = WorkspaceUtil.getAdapted(object, IAction.class);
							if (action != null) {
								action.run();
								continue;
							}
							
							IActionDelegate actionDelegate = WorkspaceUtil.getAdapted(object, IActionDelegate.class);
							if (actionDelegate != null) {
								actionDelegate.run(new Action() {});
								continue;
							}
							IAssetIdentifier asset = WorkspaceUtil.getAdapted(object, IAssetIdentifier.class);
							if (asset != null) {
								assetsIdentifiersList.add(asset);
							}
						}
						if (assetsIdentifiersList.size() > 0) {
							PreviewAssetActionDelegate aPreviewAssetAction = new PreviewAssetActionDelegate();
							IAction action = new Action() {};
							// The preview delegate reads its targets from selectionChanged, so the
							// collected identifiers must be passed in before run.
							aPreviewAssetAction.selectionChanged(action, new StructuredSelection(assetsIdentifiersList));
							aPreviewAssetAction.run(action);
						}
					}	
				}
			});
			
			viewer.getTree().addSelectionListener(new MyRepositoriesSelectionChangedListener(this));
					
			RAMHoverInformationControlManager.installHover(viewer.getTree(), getViewSite(), null);
			
		}
		else {
			// Fallback when the model is null: the view holds just this label and none of the
			// viewer, menus or listeners are created.
			Label errorLabel = new Label(parent, SWT.WRAP);
			errorLabel.setText(Messages.MyRepositoriesView_UnableToLoadRepositoryModel);
		}
	}
	
	/**
	 * Reads the deselected contributor class names from the preference store; for example "a.B c.D
	 * " yields [a.B, c.D], and an empty value yields an empty, still modifiable list.
	 */
	private List loadDeselectedContributorClasses() {

		List list = new ArrayList();
		
		// The contributor names are saved as a single string, separated by spaces.  
		String deselectedClassesString = UIExtensionPlugin.getDefault().getPreferenceStore().getString(PREF_KEY_DESELECTED_CONTRIBUTOR_CLASSES);
		
		StringTokenizer tokenizer = new StringTokenizer(deselectedClassesString, " ", false); //$NON-NLS-1$
		while (tokenizer.hasMoreTokens()) {
			String token = tokenizer.nextToken();
			list.add(token.trim());
		}
		
		return list;
	}
	
	/**
	 * Joins the names with a trailing space each, so [a.B, c.D] is stored as "a.B c.D "; a null or
	 * empty list stores the empty string, which loadDeselectedContributorClasses reads back as no
	 * names.
	 */
	private void saveDeselectedContributorClasses(List delesectedClassesList) {
		String deselectedString = ""; //$NON-NLS-1$
		if (delesectedClassesList != null) {
			if (delesectedClassesList.size() > 0) {
				for (int c = 0; c < delesectedClassesList.size(); c++) {
					deselectedString += (String)delesectedClassesList.get(c) + " "; //$NON-NLS-1$
				}
			}
		}
		UIExtensionPlugin.getDefault().getPreferenceStore().setValue(PREF_KEY_DESELECTED_CONTRIBUTOR_CLASSES, deselectedString);
	}
	
	/**
	 * Passes the content provider every registered contributor whose class attribute is not in the
	 * deselected preference, or an empty array when none are registered.
	 */
	private void selectContributors(MyRepositoriesContentProvider myRepositoriesContentProvider) {


		ContributorInfo[] allContributors = getContributors();
		// Cloning copies only the array, so the provider receives the same ContributorInfo objects
		// as the cache, which lets fillLocalPullDown find them with contains.
		ContributorInfo[] contribs = allContributors != null ? allContributors.clone() : null;
		List deselected = loadDeselectedContributorClasses();
		List validContribs = new ArrayList();

		if (contribs != null && contribs.length > 0) {
			for (int cc = 0; cc < contribs.length; cc++) {
				String className = contribs[cc].getConfigurationElement().getAttribute(ContributorInfo.ATTRIBUTE_CLASS_NAME);
				if (!deselected.contains(className)) {
					validContribs.add(contribs[cc]);
				}
			}
		}
			
		ContributorInfo[] validContribsArray = (ContributorInfo[]) validContribs.toArray(new ContributorInfo[validContribs.size()]);
	    myRepositoriesContentProvider.setContributors( validContribsArray );
	}

	/**
	 * Used by the tabbed property sheet as the key for its contributed tabs; it is the view's site
	 * id.
	 */
	public String getContributorId() {
		return getSite().getId();
	}
	
    /*
     * (non-Javadoc)
     * 
     * @see com.ibm.ram.internal.rich.ui.myrepositories.RepositoryViewer#getViewer()
     */
    public TreeViewer getViewer() {
        return this.viewer;
    }

	/**
	 * Contribute to the actions bars.
	 */
	private void contributeToActionBars() {
		IActionBars bars = getViewSite().getActionBars();
		fillLocalPullDown(bars.getMenuManager());
	}
	
	/**
	 * Adds one checkbox per registered contributor, checked when the content provider currently
	 * uses it, then a separator; with no contributors only the separator is added.
	 */
	private void fillLocalPullDown(IMenuManager manager) {
		if (getContributors() != null) {
			ContributorInfo[] currentContributors = myRepositoriesContentProvider.getContributors();
			if (currentContributors == null) {
				currentContributors = new ContributorInfo[0];
			}
			List currentContributorList = Arrays.asList(currentContributors);
			for (int cc = 0; cc < getContributors().length; cc++) {
				final ContributorInfo contributor = getContributors()[cc];
				String name = contributor.getName();
				final ImageDescriptor image = contributor.getImage();
				Action action = new Action(name, IAction.AS_CHECK_BOX) {
				    public String getText() {
				        return name;
				    }
				    public ImageDescriptor getImageDescriptor() {
				        return image;
				    }
				    // The checkbox state has already flipped when run is called, so a checked box
				    // removes the class name from the deselected list and an unchecked box adds
				    // it. The preference is then saved, the content provider refiltered and the
				    // tree refreshed.
				    public void run() {
						List deselected = loadDeselectedContributorClasses();
						if (isChecked()) {
							deselected.remove(contributor.getConfigurationElement().getAttribute(ContributorInfo.ATTRIBUTE_CLASS_NAME));
						}
						else {
							deselected.add(contributor.getConfigurationElement().getAttribute(ContributorInfo.ATTRIBUTE_CLASS_NAME));
						}
						saveDeselectedContributorClasses(deselected);
						selectContributors(myRepositoriesContentProvider);
						viewer.refresh();
				    }
				};
				action.setChecked( currentContributorList.contains(contributor) );
				manager.add( action );
			}
		}
		manager.add(new Separator());
	}

	private void hookContextMenu() {
		MenuManager menuMgr = new MenuManager("#PopupMenu"); //$NON-NLS-1$
		// With remove-all-when-shown the menu is emptied before each show and refilled by
		// fillContextMenu, so its items always reflect the current selection.
		menuMgr.setRemoveAllWhenShown(true);
		menuMgr.addMenuListener(new IMenuListener() {
			public void menuAboutToShow(IMenuManager manager) {
				fillContextMenu(manager);
			}
		});
		Menu menu = menuMgr.createContextMenu(viewer.getControl());
		viewer.getControl().setMenu(menu);
		// Registering the menu lets other plug-ins add object contributions to it, which land in
		// the additions separator added by fillContextMenu.
		getSite().registerContextMenu(menuMgr, viewer);
	}

	/**
	 * Adds all necessary context menu contributions.
	 * 
	 * @param manager
	 *            the menu manager
	 */
	private void fillContextMenu(IMenuManager manager) {

		ISelection selection = viewer.getSelection();
		if (!(selection instanceof IStructuredSelection)) {
			return;
		}

		IStructuredSelection strucSelection = (IStructuredSelection) selection;
		Object[] selected = strucSelection.toArray();
		List<AssetInformation> assetInfoList = new ArrayList<AssetInformation>();
		if (selected != null && selected.length > 0) {
			boolean allAssets = true;
			for (int sc = 0; sc < selected.length; sc++) {
				// allAssets counts only the model's own AssetInformation objects and recent
				// downloads, which differ from the common AssetInformation type gathered in
				// assetInfoList.
				if (! ((selected[sc] instanceof com.ibm.ram.internal.rich.core.wsmodel.AssetInformation) || (selected[sc] instanceof RecentDownload))) {
					allAssets = false;
				}
				// assetInfoList is set to null at the first element that adapts neither directly
				// nor through its IAssetIdentifier, and the null check then skips all later
				// elements, so the import submenu appears only when every element adapts.
				if (assetInfoList != null ) {
					AssetInformation asset = WorkspaceUtil.getAdapted(selected[sc], AssetInformation.class);
					if (asset == null) {
						IAssetIdentifier identifier = WorkspaceUtil.getAdapted(selected[sc], IAssetIdentifier.class);
						if (identifier != null) {
							asset = WorkspaceUtil.getAdapted(identifier, AssetInformation.class);
						}
					}
					if (asset != null) {
						assetInfoList.add(asset);
					} else {
						assetInfoList.clear();
						assetInfoList = null;
					}
				}				
			}
			if (allAssets) {
				com.ibm.ram.internal.rich.core.wsmodel.AssetInformation[] assets = new com.ibm.ram.internal.rich.core.wsmodel.AssetInformation[selected.length];
				for (int sc = 0; sc < selected.length; sc++) {
					if (selected[sc] instanceof RecentDownload) {
						RecentDownload rd = (RecentDownload)selected[sc];
						// A recent download stands for its asset, so its asset information takes
						// its slot in the array.
						assets[sc] = rd.getAssetInformation();								
					} else {
						assets[sc] = (com.ibm.ram.internal.rich.core.wsmodel.AssetInformation) selected[sc];
					}
				}
				manager.add(new Separator());
				// A single asset is selected, so asset specific menu items can be added
				if (assets.length == 1) {
					com.ibm.ram.internal.rich.core.wsmodel.AssetInformation assetInformation = assets[0];
					CreateAssetSubscriptionAction createSubscriptionAction =
							new CreateAssetSubscriptionAction(
									AssetFileUtilities.createAssetIdentification(assetInformation).getIdentification(),
									assetInformation.getName());								
					manager.add(createSubscriptionAction);
					// The subscription item stays disabled unless the connection is logged in and
					// has no subscription for this asset name; a RepositoryException is logged,
					// reported in a dialog and also leaves it disabled.
					boolean isEnabled = false;							
					try {
						if (!assetInformation.getRepositoryConnection().isLoggedOff()) {
							isEnabled = !SubscriptionsHandler.hasSubscription(assetInformation.getRepositoryConnection().getName(), assetInformation.getName());								
						}
					} catch (RepositoryException e) {
						logger.error(e.getMessage(), e);						ErrorReporter.openErrorDialog(Display.getCurrent(), e);
					}
					createSubscriptionAction.setEnabled(isEnabled);								
				}
			}
		}
		ArrayList<Subscription> selectedSubscriptions = new ArrayList<Subscription>();
		boolean onlyRepositoriesSelected = true;
		// Cleared on every menu build so the login, logout and delete decisions below see only the
		// current selection.
		selectedRepositories.clear();
		final ArrayList<RepositoryConnection> subscriptionRepositories = new ArrayList<RepositoryConnection>();
		for (Iterator selectionIter = strucSelection.iterator(); selectionIter.hasNext();) {
			Object object = selectionIter.next();
			if (object instanceof RepositoryConnection) {
				RepositoryConnection repository= (RepositoryConnection)object;
				selectedRepositories.add(repository);
			} else {
				onlyRepositoriesSelected = false;				
				if (object instanceof Subscription) {
					Subscription sub = (Subscription)object;
					selectedSubscriptions.add(sub);
					// Each subscription's container is taken to be a MyInformation, whose
					// connection is recorded at the same index as the subscription in the two
					// parallel lists.
					MyInformation myInfo = (MyInformation)sub.eContainer();
					subscriptionRepositories.add(myInfo.getRepositoryConnection());
				}			
			}
		}
		if (subscriptionRepositories.size() > 0 && selectedSubscriptions.size() > 0) {
			manager.add(new Separator());
			RemoveAssetSubscriptionAction removeAction = new RemoveAssetSubscriptionAction(
					subscriptionRepositories.toArray(new RepositoryConnection[subscriptionRepositories.size()]),
					selectedSubscriptions
							.toArray(new Subscription[selectedSubscriptions.size()]));
			manager.add(removeAction);
		}
		if (assetInfoList != null && !assetInfoList.isEmpty()) {
			SearchResultsView.createImportAssetWithSubMenu(manager,	new StructuredSelection(assetInfoList), viewer.getTree().getDisplay(), this);
		}
        MenuManager sub = new MenuManager(Messages.NEW, "ram.new"); //$NON-NLS-1$
        sub.add(new Separator("group1")); //$NON-NLS-1$
        manager.add(sub);
        // The named groups must exist before appendToGroup below, because JFace contribution
        // managers reject a group name they don't contain.
        manager.add(new Separator("com.ibm.ram.core")); //$NON-NLS-1$
        manager.add(new Separator("com.ibm.ram.additions")); //$NON-NLS-1$
		manager.add(new Separator("additions")); //$NON-NLS-1$
		manager.add(new Separator());			

		// onlyRepositoriesSelected is also true for an empty selection, so the size check keeps
		// login, logout and delete off the menu when nothing is selected.
		if (onlyRepositoriesSelected && selectedRepositories.size() > 0) {
			if (shouldEnableLogin()) {
				manager.appendToGroup("com.ibm.ram.additions", loginAction); //$NON-NLS-1$
			} else {
				manager.appendToGroup("com.ibm.ram.additions", logoutAction); //$NON-NLS-1$
			}
			deleteAction.selectionChanged(strucSelection);
			manager.appendToGroup("com.ibm.ram.additions", deleteAction); //$NON-NLS-1$
		}

		propertyDialogAction.selectionChanged(selection);
		manager.add(propertyDialogAction);
	}
	

	/**
	 * Returns false as soon as any selected connection is logged in with status 0, so such a
	 * selection offers logout. For example, one logged-off connection plus one logged-in
	 * connection with status 0 gives false; an empty list gives true.
	 */
	private boolean shouldEnableLogin() {
		boolean shouldEnable = true;
		Iterator<RepositoryConnection> iter = selectedRepositories.iterator();
		while (iter.hasNext()) {
			RepositoryConnection conn = iter.next();
			if (!conn.isLoggedOff()
					&& (conn.getCurrentStatus() == 0)) {
				shouldEnable = false;
				break;
			}
		}
		return shouldEnable;
	}

	/**
	 * Make actions.
	 */
	private void makeActions() {
		propertyDialogAction = new RepositoryPropertyDialogAction(new SameShellProvider(viewer.getControl().getShell()), viewer, Messages.REPOSITORY_PROPERTIES_DIALOG_TITLE);
		
        getViewSite().getActionBars().setGlobalActionHandler(ActionFactory.PROPERTIES.getId(), propertyDialogAction);

		// Initial enablement depends only on a single selection; once the selection changes, the
		// listener below also requires a RepositoryConnectionImpl.
		IStructuredSelection selection = (IStructuredSelection) viewer.getSelection();
		if (selection.size() == 1) {
			propertyDialogAction.setEnabled(true);
		}
		else {
			propertyDialogAction.setEnabled(false);
		}

		viewer.addSelectionChangedListener(new ISelectionChangedListener() {
			
	        public void selectionChanged(SelectionChangedEvent event) {
				IStructuredSelection ss = (IStructuredSelection) event.getSelection();
				boolean enabled = ss.size() == 1 && ss.getFirstElement() instanceof RepositoryConnectionImpl;
				propertyDialogAction.setEnabled(enabled);
			}
		});
	    
		loginAction = new Action() {
		    
		    // Logs in each connection in turn; a failing connection is logged and reported in an
		    // error dialog, and the loop goes on with the next one.
		    public void run() {
  			    Iterator<RepositoryConnection> iter = selectedRepositories.iterator();
          		while (iter.hasNext()) {
          			RepositoryConnection conn = iter.next();
          			try {
						RepositoriesManager.getInstance().loginRepositoryConnection(conn);
					} catch (IOException e) {
						logger.error(e.getMessage(), e);
						ErrorReporter.openErrorDialog(Display.getCurrent(), e);
					}
          		}
		    }
    	};
    	loginAction.setText(Messages.MyRepositoriesView_LoginAction);   
    	loginAction.setImageDescriptor(ImageUtil.REPOSITORY_CONNECTION_NAVIGATOR); 

    	
        logoutAction = new Action() {
		    // Same as login: each connection is logged out in turn, and an IOException on one is
		    // reported without stopping the rest.
		    public void run() {
  			    Iterator<RepositoryConnection> iter = selectedRepositories.iterator();
          		while (iter.hasNext()) {
          			RepositoryConnection conn = iter.next();
          			try {
						RepositoriesManager.getInstance().logoutRepositoryConnection(conn);
					} catch (IOException e) {
						logger.error(e.getMessage(), e);
						ErrorReporter.openErrorDialog(Display.getCurrent(), e);
					}
          		}

		    }
    	};
    	logoutAction.setText(Messages.MyRepositoriesView_LogoutAction);
    	logoutAction.setImageDescriptor(ImageUtil.REPOSITORY_CONNECTION_NAVIGATOR_DISCONNECTED); 
    	
    	// Created once and reused; fillContextMenu passes it the current selection with
    	// selectionChanged before adding it to the menu.
    	deleteAction = new DeleteRepositoryConnectionAction(getViewSite());
    	deleteAction.setText(Messages.RepositoryNavigatorView_DeleteRepository_ActionName);
    	deleteAction.setImageDescriptor(ImageUtil.DELETE_REPOSITORY);
	}

	/**
	 * Property dialog action that puts its own title on the dialog shell before opening it.
	 */
	class RepositoryPropertyDialogAction extends PropertyDialogAction {
		
		private String title;
		
		public RepositoryPropertyDialogAction(IShellProvider shell, ISelectionProvider provider, String title) {
			super(shell, provider);
			this.title = title; 
		}
		
	    public void run() { 
	    	PreferenceDialog dialog = createDialog();
	    	// createDialog can give null, in which case nothing is opened.
	    	if (dialog != null) {
	    		dialog.getShell().setText(title);
	    		dialog.open();
	    	}
	    }
	}
    /* (non-Javadoc)
     * @see org.eclipse.ui.part.WorkbenchPart#dispose()
     */
    public void dispose() {
    	// Detaching the adapter stops the model, which outlives this view, from notifying a
    	// disposed view; both fields are null when the model failed to load.
    	if (contentAdapter != null && repositoriesModel != null) {
    		repositoriesModel.eAdapters().remove(contentAdapter);
    	}
    	if (toolkit != null) {
    		toolkit.dispose();
    	}
        super.dispose();
    }	
	
	/**
	 * Returns the contributors registered on the repository view contributor
	 * extension point, loading them on first use.
	 */	
	private ContributorInfo[] getContributors() {
		// Each contributor gets its name, configuration element, an optional image and an item per
		// child element; the list becomes the cached array only after the loop finishes.
		if (contributors == null) {
			IConfigurationElement[] ces = Platform.getExtensionRegistry()
					.getConfigurationElementsFor(
							UIExtensionPlugin.getPluginId(),
							EXTENSION_POINT_DOWNLOAD_ASSET);
			if (ces != null && ces.length > 0) {
				List validContributorList = new ArrayList();
				for (int cec = 0; cec < ces.length; cec++) {
					IConfigurationElement viewContributorCE = ces[cec];
					String name = viewContributorCE.getAttribute(CONFIG_ELEMENT_CONTRIBUTOR_ATTRIBUTE_NAME);
					String imagePath = viewContributorCE.getAttribute(CONFIG_ELEMENT_CONTRIBUTOR_ATTRIBUTE_IMAGE);
					try {
						final ContributorInfo contributor = new ContributorInfo();
						contributor.setName(name);
						contributor.setConfigurationElement(viewContributorCE);
						// The contributor is added once its name and configuration element are set.
						// An exception later in this block still leaves it in the list with the fields set so far.
						validContributorList.add(contributor);
						ImageDescriptor image = getImageDescriptor(imagePath, viewContributorCE);
						if (image != null) {
						    contributor.setImage(image);
						}
						IConfigurationElement[] itemCEs = viewContributorCE.getChildren();
						if (itemCEs != null) {
							ItemContributorInfo[] items = new ItemContributorInfo[itemCEs.length];
							for (int icec = 0; icec < itemCEs.length; icec++) {
								items[icec] = new ItemContributorInfo();
								name = itemCEs[icec].getAttribute(CONFIG_ELEMENT_CONTRIBUTOR_ATTRIBUTE_NAME);
								imagePath = itemCEs[icec].getAttribute(CONFIG_ELEMENT_CONTRIBUTOR_ATTRIBUTE_IMAGE);
								// Item image paths are resolved against the parent contributor
								// element, so they are looked up in the bundle of the plug-in that
								// declared the contributor.
								image = getImageDescriptor(imagePath, viewContributorCE);
								if (image != null) {
									// Items keep a created Image rather than the descriptor.
									items[icec].setImage(image.createImage());
								}
								items[icec].setConfigurationElement(itemCEs[icec]);
								items[icec].setName(name);
							}
							contributor.setItems(items);
						}
					}
					catch (Exception e) {
						// Just in case the contributor doesn't observe the required API, ignore it and move on.
					}
				}
				contributors = (ContributorInfo[]) validContributorList.toArray(new ContributorInfo[validContributorList.size()]);
			}
		}
		return contributors;
	}
	
	/**
	 * Finds the icon inside the plug-in that contributed the element. It returns null when that
	 * bundle isn't installed, and the missing-image descriptor when the bundle has no file at the
	 * path.
	 */
	private ImageDescriptor getImageDescriptor(String iconPath,
			IConfigurationElement element) {
		String pluginId = element.getContributor().getName();
		Bundle bundle = Platform.getBundle(pluginId);
		if (bundle == null) {
			return null;
		}
		URL url = FileLocator.find(bundle, new Path(iconPath),
				null);

		if (url != null) {
			return ImageDescriptor.createFromURL(url);
		}
		return ImageDescriptor.getMissingImageDescriptor();
	}

    /* (non-Javadoc)
     * @see org.eclipse.ui.part.WorkbenchPart#setFocus()
     */
    public void setFocus() {
        // viewer is null when the model failed to load, in which case focus is left alone.
        if (viewer != null) {
            viewer.getControl().setFocus();
        }
    }
}
