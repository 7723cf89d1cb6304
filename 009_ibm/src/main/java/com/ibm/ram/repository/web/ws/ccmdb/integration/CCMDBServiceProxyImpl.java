/*
 * Reads configuration items, classifications and OMP records from three CCMDB SOAP services, and
 * writes a link attribute and new OMP entries back to them. setTargetEndPoint derives the three
 * service URLs from one base URL and stores the credentials. The private getters then build each
 * port stub lazily on first use, apply the credentials and cache it. Each public call builds a
 * nested query or update object, sends it through the matching stub and maps any web-service
 * result types through Utilities.copy into the repository-side types. Any failure is rethrown as
 * WrappedWebServiceException, which is unchecked because setTargetEndPoint throws it without
 * declaring it.
 */
package com.ibm.ram.repository.web.ws.ccmdb.integration;

import com.ibm.ram.ccmdb.CCMDBUtil;
import com.ibm.ram.repository.ccmdb.CCMDBServiceProxy;
import com.ibm.ram.repository.ccmdb.MXAUTHCI_CI1Type;
import com.ibm.ram.repository.ccmdb.MXAUTHCI_CISPEC1Type;
import com.ibm.ram.repository.ccmdb.MXCLASSIFICATION_CLASSSTRUCTURE1Type;
import com.ibm.ram.repository.ccmdb.MXOMP_OMP1Type;
import com.ibm.ram.repository.ccmdb.WrappedWebServiceException;
import com.ibm.ram.repository.ssl.RAM1AccessUtils;
import com.ibm.ram.repository.web.ws.ccmdb.CreateMXOMPResponseType;
import com.ibm.ram.repository.web.ws.ccmdb.CreateMXOMPType;
import com.ibm.ram.repository.web.ws.ccmdb.MXAUTHCIQueryType;
import com.ibm.ram.repository.web.ws.ccmdb.MXAUTHCIQueryTypeCI;
import com.ibm.ram.repository.web.ws.ccmdb.MXAUTHCISetType;
import com.ibm.ram.repository.web.ws.ccmdb.MXCLASSIFICATIONQueryType;
import com.ibm.ram.repository.web.ws.ccmdb.MXCLASSIFICATIONQueryTypeCLASSSTRUCTURE;
import com.ibm.ram.repository.web.ws.ccmdb.MXCLASSIFICATIONQueryTypeCLASSSTRUCTURECLASSUSEWITH;
import com.ibm.ram.repository.web.ws.ccmdb.MXDateTimeType;
import com.ibm.ram.repository.web.ws.ccmdb.MXDomainQueryType;
import com.ibm.ram.repository.web.ws.ccmdb.MXLongType;
import com.ibm.ram.repository.web.ws.ccmdb.MXOMPQueryType;
import com.ibm.ram.repository.web.ws.ccmdb.MXOMPQueryTypeOMP;
import com.ibm.ram.repository.web.ws.ccmdb.MXOMPQueryTypeOMPOMPCIRLN;
import com.ibm.ram.repository.web.ws.ccmdb.MXOMPSetType;
import com.ibm.ram.repository.web.ws.ccmdb.MXStringQueryType;
import com.ibm.ram.repository.web.ws.ccmdb.MXStringType;
import com.ibm.ram.repository.web.ws.ccmdb.OMPKeyType;
import com.ibm.ram.repository.web.ws.ccmdb.OMPMboKeySetType;
import com.ibm.ram.repository.web.ws.ccmdb.ProcessingActionType;
import com.ibm.ram.repository.web.ws.ccmdb.QueryMXAUTHCIResponseType;
import com.ibm.ram.repository.web.ws.ccmdb.QueryMXAUTHCIType;
import com.ibm.ram.repository.web.ws.ccmdb.QueryMXCLASSIFICATIONResponseType;
import com.ibm.ram.repository.web.ws.ccmdb.QueryMXCLASSIFICATIONType;
import com.ibm.ram.repository.web.ws.ccmdb.QueryMXOMPResponseType;
import com.ibm.ram.repository.web.ws.ccmdb.QueryMXOMPType;
import com.ibm.ram.repository.web.ws.ccmdb.QueryOperatorType;
import com.ibm.ram.repository.web.ws.ccmdb.SyncMXAUTHCIType;
import com.ibm.ram.repository.web.ws.ccmdb.UpdateMXAUTHCIType;
import com.ibm.ram.repository.web.ws.ccmdb.wsdl.MXAUTHCI.MXAUTHCILocator;
import com.ibm.ram.repository.web.ws.ccmdb.wsdl.MXAUTHCI.MXAUTHCIPortType;
import com.ibm.ram.repository.web.ws.ccmdb.wsdl.MXCLASSIFICATION.MXCLASSIFICATIONLocator;
import com.ibm.ram.repository.web.ws.ccmdb.wsdl.MXCLASSIFICATION.MXCLASSIFICATIONPortType;
import com.ibm.ram.repository.web.ws.ccmdb.wsdl.MXOMP.MXOMPLocator;
import com.ibm.ram.repository.web.ws.ccmdb.wsdl.MXOMP.MXOMPPortType;

import java.net.MalformedURLException;
import java.net.URL;
import java.rmi.RemoteException;
import java.util.Calendar;

import javax.xml.rpc.ServiceException;
import javax.xml.rpc.Stub;

/**
 * Proxy obtaining data from IBM Tivoli Change and Configuration Management Database (CCMDB) web services.
 */
@SuppressWarnings("serial")
public class CCMDBServiceProxyImpl implements CCMDBServiceProxy {

	  /**
	   * Asset attribute id of the CI specification entry that holds the link back to the asset
	   * manager; createLinkBackToRAM both searches for it and writes it.
	   */
	  private static final String ASSETMANAGERLINK_ASSETATTRIBUTE = "ASSETMANAGERLINK";

	/**
	 * Endpoints for the CI, classification and OMP services, all built by CCMDBUtil from the
	 * single base URL given to setTargetEndPoint. They stay null until that method runs, so it
	 * must be called before any query.
	 */
	private URL targetEndPointCI;
    private URL targetEndPointClassification;
    private URL targetEndPointOMP;

    /**
     * Applied to each stub only when the stub is built, which is why setTargetEndPoint discards
     * the cached stubs.
     */
    private String username;
    private String password;

    /**
     * Cached port stubs; null means the next getter call builds a new one from the current
     * endpoint and credentials.
     */
    private MXAUTHCIPortType ciService;
    private MXCLASSIFICATIONPortType classificationService;
    private MXOMPPortType ompService;


    /**
     * @see com.ibm.ram.repository.ccmdb.CCMDBServiceProxy#getAllCIs(long, long)
     */
    public MXAUTHCI_CI1Type[] getAllCIs(long start, long max) throws WrappedWebServiceException {
        // The CI query element has no field set, so it places no filter on the CIs; only the
        // paging values limit the result.
        try {
            MXAUTHCIQueryTypeCI mxQueryTypeCI = new MXAUTHCIQueryTypeCI();
            MXAUTHCIQueryType mxQueryType = new MXAUTHCIQueryType();
            mxQueryType.setCI(mxQueryTypeCI);
            QueryMXAUTHCIType type = new QueryMXAUTHCIType();
            type.setUniqueResult(new Boolean(true));
            // start becomes the result-set offset, and max becomes the page size. Axis
            // PositiveInteger rejects a max below 1, and that error is wrapped like any other.
            type.setRsStart(new java.math.BigInteger(String.valueOf(start)));
            type.setMaxItems(new org.apache.axis.types.PositiveInteger(String.valueOf(max)));
            type.setMXAUTHCIQuery(mxQueryType);

            QueryMXAUTHCIResponseType response = getCIService().queryMXAUTHCI(type);
            // A null response, a null set or a null CI array all fall through to the empty array
            // at the end, so callers never receive null.
            if (response != null && response.getMXAUTHCISet() != null) {
                com.ibm.ram.repository.web.ws.ccmdb.MXAUTHCI_CI1Type[] cis = response.getMXAUTHCISet().getCI();
                if (cis != null) {
                    MXAUTHCI_CI1Type[] ret_cis = new MXAUTHCI_CI1Type[cis.length];
                    for (int i = 0; i < cis.length; i++) {
                        // Each element is mapped into the repository-side CI type that the
                        // interface returns, keeping the same order and length.
                        ret_cis[i] = Utilities.copy(cis[i]);
                    }
                    return ret_cis;
                }
            }
        } catch (Throwable t) {
            throw new WrappedWebServiceException(t);
        }

        return new MXAUTHCI_CI1Type[0];
    }

    /**
     * @see com.ibm.ram.repository.ccmdb.CCMDBServiceProxy#setTargetEndPoint(String, String, String)
     */
    public void setTargetEndPoint(String url, String username, String password) {
        try {
        	// If any of the three URLs is malformed, the exception leaves this block before the
        	// stubs below are cleared.
        	this.targetEndPointCI = new URL(CCMDBUtil.constructCIUrl(url));
        	this.targetEndPointClassification = new URL(CCMDBUtil.constructClassificationUrl(url));
        	this.targetEndPointOMP = new URL(CCMDBUtil.constructOMPUrl(url));
            this.username = username;
            this.password = password;
        } catch (MalformedURLException e) {
            throw new WrappedWebServiceException(e);
        }

        // Force reinitialization of services
        this.ciService                = null;
        this.classificationService    = null;
        this.ompService               = null;
    }

    private MXAUTHCIPortType getCIService() throws ServiceException {
        if (ciService == null) {
            // SSL properties are refreshed just before a stub is created, so each new connection
            // picks up the current settings.
            RAM1AccessUtils.updateWebServicesSSLProperties();
            MXAUTHCILocator serviceLocator = new MXAUTHCILocator();
            this.ciService = serviceLocator.getMXAUTHCISOAP12Port(targetEndPointCI);
            // Credentials and the redirect flag can only be set through the JAX-RPC Stub
            // interface, so a port that is not a Stub is used without them.
            if (ciService instanceof Stub) {
                updateWebServiceProperties((Stub) ciService);
            }
        }
        return ciService;
    }

    private MXCLASSIFICATIONPortType getClassificationService() throws ServiceException {
        if (classificationService == null) {
            RAM1AccessUtils.updateWebServicesSSLProperties();
            com.ibm.ram.repository.web.ws.ccmdb.wsdl.MXCLASSIFICATION.MXCLASSIFICATIONLocator serviceLocator = new MXCLASSIFICATIONLocator();
            classificationService = serviceLocator.getMXCLASSIFICATIONSOAP12Port(targetEndPointClassification);
            if (classificationService instanceof Stub) {
                updateWebServiceProperties((Stub) classificationService);
            }
        }
        return classificationService;
    }

    private MXOMPPortType getOMPService() throws ServiceException {
        if (ompService == null) {
            RAM1AccessUtils.updateWebServicesSSLProperties();
            com.ibm.ram.repository.web.ws.ccmdb.wsdl.MXOMP.MXOMPLocator serviceLocator = new MXOMPLocator();
            ompService = serviceLocator.getMXOMPSOAP12Port(targetEndPointOMP);
            if (ompService instanceof Stub) {
                updateWebServiceProperties((Stub) ompService);
            }
        }
        return ompService;
    }

    /**
     * Sets the standard JAX-RPC basic-auth properties only when a non-empty username was
     * configured. In that case the password is passed as is, even if it is null. The redirect
     * property is set on every stub.
     */
    private void updateWebServiceProperties(Stub webService) {
        if (webService != null) {
            if (username != null && username.length() > 0) {
                String USER_PROPERTY = "javax.xml.rpc.security.auth.username";
                String PWD_PROPERTY = "javax.xml.rpc.security.auth.password";
                webService._setProperty(USER_PROPERTY, username);
                webService._setProperty(PWD_PROPERTY, password);
            }

            webService._setProperty("com.ibm.wsspi.webservices.Constants.HTTP_REDIRECT_ENABLED", Boolean.TRUE);
        }

    }

	/**
	 * Returns the classification structures whose CLASSUSEWITH entry has an OBJECTVALUE condition
	 * built from objectValue. An empty array means there is no response or no match.
	 */
	public MXCLASSIFICATION_CLASSSTRUCTURE1Type[] getClassifications(String objectValue) throws WrappedWebServiceException {
		try {
			// Prepare the query
			MXDomainQueryType domainQueryType = new MXDomainQueryType();
			domainQueryType.set_value(objectValue);
			// The condition uses the operator constant value1 together with the given value; it is
			// the only condition in the classification query.
			domainQueryType.setOperator(QueryOperatorType.value1);

			MXCLASSIFICATIONQueryTypeCLASSSTRUCTURECLASSUSEWITH claussesWith = new MXCLASSIFICATIONQueryTypeCLASSSTRUCTURECLASSUSEWITH();
			// OBJECTVALUE takes an array, but it is given a single condition.
			claussesWith.setOBJECTVALUE(new MXDomainQueryType[] {domainQueryType});

			MXCLASSIFICATIONQueryTypeCLASSSTRUCTURE classStructure = new MXCLASSIFICATIONQueryTypeCLASSSTRUCTURE();
			classStructure.setCLASSUSEWITH(claussesWith);

			MXCLASSIFICATIONQueryType query = new MXCLASSIFICATIONQueryType();
			query.setCLASSSTRUCTURE(classStructure);

			QueryMXCLASSIFICATIONType type = new QueryMXCLASSIFICATIONType();
			type.setMXCLASSIFICATIONQuery(query);

			QueryMXCLASSIFICATIONResponseType response = getClassificationService().queryMXCLASSIFICATION(type);
			if (response != null && response.getMXCLASSIFICATIONSet() != null) {
				com.ibm.ram.repository.web.ws.ccmdb.MXCLASSIFICATION_CLASSSTRUCTURE1Type[] classifications = response.getMXCLASSIFICATIONSet().getCLASSSTRUCTURE();

				if (classifications != null) {
					MXCLASSIFICATION_CLASSSTRUCTURE1Type[] ret_classifications = new MXCLASSIFICATION_CLASSSTRUCTURE1Type[classifications.length];

					for (int i = 0; i < classifications.length; i++) {
						ret_classifications[i] = Utilities.copy(classifications[i]);
					}

					return ret_classifications;
				}
			}

		} catch (Throwable t) {
			throw new WrappedWebServiceException(t);
		}

		return new MXCLASSIFICATION_CLASSSTRUCTURE1Type[0];
	}


	/**
	 * Looks up the OMP records linked to the CI through the OMPCIRLN relation, matching on its
	 * CIGUID. A null or empty GUID returns an empty array without calling the service. ci itself
	 * must not be null, because it is read outside the try and any error there is not wrapped.
	 */
	public MXOMP_OMP1Type[] getOMPs(MXAUTHCI_CI1Type ci) throws WrappedWebServiceException {
		if (ci.getCIGUID() != null && ci.getCIGUID().length() > 0) {
			try {
				MXStringQueryType[] guids = new MXStringQueryType[] {new MXStringQueryType(ci.getCIGUID())};
				MXOMPQueryTypeOMPOMPCIRLN cirln = new MXOMPQueryTypeOMPOMPCIRLN();
				cirln.setCIGUID(guids);
				MXOMPQueryTypeOMP mxQueryTypeOMP = new MXOMPQueryTypeOMP();
				mxQueryTypeOMP.setOMPCIRLN(cirln);
				MXOMPQueryType mxQueryType = new MXOMPQueryType();
				mxQueryType.setOMP(mxQueryTypeOMP);
				QueryMXOMPType type = new QueryMXOMPType();
				type.setMXOMPQuery(mxQueryType);

				QueryMXOMPResponseType response = getOMPService().queryMXOMP(type);
				if (response != null && response.getMXOMPSet() != null) {
					com.ibm.ram.repository.web.ws.ccmdb.MXOMP_OMP1Type[] omps = response.getMXOMPSet().getOMP();
					if (omps != null) {
						MXOMP_OMP1Type[] ret_omps = new MXOMP_OMP1Type[omps.length];
						for (int i = 0; i < omps.length; i++) {

							ret_omps[i] = Utilities.copy(omps[i]);
						}
						return ret_omps;
					}
				}
			} catch (Throwable t) {
				throw new WrappedWebServiceException(t);
			}
		}
		return new MXOMP_OMP1Type[0];
	}


	/**
	 * Returns the first CI whose CINUM matches, mapped to the repository-side type, or null when
	 * nothing matches. Service errors are wrapped rather than thrown as checked exceptions.
	 */
	public MXAUTHCI_CI1Type getCI(String cinum) {
		try {
			com.ibm.ram.repository.web.ws.ccmdb.MXAUTHCI_CI1Type ci = getCIType(cinum);
			if (ci == null) {
				return null;
			}
			return Utilities.copy(ci);
		} catch (Throwable t) {
			throw new WrappedWebServiceException(t);
		}
	}

	/**
	 * Queries by CINUM without an offset or page size and keeps only element 0 of the result. A
	 * null response, null set or empty array gives null.
	 */
	private com.ibm.ram.repository.web.ws.ccmdb.MXAUTHCI_CI1Type getCIType(String cinum) throws RemoteException, ServiceException {
		MXStringQueryType[] cinums = new MXStringQueryType[] {new MXStringQueryType(cinum)};
		MXAUTHCIQueryTypeCI mxQueryTypeCI = new MXAUTHCIQueryTypeCI();
		mxQueryTypeCI.setCINUM(cinums);
		MXAUTHCIQueryType mxQueryType = new MXAUTHCIQueryType();
		mxQueryType.setCI(mxQueryTypeCI);
		QueryMXAUTHCIType type = new QueryMXAUTHCIType();
		type.setUniqueResult(new Boolean(true));
		type.setMXAUTHCIQuery(mxQueryType);

		QueryMXAUTHCIResponseType response = getCIService().queryMXAUTHCI(type);
		if (response != null && response.getMXAUTHCISet() != null) {
			com.ibm.ram.repository.web.ws.ccmdb.MXAUTHCI_CI1Type[] cis = response.getMXAUTHCISet().getCI();
			if (cis != null && cis.length > 0) {
				return cis[0];
			}
		}
		return null;
	}

	/**
	 * Makes sure the CI carries an ASSETMANAGERLINK specification entry equal to assetManagerLink.
	 * It reads the entries on the given ci object and does not query the service again. With no
	 * such entry it sends an update that adds one. If an entry exists with a different value, it
	 * sends a sync that changes that entry, identified by its CISPECID. If the value is already
	 * equal, it makes no call.
	 */
	public void createLinkBackToRAM(MXAUTHCI_CI1Type ci, String assetManagerLink) {

		try {
			boolean create = true;
			long cispecid = 0;
			// first check for existing link
			MXAUTHCI_CISPEC1Type[] specs = ci.getCISPEC();
			if (specs != null) {
				// The loop does not stop at the first matching attribute. If several entries carry
				// ASSETMANAGERLINK, the id of the last one wins, unless an earlier one already
				// holds the same value and returns.
				for (int x = 0; x < specs.length; x++) {
					if (ASSETMANAGERLINK_ASSETATTRIBUTE.equals(specs[x].getASSETATTRID())) {
						cispecid = specs[x].getCISPECID();
						create = false;

					}
					// Example: one entry with ASSETMANAGERLINK, value "x" and id 7. For link "x"
					// this returns with no call. For link "y", create becomes false and cispecid
					// becomes 7, so the sync below changes entry 7 to "y". A null link is only
					// dereferenced once a matching attribute is found.
					if (ASSETMANAGERLINK_ASSETATTRIBUTE.equals(specs[x].getASSETATTRID()) &&
							assetManagerLink.equals(specs[x]
							                      .getALNVALUE())) {
						return;
					}
				}
			}

			if (create) {
				com.ibm.ram.repository.web.ws.ccmdb.MXAUTHCI_CI1Type ciType = new com.ibm.ram.repository.web.ws.ccmdb.MXAUTHCI_CI1Type();
				MXStringType cinum = new MXStringType();
				cinum.set_value(ci.getCINUM());
				// Changed is FALSE because CINUM only identifies the CI being changed; it is not a
				// new value.
				cinum.setChanged(Boolean.FALSE);

				// identify the CI by its CINUM
				ciType.setCINUM(cinum);
				ciType.setAction(ProcessingActionType.Change);

				com.ibm.ram.repository.web.ws.ccmdb.MXAUTHCI_CISPEC1Type newCISpec = new com.ibm.ram.repository.web.ws.ccmdb.MXAUTHCI_CISPEC1Type();
				// The new entry is marked Add, with both the attribute id and the value flagged as
				// changed, so the service stores a new specification row on the existing CI.
				newCISpec.setAction(ProcessingActionType.Add);
				MXStringType assetAttrId = new MXStringType();
				assetAttrId.set_value(ASSETMANAGERLINK_ASSETATTRIBUTE);
				assetAttrId.setChanged(Boolean.TRUE);
				newCISpec.setASSETATTRID(assetAttrId);

				MXStringType alnValue = new MXStringType();
				alnValue.set_value(assetManagerLink);
				alnValue.setChanged(Boolean.TRUE);
				newCISpec.setALNVALUE(alnValue);

				ciType.setCISPEC(new com.ibm.ram.repository.web.ws.ccmdb.MXAUTHCI_CISPEC1Type[] {newCISpec});

				MXAUTHCISetType setType = new MXAUTHCISetType();
				setType.setCI(new com.ibm.ram.repository.web.ws.ccmdb.MXAUTHCI_CI1Type[] {ciType});

				UpdateMXAUTHCIType updateCIType = new UpdateMXAUTHCIType();
				updateCIType.setMXAUTHCISet(setType);

				// The update response is ignored; only a thrown error tells the caller something
				// went wrong.
				getCIService().updateMXAUTHCI(updateCIType);
			} else {
				com.ibm.ram.repository.web.ws.ccmdb.MXAUTHCI_CI1Type ciType = new com.ibm.ram.repository.web.ws.ccmdb.MXAUTHCI_CI1Type();
				MXStringType cinum = new MXStringType();
				cinum.set_value(ci.getCINUM());
				cinum.setChanged(Boolean.FALSE);

				// identify the CI by its CINUM
				ciType.setCINUM(cinum);
				ciType.setAction(ProcessingActionType.Change);

				// update the ASSETMANAGERLINK attribute only
				com.ibm.ram.repository.web.ws.ccmdb.MXAUTHCI_CISPEC1Type newCISpec = new com.ibm.ram.repository.web.ws.ccmdb.MXAUTHCI_CISPEC1Type();
				// The entry is marked Change and located by CISPECID and the unchanged attribute
				// id. Only the value is flagged as changed.
				newCISpec.setAction(ProcessingActionType.Change);
				MXStringType assetAttrId = new MXStringType();
				assetAttrId.set_value(ASSETMANAGERLINK_ASSETATTRIBUTE);
				assetAttrId.setChanged(Boolean.FALSE);
				newCISpec.setASSETATTRID(assetAttrId);

				MXStringType alnValue = new MXStringType();
				alnValue.set_value(assetManagerLink);
				alnValue.setChanged(Boolean.TRUE);
				newCISpec.setALNVALUE(alnValue);

				MXLongType longType = new MXLongType();
				longType.set_value(cispecid);
				longType.setChanged(Boolean.FALSE);
				newCISpec.setCISPECID(longType);

				ciType.setCISPEC(new com.ibm.ram.repository.web.ws.ccmdb.MXAUTHCI_CISPEC1Type[] {newCISpec});

				MXAUTHCISetType setType = new MXAUTHCISetType();
				setType.setCI(new com.ibm.ram.repository.web.ws.ccmdb.MXAUTHCI_CI1Type[] {ciType});

				SyncMXAUTHCIType updateCIType = new SyncMXAUTHCIType();
				updateCIType.setMXAUTHCISet(setType);

				// This path uses the sync operation instead of update; the two are separate
				// service calls.
				getCIService().syncMXAUTHCI(updateCIType);
			}
		} catch (Throwable t) {
			throw new WrappedWebServiceException(t);
		}
	}

	/**
	 * Same paged query as getAllCIs(long, long), but filtered to CIs whose CLASSSTRUCTUREID
	 * matches the given id. The declared RemoteException is never thrown from here, because every
	 * failure is wrapped as WrappedWebServiceException.
	 */
	public MXAUTHCI_CI1Type[] getAllCIs(long start, long max, String classStructureId) throws RemoteException {
        try {
        	MXStringQueryType[] clasStructureIds = new MXStringQueryType[] {new MXStringQueryType(classStructureId)};
            MXAUTHCIQueryTypeCI mxQueryTypeCI = new MXAUTHCIQueryTypeCI();
            mxQueryTypeCI.setCLASSSTRUCTUREID((clasStructureIds));
            MXAUTHCIQueryType mxQueryType = new MXAUTHCIQueryType();
            mxQueryType.setCI(mxQueryTypeCI);
            QueryMXAUTHCIType type = new QueryMXAUTHCIType();
            type.setUniqueResult(new Boolean(true));
            type.setRsStart(new java.math.BigInteger(String.valueOf(start)));
            type.setMaxItems(new org.apache.axis.types.PositiveInteger(String.valueOf(max)));
            type.setMXAUTHCIQuery(mxQueryType);

            QueryMXAUTHCIResponseType response = getCIService().queryMXAUTHCI(type);
            if (response != null && response.getMXAUTHCISet() != null) {
                com.ibm.ram.repository.web.ws.ccmdb.MXAUTHCI_CI1Type[] cis = response.getMXAUTHCISet().getCI();
                if (cis != null) {
                    MXAUTHCI_CI1Type[] ret_cis = new MXAUTHCI_CI1Type[cis.length];
                    for (int i = 0; i < cis.length; i++) {
                        ret_cis[i] = Utilities.copy(cis[i]);
                    }
                    return ret_cis;
                }
            }
        } catch (Throwable t) {
            throw new WrappedWebServiceException(t);
        }
		return new MXAUTHCI_CI1Type[0];
	}

	/**
	 * Creates an OMP record only when none exists yet with the same host name, manufacturer and
	 * product name. It returns true only when the create call reports at least one key back. An
	 * existing match, a missing response or an empty key set all give false.
	 */
	public boolean createOMP(MXOMP_OMP1Type omp) {
		boolean createOmp = false;
		boolean created = false;
		try {

            // These three values form the duplicate check; the other fields of omp do not take
            // part in it.
            MXStringQueryType[] hostNames = new MXStringQueryType[] {new MXStringQueryType(omp.getHOSTNAME())};
            MXStringQueryType[] manufacturer = new MXStringQueryType[] {new MXStringQueryType(omp.getMANUFACTURER())};
            MXStringQueryType[] product = new MXStringQueryType[] {new MXStringQueryType(omp.getPRODUCTNAME())};

			MXOMPQueryTypeOMP mxQueryTypeOMP = new MXOMPQueryTypeOMP();
            mxQueryTypeOMP.setHOSTNAME(hostNames);
            mxQueryTypeOMP.setMANUFACTURER(manufacturer);
            mxQueryTypeOMP.setPRODUCTNAME(product);
			MXOMPQueryType mxQueryType = new MXOMPQueryType();
			mxQueryType.setOMP(mxQueryTypeOMP);
			QueryMXOMPType type = new QueryMXOMPType();
			type.setMXOMPQuery(mxQueryType);

            QueryMXOMPResponseType response = getOMPService().queryMXOMP(type);
			// Creation needs a response with a set whose OMP array is null or empty. A null
			// response or null set leaves createOmp false, so nothing is created.
			if (response != null && response.getMXOMPSet() != null) {
				com.ibm.ram.repository.web.ws.ccmdb.MXOMP_OMP1Type[] omps = response.getMXOMPSet().getOMP();
				if (omps == null || omps.length == 0) {
					createOmp = true;
				}
			}

			if (createOmp) {
				com.ibm.ram.repository.web.ws.ccmdb.MXOMP_OMP1Type mxOmp1Type = new com.ibm.ram.repository.web.ws.ccmdb.MXOMP_OMP1Type();
				// Only these nine fields are copied from omp into the new record. Each is wrapped
				// in its web-service value type.
				mxOmp1Type.setCHANGEBY(new MXStringType(omp.getCHANGEBY()));
				mxOmp1Type.setCHANGEDATE(new MXDateTimeType(omp.getCHANGEDATE()));
				mxOmp1Type.setDESCRIPTION(new MXStringType(omp.getDESCRIPTION()));
				mxOmp1Type.setDISPLAYLABEL(new MXStringType(omp.getDISPLAYLABEL()));
				mxOmp1Type.setHOSTNAME(new MXStringType(omp.getHOSTNAME()));
				mxOmp1Type.setMANUFACTURER(new MXStringType(omp.getMANUFACTURER()));
				mxOmp1Type.setNAME(new MXStringType(omp.getNAME()));
				mxOmp1Type.setPRODUCTNAME(new MXStringType(omp.getPRODUCTNAME()));
				mxOmp1Type.setVERSION(new MXStringType(omp.getVERSION()));

				MXOMPSetType mxOmpSetType = new MXOMPSetType(new com.ibm.ram.repository.web.ws.ccmdb.MXOMP_OMP1Type[] {mxOmp1Type});

				CreateMXOMPType createOMPType = new CreateMXOMPType();
				// The request is stamped with the current local time, separately from the
				// CHANGEDATE taken from omp.
				createOMPType.setCreationDateTime(Calendar.getInstance());
				createOMPType.setMXOMPSet(mxOmpSetType);
				CreateMXOMPResponseType responseType = getOMPService().createMXOMP(createOMPType);

				if (responseType != null && responseType.getOMPMboKeySet() != null) {
					OMPMboKeySetType setType = responseType.getOMPMboKeySet();
					if (setType!= null && setType.getOMP() != null) {
						OMPKeyType[] keyTypes = setType.getOMP();
						// A returned key means the service accepted the new record. An empty key
						// array leaves created false, even though no error was raised.
						if (keyTypes.length > 0) {
							created = true;
						}
					}

				}
			}

		} catch (Throwable t) {
			throw new WrappedWebServiceException(t);
		}
		return created;
	}


}
