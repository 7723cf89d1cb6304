/*
 * Holds the texts shown by the rich-client UI as public static String fields, which Eclipse's NLS
 * fills in when the class is first loaded. The static initializer at the end passes the bundle
 * name and this class to NLS.initializeMessages. That call reads the properties bundle for the
 * current locale and stores each value in the field whose name equals its key. Callers read the
 * fields directly. Where a text carries {0}-style slots, they pass it to NLS.bind with the
 * arguments. The only ordering needed is that class initialization finishes before any field is
 * read, and the JVM guarantees this on first access.
 */
package com.ibm.ram.internal.rich.ui.util;

import org.eclipse.osgi.util.NLS;

/**
 * Extends NLS so the static initializer can call initializeMessages and callers can reach NLS.bind
 * through this class. Every member is static, so an instance would carry no state of its own, and
 * the texts are shared by everything in the JVM that loads this class.
 */
public class Messages extends NLS
{
   /**
    * Dotted base name of the properties bundle. NLS turns the dots into slashes, adds .properties
    * and locale suffixes such as _de, and loads the result through this class's loader, so the
    * files must be reachable from the same bundle or an attached fragment. The constant is private
    * and final, and NLS fills only public static non-final fields, so no bundle entry can
    * overwrite it. The NON-NLS marker tells Eclipse's string externalization check that this
    * literal is not user-visible text.
    */
   private static final String BUNDLE_NAME = "com.ibm.ram.internal.rich.ui.util.Messages"; //$NON-NLS-1$

   /**
    * Each field name is a key, matched character for character against the bundle. When
    * initialization finds an entry, the field gets that text. When the bundle has no entry for a
    * key, NLS stores a notice naming the key and the bundle, and logs it, so the UI shows that
    * notice rather than null. For example, with no entry for this key, the field would hold a
    * missing-message line containing AbstractAssetPage_DISABLED_LINK_VERSION_NOT_FOUND_ON_SERVER.
    */
   public static String AbstractAssetPage_DISABLED_LINK_VERSION_NOT_FOUND_ON_SERVER;
   public static String AbstractAssetPage_DISABLED_MESG_VERSION_NOT_FOUND_ON_SERVER;
   /**
    * The locale variant that is most specific and defines a key supplies its value. For a French
    * Canadian default locale, Messages_fr_CA.properties wins over Messages_fr.properties, which
    * wins over Messages.properties. A key that a translation leaves out keeps the text from the
    * next more general file, one key at a time.
    */
   public static String AbstractAssetPage_TitleLoadingAsset;
   /**
    * These AddURLArtifactDialog keys and the AddURLArtifactDialog_NameLabel and _URLLabel keys
    * further down are declared in two places. NLS binds by name through reflection, so a field's
    * position in the class and the order of declarations have no effect on which text it receives.
    */
   public static String AddURLArtifactDialog_AddButtonLabel;
   public static String AddURLArtifactDialog_AllowDownload;
   public static String AddURLArtifactDialog_CacheURLContent;
   public static String AddURLArtifactDialog_DialogMessage;
   public static String AddURLArtifactDialog_DialogTitle;
   public static String AssetCompareEditorInput_MarkMerged;
   /**
    * AssetCompareEditorInput_Remote and the next key, AssetCompareEditorInput_REMOTE, differ only
    * in case. Java identifiers and property keys are both case sensitive, so these are two fields
    * bound to two entries, and the bundle needs both. An entry written with the other case binds
    * to the other field, or to none.
    */
   public static String AssetCompareEditorInput_Remote;
   public static String AssetCompareEditorInput_REMOTE;
   public static String AssetCompareEditorInput_Revision;
   /**
    * When a text like this one carries placeholders such as {0}, the field holds only the pattern,
    * braces included. The values appear only when a caller passes the field to NLS.bind. Reading
    * the field directly would show the braces literally.
    */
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
   /**
    * comboFalse and comboTrue hold display texts that come from the bundle, so they change with
    * the locale. A selection compared against these strings is compared against translated text,
    * not a fixed word.
    */
   public static String BuilderConfigurationPage_comboFalse;
   public static String BuilderConfigurationPage_comboTrue;
   public static String BuilderConfigurationPage_PreserveArtifactPath;
   public static String BuilderEditor_BuildConfigurationFor;
   public static String CategoriesPage_FilterAvailableCategoriesToolTip;
   /**
    * A numeric suffix such as _0 is just part of the key. NLS gives digits no meaning and does no
    * indexing, so DateCustomAttributeComposite_0 is bound exactly like a key made of words.
    */
   public static String DateCustomAttributeComposite_0;
   public static String ForumsPage_CouldNotGetPostsFromServerMessage;
   public static String ForumsPage_SearchingForumsJobName;
   public static String ForumsPage_ShowSearch;
   public static String GeneralDetailsPage_ActivitiesSectionText;
   public static String GeneralDetailsPage_Approval;
   public static String GeneralDetailsPage_Approvals;
   public static String GeneralDetailsPage_Approve;
   /**
    * To NLS, the GeneralDetailsPage_BooleanAttributeFalse and BooleanAttributeTrue keys are two
    * unrelated keys. Nothing ties their values together or keeps them different, so the bundle has
    * to give each its own text.
    */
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
   /**
    * Underscores inside a key carry no structure for NLS. LifecyclePage_RuleType_RuleOp_RuleValue
    * is one flat key looked up whole, not a path of three parts.
    */
   public static String LifecyclePage_RuleType_RuleOp_RuleValue;
   public static String LifecyclePage_SubmissionNeeded;
   public static String LifecyclePage_Summary;
   /**
    * These Num keys, down to NumPolicyResults, hold texts for counts, but this class computes no
    * number. A count reaches the text only through arguments passed to NLS.bind, which replaces
    * {0} with the first argument, {1} with the second, and so on. For example, binding 3 into a
    * pattern reading {0} awaiting gives 3 awaiting.
    */
   public static String LifecyclePage_NumAwaiting;
   public static String LifecyclePage_NumApproved;
   public static String LifecyclePage_NumRejected;
   public static String LifecyclePage_NumPolicyResults;
   public static String LifecyclePage_StateEntered;
   /**
    * These LifecycleReviewersHoverContentJob keys sit between LifecyclePage keys. Binding goes by
    * name, so the interleaving changes nothing, and LifecyclePage_StateEnded below is bound the
    * same way as the LifecyclePage keys above it.
    */
   public static String LifecycleReviewersHoverContentJob_Review;
   public static String LifecycleReviewersHoverContentJob_Update;
   public static String LifecycleReviewersHoverContentJob_UserCan;
   public static String LifecyclePage_StateEnded;
   public static String LifecyclePage_ViewCompleteHistory;
   public static String LifecyclePage_VoteApprove;
   public static String LifecyclePage_VoteErrorDialogMessage;
   public static String LifecyclePage_VoteReject;
   public static String LinkCustomAttributeComposite_SetURL;
   /**
    * NLS does not require a field's prefix to match any class. CustomAttribute_RemoveValue,
    * CustomAttributeNode_AttributeNotAvailableToCopyTo and the CustomizeLifecycleDialog keys come
    * from the same bundle as the rest, and the prefix matters only as part of the exact key text.
    */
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
    * The RangeDialog_Text suffixes run 0, 1, 11, 12, then 4 through 9. NLS binds each field by its
    * full name, so the order and spacing of the numbers have no effect. Renumbering a field means
    * renaming its bundle entry, in every locale file, in step.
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
    * Blank lines and the switch to tab indentation below are layout only. The compiler and NLS
    * treat every declaration in the class the same way.
    */
   public static String RangeDialog_DialogTitle;

	public static String AddURLArtifactDialog_NameLabel;
	public static String AddURLArtifactDialog_URLLabel;
	/**
	 * ArtifactHoverContentJob_Bytes, _Size and the other hover keys hold words only. This class
	 * formats no numbers or dates, so any byte count or creation time shown with these words comes
	 * from the caller.
	 */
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
	/**
	 * AssetCompareEditorInput_Local and the next key, AssetCompareEditorInput_LOCAL, are also two
	 * fields, like the Remote pair above. Changing the case of one field name without changing its
	 * bundle entry leaves that field showing the missing-message notice.
	 */
	public static String AssetCompareEditorInput_Local;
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
	public static String AssetDiffTreeViewer_LOCAL;
	public static String AssetDiffTreeViewer_NoChangesDetected;
	/**
	 * NumChanges, NumConflicts, NumIncoming and NumOutgoing are four independent patterns.
	 * NLS.bind does not choose among them, so which one appears, and with which count, is settled
	 * where the fields are read.
	 */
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
	 * AssetDiscussionPage_ForumTopicCount and ForumTopicCountSingular form a plural pair. NLS has
	 * no plural rules, so the reader picks one, for example the singular text for a count of 1 and
	 * the other for 0 or 2. Each translation needs both entries, or the per-key fallback to a more
	 * general file applies.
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
	 * ForumsPage_NumReplies and ForumsPage_NumReply are another plural pair. NLS.bind substitutes
	 * arguments but never inflects words, so a translation that needs more than two forms has only
	 * these two keys to work with.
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
	
   /**
    * Every field, including these, is assigned during class initialization. The JVM makes those
    * writes visible to any thread that later reads a field of this class, so a background job that
    * reads a text sees the loaded value, not null.
    */
   public static String AssetEditor_LoadingEditorInput;

   public static String AssetEditor_Save_Asset;

   public static String AssetEditor_Specify_Asset_Name;

   public static String AssetEditor_Unable_To_Save_Asset;

   /**
    * A key's spelling is part of the contract. AssetEditor_Unable_To_Determin_Asset_Model must
    * appear in the bundle spelled exactly this way. Changing the spelling of only the field, or
    * only the entry, turns the text into the missing-message notice.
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
   
   public static String AssetExplorerView_ImportFullAsset0;

   public static String AssetFileHandler_AssetTypeCannotBeSetFor;

   public static String AssetFileHandler_AssetTypeCannotBeDeleted;

   /**
    * A key needs no underscore between its parts. AssetFilterDescriptorassetElementFilterExtension
    * is matched as one string, and the lower-case letter after Descriptor counts like any other
    * character.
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
    * Batch_FileSystem_CommunityRuleWizardPage_FilteredFileButtonText and the
    * FilteredFilesButtonText key two lines below differ by one letter. Each spelling is a separate
    * field, so the bundle needs an entry for each variant that is declared.
    */
   public static String Batch_FileSystem_CommunityRuleWizardPage_FilteredFileButtonText;

   public static String Batch_FileSystem_CommunityRuleWizardPage_FilteredFilesButtonText;

   public static String Batch_FileSystem_DescriptionRuleWizardPage_FilteredFileButtonText;

   public static String Batch_FileSystem_NameRuleWizardPage_FilteredFileButtonText;

   public static String Batch_FileSystem_OwnerRuleWizardPage_FilteredFileButtonText;

   public static String Batch_FileSystem_RelatedAssetRuleWizardPage_FilteredFileButtonText;

   public static String Batch_FileSystem_RootDirectory;

	
	/**
	 * Callers refer to fields, not to key strings. Renaming or deleting a field therefore makes
	 * every reference fail to compile, which lists all uses. The bundle entries are the half of
	 * the pairing the compiler cannot check.
	 */
	public static String InitilizationPage_REQUIRE_CUSTOMER_ATTR;
	public static String InitilizationPage_NO_Authority_to_Create_Asset;
	public static String PROBLEM_PAGE_CREATE_BY;
	public static String PROBLEM_PAGE_LAST_UPDATE;
	public static String PROBLEM_PAGE_NO_PROBLEM;
	public static String PROBLEM_PAGE_POSTS;
	public static String PROBLEM_PAGE_SECTION_HEAD;
	/**
	 * SCMPreferencePage_ERROR_EmptyInterval, InvalidInterval and NotInRange are three separate
	 * message texts. This class stores no bounds, so any range shown in NotInRange can come only
	 * from arguments the caller binds.
	 */
	public static String SCMPreferencePage_CleanupGroup;
	public static String SCMPreferencePage_CleanupSCM;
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
	/**
	 * GET_All_ASSET_WITH_RELATIONSHIP mixes upper and lower case. The lookup is exact, so an entry
	 * written entirely in capitals would not reach this field.
	 */
	public static String GET_All_ASSET_WITH_RELATIONSHIP;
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
	
    public static String DownloadAssetHandler_CannotOverwriteManifest;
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
	/**
	 * EDITOR_UNIQUEID_IS_NULL, EDITOR_OWNERS_IS_NULL and ASSETDTO_IS_NULL are message texts only.
	 * After initialization NLS leaves no field here null, because a key without an entry gets the
	 * notice text instead.
	 */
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
    
    /**
     * Each action has a label key and a separate _TOOLTIP key, and the two are bound
     * independently. A bundle that defines only one of a pair gives real text for that one and the
     * notice for the other.
     */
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
	/**
	 * These UPPER_CASE keys follow a different naming style from the Class_Key style used above.
	 * NLS ignores style and requires only that the field name and the entry name match.
	 */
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
	/**
	 * ASSET_CONTENT_PAGE_KB and ASSET_CONTENT_PAGE_SLASH hold a unit word and a separator as
	 * translatable text. Even these short pieces can differ between locale files, and this class
	 * does no size arithmetic of its own.
	 */
	public static String ASSET_CONTENT_PAGE_KB;
	public static String ASSET_CONTENT_PAGE_SLASH;
	public static String ASSET_CONTENT_PAGE_FILE_TYPE_TEXT_PLAIN;
	public static String ASSET_CONTENT_PAGE_SELECT_ARTIFACT_JOB;
	//Overwrite Dialog
	public static String ASSET_CONTENT_PAGE_OVERWRITE_DIALOG_TITLE;
	public static String ASSET_CONTENT_PAGE_OVERWRITE_DIALOG_QUESTION;
	
	/**
	 * The Dynamic_ keys come in _Title and _Msg pairs, one pair per dialog. The pairing exists
	 * only in the names: NLS checks neither that both halves exist nor that they belong together.
	 */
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
	/**
	 * ASSET_RATING_PAGE_RATINGCOUNT and this _IS_ONE key form another singular and plural pair.
	 * The choice between them, for a count of 1 against 0 or 5, has to be made by whoever reads
	 * them, since NLS picks neither.
	 */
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
	/**
	 * The statistics search keys switch between the ASSET_STATISTIC_ and ASSET_STATISIIC_
	 * prefixes, and the FTEXT numbering jumps from 1 to 3. Each name stands on its own, so the
	 * bundle must carry entries under exactly these spellings for FTEXT1, FTEXT3 and FTEXT4.
	 */
	public static String ASSET_STATISTIC_PAGE_SEARCH_FTEXT1;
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
	


	

	// asset explorer filter dialog filter list
	public static String ASSET_EXPLORER_FILTER_DIALOG_FILTERLIST_INFO_LABEL;
	
	public static String ASSET_EXPLORER_FILTER_DIALOG_FILTERLIST_DESC_LABEL;
	
	public static String ASSET_EXPLORER_FILTER_DIALOG_SELECTALL_BTN;
	
	public static String ASSET_EXPLORER_FILTER_DIALOG_DESELECTALL_BTN;
	
	public static String CATEGORY_INFO;

	// asset explorer filter providers
	public static String ID;

	/**
	 * SHORT_DESCRIPTION, NAME, TEAMSPACE and VERSION are short, generic keys, but keys are scoped
	 * to this bundle. Another NLS class with a field of the same name reads its own bundle, so the
	 * two values never collide or get shared.
	 */
	public static String SHORT_DESCRIPTION;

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

	/**
	 * Keys ending in 1 and N, such as title1 and titleN here and confirm0, confirm1 and confirmN
	 * below, are separate texts for different selection sizes. NLS counts nothing, so the choice
	 * between deleting one resource and deleting three happens only in the code that reads these
	 * fields.
	 */
	public static String DeleteResourceAction_title1;

	public static String DeleteResourceAction_titleN;

	public static String DeleteResourceAction_confirm;
	
	public static String DeleteResourceAction_confirmAssetDelete;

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
	 * DeleteResourceAction_confimDelete is its own key, distinct from DeleteResourceAction_confirm
	 * above. An entry under either spelling binds only the field with that exact name.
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
	  * One declaration can name several fields separated by commas.
	  * CommunityHeaderPart_CopyWebURL, _OpenInBrowser and _Refresh are still three separate public
	  * static String fields that NLS binds one by one. Adding a name to such a list needs a
	  * matching bundle entry, just as a single declaration does.
	  */
	 public static String CommunityHeaderPart_CopyWebURL,
                      CommunityHeaderPart_OpenInBrowser,
                      CommunityHeaderPart_Refresh;
	 
	 /**
	  * The texts are ready as soon as this class is initialized, not at some later plug-in start.
	  * Reading any of these CommunityOverviewPage fields is itself what triggers the bundle load
	  * when nothing has touched the class yet.
	  */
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
	 
	 
	 /**
	  * ConfigureSCMWizardPage_use and ConfigureSCMWizardPage_UseSameConfig sit in the same list
	  * but start their suffixes with different case. As with every key, the case is significant
	  * for the lookup.
	  */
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
	  * This list includes keys with no class-style prefix, such as PromptUserConfirm and
	  * DownloadFullAsset. A key needs no prefix at all, only a field name and a bundle entry that
	  * match.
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
	  * This single declaration creates thirty-four fields. The comma form saves lines, but every
	  * one of the thirty-four names still needs its own bundle entry, or it shows the notice.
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
	 
	 /**
	  * NLS applies no markup processing to entries. Apart from properties-file escapes such as
	  * backslash-u sequences, which the loader decodes, each entry reaches its field exactly as
	  * written, including any ampersand a widget may treat as a mnemonic.
	  */
	 public static String AssetManagerView_AdministrativeToDo,
                      AssetManagerView_RecentlyUpdatedAssets,
                      AssetManagerView_AssetsToReview,
                      AssetManagerView_DownloadedAssets,
                      AssetManagerView_Subscriptions,
                      AssetManagerView_Tags;
	 
	 public static String MoreItemsComposite_MenuItem_More,
                      MoreItemsComposite_MenuItem_More_ToolTip;

	 /**
	  * SectionContributor_ZeroItemsToDisplay gives the zero case its own text. With NLS this is
	  * the way to word 0 items differently, because bind only substitutes arguments and has no
	  * conditional forms.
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
	 
	 
	 /**
	  * AssetstoReviewPreviewAssetAction_PreviewUnsuccessful has a lower-case t in its prefix,
	  * while the other three names in this list use AssetsToReview. They are bound independently,
	  * so the bundle entry must match that lower-case t.
	  */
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
	 /**
	  * Two list declarations in a row, one for SubscriptionsDeleteAction and one for
	  * SubscriptionsRefreshAction, need nothing between them. Each ends at its own semicolon, and
	  * every name in both is bound separately.
	  */
	 public static String SubscriptionsRefreshAction_RefreshSubscriptionTask,
                      SubscriptionsRefreshAction_RefreshUnsuccessful;
	 
	 /**
	  * TagsDeleteAction_DeletionConfirm and DeletionConfirmTitle are a message and a title. If the
	  * message has a slot for a tag name, that name is filled in only through NLS.bind with the
	  * caller's argument.
	  */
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
	 
	 /**
	  * Any number of classes can read a SHARED_Contributor_ key, but there is one field and one
	  * entry. Editing the text changes it for every reader at once.
	  */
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
	 
	 /**
	  * DownloadedAssetsContributor_GetAssetsTaskName and
	  * DownloadAssetsContributor_On_Asset_Hover_ToolTip use different prefixes, Downloaded and
	  * Download. A search for one prefix will not find the other key.
	  */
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
	 
	 /**
	  * SubscriptionContributor_On_Asset_Hover_ToolTip uses the singular Subscription, while its
	  * neighbours use Subscriptions. The field is bound by exactly this spelling.
	  */
	 public static String SubscriptionContributor_On_Asset_Hover_ToolTip;
	                      
	 /**
	  * TagsContributor_Delete and TagsContributor_MenuItem_Delete further down are different keys.
	  * They can hold different words, and each needs its own entry.
	  */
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
	  * FacetSearchOperation_JobNameMulitpleRepositories and JobNameOneRepository give separate job
	  * names for many repositories and for one. Whether one repository or three are searched is
	  * decided by whoever reads the fields, not here.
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
	  * These are texts for failures, but reading them never fails. No lookup happens at read time,
	  * because NLS has already stored either the entry or its notice in each field.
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
	  * The _C keys from here on share most of their names with earlier discussion keys, such as
	  * ASSET_DISCUSSION_PAGE_TITLE. They are distinct keys: NLS copies nothing between them, so
	  * each can hold different text and each needs its own entry.
	  */
	 public static String ASSET_DISCUSSION_PAGE_LABEL_C;
	 
	 public static String ASSET_DISCUSSION_PAGE_TITLE_C;
	 
	 public static String ASSET_DISCUSSION_PAGE_BUTTON_CREATETOPIC_C;
	 
	 public static String ASSET_DISCUSSION_PAGE_BUTTON_POST_C;
	 
	 public static String ASSET_DISCUSSION_PAGE_LABEL_LASTUPDATE_C;
	 
	 public static String ASSET_DISCUSSION_PAGE_LABEL_POSTS_C;
	 
	 public static String ASSET_DISCUSSION_PAGE_LABEL_CREATEDBY_C;
	 
	 public static String ASSET_DISCUSSION_TOPIC_PREFIX_C;
	 
	 public static String NO_DISCUSSION_TOPICS;
	 
	 public static String CREATE_TOPIC_DLG_TITLE;
	 
	 public static String CREATE_TOPIC_DLG_LABEL_TOPIC;
	 
	 public static String CREATE_TOPIC_DLG_BUTTON_CANCEL;
	 
	 public static String CREATE_TOPIC_DLG_BUTTON_CREATE;
	 
	 /**
	  * CREATE_TOPIC_DLG_TYPE_PROBLEM and CREATE_TOPIC_DLG_TYPE_DISCUSS are display texts that
	  * change with the locale. A value taken from them is translated text and differs from one
	  * locale to another.
	  */
	 public static String CREATE_TOPIC_DLG_TYPE_PROBLEM;
	 
	 public static String CREATE_TOPIC_DLG_TYPE_DISCUSS;
	 
	 public static String CREATE_TOPIC_DLG_LABEL_TYPE;
	 
	 public static String ADD_COMMENTS_DLG_LABEL_ADD;
	 
	 public static String ADD_COMMENTS_DLG_BUTTON_CANCEL;
	 
	 public static String ADD_COMMENTS_DLG_BUTTON_SUBMIT;
	 
	 public static String ADD_COMMENTS_DLG_TITLE;
	 
	 public static String SEND_MAIL_DLG_BUTTON_CANCEL;
	 
	 public static String SEND_MAIL_DLG_BUTTON_SEND;
	 
	 public static String SEND_MAIL_DLG_CHECK_COPY;
	 
	 public static String SEND_MAIL_DLG_LABEL_MESSAGE;
	 
	 public static String SEND_MAIL_DLG_LABEL_SUBJECT;
	 
	 public static String SEND_MAIL_DLG_LABEL_TO;
	
	 public static String SEND_MAIL_DLG_LABEL_FROM;
	 
	 public static String SEND_MAIL_DLG_TITLE;
	 
	 public static String CAN_NOT_BE_NULL;
	 
	 public static String ATTENTION;
	
	 public static String USER_EMAIL_NOT_SET;
	 
	 public static String CAN_NOT_CREATE_TOPIC;
	 
	 public static String YOUR_EMAIL_NOT_SET;
	 
	 //Asset General details page
	 public static String REQUIRED_ATTRIBUTE_MARK;
	 
	 public static String ASSET_GENERALDETAILS_PAGE_ASSETDESCDTO_ISNULL_ERROR;
	 
	 public static String ASSET_GENERALDETAILS_PAGE_TITLE;
	 
	 public static String ASSET_GENERALDETAILS_PAGE_BUTTON_DOWNLOAD;
	 
	 public static String ASSET_GENERALDETAILS_PAGE_BUTTON_SUBMIT;
	 
	 public static String ASSET_GENERALDETAILS_PAGE_ASSET_NAME_LABEL;
	 
	 public static String ASSET_GENERALDETAILS_PAGE_SHORT_DESCRIPTION_LABEL;
	 
	 public static String ASSET_GENERALDETAILS_PAGE_OWNER_LABEL;
	 
	 public static String ASSET_GENERALDETAILS_PAGE_TEAMSPACE_LABEL;
	
	 public static String ASSET_GENERALDETAILS_PAGE_TYPE_LABEL;
	 
	 public static String ASSET_GENERALDETAILS_PAGE_UNIQUEID_LABEL;
	 
	 public static String ASSET_GENERALDETAILS_PAGE_LASTMODIFIEDDATE_LABEL;
	 
	 public static String ASSET_GENERALDETAILS_PAGE_VERSION_LABEL;
	 
	 public static String ASSET_GENERALDETAILS_PAGE_ATTRIBUTE_LABEL;
	 
	 public static String ASSET_GENERALDETAILS_PAGE_DESCRIPTION_SECTION;
	 
	 public static String ASSET_GENERALDETAILS_PAGE_ACTIVITY_SECTION;
	 
	 public static String ASSET_GENERALDETAILS_PAGE_CATEGORIES_SECTION;
	 
	 public static String ASSET_GENERALDETAILS_PAGE_CATEGORIES_DESCRIPTION;
	 
	 public static String ASSET_GENERALDETAILS_PAGE_CATEGORIES_BUTTON;
	 
	 public static String ASSET_GENERALDETAILS_PAGE_RELATE_ASSETS_SECTION;
	 
	 /**
	  * ASSET_GENERALDETAILS_PAGE_RELATED_ASSETS_SECTION and RELATE_ASSETS_SECTION two lines up are
	  * separate keys. Each binds only an entry spelled exactly the same way.
	  */
	 public static String ASSET_GENERALDETAILS_PAGE_RELATED_ASSETS_SECTION;

   // Keys that the plug-in's classes read.
   public static String ASSET_CONSUMPTION_ROLLBACK_COMPLETE;
   public static String ASSET_CONSUMPTION_ROLLBACK_START;
   public static String ASSET_DETAILS_LINK;
   public static String ASSET_GENERALDETAILS_DLG_EDITCATEGORIES_DIALOG_HELPPROMPT;
   public static String ASSET_GENERALDETAILS_DLG_EDITCATEGORIES_DIALOG_SEARCHASSETS;
   public static String ASSET_GENERALDETAILS_DLG_EDITCATEGORIES_DIALOG_SEARCH_BUTTON;
   public static String ASSET_GENERALDETAILS_DLG_EDITRALATEDASSET_DIALOG_CANCEL_BUTTON;
   public static String ASSET_GENERALDETAILS_DLG_EDITRALATEDASSET_DIALOG_FINISH_BUTTON;
   public static String ASSET_GENERALDETAILS_DLG_EDITRALATEDASSET_DIALOG_TITLE;
   public static String ASSET_GENERALDETAILS_PAGE_ADD_RELATE_ASSETS_BUTTON;
   public static String ASSET_GENERALDETAILS_PAGE_DELETE_RELATE_ASSETS_BUTTON;
   public static String ASSET_GENERALDETAILS_PAGE_EDIT_RANGE_ASSETS_BUTTON;
   public static String ASSET_GENERALDETAILS_PAGE_RELATE_ASSETS_DESCRIPTION;
   public static String ASSET_GENERALDETAILS_PAGE_REMOVE_RANGE_ASSETS_BUTTON;
   /**
    * Lookup treats the ASSET_SEACH_ keys here and the ASSET_SEARCH_ keys below as different
    * prefixes. Sorting the bundle file by prefix puts them apart, and each set needs entries under
    * its own spelling.
    */
   public static String ASSET_SEACH_SAVED_SEACH_DIALOG_CONFIGURE_MESSAGE;
   public static String ASSET_SEACH_SAVED_SEACH_DIALOG_HISTORY_MESSAGE;
   public static String ASSET_SEACH_SAVED_SEACH_DIALOG_MESSAGE;
   public static String ASSET_SEACH_SAVED_SEACH_DIALOG_OPEN_BUTTON;
   public static String ASSET_SEACH_SAVED_SEACH_DIALOG_OPEN_IN_NEW_BUTTON;
   public static String ASSET_SEACH_SAVED_SEACH_DIALOG_REMOVE_BUTTON;
   public static String ASSET_SEACH_SAVED_SEACH_DIALOG_TITLE;
   public static String ASSET_SEACH_SAVED_SEACH_HISTORY_DIALOG_MESSAGE;
   public static String ASSET_SEACH_SAVED_SEACH_HISTORY_DIALOG_RESTORE_ESSAGE;
   public static String ASSET_SEACH_SAVED_SEACH_HISTORY_DIALOG_TITLE;
   public static String ASSET_SEARCH_FILTER_FGROUP;
   public static String ASSET_SEARCH_FILTER_FRATE;
   public static String ASSET_SEARCH_FILTER_FRATE_MSG;
   public static String ASSET_SEARCH_FILTER_FSTAT;
   public static String ASSET_SEARCH_FILTER_FTAG;
   /**
    * ASSET_SEARCH_FILTER_FType ends in mixed case, unlike its upper-case neighbours, and NLS
    * matches it with that exact case.
    */
   public static String ASSET_SEARCH_FILTER_FType;
   public static String ASSET_SEARCH_HISTORY;
   public static String ASSET_SEARCH_RESULT_VIEW_REQUEST_PERMISSION_TOOL_TIP;
   public static String ASSET_SEARCH_RESULT_VIEW_SEARCH_BUTTON;
   public static String ASSET_SEARCH_RESULT_VIEW_TOOLBAR_OPENSEARCHDIALOG;
   public static String ASSET_SEARCH_RESULT_VIEW_TOOLBAR_TOOLTIP_OPENSEARCHDIALOG;
   public static String ASSET_SEARCH_SAVED_SEARCH_ACTION_TEXT;
   public static String ASSET_SEARCH_SAVED_SEARCH_ACTION_TOOLTIP;
   /**
    * ASSET_SUBMIT_REVIEW_PROCESS_1, _2 and _3 are three entries, not a list. NLS offers no way to
    * read them by index, so code that shows them in order has to name each field.
    */
   public static String ASSET_SUBMIT_REVIEW_PROCESS_1;
   public static String ASSET_SUBMIT_REVIEW_PROCESS_2;
   public static String ASSET_SUBMIT_REVIEW_PROCESS_3;
   public static String ASSET_SUBMIT_REVIEW_PROCESS_MESSAGE;
   public static String ASSET_SUBMIT_REVIEW_PROCESS_TITLE;
   public static String AbstractAssetSynchronizeActionDelegate_CONTAINER_SELECTION_DIALOG_MESG;
   public static String AbstractAssetSynchronizeActionDelegate_ImportArtifact;
   public static String AbstractAssetSynchronizeActionDelegate_Overwrite;
   public static String AbstractAssetSynchronizeActionDelegate_UnableToSaveChanges;
   public static String AbstractAssetSynchronizeActionDelegate_UserRemoteArtifact;
   public static String AbstractRichClientHandler_NoRAM1Webservice;
   public static String AbstractRichClientHandler_PluginInstanceNull;
   public static String AbstractSCMUIArtifactContributor_GettingBranches;
   public static String AbstractSCMUIArtifactContributor_SCM_UnableToRemoveExistingProject;
   public static String AbstractSaveSearchResultsAction_SAVED_SEARCHES_ERROR;
   public static String Anonymous_User_Activities;
   public static String Anonymous_User_Posts;
   public static String AssetContribution_AssetFileNotInWorkspace;
   public static String AssetContribution_Disabled_Action_AssetChangesMade;
   public static String AssetContribution_Disabled_Action_NoActionToPerform;
   public static String AssetContribution_Disabled_Import_NoPermissions;
   public static String AssetContribution_Disabled_Submit_AssetNotChanged;
   public static String AssetContribution_Disabled_Submit_Errors;
   public static String AssetContribution_Disabled_Submit_NoPermissions;
   public static String AssetContribution_Disabled_Unknown;
   public static String AssetContribution_PerformingAction;
   public static String AssetEditor_RelatedAssetsPage_SuggestionsSection_Description;
   public static String AssetEditor_RelatedAssetsPage_SuggestionsSection_Title;
   public static String AssetEditor_ResourceAttributeDialog_CreateNew_Label;
   public static String AssetEditor_ResourceAttributeDialog_FriendServer_Label;
   public static String AssetEditor_ResourceAttributeDialog_SelectExisting_Label;
   public static String AssetEditor_ResourceAttributeDialog_ServiceProvider_Label;
   public static String AssetEditor_ResourceAttributeDialog_Title;
   public static String AssetEditor_RetrievingAssetTypesFromServer;
   public static String AssetEditor_RetrievingContentsFromServer;
   public static String AssetRenameDialog_AssetNameCannotBeTheSame;
   public static String AssetRenameDialog_NoEmptyAssetNameMessage;
   public static String AssetSearchFilterTextTooltip;
   /**
    * AssetSearchPreferenceDialog_Limit_Count_to is a label only. This class stores, checks and
    * remembers no limit value.
    */
   public static String AssetSearchPreferenceDialog_Limit_Count_to;
   public static String AssetSearchPreferenceDialog_Use_Result_Limits;
   public static String AssetSearchResultsView_Filters;
   public static String AssetSearchResultsView_Set_count;
   public static String AssetStatisticPieChart_OtherDataSetText;
   public static String Asset_Drop_Failed_Dialog_Title;
   public static String Asset_Drop_Failed_Message;
   public static String Asset_Locked_Message;
   public static String BackgroundColorAction_ToolTipText;
   public static String BatchAssetHoverContentJob_JobName;
   public static String BatchLabelProvider_ASSETS;
   public static String BatchLabelProvider_ASSET_ATTRIBUTES;
   public static String BatchLabelProvider_ASSET_SEARCHS;
   public static String BatchLabelProvider_ASSET_TYPES;
   public static String BatchLabelProvider_CATEGORIZATIONS;
   public static String BatchLabelProvider_COMMUNITIES;
   public static String BatchLabelProvider_FORUMS;
   public static String BatchLabelProvider_PROBLEMS;
   public static String BatchLabelProvider_RELATIONSHIP_TYPES;
   public static String BatchLabelProvider_USERS;
   public static String BatchSourceSectionToolbar_NEW_ASSET_SOURCE_TOOLTIP;
   public static String BatchTargetSectionToolbar_FILTER_EXISTING_TOOLTIP;
   public static String BatchTargetSectionToolbar_FOLLOW_RELATED_TOOLTIP;
   public static String BatchUpdateControlContribution_CHANGE_ACTIONS;
   public static String BatchUpdateControlContribution_COMMIT_CHANGES;
   public static String BatchUpdateEditor_CHOOSE_A_FOLDER;
   public static String BatchUpdatePage_ADD_ASSET;
   public static String BatchUpdatePage_ADD_ASSETS_TO_TARGET;
   public static String BatchUpdatePage_ADD_DATA_SOURCE;
   public static String BatchUpdatePage_ASSET_MANAGER_BATCH_UPLOAD_TASK;
   public static String BatchUpdatePage_ASSET_SOURCES;
   public static String BatchUpdatePage_CHOOSE_CONNECTION;
   public static String BatchUpdatePage_COMMIT_CHANGES;
   public static String BatchUpdatePage_DELETE;
   public static String BatchUpdatePage_DESTINATION_REPOSITORY;
   public static String BatchUpdatePage_DRAG_AND_DROP_ASSETS;
   public static String BatchUpdatePage_FETCH_SOURCE_ASSETS;
   public static String BatchUpdatePage_FINISHED_BATCH_UPDATE;
   public static String BatchUpdatePage_FINISHED_FETCHING_SOURCE_ASSETS;
   public static String BatchUpdatePage_RAM_BATCH_UPLOAD;
   public static String BatchUpdatePage_REPOSITORY_USER;
   public static String BatchUpdatePage_RIN_BATCH_UPDATE_TASK;
   public static String BatchUpdatePage_SELECT_ROOT_DIRECTORY;
   public static String BatchUpdatePage_TARGET_REPOSITORY_CONNECTION;
   public static String BatchUpdatePage_VALIDATE_BATCH_CHANGES;
   public static String BatchUpdatePage_VALIDATE_BATCH_UPDATE;
   public static String BatchUpdatePage_VALIDATE_CHANGES;
   /**
    * BatchUpdatePage_X_ASSETS_FOUND is a pattern for a number of assets. If its text uses {0},
    * NLS.bind(Messages.BatchUpdatePage_X_ASSETS_FOUND, 12) puts 12 in that place. An int argument
    * is boxed and converted to text by bind.
    */
   public static String BatchUpdatePage_X_ASSETS_FOUND;
   public static String BatchUploadAssetActionDelegate_ASSET_DROP_FAILED;
   public static String BatchUploadAssetActionDelegate_QUERY_DROP_FAILED;
   public static String Batch_FileSystem_Rule_Artifact;
   public static String Batch_FileSystem_Rule_ArtifactWizardPage_AllFilesButtonLabel;
   public static String Batch_FileSystem_Rule_ArtifactWizardPage_FilteredFilesButtonLabel;
   public static String Batch_FileSystem_Rule_ArtifactWizardPage_StaticButtonLabel;
   public static String Batch_FileSystem_Rule_ArtifactWizardPage_Title;
   public static String Batch_FileSystem_Rule_Asset;
   public static String Batch_FileSystem_Rule_AssetType;
   public static String Batch_FileSystem_Rule_AssetTypeWizardPage_StaticButtonLabel;
   public static String Batch_FileSystem_Rule_AssetTypeWizardPage_Title;
   public static String Batch_FileSystem_Rule_AssetWizardPage_Title;
   public static String Batch_FileSystem_Rule_Attribute;
   public static String Batch_FileSystem_Rule_AttributeName;
   public static String Batch_FileSystem_Rule_AttributeValue;
   public static String Batch_FileSystem_Rule_AttributeWizardPage_StaticButtonLabel;
   public static String Batch_FileSystem_Rule_AttributeWizardPage_Title;
   public static String Batch_FileSystem_Rule_Category;
   public static String Batch_FileSystem_Rule_CategoryWizardPage_StaticButtonLabel;
   public static String Batch_FileSystem_Rule_CategoryWizardPage_Title;
   public static String Batch_FileSystem_Rule_Community;
   public static String Batch_FileSystem_Rule_CommunityWizardPage_StaticButtonLabel;
   public static String Batch_FileSystem_Rule_CommunityWizardPage_Title;
   public static String Batch_FileSystem_Rule_Description;
   public static String Batch_FileSystem_Rule_DescriptionWizardPage_StaticButtonLabel;
   public static String Batch_FileSystem_Rule_DescriptionWizardPage_Title;
   public static String Batch_FileSystem_Rule_Filter;
   public static String Batch_FileSystem_Rule_Name;
   public static String Batch_FileSystem_Rule_NameWizardPage_StaticButtonLabel;
   public static String Batch_FileSystem_Rule_NameWizardPage_Title;
   public static String Batch_FileSystem_Rule_Owner;
   public static String Batch_FileSystem_Rule_OwnerWizardPage_StaticButtonLabel;
   public static String Batch_FileSystem_Rule_OwnerWizardPage_Title;
   public static String Batch_FileSystem_Rule_RelatedAsset;
   public static String Batch_FileSystem_Rule_RelatedAssetWizardPage_StaticButtonLabel;
   public static String Batch_FileSystem_Rule_RelatedAssetWizardPage_Title;
   public static String Batch_FileSystem_Rule_RelationshipType;
   public static String Batch_FileSystem_Rule_RuleType;
   public static String Batch_FileSystem_Rule_Schema;
   public static String Batch_FileSystem_Rule_ShortDescWizardPage_Title;
   public static String Batch_FileSystem_Rule_ShortDescription;
   public static String Batch_FileSystem_Rule_ShortDescriptionWizardPage_StaticButtonLabel;
   public static String Batch_FileSystem_Rule_Subcategories;
   public static String Batch_FileSystem_Rule_URL;
   public static String Batch_FileSystem_Rule_UserId;
   public static String Batch_FileSystem_Rule_Value;
   public static String Batch_FileSystem_Rule_Version;
   public static String Batch_FileSystem_Rule_VersionWizardPage_StaticButtonLabel;
   public static String Batch_FileSystem_Rule_VersionWizardPage_Title;
   public static String Batch_FileSystem_Rule_WizardPage_Description;
   public static String Batch_FileSystem_Rule_WizardTypePage_Description;
   public static String Batch_FileSystem_Rule_WizardTypePage_Title;
   public static String Batch_FileSystem_Rule_Wizard_Title;
   /**
    * Batch_FileSystem_Rule_filter and Batch_FileSystem_Rule_Filter, declared earlier, differ only
    * in the case of one letter. They are two fields with two entries, like the Remote and REMOTE
    * pair near the top.
    */
   public static String Batch_FileSystem_Rule_filter;
   public static String Batch_FileSystem_ShortDescriptionRuleWizardPage_FilteredFileButtonText;
   public static String Batch_FileSystem_UnknownCategory;
   public static String Batch_FileSystem_Value;
   public static String Batch_FileSystem_VersionRuleWizardPage_FilteredFileButtonText;
   public static String BrowseAssetWizardPage_Connection_Not_Found;
   public static String BrowseAssetWizardPage_IDLabel;
   public static String BrowseAssetWizardPage_ID_Empty_Message;
   public static String BrowseAssetWizardPage_NewRepositoryButton;
   public static String BrowseAssetWizardPage_NewRepositoryTooltip;
   public static String BrowseAssetWizardPage_No_Connection_Message;
   public static String BrowseAssetWizardPage_PageDescription;
   public static String BrowseAssetWizardPage_RepositoryLabel;
   public static String BrowseAssetWizardPage_URLLabel;
   public static String BrowseAssetWizardPage_URL_Button_Label;
   public static String BrowseAssetWizardPage_VersionLabel;
   public static String BrowseAssetWizard_Title;
   public static String BrowserOpen_errorTitle;
   public static String BrowserOpen_unableToOpenWebBrowser;
   public static String BusyAnimatation_BUSY_ANIMATION;
   public static String BusyAnimatation_ERROR_ANIMATING_GIF;
   public static String BusyAnimatation_ERROR_LOADING_GIF;
   public static String CAN_NOT_DELETE_REPOSITORY_CONNECTION;
   public static String CENSUS_CITY;
   public static String CONFIRM_REPOSITORY_DELETE;
   public static String CONNECT_TO_REPOSITORY;
   public static String COPY_ASSET_LINK;
   public static String CVSArtifactUIContributor_CVSPropertyCategory;
   public static String CVSArtifactUIContributor_CannotParseCVSReference;
   public static String CVSArtifactUIContributor_CreatingNewCVSRepositoryTaskName;
   public static String CVSArtifactUIContributor_DeterminingNewCVSRepositoryTaskName;
   public static String CVSArtifactUIContributor_ParsingExistingRepositoriesTaskName;
   public static String CategoriesPage_Available_Categories;
   public static String CategoriesPage_Selected_Categories;
   public static String ChangeOwnerSearchDialog_AddBtnText;
   public static String ChangeOwnerSearchDialog_Owners;
   public static String ChangeOwnerSearchDialog_RemoveBtnText;
   public static String ChangeOwnerSearchDialog_SearchResults;
   public static String CheckinResourcesDialog_DeliverMessage;
   public static String CheckinResourcesDialog_ResourcesNotCheckedIn;
   public static String CheckinResourcesDialog_SubmitWithoutRecordingSCMInfo;
   public static String CheckinResourcesDialog_Title;
   public static String ClearCaseArtifactContributorWrapper_DisablingCCNotFound;
   public static String ClearCaseArtifactUIContributor_0;
   public static String ClearCaseArtifactUIContributor_ImportingClearCaseProjectTaskName;
   public static String ClearCaseArtifactUIContributor_Monitor_AddingToCC;
   public static String ClearCaseArtifactUIContributor_Monitor_CheckingInToCC;
   public static String ClearCaseArtifactUIContributor_Monitor_DeterminingNewCCResources;
   public static String ClearCaseArtifactUIContributor_UnableToAddToCC;
   public static String ClearCaseArtifactUIContributor_UnableToCheckinResource;
   public static String ClearCaseArtifactUIContributor_UnableToCreateBranchType;
   public static String ClearCaseArtifactUIContributor_UnableToCreateConfigSpecForView;
   public static String ClearCaseArtifactUIContributor_UnableToCreateProjectMessage;
   public static String ClearCaseArtifactUIContributor_UnableToCreateSnapshotViewAt;
   public static String ClearCaseArtifactUIContributor_UnableToCreateSnapshotViewToConnectAsset;
   public static String ClearCaseArtifactUIContributor_UnableToDetermineArtifactReferences;
   public static String ClearCaseArtifactUIContributor_UnableToFindSharedFolderMessage;
   public static String ClearCaseArtifactUIContributor_UnableToImportUserCancelledMessage;
   public static String ClearCaseArtifactUIContributor_UnableToLoadFilesFromClearCase;
   public static String ClearCaseArtifactUIContributor_UnableToLocateFolderToImport;
   public static String ClearCaseArtifactUIContributor_UnableToREsolveVOB;
   public static String ClearCaseArtifactUIContributor_UnableToResolveClearCaseElementToLoad;
   public static String ClearCaseUCMArtifactContributor_CannotFindBaselineForComponent;
   public static String ClearCaseUCMArtifactContributor_CannotSubmitNullAFO;
   public static String ClearCaseUCMArtifactContributor_CouldNotDetermineBaseline;
   public static String ClearCaseUCMArtifactContributor_DeliveringToIntegrationStream;
   public static String ClearCaseUCMArtifactContributor_DidNotGetUCMReference;
   public static String ClearCaseUCMArtifactContributor_ElementPathNotValid;
   public static String ClearCaseUCMArtifactContributor_ErrorClosingStreams;
   public static String ClearCaseUCMArtifactContributor_ErrorCopyingAssetFileToView;
   public static String ClearCaseUCMArtifactContributor_ErrorDeliveringToIntegrationStream;
   public static String ClearCaseUCMArtifactContributor_MustSubmitWithDevelopmentView;
   public static String ClearCaseUCMArtifactContributor_NotAVersionedElement;
   public static String ClearCaseUCMArtifactContributor_ProblemsDuringImport;
   public static String ClearCaseUCMArtifactContributor_ProblemsWithJoinProjectInput;
   public static String ClearCaseUCMArtifactContributor_StreamCreationNotSupported;
   public static String ClearCaseUCMArtifactContributor_StreamHasNoFoundationBaselines;
   public static String ClearCaseUCMArtifactContributor_UCMCheckinFailed;
   public static String ClearCaseUCMArtifactContributor_UnableToFindProject;
   public static String ClearCasePreferencePage_Group_CreatedViews_ColumnTitle_ViewPath;
   public static String ClearCasePreferencePage_Group_CreatedViews_ColumnTitle_ViewTag;
   public static String ClearCasePreferencePage_Group_CreatedViews_ERROR_CannotHaveSpaces;
   public static String ClearCasePreferencePage_Group_CreatedViews_ERROR_FolderDoesNotExist;
   public static String ClearCasePreferencePage_Group_CreatedViews_ERROR_FolderMustBeSelected;
   public static String ClearCasePreferencePage_Group_CreatedViews_Message;
   public static String ClearCasePreferencePage_Group_CreatedViews_Title;
   public static String ClearCasePreferencePage_Group_SharedFolderTitle;
   public static String ClearCasePreferencePage_Group_SharedFolder_BrowseButton;
   public static String ClearCasePreferencePage_Group_SharedFolder_Message;
   public static String ClearCasePreferencePage_Group_SharedFolder_Message2;
   public static String ClearCasePreferencePage_Group_SharedFolder_MessageWin32;
   public static String ClearCasePreferencePage_Group_SharedFolder_NetworkSharedDialog_Message;
   public static String ClearCasePreferencePage_Group_SharedFolder_NetworkSharedDialog_Title;
   public static String CustomAttribute_ProvideCredentials;
   public static String CustomizeLifecycleDialog_InheritedReviewer;
   public static String DOWNLOAD_HANDLER_DOWNLOADING_ARTIFACT_MESSAGE;
   public static String DOWNLOAD_HANDLER_DOWNLOADING_ASSET_MESSAGE;
   public static String DOWNLOAD_HANDLER_MANIFEST_NOT_FOUND_IN_ASSET;
   public static String DOWNLOAD_HANDLER_PROCESSING_ARTIFACT_MESSAGE;
   public static String DOWNLOAD_HANDLER_PROCESSING_MANIEST;
   public static String DeleteColumnAction_ToolTipText;
   public static String DeleteRowAction_ToolTipText;
   public static String DownloadAndInstallFullAssetOperation_Download_And_Install;
   public static String DownloadAndInstallFullAssetOperation_ImportErrorsDialogTitle;
   public static String DownloadAndSaveArtifactAction_ChooseDirectory;
   public static String DownloadArtifactAction_DownloadArtifactJob;
   public static String DownloadArtifactAction_FileDialogTitle;
   public static String DownloadArtifactAction_FileExistOkToOverwrite;
   public static String DownloadArtifactAction_FileExistTitle;
   public static String DownloadArtifactAction_MessageFailed;
   public static String DownloadArtifactAction_MonitoringDownloadJobs;
   public static String DownloadArtifactAction_PreviewFailedUnknownReason;
   public static String DownloadArtifactAction_Text;
   public static String DownloadArtifactAction_TitleFailed;
   public static String DownloadArtifactAction_ToolTipText;
   public static String DownloadAssetHandler_DownloadingAssetFromStream;
   public static String DownloadAssetHandler_ErrorDownloadingAsset;
   public static String DownloadAssetHandler_ErrorProcessingManifest;
   public static String DownloadAssetHandler_FailedGettingBranchNames;
   public static String DownloadAssetHandler_GetBranchResultsJobName;
   public static String DownloadAssetHandler_ImportingSCMAssetsAsProjects;
   public static String DownloadAssetHandler_UnableToCreateTeamConnections;
   public static String DownloadAssetWizard_Determining_Related_Assets;
   public static String DownloadContributorSelectionPage_Select_Import_Mechanism;
   public static String DownloadContributorSelectionPage_Select_Importer;
   public static String DownloadContributorSelectionsPage_Determining_Download_Options_For;
   public static String DownloadDestinationSelection;
   public static String EXC_DefaultProfile_IllegalNullParameter;
   public static String EXC_ZipFileReader_InvalidResourcePath;
   /**
    * EmptyString is bound from the bundle like every other field. NLS treats no key name
    * specially, so its value is whatever its entry holds, or the notice if there is none.
    */
   public static String EmptyString;
   public static String ErrorReporter_MultipleProblems;
   public static String ExportAssetHandler_ErrorExportingAsset;
   public static String FORUMS_PAGE_COLUMN_CREATED_BY;
   public static String FORUMS_PAGE_COLUMN_FORUMS;
   public static String FORUMS_PAGE_COLUMN_POSTS;
   public static String FORUMS_PAGE_CREATED_DATE;
   public static String FileSystemDataSourceDropAdapter_AssetTypeNotSet;
   public static String FileSystemDataSourceDropAdapter_CommunityNotSet;
   public static String FileSystemDataSourceDropAdapter_UploadedViaBatchClient;
   public static String FileSystemDataSourceDropAdapter_Version;
   public static String FileSystemDataSource_APPLY_FILE_SYSTEM_CHILD_RULES;
   public static String FileSystemDataSource_APPLY_FILE_SYSTEM_RULES;
   public static String FileSystemDataSource_APPLY_RULE;
   public static String FileSystemDataSource_APPLY_RULE_ON_CHILD;
   public static String ForegroundColorAction_ToolTipText;
   /**
    * Even short connecting pieces such as ForumsHoverContentJob_At and ForumsHoverContentJob_Comma
    * are bundle texts. A locale file can replace them like any label.
    */
   public static String ForumsHoverContentJob_At;
   public static String ForumsHoverContentJob_Comma;
   public static String ForumsHoverContentJob_Created;
   public static String ForumsHoverContentJob_CreatedBy;
   public static String ForumsHoverContentJob_Creator;
   public static String ForumsHoverContentJob_Description;
   public static String ForumsHoverContentJob_JobName;
   public static String ForumsHoverContentJob_Loading_Discussion;
   public static String ForumsHoverContentJob_NoDescription;
   public static String ForumsHoverContentJob_NumPosts;
   public static String ForumsHoverContentJob_NumTopics;
   public static String ForumsHoverContentJob_PostIn;
   public static String ForumsHoverContentJob_Said;
   public static String ForumsPage_QuickDiscussionForumTitle;
   public static String ForumsPage_QuickDiscussionTopicMessage;
   public static String GETTING_ASSET_MANIFEST_FROM_SERVER;
   public static String GeneralDetailsPage_ChangeOwnerTooltip;
   public static String GeneralDetailsPage_ChangeVersion_ChangeVersionDesc;
   public static String GeneralDetailsPage_ChangeVersion_Discard;
   public static String GeneralDetailsPage_ChangeVersion_DiscardDesc;
   public static String GeneralDetailsPage_ChangeVersion_EditIntent;
   public static String GeneralDetailsPage_ChangeVersion_New;
   public static String GeneralDetailsPage_ChangeVersion_NewDesc;
   public static String GeneralDetailsPage_ChangeVersion_Replace;
   public static String GeneralDetailsPage_ChangeVersion_ReplaceDesc;
   public static String GeneralDetailsPage_Comment;
   public static String GeneralDetailsPage_Community;
   public static String GeneralDetailsPage_CopyGUIDToClipboardMsg;
   public static String GeneralDetailsPage_Label_Expires;
   public static String GeneralDetailsPage_Loading;
   public static String GeneralDetailsPage_MyVoteApproved;
   public static String GeneralDetailsPage_MyVoteRejected;
   public static String GeneralDetailsPage_Policies;
   public static String GeneralDetailsPage_Policy;
   public static String GeneralDetailsPage_QuickInfoSection;
   public static String GeneralDetailsPage_Reject;
   public static String GeneralDetailsPage_Rejection;
   public static String GeneralDetailsPage_Rejections;
   public static String GeneralDetailsPage_RelatedAsset;
   public static String GeneralDetailsPage_RelatedAssets;
   public static String GeneralDetailsPage_Reviewer;
   public static String GeneralDetailsPage_Reviewers;
   public static String GeneralDetailsPage_ShowActions;
   public static String GeneralDetailsPage_VERSION_DOES_NOT_MATCH;
   public static String GeneralDetailsPage_Versions;
   public static String GeneralDetailsPage_ViewLotusConnections;
   public static String GraphicalSearchEditorPart_UnableToLocateServer;
   public static String GraphicalSearchEditorPart_UnableToRetrieveContent;
   public static String HistorySizeDialog_NEW_SIZE_TOOBIG;
   public static String INCORRECT_REPOSITORY_CONNECTION_URL_MESSAGE;
   public static String InMemoryAssetEditorInput_New_Asset;
   public static String InsertColumnAction_ToolTipText;
   public static String InsertRowAction_ToolTipText;
   public static String InvalidUCMResourcesDialog_DialogTitle;
   public static String LifecyclePage_PrivateReview_Access;
   public static String LifecyclePage_PrivateReview_No_Access;
   public static String LifecyclePage_RuleTypeIndividualApprovals;
   public static String LifecyclePage_RuleTypeIndividualRejections;
   public static String LifecyclePage_RuleTypeVoteApprovalSummary;
   public static String LifecyclePage_RuleTypeVoteApprovalsSummary;
   public static String LifecyclePage_RuleTypeVoteRejectionSummary;
   public static String LifecyclePage_RuleTypeVoteRejectionsSummary;
   public static String LifecyclePage_Vote;
   public static String LifecyclePage_VoteDialogMessage;
   public static String LinkDialog_Label;
   public static String LinkDialog_Title;
   public static String LinkDialog_URL;
   public static String LinkHandler_MyAssetManager_AssetsToReviewLink;
   public static String LinkHandler_MyAssetManager_DownloadedAssetLink;
   public static String LinkHandler_MyAssetManager_RecentlyUpdatedAssetsPageLink;
   public static String LinkHandler_MyAssetManager_SubscriptionsPageLink;
   public static String LinkHandler_MyAssetManager_TagsPageLink;
   public static String LinkHandler_MyAssetManager_ToDosPageLink;
   public static String LinkHandler_TagDetailsLink;
   public static String LinkedArtifactSummaryPage_NotPreservingPaths;
   public static String LinkedArtifactSummaryPage_PreservingPaths;
   public static String LinkedArtifactSummaryPage_SelectedContentRelatedTo;
   public static String LinkedArtifactSummaryPage_Title;
   public static String MENU_CONTENT_PRESENTATION;
   public static String MULTIPLE_ASSET_IMPORT_WARNING_DIALOG_MESSAGE;
   public static String MULTIPLE_ASSET_IMPORT_WARNING_DIALOG_TITLE;
   public static String MainPreferencePage_DoNotShowConfirmOnSubmitOrUpdate;
   public static String ManifestSynchronizeComparator_GeneralDetails;
   public static String MyRepositoriesView_EmptyViewActionCreateRepositories;
   public static String MyRepositoriesView_EmptyViewActionSearchAssets;
   public static String MyRepositoriesView_EmptyViewMessage;
   public static String MyRepositoriesView_LoginAction;
   public static String MyRepositoriesView_LogoutAction;
   public static String MyRepositoriesView_UnableToLoadRepositoryModel;
   public static String NEW;
   public static String NEW_ASSET_WIZARD_PAGE_1_ADD_TARGETREPOSITORY_BUTTON;
   public static String NEW_ASSET_WIZARD_PAGE_1_CREATIONPERMISSION_VALIDATING;
   public static String NEW_ASSET_WIZARD_TITLE;
   public static String NEW_ASSET_WIZARD_TOOL_TIP;
   public static String NewAssetAction_Create_Asset;
   public static String NewAssetAction_CreationNotAllowed;
   public static String NewAssetAction_Duplicate_Asset;
   public static String NewAssetAction_New_Asset;
   public static String NewAssetAction_NoAnonCreationMesg;
   public static String NewAssetAction_Select_Repository;
   public static String NewAssetAction_Unable_To_Create_New_Asset;
   public static String NewAssetAction_Unable_To_Duplicate_Asset;
   public static String NewAssetAction_Unable_To_Duplicate_New_Asset;
   public static String NewRelatedAssetsSelectionPage_DeselectAll;
   public static String NewRelatedAssetsSelectionPage_DisplayingRelationships;
   public static String NewRelatedAssetsSelectionPage_GettingDependenciesJobName;
   public static String NewRelatedAssetsSelectionPage_GettingRelationships;
   public static String NewRelatedAssetsSelectionPage_GettingRelationshipsFor;
   public static String NewRelatedAssetsSelectionPage_PageTitle;
   public static String NewRelatedAssetsSelectionPage_Pending;
   public static String NewRelatedAssetsSelectionPage_SelectAll;
   public static String NewRelatedAssetsSelectionPage_SelectArtifactsMsg;
   public static String OPENSEARCHDIALOGACTION_LABEL;
   public static String OSLCResourceHoverContentJob_Loading;
   public static String OSLCResourceHoverContentJob_PressToViewContent;
   public static String OSLCResourcesManager_AuthenticationTitle;
   public static String OSLCResourcesManager_GettingConnectionsFromServer;
   /**
    * OUT_OF is a phrase that goes between numbers. When a caller joins numbers around it, the
    * caller fixes the word order. A single pattern such as {0} of {1} passed to NLS.bind would let
    * a translation reorder the slots, for example writing {1} before {0}.
    */
   public static String OUT_OF;
   public static String PERMISSION_Request;
   public static String PREFERENCE_PAGE_TITLE_TIMEOUT_ERROR_MESSAGE;
   public static String PREFERENCE_PAGE_TITLE_TIMEOUT_MESSAGE;
   public static String PROPS_TABLE_HEADER_PROPERTY;
   public static String PROPS_TABLE_HEADER_TYPE;
   public static String PROPS_TABLE_HEADER_VALUE;
   public static String PermissionRequestDialog_Title;
   public static String PreviewArtifactAction_MessageCouldNotCreateTemporaryFile;
   public static String PreviewArtifactAction_MessageFailedOpenEditor;
   public static String PreviewArtifactAction_Text;
   public static String PreviewArtifactAction_TitleFailed;
   public static String PreviewArtifactAction_ToolTipText;
   public static String ProjectDownloadPage_AssetsHaveConflictingProjects;
   public static String ProjectImporter_ErrorDeletingProject;
   public static String ProjectImporter_ErrorRefreshingProject;
   public static String QuickFilter_ClearFilterText;
   public static String QuickFilter_HideFilter;
   public static String QuickFilter_TypeToFilter;
   public static String QuickSearchFieldName;
   public static String QuickSearchTrimWidget_SearchAssets;
   public static String QuickSearchTrimWidget_SearchInRepositories;
   public static String RAMAddImageDialog_ArtifactsLabel;
   public static String RAMAssetAttributeMappingDialog_MAP_CUSTOM_ATTRIBUTE;
   public static String RAMAssetAttributeMappingDialog_MAP_CUSTOM_ATTRIBUTE_TITLE;
   public static String RAMAssetAttributeValueMappingDialog_NEW_ATTRIBUTE_VALUE;
   public static String RAMAssetAttributeValueMappingDialog_NEW_ATTRIBUTE_VALUE_TITLE;
   public static String RAMAssetTypeMappingDialog_ASSET_TYPE_TO_MAP;
   public static String RAMAssetTypeMappingDialog_ASSET_TYPE_TO_MAP_TITLE;
   public static String RAMBatchLabelProvider_DUPLICATE_ASSET_LABEL;
   public static String RAMCategorizationMappingDialog_MAP_CATEGORIZATIONS;
   public static String RAMCategorizationMappingDialog_MAP_CATEGORIZATIONS_TITLE;
   public static String RAMClasspathContainerPage_Description;
   public static String RAMCommunityMappingDialog_MAP_COMMUNITY;
   public static String RAMCommunityMappingDialog_MAP_COMMUNITY_TITLE;
   public static String RAMConsolePageParticipant_RemoveConsole;
   public static String RAMConsolePageParticipant_RemoveConsoleTooltip;
   public static String RAMDataSourceSelectionDialog_CHOOSE_REPOSITORY_CONNECTION;
   public static String RAMDataSourceSelectionDialog_SELECT_SOURCE_REPOSITORY;
   public static String RAMDataSourceViewerDropAdapter_ADD_ASSETS;
   public static String RAMDataSourceViewerDropAdapter_ADD_ASSET_SEARCH;
   public static String RAMDataSourceViewerDropAdapter_ADD_ASSET_TO_NEW_SOURCE_LIST_LABEL;
   public static String RAMDataSourceViewerDropAdapter_ADD_ASSET_TO_SOURCE_LIST_LABEL;
   public static String RAMDataSourceViewerDropAdapter_ASSET_DROP_FAILED;
   public static String RAMDataSourceViewerDropAdapter_ASSET_SEARCH_DROP_FAILED;
   public static String RAMDownloadAssetContributor_DeterminingSCMAssets;
   public static String RAMDownloadAssetContributor_Determining_Manifest;
   public static String RAMDownloadAssetContributor_RAM;
   public static String RAMDownloadAssetContributor_UserCancelledOverwrite;
   public static String RAMInformationControlCreator_PressForFocus;
   public static String RAMQuerySelectionDialog_ENTER_ASSET_SEARCH_QUERY;
   public static String RAMQuerySelectionDialog_ENTER_ASSET_SEARCH_QUERY_TITLE;
   public static String RAMRelationshipTypeMappingDialog_MAP_RELATIONSHIP_TYPE;
   public static String RAMRelationshipTypeMappingDialog_MAP_RELATIONSHIP_TYPE_TITLE;
   public static String RAMRepositoryWizardPage_AnonymousLabel;
   public static String RAMRepositoryWizardPage_AutoLogin;
   public static String RAMRepositoryWizardPage_ContainerLabel;
   public static String RAMRepositoryWizardPage_DuplicatNameMessage;
   public static String RAMRepositoryWizardPage_DuplicateConnectionMessage;
   public static String RAMRepositoryWizardPage_NameEmptyMessage;
   public static String RAMRepositoryWizardPage_NameLabel;
   public static String RAMRepositoryWizardPage_PageDescription;
   public static String RAMRepositoryWizardPage_PageTitle;
   public static String RAMRepositoryWizardPage_PasswdLabel;
   public static String RAMRepositoryWizardPage_SavePassword;
   public static String RAMRepositoryWizardPage_TestConnection;
   public static String RAMRepositoryWizardPage_TestConnection_Fail_Message;
   public static String RAMRepositoryWizardPage_TestConnection_Succ_Message;
   public static String RAMRepositoryWizardPage_TestConnection_Title_Message;
   public static String RAMRepositoryWizardPage_URLEmptyMessage;
   public static String RAMRepositoryWizardPage_UsernameEmptyMessage;
   public static String RAMRepositoryWizardPage_UsernameLabel;
   public static String RAMRepositoryWizardPage_ValidateConnectionLabel;
   public static String RAMRepositoryWizard_DialogTitle;
   public static String RAMRepositoryWizard_ERROR_UserNotRegistered;
   public static String RAMRepositoryWizard_MismatchedServerIDs;
   public static String RAMRepositoryWizard_UnableToDetermineServerID;
   public static String RECONNECT_DIALOG_DETAILS_DISABLE;
   public static String RECONNECT_DIALOG_DETAILS_ENABLE;
   public static String RECONNECT_DIALOG_MESSAGE;
   public static String RECONNECT_DIALOG_NEW_CONNECTION;
   public static String RECONNECT_DIALOG_TITLE;
   public static String REPLACE_ASSET_WARNING_DIALOG_TITLE;
   public static String REPOSITORY_PASSWORD_REQUIRE_DIALOG_PASSWORD;
   public static String REPOSITORY_PASSWORD_REQUIRE_DIALOG_PASSWORD_FOR;
   public static String REPOSITORY_PASSWORD_REQUIRE_DIALOG_SAVE_PASSWORD;
   public static String REPOSITORY_PASSWORD_REQUIRE_DIALOG_TITLE;
   public static String REPOSITORY_PASSWORD_REQUIRE_DIALOG_URL;
   public static String REPOSITORY_PASSWORD_REQUIRE_DIALOG_USERNAME;
   public static String REPOSITORY_PROPERTIES_DIALOG_TITLE;
   public static String REQUEST_PERMISSION_DIALOG_MESSAGE;
   public static String REQUEST_PERMISSION_DIALOG_TITLE;
   public static String REQUEST_PERMISSION_JOB_TITLE;
   /**
    * RESPOSITORYSELECTION_DIALOG_DEFINED_NONE, SELECTED_N and SELECTED_NONE cover the none and
    * many cases with separate texts. Choosing SELECTED_NONE for 0 and SELECTED_N for 4 is left to
    * the reader, since NLS does not compare counts.
    */
   public static String RESPOSITORYSELECTION_DIALOG_DEFINED_NONE;
   public static String RESPOSITORYSELECTION_DIALOG_SELECTED_N;
   public static String RESPOSITORYSELECTION_DIALOG_SELECTED_NONE;
   public static String RICH_CLIENT_ERROR_DIALOG_TITLE;
   /**
    * RICH_CLIENT_UPDATESITE_URL_CONSTANT is read from the bundle like every field. A locale
    * variant that defines this key replaces its value just as it would a label.
    */
   public static String RICH_CLIENT_UPDATESITE_URL_CONSTANT;
   public static String RangeDialog_GetAssetVersionsJobName;
   public static String RatingsUtil_CouldNotFindCache;
   public static String RecentChangesHandler_GetDownloadedAssetsSubtaskName;
   public static String RecentChangesHandler_GetUpdatedAssetsSubtaskName;
   public static String RelatedAssetSelectionPage_Asset;
   public static String RelatedAssetSelectionPage_DeterminingRelatedAssets;
   public static String RelatedAssetSelectionPage_DeterminingRelatedAssetsFor;
   public static String RelatedAssetSelectionPage_Determining_Related_Assets;
   public static String RelatedAssetSelectionPage_No_Related_Assets_Selected;
   public static String RelatedAssetSelectionPage_Related_Assets_Selected;
   public static String RelatedAssetSelectionPage_Relationship;
   public static String RelatedAssetSelectionPage_RelationshipDepthLabel;
   public static String RelatedAssetSelectionPage_SelectAllButton;
   public static String RelatedAssetSelectionPage_SelectRelationships;
   public static String RelatedAssetSelectionPage_SelectRelationshipsDialogMessage;
   public static String RelatedAssetSelectionPage_SelectRelationshipsDialogTitle;
   public static String RelatedAssetsPage_AddRelatedAssets_Button;
   public static String RelatedAssetsPage_AddRelatedAssets_Tooltip;
   public static String RelatedAssetsPage_Asset;
   public static String RelatedAssetsPage_Constrained_Group;
   public static String RelatedAssetsPage_Constraints_Toggle;
   public static String RelatedAssetsPage_LOADING;
   public static String RelatedAssetsPage_NoPermissionToBrowseMessage;
   public static String RelatedAssetsPage_NoPermissionToBrowseTitle;
   public static String RelatedAssetsPage_Range_Relationship;
   public static String RelatedAssetsPage_Relationship_Context_Menu;
   public static String RelatedAssetsPage_RemoveRelatedAssets_Button;
   public static String RelatedAssetsPage_Select_Relationship_Dialog_Title;
   public static String RelatedAssetsPage_Unconstrained_Group;
   public static String RelatedAssetsPage_any_type_Constraint;
   public static String RelatedAssetsPage_less_than_Constaint;
   public static String RelatedAssetsPage_more_than_Constraint;
   public static String RelatedAssetsPage_required_type_Constraint;
   public static String RepositoryConnectionHoverContentJob_Anonymous;
   public static String RepositoryConnectionHoverContentJob_AssetTypes;
   public static String RepositoryConnectionHoverContentJob_Communities;
   public static String RepositoryConnectionHoverContentJob_CreateCommunities;
   public static String RepositoryConnectionHoverContentJob_JobName;
   public static String RepositoryConnectionHoverContentJob_LoadingRepository;
   public static String RepositoryConnectionHoverContentJob_UserId;
   public static String RepositoryManager_10;
   public static String Repository_Connection_LoggedOut_Message;
   public static String ResourceCollisionPage_ResourcesExistInMultipleImportedAssets;
   public static String RespositorySelectionDialog_DeselectAll;
   public static String RespositorySelectionDialog_SelectAll;
   public static String RespositorySelectionDialog_label;
   public static String RespositorySelectionDialog_title;
   public static String ReversionAssetsDialog_CHANGE_THE_VERSION_OF_THE_DESTINATION_ASSETS;
   public static String ReversionAssetsDialog_TITLE;
   public static String RichClientHandler_NoLicenseForRAM;
   public static String RichClientHandler_getAssetManifest_Failed;
   public static String RichClientHandler_refreshCacheFailed;
   public static String RichClientHandler_submitMyRatingFailed;
   public static String RichSearchNode_Matches;
   public static String SCMPreferencePage_AlwaysCheckinModifiedResourceButton;
   public static String SEARCH_ASSETS_NO_REPOSITORY_CREATED;
   public static String SEARCH_ASSETS_NO_REPOSITORY_CREATED_MESSAGE;
   public static String SEARCH_ASSETS_NO_REPOSITORY_SELECTED;
   public static String SEARCH_ASSETS_NO_REPOSITORY_SELECTED_MESSAGE;
   public static String SEARCH_ASSETS_OPEN_BROWSER;
   public static String SEARCH_ASSETS_OPEN_BROWSER_TOOLTIP;
   public static String SEARCH_LABEL;
   public static String SEARCH_SEARCH_ADVANCED_CHECKBOX_LASTMODIFIED;
   public static String SEARCH_SEARCH_ADVANCED_CHECKBOX_WITHINCONTENT;
   public static String SEARCH_SEARCH_ADVANCED_LABEL_ALLOFTHEWORDS;
   public static String SEARCH_SEARCH_ADVANCED_LABEL_ARTIFACTS;
   public static String SEARCH_SEARCH_ADVANCED_LABEL_ATLEAST;
   public static String SEARCH_SEARCH_ADVANCED_LABEL_DESCRIPTION;
   public static String SEARCH_SEARCH_ADVANCED_LABEL_EXACTPHRASE;
   public static String SEARCH_SEARCH_ADVANCED_LABEL_ID;
   public static String SEARCH_SEARCH_ADVANCED_LABEL_LASTMODIFIED;
   public static String SEARCH_SEARCH_ADVANCED_LABEL_NAME;
   public static String SEARCH_SEARCH_ADVANCED_LABEL_NONEOFTHEWORDS;
   public static String SEARCH_SEARCH_ADVANCED_LABEL_OWNERS;
   public static String SEARCH_SEARCH_ADVANCED_LABEL_VERSION;
   public static String SERVER_CONNECTION_CANNOT_BE_CREATED;
   /**
    * STARS_FROM and STAR_FROM form one more plural pair that differs by a single letter. A rating
    * of 1 against one of 4 selects between them only where they are read.
    */
   public static String STARS_FROM;
   public static String STAR_FROM;
   public static String SearchContentProposal_Description;
   public static String SearchContentProposal_InfoToolTip;
   public static String SearchDialogPage_AttributeNameLabel;
   public static String SearchDialogPage_AttributeValueLabel;
   public static String SearchDialogPage_DateRangeSpinnerDay;
   public static String SearchDialogPage_DateRangeSpinnerMonth;
   public static String SearchDialogPage_DateRangeSpinnerYear;
   public static String SearchHistoryAction_WithText;
   public static String SearchInputView_AssetsIn;
   public static String SearchInputView_FacetDisplayName;
   public static String SearchInputView_FilterBelow;
   public static String SearchInputView_SearchJobName;
   public static String SearchInputView_UnableToSaveSelection;
   public static String SearchInputView_UnableToShowSearchResultsView;
   public static String SearchResultsView_AssetId;
   public static String SearchResultsView_AssetType;
   public static String SearchResultsView_Community;
   public static String SearchResultsView_ImportWith;
   public static String SearchResultsView_LastModified;
   public static String SearchResultsView_MessageSeparator;
   public static String SearchResultsView_Name;
   public static String SearchResultsView_Rating;
   public static String SearchResultsView_Relevance;
   public static String SearchResultsView_Repository;
   public static String SearchResultsView_RepositoryName;
   public static String SearchResultsView_Searching;
   public static String SearchResultsView_State;
   /**
    * StatusNoResults, StatusSearchReturnedAssets and StatusSearchReturnedPartialAssets give
    * separate texts for empty, full and partial outcomes. A result count of 0 can show its own
    * wording rather than having 0 bound into the general pattern, but only if the reader chooses
    * that key.
    */
   public static String SearchResultsView_StatusNoResults;
   public static String SearchResultsView_StatusProblemSearchRepositoriesWithMessage;
   public static String SearchResultsView_StatusProblemsSearchAssets;
   public static String SearchResultsView_StatusSearchReturnedAssets;
   public static String SearchResultsView_StatusSearchReturnedPartialAssets;
   public static String SearchResultsView_Submitter;
   public static String SearchResultsView_Version;
   public static String SearchSelectArtifactsComposite_SearchJobName;
   public static String SearchSelectAssetsDialog_AssetTypeLabel;
   public static String SearchSelectAssetsDialog_ButtonCancelSearch;
   public static String SearchSelectAssetsDialog_Community;
   public static String SearchSelectAssetsDialog_FilterLabel;
   public static String SearchSelectAssetsDialog_LastModified;
   public static String SearchSelectAssetsDialog_Name;
   public static String SearchSelectAssetsDialog_RelationshipLabel;
   public static String SearchSelectAssetsDialog_SearchTextLabel;
   public static String SearchSelectAssetsDialog_State;
   public static String SearchSelectAssetsDialog_Type;
   public static String SearchSelectAssetsDialog_Version;
   public static String SelectColumnsViewAction_AtLeastOneColumn;
   public static String SelectColumnsViewAction_DialogTitle;
   public static String SelectSCMBranchComposite_BranchesComboLoadingEntry;
   public static String SelectSCMBranchComposite_CancelBranchesJobButton;
   public static String ServerSideConstants_Problem_Error;
   public static String SourcePage_PageTitle;
   public static String SourcePage_SectionTitle;
   public static String StateVisualizer_GeneralInformation;
   public static String StatisticsPage_Activity;
   public static String StatisticsPage_Legend;
   public static String StatisticsPage_NotRankedInTop1000;
   public static String StatisticsPage_Percentage;
   public static String StatisticsPage_Rank;
   public static String StatisticsPage_Search_Strings;
   public static String StatisticsPage_Time;
   public static String StatisticsPage_User;
   public static String SubmitAssetHandler_CREATING_BUNDLED_RAS_ASSET;
   public static String SubmitAssetHandler_SUBMITTING_RAS_ASSET;
   public static String SubmitAssetHandler_UPLOADING_BUNDLED_RAS_ASSET;
   public static String SubmitOrUpdateAssetAction_BUSY_MESG_SUBMITTINGASSET;
   public static String SubmitOrUpdateAssetAction_BUSY_MESG_UPDATINGASSET;
   public static String SubmitOrUpdateAssetHandler_Could_not_submit_asset;
   public static String SubmitOrUpdateAssetHandler_No_Permission_To_Create_New_Version;
   public static String SubmitOrUpdateAssetHandler_OriginalVersionOfAssetIsUnknown;
   public static String SubmitOrUpdateAssetHandler_UploadAssetFailed;
   public static String SubmitOrUpdateAssetOperation_OverwriteDialogMessage;
   public static String SubmitOrUpdateAssetOperation_OverwriteDialogTitle;
   public static String SubmitorUpdateConfirmationDialog_DoNotShowAgain;
   public static String SubscriptionsHandler_CreateSubscription_Ws_Exception;
   public static String SubscriptionsHandler_DeleteSubscription_Ws_Exception;
   public static String SubscriptionsHandler_GetTagsSubtaskName;
   public static String SynchronizeAssetsJob_CANNOT_SYNC_ASSETS_UNKNOWNMODEL;
   public static String SynchronizeAssetsJob_CANNOT_SYNC_NOCONNECTION;
   public static String SynchronizeAssetsJob_DETERMINING_DIRTINESS_OF_ASSET;
   public static String SynchronizeAssetsJob_DETERMINING_DIRTY_STATE;
   public static String SynchronizeAssetsJob_SYNC_ASSET_MONITOR_TASK;
   public static String SynchronizeAssetsJob_SYNC_ASSET_WITH_SERVER;
   public static String SynchronizeAssetsJob_StartingSync;
   public static String SynchronizeAssetsJob_SyncCancelled;
   public static String SynchronizeDiffNodeHoverContentJob_DiffHoverJobName;
   public static String SynchronizeDiffNodeHoverContentJob_Local;
   public static String SynchronizeDiffNodeHoverContentJob_LocalChecksum;
   public static String SynchronizeDiffNodeHoverContentJob_Server;
   public static String SynchronizeDiffNodeHoverContentJob_ServerChecksum;
   public static String TagPart_TagsDisabled;
   public static String TagsHandler_AddTag_Ws_Exception;
   public static String TagsHandler_DeleteAssetTag_Ws_Exception;
   public static String TargetActionsContributor_ASSET_TYPE_ALREADY_EXISTS;
   public static String TargetActionsContributor_CREATE_ASSET_ATTRIBUTES;
   public static String TargetActionsContributor_CREATE_ASSET_TYPES;
   public static String TargetActionsContributor_CREATE_ASSET_TYPE_FOR_COMMUNITY;
   public static String TargetActionsContributor_CREATE_CATEGORY_SCHEMAS;
   public static String TargetActionsContributor_CREATE_COMMUNITIES;
   public static String TargetActionsContributor_CREATE_COMMUNITY_SCOPED_ASSET_TYPES;
   public static String TargetActionsContributor_CREATE_RELATIONSHIP_TYPES;
   public static String TargetActionsContributor_DUPLICATE_ASSETS;
   public static String TargetActionsContributor_DUPLICATE_ASSETS_TASK_NAME;
   public static String TargetActionsContributor_ERROR_CREATING_ASSET_TYPES;
   public static String TargetActionsContributor_ERROR_CREATING_COMMUNITIES;
   public static String TargetActionsContributor_ERROR_CREATING_RELATIONSHIP_TYPES;
   public static String TargetActionsContributor_FAILED_TO_CREATE_COMMUNITY;
   public static String TargetActionsContributor_FAILED_TO_REGISTER_USER;
   public static String TargetActionsContributor_FAILED_TO_UPLOAD_ASSET;
   public static String TargetActionsContributor_FIND_SUB_CATEGORIES;
   /**
    * Long keys like this one are legal both as Java field names and as property keys, so the
    * length of a key never affects binding. Only an exact match between field and entry matters.
    */
   public static String TargetActionsContributor_FIND_SUB_CATEGORIES_IN_ERROR_CATEGORY_FOUND_IN_TARGET_TASK_NAME;
   public static String TargetActionsContributor_FIND_SUB_CATEGORIES_IN_ERROR_CREATE_NEW_CATEGORY_TASK_NAME;
   public static String TargetActionsContributor_FIND_SUB_CATEGORIES_IN_ERROR_CREATE_NEW_SCHEMA_NAME;
   public static String TargetActionsContributor_FIND_SUB_CATEGORIES_IN_ERROR_CREATE_NEW_SUBCATEGORIES_TASK_NAME;
   public static String TargetActionsContributor_FIND_SUB_CATEGORIES_IN_ERROR_CREATE_NEW_SUB_CATEGORY_TASK_NAME;
   public static String TargetActionsContributor_FIND_SUB_CATEGORIES_IN_ERROR_IS_IN_ERROR_TASK_NAME;
   public static String TargetActionsContributor_FIND_SUB_CATEGORIES_IN_ERROR_NOT_IN_ERROR_TASK_NAME;
   public static String TargetActionsContributor_FIND_SUB_CATEGORIES_IN_ERROR_SCHEMA_FOUND_IN_TARGET_TASK_NAME;
   public static String TargetActionsContributor_FIND_SUB_CATEGORIES_IN_ERROR_SUB_CATEGORY_FOUND_IN_TARGET_TASK_NAME;
   public static String TargetActionsContributor_MAP_ASSET_ATTRIBUTE;
   public static String TargetActionsContributor_MAP_ASSET_ATTRIBUTES;
   public static String TargetActionsContributor_MAP_ASSET_TYPES;
   public static String TargetActionsContributor_MAP_CATEGORIZATIONS;
   public static String TargetActionsContributor_MAP_COMMUNITIES;
   public static String TargetActionsContributor_MAP_RELATIONSHIP_TYPES;
   public static String TargetActionsContributor_REGISTER_USERS_ACTION_NAME;
   public static String TargetActionsContributor_REGISTER_USERS_TASK_NAME;
   public static String TargetActionsContributor_RELATIONSHIP_TYPE_ALREADY_EXISTS;
   public static String TargetActionsContributor_REVERSION_ASSETS;
   public static String TargetActionsContributor_REVERSION_ASSET_ACTION_NAME;
   public static String TargetActionsContributor_UPDATE_ASSETS;
   public static String TargetActionsContributor_UPDATE_ASSETS_THAT_USE_SCHEMA;
   public static String TargetActionsContributor_UPDATE_ASSETS_USING_ASSET_TYPE;
   public static String TargetActionsContributor_UPDATE_ASSETS_USING_RELATIONSHIP_TYPES;
   public static String TargetActionsContributor_UPDATE_CATEGORY_SCHEMAS;
   public static String TargetActionsContributor_UPDATE_COMMUNITY;
   public static String TargetActionsContributor_UPLOAD_SELECTED_ASSET;
   public static String TargetActionsContributor_UPLOAD_SELECTED_ASSETS;
   public static String TeamspacePermissionRequestOperation_REQUEST_PERMISSION;
   public static String UNABLE_TO_DELETE;
   public static String UNABLE_TO_SHOW_SEARCH_VIEW;
   public static String UPDATE;
   public static String URL_HELP_TOOLTIP_TEXT;
   public static String UpdateRatingInputDialog_NotRatedAsset;
   public static String UpdateRatingInputDialog_PressSpacebarToRateAsset;
   public static String UpdateRatingInputDialog_RatedAsset;
   public static String UserHoverContentJob_Email;
   public static String UserHoverContentJob_JobName;
   public static String UserHoverContentJob_Phone;
   public static String UserHoverContentJob_UserId;
   public static String UserPostComposite_Attachment;
   public static String UserPostComposite_EditThisPost;
   public static String UserPostComposite_InResponseTo;
   public static String UserPostComposite_InResponseToTopic;
   public static String UserPostComposite_NothingEnteredInReplyContent;
   public static String UserPostComposite_ReplyToPost;
   public static String UserPostComposite_TopicLabel;
   public static String UserSearchDialog_ColumnHeader_Email;
   public static String UserSearchDialog_ColumnHeader_Name;
   public static String UserSearchDialog_Title;
   /**
    * ValidationLinkContribution_MultipleProblems, ValidationLinkContribution_SingleProblem and
    * ErrorReporter_MultipleProblems above are independent keys. Sharing a word in their names does
    * not make NLS share a value between them.
    */
   public static String ValidationLinkContribution_MultipleProblems;
   public static String ValidationLinkContribution_NeedsSavingMessage;
   public static String ValidationLinkContribution_NeedsSavingTitle;
   public static String ValidationLinkContribution_SingleProblem;

   static {
      // Runs once, when the class is initialized on first use. NLS.initializeMessages reads the
      // bundle, writes every public static String field before any caller's read can proceed, and
      // then gives fields without an entry the notice text. If the bundle cannot be found, the
      // problem is logged, not thrown, so class loading still succeeds and every field shows the
      // notice. Because this runs once, a later change of the default locale does not reload the
      // texts.
      NLS.initializeMessages(BUNDLE_NAME, Messages.class);
   }
}
