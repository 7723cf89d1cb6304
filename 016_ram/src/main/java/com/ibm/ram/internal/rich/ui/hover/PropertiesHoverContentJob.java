/*
 * Renders a Properties object as a hover body of key = value lines inside one div, with an italic
 * loading message shown first. Keys come in the hash order of the underlying table, neither sorted
 * nor in insertion order.
 */
package com.ibm.ram.internal.rich.ui.hover;

import com.ibm.ram.internal.rich.ui.util.ImageUtil;
import com.ibm.ram.internal.rich.ui.util.Messages;

import java.net.URL;
import java.util.Iterator;
import java.util.Properties;

import org.eclipse.swt.graphics.Rectangle;

public class PropertiesHoverContentJob extends HoverContentJob {
	public static final String REPOSITORY_CONNECTION_HOVER_CONTENT_JOB = Messages.PropertiesHoverContentJob_PropertiesHoverJobName;
	private Properties properties = null;

	public PropertiesHoverContentJob(Properties props, RAMHoverInformationControlManager hoverManager, Rectangle subjectArea) {
		super(REPOSITORY_CONNECTION_HOVER_CONTENT_JOB, hoverManager, subjectArea);
		this.properties = props;
	}

	@Override
	protected boolean isLongRunning() {
		return false;
	}

	@Override
	protected String getInitialText() {
		
		HTMLBuilder builder = createBuilder();
		
		String content = "";
		content = content + "<i>" + "Loading properties..." + "</i>";
		builder.setBodyContent(content);
		return builder.toString();
	}


	
	@Override
	protected String getCalculatedText() {
		
		StringBuffer content = new StringBuffer();
		try{
	
			content.append("<div>"); //$NON-NLS-1$
			
			// Only entries held directly are listed, because keySet and get do not consult default
			// properties. A non-String key or value throws ClassCastException, and a null
			// properties object throws at keySet. In either case the catch appends a warning image
			// and the message after any lines already written.
			Iterator keyIter = properties.keySet().iterator();
			while(keyIter.hasNext()) {
			    String key = (String)keyIter.next();			
			    String value =  (String) properties.get(key);
			    content.append(key + " = " + value + "<br>");  //$NON-NLS-1$//$NON-NLS-2$
			}
			
			content.append("</div>"); //$NON-NLS-1$
	
		}
		catch (Throwable e) {
			URL problemImageURL = ImageUtil.getLocalImageURL("icons/policy_warn_obj.gif");  //$NON-NLS-1$
			content.append("<img src=\"" + problemImageURL.toString() + "\">&nbsp;" + e.getMessage());  //$NON-NLS-1$ //$NON-NLS-2$
		}

		HTMLBuilder builder = createBuilder();
		
		builder.setBodyContent(content.toString());
		return builder.toString();
	}
	
	
	
}
