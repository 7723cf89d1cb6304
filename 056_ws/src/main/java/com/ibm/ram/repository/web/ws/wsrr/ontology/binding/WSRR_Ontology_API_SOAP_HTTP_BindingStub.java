/*
 * Implements the ontology port type as a SOAP-over-HTTP client: each of the four public methods
 * sends one document/literal wrapped request to the stored endpoint and returns ontology SDO
 * objects or throws a declared exception. A static initializer builds one OperationDesc per
 * operation, describing its parameters, return element and faults. The constructor registers bean
 * serializers for the five schema types and gets a connection. On each call, a synchronized
 * factory lazily builds a template MessageContext in that operation's slot of messageContexts,
 * clones it, and wraps the clone with the arguments in an Invoke. The public method runs it, maps
 * user exceptions carried by the fault back to declared types, and casts or converts the first
 * returned value.
 */
package com.ibm.ram.repository.web.ws.wsrr.ontology.binding;

import com.ibm.ram.repository.web.ws.wsrr.ontology.portType.WSRR_Ontology_API_portType;
import com.ibm.ram.repository.web.ws.wsrr.ontology.schema.OntologyObjectUnknownException;
import com.ibm.ram.repository.web.ws.wsrr.ontology.schema.OntologyRepositoryException;
import com.ibm.ram.repository.web.ws.wsrr.ontology.schema.ServiceRegistryRuntimeException;
import com.ibm.ram.repository.web.ws.wsrr.ontology.sdo.OntologyClass;
import com.ibm.ram.repository.web.ws.wsrr.ontology.sdo.OntologySystem;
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
 * Stub supplies the service, engine, connection, cachedEndpoint and messageContexts fields that
 * every method below reads. The port type fixes the four operation signatures that this class
 * implements.
 */
public class WSRR_Ontology_API_SOAP_HTTP_BindingStub extends Stub implements WSRR_Ontology_API_portType {
    /**
     * The steps run in a fixed order: the service and its engine are set before the type mapping
     * is filled, and the connection is obtained for the same URL that is stored in cachedEndpoint.
     * A null endpointURL is accepted here, but every later call then fails with
     * NoEndPointException before any message is built.
     */
    public WSRR_Ontology_API_SOAP_HTTP_BindingStub(URL endpointURL, Service service) throws WebServicesFault {

    // With no service supplied, a fresh engine Service is created. Any service that is passed in
    // must be the engine's Service class or a subclass of it, because the next lines cast it and
    // would otherwise throw ClassCastException.
    if (service == null) {
        super.service = new com.ibm.ws.webservices.engine.client.Service();
    } else {
        super.service = service;
    }
    super.engine = ((com.ibm.ws.webservices.engine.client.Service) super.service).getEngine();
    initTypeMapping();
        super.cachedEndpoint = endpointURL;
        super.connection = ((com.ibm.ws.webservices.engine.client.Service) super.service).getConnection(endpointURL);
        // There are four slots, one per operation index: getSystems 0, getRootClassesForSystem 1,
        // getImmediateSubclassesForClass 2 and getClass 3. Each slot starts null and receives a
        // template context on that operation's first call through this stub. A new operation would
        // need a larger array and its own distinct index.
        super.messageContexts = new MessageContext[4];
    }
    /**
     * Registers bean serializer and deserializer factories for three exception types and two SDO
     * types. They go into the mapping under the empty encoding-style key, which is the same empty
     * style that every message context sets. Each block follows one pattern: resolve the Java
     * class through its static cache, build its XML QName, resolve both bean factory classes,
     * create factories bound to that Java/XML pair, and register them.
     */
    private void initTypeMapping() {
        TypeMapping tm = super.getTypeMapping("");
        Class javaType = null;
        QName xmlType = null;
        SerializerFactory sf = null;
        DeserializerFactory df = null;
        Class cls = null;
        // The static cache is read first, so Class.forName runs only while the field is still
        // null. Two threads racing here would simply both load and store the same class.
        cls = cachedOntologyRepositoryException; 
        if (cls == null) {
            try {
                cls = cachedOntologyRepositoryException = Class.forName("com.ibm.ram.repository.web.ws.wsrr.ontology.schema.OntologyRepositoryException");
            } catch (ClassNotFoundException e) {
                // Rethrowing as an Error keeps ClassNotFoundException off the constructor's
                // signature. Only the original exception's message is kept, not the exception
                // itself as a cause.
                throw new NoClassDefFoundError(e.getMessage());
            }
        }
        javaType = cls;
        // This same QName appears as the fault type in each FaultDesc that lists this exception,
        // so the two must be changed together.
        xmlType = QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/ontology/schema",">OntologyRepositoryException");
        // Assignment and test happen in one step, so cls now holds the bean serializer factory
        // class rather than the Java type. The Java type was saved in javaType just above, which
        // is why javaType must be set before this line reuses cls.
        if ((cls = cachedBeanSerializerFactory) == null) {
            try {
                cls  = cachedBeanSerializerFactory = Class.forName("com.ibm.ws.webservices.engine.encoding.ser.BeanSerializerFactory");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
        }
        // The factory is created for this exact Java/XML pair, and register below keys the mapping
        // by the same pair. Reusing a factory from an earlier block would therefore bind the wrong
        // type.
        sf = BaseSerializerFactory.createFactory(cls, javaType, xmlType);
        if ((cls = cachedBeanDeserializerFactory) == null) {
            try {
                cls = cachedBeanDeserializerFactory = Class.forName("com.ibm.ws.webservices.engine.encoding.ser.BeanDeserializerFactory");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
        }
        df = BaseDeserializerFactory.createFactory(cls, javaType, xmlType);
        // Registration is skipped only when both factories are null. If just one of them exists,
        // the mapping is still registered with the other one left null.
        if (sf != null || df != null) {
            tm.register(javaType, xmlType, sf, df);
        }
        // Second block, for the unknown-object exception. By now the two bean factory classes are
        // normally cached from the first block, so only the exception class itself may need
        // loading.
        cls = cachedOntologyObjectUnknownException; 
        if (cls == null) {
            try {
                cls = cachedOntologyObjectUnknownException = Class.forName("com.ibm.ram.repository.web.ws.wsrr.ontology.schema.OntologyObjectUnknownException");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
        }
        javaType = cls;
        xmlType = QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/ontology/schema",">OntologyObjectUnknownException");
        if ((cls = cachedBeanSerializerFactory) == null) {
            try {
                cls  = cachedBeanSerializerFactory = Class.forName("com.ibm.ws.webservices.engine.encoding.ser.BeanSerializerFactory");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
        }
        sf = BaseSerializerFactory.createFactory(cls, javaType, xmlType);
        if ((cls = cachedBeanDeserializerFactory) == null) {
            try {
                cls = cachedBeanDeserializerFactory = Class.forName("com.ibm.ws.webservices.engine.encoding.ser.BeanDeserializerFactory");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
        }
        df = BaseDeserializerFactory.createFactory(cls, javaType, xmlType);
        if (sf != null || df != null) {
            tm.register(javaType, xmlType, sf, df);
        }
        // Third exception type. It uses the same schema namespace and the same ">" local-part form
        // as the two exceptions above.
        cls = cachedServiceRegistryRuntimeException; 
        if (cls == null) {
            try {
                cls = cachedServiceRegistryRuntimeException = Class.forName("com.ibm.ram.repository.web.ws.wsrr.ontology.schema.ServiceRegistryRuntimeException");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
        }
        javaType = cls;
        xmlType = QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/ontology/schema",">ServiceRegistryRuntimeException");
        if ((cls = cachedBeanSerializerFactory) == null) {
            try {
                cls  = cachedBeanSerializerFactory = Class.forName("com.ibm.ws.webservices.engine.encoding.ser.BeanSerializerFactory");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
        }
        sf = BaseSerializerFactory.createFactory(cls, javaType, xmlType);
        if ((cls = cachedBeanDeserializerFactory) == null) {
            try {
                cls = cachedBeanDeserializerFactory = Class.forName("com.ibm.ws.webservices.engine.encoding.ser.BeanDeserializerFactory");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
        }
        df = BaseDeserializerFactory.createFactory(cls, javaType, xmlType);
        if (sf != null || df != null) {
            tm.register(javaType, xmlType, sf, df);
        }
        // The SDO types use the ontology sdo namespace and plain local names, unlike the three
        // exceptions, which live in the ws schema namespace.
        cls = cachedOntologySystem; 
        if (cls == null) {
            try {
                cls = cachedOntologySystem = Class.forName("com.ibm.ram.repository.web.ws.wsrr.ontology.sdo.OntologySystem");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
        }
        javaType = cls;
        xmlType = QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ontology/sdo","OntologySystem");
        if ((cls = cachedBeanSerializerFactory) == null) {
            try {
                cls  = cachedBeanSerializerFactory = Class.forName("com.ibm.ws.webservices.engine.encoding.ser.BeanSerializerFactory");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
        }
        sf = BaseSerializerFactory.createFactory(cls, javaType, xmlType);
        if ((cls = cachedBeanDeserializerFactory) == null) {
            try {
                cls = cachedBeanDeserializerFactory = Class.forName("com.ibm.ws.webservices.engine.encoding.ser.BeanDeserializerFactory");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
        }
        df = BaseDeserializerFactory.createFactory(cls, javaType, xmlType);
        if (sf != null || df != null) {
            tm.register(javaType, xmlType, sf, df);
        }
        // OntologyClass is the element type returned by three of the four operations. Its array
        // class is cached separately, in cachedOntologyClassArray, when the operation descriptors
        // are built.
        cls = cachedOntologyClass; 
        if (cls == null) {
            try {
                cls = cachedOntologyClass = Class.forName("com.ibm.ram.repository.web.ws.wsrr.ontology.sdo.OntologyClass");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
        }
        javaType = cls;
        xmlType = QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ontology/sdo","OntologyClass");
        if ((cls = cachedBeanSerializerFactory) == null) {
            try {
                cls  = cachedBeanSerializerFactory = Class.forName("com.ibm.ws.webservices.engine.encoding.ser.BeanSerializerFactory");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
        }
        sf = BaseSerializerFactory.createFactory(cls, javaType, xmlType);
        if ((cls = cachedBeanDeserializerFactory) == null) {
            try {
                cls = cachedBeanDeserializerFactory = Class.forName("com.ibm.ws.webservices.engine.encoding.ser.BeanDeserializerFactory");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
        }
        df = BaseDeserializerFactory.createFactory(cls, javaType, xmlType);
        if (sf != null || df != null) {
            tm.register(javaType, xmlType, sf, df);
        }
    }

    /**
     * These lazily filled class caches are shared by every stub in the JVM. They have no
     * initializers, so the values stored during the static initializer at the end of the class are
     * not reset afterwards.
     */
    static Class cachedOntologyRepositoryException;
    static Class cachedBeanSerializerFactory;
    static Class cachedBeanDeserializerFactory;
    static Class cachedOntologyObjectUnknownException;
    static Class cachedServiceRegistryRuntimeException;
    static Class cachedOntologySystem;
    static Class cachedOntologyClass;
    /**
     * Every request parameter of every operation is an xsd:string mapped to String, so each
     * parameter descriptor reads this one field.
     */
    static Class cachedString;
    /**
     * These hold the OntologySystem[] and OntologyClass[] classes. They serve both as the declared
     * return types in descriptors and as targets for convert when a direct cast of the reply
     * fails.
     */
    static Class cachedOntologySystemArray;
    static Class cachedOntologyClassArray;

    // Resolves a class by name, failing like a missing class definition.
    private static Class loadClass(String className) {
        // This helper lets a class be loaded inside a conditional expression, where a try block
        // cannot appear. Array classes are requested by their binary name in the "[Lname;" form,
        // which Class.forName accepts; for example, "[L...OntologyClass;" yields OntologyClass[].
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    /**
     * Set once by the static initializer and only read afterwards. The declaration must stay above
     * the static block: a field initializer placed after the block would run later and reset the
     * descriptor to null.
     */
    private static OperationDesc getSystemsOperation = null;

    /**
     * Describes getSystems: one unqualified locale element of type xsd:string goes in, a
     * repeatable OntologySystem element named system comes out, and two faults are declared. The
     * method stores the descriptor in the static field itself, and _staticInit stores the returned
     * value there again.
     */
    private static OperationDesc createGetSystemsOperation() {
        // The element QName has an empty namespace, so the locale child inside the wrapper element
        // is unqualified.
        ParameterDesc [] params = new ParameterDesc [] {new ParameterDesc(QNameTable.createQName("","locale"),(byte)1,QNameTable.createQName("http://www.w3.org/2001/XMLSchema","string"),cachedString == null?(cachedString = loadClass("java.lang.String")):cachedString,false,false,false,false,true,false)};
        params[0].setOption("partName","string");
        params[0].setOption("partQNameString","{http://www.w3.org/2001/XMLSchema}string");
        // The return maps to an OntologySystem array. The partName suffix [0,unbounded] records
        // that the element may occur zero or more times in the reply.
        ParameterDesc returnDesc = new ParameterDesc(QNameTable.createQName("","system"),(byte)2,QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ontology/sdo","OntologySystem"),cachedOntologySystemArray == null?(cachedOntologySystemArray = loadClass("[Lcom.ibm.ram.repository.web.ws.wsrr.ontology.sdo.OntologySystem;")):cachedOntologySystemArray,true,false,false,true,false,false);
        returnDesc.setOption("partName","OntologySystem[0,unbounded]");
        returnDesc.setOption("partQNameString","{http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ontology/sdo}OntologySystem[0,unbounded]");
        // Each FaultDesc links a fault QName to the name of a Java exception class. getSystems
        // lists only two, and the two instanceof checks in getSystems correspond to exactly these
        // two.
        FaultDesc[] faults = new FaultDesc[] {
                                                new FaultDesc(QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/ontology/schema",">ServiceRegistryRuntimeException"), QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/ontology/portType","ServiceRegistryRuntimeException"), "com.ibm.ram.repository.web.ws.wsrr.ontology.schema.ServiceRegistryRuntimeException",QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/ontology/schema","ServiceRegistryRuntimeException"), QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/ontology/schema",">ServiceRegistryRuntimeException")),
                                                new FaultDesc(QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/ontology/schema",">OntologyRepositoryException"), QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/ontology/portType","OntologyRepositoryException"), "com.ibm.ram.repository.web.ws.wsrr.ontology.schema.OntologyRepositoryException",QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/ontology/schema","OntologyRepositoryException"), QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/ontology/schema",">OntologyRepositoryException")),
                                              };
        // The operation QName in the schema namespace names the request wrapper element.
        // ResponseLocalPart and ResponseNamespace below name the wrapper expected around the
        // reply.
        getSystemsOperation = new OperationDesc("getSystems",QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/ontology/schema","getSystems"),params,returnDesc,faults,"null");
        getSystemsOperation.setOption("inputMessageQName",QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/ontology/portType","getSystemsRequestMessage"));
        getSystemsOperation.setOption("ResponseLocalPart","getSystemsResponse");
        getSystemsOperation.setOption("outputName","getSystemsResponse");
        getSystemsOperation.setOption("ResponseNamespace","http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/ontology/schema");
        getSystemsOperation.setOption("targetNamespace","http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/ontology/service");
        getSystemsOperation.setOption("buildNum","cf160638.12");
        getSystemsOperation.setOption("ServiceQName",QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/ontology/service","WSRR_Ontology_Service"));
        getSystemsOperation.setOption("outputMessageQName",QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/ontology/portType","getSystemsResponseMessage"));
        getSystemsOperation.setOption("inputName","getSystemsRequest");
        getSystemsOperation.setOption("portTypeQName",QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/ontology/portType","WSRR_Ontology_API_portType"));
        // Literal use with wrapped style sends the parameters as child elements of the operation
        // wrapper element.
        getSystemsOperation.setUse(Use.LITERAL);
        getSystemsOperation.setStyle(Style.WRAPPED);
        return getSystemsOperation;
    }
    /**
     * Index of this operation's template in messageContexts. Every instance uses the same fixed
     * value, which must differ from the other three indexes and stay below the array length of 4.
     */
    private int getSystemsIndex = 0;

    /**
     * Synchronized on the stub so that two threads cannot both build and store a template for this
     * slot. The template is built once per stub: it is bound to the static descriptor, has
     * SOAPAction enabled with an empty URI and an empty encoding style, and sets send_type_attr
     * and sendMultiRefs to false. It is passed to primeMessageContext before being cached.
     */
    private synchronized Invoke createGetSystemsInvoke(Object[] params) throws WebServicesFault{
            MessageContext mc = super.messageContexts[getSystemsIndex];
            if (mc == null) {
            mc = new MessageContext(super.engine);
            mc.setOperation(getSystemsOperation);
            mc.setUseSOAPAction(true);
            mc.setSOAPActionURI("");
            mc.setEncodingStyle("");
            mc.setProperty("send_type_attr", Boolean.FALSE);
            mc.setProperty("sendMultiRefs", Boolean.FALSE);
            super.primeMessageContext(mc);
            super.messageContexts[getSystemsIndex] = mc;
            }
        // Each call works on a clone, so state set while a request runs never lands in the cached
        // template. Changing the settings above affects only slots that have not yet been filled.
        try{
            mc = (MessageContext)mc.clone();
        } catch(CloneNotSupportedException cnse){
            throw WebServicesFault.makeFault(cnse);
        }
        // Invoke receives the stub, its shared connection, the cloned context and the positional
        // arguments. The argument order must match the parameter order in the descriptor.
        return new Invoke(this, connection, mc, params);
    }

    /**
     * First checks that an endpoint exists, then builds and runs the invocation and translates any
     * fault. The reply value is the first ParamValue in the response vector. If the direct cast to
     * OntologySystem[] throws, that value is instead passed to the base stub's convert with the
     * array class as the target.
     */
    public OntologySystem[] getSystems(String locale) throws RemoteException, ServiceRegistryRuntimeException, OntologyRepositoryException{
    // This check runs before any context or message is built, so a stub created with a null URL
    // fails here without touching the connection.
    if (super.cachedEndpoint == null)
      throw new NoEndPointException();
        Vector _resp = null;
        try{
            // The trailing comma in the array initializer is legal Java and adds no element, so
            // the array holds only locale.
            _resp = createGetSystemsInvoke(new Object[] {locale,}).invoke();
        } catch (WebServicesFault wsf) {
            // If the fault carries a user exception of a declared type, that exception is rethrown
            // as that type. In every other case, including when there is no user exception, the
            // original WebServicesFault is rethrown. These checks must track the descriptor's
            // fault list: a type added to the list but not checked here would reach the caller as
            // the raw fault.
            java.lang.Exception _exception = wsf.getUserException(); if (_exception != null) { if (_exception instanceof com.ibm.ram.repository.web.ws.wsrr.ontology.schema.ServiceRegistryRuntimeException) {throw (com.ibm.ram.repository.web.ws.wsrr.ontology.schema.ServiceRegistryRuntimeException)_exception;} if (_exception instanceof com.ibm.ram.repository.web.ws.wsrr.ontology.schema.OntologyRepositoryException) {throw (com.ibm.ram.repository.web.ws.wsrr.ontology.schema.OntologyRepositoryException)_exception;} throw wsf; } throw wsf;        
} try {return (OntologySystem[]) ((ParamValue)_resp.get(0)).getValue();
        } catch (Exception _exception) {return (OntologySystem[]) super.convert(((ParamValue)_resp.get(0)).getValue(),cachedOntologySystemArray == null?(cachedOntologySystemArray = loadClass("[Lcom.ibm.ram.repository.web.ws.wsrr.ontology.sdo.OntologySystem;")):cachedOntologySystemArray);}
}

    /**
     * Same rule as the other descriptor fields: set by the static initializer, and declared above
     * it so its null initializer runs first.
     */
    private static OperationDesc getRootClassesForSystemOperation = null;

    /**
     * Similar to the getSystems descriptor, but with two string inputs, systemURI then locale. It
     * returns a repeatable OntologyClass element named class and adds a third fault for unknown
     * ontology objects.
     */
    private static OperationDesc createGetRootClassesForSystemOperation() {
        // _staticInit builds the getClass descriptor first, which loads cachedString. By the time
        // this runs, both conditionals therefore just read the cache.
        ParameterDesc [] params = new ParameterDesc [] {new ParameterDesc(QNameTable.createQName("","systemURI"),(byte)1,QNameTable.createQName("http://www.w3.org/2001/XMLSchema","string"),cachedString == null?(cachedString = loadClass("java.lang.String")):cachedString,false,false,false,false,true,false),new ParameterDesc(QNameTable.createQName("","locale"),(byte)1,QNameTable.createQName("http://www.w3.org/2001/XMLSchema","string"),cachedString == null?(cachedString = loadClass("java.lang.String")):cachedString,false,false,false,false,true,false)};
        params[0].setOption("partName","string");
        params[0].setOption("partQNameString","{http://www.w3.org/2001/XMLSchema}string");
        params[1].setOption("partName","string");
        params[1].setOption("partQNameString","{http://www.w3.org/2001/XMLSchema}string");
        // _staticInit builds the immediate-subclasses descriptor before this one, so
        // cachedOntologyClassArray is already filled here and the loadClass branch is not taken.
        ParameterDesc returnDesc = new ParameterDesc(QNameTable.createQName("","class"),(byte)2,QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ontology/sdo","OntologyClass"),cachedOntologyClassArray == null?(cachedOntologyClassArray = loadClass("[Lcom.ibm.ram.repository.web.ws.wsrr.ontology.sdo.OntologyClass;")):cachedOntologyClassArray,true,false,false,true,false,false);
        returnDesc.setOption("partName","OntologyClass[0,unbounded]");
        returnDesc.setOption("partQNameString","{http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ontology/sdo}OntologyClass[0,unbounded]");
        // There are three faults here. The third, OntologyObjectUnknownException, has its own
        // instanceof check in getRootClassesForSystem.
        FaultDesc[] faults = new FaultDesc[] {
                                                new FaultDesc(QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/ontology/schema",">ServiceRegistryRuntimeException"), QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/ontology/portType","ServiceRegistryRuntimeException"), "com.ibm.ram.repository.web.ws.wsrr.ontology.schema.ServiceRegistryRuntimeException",QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/ontology/schema","ServiceRegistryRuntimeException"), QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/ontology/schema",">ServiceRegistryRuntimeException")),
                                                new FaultDesc(QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/ontology/schema",">OntologyRepositoryException"), QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/ontology/portType","OntologyRepositoryException"), "com.ibm.ram.repository.web.ws.wsrr.ontology.schema.OntologyRepositoryException",QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/ontology/schema","OntologyRepositoryException"), QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/ontology/schema",">OntologyRepositoryException")),
                                                new FaultDesc(QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/ontology/schema",">OntologyObjectUnknownException"), QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/ontology/portType","OntologyObjectUnknownException"), "com.ibm.ram.repository.web.ws.wsrr.ontology.schema.OntologyObjectUnknownException",QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/ontology/schema","OntologyObjectUnknownException"), QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/ontology/schema",">OntologyObjectUnknownException")),
                                              };
        // The request wrapper element is getRootClassesForSystem in the schema namespace. The
        // reply wrapper is named by the ResponseLocalPart and ResponseNamespace options that
        // follow.
        getRootClassesForSystemOperation = new OperationDesc("getRootClassesForSystem",QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/ontology/schema","getRootClassesForSystem"),params,returnDesc,faults,"null");
        getRootClassesForSystemOperation.setOption("inputMessageQName",QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/ontology/portType","getRootClassesForSystemRequestMessage"));
        getRootClassesForSystemOperation.setOption("ResponseLocalPart","getRootClassesForSystemResponse");
        getRootClassesForSystemOperation.setOption("outputName","getRootClassesForSystemResponse");
        getRootClassesForSystemOperation.setOption("ResponseNamespace","http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/ontology/schema");
        getRootClassesForSystemOperation.setOption("targetNamespace","http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/ontology/service");
        getRootClassesForSystemOperation.setOption("buildNum","cf160638.12");
        getRootClassesForSystemOperation.setOption("ServiceQName",QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/ontology/service","WSRR_Ontology_Service"));
        getRootClassesForSystemOperation.setOption("outputMessageQName",QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/ontology/portType","getRootClassesForSystemResponseMessage"));
        getRootClassesForSystemOperation.setOption("inputName","getRootClassesForSystemRequest");
        getRootClassesForSystemOperation.setOption("portTypeQName",QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/ontology/portType","WSRR_Ontology_API_portType"));
        getRootClassesForSystemOperation.setUse(Use.LITERAL);
        getRootClassesForSystemOperation.setStyle(Style.WRAPPED);
        return getRootClassesForSystemOperation;
    }
    /**
     * Slot 1 of messageContexts. Its template is built only on the first getRootClassesForSystem
     * call through this stub.
     */
    private int getRootClassesForSystemIndex = 1;

    /**
     * Uses the same template-and-clone scheme as createGetSystemsInvoke, on slot 1 and bound to
     * getRootClassesForSystemOperation. The lock is the stub itself, so this method and the other
     * three factories also exclude one another.
     */
    private synchronized Invoke createGetRootClassesForSystemInvoke(Object[] params) throws WebServicesFault{
            MessageContext mc = super.messageContexts[getRootClassesForSystemIndex];
            if (mc == null) {
            mc = new MessageContext(super.engine);
            mc.setOperation(getRootClassesForSystemOperation);
            mc.setUseSOAPAction(true);
            mc.setSOAPActionURI("");
            mc.setEncodingStyle("");
            mc.setProperty("send_type_attr", Boolean.FALSE);
            mc.setProperty("sendMultiRefs", Boolean.FALSE);
            super.primeMessageContext(mc);
            super.messageContexts[getRootClassesForSystemIndex] = mc;
            }
        try{
            mc = (MessageContext)mc.clone();
        } catch(CloneNotSupportedException cnse){
            throw WebServicesFault.makeFault(cnse);
        }
        return new Invoke(this, connection, mc, params);
    }

    /**
     * Sends systemURI and then locale. The three declared exceptions mirror this operation's fault
     * list, and the reply is cast, or converted, to OntologyClass[] using the same fallback as
     * getSystems.
     */
    public OntologyClass[] getRootClassesForSystem(String systemURI, String locale) throws RemoteException, ServiceRegistryRuntimeException, OntologyRepositoryException, OntologyObjectUnknownException{
    if (super.cachedEndpoint == null)
      throw new NoEndPointException();
        Vector _resp = null;
        try{
            _resp = createGetRootClassesForSystemInvoke(new Object[] {systemURI,locale,}).invoke();
        } catch (WebServicesFault wsf) {
            // The checks run in the same order as the FaultDesc list. A user exception that
            // matches none of the three falls through and the original fault is rethrown.
            java.lang.Exception _exception = wsf.getUserException(); if (_exception != null) { if (_exception instanceof com.ibm.ram.repository.web.ws.wsrr.ontology.schema.ServiceRegistryRuntimeException) {throw (com.ibm.ram.repository.web.ws.wsrr.ontology.schema.ServiceRegistryRuntimeException)_exception;} if (_exception instanceof com.ibm.ram.repository.web.ws.wsrr.ontology.schema.OntologyRepositoryException) {throw (com.ibm.ram.repository.web.ws.wsrr.ontology.schema.OntologyRepositoryException)_exception;} if (_exception instanceof com.ibm.ram.repository.web.ws.wsrr.ontology.schema.OntologyObjectUnknownException) {throw (com.ibm.ram.repository.web.ws.wsrr.ontology.schema.OntologyObjectUnknownException)_exception;} throw wsf; } throw wsf;        
} try {return (OntologyClass[]) ((ParamValue)_resp.get(0)).getValue();
        } catch (Exception _exception) {return (OntologyClass[]) super.convert(((ParamValue)_resp.get(0)).getValue(),cachedOntologyClassArray == null?(cachedOntologyClassArray = loadClass("[Lcom.ibm.ram.repository.web.ws.wsrr.ontology.sdo.OntologyClass;")):cachedOntologyClassArray);}
}

    /**
     * Descriptor for the immediate-subclasses call. _staticInit builds it second, straight after
     * getClass.
     */
    private static OperationDesc getImmediateSubclassesForClassOperation = null;

    /**
     * Takes classURI then locale and returns a repeatable OntologyClass element. It declares the
     * same three faults as getRootClassesForSystem.
     */
    private static OperationDesc createGetImmediateSubclassesForClassOperation() {
        // Both parameter elements are unqualified strings. The first, classURI, identifies the
        // class whose direct subclasses are requested.
        ParameterDesc [] params = new ParameterDesc [] {new ParameterDesc(QNameTable.createQName("","classURI"),(byte)1,QNameTable.createQName("http://www.w3.org/2001/XMLSchema","string"),cachedString == null?(cachedString = loadClass("java.lang.String")):cachedString,false,false,false,false,true,false),new ParameterDesc(QNameTable.createQName("","locale"),(byte)1,QNameTable.createQName("http://www.w3.org/2001/XMLSchema","string"),cachedString == null?(cachedString = loadClass("java.lang.String")):cachedString,false,false,false,false,true,false)};
        params[0].setOption("partName","string");
        params[0].setOption("partQNameString","{http://www.w3.org/2001/XMLSchema}string");
        params[1].setOption("partName","string");
        params[1].setOption("partQNameString","{http://www.w3.org/2001/XMLSchema}string");
        // This is the first descriptor in _staticInit's order to need the OntologyClass array
        // class, so this conditional normally performs the load and fills
        // cachedOntologyClassArray.
        ParameterDesc returnDesc = new ParameterDesc(QNameTable.createQName("","class"),(byte)2,QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ontology/sdo","OntologyClass"),cachedOntologyClassArray == null?(cachedOntologyClassArray = loadClass("[Lcom.ibm.ram.repository.web.ws.wsrr.ontology.sdo.OntologyClass;")):cachedOntologyClassArray,true,false,false,true,false,false);
        returnDesc.setOption("partName","OntologyClass[0,unbounded]");
        returnDesc.setOption("partQNameString","{http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ontology/sdo}OntologyClass[0,unbounded]");
        // The fault list must stay in step with the three instanceof checks in
        // getImmediateSubclassesForClass.
        FaultDesc[] faults = new FaultDesc[] {
                                                new FaultDesc(QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/ontology/schema",">ServiceRegistryRuntimeException"), QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/ontology/portType","ServiceRegistryRuntimeException"), "com.ibm.ram.repository.web.ws.wsrr.ontology.schema.ServiceRegistryRuntimeException",QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/ontology/schema","ServiceRegistryRuntimeException"), QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/ontology/schema",">ServiceRegistryRuntimeException")),
                                                new FaultDesc(QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/ontology/schema",">OntologyRepositoryException"), QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/ontology/portType","OntologyRepositoryException"), "com.ibm.ram.repository.web.ws.wsrr.ontology.schema.OntologyRepositoryException",QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/ontology/schema","OntologyRepositoryException"), QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/ontology/schema",">OntologyRepositoryException")),
                                                new FaultDesc(QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/ontology/schema",">OntologyObjectUnknownException"), QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/ontology/portType","OntologyObjectUnknownException"), "com.ibm.ram.repository.web.ws.wsrr.ontology.schema.OntologyObjectUnknownException",QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/ontology/schema","OntologyObjectUnknownException"), QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/ontology/schema",">OntologyObjectUnknownException")),
                                              };
        // The request wrapper is getImmediateSubclassesForClass in the schema namespace. The reply
        // wrapper name comes from the options below.
        getImmediateSubclassesForClassOperation = new OperationDesc("getImmediateSubclassesForClass",QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/ontology/schema","getImmediateSubclassesForClass"),params,returnDesc,faults,"null");
        getImmediateSubclassesForClassOperation.setOption("inputMessageQName",QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/ontology/portType","getImmediateSubclassesForClassRequestMessage"));
        getImmediateSubclassesForClassOperation.setOption("ResponseLocalPart","getImmediateSubclassesForClassResponse");
        getImmediateSubclassesForClassOperation.setOption("outputName","getImmediateSubclassesForClassResponse");
        getImmediateSubclassesForClassOperation.setOption("ResponseNamespace","http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/ontology/schema");
        getImmediateSubclassesForClassOperation.setOption("targetNamespace","http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/ontology/service");
        getImmediateSubclassesForClassOperation.setOption("buildNum","cf160638.12");
        getImmediateSubclassesForClassOperation.setOption("ServiceQName",QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/ontology/service","WSRR_Ontology_Service"));
        getImmediateSubclassesForClassOperation.setOption("outputMessageQName",QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/ontology/portType","getImmediateSubclassesForClassResponseMessage"));
        getImmediateSubclassesForClassOperation.setOption("inputName","getImmediateSubclassesForClassRequest");
        getImmediateSubclassesForClassOperation.setOption("portTypeQName",QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/ontology/portType","WSRR_Ontology_API_portType"));
        getImmediateSubclassesForClassOperation.setUse(Use.LITERAL);
        getImmediateSubclassesForClassOperation.setStyle(Style.WRAPPED);
        return getImmediateSubclassesForClassOperation;
    }
    /**
     * Slot 2 of messageContexts.
     */
    private int getImmediateSubclassesForClassIndex = 2;

    /**
     * Uses the same template-and-clone scheme on slot 2, bound to
     * getImmediateSubclassesForClassOperation.
     */
    private synchronized Invoke createGetImmediateSubclassesForClassInvoke(Object[] params) throws WebServicesFault{
            MessageContext mc = super.messageContexts[getImmediateSubclassesForClassIndex];
            if (mc == null) {
            mc = new MessageContext(super.engine);
            mc.setOperation(getImmediateSubclassesForClassOperation);
            mc.setUseSOAPAction(true);
            mc.setSOAPActionURI("");
            mc.setEncodingStyle("");
            mc.setProperty("send_type_attr", Boolean.FALSE);
            mc.setProperty("sendMultiRefs", Boolean.FALSE);
            super.primeMessageContext(mc);
            super.messageContexts[getImmediateSubclassesForClassIndex] = mc;
            }
        try{
            mc = (MessageContext)mc.clone();
        } catch(CloneNotSupportedException cnse){
            throw WebServicesFault.makeFault(cnse);
        }
        return new Invoke(this, connection, mc, params);
    }

    /**
     * Sends classURI and then locale. Fault translation and the cast-or-convert of the first
     * returned value work as in getRootClassesForSystem.
     */
    public OntologyClass[] getImmediateSubclassesForClass(String classURI, String locale) throws RemoteException, ServiceRegistryRuntimeException, OntologyRepositoryException, OntologyObjectUnknownException{
    if (super.cachedEndpoint == null)
      throw new NoEndPointException();
        Vector _resp = null;
        try{
            _resp = createGetImmediateSubclassesForClassInvoke(new Object[] {classURI,locale,}).invoke();
        } catch (WebServicesFault wsf) {
            // Each declared exception type is rethrown as itself. Anything else, including a fault
            // with no user exception, propagates as the original WebServicesFault.
            java.lang.Exception _exception = wsf.getUserException(); if (_exception != null) { if (_exception instanceof com.ibm.ram.repository.web.ws.wsrr.ontology.schema.ServiceRegistryRuntimeException) {throw (com.ibm.ram.repository.web.ws.wsrr.ontology.schema.ServiceRegistryRuntimeException)_exception;} if (_exception instanceof com.ibm.ram.repository.web.ws.wsrr.ontology.schema.OntologyRepositoryException) {throw (com.ibm.ram.repository.web.ws.wsrr.ontology.schema.OntologyRepositoryException)_exception;} if (_exception instanceof com.ibm.ram.repository.web.ws.wsrr.ontology.schema.OntologyObjectUnknownException) {throw (com.ibm.ram.repository.web.ws.wsrr.ontology.schema.OntologyObjectUnknownException)_exception;} throw wsf; } throw wsf;        
} try {return (OntologyClass[]) ((ParamValue)_resp.get(0)).getValue();
        } catch (Exception _exception) {return (OntologyClass[]) super.convert(((ParamValue)_resp.get(0)).getValue(),cachedOntologyClassArray == null?(cachedOntologyClassArray = loadClass("[Lcom.ibm.ram.repository.web.ws.wsrr.ontology.sdo.OntologyClass;")):cachedOntologyClassArray);}
}

    /**
     * Descriptor for fetching a single class. _staticInit builds it first, so its parameter
     * descriptors are the ones that load cachedString.
     */
    private static OperationDesc getClassOperation = null;

    /**
     * Unlike the other three operations, this one returns one OntologyClass rather than an array.
     * It still takes classURI and locale and declares three faults.
     */
    private static OperationDesc createGetClassOperation() {
        ParameterDesc [] params = new ParameterDesc [] {new ParameterDesc(QNameTable.createQName("","classURI"),(byte)1,QNameTable.createQName("http://www.w3.org/2001/XMLSchema","string"),cachedString == null?(cachedString = loadClass("java.lang.String")):cachedString,false,false,false,false,true,false),new ParameterDesc(QNameTable.createQName("","locale"),(byte)1,QNameTable.createQName("http://www.w3.org/2001/XMLSchema","string"),cachedString == null?(cachedString = loadClass("java.lang.String")):cachedString,false,false,false,false,true,false)};
        params[0].setOption("partName","string");
        params[0].setOption("partQNameString","{http://www.w3.org/2001/XMLSchema}string");
        params[1].setOption("partName","string");
        params[1].setOption("partQNameString","{http://www.w3.org/2001/XMLSchema}string");
        // The return uses the scalar OntologyClass class and a partName with no occurrence range.
        // The reply is therefore treated as a single element, not a repeated one.
        ParameterDesc returnDesc = new ParameterDesc(QNameTable.createQName("","class"),(byte)2,QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ontology/sdo","OntologyClass"),cachedOntologyClass == null?(cachedOntologyClass = loadClass("com.ibm.ram.repository.web.ws.wsrr.ontology.sdo.OntologyClass")):cachedOntologyClass,true,false,false,false,true,false);
        returnDesc.setOption("partName","OntologyClass");
        returnDesc.setOption("partQNameString","{http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ontology/sdo}OntologyClass");
        FaultDesc[] faults = new FaultDesc[] {
                                                new FaultDesc(QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/ontology/schema",">ServiceRegistryRuntimeException"), QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/ontology/portType","ServiceRegistryRuntimeException"), "com.ibm.ram.repository.web.ws.wsrr.ontology.schema.ServiceRegistryRuntimeException",QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/ontology/schema","ServiceRegistryRuntimeException"), QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/ontology/schema",">ServiceRegistryRuntimeException")),
                                                new FaultDesc(QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/ontology/schema",">OntologyRepositoryException"), QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/ontology/portType","OntologyRepositoryException"), "com.ibm.ram.repository.web.ws.wsrr.ontology.schema.OntologyRepositoryException",QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/ontology/schema","OntologyRepositoryException"), QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/ontology/schema",">OntologyRepositoryException")),
                                                new FaultDesc(QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/ontology/schema",">OntologyObjectUnknownException"), QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/ontology/portType","OntologyObjectUnknownException"), "com.ibm.ram.repository.web.ws.wsrr.ontology.schema.OntologyObjectUnknownException",QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/ontology/schema","OntologyObjectUnknownException"), QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/ontology/schema",">OntologyObjectUnknownException")),
                                              };
        // The Java method getClass(String, String) overloads Object.getClass() rather than
        // overriding it, since that method takes no arguments. The wire operation is also named
        // getClass.
        getClassOperation = new OperationDesc("getClass",QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/ontology/schema","getClass"),params,returnDesc,faults,"null");
        getClassOperation.setOption("inputMessageQName",QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/ontology/portType","getClassRequestMessage"));
        getClassOperation.setOption("ResponseLocalPart","getClassResponse");
        getClassOperation.setOption("outputName","getClassResponse");
        getClassOperation.setOption("ResponseNamespace","http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/ontology/schema");
        getClassOperation.setOption("targetNamespace","http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/ontology/service");
        getClassOperation.setOption("buildNum","cf160638.12");
        getClassOperation.setOption("ServiceQName",QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/ontology/service","WSRR_Ontology_Service"));
        getClassOperation.setOption("outputMessageQName",QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/ontology/portType","getClassResponseMessage"));
        getClassOperation.setOption("inputName","getClassRequest");
        getClassOperation.setOption("portTypeQName",QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/ontology/portType","WSRR_Ontology_API_portType"));
        getClassOperation.setUse(Use.LITERAL);
        getClassOperation.setStyle(Style.WRAPPED);
        return getClassOperation;
    }
    /**
     * Slot 3, the last index that fits the four-slot array created in the constructor.
     */
    private int getClassIndex = 3;

    /**
     * Uses the same template-and-clone scheme on slot 3, bound to getClassOperation.
     */
    private synchronized Invoke createGetClassInvoke(Object[] params) throws WebServicesFault{
        MessageContext mc = super.messageContexts[getClassIndex];
        if (mc == null) {
            mc = new MessageContext(super.engine);
            mc.setOperation(getClassOperation);
            mc.setUseSOAPAction(true);
            mc.setSOAPActionURI("");
            mc.setEncodingStyle("");
            mc.setProperty("send_type_attr", Boolean.FALSE);
            mc.setProperty("sendMultiRefs", Boolean.FALSE);
            super.primeMessageContext(mc);
            super.messageContexts[getClassIndex] = mc;
        }
        try{
            mc = (MessageContext)mc.clone();
        } catch(CloneNotSupportedException cnse){
            throw WebServicesFault.makeFault(cnse);
        }
        return new Invoke(this, connection, mc, params);
    }

    /**
     * Sends classURI and then locale. The first returned value is cast to OntologyClass; if that
     * cast throws, the value goes to convert with the scalar class as the target.
     */
    public OntologyClass getClass(String classURI, String locale) throws RemoteException, ServiceRegistryRuntimeException, OntologyRepositoryException, OntologyObjectUnknownException{
        if (super.cachedEndpoint == null)
            throw new NoEndPointException();
        Vector _resp = null;
        try{
            _resp = createGetClassInvoke(new Object[] {classURI, locale, }).invoke();
        } catch (WebServicesFault wsf) {
            // Same fault mapping as the other two class operations. A declared user exception is
            // rethrown as its own type; otherwise the original fault propagates.
            java.lang.Exception _exception = wsf.getUserException(); if (_exception != null) { if (_exception instanceof com.ibm.ram.repository.web.ws.wsrr.ontology.schema.ServiceRegistryRuntimeException) {throw (com.ibm.ram.repository.web.ws.wsrr.ontology.schema.ServiceRegistryRuntimeException)_exception;} if (_exception instanceof com.ibm.ram.repository.web.ws.wsrr.ontology.schema.OntologyRepositoryException) {throw (com.ibm.ram.repository.web.ws.wsrr.ontology.schema.OntologyRepositoryException)_exception;} if (_exception instanceof com.ibm.ram.repository.web.ws.wsrr.ontology.schema.OntologyObjectUnknownException) {throw (com.ibm.ram.repository.web.ws.wsrr.ontology.schema.OntologyObjectUnknownException)_exception;} throw wsf; } throw wsf;        
        } try {return (OntologyClass) ((ParamValue)_resp.get(0)).getValue();
        } catch (Exception _exception) {return (OntologyClass) super.convert(((ParamValue)_resp.get(0)).getValue(),cachedOntologyClass == null?(cachedOntologyClass = loadClass("com.ibm.ram.repository.web.ws.wsrr.ontology.sdo.OntologyClass")):cachedOntologyClass);}
    }

    static {
        // Runs once, when the class is initialized. Because it comes after every static field
        // declared above, the descriptors it stores are not overwritten by those fields' null
        // initializers.
        _staticInit();
    }
    /**
     * Builds the descriptors in this order: getClass, immediate subclasses, getSystems, root
     * classes. The order only decides which descriptor first loads each cached class, since every
     * create method loads a class itself when its cache is still null. All four must exist before
     * any request, because each template context is bound to one of these static fields when it is
     * first built.
     */
    private static void _staticInit() {
        getClassOperation = createGetClassOperation();
        getImmediateSubclassesForClassOperation = createGetImmediateSubclassesForClassOperation();
        getSystemsOperation = createGetSystemsOperation();
        getRootClassesForSystemOperation = createGetRootClassesForSystemOperation();
    }
}
