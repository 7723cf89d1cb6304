/*
 * Presents a repository's subscriptions as a tree node whose children are Subscription objects.
 * initialize looks up the connection by URL and login ID and copies its MyInformation subscription
 * list into the wrapper. The content provider then turns that list into child elements, and the
 * label provider shows the node with an icon and a count taken from the same list. The list can
 * also be replaced through the setter.
 */
package com.ibm.ram.internal.rich.ui.myrepositories;

import com.ibm.ram.internal.rich.core.model.RepositoriesManager;
import com.ibm.ram.internal.rich.core.wsmodel.MyInformation;
import com.ibm.ram.internal.rich.core.wsmodel.RepositoryConnection;
import com.ibm.ram.internal.rich.core.wsmodel.Subscription;
import com.ibm.ram.internal.rich.ui.RAMLabelProvider;
import com.ibm.ram.internal.rich.ui.util.ImageUtil;
import com.ibm.ram.internal.rich.ui.util.Messages;
import com.ibm.ram.rich.core.IRepositoryIdentifier;
import com.ibm.ram.rich.ui.myrepositories.AbstractRepositoryItem;

import java.text.MessageFormat;
import java.util.List;

import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.graphics.Image;

public class SubscriptionsWrapper extends AbstractRepositoryItem {

	private List subscriptionsList = null;
	
	/**
	 * If no connection matches, or it has no MyInformation, the list keeps its earlier value,
	 * which is null on a new wrapper.
	 */
	public void initialize(IRepositoryIdentifier repositoryIdentifier) {
		RepositoryConnection repository = RepositoriesManager.getInstance().findRepository(repositoryIdentifier.getURL(), repositoryIdentifier.getLoginID());
		if (repository != null) {
			MyInformation myInformation = repository.getMyInformation();
			if (myInformation != null) {
				subscriptionsList = myInformation.getSubscriptions();
			}
		}		
	}
	
	/**
	 * @return Returns the subscriptionsList.
	 */
	public List getSubscriptionsList() {
		return subscriptionsList;
	}

	/**
	 * @param subscriptionsList The subscriptionsList to set.
	 */
	public void setSubscriptionsList(List subscriptionsList) {
		this.subscriptionsList = subscriptionsList;
	}	

	public IStructuredContentProvider getContentProvider() {
		return new ITreeContentProvider() {

			public Object[] getElements(Object inputElement) {
				// The wrapper itself is the viewer input, so its top-level elements are the same
				// subscriptions that getChildren returns.
				return getChildren(inputElement);
			}
			
			public Object[] getChildren(Object parentElement) {
				Object[] children = new Object[0];
				
				if (parentElement instanceof SubscriptionsWrapper) {
					SubscriptionsWrapper subscriptionsWrapper = (SubscriptionsWrapper)parentElement;
					if (subscriptionsWrapper != null && subscriptionsWrapper.getSubscriptionsList() != null) {
						// The list must hold only Subscription objects, because toArray into a
						// Subscription array throws ArrayStoreException otherwise; a null list or
						// any other parent gives an empty array.
						children = (Subscription[]) subscriptionsWrapper.getSubscriptionsList().toArray(new Subscription[subscriptionsWrapper.getSubscriptionsList().size()]);
					}
				}
				
				return children;
			}

			public Object getParent(Object element) {
				// Every Subscription maps back to the wrapper that created this provider, not to a
				// wrapper looked up from the element itself.
				return (element instanceof Subscription) ? SubscriptionsWrapper.this : null;
			}

			public boolean hasChildren(Object element) {
				// Children are rebuilt on each call, so the answer always follows the current
				// list.
				if (this.getChildren(element).length > 0) {
					return true;
				} else {
					return false;
				}
			}

			public void dispose() {
			}

			public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
			}
		};
	}

	public ILabelProvider getLabelProvider() {
		return new RAMLabelProvider() {

			public Image getImage(Object element) {
				if (element instanceof SubscriptionsWrapper) {
					return ImageUtil.SUBSCRIBED_ASSET_NAVIGATOR_IMAGE;
				}
				else {
					return super.getImage(element);
				}
			}

			public String getText(Object element) {
				if (element instanceof SubscriptionsWrapper) {
					SubscriptionsWrapper wrapper = (SubscriptionsWrapper) element;					
					// A null list counts as zero, so a wrapper that was never initialised is
					// labelled with 0, while three subscriptions put 3 into the message.
					Integer totalSubscriptions = (wrapper.getSubscriptionsList() == null) ? new Integer(0) : new Integer(wrapper.getSubscriptionsList().size());
					return MessageFormat.format(Messages.RepositoryNavigatorView_SubscriptionsFolder_Label, totalSubscriptions);
				}
				else {
					return super.getText(element);
				}
			}
		};
	}

}
