package com.ibm.ram.internal.rich.ui.editor;
import com.ibm.ram.common.util.AttributeConstants;
import com.ibm.ram.common.util.ManifestAccessor;
import com.ibm.ram.defaultprofile.NodeDescriptor;
import com.ibm.ram.internal.common.util.Utilities;
import com.ibm.ram.internal.rich.core.util.HandlerException;
import com.ibm.ram.internal.rich.core.wsmodel.AssetAttribute;
import com.ibm.ram.internal.rich.core.wsmodel.AssetType;
import com.ibm.ram.internal.rich.core.wsmodel.RepositoryConnection;
import com.ibm.ram.internal.rich.core.wsmodel.Teamspace;
import com.ibm.ram.internal.rich.ui.handler.LinkHandler;
import com.ibm.ram.internal.rich.ui.util.ErrorReporter;
import com.ibm.ram.internal.rich.ui.util.ImageUtil;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.apache.log4j.Logger;
import org.eclipse.jface.fieldassist.ControlDecoration;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.events.HyperlinkEvent;
import org.eclipse.ui.forms.events.IHyperlinkListener;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.Hyperlink;

/**
 * Form page for an asset's general details. Community and asset type show as combos when the page
 * is editable and as hyperlinks otherwise. Custom attribute controls are built per attribute type.
 */
public class GeneralDetailsPage extends AbstractAssetPage {

	private static final Logger logger = Logger.getLogger(GeneralDetailsPage.class
			.getName());
	private ControlDecoration communitiesField = null;
	private ControlDecoration assetTypesField;
	private Teamspace[] createTeamspaces = null;
	/**
	 * Keyed by attribute URI string, one control per attribute. Creating a control for the same
	 * URI again replaces the earlier entry.
	 */
	private HashMap<String, Control> customAttributeControls = new HashMap<String, Control>();
	private HashMap<String, ControlDecoration> customAttributeDecorationsMap = new HashMap<String, ControlDecoration>();
	private Teamspace[] allTeamspaces;
	/**
	 * Rebuilt on every editable refresh. If two communities share a name, the id added last wins.
	 */
	private HashMap<String, Integer> communityNameToIdMap;

	/**
	 * Editable pages list the communities the user can create in, plus the asset's own community
	 * if it is not among them. Read-only pages show the asset's community as a link that opens it.
	 */
	private void refreshCommunities() {
		boolean isCommunitiesFileEditable = isEditable();
		if (isCommunitiesFileEditable) {
			Combo teamspaceCombo = (Combo) communitiesField.getControl();
			teamspaceCombo.removeAll();
			communityNameToIdMap = new HashMap<String, Integer>();
			Teamspace[] teamspaces = getCreateTeamspaces();
			ArrayList<String> items = new ArrayList<String>();
			int teamspaceId = getAsset().getTeamspaceId();
			int index = findTeamspaceIndex(teamspaces, teamspaceId);
			if (teamspaces != null) {
				for (int tsc = 0; tsc < teamspaces.length; tsc++) {
					items.add(teamspaces[tsc].getName());
					communityNameToIdMap.put(teamspaces[tsc].getName(),
							new Integer(teamspaces[tsc].getId()));
				}
			}
			// The asset's community is missing from the creatable list, so the combo would
			// otherwise have nothing to select.
			if (index == -1) {
				// The asset's community is not one the user can create in, so
				// look it up among all communities and add it to the list
				Teamspace[] allTeamspaces = getAllTeamspaces();
				for (int tc = 0; tc < allTeamspaces.length; tc++) {
					int currentId = allTeamspaces[tc].getId();
					if (teamspaceId == currentId) {
						String teamspaceName = allTeamspaces[tc].getName();
						items.add(teamspaceName);
						communityNameToIdMap.put(teamspaceName, new Integer(
								allTeamspaces[tc].getId()));
						Arrays.sort(items.toArray(), new Comparator() {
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
						// Finds where the added name sits in the items. If names repeat, the last
						// match wins.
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
			// If no community matched, index is still -1. SWT ignores an out-of-range index, so
			// the combo is left with no selection.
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
			// Id and display are copied into finals so the listener can use them after this method
			// returns.
			final int communityID = teamspaces[index].getId();
			final Display display = link.getDisplay();
			link.setText(teamspaces[index].getName());
			link.addHyperlinkListener(new IHyperlinkListener() {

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

			});
		}
	}

	/**
	 * Editable pages offer the creatable asset types and select the one whose URI matches the
	 * manifest. With no match, or no manifest URI, nothing is selected. Read-only pages link to
	 * the matching type. An unknown URI is shown as text. If the manifest or the type list is
	 * null, the link is left unchanged.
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
					// There is no break here, so if several types share the URI the last one is
					// selected.
					String typesURI = types[tc].getUri();
					if (manifestTypeURI != null
							&& manifestTypeURI.equals(typesURI)) {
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
			if (manifestTypeURI != null && types != null) {
				int index = -1;
				for (int tc = 0; tc < types.length; tc++) {
					String typesURI = types[tc].getUri();
					if (manifestTypeURI.equals(typesURI)) {
						index = tc;
						break;
					}
				}
				// Only a known type gets a link into the repository. Otherwise the code falls
				// through to show the raw URI.
				if (index > -1) {
					link.setText(types[index].getName());
					final int assetTypeID = types[index].getId();
					final int communityID = getAsset().getTeamspaceId();
					final Display display = link.getDisplay();
					link.addHyperlinkListener(new IHyperlinkListener() {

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

					});
					return;
				}
				// Unknown asset type: show its URI as a link
				link.setText(manifestTypeURI);
				link.addHyperlinkListener(new IHyperlinkListener() {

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

				});
				return;
			}
		}
	}

	/**
	 * Fetched once and cached for the page's lifetime. A null result, such as one caused by having
	 * no connection, is not cached, so the next call fetches again.
	 */
	protected Teamspace[] getCreateTeamspaces() {
		if (createTeamspaces == null) {
			createTeamspaces = getConnectionTeamspaces(getRepositoryConnection());
		}
		return createTeamspaces;
	}

	protected Teamspace[] getAllTeamspaces() {
		if (allTeamspaces == null) {
			allTeamspaces = getConnectionTeamspaces(getRepositoryConnection(), true);
		}
		return allTeamspaces;
	}

	/**
	 * The array must not be null. Returns the first position whose id matches, or -1.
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
	 * Returns null when there is no connection. Otherwise it returns a new array sorted by
	 * lower-cased name. The list elements must be Teamspace instances, or the toArray call fails.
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

	/**
	 * Chooses the widget from the repository's attribute type. XML, boolean, date, link, user,
	 * number and resource types are delegated. Any other type gets a list, combo or text box when
	 * the page is editable, and read-only text or a link otherwise. Without a repository
	 * attribute, only self-defined attributes get a control; anything else renders nothing.
	 */
	private void createCustomAttributeField(Composite infoComp,
			AssetAttribute repositoryAttr, String attributeURI,
			ManifestAccessor.CustomAttribute customAttribute, boolean isRequired,
			FormToolkit formToolkit) {
		// Retrieve default value from attribute configuration
		if (repositoryAttr != null) {
			// The configured default value is passed only to the boolean, date and number
			// renderers.
			Map config = Utilities.decodeXML(repositoryAttr.getConfiguration());
			Object defaultValue = config.get("default value");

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
				if (customAttribute.isRestrictedValues()) {
					if (customAttribute.isManySelect()) {
						final org.eclipse.swt.widgets.List attributeList = new org.eclipse.swt.widgets.List(
								infoComp, SWT.BORDER | SWT.MULTI);
						// The control is enabled only when the attribute is resolved and the
						// connected user may edit it. This needs a connection with a user.
						attributeList.setEnabled(customAttribute.isResolved()&& customAttribute.isEditable(getRepositoryConnection().getUser().getUID()));
						NodeDescriptor[] descriptors = customAttribute
								.getRestrictedValidAttributeValues();
						// Each descriptor is stored under its display name, so selections can be
						// mapped back. A later descriptor with the same name overwrites an earlier
						// one.
						for (int i = 0; i < descriptors.length; i++) {
							attributeList.add(descriptors[i].getName());
							attributeList.setData(descriptors[i].getName(),
									descriptors[i]);
						}
						attributeList.addSelectionListener(new SelectionListener() {
									public void widgetDefaultSelected(
											SelectionEvent e) {
										widgetSelected(e);
									}

									public void widgetSelected(SelectionEvent e) {
										// Clearing every selection removes the attribute from the
										// manifest instead of storing an empty array.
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
						// Existing values are applied after the listener is added.
						populateCustomAttributeValues(attributeList,customAttribute);
						GridData layoutData = new GridData(SWT.FILL, SWT.CENTER,
								true, false);
						layoutData.horizontalIndent = 8;
						layoutData.horizontalSpan = 3;
						// A zero width hint with horizontal fill lets the column decide the width.
						// This stops long values from widening the whole form.
						layoutData.widthHint = 0;
						attributeList.setLayoutData(layoutData);
						ControlDecoration decoration = new ControlDecoration(
								attributeList, SWT.LEFT | SWT.BOTTOM);
						decoration
								.setImage(ImageUtil.ASSET_ERROR_DECORATOR_IMAGE);
						decoration.setDescriptionText(""); //$NON-NLS-1$
						// The decoration is kept by URI alongside the control so it can be shown
						// when the value needs attention.
						decoration.hide();// by default, hide it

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
										// The combo is read-only, so its text is always one of the
										// names stored above. There is no path to clear the value
										// once it has been chosen.
										if (attributeCombo
												.getSelectionIndex() != -1) {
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
					String attributeValue = getCustomAttributeValue(customAttribute);
					final Text attributeText = formToolkit.createText(infoComp,
							attributeValue, SWT.BORDER);
					attributeText
							.setEditable(customAttribute.isResolved()&& customAttribute.isEditable(getRepositoryConnection().getUser().getUID()));
					attributeText.setLayoutData(new GridData(
							GridData.FILL_HORIZONTAL));
					attributeText.addKeyListener(new KeyListener(){

						public void keyPressed(KeyEvent e) { }

						// The whole current text is written to the manifest on every key release,
						// so the manifest tracks each edit.
						public void keyReleased(KeyEvent e) {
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
				String text = parseAnchorText(attributeValue);

				// A value that parses as an anchor becomes a link using its text and href.
				// Anything else is shown as plain text.
				if (href != null) {
					// render it as a link using the text and the href
					final Hyperlink link = formToolkit.createHyperlink(infoComp,text,SWT.NONE);
					link.setHref(href);
					link.addHyperlinkListener(new IHyperlinkListener() {

						public void linkActivated(HyperlinkEvent e) {
							// The href set above is a String. Other href types are ignored.
							if (e.getHref() != null
									&& e.getHref() instanceof String) {
								String href = (String) e.getHref();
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
			createSelfDefinedAttribute(infoComp, customAttribute, formToolkit);
		}
	}

	private void createSelfDefinedAttribute(Composite infoComp,
			ManifestAccessor.CustomAttribute customAttribute, FormToolkit formToolkit) {
		// Self-defined attributes always get this composite, whether or not the page is editable.
		final SelfDefinedValueComposite selfDefinedComposite = new SelfDefinedValueComposite(infoComp,formToolkit);
		GridData layoutData = new GridData(SWT.BEGINNING,SWT.CENTER,false,false);
		layoutData.horizontalIndent = 8;
		// -1 is SWT.DEFAULT, so the composite keeps its preferred width.
		layoutData.widthHint = -1;
		layoutData.horizontalSpan = 3;
		selfDefinedComposite.setLayoutData(layoutData);
		populateCustomAttributeValues(selfDefinedComposite,customAttribute);
		customAttributeControls.put(customAttribute.getURIString(), selfDefinedComposite);
	}

}
