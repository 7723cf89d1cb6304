/*
 * Builds the Outline view for the asset editor as a tree whose roots are the editor's loaded page
 * ids. Children for each page come from the editor's artifact information, manifest builder or
 * asset cache. The content provider picks a branch by page id or element type, hands category
 * elements to a categories provider, and passes anything it does not match to the asset explorer
 * provider. Expanding the category root also rebuilds the selected-hierarchy list that the viewer
 * filter reads. Input is set once the editor's input is loaded, and a model listener is then
 * attached so cache and classification changes refresh the tree.
 */
package com.ibm.ram.internal.rich.ui.editor;

import com.ibm.ram.common.util.ManifestAccessor;
import com.ibm.ram.common.util.ManifestBuilder;
import com.ibm.ram.defaultprofile.Classification;
import com.ibm.ram.defaultprofile.ClassificationSchema;
import com.ibm.ram.defaultprofile.DescriptorGroup;
import com.ibm.ram.defaultprofile.NodeDescriptor;
import com.ibm.ram.defaultprofile.RelatedAsset;
import com.ibm.ram.internal.rich.core.util.AssetFileUtilities;
import com.ibm.ram.internal.rich.core.wsmodel.ArtifactInformation;
import com.ibm.ram.internal.rich.core.wsmodel.AssetCache;
import com.ibm.ram.internal.rich.core.wsmodel.DiscussionPostItem;
import com.ibm.ram.internal.rich.core.wsmodel.DiscussionTopicItem;
import com.ibm.ram.internal.rich.core.wsmodel.Forum;
import com.ibm.ram.internal.rich.core.wsmodel.RatingItem;
import com.ibm.ram.internal.rich.ui.RAMLabelProvider;
import com.ibm.ram.internal.rich.ui.assetexplorer.AssetExplorerContentProvider;
import com.ibm.ram.internal.rich.ui.hover.RAMHoverInformationControlManager;
import com.ibm.ram.internal.rich.ui.util.HelpIds;
import com.ibm.ram.internal.rich.ui.util.ImageUtil;
import com.ibm.ram.rich.core.IAssetIdentifier;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TreeSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.views.contentoutline.ContentOutlinePage;

public class AssetEditorContentOutline extends ContentOutlinePage implements AssetEditor.IAssetEditorInputListener
{

	public static String PART_ID = "AssetEditorContentOutline"; //$NON-NLS-1$
	private AssetEditor assetEditor;
	/**
	 * Hierarchies of the selected classification nodes. The list is rebuilt each time the category
	 * root's children are computed, and the viewer filter keeps a categories element only if it is
	 * in this list.
	 */
	private List selectedNodeHierarchies = null;
	private List selectedNodes = null;
	/**
	 * Model listener, created on the first hookIntoModel call and reused after that; dispose
	 * removes it from the editor.
	 */
	private AssetEditor.AssetEditorListener listener;

	public AssetEditorContentOutline(AssetEditor editor)
	{
		super();
		assetEditor = editor;
		// Registering here, before any control exists, means inputLoadFinished still reaches this
		// page when the editor finishes loading after the outline was opened.
		assetEditor.addInputListener(this);
	}

	@Override
	public void createControl(Composite parent)
	{
		super.createControl(parent);
		if (getTreeViewer() != null)
		{
			final TreeViewer treeViewer = getTreeViewer();
			// Each branch matches either a page-id string or a model type. Page-id branches come
			// first, so a root string is never passed to the delegate providers.
			treeViewer.setContentProvider(new ITreeContentProvider()
			{

				AssetExplorerContentProvider explorerProvider;
				AllCategoriesContentProvider categoriesProvider;
				{
					explorerProvider = new AssetExplorerContentProvider(treeViewer);
					categoriesProvider = new AllCategoriesContentProvider();
				}

				public Object[] getChildren(Object parentElement)
				{
					// The general details and statistics roots always show no children.
					if (isGeneralDetailsNode(parentElement))
					{
						return new Object[0];
					}
					else if (isContentNode(parentElement))
					{
						if (assetEditor != null && assetEditor.getAssetFileObject() != null)
						{
							// The content root lists the artifact children, reduced by
							// getValidDisplayArtifacts to the ones that can be shown.
							ArtifactInformation artifactInformation = assetEditor.getArtifactInformationBuilder().getArtifactInformation();
							return AssetExplorerContentProvider.getValidDisplayArtifacts(artifactInformation.getChildren());
						}
						else
						{
							return new Object[0];
						}
					}
					else if (isCategoryNode(parentElement))
					{
						ManifestBuilder builder = assetEditor.getManifestBuilder();
						if (builder != null)
						{
							// Fresh lists are created before calculateSelectedNodes fills them, so
							// selections from an earlier manifest state do not survive. The
							// returned schemas are then filtered against selectedNodeHierarchies.
							selectedNodes = new ArrayList();
							selectedNodeHierarchies = new ArrayList();
							ManifestAccessor.ClassificationInfo[] infos = AssetFileUtilities.getClassificationInfos(builder);
							ClassificationSchema[] schemas = AssetFileUtilities.getClassificationSchemas(infos);
							CategoriesPage.calculateSelectedNodes(infos, selectedNodes, selectedNodeHierarchies);
							return schemas;
						}
						else
						{
							return new Object[0];
						}
					}
					else if (isRelatedAssetsNode(parentElement))
					{
						ManifestBuilder builder = assetEditor.getManifestBuilder();
						if (builder != null)
						{
							List iAssetIds = new ArrayList();
							// get the related assets
							RelatedAsset[] relatedAssets = builder.getRelatedAssets().toArray(new RelatedAsset[builder.getRelatedAssets().size()]);
							for (int i = 0; i < relatedAssets.length; i++)
							{
								// Each related asset is turned into an asset identifier bound to
								// the editor's repository connection; the label provider shows
								// these with the asset icon.
								iAssetIds.add(AssetFileUtilities.createAssetIdentifier(relatedAssets[i], assetEditor.getRepositoryConnection()));
							}

							return iAssetIds.toArray();
						}
						else
						{
							return new Object[0];
						}
					}
					else if (isRatingsNode(parentElement))
					{
						return assetEditor.getAssetCache().getCachedRatingItems().toArray();
					}
					else if (isForumsNode(parentElement))
					{
						// Forums come from the asset cache and are ordered by
						// ForumsPage.sortForums, so the outline matches the order on the
						// discussions page.
						return ForumsPage.sortForums((Forum[]) assetEditor.getAssetCache().getCachedForums().toArray(new Forum[0]));
					}
					else if (isStatisticsNode(parentElement))
					{
						return new Object[0];
					}
					else if (isElementInCategories(parentElement))
					{
						return categoriesProvider.getChildren(parentElement);
					}
					else if (isElementInForums(parentElement))
					{
						if (parentElement instanceof Forum)
						{
							Forum forum = (Forum) parentElement;
							// The quick-discussion forum skips the topic level: the posts of its
							// first topic appear directly under the forum. This branch needs the
							// forum to hold at least one topic.
							if (!"com.ibm.ram.forum.quickDiscussion".equals(forum.getTitle())) //$NON-NLS-1$
							{
								return forum.getDiscussionTopics().toArray();
							}
							else
							{
								DiscussionTopicItem topic = (DiscussionTopicItem) forum.getDiscussionTopics().get(0);
								DiscussionPostItem[] posts = (DiscussionPostItem[]) topic.getDiscussionPosts().toArray(new DiscussionPostItem[0]);
								return ForumsPage.sortPosts(posts);
							}
						}
						else if (parentElement instanceof DiscussionTopicItem)
						{
							DiscussionTopicItem topic = (DiscussionTopicItem) parentElement;
							DiscussionPostItem[] posts = (DiscussionPostItem[]) topic.getDiscussionPosts().toArray(new DiscussionPostItem[0]);
							return ForumsPage.sortPosts(posts);
						}
						return new Object[0];
					}

					// Elements not matched above, such as artifacts under the content root, are
					// resolved by the asset explorer provider.
					return explorerProvider.getChildren(parentElement);
				}

				public Object getParent(Object element)
				{
					// No parent lookup is supported; null is returned for every element.
					return null;
				}

				public boolean hasChildren(Object element)
				{
					// Root nodes answer by computing their children. For the category root this
					// also rebuilds the selected-node lists as a side effect.
					if (isTopLevelNode(element))
					{
						return getChildren(element).length > 0 ? true : false;
					}
					if (isElementInCategories(element))
					{
						return categoriesProvider.hasChildren(element);
					}
					if (isForumsNode(element))
					{
						return assetEditor.getAssetCache().getCachedForums().size() > 0 ? true : false;
					}
					if (isElementInForums(element))
					{
						return getChildren(element).length > 0 ? true : false;
					}

					return explorerProvider.hasChildren(element);
				}

				public Object[] getElements(Object inputElement)
				{
					// While the editor's input is not loaded, getLoadedPageIds returns an empty
					// array, so the tree shows no roots.
					if (inputElement instanceof AssetEditor)
					{
						return getLoadedPageIds();
					}
					return explorerProvider.getElements(inputElement);
				}

				public void dispose()
				{
				}

				public void inputChanged(Viewer viewer, Object oldInput, Object newInput)
				{
					if (oldInput != null && newInput != null && !oldInput.equals(newInput))
					{
						viewer.setInput(newInput);
					}
				}

				// The source page id is not in this set, so hasChildren sends it to the explorer
				// provider.
				private boolean isTopLevelNode(Object element)
				{
					boolean isTopLevelNode = false;
					if (isGeneralDetailsNode(element))
					{
						isTopLevelNode = true;
					}
					else if (isContentNode(element))
					{
						isTopLevelNode = true;
					}
					else if (isCategoryNode(element))
					{
						isTopLevelNode = true;
					}
					else if (isForumsNode(element))
					{
						isTopLevelNode = true;
					}
					else if (isRelatedAssetsNode(element))
					{
						isTopLevelNode = true;
					}
					else if (isStatisticsNode(element))
					{
						isTopLevelNode = true;
					}
					else if (isRatingsNode(element))
					{
						isTopLevelNode = true;
					}
					else if (isCollaborationNode(element))
					{
						isTopLevelNode = true;
					}
					return isTopLevelNode;
				}
			});

			treeViewer.addFilter(new ViewerFilter()
			{
				public boolean select(Viewer viewer, Object parentElement, Object element)
				{
					if (isElementInCategories(element))
					{
						// A classification element is kept only if it lies on a selected
						// hierarchy. For example, a schema with no selected node under it is
						// hidden.
						return (selectedNodeHierarchies.contains(element));
					}
					return true;
				}
			});

			treeViewer.setLabelProvider(new RAMLabelProvider()
			{
				public Image getImage(Object element)
				{
					boolean isId = false;
					// The loop does not stop at a match; it only records whether the element
					// equals a loaded page id.
					String[] loadedIds = getLoadedPageIds();
					for (int i = 0; i < loadedIds.length; i++)
					{
						if (loadedIds[i].equals(element))
						{
							isId = true;
						}
					}
					// A page-id root gets its icon from getTopLevelNodeImage, but only while the
					// input is loaded.
					if ((element instanceof String) && isId && assetEditor != null && assetEditor.isInputLoaded())
					{
						return getTopLevelNodeImage(element);
					}
					else if (element instanceof String)
					{
						ITreeContentProvider contentProvider = (ITreeContentProvider) treeViewer.getContentProvider();
						Object parent = contentProvider.getParent(element);
						if (parent != null && (isStatisticsNode(contentProvider.getParent(element)) || isGeneralDetailsNode(contentProvider.getParent(element))))
						{
							return getTopLevelNodeImage(parent);
						}
					}
					else
					{
						// Rating items get the blue star and asset identifiers get the asset icon.
						// Every other non-string element falls back to the RAM label provider.
						if (isElementInRatings(element))
						{
							return ImageUtil.BLUE_STAR_IMG;
						}
						else if (element instanceof IAssetIdentifier)
						{
							return ImageUtil.ASSET_ICON;
						}
					}
					return super.getImage(element);

				}

				public String getText(Object element)
				{
					boolean isId = false;
					String[] loadedIds = getLoadedPageIds();
					for (int i = 0; i < loadedIds.length; i++)
					{
						if (loadedIds[i].equals(element))
						{
							isId = true;
						}
					}
					// A loaded page id is labelled with the title of the page it names. findPage
					// must return a page for every id that getPageIds lists.
					if ((element instanceof String) && isId && assetEditor != null && assetEditor.isInputLoaded())
						return assetEditor.findPage((String) element).getTitle();
					else
						return super.getText(element);

				}
			});

			treeViewer.addSelectionChangedListener(new ISelectionChangedListener()
			{
				public void selectionChanged(SelectionChangedEvent event)
				{

					// The selection is forwarded only when this outline belongs to the active
					// workbench page. Only the first selected element goes to the editor, and
					// focus then returns to the outline.
					if (getSite().getWorkbenchWindow().getActivePage().equals(getSite().getPage()) && event.getSelection() instanceof TreeSelection)
					{
						Object treeSelection = ((TreeSelection) event.getSelection()).getFirstElement();
						assetEditor.editorSelectionChanged(treeSelection);
						setFocus();
					}
				}
			});
			prepareForContextMenu();
			RAMHoverInformationControlManager.installHover(getTreeViewer().getTree(), getSite(), null);
			// If the editor has already loaded, the input is set here. Otherwise inputLoadFinished
			// sets it later.
			if (assetEditor.isInputLoaded())
			{
				getTreeViewer().setInput(assetEditor);
				hookIntoModel();
			}
		}
		// The help context is set even when no tree viewer was created.
		PlatformUI.getWorkbench().getHelpSystem().setHelp(getControl(), HelpIds.CONTEXT_OUTLINE_VIEW);
	}

	/**
	 * Maps a page-id string to its outline icon. Any element that is not one of these ids gets
	 * null.
	 */
	public static Image getTopLevelNodeImage(Object element)
	{
		if (isGeneralDetailsNode(element))
		{
			return ImageUtil.GENERAL_DETAILS;
		}
		else if (isContentNode(element))
		{
			return ImageUtil.CONTENT_PAGE;

		}
		else if (isCategoryNode(element))
		{
			return ImageUtil.CATEGORY_SCHEMA_IMAGE;

		}
		else if (isForumsNode(element))
		{
			return ImageUtil.DISCUSSIONS_PAGE;

		}
		else if (isRelatedAssetsNode(element))
		{
			return ImageUtil.RELATIONSHIP_TYPES;

		}
		else if (isStatisticsNode(element))
		{
			return ImageUtil.STATISTICS;

		}
		else if (isRatingsNode(element))
		{
			return ImageUtil.RED_STAR_IMG;
		}
		else if (isSourceNode(element))
		{
			return ImageUtil.FILE;
		}
		else if (isCollaborationNode(element))
		{
			return ImageUtil.REVIEW;
		}
		return null;
	}

	private void prepareForContextMenu()
	{
		// create ContextMenu
		final MenuManager menuMgr = new MenuManager("#PopupMenu"); //$NON-NLS-1$
		// Because the menu is emptied before each showing, the listener adds the two separators
		// again every time. Contributions registered under PART_ID attach to these groups.
		menuMgr.setRemoveAllWhenShown(true);
		Menu menu = menuMgr.createContextMenu(getTreeViewer().getControl());
		menuMgr.addMenuListener(new IMenuListener()
		{
			public void menuAboutToShow(IMenuManager manager)
			{
				manager.add(new Separator("additions")); //$NON-NLS-1$
				manager.add(new Separator("additions-end")); //$NON-NLS-1$
			}
		});

		getTreeViewer().getControl().setMenu(menu);

		getSite().registerContextMenu(PART_ID, menuMgr, getTreeViewer());

	}

	/**
	 * Classification content is recognised by model type alone, wherever the element appears.
	 */
	public static boolean isElementInCategories(Object element)
	{
		if ((element instanceof ClassificationSchema) || (element instanceof NodeDescriptor) || (element instanceof ManifestAccessor.ClassificationInfo) || (element instanceof DescriptorGroup)
				|| (element instanceof Classification))
			return true;
		return false;

	}

	public static boolean isElementInRelatedAssets(Object element)
	{
		if ((element instanceof RelatedAsset) || (element instanceof IAssetIdentifier))
			return true;
		return false;

	}

	public static boolean isElementInRatings(Object element)
	{
		if (element instanceof RatingItem)
			return true;
		return false;

	}

	public static boolean isElementInForums(Object element)
	{
		if ((element instanceof Forum) || (element instanceof DiscussionPostItem) || (element instanceof DiscussionTopicItem))
			return true;
		return false;

	}

	public static boolean isGeneralDetailsNode(Object element)
	{
		// Each page-id test requires a String equal to that page's id constant, so a non-string
		// element with an equal value never matches.
		if ((element instanceof String) && GeneralDetailsPage.PAGE_ID.equals(element))
		{
			return true;
		}
		return false;
	}

	public static boolean isContentNode(Object element)
	{
		if ((element instanceof String) && ArtifactsPage.PAGE_ID.equals(element))
		{
			return true;
		}
		return false;
	}

	public static boolean isCategoryNode(Object element)
	{
		if ((element instanceof String) && CategoriesPage.ID.equals(element))
		{
			return true;
		}
		return false;
	}
	
	public static boolean isCollaborationNode(Object element)
	{
		if ((element instanceof String) && LifecyclePage.ID.equals(element))
		{
			return true;
		}
		return false;
	}
	

	public static boolean isRelatedAssetsNode(Object element)
	{
		if ((element instanceof String) && RelatedAssetsPage.ID.equals(element))
		{
			return true;
		}
		return false;
	}

	public static boolean isStatisticsNode(Object element)
	{
		if ((element instanceof String) && StatisticsPage.PAGE_ID.equals(element))
		{
			return true;
		}
		return false;
	}

	public static boolean isForumsNode(Object element)
	{
		// The forums root id is the literal "DiscussionPage". The same literal is refreshed in the
		// model listener, so the two must stay the same.
		if ((element instanceof String) && "DiscussionPage".equals(element)) //$NON-NLS-1$
		{
			return true;
		}
		return false;
	}

	public static boolean isRatingsNode(Object element)
	{
		if ((element instanceof String) && RatingsPage.PAGE_ID.equals(element))
		{
			return true;
		}
		return false;
	}

	public static boolean isSourceNode(Object element)
	{
		if ((element instanceof String) && SourcePage.PAGE_ID.equals(element))
		{
			return true;
		}
		return false;
	}

	private String[] getLoadedPageIds()
	{
		List pageIds = new ArrayList();
		if (assetEditor != null && assetEditor.isInputLoaded())
		{
			pageIds = assetEditor.getPageIds();
		}
		// Returns an empty array when there is no editor or its input is not loaded.
		return (String[]) pageIds.toArray(new String[pageIds.size()]);
	}

	@Override
	public void inputLoadStarted()
	{

	}

	@Override
	public void inputLoadFinished(boolean successful)
	{
		// Runs only after a successful load. The tree shows the editor's pages from here on, and
		// the model listener is attached.
		if (successful && assetEditor != null && getTreeViewer() != null)
		{
			getTreeViewer().setInput(assetEditor);
			hookIntoModel();

		}
	}

	@Override
	public void refreshValidations()
	{
		// No need to do anything
	}

	private void hookIntoModel()
	{
		if (listener == null)
		{
			// The classes array and the featureIds array below are passed together to the editor
			// listener.
			Class[] classes = new Class[] { AssetCache.class, Forum.class, DiscussionTopicItem.class, Classification.class, DescriptorGroup.class
			};
			// feature ids watched on each of the classes above
			int[] featureIds = new int[] { 3, 1, 5, 0, 4 };
			// The listener is built only once, but each call to hookIntoModel still passes it to
			// addEditorListener.
			listener = new AssetEditor.AssetEditorListener(classes, featureIds)
			{

				@Override
				public void notify(final List<Notification> listenerEvents)
				{
					if (getTreeViewer() != null && !getTreeViewer().getTree().isDisposed())
					{
						// Refreshes run later on the display thread. The disposed check is
						// repeated inside run because the view may close before the runnable
						// executes.
						getTreeViewer().getTree().getDisplay().asyncExec(new Runnable()
						{
							public void run()
							{
								for (Notification notification : listenerEvents)
								{
									// A classification change refreshes the whole categories
									// subtree. An asset-cache change refreshes the forums root
									// only when the new value is a forum or a post. Any other
									// watched notifier, such as a topic, is refreshed in place.
									if (isElementInCategories(notification.getNotifier()))
									{
										if (getTreeViewer() != null && !getTreeViewer().getTree().isDisposed())
										{
											getTreeViewer().refresh(CategoriesPage.ID);
										}
									}
									else if (notification.getNotifier() instanceof AssetCache)
									{
										if (notification.getNewValue() != null && (notification.getNewValue() instanceof Forum || notification.getNewValue() instanceof DiscussionPostItem))
										{
											if (getTreeViewer() != null && !getTreeViewer().getTree().isDisposed())
												getTreeViewer().refresh("DiscussionPage"); //$NON-NLS-1$
										}
									}
									else
									{
										if (getTreeViewer() != null && !getTreeViewer().getTree().isDisposed())
										{
											getTreeViewer().refresh(notification.getNotifier());
										}
									}
								}
							}
						});
					}
				}
			};
		}
		if (assetEditor != null)
		{
			assetEditor.addEditorListener(listener);
		}
	}

	public void dispose()
	{
		// Both listeners are removed before the editor reference is cleared, so later
		// notifications have nothing to reach. The check makes a second dispose call skip this
		// block.
		if (assetEditor != null)
		{
			assetEditor.removeInputListener(this);
			if (listener != null)
			{
				assetEditor.removeEditorListener(listener);
			}
			assetEditor = null;
		}
		super.dispose();
	}

}
