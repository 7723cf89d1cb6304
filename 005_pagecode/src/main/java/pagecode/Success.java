/*
 * Backs the page shown after an asset is submitted, updated or published. It reads the transaction
 * type and the asset from the request context, and its constructor posts a confirmation message.
 * It lets the user subscribe to the asset or email a link to it. Getters load the asset, forums,
 * subscription and form defaults on first read and reuse the cached fields afterwards. Subscribe
 * and unsubscribe clear the cached subscription state so the next read queries the store again,
 * and the email action builds an HTML body from escaped user text before handing it to the mail
 * service.
 */
package pagecode;

import com.ibm.ram.common.emf.SubscriptionFrequency;
import com.ibm.ram.problems.Forum;
import com.ibm.ram.problems.ProblemService;
import com.ibm.ram.problems.ProblemServiceFactory;
import com.ibm.ram.repository.assets.IAsset;
import com.ibm.ram.repository.core.CoreUtilities;
import com.ibm.ram.repository.core.IRepositoryAccess.AssetNotFoundException;
import com.ibm.ram.repository.mail.Letter;
import com.ibm.ram.repository.mail.PostOffice;
import com.ibm.ram.repository.mail.RAMMailException;
import com.ibm.ram.repository.sdo.Subscription;
import com.ibm.ram.repository.subscription.SubscriptionManager;
import com.ibm.ram.repository.web.bundles.WebMessages;
import com.ibm.ram.repository.web.jsf.Utilities;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.StringTokenizer;

import javax.faces.application.FacesMessage;

public class Success extends PageCodeBase {

	/**
	 * Cached request value that selects the confirmation and display messages; it is filled by
	 * getSuccessType, which the constructor already calls, so getDisplayMessage can read the field
	 * directly.
	 */
	private String transactionType;
	private ProblemService fProblemService;
	private Forum[] forums;
	private Subscription subscription;
	private String subName;
	private SubscriptionFrequency subFrequency;
	private List subscriptionFrequencies;
	/**
	 * Three-state flag. Null means the subscription store has not been queried yet, false means it
	 * was queried with no match, and true means a subscription exists, so a missing subscription
	 * is remembered without another query.
	 */
	private Boolean currentSubscribed;
	
	/**
	 * User input pertaining to email. 
	 */
	private String emailFrom;

	private String emailTo;

	private String emailSubject;

	private String emailMessage;

	private boolean copySender = false;

	/**
	 * Message pattern whose first argument is the asset name; getEmailSubject formats it when no
	 * subject has been entered.
	 */
	private final String EMAIL_SUBJECT_PATTERN = WebMessages
			.getString("email_asset_subject");

	public static final String TYPE_SUBMIT = "submit"; //$NON-NLS-1$
	public static final String TYPE_UPDATE = "update"; //$NON-NLS-1$
	public static final String TYPE_PUBLISHED = "publish"; //$NON-NLS-1$

	public static final String NAME_PARAM = "name"; //$NON-NLS-1$
	public static final String TYPE_PARAM = "type"; //$NON-NLS-1$
	
	public IAsset asset;

	public Success(){
		// Because this runs at bean creation, these calls already load and cache the transaction
		// type and the asset; a publish type or any other value adds no message here.
		if(TYPE_SUBMIT.equals(getSuccessType())){
			getFacesContext().addMessage(null, new FacesMessage(MessageFormat.format(WebMessages.getString("message_asset_submit_successful"),getName()),null)); //$NON-NLS-1$
		} else if(TYPE_UPDATE.equals(getSuccessType())){
			getFacesContext().addMessage(null, new FacesMessage(MessageFormat.format(WebMessages.getString("message_asset_modify_successful"),getName()),null)); //$NON-NLS-1$
		}
	}
	
	public IAsset getAsset() {
		// Loaded on first use; the name, version, id and link getters all go through here.
		if (asset == null){
			asset = getRAMAsset(false);
		}
		return asset;
	}
	
	public String getSuccessType(){
		if(transactionType == null){
			transactionType = getRAMContext(TYPE_PARAM);
		}
		return transactionType;
	}
	
	public String getDisplayMessage(){

		String type = null; 
		// Any value other than submit or publish, null included, falls through to the update
		// message key.
		if(TYPE_SUBMIT.equals(transactionType)){
			type = "success_submit"; //$NON-NLS-1$
		}else if(TYPE_PUBLISHED.equals(transactionType)){
			type = "success_publish"; //$NON-NLS-1$
		}else{
			type = "success_update"; //$NON-NLS-1$			
		}
		
		return MessageFormat.format(WebMessages.getString(type),getName());
		
	}
	
	public String getName() {
		return getAsset().getName();
	}
	
	public String getVersion() {
		return getAsset().getVersion();
	}
	
	public String getGuid() {
		return getAsset().getId();
	}

	public String getLinkName() {
		// The name is passed as argument 0 and the version as argument 1 of the
		// common_asset_version pattern.
		return MessageFormat.format(
				WebMessages.getString("common_asset_version"), new Object[] {
						getName(), getVersion() });
	}
	
	/**
	 * Get a problem service for this session. This service is used to get forum
	 * related data. Forum data is searched for within the context of this
	 * asset.
	 * 
	 * @return the problem service
	 */
	protected ProblemService getProblemService() {
		if (fProblemService == null) {
			fProblemService = ProblemServiceFactory.soleInstance
					.createProblemService();
		}
		return fProblemService;
	}
	
	/**
	 * Fetch the forums for this asset
	 */
	public Forum[] getForums() {
		if (forums == null) {
			forums = getProblemService().fetchAllForums(getAsset());
		}

		return forums;
	}
	
	/**
	 * If the current subscription has already been fetched, return it.
	 * Otherwise, search the persistent subscription store for one and
	 * return it or null.
	 * 
	 * @return The current subscription or null if one doesn't exist.
	 */
	public Subscription getSubscription() {
		// Testing both fields lets a confirmed absence (flag false, subscription null) skip the
		// query; only the first subscription in the returned list is kept.
		if(subscription == null && currentSubscribed == null){
	        List subs = SubscriptionManager.getInstance().getSubscriptions(getRAMUser(), getAsset());
	        currentSubscribed = !subs.isEmpty();
	        if(currentSubscribed){
	        	subscription = (Subscription) subs.get(0);
	        }
		}
		return subscription;
	}
	
	public String getSubscriptionName(){
		// Defaults to the existing subscription's name, or to the asset name when there is none; a
		// value stored through the setter is returned as long as it is non-null.
		if(subName == null){
			if(getSubscription() != null){
				subName = getSubscription().getName();
			}else{
				subName = getName();
			}
		}
		return subName;
	}
	
	public void setSubscriptionName(String name) {
		subName = name;
	}
	
	public SubscriptionFrequency getSubscriptionFrequency(){
		// Falls back to the user's default frequency when no subscription exists for this asset.
		if(subFrequency == null){
			if(getSubscription() != null){
				subFrequency = getSubscription().getFrequency();
			}else{
				subFrequency = getRAMUser().getSubscriptionFrequency();
			}				
		}
		return subFrequency;
	}
	
	public void setSubscriptionFrequency(SubscriptionFrequency freq){
		subFrequency = freq;
	}
	
	public List getSubscriptionFrequencies() {
		if (subscriptionFrequencies == null) {
			
			subscriptionFrequencies =  Utilities.getSubscriptionFrequencies(
					getRAMUser(), true, true);
		}
		return subscriptionFrequencies;
	}
	
	public void doSubscribe()
	throws AssetNotFoundException 
	{
		// The guard keeps an existing subscription from being added twice; clearing both cache
		// fields afterwards makes the next read query the store again, while the name and
		// frequency caches are kept.
		if (!isCurrentlySubscribed()) {
			SubscriptionManager.getInstance().addAssetSubscription(getRAMUser(), getAsset(),
					getSubscriptionName(), getSubscriptionFrequency());
			
			//reset so they will be re-fetched
			currentSubscribed = null;
			subscription = null;
		}
	}
	
	public void doUnSubscribe() 
	throws AssetNotFoundException 
	{
		if (isCurrentlySubscribed()) {
			SubscriptionManager.getInstance().removeSubscription(getRAMUser(), getSubscription());
			
			//reset so they will be re-fetched
			currentSubscribed = null;
			subscription = null;			
		}
	}
	
	/**
	 * @return <code>true</code> if the user is subscribed to this asset.<br>
	 */
	public boolean isCurrentlySubscribed() {
		//fetch the subscription
		if (currentSubscribed == null) {
			getSubscription();
		}			
		// When the flag was null, getSubscription always sets it, so this unboxing has a value.
		return currentSubscribed;
	}
	
	public boolean isCopySender() {
		return copySender;
	}

	public void setCopySender(boolean copySender) {
		this.copySender = copySender;
	}

	public String getEmailMessage() {
		if (emailMessage == null) {
			emailMessage = ""; //$NON-NLS-1$
		}

		return emailMessage;
	}

	public void setEmailMessage(String emailMessage) {
		this.emailMessage = emailMessage;
	}
	
	public String getEmailSubject() {
		if (emailSubject == null) {
			emailSubject = MessageFormat.format(EMAIL_SUBJECT_PATTERN, new String[]{getName()});
		}
		return emailSubject;
	}

	public void setEmailSubject(String emailSubject) {
		this.emailSubject = emailSubject;
	}

	public String getEmailFrom() {
		// Defaults to the signed-in user's address; if that address is null the field stays null
		// and is read again on each call.
		if (emailFrom == null) {
			emailFrom = getRAMUser().getEmail();
		}
		return emailFrom;
	}

	public void setEmailFrom(String emailFrom) {
	}

	public String getEmailTo() {
		if (emailTo == null) {
			emailTo = ""; //$NON-NLS-1$
		}
		return emailTo;
	}

	public void setEmailTo(String emailTo) {
		this.emailTo = emailTo;
	}
	
	/**
	 * Always returns null, so JSF redisplays the current view; failures are reported as error
	 * messages on emailForm:emailGroup.
	 */
	public String doEmailAction() {

		List addresses = new ArrayList();
		if (!getEmailTo().equals("")) { //$NON-NLS-1$
			String emailTo = getEmailTo().replace(',', ' ');
			StringTokenizer tokenizer = new StringTokenizer(emailTo, " "); //$NON-NLS-1$
			while (tokenizer.hasMoreTokens()) {
				addresses.add(tokenizer.nextToken());
			}

			// send copy to the user sending the email
			if (isCopySender()) {
				if (getEmailFrom() != null) {
					addresses.add(getEmailFrom());
				}
			}

			String[] addressArray = (String[]) addresses
					.toArray(new String[addresses.size()]);
			
			// The href is the server context path followed by the asset details path that
			// CoreUtilities appends, and the escaped asset name is the link text.
			StringBuffer htmlLink =  new StringBuffer("<a href=\""); //$NON-NLS-1$
			htmlLink.append(getServerContextPath());	

			CoreUtilities.createAssetDetailsLink(getAsset(),htmlLink);
			htmlLink.append("\">");	 //$NON-NLS-1$
			htmlLink.append(escapeHtml(getName()));	
			htmlLink.append("</a>"); //$NON-NLS-1$
				
			// The escaped sender name, the link and the escaped message are passed as arguments 0,
			// 1 and 2; the link is not escaped because it must render as markup.
			String body = MessageFormat.format(WebMessages.getString("email_asset_message"), //$NON-NLS-1$
					escapeHtml(getRAMUser().getName()),htmlLink,escapeHtml(getEmailMessage())); 
			Letter message;
			try {
				Letter.Recipients recipients = new Letter.Recipients();
				recipients.getCustomAddresses().addAll(Arrays.asList(addressArray));
				message = new Letter(recipients, getEmailSubject(), body
								.toString(), null, getRAMUser().getUid());

				// must set this property when sending html based email otherwise
				// body text will not be rendered as html
				// charset is utf-8 to support foreign characters
				message.setMimeType("text/html; charset=UTF-8");//$NON-NLS-1$
				PostOffice.send(message);
			} catch (RAMMailException e1) {
				// On a mail failure, the exception text is used as both the summary and the detail
				// of the error message.
				FacesMessage msg = new FacesMessage(FacesMessage.SEVERITY_ERROR,
						e1.getMessage(), e1.getMessage());
				facesContext.addMessage("emailForm:emailGroup",msg); //$NON-NLS-1$
				return null;
			}
		} else {
			String emailErrorTo = WebMessages.getString("errorMessage_specify_email_to"); //$NON-NLS-1$
			FacesMessage msg = new FacesMessage(FacesMessage.SEVERITY_ERROR,
					emailErrorTo, emailErrorTo);
			facesContext.addMessage("emailForm:emailGroup",msg); //$NON-NLS-1$
			return null;
		}
		
		return null;
	}

	/**
	 * A null input returns null. "&" is escaped as well, so existing entities are double-escaped:
	 * "&lt;" becomes "&amp;lt;".
	 */
	private static String escapeHtml(String text) {
		if (text == null) {
			return null;
		}
		StringBuffer sb = new StringBuffer(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			switch (c) {
			case '<': sb.append("&lt;"); break; //$NON-NLS-1$
			case '>': sb.append("&gt;"); break; //$NON-NLS-1$
			case '&': sb.append("&amp;"); break; //$NON-NLS-1$
			case '"': sb.append("&quot;"); break; //$NON-NLS-1$
			// Single quotes use the numeric reference, so it's becomes it&#39;s.
			case '\'': sb.append("&#39;"); break; //$NON-NLS-1$
			default: sb.append(c);
			}
		}
		return sb.toString();
	}

}
