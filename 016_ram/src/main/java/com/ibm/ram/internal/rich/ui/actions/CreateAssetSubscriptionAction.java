package com.ibm.ram.internal.rich.ui.actions;

import com.ibm.ram.common.data.AssetIdentification;
import com.ibm.ram.internal.rich.core.access.RAM1AccessHTTPClient;
import com.ibm.ram.internal.rich.core.access.RAM1AccessUtils;
import com.ibm.ram.internal.rich.core.model.RefreshRepositoryConnectionJob;
import com.ibm.ram.internal.rich.core.model.RepositoriesManager;
import com.ibm.ram.internal.rich.core.wsmodel.RepositoryConnection;
import com.ibm.ram.internal.rich.ui.util.ErrorReporter;
import com.ibm.ram.internal.rich.ui.util.ImageUtil;
import com.ibm.ram.internal.rich.ui.util.Messages;

import org.apache.log4j.Logger;
import org.eclipse.jface.action.Action;
import org.eclipse.swt.widgets.Display;

/**
 * Action used to create an asset subscription in the repository
 *
 */
public class CreateAssetSubscriptionAction extends Action {
	
	private final static Logger logger = Logger.getLogger(CreateAssetSubscriptionAction.class.getName());
	
	private AssetIdentification assetIdentifier = null;
	
	private String subscriptionName = null;
	
	/**
	 * Creates a new instance of <code>CreateAssetSubscriptionAction</code>.
	 * @param assetInformation The information about the asset to create the subscription for.
	 * @param subscriptionName user-supplied name for newly created subscription
	 */
	public CreateAssetSubscriptionAction(AssetIdentification assetInformation, String subscriptionName) {
		assetIdentifier = assetInformation;
		this.subscriptionName = subscriptionName;
		
		setText(Messages.SubscriptionsContributor_MenuItem_Create);
		setToolTipText(Messages.SubscriptionsContributor_MenuItem_Create_ToolTip);
		setImageDescriptor(ImageUtil.SUBSCRIBE_ASSET_IMGDESC);
	}

	/**
	 * Runs the action and creates the subscription.
	 */
	public void run() {
		// A null asset identifier makes run do nothing, with no dialog and no log entry.
		if (assetIdentifier != null) {
			try {
				//Gets the repository connection.
				RepositoryConnection repository = RepositoriesManager.getInstance().findRepository(
						assetIdentifier.getRepositoryIdentification());
				//Creates the client.
				RAM1AccessHTTPClient client = RAM1AccessUtils.createRAM1AccessClient(repository);
				//Creates the subscription in the web service.
				client.getRAM1Webservice().createAssetSubscription(assetIdentifier.getGUID(), 
						assetIdentifier.getVersion(), subscriptionName);
				//Creates a job to refresh the repository connection.
				RefreshRepositoryConnectionJob job = new RefreshRepositoryConnectionJob(repository);
				// The refresh is scheduled only after the web service call returns without
				// throwing, so a failed subscription leaves the connection as it was.
				job.schedule();

			} catch (Exception e) {	
				// Any failure along the way, from repository lookup to the service call, is logged
				// by message only and then shown to the user.
				logger.error(e.getMessage());
				// Display.getCurrent() returns null off the UI thread, so run is expected to be
				// called on the UI thread.
				ErrorReporter.openErrorDialog(Display.getCurrent(), e);
			}
		}
	}
}
