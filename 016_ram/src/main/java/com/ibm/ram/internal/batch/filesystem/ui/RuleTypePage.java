/*
 * First wizard page, where the user picks which kind of rule to add under a container. The choices
 * are rule ID strings chosen by the container's type, shown with the names and icons from
 * RuleUtil. Picking a row stores its ID and marks the page complete. RuleWizard reads the ID
 * through getSelectedRuleId to choose the next page, and double-clicking a row jumps straight
 * there. The help context is also chosen by container type.
 */
package com.ibm.ram.internal.batch.filesystem.ui;

import com.ibm.ram.internal.batch.filesystem.ArtifactRule;
import com.ibm.ram.internal.batch.filesystem.AssetRule;
import com.ibm.ram.internal.batch.filesystem.AssetTypeRule;
import com.ibm.ram.internal.batch.filesystem.AttributeRule;
import com.ibm.ram.internal.batch.filesystem.CategoryRule;
import com.ibm.ram.internal.batch.filesystem.CommunityRule;
import com.ibm.ram.internal.batch.filesystem.DescriptionRule;
import com.ibm.ram.internal.batch.filesystem.FileSystemDataSource;
import com.ibm.ram.internal.batch.filesystem.IRuleContainer;
import com.ibm.ram.internal.batch.filesystem.NameRule;
import com.ibm.ram.internal.batch.filesystem.OwnerRule;
import com.ibm.ram.internal.batch.filesystem.RelatedAssetRule;
import com.ibm.ram.internal.batch.filesystem.ShortDescriptionRule;
import com.ibm.ram.internal.batch.filesystem.VersionRule;
import com.ibm.ram.internal.rich.ui.util.HelpIds;
import com.ibm.ram.internal.rich.ui.util.Messages;

import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Table;
import org.eclipse.ui.PlatformUI;

public class RuleTypePage extends WizardPage {
	
	/**
	 * ID of the picked rule type, or null until a row is selected.
	 */
	private String selectedRule;
	private TableViewer viewer;
	private IRuleContainer ruleContainer;
	
	public RuleTypePage(IRuleContainer parent) {
		super("RuleTypePage",Messages.Batch_FileSystem_Rule_WizardTypePage_Title, null);
		setMessage(Messages.Batch_FileSystem_Rule_WizardTypePage_Description);
		this.ruleContainer = parent;
	}

	public void createControl(Composite parent) {

		Composite composite = new Composite(parent,SWT.NONE);
		composite.setLayout(new GridLayout());
		composite.setLayoutData(new GridData(GridData.FILL_BOTH));
		
		Label tableLabel = new Label(composite,SWT.NONE);
		tableLabel.setText(Messages.Batch_FileSystem_Rule_RuleType + ":");
		tableLabel.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		
		Table table = new Table(composite,SWT.SINGLE | SWT.V_SCROLL | SWT.BORDER);
		viewer = new TableViewer(table);
		table.setLayoutData(new GridData(GridData.FILL_BOTH));
		viewer.setContentProvider(new IStructuredContentProvider(){
			// The input is ignored and the IDs depend only on the container: a data source offers
			// asset and community rules, a community only asset rules, and an asset rule eleven
			// kinds of child rule. Any other container gets an empty list, so no row can be picked
			// and the page cannot complete.
			public Object[] getElements(Object inputElement) {
				if(ruleContainer instanceof FileSystemDataSource){
					return new String[] {AssetRule.ID,CommunityRule.ID};
				}else if(ruleContainer instanceof AssetRule){
					return new String[] {ArtifactRule.ID,AssetTypeRule.ID, AttributeRule.ID, CategoryRule.ID, CommunityRule.ID,
							DescriptionRule.ID,NameRule.ID, OwnerRule.ID,RelatedAssetRule.ID, ShortDescriptionRule.ID, VersionRule.ID};
				}else if(ruleContainer instanceof CommunityRule){
					return new String[] {AssetRule.ID};
				}
				return new Object[] {};
			}

			public void dispose() {/* No-op */}
			public void inputChanged(Viewer viewer, Object oldInput,Object newInput) {/* No-op */}	
		});
		
		viewer.setLabelProvider(new LabelProvider(){
			// Elements are rule IDs, so the name and image come from RuleUtil; an unknown ID gets
			// the default client image and an empty name.
			public Image getImage(Object element) {
				if(element instanceof String){
					return RuleUtil.getImage((String)element);
				}
				return super.getImage(element);
			}
			
			public String getText(Object element) {
				if(element instanceof String){
					return RuleUtil.getName((String)element);
				}
				return super.getText(element);
			}
		});
		
		// If the user double-clicks then page forward!
		viewer.addDoubleClickListener(new IDoubleClickListener(){

			public void doubleClick(DoubleClickEvent event) {
				// getNextPage defers to the wizard, which resolves the page registered under the
				// selected ID.
				getContainer().showPage(getNextPage());
			}
			
		});
		viewer.addSelectionChangedListener(new ISelectionChangedListener() {
			public void selectionChanged(SelectionChangedEvent event) {
				// With SWT.SINGLE the selection holds at most one ID; an empty selection gives
				// null, which marks the page incomplete.
				IStructuredSelection selection = (IStructuredSelection)viewer.getSelection();
				selectedRule = (String)selection.getFirstElement();
				setPageComplete((selectedRule != null));
			}
		});
		// The content provider ignores the input, so any non-null object works; setting it makes
		// the viewer ask for the elements.
		viewer.setInput(this);
		setControl(composite);
		
		// context help id
		if (ruleContainer instanceof FileSystemDataSource) {

			// Containers of any type other than the three below get no help context.
			PlatformUI.getWorkbench().getHelpSystem().setHelp(
					composite,HelpIds.RULETYPEPAGE_DATASOURCE_PARENT);
			
		} else if (ruleContainer instanceof AssetRule) {
			
			PlatformUI.getWorkbench().getHelpSystem().setHelp(
					composite,HelpIds.RULETYPEPAGE_ASSET_PARENT);
			
		} else if (ruleContainer instanceof CommunityRule) {
			
			PlatformUI.getWorkbench().getHelpSystem().setHelp(
					composite,HelpIds.RULETYPEPAGE_COMMUNITY_PARENT);
			
		}
	
	}
	
	public String getSelectedRuleId(){
		return selectedRule;
	}
	
	/**
	 * Completion follows the stored selection alone, so it agrees with what selectionChanged
	 * passed to setPageComplete.
	 */
	public boolean isPageComplete() {
		if(getSelectedRuleId() != null){
			return true;
		}else{
			return false;
		}
			
	}
	

}
