/*
 * Holds the ids this UI attaches to views, dialogs, editors and wizard pages for context help.
 * Each field is a public static String, computed once when the class initializes by appending a
 * short suffix to PREFIX. For example, RAM_REPOSITORY_WIZARD_PAGE becomes
 * "com.ibm.ram.rich.ui.extension.ram_repository_wizard_page". The class has no methods or state
 * beyond these strings.
 */
package com.ibm.ram.internal.rich.ui.util;

/**
 * <code>HelpIds</code> is a static container holding Eclipse help ids.
 * 
 * Each id is the unique identifier prefixed with "com.ibm.ram.rich.ui.extension.", the value of the
 * <code>PREFIX</code> field.
 * 
 */
public class HelpIds {
    /**
     * Static fields initialize in the order they are declared, so PREFIX must stay above every
     * field that uses it. If it moved below them, they would read it as null and get ids starting
     * with "null". The fields are not final, so assigning PREFIX later at run time does not change
     * ids already built.
     */
    public static String PREFIX = "com.ibm.ram.rich.ui.extension."; //$NON-NLS-1$

    // Help added for extension point
    public static String RAM_REPOSITORY_WIZARD_PAGE = PREFIX+"ram_repository_wizard_page";
    /**
     * These wizard page ids use a descriptive suffix rather than a short code. The suffix text is
     * the id itself, spelling included, so a field can be renamed freely but editing its string
     * changes which help topic the id matches.
     */
    public static String CREATE_ASSET_SELECT_ARTIFACTS_PAGE = PREFIX+"create_asset_select_artifacts_page";
    public static String CREATE_ASSET_SELECT_INITILIZATION_PAGE = PREFIX+"create_asset_select_initilization_page";
    public static String CREATE_ASSET_SELECT_CATEGORIES_PAGE = PREFIX+"create_asset_select_categories_page";
    
    // Preference Page help
    public static String PREFERENCE_PAGE_HELP = PREFIX+"create_asset_select_categories_page";
    
    // Property Help
    public static String PROPERTY_PAGE_HELP_GENERAL = PREFIX+"contexts_newgen_prop";
    /**
     * The general, advanced and SCM property help ids use "contexts_new..." suffixes. They are
     * separate strings from the npro0010 to npro0030 ids declared further down, so each set
     * matches its own topic.
     */
    public static String PROPERTY_PAGE_HELP_ADVANCED = PREFIX+"contexts_newadv_prop";
    public static String PROPERTY_PAGE_HELP_SCM = PREFIX+"contexts_newscm_prop";
    
    /**
     * Most ids from here on use a short code of letters and digits as the suffix. For example,
     * outl0010 yields "com.ibm.ram.rich.ui.extension.outl0010". Only the full concatenated string
     * is used, never the code alone.
     */
    public static String CONTEXT_OUTLINE_VIEW = PREFIX+"outl0010";
    public static String CONTEXT_ASSET_VIEW = PREFIX+"assv0100";
    public static String CONTEXT_ADDRELATIONSHIP_DIALOG = PREFIX+"adrl0010";
    public static String CONTEXT_ADDREMOVECONTENT_DIALOG = PREFIX+"cont0020";
    public static String CONTEXT_ADVSEARCH_DIALOG = PREFIX+"advs0010";
    public static String CONTEXT_ASPROP_ASSETVIEW = PREFIX+"asvw0010";
    public static String CONTEXT_ASPROP_USERTVIEW = PREFIX+"asui0010";
    public static String CONTEXT_ASSETCONTENT_PAGE = PREFIX+"cten0010";
    public static String CONTEXT_ASSETEDITOR_VIEW = PREFIX+"ased0100";
    public static String CONTEXT_ASSETEDITOR_ADDIMAGE_DIALOG = PREFIX+"adim0001";
    public static String CONTEXT_ASSETEDITOR_RELATEDASSETS_VIEW = PREFIX+"rela0100";
    /**
     * The three discussion dialogs use disc0011 to disc0013, next to the discussion page's own
     * disc0010 declared below.
     */
    public static String CONTEXT_DISCUSSION_PAGE_NEWFORUMDLG = PREFIX+"disc0011";
    public static String CONTEXT_DISCUSSION_PAGE_NEWTOPICDLG = PREFIX+"disc0012";
    public static String CONTEXT_DISCUSSION_PAGE_NEWPOSTDLG = PREFIX+"disc0013";
    public static String CONTEXT_BASICSEARCH_DIALOG = PREFIX+"sear0010";
    public static String CONTEXT_CATEGORIZE_DIALOG = PREFIX+"cate0100";
    public static String CONTEXT_CONNPROP_DETAILVIEW = PREFIX+"conn0200";
    public static String CONTEXT_CONNPROP_GENVIEW = PREFIX+"conn0100";
    public static String CONTEXT_CONNPROP_TAGSVIEW = PREFIX+"conn0300";
    public static String CONTEXT_CONNPROP_TASKSVIEW = PREFIX+"conn0400";
    public static String CONTEXT_CREATIONCONNECTION_DIALOG = PREFIX+"ccon0010";
    public static String CONTEXT_DISCUSSION_PAGE = PREFIX+"disc0010";
    public static String CONTEXT_DOWNLD_SELECT_CONTRIB_DIALOG = PREFIX+"impt0100";
    public static String CONTEXT_DOWNLDRELATED_SELECT_RELS_DIALOG = PREFIX+"dwnl0040";
    public static String CONTEXT_DOWNLDRELATED_DIALOG = PREFIX+"dwnl0020";
    public static String CONTEXT_DOWNLOADDEST_DIALOG = PREFIX+"dwnl0010";
    public static String CONTEXTS_ELEMENT_FILTERS_DIALOG = PREFIX+"elmt0010";
    public static String CONTEXT_EXPLORER_VIEW = PREFIX+"asex0100";
    public static String CONTEXT_EXPORTRAS_DIALOG = PREFIX+"expt0010";
    public static String CONTEXT_NAVIGATOR_VIEW = PREFIX+"anav0100";
    public static String CONTEXT_NEWASSET_DIALOG = PREFIX+"nwas0010";
    /**
     * CONTEXT_NEWASSET_DIALOG, CONTEXT_NEWASSET_FILES and CONTEXT_NEWASSETORCONNECTION_DIALOG all
     * append nwas0010. They therefore produce one identical id string and resolve to the same help
     * topic.
     */
    public static String CONTEXT_NEWASSET_FILES = PREFIX+"nwas0010";
    public static String CONTEXT_NEWASSET_SELECT_REPOSITORY = PREFIX+"crast0010";
    public static String CONTEXT_NEWASSETORCONNECTION_DIALOG = PREFIX+"nwas0010";
    public static String CONTEXT_RATING_PAGE = PREFIX+"ased0030";
    public static String CONTEXT_RENAME_DIALOG = PREFIX+"renm0010";
    public static String CONTEXT_REPOSITORYSELECTION_DIALOG = PREFIX+"rsel0010";
    public static String CONTEXT_REPSCONNECTPROP_VIEW = PREFIX+"conn0010";
    public static String CONTEXT_REQUESTPERM_DIALOG = PREFIX+"reqp0010";
    public static String CONTEXT_SAVEDSEARCH_DIALOG = PREFIX+"savd0010";
    public static String CONTEXT_SEARCH_VIEW = PREFIX+"sear0100";
    public static String CONTEXT_SELECTCOLUMNS_DIALOG = PREFIX+"colm0010";
    public static String CONTEXT_STATISTICS_PAGE = PREFIX+"ased0050";
    public static String CONTEXT_ARTIFACTS_PAGE_ADD_ARTIFACTS_DIALOG = PREFIX+"nwas0030";
    
    // Repository Editor
    public static String CONTEXT_REPOSITORY_EDITOR_VISUAL_BROWSE_PAGE = PREFIX+"repo0220";
    /**
     * The repository editor pages share the repo02x0 range: overview repo0200, communities
     * repo0210 and visual browse repo0220.
     */
    public static String CONTEXT_REPOSITORY_EDITOR_COMMUNITIES_PAGE = PREFIX+"repo0210";
    public static String CONTEXT_REPOSITORY_EDITOR_OVERVIEW_PAGE = PREFIX+"repo0200";
    
    public static String CONTEXT_ARTIFACTS_PAGE_ADD_LINK_TO_PROJECT_DIALOG = PREFIX+"cten0011";
    public static String CONTEXT_RELATED_ASSET_PAGE_RANGE_DIALOG = PREFIX+"rela0110";
    public static String CONTEXT_RAM_BUILD_RESOURCE_PROPERTIES_PAGE = PREFIX+"pamb0001";
    public static String CONTEXT_ARTIFACTS_PAGE_SUGGESTED_FILES_DIALOG = PREFIX+"cten0100";
    
    // SCM Start ***********************************************
    public static String CONTEXT_SCM_CC_SHAREDFOLDER_DIALOG = PREFIX+"shar0010";
    /**
     * The SCM ids cover the shared folder dialog, two preference pages, import, the CVS and
     * ClearCase property sections, and check-in. Each uses its own letter code.
     */
    public static String CONTEXT_SCM_CC_PREFPAGE = PREFIX+"ccpr0010";
    public static String CONTEXT_SCM_PREFPAGE = PREFIX+"ccpf0010";
    public static String CONTEXT_SCM_IMPORTASSET_DIALOG = PREFIX+"iscm0010";
    public static String CONTEXT_SCM_CVS_PROPS_SECTION = PREFIX+"cvsp0010";
    public static String CONTEXT_SCM_CC_PROPS_SECTION = PREFIX+"pscm0010";
    public static String CONTEXT_SCM_CHECKIN_DIALOG = PREFIX+"cart0010";
    // SCM End *************************************************

    public static String CONTEXT_PROPERTIES_PAGE_GENERAL = PREFIX+"npro0010";
    /**
     * These property page ids continue the npro sequence from the general page's npro0010 above.
     */
    public static String CONTEXT_PROPERTIES_PAGE_ADVANCED = PREFIX+"npro0020";
    public static String CONTEXT_PROPERTIES_PAGE_SCM = PREFIX+"npro0030";
    
    public static String CONTEXT_PREVIOUSSAVED_DIALOG = PREFIX+"savd0020";
    public static String CONTEXT_SETFILTERS_DIALOG = PREFIX+"setf0010";
    public static String CONTEXT_REQUIREPASSWORD_PANEL = PREFIX+"rpwd0010";
    public static String CONTEXT_LEAVE_FEEDBACK_DIALOG = PREFIX+"fdbk0010";
    public static String CONTEXT_IMPORT_DIALOG = PREFIX+"impt0010";
    public static String CONTEXT_IMPORT_COLLISIOIN_DIALOG = PREFIX+"impt0020";

    /**
     * Spacing around the plus sign does not affect the result; PREFIX + "coll0010" gives the same
     * kind of string as the unspaced lines.
     */
    public static String REVIEW_PROCESS_DIALOG = PREFIX+"rvw0010";
    public static String CONTEXT_ASSET_COLLISION_PROMPT_DIALOG = PREFIX + "coll0010";
    public static String CONTEXT_ADD_EDIT_URL_ARTIFACT_DIALOG = PREFIX + "aurl0010";

    // Batch Update Editor
    public static String BATCH_UPDATE_EDITOR = PREFIX+"bach0100";
    /**
     * Batch update editor ids share the bach prefix code, numbered from the editor's bach0100.
     * Find assets is bach0110 and the query dialog is bach0111.
     */
    public static String BATCH_UPDATE_EDITOR_FIND_ASSETS = PREFIX+"bach0110";
    public static String BATCH_UPDATE_EDITOR_QUERY_DIALOG = PREFIX+"bach0111";
    public static String BATCH_UPDATE_REVERSION_ASSETS_DIALOG = PREFIX+"bach0222";
    public static String BATCH_UPDATE_SET_DESTINATION = PREFIX+"bach01220";
    
    public static String BATCH_UPDATE_MAP_RELATIONSHIP_DIALOG = PREFIX+"bach0221";
    public static String BATCH_UPDATE_MAP_COMMUNITY_DIALOG = PREFIX+"bach0223";
    public static String BATCH_UPDATE_MAP_CATEGORIES_DIALOG = PREFIX+"bach0225";
    public static String BATCH_UPDATE_MAP_ATTRIBUTES_VALUE_DIALOG = PREFIX+"bach0226";
    public static String BATCH_UPDATE_MAP_ATTRIBUTES_DIALOG = PREFIX+"bach0227";
    public static String BATCH_UPDATE_MAP_ASSET_TYPES_DIALOG = PREFIX+"bach0224";
    /**
     * The rule type parent pages take bach0112 to bach0115 and sit between the editor ids and the
     * rule page ids.
     */
    public static String RULETYPEPAGE_ASSET_PARENT = PREFIX+"bach0115";
    public static String RULETYPEPAGE_COMMUNITY_PARENT = PREFIX+"bach0113";
    public static String RULETYPEPAGE_DATASOURCE_PARENT = PREFIX+"bach0112";
    
    // Rule Wizard Pages
    public static String RULEPAGE_ARTIFACT = PREFIX+"bach0116";
    /**
     * Each rule wizard page has its own bach number, from bach0113 through bach0125, one per asset
     * field the rule targets.
     */
    public static String RULEPAGE_ASSET = PREFIX+"bach0113";
    public static String RULEPAGE_ASSET_TYPE = PREFIX+"bach0117";
    public static String RULEPAGE_ATTRIBUTE = PREFIX+"bach0118";
    public static String RULEPAGE_CATEGORY = PREFIX+"bach0119";
    public static String RULEPAGE_COMMUNITY = PREFIX+"bach0114";
    public static String RULEPAGE_DESCRIPTION = PREFIX+"bach0120";
    public static String RULEPAGE_NAME = PREFIX+"bach0121";
    public static String RULEPAGE_OWNER = PREFIX+"bach0122";
    public static String RULEPAGE_RELATED_ASSET = PREFIX+"bach0123";
    public static String RULEPAGE_SHORT_DESCRIPTION = PREFIX+"bach0124";
    public static String RULEPAGE_VERSION = PREFIX+"bach0125";
    
    /**
     * The open asset wizard page id ends the list and uses the bwast code instead of bach.
     */
    public static String OPEN_ASSET_WIZARD_PAGE = PREFIX + "bwast0010";

    
}
