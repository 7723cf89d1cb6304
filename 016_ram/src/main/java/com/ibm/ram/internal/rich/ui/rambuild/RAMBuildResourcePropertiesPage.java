/*
 * Shows which repository asset, version and connection a workspace resource was copied from, and
 * lets the user switch that resource to another cached version of the asset. createContents calls
 * initialize, which reads the resource's persistent properties and the project's copy-entry list
 * to find the matching entry and build the full artifact path. Only when both are present are the
 * detail controls built and then filled by refreshControls. refreshControls starts a background
 * job that loads the cached versions into the combo on the UI thread. Picking a different version
 * records the old path, may ask for new artifacts, and sets shouldHandleUpdate, so that performOk
 * rewrites the copy entries and saves them back to the project.
 */
package com.ibm.ram.internal.rich.ui.rambuild;

import com.ibm.ram.client.RAMArtifact;
import com.ibm.ram.client.RAMFolderArtifact;
import com.ibm.ram.common.data.AssetIdentification;
import com.ibm.ram.common.data.RepositoryIdentification;
import com.ibm.ram.internal.client.util.StringUtils;
import com.ibm.ram.internal.rich.core.artifactcache.RAMBuilderCacheManager;
import com.ibm.ram.internal.rich.core.artifactcache.RAMCopyArtifactEntry;
import com.ibm.ram.internal.rich.core.builder.RAMBuilderUtilities;
import com.ibm.ram.internal.rich.core.model.RepositoriesManager;
import com.ibm.ram.internal.rich.core.wsmodel.RepositoryConnection;
import com.ibm.ram.internal.rich.ui.actions.PreviewAssetActionDelegate;
import com.ibm.ram.internal.rich.ui.editor.RAMArtifactCheckboxTreeViewer;
import com.ibm.ram.internal.rich.ui.util.HelpIds;
import com.ibm.ram.internal.rich.ui.util.ImageUtil;
import com.ibm.ram.internal.rich.ui.util.Messages;
import com.ibm.ram.rich.core.RichClientCorePlugin;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.QualifiedName;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.IJobChangeEvent;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.core.runtime.jobs.JobChangeAdapter;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.fieldassist.ControlDecoration;
import org.eclipse.jface.preference.IPreferencePageContainer;
import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.jface.viewers.CheckStateChangedEvent;
import org.eclipse.jface.viewers.ICheckStateListener;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.ProgressMonitorPart;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IWorkbenchPropertyPage;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.dialogs.PropertyPage;
import org.eclipse.ui.forms.events.HyperlinkAdapter;
import org.eclipse.ui.forms.events.HyperlinkEvent;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.ImageHyperlink;

public class RAMBuildResourcePropertiesPage extends PropertyPage implements IWorkbenchPropertyPage {
	
	/**
	 * The copy entry from the project's control file that produced this resource; it stays null
	 * when no cache entry key is set or no entry matches.
	 */
	private RAMCopyArtifactEntry resourceEntry;
	private Composite container = null;
	/**
	 * Milliseconds parsed from the "ramRefresh" property; it stays 0 when the property is absent.
	 */
	private long lastRefreshed;
	private IResource resource;
	/**
	 * Value of the "ramCacheEntryKey" persistent property; null means the resource is not linked
	 * to an asset, and the page shows only a message.
	 */
	private String cacheEntryKey;
	private String ramRefresh;
	private String cacheRefresh;
	private IProject project;
	/**
	 * All copy entries read from the project in initialize; a null or empty list also leads to the
	 * message-only page.
	 */
	private List entriesList;
	/**
	 * Artifact path of the resource inside the asset; several paths are joined with "///", as
	 * built in the version dialog.
	 */
	private String fullArtifactPath;
	
	private Text assetNameText;
	private Text assetVersionText;
	private ImageHyperlink connectionText;
	private Text lastUpdatedText;
	private Text lastTimeDownloadedText;
	
	private Text assetGuidText;
	/**
	 * Milliseconds from the "lastDownloadedToCache" property, read only when an entry was found.
	 */
	private long lastTimeDownloaded;
	
	/**
	 * Raw cached versions from the job; validVersions holds the same values as a list. Both are
	 * written on the job thread and read on the UI thread.
	 */
	protected String[] versions;
	
	/**
	 * Elements checked in the artifact dialog; reset to null before each opening.
	 */
	private Object[] selectedArtifacts;
	
	protected List validVersions;
	private Combo assetVersionsCombo;
    private ImageHyperlink assetBrowseLink;
    /**
     * True only while the combo shows a version other than the entry's; otherwise performOk
     * changes nothing.
     */
    private boolean shouldHandleUpdate=false;
    private Composite versionsComposite;
    private ControlDecoration versionsDecoration;
    private Font myFont;
    private FormToolkit formToolkit;
    private Composite entryPropertiesComposite;
    private ControlDecoration gotoAssetDeco;
    /**
     * Path in use before the first version change, so later changes in the same session still
     * refer to the path stored in the entry.
     */
    protected String originalArtifactPath;
    private static Logger logger = Logger.getLogger(RAMBuildResourcePropertiesPage.class.getName());
    
	/**
	 * The font and the toolkit are created by this page in createContents, so the page frees them
	 * itself before the superclass disposes the controls.
	 */
	public void dispose(){
		if(myFont != null && !myFont.isDisposed()){
			myFont.dispose();
		}
		if(formToolkit != null){
			formToolkit.dispose();
		}
		super.dispose();
	}
	
	protected Control createContents(Composite parent) {
		// initialize must run before any control is built, since the branch below depends on
		// cacheEntryKey and entriesList.
		noDefaultAndApplyButton();
		
		initialize();

		PlatformUI.getWorkbench().getHelpSystem().setHelp(getControl(), HelpIds.CONTEXT_RAM_BUILD_RESOURCE_PROPERTIES_PAGE);

		container = new Composite(parent,SWT.NONE);
		GridLayout layout = new GridLayout();
		layout.verticalSpacing=0;
		layout.horizontalSpacing=0;
		layout.marginWidth=0;
		layout.marginHeight=0;
		container.setLayout(layout);
		
		
		
		// For an unlinked resource, or a project with no copy entries, only the message label is
		// built; the detail fields stay null and refreshControls is never called.
		if ((cacheEntryKey == null) || !haveWorkspaceEntries()) {
			
			Label noPropsLabel = new Label(container, SWT.NONE);
			noPropsLabel.setText(Messages.RAMBuildResourcePropertiesPage_NoLinkedPropertiesOnResourceMessage);
			GridData gd = new GridData();
			noPropsLabel.setLayoutData(gd);
			
	
		} else {

			entryPropertiesComposite = new Composite(container, SWT.NONE);
			layout = new GridLayout(2,false);
			layout.horizontalSpacing=0;
			layout.marginWidth=0;
			layout.marginHeight=0;
			layout.verticalSpacing=5;
			entryPropertiesComposite.setLayout(layout);
			GridData gd = new GridData();

			Label headingLabel = new Label(entryPropertiesComposite, SWT.BOLD);
			headingLabel.setText(Messages.RAMBuildResourcePropertiesPage_AssetDetails);
			Font labelFont = headingLabel.getFont();
			// A new bold font with the label's current name and height; it is a system resource
			// owned by this page and freed in dispose.
			myFont = new Font(headingLabel.getDisplay(),labelFont.getFontData()[0].getName(),labelFont.getFontData()[0].getHeight(),SWT.BOLD);
			headingLabel.setFont(myFont);
			
			// Empty label filling the second column so the next row starts in the first.
			headingLabel = new Label(entryPropertiesComposite, SWT.NONE);
			
			Label assetNameLabel = new Label(entryPropertiesComposite, SWT.NONE);
			assetNameLabel.setText(Messages.RAMBuildResourcePropertiesPage_AssetName);
			gd = new GridData();
			gd.horizontalIndent=10;
			gd.horizontalAlignment=SWT.LEFT;
			assetNameLabel.setLayoutData(gd);
			
			assetNameText = new Text(entryPropertiesComposite, SWT.NONE);
			assetNameText.setEditable(false);
			
			Label assetGuidLabel = new Label(entryPropertiesComposite, SWT.NONE);
			assetGuidLabel.setText(Messages.RAMBuildResourcePropertiesPage_AssetID);
			gd = new GridData();
			gd.horizontalIndent=10;
			gd.horizontalAlignment=SWT.LEFT;
			assetGuidLabel.setLayoutData(gd);
			
			assetGuidText = new Text(entryPropertiesComposite, SWT.NONE);
			assetGuidText.setEditable(false);
			
			Label assetVersionLabel = new Label(entryPropertiesComposite, SWT.NONE);
			assetVersionLabel.setText(Messages.RAMBuildResourcePropertiesPage_AssetVersion);
			gd = new GridData();
			gd.horizontalIndent=10;
			gd.horizontalAlignment=SWT.LEFT;
			assetVersionLabel.setLayoutData(gd);
			
			versionsComposite = new Composite(entryPropertiesComposite, SWT.NONE);
			versionsComposite.setLayout(new GridLayout(2,false));
			gd = new GridData();
			gd.grabExcessHorizontalSpace=true;
			gd.horizontalAlignment=GridData.FILL;
			versionsComposite.setLayoutData(gd);
			
			assetVersionText = new Text(versionsComposite, SWT.NONE);
			assetVersionText.setEditable(false);
		
			// Read-only combo beside the version text; it stays empty until the version job fills
			// it or hides it.
			assetVersionsCombo = new Combo(versionsComposite,SWT.DROP_DOWN|SWT.READ_ONLY);
			gd = new GridData();
			gd.exclude=false;
			assetVersionsCombo.setLayoutData(gd);
			assetVersionsCombo.addSelectionListener(new SelectionAdapter(){

				
				public void widgetSelected(SelectionEvent e) {
					String version = assetVersionsCombo.getItem(assetVersionsCombo.getSelectionIndex());
					// Re-selecting the entry's own version clears shouldHandleUpdate, so performOk
					// leaves the entry alone.
					if(!resourceEntry.getVersion().equals(version)){
						shouldHandleUpdate=true;
						// When no artifact tree comes back for the chosen version, no path is
						// asked for and fullArtifactPath is kept.
						RAMFolderArtifact root = RAMBuilderCacheManager.getInstance().getArtifactsRoot(
								new AssetIdentification(resourceEntry.getGuid(), version, false, resourceEntry.getAssetInformation().getIdentification().getRepositoryIdentification()));
						
						// This keeps the path in use before the first change of version, so
						// performOk can find and replace or remove it.
						if(originalArtifactPath == null){
							originalArtifactPath = fullArtifactPath;
						}
						
						if(root != null){
							// ask user the path for the new version
							if(root.getChild(fullArtifactPath) == null){
								// The current path is missing from the new version's tree, so a
								// dialog lets the user check the matching artifacts instead.
								MessageDialog artifactSelectionDialog = new MessageDialog(assetVersionsCombo.getShell(),Messages.RAMBuildResourcePropertiesPage_NoMatch,null,Messages.RAMBuildResourcePropertiesPage_ChooseMatch,MessageDialog.QUESTION,new String[] {IDialogConstants.OK_LABEL,IDialogConstants.CANCEL_LABEL},0){
									protected Control createCustomArea(Composite parent) {
										Composite customArea = new Composite(parent,SWT.NONE);
										GridData gd = new GridData(GridData.FILL,GridData.FILL,true,true);
										customArea.setLayoutData(gd);
										GridLayout layout = new GridLayout();
										layout.marginWidth=0;
										layout.marginHeight=0;
										customArea.setLayout(layout);
										final RAMArtifactCheckboxTreeViewer viewer = new RAMArtifactCheckboxTreeViewer(customArea, true, SWT.BORDER);
										viewer.getControl().setLayoutData(new GridData(GridData.FILL,GridData.FILL,true,true));
										
										viewer.setInput(root);
										
										// Every check change replaces selectedArtifacts with all
										// checked elements, so the state at the moment of OK is
										// what counts.
										viewer.addCheckStateListener(new ICheckStateListener(){

											public void checkStateChanged(CheckStateChangedEvent event) {
												selectedArtifacts = viewer.getCheckedElements();
												
											}});
										
										return parent;
										
									}
									
								};
								
								// Cleared so that a selection left from an earlier dialog is not
								// reused after Cancel or with nothing checked.
								selectedArtifacts = null;
								boolean proceed = artifactSelectionDialog.open()==IDialogConstants.OK_ID;
								
								if(proceed){
									// On Cancel, or OK with nothing checked, fullArtifactPath
									// keeps its previous value.
									if(selectedArtifacts != null && selectedArtifacts.length > 0){
										RAMArtifact currentArtifact = (RAMArtifact)selectedArtifacts[0];
										
										// Each path is the parent path plus "/" plus the name; for
										// example "lib" and "a.jar" give "lib/a.jar".
										fullArtifactPath = currentArtifact.getPath()+'/'+currentArtifact.getName(); 
										
										for(int i = 1;i<selectedArtifacts.length;i++){
											currentArtifact = (RAMArtifact)selectedArtifacts[i];
											
											// Further checked artifacts are appended with "///":
											// checking lib/a.jar and lib/b.jar yields
											// "lib/a.jar///lib/b.jar", the separator that
											// updateEntryVersion splits on.
											fullArtifactPath += "///"+currentArtifact.getPath()+'/'+currentArtifact.getName();
										}
									}
								}
							}
						}
					} else {
						shouldHandleUpdate=false;
					}
				}});
			
			// Busy indicator on the combo; the job's aboutToRun shows it and done hides it.
			versionsDecoration = new ControlDecoration(assetVersionsCombo, SWT.TOP | SWT.RIGHT);
			versionsDecoration.setImage(ImageUtil.ANIMATED_BUSY_IMAGE);
			versionsDecoration.setDescriptionText(Messages.RAMBuildResourcePropertiesPage_FindingAssetVersions);
			
			Label connectionLabel = new Label(entryPropertiesComposite, SWT.NONE);
			connectionLabel.setText(Messages.RAMBuildResourcePropertiesPage_Connection);
			gd = new GridData();
			gd.horizontalIndent=10;
			gd.horizontalAlignment=SWT.LEFT;
			connectionLabel.setLayoutData(gd);
			
			// Filled with the connection name in refreshControls, only when the repository is
			// found.
			connectionText = new ImageHyperlink(entryPropertiesComposite, SWT.NONE);
			connectionText.setImage(ImageUtil.REPOSITORY_CONNECTION_IMAGE);
			gd = new GridData();
			connectionText.setLayoutData(gd);
			
			Label lastUpdatedLabel = new Label(entryPropertiesComposite, SWT.NONE);
			lastUpdatedLabel.setText(Messages.RAMBuildResourcePropertiesPage_LastUpdatedFromCache);
			gd = new GridData();
			gd.horizontalIndent=10;
			gd.horizontalAlignment=SWT.LEFT;
			lastUpdatedLabel.setLayoutData(gd);
			
			lastUpdatedText = new Text(entryPropertiesComposite, SWT.NONE);
			lastUpdatedText.setEditable(false);
			
			
			Label lastTimeDownloadedLabel = new Label(entryPropertiesComposite, SWT.NONE);
			lastTimeDownloadedLabel.setText(Messages.RAMBuildResourcePropertiesPage_LastDownloaded);
			gd = new GridData();
			gd.horizontalIndent=10;
			gd.horizontalAlignment=SWT.LEFT;
			lastTimeDownloadedLabel.setLayoutData(gd);
			
			lastTimeDownloadedText = new Text(entryPropertiesComposite, SWT.NONE);
			lastTimeDownloadedText.setText(DateFormat.getDateTimeInstance().format(new Date(lastTimeDownloaded)));
			lastTimeDownloadedText.setEditable(false);
			
			Composite gotoAssetComposite = new Composite(entryPropertiesComposite, SWT.NONE);
			gd = new GridData();
			gd.horizontalIndent=10;
			gd.horizontalSpan=2;
			gd.horizontalAlignment=GridData.FILL;
			gd.verticalIndent=10;
			gotoAssetComposite.setLayoutData(gd);
			
			layout = new GridLayout();
			layout.numColumns=2;
			layout.horizontalSpacing=0;
			gotoAssetComposite.setLayout(layout);
		
			Label browseURL = new Label(gotoAssetComposite, SWT.NONE);
			browseURL.setText(Messages.RAMBuildResourcePropertiesPage_ClickToSeeOriginatingAsset);
			// Starts hidden; refreshControls gives it the information image and shows it.
			gotoAssetDeco = new ControlDecoration(browseURL, SWT.LEAD);
			gotoAssetDeco.hide();
	
			gd = new GridData();
			// Indents the label by the image width so the decoration drawn at its leading edge has
			// room.
			gd.horizontalIndent=ImageUtil.INFORMATION.getBounds().width;
			browseURL.setLayoutData(gd);
				
			// Kept in formToolkit so that dispose can free it.
			FormToolkit tk = new FormToolkit(Display.getCurrent());
			formToolkit = tk;
			assetBrowseLink = tk.createImageHyperlink(gotoAssetComposite, SWT.NONE);
			assetBrowseLink.setBackground(gotoAssetComposite.getBackground());
			assetBrowseLink.setText(Messages.RAMBuildResourcePropertiesPage_OpenInEditor);
		    assetBrowseLink.setUnderlined(true);
		    assetBrowseLink.addHyperlinkListener(new HyperlinkAdapter(){
		    	public void linkActivated(HyperlinkEvent e){
		    		// The page's container is closed first when it is a preference dialog, before
		    		// the preview runs.
		    		IPreferencePageContainer prefContainer = getContainer();
		    		
		    		if(prefContainer instanceof PreferenceDialog){
		    			PreferenceDialog dlg = (PreferenceDialog)prefContainer;
		    			dlg.close();
		    		}
		    		
		    		PreviewAssetActionDelegate actionDelegate = new PreviewAssetActionDelegate();
		    		// The delegate needs an action argument, and an empty action serves; the
		    		// selection carries the entry's asset information.
		    		Action dummyAction = new Action(){
		    			
		    		};
		    		
		    		actionDelegate.selectionChanged(dummyAction, new StructuredSelection(resourceEntry.getAssetInfo()));
		    		actionDelegate.run(dummyAction);
		    	}
		    });
		    
		    gd = new GridData();
		    gd.grabExcessHorizontalSpace=true;
		    assetBrowseLink.setLayoutData(gd);
			
		    
			// Reached only on the linked branch, where every field that refreshControls touches
			// has been created.
			refreshControls();
		}
		
		return container;
	}

	protected void refreshControls() {

		// Guarded because initialize can find a cache key and entries but no entry matching this
		// resource.
		if (resourceEntry != null) {
			// Starts the background version lookup before the text fields are filled; the combo is
			// updated later, on the UI thread.
			handleAssetVersions(resourceEntry);
			assetNameText.setText(resourceEntry.getAssetName());
			assetGuidText.setText(resourceEntry.getGuid());
			assetVersionText.setText(resourceEntry.getVersion());
			String connectionInfo = resourceEntry.getConnectionInfo();
			// The connection string is mapped to a repository id and then to a known connection;
			// if either lookup fails, the link stays blank.
			RepositoryIdentification repoId = RAMBuilderUtilities.getRepositoryIdentifier(connectionInfo);
			if(repoId!= null){
				RepositoryConnection connection = RepositoriesManager.getInstance().findRepository(repoId);
				if(connection != null){
					connectionText.setText(connection.getName());
				}
			}
			// Epoch milliseconds formatted in the default locale; a missing property shows the
			// time for 0.
			lastUpdatedText.setText(DateFormat.getDateTimeInstance().format(
					new Date(lastRefreshed)));
			
			lastTimeDownloadedText.setText(DateFormat.getDateTimeInstance().format(new Date(lastTimeDownloaded)));
			
			gotoAssetDeco.setImage(ImageUtil.INFORMATION);
			gotoAssetDeco.show();
			
			// The shell grows by one pixel and is then packed, which resizes it to its preferred
			// size for the newly filled texts.
			container.getShell().setSize(new Point(container.getShell().getSize().x+1,container.getShell().getSize().y));
			container.getShell().pack();
		}
	}
	
	private boolean haveWorkspaceEntries() {
		// True only for a non-null, non-empty entry list.
		if (entriesList != null && entriesList.size() > 0) {
			return true;
		} else {
			return false;
		}
	}

	private void handleAssetVersions(final RAMCopyArtifactEntry entry) {
		
		// Loads the versions in a job and updates the combo through asyncExec, since job listener
		// callbacks may not run on the display thread.
		Job getAssetVersionsJob = new Job(Messages.RAMBuildResourcePropertiesPage_GettingVersionsJobName){

			
			protected IStatus run(IProgressMonitor monitor) {
				// The reused list is cleared first so a second call does not keep the earlier
				// versions.
				if(validVersions == null){
					validVersions = new ArrayList();
				} else {
					validVersions.clear();
				}
				
				// Versions come from the cache manager for the entry's asset identification; null
				// leaves the list empty.
				versions = RAMBuilderCacheManager.getInstance().getCachedAssetVersions(entry.getAssetInformation().getIdentification());

				if(versions != null){
					validVersions.addAll(Arrays.asList(versions));
				}
				
				return Status.OK_STATUS;
			}};
			
			getAssetVersionsJob.addJobChangeListener(new JobChangeAdapter(){

				
				public void done(IJobChangeEvent event) {
					// The combo is shown only when there is more than one version to choose from;
					// with zero or one it is hidden and excluded below, leaving the plain version
					// text.
					if(validVersions != null && validVersions.size() > 1 && assetVersionsCombo != null && !assetVersionsCombo.isDisposed()){
						assetVersionsCombo.getDisplay().asyncExec(new Runnable(){

							public void run() {
								// Checked again inside the runnable, since the page can be closed
								// between scheduling and running.
								if(assetVersionsCombo != null && !assetVersionsCombo.isDisposed()){
									assetVersionsCombo.setItems((String[])validVersions.toArray(new String[validVersions.size()]));
									// Defaults to the first item when the entry's version is not
									// among the cached ones; the items and versions come from the
									// same array in the same order, so the index matches.
									int selectedIndex = 0;
									for(int i = 0;i<versions.length;i++){
										if(resourceEntry.getVersion().equals(versions[i])){
											selectedIndex = i;
											break;
										}
									}
									assetVersionsCombo.select(selectedIndex);
									versionsDecoration.hide();
									GridData gd = (GridData)assetVersionsCombo.getLayoutData();
									gd.exclude=false;
									gd.horizontalAlignment=GridData.FILL;
									gd.widthHint=100;
									assetVersionsCombo.getParent().layout();
								}
							}});
					} else if(assetVersionsCombo != null && !assetVersionsCombo.isDisposed()) {
						assetVersionsCombo.getDisplay().asyncExec(new Runnable(){
							public void run(){
								if(assetVersionsCombo != null && !assetVersionsCombo.isDisposed()){
									versionsDecoration.hide();
									assetVersionsCombo.setVisible(false);
									GridData gd = (GridData)assetVersionsCombo.getLayoutData();
									// exclude makes the grid layout skip the hidden combo so it
									// leaves no empty cell.
									gd.exclude=true;
									assetVersionsCombo.setLayoutData(gd);
									assetVersionsCombo.getParent().layout();
								}
							}
						});
					}
				}
				public void aboutToRun(IJobChangeEvent event)
				{
					// Shows the busy decoration just before the job runs, again through asyncExec
					// and only while the combo is alive.
					if(versionsDecoration != null && !versionsDecoration.getControl().isDisposed()){
						versionsDecoration.getControl().getDisplay().asyncExec(new Runnable(){
		
							public void run() {
								if(!versionsDecoration.getControl().isDisposed()){
									versionsDecoration.show();
									assetVersionsCombo.getParent().layout();
								}
							}});
					}
				}
			});
			assetVersionsCombo.getParent().layout();
			// schedule returns at once; the listener above does the UI work when the job ends.
			getAssetVersionsJob.schedule();
	}

	private void initialize() {
		// Works only when the page element is an IResource; otherwise every field stays null and
		// the page shows the message.
		IAdaptable element = getElement();
		if (element instanceof IResource) {
			resource = (IResource) element;
			
			try {
				// Three persistent properties under this plugin's id link the resource to the
				// cache: the entry key and two timestamps stored as decimal millisecond strings.
				cacheEntryKey = resource.getPersistentProperty(new QualifiedName(RichClientCorePlugin.getPluginId(), "ramCacheEntryKey"));
				ramRefresh = resource.getPersistentProperty(new QualifiedName(RichClientCorePlugin.getPluginId(), "ramRefresh"));
				cacheRefresh = resource.getPersistentProperty(new QualifiedName(RichClientCorePlugin.getPluginId(), "lastDownloadedToCache"));
				if(ramRefresh != null){
					lastRefreshed = Long.valueOf(ramRefresh).longValue();
				}
				
				if(cacheEntryKey != null){
					project = resource.getProject();
					entriesList = RAMBuilderUtilities.getAllArtifactsToCopyFromXML(project);
					resourceEntry = RAMBuilderUtilities.findEntryForResourceInProjectControlFile(resource, null);
					
					// Starting path from the entry; below it is extended down to the resource when
					// it names only an ancestor folder.
					fullArtifactPath = RAMBuilderUtilities.getBestArtifactPathForResourceFromEntry(resource, resourceEntry);
					
					// Walks up the parents, gathering their names, until one name ends the stored
					// path, then joins the pieces. Example: stored path "dist/lib", resource
					// "lib/x/a.jar": parent "x" gives "/x/", parent "lib" matches, giving
					// "dist/lib/x/a.jar".
					if(!fullArtifactPath.endsWith(resource.getName())){
						// we need to get the artifact path into this
						
						IContainer parent = resource.getParent();
						boolean foundIt = false;
						StringBuffer buf = new StringBuffer(String.valueOf('/'));
						while(parent != null && !foundIt){
							String parentName = parent.getName();
						
							if(fullArtifactPath.endsWith(parentName)){
								// it's right here
								foundIt=true;
								break;
							}
							
							buf.insert(0, '/'+parentName);
							parent = parent.getParent();
						}
						
						// If no parent matches, the path is left as stored.
						if(foundIt){
							String middlePath = buf.toString();
							
							String fullFullPath = fullArtifactPath+middlePath+resource.getName();
							
							fullArtifactPath = fullFullPath;
						}
					}
					// The download time is read only for a resolved entry; otherwise it stays 0.
					if(resourceEntry != null && cacheRefresh != null){
						lastTimeDownloaded = Long.valueOf(cacheRefresh).longValue();
					}
				}
			
			} catch (CoreException e) {
				// Logged at WARN level; fields not yet read keep their defaults.
				logger.log(Level.WARN, e.getLocalizedMessage(), e.getCause());
			}
			
		}
	}

	public boolean performOk() {
		// Writes the version change, if any, before the superclass finishes the OK handling.
		updateEntryVersion(resourceEntry);
		return super.performOk();
	}
	
	private void updateEntryVersion(RAMCopyArtifactEntry entry){
		

		// Rereads the entries, finds the one with the same entry key, and either changes it in
		// place or moves this resource's artifact to a new entry at the chosen version, then saves
		// the whole list back.
		if(shouldHandleUpdate){
			String version = assetVersionsCombo.getItem(assetVersionsCombo.getSelectionIndex());
			
			String copyEntryKey = entry.getEntryKey();
			
			String connectionInfo = RAMBuilderUtilities.getEntryConnectionInfo(entry);
			
			// A fresh list rather than entriesList, so the objects edited here are the ones saved
			// below.
			List entryList = RAMBuilderUtilities.getAllArtifactsToCopyFromXML(project);
			
			Iterator entryIter = entryList.iterator();
			RAMCopyArtifactEntry foundInList = null;
			while(entryIter.hasNext()){
				
				RAMCopyArtifactEntry currentEntry = (RAMCopyArtifactEntry)entryIter.next();
				if(currentEntry == null)
					continue;
				
				String currentEntryKey = currentEntry.getEntryKey();
				
				// Entry keys are compared by value, and the loop stops at the first match.
				if(currentEntryKey.equals(copyEntryKey)) {
					// this is our entry
					foundInList = currentEntry;
					break;
				}	
				
				
			}
			
			if(foundInList != null){
				RAMCopyArtifactEntry toUpdate = null;
				if (foundInList != null) {
					toUpdate = foundInList;
				}
				if (toUpdate != null && entryList.contains(toUpdate)) { 
					boolean shouldUpdateExistingEntryOnly = false; 
						// The entry may copy several artifacts, stored as one string joined by
						// "///".
						String[] artifacts = toUpdate.getArtifactPath().split("///"); 
	
						// Project-relative path of the resource without a leading slash, the form
						// each computed destination is compared against.
						String resourceArtifactPath = resource.getProjectRelativePath().toPortableString();
						if (resourceArtifactPath.startsWith(String.valueOf('/'))) {
							resourceArtifactPath = resourceArtifactPath.substring(1);
						}
						if (resourceArtifactPath != null) {
	
							List newArtifactList = new ArrayList();
							boolean preserveArtifactPath = toUpdate.isPreserveArtifactPath();
							// Destination folder of the entry, also stripped of a leading slash
							// below.
							String currentDestination = toUpdate.getArtifactDestination();
							
							if(currentDestination.startsWith(String.valueOf('/'))){
								currentDestination = currentDestination.substring(1);
							}
							
							// For each artifact, works out where it lands in the project and
							// compares that with the resource.
							for (int i = 0; i < artifacts.length; i++) {
								
								String compareDestination = null;

								String currentArtifact = artifacts[i];
								if(logger.isDebugEnabled()){
									logger.debug("Processing artifact: "+currentArtifact);
								}
								if (currentArtifact.startsWith(String.valueOf('/'))) {
									currentArtifact = currentArtifact.substring(1);
								}
								
								// An empty destination, or one that is just "/", places the
								// artifact at the project root.
								if(currentDestination.length() <= 1 && (currentDestination.length() != 1 || currentDestination.charAt(0) == '/')){
									if(preserveArtifactPath){
										compareDestination=currentArtifact;
									} else {
										// Without a preserved path only the last segment is kept:
										// "lib/a.jar" gives "/a.jar", whose slash is stripped
										// below, so "a.jar".
										int lastSepIndex = currentArtifact.lastIndexOf('/');
										if(lastSepIndex == -1){
											compareDestination=currentArtifact;
										} else {
											compareDestination = currentArtifact.substring(lastSepIndex);
										}	
									}
								} else {
									if(preserveArtifactPath){
										// With a preserved path, destination "out" and artifact
										// "lib/a.jar" give "out/lib/a.jar".
										compareDestination=currentDestination+'/'+currentArtifact;
									} else {
										
										if(currentArtifact.lastIndexOf('/') == -1){
											// no more slashes
											// just get the raw artifact  and add it to the destination
											compareDestination=currentDestination +'/'+currentArtifact;
										} else {
											// starting at the last slash, put the rest on to the destination
											compareDestination=currentDestination+'/'+(currentArtifact.substring(currentArtifact.lastIndexOf('/')+1));
										}
									}
								}
								
								if(compareDestination.startsWith(String.valueOf('/'))){
									compareDestination = compareDestination.substring(1);
								}
								
								// An entry with one artifact that lands on this resource is
								// updated in place instead of split.
								if(artifacts.length == 1 && resourceArtifactPath.equals(compareDestination)){
									shouldUpdateExistingEntryOnly = true;
									newArtifactList.add(currentArtifact);
								}
								
								 // Artifacts landing elsewhere are kept; the one landing on this
								 // resource is dropped, unless it was the only artifact and was
								 // added just above.
								 if(!resourceArtifactPath.equals(compareDestination) || (!resourceArtifactPath.equals(compareDestination) && resourceArtifactPath.startsWith(compareDestination))){
									
									newArtifactList.add(currentArtifact);
								}
							}
		
								
							// Rejoins the kept artifacts with "///", with no separator after the
							// last one.
							StringBuffer artifactPath = new StringBuffer();
							for (int i = 0; i<newArtifactList.size(); i++) {
								Object artifact = newArtifactList.get(i);
								artifactPath.append(artifact);
								if (i < newArtifactList.size() - 1) {
									artifactPath.append("///");
								}
							}
								
	
							if (shouldUpdateExistingEntryOnly) {
								String path = artifactPath.toString();
								if(logger.isDebugEnabled()){
									logger.debug("Original Path:"+originalArtifactPath+" > new path:"+fullArtifactPath+" FORPATH:  ["+path+"]");
								}
								
								String oriPath = originalArtifactPath;
								String newPath = fullArtifactPath;
								if(oriPath.startsWith(String.valueOf('/'))){
									oriPath = oriPath.substring(1);
								}
								if(newPath.startsWith(String.valueOf('/'))){
									newPath = newPath.substring(1);
								}
								// The kept path is swapped for the new one only when it equals the
								// original path, both without a leading slash, and the new path is
								// not blank. Example: original "/lib/a.jar", kept "lib/a.jar", new
								// "lib2/a.jar" gives "lib2/a.jar".
								if(path.equals(oriPath) && !StringUtils.isBlank(newPath)){
									path = newPath;
								}
							
								if(logger.isDebugEnabled()){
									logger.debug("Updating single entry to: "+path+"["+version+"]");
								}
								toUpdate.setArtifactPath(path);
								toUpdate.setVersion(version);
								toUpdate.setConnectionInfo(connectionInfo);
							} else {
								// remove the original artifact path from the existing entry
								RAMBuilderUtilities.removeArtifactPathsFromEntry(toUpdate, new String[]{originalArtifactPath});
																	
								// new entry creation
								RAMCopyArtifactEntry newEntry = new RAMCopyArtifactEntry(toUpdate);
								newEntry.setArtifactPath(fullArtifactPath);
								newEntry.setVersion(version);
								// The new entry is appended, so the saved list has one more entry
								// than before.
								entryList.add(newEntry);
							}
							
							// Saves the whole list, the edited entry included, back to the
							// project.
							RAMBuilderUtilities.saveArtifactsToCopyToXML(entryList, project);
						}
						
					}
				}
			}
	}
	
	
	
	/**
	 * Builds a progress part that remembers the current task name: beginTask and setTaskName
	 * always replace it, while subTask sets it only when none is known yet.
	 */
	protected ProgressMonitorPart createProgressMonitorPart(Composite composite, GridLayout pmlayout) {
		
		return new ProgressMonitorPart(composite, pmlayout,SWT.DEFAULT) { 

			String currentTask = null;
			
            public void setBlocked(IStatus reason) {
                super.setBlocked(reason);
            }

            public void clearBlocked() {
                super.clearBlocked();
            }

            //
            // Track the current task name
            //
            public void beginTask(String name, int totalWork) {
                super.beginTask(name, totalWork);
                currentTask = name;
            }

            //
            // Track the current task name
            //
            public void setTaskName(String name) {
                super.setTaskName(name);
                currentTask = name;
            }

            //
            // Track the current task name if none is set yet
            //
            public void subTask(String name) {
                super.subTask(name);
                // A sub-task name is kept only as a fallback, so a later subTask never overwrites
                // a task name already set.
                if(currentTask == null){
                	currentTask = name;
                }
            }
		};
    }




		
}
