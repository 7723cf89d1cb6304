package com.ibm.ram.internal.rich.ui.actions;

import com.ibm.ram.internal.rich.core.access.RAM1AccessHTTPClient;
import com.ibm.ram.internal.rich.core.access.RAM1AccessUtils;
import com.ibm.ram.internal.rich.core.model.RefreshRepositoryConnectionJob;
import com.ibm.ram.internal.rich.core.model.mappers.SubscriptionMapper;
import com.ibm.ram.internal.rich.core.wsmodel.MyInformation;
import com.ibm.ram.internal.rich.core.wsmodel.RepositoryConnection;
import com.ibm.ram.internal.rich.core.wsmodel.Subscription;
import com.ibm.ram.internal.rich.ui.util.ErrorReporter;
import com.ibm.ram.internal.rich.ui.util.ImageUtil;
import com.ibm.ram.internal.rich.ui.util.Messages;

import java.util.ArrayList;

import org.apache.log4j.Logger;
import org.eclipse.jface.action.Action;
import org.eclipse.swt.widgets.Display;

/**
 * The Action used to remove asset subscriptions
 */
public class RemoveAssetSubscriptionAction extends Action {

  private Subscription[] subscriptions;
  
	private static final Logger logger = Logger.getLogger(CreateAssetSubscriptionAction.class.getName());

	private RepositoryConnection[] connections;
	
	  /**
	   * Constructs an action for removing asset subscriptions
	   * 
	   * @param connections
	   *            the connections which will be refreshed after the subscriptions have been removed
	   * @param subscriptions
	   *            the subscriptions to remove
	   */
	  public RemoveAssetSubscriptionAction(RepositoryConnection[] connections, Subscription[] subscriptions) {
		this.connections = connections;
		this.subscriptions = subscriptions;
		this.setText(Messages.SubscriptionsContributor_MenuItem_Delete);
		this.setToolTipText(Messages.SubscriptionsContributor_MenuItem_Delete_ToolTip);
		this.setImageDescriptor(ImageUtil.SUBSCRIBE_ASSET_IMGDESC);
	  }


  /**
   * Removes the subscriptions and refreshes the connections
   */
  public void run() {
	  // Does nothing when either array is null. An empty subscription array also skips the
	  // refresh.
	  if (subscriptions != null && connections != null) {
	      try {
	        if (subscriptions.length > 0) {
		        	for (int i = 0; i < subscriptions.length; i++) {
			    		// Each delete goes to the subscription's own repository, found through its
			    		// containing MyInformation, and not to the connections array. A new client
			    		// is built for every subscription.
			    		RepositoryConnection connection = ((MyInformation)subscriptions[i].eContainer()).getRepositoryConnection();
						final RAM1AccessHTTPClient client = RAM1AccessUtils
						.createRAM1AccessClient(connection);
						client.getRAM1Webservice().deleteSubscription(SubscriptionMapper.map(subscriptions[i]));		        	}
		        	// The refresh runs once, after all deletes, and only if every delete
		        	// succeeded. A failing delete ends the loop: earlier deletions stay done and
		        	// later ones are never tried.
		        	refreshSelectedRepositoriesOnce(connections);
	        }
	      }
	  
	   catch (Exception e) {
		  // Any exception lands here, including a ClassCastException when a subscription's
		  // container is not a MyInformation. It is logged and shown in a dialog.
		  logger.error(e.getMessage());
		  ErrorReporter.openErrorDialog(Display.getCurrent(), e);
		}

	  }
  }
  
  /**
   * Given a set of selected connections of which some may be duplicates, refresh each connection that has not yet
   * been refreshed
   * 
   * @param connections
   *            the connections to refresh
   */
  public static void refreshSelectedRepositoriesOnce(RepositoryConnection[] connections) {
    
    // Holds the ids already handled, so duplicates are skipped by id and not by object. Example:
    // ids A, B, A schedule two jobs. The jobs run asynchronously, so this returns before any
    // refresh finishes.
    ArrayList<String> refreshed = new ArrayList<String>();
    for (int i = 0; i < connections.length; i++) {
      RepositoryConnection connection = connections[i];
      String id = connection.getId();
      if (!refreshed.contains(id)) {
        refreshed.add(id);
        RefreshRepositoryConnectionJob job = new RefreshRepositoryConnectionJob(connections[i]);
        job.schedule();
      }
    }
  }
}
