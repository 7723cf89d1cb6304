package com.ibm.ram.repository.web.jsf.components;

import com.ibm.faces.component.UIRequest;
import com.ibm.ram.repository.web.bundles.WebMessages;

import java.io.IOException;
import java.text.DecimalFormat;
import java.text.MessageFormat;
import java.text.NumberFormat;

import javax.faces.component.UIComponentBase;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;
import javax.faces.el.MethodBinding;
import javax.faces.el.ValueBinding;

import org.apache.log4j.Logger;

/**
 * A custom rating tag that renders a rating in the form of link stars. Users
 * can rate on a scale from 1 to 5, with 5 being the highest and most positive
 * rating.
 * 
 * Note that the component's value has to be a number between 0 and 5.
 * 
 */
public class UIRating extends UIRequest {

	private static Logger logger = Logger.getLogger(UIRating.class);

	public static final String ON_IMAGE = "onImg";

	public static final String OFF_IMAGE = "offImg";

	public static final String HALF_IMAGE = "halfImg";

	public static final String CLEAR_IMAGE = "clearImg";

	/**
	 * Placement of the clear rating image (left, right or unset for right).
	 */
	private String clearImgPlacement;
	
	/**
	 * The clear rating action method binding.
	 */
	private MethodBinding clearAction;
	
	/**
	 * The rate action method binding.
	 */
	private MethodBinding rateAction;

	/**
	 * The style class.
	 */
	private String styleClass;

	/**
	 * Style to be associated with this rendering.
	 */
	private String style;

	/**
	 * The id of the form, captured when the component is encoded. It is used
	 * as the prefix of the generated element ids.
	 */
	private String formId;

	/**
	 * Number of stars; valid ratings run from 0 to scale.
	 */
	private int scale = 5;

	/**
	 * Create a new component.
	 */
	public UIRating() {
		setRendererType(null);
	}

	/**
	 * Write the clear image.
	 */
	private void writeClearImg(FacesContext context, ResponseWriter writer) throws IOException {
		// Generate the HREF to provide a way for rating clearing 'clear rating'
		writer.startElement("a", this);
		writer.writeAttribute("id", formId + ":clearRating", null);
		// The component action is switched to the clear action before this URL is generated;
		// encodeActionBegin switches it to the rate action for the star links.
		setAction(this.clearAction);
		
		String href = generateRequestURL(context);
		if (href != null) {
			writer.writeURIAttribute("href", href, null);
		}
		
		writer.startElement("img", this);
		// Setup the image
		writer.writeAttribute("id", formId + ":clearRatingImg", null);
		writer.writeAttribute("src", getImageUrl(CLEAR_IMAGE),null);
		writer.writeAttribute("alt", WebMessages.getString("alt_user_rating_clear_rating"), null);

		writer.endElement("img");
		writer.endElement("a");	
	}

	/**
	 * Writes the rating as star links, each requesting the rate action with
	 * its rating.
	 */
	private void encodeActionBegin(FacesContext context, ResponseWriter writer) throws IOException {

		double rating = getRating();

		// Ratings outside 0..scale throw before any markup is written.
		if (rating < 0.0d) {
			logger.fatal("Rating cannot be less than 0: rating=" + rating);
			throw new IllegalArgumentException("Rating cannot be less than 0: rating=" + rating);
		}

		if (rating > scale) {
			logger.fatal("Rating cannot be more than 5: rating=" + rating);
			throw new IllegalArgumentException("Rating cannot be more than 5: rating=" + rating);
		}

		// Retrieve the form id
		String clientid = getClientId(context);
		// The form id is the client id up to the first colon, e.g. 'form1:rating' gives 'form1'. A
		// client id with no colon makes substring throw, so an action rating must sit inside a
		// naming container.
		formId = clientid.substring(0, clientid.indexOf(':'));

		// Generate the clear rating image (if specified) to the left
		if (getImageUrl(CLEAR_IMAGE) != null && "left".equals(clearImgPlacement)) {
			writeClearImg(context, writer);
		}

		// This span stays open; encodeEnd closes it.
		writer.startElement("span", this);

		if (this.style != null) {
			writer.writeAttribute("style", this.style, null);
		}

		if (this.styleClass != null) {
			writer.writeAttribute("class", this.styleClass, null);
		}

		this.setAction(this.rateAction);
		
		for (int i = 0; i < scale; i++) {
			// Generate the HREF to provide a way for rating requests
			writer.startElement("a", this);
			writer.writeAttribute("id", formId + ":ustar" + (i + 1) + "Link",null);
			
			// Each star requests its 1-based rating, e.g. the third star appends '&rating=3'.
			String href = generateRequestURL(context) + "&rating=" + (i + 1);

			if (href != null) {
				writer.writeURIAttribute("href", href, null);
			}

			// Setup the link actions
			writer.writeAttribute("onmouseout","starBlur(" + rating + ", true)", null);
			writer.writeAttribute("onmouseover","starFocus(" + (i + 1) + ")", null);
			writer.writeAttribute("onblur","starBlur(" + rating + ", true)", null);
			writer.writeAttribute("onfocus","starFocus(" + (i + 1) + ")", null);

			writer.startElement("img", this);

			// Setup the image
			writer.writeAttribute("id", formId + ":ustar" + (i + 1), null);
			String img = getImage(i);
			writer.writeAttribute("src", img, null);
			String alt = "";
			// Only the first star's alt describes the current rating. That rating is truncated, so
			// 0.7 reads as not rated. Every star adds its own rate-action text.
			if(i == 0) {
				
				if(getIntRating() == 0) {
					alt = WebMessages.getString("alt_user_rating_not_rated");
				} else {
					alt = MessageFormat.format(WebMessages.getString("alt_user_rating_rated"), new Integer(getIntRating()));
				}
			}
			alt += " " + MessageFormat.format(WebMessages.getString("alt_user_rating_action"), new Integer(i + 1));
			writer.writeAttribute("alt", alt, null);

			writer.endElement("img");
			writer.endElement("a");
		}
	}

	/**
	 * Get the truncated rating.
	 * 
	 * @return the integer portion of the rating
	 */
	private int getIntRating() {
		return (int) getRating();
	}

	/**
	 * Returns the star image URL based on the index.
	 * 
	 * @return The image URL of the star at the index based on the rating.
	 */
	private String getImage(int index) {

		// Example with rating 3.6: indexes 0 to 2 are on, index 3 uses remainder 0.6 (half when a
		// half image exists, otherwise on) and index 4 is off.
		double dblRating = getRating();
		int truncRating = (int) dblRating;
		double rem = dblRating - (double) truncRating;

		/**
		 * If the rating is higher than the index point.
		 */
		if (index < truncRating) {
			return getImageUrl(ON_IMAGE);
		} else {

			/**
			 * If the index is the truncated rating, the remainder decides the
			 * image.
			 */
			if (index == truncRating) {
				// Half star scale.
				if (getImageUrl(HALF_IMAGE) != null) {
					// A remainder below 0.25 rounds down, below 0.75 shows a half star, otherwise
					// it rounds up.
					if (rem < 0.25)
						return getImageUrl(OFF_IMAGE);
					else if (rem < 0.75)
						return getImageUrl(HALF_IMAGE);
					else
						return getImageUrl(ON_IMAGE);
				} else { // Whole star, on or off.
					// Without a half image the remainder rounds at 0.5.
					if (rem < 0.5)
						return getImageUrl(OFF_IMAGE);
					else
						return getImageUrl(ON_IMAGE);
				}
			} else {
				return getImageUrl(OFF_IMAGE);
			}
		}
	}

	/**
	 * Generate the rating component in static or action mode.
	 */
	public void encodeBegin(FacesContext context) throws IOException {

		ResponseWriter writer = context.getResponseWriter();

		// Write out the begin span tag and appropriate attributes
		if (this.rateAction == null) {
			// Without a rate action the stars are plain images with no links; the span is closed
			// in encodeEnd.
			writer.startElement("span", this);

			if (this.style != null) {
				writer.writeAttribute("style", this.style, null);
			}

			if (this.styleClass != null) {
				writer.writeAttribute("class", this.styleClass, null);
			}
			
			// Retrieve the client id
			String clientid = getClientId(context);
			int colon = clientid.indexOf(':');
			formId = colon >= 0 ? clientid.substring(0, colon) : clientid;
			
			for (int i = 0; i < scale; i++) {
				writer.startElement("img", this);

				// Get the images individually based on the rating
				String img = getImage(i);
				
				// Text to display as a tooltip, if blank then skip.
				String alt= "";

				// Setup the image
				writer.writeAttribute("id", clientid + ":astar" + (i + 1),null);
				writer.writeAttribute("src", img, null);
				
				if(i == 0) {
					int rating = getIntRating();
					if(rating == 0) {
						alt = WebMessages.getString("alt_rating_not_rated");
					} else {
						// Shows up to two fraction digits, e.g. 3.456 as 3.46; reached only when
						// the truncated rating is at least 1.
						NumberFormat format = new DecimalFormat();
						format.setMaximumFractionDigits(2);
						
						alt = MessageFormat.format(WebMessages.getString("alt_rating_rated"), format.format(getRating()));
					}
				}
				writer.writeAttribute("alt", alt, null);

				writer.endElement("img");
			}
		} else {
			// Write out the action related information for an action rating
			encodeActionBegin(context, writer);
		}
		writer.flush();
	}

	/**
	 * Encodes the end of the tags.
	 */
	public void encodeEnd(FacesContext context) throws IOException {

		ResponseWriter writer = context.getResponseWriter();
		// Closes the span opened by either mode of encodeBegin.
		writer.endElement("span");
		
		// Generate the clear rating image (if specified) to the right
		if (getImageUrl(CLEAR_IMAGE) != null) {
			// Placement null or 'right' writes the clear image here, in both static and action
			// modes. 'left' is written only by encodeActionBegin, and other values give no clear
			// image.
			if (this.clearImgPlacement == null || "right".equals(this.clearImgPlacement)) {
				writeClearImg(context, writer);
			}
		}
		
		writer.flush();
	}

	/**
	 * Gets the specified rating from the value of the component.
	 * 
	 * @return the rating
	 */
	private double getRating() {
		// Read on every call. Strings are parsed, so non-numeric text throws
		// NumberFormatException; null or other types throw IllegalArgumentException.
		Object value = getValue();
		if (value instanceof String) {
			return Double.parseDouble((String)value);
		}
		if (value instanceof Number) {
			return ((Number) value).doubleValue();
		}
		logger.fatal("Component's value must be: Number");
		throw new IllegalArgumentException("Component's value must be: Number");
	}

	/**
	 * Get the image URL based on the key
	 * 
	 * @param key The key of the parameter the image URL represents
	 * @return the image URL based on the key in the component
	 */
	private String getImageUrl(String key) {
		String value = null;
		ValueBinding vb = getValueBinding(key);

		// A binding must yield a String, and a null result also throws. Without a binding the
		// plain attribute is used, which may be null.
		if (vb != null) {
			Object v = vb.getValue(getFacesContext());
			if (v instanceof String) {
				value = (String) v;
			} else {
				logger.fatal(key + " must be a String");
				throw new IllegalArgumentException(key + " must be a String");
			}
		} else {
			value = (String) getAttributes().get(key);
		}

		// Adding the context root and making the URL resource aware.
		if (value != null) {
			// Root-relative paths get the context path prefixed unless it is already present, e.g.
			// '/img/on.gif' under '/app' becomes '/app/img/on.gif'. Other paths are only passed to
			// encodeResourceURL.
			if (value.startsWith("/")) {
				String contextPath = getFacesContext().getExternalContext().getRequestContextPath();
				if (!value.startsWith(contextPath)) {
					value = contextPath + value;
				}
			}
			value = getFacesContext().getExternalContext().encodeResourceURL(value);
		}

		return value;
	}

	public Object saveState(FacesContext context) {
		Object[] values = new Object[6];
		values[0] = super.saveState(context);
		values[1] = clearImgPlacement;
		values[2] = UIComponentBase.saveAttachedState(context, clearAction);
		values[3] = UIComponentBase.saveAttachedState(context, rateAction);
		values[4] = styleClass;
		values[5] = style;
		return values;
	}

	public void restoreState(FacesContext context, Object state) {
		Object[] values = (Object[]) state;
		super.restoreState(context, values[0]);
		clearImgPlacement = (String) values[1];
		clearAction = (MethodBinding) UIComponentBase.restoreAttachedState(context, values[2]);
		rateAction = (MethodBinding) UIComponentBase.restoreAttachedState(context, values[3]);
		styleClass = (String) values[4];
		style = (String) values[5];
	}

	public String getStyleClass() {
		return this.styleClass;
	}

	public void setStyleClass(String styleClass) {
		this.styleClass = styleClass;
	}

	public boolean getRendersChildren() {
		return false;
	}

	public String getStyle() {
		return style;
	}

	public void setStyle(String style) {
		this.style = style;
	}

	/**
	 * @return the clearImgPlacement
	 */
	public String getClearImgPlacement() {
		return clearImgPlacement;
	}

	/**
	 * @param clearImgPlacement the clearImgPlacement to set
	 */
	public void setClearImgPlacement(String clearImgPlacement) {
		this.clearImgPlacement = clearImgPlacement;
	}

	/**
	 * @return the clearAction
	 */
	public MethodBinding getClearAction() {
		return clearAction;
	}

	/**
	 * @param clearAction the clearAction to set
	 */
	public void setClearAction(MethodBinding clearAction) {
		this.clearAction = clearAction;
	}

	/**
	 * @return the rateAction
	 */
	public MethodBinding getRateAction() {
		return rateAction;
	}

	/**
	 * @param rateAction the rateAction to set
	 */
	public void setRateAction(MethodBinding rateAction) {
		this.rateAction = rateAction;
	}

}
