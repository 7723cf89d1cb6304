/*
 * Presents an IRule in the Properties view as two editable text properties, filter and value,
 * reading and writing them straight through the rule's getFilter/setFilter and getValue/setValue.
 */
package com.ibm.ram.internal.batch.filesystem;

import com.ibm.ram.internal.rich.ui.util.Messages;

import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.IPropertySource;
import org.eclipse.ui.views.properties.TextPropertyDescriptor;

/**
 * IPropertySource adapter for IRule objects
 * 
 */
public class RulePropertySource implements IPropertySource {

	public static final String FILTER_ID = "filter"; //$NON-NLS-1$
	public static final String VALUE_ID = "value"; //$NON-NLS-1$
	
	private final IRule rule;
	
	public RulePropertySource(IRule rule) {
		this.rule = rule;
	}
	
	public Object getEditableValue() {
		return this;
	}

	public IPropertyDescriptor[] getPropertyDescriptors() {
		return new IPropertyDescriptor[]{
				new TextPropertyDescriptor(
						FILTER_ID, 
						Messages.Batch_FileSystem_Rule_Filter),
				new TextPropertyDescriptor(
						VALUE_ID,
						Messages.Batch_FileSystem_Rule_Value)
		};
	}

	public Object getPropertyValue(Object id) {
		if (FILTER_ID.equals(id)) {
			return rule.getFilter();
		}
		else if (VALUE_ID.equals(id)) {
			return rule.getValue();
		}
		return null;
	}

	/**
	 * Always reports the property as unset, and resetPropertyValue does nothing, so the view
	 * offers no restore-default for either property.
	 */
	public boolean isPropertySet(Object id) {
		return false;
	}

	public void resetPropertyValue(Object id) {
	}

	/**
	 * Values arrive as Strings from the text descriptors; an unknown id is ignored.
	 */
	public void setPropertyValue(Object id, Object value) {
		if (FILTER_ID.equals(id)) { 
			rule.setFilter((String)value);
		}
		else if (VALUE_ID.equals(id)) {
			rule.setValue((String)value);
		}
	}
}
