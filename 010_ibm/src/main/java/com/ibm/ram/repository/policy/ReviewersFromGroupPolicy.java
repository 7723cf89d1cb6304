/*
 * Adds a user group as reviewer of an asset's current lifecycle state, or replaces that state's
 * reviewers with it. The group is found by the first value of a configured text attribute. test()
 * reads the asset's attributes, resolves the group through getUserGroup(), and sets the new
 * reviewer's rights from the cached type flags, where reviewer implies collaborator and
 * collaborator implies email. For the reviewer type it can also add a group-vote approval rule to
 * named exit transitions. It then saves the lifecycle as the repository process user and reports
 * return code 0 for success or 2 for failure.
 */
package com.ibm.ram.repository.policy;

import com.ibm.ram.common.emf.Attribute;
import com.ibm.ram.common.util.AttributeConstants;
import com.ibm.ram.extension.ConfigurationDetails;
import com.ibm.ram.extension.PolicyGovernor;
import com.ibm.ram.extension.SelectBoxConfigurationDetails;
import com.ibm.ram.internal.common.data.lifecycle.events.EventResult;
import com.ibm.ram.internal.common.util.LifecycleUtilities;
import com.ibm.ram.internal.jaxb.Asset;
import com.ibm.ram.internal.jaxb.AttributeValue;
import com.ibm.ram.internal.jaxb.ExitCondition;
import com.ibm.ram.internal.jaxb.Lifecycle;
import com.ibm.ram.internal.jaxb.Link;
import com.ibm.ram.internal.jaxb.ReviewConfiguration;
import com.ibm.ram.internal.jaxb.Reviewer;
import com.ibm.ram.internal.jaxb.Rule;
import com.ibm.ram.internal.jaxb.RuleOperator;
import com.ibm.ram.internal.jaxb.RuleType;
import com.ibm.ram.internal.jaxb.StateConfiguration;
import com.ibm.ram.internal.jaxb.User;
import com.ibm.ram.internal.jaxb.UserGroup;
import com.ibm.ram.internal.jaxb.VoteChoice;
import com.ibm.ram.internal.jaxb.util.JAXBLinksUtil;
import com.ibm.ram.internal.jaxb.util.JAXButil;
import com.ibm.ram.internal.rest.RAMRestException;
import com.ibm.ram.internal.rest.RestDispatcher;
import com.ibm.ram.policy.AssetPolicy;
import com.ibm.ram.policy.Result;
import com.ibm.ram.policy.ResultDetail;
import com.ibm.ram.repository.core.AssetTypeManager;
import com.ibm.ram.repository.core.CoreMessages;
import com.ibm.ram.repository.core.IRepositoryAccess;
import com.ibm.ram.repository.lifecycle.AssetLifecycleManager;
import com.ibm.ram.repository.rest.RestUtils;
import com.ibm.ram.repository.sdo.RAMDataRoot;
import com.ibm.ram.repository.security.IUserInformation;
import com.ibm.ram.rtc.access.LifecycleCollisionException;

import java.net.URISyntaxException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.xml.bind.JAXBElement;

import org.apache.log4j.Logger;

/**
 * Sets the reviewers of an asset when it enters a state based on 
 * an attribute value that is configured in this policy. 
 * The attribute's value should indicate the name of
 * a user group that contains the asset reviewers.
 */
public class ReviewersFromGroupPolicy extends AssetPolicy {
	
	private static Logger LOGGER = Logger.getLogger(ReviewersFromGroupPolicy.class);

	/**
	 * Parameter naming the asset attribute whose value is the
	 * name of the user group to add as reviewers.
	 */
	public static final String ATTR_NAME = "POL_ATTR_NAME";
	
	/**
	 * Comma-separated exit transition titles; test() trims each entry, skips empty ones and
	 * matches titles case-insensitively.
	 */
	public static final String TRANSITION_LIST = "POL_TRANSITION_LIST";
	
	/**
	 * Minimum approval count for the added vote rule; test() falls back to 1 when the value does
	 * not parse as an int.
	 */
	public static final String TRANSITION_VOTE_COUNT = "POL_TRANSITION_VOTE_COUNT";
	
	/**
	 * The key string differs from the constant's name; isAdd() reads this key and treats only the
	 * exact value OVERRIDE_ADD as add.
	 */
	public static final String TARGET_OVERRIDE = "POL_ATTR_OVERRIDE";
	
	public static final String TARGET_TYPE = "POL_REVIEWER_TYPE";
	/**
	 * Order matters: isReviewer(), isCollaborator() and isEmail() test indexes 0, 1 and 2
	 * respectively.
	 */
	public static final String[] COLLABORATOR_TYPE_VALUES = new String[]{"reviewer", "collaborator", "email"};
	
	/**
	 * Modify review attribute override switch:  Add
	 * the reviewer to the reviewer list for the review state
	 */
	public static final String OVERRIDE_ADD = "add";

	/**
	 * Modify review attribute override switch:  Set
	 * the reviewer list to the reviewer in the review state
	 */
	public static final String OVERRIDE_REPLACE = "replace";	

	/**
	 * Possible values for the policy override switch.
	 */
	public static final String[] OVERRIDE_VALUES = new String[]{ OVERRIDE_ADD, OVERRIDE_REPLACE };

	/**
	 * Unique ID for this policy.
	 */
	public static final String POLICY_ID = "RAM__REVIEWERS_FROM_GROUP"; //$NON-NLS-1$

	private PolicyGovernor governor;
	
	/**
	 * These four flags start as null, are filled on their first call from the parameters, and then
	 * stay fixed for the life of this instance.
	 */
	private Boolean add = null;

	private Boolean Reviewer = null;

	private Boolean Collaborator = null;

	private Boolean Email = null;
	
	/**
	 * Cached result of getUserGroup(); it stays null when no group matches, so the lookup runs
	 * again on the next call.
	 */
	private UserGroup uGroup = null;
	
	/**
	 * Sole constructor.
	 * @param governor 
	 */
	public ReviewersFromGroupPolicy(PolicyGovernor governor) {
		this.governor = governor;
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.ram.policy.AssetPolicy#getID()
	 */
	@Override
	public String getID() {		
		return POLICY_ID;
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.ram.policy.AssetPolicy#getPolicyGovernor()
	 */
	@Override
	public PolicyGovernor getPolicyGovernor() {
		return governor;
	}
	
	/**
	 * @return the uGroup
	 */
	UserGroup getUserGroup(){
		if(uGroup==null){
			try { 
				Asset asset = getPolicyContext().getAsset();
				// The community identifier must parse as an int; otherwise the
				// NumberFormatException below is logged and null is returned.
				String id = asset.getCommunity().getValue().getIdentifier();
				IRepositoryAccess access = IRepositoryAccess.FACTORY.getInstance();
				RAMDataRoot grp = access.getResourceGroup(Integer.parseInt(id), true);
				List usrGrps = grp.getUsergroups();
				// Compared with each asset attribute's identifier; a null parameter matches no
				// attribute, because equals(null) is false.
				String aID = (String) getParameters().get(ATTR_NAME);
				List<AttributeValue> atts = asset.getAttributeValues();
				for(AttributeValue att : atts){
					if((att.getAttribute().getValue()).getIdentifier().equals(aID)){
						for(Object g : usrGrps){
							com.ibm.ram.repository.sdo.UserGroup group = (com.ibm.ram.repository.sdo.UserGroup) g;
							// Group names and the attribute's first value are trimmed and compared
							// case-insensitively; break leaves only the group loop, so any later
							// attribute with the same identifier can overwrite the result.
							if(group.getName().trim().compareToIgnoreCase(att.getValues().get(0).trim()) ==0){
								// Converts the repository group into the REST UserGroup form that
								// reviewer links are built from.
								uGroup = RestUtils.getUserGroup (com.ibm.ram.repository.security.SecurityManager.getManager()
				            		.getUserGroupInfo(group), RestUtils.getServerBaseURL());
								break;
							}
						}
					}
				}
			} catch(NumberFormatException e){
				// Only these two exceptions are handled here; any other exception propagates to
				// the caller, which in test() is the catch-all handler.
				LOGGER.error("Error getting User Group: " , e);
			} catch (IRepositoryAccess.ResourceGroupNotFoundException e) {
				LOGGER.error("Error getting User Group: " , e);
			}
		}
		return uGroup;
	}

	/* (non-Javadoc)
	 * @see com.ibm.ram.policy.AssetPolicy#test()
	 */
	@Override
	public Result test() {
		Result result = new Result(this);
		try {
			String aID = (String) getParameters().get(ATTR_NAME);
			if(aID!=null){
				AssetLifecycleManager alm = new AssetLifecycleManager();
				// This repository process user both fetches reviewer groups over REST and saves
				// the lifecycle.
				IUserInformation repAdmin = com.ibm.ram.repository.security.SecurityManager.getManager().getUserInfo("ram.repositoryprocess");
				User repAdminUsr = RestUtils.getUser(repAdmin, RestUtils.getServerBaseURL());
				Asset asset = getPolicyContext().getAsset();
				Lifecycle lifecycle = asset.getLifecycle().getValue();
				// Reviewers and exit conditions are edited in place on this state configuration,
				// which belongs to the lifecycle object saved later.
				StateConfiguration stateConfig = LifecycleUtilities.getStateConfiguration(lifecycle, asset.getState());
				
				// msg stays null unless an attribute with the configured identifier exists; a null
				// msg ends with return code 2.
				String msg = null;
				List<AttributeValue> atts = asset.getAttributeValues();
				for(AttributeValue att : atts){
					if((att.getAttribute().getValue()).getIdentifier().equals(aID)){
						// Only the first value is used; an empty value list throws here, and the
						// outer catch turns that into return code 2.
						String grpName = att.getValues().get(0);
						boolean skip = false;
						if(isAdd()){
							msg = "Added ";
							for(Reviewer r : stateConfig.getReviewers() ){
								Link<UserGroup> u = r.getUserGroup();
								// A reviewer link may carry only its reference, so the group is
								// fetched over REST and stored in the link before its name can be
								// compared.
								if(!u.isValueSet()){
									try {
										RestDispatcher d = alm.getRestDispatcher(repAdminUsr);
										Object ug = d.getRestService(u, UserGroup.class).doGet().getValue();
										// The REST response may arrive wrapped in a JAXBElement or
										// as a bare UserGroup.
										if(ug instanceof JAXBElement){
											u.setValue(((JAXBElement<UserGroup>)ug).getValue());
										} else {
											u.setValue((UserGroup)ug);
										}
									} catch (URISyntaxException e) {
										// On failure the link's value stays unset, and the null
										// check below skips that reviewer.
										LOGGER.error("Error fetching user: " , e);
									} catch (RAMRestException e) {
										LOGGER.error("Error fetching user: " , e);
									}
								}
								// This comparison is exact and case-sensitive, unlike the one in
								// getUserGroup(). A match sets skip, so no reviewer or rule is
								// added. msg is still set, so the lifecycle is saved and code 0 is
								// returned.
								if(r.getUserGroup().getValue() != null && 
										r.getUserGroup().getValue().getName().equals(grpName)){
									msg = "[" + r.getUserGroup().getValue().getName()
											+ "] is already on the reviewer list.";
									skip = true;
									break;
								}
							}
						} else {
							msg = "Set ";
							// Replace mode clears every existing reviewer, including those with
							// notification or edit rights only.
							stateConfig.getReviewers().clear();
						}
						
						if (!skip) {
							UserGroup grp = getUserGroup();
							if (grp == null) {
								msg += "Could not find User Group";
								// Caught by the outer catch, which reports code 2 with this
								// exception's message; the reviewer list may already have been
								// cleared in memory but is not saved.
								throw new IllegalArgumentException("Invalid User Group");
							}
							Link<UserGroup> reviewerLink = JAXBLinksUtil.getLink(grp);
							Reviewer newReviewer = new Reviewer();
							newReviewer.setUserGroup(reviewerLink);
							// Type "reviewer" sets all three rights, "collaborator" sets update
							// and notification, and "email" sets notification only; a missing or
							// unknown type sets none.
							newReviewer.setReceiveNotifications(isEmail());
							newReviewer.setUpdateAllowed(isCollaborator());
							newReviewer.setVoteAllowed(isReviewer());
							stateConfig.getReviewers().add(newReviewer);

							// These assignments discard the earlier "Added "/"Set " text; msg now
							// holds the label of the chosen type.
							if (isReviewer()) {
								msg = CoreMessages
										.getString("option_policy_config_reviewer"); //$NON-NLS-1$
							} else if (isCollaborator()) {
								msg = CoreMessages
										.getString("option_policy_config_collaborator_edit"); //$NON-NLS-1$
							} else {
								msg = CoreMessages
										.getString("option_policy_config_collaborator_email"); //$NON-NLS-1$
							}

							msg = MessageFormat.format(CoreMessages
									.getString("message_policy_group_reviewers"), //$NON-NLS-1$
									grp.getName(), msg);

							String transitionList = (String) getParameters().get(
									TRANSITION_LIST);
							// Approval rules are added only for voting reviewers; collaborator and
							// email types never get one.
							if (transitionList != null && isReviewer()) {
								// For example, "Approve, ,Reject" yields "Approve" and "Reject"
								// after trimming; the blank entry is skipped.
								String[] transitions = transitionList.split(",");
								for (int i = 0; i < transitions.length; i++) {
									String curTransition = transitions[i].trim();
									if (!"".equals(curTransition)) {
										for (ExitCondition condition : stateConfig.getExitConditions()) {
											if (curTransition.equalsIgnoreCase(JAXButil
													.toString(condition.getAction()
															.getTitle()))) {
												// A duplicate is detected only as a direct child of
												// an AND compound rule or as the condition's single
												// rule; deeper nested rules are not examined.
												boolean needToAddRule = true;
												Rule rule = condition.getRule();
												if (rule != null) {
													if (RuleType.COMPOUND == rule
															.getType()
															&& RuleOperator.AND == rule
																	.getOperator()) {
														for (Rule r : rule
																.getChildRules()) {
															if (r.getType() == RuleType.GROUP_VOTES
																	&& r.getStringValue()
																			.equals(grp
																					.getIdentifier())) {
																needToAddRule = false;
															}
														}
													} else if (rule.getType() == RuleType.GROUP_VOTES
															&& rule.getStringValue()
																	.equals(grp
																			.getIdentifier())) {
														needToAddRule = false;
													}
												}
												if (needToAddRule) {
													Rule newRule = new Rule();
													newRule
															.setType(RuleType.GROUP_VOTES);
													newRule
															.setOperator(RuleOperator.GREATER_THAN_OR_EQUALS);
													newRule
															.setTarget(VoteChoice.APPROVE);
													String count = (String) getParameters()
															.get(TRANSITION_VOTE_COUNT);
													// For example, "3" gives 3; a missing or non-numeric
													// count such as "abc" keeps 1 and adds a detail with
													// code 1 to the result.
													int val = 1;
													try {
														val = Integer.parseInt(count);
													} catch (Throwable e) {
														ResultDetail d = new ResultDetail(
																1,
																"Invalid Vote Count Configuration ["
																		+ count + "]");
														result.addDetail(d);
													}
													// Together with the type, operator and target above,
													// this means the transition needs at least val
													// APPROVE votes from the group.
													newRule.setIntegerValue(val);
													newRule
															.setTargetDisplayName("Community User Group");
													newRule
															.setStringValue(grp
																	.getIdentifier());
													newRule
															.setValueDisplayName(Integer
																	.toString(val));
													msg += "; Added Approval Condition Rule on Transition["
															+ condition.getAction()
																	.getTitle() + "]";
													// With no rule the new one is set directly, and an
													// AND compound gets it appended. Any other rule R is
													// replaced by AND(R, newRule), so both must hold.
													if (rule == null) {
														condition.setRule(newRule);
													} else if (RuleType.COMPOUND == rule
															.getType()
															&& RuleOperator.AND == rule
																	.getOperator()) {
														rule.getChildRules()
																.add(newRule);
													} else {
														Rule andRule = new Rule();
														andRule
																.setType(RuleType.COMPOUND);
														andRule
																.setOperator(RuleOperator.AND);
														andRule.getChildRules().add(
																rule);
														andRule.getChildRules().add(
																newRule);
														condition.setRule(andRule);
													}
												}
											}
										}
									}
								}
							}
						}
					}
				}
				if(msg != null) {
					// A review configuration is created if absent, so the saved state always has
					// one once a reviewer has been handled.
					if(stateConfig.getReviewConfiguration() == null){
						stateConfig.setReviewConfiguration(new ReviewConfiguration());
					} 
					
					// The lifecycle is saved as the repository process user. A collision is logged
					// and reported with return code 2.
					try {
						alm.updateLifecycle(getPolicyContext().getAsset(), lifecycle, repAdminUsr, new EventResult());
					} catch (LifecycleCollisionException e) {
						LOGGER.error(e.getLocalizedMessage(), e);
						result.setReturnCode(2);
						result.setMessage(e.getLocalizedMessage());
						return result;
					}
					// msg ends as the formatted group message, plus one "; Added Approval
					// Condition Rule" suffix for each rule added.
					result.setMessage(msg);
					result.setReturnCode(0);
				} else {
					result.setMessage("Lifecycle reviewer attribute not found.");
					result.setReturnCode(2);
				}
			} else {
				result.setMessage("Lifecycle reviewer attribute is not set. Configure this policy.");
				result.setReturnCode(2);
			}
		} catch (Throwable e){
			LOGGER.error(e.getMessage(), e);
			result.setReturnCode(2);
			result.setMessage(e.getLocalizedMessage());
		}
		return result;

	}

	/* (non-Javadoc)
	 * @see com.ibm.ram.policy.AssetPolicy#getName(java.util.Locale)
	 */
	@Override
	public String getName(Locale locale) {
		// Returns a fixed English name whatever the locale.
		return "Modify Reviewers from a Group";		
	}

	/* (non-Javadoc)
	 * @see com.ibm.ram.policy.AssetPolicy#getDescription(java.util.Locale)
	 */
	@Override
	public String getDescription(Locale locale) {
		return CoreMessages.getString("desc_ModifyReviewerPolicy", locale);
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.ram.policy.AssetPolicy#getConfigurationDetails(java.util.Locale)
	 */
	@Override
	public ConfigurationDetails[] getConfigurationDetails(Locale locale) {		
		
		//Create the select box entry fields
		Attribute[] atts = AssetTypeManager.getInstance().getAttributes();
		// Only attributes of the TEXT type are offered, since their value is read as a group name.
		List<Attribute> userAtts = new ArrayList<Attribute>();
		for(int i = 0; i < atts.length; i++){
			if(AttributeConstants.TEXT.equals(atts[i].getAttributeTypeId())){
				userAtts.add(atts[i]);
			}
			
		}
		atts = userAtts.toArray(new Attribute[userAtts.size()]);
		String[] values = new String[atts.length];
		String[] labels = new String[atts.length];
		
		for(int i=0; i<atts.length; i++) {
			labels[i] = atts[i].getName();
			// The stored choice is the attribute's URI string, which test() and getUserGroup()
			// compare with each asset attribute's identifier.
			values[i] = atts[i].getUriString();
		}
		
		String[] overrideSelectBoxLables = new String[] {
				CoreMessages.getString("option_policy_config_add", locale),
				CoreMessages.getString("option_policy_config_replace", locale) };

		String[] collaboratorTypeSelectBoxLables = new String[]{
				CoreMessages.getString("option_policy_config_reviewer", locale),
				CoreMessages.getString("option_policy_config_collaborator_edit", locale),
				CoreMessages.getString("option_policy_config_collaborator_email", locale)};
		
		// The reviewer type defaults to "reviewer" and the override to "add"; the transition list
		// and vote count are free-entry fields.
		return new ConfigurationDetails[] {
				new SelectBoxConfigurationDetails(ATTR_NAME, CoreMessages
						.getString("label_ModifyReviewerPolicy_attribute_name",
								locale), values, labels, CoreMessages.getString(
						"desc_ModifyReviewerPolicy_attribute_name", locale)),
				new SelectBoxConfigurationDetails(TARGET_TYPE, CoreMessages
						.getString("label_ModifyReviewerPolicy_reviewer_type_label",
								locale), COLLABORATOR_TYPE_VALUES, collaboratorTypeSelectBoxLables,
						CoreMessages.getString("desc_ModifyReviewerPolicy_reviewer_type_label",
								locale), COLLABORATOR_TYPE_VALUES[0]),
				new SelectBoxConfigurationDetails(
						TARGET_OVERRIDE,
						CoreMessages
								.getString(
										"label_ModifyReviewerPolicy_override_label",
										locale), OVERRIDE_VALUES,
						overrideSelectBoxLables,
						CoreMessages.getString(
								"desc_ModifyReviewerPolicy_override_label",
								locale), OVERRIDE_ADD),
				new ConfigurationDetails(
						TRANSITION_LIST,
						CoreMessages
								.getString("label_ModifyReviewerPolicy_transition_list",
										locale), CoreMessages.getString(
								"desc_ModifyReviewerPolicy_transition_list",
								locale), false, false),
				new ConfigurationDetails(
								TRANSITION_VOTE_COUNT,
								"Minimum Number of Approvals", 
								"The minimum number of approvals from the user group", false, false)};
	}
	
	/**
	 * @return true if this override is set to "add to current reviewers"
	 */
	protected boolean isAdd() {		
		// Any value other than exactly "add", including a missing parameter, means replace mode.
		if (add == null) {
			if (OVERRIDE_ADD.equals(this.getParameters().get(TARGET_OVERRIDE)))
				add = Boolean.TRUE;
			else
				add = Boolean.FALSE;
		}
		return add;
	}
	
	/**
	 * @return true if the reviewer type is set to "reviewer"
	 */
	protected boolean isReviewer() {
		if (Reviewer == null) {
			// True only for the exact value "reviewer".
			if (COLLABORATOR_TYPE_VALUES[0].equals(this.getParameters().get(TARGET_TYPE)))
				Reviewer = Boolean.TRUE;
			else
				Reviewer= Boolean.FALSE;
		}
		return Reviewer;
	}

	/**
	 * @return true if the reviewer type is "reviewer" or "collaborator"
	 */
	protected boolean isCollaborator() {
		if (Collaborator == null) {
			// Also true for the reviewer type, so voting reviewers always get update rights.
			if (isReviewer() || COLLABORATOR_TYPE_VALUES[1].equals(this.getParameters().get(TARGET_TYPE)))
				Collaborator = Boolean.TRUE;
			else
				Collaborator = Boolean.FALSE;
		}
		return Collaborator;
	}

	/**
	 * @return true if the reviewer type is "reviewer", "collaborator" or "email"
	 */
	protected boolean isEmail() {
		if (Email == null) {
			// True for all three types. It is false only when the type is missing or unrecognized,
			// and then all three flags are false.
			if (isCollaborator() || COLLABORATOR_TYPE_VALUES[2].equals(this.getParameters().get(TARGET_TYPE)))
				Email = Boolean.TRUE;
			else
				Email = Boolean.FALSE;
		}
		return Email;
	}
}
