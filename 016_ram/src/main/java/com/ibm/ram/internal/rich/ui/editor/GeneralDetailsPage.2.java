package com.ibm.ram.internal.rich.ui.editor;

import com.ibm.ram.common.data.UserInformation;
import com.ibm.ram.internal.rich.core.access.RAM1AccessUtils;
import com.ibm.ram.internal.rich.core.model.AssetManager;
import com.ibm.ram.internal.rich.core.model.mappers.UserMapper;
import com.ibm.ram.internal.rich.core.util.RepositoryUtilities;
import com.ibm.ram.internal.rich.core.wsmodel.AssetType;
import com.ibm.ram.internal.rich.core.wsmodel.RepositoryConnection;
import com.ibm.ram.internal.rich.core.wsmodel.Teamspace;
import com.ibm.ram.internal.rich.core.wsmodel.TypeForCreate;
import com.ibm.ram.internal.rich.core.wsmodel.UserItem;
import com.ibm.ram.internal.rich.core.wsmodel.VersionChangeIntent;
import com.ibm.ram.internal.rich.ui.hover.RAMHoverInformationControlManager;
import com.ibm.ram.internal.rich.ui.myrepositories.MyRepositoriesView;
import com.ibm.ram.internal.rich.ui.util.ErrorReporter;
import com.ibm.ram.internal.rich.ui.util.ImageUtil;
import com.ibm.ram.internal.rich.ui.util.Messages;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import org.apache.log4j.Logger;
import org.eclipse.jface.fieldassist.ControlDecoration;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.accessibility.ACC;
import org.eclipse.swt.accessibility.AccessibleAdapter;
import org.eclipse.swt.accessibility.AccessibleEvent;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseTrackListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.forms.events.HyperlinkEvent;
import org.eclipse.ui.forms.events.IHyperlinkListener;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.Hyperlink;

/**
 * Editor page showing the general details of an asset: repository,
 * name, short description, community, owners and asset types.
 */
public class GeneralDetailsPage extends AbstractAssetPage {

	public static final String PAGE_ID = GeneralDetailsPage.class
	        .getName();
	private static final Logger logger = Logger
	        .getLogger(GeneralDetailsPage.class.getName());

	private ArrayList<AssetType> createAssetTypes = null;

	private ControlDecoration nameTextField = null;
	private ControlDecoration shortDescriptionTextField = null;
	private ControlDecoration communitiesField = null;
	private Composite ownersArea = null;
	private ChangeOwnerSearchDialog userSearchDialog;
	private ToolItem changeOwnerButton;
    private AssetType[] allAssetTypes;

	private HashMap<String, Integer> communityNameToIdMap;

	private void createServerLocationField(Composite infoComp, FormToolkit formToolkit) {

		GridData layoutData = new GridData(SWT.FILL, SWT.TOP, true, false);
		layoutData.horizontalIndent = 7;
		// A zero width hint, combined with horizontal grab, sizes the field from the available
		// column width instead of from its text. A long name therefore does not widen the form.
		layoutData.widthHint = 0;
		layoutData.horizontalSpan = 3;

		RepositoryConnection repositoryConnection = getRepositoryConnection();
		// Without a connection, the link shows an empty label and activating it selects a null
		// connection.
		String serverPath = ""; //$NON-NLS-1$
		if (repositoryConnection != null) {
			serverPath =  repositoryConnection.getName();
		}

		final Hyperlink repositoryLink = formToolkit.createHyperlink(infoComp, serverPath, SWT.NONE);
        repositoryLink.setUnderlined(false);
        repositoryLink.addMouseTrackListener(new MouseTrackListener(){

            public void mouseEnter(MouseEvent e) {
                repositoryLink.setUnderlined(true);
            }

            public void mouseExit(MouseEvent e) {
                repositoryLink.setUnderlined(false);
            }

            public void mouseHover(MouseEvent e) {

            }
            
        });
		repositoryLink.addHyperlinkListener(new IHyperlinkListener(){

            public void linkActivated(HyperlinkEvent event) {
                try {
                    MyRepositoriesView myRepositoriesView = MyRepositoriesView.getActiveInstance();
                    // The tree is collapsed before selecting, so only the path to this connection
                    // is expanded in the repositories view.
                    myRepositoriesView.getViewer().collapseAll();
                    myRepositoriesView.getViewer().setSelection(new StructuredSelection(repositoryConnection));
                    myRepositoriesView.getViewer().getTree().setFocus();
                } catch (PartInitException e) {
                    ErrorReporter.openErrorDialog(Display.getCurrent(), e);
                    logger.error(e.getMessage());
                }
            }

            public void linkEntered(HyperlinkEvent event) {
                // nothing to do
            }

            public void linkExited(HyperlinkEvent event) {
                // nothing to do
            }
            
        });
		repositoryLink.setLayoutData(layoutData);
		repositoryLink.setData(repositoryConnection);
		
		RAMHoverInformationControlManager.installHover(repositoryLink,  getEditorSite(), null);
		// Typing "ramdebug" on the repository link adds the source page to the editor
		repositoryLink.addKeyListener(new KeyListener(){
            int count = 0;
            char[] ramdebug = new char[8];
            public void keyPressed( KeyEvent e )
            {
                // Once the source page is present, typing is ignored, so the page is never added
                // twice.
                if( getAssetEditor().getPageIds().contains( SourcePage.PAGE_ID ) )
                {
                    return;
                }
                
                // Character 27 is Escape, which restarts the ring at slot 0 so the word can be
                // typed cleanly.
                if( e.character == 27 )
                {
                    count = 0;
                }
                else
                {
                    // The last eight typed characters are kept in a ring of eight slots. The word
                    // only matches when its first letter lands in slot 0. For example, after
                    // Escape resets count to 0, typing r,a,m,d,e,b,u,g fills slots 0 to 7 and
                    // matches. One stray key before it shifts 'r' to slot 1, and the match fails.
                    ramdebug[count++ % 8] = e.character;
                }
                if( "ramdebug".equals( new String( ramdebug ) ) )
                {
                    try
                    {
                        getAssetEditor().addPage( new SourcePage( getAssetEditor() ) );
                    }
                    catch( PartInitException e1 )
                    {
                    }
                }
                
            }
            public void keyReleased( KeyEvent e )
            {
                
            }
        });

	}

	private void createCommunityField(Composite infoComp,
			FormToolkit formToolkit) {

		GridData layoutData = new GridData(SWT.FILL, SWT.TOP, true, false);
		layoutData.horizontalIndent = 8;
		layoutData.widthHint = 0;
		layoutData.horizontalSpan = 3;

		// Editable pages get a read-only drop-down of community names. Other pages show a plain
		// link with the community label.
		if (isEditable()) {
		    final Combo c  =  new Combo(infoComp, SWT.DROP_DOWN | SWT.READ_ONLY);
			formToolkit.adapt(c);
			communitiesField = new ControlDecoration(c, SWT.LEFT
					| SWT.BOTTOM);
			c.addSelectionListener(new SelectionListener(){
	            public void widgetDefaultSelected(SelectionEvent e) {
	                widgetSelected(e);
	            }
	            public void widgetSelected(SelectionEvent e) {
	                // The cached create types are cleared before refreshAssetTypes, so the list is
	                // rebuilt for the newly chosen teamspace. The calculated lifecycle is dropped
	                // before the editor refreshes from the server.
	                createAssetTypes = null;
	                int communityId = communityNameToIdMap.get(c.getItem(c.getSelectionIndex()));
	                getManifestBuilder().setCommunity(RepositoryUtilities.getCommunity(getRepositoryConnection(), communityId));
	                getAsset().setTeamspaceId(communityId);
	                refreshAssetTypes();
	                AssetManager.getInstance().removeCalculatedLifecycle(getAsset());
	                getAssetEditor().refreshFromServer();
	            }
			});
		} else {
			final Hyperlink link = formToolkit.createHyperlink(infoComp, Messages.GeneralDetailsPage_Community, SWT.NONE);
	        link.setUnderlined(false);
	        link.addMouseTrackListener(new MouseTrackListener(){

	            public void mouseEnter(MouseEvent e) {
	                link.setUnderlined(true);
	            }

	            public void mouseExit(MouseEvent e) {
	                link.setUnderlined(false);
	            }

	            public void mouseHover(MouseEvent e) {

	            }
	            
	        });
	        
			communitiesField = new ControlDecoration(link, SWT.LEFT
					| SWT.BOTTOM);
		}
		// Decorations start hidden with no text, and are shown only when a problem is reported for
		// the field.
		communitiesField.setImage(ImageUtil.ASSET_ERROR_DECORATOR_IMAGE);
		communitiesField.setDescriptionText(""); //$NON-NLS-1$
		communitiesField.hide();
		communitiesField.getControl().setLayoutData(layoutData);
	}

	private void createChangeOwner(Composite parent, FormToolkit formToolkit) {
		if(isEditable()) {
			userSearchDialog = new ChangeOwnerSearchDialog(true, false, -1, parent.getShell(), getRepositoryConnection(), 
					RAM1AccessUtils.createRAM1AccessClient(getRepositoryConnection()));
			// Create a toolbar item and install the AccessibleListener for it
			final ToolBar bar = new ToolBar(parent, SWT.FLAT);
			bar.getAccessible().addAccessibleListener(
				new AccessibleAdapter() {
					public void getName(AccessibleEvent event) {
						// The tool item shows only an image, so screen readers are given its
						// tooltip as the accessible name. The toolbar itself keeps its default
						// name.
						if (event.childID != ACC.CHILDID_SELF) {
							ToolItem item = bar.getItem(event.childID);
							if (item != null) {
								String toolTip = item.getToolTipText();
								if (toolTip != null) {
									event.result = toolTip;
								}
							}
						}
					}
				});
			
			changeOwnerButton = new ToolItem(bar, SWT.PUSH);
			changeOwnerButton.setImage(ImageUtil.USERS);
			changeOwnerButton.setToolTipText(Messages.GeneralDetailsPage_ChangeOwnerTooltip);
			changeOwnerButton.addSelectionListener(new SelectionAdapter() {
				/**
				 * {@inheritDoc}
				 */
				@Override
				public void widgetSelected(SelectionEvent e) {
					// The dialog is created once and reused. It is seeded with the current owners
					// on each open.
					userSearchDialog.setOwners(UserMapper.map(getOwners()));
					if (userSearchDialog.open() == Window.OK) {
						Object[] result = userSearchDialog.getResult();
						// A null result leaves the owners unchanged. Each selected entry is
						// expected to be a UserInformation, and it is mapped to a UserItem before
						// updating.
						if (result != null) {
							UserItem[] userInfos = new UserItem[result.length];
							for (int rc = 0; rc < result.length; rc++) {
								UserInformation user = (UserInformation) result[rc];
								userInfos[rc] = UserMapper.map(user);
							}
							updateOwners(userInfos);
						}
					} 
				}
			});
		
			updateChangeOwner();
		} else {
			// An empty label keeps the holder's second grid column filled when the owners cannot
			// be changed.
			formToolkit.createLabel(parent,""); //$NON-NLS-1$
		}
	}
	
	private void createOwnersArea(final Composite infoComp, FormToolkit formToolkit) {
		GridData layoutData = new GridData(SWT.BEGINNING, SWT.TOP, false, false);
		layoutData.horizontalIndent = 8;
		layoutData.horizontalSpan = 3;
		final Composite holder = new Composite(infoComp, 0);
		holder.setLayoutData(layoutData);
		// Two columns: the owners area, then the change-owner toolbar or its placeholder label.
		GridLayout holderLayout = new GridLayout(2, false);
		holderLayout.marginWidth = 0;
		holderLayout.marginHeight = 0;
		holder.setLayout(holderLayout);
		
		ownersArea = new Composite(holder, 0) {
			@Override
			public Point computeSize(int hint, int hint2, boolean changed) {
				Point p = super.computeSize(hint, hint2, changed);
				// Any computed size of exactly 64 by 64 is reported as 0 by 0, so the holder
				// reserves no room for an owners area without rows.
				if (p != null && p.x == 64 && p.y == 64) {
					// This is the "size" of an empty set of rows.  This is wrong
					// for us, so we switch to "correct" when we find it.
					return new Point(0,0);
				}
				return p; 
			}
		};

		ownersArea.setBackground(ownersArea.getDisplay().getSystemColor(SWT.COLOR_YELLOW));
		RowLayout layout = new RowLayout();
		// The gap between owner entries, and the right margin, is one LC_PROFILE image width plus
		// 5 pixels. For example, a 16 pixel wide image gives 21.
		layout.spacing = ImageUtil.LC_PROFILE.getBounds().width + 5;
		layout.marginTop = 0;
		layout.marginLeft = 0;
		layout.marginBottom = 0;
		layout.marginRight = ImageUtil.LC_PROFILE.getBounds().width + 5;
		ownersArea.setLayout(layout); 
		formToolkit.adapt(ownersArea);

		createChangeOwner(holder, formToolkit);
	}

	private AssetType[] getCreateAssetTypes() {
		// The result is cached until a community change resets it to null.
		if (createAssetTypes == null) {
			createAssetTypes = new ArrayList<AssetType>();
			String manifestTypeURI = getAssetEditor().getManifestBuilder().getAssetTypeURI() != null ? getAssetEditor().getManifestBuilder().getAssetTypeURI().toString() : null;
			Teamspace teamspace = RepositoryUtilities.getTeamspace(getRepositoryConnection(), getAsset().getTeamspaceId());
            TypeForCreate[] typesForCreate = RepositoryUtilities.getScopedCreateEnabledAssetTypes(getRepositoryConnection(), teamspace);
			if (typesForCreate != null && typesForCreate.length > 0) {
				createAssetTypes.addAll(Arrays.asList(typesForCreate));
			}
			//If editing an asset version that exists on the server and either has no local changes
			//or replaces the existing version, also look for a match on the asset version's type
			if (getAssetEditor().isExsitingOnServer() && (!getAssetEditor().isVersionLocalOnly() || (getAssetEditor().isVersionLocalOnly() && getAsset().getVersionChangeIntent() == VersionChangeIntent.REPLACE_EXISTING_LITERAL))) {
			    AssetType[] allTypes = getAllAssetTypes();
			    for (int tc = 0; tc < allTypes.length; tc++) {
			        String typesURI = allTypes[tc].getUri();
			        if (manifestTypeURI != null && manifestTypeURI.equals(typesURI)) {
			            createAssetTypes.add(allTypes[tc]);
			            break;
			        }
			    }
			}
			// Sorting is skipped for zero or one entries.
			if (createAssetTypes != null && createAssetTypes.size() > 1) {
			    Collections.sort(createAssetTypes, getAssetTypeComparator());
			}
		}
		// A new array is returned on each call. The cached list itself is not handed out.
		return createAssetTypes.toArray(new AssetType[createAssetTypes.size()]);
	}

    private Comparator getAssetTypeComparator()
    {
        return new Comparator() {
            @Override
            public int compare(Object arg0, Object arg1) {
                AssetType at1 = (AssetType)arg0;
                AssetType at2 = (AssetType)arg1;
                if (at1.getId() == at2.getId()) {
                    return 0;
                }
                String n1 = at1.getName().toLowerCase();
                String n2 = at2.getName().toLowerCase();
                int compare = n1.compareTo(n2);
                if (compare ==0) {
                    compare = -1;
                } 
                return compare;
            }};
    }
    
    private AssetType[] getAllAssetTypes() {
        // Cached after the first successful call. A null result is fetched again on the next call.
        if (allAssetTypes == null) {
            Teamspace teamspace = RepositoryUtilities.getTeamspace(getRepositoryConnection(), getAsset().getTeamspaceId());
            allAssetTypes = RepositoryUtilities.getAllAssetTypes(getRepositoryConnection(), teamspace);
            if (allAssetTypes != null && allAssetTypes.length > 1) {
                Arrays.sort(allAssetTypes, getAssetTypeComparator());
            }
        }
        return allAssetTypes;
    }
    
	private void createNameField(Composite infoComp, String assetName, FormToolkit formToolkit) {

		GridData layoutData = new GridData(GridData.FILL_HORIZONTAL);
		layoutData.horizontalIndent = 8;
		layoutData.widthHint = 0;
		layoutData.horizontalSpan = 3;

		Text nameFieldText;
		if (isEditable()) {
			nameFieldText = formToolkit.createText(infoComp, assetName, SWT.BORDER | SWT.SINGLE);
		} else {
			nameFieldText = formToolkit.createText(infoComp, assetName, SWT.SINGLE);
		}

		nameTextField = new ControlDecoration(nameFieldText, SWT.LEFT | SWT.BOTTOM);
		nameTextField.setImage(ImageUtil.ASSET_ERROR_DECORATOR_IMAGE);
		nameTextField.setDescriptionText(""); //$NON-NLS-1$
		nameTextField.hide();

		if (isEditable()) {
			final Text assetNameText = (Text)nameTextField.getControl();
			assetNameText.addModifyListener(new ModifyListener() {
				public void modifyText(ModifyEvent e) {
					// Text set while the page refreshes its content is not written back into the
					// manifest. Only user edits reach the manifest builder.
					if (!isRefreshingPageContent()) {
						getAssetEditor().getManifestBuilder().setName(assetNameText.getText());
					}
				}
			});
		}
		nameFieldText.setLayoutData(layoutData);
	}

	private void createShortDescField(Composite infoComp, String shortDescription, FormToolkit formToolkit) {

		GridData layoutData = new GridData(SWT.FILL, SWT.TOP, true, false);
		layoutData.horizontalIndent = 8;
		layoutData.widthHint = 0;
		layoutData.horizontalSpan = 3;

		Text shortDescriptionText;
		if (isEditable()) {
			shortDescriptionText = formToolkit.createText(infoComp, shortDescription, SWT.BORDER | SWT.SINGLE);
		} else {
			shortDescriptionText = formToolkit.createText(infoComp, shortDescription, SWT.SINGLE);
		}
		shortDescriptionTextField = new ControlDecoration(shortDescriptionText, SWT.LEFT | SWT.BOTTOM);
		shortDescriptionTextField.setImage(ImageUtil.ASSET_ERROR_DECORATOR_IMAGE);
		shortDescriptionTextField.setDescriptionText(""); //$NON-NLS-1$
		shortDescriptionTextField.hide();

		if (isEditable()) {
			shortDescriptionText.addModifyListener(new ModifyListener() {
				public void modifyText(ModifyEvent e) {
					// Same guard as the name field: only user edits update the manifest's short
					// description.
					if (!isRefreshingPageContent()) {
						getAssetEditor().getManifestBuilder().setShortDescription(shortDescriptionText.getText());
					}
				}
			});
		}
		shortDescriptionText.setLayoutData(layoutData);
	}
}
