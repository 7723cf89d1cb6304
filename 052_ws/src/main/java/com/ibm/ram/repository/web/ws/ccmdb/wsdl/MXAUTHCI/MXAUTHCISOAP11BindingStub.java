/*
 * Acts as the client-side SOAP proxy for five document/literal operations on MXAUTHCI records,
 * built on the web services engine's Stub base class. Loading the class runs a static initializer
 * that builds one OperationDesc per operation. Each constructor then binds a service, engine and
 * endpoint connection, and registers serializer and deserializer factories for every XML type the
 * messages use. Each public call checks the endpoint, gets a clone of a per-operation
 * MessageContext template kept in a five-slot array, invokes it with the single request bean, and
 * unwraps the first returned value. Static cachedClass fields hold resolved Class objects that the
 * type mapping and the operation descriptors share.
 */
package com.ibm.ram.repository.web.ws.ccmdb.wsdl.MXAUTHCI;

import com.ibm.ram.repository.web.ws.ccmdb.CreateMXAUTHCIResponseType;
import com.ibm.ram.repository.web.ws.ccmdb.CreateMXAUTHCIType;
import com.ibm.ram.repository.web.ws.ccmdb.DeleteMXAUTHCIResponseType;
import com.ibm.ram.repository.web.ws.ccmdb.DeleteMXAUTHCIType;
import com.ibm.ram.repository.web.ws.ccmdb.QueryMXAUTHCIResponseType;
import com.ibm.ram.repository.web.ws.ccmdb.QueryMXAUTHCIType;
import com.ibm.ram.repository.web.ws.ccmdb.SyncMXAUTHCIResponseType;
import com.ibm.ram.repository.web.ws.ccmdb.SyncMXAUTHCIType;
import com.ibm.ram.repository.web.ws.ccmdb.UpdateMXAUTHCIResponseType;
import com.ibm.ram.repository.web.ws.ccmdb.UpdateMXAUTHCIType;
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
 * Implements MXAUTHCIPortType by handing every operation to the inherited Stub machinery. The
 * service, engine, connection, cachedEndpoint and messageContexts fields it sets are all declared
 * in the base class. Per instance it adds only the five int index fields, each of which picks one
 * operation's slot in messageContexts. The operation descriptors and the resolved Class objects
 * are static, so every stub of this class loaded by the same class loader shares them.
 */
public class MXAUTHCISOAP11BindingStub extends Stub implements MXAUTHCIPortType {
	
    /**
     * Builds a stub for one endpoint. The service must be assigned first, because both the engine
     * and the connection are read from it. The type mapping is filled before the connection is
     * opened. The five-slot context array is created last and empty, so each operation builds its
     * template MessageContext lazily on its first call. A null endpointURL is stored as given:
     * construction continues, but every operation method later throws NoEndPointException before
     * sending anything.
     */
    public MXAUTHCISOAP11BindingStub(URL endpointURL, Service service) throws WebServicesFault {
        // With no service supplied, a new engine client Service is created for this stub alone, so
        // it shares no engine or connection state with any other service object.
        if (service == null) {
            super.service = new  com.ibm.ws.webservices.engine.client.Service();
        } else {
          super.service = service;
        }
        // This cast, and the one used when the connection is opened, both assume the service is
        // the engine's own client Service. A javax.xml.rpc.Service of any other class would fail
        // here with ClassCastException.
        super.engine = ((com.ibm.ws.webservices.engine.client.Service) super.service).getEngine();
        // Runs on every construction, so each stub gets its own set of registrations. After the
        // first instance, the Class.forName lookups inside are skipped because the static caches
        // are already filled.
        initTypeMapping();
        super.cachedEndpoint = endpointURL;
        // The connection is opened for the same endpoint URL stored just above. It is later handed
        // to every Stub.Invoke that this stub creates, so all five operations on one stub go
        // through this one connection object.
        super.connection = ((com.ibm.ws.webservices.engine.client.Service) super.service).getConnection(endpointURL);
        // Five slots, one per operation: query uses index 0, sync 1, update 2, create 3 and delete
        // 4, matching the int index fields further down. An operation added with index 5 would
        // need this size raised to 6, or its first call would fail with
        // ArrayIndexOutOfBoundsException.
        super.messageContexts = new MessageContext[5];
    }

    /**
     * Registers forty Java-to-XML type pairs in the stub's type mapping, each with a serializer
     * factory and a deserializer factory: three enumerations, five simple values, twelve
     * simple-bean value types, eighteen beans and two arrays. Every block follows the same steps:
     * resolve the Java class through its static cache, build the XML type QName, resolve the two
     * factory classes through their caches, create both factories, and register them. The locals
     * carry over from block to block, so every value a block passes on must be assigned in that
     * block, or carried over on purpose.
     */
    private void initTypeMapping() {
        // All forty registrations go into this one TypeMapping object taken from the base class;
        // the method only writes to it and never reads a mapping back.
        TypeMapping tm = super.getTypeMapping("");
        Class javaType = null;
        QName xmlType = null;
        // compQName is assigned only in the two array blocks. The 3-argument createFactory calls
        // that the bean blocks use never read it, so a value left over from an array block has no
        // effect there.
        QName compQName = null;
        // compTypeQName names the XML type under the one being registered: an XML Schema primitive
        // for the enumeration and simple blocks, or the item type for the two array blocks. Like
        // compQName, it keeps its last value between blocks, and only the 5-argument createFactory
        // calls pass it on.
        QName compTypeQName = null;
        SerializerFactory sf = null;
        DeserializerFactory df = null;
        // For the current block, cls holds the Java class being mapped, cls1 the serializer
        // factory class and cls2 the deserializer factory class. Each is copied out of a static
        // cache and, after a first lookup, written back into it.
        Class cls;
        Class cls1;
        Class cls2;
        
        // First block: maps the ProcessingActionType enumeration. Its cache, cachedClass0, is read
        // and filled only here. Because the field is static, a second stub finds it non-null and
        // skips Class.forName entirely.
        cls = cachedClass0;
        if (cls == null) {
            // A missing class is not reported as a checked exception. ClassNotFoundException is
            // turned into NoClassDefFoundError, an Error, so the constructor that called this
            // method fails with nothing the caller would catch as a RemoteException or
            // WebServicesFault. Every lookup in this class follows this same pattern.
            try { 
                cls = Class.forName("com.ibm.ram.repository.web.ws.ccmdb.ProcessingActionType");
            } catch (ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); }
            cachedClass0 = cls;
        }
        javaType = cls;
        // The XML side of the pair is a named type in the service's schema namespace. Every
        // xmlType in this method uses that same namespace and differs only in the local name.
        xmlType = QNameTable.createQName("http://www.ibm.com/maximo", "ProcessingActionType");
        
                // The enumeration's values travel as XML Schema token text; that base type is
                // handed to both enum factories below.
                compTypeQName = QNameTable.createQName("http://www.w3.org/2001/XMLSchema", "token");
        
        // The enum factory classes are cached in cachedClass1 and cachedClass2. This block fills
        // them on first use, and the OperandModeType and QueryOperatorType blocks reuse them.
        cls1 = cachedClass1;
        if (cls1 == null) {
            try {
                cls1 = Class.forName("com.ibm.ws.webservices.engine.encoding.ser.EnumSerializerFactory");
            } catch (ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); }
                    cachedClass1 = cls1;
                }
                // The 5-argument form passes null as the item element name and the token type as
                // the base. All eight enumeration and simple blocks use this same null-plus-base
                // shape.
                sf = BaseSerializerFactory.createFactory(cls1, javaType, xmlType, null, compTypeQName);
            
                cls2 = cachedClass2;
                if (cls2 == null) {
                    try {
                        cls2 = Class.forName("com.ibm.ws.webservices.engine.encoding.ser.EnumDeserializerFactory");
                    } catch (ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); }
                    cachedClass2 = cls2;
                }
                    df = BaseDeserializerFactory.createFactory(cls2, javaType, xmlType, null, compTypeQName);
            
                // Registration is skipped only when both factories came back null. If either
                // exists, the pair is registered with the two factory references as they are.
                if (sf != null || df != null)
                    tm.register(javaType, xmlType, sf, df);
            

                // Second enumeration, OperandModeType, also on a token base and cached in
                // cachedClass3. It reuses the enum factory classes resolved in the first block, so
                // cachedClass1 and cachedClass2 are already non-null here and their Class.forName
                // branches are skipped.
                cls = cachedClass3;
                if (cls == null) {
                    try {
                        cls = Class.forName("com.ibm.ram.repository.web.ws.ccmdb.OperandModeType");
                    } catch (ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); }
                    cachedClass3 = cls;
                }
                javaType = cls;
                xmlType = QNameTable.createQName("http://www.ibm.com/maximo", "OperandModeType");
                
                        compTypeQName = QNameTable.createQName("http://www.w3.org/2001/XMLSchema", "token");
                
                cls1 = cachedClass1;
                if (cls1 == null) {
                    try {
                        cls1 = Class.forName("com.ibm.ws.webservices.engine.encoding.ser.EnumSerializerFactory");
                    } catch (ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); }
                    cachedClass1 = cls1;
                }
                sf = BaseSerializerFactory.createFactory(cls1, javaType, xmlType, null, compTypeQName);
                    
                        cls2 = cachedClass2;
                        if (cls2 == null) {
                            try {
                                cls2 = Class.forName("com.ibm.ws.webservices.engine.encoding.ser.EnumDeserializerFactory");
                            } catch (ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); }
                            cachedClass2 = cls2;
                        }
                            df = BaseDeserializerFactory.createFactory(cls2, javaType, xmlType, null, compTypeQName);
                    
                        if (sf != null || df != null)
                            tm.register(javaType, xmlType, sf, df);
                    
            
                // Maps the wrapper java.lang.Boolean to ChangeIndicatorType, a schema type on an
                // XML boolean base, using the simple factories. Even a core class goes through
                // Class.forName and a cache here; cachedClass4, filled in this block, is reused by
                // the BooleanType block.
                cls = cachedClass4;
                if (cls == null) {
                    try {
                        cls = Class.forName("java.lang.Boolean");
                    } catch (ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); }
                    cachedClass4 = cls;
                }
                javaType = cls;
                xmlType = QNameTable.createQName("http://www.ibm.com/maximo", "ChangeIndicatorType");
                
                        compTypeQName = QNameTable.createQName("http://www.w3.org/2001/XMLSchema", "boolean");
                
            
                // The simple factory classes live in cachedClass5 and cachedClass6. This block
                // fills them first, and the remaining four simple mappings share them.
                cls1 = cachedClass5;
                if (cls1 == null) {
                    try {
                        cls1 = Class.forName("com.ibm.ws.webservices.engine.encoding.ser.SimpleSerializerFactory");
                    } catch (ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); }
                    cachedClass5 = cls1;
                }
                sf = BaseSerializerFactory.createFactory(cls1, javaType, xmlType, null, compTypeQName);
            
            
                cls2 = cachedClass6;
                if (cls2 == null) {
                    try {
                        cls2 = Class.forName("com.ibm.ws.webservices.engine.encoding.ser.SimpleDeserializerFactory");
                    } catch (ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); }
                    cachedClass6 = cls2;
                }
                df = BaseDeserializerFactory.createFactory(cls2, javaType, xmlType, null, compTypeQName);
                if (sf != null || df != null)
                    tm.register(javaType, xmlType, sf, df);
            
            
                // Same XML type as the previous block, but for primitive boolean. Class.forName
                // cannot find primitives, so boolean.class is used directly and no cache is
                // involved. With both forms registered, a bean property declared as either boolean
                // or Boolean has a factory pair for ChangeIndicatorType.
                javaType = boolean.class;
                xmlType = QNameTable.createQName("http://www.ibm.com/maximo", "ChangeIndicatorType");
                
                        compTypeQName = QNameTable.createQName("http://www.w3.org/2001/XMLSchema", "boolean");
                
            
                cls1 = cachedClass5;
                if (cls1 == null) {
                    try {
                        cls1 = Class.forName("com.ibm.ws.webservices.engine.encoding.ser.SimpleSerializerFactory");
                    } catch (ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); }
                    cachedClass5 = cls1;
                }
                sf = BaseSerializerFactory.createFactory(cls1, javaType, xmlType, null, compTypeQName);
            
            
                cls2 = cachedClass6;
                if (cls2 == null) {
                    try {
                        cls2 = Class.forName("com.ibm.ws.webservices.engine.encoding.ser.SimpleDeserializerFactory");
                    } catch (ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); }
                    cachedClass6 = cls2;
                }
                df = BaseDeserializerFactory.createFactory(cls2, javaType, xmlType, null, compTypeQName);
                if (sf != null || df != null)
                    tm.register(javaType, xmlType, sf, df);
            
            
                // Third and last enumeration, QueryOperatorType, again with token text and with
                // the enum factories cached by the first block. Its own class is cached in
                // cachedClass8.
                cls = cachedClass8;
                if (cls == null) {
                    try {
                        cls = Class.forName("com.ibm.ram.repository.web.ws.ccmdb.QueryOperatorType");
                    } catch (ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); }
                    cachedClass8 = cls;
                }
                javaType = cls;
                xmlType = QNameTable.createQName("http://www.ibm.com/maximo", "QueryOperatorType");
                
                        compTypeQName = QNameTable.createQName("http://www.w3.org/2001/XMLSchema", "token");
                
                cls1 = cachedClass1;
                if (cls1 == null) {
                    try {
                        cls1 = Class.forName("com.ibm.ws.webservices.engine.encoding.ser.EnumSerializerFactory");
                    } catch (ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); }
                    cachedClass1 = cls1;
                }
                sf = BaseSerializerFactory.createFactory(cls1, javaType, xmlType, null, compTypeQName);
                    
                        cls2 = cachedClass2;
                        if (cls2 == null) {
                            try {
                                cls2 = Class.forName("com.ibm.ws.webservices.engine.encoding.ser.EnumDeserializerFactory");
                            } catch (ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); }
                            cachedClass2 = cls2;
                        }
                            df = BaseDeserializerFactory.createFactory(cls2, javaType, xmlType, null, compTypeQName);
                    
                        if (sf != null || df != null)
                            tm.register(javaType, xmlType, sf, df);
                    

                // Repeats the ChangeIndicatorType pair for a second schema type, BooleanType. It
                // uses java.lang.Boolean from cachedClass4, which was already resolved two blocks
                // earlier, together with the simple factories and an XML boolean base. Two XML
                // types are therefore registered against the same Java class.
                cls = cachedClass4;
                if (cls == null) {
                    try {
                        cls = Class.forName("java.lang.Boolean");
                    } catch (ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); }
                    cachedClass4 = cls;
                }
                javaType = cls;
                xmlType = QNameTable.createQName("http://www.ibm.com/maximo", "BooleanType");
                
                        compTypeQName = QNameTable.createQName("http://www.w3.org/2001/XMLSchema", "boolean");
                
            
                cls1 = cachedClass5;
                if (cls1 == null) {
                    try {
                        cls1 = Class.forName("com.ibm.ws.webservices.engine.encoding.ser.SimpleSerializerFactory");
                    } catch (ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); }
                    cachedClass5 = cls1;
                }
                sf = BaseSerializerFactory.createFactory(cls1, javaType, xmlType, null, compTypeQName);
            
            
                cls2 = cachedClass6;
                if (cls2 == null) {
                    try {
                        cls2 = Class.forName("com.ibm.ws.webservices.engine.encoding.ser.SimpleDeserializerFactory");
                    } catch (ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); }
                    cachedClass6 = cls2;
                }
                df = BaseDeserializerFactory.createFactory(cls2, javaType, xmlType, null, compTypeQName);
                if (sf != null || df != null)
                    tm.register(javaType, xmlType, sf, df);
            
            
                // Primitive boolean paired with BooleanType, mirroring the primitive entry made
                // for ChangeIndicatorType; this closes the four boolean registrations.
                javaType = boolean.class;
                xmlType = QNameTable.createQName("http://www.ibm.com/maximo", "BooleanType");
                
                        compTypeQName = QNameTable.createQName("http://www.w3.org/2001/XMLSchema", "boolean");
                
            
                cls1 = cachedClass5;
                if (cls1 == null) {
                    try {
                        cls1 = Class.forName("com.ibm.ws.webservices.engine.encoding.ser.SimpleSerializerFactory");
                    } catch (ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); }
                    cachedClass5 = cls1;
                }
                sf = BaseSerializerFactory.createFactory(cls1, javaType, xmlType, null, compTypeQName);
            
            
                cls2 = cachedClass6;
                if (cls2 == null) {
                    try {
                        cls2 = Class.forName("com.ibm.ws.webservices.engine.encoding.ser.SimpleDeserializerFactory");
                    } catch (ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); }
                    cachedClass6 = cls2;
                }
                df = BaseDeserializerFactory.createFactory(cls2, javaType, xmlType, null, compTypeQName);
                if (sf != null || df != null)
                    tm.register(javaType, xmlType, sf, df);
            
            
                // Maps java.lang.String, cached in cachedClass9, to a string-based version type in
                // the service schema with an XML string base, using the simple factories. This is
                // the last of the five simple mappings.
                cls = cachedClass9;
                if (cls == null) {
                    try {
                        cls = Class.forName("java.lang.String");
                    } catch (ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); }
                    cachedClass9 = cls;
                }
                javaType = cls;
                xmlType = QNameTable.createQName("http://www.ibm.com/maximo", "MaximoVersionType");
                
                        compTypeQName = QNameTable.createQName("http://www.w3.org/2001/XMLSchema", "string");
                
            
                cls1 = cachedClass5;
                if (cls1 == null) {
                    try {
                        cls1 = Class.forName("com.ibm.ws.webservices.engine.encoding.ser.SimpleSerializerFactory");
                    } catch (ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); }
                    cachedClass5 = cls1;
                }
                sf = BaseSerializerFactory.createFactory(cls1, javaType, xmlType, null, compTypeQName);
            
            
                cls2 = cachedClass6;
                if (cls2 == null) {
                    try {
                        cls2 = Class.forName("com.ibm.ws.webservices.engine.encoding.ser.SimpleDeserializerFactory");
                    } catch (ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); }
                    cachedClass6 = cls2;
                }
                df = BaseDeserializerFactory.createFactory(cls2, javaType, xmlType, null, compTypeQName);
                if (sf != null || df != null)
                    tm.register(javaType, xmlType, sf, df);
            
            
                // Starts the twelve value types, MXStringType through MXDomainQueryType. These use
                // the simple-bean factory pair and the 3-argument createFactory, so no base type
                // and no item name is passed. Each Java class has its own cache; this one uses
                // cachedClass10.
                cls = cachedClass10;
                if (cls == null) {
                    try {
                        cls = Class.forName("com.ibm.ram.repository.web.ws.ccmdb.MXStringType");
                    } catch (ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); }
                    cachedClass10 = cls;
                }
                javaType = cls;
                xmlType = QNameTable.createQName("http://www.ibm.com/maximo", "MXStringType");
                

            
                // The simple-bean factory classes are cached in cachedClass11 and cachedClass12.
                // This block fills them, and the next eleven blocks only read them.
                cls1 = cachedClass11;
                if (cls1 == null) {
                    try {
                        cls1 = Class.forName("com.ibm.ws.webservices.engine.encoding.ser.SimpleBeanSerializerFactory");
                    } catch (ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); }
                    cachedClass11 = cls1;
                }
                // The 3-argument form receives only the factory class, the Java class and the XML
                // type. compTypeQName still holds the string base from the previous block, but it
                // is not passed on.
                sf = BaseSerializerFactory.createFactory(cls1, javaType, xmlType);
            
            
                cls2 = cachedClass12;
                if (cls2 == null) {
                    try {
                        cls2 = Class.forName("com.ibm.ws.webservices.engine.encoding.ser.SimpleBeanDeserializerFactory");
                    } catch (ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); }
                    cachedClass12 = cls2;
                }
                df = BaseDeserializerFactory.createFactory(cls2, javaType, xmlType);
                if (sf != null || df != null)
                    tm.register(javaType, xmlType, sf, df);
            
            
                // MXDoubleType, cached in cachedClass13, with the same simple-bean factories. As
                // with every value type, the XML local name equals the Java simple class name.
                cls = cachedClass13;
                if (cls == null) {
                    try {
                        cls = Class.forName("com.ibm.ram.repository.web.ws.ccmdb.MXDoubleType");
                    } catch (ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); }
                    cachedClass13 = cls;
                }
                javaType = cls;
                xmlType = QNameTable.createQName("http://www.ibm.com/maximo", "MXDoubleType");
                

            
                cls1 = cachedClass11;
                if (cls1 == null) {
                    try {
                        cls1 = Class.forName("com.ibm.ws.webservices.engine.encoding.ser.SimpleBeanSerializerFactory");
                    } catch (ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); }
                    cachedClass11 = cls1;
                }
                sf = BaseSerializerFactory.createFactory(cls1, javaType, xmlType);
            
            
                cls2 = cachedClass12;
                if (cls2 == null) {
                    try {
                        cls2 = Class.forName("com.ibm.ws.webservices.engine.encoding.ser.SimpleBeanDeserializerFactory");
                    } catch (ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); }
                    cachedClass12 = cls2;
                }
                df = BaseDeserializerFactory.createFactory(cls2, javaType, xmlType);
                if (sf != null || df != null)
                    tm.register(javaType, xmlType, sf, df);
            
            
                // MXLongType, cached in cachedClass14, registered the same way as the two value
                // types before it.
                cls = cachedClass14;
                if (cls == null) {
                    try {
                        cls = Class.forName("com.ibm.ram.repository.web.ws.ccmdb.MXLongType");
                    } catch (ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); }
                    cachedClass14 = cls;
                }
                javaType = cls;
                xmlType = QNameTable.createQName("http://www.ibm.com/maximo", "MXLongType");
                

            
                cls1 = cachedClass11;
                if (cls1 == null) {
                    try {
                        cls1 = Class.forName("com.ibm.ws.webservices.engine.encoding.ser.SimpleBeanSerializerFactory");
                    } catch (ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); }
                    cachedClass11 = cls1;
                }
                sf = BaseSerializerFactory.createFactory(cls1, javaType, xmlType);
            
            
                cls2 = cachedClass12;
                if (cls2 == null) {
                    try {
                        cls2 = Class.forName("com.ibm.ws.webservices.engine.encoding.ser.SimpleBeanDeserializerFactory");
                    } catch (ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); }
                    cachedClass12 = cls2;
                }
                df = BaseDeserializerFactory.createFactory(cls2, javaType, xmlType);
                if (sf != null || df != null)
                    tm.register(javaType, xmlType, sf, df);
            
            
                // MXBooleanType, cached in cachedClass15. This is a separate value type from the
                // primitive and wrapper boolean pairs registered above, and it uses the
                // simple-bean factories rather than the simple ones.
                cls = cachedClass15;
                if (cls == null) {
                    try {
                        cls = Class.forName("com.ibm.ram.repository.web.ws.ccmdb.MXBooleanType");
                    } catch (ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); }
                    cachedClass15 = cls;
                }
                javaType = cls;
                xmlType = QNameTable.createQName("http://www.ibm.com/maximo", "MXBooleanType");
                

            
                cls1 = cachedClass11;
                if (cls1 == null) {
                    try {
                        cls1 = Class.forName("com.ibm.ws.webservices.engine.encoding.ser.SimpleBeanSerializerFactory");
                    } catch (ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); }
                    cachedClass11 = cls1;
                }
                sf = BaseSerializerFactory.createFactory(cls1, javaType, xmlType);
            
            
                cls2 = cachedClass12;
                if (cls2 == null) {
                    try {
                        cls2 = Class.forName("com.ibm.ws.webservices.engine.encoding.ser.SimpleBeanDeserializerFactory");
                    } catch (ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); }
                    cachedClass12 = cls2;
                }
                df = BaseDeserializerFactory.createFactory(cls2, javaType, xmlType);
                if (sf != null || df != null)
                    tm.register(javaType, xmlType, sf, df);
            
            
                // MXDateTimeType, cached in cachedClass16, with the shared simple-bean factory
                // pair.
                cls = cachedClass16;
                if (cls == null) {
                    try {
                        cls = Class.forName("com.ibm.ram.repository.web.ws.ccmdb.MXDateTimeType");
                    } catch (ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); }
                    cachedClass16 = cls;
                }
                javaType = cls;
                xmlType = QNameTable.createQName("http://www.ibm.com/maximo", "MXDateTimeType");
                

            
                cls1 = cachedClass11;
                if (cls1 == null) {
                    try {
                        cls1 = Class.forName("com.ibm.ws.webservices.engine.encoding.ser.SimpleBeanSerializerFactory");
                    } catch (ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); }
                    cachedClass11 = cls1;
                }
                sf = BaseSerializerFactory.createFactory(cls1, javaType, xmlType);
            
            
                cls2 = cachedClass12;
                if (cls2 == null) {
                    try {
                        cls2 = Class.forName("com.ibm.ws.webservices.engine.encoding.ser.SimpleBeanDeserializerFactory");
                    } catch (ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); }
                    cachedClass12 = cls2;
                }
                df = BaseDeserializerFactory.createFactory(cls2, javaType, xmlType);
                if (sf != null || df != null)
                    tm.register(javaType, xmlType, sf, df);
            
            
                // MXDomainType, cached in cachedClass17; the last of the six plain value types.
                cls = cachedClass17;
                if (cls == null) {
                    try {
                        cls = Class.forName("com.ibm.ram.repository.web.ws.ccmdb.MXDomainType");
                    } catch (ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); }
                    cachedClass17 = cls;
                }
                javaType = cls;
                xmlType = QNameTable.createQName("http://www.ibm.com/maximo", "MXDomainType");
                

            
                cls1 = cachedClass11;
                if (cls1 == null) {
                    try {
                        cls1 = Class.forName("com.ibm.ws.webservices.engine.encoding.ser.SimpleBeanSerializerFactory");
                    } catch (ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); }
                    cachedClass11 = cls1;
                }
                sf = BaseSerializerFactory.createFactory(cls1, javaType, xmlType);
            
            
                cls2 = cachedClass12;
                if (cls2 == null) {
                    try {
                        cls2 = Class.forName("com.ibm.ws.webservices.engine.encoding.ser.SimpleBeanDeserializerFactory");
                    } catch (ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); }
                    cachedClass12 = cls2;
                }
                df = BaseDeserializerFactory.createFactory(cls2, javaType, xmlType);
                if (sf != null || df != null)
                    tm.register(javaType, xmlType, sf, df);
            
            
                // First of the six query variants of the value types: MXStringQueryType, cached in
                // cachedClass18. The query variants use the same simple-bean pattern as the plain
                // value types and come in the same order: string, double, long, boolean,
                // date-time, domain.
                cls = cachedClass18;
                if (cls == null) {
                    try {
                        cls = Class.forName("com.ibm.ram.repository.web.ws.ccmdb.MXStringQueryType");
                    } catch (ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); }
                    cachedClass18 = cls;
                }
                javaType = cls;
                xmlType = QNameTable.createQName("http://www.ibm.com/maximo", "MXStringQueryType");
                

            
                cls1 = cachedClass11;
                if (cls1 == null) {
                    try {
                        cls1 = Class.forName("com.ibm.ws.webservices.engine.encoding.ser.SimpleBeanSerializerFactory");
                    } catch (ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); }
                    cachedClass11 = cls1;
                }
                sf = BaseSerializerFactory.createFactory(cls1, javaType, xmlType);
            
            
                cls2 = cachedClass12;
                if (cls2 == null) {
                    try {
                        cls2 = Class.forName("com.ibm.ws.webservices.engine.encoding.ser.SimpleBeanDeserializerFactory");
                    } catch (ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); }
                    cachedClass12 = cls2;
                }
                df = BaseDeserializerFactory.createFactory(cls2, javaType, xmlType);
                if (sf != null || df != null)
                    tm.register(javaType, xmlType, sf, df);
            
            
                // MXDoubleQueryType, cached in cachedClass19.
                cls = cachedClass19;
                if (cls == null) {
                    try {
                        cls = Class.forName("com.ibm.ram.repository.web.ws.ccmdb.MXDoubleQueryType");
                    } catch (ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); }
                    cachedClass19 = cls;
                }
                javaType = cls;
                xmlType = QNameTable.createQName("http://www.ibm.com/maximo", "MXDoubleQueryType");
                

            
                cls1 = cachedClass11;
                if (cls1 == null) {
                    try {
                        cls1 = Class.forName("com.ibm.ws.webservices.engine.encoding.ser.SimpleBeanSerializerFactory");
                    } catch (ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); }
                    cachedClass11 = cls1;
                }
                sf = BaseSerializerFactory.createFactory(cls1, javaType, xmlType);
            
            
                cls2 = cachedClass12;
                if (cls2 == null) {
                    try {
                        cls2 = Class.forName("com.ibm.ws.webservices.engine.encoding.ser.SimpleBeanDeserializerFactory");
                    } catch (ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); }
                    cachedClass12 = cls2;
                }
                df = BaseDeserializerFactory.createFactory(cls2, javaType, xmlType);
                if (sf != null || df != null)
                    tm.register(javaType, xmlType, sf, df);
            
            
                // MXLongQueryType, cached in cachedClass20.
                cls = cachedClass20;
                if (cls == null) {
                    try {
                        cls = Class.forName("com.ibm.ram.repository.web.ws.ccmdb.MXLongQueryType");
                    } catch (ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); }
                    cachedClass20 = cls;
                }
                javaType = cls;
                xmlType = QNameTable.createQName("http://www.ibm.com/maximo", "MXLongQueryType");
                

            
                cls1 = cachedClass11;
                if (cls1 == null) {
                    try {
                        cls1 = Class.forName("com.ibm.ws.webservices.engine.encoding.ser.SimpleBeanSerializerFactory");
                    } catch (ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); }
                    cachedClass11 = cls1;
                }
                sf = BaseSerializerFactory.createFactory(cls1, javaType, xmlType);
            
            
                cls2 = cachedClass12;
                if (cls2 == null) {
                    try {
                        cls2 = Class.forName("com.ibm.ws.webservices.engine.encoding.ser.SimpleBeanDeserializerFactory");
                    } catch (ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); }
                    cachedClass12 = cls2;
                }
                df = BaseDeserializerFactory.createFactory(cls2, javaType, xmlType);
                if (sf != null || df != null)
                    tm.register(javaType, xmlType, sf, df);
            
            
                // MXBooleanQueryType, cached in cachedClass21.
                cls = cachedClass21;
                if (cls == null) {
                    try {
                        cls = Class.forName("com.ibm.ram.repository.web.ws.ccmdb.MXBooleanQueryType");
                    } catch (ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); }
                    cachedClass21 = cls;
                }
                javaType = cls;
                xmlType = QNameTable.createQName("http://www.ibm.com/maximo", "MXBooleanQueryType");
                

            
                cls1 = cachedClass11;
                if (cls1 == null) {
                    try {
                        cls1 = Class.forName("com.ibm.ws.webservices.engine.encoding.ser.SimpleBeanSerializerFactory");
                    } catch (ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); }
                    cachedClass11 = cls1;
                }
                sf = BaseSerializerFactory.createFactory(cls1, javaType, xmlType);
            
            
                cls2 = cachedClass12;
                if (cls2 == null) {
                    try {
                        cls2 = Class.forName("com.ibm.ws.webservices.engine.encoding.ser.SimpleBeanDeserializerFactory");
                    } catch (ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); }
                    cachedClass12 = cls2;
                }
                df = BaseDeserializerFactory.createFactory(cls2, javaType, xmlType);
                if (sf != null || df != null)
                    tm.register(javaType, xmlType, sf, df);
            
            
                // MXDateTimeQueryType, cached in cachedClass22.
                cls = cachedClass22;
                if (cls == null) {
                    try {
                        cls = Class.forName("com.ibm.ram.repository.web.ws.ccmdb.MXDateTimeQueryType");
                    } catch (ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); }
                    cachedClass22 = cls;
                }
                javaType = cls;
                xmlType = QNameTable.createQName("http://www.ibm.com/maximo", "MXDateTimeQueryType");
                

            
                cls1 = cachedClass11;
                if (cls1 == null) {
                    try {
                        cls1 = Class.forName("com.ibm.ws.webservices.engine.encoding.ser.SimpleBeanSerializerFactory");
                    } catch (ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); }
                    cachedClass11 = cls1;
                }
                sf = BaseSerializerFactory.createFactory(cls1, javaType, xmlType);
            
            
                cls2 = cachedClass12;
                if (cls2 == null) {
                    try {
                        cls2 = Class.forName("com.ibm.ws.webservices.engine.encoding.ser.SimpleBeanDeserializerFactory");
                    } catch (ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); }
                    cachedClass12 = cls2;
                }
                df = BaseDeserializerFactory.createFactory(cls2, javaType, xmlType);
                if (sf != null || df != null)
                    tm.register(javaType, xmlType, sf, df);
            
            
                // Last simple-bean mapping: MXDomainQueryType in cachedClass23. After this block
                // the method switches to the full bean factories.
                cls = cachedClass23;
                if (cls == null) {
                    try {
                        cls = Class.forName("com.ibm.ram.repository.web.ws.ccmdb.MXDomainQueryType");
                    } catch (ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); }
                    cachedClass23 = cls;
                }
                javaType = cls;
                xmlType = QNameTable.createQName("http://www.ibm.com/maximo", "MXDomainQueryType");
                

            
                cls1 = cachedClass11;
                if (cls1 == null) {
                    try {
                        cls1 = Class.forName("com.ibm.ws.webservices.engine.encoding.ser.SimpleBeanSerializerFactory");
                    } catch (ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); }
                    cachedClass11 = cls1;
                }
                sf = BaseSerializerFactory.createFactory(cls1, javaType, xmlType);
            
            
                cls2 = cachedClass12;
                if (cls2 == null) {
                    try {
                        cls2 = Class.forName("com.ibm.ws.webservices.engine.encoding.ser.SimpleBeanDeserializerFactory");
                    } catch (ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); }
                    cachedClass12 = cls2;
                }
                df = BaseDeserializerFactory.createFactory(cls2, javaType, xmlType);
                if (sf != null || df != null)
                    tm.register(javaType, xmlType, sf, df);
            
            
                // First full bean mapping: MXAUTHCI_CI1Type, cached in cachedClass24. From here
                // on, most blocks use the bean factory pair, which is cached in cachedClass25 and
                // cachedClass26 and first resolved in this block. This type must be registered
                // because the set type below declares it as its item type.
                cls = cachedClass24;
                if (cls == null) {
                    try {
                        cls = Class.forName("com.ibm.ram.repository.web.ws.ccmdb.MXAUTHCI_CI1Type");
                    } catch (ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); }
                    cachedClass24 = cls;
                }
                javaType = cls;
                xmlType = QNameTable.createQName("http://www.ibm.com/maximo", "MXAUTHCI_CI1Type");
                

            
                cls1 = cachedClass25;
                if (cls1 == null) {
                    try {
                        cls1 = Class.forName("com.ibm.ws.webservices.engine.encoding.ser.BeanSerializerFactory");
                    } catch (ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); }
                    cachedClass25 = cls1;
                }
                sf = BaseSerializerFactory.createFactory(cls1, javaType, xmlType);
            
            
                cls2 = cachedClass26;
                if (cls2 == null) {
                    try {
                        cls2 = Class.forName("com.ibm.ws.webservices.engine.encoding.ser.BeanDeserializerFactory");
                    } catch (ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); }
                    cachedClass26 = cls2;
                }
                df = BaseDeserializerFactory.createFactory(cls2, javaType, xmlType);
                if (sf != null || df != null)
                    tm.register(javaType, xmlType, sf, df);
            
            
                // MXAUTHCI_CIRELATION1Type, cached in cachedClass27, using the bean factories
                // already resolved by the previous block.
                cls = cachedClass27;
                if (cls == null) {
                    try {
                        cls = Class.forName("com.ibm.ram.repository.web.ws.ccmdb.MXAUTHCI_CIRELATION1Type");
                    } catch (ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); }
                    cachedClass27 = cls;
                }
                javaType = cls;
                xmlType = QNameTable.createQName("http://www.ibm.com/maximo", "MXAUTHCI_CIRELATION1Type");
                

            
                cls1 = cachedClass25;
                if (cls1 == null) {
                    try {
                        cls1 = Class.forName("com.ibm.ws.webservices.engine.encoding.ser.BeanSerializerFactory");
                    } catch (ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); }
                    cachedClass25 = cls1;
                }
                sf = BaseSerializerFactory.createFactory(cls1, javaType, xmlType);
            
            
                cls2 = cachedClass26;
                if (cls2 == null) {
                    try {
                        cls2 = Class.forName("com.ibm.ws.webservices.engine.encoding.ser.BeanDeserializerFactory");
                    } catch (ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); }
                    cachedClass26 = cls2;
                }
                df = BaseDeserializerFactory.createFactory(cls2, javaType, xmlType);
                if (sf != null || df != null)
                    tm.register(javaType, xmlType, sf, df);
            
            
                // MXAUTHCI_CISPEC1Type, cached in cachedClass28; the third bean of the CI1 group.
                cls = cachedClass28;
                if (cls == null) {
                    try {
                        cls = Class.forName("com.ibm.ram.repository.web.ws.ccmdb.MXAUTHCI_CISPEC1Type");
                    } catch (ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); }
                    cachedClass28 = cls;
                }
                javaType = cls;
                xmlType = QNameTable.createQName("http://www.ibm.com/maximo", "MXAUTHCI_CISPEC1Type");
                

            
                cls1 = cachedClass25;
                if (cls1 == null) {
                    try {
                        cls1 = Class.forName("com.ibm.ws.webservices.engine.encoding.ser.BeanSerializerFactory");
                    } catch (ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); }
                    cachedClass25 = cls1;
                }
                sf = BaseSerializerFactory.createFactory(cls1, javaType, xmlType);
            
            
                cls2 = cachedClass26;
                if (cls2 == null) {
                    try {
                        cls2 = Class.forName("com.ibm.ws.webservices.engine.encoding.ser.BeanDeserializerFactory");
                    } catch (ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); }
                    cachedClass26 = cls2;
                }
                df = BaseDeserializerFactory.createFactory(cls2, javaType, xmlType);
                if (sf != null || df != null)
                    tm.register(javaType, xmlType, sf, df);
            
            
                // Array mapping for the set type MXAUTHCISetType. Class.forName with the JVM
                // binary name of an array ('[L', then the element class name, then ';') returns
                // the class of MXAUTHCI_CI1Type[] rather than the element class. That array class
                // is cached in cachedClass29.
                cls = cachedClass29;
                if (cls == null) {
                    try {
                        cls = Class.forName("[Lcom.ibm.ram.repository.web.ws.ccmdb.MXAUTHCI_CI1Type;");
                    } catch (ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); }
                    cachedClass29 = cls;
                }
                javaType = cls;
                xmlType = QNameTable.createQName("http://www.ibm.com/maximo", "MXAUTHCISetType");
                // Arrays need both extra QNames. compQName is the element name CI under which the
                // items appear, and compTypeQName is their type, MXAUTHCI_CI1Type, which a bean
                // block above already registered. An array of three records therefore maps to a
                // set element holding three CI children.
                compQName = QNameTable.createQName("http://www.ibm.com/maximo", "CI");
                compTypeQName = QNameTable.createQName("http://www.ibm.com/maximo", "MXAUTHCI_CI1Type");
                

            
                // The array factory classes are cached in cachedClass30 and cachedClass31. This
                // block fills them, and the CIMboKeySetType block reuses them.
                cls1 = cachedClass30;
                if (cls1 == null) {
                    try {
                        cls1 = Class.forName("com.ibm.ws.webservices.engine.encoding.ser.ArraySerializerFactory");
                    } catch (ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); }
                    cachedClass30 = cls1;
                }
                // Unlike the bean blocks, this uses the 5-argument form, so both the item element
                // name and the item type reach the factory.
                sf = BaseSerializerFactory.createFactory(cls1, javaType, xmlType, compQName, compTypeQName);
            
            
                cls2 = cachedClass31;
                if (cls2 == null) {
                    try {
                        cls2 = Class.forName("com.ibm.ws.webservices.engine.encoding.ser.ArrayDeserializerFactory");
                    } catch (ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); }
                    cachedClass31 = cls2;
                }
                df = BaseDeserializerFactory.createFactory(cls2, javaType, xmlType, compQName, compTypeQName);
                if (sf != null || df != null)
                    tm.register(javaType, xmlType, sf, df);
            
            
                // MXAUTHCIQueryType, a bean cached in cachedClass32. The anonymous types nested
                // inside it follow.
                cls = cachedClass32;
                if (cls == null) {
                    try {
                        cls = Class.forName("com.ibm.ram.repository.web.ws.ccmdb.MXAUTHCIQueryType");
                    } catch (ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); }
                    cachedClass32 = cls;
                }
                javaType = cls;
                xmlType = QNameTable.createQName("http://www.ibm.com/maximo", "MXAUTHCIQueryType");
                

            
                cls1 = cachedClass25;
                if (cls1 == null) {
                    try {
                        cls1 = Class.forName("com.ibm.ws.webservices.engine.encoding.ser.BeanSerializerFactory");
                    } catch (ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); }
                    cachedClass25 = cls1;
                }
                sf = BaseSerializerFactory.createFactory(cls1, javaType, xmlType);
            
            
                cls2 = cachedClass26;
                if (cls2 == null) {
                    try {
                        cls2 = Class.forName("com.ibm.ws.webservices.engine.encoding.ser.BeanDeserializerFactory");
                    } catch (ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); }
                    cachedClass26 = cls2;
                }
                df = BaseDeserializerFactory.createFactory(cls2, javaType, xmlType);
                if (sf != null || df != null)
                    tm.register(javaType, xmlType, sf, df);
            
            
                cls = cachedClass33;
                if (cls == null) {
                    try {
                        cls = Class.forName("com.ibm.ram.repository.web.ws.ccmdb._MXAUTHCIQueryType_CI");
                    } catch (ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); }
                    cachedClass33 = cls;
                }
                javaType = cls;
                // An XML type name that starts with '>' follows the JAX-RPC naming for anonymous
                // types. >MXAUTHCIQueryType>CI is the unnamed type of the CI element declared
                // inside MXAUTHCIQueryType, mapped here to _MXAUTHCIQueryType_CI from
                // cachedClass33.
                xmlType = QNameTable.createQName("http://www.ibm.com/maximo", ">MXAUTHCIQueryType>CI");
                

            
                cls1 = cachedClass25;
                if (cls1 == null) {
                    try {
                        cls1 = Class.forName("com.ibm.ws.webservices.engine.encoding.ser.BeanSerializerFactory");
                    } catch (ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); }
                    cachedClass25 = cls1;
                }
                sf = BaseSerializerFactory.createFactory(cls1, javaType, xmlType);
            
            
                cls2 = cachedClass26;
                if (cls2 == null) {
                    try {
                        cls2 = Class.forName("com.ibm.ws.webservices.engine.encoding.ser.BeanDeserializerFactory");
                    } catch (ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); }
                    cachedClass26 = cls2;
                }
                df = BaseDeserializerFactory.createFactory(cls2, javaType, xmlType);
                if (sf != null || df != null)
                    tm.register(javaType, xmlType, sf, df);
            
            
                cls = cachedClass34;
                if (cls == null) {
                    try {
                        cls = Class.forName("com.ibm.ram.repository.web.ws.ccmdb.CIRELATION");
                    } catch (ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); }
                    cachedClass34 = cls;
                }
                javaType = cls;
                // Two leading '>' characters go one level deeper: this is the anonymous type of
                // CIRELATION inside the CI element of MXAUTHCIQueryType. The Java class
                // CIRELATION, in cachedClass34, is a different class from
                // MXAUTHCI_CIRELATION1Type, which was mapped earlier.
                xmlType = QNameTable.createQName("http://www.ibm.com/maximo", ">>MXAUTHCIQueryType>CI>CIRELATION");
                

            
                cls1 = cachedClass25;
                if (cls1 == null) {
                    try {
                        cls1 = Class.forName("com.ibm.ws.webservices.engine.encoding.ser.BeanSerializerFactory");
                    } catch (ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); }
                    cachedClass25 = cls1;
                }
                sf = BaseSerializerFactory.createFactory(cls1, javaType, xmlType);
            
            
                cls2 = cachedClass26;
                if (cls2 == null) {
                    try {
                        cls2 = Class.forName("com.ibm.ws.webservices.engine.encoding.ser.BeanDeserializerFactory");
                    } catch (ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); }
                    cachedClass26 = cls2;
                }
                df = BaseDeserializerFactory.createFactory(cls2, javaType, xmlType);
                if (sf != null || df != null)
                    tm.register(javaType, xmlType, sf, df);
            
            
                cls = cachedClass35;
                if (cls == null) {
                    try {
                        cls = Class.forName("com.ibm.ram.repository.web.ws.ccmdb.CISPEC");
                    } catch (ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); }
                    cachedClass35 = cls;
                }
                javaType = cls;
                // Same nesting for CISPEC inside the query CI element, cached in cachedClass35,
                // and separate from MXAUTHCI_CISPEC1Type.
                xmlType = QNameTable.createQName("http://www.ibm.com/maximo", ">>MXAUTHCIQueryType>CI>CISPEC");
                

            
                cls1 = cachedClass25;
                if (cls1 == null) {
                    try {
                        cls1 = Class.forName("com.ibm.ws.webservices.engine.encoding.ser.BeanSerializerFactory");
                    } catch (ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); }
                    cachedClass25 = cls1;
                }
                sf = BaseSerializerFactory.createFactory(cls1, javaType, xmlType);
            
            
                cls2 = cachedClass26;
                if (cls2 == null) {
                    try {
                        cls2 = Class.forName("com.ibm.ws.webservices.engine.encoding.ser.BeanDeserializerFactory");
                    } catch (ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); }
                    cachedClass26 = cls2;
                }
                df = BaseDeserializerFactory.createFactory(cls2, javaType, xmlType);
                if (sf != null || df != null)
                    tm.register(javaType, xmlType, sf, df);
            
            
                // CIKeyType, cached in cachedClass36, is registered before its array so that the
                // key set block below has its item type in place.
                cls = cachedClass36;
                if (cls == null) {
                    try {
                        cls = Class.forName("com.ibm.ram.repository.web.ws.ccmdb.CIKeyType");
                    } catch (ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); }
                    cachedClass36 = cls;
                }
                javaType = cls;
                xmlType = QNameTable.createQName("http://www.ibm.com/maximo", "CIKeyType");
                

            
                cls1 = cachedClass25;
                if (cls1 == null) {
                    try {
                        cls1 = Class.forName("com.ibm.ws.webservices.engine.encoding.ser.BeanSerializerFactory");
                    } catch (ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); }
                    cachedClass25 = cls1;
                }
                sf = BaseSerializerFactory.createFactory(cls1, javaType, xmlType);
            
            
                cls2 = cachedClass26;
                if (cls2 == null) {
                    try {
                        cls2 = Class.forName("com.ibm.ws.webservices.engine.encoding.ser.BeanDeserializerFactory");
                    } catch (ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); }
                    cachedClass26 = cls2;
                }
                df = BaseDeserializerFactory.createFactory(cls2, javaType, xmlType);
                if (sf != null || df != null)
                    tm.register(javaType, xmlType, sf, df);
            
            
                // Second array mapping: CIKeyType[] to CIMboKeySetType. Its class, from the
                // '[L...;' binary name, is cached in cachedClass37.
                cls = cachedClass37;
                if (cls == null) {
                    try {
                        cls = Class.forName("[Lcom.ibm.ram.repository.web.ws.ccmdb.CIKeyType;");
                    } catch (ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); }
                    cachedClass37 = cls;
                }
                javaType = cls;
                xmlType = QNameTable.createQName("http://www.ibm.com/maximo", "CIMboKeySetType");
                // Both QNames must be set again here, even though compQName happens to be CI
                // already. compTypeQName would otherwise still hold MXAUTHCI_CI1Type from the
                // first array block, because none of the bean blocks in between changes it, and
                // the key set would then declare the wrong item type.
                compQName = QNameTable.createQName("http://www.ibm.com/maximo", "CI");
                compTypeQName = QNameTable.createQName("http://www.ibm.com/maximo", "CIKeyType");
                

            
                // Reuses the array factory classes cached by the MXAUTHCISetType block.
                cls1 = cachedClass30;
                if (cls1 == null) {
                    try {
                        cls1 = Class.forName("com.ibm.ws.webservices.engine.encoding.ser.ArraySerializerFactory");
                    } catch (ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); }
                    cachedClass30 = cls1;
                }
                sf = BaseSerializerFactory.createFactory(cls1, javaType, xmlType, compQName, compTypeQName);
            
            
                cls2 = cachedClass31;
                if (cls2 == null) {
                    try {
                        cls2 = Class.forName("com.ibm.ws.webservices.engine.encoding.ser.ArrayDeserializerFactory");
                    } catch (ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); }
                    cachedClass31 = cls2;
                }
                df = BaseDeserializerFactory.createFactory(cls2, javaType, xmlType, compQName, compTypeQName);
                if (sf != null || df != null)
                    tm.register(javaType, xmlType, sf, df);
            
            
                // Starts the five request wrapper beans. Their Class objects (cachedClass38 to
                // cachedClass42) are normally non-null already: the static initializer that builds
                // the operation descriptors resolves them when the class is loaded, before any
                // constructor can run, so these Class.forName branches are then skipped.
                cls = cachedClass38;
                if (cls == null) {
                    try {
                        cls = Class.forName("com.ibm.ram.repository.web.ws.ccmdb.CreateMXAUTHCIType");
                    } catch (ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); }
                    cachedClass38 = cls;
                }
                javaType = cls;
                xmlType = QNameTable.createQName("http://www.ibm.com/maximo", "CreateMXAUTHCIType");
                

            
                cls1 = cachedClass25;
                if (cls1 == null) {
                    try {
                        cls1 = Class.forName("com.ibm.ws.webservices.engine.encoding.ser.BeanSerializerFactory");
                    } catch (ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); }
                    cachedClass25 = cls1;
                }
                sf = BaseSerializerFactory.createFactory(cls1, javaType, xmlType);
            
            
                cls2 = cachedClass26;
                if (cls2 == null) {
                    try {
                        cls2 = Class.forName("com.ibm.ws.webservices.engine.encoding.ser.BeanDeserializerFactory");
                    } catch (ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); }
                    cachedClass26 = cls2;
                }
                df = BaseDeserializerFactory.createFactory(cls2, javaType, xmlType);
                if (sf != null || df != null)
                    tm.register(javaType, xmlType, sf, df);
            
            
                // QueryMXAUTHCIType from cachedClass39; the query descriptor passes the same class
                // as its input part type.
                cls = cachedClass39;
                if (cls == null) {
                    try {
                        cls = Class.forName("com.ibm.ram.repository.web.ws.ccmdb.QueryMXAUTHCIType");
                    } catch (ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); }
                    cachedClass39 = cls;
                }
                javaType = cls;
                xmlType = QNameTable.createQName("http://www.ibm.com/maximo", "QueryMXAUTHCIType");
                

            
                cls1 = cachedClass25;
                if (cls1 == null) {
                    try {
                        cls1 = Class.forName("com.ibm.ws.webservices.engine.encoding.ser.BeanSerializerFactory");
                    } catch (ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); }
                    cachedClass25 = cls1;
                }
                sf = BaseSerializerFactory.createFactory(cls1, javaType, xmlType);
            
            
                cls2 = cachedClass26;
                if (cls2 == null) {
                    try {
                        cls2 = Class.forName("com.ibm.ws.webservices.engine.encoding.ser.BeanDeserializerFactory");
                    } catch (ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); }
                    cachedClass26 = cls2;
                }
                df = BaseDeserializerFactory.createFactory(cls2, javaType, xmlType);
                if (sf != null || df != null)
                    tm.register(javaType, xmlType, sf, df);
            
            
                // SyncMXAUTHCIType from cachedClass40, the sync operation's input bean.
                cls = cachedClass40;
                if (cls == null) {
                    try {
                        cls = Class.forName("com.ibm.ram.repository.web.ws.ccmdb.SyncMXAUTHCIType");
                    } catch (ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); }
                    cachedClass40 = cls;
                }
                javaType = cls;
                xmlType = QNameTable.createQName("http://www.ibm.com/maximo", "SyncMXAUTHCIType");
                

            
                cls1 = cachedClass25;
                if (cls1 == null) {
                    try {
                        cls1 = Class.forName("com.ibm.ws.webservices.engine.encoding.ser.BeanSerializerFactory");
                    } catch (ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); }
                    cachedClass25 = cls1;
                }
                sf = BaseSerializerFactory.createFactory(cls1, javaType, xmlType);
            
            
                cls2 = cachedClass26;
                if (cls2 == null) {
                    try {
                        cls2 = Class.forName("com.ibm.ws.webservices.engine.encoding.ser.BeanDeserializerFactory");
                    } catch (ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); }
                    cachedClass26 = cls2;
                }
                df = BaseDeserializerFactory.createFactory(cls2, javaType, xmlType);
                if (sf != null || df != null)
                    tm.register(javaType, xmlType, sf, df);
            
            
                // UpdateMXAUTHCIType from cachedClass41, the update operation's input bean.
                cls = cachedClass41;
                if (cls == null) {
                    try {
                        cls = Class.forName("com.ibm.ram.repository.web.ws.ccmdb.UpdateMXAUTHCIType");
                    } catch (ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); }
                    cachedClass41 = cls;
                }
                javaType = cls;
                xmlType = QNameTable.createQName("http://www.ibm.com/maximo", "UpdateMXAUTHCIType");
                

            
                cls1 = cachedClass25;
                if (cls1 == null) {
                    try {
                        cls1 = Class.forName("com.ibm.ws.webservices.engine.encoding.ser.BeanSerializerFactory");
                    } catch (ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); }
                    cachedClass25 = cls1;
                }
                sf = BaseSerializerFactory.createFactory(cls1, javaType, xmlType);
            
            
                cls2 = cachedClass26;
                if (cls2 == null) {
                    try {
                        cls2 = Class.forName("com.ibm.ws.webservices.engine.encoding.ser.BeanDeserializerFactory");
                    } catch (ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); }
                    cachedClass26 = cls2;
                }
                df = BaseDeserializerFactory.createFactory(cls2, javaType, xmlType);
                if (sf != null || df != null)
                    tm.register(javaType, xmlType, sf, df);
            
            
                // DeleteMXAUTHCIType from cachedClass42, the last of the request beans.
                cls = cachedClass42;
                if (cls == null) {
                    try {
                        cls = Class.forName("com.ibm.ram.repository.web.ws.ccmdb.DeleteMXAUTHCIType");
                    } catch (ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); }
                    cachedClass42 = cls;
                }
                javaType = cls;
                xmlType = QNameTable.createQName("http://www.ibm.com/maximo", "DeleteMXAUTHCIType");
                

            
                cls1 = cachedClass25;
                if (cls1 == null) {
                    try {
                        cls1 = Class.forName("com.ibm.ws.webservices.engine.encoding.ser.BeanSerializerFactory");
                    } catch (ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); }
                    cachedClass25 = cls1;
                }
                sf = BaseSerializerFactory.createFactory(cls1, javaType, xmlType);
            
            
                cls2 = cachedClass26;
                if (cls2 == null) {
                    try {
                        cls2 = Class.forName("com.ibm.ws.webservices.engine.encoding.ser.BeanDeserializerFactory");
                    } catch (ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); }
                    cachedClass26 = cls2;
                }
                df = BaseDeserializerFactory.createFactory(cls2, javaType, xmlType);
                if (sf != null || df != null)
                    tm.register(javaType, xmlType, sf, df);
            
            
                // Starts the five response beans, cachedClass43 to cachedClass47. The static
                // initializer also resolves these, as the operations' return types. Together with
                // the request beans, they cover every body part the five operations send and
                // receive.
                cls = cachedClass43;
                if (cls == null) {
                    try {
                        cls = Class.forName("com.ibm.ram.repository.web.ws.ccmdb.CreateMXAUTHCIResponseType");
                    } catch (ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); }
                    cachedClass43 = cls;
                }
                javaType = cls;
                xmlType = QNameTable.createQName("http://www.ibm.com/maximo", "CreateMXAUTHCIResponseType");
                

            
                cls1 = cachedClass25;
                if (cls1 == null) {
                    try {
                        cls1 = Class.forName("com.ibm.ws.webservices.engine.encoding.ser.BeanSerializerFactory");
                    } catch (ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); }
                    cachedClass25 = cls1;
                }
                sf = BaseSerializerFactory.createFactory(cls1, javaType, xmlType);
            
            
                cls2 = cachedClass26;
                if (cls2 == null) {
                    try {
                        cls2 = Class.forName("com.ibm.ws.webservices.engine.encoding.ser.BeanDeserializerFactory");
                    } catch (ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); }
                    cachedClass26 = cls2;
                }
                df = BaseDeserializerFactory.createFactory(cls2, javaType, xmlType);
                if (sf != null || df != null)
                    tm.register(javaType, xmlType, sf, df);
            
            
                // QueryMXAUTHCIResponseType from cachedClass44; queryMXAUTHCI also uses this class
                // as its convert target.
                cls = cachedClass44;
                if (cls == null) {
                    try {
                        cls = Class.forName("com.ibm.ram.repository.web.ws.ccmdb.QueryMXAUTHCIResponseType");
                    } catch (ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); }
                    cachedClass44 = cls;
                }
                javaType = cls;
                xmlType = QNameTable.createQName("http://www.ibm.com/maximo", "QueryMXAUTHCIResponseType");
                

            
                cls1 = cachedClass25;
                if (cls1 == null) {
                    try {
                        cls1 = Class.forName("com.ibm.ws.webservices.engine.encoding.ser.BeanSerializerFactory");
                    } catch (ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); }
                    cachedClass25 = cls1;
                }
                sf = BaseSerializerFactory.createFactory(cls1, javaType, xmlType);
            
            
                cls2 = cachedClass26;
                if (cls2 == null) {
                    try {
                        cls2 = Class.forName("com.ibm.ws.webservices.engine.encoding.ser.BeanDeserializerFactory");
                    } catch (ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); }
                    cachedClass26 = cls2;
                }
                df = BaseDeserializerFactory.createFactory(cls2, javaType, xmlType);
                if (sf != null || df != null)
                    tm.register(javaType, xmlType, sf, df);
            
            
                // SyncMXAUTHCIResponseType from cachedClass45.
                cls = cachedClass45;
                if (cls == null) {
                    try {
                        cls = Class.forName("com.ibm.ram.repository.web.ws.ccmdb.SyncMXAUTHCIResponseType");
                    } catch (ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); }
                    cachedClass45 = cls;
                }
                javaType = cls;
                xmlType = QNameTable.createQName("http://www.ibm.com/maximo", "SyncMXAUTHCIResponseType");
                

            
                cls1 = cachedClass25;
                if (cls1 == null) {
                    try {
                        cls1 = Class.forName("com.ibm.ws.webservices.engine.encoding.ser.BeanSerializerFactory");
                    } catch (ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); }
                    cachedClass25 = cls1;
                }
                sf = BaseSerializerFactory.createFactory(cls1, javaType, xmlType);
            
            
                cls2 = cachedClass26;
                if (cls2 == null) {
                    try {
                        cls2 = Class.forName("com.ibm.ws.webservices.engine.encoding.ser.BeanDeserializerFactory");
                    } catch (ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); }
                    cachedClass26 = cls2;
                }
                df = BaseDeserializerFactory.createFactory(cls2, javaType, xmlType);
                if (sf != null || df != null)
                    tm.register(javaType, xmlType, sf, df);
            
            
                // DeleteMXAUTHCIResponseType from cachedClass46.
                cls = cachedClass46;
                if (cls == null) {
                    try {
                        cls = Class.forName("com.ibm.ram.repository.web.ws.ccmdb.DeleteMXAUTHCIResponseType");
                    } catch (ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); }
                    cachedClass46 = cls;
                }
                javaType = cls;
                xmlType = QNameTable.createQName("http://www.ibm.com/maximo", "DeleteMXAUTHCIResponseType");
                

            
                cls1 = cachedClass25;
                if (cls1 == null) {
                    try {
                        cls1 = Class.forName("com.ibm.ws.webservices.engine.encoding.ser.BeanSerializerFactory");
                    } catch (ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); }
                    cachedClass25 = cls1;
                }
                sf = BaseSerializerFactory.createFactory(cls1, javaType, xmlType);
            
            
                cls2 = cachedClass26;
                if (cls2 == null) {
                    try {
                        cls2 = Class.forName("com.ibm.ws.webservices.engine.encoding.ser.BeanDeserializerFactory");
                    } catch (ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); }
                    cachedClass26 = cls2;
                }
                df = BaseDeserializerFactory.createFactory(cls2, javaType, xmlType);
                if (sf != null || df != null)
                    tm.register(javaType, xmlType, sf, df);
            
            
                // UpdateMXAUTHCIResponseType from cachedClass47, the final registration of the
                // method.
                cls = cachedClass47;
                if (cls == null) {
                    try {
                        cls = Class.forName("com.ibm.ram.repository.web.ws.ccmdb.UpdateMXAUTHCIResponseType");
                    } catch (ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); }
                    cachedClass47 = cls;
                }
                javaType = cls;
                xmlType = QNameTable.createQName("http://www.ibm.com/maximo", "UpdateMXAUTHCIResponseType");
                

            
                cls1 = cachedClass25;
                if (cls1 == null) {
                    try {
                        cls1 = Class.forName("com.ibm.ws.webservices.engine.encoding.ser.BeanSerializerFactory");
                    } catch (ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); }
                    cachedClass25 = cls1;
                }
                sf = BaseSerializerFactory.createFactory(cls1, javaType, xmlType);
            
            
                cls2 = cachedClass26;
                if (cls2 == null) {
                    try {
                        cls2 = Class.forName("com.ibm.ws.webservices.engine.encoding.ser.BeanDeserializerFactory");
                    } catch (ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); }
                    cachedClass26 = cls2;
                }
                df = BaseDeserializerFactory.createFactory(cls2, javaType, xmlType);
                if (sf != null || df != null)
                    tm.register(javaType, xmlType, sf, df);
            
    }

    /**
     * Descriptor for the query operation, shared by all stubs. Its '= null' initializer runs in
     * textual order before the static block at the end of the class, which then assigns the built
     * descriptor. Moving that static block above this declaration would let this initializer reset
     * the field to null, and the invoke helper would attach a null operation.
     */
    private static OperationDesc _queryMXAUTHCIOperation0 = null;
    
    /**
     * Builds the query operation's descriptor. It has one input part, QueryMXAUTHCI of type
     * QueryMXAUTHCIType, and one returned part, QueryMXAUTHCIResponse of type
     * QueryMXAUTHCIResponseType, and is sent as document/literal with SOAP action
     * urn:processDocument and no declared faults. It resolves both bean classes into the same
     * caches that initTypeMapping reads. It then assigns the static field and also returns the
     * descriptor, which the static block stores into that same field again.
     */
    private static OperationDesc _getqueryMXAUTHCIOperation0() {
      if (cachedClass39 == null) {
        try {
          cachedClass39 = Class.forName("com.ibm.ram.repository.web.ws.ccmdb.QueryMXAUTHCIType");
        } catch (ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); }
      }
      // A one-element array: the request carries exactly one body part, which is the whole request
      // bean. The byte 1 passed here is the mode argument for this input part; the return
      // descriptor below passes 2.
      ParameterDesc[] _params0 = new ParameterDesc[]{
        new ParameterDesc(QNameTable.createQName("http://www.ibm.com/maximo","QueryMXAUTHCI"), (byte) 1, QNameTable.createQName("http://www.ibm.com/maximo", "QueryMXAUTHCIType"), cachedClass39, false, false, false,false, true,false)};
                    
    	// partName and partQNameString tie the parameter to its WSDL message part. The QName
    	// string uses the {namespace}localName form that QName.toString produces.
    	_params0[0].setOption("partName","QueryMXAUTHCI");
    	_params0[0].setOption("partQNameString","{http://www.ibm.com/maximo}QueryMXAUTHCI");
      if (cachedClass44 == null) {
        try {
          cachedClass44 = Class.forName("com.ibm.ram.repository.web.ws.ccmdb.QueryMXAUTHCIResponseType");
        } catch (ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); }
      }
      // The returned part is described the same way as the input part, with the response element
      // name, the response bean class from cachedClass44 and mode 2.
      ParameterDesc _returnDesc0 = new ParameterDesc(QNameTable.createQName("http://www.ibm.com/maximo","QueryMXAUTHCIResponse"), (byte) 2, QNameTable.createQName("http://www.ibm.com/maximo", "QueryMXAUTHCIResponseType"), cachedClass44, true, false, false,false, true,false);
    	_returnDesc0.setOption("partName","QueryMXAUTHCIResponse");
    	_returnDesc0.setOption("partQNameString","{http://www.ibm.com/maximo}QueryMXAUTHCIResponse");
      // An empty fault list: no SOAP faults are declared for this operation, so any fault from the
      // server reaches the caller as a generic WebServicesFault.
      FaultDesc[] _faults0 = new FaultDesc[0];
      // The operation's element QName has an empty namespace. The SOAP action urn:processDocument
      // given here is the same for all five operations, so on the wire the body part's element
      // name is what tells them apart.
      _queryMXAUTHCIOperation0 = new OperationDesc("queryMXAUTHCI", QNameTable.createQName("","QueryMXAUTHCI"), _params0, _returnDesc0, _faults0,"urn:processDocument");	
    	// These options record the WSDL names of the input and output messages, the port type and
    	// the service, all in the service's wsdl namespace, plus a build identifier string.
    	_queryMXAUTHCIOperation0.setOption("inputMessageQName",QNameTable.createQName("http://www.ibm.com/maximo/wsdl/MXAUTHCI","QueryMXAUTHCIRequest"));	_queryMXAUTHCIOperation0.setOption("targetNamespace","http://www.ibm.com/maximo/wsdl/MXAUTHCI");	_queryMXAUTHCIOperation0.setOption("buildNum","cf160638.12");	_queryMXAUTHCIOperation0.setOption("ServiceQName",QNameTable.createQName("http://www.ibm.com/maximo/wsdl/MXAUTHCI","MXAUTHCI"));	_queryMXAUTHCIOperation0.setOption("outputMessageQName",QNameTable.createQName("http://www.ibm.com/maximo/wsdl/MXAUTHCI","QueryMXAUTHCIResponse"));	_queryMXAUTHCIOperation0.setOption("portTypeQName",QNameTable.createQName("http://www.ibm.com/maximo/wsdl/MXAUTHCI","MXAUTHCIPortType"));
      
    // Document style with literal use: the request bean is written as the body content under its
    // part element, described by schema rather than by SOAP encoding rules.
    _queryMXAUTHCIOperation0.setUse(Use.LITERAL);
    _queryMXAUTHCIOperation0.setStyle(Style.DOCUMENT);  
      return _queryMXAUTHCIOperation0;
    }
    /**
     * Slot 0 in messageContexts. The value must match the slot this operation owns: sharing an
     * index with another operation would make one reuse the other's cached template and send under
     * the wrong operation.
     */
    private int _queryMXAUTHCIIndex0 = 0;
    
    /**
     * Returns a fresh Invoke for one query call. On the first call per stub, it builds and stores
     * a template MessageContext for this operation. Every call, including the first, then works on
     * a clone, so per-call changes never leak into the template. The method is synchronized on the
     * stub to guard the lazy creation and the cloning; the returned Invoke runs after the lock is
     * released, so this lock does not serialize network calls on one stub.
     */
    private synchronized Stub.Invoke _getqueryMXAUTHCIInvoke0(Object[] parameters)
      throws WebServicesFault
    {
      MessageContext mc = super.messageContexts[_queryMXAUTHCIIndex0];
      if (mc == null)
      {
        // Template setup: the operation descriptor is attached, the SOAP action header is switched
        // on with the shared action URI, and the two properties keep xsi:type attributes and
        // multi-reference encoding out of the message. primeMessageContext lets the base class add
        // its own settings before the template is stored in slot 0.
        mc = new MessageContext(super.engine);
        mc.setOperation(_queryMXAUTHCIOperation0);
        mc.setUseSOAPAction(true);mc.setSOAPActionURI("urn:processDocument");
        mc.setEncodingStyle("");
        mc.setProperty("send_type_attr", Boolean.FALSE);
        mc.setProperty("sendMultiRefs", Boolean.FALSE);
        super.primeMessageContext(mc);
        super.messageContexts[_queryMXAUTHCIIndex0] = mc;
      }
      try
      {
        // The clone is what the Invoke receives. If cloning is not supported, the exception is
        // wrapped as a WebServicesFault, which the public method rethrows.
        mc = (MessageContext)mc.clone();
      }
      catch (CloneNotSupportedException cnse)
      {
        throw WebServicesFault.makeFault(cnse);
      }
      return new Stub.Invoke(this, super.connection, mc, parameters);
    }
    /**
     * Sends one QueryMXAUTHCI request and returns the decoded response. It rejects a stub with no
     * endpoint, runs the Invoke from the helper with the request bean as its only argument,
     * rethrows any WebServicesFault, and takes the value of the first returned part.
     */
    public QueryMXAUTHCIResponseType queryMXAUTHCI(QueryMXAUTHCIType parameters) throws RemoteException
    {
        if (super.cachedEndpoint == null) {
          throw new NoEndPointException();
        }
        Vector _resp = null;
        try
        {
          // The request bean is wrapped in a one-element array to match the single parameter in
          // the operation descriptor. A null bean is not checked here and goes to the engine as it
          // is.
          _resp = _getqueryMXAUTHCIInvoke0(new Object[] { parameters }).invoke();
        }
        catch (WebServicesFault wsf)
        {
          wsf.getUserException();
    
          // The same fault object is rethrown to the caller, with no wrapping or translation.
          throw wsf;
        }
        try {
            // The first element of the response Vector is a ParamValue holding the decoded return
            // part. If the direct cast fails, the Exception is caught and the value goes to the
            // base class's convert with the response class from cachedClass44; the converted
            // object is then cast to the return type.
            return (QueryMXAUTHCIResponseType)((ParamValue)_resp.get(0)).getValue();
          }
          catch (Exception e) {
            return (QueryMXAUTHCIResponseType)super.convert(((ParamValue)_resp.get(0)).getValue(), cachedClass44);
          }
        }
    private static OperationDesc _syncMXAUTHCIOperation1 = null;
    
    /**
     * Builds the sync descriptor in the same shape as the query one: input part SyncMXAUTHCI typed
     * by SyncMXAUTHCIType from cachedClass40, returned part SyncMXAUTHCIResponse typed by
     * cachedClass45, the same shared SOAP action, and no declared faults.
     */
    private static OperationDesc _getsyncMXAUTHCIOperation1() {
      if (cachedClass40 == null) {
        try {
          cachedClass40 = Class.forName("com.ibm.ram.repository.web.ws.ccmdb.SyncMXAUTHCIType");
        } catch (ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); }
      }
      // One input part carrying the whole SyncMXAUTHCIType bean, with mode 1; the return
      // descriptor that follows uses mode 2.
      ParameterDesc[] _params1 = new ParameterDesc[]{
        new ParameterDesc(QNameTable.createQName("http://www.ibm.com/maximo","SyncMXAUTHCI"), (byte) 1, QNameTable.createQName("http://www.ibm.com/maximo", "SyncMXAUTHCIType"), cachedClass40, false, false, false,false, true,false)};
                    
    	_params1[0].setOption("partName","SyncMXAUTHCI");
    	_params1[0].setOption("partQNameString","{http://www.ibm.com/maximo}SyncMXAUTHCI");
      if (cachedClass45 == null) {
        try {
          cachedClass45 = Class.forName("com.ibm.ram.repository.web.ws.ccmdb.SyncMXAUTHCIResponseType");
        } catch (ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); }
      }
      ParameterDesc _returnDesc1 = new ParameterDesc(QNameTable.createQName("http://www.ibm.com/maximo","SyncMXAUTHCIResponse"), (byte) 2, QNameTable.createQName("http://www.ibm.com/maximo", "SyncMXAUTHCIResponseType"), cachedClass45, true, false, false,false, true,false);
    	_returnDesc1.setOption("partName","SyncMXAUTHCIResponse");
    	_returnDesc1.setOption("partQNameString","{http://www.ibm.com/maximo}SyncMXAUTHCIResponse");
      FaultDesc[] _faults1 = new FaultDesc[0];
      // Only the names differ from the query descriptor; the SOAP action and the document/literal
      // settings are identical, so the body element is what distinguishes a sync request.
      _syncMXAUTHCIOperation1 = new OperationDesc("syncMXAUTHCI", QNameTable.createQName("","SyncMXAUTHCI"), _params1, _returnDesc1, _faults1,"urn:processDocument");	
    	_syncMXAUTHCIOperation1.setOption("inputMessageQName",QNameTable.createQName("http://www.ibm.com/maximo/wsdl/MXAUTHCI","SyncMXAUTHCIRequest"));	_syncMXAUTHCIOperation1.setOption("targetNamespace","http://www.ibm.com/maximo/wsdl/MXAUTHCI");	_syncMXAUTHCIOperation1.setOption("buildNum","cf160638.12");	_syncMXAUTHCIOperation1.setOption("ServiceQName",QNameTable.createQName("http://www.ibm.com/maximo/wsdl/MXAUTHCI","MXAUTHCI"));	_syncMXAUTHCIOperation1.setOption("outputMessageQName",QNameTable.createQName("http://www.ibm.com/maximo/wsdl/MXAUTHCI","SyncMXAUTHCIResponse"));	_syncMXAUTHCIOperation1.setOption("portTypeQName",QNameTable.createQName("http://www.ibm.com/maximo/wsdl/MXAUTHCI","MXAUTHCIPortType"));
      
    _syncMXAUTHCIOperation1.setUse(Use.LITERAL);
    _syncMXAUTHCIOperation1.setStyle(Style.DOCUMENT);  
      return _syncMXAUTHCIOperation1;
    }
    /**
     * Slot 1 in messageContexts, owned by sync alone.
     */
    private int _syncMXAUTHCIIndex1 = 1;
    
    /**
     * Same lazy-template-then-clone steps as the query helper, but working on slot 1 with the sync
     * descriptor; the template is built at most once per stub and is never handed out directly.
     */
    private synchronized Stub.Invoke _getsyncMXAUTHCIInvoke1(Object[] parameters)
      throws WebServicesFault
    {
      MessageContext mc = super.messageContexts[_syncMXAUTHCIIndex1];
      if (mc == null)
      {
        // The first sync call on this stub builds the template with the same SOAP action and
        // property settings as every other operation, and stores it in slot 1.
        mc = new MessageContext(super.engine);
        mc.setOperation(_syncMXAUTHCIOperation1);
        mc.setUseSOAPAction(true);mc.setSOAPActionURI("urn:processDocument");
        mc.setEncodingStyle("");
        mc.setProperty("send_type_attr", Boolean.FALSE);
        mc.setProperty("sendMultiRefs", Boolean.FALSE);
        super.primeMessageContext(mc);
        super.messageContexts[_syncMXAUTHCIIndex1] = mc;
      }
      try
      {
        mc = (MessageContext)mc.clone();
      }
      catch (CloneNotSupportedException cnse)
      {
        throw WebServicesFault.makeFault(cnse);
      }
      return new Stub.Invoke(this, super.connection, mc, parameters);
    }
    /**
     * Sends one SyncMXAUTHCI request: it checks the endpoint, invokes through the slot-1 helper,
     * rethrows faults, and unwraps the first returned part as SyncMXAUTHCIResponseType.
     */
    public SyncMXAUTHCIResponseType syncMXAUTHCI(SyncMXAUTHCIType parameters) throws RemoteException
    {
        if (super.cachedEndpoint == null) {
          throw new NoEndPointException();
        }
        Vector _resp = null;
        try
        {
          _resp = _getsyncMXAUTHCIInvoke1(new Object[] { parameters }).invoke();
        }
        catch (WebServicesFault wsf)
        {
          wsf.getUserException();
    
          throw wsf;
        }
        try {
            // Direct cast first; on any Exception, the value goes through convert with the sync
            // response class from cachedClass45.
            return (SyncMXAUTHCIResponseType)((ParamValue)_resp.get(0)).getValue();
          }
          catch (Exception e) {
            return (SyncMXAUTHCIResponseType)super.convert(((ParamValue)_resp.get(0)).getValue(), cachedClass45);
          }
        }
    private static OperationDesc _updateMXAUTHCIOperation2 = null;
    
    /**
     * Builds the update descriptor: input part UpdateMXAUTHCI typed by cachedClass41, returned
     * part UpdateMXAUTHCIResponse typed by cachedClass47, document/literal, shared SOAP action,
     * empty fault list.
     */
    private static OperationDesc _getupdateMXAUTHCIOperation2() {
      if (cachedClass41 == null) {
        try {
          cachedClass41 = Class.forName("com.ibm.ram.repository.web.ws.ccmdb.UpdateMXAUTHCIType");
        } catch (ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); }
      }
      ParameterDesc[] _params2 = new ParameterDesc[]{
        new ParameterDesc(QNameTable.createQName("http://www.ibm.com/maximo","UpdateMXAUTHCI"), (byte) 1, QNameTable.createQName("http://www.ibm.com/maximo", "UpdateMXAUTHCIType"), cachedClass41, false, false, false,false, true,false)};
                    
    	_params2[0].setOption("partName","UpdateMXAUTHCI");
    	_params2[0].setOption("partQNameString","{http://www.ibm.com/maximo}UpdateMXAUTHCI");
      if (cachedClass47 == null) {
        try {
          cachedClass47 = Class.forName("com.ibm.ram.repository.web.ws.ccmdb.UpdateMXAUTHCIResponseType");
        } catch (ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); }
      }
      ParameterDesc _returnDesc2 = new ParameterDesc(QNameTable.createQName("http://www.ibm.com/maximo","UpdateMXAUTHCIResponse"), (byte) 2, QNameTable.createQName("http://www.ibm.com/maximo", "UpdateMXAUTHCIResponseType"), cachedClass47, true, false, false,false, true,false);
    	_returnDesc2.setOption("partName","UpdateMXAUTHCIResponse");
    	_returnDesc2.setOption("partQNameString","{http://www.ibm.com/maximo}UpdateMXAUTHCIResponse");
      FaultDesc[] _faults2 = new FaultDesc[0];
      // As with the other operations, the element QName has an empty namespace, and the WSDL
      // message, port type and service names are added as options.
      _updateMXAUTHCIOperation2 = new OperationDesc("updateMXAUTHCI", QNameTable.createQName("","UpdateMXAUTHCI"), _params2, _returnDesc2, _faults2,"urn:processDocument");	
    	_updateMXAUTHCIOperation2.setOption("inputMessageQName",QNameTable.createQName("http://www.ibm.com/maximo/wsdl/MXAUTHCI","UpdateMXAUTHCIRequest"));	_updateMXAUTHCIOperation2.setOption("targetNamespace","http://www.ibm.com/maximo/wsdl/MXAUTHCI");	_updateMXAUTHCIOperation2.setOption("buildNum","cf160638.12");	_updateMXAUTHCIOperation2.setOption("ServiceQName",QNameTable.createQName("http://www.ibm.com/maximo/wsdl/MXAUTHCI","MXAUTHCI"));	_updateMXAUTHCIOperation2.setOption("outputMessageQName",QNameTable.createQName("http://www.ibm.com/maximo/wsdl/MXAUTHCI","UpdateMXAUTHCIResponse"));	_updateMXAUTHCIOperation2.setOption("portTypeQName",QNameTable.createQName("http://www.ibm.com/maximo/wsdl/MXAUTHCI","MXAUTHCIPortType"));
      
    _updateMXAUTHCIOperation2.setUse(Use.LITERAL);
    _updateMXAUTHCIOperation2.setStyle(Style.DOCUMENT);  
      return _updateMXAUTHCIOperation2;
    }
    /**
     * Slot 2 in messageContexts, owned by update.
     */
    private int _updateMXAUTHCIIndex2 = 2;
    
    /**
     * Lazily builds the update template in slot 2 under the stub's lock, then returns an Invoke on
     * a clone of it.
     */
    private synchronized Stub.Invoke _getupdateMXAUTHCIInvoke2(Object[] parameters)
      throws WebServicesFault
    {
      MessageContext mc = super.messageContexts[_updateMXAUTHCIIndex2];
      if (mc == null)
      {
        mc = new MessageContext(super.engine);
        mc.setOperation(_updateMXAUTHCIOperation2);
        mc.setUseSOAPAction(true);mc.setSOAPActionURI("urn:processDocument");
        mc.setEncodingStyle("");
        mc.setProperty("send_type_attr", Boolean.FALSE);
        mc.setProperty("sendMultiRefs", Boolean.FALSE);
        super.primeMessageContext(mc);
        super.messageContexts[_updateMXAUTHCIIndex2] = mc;
      }
      try
      {
        mc = (MessageContext)mc.clone();
      }
      catch (CloneNotSupportedException cnse)
      {
        throw WebServicesFault.makeFault(cnse);
      }
      return new Stub.Invoke(this, super.connection, mc, parameters);
    }
    /**
     * Sends one UpdateMXAUTHCI request and returns the first returned part as
     * UpdateMXAUTHCIResponseType, with a null endpoint rejected before any message is built.
     */
    public UpdateMXAUTHCIResponseType updateMXAUTHCI(UpdateMXAUTHCIType parameters) throws RemoteException
    {
        if (super.cachedEndpoint == null) {
          throw new NoEndPointException();
        }
        Vector _resp = null;
        try
        {
          _resp = _getupdateMXAUTHCIInvoke2(new Object[] { parameters }).invoke();
        }
        catch (WebServicesFault wsf)
        {
          wsf.getUserException();

          throw wsf;
        }
        try {
            // Falls back to convert with cachedClass47 when the decoded value is not directly
            // castable.
            return (UpdateMXAUTHCIResponseType)((ParamValue)_resp.get(0)).getValue();
          }
          catch (Exception e) {
            return (UpdateMXAUTHCIResponseType)super.convert(((ParamValue)_resp.get(0)).getValue(), cachedClass47);
          }
        }
    private static OperationDesc _createMXAUTHCIOperation3 = null;
    
    /**
     * Builds the create descriptor: input part CreateMXAUTHCI typed by cachedClass38, returned
     * part CreateMXAUTHCIResponse typed by cachedClass43, with the same document/literal settings
     * and shared action.
     */
    private static OperationDesc _getcreateMXAUTHCIOperation3() {
      if (cachedClass38 == null) {
        try {
          cachedClass38 = Class.forName("com.ibm.ram.repository.web.ws.ccmdb.CreateMXAUTHCIType");
        } catch (ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); }
      }
      ParameterDesc[] _params3 = new ParameterDesc[]{
        new ParameterDesc(QNameTable.createQName("http://www.ibm.com/maximo","CreateMXAUTHCI"), (byte) 1, QNameTable.createQName("http://www.ibm.com/maximo", "CreateMXAUTHCIType"), cachedClass38, false, false, false,false, true,false)};
                    
    	_params3[0].setOption("partName","CreateMXAUTHCI");
    	_params3[0].setOption("partQNameString","{http://www.ibm.com/maximo}CreateMXAUTHCI");
      if (cachedClass43 == null) {
        try {
          cachedClass43 = Class.forName("com.ibm.ram.repository.web.ws.ccmdb.CreateMXAUTHCIResponseType");
        } catch (ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); }
      }
      ParameterDesc _returnDesc3 = new ParameterDesc(QNameTable.createQName("http://www.ibm.com/maximo","CreateMXAUTHCIResponse"), (byte) 2, QNameTable.createQName("http://www.ibm.com/maximo", "CreateMXAUTHCIResponseType"), cachedClass43, true, false, false,false, true,false);
    	_returnDesc3.setOption("partName","CreateMXAUTHCIResponse");
    	_returnDesc3.setOption("partQNameString","{http://www.ibm.com/maximo}CreateMXAUTHCIResponse");
      FaultDesc[] _faults3 = new FaultDesc[0];
      // Note the descriptor numbering: create is operation 3 and delete is operation 4, which
      // matches the slot indices below rather than the order in which the static block builds
      // them.
      _createMXAUTHCIOperation3 = new OperationDesc("createMXAUTHCI", QNameTable.createQName("","CreateMXAUTHCI"), _params3, _returnDesc3, _faults3,"urn:processDocument");	
    	_createMXAUTHCIOperation3.setOption("inputMessageQName",QNameTable.createQName("http://www.ibm.com/maximo/wsdl/MXAUTHCI","CreateMXAUTHCIRequest"));	_createMXAUTHCIOperation3.setOption("targetNamespace","http://www.ibm.com/maximo/wsdl/MXAUTHCI");	_createMXAUTHCIOperation3.setOption("buildNum","cf160638.12");	_createMXAUTHCIOperation3.setOption("ServiceQName",QNameTable.createQName("http://www.ibm.com/maximo/wsdl/MXAUTHCI","MXAUTHCI"));	_createMXAUTHCIOperation3.setOption("outputMessageQName",QNameTable.createQName("http://www.ibm.com/maximo/wsdl/MXAUTHCI","CreateMXAUTHCIResponse"));	_createMXAUTHCIOperation3.setOption("portTypeQName",QNameTable.createQName("http://www.ibm.com/maximo/wsdl/MXAUTHCI","MXAUTHCIPortType"));
      
    _createMXAUTHCIOperation3.setUse(Use.LITERAL);
    _createMXAUTHCIOperation3.setStyle(Style.DOCUMENT);  
      return _createMXAUTHCIOperation3;
    }
    /**
     * Slot 3 in messageContexts, owned by create.
     */
    private int _createMXAUTHCIIndex3 = 3;
    
    /**
     * Lazily builds the create template in slot 3, then returns an Invoke on a clone; synchronized
     * like the other four helpers, each on the same stub instance.
     */
    private synchronized Stub.Invoke _getcreateMXAUTHCIInvoke3(Object[] parameters)
      throws WebServicesFault
    {
      MessageContext mc = super.messageContexts[_createMXAUTHCIIndex3];
      if (mc == null)
      {
        mc = new MessageContext(super.engine);
        mc.setOperation(_createMXAUTHCIOperation3);
        mc.setUseSOAPAction(true);mc.setSOAPActionURI("urn:processDocument");
        mc.setEncodingStyle("");
        mc.setProperty("send_type_attr", Boolean.FALSE);
        mc.setProperty("sendMultiRefs", Boolean.FALSE);
        super.primeMessageContext(mc);
        super.messageContexts[_createMXAUTHCIIndex3] = mc;
      }
      try
      {
        mc = (MessageContext)mc.clone();
      }
      catch (CloneNotSupportedException cnse)
      {
        throw WebServicesFault.makeFault(cnse);
      }
      return new Stub.Invoke(this, super.connection, mc, parameters);
    }
    /**
     * Sends one CreateMXAUTHCI request and returns the first returned part as
     * CreateMXAUTHCIResponseType; faults from the invoke are rethrown as they are.
     */
    public CreateMXAUTHCIResponseType createMXAUTHCI(CreateMXAUTHCIType parameters) throws RemoteException
    {
        if (super.cachedEndpoint == null) {
          throw new NoEndPointException();
        }
        Vector _resp = null;
        try
        {
          _resp = _getcreateMXAUTHCIInvoke3(new Object[] { parameters }).invoke();
        }
        catch (WebServicesFault wsf)
        {
          wsf.getUserException();

          throw wsf;
        }
        try {
            // Falls back to convert with cachedClass43 when the direct cast fails.
            return (CreateMXAUTHCIResponseType)((ParamValue)_resp.get(0)).getValue();
          }
          catch (Exception e) {
            return (CreateMXAUTHCIResponseType)super.convert(((ParamValue)_resp.get(0)).getValue(), cachedClass43);
          }
        }
    private static OperationDesc _deleteMXAUTHCIOperation4 = null;
    
    /**
     * Builds the delete descriptor: input part DeleteMXAUTHCI typed by cachedClass42, returned
     * part DeleteMXAUTHCIResponse typed by cachedClass46, document/literal with the shared action
     * and no faults.
     */
    private static OperationDesc _getdeleteMXAUTHCIOperation4() {
      if (cachedClass42 == null) {
        try {
          cachedClass42 = Class.forName("com.ibm.ram.repository.web.ws.ccmdb.DeleteMXAUTHCIType");
        } catch (ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); }
      }
      ParameterDesc[] _params4 = new ParameterDesc[]{
        new ParameterDesc(QNameTable.createQName("http://www.ibm.com/maximo","DeleteMXAUTHCI"), (byte) 1, QNameTable.createQName("http://www.ibm.com/maximo", "DeleteMXAUTHCIType"), cachedClass42, false, false, false,false, true,false)};
                    
    	_params4[0].setOption("partName","DeleteMXAUTHCI");
    	_params4[0].setOption("partQNameString","{http://www.ibm.com/maximo}DeleteMXAUTHCI");
      if (cachedClass46 == null) {
        try {
          cachedClass46 = Class.forName("com.ibm.ram.repository.web.ws.ccmdb.DeleteMXAUTHCIResponseType");
        } catch (ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); }
      }
      ParameterDesc _returnDesc4 = new ParameterDesc(QNameTable.createQName("http://www.ibm.com/maximo","DeleteMXAUTHCIResponse"), (byte) 2, QNameTable.createQName("http://www.ibm.com/maximo", "DeleteMXAUTHCIResponseType"), cachedClass46, true, false, false,false, true,false);
    	_returnDesc4.setOption("partName","DeleteMXAUTHCIResponse");
    	_returnDesc4.setOption("partQNameString","{http://www.ibm.com/maximo}DeleteMXAUTHCIResponse");
      FaultDesc[] _faults4 = new FaultDesc[0];
      _deleteMXAUTHCIOperation4 = new OperationDesc("deleteMXAUTHCI", QNameTable.createQName("","DeleteMXAUTHCI"), _params4, _returnDesc4, _faults4,"urn:processDocument");	
    	_deleteMXAUTHCIOperation4.setOption("inputMessageQName",QNameTable.createQName("http://www.ibm.com/maximo/wsdl/MXAUTHCI","DeleteMXAUTHCIRequest"));	_deleteMXAUTHCIOperation4.setOption("targetNamespace","http://www.ibm.com/maximo/wsdl/MXAUTHCI");	_deleteMXAUTHCIOperation4.setOption("buildNum","cf160638.12");	_deleteMXAUTHCIOperation4.setOption("ServiceQName",QNameTable.createQName("http://www.ibm.com/maximo/wsdl/MXAUTHCI","MXAUTHCI"));	_deleteMXAUTHCIOperation4.setOption("outputMessageQName",QNameTable.createQName("http://www.ibm.com/maximo/wsdl/MXAUTHCI","DeleteMXAUTHCIResponse"));	_deleteMXAUTHCIOperation4.setOption("portTypeQName",QNameTable.createQName("http://www.ibm.com/maximo/wsdl/MXAUTHCI","MXAUTHCIPortType"));
      
    _deleteMXAUTHCIOperation4.setUse(Use.LITERAL);
    _deleteMXAUTHCIOperation4.setStyle(Style.DOCUMENT);  
      return _deleteMXAUTHCIOperation4;
    }
    /**
     * Slot 4, the last of the five in messageContexts; it is why the constructor sizes the array
     * at 5.
     */
    private int _deleteMXAUTHCIIndex4 = 4;
    
    /**
     * Lazily builds the delete template in slot 4, then returns an Invoke on a clone of it.
     */
    private synchronized Stub.Invoke _getdeleteMXAUTHCIInvoke4(Object[] parameters)
      throws WebServicesFault
    {
      MessageContext mc = super.messageContexts[_deleteMXAUTHCIIndex4];
      if (mc == null)
      {
        mc = new MessageContext(super.engine);
        mc.setOperation(_deleteMXAUTHCIOperation4);
        mc.setUseSOAPAction(true);mc.setSOAPActionURI("urn:processDocument");
        mc.setEncodingStyle("");
        mc.setProperty("send_type_attr", Boolean.FALSE);
        mc.setProperty("sendMultiRefs", Boolean.FALSE);
        super.primeMessageContext(mc);
        super.messageContexts[_deleteMXAUTHCIIndex4] = mc;
      }
      try
      {
        mc = (MessageContext)mc.clone();
      }
      catch (CloneNotSupportedException cnse)
      {
        throw WebServicesFault.makeFault(cnse);
      }
      return new Stub.Invoke(this, super.connection, mc, parameters);
    }
    /**
     * Sends one DeleteMXAUTHCI request and returns the first returned part as
     * DeleteMXAUTHCIResponseType, after the same endpoint check as the other operations.
     */
    public DeleteMXAUTHCIResponseType deleteMXAUTHCI(DeleteMXAUTHCIType parameters) throws RemoteException
    {
        if (super.cachedEndpoint == null) {
          throw new NoEndPointException();
        }
        Vector _resp = null;
        try
        {
          _resp = _getdeleteMXAUTHCIInvoke4(new Object[] { parameters }).invoke();
        }
        catch (WebServicesFault wsf)
        {
          wsf.getUserException();

          throw wsf;
        }
        try {
            // Falls back to convert with cachedClass46 when the decoded value is not directly a
            // DeleteMXAUTHCIResponseType.
            return (DeleteMXAUTHCIResponseType)((ParamValue)_resp.get(0)).getValue();
          }
          catch (Exception e) {
            return (DeleteMXAUTHCIResponseType)super.convert(((ParamValue)_resp.get(0)).getValue(), cachedClass46);
          }
        }
    static {
      // Runs once when the class is initialized, before any stub exists, and fills the five static
      // descriptors that the invoke helpers attach to their templates. The order of the five calls
      // does not matter, because each builds an independent descriptor. What matters is that this
      // block comes after the descriptor field declarations. As a side effect, the calls resolve
      // cachedClass38 to cachedClass47.
      _syncMXAUTHCIOperation1 = _getsyncMXAUTHCIOperation1();
      _updateMXAUTHCIOperation2 = _getupdateMXAUTHCIOperation2();
      _queryMXAUTHCIOperation0 = _getqueryMXAUTHCIOperation0();
      _deleteMXAUTHCIOperation4 = _getdeleteMXAUTHCIOperation4();
      _createMXAUTHCIOperation3 = _getcreateMXAUTHCIOperation3();
    }
    /**
     * Lazily resolved Class objects, shared by initTypeMapping and the descriptor getters. These
     * fields have no initializer, so values that the static block above assigns are not reset to
     * null when these declarations are reached. Adding '= null' here would wipe the classes that
     * the static block resolved, and they would be looked up again later.
     */
    static Class cachedClass0;
    /**
     * cachedClass1 and cachedClass2 hold the enum serializer and deserializer factory classes used
     * by the three enumeration blocks.
     */
    static Class cachedClass1;
    static Class cachedClass2;
    static Class cachedClass3;
    /**
     * cachedClass4 holds java.lang.Boolean, shared by the ChangeIndicatorType and BooleanType
     * wrapper registrations.
     */
    static Class cachedClass4;
    /**
     * cachedClass5 and cachedClass6 hold the simple factory classes used for the Boolean, boolean
     * and String mappings.
     */
    static Class cachedClass5;
    static Class cachedClass6;
    static Class cachedClass7;
    static Class cachedClass8;
    static Class cachedClass9;
    static Class cachedClass10;
    /**
     * cachedClass11 and cachedClass12 hold the simple-bean factory classes shared by the twelve
     * value types.
     */
    static Class cachedClass11;
    static Class cachedClass12;
    static Class cachedClass13;
    static Class cachedClass14;
    static Class cachedClass15;
    static Class cachedClass16;
    static Class cachedClass17;
    static Class cachedClass18;
    static Class cachedClass19;
    static Class cachedClass20;
    static Class cachedClass21;
    static Class cachedClass22;
    static Class cachedClass23;
    static Class cachedClass24;
    /**
     * cachedClass25 and cachedClass26 hold the bean factory classes shared by the eighteen bean
     * mappings.
     */
    static Class cachedClass25;
    static Class cachedClass26;
    static Class cachedClass27;
    static Class cachedClass28;
    /**
     * cachedClass29 holds the array class MXAUTHCI_CI1Type[], not the element class.
     */
    static Class cachedClass29;
    /**
     * cachedClass30 and cachedClass31 hold the array factory classes used by the two set mappings.
     */
    static Class cachedClass30;
    static Class cachedClass31;
    static Class cachedClass32;
    static Class cachedClass33;
    static Class cachedClass34;
    static Class cachedClass35;
    static Class cachedClass36;
    /**
     * cachedClass37 holds the array class CIKeyType[].
     */
    static Class cachedClass37;
    /**
     * cachedClass38 to cachedClass42 hold the request bean classes (create, query, sync, update,
     * delete), first resolved by the static initializer.
     */
    static Class cachedClass38;
    static Class cachedClass39;
    static Class cachedClass40;
    static Class cachedClass41;
    static Class cachedClass42;
    /**
     * cachedClass43 to cachedClass47 hold the response bean classes in the same order, which the
     * public methods also pass to convert.
     */
    static Class cachedClass43;
    static Class cachedClass44;
    static Class cachedClass45;
    static Class cachedClass46;
    static Class cachedClass47;
}
