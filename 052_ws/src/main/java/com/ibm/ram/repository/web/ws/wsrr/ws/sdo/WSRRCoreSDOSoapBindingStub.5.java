package com.ibm.ram.repository.web.ws.wsrr.ws.sdo;

import com.ibm.ws.webservices.engine.MessageContext;
import com.ibm.ws.webservices.engine.NoEndPointException;
import com.ibm.ws.webservices.engine.WebServicesFault;
import com.ibm.ws.webservices.engine.client.Stub;
import com.ibm.ws.webservices.engine.client.Stub$Invoke;
import com.ibm.ws.webservices.engine.description.FaultDesc;
import com.ibm.ws.webservices.engine.description.OperationDesc;
import com.ibm.ws.webservices.engine.description.ParameterDesc;
import com.ibm.ws.webservices.engine.enum_.Style;
import com.ibm.ws.webservices.engine.enum_.Use;
import com.ibm.ws.webservices.engine.utils.QNameTable;
import com.ibm.ws.webservices.engine.xmlsoap.ext.ParamValue;

// SOAP binding stub for the WSRR core SDO port type.
public class WSRRCoreSDOSoapBindingStub extends Stub implements WSRRCoreSDOPortType {

    /**
     * All operation descriptors are static and shared by every stub instance. They are assigned
     * once in _staticInit and never changed afterwards.
     */
    private static OperationDesc _createOperation0 = null;

    private static OperationDesc _deleteOperation1 = null;

    private static OperationDesc _executeQueryOperation2 = null;

    private static OperationDesc _executeNamedQueryOperation3 = null;

    private static OperationDesc _executeNamedQueryWithParametersOperation4 = null;

    private static OperationDesc _retrieveWithDepthOperation5 = null;

    private static OperationDesc _retrieveWithOptionsOperation6 = null;

    public com.ibm.ram.repository.web.ws.wsrr.commonj.sdo.DataGraphType retrieveWithOptions(java.lang.String bsrURI, com.ibm.ram.repository.web.ws.wsrr.ws.options.Options options) throws java.rmi.RemoteException, com.ibm.ram.repository.web.ws.wsrr.ws.sdo.ServiceRegistryWebServiceException {
        // Fails before any message context is built or any request is sent when the stub has no
        // endpoint.
        if (super.cachedEndpoint == null) {
            throw new NoEndPointException();
        }

        java.util.Vector _resp = null;
        try {
            _resp = _getretrieveWithOptionsInvoke6(new Object[]{bsrURI, options}).invoke();
        } catch (WebServicesFault wsf){
            // A fault carrying the declared service exception is rethrown as that checked type.
            // Any other fault propagates as the raw WebServicesFault, which the throws clause
            // covers as a RemoteException.
            java.lang.Exception e = wsf.getUserException();
            if (e != null && e instanceof com.ibm.ram.repository.web.ws.wsrr.ws.sdo.ServiceRegistryWebServiceException) {
                throw (com.ibm.ram.repository.web.ws.wsrr.ws.sdo.ServiceRegistryWebServiceException) e;
            }
            throw wsf;
        }

        // The fast path is a direct cast of the first response part. If the deserialized value is
        // of another type, the cast fails and the fallback below converts it instead.
        try {
            return (com.ibm.ram.repository.web.ws.wsrr.commonj.sdo.DataGraphType) ((ParamValue)_resp.get(0)).getValue();
        }
        catch(Exception e) {
            // This reads the same response part again. An empty response vector therefore fails
            // here too, and the caller sees the index exception rather than a conversion.
            Object value = ((ParamValue)_resp.get(0)).getValue();
            // class$4 caches DataGraphType and is filled lazily. A race between threads only loads
            // the same Class twice, so no locking is used.
            java.lang.Class c = class$4;
            if (c == null) {
                try {
                    c = java.lang.Class.forName("com.ibm.ram.repository.web.ws.wsrr.commonj.sdo.DataGraphType");
                } catch (java.lang.ClassNotFoundException ex) {throw new java.lang.NoClassDefFoundError(ex.getMessage());}
                class$4 = c;
            }
            return (com.ibm.ram.repository.web.ws.wsrr.commonj.sdo.DataGraphType) super.convert(value, c);
        }
    }

    private static OperationDesc _retrieveOperation7 = null;

    /**
     * Describes retrieve as a document/literal wrapped operation. It takes one unqualified string
     * part named bsrURI, returns a commonj.sdo datagraph, and may fault with
     * ServiceRegistryWebServiceException.
     */
    private static OperationDesc _getretrieveOperation7() {
        // The cache is read first so that Class.forName runs only on first use. A missing class
        // becomes a NoClassDefFoundError, so the static initializer fails loudly.
        java.lang.Class stringClass = class$69;
        if (stringClass == null) {
            try {
                stringClass = java.lang.Class.forName("java.lang.String");
            } catch (java.lang.ClassNotFoundException ex) {throw new java.lang.NoClassDefFoundError(ex.getMessage());}
            class$69 = stringClass;
        }
        ParameterDesc[] _params7 = new ParameterDesc[] {
            new ParameterDesc(QNameTable.createQName("", "bsrURI"), (byte)1, QNameTable.createQName("http://www.w3.org/2001/XMLSchema", "string"), stringClass, false, false, false, false, true, false)};
        _params7[0].setOption("partName", "string");
        _params7[0].setOption("partQNameString", "{http://www.w3.org/2001/XMLSchema}string");
        java.lang.Class dataGraphClass = class$4;
        if (dataGraphClass == null) {
            try {
                dataGraphClass = java.lang.Class.forName("com.ibm.ram.repository.web.ws.wsrr.commonj.sdo.DataGraphType");
            } catch (java.lang.ClassNotFoundException ex) {throw new java.lang.NoClassDefFoundError(ex.getMessage());}
            class$4 = dataGraphClass;
        }
        ParameterDesc _returnDesc7 = new ParameterDesc(QNameTable.createQName("commonj.sdo", "datagraph"), (byte)2, QNameTable.createQName("commonj.sdo", "DataGraphType"), dataGraphClass, true, false, false, false, true, false);
        _returnDesc7.setOption("partName", "DataGraphType");
        _returnDesc7.setOption("partQNameString", "{commonj.sdo}DataGraphType");
        FaultDesc[] _faults7 = {new FaultDesc(QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo", ">ServiceRegistryWebServiceException"), QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo", "ServiceRegistryWebServiceException"), "com.ibm.ram.repository.web.ws.wsrr.ws.sdo.ServiceRegistryWebServiceException", QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo", "ServiceRegistryWebServiceException"), QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo", ">ServiceRegistryWebServiceException"))};

        // The trailing "retrieve" must stay equal to the SOAPAction URI set in
        // _getretrieveInvoke7.
        _retrieveOperation7 = new OperationDesc("retrieve", QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo", "retrieve"), _params7, _returnDesc7, _faults7, "retrieve");
        // Request and response element names follow the operation name plus Request or Response.
        // They must match the service's WSDL messages, or dispatch and response parsing fail.
        _retrieveOperation7.setOption("inputMessageQName", QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo", "retrieveRequest"));
        _retrieveOperation7.setOption("ResponseLocalPart", "retrieveResponse");
        _retrieveOperation7.setOption("outputName", "retrieveResponse");
        _retrieveOperation7.setOption("ResponseNamespace", "http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo");
        _retrieveOperation7.setOption("targetNamespace", "http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo");
        _retrieveOperation7.setOption("buildNum", "cf160638.12");
        _retrieveOperation7.setOption("ServiceQName", QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo", "WSRRCoreSDOService"));
        _retrieveOperation7.setOption("outputMessageQName", QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo", "retrieveResponse"));
        _retrieveOperation7.setOption("inputName", "retrieveRequest");
        _retrieveOperation7.setOption("portTypeQName", QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo", "WSRRCoreSDOPortType"));
        // Literal use with wrapped style means parameters are sent as plain child elements of the
        // operation element, with no encoding style. The invoke getter also sets the encoding
        // style to empty.
        _retrieveOperation7.setUse(Use.LITERAL);
        _retrieveOperation7.setStyle(Style.WRAPPED);
        return _retrieveOperation7;
    }

    /**
     * Slot in the inherited messageContexts array for retrieve. It must differ from every other
     * operation's index, or two operations would share one template context.
     */
    private int _retrieveIndex7 = 7;

    /**
     * Synchronized so that concurrent calls on one stub create and store the template context for
     * slot 7 only once. Callers always get a clone, so per-call state never leaks back into the
     * shared template.
     */
    private synchronized Stub$Invoke _getretrieveInvoke7(Object[] parameters) throws WebServicesFault {
        MessageContext mc = super.messageContexts[_retrieveIndex7];
        if (mc == null) {
            mc = new MessageContext(super.engine);
            mc.setOperation(_retrieveOperation7);
            mc.setUseSOAPAction(true);
            mc.setSOAPActionURI("retrieve");
            // No xsi:type attributes and no multi-ref elements are sent, in line with the literal
            // use declared on the operation.
            mc.setEncodingStyle("");
            mc.setProperty("send_type_attr", Boolean.FALSE);
            mc.setProperty("sendMultiRefs", Boolean.FALSE);

            // The base stub primes the template with its connection settings before the template
            // is stored for reuse.
            super.primeMessageContext(mc);
            super.messageContexts[_retrieveIndex7] = mc;
        }
        // The clone is what each invocation uses. Setting properties on the uncloned template
        // would affect every later retrieve call.
        try {
            mc = (com.ibm.ws.webservices.engine.MessageContext) mc.clone();
        } catch (CloneNotSupportedException cnse) {
            throw WebServicesFault.makeFault(cnse);
        }
        return new Stub$Invoke(this, super.connection, mc, parameters);
    }

    public com.ibm.ram.repository.web.ws.wsrr.commonj.sdo.DataGraphType retrieve(java.lang.String bsrURI) throws java.rmi.RemoteException, com.ibm.ram.repository.web.ws.wsrr.ws.sdo.ServiceRegistryWebServiceException {
        if (super.cachedEndpoint == null) {
            throw new NoEndPointException();
        }

        java.util.Vector _resp = null;
        try {
            _resp = _getretrieveInvoke7(new Object[]{bsrURI}).invoke();
        } catch (WebServicesFault wsf){
            java.lang.Exception e = wsf.getUserException();
            if (e != null && e instanceof com.ibm.ram.repository.web.ws.wsrr.ws.sdo.ServiceRegistryWebServiceException) {
                throw (com.ibm.ram.repository.web.ws.wsrr.ws.sdo.ServiceRegistryWebServiceException) e;
            }
            throw wsf;
        }

        try {
            return (com.ibm.ram.repository.web.ws.wsrr.commonj.sdo.DataGraphType) ((ParamValue)_resp.get(0)).getValue();
        }
        catch(Exception e) {
            Object value = ((ParamValue)_resp.get(0)).getValue();
            java.lang.Class c = class$4;
            if (c == null) {
                try {
                    c = java.lang.Class.forName("com.ibm.ram.repository.web.ws.wsrr.commonj.sdo.DataGraphType");
                } catch (java.lang.ClassNotFoundException ex) {throw new java.lang.NoClassDefFoundError(ex.getMessage());}
                class$4 = c;
            }
            return (com.ibm.ram.repository.web.ws.wsrr.commonj.sdo.DataGraphType) super.convert(value, c);
        }
    }

    private static OperationDesc _updateOperation8 = null;

    /**
     * Describes update, which takes one datagraph part and declares a Void return, so the response
     * body carries no value.
     */
    private static OperationDesc _getupdateOperation8() {
        java.lang.Class dataGraphClass = class$4;
        if (dataGraphClass == null) {
            try {
                dataGraphClass = java.lang.Class.forName("com.ibm.ram.repository.web.ws.wsrr.commonj.sdo.DataGraphType");
            } catch (java.lang.ClassNotFoundException ex) {throw new java.lang.NoClassDefFoundError(ex.getMessage());}
            class$4 = dataGraphClass;
        }
        ParameterDesc[] _params8 = new ParameterDesc[] {
            new ParameterDesc(QNameTable.createQName("commonj.sdo", "datagraph"), (byte)1, QNameTable.createQName("commonj.sdo", "DataGraphType"), dataGraphClass, false, false, false, false, true, false)};
        _params8[0].setOption("partName", "DataGraphType");
        _params8[0].setOption("partQNameString", "{commonj.sdo}DataGraphType");
        // The return description has no element name and maps to void.class, matching the void
        // update method.
        ParameterDesc _returnDesc8 = new ParameterDesc(null, (byte)2, QNameTable.createQName("http://websphere.ibm.com/webservices/", "Void"), void.class, true, false, false, false, true, true);
        FaultDesc[] _faults8 = {new FaultDesc(QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo", ">ServiceRegistryWebServiceException"), QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo", "ServiceRegistryWebServiceException"), "com.ibm.ram.repository.web.ws.wsrr.ws.sdo.ServiceRegistryWebServiceException", QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo", "ServiceRegistryWebServiceException"), QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo", ">ServiceRegistryWebServiceException"))};

        _updateOperation8 = new OperationDesc("update", QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo", "update"), _params8, _returnDesc8, _faults8, "update");
        _updateOperation8.setOption("inputMessageQName", QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo", "updateRequest"));
        _updateOperation8.setOption("ResponseLocalPart", "updateResponse");
        _updateOperation8.setOption("outputName", "updateResponse");
        _updateOperation8.setOption("ResponseNamespace", "http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo");
        _updateOperation8.setOption("targetNamespace", "http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo");
        _updateOperation8.setOption("buildNum", "cf160638.12");
        _updateOperation8.setOption("ServiceQName", QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo", "WSRRCoreSDOService"));
        _updateOperation8.setOption("outputMessageQName", QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo", "updateResponse"));
        _updateOperation8.setOption("inputName", "updateRequest");
        _updateOperation8.setOption("portTypeQName", QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo", "WSRRCoreSDOPortType"));
        _updateOperation8.setUse(Use.LITERAL);
        _updateOperation8.setStyle(Style.WRAPPED);
        return _updateOperation8;
    }

    /**
     * Slot 8 in messageContexts, reserved for update. It must differ from the index of every other
     * operation.
     */
    private int _updateIndex8 = 8;

    private synchronized Stub$Invoke _getupdateInvoke8(Object[] parameters) throws WebServicesFault {
        MessageContext mc = super.messageContexts[_updateIndex8];
        if (mc == null) {
            mc = new MessageContext(super.engine);
            mc.setOperation(_updateOperation8);
            mc.setUseSOAPAction(true);
            // Must stay equal to the SOAPAction string given to the update OperationDesc.
            mc.setSOAPActionURI("update");
            mc.setEncodingStyle("");
            mc.setProperty("send_type_attr", Boolean.FALSE);
            mc.setProperty("sendMultiRefs", Boolean.FALSE);

            super.primeMessageContext(mc);
            super.messageContexts[_updateIndex8] = mc;
        }
        try {
            mc = (com.ibm.ws.webservices.engine.MessageContext) mc.clone();
        } catch (CloneNotSupportedException cnse) {
            throw WebServicesFault.makeFault(cnse);
        }
        return new Stub$Invoke(this, super.connection, mc, parameters);
    }

    /**
     * Sends the whole datagraph to the registry. Service-side failures arrive as
     * ServiceRegistryWebServiceException, and transport or other faults arrive as
     * WebServicesFault.
     */
    public void update(com.ibm.ram.repository.web.ws.wsrr.commonj.sdo.DataGraphType datagraph) throws java.rmi.RemoteException, com.ibm.ram.repository.web.ws.wsrr.ws.sdo.ServiceRegistryWebServiceException {
        if (super.cachedEndpoint == null) {
            throw new NoEndPointException();
        }

        try {
            // Any response parts are ignored. Success is simply the absence of a fault.
            _getupdateInvoke8(new Object[]{datagraph}).invoke();
            return;
        } catch (WebServicesFault wsf){
            java.lang.Exception e = wsf.getUserException();
            if (e != null && e instanceof com.ibm.ram.repository.web.ws.wsrr.ws.sdo.ServiceRegistryWebServiceException) {
                throw (com.ibm.ram.repository.web.ws.wsrr.ws.sdo.ServiceRegistryWebServiceException) e;
            }
            throw wsf;
        }
    }

    static {
        _staticInit();
    }

	/**
	 * Builds every operation descriptor once, when the class loads, so each descriptor is set
	 * before any instance can build a message context that reads it. The calls do not depend on
	 * each other. Each getter only loads the classes it needs into the shared class fields, so
	 * their order can change freely.
	 */
	private static void _staticInit() {
		_executeQueryOperation2 = _getexecuteQueryOperation2();
		_retrieveWithOptionsOperation6 = _getretrieveWithOptionsOperation6();
		_retrieveOperation7 = _getretrieveOperation7();
		_updateOperation8 = _getupdateOperation8();
		_deleteOperation1 = _getdeleteOperation1();
		_createOperation0 = _getcreateOperation0();
		_executeNamedQueryWithParametersOperation4 = _getexecuteNamedQueryWithParametersOperation4();
		_executeNamedQueryOperation3 = _getexecuteNamedQueryOperation3();
		_retrieveWithDepthOperation5 = _getretrieveWithDepthOperation5();
	}

    /**
     * Lazily filled Class caches. In this class, class$4 holds DataGraphType and class$69 holds
     * String. A null entry means not yet loaded.
     */
    static Class class$0;
    static Class class$1;
    static Class class$2;
    static Class class$3;
    static Class class$4;
    static Class class$5;
    static Class class$6;
    static Class class$7;
    static Class class$8;
    static Class class$9;
    static Class class$10;
    static Class class$11;
    static Class class$12;
    static Class class$13;
    static Class class$14;
    static Class class$15;
    static Class class$16;
    static Class class$17;
    static Class class$18;
    static Class class$19;
    static Class class$20;
    static Class class$21;
    static Class class$22;
    static Class class$23;
    static Class class$24;
    static Class class$25;
    static Class class$26;
    static Class class$27;
    static Class class$28;
    static Class class$29;
    static Class class$30;
    static Class class$31;
    static Class class$32;
    static Class class$33;
    static Class class$34;
    static Class class$35;
    static Class class$36;
    static Class class$37;
    static Class class$38;
    static Class class$39;
    static Class class$40;
    static Class class$41;
    static Class class$42;
    static Class class$43;
    static Class class$44;
    static Class class$45;
    static Class class$46;
    static Class class$47;
    static Class class$48;
    static Class class$49;
    static Class class$50;
    static Class class$51;
    static Class class$52;
    static Class class$53;
    static Class class$54;
    static Class class$55;
    static Class class$56;
    static Class class$57;
    static Class class$58;
    static Class class$59;
    static Class class$60;
    static Class class$61;
    static Class class$62;
    static Class class$63;
    static Class class$64;
    static Class class$65;
    static Class class$66;
    static Class class$67;
    static Class class$68;
    static Class class$69;
    static Class class$70;
    static Class class$71;
    static Class class$72;
}
