package com.ibm.ram.repository.web.ws.ccmdb.integration;

import com.ibm.ram.ccmdb.CCMDBUtil;
import com.ibm.ram.repository.ccmdb.CCMDBServiceProxy;
import com.ibm.ram.repository.ccmdb.MXAUTHCI_CI1Type;
import com.ibm.ram.repository.ccmdb.MXAUTHCI_CISPEC1Type;
import com.ibm.ram.repository.ccmdb.MXCLASSIFICATION_CLASSSTRUCTURE1Type;
import com.ibm.ram.repository.ccmdb.MXOMP_OMP1Type;
import com.ibm.ram.repository.ccmdb.WrappedWebServiceException;
import com.ibm.ram.repository.ssl.RAM1AccessUtils;
import com.ibm.ram.repository.web.ws.ccmdb.CLASSUSEWITH;
import com.ibm.ram.repository.web.ws.ccmdb.CreateMXOMPResponseType;
import com.ibm.ram.repository.web.ws.ccmdb.CreateMXOMPType;
import com.ibm.ram.repository.web.ws.ccmdb.MXAUTHCIQueryType;
import com.ibm.ram.repository.web.ws.ccmdb.MXAUTHCISetType;
import com.ibm.ram.repository.web.ws.ccmdb.MXAUTHCI_CISPECType;
import com.ibm.ram.repository.web.ws.ccmdb.MXAUTHCI_CIType;
import com.ibm.ram.repository.web.ws.ccmdb.MXCITEMPLATEQueryType;
import com.ibm.ram.repository.web.ws.ccmdb.MXCITEMPLATE_CITEMPLATEType;
import com.ibm.ram.repository.web.ws.ccmdb.MXCLASSIFICATIONQueryType;
import com.ibm.ram.repository.web.ws.ccmdb.MXCLASSIFICATION_CLASSSTRUCTUREType;
import com.ibm.ram.repository.web.ws.ccmdb.MXDateTimeType;
import com.ibm.ram.repository.web.ws.ccmdb.MXLongType;
import com.ibm.ram.repository.web.ws.ccmdb.MXOMPQueryType;
import com.ibm.ram.repository.web.ws.ccmdb.MXOMPSetType;
import com.ibm.ram.repository.web.ws.ccmdb.MXOMP_OMPType;
import com.ibm.ram.repository.web.ws.ccmdb.MXStringQueryType;
import com.ibm.ram.repository.web.ws.ccmdb.MXStringType;
import com.ibm.ram.repository.web.ws.ccmdb.OMPCIRLN;
import com.ibm.ram.repository.web.ws.ccmdb.OMPKeyType;
import com.ibm.ram.repository.web.ws.ccmdb.ProcessingActionType;
import com.ibm.ram.repository.web.ws.ccmdb.QueryMXAUTHCIResponseType;
import com.ibm.ram.repository.web.ws.ccmdb.QueryMXAUTHCIType;
import com.ibm.ram.repository.web.ws.ccmdb.QueryMXCITEMPLATEResponseType;
import com.ibm.ram.repository.web.ws.ccmdb.QueryMXCITEMPLATEType;
import com.ibm.ram.repository.web.ws.ccmdb.QueryMXCLASSIFICATIONResponseType;
import com.ibm.ram.repository.web.ws.ccmdb.QueryMXCLASSIFICATIONType;
import com.ibm.ram.repository.web.ws.ccmdb.QueryMXOMPResponseType;
import com.ibm.ram.repository.web.ws.ccmdb.QueryMXOMPType;
import com.ibm.ram.repository.web.ws.ccmdb.QueryOperatorType;
import com.ibm.ram.repository.web.ws.ccmdb.SyncMXAUTHCIType;
import com.ibm.ram.repository.web.ws.ccmdb.UpdateMXAUTHCIType;
import com.ibm.ram.repository.web.ws.ccmdb._MXAUTHCIQueryType_CI;
import com.ibm.ram.repository.web.ws.ccmdb._MXCITEMPLATEQueryTy_1738072424_CITEMPLATE;
import com.ibm.ram.repository.web.ws.ccmdb._MXCLASSIFICATIONQue_1783881390_CLASSSTRUCTURE;
import com.ibm.ram.repository.web.ws.ccmdb._MXOMPQueryType_OMP;
import com.ibm.ram.repository.web.ws.ccmdb.wsdl.MXAUTHCI.MXAUTHCILocator;
import com.ibm.ram.repository.web.ws.ccmdb.wsdl.MXAUTHCI.MXAUTHCIPortType;
import com.ibm.ram.repository.web.ws.ccmdb.wsdl.MXCITEMPLATE.MXCITEMPLATELocator;
import com.ibm.ram.repository.web.ws.ccmdb.wsdl.MXCITEMPLATE.MXCITEMPLATEPortType;
import com.ibm.ram.repository.web.ws.ccmdb.wsdl.MXCLASSIFICATION.MXCLASSIFICATIONLocator;
import com.ibm.ram.repository.web.ws.ccmdb.wsdl.MXCLASSIFICATION.MXCLASSIFICATIONPortType;
import com.ibm.ram.repository.web.ws.ccmdb.wsdl.MXOMP.MXOMPLocator;
import com.ibm.ram.repository.web.ws.ccmdb.wsdl.MXOMP.MXOMPPortType;
import com.ibm.ws.webservices.engine.WebServicesFault;

import java.math.BigInteger;
import java.net.MalformedURLException;
import java.net.URL;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import javax.xml.rpc.ServiceException;
import javax.xml.rpc.Stub;

import org.apache.log4j.Logger;

/**
 * This class implements CCMDBServiceProxy over four SOAP ports: CI, classification, OMP and CI
 * template. Each port is built on first use from the endpoint URLs and credentials stored by
 * setTargetEndPoint.
 */
public class CCMDBServiceProxyImpl implements CCMDBServiceProxy {

	private static final Logger logger = Logger
			.getLogger(CCMDBServiceProxyImpl.class);

	/**
	 * This is the asset attribute id of the CI spec that holds the link back to the asset manager.
	 */
	private static final String ASSETMANAGERLINK_ASSETATTRIBUTE = "ASSETMANAGERLINK";

	/**
	 * The URL end point used to reference the service.
	 */

	private URL targetEndPointCI, targetEndPointClassification,
			targetEndPointOMP;

	private String username;
	private String password;
	private MXAUTHCIPortType ciService;
	private MXCLASSIFICATIONPortType classificationService;
	private MXOMPPortType ompService;
	private MXCITEMPLATEPortType ciTemplateService;
	private URL targetEndPointCITemplate;

	/**
	 * Gets all CIs for the given starting point and maximum
	 * 
	 * @param start
	 *            The starting point to get CIs
	 * @param max
	 *            The maximum to return
	 * @return The list of CIs
	 */
	public MXAUTHCI_CI1Type[] getAllCIs(long start, long max)
			throws WrappedWebServiceException {
		try {

			// Create the query type for CI.
			_MXAUTHCIQueryType_CI mxQueryTypeCI = new _MXAUTHCIQueryType_CI();

			// Create the overall query type. Add in the CI.
			MXAUTHCIQueryType mxQueryType = new MXAUTHCIQueryType();
			mxQueryType.setCI(mxQueryTypeCI);

			// Create the query type. Add in the overall MXAUTHCIQuery.
			QueryMXAUTHCIType type = new QueryMXAUTHCIType();
			// The long is passed through its decimal text, so start 100 becomes BigInteger 100.
			// Negative values are passed on unchanged.
			type.setRsStart(new BigInteger(String.valueOf(start)));
			type.setMaxItems(new BigInteger(String.valueOf(max)));
			type.setMXAUTHCIQuery(mxQueryType);

			// Perform the query on the MXAUTHCIPortType.
			QueryMXAUTHCIResponseType response = getCIService().queryMXAUTHCI(
					type);
			// A null response, a null set or a null CI array all fall through to the empty array
			// at the end.
			if (response != null && response.getMXAUTHCISet() != null) {
				// Get the CIs that are returned. This is an array.
				MXAUTHCI_CIType[] cis = response.getMXAUTHCISet().getCI();
				// If not null, copy the data over
				if (cis != null) {

					// Have a new full list of CI1Types.
					MXAUTHCI_CI1Type[] ret_cis = new MXAUTHCI_CI1Type[cis.length];

					// Going through the CIs and their SPecs.
					for (int i = 0; i < cis.length; i++) {
						// Each generated web-service object is converted into the 1Type form that
						// the CCMDBServiceProxy methods return. The result array has the same
						// length and order as the response.
						ret_cis[i] = Utilities.copy(cis[i]);
					}

					return ret_cis;

				}
			}
		} catch (WebServicesFault e) {

			// This catch must stay ahead of the Throwable catch. The fault's own message is kept
			// this way, and Java rejects a catch that can never be reached. Every other failure is
			// wrapped as is.
			throw new WrappedWebServiceException(getMessage(e), e);
		} catch (Throwable t) {
			throw new WrappedWebServiceException(t);
		}

		// No CIs found.
		return new MXAUTHCI_CI1Type[0];
	}

	/**
	 * Sets the WSDL end points and the credentials.
	 */
	public void setTargetEndPoint(String url, String username, String password) {

		try {

			// Construct the URLs
			targetEndPointCI = new URL(CCMDBUtil.constructCIUrl(url));
			targetEndPointClassification = new URL(
					CCMDBUtil.constructClassificationUrl(url));
			targetEndPointOMP = new URL(CCMDBUtil.constructOMPUrl(url));
			targetEndPointCITemplate = new URL(
					CCMDBUtil.constructCITEMPLATEUrl(url));
			this.username = username;
			this.password = password;

		} catch (MalformedURLException e) {
			throw new IllegalArgumentException(e.getMessage(), e);
		}

		// Null out the cached services. Next call will create them.
		ciService = null;
		classificationService = null;
		ompService = null;
		ciTemplateService = null;

	}

	/**
	 * Gets the CI Service. Creates a new one if not already done so. Set the
	 * properties of the service object as well.
	 * 
	 * @return The service
	 * @throws ServiceException
	 *             If a problem occurred
	 */
	private MXAUTHCIPortType getCIService() throws ServiceException {

		// If the service has not been created, create it now
		if (ciService == null) {
			// Create the Locator.
			MXAUTHCILocator serviceLocator = new MXAUTHCILocator();
			ciService = serviceLocator.getMXAUTHCISOAP11Port(targetEndPointCI);
			// Credentials and redirect handling can only be set on a JAX-RPC Stub. A port of any
			// other kind is cached and returned without them.
			if (ciService instanceof Stub) {
				updateWebServiceProperties((Stub) ciService);
			}
		}
		return ciService;

	}

	/**
	 * Gets the CI Template Service. Creates a new one if not already done so.
	 * Set the properties of the service object as well.
	 * 
	 * @return The service
	 * @throws ServiceException
	 *             If a problem occurred
	 */
	private MXCITEMPLATEPortType getCITemplateService()
			throws ServiceException {

		// If the service has not been created, create it now
		if (ciTemplateService == null) {
			// Create the Locator.
			MXCITEMPLATELocator serviceLocator = new MXCITEMPLATELocator();
			ciTemplateService = serviceLocator
					.getMXCITEMPLATESOAP11Port(targetEndPointCITemplate);
			if (ciTemplateService instanceof Stub) {
				updateWebServiceProperties((Stub) ciTemplateService);
			}
		}
		return ciTemplateService;

	}

	/**
	 * Gets the Classification Service. Creates a new one if not already done
	 * so. Set the properties of the service object as well.
	 * 
	 * @return The service
	 * @throws ServiceException
	 *             If a problem occurred
	 */
	private MXCLASSIFICATIONPortType getClassificationService()
			throws ServiceException {

		// If the service has not been created, create it now
		if (classificationService == null) {

			// SSL properties are refreshed before the locator builds the port, so the new port
			// picks them up.
			RAM1AccessUtils.updateWebServicesSSLProperties();

			// Create the Locator.
			MXCLASSIFICATIONLocator serviceLocator = new MXCLASSIFICATIONLocator();
			classificationService = serviceLocator
					.getMXCLASSIFICATIONSOAP11Port(targetEndPointClassification);
			if (classificationService instanceof Stub) {
				updateWebServiceProperties((Stub) classificationService);
			}
		}
		return classificationService;

	}

	/**
	 * This method will update the WebService properties: Can set authentication
	 * information.
	 * 
	 * @param webService
	 */
	private void updateWebServiceProperties(Stub webService) {

		if (webService == null)
			return;

		// Setup auth
		if (username != null && username.length() > 0) {
			webService._setProperty(Stub.USERNAME_PROPERTY, username);
			webService._setProperty(Stub.PASSWORD_PROPERTY, password);
		}

		// Enable HTTP redirects
		webService._setProperty(
				"com.ibm.wsspi.webservices.Constants.HTTP_REDIRECT_ENABLED",
				Boolean.TRUE);

	}

	/**
	 * The SOAP fault string is preferred. A null or empty fault string falls back to the exception
	 * message.
	 */
	private String getMessage(WebServicesFault e) {

		if (e.getFaultString() != null && e.getFaultString().length() > 0) {
			return e.getFaultString();
		}

		return e.getMessage();

	}

	public MXCLASSIFICATION_CLASSSTRUCTURE1Type[] getClassifications(
			String objectValue) throws WrappedWebServiceException {

		long start = 0;
		long max = 50;
		boolean more = true;

		List<MXCLASSIFICATION_CLASSSTRUCTURE1Type> list = new ArrayList<MXCLASSIFICATION_CLASSSTRUCTURE1Type>();

		while (more) {

			// No classification id is passed, so each page holds every classification whose
			// use-with object value matches objectValue. Pages are appended in the order they
			// arrive.
			MXCLASSIFICATION_CLASSSTRUCTURE1Type[] classifications = getClassifications(
					objectValue, start, max, null);

			if (classifications != null && classifications.length > 0) {
				list.addAll(Arrays.asList(classifications));
			}

			// Paging stops on a null page, an empty page or a short page. With max 50 and pages of
			// 50, 50 and 12 items, the calls use start 0, 50 and 100, and the loop ends after the
			// third call because 12 < 50. With exactly 100 rows, a third call at start 100 returns
			// nothing and ends the loop, so an exact multiple of max costs one extra call.
			if (classifications == null || classifications.length == 0
					|| classifications.length < max) {
				more = false;
			} else {
				start += max;
			}

		}

		return list
				.toArray(new MXCLASSIFICATION_CLASSSTRUCTURE1Type[list.size()]);
	}

	/**
	 * Gets all classifications for a specific IBMObjectType.
	 * 
	 * @return The classifications
	 * @throws WrappedWebServiceException
	 *             If a problem occurred
	 */
	public MXCLASSIFICATION_CLASSSTRUCTURE1Type[] getClassifications(
			String objectValue, long start, long max, String classificationId)
			throws WrappedWebServiceException {

		try {

			// Must create a MXString for IBMObjectType.
			MXStringQueryType domainQueryType = new MXStringQueryType();
			domainQueryType.set_value(objectValue);
			domainQueryType.setOperator(QueryOperatorType.value1);

			// Must create a CLASSUSEWITH and set the IBMObjectType.
			CLASSUSEWITH claussesWith = new CLASSUSEWITH();
			claussesWith
					.setOBJECTVALUE(new MXStringQueryType[] { domainQueryType });

			// Create a MXClassification Query Type.
			_MXCLASSIFICATIONQue_1783881390_CLASSSTRUCTURE classStructure = new _MXCLASSIFICATIONQue_1783881390_CLASSSTRUCTURE();
			classStructure.setCLASSUSEWITH(claussesWith);

			// Create the overall MXQuery. Add the MXCLASSIFICATION query type
			MXCLASSIFICATIONQueryType query = new MXCLASSIFICATIONQueryType();
			query.setCLASSSTRUCTURE(classStructure);

			// if we have a classification Id, set it in the class structure
			if (classificationId != null) {

				MXStringQueryType stringQT = new MXStringQueryType();
				stringQT.set_value(classificationId);
				// Create a MXCLASSIFICATION query type with just the
				// ClassificationID
				classStructure
						.setCLASSIFICATIONID(new MXStringQueryType[] { stringQT });
			}

			// Configure the overall web-service query type object.
			QueryMXCLASSIFICATIONType type = new QueryMXCLASSIFICATIONType();
			type.setMXCLASSIFICATIONQuery(query);
			// uniqueResult is false because a class-use-with query can match many classification
			// structures.
			type.setUniqueResult(false);
			// The paging values are sent to the service as BigInteger through their decimal text.
			type.setRsStart(new BigInteger(String.valueOf(start)));
			type.setMaxItems(new BigInteger(String.valueOf(max)));

			// Call the query method.
			QueryMXCLASSIFICATIONResponseType response = getClassificationService()
					.queryMXCLASSIFICATION(type);
			// Set return values.
			if (response != null
					&& response.getMXCLASSIFICATIONSet() != null) {

				MXCLASSIFICATION_CLASSSTRUCTUREType[] classifications = response
						.getMXCLASSIFICATIONSet().getCLASSSTRUCTURE();

				if (classifications != null) {

					// Perform a deep copy of the MXCLASSIFICATION object.
					// Locally create a collection of CLASSSTRUCTURE1
					// objects.
					MXCLASSIFICATION_CLASSSTRUCTURE1Type[] ret_classifications = new MXCLASSIFICATION_CLASSSTRUCTURE1Type[classifications.length];

					// Move the data over.
					for (int i = 0; i < classifications.length; i++) {
						ret_classifications[i] = Utilities
								.copy(classifications[i]);

					}
					return ret_classifications;
				}
			}

		} catch (WebServicesFault e) {

			throw new WrappedWebServiceException(getMessage(e), e);
		} catch (Throwable t) {

			throw new WrappedWebServiceException(t);
		}

		// Nothing was found
		return new MXCLASSIFICATION_CLASSSTRUCTURE1Type[0];
	}

	/**
	 * Gets the CI for a specific id.
	 * 
	 * @return The CI Object
	 * @throws WrappedWebServiceException
	 *             If a problem occurred
	 */
	public MXAUTHCI_CI1Type getCI(String relatedCI) {

		try {

			MXAUTHCI_CIType ci = getCIType(relatedCI);

			if (ci == null)
				return null;

			return Utilities.copy(ci);

		} catch (WebServicesFault e) {

			throw new WrappedWebServiceException(getMessage(e), e);
		} catch (Throwable t) {

			throw new WrappedWebServiceException(t);
		}

	}

	/**
	 * Gets the CI for a specific id.
	 * 
	 * @return The CI Object
	 * @throws RemoteException
	 *             If the web service call failed
	 * @throws ServiceException
	 *             If the service could not be created
	 */
	private MXAUTHCI_CIType getCIType(String cinum) throws RemoteException,
			ServiceException {

		// Set the "CINUM" array of MXString objects.
		MXStringQueryType ciQuery = new MXStringQueryType();
		ciQuery.set_value(cinum);
		MXStringQueryType[] cinums = new MXStringQueryType[] { ciQuery };

		// Create the query type for CI
		_MXAUTHCIQueryType_CI mxQueryTypeCI = new _MXAUTHCIQueryType_CI();
		mxQueryTypeCI.setCINUM(cinums);

		// Create the overall query type. Add in the CI
		MXAUTHCIQueryType mxQueryType = new MXAUTHCIQueryType();
		mxQueryType.setCI(mxQueryTypeCI);

		// Create the query type. Add in the overall MXAUTHCIQuery
		QueryMXAUTHCIType type = new QueryMXAUTHCIType();
		// uniqueResult is false, so the service may return several rows and the exact-match filter
		// below decides.
		type.setUniqueResult(false);
		type.setMXAUTHCIQuery(mxQueryType);

		// Perform the query on the MXAUTHCIPortType.
		QueryMXAUTHCIResponseType response = getCIService().queryMXAUTHCI(type);

		if (response != null && response.getMXAUTHCISet() != null) {

			// Get the CIs that are returned.
			MXAUTHCI_CIType[] cis = response.getMXAUTHCISet().getCI();

			if (cis != null && cis.length > 0) {

				// Find the CI with the exact CINUM.
				for (MXAUTHCI_CIType ci : cis) {

					// The query can return several CIs, so only the first one whose CINUM equals
					// the argument exactly is returned. If none match, the result is null.
					if (cinum.equals(ci.getCINUM().get_value())) {
						return ci;
					}

				}

			}
		}

		return null;

	}

	/**
	 * Gets the OMPs related to the given CI.
	 * 
	 * @return The OMPs
	 * @throws WrappedWebServiceException
	 *             If a problem occurred
	 */
	public MXOMP_OMP1Type[] getOMPs(MXAUTHCI_CI1Type ci)
			throws WrappedWebServiceException {

		// A CI with a null or empty CIGUID makes no service call and gets an empty array.
		if (ci.getCIGUID() != null && ci.getCIGUID().length() > 0) {

			try {

				MXStringQueryType stringQuery = new MXStringQueryType();
				stringQuery.set_value(ci.getCIGUID());
				MXStringQueryType[] guids = new MXStringQueryType[] { stringQuery };

				OMPCIRLN cirln = new OMPCIRLN();
				cirln.setCIGUID(guids);

				_MXOMPQueryType_OMP mxQueryTypeOMP = new _MXOMPQueryType_OMP();
				mxQueryTypeOMP.setOMPCIRLN(cirln);

				MXOMPQueryType mxQueryType = new MXOMPQueryType();
				mxQueryType.setOMP(mxQueryTypeOMP);

				QueryMXOMPType type = new QueryMXOMPType();
				type.setMXOMPQuery(mxQueryType);

				QueryMXOMPResponseType response = getOMPService().queryMXOMP(
						type);

				if (response != null && response.getMXOMPSet() != null) {

					MXOMP_OMPType[] omps = response.getMXOMPSet().getOMP();

					if (omps != null) {

						MXOMP_OMP1Type[] ret_omps = new MXOMP_OMP1Type[omps.length];
						for (int i = 0; i < omps.length; i++) {
							ret_omps[i] = Utilities.copy(omps[i]);
						}

						return ret_omps;
					}
				}

			} catch (WebServicesFault e) {

				throw new WrappedWebServiceException(getMessage(e), e);
			} catch (Throwable t) {

				throw new WrappedWebServiceException(t);
			}

		}

		return new MXOMP_OMP1Type[0];
	}

	/**
	 * Gets the OMP Service. Creates a new one if not already done so. Set the
	 * properties of the service object as well.
	 * 
	 * @return The service
	 * @throws ServiceException
	 *             If a problem occurred
	 */
	private MXOMPPortType getOMPService() throws ServiceException {

		// If the service has not been created, create it now
		if (ompService == null) {

			// SSL properties are refreshed before the OMP port is built, so the port picks them
			// up.
			RAM1AccessUtils.updateWebServicesSSLProperties();

			// Create the Locator.
			MXOMPLocator serviceLocator = new MXOMPLocator();
			ompService = serviceLocator.getMXOMPSOAP11Port(targetEndPointOMP);
			if (ompService instanceof Stub) {
				updateWebServiceProperties((Stub) ompService);
			}
		}
		return ompService;

	}

	/**
	 * Create the link back to RAM
	 */
	public void createLinkBackToRAM(MXAUTHCI_CI1Type ci,
			String assetManagerLink) {

		try {

			MXAUTHCI_CISPEC1Type[] specs = ci.getCISPEC();

			long cispecid = 0;

			boolean create = true;

			if (specs != null) {
				// The whole spec array is scanned. If several specs carry the asset manager link
				// attribute, cispecid comes from the last one. The method returns at once, with no
				// service call, when any such spec already holds the same link value.
				for (int x = 0; x < specs.length; x++) {

					if (ASSETMANAGERLINK_ASSETATTRIBUTE.equals(specs[x]
							.getASSETATTRID())) {
						cispecid = specs[x].getCISPECID();
						create = false;
					}

					if (ASSETMANAGERLINK_ASSETATTRIBUTE.equals(specs[x]
							.getASSETATTRID())
							&& assetManagerLink.equals(specs[x].getALNVALUE())) {
						// The assetManagerLink is already there. No need to
						// update the CI
						return;
					}
				}
			}

			// A CI with no link spec gets a new spec through an update call with action Add.
			// Otherwise the spec found above is changed in place through a sync call, and its
			// CISPECID is passed.
			if (create) {
				// Create a new Spec for the assetmangerlink attribute.
				MXAUTHCI_CIType ciType = new MXAUTHCI_CIType();
				MXStringType cinum = new MXStringType();
				cinum.set_value(ci.getCINUM());
				// CINUM is sent only to identify the CI, so it is flagged as unchanged. Only the
				// spec values are flagged as changed.
				cinum.setChanged(Boolean.FALSE);
				ciType.setCINUM(cinum);
				ciType.setAction(ProcessingActionType.Change);

				// Create the CISPEC information .
				MXAUTHCI_CISPECType newCISpec = new MXAUTHCI_CISPECType();
				newCISpec.setAction(ProcessingActionType.Add);

				// Set the ASSETATTRIBUTE id.
				MXStringType assetAttrId = new MXStringType();
				assetAttrId.set_value(ASSETMANAGERLINK_ASSETATTRIBUTE);
				assetAttrId.setChanged(Boolean.TRUE);
				newCISpec.setASSETATTRID(assetAttrId);

				// Set the value of the ALN.
				MXStringType alnValue = new MXStringType();
				alnValue.set_value(assetManagerLink);
				alnValue.setChanged(Boolean.TRUE);
				newCISpec.setALNVALUE(alnValue);
				ciType.setCISPEC(new MXAUTHCI_CISPECType[] { newCISpec });

				UpdateMXAUTHCIType updateCIType = new UpdateMXAUTHCIType();
				MXAUTHCISetType setType = new MXAUTHCISetType();
				setType.setCI(new MXAUTHCI_CIType[] { ciType });
				updateCIType.setMXAUTHCISet(setType);

				getCIService().updateMXAUTHCI(updateCIType);
			} else {

				// Change the existing Spec for the assetmangerlink attribute.
				MXAUTHCI_CIType ciType = new MXAUTHCI_CIType();
				MXStringType cinum = new MXStringType();
				cinum.set_value(ci.getCINUM());
				cinum.setChanged(Boolean.FALSE);
				ciType.setCINUM(cinum);
				ciType.setAction(ProcessingActionType.Change);

				// Create the CISPEC information .
				MXAUTHCI_CISPECType newCISpec = new MXAUTHCI_CISPECType();
				newCISpec.setAction(ProcessingActionType.Change);

				// Set the ASSETATTRIBUTE id.
				MXStringType assetAttrId = new MXStringType();
				assetAttrId.set_value(ASSETMANAGERLINK_ASSETATTRIBUTE);
				// In the change path the attribute id only identifies the spec, so it is flagged
				// unchanged. In the add path it is flagged changed because it is a new value.
				assetAttrId.setChanged(Boolean.FALSE);
				newCISpec.setASSETATTRID(assetAttrId);

				// Set the value of the ALN.
				MXStringType alnValue = new MXStringType();
				alnValue.set_value(assetManagerLink);
				alnValue.setChanged(Boolean.TRUE);
				newCISpec.setALNVALUE(alnValue);

				MXLongType longType = new MXLongType();
				longType.set_value(cispecid);
				longType.setChanged(Boolean.FALSE);
				// The CISPECID taken from the existing spec tells the sync call which spec row to
				// change. It stays unchanged because it is a key, not new data.
				newCISpec.setCISPECID(longType);

				ciType.setCISPEC(new MXAUTHCI_CISPECType[] { newCISpec });

				SyncMXAUTHCIType updateCIType = new SyncMXAUTHCIType();
				MXAUTHCISetType setType = new MXAUTHCISetType();
				setType.setCI(new MXAUTHCI_CIType[] { ciType });
				updateCIType.setMXAUTHCISet(setType);

				getCIService().syncMXAUTHCI(updateCIType);
			}

		} catch (WebServicesFault e) {

			throw new WrappedWebServiceException(getMessage(e), e);
		} catch (Throwable t) {

			throw new WrappedWebServiceException(t);
		}

	}

	/**
	 * Gets all CIs for the given starting point and maximum and classification
	 * structure id
	 * 
	 * @param start
	 *            The starting point to get CIs
	 * @param max
	 *            The maximum to return
	 * @param classStructureId
	 * @return The list of CIs
	 */
	public MXAUTHCI_CI1Type[] getAllCIs(long start, long max,
			String classStructureId) {

		try {

			MXStringQueryType classStructureQuery = new MXStringQueryType();
			classStructureQuery.set_value(classStructureId);
			MXStringQueryType[] classStructureIds = new MXStringQueryType[] { classStructureQuery };

			// Create the query type for CI
			_MXAUTHCIQueryType_CI mxQueryTypeCI = new _MXAUTHCIQueryType_CI();
			mxQueryTypeCI.setCLASSSTRUCTUREID(classStructureIds);

			// Create the overall query type. Add in the CI
			MXAUTHCIQueryType mxQueryType = new MXAUTHCIQueryType();
			mxQueryType.setCI(mxQueryTypeCI);

			// Create the query type. Add in the overall MXAUTHCIQuery
			QueryMXAUTHCIType type = new QueryMXAUTHCIType();
			type.setRsStart(new BigInteger(String.valueOf(start)));
			type.setMaxItems(new BigInteger(String.valueOf(max)));
			type.setMXAUTHCIQuery(mxQueryType);

			// Perform the query on the MXAUTHCIPortType.
			QueryMXAUTHCIResponseType response = getCIService().queryMXAUTHCI(
					type);
			if (response != null && response.getMXAUTHCISet() != null) {
				// Get the CIs that are returned. This is an array.
				MXAUTHCI_CIType[] cis = response.getMXAUTHCISet().getCI();
				// If not null, copy the data over
				if (cis != null) {

					// Have a new full list of CI1Types.
					MXAUTHCI_CI1Type[] ret_cis = new MXAUTHCI_CI1Type[cis.length];

					// Going through the CIs and their SPecs.
					for (int i = 0; i < cis.length; i++) {
						// Each generated web-service object is converted into the 1Type form,
						// keeping the response order.
						ret_cis[i] = Utilities.copy(cis[i]);
					}

					return ret_cis;

				}
			}
		} catch (WebServicesFault e) {

			throw new WrappedWebServiceException(getMessage(e), e);
		} catch (Throwable t) {
			throw new WrappedWebServiceException(t);
		}

		// No CIs found.
		return new MXAUTHCI_CI1Type[0];
	}

	/**
	 * This will create an OMP record.
	 * 
	 * @param omp
	 *            The omp to be created
	 * @return The result
	 */
	public boolean createOMP(MXOMP_OMP1Type omp) {

		// Flag to hold result
		boolean createOmp = false;
		boolean created = false;

		try {

			// Only create the OMP if none exists with the same host name,
			// manufacturer and product name.
			// Search by host name
			MXStringQueryType[] hostNames = new MXStringQueryType[] { getMXStringQueryType(omp
					.getHOSTNAME()) };

			// Search by manufacturer
			MXStringQueryType[] manufacturer = new MXStringQueryType[] { getMXStringQueryType(omp
					.getMANUFACTURER()) };

			// Search by product name
			MXStringQueryType[] product = new MXStringQueryType[] { getMXStringQueryType(omp
					.getPRODUCTNAME()) };

			// Construct sub query type
			_MXOMPQueryType_OMP mxQueryTypeOMP = new _MXOMPQueryType_OMP();
			// All three fields are set on one query, so an OMP counts as a duplicate only when
			// host name, manufacturer and product name all match.
			mxQueryTypeOMP.setHOSTNAME(hostNames);
			mxQueryTypeOMP.setMANUFACTURER(manufacturer);
			mxQueryTypeOMP.setPRODUCTNAME(product);

			// Construct query type
			MXOMPQueryType mxQueryType = new MXOMPQueryType();
			mxQueryType.setOMP(mxQueryTypeOMP);

			// Construct QueryMXOMPT Type
			QueryMXOMPType type = new QueryMXOMPType();
			type.setMXOMPQuery(mxQueryType);

			// Get query response from OMP service
			QueryMXOMPResponseType response = getOMPService().queryMXOMP(type);

			// A new OMP is created only when the query returns a set that holds no OMPs. A null
			// response or a null set leaves createOmp false, so nothing is created and false is
			// returned.
			if (response != null && response.getMXOMPSet() != null) {

				MXOMP_OMPType[] omps = response.getMXOMPSet().getOMP();

				if (omps == null || omps.length == 0) {
					createOmp = true;
				} else {
					createOmp = false;
				}

			}

			// Yes, we really have to create an OMP
			if (createOmp) {

				// Create a new OMP entry
				MXOMP_OMPType mxOmp1Type = new MXOMP_OMPType();
				// Set change by
				mxOmp1Type
						.setCHANGEBY(convertToMXStringType(omp.getCHANGEBY()));
				// Set change date
				mxOmp1Type.setCHANGEDATE(convertToMXDateTimeType(omp
						.getCHANGEDATE()));
				// Set description
				mxOmp1Type.setDESCRIPTION(convertToMXStringType(omp
						.getDESCRIPTION()));
				// Set display label
				mxOmp1Type.setDISPLAYLABEL(convertToMXStringType(omp
						.getDISPLAYLABEL()));
				// Set hostname
				mxOmp1Type.setHOSTNAME(convertToMXStringType(omp.getHOSTNAME()));
				// Set Manufacturer
				mxOmp1Type.setMANUFACTURER(convertToMXStringType(omp
						.getMANUFACTURER()));
				// Set name
				mxOmp1Type.setNAME(convertToMXStringType(omp.getNAME()));
				// Set productName
				mxOmp1Type.setPRODUCTNAME(convertToMXStringType(omp
						.getPRODUCTNAME()));
				// Set Version
				mxOmp1Type.setVERSION(convertToMXStringType(omp.getVERSION()));

				// Construct CreateMXOMPType
				CreateMXOMPType createOMPType = new CreateMXOMPType();
				// The create request is stamped with the current time of this JVM.
				createOMPType.setCreationDateTime(Calendar.getInstance());

				// Construct OMPSetType
				MXOMPSetType ompSetType = new MXOMPSetType();
				ompSetType.setOMP(new MXOMP_OMPType[] { mxOmp1Type });

				createOMPType.setMXOMPSet(ompSetType);

				// Create OMP Record
				CreateMXOMPResponseType responseType = getOMPService()
						.createMXOMP(createOMPType);

				// Check to see that we were successful
				if (responseType != null
						&& responseType.getOMPMboKeySet() != null) {
					// The method returns true only when the create response carries at least one
					// OMP key. A create call whose response has no keys still yields false.
					OMPKeyType[] setType = responseType.getOMPMboKeySet()
							.getOMP();
					if (setType != null && setType.length > 0) {
						created = true;
					}

				}
			}
		} catch (Throwable t) {

			throw new WrappedWebServiceException(t);
		}

		return created;
	}

	private MXStringQueryType getMXStringQueryType(String value) {
		MXStringQueryType sqt = new MXStringQueryType();
		sqt.set_value(value);
		return sqt;

	}

	/**
	 * Utility method to convert String to MXStringType
	 * 
	 * @param s
	 *            The String
	 * @return The MXStringType
	 */
	private MXStringType convertToMXStringType(String s) {

		MXStringType type = new MXStringType();
		type.set_value(s);
		return type;
	}

	/**
	 * Utility method to convert Calendar to MXDateTimeType
	 * 
	 * @param c
	 *            The Calendar
	 * @return The MXDateTimeType
	 */
	private MXDateTimeType convertToMXDateTimeType(Calendar c) {
		MXDateTimeType type = new MXDateTimeType();
		type.set_value(c);
		return type;
	}

	/**
	 * Using the CITEMPLATE to get the classification structure id from the CI
	 * class structure id
	 * 
	 * @param actualClassification
	 *            the actual classification
	 * @return the authorized classification
	 */
	public String getAuthorizeClassStructureIdFromActual(
			String actualClassification) {

		try {

			// Only the first page is read, up to 50 ACTCI classifications filtered by the given
			// id. Any later match would not be seen.
			MXCLASSIFICATION_CLASSSTRUCTURE1Type[] classifications = getClassifications(
					"ACTCI", 0, 50, actualClassification);

			// A null or empty classification result gives null with no template lookup.
			if (classifications == null || classifications.length == 0) {
				return null;
			} else {

				for (MXCLASSIFICATION_CLASSSTRUCTURE1Type classification : classifications) {
					// The first exact id match ends the search, even when that match has no CI
					// template, and null is returned in that case.
					if (classification.getCLASSIFICATIONID().equals(
							actualClassification)) {
						String classStructureID = classification
								.getCLASSSTRUCTUREID();
						MXCITEMPLATE_CITEMPLATEType ciTemplate = getCITEMPLATE(classStructureID);
						// now get the auth CI template
						if (ciTemplate != null) {
							return ciTemplate.getCICLASSID().get_value();
						}
						break;
					}
				}
			}
		} catch (Throwable t) {
			// Any failure, including a wrapped service error, is logged and turned into a null
			// result, so callers cannot tell an error from "not found".
			logger.error(t.getMessage());
		}

		return null;
	}

	/**
	 * Get the cit template for the given class structure
	 * 
	 * @param classStructureId
	 *            The class structure id
	 * @return The citemplate for the classstructureId
	 * @throws WrappedWebServiceException
	 */
	public MXCITEMPLATE_CITEMPLATEType getCITEMPLATE(String classStructureId)
			throws WrappedWebServiceException {

		_MXCITEMPLATEQueryTy_1738072424_CITEMPLATE ciTemplateQTCIT = new _MXCITEMPLATEQueryTy_1738072424_CITEMPLATE();
		MXStringQueryType stringType = new MXStringQueryType();
		stringType.set_value(classStructureId);
		ciTemplateQTCIT
				.setACTCICLASSID(new MXStringQueryType[] { stringType });

		MXCITEMPLATEQueryType mxQuery = new MXCITEMPLATEQueryType();
		mxQuery.setCITEMPLATE(ciTemplateQTCIT);

		QueryMXCITEMPLATEType query = new QueryMXCITEMPLATEType();
		query.setMXCITEMPLATEQuery(mxQuery);

		try {
			QueryMXCITEMPLATEResponseType responseType = getCITemplateService()
					.queryMXCITEMPLATE(query);
			if (responseType != null
					&& responseType.getMXCITEMPLATESet() != null
					&& responseType.getMXCITEMPLATESet().getCITEMPLATE() != null
					&& responseType.getMXCITEMPLATESet().getCITEMPLATE().length > 0) {

				MXCITEMPLATE_CITEMPLATEType[] ciTemplateTypes = responseType
						.getMXCITEMPLATESet().getCITEMPLATE();
				for (MXCITEMPLATE_CITEMPLATEType ciTemplate : ciTemplateTypes) {
					// The template query can return more than one row, so only a template whose
					// ACTCICLASSID equals the argument exactly is returned.
					if (classStructureId.equals(ciTemplate.getACTCICLASSID()
							.get_value())) {
						return ciTemplate;
					}
				}
			}

		} catch (RemoteException e) {
			// Remote and service-creation errors are logged and return null. Runtime exceptions
			// are not caught here and reach the caller.
			logger.error(e.getMessage());
		} catch (ServiceException e) {
			logger.error(e.getMessage());
		}

		return null;

	}
}
