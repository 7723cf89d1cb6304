package com.ibm.ram.repository.web.jsf.components;

import java.io.IOException;

import javax.faces.component.UIOutput;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;
import javax.faces.el.ValueBinding;

/**
 * Renders a hidden HTML form field to indicate an explicit context of the request.
 *
 */
public class UIRAMContext extends UIOutput {

	/**
	 * Name of the form field.
	 */
	private String name = null;

	/**
	 * Value of the form field.
	 */
	private String value = null;
	
	/**
	 * The value of the component that may not be set.
	 */
	private String explicitValue = null;
	
	/**
	 * Default value of the form field.
	 */
	private String defaultValue = null;

	/**
	 * Create an instance of the component
	 */
	public UIRAMContext() {
		// No renderer is used; encodeBegin writes the complete hidden input and encodeEnd writes
		// nothing.
		setRendererType(null);
	}

	/**
	 * Does it render children?
	 */
	public boolean getRendersChildren() {
		return false;
	}

	/**
	 * Encode the end of the component tag
	 */
	public void encodeEnd(FacesContext context) throws IOException { // ignore
	}

	/**
	 * @see javax.faces.component.UIComponent#encodeBegin(javax.faces.context.FacesContext)
	 */
	public void encodeBegin(FacesContext context) throws IOException {

		ResponseWriter writer = context.getResponseWriter();

		writer.startElement("input", this);
		
		if (getId() != null) {
			writer.writeAttribute("id", getId(), null);
		}
		
		writer.writeAttribute("type", "hidden", null);
		
		if (getName() != null) {
			writer.writeAttribute("name", getName(), null);
		}
		
		// Each getValue call recomputes the value and stores it in the value field.
		if (getValue(context) != null) {
			writer.writeAttribute("value", getValue(context), null);
		}

		writer.endElement("input");
		writer.flush();
	}
	
	/**
	 * @see javax.faces.component.UIComponentBase#saveState(javax.faces.context.FacesContext)
	 */
	public Object saveState(FacesContext context) {
		// Layout is [0] superclass state, [1] name, [2] defaultValue, [3] explicitValue, and
		// restoreState reads the same indices. value is not saved because getValue recomputes it.
		Object original = super.saveState(context);
		Object[] save = new Object[4];
		save[0] = original;
		save[1] = name;
		save[2] = defaultValue;
		save[3] = explicitValue;
		return save;
	}

	/**
	 * @see javax.faces.component.StateHolder#restoreState(javax.faces.context.FacesContext, java.lang.Object)
	 */
	public void restoreState(FacesContext context, Object state) {
		Object[] myState = (Object[]) state;
		name = (String) myState[1];
		defaultValue = (String) myState[2];
		explicitValue = (String) myState[3];
		super.restoreState(context, myState[0]);
	}

	/**
	 * @return Returns the name.
	 */
	public String getName() {
		return name;
	}

	/**
	 * @param name The name to set.
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Get the value. Uses the explicit value first, then the request parameter,
	 * then the request attribute and finally the default value.
	 * 
	 * @param context the faces context
	 * @return the value of the hidden field
	 */
	public String getValue(FacesContext context) {
		// The explicit value is returned as is, even when empty; only the request lookups fall
		// back to the default when missing or empty.
		value = getExplicitValue();
		
		if (value == null) {
			// Both lookups use the field name as key and cast to String. An empty request
			// parameter is not null, so the request attribute is skipped and the default is used.
			value = context.getExternalContext().getRequestParameterMap().get(getName());
			
			if (value == null) {
				value = (String) context.getExternalContext().getRequestMap().get(getName());
			}
	
			if (value == null || value.length() == 0) {
				return getDefaultValue();
			} 
		}
		return value;
	}
	
	/**
	 * Return the default value.
	 * 
	 * @return the default value.
	 */
	public String getDefaultValue() {
		// A literal default wins over the value binding; a bound value is converted with toString.
		if (defaultValue != null) {
			return defaultValue;
		}
	
		ValueBinding vb = getValueBinding("defaultValue");
		if (vb != null) {
			Object value = vb.getValue(getFacesContext());
			if (value != null) {
				return value.toString();
			}
		}
		
		return null;
	}

	/**
	 * @param str The value to set.
	 */
	public void setDefaultValue(String str) {
		defaultValue = str;
	}

	/**
	 * Get the unaffected value of the component.
	 * 
	 * @return the explicit value set to the component.
	 */
	public String getExplicitValue() {
		if (explicitValue != null) {
			return explicitValue;
		}

		ValueBinding vb = getValueBinding("explicitValue");
		if (vb != null) {
			Object value = vb.getValue(getFacesContext());
			if (value != null) {
				return value.toString();
			}
		}
		
		return null;
	}

	/**
	 * Set the unaffected value of the component.
	 * 
	 * @param explicitValue
	 */
	public void setExplicitValue(String explicitValue) {
		this.explicitValue = explicitValue;
	}

}
