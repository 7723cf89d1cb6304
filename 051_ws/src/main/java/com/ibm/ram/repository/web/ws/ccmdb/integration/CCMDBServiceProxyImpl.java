/*
 * Wraps three SOAP port types (CI, classification and OMP) behind the CCMDBServiceProxy interface,
 * builds typed query and update requests for them, and converts web-service result objects into
 * the repository's own types through Utilities.copy. setTargetEndPoint must run first: it stores
 * the three endpoint URLs and the credentials. Each get*Service method then builds its port lazily
 * on first use from those fields and caches it until the next setTargetEndPoint clears it. The
 * query methods share one path: build nested query objects, call the cached port, copy each
 * returned element, and rethrow any failure as WrappedWebServiceException. Writes happen only in
 * createLinkBackToRAM, which adds or changes a spec row on a CI, and in createOMP, which queries
 * before creating.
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
import com.ibm.ram.repository.web.ws.ccmdb.CLASSUSEWITH;
import com.ibm.ram.repository.web.ws.ccmdb.CreateMXOMPResponseType;
import com.ibm.ram.repository.web.ws.ccmdb.CreateMXOMPType;
import com.ibm.ram.repository.web.ws.ccmdb.MXAUTHCIQueryType;
import com.ibm.ram.repository.web.ws.ccmdb.MXCLASSIFICATIONQueryType;
import com.ibm.ram.repository.web.ws.ccmdb.MXDateTimeType;
import com.ibm.ram.repository.web.ws.ccmdb.MXDomainQueryType;
import com.ibm.ram.repository.web.ws.ccmdb.MXLongType;
import com.ibm.ram.repository.web.ws.ccmdb.MXOMPQueryType;
import com.ibm.ram.repository.web.ws.ccmdb.MXStringQueryType;
import com.ibm.ram.repository.web.ws.ccmdb.MXStringType;
import com.ibm.ram.repository.web.ws.ccmdb.OMPCIRLN;
import com.ibm.ram.repository.web.ws.ccmdb.OMPKeyType;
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
import com.ibm.ram.repository.web.ws.ccmdb._MXAUTHCIQueryType_CI;
import com.ibm.ram.repository.web.ws.ccmdb._MXCLASSIFICATIONQueryType_CLASSSTRUCTURE;
import com.ibm.ram.repository.web.ws.ccmdb._MXOMPQueryType_OMP;
import com.ibm.ram.repository.web.ws.ccmdb.wsdl.MXAUTHCI.MXAUTHCILocator;
import com.ibm.ram.repository.web.ws.ccmdb.wsdl.MXAUTHCI.MXAUTHCIPortType;
import com.ibm.ram.repository.web.ws.ccmdb.wsdl.MXCLASSIFICATION.MXCLASSIFICATIONLocator;
import com.ibm.ram.repository.web.ws.ccmdb.wsdl.MXCLASSIFICATION.MXCLASSIFICATIONPortType;
import com.ibm.ram.repository.web.ws.ccmdb.wsdl.MXOMP.MXOMPLocator;
import com.ibm.ram.repository.web.ws.ccmdb.wsdl.MXOMP.MXOMPPortType;
import com.ibm.ws.webservices.engine.WebServicesFault;

import java.math.BigInteger;
import java.net.MalformedURLException;
import java.net.URL;
import java.rmi.RemoteException;
import java.util.Calendar;

import javax.xml.rpc.ServiceException;
import javax.xml.rpc.Stub;

/**
 * Endpoint URLs, credentials and cached ports are plain per-instance fields, so one instance talks
 * to one server configuration at a time.
 */
public class CCMDBServiceProxyImpl implements CCMDBServiceProxy {

    /**
     * Asset attribute id that marks the CISPEC row holding the link; createLinkBackToRAM matches
     * rows on this value.
     */
    private static final String ASSETMANAGERLINK_ASSETATTRIBUTE = "ASSETMANAGERLINK"; //$NON-NLS-1$

    /**
     * Set only by setTargetEndPoint and read only when the CI port is first built, so it stays
     * null until setTargetEndPoint has run.
     */
    private URL targetEndPointCI;

    private URL targetEndPointClassification;
    
    private URL targetEndPointOMP;

    /**
     * Copied onto each port stub only when that port is built, so changing credentials needs the
     * cache cleared, which setTargetEndPoint does.
     */
    private String username;

    private String password;

    /**
     * Cached port; null means the next getCIService call builds a new one.
     */
    private MXAUTHCIPortType ciService;

    private MXCLASSIFICATIONPortType classificationService;
    
    private MXOMPPortType ompService;

    /**
     * The CI query part carries no criteria, so it asks for all CIs, paged by rsStart and
     * maxItems. For example, start 0 and max 50 request the first 50 records. The result is never
     * null: a missing response or set gives an empty array.
     */
    public MXAUTHCI_CI1Type[] getAllCIs(long start, long max) throws WrappedWebServiceException {
        try {
            _MXAUTHCIQueryType_CI mxQueryTypeCI = new _MXAUTHCIQueryType_CI();

            MXAUTHCIQueryType mxQueryType = new MXAUTHCIQueryType();
            mxQueryType.setCI(mxQueryTypeCI);

            QueryMXAUTHCIType type = new QueryMXAUTHCIType();
            // The long goes through its decimal string, so 100 becomes BigInteger 100 with the
            // same sign and value.
            type.setRsStart(new BigInteger(String.valueOf(start)));
            type.setMaxItems(new BigInteger(String.valueOf(max)));
            type.setMXAUTHCIQuery(mxQueryType);

            QueryMXAUTHCIResponseType response = getCIService().queryMXAUTHCI(type);
            if (response != null && response.getMXAUTHCISet() != null) {
                com.ibm.ram.repository.web.ws.ccmdb.MXAUTHCI_CI1Type[] cis = response.getMXAUTHCISet();
                if (cis != null) {
                    // Each element is copied into the repository type at the same index, so the
                    // caller gets the same length and order as the server sent.
                    MXAUTHCI_CI1Type[] ret_cis = new MXAUTHCI_CI1Type[cis.length];
                    for (int i = 0; i < cis.length; i++) {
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
        return new MXAUTHCI_CI1Type[0];
    }

    /**
     * Derives the CI, classification and OMP endpoints from one base url. A malformed derived URL
     * throws, before the cached services are cleared.
     */
    public void setTargetEndPoint(final String url, final String username, final String password) {
        // The fields are assigned in order. If a later URL is malformed, the earlier endpoint
        // fields already hold new values while the credentials and cached ports keep their old
        // ones.
        try {
            this.targetEndPointCI = new URL(CCMDBUtil.constructCIUrl(url));
            this.targetEndPointClassification = new URL(CCMDBUtil.constructClassificationUrl(url));
            this.targetEndPointOMP = new URL(CCMDBUtil.constructOMPUrl(url));
            this.username = username;
            this.password = password;
        } catch (MalformedURLException e) {
            // This method has no throws clause, so WrappedWebServiceException must be unchecked,
            // and callers see it without declaring it.
            throw new WrappedWebServiceException(e);
        }

        // clear the cached services
        this.ciService = null;
        this.classificationService = null;
        this.ompService = null;
    }

    /**
     * Builds the CI port once and returns the cached instance on later calls. The SSL properties
     * are refreshed before the locator creates the port. A ServiceException from the locator
     * propagates to the calling method, which wraps it.
     */
    private MXAUTHCIPortType getCIService() throws ServiceException {
        if (ciService == null) {
            // set the SSL Properties for this connection
            RAM1AccessUtils.updateWebServicesSSLProperties();

            MXAUTHCILocator serviceLocator = new MXAUTHCILocator();
            // The port is bound to the endpoint URL at creation, which is why a new URL needs the
            // cache cleared.
            ciService = serviceLocator.getMXAUTHCISOAP11Port(this.targetEndPointCI);

            // Credentials and the redirect flag can be set only through the Stub interface, so a
            // port that is not a Stub gets neither.
            if (ciService instanceof Stub) {
                updateWebServiceProperties((Stub) ciService);
            }
        }

        return ciService;
    }

    /**
     * Same lazy build and cache as getCIService, but for the classification endpoint and field.
     */
    private MXCLASSIFICATIONPortType getClassificationService() throws ServiceException {
        if (classificationService == null) {
            // set the SSL Properties for this connection
            RAM1AccessUtils.updateWebServicesSSLProperties();

            MXCLASSIFICATIONLocator serviceLocator = new MXCLASSIFICATIONLocator();
            classificationService = serviceLocator.getMXCLASSIFICATIONSOAP11Port(this.targetEndPointClassification);

            if (classificationService instanceof Stub) {
                updateWebServiceProperties((Stub) classificationService);
            }
        }

        return classificationService;
    }

    /**
     * Username and password are set together, and only when the username is non-empty; an empty or
     * null username leaves both unset. The redirect flag is set on every stub regardless of
     * credentials.
     */
    private void updateWebServiceProperties(Stub webService) {
        if (webService != null) {
            if (username != null && username.length() > 0) {
                webService._setProperty(Stub.USERNAME_PROPERTY, username);
                webService._setProperty(Stub.PASSWORD_PROPERTY, password);
            }
            // The property key is passed as a literal string, not as a constant reference.
            webService._setProperty("com.ibm.wsspi.webservices.Constants.HTTP_REDIRECT_ENABLED", Boolean.TRUE);
        }
    }

    /**
     * Looks up classification structures whose CLASSUSEWITH OBJECTVALUE matches objectValue. The
     * criterion is a one-element array, and results are copied and returned in the same way as in
     * getAllCIs.
     */
    public MXCLASSIFICATION_CLASSSTRUCTURE1Type[] getClassifications(String objectValue) throws WrappedWebServiceException {
        try {
            MXDomainQueryType domainQueryType = new MXDomainQueryType();
            domainQueryType.set_value(objectValue);
            // The comparison operator is fixed to QueryOperatorType.value1 for this lookup.
            domainQueryType.setOperator(QueryOperatorType.value1);

            CLASSUSEWITH claussesWith = new CLASSUSEWITH();
            claussesWith.setOBJECTVALUE(new MXDomainQueryType[] { domainQueryType });

            _MXCLASSIFICATIONQueryType_CLASSSTRUCTURE classStructure = new _MXCLASSIFICATIONQueryType_CLASSSTRUCTURE();
            classStructure.setCLASSUSEWITH(claussesWith);

            MXCLASSIFICATIONQueryType query = new MXCLASSIFICATIONQueryType();
            query.setCLASSSTRUCTURE(classStructure);

            QueryMXCLASSIFICATIONType type = new QueryMXCLASSIFICATIONType();
            type.setMXCLASSIFICATIONQuery(query);

            QueryMXCLASSIFICATIONResponseType response = getClassificationService().queryMXCLASSIFICATION(type);

            if (response != null && response.getMXCLASSIFICATIONSet() != null) {
                com.ibm.ram.repository.web.ws.ccmdb.MXCLASSIFICATION_CLASSSTRUCTURE1Type[] classifications = response.getMXCLASSIFICATIONSet();
                if (classifications != null) {
                    MXCLASSIFICATION_CLASSSTRUCTURE1Type[] ret_classifications = new MXCLASSIFICATION_CLASSSTRUCTURE1Type[classifications.length];
                    for (int i = 0; i < classifications.length; i++) {
                        ret_classifications[i] = Utilities.copy(classifications[i]);
                    }
                    return ret_classifications;
                }
            }
        } catch (WebServicesFault e) {
            throw new WrappedWebServiceException(getMessage(e), e);
        } catch (Throwable t) {
            throw new WrappedWebServiceException(t);
        }
        // A missing response or set gives an empty array, never null.
        return new MXCLASSIFICATION_CLASSSTRUCTURE1Type[0];
    }

    /**
     * Fetches one CI by its number and returns a copy, or null when nothing matches. There is no
     * throws clause, so every failure reaches the caller as the unchecked wrapper.
     */
    public MXAUTHCI_CI1Type getCI(String relatedCI) {
        try {
            com.ibm.ram.repository.web.ws.ccmdb.MXAUTHCI_CI1Type ci = getCIType(relatedCI);
            if (ci == null) {
                return null;
            } else {
                return Utilities.copy(ci);
            }
        } catch (WebServicesFault e) {
            throw new WrappedWebServiceException(getMessage(e), e);
        } catch (Throwable t) {
            throw new WrappedWebServiceException(t);
        }
    }

    /**
     * Queries CIs by CINUM and returns the first raw element, or null when the response or set is
     * null or empty. Its checked exceptions are left for the public callers to wrap.
     */
    private com.ibm.ram.repository.web.ws.ccmdb.MXAUTHCI_CI1Type getCIType(String cinum) throws RemoteException, ServiceException {
        MXStringQueryType ciQuery = new MXStringQueryType();
        ciQuery.set_value(cinum);
        MXStringQueryType[] cinums = { ciQuery };

        _MXAUTHCIQueryType_CI mxQueryTypeCI = new _MXAUTHCIQueryType_CI();
        mxQueryTypeCI.setCINUM(cinums);

        MXAUTHCIQueryType mxQueryType = new MXAUTHCIQueryType();
        mxQueryType.setCI(mxQueryTypeCI);

        QueryMXAUTHCIType type = new QueryMXAUTHCIType();
        // uniqueResult asks for a single match. Only index 0 is read either way, so any further
        // elements would be ignored.
        type.setUniqueResult(new Boolean(true));
        type.setMXAUTHCIQuery(mxQueryType);

        QueryMXAUTHCIResponseType response = getCIService().queryMXAUTHCI(type);
        if (response != null && response.getMXAUTHCISet() != null) {
            com.ibm.ram.repository.web.ws.ccmdb.MXAUTHCI_CI1Type[] cis = response.getMXAUTHCISet();
            if (cis != null && cis.length > 0) {
                return cis[0];
            }
        }

        return null;
    }

    /**
     * Finds OMP records related to the CI through OMPCIRLN by its CIGUID. A null or empty CIGUID
     * skips the remote call and returns an empty array. A null ci throws NullPointerException from
     * the guard itself, which sits outside the try and is therefore not wrapped.
     */
    public MXOMP_OMP1Type[] getOMPs(MXAUTHCI_CI1Type ci) throws WrappedWebServiceException {
        if( ci.getCIGUID() != null && ci.getCIGUID().length() > 0) {            
            try {
                MXStringQueryType stringQuery = new MXStringQueryType();
                stringQuery.set_value(ci.getCIGUID());
                MXStringQueryType[] guids = { stringQuery };
    
                OMPCIRLN cirln = new OMPCIRLN();
                cirln.setCIGUID(guids);
    
                _MXOMPQueryType_OMP mxQueryTypeOMP = new _MXOMPQueryType_OMP();
                mxQueryTypeOMP.setOMPCIRLN(cirln);
    
                MXOMPQueryType mxQueryType = new MXOMPQueryType();
                mxQueryType.setOMP(mxQueryTypeOMP);
    
                QueryMXOMPType type = new QueryMXOMPType();
                type.setMXOMPQuery(mxQueryType);
    
                QueryMXOMPResponseType response = getOMPService().queryMXOMP(type);
                if (response != null && response.getMXOMPSet() != null) {
                    com.ibm.ram.repository.web.ws.ccmdb.MXOMP_OMP1Type[] omps = response.getMXOMPSet();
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
     * Same lazy build and cache as getCIService, but for the OMP endpoint and field.
     */
    private MXOMPPortType getOMPService() throws ServiceException {
        if (ompService == null) {
            // set the SSL Properties for this connection
            RAM1AccessUtils.updateWebServicesSSLProperties();

            MXOMPLocator serviceLocator = new MXOMPLocator();
            ompService = serviceLocator.getMXOMPSOAP11Port(this.targetEndPointOMP);

            if (ompService instanceof Stub) {
                updateWebServiceProperties((Stub) ompService);
            }
        }

        return ompService;
    }    
    
    /**
     * Ensures the CI has an ASSETMANAGERLINK spec row holding assetManagerLink. A row already
     * holding that value means no call is made. A row holding another value is changed through
     * sync, and no row at all means a new one is added through update. For example, a row with id
     * 7 and value "a", given link "b", leads to a sync that changes row 7 to "b".
     */
    public void createLinkBackToRAM(MXAUTHCI_CI1Type ci, String assetManagerLink) {
        try {
  
            MXAUTHCI_CISPEC1Type[] specs = ci.getCISPEC();
            long cispecid = 0;
            boolean create = true;
            if (specs != null) {
                // The scan continues past a match. With several matching rows, the last row's id
                // is kept, unless an earlier row already holds the link, which returns at once.
                for (int x = 0; x < specs.length; x++) {
                    if (ASSETMANAGERLINK_ASSETATTRIBUTE.equals(specs[x].getASSETATTRID())) {
                        cispecid = specs[x].getCISPECID();
                        create = false;
                    }
                    if (ASSETMANAGERLINK_ASSETATTRIBUTE.equals(specs[x].getASSETATTRID())) {
                        // A matching row with a null assetManagerLink throws NullPointerException
                        // here, which the Throwable catch wraps.
                        if( assetManagerLink.equals(specs[x].getALNVALUE())) {
                            return;
                        }                            
                    }
                }
            }

            if (create) {
                // There was no match so we will need to create a new CISPEC record and
                // add it as a child to the CI

                com.ibm.ram.repository.web.ws.ccmdb.MXAUTHCI_CI1Type ciType = new com.ibm.ram.repository.web.ws.ccmdb.MXAUTHCI_CI1Type();

                // The parent CI is sent only as its key: CINUM is marked unchanged, and the Change
                // action applies to the existing CI. The child spec row carries the actual edit.
                MXStringType cinum = new MXStringType();
                cinum.set_value(ci.getCINUM());
                cinum.setChanged(Boolean.FALSE);
                ciType.setCINUM(cinum);
                ciType.setAction(ProcessingActionType.Change);

                com.ibm.ram.repository.web.ws.ccmdb.MXAUTHCI_CISPEC1Type newCISpec = new com.ibm.ram.repository.web.ws.ccmdb.MXAUTHCI_CISPEC1Type();
                // The Add action on the child tells the service to insert a new CISPEC row under
                // the CI. Both the attribute id and the value are marked changed.
                newCISpec.setAction(ProcessingActionType.Add);

                MXStringType assetAttrId = new MXStringType();
                assetAttrId.set_value("ASSETMANAGERLINK");
                assetAttrId.setChanged(Boolean.TRUE);
                newCISpec.setASSETATTRID(assetAttrId);

                MXStringType alnValue = new MXStringType();
                alnValue.set_value(assetManagerLink);
                alnValue.setChanged(Boolean.TRUE);
                newCISpec.setALNVALUE(alnValue);

                ciType.setCISPEC(new com.ibm.ram.repository.web.ws.ccmdb.MXAUTHCI_CISPEC1Type[] { newCISpec });

                UpdateMXAUTHCIType updateCIType = new UpdateMXAUTHCIType();
                updateCIType.setMXAUTHCISet(new com.ibm.ram.repository.web.ws.ccmdb.MXAUTHCI_CI1Type[] { ciType });

                // The update response is not read, so success is assumed unless an exception is
                // thrown.
                getCIService().updateMXAUTHCI(updateCIType);
            } else {
                // We found a match so we want to update the existing CISPEC

                com.ibm.ram.repository.web.ws.ccmdb.MXAUTHCI_CI1Type ciType = new com.ibm.ram.repository.web.ws.ccmdb.MXAUTHCI_CI1Type();

                MXStringType cinum = new MXStringType();
                cinum.set_value(ci.getCINUM());
                cinum.setChanged(Boolean.FALSE);
                ciType.setCINUM(cinum);
                ciType.setAction(ProcessingActionType.Change);

                com.ibm.ram.repository.web.ws.ccmdb.MXAUTHCI_CISPEC1Type newCISpec = new com.ibm.ram.repository.web.ws.ccmdb.MXAUTHCI_CISPEC1Type();
                // Here the child uses Change instead of Add. The attribute id is marked unchanged,
                // and only ALNVALUE is flagged as changed.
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
                // cispecid comes from the scan above and identifies which existing row to change.
                // It is marked unchanged because it acts as a key.
                longType.set_value(cispecid);
                longType.setChanged(Boolean.FALSE);
                newCISpec.setCISPECID(longType);                

                ciType.setCISPEC(new com.ibm.ram.repository.web.ws.ccmdb.MXAUTHCI_CISPEC1Type[] { newCISpec });

                // This branch sends a sync request, not the update request used for adding.
                SyncMXAUTHCIType updateCIType = new SyncMXAUTHCIType();
                updateCIType.setMXAUTHCISet(new com.ibm.ram.repository.web.ws.ccmdb.MXAUTHCI_CI1Type[] { ciType });

                getCIService().syncMXAUTHCI(updateCIType);                
            }
        }  catch (WebServicesFault e) {
            throw new WrappedWebServiceException(getMessage(e), e);
        } catch (Throwable t) {
            throw new WrappedWebServiceException(t);
        }         
    }

    /**
     * Same paging as the unfiltered getAllCIs, but limited to CIs whose CLASSSTRUCTUREID matches
     * classStructureId. RemoteException is declared, yet every failure inside the try is rethrown
     * as WrappedWebServiceException.
     */
    public MXAUTHCI_CI1Type[] getAllCIs(long start, long max, String classStructureId) throws RemoteException {
        try {
            MXStringQueryType classStructureQuery = new MXStringQueryType();
            classStructureQuery.set_value(classStructureId);
            MXStringQueryType[] classStructureIds = { classStructureQuery };

            _MXAUTHCIQueryType_CI mxQueryTypeCI = new _MXAUTHCIQueryType_CI();
            mxQueryTypeCI.setCLASSSTRUCTUREID(classStructureIds);

            MXAUTHCIQueryType mxQueryType = new MXAUTHCIQueryType();
            mxQueryType.setCI(mxQueryTypeCI);

            QueryMXAUTHCIType type = new QueryMXAUTHCIType();
            type.setRsStart(new BigInteger(String.valueOf(start)));
            type.setMaxItems(new BigInteger(String.valueOf(max)));
            type.setMXAUTHCIQuery(mxQueryType);

            QueryMXAUTHCIResponseType response = getCIService().queryMXAUTHCI(type);
            if (response != null && response.getMXAUTHCISet() != null) {
                com.ibm.ram.repository.web.ws.ccmdb.MXAUTHCI_CI1Type[] cis = response.getMXAUTHCISet();
                if (cis != null) {
                    MXAUTHCI_CI1Type[] ret_cis = new MXAUTHCI_CI1Type[cis.length];
                    for (int i = 0; i < cis.length; i++) {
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
        return new MXAUTHCI_CI1Type[0];
    }

    /**
     * Uses the SOAP fault string when it is non-empty and falls back to the exception message
     * otherwise. For example, a fault string of "" yields getMessage().
     */
    private String getMessage(WebServicesFault e) {
        if (e.getFaultString() != null && e.getFaultString().length() > 0) {
            return e.getFaultString();
        } else {
            return e.getMessage();
        }
    }

    /**
     * Creates the OMP record unless one with the same host name, manufacturer and product name
     * exists. True only when the create response carries at least one OMP key.
     */
    public boolean createOMP(MXOMP_OMP1Type omp) {
        // createOmp records whether the lookup found no duplicate, and created records whether the
        // service returned a key. Both start false, so any path that skips a step returns false.
        boolean createOmp = false;
        boolean created = false;
        try {
            _MXOMPQueryType_OMP mxQueryTypeOMP = new _MXOMPQueryType_OMP();
            // The duplicate check matches on exactly these three fields, each sent as a
            // one-element criterion built from the caller's values.
            mxQueryTypeOMP.setHOSTNAME(new MXStringQueryType[] { getMXStringQueryType(omp.getHOSTNAME()) });
            mxQueryTypeOMP.setMANUFACTURER(new MXStringQueryType[] { getMXStringQueryType(omp.getMANUFACTURER()) });
            mxQueryTypeOMP.setPRODUCTNAME(new MXStringQueryType[] { getMXStringQueryType(omp.getPRODUCTNAME()) });

            MXOMPQueryType mxQueryType = new MXOMPQueryType();
            mxQueryType.setOMP(mxQueryTypeOMP);

            QueryMXOMPType type = new QueryMXOMPType();
            type.setMXOMPQuery(mxQueryType);

            // A null response or set leaves createOmp false, so nothing is created.
            QueryMXOMPResponseType response = getOMPService().queryMXOMP(type);
            if (response != null && response.getMXOMPSet() != null) {
                // An existing match gives a non-empty set, which means nothing is created and
                // false is returned without an error.
                createOmp = response.getMXOMPSet().length == 0;
            }

            if (createOmp) {
                com.ibm.ram.repository.web.ws.ccmdb.MXOMP_OMP1Type mxOmp1Type = new com.ibm.ram.repository.web.ws.ccmdb.MXOMP_OMP1Type();
                // Only these nine fields are copied into the request object. The helpers set
                // values without any changed flag.
                mxOmp1Type.setCHANGEBY(convertToMXStringType(omp.getCHANGEBY()));
                mxOmp1Type.setCHANGEDATE(convertToMXDateTimeType(omp.getCHANGEDATE()));
                mxOmp1Type.setDESCRIPTION(convertToMXStringType(omp.getDESCRIPTION()));
                mxOmp1Type.setDISPLAYLABEL(convertToMXStringType(omp.getDISPLAYLABEL()));
                mxOmp1Type.setHOSTNAME(convertToMXStringType(omp.getHOSTNAME()));
                mxOmp1Type.setMANUFACTURER(convertToMXStringType(omp.getMANUFACTURER()));
                mxOmp1Type.setNAME(convertToMXStringType(omp.getNAME()));
                mxOmp1Type.setPRODUCTNAME(convertToMXStringType(omp.getPRODUCTNAME()));
                mxOmp1Type.setVERSION(convertToMXStringType(omp.getVERSION()));

                CreateMXOMPType createOMPType = new CreateMXOMPType();
                // The creation time stamp is the current time from the default Calendar.
                createOMPType.setCreationDateTime(Calendar.getInstance());
                createOMPType.setMXOMPSet(new com.ibm.ram.repository.web.ws.ccmdb.MXOMP_OMP1Type[] { mxOmp1Type });

                CreateMXOMPResponseType responseType = getOMPService().createMXOMP(createOMPType);
                if (responseType != null) {
                    OMPKeyType[] keys = responseType.getOMPMboKeySet();
                    // A null or empty key set counts as not created, even when the call itself
                    // returned normally.
                    created = keys != null && keys.length > 0;
                }
            }
        } catch (Throwable t) {
            throw new WrappedWebServiceException(t);
        }
        return created;
    }

    /**
     * Builds a query criterion holding only a value, with no operator set, for the createOMP
     * duplicate lookup.
     */
    private MXStringQueryType getMXStringQueryType(String value) {
        MXStringQueryType sqt = new MXStringQueryType();
        sqt.set_value(value);
        return sqt;
    }

    /**
     * Wraps a value for a create request. Unlike createLinkBackToRAM, it sets no changed flag.
     */
    private MXStringType convertToMXStringType(String s) {
        MXStringType type = new MXStringType();
        type.set_value(s);
        return type;
    }

    /**
     * Wraps the calendar as given for the CHANGEDATE field of a new OMP.
     */
    private MXDateTimeType convertToMXDateTimeType(Calendar c) {
        MXDateTimeType type = new MXDateTimeType();
        type.set_value(c);
        return type;
    }
}
