/*
 * Shows the version-control properties of a selected artifact in a three-column tree of property,
 * value and type. createControls builds the tree and attaches PropertyTreeContentProvider and
 * PropertyTreeLabelProvider, and setInput takes the first selected element. For an
 * ArtifactInformation, it resolves the workspace resource and asks TeamUIContributorManager for
 * that resource's contributor. It then hands the contributor's property source to
 * PropertiesSectionUtil.fillTree. A WorkspaceAsset input leaves the tree unchanged.
 */
package com.ibm.ram.internal.rich.ui.properties;

import com.ibm.ram.internal.rich.core.model.ArtifactInformationBuilder;
import com.ibm.ram.internal.rich.core.wsmodel.ArtifactInformation;
import com.ibm.ram.internal.rich.core.wsmodel.WorkspaceAsset;
import com.ibm.ram.internal.rich.ui.scm.TeamUIContributorManager;
import com.ibm.ram.internal.rich.ui.util.HelpIds;
import com.ibm.ram.internal.rich.ui.util.Messages;
import com.ibm.ram.rich.ui.scm.TeamUIContributor;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.Assert;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeColumn;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.views.properties.IPropertySource;
import org.eclipse.ui.views.properties.tabbed.AbstractPropertySection;
import org.eclipse.ui.views.properties.tabbed.TabbedPropertySheetPage;

/**
 * UI class for the Version Control properties tab.
 */
public class AssetSCMPropsSection extends AbstractPropertySection{
	
	/**
	 * Viewer that renders the property source; it is created once in createControls and refilled
	 * by fillTree for each new artifact input.
	 */
	private TreeViewer viewer;
	private Composite topComp;

	@Override
	public void createControls(Composite parent,
			TabbedPropertySheetPage aTabbedPropertySheetPage) {
		super.createControls(parent, aTabbedPropertySheetPage);	
		
		PlatformUI.getWorkbench().getHelpSystem().setHelp(parent, HelpIds.CONTEXT_PROPERTIES_PAGE_SCM);
		Composite composite = getWidgetFactory().createComposite(parent);
		composite.setLayout (new GridLayout (1, false));
		topComp = new Composite (composite, 4);
		topComp.setLayoutData (new GridData(SWT.FILL, SWT.FILL, true, true));
		// Full-row and multiple selection; the header and grid lines make the three columns read
		// as a table.
		Tree propertyTableTree = getWidgetFactory().createTree(topComp, SWT.FULL_SELECTION | SWT.MULTI);
		propertyTableTree.setLayoutData (new GridData(SWT.FILL, SWT.FILL, true, true));
		propertyTableTree.setHeaderVisible(true);
		propertyTableTree.setLinesVisible(true);
		propertyTableTree.setEnabled(true);
		propertyTableTree.setSize(1150, 600);
		
		viewer = new TreeViewer(propertyTableTree);
		
		// The column properties use the same message strings as the headers, in the same order as
		// the columns added below.
		viewer.setColumnProperties(new String[]{
				Messages.PROPS_TABLE_HEADER_PROPERTY, 
				Messages.PROPS_TABLE_HEADER_VALUE,
				Messages.PROPS_TABLE_HEADER_TYPE});
		
		// Columns are created in property, value, type order, and SWT assigns column indexes in
		// creation order. Widths are 300, 500 and 300 pixels, and the user may reorder the
		// columns.
		TreeColumn propertyField = new TreeColumn(propertyTableTree, SWT.LEFT);
		propertyField.setText(Messages.PROPS_TABLE_HEADER_PROPERTY);
		propertyField.setWidth(300);
		propertyField.setMoveable(true);
		
		TreeColumn valueField = new TreeColumn(propertyTableTree, SWT.LEFT);
		valueField.setText(Messages.PROPS_TABLE_HEADER_VALUE);
		valueField.setWidth(500);
		valueField.setMoveable(true);
		
		TreeColumn typeField = new TreeColumn(propertyTableTree, SWT.LEFT);
		typeField.setText(Messages.PROPS_TABLE_HEADER_TYPE);
		typeField.setWidth(300);
		typeField.setMoveable(true);
		
		PropertyTreeContentProvider contentProvider = new PropertyTreeContentProvider();
		viewer.setContentProvider(contentProvider);
		PropertyTreeLabelProvider labelProvider = new PropertyTreeLabelProvider();
		viewer.setLabelProvider(labelProvider);
	}

	@Override
	public void setInput(IWorkbenchPart part, ISelection selection) {
		super.setInput(part, selection);
		
		Assert.isTrue(selection instanceof IStructuredSelection);
		Object input = ((IStructuredSelection) selection).getFirstElement();
		if (input instanceof WorkspaceAsset) {
			initData ((WorkspaceAsset)input);
		}
		else if (input instanceof ArtifactInformation){
			initData ((ArtifactInformation)input);
		}
	}

	
	
	
	/**
	 * Fills nothing, so a selected WorkspaceAsset leaves the tree showing the previous artifact's
	 * properties.
	 */
	private void initData(WorkspaceAsset asset) {
		if (asset == null) {
			return;
		}
	}
	
	private void initData(ArtifactInformation artifact) {
		if (artifact == null) {
			return;
		}
		// The artifact is mapped to its workspace resource, which is then used to choose the team
		// contributor.
		IResource resource = ArtifactInformationBuilder.getIResource(artifact);
		TeamUIContributor contributor = TeamUIContributorManager.getInstance().getTeamUIContributor(resource);
		// With no contributor for the resource, the tree keeps its previous contents.
		if (contributor != null) {
			IPropertySource propertySource = contributor.getPropertySource(resource);
			PropertiesSectionUtil.fillTree(viewer, propertySource);
		}
	}
}
