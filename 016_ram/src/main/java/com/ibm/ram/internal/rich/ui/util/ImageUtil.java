/*
 * Holds the plug-in's icons as static constants, built once in declaration order when the class is
 * first used, from UIExtensionPlugin descriptors, the null-tolerant createImage(String) helper,
 * UIExtensionPlugin.getImage, or the workbench's shared images. The state and lifecycle-policy
 * lookups map a state name, an AssetFileObject or a PolicyReturnCode onto those constants, or onto
 * the bundle paths they were loaded from. getLocalImageURL turns such a bundle path into a local
 * file URL and falls back to a placeholder PNG in the plug-in's state folder. The two
 * getRemoteImage methods work on the plug-in's ImageRegistry as shared state: they drop disposed
 * entries, scale images with scaleImage and cache the scaled copies under keys that include the
 * size.
 */
package com.ibm.ram.internal.rich.ui.util;

import com.ibm.ram.internal.jaxb.PolicyReturnCode;
import com.ibm.ram.internal.rich.core.exceptions.RepositoryException;
import com.ibm.ram.internal.rich.core.wsmodel.AssetFileObject;
import com.ibm.ram.internal.rich.ui.UIExtensionPlugin;

import java.io.File;
import java.io.IOException;
import java.net.URL;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.FileLocator;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.ImageLoader;
import org.eclipse.swt.graphics.PaletteData;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.PlatformUI;

/**
 * A utility class used to manage images in the UI.
 *
 */
public class ImageUtil {

	/**
	 * Only the logger below reads this value; it is public and not final, so it can be reassigned,
	 * but that would not rename a logger already created.
	 */
	static public String CLASS_NAME = ImageUtil.class.getName();

	/**
	 * Receives the warnings from getLocalImageURL when a bundle entry cannot be turned into a
	 * file, and from getStateImage(AssetFileObject) when the cached server state cannot be read.
	 */
	public static Logger logger = Logger.getLogger(CLASS_NAME);

	/**
	 * Every member is static, so the private constructor keeps the class from being instantiated.
	 */
	private ImageUtil() {
	}

	/**
	 * Creates and returns an image from a given path.
	 * @param path of the image.
	 * @return Image or null if image is not found.
	 */
	private static Image createImage(String path) {
		// The descriptor lookup may come back null, and the check below turns that into a null
		// result rather than a NullPointerException, so every constant initialised through this
		// helper can be null and code drawing it has to allow for that.
		ImageDescriptor imageDescriptor = UIExtensionPlugin.getImageDescriptor(path);
		Image ret = null;
		// A non-null descriptor makes a new Image on every call, so two constants created from the
		// same path are distinct objects, each holding its own system resources.
		if(imageDescriptor != null)
			ret = imageDescriptor.createImage();
		return ret;
	}
	
	/**
	 * Static fields are initialised once, top to bottom, on first use of the class, so a
	 * descriptor has to be declared above any field that calls createImage on it.
	 */
	public static final ImageDescriptor FILE_OBJ_IMGDESC = UIExtensionPlugin.getImageDescriptor("icons/obj16/file_obj.gif");

	/**
	 * Unlike createImage(String), calling createImage directly on a descriptor needs the
	 * descriptor to be non-null; an exception here aborts class initialisation, and Java then
	 * reports ExceptionInInitializerError and, on every later use of ImageUtil,
	 * NoClassDefFoundError.
	 */
	public static final Image FILE_OBJ_IMG = FILE_OBJ_IMGDESC.createImage();

	/**
	 * createMissingImage is a static method declared much further down; methods, unlike field
	 * initialisers, can be called regardless of their position in the text, so this works during
	 * initialisation.
	 */
	public static final Image MISSING_IMAGE_IMG = createMissingImage();

	public static final ImageDescriptor RSS_FEED_IMGDESC = UIExtensionPlugin.getImageDescriptor("icons/obj16/RSS_feed.gif");

	public static final ImageDescriptor SUBSCRIBE_ASSET_IMGDESC = UIExtensionPlugin.getImageDescriptor("icons/elcl16/subscribe_asset.gif");

	/**
	 * Made once from the descriptor just above and shared by every caller; nothing in this class
	 * disposes it, and a caller that did so would break each other user of the constant.
	 */
	public static final Image SUBSCRIPTION_IMAGE = SUBSCRIBE_ASSET_IMGDESC.createImage();

	public static final ImageDescriptor IMPORT_DISABLE_IMGDESC = UIExtensionPlugin.getImageDescriptor("icons/etool16/import_wiz.gif");

	public static final ImageDescriptor IMPORT_ENABLE_IMGDESC = UIExtensionPlugin.getImageDescriptor("icons/etool16/import_wiz.gif");

	public static final ImageDescriptor EXPORT_ENABLE_IMGDESC = UIExtensionPlugin.getImageDescriptor("icons/etool16/export_wiz.gif");

	public static final ImageDescriptor SUBMIT_DISABLE_IMGDESC = UIExtensionPlugin.getImageDescriptor("icons/dtool16/submit.gif");

	public static final ImageDescriptor SUBMIT_ENABLE_IMGDESC = UIExtensionPlugin.getImageDescriptor("icons/etool16/submit.gif");

	public static final ImageDescriptor UPDATE_DISABLE_IMGDESC = UIExtensionPlugin.getImageDescriptor("icons/dtool16/update.gif");

	public static final ImageDescriptor UPDATE_ENABLE_IMGDESC = UIExtensionPlugin.getImageDescriptor("icons/etool16/update.gif");

	public static final ImageDescriptor RENAME_DISABLE_IMGDESC = UIExtensionPlugin.getImageDescriptor("icons/dtool16/rename.gif");

	public static final ImageDescriptor RENAME_ENABLE_IMGDESC = UIExtensionPlugin.getImageDescriptor("icons/etool16/rename.gif");

	public static final ImageDescriptor UPDATE_ASSET_IMGDESC = UIExtensionPlugin.getImageDescriptor("icons/elcl16/update_asset.gif");

	public static final ImageDescriptor DUPLICATE_ASSET_IMGDESC = UIExtensionPlugin.getImageDescriptor("icons/elcl16/duplicate_asset.gif");

	public static final ImageDescriptor DELETE_ASSET_IMGDESC = UIExtensionPlugin.getImageDescriptor("icons/elcl16/delete_lrg.gif");

	public static final ImageDescriptor REFRESH_DISABLE_IMGDESC = UIExtensionPlugin.getImageDescriptor("icons/dtool16/refresh.gif");

	public static final ImageDescriptor REFRESH_ENABLE_IMGDESC = UIExtensionPlugin.getImageDescriptor("icons/etool16/refresh.gif");

	/**
	 * getImage is given paths without the icons/ segment that every getImageDescriptor call here
	 * carries, so keep the matching form when adding entries of either kind.
	 */
	public static final Image REFRESH_ENABLE = UIExtensionPlugin.getImage("etool16/refresh.gif");

	public static final ImageDescriptor EMAIL_ASSET_IMGDESC = UIExtensionPlugin.getImageDescriptor("icons/elcl16/email_asset.gif");

	public static final ImageDescriptor HELP_IMGDESC = UIExtensionPlugin.getImageDescriptor("icons/elcl16/help.gif");

	public static final ImageDescriptor HELP_SECTION_LVL_IMGDESC = UIExtensionPlugin.getImageDescriptor("icons/elcl16/help-sctlevel.gif");

	public static final ImageDescriptor REPOSITORY_IMAGE = UIExtensionPlugin.getImageDescriptor("icons/wizban/am_repo_wizban.gif");

	/**
	 * A descriptor despite its name; OPEN_IN_WEB_CLIENT_IMAGE further down is the Image made from
	 * it.
	 */
	public static final ImageDescriptor BROWSER_IMAGE = UIExtensionPlugin.getImageDescriptor("icons/eview16/browser_editor.gif");

	public static final ImageDescriptor SAVESEARCH_IMAGE = UIExtensionPlugin.getImageDescriptor("icons/elcl16/search_history.gif");

	public static final ImageDescriptor SAVESEARCH_DISABLEIMAGE = UIExtensionPlugin.getImageDescriptor("icons/dlcl16/save_search_nav.gif");

	public static final ImageDescriptor EDIT_ASSET_IMGDESC = UIExtensionPlugin.getImageDescriptor("icons/eview16/asset_edtr.gif");

	public static final ImageDescriptor SHOW_IN_NAVIGATOR = UIExtensionPlugin.getImageDescriptor("icons/etool16/show_in_reponav.gif");

	public static final ImageDescriptor SHOW_IN_EDITOR = UIExtensionPlugin.getImageDescriptor("icons/etool16/show_in_editor.gif");
	
	/**
	 * Two handles on one file: the descriptor can produce further images on demand, while the
	 * Image below is made once through the null-tolerant helper.
	 */
	public static final ImageDescriptor ANIMATED_BUSY = UIExtensionPlugin.getImageDescriptor("icons/icon_animated_busy.gif");
	
	public static final Image ANIMATED_BUSY_IMAGE = createImage("icons/icon_animated_busy.gif");
	
	/**
	 * The rating stars are loaded through createImage(String), so each of them is null whenever
	 * its descriptor cannot be found.
	 */
	public static final Image RED_STAR_IMG = createImage("icons/obj16/rate_1.gif");

	public static final Image GRAY_STAR_IMG = createImage("icons/obj16/grp_rate_none.gif");

	public static final Image BLUE_STAR_IMG = createImage("icons/obj16/grp_rate_1.gif");
	
	public static final Image CLEAR_RATING_IMG = createImage("icons/etool16/clear_rating.gif");
	
	public static final Image BLUE_HALF_STAR_IMG = createImage("icons/obj16/grp_rate_half.gif");
	
	public static final ImageDescriptor PLAN_REVIEW_IMGDESC = UIExtensionPlugin.getImageDescriptor("icons/obj16/in_review_state.gif"); 
	
	/**
	 * getStateImage returns this for "Plan review", and it returns CQ_REVIEW_IMG below for a null
	 * or unrecognised state name.
	 */
	public static final Image PLAN_REVIEW_IMG = PLAN_REVIEW_IMGDESC.createImage();
	
	public static final ImageDescriptor CQ_REVIEW_IMGDESC = UIExtensionPlugin.getImageDescriptor("icons/obj16/cq_review_state.gif"); 
	
	public static final Image CQ_REVIEW_IMG = CQ_REVIEW_IMGDESC.createImage();
	
	public static final ImageDescriptor ASSET_APPROVED_IMGDESC = UIExtensionPlugin.getImageDescriptor("icons/obj16/approve_state.gif"); 
	
	/**
	 * Loads the same file as APPROVED_ASSET_IMG further down, but as a separate Image made with
	 * createImage(); getStateImage returns the other one.
	 */
	public static final Image ASSET_APPROVED_IMG = ASSET_APPROVED_IMGDESC.createImage();
	
	public static final ImageDescriptor ASSET_REJECTED_IMGDESC = UIExtensionPlugin.getImageDescriptor("icons/obj16/asset_rejected.gif"); 
	
	public static final Image ASSET_REJECTED_IMG = ASSET_REJECTED_IMGDESC.createImage();
	
	/**
	 * Refers to BROWSER_IMAGE by simple name, so moving that declaration below this line would be
	 * a compile-time illegal forward reference rather than a silent null.
	 */
	public static final Image OPEN_IN_WEB_CLIENT_IMAGE = BROWSER_IMAGE.createImage();
	
	public static final ImageDescriptor BROWSE_ASSET_IMAGEDESC = UIExtensionPlugin.getImageDescriptor("icons/wizban/open_asset_wizban.png");
	
	public static final ImageDescriptor RELATIONSHIP_RANGE_IMAGEDESC = UIExtensionPlugin.getImageDescriptor("icons/obj16/range.png");
	
	public static final Image RELATIONSHIP_RANGE_IMAGE = RELATIONSHIP_RANGE_IMAGEDESC.createImage();
	
	public static final Image LEGEND = createImage("icons/obj16/legened.gif");

    public static final Image LEGEND1 = createImage("icons/obj16/legend_01.gif");

    public static final Image LEGEND2 = createImage("icons/obj16/legend_02.gif");
    
    public static final Image LEGEND3 = createImage("icons/obj16/legend_03.gif");
    
    public static final Image LEGEND4 = createImage("icons/obj16/legend_04.gif");

    public static final Image LEGEND5 = createImage("icons/obj16/legend_05.gif");
    
    public static final Image LEGEND6 = createImage("icons/obj16/legend_06.gif");
    
    public static final Image LEGEND7 = createImage("icons/obj16/legend_07.gif");
    
    public static final Image LEGEND8 = createImage("icons/obj16/legend_08.gif");
    
    public static final Image LEGEND9 = createImage("icons/obj16/legend_09.gif");
    
    public static final Image LEGEND10 = createImage("icons/obj16/legend_10.gif");
    
    public static final Image STATISTICS = createImage("icons/obj16/statistics_obj.gif");
	
	/**
	 * Points at the same wizard banner file as REPOSITORY_IMAGE; the two are separate descriptor
	 * objects.
	 */
	public final static ImageDescriptor DEFAULT_PAGE_DESCRIPTOR = UIExtensionPlugin.getImageDescriptor("icons/wizban/am_repo_wizban.gif");

	public static final ImageDescriptor ASSETCREATION_WIZARD_DESCRIPTOR = UIExtensionPlugin.getImageDescriptor("icons/wizban/crte_new_asset_wiz.gif");

	/**
	 * Chains the descriptor lookup and the image creation in one expression, so no descriptor is
	 * kept for later and the lookup has to succeed for class loading to complete; many fields
	 * further down follow the same pattern.
	 */
	public final static Image CREATE_ASSET = UIExtensionPlugin.getImageDescriptor("icons/etool16/crte_new_asset.gif").createImage();

	public final static ImageDescriptor DOWNLOAD_DESTINATION_WIZARD_IMGDESC = UIExtensionPlugin.getImageDescriptor("icons/wizban/download_asset_wizban.gif");

	/**
	 * These four descriptors are not final, so unlike most members here they can be reassigned at
	 * run time, and a reader may see a different value than the one assigned here.
	 */
	public static ImageDescriptor REQUEST_PERMISSION_MENU_IMAGE_DESCRIPTOR = UIExtensionPlugin.getImageDescriptor("icons/elcl16/req_permission_nav.gif");

	public static ImageDescriptor REQUEST_PERMISSION_DISABLED = UIExtensionPlugin.getImageDescriptor("icons/dlcl16/req_permission_nav.gif");

	public static ImageDescriptor DOWNLOAD_ASSET_MENU_IMAGE_DESCRIPTOR = UIExtensionPlugin.getImageDescriptor("icons/elcl16/download_asset_nav.gif");

	public static ImageDescriptor DOWNLOAD_ASSET_DISABLED = UIExtensionPlugin.getImageDescriptor("icons/dlcl16/download_asset_nav.gif");

	// **************************************************************
	// Data source type images
	// **************************************************************

	public static final Image RAM_TO_RAM_DATASOURCE_TYPE_IMAGE = createImage("icons/obj16/ram.gif");

	public static final ImageDescriptor FILE_SYSTEM_TO_RAM_DATASOURCE_TYPE_IMGDESC = UIExtensionPlugin.getImageDescriptor("icons/elcl16/add-foldr-archve.gif");

	public static final Image FILE_SYSTEM_TO_RAM_DATASOURCE_TYPE_IMAGE = FILE_SYSTEM_TO_RAM_DATASOURCE_TYPE_IMGDESC.createImage();

	public static final ImageDescriptor FOLDER_IMGDESC = UIExtensionPlugin.getImageDescriptor("icons/obj16/fldr_obj.gif");

	public static final Image FOLDER_IMAGE = FOLDER_IMGDESC.createImage();

	/**
	 * Radio and checkbox pictures as plain Images; being helper-created, any of them is null when
	 * its file has no descriptor.
	 */
	public static final Image CHECKED_RADIO_IMAGE = createImage("icons/obj16/radio_checked.gif");
	
	public static final Image UNCHECKED_RADIO_IMAGE = createImage("icons/obj16/radio_unchecked.gif");
	
	public static final Image CHECKED_CHECKBOX_IMAGE = createImage("icons/obj16/checkboxselected.gif");
	
	public static final Image UNCHECKED_CHECKBOX_IMAGE = createImage("icons/obj16/checkboxcleared.gif");
	
	public static final Image TYPENONE_IMAGE = createImage("icons/obj16/type_none.gif");

	public static final Image REPOSITORY_IMG = createImage("icons/eview16/rpstry_brwsr.gif");
	
	public static final Image REFRESH_TOKEN_IMAGE = createImage("icons/etool16/refresh-token.gif");
	
	public static final Image GENERAL_DETAILS = createImage("icons/obj16/general-details.gif");
	
	public static final ImageDescriptor ADD_NEW_REPOSITORY = UIExtensionPlugin.getImageDescriptor("icons/etool16/new_repo_connection.gif");

	public static final Image ADD_NEW_REPOSITORY_IMAGE = ADD_NEW_REPOSITORY.createImage();
	
	//	*****************************************************
	// Add icons for the repository view
	public static final ImageDescriptor DELETE_REPOSITORY = UIExtensionPlugin.getImageDescriptor("icons/elcl16/dlt_rpstry_Cnctn.gif");
	
	/**
	 * Fetched through getImage with the short path form, unlike the DELETE_REPOSITORY descriptor
	 * above, which carries the icons/ prefix.
	 */
	public static final Image DELETE_REPOSITORY_DISABLED = UIExtensionPlugin.getImage("dlcl16/dlt_rpstry_Cnctn.gif");
	
	public static final ImageDescriptor REPOSITORY_FILTER = UIExtensionPlugin.getImageDescriptor("icons/etool16/filter.gif");
	
	public static final ImageDescriptor REFRESH_IMGDESC = UIExtensionPlugin.getImageDescriptor("icons/etool16/refresh.gif");
	
	public static final ImageDescriptor ADVANCED_SEARCH = UIExtensionPlugin.getImageDescriptor("icons/elcl16/adv_search_nav.gif");
	
	public static final ImageDescriptor ADVANCED_SEARCH_DISABLED = UIExtensionPlugin.getImageDescriptor("icons/dlcl16/adv_search_nav.gif");
	
	public static final ImageDescriptor PREVIEW_ASSET = UIExtensionPlugin.getImageDescriptor("icons/elcl16/preview_asset_nav.gif");
	
	public static final ImageDescriptor PREVIEW_ASSET_DISABLED = UIExtensionPlugin.getImageDescriptor("icons/dlcl16/preview_asset_nav.gif");
	
	public static final ImageDescriptor SAVE_SEARCH = UIExtensionPlugin.getImageDescriptor("icons/elcl16/save_edit.gif");

	public static final ImageDescriptor SEARCHRESULT_QUERY_DESC = UIExtensionPlugin.getImageDescriptor("icons/elcl16/search.gif");
	
	/**
	 * Same file as FILE_OBJ_IMG, but reached through getImage rather than through a descriptor of
	 * this class.
	 */
	public static final Image SEARCHRESULT_ARTIFACT = UIExtensionPlugin.getImage("obj16/file_obj.gif");
	
	/**
	 * Same file as SEARCHRESULT_QUERY_DESC, but made by the helper, so it is a separate Image and
	 * may be null.
	 */
	public static final Image SEARCHRESULT_QUERY = createImage("icons/elcl16/search.gif");
	
	public static final Image SEARCHRESULT_REMOVE_FILTER = createImage("icons/obj16/delete.gif");
	
	public static final ImageDescriptor REPOSITORY_CONNECTION_NAVIGATOR = UIExtensionPlugin.getImageDescriptor("icons/obj16/repos_connection_obj.gif");
	
	public static final Image REPOSITORY_CONNECTION_NAVIGATOR_IMAGE = REPOSITORY_CONNECTION_NAVIGATOR.createImage();
	
	public static final Image REPOSITORY_CONNECTION_NAVIGATOR_IMAGE_REFRESH = createImage("icons/obj16/repository_refresh.gif");
	
	public static final ImageDescriptor REPOSITORY_CONNECTION_NAVIGATOR_DISCONNECTED = UIExtensionPlugin.getImageDescriptor("icons/obj16/repository_disconnected.gif");
	
	public static final Image REPOSITORY_CONNECTION_NAVIGATOR_IMAGE_DISCONNECTED = REPOSITORY_CONNECTION_NAVIGATOR_DISCONNECTED.createImage();
	
	public static final Image REPOSITORY_CONNECTION_NAVIGATOR_IMAGE_ERROR = createImage("icons/eview16/repository_error.gif");
	
	public static final Image TASKS_NAVIGATOR_IMAGE = createImage("icons/obj16/my_tasks.gif");
	
	public static final Image TAGS_NAVIGATOR_IMAGE = createImage("icons/obj16/my_tags.gif");
	
	public static final Image ADD_IMAGE = createImage("icons/add.gif");
	
	public static final Image DOWNLOADED_ASSET_NAVIGATOR_IMAGE = createImage("icons/obj16/downloaded_asset.gif");
	
	public static final Image SUBSCRIBED_ASSET_NAVIGATOR_IMAGE = createImage("icons/obj16/subscriptions.gif");
	
	public static final Image DOWNLOADED_ASSETS_NAVIGATOR_IMAGE = createImage("icons/obj16/dwnld_assets.gif");

	public static final Image MY_ASSETS_NAVIGATOR_IMAGE = createImage("icons/obj16/my_assets.gif");
	
	//	*****************************************************
	// Add icons for the asset explorer
	public static final Image FIRST_PAGE_DISABLE = createImage("icons/dlcl16/first_page.gif");
	
	public static final Image LAST_PAGE_DISABLE = createImage("icons/dlcl16/last_page.gif");
	
	public static final Image NEXT_PAGE_DISABLE = createImage("icons/dlcl16/next_page.gif");
	
	public static final Image PREVIOUS_PAGE_DISABLE = createImage("icons/dlcl16/previous_page.gif");
	
	public static final Image FIRST_PAGE_ENABLE = createImage("icons/elcl16/first_page.gif");
	
	public static final Image LAST_PAGE_ENABLE = createImage("icons/elcl16/last_page.gif");
	
	public static final Image NEXT_PAGE_ENABLE = createImage("icons/elcl16/next_page.gif");
	
	public static final Image PREVIOUS_PAGE_ENABLE = createImage("icons/elcl16/previous_page.gif");
	
	public static final ImageDescriptor ASSET_PREVIEW_ENABLE_IMGDESC = UIExtensionPlugin.getImageDescriptor("icons/elcl16/preview_asset_nav.gif"); 
	
	public static final ImageDescriptor DELETE_IMGDESC = UIExtensionPlugin.getImageDescriptor("icons/elcl16/delete_lrg.gif");
	
	/**
	 * DELETE_IMGDESC and DELETE_ASSET_IMGDESC name the same file; this Image is made from the
	 * former only.
	 */
	public static final Image DELETE_IMG = DELETE_IMGDESC.createImage();
	
	public static final ImageDescriptor DELETE_IMGDESC_DISABLE = UIExtensionPlugin.getImageDescriptor("icons/dlcl16/delete_lrg.gif");
	
	public static final Image DELETE_IMG_DISABLE = DELETE_IMGDESC_DISABLE.createImage();
	
	public static final ImageDescriptor DOWNLOAD_ASSET = UIExtensionPlugin.getImageDescriptor("icons/elcl16/download_asset_nav.gif");
	
	public static final ImageDescriptor REPOSITORY_CONNECTION_IMAGE_DESCRIPTOR = UIExtensionPlugin.getImageDescriptor("icons/eview16/repository_obj.gif");
	
	public static final Image REPOSITORY_CONNECTION_IMAGE = REPOSITORY_CONNECTION_IMAGE_DESCRIPTOR.createImage();

	/**
	 * Only a file name, not an image; nothing in this class builds a path or an image from it.
	 */
	public static final String ASSET_ICON_FILE_NAME = "asset.gif";
	
	public static final ImageDescriptor AVAILABLE_REPOSITORY_IMAGE_DESC = UIExtensionPlugin.getImageDescriptor("icons/eview16/rpstry_brwsr.gif");
	
	public static final ImageDescriptor ASSET_EXPLORER_TBAR_EXPAND_ALL_IMGDESC = UIExtensionPlugin.getImageDescriptor("icons/elcl16/expandall.gif");

	/**
	 * Referenced as ImageUtil.X: a qualified reference to a field declared later compiles but
	 * reads null during initialisation, so the descriptor has to stay above this line.
	 */
	public static final Image ASSET_EXPLORER_TBAR_EXPAND_ALL_IMG = ImageUtil.ASSET_EXPLORER_TBAR_EXPAND_ALL_IMGDESC.createImage();
	
	public static final Image EXPAND_IMG = createImage("icons/elcl16/expand.gif");
	
	public static final Image RICH_TEXT_TOOLS = createImage("icons/etool16/rich-text-tools.gif");
	
	public static final ImageDescriptor ASSET_EXPLORER_TBAR_COLLAPSE_ALL_IMGDESC = UIExtensionPlugin.getImageDescriptor("icons/elcl16/collapseall.gif");

	public static final Image ASSET_EXPLORER_TBAR_COLLAPSE_ALL_IMG = ImageUtil.ASSET_EXPLORER_TBAR_COLLAPSE_ALL_IMGDESC.createImage();
	
	public static final ImageDescriptor ASSET_EXPLORER_TBAR_LINK_IMGDESC = UIExtensionPlugin.getImageDescriptor("icons/elcl16/synced.gif");
	
	public static final ImageDescriptor ASSET_EXPLORER_TBAR_SHOW_ASSETMNG_IMGDESC = UIExtensionPlugin.getImageDescriptor("icons/etool16/asset_manager.gif");
	
	public static final ImageDescriptor ASSET_EXPLORER_TBAR_FILTER_IMGDESC = UIExtensionPlugin.getImageDescriptor("icons/elcl16/filter_nav.gif");

	/**
	 * createImage(true) makes JFace hand back its default image instead of null when the image
	 * data cannot be read, so these constants stay non-null once the descriptor itself exists.
	 */
	public static final Image ASSET_EXPLORER_TBAR_FILTER_IMG = ImageUtil.ASSET_EXPLORER_TBAR_FILTER_IMGDESC.createImage(true);
	
	public static final ImageDescriptor ASSET_EXPLORER_TBAR_PRESENTATION_FLAT_IMGDESC = UIExtensionPlugin.getImageDescriptor("icons/elcl16/flatLayout.gif");

	public static final Image ASSET_EXPLORER_TBAR_PRESENTATION_FLAT_IMG = ImageUtil.ASSET_EXPLORER_TBAR_PRESENTATION_FLAT_IMGDESC.createImage(true);

	public static final ImageDescriptor ASSET_EXPLORER_TBAR_PRESENTATION_HIERARCHY_IMGDESC = UIExtensionPlugin.getImageDescriptor("icons/elcl16/hierarchicalLayout.gif");

	public static final Image ASSET_EXPLORER_TBAR_PRESENTATION_HIERARCHY_IMG = ImageUtil.ASSET_EXPLORER_TBAR_PRESENTATION_HIERARCHY_IMGDESC.createImage(true);
	
	public static final Image ASSET_ICON_APPROVED = createImage("icons/obj16/asset_approved.bmp");
	
	public static final Image ASSET_ICON_DRAFT = createImage("icons/obj16/asset_draft.bmp");
	
	public static final Image ASSET_ICON_AS_IS = createImage("icons/obj16/asis_state.gif");
	
	public static final Image ASSET_ICON_SUBMITTED = createImage("icons/obj16/asset_submit.gif");
	
	public static final Image ASSET_ICON_READONLY = createImage("icons/obj16/readonly_asset.gif");
	
	/**
	 * Loaded from eview16/asset.gif, which is a different file from the obj16/asset.gif that
	 * ASSET_IMG uses.
	 */
	public static final Image ASSET_ICON = createImage("icons/eview16/asset.gif");
	
	public static final Image SELECT_COLUMNS = createImage("icons/elcl16/select_columns.gif");
	
	public static final ImageDescriptor SELECT_COLUMNS_DESC = UIExtensionPlugin.getImageDescriptor("icons/obj16/table_columns.gif");
	
	public static final ImageDescriptor FILTER_DECORATE_DESC = UIExtensionPlugin.getImageDescriptor("icons/elcl16/filter_nav.gif");
	
	/**
	 * Same file as ASSET_EXPLORER_TBAR_FILTER_IMG, but made with createImage() instead of
	 * createImage(true), as a separate Image.
	 */
	public static final Image FILTER_IMAGE = FILTER_DECORATE_DESC.createImage();
	
	public static final ImageDescriptor FLAT_LAYOUT_DESC = UIExtensionPlugin.getImageDescriptor("icons/obj16/flatLayout.gif");
	
	public static final ImageDescriptor HIERARCHICAL_LAYOUT_DESC = UIExtensionPlugin.getImageDescriptor("icons/obj16/hierarchicalLayout.gif");
	
	// RTE image vars
	public final static ImageDescriptor RTE_CUT_ENABLE = UIExtensionPlugin.getImageDescriptor("icons/elcl16/cut.gif");
	
	public final static ImageDescriptor RTE_CUT_DISABLE = UIExtensionPlugin.getImageDescriptor("icons/dlcl16/cut.gif");
	
	public final static ImageDescriptor RTE_COPY_ENABLE = UIExtensionPlugin.getImageDescriptor("icons/elcl16/copy.gif");
	
	public final static ImageDescriptor RTE_COPY_DISABLE = UIExtensionPlugin.getImageDescriptor("icons/dlcl16/copy.gif");
	
	public final static ImageDescriptor RTE_PASTE_ENABLE = UIExtensionPlugin.getImageDescriptor("icons/elcl16/paste.gif");
	
	public final static ImageDescriptor RTE_PASTE_DISABLE = UIExtensionPlugin.getImageDescriptor("icons/dlcl16/paste.gif");
	
	public final static ImageDescriptor RTE_BOLD_ENABLE = UIExtensionPlugin.getImageDescriptor("icons/elcl16/bold.gif");
	
	public final static ImageDescriptor RTE_BOLD_DISABLE = UIExtensionPlugin.getImageDescriptor("icons/dlcl16/bold.gif");
	
	public final static ImageDescriptor RTE_ITALIC_ENABLE = UIExtensionPlugin.getImageDescriptor("icons/elcl16/italic.gif");
	
	public final static ImageDescriptor RTE_ITALIC_DISABLE = UIExtensionPlugin.getImageDescriptor("icons/dlcl16/italic.gif");
	
	public final static ImageDescriptor RTE_UNDERLINE_ENABLE = UIExtensionPlugin.getImageDescriptor("icons/elcl16/underline.gif");
	
	public final static ImageDescriptor RTE_UNDERLINE_DISABLE = UIExtensionPlugin.getImageDescriptor("icons/dlcl16/underline.gif");
	
	public final static ImageDescriptor RTE_SUBSCRIPT_ENABLE = UIExtensionPlugin.getImageDescriptor("icons/elcl16/subscript.gif");
	
	public final static ImageDescriptor RTE_SUBSCRIPT_DISABLE = UIExtensionPlugin.getImageDescriptor("icons/dlcl16/subscript.gif");
	
	public final static ImageDescriptor RTE_SUPERSCRIPTER_ENABLE = UIExtensionPlugin.getImageDescriptor("icons/elcl16/superscript.gif");
	
	public final static ImageDescriptor RTE_SUPERSCRIPTER_DISABLE = UIExtensionPlugin.getImageDescriptor("icons/dlcl16/superscript.gif");
	
	public final static ImageDescriptor RTE_ADDORDEREDLIST_ENABLE = UIExtensionPlugin.getImageDescriptor("icons/elcl16/addorderedlist.gif");
	
	public final static ImageDescriptor RTE_ADDORDEREDLIST_DISABLE = UIExtensionPlugin.getImageDescriptor("icons/dlcl16/addorderedlist.gif");	
	
	public final static ImageDescriptor RTE_ADDUNORDEREDLIST_ENABLE = UIExtensionPlugin.getImageDescriptor("icons/elcl16/addunorderedlist.gif");
	
	public final static ImageDescriptor RTE_ADDUNORDEREDLIST_DISABLE = UIExtensionPlugin.getImageDescriptor("icons/dlcl16/addunorderedlist.gif");
	
	public final static ImageDescriptor RTE_OUTDENT_ENABLE = UIExtensionPlugin.getImageDescriptor("icons/elcl16/outdent.gif");
	
	public final static ImageDescriptor RTE_OUTDENT_DISABLE = UIExtensionPlugin.getImageDescriptor("icons/dlcl16/outdent.gif");
	
	public final static ImageDescriptor RTE_INDENT_ENABLE = UIExtensionPlugin.getImageDescriptor("icons/elcl16/indent.gif");
	
	public final static ImageDescriptor RTE_INDENT_DISABLE = UIExtensionPlugin.getImageDescriptor("icons/dlcl16/indent.gif");
	
	public final static ImageDescriptor RTE_FINDREPLACE_ENABLE = UIExtensionPlugin.getImageDescriptor("icons/elcl16/findreplace.gif");
	
	public final static ImageDescriptor RTE_FINDREPLACE_DISABLE = UIExtensionPlugin.getImageDescriptor("icons/dlcl16/findreplace.gif");
	
	public final static ImageDescriptor RTE_ADDLINK_ENABLE = UIExtensionPlugin.getImageDescriptor("icons/elcl16/addlink.gif");
	
	public final static ImageDescriptor RTE_ADDLINK_DISABLE = UIExtensionPlugin.getImageDescriptor("icons/dlcl16/addlink.gif");

	public final static ImageDescriptor RTE_ADDIMAGE_ENABLE = UIExtensionPlugin.getImageDescriptor("icons/elcl16/addimage.gif");
	
	public final static ImageDescriptor RTE_ADDIMAGE_DISABLE = UIExtensionPlugin.getImageDescriptor("icons/dlcl16/addimage.gif");
	
	public final static ImageDescriptor RTE_ADDTABLE_ENABLE = UIExtensionPlugin.getImageDescriptor("icons/elcl16/addtable.gif");
	
	public final static ImageDescriptor RTE_ADDTABLE_DISABLE = UIExtensionPlugin.getImageDescriptor("icons/dlcl16/addtable.gif");
	public static final ImageDescriptor CONTENT_UNSET_DYNAMIC = UIExtensionPlugin.getImageDescriptor("icons/etool16/show_in_editor_off.gif");
	public static final ImageDescriptor CONTENT_SET_DYNAMIC = UIExtensionPlugin.getImageDescriptor("icons/etool16/set_dynamic.gif");
	
	
	public final static ImageDescriptor RTE_TABLE_ADDROW_ENABLE = UIExtensionPlugin.getImageDescriptor("icons/elcl16/add_row.gif");
	
	public final static ImageDescriptor RTE_TABLE_ADDROW_DISABLE = UIExtensionPlugin.getImageDescriptor("icons/dlcl16/add_row.gif");

	public final static ImageDescriptor RTE_TABLE_ADDCOL_ENABLE = UIExtensionPlugin.getImageDescriptor("icons/elcl16/add_column.gif");
	
	public final static ImageDescriptor RTE_TABLE_ADDCOL_DISABLE = UIExtensionPlugin.getImageDescriptor("icons/dlcl16/add_column.gif");
	
	public final static ImageDescriptor RTE_TABLE_DELETEROW_ENABLE = UIExtensionPlugin.getImageDescriptor("icons/elcl16/remove_row.gif");
	
	public final static ImageDescriptor RTE_TABLE_DELETEROW_DISABLE = UIExtensionPlugin.getImageDescriptor("icons/dlcl16/remove_row.gif");
	
	public final static ImageDescriptor RTE_TABLE_DELETECOL_ENABLE = UIExtensionPlugin.getImageDescriptor("icons/elcl16/remove_column.gif");
	
	public final static ImageDescriptor RTE_TABLE_DELETECOL_DISABLE = UIExtensionPlugin.getImageDescriptor("icons/dlcl16/remove_column.gif");
	
	public final static ImageDescriptor RTE_COLOR_FORE_ENABLE = UIExtensionPlugin.getImageDescriptor("icons/elcl16/color_font.gif");
	
	public final static ImageDescriptor RTE_COLOR_FORE_DISABLE = UIExtensionPlugin.getImageDescriptor("icons/dlcl16/color_font.gif");
	
	public final static ImageDescriptor RTE_COLOR_BACK_ENABLE = UIExtensionPlugin.getImageDescriptor("icons/elcl16/color_background.gif");
	
	public final static ImageDescriptor RTE_COLOR_BACK_DISABLE = UIExtensionPlugin.getImageDescriptor("icons/dlcl16/color_background.gif");
	
	/**
	 * The last three RTE entries are ready Images rather than descriptors, made eagerly with the
	 * inline lookup-and-create chain.
	 */
	public final static Image RTE_RELATED_ASSETS = UIExtensionPlugin.getImageDescriptor("icons/obj16/relatedasset.gif").createImage();
	
	public final static Image RTE_CATEGORIES = UIExtensionPlugin.getImageDescriptor("icons/obj16/hierarchicalLayout.gif").createImage();
	
	public final static Image RTE_ACTIVITIES = UIExtensionPlugin.getImageDescriptor("icons/obj16/sub.gif").createImage();
	
	// Editor Discussions Tab Image Variables
	public static final Image EDITOR_DISCUSSIONS_SEARCH_IMAGE = UIExtensionPlugin.getImageDescriptor("icons/elcl16/search_forums.gif").createImage();
	
	public static final Image EDITOR_DISCUSSIONS_TOPIC = UIExtensionPlugin.getImageDescriptor("icons/obj16/discussion_obj.gif").createImage();

	public static final Image EDITOR_DISCUSSIONS_ADDFORUM = UIExtensionPlugin.getImageDescriptor("icons/elcl16/add_forum.gif").createImage();

	public static final Image EDITOR_DISCUSSIONS_ADDTOPIC = UIExtensionPlugin.getImageDescriptor("icons/elcl16/add_topic.gif").createImage();

	public static final Image EDITOR_DISCUSSIONS_ADDPOST = UIExtensionPlugin.getImageDescriptor("icons/elcl16/add_post.gif").createImage();

	public static final Image EDITOR_DISCUSSIONS_ADDFORUM_DISABLE = UIExtensionPlugin.getImageDescriptor("icons/dlcl16/add_forum.gif").createImage();
	
	public static final Image EDITOR_DISCUSSIONS_ADDTOPIC_DISABLE = UIExtensionPlugin.getImageDescriptor("icons/dlcl16/add_topic.gif").createImage();
	
	public static final Image EDITOR_DISCUSSIONS_ADDPOST_DISABLE = UIExtensionPlugin.getImageDescriptor("icons/dlcl16/add_post.gif").createImage();
	
	public static final Image EDITOR_LIFECYCLE_ADDCOLLABORATOR = UIExtensionPlugin.getImageDescriptor("icons/elcl16/addcollaborators_obj.gif").createImage();
	
	// Editor Change Version Tab Image Variables
	public static final Image EDITOR_CHANGEVERSION_NEW_ENABLE = UIExtensionPlugin.getImageDescriptor("icons/etool16/changeversionnew.gif").createImage();
	
	public static final Image EDITOR_CHANGEVERSION_NEW_DISABLE = UIExtensionPlugin.getImageDescriptor("icons/dtool16/changeversionnew.gif").createImage();

	public static final Image EDITOR_CHANGEVERSION_REPLACE_ENABLE = UIExtensionPlugin.getImageDescriptor("icons/etool16/changeversionreplace.gif").createImage();
	
	public static final Image EDITOR_CHANGEVERSION_REPLACE_DISABLE = UIExtensionPlugin.getImageDescriptor("icons/dtool16/changeversionreplace.gif").createImage();	
	
	public static final Image EDITOR_CHANGE_VERSION_EDIT = UIExtensionPlugin.getImageDescriptor("icons/etool16/editversion.gif").createImage();
	
	// Search view image variables
	public static final Image SEARCH_VIEW_SELECT_SCOPE = UIExtensionPlugin.getImageDescriptor("icons/obj16/select_scope.gif").createImage();
	
	public static final Image SEARCH_VIEW_SCOPE_ASSET = UIExtensionPlugin.getImageDescriptor("icons/obj16/scope_asset.gif").createImage();
	
	public static final Image SEARCH_VIEW_SCOPE_ARTIFACT = UIExtensionPlugin.getImageDescriptor("icons/obj16/scope_artifact.gif").createImage();
	
	public static final Image SEARCH_VIEW_SCOPE_REMOTE = UIExtensionPlugin.getImageDescriptor("icons/obj16/scope_shadowasset.gif").createImage();
	
	public static final Image SEARCH_VIEW_SCOPE_FORUMS = UIExtensionPlugin.getImageDescriptor("icons/obj16/scope_forums.gif").createImage();
	
	// Discussions view image variables
	public static final Image DISCUSSIONS_PAGE = UIExtensionPlugin.getImageDescriptor("icons/obj16/discussion.gif").createImage();
	
	public static final Image DISCUSSIONS_FORUM = UIExtensionPlugin.getImageDescriptor("icons/obj16/forum_obj.gif").createImage();
	
	public static final Image DISCUSSIONS_TOPIC = UIExtensionPlugin.getImageDescriptor("icons/obj16/topic_obj.gif").createImage();
	
	public static final Image DISCUSSIONS_POST = UIExtensionPlugin.getImageDescriptor("icons/obj16/post_obj.gif").createImage();
	
	public static final Image DISCUSSIONS_IN_REPLY_TO_POST = UIExtensionPlugin.getImageDescriptor("icons/obj16/reply-to-post.gif").createImage();
	
	public static final Image DISCUSSIONS_EDIT_POST = UIExtensionPlugin.getImageDescriptor("icons/etool16/edit-post.gif").createImage();
	
	public static final Image DISCUSSIONS_REPLY_TO_POST = UIExtensionPlugin.getImageDescriptor("icons/etool16/replyto-post.gif").createImage();
	
	public static final Image DISCUSSIONS_NEW_POST = UIExtensionPlugin.getImageDescriptor("icons/etool16/add-post.gif").createImage();
	
	public static final Image ASSET_REMOTE = UIExtensionPlugin.getImageDescriptor("icons/obj16/shadow_asset.gif").createImage();
	
	public static final Image ASSET_NO_REPOSITORY = UIExtensionPlugin.getImageDescriptor("icons/obj16/unknown-repo.gif").createImage();
	
	public static final Image ASSET_DISCONNECTED_REPO = UIExtensionPlugin.getImageDescriptor("icons/obj16/disconnected_asset.gif").createImage();
	
	// URL ARTIFACT DIALOG IMAGE
	public static final Image URL_ARTIFACT_DIALOG_ADDLINK = UIExtensionPlugin.getImageDescriptor("icons/obj16/url_obj.gif").createImage();
	
	public static final Image ATTRIBUTES_REMOVE = UIExtensionPlugin.getImageDescriptor("icons/etool16/remove-link-user.gif").createImage();
	
	public static final Image NO_DOWNLOAD_PERMISSION = UIExtensionPlugin.getImageDescriptor("icons/obj16/no_download_permission_obj.gif").createImage();
	
	public static final Image NO_PREVIEW_PERMISSION = UIExtensionPlugin.getImageDescriptor("icons/obj16/no_preview_permission.gif").createImage();
	
	public static final Image NO_PERMISSION = UIExtensionPlugin.getImageDescriptor("icons/obj16/no_permission_obj.gif").createImage();
	
	public static final ImageDescriptor RAM_CLIENT_IMGDESC = UIExtensionPlugin.getImageDescriptor("icons/ram.gif");

	public static final Image RAM_CLIENT = RAM_CLIENT_IMGDESC.createImage();
	
	public static final ImageDescriptor ASSET_ERROR_DECORATOR = UIExtensionPlugin.getImageDescriptor("icons/ovr16/error_co.gif");
	
	public static final Image ASSET_ERROR_DECORATOR_IMAGE = ASSET_ERROR_DECORATOR.createImage();
	
	/**
	 * Only the Image is kept for the warning and content-assist overlays, while
	 * ASSET_ERROR_DECORATOR above also keeps its descriptor.
	 */
	public static final Image WARNING_DECORATOR_IMAGE = UIExtensionPlugin.getImageDescriptor("icons/ovr16/warning_co.gif").createImage();
	
	public static final Image CONTENTASSIST_DECORATOR_IMAGE = UIExtensionPlugin.getImageDescriptor("icons/ovr16/content_assist_cue.gif").createImage();
	
	//Images for asset mapping category Schema
	
	public static final Image CATEGORY_SCHEMA_IMAGE = UIExtensionPlugin.getImageDescriptor("icons/obj16/category_schema.gif").createImage();	
	public static final Image CATEGORY_IMAGE = UIExtensionPlugin.getImageDescriptor("icons/obj16/category-ind.gif").createImage();
	
	
	public static final Image CONTENT_PAGE = UIExtensionPlugin.getImageDescriptor("icons/obj16/content.gif").createImage();
	
	/*
	 * Configuration images for asset manager
	 */
	
	public static final ImageDescriptor COMMUNITIES_IMGDESC = UIExtensionPlugin.getImageDescriptor("icons/obj16/communities.gif");

	public static final Image COMMUNITIES = COMMUNITIES_IMGDESC.createImage();
	
	public static final ImageDescriptor ASSET_TYPES_IMGDESC = UIExtensionPlugin.getImageDescriptor("icons/obj16/asset_type.gif");

	public static final Image ASSET_TYPES = ASSET_TYPES_IMGDESC.createImage();
	
	public static final ImageDescriptor RELATIONSHIP_TYPES_IMGDESC = UIExtensionPlugin.getImageDescriptor("icons/obj16/relationships.gif");

	public static final Image RELATIONSHIP_TYPES = RELATIONSHIP_TYPES_IMGDESC.createImage();
	
	public static final ImageDescriptor USERS_IMGDESC = UIExtensionPlugin.getImageDescriptor("icons/obj16/usergroup_obj.gif");

	public static final Image USERS = USERS_IMGDESC.createImage();
	
	public static final ImageDescriptor USER_IMGDESC = UIExtensionPlugin.getImageDescriptor("icons/obj16/user.gif");

	public static final Image USER = USER_IMGDESC.createImage();
	
	public static final ImageDescriptor LC_PROFILE_IMGDESC = UIExtensionPlugin.getImageDescriptor("icons/obj16/lc.gif");

	public static final Image LC_PROFILE = LC_PROFILE_IMGDESC.createImage();
	
	public static final ImageDescriptor DEFAULT_USER_IMGDESC = UIExtensionPlugin.getImageDescriptor("icons/dummyImage.jpg");

	public static final Image DEFAULT_USER = DEFAULT_USER_IMGDESC.createImage();
	
	public static final ImageDescriptor ASSET_OWNER_IMGDESC = UIExtensionPlugin.getImageDescriptor("icons/obj16/owner.gif");

	public static final Image ASSET_OWNER = ASSET_OWNER_IMGDESC.createImage();
	
	/**
	 * Same file as CATEGORY_SCHEMA_IMAGE; the two fields hold different Image objects.
	 */
	public static final ImageDescriptor CATEGORIES_IMGDESC = UIExtensionPlugin.getImageDescriptor("icons/obj16/category_schema.gif");

	public static final Image CATEGORIES = CATEGORIES_IMGDESC.createImage();
	
	public static final ImageDescriptor CUSTOM_ATTRIBUTES_IMGDESC = UIExtensionPlugin.getImageDescriptor("icons/obj16/asset_attributes.gif");

	public static final Image CUSTOM_ATTRIBUTES = CUSTOM_ATTRIBUTES_IMGDESC.createImage();
	
	public static final ImageDescriptor ADD_RULE_IMGDESC = UIExtensionPlugin.getImageDescriptor("icons/elcl16/add-rule.gif");

	public static final Image ADD_RULE_IMAGE = ADD_RULE_IMGDESC.createImage();
	
	public static final Image CUSTOM_ATTRIBUTE_VALUE = UIExtensionPlugin.getImageDescriptor("icons/obj16/attribute.gif").createImage();
	
	public static final Image MAP_ACTION = UIExtensionPlugin.getImageDescriptor("icons/elcl16/map-assettypes.gif").createImage();
	
	public static final Image ADD_SOURCE_REPOSITORY = createImage("icons/elcl16/add-data-source.gif");
		
	// Folder and File images. Use shared images.
	public static final Image FOLDER = PlatformUI.getWorkbench().getSharedImages().getImage(ISharedImages.IMG_OBJ_FOLDER);
	
	public static final Image FILE = PlatformUI.getWorkbench().getSharedImages().getImage(ISharedImages.IMG_OBJ_FILE);
	
	/**
	 * Made from the same update.gif as UPDATE_ENABLE_IMGDESC, as a fresh Image.
	 */
	public static final Image VALIDATE_CHANGES = UIExtensionPlugin.getImageDescriptor("icons/etool16/update.gif").createImage();
	
	public static final Image COMMIT_CHANGES = UIExtensionPlugin.getImageDescriptor("icons/elcl16/batch-upload.gif").createImage();
	
	public static final Image GRAPHICAL_BROWSE_ICON = createImage("icons/obj16/graphical-browse.gif");
	
	// Asset ACTIONS
	public static final Image DUPLICATE_ACTION = createImage("icons/elcl16/duplicate_asset.gif");
	
	public static final Image VERSION_ACTION = createImage("icons/elcl16/newversion_asset.gif");
	
	// Generic saved search icon
	public static final Image SAVED_SEARCH = createImage("icons/obj16/saved-search.gif");
	
	// Asset Explorer Columns
	public static final Image DESCRIPTION_ICON = createImage("icons/obj16/description.gif");
	
	public static final Image NAME_ICON = createImage("icons/obj16/name.gif");
	
	public static final Image SHORT_DESCRIPTION_ICON = createImage("icons/obj16/short-description.gif");
	
	// Collaboration
	public final static Image PIN_UP_IMAGE = UIExtensionPlugin.getImageDescriptor("icons/obj16/pinup.gif").createImage();

	public final static Image PIN_DOWN_IMAGE = UIExtensionPlugin.getImageDescriptor("icons/obj16/pindown.gif").createImage();

	public final static Image PIN_UP_DISABLED_IMAGE = UIExtensionPlugin.getImageDescriptor("icons/obj16/unpinned.gif").createImage();
	
	public final static ImageDescriptor PUSHPIN_DOWN_IMAGEDESC = UIExtensionPlugin.getImageDescriptor("icons/obj16/pindown.gif");
	
	public final static ImageDescriptor PUSHPIN_UP_IMAGEDESC = UIExtensionPlugin.getImageDescriptor("icons/obj16/pinup.gif");
	
	// Search queries
	public final static Image SEARCH_QUERY_IMAGE = UIExtensionPlugin.getImageDescriptor("icons/obj16/query.gif").createImage();
	
	public final static Image SEARCH_QUERY_FOLDER_IMAGE = UIExtensionPlugin.getImageDescriptor("icons/obj16/query-folder.gif").createImage();
	
	// Lifecycle Policy Images
	public final static String POLICY_PASS_PATH = "icons/obj16/policy-passed.gif";
	
	public final static String POLICY_FAIL_PATH = "icons/obj16/policy-failed.gif";
	
	public final static String POLICY_WARN_PATH = "icons/obj16/policy-warning.gif";
	
	public final static String POLICY_PENDING_PATH = "icons/obj16/policy-pending.gif";
	
	/**
	 * Same file as POLICY_PASS_PATH, so POLICY_DETAIL_PASS is a second Image of the same picture.
	 */
	public final static String POLICY_DETAIL_PASS_PATH = "icons/obj16/policy-passed.gif";
	
	public final static String POLICY_NOT_YET_RUN_PATH = "icons/obj16/policy-not-yet-policy-run.gif";
	
	public final static String POLICY_INFO_PATH = "icons/obj16/policy-info.gif";
	
	public final static Image POLICY_PASS = createImage(POLICY_PASS_PATH);
	
	public final static Image POLICY_FAIL = createImage(POLICY_FAIL_PATH);
	
	public final static Image POLICY_WARN = createImage(POLICY_WARN_PATH);
	
	public final static Image POLICY_PENDING = createImage(POLICY_PENDING_PATH);
	
	public final static Image POLICY_DETAIL_PASS = createImage(POLICY_DETAIL_PASS_PATH);
	
	public final static Image POLICY_NOT_YET_RUN = createImage(POLICY_NOT_YET_RUN_PATH);
	
	public final static Image POLICY_INFO = createImage(POLICY_INFO_PATH);
	
	public final static Image WARNING_IMAGE = createImage("icons/obj16/policy_warn_obj.gif");
	
	public final static Image CALENDAR_IMAGE = createImage("icons/obj16/calendar_16.gif");
	
	public final static Image SELECT_USER_IMAGE = createImage("icons/obj16/select_user.gif");
	
	public final static Image ASSET_WORKSPACE_NEW = createImage("icons/obj16/new-asset.gif");
	
	public final static Image ASSET_WORKSPACE_CONNECTED = createImage("icons/obj16/connected-asset.gif");
	
	public final static Image ASSET_WORKSPACE_CONNECTED_UNKNOWN = createImage("icons/obj16/unknown-connected-asset.gif");
	
	// Lifecycle
	public final static Image LIFECYCLE_COLLABORATOR= createImage("icons/obj16/collaborator.gif");
	
	// Activities
	public final static Image REVIEW = createImage("icons/obj16/review.gif");
	
	public final static Image REVIEW_ACCEPTED = createImage("icons/obj16/review-approved.gif");
	
	public final static Image REVIEW_REJECTED = createImage("icons/obj16/review-rejected.gif");
	
	public final static Image REVIEW_PENDING = createImage("icons/obj16/rvw_pending.gif");
	
	public static final ImageDescriptor SYNCHRONIZE_GETSERVERCONTENTS = UIExtensionPlugin.getImageDescriptor("icons/etool16/accept.gif");
	
	// Asset state images
	public static final ImageDescriptor ASSET_IMGDESC = UIExtensionPlugin.getImageDescriptor("icons/obj16/asset.gif");

	/**
	 * The asset state images below use createImage(true); getStateImage returns APPROVED, DRAFT,
	 * SUBMITTED, REJECTED, ARCHIVE and EVALUATE from this group.
	 */
	public static final Image ASSET_IMG = ASSET_IMGDESC.createImage(true);

	public static final ImageDescriptor DRAFT_ASSET_IMGDESC = UIExtensionPlugin.getImageDescriptor("icons/obj16/draft_state.gif");

	public static final Image DRAFT_ASSET_IMG = DRAFT_ASSET_IMGDESC.createImage(true);

	public static final ImageDescriptor EVALUATE_ASSET_IMGDESC = UIExtensionPlugin.getImageDescriptor("icons/obj16/evaluate_state.gif");
	
	public static final Image EVALUATE_ASSET_IMG = EVALUATE_ASSET_IMGDESC.createImage(true);

	public static final ImageDescriptor ARCHIVE_ASSET_IMGDESC = UIExtensionPlugin.getImageDescriptor("icons/obj16/archive_state.gif");

	public static final Image ARCHIVE_ASSET_IMG = ARCHIVE_ASSET_IMGDESC.createImage(true);

	public static final ImageDescriptor SUBMITTED_ASSET_IMGDESC = UIExtensionPlugin.getImageDescriptor("icons/obj16/submitted_asset.gif");

	public static final Image SUBMITTED_ASSET_IMG = SUBMITTED_ASSET_IMGDESC.createImage(true);

	public static final ImageDescriptor APPROVED_ASSET_IMGDESC = UIExtensionPlugin.getImageDescriptor("icons/obj16/approve_state.gif");

	public static final Image APPROVED_ASSET_IMG = APPROVED_ASSET_IMGDESC.createImage(true);

	public static final ImageDescriptor REJECTED_ASSET_IMGDESC = UIExtensionPlugin.getImageDescriptor("icons/obj16/rejected_asset.gif");

	public static final Image REJECTED_ASSET_IMG = REJECTED_ASSET_IMGDESC.createImage(true);

	public static final ImageDescriptor DOWNLOADED_ASSET_IMGDESC = UIExtensionPlugin.getImageDescriptor("icons/obj16/downloaded_asset.gif");

	public static final Image DOWNLOADED_ASSET_IMG = DOWNLOADED_ASSET_IMGDESC.createImage(true);

	public static final ImageDescriptor DRAFT_ON_SERVER_IMGDESC = UIExtensionPlugin.getImageDescriptor("icons/obj16/draft_on_server.gif");

	public static final Image DRAFT_ON_SERVER_IMG = DRAFT_ON_SERVER_IMGDESC.createImage(true);

	public static final ImageDescriptor SHOW_PROPERTIES_IMGDESC = UIExtensionPlugin.getImageDescriptor("icons/eview16/prop_ps.gif");

	public static final Image SHOW_PROPERTIES_IMG = SHOW_PROPERTIES_IMGDESC.createImage(true);

	public static final ImageDescriptor SCM_CVS_DECOR = UIExtensionPlugin.getImageDescriptor("icons/ovr16/scm_cvs.gif");

	public static final ImageDescriptor SCM_CC_DECOR = UIExtensionPlugin.getImageDescriptor("icons/ovr16/scm_cc.gif");

	/**
	 * Of the SCM overlays only the ClearCase-named one is also turned into an Image; the others
	 * stay descriptors.
	 */
	public static final Image SCM_CC_DECOR_IMAGE = SCM_CC_DECOR.createImage(true);

	public static final ImageDescriptor SCM_NO_PUBLISH_DECOR = UIExtensionPlugin.getImageDescriptor("icons/ovr16/scm_no_publish.gif");

	public static final ImageDescriptor DYNAMIC_ARTIFACT_IMGDESC = UIExtensionPlugin.getImageDescriptor("icons/ovr16/dynamic_asset.gif");

	public static final Image DYNAMIC_ARTIFACT_IMG = DYNAMIC_ARTIFACT_IMGDESC.createImage(true);

	public static final ImageDescriptor PARTIAL_ASSET_IMGDESC = UIExtensionPlugin.getImageDescriptor("icons/obj16/partial_asset.gif");

	public static final Image PARTIAL_ASSET_IMG = PARTIAL_ASSET_IMGDESC.createImage(true);

	// images used in the wizard page for choosing an artifact type.
	public static final Image IMAGE_PROJECT = PlatformUI.getWorkbench().getSharedImages().getImage(ISharedImages.IMG_OBJ_PROJECT);

	/**
	 * IMAGE_FOLDER and IMAGE_FILE are fetched with the same shared-image keys as FOLDER and FILE
	 * above.
	 */
	public static final Image IMAGE_FOLDER = PlatformUI.getWorkbench().getSharedImages().getImage(ISharedImages.IMG_OBJ_FOLDER);

	public static final Image IMAGE_FILE = PlatformUI.getWorkbench().getSharedImages().getImage(ISharedImages.IMG_OBJ_FILE);

	public static final Image IMAGE_ERROR = PlatformUI.getWorkbench().getSharedImages().getImage(ISharedImages.IMG_OBJS_ERROR_TSK);

	public static final Image IMAGE_PROBLEM = createImage("icons/obj16/problem-detected_obj.gif");

	public static final Image IMAGE_PROBLEMS = createImage("icons/obj16/problems_obj.gif");

	public static final Image IMAGE_XML_ARTIFACT = createImage("icons/obj16/XMLFile.gif");

	public static final Image IMAGE_XML_ELEMENT = createImage("icons/obj16/XMLElement.gif");

	public static final Image IMAGE_XML_ATTRIBUTE = createImage("icons/obj16/XMLAttribute.gif");

	public static final Image IMAGE_XML_TEXT = createImage("icons/obj16/XMLText.gif");

	/**
	 * The overlays here are kept only as descriptors; no Image is made for them at class load.
	 */
	public final static ImageDescriptor OVERLAY_CONFLICT_SMALL = UIExtensionPlugin.getImageDescriptor("icons/ovr16/conf_ovr.gif");

	public final static ImageDescriptor OVERLAY_CONFLICT = UIExtensionPlugin.getImageDescriptor("icons/ovr16/conchg_ovr.gif");

	public final static ImageDescriptor OVERLAY_INCOMING_ADD = UIExtensionPlugin.getImageDescriptor("icons/ovr16/inadd_ovr.gif");

	public final static ImageDescriptor OVERLAY_OUTGOING_ADDL = UIExtensionPlugin.getImageDescriptor("icons/ovr16/outadd_ov.gif");

	public final static ImageDescriptor OVERLAY_OUTGOING = UIExtensionPlugin.getImageDescriptor("icons/ovr16/outchg_ov.gif");

	public final static ImageDescriptor OVERLAY_OUTGOING_SMALL = UIExtensionPlugin.getImageDescriptor("icons/ovr16/out_ov.gif");

	public final static ImageDescriptor OVERLAY_RULE = UIExtensionPlugin.getImageDescriptor("icons/ovr16/rule-batch.gif");

	public final static Image RATE_STAR_SMALL = UIExtensionPlugin.getImage("obj16/rate_star_sm.gif");

	public final static Image NO_RATE_STAR_SMALL = UIExtensionPlugin.getImage("obj16/no_rate_sm.gif");

    public final static int RATE_STAR_SMALL_WIDTH = 10;

    public final static Image REMOVE_FACET_ICON = UIExtensionPlugin.getImage("elcl16/remove-facet.gif");
    
    public static final ImageDescriptor COMPARE_ENABLE = UIExtensionPlugin.getImageDescriptor("icons/obj16/compare.gif");
    
    /**
     * Same file as the COMPARE_ENABLE descriptor above, reached through getImage with the short
     * path form.
     */
    public static final Image COMPARE_ENABLE_IMAGE = UIExtensionPlugin.getImage("obj16/compare.gif");

    public static final ImageDescriptor COMPARE_DISABLE = UIExtensionPlugin.getImageDescriptor("icons/dlcl16/compare.gif");
    
    public static final Image SAVE_QUERY_IMAGE = createImage("icons/elcl16/save_search_nav.gif");
    
    public static final ImageDescriptor ASSET_PROP_SECTION_SAVE_IMGDESC = UIExtensionPlugin.getImageDescriptor("icons/elcl16/save.gif");

    public static final Image ASSET_PROP_SECTION_SAVE_IMG = ASSET_PROP_SECTION_SAVE_IMGDESC.createImage();
    
    public static final ImageDescriptor STOP_IMGDESC = UIExtensionPlugin.getImageDescriptor("icons/elcl16/progress_stop.gif");
	
	public static final Image STOP_IMG = STOP_IMGDESC.createImage();
	
	// Builder
	public static final Image BUILDER_CONFIG_ADD_ARTIFACTS = createImage("icons/etool16/add-artifacts.gif");
	
	public static final Image BUILDER_CONFIG_EDIT_ENTRY = createImage("icons/etool16/edit-selection.gif");
	
	public static final Image BUILDER_CONFIG_REMOVE_ENTRY = createImage("icons/etool16/remove-artifacts.gif");
	
	public static final ImageDescriptor BUILDER_WIZARD_IMGDESC = UIExtensionPlugin.getImageDescriptor("icons/wizban/asset-trace_wizban.png");
	
	/**
	 * A wizard banner as a ready Image, alongside the descriptor it came from.
	 */
	public static final Image BUILDER_WIZARD_IMG = BUILDER_WIZARD_IMGDESC.createImage();
	
	// Indicates that the asset title is linked to an asset
	public static final ImageDescriptor LINKED_ARTIFACT_IMGDESC = UIExtensionPlugin.getImageDescriptor("icons/ovr/traced-asset.gif");
	
	public static final Image LINKED_ARTIFACT_DECORATION = LINKED_ARTIFACT_IMGDESC.createImage();

	// Indicate that we are linked to a dummy asset (one used only to store
	// the name and description)
	public static final ImageDescriptor LINKED_ARTIFACT_DUMMY_IMGDESC = UIExtensionPlugin.getImageDescriptor("icons/ovr16/pendingrequest_ovr.gif");
	
	public static final Image LINKED_ARTIFACT_DUMMY_DECORATION = LINKED_ARTIFACT_DUMMY_IMGDESC.createImage();
	
	public static final ImageDescriptor LINKED_ARTIFACT_GOTOWEB_IMGDESC = UIExtensionPlugin.getImageDescriptor("icons/etool16/goto-asset.gif");
	
	public static final Image LINKED_ARTIFACT_GOTOWEB_IMG = LINKED_ARTIFACT_GOTOWEB_IMGDESC.createImage();

	// Related assets
	public static final Image ADD_RELATED_ASSET_IMG = createImage("icons/etool16/add-related-asset.gif");

	public static final Image ADD_RELATED_ASSET_DISABLED_IMG = createImage("icons/dtool16/add-related-asset.gif");

	public static final Image REMOVE_RELATED_ASSET_IMG = createImage("icons/etool16/remove.gif");

	public static final Image REMOVE_RELATED_ASSET_DISABLED_IMG = createImage("icons/dtool16/remove.gif");

	public static final Image EDIT_RANGE_RELATIONSHIP_IMG = createImage("icons/etool16/edit-range.gif");

	public static final Image EDIT_RANGE_RELATIONSHIP_DISABLED_IMG = createImage("icons/dtool16/edit-range.gif");

	public static final Image REMOVE_RANGE_RELATIONSHIP_IMG = createImage("icons/etool16/remove-range.gif");

	public static final Image REMOVE_RANGE_RELATIONSHIP_DISABLED_IMG = createImage("icons/dtool16/remove-range.gif");
	
	// Related asset versions images
	public static final Image HIGHEST_VERSION_IMG = createImage("icons/obj16/single-version.gif");
	
	public static final Image ALL_VERSION_IMG = createImage("icons/obj16/mulitple-versions.gif");

	// Pinned artifact indicator
	public static final ImageDescriptor PINNED_ASSET_DECO_DESC = UIExtensionPlugin.getImageDescriptor("icons/ovr/pinned_ovr.gif");
	
	public static final Image PINNED_ASSET_DECO = PINNED_ASSET_DECO_DESC.createImage();
	
	// Generic activity
	public static final ImageDescriptor GENERIC_ACTIVITY_DESC = UIExtensionPlugin.getImageDescriptor("icons/etool16/activity-updates.gif");
	
	public static final Image GENERIC_ACTIVITY_IMG = GENERIC_ACTIVITY_DESC.createImage();
		
	// List Bullet
	public final static Image LIST_BULLET = createImage("icons/etool16/bullet.gif"); 
	
	public static final ImageDescriptor PARTIALLY_SELECTED_RELATED_CONTENT_DESC = UIExtensionPlugin.getImageDescriptor("icons/ovr16/partial-selection.gif");
	
	public static final Image PARTIALLY_SELECTED_RELATED_CONTENT_IMG = PARTIALLY_SELECTED_RELATED_CONTENT_DESC.createImage();
	
	public static final ImageDescriptor COMPLETELY_SELECTED_RELATED_CONTENT_DESC = UIExtensionPlugin.getImageDescriptor("icons/ovr16/full-selection.gif");
	
	public static final Image COMPLETELY_SELECTED_RELATED_CONTENT_IMG = COMPLETELY_SELECTED_RELATED_CONTENT_DESC.createImage();
	
	public final static Image INFORMATION = createImage("icons/elcl16/information.gif");
	
	// Close tab
	public static final Image CLOSE_TAB = createImage("icons/obj16/close-ctr.gif");
	
	public static final Image STATEHISTORIES = createImage("icons/etool16/historycollectn_obj.gif");
	
	public static final Image SHOW_CONSTRAINTS = createImage("icons/elcl16/show_constraints.gif");
	
	public static final Image CONSTRAIN_ON = createImage("icons/obj16/locked.gif");
	
	public static final Image CONSTRAIN_OFF = createImage("icons/obj16/unlocked.gif");
	
	// Creates a small solid red placeholder image
	public final static Image createMissingImage() {
		// A 6x6 image with depth 1 and a palette holding one colour, red; the pixel array starts
		// zero-filled, so each of the 36 pixels is palette index 0 and draws red.
		ImageData DEFAULT_IMAGE_DATA = new ImageData(6, 6, 1, new PaletteData(new RGB[] { new RGB(255, 0, 0) }));
		// A null device lets SWT pick its default device. Each call builds a new Image:
		// MISSING_IMAGE_IMG keeps the one made at class load, and any other caller owns its result
		// and must dispose it.
		return new Image(null, DEFAULT_IMAGE_DATA);
	}
	
	//Returns an image representing an asset state
	public final static Image getStateImage(String stateName) {

		// Each branch accepts the exact name or any casing of it; for example "DRAFT" lowercases
		// to "draft" and returns DRAFT_ASSET_IMG. For a null name both tests compare against null
		// and fail, so control falls through to CQ_REVIEW_IMG, as it does for any unlisted name
		// such as "Retired". "As is" returns a helper-created image that can be null.
		if("Approved".equals(stateName) || "Approved".toLowerCase().equals(stateName == null ? null : stateName.toLowerCase()))
			return APPROVED_ASSET_IMG;
		else if("Draft".equals(stateName) || "Draft".toLowerCase().equals(stateName == null ? null : stateName.toLowerCase()))
			return DRAFT_ASSET_IMG;
		else if("Submitted".equals(stateName) || "Submitted".toLowerCase().equals(stateName == null ? null : stateName.toLowerCase()))
			return SUBMITTED_ASSET_IMG;
		else if("Rejected".equals(stateName) || "Rejected".toLowerCase().equals(stateName == null ? null : stateName.toLowerCase()))
			return REJECTED_ASSET_IMG;
		else if("As is".equals(stateName) || "As is".toLowerCase().equals(stateName == null ? null : stateName.toLowerCase()))
			return ASSET_ICON_AS_IS;
		else if("Plan review".equals(stateName) || "Plan review".toLowerCase().equals(stateName == null ? null : stateName.toLowerCase()))
			return PLAN_REVIEW_IMG;
		else if("Archived".equals(stateName) || "Archived".toLowerCase().equals(stateName == null ? null : stateName.toLowerCase()))
			return ARCHIVE_ASSET_IMG;
		else if("Evaluate review".equals(stateName) || "Evaluate review".toLowerCase().equals(stateName == null ? null : stateName.toLowerCase()))
			return EVALUATE_ASSET_IMG;
		else
			return CQ_REVIEW_IMG;
	}
	
	/**
	 * Resolves a path in this plugin's bundle to a file URL. getEntry is relative to the bundle
	 * root, so the path must be given in full, e.g. "icons/obj16/asset.gif". Where there is no
	 * such entry, it is the workbench's missing-image placeholder, kept as a file in the plug-in's
	 * state folder; null when the entry cannot be resolved to a local file.
	 */
	public static URL getLocalImageURL(String pluginImageLocation) {
		// Stays null unless one of the two branches below resolves a URL, which is what callers
		// get after a logged IOException.
		URL fileURL = null;
	    // getEntry returns null when the path is absent from this bundle, which sends control to
	    // the placeholder branch.
	    URL bundleURL = UIExtensionPlugin.getDefault().getBundle().getEntry(pluginImageLocation);
		if (bundleURL != null) {

			try {
		           // FileLocator.toFileURL gives a file: URL, first extracting the entry into a
		           // local cache when the bundle is packed, so callers can read it with ordinary
		           // file access.
		           fileURL = FileLocator.toFileURL(bundleURL);
		          
			} catch (IOException e) {
				//Unexpected internal error
				logger.warn("Unable to resolve image to local file", e);
			}
		} else {
			// A single fixed name in the plug-in's state folder, so every path that cannot be
			// found maps to the same placeholder file.
			File missing = UIExtensionPlugin.getDefault().getStateLocation().append("missing.png").toFile(); //$NON-NLS-1$
			try {
				// Written only when absent; later calls, including those in later sessions while
				// the state folder survives, reuse the existing file, so changing the placeholder
				// picture means removing the old file.
				if (!missing.isFile()) {
					ImageLoader loader = new ImageLoader();
					// getImageData(100) asks for the 100 percent zoom level, the unscaled picture.
					loader.data = new ImageData[] { ImageDescriptor.getMissingImageDescriptor().getImageData(100) };
					// Saved in PNG format to match the .png name used for the file.
					loader.save(missing.getPath(), SWT.IMAGE_PNG);
				}
				// toURI().toURL() can throw MalformedURLException, a subclass of IOException,
				// which the catch below logs before null is returned.
				fileURL = missing.toURI().toURL();
			} catch (IOException e) {
				logger.warn("Unable to resolve image to local file", e);
			}
		}

		return fileURL;
	}
	
	//Returns the URL of an image representing an asset state
		public final static URL getStateImageURL(String stateName) {
			// Unlike getStateImage(String), this matches state names exactly, case included, so
			// "approved" gets the default review icon here. The paths have to be kept in step with
			// the descriptors whose images getStateImage returns. "Rejected" maps to rejected_asset.gif,
			// the same file REJECTED_ASSET_IMG is created from.
			String imageLocation = "icons/obj16/cq_review_state.gif";
			// When no branch matches, the review icon chosen above is returned, and that includes
			// a null name, because "Approved".equals(null) is false.
			if("Approved".equals(stateName))
				imageLocation = "icons/obj16/approve_state.gif";
			else if("Draft".equals(stateName))
				imageLocation = "icons/obj16/draft_state.gif";
			else if("Submitted".equals(stateName))
				imageLocation = "icons/obj16/submitted_asset.gif";
			else if("Rejected".equals(stateName))
				imageLocation = "icons/obj16/rejected_asset.gif";
			else if("As is".equals(stateName))
				imageLocation = "icons/obj16/asis_state.gif";
			else if("Plan review".equals(stateName))
				imageLocation = "icons/obj16/in_review_state.gif";
			else if("Archived".equals(stateName))
				imageLocation = "icons/obj16/archive_state.gif";
			else if("Evaluate review".equals(stateName))
				imageLocation = "icons/obj16/evaluate_state.gif";

			// Null comes back only from getLocalImageURL's logged failure; a path missing from the
			// bundle gives the placeholder file URL instead.
			return getLocalImageURL(imageLocation);
		}
	
	//Returns an image representing an asset state
	public final static Image getStateImage(final AssetFileObject afo) {
		
		String cachedStateOnServer = null;
		
		try {
			// Can throw RepositoryException; a null result falls out of the try and leads to the
			// default icon below, not to the manifest state.
			cachedStateOnServer = afo.getCachedStateOnServer();

			if(cachedStateOnServer != null){
				// Goes through the same case-insensitive name matching as any other state string.
				return getStateImage(cachedStateOnServer);
			} 
		} catch (RepositoryException e1) {
			logger.warn("Unable to determine asset's cached server state", e1);
			// The manifest state is read only on this exception path, and an unknown or null
			// manifest state still ends at CQ_REVIEW_IMG.
			return getStateImage(afo.getAssetManifest().getState());
		}

		// Reached when the cached server state is null: the asset gets the same icon an unknown
		// state name would.
		return CQ_REVIEW_IMG;
	}
	
	/**
	 * Returns a new width x height image that holds the whole source stretched to fit; for
	 * example, a 32x24 source drawn into 16x16 halves the width and scales the height by two
	 * thirds, so the aspect ratio is not kept. The caller owns the result, and the source is left
	 * untouched. SWT rejects a zero or negative size with IllegalArgumentException, and as with
	 * all SWT drawing this must run on the display thread.
	 */
	public static final Image scaleImage(Image image, int width, int height) {

		// Created on Display.getDefault(), whichever display the source image belongs to.
		Image scaled = new Image(Display.getDefault(), width, height);
		GC gc = new GC(scaled);
		gc.setAdvanced(true);
		// The antialias and interpolation setters are only called once getAdvanced confirms
		// advanced mode, since they fail where advanced graphics are unavailable; without them the
		// draw still happens at default quality.
		if (gc.getAdvanced()) {
			gc.setAntialias(SWT.ON);
			gc.setInterpolation(SWT.HIGH);
		}
		// The full source rectangle from 0,0 is mapped onto the full target rectangle, so any
		// source size is accepted.
		Rectangle bounds = image.getBounds();
		gc.drawImage(image, 0, 0, bounds.width, bounds.height, 0, 0, width,
				height);
		// Disposed as soon as drawing is done; it is made for this call and not kept, while the
		// scaled image it drew into stays valid.
		gc.dispose();
		return scaled;
	}

	public static final Image getRemoteImage(String remoteImagePath) {
		// Reads only the plug-in's registry and never loads anything, so a key that nothing has
		// put there gives null.
		ImageRegistry imageRegistry = UIExtensionPlugin.getDefault().getImageRegistry();
		Image image = imageRegistry.get(remoteImagePath);

		// The registry still hands back an image that was disposed elsewhere, so the entry is
		// removed and null reported; this lets callers rebuild it, and it lets ImageRegistry.put
		// accept the same key again, since put rejects a key that is already in use.
		if (image != null && image.isDisposed()) {
			imageRegistry.remove(remoteImagePath);
			image = null;
		}

		return image;
	}

	

	/**
	 * Returns a registry copy of remoteImagePath scaled to width x height, creating and caching it
	 * on the first request; the unscaled original has to be in the registry already under
	 * remoteImagePath, otherwise the result is null.
	 */
	public static final Image getRemoteImage(String remoteImagePath, int width,
			int height) {

		// Compute the key for accessing the image from the registry
		String scaledImagePath = remoteImagePath;
		// For example, "logo.png" with 16 and 16 gives the key "logo.png(16,16)". If either size
		// is zero or negative, the key stays the bare path, so the first lookup returns the
		// unscaled original, or null when it is absent; the second lookup then finds nothing
		// either, so scaleImage only ever sees positive sizes.
		if (width > 0 && height > 0) {
			scaledImagePath += "(" + width + "," + height + ")";
		}

		// Get the image
		Image image = getRemoteImage(scaledImagePath);

		if (image == null) {

			// Consulted only when no usable scaled copy is cached; a disposed original is pruned
			// here too and gives null.
			Image originalImage = getRemoteImage(remoteImagePath);

			if (originalImage != null) {
				// Scale the image and put it in the registry
				image = scaleImage(originalImage, width, height);
				// The scaled key is free, because the lookup above found nothing or removed a
				// disposed entry; later calls with the same size return this copy without scaling
				// again.
				UIExtensionPlugin.getDefault().getImageRegistry().put(scaledImagePath, image);
			}
		}

		return image;
	}
	
	/**
	 * 
	 * @param returnCode to base image on
	 * @return image locally installed in the client
	 */
	public static Image getLifecyclePolicyResultImage(PolicyReturnCode returnCode){

		// The default for a null code and for any code not tested below.
		Image icon=POLICY_NOT_YET_RUN;

		if (returnCode!=null)
		{

			// Five codes are recognised here; getLifecyclePolicyResultImagePath tests them in the
			// same order, so a new code needs a branch in both methods and a path constant above.
			if (PolicyReturnCode.SUCCESS.equals(returnCode))
				icon=POLICY_PASS;
			else if (PolicyReturnCode.INFO.equals(returnCode))
				icon=POLICY_INFO;
			else if (PolicyReturnCode.PENDING.equals(returnCode))
				icon=POLICY_PENDING;
			else if (PolicyReturnCode.WARNING.equals(returnCode))
				icon=POLICY_WARN;
			else if (PolicyReturnCode.ERROR.equals(returnCode))
				icon=POLICY_FAIL;
		}
		
		return icon;
	}
	
	/**
	 * Retrieve the path of an image corresponding to the returned code 
	 * of a lifecycle policy
	 * @param returnCode to base image on
	 * @return path of resource describing the return code
	 */
	public static String getLifecyclePolicyResultImagePath(PolicyReturnCode returnCode){

		// Returns the same strings the POLICY_* images were created from, so the image and the
		// path for a code always name one file; POLICY_DETAIL_PASS_PATH is never returned here.
		String icon=POLICY_NOT_YET_RUN_PATH;

		if (returnCode!=null)
		{

			if (PolicyReturnCode.SUCCESS.equals(returnCode))
				icon=POLICY_PASS_PATH;
			else if (PolicyReturnCode.INFO.equals(returnCode))
				icon=POLICY_INFO_PATH;
			else if (PolicyReturnCode.PENDING.equals(returnCode))
				icon=POLICY_PENDING_PATH;
			else if (PolicyReturnCode.WARNING.equals(returnCode))
				icon=POLICY_WARN_PATH;
			else if (PolicyReturnCode.ERROR.equals(returnCode))
				icon=POLICY_FAIL_PATH;
		}
		
		return icon;
	}
	
}
