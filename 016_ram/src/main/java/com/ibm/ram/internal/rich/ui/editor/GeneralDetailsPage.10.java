package com.ibm.ram.internal.rich.ui.editor;
import com.ibm.ram.common.data.SearchQuery;
import com.ibm.ram.common.util.RAMURLEncoder;
import com.ibm.ram.common.util.UtilitiesCommon;
import com.ibm.ram.defaultprofile.RelatedAsset;
import com.ibm.ram.internal.jaxb.Authorization;
import com.ibm.ram.internal.jaxb.Lifecycle;
import com.ibm.ram.internal.jaxb.PolicyConfiguration;
import com.ibm.ram.internal.jaxb.PolicyResult;
import com.ibm.ram.internal.jaxb.Reviewer;
import com.ibm.ram.internal.jaxb.StateConfiguration;
import com.ibm.ram.internal.jaxb.StateHistory;
import com.ibm.ram.internal.jaxb.Vote;
import com.ibm.ram.internal.jaxb.VoteChoice;
import com.ibm.ram.internal.jaxb.util.JAXBLinksUtil;
import com.ibm.ram.internal.rich.core.model.AssetManager;
import com.ibm.ram.internal.rich.core.util.AssetFileUtilities;
import com.ibm.ram.internal.rich.core.util.RESTUtilities;
import com.ibm.ram.internal.rich.core.util.RepositoryUtilities;
import com.ibm.ram.internal.rich.core.util.WorkspaceUtil;
import com.ibm.ram.internal.rich.core.wsmodel.AssetInformation;
import com.ibm.ram.internal.rich.core.wsmodel.UserItem;
import com.ibm.ram.internal.rich.ui.actions.PreviewAssetActionDelegate;
import com.ibm.ram.internal.rich.ui.hover.LifecyclePoliciesHoverContentJob;
import com.ibm.ram.internal.rich.ui.hover.RAMHoverInformationControlManager;
import com.ibm.ram.internal.rich.ui.util.ImageUtil;
import com.ibm.ram.internal.rich.ui.util.Messages;
import com.ibm.ram.rich.ui.RichClientUI;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.emf.common.util.EList;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.events.HyperlinkAdapter;
import org.eclipse.ui.forms.events.HyperlinkEvent;
import org.eclipse.ui.forms.events.IHyperlinkListener;
import org.eclipse.ui.forms.widgets.ImageHyperlink;
import org.eclipse.ui.forms.widgets.Section;

/**
 * Asset editor page for general details. Its quick-info area shows lifecycle vote, policy,
 * reviewer, version and related-asset links, built by a background job.
 */
public class GeneralDetailsPage extends AbstractAssetPage {
	private static final Logger logger = Logger.getLogger(GeneralDetailsPage.class.getName());

	private Section generalDetailsSection;

	private Composite quickInfoComposite;

	private AssetEditor.AssetEditorListener contentAdapter;

	private boolean refreshingPageContent = false;

	private Job refreshQuickInfoJob;

	private Text versionText;

	
	/**
	 * Rebuilds the quick-info links in a background job scheduled after a 500 ms delay. Nothing
	 * happens when the composite is missing or disposed.
	 */
	protected void refreshQuickInfoSection() {
		if (quickInfoComposite != null && !quickInfoComposite.isDisposed()) {			
			// The job is created once and reused by every later refresh.
			if (refreshQuickInfoJob == null) {
				refreshQuickInfoJob = new Job("Asset Editor Determine Lifecycle Job") { //$NON-NLS-1$
	
					protected IStatus run(final IProgressMonitor monitor) {
						try {							
							boolean inLifecycle = getAssetEditor().isInLifecycle();
							boolean isOnServer = getAssetEditor().isExsitingOnServer();
							final Lifecycle lifecycle = getAssetEditor().getLifecycle();
	
							// Lifecycle links are built only when the asset is in a lifecycle,
							// exists on the server and has a lifecycle loaded. Otherwise the old
							// links are just disposed.
							if (inLifecycle && isOnServer && lifecycle != null) {
								final List<Reviewer> reviewers = new ArrayList<Reviewer>();
								List<PolicyConfiguration> pcs = null;
								String currentStateID = getAssetCache().getCurrentState().getId();
								if (monitor.isCanceled()) {
									return Status.CANCEL_STATUS;
								}
									
								if (monitor.isCanceled()) {
									return Status.CANCEL_STATUS;
								}					
	
								List<StateConfiguration> stateConfigurations = lifecycle.getStateConfigurations();
								if (stateConfigurations != null) {
									for (StateConfiguration stateConfiguration : stateConfigurations) {
										// The current state is matched against the state
										// identifier taken from each configuration's href. The
										// first match supplies the reviewers and policy
										// configurations.
										if (currentStateID.equals(JAXBLinksUtil.getStateIdentifier(stateConfiguration.getState().getHref()))) {
											reviewers.addAll(stateConfiguration.getReviewers());
											pcs = stateConfiguration.getPolicyConfigurations();
											break;
										}
									}
								}			
								final List<PolicyConfiguration> policyConfigurations = pcs;
								final StateHistory currentStateHistory = GeneralDetailsPage.this.getAssetEditor().getCurrentStateHistory();
								if (GeneralDetailsPage.this.getAssetEditor().isAssetFileInWorkspace()) {
									// Records whether the current user may edit this asset's
									// lifecycle. If the page is read-only but the user is now an
									// editor, the editor is reopened.
									boolean userEditor = LifecyclePage.isRepositoryConnectionUserEditor(GeneralDetailsPage.this.getRepositoryConnection(), currentStateHistory);

									com.ibm.ram.common.data.AssetInformation assetIdentification = AssetFileUtilities.createAssetIdentification(getAsset(), getRepositoryConnection());
									String userId = getRepositoryConnection().getUser().getUID();
									if (assetIdentification != null && userId != null) {
										AssetManager.getInstance().setUserLifecycleEditor(assetIdentification.getIdentification(), userId, userEditor);
									} else if (assetIdentification != null) {
										// With no user id, the user is recorded as not being a
										// lifecycle editor.
										AssetManager.getInstance().setUserLifecycleEditor(assetIdentification.getIdentification(), userId, false);
									}
									if (!isEditable() && userEditor) {
										getAssetEditor().reopenEditor();
									}
								}
		
								if (monitor.isCanceled()) {
									return Status.CANCEL_STATUS;
								}
								
								// Users allowed to change collaborators can collaborate even when
								// the state itself does not allow them to.
								boolean isReviewBoardMember =  LifecyclePage.isChangeCollaboratorsAllowed(getAssetEditor(), getRepositoryConnection(), getAssetCache());
								
								boolean userCanCollaborate = isReviewBoardMember || LifecyclePage.userCanCollaborateOnState(getRepositoryConnection(), currentStateHistory);

								Vote mv = null; 
								final List<Vote> approvalVotes = new ArrayList<Vote>();
								final List<Vote> rejectionVotes = new ArrayList<Vote>();					
								// Votes are gathered only when the user can collaborate. Otherwise
								// both lists stay empty and no approval, rejection or my-vote
								// links appear.
								if (currentStateHistory != null && currentStateHistory.getVotes() != null && currentStateHistory.getVotes().size() > 0 && userCanCollaborate) {
									for (Vote vote : currentStateHistory.getVotes()) {	
										// A vote is skipped only when its withdrawn flag is set
										// and true; a vote whose flag was never set counts as
										// active.
										if (vote.isSetWithdrawn() && (!vote.isSetWithdrawn() || vote.isWithdrawn())) {
											continue; // vote has been withdrawn
										}
										// The current user's own vote. If that user has several
										// active votes, the last one in the list wins.
										if (getRepositoryConnection().getUser().getUID().equals(JAXBLinksUtil.getUserIdentifier(vote.getUser().getHref()))) {
											mv = vote;
										}
										if (VoteChoice.APPROVE.equals((vote.getChoice() == null ? null : vote.getChoice().getValue()))) {
											approvalVotes.add(vote);
										} else if (VoteChoice.REJECT.equals((vote.getChoice() == null ? null : vote.getChoice().getValue()))) {
											rejectionVotes.add(vote);
										}
									}
								}
								final Vote myVote = mv;
								if (monitor.isCanceled()) {
									return Status.CANCEL_STATUS;
								}
								
								// dispose any previous children
								disposeAllChildren();
								
								if (approvalVotes.size() > 0) {
									// The job runs off the UI thread, so SWT widgets must be
									// created through the display. Because the runnables run in
									// posting order, the disposal posted just above clears the old
									// links before these new ones are added.
									quickInfoComposite.getDisplay().asyncExec(new Runnable() {
										public void run() {
											ImageHyperlink approvalsLink = getManagedForm().getToolkit().createImageHyperlink(quickInfoComposite, SWT.WRAP);
											approvalsLink.setUnderlined(false);
											approvalsLink.setImage(ImageUtil.REVIEW_ACCEPTED);
											// The text is the count, a space and a label: 1 gives
											// the singular label, and 2 or more give the plural.
											approvalsLink.setText(new StringBuilder(String.valueOf(approvalVotes.size())).append(" ").append((approvalVotes.size() > 1 ? Messages.GeneralDetailsPage_Approvals : Messages.GeneralDetailsPage_Approval)).toString()); //$NON-NLS-1$ 			
											approvalsLink.addHyperlinkListener(new HyperlinkAdapter() {
												public void linkActivated(HyperlinkEvent e) {
													if (getAssetEditor().getPageIds().contains(LifecyclePage.ID)) {
														getAssetEditor().setActivePage(LifecyclePage.ID);
													}
												}
												
												public void linkEntered(HyperlinkEvent e) {
													approvalsLink.setUnderlined(true);
												}
												
												public void linkExited(HyperlinkEvent e) {
													approvalsLink.setUnderlined(false);
												}});
											approvalsLink.setData(approvalVotes.toArray(new Vote[approvalVotes.size()]));
											RAMHoverInformationControlManager.installHover(approvalsLink, getEditorSite(), RepositoryUtilities.getRepositoryIdentification(getRepositoryConnection()));
										}									
									});					
								}
		
								if (monitor.isCanceled()) {
									return Status.CANCEL_STATUS;
								}
								
								if (rejectionVotes.size() > 0) {
									quickInfoComposite.getDisplay().asyncExec(new Runnable() {
										public void run() {
											ImageHyperlink rejectionsLink = getManagedForm().getToolkit().createImageHyperlink(quickInfoComposite, SWT.WRAP);
											rejectionsLink.setUnderlined(false);
											rejectionsLink.setImage(ImageUtil.REVIEW_REJECTED);
											rejectionsLink.setText(new StringBuilder(String.valueOf(rejectionVotes.size())).append(" ").append((rejectionVotes.size() > 1 ? Messages.GeneralDetailsPage_Rejections : Messages.GeneralDetailsPage_Rejection)).toString()); //$NON-NLS-1$ 
											rejectionsLink.addHyperlinkListener(new HyperlinkAdapter() {
												public void linkActivated(HyperlinkEvent e) {
													if (getAssetEditor().getPageIds().contains(LifecyclePage.ID)) {
														getAssetEditor().setActivePage(LifecyclePage.ID);
													}
												}
												
												public void linkEntered(HyperlinkEvent e) {
													rejectionsLink.setUnderlined(true);
												}
												
												public void linkExited(HyperlinkEvent e) {
													rejectionsLink.setUnderlined(false);
												}});
											rejectionsLink.setData(rejectionVotes.toArray(new Vote[rejectionVotes.size()]));
											RAMHoverInformationControlManager.installHover(rejectionsLink, getEditorSite(), RepositoryUtilities.getRepositoryIdentification(getRepositoryConnection()));
										}									
									});									
								}
		
								if (monitor.isCanceled()) {
									return Status.CANCEL_STATUS;
								}							
								
								if (myVote != null) { // voted already
									quickInfoComposite.getDisplay().asyncExec(new Runnable() {
										public void run() {
											// A two-column composite that holds the my-vote link
											// on the left and the change link, aligned to the end,
											// on the right.
											Composite myVotesComposite = getManagedForm().getToolkit().createComposite(quickInfoComposite);
											GridLayout myVotesLayout = new GridLayout(2, false);
											myVotesLayout.verticalSpacing = 0;
											myVotesLayout.marginWidth = 0;
											myVotesLayout.marginHeight = 0;
											myVotesComposite.setLayout(myVotesLayout);
											myVotesComposite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
											
											final ImageHyperlink myVoteLink = getManagedForm().getToolkit().createImageHyperlink(myVotesComposite, SWT.WRAP);
											myVoteLink.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
											myVoteLink.setUnderlined(false);							
											
											// Anything not counted as a rejection, including a
											// vote with no choice, is shown as approved.
											if (rejectionVotes.contains(myVote)) {
												myVoteLink.setImage(ImageUtil.REVIEW_REJECTED);
												myVoteLink.setText(Messages.GeneralDetailsPage_MyVoteRejected);											
											} else {
												myVoteLink.setImage(ImageUtil.REVIEW_ACCEPTED);
												myVoteLink.setText(Messages.GeneralDetailsPage_MyVoteApproved);
											}
											myVoteLink.addHyperlinkListener(new HyperlinkAdapter() {
												public void linkActivated(HyperlinkEvent e) {
													if (getAssetEditor().getPageIds().contains(LifecyclePage.ID)) {
														getAssetEditor().setActivePage(LifecyclePage.ID);
													}
												}
												
												public void linkEntered(HyperlinkEvent e) {
													myVoteLink.setUnderlined(true);
												}
												
												public void linkExited(HyperlinkEvent e) {
													myVoteLink.setUnderlined(false);
												}});
									
											final ImageHyperlink changeVoteLink = getManagedForm().getToolkit().createImageHyperlink(myVotesComposite, SWT.WRAP);
											changeVoteLink.setLayoutData(new GridData(SWT.END, SWT.BOTTOM, false, true, 1, 1));
											changeVoteLink.setUnderlined(false);
											changeVoteLink.setText(Messages.GeneralDetailsPage_change);
											final StateHistory csh = currentStateHistory;
											changeVoteLink.addHyperlinkListener(new HyperlinkAdapter() {
												public void linkActivated(HyperlinkEvent e) {
													if (getAssetEditor().getPageIds().contains(LifecyclePage.ID)) {
														getAssetEditor().setActivePage(LifecyclePage.ID);
													}
													// Opens the approve/reject flow against the state
													// history captured when the links were built, not a
													// freshly fetched one.
													LifecyclePage.doApproveRejectAsset(csh, "", false, true, changeVoteLink.getShell(), getAssetEditor()); //$NON-NLS-1$
												}
												
												public void linkEntered(HyperlinkEvent e) {
													changeVoteLink.setUnderlined(true);
												}
												
												public void linkExited(HyperlinkEvent e) {
													changeVoteLink.setUnderlined(false);
												}});
										}									
									});
						
								} else if (LifecyclePage.isRepositoryConnectionUserVoter(getRepositoryConnection(), currentStateHistory)) {
									quickInfoComposite.getDisplay().asyncExec(new Runnable() {
										public void run() {
											ImageHyperlink acceptVoteLink = getManagedForm().getToolkit().createImageHyperlink(quickInfoComposite, SWT.WRAP);
											acceptVoteLink.setUnderlined(false);
											acceptVoteLink.setImage(ImageUtil.REVIEW_ACCEPTED);
											acceptVoteLink.setText(Messages.GeneralDetailsPage_Approve);
											acceptVoteLink.addHyperlinkListener(new HyperlinkAdapter() {
												public void linkActivated(HyperlinkEvent e) {
													if (getAssetEditor().getPageIds().contains(LifecyclePage.ID)) {
														LifecyclePage lcp = (LifecyclePage)getAssetEditor().setActivePage(LifecyclePage.ID);													
														lcp.setCommentTextFocus();
													}
												}
												
												public void linkEntered(HyperlinkEvent e) {
													acceptVoteLink.setUnderlined(true);
												}
												
												public void linkExited(HyperlinkEvent e) {
													acceptVoteLink.setUnderlined(false);
												}});
									
											ImageHyperlink rejectVoteLink = getManagedForm().getToolkit().createImageHyperlink(quickInfoComposite, SWT.WRAP);
											rejectVoteLink.setUnderlined(false);
											rejectVoteLink.setImage(ImageUtil.REVIEW_REJECTED);
											rejectVoteLink.setText(Messages.GeneralDetailsPage_Reject);
											rejectVoteLink.addHyperlinkListener(new HyperlinkAdapter() {
												public void linkActivated(HyperlinkEvent e) {
													if (getAssetEditor().getPageIds().contains(LifecyclePage.ID)) {
														LifecyclePage lcp = (LifecyclePage)getAssetEditor().setActivePage(LifecyclePage.ID);													
														lcp.setCommentTextFocus();														
													}
												}
												
												public void linkEntered(HyperlinkEvent e) {
													rejectVoteLink.setUnderlined(true);
												}
												
												public void linkExited(HyperlinkEvent e) {
													rejectVoteLink.setUnderlined(false);
												}});
										}									
									});									
								}
								if (monitor.isCanceled()) {
									return Status.CANCEL_STATUS;
								}
								if (userCanCollaborate) {
									quickInfoComposite.getDisplay().asyncExec(new Runnable() {
										public void run() {
											ImageHyperlink commentLink = getManagedForm().getToolkit().createImageHyperlink(quickInfoComposite, SWT.WRAP);
											commentLink.setUnderlined(false);
											commentLink.setImage(ImageUtil.DISCUSSIONS_POST);
											commentLink.setText(Messages.GeneralDetailsPage_Comment);
											commentLink.addHyperlinkListener(new HyperlinkAdapter() {
												public void linkActivated(HyperlinkEvent e) {
													if (getAssetEditor().getPageIds().contains(LifecyclePage.ID)) {
														LifecyclePage lcp = (LifecyclePage)getAssetEditor().setActivePage(LifecyclePage.ID);													
														lcp.setCommentTextFocus();														
													}
												}
												
												public void linkEntered(HyperlinkEvent e) {
													commentLink.setUnderlined(true);
												}
												
												public void linkExited(HyperlinkEvent e) {
													commentLink.setUnderlined(false);
												}});											
										}									
									});									
								}
								if (monitor.isCanceled()) {
									return Status.CANCEL_STATUS;
								}
								if (policyConfigurations != null && policyConfigurations.size() > 0 && userCanCollaborate) { 
									final Map<String, List<PolicyResult>> policyIDToResultMap = new HashMap<String, List<PolicyResult>>();									
									final List<LifecyclePoliciesHoverContentJob.PolicyDetail> policyHoverDetailsList = new ArrayList<LifecyclePoliciesHoverContentJob.PolicyDetail>();									
									List<PolicyResult> policyResults = (currentStateHistory == null ? null : currentStateHistory.getPolicyResults());
									PolicyResult w = null; 
									if (policyResults != null) {
										List<PolicyResult> resultList = null;
										for (PolicyResult pr : policyResults) {
											if (pr.isSetObsolete() && (!pr.isSetObsolete() || pr.isObsolete())) {
												continue; // policy result is obsolete
											}
											// Results are grouped by policy href, so every result
											// for one policy ends up in a single list.
											if (policyIDToResultMap.get(pr.getPolicyConfiguration().getPolicy().getHref()) == null) {
												resultList = new ArrayList<PolicyResult>();
												policyIDToResultMap.put(pr.getPolicyConfiguration().getPolicy().getHref(), resultList);
											} else {
												resultList = policyIDToResultMap.get(pr.getPolicyConfiguration().getPolicy().getHref());
											}
											// store all policy results performed on the same policy as the policy configuration 
											resultList.add(pr);
											policyIDToResultMap.put(pr.getPolicyConfiguration().getPolicy().getHref(), resultList);
											// The first non-obsolete result seeds the worst
											// result. A later result replaces it only when its
											// return code is non-null and compares greater, so the
											// highest return code decides the policies icon.
											if (w == null || (pr.getReturnCode() != null && pr.getReturnCode().compareTo(w.getReturnCode()) > 0)) {
												w = pr;
											}										
										}
									}									
									final PolicyResult worst = w;
									
									List<String> processedConfigs = new ArrayList<String>();

									for (PolicyConfiguration config : policyConfigurations) {
										List<PolicyResult> results = policyIDToResultMap.get(config.getPolicy().getHref());
										// A policy href is handled once, so several configurations
										// that point to the same policy do not list its results
										// twice in the hover.
										if (results != null && !processedConfigs.contains(config.getPolicy().getHref())) {	
											for (PolicyResult result : results) {									
												LifecyclePoliciesHoverContentJob.PolicyDetail detail = new LifecyclePoliciesHoverContentJob.PolicyDetail(config, result);
												policyHoverDetailsList.add(detail);
												processedConfigs.add(config.getPolicy().getHref());
											}
										}
									}								
									quickInfoComposite.getDisplay().asyncExec(new Runnable() {
										public void run() {
											ImageHyperlink policiesLink = getManagedForm().getToolkit().createImageHyperlink(quickInfoComposite, SWT.WRAP);
											policiesLink.setUnderlined(false);
											// When there are no non-obsolete results, the image is
											// chosen for a null return code.
											policiesLink.setImage(ImageUtil.getLifecyclePolicyResultImage((worst == null ? null : worst.getReturnCode())));
											// The count shows policy configurations, not results.
											// For example, 3 configurations with 5 results reads
											// as "3" plus the plural label.
											policiesLink.setText(new StringBuilder(String.valueOf(policyConfigurations.size())).append(" ").append((policyConfigurations.size() > 1 ? Messages.GeneralDetailsPage_Policies : Messages.GeneralDetailsPage_Policy)).toString()); //$NON-NLS-1$
											policiesLink.addHyperlinkListener(new HyperlinkAdapter() {
												public void linkActivated(HyperlinkEvent e) {
													if (getAssetEditor().getPageIds().contains(LifecyclePage.ID)) {
														getAssetEditor().setActivePage(LifecyclePage.ID);
													}
												}
												
												public void linkEntered(HyperlinkEvent e) {
													policiesLink.setUnderlined(true);
												}
												
												public void linkExited(HyperlinkEvent e) {
													policiesLink.setUnderlined(false);
												}});
											policiesLink.setData(policyHoverDetailsList.toArray(new LifecyclePoliciesHoverContentJob.PolicyDetail[policyHoverDetailsList.size()]));
											RAMHoverInformationControlManager.installHover(policiesLink, getEditorSite(), RepositoryUtilities.getRepositoryIdentification(getRepositoryConnection()));					
										}
									});									
								}	
								
								if (monitor.isCanceled()) {
									return Status.CANCEL_STATUS;
								}				
								
								// Disposal is checked again here because the composite may have
								// been disposed while the job was working.
								if (reviewers != null && reviewers.size() > 0 && userCanCollaborate && !quickInfoComposite.isDisposed()) {
									quickInfoComposite.getDisplay().asyncExec(new Runnable() {
										public void run() {
											final ImageHyperlink collaboratorsLink = getManagedForm().getToolkit().createImageHyperlink(quickInfoComposite, SWT.WRAP);
											collaboratorsLink.setUnderlined(false);
											collaboratorsLink.setImage(ImageUtil.LIFECYCLE_COLLABORATOR);
											collaboratorsLink.setText(new StringBuilder(String.valueOf(reviewers.size())).append(" ").append((reviewers.size() > 1 ? Messages.GeneralDetailsPage_Reviewers : Messages.GeneralDetailsPage_Reviewer)).toString()); //$NON-NLS-1$
											collaboratorsLink.addHyperlinkListener(new HyperlinkAdapter() {
												public void linkActivated(HyperlinkEvent e) {
				
													// Membership is recomputed at click time. Owners
													// count as review board members unless the lifecycle
													// restricts owners as managers. Otherwise a member
													// must be authorized as a user or through one of
													// their user groups.
													boolean isReviewBoardMember =  false;
													
													if (!UtilitiesCommon.isTrue(lifecycle.getRestrictOwnerAsManagers())) {
														EList<UserItem> owners = getAssetCache().getOwners();
														if (owners != null) {
															for (UserItem owner : owners) {
																if (GeneralDetailsPage.this.getRepositoryConnection().getUser().getUID().equals(owner.getUID())) {
																	isReviewBoardMember =  true;
																	break;
																}
															}
														}
													}
													
													if (!isReviewBoardMember) {
														
														Set<Authorization> reviewBoardMembers = lifecycle.getReviewBoardMembers();
														if (reviewBoardMembers != null) {
															for (Authorization authorization : reviewBoardMembers) {
																if (authorization.isSetUser()) {
																	if (GeneralDetailsPage.this.getRepositoryConnection().getUser().getUID().equals(JAXBLinksUtil.getUserIdentifier(authorization.getUser().getHref()))) {
																		isReviewBoardMember =  true;
																		break;																		
																	}
																} else if (authorization.isSetUserGroup()) {
																	String userGroupIdentifier = JAXBLinksUtil.getUserGroupIdentifier(authorization.getUserGroup().getHref());
																	EList<?> userGroupIDs = GeneralDetailsPage.this.getRepositoryConnection().getUser().getUserGroupIDs();
																	for (Object userGroupID : userGroupIDs) {
																		if (userGroupIdentifier.equals(userGroupID)) {
																			isReviewBoardMember =  true;
																			break;
																		}				
																	}
																}
															}
														}
													}
													
													// Members get the customize dialog on a freshly
													// fetched lifecycle. Everyone else is only taken to
													// the Lifecycle page.
													if (isReviewBoardMember) {
														try {
															Lifecycle l = RESTUtilities.getLifecycle(getAsset(), getManifestBuilder(), getAssetEditor().isInWorkspace(), getRepositoryConnection());									
															CustomizeLifecycleDialog customizeLifecycleDialog = new CustomizeLifecycleDialog(
																	collaboratorsLink.getShell(), l, getAssetEditor(),
																	getRepositoryConnection());
															int returnCode = customizeLifecycleDialog.open();
															if (returnCode == Dialog.OK) {
																// state history will need to be refreshed
																getAssetEditor().clearLifecycle();
																getAssetEditor().clearStateHistories();
																refreshQuickInfoSection();
															}													
														} catch (Exception e1) {
															logger.warn(e1.getMessage(), e1);
														}
													} else if (getAssetEditor().getPageIds().contains(LifecyclePage.ID)) {
														getAssetEditor().setActivePage(LifecyclePage.ID);
													}
												}
				
												public void linkEntered(HyperlinkEvent e) {
													collaboratorsLink.setUnderlined(true);
												}
				
												public void linkExited(HyperlinkEvent e) {
													collaboratorsLink.setUnderlined(false);
												}});
											collaboratorsLink.setData(reviewers.toArray(new Reviewer[reviewers.size()]));
											RAMHoverInformationControlManager.installHover(collaboratorsLink, getEditorSite(), RepositoryUtilities.getRepositoryIdentification(getRepositoryConnection()));					
										}
									});									
								}
							} else {
								// dispose any previous children
								disposeAllChildren();
							}
							// Versions and related assets are shown for any asset on the server,
							// whether or not it is in a lifecycle.
							if (isOnServer && !quickInfoComposite.isDisposed()) {
								quickInfoComposite.getDisplay().asyncExec(new Runnable() {
									public void run() {
										EList<AssetInformation> assetVersions = getAssetCache().getAssetVersions();
										if (assetVersions != null && assetVersions.size() > 0) {
											Composite versionsComposite = getManagedForm().getToolkit().createComposite(quickInfoComposite);
											RowLayout rowLayout = new RowLayout(SWT.HORIZONTAL); 
											rowLayout.wrap = true;
											rowLayout.pack = true;
											rowLayout.justify = true;
											rowLayout.spacing = 0;
											rowLayout.marginTop = 0;
											rowLayout.marginRight = 0;
											rowLayout.marginLeft = 0;
											rowLayout.marginBottom = 0;
											versionsComposite.setLayout(rowLayout);

											ImageHyperlink versionsLink = getManagedForm().getToolkit().createImageHyperlink(versionsComposite, SWT.WRAP);
											versionsLink.setUnderlined(false);
											versionsLink.setImage(ImageUtil.ALL_VERSION_IMG);
											versionsLink.setText(MessageFormat.format(Messages.GeneralDetailsPage_Versions, new Object[] {assetVersions.size()}));
											versionsLink.addHyperlinkListener(new HyperlinkAdapter() {
												public void linkActivated(HyperlinkEvent e) {				
													try {
														SearchQuery query = new SearchQuery();
														// The fixed parts of the query are already
														// percent-encoded; only the asset id is encoded
														// here.
														query.setQueryString(new StringBuilder("ramSearch:(1txt%2Cid%3A%28").append(RAMURLEncoder.encode(getAsset().getAssetManifest().getId())).append("%29)").toString());  //$NON-NLS-1$ $NON-NLS-2$
														RichClientUI.getInstance().search(query, RepositoryUtilities.getRepositoryIdentification(getRepositoryConnection()));					
													} catch (Exception e1) {
														logger.warn(e1.getMessage(), e1);
													}
												}
												
												public void linkEntered(HyperlinkEvent e) {
													versionsLink.setUnderlined(true);
												}
												
												public void linkExited(HyperlinkEvent e) {
													versionsLink.setUnderlined(false);
												}});
								
											// Counts the version links created so far, which
											// decides where the separators go.
											int count = 0;
											for (final AssetInformation asset : assetVersions) {
												ImageHyperlink link = getManagedForm().getToolkit().createImageHyperlink(versionsComposite, SWT.NONE);
												link.setUnderlined(false);
												
												String version = asset.getVersion();
												link.setText(version);
												link.addHyperlinkListener(new IHyperlinkListener() {
													public void linkActivated(HyperlinkEvent e) {
														PreviewAssetActionDelegate actionDelegate = new PreviewAssetActionDelegate();
														// This action only fills the delegate's action
														// parameter.
														Action dummyAction = new Action() {}; // just used as arg to delegate
														actionDelegate.selectionChanged(dummyAction, new StructuredSelection(asset));
														actionDelegate.run(dummyAction);												
													}
													
													public void linkEntered(HyperlinkEvent e) {}													
													public void linkExited(HyperlinkEvent e) {}});
												link.setData(asset);
												RAMHoverInformationControlManager.installHover(link, getEditorSite(), RepositoryUtilities.getRepositoryIdentification(getRepositoryConnection()));					
												// Adds a disabled ", " link after every version
												// except the last. For 3 versions the separators
												// follow the first and second, when count is 0 and
												// 1.
												if (count++ < assetVersions.size()-1) {
													ImageHyperlink createImageHyperlink = getManagedForm().getToolkit().createImageHyperlink(versionsComposite, SWT.NONE);
													createImageHyperlink.setText(", "); //$NON-NLS-1$
													createImageHyperlink.setEnabled(false);
													createImageHyperlink.setUnderlined(false);
												}
											}								
										}	
		
										
										List<RelatedAsset> relatedAssets = getAssetEditor().getManifestBuilder().getRelatedAssets();
										if (relatedAssets != null && relatedAssets.size() > 0) {
											ImageHyperlink relatedAssetsLink = getManagedForm().getToolkit().createImageHyperlink(quickInfoComposite, SWT.WRAP);
											relatedAssetsLink.setUnderlined(false);					
											relatedAssetsLink.setImage(ImageUtil.RELATIONSHIP_TYPES);
											relatedAssetsLink.setText(new StringBuilder(String.valueOf(relatedAssets.size())).append(" ").append((relatedAssets.size() > 1 ? Messages.GeneralDetailsPage_RelatedAssets : Messages.GeneralDetailsPage_RelatedAsset)).toString()); //$NON-NLS-1$
											relatedAssetsLink.addHyperlinkListener(new HyperlinkAdapter() {
												public void linkActivated(HyperlinkEvent e) {
													if (getAssetEditor().getPageIds().contains(RelatedAssetsPage.ID)) {
														getAssetEditor().setActivePage(RelatedAssetsPage.ID);
													}
												}
												
												public void linkEntered(HyperlinkEvent e) {
													relatedAssetsLink.setUnderlined(true);
												}
												
												public void linkExited(HyperlinkEvent e) {
													relatedAssetsLink.setUnderlined(false);
												}});								
										}					
									}
								});
							}
						}  catch (Throwable e) {
							// Any failure is logged and the job still returns OK. The finally
							// block still lays out whatever links were added.
							logger.warn("Problems determining asset lifecycle", e); //$NON-NLS-1$
						} finally {						
							// This runnable is posted last, and SWT runs asyncExec runnables in
							// the order they are posted. The relayout therefore happens after
							// every link above has been created. It is skipped when the job was
							// cancelled or the composite is gone.
							if (!monitor.isCanceled() && quickInfoComposite != null && !quickInfoComposite.isDisposed()) {					
								quickInfoComposite.getDisplay().asyncExec(new Runnable() {
									public void run() {
										// The grandparent is laid out as well so that the
										// enclosing section resizes to the new links.
										quickInfoComposite.getParent().getParent().layout(true);						
										quickInfoComposite.layout();
									}
								});
							}							
						}
						return Status.OK_STATUS;						
					}
					
					// Disposal is deferred to the UI thread. The composite is checked again inside
					// the runnable because it may be disposed between posting and running.
					private void disposeAllChildren() {
						// dispose any previous children
						if (quickInfoComposite != null && !quickInfoComposite.isDisposed()) {
							quickInfoComposite.getDisplay().asyncExec(new Runnable() {
								public void run() {
									if (quickInfoComposite != null && !quickInfoComposite.isDisposed()) {
										Control[] children = quickInfoComposite.getChildren();
										if (children == null) {
											return;
										}
										for (int cc = 0; cc < children.length; cc++) {
											children[cc].dispose();
										}
									}
								}
							});
						}
					}
				};
			}
			WorkspaceUtil.scheduleJob(refreshQuickInfoJob, 500L);						
		}
	}

	
	protected void disconnectFromModel() {
		// Only a job that is currently running is cancelled and dropped. Cancellation is
		// cooperative: run() checks the monitor between stages and stops before posting more UI
		// work.
		if (refreshQuickInfoJob != null && refreshQuickInfoJob.getState() == Job.RUNNING) {
			refreshQuickInfoJob.cancel();
			refreshQuickInfoJob = null;
		}
		if (contentAdapter != null) {
			getAssetEditor().removeEditorListener(contentAdapter);
		}
		super.disconnectFromModel();
	}

	/**
	 * Sets whether the page content is currently being refreshed.
	 * 
	 * @param refreshingPageContent
	 */
	public void setRefreshingPageContent(boolean refreshingPageContent) {
		this.refreshingPageContent = refreshingPageContent;
	}
	
	public boolean isRefreshingPageContent() {
		return this.refreshingPageContent;
	}
	
	/**
	 * Reflows the managed form, then lays out and redraws the section client and all its
	 * descendants.
	 */
	private void reflowPage() {
		getManagedForm().reflow(true);
		((Composite) generalDetailsSection.getClient()).layout(true, true);
		generalDetailsSection.getClient().redraw();
	}	
}
