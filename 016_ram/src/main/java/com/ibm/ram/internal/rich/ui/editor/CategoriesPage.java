/*
 * Shows an asset's categories as two trees built from the manifest's classification schemas: one
 * with every available category, which can be toggled when the editor is editable, and one limited
 * to the categories already selected and their ancestors. Clicking or pressing space on an
 * available node adds or removes it through the manifest builder, then recalculates the selected
 * lists, refreshes both trees and asks the editor to refresh from the server. The trees are fed by
 * refreshPageContent, which reloads them only when the set of classification URIs changes. Model
 * notifications, validation refreshes and page creation all end in refreshPageContent, and
 * categorization validation errors appear both in the header message manager and on an error
 * decoration over one of the trees.
 */
package com.ibm.ram.internal.rich.ui.editor;

import com.ibm.ram.common.util.CategorizationConstraintValidationError;
import com.ibm.ram.common.util.ManifestAccessor;
import com.ibm.ram.defaultprofile.ClassificationSchema;
import com.ibm.ram.defaultprofile.Descriptor;
import com.ibm.ram.defaultprofile.FreeFormDescriptor;
import com.ibm.ram.defaultprofile.NodeDescriptor;
import com.ibm.ram.internal.rich.core.model.AssetManager;
import com.ibm.ram.internal.rich.core.util.AssetFileUtilities;
import com.ibm.ram.internal.rich.core.wsmodel.AssetFileObject;
import com.ibm.ram.internal.rich.ui.RAMLabelProvider;
import com.ibm.ram.internal.rich.ui.util.HelpIds;
import com.ibm.ram.internal.rich.ui.util.ImageUtil;
import com.ibm.ram.internal.rich.ui.util.Messages;
import com.ibm.ram.rich.ui.RichClientUI;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.fieldassist.ControlDecoration;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.forms.IManagedForm;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.Section;

/**
 * Page for allowing the categories to be selected for this Asset
 * 
 */
public class CategoriesPage extends AbstractAssetPage {

	/**
	 * Id for this page
	 */
	public static final String ID = CategoriesPage.class.getName();

	/**
	 * Title of this page
	 */
	public static final String PAGE_TITLE = Messages.AssetCategoriesPage_Categories;

	/**
	 * Used to indicate that the element is not in a categorization schema
	 */
	public static final int CATEGORY_TYPE_NONE = 0;

	/**
	 * Used to indicate that the element is part of an exclusive set in a
	 * categorization schema
	 */
	public static final int CATEGORY_TYPE_EXCLUSIVE = 1;

	/**
	 * Used to indicate that the element is part of a nonexclusive set in a
	 * categorization schema
	 */
	public static final int CATEGORY_TYPE_NON_EXCLUSIVE = 2;

	/**
	 * Used to indicate that the element is part of a freeform set in a
	 * categorization schema
	 */
	public static final int CATEGORY_TYPE_FREEFORM = 3;

	/**
	 * Stays null when the page is not editable, so every use of it checks for null first.
	 */
	private TreeViewer allCategoriesTreeviewer = null;
	private TreeViewer selectedCategoriesTreeViewer = null;
	/**
	 * Error marker over the available tree when editable, otherwise over the selected tree;
	 * refreshValidations shows or hides it.
	 */
	private ControlDecoration categoriesDecoration = null;
	/**
	 * Last loaded classification infos and their schemas, kept so refreshPageContent can tell
	 * whether the set of classifications changed.
	 */
	private ManifestAccessor.ClassificationInfo[] classificationInfos = null;
	private ClassificationSchema[] manifestSchemas = null;
	/**
	 * Holds the selected descriptors plus every ancestor descriptor and containing schema; the
	 * selected tree's filter keeps only these elements.
	 */
	private List selectedNodeHierarchies = new ArrayList();
	/**
	 * Holds only the descriptors actually chosen in the manifest; the available tree's label
	 * provider uses it to pick checked or unchecked icons.
	 */
	private List selectedNodes = new ArrayList();
	private QuickFilter fQuickFilter = null;
	private AssetEditor.AssetEditorListener contentAdapter;

	/**
	 * Utility method to determine if the given descriptor can be selected
	 * 
	 * @param node
	 *            the descriptor to check if it can be selected
	 * @return <code>true</code> if the node can be selected
	 */
	public static boolean isNodeSelectionAllowed(Descriptor node) {
		boolean selection = false;
		if (node != null) {
			// Only descriptors nested inside another descriptor are selectable, so a descriptor
			// sitting directly under its schema, or with no container, returns false.
			selection = node.eContainer() instanceof Descriptor;
		}
		return selection;
	}

	/**
	 * Construct the page for the given editor
	 * 
	 * @param editor
	 *            the editor
	 */
	public CategoriesPage(AssetEditor editor) {
		super(editor, ID, PAGE_TITLE);
	}

	@Override
	protected void createPageContent(IManagedForm managedForm) {
		super.createPageContent(managedForm);
		FormToolkit formToolkit = managedForm.getToolkit();
		Composite formBody = managedForm.getForm().getBody();
		formBody.setLayout(new GridLayout());
		// The sash holds the available section (only when editable) and then the selected section,
		// which is why the weights set at the end have two or one entries.
		SashForm sash = new SashForm(formBody, SWT.HORIZONTAL | SWT.SMOOTH);
		formToolkit.adapt(sash);
		sash.setLayoutData(new GridData(GridData.FILL_BOTH));
		PlatformUI.getWorkbench().getHelpSystem().setHelp(sash, HelpIds.CONTEXT_CATEGORIZE_DIALOG);

		// Available Categories
		if (isEditable()) {
			Section availableSection = formToolkit.createSection(sash, Section.TITLE_BAR);
			availableSection.setText(Messages.CategoriesPage_Available_Categories);
			Composite availableComposite = formToolkit.createComposite(availableSection);
			GridLayout gridLayout = new GridLayout(1, true);
			gridLayout.horizontalSpacing = 0;
			gridLayout.verticalSpacing = 0;
			gridLayout.marginWidth = 1;
			gridLayout.marginHeight = 1;
			availableComposite.setLayout(gridLayout);

			// add a Toolbar
			ExpandCollapseToolbar toolbar = new ExpandCollapseToolbar(availableSection);
			// A cascade item on the expand/collapse toolbar that toggles the quick filter area
			// open and closed.
			ToolItem filterItem = new ToolItem(toolbar.getToolbar(), SWT.CASCADE);

			// add filter icon
			Image createImage = ImageUtil.FILTER_IMAGE;
			filterItem.setToolTipText(Messages.CategoriesPage_FilterAvailableCategoriesToolTip);

			makeToolItemAccessible(toolbar.getToolbar(), filterItem);

			filterItem.setImage(createImage);

			// add listener for hide/show quick filter
			filterItem.addSelectionListener(new SelectionAdapter() {

				public void widgetSelected(SelectionEvent e) {
					if (fQuickFilter != null) {
						if (fQuickFilter.isVisible() == false) {
							// Opens the filter area with empty starting text.
							fQuickFilter.showQuickFilterArea("");
						} else {
							fQuickFilter.hideQuickFilterArea();
						}
					}
				}

			});

			toolbar.createExpandCollapseItems();
			availableSection.setTextClient(toolbar.getToolbar());

			GridData gd = new GridData(SWT.FILL, SWT.LEFT, true, false);
			availableComposite.setLayoutData(gd);

			fQuickFilter = new QuickFilter(availableComposite, availableComposite, formToolkit, false);
			// The filter area starts hidden until the toolbar item or a key in the tree opens it.
			fQuickFilter.hideQuickFilterArea();

			allCategoriesTreeviewer = new TreeViewer(formToolkit.createTree(availableComposite, SWT.H_SCROLL | SWT.V_SCROLL
					| SWT.BORDER | SWT.MULTI));

			// Lets typing in the available tree drive the quick filter.
			fQuickFilter.installKeyControl(allCategoriesTreeviewer.getControl());

			GridData allCategoriesData = new GridData(GridData.FILL_BOTH);
			allCategoriesData.grabExcessHorizontalSpace = true;
			allCategoriesData.grabExcessVerticalSpace = true;
			allCategoriesTreeviewer.getTree().setLayoutData(allCategoriesData);
			toolbar.setTreeViewer(allCategoriesTreeviewer);
			allCategoriesTreeviewer.setContentProvider(new AllCategoriesContentProvider());
			allCategoriesTreeviewer.setLabelProvider(new RAMLabelProvider() {

				public Image getImage(Object element) {
					Image image = null;
					if (element instanceof NodeDescriptor) {
						NodeDescriptor nodeDescriptor = (NodeDescriptor) element;
						if (isNodeSelectionAllowed(nodeDescriptor)) {
							// Exclusive nodes get radio icons and non-exclusive nodes get checkbox
							// icons, each checked when the node is in selectedNodes.
							if (isExclusive(nodeDescriptor)) {
								image = (selectedNodes.contains(nodeDescriptor) ? ImageUtil.CHECKED_RADIO_IMAGE
										: ImageUtil.UNCHECKED_RADIO_IMAGE);
							} else {
								image = (selectedNodes.contains(nodeDescriptor) ? ImageUtil.CHECKED_CHECKBOX_IMAGE
										: ImageUtil.UNCHECKED_CHECKBOX_IMAGE);
							}
						}
					} else if (element instanceof FreeFormDescriptor) {
						FreeFormDescriptor ffDescriptor = (FreeFormDescriptor) element;
						if (isNodeSelectionAllowed(ffDescriptor)) {
							image = (selectedNodes.contains(ffDescriptor) ? ImageUtil.CHECKED_CHECKBOX_IMAGE
									: ImageUtil.UNCHECKED_CHECKBOX_IMAGE);
						}
					}
					// Elements that cannot be selected, such as schemas and top-level descriptors,
					// fall back to the shared label provider's image.
					if (image == null) {
						image = super.getImage(element);
					}
					return image;
				}

			});

			// Allow selection/deselection from the available categories
			Listener allCategoriesTreeListener = new Listener() {

				public void handleEvent(Event event) {
					// Clears the SELECTED bit from the event detail before either mouse or key
					// handling.
					event.detail &= ~SWT.SELECTED;
					Tree availableTree = (Tree) event.widget;
					switch (event.type) {
						case SWT.KeyDown:
							TreeItem[] items = availableTree.getSelection();
							TreeItem itemClicked = null;
							// With nothing selected in the tree, keyboard actions apply to the
							// first top-level item.
							if (items == null || items.length == 0) {
								if (availableTree.getItemCount() > 0) {
									itemClicked = availableTree.getItem(0);
								}
							} else {
								itemClicked = items[0];
							}
							if (itemClicked != null) {
								// Space toggles the item, the keyboard equivalent of a mouse
								// click.
								if (event.keyCode == ' ') {
									doSelectItem(event, itemClicked);
								}
								// Enter expands one level or collapses the item, keeping the
								// viewer and the widget's expanded state in step.
								if (event.keyCode == SWT.CR) {
									if (itemClicked.getExpanded()) {
										allCategoriesTreeviewer.collapseToLevel(itemClicked.getData(), 0);
										itemClicked.setExpanded(false);

									} else {
										allCategoriesTreeviewer.expandToLevel(itemClicked.getData(), 1);
										itemClicked.setExpanded(true);
									}
								}
							}
							break;
						case SWT.MouseDown:
							// Only a click that lands on an item toggles it; clicks on empty tree
							// space are ignored.
							itemClicked = availableTree.getItem(new Point(event.x, event.y));
							if (itemClicked != null) {
								doSelectItem(event, itemClicked);
							}
							break;
					}
				}

				// Toggles one descriptor in the manifest, then rebuilds the selected lists from
				// the manifest and refreshes the UI, so the icons and selected tree follow the
				// manifest rather than local state.
				private void doSelectItem(Event event, TreeItem itemClicked) {
					Object selected = itemClicked.getData();
					if (selected instanceof Descriptor) {
						Descriptor descriptor = (Descriptor) selected;
						if (isNodeSelectionAllowed(descriptor)) {
							if (descriptor instanceof NodeDescriptor) {
								NodeDescriptor nodeDescriptor = (NodeDescriptor) descriptor;
								// A node already selected is removed; otherwise it is added.
								if (selectedNodes.contains(nodeDescriptor)) {
									getManifestBuilder().removeNodeDescriptorFromManifest(nodeDescriptor);
								} else {
									// Example: exclusive siblings A and B share parent P and A is
									// selected; clicking B removes A from the manifest and then
									// adds B, so only one exclusive choice per parent remains.
									if (isExclusive(nodeDescriptor)) {
										// if it is an exclusive selection, then
										// remove the exclusive siblings from
										// the Manifest first
										Object newChildParent = nodeDescriptor.eContainer();
										// loop through currently selected
										// classifications, remove any that
										// belong to same parent
										Iterator selectedItr = selectedNodes.iterator();
										while (selectedItr.hasNext()) {
											Descriptor aSelectedChild = (Descriptor) selectedItr.next();
											// Skips the node being added and only touches siblings
											// with the same container that are themselves
											// exclusive; non-exclusive siblings stay selected.
											if (!aSelectedChild.equals(nodeDescriptor)) {
												if (newChildParent.equals(aSelectedChild.eContainer())) {
													if (aSelectedChild instanceof NodeDescriptor) {
														NodeDescriptor nodeDesc = (NodeDescriptor) aSelectedChild;
														if (isExclusive(nodeDesc)) {
															getManifestBuilder().removeNodeDescriptorFromManifest(nodeDesc);
														}
													}
												}
											}
										}
									}
									getManifestBuilder().addNodeDescriptorToManifest(nodeDescriptor);
								}
							} else if (descriptor instanceof FreeFormDescriptor) {
								// free-form descriptors are not changed here
							}
							// Runs for free-form descriptors too, so the trees are redrawn even
							// though the manifest was not changed.
							recalcuateSelectedNodes();

							// Refreshing the parent rather than only the clicked node redraws the
							// sibling icons, which matters when exclusive siblings were just
							// deselected.
							allCategoriesTreeviewer.refresh(descriptor.eContainer());
							selectedCategoriesTreeViewer.refresh();
							selectedCategoriesTreeViewer.expandAll();
							// The lifecycle cached for the asset is dropped because the categories
							// it was derived from have just changed.
							AssetManager.getInstance().removeCalculatedLifecycle(getAsset());
							getAssetEditor().refreshFromServer();
						}
					}
				}
			};

			allCategoriesTreeviewer.getTree().addListener(SWT.MouseDown, allCategoriesTreeListener);
			allCategoriesTreeviewer.getTree().addListener(SWT.KeyDown, allCategoriesTreeListener);

			// quick filter

			formToolkit.adapt(fQuickFilter.getQuickFilterArea());

			// Runs when Enter is pressed in the quick filter; the filter below reads this
			// runnable's filterText field, so updating the field changes what the filter matches.
			fQuickFilter.setRunOnEnter(new Runnable() {

				String filterText = null;

				private ViewerFilter filter = new ViewerFilter() {

					// Keeps a schema when its own name matches or when any descriptor in it,
					// searched recursively, matches.
					public boolean includeSchemaElementInFilter(String filterText, ClassificationSchema schema) {

						// top level
						if (schema != null) {
							if (nameMatches(filterText, schema)) {
								return true;
							}

							// ok, lets look at the children
							List descriptors = schema.getDescriptor();

							if (descriptors != null) {

								Iterator descIter = descriptors.iterator();
								while (descIter.hasNext()) {

									Object nextObj = descIter.next();
									if (nextObj instanceof Descriptor) {

										// top level
										Descriptor currentDescriptor = (Descriptor) nextObj;
										if (includeDescriptorElementInFilter(filterText, currentDescriptor)) {
											return true;
										}
									}
								}
								return false;
							}
						}
						return false;
					}

					// we need to add the object because its kid or a lower
					// descendent matches
					public boolean includeDescriptorElementInFilter(String filterText, Descriptor descriptor) {

						if (filterText.length() > 0) {

							if (descriptor != null) {

								// is the top level matching
								if (nameMatches(filterText, descriptor)) {
									return true;
								}

								// now check out the children
								List descriptors = descriptor.eContents();

								Iterator descIter = descriptors.iterator();

								while (descIter.hasNext()) {

									Object currentObj = descIter.next();

									if (currentObj instanceof Descriptor) {

										// lets check if any of its kids match
										Descriptor currentDesc = ((Descriptor) currentObj);
										if (includeDescriptorElementInFilter(filterText, currentDesc)) {
											return true;
										}
									}
								}

								return false;
							}
							return false;
						}
						return true;
					}

					// does the name of the object match the filter text?
					public boolean nameMatches(String filterText, Object element) {

						// check if it is the right descriptor type or what not

						if (element instanceof Descriptor) {
							Descriptor descriptor = ((Descriptor) element);
							if (descriptor.getName().toLowerCase().indexOf(filterText) != -1) {
								return true;
							}
						}
						if (element instanceof ClassificationSchema) {
							ClassificationSchema schema = (ClassificationSchema) element;
							if (schema.getName().toLowerCase().indexOf(filterText) != -1) {
								return true;
							}
						}
						return false;
					}

					// recurse up through the containers
					public boolean ancestorNameMatches(Object element) {

						if (element != null) {
							if (element instanceof Descriptor) {
								Descriptor desc = (Descriptor) element;
								Object container = desc.eContainer();
								if (container != null) {
									if (nameMatches(filterText, container)) {
										return true;
									}
									return ancestorNameMatches(container);
								}
							}
						}
						return false;
					}

					// A descriptor is shown when an ancestor matches or it or a descendant
					// matches; any other element type is hidden.
					public boolean select(Viewer viewer, Object parentElement, Object element) {

						if (element instanceof ClassificationSchema) { // top
																		// level
							ClassificationSchema c = (ClassificationSchema) element;
							return includeSchemaElementInFilter(filterText, c);
						}
						if (element instanceof Descriptor) {

							Descriptor desc = (Descriptor) element;

							// we are good if the ancestor matches
							if (ancestorNameMatches(desc)) {
								return true;
							}
							return includeDescriptorElementInFilter(filterText, desc);
						}
						return false;
					}

				};

				public void run() {

					// The text is lowercased once here so every name comparison in the filter only
					// has to lowercase the name.
					filterText = fQuickFilter.getFilterText().toLowerCase();
					// Empty text removes the filter and shows the whole tree again.
					if (filterText == null || filterText.length() <= 0) {
						allCategoriesTreeviewer.removeFilter(filter);
					} else {
						allCategoriesTreeviewer.addFilter(filter);
					}
				}

			});

			availableSection.setClient(availableComposite);
		}

		// Selected Categories
		Section selectedSection = formToolkit.createSection(sash, Section.TITLE_BAR);
		selectedSection.setText(Messages.CategoriesPage_Selected_Categories);
		Composite selectedComposite = formToolkit.createComposite(selectedSection);
		GridLayout gridLayout = new GridLayout(1, true);
		gridLayout.horizontalSpacing = 0;
		gridLayout.verticalSpacing = 0;
		gridLayout.marginWidth = 0;
		gridLayout.marginHeight = 0;
		selectedComposite.setLayout(gridLayout);

		ExpandCollapseToolbar selectedToolbar = new ExpandCollapseToolbar(selectedSection);
		selectedSection.setTextClient(selectedToolbar.getToolbar());

		selectedCategoriesTreeViewer = new TreeViewer(formToolkit.createTree(selectedComposite, SWT.H_SCROLL | SWT.V_SCROLL | SWT.BORDER
				| SWT.MULTI));
		GridData selectedCategoriesData = new GridData(GridData.FILL_BOTH);
		selectedCategoriesData.grabExcessHorizontalSpace = true;
		selectedCategoriesData.grabExcessVerticalSpace = true;
		selectedCategoriesTreeViewer.getTree().setLayoutData(selectedCategoriesData);
		selectedToolbar.setTreeViewer(selectedCategoriesTreeViewer);
		// Uses the same content provider as the available tree, so the restriction to selected
		// items comes only from the filter below.
		selectedCategoriesTreeViewer.setContentProvider(new AllCategoriesContentProvider());
		selectedCategoriesTreeViewer.setLabelProvider(RichClientUI.getInstance().getRAMLabelProvider());
		selectedCategoriesTreeViewer.addFilter(new ViewerFilter() {
			public boolean select(Viewer viewer, Object parentElement, Object element) {
				// Only selected descriptors, their ancestors and their schemas pass, so the tree
				// shows each selection with its path.
				return selectedNodeHierarchies.contains(element);
			}
		});
		selectedCategoriesTreeViewer.addSelectionChangedListener(new ISelectionChangedListener() {
			public void selectionChanged(SelectionChangedEvent event) {
				// Mirrors selection into the available tree so the same category is highlighted
				// there; skipped when that tree is absent or disposed.
				if (allCategoriesTreeviewer != null && !allCategoriesTreeviewer.getTree().isDisposed()) {
					allCategoriesTreeviewer.setSelection(event.getSelection());
				}
			}
		});

		// Allow expanding/collapsing the selected categories with the keyboard
		Listener selectedCategoriesTreeListener = new Listener() {

			public void handleEvent(Event event) {
				// Only Enter is handled here, expanding or collapsing; this tree has no selection
				// toggling.
				event.detail &= ~SWT.SELECTED;
				Tree selectedTreee = (Tree) event.widget;
				switch (event.type) {
					case SWT.KeyDown:
						TreeItem[] items = selectedTreee.getSelection();
						TreeItem itemClicked = null;
						if (items == null || items.length == 0) {
							if (selectedTreee.getItemCount() > 0) {
								itemClicked = selectedTreee.getItem(0);
							}
						} else {
							itemClicked = items[0];
						}
						if (itemClicked != null) {
							if (event.keyCode == SWT.CR) {
								if (itemClicked.getExpanded()) {
									selectedCategoriesTreeViewer.collapseToLevel(itemClicked.getData(), 0);
									itemClicked.setExpanded(false);
								} else {
									selectedCategoriesTreeViewer.expandToLevel(itemClicked.getData(), 1);
									itemClicked.setExpanded(true);
								}
							}
						}
						break;
				}
			}
		};
		selectedCategoriesTreeViewer.getTree().addListener(SWT.KeyDown, selectedCategoriesTreeListener);

		// In read-only mode the available tree does not exist, so the decoration goes on the
		// selected tree instead.
		categoriesDecoration = new ControlDecoration((isEditable() ? allCategoriesTreeviewer.getTree()
				: selectedCategoriesTreeViewer.getTree()), SWT.TOP | SWT.LEFT);
		categoriesDecoration.setImage(ImageUtil.ASSET_ERROR_DECORATOR_IMAGE);
		categoriesDecoration.setDescriptionText(""); //$NON-NLS-1$
		categoriesDecoration.hide();
		// Called before the selected section gets its client; it also runs refreshPageContent,
		// which loads the trees' input for the first time.
		refreshValidations();

		selectedSection.setClient(selectedComposite);

		// Two equal weights when both sections exist, one when only the selected section was
		// created.
		sash.setWeights((isEditable() ? new int[] { 1, 1 } : new int[] { 1 }));
	}

	@Override
	protected void refreshPageContent(IManagedForm managedForm) {

		super.refreshPageContent(managedForm);
		ManifestAccessor.ClassificationInfo[] updatedInfos;
		ClassificationSchema[] updatedSchemas;
		boolean reload = false;
		// Nothing to load before the page content has been created.
		if (allCategoriesTreeviewer != null || selectedCategoriesTreeViewer != null) {
			updatedInfos = AssetFileUtilities.getClassificationInfos(getManifestBuilder());
			updatedSchemas = AssetFileUtilities.getClassificationSchemas(updatedInfos);

			// A first load or a change in the number of infos or schemas forces a reload.
			if (classificationInfos == null || manifestSchemas == null || updatedInfos.length != classificationInfos.length
					|| manifestSchemas.length != updatedSchemas.length) {
				reload = true;
			}
			// Also reloads when any updated classification URI is not among the loaded ones.
			// Example: loaded URIs {a, b} and updated {a, c} have equal counts, but c is not
			// found, so reload becomes true. Same URIs in the same count keep the current input.
			if (!reload || (classificationInfos != null && manifestSchemas != null)) {
				for (int i = 0; i < updatedInfos.length; i++) {
					ManifestAccessor.ClassificationInfo currentUpdatedInfo = updatedInfos[i];
					boolean found = false;
					for (int j = 0; j < classificationInfos.length; j++) {
						ManifestAccessor.ClassificationInfo currentLoadedInfo = classificationInfos[j];
						if (currentUpdatedInfo.getURI().equals(currentLoadedInfo.getURI())) {
							found = true;
						}
					}
					if (!found) {
						reload = true;
						break;
					}
				}
			}

			if (reload) {
				classificationInfos = updatedInfos;
				manifestSchemas = updatedSchemas;
				recalcuateSelectedNodes();
				if (isEditable() && allCategoriesTreeviewer != null) {
					// Expanded elements are saved and restored around setInput so the available
					// tree keeps its open branches after a reload.
					Object[] expanded = allCategoriesTreeviewer.getExpandedElements();
					allCategoriesTreeviewer.setInput(manifestSchemas);
					allCategoriesTreeviewer.setExpandedElements(expanded);
				}
				selectedCategoriesTreeViewer.setInput(manifestSchemas);
				// The selected tree is always fully expanded so every chosen category is visible.
				selectedCategoriesTreeViewer.expandAll();
			}
		}
	}

	/**
	 * Rebuilds both selection lists from the cached classification infos; it must run after
	 * classificationInfos is set.
	 */
	protected void recalcuateSelectedNodes() {
		calculateSelectedNodes(classificationInfos, selectedNodes, selectedNodeHierarchies);
	}

	/**
	 * Given the array of classification information, determine what nodes
	 * should be selected. The two lists passed in will be cleared out and
	 * populated with the selected nodes. The selectedNodes list will only
	 * contain actually selected nodes, but selectedNodeHiearchies will have
	 * ancestors of the selected nodes as well so it can be used for filtering
	 * 
	 * @param classificationInfos
	 *            an array of classificationInfo.
	 * @param selectedNodes
	 *            to be filled with all selected nodes
	 * @param selectedNodeHierarchies
	 *            to be filled with all selected nodes and all ancestors
	 */
	public static void calculateSelectedNodes(ManifestAccessor.ClassificationInfo[] classificationInfos, List selectedNodes,
			List selectedNodeHierarchies) {
		// Both lists are cleared first, so a null array leaves them empty. Example: selected node
		// C under B under A in schema S gives selectedNodes [C] and hierarchies [C, B, A, S].
		selectedNodeHierarchies.clear();
		selectedNodes.clear();
		if (classificationInfos != null) {
			for (int cic = 0; cic < classificationInfos.length; cic++) {

				Iterator nodeItr = classificationInfos[cic].getNodeDescriptors().iterator();
				while (nodeItr.hasNext()) {
					NodeDescriptor nodeDescriptor = (NodeDescriptor) nodeItr.next();
					addHierarchy(nodeDescriptor, selectedNodeHierarchies);
					selectedNodes.add(nodeDescriptor);
				}

				Iterator ffItr = classificationInfos[cic].getFreeformValues().iterator();
				while (ffItr.hasNext()) {
					FreeFormDescriptor ffDescriptor = (FreeFormDescriptor) ffItr.next();
					addHierarchy(ffDescriptor, selectedNodeHierarchies);
					selectedNodes.add(ffDescriptor);
				}
			}
		}
	}

	/**
	 * The list parameter receives the hierarchy, not only selected nodes; entries are added only
	 * once, so shared ancestors of several selections appear a single time.
	 */
	private static void addHierarchy(Descriptor nodeDescriptor, List selectedNodes) {
		if (nodeDescriptor != null) {

			if (!selectedNodes.contains(nodeDescriptor)) {
				selectedNodes.add(nodeDescriptor);
			}

			// Climbs descriptor parents recursively and stops at the first non-descriptor
			// container, adding it only when it is a ClassificationSchema.
			if (nodeDescriptor.eContainer() instanceof Descriptor) {
				Descriptor parent = (Descriptor) nodeDescriptor.eContainer();
				addHierarchy(parent, selectedNodes);
			} else if (nodeDescriptor.eContainer() instanceof ClassificationSchema) {
				ClassificationSchema schema = (ClassificationSchema) nodeDescriptor.eContainer();
				if (!selectedNodes.contains(schema)) {
					selectedNodes.add(schema);
				}
			}
		}
	}

	@Override
	public void selectionChanged(Object selection) {
		super.selectionChanged(selection);

		// When the outline reports the selection as part of the categories, this page's ID is also
		// passed to the superclass handler.
		if (AssetEditorContentOutline.isElementInCategories(selection)) {
			super.selectionChanged(ID);
		}
	}

	@Override
	protected void hookIntoModel() {
		super.hookIntoModel();

		// listen for changes to the list of classification information in the
		// Manifest
		contentAdapter = new AssetEditor.AssetEditorListener(new Class[] { AssetFileObject.class }, new int[] { -1 }) {
			public void notify(List<Notification> listenerEvents) {
				// Refreshes only while the available tree exists and is not disposed, so a
				// read-only page is not refreshed by these notifications.
				if (allCategoriesTreeviewer != null && allCategoriesTreeviewer.getTree() != null
						&& !allCategoriesTreeviewer.getTree().isDisposed()) {
					// The refresh is queued on the tree's display thread, since notifications may
					// arrive on another thread and widgets must be touched on the UI thread.
					allCategoriesTreeviewer.getTree().getDisplay().asyncExec(new Runnable() {
						public void run() {
							refreshPageContent(getManagedForm());
						}
					});
				}
			}
		};

		getAssetEditor().addEditorListener(contentAdapter);
	}

	@Override
	protected void disconnectFromModel() {
		// Removes the listener added in hookIntoModel before the superclass disconnects.
		if (contentAdapter != null) {
			getAssetEditor().removeEditorListener(contentAdapter);
		}
		super.disconnectFromModel();
	}

	private boolean isExclusive(NodeDescriptor nodeDescriptor) {
		// Exclusivity comes from the node's general settings and decides radio versus checkbox
		// behaviour and sibling removal.
		return nodeDescriptor.getGeneral().isExclusive();
	}

	public void refreshValidations() {
		// Reads categorization errors from the editor's validation map; a missing entry or empty
		// array hides the decoration.
		CategorizationConstraintValidationError[] errors = (CategorizationConstraintValidationError[]) getAssetEditor().getValidationMap()
				.get("categorization_errors");
		if (errors != null && errors.length > 0) {
			StringBuffer messages = new StringBuffer();
			for (int ec = 0; ec < errors.length; ec++) {
				// Each error gets its own header message, keyed by a fixed prefix plus its index,
				// reported against the asset with error severity.
				getAssetEditor().getHeaderForm().getMessageManager()
						.addMessage("com.ibm.ram.rich.ui.asset.editor..category." + Integer.toString(ec),
								errors[ec].getErrorMessage(), getAsset(), IMessageProvider.ERROR);
				// Messages are joined with CRLF so the decoration's hover text lists one error per
				// line.
				messages.append(errors[ec].getErrorMessage() + "\r\n");
			}
			if (categoriesDecoration != null) {
				categoriesDecoration.setDescriptionText(messages.toString());
				categoriesDecoration.show();
			}
		} else if (categoriesDecoration != null) {
			categoriesDecoration.hide();
		}
		// Ends by refreshing the page content; the decoration checks cover the case where it has
		// not yet been created.
		refreshPageContent(getManagedForm());
	}
}
