package com.ibm.faces.component;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import javax.faces.component.UICommand;
import javax.faces.context.FacesContext;
import javax.faces.event.ActionEvent;

/**
 * Stand-in for the IBM JSF widget library's UIRequest: a command whose action runs when a request
 * names it. generateRequestURL gives the URL of the current view with this component's client id
 * in the parameter REQUEST_PARAMETER; a postback that carries it queues the action.
 */
public class UIRequest extends UICommand {

	public static final String REQUEST_PARAMETER = "com.ibm.faces.request";

	/** A parameter of the current request. */
	public static Object getParameter(String name) {
		return FacesContext.getCurrentInstance().getExternalContext().getRequestParameterMap().get(name);
	}

	protected String generateRequestURL(FacesContext context) {
		String url = context.getApplication().getViewHandler().getActionURL(context, context.getViewRoot().getViewId());
		try {
			url += (url.indexOf('?') < 0 ? '?' : '&') + REQUEST_PARAMETER + '=' + URLEncoder.encode(getClientId(context), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
		return context.getExternalContext().encodeActionURL(url);
	}

	public void decode(FacesContext context) {
		if (getClientId(context).equals(getParameter(REQUEST_PARAMETER))) {
			queueEvent(new ActionEvent(this));
		}
	}
}
