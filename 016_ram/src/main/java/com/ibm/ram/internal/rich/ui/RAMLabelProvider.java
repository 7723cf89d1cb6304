package com.ibm.ram.internal.rich.ui;

import com.ibm.ram.common.data.Artifact;
import com.ibm.ram.common.data.RepositoryIdentification;
import com.ibm.ram.common.util.ManifestAccessor;
import com.ibm.ram.common.util.ValidationManager;
import com.ibm.ram.defaultprofile.ClassificationSchema;
import com.ibm.ram.defaultprofile.FreeFormDescriptor;
import com.ibm.ram.defaultprofile.NodeDescriptor;
import com.ibm.ram.defaultprofile.RelatedAsset;
import com.ibm.ram.internal.common.data.SearchDiscussionInformationSO;
import com.ibm.ram.internal.common.util.Utilities;
import com.ibm.ram.internal.rich.core.model.AssetManager;
import com.ibm.ram.internal.rich.core.model.RepositoriesManager;
import com.ibm.ram.internal.rich.core.util.ArtifactUtilities;
import com.ibm.ram.internal.rich.core.util.BidiUtilities;
import com.ibm.ram.internal.rich.core.wsmodel.ArtifactInformation;
import com.ibm.ram.internal.rich.core.wsmodel.AssetCache;
import com.ibm.ram.internal.rich.core.wsmodel.AssetFileObject;
import com.ibm.ram.internal.rich.core.wsmodel.AssetInformation;
import com.ibm.ram.internal.rich.core.wsmodel.DiscussionPostItem;
import com.ibm.ram.internal.rich.core.wsmodel.DiscussionTopicItem;
import com.ibm.ram.internal.rich.core.wsmodel.FacetItem;
import com.ibm.ram.internal.rich.core.wsmodel.Forum;
import com.ibm.ram.internal.rich.core.wsmodel.RatingItem;
import com.ibm.ram.internal.rich.core.wsmodel.RecentDownload;
import com.ibm.ram.internal.rich.core.wsmodel.RepositoryConnection;
import com.ibm.ram.internal.rich.core.wsmodel.SearchQuery;
import com.ibm.ram.internal.rich.core.wsmodel.SubmitStatus;
import com.ibm.ram.internal.rich.core.wsmodel.Subscription;
import com.ibm.ram.internal.rich.core.wsmodel.Teamspace;
import com.ibm.ram.internal.rich.core.wsmodel.ToDo;
import com.ibm.ram.internal.rich.core.wsmodel.UserItem;
import com.ibm.ram.internal.rich.core.wsmodel.WorkspaceAsset;
import com.ibm.ram.internal.rich.ui.util.ArrayUtils;
import com.ibm.ram.internal.rich.ui.util.DecoratorCompositeImageDescriptor;
import com.ibm.ram.internal.rich.ui.util.ImageUtil;
import com.ibm.ram.internal.rich.ui.util.Messages;
import com.ibm.ram.rich.core.IAssetIdentifier;
import com.ibm.ram.rich.core.IRepositoryIdentifier;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.log4j.Logger;
import org.eclipse.core.resources.IResource;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.model.WorkbenchLabelProvider;

/**
 * A label provider for the objects in RAM
 * 
 */
public class RAMLabelProvider extends LabelProvider {
	
	private static final Logger logger = Logger.getLogger(RAMLabelProvider.class.getName());
	
	// cache of decorated images, keyed by the base image
	private static Map decoratedImagesCache = new HashMap();   
	
	private static RAMLabelProvider INSTANCE = null;

	/**
	 * Created on first call and then shared. The decorated-image cache is static, so every
	 * instance uses the same one.
	 */
	public static RAMLabelProvider getInstance() {
		if (INSTANCE == null) {
			INSTANCE = new RAMLabelProvider();
		}
		return INSTANCE;
	}
	
	// delegate to the workbench label provider for displaying IResources and accompanying images
	private WorkbenchLabelProvider workbenchLabelProvider = new WorkbenchLabelProvider();

	
	/**
	 * Gets the image associated with this label provider
	 * 
	 * @param element The image based on this object
	 */
	public Image getImage(Object element) {
		// The first matching instanceof branch wins. An element that fits several types gets the
		// image of the earliest branch.
		Image image = null;
	
		// Repo browser
		if (element instanceof RepositoryConnection) {
			
			// show the disconnected image when not connected or logged off
			RepositoryConnection connection = (RepositoryConnection) element;
			// Logged off is checked first, so a logged-off connection shows the disconnected image
			// whatever its status. Any status other than the three tested gets the error image.
			if(connection.getCurrentStatus() == 10001 || connection.isLoggedOff()){
				image = ImageUtil.REPOSITORY_CONNECTION_NAVIGATOR_IMAGE_DISCONNECTED;
			}
			else if(connection.getCurrentStatus() == 20000){
				image = ImageUtil.REPOSITORY_CONNECTION_NAVIGATOR_IMAGE_REFRESH;
			} 
			else if (connection.getCurrentStatus() == 0)
			{
				image = ImageUtil.REPOSITORY_CONNECTION_NAVIGATOR_IMAGE; 
			}
			else
			{
				image = ImageUtil.REPOSITORY_CONNECTION_NAVIGATOR_IMAGE_ERROR; 
			}
		} 
		
		// Todos
		else if (element instanceof ToDo) {
			image = PlatformUI.getWorkbench().getSharedImages().getImage("IMG_OBJS_INFO_TSK"); //$NON-NLS-1$
		}
		
		// Downloaded assets
		else if (element instanceof RecentDownload) {
			image = ImageUtil.DOWNLOADED_ASSET_NAVIGATOR_IMAGE;
		} 
		
		else if (element instanceof AssetInformation) {
			AssetInformation asset = (AssetInformation) element;
			image = ImageUtil.getStateImage(asset.getStateName());
		}
		
		else if (element instanceof UserItem) {
			image = ImageUtil.USER;
		}
		
		else if (element instanceof Subscription) {
			image = ImageUtil.SUBSCRIPTION_IMAGE;
		}
		
		else if (element instanceof RelatedAsset) {
			image = ImageUtil.RTE_RELATED_ASSETS;
		}
		
		else if (element instanceof FacetItem) {
			image = ImageUtil.TAGS_NAVIGATOR_IMAGE;
		}
		
		else if (element instanceof Artifact) {
			image = ImageUtil.FILE_OBJ_IMG;
		}
		
		// Searches
		else if (element instanceof SearchQuery) {
			image = ImageUtil.SEARCH_QUERY_IMAGE;
		}
		
		else if (element instanceof ToDo) {
			image = ImageUtil.TASKS_NAVIGATOR_IMAGE;
		}
		
		else if (element instanceof Teamspace) {
			image = ImageUtil.COMMUNITIES;
		}
		
		else if (element instanceof IAssetIdentifier) {
			IAssetIdentifier asset = (IAssetIdentifier)element;
			
			// A null state skips the lookup. A state with no image also ends with the
			// no-repository image.
			if (asset.getStateName() != null) {
				image = ImageUtil.getStateImage(asset.getStateName());
			}
			
			if (image == null) {
				image = ImageUtil.ASSET_NO_REPOSITORY;
			}
		}
		
		else if (element instanceof AssetFileObject) {
			AssetFileObject asset = (AssetFileObject)element;
			if (asset.getAssetManifest().getState() != null) {
				image = ImageUtil.getStateImage(asset.getAssetManifest().getState());
			}
			
			if (image == null) {
				image = ImageUtil.ASSET_NO_REPOSITORY;
			}
		}
		
		// Classifications
		else if (element instanceof ClassificationSchema) {
			image = ImageUtil.CATEGORY_SCHEMA_IMAGE;
		}
		
		else if (element instanceof NodeDescriptor) {
			image = ImageUtil.CATEGORY_IMAGE;
		}
		
		else if (element instanceof FreeFormDescriptor) {
			image = ImageUtil.CATEGORY_IMAGE;
		}
		
		
		/*******************************************************************************
		 * This section is used for the workspace and package explorer UI
		 ******************************************************************************/
		
		else if (element instanceof WorkspaceAsset) {
			
			WorkspaceAsset wsAsset = (WorkspaceAsset)element;
			if (wsAsset.isCorrupt()) {
				image = ImageUtil.ASSET_PROP_SECTION_SAVE_IMG;
			} else {
			
				// Try to get a cache
				AssetCache assetCache = RepositoriesManager.getInstance().findAssetCache(wsAsset);
				AssetFileObject afo = AssetManager.getInstance().getAsset(wsAsset);
				RepositoryConnection connection = RepositoriesManager.getInstance().findRepository(afo);
				boolean isLoggedOff = false;
				if(connection != null && connection.isLoggedOff()) isLoggedOff = true; 
				
				// Workspace assets always use the in-workspace rules and get no validation
				// overlay. A logged-off repository changes the image only for submitted or
				// downloaded assets.
				image = getWorkspaceAssetImage(assetCache, true, isLoggedOff);
				
			}
				
		}
		
		else if (element instanceof com.ibm.ram.defaultprofile.Artifact) {
			com.ibm.ram.defaultprofile.Artifact artifact = (com.ibm.ram.defaultprofile.Artifact)element;
			
			// if this is a url asset cache or artifact, then use asset add link image
			if (ManifestAccessor.isURLArtifact(artifact) || ManifestAccessor.isURLCacheArtifact(artifact)){
				image = ImageUtil.URL_ARTIFACT_DIALOG_ADDLINK;
			} else {
				// A local artifact that resolves to a workspace resource gets the workbench's own
				// icon. Otherwise it gets the generic folder or file icon.
				IResource res = ArtifactUtilities.getIResource(artifact);
				
				if (res != null) {
					image = workbenchLabelProvider.getImage(res);
				} else {
					// default to the workspace explorer icons
					if (ManifestAccessor.isFolder(artifact)) {
						image = PlatformUI.getWorkbench().getSharedImages().getImage(org.eclipse.ui.ISharedImages.IMG_OBJ_FOLDER);
					} else {
						image = PlatformUI.getWorkbench().getSharedImages().getImage(org.eclipse.ui.ISharedImages.IMG_OBJ_FILE);
					}
					
					// Covers a shared-image lookup that returns null.
					if (image == null) {
						image = PlatformUI.getWorkbench().getSharedImages().getImage(org.eclipse.ui.ISharedImages.IMG_OBJS_ERROR_TSK);
					}
				}
			}

		}
		
		else if (element instanceof ArtifactInformation) {
			ArtifactInformation artifact =
								(ArtifactInformation)element;

			// if it is a url, return the add link icon
			if (2 == artifact.getMode()) {
				image = ImageUtil.URL_ARTIFACT_DIALOG_ADDLINK;
			}
			else {
				IResource res = ArtifactUtilities
									.getIResource(artifact.getPath());
				if (res != null) {
					image = workbenchLabelProvider.getImage(res);
				} else {
					// Unlike the artifact branch above, there is no folder or file fallback here,
					// so an unresolved path always shows the error icon.
					image = PlatformUI.getWorkbench().getSharedImages().getImage(org.eclipse.ui.ISharedImages.IMG_OBJS_ERROR_TSK);
				}
			}

		}
		
		else if (element instanceof IRepositoryIdentifier) {
			IRepositoryIdentifier repository =
								(IRepositoryIdentifier) element;
			RepositoryConnection connection = RepositoriesManager
								.getInstance().findRepository(repository);
			if (connection != null) {
				// This recurses with the matching connection. If none is found the image stays
				// null and falls through to LabelProvider, whose default image is null.
				image = getImage(connection);
			}
		}

		else if (element instanceof RepositoryIdentification) {
			RepositoryIdentification repository = 
							(RepositoryIdentification) element;
			
			RepositoryConnection connection = 
							RepositoriesManager.getInstance().findRepository(
							repository);
			if(connection != null) {
				image = getImage(connection);
			}
		}
		else if (element instanceof com.ibm.ram.common.data.AssetInformation) {
			com.ibm.ram.common.data.AssetInformation asset = (com.ibm.ram.common.data.AssetInformation)element;
			image = ImageUtil.getStateImage(asset.getStateName());
		}
		else if (element instanceof Forum) {
			image = ImageUtil.DISCUSSIONS_FORUM;
		}
		else if (element instanceof DiscussionTopicItem) {
			image = ImageUtil.DISCUSSIONS_TOPIC;
		}
		else if (element instanceof DiscussionPostItem) {
			image = ImageUtil.DISCUSSIONS_POST;
		}
		else if (element instanceof SearchDiscussionInformationSO) {
			SearchDiscussionInformationSO discussion =
				(SearchDiscussionInformationSO)element;
			// Forum, post and topic are tested in that order. An item that is none of them falls
			// through to the default image.
			if(discussion.isForum()){
				image = ImageUtil.DISCUSSIONS_FORUM;
			}
			else if(discussion.isPost()){
				image = ImageUtil.DISCUSSIONS_POST;
			}
			else if(discussion.isTopic()){
				image = ImageUtil.DISCUSSIONS_TOPIC;
			}
		}
		
		// If we cannot find a proper image, use the super class
		if (image == null) {
			image = super.getImage(element);
		}
		return image;
	}

	/**
	 * Gets the text representation of the element
	 */
	public String getText(Object element)
	{
		// As in getImage, the first matching branch decides the text.
		String text = null;
		if (element instanceof RepositoryConnection) {
			RepositoryConnection connection = (RepositoryConnection)element;
			text = connection.getName();
			
		}
		else if (element instanceof ToDo) {
			ToDo todo = (ToDo)element;
			text  = todo.getTodoDescription();
			// Removing HTML and line breaks gives single-line plain text.
			text = Utilities.stripHTML(text);
			text = Utilities.stripNewLines(text);
		}
		else if (element instanceof RecentDownload) {
			RecentDownload recentDownload = (RecentDownload)element;
			// Missing asset information gives blank name and version rather than a null label.
			String name = recentDownload != null && recentDownload.getAssetInformation() != null &&
						recentDownload.getAssetInformation().getName() != null ?
							recentDownload.getAssetInformation().getName() : "";  //$NON-NLS-1$
			String version = recentDownload != null && recentDownload.getAssetInformation() != null &&
						recentDownload.getAssetInformation().getVersion() != null ?
							recentDownload.getAssetInformation().getVersion() : ""; //$NON-NLS-1$			
			text = getAssetDisplayName(name, version);
		}
		else if (element instanceof AssetInformation) {
			AssetInformation asset = (AssetInformation)element;
			String name = asset.getName();
			String version = asset.getVersion();
			// MessageFormat prints a null argument as "null", so missing parts become blanks. The
			// other asset branches do the same.
			if (name == null) {
				name = ""; //$NON-NLS-1$
			}
			if (version == null) {
				version = ""; //$NON-NLS-1$
			}
			text = getAssetDisplayName(name, version);
		}
		else if (element instanceof RelatedAsset) {
			RelatedAsset asset = (RelatedAsset)element;
			String name = asset.getName();
			String version = asset.getAssetVersion();
			if (name == null) {
				name = ""; //$NON-NLS-1$
			}
			if (version == null) {
				version = ""; //$NON-NLS-1$
			}
			text = getAssetDisplayName(name, version);
		}
		else if (element instanceof Subscription) {
			Subscription subscription = (Subscription)element;
			text = subscription.getName(); 
		}
		else if (element instanceof Teamspace) {
			Teamspace community = (Teamspace)element;
			text = community.getName(); 
		}
		else if (element instanceof IAssetIdentifier) {
			IAssetIdentifier asset = (IAssetIdentifier)element;
			String name = asset.getName();
			String version = asset.getVersion();
			if (name == null) {
				name = ""; //$NON-NLS-1$
			}
			if (version == null) {
				version = ""; //$NON-NLS-1$
			}
			text = getAssetDisplayName(name, version);
		}
		else if (element instanceof UserItem) {
			UserItem user = (UserItem)element;
			text = user.getName();
		}
		else if (element instanceof Artifact) {
			Artifact artifact = (Artifact)element;
			text = artifact.getName();
		}
		else if (element instanceof SearchDiscussionInformationSO) {
			SearchDiscussionInformationSO discussion =
				(SearchDiscussionInformationSO)element;
			if(discussion.isForum()){
				text = discussion.getForumName();
			}
			else if(discussion.isPost()){
				text = discussion.getDisplayMessage();
			}
			else if(discussion.isTopic()){
				text = discussion.getTopicName();
			}
		}
		else if (element instanceof FacetItem) {
			FacetItem facet = (FacetItem)element;
			text = facet.getDisplayName();
		}
		else if (element instanceof com.ibm.ram.defaultprofile.Artifact) {
			com.ibm.ram.defaultprofile.Artifact artifact = (com.ibm.ram.defaultprofile.Artifact)element;
			text = artifact.getName();
		}
		else if (element instanceof ClassificationSchema) {
			ClassificationSchema schema = (ClassificationSchema)element;
			text = schema.getName();
		}
		else if (element instanceof NodeDescriptor) {
			NodeDescriptor nodeDescriptor = (NodeDescriptor)element;
			text = nodeDescriptor.getName();
		}
		else if (element instanceof FreeFormDescriptor) {
			FreeFormDescriptor ffDescriptor = (FreeFormDescriptor)element;
			text = ffDescriptor.getName();
		}
		
		
		/*******************************************************************************
		 * This section is used for the workspace and package explorer UI
		 ******************************************************************************/
		else if (element instanceof ArtifactInformation) {
			ArtifactInformation artifact = (ArtifactInformation)element;
			text = artifact.getName();
		}
		
		else if (element instanceof WorkspaceAsset) {
			WorkspaceAsset wsAsset = (WorkspaceAsset)element;
			if (wsAsset.isCorrupt()) {
				text = Messages.AssetExplorerView_InvalidAsset;
			} else {
				String name = wsAsset.getName();
				String version = wsAsset.getVersion();
				if (name == null) {
					name = ""; //$NON-NLS-1$
				}
				if (version == null) {
					version = ""; //$NON-NLS-1$
				}
				text = getAssetDisplayName(name, version);
			}
		}
		
		else if (element instanceof IResource) {
			IResource resource = (IResource)element;
			text = workbenchLabelProvider.getText(resource);
		}
		
		else if (element instanceof IRepositoryIdentifier) {
			IRepositoryIdentifier repository =
								(IRepositoryIdentifier) element;
			// Unlike getImage, this looks the connection up by URL and login ID. If none is found,
			// the default text is used.
			RepositoryConnection connection = RepositoriesManager
								.getInstance().findRepository(
									repository.getURL(),
									repository.getLoginID());
			if (connection != null) {
				text = getText(connection);
			}
		}
		
		else if (element instanceof RepositoryIdentification) {
			RepositoryIdentification repository = 
							(RepositoryIdentification) element;
			
			RepositoryConnection connection = 
							RepositoriesManager.getInstance().findRepository(
							repository);
			if(connection != null) {
				text = getText(connection);
			}
		} 
		else if (element instanceof com.ibm.ram.common.data.AssetInformation) {
			com.ibm.ram.common.data.AssetInformation asset = (com.ibm.ram.common.data.AssetInformation)element;
			String name = asset.getName();
			String version = asset.getVersion();
			if (name == null) {
				name = ""; //$NON-NLS-1$
			}
			if (version == null) {
				version = ""; //$NON-NLS-1$
			}
			text = getAssetDisplayName(name, version);
		}
		else if (element instanceof AssetFileObject) {
			
			AssetFileObject asset = (AssetFileObject)element;
			
			String name = asset.getAssetManifest().getName();
			String version = asset.getAssetManifest().getVersion();
			if (name == null) {
				name = ""; //$NON-NLS-1$
			}
			if (version == null) {
				version = ""; //$NON-NLS-1$
			}
			text = getAssetDisplayName(name, version);
			
		}
		else if(element instanceof RatingItem){
			RatingItem ratingItem = (RatingItem)element;
			int rating = ratingItem.getRating();
			String stars = Messages.STARS_FROM;
			// Only a rating of exactly 1 uses the singular message. For example, rating 3 by user
			// u1 gives "3" + STARS_FROM + "u1", with no separators added here.
			if(rating == 1){
				stars = Messages.STAR_FROM;
			}
			text = rating + stars + ratingItem.getUserID();
		}
		else if (element instanceof Forum) {
			String title = ((Forum)element).getTitle();
			// Only this reserved title is replaced by the localized one. Any other title is shown
			// as stored.
			if("com.ibm.ram.forum.quickDiscussion".equals(title)) //$NON-NLS-1$
				text = Messages.ForumsPage_QuickDiscussionForumTitle;
			else			
				text = title; 
		}
		else if (element instanceof DiscussionTopicItem) {
			text = ((DiscussionTopicItem)element).getTopicTitle();
		}
		else if (element instanceof SearchQuery) {
			text = ((SearchQuery)element).getName();
		}
		else if (element instanceof DiscussionPostItem) {
			String comment = ((DiscussionPostItem)element).getComment();
			comment = Utilities.stripHTML(comment);
			// Only line feeds are removed. Carriage returns inside the text remain, and trim
			// removes only those at the ends.
			comment = comment.replaceAll("\n", ""); //$NON-NLS-1$ //$NON-NLS-2$
			comment = comment.trim();
			
			// At most 35 characters are kept and "..." is always appended. A 50-character comment
			// gives 35 + 3 = 38 characters, and a 12-character one gives 12 + 3 = 15.
			int endingIndex = 35;
			if (comment.length() <= 35) {
				endingIndex = comment.length();
			}
			
			text = comment.substring(0, endingIndex) + "..."; //$NON-NLS-1$
		}
		else if (element instanceof ToDo) {
			ToDo todo = (ToDo)element;
			text  = todo.getTodoDescription();
		}		
		if (text == null) {
			// LabelProvider falls back to the element's toString, or an empty string for null.
			text = super.getText(element);
		}
		return text;
	}

	/**
	 * Gets a label for an asset to display in the UI
	 * @param name The name of the asset
	 * @param version The version of the asset
	 * @return Returns the asset display name
	 */
	public static String getAssetDisplayName(String name, String version) {
		// Name and version fill arguments {0} and {1} of the display pattern, and the result is
		// then made bidi compliant. Callers pass blanks, not nulls.
		return BidiUtilities.makeBidiCompliant(MessageFormat.format(Messages.ASSET_EXPLORER_ASSET_DISPLAY, name, version));
	}
	
	/**
	 * based on the submit status, the asset state, and the manifest errors, an overlay might be returned 
	 * that indicates the status of the asset in a repository or the errors in the manifest
	 * @param afo an asset file object
	 * @param inWorkspace boolean indicating if the asset is in the workspace
	 * @param validationMap a map of manifest validation errors (may be null)
	 * @return the image with the appropriate decorators based on the given inputs
	 */
	public static Image getWorkspaceAssetImage(AssetFileObject afo, boolean inWorkspace, Map validationMap) {
			
		Image baseImage = null;
		ImageDescriptor scmDecorator = null;
		ImageDescriptor errorDecorator = null;
		ImageDescriptor dynamicDecorator = null; //The dynamic image, if relevant.

		baseImage = null;
		boolean isLoggedOff = false;
		if (afo != null) {
			// Try to get a cache
			AssetCache assetCache = RepositoriesManager.getInstance().findAssetCache(afo);
			RepositoryConnection connection = RepositoriesManager.getInstance().findRepository(afo);
			if(connection != null && connection.isLoggedOff()) isLoggedOff = true;
			
			baseImage = getWorkspaceAssetImage(assetCache, inWorkspace, isLoggedOff);
			
			// Outside the workspace, an asset with no cached server state falls back to the state
			// in its manifest. In the workspace, a null result goes straight to ASSET_IMG.
			if (!inWorkspace && baseImage == null) {
				Image stateImg = ImageUtil.getStateImage(afo.getAssetManifest().getState());
				if (stateImg != null) {
					baseImage = stateImg;
				}
			}
		}
		
		// the base image can't be null
		if (baseImage == null) {
			// decorate reads the base image's data, so a null base image would fail there.
			baseImage = ImageUtil.ASSET_IMG;
		}
		
		//If the asset's repository is logged off, don't add the error decorator.
		if (!isLoggedOff && validationMap != null && ValidationManager.isAnyErrors(validationMap)) {
			errorDecorator = UIExtensionPlugin.getImageDescriptor("icons/ovr16/error_co.gif"); //$NON-NLS-1$
		} 
					
		
		// The scm and dynamic decorators are always null here, so the error overlay is the only
		// thing that leads to a decorated image.
		return decorate(baseImage, scmDecorator, errorDecorator, dynamicDecorator);
	}
	
	/**
	 * based on the submit status, the asset state, and the manifest errors, an overlay might be returned 
	 * that indicates the status of the asset in a repository or the errors in the manifest
	 * @param cache an asset cache
	 * @param inWorkspace boolean indicating if the asset is in the workspace
	 * @param validationMap a map of manifest validation errors (may be null)
	 * @return the image with the appropriate decorators based on the given inputs
	 */
	public static Image getWorkspaceAssetImage(AssetCache cache, boolean inWorkspace, Map validationMap) {
		
		Image baseImage = null;
		ImageDescriptor scmDecorator = null;
		ImageDescriptor errorDecorator = null;
		ImageDescriptor dynamicDecorator = null; //The dynamic image, if relevant.
	
		// This overload always passes false for logged off. It never shows the
		// disconnected-repository image, and its error overlay is never suppressed.
		baseImage = getWorkspaceAssetImage(cache, inWorkspace, false);
		if (baseImage == null) {
			baseImage = ImageUtil.ASSET_IMG;
		}
		
		if (validationMap != null && ValidationManager.isAnyErrors(validationMap)) {
			errorDecorator = UIExtensionPlugin.getImageDescriptor("icons/ovr16/error_co.gif"); //$NON-NLS-1$
		} 
		
		return decorate(baseImage, scmDecorator, errorDecorator, dynamicDecorator);
	}
	
	/**
	 * Gets the base image of an asset from its submit status (in the workspace)
	 * or from its cached state on the server (otherwise).
	 * @param isLoggedOff whether the asset's repository is logged off
	 */
	private static Image getWorkspaceAssetImage(AssetCache assetCache, boolean inWorkspace, boolean isLoggedOff) {
		Image baseImage = null;
		if (inWorkspace) {
			// Get the current submit status and find the appropriate overlay
			SubmitStatus currentSubmitStatus = assetCache == null ? null : assetCache.getSubmitStatus();
			
			if (currentSubmitStatus != null) {
				// The order of these checks matters. NEW and UNKNOWN_REPOSITORY_EXISTENCE are
				// shown even when logged off. Logged off hides SUBMITTED and DOWNLOADED. Any other
				// status leaves null, and the public overloads then fall back to ASSET_IMG.
				if (SubmitStatus.NEW_LITERAL.equals(currentSubmitStatus)) {
					baseImage = ImageUtil.ASSET_WORKSPACE_NEW;
				} else if (SubmitStatus.UNKNOWN_REPOSITORY_EXISTENCE_LITERAL.equals(currentSubmitStatus)) {
					baseImage = ImageUtil.ASSET_WORKSPACE_CONNECTED_UNKNOWN;
				} else if (isLoggedOff) {
					baseImage = ImageUtil.ASSET_DISCONNECTED_REPO;
				} else if (SubmitStatus.SUBMITTED_LITERAL.equals(currentSubmitStatus) || SubmitStatus.DOWNLOADED_LITERAL.equals(currentSubmitStatus)) {
					baseImage = ImageUtil.ASSET_WORKSPACE_CONNECTED;
				}
			} else {
				// Without a submit status, the asset is shown as having no repository
				baseImage = ImageUtil.ASSET_NO_REPOSITORY;
			}
		} else {
			String cachedStateOnServer = assetCache != null && assetCache.getServerState() != null ? 
					assetCache.getServerState().getName() : null;
			// An empty state name counts as no state. If getStateImage returns null for the name,
			// the result stays null.
			if (cachedStateOnServer != null && cachedStateOnServer.length() > 0) {
				Image stateImg = ImageUtil.getStateImage(cachedStateOnServer);
				
				if (stateImg != null) {
					baseImage = stateImg;
				}
			}
			
		}
		
		return baseImage;
	}
	
	/**
	 * Constructs an appropriately decorated Image of the given baseImage
	 * 
	 * @param baseImage
	 *            the base image to decorate
	 * @param scmDecor
	 *            the source control decorator to use (may be null)
	 * @param errorDecor
	 *            the error decorator to use (may be null)
	 * @param dynamicDecorator
	 *            the dynamic decorator to use (may be null)
	 * @return a graphic consisting of the base Image and the decorator images
	 */
	private static Image decorate(Image baseImage, ImageDescriptor scmDecor, ImageDescriptor errorDecor, ImageDescriptor dynamicDecorator) {
		Image decoratedImage;
		
		// if there are no overlays, use the original
		ImageDescriptor[] ovs = new ImageDescriptor[5];
		ovs[0] = null;
		ovs[1] = dynamicDecorator;
		ovs[2] = errorDecor;
		ovs[3] = scmDecor;
		ovs[4] = null;
		
		// Slots 0 and 4 are always empty. The base image is used as is only when all five slots
		// are null.
		if (ArrayUtils.areAllNull(ovs)) {
			// With no overlays the caller gets the base image itself. It is never put in the
			// cache, so doDispose never disposes it.
			decoratedImage = baseImage;
		} else {
			// The cache key is the base image alone, so which decorators were asked for
			// plays no part in the lookup.
			decoratedImage = (Image)decoratedImagesCache.get(baseImage);   
			if (decoratedImage == null) {
				// The composite is always built at 16x16.
				DecoratorCompositeImageDescriptor overlay = 
					new DecoratorCompositeImageDescriptor(baseImage, ovs, new Point(16,16));
				 
				// The composite image belongs to the cache and stays alive until doDispose runs.
				decoratedImage = overlay.createImage();    
				decoratedImagesCache.put(baseImage, decoratedImage);    
			}
		}
		return decoratedImage;
	}
	
	/**
	 * Disposes every decorated image that decorate has created and empties the cache. Images
	 * already handed out are disposed too, so viewers must not draw them afterwards. Later calls
	 * build and cache new ones.
	 */
	public static void doDispose() {
		Iterator iterator = decoratedImagesCache.values().iterator();
		while (iterator.hasNext()) {
			Image image = (Image)iterator.next();
			// A failure on one image is swallowed so the remaining images are still disposed and
			// the cache is still cleared.
			try {
				image.dispose();
			} catch (Exception e) {
				//Ignore failures while disposing cached images.
			}
		}
		decoratedImagesCache.clear();
	}
	
}
