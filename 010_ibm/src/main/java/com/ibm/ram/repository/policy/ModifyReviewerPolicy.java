/*
 * Runs as an asset policy that takes the user named in a chosen user attribute of the asset and
 * adds that user to the reviewers of the asset's current lifecycle state, or replaces all of them
 * with that user. The rights the new reviewer gets come from a configured type. When the type is
 * "reviewer", an approval-vote rule for that user can be merged into named exit transitions.
 * test() edits the state configuration in memory and then saves the whole lifecycle as the
 * repository process user. The isAdd/isReviewer/isCollaborator/isEmail flags are read lazily from
 * the parameters that getConfigurationDetails offers for configuration.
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
import com.ibm.ram.internal.jaxb.AssetAttribute;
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
import com.ibm.ram.rtc.access.LifecycleCollisionException;

import java.net.URISyntaxException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.xml.bind.JAXBElement;

import org.apache.log4j.Logger;

public class ModifyReviewerPolicy extends AssetPolicy {
    private static Logger         LOGGER                  = Logger.getLogger(ModifyReviewerPolicy.class);

    public static final String    POLICY_ID               = "RAM_MODIFY_REVIEWER";
    public static final String    ATTR_NAME               = "POL_ATTR_NAME";
    public static final String    TRANSITION_LIST         = "POL_TRANSITION_LIST";

    public static final String    TARGET_OVERRIDE         = "POL_ATTR_OVERRIDE";
    public static final String    TARGET_TYPE             = "POL_REVIEWER_TYPE";

    /**
     * The order of these values matters: isReviewer, isCollaborator and isEmail test indexes 0, 1
     * and 2. They are also the option values of the type select box, paired by position with the
     * labels built in getConfigurationDetails.
     */
    public static final String[]  COLLABORATOR_TYPE_VALUES = new String[] { "reviewer", "collaborator", "email" };

    public static final String    OVERRIDE_ADD            = "add";
    public static final String    OVERRIDE_REPLACE        = "replace";
    /**
     * These are paired by position with the add/replace labels in getConfigurationDetails.
     */
    public static final String[]  OVERRIDE_VALUES         = new String[] { OVERRIDE_ADD, OVERRIDE_REPLACE };

    private PolicyGovernor        governor;
    /**
     * A null flag means it has not been worked out yet. On the first call of its isX method it is
     * set from getParameters() and kept for the life of the instance, so later parameter changes
     * are not seen.
     */
    private Boolean               add                     = null;
    private Boolean               Reviewer                = null;
    private Boolean               Collaborator            = null;
    private Boolean               Email                   = null;

    private DeltaAssetFileBuilder dBuilder;
    private ManifestBuilder       builder;

    /**
     * The governor is only stored here and handed back by getPolicyGovernor.
     */
    public ModifyReviewerPolicy(PolicyGovernor governor) {
        this.governor = governor;
    }

    @Override
    public String getID() {
        return POLICY_ID;
    }

    @Override
    public PolicyGovernor getPolicyGovernor() {
        return this.governor;
    }

    /**
     * Returns code 0 with a user-facing message when the lifecycle was saved. Returns code 2 when
     * the attribute is not configured, no matching attribute value exists, the save collides, or
     * anything at all is thrown.
     */
    @Override
    public Result test() {
        Result result = new Result(this);
        try {
            String attrName = (String) getParameters().get(ATTR_NAME);
            if (attrName == null) {
                result.setMessage("Lifecycle reviewer attribute is not set. Configure this policy.");
                result.setReturnCode(2);
            } else {
                AssetLifecycleManager lifecycleManager = new AssetLifecycleManager();

                // The repository process identity is used both to resolve reviewer users over REST
                // and to save the lifecycle, not the identity of the caller.
                IUserInformation repAdminInfo = com.ibm.ram.repository.security.SecurityManager.getManager()
                        .getUserInfo("ram.repositoryprocess");
                RestDispatcher restDispatcher;
                User repAdminUser = RestUtils.getUser(repAdminInfo, RestUtils.getServerBaseURL());

                Asset asset = (Asset) getPolicyContext().getAsset();
                Lifecycle lifecycle = (Lifecycle) asset.getLifecycle().getValue();

                // Every edit below goes into this state object, which belongs to the lifecycle
                // that is saved later, so changes take effect only through that save.
                StateConfiguration stateConfig = LifecycleUtilities.getStateConfiguration(lifecycle, asset.getState());
                boolean skip;
                // msg also acts as a flag: it stays null only when no attribute value matched
                // attrName, and that leads to the "not found" result.
                String msg = null;
                List<AttributeValue> attributeValues = asset.getAttributeValues();
                // Every matching attribute value is handled in turn, and msg ends up describing
                // the last one.
                for (AttributeValue attributeValue : attributeValues) {
                    if (((AssetAttribute) attributeValue.getAttribute().getValue()).getIdentifier().equals(attrName)) {
                        // Only the first value of the attribute is used. An empty value list
                        // throws, and the outer catch turns that into code 2.
                        String userId = (String) attributeValue.getValues().get(0);
                        skip = false;
                        // "Added " and "Set " only keep msg non-null. They are overwritten by the
                        // localized message whenever the user is actually added.
                        if (isAdd()) {
                            msg = "Added ";
                            // In add mode, existing reviewers are scanned so the same user is not
                            // added twice. A reviewer whose user link is not yet resolved is
                            // fetched over REST first, and the link is filled in place.
                            for (Reviewer r : stateConfig.getReviewers()) {

                                Link<User> userLink = r.getUser();
                                if (!userLink.isValueSet()) {
                                    Object userObject;
                                    try {
                                        restDispatcher = lifecycleManager.getRestDispatcher(repAdminUser);
                                        userObject = restDispatcher.getRestService(userLink, User.class).doGet()
                                                .getValue();
                                        // The REST call may return the User wrapped in a
                                        // JAXBElement or bare, so both forms are unwrapped.
                                        if (userObject instanceof JAXBElement) {
                                            userLink.setValue((User) ((JAXBElement) userObject).getValue());
                                        } else {
                                            userLink.setValue((User) userObject);
                                        }
                                    } catch (URISyntaxException e) {
                                        LOGGER.error("Error fetching user: ", e);
                                    } catch (RAMRestException e) {
                                        LOGGER.error("Error fetching user: ", e);
                                    }
                                }
                                if (r.getUser().getValue() != null) {
                                    // Users are matched by identifier. On a match nothing is
                                    // added, no transition rules are touched, and the loop stops.
                                    if (((User) r.getUser().getValue()).getIdentifier().equals(userId)) {
                                        msg = "[" + ((User) r.getUser().getValue()).getName()
                                                + "] is already a reviewer.";
                                        skip = true;
                                        break;
                                    }
                                }
                            }
                        } else {
                            msg = "Set ";
                            // In replace mode every existing reviewer of the state is removed
                            // before the new one is added.
                            stateConfig.getReviewers().clear();
                        }
                        if (!skip) {
                            IUserInformation userInfo = com.ibm.ram.repository.security.SecurityManager.getManager()
                                    .getUserInfo(userId);
                            User reviewer = RestUtils.getUser(userInfo, RestUtils.getServerBaseURL());
                            Link<User> reviewerLink = JAXBLinksUtil.getLink(reviewer);
                            Reviewer newReviewer = new Reviewer();
                            newReviewer.setUser(reviewerLink);
                            // The flags nest: isEmail is true for any of the three types and
                            // isCollaborator is true for reviewer or collaborator. For example,
                            // type "collaborator" gives notifications true, updates true and votes
                            // false.
                            newReviewer.setReceiveNotifications(isEmail());
                            newReviewer.setUpdateAllowed(isCollaborator());
                            newReviewer.setVoteAllowed(isReviewer());
                            stateConfig.getReviewers().add(newReviewer);
                            // The label reflects the widest right granted, so a reviewer is
                            // described as a reviewer even though it can also edit and receive
                            // mail.
                            if (isReviewer()) {
                                msg = CoreMessages.getString("option_policy_config_reviewer");
                            } else if (isCollaborator()) {
                                msg = CoreMessages.getString("option_policy_config_collaborator_edit");
                            } else {
                                msg = CoreMessages.getString("option_policy_config_collaborator_email");
                            }
                            msg = MessageFormat.format(CoreMessages.getString("message_policy_user_reviewer"), reviewer
                                    .getName(), msg);
                            String transitionList = (String) getParameters().get(TRANSITION_LIST);
                            // Vote rules are added only for the reviewer type, because only that
                            // type gets a vote. The list is split on commas, and each entry is
                            // trimmed and matched case-insensitively against exit action titles.
                            // For example, "Approve, , publish" yields "Approve" and "publish",
                            // and the blank entry is skipped.
                            if (transitionList != null && isReviewer()) {
                                String[] transitions = transitionList.split(",");
                                for (int i = 0; i < transitions.length; i++) {
                                    String curTransition = transitions[i].trim();
                                    if (!"".equals(curTransition)) {
                                        for (ExitCondition condition : stateConfig.getExitConditions()) {
                                            if (curTransition.equalsIgnoreCase(JAXButil.toString(condition.getAction()
                                                    .getTitle()))) {
                                                // The new rule requires this user's individual vote
                                                // to equal approve. It is identified by the user's
                                                // identifier and shown by name.
                                                Rule newRule = new Rule();
                                                newRule.setType(RuleType.INDIVIDUAL_VOTES);
                                                newRule.setOperator(RuleOperator.EQUALS);
                                                newRule.setTarget(VoteChoice.APPROVE);
                                                newRule.setTargetDisplayName("user");
                                                newRule.setStringValue(reviewer.getIdentifier());
                                                newRule.setValueDisplayName(reviewer.getName());
                                                // The rule is merged so that any existing condition
                                                // still has to hold. With no rule, the new one is
                                                // used alone. An existing compound AND gets it as an
                                                // extra child. Any other rule is wrapped, together
                                                // with the new one, under a fresh AND.
                                                Rule rule = condition.getRule();
                                                if (rule == null) {
                                                    condition.setRule(newRule);
                                                } else if (RuleType.COMPOUND == rule.getType()
                                                        && RuleOperator.AND == rule.getOperator()) {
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
                if (msg != null) {
                    // A review configuration object is created if the state has none, so the saved
                    // state always carries one.
                    if (stateConfig.getReviewConfiguration() == null) {
                        stateConfig.setReviewConfiguration(new ReviewConfiguration());
                    }
                    try {
                        // The asset's whole lifecycle is written back in one call. A collision
                        // with a concurrent change is reported as code 2 with the exception's
                        // message.
                        lifecycleManager.updateLifecycle((Asset) getPolicyContext().getAsset(), lifecycle,
                                repAdminUser, new EventResult());
                        result.setMessage(msg);
                        result.setReturnCode(0);
                    } catch (LifecycleCollisionException e) {
                        LOGGER.error(e.getLocalizedMessage(), e);
                        result.setMessage(e.getLocalizedMessage());
                        result.setReturnCode(2);
                    }
                } else {
                    result.setMessage("Lifecycle reviewer attribute not found.");
                    result.setReturnCode(2);
                }
            }
        } catch (Throwable t) {
            LOGGER.error(t.getMessage(), t);
            result.setReturnCode(2);
            result.setMessage(t.getLocalizedMessage());
        }
        return result;
    }

    @Override
    public String getName(Locale locale) {
        return CoreMessages.getString("name_ModifyReviewerPolicy", locale);
    }

    @Override
    public String getDescription(Locale locale) {
        return CoreMessages.getString("desc_ModifyReviewerPolicy", locale);
    }

    @Override
    public ConfigurationDetails[] getConfigurationDetails(Locale locale) {
        // Only attributes of the user type are offered. Each option's value is the attribute's URI
        // string and its label is the attribute's name.
        Attribute[] atts = AssetTypeManager.getInstance().getAttributes();
        List<Attribute> userAtts = new ArrayList<Attribute>();
        for (int i = 0; i < atts.length; i++) {
            if (AttributeConstants.USER.equals(atts[i].getAttributeTypeId())) {
                userAtts.add(atts[i]);
            }
        }
        atts = (Attribute[]) userAtts.toArray(new Attribute[userAtts.size()]);
        String[] values = new String[atts.length];
        String[] labels = new String[atts.length];
        for (int i = 0; i < atts.length; i++) {
            labels[i] = atts[i].getName();
            values[i] = atts[i].getUriString();
        }
        String[] overrideSelectBoxLables = new String[] { CoreMessages.getString("option_policy_config_add", locale),
                CoreMessages.getString("option_policy_config_replace", locale) };

        String[] collaboratorTypeSelectBoxLables = new String[] {
                CoreMessages.getString("option_policy_config_reviewer", locale),
                CoreMessages.getString("option_policy_config_collaborator_edit", locale),
                CoreMessages.getString("option_policy_config_collaborator_email", locale) };

        // There are four settings: a select for the attribute, a select for the type defaulting to
        // reviewer, a select for add or replace defaulting to add, and a free-text list of
        // transition titles.
        return new ConfigurationDetails[] {
                new SelectBoxConfigurationDetails(ATTR_NAME, CoreMessages.getString(
                        "label_ModifyReviewerPolicy_attribute_name", locale), values, labels, CoreMessages.getString(
                        "desc_ModifyReviewerPolicy_attribute_name", locale)),
                new SelectBoxConfigurationDetails(TARGET_TYPE, CoreMessages.getString(
                        "label_ModifyReviewerPolicy_reviewer_type_label", locale), COLLABORATOR_TYPE_VALUES,
                        collaboratorTypeSelectBoxLables, CoreMessages.getString(
                                "desc_ModifyReviewerPolicy_reviewer_type_label", locale), COLLABORATOR_TYPE_VALUES[0]),
                new SelectBoxConfigurationDetails(TARGET_OVERRIDE, CoreMessages.getString(
                        "label_ModifyReviewerPolicy_override_label", locale), OVERRIDE_VALUES, overrideSelectBoxLables,
                        CoreMessages.getString("desc_ModifyReviewerPolicy_override_label", locale), OVERRIDE_ADD),
                new ConfigurationDetails(TRANSITION_LIST, CoreMessages.getString(
                        "label_ModifyReviewerPolicy_transition_list", locale), CoreMessages.getString(
                        "desc_ModifyReviewerPolicy_transition_list", locale), false, false) };
    }

    protected DeltaAssetFileBuilder getDBuilder() {
        return dBuilder;
    }

    protected ManifestBuilder getBuilder() {
        return builder;
    }

    /**
     * Anything other than exactly "add", including a missing parameter, means replace.
     */
    protected boolean isAdd() {
        if (add == null) {
            if (OVERRIDE_ADD.equals(getParameters().get(TARGET_OVERRIDE))) {
                add = Boolean.TRUE;
            } else {
                add = Boolean.FALSE;
            }
        }
        return add.booleanValue();
    }

    /**
     * True only when the type parameter is "reviewer". A missing type makes this and the two flags
     * below false, so the user is added with no rights.
     */
    protected boolean isReviewer() {
        if (Reviewer == null) {
            if (COLLABORATOR_TYPE_VALUES[0].equals(getParameters().get(TARGET_TYPE))) {
                Reviewer = Boolean.TRUE;
            } else {
                Reviewer = Boolean.FALSE;
            }
        }
        return Reviewer.booleanValue();
    }

    protected boolean isCollaborator() {
        if (Collaborator == null) {
            // Reviewers count as collaborators, so a reviewer can also edit.
            if (isReviewer() || COLLABORATOR_TYPE_VALUES[1].equals(getParameters().get(TARGET_TYPE))) {
                Collaborator = Boolean.TRUE;
            } else {
                Collaborator = Boolean.FALSE;
            }
        }
        return Collaborator.booleanValue();
    }

    protected boolean isEmail() {
        if (Email == null) {
            // Collaborators, and so reviewers, count as email recipients. A missing or unknown
            // type gives false.
            if (isCollaborator() || COLLABORATOR_TYPE_VALUES[2].equals(getParameters().get(TARGET_TYPE))) {
                Email = Boolean.TRUE;
            } else {
                Email = Boolean.FALSE;
            }
        }
        return Email.booleanValue();
    }

}
