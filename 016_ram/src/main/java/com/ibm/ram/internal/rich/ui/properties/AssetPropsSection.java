/*
 * Shows a header with an icon and a bold asset name above a two-column grid of name, type,
 * repository connection and a multi-line description. setInput takes the first selected element
 * and dispatches by type. A WorkspaceAsset is resolved through AssetManager into an
 * AssetFileObject, while an Artifact fills only the name and type. The AssetFileObject path looks
 * up the owning repository, which supplies both the asset type and the connection text, and an
 * unresolvable asset clears the fields and shows an invalid-asset message. refresh is empty, so
 * the widgets change only when setInput runs.
 */
package com.ibm.ram.internal.rich.ui.properties;

import com.ibm.ram.defaultprofile.Artifact;
import com.ibm.ram.internal.rich.core.model.AssetManager;
import com.ibm.ram.internal.rich.core.model.RepositoriesManager;
import com.ibm.ram.internal.rich.core.util.AssetFileUtilities;
import com.ibm.ram.internal.rich.core.wsmodel.AssetFileObject;
import com.ibm.ram.internal.rich.core.wsmodel.AssetType;
import com.ibm.ram.internal.rich.core.wsmodel.RepositoryConnection;
import com.ibm.ram.internal.rich.core.wsmodel.WorkspaceAsset;
import com.ibm.ram.internal.rich.ui.RAMLabelProvider;
import com.ibm.ram.internal.rich.ui.util.HelpIds;
import com.ibm.ram.internal.rich.ui.util.HighContrastUtil;
import com.ibm.ram.internal.rich.ui.util.ImageUtil;
import com.ibm.ram.internal.rich.ui.util.Messages;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.Assert;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.views.properties.tabbed.AbstractPropertySection;
import org.eclipse.ui.views.properties.tabbed.TabbedPropertySheetPage;

/**
 * UI expresion for the Asset properties tab.
 *
 */
@SuppressWarnings("restriction")
public class AssetPropsSection extends AbstractPropertySection{
	
	/**
	 * Receives icon lookup failures, which are logged instead of shown to the user.
	 */
	private final static Logger logger = Logger.getLogger(AssetPropsSection.class.getName());
	
	/**
	 * Header image, set from the asset's workspace image or, for an invalid asset, a fixed image.
	 */
	private org.eclipse.swt.widgets.Label icon;
	/**
	 * Bold header name; pack is called after each change so the label resizes to its new text.
	 */
	private org.eclipse.swt.widgets.Label assetNameLabel;
	private org.eclipse.swt.widgets.Text nameText;
	private org.eclipse.swt.widgets.Label typeValueLabel;
	private org.eclipse.swt.widgets.Label repositoryConnectionValueLabel;
	private org.eclipse.swt.widgets.Text descriptionText;
	/**
	 * Header row that holds the icon and the bold name.
	 */
	private org.eclipse.swt.widgets.Composite topComp;
	/**
	 * Grid with the captioned fields; its background follows the high-contrast setting.
	 */
	private org.eclipse.swt.widgets.Composite bottomComp;


	@Override
	public void createControls(Composite parent,
			TabbedPropertySheetPage aTabbedPropertySheetPage) {
				super.createControls(parent, aTabbedPropertySheetPage);		
				initUI(parent);
	}
	
	
	/**
	 * Builds a single-column outer composite that holds the header row and the field grid. Widgets
	 * are added to each grid in caption, value order so they pair across its two columns.
	 */
	private void initUI(Composite parent) {
		PlatformUI.getWorkbench().getHelpSystem().setHelp(parent,
				HelpIds.CONTEXT_PROPERTIES_PAGE_GENERAL);
		
		Composite composite = getWidgetFactory().createComposite(parent);
		GridLayout gridLayout =  new GridLayout (1, false);
		composite.setLayout (gridLayout);
	
		topComp = new Composite(composite, 4);
		gridLayout =  new GridLayout (2, false);
		topComp.setLayout (gridLayout);
		topComp.setLayoutData (new GridData(SWT.FILL, SWT.TOP, true, false));
		
		
		icon = new Label(topComp, SWT.NONE);
		icon.setLayoutData (new GridData(SWT.LEFT, SWT.CENTER, false, false));
		assetNameLabel = new Label(topComp, SWT.WRAP);
		assetNameLabel.setLayoutData (new GridData(SWT.LEFT, SWT.CENTER, false, false));
		FontData fontData = new FontData("", 10, SWT.BOLD | SWT.BORDER);
		// The font is created and owned by this section; Display.getCurrent returns a display only
		// on the UI thread.
		final Font assetNameFont = new Font(Display.getCurrent(), fontData);
		assetNameLabel.setFont (assetNameFont);
		// Frees the font when its label is disposed; without this listener, every section that is
		// built would keep a font handle alive.
		assetNameLabel.addDisposeListener(new DisposeListener() {
			public void widgetDisposed(DisposeEvent e) {
				assetNameFont.dispose();
			}
		});
		
		
		bottomComp = new Composite (composite, 4);
		GridLayout bottomgridLayout =  new GridLayout (2, false);
		bottomComp.setLayout (bottomgridLayout);
		GridData gridData = new GridData (SWT.FILL, SWT.FILL, true, true);
		bottomComp.setLayoutData(gridData);
		bottomComp.setBackground(HighContrastUtil.getWidgetBackground());

		// First label
		Label nameLabel = new Label (bottomComp, SWT.WRAP);
		nameLabel.setLayoutData (new GridData(SWT.LEFT, SWT.CENTER, false, false));
		nameLabel.setText(Messages.PROPERTIESVIEW_REPOSITORY_GENERAL_NAME);
		nameLabel.setBackground(HighContrastUtil.getWidgetBackground());
		nameLabel.setForeground(HighContrastUtil.getWidgetForeground());
		
		nameText = new Text (bottomComp, SWT.SINGLE | SWT.BORDER);
		nameText.setBackground(HighContrastUtil.getWidgetBackground());
		nameText.setForeground(HighContrastUtil.getWidgetForeground());
		nameText.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

		// Second label
		 Label typeLabel = new Label (bottomComp, SWT.WRAP);
		 typeLabel.setLayoutData (new GridData(SWT.LEFT, SWT.CENTER, false, false));
		 typeLabel.setText(Messages.PROPERTIESVIEW_REPOSITORY_GENERAL_TYPE);
		typeLabel.setBackground(HighContrastUtil.getWidgetBackground());
		typeLabel.setForeground(HighContrastUtil.getWidgetForeground());
		 
		 typeValueLabel = new Label(bottomComp, SWT.NONE);
		 typeValueLabel.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		typeValueLabel.setBackground(HighContrastUtil.getWidgetBackground());
		typeValueLabel.setForeground(HighContrastUtil.getWidgetForeground());
		 
		 // Third label
		Label repositoryConnectionLabel = new Label (bottomComp, SWT.WRAP);
		repositoryConnectionLabel.setLayoutData (new GridData(SWT.LEFT, SWT.CENTER, false, false));
		repositoryConnectionLabel.setText(Messages.PROPERTIESVIEW_REPOSITORY_CONNECTION_NAME);
		repositoryConnectionLabel.setBackground(HighContrastUtil.getWidgetBackground());

		repositoryConnectionValueLabel = new Label(bottomComp, SWT.NONE);
		repositoryConnectionValueLabel.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		repositoryConnectionValueLabel.setBackground(HighContrastUtil.getWidgetBackground());
		repositoryConnectionValueLabel.setForeground(HighContrastUtil.getWidgetForeground());

		// Fourth label
		Label descriptionLabel = new Label (bottomComp, SWT.WRAP);
		descriptionLabel.setLayoutData (new GridData(SWT.LEFT, SWT.CENTER, false, false));
		descriptionLabel.setText (Messages.PROPERTIESVIEW_REPOSITORY_GENERAL_DESCRIPTION);
		descriptionLabel.setBackground(HighContrastUtil.getWidgetBackground());
		descriptionLabel.setForeground(HighContrastUtil.getWidgetForeground());
		
		// Multi-line with a vertical scroll bar so long descriptions can be scrolled.
		descriptionText = new Text (bottomComp, SWT.MULTI | SWT.BORDER | SWT.V_SCROLL);
		// Spans three grid rows with a minimum height of 100 pixels, so the description keeps room
		// even when the section is short.
		gridData = new GridData(SWT.FILL, SWT.FILL, true, true, 1, 3);
		gridData.minimumHeight = 100;
		descriptionText.setLayoutData(gridData);
	}
	
	@Override
	public void setInput(IWorkbenchPart part, ISelection selection) {
		super.setInput(part, selection);
		
		Assert.isTrue(selection instanceof IStructuredSelection);
		// Only the first selected element is used; other types leave the current values unchanged.
		Object input = ((IStructuredSelection) selection).getFirstElement();
		if (input instanceof WorkspaceAsset) {
			initData ((WorkspaceAsset)input);
		}
		else if (input instanceof Artifact){
			initData ((Artifact)input);
		}
	}

	
	
	/**
	 * Fills only the header, name and type; the icon, repository and description keep whatever the
	 * previous input set. A null name or type leaves that field as it was.
	 */
	private void initData(Artifact artifact) {
		if (artifact == null) {
			return;
		}
		if (artifact.getName() != null) {
			assetNameLabel.setText(artifact.getName());
			assetNameLabel.pack();
			nameText.setText(artifact.getName());
		}
		if(artifact.getType() != null){
			typeValueLabel.setText(artifact.getType());
		}
	}
	
	private void initData(WorkspaceAsset wsAsset) {
		// AssetManager maps the workspace asset to its AssetFileObject; a null result means the
		// asset could not be resolved.
		AssetFileObject afo = AssetManager.getInstance().getAsset(wsAsset);
		// For an unresolved asset the fields are cleared, the name text shows the invalid-asset
		// message, and the header name keeps its old text.
		if (afo == null) {
			typeValueLabel.setText(""); //$NON-NLS-1$
			nameText.setText(Messages.AssetPropsSection_Invalid_Asset);
			typeValueLabel.setText(""); //$NON-NLS-1$
			repositoryConnectionValueLabel.setText(""); //$NON-NLS-1$
			descriptionText.setText(""); //$NON-NLS-1$
			icon.setImage(ImageUtil.ASSET_PROP_SECTION_SAVE_IMG);
			return;
		}
		// A resolved asset is passed on to the AssetFileObject overload, which fills every field.
		initData(afo);
	}
	
	/**
	 * AssetFileObject
	 * @param asset
	 */
	private void initData(AssetFileObject asset) {
		// Same reset as for an unresolved workspace asset, for callers that pass null directly.
		if (asset == null) {
			typeValueLabel.setText(""); //$NON-NLS-1$
			nameText.setText(Messages.AssetPropsSection_Invalid_Asset);
			typeValueLabel.setText(""); //$NON-NLS-1$
			repositoryConnectionValueLabel.setText(""); //$NON-NLS-1$
			descriptionText.setText(""); //$NON-NLS-1$
			icon.setImage(ImageUtil.ASSET_PROP_SECTION_SAVE_IMG);
			return;
		}
		try{
			// Looks up the workspace image for the asset. A null image or a thrown exception
			// leaves the previous icon in place, and exceptions are only logged so the remaining
			// fields are still filled.
			Image image = RAMLabelProvider.getWorkspaceAssetImage(asset, true, null);
			if (image != null) {
				icon.setImage(image);
			}
		}
		catch(RuntimeException e){
			//Don't show error just log it.
			logger.error(e.getLocalizedMessage(),e);
		}
		catch(Exception e){
			//Don't show error just log it.
			logger.error(e.getLocalizedMessage(),e);
		}

		// A null manifest name leaves both the header and the name text as the previous input left
		// them.
		if (asset.getAssetManifest().getName() != null) {
			assetNameLabel.setText(asset.getAssetManifest().getName());
			assetNameLabel.pack();
			nameText.setText(asset.getAssetManifest().getName());
		}
		// The repository is found once and used twice: to resolve the asset type and to build the
		// connection text.
		RepositoryConnection repository = RepositoriesManager.getInstance().findRepository(asset);
		AssetType type = AssetFileUtilities.getAssetType(asset, repository);
		// A missing type or type name clears the type field, so no type from an earlier selection
		// remains.
		if (type != null) {
			String name = type.getName();
			if (name != null) {
				typeValueLabel.setText(name);
			}
			else {
				typeValueLabel.setText(""); //$NON-NLS-1$
			}
		}
		else {
			typeValueLabel.setText(""); //$NON-NLS-1$
		}
		if (repository != null) {
			String name = repository.getName();
			String uri = repository.getUrl();
			if (name != null) {
				// Shows the name and URL as "name : url"; for example, name Dev with URL u gives
				// "Dev : u". A null URL is concatenated as the text null, while a null name clears
				// the field.
				repositoryConnectionValueLabel.setText(name + " : " + uri); //$NON-NLS-1$
			}
			else {
				repositoryConnectionValueLabel.setText(""); //$NON-NLS-1$
			}
		}
		else {
			repositoryConnectionValueLabel.setText(""); //$NON-NLS-1$
		}
		// A null short description leaves the previous description in place.
		if (asset.getAssetManifest().getShortDescription() != null) {
			descriptionText.setText(asset.getAssetManifest().getShortDescription());
		}
	}


	/**
	 * Empty, so the section changes only when setInput runs, not on refresh calls.
	 */
	@Override
	public void refresh() {
	}
}
