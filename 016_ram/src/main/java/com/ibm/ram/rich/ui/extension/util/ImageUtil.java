/*
 * Holds the plugin's icons as shared static constants and maps asset state names and submit
 * statuses to icons. Every field is filled once, in declaration order, when the class is first
 * used. Descriptor fields only point at an icon file, while Image fields immediately create an SWT
 * image through a descriptor, the private createImage helper or createMissingImage. The two lookup
 * methods return those same static images, or static ones from AssetExplorerImages, so callers
 * share them rather than own them. An Image field may read a descriptor field by its simple name
 * only if that descriptor is declared above it. If any initializer throws, the class fails to
 * initialize and every later use of it fails too.
 */
package com.ibm.ram.rich.ui.extension.util;

import com.ibm.ram.rich.ui.extension.assetexplorer.AssetExplorerImages;
import com.ibm.ram.rich.ui.extension.core.wsmodel.SubmitStatus;
import com.ibm.ram.rich.ui.extension.plugin.UIExtensionPlugin;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.PaletteData;
import org.eclipse.swt.graphics.RGB;

/**
 * A holder with only static members and a private constructor, so every image created here lives
 * as long as the class itself and is never released by this code.
 */
public class ImageUtil {

	/**
	 * Private so no instance can be made; every member is reached through the class name.
	 */
	private ImageUtil() {
	}
	
	/**
	 * Builds a new SWT Image from a plugin-relative path, with no caching: two calls with the same
	 * path give two separate images, each with its own native resource. Only the Image field
	 * initializers below call it, and each keeps its result for the life of the class.
	 */
	private static Image createImage(String path) {
		return UIExtensionPlugin.getImageDescriptor(path).createImage();
	}

	/**
	 * Descriptor fields like this one only reference an icon file; each createImage call on them
	 * yields a fresh Image that the caller owns and must dispose, unlike the shared Image
	 * constants here.
	 */
	public static final ImageDescriptor FILE_OBJ_IMGDESC = UIExtensionPlugin.getImageDescriptor("icons/obj16/file_obj.gif");
	/**
	 * Must stay below FILE_OBJ_IMGDESC, because a static initializer that reads a later static
	 * field by its simple name does not compile.
	 */
	public static final Image FILE_OBJ_IMG = FILE_OBJ_IMGDESC.createImage();
	/**
	 * Calls createMissingImage although it is declared further down; methods, unlike fields, may
	 * be used before their declaration in static initializers.
	 */
	public static final Image MISSING_IMAGE_IMG = createMissingImage();

	public static final ImageDescriptor RSS_FEED_IMGDESC = UIExtensionPlugin.getImageDescriptor("icons/obj16/RSS_feed.gif");

	public static final ImageDescriptor SUBSCRIBE_ASSET_IMGDESC = UIExtensionPlugin.getImageDescriptor("icons/elcl16/subscribe_asset.gif");
	/**
	 * Created once from the descriptor above and shared, so anyone holding SUBSCRIPTION_IMAGE gets
	 * the same object.
	 */
	public static final Image SUBSCRIPTION_IMAGE = SUBSCRIBE_ASSET_IMGDESC.createImage();

	public static final ImageDescriptor IMPORT_DISABLE_IMGDESC = UIExtensionPlugin.getImageDescriptor("icons/etool16/import_wiz.gif");

	public static final ImageDescriptor IMPORT_ENABLE_IMGDESC = UIExtensionPlugin.getImageDescriptor("icons/etool16/import_wiz.gif");

	public static final ImageDescriptor EXPORT_ENABLE_IMGDESC = UIExtensionPlugin.getImageDescriptor("icons/etool16/export_wiz.gif");

	/**
	 * The dtool16 path backs the DISABLE constant and the etool16 path the ENABLE one; the pairs
	 * below keep the same folder split, and dlcl16 pairs with elcl16 in the same way.
	 */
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
	
	public static final ImageDescriptor EMAIL_ASSET_IMGDESC = UIExtensionPlugin.getImageDescriptor("icons/elcl16/email_asset.gif");
	public static final ImageDescriptor HELP_IMGDESC = UIExtensionPlugin.getImageDescriptor("icons/elcl16/linkto_help.gif");
	
	/**
	 * Despite its name this is a descriptor, not an Image; DEFAULT_PAGE_DESCRIPTOR loads the same
	 * file as a separate descriptor.
	 */
	public static final ImageDescriptor REPOSITORY_IMAGE = UIExtensionPlugin.getImageDescriptor("icons/wizban/am_repo_wizban.gif");
	/**
	 * Also a descriptor despite its name; OPEN_IN_WEB_CLIENT_IMAGE is the shared Image built from
	 * it.
	 */
	public static final ImageDescriptor BROWSER_IMAGE = UIExtensionPlugin.getImageDescriptor("icons/eview16/browser_editor.gif");
	public static final ImageDescriptor SAVESEARCH_IMAGE = UIExtensionPlugin.getImageDescriptor("icons/elcl16/search_history.gif");
	public static final ImageDescriptor SAVESEARCH_DISABLEIMAGE = UIExtensionPlugin.getImageDescriptor("icons/dlcl16/save_search_nav.gif");
	
	public static final ImageDescriptor EDIT_ASSET_IMGDESC = UIExtensionPlugin.getImageDescriptor("icons/eview16/asset_edtr.gif");
	
	public static final ImageDescriptor SHOW_IN_NAVIGATOR = UIExtensionPlugin.getImageDescriptor("icons/etool16/show_in_reponav.gif");

	public static final ImageDescriptor SHOW_IN_EDITOR = UIExtensionPlugin.getImageDescriptor("icons/etool16/show_in_editor.gif");

	//Rating
	public static final Image RED_STAR_IMG = createImage("icons/obj16/rate_1.gif");
	
	/**
	 * The rating images are created when the class loads and shared by every user, so disposing
	 * one would leave all other users drawing a disposed image.
	 */
	public static final Image GRAY_STAR_IMG = createImage("icons/obj16/grp_rate_none.gif");
	
	public static final Image BLUE_STAR_IMG = createImage("icons/obj16/grp_rate_1.gif");
	
	public static final Image CLEAR_RATING_IMG = createImage("icons/etool16/clear_rating.gif");
	
	public static final Image BLUE_HALF_STAR_IMG = createImage("icons/obj16/grp_rate_half.gif");
	
	public static final ImageDescriptor PLAN_REVIEW_IMGDESC = UIExtensionPlugin.getImageDescriptor("icons/obj16/in_review_state.gif");
	
	/**
	 * Returned by getStateImage for the "Plan review" state.
	 */
	public static final Image PLAN_REVIEW_IMG = PLAN_REVIEW_IMGDESC.createImage();	
	
	public static final ImageDescriptor CQ_REVIEW_IMGDESC = UIExtensionPlugin.getImageDescriptor("icons/obj16/cq_review_state.gif");
	
	/**
	 * Also the fallback of getStateImage for any state name it does not match, null included.
	 */
	public static final Image CQ_REVIEW_IMG = CQ_REVIEW_IMGDESC.createImage();	
	
	public static final ImageDescriptor ASSET_APPROVED_IMGDESC = UIExtensionPlugin.getImageDescriptor("icons/obj16/approve_state.gif");
	
	public static final Image ASSET_APPROVED_IMG = ASSET_APPROVED_IMGDESC.createImage();
	
	public static final ImageDescriptor ASSET_REJECTED_IMGDESC = UIExtensionPlugin.getImageDescriptor("icons/obj16/asset_rejected.gif");
	
	public static final Image ASSET_REJECTED_IMG = ASSET_REJECTED_IMGDESC.createImage();
	
	/**
	 * The only Image this class builds from BROWSER_IMAGE; any other createImage call on that
	 * descriptor yields a separate image that its caller must dispose.
	 */
	public static final Image OPEN_IN_WEB_CLIENT_IMAGE = BROWSER_IMAGE.createImage();

	// Legend
	public static final Image LEGEND = createImage("icons/obj16/legened.gif");

	/**
	 * LEGEND1 to LEGEND10 are ten separate images, each loaded from its own numbered file; they
	 * are not held in an array, so they are reached by field name only.
	 */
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
	
	//Wizards

	/** Default page descriptor */
	public static final ImageDescriptor DEFAULT_PAGE_DESCRIPTOR = UIExtensionPlugin.getImageDescriptor("icons/wizban/am_repo_wizban.gif");
	
	public static final ImageDescriptor ASSETCREATION_WIZARD_DESCRIPTOR = UIExtensionPlugin.getImageDescriptor("icons/wizban/crte_new_asset_wiz.gif");
	public static final ImageDescriptor DOWNLOAD_DESTINATION_WIZARD_IMGDESC = UIExtensionPlugin.getImageDescriptor("icons/wizban/download_asset_wizban.gif");
		
	/**
	 * These four fields are declared without final, so an assignment anywhere can replace them,
	 * and a caller that has already read one keeps the old descriptor.
	 */
	public static ImageDescriptor REQUEST_PERMISSION_MENU_IMAGE_DESCRIPTOR = UIExtensionPlugin.getImageDescriptor("icons/elcl16/req_permission_nav.gif");
	public static ImageDescriptor REQUEST_PERMISSION_DISABLED = UIExtensionPlugin.getImageDescriptor("icons/dlcl16/req_permission_nav.gif");
	public static ImageDescriptor DOWNLOAD_ASSET_MENU_IMAGE_DESCRIPTOR = UIExtensionPlugin.getImageDescriptor("icons/elcl16/download_asset_nav.gif");
	public static ImageDescriptor DOWNLOAD_ASSET_DISABLED = UIExtensionPlugin.getImageDescriptor("icons/dlcl16/download_asset_nav.gif");

	//General
	public static final Image CHECKED_RADIO_IMAGE = createImage("icons/obj16/radio_checked.gif");
	
	public static final Image UNCHECKED_RADIO_IMAGE = createImage("icons/obj16/radio_unchecked.gif");
	
	public static final Image CHECKED_CHECKBOX_IMAGE = createImage("icons/obj16/checkboxselected.gif");
	
	public static final Image UNCHECKED_CHECKBOX_IMAGE = createImage("icons/obj16/checkboxcleared.gif");
	
	public static final Image TYPENONE_IMAGE = createImage("icons/obj16/type_none.gif");
	
	public static final Image REPOSITORY_IMG = createImage("icons/eview16/rpstry_brwsr.gif");
	
	public static final ImageDescriptor ADD_NEW_REPOSITORY = UIExtensionPlugin.getImageDescriptor("icons/etool16/new_repo_connection.gif");
	
	public static final ImageDescriptor DELETE_REPOSITORY = UIExtensionPlugin.getImageDescriptor("icons/elcl16/dlt_rpstry_Cnctn.gif");
	
	// General
	public static final ImageDescriptor REPOSITORY_FILTER = UIExtensionPlugin.getImageDescriptor("icons/etool16/filter.gif");

	/**
	 * Loads the same file as REFRESH_ENABLE_IMGDESC, but as a separate descriptor object.
	 */
	public static final ImageDescriptor REFRESH_IMGDESC = UIExtensionPlugin.getImageDescriptor("icons/etool16/refresh.gif");

	public static final ImageDescriptor ADVANCED_SEARCH = UIExtensionPlugin
			.getImageDescriptor("icons/elcl16/adv_search_nav.gif");

	public static final ImageDescriptor ADVANCED_SEARCH_DISABLED = UIExtensionPlugin
			.getImageDescriptor("icons/dlcl16/adv_search_nav.gif");

	public static final ImageDescriptor PREVIEW_ASSET = UIExtensionPlugin
			.getImageDescriptor("icons/elcl16/preview_asset_nav.gif");

	public static final ImageDescriptor PREVIEW_ASSET_DISABLED = UIExtensionPlugin
			.getImageDescriptor("icons/dlcl16/preview_asset_nav.gif");

	public static final ImageDescriptor SAVE_SEARCH = UIExtensionPlugin
			.getImageDescriptor("icons/elcl16/save_edit.gif");

	public static final ImageDescriptor SEARCHRESULT_QUERY_DESC = UIExtensionPlugin
			.getImageDescriptor("icons/elcl16/search.gif");

	// Search Results
	public static final Image SEARCHRESULT_ARTIFACT = UIExtensionPlugin.getImage("obj16/file_obj.gif");

	/**
	 * Loads the same file as SEARCHRESULT_QUERY_DESC; this image is created once here, apart from
	 * any image built from that descriptor.
	 */
	public static final Image SEARCHRESULT_QUERY = createImage("icons/elcl16/search.gif");
	
	public static final Image SEARCHRESULT_REMOVE_FILTER = createImage("icons/obj16/delete.gif");
	
	//image for navigator
	public static final Image REPOSITORY_CONNECTION_NAVIGATOR_IMAGE = createImage("icons/obj16/repos_connection_obj.gif");
	public static final Image TASKS_NAVIGATOR_IMAGE = createImage("icons/obj16/my_tasks.gif");
	public static final Image TAGS_NAVIGATOR_IMAGE = createImage("icons/obj16/my_tags.gif");
	public static final Image DOWNLOADED_ASSET_NAVIGATOR_IMAGE = createImage("icons/obj16/downloaded_asset.gif");
	
	//TOOLBAR IMAGES
	//Disable image for pagination
	public static final Image FIRST_PAGE_DISABLE = createImage("icons/dlcl16/first_page.gif");
	
	/**
	 * Each pagination button has a disabled image from dlcl16 and an enabled one from elcl16; all
	 * eight are created when the class loads, whether or not any pagination control is ever shown.
	 */
	public static final Image LAST_PAGE_DISABLE = createImage("icons/dlcl16/last_page.gif");
	
	public static final Image NEXT_PAGE_DISABLE = createImage("icons/dlcl16/next_page.gif");
	
	public static final Image PREVIOUS_PAGE_DISABLE = createImage("icons/dlcl16/previous_page.gif");
	
	public static final Image FIRST_PAGE_ENABLE = createImage("icons/elcl16/first_page.gif");
	
	public static final Image LAST_PAGE_ENABLE = createImage("icons/elcl16/last_page.gif");
	
	public static final Image NEXT_PAGE_ENABLE = createImage("icons/elcl16/next_page.gif");
	
	public static final Image PREVIOUS_PAGE_ENABLE = createImage("icons/elcl16/previous_page.gif");

    public static final ImageDescriptor ASSET_PREVIEW_ENABLE_IMGDESC = UIExtensionPlugin.getImageDescriptor("icons/elcl16/preview_asset_nav.gif");

    public static final ImageDescriptor DELETE_IMGDESC = UIExtensionPlugin.getImageDescriptor("icons/elcl16/delete_lrg.gif");
    
    public static final ImageDescriptor DOWNLOAD_ASSET = UIExtensionPlugin.getImageDescriptor("icons/elcl16/download_asset_nav.gif");
	public static final ImageDescriptor REPOSITORY_CONNECTION_IMAGE_DESCRIPTOR = UIExtensionPlugin.getImageDescriptor("icons/eview16/repository_obj.gif");
	public static final Image REPOSITORY_CONNECTION_IMAGE = REPOSITORY_CONNECTION_IMAGE_DESCRIPTOR.createImage();

    /**
     * A bare file name, not a path or an image; no image in this class is built from it.
     */
    public static final String ASSET_ICON_FILE_NAME = "asset.gif";
    
    /**
     * Same file as REPOSITORY_IMG, but as a descriptor, for callers that need their own image or
     * an icon for an action.
     */
    public static final ImageDescriptor AVAILABLE_REPOSITORY_IMAGE_DESC = UIExtensionPlugin.getImageDescriptor("icons/eview16/rpstry_brwsr.gif");
    
    //Asset Explorer toolbar
    public static final ImageDescriptor ASSET_EXPLORER_TBAR_EXPAND_ALL_IMGDESC = UIExtensionPlugin.getImageDescriptor("icons/elcl16/expandall.gif");
    public static final Image ASSET_EXPLORER_TBAR_EXPAND_ALL_IMG = ASSET_EXPLORER_TBAR_EXPAND_ALL_IMGDESC.createImage();
    
    public static final ImageDescriptor ASSET_EXPLORER_TBAR_COLLAPSE_ALL_IMGDESC = UIExtensionPlugin.getImageDescriptor("icons/elcl16/collapseall.gif");
    public static final Image ASSET_EXPLORER_TBAR_COLLAPSE_ALL_IMG = ASSET_EXPLORER_TBAR_COLLAPSE_ALL_IMGDESC.createImage();
    
	public static final ImageDescriptor ASSET_EXPLORER_TBAR_LINK_IMGDESC = UIExtensionPlugin.getImageDescriptor("icons/elcl16/synced.gif");
	
	public static final ImageDescriptor ASSET_EXPLORER_TBAR_SHOW_ASSETMNG_IMGDESC = UIExtensionPlugin.getImageDescriptor("icons/etool16/asset_manager.gif");
	
	public static final ImageDescriptor ASSET_EXPLORER_TBAR_FILTER_IMGDESC = UIExtensionPlugin.getImageDescriptor("icons/elcl16/filter_nav.gif");
	/**
	 * createImage(true) makes JFace return its default missing-image, not null, when the file
	 * cannot be read, which matches the no-argument form used elsewhere in this class.
	 */
	public static final Image ASSET_EXPLORER_TBAR_FILTER_IMG = ASSET_EXPLORER_TBAR_FILTER_IMGDESC.createImage(true);	
	
	public static final ImageDescriptor ASSET_EXPLORER_TBAR_PRESENTATION_FLAT_IMGDESC = UIExtensionPlugin.getImageDescriptor("icons/elcl16/flatLayout.gif");
	public static final Image ASSET_EXPLORER_TBAR_PRESENTATION_FLAT_IMG = ASSET_EXPLORER_TBAR_PRESENTATION_FLAT_IMGDESC.createImage(true);
	
	public static final ImageDescriptor ASSET_EXPLORER_TBAR_PRESENTATION_HIERARCHY_IMGDESC = UIExtensionPlugin.getImageDescriptor("icons/elcl16/hierarchicalLayout.gif");
	public static final Image ASSET_EXPLORER_TBAR_PRESENTATION_HIERARCHY_IMG = ASSET_EXPLORER_TBAR_PRESENTATION_HIERARCHY_IMGDESC.createImage(true);
	
	//asset icons by state
	public static final Image ASSET_ICON_APPROVED = createImage("icons/obj16/asset_approved.bmp");
	
	/**
	 * No method in this class returns this image; getStateImage answers "Draft" with
	 * AssetExplorerImages.DRAFT_ASSET_IMG.
	 */
	public static final Image ASSET_ICON_DRAFT = createImage("icons/obj16/asset_draft.bmp");
	
	/**
	 * Used by getStateImage for the "As is" state.
	 */
	public static final Image ASSET_ICON_AS_IS = createImage("icons/obj16/asis_state.gif");
	
	public static final Image ASSET_ICON_SUBMITTED = createImage("icons/obj16/asset_submit.gif");
	
	public static final Image SELECT_COLUMNS = createImage("icons/elcl16/select_columns.gif");
	public static final ImageDescriptor SELECT_COLUMNS_DESC = UIExtensionPlugin.getImageDescriptor("icons/obj16/table_columns.gif");
	
	/**
	 * Same file as ASSET_EXPLORER_TBAR_FILTER_IMGDESC, held as a separate descriptor object.
	 */
	public static final ImageDescriptor FILTER_DECORATE_DESC = UIExtensionPlugin.getImageDescriptor("icons/elcl16/filter_nav.gif");
	
	public static final ImageDescriptor FLAT_LAYOUT_DESC = UIExtensionPlugin.getImageDescriptor("icons/obj16/flatLayout.gif");
	
	public static final ImageDescriptor HIERARCHICAL_LAYOUT_DESC = UIExtensionPlugin.getImageDescriptor("icons/obj16/hierarchicalLayout.gif");
	
	/**
	 * Each RTE_ action, from cut through add table, has an ENABLE descriptor from elcl16 and a
	 * DISABLE one from dlcl16 with the same file name.
	 */
	public static final ImageDescriptor RTE_CUT_ENABLE = UIExtensionPlugin.getImageDescriptor("icons/elcl16/cut.gif");
	
	public static final ImageDescriptor RTE_CUT_DISABLE = UIExtensionPlugin.getImageDescriptor("icons/dlcl16/cut.gif");
	
	public static final ImageDescriptor RTE_COPY_ENABLE = UIExtensionPlugin.getImageDescriptor("icons/elcl16/copy.gif");
	
	public static final ImageDescriptor RTE_COPY_DISABLE = UIExtensionPlugin.getImageDescriptor("icons/dlcl16/copy.gif");
	
	public static final ImageDescriptor RTE_PASTE_ENABLE = UIExtensionPlugin.getImageDescriptor("icons/elcl16/paste.gif");
	
	public static final ImageDescriptor RTE_PASTE_DISABLE = UIExtensionPlugin.getImageDescriptor("icons/dlcl16/paste.gif");
	
	public static final ImageDescriptor RTE_BOLD_ENABLE = UIExtensionPlugin.getImageDescriptor("icons/elcl16/bold.gif");
	
	public static final ImageDescriptor RTE_BOLD_DISABLE = UIExtensionPlugin.getImageDescriptor("icons/dlcl16/bold.gif");
	
	public static final ImageDescriptor RTE_ITALIC_ENABLE = UIExtensionPlugin.getImageDescriptor("icons/elcl16/italic.gif");
	
	public static final ImageDescriptor RTE_ITALIC_DISABLE = UIExtensionPlugin.getImageDescriptor("icons/dlcl16/italic.gif");
	
	public static final ImageDescriptor RTE_UNDERLINE_ENABLE = UIExtensionPlugin.getImageDescriptor("icons/elcl16/underline.gif");
	
	public static final ImageDescriptor RTE_UNDERLINE_DISABLE = UIExtensionPlugin.getImageDescriptor("icons/dlcl16/underline.gif");
	
	public static final ImageDescriptor RTE_SUBSCRIPT_ENABLE = UIExtensionPlugin.getImageDescriptor("icons/elcl16/subscript.gif");
	
	public static final ImageDescriptor RTE_SUBSCRIPT_DISABLE = UIExtensionPlugin.getImageDescriptor("icons/dlcl16/subscript.gif");
	
	public static final ImageDescriptor RTE_SUPERSCRIPTER_ENABLE = UIExtensionPlugin.getImageDescriptor("icons/elcl16/superscript.gif");
	
	public static final ImageDescriptor RTE_SUPERSCRIPTER_DISABLE = UIExtensionPlugin.getImageDescriptor("icons/dlcl16/superscript.gif");
	
	public static final ImageDescriptor RTE_ADDORDEREDLIST_ENABLE = UIExtensionPlugin.getImageDescriptor("icons/elcl16/addorderedlist.gif");
	
	public static final ImageDescriptor RTE_ADDORDEREDLIST_DISABLE = UIExtensionPlugin.getImageDescriptor("icons/dlcl16/addorderedlist.gif");
	
	public static final ImageDescriptor RTE_ADDUNORDEREDLIST_ENABLE = UIExtensionPlugin.getImageDescriptor("icons/elcl16/addunorderedlist.gif");
	
	public static final ImageDescriptor RTE_ADDUNORDEREDLIST_DISABLE = UIExtensionPlugin.getImageDescriptor("icons/dlcl16/addunorderedlist.gif");
	
	public static final ImageDescriptor RTE_OUTDENT_ENABLE = UIExtensionPlugin.getImageDescriptor("icons/elcl16/outdent.gif");
	
	public static final ImageDescriptor RTE_OUTDENT_DISABLE = UIExtensionPlugin.getImageDescriptor("icons/dlcl16/outdent.gif");
	
	public static final ImageDescriptor RTE_INDENT_ENABLE = UIExtensionPlugin.getImageDescriptor("icons/elcl16/indent.gif");
	
	public static final ImageDescriptor RTE_INDENT_DISABLE = UIExtensionPlugin.getImageDescriptor("icons/dlcl16/indent.gif");
	
	public static final ImageDescriptor RTE_FINDREPLACE_ENABLE = UIExtensionPlugin.getImageDescriptor("icons/elcl16/findreplace.gif");
	
	public static final ImageDescriptor RTE_FINDREPLACE_DISABLE = UIExtensionPlugin.getImageDescriptor("icons/dlcl16/findreplace.gif");
	
	public static final ImageDescriptor RTE_ADDLINK_ENABLE = UIExtensionPlugin.getImageDescriptor("icons/elcl16/addlink.gif");
	
	public static final ImageDescriptor RTE_ADDLINK_DISABLE = UIExtensionPlugin.getImageDescriptor("icons/dlcl16/addlink.gif");
	
	public static final ImageDescriptor RTE_ADDIMAGE_ENABLE = UIExtensionPlugin.getImageDescriptor("icons/elcl16/addimage.gif");
	
	public static final ImageDescriptor RTE_ADDIMAGE_DISABLE = UIExtensionPlugin.getImageDescriptor("icons/dlcl16/addimage.gif");
	
	public static final ImageDescriptor RTE_ADDTABLE_ENABLE = UIExtensionPlugin.getImageDescriptor("icons/elcl16/addtable.gif");
	
	public static final ImageDescriptor RTE_ADDTABLE_DISABLE = UIExtensionPlugin.getImageDescriptor("icons/dlcl16/addtable.gif");
	
	public static final ImageDescriptor CONTENT_UNSET_DYNAMIC = UIExtensionPlugin.getImageDescriptor("icons/etool16/show_in_editor_off.gif");
	
	public static final ImageDescriptor CONTENT_SET_DYNAMIC = UIExtensionPlugin.getImageDescriptor("icons/etool16/set_dynamic.gif");
	
	public static final ImageDescriptor ASSET_PROP_SECTION_SAVE_IMGDESC = UIExtensionPlugin.getImageDescriptor("icons/elcl16/save.gif");
	/**
	 * Created once from the descriptor above and shared, so callers must not dispose it.
	 */
	public static final Image ASSET_PROP_SECTION_SAVE_IMG = ASSET_PROP_SECTION_SAVE_IMGDESC.createImage();
	
	
	/**
	 * Public, so each call returns a new red square that its caller owns; MISSING_IMAGE_IMG holds
	 * the one shared copy made when the class loads. The null device makes SWT use the current
	 * device, so a display must exist when this runs.
	 */
	public static final Image createMissingImage() {
		// Depth 1 means one bit per pixel, and the new pixel data is zero-filled, so all 36 pixels
		// of the 6 by 6 image index palette entry 0, the single colour red (255, 0, 0).
		ImageData DEFAULT_IMAGE_DATA = new ImageData(6, 6, 1, new PaletteData(new RGB[] { new RGB(255, 0, 0) }));
		return new Image(null, DEFAULT_IMAGE_DATA);
	}
	
	/**
	 * Matches the name exactly and case-sensitively, calling equals on the literal so a null name
	 * cannot throw; a name that matches none of the eight cases, null included, gets
	 * CQ_REVIEW_IMG. For example "Approved" gives AssetExplorerImages.APPROVED_ASSET_IMG, while
	 * "approved" fails every test and also gets CQ_REVIEW_IMG. Each result is a static field, so
	 * callers share it and must not dispose it.
	 */
	public final static Image getStateImage(String stateName) {
		if ("Approved".equals(stateName)) {
			return AssetExplorerImages.APPROVED_ASSET_IMG;
		}
		else if ("Draft".equals(stateName)) {
			return AssetExplorerImages.DRAFT_ASSET_IMG;
		}
		else if ("Submitted".equals(stateName)) {
			return AssetExplorerImages.SUBMITTED_ASSET_IMG;
		}
		else if ("Rejected".equals(stateName)) {
			return AssetExplorerImages.REJECTED_ASSET_IMG;
		}
		else if ("As is".equals(stateName)) {
			// This state and "Plan review" are served from this class's own images; the other
			// named states come from AssetExplorerImages.
			return ASSET_ICON_AS_IS;
		}
		else if ("Plan review".equals(stateName)) {
			return PLAN_REVIEW_IMG;
		}
		else if ("Archived".equals(stateName)) {
			return AssetExplorerImages.ARCHIVE_ASSET_IMG;
		}
		else if ("Evaluate review".equals(stateName)) {
			return AssetExplorerImages.EVALUATE_ASSET_IMG;
		}
		// A new state needs its own branch above this line, otherwise it is shown with this image
		// without any error.
		return CQ_REVIEW_IMG;
	}
	
	/**
	 * Tests the three SubmitStatus literals in turn, calling equals on the literal, so a null
	 * status matches nothing. NEW gives the same draft image that getStateImage uses for "Draft",
	 * so a new asset and a draft asset look alike.
	 */
	public final static Image getSubmitStatusImage(SubmitStatus submitStatus) {
		if (SubmitStatus.NEW_LITERAL.equals(submitStatus)) {
			return AssetExplorerImages.DRAFT_ASSET_IMG;
		} else if (SubmitStatus.SUBMITTED_LITERAL.equals(submitStatus)) {
			return AssetExplorerImages.SUBMITTED_ASSET_IMG;
		} else if (SubmitStatus.DOWNLOADED_LITERAL.equals(submitStatus)) {
			return AssetExplorerImages.DOWNLOADED_ASSET_IMG;
		}
		
		// Any other status, or null, yields null rather than a fallback image, so callers must
		// check the result before drawing it.
		return null;
	}
	
}
