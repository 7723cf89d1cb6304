package com.ibm.ram.repository.audit;

import com.ibm.ram.common.emf.ManagementStyle;
import com.ibm.ram.internal.common.bundles.StoredMessage;
import com.ibm.ram.repository.configuration.ConfigurationManager;
import com.ibm.ram.repository.core.CoreMessages;
import com.ibm.ram.repository.core.CoreUtilities;
import com.ibm.ram.repository.core.IRepositoryAccess;
import com.ibm.ram.repository.security.IUser;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Abstract Activity for Asset Activities.
 * 
 */
public abstract class AbstractAssetActivity extends AbstractActivity implements IAssetActivity {

	
	protected String serverPath;
	protected String guid;
	protected String v;
	protected int dbid;
	protected boolean submissionAsset;
	protected ManagementStyle style;
	protected StoredMessage emailSubject;
	protected StoredMessage emailBody;

	protected Map<Locale, String> emailBodyLocale = new HashMap();
	protected Map<Locale, String> emailSubjectLocale = new HashMap();

	protected String feedDetails;

	/**
	 * Constructor given activity information in the form of a MetricsQueryResult.
	 * @param result a MetricsQueryResult
	 */
	public AbstractAssetActivity(IRepositoryAccess.MetricsQueryResult result) {
		super(result);
		// The asset id is read even when wasSet() is false.
		this.dbid = result.getAssetID();
		if (result.wasSet()) {
			// When the asset is set, a negative id marks a submission asset.
			this.submissionAsset = dbid < 0;
			this.targetName = result.getAssetName();
		}
		else {
			this.submissionAsset = false;
			// Without an asset the target name is a placeholder message in the default locale.
			this.targetName = CoreMessages.getString("AbstractAssetActivity.assetnotset", DEFAULT_LOCALE); //$NON-NLS-1$
		}
		this.guid = result.getAssetGUID();
		this.v = result.getAssetVersion();
		this.style = result.getAssetStyle();
		// Read from configuration on every construction; getLink uses it as the link prefix.
		this.serverPath = ConfigurationManager.getInstance().getProperty("ram.serverPath");
	}
	
	/**
	 * Gets an HTML link to the asset in all user interfaces.
	 */
	public String getLink() {
		// The link is built once and cached. Calling setServerPath, setAssetGuid or
		// setAssetVersion afterwards does not change it unless setLink is called.
		if (this.link == null) {
			StringBuilder linkBuff = new StringBuilder(serverPath);
			CoreUtilities.createAssetDetailsLink(this.guid, v, submissionAsset, linkBuff);
			this.setLink(linkBuff.toString());

		}
		return link;
	}

	/**
	 * Gets the database ID of the asset related to this activity.
	 */
	public int getAssetDBID() {
		return this.dbid;
	}

	/**
	 * Gets the GUID of the asset related to this activity.
	 */
	public String getAssetGuid() {
		return this.guid;
	}

	/**
	 * @param guid GUID of the asset related to this activity
	 */
	public void setAssetGuid(String guid) {
		this.guid = guid;
	}

	/**
	 * @param link HTML link to the asset
	 */
	public void setLink(String link) {
		this.link = link;
	}

	/**
	 * Get the relative server path.
	 * @return the relative server path
	 */
	public String getServerPath() {
		return serverPath;
	}

	/**
	 * Set the relative server path.
	 * @param serverPath
	 */
	public void setServerPath(String serverPath) {
		this.serverPath = serverPath;
	}

	/**
	 * Gets the version of the asset related to this activity.
	 */
	public String getAssetVersion() {
		return this.v;
	}

	/**
	 * @param version of the asset related to this activity
	 */
	public void setAssetVersion(String version) {
		this.v = version;
	}

	/**
	 * Indicates whether the asset related to this activity is still in submission.
	 */
	public boolean isSubmissionAsset() {
		return submissionAsset;
	}
	
	/**
	 * Gets the name of the asset related to this activity.
	 */
	public String getAssetName() {
		return this.getTarget();
	}

	public ManagementStyle getAssetStyle() {
		return style;
	}

	public StoredMessage getEmailBody() {
		// no implementation in the abstract
		return null;		
	}

	public String getEmailBodyString(IUser iUser) {
		// no implementation in the abstract
		return null;
	}
	
	public StoredMessage getEmailSubject() {
		// no implementation in the abstract
		return null;		
	}

	public String getEmailSubjectString(IUser iUser) {
		// no implementation in the abstract
		return null;
	}
	
	public boolean shouldSendEmailOnActivity(){
		// no implementation in the abstract
		return false;
	}

	public String getSMSMessage(Locale locale) {
		// no implementation in the abstract
		return null;
	}

	/**
	 * @see com.ibm.ram.repository.audit.IActivity#isComposite()
	 */
	public boolean isComposite() {
		return false;
	}

	/**
	 * @see com.ibm.ram.repository.audit.IActivity#makeComposite(java.util.List)
	 */
	public void makeComposite(List fEvents) {
		// Nothing to do
	}

	public String getMyFeedDetails(IUser me) {
		return null;
	}

	public long getTimeForFeedEventsToBeGrouped() {
		return 0;
	}

}
