/*
 * Builds a read-only overview page for one community, made of four title-bar sections placed with
 * a FormLayout: general details, roles, administrators and tags. Each section is an anonymous
 * SectionPart whose initialize creates its widgets and attaches its section to the form edges or
 * to sections built before it. Its refresh then fills those widgets from the community and
 * repository given by the parent page. The administrators section asks the server for the
 * community's roles and gathers the users of roles with entitlement 0, then fetches their user
 * records. Sections that attach to other sections are declared after those sections.
 */
package com.ibm.ram.internal.rich.ui.community;

import com.ibm.ram.common.data.exception.RAMException;
import com.ibm.ram.internal.access.ws.RAM1;
import com.ibm.ram.internal.client.RAMServiceException;
import com.ibm.ram.internal.common.data.CommunitySO;
import com.ibm.ram.internal.common.data.RoleSO;
import com.ibm.ram.internal.rich.core.model.mappers.UserMapper;
import com.ibm.ram.internal.rich.core.search.RepositoryFilterItem;
import com.ibm.ram.internal.rich.core.util.RAMServiceUtilities;
import com.ibm.ram.internal.rich.core.wsmodel.Facet;
import com.ibm.ram.internal.rich.core.wsmodel.FacetItem;
import com.ibm.ram.internal.rich.core.wsmodel.UserItem;
import com.ibm.ram.internal.rich.ui.editor.GeneralDetailsPage;
import com.ibm.ram.internal.rich.ui.hover.RAMHoverInformationControlManager;
import com.ibm.ram.internal.rich.ui.repository.RepositoryEditorInput;
import com.ibm.ram.internal.rich.ui.search.TagsField;
import com.ibm.ram.internal.rich.ui.util.ErrorReporter;
import com.ibm.ram.internal.rich.ui.util.Messages;
import com.ibm.ram.internal.rich.ui.util.WorkbenchUtilities;
import com.ibm.ram.rich.ui.RichClientUI;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;
import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.forms.IFormColors;
import org.eclipse.ui.forms.IManagedForm;
import org.eclipse.ui.forms.SectionPart;
import org.eclipse.ui.forms.events.HyperlinkEvent;
import org.eclipse.ui.forms.events.IHyperlinkListener;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.ImageHyperlink;
import org.eclipse.ui.forms.widgets.Section;
import org.eclipse.ui.ide.IDE;

/**
 * Overview page for communities
 * 
 */
public class CommunityOverviewPage extends CommunityFormPage {

	/**
	 * Shared by the anonymous sections to log failures opening the repository editor or loading
	 * administrators.
	 */
	private static final Logger logger = Logger.getLogger(CommunityOverviewPage.class.getName());
	/**
	 * Set once in the constructor; the general details refresh uses it for the community name and
	 * the repository link's text and image.
	 */
	private ILabelProvider labelProvider;
	
	
	/**
	 * The page ID is used to uniquely identify this page.
	 */
	public static final String ID = "com.ibm.ram.internal.rich.ui.repository.CommunityOverviewPage";

	/**
	 * Constructor
	 * @param editor - Reference to the CommunityEditor
	 */
	public CommunityOverviewPage(CommunityEditor editor) {
		super(editor, ID, Messages.CommunityOverviewPage_CommunityOverviewPageTitle);
		// Fetched once and reused on every refresh instead of being looked up each time.
		labelProvider = RichClientUI.getInstance().getRAMLabelProvider();
	}

	/* (non-Javadoc)
	 * @see org.eclipse.ui.forms.editor.FormPage#createFormContent(org.eclipse.ui.forms.IManagedForm)
	 */
	protected void createFormContent(IManagedForm managedForm) {
		// FormLayout lets each section's FormData place it by percentages of the body or relative
		// to another section.
		managedForm.getForm().getBody().setLayout(new FormLayout());
		
		// make the four sections
		final SectionPart overviewPart = new SectionPart(managedForm.getForm().getBody(), managedForm.getToolkit(), Section.TITLE_BAR) {
			// Created in initialize and filled in refresh, so refresh relies on initialize having
			// run first.
			private Text nameText;
			private Text descriptionText;
			private ImageHyperlink repositoryLink;
			private Composite sectionClient;

			public void initialize(final IManagedForm form) {
				super.initialize(form);
				FormToolkit toolkit = form.getToolkit();
				
				// set up section client
				sectionClient = toolkit.createComposite(getSection());
				// Two columns: a label on the left and its value widget on the right.
				sectionClient.setLayout(new GridLayout(2, false));
				
				GeneralDetailsPage.createFormEntryNameLabel(sectionClient, Messages.CommunityOverviewPage_CommName, true, toolkit);
				nameText = new Text(sectionClient, SWT.SINGLE | SWT.READ_ONLY);
				// Adapting without border or tracking gives the read-only text the form toolkit's
				// colours.
				toolkit.adapt(nameText, false, false);
				GridData gridData = new GridData(GridData.FILL_HORIZONTAL);
				nameText.setLayoutData(gridData);
				
				Label descriptionLabel = GeneralDetailsPage.createFormEntryNameLabel(sectionClient, Messages.CommunityOverviewPage_CommDescription, false, toolkit);
				gridData = new GridData();
				// Top alignment keeps the label level with the first line of the multi-line
				// description rather than its middle.
				gridData.verticalAlignment = GridData.BEGINNING;
				descriptionLabel.setLayoutData(gridData);
				descriptionText = new Text(sectionClient, SWT.MULTI | SWT.WRAP | SWT.READ_ONLY);
				toolkit.adapt(descriptionText, false, false);
				gridData = new GridData(GridData.FILL_HORIZONTAL);
				// The height hint reserves about 50 pixels for the description, and a width hint
				// of 0 stops long text from widening the grid; FILL_HORIZONTAL still stretches it
				// to the space available.
				gridData.heightHint = 50;
				gridData.widthHint = 0;
				descriptionText.setLayoutData(gridData);
				
				GeneralDetailsPage.createFormEntryNameLabel(sectionClient, Messages.CommunityOverviewPage_CommRepository, false, toolkit);				
				repositoryLink = toolkit.createImageHyperlink(sectionClient, SWT.NONE);
				repositoryLink.setFont(JFaceResources.getFontRegistry().getBold(JFaceResources.DEFAULT_FONT));
				repositoryLink.setForeground(toolkit.getColors().getColor(IFormColors.TITLE));
				// Only activation does anything; entering and leaving the link are ignored.
				repositoryLink.addHyperlinkListener(new IHyperlinkListener() {
					public void linkEntered(HyperlinkEvent e) {
					}

					public void linkExited(HyperlinkEvent e) {
					}

					public void linkActivated(HyperlinkEvent e) {
						try {
							// Opens the repository editor on the community's repository in the
							// same workbench page.
							IDE.openEditor(getEditor().getEditorSite().getPage(), new RepositoryEditorInput(getRepository()), "com.ibm.ram.rich.ui.editor.repository"); //$NON-NLS-1$
						} catch (PartInitException e1) {
							// If the editor cannot open, the user sees an error dialog and the
							// failure is also logged.
							ErrorReporter.openErrorDialog(getEditor().getSite().getShell().getDisplay(), Messages.CommunityOverviewPage_ErrorOpeningRepoEditor, e1);
							logger.warn("Unable to open repository", e1); //$NON-NLS-1$
						}
					}				
				});
				gridData = new GridData(GridData.FILL_HORIZONTAL);
				// A width hint of 0 keeps a long repository name from pushing the section wider
				// than its 60% column.
				gridData.widthHint = 0;
				repositoryLink.setLayoutData(gridData);
				
				FormData formData = new FormData();
				// The section sits 10 pixels from the top and left, and its right edge is at 60%
				// of the body plus 10, so it forms the top of the left column.
				formData.top = new FormAttachment(0, 10);
				formData.left = new FormAttachment(0, 10);
				formData.right = new FormAttachment(60, 10);
				getSection().setLayoutData(formData);	
				getSection().setText(Messages.CommunityOverviewPage_GeneralDetailsSection);
				getSection().setClient(sectionClient);
				
			}
				
			public void refresh() {
				super.refresh();
				// Assumes getCommunity returns a non-null community once the page is refreshed.
				nameText.setText(labelProvider.getText(getCommunity()));
				
				// A null description leaves whatever text the field already held.
				if (getCommunity().getDescription() != null) {
					descriptionText.setText(getCommunity().getDescription());
				}
				
				// Text and image both come from the shared label provider, so the link looks like
				// the repository elsewhere in the UI.
				repositoryLink.setText(labelProvider.getText(getRepository()));
				repositoryLink.setImage(labelProvider.getImage(getRepository()));
			}
		};
		
		final SectionPart rolesPart = new SectionPart(managedForm.getForm().getBody(), managedForm.getToolkit(), Section.TITLE_BAR) {

			public void initialize(final IManagedForm form) {
				super.initialize(form);
				
				// The roles section gets an empty two-column client; its refresh adds nothing to
				// SectionPart's.
				Composite sectionClient = form.getToolkit().createComposite(getSection());				
				sectionClient.setLayout(new GridLayout(2, false));
								
				FormData formData = new FormData();
				// Placed under the general details section, with the same left and right as that
				// section, and stretched to 10 pixels above the bottom so it takes the rest of the
				// left column.
				formData.top = new FormAttachment(overviewPart.getSection());
				formData.left = new FormAttachment(0, 10);
				formData.right = new FormAttachment(60, 10);
				formData.bottom = new FormAttachment(100, -10);
				getSection().setLayoutData(formData);
				
				getSection().setText(Messages.CommunityOverviewPage_RolesSection);
				getSection().setClient(sectionClient);
			}

			// Builds a popup menu manager whose contents are rebuilt each time it is shown.
			private void hookContextMenu() {
				MenuManager menuMgr = new MenuManager("#PopupMenu"); //$NON-NLS-1$
				// With remove-all-when-shown, the listener below must re-add every group on each
				// show, which fillContextMenu does.
				menuMgr.setRemoveAllWhenShown(true);
				menuMgr.addMenuListener(new IMenuListener() {
					public void menuAboutToShow(IMenuManager manager) {
						fillContextMenu(manager);
					}
					
					private void fillContextMenu(IMenuManager manager) {
						// Three named separators act as insertion points for contributed actions.
						manager.add(new Separator("com.ibm.ram.core")); //$NON-NLS-1$
						manager.add(new Separator("com.ibm.ram.additions")); //$NON-NLS-1$
						manager.add(new Separator("additions")); //$NON-NLS-1$
					}
				});

			}
			
			public void refresh() {
				super.refresh();
			}
		};
		
		final SectionPart adminsPart = new SectionPart(managedForm.getForm().getBody(), managedForm.getToolkit(), Section.TITLE_BAR) {
			// Created in initialize; refresh replaces its input with the administrators it loads.
			TableViewer viewer = null;
			
			public void initialize(final IManagedForm form) {
				super.initialize(form);
				
				Composite sectionClient = form.getToolkit().createComposite(getSection());
				sectionClient.setLayout(new GridLayout());		
				
				//Create the table viewer
				viewer = new TableViewer(sectionClient);
				viewer.setLabelProvider(WorkbenchUtilities.labelProvider);
				viewer.setContentProvider(new IStructuredContentProvider() {

					/* (non-Javadoc)
					 * @see org.eclipse.jface.viewers.IStructuredContentProvider#getElements(java.lang.Object)
					 */
					public Object[] getElements(Object inputElement) {
						// Lists become table rows; any other input yields null.
						if (inputElement instanceof List) {
							List list = (List) inputElement;
							return list.toArray();
						}
						return null;
					}

					/* (non-Javadoc)
					 * @see org.eclipse.jface.viewers.IContentProvider#dispose()
					 */
					public void dispose() {
					}

					/* (non-Javadoc)
					 * @see org.eclipse.jface.viewers.IContentProvider#inputChanged(org.eclipse.jface.viewers.Viewer, java.lang.Object, java.lang.Object)
					 */
					public void inputChanged(Viewer viewer, Object oldInput,
							Object newInput) {
					}
					
				});
				//Set the default input to show
				List list = new ArrayList();
				// A single placeholder row is shown until the first refresh replaces the input.
				list.add(Messages.CommunityOverviewPage_Refreshing);
				viewer.setInput(list);
				//Lay out the table
				viewer.getTable().setLayoutData(new GridData(GridData.FILL_BOTH));
				//Add hover information
				RAMHoverInformationControlManager.installHover(viewer.getTable(), getEditorSite(), null); 
				
				FormData formData = new FormData();
				// Top-aligned with the general details section and placed 10 pixels to its right,
				// stretching to 10 pixels from the right edge; with no bottom attachment its
				// height follows its content.
				formData.top = new FormAttachment(0, 10);
				formData.left = new FormAttachment(overviewPart.getSection(), 10);
				formData.right = new FormAttachment(100, -10);
				getSection().setLayoutData(formData);		
				getSection().setText(Messages.CommunityOverviewPage_AdministratorsSection);
				getSection().setClient(sectionClient);
			}
			
			public void refresh() {
				super.refresh();
				
				try {
					List list = new ArrayList();
					// Service handle for the community's repository, used for both server calls
					// below.
					RAM1 ram1 = RAMServiceUtilities.getRAM1(getRepository());
					//Query the community to get the roles
					int communityID = getCommunity().getId();
					// Asks the server for this community's record by its single ID.
					CommunitySO communities[] = ram1.getCommunities(new int[]{communityID}, true, true);
					// Only a reply with exactly one community is used; any other shape leaves the
					// list empty and the table is cleared.
					if(communities != null && communities.length == 1) {
						CommunitySO community = communities[0]; 
						if(community != null) {
							RoleSO roles[] = community.getRoles();
							if(roles != null) {
								//Iterate over all the roles to collect the unique set of admins
								for(int rc=0;rc<roles.length;rc++) {
									//Check if the role is an admin role.
									boolean isAdminRole = false;
									int[] entitlements = roles[rc].getEntitlements();
									if(entitlements != null) {
										for(int ec=0;ec<entitlements.length;ec++) {
											// A role counts as an administrator role as soon as
											// one of its entitlements equals 0; the loop stops at
											// the first match.
											if(entitlements[ec] == 0) {
												isAdminRole = true;
												break;
											}
										}
									}
									//Unique set of admins
									if(isAdminRole) {
										String[] users = roles[rc].getUserIDs();
										if(users != null) {
											for(int uc=0;uc<users.length;uc++) {
												// The contains check removes users who hold several
												// admin roles, keeping first-seen order: roles
												// holding {u1,u2} and {u2,u3} give [u1,u2,u3].
												if(!list.contains(users[uc])) {
													list.add(users[uc]);
												}
											}
										}
									}
								}
							}
						}
					}
					//map the users to UserItem objects
					if(list.size() > 0) {
						//Call the server to get the users
						String[] ids = (String[]) list.toArray(new String[list.size()]);
						// The user lookup runs only when at least one ID was found; a null mapping
						// result becomes an empty list.
						UserItem[] users = UserMapper.map(ram1.getUsers(ids));
						list = users != null ? Arrays.asList(users) : new ArrayList();
					}
					// The table input changes from ID strings to UserItem rows, or to an empty
					// list when none were found.
					viewer.setInput(list);
					viewer.refresh();							
				} catch (RemoteException e1) {
					// Failures are only logged, so the table keeps its previous input, which is
					// the placeholder row on the first refresh.
					logger.warn("Unable to retrieve community administrators", e1); //$NON-NLS-1$
				} catch (RAMServiceException e1) {
					logger.warn("Unable to retrieve community administrators", e1); //$NON-NLS-1$
				} catch (RAMException e) {
					logger.warn("Unable to retrieve community administrators", e); //$NON-NLS-1$
				}
			}
		};
		
		final SectionPart tagsPart = new SectionPart(managedForm.getForm().getBody(), managedForm.getToolkit(), Section.TITLE_BAR) {
			private TagsField tagsField;

			public void initialize(final IManagedForm form) {
				super.initialize(form);
				
				Composite sectionClient = form.getToolkit().createComposite(getSection());
				sectionClient.setLayout(new GridLayout());

				Composite tagsComposite = form.getToolkit().createComposite(sectionClient, SWT.NONE);
				tagsComposite.setLayout(new GridLayout());
				tagsComposite.setLayoutData(new GridData(GridData.FILL_BOTH));
				
				// The tags widget is built inside its own filling composite so it can grow to the
				// section's size.
				tagsField = new TagsField(tagsComposite, form.getToolkit());
				
				FormData formData = new FormData();
				// The tags section fills the bottom-right area: below the administrators section,
				// right of the roles section, and 10 pixels from the right and bottom edges.
				formData.top = new FormAttachment(adminsPart.getSection(), 10);
				formData.left = new FormAttachment(rolesPart.getSection(), 10);
				formData.right = new FormAttachment(100, -10);
				formData.bottom = new FormAttachment(100, -10);
				getSection().setLayoutData(formData);
				
				getSection().setText(Messages.CommunityOverviewPage_TagsSection);
				getSection().setClient(sectionClient);
			}
			
			public void refresh() {
				super.refresh();
				
				// Tags come from the repository's own information facet, not from the community; a
				// missing facet or item list gives an empty tag set.
				Facet tagsFacet = getRepository().getMyInformation().getTagsFacet();
				List tagsList = new ArrayList();
				if (tagsFacet != null && tagsFacet.getItems() != null) {
					List tagItems = tagsFacet.getItems();
					Iterator tagItr = tagItems.iterator();
					while (tagItr.hasNext()) {
						FacetItem tagItem = (FacetItem) tagItr.next();
						// Each facet item is copied into a filter item that also records this
						// repository as its connection.
						RepositoryFilterItem repositoryFilterItem = new RepositoryFilterItem();
						repositoryFilterItem.setCount(tagItem.getCount());
						repositoryFilterItem.setDisplayName(tagItem.getDisplayName());
						repositoryFilterItem.setFacetName(tagItem.getFacetName());
						repositoryFilterItem.setItemName(tagItem.getItemName());
						repositoryFilterItem.getRepositoryConnections().add(getRepository());
						tagsList.add(repositoryFilterItem);
					}
				}
				RepositoryFilterItem[] tags = (RepositoryFilterItem[])tagsList.toArray(new RepositoryFilterItem[tagsList.size()]);
				// Clicking a tag does nothing here; the third argument is passed as true.
				tagsField.showTags(tags, new TagsField.TagClickCallback() {
					public void tagClicked(RepositoryFilterItem tag) {
					}
				}, true);
			}
		};
		
		// add those sections
		managedForm.addPart(overviewPart);
		// addPart initializes each section as it is added, in this order, so overview, roles and
		// administrators are set up before tags, which attaches to them.
		managedForm.addPart(rolesPart);	
		managedForm.addPart(adminsPart);
		managedForm.addPart(tagsPart);			
	}

}
