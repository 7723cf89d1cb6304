/*
 * Prepares the asset submission page before it renders. It takes the shared submit handler bean,
 * clears a finished-process flag and resets the handler unless a duplicate or new-version
 * submission is under way, then stops users who may not submit.
 */
package pagecode.submit;

import com.ibm.ram.repository.assets.AssetManager;
import com.ibm.ram.repository.security.IUser;
import com.ibm.ram.repository.security.RAMEntitlementException;
import com.ibm.ram.repository.web.RAMmessageException;
import com.ibm.ram.repository.web.bundles.WebMessages;
import com.ibm.ram.repository.web.upload.SubmitAssetHandler;

import pagecode.PageCodeBase;

public class Index extends PageCodeBase
{
	public String checkRender()
	{		
		SubmitAssetHandler submitAssetHandler = (SubmitAssetHandler)getManagedBean("#{submitAssetHandler}");
		if(submitAssetHandler.isProcessComplete())
			submitAssetHandler.setProcessComplete(false);
		// The reset is skipped in duplicate or new-version mode, so the handler keeps its current
		// state for this page.
		if(! (submitAssetHandler.isDuplicateMode() || submitAssetHandler.isCreateNewVersionMode()))
			submitAssetHandler.reset();
		//check that the user may submit assets.

		IUser user = getRAMUser();
		if (!AssetManager.getInstance().canSubmit(user)){
			// Registered users without submit rights get the team space message; other users get
			// an entitlement error carrying their uid.
			if (user.isRegistered()){
				String msg = WebMessages.getString("errorMessage_submit_asset_no_team_space");
				throw new RAMmessageException(msg);
			}else		
				throw new RAMEntitlementException(user.getUid(), -1, WebMessages.getString("errorMessage_submit_login"));
		}
		return null;
	}
}
