package com.ibm.ram.repository.web.jsf.components;

import com.ibm.ram.repository.web.bundles.WebMessages;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.faces.application.FacesMessage;
import javax.faces.component.UIComponent;
import javax.faces.component.UIOutput;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;
import javax.faces.el.ValueBinding;

import org.apache.log4j.Logger;

/**
 * A custom messages tag that can display messages as a block.
 * 
 */
public class UIMessagesEx extends UIOutput {

	private static final Logger logger = Logger.getLogger(UIMessagesEx.class);

	public final static String LARGE_SIZE = "large";

	public final static String SMALL_SIZE = "small";

	private final static String ERROR_STYLE_PREFIX = "error";
	
	private final static String WARNING_STYLE_PREFIX = "warning";

	private final static String INFO_STYLE_PREFIX = "info";
	
	private final static String LARGE_STYLE_SUFFIX = "Block";

	private final static String FOOTER_FACET = "links";

	private final static String PREFIX_FACET = "prefix";

	private final static String SEVERITY_ATTRIBUTE = "severity";

	/**
	 * List of info messages.
	 */
	private List infoList;

	/**
	 * List of warning messages.
	 */
	private List warningList;

	/**
	 * List of error messages.
	 */
	private List errorList;
	
	/**
	 * Size of the message block.
	 */

	private String size;

	/**
	 * The messages attribute value
	 */
	private String messages;

	/**
	 * Display only messages not assigned to a component
	 */
	private boolean globalOnly;

	/**
	 * The field's id the component is for
	 */
	private String _for;

	/**
	 * Prefix text facet to display before messages
	 */
	private UIComponent prefixFacet;

	/**
	 * Footer facet to display after the messages
	 */
	private UIComponent footerFacet;

	/**
	 * Create an instance of the component
	 */
	public UIMessagesEx() {
		// No renderer is used; encodeBegin writes all of the markup itself.
		setRendererType(null);
	}

	/**
	 * Does it render children?
	 */
	public boolean getRendersChildren() {
		// Claims its children so the framework does not render them; only the prefix and links
		// facets are written, through encodeFacet.
		return true;
	}

	/* (non-Javadoc)
	 * @see javax.faces.component.UIComponent#decode(javax.faces.context.FacesContext)
	 */
	public void decode(FacesContext context) {
	}

	/* (non-Javadoc)
	 * @see javax.faces.component.UIComponent#encodeBegin(javax.faces.context.FacesContext)
	 */
	public void encodeBegin(FacesContext context) throws IOException {

		ResponseWriter writer = context.getResponseWriter();
		
		// Rebuilt on every encode so messages from an earlier render are not shown again.
		infoList = new ArrayList();
		warningList = new ArrayList();
		errorList = new ArrayList();
		
		// retrieve messages
		Iterator messagesIter = null;
		
		// Retrieve the user defined facets.
		this.prefixFacet = getFacet(PREFIX_FACET);
		this.footerFacet = getFacet(FOOTER_FACET);

		// The request map carries the current severity to facets while each block is written.
		Map requestMap = context.getExternalContext().getRequestMap();

		// A messages list, when given, takes precedence over both 'for' and 'globalOnly'.
		List messageList = retrieveMessages();
		if (messageList != null) {
			messagesIter = messageList.iterator();
		} else {
			// 'for' wins over 'globalOnly' when both are set.
			if (_for != null) { // Display only messages from the component.
				String targetId = generateTargetId(context);
				messagesIter = getFacesContext().getMessages(targetId);
			} else { // Display the messages
				if (globalOnly) {
					// A null client id selects only messages not attached to any component.
					messagesIter = getFacesContext().getMessages(null);
				} else {
					messagesIter = getFacesContext().getMessages();
				}
			}
		}

		// Sort the messages based on their severity.
		while (messagesIter.hasNext()) {
			FacesMessage message = (FacesMessage) messagesIter.next();
			// Standard severity ordinals are INFO 0, WARN 1, ERROR 2 and FATAL 3; fatal messages
			// are shown in the error block.
			switch (message.getSeverity().getOrdinal()) {
				// Info lists
				case 0:
					infoList.add(message);
					break;
				// Warning lists
				case 1:
					warningList.add(message);
					break;
				// Error lists
				case 2:
				case 3:
					errorList.add(message);
					break;
			}
		}

		// Write all the lists that are not empty.
		if (!(errorList.isEmpty() && warningList.isEmpty() && infoList.isEmpty())) {

			// Start the outer most block
			if (getId() != null) {
				// The wrapping span is written only when the component has an id, so otherwise the
				// blocks have no outer element.
				writer.startElement("span", this);
				writer.writeAttribute("id", getId(), null);
			}

			// Display all the messages.
			if (!errorList.isEmpty()) {
				// Blocks are written in the order error, warning, info. The severity attribute is
				// set only while its block is written, so a facet can read it and it does not
				// carry into the next block or the rest of the request.
				requestMap.put(SEVERITY_ATTRIBUTE, FacesMessage.SEVERITY_ERROR);
				writeMessageBlock(writer, context, errorList, ERROR_STYLE_PREFIX);
				requestMap.remove(SEVERITY_ATTRIBUTE);
			}

			if (!warningList.isEmpty()) {
				requestMap.put(SEVERITY_ATTRIBUTE, FacesMessage.SEVERITY_WARN);
				writeMessageBlock(writer, context, warningList, WARNING_STYLE_PREFIX);
				requestMap.remove(SEVERITY_ATTRIBUTE);
			}

			if (!infoList.isEmpty()) {
				requestMap.put(SEVERITY_ATTRIBUTE, FacesMessage.SEVERITY_INFO);
				writeMessageBlock(writer, context, infoList, INFO_STYLE_PREFIX);
				requestMap.remove(SEVERITY_ATTRIBUTE);
			}

			// Close out our block
			if (getId() != null) {
				writer.endElement("span");
			}

			writer.flush();
		}
	}

	/**
	 * Encode a facet.
	 * 
	 * @param context the JSF context
	 * @param facet the facet to be encoded
	 */
	private void encodeFacet(FacesContext context, UIComponent facet) {
		// An IOException from a facet is logged and swallowed, so the remaining messages still
		// render.
		try {
			facet.encodeBegin(context);
			if (facet.getRendersChildren())
				facet.encodeChildren(context);
			facet.encodeEnd(context);
		} catch (IOException e) {
			logger.error("Error while encoding facet", e);
		}
	}

	/**
	 * Generate the target client id based on the for attribute
	 * 
	 * @param context the JSF context
	 * @return the generated id of the component
	 */
	private String generateTargetId(FacesContext context) {
		// A colon past the first character marks an absolute id, which is used as given. Otherwise
		// the form prefix of this component's client id is prepended, e.g. client id 'form1:msgs'
		// with for 'name' gives 'form1:name'. A client id with no colon leaves 'for' unchanged.
		if (_for.indexOf(":") > 0) { // absolute ID
			return _for;
		} else {
			String id = getClientId(context);
			if (id.lastIndexOf(':') >= 0) { // form exists, figure out form
				String formId = id.substring(0, id.lastIndexOf(':') + 1);
				return formId + _for;
			} else { // form doesn't exist, use the _for
				return _for;
			}
		}
	}

	/**
	 * Writes out the messages block after wrapping it in a CSS block and div.
	 * 
	 * @param writer the markup writer
	 * @param context the JSF context
	 * @param messageList the list of messages to be printed
	 * @throws IOException thrown if the message block cannot be written to the response
	 */
	private void writeMessageBlock(ResponseWriter writer, FacesContext context, List messageList, String styleClass) throws IOException {
		// Any size other than 'small', including null, adds the large suffix, e.g. 'error' becomes
		// 'errorBlock'.
		if (size == null || !size.equals(SMALL_SIZE)) {
				styleClass += LARGE_STYLE_SUFFIX;
		}

		// The outer div carries the severity style and the inner div the body; both close at the
		// end of this method.
		writer.startElement("div", this);
		writer.writeAttribute("class", styleClass, null);
			writer.startElement("div", this);
			writer.writeAttribute("class", "body", null);

		// The prefix facet is written once per severity block.
		if (prefixFacet != null) {
			encodeFacet(context, prefixFacet);
		}

		Iterator iter = messageList.iterator();
		while (iter.hasNext()) {
			FacesMessage message = (FacesMessage) iter.next();
			writer.startElement("div", this);
			writer.writeAttribute("class", "message", null);
			writer.writeText(message.getSummary(), null);
			
			// Generate a more link to display the details of the message
			if (message.getDetail() != null && (!(message.getDetail().equals(message.getSummary())))) {
				// The read-more link and hidden detail appear only when the detail is present and
				// differs from the summary.
				writer.startElement("a",null);
				writer.writeAttribute("href", "#", null);
				writer.writeAttribute("onclick", "toggleDetails(this,'" + WebMessages.getString("link_read_more") + "','" + WebMessages.getString("link_hide_comment") + "')", null);
				writer.writeAttribute("class", "messages-more", null);
				writer.write(WebMessages.getString("link_read_more"));
				writer.endElement("a");

				writer.startElement("div", this);
				// Details start hidden; the link's onclick receives both the read-more and the
				// hide labels.
				writer.writeAttribute("style", "display: none", null);
				writer.writeAttribute("class", "messages-details", null);
				writer.writeText(message.getDetail(), null);
				writer.endElement("div");
			}
			writer.endElement("div");
		}

		if (footerFacet != null) {
			writer.startElement("div", this);
			writer.writeAttribute("class", "footer", null);
			encodeFacet(context, footerFacet);
			writer.endElement("div");
		}

		writer.endElement("div");
		writer.endElement("div");
	}

	/**
	 * @return Returns the size attribute
	 */
	public String getSize() {
		return size;
	}

	/**
	 * @param size The block size attribute to set.
	 */
	public void setSize(String size) {
		this.size = size;
	}

	/**
	 * @return Returns the 'for' attribute.
	 */
	public String getFor() {
		return _for;
	}

	/**
	 * @param _for The UI identifier attribute to set.
	 */
	public void setFor(String _for) {
		this._for = _for;
	}

	/**
	 * @return Returns the 'globalOnly' attribute.
	 */
	public boolean isGlobalOnly() {
		return globalOnly;
	}

	/**
	 * @param globalOnly The globalOnly attribute to set.
	 */
	public void setGlobalOnly(boolean globalOnly) {
		this.globalOnly = globalOnly;
	}

	/* (non-Javadoc)
	 * @see javax.faces.component.UIOutput#encodeEnd(javax.faces.context.FacesContext)
	 */
	public void encodeEnd(FacesContext context) throws IOException {
		super.encodeEnd(context);
	}

	/**
	 * @return Returns the messages attribute value.
	 */
	public Object getMessages() {
		// A literal value set through setMessages wins over a value binding.
		if (messages != null)
			return messages;
		ValueBinding vb = getValueBinding("messages");
		if (vb != null)
			return vb.getValue(getFacesContext());
		else
			return null;
	}

	/**
	 * @param messages The messages attribute to set.
	 */
	public void setMessages(String messages) {
		this.messages = messages;
	}

	/**
	 * Retrieves the messages based on the 'messages' attribute.
	 * 
	 * @return the list of messages from the message attribute
	 */
	private List retrieveMessages() {
		// Null lets encodeBegin fall back to the faces context messages; any other value that is
		// not a List throws.
		Object messagesList = getMessages();

		if (messagesList == null) {
			return null;
		} else if (messagesList instanceof List) {
			return (List) messagesList;
		} else {
			logger.error("messages must be a List: "+ messagesList);
			throw new IllegalArgumentException("messages must be a List");
		}
	}
}
