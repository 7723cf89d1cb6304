/*
 * Represents a repository's tags as a single leaf node labelled with how many tag items the user's
 * tags facet holds. initialize fetches the facet from the connection's MyInformation, and the
 * label provider reads its item count. The node has no children; selecting it makes the repository
 * tree's selection listener open the Properties view on the tags tab.
 */
package com.ibm.ram.internal.rich.ui.myrepositories;

import com.ibm.ram.internal.rich.core.model.RepositoriesManager;
import com.ibm.ram.internal.rich.core.wsmodel.Facet;
import com.ibm.ram.internal.rich.core.wsmodel.MyInformation;
import com.ibm.ram.internal.rich.core.wsmodel.RepositoryConnection;
import com.ibm.ram.internal.rich.ui.RAMLabelProvider;
import com.ibm.ram.internal.rich.ui.util.ImageUtil;
import com.ibm.ram.internal.rich.ui.util.Messages;
import com.ibm.ram.rich.core.IRepositoryIdentifier;
import com.ibm.ram.rich.ui.myrepositories.AbstractRepositoryItem;

import java.text.MessageFormat;

import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.graphics.Image;

public class TagsWrapper extends AbstractRepositoryItem {

	private Facet tagsFacet = null;
	
	/**
	 * A missing connection or MyInformation leaves the facet unchanged, which is null on a new
	 * wrapper.
	 */
	public void initialize(IRepositoryIdentifier repositoryIdentifier) {
		RepositoryConnection repository = RepositoriesManager.getInstance().findRepository(repositoryIdentifier.getURL(), repositoryIdentifier.getLoginID());
		if (repository != null) {
			MyInformation myInformation = repository.getMyInformation();
			if (myInformation != null) {
				tagsFacet = myInformation.getTagsFacet();
			}
		}
	}
		
	/**
	 * @return Returns the tagsFacet.
	 */
	public Facet getTagsFacet() {
		return tagsFacet;
	}

	/**
	 * @param tagsFacet The tagsFacet to set.
	 */
	public void setTagsFacet(Facet tagsFacet) {
		this.tagsFacet = tagsFacet;
	}	

	public IStructuredContentProvider getContentProvider() {
		return new IStructuredContentProvider() {

			public Object[] getElements(Object inputElement) {
				// The tags node has no child elements
				return new Object[0];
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
				// Only the wrapper node gets the tags icon; any other element falls back to the
				// shared RAM label provider.
				if (element instanceof TagsWrapper) {
					return ImageUtil.TAGS_NAVIGATOR_IMAGE;
				}
				else {
					return super.getImage(element);
				}
			}

			public String getText(Object element) {
				if (element instanceof TagsWrapper) {
					TagsWrapper wrapper = (TagsWrapper) element;
					// Both the facet and its item list are checked, so either being null yields 0;
					// a facet with five items gives 5 in the label.
					Integer numberOfTags = (wrapper.getTagsFacet() != null && wrapper.getTagsFacet().getItems() != null) ? new Integer(wrapper.getTagsFacet().getItems().size()) : new Integer(0);		
					return MessageFormat.format(Messages.RepositoryNavigatorView_TagsNode_Label, numberOfTags);
				}
				else {
					return super.getText(element);
				}
			}
		};
	}

}
