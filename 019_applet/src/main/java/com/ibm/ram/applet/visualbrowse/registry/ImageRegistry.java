/*
 * Holds every icon the applet uses as a public static final ImageIcon. All of them are created
 * during class initialization, so the first use of any field loads the whole set. Each resource
 * name is resolved by Class.getResource relative to this class's package, so the image files must
 * sit beside the class on the classpath, and slash paths name subfolders. Callers share one
 * instance per field, and the class has no methods or mutable state.
 */
package com.ibm.ram.applet.visualbrowse.registry;

import javax.swing.ImageIcon;

/**
 * Registry to store images used in the applet.
 * 
 */
public class ImageRegistry {

	/**
	 * The second constructor argument becomes the icon's description, readable through
	 * getDescription. It has no effect on which file is loaded.
	 */
	public static final ImageIcon WEB_IMAGE = new ImageIcon(ImageRegistry.class.getResource("web.gif"), "web");
	/**
	 * This names the same resource as SEARCH below, but each field builds its own ImageIcon, so
	 * the two are distinct objects and cannot be compared by reference.
	 */
	public static final ImageIcon SEARCH_IMAGE = new ImageIcon(ImageRegistry.class.getResource("search.gif"), "search");

	public static final ImageIcon MENU = new ImageIcon(ImageRegistry.class.getResource("dropdown.gif"), "menuIcon");
	public static final ImageIcon MENU_HOVER = new ImageIcon(ImageRegistry.class.getResource("dropdown-hov.gif"), "menuIconHover");

	/**
	 * DELETE_IMAGE takes the hover file and DELETE_IMAGE_WHITE takes the plain close file. Both
	 * carry the description delete, so only the field tells them apart.
	 */
	public static final ImageIcon DELETE_IMAGE = new ImageIcon(ImageRegistry.class.getResource("close-hov.gif"), "delete");
	public static final ImageIcon DELETE_IMAGE_WHITE = new ImageIcon(ImageRegistry.class.getResource("close.gif"), "delete");
	public static final ImageIcon OWNER = new ImageIcon(ImageRegistry.class.getResource("person.gif"), "person");
	public static final ImageIcon SEARCH = new ImageIcon(ImageRegistry.class.getResource("search.gif"), "search");
	public static final ImageIcon RELATIONSHIPS_IMAGE = new ImageIcon(ImageRegistry.class.getResource("relationships.gif"), "relationships");
	public static final ImageIcon GROUP_RANDOM_IMAGE = new ImageIcon(ImageRegistry.class.getResource("groupRandom.gif"), "random");

	// Filter buttons
	public static final ImageIcon SHOW_LIST = new ImageIcon(ImageRegistry.class.getResource("show-list.gif"), "showList");
	public static final ImageIcon SHOW_CLOUD = new ImageIcon(ImageRegistry.class.getResource("show-cloud.gif"), "showCloud");
	/**
	 * Field names keep their spelling as written, such as SORT_COUND_DESC, and any reference must
	 * use that exact spelling.
	 */
	public static final ImageIcon SORT_NAME_ASC = new ImageIcon(ImageRegistry.class.getResource("sort-asc-name.gif"), "sortNameAsc");
	public static final ImageIcon SORT_COUND_DESC = new ImageIcon(ImageRegistry.class.getResource("sort-count.gif"), "sortCountDesc");

	// Diagram buttons
	public static final ImageIcon DIVIDER_CLEAR_CANVAS = new ImageIcon(ImageRegistry.class.getResource("etool16/clear-viewer.gif"),
			"clearCanvas");
	/**
	 * Toolbar icons come in pairs: the enabled image from etool16 and the disabled image from
	 * dtool16, under the same file name and description. Each such file name must therefore exist
	 * in both folders.
	 */
	public static final ImageIcon DIVIDER_CLEAR_CANVAS_DISABLED = new ImageIcon(ImageRegistry.class.getResource("dtool16/clear-viewer.gif"),
			"clearCanvas");
	public static final ImageIcon DIVIDER_GROUP_BY_TYPE = new ImageIcon(ImageRegistry.class.getResource("etool16/grp-type.gif"), "groupByType");
	public static final ImageIcon DIVIDER_GROUP_BY_TYPE_DISABLED = new ImageIcon(ImageRegistry.class.getResource("dtool16/grp-type.gif"),
			"groupByType");
	/**
	 * The relationships toggle and the two bookmark icons have only an etool16 version, with no
	 * disabled counterpart in this class.
	 */
	public static final ImageIcon DIVIDER_TOGGLE_RELATIONSHIPS = new ImageIcon(ImageRegistry.class.getResource("etool16/hide-relationships.gif"),
			"toggleRelationships");
	public static final ImageIcon DIVIDER_OPEN_BOOKMARK = new ImageIcon(ImageRegistry.class.getResource("etool16/open-vwr-bookmrk.gif"),
			"openBookmark");
	public static final ImageIcon DIVIDER_SAVE_BOOKMARK = new ImageIcon(ImageRegistry.class.getResource("etool16/bookmark-viewer.gif"),
			"saveBookmark");
	public static final ImageIcon DIVIDER_COPY_VIEWER = new ImageIcon(ImageRegistry.class.getResource("etool16/copy-dgm.gif"), "copyViewer");
	public static final ImageIcon DIVIDER_COPY_VIEWER_DISABLED = new ImageIcon(ImageRegistry.class.getResource("dtool16/copy-dgm.gif"),
			"copyViewer");
	public static final ImageIcon DIVIDER_SAVE_VIEWER = new ImageIcon(ImageRegistry.class.getResource("etool16/save-dgm.gif"), "saveViewer");
	public static final ImageIcon DIVIDER_SAVE_VIEWER_DISABLED = new ImageIcon(ImageRegistry.class.getResource("dtool16/save-dgm.gif"),
			"saveViewer");

	/**
	 * These two load from the obj16 folder rather than the tool folders, and neither has an
	 * enabled or disabled pair.
	 */
	public static final ImageIcon DIVIDER_SHADOW = new ImageIcon(ImageRegistry.class.getResource("obj16/shadow-tb-graphicsearch.gif"),
			"diagramShadow");
	public static final ImageIcon DIVIDER_TEXTURE = new ImageIcon(ImageRegistry.class.getResource("obj16/texture-graphicsearch.gif"),
			"diagramShadow");

	// Zoom buttons
	public static final ImageIcon ZOOM_IN = new ImageIcon(ImageRegistry.class.getResource("etool16/zoom_in.gif"), "zoomIn");
	/**
	 * The zoom icons follow the same etool16 and dtool16 pairing, giving three pairs: zoom in,
	 * zoom out and reset.
	 */
	public static final ImageIcon ZOOM_IN_DISABLED = new ImageIcon(ImageRegistry.class.getResource("dtool16/zoom_in.gif"), "zoomIn");
	public static final ImageIcon ZOOM_OUT = new ImageIcon(ImageRegistry.class.getResource("etool16/zoom_out.gif"), "zoomOut");
	public static final ImageIcon ZOOM_OUT_DISABLED = new ImageIcon(ImageRegistry.class.getResource("dtool16/zoom_out.gif"), "zoomOut");
	public static final ImageIcon ZOOM_100 = new ImageIcon(ImageRegistry.class.getResource("etool16/zoom_reset.gif"), "zoom100");
	public static final ImageIcon ZOOM_100_DISABLED = new ImageIcon(ImageRegistry.class.getResource("dtool16/zoom_reset.gif"), "zoom100");

	// Favorites
	public static final ImageIcon DIVIDER_ADD_FAVORITE = new ImageIcon(ImageRegistry.class.getResource("etool16/favorite.gif"), "addFavorite");
	/**
	 * The favorite icons follow the same enabled and disabled pairing, with a shared description
	 * per pair.
	 */
	public static final ImageIcon DIVIDER_ADD_FAVORITE_DISABLED = new ImageIcon(ImageRegistry.class.getResource("dtool16/favorite.gif"),
			"addFavorite");
	public static final ImageIcon DIVIDER_OPEN_FAVORITE = new ImageIcon(ImageRegistry.class.getResource("etool16/open-favorite.gif"),
			"openFavorite");
	public static final ImageIcon DIVIDER_OPEN_FAVORITE_DISABLED = new ImageIcon(ImageRegistry.class.getResource("dtool16/open-favorite.gif"),
			"openFavorite");
	// Animation
	public static final ImageIcon TOGGLE_ANIMATION_BUTTON = new ImageIcon(ImageRegistry.class.getResource("etool16/show-animation.gif"),
			"toggleAnimation");
	/**
	 * Unlike the other disabled variants, this one has a description of its own, distinct from its
	 * enabled twin.
	 */
	public static final ImageIcon TOGGLE_ANIMATION_BUTTON_DISABLED = new ImageIcon(
			ImageRegistry.class.getResource("dtool16/show-animation.gif"), "toggleAnimationDisabled");

	/**
	 * Three separate star icons, empty, half and full, each loaded from its own file.
	 */
	public static final ImageIcon NO_STAR = new ImageIcon(ImageRegistry.class.getResource("noStar.gif"), "noStar");
	public static final ImageIcon HALF_STAR = new ImageIcon(ImageRegistry.class.getResource("halfStar.gif"), "halfStar");
	public static final ImageIcon FULL_STAR = new ImageIcon(ImageRegistry.class.getResource("fullStar.gif"), "fullStar");

	/**
	 * The state icons load one file each from the package root, and each carries a short label as
	 * its description.
	 */
	public static final ImageIcon APPROVE_IMAGE = new ImageIcon(ImageRegistry.class.getResource("approve_state.gif"), "approve");
	public static final ImageIcon ARCHIVE_IMAGE = new ImageIcon(ImageRegistry.class.getResource("archive_state.gif"), "archive");
	public static final ImageIcon CQ_IMAGE = new ImageIcon(ImageRegistry.class.getResource("cq_review_state.gif"), "cq");
	public static final ImageIcon DRAFT_IMAGE = new ImageIcon(ImageRegistry.class.getResource("draft_state.gif"), "draft");
	public static final ImageIcon REVIEW_IMAGE = new ImageIcon(ImageRegistry.class.getResource("draft_state.gif"), "review");
	/**
	 * PojoUtilities passes getImage of this icon as the starting image for each UserElement it
	 * rebuilds in a rich client. Since getImage returns the icon's single Image, all those sprites
	 * start with the same Image object.
	 */
	public static final ImageIcon DUMMY_IMAGE = new ImageIcon(ImageRegistry.class.getResource("dummyImage.jpg"), "user");
	/**
	 * The category, type, tag and community icons are single images with no hover or disabled
	 * variants.
	 */
	public static final ImageIcon SELECTED_CATEGORY = new ImageIcon(ImageRegistry.class.getResource("category_schema.gif"), "selectedCategory");
	public static final ImageIcon SUB_CATEGORY = new ImageIcon(ImageRegistry.class.getResource("category-ind.gif"), "subCategory");
	public static final ImageIcon ASSET_TYPE = new ImageIcon(ImageRegistry.class.getResource("asset_type.gif"), "assetType");
	public static final ImageIcon ASSET_TAG = new ImageIcon(ImageRegistry.class.getResource("tags.gif"), "assetTag");
	public static final ImageIcon COMMUNITY = new ImageIcon(ImageRegistry.class.getResource("communities.gif"), "communities");

	// loading screen images
	public static final ImageIcon BUSY = new ImageIcon(ImageRegistry.class.getResource("icon_animated_busy.gif"), "busy");
	public static final ImageIcon READY = new ImageIcon(ImageRegistry.class.getResource("textPanelSearchIcon.gif"), "busy");

	// Canvas sprite images
	public static final ImageIcon ASSET = new ImageIcon(ImageRegistry.class.getResource("asset.gif"), "asset");
	/**
	 * ASSET and SHADOW_ASSET are separate files loaded independently, so changing one image does
	 * not change the other.
	 */
	public static final ImageIcon SHADOW_ASSET = new ImageIcon(ImageRegistry.class.getResource("shadow_asset.gif"), "shadowAsset");

	// misc icons

	public static final ImageIcon ARROW_DOWN = new ImageIcon(ImageRegistry.class.getResource("arrow_down.gif"), "arrowDown");
	/**
	 * The arrow, chevron and tree icons come as up and down or expand and collapse pairs, each
	 * direction loaded from its own file.
	 */
	public static final ImageIcon ARROW_UP = new ImageIcon(ImageRegistry.class.getResource("arrow_up.gif"), "arrowUp");
	public static final ImageIcon CHEV_DOWN = new ImageIcon(ImageRegistry.class.getResource("chev-dwn.gif"), "chevDown");
	public static final ImageIcon CHEV_UP = new ImageIcon(ImageRegistry.class.getResource("chev-up.gif"), "chevUp");
	public static final ImageIcon EXPAND_TREE = new ImageIcon(ImageRegistry.class.getResource("expand-tree.gif"), "expandTree");
	public static final ImageIcon COLLAPSE_TREE = new ImageIcon(ImageRegistry.class.getResource("collapse-tree.gif"), "collapseTree");
}
