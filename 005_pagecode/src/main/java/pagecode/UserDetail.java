/*
 * Backs a user profile page. The user is resolved from the uid request parameter on first access,
 * and every other getter derives its value from that user, the preference store or the asset
 * manager. Contact entries, a whole-hour GMT label and the user's recently updated owned assets
 * are built for display, and the contact and asset lists are cached after they are first built.
 * Access fails with a localized error when the uid names a user who is neither registered nor a
 * repository user.
 */
package pagecode;

import com.ibm.ram.repository.assets.AssetManager;
import com.ibm.ram.repository.assets.IAssetInformation;
import com.ibm.ram.repository.security.IUser;
import com.ibm.ram.repository.security.PreferenceManager;
import com.ibm.ram.repository.web.RAMmessageException;
import com.ibm.ram.repository.web.bundles.WebMessages;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import pagecode.myAssets.AssetUIWrapper;

/**
 *         Bean  class to hold information about a user.
 */
public class UserDetail extends PageCodeBase {

    private IUser user;

    private List contactInfo;

    private AssetUIWrapper[] userAssets;

    /**
     * Name and value pair for one contact row; a null value is shown as the literal text <not
     * set>.
     */
    public class ContactInfo {
        private String name;

        private String value;

        private static final String NOT_SET = "<not set>"; //$NON-NLS-1$

        public ContactInfo(String n, String v) {
            name = n;
            value = v != null ? v : NOT_SET;
        }

        public String getName() {
            return name;
        }

        public String getValue() {
            return value;
        }

    }
    
    public IUser getUser() {
        // A user assigned through setUser skips both the lookup and the registration check.
        if (user == null) {
            // get the users guid from the request parameter
            String uid = getRequestParam().get("uid"); //$NON-NLS-1$
            user = com.ibm.ram.repository.security.SecurityManager.getManager().getUser(uid);
           
            // Users who are neither registered nor repository users are rejected; a null uid
            // appears as an empty string in the message.
            if(!user.isRegistered() && !user.isRepositoryUser()) {
                throw new RAMmessageException(MessageFormat.format(WebMessages.getString("UserDetail.1"), new Object[]{(uid != null ? uid : "")}));  //$NON-NLS-1$ //$NON-NLS-2$
            }
        }
        return user;
    }

    /**
     * @param user
     *            Sets the user in this bean
     */
    public void setUser(IUser user) {
        this.user = user;
    }

    /**
     * @return Returns the allowEdit.
     */
    public boolean isAllowEdit() {
        // True only when the viewed profile belongs to the signed-in user, compared by uid.
        return getUser().getUid().equals(getRAMUser().getUid());
    }

    /**
     * @return Returns a List of contact information entries
     */
    public List getContactInfo() {
        if (contactInfo == null) {
            contactInfo = new ArrayList();
            contactInfo.add(new ContactInfo(WebMessages.getString("label_email_address"), getUser().getEmail())); //$NON-NLS-1$
            contactInfo.add(new ContactInfo(WebMessages.getString("label_phone_number"), getUser().getPhone())); //$NON-NLS-1$
            
            String im = PreferenceManager.getIM(getUser());
            if (im != null && im.length() > 0) {
                // The IM preference is split at the first colon, so irc:dev1 gives protocol irc
                // and name dev1; with no colon, i is -1, the protocol is empty and substring(0)
                // keeps the whole value as the name.
                int i = im.indexOf(':');
                String protocol = i >= 0 ? im.substring(0, i) : ""; //$NON-NLS-1$
                String name = im.substring(i + 1);
                contactInfo.add(new ContactInfo(
                        WebMessages.getString("label_instant_message"), MessageFormat.format(WebMessages.getString("text_instant_messager_name"), new Object[]{name,protocol}))); //$NON-NLS-1$  //$NON-NLS-2$  //$NON-NLS-3$
            }
        }
        return contactInfo;
    }

    public Date getLocalTime() {
        return PreferenceManager.getLocalCalendar(getUser()).getTime();
    }

    public String getLocalTimeZoneOffset() {
        Calendar cal = PreferenceManager.getLocalCalendar(getUser());
        // Zone plus daylight offset in milliseconds, divided by one hour with truncation toward
        // zero: -5h with 1h DST gives -14400000 / 3600000 = -4, so GMT-4, while +5:30 gives
        // 19800000 / 3600000 = 5, so GMT+5 and the half hour is dropped.
        int offset = -(-(cal.get(Calendar.ZONE_OFFSET) + cal
                .get(Calendar.DST_OFFSET)) / (1000 * 60 * 60));
        String gmt = "GMT"; //$NON-NLS-1$
        // Negative values already carry their minus sign from Integer.toString; zero becomes
        // GMT+0.
        if (offset >= 0)
            gmt += "+"; //$NON-NLS-1$
        gmt += Integer.toString(offset);
        return gmt;
    }

    public AssetUIWrapper[] getUserAssets() {
        if (userAssets == null) {
            // Requests the user's recently updated owned assets with 5 as the count; a null result
            // is cached as an empty array so the query is not repeated.
            IAssetInformation[] assets = AssetManager.getInstance()
                    .getRecentlyUpdatedOwnedAssets(getUser(), 5).getAssets();
            if (assets != null) {
                userAssets = new AssetUIWrapper[assets.length];
                for (int i = 0; i < assets.length; i++) {
                    userAssets[i] = new AssetUIWrapper(assets[i]);
                }
            } else {
                userAssets = new AssetUIWrapper[0];
            }
        }
        return userAssets;
    }

    public String getTitle() {
        return PreferenceManager.getTitle(getUser());
    }

    public String getUserImageURL() {
        return PreferenceManager.getUserImageURL(getUser());
    }

    public String getLocation() {
        return PreferenceManager.getLocation(getUser());
    }

    public String getDisplayName() {
        return getUser().getName();
    }
    
    public String getOnlineStatusImage(){
        String status = getOnlineStatus();
        // Chooses the rated icon only when the status text equals the localized online text,
        // ignoring case.
        if(status.equalsIgnoreCase(WebMessages.getString("text_user_status_online"))){ //$NON-NLS-1$
            return "theme/images/icons/obj16/rate_1.gif"; //$NON-NLS-1$
        }
        return "theme/images/icons/obj16/rate_none.gif"; //$NON-NLS-1$
    }
    
    public Date getMemberSinceDate(){
        return new Date();
    }
    
    public Date getLastSignedOnDate(){
        return new Date();
    }
    
    public String getOnlineStatus(){
        return WebMessages.getString("text_user_status_offline"); //$NON-NLS-1$
    }
    
    public String getTimezoneImage(){
        return "theme/images/globe.jpg"; //$NON-NLS-1$
    }
    
    public String getUserImage(){
        return PreferenceManager.getUserImageURL(getUser());
    }
    
    public String getUserId(){
        return getUser().getLoginid();
    }
    
}
