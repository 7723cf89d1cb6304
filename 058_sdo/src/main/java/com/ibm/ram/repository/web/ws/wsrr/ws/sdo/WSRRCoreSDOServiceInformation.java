/*
 * Builds read-only metadata, once, when the class initializes; a web services engine reads it to
 * bind SOAP calls for the port WSRRCoreSDOPort to Java types. One map keys that port name to its
 * operations, and each operation name maps to a one-element list holding a description of its
 * parameters, return value, fault and message names. A second map ties XML qualified names to Java
 * classes. Private builders create each operation description and share a set of static Class
 * caches with the type-map builder. The public accessors only read the finished maps.
 */
package com.ibm.ram.repository.web.ws.wsrr.ws.sdo;

/**
 * Every field is static and is set during class initialization, so all instances share the same
 * two maps and an instance carries no state of its own. The engine reaches the data only through
 * the four accessors near the end of the class, so creating many instances costs nothing beyond
 * the objects themselves.
 */
public class WSRRCoreSDOServiceInformation implements com.ibm.ws.webservices.multiprotocol.ServiceInformation {

    /**
     * Outer map from port name to a map of operation name to List of OperationDesc. After
     * initialization it is wrapped read-only, so a put or remove on it throws
     * UnsupportedOperationException.
     */
    private static java.util.Map operationDescriptions;
    /**
     * Map from QName to Class, read by getJavaType. It is first filled as a HashMap and then
     * replaced by a read-only view, so callers of the accessors only ever see the view.
     */
    private static java.util.Map typeMappings;

    static {
        // The two builders run in this order inside the class initializer. The operation builders
        // fill some of the shared Class caches declared at the bottom (DataGraphType, String,
        // QueryResult, String[] and Options), and initTypeMappings finds those already set and
        // loads only the rest. Swapping the calls would still give the same maps, because each
        // cache is filled on whichever use comes first. If either builder throws, class
        // initialization fails and every later use of this class fails with NoClassDefFoundError.
        initOperationDescriptions();
        // Runs after the port map is complete. A failure here still leaves the whole class
        // unusable, even though operationDescriptions was already assigned.
        initTypeMappings();
    }

    /**
     * Assembles the port map. For each operation, a new ArrayList holds exactly the one
     * description its builder returns, and the list is registered in the operation map under the
     * operation's name. The finished operation map is then stored under the single port name. Nine
     * operations are registered, and a lookup for any other operation name finds nothing in the
     * inner map.
     */
    private static void initOperationDescriptions() {
        // Holding variables which will be used to construct the description
        java.util.Map portDescs = new java.util.HashMap();

        // Inner map for the one port. Its keys are the plain operation names used for lookups, and
        // each matches the first argument its builder passes to the OperationDesc constructor, for
        // example "retrieveWithDepth".
        java.util.Map ops = new java.util.HashMap();
        // The list variable is reassigned before each operation, so each operation gets its own
        // list; reusing a single list would put all nine descriptions under every key.
        java.util.List list = new java.util.ArrayList(); 
        com.ibm.ws.webservices.engine.description.OperationDesc opDesc = null;
		
        // The list is registered before the description is added. This works because the map keeps
        // a reference to the list object, so the later add is visible through the map.
        ops.put("create", list);
        opDesc =  _createOp();
        list.add(opDesc);
		
        list = new java.util.ArrayList(); 
        ops.put("delete", list);
        opDesc =  _deleteOp();
        list.add(opDesc);
		
        list = new java.util.ArrayList(); 
        ops.put("executeNamedQuery", list);
        opDesc =  _executeNamedQueryOp();
        list.add(opDesc);
		
        list = new java.util.ArrayList(); 
        ops.put("executeNamedQueryWithParameters", list);
        opDesc =  _executeNamedQueryWithParametersOp();
        list.add(opDesc);
		
        list = new java.util.ArrayList(); 
        ops.put("executeQuery", list);
        opDesc =  _executeQueryOp();
        list.add(opDesc);
		
        list = new java.util.ArrayList(); 
        ops.put("retrieve", list);
        opDesc =  _retrieveOp();
        list.add(opDesc);
		
        list = new java.util.ArrayList(); 
        ops.put("retrieveWithDepth", list);
        opDesc =  _retrieveWithDepthOp();
        list.add(opDesc);
		
        list = new java.util.ArrayList(); 
        ops.put("retrieveWithOptions", list);
        opDesc =  _retrieveWithOptionsOp();
        list.add(opDesc);
		
        list = new java.util.ArrayList(); 
        // update is the last of the nine. The order of the puts does not affect lookups, because
        // HashMap keeps no insertion order.
        ops.put("update", list);
        opDesc =  _updateOp();
        list.add(opDesc);
		

        // The only port key. getOperationDescriptions returns null for any other port name,
        // including a differently cased "wsrrcoresdoport", since HashMap keys compare with
        // String.equals.
        portDescs.put("WSRRCoreSDOPort", ops);

        // Holding variables is complete
        operationDescriptions = java.util.Collections.unmodifiableMap(portDescs);
    }

    /**
     * Describes create: one request parameter, the element datagraph in the commonj.sdo namespace
     * typed DataGraphType, and a string return named createReturn. Resolving DataGraphType here is
     * the first use of dataGraphTypeClass during initialization, so this call is the one that
     * loads it; later builders and initTypeMappings reuse the cached Class. Message names follow
     * the pattern every builder uses: the operation name plus Request for the input, and plus
     * Response for the output and response element.
     */
    private static com.ibm.ws.webservices.engine.description.OperationDesc _createOp() {
        // Holding variables which will be used to construct the description
        com.ibm.ws.webservices.engine.description.OperationDesc opDesc = null;
        // These holders are filled in a fixed order. params is filled first; then paramDesc is
        // reused for the return description, which the OperationDesc constructor receives as its
        // fourth argument.
        com.ibm.ws.webservices.engine.description.ParameterDesc[] params = null; 
        com.ibm.ws.webservices.engine.description.ParameterDesc paramDesc = null;

        // The array length is the number of request parameters and must match the blocks that fill
        // it; a slot left null would reach the OperationDesc constructor as a null parameter.
        params = new com.ibm.ws.webservices.engine.description.ParameterDesc[1];

        {
            // Request element QName: namespace commonj.sdo, local part datagraph. Every QName in
            // this class is made through QNameTable.createQName rather than new QName.
            javax.xml.namespace.QName paramQName = com.ibm.ws.webservices.engine.utils.QNameTable.createQName("commonj.sdo", "datagraph");
            javax.xml.namespace.QName typeQName = com.ibm.ws.webservices.engine.utils.QNameTable.createQName("commonj.sdo", "DataGraphType");
            Class paramClass;
            try {
                // Lazy cache. On the first call dataGraphTypeClass is null, so Class.forName loads
                // the class through this class's defining loader and the assignment stores it.
                // Every later evaluation of the same expression returns the stored Class without a
                // lookup. No race arises here, because all of these run inside class
                // initialization, which the JVM performs on one thread while other threads wait.
                paramClass = (dataGraphTypeClass == null) ? (dataGraphTypeClass = Class.forName("com.ibm.ram.repository.web.ws.wsrr.commonj.sdo.DataGraphType")) : dataGraphTypeClass;
            } catch (ClassNotFoundException e) {
                // ClassNotFoundException is checked, and nothing called from the static
                // initializer can throw it out, so it is rethrown as the unchecked
                // NoClassDefFoundError with the same message. Being an Error, it leaves the
                // initializer without being wrapped in ExceptionInInitializerError, and the class
                // is then left in an erroneous state.
                throw new NoClassDefFoundError(e.getMessage());
            }
            // elementType is false for every request parameter built in this class; only the void
            // return descriptions of delete and update pass true.
            boolean elementType = false;
            // Mode byte 1 marks request parameters throughout this class, and 2 marks return
            // descriptions. Request parameters pass the five flags as false, false, false, false,
            // true. The one exception is the String[] parameter of
            // executeNamedQueryWithParameters, whose last two flags are swapped.
            paramDesc = new com.ibm.ws.webservices.engine.description.ParameterDesc(
                paramQName, (byte) 1, typeQName, 
                paramClass, false, false, false, false, true, elementType);
            // paramDesc and params[0] are the same object, so the setOption calls below change the
            // entry already stored in the array.
            params[0] = paramDesc;
			// Set the part name & part type	
				paramDesc.setOption("partName", "DataGraphType");
				// partQNameString gives the part's type as {namespace}local, the same form
				// QName.toString produces. Here it names the commonj.sdo DataGraphType, matching
				// typeQName above.
				paramDesc.setOption("partQNameString", "{commonj.sdo}DataGraphType");
        }

        // The return element has an empty namespace and the local part createReturn. The query
        // operations use results instead, and the retrieve operations use datagraph in
        // commonj.sdo.
        javax.xml.namespace.QName outParamQName = com.ibm.ws.webservices.engine.utils.QNameTable.createQName("", "createReturn");
        javax.xml.namespace.QName outTypeQName = com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.w3.org/2001/XMLSchema", "string");
        Class outParamClass;
        try {
            // On this path stringClass is still null, so create is the builder that loads String;
            // delete, executeNamedQuery and the later builders reuse it.
            outParamClass = (stringClass == null) ? (stringClass = Class.forName("java.lang.String")) : stringClass;
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
        boolean outElementType = false;
        // paramDesc now switches from the request parameter, which stays reachable through
        // params[0], to the return description. Mode 2 and a true first flag set it apart from the
        // inputs, and it binds xsd:string to java.lang.String.
        paramDesc = new com.ibm.ws.webservices.engine.description.ParameterDesc(
            outParamQName, (byte) 2, outTypeQName, 
            outParamClass, true, false, false, false, true, outElementType);
		// Set the part name & part type
		paramDesc.setOption("partName", "string");
		// The return part uses the XML Schema string type, so its part name is just string, the
		// same name used for the string request parts of delete, retrieve and the query
		// operations.
		paramDesc.setOption("partQNameString", "{http://www.w3.org/2001/XMLSchema}string");
        // One fault slot: create declares only ServiceRegistryWebServiceException, and each of the
        // nine builders declares that same single fault.
        com.ibm.ws.webservices.engine.description.FaultDesc[] faults = new com.ibm.ws.webservices.engine.description.FaultDesc[1];
        com.ibm.ws.webservices.engine.description.FaultDesc faultDesc = null;

        // ServiceRegistryWebServiceException
        {
            // Element-side fault QName. Its local part starts with '>', so it differs from the
            // type QName on the next line although the namespace and the rest of the name are the
            // same. typeMappings has an entry for this '>' form but not for the plain type name.
            javax.xml.namespace.QName faultQName = com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo", ">ServiceRegistryWebServiceException");
            javax.xml.namespace.QName faultType = com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo", "ServiceRegistryWebServiceException");
            // FaultDesc receives the exception class as a fully qualified name string, not as a
            // Class, so this builder never loads it; serviceRegistryWebServiceExceptionClass is
            // first filled in initTypeMappings. The QName with the leading '>' is passed as the
            // first and fifth arguments, and the plain ServiceRegistryWebServiceException QName as
            // the second and fourth.
            faultDesc = new com.ibm.ws.webservices.engine.description.FaultDesc(faultQName, faultType, "com.ibm.ram.repository.web.ws.wsrr.ws.sdo.ServiceRegistryWebServiceException", com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo", "ServiceRegistryWebServiceException"), com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo", ">ServiceRegistryWebServiceException"));
            faults[0] = faultDesc;
        }

        // At this point paramDesc holds the return description, not the request parameter, and the
        // constructor takes it as the return. Inserting another request block after the return
        // block would pass that request parameter as the return.
        opDesc = new com.ibm.ws.webservices.engine.description.OperationDesc("create",
                                                                      com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo", "create"),
																					  params,
                                                                      paramDesc, faults, null);
        // Set the input message qname
		opDesc.setOption("inputMessageQName", com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo", "createRequest"));
		// Set the responselocal part
		opDesc.setOption("ResponseLocalPart", "createResponse");
		// Set the output name
		opDesc.setOption("outputName", "createResponse");
		// Set the response namespace
		opDesc.setOption("ResponseNamespace", "http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo");
		// Set the target name space
		opDesc.setOption("targetNamespace", "http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo");
		// Set the build num
		opDesc.setOption("buildNum", "cf160638.12");
		// Set the serviceQName
		opDesc.setOption("ServiceQName", com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo", "WSRRCoreSDOService"));
		// Set the outMessage qname
		opDesc.setOption("outputMessageQName", com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo", "createResponse"));
		// Set the input name
		opDesc.setOption("inputName", "createRequest");
		// Set the port type QName
		opDesc.setOption("portTypeQName", com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo", "WSRRCoreSDOPortType"));
		// Set the style
		opDesc.setStyle(com.ibm.ws.webservices.engine.enum_.Style.WRAPPED);
        // The description comes back with all options set and the WRAPPED style applied last;
        // initOperationDescriptions stores it alone in the list under create.
        return opDesc;
    }

    /**
     * Describes delete: one string request parameter named bsrURI in the empty namespace, and no
     * return value. The return description uses a null element QName, the Void type in the
     * engine's own namespace and void.class, so there is no return part to name and no part
     * options are set on it. The messages are still named deleteRequest and deleteResponse, so a
     * deleteResponse message is described even without a result.
     */
    private static com.ibm.ws.webservices.engine.description.OperationDesc _deleteOp() {
        // Holding variables which will be used to construct the description
        com.ibm.ws.webservices.engine.description.OperationDesc opDesc = null;
        com.ibm.ws.webservices.engine.description.ParameterDesc[] params = null; 
        com.ibm.ws.webservices.engine.description.ParameterDesc paramDesc = null;

        params = new com.ibm.ws.webservices.engine.description.ParameterDesc[1];

        {
            // bsrURI is the single input. The same name, namespace and type appear in retrieve and
            // as the first parameter of retrieveWithDepth, while retrieveWithOptions puts bsrURI
            // in the options namespace.
            javax.xml.namespace.QName paramQName = com.ibm.ws.webservices.engine.utils.QNameTable.createQName("", "bsrURI");
            javax.xml.namespace.QName typeQName = com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.w3.org/2001/XMLSchema", "string");
            Class paramClass;
            try {
                // stringClass was already loaded by _createOp, so this evaluation takes the cached
                // branch and does no lookup. If create were removed from
                // initOperationDescriptions, this would become the call that loads String.
                paramClass = (stringClass == null) ? (stringClass = Class.forName("java.lang.String")) : stringClass;
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
            boolean elementType = false;
            paramDesc = new com.ibm.ws.webservices.engine.description.ParameterDesc(
                paramQName, (byte) 1, typeQName, 
                paramClass, false, false, false, false, true, elementType);
            params[0] = paramDesc;
			// Set the part name & part type	
				paramDesc.setOption("partName", "string");
				paramDesc.setOption("partQNameString", "{http://www.w3.org/2001/XMLSchema}string");
        }

        // A null element QName for the return, together with the Void type below, is how this
        // class describes an operation without a result; update uses the same setup.
        javax.xml.namespace.QName outParamQName = null;
        javax.xml.namespace.QName outTypeQName = com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://websphere.ibm.com/webservices/", "Void");
        Class outParamClass;
            // void.class is a Java class literal, so unlike the String return of create it needs
            // no Class.forName and no ClassNotFoundException handling.
            outParamClass = void.class;
        // The only other place elementType is true is the matching void return in _updateOp.
        boolean outElementType = true;
        // Built with the same mode and flags as the non-void returns. No partName or
        // partQNameString follow, because the return has no type part to describe.
        paramDesc = new com.ibm.ws.webservices.engine.description.ParameterDesc(
            outParamQName, (byte) 2, outTypeQName, 
            outParamClass, true, false, false, false, true, outElementType);
        com.ibm.ws.webservices.engine.description.FaultDesc[] faults = new com.ibm.ws.webservices.engine.description.FaultDesc[1];
        com.ibm.ws.webservices.engine.description.FaultDesc faultDesc = null;

        // ServiceRegistryWebServiceException
        {
            javax.xml.namespace.QName faultQName = com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo", ">ServiceRegistryWebServiceException");
            javax.xml.namespace.QName faultType = com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo", "ServiceRegistryWebServiceException");
            faultDesc = new com.ibm.ws.webservices.engine.description.FaultDesc(faultQName, faultType, "com.ibm.ram.repository.web.ws.wsrr.ws.sdo.ServiceRegistryWebServiceException", com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo", "ServiceRegistryWebServiceException"), com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo", ">ServiceRegistryWebServiceException"));
            faults[0] = faultDesc;
        }

        // delete's operation element QName and its map key are both delete. The options set after
        // this line differ from create's only in the message and response names derived from
        // delete.
        opDesc = new com.ibm.ws.webservices.engine.description.OperationDesc("delete",
                                                                      com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo", "delete"),
																					  params,
                                                                      paramDesc, faults, null);
        // Set the input message qname
		opDesc.setOption("inputMessageQName", com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo", "deleteRequest"));
		// Set the responselocal part
		opDesc.setOption("ResponseLocalPart", "deleteResponse");
		// Set the output name
		opDesc.setOption("outputName", "deleteResponse");
		// Set the response namespace
		opDesc.setOption("ResponseNamespace", "http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo");
		// Set the target name space
		opDesc.setOption("targetNamespace", "http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo");
		// Set the build num
		opDesc.setOption("buildNum", "cf160638.12");
		// Set the serviceQName
		opDesc.setOption("ServiceQName", com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo", "WSRRCoreSDOService"));
		// Set the outMessage qname
		opDesc.setOption("outputMessageQName", com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo", "deleteResponse"));
		// Set the input name
		opDesc.setOption("inputName", "deleteRequest");
		// Set the port type QName
		opDesc.setOption("portTypeQName", com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo", "WSRRCoreSDOPortType"));
		// Set the style
		opDesc.setStyle(com.ibm.ws.webservices.engine.enum_.Style.WRAPPED);
        // Returned to initOperationDescriptions, which places it alone in the list stored under
        // delete.
        return opDesc;
    }

    /**
     * Describes executeNamedQuery: a single string input named query, and a QueryResult return
     * named results. This is the first builder to touch queryResultClass, so it loads QueryResult;
     * executeNamedQueryWithParameters, executeQuery and initTypeMappings reuse it. Unlike
     * _executeNamedQueryWithParametersOp it has no second parameter, so only one request part is
     * described.
     */
    private static com.ibm.ws.webservices.engine.description.OperationDesc _executeNamedQueryOp() {
        // Holding variables which will be used to construct the description
        com.ibm.ws.webservices.engine.description.OperationDesc opDesc = null;
        com.ibm.ws.webservices.engine.description.ParameterDesc[] params = null; 
        com.ibm.ws.webservices.engine.description.ParameterDesc paramDesc = null;

        params = new com.ibm.ws.webservices.engine.description.ParameterDesc[1];

        {
            // The input element is query in the empty namespace, typed xsd:string and bound to
            // java.lang.String.
            javax.xml.namespace.QName paramQName = com.ibm.ws.webservices.engine.utils.QNameTable.createQName("", "query");
            javax.xml.namespace.QName typeQName = com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.w3.org/2001/XMLSchema", "string");
            Class paramClass;
            try {
                paramClass = (stringClass == null) ? (stringClass = Class.forName("java.lang.String")) : stringClass;
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
            boolean elementType = false;
            paramDesc = new com.ibm.ws.webservices.engine.description.ParameterDesc(
                paramQName, (byte) 1, typeQName, 
                paramClass, false, false, false, false, true, elementType);
            params[0] = paramDesc;
			// Set the part name & part type	
				paramDesc.setOption("partName", "string");
				paramDesc.setOption("partQNameString", "{http://www.w3.org/2001/XMLSchema}string");
        }

        // The return element results has no namespace, while its type QueryResult is in the
        // service namespace. The two QNames are independent, so the element and type namespaces
        // can differ.
        javax.xml.namespace.QName outParamQName = com.ibm.ws.webservices.engine.utils.QNameTable.createQName("", "results");
        javax.xml.namespace.QName outTypeQName = com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo", "QueryResult");
        Class outParamClass;
        try {
            // Loads QueryResult on first use. typeMappings later stores the same Class under the
            // service-namespace QueryResult key, so getJavaType for that QName returns exactly
            // this Class object.
            outParamClass = (queryResultClass == null) ? (queryResultClass = Class.forName("com.ibm.ram.repository.web.ws.wsrr.ws.sdo.QueryResult")) : queryResultClass;
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
        boolean outElementType = false;
        paramDesc = new com.ibm.ws.webservices.engine.description.ParameterDesc(
            outParamQName, (byte) 2, outTypeQName, 
            outParamClass, true, false, false, false, true, outElementType);
		// Set the part name & part type
		paramDesc.setOption("partName", "QueryResult");
		// partQNameString writes the type QName in {namespace}local form using the service
		// namespace, which agrees with outTypeQName.
		paramDesc.setOption("partQNameString", "{http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo}QueryResult");
        com.ibm.ws.webservices.engine.description.FaultDesc[] faults = new com.ibm.ws.webservices.engine.description.FaultDesc[1];
        com.ibm.ws.webservices.engine.description.FaultDesc faultDesc = null;

        // ServiceRegistryWebServiceException
        {
            javax.xml.namespace.QName faultQName = com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo", ">ServiceRegistryWebServiceException");
            javax.xml.namespace.QName faultType = com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo", "ServiceRegistryWebServiceException");
            faultDesc = new com.ibm.ws.webservices.engine.description.FaultDesc(faultQName, faultType, "com.ibm.ram.repository.web.ws.wsrr.ws.sdo.ServiceRegistryWebServiceException", com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo", "ServiceRegistryWebServiceException"), com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo", ">ServiceRegistryWebServiceException"));
            faults[0] = faultDesc;
        }

        opDesc = new com.ibm.ws.webservices.engine.description.OperationDesc("executeNamedQuery",
                                                                      com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo", "executeNamedQuery"),
																					  params,
                                                                      paramDesc, faults, null);
        // Set the input message qname
		opDesc.setOption("inputMessageQName", com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo", "executeNamedQueryRequest"));
		// Set the responselocal part
		opDesc.setOption("ResponseLocalPart", "executeNamedQueryResponse");
		// Set the output name
		opDesc.setOption("outputName", "executeNamedQueryResponse");
		// Set the response namespace
		opDesc.setOption("ResponseNamespace", "http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo");
		// Set the target name space
		opDesc.setOption("targetNamespace", "http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo");
		// Set the build num
		opDesc.setOption("buildNum", "cf160638.12");
		// Set the serviceQName
		opDesc.setOption("ServiceQName", com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo", "WSRRCoreSDOService"));
		// Set the outMessage qname
		opDesc.setOption("outputMessageQName", com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo", "executeNamedQueryResponse"));
		// Set the input name
		opDesc.setOption("inputName", "executeNamedQueryRequest");
		// Set the port type QName
		opDesc.setOption("portTypeQName", com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo", "WSRRCoreSDOPortType"));
		// Set the style
		opDesc.setStyle(com.ibm.ws.webservices.engine.enum_.Style.WRAPPED);
        return opDesc;
    }

    /**
     * Describes executeNamedQueryWithParameters: the same query string and QueryResult return as
     * executeNamedQuery, plus a second input named parameters carried as String[]. Both input
     * blocks must run before the part options are set, which is why those calls sit at the end of
     * the second block. This builder loads String[] into stringArrayClass, which initTypeMappings
     * later reuses for the refs key.
     */
    private static com.ibm.ws.webservices.engine.description.OperationDesc _executeNamedQueryWithParametersOp() {
        // Holding variables which will be used to construct the description
        com.ibm.ws.webservices.engine.description.OperationDesc opDesc = null;
        com.ibm.ws.webservices.engine.description.ParameterDesc[] params = null; 
        com.ibm.ws.webservices.engine.description.ParameterDesc paramDesc = null;

        // Two slots, filled in order: query at index 0 and parameters at index 1. The
        // OperationDesc receives them in this array order.
        params = new com.ibm.ws.webservices.engine.description.ParameterDesc[2];

        {
            javax.xml.namespace.QName paramQName = com.ibm.ws.webservices.engine.utils.QNameTable.createQName("", "query");
            javax.xml.namespace.QName typeQName = com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.w3.org/2001/XMLSchema", "string");
            Class paramClass;
            try {
                paramClass = (stringClass == null) ? (stringClass = Class.forName("java.lang.String")) : stringClass;
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
            boolean elementType = false;
            paramDesc = new com.ibm.ws.webservices.engine.description.ParameterDesc(
                paramQName, (byte) 1, typeQName, 
                paramClass, false, false, false, false, true, elementType);
            // No part options are set here; the options for both parameters are set together in
            // the next block, once params[1] exists.
            params[0] = paramDesc;
        }

        {
            // The parameters element is declared with type xsd:string although its Java class is
            // String[]. The array shows only in the Java class and in the bounded part name below,
            // not in typeQName.
            javax.xml.namespace.QName paramQName = com.ibm.ws.webservices.engine.utils.QNameTable.createQName("", "parameters");
            javax.xml.namespace.QName typeQName = com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.w3.org/2001/XMLSchema", "string");
            Class paramClass;
            try {
                // "[Ljava.lang.String;" is the JVM binary name of String[], which Class.forName
                // accepts. The result is cached in stringArrayClass for the refs mapping in
                // initTypeMappings.
                paramClass = (stringArrayClass == null) ? (stringArrayClass = Class.forName("[Ljava.lang.String;")) : stringArrayClass;
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
            boolean elementType = false;
            paramDesc = new com.ibm.ws.webservices.engine.description.ParameterDesc(
                paramQName, (byte) 1, typeQName, 
                paramClass, false, false, false, true, false, elementType);
            params[1] = paramDesc;
			// Set the part name & part type	
				params[0].setOption("partName", "string");
				params[0].setOption("partQNameString", "{http://www.w3.org/2001/XMLSchema}string");
				// The part name string[0,unbounded] appends bounds to the type name: a lower bound
				// of 0 and no upper bound. partQNameString carries the same suffix after the
				// {namespace}string form.
				params[1].setOption("partName", "string[0,unbounded]");
				params[1].setOption("partQNameString", "{http://www.w3.org/2001/XMLSchema}string[0,unbounded]");
        }

        javax.xml.namespace.QName outParamQName = com.ibm.ws.webservices.engine.utils.QNameTable.createQName("", "results");
        javax.xml.namespace.QName outTypeQName = com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo", "QueryResult");
        Class outParamClass;
        try {
            outParamClass = (queryResultClass == null) ? (queryResultClass = Class.forName("com.ibm.ram.repository.web.ws.wsrr.ws.sdo.QueryResult")) : queryResultClass;
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
        boolean outElementType = false;
        paramDesc = new com.ibm.ws.webservices.engine.description.ParameterDesc(
            outParamQName, (byte) 2, outTypeQName, 
            outParamClass, true, false, false, false, true, outElementType);
		// Set the part name & part type
		paramDesc.setOption("partName", "QueryResult");
		paramDesc.setOption("partQNameString", "{http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo}QueryResult");
        com.ibm.ws.webservices.engine.description.FaultDesc[] faults = new com.ibm.ws.webservices.engine.description.FaultDesc[1];
        com.ibm.ws.webservices.engine.description.FaultDesc faultDesc = null;

        // ServiceRegistryWebServiceException
        {
            javax.xml.namespace.QName faultQName = com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo", ">ServiceRegistryWebServiceException");
            javax.xml.namespace.QName faultType = com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo", "ServiceRegistryWebServiceException");
            faultDesc = new com.ibm.ws.webservices.engine.description.FaultDesc(faultQName, faultType, "com.ibm.ram.repository.web.ws.wsrr.ws.sdo.ServiceRegistryWebServiceException", com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo", "ServiceRegistryWebServiceException"), com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo", ">ServiceRegistryWebServiceException"));
            faults[0] = faultDesc;
        }

        // Both the operation name and the local part of its element QName in the service namespace
        // are executeNamedQueryWithParameters, matching the key used in initOperationDescriptions.
        opDesc = new com.ibm.ws.webservices.engine.description.OperationDesc("executeNamedQueryWithParameters",
                                                                      com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo", "executeNamedQueryWithParameters"),
																					  params,
                                                                      paramDesc, faults, null);
        // Set the input message qname
		opDesc.setOption("inputMessageQName", com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo", "executeNamedQueryWithParametersRequest"));
		// Set the responselocal part
		opDesc.setOption("ResponseLocalPart", "executeNamedQueryWithParametersResponse");
		// Set the output name
		opDesc.setOption("outputName", "executeNamedQueryWithParametersResponse");
		// Set the response namespace
		opDesc.setOption("ResponseNamespace", "http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo");
		// Set the target name space
		opDesc.setOption("targetNamespace", "http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo");
		// Set the build num
		opDesc.setOption("buildNum", "cf160638.12");
		// Set the serviceQName
		opDesc.setOption("ServiceQName", com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo", "WSRRCoreSDOService"));
		// Set the outMessage qname
		opDesc.setOption("outputMessageQName", com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo", "executeNamedQueryWithParametersResponse"));
		// Set the input name
		opDesc.setOption("inputName", "executeNamedQueryWithParametersRequest");
		// Set the port type QName
		opDesc.setOption("portTypeQName", com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo", "WSRRCoreSDOPortType"));
		// Set the style
		opDesc.setStyle(com.ibm.ws.webservices.engine.enum_.Style.WRAPPED);
        return opDesc;
    }

    /**
     * Describes executeQuery. Its request is a commonj.sdo datagraph of type DataGraphType, as in
     * create and update, but its result is a QueryResult named results, as in the named-query
     * operations. Both classes are already cached when this runs, because create loaded
     * DataGraphType and executeNamedQuery loaded QueryResult, so this builder loads no classes of
     * its own.
     */
    private static com.ibm.ws.webservices.engine.description.OperationDesc _executeQueryOp() {
        // Holding variables which will be used to construct the description
        com.ibm.ws.webservices.engine.description.OperationDesc opDesc = null;
        com.ibm.ws.webservices.engine.description.ParameterDesc[] params = null; 
        com.ibm.ws.webservices.engine.description.ParameterDesc paramDesc = null;

        params = new com.ibm.ws.webservices.engine.description.ParameterDesc[1];

        {
            // Same request element as create and update: local part datagraph in the commonj.sdo
            // namespace.
            javax.xml.namespace.QName paramQName = com.ibm.ws.webservices.engine.utils.QNameTable.createQName("commonj.sdo", "datagraph");
            javax.xml.namespace.QName typeQName = com.ibm.ws.webservices.engine.utils.QNameTable.createQName("commonj.sdo", "DataGraphType");
            Class paramClass;
            try {
                paramClass = (dataGraphTypeClass == null) ? (dataGraphTypeClass = Class.forName("com.ibm.ram.repository.web.ws.wsrr.commonj.sdo.DataGraphType")) : dataGraphTypeClass;
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
            boolean elementType = false;
            paramDesc = new com.ibm.ws.webservices.engine.description.ParameterDesc(
                paramQName, (byte) 1, typeQName, 
                paramClass, false, false, false, false, true, elementType);
            params[0] = paramDesc;
			// Set the part name & part type	
				paramDesc.setOption("partName", "DataGraphType");
				paramDesc.setOption("partQNameString", "{commonj.sdo}DataGraphType");
        }

        // results again. Only the operation name and the derived message names tell executeQuery's
        // response apart from those of the named-query operations.
        javax.xml.namespace.QName outParamQName = com.ibm.ws.webservices.engine.utils.QNameTable.createQName("", "results");
        javax.xml.namespace.QName outTypeQName = com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo", "QueryResult");
        Class outParamClass;
        try {
            outParamClass = (queryResultClass == null) ? (queryResultClass = Class.forName("com.ibm.ram.repository.web.ws.wsrr.ws.sdo.QueryResult")) : queryResultClass;
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
        boolean outElementType = false;
        paramDesc = new com.ibm.ws.webservices.engine.description.ParameterDesc(
            outParamQName, (byte) 2, outTypeQName, 
            outParamClass, true, false, false, false, true, outElementType);
		// Set the part name & part type
		paramDesc.setOption("partName", "QueryResult");
		paramDesc.setOption("partQNameString", "{http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo}QueryResult");
        com.ibm.ws.webservices.engine.description.FaultDesc[] faults = new com.ibm.ws.webservices.engine.description.FaultDesc[1];
        com.ibm.ws.webservices.engine.description.FaultDesc faultDesc = null;

        // ServiceRegistryWebServiceException
        {
            javax.xml.namespace.QName faultQName = com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo", ">ServiceRegistryWebServiceException");
            javax.xml.namespace.QName faultType = com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo", "ServiceRegistryWebServiceException");
            faultDesc = new com.ibm.ws.webservices.engine.description.FaultDesc(faultQName, faultType, "com.ibm.ram.repository.web.ws.wsrr.ws.sdo.ServiceRegistryWebServiceException", com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo", "ServiceRegistryWebServiceException"), com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo", ">ServiceRegistryWebServiceException"));
            faults[0] = faultDesc;
        }

        opDesc = new com.ibm.ws.webservices.engine.description.OperationDesc("executeQuery",
                                                                      com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo", "executeQuery"),
																					  params,
                                                                      paramDesc, faults, null);
        // Set the input message qname
		opDesc.setOption("inputMessageQName", com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo", "executeQueryRequest"));
		// Set the responselocal part
		opDesc.setOption("ResponseLocalPart", "executeQueryResponse");
		// Set the output name
		opDesc.setOption("outputName", "executeQueryResponse");
		// Set the response namespace
		opDesc.setOption("ResponseNamespace", "http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo");
		// Set the target name space
		opDesc.setOption("targetNamespace", "http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo");
		// Set the build num
		opDesc.setOption("buildNum", "cf160638.12");
		// Set the serviceQName
		opDesc.setOption("ServiceQName", com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo", "WSRRCoreSDOService"));
		// Set the outMessage qname
		opDesc.setOption("outputMessageQName", com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo", "executeQueryResponse"));
		// Set the input name
		opDesc.setOption("inputName", "executeQueryRequest");
		// Set the port type QName
		opDesc.setOption("portTypeQName", com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo", "WSRRCoreSDOPortType"));
		// Set the style
		opDesc.setStyle(com.ibm.ws.webservices.engine.enum_.Style.WRAPPED);
        return opDesc;
    }

    /**
     * Describes retrieve: a bsrURI string in and a commonj.sdo datagraph out. It is the simplest
     * of the three retrieve variants; retrieveWithDepth adds an int depth and retrieveWithOptions
     * adds an Options object, and all three return the same DataGraphType element.
     */
    private static com.ibm.ws.webservices.engine.description.OperationDesc _retrieveOp() {
        // Holding variables which will be used to construct the description
        com.ibm.ws.webservices.engine.description.OperationDesc opDesc = null;
        com.ibm.ws.webservices.engine.description.ParameterDesc[] params = null; 
        com.ibm.ws.webservices.engine.description.ParameterDesc paramDesc = null;

        params = new com.ibm.ws.webservices.engine.description.ParameterDesc[1];

        {
            javax.xml.namespace.QName paramQName = com.ibm.ws.webservices.engine.utils.QNameTable.createQName("", "bsrURI");
            javax.xml.namespace.QName typeQName = com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.w3.org/2001/XMLSchema", "string");
            Class paramClass;
            try {
                paramClass = (stringClass == null) ? (stringClass = Class.forName("java.lang.String")) : stringClass;
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
            boolean elementType = false;
            paramDesc = new com.ibm.ws.webservices.engine.description.ParameterDesc(
                paramQName, (byte) 1, typeQName, 
                paramClass, false, false, false, false, true, elementType);
            params[0] = paramDesc;
			// Set the part name & part type	
				paramDesc.setOption("partName", "string");
				paramDesc.setOption("partQNameString", "{http://www.w3.org/2001/XMLSchema}string");
        }

        // Here the return element itself is in commonj.sdo (datagraph), unlike the empty-namespace
        // return names of create and the query operations. The same return block is repeated in
        // the other two retrieve builders.
        javax.xml.namespace.QName outParamQName = com.ibm.ws.webservices.engine.utils.QNameTable.createQName("commonj.sdo", "datagraph");
        javax.xml.namespace.QName outTypeQName = com.ibm.ws.webservices.engine.utils.QNameTable.createQName("commonj.sdo", "DataGraphType");
        Class outParamClass;
        try {
            // dataGraphTypeClass has been set since _createOp ran, so this takes the cached
            // branch.
            outParamClass = (dataGraphTypeClass == null) ? (dataGraphTypeClass = Class.forName("com.ibm.ram.repository.web.ws.wsrr.commonj.sdo.DataGraphType")) : dataGraphTypeClass;
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
        boolean outElementType = false;
        paramDesc = new com.ibm.ws.webservices.engine.description.ParameterDesc(
            outParamQName, (byte) 2, outTypeQName, 
            outParamClass, true, false, false, false, true, outElementType);
		// Set the part name & part type
		paramDesc.setOption("partName", "DataGraphType");
		paramDesc.setOption("partQNameString", "{commonj.sdo}DataGraphType");
        com.ibm.ws.webservices.engine.description.FaultDesc[] faults = new com.ibm.ws.webservices.engine.description.FaultDesc[1];
        com.ibm.ws.webservices.engine.description.FaultDesc faultDesc = null;

        // ServiceRegistryWebServiceException
        {
            javax.xml.namespace.QName faultQName = com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo", ">ServiceRegistryWebServiceException");
            javax.xml.namespace.QName faultType = com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo", "ServiceRegistryWebServiceException");
            faultDesc = new com.ibm.ws.webservices.engine.description.FaultDesc(faultQName, faultType, "com.ibm.ram.repository.web.ws.wsrr.ws.sdo.ServiceRegistryWebServiceException", com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo", "ServiceRegistryWebServiceException"), com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo", ">ServiceRegistryWebServiceException"));
            faults[0] = faultDesc;
        }

        // retrieve's element QName is in the service namespace, unlike retrieveWithOptions, whose
        // element QName and ResponseNamespace use the options namespace.
        opDesc = new com.ibm.ws.webservices.engine.description.OperationDesc("retrieve",
                                                                      com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo", "retrieve"),
																					  params,
                                                                      paramDesc, faults, null);
        // Set the input message qname
		opDesc.setOption("inputMessageQName", com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo", "retrieveRequest"));
		// Set the responselocal part
		opDesc.setOption("ResponseLocalPart", "retrieveResponse");
		// Set the output name
		opDesc.setOption("outputName", "retrieveResponse");
		// Set the response namespace
		opDesc.setOption("ResponseNamespace", "http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo");
		// Set the target name space
		opDesc.setOption("targetNamespace", "http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo");
		// Set the build num
		opDesc.setOption("buildNum", "cf160638.12");
		// Set the serviceQName
		opDesc.setOption("ServiceQName", com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo", "WSRRCoreSDOService"));
		// Set the outMessage qname
		opDesc.setOption("outputMessageQName", com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo", "retrieveResponse"));
		// Set the input name
		opDesc.setOption("inputName", "retrieveRequest");
		// Set the port type QName
		opDesc.setOption("portTypeQName", com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo", "WSRRCoreSDOPortType"));
		// Set the style
		opDesc.setStyle(com.ibm.ws.webservices.engine.enum_.Style.WRAPPED);
        return opDesc;
    }

    /**
     * Describes retrieveWithDepth: bsrURI and an int depth in, a commonj.sdo datagraph out. Part
     * names are set on both slots after the second block fills params[1], the same ordering rule
     * as in executeNamedQueryWithParameters. For example, the derived names are
     * retrieveWithDepthRequest for the input message and inputName, and retrieveWithDepthResponse
     * for the output message, outputName and ResponseLocalPart.
     */
    private static com.ibm.ws.webservices.engine.description.OperationDesc _retrieveWithDepthOp() {
        // Holding variables which will be used to construct the description
        com.ibm.ws.webservices.engine.description.OperationDesc opDesc = null;
        com.ibm.ws.webservices.engine.description.ParameterDesc[] params = null; 
        com.ibm.ws.webservices.engine.description.ParameterDesc paramDesc = null;

        params = new com.ibm.ws.webservices.engine.description.ParameterDesc[2];

        {
            javax.xml.namespace.QName paramQName = com.ibm.ws.webservices.engine.utils.QNameTable.createQName("", "bsrURI");
            javax.xml.namespace.QName typeQName = com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.w3.org/2001/XMLSchema", "string");
            Class paramClass;
            try {
                paramClass = (stringClass == null) ? (stringClass = Class.forName("java.lang.String")) : stringClass;
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
            boolean elementType = false;
            paramDesc = new com.ibm.ws.webservices.engine.description.ParameterDesc(
                paramQName, (byte) 1, typeQName, 
                paramClass, false, false, false, false, true, elementType);
            // bsrURI is stored without part options; they are applied to both slots together in
            // the next block, once params[1] is set.
            params[0] = paramDesc;
        }

        {
            javax.xml.namespace.QName paramQName = com.ibm.ws.webservices.engine.utils.QNameTable.createQName("", "depth");
            javax.xml.namespace.QName typeQName = com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.w3.org/2001/XMLSchema", "int");
            Class paramClass;
            // depth is bound to the primitive int through the int.class literal, so unlike the
            // other parameters it needs no class lookup and no catch. Its schema type is xsd:int,
            // and neither typeMappings nor the Class caches hold an entry for it.
            paramClass = int.class;
            boolean elementType = false;
            paramDesc = new com.ibm.ws.webservices.engine.description.ParameterDesc(
                paramQName, (byte) 1, typeQName, 
                paramClass, false, false, false, false, true, elementType);
            params[1] = paramDesc;
			// Set the part name & part type	
				params[0].setOption("partName", "string");
				params[0].setOption("partQNameString", "{http://www.w3.org/2001/XMLSchema}string");
				// The int part is named int, and its partQNameString is the XML Schema int type in
				// {namespace}local form, matching typeQName.
				params[1].setOption("partName", "int");
				params[1].setOption("partQNameString", "{http://www.w3.org/2001/XMLSchema}int");
        }

        javax.xml.namespace.QName outParamQName = com.ibm.ws.webservices.engine.utils.QNameTable.createQName("commonj.sdo", "datagraph");
        javax.xml.namespace.QName outTypeQName = com.ibm.ws.webservices.engine.utils.QNameTable.createQName("commonj.sdo", "DataGraphType");
        Class outParamClass;
        try {
            outParamClass = (dataGraphTypeClass == null) ? (dataGraphTypeClass = Class.forName("com.ibm.ram.repository.web.ws.wsrr.commonj.sdo.DataGraphType")) : dataGraphTypeClass;
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
        boolean outElementType = false;
        paramDesc = new com.ibm.ws.webservices.engine.description.ParameterDesc(
            outParamQName, (byte) 2, outTypeQName, 
            outParamClass, true, false, false, false, true, outElementType);
		// Set the part name & part type
		paramDesc.setOption("partName", "DataGraphType");
		paramDesc.setOption("partQNameString", "{commonj.sdo}DataGraphType");
        com.ibm.ws.webservices.engine.description.FaultDesc[] faults = new com.ibm.ws.webservices.engine.description.FaultDesc[1];
        com.ibm.ws.webservices.engine.description.FaultDesc faultDesc = null;

        // ServiceRegistryWebServiceException
        {
            javax.xml.namespace.QName faultQName = com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo", ">ServiceRegistryWebServiceException");
            javax.xml.namespace.QName faultType = com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo", "ServiceRegistryWebServiceException");
            faultDesc = new com.ibm.ws.webservices.engine.description.FaultDesc(faultQName, faultType, "com.ibm.ram.repository.web.ws.wsrr.ws.sdo.ServiceRegistryWebServiceException", com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo", "ServiceRegistryWebServiceException"), com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo", ">ServiceRegistryWebServiceException"));
            faults[0] = faultDesc;
        }

        opDesc = new com.ibm.ws.webservices.engine.description.OperationDesc("retrieveWithDepth",
                                                                      com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo", "retrieveWithDepth"),
																					  params,
                                                                      paramDesc, faults, null);
        // Set the input message qname
		opDesc.setOption("inputMessageQName", com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo", "retrieveWithDepthRequest"));
		// Set the responselocal part
		opDesc.setOption("ResponseLocalPart", "retrieveWithDepthResponse");
		// Set the output name
		opDesc.setOption("outputName", "retrieveWithDepthResponse");
		// Set the response namespace
		opDesc.setOption("ResponseNamespace", "http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo");
		// Set the target name space
		opDesc.setOption("targetNamespace", "http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo");
		// Set the build num
		opDesc.setOption("buildNum", "cf160638.12");
		// Set the serviceQName
		opDesc.setOption("ServiceQName", com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo", "WSRRCoreSDOService"));
		// Set the outMessage qname
		opDesc.setOption("outputMessageQName", com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo", "retrieveWithDepthResponse"));
		// Set the input name
		opDesc.setOption("inputName", "retrieveWithDepthRequest");
		// Set the port type QName
		opDesc.setOption("portTypeQName", com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo", "WSRRCoreSDOPortType"));
		// Set the style
		opDesc.setStyle(com.ibm.ws.webservices.engine.enum_.Style.WRAPPED);
        return opDesc;
    }

    /**
     * Describes retrieveWithOptions: bsrURI and an Options object in, a commonj.sdo datagraph out.
     * Unlike the other eight builders, it puts both request element QNames, the operation element
     * QName and the ResponseNamespace option in the options namespace. targetNamespace, the input
     * and output message QNames, ServiceQName and portTypeQName stay in the service namespace.
     * This builder also loads Options into optionsClass, which is reused for the Options key in
     * initTypeMappings.
     */
    private static com.ibm.ws.webservices.engine.description.OperationDesc _retrieveWithOptionsOp() {
        // Holding variables which will be used to construct the description
        com.ibm.ws.webservices.engine.description.OperationDesc opDesc = null;
        com.ibm.ws.webservices.engine.description.ParameterDesc[] params = null; 
        com.ibm.ws.webservices.engine.description.ParameterDesc paramDesc = null;

        params = new com.ibm.ws.webservices.engine.description.ParameterDesc[2];

        {
            // This bsrURI element is in the options namespace, so it is a different QName from the
            // empty-namespace bsrURI of retrieve and delete, even though its type is the same
            // xsd:string.
            javax.xml.namespace.QName paramQName = com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/options", "bsrURI");
            javax.xml.namespace.QName typeQName = com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.w3.org/2001/XMLSchema", "string");
            Class paramClass;
            try {
                paramClass = (stringClass == null) ? (stringClass = Class.forName("java.lang.String")) : stringClass;
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
            boolean elementType = false;
            paramDesc = new com.ibm.ws.webservices.engine.description.ParameterDesc(
                paramQName, (byte) 1, typeQName, 
                paramClass, false, false, false, false, true, elementType);
            params[0] = paramDesc;
        }

        {
            javax.xml.namespace.QName paramQName = com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/options", "options");
            // The type QName Options in the options namespace is the same key that
            // initTypeMappings ties to the Options class, so getJavaType resolves it to the Class
            // cached below.
            javax.xml.namespace.QName typeQName = com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/options", "Options");
            Class paramClass;
            try {
                // First use of optionsClass during initialization; it loads Options through this
                // class's defining loader.
                paramClass = (optionsClass == null) ? (optionsClass = Class.forName("com.ibm.ram.repository.web.ws.wsrr.ws.options.Options")) : optionsClass;
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
            boolean elementType = false;
            paramDesc = new com.ibm.ws.webservices.engine.description.ParameterDesc(
                paramQName, (byte) 1, typeQName, 
                paramClass, false, false, false, false, true, elementType);
            params[1] = paramDesc;
			// Set the part name & part type	
				params[0].setOption("partName", "string");
				params[0].setOption("partQNameString", "{http://www.w3.org/2001/XMLSchema}string");
				params[1].setOption("partName", "Options");
				params[1].setOption("partQNameString", "{http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/options}Options");
        }

        javax.xml.namespace.QName outParamQName = com.ibm.ws.webservices.engine.utils.QNameTable.createQName("commonj.sdo", "datagraph");
        javax.xml.namespace.QName outTypeQName = com.ibm.ws.webservices.engine.utils.QNameTable.createQName("commonj.sdo", "DataGraphType");
        Class outParamClass;
        try {
            outParamClass = (dataGraphTypeClass == null) ? (dataGraphTypeClass = Class.forName("com.ibm.ram.repository.web.ws.wsrr.commonj.sdo.DataGraphType")) : dataGraphTypeClass;
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
        boolean outElementType = false;
        paramDesc = new com.ibm.ws.webservices.engine.description.ParameterDesc(
            outParamQName, (byte) 2, outTypeQName, 
            outParamClass, true, false, false, false, true, outElementType);
		// Set the part name & part type
		paramDesc.setOption("partName", "DataGraphType");
		paramDesc.setOption("partQNameString", "{commonj.sdo}DataGraphType");
        com.ibm.ws.webservices.engine.description.FaultDesc[] faults = new com.ibm.ws.webservices.engine.description.FaultDesc[1];
        com.ibm.ws.webservices.engine.description.FaultDesc faultDesc = null;

        // ServiceRegistryWebServiceException
        {
            javax.xml.namespace.QName faultQName = com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo", ">ServiceRegistryWebServiceException");
            javax.xml.namespace.QName faultType = com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo", "ServiceRegistryWebServiceException");
            faultDesc = new com.ibm.ws.webservices.engine.description.FaultDesc(faultQName, faultType, "com.ibm.ram.repository.web.ws.wsrr.ws.sdo.ServiceRegistryWebServiceException", com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo", "ServiceRegistryWebServiceException"), com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo", ">ServiceRegistryWebServiceException"));
            faults[0] = faultDesc;
        }

        // The operation's element QName is in the options namespace, not the service namespace
        // used by the other eight operations; its key in initOperationDescriptions is still the
        // bare name retrieveWithOptions.
        opDesc = new com.ibm.ws.webservices.engine.description.OperationDesc("retrieveWithOptions",
                                                                      com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/options", "retrieveWithOptions"),
																					  params,
                                                                      paramDesc, faults, null);
        // Set the input message qname
		opDesc.setOption("inputMessageQName", com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo", "retrieveWithOptionsRequest"));
		// Set the responselocal part
		opDesc.setOption("ResponseLocalPart", "retrieveWithOptionsResponse");
		// Set the output name
		opDesc.setOption("outputName", "retrieveWithOptionsResponse");
		// Set the response namespace
		opDesc.setOption("ResponseNamespace", "http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/options");
		// Set the target name space
		opDesc.setOption("targetNamespace", "http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo");
		// Set the build num
		opDesc.setOption("buildNum", "cf160638.12");
		// Set the serviceQName
		opDesc.setOption("ServiceQName", com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo", "WSRRCoreSDOService"));
		// Set the outMessage qname
		opDesc.setOption("outputMessageQName", com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo", "retrieveWithOptionsResponse"));
		// Set the input name
		opDesc.setOption("inputName", "retrieveWithOptionsRequest");
		// Set the port type QName
		opDesc.setOption("portTypeQName", com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo", "WSRRCoreSDOPortType"));
		// Set the style
		opDesc.setStyle(com.ibm.ws.webservices.engine.enum_.Style.WRAPPED);
        return opDesc;
    }

    /**
     * Describes update: a commonj.sdo datagraph in, as in create, and no result, as in delete. It
     * repeats the void return setup of _deleteOp: a null element QName, the Void type, void.class
     * and elementType true, with no part options on the return. It is the last builder called, so
     * the only Class cache it touches, dataGraphTypeClass, is already filled.
     */
    private static com.ibm.ws.webservices.engine.description.OperationDesc _updateOp() {
        // Holding variables which will be used to construct the description
        com.ibm.ws.webservices.engine.description.OperationDesc opDesc = null;
        com.ibm.ws.webservices.engine.description.ParameterDesc[] params = null; 
        com.ibm.ws.webservices.engine.description.ParameterDesc paramDesc = null;

        params = new com.ibm.ws.webservices.engine.description.ParameterDesc[1];

        {
            javax.xml.namespace.QName paramQName = com.ibm.ws.webservices.engine.utils.QNameTable.createQName("commonj.sdo", "datagraph");
            javax.xml.namespace.QName typeQName = com.ibm.ws.webservices.engine.utils.QNameTable.createQName("commonj.sdo", "DataGraphType");
            Class paramClass;
            try {
                paramClass = (dataGraphTypeClass == null) ? (dataGraphTypeClass = Class.forName("com.ibm.ram.repository.web.ws.wsrr.commonj.sdo.DataGraphType")) : dataGraphTypeClass;
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
            boolean elementType = false;
            paramDesc = new com.ibm.ws.webservices.engine.description.ParameterDesc(
                paramQName, (byte) 1, typeQName, 
                paramClass, false, false, false, false, true, elementType);
            params[0] = paramDesc;
			// Set the part name & part type	
				paramDesc.setOption("partName", "DataGraphType");
				paramDesc.setOption("partQNameString", "{commonj.sdo}DataGraphType");
        }

        javax.xml.namespace.QName outParamQName = null;
        javax.xml.namespace.QName outTypeQName = com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://websphere.ibm.com/webservices/", "Void");
        Class outParamClass;
            outParamClass = void.class;
        boolean outElementType = true;
        paramDesc = new com.ibm.ws.webservices.engine.description.ParameterDesc(
            outParamQName, (byte) 2, outTypeQName, 
            outParamClass, true, false, false, false, true, outElementType);
        com.ibm.ws.webservices.engine.description.FaultDesc[] faults = new com.ibm.ws.webservices.engine.description.FaultDesc[1];
        com.ibm.ws.webservices.engine.description.FaultDesc faultDesc = null;

        // ServiceRegistryWebServiceException
        {
            javax.xml.namespace.QName faultQName = com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo", ">ServiceRegistryWebServiceException");
            javax.xml.namespace.QName faultType = com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo", "ServiceRegistryWebServiceException");
            faultDesc = new com.ibm.ws.webservices.engine.description.FaultDesc(faultQName, faultType, "com.ibm.ram.repository.web.ws.wsrr.ws.sdo.ServiceRegistryWebServiceException", com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo", "ServiceRegistryWebServiceException"), com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo", ">ServiceRegistryWebServiceException"));
            faults[0] = faultDesc;
        }

        // update's options follow the same derivation as the others. For example,
        // ResponseLocalPart and outputName both become updateResponse, and inputName becomes
        // updateRequest.
        opDesc = new com.ibm.ws.webservices.engine.description.OperationDesc("update",
                                                                      com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo", "update"),
																					  params,
                                                                      paramDesc, faults, null);
        // Set the input message qname
		opDesc.setOption("inputMessageQName", com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo", "updateRequest"));
		// Set the responselocal part
		opDesc.setOption("ResponseLocalPart", "updateResponse");
		// Set the output name
		opDesc.setOption("outputName", "updateResponse");
		// Set the response namespace
		opDesc.setOption("ResponseNamespace", "http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo");
		// Set the target name space
		opDesc.setOption("targetNamespace", "http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo");
		// Set the build num
		opDesc.setOption("buildNum", "cf160638.12");
		// Set the serviceQName
		opDesc.setOption("ServiceQName", com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo", "WSRRCoreSDOService"));
		// Set the outMessage qname
		opDesc.setOption("outputMessageQName", com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo", "updateResponse"));
		// Set the input name
		opDesc.setOption("inputName", "updateRequest");
		// Set the port type QName
		opDesc.setOption("portTypeQName", com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo", "WSRRCoreSDOPortType"));
		// Set the style
		opDesc.setStyle(com.ibm.ws.webservices.engine.enum_.Style.WRAPPED);
        return opDesc;
    }

    /**
     * Fills the QName-to-Class table used to pick a Java class for an XML type. Each entry
     * resolves its class through the same lazy caches the operation builders used, so classes
     * loaded there are reused and the rest are loaded here for the first time. Interface and
     * Import map to classes named _interface and _import, whose names differ from the keys; the
     * bare words interface and import are Java keywords and cannot name a class.
     */
    private static void initTypeMappings() {
        // A fresh HashMap is assigned to the field itself and filled in place. The field holds
        // this writable map only until it is reassigned at the end of the method.
        typeMappings = new java.util.HashMap();

        // All puts share one try, so the first missing class stops the whole table: its
        // ClassNotFoundException becomes NoClassDefFoundError and the class fails to initialize.
        // QName keys compare by namespace and local part, so the two XSDType keys, one in
        // commonj.sdo and one in the sdo namespace, stay distinct and map to SOAPElement[] and
        // XSDType. Several keys share a value: ModelsType and the commonj.sdo XSDType both map to
        // SOAPElement[], so the map cannot be inverted.
        try {
        // ServiceRegistryWebServiceException
        typeMappings.put(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo", ">ServiceRegistryWebServiceException"), ((serviceRegistryWebServiceExceptionClass == null) ? (serviceRegistryWebServiceExceptionClass = Class.forName("com.ibm.ram.repository.web.ws.wsrr.ws.sdo.ServiceRegistryWebServiceException")) : serviceRegistryWebServiceExceptionClass));
        // QueryResult
        typeMappings.put(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo", "QueryResult"), ((queryResultClass == null) ? (queryResultClass = Class.forName("com.ibm.ram.repository.web.ws.wsrr.ws.sdo.QueryResult")) : queryResultClass));
        // DataGraphType
        typeMappings.put(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("commonj.sdo", "DataGraphType"), ((dataGraphTypeClass == null) ? (dataGraphTypeClass = Class.forName("com.ibm.ram.repository.web.ws.wsrr.commonj.sdo.DataGraphType")) : dataGraphTypeClass));
        // BaseDataGraphType
        typeMappings.put(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("commonj.sdo", "BaseDataGraphType"), ((baseDataGraphTypeClass == null) ? (baseDataGraphTypeClass = Class.forName("com.ibm.ram.repository.web.ws.wsrr.commonj.sdo.BaseDataGraphType")) : baseDataGraphTypeClass));
        // ModelsType
        typeMappings.put(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("commonj.sdo", "ModelsType"), ((soapElementArrayClass == null) ? (soapElementArrayClass = Class.forName("[Ljavax.xml.soap.SOAPElement;")) : soapElementArrayClass));
        // XSDType
        typeMappings.put(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("commonj.sdo", "XSDType"), ((soapElementArrayClass == null) ? (soapElementArrayClass = Class.forName("[Ljavax.xml.soap.SOAPElement;")) : soapElementArrayClass));
        // ChangeSummaryType
        typeMappings.put(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("commonj.sdo", "ChangeSummaryType"), ((changeSummaryTypeClass == null) ? (changeSummaryTypeClass = Class.forName("com.ibm.ram.repository.web.ws.wsrr.commonj.sdo.ChangeSummaryType")) : changeSummaryTypeClass));
        // ObjectChangesType
        typeMappings.put(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("commonj.sdo", "ObjectChangesType"), ((objectChangesTypeClass == null) ? (objectChangesTypeClass = Class.forName("com.ibm.ram.repository.web.ws.wsrr.commonj.sdo.ObjectChangesType")) : objectChangesTypeClass));
        // ObjectChangeValueType
        typeMappings.put(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("commonj.sdo", "ObjectChangeValueType"), ((objectChangeValueTypeClass == null) ? (objectChangeValueTypeClass = Class.forName("com.ibm.ram.repository.web.ws.wsrr.commonj.sdo.ObjectChangeValueType")) : objectChangeValueTypeClass));
        // ChangeSummarySetting
        typeMappings.put(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("commonj.sdo", "ChangeSummarySetting"), ((changeSummarySettingClass == null) ? (changeSummarySettingClass = Class.forName("com.ibm.ram.repository.web.ws.wsrr.commonj.sdo.ChangeSummarySetting")) : changeSummarySettingClass));
        // refs
        typeMappings.put(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/sdo", "refs"), ((stringArrayClass == null) ? (stringArrayClass = Class.forName("[Ljava.lang.String;")) : stringArrayClass));
        // WSRR
        typeMappings.put(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/sdo", "WSRR"), ((wsrrClass == null) ? (wsrrClass = Class.forName("com.ibm.ram.repository.web.ws.wsrr.sdo.WSRR")) : wsrrClass));
        // BaseObject
        typeMappings.put(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/sdo", "BaseObject"), ((baseObjectClass == null) ? (baseObjectClass = Class.forName("com.ibm.ram.repository.web.ws.wsrr.sdo.BaseObject")) : baseObjectClass));
        // UserDefinedRelationship
        typeMappings.put(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/sdo", "UserDefinedRelationship"), ((userDefinedRelationshipClass == null) ? (userDefinedRelationshipClass = Class.forName("com.ibm.ram.repository.web.ws.wsrr.sdo.UserDefinedRelationship")) : userDefinedRelationshipClass));
        // UserDefinedProperty
        typeMappings.put(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/sdo", "UserDefinedProperty"), ((userDefinedPropertyClass == null) ? (userDefinedPropertyClass = Class.forName("com.ibm.ram.repository.web.ws.wsrr.sdo.UserDefinedProperty")) : userDefinedPropertyClass));
        // OriginalObject
        typeMappings.put(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/sdo", "OriginalObject"), ((originalObjectClass == null) ? (originalObjectClass = Class.forName("com.ibm.ram.repository.web.ws.wsrr.sdo.OriginalObject")) : originalObjectClass));
        // Document
        typeMappings.put(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/sdo", "Document"), ((documentClass == null) ? (documentClass = Class.forName("com.ibm.ram.repository.web.ws.wsrr.sdo.Document")) : documentClass));
        // ExportDocument
        typeMappings.put(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/sdo", "ExportDocument"), ((exportDocumentClass == null) ? (exportDocumentClass = Class.forName("com.ibm.ram.repository.web.ws.wsrr.sdo.ExportDocument")) : exportDocumentClass));
        // ImportDocument
        typeMappings.put(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/sdo", "ImportDocument"), ((importDocumentClass == null) ? (importDocumentClass = Class.forName("com.ibm.ram.repository.web.ws.wsrr.sdo.ImportDocument")) : importDocumentClass));
        // ModuleDocument
        typeMappings.put(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/sdo", "ModuleDocument"), ((moduleDocumentClass == null) ? (moduleDocumentClass = Class.forName("com.ibm.ram.repository.web.ws.wsrr.sdo.ModuleDocument")) : moduleDocumentClass));
        // PolicyDocument
        typeMappings.put(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/sdo", "PolicyDocument"), ((policyDocumentClass == null) ? (policyDocumentClass = Class.forName("com.ibm.ram.repository.web.ws.wsrr.sdo.PolicyDocument")) : policyDocumentClass));
        // WSDLDocument
        typeMappings.put(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/sdo", "WSDLDocument"), ((wsdlDocumentClass == null) ? (wsdlDocumentClass = Class.forName("com.ibm.ram.repository.web.ws.wsrr.sdo.WSDLDocument")) : wsdlDocumentClass));
        // XMLDocument
        typeMappings.put(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/sdo", "XMLDocument"), ((xmlDocumentClass == null) ? (xmlDocumentClass = Class.forName("com.ibm.ram.repository.web.ws.wsrr.sdo.XMLDocument")) : xmlDocumentClass));
        // XSDDocument
        typeMappings.put(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/sdo", "XSDDocument"), ((xsdDocumentClass == null) ? (xsdDocumentClass = Class.forName("com.ibm.ram.repository.web.ws.wsrr.sdo.XSDDocument")) : xsdDocumentClass));
        // GenericObject
        typeMappings.put(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/sdo", "GenericObject"), ((genericObjectClass == null) ? (genericObjectClass = Class.forName("com.ibm.ram.repository.web.ws.wsrr.sdo.GenericObject")) : genericObjectClass));
        // SCAModule
        typeMappings.put(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/sdo", "SCAModule"), ((scaModuleClass == null) ? (scaModuleClass = Class.forName("com.ibm.ram.repository.web.ws.wsrr.sdo.SCAModule")) : scaModuleClass));
        // LogicalObject
        typeMappings.put(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/sdo", "LogicalObject"), ((logicalObjectClass == null) ? (logicalObjectClass = Class.forName("com.ibm.ram.repository.web.ws.wsrr.sdo.LogicalObject")) : logicalObjectClass));
        // AttributeDeclaration
        typeMappings.put(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/sdo", "AttributeDeclaration"), ((attributeDeclarationClass == null) ? (attributeDeclarationClass = Class.forName("com.ibm.ram.repository.web.ws.wsrr.sdo.AttributeDeclaration")) : attributeDeclarationClass));
        // XSDType
        typeMappings.put(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/sdo", "XSDType"), ((xsdTypeClass == null) ? (xsdTypeClass = Class.forName("com.ibm.ram.repository.web.ws.wsrr.sdo.XSDType")) : xsdTypeClass));
        // ComplexTypeDefinition
        typeMappings.put(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/sdo", "ComplexTypeDefinition"), ((complexTypeDefinitionClass == null) ? (complexTypeDefinitionClass = Class.forName("com.ibm.ram.repository.web.ws.wsrr.sdo.ComplexTypeDefinition")) : complexTypeDefinitionClass));
        // LocalAttribute
        typeMappings.put(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/sdo", "LocalAttribute"), ((localAttributeClass == null) ? (localAttributeClass = Class.forName("com.ibm.ram.repository.web.ws.wsrr.sdo.LocalAttribute")) : localAttributeClass));
        // SimpleTypeDefinition
        typeMappings.put(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/sdo", "SimpleTypeDefinition"), ((simpleTypeDefinitionClass == null) ? (simpleTypeDefinitionClass = Class.forName("com.ibm.ram.repository.web.ws.wsrr.sdo.SimpleTypeDefinition")) : simpleTypeDefinitionClass));
        // ElementDeclaration
        typeMappings.put(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/sdo", "ElementDeclaration"), ((elementDeclarationClass == null) ? (elementDeclarationClass = Class.forName("com.ibm.ram.repository.web.ws.wsrr.sdo.ElementDeclaration")) : elementDeclarationClass));
        // ExportBinding
        typeMappings.put(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/sdo", "ExportBinding"), ((exportBindingClass == null) ? (exportBindingClass = Class.forName("com.ibm.ram.repository.web.ws.wsrr.sdo.ExportBinding")) : exportBindingClass));
        // SCAExportBinding
        typeMappings.put(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/sdo", "SCAExportBinding"), ((scaExportBindingClass == null) ? (scaExportBindingClass = Class.forName("com.ibm.ram.repository.web.ws.wsrr.sdo.SCAExportBinding")) : scaExportBindingClass));
        // JMSExportBinding
        typeMappings.put(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/sdo", "JMSExportBinding"), ((jmsExportBindingClass == null) ? (jmsExportBindingClass = Class.forName("com.ibm.ram.repository.web.ws.wsrr.sdo.JMSExportBinding")) : jmsExportBindingClass));
        // WebServiceExportBinding
        typeMappings.put(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/sdo", "WebServiceExportBinding"), ((webServiceExportBindingClass == null) ? (webServiceExportBindingClass = Class.forName("com.ibm.ram.repository.web.ws.wsrr.sdo.WebServiceExportBinding")) : webServiceExportBindingClass));
        // Export
        typeMappings.put(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/sdo", "Export"), ((exportClass == null) ? (exportClass = Class.forName("com.ibm.ram.repository.web.ws.wsrr.sdo.Export")) : exportClass));
        // Interface
        typeMappings.put(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/sdo", "Interface"), ((interfaceClass == null) ? (interfaceClass = Class.forName("com.ibm.ram.repository.web.ws.wsrr.sdo._interface")) : interfaceClass));
        // ImportBinding
        typeMappings.put(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/sdo", "ImportBinding"), ((importBindingClass == null) ? (importBindingClass = Class.forName("com.ibm.ram.repository.web.ws.wsrr.sdo.ImportBinding")) : importBindingClass));
        // SCAImportBinding
        typeMappings.put(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/sdo", "SCAImportBinding"), ((scaImportBindingClass == null) ? (scaImportBindingClass = Class.forName("com.ibm.ram.repository.web.ws.wsrr.sdo.SCAImportBinding")) : scaImportBindingClass));
        // SLSBImportBinding
        typeMappings.put(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/sdo", "SLSBImportBinding"), ((slsbImportBindingClass == null) ? (slsbImportBindingClass = Class.forName("com.ibm.ram.repository.web.ws.wsrr.sdo.SLSBImportBinding")) : slsbImportBindingClass));
        // JMSImportBinding
        typeMappings.put(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/sdo", "JMSImportBinding"), ((jmsImportBindingClass == null) ? (jmsImportBindingClass = Class.forName("com.ibm.ram.repository.web.ws.wsrr.sdo.JMSImportBinding")) : jmsImportBindingClass));
        // WebServiceImportBinding
        typeMappings.put(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/sdo", "WebServiceImportBinding"), ((webServiceImportBindingClass == null) ? (webServiceImportBindingClass = Class.forName("com.ibm.ram.repository.web.ws.wsrr.sdo.WebServiceImportBinding")) : webServiceImportBindingClass));
        // Import
        typeMappings.put(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/sdo", "Import"), ((importClass == null) ? (importClass = Class.forName("com.ibm.ram.repository.web.ws.wsrr.sdo._import")) : importClass));
        // SCAWSDLPortType
        typeMappings.put(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/sdo", "SCAWSDLPortType"), ((scaWsdlPortTypeClass == null) ? (scaWsdlPortTypeClass = Class.forName("com.ibm.ram.repository.web.ws.wsrr.sdo.SCAWSDLPortType")) : scaWsdlPortTypeClass));
        // Module
        typeMappings.put(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/sdo", "Module"), ((moduleClass == null) ? (moduleClass = Class.forName("com.ibm.ram.repository.web.ws.wsrr.sdo.Module")) : moduleClass));
        // PolicyExpression
        typeMappings.put(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/sdo", "PolicyExpression"), ((policyExpressionClass == null) ? (policyExpressionClass = Class.forName("com.ibm.ram.repository.web.ws.wsrr.sdo.PolicyExpression")) : policyExpressionClass));
        // SOAPAddress
        typeMappings.put(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/sdo", "SOAPAddress"), ((soapAddressClass == null) ? (soapAddressClass = Class.forName("com.ibm.ram.repository.web.ws.wsrr.sdo.SOAPAddress")) : soapAddressClass));
        // SOAPBinding
        typeMappings.put(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/sdo", "SOAPBinding"), ((soapBindingClass == null) ? (soapBindingClass = Class.forName("com.ibm.ram.repository.web.ws.wsrr.sdo.SOAPBinding")) : soapBindingClass));
        // WSDLBinding
        typeMappings.put(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/sdo", "WSDLBinding"), ((wsdlBindingClass == null) ? (wsdlBindingClass = Class.forName("com.ibm.ram.repository.web.ws.wsrr.sdo.WSDLBinding")) : wsdlBindingClass));
        // WSDLMessage
        typeMappings.put(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/sdo", "WSDLMessage"), ((wsdlMessageClass == null) ? (wsdlMessageClass = Class.forName("com.ibm.ram.repository.web.ws.wsrr.sdo.WSDLMessage")) : wsdlMessageClass));
        // WSDLPart
        typeMappings.put(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/sdo", "WSDLPart"), ((wsdlPartClass == null) ? (wsdlPartClass = Class.forName("com.ibm.ram.repository.web.ws.wsrr.sdo.WSDLPart")) : wsdlPartClass));
        // WSDLOperation
        typeMappings.put(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/sdo", "WSDLOperation"), ((wsdlOperationClass == null) ? (wsdlOperationClass = Class.forName("com.ibm.ram.repository.web.ws.wsrr.sdo.WSDLOperation")) : wsdlOperationClass));
        // WSDLPort
        typeMappings.put(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/sdo", "WSDLPort"), ((wsdlPortClass == null) ? (wsdlPortClass = Class.forName("com.ibm.ram.repository.web.ws.wsrr.sdo.WSDLPort")) : wsdlPortClass));
        // WSDLPortType
        typeMappings.put(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/sdo", "WSDLPortType"), ((wsdlPortTypeClass == null) ? (wsdlPortTypeClass = Class.forName("com.ibm.ram.repository.web.ws.wsrr.sdo.WSDLPortType")) : wsdlPortTypeClass));
        // WSDLService
        typeMappings.put(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/sdo", "WSDLService"), ((wsdlServiceClass == null) ? (wsdlServiceClass = Class.forName("com.ibm.ram.repository.web.ws.wsrr.sdo.WSDLService")) : wsdlServiceClass));
        // QueryObject
        typeMappings.put(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/sdo", "QueryObject"), ((queryObjectClass == null) ? (queryObjectClass = Class.forName("com.ibm.ram.repository.web.ws.wsrr.sdo.QueryObject")) : queryObjectClass));
        // GraphQuery
        typeMappings.put(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/sdo", "GraphQuery"), ((graphQueryClass == null) ? (graphQueryClass = Class.forName("com.ibm.ram.repository.web.ws.wsrr.sdo.GraphQuery")) : graphQueryClass));
        // PropertyQuery
        typeMappings.put(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/sdo", "PropertyQuery"), ((propertyQueryClass == null) ? (propertyQueryClass = Class.forName("com.ibm.ram.repository.web.ws.wsrr.sdo.PropertyQuery")) : propertyQueryClass));
        // PropertyQueryResult
        typeMappings.put(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/sdo", "PropertyQueryResult"), ((userDefinedPropertyArrayClass == null) ? (userDefinedPropertyArrayClass = Class.forName("[Lcom.ibm.ram.repository.web.ws.wsrr.sdo.UserDefinedProperty;")) : userDefinedPropertyArrayClass));
        // Options
        typeMappings.put(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/options", "Options"), ((optionsClass == null) ? (optionsClass = Class.forName("com.ibm.ram.repository.web.ws.wsrr.ws.options.Options")) : optionsClass));
        } catch (ClassNotFoundException e) {
            // Same conversion as in the operation builders: the Error leaves the static
            // initializer unwrapped, and later attempts to use the class fail with
            // NoClassDefFoundError.
            throw new NoClassDefFoundError(e.getMessage());
        }

        // The field is swapped for an unmodifiable view of the filled map, so callers of
        // getTypeMappings get UnsupportedOperationException on put or remove. From then on the
        // HashMap is reachable only through that view.
        typeMappings = java.util.Collections.unmodifiableMap(typeMappings);
    }

    /**
     * Returns the read-only QName-to-Class view. Every instance returns the same map object,
     * because the field is static.
     */
    public java.util.Map getTypeMappings() {
        return typeMappings;
    }

    /**
     * Looks up the Java class for an XML type name. The result is null for any QName without an
     * entry, including a null argument and the XML Schema string and int types, which the
     * operation descriptions bind directly rather than through this map. Example: namespace
     * commonj.sdo with local part XSDType returns the SOAPElement[] class, while the same local
     * part in the sdo namespace returns XSDType.
     */
    public Class getJavaType(javax.xml.namespace.QName xmlName) {
        return (Class) typeMappings.get(xmlName);
    }

    /**
     * Returns the operation map for one port, or null if the name is not a key; only
     * WSRRCoreSDOPort has an entry. Values in the returned map are Lists of OperationDesc, keyed
     * by operation name.
     */
    public java.util.Map getOperationDescriptions(String portName) {
        return (java.util.Map) operationDescriptions.get(portName);
    }

    /**
     * A two-step lookup, first by port name and then by operation name; a miss at either step
     * yields null. Example: ("WSRRCoreSDOPort", "update") returns the one-element list built from
     * _updateOp, while ("WSRRCoreSDOPort", "upsert") and ("OtherPort", "update") both return null.
     */
    public java.util.List getOperationDescriptions(String portName, String operationName) {
        java.util.Map map = (java.util.Map) operationDescriptions.get(portName);   
        // Guards the second get: without this check an unknown port would throw
        // NullPointerException instead of returning null.
        if (map != null) {
            return (java.util.List)map.get(operationName);
        }
        return null;
    }

    /**
     * Class caches shared by every builder in this class; each holds a Class once the first lazy
     * expression for it has run. This one is first set by _createOp's request parameter. These
     * fields have no initializers, so nothing resets them after the static block above assigns
     * them. Java runs static blocks and field initializers in textual order, so adding = null here
     * would clear the caches after the maps were built, though the maps would still hold the Class
     * objects.
     */
    static Class dataGraphTypeClass;
    /**
     * Holds java.lang.String. It is first set by _createOp's return description and reused by
     * every later string parameter.
     */
    static Class stringClass;
    /**
     * Holds QueryResult. It is first set by _executeNamedQueryOp and reused by the other query
     * builders and the QueryResult key.
     */
    static Class queryResultClass;
    /**
     * Holds String[]. It is first set by _executeNamedQueryWithParametersOp and reused for the
     * refs key.
     */
    static Class stringArrayClass;
    /**
     * Set only inside initTypeMappings, because FaultDesc takes the exception class by name rather
     * than as a Class.
     */
    static Class serviceRegistryWebServiceExceptionClass;
    /**
     * Holds SOAPElement[], shared by the ModelsType and commonj.sdo XSDType entries; the second of
     * those puts finds it already cached.
     */
    static Class soapElementArrayClass;
    static Class changeSummaryTypeClass;
    static Class baseDataGraphTypeClass;
    static Class objectChangesTypeClass;
    static Class objectChangeValueTypeClass;
    static Class changeSummarySettingClass;
    static Class wsrrClass;
    static Class baseObjectClass;
    static Class userDefinedRelationshipClass;
    static Class userDefinedPropertyClass;
    static Class originalObjectClass;
    static Class documentClass;
    static Class exportDocumentClass;
    static Class importDocumentClass;
    static Class moduleDocumentClass;
    static Class policyDocumentClass;
    static Class wsdlDocumentClass;
    static Class xmlDocumentClass;
    static Class xsdDocumentClass;
    static Class genericObjectClass;
    static Class scaModuleClass;
    static Class logicalObjectClass;
    static Class attributeDeclarationClass;
    static Class xsdTypeClass;
    static Class complexTypeDefinitionClass;
    static Class localAttributeClass;
    static Class simpleTypeDefinitionClass;
    static Class elementDeclarationClass;
    static Class exportBindingClass;
    static Class scaExportBindingClass;
    static Class jmsExportBindingClass;
    static Class webServiceExportBindingClass;
    static Class exportClass;
    /**
     * Holds the _interface class for the Interface key. Like importClass, the class name differs
     * from the key's local part.
     */
    static Class interfaceClass;
    static Class importBindingClass;
    static Class scaImportBindingClass;
    static Class slsbImportBindingClass;
    static Class jmsImportBindingClass;
    static Class webServiceImportBindingClass;
    static Class importClass;
    static Class scaWsdlPortTypeClass;
    static Class moduleClass;
    static Class policyExpressionClass;
    static Class soapAddressClass;
    static Class soapBindingClass;
    static Class wsdlBindingClass;
    static Class wsdlMessageClass;
    static Class wsdlPartClass;
    static Class wsdlOperationClass;
    static Class wsdlPortClass;
    static Class wsdlPortTypeClass;
    static Class wsdlServiceClass;
    static Class queryObjectClass;
    static Class graphQueryClass;
    static Class propertyQueryClass;
    /**
     * Holds UserDefinedProperty[], the value for PropertyQueryResult. It is distinct from
     * userDefinedPropertyClass, which holds the element class.
     */
    static Class userDefinedPropertyArrayClass;
    /**
     * Holds Options. It is first set by _retrieveWithOptionsOp and reused for the Options key, so
     * both places bind the same Class object.
     */
    static Class optionsClass;
}
