/* Stand-in for the Eclipse WST WS-I test tools (no registry serves them; the WS-I profile assertions
 * would outgrow their one caller): the members that the WSDL validation policy calls. The analyzer
 * checks no assertion, so it reports neither errors nor warnings. */
package org.eclipse.wst.wsi.internal.validate.wsdl;

import java.util.Iterator;
import java.util.List;
import java.util.ListResourceBundle;
import java.util.ResourceBundle;

import org.eclipse.wst.wsdl.validation.internal.IValidationInfo;
import org.eclipse.wst.wsdl.validation.internal.exception.ValidateWSDLException;
import org.w3c.dom.Document;

/** The base of a WS-I validator of WSDL files: it turns the analyzer's findings into messages. */
public abstract class WSDLValidator {

	/** False once a finding made the file not conform. */
	protected boolean wsiValid = true;

	protected ResourceBundle resourcebundle = new ListResourceBundle() {
		protected Object[][] getContents() {
			return new Object[][] { { "_EXC_UNABLE_TO_VALIDATE_WSI", "The WS-I conformance of {0} cannot be checked." } }; //-NLS-1$ //-NLS-2$
		}
	};

	public abstract void validate(Document domModel, IValidationInfo valInfo) throws ValidateWSDLException;

	protected void addErrors(List findings, IValidationInfo valInfo) {
		for (Iterator iter = findings.iterator(); iter.hasNext();) {
			wsiValid = false;
			valInfo.addError("WS-I: " + iter.next(), 1, 0, valInfo.getFileURI()); //-NLS-1$
		}
	}

	protected void addWarnings(List findings, IValidationInfo valInfo) {
		for (Iterator iter = findings.iterator(); iter.hasNext();) {
			valInfo.addWarning("WS-I: " + iter.next(), 1, 0, valInfo.getFileURI()); //-NLS-1$
		}
	}

	public boolean isWSIValid() {
		return wsiValid;
	}
}
