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

/**
 * The Main Page of the Asset Editor. This section shows the
 * required and various additional fields for the asset, as well
 * as the tags, description and the activities summary.
 */
public class GeneralDetailsPage extends AbstractAssetPage {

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

	private Label expiresLabel;

	private Text expirersText;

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

	private Cursor handCursor = null;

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

	private static final int DISCARD_INTENT = 2;

	private boolean refreshingPageContent = false;

	private Job refreshQuickInfoJob;

	private Twistie changeVersionTwistie;

	private Label versionLabel;

	private Text versionText;

	private MenuItem replaceItem;

	private MenuItem newitem;

	private MenuItem discardItem;

	private CLabel actionLabel;

	private VersionChangeIntent oldIntent;

	private Menu changeVersionMenu;

	private Composite versionLabelTextComp;

	private Composite changeVersionComp;

	private Composite versionComp;

	private ChangeOwnerSearchDialog userSearchDialog;

	private ToolItem changeOwnerButton;

	private AssetType[] allAssetTypes;

	private Teamspace[] allTeamspaces;

	private HashMap<String, Integer> communityNameToIdMap;

	/**
	 * Creates a label for a form entry, marked when the entry is required.
	 */
	public static Label createFormEntryNameLabel(Composite parent, String text, boolean required, FormToolkit toolkit) {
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
		String template = Messages.AssetGeneralDetailsPage_EntryNameLabelTemplate;
		// The template receives the label text and either the required mark or an empty string.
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
		// The title is set only when the form has none, so a title set earlier is kept.
		if (form.getText() == null) {
			form.setText(Messages.ASSET_GENERALDETAILS_PAGE_TITLE);
		}
		final Composite formBody = form.getBody();
		// The page creates this cursor, so it owns it and disposes it in dispose().
		handCursor = new Cursor(formBody.getDisplay(), SWT.CURSOR_HAND);

		FormLayout formLayout = new FormLayout();
		formLayout.spacing = 5;
		formLayout.marginWidth = 10;
		formBody.setLayout(formLayout);

		// Order matters. The general details and activities sections attach to tagsSection, so the
		// tags section must be created before either of them.
		createQuickInfoSection(formBody, formToolkit);
		createTagsSection(formBody, formToolkit);
		createGeneralDetailsSection(formBody, formToolkit);
		createDescriptionSection(formBody, formToolkit);
		createAssetActivitiesSection(formBody, formToolkit);
		PlatformUI.getWorkbench().getHelpSystem().setHelp(formBody.getParent(), HelpIds.CONTEXT_ASSETEDITOR_VIEW);
	}

	/**
	 * Cleanup the page.
	 */
	@Override
	public void dispose() {
		super.dispose();
		if (handCursor != null && !handCursor.isDisposed()) {
			handCursor.dispose();
		}

		// The change-version menu is disposed here as well, if it was created and is not already
		// disposed.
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
		c.addPaintListener(new PaintListener() {

			public void paintControl(PaintEvent e) {
				Image buffer = null;
				Composite c = (Composite) e.widget;
				// Each paint draws into an off-screen image and copies it in one drawImage call.
				// The image and its GC hold native resources, so both are disposed on every paint.
				buffer = new Image(c.getDisplay(), e.width, e.height);
				buffer.setBackground(c.getBackground());

				GC gc = new GC(buffer);
				if (drawGradient) {
					gc.setForeground(toolkit.getColors().getColor("org.eclipse.ui.forms.H_GRADIENT_START")); //$NON-NLS-1$
					gc.setBackground(toolkit.getColors().getColor("org.eclipse.ui.forms.H_GRADIENT_END")); //$NON-NLS-1$
					gc.fillGradientRectangle(e.x, e.y, e.width, e.height, true);
				}
				// The square outline is drawn first in the control's background colour. The
				// rounded border is then drawn over it, so the corners outside the 5x5 arcs show
				// the background.
				gc.setForeground(((Control) e.widget).getBackground());
				gc.drawRectangle(e.x, e.y, e.width, e.height);
				gc.setForeground(toolkit.getColors().getBorderColor());
				// Width and height are reduced by one so the right and bottom border lines fall
				// inside the image rather than one pixel past it.
				gc.drawRoundRectangle(e.x, e.y, e.width - 1, e.height - 1, 5, 5);
				gc.dispose();

				// draw the buffered image
				e.gc.drawImage(buffer, 0, 0);
				buffer.dispose();
			}
		});
	}

	private void createQuickInfoSection(final Composite formBody, FormToolkit formToolkit) {
		quickInfoSection = formToolkit.createSection(formBody, Section.TITLE_BAR);
		quickInfoSection.setText(Messages.GeneralDetailsPage_QuickInfoSection);
		quickInfoSection.setDescription(""); //$NON-NLS-1$
		FormData formData = new FormData();
		formData.top = new FormAttachment(0, 10);
		// Left edge at 100% minus 200 gives a fixed 200-pixel column pinned to the right edge,
		// whatever the form width.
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
		assetActivitiesSection = formToolkit.createSection(formBody, Section.TITLE_BAR);
		assetActivitiesSection.setText(Messages.GeneralDetailsPage_ActivitiesSectionText);
		assetActivitiesSection.setDescription(""); //$NON-NLS-1$
		FormData formData = new FormData();
		// The activities section hangs below the tags section and is stretched to the bottom of
		// the form body. It shares the quick info column, a fixed 200 pixels wide at the right
		// edge.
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

		// The minimum size is recomputed from the current client width on every resize. Content
		// therefore wraps to the visible width, and only the vertical scrollbar is needed when it
		// grows taller.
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

		generalDetailsSection = new Section(parent, Section.TITLE_BAR) {
			@Override
			public Point computeSize(int hint, int hint2, boolean changed) {
				Point np = super.computeSize(hint, hint2, changed);
				// Keeps the width from growing by exactly 5 pixels past the current size: with a
				// current width of 400, a computed 405 is returned as 400, while 406 is returned
				// unchanged. Any other growth passes through.
				if (np.x - getSize().x == 5) {
					np.x -= 5;
				}
				return np;
			}
		};
		// The section shares the form body's context menu.
		generalDetailsSection.setMenu(parent.getMenu());
		formToolkit.adapt(generalDetailsSection, true, true);

		// Applying bold to the Section header.
		generalDetailsSection.setFont(UIExtensionPlugin.getDefault().getFontRegistry().getBold(JFaceResources.DEFAULT_FONT));

		// Apply the title bar colors
		FormColors colors = formToolkit.getColors();
		// Registers the title-bar colour keys, so the TB_BG, TB_BORDER and TB_TOGGLE lookups below
		// find a colour.
		colors.initializeSectionToolBarColors();
		generalDetailsSection.setTitleBarBackground(colors.getColor(FormColors.TB_BG));
		generalDetailsSection.setTitleBarBorderColor(colors.getColor(FormColors.TB_BORDER));
		generalDetailsSection.setTitleBarForeground(colors.getColor(FormColors.TB_TOGGLE));

		generalDetailsSection.setText(Messages.ASSET_GENERALDETAILS_PAGE_TITLE);
		generalDetailsSection.setDescription(""); //$NON-NLS-1$

		FormData formData = new FormData();
		formData.top = new FormAttachment(0, 10);
		formData.left = new FormAttachment(0);
		// Ends 5 pixels left of the tags section, so the details section takes all width not used
		// by the right-hand column.
		formData.right = new FormAttachment(tagsSection, -5);
		generalDetailsSection.setLayoutData(formData);

		final Composite infoComp = formToolkit.createComposite(generalDetailsSection);
		// Four columns: each row is a label followed by a field spanning the other three.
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

		// The toolkit is shared by the whole page. Its border style is switched to none only for
		// creating this text and is restored afterwards, so later fields keep their borders.
		int oldBorderStyle = formToolkit.getBorderStyle();

		formToolkit.setBorderStyle(SWT.NONE);
		uniqueIdText = formToolkit.createText(infoComp, getAsset().getAssetManifest().getId(), SWT.LEFT);
		// Clicking the unique id copies it to the clipboard
		uniqueIdText.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseUp(MouseEvent e) {
				// A clipboard is created per click and disposed right away, because it holds a
				// native resource.
				Clipboard clipboard = new Clipboard(uniqueIdText.getDisplay());
				clipboard.setContents(new Object[] { uniqueIdText.getText() }, new Transfer[] { TextTransfer.getInstance() });
				clipboard.dispose();
			}
		});
		uniqueIdText.setCursor(handCursor);
		uniqueIdText.setToolTipText(Messages.GeneralDetailsPage_CopyGUIDToClipboardMsg);
		uniqueIdText.setLayoutData(layoutData);
		// Not editable, but the text stays selectable; a click copies the whole id.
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
		// Excluded from the grid, the label takes no cell until the exclusion is lifted.
		GridData expiresLabelGD = new GridData();
		expiresLabelGD.exclude = true;
		expiresLabel.setLayoutData(expiresLabelGD);
		// Expires Field, excluded from the layout initially
		oldBorderStyle = formToolkit.getBorderStyle();
		formToolkit.setBorderStyle(SWT.NONE);

		expirersText = formToolkit.createText(infoComp, "", SWT.LEFT); //$NON-NLS-1$
		expirersText.setEditable(false);
		// Also excluded, and spans the remaining three columns once it is shown.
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

		generalDetailsSection.setClient(infoComp);
	}

	/**
	 * Create the Asset Type controls
	 * 
	 * @param infoComp
	 * @param formToolkit
	 */
	private void createTypeField(Composite infoComp, final FormToolkit formToolkit) {
		GridData layoutData = new GridData(SWT.FILL, SWT.TOP, true, false);
		layoutData.horizontalIndent = 8;
		// A zero width hint stops the combo's preferred width from widening the section. The field
		// takes its width from the grabbed space instead.
		layoutData.widthHint = 0;
		layoutData.horizontalSpan = 3;
		// Editable assets get a read-only combo for choosing the type; otherwise the type is shown
		// as a hyperlink that underlines on hover.
		if (isEditable()) {
			final Combo c = new Combo(infoComp, SWT.DROP_DOWN | SWT.READ_ONLY);
			formToolkit.adapt(c);

			assetTypesField = new ControlDecoration(c, SWT.LEFT | SWT.BOTTOM);
			c.addSelectionListener(new SelectionListener() {

				public void widgetDefaultSelected(SelectionEvent e) {
					// The default selection, such as pressing Enter, is handled exactly like a
					// normal selection.
					widgetSelected(e);
				}

				public void widgetSelected(SelectionEvent e) {
					// The combo index is used directly on getCreateAssetTypes(), so the combo
					// items must stay in the same order as that array. If nothing is selected the
					// index is -1.
					int selectedIndex = c.getSelectionIndex();
					AssetType[] createTypes = GeneralDetailsPage.this.getCreateAssetTypes();
					String uriPath = createTypes[selectedIndex].getUri();
					URI uri = URI.createURI(uriPath);
					getAssetEditor().getManifestBuilder().setAssetTypeURI(uri);
					createCustomAttributes(formToolkit);

					// Force a lifecycle re-calculation...
					AssetManager.getInstance().removeCalculatedLifecycle(getAsset());
					getAssetEditor().refreshFromServer();
				}
			});
		} else {
			final Hyperlink link = formToolkit.createHyperlink(infoComp, "", SWT.NONE); //$NON-NLS-1$
			link.setUnderlined(false);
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
		// The decoration starts hidden with an error image and empty text. Nothing in this method
		// shows it.
		assetTypesField.setImage(ImageUtil.ASSET_ERROR_DECORATOR_IMAGE);
		assetTypesField.setDescriptionText(""); //$NON-NLS-1$
		assetTypesField.hide();
		// getControl() is either the combo or the hyperlink, so the same layout applies in both
		// modes.
		assetTypesField.getControl().setLayoutData(layoutData);
	}

}
