package com.ibm.ram.internal.rich.ui.editor;
import com.ibm.ram.common.util.CustomAttributeValidationError;
import com.ibm.ram.common.util.FieldValidationError;
import com.ibm.ram.common.util.ManifestAccessor;
import com.ibm.ram.common.util.RAMURLDecoder;
import com.ibm.ram.defaultprofile.Asset;
import com.ibm.ram.internal.client.util.StringUtils;
import com.ibm.ram.internal.common.util.Utilities;
import com.ibm.ram.internal.rich.core.wsmodel.AssetCache;
import com.ibm.ram.internal.rich.core.wsmodel.AssetEvent;
import com.ibm.ram.internal.rich.core.wsmodel.RESTCache;
import com.ibm.ram.internal.rich.ui.util.ImageUtil;
import com.ibm.ram.internal.rich.ui.util.Messages;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ConcurrentModificationException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import org.apache.log4j.Logger;
import org.eclipse.core.resources.IMarker;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.fieldassist.ControlDecoration;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Spinner;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.forms.IMessageManager;
import org.eclipse.ui.forms.events.HyperlinkAdapter;
import org.eclipse.ui.forms.events.HyperlinkEvent;
import org.eclipse.ui.forms.widgets.FormText;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.Section;

public class GeneralDetailsPage extends AbstractAssetPage {
	/**
	 * Id for this page
	 */
	public static final String PAGE_ID = GeneralDetailsPage.class.getName();

	private static final Logger logger = Logger.getLogger(GeneralDetailsPage.class.getName());

	private ControlDecoration nameTextField = null;
	private ControlDecoration shortDescriptionTextField = null;
	private ControlDecoration versionTextField = null;
	private ControlDecoration communitiesField = null;
	private ControlDecoration assetTypesField = null;

	/**
	 * Keyed by custom attribute URI, the same string that
	 * CustomAttributeValidationError.getURIString returns.
	 */
	private HashMap<String, Control> customAttributeControls = new HashMap<String, Control>();
	private HashMap<String, ControlDecoration> customAttributeDecorationsMap = new HashMap<String, ControlDecoration>();

	private TagPart tagPart;

	private Section assetActivitiesSection;
	private Composite assetActivitiesComposite;
	private AssetEditor.AssetEditorListener contentAdapter;
	private Text versionText;

	/**
	 * Pushes manifest custom attribute values into their controls, keyed by attribute URI.
	 * Controls that are missing or disposed, or that have no manifest entry, are skipped.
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
					// A Text that has the focus is left alone, so a refresh does not overwrite
					// what the user is typing.
					if (!text.isFocusControl()) {
						// Blank and blank count as equal, which avoids setText calls that would
						// only fire modify events.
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
					// Reflows only when the XML rendering was rebuilt, since it can change the
					// page height.
					if (changed) {
						reflowPage();
					}
				}
			}
		}
	}

	private void updateAttributeValidations(IMessageManager messageManager) {
		// All decorations are hidden first, so an attribute that no longer has an error loses its
		// marker. Errors whose URI has no decoration are skipped.
		Iterator cdItr = customAttributeDecorationsMap.values().iterator();
		while (cdItr.hasNext()) {
			ControlDecoration cd = (ControlDecoration) cdItr.next();
			cd.hide();
		}
		CustomAttributeValidationError[] attribErrors = (CustomAttributeValidationError[]) getAssetEditor()
				.getValidationMap().get("custom_attributes_errors"); //$NON-NLS-1$
		if (attribErrors != null) {
			for (int ac = 0; ac < attribErrors.length; ac++) {
				ControlDecoration decoration = customAttributeDecorationsMap.get(attribErrors[ac].getURIString());
				if (decoration != null) {
					// The message key includes the attribute URI, so each attribute gets its own
					// message entry.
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
		// The decorations are created with the UI, so nothing is shown before that. The errors are
		// still collected.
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

			// A server version error is shown only while there are no unsaved edits. Otherwise the
			// local format check below decides the decoration.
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
					control = versionTextField == null ? null : versionText;
					break;
				case 3:
					control = communitiesField == null ? null : communitiesField.getControl();
					break;
				}

				if (control != null && !control.isDisposed()) {
					control.setFocus();
				}
			} else if (CustomAttributeValidationError.class.getName().equals(clazz)) {
				getEditor().setActivePage(PAGE_ID);
			}
		}
	}

	/**
	 * A blank version gets a content-assist hint rather than an error. A non-matching version adds
	 * a warning under the same message key as the version error, so it takes that message's place.
	 */
	private void updateVersionFieldDecoration() {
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

		// classes and featureIds are parallel arrays: entry i registers featureIds[i] of
		// classes[i]. Both must keep the same length when one is changed.
		Class[] classes = new Class[] { AssetCache.class, AssetCache.class, AssetCache.class, AssetCache.class,
				AssetCache.class, AssetCache.class, RESTCache.class, Asset.class };
		int[] featureIds = new int[] { 12, 1, 9, 26, 8, 0, 1, 4 };
		contentAdapter = new AssetEditor.AssetEditorListener(classes, featureIds) {
			@Override
			public void notify(List<Notification> listenerEvents) {
				final Display editorDisplay = GeneralDetailsPage.this.getAssetEditor().getSite().getShell().getDisplay();
				// Every notification is checked against the AssetCache, RESTCache and Asset
				// feature ids in turn, so one notification can trigger more than one refresh.
				for (Iterator<Notification> iterator = listenerEvents.iterator(); iterator.hasNext();) {
					Notification notification = iterator.next();

					final int assetFeatureID = notification.getFeatureID(AssetCache.class);
					switch (assetFeatureID) {
					case 0:
						updateChangeOwner();
						break;
					case 9:
						// Widget work is queued on the UI thread. The queued tasks check for
						// disposal because the page can close before they run.
						editorDisplay.asyncExec(new Runnable() {
							public void run() {
								refreshAssetActivitiesSection();
							}
						});
						break;
					case 1:
						editorDisplay.asyncExec(new Runnable() {
							public void run() {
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
		getAssetEditor().addEditorListener(contentAdapter);
	}

	private void refreshAssetActivitiesSection() {
		if (assetActivitiesSection == null || assetActivitiesSection.isDisposed()) {
			return;
		}
		List<AssetEvent> events = getAssetCache().getAssetEvents();
		// Each pass first disposes every existing row, so a pass cut short by a
		// ConcurrentModificationException leaves no partial rows behind. When events is null the
		// rows are only cleared.
		while (true) {
			Control[] children = assetActivitiesComposite.getChildren();
			if (children != null) {
				for (int cc = 0; cc < children.length; cc++) {
					children[cc].dispose();
				}
			}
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
					// A repository-process user whose name starts with "%" shows only the text
					// after the first space, e.g. "%x Build Bot" becomes "Build Bot". With no
					// space, or a trailing one, a fixed label is used instead.
					if (("ram.repositoryprocess").equals(event.getUser().getUID()) && userName.startsWith("%")) { //$NON-NLS-1$ //$NON-NLS-2$
						int spIndex = userName.indexOf(32); // space
						if (spIndex > -1 && spIndex < userName.length() - 1) {
							userName = userName.substring(spIndex + 1);
						} else {
							userName = "Repository Process"; //$NON-NLS-1$
						}
					} else if (event.getUser().isAnoymous()) {
						// When the description already starts with the anonymous label, the name
						// is left empty so the label does not appear twice.
						if (event.getShortDescription().startsWith(Messages.Anonymous_User_Activities)) {
							userName = ""; //$NON-NLS-1$
						} else {
							userName = Messages.Anonymous_User_Activities;
						}
					}
					final String shortDescription = "<form><p>" + userName + " " + event.getShortDescription() //$NON-NLS-1$
							+ "</p></form>"; //$NON-NLS-1$

					final FormText link = toolkit.createFormText(c, true);
					// The string is parsed as form markup with tags enabled, so it must stay
					// wrapped in the form and p elements.
					link.setText(shortDescription, true, false);
					link.addHyperlinkListener(new HyperlinkAdapter() {
						public void linkActivated(HyperlinkEvent event) {
							try {
								String href = (String) event.getHref();
								// The href is decoded before it becomes a URL. Open failures are
								// only logged, and the link does nothing.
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
					// Counts after each row is built, so the break fires on the 12th row: at most
					// 12 rows are shown.
					if (eventCount++ > 10)
						break;
				}
				break;
			} catch (ConcurrentModificationException concurrentEx) {
				// The event list was modified while it was being read. Retry.
				continue;
			}
		}
		assetActivitiesComposite.layout(true, true);
	}

	private Image getEventImage(AssetEvent event) {
		Image eventImage = ImageUtil.LIST_BULLET;
		return eventImage;
	}
}
