/*
 * Base class for the per-rule wizard pages: each subclass builds its rule through getRule, which
 * RuleWizard adds to the container on finish, and reaches that container through getRuleContainer.
 */
package com.ibm.ram.internal.batch.filesystem.ui;

import com.ibm.ram.internal.batch.filesystem.IRule;
import com.ibm.ram.internal.batch.filesystem.IRuleContainer;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.wizard.WizardPage;

public abstract class RuleWizardPage extends WizardPage {

	private IRuleContainer ruleContainer;

	public RuleWizardPage(IRuleContainer ruleContainer, String pageName, String title, ImageDescriptor titleImage) {
		super(pageName, title, titleImage);
		this.ruleContainer = ruleContainer;
	}
	
	public abstract IRule getRule();
	
	protected IRuleContainer getRuleContainer(){
		return ruleContainer;
	}

}
