package com.ibm.ram.internal.rich.ui.util;

import org.eclipse.osgi.util.NLS;

/**
 * Holds the user-visible strings of this UI package as static fields. NLS binds each field to the
 * bundle key with exactly the same name, so field names are effectively external keys. Renaming,
 * removing or reordering a field has to be matched in the properties file and its translations, or
 * that text stops resolving. Every field here must stay public, static and non-final, because NLS
 * assigns the values reflectively and does not populate final fields.
 */
public class Messages extends NLS
{
   /**
    * Fully qualified base name of the properties bundle that holds the texts for these fields. It
    * is resolved like a class name, so it must change whenever the properties file is moved or
    * renamed. The NON-NLS marker keeps string-externalization tooling from treating this literal
    * as user-visible text.
    */
   private static final String BUNDLE_NAME = "com.ibm.ram.internal.rich.ui.util.Messages"; //$NON-NLS-1$

   public static String AbstractAssetPage_DISABLED_LINK_VERSION_NOT_FOUND_ON_SERVER;
   public static String AbstractAssetPage_DISABLED_MESG_VERSION_NOT_FOUND_ON_SERVER;
   public static String AbstractAssetPage_TitleLoadingAsset;
   public static String AddURLArtifactDialog_AddButtonLabel;
   public static String AddURLArtifactDialog_AllowDownload;
   public static String AddURLArtifactDialog_CacheURLContent;
   public static String AddURLArtifactDialog_DialogMessage;
   public static String AddURLArtifactDialog_DialogTitle;
   public static String AssetCompareEditorInput_MarkMerged;
   public static String AssetCompareEditorInput_Remote;
   /**
    * Keys are case-sensitive, so this field and AssetCompareEditorInput_Remote above are two
    * separate entries. Folding them into one would leave one of the keys without a field.
    */
   public static String AssetCompareEditorInput_REMOTE;
   public static String AssetCompareEditorInput_Revision;
   public static String AssetEditor_CouldNotSaveAt;
   public static String AssetEditor_CouldNotSaveDlgTitle;
   public static String AssetEditor_PendingAsset_DisabledActions;
   public static String AssetEditor_PendingAssetDialog_Message;
   public static String AssetEditor_PendingAssetDialog_Title;
   public static String AssetEditor_ReopenEditor_DialogMessage;
   public static String AssetEditor_ReopenEditor_DialogTitle;
   public static String AssetEditor_ReopenEditor_ErrorDialogTitle;
   public static String AssetHeaderPart_Action_GetServerContents;
   public static String AssetHeaderPart_MergeWithLatest;
   public static String AssetHeaderPart_RefreshForLatest;
   public static String AssetHeaderPart_ServerAssetChanged_Dialog_Title;
   public static String AssetHeaderPart_ServerAssetChanged_Dialog_UseLocalContent;
   public static String AssetHeaderPart_ServerAssetChanged_Dialog_UseServerContent;
   public static String AssetHeaderPart_ServerAssetChanged_Dialog_ViewDifferences;
   public static String AssetHeaderPart_Synchronize;
   public static String AssetHeaderPart_UnableToCopyServerPath;
   public static String AssetHeaderPart_UnableToValidateAsset;
   public static String BuilderConfigurationPage_comboFalse;
   public static String BuilderConfigurationPage_comboTrue;
   public static String BuilderConfigurationPage_PreserveArtifactPath;
   public static String BuilderEditor_BuildConfigurationFor;
   public static String CategoriesPage_FilterAvailableCategoriesToolTip;
   /**
    * A generated-style numeric suffix is still a plain key. Its text is found only through this
    * exact name.
    */
   public static String DateCustomAttributeComposite_0;
   public static String ForumsPage_CouldNotGetPostsFromServerMessage;
   public static String ForumsPage_SearchingForumsJobName;
   public static String ForumsPage_ShowSearch;
   public static String GeneralDetailsPage_ActivitiesSectionText;
   public static String GeneralDetailsPage_Approval;
   public static String GeneralDetailsPage_Approvals;
   public static String GeneralDetailsPage_Approve;
   public static String GeneralDetailsPage_BooleanAttributeFalse;
   public static String GeneralDetailsPage_BooleanAttributeTrue;
   public static String GeneralDetailsPage_change;
   public static String LifecyclePage_ApprovedAsset;
   public static String LifecyclePage_Review;
   public static String LifecyclePage_Comment;
   public static String LifecyclePage_CommentErrorDialogMessage;
   public static String LifecyclePage_ConditionDisplayAssetType;
   public static String LifecyclePage_ConditionDisplayCategorization;
   public static String LifecyclePage_ConditionDisplayManualAction;
   public static String LifecyclePage_ConditionDisplayOperatorIS;
   public static String LifecyclePage_ExitConditionsSectionTitle;
   public static String LifecyclePage_ActionCouldNotBePerformed;
   public static String LifecyclePage_Lifecycle;
   public static String LifecyclePage_NoHistoryAvailable;
   public static String LifecyclePage_Policy;
   public static String LifecyclePage_PutComment;
   public static String LifecyclePage_PutCommentLabel;
   public static String LifecyclePage_RejectedAsset;
   public static String LifecyclePage_RuleType_RuleOp_RuleValue;
   public static String LifecyclePage_SubmissionNeeded;
   public static String LifecyclePage_Summary;
   public static String LifecyclePage_NumAwaiting;
   public static String LifecyclePage_NumApproved;
   public static String LifecyclePage_NumRejected;
   public static String LifecyclePage_NumPolicyResults;
   public static String LifecyclePage_StateEntered;
   public static String LifecycleReviewersHoverContentJob_Review;
   public static String LifecycleReviewersHoverContentJob_Update;
   public static String LifecycleReviewersHoverContentJob_UserCan;
   public static String LifecyclePage_StateEnded;
   public static String LifecyclePage_ViewCompleteHistory;
   public static String LifecyclePage_VoteApprove;
   public static String LifecyclePage_VoteErrorDialogMessage;
   public static String LifecyclePage_VoteReject;
   public static String LinkCustomAttributeComposite_SetURL;
   public static String CustomAttribute_RemoveValue;
   public static String CustomAttributeNode_AttributeNotAvailableToCopyTo;
   public static String CustomizeLifecycleDialog_Add;
   public static String CustomizeLifecycleDialog_AllowEditing;
   public static String CustomizeLifecycleDialog_Reviewer;
   public static String CustomizeLifecycleDialog_Reviewers;
   public static String CustomizeLifecycleDialog_ConfigState;
   public static String CustomizeLifecycleDialog_DialogTitle;
   public static String CustomizeLifecycleDialog_No;
   public static String CustomizeLifecycleDialog_Remove;
   public static String CustomizeLifecycleDialog_Approver;
   public static String CustomizeLifecycleDialog_Yes;
   public static String PolicyResultsContribution_PolicyFailures;
   public static String PolicyResultsContribution_PolicyResults;
   public static String PolicyResultsHoverContentJob_RefreshingPolicyResults;
   public static String ProjectFolderSelectionComposite_PreserveArtifactPaths;
   public static String RAMArtifactLinkAction_ChooseDestination;
   public static String RAMArtifactLinkAction_LinkToProject;
   public static String RAMBuildResourcePropertiesPage_AssetDetails;
   public static String RAMBuildResourcePropertiesPage_AssetID;
   public static String RAMBuildResourcePropertiesPage_AssetName;
   public static String RAMBuildResourcePropertiesPage_AssetVersion;
   public static String RAMBuildResourcePropertiesPage_ChooseMatch;
   public static String RAMBuildResourcePropertiesPage_ClickToSeeOriginatingAsset;
   public static String RAMBuildResourcePropertiesPage_Connection;
   public static String RAMBuildResourcePropertiesPage_FindingAssetVersions;
   public static String RAMBuildResourcePropertiesPage_GettingVersionsJobName;
   public static String RAMBuildResourcePropertiesPage_OpenInEditor;
   public static String RAMBuildResourcePropertiesPage_LastDownloaded;
   public static String RAMBuildResourcePropertiesPage_LastUpdatedFromCache;
   public static String RAMBuildResourcePropertiesPage_NoLinkedPropertiesOnResourceMessage;
   public static String RAMBuildResourcePropertiesPage_NoMatch;
   public static String RAMBuildResourcePropertiesPage_OpenAsset;
   public static String RAMRepositoryWizard_DuplicateConnectionExists;
   /**
    * The RangeDialog_Text fields are matched by name, not by position in a sequence. The numbering
    * has gaps (no 2, 3 or 10), and renumbering the fields to close them would unbind every shifted
    * entry.
    */
   public static String RangeDialog_Text0;
   public static String RangeDialog_Text1;
   public static String RangeDialog_Text11;
   public static String RangeDialog_Text12;
   public static String RangeDialog_Text4;
   public static String RangeDialog_Text5;
   public static String RangeDialog_Text6;
   public static String RangeDialog_Text7;
   public static String RangeDialog_Text8;
   public static String RangeDialog_Text9;
   
   /**
    * Declaration order inside the class does not matter to the binding, so a field may sit
    * anywhere. Only its name ties it to the properties entry.
    */
   public static String RangeDialog_DialogTitle;

	public static String AddURLArtifactDialog_NameLabel;
	public static String AddURLArtifactDialog_URLLabel;
	public static String ArtifactHoverContentJob_Bytes;
	public static String ArtifactHoverContentJob_Created;
	public static String ArtifactHoverContentJob_Format;
	public static String ArtifactHoverContentJob_Genre;
	public static String ArtifactHoverContentJob_JobName;
	public static String ArtifactHoverContentJob_Loading;
	public static String ArtifactHoverContentJob_Path;
	public static String ArtifactHoverContentJob_Size;
	public static String ArtifactHoverContentJob_Type;
	public static String ArtifactsPage_DragInfoText0;
	public static String ArtifactsPage_Error_Adding_Resource_As_Artifact;
	public static String ArtifactsPage_SuggestedFilesDialogMsg;
	public static String ArtifactsPage_SuggestedFilesDialogTitle;
	public static String ArtifactsPage_Unable_To_Update_Dynamic_Flag;
	public static String Asset_Destination;
	public static String AssetCategoriesPage_Categories;
	public static String AssetCompareEditorInput_ComparingAssets;
	public static String AssetCompareEditorInput_ComparingLeftAndRightAssets;
	public static String AssetCompareEditorInput_ComparingLocalWithRemote;
	public static String AssetCompareEditorInput_ComparingTwoRemotes;
	public static String AssetCompareEditorInput_EditorClose_MarkMergeDialog_ButtonFinishLater;
	public static String AssetCompareEditorInput_EditorClose_MarkMergeDialog_ErrorDialogMsg;
	public static String AssetCompareEditorInput_EditorClose_MarkMergeDialogMsg;
	public static String AssetCompareEditorInput_Foobar;
	public static String AssetCompareEditorInput_Local;
	/**
	 * Differs from AssetCompareEditorInput_Local only by case. Both are distinct keys and must
	 * both stay, each with its own properties entry.
	 */
	public static String AssetCompareEditorInput_LOCAL;
	public static String AssetCompareEditorInput_RetrievingLeftAsset;
	public static String AssetCompareEditorInput_RetrievingRightAsset;
	public static String AssetCompareEditorInput_SavingAssetMerges;
	public static String AssetCompareEditorInput_UnableToDetermineAsset;
	public static String AssetCompareEditorInput_UnableToDetermineAssets;
	public static String AssetCompareInput_ComparisonOfWorkspaceAssets;
	public static String AssetContentPage_AddUrlButton;
	public static String AssetContentPage_EditUrlButton;
	public static String AssetContentPage_SET_DYNAMIC;
	public static String AssetContentPage_UNSET_DYNAMIC;
	public static String AssetDiffTreeViewer_FindingDiffsForAsset;
	/**
	 * Its own key, separate from the LOCAL text of AssetCompareEditorInput, even where the wording
	 * may coincide. Changing one translation does not change the other.
	 */
	public static String AssetDiffTreeViewer_LOCAL;
	public static String AssetDiffTreeViewer_NoChangesDetected;
	public static String AssetDiffTreeViewer_NumChanges;
	public static String AssetDiffTreeViewer_NumConflicts;
	public static String AssetDiffTreeViewer_NumIncoming;
	public static String AssetDiffTreeViewer_NumOutgoing;
	public static String AssetDiffTreeViewer_SERVER;
	public static String AssetDiscussionPage_AddNewForumLink;
	public static String AssetDiscussionPage_AddNewPost;
	public static String AssetDiscussionPage_AddNewTopicLink;
	public static String AssetDiscussionPage_CancelButton;
	public static String AssetDiscussionPage_Comment;
	public static String AssetDiscussionPage_EditorDescription;
	public static String AssetDiscussionPage_ForumsSection;
	/**
	 * Count text kept apart from the singular form on the next line, so each can be translated
	 * with its own grammar. Both keys must exist in every locale that supplies either one.
	 */
	public static String AssetDiscussionPage_ForumTopicCount;
	public static String AssetDiscussionPage_ForumTopicCountSingular;
	public static String AssetDiscussionPage_NewForumDescription;
	public static String AssetDiscussionPage_NewForumSection;
	public static String AssetDiscussionPage_NewTopicDescription;
	public static String AssetDiscussionPage_NewTopicSection;
	public static String AssetDiscussionPage_Post;
	public static String AssetDiscussionPage_PostsSection;
	public static String AssetDiscussionPage_ReplyToPost;
	public static String AssetDiscussionPage_ReplyToPostFrom;
	public static String AssetDiscussionPage_NewPost;
	public static String AssetDiscussionPage_CommentLink;
	public static String AssetDiscussionPage_SaveButton;
	public static String AssetDiscussionPage_SEARCH_LABEL_IMAGE;
	public static String AssetDiscussionPage_Title;
	public static String AssetDiscussionPage_DialogValidationErrorMesg;
	public static String AssetEditor_UnableToDetermineAssociatedRepository;
	public static String AssetStructureComparator_Categories;
	public static String AssetStructureComparator_Community;
	public static String AssetStructureComparator_Description;
	public static String AssetStructureComparator_Name;
	public static String AssetStructureComparator_Overview;
	public static String AssetStructureComparator_RelatedAssets;
	public static String AssetStructureComparator_ShortDescription;
	public static String AssetStructureComparator_Version;
	public static String AssetTypeNode_AssetType;
	public static String BuilderConfigurationPage_AddArtifactsToDownload;
	public static String BuilderConfigurationPage_ArtifactsColumn;
	public static String BuilderConfigurationPage_ArtifactsCopiedByBuilder;
	public static String BuilderConfigurationPage_AssetNameColumn;
	public static String BuilderConfigurationPage_Configuration;
	public static String BuilderConfigurationPage_ConnectionColumn;
	public static String BuilderConfigurationPage_DestinationColumn;
	public static String BuilderConfigurationPage_EditSelectedEntry;
	public static String BuilderConfigurationPage_RemoveSelectedArtifact;
	public static String BuilderConfigurationPage_VersionColumn;
	public static String CustomSashForm_Maximize;
	public static String CustomSashForm_Restore;
	/**
	 * The plural and singular reply texts live under separate keys (NumReplies and NumReply).
	 * Translations need both entries for the pair to be complete.
	 */
	public static String ForumsPage_NumReplies;
	public static String ForumsPage_NumReply;
	public static String ForumsPage_ToSeePostsSelectTopic;
	public static String ForumsPage_CreateNewForum;
	public static String ForumsPage_CreateNewTopic;
	public static String ForumsPage_CreateNewReply;
	public static String ForumsPage_TopicsTableTopicColumn;
	public static String ForumsPage_TopicsTableRepliesColumn;
	public static String ForumsPage_TopicsTableUpdatedColumn;
	public static String ForumsPage_TopicsTableAuthorColumn;
	public static String ForumsPage_NoTopics;
	public static String ForumsPage_CreateNewTopicInForum;
	public static String ForumsPage_FetchingRepliesFor;
	public static String ForumsPage_GettingImageForUser;
	public static String ForumsPage_HideSearch;
	public static String NewBuilderControlFilePage_ChooseProject;
	public static String NewBuilderControlFilePage_NewControlFile;
	public static String NewBuilderControlFilePage_SelectProjectWizardDescription;
	public static String ProjectFolderSelectionPage_PageMessage;
	public static String ProjectFolderSelectionPage_PageTitle;
	public static String ProjectFolderSelectionPage_ProjectLabel;
	public static String PropertiesHoverContentJob_PropertiesHoverJobName;
	public static String RAMBuilderSelectionWizard_NewProjectBuilderEntry;
	public static String RemoteArtifactSearchWizardPage_ChooseArtifactsFromDnD;
	public static String RemoteArtifactSearchWizardPage_Message;
	public static String RemoteArtifactSearchWizardPage_SelectArtifactFromDnD;
	public static String RemoteArtifactSearchWizardPage_Title;
	/**
	 * Same as DateCustomAttributeComposite_0: the trailing digit is part of the key, not an index.
	 */
	public static String RemoteAssetInformationInputComposite_0;
	public static String RepositoryCommunitiesPage_CommunitiesPageTitle;
	public static String RepositoryCommunitiesPage_CommunitiesSectionTitle;
	public static String RepositoryCommunitiesPage_ErrorOpeningRepositoryInBrowser;
	public static String RepositoryCommunitiesPage_UnableToOpenRepository;
	public static String RepositoryEditor_RepositoryName;
	public static String RepositoryEditor_UnableToAddBrowsePage;
	public static String RepositoryEditor_UnableToAddCommunityPage;
	public static String RepositoryEditor_UnableToAddOverviewPage;
	public static String RepositoryHeaderPart_CopyURL;
	public static String RepositoryHeaderPart_OpenBrowser;
	public static String RepositoryHeaderPart_Refresh;
	public static String RepositoryHeaderPart_UnableToOpenBrowser;
	public static String RepositoryOverviewPage_Creator;
	public static String RepositoryOverviewPage_Description;
	public static String RepositoryOverviewPage_GeneralDetails;
	public static String RepositoryOverviewPage_MyTags;
	public static String RepositoryOverviewPage_MyTasks;
	public static String RepositoryOverviewPage_Queries;
	public static String RepositoryOverviewPage_ServerLocation;
	public static String RepositoryOverviewPage_Title;
	public static String RepositoryOverviewPage_User;
	public static String SaveSearchQueryViewActionDelegate_NoRepositoryToSaveQueryUnder;
	public static String SaveSearchQueryViewActionDelegate_Query;
	public static String SaveSearchQueryViewActionDelegate_QueryAlreadyExists;
	public static String SaveSearchQueryViewActionDelegate_QueryName;
	public static String SaveSearchQueryViewActionDelegate_QueryNameEmpty;
	public static String SaveSearchQueryViewActionDelegate_SaveInRepository;
	public static String SaveSearchQueryViewActionDelegate_SaveQuery;
	public static String SearchInputView_RepositoriesNodeText;
	public static String SearchResultsView_CompareAssets;
	public static String SearchResultsView_ExpandColumnTooltip;
	public static String SearchResultsView_NameColumnTooltip;
	public static String SearchResultsView_PinColumnTooltip;
	public static String SearchResultsView_StateColumnTooltip;
	public static String TodoHoverContentJob_AssetPermissionRequest;
	public static String TodoHoverContentJob_Completed;
	public static String TodoHoverContentJob_CompletedComment;
	public static String TodoHoverContentJob_Created;
	public static String TodoHoverContentJob_Creator;
	public static String TodoHoverContentJob_Description;
	public static String TodoHoverContentJob_ExternalReviewError;
	public static String TodoHoverContentJob_LoadingTask;
	public static String TodoHoverContentJob_Owners;
	public static String TodoHoverContentJob_PermissionRequest;
	public static String TodoHoverContentJob_ProblemError;
	public static String TodoHoverContentJob_Task;
	public static String TodoHoverContentJob_Type;
	public static String TogglePushPinActionDelegate_RemoveAllPins;
	public static String TogglePushPinActionDelegate_TogglePin;
	public static String UserCustomAttributeComposite_SearchLDAP;
	public static String UserCustomAttributeComposite_SetUser;
	public static String UserCustomAttributeComposite_UnreachableRepository;
	public static String UserCustomAttributeComposite_UserGroups;
	public static String UserCustomAttributeComposite_Users;
	public static String UserInfoComposite_RepliedOnDate;
	
   public static String AssetEditor_LoadingEditorInput;

   public static String AssetEditor_Save_Asset;

   public static String AssetEditor_Specify_Asset_Name;

   public static String AssetEditor_Unable_To_Save_Asset;

   /**
    * The field name has to match its bundle key character for character. Adjusting the spelling
    * here alone would leave the field unbound.
    */
   public static String AssetEditor_Unable_To_Determin_Asset_Model;

   public static String AssetEditor_Unable_To_Open_Editor_Input;

   public static String AssetEditor_Unable_To_Open_Editor;

   public static String AssetEditor_Unable_To_Determine_Asset_Input;

   public static String AssetEditor_Unable_To_Find_Workspace_Resource;

   public static String AssetExplorerFlatLabelProvider_InvalidAssetNodeName;

   public static String AssetExplorerView_EmptyViewActionCreatenewAsset;
   
   public static String AssetExplorerView_EmptyViewActionSearchRepositories;
   
   public static String AssetExplorerView_EmptyViewActionCreateRepositories;
   
   public static String AssetExplorerView_EmptyViewMessage;

   public static String AssetExplorerView_ActionMenuOpenWith;

   public static String AssetExplorerView_CompareAssets;
   
   public static String AssetExplorerView_InvalidAsset;
   
   /**
    * The trailing digit belongs to the key name as it stands in the properties file.
    */
   public static String AssetExplorerView_ImportFullAsset0;

   public static String AssetFileHandler_AssetTypeCannotBeSetFor;

   public static String AssetFileHandler_AssetTypeCannotBeDeleted;

   /**
    * NLS needs no underscore or other separator, only an exact match with the key. This name and
    * the next one must keep their current form unless the properties file changes with them.
    */
   public static String AssetFilterDescriptorassetElementFilterExtension;

   public static String AssetFilterDescriptorInvalidExtensionForPointForassetElementFilter;

   public static String AssetFilterDescriptorViewerFilter_Doesnot_Exist;

   public static String AssetGeneralDetailsPage_ExtraInfoActivities;

   public static String AssetGeneralDetailsPage_ExtraInfoCategories;

   public static String AssetGeneralDetailsPage_ExtraInfoInfo;

   public static String AssetGeneralDetailsPage_ExtraInfoRelatedAssets;

   public static String AssetGeneralDetailsPage_SERVER_LABEL;

   public static String AssetGeneralDetailsPage_EntryNameLabelTemplate;

   public static String AssetHoverContentJob_Community;

   public static String AssetHoverContentJob_JobName;

   public static String AssetHoverContentJob_Loading_Asset;

   public static String AssetHoverContentJob_Modified;

   public static String AssetHoverContentJob_Owners;

   public static String AssetHoverContentJob_Short_Description;

   public static String AssetHoverContentJob_Tags;

   public static String AssetHoverContentJob_Type;

   public static String AssetHoverContentJob_UnableToDetermineAssetPreview;

   public static String AssetPropsSection_Invalid_Asset;

   public static String AssetRatingPage_AverageRating;

   public static String AssetRatingPage_NoAverageRating;

   public static String AssetRatingPage_RatingBy;

   public static String AssetRelatedAssetsPage_Categories;

   public static String AssetRelatedAssetsPage_RelatedAssets;

   public static String AssetSearchPreferenceDialog_ShowQuickSearch;

   public static String AssetSearchResultsView_SearchAssetsFromOtherRepositories;

   public static String AssetSearchResultsView_SEARCH_SCOPE_FORUMS;

   public static String AssetSearchResultsView_SEARCH_SCOPE_ASSETS;

   public static String AssetSearchResultsView_SearchScope;

   public static String Batch_FileSystem_AssetRuleWizardPage_AllFilesButtonText;

   public static String Batch_FileSystem_AssetRuleWizardPage_FilteredFilesButtonText;

   public static String Batch_FileSystem_AssetTypeRuleWizardPage_FilteredFilesButtonText;

   public static String Batch_FileSystem_AttributeRuleWizardPage_FilteredFilesButtonText;

   public static String Batch_FileSystem_CategoryRuleWizardPage_FilteredFilesButtonText;

   public static String Batch_FileSystem_CommunityRuleWizardPage_AllFilesButtonText;

   /**
    * This and Batch_FileSystem_CommunityRuleWizardPage_FilteredFilesButtonText further down differ
    * only by the plural "Files". They are two keys that must both be kept and both translated.
    */
   public static String Batch_FileSystem_CommunityRuleWizardPage_FilteredFileButtonText;

   public static String Batch_FileSystem_CommunityRuleWizardPage_FilteredFilesButtonText;

   public static String Batch_FileSystem_DescriptionRuleWizardPage_FilteredFileButtonText;

   public static String Batch_FileSystem_NameRuleWizardPage_FilteredFileButtonText;

   public static String Batch_FileSystem_OwnerRuleWizardPage_FilteredFileButtonText;

   public static String Batch_FileSystem_RelatedAssetRuleWizardPage_FilteredFileButtonText;

   public static String Batch_FileSystem_RootDirectory;
}
