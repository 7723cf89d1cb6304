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

// SOAP binding stub for the WSRR core SDO port.
public class WSRRCoreSDOSoapBindingStub extends Stub implements WSRRCoreSDOPortType {

	// --- executeQuery (single DataGraph parameter) ---

private static OperationDesc _executeQueryOperation2 = null;

    /**
     * This is the operation's slot in messageContexts. Each operation needs its own index, or two
     * operations would share one template carrying the wrong SOAPAction and operation.
     */
    private int _executeQueryIndex2 = 2;

    /**
     * Builds this operation's template context once and caches it in its slot of messageContexts.
     * The method is synchronized so that concurrent first calls cannot both build and store a
     * template.
     */
    private synchronized Invoke _getexecuteQueryInvoke2(Object[] params) throws WebServicesFault {
        MessageContext mc = messageContexts[_executeQueryIndex2];
        if (mc == null) {
            mc = new MessageContext(engine);
            mc.setOperation(_executeQueryOperation2);
            mc.setUseSOAPAction(true);
            mc.setSOAPActionURI("executeQuery");
            // The empty encoding style and the two false properties keep the message literal, with
            // no type attributes and no multi-reference elements.
            mc.setEncodingStyle("");
            mc.setProperty("send_type_attr", Boolean.FALSE);
            mc.setProperty("sendMultiRefs", Boolean.FALSE);
            primeMessageContext(mc);
            messageContexts[_executeQueryIndex2] = mc;
        }
        try {
            // Each call works on a clone, so per-call state set during the invocation never
            // reaches the cached template that later calls reuse.
            mc = (MessageContext) mc.clone();
        }
        catch (CloneNotSupportedException cnse) {
            throw WebServicesFault.makeFault(cnse);
        }
        return new Stub.Invoke(this, connection, mc, params);
    }
    
    public QueryResult executeQuery(DataGraphType datagraph)
            throws RemoteException, ServiceRegistryWebServiceException {
        // Fails before any request is built when no endpoint is configured.
        if (cachedEndpoint == null) {
            throw new NoEndPointException();
        }
        Vector _resp;
        try {
            // Arguments go in the same order as the operation's parameter descriptions.
            Object[] params = new Object[1];
            params[0] = datagraph;
            _resp = _getexecuteQueryInvoke2(params).invoke();
        } catch (WebServicesFault wsf) {
            // A fault that matches the declared fault element carries the deserialized
            // ServiceRegistryWebServiceException as its user exception and is rethrown as that
            // type. Every other fault propagates unchanged.
            Exception e = wsf.getUserException();
            if (e instanceof ServiceRegistryWebServiceException) {
                throw (ServiceRegistryWebServiceException) e;
            }
            throw wsf;
        }
        try {
            // The return value is the first element of the response. A direct cast is tried first,
            // and any failure falls back to the engine's type conversion. An empty response vector
            // fails again inside the fallback and that exception propagates.
            return (QueryResult) ((ParamValue) _resp.get(0)).getValue();
        } catch (Exception e) {
            Object obj = ((ParamValue) _resp.get(0)).getValue();
            return (QueryResult) super.convert(obj, QueryResult.class);
        }
    }

	// --- executeNamedQuery (single String parameter) ---

    private static OperationDesc _executeNamedQueryOperation3 = null;

    /**
     * Describes executeNamedQuery for the engine: one string input named query, a QueryResult
     * output named results, and ServiceRegistryWebServiceException as the only declared fault.
     */
    private static OperationDesc _getexecuteNamedQueryOperation3() {
        ParameterDesc param;
        ParameterDesc _params3[] = {
            new ParameterDesc(QNameTable.createQName("","query"), (byte) 1, QNameTable.createQName("http://www.w3.org/2001/XMLSchema","string"), String.class, false, false, false, false, true, false),
        };
        param = _params3[0];
        param.setOption("partName", "string");
        param.setOption("partQNameString", "{http://www.w3.org/2001/XMLSchema}string");
        ParameterDesc _returnDesc3 = new ParameterDesc(QNameTable.createQName("","results"), (byte) 2, QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo","QueryResult"), QueryResult.class, true, false, false, false, true, false);
        _returnDesc3.setOption("partName", "QueryResult");
        _returnDesc3.setOption("partQNameString", "{http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo}QueryResult");
        FaultDesc _faults[] = new FaultDesc[1];
        // Maps the fault detail element to ServiceRegistryWebServiceException, so the engine can
        // build that exception from a returned fault.
        _faults[0] = new FaultDesc(QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo",">ServiceRegistryWebServiceException"),
                QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo","ServiceRegistryWebServiceException"),
                "com.ibm.ram.repository.web.ws.wsrr.ws.sdo.ServiceRegistryWebServiceException",
                QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo","ServiceRegistryWebServiceException"),
                QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo",">ServiceRegistryWebServiceException"));
        // Assigns the static field as well as returning it. The invoke builder reads that field
        // when it first creates the template, so this must run before the first call.
        _executeNamedQueryOperation3 = new OperationDesc("executeNamedQuery", QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo", "executeNamedQuery"), _params3, _returnDesc3, _faults, "executeNamedQuery");
        _executeNamedQueryOperation3.setOption("inputMessageQName", QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo", "executeNamedQueryRequest"));
        _executeNamedQueryOperation3.setOption("targetNamespace", "http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo");
        _executeNamedQueryOperation3.setOption("ServiceQName", QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo", "WSRRCoreSDOService"));
        _executeNamedQueryOperation3.setOption("outputName", "executeNamedQueryResponse");
        _executeNamedQueryOperation3.setOption("outputMessageQName", QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo", "executeNamedQueryResponse"));
        _executeNamedQueryOperation3.setOption("ResponseNamespace", "http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo");
        _executeNamedQueryOperation3.setOption("ResponseLocalPart", "executeNamedQueryResponse");
        _executeNamedQueryOperation3.setOption("buildNum", "cf160638.12");
        _executeNamedQueryOperation3.setOption("portTypeQName", QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo", "WSRRCoreSDOPortType"));
        _executeNamedQueryOperation3.setOption("inputName", "executeNamedQueryRequest");
        // The operation is literal and wrapped: the parameters become children of the
        // executeNamedQueryRequest element, and the reply is read from the element named by
        // ResponseNamespace and ResponseLocalPart. These names must match what the service sends
        // and expects.
        _executeNamedQueryOperation3.setUse(Use.LITERAL);
        _executeNamedQueryOperation3.setStyle(Style.WRAPPED);
        return _executeNamedQueryOperation3;
    }

    private int _executeNamedQueryIndex3 = 3;

    /**
     * Uses the same template-and-clone scheme as executeQuery, in slot 3.
     */
    private synchronized Invoke _getexecuteNamedQueryInvoke3(Object[] params) throws WebServicesFault {
        MessageContext mc = messageContexts[_executeNamedQueryIndex3];
        if (mc == null) {
            mc = new MessageContext(engine);
            mc.setOperation(_executeNamedQueryOperation3);
            mc.setUseSOAPAction(true);
            mc.setSOAPActionURI("executeNamedQuery");
            mc.setEncodingStyle("");
            mc.setProperty("send_type_attr", Boolean.FALSE);
            mc.setProperty("sendMultiRefs", Boolean.FALSE);
            primeMessageContext(mc);
            messageContexts[_executeNamedQueryIndex3] = mc;
        }
        try {
            mc = (MessageContext) mc.clone();
        }
        catch (CloneNotSupportedException cnse) {
            throw WebServicesFault.makeFault(cnse);
        }
        return new Stub.Invoke(this, connection, mc, params);
    }
    
    /**
     * Uses the same endpoint check, fault unwrapping and result conversion as executeQuery.
     */
    public QueryResult executeNamedQuery(java.lang.String query)
            throws RemoteException, ServiceRegistryWebServiceException {
        if (cachedEndpoint == null) {
            throw new NoEndPointException();
        }
        Vector _resp;
        try {
            // The single query string is the only argument, matching the one parameter
            // description.
            Object[] params = new Object[1];
            params[0] = query;
            _resp = _getexecuteNamedQueryInvoke3(params).invoke();
        } catch (WebServicesFault wsf) {
            Exception e = wsf.getUserException();
            if (e instanceof ServiceRegistryWebServiceException) {
                throw (ServiceRegistryWebServiceException) e;
            }
            throw wsf;
        }
        try {
            return (QueryResult) ((ParamValue) _resp.get(0)).getValue();
        } catch (Exception e) {
            Object obj = ((ParamValue) _resp.get(0)).getValue();
            return (QueryResult) super.convert(obj, QueryResult.class);
        }
    }

	// --- executeNamedQueryWithParameters (String + String array) ---

    private static OperationDesc _executeNamedQueryWithParametersOperation4 = null;

    /**
     * Has the same shape as the executeNamedQuery description, with the parameters string array
     * added as a second input.
     */
    private static OperationDesc _getexecuteNamedQueryWithParametersOperation4() {
        ParameterDesc param;
        ParameterDesc _params4[] = {
            new ParameterDesc(QNameTable.createQName("","query"), (byte) 1, QNameTable.createQName("http://www.w3.org/2001/XMLSchema","string"), String.class, false, false, false, false, true, false),
            new ParameterDesc(QNameTable.createQName("","parameters"), (byte) 1, QNameTable.createQName("http://www.w3.org/2001/XMLSchema","string"), String[].class, false, false, false, true, false, false),
        };
        param = _params4[0];
        param.setOption("partName", "string");
        param.setOption("partQNameString", "{http://www.w3.org/2001/XMLSchema}string");
        param = _params4[1];
        // The parameters array may hold zero or more strings.
        param.setOption("partName", "string[0,unbounded]");
        param.setOption("partQNameString", "{http://www.w3.org/2001/XMLSchema}string[0,unbounded]");
        ParameterDesc _returnDesc4 = new ParameterDesc(QNameTable.createQName("","results"), (byte) 2, QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo","QueryResult"), QueryResult.class, true, false, false, false, true, false);
        _returnDesc4.setOption("partName", "QueryResult");
        _returnDesc4.setOption("partQNameString", "{http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo}QueryResult");
        FaultDesc _faults[] = new FaultDesc[1];
        _faults[0] = new FaultDesc(QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo",">ServiceRegistryWebServiceException"),
                QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo","ServiceRegistryWebServiceException"),
                "com.ibm.ram.repository.web.ws.wsrr.ws.sdo.ServiceRegistryWebServiceException",
                QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo","ServiceRegistryWebServiceException"),
                QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo",">ServiceRegistryWebServiceException"));
        _executeNamedQueryWithParametersOperation4 = new OperationDesc("executeNamedQueryWithParameters", QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo", "executeNamedQueryWithParameters"), _params4, _returnDesc4, _faults, "executeNamedQueryWithParameters");
        _executeNamedQueryWithParametersOperation4.setOption("inputMessageQName", QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo", "executeNamedQueryWithParametersRequest"));
        _executeNamedQueryWithParametersOperation4.setOption("targetNamespace", "http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo");
        _executeNamedQueryWithParametersOperation4.setOption("ServiceQName", QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo", "WSRRCoreSDOService"));
        _executeNamedQueryWithParametersOperation4.setOption("outputName", "executeNamedQueryWithParametersResponse");
        _executeNamedQueryWithParametersOperation4.setOption("outputMessageQName", QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo", "executeNamedQueryWithParametersResponse"));
        _executeNamedQueryWithParametersOperation4.setOption("ResponseNamespace", "http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo");
        _executeNamedQueryWithParametersOperation4.setOption("ResponseLocalPart", "executeNamedQueryWithParametersResponse");
        _executeNamedQueryWithParametersOperation4.setOption("buildNum", "cf160638.12");
        _executeNamedQueryWithParametersOperation4.setOption("portTypeQName", QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo", "WSRRCoreSDOPortType"));
        _executeNamedQueryWithParametersOperation4.setOption("inputName", "executeNamedQueryWithParametersRequest");
        _executeNamedQueryWithParametersOperation4.setUse(Use.LITERAL);
        _executeNamedQueryWithParametersOperation4.setStyle(Style.WRAPPED);
        return _executeNamedQueryWithParametersOperation4;
    }

    private int _executeNamedQueryWithParametersIndex4 = 4;

    /**
     * Uses the same template-and-clone scheme, in slot 4.
     */
    private synchronized Invoke _getexecuteNamedQueryWithParametersInvoke4(Object[] params) throws WebServicesFault {
        MessageContext mc = messageContexts[_executeNamedQueryWithParametersIndex4];
        if (mc == null) {
            mc = new MessageContext(engine);
            mc.setOperation(_executeNamedQueryWithParametersOperation4);
            mc.setUseSOAPAction(true);
            mc.setSOAPActionURI("executeNamedQueryWithParameters");
            mc.setEncodingStyle("");
            mc.setProperty("send_type_attr", Boolean.FALSE);
            mc.setProperty("sendMultiRefs", Boolean.FALSE);
            primeMessageContext(mc);
            messageContexts[_executeNamedQueryWithParametersIndex4] = mc;
        }
        try {
            mc = (MessageContext) mc.clone();
        }
        catch (CloneNotSupportedException cnse) {
            throw WebServicesFault.makeFault(cnse);
        }
        return new Stub.Invoke(this, connection, mc, params);
    }
}
