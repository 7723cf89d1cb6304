/*
 * Client-side SOAP stub that sends each WSRRCoreSDOPortType call to a remote endpoint as a
 * document-literal, wrapped request through the web services engine. Class initialization builds
 * one OperationDesc per operation. The constructor binds an engine and a connection for one
 * endpoint and registers serializer and deserializer factories for the SDO data types. Each public
 * operation checks the endpoint, gets a clone of that operation's cached prototype MessageContext
 * from a synchronized _get*Invoke helper, and invokes it. A ServiceRegistryWebServiceException
 * fault is rethrown typed, and the first returned value is cast or converted. Loaded Class objects
 * are cached in static fields shared by every instance.
 */
package com.ibm.ram.repository.web.ws.wsrr.ws.sdo;

import com.ibm.ram.repository.web.ws.wsrr.commonj.sdo.DataGraphType;
import com.ibm.ws.webservices.engine.MessageContext;
import com.ibm.ws.webservices.engine.NoEndPointException;
import com.ibm.ws.webservices.engine.WebServicesFault;
import com.ibm.ws.webservices.engine.client.Stub;
import com.ibm.ws.webservices.engine.client.Stub$Invoke;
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

import javax.xml.namespace.QName;
import javax.xml.rpc.Service;
import javax.xml.rpc.encoding.TypeMapping;

/**
 * One instance serves one endpoint. It keeps the engine, connection and eight prototype
 * MessageContexts in base Stub fields. The eight OperationDesc constants and the Class cache
 * fields are static, so every instance in the same class loader shares them.
 */
public class WSRRCoreSDOSoapBindingStub extends Stub implements WSRRCoreSDOPortType {
    /**
     * Fills the base Stub fields in a fixed order: service, then engine, then the type mapping
     * registrations, then endpoint and connection, and last the empty context cache. Because
     * initTypeMapping runs here, every stub has all its serializers registered before any of its
     * operations can be called. A NoClassDefFoundError raised inside it aborts construction.
     */
    public WSRRCoreSDOSoapBindingStub(URL endpointURL, Service service) throws WebServicesFault {
        // A null service is replaced by a fresh engine client Service. A supplied service is kept,
        // but the casts below assume it is the engine's client Service, so any other
        // javax.xml.rpc.Service implementation fails here with ClassCastException.
        if (service == null) {
            super.service = new com.ibm.ws.webservices.engine.client.Service();
        } else {
            super.service = service;
        }
        // The engine comes from the service chosen above. It is handed to every MessageContext
        // built by the _get*Invoke helpers, so all operations of this stub run on the same engine.
        super.engine = ((com.ibm.ws.webservices.engine.client.Service) super.service).getEngine();
        initTypeMapping();
        // The URL is stored as given. A null URL is not rejected at this point, but it makes every
        // public operation throw NoEndPointException before any message is built.
        super.cachedEndpoint = endpointURL;
        // The connection comes from the same service as the engine. Every Stub$Invoke created by
        // the _get*Invoke helpers sends through it.
        super.connection = ((com.ibm.ws.webservices.engine.client.Service) super.service).getConnection(endpointURL);
        // One slot per operation, indexed by _createIndex (0) through _updateIndex (7). Each slot
        // starts null and is filled on that operation's first call. A new operation needs a new
        // index field and a longer array, or its slot lookup throws
        // ArrayIndexOutOfBoundsException.
        super.messageContexts = new MessageContext[8];
    }

    /**
     * Registers one factory pair per Java type that can appear in a message. Each block loads the
     * Java class into its static cache if needed, points _javaType and _xmlType at the class and
     * its XML QName, loads the factory classes if needed, creates a serializer and a deserializer
     * factory, and registers them. The locals are reused from block to block, so each block must
     * assign every local it reads, or it registers the previous block's values.
     */
    private void initTypeMapping() {
        // The mapping is fetched for the empty encoding style, the same value every prototype
        // context sets with setEncodingStyle. Registrations and contexts therefore name the same
        // style, which fits the LITERAL use set on all eight operations.
        TypeMapping _tm = super.getTypeMapping("");
        // _javaType and _xmlType are reassigned by every block. _compQName and _compTypeQName are
        // set only by the three array blocks, which are the only blocks that read them. _sf and
        // _df are overwritten by each block's createFactory calls.
        Class _javaType = null;
        QName _xmlType = null;
        QName _compQName = null;
        QName _compTypeQName = null;

        SerializerFactory _sf = null;
        DeserializerFactory _df = null;

        // The class is loaded once and cached in a static field. Later stubs in the same class
        // loader find the field set and skip Class.forName.
        if (baseDataGraphTypeClass == null) {
            try {
                baseDataGraphTypeClass = Class
                        .forName("com.ibm.ram.repository.web.ws.wsrr.commonj.sdo.BaseDataGraphType");
            } catch (ClassNotFoundException e) {
                // Turning ClassNotFoundException into NoClassDefFoundError with the same message
                // makes a missing class an Error. It escapes the constructor's throws clause, and
                // the cache field stays null, so the next construction tries the lookup again.
                throw new NoClassDefFoundError(e.getMessage());
            }
        }

        // First pairing: Java class BaseDataGraphType with XML type BaseDataGraphType in the
        // commonj.sdo namespace, handled by the bean factories below.
        _javaType = baseDataGraphTypeClass;

        _xmlType = QNameTable.createQName("commonj.sdo", "BaseDataGraphType");

        // Both bean factory classes are loaded by name in this first block. The identical null
        // checks in every later bean block then find them set and skip the lookup, so all bean
        // registrations share one serializer factory class and one deserializer factory class.
        if (beanSerializerFactoryClass == null) {
            try {
                beanSerializerFactoryClass = Class
                        .forName("com.ibm.ws.webservices.engine.encoding.ser.BeanSerializerFactory");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
        }

        // The three-argument createFactory serves one Java class and XML type pair. The array
        // blocks use a five-argument form that also takes the component element name and type.
        _sf = BaseSerializerFactory.createFactory(beanSerializerFactoryClass, _javaType, _xmlType);

        if (beanDeserializerFactoryClass == null) {
            try {
                beanDeserializerFactoryClass = Class
                        .forName("com.ibm.ws.webservices.engine.encoding.ser.BeanDeserializerFactory");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
        }

        _df = BaseDeserializerFactory.createFactory(beanDeserializerFactoryClass, _javaType, _xmlType);

        // One non-null factory is enough to register. If both are null, nothing is registered for
        // this pair and no error is raised, so the mapping simply has no entry for the class.
        if (_sf != null || _df != null) {
            _tm.register(_javaType, _xmlType, _sf, _df);
        }

        // Second commonj.sdo bean, ChangeSummarySetting. It reuses the factory classes already
        // loaded above, so only the Java class lookup can fail here.
        if (changeSummarySettingClass == null) {
            try {
                changeSummarySettingClass = Class
                        .forName("com.ibm.ram.repository.web.ws.wsrr.commonj.sdo.ChangeSummarySetting");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
        }

        // From here on the pattern repeats. Only the cache field, the Java class name and the XML
        // local name change between bean blocks.
        _javaType = changeSummarySettingClass;

        _xmlType = QNameTable.createQName("commonj.sdo", "ChangeSummarySetting");

        if (beanSerializerFactoryClass == null) {
            try {
                beanSerializerFactoryClass = Class
                        .forName("com.ibm.ws.webservices.engine.encoding.ser.BeanSerializerFactory");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
        }

        _sf = BaseSerializerFactory.createFactory(beanSerializerFactoryClass, _javaType, _xmlType);

        if (beanDeserializerFactoryClass == null) {
            try {
                beanDeserializerFactoryClass = Class
                        .forName("com.ibm.ws.webservices.engine.encoding.ser.BeanDeserializerFactory");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
        }

        _df = BaseDeserializerFactory.createFactory(beanDeserializerFactoryClass, _javaType, _xmlType);

        if (_sf != null || _df != null) {
            _tm.register(_javaType, _xmlType, _sf, _df);
        }

        // ChangeSummaryType, another commonj.sdo bean. Its registration depends only on this
        // block's own _javaType and _xmlType plus the shared bean factory classes.
        if (changeSummaryTypeClass == null) {
            try {
                changeSummaryTypeClass = Class
                        .forName("com.ibm.ram.repository.web.ws.wsrr.commonj.sdo.ChangeSummaryType");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
        }

        _javaType = changeSummaryTypeClass;

        _xmlType = QNameTable.createQName("commonj.sdo", "ChangeSummaryType");

        if (beanSerializerFactoryClass == null) {
            try {
                beanSerializerFactoryClass = Class
                        .forName("com.ibm.ws.webservices.engine.encoding.ser.BeanSerializerFactory");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
        }

        _sf = BaseSerializerFactory.createFactory(beanSerializerFactoryClass, _javaType, _xmlType);

        if (beanDeserializerFactoryClass == null) {
            try {
                beanDeserializerFactoryClass = Class
                        .forName("com.ibm.ws.webservices.engine.encoding.ser.BeanDeserializerFactory");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
        }

        // The deserializer factory is built from the same Java and XML type as the serializer on
        // the line above, so one registration covers both directions for ChangeSummaryType.
        _df = BaseDeserializerFactory.createFactory(beanDeserializerFactoryClass, _javaType, _xmlType);

        if (_sf != null || _df != null) {
            _tm.register(_javaType, _xmlType, _sf, _df);
        }

        // DataGraphType in commonj.sdo. The same Class and QName appear in the parameter or return
        // descriptors of create, executeQuery, update, retrieve and retrieveWithDepth, so this
        // registration backs every operation that carries a datagraph.
        if (dataGraphTypeClass == null) {
            try {
                dataGraphTypeClass = Class.forName("com.ibm.ram.repository.web.ws.wsrr.commonj.sdo.DataGraphType");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
        }

        _javaType = dataGraphTypeClass;

        _xmlType = QNameTable.createQName("commonj.sdo", "DataGraphType");

        if (beanSerializerFactoryClass == null) {
            try {
                beanSerializerFactoryClass = Class
                        .forName("com.ibm.ws.webservices.engine.encoding.ser.BeanSerializerFactory");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
        }

        _sf = BaseSerializerFactory.createFactory(beanSerializerFactoryClass, _javaType, _xmlType);

        if (beanDeserializerFactoryClass == null) {
            try {
                beanDeserializerFactoryClass = Class
                        .forName("com.ibm.ws.webservices.engine.encoding.ser.BeanDeserializerFactory");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
        }

        _df = BaseDeserializerFactory.createFactory(beanDeserializerFactoryClass, _javaType, _xmlType);

        if (_sf != null || _df != null) {
            _tm.register(_javaType, _xmlType, _sf, _df);
        }

        // First array registration. The Java type is SOAPElement[], loaded through its JVM array
        // descriptor name rather than a class literal.
        if (soapElementArrayClass == null) {
            try {
                soapElementArrayClass = Class.forName("[Ljavax.xml.soap.SOAPElement;");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
        }

        _javaType = soapElementArrayClass;

        // ModelsType in commonj.sdo is the XML type for this SOAPElement[] mapping.
        _xmlType = QNameTable.createQName("commonj.sdo", "ModelsType");

        // Each array item is an element named any in no namespace, typed as the XML Schema any
        // type, so items can be arbitrary SOAP elements. Array factories need these two extra
        // QNames; bean factories do not take them.
        _compQName = QNameTable.createQName("", "any");

        _compTypeQName = QNameTable.createQName("http://www.w3.org/2001/XMLSchema", "any");

        // The array factory classes are loaded here for the first time and cached. The two later
        // array blocks find them set.
        if (arraySerializerFactoryClass == null) {
            try {
                arraySerializerFactoryClass = Class
                        .forName("com.ibm.ws.webservices.engine.encoding.ser.ArraySerializerFactory");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
        }

        // The five-argument form adds the component element name and component type, which tell
        // the array serializer how to name and type each item.
        _sf = BaseSerializerFactory.createFactory(arraySerializerFactoryClass, _javaType, _xmlType, _compQName,
                _compTypeQName);

        if (arrayDeserializerFactoryClass == null) {
            try {
                arrayDeserializerFactoryClass = Class
                        .forName("com.ibm.ws.webservices.engine.encoding.ser.ArrayDeserializerFactory");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
        }

        // The deserializer gets the same component QNames as the serializer, so items written
        // under the element name any are read back under that same name.
        _df = BaseDeserializerFactory.createFactory(arrayDeserializerFactoryClass, _javaType, _xmlType, _compQName,
                _compTypeQName);

        if (_sf != null || _df != null) {
            _tm.register(_javaType, _xmlType, _sf, _df);
        }

        // ObjectChangeValueType in commonj.sdo, a bean. The array locals still hold the any values
        // from the previous block, but bean factories are built without them.
        if (objectChangeValueTypeClass == null) {
            try {
                objectChangeValueTypeClass = Class
                        .forName("com.ibm.ram.repository.web.ws.wsrr.commonj.sdo.ObjectChangeValueType");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
        }

        _javaType = objectChangeValueTypeClass;

        _xmlType = QNameTable.createQName("commonj.sdo", "ObjectChangeValueType");

        if (beanSerializerFactoryClass == null) {
            try {
                beanSerializerFactoryClass = Class
                        .forName("com.ibm.ws.webservices.engine.encoding.ser.BeanSerializerFactory");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
        }

        _sf = BaseSerializerFactory.createFactory(beanSerializerFactoryClass, _javaType, _xmlType);

        if (beanDeserializerFactoryClass == null) {
            try {
                beanDeserializerFactoryClass = Class
                        .forName("com.ibm.ws.webservices.engine.encoding.ser.BeanDeserializerFactory");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
        }

        _df = BaseDeserializerFactory.createFactory(beanDeserializerFactoryClass, _javaType, _xmlType);

        if (_sf != null || _df != null) {
            _tm.register(_javaType, _xmlType, _sf, _df);
        }

        // ObjectChangesType in commonj.sdo, registered the same way as the other commonj.sdo
        // beans.
        if (objectChangesTypeClass == null) {
            try {
                objectChangesTypeClass = Class
                        .forName("com.ibm.ram.repository.web.ws.wsrr.commonj.sdo.ObjectChangesType");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
        }

        _javaType = objectChangesTypeClass;

        _xmlType = QNameTable.createQName("commonj.sdo", "ObjectChangesType");

        if (beanSerializerFactoryClass == null) {
            try {
                beanSerializerFactoryClass = Class
                        .forName("com.ibm.ws.webservices.engine.encoding.ser.BeanSerializerFactory");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
        }

        _sf = BaseSerializerFactory.createFactory(beanSerializerFactoryClass, _javaType, _xmlType);

        if (beanDeserializerFactoryClass == null) {
            try {
                beanDeserializerFactoryClass = Class
                        .forName("com.ibm.ws.webservices.engine.encoding.ser.BeanDeserializerFactory");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
        }

        _df = BaseDeserializerFactory.createFactory(beanDeserializerFactoryClass, _javaType, _xmlType);

        if (_sf != null || _df != null) {
            _tm.register(_javaType, _xmlType, _sf, _df);
        }

        // Second mapping for SOAPElement[]. The cache field is already set, so only the XML type
        // changes. The type mapping now holds two XML types for one Java class, and which one
        // outgoing serialization picks is decided inside the type mapping, not here.
        if (soapElementArrayClass == null) {
            try {
                soapElementArrayClass = Class.forName("[Ljavax.xml.soap.SOAPElement;");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
        }

        _javaType = soapElementArrayClass;

        // This XSDType lives in commonj.sdo. It is a different QName from the XSDType in the
        // .../6/0/sdo namespace registered near the end for xsdTypeClass; only the namespace tells
        // the two apart.
        _xmlType = QNameTable.createQName("commonj.sdo", "XSDType");

        // The component QNames are reassigned with the same values the ModelsType block used. This
        // keeps the block correct even if the blocks before it are reordered or changed.
        _compQName = QNameTable.createQName("", "any");

        _compTypeQName = QNameTable.createQName("http://www.w3.org/2001/XMLSchema", "any");

        if (arraySerializerFactoryClass == null) {
            try {
                arraySerializerFactoryClass = Class
                        .forName("com.ibm.ws.webservices.engine.encoding.ser.ArraySerializerFactory");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
        }

        // Same component element and type as the ModelsType array, so both XML array types carry
        // items in the same shape.
        _sf = BaseSerializerFactory.createFactory(arraySerializerFactoryClass, _javaType, _xmlType, _compQName,
                _compTypeQName);

        if (arrayDeserializerFactoryClass == null) {
            try {
                arrayDeserializerFactoryClass = Class
                        .forName("com.ibm.ws.webservices.engine.encoding.ser.ArrayDeserializerFactory");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
        }

        _df = BaseDeserializerFactory.createFactory(arrayDeserializerFactoryClass, _javaType, _xmlType, _compQName,
                _compTypeQName);

        if (_sf != null || _df != null) {
            _tm.register(_javaType, _xmlType, _sf, _df);
        }

        // AttributeDeclaration opens the run of beans in the .../6/0/sdo namespace. That run lasts
        // until the exception and QueryResult blocks, which switch to the .../6/0/ws/sdo
        // namespace.
        if (attributeDeclarationClass == null) {
            try {
                attributeDeclarationClass = Class
                        .forName("com.ibm.ram.repository.web.ws.wsrr.sdo.AttributeDeclaration");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
        }

        _javaType = attributeDeclarationClass;

        // The Java package and the XML namespace are independent. The QName passed here is what
        // appears on the wire, whatever the Java package is.
        _xmlType = QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/sdo",
                "AttributeDeclaration");

        if (beanSerializerFactoryClass == null) {
            try {
                beanSerializerFactoryClass = Class
                        .forName("com.ibm.ws.webservices.engine.encoding.ser.BeanSerializerFactory");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
        }

        _sf = BaseSerializerFactory.createFactory(beanSerializerFactoryClass, _javaType, _xmlType);

        if (beanDeserializerFactoryClass == null) {
            try {
                beanDeserializerFactoryClass = Class
                        .forName("com.ibm.ws.webservices.engine.encoding.ser.BeanDeserializerFactory");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
        }

        _df = BaseDeserializerFactory.createFactory(beanDeserializerFactoryClass, _javaType, _xmlType);

        if (_sf != null || _df != null) {
            _tm.register(_javaType, _xmlType, _sf, _df);
        }

        // BaseObject bean in the .../6/0/sdo namespace. Its Java simple name and XML local name
        // are the same.
        if (baseObjectClass == null) {
            try {
                baseObjectClass = Class.forName("com.ibm.ram.repository.web.ws.wsrr.sdo.BaseObject");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
        }

        _javaType = baseObjectClass;

        // The namespace string must match the schema exactly. A one-character difference yields a
        // separate QName, and messages carrying the schema's name would find no registration.
        _xmlType = QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/sdo", "BaseObject");

        if (beanSerializerFactoryClass == null) {
            try {
                beanSerializerFactoryClass = Class
                        .forName("com.ibm.ws.webservices.engine.encoding.ser.BeanSerializerFactory");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
        }

        _sf = BaseSerializerFactory.createFactory(beanSerializerFactoryClass, _javaType, _xmlType);

        if (beanDeserializerFactoryClass == null) {
            try {
                beanDeserializerFactoryClass = Class
                        .forName("com.ibm.ws.webservices.engine.encoding.ser.BeanDeserializerFactory");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
        }

        _df = BaseDeserializerFactory.createFactory(beanDeserializerFactoryClass, _javaType, _xmlType);

        if (_sf != null || _df != null) {
            _tm.register(_javaType, _xmlType, _sf, _df);
        }

        // ComplexTypeDefinition bean. Nothing in this block depends on the blocks around it except
        // the shared bean factory class caches.
        if (complexTypeDefinitionClass == null) {
            try {
                complexTypeDefinitionClass = Class
                        .forName("com.ibm.ram.repository.web.ws.wsrr.sdo.ComplexTypeDefinition");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
        }

        _javaType = complexTypeDefinitionClass;

        _xmlType = QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/sdo",
                "ComplexTypeDefinition");

        if (beanSerializerFactoryClass == null) {
            try {
                beanSerializerFactoryClass = Class
                        .forName("com.ibm.ws.webservices.engine.encoding.ser.BeanSerializerFactory");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
        }

        _sf = BaseSerializerFactory.createFactory(beanSerializerFactoryClass, _javaType, _xmlType);

        if (beanDeserializerFactoryClass == null) {
            try {
                beanDeserializerFactoryClass = Class
                        .forName("com.ibm.ws.webservices.engine.encoding.ser.BeanDeserializerFactory");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
        }

        _df = BaseDeserializerFactory.createFactory(beanDeserializerFactoryClass, _javaType, _xmlType);

        if (_sf != null || _df != null) {
            _tm.register(_javaType, _xmlType, _sf, _df);
        }

        // Document bean, registered under the local name Document in the .../6/0/sdo namespace.
        if (documentClass == null) {
            try {
                documentClass = Class.forName("com.ibm.ram.repository.web.ws.wsrr.sdo.Document");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
        }

        _javaType = documentClass;

        _xmlType = QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/sdo", "Document");

        if (beanSerializerFactoryClass == null) {
            try {
                beanSerializerFactoryClass = Class
                        .forName("com.ibm.ws.webservices.engine.encoding.ser.BeanSerializerFactory");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
        }

        _sf = BaseSerializerFactory.createFactory(beanSerializerFactoryClass, _javaType, _xmlType);

        if (beanDeserializerFactoryClass == null) {
            try {
                beanDeserializerFactoryClass = Class
                        .forName("com.ibm.ws.webservices.engine.encoding.ser.BeanDeserializerFactory");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
        }

        _df = BaseDeserializerFactory.createFactory(beanDeserializerFactoryClass, _javaType, _xmlType);

        if (_sf != null || _df != null) {
            _tm.register(_javaType, _xmlType, _sf, _df);
        }

        // ElementDeclaration bean, paired with an XML type of the same local name.
        if (elementDeclarationClass == null) {
            try {
                elementDeclarationClass = Class
                        .forName("com.ibm.ram.repository.web.ws.wsrr.sdo.ElementDeclaration");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
        }

        _javaType = elementDeclarationClass;

        _xmlType = QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/sdo", "ElementDeclaration");

        if (beanSerializerFactoryClass == null) {
            try {
                beanSerializerFactoryClass = Class
                        .forName("com.ibm.ws.webservices.engine.encoding.ser.BeanSerializerFactory");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
        }

        _sf = BaseSerializerFactory.createFactory(beanSerializerFactoryClass, _javaType, _xmlType);

        if (beanDeserializerFactoryClass == null) {
            try {
                beanDeserializerFactoryClass = Class
                        .forName("com.ibm.ws.webservices.engine.encoding.ser.BeanDeserializerFactory");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
        }

        _df = BaseDeserializerFactory.createFactory(beanDeserializerFactoryClass, _javaType, _xmlType);

        if (_sf != null || _df != null) {
            _tm.register(_javaType, _xmlType, _sf, _df);
        }

        // Export bean. ExportBinding and ExportDocument follow as separate registrations with
        // their own classes and QNames.
        if (exportClass == null) {
            try {
                exportClass = Class.forName("com.ibm.ram.repository.web.ws.wsrr.sdo.Export");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
        }

        _javaType = exportClass;

        _xmlType = QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/sdo", "Export");

        if (beanSerializerFactoryClass == null) {
            try {
                beanSerializerFactoryClass = Class
                        .forName("com.ibm.ws.webservices.engine.encoding.ser.BeanSerializerFactory");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
        }

        _sf = BaseSerializerFactory.createFactory(beanSerializerFactoryClass, _javaType, _xmlType);

        if (beanDeserializerFactoryClass == null) {
            try {
                beanDeserializerFactoryClass = Class
                        .forName("com.ibm.ws.webservices.engine.encoding.ser.BeanDeserializerFactory");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
        }

        _df = BaseDeserializerFactory.createFactory(beanDeserializerFactoryClass, _javaType, _xmlType);

        if (_sf != null || _df != null) {
            _tm.register(_javaType, _xmlType, _sf, _df);
        }

        // ExportBinding bean. It is distinct from the JMS, SCA and web service export binding
        // classes registered later, each under its own QName.
        if (exportBindingClass == null) {
            try {
                exportBindingClass = Class.forName("com.ibm.ram.repository.web.ws.wsrr.sdo.ExportBinding");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
        }

        _javaType = exportBindingClass;

        _xmlType = QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/sdo", "ExportBinding");

        if (beanSerializerFactoryClass == null) {
            try {
                beanSerializerFactoryClass = Class
                        .forName("com.ibm.ws.webservices.engine.encoding.ser.BeanSerializerFactory");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
        }

        _sf = BaseSerializerFactory.createFactory(beanSerializerFactoryClass, _javaType, _xmlType);

        if (beanDeserializerFactoryClass == null) {
            try {
                beanDeserializerFactoryClass = Class
                        .forName("com.ibm.ws.webservices.engine.encoding.ser.BeanDeserializerFactory");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
        }

        _df = BaseDeserializerFactory.createFactory(beanDeserializerFactoryClass, _javaType, _xmlType);

        if (_sf != null || _df != null) {
            _tm.register(_javaType, _xmlType, _sf, _df);
        }

        // ExportDocument bean, with the XML local name equal to the Java simple name.
        if (exportDocumentClass == null) {
            try {
                exportDocumentClass = Class
                        .forName("com.ibm.ram.repository.web.ws.wsrr.sdo.ExportDocument");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
        }

        _javaType = exportDocumentClass;

        _xmlType = QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/sdo", "ExportDocument");

        if (beanSerializerFactoryClass == null) {
            try {
                beanSerializerFactoryClass = Class
                        .forName("com.ibm.ws.webservices.engine.encoding.ser.BeanSerializerFactory");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
        }

        _sf = BaseSerializerFactory.createFactory(beanSerializerFactoryClass, _javaType, _xmlType);

        if (beanDeserializerFactoryClass == null) {
            try {
                beanDeserializerFactoryClass = Class
                        .forName("com.ibm.ws.webservices.engine.encoding.ser.BeanDeserializerFactory");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
        }

        _df = BaseDeserializerFactory.createFactory(beanDeserializerFactoryClass, _javaType, _xmlType);

        if (_sf != null || _df != null) {
            _tm.register(_javaType, _xmlType, _sf, _df);
        }

        // GenericObject bean in the .../6/0/sdo namespace.
        if (genericObjectClass == null) {
            try {
                genericObjectClass = Class.forName("com.ibm.ram.repository.web.ws.wsrr.sdo.GenericObject");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
        }

        _javaType = genericObjectClass;

        _xmlType = QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/sdo", "GenericObject");

        if (beanSerializerFactoryClass == null) {
            try {
                beanSerializerFactoryClass = Class
                        .forName("com.ibm.ws.webservices.engine.encoding.ser.BeanSerializerFactory");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
        }

        _sf = BaseSerializerFactory.createFactory(beanSerializerFactoryClass, _javaType, _xmlType);

        if (beanDeserializerFactoryClass == null) {
            try {
                beanDeserializerFactoryClass = Class
                        .forName("com.ibm.ws.webservices.engine.encoding.ser.BeanDeserializerFactory");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
        }

        _df = BaseDeserializerFactory.createFactory(beanDeserializerFactoryClass, _javaType, _xmlType);

        if (_sf != null || _df != null) {
            _tm.register(_javaType, _xmlType, _sf, _df);
        }

        // GraphQuery bean. Another query type, PropertyQuery, is registered further down.
        if (graphQueryClass == null) {
            try {
                graphQueryClass = Class.forName("com.ibm.ram.repository.web.ws.wsrr.sdo.GraphQuery");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
        }

        _javaType = graphQueryClass;

        _xmlType = QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/sdo", "GraphQuery");

        if (beanSerializerFactoryClass == null) {
            try {
                beanSerializerFactoryClass = Class
                        .forName("com.ibm.ws.webservices.engine.encoding.ser.BeanSerializerFactory");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
        }

        _sf = BaseSerializerFactory.createFactory(beanSerializerFactoryClass, _javaType, _xmlType);

        if (beanDeserializerFactoryClass == null) {
            try {
                beanDeserializerFactoryClass = Class
                        .forName("com.ibm.ws.webservices.engine.encoding.ser.BeanDeserializerFactory");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
        }

        _df = BaseDeserializerFactory.createFactory(beanDeserializerFactoryClass, _javaType, _xmlType);

        if (_sf != null || _df != null) {
            _tm.register(_javaType, _xmlType, _sf, _df);
        }

        // The Java class is named _import while the XML local name is Import. The QName carries
        // the wire name, so the Java class name need not match it.
        if (importClass == null) {
            try {
                importClass = Class.forName("com.ibm.ram.repository.web.ws.wsrr.sdo._import");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
        }

        // importClass holds the _import class loaded above. The XML name used for it is set on the
        // next line.
        _javaType = importClass;

        _xmlType = QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/sdo", "Import");

        if (beanSerializerFactoryClass == null) {
            try {
                beanSerializerFactoryClass = Class
                        .forName("com.ibm.ws.webservices.engine.encoding.ser.BeanSerializerFactory");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
        }

        _sf = BaseSerializerFactory.createFactory(beanSerializerFactoryClass, _javaType, _xmlType);

        if (beanDeserializerFactoryClass == null) {
            try {
                beanDeserializerFactoryClass = Class
                        .forName("com.ibm.ws.webservices.engine.encoding.ser.BeanDeserializerFactory");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
        }

        _df = BaseDeserializerFactory.createFactory(beanDeserializerFactoryClass, _javaType, _xmlType);

        if (_sf != null || _df != null) {
            _tm.register(_javaType, _xmlType, _sf, _df);
        }

        // ImportBinding bean. The JMS, SCA, SLSB and web service import binding classes are
        // registered under their own QNames further down.
        if (importBindingClass == null) {
            try {
                importBindingClass = Class.forName("com.ibm.ram.repository.web.ws.wsrr.sdo.ImportBinding");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
        }

        _javaType = importBindingClass;

        _xmlType = QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/sdo", "ImportBinding");

        if (beanSerializerFactoryClass == null) {
            try {
                beanSerializerFactoryClass = Class
                        .forName("com.ibm.ws.webservices.engine.encoding.ser.BeanSerializerFactory");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
        }

        _sf = BaseSerializerFactory.createFactory(beanSerializerFactoryClass, _javaType, _xmlType);

        if (beanDeserializerFactoryClass == null) {
            try {
                beanDeserializerFactoryClass = Class
                        .forName("com.ibm.ws.webservices.engine.encoding.ser.BeanDeserializerFactory");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
        }

        _df = BaseDeserializerFactory.createFactory(beanDeserializerFactoryClass, _javaType, _xmlType);

        if (_sf != null || _df != null) {
            _tm.register(_javaType, _xmlType, _sf, _df);
        }

        // ImportDocument bean in the .../6/0/sdo namespace.
        if (importDocumentClass == null) {
            try {
                importDocumentClass = Class
                        .forName("com.ibm.ram.repository.web.ws.wsrr.sdo.ImportDocument");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
        }

        _javaType = importDocumentClass;

        _xmlType = QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/sdo", "ImportDocument");

        if (beanSerializerFactoryClass == null) {
            try {
                beanSerializerFactoryClass = Class
                        .forName("com.ibm.ws.webservices.engine.encoding.ser.BeanSerializerFactory");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
        }

        _sf = BaseSerializerFactory.createFactory(beanSerializerFactoryClass, _javaType, _xmlType);

        if (beanDeserializerFactoryClass == null) {
            try {
                beanDeserializerFactoryClass = Class
                        .forName("com.ibm.ws.webservices.engine.encoding.ser.BeanDeserializerFactory");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
        }

        _df = BaseDeserializerFactory.createFactory(beanDeserializerFactoryClass, _javaType, _xmlType);

        if (_sf != null || _df != null) {
            _tm.register(_javaType, _xmlType, _sf, _df);
        }

        // As with _import, the Java class _interface is paired with the XML local name Interface,
        // which differs from the Java name.
        if (interfaceClass == null) {
            try {
                interfaceClass = Class.forName("com.ibm.ram.repository.web.ws.wsrr.sdo._interface");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
        }

        _javaType = interfaceClass;

        _xmlType = QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/sdo", "Interface");

        if (beanSerializerFactoryClass == null) {
            try {
                beanSerializerFactoryClass = Class
                        .forName("com.ibm.ws.webservices.engine.encoding.ser.BeanSerializerFactory");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
        }

        _sf = BaseSerializerFactory.createFactory(beanSerializerFactoryClass, _javaType, _xmlType);

        if (beanDeserializerFactoryClass == null) {
            try {
                beanDeserializerFactoryClass = Class
                        .forName("com.ibm.ws.webservices.engine.encoding.ser.BeanDeserializerFactory");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
        }

        _df = BaseDeserializerFactory.createFactory(beanDeserializerFactoryClass, _javaType, _xmlType);

        if (_sf != null || _df != null) {
            _tm.register(_javaType, _xmlType, _sf, _df);
        }

        // JMSExportBinding bean, one of several export binding registrations, each with its own
        // QName.
        if (jmsExportBindingClass == null) {
            try {
                jmsExportBindingClass = Class
                        .forName("com.ibm.ram.repository.web.ws.wsrr.sdo.JMSExportBinding");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
        }

        _javaType = jmsExportBindingClass;

        _xmlType = QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/sdo",
                "JMSExportBinding");

        if (beanSerializerFactoryClass == null) {
            try {
                beanSerializerFactoryClass = Class
                        .forName("com.ibm.ws.webservices.engine.encoding.ser.BeanSerializerFactory");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
        }

        _sf = BaseSerializerFactory.createFactory(beanSerializerFactoryClass, _javaType, _xmlType);

        if (beanDeserializerFactoryClass == null) {
            try {
                beanDeserializerFactoryClass = Class
                        .forName("com.ibm.ws.webservices.engine.encoding.ser.BeanDeserializerFactory");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
        }

        _df = BaseDeserializerFactory.createFactory(beanDeserializerFactoryClass, _javaType, _xmlType);

        if (_sf != null || _df != null) {
            _tm.register(_javaType, _xmlType, _sf, _df);
        }

        // JMSImportBinding bean, the import counterpart of the block above.
        if (jmsImportBindingClass == null) {
            try {
                jmsImportBindingClass = Class
                        .forName("com.ibm.ram.repository.web.ws.wsrr.sdo.JMSImportBinding");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
        }

        _javaType = jmsImportBindingClass;

        _xmlType = QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/sdo",
                "JMSImportBinding");

        if (beanSerializerFactoryClass == null) {
            try {
                beanSerializerFactoryClass = Class
                        .forName("com.ibm.ws.webservices.engine.encoding.ser.BeanSerializerFactory");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
        }

        _sf = BaseSerializerFactory.createFactory(beanSerializerFactoryClass, _javaType, _xmlType);

        if (beanDeserializerFactoryClass == null) {
            try {
                beanDeserializerFactoryClass = Class
                        .forName("com.ibm.ws.webservices.engine.encoding.ser.BeanDeserializerFactory");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
        }

        _df = BaseDeserializerFactory.createFactory(beanDeserializerFactoryClass, _javaType, _xmlType);

        if (_sf != null || _df != null) {
            _tm.register(_javaType, _xmlType, _sf, _df);
        }

        // LocalAttribute bean in the .../6/0/sdo namespace.
        if (localAttributeClass == null) {
            try {
                localAttributeClass = Class.forName("com.ibm.ram.repository.web.ws.wsrr.sdo.LocalAttribute");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
        }

        _javaType = localAttributeClass;

        _xmlType = QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/sdo", "LocalAttribute");

        if (beanSerializerFactoryClass == null) {
            try {
                beanSerializerFactoryClass = Class
                        .forName("com.ibm.ws.webservices.engine.encoding.ser.BeanSerializerFactory");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
        }

        _sf = BaseSerializerFactory.createFactory(beanSerializerFactoryClass, _javaType, _xmlType);

        if (beanDeserializerFactoryClass == null) {
            try {
                beanDeserializerFactoryClass = Class
                        .forName("com.ibm.ws.webservices.engine.encoding.ser.BeanDeserializerFactory");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
        }

        _df = BaseDeserializerFactory.createFactory(beanDeserializerFactoryClass, _javaType, _xmlType);

        if (_sf != null || _df != null) {
            _tm.register(_javaType, _xmlType, _sf, _df);
        }

        // LogicalObject bean, registered with the shared bean serializer and deserializer factory
        // classes.
        if (logicalObjectClass == null) {
            try {
                logicalObjectClass = Class.forName("com.ibm.ram.repository.web.ws.wsrr.sdo.LogicalObject");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
        }

        _javaType = logicalObjectClass;

        _xmlType = QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/sdo", "LogicalObject");

        if (beanSerializerFactoryClass == null) {
            try {
                beanSerializerFactoryClass = Class
                        .forName("com.ibm.ws.webservices.engine.encoding.ser.BeanSerializerFactory");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
        }

        _sf = BaseSerializerFactory.createFactory(beanSerializerFactoryClass, _javaType, _xmlType);

        if (beanDeserializerFactoryClass == null) {
            try {
                beanDeserializerFactoryClass = Class
                        .forName("com.ibm.ws.webservices.engine.encoding.ser.BeanDeserializerFactory");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
        }

        _df = BaseDeserializerFactory.createFactory(beanDeserializerFactoryClass, _javaType, _xmlType);

        if (_sf != null || _df != null) {
            _tm.register(_javaType, _xmlType, _sf, _df);
        }

        // Module bean. ModuleDocument and SCAModule are registered separately under their own
        // QNames.
        if (moduleClass == null) {
            try {
                moduleClass = Class.forName("com.ibm.ram.repository.web.ws.wsrr.sdo.Module");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
        }

        _javaType = moduleClass;

        _xmlType = QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/sdo", "Module");

        if (beanSerializerFactoryClass == null) {
            try {
                beanSerializerFactoryClass = Class
                        .forName("com.ibm.ws.webservices.engine.encoding.ser.BeanSerializerFactory");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
        }

        _sf = BaseSerializerFactory.createFactory(beanSerializerFactoryClass, _javaType, _xmlType);

        if (beanDeserializerFactoryClass == null) {
            try {
                beanDeserializerFactoryClass = Class
                        .forName("com.ibm.ws.webservices.engine.encoding.ser.BeanDeserializerFactory");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
        }

        _df = BaseDeserializerFactory.createFactory(beanDeserializerFactoryClass, _javaType, _xmlType);

        if (_sf != null || _df != null) {
            _tm.register(_javaType, _xmlType, _sf, _df);
        }

        // ModuleDocument bean in the .../6/0/sdo namespace.
        if (moduleDocumentClass == null) {
            try {
                moduleDocumentClass = Class.forName("com.ibm.ram.repository.web.ws.wsrr.sdo.ModuleDocument");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
        }

        _javaType = moduleDocumentClass;

        _xmlType = QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/sdo", "ModuleDocument");

        if (beanSerializerFactoryClass == null) {
            try {
                beanSerializerFactoryClass = Class
                        .forName("com.ibm.ws.webservices.engine.encoding.ser.BeanSerializerFactory");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
        }

        _sf = BaseSerializerFactory.createFactory(beanSerializerFactoryClass, _javaType, _xmlType);

        if (beanDeserializerFactoryClass == null) {
            try {
                beanDeserializerFactoryClass = Class
                        .forName("com.ibm.ws.webservices.engine.encoding.ser.BeanDeserializerFactory");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
        }

        _df = BaseDeserializerFactory.createFactory(beanDeserializerFactoryClass, _javaType, _xmlType);

        if (_sf != null || _df != null) {
            _tm.register(_javaType, _xmlType, _sf, _df);
        }

        // OriginalObject bean, with the XML local name equal to the Java simple name.
        if (originalObjectClass == null) {
            try {
                originalObjectClass = Class.forName("com.ibm.ram.repository.web.ws.wsrr.sdo.OriginalObject");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
        }

        _javaType = originalObjectClass;

        _xmlType = QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/sdo", "OriginalObject");

        if (beanSerializerFactoryClass == null) {
            try {
                beanSerializerFactoryClass = Class
                        .forName("com.ibm.ws.webservices.engine.encoding.ser.BeanSerializerFactory");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
        }

        _sf = BaseSerializerFactory.createFactory(beanSerializerFactoryClass, _javaType, _xmlType);

        if (beanDeserializerFactoryClass == null) {
            try {
                beanDeserializerFactoryClass = Class
                        .forName("com.ibm.ws.webservices.engine.encoding.ser.BeanDeserializerFactory");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
        }

        _df = BaseDeserializerFactory.createFactory(beanDeserializerFactoryClass, _javaType, _xmlType);

        if (_sf != null || _df != null) {
            _tm.register(_javaType, _xmlType, _sf, _df);
        }

        // PolicyDocument bean. PolicyExpression follows as its own registration.
        if (policyDocumentClass == null) {
            try {
                policyDocumentClass = Class.forName("com.ibm.ram.repository.web.ws.wsrr.sdo.PolicyDocument");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
        }

        _javaType = policyDocumentClass;

        _xmlType = QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/sdo", "PolicyDocument");

        if (beanSerializerFactoryClass == null) {
            try {
                beanSerializerFactoryClass = Class
                        .forName("com.ibm.ws.webservices.engine.encoding.ser.BeanSerializerFactory");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
        }

        _sf = BaseSerializerFactory.createFactory(beanSerializerFactoryClass, _javaType, _xmlType);

        if (beanDeserializerFactoryClass == null) {
            try {
                beanDeserializerFactoryClass = Class
                        .forName("com.ibm.ws.webservices.engine.encoding.ser.BeanDeserializerFactory");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
        }

        _df = BaseDeserializerFactory.createFactory(beanDeserializerFactoryClass, _javaType, _xmlType);

        if (_sf != null || _df != null) {
            _tm.register(_javaType, _xmlType, _sf, _df);
        }

        // PolicyExpression bean in the .../6/0/sdo namespace.
        if (policyExpressionClass == null) {
            try {
                policyExpressionClass = Class.forName("com.ibm.ram.repository.web.ws.wsrr.sdo.PolicyExpression");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
        }

        _javaType = policyExpressionClass;

        _xmlType = QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/sdo", "PolicyExpression");

        if (beanSerializerFactoryClass == null) {
            try {
                beanSerializerFactoryClass = Class
                        .forName("com.ibm.ws.webservices.engine.encoding.ser.BeanSerializerFactory");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
        }

        _sf = BaseSerializerFactory.createFactory(beanSerializerFactoryClass, _javaType, _xmlType);

        if (beanDeserializerFactoryClass == null) {
            try {
                beanDeserializerFactoryClass = Class
                        .forName("com.ibm.ws.webservices.engine.encoding.ser.BeanDeserializerFactory");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
        }

        _df = BaseDeserializerFactory.createFactory(beanDeserializerFactoryClass, _javaType, _xmlType);

        if (_sf != null || _df != null) {
            _tm.register(_javaType, _xmlType, _sf, _df);
        }

        // PropertyQuery bean. Its result type, PropertyQueryResult, is registered next as an
        // array, not as a bean.
        if (propertyQueryClass == null) {
            try {
                propertyQueryClass = Class.forName("com.ibm.ram.repository.web.ws.wsrr.sdo.PropertyQuery");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
        }

        _javaType = propertyQueryClass;

        _xmlType = QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/sdo", "PropertyQuery");

        if (beanSerializerFactoryClass == null) {
            try {
                beanSerializerFactoryClass = Class
                        .forName("com.ibm.ws.webservices.engine.encoding.ser.BeanSerializerFactory");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
        }

        _sf = BaseSerializerFactory.createFactory(beanSerializerFactoryClass, _javaType, _xmlType);

        if (beanDeserializerFactoryClass == null) {
            try {
                beanDeserializerFactoryClass = Class
                        .forName("com.ibm.ws.webservices.engine.encoding.ser.BeanDeserializerFactory");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
        }

        _df = BaseDeserializerFactory.createFactory(beanDeserializerFactoryClass, _javaType, _xmlType);

        if (_sf != null || _df != null) {
            _tm.register(_javaType, _xmlType, _sf, _df);
        }

        // Third array registration. The Java type is UserDefinedProperty[], loaded through its JVM
        // array descriptor name.
        if (userDefinedPropertyArrayClass == null) {
            try {
                userDefinedPropertyArrayClass = Class
                        .forName("[Lcom.ibm.ram.repository.web.ws.wsrr.sdo.UserDefinedProperty;");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
        }

        _javaType = userDefinedPropertyArrayClass;

        // The whole array is typed PropertyQueryResult, so a PropertyQueryResult in a message maps
        // to a UserDefinedProperty[] in Java rather than to a wrapper bean.
        _xmlType = QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/sdo", "PropertyQueryResult");

        // Unlike the SOAPElement arrays, both component QNames are in the .../6/0/sdo namespace.
        // Items are elements named userDefinedProperties of type UserDefinedProperty.
        _compQName = QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/sdo", "userDefinedProperties");

        _compTypeQName = QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/sdo", "UserDefinedProperty");

        if (arraySerializerFactoryClass == null) {
            try {
                arraySerializerFactoryClass = Class
                        .forName("com.ibm.ws.webservices.engine.encoding.ser.ArraySerializerFactory");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
        }

        // The component name and type are passed so that each array item is written as a
        // userDefinedProperties element.
        _sf = BaseSerializerFactory.createFactory(arraySerializerFactoryClass, _javaType, _xmlType, _compQName,
                _compTypeQName);

        if (arrayDeserializerFactoryClass == null) {
            try {
                arrayDeserializerFactoryClass = Class
                        .forName("com.ibm.ws.webservices.engine.encoding.ser.ArrayDeserializerFactory");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
        }

        _df = BaseDeserializerFactory.createFactory(arrayDeserializerFactoryClass, _javaType, _xmlType, _compQName,
                _compTypeQName);

        if (_sf != null || _df != null) {
            _tm.register(_javaType, _xmlType, _sf, _df);
        }

        // QueryObject bean in the .../6/0/sdo namespace. Bean registration resumes after the array
        // block; the array-only locals are not read again until the next array block, and there
        // are none further down.
        if (queryObjectClass == null) {
            try {
                queryObjectClass = Class.forName("com.ibm.ram.repository.web.ws.wsrr.sdo.QueryObject");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
        }

        _javaType = queryObjectClass;

        _xmlType = QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/sdo", "QueryObject");

        if (beanSerializerFactoryClass == null) {
            try {
                beanSerializerFactoryClass = Class
                        .forName("com.ibm.ws.webservices.engine.encoding.ser.BeanSerializerFactory");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
        }

        _sf = BaseSerializerFactory.createFactory(beanSerializerFactoryClass, _javaType, _xmlType);

        if (beanDeserializerFactoryClass == null) {
            try {
                beanDeserializerFactoryClass = Class
                        .forName("com.ibm.ws.webservices.engine.encoding.ser.BeanDeserializerFactory");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
        }

        _df = BaseDeserializerFactory.createFactory(beanDeserializerFactoryClass, _javaType, _xmlType);

        if (_sf != null || _df != null) {
            _tm.register(_javaType, _xmlType, _sf, _df);
        }

        // SCAExportBinding bean, registered under its own QName alongside the other export
        // bindings.
        if (scaExportBindingClass == null) {
            try {
                scaExportBindingClass = Class
                        .forName("com.ibm.ram.repository.web.ws.wsrr.sdo.SCAExportBinding");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
        }

        _javaType = scaExportBindingClass;

        _xmlType = QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/sdo", "SCAExportBinding");

        if (beanSerializerFactoryClass == null) {
            try {
                beanSerializerFactoryClass = Class
                        .forName("com.ibm.ws.webservices.engine.encoding.ser.BeanSerializerFactory");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
        }

        _sf = BaseSerializerFactory.createFactory(beanSerializerFactoryClass, _javaType, _xmlType);

        if (beanDeserializerFactoryClass == null) {
            try {
                beanDeserializerFactoryClass = Class
                        .forName("com.ibm.ws.webservices.engine.encoding.ser.BeanDeserializerFactory");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
        }

        _df = BaseDeserializerFactory.createFactory(beanDeserializerFactoryClass, _javaType, _xmlType);

        if (_sf != null || _df != null) {
            _tm.register(_javaType, _xmlType, _sf, _df);
        }

        // SCAImportBinding bean, the import counterpart of the block above.
        if (scaImportBindingClass == null) {
            try {
                scaImportBindingClass = Class
                        .forName("com.ibm.ram.repository.web.ws.wsrr.sdo.SCAImportBinding");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
        }

        _javaType = scaImportBindingClass;

        _xmlType = QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/sdo", "SCAImportBinding");

        if (beanSerializerFactoryClass == null) {
            try {
                beanSerializerFactoryClass = Class
                        .forName("com.ibm.ws.webservices.engine.encoding.ser.BeanSerializerFactory");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
        }

        _sf = BaseSerializerFactory.createFactory(beanSerializerFactoryClass, _javaType, _xmlType);

        if (beanDeserializerFactoryClass == null) {
            try {
                beanDeserializerFactoryClass = Class
                        .forName("com.ibm.ws.webservices.engine.encoding.ser.BeanDeserializerFactory");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
        }

        _df = BaseDeserializerFactory.createFactory(beanDeserializerFactoryClass, _javaType, _xmlType);

        if (_sf != null || _df != null) {
            _tm.register(_javaType, _xmlType, _sf, _df);
        }

        // SCAModule bean. It is separate from the Module registration above.
        if (scaModuleClass == null) {
            try {
                scaModuleClass = Class.forName("com.ibm.ram.repository.web.ws.wsrr.sdo.SCAModule");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
        }

        _javaType = scaModuleClass;

        _xmlType = QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/sdo", "SCAModule");

        if (beanSerializerFactoryClass == null) {
            try {
                beanSerializerFactoryClass = Class
                        .forName("com.ibm.ws.webservices.engine.encoding.ser.BeanSerializerFactory");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
        }

        _sf = BaseSerializerFactory.createFactory(beanSerializerFactoryClass, _javaType, _xmlType);

        if (beanDeserializerFactoryClass == null) {
            try {
                beanDeserializerFactoryClass = Class
                        .forName("com.ibm.ws.webservices.engine.encoding.ser.BeanDeserializerFactory");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
        }

        _df = BaseDeserializerFactory.createFactory(beanDeserializerFactoryClass, _javaType, _xmlType);

        if (_sf != null || _df != null) {
            _tm.register(_javaType, _xmlType, _sf, _df);
        }

        // SCAWSDLPortType bean. It is distinct from the WSDLPortType registered later.
        if (scaWSDLPortTypeClass == null) {
            try {
                scaWSDLPortTypeClass = Class
                        .forName("com.ibm.ram.repository.web.ws.wsrr.sdo.SCAWSDLPortType");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
        }

        _javaType = scaWSDLPortTypeClass;

        _xmlType = QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/sdo", "SCAWSDLPortType");

        if (beanSerializerFactoryClass == null) {
            try {
                beanSerializerFactoryClass = Class
                        .forName("com.ibm.ws.webservices.engine.encoding.ser.BeanSerializerFactory");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
        }

        _sf = BaseSerializerFactory.createFactory(beanSerializerFactoryClass, _javaType, _xmlType);

        if (beanDeserializerFactoryClass == null) {
            try {
                beanDeserializerFactoryClass = Class
                        .forName("com.ibm.ws.webservices.engine.encoding.ser.BeanDeserializerFactory");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
        }

        _df = BaseDeserializerFactory.createFactory(beanDeserializerFactoryClass, _javaType, _xmlType);

        if (_sf != null || _df != null) {
            _tm.register(_javaType, _xmlType, _sf, _df);
        }

        // SLSBImportBinding bean in the .../6/0/sdo namespace.
        if (slsbImportBindingClass == null) {
            try {
                slsbImportBindingClass = Class
                        .forName("com.ibm.ram.repository.web.ws.wsrr.sdo.SLSBImportBinding");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
        }

        _javaType = slsbImportBindingClass;

        _xmlType = QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/sdo",
                "SLSBImportBinding");

        if (beanSerializerFactoryClass == null) {
            try {
                beanSerializerFactoryClass = Class
                        .forName("com.ibm.ws.webservices.engine.encoding.ser.BeanSerializerFactory");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
        }

        _sf = BaseSerializerFactory.createFactory(beanSerializerFactoryClass, _javaType, _xmlType);

        if (beanDeserializerFactoryClass == null) {
            try {
                beanDeserializerFactoryClass = Class
                        .forName("com.ibm.ws.webservices.engine.encoding.ser.BeanDeserializerFactory");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
        }

        _df = BaseDeserializerFactory.createFactory(beanDeserializerFactoryClass, _javaType, _xmlType);

        if (_sf != null || _df != null) {
            _tm.register(_javaType, _xmlType, _sf, _df);
        }

        // SOAPAddress bean, registered under the .../6/0/sdo namespace with the local name
        // SOAPAddress.
        if (soapAddressClass == null) {
            try {
                soapAddressClass = Class.forName("com.ibm.ram.repository.web.ws.wsrr.sdo.SOAPAddress");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
        }

        _javaType = soapAddressClass;

        _xmlType = QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/sdo", "SOAPAddress");

        if (beanSerializerFactoryClass == null) {
            try {
                beanSerializerFactoryClass = Class
                        .forName("com.ibm.ws.webservices.engine.encoding.ser.BeanSerializerFactory");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
        }

        _sf = BaseSerializerFactory.createFactory(beanSerializerFactoryClass, _javaType, _xmlType);

        if (beanDeserializerFactoryClass == null) {
            try {
                beanDeserializerFactoryClass = Class
                        .forName("com.ibm.ws.webservices.engine.encoding.ser.BeanDeserializerFactory");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
        }

        _df = BaseDeserializerFactory.createFactory(beanDeserializerFactoryClass, _javaType, _xmlType);

        if (_sf != null || _df != null) {
            _tm.register(_javaType, _xmlType, _sf, _df);
        }

        // SOAPBinding bean in the .../6/0/sdo namespace.
        if (soapBindingClass == null) {
            try {
                soapBindingClass = Class.forName("com.ibm.ram.repository.web.ws.wsrr.sdo.SOAPBinding");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
        }

        _javaType = soapBindingClass;

        _xmlType = QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/sdo", "SOAPBinding");

        if (beanSerializerFactoryClass == null) {
            try {
                beanSerializerFactoryClass = Class
                        .forName("com.ibm.ws.webservices.engine.encoding.ser.BeanSerializerFactory");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
        }

        _sf = BaseSerializerFactory.createFactory(beanSerializerFactoryClass, _javaType, _xmlType);

        if (beanDeserializerFactoryClass == null) {
            try {
                beanDeserializerFactoryClass = Class
                        .forName("com.ibm.ws.webservices.engine.encoding.ser.BeanDeserializerFactory");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
        }

        _df = BaseDeserializerFactory.createFactory(beanDeserializerFactoryClass, _javaType, _xmlType);

        if (_sf != null || _df != null) {
            _tm.register(_javaType, _xmlType, _sf, _df);
        }

        // SimpleTypeDefinition bean, the counterpart of ComplexTypeDefinition registered earlier.
        if (simpleTypeDefinitionClass == null) {
            try {
                simpleTypeDefinitionClass = Class
                        .forName("com.ibm.ram.repository.web.ws.wsrr.sdo.SimpleTypeDefinition");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
        }

        _javaType = simpleTypeDefinitionClass;

        _xmlType = QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/sdo", "SimpleTypeDefinition");

        if (beanSerializerFactoryClass == null) {
            try {
                beanSerializerFactoryClass = Class
                        .forName("com.ibm.ws.webservices.engine.encoding.ser.BeanSerializerFactory");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
        }

        _sf = BaseSerializerFactory.createFactory(beanSerializerFactoryClass, _javaType, _xmlType);

        if (beanDeserializerFactoryClass == null) {
            try {
                beanDeserializerFactoryClass = Class
                        .forName("com.ibm.ws.webservices.engine.encoding.ser.BeanDeserializerFactory");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
        }

        _df = BaseDeserializerFactory.createFactory(beanDeserializerFactoryClass, _javaType, _xmlType);

        if (_sf != null || _df != null) {
            _tm.register(_javaType, _xmlType, _sf, _df);
        }

        // UserDefinedProperty bean. Its XML type QName equals the component type given to the
        // PropertyQueryResult array block, so the array items and this bean share one XML type
        // name.
        if (userDefinedPropertyClass == null) {
            try {
                userDefinedPropertyClass = Class
                        .forName("com.ibm.ram.repository.web.ws.wsrr.sdo.UserDefinedProperty");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
        }

        _javaType = userDefinedPropertyClass;

        _xmlType = QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/sdo", "UserDefinedProperty");

        if (beanSerializerFactoryClass == null) {
            try {
                beanSerializerFactoryClass = Class
                        .forName("com.ibm.ws.webservices.engine.encoding.ser.BeanSerializerFactory");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
        }

        _sf = BaseSerializerFactory.createFactory(beanSerializerFactoryClass, _javaType, _xmlType);

        if (beanDeserializerFactoryClass == null) {
            try {
                beanDeserializerFactoryClass = Class
                        .forName("com.ibm.ws.webservices.engine.encoding.ser.BeanDeserializerFactory");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
        }

        _df = BaseDeserializerFactory.createFactory(beanDeserializerFactoryClass, _javaType, _xmlType);

        if (_sf != null || _df != null) {
            _tm.register(_javaType, _xmlType, _sf, _df);
        }

        // UserDefinedRelationship bean in the .../6/0/sdo namespace.
        if (userDefinedRelationshipClass == null) {
            try {
                userDefinedRelationshipClass = Class
                        .forName("com.ibm.ram.repository.web.ws.wsrr.sdo.UserDefinedRelationship");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
        }

        _javaType = userDefinedRelationshipClass;

        _xmlType = QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/sdo", "UserDefinedRelationship");

        if (beanSerializerFactoryClass == null) {
            try {
                beanSerializerFactoryClass = Class
                        .forName("com.ibm.ws.webservices.engine.encoding.ser.BeanSerializerFactory");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
        }

        _sf = BaseSerializerFactory.createFactory(beanSerializerFactoryClass, _javaType, _xmlType);

        if (beanDeserializerFactoryClass == null) {
            try {
                beanDeserializerFactoryClass = Class
                        .forName("com.ibm.ws.webservices.engine.encoding.ser.BeanDeserializerFactory");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
        }

        _df = BaseDeserializerFactory.createFactory(beanDeserializerFactoryClass, _javaType, _xmlType);

        if (_sf != null || _df != null) {
            _tm.register(_javaType, _xmlType, _sf, _df);
        }

        // WSDLBinding bean. It opens the run of WSDL-named beans registered one after another.
        if (wsdlBindingClass == null) {
            try {
                wsdlBindingClass = Class.forName("com.ibm.ram.repository.web.ws.wsrr.sdo.WSDLBinding");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
        }

        _javaType = wsdlBindingClass;

        _xmlType = QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/sdo", "WSDLBinding");

        if (beanSerializerFactoryClass == null) {
            try {
                beanSerializerFactoryClass = Class
                        .forName("com.ibm.ws.webservices.engine.encoding.ser.BeanSerializerFactory");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
        }

        _sf = BaseSerializerFactory.createFactory(beanSerializerFactoryClass, _javaType, _xmlType);

        if (beanDeserializerFactoryClass == null) {
            try {
                beanDeserializerFactoryClass = Class
                        .forName("com.ibm.ws.webservices.engine.encoding.ser.BeanDeserializerFactory");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
        }

        _df = BaseDeserializerFactory.createFactory(beanDeserializerFactoryClass, _javaType, _xmlType);

        if (_sf != null || _df != null) {
            _tm.register(_javaType, _xmlType, _sf, _df);
        }

        // WSDLDocument bean in the .../6/0/sdo namespace.
        if (wsdlDocumentClass == null) {
            try {
                wsdlDocumentClass = Class.forName("com.ibm.ram.repository.web.ws.wsrr.sdo.WSDLDocument");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
        }

        _javaType = wsdlDocumentClass;

        _xmlType = QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/sdo", "WSDLDocument");

        if (beanSerializerFactoryClass == null) {
            try {
                beanSerializerFactoryClass = Class
                        .forName("com.ibm.ws.webservices.engine.encoding.ser.BeanSerializerFactory");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
        }

        _sf = BaseSerializerFactory.createFactory(beanSerializerFactoryClass, _javaType, _xmlType);

        if (beanDeserializerFactoryClass == null) {
            try {
                beanDeserializerFactoryClass = Class
                        .forName("com.ibm.ws.webservices.engine.encoding.ser.BeanDeserializerFactory");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
        }

        _df = BaseDeserializerFactory.createFactory(beanDeserializerFactoryClass, _javaType, _xmlType);

        if (_sf != null || _df != null) {
            _tm.register(_javaType, _xmlType, _sf, _df);
        }

        // WSDLMessage bean, with the XML local name equal to the Java simple name.
        if (wsdlMessageClass == null) {
            try {
                wsdlMessageClass = Class.forName("com.ibm.ram.repository.web.ws.wsrr.sdo.WSDLMessage");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
        }

        _javaType = wsdlMessageClass;

        _xmlType = QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/sdo", "WSDLMessage");

        if (beanSerializerFactoryClass == null) {
            try {
                beanSerializerFactoryClass = Class
                        .forName("com.ibm.ws.webservices.engine.encoding.ser.BeanSerializerFactory");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
        }

        _sf = BaseSerializerFactory.createFactory(beanSerializerFactoryClass, _javaType, _xmlType);

        if (beanDeserializerFactoryClass == null) {
            try {
                beanDeserializerFactoryClass = Class
                        .forName("com.ibm.ws.webservices.engine.encoding.ser.BeanDeserializerFactory");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
        }

        _df = BaseDeserializerFactory.createFactory(beanDeserializerFactoryClass, _javaType, _xmlType);

        if (_sf != null || _df != null) {
            _tm.register(_javaType, _xmlType, _sf, _df);
        }

        // WSDLOperation bean in the .../6/0/sdo namespace.
        if (wsdlOperationClass == null) {
            try {
                wsdlOperationClass = Class.forName("com.ibm.ram.repository.web.ws.wsrr.sdo.WSDLOperation");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
        }

        _javaType = wsdlOperationClass;

        _xmlType = QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/sdo", "WSDLOperation");

        if (beanSerializerFactoryClass == null) {
            try {
                beanSerializerFactoryClass = Class
                        .forName("com.ibm.ws.webservices.engine.encoding.ser.BeanSerializerFactory");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
        }

        _sf = BaseSerializerFactory.createFactory(beanSerializerFactoryClass, _javaType, _xmlType);

        if (beanDeserializerFactoryClass == null) {
            try {
                beanDeserializerFactoryClass = Class
                        .forName("com.ibm.ws.webservices.engine.encoding.ser.BeanDeserializerFactory");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
        }

        _df = BaseDeserializerFactory.createFactory(beanDeserializerFactoryClass, _javaType, _xmlType);

        if (_sf != null || _df != null) {
            _tm.register(_javaType, _xmlType, _sf, _df);
        }

        // WSDLPart bean in the .../6/0/sdo namespace.
        if (wsdlPartClass == null) {
            try {
                wsdlPartClass = Class.forName("com.ibm.ram.repository.web.ws.wsrr.sdo.WSDLPart");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
        }

        _javaType = wsdlPartClass;

        _xmlType = QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/sdo", "WSDLPart");

        if (beanSerializerFactoryClass == null) {
            try {
                beanSerializerFactoryClass = Class
                        .forName("com.ibm.ws.webservices.engine.encoding.ser.BeanSerializerFactory");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
        }

        _sf = BaseSerializerFactory.createFactory(beanSerializerFactoryClass, _javaType, _xmlType);

        if (beanDeserializerFactoryClass == null) {
            try {
                beanDeserializerFactoryClass = Class
                        .forName("com.ibm.ws.webservices.engine.encoding.ser.BeanDeserializerFactory");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
        }

        _df = BaseDeserializerFactory.createFactory(beanDeserializerFactoryClass, _javaType, _xmlType);

        if (_sf != null || _df != null) {
            _tm.register(_javaType, _xmlType, _sf, _df);
        }

        // WSDLPort bean, separate from the WSDLPortType block that follows.
        if (wsdlPortClass == null) {
            try {
                wsdlPortClass = Class.forName("com.ibm.ram.repository.web.ws.wsrr.sdo.WSDLPort");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
        }

        _javaType = wsdlPortClass;

        _xmlType = QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/sdo", "WSDLPort");

        if (beanSerializerFactoryClass == null) {
            try {
                beanSerializerFactoryClass = Class
                        .forName("com.ibm.ws.webservices.engine.encoding.ser.BeanSerializerFactory");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
        }

        _sf = BaseSerializerFactory.createFactory(beanSerializerFactoryClass, _javaType, _xmlType);

        if (beanDeserializerFactoryClass == null) {
            try {
                beanDeserializerFactoryClass = Class
                        .forName("com.ibm.ws.webservices.engine.encoding.ser.BeanDeserializerFactory");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
        }

        _df = BaseDeserializerFactory.createFactory(beanDeserializerFactoryClass, _javaType, _xmlType);

        if (_sf != null || _df != null) {
            _tm.register(_javaType, _xmlType, _sf, _df);
        }

        // WSDLPortType bean. It is distinct from SCAWSDLPortType registered earlier under its own
        // QName.
        if (wsdlPortTypeClass == null) {
            try {
                wsdlPortTypeClass = Class.forName("com.ibm.ram.repository.web.ws.wsrr.sdo.WSDLPortType");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
        }

        _javaType = wsdlPortTypeClass;

        _xmlType = QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/sdo", "WSDLPortType");

        if (beanSerializerFactoryClass == null) {
            try {
                beanSerializerFactoryClass = Class
                        .forName("com.ibm.ws.webservices.engine.encoding.ser.BeanSerializerFactory");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
        }

        _sf = BaseSerializerFactory.createFactory(beanSerializerFactoryClass, _javaType, _xmlType);

        if (beanDeserializerFactoryClass == null) {
            try {
                beanDeserializerFactoryClass = Class
                        .forName("com.ibm.ws.webservices.engine.encoding.ser.BeanDeserializerFactory");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
        }

        _df = BaseDeserializerFactory.createFactory(beanDeserializerFactoryClass, _javaType, _xmlType);

        if (_sf != null || _df != null) {
            _tm.register(_javaType, _xmlType, _sf, _df);
        }

        // WSDLService bean in the .../6/0/sdo namespace.
        if (wsdlServiceClass == null) {
            try {
                wsdlServiceClass = Class.forName("com.ibm.ram.repository.web.ws.wsrr.sdo.WSDLService");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
        }

        _javaType = wsdlServiceClass;

        _xmlType = QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/sdo", "WSDLService");

        if (beanSerializerFactoryClass == null) {
            try {
                beanSerializerFactoryClass = Class
                        .forName("com.ibm.ws.webservices.engine.encoding.ser.BeanSerializerFactory");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
        }

        _sf = BaseSerializerFactory.createFactory(beanSerializerFactoryClass, _javaType, _xmlType);

        if (beanDeserializerFactoryClass == null) {
            try {
                beanDeserializerFactoryClass = Class
                        .forName("com.ibm.ws.webservices.engine.encoding.ser.BeanDeserializerFactory");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
        }

        _df = BaseDeserializerFactory.createFactory(beanDeserializerFactoryClass, _javaType, _xmlType);

        if (_sf != null || _df != null) {
            _tm.register(_javaType, _xmlType, _sf, _df);
        }

        // WSRR bean, whose Java simple name and XML local name are both WSRR.
        if (wsrrClass == null) {
            try {
                wsrrClass = Class.forName("com.ibm.ram.repository.web.ws.wsrr.sdo.WSRR");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
        }

        _javaType = wsrrClass;

        _xmlType = QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/sdo", "WSRR");

        if (beanSerializerFactoryClass == null) {
            try {
                beanSerializerFactoryClass = Class
                        .forName("com.ibm.ws.webservices.engine.encoding.ser.BeanSerializerFactory");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
        }

        _sf = BaseSerializerFactory.createFactory(beanSerializerFactoryClass, _javaType, _xmlType);

        if (beanDeserializerFactoryClass == null) {
            try {
                beanDeserializerFactoryClass = Class
                        .forName("com.ibm.ws.webservices.engine.encoding.ser.BeanDeserializerFactory");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
        }

        _df = BaseDeserializerFactory.createFactory(beanDeserializerFactoryClass, _javaType, _xmlType);

        if (_sf != null || _df != null) {
            _tm.register(_javaType, _xmlType, _sf, _df);
        }

        // WebServiceExportBinding bean, another export binding with its own QName.
        if (webServiceExportBindingClass == null) {
            try {
                webServiceExportBindingClass = Class
                        .forName("com.ibm.ram.repository.web.ws.wsrr.sdo.WebServiceExportBinding");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
        }

        _javaType = webServiceExportBindingClass;

        _xmlType = QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/sdo",
                "WebServiceExportBinding");

        if (beanSerializerFactoryClass == null) {
            try {
                beanSerializerFactoryClass = Class
                        .forName("com.ibm.ws.webservices.engine.encoding.ser.BeanSerializerFactory");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
        }

        _sf = BaseSerializerFactory.createFactory(beanSerializerFactoryClass, _javaType, _xmlType);

        if (beanDeserializerFactoryClass == null) {
            try {
                beanDeserializerFactoryClass = Class
                        .forName("com.ibm.ws.webservices.engine.encoding.ser.BeanDeserializerFactory");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
        }

        _df = BaseDeserializerFactory.createFactory(beanDeserializerFactoryClass, _javaType, _xmlType);

        if (_sf != null || _df != null) {
            _tm.register(_javaType, _xmlType, _sf, _df);
        }

        // WebServiceImportBinding bean, the import counterpart of the block above.
        if (webServiceImportBindingClass == null) {
            try {
                webServiceImportBindingClass = Class
                        .forName("com.ibm.ram.repository.web.ws.wsrr.sdo.WebServiceImportBinding");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
        }

        _javaType = webServiceImportBindingClass;

        _xmlType = QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/sdo",
                "WebServiceImportBinding");

        if (beanSerializerFactoryClass == null) {
            try {
                beanSerializerFactoryClass = Class
                        .forName("com.ibm.ws.webservices.engine.encoding.ser.BeanSerializerFactory");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
        }

        _sf = BaseSerializerFactory.createFactory(beanSerializerFactoryClass, _javaType, _xmlType);

        if (beanDeserializerFactoryClass == null) {
            try {
                beanDeserializerFactoryClass = Class
                        .forName("com.ibm.ws.webservices.engine.encoding.ser.BeanDeserializerFactory");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
        }

        _df = BaseDeserializerFactory.createFactory(beanDeserializerFactoryClass, _javaType, _xmlType);

        if (_sf != null || _df != null) {
            _tm.register(_javaType, _xmlType, _sf, _df);
        }

        // XMLDocument bean in the .../6/0/sdo namespace.
        if (xmlDocumentClass == null) {
            try {
                xmlDocumentClass = Class.forName("com.ibm.ram.repository.web.ws.wsrr.sdo.XMLDocument");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
        }

        _javaType = xmlDocumentClass;

        _xmlType = QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/sdo", "XMLDocument");

        if (beanSerializerFactoryClass == null) {
            try {
                beanSerializerFactoryClass = Class
                        .forName("com.ibm.ws.webservices.engine.encoding.ser.BeanSerializerFactory");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
        }

        _sf = BaseSerializerFactory.createFactory(beanSerializerFactoryClass, _javaType, _xmlType);

        if (beanDeserializerFactoryClass == null) {
            try {
                beanDeserializerFactoryClass = Class
                        .forName("com.ibm.ws.webservices.engine.encoding.ser.BeanDeserializerFactory");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
        }

        _df = BaseDeserializerFactory.createFactory(beanDeserializerFactoryClass, _javaType, _xmlType);

        if (_sf != null || _df != null) {
            _tm.register(_javaType, _xmlType, _sf, _df);
        }

        // XSDDocument bean in the .../6/0/sdo namespace.
        if (xsdDocumentClass == null) {
            try {
                xsdDocumentClass = Class.forName("com.ibm.ram.repository.web.ws.wsrr.sdo.XSDDocument");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
        }

        _javaType = xsdDocumentClass;

        _xmlType = QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/sdo", "XSDDocument");

        if (beanSerializerFactoryClass == null) {
            try {
                beanSerializerFactoryClass = Class
                        .forName("com.ibm.ws.webservices.engine.encoding.ser.BeanSerializerFactory");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
        }

        _sf = BaseSerializerFactory.createFactory(beanSerializerFactoryClass, _javaType, _xmlType);

        if (beanDeserializerFactoryClass == null) {
            try {
                beanDeserializerFactoryClass = Class
                        .forName("com.ibm.ws.webservices.engine.encoding.ser.BeanDeserializerFactory");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
        }

        _df = BaseDeserializerFactory.createFactory(beanDeserializerFactoryClass, _javaType, _xmlType);

        if (_sf != null || _df != null) {
            _tm.register(_javaType, _xmlType, _sf, _df);
        }

        // XSDType bean in the .../6/0/sdo namespace. It coexists with the commonj.sdo XSDType
        // mapped to SOAPElement[] earlier, because the two QNames differ by namespace.
        if (xsdTypeClass == null) {
            try {
                xsdTypeClass = Class.forName("com.ibm.ram.repository.web.ws.wsrr.sdo.XSDType");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
        }

        _javaType = xsdTypeClass;

        _xmlType = QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/sdo", "XSDType");

        if (beanSerializerFactoryClass == null) {
            try {
                beanSerializerFactoryClass = Class
                        .forName("com.ibm.ws.webservices.engine.encoding.ser.BeanSerializerFactory");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
        }

        _sf = BaseSerializerFactory.createFactory(beanSerializerFactoryClass, _javaType, _xmlType);

        if (beanDeserializerFactoryClass == null) {
            try {
                beanDeserializerFactoryClass = Class
                        .forName("com.ibm.ws.webservices.engine.encoding.ser.BeanDeserializerFactory");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
        }

        _df = BaseDeserializerFactory.createFactory(beanDeserializerFactoryClass, _javaType, _xmlType);

        if (_sf != null || _df != null) {
            _tm.register(_javaType, _xmlType, _sf, _df);
        }

        // The fault class lives in this stub's own package and is registered with the bean
        // factories, so its fault detail is serialized and deserialized like the other beans.
        if (serviceRegistryWebServiceExceptionClass == null) {
            try {
                serviceRegistryWebServiceExceptionClass = Class
                        .forName("com.ibm.ram.repository.web.ws.wsrr.ws.sdo.ServiceRegistryWebServiceException");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
        }

        _javaType = serviceRegistryWebServiceExceptionClass;

        // This QName is in the .../6/0/ws/sdo namespace and its local part starts with '>'. The
        // same QName is the first and last argument of every FaultDesc built in the static
        // initializer, so a change here must be mirrored there.
        _xmlType = QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo", ">ServiceRegistryWebServiceException");

        if (beanSerializerFactoryClass == null) {
            try {
                beanSerializerFactoryClass = Class
                        .forName("com.ibm.ws.webservices.engine.encoding.ser.BeanSerializerFactory");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
        }

        _sf = BaseSerializerFactory.createFactory(beanSerializerFactoryClass, _javaType, _xmlType);

        if (beanDeserializerFactoryClass == null) {
            try {
                beanDeserializerFactoryClass = Class
                        .forName("com.ibm.ws.webservices.engine.encoding.ser.BeanDeserializerFactory");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
        }

        _df = BaseDeserializerFactory.createFactory(beanDeserializerFactoryClass, _javaType, _xmlType);

        if (_sf != null || _df != null) {
            _tm.register(_javaType, _xmlType, _sf, _df);
        }

        // QueryResult is registered last, in the .../6/0/ws/sdo namespace. The return descriptors
        // of executeQuery, executeNamedQuery and executeNamedQueryWithParameters use the same
        // QName and the same cached Class.
        if (queryResultClass == null) {
            try {
                queryResultClass = Class.forName("com.ibm.ram.repository.web.ws.wsrr.ws.sdo.QueryResult");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
        }

        _javaType = queryResultClass;

        _xmlType = QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo", "QueryResult");

        if (beanSerializerFactoryClass == null) {
            try {
                beanSerializerFactoryClass = Class
                        .forName("com.ibm.ws.webservices.engine.encoding.ser.BeanSerializerFactory");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
        }

        _sf = BaseSerializerFactory.createFactory(beanSerializerFactoryClass, _javaType, _xmlType);

        if (beanDeserializerFactoryClass == null) {
            try {
                beanDeserializerFactoryClass = Class
                        .forName("com.ibm.ws.webservices.engine.encoding.ser.BeanDeserializerFactory");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
        }

        _df = BaseDeserializerFactory.createFactory(beanDeserializerFactoryClass, _javaType, _xmlType);

        if (_sf != null || _df != null) {
            _tm.register(_javaType, _xmlType, _sf, _df);
        }

    }

    /**
     * Slot 0 of messageContexts holds the create prototype. Each of the eight index fields names a
     * different slot, 0 to 7, so no two operations share a prototype.
     */
    private int _createIndex = 0;

    /**
     * Returns a ready-to-run Stub$Invoke for create. It is synchronized on the stub, so two
     * threads cannot both build the slot-0 prototype. The monitor is released before invoke()
     * runs, so network calls from different threads are not serialized by it. All eight helpers
     * share this one monitor.
     */
    private synchronized Stub$Invoke _getcreateInvoke(Object[] _parameters) throws WebServicesFault {
        // A null slot means create has not been called yet on this stub instance.
        MessageContext _mc = super.messageContexts[_createIndex];
        if (_mc == null) {
            // Built once per stub, on the engine taken in the constructor.
            _mc = new MessageContext(super.engine);
            // Binds the static _createOperation descriptor, which the static initializer has
            // already built before any instance could exist.
            _mc.setOperation(_createOperation);
            // SOAPAction is enabled with an empty action URI, and the encoding style is empty,
            // matching the empty-style type mapping that initTypeMapping filled.
            _mc.setUseSOAPAction(true);
            _mc.setSOAPActionURI("");
            _mc.setEncodingStyle("");
            // These two engine properties are set to FALSE on the prototype, so every clone made
            // from it carries the same values.
            _mc.setProperty("send_type_attr", Boolean.FALSE);
            _mc.setProperty("sendMultiRefs", Boolean.FALSE);
            // The base stub primes the prototype before it is cached, so whatever the base class
            // adds is also copied into every later clone.
            super.primeMessageContext(_mc);
            // Caching happens only after full setup, so another thread entering this synchronized
            // method never sees a half-built prototype.
            super.messageContexts[_createIndex] = _mc;
        }
        try {
            // Each call gets its own copy. Anything set on the context during the call goes into
            // the copy and the cached prototype stays as built.
            _mc = (MessageContext) _mc.clone();
        } catch (CloneNotSupportedException _cnse) {
            // CloneNotSupportedException is wrapped with WebServicesFault.makeFault. In create it
            // lands in the same catch as invocation faults and, not being a
            // ServiceRegistryWebServiceException, is rethrown unchanged.
            throw WebServicesFault.makeFault(_cnse);
        }
        // The invoke object ties together this stub, the constructor's connection, the cloned
        // context and the arguments. The arguments must be in the order of the operation's
        // ParameterDesc array.
        return new Stub$Invoke(this, connection, _mc, _parameters);
    }

    /**
     * Sends the datagraph as create's single part and returns the String from the createReturn
     * part. Steps: endpoint check, invoke, fault translation, then a direct cast of the first
     * returned value with a conversion fallback.
     */
    public String create(DataGraphType datagraph) throws RemoteException, ServiceRegistryWebServiceException {
        // Checked before anything else, so a stub built with a null endpoint fails here without
        // building a context or contacting anything.
        if (super.cachedEndpoint == null) {
            throw new NoEndPointException();
        }
        java.util.Vector _resp = null;
        try {
            // The one-element array matches createParamDescs, which describes a single datagraph
            // part of type DataGraphType.
            _resp = _getcreateInvoke(new Object[] { datagraph }).invoke();
        } catch (WebServicesFault _wsf) {

            // If the fault carries a user exception that is a ServiceRegistryWebServiceException,
            // that exception is rethrown with its own type, so callers can catch the declared
            // exception instead of a generic fault.
            Exception _e = _wsf.getUserException();
            if (_e != null) {
                if (_e instanceof ServiceRegistryWebServiceException) {
                    throw (ServiceRegistryWebServiceException) _e;
                }
            }
            // Any other fault, including one with no user exception, is rethrown unchanged.
            throw _wsf;
        }
        try {
            // Fast path: the first vector element is a ParamValue whose value is already a String.
            // A null value passes the cast and is returned as null.
            return (String) ((ParamValue) _resp.get(0)).getValue();
        } catch (Exception e) {
            // Runs on any exception from the fast path. If the value is not a String,
            // super.convert is asked to turn it into one. If _resp is null or empty, the repeated
            // get(0) here throws again and that exception leaves the method.
            Object value = ((ParamValue) _resp.get(0)).getValue();
            // stringClass is normally already set, because the static initializer loads it while
            // building the string descriptors.
            if (stringClass == null) {
                try {
                    stringClass = Class.forName("java.lang.String");
                } catch (ClassNotFoundException e1) {
                    throw new NoClassDefFoundError(e1.getMessage());
                }
            }

            // The converted result is cast again. If convert cannot produce a String, a
            // ClassCastException propagates to the caller.
            return (String) super.convert(value, stringClass);
        }
    }

    /**
     * Slot 1 holds the delete prototype.
     */
    private int _deleteIndex = 1;

    /**
     * Builds or clones the delete prototype. It is configured exactly like create's, differing
     * only in slot and operation descriptor.
     */
    private synchronized Stub$Invoke _getdeleteInvoke(Object[] _parameters) throws WebServicesFault {
        MessageContext _mc = super.messageContexts[_deleteIndex];
        if (_mc == null) {
            _mc = new MessageContext(super.engine);
            // _deleteOperation declares a void return, which is why delete ignores the response
            // vector.
            _mc.setOperation(_deleteOperation);
            _mc.setUseSOAPAction(true);
            _mc.setSOAPActionURI("");
            _mc.setEncodingStyle("");
            _mc.setProperty("send_type_attr", Boolean.FALSE);
            _mc.setProperty("sendMultiRefs", Boolean.FALSE);
            super.primeMessageContext(_mc);
            // Stored only after priming, like every other slot.
            super.messageContexts[_deleteIndex] = _mc;
        }
        try {
            // The cached slot-1 context is never handed out directly; each call works on a clone.
            _mc = (MessageContext) _mc.clone();
        } catch (CloneNotSupportedException _cnse) {
            throw WebServicesFault.makeFault(_cnse);
        }
        // Arguments must match deleteParams: one string part named bsrURI.
        return new Stub$Invoke(this, connection, _mc, _parameters);
    }

    /**
     * Sends bsrURI as the only part and returns nothing. A normal return means only that no fault
     * came back.
     */
    public void delete(String bsrURI) throws RemoteException, ServiceRegistryWebServiceException {
        // Same endpoint guard as every operation, so a stub with a null URL throws
        // NoEndPointException here.
        if (super.cachedEndpoint == null) {
            throw new NoEndPointException();
        }
        try {
            // The result of invoke() is discarded, since the operation descriptor declares no
            // return part.
            _getdeleteInvoke(new Object[] { bsrURI }).invoke();
        } catch (WebServicesFault _wsf) {

            // A ServiceRegistryWebServiceException carried by the fault is rethrown typed; any
            // other fault is rethrown as the WebServicesFault itself.
            Exception _e = _wsf.getUserException();
            if (_e != null) {
                if (_e instanceof ServiceRegistryWebServiceException) {
                    throw (ServiceRegistryWebServiceException) _e;
                }
            }
            throw _wsf;
        }
    }

    /**
     * Slot 2 holds the executeQuery prototype.
     */
    private int _executeQueryIndex = 2;

    /**
     * Builds or clones the executeQuery prototype, with the same SOAPAction, encoding style and
     * property settings as the other operations.
     */
    private synchronized Stub$Invoke _getexecuteQueryInvoke(Object[] _parameters) throws WebServicesFault {
        MessageContext _mc = super.messageContexts[_executeQueryIndex];
        if (_mc == null) {
            _mc = new MessageContext(super.engine);
            // Binds _executeQueryOperation, whose return part is QueryResult in the .../6/0/ws/sdo
            // namespace.
            _mc.setOperation(_executeQueryOperation);
            _mc.setUseSOAPAction(true);
            _mc.setSOAPActionURI("");
            _mc.setEncodingStyle("");
            _mc.setProperty("send_type_attr", Boolean.FALSE);
            _mc.setProperty("sendMultiRefs", Boolean.FALSE);
            super.primeMessageContext(_mc);
            super.messageContexts[_executeQueryIndex] = _mc;
        }
        try {
            // A fresh clone per call keeps concurrent executeQuery calls from sharing one context.
            _mc = (MessageContext) _mc.clone();
        } catch (CloneNotSupportedException _cnse) {
            throw WebServicesFault.makeFault(_cnse);
        }
        // The one-element argument array must match executeQueryParams, which describes a single
        // datagraph part.
        return new Stub$Invoke(this, connection, _mc, _parameters);
    }

    /**
     * Runs a query described by a datagraph and returns the QueryResult part. It shares the
     * datagraph parameter shape with create and update, but returns a result object instead of a
     * String or nothing.
     */
    public QueryResult executeQuery(DataGraphType datagraph) throws RemoteException, ServiceRegistryWebServiceException {
        // Endpoint guard, checked before the context is built.
        if (super.cachedEndpoint == null) {
            throw new NoEndPointException();
        }
        java.util.Vector _resp = null;
        try {
            // The datagraph is the only element of the argument array.
            _resp = _getexecuteQueryInvoke(new Object[] { datagraph }).invoke();
        } catch (WebServicesFault _wsf) {

            // Typed rethrow when the user exception is a ServiceRegistryWebServiceException;
            // otherwise the fault itself is rethrown.
            Exception _e = _wsf.getUserException();
            if (_e != null) {
                if (_e instanceof ServiceRegistryWebServiceException) {
                    throw (ServiceRegistryWebServiceException) _e;
                }
            }
            throw _wsf;
        }
        try {
            // Fast path: a direct cast of the first ParamValue's value to QueryResult. A null
            // value returns null.
            return (QueryResult) ((ParamValue) _resp.get(0)).getValue();
        } catch (Exception e) {
            // Fallback when the cast or the element access fails. The value is re-read and
            // converted to QueryResult by the base stub. An empty or null response makes this
            // re-read throw too.
            Object value = ((ParamValue) _resp.get(0)).getValue();
            // queryResultClass is normally set already, both by the static initializer and by
            // initTypeMapping.
            if (queryResultClass == null) {
                try {
                    queryResultClass = Class.forName("com.ibm.ram.repository.web.ws.wsrr.ws.sdo.QueryResult");
                } catch (ClassNotFoundException e1) {
                    throw new NoClassDefFoundError(e1.getMessage());
                }
            }

            // The converted value is cast again, so a value convert cannot turn into a QueryResult
            // ends in ClassCastException.
            return (QueryResult) super.convert(value, queryResultClass);
        }
    }

    /**
     * Slot 3 holds the executeNamedQuery prototype.
     */
    private int _executeNamedQueryIndex = 3;

    /**
     * Builds or clones the executeNamedQuery prototype, set up like the other operations apart
     * from the descriptor.
     */
    private synchronized Stub$Invoke _getexecuteNamedQueryInvoke(Object[] _parameters) throws WebServicesFault {
        MessageContext _mc = super.messageContexts[_executeNamedQueryIndex];
        if (_mc == null) {
            _mc = new MessageContext(super.engine);
            // Binds _executeNamedQueryOperation, which takes a single string part named query.
            _mc.setOperation(_executeNamedQueryOperation);
            _mc.setUseSOAPAction(true);
            _mc.setSOAPActionURI("");
            _mc.setEncodingStyle("");
            _mc.setProperty("send_type_attr", Boolean.FALSE);
            _mc.setProperty("sendMultiRefs", Boolean.FALSE);
            super.primeMessageContext(_mc);
            super.messageContexts[_executeNamedQueryIndex] = _mc;
        }
        try {
            // Each call clones slot 3, so the cached prototype stays untouched by per-call state.
            _mc = (MessageContext) _mc.clone();
        } catch (CloneNotSupportedException _cnse) {
            throw WebServicesFault.makeFault(_cnse);
        }
        // The argument array must line up with executeNamedQueryParams.
        return new Stub$Invoke(this, connection, _mc, _parameters);
    }

    /**
     * Runs a query named by the string and returns its QueryResult. The response handling is the
     * same as executeQuery's.
     */
    public QueryResult executeNamedQuery(String query) throws RemoteException, ServiceRegistryWebServiceException {
        // Endpoint guard shared by all operations.
        if (super.cachedEndpoint == null) {
            throw new NoEndPointException();
        }
        java.util.Vector _resp = null;
        try {
            // The query string is the only argument, in the position of the query ParameterDesc.
            _resp = _getexecuteNamedQueryInvoke(new Object[] { query }).invoke();
        } catch (WebServicesFault _wsf) {

            // Typed rethrow for ServiceRegistryWebServiceException, otherwise the fault is
            // rethrown unchanged.
            Exception _e = _wsf.getUserException();
            if (_e != null) {
                if (_e instanceof ServiceRegistryWebServiceException) {
                    throw (ServiceRegistryWebServiceException) _e;
                }
            }
            throw _wsf;
        }
        try {
            // Fast path cast of the results part to QueryResult.
            return (QueryResult) ((ParamValue) _resp.get(0)).getValue();
        } catch (Exception e) {
            // Conversion fallback. The value is read again from element 0, so an empty vector
            // throws here as well.
            Object value = ((ParamValue) _resp.get(0)).getValue();
            if (queryResultClass == null) {
                try {
                    queryResultClass = Class.forName("com.ibm.ram.repository.web.ws.wsrr.ws.sdo.QueryResult");
                } catch (ClassNotFoundException e1) {
                    throw new NoClassDefFoundError(e1.getMessage());
                }
            }

            // super.convert output is cast to QueryResult; a wrong type surfaces as
            // ClassCastException.
            return (QueryResult) super.convert(value, queryResultClass);
        }
    }

    /**
     * Slot 4 holds the executeNamedQueryWithParameters prototype.
     */
    private int _executeNamedQueryWithParametersIndex = 4;

    /**
     * Builds or clones the prototype for the two-part query operation, with the same settings as
     * the others.
     */
    private synchronized Stub$Invoke _getexecuteNamedQueryWithParametersInvoke(Object[] _parameters)
            throws WebServicesFault {
        MessageContext _mc = super.messageContexts[_executeNamedQueryWithParametersIndex];
        if (_mc == null) {
            _mc = new MessageContext(super.engine);
            // Binds _executeNamedQueryWithParametersOperation, the only operation whose descriptor
            // includes a string array part.
            _mc.setOperation(_executeNamedQueryWithParametersOperation);
            _mc.setUseSOAPAction(true);
            _mc.setSOAPActionURI("");
            _mc.setEncodingStyle("");
            _mc.setProperty("send_type_attr", Boolean.FALSE);
            _mc.setProperty("sendMultiRefs", Boolean.FALSE);
            super.primeMessageContext(_mc);
            super.messageContexts[_executeNamedQueryWithParametersIndex] = _mc;
        }
        try {
            // Per-call clone of slot 4.
            _mc = (MessageContext) _mc.clone();
        } catch (CloneNotSupportedException _cnse) {
            throw WebServicesFault.makeFault(_cnse);
        }
        // The argument array must hold the query first and the parameters array second, matching
        // the ParameterDesc order.
        return new Stub$Invoke(this, connection, _mc, _parameters);
    }

    /**
     * Runs a named query with string arguments and returns its QueryResult. The descriptor marks
     * the parameters part [0,unbounded], so zero or more strings are described.
     */
    public QueryResult executeNamedQueryWithParameters(String query, String[] parameters) throws RemoteException,
            ServiceRegistryWebServiceException {
        // Endpoint guard, before the context is built.
        if (super.cachedEndpoint == null) {
            throw new NoEndPointException();
        }
        java.util.Vector _resp = null;
        try {
            // query goes first and parameters second; swapping them would bind the array to the
            // string part and the string to the array part.
            _resp = _getexecuteNamedQueryWithParametersInvoke(new Object[] { query, parameters }).invoke();
        } catch (WebServicesFault _wsf) {

            // Typed rethrow for ServiceRegistryWebServiceException; other faults pass through
            // unchanged.
            Exception _e = _wsf.getUserException();
            if (_e != null) {
                if (_e instanceof ServiceRegistryWebServiceException) {
                    throw (ServiceRegistryWebServiceException) _e;
                }
            }
            throw _wsf;
        }
        try {
            // Fast path cast of the first returned value.
            return (QueryResult) ((ParamValue) _resp.get(0)).getValue();
        } catch (Exception e) {
            // Fallback conversion to QueryResult when the cast or the element access fails.
            Object value = ((ParamValue) _resp.get(0)).getValue();
            if (queryResultClass == null) {
                try {
                    queryResultClass = Class.forName("com.ibm.ram.repository.web.ws.wsrr.ws.sdo.QueryResult");
                } catch (ClassNotFoundException e1) {
                    throw new NoClassDefFoundError(e1.getMessage());
                }
            }

            // Cast after conversion; failure surfaces as ClassCastException.
            return (QueryResult) super.convert(value, queryResultClass);
        }
    }

    /**
     * Slot 5 holds the retrieveWithDepth prototype.
     */
    private int _retrieveWithDepthIndex = 5;

    /**
     * Builds or clones the retrieveWithDepth prototype, set up like the others.
     */
    private synchronized Stub$Invoke _getretrieveWithDepthInvoke(Object[] _parameters) throws WebServicesFault {
        MessageContext _mc = super.messageContexts[_retrieveWithDepthIndex];
        if (_mc == null) {
            _mc = new MessageContext(super.engine);
            // Binds _retrieveWithDepthOperation, which describes a string part bsrURI and an int
            // part depth.
            _mc.setOperation(_retrieveWithDepthOperation);
            _mc.setUseSOAPAction(true);
            _mc.setSOAPActionURI("");
            _mc.setEncodingStyle("");
            _mc.setProperty("send_type_attr", Boolean.FALSE);
            _mc.setProperty("sendMultiRefs", Boolean.FALSE);
            super.primeMessageContext(_mc);
            super.messageContexts[_retrieveWithDepthIndex] = _mc;
        }
        try {
            // Per-call clone of slot 5.
            _mc = (MessageContext) _mc.clone();
        } catch (CloneNotSupportedException _cnse) {
            throw WebServicesFault.makeFault(_cnse);
        }
        // The argument array must match retrieveWithDepthParams: string first, Integer second.
        return new Stub$Invoke(this, connection, _mc, _parameters);
    }

    /**
     * Fetches the datagraph for bsrURI with a depth argument and returns the DataGraphType part.
     * For example, retrieveWithDepth("x", 2) sends the array {"x", Integer 2}.
     */
    public DataGraphType retrieveWithDepth(String bsrURI, int depth) throws RemoteException,
            ServiceRegistryWebServiceException {
        // Endpoint guard shared by all operations.
        if (super.cachedEndpoint == null) {
            throw new NoEndPointException();
        }
        java.util.Vector _resp = null;
        try {
            // depth is boxed because the argument array holds Objects; the descriptor types this
            // part with Integer.TYPE and the XML Schema int type.
            _resp = _getretrieveWithDepthInvoke(new Object[] { bsrURI, new Integer(depth) }).invoke();
        } catch (WebServicesFault _wsf) {

            // Typed rethrow for ServiceRegistryWebServiceException; any other fault is rethrown as
            // is.
            Exception _e = _wsf.getUserException();
            if (_e != null) {
                if (_e instanceof ServiceRegistryWebServiceException) {
                    throw (ServiceRegistryWebServiceException) _e;
                }
            }
            throw _wsf;
        }
        try {
            // Fast path cast of the datagraph return part.
            return (DataGraphType) ((ParamValue) _resp.get(0)).getValue();
        } catch (Exception e) {
            // Fallback: re-read the value and convert it to DataGraphType.
            Object value = ((ParamValue) _resp.get(0)).getValue();
            // dataGraphTypeClass is normally already set by the static initializer.
            if (dataGraphTypeClass == null) {
                try {
                    dataGraphTypeClass = Class.forName("com.ibm.ram.repository.web.ws.wsrr.commonj.sdo.DataGraphType");
                } catch (ClassNotFoundException e1) {
                    throw new NoClassDefFoundError(e1.getMessage());
                }
            }

            // Cast after conversion; a value that cannot become a DataGraphType ends in
            // ClassCastException.
            return (DataGraphType) super.convert(value, dataGraphTypeClass);
        }
    }

    /**
     * Slot 6 holds the retrieve prototype.
     */
    private int _retrieveIndex = 6;

    /**
     * Builds or clones the retrieve prototype, set up like the others.
     */
    private synchronized Stub$Invoke _getretrieveInvoke(Object[] _parameters) throws WebServicesFault {
        MessageContext _mc = super.messageContexts[_retrieveIndex];
        if (_mc == null) {
            _mc = new MessageContext(super.engine);
            // Binds _retrieveOperation, which takes only bsrURI; retrieveWithDepth has its own
            // descriptor and slot.
            _mc.setOperation(_retrieveOperation);
            _mc.setUseSOAPAction(true);
            _mc.setSOAPActionURI("");
            _mc.setEncodingStyle("");
            _mc.setProperty("send_type_attr", Boolean.FALSE);
            _mc.setProperty("sendMultiRefs", Boolean.FALSE);
            super.primeMessageContext(_mc);
            super.messageContexts[_retrieveIndex] = _mc;
        }
        try {
            // Per-call clone of slot 6.
            _mc = (MessageContext) _mc.clone();
        } catch (CloneNotSupportedException _cnse) {
            throw WebServicesFault.makeFault(_cnse);
        }
        // The argument array must hold just the bsrURI string.
        return new Stub$Invoke(this, connection, _mc, _parameters);
    }

    /**
     * Fetches the datagraph for bsrURI without a depth part and returns it. The response handling
     * is identical to retrieveWithDepth.
     */
    public DataGraphType retrieve(String bsrURI) throws RemoteException, ServiceRegistryWebServiceException {
        // Endpoint guard.
        if (super.cachedEndpoint == null) {
            throw new NoEndPointException();
        }
        java.util.Vector _resp = null;
        try {
            // bsrURI is the only argument.
            _resp = _getretrieveInvoke(new Object[] { bsrURI }).invoke();
        } catch (WebServicesFault _wsf) {

            // Typed rethrow for ServiceRegistryWebServiceException, otherwise the fault itself.
            Exception _e = _wsf.getUserException();
            if (_e != null) {
                if (_e instanceof ServiceRegistryWebServiceException) {
                    throw (ServiceRegistryWebServiceException) _e;
                }
            }
            throw _wsf;
        }
        try {
            // Fast path cast to DataGraphType.
            return (DataGraphType) ((ParamValue) _resp.get(0)).getValue();
        } catch (Exception e) {
            // Conversion fallback, re-reading element 0 of the response.
            Object value = ((ParamValue) _resp.get(0)).getValue();
            if (dataGraphTypeClass == null) {
                try {
                    dataGraphTypeClass = Class.forName("com.ibm.ram.repository.web.ws.wsrr.commonj.sdo.DataGraphType");
                } catch (ClassNotFoundException e1) {
                    throw new NoClassDefFoundError(e1.getMessage());
                }
            }

            // Cast after conversion.
            return (DataGraphType) super.convert(value, dataGraphTypeClass);
        }
    }

    /**
     * Slot 7, the last slot in the eight-element array, holds the update prototype. Its helper is
     * declared after the static initializer.
     */
    private int _updateIndex = 7;

    /**
     * Lazily filled Class caches shared by every instance and by the static initializer. Each is
     * written only after a successful Class.forName and is never cleared in this class, so a null
     * field means the class has not been looked up yet or its lookup failed.
     */
    static Class dataGraphTypeClass;
    /**
     * Filled during class initialization while building the string descriptors, so create's
     * conversion fallback normally finds it set.
     */
    static Class stringClass;
    static Class unused2Class;
    /**
     * Set by the static initializer for the three query return descriptors, and read again by the
     * query fallbacks and by the QueryResult registration.
     */
    static Class queryResultClass;
    /**
     * Loaded in the static initializer from the JVM descriptor of String[], for the parameters
     * part of executeNamedQueryWithParameters.
     */
    static Class stringArrayClass;
    static Class unused5Class;
    static Class baseDataGraphTypeClass;
    static Class beanSerializerFactoryClass;
    static Class beanDeserializerFactoryClass;
    static Class changeSummarySettingClass;
    static Class changeSummaryTypeClass;
    /**
     * Shared by the two array registrations for ModelsType and the commonj.sdo XSDType.
     */
    static Class soapElementArrayClass;
    static Class arraySerializerFactoryClass;
    static Class arrayDeserializerFactoryClass;
    static Class objectChangeValueTypeClass;
    static Class objectChangesTypeClass;
    static Class attributeDeclarationClass;
    static Class baseObjectClass;
    static Class complexTypeDefinitionClass;
    static Class documentClass;
    static Class elementDeclarationClass;
    static Class exportClass;
    static Class exportBindingClass;
    static Class exportDocumentClass;
    static Class genericObjectClass;
    static Class graphQueryClass;
    static Class importClass;
    static Class importBindingClass;
    static Class importDocumentClass;
    static Class interfaceClass;
    static Class jmsExportBindingClass;
    static Class jmsImportBindingClass;
    static Class localAttributeClass;
    static Class logicalObjectClass;
    static Class moduleClass;
    static Class moduleDocumentClass;
    static Class originalObjectClass;
    static Class policyDocumentClass;
    static Class policyExpressionClass;
    static Class propertyQueryClass;
    /**
     * Loaded from the JVM descriptor of UserDefinedProperty[] and registered as the
     * PropertyQueryResult XML type.
     */
    static Class userDefinedPropertyArrayClass;
    static Class queryObjectClass;
    static Class scaExportBindingClass;
    static Class scaImportBindingClass;
    static Class scaModuleClass;
    static Class scaWSDLPortTypeClass;
    static Class slsbImportBindingClass;
    static Class soapAddressClass;
    static Class soapBindingClass;
    static Class simpleTypeDefinitionClass;
    static Class userDefinedPropertyClass;
    static Class userDefinedRelationshipClass;
    static Class wsdlBindingClass;
    static Class wsdlDocumentClass;
    static Class wsdlMessageClass;
    static Class wsdlOperationClass;
    static Class wsdlPartClass;
    static Class wsdlPortClass;
    static Class wsdlPortTypeClass;
    static Class wsdlServiceClass;
    static Class wsrrClass;
    static Class webServiceExportBindingClass;
    static Class webServiceImportBindingClass;
    static Class xmlDocumentClass;
    static Class xsdDocumentClass;
    static Class xsdTypeClass;
    static Class serviceRegistryWebServiceExceptionClass;

    /**
     * One descriptor per operation. Each is final and assigned exactly once in the static
     * initializer, so it exists before any instance and is shared by all of them.
     */
    private static final OperationDesc _createOperation;
    private static final OperationDesc _deleteOperation;
    private static final OperationDesc _executeQueryOperation;
    private static final OperationDesc _executeNamedQueryOperation;
    private static final OperationDesc _executeNamedQueryWithParametersOperation;
    private static final OperationDesc _retrieveWithDepthOperation;
    private static final OperationDesc _retrieveOperation;
    private static final OperationDesc _updateOperation;

    static {
        // Runs once at class initialization, before any constructor, and builds all eight
        // operation descriptors. An Error thrown here, such as the NoClassDefFoundError below,
        // propagates as is and leaves the class unusable, so later uses fail with
        // NoClassDefFoundError.
        ParameterDesc[] createParamDescs = new ParameterDesc[1];
        // The datagraph part is named datagraph in the commonj.sdo namespace and typed
        // DataGraphType there.
        QName createParamName = QNameTable.createQName("commonj.sdo", "datagraph");
        QName createParamType = QNameTable.createQName("commonj.sdo", "DataGraphType");
        // Filling dataGraphTypeClass here, during class initialization, means initTypeMapping in
        // each constructor already finds it set.
        if (dataGraphTypeClass == null) {
            try {
                dataGraphTypeClass = Class.forName("com.ibm.ram.repository.web.ws.wsrr.commonj.sdo.DataGraphType");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
        }
        // Mode byte 1 is used for every request part and 2 for every return descriptor. The Java
        // class given here must match what the public method puts in the argument array, here a
        // DataGraphType.
        createParamDescs[0] = new ParameterDesc(createParamName, (byte) 1, createParamType, dataGraphTypeClass, false,
                false, false, false, true, false);
        // createParams is the same array object as createParamDescs, so setOption through either
        // name changes the same ParameterDesc.
        ParameterDesc[] createParams = createParamDescs;
        // partName gives the part's type local name, and partQNameString gives the same type in
        // {namespace}local form.
        createParams[0].setOption("partName", "DataGraphType");
        createParams[0].setOption("partQNameString", "{commonj.sdo}DataGraphType");

        // The return element createReturn has no namespace and is typed as the XML Schema string,
        // matching create's String result.
        QName createReturnName = QNameTable.createQName("", "createReturn");
        QName createReturnType = QNameTable.createQName("http://www.w3.org/2001/XMLSchema", "string");
        // stringClass is first loaded here, so every later string descriptor and create's fallback
        // reuse it.
        if (stringClass == null) {
            try {
                stringClass = Class.forName("java.lang.String");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
        }
        // Return descriptors pass true as the first flag where request parts pass false; the
        // remaining flags follow the request parts' pattern.
        ParameterDesc createReturnDesc = new ParameterDesc(createReturnName, (byte) 2, createReturnType, stringClass,
                true, false, false, false, true, false);
        // The return part options follow the same naming scheme as the request part's, using the
        // XML Schema string type.
        createReturnDesc.setOption("partName", "string");
        createReturnDesc.setOption("partQNameString", "{http://www.w3.org/2001/XMLSchema}string");

        // Each operation declares this one fault. The class name string must be the fully
        // qualified name of ServiceRegistryWebServiceException, the type the public methods test
        // with instanceof.
        FaultDesc[] createFaults = {
                new FaultDesc(QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo",
                        ">ServiceRegistryWebServiceException"),
                        QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo",
                                "ServiceRegistryWebServiceException"),
                        "com.ibm.ram.repository.web.ws.wsrr.ws.sdo.ServiceRegistryWebServiceException",
                        QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo",
                                "ServiceRegistryWebServiceException"),
                        QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo",
                                ">ServiceRegistryWebServiceException")) };
        // Binds the name create, its QName in the .../6/0/ws/sdo namespace, the parts, the return
        // and the fault into one descriptor.
        _createOperation = new OperationDesc("create",
                QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo", "create"),
                createParams, createReturnDesc, createFaults, "null");
        // Input and output message names follow the pattern operation name plus Request or
        // Response, in the .../6/0/ws/sdo namespace; every operation below repeats the pattern
        // with its own name.
        _createOperation.setOption("inputMessageQName",
                QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo", "createRequest"));
        _createOperation.setOption("outputName", "createResponse");
        _createOperation.setOption("targetNamespace", "http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo");
        _createOperation.setOption("buildNum", "cf90609.08");
        // ServiceQName and portTypeQName are the same for all eight operations, tying each
        // descriptor to the same service and port type.
        _createOperation.setOption("ServiceQName", QNameTable.createQName(
                "http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo", "WSRRCoreSDOService"));
        _createOperation.setOption("outputMessageQName",
                QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo", "createResponse"));
        _createOperation.setOption("inputName", "createRequest");
        _createOperation.setOption("portTypeQName", QNameTable.createQName(
                "http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo", "WSRRCoreSDOPortType"));
        // All eight operations are LITERAL and WRAPPED, which matches the empty encoding style set
        // on every message context.
        _createOperation.setUse(Use.LITERAL);
        _createOperation.setStyle(Style.WRAPPED);

        // delete takes one part and declares a void return.
        ParameterDesc[] deleteParamDescs = new ParameterDesc[1];
        // bsrURI has no namespace and is typed as the XML Schema string; retrieve and
        // retrieveWithDepth describe their bsrURI part the same way.
        QName deleteParamName = QNameTable.createQName("", "bsrURI");
        QName deleteParamType = QNameTable.createQName("http://www.w3.org/2001/XMLSchema", "string");
        if (stringClass == null) {
            try {
                stringClass = Class.forName("java.lang.String");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
        }
        // The Java class is String, matching the bsrURI argument delete places in its array.
        deleteParamDescs[0] = new ParameterDesc(deleteParamName, (byte) 1, deleteParamType, stringClass, false, false,
                false, false, true, false);
        ParameterDesc[] deleteParams = deleteParamDescs;
        deleteParams[0].setOption("partName", "string");
        deleteParams[0].setOption("partQNameString", "{http://www.w3.org/2001/XMLSchema}string");

        // A void return has no element name, uses the engine's Void type QName and void.class, and
        // sets the last flag true, unlike the value-returning descriptors.
        ParameterDesc deleteReturnDesc = new ParameterDesc(null, (byte) 2, QNameTable.createQName(
                "http://websphere.ibm.com/webservices/", "Void"), void.class, true, false, false, false, true, true);

        // The same single fault as create, so delete also rethrows
        // ServiceRegistryWebServiceException typed.
        FaultDesc[] deleteFaults = {
                new FaultDesc(QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo",
                        ">ServiceRegistryWebServiceException"),
                        QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo",
                                "ServiceRegistryWebServiceException"),
                        "com.ibm.ram.repository.web.ws.wsrr.ws.sdo.ServiceRegistryWebServiceException",
                        QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo",
                                "ServiceRegistryWebServiceException"),
                        QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo",
                                ">ServiceRegistryWebServiceException")) };
        // Descriptor for delete, bound to slot 1 by its helper.
        _deleteOperation = new OperationDesc("delete",
                QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo", "delete"),
                deleteParams, deleteReturnDesc, deleteFaults, "null");
        _deleteOperation.setOption("inputMessageQName",
                QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo", "deleteRequest"));
        _deleteOperation.setOption("outputName", "deleteResponse");
        _deleteOperation.setOption("targetNamespace", "http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo");
        _deleteOperation.setOption("buildNum", "cf90609.08");
        _deleteOperation.setOption("ServiceQName", QNameTable.createQName(
                "http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo", "WSRRCoreSDOService"));
        _deleteOperation.setOption("outputMessageQName",
                QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo", "deleteResponse"));
        _deleteOperation.setOption("inputName", "deleteRequest");
        _deleteOperation.setOption("portTypeQName", QNameTable.createQName(
                "http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo", "WSRRCoreSDOPortType"));
        // LITERAL and WRAPPED, as for every operation.
        _deleteOperation.setUse(Use.LITERAL);
        _deleteOperation.setStyle(Style.WRAPPED);

        // executeQuery takes the same datagraph part as create.
        ParameterDesc[] executeQueryParamDescs = new ParameterDesc[1];
        QName executeQueryParamName = QNameTable.createQName("commonj.sdo", "datagraph");
        QName executeQueryParamType = QNameTable.createQName("commonj.sdo", "DataGraphType");
        // Already set by the create section above; the check is repeated so each section stands on
        // its own.
        if (dataGraphTypeClass == null) {
            try {
                dataGraphTypeClass = Class.forName("com.ibm.ram.repository.web.ws.wsrr.commonj.sdo.DataGraphType");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
        }
        // Same part name, type and Java class as create's parameter.
        executeQueryParamDescs[0] = new ParameterDesc(executeQueryParamName, (byte) 1, executeQueryParamType,
                dataGraphTypeClass, false, false, false, false, true, false);
        ParameterDesc[] executeQueryParams = executeQueryParamDescs;
        executeQueryParams[0].setOption("partName", "DataGraphType");
        executeQueryParams[0].setOption("partQNameString", "{commonj.sdo}DataGraphType");

        // The return element is named results, with no namespace.
        QName executeQueryReturnName = QNameTable.createQName("", "results");
        // The return type QueryResult is in the .../6/0/ws/sdo namespace, the same QName that
        // initTypeMapping registers for queryResultClass.
        QName executeQueryReturnType = QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo",
                "QueryResult");
        // queryResultClass is first loaded here, during class initialization.
        if (queryResultClass == null) {
            try {
                queryResultClass = Class.forName("com.ibm.ram.repository.web.ws.wsrr.ws.sdo.QueryResult");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
        }
        // Value return with the true first flag, typed with queryResultClass.
        ParameterDesc executeQueryReturnDesc = new ParameterDesc(executeQueryReturnName, (byte) 2, executeQueryReturnType,
                queryResultClass, true, false, false, false, true, false);
        // The part options name QueryResult in the .../6/0/ws/sdo namespace.
        executeQueryReturnDesc.setOption("partName", "QueryResult");
        executeQueryReturnDesc.setOption("partQNameString", "{http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo}QueryResult");

        FaultDesc[] executeQueryFaults = {
                new FaultDesc(QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo",
                        ">ServiceRegistryWebServiceException"),
                        QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo",
                                "ServiceRegistryWebServiceException"),
                        "com.ibm.ram.repository.web.ws.wsrr.ws.sdo.ServiceRegistryWebServiceException",
                        QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo",
                                "ServiceRegistryWebServiceException"),
                        QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo",
                                ">ServiceRegistryWebServiceException")) };
        // Descriptor for executeQuery, used by slot 2.
        _executeQueryOperation = new OperationDesc("executeQuery",
                QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo", "executeQuery"),
                executeQueryParams, executeQueryReturnDesc, executeQueryFaults, "null");
        _executeQueryOperation.setOption("inputMessageQName",
                QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo",
                        "executeQueryRequest"));
        _executeQueryOperation.setOption("outputName", "executeQueryResponse");
        _executeQueryOperation.setOption("targetNamespace", "http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo");
        _executeQueryOperation.setOption("buildNum", "cf90609.08");
        _executeQueryOperation.setOption("ServiceQName", QNameTable.createQName(
                "http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo", "WSRRCoreSDOService"));
        _executeQueryOperation.setOption("outputMessageQName", QNameTable.createQName(
                "http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo", "executeQueryResponse"));
        _executeQueryOperation.setOption("inputName", "executeQueryRequest");
        _executeQueryOperation.setOption("portTypeQName", QNameTable.createQName(
                "http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo", "WSRRCoreSDOPortType"));
        // LITERAL and WRAPPED, as for every operation.
        _executeQueryOperation.setUse(Use.LITERAL);
        _executeQueryOperation.setStyle(Style.WRAPPED);

        // executeNamedQuery has a single string part.
        ParameterDesc[] executeNamedQueryParamDescs = new ParameterDesc[1];
        // The part is named query, with no namespace.
        QName executeNamedQueryParamName = QNameTable.createQName("", "query");
        QName executeNamedQueryParamType = QNameTable.createQName("http://www.w3.org/2001/XMLSchema", "string");
        if (stringClass == null) {
            try {
                stringClass = Class.forName("java.lang.String");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
        }
        // Typed as the XML Schema string with Java class String, matching the query argument.
        executeNamedQueryParamDescs[0] = new ParameterDesc(executeNamedQueryParamName, (byte) 1,
                executeNamedQueryParamType, stringClass, false, false, false, false, true, false);
        ParameterDesc[] executeNamedQueryParams = executeNamedQueryParamDescs;
        executeNamedQueryParams[0].setOption("partName", "string");
        executeNamedQueryParams[0].setOption("partQNameString", "{http://www.w3.org/2001/XMLSchema}string");

        // Same results element and QueryResult type as executeQuery.
        QName executeNamedQueryReturnName = QNameTable.createQName("", "results");
        QName executeNamedQueryReturnType = QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo",
                "QueryResult");
        if (queryResultClass == null) {
            try {
                queryResultClass = Class.forName("com.ibm.ram.repository.web.ws.wsrr.ws.sdo.QueryResult");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
        }
        // The return descriptor reuses queryResultClass, already loaded above.
        ParameterDesc executeNamedQueryReturnDesc = new ParameterDesc(executeNamedQueryReturnName, (byte) 2,
                executeNamedQueryReturnType, queryResultClass, true, false, false, false, true, false);
        executeNamedQueryReturnDesc.setOption("partName", "QueryResult");
        executeNamedQueryReturnDesc.setOption("partQNameString", "{http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo}QueryResult");

        FaultDesc[] executeNamedQueryFaults = {
                new FaultDesc(QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo",
                        ">ServiceRegistryWebServiceException"),
                        QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo",
                                "ServiceRegistryWebServiceException"),
                        "com.ibm.ram.repository.web.ws.wsrr.ws.sdo.ServiceRegistryWebServiceException",
                        QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo",
                                "ServiceRegistryWebServiceException"),
                        QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo",
                                ">ServiceRegistryWebServiceException")) };
        // Descriptor for executeNamedQuery, used by slot 3.
        _executeNamedQueryOperation = new OperationDesc("executeNamedQuery",
                QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo", "executeNamedQuery"),
                executeNamedQueryParams, executeNamedQueryReturnDesc, executeNamedQueryFaults, "null");
        _executeNamedQueryOperation.setOption("inputMessageQName",
                QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo",
                        "executeNamedQueryRequest"));
        _executeNamedQueryOperation.setOption("outputName", "executeNamedQueryResponse");
        _executeNamedQueryOperation.setOption("targetNamespace", "http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo");
        _executeNamedQueryOperation.setOption("buildNum", "cf90609.08");
        _executeNamedQueryOperation.setOption("ServiceQName", QNameTable.createQName(
                "http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo", "WSRRCoreSDOService"));
        _executeNamedQueryOperation.setOption("outputMessageQName", QNameTable.createQName(
                "http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo", "executeNamedQueryResponse"));
        _executeNamedQueryOperation.setOption("inputName", "executeNamedQueryRequest");
        _executeNamedQueryOperation.setOption("portTypeQName", QNameTable.createQName(
                "http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo", "WSRRCoreSDOPortType"));
        // LITERAL and WRAPPED, as for every operation.
        _executeNamedQueryOperation.setUse(Use.LITERAL);
        _executeNamedQueryOperation.setStyle(Style.WRAPPED);

        // The only two-part operation besides retrieveWithDepth: query and parameters.
        ParameterDesc[] executeNamedQueryWithParametersParamDescs = new ParameterDesc[2];
        // First part, query, is described exactly like executeNamedQuery's.
        QName executeNamedQueryWithParametersParamName = QNameTable.createQName("", "query");
        QName executeNamedQueryWithParametersParamType = QNameTable.createQName("http://www.w3.org/2001/XMLSchema", "string");
        if (stringClass == null) {
            try {
                stringClass = Class.forName("java.lang.String");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
        }
        executeNamedQueryWithParametersParamDescs[0] = new ParameterDesc(executeNamedQueryWithParametersParamName, (byte) 1,
                executeNamedQueryWithParametersParamType, stringClass, false, false, false, false, true, false);
        // Second part, parameters. Its XML type is still the XML Schema string; the repetition is
        // carried by the array class and the [0,unbounded] part options.
        QName executeNamedQueryWithParametersParam2Name = QNameTable.createQName("", "parameters");
        QName executeNamedQueryWithParametersParam2Type = QNameTable.createQName("http://www.w3.org/2001/XMLSchema", "string");
        // stringArrayClass is loaded from the JVM descriptor of String[] and matches the
        // parameters argument the public method passes.
        if (stringArrayClass == null) {
            try {
                stringArrayClass = Class.forName("[Ljava.lang.String;");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
        }
        // This part's flags differ from the scalar parts' pattern; they are the only ones in this
        // class with the fourth flag true and the fifth false.
        executeNamedQueryWithParametersParamDescs[1] = new ParameterDesc(executeNamedQueryWithParametersParam2Name,
                (byte) 1, executeNamedQueryWithParametersParam2Type, stringArrayClass, false, false, false, true, false,
                false);
        ParameterDesc[] executeNamedQueryWithParametersParams = executeNamedQueryWithParametersParamDescs;
        executeNamedQueryWithParametersParams[0].setOption("partName", "string");
        executeNamedQueryWithParametersParams[0].setOption("partQNameString", "{http://www.w3.org/2001/XMLSchema}string");
        // The [0,unbounded] suffix describes zero or more string items for this part.
        executeNamedQueryWithParametersParams[1].setOption("partName", "string[0,unbounded]");
        executeNamedQueryWithParametersParams[1].setOption("partQNameString", "{http://www.w3.org/2001/XMLSchema}string[0,unbounded]");

        // The return is the same results element of type QueryResult as the other query
        // operations.
        QName executeNamedQueryWithParametersReturnName = QNameTable.createQName("", "results");
        QName executeNamedQueryWithParametersReturnType = QNameTable.createQName(
                "http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo", "QueryResult");
        if (queryResultClass == null) {
            try {
                queryResultClass = Class.forName("com.ibm.ram.repository.web.ws.wsrr.ws.sdo.QueryResult");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
        }
        // Value return using the cached queryResultClass.
        ParameterDesc executeNamedQueryWithParametersReturnDesc = new ParameterDesc(executeNamedQueryWithParametersReturnName, (byte) 2, executeNamedQueryWithParametersReturnType,
                queryResultClass, true, false, false, false, true, false);
        executeNamedQueryWithParametersReturnDesc.setOption("partName", "QueryResult");
        executeNamedQueryWithParametersReturnDesc.setOption("partQNameString",
                "{http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo}QueryResult");

        FaultDesc[] executeNamedQueryWithParametersFaults = {
                new FaultDesc(QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo",
                        ">ServiceRegistryWebServiceException"),
                        QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo",
                                "ServiceRegistryWebServiceException"),
                        "com.ibm.ram.repository.web.ws.wsrr.ws.sdo.ServiceRegistryWebServiceException",
                        QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo",
                                "ServiceRegistryWebServiceException"),
                        QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo",
                                ">ServiceRegistryWebServiceException")) };
        // Descriptor for executeNamedQueryWithParameters, used by slot 4.
        _executeNamedQueryWithParametersOperation = new OperationDesc(
                "executeNamedQueryWithParameters",
                QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo",
                        "executeNamedQueryWithParameters"),
                executeNamedQueryWithParametersParams, executeNamedQueryWithParametersReturnDesc,
                executeNamedQueryWithParametersFaults, "null");
        _executeNamedQueryWithParametersOperation.setOption("inputMessageQName",
                QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo",
                        "executeNamedQueryWithParametersRequest"));
        _executeNamedQueryWithParametersOperation.setOption("outputName", "executeNamedQueryWithParametersResponse");
        _executeNamedQueryWithParametersOperation.setOption("targetNamespace", "http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo");
        _executeNamedQueryWithParametersOperation.setOption("buildNum", "cf90609.08");
        _executeNamedQueryWithParametersOperation.setOption("ServiceQName", QNameTable.createQName(
                "http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo", "WSRRCoreSDOService"));
        _executeNamedQueryWithParametersOperation.setOption("outputMessageQName",
                QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo",
                        "executeNamedQueryWithParametersResponse"));
        _executeNamedQueryWithParametersOperation.setOption("inputName", "executeNamedQueryWithParametersRequest");
        _executeNamedQueryWithParametersOperation.setOption("portTypeQName", QNameTable.createQName(
                "http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo", "WSRRCoreSDOPortType"));
        // LITERAL and WRAPPED, as for every operation.
        _executeNamedQueryWithParametersOperation.setUse(Use.LITERAL);
        _executeNamedQueryWithParametersOperation.setStyle(Style.WRAPPED);

        // retrieveWithDepth has two parts: bsrURI and depth.
        ParameterDesc[] retrieveWithDepthParamDescs = new ParameterDesc[2];
        QName retrieveWithDepthParamName = QNameTable.createQName("", "bsrURI");
        QName retrieveWithDepthParamType = QNameTable.createQName("http://www.w3.org/2001/XMLSchema", "string");
        if (stringClass == null) {
            try {
                stringClass = Class.forName("java.lang.String");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
        }
        // First part bsrURI, described like delete's.
        retrieveWithDepthParamDescs[0] = new ParameterDesc(retrieveWithDepthParamName, (byte) 1, retrieveWithDepthParamType,
                stringClass, false, false, false, false, true, false);
        // depth has no namespace, the XML Schema int type and Integer.TYPE; the public method
        // boxes its int into an Integer for this position.
        retrieveWithDepthParamDescs[1] = new ParameterDesc(QNameTable.createQName("", "depth"), (byte) 1, QNameTable
                .createQName("http://www.w3.org/2001/XMLSchema", "int"), Integer.TYPE, false, false, false, false, true,
                false);
        ParameterDesc[] retrieveWithDepthParams = retrieveWithDepthParamDescs;
        retrieveWithDepthParams[0].setOption("partName", "string");
        retrieveWithDepthParams[0].setOption("partQNameString", "{http://www.w3.org/2001/XMLSchema}string");
        // Part options for depth name the XML Schema int type.
        retrieveWithDepthParams[1].setOption("partName", "int");
        retrieveWithDepthParams[1].setOption("partQNameString", "{http://www.w3.org/2001/XMLSchema}int");

        // The return reuses the datagraph element and DataGraphType from commonj.sdo, the same
        // QNames as create's input.
        QName retrieveWithDepthReturnName = QNameTable.createQName("commonj.sdo", "datagraph");
        QName retrieveWithDepthReturnType = QNameTable.createQName("commonj.sdo", "DataGraphType");
        if (dataGraphTypeClass == null) {
            try {
                dataGraphTypeClass = Class.forName("com.ibm.ram.repository.web.ws.wsrr.commonj.sdo.DataGraphType");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
        }
        // Value return typed with dataGraphTypeClass, which the public method's fallback also
        // uses.
        ParameterDesc retrieveWithDepthReturnDesc = new ParameterDesc(retrieveWithDepthReturnName, (byte) 2,
                retrieveWithDepthReturnType, dataGraphTypeClass, true, false, false, false, true, false);
        retrieveWithDepthReturnDesc.setOption("partName", "DataGraphType");
        retrieveWithDepthReturnDesc.setOption("partQNameString", "{commonj.sdo}DataGraphType");

        FaultDesc[] retrieveWithDepthFaults = {
                new FaultDesc(QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo",
                        ">ServiceRegistryWebServiceException"),
                        QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo",
                                "ServiceRegistryWebServiceException"),
                        "com.ibm.ram.repository.web.ws.wsrr.ws.sdo.ServiceRegistryWebServiceException",
                        QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo",
                                "ServiceRegistryWebServiceException"),
                        QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo",
                                ">ServiceRegistryWebServiceException")) };
        // Descriptor for retrieveWithDepth, used by slot 5.
        _retrieveWithDepthOperation = new OperationDesc("retrieveWithDepth",
                QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo", "retrieveWithDepth"),
                retrieveWithDepthParams, retrieveWithDepthReturnDesc, retrieveWithDepthFaults, "null");
        _retrieveWithDepthOperation.setOption("inputMessageQName", QNameTable
                .createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo", "retrieveWithDepthRequest"));
        _retrieveWithDepthOperation.setOption("outputName", "retrieveWithDepthResponse");
        _retrieveWithDepthOperation.setOption("targetNamespace", "http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo");
        _retrieveWithDepthOperation.setOption("buildNum", "cf90609.08");
        _retrieveWithDepthOperation.setOption("ServiceQName", QNameTable.createQName(
                "http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo", "WSRRCoreSDOService"));
        _retrieveWithDepthOperation.setOption("outputMessageQName", QNameTable.createQName(
                "http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo", "retrieveWithDepthResponse"));
        _retrieveWithDepthOperation.setOption("inputName", "retrieveWithDepthRequest");
        _retrieveWithDepthOperation.setOption("portTypeQName", QNameTable.createQName(
                "http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo", "WSRRCoreSDOPortType"));
        // LITERAL and WRAPPED, as for every operation.
        _retrieveWithDepthOperation.setUse(Use.LITERAL);
        _retrieveWithDepthOperation.setStyle(Style.WRAPPED);

        // retrieve takes only bsrURI.
        ParameterDesc[] retrieveParamDescs = new ParameterDesc[1];
        QName retrieveParamName = QNameTable.createQName("", "bsrURI");
        QName retrieveParamType = QNameTable.createQName("http://www.w3.org/2001/XMLSchema", "string");
        if (stringClass == null) {
            try {
                stringClass = Class.forName("java.lang.String");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
        }
        // Same bsrURI description as delete and retrieveWithDepth.
        retrieveParamDescs[0] = new ParameterDesc(retrieveParamName, (byte) 1, retrieveParamType, stringClass, false,
                false, false, false, true, false);
        ParameterDesc[] retrieveParams = retrieveParamDescs;
        retrieveParams[0].setOption("partName", "string");
        retrieveParams[0].setOption("partQNameString", "{http://www.w3.org/2001/XMLSchema}string");

        // Returns the same datagraph element as retrieveWithDepth.
        QName retrieveReturnName = QNameTable.createQName("commonj.sdo", "datagraph");
        QName retrieveReturnType = QNameTable.createQName("commonj.sdo", "DataGraphType");
        if (dataGraphTypeClass == null) {
            try {
                dataGraphTypeClass = Class.forName("com.ibm.ram.repository.web.ws.wsrr.commonj.sdo.DataGraphType");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
        }
        // Value return typed with dataGraphTypeClass.
        ParameterDesc retrieveReturnDesc = new ParameterDesc(retrieveReturnName, (byte) 2, retrieveReturnType,
                dataGraphTypeClass, true, false, false, false, true, false);
        retrieveReturnDesc.setOption("partName", "DataGraphType");
        retrieveReturnDesc.setOption("partQNameString", "{commonj.sdo}DataGraphType");

        FaultDesc[] retrieveFaults = {
                new FaultDesc(QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo",
                        ">ServiceRegistryWebServiceException"),
                        QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo",
                                "ServiceRegistryWebServiceException"),
                        "com.ibm.ram.repository.web.ws.wsrr.ws.sdo.ServiceRegistryWebServiceException",
                        QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo",
                                "ServiceRegistryWebServiceException"),
                        QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo",
                                ">ServiceRegistryWebServiceException")) };
        // Descriptor for retrieve, used by slot 6.
        _retrieveOperation = new OperationDesc("retrieve",
                QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo", "retrieve"),
                retrieveParams, retrieveReturnDesc, retrieveFaults, "null");
        _retrieveOperation.setOption("inputMessageQName",
                QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo", "retrieveRequest"));
        _retrieveOperation.setOption("outputName", "retrieveResponse");
        _retrieveOperation.setOption("targetNamespace", "http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo");
        _retrieveOperation.setOption("buildNum", "cf90609.08");
        _retrieveOperation.setOption("ServiceQName", QNameTable.createQName(
                "http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo", "WSRRCoreSDOService"));
        _retrieveOperation.setOption("outputMessageQName",
                QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo", "retrieveResponse"));
        _retrieveOperation.setOption("inputName", "retrieveRequest");
        _retrieveOperation.setOption("portTypeQName", QNameTable.createQName(
                "http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo", "WSRRCoreSDOPortType"));
        // LITERAL and WRAPPED, as for every operation.
        _retrieveOperation.setUse(Use.LITERAL);
        _retrieveOperation.setStyle(Style.WRAPPED);

        // update takes the same datagraph part as create and executeQuery.
        ParameterDesc[] updateParamDescs = new ParameterDesc[1];
        QName updateParamName = QNameTable.createQName("commonj.sdo", "datagraph");
        QName updateParamType = QNameTable.createQName("commonj.sdo", "DataGraphType");
        if (dataGraphTypeClass == null) {
            try {
                dataGraphTypeClass = Class.forName("com.ibm.ram.repository.web.ws.wsrr.commonj.sdo.DataGraphType");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
        }
        // Same part name, type and Java class as create's parameter.
        updateParamDescs[0] = new ParameterDesc(updateParamName, (byte) 1, updateParamType, dataGraphTypeClass, false,
                false, false, false, true, false);
        ParameterDesc[] updateParams = updateParamDescs;
        updateParams[0].setOption("partName", "DataGraphType");
        updateParams[0].setOption("partQNameString", "{commonj.sdo}DataGraphType");

        // A void return built like delete's: no name, the engine's Void type, void.class and the
        // last flag true.
        ParameterDesc updateReturnDesc = new ParameterDesc(null, (byte) 2, QNameTable.createQName(
                "http://websphere.ibm.com/webservices/", "Void"), void.class, true, false, false, false, true, true);

        // The same single fault as every other operation.
        FaultDesc[] updateFaults = {
                new FaultDesc(QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo",
                        ">ServiceRegistryWebServiceException"),
                        QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo",
                                "ServiceRegistryWebServiceException"),
                        "com.ibm.ram.repository.web.ws.wsrr.ws.sdo.ServiceRegistryWebServiceException",
                        QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo",
                                "ServiceRegistryWebServiceException"),
                        QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo",
                                ">ServiceRegistryWebServiceException")) };
        // Descriptor for update, used by slot 7.
        _updateOperation = new OperationDesc("update",
                QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo", "update"),
                updateParams, updateReturnDesc, updateFaults, "null");
        _updateOperation.setOption("inputMessageQName",
                QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo", "updateRequest"));
        _updateOperation.setOption("outputName", "updateResponse");
        _updateOperation.setOption("targetNamespace", "http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo");
        _updateOperation.setOption("buildNum", "cf90609.08");
        _updateOperation.setOption("ServiceQName", QNameTable.createQName(
                "http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo", "WSRRCoreSDOService"));
        _updateOperation.setOption("outputMessageQName",
                QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo", "updateResponse"));
        _updateOperation.setOption("inputName", "updateRequest");
        _updateOperation.setOption("portTypeQName", QNameTable.createQName(
                "http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo", "WSRRCoreSDOPortType"));
        // LITERAL and WRAPPED, completing the set of eight descriptors.
        _updateOperation.setUse(Use.LITERAL);
        _updateOperation.setStyle(Style.WRAPPED);

    }

    /**
     * Builds or clones the update prototype in slot 7, with the same settings as the other
     * helpers. It is declared after the static initializer, but _updateOperation is already set by
     * the time any instance can call it.
     */
    private synchronized Stub$Invoke _getupdateInvoke(Object[] _parameters) throws WebServicesFault {
        MessageContext _mc = super.messageContexts[_updateIndex];
        if (_mc == null) {
            _mc = new MessageContext(super.engine);
            // Binds _updateOperation, whose void return is why update ignores the response.
            _mc.setOperation(_updateOperation);
            _mc.setUseSOAPAction(true);
            _mc.setSOAPActionURI("");
            _mc.setEncodingStyle("");
            _mc.setProperty("send_type_attr", Boolean.FALSE);
            _mc.setProperty("sendMultiRefs", Boolean.FALSE);
            super.primeMessageContext(_mc);
            super.messageContexts[_updateIndex] = _mc;
        }
        try {
            // Per-call clone of slot 7.
            _mc = (MessageContext) _mc.clone();
        } catch (CloneNotSupportedException _cnse) {
            throw WebServicesFault.makeFault(_cnse);
        }
        // The argument array must hold just the datagraph.
        return new Stub$Invoke(this, connection, _mc, _parameters);
    }

    /**
     * Sends the datagraph as update's only part and returns nothing. It mirrors delete: the
     * response vector is discarded, and a normal return means only that no fault came back.
     */
    public void update(DataGraphType datagraph) throws RemoteException, ServiceRegistryWebServiceException {
        // Endpoint guard, checked before any context is built.
        if (super.cachedEndpoint == null) {
            throw new NoEndPointException();
        }
        try {
            // The invoke() result is ignored, since the descriptor declares no return part.
            _getupdateInvoke(new Object[] { datagraph }).invoke();
        } catch (WebServicesFault _wsf) {

            // A ServiceRegistryWebServiceException in the fault is rethrown typed; any other fault
            // is rethrown unchanged.
            Exception _e = _wsf.getUserException();
            if (_e != null) {
                if (_e instanceof ServiceRegistryWebServiceException) {
                    throw (ServiceRegistryWebServiceException) _e;
                }
            }
            throw _wsf;
        }
    }
}
