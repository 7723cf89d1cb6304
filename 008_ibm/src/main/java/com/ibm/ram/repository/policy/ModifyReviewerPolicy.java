/*
 * Adds or replaces a user in the reviewer list of an asset's current lifecycle state, taking the
 * user from an asset attribute chosen in the policy configuration. test() reads that attribute and
 * resolves its first value to a repository user. It then builds a Reviewer whose vote and update
 * rights come from the lazily cached isReviewer() and isCollaborator() flags, and can add an
 * individual-approval rule to named exit transitions. The changed lifecycle is saved as the
 * repository process user. getConfigurationDetails() offers the settings that test() later reads
 * from getParameters().
 */
package com.ibm.ram.repository.policy;

import com.ibm.ram.common.emf.Attribute;
import com.ibm.ram.common.util.AttributeConstants;
import com.ibm.ram.common.util.DeltaAssetFileBuilder;
import com.ibm.ram.common.util.ManifestBuilder;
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
import com.ibm.ram.internal.jaxb.VoteChoice;
import com.ibm.ram.internal.jaxb.util.JAXBLinksUtil;
import com.ibm.ram.internal.jaxb.util.JAXButil;
import com.ibm.ram.internal.rest.RAMRestException;
import com.ibm.ram.internal.rest.RestDispatcher;
import com.ibm.ram.policy.AssetPolicy;
import com.ibm.ram.policy.Result;
import com.ibm.ram.repository.core.AssetTypeManager;
import com.ibm.ram.repository.core.CoreMessages;
import com.ibm.ram.repository.lifecycle.AssetLifecycleManager;
import com.ibm.ram.repository.rest.RestUtils;
import com.ibm.ram.repository.security.IUserInformation;
import com.ibm.ram.repository.security.SecurityManager;
import com.ibm.ram.rtc.access.LifecycleCollisionException;

import java.net.URISyntaxException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.xml.bind.JAXBElement;

import org.apache.log4j.Logger;

/**
 * This policy adds a user as a Reviewer to an Asset<br>
 * The parameter for this policy is :<br>
 * &nbsp;&nbsp;ATTR_NAME (String) - identifier of the user attribute holding the reviewer<br>
 */
public class ModifyReviewerPolicy extends AssetPolicy {
	

    private static Logger LOGGER = Logger.getLogger(ModifyReviewerPolicy.class);

    
    /** The ID of this policy. */
	public static final String POLICY_ID = "RAM_MODIFY_REVIEWER"; //$NON-NLS-1$
    
	/**
	 * Parameter key whose value is compared with the identifier of each asset attribute in test();
	 * when it is absent, test() returns code 2 without touching the lifecycle.
	 */
	public final static String ATTR_NAME = "POL_ATTR_NAME"; //$NON-NLS-1$
    
    /**
     * Parameter key for a comma-separated list of exit action titles, matched case-insensitively
     * after trimming; used only when the reviewer type is selected.
     */
    public final static String TRANSITION_LIST = "POL_TRANSITION_LIST"; //$NON-NLS-1$
    
    /** The property name for the option to add the attribute value to the Asset or to replace the current value. */
    public final static String TARGET_OVERRIDE = "POL_ATTR_OVERRIDE"; //$NON-NLS-1$
    
    /**
     * Parameter key holding one of COLLABORATOR_TYPE_VALUES; it decides the new Reviewer's vote
     * and update rights.
     */
    public final static String TARGET_TYPE = "POL_REVIEWER_TYPE"; //$NON-NLS-1$
    
    /**
     * Index 0 selects voting reviewers and index 1 edit-only collaborators; isReviewer() and
     * isCollaborator() read these by position, and the select-box labels are built in the same
     * order, so the order must not change.
     */
    public final static String[] COLLABORATOR_TYPE_VALUES = new String[] {"reviewer", "collaborator"}; //$NON-NLS-1$ //$NON-NLS-2$
    
    public final static String OVERRIDE_ADD = "add"; //$NON-NLS-1$
    
    public final static String OVERRIDE_REPLACE = "replace"; //$NON-NLS-1$
    
    /**
     * Order matches overrideSelectBoxLables in getConfigurationDetails().
     */
    public final static String[] OVERRIDE_VALUES = new String[] {OVERRIDE_ADD, OVERRIDE_REPLACE};
    
    private PolicyGovernor governor; 
    
    /**
     * Lazily cached answers of isAdd(), isReviewer() and isCollaborator(); once set they are kept
     * for the life of this instance, so later parameter changes are not seen.
     */
    private Boolean add = null;
    private Boolean Reviewer = null;
    private Boolean Collaborator = null;
    
    private DeltaAssetFileBuilder dBuilder; 	
    private ManifestBuilder builder;
    
    public ModifyReviewerPolicy(PolicyGovernor governor) {
        this.governor = governor;
    }
    
    /**
     * 
     * @return The ID for the policy
     */
    @Override
    public String getID(){
    	return POLICY_ID; 
    }
    
    /**
     * 
     * @return The policy governor for the policy
     */
    @Override
    public PolicyGovernor getPolicyGovernor(){
    	return governor;
    }
    
    /**
     * Executes the policy and returns the test result
     * @return The result from applying the policy
     */
    @Override
    public Result test(){
    	Result result = new Result(this);

    	try {
	    	// Get the Attribute name
        	String aID = (String)getParameters().get(ATTR_NAME);   
	    	
        	// Check that the attribute name is configured
	    	if (aID != null){
	        	// Used both to fetch unresolved reviewer users over REST and to save the lifecycle
	        	// at the end.
	        	AssetLifecycleManager alm = new AssetLifecycleManager();
	            
	    		// Get Admin details to access the lifecycle
	            IUserInformation repAdmin = SecurityManager.getManager().getUserInfo("ram.repositoryprocess"); //$NON-NLS-1$
	            // The repository process account, not the user who ran the policy, performs the
	            // REST lookups and the lifecycle update.
	            User repAdminUsr = RestUtils.getUser(repAdmin,RestUtils.getServerBaseURL());
	            
                // Grab the Asset
	    		Asset asset = getPolicyContext().getAsset();
	    		
                // Grab the lifecycle
	            Lifecycle lifecycle = asset.getLifecycle().getValue();
	            // Reviewers and exit conditions are edited on the configuration of the asset's
	            // current state, taken from the same lifecycle object that is passed to
	            // updateLifecycle below.
	            StateConfiguration stateConfig = LifecycleUtilities.getStateConfiguration(lifecycle, asset.getState());
	            
	            // msg doubles as a flag: every branch for a matching attribute sets it, so it
	            // stays null only when no attribute matched aID.
	            String msg = null;
	            
	            // Get the value from the attribute 
	    		List<AttributeValue> atts = asset.getAttributeValues();
	    		// Each attribute whose identifier equals aID is processed; if several match, each
	    		// one runs and msg keeps the text of the last.
	    		for (AttributeValue att: atts){
	    			if (att.getAttribute().getValue().getIdentifier().equals(aID)){
	    			
	    				// Get user value
	    				String uid = att.getValues().get(0);

	    				// skip becomes true when the user is already listed in add mode, so no
	    				// duplicate Reviewer is created. The uid above is the attribute's first
	    				// value only; an empty value list throws and ends in the outer handler
	    				// with code 2.
	    				boolean skip = false;
	    		        // Add mode keeps existing reviewers and only checks for a duplicate; any
	    		        // TARGET_OVERRIDE other than "add", including none, means replace.
	    		        if (this.isAdd()){
	    		            msg = "Added "; //$NON-NLS-1$
	    		            for (Reviewer reviewer : stateConfig.getReviewers()) {
	    		            	Link<User> u = reviewer.getUser();
	    		            	
	    		            	// A reviewer link may carry only a reference; such users are
	    		            	// fetched over REST as the repository process user so their
	    		            	// identifier can be compared. A failed fetch is logged and that
	    		            	// reviewer is left unresolved.
	    		            	if (!u.isValueSet()){
	    		            		try {
	    								RestDispatcher d = alm.getRestDispatcher(repAdminUsr);
	    								Object usr = d.getRestService(u, User.class).doGet().getValue();
	    								// The REST call may return the user wrapped in a
	    								// JAXBElement or bare; both are stored on the link.
	    								if (usr instanceof JAXBElement<?>){
	    									u.setValue(((JAXBElement<User>)usr).getValue());
	    								} else {
	    									u.setValue((User)usr);
	    								}
	    							} catch (URISyntaxException e) {
	    								LOGGER.error("Error fetching user: ", e); //$NON-NLS-1$
	    							} catch (RAMRestException e) {
	    								LOGGER.error("Error fetching user: ", e); //$NON-NLS-1$
	    							}
	    		            	}
	    		                // The null check passes over reviewers whose fetch failed.
	    		                // Example: uid "u1" matching an existing reviewer yields the
	    		                // already-a-reviewer message and leaves the list unchanged.
	    		                if (reviewer.getUser().getValue()!= null && reviewer.getUser().getValue().getIdentifier().equals(uid)) {
	    		                    msg = "[" + reviewer.getUser().getValue().getName() + "] is already a reviewer."; //$NON-NLS-1$ //$NON-NLS-2$
	    		                    skip = true;
	    		                    break;
	    		                }
	    		            }
	    		        } else {
	    		            msg = "Set "; //$NON-NLS-1$
	    		            // Replace mode drops every existing reviewer of this state before the
	    		            // new one is added.
	    		            stateConfig.getReviewers().clear();
	    		        }
	    		        if (!skip){
	    		            // Need to find the user
	    		        	IUserInformation userInfo = SecurityManager.getManager().getUserInfo(uid);
	    		            // The attribute value is looked up as a user id and turned into a link
	    		            // for the new Reviewer.
	    		            User reviewer = RestUtils.getUser(userInfo,RestUtils.getServerBaseURL());
	    		            
	    		            Link<User> reviewerLink = JAXBLinksUtil.getLink(reviewer);

	    		            Reviewer newReviewer = new Reviewer();
	    		            newReviewer.setUser(reviewerLink);
	    		            // isCollaborator() is also true for reviewers: type "reviewer" gives
	    		            // vote and update rights, "collaborator" gives update only, and a
	    		            // missing or other type gives neither.
	    		            newReviewer.setUpdateAllowed(this.isCollaborator());
	    		            newReviewer.setVoteAllowed(this.isReviewer());
	    		            
	    		            stateConfig.getReviewers().add(newReviewer);
	    		            
	    		            // msg is replaced by the localized role label and then formatted with
	    		            // the user's name; with neither role, the "Added " or "Set " prefix is
	    		            // passed into the template instead.
	    		            if(isReviewer()) {
	    		                msg = CoreMessages.getString("option_policy_config_reviewer");
	    		            } else if(isCollaborator()) {
	    		                msg = CoreMessages.getString("option_policy_config_collaborator_edit");
	    		            }
	    		            msg = MessageFormat.format(CoreMessages.getString("message_policy_user_reviewer"), reviewer.getName(), msg);
	    		            
	    		            String transitionList = (String)getParameters().get(TRANSITION_LIST);
	    		            // Approval rules are added only for voting reviewers.
	    		            if(transitionList != null && isReviewer()) {
	    		                // Example: "Approve, ,Reject" splits into "Approve", " " and
	    		                // "Reject"; after trimming, the blank entry is skipped.
	    		                String[] transitions = transitionList.split(","); //$NON-NLS-1$
	    		                for(int i=0; i < transitions.length; i++) {
	    		                    String curTransition = transitions[i].trim();
	    		                    if(!"".equals(curTransition)) { //$NON-NLS-1$
	    		                        for(ExitCondition condition : stateConfig.getExitConditions()) {
	    		                            // Every exit condition whose action title matches gets
	    		                            // its own rule; a title with no match adds nothing.
	    		                            if(curTransition.equalsIgnoreCase(JAXButil.toString(condition.getAction().getTitle()))) {
	    		                                // The new rule requires an APPROVE vote from this
	    		                                // specific user.
	    		                                Rule newRule = new Rule();
	    		                                newRule.setType(RuleType.INDIVIDUAL_VOTES);
	    		                                newRule.setOperator(RuleOperator.EQUALS);
	    		                                newRule.setTarget(VoteChoice.APPROVE);
	    		                                newRule.setTargetDisplayName("user"); //$NON-NLS-1$
	    		                                newRule.setStringValue(reviewer.getIdentifier());
	    		                                newRule.setValueDisplayName(reviewer.getName());
	    		                                
	    		                                // Existing rules are kept. With no rule, the new one
	    		                                // is set directly; a compound AND gets it as one
	    		                                // more child; anything else is wrapped with it in a
	    		                                // new AND. Example: an existing OR rule R becomes
	    		                                // AND(R, new), and a second run then appends to that
	    		                                // AND.
	    		                                Rule rule = condition.getRule();
	    		                                if(rule == null) {
	    		                                    condition.setRule(newRule);
	    		                                } else if(RuleType.COMPOUND == rule.getType() && RuleOperator.AND == rule.getOperator()) {
	    		                                    rule.getChildRules().add(newRule);
	    		                                } else {
	    		                                    Rule andRule = new Rule();
	    		                                    andRule.setType(RuleType.COMPOUND);
	    		                                    andRule.setOperator(RuleOperator.AND);
	    		                                    
	    		                                    andRule.getChildRules().add(rule);
	    		                                    andRule.getChildRules().add(newRule);
	    		                                    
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

	            // Reached with msg set whenever an attribute matched, including the
	            // already-a-reviewer case, so the lifecycle is saved even when the reviewer list
	            // did not change.
	            if (msg != null){
	            	
	            	// A state without a review configuration gets an empty one before the save.
	            	if (stateConfig.getReviewConfiguration() == null)
	            		stateConfig.setReviewConfiguration(new ReviewConfiguration());
	            	
                    try {
                        // Saved as the repository process user, not as the user whose action ran
                        // the policy. A collision is logged and the policy reports return
                        // code 2.
                        alm.updateLifecycle(getPolicyContext().getAsset(), lifecycle, repAdminUsr, new EventResult());
                    } catch (LifecycleCollisionException e) {
                        LOGGER.error(e.getLocalizedMessage(), e);
                        result.setReturnCode(2);
                        result.setMessage(e.getLocalizedMessage());
                        return result;
                    }
	            	
	            	// Code 0 with the message built for the last matching attribute.
	            	result.setMessage(msg);
		    		result.setReturnCode(0);
	            	return result;
	            }

	            // The attribute is configured, but the asset has no attribute with that
	            // identifier.
	            result.setMessage("Lifecycle reviewer attribute not found.");
	    		result.setReturnCode(2);
	    		return result;
	    		
	    	}
	    	// ATTR_NAME was not configured, so nothing is fetched or saved.
	    	result.setMessage("Lifecycle reviewer attribute is not set. Configure this policy.");
    		result.setReturnCode(2);
    		return result;
    	} catch (Throwable e){
    		LOGGER.error(e.getMessage(), e);
    		result.setReturnCode(2);
    		result.setMessage(e.getLocalizedMessage());
    		return result;
    	}
    }
    
    /**
     * 
     * @param locale the Locale to be used
     * @return The name of the policy
     */
    @Override
    public String getName(Locale locale){
    	return CoreMessages.getString("name_ModifyReviewerPolicy", locale); //$NON-NLS-1$
    }
    
    /**
     * 
     * @param locale the Locale to be used
     * @return The description of the policy
     */
    @Override
    public String getDescription(Locale locale){
	    return CoreMessages.getString("desc_ModifyReviewerPolicy",locale); //$NON-NLS-1$
    }
    
    /**
     * 
     * @return The ConfigurationDetails for this policy 
     */
    @Override
    public ConfigurationDetails[] getConfigurationDetails(Locale locale){
	    // Only attributes of the user type are offered, since test() reads a user id from the
	    // chosen attribute.
	    Attribute[] atts = AssetTypeManager.getInstance().getAttributes();
	    
	    List<Attribute> userAtts = new ArrayList<Attribute>();
	    for (int i = 0; i < atts.length; i++){
	    		if (AttributeConstants.USER.equals(atts[i].getAttributeTypeId())){
	    			userAtts.add(atts[i]);
	    		}
    	}
	    
	    atts = userAtts.toArray(new Attribute[userAtts.size()]);
	    
	    // values and labels are parallel: the select box shows each attribute's name and stores
	    // its URI string.
	    String[] values = new String[atts.length];
	    String[] labels = new String[atts.length];
	    
	    for (int i = 0; i < atts.length; i++){
	    	labels[i] = atts[i].getName();
	    	values[i] = atts[i].getUriString();
	    }
	    
	    String[] overrideSelectBoxLables = new String[] {
	    		CoreMessages.getString("option_policy_config_add",locale),
	    		CoreMessages.getString("option_policy_config_replace",locale)
	    };
	    String[] collaboratorTypeSelectBoxLables = new String[] {
	    		CoreMessages.getString("option_policy_config_reviewer",locale),
	    		CoreMessages.getString("option_policy_config_collaborator_edit",locale)
	    };

	    // Four settings: the user attribute, the reviewer type defaulting to "reviewer", add or
	    // replace defaulting to "add", and a free-text transition list.
	    return new ConfigurationDetails[]{
	    		new SelectBoxConfigurationDetails(
	    				ATTR_NAME, CoreMessages.getString("label_ModifyReviewerPolicy_attribute_name",locale), values, labels, CoreMessages.getString("desc_ModifyReviewerPolicy_attribute_name",locale)),
	    		new SelectBoxConfigurationDetails(
	    				TARGET_TYPE, CoreMessages.getString("label_ModifyReviewerPolicy_reviewer_type_label", locale), COLLABORATOR_TYPE_VALUES, collaboratorTypeSelectBoxLables, CoreMessages.getString("desc_ModifyReviewerPolicy_reviewer_type_label", locale), COLLABORATOR_TYPE_VALUES[0]),
	    		new SelectBoxConfigurationDetails(
	    				TARGET_OVERRIDE, CoreMessages.getString("label_ModifyReviewerPolicy_override_label",locale), OVERRIDE_VALUES, overrideSelectBoxLables, CoreMessages.getString("desc_ModifyReviewerPolicy_override_label",locale), OVERRIDE_ADD),
	    		new ConfigurationDetails(
	    				TRANSITION_LIST, CoreMessages.getString("label_ModifyReviewerPolicy_transition_list", locale), CoreMessages.getString("desc_ModifyReviewerPolicy_transition_list", locale), false, false)
	    };
    }

	/**
	 * @return the dBuilder
	 */
	protected DeltaAssetFileBuilder getDBuilder() {
		return dBuilder;
	}

	/**
	 * @return the builder
	 */
	protected ManifestBuilder getBuilder() {
		return builder;
	}
	
    /**
     * @return true if the values should be added.
     */
    protected boolean isAdd(){
    	// Only the exact value "add" selects add mode; a missing parameter caches false, meaning
    	// replace.
    	if (add == null){
    		if (OVERRIDE_ADD.equals(getParameters().get(TARGET_OVERRIDE))){
    			add = Boolean.TRUE;
    		} else {
    			add = Boolean.FALSE;
    		}
    	}
    	return add.booleanValue();
    }
    /**
     * @return true if the policy is for a reviewer.
     */
    protected boolean isReviewer(){
    	if (Reviewer == null){
    		// True only when TARGET_TYPE equals "reviewer".
    		if (COLLABORATOR_TYPE_VALUES[0].equals(getParameters().get(TARGET_TYPE))){
    			Reviewer = Boolean.TRUE;
    		} else {
    			Reviewer = Boolean.FALSE;
    		}
    	}
    	return Reviewer.booleanValue();
    }
    /**
     * @return true if the value is requesting a collaborator.
     */
    protected boolean isCollaborator(){
    	if (Collaborator == null){
    		// Reviewers also count as collaborators, so a voting reviewer always gets update
    		// rights too.
    		if (isReviewer() || COLLABORATOR_TYPE_VALUES[1].equals(getParameters().get(TARGET_TYPE))){
    			Collaborator = Boolean.TRUE;
    		} else {
    			Collaborator = Boolean.FALSE;
    		}
    	}
    	return Collaborator.booleanValue();
    }
	
}
