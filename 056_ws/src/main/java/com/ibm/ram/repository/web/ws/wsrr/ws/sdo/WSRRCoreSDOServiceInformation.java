/*
 * Describes one SOAP port to the web services engine through the multiprotocol ServiceInformation
 * interface, using two static tables: operation descriptors, and schema type names mapped to Java
 * classes. A static block fills both tables once, during class initialisation, by calling
 * initOperationDescriptions and then initTypeMappings. Both call private lazy getters that resolve
 * a Java class by name and cache it in a static field, so a class used in both tables is loaded
 * once. Operation descriptors are keyed by port name, then by operation name, and each key leads
 * to a list of OperationDesc objects. The four public methods only read these tables, so every
 * instance answers from the same shared state.
 */
package com.ibm.ram.repository.web.ws.wsrr.ws.sdo;

import com.ibm.ws.webservices.engine.description.FaultDesc;
import com.ibm.ws.webservices.engine.description.OperationDesc;
import com.ibm.ws.webservices.engine.description.ParameterDesc;
import com.ibm.ws.webservices.engine.enum_.Style;

/**
 * Keeps no instance state: every instance returns data from the static maps, so creating more
 * instances adds nothing but the object itself.
 */
public class WSRRCoreSDOServiceInformation implements com.ibm.ws.webservices.multiprotocol.ServiceInformation {
    /**
     * Maps a port name to a map from operation name to a List of OperationDesc. After class
     * initialisation it is an unmodifiable view holding the single key WSRRCoreSDOPort with eight
     * operations.
     */
    private static java.util.Map operationDescriptions;
    /**
     * Maps schema type QNames to the Java classes bound to them. Some values are array classes
     * rather than single types, and two different keys share the SOAPElement[] value. After
     * initialisation it is an unmodifiable view.
     */
    private static java.util.Map typeMappings;
    
    static {
        // Neither table reads the other, so the order is not a data dependency. Both methods call
        // shared getters such as getDataGraphTypeClass and getQueryResultClass; whichever runs
        // first loads the class and the second reuses the cached Class. An Error thrown here
        // escapes the static block and marks the class as failed, so later attempts to use it fail
        // with NoClassDefFoundError.
        initOperationDescriptions();
        initTypeMappings();
    }
    
    // Operation name descriptions
    private static void initOperationDescriptions() {
        // Starts as a mutable HashMap and is replaced by an unmodifiable view only at the end of
        // this method, so every put into it has to happen before that wrapping step.
        operationDescriptions = new java.util.HashMap();
        java.util.Map ops;
        java.util.List methods;
        // These locals are scratch variables reused by all eight operation blocks. Each block
        // reassigns method, parms, retParam and fault before use, so nothing carries over from one
        // operation to the next.
        OperationDesc method = null;
        ParameterDesc[] parms = null;
        ParameterDesc retParam = null;
        FaultDesc fault = null;        
        // define operations for WSRRCoreSDOPort
        ops = new java.util.HashMap();
        // The list is put into ops before it is filled. This works because the map holds the list
        // reference, so the add at the end of the block lands in the list already stored under the
        // key.
        methods = new java.util.ArrayList();
        // The map key is the same string passed as the first OperationDesc argument below.
        // getOperationDescriptions looks operations up by this exact, case-sensitive name.
        ops.put("create", methods);
        // define operation create for WSRRCoreSDOPort
        method = null;
        // create takes a single input: an SDO data graph element named datagraph in the
        // commonj.sdo namespace, typed as DataGraphType.
        parms = new ParameterDesc[1];
        // Arguments are the element QName, a mode byte, the schema type QName, the Java class and
        // six boolean flags. Every scalar input in this method uses mode byte 1 and this same flag
        // pattern. This call is the first to reach getDataGraphTypeClass, so the DataGraphType
        // class is loaded here.
        parms[0] = new ParameterDesc(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("commonj.sdo", "datagraph"), (byte) 1, com.ibm.ws.webservices.engine.utils.QNameTable.createQName("commonj.sdo", "DataGraphType"), getDataGraphTypeClass(), false, false, false, false, true, false);
        // partName repeats the local part of the type QName, and partQNameString writes the full
        // type as {namespace}localPart. Every parameter and value return in this method sets both
        // options so that they match the type QName passed to its constructor.
        parms[0].setOption("partName", "DataGraphType");
        parms[0].setOption("partQNameString", "{commonj.sdo}DataGraphType");
        // The return element createReturn has an empty namespace and is an xsd:string bound to
        // String. Return descriptors use mode byte 2 and, compared with inputs, set the first
        // boolean flag to true.
        retParam = new ParameterDesc(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("", "createReturn"), (byte) 2, com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.w3.org/2001/XMLSchema", "string"), getStringClass(), true, false, false, false, true, false);
        retParam.setOption("partName", "string");
        retParam.setOption("partQNameString", "{http://www.w3.org/2001/XMLSchema}string");
        // The arguments are two QNames in the service namespace, one with a leading '>' and one
        // without, then the exception class name, then the same two QNames in reverse order. The
        // '>'-prefixed QName is also a key in typeMappings, where it maps to the class loaded from
        // this same class name. Each operation builds its own identical FaultDesc instead of
        // sharing one.
        fault = new FaultDesc(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo", ">ServiceRegistryWebServiceException"), com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo", "ServiceRegistryWebServiceException"), "com.ibm.ram.repository.web.ws.wsrr.ws.sdo.ServiceRegistryWebServiceException", com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo", "ServiceRegistryWebServiceException"), com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo", ">ServiceRegistryWebServiceException"));
        // Takes the operation name, the request element QName (the operation name in the service
        // namespace), the parameter array, the return descriptor and a one-element fault array.
        // The final argument is null for every operation here.
        method = new OperationDesc("create", com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo", "create"), parms, retParam, new FaultDesc[] {fault}, null);
        // Message names follow one pattern in every block: the input message QName and inputName
        // are the operation name plus Request, and the output message QName and outputName are the
        // operation name plus Response.
        method.setOption("inputMessageQName", com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo", "createRequest"));
        method.setOption("outputName", "createResponse");
        // The target namespace, ServiceQName and portTypeQName are the same for all eight
        // operations, which places each descriptor in one service and one port type.
        method.setOption("targetNamespace", "http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo");
        // The same buildNum string is set on every operation in this method.
        method.setOption("buildNum", "cf90609.08");
        method.setOption("ServiceQName", com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo", "WSRRCoreSDOService"));
        method.setOption("outputMessageQName", com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo", "createResponse"));
        method.setOption("inputName", "createRequest");
        method.setOption("portTypeQName", com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo", "WSRRCoreSDOPortType"));
        // Every operation in this port gets the WRAPPED style, set after its options.
        method.setStyle(Style.WRAPPED);
        // Finishes the create entry. The list is already stored in ops under create, so it now
        // holds exactly one descriptor.
        methods.add(method);
        // A new list for the next operation. If the old list were reused, create and delete would
        // share one list and each key would return both descriptors.
        methods = new java.util.ArrayList();
        ops.put("delete", methods);
        // define operation delete for WSRRCoreSDOPort
        method = null;
        // delete takes one input, the bsrURI string, in the empty namespace.
        parms = new ParameterDesc[1];
        // Uses the same mode byte and flag pattern as create's input, but binds to String through
        // the cached getStringClass. That getter already ran when create's return descriptor was
        // built.
        parms[0] = new ParameterDesc(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("", "bsrURI"), (byte) 1, com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.w3.org/2001/XMLSchema", "string"), getStringClass(), false, false, false, false, true, false);
        parms[0].setOption("partName", "string");
        parms[0].setOption("partQNameString", "{http://www.w3.org/2001/XMLSchema}string");
        // delete returns nothing. Its return descriptor has a null element QName, the Void type
        // QName and void.class, sets the last boolean flag to true, and gets no partName options,
        // unlike the value-returning operations.
        retParam = new ParameterDesc(null, (byte) 2, com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://websphere.ibm.com/webservices/", "Void"), void.class, true, false, false, false, true, true);
        // The same single fault as create, built again for this operation.
        fault = new FaultDesc(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo", ">ServiceRegistryWebServiceException"), com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo", "ServiceRegistryWebServiceException"), "com.ibm.ram.repository.web.ws.wsrr.ws.sdo.ServiceRegistryWebServiceException", com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo", "ServiceRegistryWebServiceException"), com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo", ">ServiceRegistryWebServiceException"));
        // Apart from the name and the message names, this descriptor is built exactly like
        // create's.
        method = new OperationDesc("delete", com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo", "delete"), parms, retParam, new FaultDesc[] {fault}, null);
        method.setOption("inputMessageQName", com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo", "deleteRequest"));
        method.setOption("outputName", "deleteResponse");
        method.setOption("targetNamespace", "http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo");
        method.setOption("buildNum", "cf90609.08");
        method.setOption("ServiceQName", com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo", "WSRRCoreSDOService"));
        method.setOption("outputMessageQName", com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo", "deleteResponse"));
        method.setOption("inputName", "deleteRequest");
        method.setOption("portTypeQName", com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo", "WSRRCoreSDOPortType"));
        method.setStyle(Style.WRAPPED);
        // delete's list now holds its single descriptor.
        methods.add(method);
        // A new list for executeNamedQuery, for the same reason as before delete.
        methods = new java.util.ArrayList();
        ops.put("executeNamedQuery", methods);
        // define operation executeNamedQuery for WSRRCoreSDOPort
        method = null;
        // executeNamedQuery takes one query string and returns a query result.
        parms = new ParameterDesc[1];
        parms[0] = new ParameterDesc(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("", "query"), (byte) 1, com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.w3.org/2001/XMLSchema", "string"), getStringClass(), false, false, false, false, true, false);
        parms[0].setOption("partName", "string");
        parms[0].setOption("partQNameString", "{http://www.w3.org/2001/XMLSchema}string");
        // The results element has an empty namespace, but its type QueryResult is in the service
        // namespace. typeMappings registers that same type QName, so getJavaType also resolves it.
        // getQueryResultClass loads the class here on its first call and returns the cache
        // afterwards.
        retParam = new ParameterDesc(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("", "results"), (byte) 2, com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo", "QueryResult"), getQueryResultClass(), true, false, false, false, true, false);
        // Unlike the xsd:string parts, the partQNameString here names the service namespace.
        retParam.setOption("partName", "QueryResult");
        retParam.setOption("partQNameString", "{http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo}QueryResult");
        // The same fault again, built separately for this operation.
        fault = new FaultDesc(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo", ">ServiceRegistryWebServiceException"), com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo", "ServiceRegistryWebServiceException"), "com.ibm.ram.repository.web.ws.wsrr.ws.sdo.ServiceRegistryWebServiceException", com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo", "ServiceRegistryWebServiceException"), com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo", ">ServiceRegistryWebServiceException"));
        // The descriptor follows the same pattern, with message names executeNamedQueryRequest and
        // executeNamedQueryResponse.
        method = new OperationDesc("executeNamedQuery", com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo", "executeNamedQuery"), parms, retParam, new FaultDesc[] {fault}, null);
        method.setOption("inputMessageQName", com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo", "executeNamedQueryRequest"));
        method.setOption("outputName", "executeNamedQueryResponse");
        method.setOption("targetNamespace", "http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo");
        method.setOption("buildNum", "cf90609.08");
        method.setOption("ServiceQName", com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo", "WSRRCoreSDOService"));
        method.setOption("outputMessageQName", com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo", "executeNamedQueryResponse"));
        method.setOption("inputName", "executeNamedQueryRequest");
        method.setOption("portTypeQName", com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo", "WSRRCoreSDOPortType"));
        method.setStyle(Style.WRAPPED);
        // Completes the executeNamedQuery entry with one descriptor.
        methods.add(method);
        // A new list for executeNamedQueryWithParameters.
        methods = new java.util.ArrayList();
        ops.put("executeNamedQueryWithParameters", methods);
        // define operation executeNamedQueryWithParameters for WSRRCoreSDOPort
        method = null;
        // Two inputs, in array order: query at index 0 and parameters at index 1.
        parms = new ParameterDesc[2];
        // The first input has the same shape as executeNamedQuery's single query input.
        parms[0] = new ParameterDesc(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("", "query"), (byte) 1, com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.w3.org/2001/XMLSchema", "string"), getStringClass(), false, false, false, false, true, false);
        // parameters has the schema type xsd:string but is bound to String[] through
        // getStringArrayClass. Its boolean flags are the only input pattern in this method with
        // the fourth flag true and the fifth false.
        parms[1] = new ParameterDesc(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("", "parameters"), (byte) 1, com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.w3.org/2001/XMLSchema", "string"), getStringArrayClass(), false, false, false, true, false, false);
        parms[0].setOption("partName", "string");
        parms[0].setOption("partQNameString", "{http://www.w3.org/2001/XMLSchema}string");
        // The [0,unbounded] suffix on both part options records the occurrence range of the
        // String[] input, zero or more strings, while the scalar query part keeps the plain name.
        parms[1].setOption("partName", "string[0,unbounded]");
        parms[1].setOption("partQNameString", "{http://www.w3.org/2001/XMLSchema}string[0,unbounded]");
        // The return is the same QueryResult element as in executeNamedQuery, built again for this
        // operation.
        retParam = new ParameterDesc(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("", "results"), (byte) 2, com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo", "QueryResult"), getQueryResultClass(), true, false, false, false, true, false);
        retParam.setOption("partName", "QueryResult");
        retParam.setOption("partQNameString", "{http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo}QueryResult");
        // The same fault once more.
        fault = new FaultDesc(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo", ">ServiceRegistryWebServiceException"), com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo", "ServiceRegistryWebServiceException"), "com.ibm.ram.repository.web.ws.wsrr.ws.sdo.ServiceRegistryWebServiceException", com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo", "ServiceRegistryWebServiceException"), com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo", ">ServiceRegistryWebServiceException"));
        // Only this operation and retrieveWithDepth have a two-element parameter array.
        method = new OperationDesc("executeNamedQueryWithParameters", com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo", "executeNamedQueryWithParameters"), parms, retParam, new FaultDesc[] {fault}, null);
        method.setOption("inputMessageQName", com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo", "executeNamedQueryWithParametersRequest"));
        method.setOption("outputName", "executeNamedQueryWithParametersResponse");
        method.setOption("targetNamespace", "http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo");
        method.setOption("buildNum", "cf90609.08");
        method.setOption("ServiceQName", com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo", "WSRRCoreSDOService"));
        method.setOption("outputMessageQName", com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo", "executeNamedQueryWithParametersResponse"));
        method.setOption("inputName", "executeNamedQueryWithParametersRequest");
        method.setOption("portTypeQName", com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo", "WSRRCoreSDOPortType"));
        method.setStyle(Style.WRAPPED);
        // Completes the executeNamedQueryWithParameters entry.
        methods.add(method);
        // A new list for executeQuery.
        methods = new java.util.ArrayList();
        ops.put("executeQuery", methods);
        // define operation executeQuery for WSRRCoreSDOPort
        method = null;
        // executeQuery takes a data graph input, as create and update do, but returns a
        // QueryResult instead of a string or nothing.
        parms = new ParameterDesc[1];
        // The getDataGraphTypeClass call returns the Class cached during create's setup.
        parms[0] = new ParameterDesc(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("commonj.sdo", "datagraph"), (byte) 1, com.ibm.ws.webservices.engine.utils.QNameTable.createQName("commonj.sdo", "DataGraphType"), getDataGraphTypeClass(), false, false, false, false, true, false);
        parms[0].setOption("partName", "DataGraphType");
        parms[0].setOption("partQNameString", "{commonj.sdo}DataGraphType");
        // This is the same results element and QueryResult type as the two named-query operations.
        retParam = new ParameterDesc(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("", "results"), (byte) 2, com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo", "QueryResult"), getQueryResultClass(), true, false, false, false, true, false);
        retParam.setOption("partName", "QueryResult");
        retParam.setOption("partQNameString", "{http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo}QueryResult");
        // The same fault, built again.
        fault = new FaultDesc(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo", ">ServiceRegistryWebServiceException"), com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo", "ServiceRegistryWebServiceException"), "com.ibm.ram.repository.web.ws.wsrr.ws.sdo.ServiceRegistryWebServiceException", com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo", "ServiceRegistryWebServiceException"), com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo", ">ServiceRegistryWebServiceException"));
        // The descriptor follows the same pattern, with message names executeQueryRequest and
        // executeQueryResponse.
        method = new OperationDesc("executeQuery", com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo", "executeQuery"), parms, retParam, new FaultDesc[] {fault}, null);
        method.setOption("inputMessageQName", com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo", "executeQueryRequest"));
        method.setOption("outputName", "executeQueryResponse");
        method.setOption("targetNamespace", "http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo");
        method.setOption("buildNum", "cf90609.08");
        method.setOption("ServiceQName", com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo", "WSRRCoreSDOService"));
        method.setOption("outputMessageQName", com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo", "executeQueryResponse"));
        method.setOption("inputName", "executeQueryRequest");
        method.setOption("portTypeQName", com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo", "WSRRCoreSDOPortType"));
        method.setStyle(Style.WRAPPED);
        // Completes the executeQuery entry.
        methods.add(method);
        // A new list for retrieve.
        methods = new java.util.ArrayList();
        ops.put("retrieve", methods);
        // define operation retrieve for WSRRCoreSDOPort
        method = null;
        // retrieve takes a bsrURI string, as delete does.
        parms = new ParameterDesc[1];
        parms[0] = new ParameterDesc(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("", "bsrURI"), (byte) 1, com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.w3.org/2001/XMLSchema", "string"), getStringClass(), false, false, false, false, true, false);
        parms[0].setOption("partName", "string");
        parms[0].setOption("partQNameString", "{http://www.w3.org/2001/XMLSchema}string");
        // The output is the datagraph element with the DataGraphType type that create,
        // executeQuery and update use as input, here with mode byte 2 and the return flag pattern.
        retParam = new ParameterDesc(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("commonj.sdo", "datagraph"), (byte) 2, com.ibm.ws.webservices.engine.utils.QNameTable.createQName("commonj.sdo", "DataGraphType"), getDataGraphTypeClass(), true, false, false, false, true, false);
        // The part options match the input-side data graph parts exactly.
        retParam.setOption("partName", "DataGraphType");
        retParam.setOption("partQNameString", "{commonj.sdo}DataGraphType");
        // The same fault again.
        fault = new FaultDesc(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo", ">ServiceRegistryWebServiceException"), com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo", "ServiceRegistryWebServiceException"), "com.ibm.ram.repository.web.ws.wsrr.ws.sdo.ServiceRegistryWebServiceException", com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo", "ServiceRegistryWebServiceException"), com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo", ">ServiceRegistryWebServiceException"));
        // The descriptor follows the same pattern, with message names retrieveRequest and
        // retrieveResponse.
        method = new OperationDesc("retrieve", com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo", "retrieve"), parms, retParam, new FaultDesc[] {fault}, null);
        method.setOption("inputMessageQName", com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo", "retrieveRequest"));
        method.setOption("outputName", "retrieveResponse");
        method.setOption("targetNamespace", "http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo");
        method.setOption("buildNum", "cf90609.08");
        method.setOption("ServiceQName", com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo", "WSRRCoreSDOService"));
        method.setOption("outputMessageQName", com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo", "retrieveResponse"));
        method.setOption("inputName", "retrieveRequest");
        method.setOption("portTypeQName", com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo", "WSRRCoreSDOPortType"));
        method.setStyle(Style.WRAPPED);
        // Completes the retrieve entry.
        methods.add(method);
        // A new list for retrieveWithDepth.
        methods = new java.util.ArrayList();
        ops.put("retrieveWithDepth", methods);
        // define operation retrieveWithDepth for WSRRCoreSDOPort
        method = null;
        // Two inputs: bsrURI at index 0 and depth at index 1.
        parms = new ParameterDesc[2];
        parms[0] = new ParameterDesc(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("", "bsrURI"), (byte) 1, com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.w3.org/2001/XMLSchema", "string"), getStringClass(), false, false, false, false, true, false);
        // depth is an xsd:int bound straight to int.class. Unlike every other input it needs no
        // name lookup or cached getter.
        parms[1] = new ParameterDesc(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("", "depth"), (byte) 1, com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.w3.org/2001/XMLSchema", "int"), int.class, false, false, false, false, true, false);
        parms[0].setOption("partName", "string");
        parms[0].setOption("partQNameString", "{http://www.w3.org/2001/XMLSchema}string");
        // The int part options follow the same {namespace}localPart form as the string parts, in
        // the XML Schema namespace.
        parms[1].setOption("partName", "int");
        parms[1].setOption("partQNameString", "{http://www.w3.org/2001/XMLSchema}int");
        // It returns the same data graph element as retrieve.
        retParam = new ParameterDesc(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("commonj.sdo", "datagraph"), (byte) 2, com.ibm.ws.webservices.engine.utils.QNameTable.createQName("commonj.sdo", "DataGraphType"), getDataGraphTypeClass(), true, false, false, false, true, false);
        retParam.setOption("partName", "DataGraphType");
        retParam.setOption("partQNameString", "{commonj.sdo}DataGraphType");
        // The same fault again.
        fault = new FaultDesc(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo", ">ServiceRegistryWebServiceException"), com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo", "ServiceRegistryWebServiceException"), "com.ibm.ram.repository.web.ws.wsrr.ws.sdo.ServiceRegistryWebServiceException", com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo", "ServiceRegistryWebServiceException"), com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo", ">ServiceRegistryWebServiceException"));
        // The descriptor follows the same pattern, with message names retrieveWithDepthRequest and
        // retrieveWithDepthResponse.
        method = new OperationDesc("retrieveWithDepth", com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo", "retrieveWithDepth"), parms, retParam, new FaultDesc[] {fault}, null);
        method.setOption("inputMessageQName", com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo", "retrieveWithDepthRequest"));
        method.setOption("outputName", "retrieveWithDepthResponse");
        method.setOption("targetNamespace", "http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo");
        method.setOption("buildNum", "cf90609.08");
        method.setOption("ServiceQName", com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo", "WSRRCoreSDOService"));
        method.setOption("outputMessageQName", com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo", "retrieveWithDepthResponse"));
        method.setOption("inputName", "retrieveWithDepthRequest");
        method.setOption("portTypeQName", com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo", "WSRRCoreSDOPortType"));
        method.setStyle(Style.WRAPPED);
        // Completes the retrieveWithDepth entry.
        methods.add(method);
        // A new list for update, the last operation. No further list is created after this one.
        methods = new java.util.ArrayList();
        ops.put("update", methods);
        // define operation update for WSRRCoreSDOPort
        method = null;
        // update takes the same data graph input as create.
        parms = new ParameterDesc[1];
        parms[0] = new ParameterDesc(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("commonj.sdo", "datagraph"), (byte) 1, com.ibm.ws.webservices.engine.utils.QNameTable.createQName("commonj.sdo", "DataGraphType"), getDataGraphTypeClass(), false, false, false, false, true, false);
        parms[0].setOption("partName", "DataGraphType");
        parms[0].setOption("partQNameString", "{commonj.sdo}DataGraphType");
        // Like delete, update returns nothing: it uses the same null-named Void descriptor with
        // void.class and no part options.
        retParam = new ParameterDesc(null, (byte) 2, com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://websphere.ibm.com/webservices/", "Void"), void.class, true, false, false, false, true, true);
        // The last copy of the fault, built the same way as the other seven.
        fault = new FaultDesc(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo", ">ServiceRegistryWebServiceException"), com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo", "ServiceRegistryWebServiceException"), "com.ibm.ram.repository.web.ws.wsrr.ws.sdo.ServiceRegistryWebServiceException", com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo", "ServiceRegistryWebServiceException"), com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo", ">ServiceRegistryWebServiceException"));
        // The descriptor follows the same pattern, with message names updateRequest and
        // updateResponse.
        method = new OperationDesc("update", com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo", "update"), parms, retParam, new FaultDesc[] {fault}, null);
        method.setOption("inputMessageQName", com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo", "updateRequest"));
        method.setOption("outputName", "updateResponse");
        method.setOption("targetNamespace", "http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo");
        method.setOption("buildNum", "cf90609.08");
        method.setOption("ServiceQName", com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo", "WSRRCoreSDOService"));
        method.setOption("outputMessageQName", com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo", "updateResponse"));
        method.setOption("inputName", "updateRequest");
        method.setOption("portTypeQName", com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo", "WSRRCoreSDOPortType"));
        method.setStyle(Style.WRAPPED);
        // Completes the update entry. ops now holds eight keys, each with a one-element list.
        methods.add(method);
        // The port map is registered only after all eight operations are in ops. Callers must pass
        // this exact port name to either getOperationDescriptions overload, or they get null.
        operationDescriptions.put("WSRRCoreSDOPort", ops);
        // Only the outer map is wrapped. The per-port HashMap and the per-operation ArrayLists
        // stay plain instances that every caller shares, so a change made through them is seen by
        // all later lookups.
        operationDescriptions = java.util.Collections.unmodifiableMap(operationDescriptions);
        
    }
    
    // Type mappings
    private static void initTypeMappings() {
        // Keys come from three namespaces: the registry's sdo namespace, the web service's sdo
        // namespace and commonj.sdo. A put with an equal key would silently replace the earlier
        // value, so each key here appears only once.
        typeMappings = new java.util.HashMap();
        // Each getter call here runs during class initialisation. A class missing from the
        // classpath therefore stops this class from loading, rather than showing up later as a
        // null from getJavaType.
        typeMappings.put(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/sdo", "PolicyDocument"),getPolicyDocumentClass());
        typeMappings.put(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/sdo", "ComplexTypeDefinition"),getComplexTypeDefinitionClass());
        typeMappings.put(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/sdo", "WSRR"),getWSRRClass());
        // commonj.sdo types map to classes in the commonj.sdo subpackage of the registry model,
        // not to the main sdo package.
        typeMappings.put(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("commonj.sdo", "ChangeSummaryType"),getChangeSummaryTypeClass());
        typeMappings.put(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/sdo", "Export"),getExportClass());
        typeMappings.put(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/sdo", "ImportBinding"),getImportBindingClass());
        typeMappings.put(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/sdo", "SCAImportBinding"),getSCAImportBindingClass());
        typeMappings.put(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/sdo", "WSDLBinding"),getWSDLBindingClass());
        typeMappings.put(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/sdo", "SimpleTypeDefinition"),getSimpleTypeDefinitionClass());
        // This XSDType key is in the registry sdo namespace and maps to the XSDType model class.
        // The commonj.sdo XSDType further down is a different key with a different value.
        typeMappings.put(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/sdo", "XSDType"),getXSDTypeClass());
        typeMappings.put(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/sdo", "SCAExportBinding"),getSCAExportBindingClass());
        typeMappings.put(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/sdo", "ExportBinding"),getExportBindingClass());
        // BaseDataGraphType and DataGraphType are separate keys with separate classes, each loaded
        // by its own getter.
        typeMappings.put(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("commonj.sdo", "BaseDataGraphType"),getBaseDataGraphTypeClass());
        typeMappings.put(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/sdo", "ImportDocument"),getImportDocumentClass());
        typeMappings.put(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/sdo", "PolicyExpression"),getPolicyExpressionClass());
        // This is the only entry in the web service namespace besides the fault type. It matches
        // the return type QName of the three query operations.
        typeMappings.put(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo", "QueryResult"),getQueryResultClass());
        typeMappings.put(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/sdo", "JMSImportBinding"),getJMSImportBindingClass());
        typeMappings.put(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/sdo", "SCAWSDLPortType"),getSCAWSDLPortTypeClass());
        typeMappings.put(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/sdo", "JMSExportBinding"),getJMSExportBindingClass());
        typeMappings.put(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("commonj.sdo", "ChangeSummarySetting"),getChangeSummarySettingClass());
        typeMappings.put(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/sdo", "ModuleDocument"),getModuleDocumentClass());
        // The Import type maps to the class named _import, loaded by getImportClass.
        typeMappings.put(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/sdo", "Import"),getImportClass());
        typeMappings.put(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("commonj.sdo", "ObjectChangeValueType"),getObjectChangeValueTypeClass());
        typeMappings.put(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/sdo", "OriginalObject"),getOriginalObjectClass());
        typeMappings.put(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/sdo", "SOAPBinding"),getSOAPBindingClass());
        // This key, with the leading '>', is the same QName each FaultDesc carries, so looking up
        // the fault's type gives the exception class named in those descriptors.
        typeMappings.put(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo", ">ServiceRegistryWebServiceException"),getServiceRegistryWebServiceExceptionClass());
        typeMappings.put(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/sdo", "XMLDocument"),getXMLDocumentClass());
        typeMappings.put(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/sdo", "QueryObject"),getQueryObjectClass());
        typeMappings.put(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/sdo", "SLSBImportBinding"),getSLSBImportBindingClass());
        typeMappings.put(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/sdo", "WSDLPortType"),getWSDLPortTypeClass());
        typeMappings.put(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/sdo", "XSDDocument"),getXSDDocumentClass());
        typeMappings.put(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/sdo", "WebServiceExportBinding"),getWebServiceExportBindingClass());
        // This key maps to SOAPElement[], not to a model class. ModelsType below shares the same
        // array value, since values may repeat even though keys may not.
        typeMappings.put(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("commonj.sdo", "XSDType"),getSoapElementArrayClass());
        typeMappings.put(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/sdo", "SOAPAddress"),getSOAPAddressClass());
        typeMappings.put(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/sdo", "Module"),getModuleClass());
        typeMappings.put(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/sdo", "PropertyQuery"),getPropertyQueryClass());
        typeMappings.put(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/sdo", "WSDLMessage"),getWSDLMessageClass());
        typeMappings.put(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/sdo", "Document"),getDocumentClass());
        typeMappings.put(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("commonj.sdo", "ObjectChangesType"),getObjectChangesTypeClass());
        typeMappings.put(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/sdo", "GenericObject"),getGenericObjectClass());
        typeMappings.put(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/sdo", "BaseObject"),getBaseObjectClass());
        typeMappings.put(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/sdo", "WSDLOperation"),getWSDLOperationClass());
        typeMappings.put(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/sdo", "WebServiceImportBinding"),getWebServiceImportBindingClass());
        typeMappings.put(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/sdo", "LocalAttribute"),getLocalAttributeClass());
        typeMappings.put(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/sdo", "ElementDeclaration"),getElementDeclarationClass());
        typeMappings.put(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/sdo", "ExportDocument"),getExportDocumentClass());
        typeMappings.put(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/sdo", "SCAModule"),getSCAModuleClass());
        typeMappings.put(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/sdo", "GraphQuery"),getGraphQueryClass());
        typeMappings.put(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/sdo", "LogicalObject"),getLogicalObjectClass());
        // Reuses the DataGraphType Class that initOperationDescriptions already cached, so no
        // second lookup by name happens.
        typeMappings.put(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("commonj.sdo", "DataGraphType"),getDataGraphTypeClass());
        // This is the second key whose value is the SOAPElement[] class.
        typeMappings.put(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("commonj.sdo", "ModelsType"),getSoapElementArrayClass());
        // PropertyQueryResult maps to an array of UserDefinedProperty, so getJavaType returns an
        // array class for it rather than a dedicated result type.
        typeMappings.put(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/sdo", "PropertyQueryResult"),getUserDefinedPropertyArrayClass());
        typeMappings.put(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/sdo", "AttributeDeclaration"),getAttributeDeclarationClass());
        typeMappings.put(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/sdo", "WSDLService"),getWSDLServiceClass());
        typeMappings.put(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/sdo", "UserDefinedRelationship"),getUserDefinedRelationshipClass());
        typeMappings.put(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/sdo", "UserDefinedProperty"),getUserDefinedPropertyClass());
        typeMappings.put(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/sdo", "WSDLPart"),getWSDLPartClass());
        typeMappings.put(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/sdo", "WSDLPort"),getWSDLPortClass());
        // The Interface type maps to the class named _interface, loaded by getInterfaceClass.
        typeMappings.put(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/sdo", "Interface"),getInterfaceClass());
        typeMappings.put(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/sdo", "WSDLDocument"),getWSDLDocumentClass());
        // From here on, writing through the map returned by getTypeMappings throws
        // UnsupportedOperationException.
        typeMappings = java.util.Collections.unmodifiableMap(typeMappings);
    }
    
    /**
     * Returns the unmodifiable view itself, the same instance on every call, so callers can read
     * it without copying but cannot add mappings.
     */
    public java.util.Map getTypeMappings() {
        return typeMappings;
    }
    
    /**
     * A plain map lookup that depends on QName equality, which compares namespace URI and local
     * part. An unmapped name, or null, gives null, and no class is loaded here because every value
     * was resolved during initialisation. Example: {commonj.sdo}DataGraphType returns the
     * DataGraphType class, while DataGraphType in any other namespace returns null.
     */
    public java.lang.Class getJavaType(javax.xml.namespace.QName qName) {
        return (java.lang.Class) typeMappings.get(qName);
    }
    
    
    /**
     * Returns the shared operation map for the port, or null for any name other than
     * WSRRCoreSDOPort. The map returned is the mutable HashMap built during initialisation, not a
     * copy.
     */
    public java.util.Map getOperationDescriptions(String portName) {
        return (java.util.Map) operationDescriptions.get(portName);
    }
    
    /**
     * A two-step lookup that returns null instead of throwing when the port is unknown.
     */
    public java.util.List getOperationDescriptions(String portName, String operationName) {
        // This null check keeps an unknown port from causing a NullPointerException on the inner
        // get. An unknown operation on a known port gives null from that inner get instead.
        // Example: (WSRRCoreSDOPort, retrieveWithDepth) returns a one-element list whose
        // descriptor has two parameters, while (WSRRCoreSDOPort, Retrieve) returns null because
        // keys are case-sensitive.
        java.util.Map ops = (java.util.Map) operationDescriptions.get(portName);
        if (ops != null)
            return (java.util.List) ops.get(operationName);
        else
            return null;
    }
    

    // Method to hold reference to java.lang.Class for: com.ibm.ram.repository.web.ws.wsrr.sdo.PolicyDocument
    static Class policyDocumentClass;
    /**
     * Loads the class on the first call and then returns the cached Class. Every caller of these
     * getters runs inside the static initialisers, which the JVM runs once under its
     * class-initialisation lock, so the unsynchronised null check cannot race there.
     */
    private static Class getPolicyDocumentClass() 
    {         if (policyDocumentClass == null) 
        { 
            // ClassNotFoundException is rethrown as NoClassDefFoundError carrying only the
            // message. Being an Error, it passes out of the static block unwrapped and leaves this
            // whole class unusable.
            try {             policyDocumentClass = java.lang.Class.forName("com.ibm.ram.repository.web.ws.wsrr.sdo.PolicyDocument");         } catch (ClassNotFoundException e) {             throw new NoClassDefFoundError(e.getMessage()); 
                }         } 
        return policyDocumentClass;
    }
    // Method to hold reference to java.lang.Class for: com.ibm.ram.repository.web.ws.wsrr.sdo.ComplexTypeDefinition
    static Class complexTypeDefinitionClass;
    /**
     * The same cache-then-load pattern. It is called once, from initTypeMappings, for the
     * ComplexTypeDefinition key.
     */
    private static Class getComplexTypeDefinitionClass() 
    {         if (complexTypeDefinitionClass == null) 
        { 
            try {             complexTypeDefinitionClass = java.lang.Class.forName("com.ibm.ram.repository.web.ws.wsrr.sdo.ComplexTypeDefinition");         } catch (ClassNotFoundException e) {             throw new NoClassDefFoundError(e.getMessage()); 
                }         } 
        return complexTypeDefinitionClass;
    }
    // Method to hold reference to java.lang.Class for: com.ibm.ram.repository.web.ws.wsrr.sdo.WSRR
    static Class wsrrClass;
    /**
     * Called once, for the WSRR key in the registry sdo namespace.
     */
    private static Class getWSRRClass() 
    {         if (wsrrClass == null) 
        { 
            try {             wsrrClass = java.lang.Class.forName("com.ibm.ram.repository.web.ws.wsrr.sdo.WSRR");         } catch (ClassNotFoundException e) {             throw new NoClassDefFoundError(e.getMessage()); 
                }         } 
        return wsrrClass;
    }
    // Method to hold reference to java.lang.Class for: com.ibm.ram.repository.web.ws.wsrr.commonj.sdo.ChangeSummaryType
    static Class changeSummaryTypeClass;
    /**
     * Loads the ChangeSummaryType class from the commonj.sdo subpackage for the commonj.sdo
     * ChangeSummaryType key.
     */
    private static Class getChangeSummaryTypeClass() 
    {         if (changeSummaryTypeClass == null) 
        { 
            try {             changeSummaryTypeClass = java.lang.Class.forName("com.ibm.ram.repository.web.ws.wsrr.commonj.sdo.ChangeSummaryType");         } catch (ClassNotFoundException e) {             throw new NoClassDefFoundError(e.getMessage()); 
                }         } 
        return changeSummaryTypeClass;
    }
    // Method to hold reference to java.lang.Class for: com.ibm.ram.repository.web.ws.wsrr.sdo.Export
    static Class exportClass;
    /**
     * Called once, for the Export key. The field stays null until this first call and keeps the
     * Class afterwards.
     */
    private static Class getExportClass() 
    {         if (exportClass == null) 
        { 
            try {             exportClass = java.lang.Class.forName("com.ibm.ram.repository.web.ws.wsrr.sdo.Export");         } catch (ClassNotFoundException e) {             throw new NoClassDefFoundError(e.getMessage()); 
                }         } 
        return exportClass;
    }
    // Method to hold reference to java.lang.Class for: com.ibm.ram.repository.web.ws.wsrr.sdo.ImportBinding
    static Class importBindingClass;
    /**
     * Called once, for the ImportBinding key. Its SCA, JMS, SLSB and web service variants each
     * have their own getter and field.
     */
    private static Class getImportBindingClass() 
    {         if (importBindingClass == null) 
        { 
            try {             importBindingClass = java.lang.Class.forName("com.ibm.ram.repository.web.ws.wsrr.sdo.ImportBinding");         } catch (ClassNotFoundException e) {             throw new NoClassDefFoundError(e.getMessage()); 
                }         } 
        return importBindingClass;
    }
    // Method to hold reference to java.lang.Class for: com.ibm.ram.repository.web.ws.wsrr.sdo.SCAImportBinding
    static Class scaImportBindingClass;
    /**
     * Called once, for the SCAImportBinding key.
     */
    private static Class getSCAImportBindingClass() 
    {         if (scaImportBindingClass == null) 
        { 
            try {             scaImportBindingClass = java.lang.Class.forName("com.ibm.ram.repository.web.ws.wsrr.sdo.SCAImportBinding");         } catch (ClassNotFoundException e) {             throw new NoClassDefFoundError(e.getMessage()); 
                }         } 
        return scaImportBindingClass;
    }
    // Method to hold reference to java.lang.Class for: com.ibm.ram.repository.web.ws.wsrr.sdo.WSDLBinding
    static Class wsdlBindingClass;
    /**
     * Called once, for the WSDLBinding key. The class name passed to Class.forName must be the
     * fully qualified binary name.
     */
    private static Class getWSDLBindingClass() 
    {         if (wsdlBindingClass == null) 
        { 
            try {             wsdlBindingClass = java.lang.Class.forName("com.ibm.ram.repository.web.ws.wsrr.sdo.WSDLBinding");         } catch (ClassNotFoundException e) {             throw new NoClassDefFoundError(e.getMessage()); 
                }         } 
        return wsdlBindingClass;
    }
    // Method to hold reference to java.lang.Class for: com.ibm.ram.repository.web.ws.wsrr.sdo.SimpleTypeDefinition
    static Class simpleTypeDefinitionClass;
    /**
     * Called once, for the SimpleTypeDefinition key.
     */
    private static Class getSimpleTypeDefinitionClass() 
    {         if (simpleTypeDefinitionClass == null) 
        { 
            try {             simpleTypeDefinitionClass = java.lang.Class.forName("com.ibm.ram.repository.web.ws.wsrr.sdo.SimpleTypeDefinition");         } catch (ClassNotFoundException e) {             throw new NoClassDefFoundError(e.getMessage()); 
                }         } 
        return simpleTypeDefinitionClass;
    }
    // Method to hold reference to java.lang.Class for: com.ibm.ram.repository.web.ws.wsrr.sdo.XSDType
    static Class xsdTypeClass;
    /**
     * Loads the registry XSDType class. Only the sdo-namespace XSDType key uses it; the
     * commonj.sdo XSDType key uses getSoapElementArrayClass instead.
     */
    private static Class getXSDTypeClass() 
    {         if (xsdTypeClass == null) 
        { 
            try {             xsdTypeClass = java.lang.Class.forName("com.ibm.ram.repository.web.ws.wsrr.sdo.XSDType");         } catch (ClassNotFoundException e) {             throw new NoClassDefFoundError(e.getMessage()); 
                }         } 
        return xsdTypeClass;
    }
    // Method to hold reference to java.lang.Class for: com.ibm.ram.repository.web.ws.wsrr.sdo.SCAExportBinding
    static Class scaExportBindingClass;
    /**
     * Called once, for the SCAExportBinding key.
     */
    private static Class getSCAExportBindingClass() 
    {         if (scaExportBindingClass == null) 
        { 
            try {             scaExportBindingClass = java.lang.Class.forName("com.ibm.ram.repository.web.ws.wsrr.sdo.SCAExportBinding");         } catch (ClassNotFoundException e) {             throw new NoClassDefFoundError(e.getMessage()); 
                }         } 
        return scaExportBindingClass;
    }
    // Method to hold reference to java.lang.Class for: com.ibm.ram.repository.web.ws.wsrr.sdo.ExportBinding
    static Class exportBindingClass;
    /**
     * Called once, for the ExportBinding key.
     */
    private static Class getExportBindingClass() 
    {         if (exportBindingClass == null) 
        { 
            try {             exportBindingClass = java.lang.Class.forName("com.ibm.ram.repository.web.ws.wsrr.sdo.ExportBinding");         } catch (ClassNotFoundException e) {             throw new NoClassDefFoundError(e.getMessage()); 
                }         } 
        return exportBindingClass;
    }
    // Method to hold reference to java.lang.Class for: com.ibm.ram.repository.web.ws.wsrr.commonj.sdo.BaseDataGraphType
    static Class baseDataGraphTypeClass;
    /**
     * Loads BaseDataGraphType from the commonj.sdo subpackage; unlike DataGraphType, no operation
     * descriptor uses it.
     */
    private static Class getBaseDataGraphTypeClass() 
    {         if (baseDataGraphTypeClass == null) 
        { 
            try {             baseDataGraphTypeClass = java.lang.Class.forName("com.ibm.ram.repository.web.ws.wsrr.commonj.sdo.BaseDataGraphType");         } catch (ClassNotFoundException e) {             throw new NoClassDefFoundError(e.getMessage()); 
                }         } 
        return baseDataGraphTypeClass;
    }
    // Method to hold reference to java.lang.Class for: com.ibm.ram.repository.web.ws.wsrr.sdo.ImportDocument
    static Class importDocumentClass;
    /**
     * Called once, for the ImportDocument key.
     */
    private static Class getImportDocumentClass() 
    {         if (importDocumentClass == null) 
        { 
            try {             importDocumentClass = java.lang.Class.forName("com.ibm.ram.repository.web.ws.wsrr.sdo.ImportDocument");         } catch (ClassNotFoundException e) {             throw new NoClassDefFoundError(e.getMessage()); 
                }         } 
        return importDocumentClass;
    }
    // Method to hold reference to java.lang.Class for: com.ibm.ram.repository.web.ws.wsrr.sdo.PolicyExpression
    static Class policyExpressionClass;
    /**
     * Called once, for the PolicyExpression key.
     */
    private static Class getPolicyExpressionClass() 
    {         if (policyExpressionClass == null) 
        { 
            try {             policyExpressionClass = java.lang.Class.forName("com.ibm.ram.repository.web.ws.wsrr.sdo.PolicyExpression");         } catch (ClassNotFoundException e) {             throw new NoClassDefFoundError(e.getMessage()); 
                }         } 
        return policyExpressionClass;
    }
    // Method to hold reference to java.lang.Class for: com.ibm.ram.repository.web.ws.wsrr.ws.sdo.QueryResult
    static Class queryResultClass;
    /**
     * Loads QueryResult from this class's own package. The first call comes from
     * executeNamedQuery's return descriptor; the later calls from the other query operations and
     * from initTypeMappings return the cache.
     */
    private static Class getQueryResultClass() 
    {         if (queryResultClass == null) 
        { 
            try {             queryResultClass = java.lang.Class.forName("com.ibm.ram.repository.web.ws.wsrr.ws.sdo.QueryResult");         } catch (ClassNotFoundException e) {             throw new NoClassDefFoundError(e.getMessage()); 
                }         } 
        return queryResultClass;
    }
    // Method to hold reference to java.lang.Class for: com.ibm.ram.repository.web.ws.wsrr.sdo.JMSImportBinding
    static Class jmsImportBindingClass;
    /**
     * Called once, for the JMSImportBinding key.
     */
    private static Class getJMSImportBindingClass() 
    {         if (jmsImportBindingClass == null) 
        { 
            try {             jmsImportBindingClass = java.lang.Class.forName("com.ibm.ram.repository.web.ws.wsrr.sdo.JMSImportBinding");         } catch (ClassNotFoundException e) {             throw new NoClassDefFoundError(e.getMessage()); 
                }         } 
        return jmsImportBindingClass;
    }
    // Method to hold reference to java.lang.Class for: com.ibm.ram.repository.web.ws.wsrr.sdo.SCAWSDLPortType
    static Class scaWsdlPortTypeClass;
    /**
     * Called once, for the SCAWSDLPortType key. This is a different class from the one
     * getWSDLPortTypeClass loads.
     */
    private static Class getSCAWSDLPortTypeClass() 
    {         if (scaWsdlPortTypeClass == null) 
        { 
            try {             scaWsdlPortTypeClass = java.lang.Class.forName("com.ibm.ram.repository.web.ws.wsrr.sdo.SCAWSDLPortType");         } catch (ClassNotFoundException e) {             throw new NoClassDefFoundError(e.getMessage()); 
                }         } 
        return scaWsdlPortTypeClass;
    }
    // Method to hold reference to java.lang.Class for: com.ibm.ram.repository.web.ws.wsrr.sdo.JMSExportBinding
    static Class jmsExportBindingClass;
    /**
     * Called once, for the JMSExportBinding key.
     */
    private static Class getJMSExportBindingClass() 
    {         if (jmsExportBindingClass == null) 
        { 
            try {             jmsExportBindingClass = java.lang.Class.forName("com.ibm.ram.repository.web.ws.wsrr.sdo.JMSExportBinding");         } catch (ClassNotFoundException e) {             throw new NoClassDefFoundError(e.getMessage()); 
                }         } 
        return jmsExportBindingClass;
    }
    // Method to hold reference to java.lang.Class for: com.ibm.ram.repository.web.ws.wsrr.commonj.sdo.ChangeSummarySetting
    static Class changeSummarySettingClass;
    /**
     * Loads ChangeSummarySetting from the commonj.sdo subpackage for its commonj.sdo key.
     */
    private static Class getChangeSummarySettingClass() 
    {         if (changeSummarySettingClass == null) 
        { 
            try {             changeSummarySettingClass = java.lang.Class.forName("com.ibm.ram.repository.web.ws.wsrr.commonj.sdo.ChangeSummarySetting");         } catch (ClassNotFoundException e) {             throw new NoClassDefFoundError(e.getMessage()); 
                }         } 
        return changeSummarySettingClass;
    }
    // Method to hold reference to java.lang.Class for: com.ibm.ram.repository.web.ws.wsrr.sdo.ModuleDocument
    static Class moduleDocumentClass;
    /**
     * Called once, for the ModuleDocument key.
     */
    private static Class getModuleDocumentClass() 
    {         if (moduleDocumentClass == null) 
        { 
            try {             moduleDocumentClass = java.lang.Class.forName("com.ibm.ram.repository.web.ws.wsrr.sdo.ModuleDocument");         } catch (ClassNotFoundException e) {             throw new NoClassDefFoundError(e.getMessage()); 
                }         } 
        return moduleDocumentClass;
    }
    // Method to hold reference to java.lang.Class for: com.ibm.ram.repository.web.ws.wsrr.sdo._import
    static Class importClass;
    /**
     * Loads the class named _import, which typeMappings binds to the Import schema type.
     */
    private static Class getImportClass() 
    {         if (importClass == null) 
        { 
            try {             importClass = java.lang.Class.forName("com.ibm.ram.repository.web.ws.wsrr.sdo._import");         } catch (ClassNotFoundException e) {             throw new NoClassDefFoundError(e.getMessage()); 
                }         } 
        return importClass;
    }
    // Method to hold reference to java.lang.Class for: com.ibm.ram.repository.web.ws.wsrr.commonj.sdo.ObjectChangeValueType
    static Class objectChangeValueTypeClass;
    /**
     * Loads ObjectChangeValueType from the commonj.sdo subpackage for its commonj.sdo key.
     */
    private static Class getObjectChangeValueTypeClass() 
    {         if (objectChangeValueTypeClass == null) 
        { 
            try {             objectChangeValueTypeClass = java.lang.Class.forName("com.ibm.ram.repository.web.ws.wsrr.commonj.sdo.ObjectChangeValueType");         } catch (ClassNotFoundException e) {             throw new NoClassDefFoundError(e.getMessage()); 
                }         } 
        return objectChangeValueTypeClass;
    }
    // Method to hold reference to java.lang.Class for: com.ibm.ram.repository.web.ws.wsrr.sdo.OriginalObject
    static Class originalObjectClass;
    /**
     * Called once, for the OriginalObject key.
     */
    private static Class getOriginalObjectClass() 
    {         if (originalObjectClass == null) 
        { 
            try {             originalObjectClass = java.lang.Class.forName("com.ibm.ram.repository.web.ws.wsrr.sdo.OriginalObject");         } catch (ClassNotFoundException e) {             throw new NoClassDefFoundError(e.getMessage()); 
                }         } 
        return originalObjectClass;
    }
    // Method to hold reference to java.lang.Class for: com.ibm.ram.repository.web.ws.wsrr.sdo.SOAPBinding
    static Class soapBindingClass;
    /**
     * Called once, for the SOAPBinding key.
     */
    private static Class getSOAPBindingClass() 
    {         if (soapBindingClass == null) 
        { 
            try {             soapBindingClass = java.lang.Class.forName("com.ibm.ram.repository.web.ws.wsrr.sdo.SOAPBinding");         } catch (ClassNotFoundException e) {             throw new NoClassDefFoundError(e.getMessage()); 
                }         } 
        return soapBindingClass;
    }
    // Method to hold reference to java.lang.Class for: com.ibm.ram.repository.web.ws.wsrr.ws.sdo.ServiceRegistryWebServiceException
    static Class serviceRegistryWebServiceExceptionClass;
    /**
     * Loads the exception class named by the same string every FaultDesc carries. It is used only
     * for the '>'-prefixed key in typeMappings, so faults and type lookups resolve to the same
     * class.
     */
    private static Class getServiceRegistryWebServiceExceptionClass() 
    {         if (serviceRegistryWebServiceExceptionClass == null) 
        { 
            try {             serviceRegistryWebServiceExceptionClass = java.lang.Class.forName("com.ibm.ram.repository.web.ws.wsrr.ws.sdo.ServiceRegistryWebServiceException");         } catch (ClassNotFoundException e) {             throw new NoClassDefFoundError(e.getMessage()); 
                }         } 
        return serviceRegistryWebServiceExceptionClass;
    }
    // Method to hold reference to java.lang.Class for: com.ibm.ram.repository.web.ws.wsrr.sdo.XMLDocument
    static Class xmlDocumentClass;
    /**
     * Called once, for the XMLDocument key.
     */
    private static Class getXMLDocumentClass() 
    {         if (xmlDocumentClass == null) 
        { 
            try {             xmlDocumentClass = java.lang.Class.forName("com.ibm.ram.repository.web.ws.wsrr.sdo.XMLDocument");         } catch (ClassNotFoundException e) {             throw new NoClassDefFoundError(e.getMessage()); 
                }         } 
        return xmlDocumentClass;
    }
    // Method to hold reference to java.lang.Class for: com.ibm.ram.repository.web.ws.wsrr.sdo.QueryObject
    static Class queryObjectClass;
    /**
     * Called once, for the QueryObject key.
     */
    private static Class getQueryObjectClass() 
    {         if (queryObjectClass == null) 
        { 
            try {             queryObjectClass = java.lang.Class.forName("com.ibm.ram.repository.web.ws.wsrr.sdo.QueryObject");         } catch (ClassNotFoundException e) {             throw new NoClassDefFoundError(e.getMessage()); 
                }         } 
        return queryObjectClass;
    }
    // Method to hold reference to java.lang.Class for: com.ibm.ram.repository.web.ws.wsrr.sdo.SLSBImportBinding
    static Class slsbImportBindingClass;
    /**
     * Called once, for the SLSBImportBinding key.
     */
    private static Class getSLSBImportBindingClass() 
    {         if (slsbImportBindingClass == null) 
        { 
            try {             slsbImportBindingClass = java.lang.Class.forName("com.ibm.ram.repository.web.ws.wsrr.sdo.SLSBImportBinding");         } catch (ClassNotFoundException e) {             throw new NoClassDefFoundError(e.getMessage()); 
                }         } 
        return slsbImportBindingClass;
    }
    // Method to hold reference to java.lang.Class for: com.ibm.ram.repository.web.ws.wsrr.sdo.WSDLPortType
    static Class wsdlPortTypeClass;
    /**
     * Called once, for the WSDLPortType key.
     */
    private static Class getWSDLPortTypeClass() 
    {         if (wsdlPortTypeClass == null) 
        { 
            try {             wsdlPortTypeClass = java.lang.Class.forName("com.ibm.ram.repository.web.ws.wsrr.sdo.WSDLPortType");         } catch (ClassNotFoundException e) {             throw new NoClassDefFoundError(e.getMessage()); 
                }         } 
        return wsdlPortTypeClass;
    }
    // Method to hold reference to java.lang.Class for: com.ibm.ram.repository.web.ws.wsrr.sdo.XSDDocument
    static Class xsdDocumentClass;
    /**
     * Called once, for the XSDDocument key.
     */
    private static Class getXSDDocumentClass() 
    {         if (xsdDocumentClass == null) 
        { 
            try {             xsdDocumentClass = java.lang.Class.forName("com.ibm.ram.repository.web.ws.wsrr.sdo.XSDDocument");         } catch (ClassNotFoundException e) {             throw new NoClassDefFoundError(e.getMessage()); 
                }         } 
        return xsdDocumentClass;
    }
    // Method to hold reference to java.lang.Class for: com.ibm.ram.repository.web.ws.wsrr.sdo.WebServiceExportBinding
    static Class webServiceExportBindingClass;
    /**
     * Called once, for the WebServiceExportBinding key.
     */
    private static Class getWebServiceExportBindingClass() 
    {         if (webServiceExportBindingClass == null) 
        { 
            try {             webServiceExportBindingClass = java.lang.Class.forName("com.ibm.ram.repository.web.ws.wsrr.sdo.WebServiceExportBinding");         } catch (ClassNotFoundException e) {             throw new NoClassDefFoundError(e.getMessage()); 
                }         } 
        return webServiceExportBindingClass;
    }
    // Method to hold reference to java.lang.Class for: javax.xml.soap.SOAPElement[]
    static Class soapElementArrayClass;
    /**
     * Called twice, for the commonj.sdo XSDType and ModelsType keys; the second call returns the
     * cache.
     */
    private static Class getSoapElementArrayClass() 
    {         if (soapElementArrayClass == null) 
        { 
            // Class.forName returns an array class only for the descriptor form: [L, the element
            // class name, then ';'. Passing the type name with [] would throw
            // ClassNotFoundException and take the error path.
            try {             soapElementArrayClass = java.lang.Class.forName("[Ljavax.xml.soap.SOAPElement;");         } catch (ClassNotFoundException e) {             throw new NoClassDefFoundError(e.getMessage()); 
                }         } 
        return soapElementArrayClass;
    }
    // Method to hold reference to java.lang.Class for: com.ibm.ram.repository.web.ws.wsrr.sdo.SOAPAddress
    static Class soapAddressClass;
    /**
     * Called once, for the SOAPAddress key.
     */
    private static Class getSOAPAddressClass() 
    {         if (soapAddressClass == null) 
        { 
            try {             soapAddressClass = java.lang.Class.forName("com.ibm.ram.repository.web.ws.wsrr.sdo.SOAPAddress");         } catch (ClassNotFoundException e) {             throw new NoClassDefFoundError(e.getMessage()); 
                }         } 
        return soapAddressClass;
    }
    // Method to hold reference to java.lang.Class for: com.ibm.ram.repository.web.ws.wsrr.sdo.Module
    static Class moduleClass;
    /**
     * Called once, for the Module key. SCAModule has its own separate getter.
     */
    private static Class getModuleClass() 
    {         if (moduleClass == null) 
        { 
            try {             moduleClass = java.lang.Class.forName("com.ibm.ram.repository.web.ws.wsrr.sdo.Module");         } catch (ClassNotFoundException e) {             throw new NoClassDefFoundError(e.getMessage()); 
                }         } 
        return moduleClass;
    }
    // Method to hold reference to java.lang.Class for: com.ibm.ram.repository.web.ws.wsrr.sdo.PropertyQuery
    static Class propertyQueryClass;
    /**
     * Called once, for the PropertyQuery key. Its result type maps to an array class through
     * getUserDefinedPropertyArrayClass.
     */
    private static Class getPropertyQueryClass() 
    {         if (propertyQueryClass == null) 
        { 
            try {             propertyQueryClass = java.lang.Class.forName("com.ibm.ram.repository.web.ws.wsrr.sdo.PropertyQuery");         } catch (ClassNotFoundException e) {             throw new NoClassDefFoundError(e.getMessage()); 
                }         } 
        return propertyQueryClass;
    }
    // Method to hold reference to java.lang.Class for: com.ibm.ram.repository.web.ws.wsrr.sdo.WSDLMessage
    static Class wsdlMessageClass;
    /**
     * Called once, for the WSDLMessage key.
     */
    private static Class getWSDLMessageClass() 
    {         if (wsdlMessageClass == null) 
        { 
            try {             wsdlMessageClass = java.lang.Class.forName("com.ibm.ram.repository.web.ws.wsrr.sdo.WSDLMessage");         } catch (ClassNotFoundException e) {             throw new NoClassDefFoundError(e.getMessage()); 
                }         } 
        return wsdlMessageClass;
    }
    // Method to hold reference to java.lang.Class for: com.ibm.ram.repository.web.ws.wsrr.sdo.Document
    static Class documentClass;
    /**
     * Called once, for the Document key.
     */
    private static Class getDocumentClass() 
    {         if (documentClass == null) 
        { 
            try {             documentClass = java.lang.Class.forName("com.ibm.ram.repository.web.ws.wsrr.sdo.Document");         } catch (ClassNotFoundException e) {             throw new NoClassDefFoundError(e.getMessage()); 
                }         } 
        return documentClass;
    }
    // Method to hold reference to java.lang.Class for: com.ibm.ram.repository.web.ws.wsrr.commonj.sdo.ObjectChangesType
    static Class objectChangesTypeClass;
    /**
     * Loads ObjectChangesType from the commonj.sdo subpackage for its commonj.sdo key.
     */
    private static Class getObjectChangesTypeClass() 
    {         if (objectChangesTypeClass == null) 
        { 
            try {             objectChangesTypeClass = java.lang.Class.forName("com.ibm.ram.repository.web.ws.wsrr.commonj.sdo.ObjectChangesType");         } catch (ClassNotFoundException e) {             throw new NoClassDefFoundError(e.getMessage()); 
                }         } 
        return objectChangesTypeClass;
    }
    // Method to hold reference to java.lang.Class for: com.ibm.ram.repository.web.ws.wsrr.sdo.GenericObject
    static Class genericObjectClass;
    /**
     * Called once, for the GenericObject key.
     */
    private static Class getGenericObjectClass() 
    {         if (genericObjectClass == null) 
        { 
            try {             genericObjectClass = java.lang.Class.forName("com.ibm.ram.repository.web.ws.wsrr.sdo.GenericObject");         } catch (ClassNotFoundException e) {             throw new NoClassDefFoundError(e.getMessage()); 
                }         } 
        return genericObjectClass;
    }
    // Method to hold reference to java.lang.Class for: com.ibm.ram.repository.web.ws.wsrr.sdo.BaseObject
    static Class baseObjectClass;
    /**
     * Called once, for the BaseObject key.
     */
    private static Class getBaseObjectClass() 
    {         if (baseObjectClass == null) 
        { 
            try {             baseObjectClass = java.lang.Class.forName("com.ibm.ram.repository.web.ws.wsrr.sdo.BaseObject");         } catch (ClassNotFoundException e) {             throw new NoClassDefFoundError(e.getMessage()); 
                }         } 
        return baseObjectClass;
    }
    // Method to hold reference to java.lang.Class for: com.ibm.ram.repository.web.ws.wsrr.sdo.WSDLOperation
    static Class wsdlOperationClass;
    /**
     * Called once, for the WSDLOperation key.
     */
    private static Class getWSDLOperationClass() 
    {         if (wsdlOperationClass == null) 
        { 
            try {             wsdlOperationClass = java.lang.Class.forName("com.ibm.ram.repository.web.ws.wsrr.sdo.WSDLOperation");         } catch (ClassNotFoundException e) {             throw new NoClassDefFoundError(e.getMessage()); 
                }         } 
        return wsdlOperationClass;
    }
    // Method to hold reference to java.lang.Class for: com.ibm.ram.repository.web.ws.wsrr.sdo.WebServiceImportBinding
    static Class webServiceImportBindingClass;
    /**
     * Called once, for the WebServiceImportBinding key.
     */
    private static Class getWebServiceImportBindingClass() 
    {         if (webServiceImportBindingClass == null) 
        { 
            try {             webServiceImportBindingClass = java.lang.Class.forName("com.ibm.ram.repository.web.ws.wsrr.sdo.WebServiceImportBinding");         } catch (ClassNotFoundException e) {             throw new NoClassDefFoundError(e.getMessage()); 
                }         } 
        return webServiceImportBindingClass;
    }
    // Method to hold reference to java.lang.Class for: com.ibm.ram.repository.web.ws.wsrr.sdo.LocalAttribute
    static Class localAttributeClass;
    /**
     * Called once, for the LocalAttribute key.
     */
    private static Class getLocalAttributeClass() 
    {         if (localAttributeClass == null) 
        { 
            try {             localAttributeClass = java.lang.Class.forName("com.ibm.ram.repository.web.ws.wsrr.sdo.LocalAttribute");         } catch (ClassNotFoundException e) {             throw new NoClassDefFoundError(e.getMessage()); 
                }         } 
        return localAttributeClass;
    }
    // Method to hold reference to java.lang.Class for: com.ibm.ram.repository.web.ws.wsrr.sdo.ElementDeclaration
    static Class elementDeclarationClass;
    /**
     * Called once, for the ElementDeclaration key.
     */
    private static Class getElementDeclarationClass() 
    {         if (elementDeclarationClass == null) 
        { 
            try {             elementDeclarationClass = java.lang.Class.forName("com.ibm.ram.repository.web.ws.wsrr.sdo.ElementDeclaration");         } catch (ClassNotFoundException e) {             throw new NoClassDefFoundError(e.getMessage()); 
                }         } 
        return elementDeclarationClass;
    }
    // Method to hold reference to java.lang.Class for: com.ibm.ram.repository.web.ws.wsrr.sdo.ExportDocument
    static Class exportDocumentClass;
    /**
     * Called once, for the ExportDocument key.
     */
    private static Class getExportDocumentClass() 
    {         if (exportDocumentClass == null) 
        { 
            try {             exportDocumentClass = java.lang.Class.forName("com.ibm.ram.repository.web.ws.wsrr.sdo.ExportDocument");         } catch (ClassNotFoundException e) {             throw new NoClassDefFoundError(e.getMessage()); 
                }         } 
        return exportDocumentClass;
    }
    // Method to hold reference to java.lang.Class for: com.ibm.ram.repository.web.ws.wsrr.sdo.SCAModule
    static Class scaModuleClass;
    /**
     * Called once, for the SCAModule key.
     */
    private static Class getSCAModuleClass() 
    {         if (scaModuleClass == null) 
        { 
            try {             scaModuleClass = java.lang.Class.forName("com.ibm.ram.repository.web.ws.wsrr.sdo.SCAModule");         } catch (ClassNotFoundException e) {             throw new NoClassDefFoundError(e.getMessage()); 
                }         } 
        return scaModuleClass;
    }
    // Method to hold reference to java.lang.Class for: com.ibm.ram.repository.web.ws.wsrr.sdo.GraphQuery
    static Class graphQueryClass;
    /**
     * Called once, for the GraphQuery key.
     */
    private static Class getGraphQueryClass() 
    {         if (graphQueryClass == null) 
        { 
            try {             graphQueryClass = java.lang.Class.forName("com.ibm.ram.repository.web.ws.wsrr.sdo.GraphQuery");         } catch (ClassNotFoundException e) {             throw new NoClassDefFoundError(e.getMessage()); 
                }         } 
        return graphQueryClass;
    }
    // Method to hold reference to java.lang.Class for: com.ibm.ram.repository.web.ws.wsrr.sdo.LogicalObject
    static Class logicalObjectClass;
    /**
     * Called once, for the LogicalObject key.
     */
    private static Class getLogicalObjectClass() 
    {         if (logicalObjectClass == null) 
        { 
            try {             logicalObjectClass = java.lang.Class.forName("com.ibm.ram.repository.web.ws.wsrr.sdo.LogicalObject");         } catch (ClassNotFoundException e) {             throw new NoClassDefFoundError(e.getMessage()); 
                }         } 
        return logicalObjectClass;
    }
    // Method to hold reference to java.lang.Class for: com.ibm.ram.repository.web.ws.wsrr.commonj.sdo.DataGraphType
    static Class dataGraphTypeClass;
    /**
     * Called more often than any other getter: for the data graph parameters and returns of
     * create, executeQuery, retrieve, retrieveWithDepth and update, then for the commonj.sdo
     * DataGraphType key. The first call, during create's setup, does the only Class.forName.
     */
    private static Class getDataGraphTypeClass() 
    {         if (dataGraphTypeClass == null) 
        { 
            try {             dataGraphTypeClass = java.lang.Class.forName("com.ibm.ram.repository.web.ws.wsrr.commonj.sdo.DataGraphType");         } catch (ClassNotFoundException e) {             throw new NoClassDefFoundError(e.getMessage()); 
                }         } 
        return dataGraphTypeClass;
    }
    // Method to hold reference to java.lang.Class for: com.ibm.ram.repository.web.ws.wsrr.sdo.UserDefinedProperty[]
    static Class userDefinedPropertyArrayClass;
    /**
     * Used only for the PropertyQueryResult key. Like the SOAPElement[] getter, it relies on the
     * [L...; descriptor form to obtain an array class.
     */
    private static Class getUserDefinedPropertyArrayClass() 
    {         if (userDefinedPropertyArrayClass == null) 
        { 
            try {             userDefinedPropertyArrayClass = java.lang.Class.forName("[Lcom.ibm.ram.repository.web.ws.wsrr.sdo.UserDefinedProperty;");         } catch (ClassNotFoundException e) {             throw new NoClassDefFoundError(e.getMessage()); 
                }         } 
        return userDefinedPropertyArrayClass;
    }
    // Method to hold reference to java.lang.Class for: com.ibm.ram.repository.web.ws.wsrr.sdo.AttributeDeclaration
    static Class attributeDeclarationClass;
    /**
     * Called once, for the AttributeDeclaration key.
     */
    private static Class getAttributeDeclarationClass() 
    {         if (attributeDeclarationClass == null) 
        { 
            try {             attributeDeclarationClass = java.lang.Class.forName("com.ibm.ram.repository.web.ws.wsrr.sdo.AttributeDeclaration");         } catch (ClassNotFoundException e) {             throw new NoClassDefFoundError(e.getMessage()); 
                }         } 
        return attributeDeclarationClass;
    }
    // Method to hold reference to java.lang.Class for: com.ibm.ram.repository.web.ws.wsrr.sdo.WSDLService
    static Class wsdlServiceClass;
    /**
     * Called once, for the WSDLService key.
     */
    private static Class getWSDLServiceClass() 
    {         if (wsdlServiceClass == null) 
        { 
            try {             wsdlServiceClass = java.lang.Class.forName("com.ibm.ram.repository.web.ws.wsrr.sdo.WSDLService");         } catch (ClassNotFoundException e) {             throw new NoClassDefFoundError(e.getMessage()); 
                }         } 
        return wsdlServiceClass;
    }
    // Method to hold reference to java.lang.Class for: com.ibm.ram.repository.web.ws.wsrr.sdo.UserDefinedRelationship
    static Class userDefinedRelationshipClass;
    /**
     * Called once, for the UserDefinedRelationship key.
     */
    private static Class getUserDefinedRelationshipClass() 
    {         if (userDefinedRelationshipClass == null) 
        { 
            try {             userDefinedRelationshipClass = java.lang.Class.forName("com.ibm.ram.repository.web.ws.wsrr.sdo.UserDefinedRelationship");         } catch (ClassNotFoundException e) {             throw new NoClassDefFoundError(e.getMessage()); 
                }         } 
        return userDefinedRelationshipClass;
    }
    // Method to hold reference to java.lang.Class for: com.ibm.ram.repository.web.ws.wsrr.sdo.UserDefinedProperty
    static Class userDefinedPropertyClass;
    /**
     * Loads the element class itself for the UserDefinedProperty key. It is independent of the
     * array class cached by getUserDefinedPropertyArrayClass.
     */
    private static Class getUserDefinedPropertyClass() 
    {         if (userDefinedPropertyClass == null) 
        { 
            try {             userDefinedPropertyClass = java.lang.Class.forName("com.ibm.ram.repository.web.ws.wsrr.sdo.UserDefinedProperty");         } catch (ClassNotFoundException e) {             throw new NoClassDefFoundError(e.getMessage()); 
                }         } 
        return userDefinedPropertyClass;
    }
    // Method to hold reference to java.lang.Class for: com.ibm.ram.repository.web.ws.wsrr.sdo.WSDLPart
    static Class wsdlPartClass;
    /**
     * Called once, for the WSDLPart key.
     */
    private static Class getWSDLPartClass() 
    {         if (wsdlPartClass == null) 
        { 
            try {             wsdlPartClass = java.lang.Class.forName("com.ibm.ram.repository.web.ws.wsrr.sdo.WSDLPart");         } catch (ClassNotFoundException e) {             throw new NoClassDefFoundError(e.getMessage()); 
                }         } 
        return wsdlPartClass;
    }
    // Method to hold reference to java.lang.Class for: com.ibm.ram.repository.web.ws.wsrr.sdo.WSDLPort
    static Class wsdlPortClass;
    /**
     * Called once, for the WSDLPort key.
     */
    private static Class getWSDLPortClass() 
    {         if (wsdlPortClass == null) 
        { 
            try {             wsdlPortClass = java.lang.Class.forName("com.ibm.ram.repository.web.ws.wsrr.sdo.WSDLPort");         } catch (ClassNotFoundException e) {             throw new NoClassDefFoundError(e.getMessage()); 
                }         } 
        return wsdlPortClass;
    }
    // Method to hold reference to java.lang.Class for: com.ibm.ram.repository.web.ws.wsrr.sdo._interface
    static Class interfaceClass;
    /**
     * Loads the class named _interface, which typeMappings binds to the Interface schema type.
     */
    private static Class getInterfaceClass() 
    {         if (interfaceClass == null) 
        { 
            try {             interfaceClass = java.lang.Class.forName("com.ibm.ram.repository.web.ws.wsrr.sdo._interface");         } catch (ClassNotFoundException e) {             throw new NoClassDefFoundError(e.getMessage()); 
                }         } 
        return interfaceClass;
    }
    // Method to hold reference to java.lang.Class for: com.ibm.ram.repository.web.ws.wsrr.sdo.WSDLDocument
    static Class wsdlDocumentClass;
    /**
     * Called once, for the WSDLDocument key, the last entry added before typeMappings is wrapped.
     */
    private static Class getWSDLDocumentClass() 
    {         if (wsdlDocumentClass == null) 
        { 
            try {             wsdlDocumentClass = java.lang.Class.forName("com.ibm.ram.repository.web.ws.wsrr.sdo.WSDLDocument");         } catch (ClassNotFoundException e) {             throw new NoClassDefFoundError(e.getMessage()); 
                }         } 
        return wsdlDocumentClass;
    }
    // Method to hold reference to java.lang.Class for: java.lang.String[]
    static Class stringArrayClass;
    /**
     * Used only by the parameters input of executeNamedQueryWithParameters. The descriptor-form
     * name gives the String[] class; no type mapping refers to it.
     */
    private static Class getStringArrayClass() 
    {         if (stringArrayClass == null) 
        { 
            try {             stringArrayClass = java.lang.Class.forName("[Ljava.lang.String;");         } catch (ClassNotFoundException e) {             throw new NoClassDefFoundError(e.getMessage()); 
                }         } 
        return stringArrayClass;
    }
    // Method to hold reference to java.lang.Class for: java.lang.String
    static Class stringClass;
    /**
     * Feeds the query, bsrURI and createReturn descriptors in initOperationDescriptions only; no
     * type mapping refers to String. java.lang.String is always present, so in practice this
     * lookup never reaches the NoClassDefFoundError path.
     */
    private static Class getStringClass() 
    {         if (stringClass == null) 
        { 
            try {             stringClass = java.lang.Class.forName("java.lang.String");         } catch (ClassNotFoundException e) {             throw new NoClassDefFoundError(e.getMessage()); 
                }         } 
        return stringClass;
    }
}
