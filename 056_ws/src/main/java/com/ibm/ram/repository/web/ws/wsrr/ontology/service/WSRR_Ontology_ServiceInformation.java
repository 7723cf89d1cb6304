/*
 * Describes one web service port, its operations and its XML-to-Java type mappings to the web
 * services engine through the ServiceInformation interface. A static initializer builds both
 * tables once when the class initializes. initOperationDescriptions assembles one OperationDesc
 * per operation through four private builders, and initTypeMappings then maps five schema QNames
 * to Java classes; each result is replaced by an unmodifiable view. The builders and
 * initTypeMappings share package-level Class cache fields, so a class loaded by an earlier step is
 * reused by a later one. The instance getters only read these static tables, so every instance
 * sees the same data, and lookups of unknown keys return null.
 */
package com.ibm.ram.repository.web.ws.wsrr.ontology.service;

import com.ibm.ws.webservices.engine.description.FaultDesc;
import com.ibm.ws.webservices.engine.description.OperationDesc;
import com.ibm.ws.webservices.engine.description.ParameterDesc;
import com.ibm.ws.webservices.engine.enum_.Style;
import com.ibm.ws.webservices.engine.utils.QNameTable;
import com.ibm.ws.webservices.multiprotocol.ServiceInformation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.namespace.QName;

/**
 * Instances hold no state of their own. All four query methods read the static maps, which are
 * filled during class initialization, so an instance can be created and queried as soon as the
 * class has loaded.
 */
public class WSRR_Ontology_ServiceInformation implements ServiceInformation {
    /**
     * Maps a port name to a map from operation name to a list of OperationDesc. After
     * initialization it holds an unmodifiable view, and only initOperationDescriptions ever writes
     * to it.
     */
    private static Map operationDescriptions;

    /**
     * Maps a schema QName to a Java Class and holds five entries after initialization. Only
     * element and exception types are entered; the array classes used for return values are not
     * keys here.
     */
    private static Map typeMappings;

    /**
     * No setup is needed, because the static initializer has already built both tables before any
     * constructor can run.
     */
    public WSRR_Ontology_ServiceInformation() {
    }

    /**
     * Returns the unmodifiable view itself, so a caller that tries put or remove gets
     * UnsupportedOperationException from the Collections wrapper.
     */
    public Map getTypeMappings() {
        return typeMappings;
    }

    /**
     * Direct lookup in typeMappings. The QName with the sdo namespace and local part
     * OntologySystem yields the OntologySystem class. An unmapped QName such as xsd:string, or a
     * null argument, yields null, because HashMap.get returns null for absent keys.
     */
    public Class getJavaType(QName xmlName) {
        return (Class) typeMappings.get(xmlName);
    }

    /**
     * Returns the operation-name map for the port. Any port name other than WSRR_Ontology_Port,
     * the single key entered by initOperationDescriptions, gives null.
     */
    public Map getOperationDescriptions(String portName) {
        return (Map) operationDescriptions.get(portName);
    }

    /**
     * Two-step lookup: first the port, then the operation within that port's map.
     */
    public List getOperationDescriptions(String portName, String operationName) {
        Map map = (Map) operationDescriptions.get(portName);
        // Guards the second lookup, so an unknown port yields null instead of a
        // NullPointerException. For example, ("WSRR_Ontology_Port", "getSystems") returns a
        // one-element list, while ("OtherPort", "getSystems") and ("WSRR_Ontology_Port",
        // "getSubclasses") both return null.
        if (map != null)
            return (List) map.get(operationName);
        else
            return null;
    }

    /**
     * Runs once from the static initializer, before initTypeMappings. It is the first code to call
     * the builders, so it is the step that loads and caches stringClass, ontologyClassClass and
     * the two array classes.
     */
    private static void initOperationDescriptions() {
        operationDescriptions = new HashMap();
        // These locals are reused for every operation. Each operation gets a fresh list before its
        // descriptor is added, so no two operation names share a list.
        Map portOperations = null;
        List operationDescList = null;
        OperationDesc oper = null;

        //set the operation description mapping for port : WSRR_Ontology_Port
        portOperations = new HashMap();
        // Each operation name maps to its own list, which holds exactly one OperationDesc built by
        // the matching private method.
        operationDescList = new ArrayList();
        portOperations.put("getClass", operationDescList);
        // Builder order matters only for the Class caches. _getClass0Op runs first and fills
        // stringClass, so the three later builders find it non-null and skip Class.forName.
        oper = _getClass0Op();
        operationDescList.add(oper);

        operationDescList = new ArrayList();
        portOperations.put("getImmediateSubclassesForClass", operationDescList);
        // Loads and caches ontologyClassArrayClass, which the next builder then reuses.
        oper = _getImmediateSubclassesForClass1Op();
        operationDescList.add(oper);

        operationDescList = new ArrayList();
        portOperations.put("getRootClassesForSystem", operationDescList);
        oper = _getRootClassesForSystem2Op();
        operationDescList.add(oper);

        operationDescList = new ArrayList();
        portOperations.put("getSystems", operationDescList);
        oper = _getSystems3Op();
        operationDescList.add(oper);
        // The port entry is added only after all four operations are in portOperations, so the
        // port map is complete when it becomes reachable.
        operationDescriptions.put("WSRR_Ontology_Port", portOperations);

        // Replaces the field with a read-only view of the same HashMap. From here on, callers of
        // the getters cannot add or remove ports.
        operationDescriptions = Collections.unmodifiableMap(operationDescriptions);
    }

    /**
     * Builds the descriptor for getClass: two string request parameters (classURI, then locale), a
     * single OntologyClass return value and three declared faults.
     */
    private static OperationDesc _getClass0Op() {
        OperationDesc oper;
        ParameterDesc param;
        Class cls;
        // Sized to the two request parameters. The array order, classURI then locale, is the order
        // in which the descriptor lists them.
        ParameterDesc[] params = new ParameterDesc[2];
        // Lazy cache: the String class is loaded by name only while stringClass is still null,
        // which is on this first builder call, and the cached value is reused after that.
        cls = stringClass;
        if (cls == null) {
            try {
                cls = Class.forName("java.lang.String");
            }
            catch (ClassNotFoundException e) {
                // Class.forName throws the checked ClassNotFoundException. Rethrowing it as
                // NoClassDefFoundError, an Error, lets it leave the static initializer without
                // being wrapped, and the JVM then marks the class as failed, so later uses also
                // get NoClassDefFoundError.
                throw new NoClassDefFoundError(e.getMessage());
            }
            stringClass = cls;
        }
        // Request parameters in this file all get mode 1, and each return descriptor gets mode 2.
        // The parameter's name QName has an empty namespace, while its type QName is xsd:string.
        param =
            new ParameterDesc(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("",
                "classURI"), (byte) 1,
                com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.w3.org/2001/XMLSchema",
                    "string"), cls, false, false, false, false, true, false);
        params[0] = param;
        // Reuses cls, which still holds the String class, since locale has the same XML and Java
        // type as classURI.
        param =
            new ParameterDesc(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("",
                "locale"), (byte) 1,
                com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.w3.org/2001/XMLSchema",
                    "string"), cls, false, false, false, false, true, false);
        params[1] = param;
        // The options are set once both slots are filled. Each string parameter records the part
        // name "string" and the part QName in {namespace}localPart form.
        params[0].setOption("partName", "string");
        params[0].setOption("partQNameString", "{http://www.w3.org/2001/XMLSchema}string");
        params[1].setOption("partName", "string");
        params[1].setOption("partQNameString", "{http://www.w3.org/2001/XMLSchema}string");
        // Switches cls to the return type. This is the call that first loads OntologyClass, so
        // initTypeMappings later finds ontologyClassClass already set and skips its own
        // Class.forName.
        cls = ontologyClassClass;
        if (cls == null) {
            try {
                cls = Class.forName("com.ibm.ram.repository.web.ws.wsrr.ontology.sdo.OntologyClass");
            }
            catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
            ontologyClassClass = cls;
        }
        // Return descriptor named class, with type sdo:OntologyClass. Its boolean flags differ
        // from those of the array-returning builders only in the fourth and fifth positions, which
        // matches the scalar part name set below.
        ParameterDesc pd =
            new ParameterDesc(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("",
                "class"), (byte) 2,
                com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ontology/sdo",
                    "OntologyClass"), cls, true, false, false, false, true, false);
        // The part name has no [0,unbounded] suffix, because this operation returns one
        // OntologyClass rather than an array.
        pd.setOption("partName", "OntologyClass");
        pd.setOption("partQNameString",
            "{http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ontology/sdo}OntologyClass");
        // Declares three faults. Each pairs an element QName with a message QName, the exception
        // class name and two type QNames. The element QNames prefixed with > are the same keys
        // that initTypeMappings maps to the exception classes, so getJavaType can resolve them.
        FaultDesc[] faults =
            new FaultDesc[] {
                new FaultDesc(
                    com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/ontology/schema",
                        ">ServiceRegistryRuntimeException"),
                    com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/ontology/portType",
                        "ServiceRegistryRuntimeException"),
                    "com.ibm.ram.repository.web.ws.wsrr.ontology.schema.ServiceRegistryRuntimeException",
                    com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/ontology/schema",
                        "ServiceRegistryRuntimeException"),
                    com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/ontology/schema",
                        ">ServiceRegistryRuntimeException")),
                new FaultDesc(
                    com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/ontology/schema",
                        ">OntologyRepositoryException"),
                    com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/ontology/portType",
                        "OntologyRepositoryException"),
                    "com.ibm.ram.repository.web.ws.wsrr.ontology.schema.OntologyRepositoryException",
                    com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/ontology/schema",
                        "OntologyRepositoryException"),
                    com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/ontology/schema",
                        ">OntologyRepositoryException")),
                new FaultDesc(
                    com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/ontology/schema",
                        ">OntologyObjectUnknownException"),
                    com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/ontology/portType",
                        "OntologyObjectUnknownException"),
                    "com.ibm.ram.repository.web.ws.wsrr.ontology.schema.OntologyObjectUnknownException",
                    com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/ontology/schema",
                        "OntologyObjectUnknownException"),
                    com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/ontology/schema",
                        ">OntologyObjectUnknownException")) };
        // Ties the operation name and its wrapper element QName, in the schema namespace, to the
        // parameter array, the return descriptor and the faults. The last argument is passed as
        // null.
        oper =
            new OperationDesc("getClass",
                com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/ontology/schema",
                    "getClass"), params, pd, faults, null);
        // Names the request message in the portType namespace; the output message is named further
        // down.
        oper.setOption("inputMessageQName",
            com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/ontology/portType",
                "getClassRequestMessage"));
        // ResponseLocalPart and ResponseNamespace together name the response element,
        // getClassResponse in the schema namespace. That namespace differs from the service
        // namespace given as targetNamespace next.
        oper.setOption("ResponseLocalPart", "getClassResponse");
        oper.setOption("outputName", "getClassResponse");
        oper.setOption("ResponseNamespace",
            "http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/ontology/schema");
        oper.setOption("targetNamespace",
            "http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/ontology/service");
        oper.setOption("buildNum", "cf160638.12");
        // The service QName and the port type QName set below are identical in all four builders,
        // so every operation belongs to the same service and port type.
        oper.setOption("ServiceQName",
            com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/ontology/service",
                "WSRR_Ontology_Service"));
        oper.setOption("outputMessageQName",
            com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/ontology/portType",
                "getClassResponseMessage"));
        oper.setOption("inputName", "getClassRequest");
        oper.setOption("portTypeQName",
            com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/ontology/portType",
                "WSRR_Ontology_API_portType"));
        // Set last. Every operation in this file uses Style.WRAPPED.
        oper.setStyle(Style.WRAPPED);
        return oper;
    }

    /**
     * Builds getImmediateSubclassesForClass. The request shape matches getClass (classURI and
     * locale), but the return value is an OntologyClass array.
     */
    private static OperationDesc _getImmediateSubclassesForClass1Op() {
        OperationDesc oper;
        ParameterDesc param;
        Class cls;
        ParameterDesc[] params = new ParameterDesc[2];
        // Already cached by _getClass0Op when called in initOperationDescriptions order, so this
        // branch is skipped there.
        cls = stringClass;
        if (cls == null) {
            try {
                cls = Class.forName("java.lang.String");
            }
            catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
            stringClass = cls;
        }
        param =
            new ParameterDesc(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("",
                "classURI"), (byte) 1,
                com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.w3.org/2001/XMLSchema",
                    "string"), cls, false, false, false, false, true, false);
        params[0] = param;
        param =
            new ParameterDesc(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("",
                "locale"), (byte) 1,
                com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.w3.org/2001/XMLSchema",
                    "string"), cls, false, false, false, false, true, false);
        params[1] = param;
        params[0].setOption("partName", "string");
        params[0].setOption("partQNameString", "{http://www.w3.org/2001/XMLSchema}string");
        params[1].setOption("partName", "string");
        params[1].setOption("partQNameString", "{http://www.w3.org/2001/XMLSchema}string");
        // Array-class cache. It is first filled here and then reused by
        // _getRootClassesForSystem2Op.
        cls = ontologyClassArrayClass;
        if (cls == null) {
            try {
                // The binary-name form [L...; makes Class.forName return the OntologyClass[] array
                // class rather than the element class.
                cls = Class.forName("[Lcom.ibm.ram.repository.web.ws.wsrr.ontology.sdo.OntologyClass;");
            }
            catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
            ontologyClassArrayClass = cls;
        }
        // The XML type stays sdo:OntologyClass while the Java type is the array. The flags differ
        // from those of getClass's return descriptor in the fourth and fifth positions.
        ParameterDesc pd =
            new ParameterDesc(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("",
                "class"), (byte) 2,
                com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ontology/sdo",
                    "OntologyClass"), cls, true, false, false, true, false,
                false);
        // The [0,unbounded] suffix marks the part as repeating (zero or more elements), which is
        // consistent with the array Java type.
        pd.setOption("partName", "OntologyClass[0,unbounded]");
        pd.setOption("partQNameString",
            "{http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ontology/sdo}OntologyClass[0,unbounded]");
        // Declares the same three faults as getClass, with identical QNames and class names.
        FaultDesc[] faults =
            new FaultDesc[] {
                new FaultDesc(
                    com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/ontology/schema",
                        ">ServiceRegistryRuntimeException"),
                    com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/ontology/portType",
                        "ServiceRegistryRuntimeException"),
                    "com.ibm.ram.repository.web.ws.wsrr.ontology.schema.ServiceRegistryRuntimeException",
                    com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/ontology/schema",
                        "ServiceRegistryRuntimeException"),
                    com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/ontology/schema",
                        ">ServiceRegistryRuntimeException")),
                new FaultDesc(
                    com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/ontology/schema",
                        ">OntologyRepositoryException"),
                    com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/ontology/portType",
                        "OntologyRepositoryException"),
                    "com.ibm.ram.repository.web.ws.wsrr.ontology.schema.OntologyRepositoryException",
                    com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/ontology/schema",
                        "OntologyRepositoryException"),
                    com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/ontology/schema",
                        ">OntologyRepositoryException")),
                new FaultDesc(
                    com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/ontology/schema",
                        ">OntologyObjectUnknownException"),
                    com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/ontology/portType",
                        "OntologyObjectUnknownException"),
                    "com.ibm.ram.repository.web.ws.wsrr.ontology.schema.OntologyObjectUnknownException",
                    com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/ontology/schema",
                        "OntologyObjectUnknownException"),
                    com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/ontology/schema",
                        ">OntologyObjectUnknownException")) };
        // From here on, only the names differ from getClass: the message QNames, the response
        // local part and the input and output names.
        oper =
            new OperationDesc("getImmediateSubclassesForClass",
                com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/ontology/schema",
                    "getImmediateSubclassesForClass"), params, pd, faults, null);
        oper.setOption("inputMessageQName",
            com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/ontology/portType",
                "getImmediateSubclassesForClassRequestMessage"));
        oper.setOption("ResponseLocalPart", "getImmediateSubclassesForClassResponse");
        oper.setOption("outputName", "getImmediateSubclassesForClassResponse");
        oper.setOption("ResponseNamespace",
            "http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/ontology/schema");
        oper.setOption("targetNamespace",
            "http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/ontology/service");
        oper.setOption("buildNum", "cf160638.12");
        oper.setOption("ServiceQName",
            com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/ontology/service",
                "WSRR_Ontology_Service"));
        oper.setOption("outputMessageQName",
            com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/ontology/portType",
                "getImmediateSubclassesForClassResponseMessage"));
        oper.setOption("inputName", "getImmediateSubclassesForClassRequest");
        oper.setOption("portTypeQName",
            com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/ontology/portType",
                "WSRR_Ontology_API_portType"));
        // Same WRAPPED style as the other operations.
        oper.setStyle(Style.WRAPPED);
        return oper;
    }

    /**
     * Builds getRootClassesForSystem. It takes systemURI in place of classURI and otherwise
     * follows the same parameter, return, fault and option pattern as
     * getImmediateSubclassesForClass.
     */
    private static OperationDesc _getRootClassesForSystem2Op() {
        OperationDesc oper;
        ParameterDesc param;
        Class cls;
        ParameterDesc[] params = new ParameterDesc[2];
        cls = stringClass;
        if (cls == null) {
            try {
                cls = Class.forName("java.lang.String");
            }
            catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
            stringClass = cls;
        }
        // The first parameter is systemURI. It is still xsd:string mapped to String, so cls needs
        // no change before the second parameter.
        param =
            new ParameterDesc(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("",
                "systemURI"), (byte) 1,
                com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.w3.org/2001/XMLSchema",
                    "string"), cls, false, false, false, false, true, false);
        params[0] = param;
        param =
            new ParameterDesc(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("",
                "locale"), (byte) 1,
                com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.w3.org/2001/XMLSchema",
                    "string"), cls, false, false, false, false, true, false);
        params[1] = param;
        params[0].setOption("partName", "string");
        params[0].setOption("partQNameString", "{http://www.w3.org/2001/XMLSchema}string");
        params[1].setOption("partName", "string");
        params[1].setOption("partQNameString", "{http://www.w3.org/2001/XMLSchema}string");
        // In initOperationDescriptions order this finds ontologyClassArrayClass already set by
        // _getImmediateSubclassesForClass1Op, so no class loading happens here.
        cls = ontologyClassArrayClass;
        if (cls == null) {
            try {
                cls = Class.forName("[Lcom.ibm.ram.repository.web.ws.wsrr.ontology.sdo.OntologyClass;");
            }
            catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
            ontologyClassArrayClass = cls;
        }
        // The return element is named class and holds OntologyClass[], with the same flags as the
        // other array return.
        ParameterDesc pd =
            new ParameterDesc(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("",
                "class"), (byte) 2,
                com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ontology/sdo",
                    "OntologyClass"), cls, true, false, false, true, false,
                false);
        pd.setOption("partName", "OntologyClass[0,unbounded]");
        pd.setOption("partQNameString",
            "{http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ontology/sdo}OntologyClass[0,unbounded]");
        // Declares the same three faults as the two class operations.
        FaultDesc[] faults =
            new FaultDesc[] {
                new FaultDesc(
                    com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/ontology/schema",
                        ">ServiceRegistryRuntimeException"),
                    com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/ontology/portType",
                        "ServiceRegistryRuntimeException"),
                    "com.ibm.ram.repository.web.ws.wsrr.ontology.schema.ServiceRegistryRuntimeException",
                    com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/ontology/schema",
                        "ServiceRegistryRuntimeException"),
                    com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/ontology/schema",
                        ">ServiceRegistryRuntimeException")),
                new FaultDesc(
                    com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/ontology/schema",
                        ">OntologyRepositoryException"),
                    com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/ontology/portType",
                        "OntologyRepositoryException"),
                    "com.ibm.ram.repository.web.ws.wsrr.ontology.schema.OntologyRepositoryException",
                    com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/ontology/schema",
                        "OntologyRepositoryException"),
                    com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/ontology/schema",
                        ">OntologyRepositoryException")),
                new FaultDesc(
                    com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/ontology/schema",
                        ">OntologyObjectUnknownException"),
                    com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/ontology/portType",
                        "OntologyObjectUnknownException"),
                    "com.ibm.ram.repository.web.ws.wsrr.ontology.schema.OntologyObjectUnknownException",
                    com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/ontology/schema",
                        "OntologyObjectUnknownException"),
                    com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/ontology/schema",
                        ">OntologyObjectUnknownException")) };
        // The wrapper element QName is getRootClassesForSystem in the schema namespace.
        oper =
            new OperationDesc("getRootClassesForSystem",
                com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/ontology/schema",
                    "getRootClassesForSystem"), params, pd, faults, null);
        oper.setOption("inputMessageQName",
            com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/ontology/portType",
                "getRootClassesForSystemRequestMessage"));
        oper.setOption("ResponseLocalPart", "getRootClassesForSystemResponse");
        oper.setOption("outputName", "getRootClassesForSystemResponse");
        oper.setOption("ResponseNamespace",
            "http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/ontology/schema");
        oper.setOption("targetNamespace",
            "http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/ontology/service");
        oper.setOption("buildNum", "cf160638.12");
        oper.setOption("ServiceQName",
            com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/ontology/service",
                "WSRR_Ontology_Service"));
        oper.setOption("outputMessageQName",
            com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/ontology/portType",
                "getRootClassesForSystemResponseMessage"));
        oper.setOption("inputName", "getRootClassesForSystemRequest");
        oper.setOption("portTypeQName",
            com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/ontology/portType",
                "WSRR_Ontology_API_portType"));
        oper.setStyle(Style.WRAPPED);
        return oper;
    }

    /**
     * Builds getSystems: one locale parameter, an OntologySystem array as the return value and
     * only two faults.
     */
    private static OperationDesc _getSystems3Op() {
        OperationDesc oper;
        ParameterDesc param;
        Class cls;
        // A single slot, since locale is the only request parameter of this operation.
        ParameterDesc[] params = new ParameterDesc[1];
        cls = stringClass;
        if (cls == null) {
            try {
                cls = Class.forName("java.lang.String");
            }
            catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
            stringClass = cls;
        }
        param =
            new ParameterDesc(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("",
                "locale"), (byte) 1,
                com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.w3.org/2001/XMLSchema",
                    "string"), cls, false, false, false, false, true, false);
        params[0] = param;
        params[0].setOption("partName", "string");
        params[0].setOption("partQNameString", "{http://www.w3.org/2001/XMLSchema}string");
        // OntologySystem[] is loaded here. initTypeMappings uses a separate field,
        // ontologySystemClass, for the element class, so it still loads OntologySystem by itself.
        cls = ontologySystemArrayClass;
        if (cls == null) {
            try {
                cls = Class.forName("[Lcom.ibm.ram.repository.web.ws.wsrr.ontology.sdo.OntologySystem;");
            }
            catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
            ontologySystemArrayClass = cls;
        }
        // The return element is named system, with type sdo:OntologySystem and the array Java
        // type.
        ParameterDesc pd =
            new ParameterDesc(com.ibm.ws.webservices.engine.utils.QNameTable.createQName("",
                "system"), (byte) 2,
                com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ontology/sdo",
                    "OntologySystem"), cls, true, false, false, true, false,
                false);
        // The repeating-part suffix matches the array return, as in the two other array
        // operations.
        pd.setOption("partName", "OntologySystem[0,unbounded]");
        pd.setOption("partQNameString",
            "{http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ontology/sdo}OntologySystem[0,unbounded]");
        // Declares only two faults: OntologyObjectUnknownException is absent here, unlike in the
        // three other operations.
        FaultDesc[] faults =
            new FaultDesc[] {
                new FaultDesc(
                    com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/ontology/schema",
                        ">ServiceRegistryRuntimeException"),
                    com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/ontology/portType",
                        "ServiceRegistryRuntimeException"),
                    "com.ibm.ram.repository.web.ws.wsrr.ontology.schema.ServiceRegistryRuntimeException",
                    com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/ontology/schema",
                        "ServiceRegistryRuntimeException"),
                    com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/ontology/schema",
                        ">ServiceRegistryRuntimeException")),
                new FaultDesc(
                    com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/ontology/schema",
                        ">OntologyRepositoryException"),
                    com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/ontology/portType",
                        "OntologyRepositoryException"),
                    "com.ibm.ram.repository.web.ws.wsrr.ontology.schema.OntologyRepositoryException",
                    com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/ontology/schema",
                        "OntologyRepositoryException"),
                    com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/ontology/schema",
                        ">OntologyRepositoryException")) };
        // Binds the single locale parameter, the system array return and the two faults under the
        // name getSystems.
        oper =
            new OperationDesc("getSystems",
                com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/ontology/schema",
                    "getSystems"), params, pd, faults, null);
        oper.setOption("inputMessageQName",
            com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/ontology/portType",
                "getSystemsRequestMessage"));
        oper.setOption("ResponseLocalPart", "getSystemsResponse");
        oper.setOption("outputName", "getSystemsResponse");
        oper.setOption("ResponseNamespace",
            "http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/ontology/schema");
        oper.setOption("targetNamespace",
            "http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/ontology/service");
        oper.setOption("buildNum", "cf160638.12");
        oper.setOption("ServiceQName",
            com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/ontology/service",
                "WSRR_Ontology_Service"));
        oper.setOption("outputMessageQName",
            com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/ontology/portType",
                "getSystemsResponseMessage"));
        oper.setOption("inputName", "getSystemsRequest");
        oper.setOption("portTypeQName",
            com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/ontology/portType",
                "WSRR_Ontology_API_portType"));
        oper.setStyle(Style.WRAPPED);
        return oper;
    }

    /**
     * Runs second in the static initializer. It maps the three fault element QNames and the two
     * SDO type QNames to their classes.
     */
    private static void initTypeMappings() {
        typeMappings = new HashMap();
        // Local alias used for the puts. The entries go into the HashMap before the field is
        // replaced by its read-only view.
        Map mappings = typeMappings;
        QName qName = null;
        Class cls = null;
        qName =
            com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/ontology/schema",
                ">OntologyRepositoryException");
        // Same null-check cache pattern as in the builders. The three exception-class fields are
        // filled only in this method.
        cls = ontologyRepositoryExceptionClass;
        if (cls == null) {
            try {
                cls = Class.forName("com.ibm.ram.repository.web.ws.wsrr.ontology.schema.OntologyRepositoryException");
            }
            catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
            ontologyRepositoryExceptionClass = cls;
        }
        // Key and value come from the two preceding steps; the pair is stored before qName and cls
        // are reassigned for the next entry.
        mappings.put(qName, cls);
        qName =
            com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/ontology/schema",
                ">OntologyObjectUnknownException");
        cls = ontologyObjectUnknownExceptionClass;
        if (cls == null) {
            try {
                cls = Class.forName("com.ibm.ram.repository.web.ws.wsrr.ontology.schema.OntologyObjectUnknownException");
            }
            catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
            ontologyObjectUnknownExceptionClass = cls;
        }
        mappings.put(qName, cls);
        qName =
            com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/ontology/schema",
                ">ServiceRegistryRuntimeException");
        cls = serviceRegistryRuntimeExceptionClass;
        if (cls == null) {
            try {
                cls = Class.forName("com.ibm.ram.repository.web.ws.wsrr.ontology.schema.ServiceRegistryRuntimeException");
            }
            catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
            serviceRegistryRuntimeExceptionClass = cls;
        }
        mappings.put(qName, cls);
        qName =
            com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ontology/sdo",
                "OntologySystem");
        // ontologySystemClass is first loaded here, because the builders cached only the array
        // form.
        cls = ontologySystemClass;
        if (cls == null) {
            try {
                cls = Class.forName("com.ibm.ram.repository.web.ws.wsrr.ontology.sdo.OntologySystem");
            }
            catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
            ontologySystemClass = cls;
        }
        mappings.put(qName, cls);
        qName =
            com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ontology/sdo",
                "OntologyClass");
        // Already set by _getClass0Op, so this branch normally skips Class.forName, and the put
        // stores that same Class object.
        cls = ontologyClassClass;
        if (cls == null) {
            try {
                cls = Class.forName("com.ibm.ram.repository.web.ws.wsrr.ontology.sdo.OntologyClass");
            }
            catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
            ontologyClassClass = cls;
        }
        mappings.put(qName, cls);
        // Wrapped after all five puts. With five distinct keys, the map holds exactly five
        // entries.
        typeMappings = Collections.unmodifiableMap(typeMappings);
    }

    static {
        // Operations are built first: their builders fill stringClass and ontologyClassClass, and
        // initTypeMappings then reuses ontologyClassClass. An Error from either call aborts class
        // initialization.
        initOperationDescriptions();
        initTypeMappings();
    }

    /**
     * These Class caches are declared after the static block and have no initializers, so the
     * values set while the block runs persist. An explicit = null here would run after the block
     * and clear what it cached.
     */
    static Class stringClass;

    /**
     * Shared by _getClass0Op and initTypeMappings.
     */
    static Class ontologyClassClass;

    /**
     * Shared by the two builders that return OntologyClass arrays.
     */
    static Class ontologyClassArrayClass;

    /**
     * Used only by _getSystems3Op.
     */
    static Class ontologySystemArrayClass;

    /**
     * This field and the next two are used only by initTypeMappings for the fault classes.
     */
    static Class ontologyRepositoryExceptionClass;

    static Class ontologyObjectUnknownExceptionClass;

    static Class serviceRegistryRuntimeExceptionClass;

    /**
     * Element class for OntologySystem, filled by initTypeMappings.
     */
    static Class ontologySystemClass;
}
