package com.ibm.ram.repository.web.jsf;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import javax.faces.component.UIComponent;
import javax.faces.component.UISelectItems;
import javax.faces.context.FacesContext;
import javax.faces.convert.Converter;
import javax.faces.convert.ConverterException;
import javax.faces.model.SelectItem;

/**
 * The converter "selectItems" of the choices whose values are objects (communities, asset types,
 * attribute values, review options): a value stands in the page as its position among the
 * component's select items, and comes back as the very object that the page bean offered.
 */
public class SelectItemsConverter implements Converter {

	public Object getAsObject(FacesContext context, UIComponent component, String value) {
		if (value == null || value.length() == 0) {
			return null;
		}
		try {
			return ((SelectItem) getItems(component).get(Integer.parseInt(value))).getValue();
		} catch (RuntimeException e) {
			throw new ConverterException(e);
		}
	}

	public String getAsString(FacesContext context, UIComponent component, Object value) {
		List items = getItems(component);
		for (int i = 0; i < items.size(); i++) {
			Object item = ((SelectItem) items.get(i)).getValue();
			if (item == value || (item != null && item.equals(value))) {
				return String.valueOf(i);
			}
		}
		return ""; //$NON-NLS-1$
	}

	/** The select items of the component's children, in their order. */
	private static List getItems(UIComponent component) {
		List items = new ArrayList();
		for (Iterator i = component.getChildren().iterator(); i.hasNext();) {
			Object child = i.next();
			if (child instanceof UISelectItems) {
				Object value = ((UISelectItems) child).getValue();
				if (value instanceof SelectItem[]) {
					items.addAll(Arrays.asList((SelectItem[]) value));
				} else if (value instanceof Collection) {
					items.addAll((Collection) value);
				}
			}
		}
		return items;
	}
}
