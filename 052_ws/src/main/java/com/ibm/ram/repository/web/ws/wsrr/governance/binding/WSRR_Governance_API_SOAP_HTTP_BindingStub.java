/*
 * Acts as a client-side SOAP proxy for a registry governance service. Each public port-type method
 * packs its arguments into an Object array and gets a Stub.Invoke built from a per-operation
 * message context. It then runs the request, rethrows any declared service fault as its checked
 * exception, and casts or converts the first response part to the Java return type. A static block
 * builds eleven OperationDesc objects once per class, describing parameters, return value and
 * faults in literal wrapped style. The constructor registers Java-to-XML serializer mappings and
 * allocates one cached MessageContext slot per operation, and each slot is filled lazily under the
 * stub's lock and cloned on every call.
 */
package com.ibm.ram.repository.web.ws.wsrr.governance.binding;

import com.ibm.ram.repository.web.ws.wsrr.governance.porttype.WSRR_Governance_API_portType;
import com.ibm.ram.repository.web.ws.wsrr.governance.schema.ServiceRegistryException;
import com.ibm.ram.repository.web.ws.wsrr.governance.schema.ServiceRegistryGovernanceException;
import com.ibm.ram.repository.web.ws.wsrr.governance.schema.ServiceRegistryLifecycleException;
import com.ibm.ram.repository.web.ws.wsrr.governance.schema.ServiceRegistryUnsupportedTransitionException;
import com.ibm.ram.repository.web.ws.wsrr.governance.types.Dependency;
import com.ibm.ram.repository.web.ws.wsrr.governance.types.GovernanceRecord;
import com.ibm.ws.webservices.engine.MessageContext;
import com.ibm.ws.webservices.engine.NoEndPointException;
import com.ibm.ws.webservices.engine.WebServicesFault;
import com.ibm.ws.webservices.engine.client.Stub;
import com.ibm.ws.webservices.engine.description.FaultDesc;
import com.ibm.ws.webservices.engine.description.OperationDesc;
import com.ibm.ws.webservices.engine.description.ParameterDesc;
import com.ibm.ws.webservices.engine.encoding.DeserializerFactory;
import com.ibm.ws.webservices.engine.encoding.SerializerFactory;
import com.ibm.ws.webservices.engine.encoding.ser.BaseDeserializerFactory;
import com.ibm.ws.webservices.engine.encoding.ser.BaseSerializerFactory;
import com.ibm.ws.webservices.engine.enum_.Style;
import com.ibm.ws.webservices.engine.enum_.Use;
import com.ibm.ws.webservices.engine.utils.QNameTable;
import com.ibm.ws.webservices.engine.xmlsoap.ext.ParamValue;

import java.net.URL;
import java.rmi.RemoteException;
import java.util.Vector;

import javax.xml.namespace.QName;
import javax.xml.rpc.Service;
import javax.xml.rpc.encoding.TypeMapping;

/**
 * Every port-type method is implemented the same way, so a change to shared behaviour (fault
 * mapping, response reading, message context options) has to be repeated in all eleven methods and
 * their helpers. The only per-operation differences are the parameter list, the return descriptor,
 * the fault list and the slot index into messageContexts.
 */
public class WSRR_Governance_API_SOAP_HTTP_BindingStub extends Stub implements WSRR_Governance_API_portType {
    /**
     * Wires the stub to a service, that service's engine and a connection for endpointURL, and
     * registers the type mappings. A null endpointURL is accepted here, but cachedEndpoint then
     * stays null and every operation throws NoEndPointException before building a message.
     */
    public WSRR_Governance_API_SOAP_HTTP_BindingStub(URL endpointURL, Service service) throws WebServicesFault {
        // With no service supplied, a fresh engine client Service is created. A supplied service
        // must be an instance of that same engine Service class, or the casts on the following
        // lines throw ClassCastException.
        if (service == null) {
            super.service = new com.ibm.ws.webservices.engine.client.Service();
        } else {
            super.service = service;
        }
        // The engine is captured first because every lazily created MessageContext in the invoke
        // helpers is constructed from super.engine.
        super.engine = ((com.ibm.ws.webservices.engine.client.Service)super.service).getEngine();
        // Type mappings are registered before any call can be made, so the bean, array and simple
        // types named by the operation descriptors already have factories when the first request
        // is built.
        initTypeMapping();
        // cachedEndpoint is the value every public method tests before calling; it is stored
        // exactly as passed, null included, and no code in the class changes it afterwards.
        super.cachedEndpoint = endpointURL;
        // The connection is obtained for the same URL that was just cached; Stub.Invoke receives
        // this one connection on every call of every operation.
        super.connection = ((com.ibm.ws.webservices.engine.client.Service)super.service).getConnection(endpointURL);
        // Eleven slots, one per operation: the index fields run from 0 for getOutboundDependencies
        // to 10 for getInboundDependencies. Adding an operation means enlarging this array and
        // giving it the next free index. A duplicate index would make the second operation find
        // the first one's cached context, with the wrong OperationDesc, already in the slot.
        super.messageContexts = new MessageContext[11];
    }
    
    /**
     * Registers nine Java-to-XML mappings in one type mapping, each as a serializer and
     * deserializer factory pair: the string array, the two beans returned by operations, the two
     * string-based simple types and the four fault beans. Each block sets javaType and xmlType,
     * creates the two factories for that pair, and registers them.
     */
    private void initTypeMapping()   {
        // Mappings go into the type mapping looked up with an empty key, the same empty value that
        // every message context later receives through setEncodingStyle.
        TypeMapping tm = super.getTypeMapping("");      
        java.lang.Class javaType = null;
        QName xmlType = null;
        // compQName and compTypeQName matter only for the array and simple types. They keep their
        // last values across blocks, and the simple-type blocks pass null for the component name
        // explicitly rather than using the leftover "string" name.
        QName compQName = null;
        QName compTypeQName = null;
 
        SerializerFactory sf = null;
        DeserializerFactory df = null;
       
        // String[] maps to ArrayOf_xsd_nillable_string, an array whose items are elements named
        // string of XML Schema string type. The modelledRelationships and userDefinedRelationships
        // parameter descriptors of both dependency operations name this same Java class and XML
        // type.
        javaType = String[].class;
        xmlType = (javax.xml.namespace.QName)QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/governance/schema", "ArrayOf_xsd_nillable_string");
        compQName = (javax.xml.namespace.QName)QNameTable.createQName("", "string");
        compTypeQName = (javax.xml.namespace.QName)QNameTable.createQName("http://www.w3.org/2001/XMLSchema", "string");
        sf = BaseSerializerFactory.createFactory(com.ibm.ws.webservices.engine.encoding.ser.ArraySerializerFactory.class, javaType, xmlType, compQName, compTypeQName);
        df = BaseDeserializerFactory.createFactory(com.ibm.ws.webservices.engine.encoding.ser.ArrayDeserializerFactory.class, javaType, xmlType, compQName, compTypeQName);
        // A mapping is registered when at least one factory came back non-null, so a pair with
        // only a serializer or only a deserializer is still recorded. When both are null the type
        // is skipped, and nothing here reports it.
        if(sf != null || df != null)
            tm.register(javaType, xmlType, sf, df);
 
        // Dependency is mapped with bean factories; it is the element type of the Dependency[]
        // results of getOutboundDependencies and getInboundDependencies.
        javaType = Dependency.class;
        xmlType = (javax.xml.namespace.QName)QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/governance/types", "Dependency");
        sf = BaseSerializerFactory.createFactory(com.ibm.ws.webservices.engine.encoding.ser.BeanSerializerFactory.class, javaType, xmlType);
        df = BaseDeserializerFactory.createFactory(com.ibm.ws.webservices.engine.encoding.ser.BeanDeserializerFactory.class, javaType, xmlType);
        if(sf != null || df != null)
            tm.register(javaType, xmlType, sf, df);
 
        // Transition and State are both simple types over XML Schema string, and both are mapped
        // to String.class. The same Java type is therefore registered twice, and only the XML type
        // QName tells the two registrations apart. The transition and state return descriptors
        // name these same QNames.
        javaType = String.class;
        xmlType = (javax.xml.namespace.QName)QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/governance/types", "Transition");
        compTypeQName = (javax.xml.namespace.QName)QNameTable.createQName("http://www.w3.org/2001/XMLSchema", "string");
        sf = BaseSerializerFactory.createFactory(com.ibm.ws.webservices.engine.encoding.ser.SimpleSerializerFactory.class, javaType, xmlType, null, compTypeQName);
        df = BaseDeserializerFactory.createFactory(com.ibm.ws.webservices.engine.encoding.ser.SimpleDeserializerFactory.class, javaType, xmlType, null, compTypeQName);
        if(sf != null || df != null)
            tm.register(javaType, xmlType, sf, df);
 
        // Repeats the Transition pattern for State; compTypeQName is reassigned to the same XML
        // Schema string QName it already held.
        javaType = String.class;
        xmlType = (javax.xml.namespace.QName)QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/governance/types", "State");
        compTypeQName = (javax.xml.namespace.QName)QNameTable.createQName("http://www.w3.org/2001/XMLSchema", "string");
        sf = BaseSerializerFactory.createFactory(com.ibm.ws.webservices.engine.encoding.ser.SimpleSerializerFactory.class, javaType, xmlType, null, compTypeQName);
        df = BaseDeserializerFactory.createFactory(com.ibm.ws.webservices.engine.encoding.ser.SimpleDeserializerFactory.class, javaType, xmlType, null, compTypeQName);
        if(sf != null || df != null)
            tm.register(javaType, xmlType, sf, df);
 
        // GovernanceRecord gets bean factories and is the single, non-array result of
        // getGovernanceRecord.
        javaType = GovernanceRecord.class;
        xmlType = (javax.xml.namespace.QName)QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/governance/types", "GovernanceRecord");
        sf = BaseSerializerFactory.createFactory(com.ibm.ws.webservices.engine.encoding.ser.BeanSerializerFactory.class, javaType, xmlType);
        df = BaseDeserializerFactory.createFactory(com.ibm.ws.webservices.engine.encoding.ser.BeanDeserializerFactory.class, javaType, xmlType);
        if(sf != null || df != null)
            tm.register(javaType, xmlType, sf, df);
 
        // The four fault types are registered under '>'-prefixed local names in the schema
        // namespace. The FaultDesc builders below use the same QNames as their first and last
        // arguments, so renaming one side without the other would make the bean mapping and the
        // fault descriptor name different XML types.
        javaType = ServiceRegistryException.class;
        xmlType = (javax.xml.namespace.QName)QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/governance/schema", ">ServiceRegistryException");
        sf = BaseSerializerFactory.createFactory(com.ibm.ws.webservices.engine.encoding.ser.BeanSerializerFactory.class, javaType, xmlType);
        df = BaseDeserializerFactory.createFactory(com.ibm.ws.webservices.engine.encoding.ser.BeanDeserializerFactory.class, javaType, xmlType);
        if(sf != null || df != null)
            tm.register(javaType, xmlType, sf, df);
 
        javaType = ServiceRegistryGovernanceException.class;
        xmlType = (javax.xml.namespace.QName)QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/governance/schema", ">ServiceRegistryGovernanceException");
        sf = BaseSerializerFactory.createFactory(com.ibm.ws.webservices.engine.encoding.ser.BeanSerializerFactory.class, javaType, xmlType);
        df = BaseDeserializerFactory.createFactory(com.ibm.ws.webservices.engine.encoding.ser.BeanDeserializerFactory.class, javaType, xmlType);
        if(sf != null || df != null)
            tm.register(javaType, xmlType, sf, df);
 
        javaType = ServiceRegistryLifecycleException.class;
        xmlType = (javax.xml.namespace.QName)QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/governance/schema", ">ServiceRegistryLifecycleException");
        sf = BaseSerializerFactory.createFactory(com.ibm.ws.webservices.engine.encoding.ser.BeanSerializerFactory.class, javaType, xmlType);
        df = BaseDeserializerFactory.createFactory(com.ibm.ws.webservices.engine.encoding.ser.BeanDeserializerFactory.class, javaType, xmlType);
        if(sf != null || df != null)
            tm.register(javaType, xmlType, sf, df);
 
        javaType = ServiceRegistryUnsupportedTransitionException.class;
        xmlType = (javax.xml.namespace.QName)QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/governance/schema", ">ServiceRegistryUnsupportedTransitionException");
        sf = BaseSerializerFactory.createFactory(com.ibm.ws.webservices.engine.encoding.ser.BeanSerializerFactory.class, javaType, xmlType);
        df = BaseDeserializerFactory.createFactory(com.ibm.ws.webservices.engine.encoding.ser.BeanDeserializerFactory.class, javaType, xmlType);
        if(sf != null || df != null)
            tm.register(javaType, xmlType, sf, df);
 
        return;
    }
    
    /**
     * Class-wide description of getOutboundDependencies, shared by every stub instance. It stays
     * null until the static block at the end of the class assigns it.
     */
    private static OperationDesc _getOutboundDependenciesOperation0 = null;
    /**
     * Builds the descriptor from four request parameter descriptors, one return descriptor and two
     * fault descriptors. It then sets the wrapped-literal options: the request element named after
     * the operation in the schema namespace, the response wrapper name and namespace, the message
     * names in the portType namespace, and the service and port type QNames. Only _staticInit
     * calls it.
     */
    private static OperationDesc _getgetOutboundDependenciesOperation0() {
        OperationDesc operation = null;
        
        // The Object array built in getOutboundDependencies lists its values in this same order:
        // bsrURI, depth, modelledRelationships, userDefinedRelationships.
        ParameterDesc[] params = new ParameterDesc[] {_createParameter0(), _createParameter1(), _createParameter2(), _createParameter3()};
        ParameterDesc returnParam = _createReturnParameter0();
        // Only the two general fault types are declared here, matching the two instanceof branches
        // in getOutboundDependencies; adding a fault means changing both places.
        FaultDesc[] faults = new FaultDesc[] {_createFault0(), _createFault1()};
        operation = new OperationDesc("getOutboundDependencies", QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/governance/schema", "getOutboundDependencies"), params, returnParam, faults, "");
        // The input and output message QNames name the port type's request and response messages.
        // ResponseLocalPart and ResponseNamespace name the response wrapper element, here
        // getOutboundDependenciesResponse in the schema namespace.
        operation.setOption("inputMessageQName", QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/governance/portType", "getOutboundDependenciesRequest"));
        operation.setOption("ResponseLocalPart", "getOutboundDependenciesResponse");
        operation.setOption("outputName", "getOutboundDependenciesResponse");
        operation.setOption("ResponseNamespace", "http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/governance/schema");
        operation.setOption("targetNamespace", "http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/governance/service");
        // buildNum is the same fixed string in every operation builder, and nothing in the class
        // reads it back.
        operation.setOption("buildNum", "cf160638.12");
        operation.setOption("ServiceQName", QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/governance/service", "WSRR_Governance_Service"));
        operation.setOption("outputMessageQName", QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/governance/portType", "getOutboundDependenciesResponse"));
        operation.setOption("inputName", "getOutboundDependenciesRequest");
        operation.setOption("portTypeQName", QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/governance/portType", "WSRR_Governance_API_portType"));
        // Literal use with wrapped style means the parameters travel as child elements of one
        // request element named after the operation, and the result travels inside the response
        // wrapper element.
        operation.setUse(Use.LITERAL);
        operation.setStyle(Style.WRAPPED);
        return operation;
    }
    
    /**
     * Describes bsrURI as an unqualified element named bsrURI of XML Schema string type, taken
     * from a java.lang.String. Mode byte 1 is the value given to every request parameter in the
     * class, while every return descriptor uses 2.
     */
    private static ParameterDesc _createParameter0() {
        ParameterDesc param = null;
        QName name = QNameTable.createQName("", "bsrURI");
        QName qName = QNameTable.createQName("http://www.w3.org/2001/XMLSchema", "string");
        Class javaType = String.class;
        param = new ParameterDesc(name, (byte) 1, qName, javaType, false, false, false, false, true, false);
        param.setOption("partName", "string");
        param.setOption("partQNameString", "{http://www.w3.org/2001/XMLSchema}string");
        return param;
    }

    /**
     * depth is declared as Java int and XML Schema int, but the public method boxes it into an
     * Integer, because the argument array cannot hold a primitive.
     */
    private static ParameterDesc _createParameter1() {
        ParameterDesc param = null;
        QName name = QNameTable.createQName("", "depth");
        QName qName = QNameTable.createQName("http://www.w3.org/2001/XMLSchema", "int");
        Class javaType = int.class;
        param = new ParameterDesc(name, (byte) 1, qName, javaType, false, false, false, false, true, false);
        param.setOption("partName", "int");
        param.setOption("partQNameString", "{http://www.w3.org/2001/XMLSchema}int");
        return param;
    }

    /**
     * modelledRelationships names ArrayOf_xsd_nillable_string with String[].class, the exact pair
     * registered first in initTypeMapping. The descriptor and that mapping have to agree on both
     * the Java class and the XML type QName.
     */
    private static ParameterDesc _createParameter2() {
        ParameterDesc param = null;
        QName name = QNameTable.createQName("", "modelledRelationships");
        QName qName = QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/governance/schema", "ArrayOf_xsd_nillable_string");
        Class javaType = String[].class;
        param = new ParameterDesc(name, (byte) 1, qName, javaType, false, false, false, false, true, false);
        param.setOption("partName", "ArrayOf_xsd_nillable_string");
        param.setOption("partQNameString", "{http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/governance/schema}ArrayOf_xsd_nillable_string");
        return param;
    }

    /**
     * userDefinedRelationships is described exactly like modelledRelationships; only the element
     * name differs, so on the wire the two string arrays are distinguished by that name alone.
     */
    private static ParameterDesc _createParameter3() {
        ParameterDesc param = null;
        QName name = QNameTable.createQName("", "userDefinedRelationships");
        QName qName = QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/governance/schema", "ArrayOf_xsd_nillable_string");
        Class javaType = String[].class;
        param = new ParameterDesc(name, (byte) 1, qName, javaType, false, false, false, false, true, false);
        param.setOption("partName", "ArrayOf_xsd_nillable_string");
        param.setOption("partQNameString", "{http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/governance/schema}ArrayOf_xsd_nillable_string");
        return param;
    }

    /**
     * The Java type is Dependency[] while the XML type is the element type Dependency, and the
     * part name carries the range [0,unbounded]. The response may therefore hold zero or more
     * getOutboundDependenciesReturn elements, which are returned as one array.
     */
    private static ParameterDesc _createReturnParameter0() {
        ParameterDesc param = null;
        QName name = QNameTable.createQName("", "getOutboundDependenciesReturn");
        QName qName = QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/governance/types", "Dependency");
        Class javaType = Dependency[].class;
        param = new ParameterDesc(name, (byte) 2, qName, javaType, true, false, false, true, false, false);
        // The part name options repeat the XML type with its occurrence range rather than the
        // element name; the array returns for transitions and states follow the same pattern.
        param.setOption("partName", "Dependency[0,unbounded]");
        param.setOption("partQNameString", "{http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/governance/types}Dependency[0,unbounded]");
        return param;
    }

    /**
     * Describes ServiceRegistryException by its '>'-prefixed schema QName, its portType fault
     * message QName, its fully qualified Java class name and its schema element QName. Every
     * operation lists this descriptor, each taking a fresh instance from this method.
     */
    private static FaultDesc _createFault0() {
        FaultDesc fault = null;
        fault = new FaultDesc(QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/governance/schema", ">ServiceRegistryException"), QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/governance/portType", "ServiceRegistryException"), "com.ibm.ram.repository.web.ws.wsrr.governance.schema.ServiceRegistryException", QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/governance/schema", "ServiceRegistryException"), QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/governance/schema", ">ServiceRegistryException"));
        return fault;
    }

    /**
     * ServiceRegistryGovernanceException is described the same way. Like fault 0 it appears in
     * every operation's fault list, which is why every public method tests for both types.
     */
    private static FaultDesc _createFault1() {
        FaultDesc fault = null;
        fault = new FaultDesc(QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/governance/schema", ">ServiceRegistryGovernanceException"), QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/governance/portType", "ServiceRegistryGovernanceException"), "com.ibm.ram.repository.web.ws.wsrr.governance.schema.ServiceRegistryGovernanceException", QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/governance/schema", "ServiceRegistryGovernanceException"), QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/governance/schema", ">ServiceRegistryGovernanceException"));
        return fault;
    }

    /**
     * Slot 0 in messageContexts. The value is set when the stub is constructed and is only read,
     * by the helper below.
     */
    private int _getOutboundDependenciesIndex0 = 0;
    /**
     * Returns a ready-to-run invocation for one call. The first call on a stub builds and caches a
     * template MessageContext in slot 0, and every call, the first included, clones that template.
     * synchronized on the stub makes the check-and-store of the slot atomic, so concurrent first
     * calls cannot build two templates. The request itself runs when the caller calls invoke(),
     * after this lock is released.
     */
    private synchronized Stub.Invoke _getgetOutboundDependenciesInvoke0(Object[] params) throws WebServicesFault {
        MessageContext msgContext = super.messageContexts[_getOutboundDependenciesIndex0];
        // The template is built once per stub, so the options set inside this block apply to every
        // later call of this operation on the same stub.
        if(msgContext == null) {
            msgContext = new MessageContext(super.engine);
            // The operation descriptor is read from the static field. Class initialization runs
            // the static block before any instance can exist, so it is already set here.
            msgContext.setOperation(_getOutboundDependenciesOperation0);
            msgContext.setUseSOAPAction(true);
            // SOAPAction use is switched on with an empty action URI, and the encoding style is
            // empty, in line with the literal use of the descriptor.
            msgContext.setSOAPActionURI("");
            msgContext.setEncodingStyle("");
            // The send_type_attr and sendMultiRefs properties are set to Boolean.FALSE on the
            // template, so every clone starts with them set the same way.
            msgContext.setProperty("send_type_attr", Boolean.FALSE);
            msgContext.setProperty("sendMultiRefs", Boolean.FALSE);
            // primeMessageContext from the base Stub runs after the local options are set and
            // before the template is stored, so whatever it adds is part of every clone.
            super.primeMessageContext(msgContext);
            super.messageContexts[_getOutboundDependenciesIndex0] = msgContext;
        }      
        try {
            // The object kept in the slot never goes out with a request; each call gets its own
            // clone, built from the same template.
            msgContext = (MessageContext)msgContext.clone();
        } catch (CloneNotSupportedException cnse) {
            // A refused clone becomes a WebServicesFault. Because the public method calls this
            // helper inside its try block, that fault passes through the same fault mapping as a
            // failed request.
            throw WebServicesFault.makeFault(cnse);
        }
        // Stub.Invoke binds the stub, its single connection, the cloned context and the argument
        // array; the caller runs it by calling invoke() outside this method's lock.
        return new Stub.Invoke(this, connection, msgContext, params);
    }
    

	/**
     * Operation for getting dependencies for a WSRR resource.  This operation is in SOAP Literal Wrapped mode.
	 * @param bsrURI URI of the resource to find dependency for.
	 * @param depth How far away from the source resource should the search search for
	 * @param modelledRelationships Relationship names as modeled in the service model
	 * @param userDefinedRelationships Additional relationship names which aren't modeled in the service model
     * @see com.ibm.ram.repository.web.ws.wsrr.governance.schema.ServiceRegistryException
     * @see com.ibm.ram.repository.web.ws.wsrr.governance.schema.ServiceRegistryGovernanceException
     * @see com.ibm.ram.repository.web.ws.wsrr.governance.types.Dependency
	 */
    public Dependency[] getOutboundDependencies(String bsrURI, int depth, String[] modelledRelationships, String[] userDefinedRelationships) throws RemoteException, ServiceRegistryException, ServiceRegistryGovernanceException {
        // A stub built with a null endpoint fails here on every call, before any message context
        // is created or cached.
        if (super.cachedEndpoint == null) {
            throw new NoEndPointException();
        }
        Vector _resp = null;
        try {
            // The argument array follows the four parameter descriptors in order. For example,
            // depth 2 with modelledRelationships {"a"} and userDefinedRelationships null gives
            // {bsrURI, Integer 2, {"a"}, null}.
            _resp = _getgetOutboundDependenciesInvoke0(new Object[] {bsrURI, new Integer(depth), modelledRelationships, userDefinedRelationships}).invoke();
        } catch(WebServicesFault wsf) {
            // A fault that carries a declared service exception exposes it through
            // getUserException, and it is rethrown as that checked type so callers can catch it
            // directly.
            java.lang.Exception e = wsf.getUserException();
            if(e != null) {
                // The instanceof tests follow the order of the descriptor's fault array; an
                // exception that matches neither type falls through to rethrowing the original
                // fault.
                if(e instanceof ServiceRegistryException) {
                    throw (ServiceRegistryException)e;
                } else if(e instanceof ServiceRegistryGovernanceException) {
                    throw (ServiceRegistryGovernanceException)e;
                }
            }
            // With no user exception, or one of an undeclared type, the WebServicesFault itself
            // propagates. The compiler accepts this throw only because WebServicesFault fits the
            // declared RemoteException or the service types, or is unchecked.
            throw wsf;
        }
        try {
            // The response vector's first entry holds the single return part as a ParamValue, and
            // its value is first cast straight to Dependency[].
            return (Dependency[])((ParamValue)_resp.get(0)).getValue();
        } catch(Exception e) {
            // If reading or casting that value throws, convert from the base Stub is asked to turn
            // the same first entry into Dependency[]. An exception thrown here is not caught and
            // leaves the method.
            return (Dependency[])convert(((ParamValue)_resp.get(0)).getValue(), Dependency[].class);
        }
    }
    
    /**
     * Class-wide descriptor for getAllTransitions, assigned in _staticInit.
     */
    private static OperationDesc _getAllTransitionsOperation1 = null;
    private static OperationDesc _getgetAllTransitionsOperation1() {
        OperationDesc operation = null;
        
        // getAllTransitions takes no arguments, so the descriptor has an empty parameter array and
        // the public method passes an empty Object array.
        ParameterDesc[] params = new ParameterDesc[] {};
        ParameterDesc returnParam = _createReturnParameter1();
        // Three faults are declared: the two shared ones, plus ServiceRegistryLifecycleException
        // from _createFault2, matching the three branches in getAllTransitions.
        FaultDesc[] faults = new FaultDesc[] {_createFault0(), _createFault1(), _createFault2()};
        operation = new OperationDesc("getAllTransitions", QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/governance/schema", "getAllTransitions"), params, returnParam, faults, "");
        operation.setOption("inputMessageQName", QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/governance/portType", "getAllTransitionsRequest"));
        operation.setOption("ResponseLocalPart", "getAllTransitionsResponse");
        operation.setOption("outputName", "getAllTransitionsResponse");
        operation.setOption("ResponseNamespace", "http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/governance/schema");
        operation.setOption("targetNamespace", "http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/governance/service");
        operation.setOption("buildNum", "cf160638.12");
        operation.setOption("ServiceQName", QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/governance/service", "WSRR_Governance_Service"));
        operation.setOption("outputMessageQName", QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/governance/portType", "getAllTransitionsResponse"));
        operation.setOption("inputName", "getAllTransitionsRequest");
        operation.setOption("portTypeQName", QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/governance/portType", "WSRR_Governance_API_portType"));
        operation.setUse(Use.LITERAL);
        operation.setStyle(Style.WRAPPED);
        return operation;
    }
    
    /**
     * The result is a String[] built from zero or more elements named Transition of the Transition
     * type, which initTypeMapping maps to String. As with the Dependency results, the Java type is
     * an array while the XML type names one element.
     */
    private static ParameterDesc _createReturnParameter1() {
        ParameterDesc param = null;
        QName name = QNameTable.createQName("", "Transition");
        QName qName = QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/governance/types", "Transition");
        Class javaType = String[].class;
        param = new ParameterDesc(name, (byte) 2, qName, javaType, true, false, false, true, false, false);
        param.setOption("partName", "Transition[0,unbounded]");
        param.setOption("partQNameString", "{http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/governance/types}Transition[0,unbounded]");
        return param;
    }

    /**
     * Describes ServiceRegistryLifecycleException. getAllTransitions, getInitialTransitions,
     * getAllStates, getTransitions and transition declare it, and no other operation does.
     */
    private static FaultDesc _createFault2() {
        FaultDesc fault = null;
        fault = new FaultDesc(QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/governance/schema", ">ServiceRegistryLifecycleException"), QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/governance/portType", "ServiceRegistryLifecycleException"), "com.ibm.ram.repository.web.ws.wsrr.governance.schema.ServiceRegistryLifecycleException", QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/governance/schema", "ServiceRegistryLifecycleException"), QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/governance/schema", ">ServiceRegistryLifecycleException"));
        return fault;
    }

    /**
     * Slot 1 in messageContexts, read only by the helper below.
     */
    private int _getAllTransitionsIndex1 = 1;
    /**
     * Uses the same lazy-template-then-clone scheme as the slot 0 helper, keyed on slot 1 and the
     * getAllTransitions descriptor. It has to be kept in step with the other ten copies if the
     * shared options change.
     */
    private synchronized Stub.Invoke _getgetAllTransitionsInvoke1(Object[] params) throws WebServicesFault {
        MessageContext msgContext = super.messageContexts[_getAllTransitionsIndex1];
        if(msgContext == null) {
            msgContext = new MessageContext(super.engine);
            msgContext.setOperation(_getAllTransitionsOperation1);
            msgContext.setUseSOAPAction(true);
            msgContext.setSOAPActionURI("");
            msgContext.setEncodingStyle("");
            msgContext.setProperty("send_type_attr", Boolean.FALSE);
            msgContext.setProperty("sendMultiRefs", Boolean.FALSE);
            super.primeMessageContext(msgContext);
            super.messageContexts[_getAllTransitionsIndex1] = msgContext;
        }
        try {
            msgContext = (MessageContext)msgContext.clone();
        } catch (CloneNotSupportedException cnse) {
            throw WebServicesFault.makeFault(cnse);
        }
        return new Stub.Invoke(this, connection, msgContext, params);
    }
    

	/**
     * Operation to return all transitions.  This operation is in SOAP Literal Wrapped mode.
     * @see com.ibm.ram.repository.web.ws.wsrr.governance.schema.ServiceRegistryException
     * @see com.ibm.ram.repository.web.ws.wsrr.governance.schema.ServiceRegistryGovernanceException
     * @see com.ibm.ram.repository.web.ws.wsrr.governance.schema.ServiceRegistryLifecycleException
	 */
    public String[] getAllTransitions() throws RemoteException, ServiceRegistryException, ServiceRegistryGovernanceException, ServiceRegistryLifecycleException {
        if (super.cachedEndpoint == null) {
            throw new NoEndPointException();
        }
        Vector _resp = null;
        try {
            // The empty argument array matches the empty parameter list of the descriptor.
            _resp = _getgetAllTransitionsInvoke1(new Object[] {}).invoke();
        } catch(WebServicesFault wsf) {
            java.lang.Exception e = wsf.getUserException();
            if(e != null) {
                if(e instanceof ServiceRegistryException) {
                    throw (ServiceRegistryException)e;
                } else if(e instanceof ServiceRegistryGovernanceException) {
                    throw (ServiceRegistryGovernanceException)e;
                } else if(e instanceof ServiceRegistryLifecycleException) {
                    throw (ServiceRegistryLifecycleException)e;
                }
            }
            throw wsf;
        }
        try {
            // Transitions come back as plain strings because the Transition simple type is mapped
            // to String. If the cast fails, convert is asked for String[] instead.
            return (String[])((ParamValue)_resp.get(0)).getValue();
        } catch(Exception e) {
            return (String[])convert(((ParamValue)_resp.get(0)).getValue(), String[].class);
        }
    }
    
    /**
     * Descriptor for getInitialTransitions: one bsrURI argument, a Transition array result, and
     * the same three faults as getAllTransitions.
     */
    private static OperationDesc _getInitialTransitionsOperation2 = null;
    private static OperationDesc _getgetInitialTransitionsOperation2() {
        OperationDesc operation = null;
        
        ParameterDesc[] params = new ParameterDesc[] {_createParameter4()};
        ParameterDesc returnParam = _createReturnParameter2();
        FaultDesc[] faults = new FaultDesc[] {_createFault0(), _createFault1(), _createFault2()};
        operation = new OperationDesc("getInitialTransitions", QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/governance/schema", "getInitialTransitions"), params, returnParam, faults, "");
        operation.setOption("inputMessageQName", QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/governance/portType", "getInitialTransitionsRequest"));
        operation.setOption("ResponseLocalPart", "getInitialTransitionsResponse");
        operation.setOption("outputName", "getInitialTransitionsResponse");
        operation.setOption("ResponseNamespace", "http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/governance/schema");
        operation.setOption("targetNamespace", "http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/governance/service");
        operation.setOption("buildNum", "cf160638.12");
        operation.setOption("ServiceQName", QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/governance/service", "WSRR_Governance_Service"));
        operation.setOption("outputMessageQName", QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/governance/portType", "getInitialTransitionsResponse"));
        operation.setOption("inputName", "getInitialTransitionsRequest");
        operation.setOption("portTypeQName", QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/governance/portType", "WSRR_Governance_API_portType"));
        operation.setUse(Use.LITERAL);
        operation.setStyle(Style.WRAPPED);
        return operation;
    }
    
    /**
     * Every operation that takes bsrURI gets its own descriptor for it (_createParameter0, 4, 5,
     * 6, 8, 9, 11, 12 and 13), all built identically. Changing how bsrURI is sent means editing
     * all nine.
     */
    private static ParameterDesc _createParameter4() {
        ParameterDesc param = null;
        QName name = QNameTable.createQName("", "bsrURI");
        QName qName = QNameTable.createQName("http://www.w3.org/2001/XMLSchema", "string");
        Class javaType = String.class;
        param = new ParameterDesc(name, (byte) 1, qName, javaType, false, false, false, false, true, false);
        param.setOption("partName", "string");
        param.setOption("partQNameString", "{http://www.w3.org/2001/XMLSchema}string");
        return param;
    }

    /**
     * Identical to the getAllTransitions return descriptor, including the element name Transition,
     * but a separate object, so each OperationDesc holds its own.
     */
    private static ParameterDesc _createReturnParameter2() {
        ParameterDesc param = null;
        QName name = QNameTable.createQName("", "Transition");
        QName qName = QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/governance/types", "Transition");
        Class javaType = String[].class;
        param = new ParameterDesc(name, (byte) 2, qName, javaType, true, false, false, true, false, false);
        param.setOption("partName", "Transition[0,unbounded]");
        param.setOption("partQNameString", "{http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/governance/types}Transition[0,unbounded]");
        return param;
    }

    /**
     * Slot 2, read only by the getInitialTransitions helper below.
     */
    private int _getInitialTransitionsIndex2 = 2;
    /**
     * Repeats the slot 0 pattern for slot 2 and the getInitialTransitions descriptor.
     */
    private synchronized Stub.Invoke _getgetInitialTransitionsInvoke2(Object[] params) throws WebServicesFault {
        MessageContext msgContext = super.messageContexts[_getInitialTransitionsIndex2];
        if(msgContext == null) {
            msgContext = new MessageContext(super.engine);
            msgContext.setOperation(_getInitialTransitionsOperation2);
            msgContext.setUseSOAPAction(true);
            msgContext.setSOAPActionURI("");
            msgContext.setEncodingStyle("");
            msgContext.setProperty("send_type_attr", Boolean.FALSE);
            msgContext.setProperty("sendMultiRefs", Boolean.FALSE);
            super.primeMessageContext(msgContext);
            super.messageContexts[_getInitialTransitionsIndex2] = msgContext;
        }
        try {
            msgContext = (MessageContext)msgContext.clone();
        } catch (CloneNotSupportedException cnse) {
            throw WebServicesFault.makeFault(cnse);
        }
        return new Stub.Invoke(this, connection, msgContext, params);
    }
    

	/**
     * Operation to return all possible initial transitions for a given WSRR resource.  This operation is in SOAP Literal Wrapped mode.
	 * @param bsrURI URI of the resource to find possible initial transitions for.
     * @see com.ibm.ram.repository.web.ws.wsrr.governance.schema.ServiceRegistryException
     * @see com.ibm.ram.repository.web.ws.wsrr.governance.schema.ServiceRegistryGovernanceException
     * @see com.ibm.ram.repository.web.ws.wsrr.governance.schema.ServiceRegistryLifecycleException
	 */
    public String[] getInitialTransitions(String bsrURI) throws RemoteException, ServiceRegistryException, ServiceRegistryGovernanceException, ServiceRegistryLifecycleException {
        if (super.cachedEndpoint == null) {
            throw new NoEndPointException();
        }
        Vector _resp = null;
        try {
            // The single bsrURI is wrapped in a one-element array to match the one parameter
            // descriptor.
            _resp = _getgetInitialTransitionsInvoke2(new Object[] {bsrURI}).invoke();
        } catch(WebServicesFault wsf) {
            java.lang.Exception e = wsf.getUserException();
            if(e != null) {
                if(e instanceof ServiceRegistryException) {
                    throw (ServiceRegistryException)e;
                } else if(e instanceof ServiceRegistryGovernanceException) {
                    throw (ServiceRegistryGovernanceException)e;
                } else if(e instanceof ServiceRegistryLifecycleException) {
                    throw (ServiceRegistryLifecycleException)e;
                }
            }
            throw wsf;
        }
        try {
            return (String[])((ParamValue)_resp.get(0)).getValue();
        } catch(Exception e) {
            return (String[])convert(((ParamValue)_resp.get(0)).getValue(), String[].class);
        }
    }
    
    /**
     * Descriptor for getAllStates. Like getAllTransitions, it takes no parameters and declares
     * three faults.
     */
    private static OperationDesc _getAllStatesOperation3 = null;
    private static OperationDesc _getgetAllStatesOperation3() {
        OperationDesc operation = null;
        
        ParameterDesc[] params = new ParameterDesc[] {};
        ParameterDesc returnParam = _createReturnParameter3();
        FaultDesc[] faults = new FaultDesc[] {_createFault0(), _createFault1(), _createFault2()};
        operation = new OperationDesc("getAllStates", QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/governance/schema", "getAllStates"), params, returnParam, faults, "");
        operation.setOption("inputMessageQName", QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/governance/portType", "getAllStatesRequest"));
        operation.setOption("ResponseLocalPart", "getAllStatesResponse");
        operation.setOption("outputName", "getAllStatesResponse");
        operation.setOption("ResponseNamespace", "http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/governance/schema");
        operation.setOption("targetNamespace", "http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/governance/service");
        operation.setOption("buildNum", "cf160638.12");
        operation.setOption("ServiceQName", QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/governance/service", "WSRR_Governance_Service"));
        operation.setOption("outputMessageQName", QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/governance/portType", "getAllStatesResponse"));
        operation.setOption("inputName", "getAllStatesRequest");
        operation.setOption("portTypeQName", QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/governance/portType", "WSRR_Governance_API_portType"));
        operation.setUse(Use.LITERAL);
        operation.setStyle(Style.WRAPPED);
        return operation;
    }
    
    /**
     * States come back as zero or more elements named State, of the State simple type that
     * initTypeMapping maps to String.
     */
    private static ParameterDesc _createReturnParameter3() {
        ParameterDesc param = null;
        QName name = QNameTable.createQName("", "State");
        QName qName = QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/governance/types", "State");
        Class javaType = String[].class;
        param = new ParameterDesc(name, (byte) 2, qName, javaType, true, false, false, true, false, false);
        param.setOption("partName", "State[0,unbounded]");
        param.setOption("partQNameString", "{http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/governance/types}State[0,unbounded]");
        return param;
    }

    /**
     * Slot 3, read only by the getAllStates helper below.
     */
    private int _getAllStatesIndex3 = 3;
    private synchronized Stub.Invoke _getgetAllStatesInvoke3(Object[] params) throws WebServicesFault {
        MessageContext msgContext = super.messageContexts[_getAllStatesIndex3];
        if(msgContext == null) {
            msgContext = new MessageContext(super.engine);
            msgContext.setOperation(_getAllStatesOperation3);
            msgContext.setUseSOAPAction(true);
            msgContext.setSOAPActionURI("");
            msgContext.setEncodingStyle("");
            msgContext.setProperty("send_type_attr", Boolean.FALSE);
            msgContext.setProperty("sendMultiRefs", Boolean.FALSE);
            super.primeMessageContext(msgContext);
            super.messageContexts[_getAllStatesIndex3] = msgContext;
        }
        try {
            msgContext = (MessageContext)msgContext.clone();
        } catch (CloneNotSupportedException cnse) {
            throw WebServicesFault.makeFault(cnse);
        }
        return new Stub.Invoke(this, connection, msgContext, params);
    }
    

	/**
     * Operation to return all states.  This operation is in SOAP Literal Wrapped mode.
     * @see com.ibm.ram.repository.web.ws.wsrr.governance.schema.ServiceRegistryException
     * @see com.ibm.ram.repository.web.ws.wsrr.governance.schema.ServiceRegistryGovernanceException
     * @see com.ibm.ram.repository.web.ws.wsrr.governance.schema.ServiceRegistryLifecycleException
	 */
    public String[] getAllStates() throws RemoteException, ServiceRegistryException, ServiceRegistryGovernanceException, ServiceRegistryLifecycleException {
        if (super.cachedEndpoint == null) {
            throw new NoEndPointException();
        }
        Vector _resp = null;
        try {
            _resp = _getgetAllStatesInvoke3(new Object[] {}).invoke();
        } catch(WebServicesFault wsf) {
            java.lang.Exception e = wsf.getUserException();
            if(e != null) {
                if(e instanceof ServiceRegistryException) {
                    throw (ServiceRegistryException)e;
                } else if(e instanceof ServiceRegistryGovernanceException) {
                    throw (ServiceRegistryGovernanceException)e;
                } else if(e instanceof ServiceRegistryLifecycleException) {
                    throw (ServiceRegistryLifecycleException)e;
                }
            }
            throw wsf;
        }
        try {
            // The state array is read back the same way as the transition arrays: a direct cast
            // first, and convert only when that throws.
            return (String[])((ParamValue)_resp.get(0)).getValue();
        } catch(Exception e) {
            return (String[])convert(((ParamValue)_resp.get(0)).getValue(), String[].class);
        }
    }
    
    /**
     * Descriptor for removeGovernance: one bsrURI parameter, no return value, and only the two
     * shared faults.
     */
    private static OperationDesc _removeGovernanceOperation4 = null;
    private static OperationDesc _getremoveGovernanceOperation4() {
        OperationDesc operation = null;
        
        ParameterDesc[] params = new ParameterDesc[] {_createParameter5()};
        ParameterDesc returnParam = _createReturnParameter4();
        FaultDesc[] faults = new FaultDesc[] {_createFault0(), _createFault1()};
        operation = new OperationDesc("removeGovernance", QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/governance/schema", "removeGovernance"), params, returnParam, faults, "");
        operation.setOption("inputMessageQName", QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/governance/portType", "removeGovernanceRequest"));
        operation.setOption("ResponseLocalPart", "removeGovernanceResponse");
        operation.setOption("outputName", "removeGovernanceResponse");
        operation.setOption("ResponseNamespace", "http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/governance/schema");
        operation.setOption("targetNamespace", "http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/governance/service");
        operation.setOption("buildNum", "cf160638.12");
        operation.setOption("ServiceQName", QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/governance/service", "WSRR_Governance_Service"));
        operation.setOption("outputMessageQName", QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/governance/portType", "removeGovernanceResponse"));
        operation.setOption("inputName", "removeGovernanceRequest");
        operation.setOption("portTypeQName", QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/governance/portType", "WSRR_Governance_API_portType"));
        operation.setUse(Use.LITERAL);
        operation.setStyle(Style.WRAPPED);
        return operation;
    }
    
    private static ParameterDesc _createParameter5() {
        ParameterDesc param = null;
        QName name = QNameTable.createQName("", "bsrURI");
        QName qName = QNameTable.createQName("http://www.w3.org/2001/XMLSchema", "string");
        Class javaType = String.class;
        param = new ParameterDesc(name, (byte) 1, qName, javaType, false, false, false, false, true, false);
        param.setOption("partName", "string");
        param.setOption("partQNameString", "{http://www.w3.org/2001/XMLSchema}string");
        return param;
    }

    /**
     * A void result is described by a return descriptor with a null element name, the Void QName
     * in the engine's web services namespace, and void.class. removeGovernance, makeGovernable,
     * transition and validate each build one of these.
     */
    private static ParameterDesc _createReturnParameter4() {
        ParameterDesc param = null;
        QName name = null;
        QName qName = QNameTable.createQName("http://websphere.ibm.com/webservices/", "Void");
        Class javaType = void.class;
        param = new ParameterDesc(name, (byte) 2, qName, javaType, true, false, false, false, true, true);
        return param;
    }

    /**
     * Slot 4, read only by the removeGovernance helper below.
     */
    private int _removeGovernanceIndex4 = 4;
    private synchronized Stub.Invoke _getremoveGovernanceInvoke4(Object[] params) throws WebServicesFault {
        MessageContext msgContext = super.messageContexts[_removeGovernanceIndex4];
        if(msgContext == null) {
            msgContext = new MessageContext(super.engine);
            msgContext.setOperation(_removeGovernanceOperation4);
            msgContext.setUseSOAPAction(true);
            msgContext.setSOAPActionURI("");
            msgContext.setEncodingStyle("");
            msgContext.setProperty("send_type_attr", Boolean.FALSE);
            msgContext.setProperty("sendMultiRefs", Boolean.FALSE);
            super.primeMessageContext(msgContext);
            super.messageContexts[_removeGovernanceIndex4] = msgContext;
        }
        try {
            msgContext = (MessageContext)msgContext.clone();
        } catch (CloneNotSupportedException cnse) {
            throw WebServicesFault.makeFault(cnse);
        }
        return new Stub.Invoke(this, connection, msgContext, params);
    }
    

	/**
     * Operation to remove the governance currently applied to a given WSRR resource.  This operation is in SOAP Literal Wrapped mode.
	 * @param bsrURI URI of the resource to remove governance from.
     * @see com.ibm.ram.repository.web.ws.wsrr.governance.schema.ServiceRegistryException
     * @see com.ibm.ram.repository.web.ws.wsrr.governance.schema.ServiceRegistryGovernanceException
	 */
    public void removeGovernance(String bsrURI) throws RemoteException, ServiceRegistryException, ServiceRegistryGovernanceException {
        if (super.cachedEndpoint == null) {
            throw new NoEndPointException();
        }
        try {
            // The response vector is ignored because the operation returns nothing; only a fault
            // changes the outcome, through the catch block below.
            _getremoveGovernanceInvoke4(new Object[] {bsrURI}).invoke();
        } catch(WebServicesFault wsf) {
            java.lang.Exception e = wsf.getUserException();
            if(e != null) {
                if(e instanceof ServiceRegistryException) {
                    throw (ServiceRegistryException)e;
                } else if(e instanceof ServiceRegistryGovernanceException) {
                    throw (ServiceRegistryGovernanceException)e;
                }
            }
            throw wsf;
        }
    }
    
    /**
     * Descriptor for makeGovernable: bsrURI and initalTransition, both strings, with a void return
     * and the two shared faults.
     */
    private static OperationDesc _makeGovernableOperation5 = null;
    private static OperationDesc _getmakeGovernableOperation5() {
        OperationDesc operation = null;
        
        ParameterDesc[] params = new ParameterDesc[] {_createParameter6(), _createParameter7()};
        ParameterDesc returnParam = _createReturnParameter5();
        FaultDesc[] faults = new FaultDesc[] {_createFault0(), _createFault1()};
        operation = new OperationDesc("makeGovernable", QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/governance/schema", "makeGovernable"), params, returnParam, faults, "");
        operation.setOption("inputMessageQName", QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/governance/portType", "makeGovernableRequest"));
        operation.setOption("ResponseLocalPart", "makeGovernableResponse");
        operation.setOption("outputName", "makeGovernableResponse");
        operation.setOption("ResponseNamespace", "http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/governance/schema");
        operation.setOption("targetNamespace", "http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/governance/service");
        operation.setOption("buildNum", "cf160638.12");
        operation.setOption("ServiceQName", QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/governance/service", "WSRR_Governance_Service"));
        operation.setOption("outputMessageQName", QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/governance/portType", "makeGovernableResponse"));
        operation.setOption("inputName", "makeGovernableRequest");
        operation.setOption("portTypeQName", QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/governance/portType", "WSRR_Governance_API_portType"));
        operation.setUse(Use.LITERAL);
        operation.setStyle(Style.WRAPPED);
        return operation;
    }
    
    private static ParameterDesc _createParameter6() {
        ParameterDesc param = null;
        QName name = QNameTable.createQName("", "bsrURI");
        QName qName = QNameTable.createQName("http://www.w3.org/2001/XMLSchema", "string");
        Class javaType = String.class;
        param = new ParameterDesc(name, (byte) 1, qName, javaType, false, false, false, false, true, false);
        param.setOption("partName", "string");
        param.setOption("partQNameString", "{http://www.w3.org/2001/XMLSchema}string");
        return param;
    }

    private static ParameterDesc _createParameter7() {
        ParameterDesc param = null;
        // The second request element is named initalTransition, and the public method's argument
        // of that name goes into the second array position to match.
        QName name = QNameTable.createQName("", "initalTransition");
        QName qName = QNameTable.createQName("http://www.w3.org/2001/XMLSchema", "string");
        Class javaType = String.class;
        param = new ParameterDesc(name, (byte) 1, qName, javaType, false, false, false, false, true, false);
        param.setOption("partName", "string");
        param.setOption("partQNameString", "{http://www.w3.org/2001/XMLSchema}string");
        return param;
    }

    private static ParameterDesc _createReturnParameter5() {
        ParameterDesc param = null;
        QName name = null;
        QName qName = QNameTable.createQName("http://websphere.ibm.com/webservices/", "Void");
        Class javaType = void.class;
        param = new ParameterDesc(name, (byte) 2, qName, javaType, true, false, false, false, true, true);
        return param;
    }

    /**
     * Slot 5, read only by the makeGovernable helper below.
     */
    private int _makeGovernableIndex5 = 5;
    private synchronized Stub.Invoke _getmakeGovernableInvoke5(Object[] params) throws WebServicesFault {
        MessageContext msgContext = super.messageContexts[_makeGovernableIndex5];
        if(msgContext == null) {
            msgContext = new MessageContext(super.engine);
            msgContext.setOperation(_makeGovernableOperation5);
            msgContext.setUseSOAPAction(true);
            msgContext.setSOAPActionURI("");
            msgContext.setEncodingStyle("");
            msgContext.setProperty("send_type_attr", Boolean.FALSE);
            msgContext.setProperty("sendMultiRefs", Boolean.FALSE);
            super.primeMessageContext(msgContext);
            super.messageContexts[_makeGovernableIndex5] = msgContext;
        }
        try {
            msgContext = (MessageContext)msgContext.clone();
        } catch (CloneNotSupportedException cnse) {
            throw WebServicesFault.makeFault(cnse);
        }
        return new Stub.Invoke(this, connection, msgContext, params);
    }
    

	/**
     * Operation to apply governance to a given WSRR resource.  This operation is in SOAP Literal Wrapped mode.
	 * @param bsrURI URI of the resource to apply governance to.
	 * @param initalTransition URI of first transition to be applied to resource.
     * @see com.ibm.ram.repository.web.ws.wsrr.governance.schema.ServiceRegistryException
     * @see com.ibm.ram.repository.web.ws.wsrr.governance.schema.ServiceRegistryGovernanceException
	 */
    public void makeGovernable(String bsrURI, String initalTransition) throws RemoteException, ServiceRegistryException, ServiceRegistryGovernanceException {
        if (super.cachedEndpoint == null) {
            throw new NoEndPointException();
        }
        try {
            // The array order has to follow the two parameter descriptors: bsrURI first,
            // initalTransition second.
            _getmakeGovernableInvoke5(new Object[] {bsrURI, initalTransition}).invoke();
        } catch(WebServicesFault wsf) {
            java.lang.Exception e = wsf.getUserException();
            if(e != null) {
                if(e instanceof ServiceRegistryException) {
                    throw (ServiceRegistryException)e;
                } else if(e instanceof ServiceRegistryGovernanceException) {
                    throw (ServiceRegistryGovernanceException)e;
                }
            }
            throw wsf;
        }
    }
    
    /**
     * Descriptor for getTransitions: one bsrURI, a Transition array result, and the three faults
     * shared with the other transition and state queries.
     */
    private static OperationDesc _getTransitionsOperation6 = null;
    private static OperationDesc _getgetTransitionsOperation6() {
        OperationDesc operation = null;
        
        ParameterDesc[] params = new ParameterDesc[] {_createParameter8()};
        ParameterDesc returnParam = _createReturnParameter6();
        FaultDesc[] faults = new FaultDesc[] {_createFault0(), _createFault1(), _createFault2()};
        operation = new OperationDesc("getTransitions", QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/governance/schema", "getTransitions"), params, returnParam, faults, "");
        operation.setOption("inputMessageQName", QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/governance/portType", "getTransitionsRequest"));
        operation.setOption("ResponseLocalPart", "getTransitionsResponse");
        operation.setOption("outputName", "getTransitionsResponse");
        operation.setOption("ResponseNamespace", "http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/governance/schema");
        operation.setOption("targetNamespace", "http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/governance/service");
        operation.setOption("buildNum", "cf160638.12");
        operation.setOption("ServiceQName", QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/governance/service", "WSRR_Governance_Service"));
        operation.setOption("outputMessageQName", QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/governance/portType", "getTransitionsResponse"));
        operation.setOption("inputName", "getTransitionsRequest");
        operation.setOption("portTypeQName", QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/governance/portType", "WSRR_Governance_API_portType"));
        operation.setUse(Use.LITERAL);
        operation.setStyle(Style.WRAPPED);
        return operation;
    }
    
    private static ParameterDesc _createParameter8() {
        ParameterDesc param = null;
        QName name = QNameTable.createQName("", "bsrURI");
        QName qName = QNameTable.createQName("http://www.w3.org/2001/XMLSchema", "string");
        Class javaType = String.class;
        param = new ParameterDesc(name, (byte) 1, qName, javaType, false, false, false, false, true, false);
        param.setOption("partName", "string");
        param.setOption("partQNameString", "{http://www.w3.org/2001/XMLSchema}string");
        return param;
    }

    /**
     * Third copy of the Transition array return descriptor, built the same way as the other two.
     */
    private static ParameterDesc _createReturnParameter6() {
        ParameterDesc param = null;
        QName name = QNameTable.createQName("", "Transition");
        QName qName = QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/governance/types", "Transition");
        Class javaType = String[].class;
        param = new ParameterDesc(name, (byte) 2, qName, javaType, true, false, false, true, false, false);
        param.setOption("partName", "Transition[0,unbounded]");
        param.setOption("partQNameString", "{http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/governance/types}Transition[0,unbounded]");
        return param;
    }

    /**
     * Slot 6, read only by the getTransitions helper below.
     */
    private int _getTransitionsIndex6 = 6;
    private synchronized Stub.Invoke _getgetTransitionsInvoke6(Object[] params) throws WebServicesFault {
        MessageContext msgContext = super.messageContexts[_getTransitionsIndex6];
        if(msgContext == null) {
            msgContext = new MessageContext(super.engine);
            msgContext.setOperation(_getTransitionsOperation6);
            msgContext.setUseSOAPAction(true);
            msgContext.setSOAPActionURI("");
            msgContext.setEncodingStyle("");
            msgContext.setProperty("send_type_attr", Boolean.FALSE);
            msgContext.setProperty("sendMultiRefs", Boolean.FALSE);
            super.primeMessageContext(msgContext);
            super.messageContexts[_getTransitionsIndex6] = msgContext;
        }
        try {
            msgContext = (MessageContext)msgContext.clone();
        } catch (CloneNotSupportedException cnse) {
            throw WebServicesFault.makeFault(cnse);
        }
        return new Stub.Invoke(this, connection, msgContext, params);
    }
    

	/**
     * Operation to return all possible transitions from the current state for a given WSRR resource.  This operation is in SOAP Literal Wrapped mode.
	 * @param bsrURI URI of the resource to find all the possible transitions for.
     * @see com.ibm.ram.repository.web.ws.wsrr.governance.schema.ServiceRegistryException
     * @see com.ibm.ram.repository.web.ws.wsrr.governance.schema.ServiceRegistryGovernanceException
     * @see com.ibm.ram.repository.web.ws.wsrr.governance.schema.ServiceRegistryLifecycleException
	 */
    public String[] getTransitions(String bsrURI) throws RemoteException, ServiceRegistryException, ServiceRegistryGovernanceException, ServiceRegistryLifecycleException {
        if (super.cachedEndpoint == null) {
            throw new NoEndPointException();
        }
        Vector _resp = null;
        try {
            _resp = _getgetTransitionsInvoke6(new Object[] {bsrURI}).invoke();
        } catch(WebServicesFault wsf) {
            java.lang.Exception e = wsf.getUserException();
            if(e != null) {
                if(e instanceof ServiceRegistryException) {
                    throw (ServiceRegistryException)e;
                } else if(e instanceof ServiceRegistryGovernanceException) {
                    throw (ServiceRegistryGovernanceException)e;
                } else if(e instanceof ServiceRegistryLifecycleException) {
                    throw (ServiceRegistryLifecycleException)e;
                }
            }
            throw wsf;
        }
        try {
            // Read back like the other transition arrays: a direct cast to String[], with convert
            // as the fallback.
            return (String[])((ParamValue)_resp.get(0)).getValue();
        } catch(Exception e) {
            return (String[])convert(((ParamValue)_resp.get(0)).getValue(), String[].class);
        }
    }
    
    /**
     * Descriptor for transition, the only operation that declares four faults.
     */
    private static OperationDesc _transitionOperation7 = null;
    private static OperationDesc _gettransitionOperation7() {
        OperationDesc operation = null;
        
        ParameterDesc[] params = new ParameterDesc[] {_createParameter9(), _createParameter10()};
        ParameterDesc returnParam = _createReturnParameter7();
        // The unsupported-transition fault is listed third, before the lifecycle fault, and the
        // catch chain in transition tests the types in that same order.
        FaultDesc[] faults = new FaultDesc[] {_createFault0(), _createFault1(), _createFault3(), _createFault2()};
        operation = new OperationDesc("transition", QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/governance/schema", "transition"), params, returnParam, faults, "");
        operation.setOption("inputMessageQName", QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/governance/portType", "transitionRequest"));
        operation.setOption("ResponseLocalPart", "transitionResponse");
        operation.setOption("outputName", "transitionResponse");
        operation.setOption("ResponseNamespace", "http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/governance/schema");
        operation.setOption("targetNamespace", "http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/governance/service");
        operation.setOption("buildNum", "cf160638.12");
        operation.setOption("ServiceQName", QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/governance/service", "WSRR_Governance_Service"));
        operation.setOption("outputMessageQName", QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/governance/portType", "transitionResponse"));
        operation.setOption("inputName", "transitionRequest");
        operation.setOption("portTypeQName", QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/governance/portType", "WSRR_Governance_API_portType"));
        operation.setUse(Use.LITERAL);
        operation.setStyle(Style.WRAPPED);
        return operation;
    }
    
    private static ParameterDesc _createParameter9() {
        ParameterDesc param = null;
        QName name = QNameTable.createQName("", "bsrURI");
        QName qName = QNameTable.createQName("http://www.w3.org/2001/XMLSchema", "string");
        Class javaType = String.class;
        param = new ParameterDesc(name, (byte) 1, qName, javaType, false, false, false, false, true, false);
        param.setOption("partName", "string");
        param.setOption("partQNameString", "{http://www.w3.org/2001/XMLSchema}string");
        return param;
    }

    /**
     * transitionURI is the second string argument of transition, after bsrURI, and the public
     * method fills the array in that order.
     */
    private static ParameterDesc _createParameter10() {
        ParameterDesc param = null;
        QName name = QNameTable.createQName("", "transitionURI");
        QName qName = QNameTable.createQName("http://www.w3.org/2001/XMLSchema", "string");
        Class javaType = String.class;
        param = new ParameterDesc(name, (byte) 1, qName, javaType, false, false, false, false, true, false);
        param.setOption("partName", "string");
        param.setOption("partQNameString", "{http://www.w3.org/2001/XMLSchema}string");
        return param;
    }

    private static ParameterDesc _createReturnParameter7() {
        ParameterDesc param = null;
        QName name = null;
        QName qName = QNameTable.createQName("http://websphere.ibm.com/webservices/", "Void");
        Class javaType = void.class;
        param = new ParameterDesc(name, (byte) 2, qName, javaType, true, false, false, false, true, true);
        return param;
    }

    /**
     * Describes ServiceRegistryUnsupportedTransitionException, which only the transition operation
     * declares.
     */
    private static FaultDesc _createFault3() {
        FaultDesc fault = null;
        fault = new FaultDesc(QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/governance/schema", ">ServiceRegistryUnsupportedTransitionException"), QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/governance/portType", "ServiceRegistryUnsupportedTransitionException"), "com.ibm.ram.repository.web.ws.wsrr.governance.schema.ServiceRegistryUnsupportedTransitionException", QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/governance/schema", "ServiceRegistryUnsupportedTransitionException"), QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/governance/schema", ">ServiceRegistryUnsupportedTransitionException"));
        return fault;
    }

    /**
     * Slot 7, read only by the transition helper below.
     */
    private int _transitionIndex7 = 7;
    private synchronized Stub.Invoke _gettransitionInvoke7(Object[] params) throws WebServicesFault {
        MessageContext msgContext = super.messageContexts[_transitionIndex7];
        if(msgContext == null) {
            msgContext = new MessageContext(super.engine);
            msgContext.setOperation(_transitionOperation7);
            msgContext.setUseSOAPAction(true);
            msgContext.setSOAPActionURI("");
            msgContext.setEncodingStyle("");
            msgContext.setProperty("send_type_attr", Boolean.FALSE);
            msgContext.setProperty("sendMultiRefs", Boolean.FALSE);
            super.primeMessageContext(msgContext);
            super.messageContexts[_transitionIndex7] = msgContext;
        }
        try {
            msgContext = (MessageContext)msgContext.clone();
        } catch (CloneNotSupportedException cnse) {
            throw WebServicesFault.makeFault(cnse);
        }
        return new Stub.Invoke(this, connection, msgContext, params);
    }
    

	/**
     * Operation to transition a given WSRR resource to a new state.  This operation is in SOAP Literal Wrapped mode.
	 * @param bsrURI URI of the resource to transition.
	 * @param transitionURI URI of the transition to be performed on the resource.
     * @see com.ibm.ram.repository.web.ws.wsrr.governance.schema.ServiceRegistryException
     * @see com.ibm.ram.repository.web.ws.wsrr.governance.schema.ServiceRegistryGovernanceException
     * @see com.ibm.ram.repository.web.ws.wsrr.governance.schema.ServiceRegistryUnsupportedTransitionException
     * @see com.ibm.ram.repository.web.ws.wsrr.governance.schema.ServiceRegistryLifecycleException
	 */
    public void transition(String bsrURI, String transitionURI) throws RemoteException, ServiceRegistryException, ServiceRegistryGovernanceException, ServiceRegistryUnsupportedTransitionException, ServiceRegistryLifecycleException {
        if (super.cachedEndpoint == null) {
            throw new NoEndPointException();
        }
        try {
            // Both strings go in descriptor order, and the void result is not read.
            _gettransitionInvoke7(new Object[] {bsrURI, transitionURI}).invoke();
        } catch(WebServicesFault wsf) {
            java.lang.Exception e = wsf.getUserException();
            if(e != null) {
                if(e instanceof ServiceRegistryException) {
                    throw (ServiceRegistryException)e;
                } else if(e instanceof ServiceRegistryGovernanceException) {
                    throw (ServiceRegistryGovernanceException)e;
                } else if(e instanceof ServiceRegistryUnsupportedTransitionException) {
                    throw (ServiceRegistryUnsupportedTransitionException)e;
                } else if(e instanceof ServiceRegistryLifecycleException) {
                    throw (ServiceRegistryLifecycleException)e;
                }
            }
            throw wsf;
        }
    }
    
    /**
     * Descriptor for validate: one bsrURI, a void return and the two shared faults; it differs
     * from removeGovernance only in its names.
     */
    private static OperationDesc _validateOperation8 = null;
    private static OperationDesc _getvalidateOperation8() {
        OperationDesc operation = null;
        
        ParameterDesc[] params = new ParameterDesc[] {_createParameter11()};
        ParameterDesc returnParam = _createReturnParameter8();
        FaultDesc[] faults = new FaultDesc[] {_createFault0(), _createFault1()};
        operation = new OperationDesc("validate", QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/governance/schema", "validate"), params, returnParam, faults, "");
        operation.setOption("inputMessageQName", QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/governance/portType", "validateRequest"));
        operation.setOption("ResponseLocalPart", "validateResponse");
        operation.setOption("outputName", "validateResponse");
        operation.setOption("ResponseNamespace", "http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/governance/schema");
        operation.setOption("targetNamespace", "http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/governance/service");
        operation.setOption("buildNum", "cf160638.12");
        operation.setOption("ServiceQName", QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/governance/service", "WSRR_Governance_Service"));
        operation.setOption("outputMessageQName", QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/governance/portType", "validateResponse"));
        operation.setOption("inputName", "validateRequest");
        operation.setOption("portTypeQName", QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/governance/portType", "WSRR_Governance_API_portType"));
        operation.setUse(Use.LITERAL);
        operation.setStyle(Style.WRAPPED);
        return operation;
    }
    
    private static ParameterDesc _createParameter11() {
        ParameterDesc param = null;
        QName name = QNameTable.createQName("", "bsrURI");
        QName qName = QNameTable.createQName("http://www.w3.org/2001/XMLSchema", "string");
        Class javaType = String.class;
        param = new ParameterDesc(name, (byte) 1, qName, javaType, false, false, false, false, true, false);
        param.setOption("partName", "string");
        param.setOption("partQNameString", "{http://www.w3.org/2001/XMLSchema}string");
        return param;
    }

    private static ParameterDesc _createReturnParameter8() {
        ParameterDesc param = null;
        QName name = null;
        QName qName = QNameTable.createQName("http://websphere.ibm.com/webservices/", "Void");
        Class javaType = void.class;
        param = new ParameterDesc(name, (byte) 2, qName, javaType, true, false, false, false, true, true);
        return param;
    }

    /**
     * Slot 8, read only by the validate helper below.
     */
    private int _validateIndex8 = 8;
    private synchronized Stub.Invoke _getvalidateInvoke8(Object[] params) throws WebServicesFault {
        MessageContext msgContext = super.messageContexts[_validateIndex8];
        if(msgContext == null) {
            msgContext = new MessageContext(super.engine);
            msgContext.setOperation(_validateOperation8);
            msgContext.setUseSOAPAction(true);
            msgContext.setSOAPActionURI("");
            msgContext.setEncodingStyle("");
            msgContext.setProperty("send_type_attr", Boolean.FALSE);
            msgContext.setProperty("sendMultiRefs", Boolean.FALSE);
            super.primeMessageContext(msgContext);
            super.messageContexts[_validateIndex8] = msgContext;
        }
        try {
            msgContext = (MessageContext)msgContext.clone();
        } catch (CloneNotSupportedException cnse) {
            throw WebServicesFault.makeFault(cnse);
        }
        return new Stub.Invoke(this, connection, msgContext, params);
    }
    

	/**
     * Operation to validate a given WSRR resource.  This operation is in SOAP Literal Wrapped mode.
	 * @param bsrURI URI of the resource to validate.
     * @see com.ibm.ram.repository.web.ws.wsrr.governance.schema.ServiceRegistryException
     * @see com.ibm.ram.repository.web.ws.wsrr.governance.schema.ServiceRegistryGovernanceException
	 */
    public void validate(String bsrURI) throws RemoteException, ServiceRegistryException, ServiceRegistryGovernanceException {
        if (super.cachedEndpoint == null) {
            throw new NoEndPointException();
        }
        try {
            // The single bsrURI is passed, and any response content is ignored because the result
            // is void.
            _getvalidateInvoke8(new Object[] {bsrURI}).invoke();
        } catch(WebServicesFault wsf) {
            java.lang.Exception e = wsf.getUserException();
            if(e != null) {
                if(e instanceof ServiceRegistryException) {
                    throw (ServiceRegistryException)e;
                } else if(e instanceof ServiceRegistryGovernanceException) {
                    throw (ServiceRegistryGovernanceException)e;
                }
            }
            throw wsf;
        }
    }
    
    /**
     * Descriptor for getGovernanceRecord, the only operation whose result is one bean rather than
     * an array or void.
     */
    private static OperationDesc _getGovernanceRecordOperation9 = null;
    private static OperationDesc _getgetGovernanceRecordOperation9() {
        OperationDesc operation = null;
        
        ParameterDesc[] params = new ParameterDesc[] {_createParameter12()};
        ParameterDesc returnParam = _createReturnParameter9();
        FaultDesc[] faults = new FaultDesc[] {_createFault0(), _createFault1()};
        operation = new OperationDesc("getGovernanceRecord", QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/governance/schema", "getGovernanceRecord"), params, returnParam, faults, "");
        operation.setOption("inputMessageQName", QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/governance/portType", "getGovernanceRecordRequest"));
        operation.setOption("ResponseLocalPart", "getGovernanceRecordResponse");
        operation.setOption("outputName", "getGovernanceRecordResponse");
        operation.setOption("ResponseNamespace", "http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/governance/schema");
        operation.setOption("targetNamespace", "http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/governance/service");
        operation.setOption("buildNum", "cf160638.12");
        operation.setOption("ServiceQName", QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/governance/service", "WSRR_Governance_Service"));
        operation.setOption("outputMessageQName", QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/governance/portType", "getGovernanceRecordResponse"));
        operation.setOption("inputName", "getGovernanceRecordRequest");
        operation.setOption("portTypeQName", QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/governance/portType", "WSRR_Governance_API_portType"));
        operation.setUse(Use.LITERAL);
        operation.setStyle(Style.WRAPPED);
        return operation;
    }
    
    private static ParameterDesc _createParameter12() {
        ParameterDesc param = null;
        QName name = QNameTable.createQName("", "bsrURI");
        QName qName = QNameTable.createQName("http://www.w3.org/2001/XMLSchema", "string");
        Class javaType = String.class;
        param = new ParameterDesc(name, (byte) 1, qName, javaType, false, false, false, false, true, false);
        param.setOption("partName", "string");
        param.setOption("partQNameString", "{http://www.w3.org/2001/XMLSchema}string");
        return param;
    }

    private static ParameterDesc _createReturnParameter9() {
        ParameterDesc param = null;
        QName name = QNameTable.createQName("", "GovernanceRecord");
        QName qName = QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/governance/types", "GovernanceRecord");
        Class javaType = GovernanceRecord.class;
        // The result is one GovernanceRecord element, mapped to the bean registered in
        // initTypeMapping. Its constructor flags match neither the array-return pattern nor the
        // void-return pattern used elsewhere.
        param = new ParameterDesc(name, (byte) 2, qName, javaType, true, false, false, false, true, false);
        param.setOption("partName", "GovernanceRecord");
        param.setOption("partQNameString", "{http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/governance/types}GovernanceRecord");
        return param;
    }

    /**
     * Slot 9, read only by the getGovernanceRecord helper below.
     */
    private int _getGovernanceRecordIndex9 = 9;
    private synchronized Stub.Invoke _getgetGovernanceRecordInvoke9(Object[] params) throws WebServicesFault {
        MessageContext msgContext = super.messageContexts[_getGovernanceRecordIndex9];
        if(msgContext == null) {
            msgContext = new MessageContext(super.engine);
            msgContext.setOperation(_getGovernanceRecordOperation9);
            msgContext.setUseSOAPAction(true);
            msgContext.setSOAPActionURI("");
            msgContext.setEncodingStyle("");
            msgContext.setProperty("send_type_attr", Boolean.FALSE);
            msgContext.setProperty("sendMultiRefs", Boolean.FALSE);
            super.primeMessageContext(msgContext);
            super.messageContexts[_getGovernanceRecordIndex9] = msgContext;
        }
        try {
            msgContext = (MessageContext)msgContext.clone();
        } catch (CloneNotSupportedException cnse) {
            throw WebServicesFault.makeFault(cnse);
        }
        return new Stub.Invoke(this, connection, msgContext, params);
    }
    

	/**
     * Operation for getting the governance record of a WSRR resource.  This operation is in SOAP Literal Wrapped mode.
	 * @param bsrURI URI of the resource to get the governance record for.
     * @see com.ibm.ram.repository.web.ws.wsrr.governance.schema.ServiceRegistryException
     * @see com.ibm.ram.repository.web.ws.wsrr.governance.schema.ServiceRegistryGovernanceException
	 */
    public GovernanceRecord getGovernanceRecord(String bsrURI) throws RemoteException, ServiceRegistryException, ServiceRegistryGovernanceException {
        if (super.cachedEndpoint == null) {
            throw new NoEndPointException();
        }
        Vector _resp = null;
        try {
            _resp = _getgetGovernanceRecordInvoke9(new Object[] {bsrURI}).invoke();
        } catch(WebServicesFault wsf) {
            java.lang.Exception e = wsf.getUserException();
            if(e != null) {
                if(e instanceof ServiceRegistryException) {
                    throw (ServiceRegistryException)e;
                } else if(e instanceof ServiceRegistryGovernanceException) {
                    throw (ServiceRegistryGovernanceException)e;
                }
            }
            throw wsf;
        }
        try {
            // A single value is cast directly to GovernanceRecord, with convert to
            // GovernanceRecord.class as the fallback.
            return (GovernanceRecord)((ParamValue)_resp.get(0)).getValue();
        } catch(Exception e) {
            return (GovernanceRecord)convert(((ParamValue)_resp.get(0)).getValue(), GovernanceRecord.class);
        }
    }
    
    /**
     * Descriptor for getInboundDependencies. Its parameters, faults and Dependency array result
     * mirror getOutboundDependencies, differing only in the operation, message and return element
     * names.
     */
    private static OperationDesc _getInboundDependenciesOperation10 = null;
    private static OperationDesc _getgetInboundDependenciesOperation10() {
        OperationDesc operation = null;
        
        // _createParameter13 to 16 are fresh copies of the four outbound parameter descriptors, so
        // the same argument order applies.
        ParameterDesc[] params = new ParameterDesc[] {_createParameter13(), _createParameter14(), _createParameter15(), _createParameter16()};
        ParameterDesc returnParam = _createReturnParameter10();
        FaultDesc[] faults = new FaultDesc[] {_createFault0(), _createFault1()};
        operation = new OperationDesc("getInboundDependencies", QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/governance/schema", "getInboundDependencies"), params, returnParam, faults, "");
        operation.setOption("inputMessageQName", QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/governance/portType", "getInboundDependenciesRequest"));
        operation.setOption("ResponseLocalPart", "getInboundDependenciesResponse");
        operation.setOption("outputName", "getInboundDependenciesResponse");
        operation.setOption("ResponseNamespace", "http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/governance/schema");
        operation.setOption("targetNamespace", "http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/governance/service");
        operation.setOption("buildNum", "cf160638.12");
        operation.setOption("ServiceQName", QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/governance/service", "WSRR_Governance_Service"));
        operation.setOption("outputMessageQName", QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/governance/portType", "getInboundDependenciesResponse"));
        operation.setOption("inputName", "getInboundDependenciesRequest");
        operation.setOption("portTypeQName", QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/governance/portType", "WSRR_Governance_API_portType"));
        operation.setUse(Use.LITERAL);
        operation.setStyle(Style.WRAPPED);
        return operation;
    }
    
    private static ParameterDesc _createParameter13() {
        ParameterDesc param = null;
        QName name = QNameTable.createQName("", "bsrURI");
        QName qName = QNameTable.createQName("http://www.w3.org/2001/XMLSchema", "string");
        Class javaType = String.class;
        param = new ParameterDesc(name, (byte) 1, qName, javaType, false, false, false, false, true, false);
        param.setOption("partName", "string");
        param.setOption("partQNameString", "{http://www.w3.org/2001/XMLSchema}string");
        return param;
    }

    private static ParameterDesc _createParameter14() {
        ParameterDesc param = null;
        QName name = QNameTable.createQName("", "depth");
        QName qName = QNameTable.createQName("http://www.w3.org/2001/XMLSchema", "int");
        Class javaType = int.class;
        param = new ParameterDesc(name, (byte) 1, qName, javaType, false, false, false, false, true, false);
        param.setOption("partName", "int");
        param.setOption("partQNameString", "{http://www.w3.org/2001/XMLSchema}int");
        return param;
    }

    private static ParameterDesc _createParameter15() {
        ParameterDesc param = null;
        QName name = QNameTable.createQName("", "modelledRelationships");
        QName qName = QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/governance/schema", "ArrayOf_xsd_nillable_string");
        Class javaType = String[].class;
        param = new ParameterDesc(name, (byte) 1, qName, javaType, false, false, false, false, true, false);
        param.setOption("partName", "ArrayOf_xsd_nillable_string");
        param.setOption("partQNameString", "{http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/governance/schema}ArrayOf_xsd_nillable_string");
        return param;
    }

    private static ParameterDesc _createParameter16() {
        ParameterDesc param = null;
        QName name = QNameTable.createQName("", "userDefinedRelationships");
        QName qName = QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/governance/schema", "ArrayOf_xsd_nillable_string");
        Class javaType = String[].class;
        param = new ParameterDesc(name, (byte) 1, qName, javaType, false, false, false, false, true, false);
        param.setOption("partName", "ArrayOf_xsd_nillable_string");
        param.setOption("partQNameString", "{http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/governance/schema}ArrayOf_xsd_nillable_string");
        return param;
    }

    private static ParameterDesc _createReturnParameter10() {
        ParameterDesc param = null;
        // Return elements are named getInboundDependenciesReturn; this element name is the only
        // difference from the outbound return descriptor.
        QName name = QNameTable.createQName("", "getInboundDependenciesReturn");
        QName qName = QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/governance/types", "Dependency");
        Class javaType = Dependency[].class;
        param = new ParameterDesc(name, (byte) 2, qName, javaType, true, false, false, true, false, false);
        param.setOption("partName", "Dependency[0,unbounded]");
        param.setOption("partQNameString", "{http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/governance/types}Dependency[0,unbounded]");
        return param;
    }

    /**
     * Slot 10, the last of the eleven allocated in the constructor.
     */
    private int _getInboundDependenciesIndex10 = 10;
    private synchronized Stub.Invoke _getgetInboundDependenciesInvoke10(Object[] params) throws WebServicesFault {
        MessageContext msgContext = super.messageContexts[_getInboundDependenciesIndex10];
        if(msgContext == null) {
            msgContext = new MessageContext(super.engine);
            msgContext.setOperation(_getInboundDependenciesOperation10);
            msgContext.setUseSOAPAction(true);
            msgContext.setSOAPActionURI("");
            msgContext.setEncodingStyle("");
            msgContext.setProperty("send_type_attr", Boolean.FALSE);
            msgContext.setProperty("sendMultiRefs", Boolean.FALSE);
            super.primeMessageContext(msgContext);
            super.messageContexts[_getInboundDependenciesIndex10] = msgContext;
        }
        try {
            msgContext = (MessageContext)msgContext.clone();
        } catch (CloneNotSupportedException cnse) {
            throw WebServicesFault.makeFault(cnse);
        }
        return new Stub.Invoke(this, connection, msgContext, params);
    }
    

	/**
     * Operation for getting dependencies for a WSRR resource.  This operation is in SOAP Literal Wrapped mode.
	 * @param bsrURI URI of the resource to find dependency for.
	 * @param depth How far away from the source resource should the search search for
	 * @param modelledRelationships Relationship names as modeled in the service model
	 * @param userDefinedRelationships Additional relationship names which aren't modeled in the service model
     * @see com.ibm.ram.repository.web.ws.wsrr.governance.schema.ServiceRegistryException
     * @see com.ibm.ram.repository.web.ws.wsrr.governance.schema.ServiceRegistryGovernanceException
     * @see com.ibm.ram.repository.web.ws.wsrr.governance.types.Dependency
	 */
    public Dependency[] getInboundDependencies(String bsrURI, int depth, String[] modelledRelationships, String[] userDefinedRelationships) throws RemoteException, ServiceRegistryException, ServiceRegistryGovernanceException {
        if (super.cachedEndpoint == null) {
            throw new NoEndPointException();
        }
        Vector _resp = null;
        try {
            // depth is boxed, and the four values are ordered exactly as in
            // getOutboundDependencies.
            _resp = _getgetInboundDependenciesInvoke10(new Object[] {bsrURI, new Integer(depth), modelledRelationships, userDefinedRelationships}).invoke();
        } catch(WebServicesFault wsf) {
            java.lang.Exception e = wsf.getUserException();
            if(e != null) {
                if(e instanceof ServiceRegistryException) {
                    throw (ServiceRegistryException)e;
                } else if(e instanceof ServiceRegistryGovernanceException) {
                    throw (ServiceRegistryGovernanceException)e;
                }
            }
            throw wsf;
        }
        try {
            return (Dependency[])((ParamValue)_resp.get(0)).getValue();
        } catch(Exception e) {
            return (Dependency[])convert(((ParamValue)_resp.get(0)).getValue(), Dependency[].class);
        }
    }

    static {
        // The block has to stay textually after the static OperationDesc field declarations. Java
        // runs static initializers in source order, so if it ran first, the later "= null"
        // initializers would reset the descriptors and each message context would be given a null
        // operation.
        _staticInit();
    }
    /**
     * Builds all eleven descriptors once, when the class is initialized. The assignment order
     * differs from the slot numbering but does not matter, because each builder calls only its own
     * parameter, return and fault helpers.
     */
    private static void _staticInit() {
        _getAllTransitionsOperation1 = _getgetAllTransitionsOperation1();
        _getGovernanceRecordOperation9 = _getgetGovernanceRecordOperation9();
        _getInitialTransitionsOperation2 = _getgetInitialTransitionsOperation2();
        _getInboundDependenciesOperation10 = _getgetInboundDependenciesOperation10();
        _getOutboundDependenciesOperation0 = _getgetOutboundDependenciesOperation0();
        _makeGovernableOperation5 = _getmakeGovernableOperation5();
        _getAllStatesOperation3 = _getgetAllStatesOperation3();
        _validateOperation8 = _getvalidateOperation8();
        _getTransitionsOperation6 = _getgetTransitionsOperation6();
        _transitionOperation7 = _gettransitionOperation7();
        _removeGovernanceOperation4 = _getremoveGovernanceOperation4();
    }
}
