/*
 * Loads every icon the navigation UI draws as a public static final ImageIcon, created once, in
 * declaration order, when the class is first initialized. Each field resolves its file with
 * ImageRegistry.class.getResource, so a path without a leading slash is looked up relative to this
 * class's package on the classpath, and the second argument becomes the icon's description. Icons
 * for toolbar actions mostly come in pairs: an etool16 file for the active look and a dtool16 file
 * of the same name for the disabled look. All fields share one static initializer, so an exception
 * while building any of them leaves the whole class unusable for the rest of the run.
 */
package com.ibm.ram.applet.navigation.registry;

import javax.swing.ImageIcon;

/**
 * Registry for all the static images used in several places all over the
 * application.
 * 
 */
public class ImageRegistry {

    /**
     * Because the constructor receives a URL, ImageIcon loads the image data and waits for it
     * here. So the first access to this class pays the cost of reading every icon below.
     */
    public static final ImageIcon WEB_IMAGE = new ImageIcon(ImageRegistry.class.getResource("web.gif"), "web");

    public static final ImageIcon SEARCH_IMAGE = new ImageIcon(ImageRegistry.class.getResource("search.gif"), "search");

    public static final ImageIcon MENU = new ImageIcon(ImageRegistry.class.getResource("dropdown.gif"), "menuIcon");

    public static final ImageIcon MENU_HOVER = new ImageIcon(ImageRegistry.class.getResource("dropdown-hov.gif"), "menuIconHover");
    
    public static final ImageIcon DELETE_IMAGE = new ImageIcon(ImageRegistry.class.getResource("close-hov.gif"), "delete");
    
    /**
     * DELETE_IMAGE_WHITE reads close.gif while DELETE_IMAGE above reads close-hov.gif; the two
     * fields load different files even though both have the description "delete".
     */
    public static final ImageIcon DELETE_IMAGE_WHITE = new ImageIcon(ImageRegistry.class.getResource("close.gif"), "delete");
    
    public static final ImageIcon OWNER = new ImageIcon(ImageRegistry.class.getResource("person.gif"), "person");
    
    /**
     * SEARCH and SEARCH_IMAGE both load search.gif but are two distinct ImageIcon objects, so
     * comparing them by reference gives false.
     */
    public static final ImageIcon SEARCH = new ImageIcon(ImageRegistry.class.getResource("search.gif"), "search");

    public static final ImageIcon RELATIONSHIPS_IMAGE = new ImageIcon(ImageRegistry.class.getResource("relationships.gif"), "relationships");
    
    public static final ImageIcon GROUP_RANDOM_IMAGE = new ImageIcon(ImageRegistry.class.getResource("groupRandom.gif"), "random");
    
    public static final ImageIcon SHOW_LIST = new ImageIcon(ImageRegistry.class.getResource("show-list.gif"), "showList");
    
    public static final ImageIcon SHOW_CLOUD = new ImageIcon(ImageRegistry.class.getResource("show-cloud.gif"), "showCloud");
    
    public static final ImageIcon SORT_NAME_ASC = new ImageIcon(ImageRegistry.class.getResource("sort-asc-name.gif"), "sortNameAsc");
    
    public static final ImageIcon SORT_COUND_DESC = new ImageIcon(ImageRegistry.class.getResource("sort-count.gif"), "sortCountDesc");

    /**
     * A path with a subfolder resolves beneath this class's package directory; for example,
     * etool16/clear-viewer.gif is found under com/ibm/ram/applet/navigation/registry/etool16 on
     * the classpath.
     */
    public static final ImageIcon DIVIDER_CLEAR_CANVAS = new ImageIcon(ImageRegistry.class.getResource("etool16/clear-viewer.gif"), "clearCanvas");
    
    /**
     * Disabled variant: it uses the same file name as DIVIDER_CLEAR_CANVAS but takes it from
     * dtool16. It keeps the same description, so the description alone does not tell the two
     * states apart.
     */
    public static final ImageIcon DIVIDER_CLEAR_CANVAS_DISABLED = new ImageIcon(ImageRegistry.class.getResource("dtool16/clear-viewer.gif"), "clearCanvas");
    
    public static final ImageIcon DIVIDER_GROUP_BY_TYPE = new ImageIcon(ImageRegistry.class.getResource("etool16/grp-type.gif"), "groupByType");
    
    public static final ImageIcon DIVIDER_GROUP_BY_TYPE_DISABLED = new ImageIcon(ImageRegistry.class.getResource("dtool16/grp-type.gif"), "groupByType");
    
    /**
     * Unlike most toolbar icons here, DIVIDER_TOGGLE_RELATIONSHIPS, DIVIDER_OPEN_BOOKMARK and
     * DIVIDER_SAVE_BOOKMARK have no dtool16 counterpart in this class.
     */
    public static final ImageIcon DIVIDER_TOGGLE_RELATIONSHIPS = new ImageIcon(ImageRegistry.class.getResource("etool16/hide-relationships.gif"), "toggleRelationships");
    
    public static final ImageIcon DIVIDER_OPEN_BOOKMARK = new ImageIcon(ImageRegistry.class.getResource("etool16/open-vwr-bookmrk.gif"), "openBookmark");
    
    public static final ImageIcon DIVIDER_SAVE_BOOKMARK = new ImageIcon(ImageRegistry.class.getResource("etool16/bookmark-viewer.gif"), "saveBookmark");
    
    public static final ImageIcon DIVIDER_COPY_VIEWER = new ImageIcon(ImageRegistry.class.getResource("etool16/copy-dgm.gif"), "copyViewer");
    
    public static final ImageIcon DIVIDER_COPY_VIEWER_DISABLED = new ImageIcon(ImageRegistry.class.getResource("dtool16/copy-dgm.gif"), "copyViewer");
    
    public static final ImageIcon DIVIDER_SAVE_VIEWER = new ImageIcon(ImageRegistry.class.getResource("etool16/save-dgm.gif"), "saveViewer");
    
    public static final ImageIcon DIVIDER_SAVE_VIEWER_DISABLED = new ImageIcon(ImageRegistry.class.getResource("dtool16/save-dgm.gif"), "saveViewer");
    
    /**
     * The obj16 entries have no disabled pair; DIVIDER_SHADOW and DIVIDER_TEXTURE both carry the
     * description "diagramShadow" while loading different files.
     */
    public static final ImageIcon DIVIDER_SHADOW = new ImageIcon(ImageRegistry.class.getResource("obj16/shadow-tb-graphicsearch.gif"), "diagramShadow");
    
    public static final ImageIcon DIVIDER_TEXTURE = new ImageIcon(ImageRegistry.class.getResource("obj16/texture-graphicsearch.gif"), "diagramShadow");

    public static final ImageIcon ZOOM_IN = new ImageIcon(ImageRegistry.class.getResource("etool16/zoom_in.gif"), "zoomIn");
    
    public static final ImageIcon ZOOM_IN_DISABLED = new ImageIcon(ImageRegistry.class.getResource("dtool16/zoom_in.gif"), "zoomIn");
    
    public static final ImageIcon ZOOM_OUT = new ImageIcon(ImageRegistry.class.getResource("etool16/zoom_out.gif"), "zoomOut");
    
    public static final ImageIcon ZOOM_OUT_DISABLED = new ImageIcon(ImageRegistry.class.getResource("dtool16/zoom_out.gif"), "zoomOut");
    
    public static final ImageIcon ZOOM_100 = new ImageIcon(ImageRegistry.class.getResource("etool16/zoom_reset.gif"), "zoom100");
    
    public static final ImageIcon ZOOM_100_DISABLED = new ImageIcon(ImageRegistry.class.getResource("dtool16/zoom_reset.gif"), "zoom100");
    
    public static final ImageIcon DIVIDER_ADD_FAVORITE = new ImageIcon(ImageRegistry.class.getResource("etool16/favorite.gif"), "addFavorite");
    
    public static final ImageIcon DIVIDER_ADD_FAVORITE_DISABLED = new ImageIcon(ImageRegistry.class.getResource("dtool16/favorite.gif"), "addFavorite");
    
    public static final ImageIcon DIVIDER_OPEN_FAVORITE = new ImageIcon(ImageRegistry.class.getResource("etool16/open-favorite.gif"), "openFavorite");
    
    public static final ImageIcon DIVIDER_OPEN_FAVORITE_DISABLED = new ImageIcon(ImageRegistry.class.getResource("dtool16/open-favorite.gif"), "openFavorite");
    
    public static final ImageIcon TOGGLE_ANIMATION_BUTTON = new ImageIcon(ImageRegistry.class.getResource("etool16/show-animation.gif"), "toggleAnimation");
    
    /**
     * This is the only dtool16 entry whose description differs from its enabled partner's:
     * "toggleAnimationDisabled" versus "toggleAnimation".
     */
    public static final ImageIcon TOGGLE_ANIMATION_BUTTON_DISABLED = new ImageIcon(ImageRegistry.class.getResource("dtool16/show-animation.gif"), "toggleAnimationDisabled");

    public static final ImageIcon NO_STAR = new ImageIcon(ImageRegistry.class.getResource("noStar.gif"), "noStar");
    
    public static final ImageIcon HALF_STAR = new ImageIcon(ImageRegistry.class.getResource("halfStar.gif"), "halfStar");
    
    public static final ImageIcon FULL_STAR = new ImageIcon(ImageRegistry.class.getResource("fullStar.gif"), "fullStar");

    public static final ImageIcon APPROVE_IMAGE = new ImageIcon(ImageRegistry.class.getResource("approve_state.gif"), "approve");

    public static final ImageIcon ARCHIVE_IMAGE = new ImageIcon(ImageRegistry.class.getResource("archive_state.gif"), "archive");

    public static final ImageIcon CQ_IMAGE = new ImageIcon(ImageRegistry.class.getResource("cq_review_state.gif"), "cq");

    public static final ImageIcon DRAFT_IMAGE = new ImageIcon(ImageRegistry.class.getResource("draft_state.gif"), "draft");

    public static final ImageIcon REVIEW_IMAGE = new ImageIcon(ImageRegistry.class.getResource("draft_state.gif"), "review");
    
    /**
     * DUMMY_IMAGE is the only JPEG resource here; ImageIcon loads it through the same URL path as
     * the GIF files.
     */
    public static final ImageIcon DUMMY_IMAGE = new ImageIcon(ImageRegistry.class.getResource("dummyImage.jpg"), "user");
    
    public static final ImageIcon SELECTED_CATEGORY = new ImageIcon(ImageRegistry.class.getResource("category_schema.gif"), "selectedCategory");
    
    public static final ImageIcon SUB_CATEGORY = new ImageIcon(ImageRegistry.class.getResource("category-ind.gif"), "subCategory");
    
    public static final ImageIcon ASSET_TYPE = new ImageIcon(ImageRegistry.class.getResource("asset_type.gif"), "assetType");
    
    public static final ImageIcon ASSET_TAG = new ImageIcon(ImageRegistry.class.getResource("tags.gif"), "assetTag");
    
    public static final ImageIcon COMMUNITY = new ImageIcon(ImageRegistry.class.getResource("communities.gif"), "communities");

    public static final ImageIcon BUSY = new ImageIcon(ImageRegistry.class.getResource("icon_animated_busy.gif"), "busy");

    /**
     * BUSY and READY both have the description "busy" but load different files. So code that needs
     * to know which one is shown must compare the icon reference rather than getDescription().
     */
    public static final ImageIcon READY = new ImageIcon(ImageRegistry.class.getResource("textPanelSearchIcon.gif"), "busy");

    public static final ImageIcon ASSET = new ImageIcon(ImageRegistry.class.getResource("asset.gif"), "asset");
    
    public static final ImageIcon SHADOW_ASSET = new ImageIcon(ImageRegistry.class.getResource("shadow_asset.gif"), "shadowAsset");
    
    public static final ImageIcon ARROW_DOWN = new ImageIcon(ImageRegistry.class.getResource("arrow_down.gif"), "arrowDown");
    
    public static final ImageIcon ARROW_UP = new ImageIcon(ImageRegistry.class.getResource("arrow_up.gif"), "arrowUp");
    
    /**
     * The up and down arrows and chevrons each come from their own file pair (arrow_up/arrow_down,
     * chev-up/chev-dwn) rather than from one image turned around.
     */
    public static final ImageIcon CHEV_DOWN = new ImageIcon(ImageRegistry.class.getResource("chev-dwn.gif"), "chevDown");
    
    public static final ImageIcon CHEV_UP = new ImageIcon(ImageRegistry.class.getResource("chev-up.gif"), "chevUp");
    
    public static final ImageIcon EXPAND_TREE = new ImageIcon(ImageRegistry.class.getResource("expand-tree.gif"), "expandTree");
    
    public static final ImageIcon COLLAPSE_TREE = new ImageIcon(ImageRegistry.class.getResource("collapse-tree.gif"), "collapseTree");
    
    /**
     * This class only loads the pointer/ images as ImageIcons; making a Cursor from one takes a
     * separate step, such as Toolkit.createCustomCursor with getImage().
     */
    public static final ImageIcon CURSOR_PAN_32 = new ImageIcon(ImageRegistry.class.getResource("pointer/pan-cursor32.gif"), "pan");
    
    public static final ImageIcon CURSOR_PAN_GRAB_32 = new ImageIcon(ImageRegistry.class.getResource("pointer/grab-pan-cursor32.gif"), "panGrab");

}
