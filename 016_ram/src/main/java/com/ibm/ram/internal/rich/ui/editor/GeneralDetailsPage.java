/*
 * Builds and keeps current the main page of an asset editor: a FormLayout form with a quick-info
 * column, tags, general details, description and activities sections. createPageContent creates
 * the widgets once. refreshPageContent and the editor listener registered in hookIntoModel then
 * push manifest, asset cache and server data into them. Widget listeners write user edits back
 * into the editor's manifest builder, except while the refreshingPageContent flag is raised.
 * Custom attributes are rebuilt as type-specific controls keyed by attribute URI, and validation
 * results from the editor's validation map appear as control decorations and header messages.
 * Lifecycle, vote, policy, version and related-asset links in the quick-info column are worked out
 * by a background job and posted to the UI thread.
 */
package com.ibm.ram.internal.rich.ui.editor;

import com.ibm.ram.common.data.CommunityInformation;
import com.ibm.ram.internal.rich.core.model.AssetManager;
import com.ibm.ram.internal.rich.core.wsmodel.AssetType;
import com.ibm.ram.internal.rich.core.wsmodel.Teamspace;
import com.ibm.ram.internal.rich.core.wsmodel.VersionChangeIntent;
import com.ibm.ram.internal.rich.ui.UIExtensionPlugin;
import com.ibm.ram.internal.rich.ui.util.HelpIds;
import com.ibm.ram.internal.rich.ui.util.ImageUtil;
import com.ibm.ram.internal.rich.ui.util.Messages;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import org.apache.log4j.Logger;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.emf.common.util.URI;
import org.eclipse.jface.fieldassist.ControlDecoration;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.SWT;
import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseTrackListener;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.forms.FormColors;
import org.eclipse.ui.forms.IManagedForm;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.Hyperlink;
import org.eclipse.ui.forms.widgets.ImageHyperlink;
import org.eclipse.ui.forms.widgets.ScrolledForm;
import org.eclipse.ui.forms.widgets.Section;
import org.eclipse.ui.forms.widgets.Twistie;
import com.ibm.ram.common.data.UserInformation;
import com.ibm.ram.internal.rich.core.access.RAM1AccessUtils;
import com.ibm.ram.internal.rich.core.model.mappers.UserMapper;
import com.ibm.ram.internal.rich.core.util.RepositoryUtilities;
import com.ibm.ram.internal.rich.core.wsmodel.RepositoryConnection;
import com.ibm.ram.internal.rich.core.wsmodel.TypeForCreate;
import com.ibm.ram.internal.rich.core.wsmodel.UserItem;
import com.ibm.ram.internal.rich.ui.hover.RAMHoverInformationControlManager;
import com.ibm.ram.internal.rich.ui.myrepositories.MyRepositoriesView;
import com.ibm.ram.internal.rich.ui.util.ErrorReporter;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.accessibility.ACC;
import org.eclipse.swt.accessibility.AccessibleAdapter;
import org.eclipse.swt.accessibility.AccessibleEvent;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.forms.events.HyperlinkEvent;
import org.eclipse.ui.forms.events.IHyperlinkListener;
import com.ibm.ram.common.data.AssetIdentification;
import com.ibm.ram.internal.common.util.Utilities;
import com.ibm.ram.internal.rich.core.util.AssetFileUtilities;
import com.ibm.ram.internal.rich.core.wsmodel.AssetCache;
import com.ibm.ram.internal.rich.core.wsmodel.AssetInformation;
import com.ibm.ram.internal.rich.ui.assetexplorer.SubmitOrUpdateAssetAction;
import com.ibm.ram.internal.rich.ui.util.AssetUtilities;
import org.eclipse.emf.common.util.EList;
import org.eclipse.ui.forms.events.HyperlinkAdapter;
import com.ibm.ram.internal.jaxb.util.JAXButil;
import com.ibm.ram.internal.rich.core.artifactcache.RAMBuilderCacheManager;
import com.ibm.ram.internal.rich.core.model.ArtifactInformationBuilder;
import com.ibm.ram.internal.rich.core.wsmodel.ArtifactInformation;
import com.ibm.ram.internal.rich.core.wsmodel.AssetPermissionValue;
import com.ibm.ram.internal.rich.ui.handler.LinkHandler;
import com.ibm.ram.rich.core.IAssetIdentifier;
import com.ibm.ram.rich.core.IRepositoryIdentifier;
import com.ibm.ram.rich.ui.RichClientUI;
import java.io.File;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;
import java.text.DateFormat;
import java.util.Date;
import java.util.List;
import org.apache.log4j.Level;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.swt.layout.RowData;
import com.ibm.ram.common.util.AttributeConstants;
import com.ibm.ram.common.util.ManifestAccessor;
import com.ibm.ram.defaultprofile.NodeDescriptor;
import com.ibm.ram.internal.rich.core.util.HandlerException;
import com.ibm.ram.internal.rich.core.wsmodel.AssetAttribute;
import java.util.Map;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ibm.ram.common.data.exception.RAMException;
import com.ibm.ram.common.util.ManifestAccessor.CustomAttribute;
import com.ibm.ram.common.util.ManifestBuilder.CustomAttributeUpdate;
import com.ibm.ram.internal.client.RAMServiceException;
import com.ibm.ram.internal.client.util.StringUtils;
import com.ibm.ram.internal.rich.core.access.RAM1AccessHTTPClient;
import com.ibm.ram.internal.rich.ui.resource.Resource;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.rmi.RemoteException;
import java.util.Iterator;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Spinner;
import com.ibm.ram.common.emf.AssetTypeConfiguration;
import com.ibm.ram.common.emf.ConstraintGrouping;
import com.ibm.ram.internal.common.util.XMLUtility;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.events.ControlListener;
import org.eclipse.swt.events.TreeEvent;
import org.eclipse.swt.events.TreeListener;
import org.eclipse.swt.widgets.TreeItem;
import com.ibm.ram.common.util.UtilitiesCommon;
import com.ibm.ram.internal.common.data.AssetTypeCommunityRelationshipSO;
import com.ibm.ram.internal.common.data.AssetTypeSO;
import com.ibm.ram.internal.rich.core.model.mappers.AssetTypeMapper;
import com.ibm.ram.internal.rich.core.validation.AssetValidationJob;
import com.ibm.ram.internal.rich.ui.editor.action.DownloadAndPreviewArtifactAction;
import com.ibm.ram.internal.rich.ui.editor.action.DownloadArtifactAction;
import java.io.ByteArrayInputStream;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.xmi.XMLResource;
import org.eclipse.swt.browser.LocationEvent;
import org.eclipse.swt.browser.LocationListener;
import org.eclipse.ui.forms.IMessageManager;
import com.ibm.ram.common.util.CustomAttibuteValidationError;
import com.ibm.ram.common.util.FieldValidationError;
import com.ibm.ram.common.util.RAMURLDecoder;
import com.ibm.ram.defaultprofile.Asset;
import com.ibm.ram.internal.rich.core.wsmodel.AssetEvent;
import com.ibm.ram.internal.rich.core.wsmodel.RESTCache;
import java.util.ConcurrentModificationException;
import org.eclipse.core.resources.IMarker;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.ui.forms.widgets.FormText;
import com.ibm.ram.common.data.SearchQuery;
import com.ibm.ram.common.util.RAMURLEncoder;
import com.ibm.ram.defaultprofile.RelatedAsset;
import com.ibm.ram.internal.jaxb.Authorization;
import com.ibm.ram.internal.jaxb.Lifecycle;
import com.ibm.ram.internal.jaxb.PolicyConfiguration;
import com.ibm.ram.internal.jaxb.PolicyResult;
import com.ibm.ram.internal.jaxb.Reviewer;
import com.ibm.ram.internal.jaxb.StateConfiguration;
import com.ibm.ram.internal.jaxb.StateHistory;
import com.ibm.ram.internal.jaxb.Vote;
import com.ibm.ram.internal.jaxb.VoteChoice;
import com.ibm.ram.internal.jaxb.util.JAXBLinksUtil;
import com.ibm.ram.internal.rich.core.util.RESTUtilities;
import com.ibm.ram.internal.rich.core.util.WorkspaceUtil;
import com.ibm.ram.internal.rich.ui.actions.PreviewAssetActionDelegate;
import com.ibm.ram.internal.rich.ui.hover.LifecyclePoliciesHoverContentJob;
import java.util.Set;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.URIUtil;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.Dialog;

/**
 * The Main Page of the Asset Editor. This section shows the
 * required and various additional fields for the asset, as well
 * as the tags, description and the activities summary.
 */
public class GeneralDetailsPage extends AbstractAssetPage {

	/**
	 * Identifies this page inside the editor; gotoMarker activates the page by this id. Using the
	 * class name gives one id per page class.
	 */
	public static final String PAGE_ID = GeneralDetailsPage.class.getName();

	private static final Logger logger = Logger.getLogger(GeneralDetailsPage.class.getName());

	///
	// FIELDS
	///

	public static final String PAGE_TITLE = Messages.ASSET_GENERALDETAILS_PAGE_TITLE;

	/**
	 * Temporary cache of the asset types which are available on the server
	 */
	private ArrayList<AssetType> createAssetTypes = null;

	/**
	 * The section which holds the asset fields.
	 */
	private Section generalDetailsSection;

	/**
	 * Text field where the name will be entered.
	 */
	private ControlDecoration nameTextField = null;

	/**
	 * Short description field
	 */
	private ControlDecoration shortDescriptionTextField = null;

	/**
	 * version text field
	 */
	private ControlDecoration versionTextField = null;

	/**
	 * The communities selector
	 */
	private ControlDecoration communitiesField = null;

	/**
	 * The asset type combo
	 */
	private ControlDecoration assetTypesField;

	/**
	 * The area of the general details section which holds the owners label and
	 * owners. When changing owners, this is the area we need to change.
	 */
	private Composite ownersArea = null;

	/**
	 * The uniqueIdText field
	 */
	private Text uniqueIdText;

	/**
	 * The list of groups that the user has permission to view
	 */
	private Teamspace[] createTeamspaces = null;

	/**
	 * Cache of the custom attribute controls
	 */
	private HashMap<String, Control> customAttributeControls = new HashMap<String, Control>();

	/**
	 * Cache of custom attribute decorations
	 */
	private HashMap<String, ControlDecoration> customAttributeDecorationsMap = new HashMap<String, ControlDecoration>();

	/**
	 * The HTML editor used for high quality rich text editing.
	 */
	private HTMLEditor htmlEditor;

	/**
	 * The HTML viewer used for viewing rich text which does not have the
	 * ability to be edited
	 */
	private Browser htmlViewer;

	/**
	 * The section which holds the tags
	 */
	private Section tagsSection;

	/**
	 * This TagPart allows us to update the Tags UI when something outside of our
	 * control updates the tags.
	 */
	private TagPart tagPart;

	/**
	 * Label for the expiration row. Its GridData starts excluded, and refreshPageContent includes
	 * it only when the asset cache reports an expiration greater than zero.
	 */
	private Label expiresLabel;

	/**
	 * Read-only text showing the expiration in the default date format. It is emptied and excluded
	 * again when there is no expiration.
	 */
	private Text expirersText;

	/**
	 * Description section; it holds the HTML editor on editable pages and the browser viewer on
	 * read-only ones.
	 */
	private Section descSection;

	/**
	 * The Asset activities section
	 */
	private Section assetActivitiesSection;

	/**
	 * The composite which holds the asset activities
	 */
	private Composite assetActivitiesComposite;

	/**
	 * The quick info section
	 */
	private Section quickInfoSection;

	/**
	 * The composite which holds the quick info
	 */
	private Composite quickInfoComposite;

	/**
	 * Hand cursor shown over the unique id. It is created in createPageContent and released in
	 * dispose, because a cursor created by the page is not released along with the controls that
	 * show it.
	 */
	private Cursor handCursor = null;

	/**
	 * Prefix of artifact-relative paths in descriptions and links. The image and anchor rewriting
	 * converts between this prefix and local file locations, and the browser viewer treats
	 * navigations that start with it as artifact previews.
	 */
	public static String ARTIFACTS_PREFIX = "artifacts/"; //$NON-NLS-1$

	private static String ARTIFACT_PREFIX = "artifact/"; //$NON-NLS-1$

	/**
	 * A listener which catches events generated by the asset editor.
	 */
	private AssetEditor.AssetEditorListener contentAdapter;

	/**
	 * The communities of which the current user is an admin.
	 */
	private CommunityInformation[] adminGroups;

	/**
	 * Local code for the Discard menu entry, used as a case beside VersionChangeIntent.NEW and
	 * REPLACE_EXISTING in the intent helpers, where -1 stands for no intent chosen.
	 */
	private static final int DISCARD_INTENT = 2;

	/**
	 * Raised for the span of refreshPageContent. Modify listeners that check
	 * isRefreshingPageContent then skip writing programmatic text changes back into the manifest
	 * builder.
	 */
	private boolean refreshingPageContent = false;

	/**
	 * Background job that rebuilds the quick-info column. It is created on the first refresh and
	 * rescheduled on each later one, and disconnectFromModel cancels it while it is running.
	 */
	private Job refreshQuickInfoJob;

	/**
	 * Twistie beside the version change action label; its overridden setExpanded opens the change
	 * version menu after the first call.
	 */
	private Twistie changeVersionTwistie;

	/**
	 * Read-only version display used when no version change is in progress; refreshVersionArea
	 * switches between this label and versionText.
	 */
	private Label versionLabel;

	/**
	 * Version text box; its modify listener writes real changes into the manifest builder and
	 * clears the asset's asked-versions record.
	 */
	private Text versionText;

	private MenuItem replaceItem;

	private MenuItem newitem;

	private MenuItem discardItem;

	private CLabel actionLabel;

	/**
	 * Intent in effect when a version change began, or null when none is in progress.
	 * refreshVersionArea shows the text box while this or the asked flag is set, and addToAsked
	 * records the version only when it is non-null.
	 */
	private VersionChangeIntent oldIntent;

	/**
	 * Pop-up menu with New, Replace and Discard. It is parented to the shell rather than to a page
	 * control, so dispose releases it explicitly.
	 */
	private Menu changeVersionMenu;

	/**
	 * Holds the version label and the version text; the active one is visible and the other
	 * excluded from its grid layout.
	 */
	private Composite versionLabelTextComp;

	/**
	 * Holds the action label and the twistie; it is created only on editable pages, so code that
	 * touches it checks for null or editability first.
	 */
	private Composite changeVersionComp;

	/**
	 * Outer two-column composite of the version row; versionTextField decorates this composite
	 * rather than the text box.
	 */
	private Composite versionComp;

	/**
	 * Owner search dialog, created once on editable pages and reused for every click of the change
	 * owner button.
	 */
	private ChangeOwnerSearchDialog userSearchDialog;

	/**
	 * Change owner button; updateChangeOwner enables or disables it from the asset's change
	 * permission.
	 */
	private ToolItem changeOwnerButton;

	/**
	 * Every asset type in the asset's community, loaded on first use, sorted by name and kept for
	 * the page's lifetime.
	 */
	private AssetType[] allAssetTypes;

	/**
	 * Every community on the connection, loaded on first use, sorted by name and kept for the
	 * page's lifetime.
	 */
	private Teamspace[] allTeamspaces;

	/**
	 * Maps the names shown in the community combo to community ids. It is rebuilt by each
	 * refreshCommunities, and a later community with the same name replaces the earlier entry.
	 */
	private HashMap<String, Integer> communityNameToIdMap;

	/**
	 * Kept so a refresh can remove the previous listener before adding a new one, leaving exactly
	 * one listener on the read-only community link.
	 */
	private IHyperlinkListener communityLinkListener;

	/**
	 * Kept for the same reason as the community listener: the read-only asset type link carries
	 * exactly one listener after each refresh.
	 */
	private IHyperlinkListener assetTypeLinkListener;

	/**
	 * Creates a label for a form entry, marked when the entry is required.
	 */
	public static Label createFormEntryNameLabel(Composite parent, String text, boolean required, FormToolkit toolkit) {
		// The text comes from createFormEntryLabelText, and the foreground uses the color the
		// toolkit registers under the forms title key, so every entry name is drawn in that one
		// color.
		String finalText = createFormEntryLabelText(text, required);
		Label label = toolkit.createLabel(parent, finalText, SWT.LEFT);
		label.setForeground(toolkit.getColors().getColor("org.eclipse.ui.forms.TITLE")); //$NON-NLS-1$
		return label;
	}

	/**
	 * Builds the text of a form entry label, appending the required mark if
	 * needed.
	 */
	public static String createFormEntryLabelText(String text, boolean required) {
		// The localized template receives the entry name as argument 0 and either the required
		// mark or an empty string as argument 1, so required and optional entries share one
		// template.
		String template = Messages.AssetGeneralDetailsPage_EntryNameLabelTemplate;
		return MessageFormat.format(template, text, required ? Messages.REQUIRED_ATTRIBUTE_MARK : ""); //$NON-NLS-1$
	}

	/**
	 * Constructor.
	 * 
	 * @param editor
	 *            - the asset editor which holds this page.
	 */
	public GeneralDetailsPage(AssetEditor editor) {
		super(editor, PAGE_ID, PAGE_TITLE);
	}

	/**
	 * create the page content.
	 */
	@Override
	protected void createPageContent(IManagedForm managedForm) {
		super.createPageContent(managedForm);

		// Create the form
		final ScrolledForm form = managedForm.getForm();
		final FormToolkit formToolkit = managedForm.getToolkit();
		// A title already set on the form is kept; the page title is only used when there is none.
		if (form.getText() == null) {
			form.setText(Messages.ASSET_GENERALDETAILS_PAGE_TITLE);
		}
		final Composite formBody = form.getBody();
		// Created once per page and released in dispose.
		handCursor = new Cursor(formBody.getDisplay(), SWT.CURSOR_HAND);

		FormLayout formLayout = new FormLayout();
		formLayout.spacing = 5;
		formLayout.marginWidth = 10;
		formBody.setLayout(formLayout);

		// The sections are created in this order because each FormData attaches to sections that
		// must already exist: tags attaches below quick info, general details and activities
		// attach to tags, and description attaches below general details and left of quick info.
		// Creating one before its anchor would attach it to null.
		createQuickInfoSection(formBody, formToolkit);
		createTagsSection(formBody, formToolkit);
		createGeneralDetailsSection(formBody, formToolkit);
		createDescriptionSection(formBody, formToolkit);
		createAssetActivitiesSection(formBody, formToolkit);
		// The help context is set on the form body's parent, so help requests from anywhere in the
		// page resolve to the asset editor topic.
		PlatformUI.getWorkbench().getHelpSystem().setHelp(formBody.getParent(), HelpIds.CONTEXT_ASSETEDITOR_VIEW);
	}

	/**
	 * Cleanup the page.
	 */
	@Override
	public void dispose() {
		super.dispose();
		// Both resources belong to this page: the cursor was created in createPageContent and the
		// menu hangs off the shell, so neither is disposed with the page's controls.
		if (handCursor != null && !handCursor.isDisposed()) {
			handCursor.dispose();
		}

		if (changeVersionMenu != null && !changeVersionMenu.isDisposed()) {
			changeVersionMenu.dispose();
		}
	}

	/**
	 * Paint listener that is used to create a gradient. Passing true will add
	 * the option to paint a gradient.
	 * 
	 * @param c
	 * @param drawGradient
	 */
	public static void addGradientBorderPaintListener(final Composite c, final boolean drawGradient,
			final FormToolkit toolkit) {
		// Each paint draws into an off-screen image the size of the damaged area and copies it
		// onto the control in one step. The image and its GC are disposed at the end of every
		// paint, so nothing is kept between paints.
		c.addPaintListener(new PaintListener() {

			public void paintControl(PaintEvent e) {
				Image buffer = null;
				Composite c = (Composite) e.widget;
				buffer = new Image(c.getDisplay(), e.width, e.height);
				buffer.setBackground(c.getBackground());

				GC gc = new GC(buffer);
				if (drawGradient) {
					gc.setForeground(toolkit.getColors().getColor("org.eclipse.ui.forms.H_GRADIENT_START")); //$NON-NLS-1$
					gc.setBackground(toolkit.getColors().getColor("org.eclipse.ui.forms.H_GRADIENT_END")); //$NON-NLS-1$
					// Vertical gradient between the toolkit's header gradient start and end
					// colors, drawn only when drawGradient is true.
					gc.fillGradientRectangle(e.x, e.y, e.width, e.height, true);
				}
				// The square outline is painted in the control's background color first, so only
				// the rounded border drawn next stays visible at the corners.
				gc.setForeground(((Control) e.widget).getBackground());
				gc.drawRectangle(e.x, e.y, e.width, e.height);
				gc.setForeground(toolkit.getColors().getBorderColor());
				// Rounded border with a 5-pixel arc, one pixel smaller than the area so its right
				// and bottom edges stay inside it.
				gc.drawRoundRectangle(e.x, e.y, e.width - 1, e.height - 1, 5, 5);
				gc.dispose();

				// draw the buffered image
				e.gc.drawImage(buffer, 0, 0);
				buffer.dispose();
			}
		});
	}

	private void createQuickInfoSection(final Composite formBody, FormToolkit formToolkit) {
		// Pinned to a 200-pixel column at the right edge, 10 pixels from the top; tags and
		// activities stack below it in the same column.
		quickInfoSection = formToolkit.createSection(formBody, Section.TITLE_BAR);
		quickInfoSection.setText(Messages.GeneralDetailsPage_QuickInfoSection);
		quickInfoSection.setDescription(""); //$NON-NLS-1$
		FormData formData = new FormData();
		formData.top = new FormAttachment(0, 10);
		formData.left = new FormAttachment(100, -200);
		formData.right = new FormAttachment(100);
		quickInfoSection.setLayoutData(formData);

		quickInfoComposite = formToolkit.createComposite(quickInfoSection);
		GridLayout layout = new GridLayout();
		layout.verticalSpacing = 0;
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		layout.horizontalSpacing = 0;
		quickInfoComposite.setLayout(layout);
		quickInfoComposite.setLayoutData(new GridData(SWT.FILL, SWT.TOP, false, false));

		//Creating a temporary loading section
		ImageHyperlink lifecycleRefreshLink = getManagedForm().getToolkit().createImageHyperlink(quickInfoComposite, SWT.WRAP);
		lifecycleRefreshLink.setUnderlined(false);
		lifecycleRefreshLink.setImage(ImageUtil.ANIMATED_BUSY_IMAGE);
		lifecycleRefreshLink.setText(Messages.GeneralDetailsPage_Loading);

		quickInfoSection.setClient(quickInfoComposite);
	}

	private void createAssetActivitiesSection(final Composite formBody, FormToolkit formToolkit) {
		// Fills the right column from 10 pixels below the tags section down to the bottom of the
		// form.
		assetActivitiesSection = formToolkit.createSection(formBody, Section.TITLE_BAR);
		assetActivitiesSection.setText(Messages.GeneralDetailsPage_ActivitiesSectionText);
		assetActivitiesSection.setDescription(""); //$NON-NLS-1$
		FormData formData = new FormData();
		formData.top = new FormAttachment(tagsSection, 10);
		formData.left = new FormAttachment(100, -200);
		formData.right = new FormAttachment(100);
		formData.bottom = new FormAttachment(100);
		assetActivitiesSection.setLayoutData(formData);

		final ScrolledComposite sc = new ScrolledComposite(assetActivitiesSection, SWT.H_SCROLL | SWT.V_SCROLL | SWT.BORDER);
		sc.setExpandHorizontal(true);
		sc.setExpandVertical(true);

		assetActivitiesComposite = formToolkit.createComposite(sc);
		GridLayout layout = new GridLayout();
		layout.marginTop = 0;
		layout.marginRight = 0;
		layout.marginLeft = 0;
		layout.marginBottom = 0;
		layout.horizontalSpacing = 0;
		layout.marginHeight = 0;
		layout.marginWidth = 0;
		assetActivitiesComposite.setLayout(layout);
		assetActivitiesComposite.setLayoutData(new GridData(GridData.FILL_BOTH));
		sc.setContent(assetActivitiesComposite);
		assetActivitiesSection.setClient(sc);

		// On every resize the content's minimum size is recomputed for the current client width,
		// so rows wrap to that width and the scrolled composite scrolls only when the wrapped
		// height exceeds the visible area.
		sc.addControlListener(new ControlAdapter() {
			@Override
			public void controlResized(ControlEvent e) {
				Rectangle r = sc.getClientArea();
				sc.setMinSize(assetActivitiesComposite.computeSize(r.width, SWT.DEFAULT));
			}
		});
	}

	/**
	 * Creates the General Details section.
	 * 
	 * @param parent
	 *            - the parent of this control.
	 * @param formToolkit
	 *            the toolkit associated with this page.
	 */
	private void createGeneralDetailsSection(final Composite parent, FormToolkit formToolkit) {

		// Trims the computed width by 5 when it is exactly 5 wider than the current size, so a
		// 5-pixel growth on relayout does not widen the section. Example: a section 400 wide that
		// computes 405 reports 400; one that computes 410 reports 410.
		generalDetailsSection = new Section(parent, Section.TITLE_BAR) {
			@Override
			public Point computeSize(int hint, int hint2, boolean changed) {
				Point np = super.computeSize(hint, hint2, changed);
				if (np.x - getSize().x == 5) {
					np.x -= 5;
				}
				return np;
			}
		};
		// The section shares the parent's context menu.
		generalDetailsSection.setMenu(parent.getMenu());
		formToolkit.adapt(generalDetailsSection, true, true);

		// Applying bold to the Section header.
		generalDetailsSection.setFont(UIExtensionPlugin.getDefault().getFontRegistry().getBold(JFaceResources.DEFAULT_FONT));

		// Apply the title bar colors
		FormColors colors = formToolkit.getColors();
		// The toolkit's section title bar colors are initialized before they are read back by key
		// below.
		colors.initializeSectionToolBarColors();
		generalDetailsSection.setTitleBarBackground(colors.getColor(FormColors.TB_BG));
		generalDetailsSection.setTitleBarBorderColor(colors.getColor(FormColors.TB_BORDER));
		generalDetailsSection.setTitleBarForeground(colors.getColor(FormColors.TB_TOGGLE));

		generalDetailsSection.setText(Messages.ASSET_GENERALDETAILS_PAGE_TITLE);
		generalDetailsSection.setDescription(""); //$NON-NLS-1$

		FormData formData = new FormData();
		// Left column: from the form's left edge to 5 pixels left of the tags section, which sits
		// in the right column under quick info.
		formData.top = new FormAttachment(0, 10);
		formData.left = new FormAttachment(0);
		formData.right = new FormAttachment(tagsSection, -5);
		generalDetailsSection.setLayoutData(formData);

		final Composite infoComp = formToolkit.createComposite(generalDetailsSection);
		// Four columns: each entry name label takes one and its field spans the other three, which
		// is why every field uses horizontalSpan 3.
		GridLayout layout = new GridLayout(4, false);
		layout.marginHeight = 0;
		layout.marginWidth = 0;
		infoComp.setLayout(layout);

		infoComp.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false, 1, 1));

		// Asset Name Label
		createFormEntryNameLabel(infoComp, Messages.ASSET_GENERALDETAILS_PAGE_ASSET_NAME_LABEL, true, formToolkit);

		// Asset Name field
		createNameField(infoComp, getManifestBuilder().getName(), formToolkit);

		// Version Label
		createFormEntryNameLabel(infoComp, Messages.ASSET_GENERALDETAILS_PAGE_VERSION_LABEL, true, formToolkit);

		// Version field
		String versionToUse = (getManifestBuilder().getVersion() != null) ? getManifestBuilder().getVersion() : "";
		// A null manifest version becomes an empty string so the version label and text are never
		// created with null.
		createVersionField(infoComp, versionToUse, formToolkit);

		// Short Description Label and Field
		createFormEntryNameLabel(infoComp, Messages.ASSET_GENERALDETAILS_PAGE_SHORT_DESCRIPTION_LABEL, true, formToolkit);
		createShortDescField(infoComp, getManifestBuilder().getShortDescription(), formToolkit);

		// Owners Label
		Label ownerLabel = createFormEntryNameLabel(infoComp, Messages.ASSET_GENERALDETAILS_PAGE_OWNER_LABEL, false, formToolkit);
		ownerLabel.setLayoutData(new GridData(SWT.LEFT, SWT.TOP, false, false));

		createOwnersArea(infoComp, formToolkit);

		// UniqueID Label
		createFormEntryNameLabel(infoComp, Messages.ASSET_GENERALDETAILS_PAGE_UNIQUEID_LABEL, false, formToolkit);

		// UniqueID Field
		GridData layoutData = new GridData(SWT.FILL, SWT.TOP, true, false);
		layoutData.horizontalIndent = 7;
		layoutData.horizontalSpan = 3;

		// The border style is switched off while the unique id text is created and restored right
		// after, so only this read-only field is borderless and later controls keep the previous
		// style.
		int oldBorderStyle = formToolkit.getBorderStyle();

		formToolkit.setBorderStyle(SWT.NONE);
		uniqueIdText = formToolkit.createText(infoComp, getAsset().getAssetManifest().getId(), SWT.LEFT);
		// Clicking the unique id copies it to the clipboard
		uniqueIdText.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseUp(MouseEvent e) {
				// A new Clipboard is opened on each click, filled with the id as plain text and
				// disposed at once.
				Clipboard clipboard = new Clipboard(uniqueIdText.getDisplay());
				clipboard.setContents(new Object[] { uniqueIdText.getText() }, new Transfer[] { TextTransfer.getInstance() });
				clipboard.dispose();
			}
		});
		uniqueIdText.setCursor(handCursor);
		uniqueIdText.setToolTipText(Messages.GeneralDetailsPage_CopyGUIDToClipboardMsg);
		uniqueIdText.setLayoutData(layoutData);
		// Read-only, so the id can be selected but not changed; refreshPageContent sets it again
		// together with the text.
		uniqueIdText.setEditable(false);
		formToolkit.setBorderStyle(oldBorderStyle);

		// Teamspace Label
		createFormEntryNameLabel(infoComp, Messages.ASSET_GENERALDETAILS_PAGE_TEAMSPACE_LABEL, true, formToolkit);

		// Communities field
		createCommunityField(infoComp, formToolkit);

		// Asset Type Label
		createFormEntryNameLabel(infoComp, Messages.ASSET_GENERALDETAILS_PAGE_TYPE_LABEL, true, formToolkit);

		// Asset Type field
		createTypeField(infoComp, formToolkit);

		// Expires Label, excluded from the layout initially
		expiresLabel = createFormEntryNameLabel(infoComp, Messages.GeneralDetailsPage_Label_Expires, false, formToolkit);
		// The excluded GridData keeps the expiration row from taking space until
		// refreshPageContent finds an expiration.
		GridData expiresLabelGD = new GridData();
		expiresLabelGD.exclude = true;
		expiresLabel.setLayoutData(expiresLabelGD);
		// Expires Field, excluded from the layout initially
		oldBorderStyle = formToolkit.getBorderStyle();
		// Same border handling as for the unique id: borderless while the expiration text is
		// created, previous style restored after.
		formToolkit.setBorderStyle(SWT.NONE);

		expirersText = formToolkit.createText(infoComp, "", SWT.LEFT); //$NON-NLS-1$
		expirersText.setEditable(false);
		expiresLabelGD = new GridData(GridData.FILL_HORIZONTAL);
		expiresLabelGD.horizontalIndent = 7;
		expiresLabelGD.exclude = true;
		expiresLabelGD.horizontalSpan = 3;
		expirersText.setLayoutData(expiresLabelGD);
		formToolkit.setBorderStyle(oldBorderStyle);

		// Server Label
		createFormEntryNameLabel(infoComp, Messages.AssetGeneralDetailsPage_SERVER_LABEL, false, formToolkit);

		// Creating the server details field
		createServerLocationField(infoComp, formToolkit);

		// Reset the cache of custom attribute controls
		customAttributeControls.clear();

		// Custom attribute rows are appended to this same composite later by
		// createCustomAttributes, so they appear after the server row.
		generalDetailsSection.setClient(infoComp);
	}

	/**
	 * Create the Asset Type controls
	 * 
	 * @param infoComp
	 * @param formToolkit
	 */
	private void createTypeField(Composite infoComp, final FormToolkit formToolkit) {
		// widthHint 0 with FILL and grab makes the field take the width its columns give it
		// instead of its preferred width, so a long type name does not widen the section.
		GridData layoutData = new GridData(SWT.FILL, SWT.TOP, true, false);
		layoutData.horizontalIndent = 8;
		layoutData.widthHint = 0;
		layoutData.horizontalSpan = 3;
		// Editable pages get a read-only combo that refreshAssetTypes fills; read-only pages get a
		// hyperlink that refreshAssetTypes points at the type.
		if (isEditable()) {
			final Combo c = new Combo(infoComp, SWT.DROP_DOWN | SWT.READ_ONLY);
			formToolkit.adapt(c);

			assetTypesField = new ControlDecoration(c, SWT.LEFT | SWT.BOTTOM);
			c.addSelectionListener(new SelectionListener() {

				public void widgetDefaultSelected(SelectionEvent e) {
					widgetSelected(e);
				}

				public void widgetSelected(SelectionEvent e) {
					// The combo index maps straight into getCreateAssetTypes because
					// refreshAssetTypes fills the combo from that same array in the same order.
					int selectedIndex = c.getSelectionIndex();
					AssetType[] createTypes = GeneralDetailsPage.this.getCreateAssetTypes();
					String uriPath = createTypes[selectedIndex].getUri();
					URI uri = URI.createURI(uriPath);
					getAssetEditor().getManifestBuilder().setAssetTypeURI(uri);
					// A new type rebuilds the custom attribute rows for that type, then the cached
					// lifecycle is dropped so the server refresh recomputes it for the new type.
					createCustomAttributes(formToolkit);

					// Force a lifecycle re-calculation...
					AssetManager.getInstance().removeCalculatedLifecycle(getAsset());
					getAssetEditor().refreshFromServer();
				}
			});
		} else {
			final Hyperlink link = formToolkit.createHyperlink(infoComp, "", SWT.NONE); //$NON-NLS-1$
			link.setUnderlined(false);
			// The link is underlined only while the pointer is over it.
			link.addMouseTrackListener(new MouseTrackListener() {

				public void mouseEnter(MouseEvent e) {
					link.setUnderlined(true);
				}

				public void mouseExit(MouseEvent e) {
					link.setUnderlined(false);
				}

				public void mouseHover(MouseEvent e) {
				}
			});
			assetTypesField = new ControlDecoration(link, SWT.LEFT | SWT.BOTTOM);
		}
		// Each field decoration starts hidden with the error image and no text;
		// updateFieldValidations shows it with a message when validation reports an error for the
		// field.
		assetTypesField.setImage(ImageUtil.ASSET_ERROR_DECORATOR_IMAGE);
		assetTypesField.setDescriptionText(""); //$NON-NLS-1$
		assetTypesField.hide();
		assetTypesField.getControl().setLayoutData(layoutData);
	}

	private void createServerLocationField(Composite infoComp, FormToolkit formToolkit) {

		GridData layoutData = new GridData(SWT.FILL, SWT.TOP, true, false);
		layoutData.horizontalIndent = 7;
		layoutData.widthHint = 0;
		layoutData.horizontalSpan = 3;

		// The link shows the connection's name, or nothing when the editor has no connection.
		RepositoryConnection repositoryConnection = getRepositoryConnection();
		String serverPath = ""; //$NON-NLS-1$
		if (repositoryConnection != null) {
			serverPath =  repositoryConnection.getName();
		}

		final Hyperlink repositoryLink = formToolkit.createHyperlink(infoComp, serverPath, SWT.NONE);
        repositoryLink.setUnderlined(false);
        repositoryLink.addMouseTrackListener(new MouseTrackListener(){

            public void mouseEnter(MouseEvent e) {
                repositoryLink.setUnderlined(true);
            }

            public void mouseExit(MouseEvent e) {
                repositoryLink.setUnderlined(false);
            }

            public void mouseHover(MouseEvent e) {

            }
            
        });
		repositoryLink.addHyperlinkListener(new IHyperlinkListener(){

            public void linkActivated(HyperlinkEvent event) {
                try {
                    // Activating the link reveals the connection in the repositories view: the
                    // tree is collapsed, the connection selected and the tree focused.
                    MyRepositoriesView myRepositoriesView = MyRepositoriesView.getActiveInstance();
                    myRepositoriesView.getViewer().collapseAll();
                    myRepositoriesView.getViewer().setSelection(new StructuredSelection(repositoryConnection));
                    myRepositoriesView.getViewer().getTree().setFocus();
                } catch (PartInitException e) {
                    // A failure to open the view is shown in an error dialog and logged.
                    ErrorReporter.openErrorDialog(Display.getCurrent(), e);
                    logger.error(e.getMessage());
                }
            }

            public void linkEntered(HyperlinkEvent event) {
                // nothing to do
            }

            public void linkExited(HyperlinkEvent event) {
                // nothing to do
            }
            
        });
		repositoryLink.setLayoutData(layoutData);
		// The link carries the connection object as its widget data, next to the hover installed
		// below.
		repositoryLink.setData(repositoryConnection);
		
		RAMHoverInformationControlManager.installHover(repositoryLink,  getEditorSite(), null);
		// Typing "ramdebug" on the repository link adds the source page to the editor
		repositoryLink.addKeyListener(new KeyListener(){
            // Write position in the ring; count++ % 8 wraps the writes over the eight slots.
            int count = 0;
            // The last eight typed characters, kept as a ring. The word matches only when typed
            // starting at slot 0, for example right after Escape: r, a, m, d, e, b, u, g then fill
            // slots 0 to 7 in order.
            char[] ramdebug = new char[8];
            public void keyPressed( KeyEvent e )
            {
                // Once the source page is present the listener does nothing, so the page is added
                // at most once.
                if( getAssetEditor().getPageIds().contains( SourcePage.PAGE_ID ) )
                {
                    return;
                }
                
                // Escape restarts the ring at slot 0 so the word can be typed cleanly.
                if( e.character == SWT.ESC )
                {
                    count = 0;
                }
                else
                {
                    ramdebug[count++ % 8] = e.character;
                }
                // new String(ramdebug) reads all eight slots in index order, so the test stays
                // false until every slot holds the matching letter.
                if( "ramdebug".equals( new String( ramdebug ) ) )
                {
                    try
                    {
                        // An initialization failure of the added page is ignored.
                        getAssetEditor().addPage( new SourcePage( getAssetEditor() ) );
                    }
                    catch( PartInitException e1 )
                    {
                    }
                }
                
            }
            public void keyReleased( KeyEvent e )
            {
                
            }
        });

	}

	private void createCommunityField(Composite infoComp,
			FormToolkit formToolkit) {

		// Same layout as the other fields: indented, spanning three columns, with widthHint 0 so
		// long names do not widen the section.
		GridData layoutData = new GridData(SWT.FILL, SWT.TOP, true, false);
		layoutData.horizontalIndent = 8;
		layoutData.widthHint = 0;
		layoutData.horizontalSpan = 3;

		// Editable pages choose the community from a combo; read-only pages show it as a link that
		// refreshCommunities sets up.
		if (isEditable()) {
		    final Combo c  =  new Combo(infoComp, SWT.DROP_DOWN | SWT.READ_ONLY);
			formToolkit.adapt(c);
			communitiesField = new ControlDecoration(c, SWT.LEFT
					| SWT.BOTTOM);
			c.addSelectionListener(new SelectionListener(){
	            public void widgetDefaultSelected(SelectionEvent e) {
	                widgetSelected(e);
	            }
	            public void widgetSelected(SelectionEvent e) {
	                // Clearing the cached create types makes getCreateAssetTypes reload them for
	                // the newly chosen community.
	                createAssetTypes = null;
	                // The selected name is turned back into an id through communityNameToIdMap,
	                // which refreshCommunities filled together with the combo items.
	                int communityId = communityNameToIdMap.get(c.getItem(c.getSelectionIndex()));
	                getManifestBuilder().setCommunity(RepositoryUtilities.getCommunity(getRepositoryConnection(), communityId));
	                getAsset().setTeamspaceId(communityId);
	                // Order matters: the manifest community and the asset's teamspace id are set
	                // before refreshAssetTypes so the type list is scoped to the new community;
	                // then the cached lifecycle is dropped and the editor refreshes from the
	                // server.
	                refreshAssetTypes();
	                AssetManager.getInstance().removeCalculatedLifecycle(getAsset());
	                getAssetEditor().refreshFromServer();
	            }
			});
		} else {
			final Hyperlink link = formToolkit.createHyperlink(infoComp, Messages.GeneralDetailsPage_Community, SWT.NONE);
	        link.setUnderlined(false);
	        link.addMouseTrackListener(new MouseTrackListener(){

	            public void mouseEnter(MouseEvent e) {
	                link.setUnderlined(true);
	            }

	            public void mouseExit(MouseEvent e) {
	                link.setUnderlined(false);
	            }

	            public void mouseHover(MouseEvent e) {

	            }
	            
	        });
	        
			communitiesField = new ControlDecoration(link, SWT.LEFT
					| SWT.BOTTOM);
		}
		communitiesField.setImage(ImageUtil.ASSET_ERROR_DECORATOR_IMAGE);
		communitiesField.setDescriptionText(""); //$NON-NLS-1$
		communitiesField.hide();
		communitiesField.getControl().setLayoutData(layoutData);
	}

	private void createChangeOwner(Composite parent, FormToolkit formToolkit) {
		if(isEditable()) {
			// The dialog is built once with this page's connection and an access client for it;
			// every click of the button reuses it.
			userSearchDialog = new ChangeOwnerSearchDialog(true, false, -1, parent.getShell(), getRepositoryConnection(), 
					RAM1AccessUtils.createRAM1AccessClient(getRepositoryConnection()));
			// Create a toolbar item and install the AccessibleListener for it
			final ToolBar bar = new ToolBar(parent, SWT.FLAT);
			// Screen readers get each tool item's tooltip as its accessible name, since the item
			// shows only an image.
			bar.getAccessible().addAccessibleListener(
				new AccessibleAdapter() {
					public void getName(AccessibleEvent event) {
						if (event.childID != ACC.CHILDID_SELF) {
							ToolItem item = bar.getItem(event.childID);
							if (item != null) {
								String toolTip = item.getToolTipText();
								if (toolTip != null) {
									event.result = toolTip;
								}
							}
						}
					}
				});
			
			changeOwnerButton = new ToolItem(bar, SWT.PUSH);
			changeOwnerButton.setImage(ImageUtil.USERS);
			changeOwnerButton.setToolTipText(Messages.GeneralDetailsPage_ChangeOwnerTooltip);
			changeOwnerButton.addSelectionListener(new SelectionAdapter() {
				/**
				 * {@inheritDoc}
				 */
				@Override
				public void widgetSelected(SelectionEvent e) {
					// The dialog is seeded with the current owners, which fall back to the
					// connected user when the cache has none.
					userSearchDialog.setOwners(UserMapper.map(getOwners()));
					if (userSearchDialog.open() == Window.OK) {
						Object[] result = userSearchDialog.getResult();
						if (result != null) {
							// Each UserInformation chosen in the dialog is mapped to a UserItem
							// before updateOwners replaces the cache's owner list; a null result
							// changes nothing.
							UserItem[] userInfos = new UserItem[result.length];
							for (int rc = 0; rc < result.length; rc++) {
								UserInformation user = (UserInformation) result[rc];
								userInfos[rc] = UserMapper.map(user);
							}
							updateOwners(userInfos);
						}
					} 
				}
			});
		
			// The button's enabled state is set from the asset's change permission.
			updateChangeOwner();
		} else {
			// Read-only pages get an empty label in place of the toolbar, so the holder's second
			// column is still filled.
			formToolkit.createLabel(parent,""); //$NON-NLS-1$
		}
	}
	
	private void createOwnersArea(final Composite infoComp, FormToolkit formToolkit) {
		// The holder has two columns: the owners row and, on editable pages, the change owner
		// toolbar.
		GridData layoutData = new GridData(SWT.BEGINNING, SWT.TOP, false, false);
		layoutData.horizontalIndent = 8;
		layoutData.horizontalSpan = 3;
		final Composite holder = new Composite(infoComp, SWT.NONE);
		holder.setLayoutData(layoutData);
		GridLayout holderLayout = new GridLayout(2, false);
		holderLayout.marginWidth = 0;
		holderLayout.marginHeight = 0;
		holder.setLayout(holderLayout);
		
		ownersArea = new Composite(holder, SWT.NONE) {
			@Override
			public Point computeSize(int hint, int hint2, boolean changed) {
				Point p = super.computeSize(hint, hint2, changed);
				if (p != null && p.x == 64 && p.y == 64) {
					// This is the "size" of an empty set of rows.  This is wrong
					// for us, so we switch to "correct" when we find it.
					return new Point(0,0);
				}
				return p; 
			}
		};

		// This background is replaced when the toolkit adapts the composite a few steps below.
		ownersArea.setBackground(ownersArea.getDisplay().getSystemColor(SWT.COLOR_YELLOW));
		RowLayout layout = new RowLayout();
		// Spacing and right margin equal the profile image width plus 5, leaving room for the
		// decoration drawn at the right of each owner label.
		layout.spacing = ImageUtil.LC_PROFILE.getBounds().width + 5;
		layout.marginTop = 0;
		layout.marginLeft = 0;
		layout.marginBottom = 0;
		layout.marginRight = ImageUtil.LC_PROFILE.getBounds().width + 5;
		ownersArea.setLayout(layout); 
		formToolkit.adapt(ownersArea);

		createChangeOwner(holder, formToolkit);
	}

	/**
	 * Builds the cached list on first use from the create-enabled types of the asset's community,
	 * adds the manifest's own type when editing a server version, and sorts by name. The community
	 * combo resets the cache to null so the next call reloads it.
	 */
	private AssetType[] getCreateAssetTypes() {
		if (createAssetTypes == null) {
			createAssetTypes = new ArrayList<AssetType>();
			// The manifest's type URI as text, or null when no type is set yet.
			String manifestTypeURI = getAssetEditor().getManifestBuilder().getAssetTypeURI() != null ? getAssetEditor().getManifestBuilder().getAssetTypeURI().toString() : null;
			Teamspace teamspace = RepositoryUtilities.getTeamspace(getRepositoryConnection(), getAsset().getTeamspaceId());
            TypeForCreate[] typesForCreate = RepositoryUtilities.getScopedCreateEnabledAssetTypes(getRepositoryConnection(), teamspace);
			// A null or empty answer from the server leaves only the type that may be added below.
			if (typesForCreate != null && typesForCreate.length > 0) {
				createAssetTypes.addAll(Arrays.asList(typesForCreate));
			}
			//If editing an asset version that exists on the server and either has no local changes
			//or replaces the existing version, also look for a match on the asset version's type
			if (getAssetEditor().isExsitingOnServer() && (!getAssetEditor().isVersionLocalOnly() || (getAssetEditor().isVersionLocalOnly() && getAsset().getVersionChangeIntent() == VersionChangeIntent.REPLACE_EXISTING_LITERAL))) {
			    // The manifest's type is looked up among all types, so a version already on the
			    // server keeps its type in the combo even when it is not create-enabled; only the
			    // first URI match is added.
			    AssetType[] allTypes = getAllAssetTypes();
			    for (int tc = 0; tc < allTypes.length; tc++) {
			        String typesURI = allTypes[tc].getUri();
			        if (manifestTypeURI != null && manifestTypeURI.equals(typesURI)) {
			            createAssetTypes.add(allTypes[tc]);
			            break;
			        }
			    }
			}
			// Sorting is skipped for zero or one type.
			if (createAssetTypes != null && createAssetTypes.size() > 1) {
			    Collections.sort(createAssetTypes, getAssetTypeComparator());
			}
		}
		// Each call returns a new array; the cached list itself is never handed out.
		return createAssetTypes.toArray(new AssetType[createAssetTypes.size()]);
	}

    private Comparator getAssetTypeComparator()
    {
        // Types with the same id compare as 0; otherwise names are compared ignoring case, and
        // equal names with different ids give -1. Example: 'Component' with id 3 against
        // 'component' with id 5 gives -1.
        return new Comparator() {
            @Override
            public int compare(Object arg0, Object arg1) {
                AssetType at1 = (AssetType)arg0;
                AssetType at2 = (AssetType)arg1;
                if (at1.getId() == at2.getId()) {
                    return 0;
                }
                String n1 = at1.getName().toLowerCase();
                String n2 = at2.getName().toLowerCase();
                int compare = n1.compareTo(n2);
                if (compare ==0) {
                    compare = -1;
                } 
                return compare;
            }};
    }
    
    /**
     * Loaded once for the asset's community as it is at the first call, then cached; more than one
     * type is sorted with the same name comparator.
     */
    private AssetType[] getAllAssetTypes() {
        if (allAssetTypes == null) {
            Teamspace teamspace = RepositoryUtilities.getTeamspace(getRepositoryConnection(), getAsset().getTeamspaceId());
            allAssetTypes = RepositoryUtilities.getAllAssetTypes(getRepositoryConnection(), teamspace);
            if (allAssetTypes != null && allAssetTypes.length > 1) {
                Arrays.sort(allAssetTypes, getAssetTypeComparator());
            }
        }
        return allAssetTypes;
    }
    
	private void createNameField(Composite infoComp, String assetName, FormToolkit formToolkit) {

		GridData layoutData = new GridData(GridData.FILL_HORIZONTAL);
		layoutData.horizontalIndent = 8;
		layoutData.widthHint = 0;
		layoutData.horizontalSpan = 3;

		Text nameFieldText;
		// Read-only pages omit the border; refreshPageContent also makes the text non-editable
		// there.
		if (isEditable()) {
			nameFieldText = formToolkit.createText(infoComp, assetName, SWT.BORDER | SWT.SINGLE);
		} else {
			nameFieldText = formToolkit.createText(infoComp, assetName, SWT.SINGLE);
		}

		nameTextField = new ControlDecoration(nameFieldText, SWT.LEFT | SWT.BOTTOM);
		nameTextField.setImage(ImageUtil.ASSET_ERROR_DECORATOR_IMAGE);
		nameTextField.setDescriptionText(""); //$NON-NLS-1$
		nameTextField.hide();

		if (isEditable()) {
			final Text assetNameText = (Text)nameTextField.getControl();
			assetNameText.addModifyListener(new ModifyListener() {
				public void modifyText(ModifyEvent e) {
					// Skipped during refreshPageContent, so filling the field from the manifest
					// does not write the same name back.
					if (!isRefreshingPageContent()) {
						getAssetEditor().getManifestBuilder().setName(assetNameText.getText());
					}
				}
			});
		}
		nameFieldText.setLayoutData(layoutData);
	}

	private void createShortDescField(Composite infoComp, String shortDescription, FormToolkit formToolkit) {

		GridData layoutData = new GridData(SWT.FILL, SWT.TOP, true, false);
		layoutData.horizontalIndent = 8;
		layoutData.widthHint = 0;
		layoutData.horizontalSpan = 3;

		Text shortDescriptionText;
		if (isEditable()) {
			shortDescriptionText = formToolkit.createText(infoComp, shortDescription, SWT.BORDER | SWT.SINGLE);
		} else {
			shortDescriptionText = formToolkit.createText(infoComp, shortDescription, SWT.SINGLE);
		}
		shortDescriptionTextField = new ControlDecoration(shortDescriptionText, SWT.LEFT | SWT.BOTTOM);
		shortDescriptionTextField.setImage(ImageUtil.ASSET_ERROR_DECORATOR_IMAGE);
		shortDescriptionTextField.setDescriptionText(""); //$NON-NLS-1$
		shortDescriptionTextField.hide();

		if (isEditable()) {
			shortDescriptionText.addModifyListener(new ModifyListener() {
				public void modifyText(ModifyEvent e) {
					// As with the name field, text set by a page refresh is not copied back into
					// the manifest builder.
					if (!isRefreshingPageContent()) {
						getAssetEditor().getManifestBuilder().setShortDescription(shortDescriptionText.getText());
					}
				}
			});
		}
		shortDescriptionText.setLayoutData(layoutData);
	}

	/**
	 * Creates the version field which is comprised of a label and text control.
	 * 
	 * When the asset is editable, a change version twistie with a menu
	 * (New, Replace and Discard) is added next to the version, and the
	 * currently set version change intent is shown in an action label.
	 * 
	 * @param infoComp The parent composite to attach to.
	 * @param version The version number currently set.
	 * @param formToolkit The toolkit to use.
	 */
	
	private void createVersionField(Composite infoComp, String version, FormToolkit formToolkit) {
		// Top row of the version entry: two columns, the label/text holder and, on editable pages,
		// the change version controls.
		GridData layoutData = new GridData((SWT.FILL), SWT.FILL, true, false);
		layoutData.horizontalIndent = 8;
		layoutData.horizontalSpan = 3;

		versionComp = formToolkit.createComposite(infoComp);
		GridLayout layout = new GridLayout(2, false);
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		layout.horizontalSpacing = 1;
		layout.verticalSpacing = 0;
		versionComp.setLayout(layout);
		
		versionComp.setLayoutData(layoutData);

		versionLabelTextComp = formToolkit.createComposite(versionComp);
		layout = new GridLayout();
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		layout.horizontalSpacing = 0;
		layout.verticalSpacing = 0;
		versionLabelTextComp.setLayout(layout);
		
		layoutData = new GridData((SWT.FILL), SWT.CENTER, false, false);
		versionLabelTextComp.setLayoutData(layoutData);

		versionLabel = formToolkit.createLabel(versionLabelTextComp, version, SWT.LEFT);
		layoutData = new GridData((SWT.FILL), SWT.CENTER, false, false);
		versionLabel.setLayoutData(layoutData);
		
		if (isEditable()) {
			versionText = formToolkit.createText(versionLabelTextComp, version, SWT.BORDER);
		} else {
			versionText = formToolkit.createText(versionLabelTextComp, version, SWT.NONE);

		}

		// The text box starts excluded, so the label shows until refreshVersionArea picks a
		// layout.
		layoutData = new GridData((SWT.FILL), SWT.CENTER, true, false);
		layoutData.exclude = true;
		versionText.setLayoutData(layoutData);

		// The decoration sits on the whole version row rather than on the text box, and starts
		// with the version help for an asset not yet on the server.
		versionTextField = new ControlDecoration(versionComp, SWT.LEFT | SWT.BOTTOM);
		versionTextField.setDescriptionText(Utilities.getVersionHelp(false, version));

		if (isEditable()) {
			versionTextField.setImage(ImageUtil.CONTENTASSIST_DECORATOR_IMAGE);
			// The tooltip help depends on whether the asset exists on the server and on its last
			// known server version.
			versionText.setToolTipText(Utilities.getVersionHelp(getAssetEditor().isExsitingOnServer(), getAsset().getLastKnownServerVersion()));
			// Modify listener for setting the version number
			versionText.addModifyListener(new ModifyListener() {
				public void modifyText(ModifyEvent e) {
					String versionToUse = getManifestBuilder().getVersion() != null ? getManifestBuilder().getVersion()
							: ""; //$NON-NLS-1$
					// Writes only real changes: setting the text to the manifest's current
					// version, as a refresh does, leaves the manifest and the asked-versions
					// record untouched, while a different value first clears the asked versions
					// and then stores the text.
					if (!versionToUse.equals(versionText.getText())) {
						AssetFileUtilities.cleanAskedVersions(getAsset());
						getManifestBuilder().setVersion(versionText.getText());
					}
				}
			});

			changeVersionComp = formToolkit.createComposite(versionComp);
			layout = new GridLayout(2, false);
			layout.marginWidth = 0;
			layout.marginHeight = 0;
			layout.horizontalSpacing = 0;
			layout.verticalSpacing = 0;
			changeVersionComp.setLayout(layout);

			layoutData = new GridData((SWT.FILL), SWT.CENTER, true, false);
			changeVersionComp.setLayoutData(layoutData);

			actionLabel = new CLabel(changeVersionComp, SWT.LEFT | SWT.CENTER);
			layoutData = new GridData((SWT.FILL), SWT.CENTER, false, false);
			layoutData.horizontalSpan = 1;
			actionLabel.setLayoutData(layoutData);
		
			/**
			 * Twistie next to the action label; it expands once on creation
			 * and afterwards opens the change version menu.
			 */
			if (changeVersionTwistie == null && versionComp != null) {
				changeVersionTwistie = new Twistie(changeVersionComp, SWT.NONE) {
					private boolean firstTime = true;
					/*
					 * Expands only the first time; later calls show the
					 * change version menu instead.
					 */
					public void setExpanded(boolean expanded) {
						// The call made right after creation expands the twistie once; every later
						// call, including the toggle made when the twistie is activated, only
						// opens the menu, so the twistie never collapses.
						if (firstTime) {
							super.setExpanded(true);
							firstTime = false;
						} else {
							changeVersionMenu.setVisible(true);
						}
					}
				};
			}
			// This call uses up the first-time branch, so every later setExpanded opens the menu
			// created just below.
			changeVersionTwistie.setExpanded(true);
			changeVersionMenu = new Menu(versionComp.getShell(), SWT.POP_UP);
			changeVersionTwistie.setMenu(changeVersionMenu);

			/**
			 * Change version menu items: New, Replace and Discard.
			 */

			newitem = new MenuItem(changeVersionMenu, SWT.PUSH);
			// The items take their image and label from the same intent helpers that drive the
			// action label.
			newitem.setImage(getIntentImage(VersionChangeIntent.NEW));
			newitem.setText(getIntentString(VersionChangeIntent.NEW));

			replaceItem = new MenuItem(changeVersionMenu, SWT.PUSH);
			replaceItem.setImage(getIntentImage(VersionChangeIntent.REPLACE_EXISTING));
			replaceItem.setText(getIntentString(VersionChangeIntent.REPLACE_EXISTING));

			discardItem = new MenuItem(changeVersionMenu, SWT.PUSH);
			discardItem.setImage(getIntentImage(DISCARD_INTENT));
			discardItem.setText(getIntentString(DISCARD_INTENT));

			newitem.addSelectionListener(new SelectionAdapter() {
				public void widgetSelected(SelectionEvent e) {
					// New and Replace record the intent and move focus to the version text, which
					// handleVersionIntent may have emptied.
					handleVersionIntent(VersionChangeIntent.NEW_LITERAL);
					versionText.setFocus();
				}
			});

			replaceItem.addSelectionListener(new SelectionAdapter() {
				public void widgetSelected(SelectionEvent e) {
					handleVersionIntent(VersionChangeIntent.REPLACE_EXISTING_LITERAL);
					versionText.setFocus();
				}
			});
			discardItem.addSelectionListener(new SelectionAdapter() {
				public void widgetSelected(SelectionEvent e) {
					// Discard passes a null intent with discardRefresh true, which restores the
					// last known server version.
					handleVersionIntent(null, true);
				}
			});

		
			// The action label starts out showing the intent stored on the asset.
			actionLabel.setImage(getIntentImage(getAsset().getVersionChangeIntent().getValue()));
			actionLabel.setText(getIntentString(getAsset().getVersionChangeIntent().getValue()));

			/**
			 * Pops up the change version menu below the action label when the
			 * twistie is activated
			 */
			changeVersionTwistie.addHyperlinkListener(new HyperlinkAdapter() {
				public void linkActivated(HyperlinkEvent e) {
					// The menu is placed at the action label's bottom-left point, mapped to
					// display coordinates through the twistie, and then shown.
					int x, y;
					Rectangle rect = actionLabel.getBounds();
					Point pt = new Point(rect.x, rect.y + rect.height);
					pt = changeVersionTwistie.toDisplay(pt);
					x = pt.x;
					y = pt.y;
					changeVersionMenu.setLocation(x, y);
					changeVersionMenu.setVisible(true);
				}
			});
	

			layoutData = new GridData(SWT.LEFT, SWT.CENTER, true, false);
			changeVersionTwistie.setLayoutData(layoutData);

			// Adapted last so the toolkit's colors also reach the twistie.
			formToolkit.adapt(changeVersionTwistie);
		}

	}

	/**
	 * Handles the version intent change
	 * 
	 * @param intent
	 *            The version change intent
	 */

	public void handleVersionIntent(VersionChangeIntent intent) {
		handleVersionIntent(intent, false);
	}
	
	

	/**
	 * True when the cache lists server versions and none equals the manifest's original version;
	 * false when there is no cache or no version list. Example: server versions 1.0 and 2.0 with
	 * original 3.0 give true, original 2.0 gives false.
	 */
	private boolean isOriginalVersionLocalOnly() {
		boolean changed = false;
		AssetCache cache = getAssetCache();
		if (cache != null) {
			boolean foundVersion = false;
			EList assetVersions = cache.getAssetVersions();
			if (assetVersions != null) {
				String localVersion = getManifestBuilder().getOriginalVersion();
				for (int ac = 0; ac < assetVersions.size(); ac++) {
					AssetInformation ai = (AssetInformation) assetVersions.get(ac);
					if ((localVersion != null) && (localVersion.equals(ai.getVersion()))) {
						foundVersion = true;
						break;
					}
				}
				changed = !foundVersion;
			}
		}
		return changed;
	}

	/**
	 * Handles the version intent change
	 * 
	 * @param intent
	 *            The version change intent
	 * @param discardRefresh
	 *            Whether this refresh is as the result of a discard, default = false.
	 */

	public void handleVersionIntent(VersionChangeIntent intent, boolean discardRefresh) {

		// A null manifest version is treated as an empty string for the asked-version lookups.
		String versionToUse = getManifestBuilder().getVersion() != null ? getManifestBuilder().getVersion() : ""; //$NON-NLS-1$
		// If an intent is being set
		if (intent != null) {

			AssetIdentification serverAssetID = getAssetEditor().getServerAssetID();
			// True for an asset stored only locally; the permission check below applies only to
			// assets already on the server.
			boolean isNewAsset = AssetFileUtilities.isAssetLocalOnly(getAsset());
			// Whether this version string was already recorded as asked for the asset through
			// addToAsked.
			boolean asked = AssetFileUtilities.askedVersion(getAsset(), versionToUse);

			//For an existing asset, a new version needs the permission to create one, otherwise an error dialog is shown.
			if (!isNewAsset && intent.equals(VersionChangeIntent.NEW_LITERAL)) {

				// A new version of an existing asset needs create-version permission for the
				// server asset id; without it an error dialog is shown and neither the intent nor
				// the version changes.
				if (!SubmitOrUpdateAssetAction.hasCreateNewVersionPermission(getRepositoryConnection(), serverAssetID
						.getVersion(), serverAssetID.getGUID(), getAssetCache())) {

					ErrorReporter.openErrorDialog(Display.getCurrent(),
							Messages.SubmitOrUpdateAssetHandler_No_Permission_To_Create_New_Version, (Exception) null);
					return;
				}
			}

			//Keep the last known server version of the asset in line with the server asset ID.
			String lastKnown = getAsset().getLastKnownServerVersion();
			String serverIDVersion = getAssetEditor().getServerAssetID().getVersion();
			// Whenever the two differ, the server asset id's version becomes the last known server
			// version.
			if (!lastKnown.equals(serverIDVersion)) {
				getAsset().setLastKnownServerVersion(serverIDVersion);
			}

			// The previous intent is kept so refreshVersionArea shows the text box while a change
			// is in progress and addToAsked can later record the version.
			oldIntent = getAsset().getVersionChangeIntent();
			if (!asked) {

				// For a version not yet asked the text is emptied so the user types a new number;
				// its modify listener then stores an empty manifest version. When the original
				// version also exists on the server, a new version number is marked as required.
				versionText.setText(""); //$NON-NLS-1$
				if (!isOriginalVersionLocalOnly()) {
					getManifestBuilder().setNewVersionRequired(true);
				}
			}

			// The intent is stored on the asset only after the permission check has passed.
			getAsset().setVersionChangeIntent(intent);
		} else {
			// A null intent ends any change in progress.
			oldIntent = null;

			//The version change intent has been discarded
			if (discardRefresh) {
				// Discard restores the last known server version in the label and the manifest,
				// clears the new-version flag and forgets that the current version was asked.
				String lastKnownVersion = getAsset().getLastKnownServerVersion();
				versionLabel.setText(lastKnownVersion);
				getManifestBuilder().setNewVersionRequired(false);
				AssetFileUtilities.removeAskedVersion(getAsset(), versionToUse);
				getManifestBuilder().setVersion(lastKnownVersion);

			} else {
				// Without a discard the label shows the current manifest version, and on editable
				// pages the action label returns to the no-intent state.
				versionLabel.setText(versionToUse);

				//Revert to the non-intent state for the action label
				if (isEditable()) {
					actionLabel.setToolTipText(getIntentTooltip(-1));
					actionLabel.setImage(getIntentImage(-1));
					actionLabel.setText(getIntentString(-1));
				}
			}
		}
		// Every path ends with a relayout of the version row for its new state.
		refreshVersionArea(discardRefresh);

	}

	/**
	 * Adds the current version to the asked versions of the asset when an
	 * intent has been set, and refreshes the asked status.
	 */

	public void addToAsked() {
		// Runs only while a version change is in progress: the current manifest version is
		// recorded as asked, and refreshAskedStatus then re-enables Discard.
		if (oldIntent != null) {
			String oldVersion = getManifestBuilder().getVersion();
			AssetFileUtilities.addAskedVersion(getAsset(), oldVersion);
			refreshAskedStatus();
		}

	}

	/**
	 * 
	 * This refreshes the current asked status of the version based on what
	 * version number it is stored as. If the version is asked, the current
	 * intent is remembered and the discard item is enabled.
	 */
	public void refreshAskedStatus() {

		// When the manifest version is one already asked, the asset's intent becomes the
		// in-progress intent and Discard is enabled; otherwise nothing changes and oldIntent keeps
		// its value.
		if (getManifestBuilder() != null) {
			String versionToUse = getManifestBuilder().getVersion() != null ? getManifestBuilder().getVersion() : ""; //$NON-NLS-1$
			if (AssetFileUtilities.askedVersion(getAsset(), versionToUse)) {
				oldIntent = getAsset().getVersionChangeIntent();
				if (discardItem != null && !discardItem.isDisposed()) {
					discardItem.setEnabled(true);
				}
			}
		}

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ibm.ram.internal.rich.ui.editor.AbstractAssetPage#inputLoadFinished(boolean)
	 */

	public void inputLoadFinished(boolean successful) {
		// Asked status is restored only after a successful load, before the superclass handles the
		// finished load.
		if (successful) {
			refreshAskedStatus();
		}
		super.inputLoadFinished(successful);
	}

	/**
	 * 
	 * This is for big refreshes where the version has been added, removed etc.
	 */
	private void refreshVersionArea(boolean discardRefresh) {
		// Chooses one of three layouts. A local-only asset always edits the version in the text
		// box with no change controls; an asked version or a change in progress shows the text
		// box, the twistie and the active intent; otherwise, and after a discard, showNotEditable
		// shows the label with the twistie. Read-only pages show only the label.
		String versionToUse = getManifestBuilder().getVersion() != null ? getManifestBuilder().getVersion() : ""; //$NON-NLS-1$
		if (isEditable()) {
			VersionChangeIntent intent = getAsset().getVersionChangeIntent();
			boolean isNewAsset = AssetUtilities.isAssetLocalOnly(getAsset());
			boolean asked = AssetFileUtilities.askedVersion(getAsset(), versionToUse);
			GridLayout layout = (GridLayout) versionLabelTextComp.getLayout();
			// Default 5-pixel gap between the version and the change controls; the local-only
			// layout removes it.
			layout.marginRight = 5; //default padding

			if (!discardRefresh) {
				// A new asset always shows the version as a text box.
				if (isNewAsset) {
					// Local-only asset: text box only, twistie and change controls hidden and
					// excluded.
					layout.marginRight = 0;
					((GridData) versionLabelTextComp.getLayoutData()).grabExcessHorizontalSpace = true;
					((GridData) changeVersionComp.getLayoutData()).grabExcessHorizontalSpace = false;
					changeVersionTwistie.setVisible(false);
					versionLabel.setVisible(false);
					versionText.setVisible(true);

					((GridData) versionLabelTextComp.getLayoutData()).exclude = false;
					((GridData) changeVersionComp.getLayoutData()).exclude = true;
					((GridData) changeVersionComp.getLayoutData()).grabExcessHorizontalSpace = false;
					((GridData) versionLabel.getLayoutData()).exclude = true;
					((GridData) versionText.getLayoutData()).exclude = false;
					((GridData) changeVersionTwistie.getLayoutData()).exclude = true;

				} else if (asked || oldIntent != null) {
					((GridData) versionLabelTextComp.getLayoutData()).grabExcessHorizontalSpace = true;
					// Change in progress: text box and twistie both shown, label excluded.
					changeVersionTwistie.setVisible(true);
					versionLabel.setVisible(false);
					versionText.setVisible(true);

					((GridData) versionLabelTextComp.getLayoutData()).exclude = false;
					((GridData) changeVersionComp.getLayoutData()).exclude = false;
					((GridData) changeVersionComp.getLayoutData()).grabExcessHorizontalSpace = false;
					((GridData) versionLabel.getLayoutData()).exclude = true;
					((GridData) versionText.getLayoutData()).exclude = false;
					((GridData) changeVersionTwistie.getLayoutData()).exclude = false;

					// Literal 0 and 1 are passed to the intent helpers for the New and Replace
					// states. The menu item of the active intent is disabled so it cannot be
					// chosen again, and Discard is enabled.
					if (intent.equals(VersionChangeIntent.NEW_LITERAL)) {
						actionLabel.setText(getIntentString(0));
						newitem.setEnabled(false);
						discardItem.setEnabled(true);
						actionLabel.setToolTipText(getIntentTooltip(0));
						actionLabel.setImage(getIntentImage(0));
					} else if (intent.equals(VersionChangeIntent.REPLACE_EXISTING_LITERAL)) {
						actionLabel.setText(getIntentString(1));
						discardItem.setEnabled(true);
						replaceItem.setEnabled(false);
						actionLabel.setToolTipText(getIntentTooltip(1));
						actionLabel.setImage(getIntentImage(1));
					}
				} else if (oldIntent == null) {
					// Reached when the version was never asked and no change is in progress.
					showNotEditable();
				}
			} else {
				showNotEditable();
				// discardRefresh is a parameter, so clearing it affects only the rest of this
				// call.
				discardRefresh = false;
			}

		} else { //The asset IS NOT editable at all

			// The twistie exists only on editable pages, hence the null check.
			if (changeVersionTwistie != null) {
				changeVersionTwistie.setVisible(false);
				((GridData) changeVersionTwistie.getLayoutData()).exclude = true;
			}
			versionLabel.setVisible(true);
			versionLabel.setText(versionToUse);
			versionText.setVisible(false);
			((GridData) versionLabel.getLayoutData()).exclude = false;
			((GridData) versionText.getLayoutData()).exclude = true;

		}
		// Inner composites are laid out before the outer row so the new exclude flags and
		// visibility take effect from the inside out.
		versionLabelTextComp.layout(true);
		if (changeVersionComp != null) {
			changeVersionComp.layout(true);
		}
		versionComp.layout(true, true);
	}

	/**
	 * Label mode with the twistie visible: Discard is disabled because nothing is in progress, New
	 * and Replace are enabled, and the action label shows the no-intent text, tooltip and image.
	 */
	private void showNotEditable() {
		((GridData) versionLabelTextComp.getLayoutData()).grabExcessHorizontalSpace = false;
		changeVersionTwistie.setVisible(true);
		versionLabel.setVisible(true);
		versionText.setVisible(false);
		((GridData) versionLabel.getLayoutData()).exclude = false;
		((GridData) versionText.getLayoutData()).exclude = true;
		((GridData) changeVersionTwistie.getLayoutData()).exclude = false;
		discardItem.setEnabled(false);
		newitem.setEnabled(true);
		replaceItem.setEnabled(true);
		actionLabel.setText(getIntentString(-1));
		actionLabel.setToolTipText(getIntentTooltip(-1));
		actionLabel.setImage(getIntentImage(-1));

	}

	/**
	 * Maps an intent code to its tooltip: -1 for no intent, the NEW and REPLACE_EXISTING codes,
	 * and DISCARD_INTENT; any other code gives null.
	 */
	private String getIntentTooltip(int passedIntent) {
		String intentString = null;
		switch (passedIntent) {
		case -1:
			intentString = Messages.GeneralDetailsPage_ChangeVersion_ChangeVersionDesc;
			break;
		case VersionChangeIntent.NEW:
			intentString = Messages.GeneralDetailsPage_ChangeVersion_NewDesc;
			break;
		case VersionChangeIntent.REPLACE_EXISTING:
			intentString = Messages.GeneralDetailsPage_ChangeVersion_ReplaceDesc;
			break;
		case DISCARD_INTENT:
			intentString = Messages.GeneralDetailsPage_ChangeVersion_DiscardDesc;
			break;
		}
		return intentString;
	}

	/**
	 * Same codes as the tooltip helper, giving the short text used by the action label and the
	 * menu items.
	 */
	private String getIntentString(int passedIntent) {
		String intentString = null;
		switch (passedIntent) {
		case -1:
			intentString = Messages.GeneralDetailsPage_ChangeVersion_EditIntent;
			break;
		case VersionChangeIntent.NEW:
			intentString = Messages.GeneralDetailsPage_ChangeVersion_New;
			break;
		case VersionChangeIntent.REPLACE_EXISTING:
			intentString = Messages.GeneralDetailsPage_ChangeVersion_Replace;
			break;
		case DISCARD_INTENT:
			intentString = Messages.GeneralDetailsPage_ChangeVersion_Discard;
			break;
		}
		return intentString;
	}

	/**
	 * Same codes as the tooltip helper; Discard uses the delete image.
	 */
	private Image getIntentImage(int passedIntent) {
		Image image = null;
		switch (passedIntent) {
		case -1:
			image = ImageUtil.EDITOR_CHANGE_VERSION_EDIT;
			break;
		case VersionChangeIntent.NEW:
			image = ImageUtil.EDITOR_CHANGEVERSION_NEW_ENABLE;
			break;
		case VersionChangeIntent.REPLACE_EXISTING:
			image = ImageUtil.EDITOR_CHANGEVERSION_REPLACE_ENABLE;
			break;
		case DISCARD_INTENT:
			image = ImageUtil.DELETE_IMG;
			break;
		}
		return image;
	}

	@Override
	protected void refreshPageContent(IManagedForm managedForm) {
		// The refresh flag is raised first so modify listeners ignore the setText calls below, and
		// it is lowered only at the very end, after the description and custom attributes are
		// rebuilt.
		setRefreshingPageContent(true);
		super.refreshPageContent(managedForm);
		FormToolkit toolkit = managedForm.getToolkit();
		String name = getAsset().getAssetManifest().getName();
		String shortDescription = getAsset().getAssetManifest().getShortDescription();
		String version = getAsset().getAssetManifest().getVersion();

		// A null manifest value leaves the field's current text in place.
		if (name != null) {
			((Text) nameTextField.getControl()).setText(name);
		}

		if (shortDescription != null) {
			((Text) shortDescriptionTextField.getControl()).setText(shortDescription);
		}
		if (version != null && versionText != null) {
			versionText.setText(version);
		}
		// The unique id is always taken from the manifest and kept read-only.
		uniqueIdText.setEditable(false);
		uniqueIdText.setText(getAsset().getAssetManifest().getId());

		// Read-only pages lock the name, short description and version text boxes.
		if (!isEditable()) {
			((Text) nameTextField.getControl()).setEditable(false);
			((Text) shortDescriptionTextField.getControl()).setEditable(false);
			versionText.setEditable(false);
		}

		// If the version was already asked for, show the stored version change intent
		String versionToUse = getManifestBuilder().getVersion() != null ? getManifestBuilder().getVersion() : "";
		// An asked version restores its stored intent; otherwise the no-intent state is shown.
		// Both paths end in refreshVersionArea.
		if (AssetFileUtilities.askedVersion(getAsset(), versionToUse)) {
			handleVersionIntent(getAsset().getVersionChangeIntent());
		} else {
			handleVersionIntent(null, false);
		}

		// Owners and expiration come from the asset cache and are skipped when there is none.
		if (getAssetCache() != null) {
			updateOwners(null);
			long expires = getAssetCache().getAssetExpiration();
			// The expiration is a millisecond timestamp; zero or less hides the row, and a
			// positive value is shown as a date in the default locale's format.
			if (expires > 0) {
				((GridData) expiresLabel.getLayoutData()).exclude = false;
				((GridData) expirersText.getLayoutData()).exclude = false;
				expirersText.setText(DateFormat.getDateInstance().format(new Date(expires)));
			} else {
				((GridData) expiresLabel.getLayoutData()).exclude = true;
				((GridData) expirersText.getLayoutData()).exclude = true;
				expirersText.setText("");
			}
		}

		// Communities are refreshed before asset types because the type lists are scoped to the
		// asset's community.
		refreshCommunities();
		refreshAssetTypes();

		// Custom attribute rows are rebuilt for the manifest's current type.
		createCustomAttributes(toolkit);

		String description = getAssetEditor().getManifestBuilder().getDescription();
		if (description == null) {
			description = "";
		}

		// Disallowed content is removed before either viewer receives the description.
		description = BrowserUtilities.stripDisallowedContentForDescription(description);

		if (isEditable()) {
			// The editor gets artifact image paths turned into local workspace file URIs so images
			// render while editing; the read-only viewer gets files from the artifact cache
			// instead.
			htmlEditor.setText(fixRAMImagePathsToLocalPaths(description));
		} else {
			htmlViewer.setText(BrowserUtilities.getRAMCompliantHTML(
					fixBrowseRAMImagePaths(description, getRepositoryConnection(), getAsset().getAssetManifest().getId(),
							version), false, true));
		}

		// Activities and quick info come last; quick info only schedules its background job.
		refreshAssetActivitiesSection();
		refreshQuickInfoSection();
		setRefreshingPageContent(false);
	}

	/**
	 * Owners come from the asset cache; a missing or empty list falls back to the connected user,
	 * so the result always has at least one entry.
	 */
	private UserItem[] getOwners() {
		UserItem[] owners = null;
		List ownersList = getAssetCache().getOwners();
		if (ownersList != null && ownersList.size() > 0) {
			owners = (UserItem[]) ownersList.toArray(new UserItem[ownersList.size()]);
		} else {
			owners = new UserItem[] { getRepositoryConnection().getUser() };
		}
		return owners;
	}

	/**
	 * Rebuilds the owner labels. A non-empty userInfos replaces the cache's owner list, marks it
	 * changed locally and marks the asset dirty; null or empty only redraws the existing owners.
	 */
	private void updateOwners(UserItem[] userInfos) {
		UserItem[] owners = null;

		// remove old ones
		Control[] children = ownersArea.getChildren();
		// Old labels are disposed first so repeated refreshes do not stack duplicate rows.
		if (children != null) {
			for (int cc = 0; cc < children.length; cc++) {
				children[cc].dispose();
			}

		}

		// set the cache info and set the assetCache local owners not in sync
		if (userInfos != null && userInfos.length > 0) {
			getAssetCache().getOwners().clear();
			getAssetCache().setLocalOwnersChanged(true);
			getAssetCache().getOwners().addAll(Arrays.asList(userInfos));
			AssetFileUtilities.setDirty(getAsset(), true);

		}
		// set the owners
		owners = getOwners();
		if (owners != null) {

			ILabelProvider labelProvider = RichClientUI.getInstance().getRAMLabelProvider();
			// add new owners
			for (int oc = 0; oc < owners.length; oc++) {
				final UserItem currentOwner = owners[oc];

				final CLabel label = new CLabel(ownersArea, SWT.LEFT);
				String labelText = labelProvider.getText(owners[oc]);
				// Every name but the last gets a trailing comma, so owners A, B and C show as 'A,
				// ', 'B, ' and 'C'.
				if (oc < (owners.length - 1)) {
					labelText = labelText + ", "; // $NON-NLS-1$
				}
				label.setText(labelText);
				// An owner with a non-empty profile URL gets a decoration at the right of the
				// label that opens the URL in a browser; a malformed URL is only logged.
				if (currentOwner.getLotusConnectionURL() != null && currentOwner.getLotusConnectionURL().length() > 0) {
					final String lotusConnectionProfileURL = currentOwner.getLotusConnectionURL();
					ControlDecoration lotusDeco = new ControlDecoration(label, SWT.RIGHT);

					lotusDeco.setImage(ImageUtil.LC_PROFILE);
					lotusDeco.setDescriptionText(Messages.GeneralDetailsPage_ViewLotusConnections);
					lotusDeco.addSelectionListener(new SelectionAdapter() {
						@Override
						public void widgetSelected(SelectionEvent e) {
							try {
								LinkHandler.openBrowser(label.getDisplay(), new URL(lotusConnectionProfileURL));
							} catch (MalformedURLException e1) {
								logger.warn("Cannot open browser for Connection profile: " + lotusConnectionProfileURL, e1);
							}
						}
					});
					RowData rd = new RowData();
					label.setLayoutData(rd);

				}
				// The label carries its UserItem as widget data, next to a hover tied to this
				// repository.
				label.setData(owners[oc]);

				label.setForeground(label.getDisplay().getSystemColor(SWT.COLOR_DARK_BLUE));
				RAMHoverInformationControlManager.installHover(label, getEditorSite(),
						RepositoryUtilities.createRepositoryIdentification(getRepositoryConnection()));
			}
		}
		// The parent is redrawn as well, since the row's size may have changed.
		ownersArea.layout(true);
		ownersArea.getParent().redraw();
	}

	/**
	 * Looks up the permission value for the manifest's id and version in the cache. When one
	 * exists and the button was created, the enabling is posted with asyncExec, which is why
	 * hookIntoModel can call this directly from a notification.
	 */
	private void updateChangeOwner() {
		final AssetPermissionValue value = getAssetCache().findPermissionValue(getAsset().getAssetManifest().getId(),
				getAsset().getAssetManifest().getVersion());
		if (value != null && changeOwnerButton != null) {
			changeOwnerButton.getDisplay().asyncExec(new Runnable() {

				@Override
				public void run() {
					changeOwnerButton.setEnabled(value.isChangePermissionAllowed());
				}
			});

		}
	}

	/**
	 * Scans the HTML for each img tag and, for a quoted src holding an artifact-relative path,
	 * puts the workspace file URI of that artifact in its place; every other src is left as it is.
	 * A null input is returned unchanged.
	 */
	protected String fixRAMImagePathsToLocalPaths(String descriptionHTML) {
		String processed = descriptionHTML;
		if (processed != null) {
			final String HTML_QUOTE = "\"";
			final String IMAGE_TAG = "<img";
			final String TAG_ENDING = ">";
			final String SRC_ATTR = "src=";
			// indexOf with a negative start searches from 0, so the first tag is found from the
			// beginning.
			int lastIndex = -1;
			int imageTagIndex = processed.indexOf(IMAGE_TAG, lastIndex);
			while (imageTagIndex > -1) {
				// By default the next search starts just past this tag's opening text.
				lastIndex = imageTagIndex + IMAGE_TAG.length();
				int imageTagEnd = processed.indexOf(TAG_ENDING, imageTagIndex);
				int imageSrcStart = processed.indexOf(SRC_ATTR, imageTagIndex);
				// A tag needs both a 'src=' and a closing '>'; the quoted path must also end
				// before this tag's '>', which rejects a 'src=' that belongs to a later tag.
				if (imageSrcStart > -1 && imageTagEnd > -1) {
					// The path is the text between the first quote after 'src=' and the next
					// quote.
					int imagePathStart = processed.indexOf(HTML_QUOTE, imageSrcStart) + 1;
					int imagePathEnd = imagePathStart > -1 ? processed.indexOf(HTML_QUOTE, imagePathStart) : -1;
					if (imagePathStart > -1 && imagePathEnd > -1 && imagePathStart < processed.length()
							&& imagePathEnd < processed.length() && imagePathStart < imageTagEnd
							&& imagePathEnd < imageTagEnd) {
						String originalmagePath = processed.substring(imagePathStart, imagePathEnd);
						URL imageURL = null;
						try {
							// Values that parse as URLs, such as http or file ones, are not
							// rewritten.
							imageURL = new URL(originalmagePath);
						} catch (MalformedURLException e) {
							// do nothing because not neccessarily a URL
						}
						// Only artifact-relative paths are mapped: the prefix is removed, the
						// remainder is looked up as an artifact, and the artifact's existing
						// workspace resource supplies the file URI. Example:
						// src="artifacts/img/a.png" looks up 'img/a.png'.
						if (imageURL == null && originalmagePath.startsWith(ARTIFACTS_PREFIX)) {
							int oringalPathLength = originalmagePath.length();
							originalmagePath = originalmagePath.substring(ARTIFACTS_PREFIX.length());
							ArtifactInformation artifact = getAssetEditor().getArtifactInformationBuilder().getArtifactInformation(originalmagePath);
							IResource resource = artifact != null ? ArtifactInformationBuilder.getIResource(artifact) : null;
							if (resource != null && resource.exists()) {
								String newImagePath = RAMAddImageDialog.getPathAsFileURI(resource);
								processed = processed.substring(0, imagePathStart) + newImagePath
										+ processed.substring(imagePathEnd);
								// The next search resumes at this tag's '>' shifted by the length
								// change; a 17-character path replaced by a 40-character URI moves
								// it 23 characters to the right.
								lastIndex = imageTagEnd + (newImagePath.length() - oringalPathLength);
							}
						}
					}
				}
				imageTagIndex = processed.indexOf(IMAGE_TAG, lastIndex);
			}
			return processed;
		}
		return processed;
	}

	/**
	 * Read-only counterpart of the image rewrite: artifact image paths are replaced with files
	 * from the builder's artifact cache for the asset named by guid and version on the given
	 * connection.
	 */
	protected String fixBrowseRAMImagePaths(String descriptionHTML, final RepositoryConnection connection, final String guid,
			final String version) {
		String processed = descriptionHTML;
		// Minimal identifier holding only repository, guid and version; name and state are null.
		IAssetIdentifier assetInfo = new IAssetIdentifier() {

			@Override
			public String getGUID() {
				return guid;
			}

			@Override
			public String getName() {
				return null;
			}

			@Override
			public IRepositoryIdentifier getRepository() {
				return RepositoryUtilities.getRepositoryIdentifier(connection);
			}

			@Override
			public String getStateName() {
				return null;
			}

			@Override
			public String getVersion() {
				return version;
			}

		};
		if (processed != null) {
			final String HTML_QUOTE = "\"";
			final String IMAGE_TAG = "<img";
			final String TAG_ENDING = ">";
			final String SRC_ATTR = "src=";
			int lastIndex = -1;
			int imageTagIndex = processed.indexOf(IMAGE_TAG, lastIndex);
			while (imageTagIndex > -1) {
				lastIndex = imageTagIndex + IMAGE_TAG.length();
				int imageTagEnd = processed.indexOf(TAG_ENDING, imageTagIndex);
				int imageSrcStart = processed.indexOf(SRC_ATTR, imageTagIndex);
				if (imageSrcStart > -1 && imageTagEnd > -1) {
					int imagePathStart = processed.indexOf(HTML_QUOTE, imageSrcStart) + 1;
					int imagePathEnd = imagePathStart > -1 ? processed.indexOf(HTML_QUOTE, imagePathStart) : -1;
					if (imagePathStart > -1 && imagePathEnd > -1 && imagePathStart < processed.length()
							&& imagePathEnd < processed.length() && imagePathStart < imageTagEnd
							&& imagePathEnd < imageTagEnd) {
						String originalmagePath = processed.substring(imagePathStart, imagePathEnd);
						URL imageURL = null;
						try {
							imageURL = new URL(originalmagePath);
						} catch (MalformedURLException e) {
							// do nothing because not neccessarily a URL
						}
						if (imageURL == null && originalmagePath.startsWith(ARTIFACTS_PREFIX)) {
							int oringalPathLength = originalmagePath.length();
							originalmagePath = originalmagePath.substring(ARTIFACTS_PREFIX.length());
							// The asset's cache entry is refreshed before each lookup, then the
							// first file returned for the artifact path is used; when that is null
							// the src stays unchanged.
							RAMBuilderCacheManager.getInstance().refreshAsset(AssetFileUtilities.createAssetIdentification(assetInfo));
							File cachedImageFile = RAMBuilderCacheManager.getInstance().getCachedArtifact(assetInfo,
									originalmagePath, null, null)[0];
							if (cachedImageFile != null) {
								String newImagePath = "file://" + cachedImageFile.toString();
								processed = processed.substring(0, imagePathStart) + newImagePath
										+ processed.substring(imagePathEnd);
								lastIndex = imageTagEnd + (newImagePath.length() - oringalPathLength);

							}
						}
					}
				}
				imageTagIndex = processed.indexOf(IMAGE_TAG, lastIndex);
			}

		}
		return processed;
	}

	/**
	 * Inverse of the editor's image rewrite, run on each user edit: a file URI of an image that
	 * belongs to one of the asset's artifacts becomes the artifact prefix plus that artifact's
	 * path in the solution. A null input is returned unchanged.
	 */
	protected String fixLocalImagePathsToRAMPaths(String descriptionHTML) {
		String processed = descriptionHTML;
		if (processed != null) {
			final String HTML_QUOTE = "\"";
			final String IMAGE_TAG = "<img";
			final String TAG_ENDING = ">";
			final String SRC_ATTR = "src=";
			int lastIndex = -1;
			int imageTagIndex = processed.indexOf(IMAGE_TAG, lastIndex);
			while (imageTagIndex > -1) {
				lastIndex = imageTagIndex + IMAGE_TAG.length();
				int imageTagEnd = processed.indexOf(TAG_ENDING, imageTagIndex);
				int imageSrcStart = processed.indexOf(SRC_ATTR, imageTagIndex);
				if (imageSrcStart > -1 && imageTagEnd > -1) {
					int imagePathStart = processed.indexOf(HTML_QUOTE, imageSrcStart) + 1;
					int imagePathEnd = imagePathStart > -1 ? processed.indexOf(HTML_QUOTE, imagePathStart) : -1;
					if (imagePathStart > -1 && imagePathEnd > -1 && imagePathStart < processed.length()
							&& imagePathEnd < processed.length() && imagePathStart < imageTagEnd
							&& imagePathEnd < imageTagEnd) {

						String originalmagePath = processed.substring(imagePathStart, imagePathEnd);

						// Each path segment is URL-decoded, except the first two when they contain
						// ':', so "file:" and similar scheme or authority parts stay intact. The
						// decoded path ("a b.png") is encoded again as it is read as a URI.
						String[] split = originalmagePath.split("/");
						for (int i = 0; i < split.length; i++) {
							// keep scheme & authority intact
							if (i == 0 || i == 1) {
								if (split[i].contains(":")) {
									continue;
								}
							}
							split[i] = JAXButil.urlDecode(split[i]);
						}
						StringBuffer buf = new StringBuffer();
						for (int i = 0; i < split.length; i++) {
							buf.append(split[i]);
							if (i < split.length - 1) {
								buf.append("/");
							}
						}
						originalmagePath = buf.toString();

						java.net.URI uri = null;
						try {
							// A path that still is not a valid URI is logged as a warning and left
							// unchanged.
							uri = URIUtil.fromString(originalmagePath);
						} catch (URISyntaxException e) {
							logger.log(Level.WARN, e.getLocalizedMessage());
						}

						if (uri != null && "file".equals(uri.getScheme())) {

							// look for iResource for the image uri
							IFile[] files = ResourcesPlugin.getWorkspace().getRoot().findFilesForLocationURI(uri);

							if (files != null && files.length > 0) {
								IFile file = files[0];

								if (file.exists()) {

									// find the "containing" artifactnode for the iResource
									ArtifactInformation[] artifacts = getAssetEditor().getArtifactInformationBuilder().getArtifactsForResource(file);

									// The first artifact containing the file gives the new path;
									// files that are part of no artifact keep their file URI.
									if (artifacts != null && artifacts.length > 0) {
										// generate the path to a ram asset's ram
										// style
										// artifact path
										String newImagePath = ARTIFACTS_PREFIX
												+ ArtifactInformationBuilder.calculateArtifactPathInSolution(artifacts[0]);
										// update the HTML with the new path
										processed = processed.substring(0, imagePathStart) + newImagePath
												+ processed.substring(imagePathEnd);
										// The length used here is the raw, undecoded src length,
										// since that is the span just replaced.
										lastIndex = imageTagEnd + (newImagePath.length() - (imagePathEnd - imagePathStart));
									}
								}
							}

						}
					}

				}
				imageTagIndex = processed.indexOf(IMAGE_TAG, lastIndex);
			}
			return processed;
		}
		return processed;
	}

	/**
	 * Editable pages list the communities the user may create in, sorted by name, adding the
	 * asset's current community when it is missing; read-only pages show the asset's community as
	 * a link.
	 */
	private void refreshCommunities() {
		boolean isCommunitiesFileEditable = isEditable();
		if (isCommunitiesFileEditable) {
			Combo teamspaceCombo = (Combo) communitiesField.getControl();
			teamspaceCombo.removeAll();
			// The name-to-id map is rebuilt together with the items so names and ids stay in step.
			communityNameToIdMap = new HashMap<String, Integer>();
			Teamspace[] teamspaces = getCreateTeamspaces();
			ArrayList<String> items = new ArrayList<String>();
			int teamspaceId = getAsset().getTeamspaceId();
			// -1 means the asset's community is not among the create communities.
			int index = findTeamspaceIndex(teamspaces, teamspaceId);
			if (teamspaces != null) {
				for (int tsc = 0; tsc < teamspaces.length; tsc++) {
					items.add(teamspaces[tsc].getName());
					communityNameToIdMap.put(teamspaces[tsc].getName(),
							new Integer(teamspaces[tsc].getId()));
				}
			}
			if (index == -1) {
				// The asset's community is not one the user can create in, so
				// look it up among all communities and add it to the list
				Teamspace[] allTeamspaces = getAllTeamspaces();
				// The local array here holds every community on the connection and shadows the
				// field of the same name.
				for (int tc = 0; tc < allTeamspaces.length; tc++) {
					int currentId = allTeamspaces[tc].getId();
					if (teamspaceId == currentId) {
						String teamspaceName = allTeamspaces[tc].getName();
						items.add(teamspaceName);
						communityNameToIdMap.put(teamspaceName, new Integer(
								allTeamspaces[tc].getId()));
						// Items are sorted again ignoring case after the extra name is appended,
						// and its new index is found by name; equal names compare as -1.
						Collections.sort(items, new Comparator() {
							public int compare(Object arg0, Object arg1) {
								if (arg0 != null && arg1 != null) {
									String n1 = ((String) arg0).toLowerCase();
									String n2 = ((String) arg1).toLowerCase();
									int compare = n1.compareTo(n2);
									if (compare == 0) {
										compare = -1;
									}
									return compare;
								}
								return 0;
							}
						});
						for (int i = 0; i < items.size(); i++) {
							String currentTeamspace = items.get(i);
							if (teamspaceName.equals(currentTeamspace)) {
								index = i;
							}
						}
						break;
					}
				}
			}
			teamspaceCombo.setItems(items.toArray(new String[items.size()]));
			// select(-1) leaves the combo without a selection when the community is found nowhere.
			teamspaceCombo.select(index);
		} else {
			Hyperlink link = (Hyperlink) communitiesField.getControl();
			Teamspace[] teamspaces = getAllTeamspaces();
			int index = -1;
			if (teamspaces != null) {
				for (int tsc = 0; tsc < teamspaces.length; tsc++) {
					if (teamspaces[tsc].getId() == getAsset().getTeamspaceId()) {
						index = tsc;
						break;
					}
				}
			}
			// A community not found on the connection leaves the link's text and listener as they
			// were.
			if (index == -1) {
				return;
			}
			final int communityID = teamspaces[index].getId();
			final Display display = link.getDisplay();
			link.setText(teamspaces[index].getName());
			// The old listener is removed first so each refresh leaves one listener that opens the
			// current community.
			if (communityLinkListener != null) {
				link.removeHyperlinkListener(communityLinkListener);
			}
			communityLinkListener = new IHyperlinkListener() {

				public void linkActivated(HyperlinkEvent e) {
					try {
						LinkHandler.openCommunity(getRepositoryConnection(),
								communityID);
					} catch (HandlerException e1) {
						ErrorReporter.openErrorDialog(display, e1);
					}
				}

				public void linkEntered(HyperlinkEvent e) {
					// none
				}

				public void linkExited(HyperlinkEvent e) {
					// none
				}

			};
			link.addHyperlinkListener(communityLinkListener);
		}
	}

	/**
	 * Editable pages fill the combo from getCreateAssetTypes and select the manifest's type by
	 * URI. Read-only pages show the type's name linked to that type in the asset's community, or,
	 * when the URI matches no known type, the raw URI as a link opened in a browser.
	 */
	protected void refreshAssetTypes() {
		if (isEditable()) {
			Combo assetTypesCombo = (Combo) assetTypesField.getControl();
			assetTypesCombo.removeAll();
			AssetType[] types = getCreateAssetTypes();
			String[] items = new String[0];
			int index = -1;
			String manifestTypeURI = getAssetEditor().getManifestBuilder()
					.getAssetTypeURI() != null ? getAssetEditor()
					.getManifestBuilder().getAssetTypeURI().toString() : null;
			if (types != null) {
				items = new String[types.length];
				for (int tc = 0; tc < types.length; tc++) {
					items[tc] = types[tc].getName();
					String typesURI = types[tc].getUri();
					if (manifestTypeURI != null
							&& manifestTypeURI.equals(typesURI)) {
						// The last match wins; with no match the index stays -1 and the combo has
						// no selection.
						index = tc;
					}
				}
			}
			assetTypesCombo.setItems(items);
			assetTypesCombo.select(index);
		} else {
			Hyperlink link = (Hyperlink) assetTypesField.getControl();
			AssetType[] types = getAllAssetTypes();
			String manifestTypeURI = getAssetEditor().getManifestBuilder()
					.getAssetTypeURI() != null ? getAssetEditor()
					.getManifestBuilder().getAssetTypeURI().toString() : null;
			// With no manifest type URI or no type list the link is left as it is.
			if (manifestTypeURI != null && types != null) {
				int index = -1;
				for (int tc = 0; tc < types.length; tc++) {
					String typesURI = types[tc].getUri();
					if (manifestTypeURI.equals(typesURI)) {
						index = tc;
						break;
					}
				}
				if (index > -1) {
					link.setText(types[index].getName());
					final int assetTypeID = types[index].getId();
					final int communityID = getAsset().getTeamspaceId();
					final Display display = link.getDisplay();
					// As with the community link, the previous listener is removed so only one
					// stays attached.
					if (assetTypeLinkListener != null) {
						link.removeHyperlinkListener(assetTypeLinkListener);
					}
					assetTypeLinkListener = new IHyperlinkListener() {

						public void linkActivated(HyperlinkEvent e) {
							try {
								LinkHandler.openCommunityAssetType(
										getRepositoryConnection(),
										assetTypeID, communityID);
							} catch (HandlerException e1) {
								ErrorReporter.openErrorDialog(display, e1);
							}
						}

						public void linkEntered(HyperlinkEvent e) {
							// none
						}

						public void linkExited(HyperlinkEvent e) {
							// none
						}

					};
					link.addHyperlinkListener(assetTypeLinkListener);
					return;
				}
				// Unknown asset type: show its URI as a link
				link.setText(manifestTypeURI);
				// The URI doubles as the href the listener opens; a URI that is not a valid URL is
				// only logged.
				link.setHref(manifestTypeURI);
				if (assetTypeLinkListener != null) {
					link.removeHyperlinkListener(assetTypeLinkListener);
				}
				assetTypeLinkListener = new IHyperlinkListener() {

					public void linkActivated(HyperlinkEvent e) {
						try {
							LinkHandler.openBrowser(assetTypesField.getControl()
									.getDisplay(), new URL(e.getHref()
									.toString()));
						} catch (MalformedURLException e1) {
							logger.info("Unable to open link", e1);
						}
					}

					public void linkEntered(HyperlinkEvent e) {
						// none
					}

					public void linkExited(HyperlinkEvent e) {
						// none
					}

				};
				link.addHyperlinkListener(assetTypeLinkListener);
				return;
			}
		}
	}

	/**
	 * Loaded once from the connection's create communities and kept for the page's lifetime.
	 */
	protected Teamspace[] getCreateTeamspaces() {
		if (createTeamspaces == null) {
			createTeamspaces = getConnectionTeamspaces(getRepositoryConnection());
		}
		return createTeamspaces;
	}

	/**
	 * Loaded once with every community on the connection and reused by both branches of
	 * refreshCommunities.
	 */
	protected Teamspace[] getAllTeamspaces() {
		if (allTeamspaces == null) {
			allTeamspaces = getConnectionTeamspaces(getRepositoryConnection(), true);
		}
		return allTeamspaces;
	}

	/**
	 * Linear search by id; returns the first match or -1.
	 */
	private static int findTeamspaceIndex(Teamspace[] teamspaces, int teamspaceId) {
		int index = -1;
		for (int tsc = 0; tsc < teamspaces.length; tsc++) {
			if (teamspaces[tsc].getId() == teamspaceId) {
				index = tsc;
				break;
			}
		}
		return index;
	}

	/**
	 * Returns the connection's create communities, or all of them when allTeamspaces is true,
	 * sorted by name ignoring case; null when there is no connection.
	 */
	public static Teamspace[] getConnectionTeamspaces(
			RepositoryConnection connection, boolean allTeamspaces) {
		Teamspace[] teamspaces = null;
		if (connection != null) {
			List teamspaceList = null;
			if (!allTeamspaces) {
				teamspaceList = connection.getCreateTeamspaces();
			} else {
				teamspaceList = connection.getAllTeamspaces();
			}
			teamspaces = (Teamspace[]) teamspaceList
					.toArray(new Teamspace[teamspaceList.size()]);
			if (teamspaces != null) {
				// Sort by name, ignoring case
				Arrays.sort(teamspaces, new Comparator() {
					// Same id compares as 0; equal names with different ids compare as -1; a null
					// element compares as 0.
					public int compare(Object arg0, Object arg1) {
						Teamspace ts1 = (Teamspace) arg0;
						Teamspace ts2 = (Teamspace) arg1;
						if (ts1 != null && ts2 != null) {
							if (ts1.getId() == ts2.getId()) {
								return 0;
							}
							String ts1Name = ts1.getName().toLowerCase();
							String ts2Name = ts2.getName().toLowerCase();
							int compare = ts1Name.compareTo(ts2Name);
							if (compare == 0) {
								compare = -1;
							}
							return compare;
						}
						return 0;
					}
				});
			}
		}
		return teamspaces;
	}

	public static Teamspace[] getConnectionTeamspaces(
			RepositoryConnection connection) {
		return getConnectionTeamspaces(connection, false);
	}

	private void createCustomAttributeField(Composite infoComp,
			AssetAttribute repositoryAttr, String attributeURI,
			ManifestAccessor.CustomAttribute customAttribute, boolean isRequired,
			FormToolkit formToolkit) {
		// Retrieve default value from attribute configuration
		if (repositoryAttr != null) {
			// The attribute's configuration XML is decoded into a map; its 'default value' entry,
			// if any, seeds boolean, date and number fields when the manifest holds no value.
			Map config = Utilities.decodeXML(repositoryAttr.getConfiguration());
			Object defaultValue = config.get("default value");

			// Typed attributes are dispatched first whether or not the page is editable; each
			// typed builder disables its own input when the page or the attribute is not editable.
			if (repositoryAttr != null
					&& AttributeConstants.XML.equals(repositoryAttr.getType())) {
				createXMLRendering(infoComp, attributeURI, customAttribute,
						formToolkit);

			} else if (repositoryAttr != null
					&& AttributeConstants.BOOLEAN.equals(repositoryAttr
							.getType())) {
				createBooleanCustomAttribute(infoComp,customAttribute, defaultValue);

			} else if (repositoryAttr != null
					&& AttributeConstants.DATE.equals(repositoryAttr.getType())) {

				createDateCustomAttribute(infoComp, customAttribute, defaultValue,
						formToolkit);

			} else if (repositoryAttr != null
					&& AttributeConstants.LINK.equals(repositoryAttr.getType())) {

				createLinkCustomAttribute(infoComp,
						customAttribute, formToolkit, repositoryAttr);

			} else if (repositoryAttr != null
					&& AttributeConstants.USER.equals(repositoryAttr.getType())) {

				createUserCustomAttribute(infoComp,
						customAttribute, formToolkit, repositoryAttr);

			} else if (repositoryAttr != null
					&& AttributeConstants.NUMBER.equals(repositoryAttr.getType())) {

				createNumberCustomAttribute(infoComp, customAttribute,
						defaultValue, formToolkit);

			} else if (repositoryAttr != null
					&& AttributeConstants.RESOURCE.equals(repositoryAttr
							.getType())) {

				createResourceCustomAttribute(infoComp,
						customAttribute, formToolkit, repositoryAttr);

			} else if (isEditable()) {
				// Untyped attributes on editable pages: a multi-select list or read-only combo for
				// restricted values, otherwise a text box.
				if (customAttribute.isRestrictedValues()) {
					if (customAttribute.isManySelect()) {
						final org.eclipse.swt.widgets.List attributeList = new org.eclipse.swt.widgets.List(
								infoComp, SWT.BORDER | SWT.MULTI);
						// Input is enabled only when the attribute is resolved and editable for
						// the connected user's id.
						attributeList.setEnabled(customAttribute.isResolved()&& customAttribute.isEditable(getRepositoryConnection().getUser().getUID()));
						NodeDescriptor[] descriptors = customAttribute
								.getRestrictedValidAttributeValues();
						for (int i = 0; i < descriptors.length; i++) {
							attributeList.add(descriptors[i].getName());
							// Each item keeps its NodeDescriptor as widget data under its name so
							// a selection maps back to descriptors; a repeated name keeps the last
							// descriptor.
							attributeList.setData(descriptors[i].getName(),
									descriptors[i]);
						}
						attributeList.addSelectionListener(new SelectionListener() {
									public void widgetDefaultSelected(
											SelectionEvent e) {
										widgetSelected(e);
									}

									public void widgetSelected(SelectionEvent e) {
										// A non-empty selection stores the selected descriptors;
										// clearing the selection removes the attribute from the
										// manifest.
										if (attributeList.getSelectionCount() >= 1) {
											int[] selectedIndices = attributeList
													.getSelectionIndices();
											NodeDescriptor[] descriptors = new NodeDescriptor[selectedIndices.length];
											for (int index = 0; index < selectedIndices.length; index++) {
												descriptors[index] = (NodeDescriptor) attributeList
														.getData(attributeList
																.getItem(selectedIndices[index]));
											}
											getManifestBuilder()
													.addCustomAttribute(
															customAttribute
																	.getURIString(),
															descriptors);
										} else {
											getManifestBuilder()
													.removeCustomAttribute(
															customAttribute
																	.getURIString());
										}
									}

								});
						populateCustomAttributeValues(attributeList,customAttribute);
						GridData layoutData = new GridData(SWT.FILL, SWT.CENTER,
								true, false);
						layoutData.horizontalIndent = 8;
						layoutData.horizontalSpan = 3;
						layoutData.widthHint = 0;
						attributeList.setLayoutData(layoutData);
						ControlDecoration decoration = new ControlDecoration(
								attributeList, SWT.LEFT | SWT.BOTTOM);
						decoration
								.setImage(ImageUtil.ASSET_ERROR_DECORATOR_IMAGE);
						decoration.setDescriptionText(""); //$NON-NLS-1$
						decoration.hide();// by default, hide it

						// Control and decoration are registered under the attribute URI so
						// refreshes and validation can find them.
						customAttributeControls.put(customAttribute.getURIString(), attributeList);
						customAttributeDecorationsMap.put(customAttribute.getURIString(), decoration);
					} else {
						final Combo attributeCombo = new Combo(infoComp,
								SWT.READ_ONLY);
						attributeCombo
								.setEnabled(customAttribute.isResolved()&& customAttribute.isEditable(getRepositoryConnection().getUser().getUID()));
						NodeDescriptor[] descriptors = customAttribute
								.getRestrictedValidAttributeValues();
						for (int i = 0; i < descriptors.length; i++) {
							attributeCombo.add(descriptors[i].getName());
							attributeCombo.setData(descriptors[i].getName(),
									descriptors[i]);
						}
						attributeCombo.addSelectionListener(new SelectionListener() {
									public void widgetDefaultSelected(
											SelectionEvent e) {
										widgetSelected(e);
									}

									public void widgetSelected(SelectionEvent e) {
										if (attributeCombo
												.getSelectionIndex() != -1) {
											// The descriptor stored under the chosen item's text
											// is written to the manifest.
											getManifestBuilder()
													.addCustomAttribute(
															customAttribute
																	.getURIString(),
															(NodeDescriptor) attributeCombo
																	.getData(attributeCombo
																			.getText()));
										}
									}

								});
						// The combo is filled from the manifest with no default, since restricted
						// values take none.
						populateCustomAttributeValues(attributeCombo,customAttribute,null);
						GridData layoutData = new GridData(SWT.FILL, SWT.CENTER,
								true, false);
						layoutData.horizontalIndent = 8;
						layoutData.widthHint = 0;
						layoutData.horizontalSpan = 3;
						attributeCombo.setLayoutData(layoutData);
						customAttributeControls.put(customAttribute.getURIString(), attributeCombo);
						ControlDecoration decoration = new ControlDecoration(
								attributeCombo, SWT.LEFT | SWT.BOTTOM);
						decoration
								.setImage(ImageUtil.ASSET_ERROR_DECORATOR_IMAGE);
						decoration.setDescriptionText(""); //$NON-NLS-1$
						decoration.hide();// by default, hide it
						customAttributeDecorationsMap.put(customAttribute.getURIString(), decoration);
					}
				} else {
					// The text box starts with the single stored value, or empty when unset.
					String attributeValue = getCustomAttributeValue(customAttribute);
					final Text attributeText = formToolkit.createText(infoComp,
							attributeValue, SWT.BORDER);
					attributeText
							.setEditable(customAttribute.isResolved()&& customAttribute.isEditable(getRepositoryConnection().getUser().getUID()));
					attributeText.setLayoutData(new GridData(
							GridData.FILL_HORIZONTAL));
					attributeText.addModifyListener(new ModifyListener(){

						// The whole current text is written to the manifest on every change, typed
						// or pasted, so the manifest tracks each edit.
						public void modifyText(ModifyEvent e) {
							getManifestBuilder().addCustomAttribute(
									customAttribute.getURIString(),
									attributeText.getText());
						}
						
					});
					GridData layoutData = new GridData(SWT.FILL, SWT.CENTER,
							true, false);
					layoutData.horizontalIndent = 8;
					layoutData.horizontalSpan = 3;
					attributeText.setLayoutData(layoutData);
					customAttributeControls.put(customAttribute.getURIString(), attributeText);
					ControlDecoration decoration = new ControlDecoration(
							attributeText, SWT.LEFT | SWT.BOTTOM);
					decoration.setImage(ImageUtil.ASSET_ERROR_DECORATOR_IMAGE);
					decoration.setDescriptionText(""); //$NON-NLS-1$
					decoration.hide();// by default, hide it
					customAttributeDecorationsMap.put(customAttribute.getURIString(), decoration);
				}
			} else {
				// Not Editable
				String attributeValue = getCustomAttributeValue(customAttribute);

				// See if it is an anchor value
				final String href = parseHREFValue(attributeValue);
				// A value shaped like an anchor is shown as a link to its href with the anchor
				// text as label; any other value is shown as plain label text.
				String text = parseAnchorText(attributeValue);

				if (href != null) {
					// render it as a link using the text and the href
					final Hyperlink link = formToolkit.createHyperlink(infoComp,text,SWT.NONE);
					link.setHref(href);
					link.addHyperlinkListener(new IHyperlinkListener() {

						public void linkActivated(HyperlinkEvent e) {
							if (e.getHref() != null
									&& e.getHref() instanceof String) {
								String href = (String) e.getHref();
								// The href is opened through LinkHandler on the default display.
								LinkHandler.openLink(Display.getDefault(), href);
							}
						}

						public void linkEntered(HyperlinkEvent e) {
							// none
						}

						public void linkExited(HyperlinkEvent e) {
							// none
						}

					});
					GridData layoutData = new GridData();
					layoutData.horizontalSpan = 3;
					link.setLayoutData(layoutData);
				} else {
					// just render as text
					Label label = formToolkit.createLabel(infoComp, attributeValue);
					GridData layoutData = new GridData(SWT.LEFT,SWT.FILL,false,true);
					layoutData.horizontalIndent = 5;
					layoutData.horizontalSpan = 3;
					label.setLayoutData(layoutData);
				}
			}

		} else if (customAttribute.isSelfDefined()){
			// Attributes with no repository definition reach this point only when self-defined.
			createSelfDefinedAttribute(infoComp, customAttribute, formToolkit);
		}
	}

	private void createSelfDefinedAttribute(Composite infoComp,
			ManifestAccessor.CustomAttribute customAttribute, FormToolkit formToolkit) {
		// Self-defined values are shown as one entry per value; refreshCustomAttributeValues
		// leaves this control alone afterwards.
		final SelfDefinedValueComposite selfDefinedComposite = new SelfDefinedValueComposite(infoComp,formToolkit);
		GridData layoutData = new GridData(SWT.BEGINNING,SWT.CENTER,false,false);
		layoutData.horizontalIndent = 8;
		layoutData.widthHint = -1;
		layoutData.horizontalSpan = 3;
		selfDefinedComposite.setLayoutData(layoutData);
		populateCustomAttributeValues(selfDefinedComposite,customAttribute);
		customAttributeControls.put(customAttribute.getURIString(), selfDefinedComposite);
	}

    private void populateCustomAttributeValues(SelfDefinedValueComposite selfDefinedComposite, CustomAttribute customAttribute) {
        List<String> values = customAttribute.getUnrestrictedAttributeValues();
        if (values != null) {
          for (String value : values) {
              // Each value is split into anchor text and href; a plain value gives itself as text
              // and a null href.
              String href = parseHREFValue(value);
              String text = parseAnchorText(value);

              selfDefinedComposite.addValue(text, href);
          }
        }
    }

    private void createNumberCustomAttribute(Composite infoComp, final CustomAttribute customAttribute, Object defaultValue, FormToolkit formToolkit) {

          // The spinner covers the whole int range. The stored value is the unscaled integer and
          // getDigits holds the decimal places, so 12.5 is kept as selection 125 with 1 digit.
          final Spinner spinner = new Spinner(infoComp,SWT.NULL | SWT.BORDER);
          spinner.setEnabled(isEditable() && customAttribute.isResolved()
              && customAttribute.isEditable(getRepositoryConnection().getUser().getUID()));
          formToolkit.adapt(spinner,true,true);
          spinner.setMinimum(Integer.MIN_VALUE);
          spinner.setMaximum(Integer.MAX_VALUE);
          spinner.addModifyListener(new ModifyListener(){
              public void modifyText(ModifyEvent e) {
                  // Changes made during a page refresh are ignored. A user change is turned back
                  // into a plain decimal string: selection 125 with 1 digit becomes a BigDecimal
                  // with unscaled value 125 and scale 1, written as '12.5'.
                  if (!isRefreshingPageContent()) {
                      //initialize big int
                      int unscaledSelection = spinner.getSelection();
                      int scale = spinner.getDigits();
                      BigInteger bi = new BigInteger(String.valueOf(unscaledSelection));
                      //create big decimal
                      BigDecimal bd = new BigDecimal(bi,scale);
                      //convert to string
                      String text = bd.toPlainString();
                      // The manifest is written only when its stored value differs, so setting the
                      // spinner to the value it already holds does not touch the manifest.
                      if (!isAttrSetToValue(getManifestBuilder().getCustomAttributes(),customAttribute.getURIString(),unscaledSelection)) {
                          getManifestBuilder().addCustomAttribute(customAttribute.getURIString(), text);
                      }
                  }


              }
              // Finds the attribute by URI; when it is set, parses its value as a double, blank as
              // 0, and compares the unscaled digits with the selection. Example: stored '12.5' has
              // unscaled value 125, equal to selection 125. Unset or missing attributes give
              // false.
              private boolean isAttrSetToValue(Map<String, CustomAttribute> attributesMap, String string, int unscaledSelection) {
                  if (attributesMap != null) {
                      Iterator attributes = attributesMap.values().iterator();
                      while(attributes.hasNext()) {
                          CustomAttribute cAttribute = (CustomAttribute)attributes.next();
                          if (cAttribute.getURIString().equals(string)){
                            if (cAttribute.isAttributeSet()) {
                              String val = cAttribute.getUnrestrictedAttributeValue();
                              Double doub;
                              if (!StringUtils.isBlank(val)) {
                                 doub = Double.parseDouble(val);
                              } else {
                                  doub = 0.0d;
                              }
                             BigDecimal bd = BigDecimal.valueOf(doub);

                             BigInteger bi = bd.unscaledValue();
                             if (bi.intValue() == unscaledSelection) {
                                 return true;
                             }

                            }
                            break;
                          }
                      }

                  }
                  return false;
              }
          });
          // The spinner gets its value and digits from the manifest or the default before layout
          // data is set.
          populateCustomAttributeValues(spinner, customAttribute, defaultValue);

          GridData layoutData = new GridData(SWT.FILL, SWT.CENTER, true, false);
          layoutData.horizontalIndent = 8;
          layoutData.widthHint = 0;
          layoutData.horizontalSpan = 3;
          spinner.setLayoutData(layoutData);

          customAttributeControls.put(customAttribute.getURIString(), spinner);
          ControlDecoration decoration = new ControlDecoration(spinner, SWT.BOTTOM|SWT.LEFT);
          decoration.setImage(ImageUtil.ASSET_ERROR_DECORATOR_IMAGE);
          decoration.setDescriptionText("");
          decoration.hide();
          customAttributeDecorationsMap.put(customAttribute.getURIString(), decoration);
    }

    /**
     * Only for attributes the repository defines as numbers. A non-blank manifest value wins; a
     * Double default from the configuration is used only when there is none.
     */
    private void populateCustomAttributeValues(Spinner spinner, CustomAttribute customAttribute, Object defaultValue) {
        AssetAttribute repositoryAttr = RepositoryUtilities.getAssetAttribute(getRepositoryConnection(), customAttribute.getURIString());

        if (repositoryAttr != null && AttributeConstants.NUMBER.equals(repositoryAttr.getType())) {
            Double doub = null;
            boolean usingDefault = false;
            if (customAttribute.isAttributeSet()) {
                String val = customAttribute.getUnrestrictedAttributeValue();
                if (!StringUtils.isBlank(val)) {
                   doub = Double.parseDouble(val);
                }
            }
            if (doub == null && defaultValue != null && defaultValue instanceof Double) {
                doub = (Double)defaultValue;
                usingDefault = true;
            }
            if (doub != null) {
               // BigDecimal.valueOf goes through the double's shortest decimal text, so a stored
               // '3.50' becomes 3.5: digits 1, selection 35.
               BigDecimal bd = BigDecimal.valueOf(doub);
               spinner.setDigits(bd.scale());
               spinner.setSelection(bd.unscaledValue().intValue());
               // A default was applied, so a Modify event is fired to store it through the
               // spinner's listener, which acts only while the refreshing flag is clear.
               if (usingDefault) {
                   //fire event to indicate value changed due to default
                   spinner.notifyListeners(SWT.Modify, new Event());
               }
            }
        }
    }

    private void createUserCustomAttribute(Composite infoComp, final CustomAttribute customAttribute, FormToolkit formToolkit, AssetAttribute repositoryAttr) {

        // Several users are allowed unless the repository attribute is single-setting.
        final UserCustomAttributeComposite userComposite = new UserCustomAttributeComposite(
                infoComp, formToolkit, getRepositoryConnection(), !repositoryAttr.isSingleSetting());
        userComposite.setAddEnabled(isEditable() && customAttribute.isResolved()
                && customAttribute.isEditable(getRepositoryConnection().getUser().getUID()));
        userComposite.setRunnable(new Runnable() {
            @Override
            public void run() {
                // Rewrites the pending update from the composite's users: the value list is
                // cleared and refilled with user ids. For a single-setting attribute each user
                // overwrites the single value, so with users u1 and u2 only u2 remains. With no
                // pending update for the URI nothing is written.
                CustomAttributeUpdate attr = (CustomAttributeUpdate) getManifestBuilder().getCustomAttributeUpdates().get(customAttribute.getURIString());
                if (attr != null) {
                    attr.getUnrestrictedAttributeValues().clear();
                }
                List users = userComposite.getValues();
                for (Object obj : users) {
                    UserItem user = (UserItem)obj;
                    if (attr != null) {
                        if (repositoryAttr.isSingleSetting()) {
                                attr.setUnrestrictedAttributeValue(user.getUID());
                            } else {
                                attr.getUnrestrictedAttributeValues().add(user.getUID());
                            }
                    }
                }
                // The page is reflowed because the composite may have grown or shrunk.
                reflowPage();
            }

        });

        populateCustomAttributeValues(userComposite, customAttribute);

        GridData layoutData = new GridData(SWT.FILL, SWT.CENTER, true, false);
        layoutData.horizontalIndent = 8;
        layoutData.widthHint = 0;
        layoutData.horizontalSpan = 3;
        userComposite.setLayoutData(layoutData);
        customAttributeControls.put(customAttribute.getURIString(), userComposite);
        ControlDecoration decoration = new ControlDecoration(
                userComposite, SWT.BOTTOM|SWT.LEFT);
        decoration.setImage(ImageUtil.ASSET_ERROR_DECORATOR_IMAGE);
        decoration.setDescriptionText("");
        decoration.hide();
        customAttributeDecorationsMap.put(customAttribute.getURIString(), decoration);
    }

    /**
     * For set user attributes, each non-blank uid is resolved to full user information from the
     * server, falling back to mapping the bare uid; the value's position is passed along as its
     * index.
     */
    private void populateCustomAttributeValues(UserCustomAttributeComposite userComposite, CustomAttribute customAttribute) {
        AssetAttribute repositoryAttr = RepositoryUtilities.getAssetAttribute(getRepositoryConnection(), customAttribute.getURIString());

        if (repositoryAttr != null && AttributeConstants.USER.equals(repositoryAttr.getType()) && customAttribute.isAttributeSet()) {
            List<String> values = customAttribute.getUnrestrictedAttributeValues();
            for (int n = 0; n < values.size(); n++) {
                String value = values.get(n);
                if (!StringUtils.isBlank(value)) {
                    UserItem user = null;
                    UserInformation userInfo = getUserInformation(value);
                    if (userInfo != null) {
                        user = UserMapper.map(userInfo);
                    } else {
                        user = UserMapper.map(value);
                    }
                    userComposite.addUser(user, n);
                }
            }
        }
    }

    /**
     * Returns the first user the service reports for the uid, or null when none comes back or any
     * of the three service exceptions is thrown; callers then use the bare uid.
     */
    private UserInformation getUserInformation(String uid) {
        RAM1AccessHTTPClient client = RAM1AccessUtils.createRAM1AccessClient(getRepositoryConnection());
        try {
            UserInformation[] users = client.getRAM1Webservice().getUsers(new String[] { uid });
            if(users != null && users.length > 0) {
                return users[0];
            }

        } catch (RemoteException e) {

        } catch (RAMServiceException e) {

        } catch (RAMException e) {

        }
        return null;
    }

    private void createLinkCustomAttribute(Composite infoComp, final CustomAttribute customAttribute, FormToolkit formToolkit, final AssetAttribute repositoryAttr) {
        // Several links are allowed unless the repository attribute is single-setting.
        final LinkCustomAttributeComposite linkComp = new LinkCustomAttributeComposite(infoComp, formToolkit, !repositoryAttr.isSingleSetting());
        linkComp.setAddEnabled(isEditable() && customAttribute.isResolved()
                && customAttribute.isEditable(getRepositoryConnection().getUser().getUID()));
        linkComp.setRunnable(new Runnable() {
            @Override
            public void run() {
                CustomAttributeUpdate attr = (CustomAttributeUpdate) getManifestBuilder().getCustomAttributeUpdates().get(customAttribute.getURIString());
                if (attr != null) {
                    attr.getUnrestrictedAttributeValues().clear();
                }
                List links = linkComp.getValues();
                for (Object obj : links) {
                    String[] link = (String[])obj;
                    String url = link[0];
                    String label = link[1];
                    if (label == null || label.length() == 0) {
                        label = url;
                    }
                    String value = "<a href=\"" //$NON-NLS-1$
                    + url
                    + "\">"
                    + label
                    + "</a>";//$NON-NLS-1$
                    if (attr != null) {
                        if (repositoryAttr.isSingleSetting()) {
                            attr.setUnrestrictedAttributeValue(value);
                        }
                        else {
                            attr.getUnrestrictedAttributeValues().add(value);
                        }
                    }
                }
                reflowPage();
            }

        });

        populateCustomAttributeValues(linkComp, customAttribute);

        GridData layoutData = new GridData(GridData.FILL_HORIZONTAL);
        layoutData.horizontalIndent = 8;
        layoutData.widthHint = 0;
        layoutData.horizontalSpan = 3;
        linkComp.setLayoutData(layoutData);
        customAttributeControls.put(customAttribute.getURIString(), linkComp);
        ControlDecoration decoration = new ControlDecoration(linkComp, SWT.BOTTOM | SWT.LEFT);
        decoration.setImage(ImageUtil.ASSET_ERROR_DECORATOR_IMAGE);
        decoration.setDescriptionText("");
        decoration.hide();
        customAttributeDecorationsMap.put(customAttribute.getURIString(), decoration);
    }

    private void populateCustomAttributeValues(LinkCustomAttributeComposite link, CustomAttribute customAttribute) {
        AssetAttribute repositoryAttr = RepositoryUtilities.getAssetAttribute(getRepositoryConnection(), customAttribute.getURIString());

        if (repositoryAttr != null && AttributeConstants.LINK.equals(repositoryAttr.getType()) && customAttribute.isAttributeSet()) {
            List<String> values = customAttribute.getUnrestrictedAttributeValues();
            for (int n = 0; n < values.size(); n++) {
                String value = values.get(n);
                if (!StringUtils.isBlank(value)) {
                    String url = ""; //$NON-NLS-1$
                    String label = ""; //$NON-NLS-1$
                    // extract the href and the anchor text from <a href="url">label</a>
                    String urlStart = "href=\""; //$NON-NLS-1$
                    int hrefStart = value.indexOf(urlStart);
                    int i = hrefStart + urlStart.length();
                    // A value without href=" keeps an empty URL and label but is still added as a
                    // link at its position.
                    if (hrefStart >= 0 && i > 0 && i < value.length() - 1) {
                        int hrefEnd = value.indexOf("\"", i);
                        if (hrefEnd < value.length() - 1) {
                            url = value.substring(i, hrefEnd);
                        }
                        String urlEnd = "\">"; //$NON-NLS-1$
                        int ahrefFirstPartEnd = value.indexOf(urlEnd, i);
                        i = ahrefFirstPartEnd + urlEnd.length();
                        ahrefFirstPartEnd = value.indexOf("</a>", i);
                        if (i < value.length() - 1 && ahrefFirstPartEnd < value.length() - 1) {
                            label = value.substring(i, ahrefFirstPartEnd);
                        }
                    }
                    link.addLink(label, url, n);
                }
            }
        }
    }

    private void createResourceCustomAttribute(Composite infoComp, final CustomAttribute customAttribute, FormToolkit formToolkit, final AssetAttribute repositoryAttr) {
        final ResourceCustomAttributeComposite resComp = new ResourceCustomAttributeComposite(infoComp, formToolkit, !repositoryAttr.isSingleSetting(), getAssetEditor());
        resComp.setAddEnabled(isEditable() && customAttribute.isResolved()
                && customAttribute.isEditable(getRepositoryConnection().getUser().getUID()));
        resComp.setRunnable(new Runnable() {
            @Override
            public void run() {
                // All links are stored together as one JSON value {"links":[...]} with url, label,
                // connectionName, userId and communityId per entry, the label defaulting to the
                // URL; the pending update's values are cleared before the new value goes in.
                List values = resComp.getValues();
                CustomAttributeUpdate attr = (CustomAttributeUpdate) getManifestBuilder().getCustomAttributeUpdates().get(customAttribute.getURIString());
                attr.getUnrestrictedAttributeValues().clear();

                JsonObject jobj = new JsonObject();
                JsonArray links = new JsonArray();

                for (Object obj : values) {
                    String[] link = (String[])obj;
                    String url = link[0];
                    String label = link[1];
                    String connectionName = link[2];
                    String userID = link[3];
                    String communityID = link[4];

                    if (label == null || label.length() == 0) {
                        label = url;
                    }

                    JsonObject linkObj = new JsonObject();
                    linkObj.addProperty("url", url);
                    linkObj.addProperty("label", label);
                    linkObj.addProperty("connectionName", connectionName);
                    linkObj.addProperty("userId", userID);
                    linkObj.addProperty("communityId", communityID);
                    links.add(linkObj);
                }

                jobj.add("links",links);
                String value = jobj.toString();

                if (attr != null) {
                    if (repositoryAttr.isSingleSetting()) {
                        attr.setUnrestrictedAttributeValue(value);
                    }
                    else {
                        attr.getUnrestrictedAttributeValues().add(value);
                    }
                }
                // Reflowed because the number of resource rows may have changed.
                reflowPage();
            }
        });

        populateCustomAttributeValues(resComp, customAttribute);

        GridData layoutData = new GridData(GridData.FILL_HORIZONTAL);
        layoutData.horizontalIndent = 8;
        layoutData.widthHint = 0;
        layoutData.horizontalSpan = 3;
        resComp.setLayoutData(layoutData);
        customAttributeControls.put(customAttribute.getURIString(), resComp);
        ControlDecoration decoration = new ControlDecoration(resComp, SWT.BOTTOM | SWT.LEFT);
        decoration.setImage(ImageUtil.ASSET_ERROR_DECORATOR_IMAGE);
        decoration.setDescriptionText("");
        decoration.hide();
        customAttributeDecorationsMap.put(customAttribute.getURIString(), decoration);
    }

    /**
     * Each stored value is parsed as a JSON object; every entry of its 'links' array becomes a
     * Resource, and attrNum numbers them across all values so positions continue from one value to
     * the next.
     */
    private void populateCustomAttributeValues(ResourceCustomAttributeComposite resource, CustomAttribute customAttribute) {
        AssetAttribute repositoryAttr = RepositoryUtilities.getAssetAttribute(getRepositoryConnection(), customAttribute.getURIString());
        if (repositoryAttr != null && AttributeConstants.RESOURCE.equals(repositoryAttr.getType()) && customAttribute.isAttributeSet()) {
            List<String> values = customAttribute.getUnrestrictedAttributeValues();
            int attrNum = 0;
            for (int n = 0; n < values.size(); n++) {
                String value = values.get(n);
                if (!StringUtils.isBlank(value)) {
                    String url = ""; //$NON-NLS-1$
                    String label = ""; //$NON-NLS-1$
                    String connectionName = ""; //$NON-NLS-1$
                    String userID = ""; //$NON-NLS-1$
                    String communityID = ""; //$NON-NLS-1$

                    JsonElement jsonElement = new JsonParser().parse(value);
                    JsonObject  json = jsonElement.getAsJsonObject();

                    if(json.has("links")){
                        JsonArray linksObject = json.getAsJsonArray("links");
                        for(Iterator iter = linksObject.iterator(); iter.hasNext();){
                            JsonObject obj = (JsonObject)iter.next();
                            if(obj.has("url"))
                                url = obj.get("url").getAsString();
                            if(obj.has("label"))
                                label = obj.get("label").getAsString();
                            if(obj.has("connectionName"))
                                connectionName = obj.get("connectionName").getAsString();
                            if(obj.has("userId"))
                                userID = obj.get("userId").getAsString();
                            if(obj.has("communityId"))
                                communityID = obj.get("communityId").getAsString();

                            Resource r = new Resource();
                            r.setLabel(label);
                            r.setLocation(url);
                            r.setConnectionName(connectionName);
                            r.setUserID(userID);
                            r.setCommunityID(communityID);

                            resource.addResource(r, attrNum);
                            attrNum ++;
                        }
                    }
                }
            }
        }
    }


    /**
     * The runnable stores the chosen date as epoch milliseconds, or removes the attribute when the
     * date is cleared.
     */
    private void createDateCustomAttribute(Composite infoComp, final CustomAttribute customAttribute, Object defaultValue, FormToolkit toolkit) {
        final DateCustomAttributeComposite dateTime = new DateCustomAttributeComposite(infoComp, toolkit);
        dateTime.setEnabled(isEditable() && customAttribute.isResolved()
                && customAttribute.isEditable(getRepositoryConnection().getUser().getUID()));
        dateTime.setSetRunnable(new Runnable() {
            @Override
            public void run() {
                Date date = dateTime.getDate();
                if (date != null) {
                    getManifestBuilder().addCustomAttribute(customAttribute.getURIString(), Long.toString(date.getTime()));
                } else {
                    getManifestBuilder().removeCustomAttribute(customAttribute.getURIString());
                }
            }
        });
        populateCustomAttributeValues(dateTime, customAttribute, defaultValue);

        GridData layoutData = new GridData(SWT.BEGINNING, SWT.CENTER, false, false);
        layoutData.horizontalIndent = 8;
        layoutData.widthHint = SWT.DEFAULT;
        layoutData.horizontalSpan = 3;
        dateTime.setLayoutData(layoutData);
        customAttributeControls.put(customAttribute.getURIString(), dateTime);
        ControlDecoration decoration = new ControlDecoration(dateTime, SWT.BOTTOM|SWT.LEFT);
        decoration.setImage(ImageUtil.ASSET_ERROR_DECORATOR_IMAGE);
        decoration.setDescriptionText("");
        decoration.hide();
        customAttributeDecorationsMap.put(customAttribute.getURIString(), decoration);
    }
	
	private void populateCustomAttributeValues(final DateCustomAttributeComposite dateTime, final ManifestAccessor.CustomAttribute customAttribute, Object defaultValue) {
		Long time = null;
		boolean usingDefault = false;

		// Only set, unrestricted values are read; AttributeConstants.getDate parses the stored
		// text, and a null result counts as no value.
		if(!customAttribute.isRestrictedValues() && customAttribute.isAttributeSet()) {
			String timeVal = customAttribute.getUnrestrictedAttributeValue();
			if(!StringUtils.isBlank(timeVal)) {
				Date date = AttributeConstants.getDate(timeVal);
				if(date != null) {
					time = date.getTime();
				}
			}
		}
		
		// if no value set, and we have a default, then use it
		if(time == null && defaultValue != null) {
			// The configuration default is used only when no stored date was found; getDate
			// receives the raw default object.
			Date date = AttributeConstants.getDate(defaultValue);
			if(date != null) {
				time = date.getTime();
				usingDefault = true;
			}
		}
		
		// if using the default, run setRunnable after populating
		// in order to set that as the value
		if(time != null) {
			dateTime.refresh(new Date(time));
			if(usingDefault) {
				// Running the set runnable writes the default into the manifest as if the user had
				// chosen it.
				dateTime.getSetRunnable().run();
			}
		}
	}
	
	private void createBooleanCustomAttribute(Composite infoComp, final ManifestAccessor.CustomAttribute customAttribute, Object defaultValue) {
		final Combo attributeCombo = new Combo(infoComp, SWT.READ_ONLY);
		// Item 0 is blank for unset, 1 is true and 2 is false; the modify listener maps these to
		// 'true', 'false' or removal of the attribute.
		attributeCombo.setItems(new String[]{"", Messages.GeneralDetailsPage_BooleanAttributeTrue, Messages.GeneralDetailsPage_BooleanAttributeFalse}); //$NON-NLS-1$
		GridData layoutData = new GridData(SWT.FILL, SWT.CENTER,true, false);
		layoutData.horizontalIndent = 8;
		layoutData.widthHint = 0;
		layoutData.horizontalSpan = 3;
		attributeCombo.setLayoutData(layoutData);
		attributeCombo.setEnabled(isEditable() && customAttribute.isResolved() && customAttribute.isEditable(getRepositoryConnection().getUser().getUID()));

		customAttributeControls.put(customAttribute.getURIString(), attributeCombo);		
		
		attributeCombo.addModifyListener(new ModifyListener(){
			public void modifyText(ModifyEvent e) {
				// Selections made during a page refresh are not written back.
				if(!isRefreshingPageContent()) {
					int index = attributeCombo.getSelectionIndex();
					switch(index) {
						case 1: 
							getManifestBuilder().addCustomAttribute(customAttribute.getURIString(), Boolean.TRUE.toString());	
							break;
						case 2: 
							getManifestBuilder().addCustomAttribute(customAttribute.getURIString(), Boolean.FALSE.toString());	
							break; 
						default: 
							getManifestBuilder().removeCustomAttribute(customAttribute.getURIString());	
								break;
					}	
				}
			}
		});

		populateCustomAttributeValues(attributeCombo, customAttribute,
				defaultValue);
		final ControlDecoration decoration = new ControlDecoration(
				attributeCombo, SWT.LEFT | SWT.BOTTOM);
		decoration.setImage(ImageUtil.ASSET_ERROR_DECORATOR_IMAGE);
		decoration.setDescriptionText(""); //$NON-NLS-1$
		decoration.hide();
		customAttributeDecorationsMap.put(customAttribute.getURIString(), decoration);

	}
	
	/**
	 * For boolean attributes a non-blank stored value wins, then a Boolean default, else the blank
	 * item. For restricted single-value attributes, the valid value that is the same object as the
	 * first stored value is selected, compared by reference. Other attributes leave the combo
	 * unchanged.
	 */
	private void populateCustomAttributeValues(Combo attributeCombo, final ManifestAccessor.CustomAttribute customAttribute, Object defaultValue) {
		AssetAttribute repositoryAttr = RepositoryUtilities.getAssetAttribute(getRepositoryConnection(), customAttribute.getURIString());
		if(repositoryAttr != null && AttributeConstants.BOOLEAN.equals(repositoryAttr.getType())) {
			String val = customAttribute.getUnrestrictedAttributeValue();
			Boolean boolValue = null;
			if(!StringUtils.isBlank(val)) {
				// Boolean.valueOf gives true only for 'true' ignoring case; any other text selects
				// false.
				boolValue = Boolean.valueOf(val); 
			} else if(defaultValue != null && defaultValue instanceof Boolean) {
				boolValue = (Boolean)defaultValue;
			} else {
				attributeCombo.select(0);
			}
			
			if(boolValue != null) {
				if(boolValue) {
					attributeCombo.select(1);
				} else {
					attributeCombo.select(2);
				}
			}
		} else if(customAttribute.isRestrictedValues() && customAttribute.isAttributeSet()) {
			NodeDescriptor[] value = customAttribute.getRestrictedAttributeValues();
			NodeDescriptor[] descriptors = customAttribute.getRestrictedValidAttributeValues();
			for(int i = 0; i < descriptors.length; i++) {
				if(value[0] == descriptors[i]) {
					attributeCombo.select(i);
				}
			}
			return;
		}
	}
	
	private void populateCustomAttributeValues(org.eclipse.swt.widgets.List attributeList, ManifestAccessor.CustomAttribute customAttribute)
	{	
		// Selects every valid value whose name matches a stored value and deselects the rest, so
		// the list mirrors the manifest; an unset attribute leaves the selection unchanged.
		if(customAttribute.isAttributeSet() && customAttribute.isRestrictedValues()) {
			NodeDescriptor[] values = customAttribute.getRestrictedAttributeValues();
			NodeDescriptor[] descriptors = customAttribute.getRestrictedValidAttributeValues();
			for(int i = 0; i < descriptors.length; i++) {
				boolean found = false;
				for(int valueCursor = 0; valueCursor < values.length; valueCursor++) {
					if(values[valueCursor].getName().equals(descriptors[i].getName())) {
						attributeList.select(i);
						found = true;
						continue;
					}
				}
				if(!found) {
					attributeList.deselect(i);
				}
			}
			return;
		}
	}
	
	private void createXMLRendering(Composite infoComp, String attributeURI, ManifestAccessor.CustomAttribute customAttribute, FormToolkit formToolkit)
	{	
		// Create the composite that will host the control
		final Composite xmlRendering = formToolkit.createComposite(infoComp);
		
		// Create the layout for the parent composite
		GridLayout layout = new GridLayout(1, false);
		// Hosts a tree of the attribute's XML values. The first value is kept as widget data under
		// the attribute URI so refreshCustomAttributeValues can tell when it changed.
		layout.marginLeft = 0;
		layout.marginRight = 0;
		xmlRendering.setLayout(layout);
		
		// Create the layout data for the parent composite
		GridData layoutData = new GridData(SWT.FILL, SWT.TOP, false, false);
		layoutData.horizontalSpan = 3;
		layoutData.widthHint = 0;
		xmlRendering.setLayoutData(layoutData);
		
		String attributeValue = getCustomAttributeValue(customAttribute);
		// The tree is built unless the value is null, which only a set unrestricted attribute with
		// no stored value gives; an unset attribute gives an empty string and still builds an
		// empty tree.
		if(attributeValue != null)
		{
			populateXMLRendering(xmlRendering, getCustomAttributeValues(customAttribute), attributeURI, formToolkit);	
		}
		customAttributeControls.put(attributeURI, xmlRendering);
	}
	
	/**
	 * Top-level tree node: one per distinct path found before '#' in the XML values, holding the
	 * element, attribute and text nodes parsed from them.
	 */
	class XMLArtifact
	{
		String name;
		List<XMLArtifactChild> children;
		
		public String getName() {
			return name;
		}
		public void setName(String name) {
			this.name = name;
		}
		public List<XMLArtifactChild> getChildren() {
			return children;
		}
		public void addChild(XMLArtifactChild child) {
			if(children == null){
				children = new ArrayList<XMLArtifactChild>();
			}
			children.add(child);
		}		
	}
	
	/**
	 * Tree node for an element, an attribute or a text value. type holds 'element', 'attributes'
	 * or 'stringvalue', which the label provider maps to images; parent is an XMLArtifact or
	 * another XMLArtifactChild.
	 */
	class XMLArtifactChild
	{
		String name;
		String type;
		Object parent;
		List<XMLArtifactChild> children;		
		public String getName() {
			return name;
		}
		public void setName(String name) {
			this.name = name;
		}
		public String getType() {
			return type;
		}
		public void setType(String type) {
			this.type = type;
		}
		public Object getParent() {
			return parent;
		}
		public void setParent(Object parent) {
			this.parent = parent;
		}
		public List<XMLArtifactChild> getChildren() {
			return children;
		}
		public void addChild(XMLArtifactChild child) {
			if(children == null)
			{
				children = new ArrayList<XMLArtifactChild>();
			}
			children.add(child);
		}
	}
	
	/**
	 * True when an artifact with exactly this path name is already in the list.
	 */
	private boolean pathExists(List<XMLArtifact> artifactList, String path)
	{
		if(findArtifact(artifactList, path) != null)
		{
			return true;
		}
		return false;		
	}
	
	/**
	 * Linear search by name; returns the first artifact whose name equals path, or null.
	 */
	private XMLArtifact findArtifact(List<XMLArtifact> artifactList, String path)
	{
		for(Iterator<XMLArtifact> iter = artifactList.iterator(); iter.hasNext();)
		{
			XMLArtifact currentArtifact = iter.next();
			String currentPath = currentArtifact.getName();
			if(currentPath.equals(path))
			{
				return currentArtifact;
			}
		}
		return null;
	}
	
	/**
	 * Rebuilds the tree from scratch each time: old children are disposed, the first value is
	 * recorded, then values are grouped by the text before '#' and the text after it is parsed
	 * into element, attribute and text nodes.
	 */
	private void populateXMLRendering(Composite xmlRendering, String[] values, String attributeURI, FormToolkit formToolkit)
	{
		// Clear the current controls from the composite
		for(Control child : xmlRendering.getChildren())
		{
			child.dispose();
		}
		
		// Store the first value, if any, on the composite
		if(values.length > 0){
			xmlRendering.setData(attributeURI, values[0]);
		}else{
			xmlRendering.setData(attributeURI, null);
		}
		
		// Create the Tree Viewer for display
		final TreeViewer xmlAttrViewer = new TreeViewer(xmlRendering, SWT.NONE);
		
		// Set the layout data for the tree
		xmlAttrViewer.getTree().setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		xmlAttrViewer.getTree().addControlListener(new ControlListener()
		{
			public void controlMoved(ControlEvent e)
			{							
			}
		
			
			// A tree resize reflows the whole form so the page grows and shrinks with expanded
			// content.
			public void controlResized(ControlEvent e) {
				getManagedForm().reflow(true);
			}
		});
		
		// Set the TreeListener
		xmlAttrViewer.getTree().addTreeListener(new TreeListener()
		{
			// On collapse the item's children are removed and a single placeholder item is left,
			// so the expand arrow stays and the viewer asks the content provider again on the next
			// expand.
			public void treeCollapsed(TreeEvent e)
			{
				// Collapse all the way down to the first level
				TreeItem item = (TreeItem) e.item;
				item.removeAll();
				xmlAttrViewer.getTree().pack(true);
				xmlAttrViewer.getTree().getParent().layout(true);
				item.setItemCount(1);
				xmlAttrViewer.refresh(item);
			}
		
			public void treeExpanded(TreeEvent e){				
			}			
		});
		
		// Set the Content Provider
		xmlAttrViewer.setContentProvider(new ITreeContentProvider()
		{			
			// Children are returned for XMLArtifact nodes; any other element yields null.
			public Object[] getChildren(Object parentElement)
			{
				if(parentElement instanceof XMLArtifact)
				{
					return ((XMLArtifact) parentElement).getChildren().toArray();
				}
				else
				{
					return null;
				}
			}

			public Object getParent(Object element)
			{
				if(element instanceof XMLArtifactChild)
				{
					return ((XMLArtifactChild)element).getParent();
				}
				else
				{
					return null;
				}
			}

			public boolean hasChildren(Object element)
			{
				// An artifact has children only when its list exists and is non-empty; a child
				// node likewise.
				if(element instanceof XMLArtifact)
				{
					XMLArtifact artifact = (XMLArtifact) element;
					if(artifact.getChildren() != null && artifact.getChildren().size() > 0)
					{
						return true;
					}
					else
					{
						return false;
					}
				}
				else if(element instanceof XMLArtifactChild)
				{
					XMLArtifactChild child = (XMLArtifactChild) element;
					if(child.getChildren() != null)
					{
						if(child.getChildren().size() > 0)
						{
							return true;
						}
						else
						{
							return false;
						}
					}
				}

				return false;
			}

			// The input is the ArrayList built in populateXMLRendering, whose artifacts are the
			// roots.
			public Object[] getElements(Object inputElement)
			{
				if(inputElement instanceof ArrayList)
				{
					List<XMLArtifact> artifacts = (List<XMLArtifact>) inputElement;
					return artifacts.toArray();
				}
				else
				{
					return null;
				}
			}

			public void dispose()
			{
			}

			public void inputChanged(Viewer viewer, Object oldInput, Object newInput)
			{
			}			
		});
		// Set the Label provider
		xmlAttrViewer.setLabelProvider(new ILabelProvider(){
			// Artifacts get the XML artifact image; children get an image by type, compared
			// ignoring case, and an unknown type gets none.
			public Image getImage(Object element){

					if(element instanceof XMLArtifact)
					{
						return ImageUtil.IMAGE_XML_ARTIFACT;
					}
					else if(element instanceof XMLArtifactChild)
					{
						XMLArtifactChild child = (XMLArtifactChild) element;
						String type = child.getType();
						if(type.equalsIgnoreCase("element"))
						{
							return ImageUtil.IMAGE_XML_ELEMENT;							
						}
						else if(type.equalsIgnoreCase("attributes"))
						{
							return ImageUtil.IMAGE_XML_ATTRIBUTE;
						}
						else if(type.equalsIgnoreCase("stringvalue"))
						{
							return ImageUtil.IMAGE_XML_TEXT;
						}
					}
				
				return null;
			}
			
			public String getText(Object element){
				
				if(element instanceof XMLArtifactChild)
				{
					return ((XMLArtifactChild) element).getName();
				}	
				else if(element instanceof XMLArtifact)
				{
					return ((XMLArtifact) element).getName();
				}
				
				return null;
			}

			public void addListener(ILabelProviderListener listener)
			{
			}

			public void dispose(){				
			}

			public boolean isLabelProperty(Object element, String property){
				return false;
			}

			public void removeListener(ILabelProviderListener listener)
			{
			}			
		});	
		
		// The list starts empty; curArtifact is replaced before first use for every value that has
		// a path.
		List<XMLArtifact> artifacts = new ArrayList<XMLArtifact>(); 		
		XMLArtifact curArtifact = new XMLArtifact();
		for(int i = 0; i < values.length; i++)
		{
			// Each value has the form path#value and values without '#' are skipped. Example:
			// 'doc/a.xml#value' gives path 'doc/a.xml' and 'value' for XMLUtility.hydrateResult.
			String[] split = values[i].split("#");
			if(split.length > 1)
			{
				String path = split[0];
				String val = split[1];
				// Values with the same path share one artifact node.
				if(!pathExists(artifacts, path))
				{
					curArtifact = new XMLArtifact();
					curArtifact.setName(path);
					artifacts.add(curArtifact);
				}
				else
				{
					curArtifact = findArtifact(artifacts, path);
				}
				
				XMLUtility.XMLResult result = XMLUtility.hydrateResult(val);
				// With an element, its attributes become children of the element node; without
				// one, the attributes or, failing those, the string value hang directly under the
				// artifact.
				if(result.getElement() != null)
				{
					// Create child for Element name
					XMLArtifactChild child = new XMLArtifactChild();
					child.setName(result.getElement());
					child.setType("element");
					child.setParent(curArtifact);
					curArtifact.addChild(child);					
					// Create children for attributes if they exist
					String[][] attributes = result.getAttributes();
					for(int j = 0; attributes != null && j < attributes.length; j++)
					{
						XMLArtifactChild newChild = new XMLArtifactChild();
						newChild.setType("attributes");
						// Attribute nodes read 'name =value'.
						newChild.setName(attributes[j][0] + " =" + attributes[j][1]);
						newChild.setParent(child);
						child.addChild(newChild);
					}
				}
				else
				{
					if(result.getAttributes() != null)
					{
						String[][] attributes = result.getAttributes();
						for(int j = 0; j < attributes.length; j++)
						{
							XMLArtifactChild newChild = new XMLArtifactChild();
							newChild.setType("attributes");
							newChild.setName(attributes[j][0] + " =" + attributes[j][1]);
							newChild.setParent(curArtifact);
							curArtifact.addChild(newChild);
						}						
					}
					else if(result.getStringValue() != null)
					{
						XMLArtifactChild newChild = new XMLArtifactChild();
						newChild.setType("stringvalue");
						newChild.setName(result.getStringValue());
						newChild.setParent(curArtifact);
						curArtifact.addChild(newChild);
					}
				}
			}
		}
		
		// Setting the input last lets the viewer read the completed tree once.
		xmlAttrViewer.setInput(artifacts);
	}
	
	/**
	 * Returns the text between the first '>' and the next '<', e.g. 'Docs' from <a
	 * href="u">Docs</a>; a value lacking either character, null included, is returned unchanged.
	 */
	private String parseAnchorText(String anchor)
	{
		String tmpAnchor = null;
		if(anchor != null && anchor.indexOf(">") != -1)
		{
			tmpAnchor = anchor.substring(anchor.indexOf(">") + 1);
			if(tmpAnchor.indexOf("<") != -1)
			{
				tmpAnchor = tmpAnchor.substring(0, tmpAnchor.indexOf("<"));
				return tmpAnchor;
			}
		}
		return anchor;
	}
	
	/**
	 * Returns the href of an anchor-like value, or null when it has no 'href='. Example: <a
	 * href="u">x</a> gives u; unquoted <a href=u>x</a> gives u, cut at '>'; with neither a quote
	 * nor '>' after it, the whole rest is returned.
	 */
	private String parseHREFValue(String attributeValue)
	{
		String HREF = "href=";
		String tmpRef = null;
		int hrefIndex = attributeValue != null ? attributeValue.indexOf(HREF) : -1;
		if(attributeValue != null && hrefIndex != -1)
		{
			// take everything after "href="
			tmpRef = attributeValue.substring(hrefIndex + HREF.length());
			
			// if the remaining text beings with a ", take everything that follows the ".
			if(tmpRef.startsWith("\"")){
				tmpRef = tmpRef.substring(1);
			}
			
			// now, look for the next " or >. Take everything up to it.
			int endIndex = tmpRef.indexOf("\"");
			if(endIndex < 0){
				endIndex = tmpRef.indexOf('>');
			}
			
			return (endIndex > -1) ? tmpRef.substring(0, endIndex) : tmpRef;
		}
		else
		{
			return null;
		}
	}
		
	private void createCustomAttributesInContainer(Map customAttributes, Composite infoComp, FormToolkit formToolkit) {
		// Both caches are cleared first; createCustomAttributes has already disposed the controls
		// they held.
		customAttributeControls.clear();
		customAttributeDecorationsMap.clear();
		if(customAttributes != null && customAttributes.size() > 0) {
			List list = new ArrayList();
			list.addAll(customAttributes.values());
			// Attributes are ordered by the asset type configuration's constraints, or with an
			// empty constraint list when no configuration is found.
			AssetTypeConfiguration currentAssetTypeConfiguration = getCurrentAssetTypeConfiguration();
			List<ConstraintGrouping> constraints = currentAssetTypeConfiguration == null ? new ArrayList<ConstraintGrouping>() : currentAssetTypeConfiguration.getConstraints();
			List orderedList = com.ibm.ram.defaultprofile.util.Utilities.orderAttributes(constraints, list, getManifestBuilder().getManifestResourceSet());
			for (Iterator iter = orderedList.iterator(); iter
					.hasNext();) {
				final ManifestAccessor.CustomAttribute customAttribute = (ManifestAccessor.CustomAttribute) iter.next();
				try {
					if (customAttribute != null) {

						String attributeURI = customAttribute.getURIString();

						// get the name of the custom attribute
						String attributeName = customAttribute.getName();
						String attributeValue = getCustomAttributeValue(customAttribute);
						final Label attributeLabel;
						
						// Read-only pages skip attributes whose value is null.
						if(!isEditable() && attributeValue == null) {
							continue;
						}
						
						if(attributeName.equalsIgnoreCase(attributeURI))
						{
							int index = attributeName.lastIndexOf("#");
							if(index == -1)
							{
								index = attributeName.lastIndexOf("/");
							}
							attributeName = attributeName.substring(index + 1);
						}				

						AssetAttribute repositoryAttr = RepositoryUtilities.getAssetAttribute(getRepositoryConnection(), attributeURI);
						// Attributes unknown to the repository are skipped unless self-defined.
						if(repositoryAttr == null && !customAttribute.isSelfDefined()) {
							continue;
						}

						attributeLabel = createFormEntryNameLabel(infoComp, attributeName, customAttribute.isRequired(), formToolkit);
						attributeLabel.setToolTipText(attributeURI);
						attributeLabel.setLayoutData(new GridData(SWT.LEFT, SWT.FILL, false, true));
						// The label is registered under 'name:' plus the URI so it is disposed
						// with the fields on rebuild; refreshCustomAttributeValues skips that key
						// because the manifest holds no attribute under it.
						customAttributeControls.put("name:" + customAttribute.getURIString(), attributeLabel);
									
						createCustomAttributeField(infoComp, repositoryAttr, attributeURI, customAttribute, customAttribute.isRequired(), formToolkit);
						
					}
				} catch (Exception e) {
					// A failure in one attribute is logged and the loop continues with the next.
					logger.error(e.getLocalizedMessage(), e);
				}
			}
		}
	}

	/**
	 * Returns the value of the custom attribute as a single string; restricted
	 * values are joined with ", ".
	 */
	private String getCustomAttributeValue(ManifestAccessor.CustomAttribute customAttribute) {
		String attributeValue;
		// Example: restricted values A, B and C give 'A, B, C'; an unset attribute gives an empty
		// string, and an unrestricted one its stored value, which may be null.
		if (customAttribute.isAttributeSet()) {
			if (customAttribute.isRestrictedValues()) {
				attributeValue = "";
				NodeDescriptor[] values = customAttribute.getRestrictedAttributeValues();
				for (int vc = 0; vc < values.length - 1; vc++) {
					attributeValue = attributeValue + values[vc].getName() + ", ";
				}
				attributeValue = attributeValue + values[values.length - 1].getName();
				return attributeValue;
			}
			attributeValue = customAttribute.getUnrestrictedAttributeValue();
		} else {
			attributeValue = "";
		}
		return attributeValue;
	}

	/**
	 * Returns the values of the custom attribute, or an empty array if the
	 * attribute is not set.
	 */
	private String[] getCustomAttributeValues(ManifestAccessor.CustomAttribute customAttribute) {
		String[] attributeValues;
		// A set restricted attribute with no values returns its empty array; an unset attribute
		// returns a new empty array.
		if (customAttribute.isAttributeSet()) {
			if (customAttribute.isRestrictedValues()) {
				NodeDescriptor[] values = customAttribute.getRestrictedAttributeValues();
				attributeValues = new String[values.length];
				if (values.length > 0) {
					for (int vc = 0; vc < values.length; vc++) {
						attributeValues[vc] = values[vc].getName();
					}
					return attributeValues;
				}
			} else {
				List<String> values = customAttribute.getUnrestrictedAttributeValues();
				attributeValues = values.toArray(new String[values.size()]);
			}
		} else {
			attributeValues = new String[0];
		}
		return attributeValues;
	}

	/**
	 * Tries to retrieve the current asset's AssetTypeConfiguration
	 * 
	 * @return The AssetTypeConfiguration, or {@code null} if one could not be
	 *         found
	 */
	private AssetTypeConfiguration getCurrentAssetTypeConfiguration() {

		// Resolves the manifest's type among all asset types by URI, prefers the configuration
		// attached to the type for the manifest's community, and falls back to the type's own
		// configuration. Each configuration is loaded into the manifest resource set under
		// config:/config/typeId/communityId or config:/config/typeId.
		AssetTypeConfiguration containingConfiguration = null;

		URI currentType = getManifestBuilder().getAssetTypeURI();
		AssetTypeSO[] sos = AssetTypeMapper.map(getAllAssetTypes());
		HashMap<String, AssetTypeSO> assetURIMappings = new HashMap<String, AssetTypeSO>();

		for (int i = 0; i < sos.length; i++) {
			AssetTypeSO assetType = sos[i];
			assetURIMappings.put(assetType.getURI(), assetType);
		}

		// A type unknown on the server yields null, so attributes are ordered without constraints.
		AssetTypeSO assetType = assetURIMappings.get(currentType.toString());
		if (assetType == null) {
			return null;
		}

		String configurationForAssetType = null;

		CommunityInformation community = getManifestBuilder().getCommunity();
		// Without a community the community configuration stays null and only the type-level one
		// is tried.
		if (community != null) {
			int communityId = community.getId();
			AssetTypeCommunityRelationshipSO[] communityAssetTypes = assetType.getCommunityRelationships();
			for (int j = 0; j < communityAssetTypes.length; j++) {
				AssetTypeCommunityRelationshipSO communityAssetType = communityAssetTypes[j];
				if (communityAssetType.getCommunityID() == communityId) {
					configurationForAssetType = communityAssetType.getConfiguration();
					break;
				}
			}

		}

		// community is non-null here, because the configuration string can only be set inside the
		// community branch.
		if (!UtilitiesCommon.isEmptyString(configurationForAssetType)) {
			org.eclipse.emf.ecore.resource.Resource res = getResource(URI.createURI("config:/config/" + assetType.getId() + '/' + community.getId()), configurationForAssetType, getManifestBuilder()
					.getManifestResourceSet());
			// Only a resource whose first root is an AssetTypeConfiguration counts.
			if (res != null && !res.getContents().isEmpty()) {
				EObject root = res.getContents().get(0);
				if (root instanceof AssetTypeConfiguration) {
					containingConfiguration = (AssetTypeConfiguration) root;
				}
			}
		}

		if (containingConfiguration == null) {
			configurationForAssetType = assetType.getConfiguration();
			if (!UtilitiesCommon.isEmptyString(configurationForAssetType)) {
				org.eclipse.emf.ecore.resource.Resource res = getResource(URI.createURI("config:/config/" + assetType.getId()), configurationForAssetType, getManifestBuilder().getManifestResourceSet());
				if (res != null && !res.getContents().isEmpty()) {
					EObject root = res.getContents().get(0);
					if (root instanceof AssetTypeConfiguration) {
						containingConfiguration = (AssetTypeConfiguration) root;
					}
				}

			}
		}

		return containingConfiguration;
	}

	/**
	 * Loads <code>data</code> into a resource having <code>uri</code> in the
	 * given <code>ResourceSet</code>. If the resource does not exist, it is
	 * created and loaded. If the resource exists, the load is ignored.
	 * 
	 * @param uri
	 * @param data
	 * @param rset
	 * @return
	 */
	private org.eclipse.emf.ecore.resource.Resource getResource(URI uri, String data, ResourceSet rset) {
		// Because the resource is looked up first, data is parsed at most once per URI in this
		// resource set; later calls return the loaded resource and ignore data.
		org.eclipse.emf.ecore.resource.Resource res = rset.getResource(uri, false);
		if (res == null) {
			res = rset.createResource(uri);
			if (res instanceof XMLResource) {
				XMLResource xmlResource = (XMLResource) res;
				// Unknown elements in the XML are recorded instead of failing the load.
				xmlResource.getDefaultLoadOptions().put(XMLResource.OPTION_RECORD_UNKNOWN_FEATURE, Boolean.TRUE);
			}

			try {
				// The data is encoded as UTF-8; a load failure is logged and the possibly empty
				// resource is still returned, which callers handle by checking its contents.
				res.load(new ByteArrayInputStream(data.getBytes("UTF-8")), null);
			} catch (Exception ieee) {
				logger.error(ieee.getLocalizedMessage(), ieee);
			}
		}
		return res;
	}

	private void createCustomAttributes(FormToolkit formToolkit) {
		// Disposes every control of the previous build, labels included, rebuilds the rows for the
		// manifest's current attributes, and reflows only when rows existed before or after, so an
		// asset without custom attributes skips the reflow.
		boolean oldChildrenPresent = false;
		Control[] children = customAttributeControls.values().toArray(new Control[customAttributeControls.values().size()]);
		if (children != null && children.length > 0) {
			oldChildrenPresent = true;
			// remove any children from a previous layout
			for (int cc = 0; cc < children.length; cc++) {
				children[cc].dispose();
			}
		}
		// add the custom attributes for this asset type from the config file
		// (if required)
		Composite generalDetailsClient = (Composite) generalDetailsSection.getClient();
		// Rows go into the general details composite, after the fixed fields.
		createCustomAttributesInContainer(getManifestBuilder().getCustomAttributes(), generalDetailsClient, formToolkit);
		boolean newChildrenPresent = customAttributeControls.size() > 0;
		if (oldChildrenPresent || newChildrenPresent) {
			reflowPage();
		}
	}

	private void createTagsSection(Composite parent, FormToolkit formToolkit) {
		// Sits in the right column under quick info; the model listener calls refreshTags on the
		// TagPart inside it when tags change.
		tagsSection = formToolkit.createSection(parent, Section.TITLE_BAR);
		tagsSection.setText(Messages.AssetManagerView_Tags);
		tagsSection.setDescription("");

		FormData formData = new FormData();
		formData.top = new FormAttachment(quickInfoSection, 10);
		formData.left = new FormAttachment(100, -200);
		formData.right = new FormAttachment(100);
		tagsSection.setLayoutData(formData);

		Composite tagsComposite = formToolkit.createComposite(tagsSection);
		GridLayout layout = new GridLayout();
		layout.marginHeight = 0;
		layout.marginWidth = 0;
		tagsComposite.setLayout(layout);
		tagsComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, true));

		tagPart = new TagPart(getAssetEditor(), tagsComposite, formToolkit, getManagedForm().getForm(), getAsset(), getAssetCache());
		tagPart.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

		tagsSection.setClient(tagsComposite);

		final ToolBar toolbar = new ToolBar(tagsSection, SWT.FLAT);
		toolbar.getAccessible().addAccessibleListener(new AccessibleAdapter() {
			@Override
			public void getName(AccessibleEvent event) {
				if (event.childID != ACC.CHILDID_SELF) {
					ToolItem item = toolbar.getItem(event.childID);
					if (item != null) {
						String toolTip = item.getToolTipText();
						if (toolTip != null) {
							event.result = toolTip;
						}
					}
				}
			}
		});
		// A check item: selected shows the tag entry UI, unselected hides it.
		final ToolItem item = new ToolItem(toolbar, SWT.CHECK);
		item.setImage(ImageUtil.ADD_IMAGE);
		item.setToolTipText(Messages.ASSET_CONTENT_PAGE_TAG_SECTION_ADD_TAGS_TEXT);
		item.addSelectionListener(new SelectionListener() {

			public void widgetDefaultSelected(SelectionEvent e) {
			}

			public void widgetSelected(SelectionEvent e) {
				tagPart.setHideUI(!item.getSelection());
			}
		});
		toolbar.update();
		tagsSection.setTextClient(toolbar);

	}

	private Section createDescriptionSection(Composite pane, FormToolkit formToolkit) {
		// Fills the left column below general details down to the bottom, stopping 5 pixels short
		// of the right column.
		descSection = formToolkit.createSection(pane, Section.TITLE_BAR);
		descSection.setText(Messages.ASSET_GENERALDETAILS_PAGE_DESCRIPTION_SECTION);
		descSection.setDescription("");
		FormData formData = new FormData();
		formData.top = new FormAttachment(generalDetailsSection, 10);
		formData.left = new FormAttachment(0);
		formData.right = new FormAttachment(quickInfoSection, -5);
		formData.bottom = new FormAttachment(100);
		descSection.setLayoutData(formData);

		final Composite client = formToolkit.createComposite(descSection);
		client.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		GridLayout alayout = new GridLayout();
		alayout.marginHeight = 0;
		alayout.marginWidth = 0;
		client.setLayout(alayout);

		// Editable pages use the HTML editor; read-only pages use a browser that intercepts
		// navigation.
		if (isEditable()) {
			htmlEditor = new HTMLEditor(client, SWT.MULTI, "");
			htmlEditor.setArtifactInformationBuilder(getAssetEditor().getArtifactInformationBuilder());
			GridData data = new GridData(SWT.FILL, SWT.FILL, true, true);
			// The 200-pixel height hint goes to the rich text control itself, while the editor
			// fills the client.
			data.heightHint = 200;
			htmlEditor.setLayoutData(new GridData(GridData.FILL_BOTH));
			htmlEditor.getRichTextControl().setLayoutData(data);
			htmlEditor.addModifyListener(new ModifyListener() {
				public void modifyText(ModifyEvent e) {
					// User edits are normalized before reaching the manifest: local image file
					// URIs become artifact paths and local anchor hrefs are cut to start at the
					// artifact prefix.
					if (!isRefreshingPageContent()) {
						String descriptionText = htmlEditor.getText();
						String localImagePathsFixedText = fixLocalImagePathsToRAMPaths(descriptionText);
						localImagePathsFixedText = fixAnchorHrefs(localImagePathsFixedText);
						getManifestBuilder().setDescription(localImagePathsFixedText);
					}
				}
			});

			final ToolBar toolbar = new ToolBar(descSection, SWT.FLAT);
			final ToolItem item = new ToolItem(toolbar, SWT.CHECK);
			item.setImage(ImageUtil.RICH_TEXT_TOOLS);
			item.setToolTipText(Messages.GeneralDetailsPage_ShowActions);
			item.addSelectionListener(new SelectionListener() {

				public void widgetDefaultSelected(SelectionEvent e) {
				}

				// Unchecking collapses the rich text toolbar; the editor control is laid out again
				// so the text area takes the freed space.
				public void widgetSelected(SelectionEvent e) {
					((RAMRichTextToolBar) htmlEditor.getToolbar()).setCollapsed(!item.getSelection());
					Control control = htmlEditor.getControl();
					if (control instanceof Composite) {
						Composite composite = (Composite) control;
						composite.layout(true);
					}
				}
			});
			toolbar.update();
			descSection.setTextClient(toolbar);

		} else {
			GridLayout layout = new GridLayout();
			Composite infraClient = formToolkit.createComposite(client, SWT.NULL);
			infraClient.setLayoutData(new GridData(GridData.FILL_BOTH));
			infraClient.setLayout(layout);
			layout.marginHeight = 0;
			layout.marginWidth = 0;
			htmlViewer = new Browser(infraClient, SWT.NONE);
			GridData browserData = new GridData(SWT.FILL, SWT.FILL, true, true);
			browserData.heightHint = 200;
			htmlViewer.setLayoutData(browserData);
			htmlViewer.addLocationListener(new LocationListener() {

				public void changed(LocationEvent event) {
					// not implemented since this listener is just for
					// intercepting anchors
				}

				public void changing(LocationEvent event) {
					// Every navigation other than about:blank or an empty location is cancelled in
					// the viewer: 'about:' is removed first, artifact paths open a
					// download-and-preview of that artifact, and anything else goes to
					// LinkHandler.
					String location = event.location;
					// strip a leading "about:" from the location
					if (location.indexOf("about:") == 0) {
						location = location.substring("about:".length());
					}
					if (location != null && location.trim().length() > 0 && !"blank".equals(location)) {
						event.doit = false;
						if (!location.startsWith(ARTIFACTS_PREFIX)) {
							LinkHandler.openLink(event.display, location);
						} else {
							final String finalLocation = location.substring(ARTIFACTS_PREFIX.length());
							// The provider resolves the artifact from the path after the prefix,
							// returning an empty array when it is unknown, and identifies the
							// asset from the editor's asset file and connection.
							DownloadAndPreviewArtifactAction previewArtifactAction = new DownloadAndPreviewArtifactAction(new DownloadArtifactAction.IProvider() {
								public ArtifactInformation[] getResourceArtifacts() {
									ArtifactInformation artifactInfo = getAssetEditor().getArtifactInformationBuilder().getArtifactInformation(finalLocation);
									if (artifactInfo != null) {
										return new ArtifactInformation[] { artifactInfo };
									}
									return new ArtifactInformation[0];
								}

								public com.ibm.ram.common.data.AssetInformation getAssetInformation() {
									return AssetFileUtilities.createAssetIdentification(getAssetEditor().getAssetFileObject(), getRepositoryConnection());
								}
							}, true);
							previewArtifactAction.run();
						}
					}
				}
			});
			formToolkit.adapt(htmlViewer);
			formToolkit.paintBordersFor(client);
		}
		descSection.setClient(client);

		return descSection;
	}

	/*
	 * Rewrites anchor href's with a "file" or "about" scheme that contain the
	 * artifacts prefix so that they start at the prefix, e.g.
	 * file:/test/artifacts/a.html -> artifacts/a.html
	 */
	protected String fixAnchorHrefs(String localImagePathsFixedText) {
		// Same scan as the image rewriting, applied to '<a' tags: the quoted href must end before
		// the tag's '>'. A null input is returned unchanged.
		String processed = localImagePathsFixedText;
		if (processed != null) {
			int lastIndex = -1;
			int anchorTagIndex = processed.indexOf("<a", lastIndex);

			while (anchorTagIndex > -1) {
				lastIndex = anchorTagIndex + "<a".length();
				int anchorTagEnd = processed.indexOf(">", anchorTagIndex);

				int anchorHrefStart = processed.indexOf("href=", anchorTagIndex);
				if (anchorHrefStart > -1 && anchorTagEnd > -1) {
					int hrefStart = processed.indexOf("\"", anchorHrefStart) + 1;
					int hrefEnd = hrefStart > -1 ? processed.indexOf("\"", hrefStart) : -1;

					if (hrefStart > -1 && hrefEnd > -1 && hrefStart < processed.length() && hrefEnd < processed.length() && hrefStart < anchorTagEnd && hrefEnd < anchorTagEnd) {
						String originalHref = processed.substring(hrefStart, hrefEnd);

						java.net.URI uri = null;
						try {
							// An href that is not a valid URI is left unchanged.
							uri = new java.net.URI(originalHref);
						} catch (URISyntaxException e) {
							// ignore
						}

						// a local (file: or about:) href pointing into the
						// artifacts folder is cut down to start at the
						// artifacts prefix
						if (uri != null && ("file".equals(uri.getScheme()) || "about".equals(uri.getScheme())) && originalHref.contains(ARTIFACTS_PREFIX)) {

							int artifactPrefixStart = originalHref.indexOf(ARTIFACTS_PREFIX);
							String newHrefValue = originalHref.substring(artifactPrefixStart);
							processed = processed.substring(0, hrefStart) + newHrefValue + processed.substring(hrefEnd);
							// The next search starts at this tag's '>' shifted by the length
							// change; cutting file:/test/artifacts/a.html, 27 characters, to
							// artifacts/a.html, 16 characters, moves it 11 to the left.
							lastIndex = anchorTagEnd + (newHrefValue.length() - originalHref.length());
						}
					}
				}

				anchorTagIndex = processed.indexOf("<a", lastIndex);
			}
		}

		return processed;
	}

	@Override
	public void refreshValidations() {
		// After the superclass, custom attribute controls are synced with the manifest and the
		// page reflowed when the UI exists. Field and attribute messages are added only when a
		// header form exists and AssetValidationJob.shouldValidate agrees for this cache and
		// server id.
		super.refreshValidations();

		if (isUiCreated()) {
			FormToolkit toolkit = getManagedForm().getToolkit();

			// update the refresh cust attr values
			refreshCustomAttributeValues(toolkit);

			// update the layout
			reflowPage();
		}

		// validation 
		IManagedForm headerForm = getAssetEditor().getHeaderForm();
		IMessageManager messageManager = headerForm == null ? null : headerForm.getMessageManager();
		if (messageManager != null && AssetValidationJob.shouldValidate(getAssetCache(), getAssetEditor().getServerAssetID(), getAssetEditor().isExsitingOnServer())) {
			updateFieldValidations(messageManager);
			updateAttributeValidations(messageManager);
		}
	}

	/**
	 * Updates each registered control in place from the manifest's attribute with the same URI,
	 * choosing by control class; keys with no matching attribute, such as the 'name:' label keys,
	 * and disposed controls are skipped.
	 */
	private void refreshCustomAttributeValues(FormToolkit toolkit) {
		if (!customAttributeControls.isEmpty()) {
			Map uriToCustomAttributesMap = getManifestBuilder().getCustomAttributes();
			Iterator iterator = customAttributeControls.keySet().iterator();
			while (iterator.hasNext()) {
				String uri = (String) iterator.next();
				ManifestAccessor.CustomAttribute ca = (ManifestAccessor.CustomAttribute) uriToCustomAttributesMap.get(uri);
				Control c = customAttributeControls.get(uri);
				if (c == null || c.isDisposed() || ca == null)
					continue;
				String customAttributeValue = getCustomAttributeValue(ca);
				if (c instanceof Text) {
					Text text = (Text) c;
					// A text box with focus is left alone so the user's typing is not overwritten;
					// a blank value clears only non-blank text, and other values are set only when
					// they differ.
					if (!text.isFocusControl()) {
						if (StringUtils.isBlank(customAttributeValue)) {
							if (!StringUtils.isBlank(text.getText())) {
								text.setText(""); //$NON-NLS-1$
							}
						} else if (!customAttributeValue.equals(text.getText())) {
							text.setText(customAttributeValue);
						}
					}
				} else if (c instanceof org.eclipse.swt.widgets.List) {
					org.eclipse.swt.widgets.List list = (org.eclipse.swt.widgets.List) c;
					populateCustomAttributeValues(list, ca);
				} else if (c instanceof Combo) {
					Combo combo = (Combo) c;
					populateCustomAttributeValues(combo, ca, null);
				} else if (c instanceof DateCustomAttributeComposite) {
					DateCustomAttributeComposite dateTime = (DateCustomAttributeComposite) c;
					populateCustomAttributeValues(dateTime, ca, null);
				} else if (c instanceof LinkCustomAttributeComposite) {
					LinkCustomAttributeComposite link = (LinkCustomAttributeComposite) c;
					populateCustomAttributeValues(link, ca);
				} else if (c instanceof ResourceCustomAttributeComposite) {
					ResourceCustomAttributeComposite resource = (ResourceCustomAttributeComposite) c;
					populateCustomAttributeValues(resource, ca);
				} else if (c instanceof Spinner) {
					Spinner spinner = (Spinner) c;
					populateCustomAttributeValues(spinner, ca, null);
				} else if (c instanceof UserCustomAttributeComposite) {
					UserCustomAttributeComposite user = (UserCustomAttributeComposite) c;
					populateCustomAttributeValues(user, ca);
				} else if (c instanceof SelfDefinedValueComposite) {
					// self-defined values are not refreshed here
				} else if (c instanceof Composite) {
					// The remaining composite is the XML rendering; it is rebuilt only when the
					// value differs from the first value it recorded, and the page is then
					// reflowed. This test comes last because the typed composites above are
					// Composites too.
					Composite composite = (Composite) c;
					String currentValue = (String) composite.getData(uri);
					boolean changed = false;
					if (StringUtils.isBlank(customAttributeValue)) {
						if (!StringUtils.isBlank(currentValue)) {
							populateXMLRendering(composite, getCustomAttributeValues(ca), uri, toolkit);
							changed = true;
						}
					} else if (!customAttributeValue.equals(currentValue)) {
						populateXMLRendering(composite, getCustomAttributeValues(ca), uri, toolkit);
						changed = true;
					}
					if (changed) {
						reflowPage();
					}
				}
			}
		}
	}

	private void updateAttributeValidations(IMessageManager messageManager) {
		// Every decoration is hidden first, so only attributes listed in the current
		// 'custom_attributes_errors' entry end up shown.
		Iterator cdItr = customAttributeDecorationsMap.values().iterator();
		while (cdItr.hasNext()) {
			ControlDecoration cd = (ControlDecoration) cdItr.next();
			cd.hide();
		}
		CustomAttibuteValidationError[] attribErrors = (CustomAttibuteValidationError[]) getAssetEditor()
				.getValidationMap().get("custom_attributes_errors"); //$NON-NLS-1$
		if (attribErrors != null) {
			for (int ac = 0; ac < attribErrors.length; ac++) {
				// Each error adds a header message keyed by the attribute URI and pointing at its
				// control; errors for attributes without a decoration are ignored.
				ControlDecoration decoration = customAttributeDecorationsMap.get(attribErrors[ac].getURIString());
				if (decoration != null) {
					messageManager.addMessage(
							"com.ibm.ram.rich.ui.asset.editor.customAttrib." + attribErrors[ac].getURIString(), //$NON-NLS-1$
							attribErrors[ac].getErrorMessage(), getAsset(), IMessageProvider.ERROR, decoration
									.getControl());
					decoration.setDescriptionText(attribErrors[ac].getErrorMessage());
					decoration.show();
				}
			}
		}
	}

	private void updateFieldValidations(IMessageManager messageManager) {
		// Takes at most one error per field from 'field_errors', the last one winning when an id
		// repeats, then shows or hides each field decoration with a matching header message.
		FieldValidationError[] fieldErrors = (FieldValidationError[]) getAssetEditor().getValidationMap().get(
				"field_errors"); //$NON-NLS-1$
		FieldValidationError nameError = null;
		FieldValidationError sdError = null;
		FieldValidationError versionError = null;
		FieldValidationError communityError = null;
		FieldValidationError typeError = null;
		if (fieldErrors != null) {
			for (int ec = 0; ec < fieldErrors.length; ec++) {
				// field ids: 1 asset type, 2 version, 3 community, 4 name, 5 short description
				switch (fieldErrors[ec].getFieldId()) {
				case 4:
					nameError = fieldErrors[ec];
					break;
				case 5:
					sdError = fieldErrors[ec];
					break;
				case 2:
					versionError = fieldErrors[ec];
					break;
				case 3:
					communityError = fieldErrors[ec];
					break;
				case 1:
					typeError = fieldErrors[ec];
					break;
				}
			}
		}
		// Decorations exist only after the UI is built.
		if (isUiCreated()) {
			if (nameError != null) {
				messageManager.addMessage("com.ibm.ram.rich.ui.asset.editor.field.name", nameError.getErrorMessage(), //$NON-NLS-1$
						getAsset(), IMessageProvider.ERROR, nameTextField.getControl());
				nameTextField.setDescriptionText(nameError.getErrorMessage());
				nameTextField.show();
			} else {
				nameTextField.hide();
			}

			if (sdError != null) {
				messageManager.addMessage(
						"com.ibm.ram.rich.ui.asset.editor.field.shortDescription", sdError.getErrorMessage(), //$NON-NLS-1$
						getAsset(), IMessageProvider.ERROR, shortDescriptionTextField.getControl());
				shortDescriptionTextField.setDescriptionText(sdError.getErrorMessage());
				shortDescriptionTextField.show();
			} else {
				shortDescriptionTextField.hide();
			}

			// A version error is shown only while the editor has no unsaved changes; otherwise the
			// version decoration shows the format hint or warning instead.
			if (versionError != null && !getEditor().isDirty()) {
				messageManager.addMessage("com.ibm.ram.rich.ui.asset.editor.field.version", versionError //$NON-NLS-1$
						.getErrorMessage(), getAsset(), IMessageProvider.ERROR, versionTextField.getControl());
				versionTextField.setImage(ImageUtil.ASSET_ERROR_DECORATOR_IMAGE);
				versionTextField.setDescriptionText(versionError.getErrorMessage());
				versionTextField.show();
			} else {
				updateVersionFieldDecoration();
			}

			if (communityError != null) {
				messageManager.addMessage("com.ibm.ram.rich.ui.asset.editor.field.community", communityError //$NON-NLS-1$
						.getErrorMessage(), getAsset(), IMessageProvider.ERROR, communitiesField.getControl());
				communitiesField.setDescriptionText(communityError.getErrorMessage());
				communitiesField.show();
			} else {
				communitiesField.hide();
			}

			if (typeError != null) {
				messageManager.addMessage("com.ibm.ram.rich.ui.asset.editor.field.assetType", typeError //$NON-NLS-1$
						.getErrorMessage(), getAsset(), IMessageProvider.ERROR, assetTypesField.getControl());
				assetTypesField.setImage(ImageUtil.ASSET_ERROR_DECORATOR_IMAGE);
				assetTypesField.setDescriptionText(typeError.getErrorMessage());
				assetTypesField.show();
			} else {
				assetTypesField.hide();
			}
		}
	}

	@Override
	public void gotoMarker(IMarker marker) {
		// Field errors switch to this page and focus the field whose id is stored in the marker's
		// line number attribute; custom attribute errors only switch to the page.
		if (marker != null) {
			String clazz = marker.getAttribute("RAM_MARKER_ATTRIBUTE_PROBLEM_TYPE", null); //$NON-NLS-1$
			if (FieldValidationError.class.getName().equals(clazz)) {
				getEditor().setActivePage(PAGE_ID);
				Control control = null;
				// the marker's line number carries the field id
				int fieldID = marker.getAttribute(IMarker.LINE_NUMBER, -1);
				switch (fieldID) {
				case 1:
					control = assetTypesField == null ? null : assetTypesField.getControl();
					break;
				case 4:
					control = nameTextField == null ? null : nameTextField.getControl();
					break;
				case 5:
					control = shortDescriptionTextField == null ? null : shortDescriptionTextField.getControl();
					break;
				case 2:
					// For the version field the text box gets focus, not the row that carries the
					// decoration.
					control = versionTextField == null ? null : versionText;
					break;
				case 3:
					control = communitiesField == null ? null : communitiesField.getControl();
					break;
				}

				if (control != null && !control.isDisposed()) {
					control.setFocus();
				}
			} else if (CustomAttibuteValidationError.class.getName().equals(clazz)) {
				getEditor().setActivePage(PAGE_ID);
			}
		}
	}

	private void updateVersionFieldDecoration() {
		// Empty version: content-assist image with version help. A version not in the expected
		// format: warning message and warning image. Otherwise the decoration is hidden.
		IMessageManager manager = getAssetEditor().getHeaderForm().getMessageManager();

		String currentVersion = getAsset().getAssetManifest().getVersion();
		if (currentVersion == null || currentVersion.trim().length() < 1) {
			versionTextField.setImage(ImageUtil.CONTENTASSIST_DECORATOR_IMAGE);
			versionTextField.setDescriptionText(Utilities.getVersionHelp(false, currentVersion));
			versionTextField.show();
		} else {
			if (!Utilities.isVersionFormat(currentVersion)) {
				manager
						.addMessage("com.ibm.ram.rich.ui.asset.editor.field.version", Messages.GeneralDetailsPage_VERSION_DOES_NOT_MATCH, getAsset(), IMessageProvider.WARNING, versionTextField.getControl()); //$NON-NLS-1$
				versionTextField.setDescriptionText(Messages.GeneralDetailsPage_VERSION_DOES_NOT_MATCH);
				versionTextField.setImage(ImageUtil.WARNING_DECORATOR_IMAGE);
				versionTextField.show();
			} else {
				versionTextField.hide();
			}
		}
	}

	@Override
	protected void hookIntoModel() {
		super.hookIntoModel();

		// The two arrays are parallel: each class is paired with the feature id at the same
		// position.
		Class[] classes = new Class[] { AssetCache.class, AssetCache.class, AssetCache.class, AssetCache.class,
				AssetCache.class, AssetCache.class, RESTCache.class, Asset.class };
		int[] featureIds = new int[] { 12, 1, 9, 26, 8, 0, 1, 4 };
		contentAdapter = new AssetEditor.AssetEditorListener(classes, featureIds) {
			@Override
			public void notify(List<Notification> listenerEvents) {
				// UI changes are posted with asyncExec on the editor shell's display;
				// refreshQuickInfoSection only schedules its job and updateChangeOwner posts its
				// own runnable, so both are called directly.
				final Display editorDisplay = GeneralDetailsPage.this.getAssetEditor().getSite().getShell().getDisplay();
				for (Iterator<Notification> iterator = listenerEvents.iterator(); iterator.hasNext();) {
					Notification notification = iterator.next();

					final int assetFeatureID = notification.getFeatureID(AssetCache.class);
					switch (assetFeatureID) {
					case 0:
						updateChangeOwner();
						break;
					case 9:
						editorDisplay.asyncExec(new Runnable() {
							public void run() {
								refreshAssetActivitiesSection();
							}
						});
						break;
					case 1:
						editorDisplay.asyncExec(new Runnable() {
							public void run() {
								// The tag part may be disposed by the time the runnable runs, so
								// it is checked first.
								if (tagPart != null && !tagPart.isDisposed()) {
									tagPart.refreshTags();
								}
							}
						});
						break;
					case 12:
					case 26:
						refreshQuickInfoSection();
						break;
					case 8:
						editorDisplay.asyncExec(new Runnable() {
							public void run() {
								if (GeneralDetailsPage.this.getAssetCache() != null) {
									updateOwners(null);
								}
							}
						});
						break;
					}

					final int restCacheFeatureID = notification.getFeatureID(RESTCache.class);
					switch (restCacheFeatureID) {
					case 1:
						refreshQuickInfoSection();
						break;
					}

					final int manifestFeatureID = notification.getFeatureID(Asset.class);
					switch (manifestFeatureID) {
					case 4:
						editorDisplay.asyncExec(new Runnable() {
							public void run() {
								if (tagPart != null && !tagPart.isDisposed()) {
									tagPart.refreshTags();
								}
							}
						});
						break;
					}
				}
			}
		};
		// Removed again in disconnectFromModel.
		getAssetEditor().addEditorListener(contentAdapter);
	}

	private void refreshAssetActivitiesSection() {
		// Rebuilds the activity rows from the cache's event list. If the list changes while it is
		// read, the iterator throws ConcurrentModificationException and the whole build starts
		// over with the partial rows disposed.
		if (assetActivitiesSection == null || assetActivitiesSection.isDisposed()) {
			return;
		}
		List<AssetEvent> events = getAssetCache().getAssetEvents();
		while (true) {
			Control[] children = assetActivitiesComposite.getChildren();
			if (children != null) {
				for (int cc = 0; cc < children.length; cc++) {
					children[cc].dispose();
				}
			}
			// With no event list the old rows are still cleared.
			if (events == null)
				break;
			int eventCount = 0;
			try {
				for (Iterator eventIterator = events.iterator(); eventIterator.hasNext();) {
					AssetEvent event = (AssetEvent) eventIterator.next();
					FormToolkit toolkit = getManagedForm().getToolkit();

					Composite c = new Composite(assetActivitiesComposite, SWT.NONE);
					c.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
					GridLayout gridLayout = new GridLayout(2, false);
					gridLayout.marginWidth = 0;
					gridLayout.marginHeight = 0;
					c.setLayout(gridLayout);
					Label imageLabel = new Label(c, SWT.NONE);
					imageLabel.setLayoutData(new GridData(GridData.VERTICAL_ALIGN_BEGINNING));
					imageLabel.setImage(getEventImage(event));
					String userName = event.getUser().getName();
					// Repository-process events whose name starts with '%' show only the text
					// after the first space; with no space, or a space at the very end, the fixed
					// name 'Repository Process' is used. Example: '%x Publisher' becomes
					// 'Publisher'.
					if (("ram.repositoryprocess").equals(event.getUser().getUID()) && userName.startsWith("%")) { //$NON-NLS-1$ //$NON-NLS-2$
						int spIndex = userName.indexOf(32); // space
						if (spIndex > -1 && spIndex < userName.length() - 1) {
							userName = userName.substring(spIndex + 1);
						} else {
							userName = "Repository Process"; //$NON-NLS-1$
						}
					} else if (event.getUser().isAnoymous()) {
						// For anonymous users the anonymous label appears only once: when the
						// description already starts with it, the name is left empty.
						if (event.getShortDescription().startsWith(Messages.Anonymous_User_Activities)) {
							userName = ""; //$NON-NLS-1$
						} else {
							userName = Messages.Anonymous_User_Activities;
						}
					}
					// FormText markup; setText parses the tags, so hrefs in the event description
					// become links.
					final String shortDescription = "<form><p>" + userName + " " + event.getShortDescription() //$NON-NLS-1$
							+ "</p></form>"; //$NON-NLS-1$

					final FormText link = toolkit.createFormText(c, true);
					link.setText(shortDescription, true, false);
					link.addHyperlinkListener(new HyperlinkAdapter() {
						public void linkActivated(HyperlinkEvent event) {
							try {
								String href = (String) event.getHref();
								// Hrefs are URL-decoded before being opened in a workbench
								// browser; failures are logged.
								href = RAMURLDecoder.decode(href);
								PlatformUI.getWorkbench().getBrowserSupport().createBrowser(null).openURL(
										new URL(href));
							} catch (PartInitException e) {
								logger.error(e.getMessage());
							} catch (MalformedURLException e) {
								logger.error(e.getMessage());
							}
						}
					});
					GridData gridData = new GridData(GridData.FILL_BOTH | GridData.VERTICAL_ALIGN_BEGINNING);
					link.setLayoutData(gridData);
					// The counter is tested before it is incremented and the loop stops once it
					// exceeds 10, so at most 12 rows are built.
					if (eventCount++ > 10)
						break;
				}
				// Reached only when the iteration finished without a concurrent change.
				break;
			} catch (ConcurrentModificationException concurrentEx) {
				// The event list was modified while it was being read. Retry.
				continue;
			}
		}
		assetActivitiesComposite.layout(true, true);
	}

	private Image getEventImage(AssetEvent event) {
		return ImageUtil.LIST_BULLET;
	}

	
	protected void refreshQuickInfoSection() {
		// The job is created once and reused; each call hands it again to
		// WorkspaceUtil.scheduleJob with 500L, and nothing happens once the composite is disposed.
		if (quickInfoComposite != null && !quickInfoComposite.isDisposed()) {			
			if (refreshQuickInfoJob == null) {
				refreshQuickInfoJob = new Job("Asset Editor Determine Lifecycle Job") { //$NON-NLS-1$
	
					// Runs off the UI thread, reading lifecycle, state history, votes and policy
					// results and posting each link with asyncExec. Posted runnables run in
					// posting order, so clearing old children comes before the new links, which
					// appear in the order posted.
					protected IStatus run(final IProgressMonitor monitor) {
						try {							
							boolean inLifecycle = getAssetEditor().isInLifecycle();
							boolean isOnServer = getAssetEditor().isExsitingOnServer();
							final Lifecycle lifecycle = getAssetEditor().getLifecycle();
	
							// Lifecycle links need an asset on the server that is in a lifecycle
							// with a loaded lifecycle; otherwise the old children are only cleared
							// and the versions block follows.
							if (inLifecycle && isOnServer && lifecycle != null) {
								final List<Reviewer> reviewers = new ArrayList<Reviewer>();
								List<PolicyConfiguration> pcs = null;
								String currentStateID = getAssetCache().getCurrentState().getId();
								if (monitor.isCanceled()) {
									return Status.CANCEL_STATUS;
								}
									
								if (monitor.isCanceled()) {
									return Status.CANCEL_STATUS;
								}					
	
								List<StateConfiguration> stateConfigurations = lifecycle.getStateConfigurations();
								if (stateConfigurations != null) {
									// Reviewers and policy configurations come from the state
									// configuration whose state href identifies the cache's
									// current state.
									for (StateConfiguration stateConfiguration : stateConfigurations) {
										if (currentStateID.equals(JAXBLinksUtil.getStateIdentifier(stateConfiguration.getState().getHref()))) {
											reviewers.addAll(stateConfiguration.getReviewers());
											pcs = stateConfiguration.getPolicyConfigurations();
											break;
										}
									}
								}			
								final List<PolicyConfiguration> policyConfigurations = pcs;
								final StateHistory currentStateHistory = GeneralDetailsPage.this.getAssetEditor().getCurrentStateHistory();
								// For workspace assets the user's lifecycle editor flag is stored
								// in the asset manager, and a read-only editor is reopened when
								// the user turns out to be an editor.
								if (GeneralDetailsPage.this.getAssetEditor().isAssetFileInWorkspace()) {
									boolean userEditor = LifecyclePage.isRepositoryConnectionUserEditor(GeneralDetailsPage.this.getRepositoryConnection(), currentStateHistory);

									com.ibm.ram.common.data.AssetInformation assetIdentification = AssetFileUtilities.createAssetIdentification(getAsset(), getRepositoryConnection());
									String userId = getRepositoryConnection().getUser().getUID();
									if (assetIdentification != null && userId != null) {
										AssetManager.getInstance().setUserLifecycleEditor(assetIdentification.getIdentification(), userId, userEditor);
									} else if (assetIdentification != null) {
										AssetManager.getInstance().setUserLifecycleEditor(assetIdentification.getIdentification(), userId, false);
									}
									if (!isEditable() && userEditor) {
										getAssetEditor().reopenEditor();
									}
								}
		
								if (monitor.isCanceled()) {
									return Status.CANCEL_STATUS;
								}
								
								boolean isReviewBoardMember =  LifecyclePage.isChangeCollaboratorsAllowed(getAssetEditor(), getRepositoryConnection(), getAssetCache());
								
								// Review board members can always collaborate; others only when
								// the lifecycle page allows it for the current state.
								boolean userCanCollaborate = isReviewBoardMember || LifecyclePage.userCanCollaborateOnState(getRepositoryConnection(), currentStateHistory);

								Vote mv = null; 
								final List<Vote> approvalVotes = new ArrayList<Vote>();
								final List<Vote> rejectionVotes = new ArrayList<Vote>();					
								if (currentStateHistory != null && currentStateHistory.getVotes() != null && currentStateHistory.getVotes().size() > 0 && userCanCollaborate) {
									for (Vote vote : currentStateHistory.getVotes()) {	
										// The condition reduces to the withdrawn flag being set
										// and true; such votes are skipped.
										if (vote.isSetWithdrawn() && (!vote.isSetWithdrawn() || vote.isWithdrawn())) {
											continue; // vote has been withdrawn
										}
										// The connected user's own vote is found by comparing the
										// user id taken from the vote's user href.
										if (getRepositoryConnection().getUser().getUID().equals(JAXBLinksUtil.getUserIdentifier(vote.getUser().getHref()))) {
											mv = vote;
										}
										if (VoteChoice.APPROVE.equals((vote.getChoice() == null ? null : vote.getChoice().getValue()))) {
											approvalVotes.add(vote);
										} else if (VoteChoice.REJECT.equals((vote.getChoice() == null ? null : vote.getChoice().getValue()))) {
											rejectionVotes.add(vote);
										}
									}
								}
								final Vote myVote = mv;
								if (monitor.isCanceled()) {
									return Status.CANCEL_STATUS;
								}
								
								// dispose any previous children
								disposeAllChildren();
								
								// Counts use plural labels above one: three approvals show '3'
								// with the plural label, one shows '1' with the singular.
								if (approvalVotes.size() > 0) {
									quickInfoComposite.getDisplay().asyncExec(new Runnable() {
										public void run() {
											ImageHyperlink approvalsLink = getManagedForm().getToolkit().createImageHyperlink(quickInfoComposite, SWT.WRAP);
											approvalsLink.setUnderlined(false);
											approvalsLink.setImage(ImageUtil.REVIEW_ACCEPTED);
											approvalsLink.setText(approvalVotes.size() + " " + (approvalVotes.size() > 1 ? Messages.GeneralDetailsPage_Approvals : Messages.GeneralDetailsPage_Approval)); //$NON-NLS-1$ 			
											approvalsLink.addHyperlinkListener(new HyperlinkAdapter() {
												public void linkActivated(HyperlinkEvent e) {
													if (getAssetEditor().getPageIds().contains(LifecyclePage.ID)) {
														getAssetEditor().setActivePage(LifecyclePage.ID);
													}
												}
												
												public void linkEntered(HyperlinkEvent e) {
													approvalsLink.setUnderlined(true);
												}
												
												public void linkExited(HyperlinkEvent e) {
													approvalsLink.setUnderlined(false);
												}});
											approvalsLink.setData(approvalVotes.toArray(new Vote[approvalVotes.size()]));
											RAMHoverInformationControlManager.installHover(approvalsLink, getEditorSite(), RepositoryUtilities.getRepositoryIdentification(getRepositoryConnection()));
										}									
									});					
								}
		
								if (monitor.isCanceled()) {
									return Status.CANCEL_STATUS;
								}
								
								if (rejectionVotes.size() > 0) {
									quickInfoComposite.getDisplay().asyncExec(new Runnable() {
										public void run() {
											ImageHyperlink rejectionsLink = getManagedForm().getToolkit().createImageHyperlink(quickInfoComposite, SWT.WRAP);
											rejectionsLink.setUnderlined(false);
											rejectionsLink.setImage(ImageUtil.REVIEW_REJECTED);
											rejectionsLink.setText(rejectionVotes.size() + " " + (rejectionVotes.size() > 1 ? Messages.GeneralDetailsPage_Rejections : Messages.GeneralDetailsPage_Rejection)); //$NON-NLS-1$ 
											rejectionsLink.addHyperlinkListener(new HyperlinkAdapter() {
												public void linkActivated(HyperlinkEvent e) {
													if (getAssetEditor().getPageIds().contains(LifecyclePage.ID)) {
														getAssetEditor().setActivePage(LifecyclePage.ID);
													}
												}
												
												public void linkEntered(HyperlinkEvent e) {
													rejectionsLink.setUnderlined(true);
												}
												
												public void linkExited(HyperlinkEvent e) {
													rejectionsLink.setUnderlined(false);
												}});
											rejectionsLink.setData(rejectionVotes.toArray(new Vote[rejectionVotes.size()]));
											RAMHoverInformationControlManager.installHover(rejectionsLink, getEditorSite(), RepositoryUtilities.getRepositoryIdentification(getRepositoryConnection()));
										}									
									});									
								}
		
								if (monitor.isCanceled()) {
									return Status.CANCEL_STATUS;
								}							
								
								// A user who already voted sees that vote and a change link; a
								// voter who has not sees approve and reject links that open the
								// lifecycle page and focus its comment box.
								if (myVote != null) { // voted already
									quickInfoComposite.getDisplay().asyncExec(new Runnable() {
										public void run() {
											Composite myVotesComposite = getManagedForm().getToolkit().createComposite(quickInfoComposite);
											GridLayout myVotesLayout = new GridLayout(2, false);
											myVotesLayout.verticalSpacing = 0;
											myVotesLayout.marginWidth = 0;
											myVotesLayout.marginHeight = 0;
											myVotesComposite.setLayout(myVotesLayout);
											myVotesComposite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
											
											final ImageHyperlink myVoteLink = getManagedForm().getToolkit().createImageHyperlink(myVotesComposite, SWT.WRAP);
											myVoteLink.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
											myVoteLink.setUnderlined(false);							
											
											if (rejectionVotes.contains(myVote)) {
												myVoteLink.setImage(ImageUtil.REVIEW_REJECTED);
												myVoteLink.setText(Messages.GeneralDetailsPage_MyVoteRejected);											
											} else {
												myVoteLink.setImage(ImageUtil.REVIEW_ACCEPTED);
												myVoteLink.setText(Messages.GeneralDetailsPage_MyVoteApproved);
											}
											myVoteLink.addHyperlinkListener(new HyperlinkAdapter() {
												public void linkActivated(HyperlinkEvent e) {
													if (getAssetEditor().getPageIds().contains(LifecyclePage.ID)) {
														getAssetEditor().setActivePage(LifecyclePage.ID);
													}
												}
												
												public void linkEntered(HyperlinkEvent e) {
													myVoteLink.setUnderlined(true);
												}
												
												public void linkExited(HyperlinkEvent e) {
													myVoteLink.setUnderlined(false);
												}});
									
											final ImageHyperlink changeVoteLink = getManagedForm().getToolkit().createImageHyperlink(myVotesComposite, SWT.WRAP);
											changeVoteLink.setLayoutData(new GridData(SWT.END, SWT.BOTTOM, false, true, 1, 1));
											changeVoteLink.setUnderlined(false);
											changeVoteLink.setText(Messages.GeneralDetailsPage_change);
											final StateHistory csh = currentStateHistory;
											changeVoteLink.addHyperlinkListener(new HyperlinkAdapter() {
												public void linkActivated(HyperlinkEvent e) {
													if (getAssetEditor().getPageIds().contains(LifecyclePage.ID)) {
														getAssetEditor().setActivePage(LifecyclePage.ID);
													}
													// The change link switches to the lifecycle page
													// when present and opens the approve or reject
													// dialog for the current state history.
													LifecyclePage.doApproveRejectAsset(csh, "", false, true, changeVoteLink.getShell(), getAssetEditor()); //$NON-NLS-1$
												}
												
												public void linkEntered(HyperlinkEvent e) {
													changeVoteLink.setUnderlined(true);
												}
												
												public void linkExited(HyperlinkEvent e) {
													changeVoteLink.setUnderlined(false);
												}});
										}									
									});
						
								} else if (LifecyclePage.isRepositoryConnectionUserVoter(getRepositoryConnection(), currentStateHistory)) {
									quickInfoComposite.getDisplay().asyncExec(new Runnable() {
										public void run() {
											ImageHyperlink acceptVoteLink = getManagedForm().getToolkit().createImageHyperlink(quickInfoComposite, SWT.WRAP);
											acceptVoteLink.setUnderlined(false);
											acceptVoteLink.setImage(ImageUtil.REVIEW_ACCEPTED);
											acceptVoteLink.setText(Messages.GeneralDetailsPage_Approve);
											acceptVoteLink.addHyperlinkListener(new HyperlinkAdapter() {
												public void linkActivated(HyperlinkEvent e) {
													if (getAssetEditor().getPageIds().contains(LifecyclePage.ID)) {
														LifecyclePage lcp = (LifecyclePage)getAssetEditor().setActivePage(LifecyclePage.ID);													
														lcp.setCommentTextFocus();
													}
												}
												
												public void linkEntered(HyperlinkEvent e) {
													acceptVoteLink.setUnderlined(true);
												}
												
												public void linkExited(HyperlinkEvent e) {
													acceptVoteLink.setUnderlined(false);
												}});
									
											ImageHyperlink rejectVoteLink = getManagedForm().getToolkit().createImageHyperlink(quickInfoComposite, SWT.WRAP);
											rejectVoteLink.setUnderlined(false);
											rejectVoteLink.setImage(ImageUtil.REVIEW_REJECTED);
											rejectVoteLink.setText(Messages.GeneralDetailsPage_Reject);
											rejectVoteLink.addHyperlinkListener(new HyperlinkAdapter() {
												public void linkActivated(HyperlinkEvent e) {
													if (getAssetEditor().getPageIds().contains(LifecyclePage.ID)) {
														LifecyclePage lcp = (LifecyclePage)getAssetEditor().setActivePage(LifecyclePage.ID);													
														lcp.setCommentTextFocus();														
													}
												}
												
												public void linkEntered(HyperlinkEvent e) {
													rejectVoteLink.setUnderlined(true);
												}
												
												public void linkExited(HyperlinkEvent e) {
													rejectVoteLink.setUnderlined(false);
												}});
										}									
									});									
								}
								if (monitor.isCanceled()) {
									return Status.CANCEL_STATUS;
								}
								if (userCanCollaborate) {
									quickInfoComposite.getDisplay().asyncExec(new Runnable() {
										public void run() {
											ImageHyperlink commentLink = getManagedForm().getToolkit().createImageHyperlink(quickInfoComposite, SWT.WRAP);
											commentLink.setUnderlined(false);
											commentLink.setImage(ImageUtil.DISCUSSIONS_POST);
											commentLink.setText(Messages.GeneralDetailsPage_Comment);
											commentLink.addHyperlinkListener(new HyperlinkAdapter() {
												public void linkActivated(HyperlinkEvent e) {
													if (getAssetEditor().getPageIds().contains(LifecyclePage.ID)) {
														LifecyclePage lcp = (LifecyclePage)getAssetEditor().setActivePage(LifecyclePage.ID);													
														lcp.setCommentTextFocus();														
													}
												}
												
												public void linkEntered(HyperlinkEvent e) {
													commentLink.setUnderlined(true);
												}
												
												public void linkExited(HyperlinkEvent e) {
													commentLink.setUnderlined(false);
												}});											
										}									
									});									
								}
								if (monitor.isCanceled()) {
									return Status.CANCEL_STATUS;
								}
								// Policies are shown only to collaborators and only when the
								// current state has policy configurations.
								if (policyConfigurations != null && policyConfigurations.size() > 0 && userCanCollaborate) { 
									final Map<String, List<PolicyResult>> policyIDToResultMap = new HashMap<String, List<PolicyResult>>();									
									final List<LifecyclePoliciesHoverContentJob.PolicyDetail> policyHoverDetailsList = new ArrayList<LifecyclePoliciesHoverContentJob.PolicyDetail>();									
									List<PolicyResult> policyResults = (currentStateHistory == null ? null : currentStateHistory.getPolicyResults());
									PolicyResult w = null; 
									if (policyResults != null) {
										List<PolicyResult> resultList = null;
										for (PolicyResult pr : policyResults) {
											// Obsolete results are skipped by the same
											// set-and-true test used for withdrawn votes.
											if (pr.isSetObsolete() && (!pr.isSetObsolete() || pr.isObsolete())) {
												continue; // policy result is obsolete
											}
											// Results are grouped into one list per policy href.
											if (policyIDToResultMap.get(pr.getPolicyConfiguration().getPolicy().getHref()) == null) {
												resultList = new ArrayList<PolicyResult>();
												policyIDToResultMap.put(pr.getPolicyConfiguration().getPolicy().getHref(), resultList);
											} else {
												resultList = policyIDToResultMap.get(pr.getPolicyConfiguration().getPolicy().getHref());
											}
											// store all policy results performed on the same policy as the policy configuration 
											resultList.add(pr);
											policyIDToResultMap.put(pr.getPolicyConfiguration().getPolicy().getHref(), resultList);
											// The worst result is the one whose return code
											// compares greatest, with the first result as the
											// starting point. Example: codes 0, 2 and 1 leave the
											// result with 2, whose image is shown on the link.
											if (w == null || (pr.getReturnCode() != null && pr.getReturnCode().compareTo(w.getReturnCode()) > 0)) {
												w = pr;
											}										
										}
									}									
									final PolicyResult worst = w;
									
									List<String> processedConfigs = new ArrayList<String>();

									for (PolicyConfiguration config : policyConfigurations) {
										List<PolicyResult> results = policyIDToResultMap.get(config.getPolicy().getHref());
										// Each policy's results are added to the hover details
										// once, even when several configurations point at the same
										// policy.
										if (results != null && !processedConfigs.contains(config.getPolicy().getHref())) {	
											for (PolicyResult result : results) {									
												LifecyclePoliciesHoverContentJob.PolicyDetail detail = new LifecyclePoliciesHoverContentJob.PolicyDetail(config, result);
												policyHoverDetailsList.add(detail);
												processedConfigs.add(config.getPolicy().getHref());
											}
										}
									}								
									quickInfoComposite.getDisplay().asyncExec(new Runnable() {
										public void run() {
											ImageHyperlink policiesLink = getManagedForm().getToolkit().createImageHyperlink(quickInfoComposite, SWT.WRAP);
											policiesLink.setUnderlined(false);
											policiesLink.setImage(ImageUtil.getLifecyclePolicyResultImage((worst == null ? null : worst.getReturnCode())));
											policiesLink.setText(policyConfigurations.size() + " " + (policyConfigurations.size() > 1 ? Messages.GeneralDetailsPage_Policies : Messages.GeneralDetailsPage_Policy)); //$NON-NLS-1$
											policiesLink.addHyperlinkListener(new HyperlinkAdapter() {
												public void linkActivated(HyperlinkEvent e) {
													if (getAssetEditor().getPageIds().contains(LifecyclePage.ID)) {
														getAssetEditor().setActivePage(LifecyclePage.ID);
													}
												}
												
												public void linkEntered(HyperlinkEvent e) {
													policiesLink.setUnderlined(true);
												}
												
												public void linkExited(HyperlinkEvent e) {
													policiesLink.setUnderlined(false);
												}});
											policiesLink.setData(policyHoverDetailsList.toArray(new LifecyclePoliciesHoverContentJob.PolicyDetail[policyHoverDetailsList.size()]));
											RAMHoverInformationControlManager.installHover(policiesLink, getEditorSite(), RepositoryUtilities.getRepositoryIdentification(getRepositoryConnection()));					
										}
									});									
								}	
								
								if (monitor.isCanceled()) {
									return Status.CANCEL_STATUS;
								}				
								
								// Reviewers are shown only to collaborators and only while the
								// composite still exists.
								if (reviewers != null && reviewers.size() > 0 && userCanCollaborate && !quickInfoComposite.isDisposed()) {
									quickInfoComposite.getDisplay().asyncExec(new Runnable() {
										public void run() {
											final ImageHyperlink collaboratorsLink = getManagedForm().getToolkit().createImageHyperlink(quickInfoComposite, SWT.WRAP);
											collaboratorsLink.setUnderlined(false);
											collaboratorsLink.setImage(ImageUtil.LIFECYCLE_COLLABORATOR);
											collaboratorsLink.setText(reviewers.size() + " " + (reviewers.size() > 1 ? Messages.GeneralDetailsPage_Reviewers : Messages.GeneralDetailsPage_Reviewer)); //$NON-NLS-1$
											collaboratorsLink.addHyperlinkListener(new HyperlinkAdapter() {
												public void linkActivated(HyperlinkEvent e) {
				
													boolean isReviewBoardMember =  false;
													
													// In the click handler owners count as review board
													// members unless the lifecycle restricts managers;
													// explicit board users and user groups are checked
													// next.
													if (!UtilitiesCommon.isTrue(lifecycle.getRestrictOwnerAsManagers())) {
														EList<UserItem> owners = getAssetCache().getOwners();
														if (owners != null) {
															for (UserItem owner : owners) {
																if (GeneralDetailsPage.this.getRepositoryConnection().getUser().getUID().equals(owner.getUID())) {
																	isReviewBoardMember =  true;
																	break;
																}
															}
														}
													}
													
													if (!isReviewBoardMember) {
														
														Set<Authorization> reviewBoardMembers = lifecycle.getReviewBoardMembers();
														if (reviewBoardMembers != null) {
															for (Authorization authorization : reviewBoardMembers) {
																if (authorization.isSetUser()) {
																	if (GeneralDetailsPage.this.getRepositoryConnection().getUser().getUID().equals(JAXBLinksUtil.getUserIdentifier(authorization.getUser().getHref()))) {
																		isReviewBoardMember =  true;
																		break;																		
																	}
																} else if (authorization.isSetUserGroup()) {
																	String userGroupIdentifier = JAXBLinksUtil.getUserGroupIdentifier(authorization.getUserGroup().getHref());
																	EList<?> userGroupIDs = GeneralDetailsPage.this.getRepositoryConnection().getUser().getUserGroupIDs();
																	for (Object userGroupID : userGroupIDs) {
																		if (userGroupIdentifier.equals(userGroupID)) {
																			isReviewBoardMember =  true;
																			break;
																		}				
																	}
																}
															}
														}
													}
													
													if (isReviewBoardMember) {
														try {
															Lifecycle l = RESTUtilities.getLifecycle(getAsset(), getManifestBuilder(), getAssetEditor().isInWorkspace(), getRepositoryConnection());									
															CustomizeLifecycleDialog customizeLifecycleDialog = new CustomizeLifecycleDialog(
																	collaboratorsLink.getShell(), l, getAssetEditor(),
																	getRepositoryConnection());
															int returnCode = customizeLifecycleDialog.open();
															// After the lifecycle dialog is confirmed, the
															// cached lifecycle and state histories are cleared
															// so this section is rebuilt from fresh data.
															if (returnCode == Dialog.OK) {
																// state history will need to be refreshed
																getAssetEditor().clearLifecycle();
																getAssetEditor().clearStateHistories();
																refreshQuickInfoSection();
															}													
														} catch (Exception e1) {
															logger.warn(e1.getMessage(), e1);
														}
													} else if (getAssetEditor().getPageIds().contains(LifecyclePage.ID)) {
														getAssetEditor().setActivePage(LifecyclePage.ID);
													}
												}
				
												public void linkEntered(HyperlinkEvent e) {
													collaboratorsLink.setUnderlined(true);
												}
				
												public void linkExited(HyperlinkEvent e) {
													collaboratorsLink.setUnderlined(false);
												}});
											collaboratorsLink.setData(reviewers.toArray(new Reviewer[reviewers.size()]));
											RAMHoverInformationControlManager.installHover(collaboratorsLink, getEditorSite(), RepositoryUtilities.getRepositoryIdentification(getRepositoryConnection()));					
										}
									});									
								}
							} else {
								// dispose any previous children
								disposeAllChildren();
							}
							// Versions and related assets are posted for any asset on the server,
							// whether or not it is in a lifecycle.
							if (isOnServer && !quickInfoComposite.isDisposed()) {
								quickInfoComposite.getDisplay().asyncExec(new Runnable() {
									public void run() {
										EList<AssetInformation> assetVersions = getAssetCache().getAssetVersions();
										if (assetVersions != null && assetVersions.size() > 0) {
											Composite versionsComposite = getManagedForm().getToolkit().createComposite(quickInfoComposite);
											RowLayout rowLayout = new RowLayout(SWT.HORIZONTAL); 
											rowLayout.wrap = true;
											rowLayout.pack = true;
											rowLayout.justify = true;
											rowLayout.spacing = 0;
											rowLayout.marginTop = 0;
											rowLayout.marginRight = 0;
											rowLayout.marginLeft = 0;
											rowLayout.marginBottom = 0;
											versionsComposite.setLayout(rowLayout);

											ImageHyperlink versionsLink = getManagedForm().getToolkit().createImageHyperlink(versionsComposite, SWT.WRAP);
											versionsLink.setUnderlined(false);
											versionsLink.setImage(ImageUtil.ALL_VERSION_IMG);
											versionsLink.setText(MessageFormat.format(Messages.GeneralDetailsPage_Versions, new Object[] {assetVersions.size()}));
											versionsLink.addHyperlinkListener(new HyperlinkAdapter() {
												public void linkActivated(HyperlinkEvent e) {				
													try {
														SearchQuery query = new SearchQuery();
														// The query string embeds the URL-encoded asset id
														// within fixed encoded text, and the search runs
														// against this repository.
														query.setQueryString("ramSearch:(1txt%2Cid%3A%28%22" + RAMURLEncoder.encode(getAsset().getAssetManifest().getId()) + "%22%29)");  //$NON-NLS-1$ $NON-NLS-2$
														RichClientUI.getInstance().search(query, RepositoryUtilities.getRepositoryIdentification(getRepositoryConnection()));					
													} catch (Exception e1) {
														logger.warn(e1.getMessage(), e1);
													}
												}
												
												public void linkEntered(HyperlinkEvent e) {
													versionsLink.setUnderlined(true);
												}
												
												public void linkExited(HyperlinkEvent e) {
													versionsLink.setUnderlined(false);
												}});
								
											int count = 0;
											for (final AssetInformation asset : assetVersions) {
												ImageHyperlink link = getManagedForm().getToolkit().createImageHyperlink(versionsComposite, SWT.NONE);
												link.setUnderlined(false);
												
												String version = asset.getVersion();
												link.setText(version);
												link.addHyperlinkListener(new IHyperlinkListener() {
													public void linkActivated(HyperlinkEvent e) {
														PreviewAssetActionDelegate actionDelegate = new PreviewAssetActionDelegate();
														// The delegate needs an action argument; a
														// placeholder action is created just for
														// selectionChanged and run.
														Action dummyAction = new Action() {}; // just used as arg to delegate
														actionDelegate.selectionChanged(dummyAction, new StructuredSelection(asset));
														actionDelegate.run(dummyAction);												
													}
													
													public void linkEntered(HyperlinkEvent e) {}													
													public void linkExited(HyperlinkEvent e) {}});
												link.setData(asset);
												RAMHoverInformationControlManager.installHover(link, getEditorSite(), RepositoryUtilities.getRepositoryIdentification(getRepositoryConnection()));					
												// A disabled ', ' link follows every version but the
												// last, so versions 1.0, 2.0 and 3.0 get two
												// separators.
												if (count++ < assetVersions.size()-1) {
													ImageHyperlink createImageHyperlink = getManagedForm().getToolkit().createImageHyperlink(versionsComposite, SWT.NONE);
													createImageHyperlink.setText(", "); //$NON-NLS-1$
													createImageHyperlink.setEnabled(false);
													createImageHyperlink.setUnderlined(false);
												}
											}								
										}	
		
										
										// Related assets come from the manifest, so they show even
										// when the cache has no version list.
										List<RelatedAsset> relatedAssets = getAssetEditor().getManifestBuilder().getRelatedAssets();
										if (relatedAssets != null && relatedAssets.size() > 0) {
											ImageHyperlink relatedAssetsLink = getManagedForm().getToolkit().createImageHyperlink(quickInfoComposite, SWT.WRAP);
											relatedAssetsLink.setUnderlined(false);					
											relatedAssetsLink.setImage(ImageUtil.RELATIONSHIP_TYPES);
											relatedAssetsLink.setText(relatedAssets.size() + " " + (relatedAssets.size() > 1 ? Messages.GeneralDetailsPage_RelatedAssets : Messages.GeneralDetailsPage_RelatedAsset)); //$NON-NLS-1$
											relatedAssetsLink.addHyperlinkListener(new HyperlinkAdapter() {
												public void linkActivated(HyperlinkEvent e) {
													if (getAssetEditor().getPageIds().contains(RelatedAssetsPage.ID)) {
														getAssetEditor().setActivePage(RelatedAssetsPage.ID);
													}
												}
												
												public void linkEntered(HyperlinkEvent e) {
													relatedAssetsLink.setUnderlined(true);
												}
												
												public void linkExited(HyperlinkEvent e) {
													relatedAssetsLink.setUnderlined(false);
												}});								
										}					
									}
								});
							}
						}  catch (Throwable e) {
							logger.warn("Problems determining asset lifecycle", e); //$NON-NLS-1$
						} finally {						
							// The final relayout is posted after all other runnables unless the
							// job was cancelled or the composite is gone.
							if (!monitor.isCanceled() && quickInfoComposite != null && !quickInfoComposite.isDisposed()) {					
								quickInfoComposite.getDisplay().asyncExec(new Runnable() {
									public void run() {
										quickInfoComposite.getParent().getParent().layout(true);						
										quickInfoComposite.layout();
									}
								});
							}							
						}
						return Status.OK_STATUS;						
					}
					
					// Posts the disposal to the UI thread and checks the composite again there,
					// since it can be disposed between posting and running.
					private void disposeAllChildren() {
						// dispose any previous children
						if (quickInfoComposite != null && !quickInfoComposite.isDisposed()) {
							quickInfoComposite.getDisplay().asyncExec(new Runnable() {
								public void run() {
									if (quickInfoComposite != null && !quickInfoComposite.isDisposed()) {
										Control[] children = quickInfoComposite.getChildren();
										if (children == null) {
											return;
										}
										for (int cc = 0; cc < children.length; cc++) {
											children[cc].dispose();
										}
									}
								}
							});
						}
					}
				};
			}
			WorkspaceUtil.scheduleJob(refreshQuickInfoJob, 500L);						
		}
	}

	
	protected void disconnectFromModel() {
		// Only a running job is cancelled and dropped; one that is merely scheduled or waiting is
		// kept. The editor listener from hookIntoModel is removed before the superclass
		// disconnects.
		if (refreshQuickInfoJob != null && refreshQuickInfoJob.getState() == Job.RUNNING) {
			refreshQuickInfoJob.cancel();
			refreshQuickInfoJob = null;
		}
		if (contentAdapter != null) {
			getAssetEditor().removeEditorListener(contentAdapter);
		}
		super.disconnectFromModel();
	}

	/**
	 * Sets whether the page content is currently being refreshed.
	 * 
	 * @param refreshingPageContent
	 */
	public void setRefreshingPageContent(boolean refreshingPageContent) {
		this.refreshingPageContent = refreshingPageContent;
	}
	
	public boolean isRefreshingPageContent() {
		return this.refreshingPageContent;
	}
	
	private void reflowPage() {
		// Reflows the whole form, then lays out and redraws the general details client so added or
		// removed attribute rows take their space.
		getManagedForm().reflow(true);
		((Composite) generalDetailsSection.getClient()).layout(true, true);
		generalDetailsSection.getClient().redraw();
	}
}
