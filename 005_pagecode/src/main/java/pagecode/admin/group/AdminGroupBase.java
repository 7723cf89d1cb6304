package pagecode.admin.group;

import com.ibm.ram.repository.sdo.ResourceGroup;
import com.ibm.ram.repository.web.bundles.WebMessages;

import javax.faces.application.FacesMessage;

import pagecode.PageCodeBase;

/**
 * 
 * A base class for the group administration pages. Extenders must implement
 * the abstract method clearContext() to discard their page state.
 * @see #clearContext()
 *
 */
public abstract class AdminGroupBase extends PageCodeBase {
	
	/**
	 * Users with no admin groups get an entitlement error and are sent to the "entitlementError"
	 * outcome; null means the page renders as normal.
	 */
	public String checkRender() {
		if (getRAMUser().getAdminGroups().length == 0) {
			facesContext
					.addMessage(
							null,
							new FacesMessage(
									FacesMessage.SEVERITY_ERROR,
									WebMessages
											.getString("errorMessage_entitlement_admin"), //$NON-NLS-1$
									null));
			return "entitlementError"; //$NON-NLS-1$
		}
		return null;
	}

	public ResourceGroup getSelectedGroup() {
		return getRAMGroup();
	}

	protected abstract void clearContext();
	
	public boolean isRepositoryGroup() {
 		// True only when the selected group is the console group, compared by id.
 		if (getSelectedGroup().getId() == com.ibm.ram.repository.security.SecurityManager.ID_CONSOLE_GROUP) {
 			return true;			 				
 		}
 		return false;
	}
}
