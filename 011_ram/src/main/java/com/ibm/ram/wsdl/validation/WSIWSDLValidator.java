package com.ibm.ram.wsdl.validation;

import java.text.MessageFormat;
import java.util.Collection;
import java.util.Iterator;

import javax.wsdl.Binding;
import javax.wsdl.Definition;
import javax.wsdl.Message;
import javax.wsdl.Port;
import javax.wsdl.PortType;
import javax.wsdl.Service;
import javax.wsdl.WSDLException;

import org.eclipse.wst.wsdl.validation.internal.IValidationInfo;
import org.eclipse.wst.wsdl.validation.internal.ValidationInfoImpl;
import org.eclipse.wst.wsdl.validation.internal.exception.ValidateWSDLException;
import org.eclipse.wst.wsdl.validation.internal.util.MessageGenerator;
import org.eclipse.wst.wsdl.validation.internal.wsdl11.WSDL11ValidationInfoImpl;
import org.eclipse.wst.wsdl.validation.internal.wsdl11.WSDLDocument;
import org.eclipse.wst.wsdl.validation.internal.wsdl11.WSDLReaderImpl;
import org.eclipse.wst.wsi.internal.WSIPreferences;
import org.eclipse.wst.wsi.internal.WSITestToolsProperties;
import org.eclipse.wst.wsi.internal.analyzer.WSDLAnalyzer;
import org.eclipse.wst.wsi.internal.analyzer.WSIAnalyzerException;
import org.w3c.dom.Document;

/**
 * This class performs Web Services-Interoperability (WS-I) conformance test assertions
 * on WSDL documents according to the selected WS-I compliance level.
 */
public class WSIWSDLValidator extends org.eclipse.wst.wsi.internal.validate.wsdl.WSDLValidator {

    public static String ASSERTION_FILE = "ASSERTION_FILE";
    public static String COMPLIANCE_LEVEL = "COMPLIANCE_LEVEL";

    
    /**
	 * @see org.eclipse.wst.wsdl.validation.internal.IValidatorWSDL#validate(org.w3c.dom.Document, org.eclipse.wst.wsdl.validation.internal.IValidationInfo)
	 */
    public void validate(Document domModel, IValidationInfo valInfo) throws ValidateWSDLException
    {  
    	// Reset at the start of every call so the result of an earlier validation does not carry
    	// over.
    	wsiValid = true;

    	// get wsi configuration
    	WSIPreferences preferences = getWSIPreferences(valInfo);
        try
        {

			// "2" means WS-I validation is turned off
			if ("2".equals(preferences.getComplianceLevel()))
				return;

            ValidationInfoImpl validationInfo = new ValidationInfoImpl(valInfo.getFileURI(), new MessageGenerator(resourcebundle));
            
            // Set the uri resolver so that WSDL elements from other imported WSDL files can be reached                            
            validationInfo.setURIResolver(valInfo.getURIResolver());
          
            WSDLReaderImpl reader = new WSDLReaderImpl(new WSDL11ValidationInfoImpl(validationInfo));

			// Reading can yield several documents, for example imported ones. Only the one whose
			// base URI equals the validated file's URI is analyzed, and the loop stops at the
			// first match. If none matches, no WS-I results are added.
			WSDLDocument[] wsdlDocuments = reader.readWSDL(valInfo.getFileURI(), domModel);
                              
			// only the document of the validated file itself is analyzed
			for (WSDLDocument wsdlDocument : wsdlDocuments) {
				if (wsdlDocument.getDefinition() != null
						&& valInfo.getFileURI().equals(
								wsdlDocument.getDefinition()
										.getDocumentBaseURI())) {
					Definition wsdlDefinition = wsdlDocument.getDefinition();

					WSDLAnalyzer wsdlAnalyzer = new WSDLAnalyzer(
							valInfo.getFileURI(), preferences);
					// add services,ports to test
					configureAnalyzer(wsdlAnalyzer, wsdlDefinition);

					wsdlAnalyzer.validateConformance();

					// "1" reports assertion failures as warnings only
					if ("1".equals(preferences
							.getComplianceLevel()))
						addWarnings(wsdlAnalyzer.getAssertionErrors(), valInfo);
					else
						addErrors(wsdlAnalyzer.getAssertionErrors(), valInfo);
					addWarnings(wsdlAnalyzer.getAssertionWarnings(), valInfo);
					break;
				}
			}

        }
        catch (WSDLException exception)
        {
            // Throw the exception to the reporter to be handled.
            throw new ValidateWSDLException(MessageFormat.format(resourcebundle.getString("_EXC_UNABLE_TO_VALIDATE_WSI"), valInfo.getFileURI()));
        }
        catch (WSIAnalyzerException exception)
        {
            if ("1".equals(preferences.getComplianceLevel())) {
				// There is no source location for the failure, so it is reported at line 1, column
				// 0. Its severity follows the same level rule as assertion errors.
				valInfo.addWarning("WS-I: A problem occured while running the WS-I WSDL conformance check: " + exception, 1, 0, valInfo.getFileURI());
			} else {
				valInfo.addError("WS-I: A problem occured while running the WS-I WSDL conformance check: " + exception, 1, 0, valInfo.getFileURI());
			}
        }
    }
    
    /**
     * return WSIPreferences, using defaults but replacing with any preferences set
     * @param valInfo
     * @return the WS-I preferences to use
     */
    private WSIPreferences getWSIPreferences(final IValidationInfo valInfo) {

		String file = (String) valInfo.getAttribute(ASSERTION_FILE);
		String compliance = (String) valInfo.getAttribute(COMPLIANCE_LEVEL);

		final WSIPreferences preferences = new WSIPreferences();

		// default compliance is ON (WARNING)
		String level = "1";
		if (null != compliance) {
			if (compliance.equals("REQUIRE")) {
				level = "0";
			} else if (compliance.equals("IGNORE")) {
				level = "2";
			}
		}
		preferences.setComplianceLevel(level);

		// default assertion file is AP
		if (file != null) {
			// A supplied assertion file is used as given, without any check.
			preferences.setTADFile(file);
		} else {
			preferences.setTADFile(WSITestToolsProperties.AP_ASSERTION_FILE);
		}

		return preferences;
    }

    
    /**
     * For each Service/Port configured for this WSDL file, add it to the list for testing
     * @param wsdlAnalyzer
     * @param wsdlDefinition
     * @throws WSIAnalyzerException
     */
    private void configureAnalyzer(WSDLAnalyzer wsdlAnalyzer, Definition wsdlDefinition) throws WSIAnalyzerException {
    	// A null definition adds no configurations, so the analyzer runs with nothing to test.
    	if (wsdlDefinition == null) {
    		return;
    	}

    	Collection services = wsdlDefinition.getServices().values();
    	Collection portTypes = wsdlDefinition.getPortTypes().values();
    	Collection bindings = wsdlDefinition.getBindings().values();
    	Collection wsdlMessages = wsdlDefinition.getMessages().values();
    	// Only the first non-empty collection is used, in the order services, bindings, port types,
    	// messages. Lower kinds are added only when every higher one is empty.
    	if (!services.isEmpty()) {
    		Iterator iterator = services.iterator();
    		while (iterator.hasNext()) {
    			Service service = (Service)iterator.next();

    			// Retrieve All the Ports for the Service
    			Collection ports = service.getPorts().values();

    			if (ports != null) {
    				Iterator portIterator = ports.iterator();
    				while (portIterator.hasNext()) {
    					Port port = (Port)portIterator.next();
    					// Each port is registered under its service's local name and the
    					// definition's target namespace, with the kind "port".
    					wsdlAnalyzer.addConfigurationToTest(service.getQName().getLocalPart(), wsdlDefinition.getTargetNamespace(), port.getName(), "port");
    				}
    			}
    		}
    	} else if (!bindings.isEmpty()) {
    		Iterator iterator = bindings.iterator();
    		while (iterator.hasNext()) {
    			Binding binding = (Binding)iterator.next();
    			wsdlAnalyzer.addConfigurationToTest(null, wsdlDefinition.getTargetNamespace(), binding.getQName().getLocalPart(), "binding");
    		}
    	} else if (!portTypes.isEmpty()) {
    		Iterator iterator = portTypes.iterator();
    		while (iterator.hasNext()) {
    			PortType portType = (PortType)iterator.next();
    			wsdlAnalyzer.addConfigurationToTest(null, wsdlDefinition.getTargetNamespace(), portType.getQName().getLocalPart(), "portType");
    		}
    	} else if (!wsdlMessages.isEmpty()) {
    		Iterator iterator = wsdlMessages.iterator();
    		while (iterator.hasNext()) {
    			Message message = (Message)iterator.next();
    			wsdlAnalyzer.addConfigurationToTest(null, wsdlDefinition.getTargetNamespace(), message.getQName().getLocalPart(), "message");
    		}
    	}
    }
}
