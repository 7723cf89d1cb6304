/*
 * Records the outcome of a lifecycle policy run against an asset as an activity, and renders it as
 * a title, a description, SMS text and feed HTML. createLongStringData packs a PolicyResult into
 * an XML-encoded map, and the constructor unpacks that map from a MetricsQueryResult, so both
 * sides must use the same keys. The policy name is taken from the stored map when present;
 * otherwise it is looked up lazily through a policy governor found from the string data.
 * Descriptions, titles and feed HTML are cached, and makeComposite turns one activity into a group
 * whose feed details show every member.
 */
package com.ibm.ram.repository.audit;

import com.ibm.ram.extension.PolicyGovernor;
import com.ibm.ram.internal.common.util.SessionHandler;
import com.ibm.ram.internal.jaxb.PolicyResult;
import com.ibm.ram.internal.jaxb.PolicyReturnCode;
import com.ibm.ram.internal.jaxb.util.JAXBLinksUtil;
import com.ibm.ram.internal.jaxb.util.JAXButil;
import com.ibm.ram.repository.core.CoreMessages;
import com.ibm.ram.repository.core.IRepositoryAccess;
import com.ibm.ram.repository.policy.PolicyManager;
import com.ibm.ram.repository.policy.PolicyUtil;
import com.ibm.ram.repository.rest.RestUtils;
import com.ibm.ram.repository.review.Utilities;
import com.ibm.ram.repository.security.IUser;
import com.ibm.ram.repository.util.EncodingUtilities;

import java.text.DateFormat;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class AssetLifecyclePolicyResultActivity extends AbstractAssetActivity {

	/**
	 * Map keys shared by createLongStringData, which writes them, and the constructor, which reads
	 * them back; renaming one side breaks decoding of rows already stored.
	 */
	private static final String MESSAGE_KEY = "MESSAGE";
	private static final String CUSTOM_RETURN_CODE_DESCRIPTION = "CUSTOM_RETURN_CODE_DESCRIPTION";
	private static final String CUSTOM_RETURN_CODE_ID = "CUSTOM_RETURN_CODE_ID";
	private static final String POLICY_RETURN_CODE = "POLICY_RETURN_CODE";
	private static final String POLICY_NAME = "POLICY_NAME";
	private static final String STATE_ID_KEY = "STATE_ID";
	
	public static final String POLICY_IMG = "/theme/images/icons/obj16/policy-large.gif"; //$NON-NLS-1$
	public static final String POLICY_PASS_PATH = "/theme/images/icons/obj16/policy-passed.gif"; //$NON-NLS-1$
	public static final String POLICY_FAIL_PATH = "/theme/images/icons/obj16/policy-failed.gif"; //$NON-NLS-1$
	public static final String POLICY_WARN_PATH = "/theme/images/icons/obj16/policy-warning.gif"; //$NON-NLS-1$
	public static final String POLICY_NOT_YET_RUN_PATH = "/theme/images/icons/obj16/policy-not-yet-policy-run.gif"; //$NON-NLS-1$
	public static final String POLICY_INFO_PATH = "/theme/images/icons/obj16/policy-info.gif"; //$NON-NLS-1$

	/**
	 * Policy key from the row's string data; getPolicyName parses the governor extension ID, class
	 * name and policy ID out of it.
	 */
	private String stringData;

	private String policyResultMessage;

	/**
	 * Null means not yet known; an empty string means the governor lookup failed, and because only
	 * null triggers a lookup, a failed lookup is not retried.
	 */
	private String policyName;
	
	private String customReturnCode;

	private String customReturnCodeDescription;

	private PolicyReturnCode policyReturnCode;

	private String stateId;
	
	/**
	 * Set only by makeComposite; the shown code never resets it to false.
	 */
	private boolean isComposite = false;
	
	private List<AssetLifecyclePolicyResultActivity> policyActivityList;

	/**
	 * Kept apart from currentLocale, which getDescription uses, so the title and description
	 * caches are invalidated independently.
	 */
	private Locale titleLocale;

	public AssetLifecyclePolicyResultActivity(IRepositoryAccess.MetricsQueryResult result) {
		super(result);
		Map map = Utilities.decodeXML(result.getLongStringData());
		this.policyResultMessage = (String) map.get(MESSAGE_KEY);
		this.customReturnCode = (String) map.get(CUSTOM_RETURN_CODE_ID);
		this.customReturnCodeDescription = (String) map.get(CUSTOM_RETURN_CODE_DESCRIPTION);
		// Enum valueOf throws IllegalArgumentException when the stored text is not a constant
		// name, and NullPointerException when the key is absent, so construction fails for such
		// rows.
		this.policyReturnCode = PolicyReturnCode.valueOf((String) map.get(POLICY_RETURN_CODE));
		this.stateId = (String) map.get(STATE_ID_KEY);
		this.stringData = result.getStringData();
		// When the key is absent the field stays null, which makes getPolicyName fall back to the
		// governor lookup.
		if (map.containsKey(POLICY_NAME)) {
			this.policyName = (String) map.get(POLICY_NAME);
		}
	}

	/**
	 * Falls back to the return code's value when the stored message is blank, then picks a message
	 * pattern by whether a policy name is known.
	 */
	public String getDescription(Locale locale) {
		// The description is rebuilt when the locale differs by reference from the last one passed
		// to this method.
		if (this.description == null || currentLocale != locale) {
			currentLocale = locale;
			String policyResultMessage = getPolicyResultMessage();
			String result = policyResultMessage;
			// Example: a message of "  " with return code ERROR yields ERROR's value() as the
			// result text.
			if ((result == null || result.trim().length() == 0) && this.policyReturnCode != null){
				result = this.policyReturnCode.value();
			}
			String policyName = getPolicyName();
			// An empty name, which is what a failed governor lookup leaves, selects the
			// unknown-policy pattern.
			if (policyName != null && policyName.length() > 0) {
				description = MessageFormat.format(CoreMessages.getString("event.lifecyclepolicyresult.shortDescription", locale), //$NON-NLS-1$
						new Object[] { policyName, result });
			} else {
				description = MessageFormat.format(CoreMessages.getString("event.lifecyclepolicyresult.unknownPolicy.shortDescription", locale), //$NON-NLS-1$
						new Object[] { result });
			}
		}
		return this.description;
	}

	public String getTitle(Locale locale) {
		// Rebuilt on the first call or when the locale reference differs from the last one used
		// for a title.
		if (this.title == null || titleLocale != locale) {
			titleLocale = locale;
			String assetNameAndVersion = MessageFormat.format(CoreMessages.getString("common_asset_version", locale), new Object[] { getAssetName(), getAssetVersion() }); //$NON-NLS-1$
			String policyName = getPolicyName();
			if (policyName != null && policyName.length() > 0) {
				title = MessageFormat.format(CoreMessages.getString("event.lifecyclepolicyresult.title", locale), new Object[] { assetNameAndVersion, policyName }); //$NON-NLS-1$
			} else {
				title = MessageFormat.format(CoreMessages.getString("event.lifecyclepolicyresult.unknownPolicy.title", locale), new Object[] { assetNameAndVersion }); //$NON-NLS-1$
			}
		}
		return this.title;
	}

	public String getPolicyKey(){
		return stringData;
	}

	public PolicyReturnCode getPolicyReturnCode() {
		return policyReturnCode;
	}

	public String getPolicyName() {
		// The lookup runs once; its result, even an empty string, is cached in the field.
		if (policyName == null){
			int extensionId = PolicyUtil.getPolicyGovernorExtensionID(stringData);
			String className = PolicyUtil.getPolicyGovernorClassName(stringData);
			String policyId = PolicyUtil.getPolicyID(stringData);
			// May return null, in which case the name becomes empty.
			PolicyGovernor pg = PolicyManager.SOLE_INSTANCE.createExternalPolicyGovernor(extensionId, className);
			if (pg != null){
				if ((pg.getPolicy(policyId) != null)){
					// The name is resolved in whatever getCurrentLocale returns at lookup time and
					// stays cached for later calls with other locales.
					this.policyName = pg.getPolicy(policyId).getName(getCurrentLocale());
				}
				else{
					this.policyName = "";//the policy no longer exists
				}
			}
			else{
				this.policyName = "";//the policy no longer exists
			}
		}
		
		return policyName;
	}

	public String getPolicyResultMessage() {
		return policyResultMessage;
	}

	public String getStateId(){
		return stateId;
	}
	
	/**
	 * Builds the longStringData that the constructor later decodes; the stateId is stored
	 * alongside the result.
	 */
	public static String createLongStringData(PolicyResult policyResult, String stateId) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put(MESSAGE_KEY, policyResult.getMessage());
		// getReturnCode must be non-null here, or toString throws NullPointerException.
		map.put(POLICY_RETURN_CODE, policyResult.getReturnCode().toString());
		if(policyResult.getCustomReturnCode() != null) {
			map.put(CUSTOM_RETURN_CODE_DESCRIPTION, policyResult.getCustomReturnCode().getDescription());
			map.put(CUSTOM_RETURN_CODE_ID, policyResult.getCustomReturnCode().getIdentifier());
		}
		// Name preference: a non-blank configuration name, else a non-blank policy title, else no
		// POLICY_NAME key, which leaves the name to the governor lookup when decoded.
		if (policyResult.getPolicyConfiguration() != null){
			if (policyResult.getPolicyConfiguration().getName() != null && policyResult.getPolicyConfiguration().getName().trim().length() > 0){
				map.put(POLICY_NAME, policyResult.getPolicyConfiguration().getName());
			}
			else if (policyResult.getPolicyConfiguration().getPolicy() != null && policyResult.getPolicyConfiguration().getPolicy().getTitle()!= null){
				String policyTitle = JAXButil.toString(policyResult.getPolicyConfiguration().getPolicy().getTitle());
				if (policyTitle.trim().length() > 0){
					map.put(POLICY_NAME, policyTitle);
				}
			}
			
		}
		map.put(STATE_ID_KEY, stateId);
		return Utilities.encodeToXML(map);
	}

	public String getCustomReturnCode() {
		return customReturnCode;
	}

	public String getCustomReturnCodeDescription() {
		return customReturnCodeDescription;
	}

	/**
	 * SUCCESS, INFO, WARNING and ERROR each map to an icon; a null code or any other constant
	 * keeps the not-yet-run icon.
	 */
	public String getIcon() {
		String icon = POLICY_NOT_YET_RUN_PATH;
		if (this.policyReturnCode != null){
			if (PolicyReturnCode.SUCCESS.equals( this.policyReturnCode)){
				icon = POLICY_PASS_PATH;
			}
			else if (PolicyReturnCode.INFO.equals( this.policyReturnCode)){
				icon = POLICY_INFO_PATH;
			}
			else if (PolicyReturnCode.WARNING.equals( this.policyReturnCode)){
				icon = POLICY_WARN_PATH;
			}
			else if (PolicyReturnCode.ERROR.equals( this.policyReturnCode)){
				icon = POLICY_FAIL_PATH;
			}
		}
		return icon;
	}

	/**
	 * Not cached: the text is built on every call, using the same blank-message fallback as
	 * getDescription.
	 */
	public String getSMSMessage(Locale locale) {
		String assetNameAndVersion = MessageFormat.format(CoreMessages.getString("sms_asset_version", locale), new Object[] { getAssetName(), getAssetVersion() }); //$NON-NLS-1$
		String policyResultMessage = getPolicyResultMessage();
		String result = policyResultMessage;
		if ((policyResultMessage == null || policyResultMessage.trim().length() == 0) && this.policyReturnCode != null){
			result = this.policyReturnCode.value();
		}
		// Reached only when the message is blank and the return code is null or has a blank value;
		// the result argument is then left out of the pattern.
		if (result == null || result.trim().length() == 0){
			// No message
			return MessageFormat.format(CoreMessages.getString("sms_message_lifecycle_policy_result_without_message", locale), new Object[] {assetNameAndVersion, getPolicyName()}); //$NON-NLS-1$
		}
		else{
			return MessageFormat.format(CoreMessages.getString("sms_message_lifecycle_policy_result_with_message", locale), new Object[] {assetNameAndVersion, getPolicyName(), result}); //$NON-NLS-1$
		}
	}

	public boolean isComposite() {
		return isComposite;
	}

	/**
	 * Clearing feedDetails forces getMyFeedDetails to rebuild the HTML with the member list on its
	 * next call.
	 */
	public void makeComposite(List policiesActivities) {
		isComposite = true;
		policyActivityList = policiesActivities;
		feedDetails = null;
	}

	/**
	 * Gives 1 for a plain activity and also for a composite whose list is null.
	 */
	public int getNumberOfPolicies() {
		if (isComposite && policyActivityList != null) {
			return policyActivityList.size();
		}
		return 1;
	}

	public String getMyFeedDetails(IUser user) {
		// The HTML is built once and cached in feedDetails until makeComposite clears it.
		if (feedDetails == null) {
			StringBuilder html = new StringBuilder();
			html.append("<div id=\"feedDetails");//$NON-NLS-1$
			html.append(getActivityId());
			html.append("\" class=\"eventDetailsPanel\">");//$NON-NLS-1$
			html.append("<table border=\"0\" width=\"100%\">");//$NON-NLS-1$
			html.append("<tbody>");//$NON-NLS-1$
			List<AssetLifecyclePolicyResultActivity> policiesActivities = null;
			
			// Medium date with short time, in the session's locale; the time zone is applied
			// inside the loop.
			DateFormat format = (SimpleDateFormat.getDateTimeInstance(SimpleDateFormat.MEDIUM, SimpleDateFormat.SHORT, SessionHandler.getSessionHandler().getLocale()));		
			
			// A plain activity is wrapped in a one-element list so the same loop renders both
			// cases.
			if (isComposite()) {
				policiesActivities = policyActivityList;
			}
			else {
				policiesActivities = new ArrayList<AssetLifecyclePolicyResultActivity>();
				policiesActivities.add(this);
			}
			int i = 0;
			for(AssetLifecyclePolicyResultActivity activity : policiesActivities) {
				String serverRequestPath = RestUtils.getServerBaseURL();
				
				//add tz to date format
				format.setTimeZone(SessionHandler.getSessionHandler().getTimeZone());	
				String eventTime =  format.format(activity.getTimestamp());		
				html.append("<tr>");//$NON-NLS-1$
 				html.append("<td width=\"66px\" valign=\"top\"");//$NON-NLS-1$
 				// Every row but the last gets bottom padding; with three activities, rows 0 and 1
 				// are padded and row 2 is not.
 				if (i < policiesActivities.size() - 1) {
 				html.append(" style=\"padding-bottom: 26px;\">"); //$NON-NLS-1$
 				}
 				else {
 					html.append(">");
 				}
 				html.append("<div style=\"overflow: hidden; width: 70px;\">");//$NON-NLS-1$
				html.append("<img height=\"50\" width=\"50\" src=\""); //$NON-NLS-1$
				html.append(JAXBLinksUtil.createURL(serverRequestPath,
						POLICY_IMG, true));
				html.append("\">");//$NON-NLS-1$
				html.append("<img style=\"position: relative; right: 12px;\" src=\""); //$NON-NLS-1$
				html.append(JAXBLinksUtil.createURL(serverRequestPath,
						activity.getIcon(), true));
				html.append("\">");//$NON-NLS-1$
				html.append("</div>");//$NON-NLS-1$
				html.append("</td>");//$NON-NLS-1$

				html.append("<td valign=\"top\">");//$NON-NLS-1$
				html.append("<table border=\"0\">");//$NON-NLS-1$
				html.append("<tbody>");//$NON-NLS-1$
				html.append("<tr>");//$NON-NLS-1$
				html.append("<td>");//$NON-NLS-1$
				html.append("<table border=\"0\">");//$NON-NLS-1$
				html.append("<tbody>");//$NON-NLS-1$
				html.append("<tr>");//$NON-NLS-1$
				html.append("<td style=\"padding-right: 10px; padding-bottom: 4px;\">");//$NON-NLS-1$
				html.append("<span class=\"eventDetailsLabel\">");//$NON-NLS-1$
				html.append(CoreMessages
						.getString("feed_activity_lifecycle_policy_policy_name")); //$NON-NLS-1$
				html.append("</span>");//$NON-NLS-1$
				html.append("</td>");//$NON-NLS-1$
				html.append("<td style=\"padding-bottom: 4px;\">");//$NON-NLS-1$
				html.append("<span>");//$NON-NLS-1$
				// The name goes through getPolicyName, so this may trigger a governor lookup for a
				// member activity, and it is HTML-encoded before insertion.
				html.append(EncodingUtilities
						.htmlEncodeString(activity.getPolicyName()));
				html.append("</span>");//$NON-NLS-1$
				html.append("</td>");//$NON-NLS-1$				
				html.append("</tr>");//$NON-NLS-1$
				html.append("<tr>");//$NON-NLS-1$
				html.append("<td style=\"padding-right: 10px\">");//$NON-NLS-1$
				html.append("<span class=\"eventDetailsLabel\">");//$NON-NLS-1$
				html.append(CoreMessages
						.getString("feed_activity_lifecycle_policy_policy_result")); //$NON-NLS-1$
				html.append("</span>");//$NON-NLS-1$
				html.append("</td>");//$NON-NLS-1$
				html.append("<td>");//$NON-NLS-1$
				html.append("<span>");//$NON-NLS-1$
				html.append("<pre class=\"collaborationComment\" style=\"display: inline\">");//$NON-NLS-1$
				String policyResultMessage = activity.getPolicyResultMessage();
				String result = policyResultMessage;
				// Same fallback to the return code as in getDescription, plus null becomes an
				// empty string so encoding always receives text.
				if ((result == null || result.trim().length() == 0) && activity.getPolicyReturnCode() != null){
					result = activity.getPolicyReturnCode().value();
				}
				if (result == null){
					result = "";
				}
				html.append(EncodingUtilities
						.htmlEncodeString(result));				
				html.append("</pre>");//$NON-NLS-1$
				html.append("</span>");//$NON-NLS-1$
				html.append("</td>");//$NON-NLS-1$
				html.append("</tr>");//$NON-NLS-1$
				html.append("</tbody>");//$NON-NLS-1$
				html.append("</table>");//$NON-NLS-1$
				html.append("</td>");//$NON-NLS-1$
				html.append("</tr>");//$NON-NLS-1$
				html.append("<tr>");//$NON-NLS-1$
				html.append("<td style=\"padding-left: 5px;");//$NON-NLS-1$
				// The same padding rule as the icon cell; i is incremented only after this check
				// so both checks see the same index.
				if (i < policiesActivities.size() - 1) {
					html.append("padding-bottom: 26px;\">");//$NON-NLS-1$
				}
				else {
					html.append("\">");
				}
				// Counts rendered rows so the padding checks can tell which row is last.
				i++;
				html.append("<span class=\"deemphasized\">");//$NON-NLS-1$
				html.append(eventTime);
				html.append("</span>");//$NON-NLS-1$
				html.append("</td>");//$NON-NLS-1$
				html.append("</tr>");//$NON-NLS-1$
				html.append("</tbody>");//$NON-NLS-1$
				html.append("</table>");//$NON-NLS-1$
				html.append("</td>");//$NON-NLS-1$
				html.append("</tr>");//$NON-NLS-1$
			}
			html.append("</tbody>");//$NON-NLS-1$
			html.append("</table>");//$NON-NLS-1$
			html.append("</div>");//$NON-NLS-1$
			feedDetails = html.toString();
		}
		return feedDetails;
	}
	
	/**
	 * 5 * 60 * 1000 = 300000 milliseconds, a five-minute window in which feed events of this kind
	 * are grouped.
	 */
	@Override
	public long getTimeForFeedEventsToBeGrouped() {
		return 5*60*1000;
	}
}
