package com.ibm.ram.internal.rich.ui.editor;

import com.ibm.ram.common.data.CommunityInformation;
import com.ibm.ram.common.emf.AssetTypeConfiguration;
import com.ibm.ram.common.util.ManifestAccessor;
import com.ibm.ram.common.util.UtilitiesCommon;
import com.ibm.ram.defaultprofile.NodeDescriptor;
import com.ibm.ram.internal.common.data.AssetTypeCommunityRelationshipSO;
import com.ibm.ram.internal.common.data.AssetTypeSO;
import com.ibm.ram.internal.rich.core.model.mappers.AssetTypeMapper;
import com.ibm.ram.internal.rich.core.util.AssetFileUtilities;
import com.ibm.ram.internal.rich.core.validation.AssetValidationJob;
import com.ibm.ram.internal.rich.core.wsmodel.ArtifactInformation;
import com.ibm.ram.internal.rich.ui.editor.action.DownloadAndPreviewArtifactAction;
import com.ibm.ram.internal.rich.ui.editor.action.DownloadArtifactAction;
import com.ibm.ram.internal.rich.ui.handler.LinkHandler;
import com.ibm.ram.internal.rich.ui.util.ImageUtil;
import com.ibm.ram.internal.rich.ui.util.Messages;

import java.io.ByteArrayInputStream;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.List;
import org.apache.log4j.Logger;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.xmi.XMLResource;
import org.eclipse.swt.SWT;
import org.eclipse.swt.accessibility.ACC;
import org.eclipse.swt.accessibility.AccessibleAdapter;
import org.eclipse.swt.accessibility.AccessibleEvent;
import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.browser.LocationEvent;
import org.eclipse.swt.browser.LocationListener;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.ui.forms.IManagedForm;
import org.eclipse.ui.forms.IMessageManager;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.Section;

/**
 * The page on an Asset Editor where the asset's general details are shown.
 */
@SuppressWarnings("restriction")
public class GeneralDetailsPage extends AbstractAssetPage {

	private static final Logger logger = Logger.getLogger(GeneralDetailsPage.class.getName());

	private Section generalDetailsSection;

	/**
	 * Holds the custom attribute controls currently shown so they can be disposed on rebuild.
	 */
	private HashMap<String, Control> customAttributeControls = new HashMap<String, Control>();
	
	// Html editor
	private HTMLEditor htmlEditor;

	// Internal or external viewer
	private Browser htmlViewer;

	private Section tagsSection;

	private TagPart tagPart;

	private Section descSection;

	private Section quickInfoSection;

	/**
	 * Description links starting with this prefix are treated as artifacts, both when hrefs are
	 * rewritten and when the viewer intercepts clicks.
	 */
	public static String ARTIFACTS_PREFIX = "artifacts/";

	/**
	 * Returns the value of the custom attribute as a single string; restricted
	 * values are joined with ", ".
	 */
	private String getCustomAttributeValue(ManifestAccessor.CustomAttribute customAttribute) {
		String attributeValue;
		if (customAttribute.isAttributeSet()) {
			if (customAttribute.isRestrictedValues()) {
				attributeValue = "";
				NodeDescriptor[] values = customAttribute.getRestrictedAttributeValues();
				// The separator goes only between names, so values A, B, C give "A, B, C" with
				// nothing trailing.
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
		if (customAttribute.isAttributeSet()) {
			if (customAttribute.isRestrictedValues()) {
				NodeDescriptor[] values = customAttribute.getRestrictedAttributeValues();
				attributeValues = new String[values.length];
				// An empty restricted list falls through and returns the zero-length array.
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

		AssetTypeConfiguration containingConfiguration = null;

		URI currentType = getManifestBuilder().getAssetTypeURI();
		AssetTypeSO[] sos = AssetTypeMapper.map(getAllAssetTypes());
		HashMap<String, AssetTypeSO> assetURIMappings = new HashMap<String, AssetTypeSO>();

		for (int i = 0; i < sos.length; i++) {
			AssetTypeSO assetType = (AssetTypeSO) sos[i];
			assetURIMappings.put(assetType.getURI(), assetType);
		}

		AssetTypeSO assetType = (AssetTypeSO) assetURIMappings.get(currentType.toString());

		String configurationForAssetType = null;

		CommunityInformation community = getManifestBuilder().getCommunity();
		if (community != null) {
			int communityId = community.getId();
			AssetTypeCommunityRelationshipSO[] communityAssetTypes = assetType.getCommunityRelationships();
			for (int j = 0; j < communityAssetTypes.length; j++) {
				AssetTypeCommunityRelationshipSO communityAssetType = communityAssetTypes[j];
				// The first relationship matching the asset's community wins.
				if (communityAssetType.getCommunityID() == communityId) {
					configurationForAssetType = communityAssetType.getConfiguration();
					break;
				}
			}

		}

		if (!UtilitiesCommon.isEmptyString(configurationForAssetType)) {
			// The community id is part of the URI, so a community-specific configuration is cached
			// apart from the asset type's default configuration.
			org.eclipse.emf.ecore.resource.Resource res = getResource(URI.createURI("config:/config/" + assetType.getId() + '/' + community.getId()), configurationForAssetType, getManifestBuilder()
					.getManifestResourceSet());
			if (res != null && !res.getContents().isEmpty()) {
				EObject root = res.getContents().get(0);
				// Only the first root object counts, and only if it is an AssetTypeConfiguration.
				if (root instanceof AssetTypeConfiguration) {
					containingConfiguration = (AssetTypeConfiguration) root;
				}
			}
		}

		// Fall back to the asset type's own configuration when there is no community configuration
		// or it did not yield an AssetTypeConfiguration.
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
		// Passing false means the resource is not loaded on demand. An existing resource is
		// returned as is, and the data argument is then ignored, so the URI acts as the cache key.
		org.eclipse.emf.ecore.resource.Resource res = rset.getResource(uri, false);
		if (res == null) {
			res = rset.createResource(uri);
			if (res instanceof XMLResource) {
				XMLResource xmlResource = (XMLResource) res;
				// Unknown elements are recorded instead of failing the load. This is set as a
				// default load option because load() below passes null options.
				xmlResource.getDefaultLoadOptions().put(XMLResource.OPTION_RECORD_UNKNOWN_FEATURE, Boolean.TRUE);
			}

			// A load failure is only logged. The created resource stays in the set with whatever
			// contents were read, so a later call with the same URI returns it without retrying;
			// callers must check for empty contents.
			try {
				res.load(new ByteArrayInputStream(data.getBytes("UTF-8")), null);
			} catch (Exception ieee) {
				logger.error(ieee.getLocalizedMessage(), ieee);
			}
		}
		return res;
	}

	private void createCustomAttributes(FormToolkit formToolkit) {
		boolean oldChildrenPresent = false;
		// Snapshot the controls into an array before disposing them, so the map is not walked
		// while widgets are torn down.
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
		createCustomAttributesInContainer(getManifestBuilder().getCustomAttributes(), generalDetailsClient, formToolkit);
		boolean newChildrenPresent = customAttributeControls.size() > 0;
		// Reflow only when controls were removed or added; a page with none before or after is
		// left alone.
		if (oldChildrenPresent || newChildrenPresent) {
			reflowPage();
		}
	}

	private void createTagsSection(Composite parent, FormToolkit formToolkit) {
		tagsSection = formToolkit.createSection(parent, Section.TITLE_BAR);
		tagsSection.setText(Messages.AssetManagerView_Tags);
		tagsSection.setDescription("");

		FormData formData = new FormData();
		formData.top = new FormAttachment(quickInfoSection, 10);
		// The tags section is a fixed 200 pixels wide, flush with the right edge, 10 pixels below
		// the quick info section.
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
				// CHILDID_SELF is the toolbar itself and keeps its default name. An image-only
				// item gets its tooltip as its accessible name.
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
		final ToolItem item = new ToolItem(toolbar, SWT.CHECK);
		item.setImage(ImageUtil.ADD_IMAGE);
		item.setToolTipText(Messages.ASSET_CONTENT_PAGE_TAG_SECTION_ADD_TAGS_TEXT);
		item.addSelectionListener(new SelectionListener() {

			public void widgetDefaultSelected(SelectionEvent e) {
			}

			public void widgetSelected(SelectionEvent e) {
				// A selected check item shows the tag input UI; an unselected one hides it.
				tagPart.setHideUI(!item.getSelection());
			}
		});
		toolbar.update();
		tagsSection.setTextClient(toolbar);

	}

	private Section createDescriptionSection(Composite pane, FormToolkit formToolkit) {
		descSection = formToolkit.createSection(pane, Section.TITLE_BAR);
		descSection.setText(Messages.ASSET_GENERALDETAILS_PAGE_DESCRIPTION_SECTION);
		descSection.setDescription("");
		FormData formData = new FormData();
		// The description sits below the general details, stops 5 pixels left of the quick info
		// section and stretches to the bottom of the page.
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

		// Editable assets get the HTML editor; read-only assets get a browser that only displays
		// the description.
		if (isEditable()) {
			htmlEditor = new HTMLEditor(client, SWT.MULTI, "");
			htmlEditor.setArtifactInformationBuilder(getAssetEditor().getArtifactInformationBuilder());
			GridData data = new GridData(SWT.FILL, SWT.FILL, true, true);
			data.heightHint = 200;
			// The editor fills its cell, while the 200-pixel height hint applies to the inner rich
			// text control.
			htmlEditor.setLayoutData(new GridData(GridData.FILL_BOTH));
			htmlEditor.getRichTextControl().setLayoutData(data);
			htmlEditor.addModifyListener(new ModifyListener() {
				public void modifyText(ModifyEvent e) {
					// Skip writes while the page content is being refreshed, so text set by the
					// page itself is not written back to the manifest.
					if (!isRefreshingPageContent()) {
						String descriptionText = htmlEditor.getText();
						// Image paths are rewritten before anchors, and the result is what the
						// manifest stores.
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

				public void widgetSelected(SelectionEvent e) {
					((RAMRichTextToolBar) htmlEditor.getToolbar()).setCollapsed(!item.getSelection());
					Control control = htmlEditor.getControl();
					if (control instanceof Composite) {
						Composite composite = (Composite) control;
						// Relayout so the collapsed or expanded toolbar changes the editor's space
						// immediately.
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
					String location = event.location;
					// strip a leading "about:" from the location
					if (location.indexOf("about:") == 0) {
						location = location.substring("about:".length());
					}
					// "about:blank" is reduced to "blank" and allowed through, so the browser's
					// own blank page still loads.
					if (location != null && location.trim().length() > 0 && !"blank".equals(location)) {
						// Cancel navigation so the viewer keeps showing the description. Ordinary
						// links open through LinkHandler instead.
						event.doit = false;
						if (!location.startsWith(ARTIFACTS_PREFIX)) {
							LinkHandler.openLink(event.display, location);
						} else {
							// The prefix is stripped before lookup, e.g. "artifacts/a.html"
							// becomes "a.html".
							final String finalLocation = location.substring(ARTIFACTS_PREFIX.length());
							DownloadAndPreviewArtifactAction previewArtifactAction = new DownloadAndPreviewArtifactAction(new DownloadArtifactAction.IProvider() {
								public ArtifactInformation[] getResourceArtifacts() {
									ArtifactInformation artifactInfo = getAssetEditor().getArtifactInformationBuilder().getArtifactInformation(finalLocation);
									if (artifactInfo != null) {
										return new ArtifactInformation[] { artifactInfo };
									}
									// An unknown artifact yields an empty array rather than null.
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
		String processed = localImagePathsFixedText;
		if (processed != null) {
			int lastIndex = -1;
			int anchorTagIndex = processed.indexOf("<a", lastIndex);

			while (anchorTagIndex > -1) {
				// Advance past "<a" even when nothing is rewritten, so the loop always makes
				// progress and ends.
				lastIndex = anchorTagIndex + "<a".length();
				int anchorTagEnd = processed.indexOf(">", anchorTagIndex);

				int anchorHrefStart = processed.indexOf("href=", anchorTagIndex);
				if (anchorHrefStart > -1 && anchorTagEnd > -1) {
					int hrefStart = processed.indexOf("\"", anchorHrefStart) + 1;
					int hrefEnd = hrefStart > -1 ? processed.indexOf("\"", hrefStart) : -1;

					// Both quotes must fall inside the same tag; otherwise the anchor is left
					// untouched. Only double-quoted href values are recognised.
					if (hrefStart > -1 && hrefEnd > -1 && hrefStart < processed.length() && hrefEnd < processed.length() && hrefStart < anchorTagEnd && hrefEnd < anchorTagEnd) {
						String originalHref = processed.substring(hrefStart, hrefEnd);

						java.net.URI uri = null;
						try {
							// An href that is not a valid URI keeps its original value.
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
							// Resume scanning after this tag's '>' shifted by the length change.
							// For example, "file:/test/artifacts/a.html" (27 chars) becomes
							// "artifacts/a.html" (16 chars), so the tag end moves 11 characters
							// left.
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
		super.refreshValidations();

		// Widget refresh needs the created UI, but validation messages below are still updated
		// without it.
		if (isUiCreated()) {
			FormToolkit toolkit = getManagedForm().getToolkit();

			// update the refresh cust attr values
			refreshCustomAttributeValues(toolkit);

			// update the layout
			reflowPage();
		}

		// validation 
		IManagedForm headerForm = getAssetEditor().getHeaderForm();
		// The header form may not exist yet, in which case validation messages are skipped.
		IMessageManager messageManager = headerForm == null ? null : headerForm.getMessageManager();
		if (messageManager != null && AssetValidationJob.shouldValidate(getAssetCache(), getAssetEditor().getServerAssetID(), getAssetEditor().isExsitingOnServer())) {
			updateFieldValidations(messageManager);
			updateAttributeValidations(messageManager);
		}
	}

}
