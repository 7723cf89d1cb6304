/*
 * Wizard that adds one new rule to a container: the type page picks a rule ID, getNextPage jumps
 * to the page registered under that ID, and performFinish adds that page's rule to the container.
 */
package com.ibm.ram.internal.batch.filesystem.ui;

import com.ibm.ram.internal.batch.filesystem.IRuleContainer;
import com.ibm.ram.internal.rich.ui.util.Messages;

import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.Wizard;

public class RuleWizard extends Wizard{

	private IRuleContainer parent;
	private RuleTypePage ruleTypePage;
	private RuleWizardPage selectedRulePage;

	public RuleWizard(IRuleContainer parent) {
		this.parent = parent;
	}
	
	public void addPages() {
		setNeedsProgressMonitor(true);
		setWindowTitle(Messages.Batch_FileSystem_Rule_Wizard_Title);
		
		ruleTypePage = new RuleTypePage(parent);
		addPage(ruleTypePage);
		
		addPage(new AssetRulePage(parent));
		addPage(new CommunityRulePage(parent));
		addPage(new ArtifactRulePage(parent));
		addPage(new AssetTypeRulePage(parent));
		addPage(new AttributeRulePage(parent));
		addPage(new CategoryRulePage(parent));
		addPage(new DescriptionRulePage(parent));
		addPage(new NameRulePage(parent));
		addPage(new OwnerRulePage(parent));
		addPage(new RelatedAssetRulePage(parent));
		addPage(new ShortDescriptionRulePage(parent));
		addPage(new VersionRulePage(parent));
		
	}
	
	/**
	 * selectedRulePage is set only when getNextPage leads from the type page to a rule page.
	 */
	public boolean canFinish() {
		if(ruleTypePage.isPageComplete() && selectedRulePage != null && selectedRulePage.isPageComplete()){
			return true;
		}
		return false;
	}
	
	public IWizardPage getNextPage(IWizardPage page) {
		if(page instanceof RuleTypePage){
			String ruleId = ((RuleTypePage)page).getSelectedRuleId();
			if(ruleId != null){
				// getPage looks pages up by name, so each rule page must be named with its rule
				// ID; otherwise the base class returns the page added after the type page.
				IWizardPage nextPage = getPage(ruleId);
				if(nextPage instanceof RuleWizardPage){
					selectedRulePage = (RuleWizardPage)nextPage;
					return selectedRulePage;
				}
			}	
		}else if(page instanceof RuleWizardPage){
			// Rule pages are the last step, so Next is disabled on them.
			return null;
		}
		return super.getNextPage(page);
	}

	
	public boolean performFinish() {
		if(selectedRulePage != null){
			parent.add(selectedRulePage.getRule());	
			return true;
		}
		return false;
	}
	
}
