package com.ibm.ram.internal.rich.ui.editor;

import com.ibm.ram.common.data.AssetTag;
import com.ibm.ram.common.data.SearchQuery;
import com.ibm.ram.common.util.RAMURLEncoder;
import com.ibm.ram.internal.access.ws.RAM1;
import com.ibm.ram.internal.client.util.StringUtils;
import com.ibm.ram.internal.common.util.Tag;
import com.ibm.ram.internal.rich.core.model.RepositoriesManager;
import com.ibm.ram.internal.rich.core.util.AssetFileUtilities;
import com.ibm.ram.internal.rich.core.util.HandlerException;
import com.ibm.ram.internal.rich.core.util.RAMServiceUtilities;
import com.ibm.ram.internal.rich.core.util.RepositoryUtilities;
import com.ibm.ram.internal.rich.core.util.RichClientHandler;
import com.ibm.ram.internal.rich.core.wsmodel.AssetCache;
import com.ibm.ram.internal.rich.core.wsmodel.AssetFileObject;
import com.ibm.ram.internal.rich.core.wsmodel.RepositoryConnection;
import com.ibm.ram.internal.rich.core.wsmodel.TagItem;
import com.ibm.ram.internal.rich.core.wsmodel.UserItem;
import com.ibm.ram.internal.rich.ui.UIExtensionPlugin;
import com.ibm.ram.internal.rich.ui.util.ImageUtil;
import com.ibm.ram.internal.rich.ui.util.Messages;
import com.ibm.ram.rich.ui.RichClientUI;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.IJobChangeEvent;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.core.runtime.jobs.JobChangeAdapter;
import org.eclipse.jface.fieldassist.ControlDecoration;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IPropertyListener;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.forms.events.HyperlinkEvent;
import org.eclipse.ui.forms.events.IHyperlinkListener;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.Hyperlink;
import org.eclipse.ui.forms.widgets.ScrolledForm;

/**
 * An object that draws the tag section 
 */
public class TagPart extends Composite implements IPropertyListener {
	
	/** The logger for this class */
	private static final Logger logger = Logger.getLogger(TagPart.class.getName());

	private Button addBtn;

	private Text textField;

	private FormToolkit toolkit;

	/** List containing the tag composites */
	List<Composite> tags = new ArrayList<Composite>();

	Composite tagComposite;

	/** The editor to which this part belongs */
	private AssetEditor editor;

	/** The scrolled form of the page container */
	private ScrolledForm scrolledForm;

	/** The asset file object for the asset being edited */
	private AssetFileObject afo;

	/** The repository connection of the asset being edited (the selected repository) */
	private RepositoryConnection repositoryConnection;

	/** The asset cache for the currently selected asset */
	private AssetCache assetCache;

	/** Control decorator to convey that tags are currently disabled */
	private ControlDecoration nameTextField = null;

	/** Denotes whether UI for the add of tags is hidden or not */
	private boolean hideAddUI = true;

	/**
	 * Basic constructor
	 * 
	 * @param editor
	 *            The asset editor
	 * @param parent
	 *            The parent composite
	 * @param toolkit
	 *            The toolkit to be used for rendering
	 * @param pageContainerScrolledForm
	 *            The scrolled form body of the page container
	 * @param afo
	 *            The AssetFileObject for the asset being edited
	 * @param assetCache
	 *            The Asset Cache for the asset being edited (retrieved from the
	 *            currently selected repository)
	 */
	public TagPart(AssetEditor editor, Composite parent, FormToolkit toolkit, ScrolledForm pageContainerScrolledForm,
			AssetFileObject afo, AssetCache assetCache) {
		super(parent, SWT.NONE);
		this.editor = editor;
		this.afo = afo;
		this.scrolledForm = pageContainerScrolledForm;
		this.repositoryConnection = RepositoriesManager.getInstance().findRepository(afo);
		this.assetCache = assetCache;
		init(toolkit);
	}

	/**
	 * Initialize the tag part
	 * 
	 * @param toolkit
	 *            the toolkit to use for this tag part
	 */
	public void init(FormToolkit toolkit) {
		toolkit.adapt(this);
		this.toolkit = toolkit;
		GridLayout gridLayout = new GridLayout(2, false);
		gridLayout.marginHeight = 1;
		gridLayout.marginWidth = 1;
		this.setLayout(gridLayout);

		/** Create the default composite layout for tags */
		tagComposite = new Composite(this, SWT.NONE) {
			// An empty tag row reports size 0x0 so it takes no vertical space. Otherwise the
			// part's current width is passed as the width hint so the RowLayout wraps tags to that
			// width instead of growing sideways.
			public Point computeSize(int wHint, int hHint, boolean changed) {
				if (getChildren() == null || getChildren().length < 1) {
					return new Point(0, 0);
				} else {
					int newWHint = TagPart.this.getSize().x;
					return super.computeSize(newWHint, hHint, changed);
				}
			}
		};
		RowLayout layout = new RowLayout();
		layout.spacing = 5;
		layout.marginTop = 0;
		layout.marginRight = 0;
		layout.marginLeft = 0;
		layout.marginBottom = 0;
		tagComposite.setLayout(layout);
		GridData gridData = new GridData(GridData.FILL, GridData.FILL, true, true);
		gridData.horizontalSpan = 2;
		tagComposite.setLayoutData(gridData);

		/**
		 * Populate all tags given a current tag list from the asset cache of
		 * the currently selected asset
		 */
		refreshTags();

		// The text field is created after the first refreshTags() call, so that first refresh
		// finds textField null and skips the enable and decoration updates.
		textField = toolkit.createText(this, "", SWT.SINGLE | SWT.BORDER); //$NON-NLS-1$
		nameTextField = new ControlDecoration(textField, SWT.LEFT | SWT.BOTTOM);

		nameTextField.setDescriptionText(Messages.TagPart_TagsDisabled);
		nameTextField.setImage(ImageUtil.WARNING_DECORATOR_IMAGE);
		nameTextField.hide();

		gridData = new GridData(GridData.FILL_HORIZONTAL);

		// hideAddUI starts true, so the field and button are left out of the layout until
		// setHideUI(false) is called.
		gridData.exclude = hideAddUI;

		textField.setLayoutData(gridData);
		textField.setVisible(!hideAddUI);

		// The decoration's control is the same Text created above.
		textField = (Text) nameTextField.getControl();

		textField.setEnabled(isTagsEnabled());

		textField.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				if (e.keyCode == SWT.CR || e.keyCode == SWT.KEYPAD_CR) {
					handleAddTagEvent();
				}
			}
		});

		addBtn = toolkit.createButton(this, Messages.ASSET_CONTENT_PAGE_TAG_SECTION_ADD_BTN_TXT, SWT.NONE);

		addBtn.setEnabled(isTagsEnabled());
		addBtn.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {

				handleAddTagEvent();
			}
		});

		gridData = new GridData();

		gridData.exclude = hideAddUI;

		addBtn.setLayoutData(gridData);
		addBtn.setVisible(!hideAddUI);

	}

	/**
	 * Check to ensure tagging is enabled in the given asset editor
	 * 
	 * @return true, if let user tag the current asset in the asset editor
	 */
	private boolean isTagsEnabled() {
		// Tagging needs the asset to exist on the server and the version not to be local only.
		return (editor.isExsitingOnServer() && !editor.isVersionLocalOnly());
	}

	/**
	 * Check to see if the tag is in the list or not
	 * 
	 * @param list
	 *            The list to check against
	 * @param atag
	 *            The tag to verify
	 * @return true, if the tag is in the list
	 */
	private boolean isInList(List list, Tag atag) {
		for (int i = 0; i < list.size(); i++) {
			Object o = list.get(i);
			if (o instanceof AssetTag) {
				AssetTag tag = (AssetTag) o;
				// Labels must match exactly, case included.
				if (tag.getLabel().equals(atag.getTag())) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Handle the tag add event
	 */
	private void handleAddTagEvent() {
		// Surrounding whitespace is dropped, and a blank entry adds nothing.
		final String tag = getTextField().getText().trim();
		/** Check for an empty string */
		if (tag == null || tag.length() == 0) {
		} else {
			// One typed label can produce several tags, and each is checked and added in turn.
			final Tag[] tags = Tag.createTagsFromLabel(tag);

			/**
			 * If asset is on the server, update the tag list of the given asset
			 * and the cached asset map
			 */
			if (AssetFileUtilities.isAssetOnServer(afo)) {

				Job addTagJob = new Job(Messages.TAG_ADD_JOB) {
					protected IStatus run(IProgressMonitor monitor) {
						monitor.beginTask(Messages.TAG_ADD_JOB, 5);
						try {
							monitor.worked(1);
							AssetTag[] serverTags = RichClientHandler.getAssetTags(AssetFileUtilities
									.createAssetIdentification(afo, repositoryConnection).getIdentification());

							List serverTagsList = Arrays.asList(serverTags);

							/**
							 * First determine if passed tag already exists in
							 * asset on server
							 */
							for (int i = 0; i < tags.length; i++) {
								// The job stops at the first tag already on the server. Tags added
								// earlier in this loop stay on the server and in the cache.
								if (isInList(serverTagsList, tags[i])) {
									return new Status(IStatus.ERROR, UIExtensionPlugin.getPluginId(), IStatus.ERROR,
											NLS.bind(Messages.TagPart_TagAlreadyExists, tags[i].getLabel()), null);
								} else {

									String newTag = tags[i].getLabel();
									/**
									 * Add the tag on the server and update the
									 * cache if the service call was successful
									 */
									try {
										RAM1 ram1 = RAMServiceUtilities.getRAM1(repositoryConnection);
										ram1.addTag(afo.getAssetManifest().getId(), afo.getAssetManifest().getVersion(), newTag, null);
										RepositoryConnection connection = RepositoriesManager.getInstance()
												.findRepository(afo);
										UserItem connectionUser = connection.getUser();
										String author = connectionUser.getUID() != null ? connectionUser.getUID() : connectionUser.getLoginID();
										AssetCache cache = assetCache;
										if (cache != null) {
											// The new tag goes in at index 0, so it is listed
											// first.
											cache.addTagItem(0, newTag, newTag, author);
										}

									} catch (Exception e) {
										String msg = NLS.bind(Messages.TagsHandler_AddTag_Ws_Exception, repositoryConnection.getName());
										logger.error(msg + e.getLocalizedMessage(), e);
										// This is caught by the outer catch below and reported as
										// an ERROR status for the job.
										throw new HandlerException(msg);
									}

									monitor.worked(2);
								}
								monitor.worked(2);
							}

						} catch (Exception e) {
							logger.error(e.getMessage());
							monitor.done();
							return new Status(IStatus.ERROR, UIExtensionPlugin.getPluginId(), IStatus.ERROR, e.getMessage(),
									e);
						}
						monitor.done();
						return Status.OK_STATUS;
					}

				};
				addTagJob.addJobChangeListener(new JobChangeAdapter() {
					public void done(final IJobChangeEvent event) {
						// done() runs on a job thread, so widget access is posted to the display
						// thread.
						PlatformUI.getWorkbench().getDisplay().asyncExec(new Runnable() {
							public void run() {
								// The field is cleared and the tags are redrawn whatever the
								// result.
								getTextField().setText("");

								/** refresh the tag composite after done adding */
								try {
									refreshTags();
								} catch (Exception e) {
								}
							}
						});
					}
				});
				// setUser(true) shows the job's progress to the user.
				addTagJob.setPriority(Job.LONG);
				addTagJob.setUser(true);
				addTagJob.schedule();

			}
		}
	}

	/**
	 * Refresh the tags when the property has changed. This method also adds
	 * event listeners for delete.
	 */
	public void propertyChanged(Object source, int propId) {
		/** Refresh tags */
		refreshTags();
	}

	/**
	 * Refreshes the tags
	 */
	public void refreshTags() {
		boolean uiChangeNeeded = false;

		/** Get the current cache list of tags */
		List tagList = assetCache.getCachedTags();

		// The row is rebuilt only if the count changed or a shown label is no longer in the cache
		// list. Otherwise the existing widgets are kept.
		int currentTagCount = (tags == null ? 0 : tags.size());
		int newTagCount = tagList.size();
		if (currentTagCount != newTagCount) {
			uiChangeNeeded = true;
		} else if (newTagCount > 0) {
			Iterator iterator = tags.iterator();
			while (iterator.hasNext()) {
				Composite tagC = (Composite) iterator.next();
				// The label hyperlink is always the first child of a tag composite because it is
				// created before the delete link.
				String tag = ((Hyperlink) tagC.getChildren()[0]).getText();
				boolean cached = false; // the cache holds tag items: their names are compared
				for (int i = 0; i < tagList.size() && !cached; i++) {
					cached = tag.equals(((TagItem) tagList.get(i)).getItemName());
				}
				if (!cached) {
					uiChangeNeeded = true;
					break;
				}
			}
		}

		if (uiChangeNeeded) {
			if (tags != null) {
				for (int i = 0; i < tags.size(); i++) {
					Composite tagC = tags.get(i);
					tagC.dispose();
				}
			}

			// The old composites are disposed first, and the list is then replaced so it holds
			// only the rows built below.
			tags = new ArrayList<Composite>();

			if (tagComposite != null && !tagComposite.isDisposed()) {
				if (textField != null && !textField.isDisposed()) {
					textField.setEnabled(isTagsEnabled());
					addBtn.setEnabled(isTagsEnabled());
					// The warning decoration is shown only when the version is local only.
					boolean showDecoration = editor.isVersionLocalOnly();
					if (showDecoration)
						nameTextField.show();
					else
						nameTextField.hide();
				}
				for (int i = 0; i < tagList.size(); i++) {
					Composite tagC = toolkit.createComposite(tagComposite);
					GridLayout layout = new GridLayout(2, false);
					layout.marginBottom = 0;
					layout.marginTop = 0;
					layout.marginLeft = 0;
					layout.marginRight = 0;
					layout.marginHeight = 0;
					layout.marginWidth = 0;
					layout.verticalSpacing = 0;
					layout.horizontalSpacing = 1;

					tagC.setLayout(layout);
					GridData dataLayout = new GridData(GridData.FILL_BOTH);
					dataLayout.grabExcessHorizontalSpace = true;

					final String itemName = ((TagItem) tagList.get(i)).getItemName();

					String tagUserID = ((TagItem) tagList.get(i)).getAuthor().getUID();
					String repositoryUserID = repositoryConnection.getUser().getUID();
					// If the user has no UID, the login ID is used to decide tag ownership.
					if (repositoryUserID == null) {
						repositoryUserID = repositoryConnection.getUser().getLoginID();
					}

					Hyperlink tagLink = toolkit.createHyperlink(tagC, itemName, SWT.NONE);
					tagLink.setUnderlined(false);
					tagLink.addHyperlinkListener(new IHyperlinkListener() {

						public void linkActivated(HyperlinkEvent e) {
							try {

								// The tag name is URL-encoded before it is placed in the search
								// query string.
								SearchQuery query = new SearchQuery();
								/** set the search query string */
								query.setQueryString("ramSearch:(1fTag%2C" //$NON-NLS-1$
										+ RAMURLEncoder.encode(itemName) + ")"); //$NON-NLS-1$
								/** Search the repository for assets with this tag */
								RichClientUI.getInstance().search(query,
										RepositoryUtilities.getRepositoryIdentification(repositoryConnection));
							} catch (Exception ex) {
								logger.warn(ex.getMessage(), ex);
							}
						}

						public void linkEntered(HyperlinkEvent e) {
						}

						public void linkExited(HyperlinkEvent e) {
						}
					});

					// The "[x]" delete link appears only on tags whose author matches the
					// connected user.
					if (StringUtils.equals(tagUserID, repositoryUserID)) {
						final Hyperlink link = toolkit.createHyperlink(tagC, "[x]", SWT.BOTTOM); //$NON-NLS-1$
						// The link carries its TagItem so the listener can read the tag from the
						// clicked widget.
						link.setData(tagList.get(i));
						link.addHyperlinkListener(new IHyperlinkListener() {

							public void linkActivated(HyperlinkEvent e) {
								final String itemName = ((TagItem) e.widget.getData()).getItemName();
								if (AssetFileUtilities.isAssetOnServer(afo)) {
									Job deleteTagJob = new Job(Messages.TAG_ADD_JOB) {
										protected IStatus run(IProgressMonitor monitor) {
											monitor.beginTask(Messages.TAG_ADD_JOB, 5);
											try {
												RAM1 ram1 = RAMServiceUtilities.getRAM1(repositoryConnection);
												ram1.deleteAssetTags(afo.getAssetManifest().getId(),
														afo.getAssetManifest().getVersion(), itemName);

												// A failed server delete is logged and reported as
												// an ERROR status. The refresh after the job runs
												// whatever the result.
												AssetCache cache = assetCache;
												if (cache != null) {
													List cachedTags = cache.getCachedTags();
													Iterator iter = cachedTags.iterator();
													while (iter.hasNext()) {
														TagItem currentTag = (TagItem) iter.next();
														if (currentTag.getItemName().equals(itemName)) {
															// Stopping right after the removal means the
															// iterator is never advanced past a modified list.
															// Only the first matching tag is removed.
															cachedTags.remove(currentTag);
															break;
														}
													}
												}
											} catch (Exception e) {
												String msg = NLS.bind(Messages.TagsHandler_DeleteAssetTag_Ws_Exception,
														repositoryConnection.getName());
												logger.error(msg + e.getLocalizedMessage(), e);
												monitor.done();
												return new Status(IStatus.ERROR, UIExtensionPlugin.getPluginId(), IStatus.ERROR, msg, e);
											}
											monitor.done();
											return Status.OK_STATUS;
										}
									};
									deleteTagJob.addJobChangeListener(new JobChangeAdapter() {
										public void done(final IJobChangeEvent event) {
											PlatformUI.getWorkbench().getDisplay().asyncExec(new Runnable() {
												public void run() {
													/** refresh the tag composite after done deleting */
													try {
														refreshTags();
													} catch (Exception ieee) {
														logger.warn(ieee.getMessage(), ieee);
													}
												}
											});
										}
									});
									deleteTagJob.setPriority(Job.LONG);
									deleteTagJob.setUser(true);
									deleteTagJob.schedule();

								} else {
									// When the asset is not on the server, the tag is removed from
									// the local cache and the editor is marked dirty. No server
									// call is made.
									AssetCache cache = RepositoriesManager.getInstance().findAssetCache(afo);
									if (cache != null) {
										cache.getCachedTags().remove(e.widget.getData());
									}
									editor.setDirty(true);
									getTextField().setText(""); //$NON-NLS-1$
									refreshTags();
								}
							}

							public void linkEntered(HyperlinkEvent e) {
							}

							public void linkExited(HyperlinkEvent e) {
							}
						});
					}

					tags.add(tagC);
				}
			}
			// The whole form body is laid out again so the scrolled form picks up the new height
			// of the tag row.
			scrolledForm.getBody().layout(true, true);
		}
	}

	/**
	 * Return the text field
	 * 
	 * @return the text field
	 */
	private Text getTextField() {
		return textField;
	}

	/**
	 * Show or hide the UI for adding tags
	 * 
	 * @param hideAddUI
	 *            true to hide the add UI
	 */
	public void setHideUI(boolean hideAddUI) {
		this.hideAddUI = hideAddUI;
		((GridData) textField.getLayoutData()).exclude = hideAddUI;
		((GridData) addBtn.getLayoutData()).exclude = hideAddUI;
		textField.setVisible(!hideAddUI);
		addBtn.setVisible(!hideAddUI);
		// A change to exclude has no effect until the body is laid out again.
		scrolledForm.getBody().layout(true, true);
	}
}
