/*
 * Backs a JSP tag that creates a component of type "ram.messages.Component" and copies the tag's
 * string attributes onto it in setProperties, which runs after the base class has set the standard
 * attributes. The component renders itself, so no renderer type is given. Both tag callbacks
 * rethrow any failure as a JspException.
 */
package com.ibm.ram.repository.web.jsf.tags;

import com.ibm.ram.repository.web.jsf.components.UIMessagesEx;

import javax.faces.component.UIComponent;
import javax.faces.el.ValueBinding;
import javax.faces.webapp.UIComponentTag;
import javax.servlet.jsp.JspException;

import org.apache.log4j.Logger;

public class MessagesExTag extends UIComponentTag {

	private static Logger logger = Logger.getLogger(MessagesExTag.class);
	private String size;
	private String _for;
	private String globalOnly;
	private String messages;

	@Override
	public String getComponentType() {
		return "ram.messages.Component";
	}

	@Override
	public String getRendererType() {
		// No separate renderer; the component renders itself.
		return null;
	}

	@Override
	protected void setProperties(final UIComponent component) {

		super.setProperties(component);

		// The cast requires the component made for getComponentType to be a UIMessagesEx, or it
		// throws ClassCastException.
		final UIMessagesEx messagesComponent = (UIMessagesEx) component;
		messagesComponent.setSize(this.size);
		messagesComponent.setFor(this._for);
		// Only the exact string "true" enables global-only; null, "TRUE" or "yes" all give false.
		messagesComponent.setGlobalOnly("true".equals(this.globalOnly));
		if (this.messages != null) {
			// A value reference such as "#{bean.msgs}" is stored as a binding named "messages" and
			// evaluated later, while any other text is set as a literal.
			if (isValueReference(this.messages)) {
				final ValueBinding vb = getFacesContext().getApplication().createValueBinding(this.messages);
				messagesComponent.setValueBinding("messages", vb);
			} else {
				messagesComponent.setMessages(this.messages);
			}
		}
	}

	@Override
	public int doStartTag() throws JspException {
		int rc = 0;
		try {
			rc = super.doStartTag();
		} catch (Throwable t) {
			// The failure is logged at fatal level only when debug logging is on, but it is always
			// rethrown wrapped.
			if (MessagesExTag.logger.isDebugEnabled()) {
				MessagesExTag.logger.fatal(t);
			}
			throw new JspException(t);
		}
		return rc;
	}

	@Override
	public int doEndTag() throws JspException {
		int rc = 0;
		try {
			rc = super.doEndTag();
		} catch (Throwable t) {
			if (MessagesExTag.logger.isDebugEnabled()) {
				MessagesExTag.logger.fatal(t);
			}
			throw new JspException(t);
		}
		return rc;
	}

	public String getSize() {
		return this.size;
	}

	public void setSize(final String size) {
		this.size = size;
	}

	public String getFor() {
		return this._for;
	}

	public void setFor(final String _for) {
		this._for = _for;
	}

	public String getGlobalOnly() {
		return this.globalOnly;
	}

	public void setGlobalOnly(final String globalOnly) {
		this.globalOnly = globalOnly;
	}

	public String getMessages() {
		return this.messages;
	}

	public void setMessages(final String messages) {
		this.messages = messages;
	}

}
