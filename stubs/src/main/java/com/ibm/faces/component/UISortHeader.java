package com.ibm.faces.component;

import java.io.IOException;
import java.util.Map;

import javax.faces.component.UICommand;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;

/**
 * Stand-in for the IBM JSF widget library's UISortHeader: a column header link. Each click on
 * a header sorts by it, up, then down on the next click. The sorted header's id and order are
 * kept in the session and read through the static getters.
 */
public class UISortHeader extends UICommand {

	public static final String SORT_UP = "sortbiup";

	public static final String SORT_DOWN = "sortbidown";

	private static final String HEADER_KEY = UISortHeader.class.getName() + ".id";

	private static final String ORDER_KEY = UISortHeader.class.getName() + ".order";

	/** The order of the sorted column (SORT_UP or SORT_DOWN), or null when none was chosen. */
	public static String getCurrentSortOrder() {
		return (String) session().get(ORDER_KEY);
	}

	/** The id of the sorted column's header, or null when none was chosen. */
	public static String getSortHeaderId() {
		return (String) session().get(HEADER_KEY);
	}

	private static Map<String, Object> session() {
		return FacesContext.getCurrentInstance().getExternalContext().getSessionMap();
	}

	public void decode(FacesContext context) {
		String clientId = getClientId(context);
		if (context.getExternalContext().getRequestParameterMap().containsKey(clientId)) {
			Map<String, Object> session = context.getExternalContext().getSessionMap();
			boolean up = !getId().equals(session.get(HEADER_KEY)) || !SORT_UP.equals(session.get(ORDER_KEY));
			session.put(HEADER_KEY, getId());
			session.put(ORDER_KEY, up ? SORT_UP : SORT_DOWN);
		}
	}

	/** The header is a submit button of the form, labelled with the value. */
	public void encodeBegin(FacesContext context) throws IOException {
		ResponseWriter writer = context.getResponseWriter();
		writer.startElement("input", this);
		writer.writeAttribute("type", "submit", null);
		writer.writeAttribute("name", getClientId(context), null);
		writer.writeAttribute("value", getValue() == null ? "" : getValue().toString(), null);
		writer.endElement("input");
	}
}
