package com.ibm.ram.internal.rich.ui.util;

import org.eclipse.osgi.util.NLS;

/**
 * Utility class that contains externalized strings.
 * 
 */
public class Messages extends NLS {
	
	/**
	 * NLS fills each field from the bundle key with exactly the same name, so a field and its key
	 * must be renamed together. Declaration order and the grouping below don't affect the lookup.
	 * The fields must stay public, static and non-final, because NLS assigns them by reflection
	 * once the class is initialized.
	 */
	public static String InitilizationPage_REQUIRE_CUSTOMER_ATTR;
	public static String InitilizationPage_NO_Authority_to_Create_Asset;
	public static String PROBLEM_PAGE_CREATE_BY;
	public static String PROBLEM_PAGE_LAST_UPDATE;
	public static String PROBLEM_PAGE_NO_PROBLEM;
	public static String PROBLEM_PAGE_POSTS;
	public static String PROBLEM_PAGE_SECTION_HEAD;
	public static String SCMPreferencePage_CleanupGroup;
	public static String SCMPreferencePage_CleanupSCM;
	/**
	 * A key missing from the bundle raises no exception. The field gets a placeholder text
	 * instead, so a mismatched name shows up as wrong text in the UI rather than as a startup
	 * failure.
	 */
	public static String SCMPreferencePage_ERROR_EmptyInterval;
	public static String SCMPreferencePage_InvalidInterval;	
	public static String SCMPreferencePage_Label_SpecifyCleanupInterval;
	public static String SCMPreferencePage_NotInRange;
	public static String SearchDialogPage_TIME_TO;
	public static String SelectSCMBranchComposite_DialogMessgae;
	public static String SelectSCMBranchComposite_Option_DoNotUseSCM;
	public static String SelectSCMBranchComposite_Option_ImportThroughSCM;
	public static String SelectSCMBranchComposite_Option_SCM_CreateNewBranch;
	public static String SelectSCMBranchComposite_Option_SCM_LatestFromSubmittedBranch;
	public static String SelectSCMBranchComposite_Option_SCM_OtherExistingBranch;
	public static String SelectSCMBranchDialog_DialogTitle;
	public static String SelectSharedFolderDialog_DialogMessage;
	public static String SelectSharedFolderDialog_DialogTitle;
	public static String SelectSharedFolderDialog_ERROR_FolderMustExist;
	public static String StackTraceDialog_CloseText;
	public static String StackTraceDialog_Title;
	public static String SubmitOrUpdateAssetOperation_Can_not_show_resource;
	public static String SubmitOrUpdateAssetOperation_Check_in_Resources;
	public static String SubmitOrUpdateAssetOperation_Collisions_Button_Overwrite;
	public static String SubmitOrUpdateAssetOperation_Collisions_Button_Synchronize;
	public static String SubmitOrUpdateAssetOperation_Determing_resources_toCheck;
	public static String SubmitOrUpdateAssetOperation_Error_when_checkin;
	public static String SubmitOrUpdateAssetOperation_Unable_to_checkin;
	public static String SubmitOrUpdateAssetOperation_SUBMITTING_ASSET_TO_SERVER;	
	public static String TagPart_TagAlreadyExists;
	public static String UIExtensionPlugin_NoMessage;
	public static String USER_UNAUTHORIZATION_FOR_GETTING_TEAMSPACE;
	
	public static String DownloadDestinationPage_Description;
	public static String SetTargetProjectPage_Description;
	public static String DownloadDestinationPage_OverwriteAssetWarning;
	public static String DownloadDestinationPage_Title;
	public static String DownloadDestinationWizard_Title;
	
	public static String DownloadFullAssetJob_DownloadingAssetFromServer;
	public static String AbstractSaveSearchResultsAction_CLEAR_SAVED_SEARCHES;
	public static String AbstractSaveSearchResultsAction_NO_QUERY_STRING_INPUT;
	public static String AbstractSaveSearchResultsAction_QUERY_STRING_ERROR;
	public static String AbstractSaveSearchResultsAction_SAVED_SEARCHES;
	public static String GET_All_ASSET_WITH_RELATIONSHIP;
	/**
	 * This name is matched literally against the bundle like any other. A more descriptive field
	 * name would also need the same key in every locale's bundle.
	 */
	public static String SearchDialogPage_1;
	public static String SearchDialogPage_ERROR_REPOSITORY;
	
	public static String ShowPerspectiveDialog_ErrorTitle;	
	public static String ShowPerspectiveDialog_ErrorMessage;	
	
	public static String AssetExplorerView_RENAME_ACTION_TITLE;
	
	public static String AssetSearchResultsView_BTN_AVAILABLE_FILTERS;
	public static String AssetSearchResultsView_TAG_CLOUD;
	public static String AssetSearchResultsView_AssetDownloadSuccess;
	
	public static String SearchJob_USING_QUERYSTRING;
	
	public static String CATEGORY_RADIO_HINT;
	
	public static String DownloadAssetHandler_TaskError;
	public static String DownloadAssetCancelled;
	public static String DownloadAssetHandler_UnableToDetermineProjectImported;
	
	//Select target or location dialog
	public static String DownloadDesSelDlg_NoTargetSelection_Title;
	public static String DownloadDesSelDlg_NoTargetSelection_Msg;	
	
//Download asset wizard messages	
	public static String DownloadFullAssetJob_LoadingRepository;
	
    public static String DownloadAssetHandler_CannotOverwriteManifest;;
    public static String DownloadAssetHandler_OKStatusMessage;
    
    //Resource selection page       
    public static String ProjectDownloadPage_Title;
    public static String ProjectDownloadPage_Description;
    
  //Select Related Assets Download Wizard   
    public static String RelatedAssetDownloadPage_Title;
    public static String RelatedAssetDownloadPage_Desc;
    public static String RelatedAssetDownloadPage_SelectAllBtn;
    public static String RelatedAssetDownloadPage_DeselectAllBtn;
    
	public static String REPOSITORY_DIALOG_PROPERTIES;
	public static String REPOSITORY_DIALOG_CANCEL;
	public static String ERROR_WHEN_GET_ALL_ASSETS;
	
	public static String EXPLORER_FILE_WITHNAME_CAN_NOT_DELETED;
	public static String EXPLORER_FILE_WITHOUTNAME_CAN_NOT_DELETED;
	public static String EXPLORER_CACHE_CAN_NOT_BE_RETIREVED_FOR_ASSET;
	public static String EXPLORER_SUBMITORUPDATE_BALKED;
	
	public static String TASK_TYPE_NOT_FOUND;
	public static String TASK_TYPE_NOT_ENABLED;
	public static String TASK_TYPE_NOT_CREATED;
	public static String TASK_TYPE_NOT_EXECUTED;
	public static String ASSET_FILE_CAN_NOT_DELETED;
	public static String REPOSITORY_CONNECTION_COULD_NOT_BE_FOUND;
	public static String VALIDATION_MANAGER_COULD_NOT_BE_SET;
	public static String EDITOR_UNIQUEID_IS_NULL;
	public static String EDITOR_OWNERS_IS_NULL;
	public static String ASSETDTO_IS_NULL;
	
	public static String DOWNLOAD_ARTIFACT_ACTION_NOT_PROCESSDING_NO_PERMISSION;
	
	public static String AssetExplorerView_SubmitActionText;
	public static String AssetExplorerView_UpdateActionText;
	public static String AssetExplorerView_ExportActionText;
	public static String AssetExplorerView_SyncActionText;
	public static String AssetExplorerView_ShowPropertiesActionText;
	public static String REIMPORT_ASSET;
	
	public static String ASSET_RENAME_DIALOG_TITLE;
	public static String ASSET_RENAME_DIALOG_RENAME_LABEL;
	
	public static String AssetSearchResultsView_AssetDownloadDialogTitle;
	public static String AssetSearchResultsView_downloadFailed;
	
    public static String AssetSynchronizePage_CollapseAll;
    public static String AssetSynchronizePage_NotSyncd;
    public static String AssetSynchronizePage_SyncAssets;
    public static String AssetSynchronizePage_SyncingWSAssetJob;
    public static String CONSUME_PROJECT_TASK_MESSAGE;
    
    public static String REVIEWMANAGER_GETVALIDATIONMESSAGES_ERROR;
    
    public static String ASSET_ACTION_SUBMIT;
    public static String ASSET_ACTION_SUBMIT_TOOLTIP;
    public static String ASSET_ACTION_DOWNLOAD;
    public static String ASSET_ACTION_SAVE;
    public static String ASSET_ACTION_SAVE_TOOLTIP;
    public static String ASSET_ACTION_DOWNLOAD_TOOLTIP;
    public static String ASSET_ACTION_UPDATE;
    public static String ASSET_ACTION_UPDATE_TOOLTIP;
    
    public static String ASSET_ACTION_YES_NO_DIALOG_TITLE;
    public static String ASSET_ACTION_YES_NO_DIALOG_MESSAGE;
    public static String ASSET_ACTION_YES_NO_DIALOG_YES;
    public static String ASSET_ACTION_YES_NO_DIALOG_NO;
    
    public static String ResourceCollisionPage_Description;
    public static String ResourceCollisionPage_OverwriteMessage;
    public static String ResourceCollisionPage_Title;
    public static String ResourceCollisionsDialog_ExistingResources;
    public static String ResourceCollisionsDialog_OverriteMessage;
    public static String ResourceCustomAttributeComposite_LoginMenuItem;
    public static String ResourceCustomAttributeComposite_NoServiceProvidersFound;
    public static String ResourceCustomAttributeComposite_ErrorGettingServiceProviders;
    public static String ResourceCustomAttributeComposite_SetResource;
    
    public static String RespositorySelectionDialog_RESPOSITORY_SELECTION_DLG_BTN_NEWRESPOSITORY;
    
    //Open Artifact action
    public static String Open_Default_Editor_Error_No_Rep_Conn_Title;
    public static String Open_Default_Editor_Error_Msg_No_Rep_Conn;

    //OpenCompareAction
	public static String OpenCompareActionDelegate_CompareArtifacts;
	public static String OpenCompareActionDelegate_OpenCompareEditor;
    
    //Refresh action
    public static String Refresh_Action_Confirm_Title;
    public static String Refresh_Action_Confirm_Msg;
	
	//Assets properties view - Summary page
	public static String REVIEW_UI_COM_LABEL;
	public static String REVIEW_UI_COM_BTN;
	public static String REVIEW_STATE_LABEL;
	public static String REVIEW_PLAN;
	public static String DRAFT;
	public static String ASE_IS;
	public static String REVIEW_APPROVED;
	public static String REVIEW_REJECTED;
	public static String TAG_ADD_JOB;
	// Assets properties view - Details Page
	public static String ASSET_CONTENT_PAGE_TITLE;
	public static String ASSET_CONTENT_PAGE_CONTENT_SECTION_TITLE;
	public static String ASSET_CONTENT_PAGE_CONTENT_SECTION_NAME_FIELD;
	public static String ASSET_CONTENT_PAGE_CONTENT_SECTION_PATH_FIELD;
	public static String ASSET_CONTENT_PAGE_CONTENT_SECTION_SIZE_FIELD;
	public static String ASSET_CONTENT_PAGE_CONTENT_SECTION_FORMAT_FIELD;
	public static String ASSET_CONTENT_PAGE_CONTENT_SECTION_LABEL_FIELD;
	public static String ASSET_CONTENT_PAGE_CONTENT_SECTION_MODIFIED_FIELD;
	public static String ASSET_CONTENT_PAGE_TAG_SECTION_LABEL;
	public static String ASSET_CONTENT_PAGE_TAG_SECTION_ADD_BTN_TXT;
	public static String ASSET_CONTENT_PAGE_FILTER_BTN_TXT;
	public static String ASSET_CONTENT_PAGE_FILTER_HINT_TXT;
	public static String ASSET_CONTENT_PAGE_ADD_BTN_TXT;
	public static String ASSET_CONTENT_PAGE_DEL_BTN_TXT;
	public static String ASSET_CONTENT_PAGE_FILTER_DIALOG_TITLE;
	public static String ASSET_CONTENT_PAGE_KB;
	public static String ASSET_CONTENT_PAGE_SLASH;
	public static String ASSET_CONTENT_PAGE_FILE_TYPE_TEXT_PLAIN;
	public static String ASSET_CONTENT_PAGE_SELECT_ARTIFACT_JOB;
	//Overwrite Dialog
	public static String ASSET_CONTENT_PAGE_OVERWRITE_DIALOG_TITLE;
	public static String ASSET_CONTENT_PAGE_OVERWRITE_DIALOG_QUESTION;
	
	public static String Dynamic_Parent_Change_Dlg_Title;
	public static String Dynamic_Parent_Change_Dlg_Msg;
	
	public static String Dynamic_Children_Remove_Title;
	public static String Dynamic_Children_Remove_Msg;
	
	public static String Cannot_Set_Dynamic_Parent_Child_Title;
	public static String Cannot_Set_Dynamic_Parent_Child_Msg;
	
	public static String Dynamic_Change_Dlg_Title;
	public static String Dynamic_Change_Dlg_Msg;
	
	public static String ASSET_CONTENT_PAGE_TAG_SECTION_ADD_TAGS_TEXT;
	public static String ASSET_CONTENT_PAGE_ADD_ARTIFACT_DLG_TITLE;
	public static String ASSET_CONTENT_PAGE_ADD_ARTIFACT_DLG_LABEL_AVAIL_ARTIFACT;
	public static String ASSET_CONTENT_PAGE_ADD_ARTIFACT_DLG_LABEL_ASSET_CONTENT;
	public static String ASSET_CONTENT_PAGE_ADD_ARTIFACT_DLG_EXPAND_ALL;
	public static String ASSET_CONTENT_PAGE_ADD_ARTIFACT_DLG_COLLAPSE_ALL;
	//Assets properties view - Toolbar
	public static String ASSET_CONTENT_PAGE_RSS_TOOL_BTN;
	public static String ASSET_CONTENT_PAGE_SUBSCRIBE_ASSET_TOOL_BTN;
	public static String ASSET_CONTENT_PAGE_REFRESH_ASSET_TOOL_BTN;
	public static String ASSET_CONTENT_PAGE_DUPLICATE_ASSET_TOOL_BTN;
	public static String ASSET_CONTENT_PAGE_DUPLICATE_ASSET_TOOL_PREFIX;
	public static String ASSET_CONTENT_PAGE_DUPLICATE_ASSET_TOOL_SHORDESC;
	public static String ASSET_CONTENT_PAGE_DELETE_ASSET_TOOL_BTN;
	public static String ASSET_CONTENT_PAGE_EMAIL_ASSET_TOOL_BTN;
	public static String ASSET_CONTENT_PAGE_RATE_ASSET_TOOL_BTN;
	public static String ASSET_CONTENT_PAGE_HELP_TOOL_BTN;
	//Assets properties view - Rating page
	public static String ASSET_RATING_PAGE_RATINGCOUNT;
	public static String ASSET_RATING_PAGE_RATINGCOUNT_IS_ONE;
	public static String ASSET_RATING_PAGE_TITLE;
	//Rating section
	public static String ASSET_RATING_PAGE_RATING_SECTION_NAME;
	public static String ASSET_RATING_PAGE_RATING_SECTION_DESC;
	public static String ASSET_RATING_PAGE_RATING_SECTION_MYRATING;
	public static String ASSET_RATING_PAGE_RATING_SECTION_AVARATING;
	public static String ASSET_RATING_PAGE_RATING_TABLE_UPDATE;
	//Comments section
	public static String ASSET_RATING_PAGE_COMMENTS_SECTION_NAME;
	public static String ASSET_RATING_PAGE_COMMENTS_COLUMN_NAME;
	public static String ASSET_RATING_PAGE_USER_COLUMN_NAME;
	public static String ASSET_RATING_PAGE_DATE_COLUMN_NAME;
	public static String ASSET_RATING_PAGE_COMMENTS_SECTION_DESC;
	//Update dialog
	public static String ASSET_RATING_PAGE_UPDATE_DIALOG_RATEASSET_LABEL;
	public static String ASSET_RATING_PAGE_UPDATE_DIALOG_CHECKBOX_DESC;
	public static String ASSET_RATING_PAGE_UPDATE_DIALOG_COMMENT_BOTTON;
	public static String ASSET_RATING_PAGE_UPDATE_DIALOG_CANCEL_BOTTON;
	public static String ASSET_RATING_PAGE_UPDATE_DIALOG_TITLE;
	public static String ASSET_RATING_PAGE_UPDATE_DIALOG_FEEDBACK_LABEL;
	public static String ASSET_RATING_PAGE_ANONYMOUS;
	public static String ASSET_RATING_PAGE_CLEARRATING_BUTTON_TOOLTIP;
	public static String ASSET_RATING_PAGE_NOT_RATED_MESSAGE;
	public static String ASSET_RATING_PAGE_NOT_RATED_WARNING;
	//Assets proeprties view - Statistics page
	public static String ASSET_STATISTICS_PAGE_TITLE;
	public static String ASSET_STATISTICS_PAGE_SEARCH_SECTION_TITLE;
	public static String ASSET_STATISTICS_PAGE_SEARCH_SECTION_DESCRIPTION;
	public static String ASSET_STATISTICS_PAGE_DOWNLOAD_SECTION_TITLE;
	public static String ASSET_STATISTICS_PAGE_DOWNLOAD_SECTION_DESCRIPTION;
	public static String ASSET_STATISTICS_PAGE_DOWNLOAD_RANK_LABEL_TXT;
	public static String ASSET_STATISTICS_PAGE_DOWNLOAD_TOTALDOWNLOAD_LABEL_TXT;
	public static String ASSET_STATISTICS_PAGE_DOWNLOAD_AVEASSETTYPE_LABEL_TXT;
	public static String ASSET_STATISTICS_PAGE_DOWNLOAD_UNIQUEDOWNLOAD_LABEL_TXT;
	public static String ASSET_STATISTICS_PAGE_DOWNLOAD_ARTIFACTBROWSE_LABEL_TXT;
	public static String ASSET_STATISTICS_PAGE_DOWNLOAD_REFRESH_BTN_TXT;
	// Assets properties view - Statistics page - Asset Search
	public static String ASSET_STATISTIC_PAGE_SEARCH_TABLE_LEGENED_FIELD;
	public static String ASSET_STATISTIC_PAGE_SEARCH_TABLE_TOPIC_FIELD;
	public static String ASSET_STATISTIC_PAGE_SEARCH_TABLE_NUMBER_FIELD;
	public static String ASSET_STATISTIC_PAGE_SEARCH_TABLE_PERCENT_FIELD;
	public static String ASSET_STATISTIC_PAGE_SEARCH_FTEXT1;
	/**
	 * These two fields are spelled differently from ASSET_STATISTIC_PAGE_SEARCH_FTEXT1 above.
	 * Lookup goes by exact name, so the bundle keys must keep this spelling unless field and key
	 * are changed together.
	 */
	public static String ASSET_STATISIIC_PAGE_SEARCH_FTEXT3;
	public static String ASSET_STATISIIC_PAGE_SEARCH_FTEXT4;
	
	public static String ASSET_GET_ASSET_SEARCH_HISTORY;
	//Asset properties view - Discussions page
	public static String ASSET_DISCUSSION_PAGE_TITLE;
	public static String ASSET_DISCUSSION_PAGE_BUTTON_CREATETOPIC;
	public static String ASSET_DISCUSSION_PAGE_BUTTON_POST;
	public static String ASSET_DISCUSSION_PAGE_LABEL_LASTUPDATE;
	public static String ASSET_DISCUSSION_PAGE_LABEL_POSTS;
	public static String ASSET_DISCUSSION_PAGE_LABEL_CREATEDBY;
	public static String ASSET_DISCUSSION_TOPIC_PREFIX;
	//Asset properties view - "Create new topic dialog"
	public static String ASSET_DISCUSSION_CREATE_TOPIC_DLG_TITLE;
	public static String ASSET_DISCUSSION_CREATE_TOPIC_DLG_LABEL;
	//Asset properties view - Forum page
	public static String FORUMS_PAGE_OPEN_FORUMS_PAGE_ITEM_IN_WEB_CLIENT;
	//Asset properties view - Review page
	public static String ASSET_REVIEW_PAGE_BOTTOM_TITLE;
	
	//Create new asset wizard
	public static String NEW_ASSET_MENU_NAME;
	public static String NEW_ASSET_ACTION_NAME;
	public static String NEW_ASSET_WIZARD_PAGE_1_SHORT_DESCRIPTION;
	public static String NEW_ASSET_WIZARD_PAGE_1_TARGETREPOSITORY_SUBMIT_LOCALLY;
	public static String NEW_ASSET_WIZARD_PAGE_1_ADD_TAGS_TEXT;
	public static String NEW_ASSET_WIZARD_PAGE_2_LABEL_CATEGORIES;
	
	//Repository wizard
	public static String RAMRepositoryWizard_ErrorDialogTitle;
	public static String RAMRepositoryWizard_ErrorMessage;
	public static String RAMRepositoryWizard_TIMEOUT_ERRORMSG;
	
	//Delete dialog
	public static String DELETE_DLG_MESSAGE;
	public static String DELETE_DLG_TITLE;
	
	//Duplicate dialog
	public static String DUPLICATE_DLG_MESSAGE;
	public static String DUPLICATE_DLG_TITLE;
	
	//Search dialog
	public static String SEARCH_DIALOGPAGE_BTN_ADVANCED;
	public static String SEARCH_DIALOGPAGE_BTN_BASIC;
	public static String SearchDialogPage_SEARCH_SEARCH_SCOPE_BUTTON_SELECT;
	public static String SearchDialogPage_SEARCH_SEARCH_SCOPE_GROUPNAME;
	public static String SearchDialogPage_SEARCH_SEARCH_SCOPE_LABEL;
	public static String SearchDialogPage_SEARCHDIALOG_ADVACNCED_SEARCH_CHECKBOX;
	public static String SearchDialogPage_SEARCHDIALOG_SIMPLE_SEARCH_LABEL;
	
	//Subscription dialog
	public static String SUBSCRIPTION_DLG_TITLE;
	public static String SUBSCRIPTION_DLG_LABEL;
	
	//Repository wizard page
	public static String RAMRepositoryWizardPage_BrowseLabel;
	
	//Preference page - Asset Explorer / Assets Search Result Preferences
	public static String PREFERENCE_PAGE_NAVIGATOR_VIEW_GROUP;
	/**
	 * The text for ITEMS_TO_CAHCE and INVALID_INT_VALUE is separate from any range check. Changing
	 * the accepted values in code does not update the wording, which lives only in the bundle.
	 */
	public static String PREFERENCE_PAGE_NAVIGATOR_VIEW_ITEMS_TO_CAHCE;
	public static String PREFERENCE_PAGE_NAVIGATOR_VIEW_INVALID_INT_VALUE;
	
	//Asset explorer
	public static String ASSET_EXPLORER;
	
	//Assets properties view - properties view
	public static String ASSET_PROPERTIES_VIEW_TITLE;
	public static String PROPERTIESVIEW_REPOSITORY_GENERAL_NAME;
	public static String PROPERTIESVIEW_REPOSITORY_GENERAL_TYPE;
	public static String PROPERTIESVIEW_REPOSITORY_CONNECTION_NAME;
	public static String PROPERTIESVIEW_REPOSITORY_GENERAL_DESCRIPTION;
	
	public static String DELETE_REPOSITORY_ACTION;
	public static String CANNOT_DELETE_REPOSITORY;
	public static String RENAME_REPOSITORY_ACTION;
	public static String CANNOT_EDIT_REPOSITORY;
	public static String INPUT_REPOSITORY_NEWNAME;
	public static String ASSET_EXPLORER_IN_WORKSPACE;
	public static String ASSET_EXPLORER_LOCATION;
	public static String ASSET_EXPLORER_SIZE;
	public static String OPEN_IN_SYSTEM_EDITOR;
	
	//Assets explorer - Toolbar + context menu
	public static String ASSET_EXPLORER_ASSET_DISPLAY;
	public static String ASSET_EXPLORER_TBAR_COLLAPSE_ALL;
	public static String ASSET_EXPLORER_TBAR_LINK_WITH_EDITOR;
	public static String ASSET_EXPLORER_TBAR_SHOW_ASSETMNG;
	public static String ASSET_EXPLORER_TBAR_FILTER;
	public static String ASSET_EXPLORER_TBAR_PRESENTATION_STYLE;
	public static String ASSET_EXPLORER_TBAR_PRESENTATION_STYLE_FLAT;
	public static String ASSET_EXPLORER_TBAR_PRESENTATION_STYLE_HIERARCHY;
	
	//Assets explorer - Filter dialog
	public static String ASSET_EXPLORER_FILTER_DIALOG_TITLE;
	public static String ASSET_EXPLORER_FILTER_DIALOG_MESSAGE;
	public static String ASSET_EXPLORER_FILTER_DIALOG_USERPATTERN_CHKBOX;
	public static String ASSET_EXPLORER_FILTER_DIALOG_USERPATTERN_INFO_LABEL;
	
}
