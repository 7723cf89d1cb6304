/*
 * Describes an audit entry where a role is assigned to a user or user group: number data is the
 * role id, and string data names the target. Types 140 and 141 resolve the string to a user, types
 * 142 and 143 parse it as a user group id, and other types show it as it is. The role, user and
 * group are each looked up once and cached. The target name, link and description are built from
 * them on demand, and failed lookups become a "not found" message or a null link instead of an
 * exception.
 */
package com.ibm.ram.repository.audit;

import com.ibm.ram.defaultprofile.util.Utilities;
import com.ibm.ram.repository.configuration.ConfigurationManager;
import com.ibm.ram.repository.core.CoreMessages;
import com.ibm.ram.repository.core.CoreUtilities;
import com.ibm.ram.repository.core.IRepositoryAccess;
import com.ibm.ram.repository.sdo.RAMDataRoot;
import com.ibm.ram.repository.sdo.RepositoryRole;
import com.ibm.ram.repository.security.IUserInformation;
import com.ibm.ram.repository.security.UserGroupInstance;

import java.text.MessageFormat;
import java.util.Locale;

public class RoleAssignActivity extends AbstractActivity {
	
	private long roleId;
	private RepositoryRole role;
	private UserGroupInstance userGroup;
	private IUserInformation targetUser;
	private String stringData;
	
	public RoleAssignActivity(IRepositoryAccess.MetricsQueryResult result) {
		super(result);
		// string data - holds target of the role assignment
		// may be userGroupId or user info
		stringData = result.getStringData();
		// number data - role ID 
		roleId = result.getNumberData();
	}
	
	// computed lazily to avoid resolving the target name unless required
    public String getTarget() {
        // When no user is found for types 140 and 141, the target stays null and the lookup runs
        // again on the next call.
        if (targetName == null) {
            // see if the target name is in the audit table
            switch (activityTypeId) {
                case 140:
                case 141 : {
                    IUserInformation user = getTargetUser();
                    if (user != null) {
                        targetName = user.getName();
                    }
                    break;
                }
                case 142:
                case 143 : {
                    try {
                        // getUserGroup parses stringData as an integer, so a non-numeric value
                        // ends in the NumberFormatException branch.
                        UserGroupInstance ug = getUserGroup();
                        targetName = ug.getName();
                    }
                    catch (NumberFormatException e) {
                        targetName = CoreMessages.getString("activity_user_group_not_found");
                    }
                    catch (IRepositoryAccess.UserGroupNotFoundException e) {
                        targetName = CoreMessages.getString("activity_user_group_not_found"); 
                    }
                    break;
                }
                default:
                	// Any other activity type shows the raw stored string as the target.
                	targetName = stringData;
                    break;
            }
        }
        return targetName;
    }
    
    /**
     * Get the user information for the target
     * @return IUserInformation
     */
    public IUserInformation getTargetUser() {
    	// The empty-string guard matters because a failed lookup below sets stringData to null, so
    	// later calls return null without querying again.
    	if (targetUser == null && ! Utilities.isEmptyString(stringData)) {
    		try {
    			// A ":U:" prefix marks a numeric user id: ":U:42" looks up user 42. Without the
    			// prefix, the whole string is passed to getUserInfo.
    			if (stringData.startsWith(":U:")) {
    				// may have been an old activity with the user id
					targetUser = com.ibm.ram.repository.security.SecurityManager.getManager().getUserInfo(Integer.parseInt(stringData.substring((":U:").length())));
    			} else {
    				targetUser = com.ibm.ram.repository.security.SecurityManager.getManager().getUserInfo(stringData);
    			}
			}
			catch (NumberFormatException e) {
				// ignore
			}
			catch (IRepositoryAccess.UserNotFoundException e) {
				// ignore
			}
			if (targetUser == null) {
				// Clearing stringData also affects other methods. getTarget's default branch would
				// then show null. getUserGroup would get a NumberFormatException from
				// Integer.valueOf(null), which getTarget turns into the "not found" message.
				stringData = null;
			}
    	}
    	return targetUser;
    }    
    
    /**
     * Get a link to the user/group details page.   
     */
	public String getLink() {
		if (link == null) {
			String serverPath = ConfigurationManager.getInstance().getProperty("ram.serverPath");
			StringBuffer linkBuff = new StringBuffer(serverPath);
			
			switch (activityTypeId) {
				case 140:
                case 141 : {
					// getTargetUser is called twice, but the second call returns the cached user.
					if (getTargetUser() != null){
						CoreUtilities.createUserProfileLink(getTargetUser().getUid(), linkBuff);
						setLink(linkBuff.toString());
					}
					break;
				}
                case 142:
                case 143 : {
                	try {
						// Both getUserGroup calls share one cached lookup; the link needs the
						// group's resource group id and the group's own id.
						CoreUtilities.createUsergroupLink(getUserGroup().getResourceGroup().getId(), getUserGroup().getId(), linkBuff);
						setLink(linkBuff.toString());
					} 
                	catch (NumberFormatException e1) {
                		// A null link fails the cache check, so the lookup is retried on the next
                		// call.
                		setLink(null);
                	} 
                	catch (IRepositoryAccess.UserGroupNotFoundException e1) {
                		setLink(null);
                	}
					break;
				}
				default : {
					// nothing to link to for any other cases
					setLink(null);
					break;
				}
			}
	
		}
		return link;
	}	
   
	private void setLink(String link) {
		this.link = link;
	}
	
    /**
     * Get the user group object represented in the activity
     * @return UsergroupInstance object
     * @throws IRepositoryAccess.UserGroupNotFoundException
     * @throws NumberFormatException
     */
    public UserGroupInstance getUserGroup() throws NumberFormatException, IRepositoryAccess.UserGroupNotFoundException { 
    	if (userGroup == null) {
    		// Cached after the first successful lookup; a failure leaves userGroup null, so the
    		// next call tries again.
    		userGroup = com.ibm.ram.repository.security.SecurityManager.getManager().getUserGroup(Integer.valueOf(stringData));
    	}
    	return userGroup;
    }

    @Override
    public String getDescription(Locale locale) {
        if(description == null || currentLocale != locale) {
        	currentLocale = locale;
        	// get register/community name from role object
        	String role = "";
        	String community = "";
        	try {
        		// The description depends only on the role and not on the target, so it is the
        		// same for all four assignment types.
        		role = getRole().getName();
        		community = getRole().getResourceGroup().getName();
        		description = MessageFormat.format(CoreMessages.getString("activity_community_role", locale), community, role); //$NON-NLS-1$
        	}
        	catch (IRepositoryAccess.RoleNotFoundException e) {
        		description = CoreMessages.getString("activity_role_not_found",locale); //$NON-NLS-1$
        	}
        }

        return description;
    }
    
    public String getTitle(Locale locale) {
    	return null;
    }
    
	public RepositoryRole getRole() throws IRepositoryAccess.RoleNotFoundException {
		if (role == null){
		    // The stored long id is cast to int, and the first role in the returned root is used.
		    RAMDataRoot root = IRepositoryAccess.FACTORY.getInstance().getRole((int)roleId);
			role = (RepositoryRole) root.getRepositoryRoles().get(0);
		}
		return role;
	}
	
	public int getRoleId(){
		// The same narrowing as getRole: only the low 32 bits of the stored id are kept.
		return (int)roleId;
	}
}
