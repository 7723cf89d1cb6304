package com.ibm.ram.repository.audit;

import com.ibm.ram.defaultprofile.util.Utilities;
import com.ibm.ram.repository.core.CoreMessages;
import com.ibm.ram.repository.core.IRepositoryAccess;
import com.ibm.ram.repository.sdo.Entitlement;
import com.ibm.ram.repository.sdo.RAMDataRoot;

import java.text.MessageFormat;
import java.util.Locale;

/**
 * The role no longer exists, so its name comes from the stored target name and nothing is looked
 * up by role id.
 */
public class RoleActivityDelete extends RoleActivity {

	public RoleActivityDelete(IRepositoryAccess.MetricsQueryResult result) {
		super(result);
	}

	@Override
	public String getDescription(Locale locale) {
		if(description == null || currentLocale != locale) {
			currentLocale = locale;
			String role = targetName;
			// get register/community name from the stored data
			String community = "?";
			// Long string data is read as "x id name…" with single spaces. For example, "a 12 Dev"
			// gives comid 12 from substring(2, 4).
			if (! Utilities.isEmptyString(longStringData)){
				int regSplit = longStringData.indexOf(' ');
				int comSplit = longStringData.indexOf(' ', regSplit + 1);
				try{
					try{
					int comid = Integer.parseInt(longStringData.substring(regSplit + 1, comSplit));
					RAMDataRoot root = IRepositoryAccess.FACTORY.getInstance().getResourceGroup(comid);
					community = root.getResourceGroups().get(0).getName();
					}catch(IRepositoryAccess.ResourceGroupNotFoundException | NumberFormatException e){
						// The fallback keeps everything after the second space. A missing space
						// makes substring throw, and the community
						// stays "?".
						community = longStringData.substring(comSplit + 1);
					}
				}catch(IndexOutOfBoundsException e){
					//do nothing
				}
			}
			description = MessageFormat.format(CoreMessages.getString("activity_community_role", locale), community, role); //$NON-NLS-1$
		}
    
		return description;
	}

	/**
	 * Get a link to the community to edit the role; since role may be gone this is not viable, so null is returned.
	 */
	public String getLink() {
		return null;
	}	
	
	
	@Override
	public Entitlement [] getOldEntitlements(){
		return null;
	}
	
	
	@Override
	public Entitlement[] getNewEntitlements(){
		return null;
	}
}
