/*
 * Checks the artifacts of the asset under test against a count rule. The rule is built from an
 * operator (EXACTLY, ATLEAST or ATMOST), a number, a match kind (format, label, file extension or
 * full file name) and a match value. test() first applies an optional semicolon-separated category
 * filter, and an asset outside it passes with code 0. Otherwise the parameters are packed into an
 * ArtifactConstraint, and ValidationUtil, given a fresh ManifestBuilder for the asset, returns the
 * Result that test() passes back unchanged.
 */
package com.ibm.ram.repository.policy;

import com.ibm.ram.common.util.ManifestBuilder;
import com.ibm.ram.defaultprofile.util.Utilities;
import com.ibm.ram.extension.ConfigurationDetails;
import com.ibm.ram.extension.PolicyGovernor;
import com.ibm.ram.extension.SelectBoxConfigurationDetails;
import com.ibm.ram.internal.common.bundles.CommonMessages;
import com.ibm.ram.internal.jaxb.Category;
import com.ibm.ram.internal.jaxb.Link;
import com.ibm.ram.policy.AssetPolicy;
import com.ibm.ram.policy.Result;
import com.ibm.ram.repository.core.CoreMessages;
import com.ibm.ram.repository.rest.RestUtils;
import com.ibm.ram.repository.security.IUser;

import java.util.Locale;

public class ArtifactValidationPolicy extends AssetPolicy {

    /**
     * The four match kinds stored under ARTIFACT_FORMAT_TYPE; test() passes the chosen one to
     * ArtifactConstraint.setFormatType without checking it.
     */
    public final static String FULL_FILE_NAME_OF = "FULL_FILE_NAME_OF"; //$NON-NLS-1$
    public final static String FILE_EXTENSION_OF = "FILE_EXTENSION_OF"; //$NON-NLS-1$
    public final static String LABEL_OF = "LABEL_OF"; //$NON-NLS-1$
    public final static String FORMAT_OF = "FORMAT_OF"; //$NON-NLS-1$
    /**
     * The operators stored under ARTIFACT_CARDINALITY_TYPE and passed unchanged to setCountType.
     */
    public static final String ATMOST = "ATMOST"; //$NON-NLS-1$
    public static final String ATLEAST = "ATLEAST"; //$NON-NLS-1$
    public static final String EXACTLY = "EXACTLY"; //$NON-NLS-1$
    public static final String POLICY_ID = "RAM_ARTIFACT_VALIDATION"; //$NON-NLS-1$
    public static final String ARTIFACT_FORMAT_TYPE = "artifact_format_type";//$NON-NLS-1$
    public static final String ARTIFACT_FORMAT_VALUE = "artifact_format_value"; //$NON-NLS-1$
    public static final String ARTIFACT_CARDINALITY_TYPE = "artifact_cardinality_type"; //$NON-NLS-1$
    public static final String ARTIFACT_CARDINALITY_VALUE = "artifact_cardinality_value"; //$NON-NLS-1$
    /**
     * Holds semicolon-separated category path prefixes; a blank value means the policy applies to
     * every asset.
     */
    public static final String APPLIES_TO_CATEGORY = "applies_to_category";
    /**
     * The order of both arrays must match the label arrays built in getConfigurationDetails, since
     * values and labels pair up by position.
     */
    public static final String[] SELECT_BOX_VALUES = { EXACTLY, ATLEAST, ATMOST };
    public static final String[] FORMAT_SELECT_BOX_VALUES = { FORMAT_OF, LABEL_OF, FILE_EXTENSION_OF, FULL_FILE_NAME_OF };

    private PolicyGovernor governor;

    /**
     * The Default Constructor
     * 
     * @param governor
     */
    public ArtifactValidationPolicy( PolicyGovernor governor ) {
        this.governor = governor;
    }

    /**
     * @see com.ibm.ram.policy.Policy#getID()
     */
    @Override
    public String getID() {
        return POLICY_ID;
    }

    /**
     * @see com.ibm.ram.policy.Policy#getPolicyGovernor()
     */
    @Override
    public PolicyGovernor getPolicyGovernor() {
        return governor;
    }

    /**
     * @see com.ibm.ram.policy.AssetPolicy#test()
     */
    @Override
    public Result test() {
        Result result = new Result(this);
        // This user is used only when the category filter matches, to build the manifest and the
        // validator.
        IUser user = com.ibm.ram.repository.security.SecurityManager.getManager().getUser("ram.repositoryprocess"); //$NON-NLS-1$
            if (hasMatchingCategorization()) {
                // The operator is passed on as read, so it is null when the parameter is unset.
                String operator = (String) getParameters().get(ARTIFACT_CARDINALITY_TYPE);
                String cardinality = (String) getParameters().get(ARTIFACT_CARDINALITY_VALUE);
                int count = 0;
                // A missing, blank or non-numeric count leaves count at 0; "3x" gives 0, and
                // parseInt(null) also throws NumberFormatException.
                try {
                    count = Integer.parseInt(cardinality);
                } catch (NumberFormatException e) {
                }

                String formatType = (String) getParameters()
                        .get(ARTIFACT_FORMAT_TYPE);
                String formatValue = (String) getParameters()
                        .get(ARTIFACT_FORMAT_VALUE);

                ArtifactConstraint constraint = new ArtifactConstraint();
                constraint.setCount(count);
                constraint.setCountType(operator);
                constraint.setType(formatValue);
                constraint.setFormatType(formatType);

                try {

                    // On success the validator's own Result is returned, so the Result created
                    // above serves only the error and out-of-scope paths.
                    ManifestBuilder builder = RestUtils.getNewManifestBuilder(getPolicyContext().getAsset(),false, user);
                    ValidationUtil manager = new ValidationUtil(this.getPolicyContext().getAsset(), builder, user);
                    return manager.validateArtifacts(constraint);

                } catch (Throwable t) {                    
                    // Any failure while building the manifest or validating becomes code 2 with
                    // the throwable's localized message.
                    result.setReturnCode(2);
                    result.setMessage(t.getLocalizedMessage());
                }

            } else {
                // An asset outside the configured categories passes with code 0.
                result.setMessage(CommonMessages.getString("ValidationUtil.7")); //$NON-NLS-1$
                result.setReturnCode(0);
            }

        return result;
    }

    /**
     * Only perform this policies if this categorization matching is true.
     * 
     * @return
     */
    private boolean hasMatchingCategorization() {
        // Returns true when the filter is null, empty or whitespace. Otherwise it returns true as
        // soon as one category display path of the asset starts with any listed entry; "A/B;C"
        // matches "A/B/D" and also "A/BX".
        String categories = (String) getParameters().get(APPLIES_TO_CATEGORY);
        if (!Utilities.isEmptyStringTrimmed(categories)) {
            String[] arrCat = categories.split(";");
            boolean found = false;
            for (Link<Category> categoryLink : getPolicyContext().getAsset().getCategories()) {
                // Null links, values or display paths are skipped instead of failing the check.
                if (categoryLink != null && categoryLink.getValue() != null && categoryLink.getValue().getDisplayPath() != null) {
                    if (hasMatchingCategory(arrCat, categoryLink.getValue().getDisplayPath())) {
                        found = true;
                        break;
                    }
                }
            }
            if (!found) {
                return false;
            }
        }

        return true;
    }

    /**
     * @param arrCat
     */
    private boolean hasMatchingCategory( String[] arrCat, String value ) {
        // Matching is a case-sensitive prefix test on untrimmed entries, so " C" does not match
        // "C". An empty entry, like the middle one in "A;;B", matches every path, while trailing
        // separators produce no entries.
        for (String cat : arrCat) {
            if (value.startsWith(cat)) {
                return true;
            }
        }
        return false;
    }

    /**
     * @see com.ibm.ram.policy.Policy#getName(java.util.Locale)
     */
    @Override
    public String getName(Locale locale) {
        return CoreMessages.getString("name_ArtifactValidationPolicy", locale); //$NON-NLS-1$
    }

    /**
     * @see com.ibm.ram.policy.Policy#getDescription(java.util.Locale)
     */
    @Override
    public String getDescription(Locale locale) {
        return CoreMessages.getString("desc_ArtifactValidationPolicy", locale); //$NON-NLS-1$
    }

    /**
     * @see com.ibm.ram.policy.Policy#getConfigurationDetails(java.util .Locale)
     */
    @Override
    public ConfigurationDetails[] getConfigurationDetails(Locale locale) {
        // Labels pair by position with SELECT_BOX_VALUES and FORMAT_SELECT_BOX_VALUES.
        String[] selectBoxLables = { CoreMessages.getString("option_policy_config_exactly", locale), //$NON-NLS-1$
                CoreMessages.getString("option_policy_config_atLeast", locale), //$NON-NLS-1$
                CoreMessages.getString("option_policy_config_atMost", locale) }; //$NON-NLS-1$

        String[] formatSelectBoxLabels = {
                CoreMessages.getString("option_policy_config_format", locale), //$NON-NLS-1$
                CoreMessages.getString("option_policy_config_label", locale), //$NON-NLS-1$
                CoreMessages.getString("option_policy_config_extension", locale), //$NON-NLS-1$
                CoreMessages.getString("option_policy_config_filename", locale) }; //$NON-NLS-1$

        // The defaults are EXACTLY for the operator, "0" for the count, FORMAT_OF for the match
        // kind and an empty category filter.
        return new ConfigurationDetails[] {
                new SelectBoxConfigurationDetails(
                        ARTIFACT_CARDINALITY_TYPE,
                        CoreMessages
                                .getString(
                                        "label_ArtifactValidationPolicy_cardinality_type", //$NON-NLS-1$
                                        locale), SELECT_BOX_VALUES,
                        selectBoxLables, CoreMessages.getString(
                                "desc_ArtifactValidationPolicy_cardinality_type", locale), EXACTLY), //$NON-NLS-1$
                new ConfigurationDetails(ARTIFACT_CARDINALITY_VALUE,
                        CoreMessages.getString(
                                "label_ArtifactValidationPolicy_cardinality_value", locale), //$NON-NLS-1$
                        CoreMessages.getString("desc_ArtifactValidationPolicy_cardinality_value", //$NON-NLS-1$
                                locale), "0", false, false),
                new SelectBoxConfigurationDetails(ARTIFACT_FORMAT_TYPE,
                        CoreMessages.getString(
                                "label_ArtifactValidationPolicy_format_type", locale), //$NON-NLS-1$
                        FORMAT_SELECT_BOX_VALUES, formatSelectBoxLabels, CoreMessages.getString(
                                "desc_ArtifactValidationPolicy_format_type", locale), //$NON-NLS-1$
                                FORMAT_OF
                                  ),
                  new ConfigurationDetails(ARTIFACT_FORMAT_VALUE,
                                CoreMessages
                                        .getString("label_ArtifactValidationPolicy_format_value", //$NON-NLS-1$
                                                locale),
                                CoreMessages
                                        .getString("desc_ArtifactValidationPolicy_format_value", //$NON-NLS-1$
                                                locale), false, false),
                  new ConfigurationDetails(APPLIES_TO_CATEGORY,
                          CoreMessages.getString("label_applies_to_category", //$NON-NLS-1$
                                  locale),
                          CoreMessages.getString("desc_applies_to_category", //$NON-NLS-1$
                                  locale), "", false, false) };
    }
}
