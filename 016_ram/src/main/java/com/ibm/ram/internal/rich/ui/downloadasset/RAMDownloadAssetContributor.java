/*
 * Runs the import side of an asset download wizard. It supplies three wizard pages and picks the
 * next page from each asset's import options, then runs one DownloadAssetHandler per asset.
 * Manifests and import options are cached under one asset key built from the GUID, version,
 * pending flag, server URL and login, so page navigation and the import share a single server
 * fetch per asset. calculateNextWizardPage also records the default destination project, which the
 * import methods use when no container was set. Before downloading, a collisions dialog on the UI
 * thread can cancel the run or set the overwrite flag that each handler receives.
 */
package com.ibm.ram.internal.rich.ui.downloadasset;

import com.ibm.ram.common.data.AssetIdentification;
import com.ibm.ram.common.data.AssetInformation;
import com.ibm.ram.defaultprofile.Artifact;
import com.ibm.ram.defaultprofile.Asset;
import com.ibm.ram.internal.client.RAMServiceException;
import com.ibm.ram.internal.client.util.StringUtils;
import com.ibm.ram.internal.rich.core.model.RepositoriesManager;
import com.ibm.ram.internal.rich.core.util.AssetFileUtilities;
import com.ibm.ram.internal.rich.core.util.BidiUtilities;
import com.ibm.ram.internal.rich.core.util.HandlerException;
import com.ibm.ram.internal.rich.core.util.RAMServiceUtilities;
import com.ibm.ram.internal.rich.core.util.StatusUtil;
import com.ibm.ram.internal.rich.core.wsmodel.RepositoryConnection;
import com.ibm.ram.internal.rich.ui.UIExtensionPlugin;
import com.ibm.ram.internal.rich.ui.handler.DownloadAssetHandler;
import com.ibm.ram.internal.rich.ui.handler.HandlerUtils;
import com.ibm.ram.internal.rich.ui.util.ImageUtil;
import com.ibm.ram.internal.rich.ui.util.Messages;
import com.ibm.ram.internal.rich.ui.util.ProgressMonitorHelperUtil;
import com.ibm.ram.internal.rich.ui.util.WorkbenchUtilities;
import com.ibm.ram.internal.scm.Utilities;
import com.ibm.ram.rich.ui.downloadasset.AbstractDownloadAssetContributor;

import java.io.InputStream;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.apache.log4j.Logger;
import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.SubProgressMonitor;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.ide.IDE;

/**
 * This class controls asset import logic for RAM plug-in
 */
public class RAMDownloadAssetContributor extends AbstractDownloadAssetContributor {

	/**
	 * Options related to the importing of the specific Asset
	 */
	public static class AssetImportOptions {
		/**
		 * Defaults select an SCM import on the current branch, and the three artifact arrays start
		 * empty rather than null.
		 */
		public boolean isScmImport = true;
		public boolean isUseCurrentBranch = true;
		public boolean isUseOtherExistingBranch = false;
		public boolean isCreateNewBranch = false;
		public String branchName = "";	
		public boolean anyCancelPressed = false;
		public Artifact[] scmArtifacts = new Artifact[0];
		public Artifact[] projectArtifacts = new Artifact[0];
		public Artifact[] fileOrFolderArtifacts = new Artifact[0];
	}

	public static class ArtifactImportInformation {
		public enum type {FILE,FOLDER,PROJECT};
		public Artifact artifact;
	}

	private static final Logger logger = Logger.getLogger(RAMDownloadAssetContributor.class
			.getName());

	private IWizardPage[] pages=null;
	private Image image = null;
	private AssetInformation[] selectedAssets = null;
	private AssetInformation[] relatedAssets = null;
	/**
	 * Maps an asset key to its manifest Asset. Entries come from getAssetManifest and from
	 * setSelectedAssets(Asset[], ...), and this class never removes them.
	 */
	private HashMap assetIdentifierToManifestMap = new HashMap();
	/**
	 * Maps an asset key to its import options. A null value is stored when the manifest fetch
	 * failed, so that failure is remembered and not retried.
	 */
	private Map<String,AssetImportOptions> assetToImportOptiosMap = new HashMap<String,AssetImportOptions>();
	/**
	 * Written by calculateNextWizardPage; the import methods read it only when getContainer()
	 * returns null.
	 */
	private IProject defaultDestinationProject = null;
	
	private IContainer container;
	/**
	 * Set from the collisions dialog answer and passed to every DownloadAssetHandler created
	 * afterwards.
	 */
	private boolean overwrite =false;
	private ConfigureSCMWizardPage configureSCMPage=null;
	private RelatedAssetSelectionPage relatedAssetsPage=null;
	private DownloadDestinationPage destinationPage=null;
	
	public String getName() {
		return Messages.RAMDownloadAssetContributor_RAM;
	}
	
	public Image getImage() {
		// The image is looked up on the first call and reused after that.
		if (image==null) {
			image = ImageUtil.RAM_CLIENT;
		}
		return image;
	}
	
	public IWizardPage[] getWizardPages(){

		// The array is built once and cached, in the order related assets, SCM configuration,
		// destination, and it always holds all three pages.
		if (pages==null){
			List pageList = new ArrayList();
			pageList.add(getRelatedAssetsPage());
			pageList.add(getSCMConfigurationPage());			
			pageList.add(getDestinationPage());
			pages = (IWizardPage[])pageList.toArray(new IWizardPage[pageList.size()]);
		}
		return pages;
	}
	
	/**
	 * Scans the options of the selected assets only, not the related ones, to choose the next
	 * page, and records a default destination project as a side effect. Returns null when there
	 * are no selected assets or when no rule below matches.
	 */
	public IWizardPage calculateNextWizardPage(IWizardPage currentPage, IProgressMonitor monitor) {
		IWizardPage nextPage = null;

		AssetInformation[] selectedAssets = getSelectedAssets();
		boolean anySCMAssets = false;
		boolean anyFileOrFolderAssets = false;
		boolean noDestinationAssets = true;
		if (selectedAssets!=null && selectedAssets.length>0) {
			IProject destinationProject=null;
			for (int ac=0;ac<selectedAssets.length;ac++) {
				// Each asset takes one unit of the caller's monitor. Options are cached, so later
				// calls for the same asset do not fetch again.
				AssetImportOptions importOptions = getImportOptions(selectedAssets[ac],
						new SubProgressMonitor(monitor, 1));
				// Null options mean the manifest could not be fetched. Such an asset is skipped
				// and leaves every flag unchanged.
				if (importOptions==null) {
					continue;
				}
				// Only counts as SCM when the user also kept isScmImport set.
				if (importOptions.scmArtifacts!=null && importOptions.scmArtifacts.length>0 && importOptions.isScmImport) {
					anySCMAssets=true;
				}
				if (importOptions.fileOrFolderArtifacts!=null && importOptions.fileOrFolderArtifacts.length>0){
					anyFileOrFolderAssets=true;
				}
				// Only the first asset that has project artifacts decides the destination; later
				// assets do not replace it.
				if (destinationProject==null){
					if (importOptions.projectArtifacts!=null && importOptions.projectArtifacts.length>0){
						String projectName =null;
						// The loop stops at the first artifact that yields a project name.
						for (int pac=0;pac<importOptions.projectArtifacts.length && projectName==null;pac++){
							Artifact artifact=importOptions.projectArtifacts[pac];
							// For a non-project artifact, the name is the first segment of the
							// ARTIFACT_FILE_RELATIVE_PATH property after one leading slash is
							// removed. For example "/MyProj/src/A.java" gives "MyProj", while
							// "A.java" has no slash, gives null and lets the loop try the next
							// artifact.
							if (!HandlerUtils.isProject(artifact)){
								if (artifact.getReference()!=null && artifact.getReference().getValue()!=null){
									try{
										Properties properties = Utilities.deSerializeProperties(Utilities.processCRLF(artifact.getReference().getValue()));
										String s=(String) properties.get("ARTIFACT_FILE_RELATIVE_PATH");
										if (!StringUtils.isBlank(s)){
											s=(s.indexOf('/')==0 )?s.substring(1):s;
											projectName=(s.indexOf('/')>0 )?s.substring(0,s.indexOf('/')):null;
										}
									}
									catch(Throwable e){
										// A parse failure is only logged, and the search moves on
										// to the next artifact.
										logger.warn("Unable to determine SCM artifact project", e);
									}
								}
							}
							else {
								projectName=artifact.getName();
							}
						}
						// Falls back to the first project artifact's own name when no name was
						// found.
						if (projectName==null) {
							projectName=importOptions.projectArtifacts[0].getName();
						}
						IWorkspaceRoot workspaceRoot = ResourcesPlugin.getWorkspace().getRoot();
						// getProject returns a handle whether or not such a project exists in the
						// workspace.
						destinationProject=workspaceRoot.getProject(projectName);
					}
				}
				// anySCMAssets accumulates over the loop, so once an earlier asset had SCM
				// artifacts, this value is false for every later asset.
				boolean thisAssetNoDestination= !anySCMAssets 
					&& (importOptions.projectArtifacts==null || importOptions.projectArtifacts.length<1);
				noDestinationAssets=noDestinationAssets && thisAssetNoDestination;
			}
			// Runs even when destinationProject is null, which clears any earlier default.
			setDefaultDestinationProject(destinationProject);
			if (currentPage  instanceof RelatedAssetSelectionPage) {
				if (anySCMAssets) {
					nextPage = getSCMConfigurationPage();
				}
				else if ((anyFileOrFolderAssets && noDestinationAssets) || noDestinationAssets){
					nextPage = getDestinationPage();
				}
			}
			else if(currentPage  instanceof ConfigureSCMWizardPage) {
				if ((anyFileOrFolderAssets && noDestinationAssets) || noDestinationAssets){
					nextPage = getDestinationPage();
				}
			}
		}
		return nextPage;
	}
	
	
	/**
	 * Imports getImportAssets() in order (selected assets, then related ones), pairing asset i
	 * with assetInputStreams[i]. The streams must follow that order and be at least as many as the
	 * assets. The result holds one status per stream.
	 */
	public IStatus[] importAssets(InputStream[] assetInputStreams, final Shell shell, IProgressMonitor monitor)
	{
		final IStatus[] status = new IStatus[assetInputStreams.length];
		final ResourceCollisionsDialog dialog = new ResourceCollisionsDialog(shell, this);

		if (dialog.hasCollisions()) {
			// syncExec blocks until the user answers, so the status array and the overwrite flag
			// are set before any download starts.
			shell.getDisplay().syncExec(new Runnable() {
				public void run() 
				{
					int open = dialog.open();
					// 2 cancels the import, 0 overwrites existing resources
					if (open==2)
					{
						// On cancel every slot is filled, which lets the check below look at
						// status[0] alone.
						for (int sc=0;sc<status.length;sc++) {
							status[sc] = new Status(IStatus.CANCEL, UIExtensionPlugin.getPluginId(),
									Messages.RAMDownloadAssetContributor_UserCancelledOverwrite);
						}
						
					}else
					{
						// Any answer other than 2 continues the import, and only 0 turns overwrite
						// on; for example, an answer of 1 imports without overwriting.
						setOverwrite(open == 0);
					}
				}
			});
			
		}
		List assetFiles = new ArrayList();
		if (status != null && status.length > 0 && status[0] != null && status[0].getSeverity() == IStatus.CANCEL)
		{
			return status;
		}

		AssetIdentification identification;
		
		//Determine which assets to import
		AssetInformation[] assetsToImport = getImportAssets();
		RepositoriesManager repositoryManager = RepositoriesManager.getInstance();
		for (int i=0; i<assetsToImport.length;i++) {
			//Start the creating the DownloadAssetHandler
			monitor.worked(10);
			monitor.setTaskName(Messages.CreateDownloadHandler);
			
			//Create handler
			identification =  assetsToImport[i].getIdentification();
			// Uses a NullProgressMonitor because the options are usually already cached from page
			// navigation.
			final AssetImportOptions importOptions = getImportOptions(assetsToImport[i], new NullProgressMonitor());
			IContainer destination = getContainer();
			IProject destinationProject=null;
			// An explicit container takes precedence; the default project is passed only when no
			// container is set.
			if (destination==null){
				destinationProject=getDefaultDestinationProject();			
			}
			// A null stream or a repository that cannot be found is passed to the handler
			// unchanged.
			final DownloadAssetHandler fullAssetDownHandler = new DownloadAssetHandler(identification.getGUID(), identification.getVersion(), 
					identification.isPendingAsset(),
					assetInputStreams[i],
					repositoryManager.findRepository(identification.getRepositoryIdentification()),
					destination,
					destinationProject,
					importOptions,
					overwrite);
			monitor.worked(10);
			
			//Download the full asset
			monitor.setTaskName(Messages.DownloadFullAsset);
			//Check to see if the user canceled the operation
			ProgressMonitorHelperUtil.checkCanceled(monitor);
			try
			{
				// A HandlerException becomes that asset's multi-status, and the loop goes on with
				// the next asset.
				status[i] = fullAssetDownHandler.downloadAsset(monitor);
				// The downloaded file may be null; those entries are filtered before any editor is
				// opened.
				assetFiles.add(fullAssetDownHandler.getDownloadedAssetFile());
			} catch(HandlerException ieee)
			{
				status[i] = StatusUtil.newMultiStatus(ieee);
			}
		}

		//Throw any canceled exceptions
		ProgressMonitorHelperUtil.checkCanceled(monitor);

		if (assetFiles.size()>0){
			for (int ac=0;ac<assetFiles.size();ac++){
			final IFile assetFile=(IFile)assetFiles.get(ac);
			// Files are opened only when a workbench and its display exist. syncExec runs the
			// editor opening on the UI thread.
			if (assetFile!=null && PlatformUI.getWorkbench()!=null && PlatformUI.getWorkbench().getDisplay()!=null) {
				PlatformUI.getWorkbench().getDisplay().syncExec(new Runnable() {
					public void run() {
						IWorkbenchPage activePage =
			                 PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
						try {
							// Asset files open in the asset editor by its ID and other files in
							// their default editor, then the explorer view is shown. Failures are
							// logged only and do not change the returned statuses.
							if (AssetFileUtilities.isAssetFile(assetFile)) {
								IDE.openEditor(activePage, assetFile, "com.ibm.ram.rich.ui.editor.AssetEditor");
							} else {
								IDE.openEditor(activePage, assetFile);
							}
							WorkbenchUtilities.showView("com.ibm.ram.internal.rich.ui.assetexplorer.AssetExplorerView");
						} catch (Exception e) {
							logger.error(e.getMessage(), e);
						}
					}
				});
			}
			}
		}
		return status;
	}
	
	/**
	 * Imports a single asset with the same collision, handler and cancellation steps as
	 * importAssets, but opens no editor for the downloaded file.
	 */
	public IStatus importAsset(AssetInformation asset, 
			InputStream assetInputStream, final Shell shell, IProgressMonitor monitor)
	{
		final IStatus[] status = new IStatus[1];
		final ResourceCollisionsDialog dialog = new ResourceCollisionsDialog(shell, this);


		
		if (dialog.hasCollisions()) {
			shell.getDisplay().syncExec(new Runnable() {
				public void run() 
				{
					int open = dialog.open();
					// 2 cancels the import, 0 overwrites existing resources
					if (open==2)
					{

							status[0] = new Status(IStatus.CANCEL, UIExtensionPlugin.getPluginId(),
									Messages.RAMDownloadAssetContributor_UserCancelledOverwrite);							
						
					}else
					{
						setOverwrite(open == 0);
					}
				}
			});
			
		}
		IFile assetFile = null;
		List assetFiles=null;
		// The array is never null; it holds a cancel status only when the dialog returned 2.
		if (status != null && status[0] != null && status[0].getSeverity() == IStatus.CANCEL)
		{
			return status[0];
		}

		AssetIdentification identification;
		
		RepositoriesManager repositoryManager = RepositoriesManager.getInstance();

			//Start the creating the DownloadAssetHandler
			monitor.worked(10);
			monitor.setTaskName(Messages.CreateDownloadHandler);
			
			//Create handler
			identification =  asset.getIdentification();
			final AssetImportOptions importOptions = getImportOptions(asset, new NullProgressMonitor());
			IContainer destination = getContainer();
			IProject destinationProject=null;
			if (destination==null){
				destinationProject=getDefaultDestinationProject();			
			}
			final DownloadAssetHandler fullAssetDownHandler = new DownloadAssetHandler(identification.getGUID(), identification.getVersion(), 
					identification.isPendingAsset(),
					assetInputStream,
					repositoryManager.findRepository(identification.getRepositoryIdentification()),
					destination,
					destinationProject,
					importOptions,
					overwrite);
			monitor.worked(10);
			
			//Download the full asset
			monitor.setTaskName(Messages.DownloadFullAsset);
			//Check to see if the user canceled the operation
			ProgressMonitorHelperUtil.checkCanceled(monitor);
			try
			{
				status[0] = fullAssetDownHandler.downloadAsset(monitor);
				assetFile= fullAssetDownHandler.getDownloadedAssetFile();
			} catch(HandlerException ieee)
			{
				status[0] = StatusUtil.newMultiStatus(ieee);
			}

		//Throw any canceled exceptions
		ProgressMonitorHelperUtil.checkCanceled(monitor);

		if (assetFile!=null){

			if (assetFiles==null){
				assetFiles=new ArrayList();
			}
			assetFiles.add(assetFile); 
		}
		return status[0];
	}	
	
	/**
	 * @param container the container into which to download the assets
	 */
	public void setContainer(IContainer container){
		this.container = container;
	}

	/**
	 * Produces, for example, "abc:1.0:false:srv:user1" from the GUID, version, pending flag,
	 * server URL and login id. Both caches use this key.
	 */
	protected String getAssetIdentifierKey(AssetInformation asset){
		AssetIdentification identification = asset.getIdentification();
		return identification.getGUID()+":"+identification.getVersion()+":"
			+identification.isPendingAsset()	+":"+identification.getRepositoryIdentification().getServerURL()
			+":"+identification.getRepositoryIdentification().getLoginId();
	}

	/**
	 * Writes the pending flag as false, so this key matches the AssetInformation key only for a
	 * non-pending asset with the same server URL and login strings.
	 */
	protected String getAssetIdentifierKey(Asset asset, String serverURL, String loginID){
		return asset.getId()+":"+asset.getVersion()+":"
			+false	+":"+serverURL
			+":"+loginID;
	}
	
	public void setSelectedAssets(AssetInformation[] assets) {
		this.selectedAssets = assets;
	}	

	/**
	 * Retrieve an asset manifest for an AssetInformation
	 * 
	 * @param asset asset information
	 * @return manifest asset
	 * @throws RAMServiceException is there is a problem obtaining the manifest asset
	 */
	public Asset getAssetManifest(AssetInformation asset, IProgressMonitor monitor) throws RAMServiceException {
		// Returns the cached manifest when one exists; otherwise it fetches the manifest through
		// the repository connection and caches it. A RAMServiceException propagates before
		// anything is cached, and monitor.done() is then skipped.
		Asset manifest=null;
		monitor.beginTask(
				BidiUtilities.makeBidiCompliant(MessageFormat.format(Messages.RAMDownloadAssetContributor_Determining_Manifest,new Object[]{
				asset.getName(),asset.getIdentification().getVersion()	})),1);
		String key = getAssetIdentifierKey(asset);
		if (assetIdentifierToManifestMap.containsKey(key)) {
			manifest = (Asset) assetIdentifierToManifestMap.get(key);
		}
		else {
			RepositoryConnection connection = RepositoriesManager.getInstance()
			.findRepository(asset.getIdentification().getRepositoryIdentification());
			manifest = RAMServiceUtilities.getAssetManifest(connection, asset
					.getIdentification());
			assetIdentifierToManifestMap.put(key, manifest);
		}
		monitor.done();
		return manifest;
	}
	/**
	 * @param overwrite whether to overwrite existing files
	 */
	public void setOverwrite(boolean overwrite) {
		this.overwrite = overwrite;
	}
		
	/**
	 * @return the destination container
	 */
	public IContainer getContainer() {
		return container;
	}

	/**
	 * @return whether to overwrite existing files
	 */
	public boolean isOverwrite() {
		return overwrite;
	}
	
	/**
	 * @see com.ibm.ram.rich.ui.downloadasset.AbstractDownloadAssetContributor#getImportAssets()
	 */
	public AssetInformation[] getImportAssets() {
		// Never returns null. An asset listed in both arrays appears twice.
		List allAssets = new ArrayList();
		if (selectedAssets!=null && selectedAssets.length>0){
			allAssets.addAll(Arrays.asList(selectedAssets));
		}
		if (relatedAssets!=null && relatedAssets.length>0){
			allAssets.addAll(Arrays.asList(relatedAssets));
		}		
		return (AssetInformation[]) allAssets.toArray(new AssetInformation[allAssets.size()]);
	}


	/**
	 * Sets the assets that should be imported in addition
	 * to the selected assets.
	 * <p>
	 * The selected assets may be obtained using the {@link RAMDownloadAssetContributor#getSelectedAssets()}
	 * </p>
	 * @param relatedAssets the AssetInformation for each asset to be imported 
	 */
	public void setRelatedAssets(AssetInformation[] relatedAssets) {
		this.relatedAssets = relatedAssets;
	}
		
	/**
	 * Obtain the selected assets, these assets do NOT
	 * include those that have been added via the set related
	 * assets
	 * 
	 * @return the AssetInformation for each asset which was explicitly selected
	 */
	public AssetInformation[] getSelectedAssets(){
		return selectedAssets;
	}
		
	/**
	 * 
	 * @return the SCM Assets that will need to be imported.  Note that these assets
	 * do include related assets but only where they need to be brought in via the SCM
	 */
	public AssetInformation[] getSCMAssets(IProgressMonitor pm){
		// Unlike calculateNextWizardPage, this ignores isScmImport and counts any asset with SCM
		// artifacts. Assets whose options are null are skipped.
		List<AssetInformation> scmAssets=new ArrayList<AssetInformation>();
		
		AssetInformation[] importAssets = getImportAssets();
		
		pm.beginTask(Messages.RAMDownloadAssetContributor_DeterminingSCMAssets,importAssets.length*2);

		for (int ic=0;ic<importAssets.length;ic++){
			AssetImportOptions importOptions = getImportOptions(importAssets[ic], new SubProgressMonitor(pm, 1));
			if(importOptions!=null){
				if (importOptions.scmArtifacts.length>0){
					scmAssets.add(importAssets[ic]);
				}
			}
		}
		
		pm.done();
		
		return scmAssets.toArray(new AssetInformation[scmAssets.size()]);
	}
	
	/**
	 * Obtain the Import Options for a particular Asset
	 */
	public AssetImportOptions getImportOptions(AssetInformation asset, IProgressMonitor monitor){
		// Returns null for a null asset. On the first request for a key it fetches the manifest
		// and derives the options; if the fetch fails, it logs the error and caches null, so later
		// calls return null without contacting the server again.
		AssetImportOptions options = null;
		if (asset!=null){
			String key = getAssetIdentifierKey(asset);
			if (!assetToImportOptiosMap.containsKey(key)){
				AssetImportOptions newImportOptions=null;
				try {
					Asset assetManifest = getAssetManifest(asset, new SubProgressMonitor(monitor, 1));
					newImportOptions=new AssetImportOptions();
					HandlerUtils.refreshArtifactTypesLists(assetManifest,newImportOptions);
				} catch (RAMServiceException e) {
					logger.warn("Unable to retrieve asset from server", e);
				}
				assetToImportOptiosMap.put(key,newImportOptions);
			}
			options = assetToImportOptiosMap.get(key);
		}
		return options;
	}
	
	protected RelatedAssetSelectionPage getRelatedAssetsPage(){
		if (relatedAssetsPage==null){
			// Each page is created once and is given this contributor, so all pages share its
			// caches and state.
			relatedAssetsPage = new RelatedAssetSelectionPage(this);
		}
		return relatedAssetsPage;
	}
	
	protected DownloadDestinationPage getDestinationPage() {
		if (destinationPage == null) {
			destinationPage = new DownloadDestinationPage(this);
		}
		return destinationPage;
	}

	protected ConfigureSCMWizardPage getSCMConfigurationPage(){
		if (configureSCMPage==null){
			configureSCMPage=new ConfigureSCMWizardPage(this);
		}
		return configureSCMPage;
	}
	
	/**
	 * Seeds the manifest cache from Asset objects already at hand, so getAssetManifest can skip
	 * the server. The three arrays are matched by index, the first entry for a key is kept, and
	 * the selectedAssets field is left unchanged.
	 */
	public void setSelectedAssets(Asset[] assets, String[] serverLocations, String[] userIDs) {

		for (int ac=0;ac<assets.length;ac++){		
			String key = getAssetIdentifierKey(assets[ac],serverLocations[ac],userIDs[ac]);
			if (!assetIdentifierToManifestMap.containsKey(key)) {
				RepositoriesManager.getInstance()
				.findRepository(serverLocations[ac], userIDs[ac]);
				assetIdentifierToManifestMap.put(key, assets[ac]);
			}
		}
	
	}

	public IProject getDefaultDestinationProject() {
		return defaultDestinationProject;
	}

	public void setDefaultDestinationProject(IProject defaultDestinationProject) {
		this.defaultDestinationProject = defaultDestinationProject;
	}
}
