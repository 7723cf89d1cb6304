package com.ibm.ram.internal.rich.ui.util;

import org.eclipse.osgi.util.NLS;

/**
 * Holds the plug-in's user-visible strings as public static String fields in the Eclipse NLS
 * style. NLS.initializeMessages assigns these fields by reflection, matching each field name to a
 * key in a properties bundle. The match uses the exact, case-sensitive name, so a field renamed
 * here must be renamed in the bundle too. Otherwise the field gets the NLS missing-message text at
 * run time and the compiler reports nothing. Fields must stay public, static, non-final and
 * without initializers. Binding skips final fields, and the compiler may inline a final constant
 * into callers, so they would never see the bundle value. Until binding runs for this class, every
 * field is null, so reading one before then yields null rather than text. Any code can reassign
 * these fields, and the new value then applies to every reader in the JVM. Field order and the
 * grouping comments play no part in binding.
 */
public class Messages extends NLS {
	

	// asset explorer filter dialog filter list
	public static String ASSET_EXPLORER_FILTER_DIALOG_FILTERLIST_INFO_LABEL;
	
	public static String ASSET_EXPLORER_FILTER_DIALOG_FILTERLIST_DESC_LABEL;
	
	public static String ASSET_EXPLORER_FILTER_DIALOG_SELECTALL_BTN;
	
	public static String ASSET_EXPLORER_FILTER_DIALOG_DESELECTALL_BTN;
	
	public static String  CATEGORY_INFO;

	// asset explorer filter providers
	public static String ID;

	public static String SHORT_DESCRIPTION;

	/**
	 * Short, generic keys like this one are a single entry shared by every caller that reads the
	 * field. Changing the bundle text for one view changes it everywhere, so a view that needs
	 * different wording needs its own field and key.
	 */
	public static String NAME;

	public static String TEAMSPACE;
	
	public static String VERSION;

	// visual browse page
	public static String VisualBrowsePage_Title;
	
	public static String WORKSPACE_LOCATION;
	
	public static String REPOSITORY_NAME;
	
	public static String REPOSITORY_ID;
	
	public static String REPOSITORY_URL;
	
	//delete action
	public static String DeleteResourceAction_text;

	public static String DeleteResourceAction_toolTip;

	public static String DeleteResourceAction_title1;

	/**
	 * The "1" and "N" variants are separate keys, not one key with two forms. Each needs its own
	 * bundle entry. Deleting one entry leaves only that field showing the missing-message text,
	 * even while its sibling still resolves.
	 */
	public static String DeleteResourceAction_titleN;

	public static String DeleteResourceAction_confirm;
	
	public static String DeleteResourceAction_confirmAssetDelete;

	/**
	 * The suffixes 0, 1 and N name three independent keys. Nothing here picks between them, so any
	 * choice among them happens in the calling code.
	 */
	public static String DeleteResourceAction_confirm0;

	public static String DeleteResourceAction_confirm1;

	public static String DeleteResourceAction_confirmN;

	public static String DeleteResourceAction_titleProject1;

	public static String DeleteResourceAction_titleProjectN;

	public static String DeleteResourceAction_confirmProject1;

	public static String DeleteResourceAction_confirmProjectN;

	public static String DeleteResourceAction_deleteContents1;

	public static String DeleteResourceAction_deleteContentsN;

	public static String DeleteResourceAction_doNotDeleteContents;

	public static String DeleteResourceAction_confirmLinkedResource1;

	public static String DeleteResourceAction_confirmLinkedResourceN;

	public static String DeleteResourceAction_readOnlyQuestion;

	public static String DeleteResourceAction_messageTitle;

	public static String DeleteResourceAction_outOfSyncError;

	public static String DeleteResourceAction_outOfSyncQuestion;

	public static String DeleteResourceAction_deletionExceptionMessage;

	public static String DeleteResourceAction_jobName;

	public static String DeleteResourceAction_checkJobName;
	
	/**
	 * This field binds by this exact spelling, like every other field. The bundle key must be
	 * spelled identically, and a rename here alone breaks the link without any compile-time error.
	 */
	public static String DeleteResourceAction_confimDelete;
	
	// Context Menu Actions in the Resource Explorer
	public static String OPEN_EDITOR_PROGRESS_MESSAGE;

	public static String CANNOT_OPEN_EDITOR;

	public static String OPEN;

	public static String OPEN_IN_EDITOR;
	
	public static String REFRESH;
	
	// New Repository Wizard strings
	
	public static String PERMISSION_MANAGER;
	
	public static String VALIDATING_AUTHORIZATION;
	
	public static String CONNECTION_FAILED;
	
	public static String CONNECTION_SUCCESSFUL_TITLE;
		
	public static String CONNECTION_SUCCESSFUL_MESSAGE;
	
	//Asset Editor
	
	public static String AssetEditor_InternalError_InvalidInputArgument;

	public static String AssetEditor_FailedToConstructInput_Title;

	public static String AssetEditor_FailedToConstructInput_Message;

	public static String AssetEditor_FailedToLoadAsset_Message;
	
	public static String AssetEditor_GettingServerContent_Message;
	
	public static String AssetEditor_NoCommunitiesToCreateIn;
	
	public static String SubmitAssetCancelled;
	
	public static String EditorRefreshErrorAfterSubmission;

	
   //Submit And Update Asset Actions
	
	public static String SubmitAssetAction_Success;
	
	public static String Submit_Asset_Error;
	
	public static String SubmitAssetAction_Failure;
	
	public static String SubmitAssetAction_SubmitAssetTitle;
	
	public static String SubmitAssetAction_SubmitAsset_CONFIRM_TITLE;
	
	public static String SubmitAssetAction_SubmitAsset_CONFIRM_MESSAGE;
	
	
	public static String UpdateAssetAction_Success;
	
	public static String UpdateAssetAction_Failure;
	
	public static String SubmitAssetAction_Job_Name;
	
	public static String UpdateAssetAction_Job_Name;
	
	public static String UpdateAssetAction_UpdateAssetTitle;
	
	public static String UpdateAssetAction_UpdateAsset_CONFIRM_TITLE;
	
	public static String UpdateAssetAction_UpdateAsset_CONFIRM_MESSAGE;
	
	public static String UploadingAsset;
	
	public static String ExportAssetAction_ExportAssetTitle;
	
	public static String ExportAssetAction_FileExistOkToOverwrite;
	
	public static String ExportAssetAction_Success;
	
	
	public static String LocatingRepository;
	
	public static String RepositoryConnectionNotFound;

	
	//community editor
	public static String CommunityConfigurationPage_AssetTypesSection;
	
	public static String CommunityConfigurationPage_CategorySchemasSection;
	
	public static String CommunityConfigurationPage_CommunityPageTitle;
	
	public static String CommunityConfigurationPage_ReviewProcessesSection;
	
	public static String CommunityEditor_EnterPrompt;
	
	public static String CommunityEditor_UnableToAddConfigurationPage;
	
	public static String CommunityEditor_UnableToAddForumsPage;
	
	public static String CommunityEditor_UnableToAddOverviewPage;
	
	 public static String CommunityForumsPage_CommunityForumsPageTitle; 
	 
	 /**
	  * Several names declared in one statement behave exactly like separate declarations. Each
	  * name is its own field and its own bundle key, and splitting or merging these lists changes
	  * nothing at run time.
	  */
	 public static String CommunityHeaderPart_CopyWebURL,
	                      CommunityHeaderPart_OpenInBrowser,
	                      CommunityHeaderPart_Refresh;
	 
	 public static String CommunityOverviewPage_AdministratorsSection,
	                      CommunityOverviewPage_CommDescription,
	                      CommunityOverviewPage_CommName,
	                      CommunityOverviewPage_CommRepository,
	                      CommunityOverviewPage_CommunityOverviewPageTitle,
	                      CommunityOverviewPage_ErrorOpeningRepoEditor,
	                      CommunityOverviewPage_GeneralDetailsSection,
	                      CommunityOverviewPage_Refreshing,
	                      CommunityOverviewPage_RolesSection,
	                      CommunityOverviewPage_TagsSection; 
	 
	 
	 public static String ConfigureSCMWizardPage_Asset,
	                      ConfigureSCMWizardPage_AssetContainSCMContent,
	                      ConfigureSCMWizardPage_AssetSCMConfig,
	                      ConfigureSCMWizardPage_branch,
	                      ConfigureSCMWizardPage_ConfigureSCM,
	                      ConfigureSCMWizardPage_ConnectToSCM,
	                      ConfigureSCMWizardPage_createNewBranch,
	                      ConfigureSCMWizardPage_DoNotConnectToSCM,
	                      ConfigureSCMWizardPage_SCMConfig,
	                      ConfigureSCMWizardPage_UseSameConfig,
	                      ConfigureSCMWizardPage_use,
	                      ConfigureSCMWizardPage_useSubmittedBranch;
	 
	 /**
	  * These names carry no class-name prefix, so they share one flat key namespace with every
	  * other field here. A new field with one of these names cannot be added elsewhere in the
	  * class, because Java rejects the duplicate declaration.
	  */
	 public static String ConnectionToRepositoryFailed,
	                      AssetManifestCannotBeDownloaded,
	                      CreateManifestAccessor,
	                      PromptUserConfirm,
	                      CreateDownloadHandler,
	                      DownloadFullAsset,
	                      AssetCannotBeDownloaded,
	                      AssetDownloadFail,
	                      AssetRefreshFailed; 
	 
	 /**
	  * Every name in this list needs a matching bundle key. A name added here without a key
	  * compiles and loads, but shows missing-message text when displayed.
	  */
	 public static String RepositoryNavigatorView_AddNewRepository_ActionName,
	                      RepositoryNavigatorView_AssetPropertyTab_Field_Name,
	                      RepositoryNavigatorView_AssetPropertyTab_Field_State,
	                      RepositoryNavigatorView_AssetPropertyTab_Field_Version,
	                      RepositoryNavigatorView_AssetPropertyTab_Field_Repository,
	                      RepositoryNavigatorView_AssetPropertyTab_Field_Modified,
	                      RepositoryNavigatorView_AssetPropertyTab_Field_Downloaded,
	                      RepositoryNavigatorView_DeleteRepository_ActionName,
	                      RepositoryNavigatorView_DownloadedAssetsFolder_Label,
	                      RepositoryNavigatorView_EditRepository_ActionName,
	                      RepositoryNavigatorView_GeneralPropertyTab_RepositoryName_Label,
	                      RepositoryNavigatorView_GeneralPropertyTab_Name_Field_Label,
	                      RepositoryNavigatorView_GeneralPropertyTab_ServerPath_Field_Label,
	                      RepositoryNavigatorView_GeneralPropertyTab_Url_Field_Label,
	                      RepositoryNavigatorView_MyAssetsFolder_Label,
	                      RepositoryNavigatorView_Refresh_Repository_Cache_ActionName,
	                      RepositoryNavigatorView_Search_Repository_ActionName,
	                      RepositoryNavigatorView_SubscriptionsFolder_Label,
	                      RepositoryNavigatorView_TagsNode_Label,
	                      RepositoryNavigatorView_TagsPropertyTab_RepositoryName_Label,
	                      RepositoryNavigatorView_TasksNode_Label,
	                      RepositoryNavigatorView_TasksPropertyTab_Button_Complete,
	                      RepositoryNavigatorView_TasksPropertyTab_Button_OpenWebClient,
	                      RepositoryNavigatorView_TasksPropertyTab_ColumnLabel_Complete,
	                      RepositoryNavigatorView_TasksPropertyTab_ColumnLabel_Description,
	                      RepositoryNavigatorView_TasksPropertyTab_ColumnLabel_TaskType,
	                      RepositoryNavigatorView_TasksPropertyTab_RepositoryName_Label,
	                      RepositoryNavigatorView_TasksPropertyTab_UserNameSeparator,
						  RepositoryNavigatorView_TasksPropertyTab_RAM1APISupport_Title,
						  RepositoryNavigatorView_TasksPropertyTab_RAM1APISupport_Msg,
	                      RepositoryNavigatorView_UserInformationPropertyTab_Name_Field_Label,
	                      RepositoryNavigatorView_UserInformationPropertyTab_Password_Field_Label,
	                      RepositoryNavigatorView_UserInformationPropertyTab_Email_Field_Label,
	                      RepositoryNavigatorView_UserInformationPropertyTab_Phone_Field_Label;
	 
	 public static String AssetInformationInput_AssetPreview_Title;
	 
	 public static String AssetInformationInput_AssetPreview_ToolTip;
	 
	 public static String AssetManagerView_AdministrativeToDo,
	                      AssetManagerView_RecentlyUpdatedAssets,
	                      AssetManagerView_AssetsToReview,
	     	              AssetManagerView_DownloadedAssets,
	     	              AssetManagerView_Subscriptions,
	     	              AssetManagerView_Tags;
	 
	 public static String MoreItemsComposite_MenuItem_More,
	                      MoreItemsComposite_MenuItem_More_ToolTip;

	 /**
	  * Like every field here, this one is plain text from the bundle. It is resolved once when the
	  * class is bound, not per call, so a bundle change only shows after the class is bound again.
	  */
	 public static String SectionContributor_ZeroItemsToDisplay, 
	 					  SectionContributor_InternalError_NullData;
	 
	 public static String AbstractDownloadAction_DestinationProjectMissing,
	                      AbstractDownloadAction_DownloadAssetTask,
	                      AbstractDownloadAction_AssetFileOpenError,
	                      AbstractDownloadAction_AssetDownloadFailed,
	                      AbstractDownloadAction_AssetDownloadFailed_InternalError;
	 
	 public static String AbstractMoreAction_OpenWebClientsDialog_Title,
	                      AbstractMoreAction_OpenWebClientsDialog_Information,
	                      AbstractMoreAction_OpenWebClientDialog_OpenWebButton;
	 
	 public static String RecentlyUpdatedAssetsRefreshAction_RefreshTask,
	                      RecentlyUpdatedAssetsRefreshAction_RefreshUnsuccessful,
	                      RecentlyUpdatedAssetsPreviewAssetAction_PreviewUnsuccessful;
	 
	 
	 public static String AssetstoReviewPreviewAssetAction_PreviewUnsuccessful,
	                      AssetsToReviewRefreshAction_RefreshUnsuccessful,
	                      AssetsToReviewRefreshAction_RefreshUnsuccessfulTitle,
	                      AssetsToReviewRefreshAction_RefreshAssetsTask;
	 
	 public static String DownloadedAssetsPreviewAssetAction_PreviewUnsuccessful,
	                      DownloadedAssetsRefreshAction_RefreshDownloadedAssetsTask,
	                      DownloadedAssetsRefreshAction_RefreshUnsuccessful,
	                      DownloadedAssetsRefreshAction_RefreshUnsuccessfulTitle;
	 
	 public static String SubscriptionsDeleteAction_DeletionConfirm,
	                      SubscriptionsDeleteAction_DeletionConfirmTitle,
	                      SubscriptionsDeleteAction_DeletionUnsuccessful;
	 public static String SubscriptionsRefreshAction_RefreshSubscriptionTask,
	                      SubscriptionsRefreshAction_RefreshUnsuccessful;
	 
	 public static String TagsDeleteAction_DeletionConfirm,
	                      TagsDeleteAction_DeletionConfirmTitle,
	                      TagsDeleteAction_DeletionUnsuccessful;
	 
	 public static String TagsOpenWebBrowserAction_NoTagLinkSelected,
	                      TagsOpenWebBrowserAction_OpenLinkUnsuccessful_Title;
	 
	 public static String TagsRefreshAction_RefreshTagsTitle,
	                      TagsRefreshAction_RefreshUnsuccessful;
	 
	 public static String TagsRenameAction_RenameConfirm,
	                      TagsRenameAction_RenameConfirmTitle,
	                      TagsRenameAction_RenameUnsuccessful;
	 
	 public static String ToDoOpenWebBrowserAction_OpenWebUnsuccessful;
	 
	 public static String ToDoPreviewAssetAction_PreviewUnsuccessful;
	 
	 public static String ToDoRefreshAction_RefreshToDoTask,
	                      ToDoRefreshAction_RefreshUnsuccessful;
	 
	 public static String ViewAddRepositoryAndSelectedRepositoriesAction_AddNewRepository,
	                      ViewAddRepositoryAndSelectedRepositoriesAction_AddNewRepository_ToolTip,
	                      ViewAddRepositoryAndSelectedRepositoriesAction_AvailableRepositories,
	                      ViewAddRepositoryAndSelectedRepositoriesAction_AvailableRepositories_ToolTip;
	 
	 public static String ViewRefreshAction_RefreshTask,
	                      ViewRefreshAction_RefreshUnsuccessful;
	 
	 //Contributors and their menu items

	 public static String SHARED_Contributor_MenuItem_DownloadAsset;
	 
	 public static String SHARED_Contributor_MenuItem_DownloadAsset_ToolTip;
	 
	 public static String SHARED_Contributor_MenuItem_Refresh;
	                      
	 public static String SHARED_Contributor_MenuItem_Refresh_ToolTip;
	 
	 public static String SHARED_Contributor_MenuItem_OpenInTheBrowser;
	 
	 public static String SHARED_Contributor_MenuItem_OpenInTheBrowser_ToolTip;
	 
	 public static String SHARED_Contributor_MenuItem_PreviewAsset;
	 
	 public static String SHARED_Contributor_MenuItem_PreviewAsset_ToolTip;
	 
	 public static String AssetsToReviewContributor_GetAssetsTaskName;
	 
	 public static String AssetsToReviewContributor_MenuItem_ReviewAsset;
	 
	 public static String AssetsToReviewContributor_MenuItem_ReviewAsset_ToolTip;
	 
	 public static String AssetsToReviewContributor_On_Asset_Hover_ToolTip;
	 
	 public static String DownloadedAssetsContributor_GetAssetsTaskName; 
	                      
	 public static String DownloadAssetsContributor_On_Asset_Hover_ToolTip;
	 
	 public static String RecentlyUpdatedAssetsContributor_GetAssetsTaskName; 
	                      
	 public static String RecentlyUpdatedAssetsContributor_On_Asset_Hover_ToolTip;
	 
	 public static String SubscriptionsContributor_GetSubscriptionsTaskName;
	                      
	 public static String SubscriptionsContributor_MenuItem_OpenInWebBrowser;
	 
	 public static String SubscriptionsContributor_MenuItem_OpenInWebBrowser_ToolTip;
	 
	 public static String SubscriptionsContributor_MenuItem_Create;
	                      
	 public static String SubscriptionsContributor_MenuItem_Create_ToolTip;
	 
	 public static String SubscriptionsContributor_MenuItem_Delete;
	                      
	 public static String SubscriptionsContributor_MenuItem_Delete_ToolTip;
	 
	 public static String SubscriptionContributor_On_Asset_Hover_ToolTip;
	                      
	 public static String TagsContributor_Delete;
	                      
	 public static String TagsContributor_GetTagsTaskName;
	                      
	 public static String TagsContributor_MenuItem_SearchAssetsWithTag;
	 
	 public static String TagsContributor_MenuItem_SearchAssetsWithTag_ToolTip;
	 
	 public static String TagsContributor_MenuItem_Delete;
	 
	 public static String TagsContributor_MenuItem_Delete_ToolTip;
	 
	 public static String TagsContributor_MenuItem_Rename;
	 
	 public static String TagsContributor_MenuItem_Rename_ToolTip;
	 
	 public static String TagsContributor_Rename;
	 
	 public static String TagsContributor_ReplaceWith;
	 
	 public static String TagsContributor_Tag;
	 
	 public static String TagsContributor_On_Asset_Hover_ToolTip;
	 
	 public static String ToDoContributor_On_Asset_Hover_ToolTip;
	                      
	 public static String ToDoContributor_GetToDoTaskName;
	                      
	 public static String ToDoContributor_MenuItem_OpenInWebBrowser;
	 
	 public static String ToDoContributor_MenuItem_OpenInWebBrowser_ToolTip;
	 
	 /**
	  * Related variants of one message, such as the single-repository and multiple-repository job
	  * names, are kept as separate keys. Callers choose which field to read, and each must be
	  * translated on its own.
	  */
	 public static String FacetSearchOperation_JobNameMulitpleRepositories,
	                      FacetSearchOperation_JobNameOneRepository,
	                      FacetSearchOperation_TaskName;
	 
	 public static String RepositoriesStore_InternalError_UnknownRepositoryObject;
	 
	 public static String ContenstCachedProxy_OneOrMoreDataFetchError;
	 
	 public static String ControlFileResolutionGenerator_CreateNewConn,
	                      ControlFileResolutionGenerator_DeleteEntry,
	                      ControlFileResolutionGenerator_EDIT_CONNECTION_PROPERTIES,
	                      ControlFileResolutionGenerator_RefreshConn,
	                      ControlFileResolutionGenerator_SelectDependencies;
	 public static String RAMRepositoryInstanceServiceImpl_NotValidRepositoryName;
	 
	 public static String RAMRepositoryPropertiesPage_ChoseNotToUseServerURL,
	                      RAMRepositoryPropertiesPage_ServerConfigDoesNotMatch,
	                      RAMRepositoryPropertiesPage_WouldYouLikeToUseServerConfig;
	 
	 /**
	  * Upper-case and mixed-case field names bind the same way. Case matters only in that the
	  * bundle key must match it exactly.
	  */
	 public static String UNABLE_TO_INSTANTIATE_CONTRIBUTOR,
	 			          UNABLE_TO_DETERMINE_PROPERTIES_FOR_ARTIFACT,
	 			          UNABLE_TO_DETERMINE_DECORATOR_FOR_ARTIFACT;
	 
	 public static String NO_ASSET_FILE_IN_RESOURCE;
	  
	 public static String NO_SERVERPATH_SET;
	 
	 public static String NO_RAM_REPOSITORY_FOUND_FOR_NAME;
	 
	 public static String SAVING_ASSET;
	 
	 //discussion page
	 public static String DISCUSS_UI_COM_DISCUSS_LABEL;
	 
	 public static String DISCUSS_UI_COM_LAST_UPDATE_LABEL;
	 
	 /**
	  * The _C suffix is part of the key name like any other characters. Removing or adding it here
	  * requires the same change in the bundle.
	  */
	 public static String  ASSET_DISCUSSION_PAGE_LABEL_C;
	 
	 public static String  ASSET_DISCUSSION_PAGE_TITLE_C;
	 
	 public static String ASSET_DISCUSSION_PAGE_BUTTON_CREATETOPIC_C;
	 
	 public static String  ASSET_DISCUSSION_PAGE_BUTTON_POST_C;
	 
	 public static String ASSET_DISCUSSION_PAGE_LABEL_LASTUPDATE_C;
	 
	 public static String ASSET_DISCUSSION_PAGE_LABEL_POSTS_C;
	 
	 public static String ASSET_DISCUSSION_PAGE_LABEL_CREATEDBY_C;
	 
	 public static String ASSET_DISCUSSION_TOPIC_PREFIX_C;
	 
	 public static String  NO_DISCUSSION_TOPICS;
	 
	 public static String CREATE_TOPIC_DLG_TITLE;
	 
	 public static String CREATE_TOPIC_DLG_LABEL_TOPIC;
	 
	 public static String  CREATE_TOPIC_DLG_BUTTON_CANCEL;
	 
	 public static String  CREATE_TOPIC_DLG_BUTTON_CREATE;
	 
	 public static String  CREATE_TOPIC_DLG_TYPE_PROBLEM;
	 
	 public static String CREATE_TOPIC_DLG_TYPE_DISCUSS;
	 
	 public static String CREATE_TOPIC_DLG_LABEL_TYPE;
	 
	 public static String  ADD_COMMENTS_DLG_LABEL_ADD;
	 
	 public static String  ADD_COMMENTS_DLG_BUTTON_CANCEL;
	 
	 public static String  ADD_COMMENTS_DLG_BUTTON_SUBMIT;
	 
	 public static String  ADD_COMMENTS_DLG_TITLE;
	 
	 public static String  SEND_MAIL_DLG_BUTTON_CANCEL;
	 
	 public static String  SEND_MAIL_DLG_BUTTON_SEND;
	 
	 public static String  SEND_MAIL_DLG_CHECK_COPY;
	 
	 public static String  SEND_MAIL_DLG_LABEL_MESSAGE;
	 
	 public static String  SEND_MAIL_DLG_LABEL_SUBJECT;
	 
	 public static String SEND_MAIL_DLG_LABEL_TO;
	
	 public static String SEND_MAIL_DLG_LABEL_FROM;
	 
	 public static String  SEND_MAIL_DLG_TITLE;
	 
	 public static String CAN_NOT_BE_NULL;
	 
	 public static String  ATTENTION;
	
	 public static String USER_EMAIL_NOT_SET;
	 
	 public static String  CAN_NOT_CREATE_TOPIC;
	 
	 public static String YOUR_EMAIL_NOT_SET;
	 
	 //Asset General details page
	 public static String REQUIRED_ATTRIBUTE_MARK;
	 
	 public static String ASSET_GENERALDETAILS_PAGE_ASSETDESCDTO_ISNULL_ERROR;
	 
	 public static String ASSET_GENERALDETAILS_PAGE_TITLE;
	 
	 public static String ASSET_GENERALDETAILS_PAGE_BUTTON_DOWNLOAD;
	 
	 public static String ASSET_GENERALDETAILS_PAGE_BUTTON_SUBMIT;
	 
	 public static String ASSET_GENERALDETAILS_PAGE_ASSET_NAME_LABEL;
	 
	 public static String  ASSET_GENERALDETAILS_PAGE_SHORT_DESCRIPTION_LABEL;
	 
	 public static String  ASSET_GENERALDETAILS_PAGE_OWNER_LABEL;
	 
	 public static String  ASSET_GENERALDETAILS_PAGE_TEAMSPACE_LABEL;
	
	 public static String  ASSET_GENERALDETAILS_PAGE_TYPE_LABEL;
	 
	 public static String  ASSET_GENERALDETAILS_PAGE_UNIQUEID_LABEL;
	 
	 public static String  ASSET_GENERALDETAILS_PAGE_LASTMODIFIEDDATE_LABEL;
	 
	 public static String  ASSET_GENERALDETAILS_PAGE_VERSION_LABEL;
	 
	 public static String  ASSET_GENERALDETAILS_PAGE_ATTRIBUTE_LABEL;
	 
	 public static String  ASSET_GENERALDETAILS_PAGE_DESCRIPTION_SECTION;
	 
	 public static String  ASSET_GENERALDETAILS_PAGE_ACTIVITY_SECTION;
	 
	 public static String ASSET_GENERALDETAILS_PAGE_CATEGORIES_SECTION;
	 
	 public static String  ASSET_GENERALDETAILS_PAGE_CATEGORIES_DESCRIPTION;
	 
	 public static String  ASSET_GENERALDETAILS_PAGE_CATEGORIES_BUTTON;
	 
	 /**
	  * This field and the next differ by one letter and are distinct keys. Each needs its own
	  * bundle entry, and swapping which one a caller reads changes the displayed text.
	  */
	 public static String  ASSET_GENERALDETAILS_PAGE_RELATE_ASSETS_SECTION;
	 
	 public static String  ASSET_GENERALDETAILS_PAGE_RELATED_ASSETS_SECTION;
}
