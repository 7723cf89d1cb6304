package com.ibm.ram.repository.web.ws.wsrr.ws.sdo;

import com.ibm.ram.repository.web.ws.wsrr.commonj.sdo.DataGraphType;
import com.ibm.ws.webservices.engine.MessageContext;
import com.ibm.ws.webservices.engine.NoEndPointException;
import com.ibm.ws.webservices.engine.WebServicesFault;
import com.ibm.ws.webservices.engine.client.Stub;
import com.ibm.ws.webservices.engine.description.FaultDesc;
import com.ibm.ws.webservices.engine.description.OperationDesc;
import com.ibm.ws.webservices.engine.description.ParameterDesc;
import com.ibm.ws.webservices.engine.enum_.Style;
import com.ibm.ws.webservices.engine.enum_.Use;
import com.ibm.ws.webservices.engine.utils.QNameTable;
import com.ibm.ws.webservices.engine.xmlsoap.ext.ParamValue;
import java.rmi.RemoteException;
import java.util.Vector;

import javax.xml.namespace.QName;

/**
 * Client stub for the WSRRCoreSDOPortType operations. Each operation has a static descriptor built
 * by its _get...Operation method and a cached per-stub message context kept in its own slot of
 * messageContexts.
 */
public class WSRRCoreSDOSoapBindingStub extends Stub implements WSRRCoreSDOPortType {
    /**
     * These Class fields are filled lazily by whichever method first needs the type. Later methods
     * reuse the stored value instead of calling Class.forName again.
     */
    static Class queryResultClass;
    static Class dataGraphTypeClass;
    static Class stringClass;

    private static OperationDesc _createOperation0 = null;

    /**
     * This method builds the create descriptor, stores it in _createOperation0 and returns it. It
     * must run before the first create call, because _getcreateInvoke0 puts whatever
     * _createOperation0 holds into the cached context.
     */
    private static OperationDesc _getcreateOperation0() {
        ParameterDesc[] descs = new ParameterDesc[1];
        QName name = QNameTable.createQName("commonj.sdo", "datagraph");
        QName name1 = QNameTable.createQName("commonj.sdo", "DataGraphType");
        Class c = dataGraphTypeClass;
        if (c == null) {
            try {
                c = Class.forName("com.ibm.ram.repository.web.ws.wsrr.commonj.sdo.DataGraphType");
            }
            catch (ClassNotFoundException e) {
                // The checked ClassNotFoundException becomes an Error, so no caller has to declare
                // it.
                throw new NoClassDefFoundError(e.getMessage());
            }
            dataGraphTypeClass = c;
        }
        // The parameter's element is {commonj.sdo}datagraph, while its part is named
        // DataGraphType. Lines 44 and 45 must stay consistent with that part name.
        descs[0] = new ParameterDesc(name, (byte) 1, name1, c, false, false, false, false, true, false);
        ParameterDesc[] _params0 = descs;
        _params0[0].setOption("partName", "DataGraphType");
        _params0[0].setOption("partQNameString", "{commonj.sdo}DataGraphType");
        // The empty namespace makes createReturn an unqualified element in the response wrapper.
        QName name2 = QNameTable.createQName("", "createReturn");
        QName name3 = QNameTable.createQName("http://www.w3.org/2001/XMLSchema", "string");
        Class c1 = stringClass;
        if (c1 == null) {
            try {
                c1 = Class.forName("java.lang.String");
            }
            catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
            stringClass = c1;
        }
        ParameterDesc _returnDesc0 = new ParameterDesc(name2, (byte) 2, name3, c1, true, false, false, false, true, false);
        _returnDesc0.setOption("partName", "string");
        _returnDesc0.setOption("partQNameString", "{http://www.w3.org/2001/XMLSchema}string");
        // ServiceRegistryWebServiceException is the only declared fault. The create method on line
        // 102 unwraps this type from a WebServicesFault.
        FaultDesc[] _faults0 = { new FaultDesc(QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo", ">ServiceRegistryWebServiceException"), QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo", "ServiceRegistryWebServiceException"), "com.ibm.ram.repository.web.ws.wsrr.ws.sdo.ServiceRegistryWebServiceException", QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo", "ServiceRegistryWebServiceException"), QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo", ">ServiceRegistryWebServiceException")) };
        // The last argument, "create", matches the SOAPAction set on line 86.
        _createOperation0 = new OperationDesc("create", QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo", "create"), _params0, _returnDesc0, _faults0, "create");
        _createOperation0.setOption("inputMessageQName", QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo", "createRequest"));
        _createOperation0.setOption("ResponseLocalPart", "createResponse");
        _createOperation0.setOption("outputName", "createResponse");
        _createOperation0.setOption("ResponseNamespace", "http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo");
        _createOperation0.setOption("targetNamespace", "http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo");
        _createOperation0.setOption("buildNum", "cf160638.12");
        _createOperation0.setOption("ServiceQName", QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo", "WSRRCoreSDOService"));
        _createOperation0.setOption("outputMessageQName", QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo", "createResponse"));
        _createOperation0.setOption("inputName", "createRequest");
        _createOperation0.setOption("portTypeQName", QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo", "WSRRCoreSDOPortType"));
        // Literal use with wrapped style means the request and response travel inside
        // createRequest and createResponse wrapper elements. Those names are set by the options
        // above.
        _createOperation0.setUse(Use.LITERAL);
        _createOperation0.setStyle(Style.WRAPPED);
        return _createOperation0;
    }

    /**
     * This is the slot in messageContexts that belongs to create. Each operation needs its own
     * index, and delete uses 1.
     */
    private int _createIndex0 = 0;

    /**
     * The method is synchronized so the null check and the store on line 91 happen together. Each
     * stub then builds at most one template context per slot.
     */
    private synchronized Invoke _getcreateInvoke0(Object[] parameters) throws WebServicesFault {
        MessageContext mc = super.messageContexts[_createIndex0];
        if (mc == null) {
            mc = new MessageContext(super.engine);
            mc.setOperation(_createOperation0);
            mc.setUseSOAPAction(true);
            mc.setSOAPActionURI("create");
            // An empty encoding style, with the type-attribute and multi-ref options turned off,
            // fits the literal use declared on the descriptor.
            mc.setEncodingStyle("");
            mc.setProperty("send_type_attr", Boolean.FALSE);
            mc.setProperty("sendMultiRefs", Boolean.FALSE);
            super.primeMessageContext(mc);
            super.messageContexts[_createIndex0] = mc;
        }
        try {
            // Every call works on its own clone. Per-call state therefore never reaches the cached
            // template in messageContexts.
            mc = (MessageContext)mc.clone();
        }
        catch (CloneNotSupportedException cnse) {
            throw WebServicesFault.makeFault(cnse);
        }
        return new Invoke(this, connection, mc, parameters);
    }

    public String create(DataGraphType datagraph) throws RemoteException, ServiceRegistryWebServiceException {
        // The method fails before any message is built if the stub has no endpoint.
        if (super.cachedEndpoint == null) {
            throw new NoEndPointException();
        }
        Vector _resp = null;
        try {
            _resp = _getcreateInvoke0(new Object[] { datagraph }).invoke();
        }
        catch (WebServicesFault wsf) {
            // A fault that carries a ServiceRegistryWebServiceException is rethrown as that
            // declared type. Any other fault is rethrown unchanged.
            Exception e = wsf.getUserException();
            if (e != null && e instanceof ServiceRegistryWebServiceException) {
                throw (ServiceRegistryWebServiceException)e;
            }
            throw wsf;
        }
        // Element 0 of the response holds the createReturn value. A direct cast is tried first.
        try {
            return (String)((ParamValue)_resp.get(0)).getValue();
        }
        catch (Exception e) {
            Object value = ((ParamValue)_resp.get(0)).getValue();
            Class c = stringClass;
            if (c == null) {
                try {
                    c = Class.forName("java.lang.String");
                }
                catch (ClassNotFoundException e1) {
                    throw new NoClassDefFoundError(e1.getMessage());
                }
                stringClass = c;
            }
            return (String)super.convert(value, c);
        }
    }

    private static OperationDesc _deleteOperation1 = null;

    /**
     * This builds the delete descriptor and stores it in _deleteOperation1. It must run before the
     * first delete call.
     */
    private static OperationDesc _getdeleteOperation1() {
        ParameterDesc[] descs = new ParameterDesc[1];
        // bsrURI is sent as an unqualified xsd:string element.
        QName name = QNameTable.createQName("", "bsrURI");
        QName name1 = QNameTable.createQName("http://www.w3.org/2001/XMLSchema", "string");
        Class c = stringClass;
        if (c == null) {
            try {
                c = Class.forName("java.lang.String");
            }
            catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
            stringClass = c;
        }
        descs[0] = new ParameterDesc(name, (byte) 1, name1, c, false, false, false, false, true, false);
        ParameterDesc[] _params1 = descs;
        _params1[0].setOption("partName", "string");
        _params1[0].setOption("partQNameString", "{http://www.w3.org/2001/XMLSchema}string");
        // The return descriptor has no name and uses void.class, so delete reads nothing from the
        // response.
        ParameterDesc _returnDesc1 = new ParameterDesc(null, (byte) 2, QNameTable.createQName("http://websphere.ibm.com/webservices/", "Void"), void.class, true, false, false, false, true, true);
        FaultDesc[] _faults1 = { new FaultDesc(QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo", ">ServiceRegistryWebServiceException"), QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo", "ServiceRegistryWebServiceException"), "com.ibm.ram.repository.web.ws.wsrr.ws.sdo.ServiceRegistryWebServiceException", QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo", "ServiceRegistryWebServiceException"), QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo", ">ServiceRegistryWebServiceException")) };
        _deleteOperation1 = new OperationDesc("delete", QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo", "delete"), _params1, _returnDesc1, _faults1, "delete");
        _deleteOperation1.setOption("inputMessageQName", QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo", "deleteRequest"));
        _deleteOperation1.setOption("ResponseLocalPart", "deleteResponse");
        _deleteOperation1.setOption("outputName", "deleteResponse");
        _deleteOperation1.setOption("ResponseNamespace", "http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo");
        _deleteOperation1.setOption("targetNamespace", "http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo");
        _deleteOperation1.setOption("buildNum", "cf160638.12");
        _deleteOperation1.setOption("ServiceQName", QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo", "WSRRCoreSDOService"));
        _deleteOperation1.setOption("outputMessageQName", QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo", "deleteResponse"));
        _deleteOperation1.setOption("inputName", "deleteRequest");
        _deleteOperation1.setOption("portTypeQName", QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo", "WSRRCoreSDOPortType"));
        _deleteOperation1.setUse(Use.LITERAL);
        _deleteOperation1.setStyle(Style.WRAPPED);
        return _deleteOperation1;
    }

    /**
     * This is the slot in messageContexts that belongs to delete. It must differ from
     * _createIndex0.
     */
    private int _deleteIndex1 = 1;

    /**
     * This follows the same build-once, clone-per-call pattern as _getcreateInvoke0, with the
     * SOAPAction "delete".
     */
    private synchronized Invoke _getdeleteInvoke1(Object[] parameters) throws WebServicesFault {
        MessageContext mc = super.messageContexts[_deleteIndex1];
        if (mc == null) {
            mc = new MessageContext(super.engine);
            mc.setOperation(_deleteOperation1);
            mc.setUseSOAPAction(true);
            mc.setSOAPActionURI("delete");
            mc.setEncodingStyle("");
            mc.setProperty("send_type_attr", Boolean.FALSE);
            mc.setProperty("sendMultiRefs", Boolean.FALSE);
            super.primeMessageContext(mc);
            super.messageContexts[_deleteIndex1] = mc;
        }
        try {
            mc = (MessageContext)mc.clone();
        }
        catch (CloneNotSupportedException cnse) {
            throw WebServicesFault.makeFault(cnse);
        }
        return new Invoke(this, connection, mc, parameters);
    }

    public void delete(String bsrURI) throws RemoteException, ServiceRegistryWebServiceException {
        if (super.cachedEndpoint == null) {
            throw new NoEndPointException();
        }
        try {
            // The response is ignored. Only a fault changes the outcome.
            _getdeleteInvoke1(new Object[] { bsrURI }).invoke();
        }
        catch (WebServicesFault wsf) {
            Exception e = wsf.getUserException();
            if (e != null && e instanceof ServiceRegistryWebServiceException) {
                throw (ServiceRegistryWebServiceException)e;
            }
            throw wsf;
        }
    }

    private static OperationDesc _executeQueryOperation2 = null;

    /**
     * This builds the executeQuery descriptor. The request is the same datagraph parameter that
     * create sends, and the result is a QueryResult carried in the unqualified results element.
     */
    private static OperationDesc _getexecuteQueryOperation2() {
        ParameterDesc[] descs = new ParameterDesc[1];
        QName name = QNameTable.createQName("commonj.sdo", "datagraph");
        QName name1 = QNameTable.createQName("commonj.sdo", "DataGraphType");
        Class c = dataGraphTypeClass;
        if (c == null) {
            try {
                c = Class.forName("com.ibm.ram.repository.web.ws.wsrr.commonj.sdo.DataGraphType");
            }
            catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
            dataGraphTypeClass = c;
        }
        descs[0] = new ParameterDesc(name, (byte) 1, name1, c, false, false, false, false, true, false);
        ParameterDesc[] _params2 = descs;
        _params2[0].setOption("partName", "DataGraphType");
        _params2[0].setOption("partQNameString", "{commonj.sdo}DataGraphType");
        QName name2 = QNameTable.createQName("", "results");
        QName name3 = QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo", "QueryResult");
        // This is the first place queryResultClass is resolved. The same lazy caching applies as
        // for the other Class fields.
        Class c1 = queryResultClass;
        if (c1 == null) {
            try {
                c1 = Class.forName("com.ibm.ram.repository.web.ws.wsrr.ws.sdo.QueryResult");
            }
            catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
            queryResultClass = c1;
        }
        ParameterDesc _returnDesc2 = new ParameterDesc(name2, (byte) 2, name3, c1, true, false, false, false, true, false);
        _returnDesc2.setOption("partName", "QueryResult");
        _returnDesc2.setOption("partQNameString", "{http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo}QueryResult");
        FaultDesc[] _faults2 = { new FaultDesc(QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo", ">ServiceRegistryWebServiceException"), QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo", "ServiceRegistryWebServiceException"), "com.ibm.ram.repository.web.ws.wsrr.ws.sdo.ServiceRegistryWebServiceException", QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo", "ServiceRegistryWebServiceException"), QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo", ">ServiceRegistryWebServiceException")) };
        _executeQueryOperation2 = new OperationDesc("executeQuery", QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo", "executeQuery"), _params2, _returnDesc2, _faults2, "executeQuery");
        _executeQueryOperation2.setOption("inputMessageQName", QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo", "executeQueryRequest"));
        _executeQueryOperation2.setOption("ResponseLocalPart", "executeQueryResponse");
        _executeQueryOperation2.setOption("outputName", "executeQueryResponse");
        _executeQueryOperation2.setOption("ResponseNamespace", "http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo");
        _executeQueryOperation2.setOption("targetNamespace", "http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo");
        _executeQueryOperation2.setOption("buildNum", "cf160638.12");
        _executeQueryOperation2.setOption("ServiceQName", QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo", "WSRRCoreSDOService"));
        _executeQueryOperation2.setOption("outputMessageQName", QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo", "executeQueryResponse"));
        _executeQueryOperation2.setOption("inputName", "executeQueryRequest");
        _executeQueryOperation2.setOption("portTypeQName", QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo", "WSRRCoreSDOPortType"));
        _executeQueryOperation2.setUse(Use.LITERAL);
        _executeQueryOperation2.setStyle(Style.WRAPPED);
        return _executeQueryOperation2;
    }

}
