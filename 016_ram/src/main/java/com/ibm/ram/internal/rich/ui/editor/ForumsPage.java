/*
 * Shows an asset's discussions in a three-pane editor page: a forum table, a topics pane for the
 * chosen forum and a posts pane for the chosen topic. Forums come from the asset cache, and
 * picking one rebuilds the topics pane in showForumTopics. Picking a topic calls fetchTopicPosts,
 * which schedules a background job that reloads that topic's posts from the server into the model;
 * the page itself listens for that job, and done hands the redraw back to the UI thread through
 * showTopicPosts. The fields forumSelected, topicSelected and showPost carry the current choice
 * between these steps, while create, reply and edit actions open a dialog, run an operation, save
 * the repositories model and redisplay. The quick discussion forum, marked by an internal title,
 * is sorted first and handled without a topics table.
 */
package com.ibm.ram.internal.rich.ui.editor;

import com.ibm.ram.client.RAMAssetQueryBuilder;
import com.ibm.ram.client.RAMSession;
import com.ibm.ram.common.data.AssetIdentification;
import com.ibm.ram.common.data.AssetInformation;
import com.ibm.ram.common.data.Topic;
import com.ibm.ram.common.data.exception.RAMRuntimeException;
import com.ibm.ram.defaultprofile.Asset;
import com.ibm.ram.internal.client.RAMServiceException;
import com.ibm.ram.internal.common.data.AssetSO;
import com.ibm.ram.internal.common.data.SearchAssetInformationSO;
import com.ibm.ram.internal.common.data.SearchDiscussionInformationSO;
import com.ibm.ram.internal.common.data.SearchResultSO;
import com.ibm.ram.internal.rich.core.access.RAM1AccessHTTPClient;
import com.ibm.ram.internal.rich.core.access.RAM1AccessUtils;
import com.ibm.ram.internal.rich.core.model.RepositoriesManager;
import com.ibm.ram.internal.rich.core.model.mappers.ForumsMapper;
import com.ibm.ram.internal.rich.core.search.RepositorySearchAsset;
import com.ibm.ram.internal.rich.core.search.RichSearchResult;
import com.ibm.ram.internal.rich.core.search.SearchResultJob;
import com.ibm.ram.internal.rich.core.util.BidiUtilities;
import com.ibm.ram.internal.rich.core.util.HandlerException;
import com.ibm.ram.internal.rich.core.util.RAMServiceUtilities;
import com.ibm.ram.internal.rich.core.util.RepositoryUtilities;
import com.ibm.ram.internal.rich.core.util.WorkspaceUtil;
import com.ibm.ram.internal.rich.core.wsmodel.AssetFileObject;
import com.ibm.ram.internal.rich.core.wsmodel.AssetPermissionItem;
import com.ibm.ram.internal.rich.core.wsmodel.DiscussionAttachment;
import com.ibm.ram.internal.rich.core.wsmodel.DiscussionPostItem;
import com.ibm.ram.internal.rich.core.wsmodel.DiscussionTopicItem;
import com.ibm.ram.internal.rich.core.wsmodel.Forum;
import com.ibm.ram.internal.rich.core.wsmodel.RepositoryConnection;
import com.ibm.ram.internal.rich.core.wsmodel.UserItem;
import com.ibm.ram.internal.rich.ui.RAMLabelProvider;
import com.ibm.ram.internal.rich.ui.search.SearchResultsView;
import com.ibm.ram.internal.rich.ui.util.ColorUtil;
import com.ibm.ram.internal.rich.ui.util.DiscussionUtil;
import com.ibm.ram.internal.rich.ui.util.ExternalFileHelper;
import com.ibm.ram.internal.rich.ui.util.HelpIds;
import com.ibm.ram.internal.rich.ui.util.ImageUtil;
import com.ibm.ram.internal.rich.ui.util.Messages;
import com.ibm.ram.internal.rich.ui.util.RemoteImageJob;
import com.ibm.ram.rich.core.RichClientCorePlugin;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.DateFormat;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.IJobChangeEvent;
import org.eclipse.core.runtime.jobs.IJobChangeListener;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.core.runtime.jobs.JobChangeAdapter;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.util.EList;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.jface.layout.TableColumnLayout;
import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.jface.viewers.ColumnPixelData;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.jface.viewers.ViewerSorter;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.forms.IManagedForm;
import org.eclipse.ui.forms.events.HyperlinkAdapter;
import org.eclipse.ui.forms.events.HyperlinkEvent;
import org.eclipse.ui.forms.events.IHyperlinkListener;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.Hyperlink;
import org.eclipse.ui.forms.widgets.ImageHyperlink;
import org.eclipse.ui.forms.widgets.ScrolledForm;
import org.eclipse.ui.forms.widgets.Section;

/**
 *         <p>
 *         Asset editor page that handles showing and editing assets discussion.
 *         </p>
 * 
 */

public class ForumsPage extends AbstractAssetPage implements IJobChangeListener {

	/**
	 * Page identifier given to the base page, and passed again to the base selectionChanged to
	 * bring this page forward when an outline element lies in the forums.
	 */
	public static final String PAGE_ID = "DiscussionPage"; //$NON-NLS-1$
	public static final String PAGE_TITLE = Messages.ASSET_DISCUSSION_PAGE_TITLE;

	/**
	 * Title (internal String) for the forum used for quick discussions (i.e. it doesn't have
	 * multiple topics/posts).
	 */
	public static final String QUICK_DISCUSSION_FORUM_TITLE = "com.ibm.ram.forum.quickDiscussion";
	/**
	 * Title (internal String) for the topic used for quick discussion in the quick discussion
	 * forum.
	 */
	public static final String QUICK_DISCUSSION_TOPIC = "com.ibm.ram.topic.quickDiscussion";

	/**
	 * Column indexes of the topics table; they match the order in which showForumTopics creates
	 * its columns (empty, topic, replies, updated, author), so changing one side alone puts text
	 * into the wrong column.
	 */
	protected static final int TOPIC_EMPTY_COLUMN = 0;
	protected static final int TOPIC_NAME_COLUMN = 1;
	protected static final int TOPIC_AUTHOR_COLUMN = 4;
	protected static final int TOPIC_LAST_UPDATED = 3;
	protected static final int TOPIC_NUM_POSTS = 2;

	/**
	 * Link color used for the topic, replies and author column text; the updated column uses the
	 * parent's foreground instead.
	 */
	private static final Color TOPIC_VIEWER_TEXT_COLOR = ColorUtil.FORUM_LINK_COLOR;

	private static String className = ForumsPage.class.getName();
	private static Logger logger = Logger.getLogger(className);

	private Composite formBody;
	private FormToolkit toolkit;
	private ScrolledComposite forumsScrolledComposite;
	private ScrolledComposite topicsScrolledComposite;
	private ScrolledComposite postsScrolledComposite;

	private TableViewer tableViewer;

	private Composite topicsParent;
	private TableViewer topicsViewer;
	private Section topicsSection;

	private Composite postsParent;

	private ScrolledForm form;

	/**
	 * Forum whose topics are shown; written by forum selection, by the outline and by
	 * fetchTopicPosts when a topic's container is a forum, and read by the fetch job when it runs
	 * to find the forum on the server asset.
	 */
	protected Forum forumSelected;

	/**
	 * Topic whose posts are shown or being fetched; done compares the finished job's name with
	 * this topic's title, and the reply button is only enabled once this is set.
	 */
	protected DiscussionTopicItem topicSelected;

	/**
	 * Toolbar button for a new reply; disabled whenever a forum is picked and topicSelected is
	 * reset, and enabled again once a topic is chosen or the quick discussion topic is found.
	 */
	private ToolItem createPostItem;

	/**
	 * Model listener registered in hookIntoModel that refreshes the page after an asset removal.
	 */
	private AssetEditor.AssetEditorListener contentAdapter;

	/**
	 * Filter that keeps only search results belonging to the asset of this page.
	 */
	public class ScopedAssetViewerFilter extends ViewerFilter {
		/**
		 * Keeps an element only when belongsToAsset accepts it, so search results for other assets
		 * are hidden.
		 */
		public boolean select(Viewer viewer, Object parentElement, Object element) {
			return belongsToAsset(element);
		}

		/**
		 * Matches a search asset by the GUID and version of this page's asset manifest, and a
		 * discussion result by whether its forum ID equals the ID of any forum in the asset cache.
		 * Any other element type, and any exception while reading the cache, gives false. For
		 * example a discussion with forum ID 5 passes only if a cached forum has ID 5.
		 */
		private boolean belongsToAsset(Object element) {
			String guid = getAsset().getAssetManifest().getId();
			String version = getAsset().getAssetManifest().getVersion();
			if (element instanceof RepositorySearchAsset) {
				RepositorySearchAsset searchAsset = (RepositorySearchAsset) element;
				if (guid.equals(searchAsset.getAsset().getIdentification().getGUID())
						&& version.equals(searchAsset.getAsset().getIdentification().getVersion())) {
					return true;
				}
			}
			if (element instanceof SearchDiscussionInformationSO) {
				SearchDiscussionInformationSO discussionInfo = (SearchDiscussionInformationSO) element;
				int forumId = discussionInfo.getForumID();
				try {
					// the discussion belongs to the asset if its forum is one of the cached forums
					List cachedForums = getAssetCache().getCachedForums();
					Iterator iter = cachedForums.iterator();
					while (iter.hasNext()) {
						Forum forum = (Forum) iter.next();
						if (forum.getId() == forumId) {
							return true;
						}
					}
					return false;
				} catch (Exception e) {
					return false;
				}
			}
			return false;
		}
	}

	/**
	 * Label provider for the topics table.
	 */
	public class TopicsViewerLabelProvider implements ITableLabelProvider {
		/**
		 * Supplies an image only for the author column. A user image already in the remote image
		 * cache is scaled to 16 by 16 at once; otherwise a RemoteImageJob is scheduled and the
		 * default user image is returned meanwhile, to be swapped into the row when the job
		 * finishes.
		 */
		public Image getColumnImage(Object element, int columnIndex) {
			if (element instanceof DiscussionTopicItem) {
				DiscussionTopicItem topic = (DiscussionTopicItem) element;
				if (columnIndex == TOPIC_AUTHOR_COLUMN) {
					Image cachedImage = ImageUtil.getRemoteImage(topic.getUserItem().getImageURL());
					Image displayImg = null;
					if (cachedImage != null) {
						displayImg = ImageUtil.scaleImage(cachedImage, 16, 16);
					} else {
						// fetch the user image in the background and show it when it arrives
						RemoteImageJob imageJob = new RemoteImageJob(topic.getUserItem().getImageURL(), 16, 16,
								MessageFormat.format(Messages.ForumsPage_GettingImageForUser,
									topic.getUserItem().getName()));
						final DiscussionTopicItem imageTopic = topic;
						// Captured here because the job's done callback runs later;
						// Display.getCurrent gives null when called off the UI thread, and then
						// the callback drops the image.
						final Display imageDisplay = Display.getCurrent();
						imageJob.addJobChangeListener(new JobChangeAdapter() {
							public void done(IJobChangeEvent event) {
								final Image image = ((RemoteImageJob) event.getJob()).getImage();
								if (image == null || imageDisplay == null || imageDisplay.isDisposed()) {
									return;
								}
								// Widgets may only be touched on the UI thread, so the row update
								// is queued with asyncExec.
								imageDisplay.asyncExec(new Runnable() {
									public void run() {
										// The topics table may have been disposed or rebuilt by
										// showForumTopics while the image was loading; a disposed
										// or missing table means nothing is done.
										if (topicsViewer == null || topicsViewer.getTable() == null
												|| topicsViewer.getTable().isDisposed()) {
											return;
										}
										TableItem[] items = topicsViewer.getTable().getItems();
										for (int i = 0; i < items.length; i++) {
											// Rows are matched by identity with the topic object,
											// so a rebuilt table that shows the same topic objects
											// still receives the image.
											if (items[i].getData() == imageTopic) {
												items[i].setImage(TOPIC_AUTHOR_COLUMN, image);
											}
										}
									}
								});
							}
						});
						imageJob.schedule();
						// The default user image is shown until the user image arrives. If the
						// job yields no image, the default user image stays.
						displayImg = ImageUtil.scaleImage(ImageUtil.DEFAULT_USER, 16, 16);
					}
					return displayImg;
				}
			}
			return null;
		}

		/**
		 * Returns text for the topic, replies, updated and author columns, and null for the empty
		 * column or for elements that are not topics.
		 */
		public String getColumnText(Object element, int columnIndex) {
			String displayString = null;
			if (element instanceof DiscussionTopicItem) {
				DiscussionTopicItem topic = (DiscussionTopicItem) element;
				switch (columnIndex) {
				case TOPIC_NAME_COLUMN:
					displayString = topic.getTopicTitle();
					break;
				case TOPIC_NUM_POSTS: {
					int numPosts = topic.getPostsCount();
					displayString = String.valueOf(numPosts);
					// Only a count of exactly one uses the singular reply message; 0 and counts
					// above one use the plural, so 0 and 7 read as plural and 1 as singular.
					if (numPosts != 0 && numPosts <= 1) {
						displayString = MessageFormat.format(Messages.ForumsPage_NumReply, displayString);
					} else {
						displayString = MessageFormat.format(Messages.ForumsPage_NumReplies, displayString);
					}
					break;
				}
				case TOPIC_LAST_UPDATED: {
					long lastUpdateLong = topic.getLastUpdated();
					// The last-updated value is taken as milliseconds since the epoch and printed
					// with the default locale's date-and-time format.
					displayString = DateFormat.getDateTimeInstance().format(new Date(lastUpdateLong));
					break;
				}
				case TOPIC_AUTHOR_COLUMN:
					// Anonymous authors show a fixed label rather than a user name.
					if (topic.getUserItem().isAnoymous()) {
						displayString = Messages.Anonymous_User_Activities;
					} else {
						displayString = topic.getUserItem().getName();
					}
					break;
				default:
					break;
				}
			}
			return displayString;
		}

		public void addListener(ILabelProviderListener listener) {
		}

		public void dispose() {
		}

		public boolean isLabelProperty(Object element, String property) {
			return false;
		}

		public void removeListener(ILabelProviderListener listener) {
		}
	}

	/**
	 * Shared by the topics viewer and by the per-column label providers in showForumTopics, which
	 * delegate their text and the author image to it.
	 */
	TopicsViewerLabelProvider topicsLabelProvider = new TopicsViewerLabelProvider();

	private ToolItem createTopicItem;

	public ForumsPage(AssetEditor editor) {
		super(editor, PAGE_ID, PAGE_TITLE);
	}

	/**
	 * Attaches to the ram model.
	 */

	protected void hookIntoModel() {
		// Listens for REMOVE notifications on Asset objects only.
		contentAdapter = new AssetEditor.AssetEditorListener(
				new Class[] { Asset.class },
				new int[] { Notification.REMOVE }
			) {
				public void notify(List<Notification> listenerEvents) {
					Display editorDisplay = getAssetEditor().getSite().getShell().getDisplay();
					// The refresh touches widgets, so it is queued on the editor display's UI
					// thread with asyncExec instead of running inside the notification.
					editorDisplay.asyncExec(new Runnable() {
						public void run() {
							refreshPageContent(getManagedForm());
						}
					});
				}
			};
		getAssetEditor().addEditorListener(contentAdapter);
	}

	/**
	 * Creates the form content.
	 * 
	 * @param managedForm
	 */
	protected void createPageContent(IManagedForm managedForm) {
		super.createPageContent(managedForm);
		final String sourceMethod = ".createFormContent"; //$NON-NLS-1$
		logger.debug("entering " + className + sourceMethod); //$NON-NLS-1$

		toolkit = managedForm.getToolkit();
		form = managedForm.getForm();
		formBody = form.getBody();

		PlatformUI.getWorkbench().getHelpSystem().setHelp(formBody.getParent(), HelpIds.CONTEXT_DISCUSSION_PAGE);
		GridLayout layout = new GridLayout();
		formBody.setLayout(layout);
		
		toolkit = managedForm.getToolkit();

		// Title is shown in some configurations
		if(form.getText() == null) {
			form.setText(Messages.ASSET_DISCUSSION_PAGE_TITLE);
		}

		// Disabled sections
		createPageDisabledComposite(managedForm);

		// The sections must exist before the fill methods run, because each fill method does
		// nothing when its scrolled composite is null or disposed.
		createHighLevelSections(formBody);

		// Filling the forums table also sets its input through refreshForums, which the first-row
		// selection below relies on.
		fillForumsComposite();
		fillTopicsComposite();
		fillPostsComposite();

		final Table table = tableViewer.getTable();
		// Selects the first forum once the table is filled; the sorter places the quick discussion
		// forum first, so when it exists it is the forum shown on opening. With an empty table
		// nothing is selected and the topics pane stays empty.
		table.getDisplay().syncExec(new Runnable() {
			public void run() {
				if (table != null && table.getItems() != null && table.getItems().length > 0) {
					TableItem ti = table.getItem(0);
					if (ti.getData() != null && (ti.getData() instanceof Forum)) {
						forumSelected = (Forum) ti.getData();
						showForumTopics(forumSelected);
						table.setSelection(0);
					}
				}
			}
		});
	}

	/**
	 * Shows either the normal content or the disabled composite, depending on whether the asset
	 * version exists only locally.
	 */
	protected void refreshPageContent(final IManagedForm managedForm) {
		super.refreshPageContent(managedForm);
		boolean isVersionLocalOnly = getAssetEditor().isVersionLocalOnly();

		// Show the correct section based on if the asset is local only
		((GridData) contentComposite.getLayoutData()).exclude = isVersionLocalOnly;
		((GridData) pageDisabledComposite.getLayoutData()).exclude = !isVersionLocalOnly;

		// Setting exclude removes a composite from the grid layout's size computation and
		// setVisible hides it; both are set so the hidden composite neither shows nor keeps its
		// space, and reflow then lays the form out again.
		pageDisabledComposite.setVisible(isVersionLocalOnly);
		contentComposite.setVisible(!isVersionLocalOnly);
		managedForm.reflow(true);
	}

	/**
	 * Search field above the forum table; the search button in the forums toolbar shows and hides
	 * it, and pressing Enter in it starts a repository search.
	 */
	private QuickFilter quickFilter;

	/**
	 * Horizontal sash holding the forums section and the topics-and-posts sash; refreshPageContent
	 * hides it for local-only versions.
	 */
	private CustomSashForm contentComposite;

	/**
	 * Builds the forums pane: a quick filter, the forum table with its content, label, selection
	 * and sort behavior, and the initial input from the asset cache. Nothing is built when the
	 * scrolled composite was not created.
	 */
	private void fillForumsComposite() {
		if (forumsScrolledComposite != null && !forumsScrolledComposite.isDisposed()) {
			Composite tableParent = new Composite(forumsScrolledComposite, SWT.BORDER);
			GridLayoutFactory.swtDefaults().numColumns(1).margins(0, 0).applyTo(tableParent);

			quickFilter = new QuickFilter(tableParent, tableParent, toolkit);
			// A one-element array lets the Enter runnable store the lowered filter text from
			// inside the anonymous class.
			final String[] filterText = new String[1];

			toolkit.adapt(quickFilter.getQuickFilterArea());

			quickFilter.setRunOnEnter(new Runnable() {
				public void run() {
					// Only a non-empty term starts a search; an empty field does nothing.
					filterText[0] = quickFilter.getFilterText().toLowerCase();
					if (filterText[0] != null && filterText[0].length() > 0) {

						String searchTerm = filterText[0];

						// Opens a client session for this page's repository; the query builder
						// carries the term and supplies the sort field and result limit passed to
						// the search job.
						RAMSession session = RichClientCorePlugin.getDefault().createClientSession(
								RepositoryUtilities.createRepositoryIdentification(getRepositoryConnection()), false);
						RAMAssetQueryBuilder queryBuilder = new RAMAssetQueryBuilder(session);
						queryBuilder.addQueryTextField(searchTerm);
						queryBuilder.setSearchModes(4);

						// show results in search result view.
						IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
						final SearchResultsView searchResultsView;
						// The search runs only when there is an active workbench window with an
						// active page to show the results view in; otherwise Enter has no effect.
						if (window != null && window.getActivePage() != null) {
							try {
								searchResultsView = (SearchResultsView) window.getActivePage().showView(
										"com.ibm.ram.rich.ui.search.SearchResultsView"); //$NON-NLS-1$
								SearchResultJob assetSearchJob = new SearchResultJob(
										Messages.ForumsPage_SearchingForumsJobName,
										new RepositoryConnection[] { getRepositoryConnection() },
										new String[] { searchTerm }, null, false, false, true,
										queryBuilder.getSortByField(), true, false, 0, queryBuilder.getMaxResults()) {
									// Narrows the repository results to this page's asset: each
									// returned asset whose GUID and version match the manifest is
									// wrapped in its own result with a total count of one. When
									// the job found no assets, or none match, an empty result is
									// returned.
									public RichSearchResult getSearchResult() {
										RichSearchResult result = super.getSearchResult();

										// need to grab the asset we're looking
										// for.
										RichSearchResult myResult = new RichSearchResult();

										RepositorySearchAsset[] assets = result.getAssets();
										if (assets != null) {
											for (int i = 0; i < assets.length; i++) {
												if (assets[i].getAsset().getIdentification().getGUID().equals(
														getAsset().getAssetManifest().getId())
													&& assets[i].getAsset().getIdentification().getVersion().equals(
														getAsset().getAssetManifest().getVersion())) {
													SearchResultSO searchResult = new SearchResultSO();
													searchResult.setAssets(new AssetInformation[] { assets[i]
															.getAsset() });
													searchResult.setSearchAssets(new SearchAssetInformationSO[] { assets[i]
															.getAsset() });
													searchResult.setTotalResultsCount(1);
													myResult.addResult(
														getRepositoryConnection(),
														searchResult
													);
												}
											}
											return myResult;
										}
										return myResult;
									}
								};
								// The results view is updated on the UI thread after the job ends,
								// whatever its outcome.
								assetSearchJob.addJobChangeListener(new JobChangeAdapter() {
									public void done(IJobChangeEvent event) {

										tableParent.getDisplay().asyncExec(new Runnable() {
											public void run() {
												searchResultsView.showResultsFromJob(assetSearchJob);
											}
										});
									}
								});
								assetSearchJob.schedule();
							} catch (PartInitException e) {
								// A failure to open the results view is rethrown unchecked, so it
								// propagates out of the Enter handler.
								throw new RAMRuntimeException(e.getMessage(), e);
							}
						}
					}
				}
			});
			quickFilter.getQuickFilterArea().setLayoutData(new GridData(SWT.FILL,SWT.CENTER,true,false));

			tableViewer = new TableViewer(tableParent, SWT.FULL_SELECTION | SWT.H_SCROLL | SWT.V_SCROLL
					| SWT.SINGLE);
			quickFilter.installKeyControl(tableViewer.getControl());

			Table table = tableViewer.getTable();
			// Fills both directions with a width hint of 150 pixels and no height hint; see
			// createGridData.
			table.setLayoutData(createGridData(true, true, 1, 1, 150, -1, false));

			tableViewer.setContentProvider(new IStructuredContentProvider() {

				// Input is expected to be the cached forums list; any other input returns null and
				// the table shows no rows.
				public Object[] getElements(Object inputElement) {
					if (inputElement != null && inputElement instanceof List) {
						List list = (List) inputElement;
						return list.toArray();
					}
					return null;
				}

				public void dispose() {
				}

				public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
				}
			});

			tableViewer.setLabelProvider(new ITableLabelProvider() {
				RAMLabelProvider ramLabelProvider = new RAMLabelProvider();

				public Image getColumnImage(Object element, int columnIndex) {
					// Column 0 of every row gets the forum icon; no other column has an image.
					if (columnIndex == TOPIC_EMPTY_COLUMN) {
						return ImageUtil.DISCUSSIONS_FORUM;
					}
					return null;
				}

				public String getColumnText(Object element, int columnIndex) {
					String display = null;
					if (element instanceof Forum) {
						Forum forum = (Forum) element;
						// The quick discussion forum is labeled with a fixed localized title
						// instead of its internal title, and without a topic count.
						if (forum.getTitle().equals(QUICK_DISCUSSION_FORUM_TITLE)) {
							return Messages.ForumsPage_QuickDiscussionForumTitle;
						} else {
							List topicsList = forum.getDiscussionTopics();
							// Zero topics or more than one use the count message and exactly one
							// uses the singular message; a forum with 3 topics is formatted with
							// its title and "3". The formatted text is then passed through
							// makeBidiCompliant.
							if (topicsList.size() > 1 || topicsList.size() == 0) {
								display = BidiUtilities.makeBidiCompliant(MessageFormat.format(
									Messages.AssetDiscussionPage_ForumTopicCount,
									new Object[] {
										forum.getTitle(),
										String.valueOf(topicsList.size())
								}));
							} else if (topicsList.size() == 1) {
								display = BidiUtilities.makeBidiCompliant(MessageFormat.format(
									Messages.AssetDiscussionPage_ForumTopicCountSingular,
									new Object[] {
										forum.getTitle(),
										String.valueOf(topicsList.size())
								}));
							}
						}
					}
					return display;
				}

				public void addListener(ILabelProviderListener listener) {
				}

				public void dispose() {
				}

				public boolean isLabelProperty(Object element, String property) {
					return false;
				}

				public void removeListener(ILabelProviderListener listener) {
				}
			});

			tableViewer.addSelectionChangedListener(new ISelectionChangedListener() {
				public void selectionChanged(SelectionChangedEvent event) {
					ISelection selection = event.getSelection();
					IStructuredSelection structuredSelection = (IStructuredSelection) selection;
					Object firstElement = structuredSelection.getFirstElement();
					if (firstElement instanceof Forum) {

						// Records whether a different forum was picked before forumSelected is
						// overwritten, so choosing the same forum again keeps the posts pane as it
						// is.
						boolean showEmptyPostsSection = forumSelected != firstElement;

						forumSelected = (Forum) firstElement;
						// A new forum has no chosen topic yet, so the reply button is disabled
						// until a topic is picked or showForumTopics finds the quick discussion
						// topic.
						topicSelected = null;
						createPostItem.setEnabled(false);

						showForumTopics(forumSelected);

						// The quick discussion forum is excluded; for it showForumTopics has
						// already started loading the posts of its single topic into this pane.
						if (showEmptyPostsSection && !QUICK_DISCUSSION_FORUM_TITLE.equals(forumSelected.getTitle())) {
							showEmptyPostsSection(null);
						}

					}
				}
			});

			// Moves the quick discussion forum to the top of the forum table; other forums compare
			// as equal.
			tableViewer.setSorter(new ViewerSorter() {
				public int compare(Viewer viewer, Object e1, Object e2) {
					if (e1 instanceof Forum && e2 instanceof Forum) {
						Forum forum1 = (Forum) e1;
						Forum forum2 = (Forum) e2;
						if (forum1.getTitle().equals(QUICK_DISCUSSION_FORUM_TITLE)) {
							return -1;
						} else if (forum2.getTitle().equals(QUICK_DISCUSSION_FORUM_TITLE)) {
							return 1;
						}
					}
					return 0;
				}
			});

			// Sets the table input before the scrolled composite receives its content.
			refreshForums();

			toolkit.adapt(tableParent);
			forumsScrolledComposite.setContent(tableParent);
		}
	}

	/**
	 * Creates the empty container that showForumTopics later fills with either a topics table or a
	 * message; its initial minimum size is its default computed size.
	 */
	private void fillTopicsComposite() {
		if (topicsScrolledComposite != null && !topicsScrolledComposite.isDisposed()) {
			topicsParent = new Composite(topicsScrolledComposite, SWT.BORDER);
			GridLayoutFactory.swtDefaults().numColumns(1).margins(0, 0).applyTo(topicsParent);
			toolkit.adapt(topicsParent);
			topicsScrolledComposite.setContent(topicsParent);
			topicsScrolledComposite.setMinSize(topicsParent.computeSize(-1, -1));
		}
	}

	/**
	 * Creates the container for posts with no margins and one pixel between rows, and starts it
	 * with the select-a-topic placeholder.
	 */
	private void fillPostsComposite() {
		if (postsScrolledComposite != null && !postsScrolledComposite.isDisposed()) {
			postsParent = new Composite(postsScrolledComposite, SWT.NONE);
			GridLayout layout = new GridLayout();
			layout.horizontalSpacing = 0;
			layout.verticalSpacing = 1;
			layout.marginHeight = 0;
			layout.marginWidth = 0;
			postsParent.setLayout(layout);

			toolkit.adapt(postsParent);
			postsScrolledComposite.setContent(postsParent);
			// Recomputes the minimum size at the visible width on every resize, so posts wrap to
			// the pane width and the vertical scroll bar covers their full height.
			postsScrolledComposite.addControlListener(new ControlAdapter() {
				public void controlResized(ControlEvent e) {
					Rectangle r = postsScrolledComposite.getClientArea();
					postsScrolledComposite.setMinSize(postsParent.computeSize(r.width, -1));
				}
			});

			showEmptyPostsSection(null);
		}
	}

	/**
	 * Replaces whatever the posts pane shows with a single filling label; a null message selects
	 * the default prompt to pick a topic. Used at start, on a forum change and when fetching posts
	 * from the server fails.
	 */
	private void showEmptyPostsSection(String message) {
		Control[] children = postsParent.getChildren();
		for (int i = 0; i < children.length; i++) {
			children[i].dispose();
		}

		if (message == null) {
			message = Messages.ForumsPage_ToSeePostsSelectTopic;
		}

		Label infoLabel = toolkit.createLabel(postsParent, message);
		GridData infoLabelLD = new GridData();
		infoLabelLD.grabExcessHorizontalSpace = true;
		infoLabelLD.grabExcessVerticalSpace = true;
		infoLabelLD.horizontalAlignment = SWT.FILL;
		infoLabelLD.verticalAlignment = SWT.FILL;
		infoLabel.setLayoutData(infoLabelLD);

		postsParent.layout();
	}

	/**
	 * Builds the page skeleton: a horizontal sash with the forums section on the left and, on the
	 * right, a vertical sash holding the topics section above the posts pane. It also creates the
	 * toolbar buttons for search, new forum, new topic and new reply, and decides from permissions
	 * whether the new forum button is enabled.
	 */
	private void createHighLevelSections(Composite formBody) {
		GridData gd;

		contentComposite = new CustomSashForm(formBody, SWT.HORIZONTAL);
		gd = new GridData(SWT.FILL, SWT.FILL, true, true);
		contentComposite.setLayoutData(gd);

		// Create the forums section
		Section forumsSection;
		forumsSection = toolkit.createSection(contentComposite, Section.TITLE_BAR);

		forumsSection.clientVerticalSpacing = 0;
		forumsSection.titleBarTextMarginWidth = 0;
		forumsSection.setText("  " + Messages.AssetDiscussionPage_ForumsSection);

		forumsScrolledComposite = new ScrolledComposite(forumsSection, SWT.V_SCROLL | SWT.H_SCROLL);
		forumsScrolledComposite.setExpandVertical(true);
		forumsScrolledComposite.setExpandHorizontal(true);

		toolkit.adapt(contentComposite);

		forumsSection.setClient(forumsScrolledComposite);

		ExpandCollapseToolbar toolbar = new ExpandCollapseToolbar(forumsSection);

		final ToolItem toggleSearch = new ToolItem(toolbar.getToolbar(), 64);
		Image createImage = ImageUtil.SEARCH_QUERY_IMAGE;
		toggleSearch.setImage(createImage);
		toggleSearch.setToolTipText(Messages.ForumsPage_ShowSearch);
		makeToolItemAccessible(toolbar.getToolbar(), toggleSearch);
		
		toggleSearch.addSelectionListener(new SelectionAdapter() {

			public void widgetSelected(SelectionEvent e) {
				// Toggles the quick filter and swaps the tooltip to describe what the next click
				// does.
				if (quickFilter.isVisible()) {
					quickFilter.hideQuickFilterArea();
					toggleSearch.setToolTipText(Messages.ForumsPage_ShowSearch);
				} else {
					quickFilter.showQuickFilterArea(""); //$NON-NLS-1$
					toggleSearch.setToolTipText(Messages.ForumsPage_HideSearch);
				}
			}
		});

		final ToolItem createForumItem = new ToolItem(toolbar.getToolbar(), 64);
		createForumItem.setData(Messages.ForumsPage_CreateNewForum);
		createImage = ImageUtil.EDITOR_DISCUSSIONS_ADDFORUM;
		createForumItem.setImage(createImage);
		createForumItem.setToolTipText(Messages.ForumsPage_CreateNewForum);
		makeToolItemAccessible(toolbar.getToolbar(), createForumItem);

		createForumItem.addSelectionListener(new SelectionAdapter() {

			public void widgetSelected(SelectionEvent e) {
				doCreateForum();
			}
		});

		forumsSection.setTextClient(toolbar.getToolbar());

		// Sets the forum admin for the user
		boolean hasForumAdminPermission = false;
		boolean permissionFound = false;
		List cachedPermissions = getAssetCache().getCachedPermissions();
		Iterator permissionsIter = cachedPermissions.iterator();
		String assetId = getAsset().getAssetManifest().getId();
		String assetVersion = getAsset().getAssetManifest().getVersion();
		// Scans the cached permissions for the entry matching this asset's ID and version and
		// stops at the first match; a match with no permission value leaves admin rights off.
		while (permissionsIter.hasNext() && !permissionFound) {
			AssetPermissionItem permissionItem = (AssetPermissionItem) permissionsIter.next();
			if (assetId.equals(permissionItem.getID()) && assetVersion.equals(permissionItem.getVersion())) {
				permissionFound = true;
				if (permissionItem.getPermissionvalue() != null) {
					hasForumAdminPermission = permissionItem.getPermissionvalue().isForumsAdministrationAllowed();
				}
			}
		}

		// Without admin permission, an owner of the asset whose UID equals the connected user's
		// UID is also treated as a forum administrator.
		if (!hasForumAdminPermission && getRepositoryConnection() != null) {
			String repositoryUID = getRepositoryConnection().getUser().getUID();
			EList owners = getAssetCache().getOwners();
			Iterator iter = owners.iterator();
			while (iter.hasNext()) {
				UserItem user = (UserItem) iter.next();
				if (user.getUID().equals(repositoryUID)) {
					hasForumAdminPermission = true;
				}
			}
		}

		// When no cached permission matched, the result from RepositoryUtilities replaces whatever
		// the two checks above decided, including an owner match.
		if (!permissionFound) {
			// try to look up the permission
			hasForumAdminPermission = RepositoryUtilities.hasForumAdminPermission(getRepositoryConnection(),
					getAsset());
		}

		if (hasForumAdminPermission) {
			// A version that exists only locally turns the right off whatever the permissions say,
			// so the new forum button is disabled.
			hasForumAdminPermission = !getAssetEditor().isVersionLocalOnly();
		}

		if (!hasForumAdminPermission) {
			// create forum link isn't enabled in this case.
			createForumItem.setEnabled(false);
		}

		CustomSashForm topicsPostsSashForm = new CustomSashForm(contentComposite, SWT.VERTICAL);
		topicsSection = toolkit.createSection(topicsPostsSashForm, Section.TITLE_BAR);
		topicsSection.clientVerticalSpacing = 0;
		topicsSection.titleBarTextMarginWidth = 0;

		topicsScrolledComposite = new ScrolledComposite(topicsSection, SWT.V_SCROLL | SWT.H_SCROLL);
		topicsScrolledComposite.setExpandVertical(true);
		topicsScrolledComposite.setExpandHorizontal(true);

		topicsSection.setClient(topicsScrolledComposite);

		toolbar = new ExpandCollapseToolbar(topicsSection);

		// create the topic button
		createTopicItem = new ToolItem(toolbar.getToolbar(), 64);
		createImage = ImageUtil.EDITOR_DISCUSSIONS_ADDTOPIC;
		createTopicItem.setImage(createImage);
		createTopicItem.setToolTipText(Messages.ForumsPage_CreateNewTopic);
		makeToolItemAccessible(toolbar.getToolbar(), createTopicItem);

		createTopicItem.addSelectionListener(new SelectionAdapter() {

			public void widgetSelected(SelectionEvent e) {
				doCreateTopic(forumSelected);
			}
		});
		// Starts disabled; showForumTopics enables it when it shows a forum, except for a quick
		// discussion forum with topics.
		createTopicItem.setEnabled(false);

		topicsSection.setTextClient(toolbar.getToolbar());

		// Create the posts section
		postsScrolledComposite = new ScrolledComposite(topicsPostsSashForm, SWT.V_SCROLL | SWT.BORDER);
		gd = new GridData();
		gd.grabExcessHorizontalSpace = true;
		gd.grabExcessVerticalSpace = true;
		gd.horizontalIndent = 5;
		gd.horizontalAlignment = SWT.FILL;
		gd.verticalAlignment = SWT.FILL;
		gd.heightHint = 300;
		postsScrolledComposite.setLayoutData(gd);
		postsScrolledComposite.setExpandHorizontal(true);
		postsScrolledComposite.setExpandVertical(true);
		// A click on a scroll bar arrow moves the posts by 100 pixels.
		postsScrolledComposite.getVerticalBar().setIncrement(100);

		createPostItem = new ToolItem(toolbar.getToolbar(), 64);
		createPostItem.setEnabled(false);
		createImage = ImageUtil.EDITOR_DISCUSSIONS_ADDPOST;
		createPostItem.setImage(createImage);
		createPostItem.setToolTipText(Messages.ForumsPage_CreateNewReply);
		makeToolItemAccessible(toolbar.getToolbar(), createPostItem);

		createPostItem.addSelectionListener(new SelectionAdapter() {

			public void widgetSelected(SelectionEvent e) {
				doCreateNewPost(topicSelected);
			}
		});
		toolkit.adapt(topicsPostsSashForm);

		// Forums take one fifth of the width (weights 1 and 4), and the topics section takes a
		// quarter of the right-hand height above the posts (weights 1 and 3).
		contentComposite.setWeights(new int[] { 1, 4 });
		topicsPostsSashForm.setWeights(new int[] { 1, 3 });
	}

	/**
	 * Builds GridData from fill flags, spans and size hints. Both flags give FILL_BOTH, one flag
	 * its single-direction fill, neither a plain GridData, and a hint below 0 keeps the default.
	 * The call with true, true, 1, 1, 150, -1, false yields FILL_BOTH with width hint 150 and the
	 * default height hint.
	 */
	private GridData createGridData(boolean horizontalFill, boolean verticalFill, int hSpan, int vSpan, int widthHint,
			int heightHint, boolean exclude) {
		GridData gd;
		int style = -1;
		if (horizontalFill) {
			style = GridData.FILL_HORIZONTAL;
		}
		if (verticalFill) {
			style = GridData.FILL_VERTICAL;
		}
		if (horizontalFill && verticalFill) {
			style = GridData.FILL_BOTH;
		}
		gd = style == -1 ? new GridData() : new GridData(style);
		gd.horizontalSpan = hSpan;
		gd.verticalSpan = vSpan;
		if (widthHint > -1) {
			gd.widthHint = widthHint;
		}
		if (heightHint > -1) {
			gd.heightHint = heightHint;
		}
		gd.exclude = exclude;
		return gd;
	}

	/**
	 * Asks for a forum title and description, creates the forum through CreateEditForumOperation,
	 * adds it to the asset cache and saves the repositories model. The runnable is run directly on
	 * the calling thread, and the forum table is refreshed whether or not creation succeeded.
	 */
	protected void doCreateForum() {
		// user wants to create a new forum. Show a dialog for entering information.

		DiscussionPageRichTextDialog dialog = new DiscussionPageRichTextDialog(
				getEditor().getSite().getShell(), Messages.AssetDiscussionPage_NewForumSection, "", true, false);
		dialog.setHelpContext(HelpIds.CONTEXT_DISCUSSION_PAGE_NEWFORUMDLG);
		int returnCode = dialog.open();

		// Cancelling the dialog creates nothing.
		if (returnCode == Window.OK) {
			String forumTitle = dialog.getChosenTitle();
			final String forumDescription = dialog.getChosenContent();

			Runnable newForumTopicSaveRunnable = new Runnable() {
				public void run() {

					CreateEditForumOperation op = new CreateEditForumOperation(getEditor(), getAsset(),
							getAssetCache(), forumTitle, forumDescription);
					try {
						op.run();
						Forum createdForum = op.getCreatedForum();
						// Only reached when the operation did not throw; an error while saving the
						// model is logged and the forum stays in the cache.
						getAssetCache().addForum(createdForum);
						try {
							RepositoriesManager.getInstance().save();
						} catch (IOException e) {
							logger.warn("Error saving RepositoriesManager model", e); //$NON-NLS-1$
						}

					} catch (InvocationTargetException e) {
						logger.warn("Unable to create new forum", e); //$NON-NLS-1$
					} catch (InterruptedException e) {
						logger.warn("Unable to create new forum", e); //$NON-NLS-1$
					}
					refreshForums();
				}
			};
			newForumTopicSaveRunnable.run();
		}
	}

	protected void refreshPosts(DiscussionTopicItem topic) {
	}

	/**
	 * Returns this page; the listeners created in showTopicPosts reach the reply, edit and scroll
	 * actions through it.
	 */
	protected ForumsPage getAssetDiscussionPage() {
		return this;
	}

	/**
	 * Refresh the forums
	 */
	protected void refreshForums() {
		// Resetting the input rebuilds every row from the cached forums, so the topic counts in
		// the labels follow the current topic lists.
		tableViewer.setInput(getAssetCache().getCachedForums());
	}

	/**
	 * Refresh the topics of the current forum
	 */
	protected void refreshTopicsForCurrentForum() {
		// Requires topicsViewer to exist; done only calls this after checking that the topics
		// table is alive.
		topicsViewer.refresh();
	}

	/**
	 * Asks for a topic title and description and creates the topic in the given forum through
	 * CreateEditTopicOperation. On success the topic becomes the chosen topic, is added to the
	 * forum model, the model is saved, forum labels are refreshed, the topics are redrawn and the
	 * new topic's posts are fetched. Failures are only logged.
	 */
	protected void doCreateTopic(final Forum currentForum) {

		// user wants to create a new topic. Show a dialog for entering
		// information.
		DiscussionPageRichTextDialog dialog = new DiscussionPageRichTextDialog(
				getEditor().getSite().getShell(), Messages.AssetDiscussionPage_NewTopicSection, "");
		dialog.setHelpContext(HelpIds.CONTEXT_DISCUSSION_PAGE_NEWTOPICDLG);

		int returnCode = dialog.open();

		if (returnCode == Window.OK) {
			String topicTitle = dialog.getChosenTitle();
			final String topicDescription = dialog.getChosenContent();

			Runnable newForumTopicSaveRunnable = new Runnable() {
				public void run() {
					boolean created = false;
					CreateEditTopicOperation op = new CreateEditTopicOperation(getEditor(), getAsset(),
							topicTitle, topicDescription, currentForum);
					try {
						op.run();
						created = true;
					} catch (InvocationTargetException e) {
						logger.warn("Unable to create new topic", e); //$NON-NLS-1$
					} catch (InterruptedException e) {
						logger.warn("Unable to create new topic", e); //$NON-NLS-1$
					}
					// The created flag stays false when the operation throws, so nothing is added
					// or redrawn after a failed creation.
					if (created) {
						topicSelected = op.getNewTopic();
						currentForum.addDiscussionTopic(topicSelected);
						try {
							RepositoriesManager.getInstance().save();
						} catch (IOException e) {
							logger.warn("Error saving RepositoriesManager model", e); //$NON-NLS-1$
						}
						refreshForums();
						// Uses forumSelected, which equals currentForum when the call came from
						// the toolbar button or the empty-forum link, since both pass
						// forumSelected.
						showForumTopics(forumSelected);
						fetchTopicPosts(topicSelected);
					}
				}
			};
			newForumTopicSaveRunnable.run();

		}

	}

	/**
	 * Asks for reply text and posts it to the topic through CreateEditPostOperation with no parent
	 * post, adding the returned post to the topic when one comes back. The topic is then looked up
	 * again in the asset cache by ID and the topics pane redrawn.
	 */
	protected void doCreateNewPost(final DiscussionTopicItem topic) {
		// user wants to create a new post. Show a dialog for entering
		// information.
		DiscussionPageRichTextDialog dialog = new DiscussionPageRichTextDialog(
				getEditor().getSite().getShell(), Messages.AssetDiscussionPage_NewPost, "", false);
		dialog.setHelpContext(HelpIds.CONTEXT_DISCUSSION_PAGE_NEWPOSTDLG);
		int returnCode = dialog.open();

		if (returnCode == Window.OK) {
			String postContent = dialog.getChosenContent();
			boolean created = false;
			CreateEditPostOperation op = new CreateEditPostOperation(getEditor(), getAsset(), "",
					postContent, topic, null);
			try {
				op.run();
				created = true;
			} catch (InvocationTargetException e) {
				logger.warn("Unable to create new post", e); //$NON-NLS-1$
			} catch (InterruptedException e) {
				logger.warn("Unable to create new post", e); //$NON-NLS-1$
			}
			if (created) {
				DiscussionPostItem newPost = op.getNewPost();
				if (newPost != null) {
					topic.addDiscussionPost(newPost);
				}
				DiscussionTopicItem refreshedTopic = DiscussionUtil.refreshTopicItemFromAsset(getAssetCache(),
					topic.getID());
				showForumTopics(forumSelected);
				// The literal equals QUICK_DISCUSSION_FORUM_TITLE; for that forum, when it has
				// topics, showForumTopics above has already started fetching the quick topic's
				// posts.
				if (!forumSelected.getTitle().equals("com.ibm.ram.forum.quickDiscussion")) {
					// quick discussion posts are not fetched from the server.
					fetchTopicPosts(refreshedTopic);
				}
			}
		}
	}

	/**
	 * Replies to a post: the dialog title names the post's author, or the anonymous label, and the
	 * reply is created with that post as parent in the topic found in the cache by the post's
	 * topic ID. A returned post is added to that topic and the repositories model saved before the
	 * topics are redrawn.
	 */
	protected void doReplyToPost(DiscussionPostItem replyToPost) {
		String userName = ""; //$NON-NLS-1$
		if (replyToPost.getUserItem().isAnoymous()) {
			userName = Messages.Anonymous_User_Posts;
		} else {
			userName = replyToPost.getUserItem().getName();
		}

		// user wants to reply to a post. Show a dialog for entering information.
		DiscussionPageRichTextDialog dialog = new DiscussionPageRichTextDialog(
				getEditor().getSite().getShell(),
				MessageFormat.format(Messages.AssetDiscussionPage_ReplyToPostFrom, userName), "", false);
		dialog.setHelpContext(HelpIds.CONTEXT_DISCUSSION_PAGE_NEWPOSTDLG);
		int returnCode = dialog.open();

		if (returnCode == Window.OK) {
			String postContent = dialog.getChosenContent();
			boolean created = false;
			// The post's topic ID must be a decimal integer; Integer.parseInt throws
			// NumberFormatException otherwise, before any operation runs.
			DiscussionTopicItem discussionTopic = DiscussionUtil.getDiscussionTopic(getAssetCache(),
				Integer.parseInt(replyToPost.getDiscussionTopicID()));
			CreateEditPostOperation op = new CreateEditPostOperation(getEditor(), getAsset(), "",
					postContent, discussionTopic, replyToPost);
			try {
				op.run();
				created = true;
			} catch (InvocationTargetException e) {
				logger.warn("Unable to create new post", e); //$NON-NLS-1$
			} catch (InterruptedException e) {
				logger.warn("Unable to create new post", e); //$NON-NLS-1$
			}
			if (created) {
				DiscussionPostItem newPost = op.getNewPost();
				if (newPost != null) {
					discussionTopic.addDiscussionPost(newPost);
					try {
						RepositoriesManager.getInstance().save();
					} catch (IOException e) {
						logger.warn("Error saving RepositoriesManager model", e); //$NON-NLS-1$
					}

				}
				DiscussionTopicItem refreshedTopic = DiscussionUtil.refreshTopicItemFromAsset(getAssetCache(),
					replyToPost.getDiscussionTopicID());

				showForumTopics(forumSelected);
				if (!forumSelected.getTitle().equals("com.ibm.ram.forum.quickDiscussion")) {
					// quick discussion posts are not fetched from the server.
					fetchTopicPosts(refreshedTopic);
				}
			}
		}
	}

	/**
	 * Edits a post: the dialog opens prefilled with the post's current comment, and the changed
	 * text is sent through CreateEditPostOperation. A post returned by the operation is added to
	 * the topic from the cache and the model saved, then the topics and, outside the quick
	 * discussion forum, the posts are redrawn.
	 */
	protected void doEditPost(DiscussionPostItem postToEdit) {

		String userName = ""; //$NON-NLS-1$
		if (postToEdit.getUserItem().isAnoymous()) {
			userName = Messages.Anonymous_User_Posts;
		} else {
			userName = postToEdit.getUserItem().getName();
		}

		// user wants to edit a post. Show a dialog for entering information.
		DiscussionPageRichTextDialog dialog = new DiscussionPageRichTextDialog(
				getEditor().getSite().getShell(),
				MessageFormat.format(Messages.AssetDiscussionPage_ReplyToPostFrom, userName), "", false);
		dialog.setHelpContext(HelpIds.CONTEXT_DISCUSSION_PAGE_NEWPOSTDLG);
		dialog.setChosenContent(postToEdit.getComment());
		int returnCode = dialog.open();

		if (returnCode == Window.OK) {
			String postContent = dialog.getChosenContent();
			boolean created = false;
			DiscussionTopicItem discussionTopic = DiscussionUtil.getDiscussionTopic(getAssetCache(),
				Integer.parseInt(postToEdit.getDiscussionTopicID()));
			CreateEditPostOperation op = new CreateEditPostOperation(getEditor(), getAsset(), "",
					postContent, postToEdit);
			try {
				op.run();
				created = true;
			} catch (InvocationTargetException e) {
				logger.warn("Unable to create new post", e); //$NON-NLS-1$
			} catch (InterruptedException e) {
				logger.warn("Unable to create new post", e); //$NON-NLS-1$
			}
			if (created) {
				DiscussionPostItem newPost = op.getNewPost();
				if (newPost != null) {
					discussionTopic.addDiscussionPost(newPost);
					try {
						RepositoriesManager.getInstance().save();
					} catch (IOException e) {
						logger.warn("Error saving RepositoriesManager model", e); //$NON-NLS-1$
					}
				}
				DiscussionTopicItem refreshedTopic = DiscussionUtil.refreshTopicItemFromAsset(getAssetCache(),
					postToEdit.getDiscussionTopicID());

				showForumTopics(forumSelected);
				if (!forumSelected.getTitle().equals("com.ibm.ram.forum.quickDiscussion")) {
					// quick discussion posts are not fetched from the server.
					fetchTopicPosts(refreshedTopic);
				}
			}
		}
	}

	/**
	 * Reset the focus of the page to this page.
	 */
	public void switchFocus() {
		// temporary focus setting
		if (formBody != null) {
			formBody.setFocus();
		}
	}

	public void dispose() {
		super.dispose();
	}

	/**
	 * Rebuilds the topics pane for a forum in one of three forms: a message for the quick
	 * discussion forum, which also selects its single topic and starts fetching its posts; a
	 * five-column topics table for other forums with topics; or a no-topics message with a
	 * create-topic link. The forum table's selection and the section title are updated too.
	 */
	private void showForumTopics(Forum forumToShow) {
		// A quick discussion forum with no topics falls to the else branch and gets the
		// empty-forum message and link.
		if (forumToShow.getDiscussionTopics() != null && forumToShow.getDiscussionTopics().size() > 0) {

			// 1. clear out existing children in the section's container
			Control[] children = topicsParent.getChildren();
			for (int i = 0; i < children.length; i++) {
				children[i].dispose();
			}

			// 2. check for an already created viewer and dispose of it
			if (topicsViewer != null && topicsViewer.getTable() != null && !topicsViewer.getTable().isDisposed()) {
				// Each call builds a fresh viewer, so the previous table must go first or two
				// tables would share the container.
				topicsViewer.getTable().dispose();
				topicsViewer = null;
			}

			// Selects the row of forumSelected in the forum table, matched by forum ID, so calls
			// coming from the outline or from a topic keep the table in step.
			Table table = tableViewer.getTable();
			TableItem[] items = table.getItems();
			for (int i = 0; i < items.length; i++) {

				if (items[i].getData() instanceof Forum) {
					Forum forum = (Forum) items[i].getData();
					int topicId = forum.getId();
					if (forumSelected.getId() == topicId) {
						table.setSelection(items[i]);
					}
				}
			}

			// Tests forumSelected rather than forumToShow; every caller passes forumSelected, so
			// both are the same forum.
			if (forumSelected.getTitle().equals(QUICK_DISCUSSION_FORUM_TITLE)) {
				topicsSection.setText("  " + Messages.ForumsPage_QuickDiscussionForumTitle);
				topicsSection.layout();

				List<DiscussionTopicItem> discussionTopics = forumSelected.getDiscussionTopics();
				Iterator<DiscussionTopicItem> iterator = discussionTopics.iterator();
				while (iterator.hasNext()) {
					DiscussionTopicItem topic = iterator.next();
					// Only the topic with the internal quick discussion title is chosen; its posts
					// are fetched and the reply button enabled, while the new-topic button is
					// disabled and the method returns before the enable at its end.
					if (topic.getTopicTitle().equals(QUICK_DISCUSSION_TOPIC)) {
						topicSelected = topic;
						createPostItem.setEnabled(true);
						fetchTopicPosts(topicSelected);
						break;
					}

				}
				createTopicItem.setEnabled(false);

				// topicsParent may still carry the TableColumnLayout of an earlier table, so a
				// one-column grid layout is applied again before adding the label.
				GridLayoutFactory.swtDefaults().numColumns(1).margins(0, 0).applyTo(topicsParent);
				Label notopicsLabel = toolkit.createLabel(topicsParent,
					Messages.ForumsPage_QuickDiscussionTopicMessage);
				GridData gd = new GridData();
				gd.horizontalAlignment = SWT.CENTER;
				gd.verticalAlignment = SWT.CENTER;
				gd.grabExcessHorizontalSpace = true;
				gd.grabExcessVerticalSpace = false;
				notopicsLabel.setLayoutData(gd);

				topicsParent.layout();

				return;
			}
			// Other forums show their own title in the section heading.
			topicsSection.setText("  " + forumToShow.getTitle()); //$NON-NLS-1$
			topicsSection.layout();

			// 3. replace it with a new table and apply a new layout
			GridData gd = new GridData();

			topicsViewer = new TableViewer(topicsParent, SWT.FULL_SELECTION | SWT.SINGLE);
			Table topicsTable = topicsViewer.getTable();
			topicsTable.setLinesVisible(false);
			toolkit.adapt(topicsTable, false, false);

			TableColumn emptyColumn = new TableColumn(topicsTable, SWT.LEFT);
			TableColumn titleColumn = new TableColumn(topicsTable, SWT.LEFT);
			titleColumn.setText(Messages.ForumsPage_TopicsTableTopicColumn);
			TableColumn numPosts = new TableColumn(topicsTable, SWT.LEFT);
			numPosts.setText(Messages.ForumsPage_TopicsTableRepliesColumn);
			TableColumn lastUpdatedColumn = new TableColumn(topicsTable, SWT.LEFT);
			lastUpdatedColumn.setText(Messages.ForumsPage_TopicsTableUpdatedColumn);
			TableColumn authorColumn = new TableColumn(topicsTable, SWT.LEFT);
			authorColumn.setText(Messages.ForumsPage_TopicsTableAuthorColumn);

			TableColumnLayout tableLayout = new TableColumnLayout();
			// The empty first column is 0 pixels wide and cannot be resized; the remaining width
			// is shared by weight 2:1:1:1, so at 500 pixels the topic column gets 200 and the
			// others 100 each.
			tableLayout.setColumnData(emptyColumn, new ColumnPixelData(0, false));
			tableLayout.setColumnData(titleColumn, new ColumnWeightData(2));
			tableLayout.setColumnData(numPosts, new ColumnWeightData(1));
			tableLayout.setColumnData(lastUpdatedColumn, new ColumnWeightData(1));
			tableLayout.setColumnData(authorColumn, new ColumnWeightData(1));
			// This layout replaces the grid layout on topicsParent; the message branches put a
			// grid layout back.
			topicsParent.setLayout(tableLayout);

			topicsViewer.setContentProvider(new IStructuredContentProvider() {
				public Object[] getElements(Object inputElement) {
					// Non-list input gives an empty array rather than null, so the table simply
					// shows no rows.
					Object[] elements = new Object[0];
					if (inputElement instanceof List) {
						List elementList = (List) inputElement;
						elements = elementList.toArray();
					}
					return elements;
				}

				public void dispose() {
				}

				public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
				}
			});
			topicsViewer.setLabelProvider(topicsLabelProvider);
			topicsViewer.addSelectionChangedListener(new ISelectionChangedListener() {
				public void selectionChanged(SelectionChangedEvent event) {
					ISelection selection = event.getSelection();
					IStructuredSelection structuredSelection = (IStructuredSelection) selection;
					Object firstElement = structuredSelection.getFirstElement();
					if (firstElement instanceof DiscussionTopicItem) {
						// Picking a topic enables the reply button and starts fetching that
						// topic's posts.
						topicSelected = (DiscussionTopicItem) firstElement;
						createPostItem.setEnabled(true);
						fetchTopicPosts(topicSelected);
					}
				}
			});

			// Each shown column gets its own ColumnLabelProvider that takes its text from
			// topicsLabelProvider and adds a font and color.
			TableViewerColumn topicViewerColumn = new TableViewerColumn(topicsViewer, titleColumn);
			topicViewerColumn.setLabelProvider(new ColumnLabelProvider() {
				Font topicFont = null;

				public Font getFont(Object element) {
					// The bold font is created on first use, created again if it was disposed, and
					// disposed along with this provider.
					if (topicFont == null || topicFont.isDisposed()) {
						topicFont = new Font(topicsParent.getDisplay(), "Tahoma", 10, SWT.BOLD);
					}
					return topicFont;
				}

				public Color getForeground(Object element) {
					return TOPIC_VIEWER_TEXT_COLOR;
				}

				public String getText(Object element) {
					return topicsLabelProvider.getColumnText(element, TOPIC_NAME_COLUMN);
				}

				public void dispose() {
					super.dispose();
					if (topicFont != null && !topicFont.isDisposed()) {
						topicFont.dispose();
					}
				}
			});

			TableViewerColumn repliesViewerColumn = new TableViewerColumn(topicsViewer, numPosts);
			repliesViewerColumn.setLabelProvider(new ColumnLabelProvider() {
				private Font topicFont;

				public Font getFont(Object element) {
					// Uses the display's system font, which this provider did not create.
					topicFont = topicsParent.getDisplay().getSystemFont();
					return topicFont;
				}

				public Color getForeground(Object element) {
					return TOPIC_VIEWER_TEXT_COLOR;
				}

				public String getText(Object element) {
					return topicsLabelProvider.getColumnText(element, TOPIC_NUM_POSTS);
				}

				public void dispose() {
					super.dispose();
					if (topicFont != null) {
						topicFont.isDisposed();
					}
				}
			});
			TableViewerColumn lastUpdatedViewerColumn = new TableViewerColumn(topicsViewer, lastUpdatedColumn);
			lastUpdatedViewerColumn.setLabelProvider(new ColumnLabelProvider() {
				private Font topicFont;

				public Font getFont(Object element) {
					topicFont = topicsParent.getDisplay().getSystemFont();
					return topicFont;
				}

				public Color getForeground(Object element) {
					// The updated column follows the parent's foreground instead of the link
					// color.
					return topicsParent.getForeground();
				}

				public String getText(Object element) {
					return topicsLabelProvider.getColumnText(element, TOPIC_LAST_UPDATED);
				}

				public void dispose() {
					super.dispose();
					if (topicFont != null) {
						topicFont.isDisposed();
					}
				}
			});

			TableViewerColumn authorViewerColumn = new TableViewerColumn(topicsViewer, authorColumn);
			authorViewerColumn.setLabelProvider(new ColumnLabelProvider() {
				private Font topicFont;

				public Font getFont(Object element) {
					topicFont = topicsParent.getDisplay().getSystemFont();
					return topicFont;
				}

				public Color getForeground(Object element) {
					return TOPIC_VIEWER_TEXT_COLOR;
				}

				public String getText(Object element) {
					return topicsLabelProvider.getColumnText(element, TOPIC_AUTHOR_COLUMN);
				}

				public Image getImage(Object element) {
					// Only the author column shows an image, the user's picture from
					// topicsLabelProvider.
					return topicsLabelProvider.getColumnImage(element, TOPIC_AUTHOR_COLUMN);
				}

				public void dispose() {
					super.dispose();
					if (topicFont != null) {
						topicFont.isDisposed();
					}
				}
			});

			// The forum's own topic list is the input, so topics later added to it appear when the
			// viewer is refreshed.
			topicsViewer.setInput(forumToShow.getDiscussionTopics());

			topicsParent.layout();
		} else {
			topicsSection.setText("  " + forumToShow.getTitle()); //$NON-NLS-1$
			topicsSection.layout();

			// Add no topics visible with a create topic link
			Control[] children = topicsParent.getChildren();
			for (int i = 0; i < children.length; i++) {
				children[i].dispose();
			}

			// check for an already created viewer and dispose of it
			if (topicsViewer != null && topicsViewer.getTable() != null && !topicsViewer.getTable().isDisposed()) {
				topicsViewer.getTable().dispose();
				topicsViewer = null;
			}

			// Switches back to a one-column grid in case a topics table left a TableColumnLayout
			// on the container.
			GridLayoutFactory.swtDefaults().numColumns(1).margins(0, 0).applyTo(topicsParent);
			Label notopicsLabel = toolkit.createLabel(topicsParent, Messages.ForumsPage_NoTopics);
			ImageHyperlink createTopicLink = toolkit.createImageHyperlink(topicsParent, 1);
			createTopicLink.setText(Messages.ForumsPage_CreateNewTopicInForum);
			createTopicLink.setImage(ImageUtil.DISCUSSIONS_TOPIC);
			createTopicLink.addHyperlinkListener(new HyperlinkAdapter() {
				public void linkActivated(HyperlinkEvent e) {
					// Creates the topic in whichever forum is selected when the link is clicked.
					doCreateTopic(forumSelected);
				}
			});
			GridData gd = new GridData();
			gd.horizontalAlignment = SWT.CENTER;
			gd.verticalAlignment = SWT.CENTER;
			gd.grabExcessHorizontalSpace = true;
			gd.grabExcessVerticalSpace = false;
			notopicsLabel.setLayoutData(gd);

			gd = new GridData();
			gd.horizontalAlignment = SWT.CENTER;
			gd.verticalAlignment = SWT.CENTER;
			gd.grabExcessHorizontalSpace = true;
			gd.grabExcessVerticalSpace = false;
			createTopicLink.setLayoutData(gd);

			topicsParent.layout();

		}
		// Reached after the table and empty-forum branches, which therefore enable the new-topic
		// button.
		createTopicItem.setEnabled(true);
	}

	/**
	 * Fetch a topic's posts back from the server.
	 * 
	 * @param topicSelected
	 */
	protected void fetchTopicPosts(DiscussionTopicItem topicSelected) {
		// Fetches only when a topic is given and the posts pane exists; otherwise no job is
		// scheduled and done is not called for it.
		if (topicSelected != null && postsScrolledComposite != null && !postsScrolledComposite.isDisposed()) {

			final RepositoryConnection repository = getRepositoryConnection();
			final DiscussionTopicItem topicObjectFinal = topicSelected;

			// For topics other than the quick discussion topic, the topic's forum becomes
			// forumSelected and the topics table is rebuilt with the topic's row selected. The
			// quick topic is skipped because showForumTopics calls this method for it, and calling
			// showForumTopics again from here would repeat without end.
			if (!topicSelected.getTopicTitle().equals(QUICK_DISCUSSION_TOPIC)) {

				if (topicSelected.eContainer() != null && topicSelected.eContainer() instanceof Forum) {
					forumSelected = (Forum) topicSelected.eContainer();
					showForumTopics(forumSelected);
				}
				// Relies on the topics table built by showForumTopics.
				Table table = topicsViewer.getTable();
				TableItem[] items = table.getItems();
				for (int i = 0; i < items.length; i++) {

					if (items[i].getData() instanceof DiscussionTopicItem) {

						DiscussionTopicItem topic = (DiscussionTopicItem) items[i].getData();
						String topicId = topic.getID();
						if (topicSelected.getID().equals(topicId)) {
							table.setSelection(items[i]);
						}
					}
				}
			}

			// The job name holds the topic title; done matches finished jobs to the current topic
			// by formatting the same name.
			Job fetchPostsJob = new Job(MessageFormat.format(Messages.ForumsPage_FetchingRepliesFor,
					topicSelected.getTopicTitle())) {
				protected IStatus run(IProgressMonitor monitor) {
					IStatus returnStatus = Status.OK_STATUS;

					try {
						AssetFileObject asset = getAsset();
						// Loads the asset from the server by manifest ID and version; the third
						// identification value is true exactly when the local asset is not the
						// main asset.
						AssetSO serverAsset = RAMServiceUtilities.getAsset(repository, new AssetIdentification(
								asset.getAssetManifest().getId(), asset.getAssetManifest().getVersion(),
								asset.isMainAsset() ? false : true), false, false, true, false, false, false,
								false, false, false, false);
						if (serverAsset != null) {
							com.ibm.ram.common.data.Forum[] forums = serverAsset.getForums();
							// Reads forumSelected when the job runs, so the forum searched on the
							// server is the one selected at that moment.
							if (forumSelected != null) {
								// find the selected forum and topic on the server
								// asset and replace the topic's posts.

								for (int i = 0; i < forums.length; i++) {
									if (forumSelected.getId() == forums[i].getId()) {
										Topic[] topics = forums[i].getTopics();
										for (int j = 0; j < topics.length; j++) {
											// Topic IDs are strings locally and ints on the
											// server, so the local ID is parsed for the
											// comparison; a non-numeric ID throws
											// NumberFormatException, which the catch below does
											// not handle.
											if (Integer.valueOf(topicObjectFinal.getID()).intValue() == topics[j].getId()) {
												DiscussionPostItem[] posts = ForumsMapper.map(topics[j].getPosts());
												// The local post list is emptied and refilled with
												// the mapped server posts, and the post count set to
												// their number when there is at least one; 4 server
												// posts give a list of 4 and a count of 4.
												topicObjectFinal.getDiscussionPosts().clear();
												if (topicObjectFinal.getDiscussionPosts() == null
														|| topicObjectFinal.getDiscussionPosts().size() < posts.length) {
													topicObjectFinal.getDiscussionPosts().clear();
													List postList = new ArrayList();
													for (int k = 0; k < posts.length; k++) {
														postList.add(posts[k]);
													}

													topicObjectFinal.getDiscussionPosts().addAll(postList);
													topicObjectFinal.setPostsCount(postList.size());
												}
											}
										}
									}
								}
							}
						}

					} catch (RAMServiceException rse) {
						// A service failure is logged and reported as CANCEL_STATUS, which done
						// answers with the could-not-get-posts message.
						logger.warn("Could not retrieve forums for asset", rse); //$NON-NLS-1$
						returnStatus = Status.CANCEL_STATUS;
					}
					return returnStatus;
				}
			};
			// The page listens to the job so that its done method runs when the fetch ends.
			fetchPostsJob.addJobChangeListener(this);
			fetchPostsJob.schedule();
		}
	}

	/**
	 * Sorts the array in place with the quick discussion forum first and returns the same array;
	 * null is returned unchanged. Arrays.sort on objects is stable, so forums that compare equal
	 * keep their relative order.
	 */
	public static Forum[] sortForums(Forum[] forums) {
		if (forums != null) {
			Arrays.sort(forums, new Comparator() {
				public int compare(Object o1, Object o2) {
					if (o1 instanceof Forum && o2 instanceof Forum) {
						Forum forum1 = (Forum) o1;
						Forum forum2 = (Forum) o2;
						if (forum1.getTitle().equals(QUICK_DISCUSSION_FORUM_TITLE)) {
							return -1;
						} else if (forum2.getTitle().equals(QUICK_DISCUSSION_FORUM_TITLE)) {
							return 1;
						}
					}
					return 0;
				}
			});
		}

		return forums;
	}

	/**
	 * Sorts in place newest first by timestamp and returns the same array, with null returned
	 * unchanged; equal timestamps keep their order. Timestamps 10, 30 and 20 come out as 30, 20,
	 * 10.
	 */
	public static DiscussionPostItem[] sortPosts(DiscussionPostItem[] posts) {
		if (posts != null) {
			Arrays.sort(posts, new Comparator() {
				public int compare(Object o1, Object o2) {
					if (o1 instanceof DiscussionPostItem && o2 instanceof DiscussionPostItem) {
						DiscussionPostItem post1 = (DiscussionPostItem) o1;
						DiscussionPostItem post2 = (DiscussionPostItem) o2;
						return post1.getTimestamp() < post2.getTimestamp() ? 1
							: post1.getTimestamp() > post2.getTimestamp() ? -1 : 0;
					}
					return 0;
				}
			});
		}

		return posts;
	}

	/**
	 * Sizes the posts container to the scrolled composite's width minus the vertical scroll bar's
	 * width, and to the height the posts need at that width, then lays it out.
	 */
	private void refreshPostsCompositeSize() {
		int preferredWidth = postsScrolledComposite.getSize().x - postsScrolledComposite.getVerticalBar().getSize().x;
		Point postsComputedSize = postsParent.computeSize(preferredWidth, SWT.DEFAULT, true);
		postsParent.setSize(postsComputedSize);
		postsParent.layout();
	}

	/**
	 * Ensure the post for a given comment number is visible.
	 * 
	 * @param commentInt
	 */
	protected void ensureSelectedCommentVisible(int commentInt) {
		// Each post occupies two children of the posts composite: its
		// UserPostComposite followed by a separator line.

		if (postsParent != null) {

			Control[] children = postsParent.getChildren();
			// Each post occupies two children, its UserPostComposite and then a separator, so
			// comment number n maps to child 2n when the topic is shown as number 0. Comment 3 is
			// child 6, the fourth post composite. Without the topic entry posts start at 1, so
			// comment n maps to child 2(n - 1).
			int index = (2 * commentInt);
			// A first post composite holding no topic means the topic entry was left out, so two
			// children are taken off the index, never going below zero.
			if (children.length > 0 && children[0] instanceof UserPostComposite
					&& ((UserPostComposite) children[0]).getTopicObject() == null) {
				index = Math.max(0, index - 2);
			}
			// An index outside the children gives -1, and then nothing is scrolled.
			int childNum = index >= 0 && index < children.length ? index : -1;
			if (childNum >= 0 && childNum < children.length) {
				// Child 0 is replaced by child 1, the separator below the first entry.
				if (childNum == 0) {
					childNum = 1;
				}
				FormToolkit.ensureVisible(children[childNum]);
			} else if (commentInt > 0) {
				childNum = children.length;
			}
		}
	}

	/**
	 * Called when a posts fetch this page scheduled ends. Jobs for other topics are ignored by
	 * comparing names; on success the topics table is refreshed and the posts drawn, with the
	 * topic entry when a topics table exists and without it otherwise, and on failure the posts
	 * pane shows an error message. Each UI change is queued with asyncExec.
	 */
	public void done(IJobChangeEvent event) {

		if (topicSelected != null
				&& event.getJob().getName().equals(
					MessageFormat.format(Messages.ForumsPage_FetchingRepliesFor, topicSelected.getTopicTitle()))) {
			// The fetch job returns the shared OK_STATUS constant on success, so equals matches
			// it; CANCEL_STATUS from a service failure goes to the error branch.
			if (event.getResult().equals(Status.OK_STATUS)) {
				if (topicsViewer != null && topicsViewer.getTable() != null
						&& !topicsViewer.getTable().isDisposed()) {
					Display display = topicsViewer.getTable().getDisplay();
					if (display != null) {
						display.asyncExec(new Runnable() {
							public void run() {
								// Refreshing first puts the post count stored by the job into the
								// replies column.
								refreshTopicsForCurrentForum();

								showTopicPosts(true);
							}
						});
					}
				} else {
					// Without a topics table, as for the quick discussion forum, posts are drawn
					// without the topic entry and numbered from 1.
					topicsParent.getDisplay().asyncExec(new Runnable() {
						public void run() {

							showTopicPosts(false);
						}
					});
				}

			} else {
				// Could not get posts back from server
				topicsParent.getDisplay().asyncExec(new Runnable() {
					public void run() {
						showEmptyPostsSection(Messages.ForumsPage_CouldNotGetPostsFromServerMessage);
					}
				});
			}
		}
	}

	/**
	 * Redraws the posts pane for topicSelected. Posts are sorted newest first and, when
	 * doTopicsExist is true, the topic is appended; the loop walks this array backwards, so the
	 * topic is drawn first as number 0 and posts follow oldest to newest. Timestamps 30, 10 and 20
	 * give the array post30, post20, post10, topic and the numbers topic 0, post10 1, post20 2,
	 * post30 3; without the topic the numbers start at 1.
	 */
	private void showTopicPosts(boolean doTopicsExist) {
		Control[] children = postsParent.getChildren();
		for (int i = 0; i < children.length; i++) {
			children[i].dispose();
		}
		List discussionPosts = topicSelected.getDiscussionPosts();

		// A null post list is treated as having no posts.
		DiscussionPostItem[] posts = discussionPosts == null ? new DiscussionPostItem[0]
				: (DiscussionPostItem[]) discussionPosts
					.toArray(new DiscussionPostItem[discussionPosts.size()]);

		posts = sortPosts(posts);

		int postsSize = posts.length;
		Object[] postsAndTopic = null;
		if (doTopicsExist) {
			postsAndTopic = new Object[postsSize + 1];
		} else {
			postsAndTopic = new Object[postsSize];
		}
		for (int i = 0; i < postsAndTopic.length; i++) {
			if (i < postsSize) {
				postsAndTopic[i] = posts[i];
			} else {
				postsAndTopic[i] = topicSelected;
			}
		}

		// map of post_id to display post number
		HashMap postIdToPostNum = new HashMap();

		// map of which posts have replies on them
		final HashMap replies = new HashMap();
		// Collects the IDs that some post replies to; isEditable below refuses to edit any entry
		// whose ID is in this map. A reply-to ID of zero or less means the post replies to
		// nothing.
		for (int pc = 0; pc < postsAndTopic.length; pc++) {
			if (postsAndTopic[pc] instanceof DiscussionPostItem) {
				DiscussionPostItem post = ((DiscussionPostItem) postsAndTopic[pc]);
				// The reply-to ID must parse as an int; a non-numeric value throws
				// NumberFormatException and stops the redraw.
				int replyToId = Integer.parseInt(post.getReplyToPostID());
				if (replyToId > 0) {
					replies.put(new Long(replyToId), new Boolean(true));
				}
			}
		}

		for (int pc = 0; pc < postsAndTopic.length; pc++) {
			// Passed to each post composite so it can lay the container out again and resize the
			// scroll area after its own size changes.
			Runnable layoutRunnable = new Runnable() {
				public void run() {

					postsParent.layout();

					Rectangle r = postsScrolledComposite.getClientArea();
					postsScrolledComposite.setMinSize(postsParent.computeSize(r.width, SWT.DEFAULT));
				}
			};
			// Walks postsAndTopic from its end, giving the oldest-first order described above.
			int postIndex = postsAndTopic.length - pc - 1;
			int postNum = pc;
			if (!doTopicsExist) {
				postNum += 1;
			}
			GridData postLayoutData = new GridData();
			postLayoutData.grabExcessHorizontalSpace = true;
			postLayoutData.grabExcessVerticalSpace = false;
			postLayoutData.horizontalAlignment = SWT.FILL;
			postLayoutData.verticalAlignment = SWT.FILL;

			final UserPostComposite userPost = new UserPostComposite(postsParent, toolkit, layoutRunnable,
					true, true, true);
			userPost.setRepositoryConnection(getRepositoryConnection());

			userPost.setLayoutData(postLayoutData);

			// fill in the listeners;
			userPost.setReplyListener(new UserPostComposite.ReplyToPostLinkListener() {
				// Replying to an object that is not a post, such as the topic entry, creates a
				// top-level reply to the topic.
				public void replyToPost(Object obj) {
					if (obj instanceof DiscussionPostItem) {
						getAssetDiscussionPage().doReplyToPost((DiscussionPostItem) obj);
					} else {
						getAssetDiscussionPage().doCreateNewPost(topicSelected);
					}
				}
			});

			userPost.setEditListener(new UserPostComposite.EditPostLinkListener() {
				public void editPost(DiscussionPostItem post) {
					getAssetDiscussionPage().doEditPost(post);
				}
			});

			userPost.setAttachmentListener(new UserPostComposite.AttachmentLinkListener() {
				public void getAttachment(DiscussionAttachment attachment) {

					if (attachment != null) {
						try {
							// The attachment is read over the connection's HTTP client, saved in a
							// temporary file and opened in an editor; any failure is only logged.
							URL attachmentURL = getAttachmentDownloadURL(attachment.getId());
							RAM1AccessHTTPClient client = RAM1AccessUtils
								.createRAM1AccessClient(getRepositoryConnection());
							InputStream attachmentStream = client.getInputStream(attachmentURL);

							// The name is split at its last dot, so "report.pdf" gives prefix
							// "report" and suffix ".pdf", while "a.txt" gives prefix "a", which
							// becomes "a_tmp". A name without a dot keeps the whole name as prefix
							// and a null suffix, for which createTempFile uses ".tmp".
							int fileExtensionLocation = attachment.getName().lastIndexOf("."); //$NON-NLS-1$
							String prefix = fileExtensionLocation != -1 ? attachment.getName().substring(0,
									fileExtensionLocation) : attachment.getName();
							String suffix = fileExtensionLocation != -1 ? attachment.getName().substring(
									fileExtensionLocation) : null;

							if (attachmentStream != null) {
								// temp file prefixes must be at least three characters long
								File tempAttachmentFile = File.createTempFile(
										prefix.length() < 3 ? prefix + "_tmp" : prefix, suffix); //$NON-NLS-1$
								WorkspaceUtil
									.writeStreamContentsToFile(attachmentStream, tempAttachmentFile);
								// The stream is closed after the copy; the file itself stays for
								// the editor to open.
								attachmentStream.close();

								ExternalFileHelper helper = new ExternalFileHelper();

								try {
									helper.openInEditor(tempAttachmentFile);
								} catch (PartInitException e) {
									logger.warn("Could not open editor for attachment", e);
								}
							}
						} catch (Exception e) {
							logger.warn("Error while opening attachment", e);
						}
					}

				}

			});

			userPost.setNewPostLinkListener(new UserPostComposite.NewPostLinkListener() {

				public void createNewPost() {
					doCreateNewPost(topicSelected);

				}
			});

			// Entries are drawn oldest first, so a reply to an older post finds that post's number
			// already in the map; when the target is not found, no in-reply-to number is set.
			if (postsAndTopic[postIndex] instanceof DiscussionPostItem) {
				DiscussionPostItem post = (DiscussionPostItem) postsAndTopic[postIndex];
				postIdToPostNum.put(post.getID(), new Integer(postNum));
				int replyToId = Integer.parseInt(post.getReplyToPostID());
				if (replyToId > 0) {
					// IDs are kept as strings in this map, so the numeric reply-to ID is turned
					// back into a string for the lookup; reply-to 7 looks up "7".
					Integer replyToPostDisplay = (Integer) postIdToPostNum.get(new Long(replyToId).toString());
					if (replyToPostDisplay != null) {
						userPost.setInReplyToPostNum(replyToPostDisplay.longValue());
					}
				}
				userPost.setDisplayPostNum(postNum);
				userPost.setInReplyToLinkListener(new IHyperlinkListener() {

					public void linkActivated(HyperlinkEvent e) {
						// The href is read as a Long and passed on as the comment number to scroll
						// to.
						Long href = (Long) e.getHref();
						getAssetDiscussionPage().ensureSelectedCommentVisible(href.intValue());
					}

					public void linkEntered(HyperlinkEvent e) {
						Hyperlink link = (Hyperlink) e.getSource();
						link.setUnderlined(true);
					}

					public void linkExited(HyperlinkEvent e) {
						Hyperlink link = (Hyperlink) e.getSource();
						link.setUnderlined(false);
					}
				});

				userPost.setParentTopicName(topicSelected.getTopicTitle());
				userPost.setDiscussionPost(post);

			} else if (postsAndTopic[postIndex] instanceof DiscussionTopicItem) {
				DiscussionTopicItem topic = (DiscussionTopicItem) postsAndTopic[postIndex];
				userPost.setDiscussionTopic(topic);
			}

			userPost.setEditPostListener(new UserPostComposite.EditPostListener() {
				// An entry is editable only when no shown post replies to it: with post 12
				// replying to post 7, post 7 returns false and post 12 true. The topic entry is
				// checked by its own ID in the same map.
				public boolean isEditable() {
					Long idToLookup = null;
					if (userPost.getPostObject() != null) {
						DiscussionPostItem post = userPost.getPostObject();
						String postId = post.getID();
						idToLookup = Long.valueOf(postId);
					} else {
						DiscussionTopicItem topic = userPost.getTopicObject();
						if (topic != null) {
							String topicId = topic.getID();
							idToLookup = Long.valueOf(topicId);
						}
					}
					// Keys are Long values built from the reply-to IDs, and Long equality is by
					// value, so Long.valueOf of the entry's ID finds them.
					if (replies.get(idToLookup) != null) {
						Boolean hasReply = (Boolean) replies.get(idToLookup);
						if (hasReply) {
							return false;
						}
					}
					return true;
				}
			});

			// Each entry drawn here is followed by a one-pixel separator, so it takes two children
			// of postsParent, which ensureSelectedCommentVisible depends on.
			userPost.refreshContents();
			Composite separator = toolkit.createComposite(postsParent);
			separator.setBackground(ColorUtil.FORUM_LIGHT_GRAY);
			GridData gd = new GridData();
			gd.heightHint = 1;
			gd.grabExcessHorizontalSpace = true;
			gd.horizontalAlignment = SWT.FILL;
			separator.setLayoutData(gd);
		}

		postsParent.layout();

		Rectangle r = postsScrolledComposite.getClientArea();
		postsScrolledComposite.setMinSize(postsParent.computeSize(r.width, SWT.DEFAULT));

		// A post requested through the outline is scrolled into view once the posts are drawn: its
		// display number is found among the new composites, 0 if it is not there, and showPost is
		// then cleared so later redraws do not scroll.
		if (showPost != null) {
			int commentNum = 0;
			if (postsParent != null) {
				Control[] postsChildren = postsParent.getChildren();
				for (int i = 0; i < postsChildren.length; i++) {
					if (postsChildren[i] instanceof UserPostComposite) {
						DiscussionPostItem postItem = ((UserPostComposite) postsChildren[i]).getPostObject();
						if (postItem != null && postItem.getID().equals(showPost.getID())) {
							commentNum = (int) ((UserPostComposite) postsChildren[i]).getDisplayPostNum();
						}
					}
				}
			}
			ensureSelectedCommentVisible(commentNum);

			showPost = null;
		}
	}

	/**
	 * Builds the download address from the connection URL followed by the secure attachment path
	 * and the ID, so ID 42 ends in "/RAMSecure/attachment/42".
	 */
	private URL getAttachmentDownloadURL(String attachmentId) throws MalformedURLException, HandlerException {
		URL attachmentURL = null;
		String serverPath = getRepositoryConnection().getUrl() + "/RAMSecure";

		serverPath = serverPath + "/attachment/" + attachmentId;
		attachmentURL = new URL(serverPath);

		return attachmentURL;
	}

	/**
	 * The remaining job listener callbacks need no action; only done is used.
	 */
	public void aboutToRun(IJobChangeEvent event) {
	}

	public void awake(IJobChangeEvent event) {
	}

	public void running(IJobChangeEvent event) {
	}

	public void scheduled(IJobChangeEvent event) {
	}

	public void sleeping(IJobChangeEvent event) {
	}

	/**
	 * Handles a selection from the editor outline. When it lies in the forums, this page is
	 * brought forward; a forum shows its topics, a topic has its posts fetched, and a post has its
	 * topic's posts fetched and is remembered so showTopicPosts can scroll to it.
	 */
	public void selectionChanged(Object selection) {
		super.selectionChanged(selection);
		if (AssetEditorContentOutline.isElementInForums(selection)) {
			super.selectionChanged(PAGE_ID);
			if (selection instanceof Forum) {
				Forum forum = (Forum) selection;
				forumSelected = forum;

				showForumTopics(forumSelected);

				// Clearing the posts pane is skipped for the quick discussion forum, whose posts
				// showForumTopics has begun loading.
				if (!QUICK_DISCUSSION_FORUM_TITLE.equals(forum.getTitle())) {
					showEmptyPostsSection(null);
				}
			} else if (selection instanceof DiscussionTopicItem) {
				DiscussionTopicItem topic = (DiscussionTopicItem) selection;
				topicSelected = topic;

				fetchTopicPosts(topicSelected);
			} else if (selection instanceof DiscussionPostItem) {
				DiscussionPostItem post = (DiscussionPostItem) selection;

				// Posts not contained in a topic are ignored.
				if (post.eContainer() != null && post.eContainer() instanceof DiscussionTopicItem) {
					DiscussionTopicItem topic = (DiscussionTopicItem) post.eContainer();
					topicSelected = topic;
					// Stored before the fetch starts so the redraw that follows the fetch finds
					// it.
					ensurePostVisible(post);

					// need to fetch posts even for forum that contains this
					// post
					fetchTopicPosts(topicSelected);
				}
			}
		}
	}

	/**
	 * Post to scroll to after the next posts redraw; set from the outline and cleared by
	 * showTopicPosts.
	 */
	private DiscussionPostItem showPost;

	private void ensurePostVisible(DiscussionPostItem post) {
		showPost = post;
	}

	/**
	 * Exposes the posts container, whose children are replaced on every redraw of the posts pane.
	 */
	public Composite getPostsComposite() {
		return postsParent;
	}

	public Composite getTopicsComposite() {
		return topicsParent;
	}

	public Composite getForumsComposite() {
		return forumsScrolledComposite;
	}
}
