/*
 * Builds the general-details page of an asset editor: header fields (name, short description,
 * version, owners, ID, teamspace, type, custom attributes), a rich-text description, a filtered
 * category tree, a related-assets list with a context menu, and an optional activity table. Each
 * widget is created as an editable Text or Combo when AssetDTO.isEditable() is true, and as a
 * Label otherwise; getControlText and setControlText hide that difference. Edit handlers compare
 * widget values with the DTO and set one of nine change flags, and
 * changeNeedSaveStatusByAssetChange ORs them into needSave or needNotSave. doSave copies widget
 * text back into the DTO and clears the flags. createFormContent builds the widgets that
 * refreshUIData, doSave and the action handlers later read.
 */
package com.ibm.ram.rich.ui.extension.editor.generaldetails;

import com.ibm.ram.common.util.ManifestAccessor.CustomAttribute;
import com.ibm.ram.defaultprofile.NodeDescriptor;
import com.ibm.ram.rich.ui.extension.core.wsmodel.AssetEvent;
import com.ibm.ram.rich.ui.extension.core.wsmodel.AssetType;
import com.ibm.ram.rich.ui.extension.dto.AssetCategoryDTO;
import com.ibm.ram.rich.ui.extension.dto.AssetDTO;
import com.ibm.ram.rich.ui.extension.dto.AssetPermissionDTO;
import com.ibm.ram.rich.ui.extension.dto.RelatedAssetDTO;
import com.ibm.ram.rich.ui.extension.dto.SearchResultRowData;
import com.ibm.ram.rich.ui.extension.dto.UserDTO;
import com.ibm.ram.rich.ui.extension.editor.AssetAbstractPage;
import com.ibm.ram.rich.ui.extension.editor.AssetEditor;
import com.ibm.ram.rich.ui.extension.editor.HTMLEditor;
import com.ibm.ram.rich.ui.extension.editor.generaldetails.activity.ActivityTableViewer;
import com.ibm.ram.rich.ui.extension.exceptions.RepositoryException;
import com.ibm.ram.rich.ui.extension.handler.HandlerException;
import com.ibm.ram.rich.ui.extension.handler.LinkHandler;
import com.ibm.ram.rich.ui.extension.handler.RichClientDataHandler;
import com.ibm.ram.rich.ui.extension.handler.RichClientHandler;
import com.ibm.ram.rich.ui.extension.help.HelpIds;
import com.ibm.ram.rich.ui.extension.operations.DownloadAndInstallFullAssetOperation;
import com.ibm.ram.rich.ui.extension.plugin.UIExtensionPlugin;
import com.ibm.ram.rich.ui.extension.search.actions.PreviewAssetAction;
import com.ibm.ram.rich.ui.extension.util.ErrorReporter;
import com.ibm.ram.rich.ui.extension.util.ImageUtil;
import com.ibm.ram.rich.ui.extension.util.LogMessages;
import com.ibm.ram.rich.ui.extension.util.Messages;
import com.ibm.ram.rich.ui.extension.util.StringUtils;
import com.ibm.ram.rich.ui.extension.validation.RichClientValidationManager;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.emf.common.util.EList;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.action.ToolBarManager;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TableLayout;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.forms.IManagedForm;
import org.eclipse.ui.forms.editor.FormEditor;
import org.eclipse.ui.forms.widgets.ColumnLayout;
import org.eclipse.ui.forms.widgets.ColumnLayoutData;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.ScrolledForm;
import org.eclipse.ui.forms.widgets.Section;

/**
 * Asset general details editor page
 *
 */
public class AssetGeneralDetailsPage extends AssetAbstractPage
{
	/**
	 * Editor PAGE_ID
	 */
	public static final String PAGE_ID = "AssetGeneralDetailsPage";//$NON-NLS-1$

	/**
	 * Fully qualified class name, passed to the logger's entering and exiting calls as the source
	 * class.
	 */
	private static String className = AssetGeneralDetailsPage.class.getName();

	private static Logger logger = Logger.getLogger(className);

	/**
	 * Width hint in pixels for most header value widgets; the editable type combo and the
	 * restricted-value attribute combos use 330 instead, and a read-only unique ID uses 200.
	 */
	private static final int INFO_TEXT_WIDTH = 350;

	/**
	 * Declared as Control because it holds a Text on an editable asset and a Label on a read-only
	 * one; the same applies to the short description and version fields below.
	 */
	private Control assetNameText;

	private Control shortDescriptionText;

	private Control versionText;

	private Label ownerLabel;

	private Label uniqueIdLabel;

	private Label teamspaceLabel;

	private Combo assetTypeCombo;

	/**
	 * Value widgets of the custom attribute rows on an editable page, each a Combo or a Text;
	 * refreshInfoComposite disposes and rebuilds them when the asset type changes.
	 */
	private List customAttributeTextList = new ArrayList();

	/**
	 * Label widgets of the custom attribute rows; on a read-only page the value labels are added
	 * here as well, so refreshInfoComposite disposes them too.
	 */
	private List customAttributeLabelList = new ArrayList();

	/**
	 * Types fetched from the repository in createFormContent; if that fetch fails,
	 * initAssetTypeCompo replaces it with a one-element array holding the DTO's own type.
	 */
	private AssetType[] assetTypes;

	private Button addCategoryButton;

	private Button addAssetButton;

	private Button deleteAssetButton;

	/**
	 * Recomputed from isEditable() by refresh() and then pushed to the buttons, custom attribute
	 * widgets and HTML editor by changeEnable.
	 */
	private boolean enabled = false;

	private Section descriptionSection;

	private Section categoriesSection;

	private Section relateAssetsSection;

	private FormToolkit formToolkit;

	/**
	 * Kept so createCustomAttributes can relayout the whole form body after rows are added or
	 * rebuilt.
	 */
	private ScrolledForm assetGeneralDetailForm;

	private HTMLEditor htmlEditor;

	private RelatedAssetsTableViewer relatedAssetsTableViewer;

	private Action openAssetBrowserAction;

	private Action previewAssetAction;

	private Action downloadAssetAction;

	private Action requestPermissionsAction;

	//markers
	private boolean isAssetNameChange;

	private boolean isShortDescriptionChange;

	private boolean isVersionChange;

	private boolean isAssetTeamspaceChange;

	private boolean isAssetTypeChange;

	private boolean isCustomAttributionChange;

	private boolean isHtmlEditorChange;

	private boolean isCategoriesChange;

	private boolean isRelatedAssetesChange;
	/**
	 * Copy of the related-assets list taken by initRelationShips and after each save;
	 * checkRelatedAssetsChange compares it with the current list to decide whether that part is
	 * dirty.
	 */
	protected List originalRelasionShips;
	/**
	 * Starts as the DTO's own related-assets list object, so removals made by the delete button
	 * also appear here; replaced by the dialog's list after an add.
	 */
	protected List currentRelasionShips;
	private TreeViewer categoryTreeViewer;
	private EditRelatedAssetDialog assetRelationShipDialog;
	private ToolBarComposite bottomToolbarComp;
	private ActivityTableViewer activityTableView;
	/**
	 * Holds the inner two-column composite built by createAssetInfoComposite, where
	 * refreshInfoComposite appends rebuilt custom attribute rows; createFormContent uses a local
	 * of the same name for the outer composite.
	 */
	private Composite infoComp;

	/**
	 * Constructor
	 * 
	 * @param editor
	 */
	public AssetGeneralDetailsPage(FormEditor editor)
	{
		super(editor, AssetGeneralDetailsPage.PAGE_ID, Messages.ASSET_GENERALDETAILS_PAGE_TITLE);
		logger.entering(className, "AssetGeneralDetailsPage(FormEditor)");

		// Whatever this sets is overwritten by refresh(), which reads isEditable() once the form
		// content is built, so this check only affects the value before then.
		if (this.getAssetDto() != null && "Approved".equals(getAssetDto().getAssetStatus()))
		{
			enabled = false;
		}

		logger.exiting(className, "AssetGeneralDetailsPage(FormEditor)");
	}

	/* (non-Javadoc)
	 * 
	 * @see com.ibm.ram.rich.ui.extension.editor.AssetAbstractPage#createFormContent(org.eclipse.ui.forms.IManagedForm) */
	protected void createFormContent(IManagedForm managedForm)
	{

		// The superclass call runs first because initCommonUIGroup, used further down, and the
		// review, rating, discussion and tag parts used in refreshUIData come from the superclass.
		super.createFormContent(managedForm);
		final String methodName = "createFormContent(IManagedForm)";
		logger.entering(className, methodName);

		ScrolledForm form = managedForm.getForm();
		assetGeneralDetailForm = managedForm.getForm();
		formToolkit = managedForm.getToolkit();

		form.setText(Messages.ASSET_GENERALDETAILS_PAGE_TITLE);

		Composite formBody = form.getBody();

		PlatformUI.getWorkbench().getHelpSystem().setHelp(formBody.getParent(), HelpIds.CONTEXT_ASSETEDITOR_VIEW);

		layoutForm(formBody);

		// Without a DTO only the empty grid layout is created; every later step reads fields of
		// the DTO.
		if (this.getAssetDto() == null)
		{
			return;
		}
		try
		{
			// A failure here is only logged; assetTypes then stays null and the type combo is
			// filled from the DTO's own type.
			assetTypes = RichClientHandler.getAssetTypes(getAssetDto().getRepositoryConnection());
		}
		catch (Exception e)
		{
			logger.log(Level.WARNING, e.getLocalizedMessage(), e);
		}

		// Outer composite spanning both grid columns; the asset info rows go in its left cell and
		// the common UI group in its right cell.
		Composite infoComp = formToolkit.createComposite(formBody, SWT.NULL);
		//This layout data of infoComp is layout at 2 column
		layoutInfoComp(infoComp);

		createAssetInfoComposite(infoComp);
		createCommonUIComposite(infoComp);

		// The separator is invisible and only reserves 15 pixels of vertical space between the
		// header and the sections.
		createSeparator(formBody);
		//*******************************root - Left**************************************//
		//root- Left - description
		createDescriptionComposite(formBody);

		//*******************************root - Right**************************************//
		// categories and relate assets part
		createCategoriesAndRelateAssetComposite(formBody);
		// The activity table is built only when the status is not the empty string; a null status
		// also makes the test true, so the section is created then.
		if (!"".equals(this.getAssetDto().getAssetStatus()))
			createAcrivityComposite(formBody);

		// Actions are made after the related-assets viewer exists and before any selection can
		// fire, because the tree's selection listener and the context menu both use these action
		// fields; refresh() then applies the enable state to buttons that now exist.
		makeActions();
		hookContextMenu();
		refresh();

		createSeparator(formBody);

		// Add the toolbar context.
		ToolBarManager toolBarManager = (ToolBarManager) managedForm.getForm().getToolBarManager();
		Color background = toolBarManager.getControl().getBackground();
		bottomToolbarComp = new ToolBarComposite(this, formBody, SWT.NONE, getEditor(), this.getAssetDto(), getEditorInput(), background);
		// Spans both columns of the form body grid and aligns to the right end.
		GridData tcGridData = new GridData(SWT.END, SWT.TOP, true, true, 2, 1);
		tcGridData.horizontalSpan = 2;
		bottomToolbarComp.setLayoutData(tcGridData);
		bottomToolbarComp.getToolBarManager().update(true);
		bottomToolbarComp.refresh();

		//expand section,
		expandSection(this.descriptionSection);
		expandSection(this.categoriesSection);
		expandSection(this.relateAssetsSection);
		refreshPageTitle();
		bottomToolbarComp.refresh();
		//refresh custom attributes and categories for the asset's type
		BusyIndicator.showWhile(Display.getCurrent(), new Runnable()
		{
			/* (non-Javadoc)
			 * 
			 * @see java.lang.Runnable#run() */
			public void run()
			{
				RichClientDataHandler.refreshCustomeAttributesbyType(getAssetDto(), getManifestBuilder());
				refreshCategorySection();
			}
		});
		//at last,switch focus to the first text area for user input
		switchFocus();
		logger.exiting(className, methodName);

	}

	/**
	 * @param formBody
	 *            set layout for the form body
	 */
	private void layoutForm(Composite formBody)
	{
		//addtional,ide pages area, is layout by grid layout
		GridLayout formLayOut = new GridLayout(2, true);
		formBody.setLayout(formLayOut);
		GridData griddata = new GridData(SWT.FILL, SWT.TOP, true, false);
		formBody.setLayoutData(griddata);

	}

	/**
	 * @param infoComp
	 *            set layout for infoComp,which compose basic information controls
	 */
	private void layoutInfoComp(Composite infoComp)
	{
		// The composite spans both columns of the form body and has no margins of its own, so its
		// cells line up with the sections below.
		GridData layoutData = new GridData(SWT.FILL, SWT.FILL, true, false, 2, 1);
		GridLayout layout = new GridLayout(2, false);
		layout.marginHeight = 0;
		layout.marginWidth = 0;
		infoComp.setLayoutData(layoutData);
		infoComp.setLayout(layout);
	}

	/**
	 * create separator line
	 * 
	 * @param formBody
	 */
	private void createSeparator(Composite formBody)
	{
		// Create a separator for the divide line between toolbar and the basic 
		//information,sections composite.
		Composite comSeparator = formToolkit.createCompositeSeparator(formBody);
		// Not grabbing vertical space keeps the separator at its 15-pixel height hint.
		GridData comSepGD = new GridData(GridData.CENTER, GridData.BEGINNING, true, false);
		comSepGD.heightHint = 15;
		comSeparator.setLayoutData(comSepGD);
		comSeparator.setVisible(false);
	}

	/**
	 * Create description cmposite
	 * 
	 * @param formBody
	 */
	private void createDescriptionComposite(Composite formBody)
	{
		// Two-column layout with zero margins; it is built here but not set on any composite.
		GridLayout layout = new GridLayout(2, false);
		layout.marginHeight = 0;
		layout.marginWidth = 0;

		// Spans both columns, so the description takes a full row with at least 200 pixels of
		// height.
		GridData descrptionGd = new GridData(SWT.FILL, SWT.TOP, false, false);
		descrptionGd.horizontalSpan = 2;
		descrptionGd.minimumHeight = 200;
		descriptionSection = createDescriptionSection(formBody, Messages.ASSET_GENERALDETAILS_PAGE_DESCRIPTION_SECTION, "");
		descriptionSection.setLayoutData(descrptionGd);

	}

	/**
	 * Create Categories and Related Assets Composite
	 * 
	 * @param formBody
	 */
	private void createCategoriesAndRelateAssetComposite(Composite formBody)
	{
		categoriesSection = createCategoriesSectionContent(formBody, Messages.ASSET_GENERALDETAILS_PAGE_CATEGORIES_SECTION, Messages.ASSET_GENERALDETAILS_PAGE_CATEGORIES_DESCRIPTION);
		relateAssetsSection = createRelateAssetsSection(formBody);
	}

	/**
	 * create view only activity compposite
	 * 
	 * @param formBody
	 */
	private void createAcrivityComposite(Composite formBody)
	{
		//**********************************Activity*******************************//
		createActivitySection(formBody);
	}

	/**
	 * Create Information Composite for General Details Page
	 * 
	 * @param parent
	 *            The selection Composite for the General Details Page
	 */
	private void createAssetInfoComposite(Composite parent)
	{
		GridData layoutData;
		// Inner composite for the label/value rows, placed in the left cell of the outer info
		// composite.
		infoComp = formToolkit.createComposite(parent, SWT.NULL);
		infoComp.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, true));

		// Default the layout
		GridLayout layout = new GridLayout(2, false);
		layout.marginHeight = 0;
		layout.marginWidth = 0;
		// The layout data set a few lines below replaces the one set just above, so the composite
		// grabs width but not height.
		layout.marginLeft = 6;
		layout.numColumns = 2;
		infoComp.setLayout(layout);

		infoComp.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false, 1, 1));

		//check the Asset Name first
		formToolkit.createLabel(infoComp, mergeMark(Messages.ASSET_GENERALDETAILS_PAGE_ASSET_NAME_LABEL, Messages.REQUIRED_ATTRIBUTE_MARK), SWT.LEFT);
		String assetName = getAssetDto().getAssetName();
		// A null name is shown as an empty field instead of being passed to the widget; short
		// description and version below follow the same rule.
		if (null == assetName)
		{
			assetName = "";
			logger.warning("assetName is null!");
		}
		createNameField(infoComp, assetName);

		//check the Short Description
		formToolkit.createLabel(infoComp, mergeMark(Messages.ASSET_GENERALDETAILS_PAGE_SHORT_DESCRIPTION_LABEL, Messages.REQUIRED_ATTRIBUTE_MARK), SWT.LEFT);
		String shotDescription = getAssetDto().getShortDescription();
		if (null == shotDescription)
		{
			shotDescription = "";
			logger.warning("shotDescription is null!");
		}
		createShortDescField(infoComp, shotDescription);

		//check the Version
		formToolkit.createLabel(infoComp, mergeMark(Messages.ASSET_GENERALDETAILS_PAGE_VERSION_LABEL, Messages.REQUIRED_ATTRIBUTE_MARK), SWT.LEFT);
		String version = getAssetDto().getVersion();
		if (null == version)
		{
			version = "";
			logger.warning("Version is null!");
		}
		createVersionField(infoComp, version);

		//check the Owner
		formToolkit.createLabel(infoComp, Messages.ASSET_GENERALDETAILS_PAGE_OWNER_LABEL, SWT.LEFT);
		layoutData = new GridData(SWT.LEFT, SWT.TOP, false, false);
		layoutData.widthHint = INFO_TEXT_WIDTH;
		ownerLabel = formToolkit.createLabel(infoComp, getOwners(), SWT.LEFT);
		ownerLabel.setLayoutData(layoutData);

		//check the Unique ID
		formToolkit.createLabel(infoComp, Messages.ASSET_GENERALDETAILS_PAGE_UNIQUEID_LABEL, SWT.LEFT);
		layoutData = new GridData(SWT.LEFT, SWT.TOP, false, false);

		// The unique ID label is 350 pixels wide on an editable page and 200 on a read-only one.
		if (this.getAssetDto().isEditable())
		{
			layoutData.widthHint = INFO_TEXT_WIDTH;
		}
		else
		{
			layoutData.widthHint = 200;
		}
		uniqueIdLabel = formToolkit.createLabel(infoComp, getUniqueID(), SWT.LEFT);
		uniqueIdLabel.setLayoutData(layoutData);

		//check the Team Space
		formToolkit.createLabel(infoComp, mergeMark(Messages.ASSET_GENERALDETAILS_PAGE_TEAMSPACE_LABEL, Messages.REQUIRED_ATTRIBUTE_MARK), SWT.LEFT);
		layoutData = new GridData(SWT.LEFT, SWT.TOP, false, false);
		layoutData.widthHint = INFO_TEXT_WIDTH;
		teamspaceLabel = formToolkit.createLabel(infoComp, getTeamspaceName(), SWT.LEFT);
		teamspaceLabel.setLayoutData(layoutData);

		//check the type
		formToolkit.createLabel(infoComp, mergeMark(Messages.ASSET_GENERALDETAILS_PAGE_TYPE_LABEL, Messages.REQUIRED_ATTRIBUTE_MARK), SWT.LEFT);
		createTypeField(infoComp);

		//check the Custom Attribute value
		@SuppressWarnings("unchecked")
		Map<String, CustomAttribute> customAttributes = getManifestBuilder().getCustomAttributes();
		createCustomAttributes(customAttributes, infoComp);

	}

	/**
	 * Returns the teamspace name, or the empty string when the asset has no teamspace.
	 */
	private String getTeamspaceName()
	{
		String teamspaceName = "";
		if (null != this.getAssetDto().getTeamspace())
			teamspaceName = this.getAssetDto().getTeamspace().getName();
		return teamspaceName;
	}

	/**
	 * Returns the asset ID, logging a warning and returning the empty string when it is null.
	 */
	private String getUniqueID()
	{

		String uniqueId = this.getAssetDto().getID();
		if (null == uniqueId)
		{
			uniqueId = "";
			logger.warning(LogMessages.EDITOR_UNIQUEID_IS_NULL);
		}
		return uniqueId;

	}

	/**
	 * Joins the user names of the owners with "; ", skipping owners without a name; for owners
	 * named u1, null and u2 the result is "u1; u2", and with no owners it is the empty string.
	 */
	private String getOwners()
	{
		String owners = "";
		if (null != this.getAssetDto().getOwners() && this.getAssetDto().getOwners().size() > 0)
		{
			for (Iterator it = this.getAssetDto().getOwners().iterator(); it.hasNext();)
			{
				UserDTO user = (UserDTO) it.next();
				if (null == user.getUserName())
				{
					continue;
				}
				if (owners.equals(""))
				{
					owners = user.getUserName();
				}
				else
				{
					owners = owners + "; " + user.getUserName();
				}
			}
			if (null == owners)
			{
				owners = "";
				logger.log(Level.WARNING, LogMessages.EDITOR_OWNERS_IS_NULL);
			}
		}
		return owners;
	}

	/**
	 * Editable assets get a read-only combo, so only listed types can be chosen; read-only assets
	 * get a label showing the type name or the empty string.
	 */
	private void createTypeField(Composite infoComp)
	{
		GridData layoutData = new GridData(SWT.LEFT, SWT.TOP, false, false);
		if (this.getAssetDto().isEditable())
		{
			assetTypeCombo = new Combo(infoComp, SWT.BORDER | SWT.READ_ONLY);
			layoutData.widthHint = 330;
			assetTypeCombo.setLayoutData(layoutData);

			// On selection the matching type is stored in the DTO, and then the custom attribute
			// rows and categories that depend on the type are rebuilt.
			assetTypeCombo.addSelectionListener(new SelectionListener()
			{

				/* (non-Javadoc)
				 * 
				 * @see org.eclipse.swt.events.SelectionListener#widgetDefaultSelected(org.eclipse.swt.events.SelectionEvent) */
				public void widgetDefaultSelected(SelectionEvent e)
				{
				}

				/* (non-Javadoc)
				 * 
				 * @see org.eclipse.swt.events.SelectionListener#widgetSelected(org.eclipse.swt.events.SelectionEvent) */
				public void widgetSelected(SelectionEvent e)
				{
					// Types are matched by name ignoring case, and the first match wins; if no
					// name matches, the DTO keeps its previous type.
					if (null != (assetTypeCombo.getText()) && null != assetTypes)
					{
						for (int i = 0; i < assetTypes.length; i++)
						{
							if (assetTypeCombo.getText().equalsIgnoreCase(assetTypes[i].getName()))
							{
								AssetGeneralDetailsPage.this.getAssetDto().setType(assetTypes[i]);
								break;
							}
						}
					}
					// refresh UI related to asset type
					BusyIndicator.showWhile(Display.getCurrent(), new Runnable()
					{
						/* (non-Javadoc)
						 * 
						 * @see java.lang.Runnable#run() */
						public void run()
						{
							RichClientDataHandler.refreshCustomeAttributesbyType(getAssetDto(), getManifestBuilder());
							refreshInfoComposite();
							refreshCategorySection();
						}
					});
					changeNeedSaveStatusByAssetChange();
				}

			});
			// The combo is filled before the modify listener is attached, so the initial fill
			// cannot mark the page as changed.
			initAssetTypeCompo();
			assetTypeCombo.addModifyListener(new ModifyListener()
			{

				/* (non-Javadoc)
				 * 
				 * @see org.eclipse.swt.events.ModifyListener#modifyText(org.eclipse.swt.events.ModifyEvent) */
				public void modifyText(ModifyEvent e)
				{
					// Any text change of the combo marks the type as changed; nothing in this
					// listener sets the flag back to false.
					isAssetTypeChange = true;
					changeNeedSaveStatusByAssetChange();
				}
			});
		}
		else
		{
			AssetType type = getAssetDto().getType();
			String typeName = "";
			if (type != null && type.getName() != null)
				typeName = type.getName();
			Label label = formToolkit.createLabel(infoComp, typeName);
			label.setLayoutData(layoutData);
		}
	}

	/**
	 * Disposes every custom attribute label and value widget, clears both lists and appends fresh
	 * rows for the current manifest attributes to the inner info composite; the lists are cleared
	 * here as well because createCustomAttributes clears them only when the new map is not empty.
	 */
	private void refreshInfoComposite()
	{
		if (customAttributeLabelList != null)
		{
			for (int i = 0; i < customAttributeLabelList.size(); i++)
			{
				((Label) customAttributeLabelList.get(i)).dispose();
			}
		}
		if (customAttributeTextList != null)
		{
			for (int i = 0; i < customAttributeTextList.size(); i++)
			{
				((Control) customAttributeTextList.get(i)).dispose();
			}
		}
		customAttributeLabelList.clear();
		customAttributeTextList.clear();
		Map customAttributes = getManifestBuilder().getCustomAttributes();
		createCustomAttributes(customAttributes, infoComp);
	}

	/**
	 * Adds each type name in array order and selects the entry whose URI equals the DTO's type
	 * URI, ignoring case; with types A, B and C and a DTO type whose URI matches B, index 1 is
	 * selected.
	 */
	private void initAssetTypeCompo()
	{
		if (null != assetTypes)
		{
			for (int i = 0; i < assetTypes.length; i++)
			{
				AssetType type = assetTypes[i];
				assetTypeCombo.add(type.getName());
				if (null != type.getName() && null != this.getAssetDto().getType() && null != this.getAssetDto().getType().getName() && type.getUri().equalsIgnoreCase(this.getAssetDto().getType().getUri()))
				{
					assetTypeCombo.select(i);
				}
			}
		}
		else if (null != this.getAssetDto().getType())
		{
			// With no repository list, the combo shows only the DTO's current type, and assetTypes
			// becomes a one-element array so the selection listener can still find it.
			AssetType type = this.getAssetDto().getType();
			assetTypes = new AssetType[1];
			assetTypes[0] = type;
			assetTypeCombo.add(type.getName());
			assetTypeCombo.select(0);
		}

	}

	/**
	 * Reloads the asset's categories and feeds them to the tree; any exception is logged as severe
	 * and the tree keeps its previous input.
	 */
	private void refreshCategorySection()
	{

		try
		{
			RichClientDataHandler.refreshCategory(getAssetDto());
			if (this.getAssetDto().getAssetCategories() != null)
			{
				categoryTreeViewer.setInput(Arrays.asList(getAssetDto().getAssetCategories()));
			}
		}
		catch (Exception e)
		{
			logger.log(Level.SEVERE, e.getLocalizedMessage(), e);
		}

	}

	/**
	 * On an editable asset the version is a single-line Text whose layout data is then replaced by
	 * the 350-pixel hint; otherwise it is a Label.
	 */
	private void createVersionField(Composite infoComp, String version)
	{
		GridData layoutData = new GridData(SWT.LEFT, SWT.TOP, false, false);
		layoutData.widthHint = INFO_TEXT_WIDTH;
		if (this.getAssetDto().isEditable())
		{
			versionText = formToolkit.createText(infoComp, version, SWT.BORDER | SWT.SINGLE);
			versionText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
			versionText.addKeyListener(new KeyListener()
			{
				/* (non-Javadoc)
				 * 
				 * @see org.eclipse.swt.events.KeyListener#keyPressed(org.eclipse.swt.events.KeyEvent) */
				public void keyPressed(KeyEvent e)
				{
				}

				/* (non-Javadoc)
				 * 
				 * @see org.eclipse.swt.events.KeyListener#keyReleased(org.eclipse.swt.events.KeyEvent) */
				public void keyReleased(KeyEvent e)
				{
					// The flag follows a comparison with the stored version, so typing the
					// original value back makes the version count as unchanged again.
					if (getControlText(versionText).equals(getAssetDto().getVersion()))
					{
						isVersionChange = false;
					}
					else
					{
						isVersionChange = true;
					}
					changeNeedSaveStatusByAssetChange();
				}

			});
			versionText.setLayoutData(layoutData);
		}
		else
		{
			versionText = formToolkit.createLabel(infoComp, version);
			versionText.setLayoutData(layoutData);
		}
	}

	/**
	 * Editable assets get a single-line Text checked on every key release; read-only assets get a
	 * Label.
	 */
	private void createShortDescField(Composite infoComp, String shotDescription)
	{
		GridData layoutData = new GridData(SWT.LEFT, SWT.TOP, false, false);
		layoutData.widthHint = INFO_TEXT_WIDTH;
		if (this.getAssetDto().isEditable())
		{
			shortDescriptionText = formToolkit.createText(infoComp, shotDescription, SWT.BORDER | SWT.SINGLE);
			shortDescriptionText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
			shortDescriptionText.addKeyListener(new KeyListener()
			{
				// Text as it was before the current key, captured in keyPressed so keyReleased can
				// put it back.
				private String lastKnownGoodName;

				/* (non-Javadoc)
				 * 
				 * @see org.eclipse.swt.events.KeyListener#keyPressed(org.eclipse.swt.events.KeyEvent) */
				public void keyPressed(KeyEvent e)
				{
					lastKnownGoodName = getControlText(shortDescriptionText);
				}

				/* (non-Javadoc)
				 * 
				 * @see org.eclipse.swt.events.KeyListener#keyReleased(org.eclipse.swt.events.KeyEvent) */
				public void keyReleased(KeyEvent e)
				{
					// The short description is checked with the asset-name validator; text it
					// rejects is replaced by the text before the key and an error dialog opens,
					// without touching the change flag.
					if (RichClientValidationManager.isValidAssetName(getControlText(shortDescriptionText)) == false)
					{
						setControlText(shortDescriptionText, lastKnownGoodName);
						MessageDialog.openError(getEditorSite().getShell(), Messages.RICH_CLIENT_ERROR_DIALOG_TITLE, Messages.AssetRenameDialog_NoEmptyAssetNameMessage);
						return;
					}
					// The flag is true only while the text differs from the DTO's short
					// description, so undoing an edit clears it.
					if (getControlText(shortDescriptionText).equals(getAssetDto().getShortDescription()))
					{
						isShortDescriptionChange = false;
					}
					else
					{
						isShortDescriptionChange = true;
					}
					changeNeedSaveStatusByAssetChange();
				}

			});
			shortDescriptionText.setLayoutData(layoutData);
		}
		else
		{
			shortDescriptionText = formToolkit.createLabel(infoComp, shotDescription);
			shortDescriptionText.setLayoutData(layoutData);
		}
	}

	/**
	 * Same pattern as the short description field: a validated Text on an editable asset, a Label
	 * otherwise.
	 */
	private void createNameField(Composite infoComp, String assetName)
	{
		GridData layoutData = new GridData(SWT.LEFT, SWT.TOP, false, false);
		layoutData.widthHint = INFO_TEXT_WIDTH;
		if (this.getAssetDto().isEditable())
		{
			assetNameText = formToolkit.createText(infoComp, assetName, SWT.BORDER | SWT.SINGLE);
			assetNameText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
			assetNameText.addKeyListener(new KeyListener()
			{
				private String lastKnownGoodName;

				/* (non-Javadoc)
				 * 
				 * @see org.eclipse.swt.events.KeyListener#keyPressed(org.eclipse.swt.events.KeyEvent) */
				public void keyPressed(KeyEvent e)
				{
					lastKnownGoodName = getControlText(assetNameText);
				}

				/* (non-Javadoc)
				 * 
				 * @see org.eclipse.swt.events.KeyListener#keyReleased(org.eclipse.swt.events.KeyEvent) */
				public void keyReleased(KeyEvent e)
				{
					// Rejected text is rolled back to the value captured in keyPressed and an
					// error dialog is shown; the change flag is left as it was.
					if (RichClientValidationManager.isValidAssetName(getControlText(assetNameText)) == false)
					{
						setControlText(assetNameText, lastKnownGoodName);
						MessageDialog.openError(getEditorSite().getShell(), Messages.RICH_CLIENT_ERROR_DIALOG_TITLE, Messages.AssetRenameDialog_NoEmptyAssetNameMessage);
						return;
					}
					// The flag is true only while the field differs from the DTO's stored name.
					if (getControlText(assetNameText).equals(getAssetDto().getAssetName()))
					{
						isAssetNameChange = false;
					}
					else
					{
						isAssetNameChange = true;
					}
					changeNeedSaveStatusByAssetChange();
				}

			});

			assetNameText.setLayoutData(layoutData);
		}
		else
		{
			assetNameText = formToolkit.createLabel(infoComp, assetName);
			assetNameText.setLayoutData(layoutData);
		}
	}

	/**
	 * Returns mark followed by message on an editable asset and the message alone otherwise, so
	 * read-only pages show no required marks.
	 */
	private String mergeMark(String message, String mark)
	{
		String result = message;
		if (this.getAssetDto().isEditable())
		{
			result = mark + message;
		}
		return result;
	}

	/**
	 * For each non-null attribute it adds a label, marked when the attribute is required, followed
	 * by its value widget, which keeps the two-column grid in label/value pairs; a null or empty
	 * map creates nothing and does no relayout.
	 */
	private void createCustomAttributes(Map customAttributes, Composite infoComp)
	{
		if (customAttributes != null && customAttributes.size() > 0)
		{
			customAttributeLabelList.clear();
			customAttributeTextList.clear();
			Label attributeLabel;
			for (Iterator iter = customAttributes.entrySet().iterator(); iter.hasNext();)
			{
				Map.Entry entry = (Map.Entry) iter.next();
				if (entry != null)
				{
					CustomAttribute customAttribute = (CustomAttribute) entry.getValue();
					if (customAttribute != null)
					{
						final String attributeURI = customAttribute.getURIString();
						final String attributeName = customAttribute.getName();
						final String attributeValue = customAttribute.getAttributeValue();
						attributeLabel = null;
						if (customAttribute.isRequired())
						{
							attributeLabel = formToolkit.createLabel(infoComp, mergeMark(attributeName, Messages.REQUIRED_ATTRIBUTE_MARK) + ":", SWT.LEFT);
						}
						else
						{
							attributeLabel = formToolkit.createLabel(infoComp, attributeName + ":", SWT.LEFT); //$NON-NLS-1$
						}
						attributeLabel.setLayoutData(new GridData(SWT.LEFT, SWT.FILL, false, true));
						customAttributeLabelList.add(attributeLabel);
						createCustomAttributeField(infoComp, attributeName, attributeValue, attributeURI, customAttribute.isRequired());
					}
				}
			}
			// The new rows are laid out from the inner composite outward to the shell, and the
			// form body is adapted to the toolkit so the new widgets take its colours.
			infoComp.layout(true);
			infoComp.getParent().layout(true);
			assetGeneralDetailForm.getBody().layout(true);
			formToolkit.adapt(assetGeneralDetailForm.getBody());
			assetGeneralDetailForm.getShell().layout(true);
		}
	}

	/**
	 * Chooses the value widget: a read-only combo for attributes with a fixed value set, a Text
	 * for free values, and a plain Label when the asset is not editable.
	 */
	private void createCustomAttributeField(Composite infoComp, String attributeName, String attributeValue, String attributeURI, boolean isRequired)
	{
		if (this.getAssetDto().isEditable())
		{
			final Map attributesMap = getManifestBuilder().getCustomAttributes();
			// The attribute is fetched from the manifest builder again by URI, so the listeners
			// below work on the builder's own instance.
			final CustomAttribute customAttribute = (CustomAttribute) attributesMap.get(attributeURI);
			if (customAttribute.isRestrictedValues())
			{
				NodeDescriptor[] descriptors = customAttribute.getValidAttributeValues();

				final Combo attributeCombo = new Combo(infoComp, SWT.READ_ONLY);
				for (int i = 0; i < descriptors.length; i++)
				{
					attributeCombo.add(descriptors[i].getName());
					// Each item's NodeDescriptor is stored on the combo under its display name; if
					// two valid values share a name, the later descriptor replaces the earlier
					// one.
					attributeCombo.setData(descriptors[i].getName(), descriptors[i]);
					NodeDescriptor[] value = customAttribute.getAttributeValues();
					// Only the first current value decides the initial selection; when no name
					// matches, the combo starts with nothing selected.
					if (null != value && null != value[0] && value[0].getName().equals(descriptors[i].getName()))
					{
						attributeCombo.select(i);
					}
				}
				attributeCombo.addSelectionListener(new SelectionListener()
				{
					/* (non-Javadoc)
					 * 
					 * @see org.eclipse.swt.events.SelectionListener#widgetDefaultSelected(org.eclipse.swt.events.SelectionEvent) */
					public void widgetDefaultSelected(SelectionEvent e)
					{
						// Default selection, such as Enter in the combo, is handled the same way
						// as a normal selection.
						widgetSelected(e);
					}

					/* (non-Javadoc)
					 * 
					 * @see org.eclipse.swt.events.SelectionListener#widgetSelected(org.eclipse.swt.events.SelectionEvent) */
					public void widgetSelected(SelectionEvent e)
					{
						// Index -1 means nothing is selected; otherwise the descriptor stored
						// under the chosen name is written into the manifest builder and the page
						// becomes dirty.
						if (attributeCombo.getSelectionIndex() != -1)
						{
							getManifestBuilder().addCustomAttribute(customAttribute.getURIString(), (NodeDescriptor) attributeCombo.getData(attributeCombo.getText()));
							isCustomAttributionChange = true;
							changeNeedSaveStatusByAssetChange();
						}
					}

				});
				GridData layoutData = new GridData(SWT.LEFT, SWT.FILL, false, true);
				layoutData.widthHint = 330;

				attributeCombo.setLayoutData(layoutData);
				customAttributeTextList.add(attributeCombo);
			}
			else
			{
				final Text attributeText = formToolkit.createText(infoComp, attributeValue, SWT.BORDER);
				// The attribute URI is stored on the Text so the key listener can find the
				// attribute in the builder's map.
				attributeText.setData(attributeURI);
				attributeText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
				attributeText.addKeyListener(new KeyListener()
				{

					/* (non-Javadoc)
					 * 
					 * @see org.eclipse.swt.events.KeyListener#keyPressed(org.eclipse.swt.events.KeyEvent) */
					public void keyPressed(KeyEvent e)
					{
					}

					/* (non-Javadoc)
					 * 
					 * @see org.eclipse.swt.events.KeyListener#keyReleased(org.eclipse.swt.events.KeyEvent) */
					public void keyReleased(KeyEvent e)
					{
						// The value reaches the manifest builder on key release, while the change
						// flag is raised on every modify event.
						String attributeURI = (String) attributeText.getData();
						Object obj = attributesMap.get(attributeURI);
						if (null != obj && obj instanceof CustomAttribute)
						{
							CustomAttribute customAttribute = (CustomAttribute) obj;
							getManifestBuilder().addCustomAttribute(customAttribute.getURIString(), attributeText.getText());
						}
					}

				});
				attributeText.addModifyListener(new ModifyListener()
				{
					/* (non-Javadoc)
					 * 
					 * @see org.eclipse.swt.events.ModifyListener#modifyText(org.eclipse.swt.events.ModifyEvent) */
					public void modifyText(ModifyEvent e)
					{
						isCustomAttributionChange = true;
						changeNeedSaveStatusByAssetChange();
					}
				});
				GridData layoutData = new GridData(SWT.LEFT, SWT.FILL, false, true);
				layoutData.widthHint = INFO_TEXT_WIDTH;
				attributeText.setLayoutData(layoutData);
				customAttributeTextList.add(attributeText);
			}
		}
		else
		{
			// On a read-only asset the value label goes into the label list so
			// refreshInfoComposite disposes it together with the attribute's name label.
			Label label = formToolkit.createLabel(infoComp, attributeValue);
			customAttributeLabelList.add(label);
			GridData layoutData = new GridData(SWT.LEFT, SWT.FILL, false, true);
			layoutData.widthHint = INFO_TEXT_WIDTH;
			label.setLayoutData(layoutData);
		}
	}

	/**
	 * Sets the enabled state of the custom attribute value widgets, the add and delete
	 * related-asset buttons, the add-category button and the HTML editor's editability; controls
	 * never created on a read-only page are null and are skipped.
	 */
	private void changeEnable(boolean enabled)
	{
		if (customAttributeLabelList != null && customAttributeLabelList.size() > 0)
		{
			Control control;
			for (Iterator it = customAttributeTextList.iterator(); it.hasNext();)
			{
				control = (Control) it.next();
				changeControlEnable(control, enabled);
			}
		}
		changeControlEnable(addAssetButton, enabled);
		changeControlEnable(deleteAssetButton, enabled);
		changeControlEnable(addCategoryButton, enabled);
		if (htmlEditor != null)
			htmlEditor.setEditable(enabled);
	}

	private void changeControlEnable(Control control, boolean enabled)
	{
		if (control != null)
			((Control) control).setEnabled(enabled);
	}

	/**
	 * The common UI group comes from the superclass and is placed in the right cell of the outer
	 * info composite.
	 */
	private void createCommonUIComposite(Composite client)
	{
		Composite commonGroupComposite = initCommonUIGroup(client, formToolkit);
		commonGroupComposite.setLayoutData(new GridData(SWT.RIGHT, SWT.TOP, false, false, 1, 1));
	}

	private Section createDescriptionSection(Composite pane, String title, String desc)
	{
		// Shared section style: title bar, description line, twistie toggle, and starting
		// expanded.
		int style = Section.DESCRIPTION | Section.TITLE_BAR | Section.EXPANDED | Section.TWISTIE;
		Section descSection = formToolkit.createSection(pane, style);

		descSection.setText(title);
		descSection.setDescription(desc);
		Composite client = formToolkit.createComposite(descSection);

		client.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, true));
		ColumnLayout columnLayout = new ColumnLayout();
		columnLayout.leftMargin = 0;
		columnLayout.topMargin = 0;
		columnLayout.bottomMargin = 0;
		client.setLayout(columnLayout);

		// Editable assets get an HTMLEditor loaded with the rich description; read-only assets get
		// a Browser that renders it.
		if (this.getAssetDto().isEditable())
		{
			htmlEditor = new HTMLEditor(client, SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL, "");
			GridData data = new GridData(SWT.FILL, SWT.FILL, true, true);
			data.minimumHeight = 150;
			htmlEditor.getRichTextControl().setLayoutData(data);
			htmlEditor.setText(this.getAssetDto().getRichDescription());
			htmlEditor.addModifyListener(new ModifyListener()
			{
				/* (non-Javadoc)
				 * 
				 * @see org.eclipse.swt.events.ModifyListener#modifyText(org.eclipse.swt.events.ModifyEvent) */
				public void modifyText(ModifyEvent e)
				{
					// If the asset has become read-only while the page is open, the edit is undone
					// by reloading the stored description.
					if (!AssetGeneralDetailsPage.this.getAssetDto().isEditable())
					{
						htmlEditor.setText(getAssetDto().getRichDescription());
						return;
					}

					// The flag clears only when the text equals the stored rich description and
					// the editor is still editable; every other case counts as a change.
					if (htmlEditor.getText().equals(getAssetDto().getRichDescription()) && htmlEditor.getEditable())
					{
						isHtmlEditorChange = false;
					}
					else
					{
						isHtmlEditorChange = true;
					}
					changeNeedSaveStatusByAssetChange();
				}
			});
		}
		else
		{
			// A single column lets the bordered browser container take the full section width.
			columnLayout.maxNumColumns = 1;//set the columns for column layout!
			GridLayout layout = new GridLayout();
			Composite infraClient = formToolkit.createComposite(client, SWT.BORDER);
			infraClient.setLayoutData(new ColumnLayoutData(100));
			infraClient.setLayout(layout);
			layout.marginHeight = 0;
			layout.marginWidth = 0;

			Browser htmlViewer = new Browser(infraClient, SWT.NONE);

			GridData browserData = new GridData(SWT.FILL, SWT.FILL, true, true);
			browserData.minimumHeight = 150;
			htmlViewer.setLayoutData(browserData);

			// A null description is shown as an empty page instead of being passed to the Browser.
			if (this.getAssetDto().getRichDescription() == null)
			{
				htmlViewer.setText(StringUtils.EMPTY_STRING);
			}
			else
			{
				htmlViewer.setText(this.getAssetDto().getRichDescription());
			}
			formToolkit.adapt(htmlViewer);
			formToolkit.paintBordersFor(client);

		}

		descSection.setClient(client);
		return descSection;
	}

	private Section createActivitySection(Composite formbody)
	{
		return createAcvitySectionContent(formbody, Messages.ASSET_GENERALDETAILS_PAGE_ACTIVITY_SECTION, "");
	}

	/**
	 * This createSection method is using tree witch customized table.
	 */
	private Section createAcvitySectionContent(Composite pane, String title, String desc)
	{

		int style = Section.DESCRIPTION | Section.TITLE_BAR | Section.EXPANDED | Section.TWISTIE;
		Section section = formToolkit.createSection(pane, style);
		GridData gd = new GridData(SWT.FILL, SWT.TOP, true, true, 2, 1);
		// The section asks for 400 pixels of height and the tree inside it for 220.
		gd.heightHint = 400;
		section.setLayoutData(gd);
		section.setText(title);
		section.setDescription(desc);
		Composite client = formToolkit.createComposite(section);
		GridLayout layout = new GridLayout();
		layout.marginHeight = 0;
		layout.marginWidth = 0;
		layout.numColumns = 1;

		client.setLayout(layout);
		client.setLayoutData(new GridData(GridData.FILL_BOTH));

		//********************/create the tree container
		Tree tree = new Tree(client, SWT.SINGLE | SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL | SWT.FULL_SELECTION);
		tree.setHeaderVisible(true);
		tree.setLinesVisible(true);
		tree.setEnabled(true);
		tree.setLayout(new TableLayout());
		GridData treeGD = new GridData(SWT.FILL, SWT.FILL, true, true);
		treeGD.heightHint = 220;
		tree.setLayoutData(treeGD);
		formToolkit.adapt(tree);
		activityTableView = new ActivityTableViewer(tree);
		initActivity();
		activityTableView.addDoubleClickListener(new IDoubleClickListener()
		{

			/* (non-Javadoc)
			 * 
			 * @see org.eclipse.jface.viewers.IDoubleClickListener#doubleClick(org.eclipse.jface.viewers.DoubleClickEvent) */
			public void doubleClick(DoubleClickEvent event)
			{
				try
				{
					// The URL is the server path followed by assetDetail/generalDetails.faces with
					// the asset ID as guid and the version as v; a HandlerException is rethrown as
					// a RuntimeException carrying a localized message.
					String serverPath = RichClientHandler.getServerPath(getAssetDto().getRepositoryConnection(), null);
					serverPath = serverPath + "assetDetail/generalDetails.faces?guid=" + AssetGeneralDetailsPage.this.getAssetDto().getID() + "&v=" + AssetGeneralDetailsPage.this.getAssetDto().getVersion();
					LinkHandler.openLink(Display.getCurrent(), serverPath);
				}
				catch (HandlerException e)
				{
					throw new RuntimeException(Messages.AssetGeneralDetailsPage_Error_when_open_Web);
				}

			}
		});

		section.setClient(client);
		return section;
	}

	/**
	 * Load the cached asset events into the activity table.
	 */
	private void initActivity()
	{
		//get the asset events;
		if (getAssetDto() == null)
		{
			return;
		}

		try
		{
			EList events = getAssetDto().getAssetFileObject().getCachedAssetEvents();
			// The EList is copied into a typed array because the viewer's input here is an
			// AssetEvent array.
			AssetEvent[] assetEvents = new AssetEvent[events.size()];
			events.toArray(assetEvents);
			if (null != assetEvents)
			{
				activityTableView.setInput(assetEvents);
			}
		}
		catch (RepositoryException e1)
		{
			logger.log(Level.SEVERE, e1.getLocalizedMessage());
			ErrorReporter.openErrorDialog(Display.getCurrent(), e1.getLocalizedMessage(), e1);
		}
		catch (Exception e)
		{
			ErrorReporter.openErrorDialog(Display.getCurrent(), e);
		}
	}

	/**
	 * Create category section content
	 * 
	 * @param pane
	 * @param title
	 * @param desc
	 * @return section
	 */
	private Section createCategoriesSectionContent(Composite pane, String title, String desc)
	{
		int style = Section.DESCRIPTION | Section.TITLE_BAR | Section.EXPANDED | Section.TWISTIE;
		Section section = formToolkit.createSection(pane, style);
		GridData data = new GridData(SWT.FILL, SWT.FILL, true, false);
		section.setLayoutData(data);
		section.setText(title);

		// The hint text is shown only when the asset can be edited, since only then does the
		// add-category button exist.
		if (this.getAssetDto().isEditable())
		{
			section.setDescription(desc);
		}

		Composite client = formToolkit.createComposite(section);
		GridLayout layoutx = new GridLayout();
		layoutx.marginHeight = 0;
		layoutx.marginWidth = 0;
		layoutx.marginBottom = 3;
		client.setLayout(layoutx);
		client.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));

		Composite comp = formToolkit.createComposite(client);
		GridLayout layout = new GridLayout();
		layout.marginHeight = 0;
		layout.marginWidth = 0;
		layout.numColumns = 2;
		comp.setLayout(layout);
		//the LayouData must config with GridLayout together!!
		comp.setLayoutData(new GridData(GridData.FILL_BOTH));

		// Captured once at section creation; the button listener writes the edited categories into
		// this DTO object.
		final AssetDTO assetDTO = this.getAssetDto();

		categoryTreeViewer = new TreeViewer(comp, SWT.BORDER);

		categoryTreeViewer.setContentProvider(new CategoriesTreeViewContentProvider());
		categoryTreeViewer.setLabelProvider(new CategoriesTreeViewLabelProvider());
		// The filter hides every category that is neither checked nor has a checked descendant, so
		// the tree lists only the asset's categories and the path to them.
		categoryTreeViewer.addFilter(this.getSelectedViewerFilter());

		List assetCategories = getAssetCategories();
		if (null != assetCategories)
		{
			categoryTreeViewer.setInput(assetCategories);
		}
		categoryTreeViewer.refresh();
		GridData data2 = new GridData(SWT.FILL, SWT.FILL, true, true);
		data2.heightHint = 200;
		categoryTreeViewer.getTree().setLayoutData(data2);

		//********toolbar button
		//Button
		if (this.getAssetDto().isEditable())
		{
			addCategoryButton = new Button(comp, SWT.NONE);
			addCategoryButton.setText(Messages.ASSET_GENERALDETAILS_PAGE_CATEGORIES_BUTTON);
			addCategoryButton.setLayoutData(new GridData(GridData.VERTICAL_ALIGN_BEGINNING));

			//Button Event add listener
			addCategoryButton.addSelectionListener(new SelectionAdapter()
			{

				/* (non-Javadoc)
				 * 
				 * @see org.eclipse.swt.events.SelectionAdapter#widgetSelected(org.eclipse.swt.events.SelectionEvent) */
				public void widgetSelected(SelectionEvent e)
				{
					// The dialog receives this list; after OK, resetCategory copies whatever the
					// list then holds into the DTO and the tree.
					List cateList = Arrays.asList(getAssetDto().getAssetCategories());

					EditCategoriesDialog dialog = new EditCategoriesDialog(section.getShell(), getAssetDto().getRepositoryConnection(), cateList, getAssetDto());

					if (dialog.open() == Window.OK)
					{
						// The dialog itself reports whether the selection changed, and that
						// decides the flag.
						if (dialog.isChange())
						{
							isCategoriesChange = true;
						}
						else
						{
							isCategoriesChange = false;
						}
						changeNeedSaveStatusByAssetChange();
						resetCategory(assetDTO, cateList);
					}
				}
			});
		}

		section.setClient(client);
		return section;
	}

	/**
	 * Returns the DTO's categories as a fixed-size list backed by the array, or an empty list when
	 * the DTO holds null.
	 */
	private List getAssetCategories()
	{
		AssetCategoryDTO[] assetCatDTOs = getAssetDto().getAssetCategories();
		if (assetCatDTOs == null)
		{
			assetCatDTOs = new AssetCategoryDTO[0];
		}
		return Arrays.asList(assetCatDTOs);
	}

	/**
	 * Copies the list into a new AssetCategoryDTO array for the DTO and sets the list as the tree
	 * input; a null list becomes empty, and an element of any other type would throw
	 * ClassCastException.
	 */
	private void resetCategory(AssetDTO assetDTO, List cateList)
	{
		if (cateList == null)
		{
			cateList = new ArrayList();
		}
		AssetCategoryDTO[] cateArray = new AssetCategoryDTO[cateList.size()];
		for (int i = 0; i < cateArray.length; i++)
		{
			cateArray[i] = (AssetCategoryDTO) cateList.get(i);
		}
		assetDTO.setAssetCategories(cateArray);
		categoryTreeViewer.setInput(cateList);
		categoryTreeViewer.refresh();

	}

	/**
	 * Create Related Assets Section
	 * 
	 * @param formbody
	 * @return
	 */
	private Section createRelateAssetsSection(Composite formbody)
	{
		return createRelateAssetsSectionContent(formbody, Messages.ASSET_GENERALDETAILS_PAGE_RELATED_ASSETS_SECTION, Messages.ASSET_GENERALDETAILS_PAGE_RELATE_ASSETS_DESCRIPTION);
	}

	/**
	 * Two-column client: the related-assets list on the left and the add and delete buttons on the
	 * right.
	 */
	private Section createRelateAssetsSectionContent(Composite pane, String title, String desc)
	{
		int style = Section.DESCRIPTION | Section.TITLE_BAR | Section.EXPANDED | Section.TWISTIE;
		Section section = formToolkit.createSection(pane, style);
		GridData data = new GridData(SWT.FILL, SWT.FILL, true, false);
		data.heightHint = 300;
		section.setLayoutData(data);
		section.setText(title);
		if (this.getAssetDto().isEditable())
		{
			section.setDescription(desc);
		}
		Composite client = formToolkit.createComposite(section);
		GridLayout layout = new GridLayout();
		layout.marginHeight = 0;
		layout.marginWidth = 0;
		layout.marginRight = 0;
		layout.marginLeft = 0;
		layout.marginTop = 0;
		layout.marginBottom = 5;
		layout.numColumns = 2;
		client.setLayout(layout);
		client.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));

		//left content
		createRelateAssetsSectionLeftContent(client);

		//right content
		createRelateAssetsSectionRightContent(client);

		section.setClient(client);
		return section;
	}

	/**
	 * @param client
	 */
	private void createRelateAssetsSectionRightContent(final Composite client)
	{

		// Runs before the buttons exist so the original snapshot is in place before any edit can
		// happen.
		initRelationShips();
		Composite composite = formToolkit.createComposite(client);
		composite.setLayout(new GridLayout());

		composite.setLayoutData(new GridData(SWT.FILL, SWT.TOP, false, false));

		if (this.getAssetDto().isEditable())
		{
			addAssetButton = new Button(composite, SWT.NONE);

			addAssetButton.setText(Messages.ASSET_GENERALDETAILS_PAGE_ADD_RELATE_ASSETS_BUTTON);
			addAssetButton.setLayoutData(new GridData(GridData.VERTICAL_ALIGN_BEGINNING));

			addAssetButton.addSelectionListener(new SelectionAdapter()
			{
				/* (non-Javadoc)
				 * 
				 * @see org.eclipse.swt.events.SelectionAdapter#widgetSelected(org.eclipse.swt.events.SelectionEvent) */
				public void widgetSelected(SelectionEvent e)
				{
					// The dialog starts from the current relationships; on OK its result becomes
					// both the current list and the DTO's list.
					assetRelationShipDialog = new EditRelatedAssetDialog(client.getShell(), getAssetDto().getRepositoryConnection(), currentRelasionShips);

					try
					{
						if (assetRelationShipDialog.open() == Window.OK)
						{
							currentRelasionShips = assetRelationShipDialog.getRelasionShips();
							getAssetDto().setRelatedAssets(assetRelationShipDialog.getRelasionShips());
							relatedAssetsTableViewer.refresh();
							// The flag is derived by comparing the new list with the snapshot, so
							// a dialog that ends with the original list leaves the page clean.
							isRelatedAssetesChange = checkRelatedAssetsChange();
							changeNeedSaveStatusByAssetChange();
						}
					}
					catch (RuntimeException e1)
					{
						logger.log(Level.SEVERE, e1.getLocalizedMessage(), e1);
					}
				}

			});

			deleteAssetButton = new Button(composite, SWT.NONE);
			deleteAssetButton.setText(Messages.ASSET_GENERALDETAILS_PAGE_DELETE_RELATE_ASSETS_BUTTON);
			deleteAssetButton.setLayoutData(new GridData(SWT.FILL, SWT.TOP, false, false));
			deleteAssetButton.addSelectionListener(new SelectionAdapter()
			{
				/* (non-Javadoc)
				 * 
				 * @see org.eclipse.swt.events.SelectionAdapter#widgetSelected(org.eclipse.swt.events.SelectionEvent) */
				public void widgetSelected(SelectionEvent e)
				{
					// Only the first selected related asset is removed; an empty selection or a
					// non-RelatedAssetDTO element does nothing.
					ISelection selection = relatedAssetsTableViewer.getSelection();
					if (selection instanceof IStructuredSelection)
					{
						Object firstElement = ((IStructuredSelection) selection).getFirstElement();
						if (firstElement instanceof RelatedAssetDTO)
						{
							RelatedAssetDTO relatedAssetDTO = (RelatedAssetDTO) firstElement;
							// Removing from the DTO's list also changes currentRelasionShips while
							// both refer to the same list, and any removal marks the page dirty.
							getAssetDto().getRelatedAssets().remove(relatedAssetDTO);
							isRelatedAssetesChange = true;
							changeNeedSaveStatusByAssetChange();
							relatedAssetsTableViewer.refresh();
						}
					}
				}
			});
		}
	}

	/**
	 * Points the current list at the DTO's related assets and takes a separate copy as the
	 * original, so in-place removals don't alter the snapshot; a null list gives a null snapshot.
	 */
	private void initRelationShips()
	{
		currentRelasionShips = getAssetDto().getRelatedAssets();
		if (currentRelasionShips == null)
		{
			logger.warning("getAssetDto().getRelatedAssets() is null," + Messages.ASSET_GENERALDETAILS_DLG_EDITRALATEDASSET_DIALOG_TITLE + " has no record!");//$NON-NLS-1$
		}
		originalRelasionShips = this.currentRelasionShips == null ? null : new ArrayList(this.currentRelasionShips);
	}

	/**
	 * @param client
	 */
	private void createRelateAssetsSectionLeftContent(Composite client)
	{
		// On selection the action states follow the selected asset's permissions: no read and no
		// download enables only request-permissions; a missing read or download enables
		// request-permissions and sets download and preview from each permission; with both
		// allowed request-permissions stays off.
		RelatedAssetsTree relatedAssetsTree = new RelatedAssetsTree(client);

		relatedAssetsTree.addSelectionListener(new SelectionAdapter()
		{

			/* (non-Javadoc)
			 * 
			 * @see org.eclipse.swt.events.SelectionAdapter#widgetSelected(org.eclipse.swt.events.SelectionEvent) */
			public void widgetSelected(SelectionEvent e)
			{
				openAssetBrowserAction.setEnabled(true);
				final RelatedAssetDTO relatedAsset = (RelatedAssetDTO) e.item.getData();

				AssetPermissionDTO permissions = relatedAsset.getAssetPermissionDTO();
				openAssetBrowserAction.setEnabled(true);
				requestPermissionsAction.setEnabled(false);
				if (permissions != null)
				{
					if (permissions.isReadAssetDetailAllowed() == false && permissions.isDownloadAssetAllowed() == false)
					{
						requestPermissionsAction.setEnabled(true);
						// The preview action exists only after the context menu has been shown
						// once, hence the null checks.
						if (null != downloadAssetAction)
							downloadAssetAction.setEnabled(false);
						if (null != previewAssetAction)
							previewAssetAction.setEnabled(false);
						return;
					}

					if (permissions.isReadAssetDetailAllowed() == false)
					{
						requestPermissionsAction.setEnabled(true);
					}
					else if (permissions.isDownloadAssetAllowed() == false)
					{
						requestPermissionsAction.setEnabled(true);
					}
					if (null != downloadAssetAction)
						downloadAssetAction.setEnabled(permissions.isDownloadAssetAllowed());
					if (null != previewAssetAction)
						previewAssetAction.setEnabled(permissions.isReadAssetDetailAllowed());
				}
				else
				{
					// Without permission data only request-permissions is enabled; download and
					// preview keep whatever state they had.
					if (null != requestPermissionsAction)
						requestPermissionsAction.setEnabled(true);
				}
			}

		});

		relatedAssetsTableViewer = new RelatedAssetsTableViewer(relatedAssetsTree, this);
		GridLayout contentTreeLayout = new GridLayout();
		GridData contentTreeLayoutData = new GridData(SWT.FILL, SWT.FILL, true, true);
		contentTreeLayoutData.heightHint = 200;
		contentTreeLayoutData.widthHint = 200;

		relatedAssetsTree.setLayout(contentTreeLayout);
		relatedAssetsTree.setLayoutData(contentTreeLayoutData);
		// The whole DTO is the viewer's input; RelatedAssetsTableViewer takes the rows from it.
		relatedAssetsTableViewer.setInput(this.getAssetDto());
		relatedAssetsTableViewer.refresh();
	}

	/* (non-Javadoc)
	 * 
	 * @see com.ibm.ram.rich.ui.extension.editor.AssetAbstractPage#propertyChanged(java.lang.Object, int) */
	public void propertyChanged(Object source, int propId)
	{
		super.propertyChanged(source, propId);
		refresh();
	}

	/**
	 * Refresh UI
	 */
	private void refresh()
	{
		enabled = this.getAssetDto().isEditable();
		changeEnable(enabled);
	}

	/**
	 * Toggles the section's expansion state and then restores it.
	 * 
	 * @param section
	 */
	private void expandSection(Section section)
	{
		if (section == null)
		{
			return;
		}

		section.setExpanded(!section.isExpanded());
		try
		{
			Thread.sleep(10);
		}
		catch (InterruptedException e1)
		{
			logger.log(Level.SEVERE, e1.getMessage(), e1);
		}
		section.setExpanded(!section.isExpanded());
	}

	private ViewerFilter getSelectedViewerFilter()
	{
		return new ViewerFilter()
		{
			public boolean select(Viewer viewer, Object parentElement, Object element)
			{
				if (null == element || !(element instanceof AssetCategoryDTO))
				{
					return false;
				}
				if (shouldBeShow(element))
				{
					return true;
				}
				else
				{
					return false;
				}

			}
		};
	}

	/**
	 * Recursive depth-first test: a category is shown when it is checked or any descendant is; for
	 * an unchecked root whose unchecked child has a checked grandchild, all three are shown. Each
	 * child list must be non-null.
	 */
	private boolean shouldBeShow(Object item)
	{
		if (null != item && item instanceof AssetCategoryDTO)
		{
			AssetCategoryDTO typeTreeItem = (AssetCategoryDTO) item;
			if (typeTreeItem.isChecked())
			{
				return true;
			}
			List list = typeTreeItem.getChildren();
			int listSize = list.size();
			for (int i = 0; i < listSize; i++)
			{
				AssetCategoryDTO listElement = (AssetCategoryDTO) list.get(i);
				if (shouldBeShow(listElement))
				{
					return true;
				}
			}
			return false;
		}
		return false;
	}

	/**
	 * Single place that turns the change flags into the editor's dirty state.
	 */
	private void changeNeedSaveStatusByAssetChange()
	{
		if (isAssetChange())
		{
			needSave();
		}
		else
		{
			needNotSave();
		}
	}

	private boolean isAssetChange()
	{
		if (isAssetNameChange || isShortDescriptionChange || isAssetTeamspaceChange || isAssetTypeChange || isCustomAttributionChange || isHtmlEditorChange || isCategoriesChange || isRelatedAssetesChange || isVersionChange)
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	/**
	 * @param newName
	 */
	public void renameAsset(String newName)
	{
		setControlText(assetNameText, newName);
	}

	/* (non-Javadoc)
	 * 
	 * @see org.eclipse.ui.forms.editor.FormPage#doSave(org.eclipse.core.runtime.IProgressMonitor) */
	public void doSave(IProgressMonitor monitor)
	{
		// Widget values are copied into the DTO after the superclass save; custom attributes, type
		// and categories are not copied here because their handlers already wrote them to the
		// manifest builder or the DTO.
		super.doSave(monitor);

		AssetDTO assetDto = getAssetDto();
		// With no DTO the save stops after logging, leaving every change flag set.
		if (assetDto == null)
		{

			logger.log(Level.SEVERE, Messages.ASSET_GENERALDETAILS_ERR_NULL_ASSETDTO);
			return;
		}
		if (assetNameText != null)
		{
			assetDto.setAssetName(getControlText(assetNameText));
			//update the editor part title.
			FormEditor fromEditor = getEditor();
			// The editor tab name and page title are updated only when the hosting editor is an
			// AssetEditor.
			if (fromEditor instanceof AssetEditor)
			{
				AssetEditor editor = (AssetEditor) fromEditor;
				editor.setPartName(getControlText(assetNameText));
				setPageTitle(getControlText(assetNameText));
			}

		}
		if (shortDescriptionText != null)
		{
			assetDto.setShortDescription(getControlText(shortDescriptionText));
		}
		if(versionText!=null)
		{
			assetDto.setVersion(getControlText(versionText));
		}
		if (htmlEditor != null)
		{
			assetDto.setRichDescription(htmlEditor.getText());
		}
		getAssetDto().setRelatedAssets(this.currentRelasionShips);
		//Reset the boolean marks
		isAssetNameChange = false;
		isShortDescriptionChange = false;
		isVersionChange = false;
		isAssetTeamspaceChange = false;
		isAssetTypeChange = false;
		isCustomAttributionChange = false;
		isHtmlEditorChange = false;
		isCategoriesChange = false;
		isRelatedAssetesChange = false;
		// A fresh copy of the current relationships becomes the new baseline for
		// checkRelatedAssetsChange.
		originalRelasionShips = currentRelasionShips == null ? null : new ArrayList(currentRelasionShips);

		refreshPageTitle();
		bottomToolbarComp.refresh();

	}

	private void makeActions()
	{
		// Opens the detail page for each selected related asset, filling in the current
		// connection's name when the target has no repository name.
		openAssetBrowserAction = new Action()
		{
			/* (non-Javadoc)
			 * 
			 * @see org.eclipse.jface.action.Action#run() */
			public void run()
			{
				ISelection selection = relatedAssetsTableViewer.getSelection();
				IStructuredSelection structured = (IStructuredSelection) selection;

				Object[] objects = structured.toArray();
				for (int i = 0; i < objects.length; i++)
				{
					Object object = objects[i];
					if (object instanceof RelatedAssetDTO)
					{
						RelatedAssetDTO dto = (RelatedAssetDTO) object;
						SearchResultRowData searchResultDTO = dto.getTargetAsset();
						if (searchResultDTO.getRepositoryName() == null || searchResultDTO.getRepositoryName().equals(""))
							searchResultDTO.setRepositoryName(getAssetDto().getRepositoryConnection().getName());

						LinkHandler.openAssetDetails(searchResultDTO);
					}
				}
			}
		};
		openAssetBrowserAction.setText(Messages.SEARCH_ASSETS_OPEN_BROWSER);
		openAssetBrowserAction.setToolTipText(Messages.SEARCH_ASSETS_OPEN_BROWSER_TOOLTIP);
		openAssetBrowserAction.setImageDescriptor(ImageUtil.BROWSER_IMAGE);
		openAssetBrowserAction.setEnabled(false);

		// Only shows an information dialog; the tree's selection listener decides when it is
		// enabled.
		requestPermissionsAction = new Action()
		{
			/* (non-Javadoc)
			 * 
			 * @see org.eclipse.jface.action.Action#run() */
			public void run()
			{
				MessageDialog.openInformation(null, Messages.ASSET_SEARCH_RESULT_VIEW_REQUEST_PERMISSION_TITLE, Messages.ASSET_SEARCH_RESULT_VIEW_REQUEST_PERMISSION_MESSAGE);
			}
		};
		requestPermissionsAction.setText(Messages.ASSET_SEARCH_RESULT_VIEW_REQUEST_PERMISSION_TOOL_TIP);
		requestPermissionsAction.setToolTipText(Messages.ASSET_SEARCH_RESULT_VIEW_REQUEST_PERMISSION_TOOL_TIP);
		requestPermissionsAction.setImageDescriptor(UIExtensionPlugin.getImageDescriptor("icons/elcl16/req_permission_nav.gif")); //$NON-NLS-1$
		requestPermissionsAction.setEnabled(false);

		// Downloads and installs only the first selected related asset, passing its repository,
		// name, ID and version as one-element arrays; an interrupted or failed operation is logged
		// as severe.
		downloadAssetAction = new Action()
		{
			/* (non-Javadoc)
			 * 
			 * @see org.eclipse.jface.action.Action#run() */
			public void run()
			{
				ISelection selection = relatedAssetsTableViewer.getSelection();
				IStructuredSelection structured = (IStructuredSelection) selection;

				Object object = structured.getFirstElement();
				if (object instanceof RelatedAssetDTO)
				{
					RelatedAssetDTO dto = (RelatedAssetDTO) object;
					SearchResultRowData selectSearchAsset = dto.getTargetAsset();
					DownloadAndInstallFullAssetOperation downloadAndInstallFullAssetOperation = new DownloadAndInstallFullAssetOperation(new String[]
					{
							selectSearchAsset.getRepositoryName()
					}, new String[]
					{
							selectSearchAsset.getName()
					}, new String[]
					{
							selectSearchAsset.getID()
					}, new String[]
					{
							selectSearchAsset.getVersion()
					}, new int[]
					{
							-1
					}, null);
					try
					{
						downloadAndInstallFullAssetOperation.run();
					}
					catch (InterruptedException ieee)
					{
						logger.log(Level.SEVERE, ieee.getMessage(), ieee);
					}
					catch (InvocationTargetException ieee)
					{
						logger.log(Level.SEVERE, ieee.getMessage(), ieee);
					}
				}
			}
		};
		downloadAssetAction.setText(Messages.ASSET_SEARCH_RESULT_VIEW_DOWNLOAD_ASSET);
		downloadAssetAction.setImageDescriptor(ImageUtil.DOWNLOAD_ASSET);
		downloadAssetAction.setEnabled(false);
	}

	/**
	 * Remove-all-when-shown makes the menu rebuild from the current selection every time it opens.
	 */
	private void hookContextMenu()
	{
		MenuManager menuMgr = new MenuManager("#AGDPopupMenu");
		menuMgr.setRemoveAllWhenShown(true);
		menuMgr.addMenuListener(new IMenuListener()
		{
			public void menuAboutToShow(IMenuManager manager)
			{
				manager.add(new Separator());
				fillContextMenu(manager);
			}
		});
		Menu menu = menuMgr.createContextMenu(relatedAssetsTableViewer.getControl());
		relatedAssetsTableViewer.getControl().setMenu(menu);
	}

	/**
	 * A new PreviewAssetAction is created for each showing and kept in the field so the tree's
	 * selection listener can update it; its enablement follows the read permission when permission
	 * data exists.
	 */
	private void fillContextMenu(IMenuManager manager)
	{
		ISelection selection = relatedAssetsTableViewer.getSelection();

		if (selection instanceof IStructuredSelection == false)
		{
			return;
		}

		IStructuredSelection structured = (IStructuredSelection) selection;

		Object object = structured.getFirstElement();
		if (object instanceof RelatedAssetDTO)
		{
			MenuManager sub = new MenuManager(Messages.PREVIEW_ASSET_MENU_NAME, "group.preview");
			manager.add(sub);
			previewAssetAction = new PreviewAssetAction(((RelatedAssetDTO) object).getTargetAsset());
			AssetPermissionDTO permissions = ((RelatedAssetDTO) object).getAssetPermissionDTO();
			if (permissions != null)
				previewAssetAction.setEnabled(permissions.isReadAssetDetailAllowed());
			sub.add(previewAssetAction);
			sub.add(openAssetBrowserAction);
			manager.add(requestPermissionsAction);
			manager.add(downloadAssetAction);
		}

		// Other plugins can contribute their actions here
		manager.add(new Separator("additions"));
	}

	/**
	 * Two null lists are equal and a single null list differs; otherwise the lists differ when
	 * their sizes differ or any pair at the same index is not equal, so [a, b] against [b, a]
	 * counts as a change.
	 */
	private boolean checkRelatedAssetsChange()
	{
		if (this.currentRelasionShips == null && this.originalRelasionShips == null)
		{
			return false;
		}
		// only one of the lists is null
		if (this.currentRelasionShips == null || this.originalRelasionShips == null)
		{
			return true;
		}
		if (originalRelasionShips.size() == currentRelasionShips.size())
		{
			for (int i = 0; i < originalRelasionShips.size(); i++)
			{
				RelatedAssetDTO source = (RelatedAssetDTO) originalRelasionShips.get(i);
				RelatedAssetDTO target = (RelatedAssetDTO) currentRelasionShips.get(i);
				if (!source.equals(target))
				{
					return true;
				}
			}
		}
		else
		{
			return true;
		}
		return false;
	}

	/* (non-Javadoc)
	 * 
	 * @see com.ibm.ram.rich.ui.extension.editor.AssetAbstractPage#inputChanged() */
	protected void inputChanged()
	{
		super.inputChanged();
		setControlText(assetNameText, this.getAssetDto().getAssetName());

	}

	/**
	 * Refresh the UI data if the node update is triggered from other plugins
	 */
	public void refreshUIData()
	{
		setControlText(assetNameText, this.getAssetDto().getAssetName());
		String version = this.getAssetDto().getVersion();
		if(null==version)
		{
			version="";
			logger.warning("Version is null!");
		}
		setControlText(versionText, version);
		setControlText(shortDescriptionText, this.getAssetDto().getShortDescription());
		ownerLabel.setText(getOwners());
		uniqueIdLabel.setText(getUniqueID());
		teamspaceLabel.setText(getTeamspaceName());
		if (null != assetTypeCombo)
		{
			assetTypeCombo.removeAll();
			initAssetTypeCompo();
		}
		refreshInfoComposite();
		if (htmlEditor != null)
		{
			htmlEditor.setText(this.getAssetDto().getRichDescription());
		}
		List assetCategories = getAssetCategories();
		if (null != assetCategories)
		{
			categoryTreeViewer.setInput(assetCategories);
		}
		// The viewer input is reset before initRelationShips so the new baseline comes from the
		// same DTO list the viewer now shows.
		relatedAssetsTableViewer.setInput(this.getAssetDto());
		relatedAssetsTableViewer.refresh();
		initRelationShips();
		initActivity();
		//Plan review part should be notify the refresh to update the UI when the DTO is updated
		planReviewPart.setAssetDto(getAssetDto());
		planReviewPart.refrehUIData();
		ratingPart.setAssetDto(getAssetDto());
		ratingPart.refresh();
		discussionPart.setAssetDto(getAssetDto());
		discussionPart.refreshUIData();
		tagPart.setAssetDto(getAssetDto());
		tagPart.refreshUIData();

	}
	
	/**
	 * @param control
	 * @param newName
	 */
	private void setControlText(Control control, String newName)
	{
		if (null == newName)
		{
			newName = StringUtils.EMPTY_STRING;
		}
		if (control instanceof Text)
		{
			((Text) control).setText(newName);
		}
		else
		{
			((Label) control).setText(newName);
		}

	}

	/**
	 * Reads a Text or, for any other control, casts to Label, mirroring setControlText.
	 */
	private String getControlText(Control control)
	{
		if (control instanceof Text)
		{
			return ((Text) control).getText();
		}
		else
		{
			return ((Label) control).getText();
		}
	}

	/**
	 * switch focus to the first text area for user input
	 */
	public void switchFocus()
	{
		if (null != assetNameText)
		{
			assetNameText.setFocus();
		}
	}
}
