/*
 * Shows the tags facet of the selected item's repository connection as a tag cloud in a tabbed
 * property section. createControls sets the help context and adds the repository label and a
 * TagCloudProperties cloud under the section composite. setInput runs for each selection: it takes
 * the first selected element, updates the label and hands the tag items to the cloud, which
 * disposes its old links and builds new ones. createControls must run before setInput fills
 * anything, because setTags skips the call while the cloud is still null.
 */
package com.ibm.ram.internal.rich.ui.properties;

import com.ibm.ram.internal.rich.core.wsmodel.FacetItem;
import com.ibm.ram.internal.rich.core.wsmodel.RepositoryConnection;
import com.ibm.ram.internal.rich.core.wsmodel.WsmodelFactory;
import com.ibm.ram.internal.rich.ui.myrepositories.ItemInstance;
import com.ibm.ram.internal.rich.ui.util.HelpIds;
import com.ibm.ram.internal.rich.ui.util.ImageUtil;
import com.ibm.ram.internal.rich.ui.util.Messages;

import java.text.MessageFormat;

import org.eclipse.emf.common.util.EList;
import org.eclipse.core.runtime.Assert;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.views.properties.tabbed.TabbedPropertySheetPage;

@SuppressWarnings("unchecked")
public class TagsPropertySection extends AbstractNavigatorPropertySection {

	private TagCloudProperties _tagCloud;

	public TagsPropertySection() {}

	public void createControls(Composite parent, TabbedPropertySheetPage aTabbedPropertySheetPage) {
		PlatformUI.getWorkbench().getHelpSystem().setHelp(parent, HelpIds.CONTEXT_CONNPROP_TAGSVIEW);
		super.createControls(parent, aTabbedPropertySheetPage);
		super.createRepositoryLabel(getSectionComposite());
		
		// Style 0 adds no flags of its own; TagCloudProperties ORs in SWT.BORDER itself when it
		// builds its composite.
		_tagCloud = new TagCloudProperties(getSectionComposite(), 0);
	}
	
	/*
	 * @see org.eclipse.ui.views.properties.tabbed.AbstractPropertySection#setInput(org.eclipse.ui.IWorkbenchPart, org.eclipse.jface.viewers.ISelection)
	 */
	public void setInput(IWorkbenchPart part, ISelection selection) {
		super.setInput(part, selection);
		
		// Assert.isTrue throws if the selection is not structured, so the cast below cannot fail
		// silently.
		Assert.isTrue(selection instanceof IStructuredSelection);
	
		Object input = ((IStructuredSelection) selection).getFirstElement();
		
		// For other inputs or a null repository, the cloud keeps the tags it showed before; missing
		// tag data clears it.
		if(input instanceof ItemInstance) {
			ItemInstance instance = (ItemInstance) input;		
			
			RepositoryConnection rc = instance.getRepository();
			
		    if (rc != null){
		    	setRepositoryLabel(rc);
		
		    	if(rc.getMyInformation() != null && rc.getMyInformation().getTagsFacet() != null) {
					EList<FacetItem> facetItems = rc.getMyInformation().getTagsFacet().getItems(); 
					// The EMF list is copied into a presized array because
					// TagCloudProperties.setTags takes an array; an empty facet gives a cloud with
					// zero links.
					FacetItem[] tagsFacetItems = facetItems.toArray(new FacetItem[facetItems.size()]);
					setTags(rc, tagsFacetItems);
		    	} else {
		    		// An empty array makes the rebuilt cloud hold no links while still recording
		    		// the connection.
		    		setTags(rc, new FacetItem[0]);
		    	}
		    }
		}
	}

	private void setTags(RepositoryConnection rc, FacetItem[] tagFacetItems) {
		// The cloud is null until createControls has run, so a setInput before it changes nothing.
		if(_tagCloud != null) {
			_tagCloud.setTags(rc, tagFacetItems);
		}
	}
	
	
	/**
	 * Builds 2000 sample tags whose counts cycle through 0 to 6, so tag 9 gets count 9 % 7 = 2,
	 * all under facet name "fTag".
	 */
	protected FacetItem[] getDummyTags() {
		int totalTags = 2000;
		FacetItem[] dummyTags = new FacetItem[totalTags];
		for(int i=0; i<totalTags; i++) {
			FacetItem fi = WsmodelFactory.eINSTANCE.createFacetItem();
			fi.setCount(i % 7);
			fi.setDisplayName("ATag_DisplayName_"+i);
			fi.setItemName("ATag_ItemName_"+i);
			fi.setFacetName("fTag");
			dummyTags[i] = fi;
		}
		
		return dummyTags;
	}
	
	/**
	 * Set the specified connection information into the repository label
	 */
	private void setRepositoryLabel(RepositoryConnection rc) {
		
		if(rc == null) {
			return;
		}
		
		if(rc.getName() != null) {
			String labelFormat = Messages.RepositoryNavigatorView_TagsPropertyTab_RepositoryName_Label;
			Object[] labelArgs = new Object[] { rc.getName() };
			
			String label = MessageFormat.format(labelFormat, labelArgs);
			
			// The image and label change only when the name is non-null; a null name leaves the
			// label text from the previous input.
			setTabImage(ImageUtil.TAGS_NAVIGATOR_IMAGE);		
			getRepositoryLabel().setText(label);			
			getRepositoryLabel().pack();
		}
	}		
}
