package com.ibm.ram.service.validation.policy;

import com.ibm.ram.client.RAMArtifact;
import com.ibm.ram.client.RAMAsset;
import com.ibm.ram.client.RAMFolderArtifact;
import com.ibm.ram.client.RAMSession;
import com.ibm.ram.common.data.Artifact;
import com.ibm.ram.common.data.FolderArtifact;
import com.ibm.ram.common.util.UtilitiesCommon;
import com.ibm.ram.extension.ConfigurationDetails;
import com.ibm.ram.extension.MultiValuesConfigurationDetails;
import com.ibm.ram.extension.PolicyGovernor;
import com.ibm.ram.extension.SelectBoxConfigurationDetails;
import com.ibm.ram.policy.AssetPolicy;
import com.ibm.ram.policy.Result;
import com.ibm.ram.policy.ResultDetail;
import com.ibm.ram.service.validation.policy.bundles.Messages;
import com.ibm.ram.wsdl.resolver.NamespaceResolver;
import com.ibm.ram.wsdl.resolver.RAMURIResolver;
import com.ibm.ram.wsdl.validation.ServiceValidationUtilities;
import com.ibm.ram.wsdl.validation.WSDLValidator;
import com.ibm.ram.wsdl.validation.WSIWSDLValidator;
import com.ibm.ram.wsdl.validation.XMLValidator;

import java.io.File;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.text.MessageFormat;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.wst.wsdl.validation.internal.IValidationMessage;
import org.eclipse.wst.wsdl.validation.internal.IValidationReport;
import org.eclipse.wst.wsdl.validation.internal.WSDLValidationConfiguration;
import org.eclipse.wst.wsdl.validation.internal.resolver.URIResolver;
import org.eclipse.wst.wsdl.validation.internal.util.ErrorMessage;
import org.eclipse.wst.wsdl.validation.internal.wsdl11.xsd.XSDValidator;
import org.eclipse.wst.wsdl.validation.internal.xml.IXMLValidator;
import org.eclipse.wst.wsi.internal.WSITestToolsProperties;

/**
 * The Service Validation Policy. This policy validates the WSDL, XSD and XML
 * artifacts of an asset, optionally with WS-I compliance checks, and reports
 * the outcome in the returned result.
 * 
 */
public class ServiceValidationPolicy extends AssetPolicy {

    /** The policy governor. */
    private PolicyGovernor policyGovernor;

    /** The RAMURI resolver. */
    private RAMURIResolver ramUriResolver;

    /** No labels for multiple value configurations. */
    private static final String[] SEARCH_LABELS = new String[] { "" }; //$NON-NLS-1$

    /**
     * Parameters are compared with equals, so "TRUE" or "True" does not enable an option.
     */
    private static final String TRUE = "true"; //$NON-NLS-1$

    /** Values for multiple value configurations. */
    private static final String[] SEARCH_VALUES = new String[] { TRUE };

    /** Validate WSDL configuration. */
    private static final String VALIDATE_WSDL = "VALIDATE_WSDL"; //$NON-NLS-1$

    /** Validate XSD configuration. */
    private static final String VALIDATE_XSD = "VALIDATE_XSD"; //$NON-NLS-1$

    /** Validate XML configuration. */
    private static final String VALIDATE_XML = "VALIDATE_XML"; //$NON-NLS-1$

    /** Validate WSI configuration. */
    private static final String VALIDATE_WSI = "VALIDATE_WSI"; //$NON-NLS-1$

    /** WSI Profile configuration. */
    private static final String WSI_PROFILE = "WSI_PROFILE"; //$NON-NLS-1$

    /** Basic Assertion file URL configuration. */
    private static final String BASIC_ASSERTION_FILE_URL = "BASIC_ASSERTION_FILE_URL"; //$NON-NLS-1$

    /** Basic with attachment assertion file URL configuration. */
    private static final String BASIC_WITH_ATTACHMENT_ASSERTION_FILE_URL = "BASIC_WITH_ATTACHMENT_ASSERTION_FILE_URL"; //$NON-NLS-1$

    /** Basic profile constant. */
    private static final String BASIC = "BASIC"; //$NON-NLS-1$

    /** Attachment profile constant. */
    private static final String BASIC_WITH_ATTACHMENT = "BASIC_WITH_ATTACHMENT"; //$NON-NLS-1$

    /** Error compliance level constant. */
    private static final String ERROR = "REQUIRE"; //$NON-NLS-1$

    /** Warning compliance level constant. */
    private static final String WARNING = "WARNING"; //$NON-NLS-1$

    /** Ignore compliance level constant. */
    private static final String IGNORE = "IGNORE"; //$NON-NLS-1$

    /** Default Basic profile description. */
    private static final String BASIC_PROFILE_DESC = "Simple Soap Binding Profile [1.0] (with Basic Profile [1.1]) Test Assertions v[1.0.0.3]"; //$NON-NLS-1$

    /** Default Basic with Attachment profile description. */
    private static final String BASIC_PROFILE_WITH_ATTACHMENT_DESC = "Attachments Profile [1.0] (with Basic Profile [1.1] and Simple Soap Binding Profile [1.0]) Test Assertions v[1.0.0.2]"; //$NON-NLS-1$

    /** WSI Compliance Level configuration. */
    private static final String WSI_COMPLIANCE_LEVEL = "WSI_COMPLIANCE_LEVEL"; //$NON-NLS-1$

    /** Default XML extensions allowed for XML Validation. */
    private static final String XML_DEFAULT_EXTENSIONS = "xml,xsl"; //$NON-NLS-1$

    /** The available profile types. */
    private static String[] PROFILE_TYPE = { BASIC, BASIC_WITH_ATTACHMENT };

    /** The available compliance levels. */
    private static String[] COMPLIANCE_LEVEL = { ERROR, WARNING };

    /** The default Basic Assertion file. */
    private static final String BASIC_ASSERTION_FILE = WSITestToolsProperties.SSBP_ASSERTION_FILE;

    /** The default Attachment Assertion file. */
    private static final String BASIC_WITH_ATTACHMENT_ASSERTION_FILE = WSITestToolsProperties.AP_ASSERTION_FILE;

    /**
     * Create a Service Validation Policy.
     * 
     * @param governor
     *            The policy governor.
     */
    public ServiceValidationPolicy(PolicyGovernor governor) {
        policyGovernor = governor;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.ibm.ram.policy.AssetPolicy#getID()
     */
    @Override
    public String getID() {
        return "SERVICE_VALIDATION_POLICY"; //$NON-NLS-1$
    }

    /**
     * Return the policy governor.
     * 
     * @return The policy governor.
     */
    public PolicyGovernor getPolicyGovernor() {
        return policyGovernor;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.ibm.ram.policy.AssetPolicy#getConfigurationDetails(java.util.Locale)
     */
    public ConfigurationDetails[] getConfigurationDetails(Locale locale) {
        // The localized description receives the two profile descriptions as its arguments 0 and
        // 1.
        String descWSIProfile = java.text.MessageFormat.format(Messages
                .getString("desc_WSIProfile", locale), //$NON-NLS-1$
                ServiceValidationPolicy.BASIC_PROFILE_DESC,
                ServiceValidationPolicy.BASIC_PROFILE_WITH_ATTACHMENT_DESC);

        // The three validation checkboxes offer the single value TRUE with an empty label and
        // default to it. Anything other than that exact value counts as off. The profile defaults
        // to the attachment profile, the compliance level to WARNING, and the XML list to
        // "xml,xsl".
        ConfigurationDetails[] config = new ConfigurationDetails[] {
                new MultiValuesConfigurationDetails(VALIDATE_WSDL, Messages
                        .getString("label_validateWSDL", locale), //$NON-NLS-1$
                        SEARCH_VALUES, SEARCH_LABELS,
                        'c', Messages
                                .getString("desc_validateWSDL", locale), //$NON-NLS-1$
                        TRUE),
                new MultiValuesConfigurationDetails(VALIDATE_XSD, Messages
                        .getString("label_validateXSD", locale), //$NON-NLS-1$
                        SEARCH_VALUES, SEARCH_LABELS,
                        'c', Messages
                                .getString("desc_validateXSD", locale), //$NON-NLS-1$
                        TRUE),
                new ConfigurationDetails(VALIDATE_XML, Messages.getString(
                        "label_validateXML", locale), //$NON-NLS-1$
                        Messages.getString("desc_validateXML", locale), //$NON-NLS-1$
                        XML_DEFAULT_EXTENSIONS, false, false),
                new MultiValuesConfigurationDetails(VALIDATE_WSI, Messages
                        .getString("label_validateWSI", locale), //$NON-NLS-1$
                        SEARCH_VALUES, SEARCH_LABELS,
                        'c', Messages
                                .getString("desc_validateWSI", locale), //$NON-NLS-1$
                        TRUE),
                new SelectBoxConfigurationDetails(WSI_PROFILE, Messages
                        .getString("label_WSIProfile", locale), //$NON-NLS-1$
                        ServiceValidationPolicy.PROFILE_TYPE,
                        new String[] { "Basic Profile [1.1]",
                                "Attachments Profile [1.0] (with Basic Profile [1.1])" }, //$NON-NLS-1$ //$NON-NLS-2$
                        descWSIProfile,
                        ServiceValidationPolicy.BASIC_WITH_ATTACHMENT),
                new SelectBoxConfigurationDetails(WSI_COMPLIANCE_LEVEL, Messages
                        .getString("label_ComplianceLevel", locale), //$NON-NLS-1$
                        COMPLIANCE_LEVEL, new String[] {
                                Messages.getString("label_ComplianceError", //$NON-NLS-1$
                                        locale),
                                Messages.getString("label_ComplianceWarning", //$NON-NLS-1$
                                        locale) },
                        Messages.getString("desc_ComplianceLevel", locale), //$NON-NLS-1$
                        WARNING),
                new ConfigurationDetails(BASIC_ASSERTION_FILE_URL, Messages
                        .getString("label_basicAssertionFileUrl", locale), //$NON-NLS-1$
                        Messages.getString("desc_basicAssertionFileUrl", locale), //$NON-NLS-1$
                        BASIC_ASSERTION_FILE, false, false),
                new ConfigurationDetails(BASIC_WITH_ATTACHMENT_ASSERTION_FILE_URL, Messages
                        .getString("label_basicWithAttachmentAssertionFileUrl", locale), //$NON-NLS-1$
                        Messages
                                .getString(
                                        "desc_basicWithAttachmentAssertionFileUrl", locale), //$NON-NLS-1$
                        BASIC_WITH_ATTACHMENT_ASSERTION_FILE, false, false),

        };

        return config;
    }

    /**
     * Get the compliance level for the WSI test.
     * 
     * @return The compliance level for the WSI test.
     */
    private String getComplianceLevel() {

        // Only the exact string "true" enables WSI; null or any other value yields IGNORE. IGNORE
        // is never offered in the select box and exists only for this case.
        boolean validateWSI = TRUE.equals(getParameters().get(VALIDATE_WSI));

        if (!validateWSI) {
            return ServiceValidationPolicy.IGNORE;
        }

        // With WSI on, the stored level is passed through unchecked and is null if the parameter
        // was never set.
        return (String) getParameters().get(WSI_COMPLIANCE_LEVEL);
    }

    /**
     * Get the assertion file URL.
     * 
     * @return The assertion file URL
     * @throws Exception
     *             If the URL is not set.
     */
    private String getAssertionFileURL() throws Exception {

        String url = null;

        // Any profile value other than exactly BASIC, including null, selects the attachment
        // profile's assertion file. This matches the select box default.
        boolean basic = BASIC.equals(getParameters().get(WSI_PROFILE));

        if (basic) {
            url = (String) getParameters().get(BASIC_ASSERTION_FILE_URL);
        } else {
            url = (String) getParameters().get(
                    BASIC_WITH_ATTACHMENT_ASSERTION_FILE_URL);
        }

        if (UtilitiesCommon.isEmptyString(url)) {
            throw new Exception(
                    "URL for the assertion file is not set in the configuration."); //$NON-NLS-1$
        }

        return url;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.ibm.ram.policy.AssetPolicy#test()
     */
    public Result test() {

        RAMSession ramSession = getPolicyContext().getRAMSession();
        RAMAsset ramAsset = getPolicyContext().getRAMAsset();

        Result result = new Result();

        try {
            String[] xmlExtensionArray = null;
            boolean validateWSDL = TRUE.equals(getParameters().get(
                    VALIDATE_WSDL));
            boolean validateXSD = TRUE
                    .equals(getParameters().get(VALIDATE_XSD));
            // VALIDATE_XML holds a comma-separated extension list rather than a boolean; an empty
            // value disables XML validation.
            String xmlExtensions = (String) getParameters().get(VALIDATE_XML);

            if (!UtilitiesCommon.isEmptyString(xmlExtensions)) {
                // Entries are not trimmed, so "xml, xsl" yields " xsl" and files ending in ".xsl"
                // no longer match.
                xmlExtensionArray = xmlExtensions.split(","); //$NON-NLS-1$
            }

            RAMFolderArtifact srcFolderArtifact = (RAMFolderArtifact) ramAsset
                    .getArtifactsRoot();
            Artifact[] srcArtifacts = srcFolderArtifact
                    .computeArtifactsAsFlatList(new NullProgressMonitor());

            // With no artifacts, no validator is built and no detail is added, so only the summary
            // message below is set.
            if (srcArtifacts.length > 0) {
                WSDLValidator wsdlValidator = new WSDLValidator(ramSession,
                        getRAMUriResolver());
                WSDLValidationConfiguration configuration = new WSDLValidationConfiguration();
                // The assertion file URL is resolved whenever the asset has at least one artifact,
                // even when WSI or WSDL validation is off. An empty URL for the selected profile
                // throws here, and the whole run ends with return code 2 before any artifact is
                // checked.
                String assertionFile = getAssertionFileURL();
                configuration.setProperty(WSIWSDLValidator.ASSERTION_FILE,
                        assertionFile);
                configuration.setProperty(WSIWSDLValidator.COMPLIANCE_LEVEL,
                        getComplianceLevel());

                // Folders and artifacts that are not RAMArtifact instances are skipped. The rest
                // are classified by their lower-cased suffix, and .wsdl and .xsd files never reach
                // the XML check. With XSD validation off, an XML extension list of "xml,xsd" still
                // leaves "types.xsd" unvalidated.
                for (Artifact artifact : srcArtifacts) {
                    if (!(artifact instanceof FolderArtifact)) {
                        // Make sure we only validate the artifacts uploaded to
                        // RAM.
                        if (artifact instanceof RAMArtifact) {
                            if (artifact.getName().toLowerCase().endsWith(
                                    ".wsdl")) { //$NON-NLS-1$
                                if (validateWSDL) {
                                    validateWSDL(result, ramSession, ramAsset,
                                            wsdlValidator, configuration,
                                            (RAMArtifact) artifact);
                                }
                            } else if (artifact.getName().toLowerCase().endsWith(
                                    ".xsd")) { //$NON-NLS-1$
                                if (validateXSD) {
                                    validateXSD(result, ramSession, ramAsset,
                                            (RAMArtifact) artifact);
                                }
                            } else {
                                if (validateAsXML(xmlExtensionArray, artifact
                                        .getName())) {
                                    validateXML(result, ramSession, ramAsset,
                                            (RAMArtifact) artifact);
                                }
                            }
                        }
                    }
                }
            }
        } catch (Throwable t) {
            // Any failure outside the per-artifact handlers ends the run with code 2, and details
            // already added stay in the result. A null exception message lets the generic failure
            // text below apply.
            result.setMessage(t.getMessage());
            result.setReturnCode(2);
        } finally {
            // Remove the temporary files created for the validation.
            deleteServiceValidationFolder();
        }

        // A message set by a caught failure is kept. Otherwise the return code picks the summary:
        // 2 errors, 1 warnings, 0 passed. Any other code leaves the message empty.
        if (UtilitiesCommon.isEmptyString(result.getMessage())) {
            if (result.getReturnCode() == 2) {
                result
                        .setMessage("Service Validation Policy failed with errors"); //$NON-NLS-1$
            } else if (result.getReturnCode() == 1) {
                result.setMessage("Service Validation Policy has warnings"); //$NON-NLS-1$
            } else if (result.getReturnCode() == 0) {
                result.setMessage("Service Validation Policy passed"); //$NON-NLS-1$
            }
        }
        return result;
    }

    /**
     * Check whether the file name ends with one of the configured XML
     * extensions.
     * 
     * @param xmlExtensionArray
     *            The configured extensions, or null.
     * @param name
     *            The file name.
     * @return True if the file is to be validated as XML.
     */
    private boolean validateAsXML(String[] xmlExtensionArray, String name) {
        // If xmlExtensionArray is null then validateAsXML must be false.
        if (xmlExtensionArray == null) {
            return false;
        }

        name = name.toLowerCase();

        for (String extension : xmlExtensionArray) {
            // A leading dot is added here, so entries must be bare. "xml" matches "Config.XML",
            // but ".xml" becomes "..xml" and matches nothing.
            extension = '.' + extension.toLowerCase();
            if (name.endsWith(extension)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Delete the service validation folder.
     */
    private void deleteServiceValidationFolder() {
        try {
            String path = ServiceValidationUtilities
                    .getServiceValidationPath(getPolicyContext()
                            .getRAMSession());
            File f = new File(path);
            // A path that cannot be formed as a URL is skipped silently, so cleanup never changes
            // the result.
            if (f.exists()) {
                deleteDir(f);
            }
        } catch (MalformedURLException e) {
        }
    }

    /**
     * Recursively delete the given file or directory.
     */
    private static boolean deleteDir(File dir) {

        // Children are deleted first because File.delete fails on a non-empty directory. The first
        // failed deletion stops the walk and returns false, which the caller ignores.
        if (dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
        }
        return dir.delete();
    }

    /**
     * Validate the XML and add the validation information to the result.
     * 
     * @param result
     *            The result.
     * @param ramSession
     *            The RAM session.
     * @param ramAsset
     *            The RAM asset.
     * @param artifact
     *            The RAM artifact.
     */
    protected void validateXML(Result result, RAMSession ramSession,
            RAMAsset ramAsset, RAMArtifact artifact) {

        InputStream is = null;
        try {
            File f = ServiceValidationUtilities.createFile(ramSession,
                    ramAsset.getIdentification(), artifact);
            XMLValidator xmlValidator = new XMLValidator();
            URIResolver uriResolver = new URIResolver();

            RAMURIResolver ramUriResolver = getRAMUriResolver();
            // Mapping the temporary file URL to the artifact lets createMessage and
            // createNestedMessage turn references to the local copy back into links to the
            // artifact in RAM. It has to happen before the validator runs.
            ramUriResolver.getUrlToArtifactMap().put(f.toURL().toString(),
                    artifact);
            uriResolver.addURIResolver(ramUriResolver);
            uriResolver.addURIResolver(new NamespaceResolver());
            xmlValidator.setURIResolver(uriResolver);
            xmlValidator.setFile(f.toURL().toString());
            xmlValidator.setInputStream(is);
            xmlValidator.run();
            addMessage(xmlValidator, result, artifact);
        } catch (Throwable t) {
        
	        // A failure for one artifact becomes a single error detail with the exception text,
	        // and test() continues with the next artifact.
	        ResultDetail resultDetail = new ResultDetail();
	        resultDetail.setMessage(t.getMessage());
	        resultDetail.setReturnCode(2);
	        result.addDetail(resultDetail);
	    } finally {
	        if (is != null) {
	            try {
	                is.close();
	            } catch (Throwable t1) {
	            }
	        }
        }
    }

    /**
     * Add the XML validation message to the result.
     * 
     * @param xmlValidator
     *            The XML validator.
     * @param result
     *            The result to be updated.
     * @param artifact
     *            The artifact to be updated.
     */
    private void addMessage(IXMLValidator xmlValidator, Result result,
            Artifact artifact) {

        if (xmlValidator.hasErrors()) {
            for (Iterator errorsIter = xmlValidator.getErrors().iterator(); errorsIter
                    .hasNext();) {
                IValidationMessage message = (IValidationMessage) errorsIter
                        .next();
                ResultDetail resultDetail = new ResultDetail();
                resultDetail.setMessage(createMessage(artifact, message
                        .getURI(), message.getMessage(), message.getLine(),
                        message.getColumn()));
                resultDetail.setReturnCode(getSeverity(message));
                result.addDetail(resultDetail);
                if (message.getNestedMessages() != null
                        && message.getNestedMessages().size() > 0) {
                    for (int x = 0; x < message.getNestedMessages().size(); x++) {
                        IValidationMessage nestedMessage = (IValidationMessage) message
                                .getNestedMessages().get(x);

                        ResultDetail nestedDetail = new ResultDetail();
                        nestedDetail.setMessage(createNestedMessage(
                                nestedMessage.getURI(), nestedMessage
                                        .getMessage(), nestedMessage.getLine(),
                                nestedMessage.getColumn()));
                        // Nested details take the severity of their parent message, not their own.
                        nestedDetail.setReturnCode(getSeverity(message));
                        result.addDetail(nestedDetail);
                    }
                }
            }
        } else {
            ResultDetail resultDetail = new ResultDetail();
            // A validator without errors yields one success detail with code 0.
            resultDetail.setMessage(MessageFormat.format(Messages
                    .getString("xml_validation_success"), //$NON-NLS-1$
                    getArtifactFullName(artifact)));
            resultDetail.setReturnCode(0);
            result.addDetail(resultDetail);
        }
    }

    /**
     * Get the URL to access the artifact in RAM.
     * 
     * @param ramAsset
     *            The RAM asset.
     * @param artifact
     *            The RAM artifact.
     * @return The URL to access the artifact in RAM.
     * @throws MalformedURLException
     *             If the URL is not valid.
     */
    private String getArtifactURLString(RAMAsset ramAsset, Artifact artifact)
            throws MalformedURLException {

        RAMSession ramSession = getPolicyContext().getRAMSession();

        String artifactUrl = ServiceValidationUtilities.getArtifactUrl(
                ramSession, ramAsset.getIdentification(), artifact);
        String assetUrl = ServiceValidationUtilities.getAssetWebUrl(ramSession,
                ramAsset.getIdentification());

        // Builds two HTML links that open in a new window, one to the asset's web page and one to
        // the artifact, as "Asset=<link>, Artifact=<link>".
        StringBuilder buffer = new StringBuilder();
        buffer.append("<a href=\""); //$NON-NLS-1$
        buffer.append(assetUrl);
        buffer.append("\" target='_blank'>"); //$NON-NLS-1$
        buffer.append("Asset="); //$NON-NLS-1$
        // The asset label is formatted from name and version through the localized "asset_name"
        // pattern.
        buffer.append(MessageFormat.format(
                Messages.getString("asset_name"), //$NON-NLS-1$
                ramAsset.getName(), ramAsset.getIdentification().getVersion()));
        buffer.append("</a>"); //$NON-NLS-1$
        buffer.append(", Artifact="); //$NON-NLS-1$
        buffer.append("<a href=\""); //$NON-NLS-1$
        buffer.append(artifactUrl);
        buffer.append("\" target='_blank'>"); //$NON-NLS-1$
        buffer.append(getArtifactFullName(artifact));
        buffer.append("</a>"); //$NON-NLS-1$
        return buffer.toString();
    }

    /**
     * Create the nested message.
     * 
     * @param uri
     *            The URI the message refers to.
     * @param message
     *            The validation message.
     * @param line
     *            The line number.
     * @param col
     *            The column number.
     * @return The nested message.
     */
    private String createNestedMessage(String uri, String message, int line,
            int col) {
        try {
            RAMSession ramSession = getPolicyContext().getRAMSession();
            Artifact uriArtifact = getRAMUriResolver()
                    .getUrlToArtifactMap().get(uri);
            RAMAsset uriAsset = null;
            if (uriArtifact != null) {
                uriAsset = ((RAMArtifact) uriArtifact).getAsset();
                if (uriAsset != null) {
                    String newMessageUrl = getArtifactURLString(uriAsset,
                            uriArtifact);
                    // A URI found in the resolver map is replaced inside the message text by the
                    // HTML link to its artifact. That link also becomes the leading URI of the
                    // nested detail.
                    message = message.replace(uri, newMessageUrl);
                    uri = newMessageUrl;
                }
            }
            String baseUrl = new File(ServiceValidationUtilities
                    .getServiceValidationPath(ramSession)).toURL().toString();
            // The trailing slash makes the strip below remove the separator too, so with a base of
            // "file:/tmp/sv/" a reference "file:/tmp/sv/wsdl/a.xsd" becomes "wsdl/a.xsd". If the
            // path cannot be formed as a URL, the replacements made so far are kept.
            if (!baseUrl.endsWith("/")) { //$NON-NLS-1$
                baseUrl = baseUrl + "/"; //$NON-NLS-1$
            }

            message = message.replace(baseUrl, ""); //$NON-NLS-1$
            uri = uri.replace(baseUrl, ""); //$NON-NLS-1$
        } catch (MalformedURLException e) {
        }

        StringBuilder buffer = new StringBuilder();
        buffer.append(uri);
        // Produces e.g. "a.xsd [Line=12,Col=4]  : text". The bracket part ends with a space and
        // the separator starts with one, so two spaces precede the colon.
        buffer.append(" [Line=" + line + ",Col=" + col + "] "); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
        buffer.append(" : " + message); //$NON-NLS-1$
        return buffer.toString();
    }

    /**
     * Create the message.
     * 
     * @param artifact
     *            The artifact.
     * @param uri
     *            The URI of the artifact.
     * @param message
     *            The validation message.
     * @param line
     *            The line number.
     * @param col
     *            The column number.
     * @return The message.
     */
    private String createMessage(Artifact artifact, String uri,
            String message, int line, int col) {
        RAMSession ramSession = getPolicyContext().getRAMSession();
        RAMAsset ramAsset = getPolicyContext().getRAMAsset();
        try {
            Artifact uriArtifact = getRAMUriResolver()
                    .getUrlToArtifactMap().get(uri);
            RAMAsset uriAsset = null;
            if (uriArtifact != null) {
                uriAsset = ((RAMArtifact) uriArtifact).getAsset();
                if (uriAsset != null) {
                    String newUrl = getArtifactURLString(uriAsset, uriArtifact);
                    message = message.replace(uri, newUrl);
                }
            }
            // Need to remove the service validation temp path from the message.
            String baseUrl = new File(ServiceValidationUtilities
                    .getServiceValidationPath(ramSession)).toURL().toString();
            if (!baseUrl.endsWith("/")) { //$NON-NLS-1$
                baseUrl = baseUrl + "/"; //$NON-NLS-1$
            }

            message = message.replace(baseUrl, ""); //$NON-NLS-1$

            // The leading link always names the artifact being validated in the policy's own
            // asset, even when the message URI points at another file. Only the message text is
            // rewritten per URI.
            uri = ServiceValidationUtilities.getArtifactUrl(ramSession, ramAsset
                    .getIdentification(), artifact);
            StringBuilder buffer = new StringBuilder();
            buffer.append("<a href=\""); //$NON-NLS-1$
            buffer.append(uri);
            buffer.append("\" target='_blank'>"); //$NON-NLS-1$
            String filename = getArtifactFullName(artifact);
            buffer.append(filename);
            buffer.append("</a>"); //$NON-NLS-1$
            uri = buffer.toString();
        } catch (MalformedURLException e) {
        }

        // If the validation path could not be formed as a URL, the detail starts with the raw URI
        // reported by the validator instead of a link.
        StringBuilder buffer = new StringBuilder(uri);
        buffer.append(" [Line=" + line + ",Col=" + col + "] "); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
        buffer.append(" : " + message); //$NON-NLS-1$
        return buffer.toString();
    }

    /**
     * Validate the XSD and add the details to the result.
     * 
     * @param result
     *            The result to be updated.
     * @param ramSession
     *            The RAM session.
     * @param ramAsset
     *            The RAM asset.
     * @param artifact
     *            The RAM artifact.
     */
    private void validateXSD(Result result, RAMSession ramSession,
            RAMAsset ramAsset, RAMArtifact artifact) {

        InputStream is = null;
        try {
            File f = ServiceValidationUtilities.createFile(ramSession,
                    ramAsset.getIdentification(), artifact);

            XSDValidator validator = new XSDValidator();
            URIResolver uriResolver = new URIResolver();
            uriResolver.addURIResolver(getRAMUriResolver());
            uriResolver.addURIResolver(new NamespaceResolver());
            // The file must be registered before validate runs, because its error messages are
            // rewritten through this map.
            getRAMUriResolver().getUrlToArtifactMap().put(f.toURL().toString(),
                    artifact);
            validator.validate(f.toURL().toString(), uriResolver, null);
        	addMessage(validator, result, artifact);
        } catch (Throwable t) {
        
	        // As for XML, an exception here is reported as an error detail for this artifact only.
	        ResultDetail resultDetail = new ResultDetail();
	        resultDetail.setMessage(t.getMessage());
	        resultDetail.setReturnCode(2);
	        result.addDetail(resultDetail);
	    } finally {
	        if (is != null) {
	            try {
	                is.close();
	            } catch (Throwable t1) {
	            }
	        }
        }
    }

    /**
     * Validate the WSDL and add the validation information to the result.
     * 
     * @param result
     *            The result.
     * @param ramSession
     *            The RAM session.
     * @param ramAsset
     *            The RAM asset.
     * @param wsdlValidator
     *            The WSDL validator.
     * @param configuration
     *            The configuration.
     * @param artifact
     *            The RAM artifact.
     */
    private void validateWSDL(Result result, RAMSession ramSession,
            RAMAsset ramAsset, WSDLValidator wsdlValidator,
            WSDLValidationConfiguration configuration, RAMArtifact artifact) {

        try {
            File f = ServiceValidationUtilities.createFile(ramSession,
                    ramAsset.getIdentification(), artifact);
            getRAMUriResolver().getUrlToArtifactMap()
                    .put(f.toURI().toString(), artifact);
            // The validator and configuration are shared by all WSDL artifacts in a run, so each
            // one uses the same assertion file and compliance level.
            IValidationReport validationReport = wsdlValidator.validate(f
                    .toURI().toString(), null, configuration);
            addMessage(validationReport, result, artifact);
        } catch (Throwable t) {
            
            // As for XML and XSD, an exception here is reported as an error detail for this
            // artifact only.
            ResultDetail resultDetail = new ResultDetail();
            resultDetail.setMessage(t.getMessage());
            resultDetail.setReturnCode(2);
            result.addDetail(resultDetail);
        }
    }

    /**
     * Add the validation information to the result.
     * 
     * @param validationReport
     *            The validation report.
     * @param result
     *            The result to be updated.
     * @param artifact
     *            The RAM artifact.
     */
    private void addMessage(IValidationReport validationReport, Result result,
            Artifact artifact) {

        if (validationReport != null
                && validationReport.getValidationMessages() != null) {
            for (IValidationMessage message : validationReport
                    .getValidationMessages()) {
                ResultDetail resultDetail = new ResultDetail();
                resultDetail.setMessage(createMessage(artifact,
                        message.getURI(), message.getMessage(), message
                                .getLine(), message.getColumn()));
                resultDetail.setReturnCode(getSeverity(message));
                result.addDetail(resultDetail);
                if (message.getNestedMessages() != null
                        && message.getNestedMessages().size() > 0) {
                    for (int x = 0; x < message.getNestedMessages().size(); x++) {
                        IValidationMessage nestedMessage = (IValidationMessage) message
                                .getNestedMessages().get(x);

                        ResultDetail nestedDetail = new ResultDetail();
                        nestedDetail.setMessage(createNestedMessage(
                                nestedMessage.getURI(), nestedMessage
                                        .getMessage(), nestedMessage.getLine(),
                                nestedMessage.getColumn()));
                        // As in the XML case, nested details inherit the parent message's
                        // severity.
                        nestedDetail.setReturnCode(getSeverity(message));
                        result.addDetail(nestedDetail);
                    }
                }
            }
        }
        // A success detail is added only when the report carries an empty message array. A null
        // report or a null array adds no detail at all. The WSI success line follows only when WSI
        // validation is on.
        if (validationReport != null
                && validationReport.getValidationMessages() != null
                && validationReport.getValidationMessages().length == 0) {
            ResultDetail resultDetail = new ResultDetail();
            resultDetail.setMessage(MessageFormat.format(Messages
                    .getString("wsdl_validation_success"), //$NON-NLS-1$
                    getArtifactFullName(artifact)));
            resultDetail.setReturnCode(0);
            result.addDetail(resultDetail);
            String complianceLevel = getComplianceLevel();
            if (!IGNORE.equals(complianceLevel)) {
                resultDetail = new ResultDetail();
                resultDetail.setMessage(MessageFormat.format(Messages
                        .getString("wsi_validation_success"), //$NON-NLS-1$
                        getArtifactFullName(artifact)));
                resultDetail.setReturnCode(0);
                result.addDetail(resultDetail);
            }
        }
    }

    /**
     * Return the severity of the validation message in relation to the message
     * model of RAM.
     * 
     * @param message
     *            The validation message.
     * @return The severity.
     */
    private int getSeverity(IValidationMessage message) {
        // Maps validation message severity to RAM return codes: 0 becomes 2 (error), 1 becomes 1
        // (warning), and any other value counts as passed.
        switch (message.getSeverity()) {
        case 0: {
            return 2;
        }
        case 1: {
            return 1;
        }
        }

        return 0;
    }

    /**
     * Return the severity of the validation message in relation to the message
     * model of RAM.
     * 
     * @param message
     *            The error message.
     * @return The severity.
     */
    private int getSeverity(ErrorMessage message) {
        // ErrorMessage uses a different scale from IValidationMessage: 0 becomes a warning (1), 1
        // and 2 become errors (2), and anything else passes. Keep the two mappings separate.
        switch (message.getSeverity()) {
        case 0: {
            return 1;
        }
        case 1:
        case 2: {
            return 2;
        }
        }

        return 0;
    }

    /**
     * Add the XSD validation message to the result.
     * 
     * @param validator
     *            The validator for the XSD.
     * @param result
     *            The result to be updated.
     * @param artifact
     *            The artifact to be updated.
     */
    private void addMessage(XSDValidator validator, Result result,
            Artifact artifact) {

        if (!validator.isValid()) {
            // Every listed error becomes one detail with its own mapped severity, so an invalid
            // schema may still yield only warning details.
            List list = validator.getErrors();
            for (int i = 0; i < list.size(); i++) {
                ResultDetail resultDetail = new ResultDetail();
                ErrorMessage errorMessage = (ErrorMessage) list.get(i);
                resultDetail.setMessage(createMessage(artifact, 
                        errorMessage.getURI(), errorMessage
                        .getErrorMessage(), errorMessage.getErrorLine(),
                        errorMessage.getErrorColumn()));

                resultDetail.setReturnCode(getSeverity(errorMessage));
                result.addDetail(resultDetail);
            }
        } else {
            ResultDetail resultDetail = new ResultDetail();
            resultDetail.setMessage(MessageFormat.format(Messages
                    .getString("xsd_validation_success"), //$NON-NLS-1$
                    getArtifactFullName(artifact)));
            resultDetail.setReturnCode(0);
            result.addDetail(resultDetail);
        }
    }

    /**
     * Return the RAM URI resolver.
     * 
     * @return The RAM URI resolver.
     */
    private RAMURIResolver getRAMUriResolver() {
        // The resolver is created once per policy instance and never reset. Its URL-to-artifact
        // map keeps every file registered by earlier validations, and message rewriting can match
        // URIs from any of them.
        if (ramUriResolver == null) {
            ramUriResolver = new RAMURIResolver(getPolicyContext()
                    .getRAMSession(), getPolicyContext().getRAMAsset());
        }
        return ramUriResolver;
    }

    /**
     * Path "schemas" and name "a.xsd" give "schemas/a.xsd"; an empty path gives just "a.xsd".
     */
    private String getArtifactFullName(Artifact artifact) {
        if (UtilitiesCommon.isEmptyString(artifact.getPath())) {
            return artifact.getName();
        } else {
            return artifact.getPath() + "/" + artifact.getName(); //$NON-NLS-1$
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.ibm.ram.policy.AssetPolicy#getName(java.util.Locale)
     */
    public String getName(Locale locale) {
        return Messages.getString("name_ServiceValidationPolicy", locale); //$NON-NLS-1$
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.ibm.ram.policy.AssetPolicy#getDescription(java.util.Locale)
     */
    public String getDescription(Locale locale) {
        return Messages.getString("desc_ServiceValidationPolicy", locale); //$NON-NLS-1$
    }
}
