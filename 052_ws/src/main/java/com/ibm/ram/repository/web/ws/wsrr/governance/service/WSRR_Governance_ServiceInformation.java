/*
 * Builds two fixed, read-only lookup tables once, when the class loads, and hands them to the web
 * services engine through the ServiceInformation interface. The static initializer first calls one
 * builder per operation. Each builder assembles an OperationDesc from its parameter, return and
 * fault descriptions, and the result is filed by operation name under a single port entry. The
 * initializer then fills a second table that maps XML type QNames to Java classes. Both steps
 * share a set of static Class fields as a lazy cache, so each class is loaded by Class.forName at
 * most once. The four public accessors only read these tables and return null for keys that were
 * never registered.
 */
package com.ibm.ram.repository.web.ws.wsrr.governance.service;

import com.ibm.ws.webservices.engine.description.FaultDesc;
import com.ibm.ws.webservices.engine.description.OperationDesc;
import com.ibm.ws.webservices.engine.description.ParameterDesc;
import com.ibm.ws.webservices.engine.utils.QNameTable;
import com.ibm.ws.webservices.multiprotocol.ServiceInformation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.namespace.QName;

/**
 * Holds no instance state: every table and cached class is static, so all instances answer from
 * the same two maps, built once during class initialization.
 */
public class WSRR_Governance_ServiceInformation implements ServiceInformation
{ 

    /* Maps port names to a Map of operation names to the List of their OperationDescs */ 
    private static Map operationDescriptions;

    /**
     * Maps each XML type QName to the Java class that carries it, with nine entries filled by
     * initTypeMappings. After initialization the field points at an unmodifiable view, so a put
     * through the map returned by getTypeMappings throws UnsupportedOperationException.
     */
    private static Map typeMappings;
    static { 
      // Runs first, so its builders fill the cached Class fields, for example String[] on the
      // first call in buildGetAllStatesOp, and initTypeMappings then reuses them instead of
      // loading again. Swapping the two calls would produce the same tables, because every cache
      // read falls back to loading when its field is still null.
      initOperationDescriptions();
      // A class missing here or in the builders ends class initialization with
      // NoClassDefFoundError. The first caller sees that error, the JVM marks the class as failed,
      // and later uses also fail with NoClassDefFoundError instead of finding half-filled tables.
      initTypeMappings();
    }
 
    /**
     * Empty because there is nothing per instance to set up; every instance reads the static
     * tables that the initializer already built.
     */
    public WSRR_Governance_ServiceInformation()
    {
    } 


    /**
     * Builds the port table as two levels. The outer key is the port name. Its value maps each of
     * eleven operation names to a list holding one OperationDesc. The list shape lets
     * getOperationDescriptions(String, String) return several descriptors under one name, but
     * every name registered here gets exactly one.
     */
    private static void initOperationDescriptions() { 
        operationDescriptions = new HashMap();
        Map<String, List<OperationDesc>> list;
        List<OperationDesc> operations;
        // The variables list, operations and oper are reused by every block below. Each block
        // assigns a fresh ArrayList before putting it, so no two operation names share a list;
        // dropping one of those assignments would append two descriptors to the same list under
        // two names.
        OperationDesc oper;

        // WSRR_Governance_Port
        list = new HashMap<String, List<OperationDesc>>();

        // getAllStates
        operations = new ArrayList<OperationDesc>();
        // Putting the still-empty list into the map before filling it works because the map stores
        // the list object itself, and the add two lines later fills that same list.
        list.put("getAllStates", operations);
        // The getAllStates descriptor takes no inputs and returns repeated State elements as a
        // String[]. It declares three faults.
        oper = buildGetAllStatesOp();
        operations.add(oper);

        // getAllTransitions
        operations = new ArrayList<OperationDesc>();
        list.put("getAllTransitions", operations);
        // getAllTransitions has the same shape as getAllStates, with Transition elements in place
        // of State, and it also declares three faults.
        oper = buildGetAllTransitionsOp();
        operations.add(oper);

        // getGovernanceRecord
        operations = new ArrayList<OperationDesc>();
        list.put("getGovernanceRecord", operations);
        // The only operation in the table that returns a single structured object, a
        // GovernanceRecord, rather than an array or nothing.
        oper = buildGetGovernanceRecordOp();
        operations.add(oper);

        // getInboundDependencies
        operations = new ArrayList<OperationDesc>();
        list.put("getInboundDependencies", operations);
        // The inbound and outbound dependency operations are registered as separate names with
        // separate lists, although their descriptors share the same four inputs, the same two
        // faults and the same Dependency[] return.
        oper = buildGetInboundDependenciesOp();
        operations.add(oper);

        // getInitialTransitions
        operations = new ArrayList<OperationDesc>();
        list.put("getInitialTransitions", operations);
        oper = buildGetInitialTransitionsOp();
        operations.add(oper);

        // getOutboundDependencies
        operations = new ArrayList<OperationDesc>();
        list.put("getOutboundDependencies", operations);
        oper = buildGetOutboundDependenciesOp();
        operations.add(oper);

        // getTransitions
        operations = new ArrayList<OperationDesc>();
        list.put("getTransitions", operations);
        oper = buildGetTransitionsOp();
        operations.add(oper);

        // makeGovernable
        operations = new ArrayList<OperationDesc>();
        list.put("makeGovernable", operations);
        // From here on, the four registered operations (makeGovernable, removeGovernance,
        // transition, validate) have void returns; the seven registered before them all return
        // data.
        oper = buildMakeGovernableOp();
        operations.add(oper);

        // removeGovernance
        operations = new ArrayList<OperationDesc>();
        list.put("removeGovernance", operations);
        oper = buildRemoveGovernanceOp();
        operations.add(oper);

        // transition
        operations = new ArrayList<OperationDesc>();
        list.put("transition", operations);
        // The transition descriptor carries the longest fault list in the table, four entries, and
        // is the only one that declares the unsupported-transition fault.
        oper = buildTransitionOp();
        operations.add(oper);

        // validate
        operations = new ArrayList<OperationDesc>();
        list.put("validate", operations);
        oper = buildValidateOp();
        operations.add(oper);

        // The key is the port name, not the service name that appears in the ServiceQName option.
        // A caller must pass "WSRR_Governance_Port" to getOperationDescriptions; passing
        // "WSRR_Governance_Service" returns null.
        operationDescriptions.put("WSRR_Governance_Port", list);
        // Reassigns the field to an unmodifiable view. After this line the HashMap built above is
        // reachable only through that view, so the set of ports can no longer grow or shrink.
        operationDescriptions = Collections.unmodifiableMap(operationDescriptions);
       
    } 


    /**
     * Assembles the getAllStates descriptor. The empty ParameterDesc array means the request
     * wrapper carries no child elements. The result is a String[] whose items travel as State
     * elements, and the fault list has three entries.
     */
    private static OperationDesc buildGetAllStatesOp() { 
        OperationDesc _oper;
        ParameterDesc[] _params;
        _params = new ParameterDesc[] {
        };
        // The empty namespace leaves the returned element name unqualified, while its type QName
        // on the next line is qualified. initTypeMappings maps that same type QName to String,
        // which is why the Java return type is String[] and not a generated class.
        QName _returnQName = QNameTable.createQName("", "State");
        QName _returnTypeQName = QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/governance/types", "State");
        // Inline copy of the loadClass logic: read the cached field, and load and store the class
        // only when the field is null. Because this is the first builder the static initializer
        // calls, it is normally the call that actually loads String[]; later builders and
        // initTypeMappings find the field already set.
        Class returnType = stringArrayClass;
        if(returnType == null) {
            try
            {
                // "[Ljava.lang.String;" is the binary array-class name that Class.forName expects;
                // a source-style name such as "java.lang.String[]" would throw
                // ClassNotFoundException.
                returnType = (stringArrayClass = Class.forName("[Ljava.lang.String;"));
            }
            catch(ClassNotFoundException classnotfoundexception) {
                // Only the message of the ClassNotFoundException is carried over; the new error
                // has no cause attached.
                throw new NoClassDefFoundError(classnotfoundexception.getMessage());
            }
        }
        // Every array-valued return in this file passes the flags true, false, false, true, false,
        // false. The single GovernanceRecord return passes true, false, false, false, true, false,
        // and the void returns differ again in the last flag. The byte argument is 2 on every
        // return and 1 on every input.
        ParameterDesc _returnDesc = new ParameterDesc(_returnQName, (byte) 2, _returnTypeQName, returnType, true, false, false, true, false, false);
        // The partName is the element name plus an occurrence range, here from zero to unbounded,
        // so an empty State array is allowed by this description.
        _returnDesc.setOption("partName", "State[0,unbounded]");
        // Uses the "{namespace}local" form that QName.toString produces, followed by the same
        // occurrence suffix as the partName.
        _returnDesc.setOption("partQNameString", "{http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/governance/types}State[0,unbounded]");
        // Each FaultDesc repeats one local name across several QNames and gives the exception
        // class as a string. The ">"-prefixed schema QNames reappear as keys in initTypeMappings,
        // which resolve to the loaded exception classes. The class name string here and the class
        // loaded there must therefore name the same class.
        FaultDesc[] _faultDescs = new FaultDesc[] {

            new FaultDesc(
                QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/governance/schema", ">ServiceRegistryException"),
                QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/governance/portType", "ServiceRegistryException"),
                "com.ibm.ram.repository.web.ws.wsrr.governance.schema.ServiceRegistryException",
                QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/governance/schema", "ServiceRegistryException"),
                QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/governance/schema", ">ServiceRegistryException")),

            new FaultDesc(
                QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/governance/schema", ">ServiceRegistryGovernanceException"),
                QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/governance/portType", "ServiceRegistryGovernanceException"),
                "com.ibm.ram.repository.web.ws.wsrr.governance.schema.ServiceRegistryGovernanceException",
                QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/governance/schema", "ServiceRegistryGovernanceException"),
                QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/governance/schema", ">ServiceRegistryGovernanceException")),

            new FaultDesc(
                QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/governance/schema", ">ServiceRegistryLifecycleException"),
                QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/governance/portType", "ServiceRegistryLifecycleException"),
                "com.ibm.ram.repository.web.ws.wsrr.governance.schema.ServiceRegistryLifecycleException",
                QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/governance/schema", "ServiceRegistryLifecycleException"),
                QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/governance/schema", ">ServiceRegistryLifecycleException")),
        };
         // WRAPPED style is set at the end of this method. Under that style the parameters travel
         // as children of one wrapper element per message. This QName shares its local part with
         // the operation name, and the response wrapper is named by the ResponseLocalPart and
         // ResponseNamespace options below.
         _oper = new OperationDesc("getAllStates", QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/governance/schema", "getAllStates"), _params, _returnDesc, _faultDescs, null);
        // Every builder uses the same naming rule for messages. The input name is the operation
        // name plus "Request" and the output name is the operation name plus "Response". The
        // message QNames sit in the port type namespace, while the response wrapper sits in the
        // schema namespace.
        _oper.setOption("inputMessageQName", QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/governance/portType", "getAllStatesRequest"));
        _oper.setOption("ResponseLocalPart", "getAllStatesResponse");
        _oper.setOption("outputName", "getAllStatesResponse");
        _oper.setOption("ResponseNamespace", "http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/governance/schema");
        _oper.setOption("targetNamespace", "http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/governance/service");
        _oper.setOption("buildNum", "cf160638.12");
        // ServiceQName, portTypeQName, targetNamespace and ResponseNamespace are identical on all
        // eleven descriptors; only the names derived from the operation name change from builder
        // to builder.
        _oper.setOption("ServiceQName", QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/governance/service", "WSRR_Governance_Service"));
        _oper.setOption("outputMessageQName", QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/governance/portType", "getAllStatesResponse"));
        _oper.setOption("inputName", "getAllStatesRequest");
        _oper.setOption("portTypeQName", QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/governance/portType", "WSRR_Governance_API_portType"));
        _oper.setStyle(com.ibm.ws.webservices.engine.enum_.Style.WRAPPED);
        // The returned descriptor is not registered yet; initOperationDescriptions adds it to the
        // list it has already stored under "getAllStates".
        return _oper;

    } 


    /**
     * Same shape as buildGetAllStatesOp except that the repeated element and its type are
     * Transition. initTypeMappings also maps Transition to String, so the Java return stays
     * String[].
     */
    private static OperationDesc buildGetAllTransitionsOp() { 
        OperationDesc _oper;
        ParameterDesc[] _params;
        _params = new ParameterDesc[] {
        };
        QName _returnQName = QNameTable.createQName("", "Transition");
        QName _returnTypeQName = QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/governance/types", "Transition");
        // When the static initializer runs in its normal order, buildGetAllStatesOp has already
        // cached String[], so Class.forName is skipped and only the null branch would load it.
        Class returnType = stringArrayClass;
        if(returnType == null) {
            try
            {
                returnType = (stringArrayClass = Class.forName("[Ljava.lang.String;"));
            }
            catch(ClassNotFoundException classnotfoundexception) {
                throw new NoClassDefFoundError(classnotfoundexception.getMessage());
            }
        }
        ParameterDesc _returnDesc = new ParameterDesc(_returnQName, (byte) 2, _returnTypeQName, returnType, true, false, false, true, false, false);
        _returnDesc.setOption("partName", "Transition[0,unbounded]");
        _returnDesc.setOption("partQNameString", "{http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/governance/types}Transition[0,unbounded]");
        // Same three faults, in the same order, as getAllStates.
        FaultDesc[] _faultDescs = new FaultDesc[] {

            new FaultDesc(
                QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/governance/schema", ">ServiceRegistryException"),
                QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/governance/portType", "ServiceRegistryException"),
                "com.ibm.ram.repository.web.ws.wsrr.governance.schema.ServiceRegistryException",
                QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/governance/schema", "ServiceRegistryException"),
                QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/governance/schema", ">ServiceRegistryException")),

            new FaultDesc(
                QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/governance/schema", ">ServiceRegistryGovernanceException"),
                QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/governance/portType", "ServiceRegistryGovernanceException"),
                "com.ibm.ram.repository.web.ws.wsrr.governance.schema.ServiceRegistryGovernanceException",
                QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/governance/schema", "ServiceRegistryGovernanceException"),
                QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/governance/schema", ">ServiceRegistryGovernanceException")),

            new FaultDesc(
                QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/governance/schema", ">ServiceRegistryLifecycleException"),
                QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/governance/portType", "ServiceRegistryLifecycleException"),
                "com.ibm.ram.repository.web.ws.wsrr.governance.schema.ServiceRegistryLifecycleException",
                QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/governance/schema", "ServiceRegistryLifecycleException"),
                QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/governance/schema", ">ServiceRegistryLifecycleException")),
        };
         // The operation name string and the local part of this QName must stay identical, because
         // initOperationDescriptions registers the descriptor under the same literal
         // "getAllTransitions".
         _oper = new OperationDesc("getAllTransitions", QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/governance/schema", "getAllTransitions"), _params, _returnDesc, _faultDescs, null);
        _oper.setOption("inputMessageQName", QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/governance/portType", "getAllTransitionsRequest"));
        _oper.setOption("ResponseLocalPart", "getAllTransitionsResponse");
        _oper.setOption("outputName", "getAllTransitionsResponse");
        _oper.setOption("ResponseNamespace", "http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/governance/schema");
        _oper.setOption("targetNamespace", "http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/governance/service");
        _oper.setOption("buildNum", "cf160638.12");
        _oper.setOption("ServiceQName", QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/governance/service", "WSRR_Governance_Service"));
        _oper.setOption("outputMessageQName", QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/governance/portType", "getAllTransitionsResponse"));
        _oper.setOption("inputName", "getAllTransitionsRequest");
        _oper.setOption("portTypeQName", QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/governance/portType", "WSRR_Governance_API_portType"));
        _oper.setStyle(com.ibm.ws.webservices.engine.enum_.Style.WRAPPED);
        return _oper;

    } 


    /**
     * Assembles getGovernanceRecord. It takes one string input, bsrURI, and returns a single
     * GovernanceRecord instead of an array. Its fault list has two entries rather than the three
     * used by the state and transition queries.
     */
    private static OperationDesc buildGetGovernanceRecordOp() { 
        OperationDesc _oper;
        ParameterDesc[] _params;
        // The ternary reads the shared stringClass cache and calls loadClass only while the field
        // is still null. The assignment inside the expression stores the class for every later
        // string parameter and for the Transition and State type mappings.
        _params = new ParameterDesc[] {
            new ParameterDesc(QNameTable.createQName("", "bsrURI"), (byte) 1, QNameTable.createQName("http://www.w3.org/2001/XMLSchema", "string"), stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")), false, false, false, false, true, false)};
        // The pair "string" and "{...}string" names the XML Schema string type, matching the type
        // QName passed to the ParameterDesc above; every string input in this file uses this same
        // pair.
        _params[0].setOption("partName", "string");
        _params[0].setOption("partQNameString", "{http://www.w3.org/2001/XMLSchema}string");
        QName _returnQName = QNameTable.createQName("", "GovernanceRecord");
        QName _returnTypeQName = QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/governance/types", "GovernanceRecord");
        // First use of governanceRecordClass. initTypeMappings later reads this field for the
        // GovernanceRecord type key instead of loading the class a second time.
        Class returnType = governanceRecordClass;
        if(returnType == null) {
            try
            {
                returnType = (governanceRecordClass = Class.forName("com.ibm.ram.repository.web.ws.wsrr.governance.types.GovernanceRecord"));
            }
            catch(ClassNotFoundException classnotfoundexception) {
                throw new NoClassDefFoundError(classnotfoundexception.getMessage());
            }
        }
        // Unlike the array returns, no occurrence range is added to the partName below, which is
        // just the type's local name.
        ParameterDesc _returnDesc = new ParameterDesc(_returnQName, (byte) 2, _returnTypeQName, returnType, true, false, false, false, true, false);
        _returnDesc.setOption("partName", "GovernanceRecord");
        _returnDesc.setOption("partQNameString", "{http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/governance/types}GovernanceRecord");
        // Two faults, the general one and the governance one, without the lifecycle fault that the
        // state and transition queries add.
        FaultDesc[] _faultDescs = new FaultDesc[] {

            new FaultDesc(
                QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/governance/schema", ">ServiceRegistryException"),
                QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/governance/portType", "ServiceRegistryException"),
                "com.ibm.ram.repository.web.ws.wsrr.governance.schema.ServiceRegistryException",
                QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/governance/schema", "ServiceRegistryException"),
                QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/governance/schema", ">ServiceRegistryException")),

            new FaultDesc(
                QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/governance/schema", ">ServiceRegistryGovernanceException"),
                QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/governance/portType", "ServiceRegistryGovernanceException"),
                "com.ibm.ram.repository.web.ws.wsrr.governance.schema.ServiceRegistryGovernanceException",
                QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/governance/schema", "ServiceRegistryGovernanceException"),
                QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/governance/schema", ">ServiceRegistryGovernanceException")),
        };
         _oper = new OperationDesc("getGovernanceRecord", QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/governance/schema", "getGovernanceRecord"), _params, _returnDesc, _faultDescs, null);
        _oper.setOption("inputMessageQName", QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/governance/portType", "getGovernanceRecordRequest"));
        _oper.setOption("ResponseLocalPart", "getGovernanceRecordResponse");
        _oper.setOption("outputName", "getGovernanceRecordResponse");
        _oper.setOption("ResponseNamespace", "http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/governance/schema");
        _oper.setOption("targetNamespace", "http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/governance/service");
        _oper.setOption("buildNum", "cf160638.12");
        _oper.setOption("ServiceQName", QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/governance/service", "WSRR_Governance_Service"));
        _oper.setOption("outputMessageQName", QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/governance/portType", "getGovernanceRecordResponse"));
        _oper.setOption("inputName", "getGovernanceRecordRequest");
        _oper.setOption("portTypeQName", QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/governance/portType", "WSRR_Governance_API_portType"));
        _oper.setStyle(com.ibm.ws.webservices.engine.enum_.Style.WRAPPED);
        return _oper;

    } 


    /**
     * Assembles getInboundDependencies with four inputs in this order: bsrURI, depth,
     * modelledRelationships and userDefinedRelationships. The array index of each ParameterDesc is
     * the index the setOption calls below use, so reordering the inputs means reordering those
     * calls too.
     */
    private static OperationDesc buildGetInboundDependenciesOp() { 
        OperationDesc _oper;
        ParameterDesc[] _params;
        // depth uses Integer.TYPE, the primitive int class, so xsd:int maps to int and not
        // Integer. The two relationship inputs share the ArrayOf_xsd_nillable_string type, which
        // initTypeMappings maps to String[].
        _params = new ParameterDesc[] {
            new ParameterDesc(QNameTable.createQName("", "bsrURI"), (byte) 1, QNameTable.createQName("http://www.w3.org/2001/XMLSchema", "string"), stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")), false, false, false, false, true, false), 
            new ParameterDesc(QNameTable.createQName("", "depth"), (byte) 1, QNameTable.createQName("http://www.w3.org/2001/XMLSchema", "int"), Integer.TYPE, false, false, false, false, true, false), 
            new ParameterDesc(QNameTable.createQName("", "modelledRelationships"), (byte) 1, QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/governance/schema", "ArrayOf_xsd_nillable_string"), stringArrayClass != null ? stringArrayClass : (stringArrayClass = loadClass("[Ljava.lang.String;")), false, false, false, false, true, false), 
            new ParameterDesc(QNameTable.createQName("", "userDefinedRelationships"), (byte) 1, QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/governance/schema", "ArrayOf_xsd_nillable_string"), stringArrayClass != null ? stringArrayClass : (stringArrayClass = loadClass("[Ljava.lang.String;")), false, false, false, false, true, false)};
        // Index 0 gets the string pair, index 1 the int pair, and indexes 2 and 3 the same
        // schema-namespace array type; each partName repeats the local part of that input's type
        // QName.
        _params[0].setOption("partName", "string");
        _params[0].setOption("partQNameString", "{http://www.w3.org/2001/XMLSchema}string");
        _params[1].setOption("partName", "int");
        _params[1].setOption("partQNameString", "{http://www.w3.org/2001/XMLSchema}int");
        _params[2].setOption("partName", "ArrayOf_xsd_nillable_string");
        _params[2].setOption("partQNameString", "{http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/governance/schema}ArrayOf_xsd_nillable_string");
        _params[3].setOption("partName", "ArrayOf_xsd_nillable_string");
        _params[3].setOption("partQNameString", "{http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/governance/schema}ArrayOf_xsd_nillable_string");
        // Unlike the state and transition queries, the return element is named after the operation
        // plus "Return" rather than after its item type, while its type QName is Dependency.
        QName _returnQName = QNameTable.createQName("", "getInboundDependenciesReturn");
        QName _returnTypeQName = QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/governance/types", "Dependency");
        // The Java return type is Dependency[], cached in dependencyArrayClass. The Dependency
        // type key in typeMappings instead resolves to the single Dependency class in
        // dependencyClass, so the two fields cache different classes.
        Class returnType = dependencyArrayClass;
        if(returnType == null) {
            try
            {
                // Binary array-class name: "[L", then the element class name, then ";", as
                // Class.forName requires for an array of objects.
                returnType = (dependencyArrayClass = Class.forName("[Lcom.ibm.ram.repository.web.ws.wsrr.governance.types.Dependency;"));
            }
            catch(ClassNotFoundException classnotfoundexception) {
                throw new NoClassDefFoundError(classnotfoundexception.getMessage());
            }
        }
        ParameterDesc _returnDesc = new ParameterDesc(_returnQName, (byte) 2, _returnTypeQName, returnType, true, false, false, true, false, false);
        _returnDesc.setOption("partName", "Dependency[0,unbounded]");
        _returnDesc.setOption("partQNameString", "{http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/governance/types}Dependency[0,unbounded]");
        // Two faults, the same pair that getGovernanceRecord declares.
        FaultDesc[] _faultDescs = new FaultDesc[] {

            new FaultDesc(
                QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/governance/schema", ">ServiceRegistryException"),
                QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/governance/portType", "ServiceRegistryException"),
                "com.ibm.ram.repository.web.ws.wsrr.governance.schema.ServiceRegistryException",
                QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/governance/schema", "ServiceRegistryException"),
                QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/governance/schema", ">ServiceRegistryException")),

            new FaultDesc(
                QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/governance/schema", ">ServiceRegistryGovernanceException"),
                QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/governance/portType", "ServiceRegistryGovernanceException"),
                "com.ibm.ram.repository.web.ws.wsrr.governance.schema.ServiceRegistryGovernanceException",
                QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/governance/schema", "ServiceRegistryGovernanceException"),
                QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/governance/schema", ">ServiceRegistryGovernanceException")),
        };
         _oper = new OperationDesc("getInboundDependencies", QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/governance/schema", "getInboundDependencies"), _params, _returnDesc, _faultDescs, null);
        _oper.setOption("inputMessageQName", QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/governance/portType", "getInboundDependenciesRequest"));
        _oper.setOption("ResponseLocalPart", "getInboundDependenciesResponse");
        _oper.setOption("outputName", "getInboundDependenciesResponse");
        _oper.setOption("ResponseNamespace", "http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/governance/schema");
        _oper.setOption("targetNamespace", "http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/governance/service");
        _oper.setOption("buildNum", "cf160638.12");
        _oper.setOption("ServiceQName", QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/governance/service", "WSRR_Governance_Service"));
        _oper.setOption("outputMessageQName", QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/governance/portType", "getInboundDependenciesResponse"));
        _oper.setOption("inputName", "getInboundDependenciesRequest");
        _oper.setOption("portTypeQName", QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/governance/portType", "WSRR_Governance_API_portType"));
        _oper.setStyle(com.ibm.ws.webservices.engine.enum_.Style.WRAPPED);
        return _oper;

    } 


    /**
     * Assembles getInitialTransitions: one bsrURI input, a repeated Transition result as String[],
     * and three faults. It differs from buildGetTransitionsOp only in the operation, message and
     * response names.
     */
    private static OperationDesc buildGetInitialTransitionsOp() { 
        OperationDesc _oper;
        ParameterDesc[] _params;
        _params = new ParameterDesc[] {
            new ParameterDesc(QNameTable.createQName("", "bsrURI"), (byte) 1, QNameTable.createQName("http://www.w3.org/2001/XMLSchema", "string"), stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")), false, false, false, false, true, false)};
        _params[0].setOption("partName", "string");
        _params[0].setOption("partQNameString", "{http://www.w3.org/2001/XMLSchema}string");
        QName _returnQName = QNameTable.createQName("", "Transition");
        QName _returnTypeQName = QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/governance/types", "Transition");
        // Reuses the String[] class cached by earlier builders; the element type is Transition,
        // whose type mapping is String.
        Class returnType = stringArrayClass;
        if(returnType == null) {
            try
            {
                returnType = (stringArrayClass = Class.forName("[Ljava.lang.String;"));
            }
            catch(ClassNotFoundException classnotfoundexception) {
                throw new NoClassDefFoundError(classnotfoundexception.getMessage());
            }
        }
        ParameterDesc _returnDesc = new ParameterDesc(_returnQName, (byte) 2, _returnTypeQName, returnType, true, false, false, true, false, false);
        _returnDesc.setOption("partName", "Transition[0,unbounded]");
        _returnDesc.setOption("partQNameString", "{http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/governance/types}Transition[0,unbounded]");
        FaultDesc[] _faultDescs = new FaultDesc[] {

            new FaultDesc(
                QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/governance/schema", ">ServiceRegistryException"),
                QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/governance/portType", "ServiceRegistryException"),
                "com.ibm.ram.repository.web.ws.wsrr.governance.schema.ServiceRegistryException",
                QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/governance/schema", "ServiceRegistryException"),
                QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/governance/schema", ">ServiceRegistryException")),

            new FaultDesc(
                QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/governance/schema", ">ServiceRegistryGovernanceException"),
                QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/governance/portType", "ServiceRegistryGovernanceException"),
                "com.ibm.ram.repository.web.ws.wsrr.governance.schema.ServiceRegistryGovernanceException",
                QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/governance/schema", "ServiceRegistryGovernanceException"),
                QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/governance/schema", ">ServiceRegistryGovernanceException")),

            new FaultDesc(
                QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/governance/schema", ">ServiceRegistryLifecycleException"),
                QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/governance/portType", "ServiceRegistryLifecycleException"),
                "com.ibm.ram.repository.web.ws.wsrr.governance.schema.ServiceRegistryLifecycleException",
                QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/governance/schema", "ServiceRegistryLifecycleException"),
                QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/governance/schema", ">ServiceRegistryLifecycleException")),
        };
         // Registered in initOperationDescriptions between getInboundDependencies and
         // getOutboundDependencies; the map ignores insertion order, so its position there does
         // not matter.
         _oper = new OperationDesc("getInitialTransitions", QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/governance/schema", "getInitialTransitions"), _params, _returnDesc, _faultDescs, null);
        _oper.setOption("inputMessageQName", QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/governance/portType", "getInitialTransitionsRequest"));
        _oper.setOption("ResponseLocalPart", "getInitialTransitionsResponse");
        _oper.setOption("outputName", "getInitialTransitionsResponse");
        _oper.setOption("ResponseNamespace", "http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/governance/schema");
        _oper.setOption("targetNamespace", "http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/governance/service");
        _oper.setOption("buildNum", "cf160638.12");
        _oper.setOption("ServiceQName", QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/governance/service", "WSRR_Governance_Service"));
        _oper.setOption("outputMessageQName", QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/governance/portType", "getInitialTransitionsResponse"));
        _oper.setOption("inputName", "getInitialTransitionsRequest");
        _oper.setOption("portTypeQName", QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/governance/portType", "WSRR_Governance_API_portType"));
        _oper.setStyle(com.ibm.ws.webservices.engine.enum_.Style.WRAPPED);
        return _oper;

    } 


    /**
     * Mirror of buildGetInboundDependenciesOp, with identical inputs, flags, faults and
     * Dependency[] return. Only the names differ, including the return element
     * getOutboundDependenciesReturn.
     */
    private static OperationDesc buildGetOutboundDependenciesOp() { 
        OperationDesc _oper;
        ParameterDesc[] _params;
        _params = new ParameterDesc[] {
            new ParameterDesc(QNameTable.createQName("", "bsrURI"), (byte) 1, QNameTable.createQName("http://www.w3.org/2001/XMLSchema", "string"), stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")), false, false, false, false, true, false), 
            new ParameterDesc(QNameTable.createQName("", "depth"), (byte) 1, QNameTable.createQName("http://www.w3.org/2001/XMLSchema", "int"), Integer.TYPE, false, false, false, false, true, false), 
            new ParameterDesc(QNameTable.createQName("", "modelledRelationships"), (byte) 1, QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/governance/schema", "ArrayOf_xsd_nillable_string"), stringArrayClass != null ? stringArrayClass : (stringArrayClass = loadClass("[Ljava.lang.String;")), false, false, false, false, true, false), 
            new ParameterDesc(QNameTable.createQName("", "userDefinedRelationships"), (byte) 1, QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/governance/schema", "ArrayOf_xsd_nillable_string"), stringArrayClass != null ? stringArrayClass : (stringArrayClass = loadClass("[Ljava.lang.String;")), false, false, false, false, true, false)};
        _params[0].setOption("partName", "string");
        _params[0].setOption("partQNameString", "{http://www.w3.org/2001/XMLSchema}string");
        _params[1].setOption("partName", "int");
        _params[1].setOption("partQNameString", "{http://www.w3.org/2001/XMLSchema}int");
        _params[2].setOption("partName", "ArrayOf_xsd_nillable_string");
        _params[2].setOption("partQNameString", "{http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/governance/schema}ArrayOf_xsd_nillable_string");
        _params[3].setOption("partName", "ArrayOf_xsd_nillable_string");
        _params[3].setOption("partQNameString", "{http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/governance/schema}ArrayOf_xsd_nillable_string");
        QName _returnQName = QNameTable.createQName("", "getOutboundDependenciesReturn");
        QName _returnTypeQName = QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/governance/types", "Dependency");
        // The field is set by buildGetInboundDependenciesOp, which runs just before this builder,
        // so this lookup normally skips loading.
        Class returnType = dependencyArrayClass;
        if(returnType == null) {
            try
            {
                returnType = (dependencyArrayClass = Class.forName("[Lcom.ibm.ram.repository.web.ws.wsrr.governance.types.Dependency;"));
            }
            catch(ClassNotFoundException classnotfoundexception) {
                throw new NoClassDefFoundError(classnotfoundexception.getMessage());
            }
        }
        ParameterDesc _returnDesc = new ParameterDesc(_returnQName, (byte) 2, _returnTypeQName, returnType, true, false, false, true, false, false);
        _returnDesc.setOption("partName", "Dependency[0,unbounded]");
        _returnDesc.setOption("partQNameString", "{http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/governance/types}Dependency[0,unbounded]");
        FaultDesc[] _faultDescs = new FaultDesc[] {

            new FaultDesc(
                QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/governance/schema", ">ServiceRegistryException"),
                QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/governance/portType", "ServiceRegistryException"),
                "com.ibm.ram.repository.web.ws.wsrr.governance.schema.ServiceRegistryException",
                QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/governance/schema", "ServiceRegistryException"),
                QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/governance/schema", ">ServiceRegistryException")),

            new FaultDesc(
                QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/governance/schema", ">ServiceRegistryGovernanceException"),
                QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/governance/portType", "ServiceRegistryGovernanceException"),
                "com.ibm.ram.repository.web.ws.wsrr.governance.schema.ServiceRegistryGovernanceException",
                QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/governance/schema", "ServiceRegistryGovernanceException"),
                QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/governance/schema", ">ServiceRegistryGovernanceException")),
        };
         _oper = new OperationDesc("getOutboundDependencies", QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/governance/schema", "getOutboundDependencies"), _params, _returnDesc, _faultDescs, null);
        _oper.setOption("inputMessageQName", QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/governance/portType", "getOutboundDependenciesRequest"));
        _oper.setOption("ResponseLocalPart", "getOutboundDependenciesResponse");
        _oper.setOption("outputName", "getOutboundDependenciesResponse");
        _oper.setOption("ResponseNamespace", "http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/governance/schema");
        _oper.setOption("targetNamespace", "http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/governance/service");
        _oper.setOption("buildNum", "cf160638.12");
        _oper.setOption("ServiceQName", QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/governance/service", "WSRR_Governance_Service"));
        _oper.setOption("outputMessageQName", QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/governance/portType", "getOutboundDependenciesResponse"));
        _oper.setOption("inputName", "getOutboundDependenciesRequest");
        _oper.setOption("portTypeQName", QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/governance/portType", "WSRR_Governance_API_portType"));
        _oper.setStyle(com.ibm.ws.webservices.engine.enum_.Style.WRAPPED);
        return _oper;

    } 


    /**
     * Assembles getTransitions, with the same inputs, return and three faults as
     * getInitialTransitions, under its own operation and message names.
     */
    private static OperationDesc buildGetTransitionsOp() { 
        OperationDesc _oper;
        ParameterDesc[] _params;
        _params = new ParameterDesc[] {
            new ParameterDesc(QNameTable.createQName("", "bsrURI"), (byte) 1, QNameTable.createQName("http://www.w3.org/2001/XMLSchema", "string"), stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")), false, false, false, false, true, false)};
        _params[0].setOption("partName", "string");
        _params[0].setOption("partQNameString", "{http://www.w3.org/2001/XMLSchema}string");
        QName _returnQName = QNameTable.createQName("", "Transition");
        QName _returnTypeQName = QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/governance/types", "Transition");
        Class returnType = stringArrayClass;
        if(returnType == null) {
            try
            {
                returnType = (stringArrayClass = Class.forName("[Ljava.lang.String;"));
            }
            catch(ClassNotFoundException classnotfoundexception) {
                throw new NoClassDefFoundError(classnotfoundexception.getMessage());
            }
        }
        ParameterDesc _returnDesc = new ParameterDesc(_returnQName, (byte) 2, _returnTypeQName, returnType, true, false, false, true, false, false);
        _returnDesc.setOption("partName", "Transition[0,unbounded]");
        _returnDesc.setOption("partQNameString", "{http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/governance/types}Transition[0,unbounded]");
        FaultDesc[] _faultDescs = new FaultDesc[] {

            new FaultDesc(
                QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/governance/schema", ">ServiceRegistryException"),
                QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/governance/portType", "ServiceRegistryException"),
                "com.ibm.ram.repository.web.ws.wsrr.governance.schema.ServiceRegistryException",
                QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/governance/schema", "ServiceRegistryException"),
                QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/governance/schema", ">ServiceRegistryException")),

            new FaultDesc(
                QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/governance/schema", ">ServiceRegistryGovernanceException"),
                QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/governance/portType", "ServiceRegistryGovernanceException"),
                "com.ibm.ram.repository.web.ws.wsrr.governance.schema.ServiceRegistryGovernanceException",
                QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/governance/schema", "ServiceRegistryGovernanceException"),
                QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/governance/schema", ">ServiceRegistryGovernanceException")),

            new FaultDesc(
                QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/governance/schema", ">ServiceRegistryLifecycleException"),
                QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/governance/portType", "ServiceRegistryLifecycleException"),
                "com.ibm.ram.repository.web.ws.wsrr.governance.schema.ServiceRegistryLifecycleException",
                QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/governance/schema", "ServiceRegistryLifecycleException"),
                QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/governance/schema", ">ServiceRegistryLifecycleException")),
        };
         _oper = new OperationDesc("getTransitions", QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/governance/schema", "getTransitions"), _params, _returnDesc, _faultDescs, null);
        _oper.setOption("inputMessageQName", QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/governance/portType", "getTransitionsRequest"));
        _oper.setOption("ResponseLocalPart", "getTransitionsResponse");
        _oper.setOption("outputName", "getTransitionsResponse");
        _oper.setOption("ResponseNamespace", "http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/governance/schema");
        _oper.setOption("targetNamespace", "http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/governance/service");
        _oper.setOption("buildNum", "cf160638.12");
        _oper.setOption("ServiceQName", QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/governance/service", "WSRR_Governance_Service"));
        _oper.setOption("outputMessageQName", QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/governance/portType", "getTransitionsResponse"));
        _oper.setOption("inputName", "getTransitionsRequest");
        _oper.setOption("portTypeQName", QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/governance/portType", "WSRR_Governance_API_portType"));
        _oper.setStyle(com.ibm.ws.webservices.engine.enum_.Style.WRAPPED);
        return _oper;

    } 


    /**
     * Assembles makeGovernable: two string inputs, bsrURI then initalTransition, no result, and
     * two faults.
     */
    private static OperationDesc buildMakeGovernableOp() { 
        OperationDesc _oper;
        ParameterDesc[] _params;
        // The array initializer evaluates its elements from left to right, so the first element's
        // expression fills stringClass and the second element's expression reads it back without
        // loading.
        _params = new ParameterDesc[] {
            new ParameterDesc(QNameTable.createQName("", "bsrURI"), (byte) 1, QNameTable.createQName("http://www.w3.org/2001/XMLSchema", "string"), stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")), false, false, false, false, true, false), 
            new ParameterDesc(QNameTable.createQName("", "initalTransition"), (byte) 1, QNameTable.createQName("http://www.w3.org/2001/XMLSchema", "string"), stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")), false, false, false, false, true, false)};
        _params[0].setOption("partName", "string");
        _params[0].setOption("partQNameString", "{http://www.w3.org/2001/XMLSchema}string");
        _params[1].setOption("partName", "string");
        _params[1].setOption("partQNameString", "{http://www.w3.org/2001/XMLSchema}string");
        // A void return is described by a null element QName, void.class and a Void type QName.
        // The last flag is true only on these void returns, and no partName options follow because
        // no return part exists.
        ParameterDesc _returnDesc = new ParameterDesc(null, (byte) 2, QNameTable.createQName("http://websphere.ibm.com/webservices/", "Void"), void.class, true, false, false, false, true, true);
        // The same two faults as makeGovernable, removeGovernance and validate all declare.
        FaultDesc[] _faultDescs = new FaultDesc[] {

            new FaultDesc(
                QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/governance/schema", ">ServiceRegistryException"),
                QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/governance/portType", "ServiceRegistryException"),
                "com.ibm.ram.repository.web.ws.wsrr.governance.schema.ServiceRegistryException",
                QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/governance/schema", "ServiceRegistryException"),
                QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/governance/schema", ">ServiceRegistryException")),

            new FaultDesc(
                QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/governance/schema", ">ServiceRegistryGovernanceException"),
                QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/governance/portType", "ServiceRegistryGovernanceException"),
                "com.ibm.ram.repository.web.ws.wsrr.governance.schema.ServiceRegistryGovernanceException",
                QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/governance/schema", "ServiceRegistryGovernanceException"),
                QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/governance/schema", ">ServiceRegistryGovernanceException")),
        };
         _oper = new OperationDesc("makeGovernable", QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/governance/schema", "makeGovernable"), _params, _returnDesc, _faultDescs, null);
        _oper.setOption("inputMessageQName", QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/governance/portType", "makeGovernableRequest"));
        _oper.setOption("ResponseLocalPart", "makeGovernableResponse");
        _oper.setOption("outputName", "makeGovernableResponse");
        _oper.setOption("ResponseNamespace", "http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/governance/schema");
        _oper.setOption("targetNamespace", "http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/governance/service");
        _oper.setOption("buildNum", "cf160638.12");
        _oper.setOption("ServiceQName", QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/governance/service", "WSRR_Governance_Service"));
        _oper.setOption("outputMessageQName", QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/governance/portType", "makeGovernableResponse"));
        _oper.setOption("inputName", "makeGovernableRequest");
        _oper.setOption("portTypeQName", QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/governance/portType", "WSRR_Governance_API_portType"));
        _oper.setStyle(com.ibm.ws.webservices.engine.enum_.Style.WRAPPED);
        return _oper;

    } 


    /**
     * Assembles removeGovernance: one bsrURI input, a void return and two faults, the same shape
     * as buildValidateOp apart from the names.
     */
    private static OperationDesc buildRemoveGovernanceOp() { 
        OperationDesc _oper;
        ParameterDesc[] _params;
        _params = new ParameterDesc[] {
            new ParameterDesc(QNameTable.createQName("", "bsrURI"), (byte) 1, QNameTable.createQName("http://www.w3.org/2001/XMLSchema", "string"), stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")), false, false, false, false, true, false)};
        _params[0].setOption("partName", "string");
        _params[0].setOption("partQNameString", "{http://www.w3.org/2001/XMLSchema}string");
        ParameterDesc _returnDesc = new ParameterDesc(null, (byte) 2, QNameTable.createQName("http://websphere.ibm.com/webservices/", "Void"), void.class, true, false, false, false, true, true);
        FaultDesc[] _faultDescs = new FaultDesc[] {

            new FaultDesc(
                QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/governance/schema", ">ServiceRegistryException"),
                QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/governance/portType", "ServiceRegistryException"),
                "com.ibm.ram.repository.web.ws.wsrr.governance.schema.ServiceRegistryException",
                QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/governance/schema", "ServiceRegistryException"),
                QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/governance/schema", ">ServiceRegistryException")),

            new FaultDesc(
                QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/governance/schema", ">ServiceRegistryGovernanceException"),
                QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/governance/portType", "ServiceRegistryGovernanceException"),
                "com.ibm.ram.repository.web.ws.wsrr.governance.schema.ServiceRegistryGovernanceException",
                QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/governance/schema", "ServiceRegistryGovernanceException"),
                QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/governance/schema", ">ServiceRegistryGovernanceException")),
        };
         _oper = new OperationDesc("removeGovernance", QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/governance/schema", "removeGovernance"), _params, _returnDesc, _faultDescs, null);
        _oper.setOption("inputMessageQName", QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/governance/portType", "removeGovernanceRequest"));
        _oper.setOption("ResponseLocalPart", "removeGovernanceResponse");
        _oper.setOption("outputName", "removeGovernanceResponse");
        _oper.setOption("ResponseNamespace", "http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/governance/schema");
        _oper.setOption("targetNamespace", "http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/governance/service");
        _oper.setOption("buildNum", "cf160638.12");
        _oper.setOption("ServiceQName", QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/governance/service", "WSRR_Governance_Service"));
        _oper.setOption("outputMessageQName", QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/governance/portType", "removeGovernanceResponse"));
        _oper.setOption("inputName", "removeGovernanceRequest");
        _oper.setOption("portTypeQName", QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/governance/portType", "WSRR_Governance_API_portType"));
        _oper.setStyle(com.ibm.ws.webservices.engine.enum_.Style.WRAPPED);
        return _oper;

    } 


    /**
     * Assembles transition: two string inputs, bsrURI then transitionURI, a void return, and four
     * faults. It is the only operation whose fault list includes the unsupported-transition fault.
     */
    private static OperationDesc buildTransitionOp() { 
        OperationDesc _oper;
        ParameterDesc[] _params;
        _params = new ParameterDesc[] {
            new ParameterDesc(QNameTable.createQName("", "bsrURI"), (byte) 1, QNameTable.createQName("http://www.w3.org/2001/XMLSchema", "string"), stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")), false, false, false, false, true, false), 
            new ParameterDesc(QNameTable.createQName("", "transitionURI"), (byte) 1, QNameTable.createQName("http://www.w3.org/2001/XMLSchema", "string"), stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")), false, false, false, false, true, false)};
        _params[0].setOption("partName", "string");
        _params[0].setOption("partQNameString", "{http://www.w3.org/2001/XMLSchema}string");
        _params[1].setOption("partName", "string");
        _params[1].setOption("partQNameString", "{http://www.w3.org/2001/XMLSchema}string");
        ParameterDesc _returnDesc = new ParameterDesc(null, (byte) 2, QNameTable.createQName("http://websphere.ibm.com/webservices/", "Void"), void.class, true, false, false, false, true, true);
        // Fault order here is general, governance, unsupported transition, then lifecycle. The
        // unsupported-transition class must also be present in typeMappings, as initTypeMappings
        // ensures.
        FaultDesc[] _faultDescs = new FaultDesc[] {

            new FaultDesc(
                QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/governance/schema", ">ServiceRegistryException"),
                QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/governance/portType", "ServiceRegistryException"),
                "com.ibm.ram.repository.web.ws.wsrr.governance.schema.ServiceRegistryException",
                QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/governance/schema", "ServiceRegistryException"),
                QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/governance/schema", ">ServiceRegistryException")),

            new FaultDesc(
                QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/governance/schema", ">ServiceRegistryGovernanceException"),
                QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/governance/portType", "ServiceRegistryGovernanceException"),
                "com.ibm.ram.repository.web.ws.wsrr.governance.schema.ServiceRegistryGovernanceException",
                QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/governance/schema", "ServiceRegistryGovernanceException"),
                QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/governance/schema", ">ServiceRegistryGovernanceException")),

            new FaultDesc(
                QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/governance/schema", ">ServiceRegistryUnsupportedTransitionException"),
                QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/governance/portType", "ServiceRegistryUnsupportedTransitionException"),
                "com.ibm.ram.repository.web.ws.wsrr.governance.schema.ServiceRegistryUnsupportedTransitionException",
                QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/governance/schema", "ServiceRegistryUnsupportedTransitionException"),
                QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/governance/schema", ">ServiceRegistryUnsupportedTransitionException")),

            new FaultDesc(
                QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/governance/schema", ">ServiceRegistryLifecycleException"),
                QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/governance/portType", "ServiceRegistryLifecycleException"),
                "com.ibm.ram.repository.web.ws.wsrr.governance.schema.ServiceRegistryLifecycleException",
                QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/governance/schema", "ServiceRegistryLifecycleException"),
                QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/governance/schema", ">ServiceRegistryLifecycleException")),
        };
         _oper = new OperationDesc("transition", QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/governance/schema", "transition"), _params, _returnDesc, _faultDescs, null);
        _oper.setOption("inputMessageQName", QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/governance/portType", "transitionRequest"));
        _oper.setOption("ResponseLocalPart", "transitionResponse");
        _oper.setOption("outputName", "transitionResponse");
        _oper.setOption("ResponseNamespace", "http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/governance/schema");
        _oper.setOption("targetNamespace", "http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/governance/service");
        _oper.setOption("buildNum", "cf160638.12");
        _oper.setOption("ServiceQName", QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/governance/service", "WSRR_Governance_Service"));
        _oper.setOption("outputMessageQName", QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/governance/portType", "transitionResponse"));
        _oper.setOption("inputName", "transitionRequest");
        _oper.setOption("portTypeQName", QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/governance/portType", "WSRR_Governance_API_portType"));
        _oper.setStyle(com.ibm.ws.webservices.engine.enum_.Style.WRAPPED);
        return _oper;

    } 


    /**
     * Assembles validate: one bsrURI input, a void return and two faults.
     */
    private static OperationDesc buildValidateOp() { 
        OperationDesc _oper;
        ParameterDesc[] _params;
        _params = new ParameterDesc[] {
            new ParameterDesc(QNameTable.createQName("", "bsrURI"), (byte) 1, QNameTable.createQName("http://www.w3.org/2001/XMLSchema", "string"), stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")), false, false, false, false, true, false)};
        _params[0].setOption("partName", "string");
        _params[0].setOption("partQNameString", "{http://www.w3.org/2001/XMLSchema}string");
        ParameterDesc _returnDesc = new ParameterDesc(null, (byte) 2, QNameTable.createQName("http://websphere.ibm.com/webservices/", "Void"), void.class, true, false, false, false, true, true);
        FaultDesc[] _faultDescs = new FaultDesc[] {

            new FaultDesc(
                QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/governance/schema", ">ServiceRegistryException"),
                QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/governance/portType", "ServiceRegistryException"),
                "com.ibm.ram.repository.web.ws.wsrr.governance.schema.ServiceRegistryException",
                QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/governance/schema", "ServiceRegistryException"),
                QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/governance/schema", ">ServiceRegistryException")),

            new FaultDesc(
                QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/governance/schema", ">ServiceRegistryGovernanceException"),
                QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/governance/portType", "ServiceRegistryGovernanceException"),
                "com.ibm.ram.repository.web.ws.wsrr.governance.schema.ServiceRegistryGovernanceException",
                QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/governance/schema", "ServiceRegistryGovernanceException"),
                QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/governance/schema", ">ServiceRegistryGovernanceException")),
        };
         _oper = new OperationDesc("validate", QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/governance/schema", "validate"), _params, _returnDesc, _faultDescs, null);
        _oper.setOption("inputMessageQName", QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/governance/portType", "validateRequest"));
        _oper.setOption("ResponseLocalPart", "validateResponse");
        _oper.setOption("outputName", "validateResponse");
        _oper.setOption("ResponseNamespace", "http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/governance/schema");
        _oper.setOption("targetNamespace", "http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/governance/service");
        _oper.setOption("buildNum", "cf160638.12");
        _oper.setOption("ServiceQName", QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/governance/service", "WSRR_Governance_Service"));
        _oper.setOption("outputMessageQName", QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/governance/portType", "validateResponse"));
        _oper.setOption("inputName", "validateRequest");
        _oper.setOption("portTypeQName", QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/governance/portType", "WSRR_Governance_API_portType"));
        _oper.setStyle(com.ibm.ws.webservices.engine.enum_.Style.WRAPPED);
        return _oper;

    } 


    /**
     * Fills the type table with nine entries: the string array type mapped to String[], Dependency
     * to the single Dependency class, both Transition and State to String, GovernanceRecord to its
     * class, and four ">"-prefixed fault QNames to their exception classes. Every value comes from
     * a cache field or loadClass, so classes already loaded by the builders are reused.
     */
    private static void initTypeMappings() { 
        typeMappings = new HashMap();
        ((Map)typeMappings).put(QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/governance/schema", "ArrayOf_xsd_nillable_string"), stringArrayClass != null ? stringArrayClass : (stringArrayClass = loadClass("[Ljava.lang.String;")));
        ((Map)typeMappings).put(QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/governance/types", "Dependency"), dependencyClass != null ? dependencyClass : (dependencyClass = loadClass("com.ibm.ram.repository.web.ws.wsrr.governance.types.Dependency")));
        ((Map)typeMappings).put(QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/governance/types", "Transition"), stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")));
        ((Map)typeMappings).put(QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/governance/types", "State"), stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")));
        ((Map)typeMappings).put(QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/governance/types", "GovernanceRecord"), governanceRecordClass != null ? governanceRecordClass : (governanceRecordClass = loadClass("com.ibm.ram.repository.web.ws.wsrr.governance.types.GovernanceRecord")));
        ((Map)typeMappings).put(QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/governance/schema", ">ServiceRegistryException"), serviceRegistryExceptionClass != null ? serviceRegistryExceptionClass : (serviceRegistryExceptionClass = loadClass("com.ibm.ram.repository.web.ws.wsrr.governance.schema.ServiceRegistryException")));
        ((Map)typeMappings).put(QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/governance/schema", ">ServiceRegistryGovernanceException"), governanceExceptionClass != null ? governanceExceptionClass : (governanceExceptionClass = loadClass("com.ibm.ram.repository.web.ws.wsrr.governance.schema.ServiceRegistryGovernanceException")));
        ((Map)typeMappings).put(QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/governance/schema", ">ServiceRegistryLifecycleException"), lifecycleExceptionClass != null ? lifecycleExceptionClass : (lifecycleExceptionClass = loadClass("com.ibm.ram.repository.web.ws.wsrr.governance.schema.ServiceRegistryLifecycleException")));
        ((Map)typeMappings).put(QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/governance/schema", ">ServiceRegistryUnsupportedTransitionException"), unsupportedTransitionExceptionClass != null ? unsupportedTransitionExceptionClass : (unsupportedTransitionExceptionClass = loadClass("com.ibm.ram.repository.web.ws.wsrr.governance.schema.ServiceRegistryUnsupportedTransitionException")));
        // Replaced by an unmodifiable view, which getTypeMappings and getJavaType read from then
        // on.
        typeMappings = Collections.unmodifiableMap(typeMappings);
    } 


    /* Loads a class by name, turning a missing class into a NoClassDefFoundError */
    private static Class loadClass(String className)
    {
        try
        {
            // The one-argument Class.forName resolves through the class loader that defined this
            // class and initializes the loaded class.
            return Class.forName(className);
        }
        catch(ClassNotFoundException classnotfoundexception) {
            // Thrown as an Error, so the ternaries that call loadClass need no try blocks; the
            // error propagates out of class initialization.
            throw new NoClassDefFoundError(classnotfoundexception.getMessage());
        }
    } 


    public Map getTypeMappings()
    {
        // Returns the same unmodifiable view on every call, not a copy.
        return typeMappings;
    } 



    public Class getJavaType(QName xmlName)
    {
        // A lookup with the Transition QName in the types namespace returns String.class, and one
        // with ArrayOf_xsd_nillable_string returns String[].class. A QName with the right local
        // part in another namespace returns null, because QName equality compares both the
        // namespace and the local part.
        return (Class)typeMappings.get(xmlName);
    } 


    public Map getOperationDescriptions(String serviceName)
    {
        // Returns the operation map only when the argument is the port name
        // "WSRR_Governance_Port", and null for any other string.
        return (Map)operationDescriptions.get(serviceName);
    } 



    public java.util.List getOperationDescriptions(String serviceName, String operationName)
    {
        // Two-level lookup: a null outer result returns null before the inner map is touched. An
        // unknown operation name also yields null, from the inner get.
        Map operations = (Map)operationDescriptions.get(serviceName);
        // Keys are case-sensitive strings: ("WSRR_Governance_Port", "transition") returns a
        // one-element list whose descriptor declares four faults, while ("WSRR_Governance_Port",
        // "Transition") returns null.
        if(operations != null)
            return (java.util.List)operations.get(operationName);
        else
            return null;
    } 


    /**
     * The cache fields have no initializers, so they keep the values stored during the static
     * initializer even though they are declared after it. Adding "= null" here would clear them
     * after the tables are built, because static initializers run in textual order.
     */
    static Class stringArrayClass;
    /**
     * Shared by every string input and by the Transition and State type mappings.
     */
    static Class stringClass;
    static Class governanceRecordClass;
    static Class unusedClass3;
    /**
     * Holds the Dependency[] class used by both dependency returns, unlike dependencyClass below,
     * which holds the element class.
     */
    static Class dependencyArrayClass;
    static Class unusedClass5;
    /**
     * Set only in initTypeMappings, for the Dependency type key.
     */
    static Class dependencyClass;
    /**
     * The four exception-class fields from here down are filled only by initTypeMappings. The
     * FaultDescs name these classes by string and never read these fields.
     */
    static Class serviceRegistryExceptionClass;
    static Class governanceExceptionClass;
    static Class lifecycleExceptionClass;
    static Class unsupportedTransitionExceptionClass;

}
