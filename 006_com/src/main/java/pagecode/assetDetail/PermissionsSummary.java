/*
 * Backs the asset permissions summary page. A static check decides whether the viewing user may
 * see it, and a PermissionsSummaryWrapper for the current asset, lifecycle and community is built
 * lazily and kept on the bean. The wrapper can be narrowed by a filter read from the RAM context:
 * a "uid" for one user or, when no uid is given, a "ugid" for a user group.
 * doApplyPermissionFilter drops the built wrapper so the next getPermissions call rebuilds it with
 * whatever filter the context then holds.
 */
package pagecode.assetDetail;

import com.ibm.ram.internal.client.util.StringUtils;
import com.ibm.ram.repository.assets.IAsset;
import com.ibm.ram.repository.sdo.Entitlement;
import com.ibm.ram.repository.security.IUser;
import com.ibm.ram.repository.security.IUserGroupInformation;
import com.ibm.ram.repository.security.IUserInformation;
import com.ibm.ram.repository.security.RAMEntitlementException;
import com.ibm.ram.repository.web.RAMImageRegistry;
import com.ibm.ram.repository.web.bundles.WebMessages;

import org.apache.log4j.Logger;

public class PermissionsSummary extends AssetDetailBase {

	private static final Logger logger = Logger.getLogger(PermissionsSummary.class);
	
	/**
	 * True when the viewer's uid matches the uid of any owner, or the viewer holds the
	 * review-board or admin entitlement on the asset; a null asset or null user gives false. For
	 * example, a non-owner with admin entitlement finds no match in the owner loop but still gets
	 * true from the last check.
	 */
	public static boolean isPermissionsSummaryPageVisible(IAsset asset, IUser viewingUser){
		
		boolean visible = false;
		
		if ( asset != null && viewingUser != null ) {
			IUserInformation[]  owners = asset.getOwners();
			if ( owners != null ) {
				for (int i = 0; i < owners.length; i++) {
					if ( owners[i].getUid().equals(viewingUser.getUid()) ){
						visible = true;
						break;
					}
				}
			}
			
			if (viewingUser.isEntitled(asset, Entitlement.REVIEW_BOARD_LITERAL)) {
	    		visible = true;
	    	}
			if (viewingUser.isEntitled(asset, Entitlement.ADMIN_LITERAL)) {
	    		visible = true;
	    	}			
		}
		
		return visible;
	}
	
	/**
	 * Null until the first getPermissions call, and null again after doApplyPermissionFilter.
	 */
	private PermissionsSummaryWrapper permissions = null;
	
	public PermissionsSummaryWrapper getPermissions(){
		
		if ( permissions == null ){
			// The visibility check runs only while building, so a cached wrapper is returned
			// without checking again.
			if ( !isPermissionsSummaryPageVisible(getAsset(), getUser())) {
				throw new RAMEntitlementException(getUser().getUid(), getCommunityId(), WebMessages.getString("errorMessage_entitlement_viewAssetPermissionsSummary")); //$NON-NLS-1$
			}
			
			//check to see if there is a uid or ugid filter
			PermissionsSummaryWrapper.UserOrUsergroupEntry selectPermissionFilter = getPermissionFilterEntry();
			permissions = new PermissionsSummaryWrapper( getAsset(), getLifecycle(), getCommunityId(), selectPermissionFilter);
		}
		return permissions; 
	}

	/**
	 * A non-blank uid wins over any ugid. Returns null when neither is set, when the ugid is not
	 * an integer, or when a lookup throws; that error is only logged at debug level, and the
	 * wrapper is then built with no filter.
	 */
	public PermissionsSummaryWrapper.UserOrUsergroupEntry getPermissionFilterEntry(){
		
		PermissionsSummaryWrapper.UserOrUsergroupEntry selectPermissionFilter = null;
		try {
			String filterUserId = getPermissionsFilterUserId();
			if ( StringUtils.isBlank(filterUserId)){
				int filterUgid = getPermissionsFilterUsergroupId();
				if (filterUgid > -1) {
					String imagePath = PermissionsSummaryWrapper.SERVER_PATH + RAMImageRegistry.getImagePath(30);
					String url = PermissionsSummaryWrapper.getUserGroupURL(Integer.toString(filterUgid), getCommunityId() );
					IUserGroupInformation userGroupInfo = com.ibm.ram.repository.security.SecurityManager.getManager().getUserGroupInfo(filterUgid);
					// The true flag marks a group entry, which also gets a link built from the
					// ugid and community; the user entry below gets neither.
					selectPermissionFilter = new PermissionsSummaryWrapper.UserOrUsergroupEntry(Integer.toString(filterUgid), userGroupInfo.getName(), true, url, imagePath);
				}
			}
			else {
				IUserInformation userInfo = com.ibm.ram.repository.security.SecurityManager.getManager().getUserInfo(filterUserId);
				String imagePath = PermissionsSummaryWrapper.SERVER_PATH + RAMImageRegistry.getImagePath(0);
				// a uid that the repository holds no user for yet (one who has not signed in) filters by the uid too
				selectPermissionFilter = new PermissionsSummaryWrapper.UserOrUsergroupEntry(filterUserId, userInfo == null ? filterUserId : userInfo.getName(), false, null, imagePath);
			}
		}	
		catch (Exception  e) {
			if (logger.isDebugEnabled())
		    	logger.debug(e.getMessage(), e);
		}
		
		return selectPermissionFilter;
	}
	
	public void doApplyPermissionFilter(){
		permissions = null;
	}
	
	/**
	 * Gives -1 when "ugid" is absent or not an integer, which getPermissionFilterEntry treats as
	 * no group filter.
	 */
	private int getPermissionsFilterUsergroupId(){
		String groupId = getRAMContext("ugid"); //$NON-NLS-1$
		if ( groupId != null ){
			try{
				return Integer.parseInt(groupId);
			}
			catch ( NumberFormatException e ){
				//the user has entered a value other than a number
			}
		}
		return -1;
	}
	
	private String getPermissionsFilterUserId(){
		String userId = getRAMContext("uid"); //$NON-NLS-1$
		if ( userId != null ){
			return userId;
		}
		return null;
	}
}
