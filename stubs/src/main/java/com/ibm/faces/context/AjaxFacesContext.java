package com.ibm.faces.context;

import javax.faces.context.FacesContext;

/**
 * Stand-in for the IBM JSF widget library's faces context of a partial (Ajax) request. This
 * stand-in makes no partial requests, so no instance is created.
 */
public abstract class AjaxFacesContext extends FacesContext {
}
