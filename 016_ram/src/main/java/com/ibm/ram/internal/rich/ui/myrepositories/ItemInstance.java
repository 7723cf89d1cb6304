package com.ibm.ram.internal.rich.ui.myrepositories;

import com.ibm.ram.internal.rich.core.wsmodel.RepositoryConnection;
import com.ibm.ram.rich.core.IRepositoryIdentifier;
import com.ibm.ram.rich.ui.myrepositories.AbstractRepositoryItem;

import org.eclipse.core.runtime.CoreException;

/**
 * An instance of a content provider for an extension to the MyRepositories navigator view.  
 * The ItemInstance is used to keep track of the corresponding extension point contributions created
 * for each repository.
 *
 */
public class ItemInstance {

	/**
	 * Extension meta information and the connection this instance belongs to. itemClass stays null
	 * until instantiateItem succeeds.
	 */
	private ItemContributorInfo contributorInfo = null;
	private RepositoryConnection repository = null;
	private AbstractRepositoryItem itemClass = null;
	
	/**
	 * Construct an ItemInstance object to track the contribution information in ContributorInfo
	 * and its correspondence to a particular RepositoryConnection object in the model.
	 * 
	 * @param contributorInfo - the extension contribution meta information.
	 * @param repository - the repository connection object in the model.
	 */
	public ItemInstance(ItemContributorInfo contributorInfo, RepositoryConnection repository) {
		this.contributorInfo = contributorInfo;
		this.repository = repository;
	}

	/**
	 * Return the contributor info for this item instance
	 * 
	 * @return The ContributorInfo stored for this instance.
	 */
	public ItemContributorInfo getContributorInfo() {
		return contributorInfo;
	}

	/**
	 * Set the contributor info for this item instance
	 * 
	 * @param contributorInfo - The instance of ContributorInfo to set for this ItemInstance.
	 */
	public void setContributorInfo(ItemContributorInfo contributorInfo) {
		this.contributorInfo = contributorInfo;
	}

	/**
	 * Return the Repository connection object that this ItemInstance corresponds to
	 * 
	 * @return RepositoryConnection - The RepositoryConnection object for this ItemInstance.
	 */
	public RepositoryConnection getRepository() {
		return repository;
	}

	/**
	 * Set the Repository connection object that this item instance corresponds to
	 * 
	 * @param repository - The RepositoryConnection object to set for this ItemInstance.
	 */
	public void setRepository(RepositoryConnection repository) {
		this.repository = repository;
	}

	/**
	 * Return the instantiated extension point object
	 * 
	 * @return the actual extension object 
	 */
	public AbstractRepositoryItem getItemClass() {
		return itemClass;
	}

	/**
	 * Set the extension point object instantiated by the instantiateItem method.
	 * 
	 * @param itemClass - The instantiated object that is supplied by the extension.
	 */
	public void setItemClass(AbstractRepositoryItem itemClass) {
		this.itemClass = itemClass;
	}

	/**
	 * Instantiate the ItemClass object based on the ContributorInfo stored in this ItemInstance object
	 * The AbstractRepositoryItem.initialize(IRepositoryIdentifier repositoryIdentifier) method is
	 * used to initialize the newly instantiate extension point object with the repository object (in
	 * terms of its URL and login ID information).
	 * 
	 * The created object is saved in this ItemInstance.
	 * 
	 * @throws CoreException
	 */
	public void instantiateItem() throws CoreException {
		// The extension object is created only while none is stored, so its initialize runs at
		// most once per ItemInstance unless setItemClass clears it.
		if( getItemClass() == null ) {
			AbstractRepositoryItem newItemClass = (AbstractRepositoryItem) getContributorInfo()
					.getConfigurationElement().createExecutableExtension(ContributorInfo.ATTRIBUTE_CLASS_NAME);
			// URL and login ID are read now and captured, so the identifier keeps these values
			// even if the connection changes later.
			final String url = getRepository().getUrl();
			final String loginID = getRepository().getUser().getLoginID();
			IRepositoryIdentifier repository = new IRepositoryIdentifier() {

				public String getLoginID() {
					return loginID;
				}

				public String getURL() {
					return url;
				}
			};
			// The object is stored only after initialize returns. If creation throws
			// CoreException, nothing is stored and the next call tries again.
			newItemClass.initialize(repository);
			setItemClass(newItemClass); 
		}
	}
}
