/*
 * Shows an asset's discussion forums inside the asset editor and lets the user search them, browse
 * topics and posts, and create forums, topics, posts and replies. createPageContent builds three
 * sections: a forum list on the left, and a topic description viewer and a post list on the right
 * that stay hidden until a topic is chosen. A typed search fills several maps in doForumSearch.
 * refreshForums and refreshPosts then read those maps, together with isSearchActive, to decide
 * which forums, topics and posts to draw and what to highlight. Create actions run a repository
 * operation, add the result to the cached model, save through RepositoriesManager and redraw, and
 * model notifications redraw the forums and the selected topic on the display thread.
 */
package com.ibm.ram.internal.rich.ui.editor;

import com.ibm.ram.defaultprofile.Asset;
import com.ibm.ram.internal.common.util.Utilities;
import com.ibm.ram.internal.rich.core.model.RepositoriesManager;
import com.ibm.ram.internal.rich.core.util.BidiUtilities;
import com.ibm.ram.internal.rich.core.util.RepositoryUtilities;
import com.ibm.ram.internal.rich.core.wsmodel.AssetPermissionItem;
import com.ibm.ram.internal.rich.core.wsmodel.DiscussionPostItem;
import com.ibm.ram.internal.rich.core.wsmodel.DiscussionTopicItem;
import com.ibm.ram.internal.rich.core.wsmodel.Forum;
import com.ibm.ram.internal.rich.core.wsmodel.UserItem;
import com.ibm.ram.internal.rich.ui.handler.LinkHandler;
import com.ibm.ram.internal.rich.ui.util.ColorUtil;
import com.ibm.ram.internal.rich.ui.util.DiscussionUtil;
import com.ibm.ram.internal.rich.ui.util.HelpIds;
import com.ibm.ram.internal.rich.ui.util.ImageUtil;
import com.ibm.ram.internal.rich.ui.util.Messages;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.text.DateFormat;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.util.EList;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.browser.LocationEvent;
import org.eclipse.swt.browser.LocationListener;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.ControlListener;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.ExpandBar;
import org.eclipse.swt.widgets.ExpandItem;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.forms.IManagedForm;
import org.eclipse.ui.forms.events.ExpansionEvent;
import org.eclipse.ui.forms.events.HyperlinkEvent;
import org.eclipse.ui.forms.events.IExpansionListener;
import org.eclipse.ui.forms.events.IHyperlinkListener;
import org.eclipse.ui.forms.widgets.ExpandableComposite;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.ScrolledForm;
import org.eclipse.ui.forms.widgets.Section;

/**
 * Widgets here are rebuilt rather than updated: refreshForums and refreshPosts dispose their
 * children and recreate them from the model each time. Any state that must survive a redraw
 * therefore lives in the fields below, not in the widgets.
 */
public class DiscussionPage extends AbstractAssetPage {

	public static final String PAGE_ID = "DiscussionPage"; //$NON-NLS-1$
	public static final String PAGE_TITLE = Messages.ASSET_DISCUSSION_PAGE_TITLE;	
	
	private static String className = DiscussionPage.class.getName();
	private static Logger logger = Logger.getLogger(className);
	private Composite formBody;	
	private FormToolkit toolkit;
	private Section forumsSection;
	private Section forumTopicsDetailsSection; // TODO revise name
	private Section postsSection;
	
	/**
	 * True while the search box holds non-blank text. Every filter method switches between the
	 * full model and the search maps on this flag, so it must be set before doForumSearch or
	 * refreshForums runs.
	 */
	private boolean isSearchActive = false;
	/**
	 * Maps each forum that matched, or that owns a matching topic or post, to its list of matching
	 * topics. During a search its key set is the set of forums drawn, in HashMap order rather than
	 * cache order.
	 */
	private HashMap searchForumsToTopicsMap = new HashMap();	
	/**
	 * Maps a topic to the posts whose comment text matched; getSearchValidPosts reads it to choose
	 * which posts get widgets.
	 */
	private HashMap searchTopicsToPostsMap = new HashMap();	
	/**
	 * Search positions as flat start/end pairs keyed by forum or topic. They cover the forum
	 * description or topic comment only, so a title-only match stores an empty array.
	 */
	private HashMap searchForumIndexes = new HashMap();
	private HashMap searchTopicIndexes = new HashMap();
	/**
	 * Post to start/end pairs of search hits in its comment after the "comment N" references were
	 * turned into links; refreshPosts passes them to UserPostComposite as highlight ranges.
	 */
	private HashMap searchPostsIndexes = new HashMap();
	/**
	 * Post to start/end pairs of every "comment N" reference in its raw comment. It is filled for
	 * every post scanned by a non-blank search, and refreshPosts computes the pairs itself for
	 * posts missing here.
	 */
	private HashMap commentPostIndexes = new HashMap();
	
	private ExpandBar forumsBar;
	/**
	 * Width in pixels forced on the forums section and used as the width hint when measuring each
	 * forum item's height.
	 */
	private static final int FORUMWIDTH = 300;
	private Composite postsComposite;
	private Composite forumTopicsDetailsContainer;
	private Browser forumTopicDetailsViewer;
	private ScrolledComposite postsScrolledComposite;
	/**
	 * Holds the last forum or topic creation job; each job is built and run at once, and dispose
	 * drops it.
	 */
	private Runnable newForumTopicSaveRunnable;
	/**
	 * Set by doTopicSelected to create a post in that topic; the "add post" link does nothing
	 * while this is still null.
	 */
	private Runnable createNewPostLinkRunnable;
	private Composite postsSectionComposite;
	private Text forumSearchText;
	private Composite forumsComposite;	
	private Composite searchComposite;
	/**
	 * The topic last passed to doTopicSelected. refreshFromModel redraws its posts, and
	 * ensureSelectedCommentVisible reselects it after clearing a search.
	 */
	private DiscussionTopicItem currentlySelectedTopic;
	/**
	 * Listener registered by hookIntoModel and removed again by disconnectFromModel.
	 */
	private AssetEditor.AssetEditorListener contentAdapter;

	public DiscussionPage(AssetEditor editor) {
		super(editor, PAGE_ID, PAGE_TITLE);
	}

	/**
	 * Builds the page once the managed form exists: the help context, a five-column grid on the
	 * form body, then the three sections in order. The forums section takes column one across
	 * three rows, and the other two sections each span the remaining four columns.
	 */
	protected void createPageContent(IManagedForm managedForm) {
		super.createPageContent(managedForm);
		String sourceMethod = "createFormContent"; //$NON-NLS-1$
		logger.entering(className, sourceMethod);
		ScrolledForm form = managedForm.getForm();

		// initialize the form data members
		formBody = form.getBody();		
		PlatformUI.getWorkbench().getHelpSystem().setHelp(formBody.getParent(), HelpIds.CONTEXT_DISCUSSION_PAGE);
		GridLayout layout = new GridLayout(5, false);
		layout.marginWidth = 10;
		layout.horizontalSpacing = 10;
		formBody.setLayout(layout);
		toolkit = managedForm.getToolkit();
		if (form.getText() == null) {
			form.setText(Messages.ASSET_DISCUSSION_PAGE_TITLE);
		}
		
		createForumsSection(formBody);
		createForumTopicsDetailsSection(formBody); // TODO revise name
		createPostsSection(formBody);
	}

	/**
	 * Builds the left column: a search box with placeholder text, an "add forum" link shown only
	 * when the user may administer forums, and the expand bar that refreshForums fills.
	 */
	private void createForumsSection(Composite container) {
		forumsSection = toolkit.createSection(container, Section.TITLE_BAR);
		forumsSection.setText(Messages.AssetDiscussionPage_ForumsSection);
		GridData gd = new GridData(GridData.FILL_VERTICAL);
		gd.verticalSpan = 3;
		forumsSection.setLayoutData(gd);
		
		forumsComposite = toolkit.createComposite(forumsSection, SWT.NONE);
		forumsComposite.setLayout(new GridLayout(2, false));
			
		searchComposite = toolkit.createComposite(forumsComposite);
		searchComposite.setLayout(new GridLayout(3, false));
		gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.horizontalSpan = 2;
		searchComposite.setLayoutData(gd);
		
	
		Label searchLabel = toolkit.createLabel(searchComposite, "", SWT.NONE); //$NON-NLS-1$
		searchLabel.setImage(ImageUtil.EDITOR_DISCUSSIONS_SEARCH_IMAGE);
		
		forumSearchText = toolkit.createText(searchComposite, "", SWT.BORDER); //$NON-NLS-1$
		
		forumSearchText.setLayoutData(new GridData(GridData.FILL_BOTH));	
			
		// The box starts gray and shows the placeholder message; the focus listener below swaps it
		// in and out.
		forumSearchText.setForeground(ColorUtil.GRAY);
		forumSearchText.setText(Messages.AssetDiscussionPage_SEARCH_LABEL_IMAGE);
		// Each edit hides the right-hand sections, since the selected topic may no longer match,
		// then recomputes the search from scratch.
		final ModifyListener searchTextModifyListener = 
			new ModifyListener() {				
				public void modifyText(ModifyEvent e) {
					clearRightOfForm();
					String text = forumSearchText.getText();
					// Whitespace-only text counts as no search.
					isSearchActive = (text != null && text.trim().length() > 0) ? true : false;
					doForumSearch();
				}
				
			};
		forumSearchText.addFocusListener(new FocusListener() {

			public void focusGained(FocusEvent e) {
				forumSearchText.setForeground(ColorUtil.BLACK);	
				if (forumSearchText.getText().equals(Messages.AssetDiscussionPage_SEARCH_LABEL_IMAGE)) {
					forumSearchText.setText(""); //$NON-NLS-1$
				}
				// The modify listener is attached only while the box has focus and only after the
				// placeholder is cleared, so clearing the placeholder does not start a search.
				forumSearchText.addModifyListener(searchTextModifyListener);
			}

			public void focusLost(FocusEvent e) {
				// clean up listener when focus is lost
				forumSearchText.removeModifyListener(searchTextModifyListener);				
				forumSearchText.setForeground(ColorUtil.GRAY);	
				if (("").equals(forumSearchText.getText())) { //$NON-NLS-1$
					forumSearchText.setText(Messages.AssetDiscussionPage_SEARCH_LABEL_IMAGE);
				}
				
			}
			
		});
		
		// Forum administration rights are decided in steps. A cached permission entry for this
		// asset's id and version gives the first answer. If that grants no right, an asset owner
		// whose UID equals the connected user's UID gets it. If no cached entry was found at all,
		// RepositoryUtilities decides instead, replacing the owner result. A version that exists
		// only locally is always denied.
		boolean hasForumAdminPermission = false;
		boolean permissionFound = false;
		List cachedPermissions = getAssetCache().getCachedPermissions();
		Iterator permissionsIter = cachedPermissions.iterator();
		String assetId = getAsset().getAssetManifest().getId();
		String assetVersion = getAsset().getAssetManifest().getVersion();
		
		// The loop stops at the first entry matching both id and version; an entry with no
		// permission value leaves the right false.
		while (permissionsIter.hasNext() && !permissionFound) {
			AssetPermissionItem permissionItem = (AssetPermissionItem)permissionsIter.next();	
			if (assetId.equals(permissionItem.getID()) && assetVersion.equals(permissionItem.getVersion())) {
					permissionFound = true;
					if (permissionItem.getPermissionvalue() != null) {						
						hasForumAdminPermission = permissionItem.getPermissionvalue().isForumsAdministrationAllowed();
					}
			}		
			
		}
		if (!hasForumAdminPermission && getRepositoryConnection() != null) {
			String repositoryUID = getRepositoryConnection().getUser().getUID();
			EList owners = this.getAssetCache().getOwners();
			Iterator iter = owners.iterator();
			while (iter.hasNext()) {
				UserItem user = (UserItem) iter.next();
				if (user.getUID().equals(repositoryUID)) {
					hasForumAdminPermission = true;
				}
			}			
		}
		if (!permissionFound) {
			hasForumAdminPermission = RepositoryUtilities.hasForumAdminPermission(getRepositoryConnection(), getAsset());
		}
		if (hasForumAdminPermission) { // check for an online check-out, can't create otherwise
			hasForumAdminPermission = !getAssetEditor().isVersionLocalOnly();
		}
		if (hasForumAdminPermission) {
			Label createForumLabel = new Label(forumsComposite, SWT.NONE);
			createForumLabel.setImage(ImageUtil.EDITOR_DISCUSSIONS_ADDFORUM);
			createForumLabel.setLayoutData(new GridData());
			final Link createForumLink = new Link(forumsComposite, SWT.NONE);
			createForumLink.addSelectionListener(new SelectionListener() {				
				public void widgetDefaultSelected(SelectionEvent e) {
					// do nothing.						
				}

				public void widgetSelected(SelectionEvent e) {
					doCreateForum();
					
				}
				
			});
			createForumLink.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
			createForumLink.setText(BrowserUtilities.getAsHREF(Messages.AssetDiscussionPage_AddNewForumLink));
			// Focus is set later through asyncExec, once the widgets built here exist and the
			// current UI work has finished.
			Display.getCurrent().asyncExec(new Runnable() {
				public void run() {
					createForumLink.setFocus();
				}
			});
		}
		
		forumsBar = new ExpandBar(forumsComposite, SWT.NONE);
		toolkit.adapt(forumsBar, false, false);
		
		gd = new GridData(GridData.FILL_BOTH);
		gd.horizontalSpan = 2;
		forumsBar.setLayoutData(gd);
		// refreshForums uses forumsBar, forumsSection and toolkit, so it runs only after all three
		// are set.
		refreshForums();

		forumsSection.setClient(forumsComposite);
	}
	


	/**
	 * Resets the search to its empty state and redraws the full forum list.
	 */
	protected void doClearForumSearch() {
		this.isSearchActive = false;
		forumSearchText.setText(""); //$NON-NLS-1$
		doForumSearch();
	}

	/**
	 * Rebuilds all six search maps from the cached forums for the current search text, then
	 * redraws the forum list. Matching is literal and case-insensitive, with angle brackets
	 * escaped, so "a<b" matches stored "a&lt;b". A forum is kept when its title or description
	 * matches, or when any of its topics or posts matches. A topic joins its forum's list when its
	 * title or comment matches, or when any of its posts matches.
	 */
	protected void doForumSearch() {
		// All maps are cleared first, so a blank search leaves them empty and no stale entry
		// survives.
		searchForumIndexes.clear();
		searchForumsToTopicsMap.clear();
		commentPostIndexes.clear();
		searchPostsIndexes.clear();
		searchTopicIndexes.clear();
		searchTopicsToPostsMap.clear();
		
		String text = forumSearchText.getText();
		text = mangleText(text);
		if (text != null && text.trim().length() > 0) {
			EList forumList = null;
			forumList = this.getAssetCache().getCachedForums();
	
			if (forumList != null) {
				for (int fc = 0; fc < forumList.size(); ++fc) {
					Forum currentForum = (Forum)forumList.get(fc);
					String forumDescription = currentForum.getDescription();
					int[] indexes = findOccurences(text, forumDescription);
					int[] forumNameIndex = findOccurences(text, currentForum.getTitle());
					// Only description positions are stored for the forum; a title-only match is
					// recorded with an empty array but still makes the forum visible.
					if (indexes.length > 0 || forumNameIndex.length > 0) {
						this.searchForumIndexes.put(currentForum, indexes);
						List forumTopics = (List)this.searchForumsToTopicsMap.get(currentForum);
						if (forumTopics == null) {
							forumTopics = new ArrayList();
						}
						searchForumsToTopicsMap.put(currentForum, forumTopics);						
					}
					EList topicItemList = currentForum.getDiscussionTopics();

					if (topicItemList != null) {
						for (int tc = 0; tc < topicItemList.size(); ++tc) {
							DiscussionTopicItem currentTopic = (DiscussionTopicItem) topicItemList.get(tc);
							// A topic with no comment is never matched by title or comment, though
							// its posts are still searched below.
							if (currentTopic.getComment() != null) {
								indexes = findOccurences(text, currentTopic.getComment());
								int[] topicNameIndex = findOccurences(text, currentTopic.getTopicTitle());
								if (indexes.length > 0 || topicNameIndex.length > 0) {
									this.searchTopicIndexes.put(currentTopic, indexes);
									List forumTopics = (List)searchForumsToTopicsMap.get(currentForum);
									if (forumTopics == null) {
										forumTopics = new ArrayList();
									}
									searchForumsToTopicsMap.put(currentForum, forumTopics);
									if (!forumTopics.contains(currentTopic)) {
										forumTopics.add(currentTopic);
									}	
								}
							}
							EList postItemList = currentTopic.getDiscussionPosts();
							if (postItemList != null && postItemList.size() > 0) {
								for (int pc = 0; pc < postItemList.size(); ++pc) {
									DiscussionPostItem currentPostItem = (DiscussionPostItem)postItemList.get(pc);
									// Comment references are collected for every post during a
									// search, so refreshPosts can reuse them.
									int[] commentIndices = findOccurencesAllowHTML("comment\\s*+[0-9]++", currentPostItem.getComment()); //$NON-NLS-1$
									String commentedHTML = currentPostItem.getComment();
									if (commentIndices.length > 0) {
										commentedHTML = BrowserUtilities.getHTMLWithCommentLinks(currentPostItem.getComment(), commentIndices);
									}
									this.commentPostIndexes.put(currentPostItem, commentIndices);
									// Search hits are measured in the link-converted HTML, so the
									// stored positions refer to that text, not to the raw comment.
									indexes = findOccurences(text, commentedHTML);	
				
									
									if (indexes.length > 0) {
										this.searchPostsIndexes.put(currentPostItem, indexes);									
										
										List forumTopics = (List)searchForumsToTopicsMap.get(currentForum);
										if (forumTopics == null) {
											forumTopics = new ArrayList();
										}
										searchForumsToTopicsMap.put(currentForum, forumTopics);
										if (!forumTopics.contains(currentTopic)) {
											forumTopics.add(currentTopic);
										}
										
										List topicPosts = (List)this.searchTopicsToPostsMap.get(currentTopic);
										if (topicPosts == null) {
											topicPosts = new ArrayList();
										}
										searchTopicsToPostsMap.put(currentTopic, topicPosts);
										if (!topicPosts.contains(currentPostItem)) {
											topicPosts.add(currentPostItem);
										}
										
	
									}
								}
							}
	
							
						}
					}
				}
			}
		}		

		refreshForums();
	}
	
	/**
	 * Escapes angle brackets so the query can match content stored as HTML, e.g. "a<b" becomes
	 * "a&lt;b". '&' is left as it is.
	 */
	private String mangleText(String text) {
		String mangledText = null;
		String lt = "&lt;";  //$NON-NLS-1$
		String gt = "&gt;";  //$NON-NLS-1$
		//Must replace the < first
		String firstReplace = text.replaceAll("<", lt); //$NON-NLS-1$
		mangledText = firstReplace.replaceAll(">", gt); //$NON-NLS-1$
		return mangledText;
	}

	/**
	 * Returns every literal, case-insensitive match of text in findInText as flat start/end pairs;
	 * e.g. "ab" in "xAbyab" gives [1, 3, 4, 6]. Matches for which Utilities.matchesHTML reports
	 * true are skipped. A null or empty findInText gives an empty array.
	 */
	private int[] findOccurences(String text, String findInText) {
		int[] indexes = new int[0];	
		if (findInText != null && findInText.length() > 0) {
			// the search text is matched literally, not as a regular expression
			Pattern p = Pattern.compile(Pattern.quote(text), Pattern.CASE_INSENSITIVE);
			Matcher m = p.matcher(findInText);
			while (m.find()) {
				if (Utilities.matchesHTML(m, findInText)) {
					continue;
				}
				int[] newIndexes = new int[indexes.length + 2];

				System.arraycopy(indexes, 0, newIndexes, 0, indexes.length);
				newIndexes[newIndexes.length - 2] = m.start();
				newIndexes[newIndexes.length - 1] = m.end();
				indexes = newIndexes;
			}
			return indexes;
		} else {
			return indexes;
		}
	}
	
	/**
	 * Uses the same pair layout as findOccurences, but text is a case-sensitive regular expression
	 * and no match is skipped. With the "comment N" pattern, "see comment 12" gives [4, 14].
	 */
	private int[] findOccurencesAllowHTML(String text, String findInText) {
		int[] indexes = new int[0];	
		if (findInText != null && findInText.length() > 0) {
			Pattern p = Pattern.compile(text);
			Matcher m = p.matcher(findInText);
			while (m.find()) {			
				int[] newIndexes = new int[indexes.length + 2];
				System.arraycopy(indexes, 0, newIndexes, 0, indexes.length);
				newIndexes[newIndexes.length - 2] = m.start();
				newIndexes[newIndexes.length - 1] = m.end();
				indexes = newIndexes;
			}
			return indexes;
		} else {
			return indexes;
		}
	}
	
	/**
	 * Builds GridData from flags: horizontal fill alone gives FILL_HORIZONTAL, vertical alone
	 * FILL_VERTICAL, both FILL_BOTH, and neither the default style. Hints below zero leave the
	 * defaults. For example (true, false, 4, 1, -1, -1, true) yields a horizontally filling cell
	 * four columns wide that the grid skips while exclude is true.
	 */
	private GridData createGridData(boolean horizontalFill, boolean verticalFill, int hSpan, int vSpan, int widthHint, int heightHint, boolean exclude) {
		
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
		GridData gd = (style == -1) ? new GridData() : new GridData(style);
		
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
	 * Asks for a title and description in a dialog. On OK it builds and at once runs a job that
	 * creates the forum in the repository, adds the returned forum to the asset cache and saves
	 * the repositories. A failed operation is logged and a failed save ignored, and the form is
	 * reflowed either way. This method does not redraw the forum list itself.
	 */
	protected void doCreateForum() {
		newForumTopicSaveRunnable = null;		
		final DiscussionPageRichTextDialog dialog = new DiscussionPageRichTextDialog(getEditor().getSite().getShell(), Messages.AssetDiscussionPage_NewForumSection, "", true, false); //$NON-NLS-1$
		dialog.setHelpContext(HelpIds.CONTEXT_DISCUSSION_PAGE_NEWFORUMDLG);
		if (dialog.open() == Window.OK) {			
			final String forumTitle = dialog.getChosenTitle();
			final String forumDescription = dialog.getChosenContent();
		// TODO only do the following once the user presses the Apply button in this page.
			newForumTopicSaveRunnable = new Runnable(){
				public void run() {
					CreateEditForumOperation op = new CreateEditForumOperation(getEditor(), getAsset(), getAssetCache(), forumTitle, forumDescription);
					try {
						op.run();
						Forum createdForum = op.getCreatedForum();
						getAssetCache().addForum(createdForum);
						try {
							RepositoriesManager.getInstance().save();
						} catch (IOException e) {
							// ignore
						}
					} catch (InvocationTargetException e) {
						logger.log(Level.WARNING, "Unable to create new forum", e); //$NON-NLS-1$
					} catch (InterruptedException e) {
						logger.log(Level.WARNING, "Unable to create new forum", e); //$NON-NLS-1$
					}
					getManagedForm().reflow(true);
				}
			};
				
			newForumTopicSaveRunnable.run();
		}
	}
	
	/**
	 * Redraws the post list for topic. All existing post widgets are disposed, one
	 * ExpandableComposite holding a UserPostComposite is created per visible post, and then the
	 * posts are walked from oldest to newest to number and fill those widgets. Nothing happens if
	 * topic is null or postsComposite is gone.
	 */
	protected void refreshPosts(DiscussionTopicItem topic) {

		if (this.postsComposite != null && !this.postsComposite.isDisposed() && topic != null) {
			List postsList = topic.getDiscussionPosts();
			List validPostsList = getSearchValidPosts(topic);
			
			// Sorting newest first and then walking the array backwards below visits posts oldest
			// first.
			DiscussionPostItem[] posts = ((postsList == null) ? new DiscussionPostItem[0] : (DiscussionPostItem[]) postsList.toArray(new DiscussionPostItem[postsList.size()]));
			posts = sortPosts(posts);
			
			Control[] postControls = postsComposite.getChildren();
			
			// During a search only matching posts get widgets; otherwise every post of the topic
			// does.
			int neededItemCount = (validPostsList == null) ? 0 : validPostsList.size();
			
			
			for (int i = 0; i < postControls.length; i++) {
				if (postControls[i] != null && !postControls[i].isDisposed()) { 
					postControls[i].dispose();
				}
			}			
		
			for (int ic = 0; ic < neededItemCount; ++ic) {
				final ExpandableComposite c = new ExpandableComposite(postsComposite, SWT.NONE);
				toolkit.adapt(c);
				c.setExpanded(true);
				c.marginHeight = 0;
				c.marginWidth = 0;
				Runnable layoutRunnable = null;
				// Only the first post widget carries the callback that relayouts and resizes the
				// whole posts composite.
				if (ic == 0) {
					layoutRunnable = 
						new Runnable() {							
							public void run() {
								postsComposite.layout();
								postsComposite.redraw();
								refreshPostsCompositeSize();
							}					
						};
				}
				c.setClient(new UserPostComposite(c, toolkit, layoutRunnable));
				c.addExpansionListener(new IExpansionListener() {
					
					public void expansionStateChanging(ExpansionEvent e) {
					}
					
					public void expansionStateChanged(ExpansionEvent e) {
						refreshPostsCompositeSize();
					}
					});	
				
				
			}
		
			// Widgets are filled from the last child backwards, so the oldest visible post goes
			// into the last child and the newest into child 0. Child 0 is attached at the top, so
			// the newest post shows first: with three posts, post 1 (oldest) lands in child 2 and
			// post 3 in child 0.
			int validChildCount = neededItemCount - 1;
			HashMap postIdToPostNum = new HashMap();
			// add in reverse order.
			int pc, postNum;
			 for (pc = 0; pc < posts.length; ++pc) {
				 // we actually want to get them in the exact opposite order of what they're in the drawers, so we have to reverse again
					int postIndex = posts.length - pc - 1;
					DiscussionPostItem post = posts[postIndex];
					// A post hidden by the search still uses up its number, since postNum comes
					// from pc, but it gets no widget and is not added to postIdToPostNum.
					if (!validPostsList.contains(post)) { // this post is not valid entirely through the search
						continue;
					}
					ExpandableComposite c = 
						(ExpandableComposite) postsComposite.getChildren()[validChildCount];						
										
					FormData formData = new FormData();
										
					if (validChildCount == 0) {
						formData.top = new FormAttachment(0);	
						formData.left = new FormAttachment(0);
						formData.right = new FormAttachment(100);
					}
					else {
						// Each widget hangs below the child before it; children are listed in
						// creation order.
						formData.top = new FormAttachment(postsComposite.getChildren()[validChildCount - 1]);
						formData.left = new FormAttachment(0);
						formData.right = new FormAttachment(100);

					}					
					c.setLayoutData(formData);
					
					c.setExpanded(true);	
					UserPostComposite userPost = (UserPostComposite) c.getClient();
					// Highlights apply only during a search; otherwise any earlier highlight is
					// cleared.
					if (isSearchActive) {
						userPost.setHighlightIndexes((int[]) this.searchPostsIndexes.get(post));
					}
					else {
						userPost.setHighlightIndexes(null);
					}
					if (this.commentPostIndexes.get(post) != null) {
						userPost.setCommentIndexes((int[]) this.commentPostIndexes.get(post));
					} else {
						// Posts not scanned by a search get their "comment N" references computed
						// here.
						int[] commentIndices = findOccurencesAllowHTML("comment\\s*+[0-9]++", post.getComment()); //$NON-NLS-1$				
						userPost.setCommentIndexes(commentIndices);
					}
					// Numbers follow age over the whole topic, starting at 1 for the oldest, so a
					// post keeps its number whether or not a search is active.
					postNum = pc + 1;
					
					userPost.setLocationListener(		
					new LocationListener() {

						public void changed(LocationEvent event) {
												
						}

						public void changing(LocationEvent event) {		
							String commentLink = event.location;
							if (commentLink.indexOf("rampost://") == 0) { //$NON-NLS-1$
								event.doit = false;
								String numString = commentLink.substring(commentLink.lastIndexOf("/") + 1); //$NON-NLS-1$
								try {
									int commentInt = Integer.parseInt(numString);

									getAssetDiscussionPage().ensureSelectedCommentVisible(commentInt);
								} catch (NumberFormatException e) {
									
								}
							} else {
								String locationHref = event.location;
								if (locationHref.indexOf("rampost://") == -1 && locationHref.indexOf("about:blank") == -1 && !locationHref.startsWith("javascript:")) {//$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
									event.doit = false;
									LinkHandler.openLink(getPartControl().getDisplay(),
											event.location);
								
								}
							}
						}
					
					});
					
					userPost.setInReplyToLinkListener(new IHyperlinkListener() {
						
						public void linkExited(HyperlinkEvent e) {
							
						}
						
						public void linkEntered(HyperlinkEvent e) {
							
						}
						
						public void linkActivated(HyperlinkEvent e) {
							// The link's href is cast to Long and used as the post number to
							// scroll to.
							Long href = (Long) e.getHref();							
							getAssetDiscussionPage().ensureSelectedCommentVisible(href.intValue());
							
						}
						
					});
					
					// Older posts are handled first, so a reply's target is already in the map
					// when the reply is reached, unless the search hid that target; then no "in
					// reply to" number is set. IDs are looked up as decimal strings, and a
					// reply-to ID of zero or less means the post is not a reply.
					postIdToPostNum.put(post.getID(), new Integer(postNum));
					int replyToId = Integer.parseInt(post.getReplyToPostID());
					if (replyToId > 0) {
						Integer replyToPostDisplay = (Integer) postIdToPostNum.get((new Long(replyToId)).toString());
						if (replyToPostDisplay != null) {
							userPost.setInReplyToPostNum(replyToPostDisplay.longValue());	
						}						
						
					}
					userPost.setDiscussionPost(post);
					// The header shows the post number, the author name and the timestamp,
					// formatted in the default locale.
					c.setText(MessageFormat.format(Messages.AssetDiscussionPage_Comment, 
							new Object[] {new Integer(postNum), post.getUserItem().getName(), DateFormat.getDateTimeInstance().format(new Date(post.getTimestamp()))}));
					validChildCount--;					
			}
			 refreshPostsCompositeSize();
		}
		
	}

	/**
	 * Sorts the given array in place, newest timestamp first, and returns that same array. Equal
	 * timestamps and non-post elements compare as equal and keep their order, because object
	 * sorting is stable. A null array is returned unchanged.
	 */
	public static DiscussionPostItem[] sortPosts(DiscussionPostItem[] posts) {
		if (posts != null) {
			// newest posts first.
			Arrays.sort(posts, new Comparator() {

				public int compare(Object o1, Object o2) {
					if (o1 instanceof DiscussionPostItem && o2 instanceof DiscussionPostItem) {
						DiscussionPostItem post1 = (DiscussionPostItem)o1;
						DiscussionPostItem post2 = (DiscussionPostItem)o2;
						if (post1.getTimestamp() < post2.getTimestamp()) {
							return 1;
						} else if (post1.getTimestamp() > post2.getTimestamp()) {
							return -1;
						} else {
							return 0;
						}
						
					} else {
						return 0;
					}
					
				}
				
			});
		}
	
		return posts;
	}

	/**
	 * Scrolls the post with display number commentInt into view. Post n sits in child length - n,
	 * because the oldest post is in the last child: with 5 posts, post 2 is child 3. During a
	 * search the children no longer match the numbers, so the search is cleared and the current
	 * topic reselected to draw every post first. Numbers of zero or less, or past the last child,
	 * do nothing.
	 */
	protected void ensureSelectedCommentVisible(int commentInt) {
		if (postsComposite != null) {
			Control[] children = postsComposite.getChildren();
			if (commentInt > 0 && commentInt <= children.length && !getAssetDiscussionPage().isSearchActive) {
				FormToolkit.ensureVisible(children[children.length - commentInt]);	
			} else if (commentInt > 0 && getAssetDiscussionPage().isSearchActive) {
				DiscussionTopicItem selectedTopic = getAssetDiscussionPage().currentlySelectedTopic;
				if (selectedTopic  != null) {
					this.doClearForumSearch();
					doTopicSelected(selectedTopic);
					children = postsComposite.getChildren();
					if (commentInt <= children.length) {
						FormToolkit.ensureVisible(children[children.length - commentInt]);
					}					
				}
			}
		}
		
		
	}

	protected DiscussionPage getAssetDiscussionPage() {
		return this;
	}

	/**
	 * Without a search, returns the topic's own post list. During a search, returns the recorded
	 * matches, or an empty list when none were recorded for this topic.
	 */
	private List getSearchValidPosts(DiscussionTopicItem topic) {
		if (!isSearchActive) {
			return topic.getDiscussionPosts();
		} 
		
		List validPosts = (List)this.searchTopicsToPostsMap.get(topic);	
		
		if (validPosts != null && validPosts.size() > 0) {
			return validPosts;
		}
		
		return new ArrayList();
	}

	/**
	 * Sizes the posts content to the scrolled area's width minus its vertical bar, and to whatever
	 * height that width needs, so only vertical scrolling occurs. It runs after each rebuild,
	 * expansion change and resize.
	 */
	private void refreshPostsCompositeSize() {
		int preferredWidth = postsScrolledComposite.getSize().x - postsScrolledComposite.getVerticalBar().getSize().x;
		Point postsComputedSize = postsComposite.computeSize(preferredWidth, SWT.DEFAULT, true);
		postsComposite.setSize(postsComputedSize);
		postsComposite.layout();
	}

	/**
	 * Rebuilds the forum expand bar: every item and its control is disposed, one item per filtered
	 * forum is created, and each item is filled with topic links and, unless the version is local
	 * only, an "add topic" link. The forum id is stored as item data so showForumTopics can find
	 * the item. Items are expanded only when they show at least one topic.
	 */
	protected void refreshForums() {
		if (forumsBar != null && !forumsBar.isDisposed()) {
			// Keeps the forums column at FORUMWIDTH and leaves its height unchanged.
			forumsSection.setSize(FORUMWIDTH, forumsSection.getSize().y);
			ExpandItem currentItems[] = forumsBar.getItems();
			if (currentItems != null) {
				for (int ic = 0; ic < currentItems.length; ++ic) {
					currentItems[ic].dispose();
				}
			}
					

			Control[] barChildren = forumsBar.getChildren();
			if (barChildren != null) {
				// something is off with the layout algorithm.  i get weird results by accessing the child count within the loop.
				for (int bc = 0; bc< barChildren.length; ++bc) {
				barChildren[bc].dispose();
				}
			}
			Forum[] forums = getFilteredForums();
			int neededItemCount = forums == null ? 0 : forums.length;
			for (int ic = 0; ic < neededItemCount; ++ic) {
				ExpandItem item = new ExpandItem(forumsBar, SWT.NONE);
				Composite content = new Composite(forumsBar, SWT.NONE);
				toolkit.adapt(content);
				GridLayout gridLayout = new GridLayout(2, false);
				gridLayout.marginBottom = 10;
				content.setLayout(gridLayout);
				item.setControl(content);
			}
			// update info on the items.				
			
			int fc, tc;
			// Items were created in forum order, so item fc belongs to forums[fc].
			for (fc = 0; fc < forums.length; ++fc) {
				// populate the forums/topics list
				ExpandItem item = forumsBar.getItem(fc);
				DiscussionTopicItem[] topics = getFilteredTopics(forums[fc]);
				int topicCount = topics == null ? 0 : topics.length;
				// The header formats the forum title with the count of topics shown, which during
				// a search is the number of matching topics; the text is made bidi-compliant and
				// shortened to fit the section.
				String shortText = Dialog.shortenText(BidiUtilities.makeBidiCompliant(MessageFormat.format(Messages.AssetDiscussionPage_ForumTopicCount, new Object[] {forums[fc].getTitle(), String.valueOf(topicCount)})), forumsSection);
				item.setText(shortText);
				Composite topicsComposite = (Composite)item.getControl();
				// smoothest way to deal with topics is to destroy all existing kids and start from scratch
				Control[] topicsCompositeChildren = topicsComposite.getChildren();
				int childCount = topicsCompositeChildren == null ? 0 : topicsCompositeChildren.length;
				for (tc = 0; tc < childCount; ++ tc) {
					topicsCompositeChildren[tc].dispose();
				}
				if (topics != null && topics.length > 0) {
					for (tc = 0; tc < topics.length; ++tc) {
						new Label(topicsComposite, SWT.NONE).setImage(ImageUtil.EDITOR_DISCUSSIONS_TOPIC);
						Link link = new Link(topicsComposite, SWT.LEFT);
						link.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
						final DiscussionTopicItem topic = topics[tc];
						String shortTitle = Dialog.shortenText(topic.getTopicTitle(), forumsSection);
						link.setText(BrowserUtilities.getAsHREF(shortTitle));
						link.setToolTipText(topic.getTopicTitle());
						link.addSelectionListener(new SelectionListener() {
							
							public void widgetDefaultSelected(SelectionEvent e) {
								// do nothing
							}

							public void widgetSelected(SelectionEvent e) {
								doTopicSelected(topic);
								
							}
						});
					}
					item.setExpanded(true);
				}
				if (!getAssetEditor().isVersionLocalOnly()) {
					new Label(topicsComposite, SWT.NONE).setImage(ImageUtil.EDITOR_DISCUSSIONS_ADDTOPIC);
					final Link createTopicLink = new Link(topicsComposite, SWT.NONE);
					createTopicLink.setText(BrowserUtilities.getAsHREF(Messages.AssetDiscussionPage_AddNewTopicLink));				
					GridData gd = new GridData(GridData.FILL_HORIZONTAL);
					createTopicLink.setLayoutData(gd);
					final Forum currentForum = forums[fc];
					createTopicLink.addSelectionListener(new SelectionListener() {
												
						public void widgetDefaultSelected(SelectionEvent e) {
							// do nothing						
						}
		
						public void widgetSelected(SelectionEvent e) {
							doCreateTopic(currentForum);								
						}					
					});				
				}
				forumsComposite.layout();
				// forumsComposite is laid out first, and the item height is the content height
				// measured at FORUMWIDTH plus 5 pixels.
				item.setHeight(topicsComposite.computeSize(FORUMWIDTH, SWT.DEFAULT, false).y + 5);
				item.setData(new Integer(forums[fc].getId()));
			}			

			getManagedForm().reflow(true);
		}
		
	}
	
	/**
	 * During a search, returns the matching topics recorded for the forum, or none; otherwise
	 * returns all of its topics.
	 */
	private DiscussionTopicItem[] getFilteredTopics(Forum forum) {
		if (isSearchActive) {
			List topicsList = (List)this.searchForumsToTopicsMap.get(forum);	
			if (topicsList != null && topicsList.size() > 0) {
				return (DiscussionTopicItem[]) topicsList.toArray(new DiscussionTopicItem[topicsList.size()]);
			} 
			return new DiscussionTopicItem[0];
		} else {
			return (DiscussionTopicItem[]) forum.getDiscussionTopics().toArray(new DiscussionTopicItem[forum.getDiscussionTopics().size()]);
		}
	}

	/**
	 * Without a search, returns the cached forums, or an empty array when there are none. During a
	 * search, returns the forums keyed in searchForumsToTopicsMap.
	 */
	private Forum[] getFilteredForums() {
		if (!isSearchActive) {
			EList forumsList = null;
			forumsList = this.getAssetCache().getCachedForums();
		
			if (forumsList != null && forumsList.size() > 0) {
				int listSize = forumsList.size();
				return (Forum[]) forumsList.toArray(new Forum[listSize]);
			}
		} else {
			Set validForums = searchForumsToTopicsMap.keySet();
			if (validForums != null) {
				return (Forum[]) validForums.toArray(new Forum[validForums.size()]);
			}			
		}
		return new Forum[0];
	}

	/**
	 * Works like doCreateForum, but on success the new topic is added to the forum, the
	 * repositories are saved and the topic is selected, which shows it on the right. A failed
	 * operation is logged and nothing is selected; a failed save only prints its stack trace.
	 */
	protected void doCreateTopic(final Forum currentForum) {		
		final DiscussionPageRichTextDialog dialog = new DiscussionPageRichTextDialog(getEditor().getSite().getShell(), Messages.AssetDiscussionPage_NewTopicSection, ""); //$NON-NLS-1$
		dialog.setHelpContext(HelpIds.CONTEXT_DISCUSSION_PAGE_NEWTOPICDLG);
		if (dialog.open() == Window.OK) {
			
			final String topicTitle = dialog.getChosenTitle();
			final String topicDescription = dialog.getChosenContent();
			// TODO only do the following once the user presses the Apply button in this page.
			newForumTopicSaveRunnable = new Runnable(){
				public void run() {
					boolean created = false;
					CreateEditTopicOperation op = new CreateEditTopicOperation(getEditor(), getAsset(), topicTitle, topicDescription, currentForum);
					try {
						op.run();
						created = true;
					} catch (InvocationTargetException e) {
						logger.log(Level.WARNING, "Unable to create new topic", e); //$NON-NLS-1$
					} catch (InterruptedException e) {
						logger.log(Level.WARNING, "Unable to create new topic", e); //$NON-NLS-1$
					}
					if (created) {
						DiscussionTopicItem topic = op.getNewTopic();
						currentForum.addDiscussionTopic(topic);
						try {
							RepositoriesManager.getInstance().save();
						} catch (IOException e) {
							e.printStackTrace();
						}
						doTopicSelected(topic);
					}
					
				}
			};
				
			newForumTopicSaveRunnable.run();
		}
		
	}

	/**
	 * Shows both right-hand sections and lets the grid lay them out again; the reverse of
	 * clearRightOfForm.
	 */
	protected void makeSectionsVisible() {
		if (this.forumTopicsDetailsSection != null && this.postsSection != null) {
			GridData forumsGridData = (GridData)this.forumTopicsDetailsSection.getLayoutData();
			GridData postsGridData = (GridData)this.postsSection.getLayoutData();
			forumsGridData.exclude = (false) ? true : false;
			this.forumTopicsDetailsSection.setVisible((false) ? false : true);
			postsGridData.exclude = (false) ? true : false;
			this.postsSection.setVisible((false) ? false : true);
			
			getManagedForm().reflow(true);
		}
	}

	/**
	 * Records the topic as current, hides the right side, then refills it. The description is
	 * shown in the browser as RAM-compliant HTML with a height estimated from its length, both
	 * sections get fresh four-column cells and are shown, and the "add post" link is pointed at
	 * this topic. Posts are redrawn even when the details container is gone.
	 */
	protected void doTopicSelected(final DiscussionTopicItem topic) {
		if (forumTopicsDetailsContainer != null && !forumTopicsDetailsContainer.isDisposed()) {
			currentlySelectedTopic = topic;
			clearRightOfForm();
			String description = topic.getComment();
			String compliantHTML = null;
			if (description == null) {
				compliantHTML = ""; //$NON-NLS-1$
			} else {
				compliantHTML = BrowserUtilities.getRAMCompliantHTML(description);
			}
			forumTopicDetailsViewer.setText(compliantHTML);
			
			Point preferredPoint = forumTopicDetailsViewer.computeSize(SWT.DEFAULT, SWT.DEFAULT, true);
			int descriptionLength = 0;
			if (description != null) {
				descriptionLength = description.length();
			}
			int containerX = forumTopicsDetailsContainer.getSize().x;
			if (containerX != 0) {
				// Rough height estimate: one line per containerX/5 characters, 40 pixels a line,
				// held between 50 and 200. For example, 600 characters in a 500-pixel container
				// gives 600 / 100 = 6 lines, 240 pixels, capped to 200. A zero width skips the
				// sizing.
				int numLines = descriptionLength / (containerX / 5);
				if (numLines < 1) {
					numLines = 1;
				}
				int numPixels = numLines * 40;
				if (numPixels < 50) {
					numPixels = 50;
				}
				if (numPixels > 200) {
					numPixels = 200;
				}
				forumTopicDetailsViewer.setSize(preferredPoint.x, numPixels);
			}
			((GridData)forumTopicDetailsViewer.getLayoutData()).exclude = false;
			
			// New GridData objects replace the excluded ones made at creation, so the grid stops
			// skipping these sections.
			forumTopicsDetailsSection.setLayoutData(createGridData(true, false, 4, 1, -1, -1, false));
			postsSection.setLayoutData(createGridData(true, true, 4, 1, -1, -1, false));			
			forumTopicsDetailsSection.setText(Messages.AssetDiscussionPage_NewTopicDescription);
			createNewPostLinkRunnable = new Runnable() {

				public void run() {				
					doCreateNewPost(topic);
				}
				
			};
			
			forumTopicsDetailsSection.setVisible(true);
			forumTopicDetailsViewer.setVisible(true);
			postsSection.setVisible(true);
			
			getManagedForm().reflow(true);
		}
		
		refreshPosts(topic);
	}

	/**
	 * Runs the post operation at once. On success it adds the returned post to the topic and
	 * saves, then fetches the topic again from the asset cache by its id and selects that copy. A
	 * failed operation is logged and nothing is redrawn.
	 */
	protected void doCreateNewPost(final DiscussionTopicItem topic) {		
		final DiscussionPageRichTextDialog dialog = new DiscussionPageRichTextDialog(getEditor().getSite().getShell(), Messages.AssetDiscussionPage_NewPost, "", false); //$NON-NLS-1$
		dialog.setHelpContext(HelpIds.CONTEXT_DISCUSSION_PAGE_NEWPOSTDLG);
		if (dialog.open() == Window.OK) {
			final String postContent = dialog.getChosenContent();
			boolean created = false;
			CreateEditPostOperation op = new CreateEditPostOperation(getEditor(), getAsset(), "", postContent, topic, null); //$NON-NLS-1$
			
			try {
				op.run();
				created = true;
			} catch (InvocationTargetException e) {
				logger.log(Level.WARNING, "Unable to create new post", e); //$NON-NLS-1$
			} catch (InterruptedException e) {
				logger.log(Level.WARNING, "Unable to create new post", e); //$NON-NLS-1$
			}
			// The topic is fetched again and reselected even when the operation returned no post.
			if (created) {
				DiscussionPostItem newPost = op.getNewPost();
				if (newPost != null) {
					topic.addDiscussionPost(newPost);
					try {
					RepositoriesManager.getInstance().save();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				// 	 refresh the topic from the asset
				DiscussionTopicItem refreshedTopic = DiscussionUtil.refreshTopicItemFromAsset(getAssetCache(), topic.getID());
				doTopicSelected(refreshedTopic);
			}
			
			
		
		}

		
	}
	/**
	 * Works like doCreateNewPost, but the dialog title names the replied-to author's login id and
	 * the replied post is passed to the operation.
	 */
	protected void doReplyToPost(final DiscussionPostItem replyToPost) {		
		final DiscussionPageRichTextDialog dialog = 
			new DiscussionPageRichTextDialog(
					getEditor().getSite().getShell(), 
					MessageFormat.format(Messages.AssetDiscussionPage_ReplyToPostFrom, new Object[] {replyToPost.getUserItem().getLoginID()}), 
					"", false); //$NON-NLS-1$
		dialog.setHelpContext(HelpIds.CONTEXT_DISCUSSION_PAGE_NEWPOSTDLG);
		if (dialog.open() == Window.OK) {
			final String postContent = dialog.getChosenContent();
			boolean created = false;
			// The topic is found in the asset cache by the post's topic id, parsed as an int.
			DiscussionTopicItem discussionTopic = DiscussionUtil.getDiscussionTopic(getAssetCache(), Integer.parseInt(replyToPost.getDiscussionTopicID()));
			CreateEditPostOperation op = new CreateEditPostOperation(getEditor(), getAsset(), "", postContent, discussionTopic, replyToPost); //$NON-NLS-1$
			
			try {
				op.run();
				created = true;
			} catch (InvocationTargetException e) {
				logger.log(Level.WARNING, "Unable to create new post", e); //$NON-NLS-1$
			} catch (InterruptedException e) {
				logger.log(Level.WARNING, "Unable to create new post", e); //$NON-NLS-1$
			}
			if (created) {
				DiscussionPostItem newPost = op.getNewPost();
				if (newPost != null) {				
					discussionTopic.addDiscussionPost(newPost);
					try {
						RepositoriesManager.getInstance().save();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				// 	 refresh the topic from the asset
				DiscussionTopicItem refreshedTopic = DiscussionUtil.refreshTopicItemFromAsset(getAssetCache(), replyToPost.getDiscussionTopicID());
				
				doTopicSelected(refreshedTopic);
			}
			
			
		
		}

		
	}
	/**
	 * Builds the topic description section, a title bar over a Browser. Both are created excluded
	 * from the grid, so nothing shows until a topic is selected.
	 */
	private void createForumTopicsDetailsSection(Composite container) { // TODO revise name
		forumTopicsDetailsSection = toolkit.createSection(container, Section.TITLE_BAR);		
		forumTopicsDetailsSection.setText(Messages.AssetDiscussionPage_NewForumDescription);
		forumTopicsDetailsSection.setLayoutData(createGridData(true, false, 4, 1, -1, -1, true));
		forumTopicsDetailsSection.setExpanded(true);
		forumTopicsDetailsContainer = toolkit.createComposite(forumTopicsDetailsSection, SWT.NONE);
		GridLayout layout = new GridLayout();
		forumTopicsDetailsContainer.setLayout(layout);

		forumTopicDetailsViewer = new Browser(forumTopicsDetailsContainer, SWT.NONE);
		forumTopicDetailsViewer.setLayoutData(createGridData(true, true, 1, 1, -1, -1, true));
		
		forumTopicsDetailsSection.setClient(forumTopicsDetailsContainer);		
		
	}
	/**
	 * Builds the posts section: an "add post" link that runs createNewPostLinkRunnable, and a
	 * vertically scrolling area whose content uses a FormLayout so refreshPosts can stack posts
	 * with attachments. The section starts excluded from the grid.
	 */
	private void createPostsSection(Composite container) {		
		
		postsSection = toolkit.createSection(container, Section.TITLE_BAR);
		postsSection.setText(Messages.AssetDiscussionPage_PostsSection);
		postsSection.setLayoutData(createGridData(true, true, 4, 1, -1, -1, true));

		
		postsSectionComposite = toolkit.createComposite(postsSection, SWT.NONE);
		postsSectionComposite.setLayout(new GridLayout(2, false));
		
		Label label = toolkit.createLabel(postsSectionComposite, ""); //$NON-NLS-1$
		label.setImage(ImageUtil.EDITOR_DISCUSSIONS_ADDPOST); 
		
		final Link createNewPostLink = new Link(postsSectionComposite, SWT.NONE);
		createNewPostLink.setText(BrowserUtilities.getAsHREF(Messages.AssetDiscussionPage_AddNewPost));	
		createNewPostLink.addSelectionListener(new SelectionListener() {

			public void widgetDefaultSelected(SelectionEvent e) {
				// do nothing
			}

			public void widgetSelected(SelectionEvent e) {
				if (createNewPostLinkRunnable != null) {
					createNewPostLinkRunnable.run();
				}
			}			

		});
		
		// the scrolled composite always asks for the minimum size so the section layout decides its extent
		postsScrolledComposite = new ScrolledComposite(postsSectionComposite, SWT.V_SCROLL) {			
			public Point computeSize(int wHint, int hHint, boolean changed) {
				return super.computeSize(0, 0, changed);
			}			
		};
		toolkit.adapt(postsScrolledComposite);
		GridData gd = new GridData(GridData.FILL_BOTH);
		gd.horizontalSpan = 2;
		// Each arrow step scrolls 10 pixels.
		postsScrolledComposite.getVerticalBar().setIncrement(10);
		postsScrolledComposite.setLayoutData(gd);
		postsScrolledComposite.addControlListener(new ControlListener() {

			public void controlMoved(ControlEvent e) {
				// do nothing
				
			}

			// Resizing the scrolled area fits the content to its new width.
			public void controlResized(ControlEvent e) {
				refreshPostsCompositeSize();
				
			}
			
			
		});
		postsComposite = toolkit.createComposite(postsScrolledComposite, SWT.NONE);	
		postsScrolledComposite.setContent(postsComposite);
		FormLayout layout = new FormLayout();
		postsComposite.setLayout(layout);
		postsSection.setClient(postsSectionComposite);
		
	
	}

	public void switchFocus() {
		if (formBody != null) {
			formBody.setFocus();
		}
	}

	/**
	 * Any property change redraws the forum list; the search maps are reused, not recomputed.
	 */
	public void propertyChanged(Object source, int propId) {
		refreshForums();
	}

	/**
	 * Clears the search maps so they no longer hold model objects.
	 */
	public void dispose() {
		super.dispose();
		this.commentPostIndexes.clear();
		this.searchForumIndexes.clear();
		this.searchForumsToTopicsMap.clear();
		this.searchPostsIndexes.clear();
		this.searchTopicIndexes.clear();
		this.searchTopicsToPostsMap.clear();
		this.newForumTopicSaveRunnable = null;
	}

	/**
	 * Hides both right-hand sections and excludes them so the grid gives up their space; the forum
	 * list stays.
	 */
	public void clearRightOfForm() {
		if (this.forumTopicsDetailsSection != null && this.postsSection != null) {
			GridData forumsGridData = (GridData)this.forumTopicsDetailsSection.getLayoutData();
			GridData postsGridData = (GridData)this.postsSection.getLayoutData();
			forumsGridData.exclude = (true) ? true : false;
			this.forumTopicsDetailsSection.setVisible((true) ? false : true);
			postsGridData.exclude = (true) ? true : false;
			this.postsSection.setVisible((true) ? false : true);
			
			getManagedForm().reflow(true);
		}
	}

	/**
	 * Registers a listener for Asset notifications. Its redraw is posted with asyncExec to the
	 * editor's display, since SWT widgets may only be touched on that thread, and there
	 * refreshFromModel redraws the forums and the current topic's posts.
	 */
	protected void hookIntoModel() {
		super.hookIntoModel();
		contentAdapter = new AssetEditor.AssetEditorListener(new Class[] {Asset.class}, new int[] {-1}) {			
			public void notify(List<Notification> listenerEvents) {
				
				final Display editorDisplay = getAssetEditor().getSite().getShell().getDisplay();
				editorDisplay.asyncExec(new Runnable(){
			
					public void run() {
						refreshFromModel(getManagedForm());
					}				
					
				});
				
			}
		};
		getAssetEditor().addEditorListener(contentAdapter);
	}

	/**
	 * The listener is removed before the superclass disconnects.
	 */
	protected void disconnectFromModel() {
		if (contentAdapter != null) {
			getAssetEditor().removeEditorListener(contentAdapter);
		}
		super.disconnectFromModel();
	}

	/**
	 * refreshPosts ignores a null topic, so until a topic is chosen only the forums are redrawn.
	 */
	protected void refreshFromModel(IManagedForm managedForm) {
		refreshForums();
		refreshPosts(this.currentlySelectedTopic);
	}

	/**
	 * Reacts to outline selections inside the forums. A forum expands its item, a topic is
	 * selected, and a post selects its containing topic and scrolls to the post. The post number
	 * comes from newest-first order: among 4 posts, index 0 (newest) gives 4 - 0 = 4, matching the
	 * numbering in refreshPosts.
	 */
	public void selectionChanged(Object selection) {
		super.selectionChanged(selection);
		if (AssetEditorContentOutline.isElementInForums(selection)) {
			super.selectionChanged(DiscussionPage.PAGE_ID);
			if (selection instanceof Forum) {
				Forum forum = (Forum)selection;
				showForumTopics(forum.getId());
			} else if (selection instanceof DiscussionTopicItem) {
				final DiscussionTopicItem topic = (DiscussionTopicItem)selection;
				doTopicSelected(topic);
			} else if (selection instanceof DiscussionPostItem) {
				DiscussionPostItem post = (DiscussionPostItem)selection;
				if (post.eContainer() != null && post.eContainer() instanceof DiscussionTopicItem) {									
					DiscussionTopicItem topic = (DiscussionTopicItem)post.eContainer();
					doTopicSelected(topic);	
					DiscussionPostItem[] posts = sortPosts((DiscussionPostItem[])topic.getDiscussionPosts().toArray(new DiscussionPostItem[topic.getDiscussionPosts().size()]));
					List sortedPostLists = Arrays.asList(posts);
					int postIndex = sortedPostLists.indexOf(post);
					int postsSize = sortedPostLists.size();

					ensureSelectedCommentVisible(postsSize - postIndex);
				}

			}
							
		}
		

	}

	/**
	 * Expands each item whose stored forum id equals forumId; no item is collapsed here.
	 */
	private void showForumTopics(int forumId) {
		ExpandItem[] items = forumsBar.getItems();
		Integer forumIdInt = new Integer(forumId);
		for (int i = 0; i < items.length; ++i) {
			if (items[i].getData().equals(forumIdInt)) {
				items[i].setExpanded(true);
			}
		}
		
		
	}

	

}
