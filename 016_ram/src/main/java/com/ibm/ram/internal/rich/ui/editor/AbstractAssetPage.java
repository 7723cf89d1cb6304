package com.ibm.ram.internal.rich.ui.editor;

import com.ibm.ram.common.util.ManifestBuilder;
import com.ibm.ram.internal.rich.core.wsmodel.AssetCache;
import com.ibm.ram.internal.rich.core.wsmodel.AssetFileObject;
import com.ibm.ram.internal.rich.core.wsmodel.AssetInformation;
import com.ibm.ram.internal.rich.core.wsmodel.RepositoryConnection;
import com.ibm.ram.internal.rich.core.wsmodel.WsmodelFactory;
import com.ibm.ram.internal.rich.ui.actions.PreviewAssetActionDelegate;
import com.ibm.ram.internal.rich.ui.util.ImageUtil;
import com.ibm.ram.internal.rich.ui.util.Messages;

import java.text.MessageFormat;

import org.apache.log4j.Logger;
import org.eclipse.core.resources.IMarker;
import org.eclipse.emf.common.notify.Adapter;
import org.eclipse.emf.common.notify.Notifier;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.accessibility.AccessibleAdapter;
import org.eclipse.swt.accessibility.AccessibleEvent;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.ui.forms.IManagedForm;
import org.eclipse.ui.forms.editor.FormPage;
import org.eclipse.ui.forms.events.HyperlinkAdapter;
import org.eclipse.ui.forms.events.HyperlinkEvent;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.ImageHyperlink;
import org.eclipse.ui.forms.widgets.ScrolledForm;
import org.eclipse.ui.ide.IGotoMarker;

/**
 * Page content is built at most once per page and only when a form exists and input is loaded.
 * Building happens either in createFormContent or later in inputLoadFinished, whichever sees both
 * conditions first.
 */
public abstract class AbstractAssetPage extends FormPage implements AssetEditor.IAssetEditorInputListener, IGotoMarker {
	/**
	 * Logger for this class
	 */
	protected static final Logger logger = Logger.getLogger(AbstractAssetPage.class.getName());
	
	/* managed form for this editor page */
	private IManagedForm managedForm = null;
	
	/* indicates if the ui is created */
	private boolean uiCreated = false;

	/* the composite that is used to show messages for disabled pages */
	protected Composite pageDisabledComposite;
		
	/**
	 * Creates a new abstract asset page with the given id and title.
	 * 
	 * @param editor the associated asset editor
	 * @param id the page id
	 * @param title the page title
	 */
	public AbstractAssetPage(final AssetEditor editor, final String id, final String title) {
		super(editor, id, title);
	}
	
	protected AssetEditor getAssetEditor() {
		return (AssetEditor)getEditor();
	}
	
	protected AssetFileObject getAsset() {
		final AssetEditor editor = getAssetEditor();
		return editor.getAssetFileObject();
	}
	
	protected AssetCache getAssetCache() {
		final AssetEditor editor = getAssetEditor();
		return editor.getAssetCache();
	}
	
	protected RepositoryConnection getRepositoryConnection() {
		final AssetEditor editor = getAssetEditor();
		return editor.getRepositoryConnection();
	}
	
	protected ManifestBuilder getManifestBuilder() {
		final AssetEditor editor = getAssetEditor();
		return editor.getManifestBuilder();
	}
	
	protected boolean isEditable() {
		final AssetEditor editor = getAssetEditor();
		return editor.isEditable();
	}
	
	/**
	 * Creates the form content. This method will not be overridden by subclasses.
	 * Subclasses can add content for the form by overriding createPageContent().
	 * Any input dependent refresh can be done by overriding refreshPageContent().
	 * 
	 *@param managedForm The form that is managed by this editor page
	 *@see #createPageContent(IManagedForm)
	 *@see #refreshPageContent(IManagedForm)
	 */	
	protected final void createFormContent(final IManagedForm managedForm) {
		super.createFormContent(managedForm);
		// The form is kept before the input check so that inputLoadFinished can still build the
		// content if the input is not loaded yet.
		this.managedForm = managedForm;
		if (isInputLoaded()) {
			if (getAsset() != null) {
				// Content is created before it is refreshed because refreshPageContent only fills
				// controls that already exist.
				createPageContent(managedForm);
				refreshPageContent(managedForm);
			} else
				createNoInputContent(managedForm);
		}		
	}
	
	/**
	 * Creates and populates the content area of the form. The layout of the area is left intact.
	 * Subclasses can save references to the controls, set listeners and objects that will be used 
	 * for all input asset objects.
	 * 
	 * @param managedForm The form that is managed by this editor page
	 */
	protected void createPageContent(final IManagedForm managedForm) {
		final ScrolledForm scrolledForm = managedForm.getForm();
				
		/* if the asset is readonly than handle the ui appropriately */
		if (!isEditable()) {
			//remove the border from the sections if the asset page is read only
			final FormToolkit toolkit = managedForm.getToolkit();
			// Zero border style applies only to controls the toolkit creates after this call, so
			// subclasses must create their sections afterwards.
			toolkit.setBorderStyle(SWT.NULL);
		}
		
		// update the toolbar
		scrolledForm.updateToolBar();
		
		// Set before hooking the model, so later loads only refresh the content. Overriding
		// subclasses get this only by calling super.
		uiCreated = true;
		hookIntoModel();
	}
	
	/**
	 * Hooks the editor page up to the model for receiving notification of changes
	 */
	protected void hookIntoModel() {};
	
	/**
	 * Disconnects the editor page from the model receiving notification of changes
	 */
	protected void disconnectFromModel() {};

	/**
	 * Invoked when the input is initially loaded or reloaded from a source.
	 * Subclasses can override this to do any input specific operation
	 * before reloading from the source finishes.
	 */
	public void inputLoadStarted() {
	}

	/**
	 * Invoked after the initial input load or the reload from a source completes.
	 * Subclasses can override this method to do any input specific operation when
	 * an input is loaded into the editor.
	 * 
	 * @param successful indicates whether the asset loaded successfully.
	 */
	public void inputLoadFinished(boolean successful) {
		// A null form means createFormContent has not run yet, and it will build the content
		// itself once the input is loaded.
		if (successful && managedForm != null) {
			if (isUiCreated()) {
				/* if the ui is already create then just perform input dependent refreshes */
				refreshPageContent(managedForm);
			} else {
				/* if the asset is not null then create the page content */
				if (getAsset() != null) {
					// uiCreated stays false after createNoInputContent, so a later successful load
					// that has an asset still builds the full content.
					createPageContent(managedForm);
					refreshPageContent(managedForm);
					// The content is added after the form was first laid out, so it is reflowed
					// and redrawn to show the new controls.
					managedForm.reflow(true);
					managedForm.getForm().redraw();
				} else
					/* the asset is null. So create controls for no loaded input */
					createNoInputContent(managedForm);
			}
		}
	}
	
	/**
	 * Hook to create appropriate controls when no asset input is loaded in the 
	 * editor.
	 * 
	 * @param managedForm The form that is managed by this editor page
	 */
	protected void createNoInputContent(IManagedForm managedForm) {}
	
	/**
	 * Performs input dependent refreshes when the input changes in the editor. The 
	 * layout of the controls must not be altered in this method as it will affect the 
	 * resize behavior when the editor is resized smaller.
	 *
	 * @param managedForm The form that is managed by this editor page
	 */
	protected void refreshPageContent(final IManagedForm managedForm) {};
	
	/**
	 * Performs refresh of validation markers	 
	 */
	public void refreshValidations() {}
	
	/**
	 * Returns if the editor input is loaded
	 * 
	 * @return true if the editor input is loaded
	 */
	protected boolean isInputLoaded() {
		final AssetEditor editor = getAssetEditor();
		return editor.isInputLoaded();
	}
	
	/**
	 * Returns if the ui for the page has been created
	 * 
	 * @return true if the ui is already created
	 */
	protected boolean isUiCreated() {
		return uiCreated;
	}
	
	/**
	 * Notification on selection changes in resources or objects.
	 * This method mainly checks if the notification was for the page and
	 * brings up that page.
	 * 
	 * @param selection The selected object that will be pointed to by this page. This can be an id of a page.
	 */
	public void selectionChanged(Object selection) {
		/* if the selected object is a string and is equal to the page id then
		 * bring the page to the top.
		 */
		if (selection instanceof String)
			if (getId().equals(selection))
				getAssetEditor().setActivePage(getId());
	}	
	
	/**
	 * Utility the set the accessible name on the tool item correctly.
	 * 
	 * @param toolbar the associated toolbar.
	 * @param toolItem the tool item.
	 */
	protected void makeToolItemAccessible(final ToolBar toolbar, final ToolItem toolItem) {
		// The index is taken now, so call this only after the item sits at its final place in the
		// toolbar.
		final int childID = toolbar.indexOf(toolItem);
		toolbar.getAccessible().addAccessibleListener(new AccessibleAdapter() {
			public void getName(final AccessibleEvent e) {
				// Each listener answers only for its own child, and other children keep their
				// default names, so one listener is added per tool item.
				if (e.childID == childID)
					e.result = toolItem.getToolTipText();
			}
		});
	}
	
	/**
	 * Creates the composite that is used to display messages for version dependent pages. 
	 * 
	 * @param managedForm
	 */
	protected void createPageDisabledComposite(IManagedForm managedForm) {
		final GridData gd = new GridData(SWT.FILL, SWT.FILL, true, false);
		// The body's grid layout skips the composite while exclude is true. Exclude does not hide
		// it by itself.
		gd.exclude = true;
				
		final FormToolkit toolkit = managedForm.getToolkit();
		pageDisabledComposite = toolkit.createComposite(managedForm.getForm().getBody());
		
		// stack the label and the hyper link vertically
		RowLayout rowLayout = new RowLayout(SWT.VERTICAL);
		pageDisabledComposite.setLayout(rowLayout);
		pageDisabledComposite.setLayoutData(gd);
		
		// create the label and the link
		final CLabel messageLabel = new CLabel(pageDisabledComposite, SWT.LEFT);
		messageLabel.setImage(ImageUtil.INFORMATION);
		messageLabel.setText(Messages.AbstractAssetPage_DISABLED_MESG_VERSION_NOT_FOUND_ON_SERVER);
		toolkit.adapt(messageLabel);
		
		// create the link to browse the last known server version
		final ImageHyperlink browseLink = toolkit.createImageHyperlink(pageDisabledComposite, SWT.NULL);
		// The last known server version fills the message's first placeholder.
		browseLink.setText(MessageFormat.format(Messages.AbstractAssetPage_DISABLED_LINK_VERSION_NOT_FOUND_ON_SERVER, 
				getAssetEditor().getAssetFileObject().getLastKnownServerVersion()));
		browseLink.addHyperlinkListener(new HyperlinkAdapter() {
			public void linkActivated(HyperlinkEvent e) {
				PreviewAssetActionDelegate actionDelegate = new PreviewAssetActionDelegate();					
				// The delegate API takes an action, and an empty one is passed because no real
				// action backs this link.
				Action dummyAction = new Action(){};
								
				// Describes the last known server version of this asset, not the local one, so
				// that version is the one previewed.
				AssetInformation previousVersion = WsmodelFactory.eINSTANCE.createAssetInformation();
				previousVersion.setId(getAssetEditor().getAssetFileObject().getAssetManifest().getId());
				previousVersion.setVersion(getAssetEditor().getAssetFileObject().getLastKnownServerVersion());
				previousVersion.setRepositoryConnection(getRepositoryConnection());
				
				// update the selection
				IStructuredSelection selection = new StructuredSelection(previousVersion);
				// The selection is handed over before run so the delegate works on the version
				// built above.
				actionDelegate.selectionChanged(dummyAction, selection);
				
				// perform the browse operation
				actionDelegate.run(dummyAction);								
			}
		});
	}
	
	/**
	 * Navigate to the marker.
	 *
	 * @param marker the marker to navigate to
	 */
	public void gotoMarker(IMarker marker) {		
	}	
	
	/**
	 * Adapter that can also be told to stop observing a given notifier.
	 */
	interface Internal extends Adapter {
		public void unsetTarget(Notifier oldTarget);
	}
}
