/*
 * Client-side SOAP proxy for a registry web service with nine operations: create, delete,
 * executeQuery, executeNamedQuery, executeNamedQueryWithParameters, retrieveWithDepth,
 * retrieveWithOptions, retrieve and update. Class initialization builds one static OperationDesc
 * per operation through _staticInit. Each constructor then binds the stub to a service, engine and
 * connection, and registers bean and array serializer factories for the data types the messages
 * use. A public operation checks the endpoint and takes a clone of a per-instance cached
 * MessageContext from its synchronized Invoke getter, then sends the call. It turns a
 * ServiceRegistryWebServiceException carried in a fault back into that checked exception, and
 * unwraps the first response value, converting it when a plain cast fails.
 */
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
import java.net.URL;
import java.rmi.RemoteException;
import java.util.Vector;
import javax.xml.namespace.QName;

/**
 * Implements the port-type interface by turning each of its methods into a LITERAL, WRAPPED SOAP
 * call. The engine, service, connection, cachedEndpoint and messageContexts fields it sets are
 * inherited from Stub. The operation descriptors are static and shared by every instance, while
 * the cached message contexts and type mappings belong to each instance.
 */
public class WSRRCoreSDOSoapBindingStub
  extends com.ibm.ws.webservices.engine.client.Stub
  implements WSRRCoreSDOPortType
{
  // Lazily resolved Class objects used by the type mappings below
  static Class class$0;
  /**
   * class$1 and class$2 cache the bean serializer and deserializer factory classes. Every bean
   * registration in initTypeMapping reads them, so only the first registration pays for
   * Class.forName. Every later block, and every later stub, reuses the stored value for as long as
   * this class stays loaded.
   */
  static Class class$1;
  static Class class$2;
  static Class class$3;
  static Class class$4;
  static Class class$5;
  /**
   * class$6 holds the SOAPElement array class. The commonj.sdo ModelsType and XSDType mappings
   * both use it as their Java type, so one Class object ends up registered under two XML names.
   */
  static Class class$6;
  /**
   * class$7 and class$8 cache the array serializer and deserializer factory classes. Only the
   * three array registrations read them: ModelsType, the commonj.sdo XSDType and
   * PropertyQueryResult.
   */
  static Class class$7;
  static Class class$8;
  static Class class$9;
  static Class class$10;
  static Class class$11;
  static Class class$12;

  /**
   * class$13 through class$66 each cache one bean class from the sdo package, in the order
   * initTypeMapping registers them. class$67 holds the UserDefinedProperty array class and
   * class$68 the Options class.
   */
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

  /**
   * Builds a stub bound to endpointURL. The static operation descriptors already exist at this
   * point, because the static initializer runs before any constructor, so only per-instance state
   * is prepared here: service, engine, type mappings, endpoint, connection and the empty context
   * slots.
   */
  public WSRRCoreSDOSoapBindingStub(URL endpointURL, javax.xml.rpc.Service service) throws com.ibm.ws.webservices.engine.WebServicesFault {
    // With no service supplied, a new engine Service is created, so the stub always has one to
    // take its engine and connection from. A supplied service must be the engine's own Service
    // class, because the following lines cast to it and any other implementation would fail with
    // ClassCastException.
    if (service == null) {
      super.service = new com.ibm.ws.webservices.engine.client.Service();
    } else {
      super.service = service;
    }
    // The engine taken here is the one that every template MessageContext is created with later in
    // the Invoke getters, so it must be set before the first call.
    super.engine = ((com.ibm.ws.webservices.engine.client.Service) super.service).getEngine();
    // Type mappings are registered once per stub instance, before the connection is obtained.
    // Every call made later serializes its arguments and deserializes its result through these
    // registrations.
    initTypeMapping();
    // cachedEndpoint is the field every public operation checks first. A null endpointURL is
    // accepted here, but then each call throws NoEndPointException before any message is built or
    // sent.
    super.cachedEndpoint = endpointURL;
    super.connection = ((com.ibm.ws.webservices.engine.client.Service) super.service).getConnection(endpointURL);
    // Nine slots, one per operation, indexed by the per-operation index fields: create uses 0,
    // delete 1, and so on up to update at 8. Each slot starts null and receives a template
    // MessageContext the first time its operation is called on this instance. Adding an operation
    // would need a tenth slot here.
    super.messageContexts = new com.ibm.ws.webservices.engine.MessageContext [9];
  }
  
  /**
   * Registers a serializer and deserializer factory pair for each Java class the messages use,
   * keyed by both the Java class and its XML type QName. Every block follows the same steps:
   * resolve the Java class through its cache field, build the XML QName, resolve the factory
   * classes, create both factories, then register them if either exists. Any class that cannot be
   * loaded aborts the constructor with NoClassDefFoundError.
   */
  private void initTypeMapping() {
    // All sixty-six registrations below go into this one mapping object, fetched once at the
    // start. Sixty-three are beans and three are arrays.
    javax.xml.rpc.encoding.TypeMapping                           typeMapping = super.getTypeMapping("");
    Class                                                        javaType = null;
    javax.xml.namespace.QName                                    xmlType = null;
    javax.xml.namespace.QName                                    compQName = null;
    javax.xml.namespace.QName                                    compTypeQName = null;
    com.ibm.ws.webservices.engine.encoding.SerializerFactory     sf = null;
    com.ibm.ws.webservices.engine.encoding.DeserializerFactory   df = null;
    // serializerClass and deserializerClass are reassigned in every block. They name factory
    // classes, not factories; createFactory builds the actual factory objects from them together
    // with the Java and XML types.
    Class serializerClass;

    Class deserializerClass;

  
    // cls is scratch space reused for each cache lookup. Its value is copied into javaType,
    // serializerClass or deserializerClass before the next lookup overwrites it, so the copy must
    // follow each lookup directly.
    Class cls;
    // ws.sdo.ServiceRegistryWebServiceException
    cls = class$0;
    // Lazy-load pattern used for every class in this file. A null cache means the class has not
    // been looked up yet, so it is loaded by name and stored. Later blocks and later stubs find
    // the field set and skip Class.forName entirely.
    if (cls == null) {
      try {
        cls = Class.forName("com.ibm.ram.repository.web.ws.wsrr.ws.sdo.ServiceRegistryWebServiceException"); 
      } catch (ClassNotFoundException e) {
        // ClassNotFoundException is checked, so it is rethrown as the unchecked
        // NoClassDefFoundError carrying the same message. The constructor then fails, and no stub
        // is returned to the caller.
        throw new NoClassDefFoundError(e.getMessage());
      }
      class$0 = cls;
    }
    javaType = cls;
    // The local name here begins with '>'. This is the same QName that each FaultDesc in this
    // class passes as its first argument, which ties this bean registration to the single fault
    // every operation declares.
    xmlType = com.ibm.ws.webservices.engine.utils.QNameTable.createQName(
      "http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo",
      ">ServiceRegistryWebServiceException");

    // The first registration is where class$1 and class$2 normally get filled. Each later bean
    // block repeats the same null checks but finds the cached values, so the forName branches run
    // at most once per factory class.
    cls = class$1;
    if (cls == null) {
      try {
        cls = Class.forName("com.ibm.ws.webservices.engine.encoding.ser.BeanSerializerFactory"); 
      } catch (ClassNotFoundException e) {
        throw new NoClassDefFoundError(e.getMessage());
      }
      class$1 = cls;
    }
    serializerClass = cls;

    cls = class$2;
    if (cls == null) {
      try {
        cls = Class.forName("com.ibm.ws.webservices.engine.encoding.ser.BeanDeserializerFactory"); 
      } catch (ClassNotFoundException e) {
        throw new NoClassDefFoundError(e.getMessage());
      }
      class$2 = cls;
    }
    deserializerClass = cls;
    // The three-argument createFactory is used for bean types: factory class, Java type and XML
    // type. Its result is checked for null below rather than assumed present.
    sf = com.ibm.ws.webservices.engine.encoding.ser.BaseSerializerFactory.createFactory(
        serializerClass, javaType, xmlType);
    df = com.ibm.ws.webservices.engine.encoding.ser.BaseDeserializerFactory.createFactory(
        deserializerClass, javaType, xmlType);
    // A pair is registered when at least one factory was created. If both are null the type is
    // skipped without an error, and calls that carry that type would then find no mapping for it
    // in this table.
    if (sf != null || df != null) {
      typeMapping.register(javaType, xmlType, sf, df);
    }
    // ws.sdo.QueryResult
    cls = class$3;
    if (cls == null) {
      try {
        // QueryResult is the return type of executeQuery, executeNamedQuery and
        // executeNamedQueryWithParameters. Their return descriptors name the same ws/sdo
        // QueryResult QName registered in this block.
        cls = Class.forName("com.ibm.ram.repository.web.ws.wsrr.ws.sdo.QueryResult"); 
      } catch (ClassNotFoundException e) {
        throw new NoClassDefFoundError(e.getMessage());
      }
      class$3 = cls;
    }
    javaType = cls;
    xmlType = com.ibm.ws.webservices.engine.utils.QNameTable.createQName(
      "http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo",
      "QueryResult");

    cls = class$1;
    if (cls == null) {
      try {
        cls = Class.forName("com.ibm.ws.webservices.engine.encoding.ser.BeanSerializerFactory"); 
      } catch (ClassNotFoundException e) {
        throw new NoClassDefFoundError(e.getMessage());
      }
      class$1 = cls;
    }
    serializerClass = cls;

    cls = class$2;
    if (cls == null) {
      try {
        cls = Class.forName("com.ibm.ws.webservices.engine.encoding.ser.BeanDeserializerFactory"); 
      } catch (ClassNotFoundException e) {
        throw new NoClassDefFoundError(e.getMessage());
      }
      class$2 = cls;
    }
    deserializerClass = cls;
    sf = com.ibm.ws.webservices.engine.encoding.ser.BaseSerializerFactory.createFactory(
        serializerClass, javaType, xmlType);
    df = com.ibm.ws.webservices.engine.encoding.ser.BaseDeserializerFactory.createFactory(
        deserializerClass, javaType, xmlType);
    if (sf != null || df != null) {
      typeMapping.register(javaType, xmlType, sf, df);
    }
    // commonj.sdo.DataGraphType
    cls = class$4;
    if (cls == null) {
      try {
        // DataGraphType is the input of create, executeQuery and update, and the result of
        // retrieve, retrieveWithDepth and retrieveWithOptions. All of these describe it as
        // commonj.sdo DataGraphType, the pair registered here.
        cls = Class.forName("com.ibm.ram.repository.web.ws.wsrr.commonj.sdo.DataGraphType"); 
      } catch (ClassNotFoundException e) {
        throw new NoClassDefFoundError(e.getMessage());
      }
      class$4 = cls;
    }
    javaType = cls;
    xmlType = com.ibm.ws.webservices.engine.utils.QNameTable.createQName(
      "commonj.sdo",
      "DataGraphType");

    cls = class$1;
    if (cls == null) {
      try {
        cls = Class.forName("com.ibm.ws.webservices.engine.encoding.ser.BeanSerializerFactory"); 
      } catch (ClassNotFoundException e) {
        throw new NoClassDefFoundError(e.getMessage());
      }
      class$1 = cls;
    }
    serializerClass = cls;

    cls = class$2;
    if (cls == null) {
      try {
        cls = Class.forName("com.ibm.ws.webservices.engine.encoding.ser.BeanDeserializerFactory"); 
      } catch (ClassNotFoundException e) {
        throw new NoClassDefFoundError(e.getMessage());
      }
      class$2 = cls;
    }
    deserializerClass = cls;
    sf = com.ibm.ws.webservices.engine.encoding.ser.BaseSerializerFactory.createFactory(
        serializerClass, javaType, xmlType);
    df = com.ibm.ws.webservices.engine.encoding.ser.BaseDeserializerFactory.createFactory(
        deserializerClass, javaType, xmlType);
    if (sf != null || df != null) {
      typeMapping.register(javaType, xmlType, sf, df);
    }
    // commonj.sdo.BaseDataGraphType
    cls = class$5;
    if (cls == null) {
      try {
        // BaseDataGraphType gets its own bean registration in commonj.sdo. No operation descriptor
        // in this class names it directly as a parameter or result.
        cls = Class.forName("com.ibm.ram.repository.web.ws.wsrr.commonj.sdo.BaseDataGraphType"); 
      } catch (ClassNotFoundException e) {
        throw new NoClassDefFoundError(e.getMessage());
      }
      class$5 = cls;
    }
    javaType = cls;
    xmlType = com.ibm.ws.webservices.engine.utils.QNameTable.createQName(
      "commonj.sdo",
      "BaseDataGraphType");

    cls = class$1;
    if (cls == null) {
      try {
        cls = Class.forName("com.ibm.ws.webservices.engine.encoding.ser.BeanSerializerFactory"); 
      } catch (ClassNotFoundException e) {
        throw new NoClassDefFoundError(e.getMessage());
      }
      class$1 = cls;
    }
    serializerClass = cls;

    cls = class$2;
    if (cls == null) {
      try {
        cls = Class.forName("com.ibm.ws.webservices.engine.encoding.ser.BeanDeserializerFactory"); 
      } catch (ClassNotFoundException e) {
        throw new NoClassDefFoundError(e.getMessage());
      }
      class$2 = cls;
    }
    deserializerClass = cls;
    sf = com.ibm.ws.webservices.engine.encoding.ser.BaseSerializerFactory.createFactory(
        serializerClass, javaType, xmlType);
    df = com.ibm.ws.webservices.engine.encoding.ser.BaseDeserializerFactory.createFactory(
        deserializerClass, javaType, xmlType);
    if (sf != null || df != null) {
      typeMapping.register(javaType, xmlType, sf, df);
    }
    // commonj.sdo.ModelsType
    cls = class$6;
    if (cls == null) {
      try {
        // ModelsType maps to a SOAPElement array rather than to a bean class, so its content is
        // held as a list of SOAP elements. The class is loaded through its JVM array name, which
        // Class.forName accepts for array types.
        cls = Class.forName("[Ljavax.xml.soap.SOAPElement;"); 
      } catch (ClassNotFoundException e) {
        throw new NoClassDefFoundError(e.getMessage());
      }
      class$6 = cls;
    }
    javaType = cls;
    xmlType = com.ibm.ws.webservices.engine.utils.QNameTable.createQName(
      "commonj.sdo",
      "ModelsType");
    // compQName and compTypeQName describe one array entry: its element name and its XML type.
    // Only the five-argument createFactory calls in the three array blocks read them.
    compQName = com.ibm.ws.webservices.engine.utils.QNameTable.createQName(
      "",
      "any");
    compTypeQName = com.ibm.ws.webservices.engine.utils.QNameTable.createQName(
      "http://www.w3.org/2001/XMLSchema",
      "any");

    // Array types switch to the factory classes cached in class$7 and class$8. These are the only
    // factories in this method that are given component QNames.
    cls = class$7;
    if (cls == null) {
      try {
        cls = Class.forName("com.ibm.ws.webservices.engine.encoding.ser.ArraySerializerFactory"); 
      } catch (ClassNotFoundException e) {
        throw new NoClassDefFoundError(e.getMessage());
      }
      class$7 = cls;
    }
    serializerClass = cls;

    cls = class$8;
    if (cls == null) {
      try {
        cls = Class.forName("com.ibm.ws.webservices.engine.encoding.ser.ArrayDeserializerFactory"); 
      } catch (ClassNotFoundException e) {
        throw new NoClassDefFoundError(e.getMessage());
      }
      class$8 = cls;
    }
    deserializerClass = cls;
    // The five-argument overload passes the component element and type, so the array factories are
    // told how each entry of the SOAPElement array is named and typed in the message.
    sf = com.ibm.ws.webservices.engine.encoding.ser.BaseSerializerFactory.createFactory(
        serializerClass, javaType, xmlType, compQName, compTypeQName);
    df = com.ibm.ws.webservices.engine.encoding.ser.BaseDeserializerFactory.createFactory(
        deserializerClass, javaType, xmlType, compQName, compTypeQName);
    if (sf != null || df != null) {
      typeMapping.register(javaType, xmlType, sf, df);
    }
    // commonj.sdo.XSDType
    cls = class$6;
    if (cls == null) {
      try {
        cls = Class.forName("[Ljavax.xml.soap.SOAPElement;"); 
      } catch (ClassNotFoundException e) {
        throw new NoClassDefFoundError(e.getMessage());
      }
      class$6 = cls;
    }
    javaType = cls;
    // This is the commonj.sdo XSDType. The sdo XSDType registered further down is a different XML
    // type, bound to a bean class rather than to an array.
    xmlType = com.ibm.ws.webservices.engine.utils.QNameTable.createQName(
      "commonj.sdo",
      "XSDType");
    compQName = com.ibm.ws.webservices.engine.utils.QNameTable.createQName(
      "",
      "any");
    compTypeQName = com.ibm.ws.webservices.engine.utils.QNameTable.createQName(
      "http://www.w3.org/2001/XMLSchema",
      "any");

    cls = class$7;
    if (cls == null) {
      try {
        cls = Class.forName("com.ibm.ws.webservices.engine.encoding.ser.ArraySerializerFactory"); 
      } catch (ClassNotFoundException e) {
        throw new NoClassDefFoundError(e.getMessage());
      }
      class$7 = cls;
    }
    serializerClass = cls;

    cls = class$8;
    if (cls == null) {
      try {
        cls = Class.forName("com.ibm.ws.webservices.engine.encoding.ser.ArrayDeserializerFactory"); 
      } catch (ClassNotFoundException e) {
        throw new NoClassDefFoundError(e.getMessage());
      }
      class$8 = cls;
    }
    deserializerClass = cls;
    sf = com.ibm.ws.webservices.engine.encoding.ser.BaseSerializerFactory.createFactory(
        serializerClass, javaType, xmlType, compQName, compTypeQName);
    df = com.ibm.ws.webservices.engine.encoding.ser.BaseDeserializerFactory.createFactory(
        deserializerClass, javaType, xmlType, compQName, compTypeQName);
    if (sf != null || df != null) {
      typeMapping.register(javaType, xmlType, sf, df);
    }
    // commonj.sdo.ChangeSummaryType
    cls = class$9;
    if (cls == null) {
      try {
        // compQName and compTypeQName still hold the values from the XSDType array block here. The
        // bean blocks that follow leave them stale but ignore them, because they call the
        // three-argument createFactory.
        cls = Class.forName("com.ibm.ram.repository.web.ws.wsrr.commonj.sdo.ChangeSummaryType"); 
      } catch (ClassNotFoundException e) {
        throw new NoClassDefFoundError(e.getMessage());
      }
      class$9 = cls;
    }
    javaType = cls;
    xmlType = com.ibm.ws.webservices.engine.utils.QNameTable.createQName(
      "commonj.sdo",
      "ChangeSummaryType");

    cls = class$1;
    if (cls == null) {
      try {
        cls = Class.forName("com.ibm.ws.webservices.engine.encoding.ser.BeanSerializerFactory"); 
      } catch (ClassNotFoundException e) {
        throw new NoClassDefFoundError(e.getMessage());
      }
      class$1 = cls;
    }
    serializerClass = cls;

    cls = class$2;
    if (cls == null) {
      try {
        cls = Class.forName("com.ibm.ws.webservices.engine.encoding.ser.BeanDeserializerFactory"); 
      } catch (ClassNotFoundException e) {
        throw new NoClassDefFoundError(e.getMessage());
      }
      class$2 = cls;
    }
    deserializerClass = cls;
    sf = com.ibm.ws.webservices.engine.encoding.ser.BaseSerializerFactory.createFactory(
        serializerClass, javaType, xmlType);
    df = com.ibm.ws.webservices.engine.encoding.ser.BaseDeserializerFactory.createFactory(
        deserializerClass, javaType, xmlType);
    if (sf != null || df != null) {
      typeMapping.register(javaType, xmlType, sf, df);
    }
    // commonj.sdo.ObjectChangesType
    cls = class$10;
    if (cls == null) {
      try {
        cls = Class.forName("com.ibm.ram.repository.web.ws.wsrr.commonj.sdo.ObjectChangesType"); 
      } catch (ClassNotFoundException e) {
        throw new NoClassDefFoundError(e.getMessage());
      }
      class$10 = cls;
    }
    javaType = cls;
    xmlType = com.ibm.ws.webservices.engine.utils.QNameTable.createQName(
      "commonj.sdo",
      "ObjectChangesType");

    cls = class$1;
    if (cls == null) {
      try {
        cls = Class.forName("com.ibm.ws.webservices.engine.encoding.ser.BeanSerializerFactory"); 
      } catch (ClassNotFoundException e) {
        throw new NoClassDefFoundError(e.getMessage());
      }
      class$1 = cls;
    }
    serializerClass = cls;

    cls = class$2;
    if (cls == null) {
      try {
        cls = Class.forName("com.ibm.ws.webservices.engine.encoding.ser.BeanDeserializerFactory"); 
      } catch (ClassNotFoundException e) {
        throw new NoClassDefFoundError(e.getMessage());
      }
      class$2 = cls;
    }
    deserializerClass = cls;
    sf = com.ibm.ws.webservices.engine.encoding.ser.BaseSerializerFactory.createFactory(
        serializerClass, javaType, xmlType);
    df = com.ibm.ws.webservices.engine.encoding.ser.BaseDeserializerFactory.createFactory(
        deserializerClass, javaType, xmlType);
    if (sf != null || df != null) {
      typeMapping.register(javaType, xmlType, sf, df);
    }
    // commonj.sdo.ObjectChangeValueType
    cls = class$11;
    if (cls == null) {
      try {
        cls = Class.forName("com.ibm.ram.repository.web.ws.wsrr.commonj.sdo.ObjectChangeValueType"); 
      } catch (ClassNotFoundException e) {
        throw new NoClassDefFoundError(e.getMessage());
      }
      class$11 = cls;
    }
    javaType = cls;
    xmlType = com.ibm.ws.webservices.engine.utils.QNameTable.createQName(
      "commonj.sdo",
      "ObjectChangeValueType");

    cls = class$1;
    if (cls == null) {
      try {
        cls = Class.forName("com.ibm.ws.webservices.engine.encoding.ser.BeanSerializerFactory"); 
      } catch (ClassNotFoundException e) {
        throw new NoClassDefFoundError(e.getMessage());
      }
      class$1 = cls;
    }
    serializerClass = cls;

    cls = class$2;
    if (cls == null) {
      try {
        cls = Class.forName("com.ibm.ws.webservices.engine.encoding.ser.BeanDeserializerFactory"); 
      } catch (ClassNotFoundException e) {
        throw new NoClassDefFoundError(e.getMessage());
      }
      class$2 = cls;
    }
    deserializerClass = cls;
    sf = com.ibm.ws.webservices.engine.encoding.ser.BaseSerializerFactory.createFactory(
        serializerClass, javaType, xmlType);
    df = com.ibm.ws.webservices.engine.encoding.ser.BaseDeserializerFactory.createFactory(
        deserializerClass, javaType, xmlType);
    if (sf != null || df != null) {
      typeMapping.register(javaType, xmlType, sf, df);
    }
    // commonj.sdo.ChangeSummarySetting
    cls = class$12;
    if (cls == null) {
      try {
        cls = Class.forName("com.ibm.ram.repository.web.ws.wsrr.commonj.sdo.ChangeSummarySetting"); 
      } catch (ClassNotFoundException e) {
        throw new NoClassDefFoundError(e.getMessage());
      }
      class$12 = cls;
    }
    javaType = cls;
    xmlType = com.ibm.ws.webservices.engine.utils.QNameTable.createQName(
      "commonj.sdo",
      "ChangeSummarySetting");

    cls = class$1;
    if (cls == null) {
      try {
        cls = Class.forName("com.ibm.ws.webservices.engine.encoding.ser.BeanSerializerFactory"); 
      } catch (ClassNotFoundException e) {
        throw new NoClassDefFoundError(e.getMessage());
      }
      class$1 = cls;
    }
    serializerClass = cls;

    cls = class$2;
    if (cls == null) {
      try {
        cls = Class.forName("com.ibm.ws.webservices.engine.encoding.ser.BeanDeserializerFactory"); 
      } catch (ClassNotFoundException e) {
        throw new NoClassDefFoundError(e.getMessage());
      }
      class$2 = cls;
    }
    deserializerClass = cls;
    sf = com.ibm.ws.webservices.engine.encoding.ser.BaseSerializerFactory.createFactory(
        serializerClass, javaType, xmlType);
    df = com.ibm.ws.webservices.engine.encoding.ser.BaseDeserializerFactory.createFactory(
        deserializerClass, javaType, xmlType);
    if (sf != null || df != null) {
      typeMapping.register(javaType, xmlType, sf, df);
    }
    // sdo.WSRR
    cls = class$13;
    if (cls == null) {
      try {
        // From here on most XML types are in the sdo namespace, rather than commonj.sdo or ws/sdo.
        // When a block is copied, the namespace has to be carried over with the local name, or the
        // registration will name a different XML type.
        cls = Class.forName("com.ibm.ram.repository.web.ws.wsrr.sdo.WSRR"); 
      } catch (ClassNotFoundException e) {
        throw new NoClassDefFoundError(e.getMessage());
      }
      class$13 = cls;
    }
    javaType = cls;
    xmlType = com.ibm.ws.webservices.engine.utils.QNameTable.createQName(
      "http://www.ibm.com/xmlns/prod/serviceregistry/6/0/sdo",
      "WSRR");

    cls = class$1;
    if (cls == null) {
      try {
        cls = Class.forName("com.ibm.ws.webservices.engine.encoding.ser.BeanSerializerFactory"); 
      } catch (ClassNotFoundException e) {
        throw new NoClassDefFoundError(e.getMessage());
      }
      class$1 = cls;
    }
    serializerClass = cls;

    cls = class$2;
    if (cls == null) {
      try {
        cls = Class.forName("com.ibm.ws.webservices.engine.encoding.ser.BeanDeserializerFactory"); 
      } catch (ClassNotFoundException e) {
        throw new NoClassDefFoundError(e.getMessage());
      }
      class$2 = cls;
    }
    deserializerClass = cls;
    sf = com.ibm.ws.webservices.engine.encoding.ser.BaseSerializerFactory.createFactory(
        serializerClass, javaType, xmlType);
    df = com.ibm.ws.webservices.engine.encoding.ser.BaseDeserializerFactory.createFactory(
        deserializerClass, javaType, xmlType);
    if (sf != null || df != null) {
      typeMapping.register(javaType, xmlType, sf, df);
    }
    // sdo.BaseObject
    cls = class$14;
    if (cls == null) {
      // BaseObject is registered as a bean like its neighbours; the mapping does not record any
      // relation between it and the other sdo classes.
      try {
        cls = Class.forName("com.ibm.ram.repository.web.ws.wsrr.sdo.BaseObject"); 
      } catch (ClassNotFoundException e) {
        throw new NoClassDefFoundError(e.getMessage());
      }
      class$14 = cls;
    }
    javaType = cls;
    xmlType = com.ibm.ws.webservices.engine.utils.QNameTable.createQName(
      "http://www.ibm.com/xmlns/prod/serviceregistry/6/0/sdo",
      "BaseObject");

    cls = class$1;
    if (cls == null) {
      try {
        cls = Class.forName("com.ibm.ws.webservices.engine.encoding.ser.BeanSerializerFactory"); 
      } catch (ClassNotFoundException e) {
        throw new NoClassDefFoundError(e.getMessage());
      }
      class$1 = cls;
    }
    serializerClass = cls;

    cls = class$2;
    if (cls == null) {
      try {
        cls = Class.forName("com.ibm.ws.webservices.engine.encoding.ser.BeanDeserializerFactory"); 
      } catch (ClassNotFoundException e) {
        throw new NoClassDefFoundError(e.getMessage());
      }
      class$2 = cls;
    }
    deserializerClass = cls;
    sf = com.ibm.ws.webservices.engine.encoding.ser.BaseSerializerFactory.createFactory(
        serializerClass, javaType, xmlType);
    df = com.ibm.ws.webservices.engine.encoding.ser.BaseDeserializerFactory.createFactory(
        deserializerClass, javaType, xmlType);
    if (sf != null || df != null) {
      typeMapping.register(javaType, xmlType, sf, df);
    }
    // sdo.UserDefinedRelationship
    cls = class$15;
    if (cls == null) {
      try {
        cls = Class.forName("com.ibm.ram.repository.web.ws.wsrr.sdo.UserDefinedRelationship"); 
      } catch (ClassNotFoundException e) {
        throw new NoClassDefFoundError(e.getMessage());
      }
      class$15 = cls;
    }
    javaType = cls;
    xmlType = com.ibm.ws.webservices.engine.utils.QNameTable.createQName(
      "http://www.ibm.com/xmlns/prod/serviceregistry/6/0/sdo",
      "UserDefinedRelationship");

    cls = class$1;
    if (cls == null) {
      try {
        cls = Class.forName("com.ibm.ws.webservices.engine.encoding.ser.BeanSerializerFactory"); 
      } catch (ClassNotFoundException e) {
        throw new NoClassDefFoundError(e.getMessage());
      }
      class$1 = cls;
    }
    serializerClass = cls;

    cls = class$2;
    if (cls == null) {
      try {
        cls = Class.forName("com.ibm.ws.webservices.engine.encoding.ser.BeanDeserializerFactory"); 
      } catch (ClassNotFoundException e) {
        throw new NoClassDefFoundError(e.getMessage());
      }
      class$2 = cls;
    }
    deserializerClass = cls;
    sf = com.ibm.ws.webservices.engine.encoding.ser.BaseSerializerFactory.createFactory(
        serializerClass, javaType, xmlType);
    df = com.ibm.ws.webservices.engine.encoding.ser.BaseDeserializerFactory.createFactory(
        deserializerClass, javaType, xmlType);
    if (sf != null || df != null) {
      typeMapping.register(javaType, xmlType, sf, df);
    }
    // sdo.UserDefinedProperty
    cls = class$16;
    if (cls == null) {
      try {
        // UserDefinedProperty is registered as a bean. It is also the component type of the
        // PropertyQueryResult array registered near the end, which names it by this same sdo
        // QName.
        cls = Class.forName("com.ibm.ram.repository.web.ws.wsrr.sdo.UserDefinedProperty"); 
      } catch (ClassNotFoundException e) {
        throw new NoClassDefFoundError(e.getMessage());
      }
      class$16 = cls;
    }
    javaType = cls;
    xmlType = com.ibm.ws.webservices.engine.utils.QNameTable.createQName(
      "http://www.ibm.com/xmlns/prod/serviceregistry/6/0/sdo",
      "UserDefinedProperty");

    cls = class$1;
    if (cls == null) {
      try {
        cls = Class.forName("com.ibm.ws.webservices.engine.encoding.ser.BeanSerializerFactory"); 
      } catch (ClassNotFoundException e) {
        throw new NoClassDefFoundError(e.getMessage());
      }
      class$1 = cls;
    }
    serializerClass = cls;

    cls = class$2;
    if (cls == null) {
      try {
        cls = Class.forName("com.ibm.ws.webservices.engine.encoding.ser.BeanDeserializerFactory"); 
      } catch (ClassNotFoundException e) {
        throw new NoClassDefFoundError(e.getMessage());
      }
      class$2 = cls;
    }
    deserializerClass = cls;
    sf = com.ibm.ws.webservices.engine.encoding.ser.BaseSerializerFactory.createFactory(
        serializerClass, javaType, xmlType);
    df = com.ibm.ws.webservices.engine.encoding.ser.BaseDeserializerFactory.createFactory(
        deserializerClass, javaType, xmlType);
    if (sf != null || df != null) {
      typeMapping.register(javaType, xmlType, sf, df);
    }
    // sdo.OriginalObject
    cls = class$17;
    if (cls == null) {
      try {
        cls = Class.forName("com.ibm.ram.repository.web.ws.wsrr.sdo.OriginalObject"); 
      } catch (ClassNotFoundException e) {
        throw new NoClassDefFoundError(e.getMessage());
      }
      class$17 = cls;
    }
    javaType = cls;
    xmlType = com.ibm.ws.webservices.engine.utils.QNameTable.createQName(
      "http://www.ibm.com/xmlns/prod/serviceregistry/6/0/sdo",
      "OriginalObject");

    cls = class$1;
    if (cls == null) {
      try {
        cls = Class.forName("com.ibm.ws.webservices.engine.encoding.ser.BeanSerializerFactory"); 
      } catch (ClassNotFoundException e) {
        throw new NoClassDefFoundError(e.getMessage());
      }
      class$1 = cls;
    }
    serializerClass = cls;

    cls = class$2;
    if (cls == null) {
      try {
        cls = Class.forName("com.ibm.ws.webservices.engine.encoding.ser.BeanDeserializerFactory"); 
      } catch (ClassNotFoundException e) {
        throw new NoClassDefFoundError(e.getMessage());
      }
      class$2 = cls;
    }
    deserializerClass = cls;
    sf = com.ibm.ws.webservices.engine.encoding.ser.BaseSerializerFactory.createFactory(
        serializerClass, javaType, xmlType);
    df = com.ibm.ws.webservices.engine.encoding.ser.BaseDeserializerFactory.createFactory(
        deserializerClass, javaType, xmlType);
    if (sf != null || df != null) {
      typeMapping.register(javaType, xmlType, sf, df);
    }
    // sdo.Document
    cls = class$18;
    if (cls == null) {
      try {
        cls = Class.forName("com.ibm.ram.repository.web.ws.wsrr.sdo.Document"); 
      } catch (ClassNotFoundException e) {
        throw new NoClassDefFoundError(e.getMessage());
      }
      class$18 = cls;
    }
    javaType = cls;
    xmlType = com.ibm.ws.webservices.engine.utils.QNameTable.createQName(
      "http://www.ibm.com/xmlns/prod/serviceregistry/6/0/sdo",
      "Document");

    cls = class$1;
    if (cls == null) {
      try {
        cls = Class.forName("com.ibm.ws.webservices.engine.encoding.ser.BeanSerializerFactory"); 
      } catch (ClassNotFoundException e) {
        throw new NoClassDefFoundError(e.getMessage());
      }
      class$1 = cls;
    }
    serializerClass = cls;

    cls = class$2;
    if (cls == null) {
      try {
        cls = Class.forName("com.ibm.ws.webservices.engine.encoding.ser.BeanDeserializerFactory"); 
      } catch (ClassNotFoundException e) {
        throw new NoClassDefFoundError(e.getMessage());
      }
      class$2 = cls;
    }
    deserializerClass = cls;
    sf = com.ibm.ws.webservices.engine.encoding.ser.BaseSerializerFactory.createFactory(
        serializerClass, javaType, xmlType);
    df = com.ibm.ws.webservices.engine.encoding.ser.BaseDeserializerFactory.createFactory(
        deserializerClass, javaType, xmlType);
    if (sf != null || df != null) {
      typeMapping.register(javaType, xmlType, sf, df);
    }
    // sdo.ExportDocument
    cls = class$19;
    if (cls == null) {
      try {
        cls = Class.forName("com.ibm.ram.repository.web.ws.wsrr.sdo.ExportDocument"); 
      } catch (ClassNotFoundException e) {
        throw new NoClassDefFoundError(e.getMessage());
      }
      class$19 = cls;
    }
    javaType = cls;
    xmlType = com.ibm.ws.webservices.engine.utils.QNameTable.createQName(
      "http://www.ibm.com/xmlns/prod/serviceregistry/6/0/sdo",
      "ExportDocument");

    cls = class$1;
    if (cls == null) {
      try {
        cls = Class.forName("com.ibm.ws.webservices.engine.encoding.ser.BeanSerializerFactory"); 
      } catch (ClassNotFoundException e) {
        throw new NoClassDefFoundError(e.getMessage());
      }
      class$1 = cls;
    }
    serializerClass = cls;

    cls = class$2;
    if (cls == null) {
      try {
        cls = Class.forName("com.ibm.ws.webservices.engine.encoding.ser.BeanDeserializerFactory"); 
      } catch (ClassNotFoundException e) {
        throw new NoClassDefFoundError(e.getMessage());
      }
      class$2 = cls;
    }
    deserializerClass = cls;
    sf = com.ibm.ws.webservices.engine.encoding.ser.BaseSerializerFactory.createFactory(
        serializerClass, javaType, xmlType);
    df = com.ibm.ws.webservices.engine.encoding.ser.BaseDeserializerFactory.createFactory(
        deserializerClass, javaType, xmlType);
    if (sf != null || df != null) {
      typeMapping.register(javaType, xmlType, sf, df);
    }
    // sdo.ImportDocument
    cls = class$20;
    if (cls == null) {
      try {
        cls = Class.forName("com.ibm.ram.repository.web.ws.wsrr.sdo.ImportDocument"); 
      } catch (ClassNotFoundException e) {
        throw new NoClassDefFoundError(e.getMessage());
      }
      class$20 = cls;
    }
    javaType = cls;
    xmlType = com.ibm.ws.webservices.engine.utils.QNameTable.createQName(
      "http://www.ibm.com/xmlns/prod/serviceregistry/6/0/sdo",
      "ImportDocument");

    cls = class$1;
    if (cls == null) {
      try {
        cls = Class.forName("com.ibm.ws.webservices.engine.encoding.ser.BeanSerializerFactory"); 
      } catch (ClassNotFoundException e) {
        throw new NoClassDefFoundError(e.getMessage());
      }
      class$1 = cls;
    }
    serializerClass = cls;

    cls = class$2;
    if (cls == null) {
      try {
        cls = Class.forName("com.ibm.ws.webservices.engine.encoding.ser.BeanDeserializerFactory"); 
      } catch (ClassNotFoundException e) {
        throw new NoClassDefFoundError(e.getMessage());
      }
      class$2 = cls;
    }
    deserializerClass = cls;
    sf = com.ibm.ws.webservices.engine.encoding.ser.BaseSerializerFactory.createFactory(
        serializerClass, javaType, xmlType);
    df = com.ibm.ws.webservices.engine.encoding.ser.BaseDeserializerFactory.createFactory(
        deserializerClass, javaType, xmlType);
    if (sf != null || df != null) {
      typeMapping.register(javaType, xmlType, sf, df);
    }
    // sdo.ModuleDocument
    cls = class$21;
    if (cls == null) {
      try {
        cls = Class.forName("com.ibm.ram.repository.web.ws.wsrr.sdo.ModuleDocument"); 
      } catch (ClassNotFoundException e) {
        throw new NoClassDefFoundError(e.getMessage());
      }
      class$21 = cls;
    }
    javaType = cls;
    xmlType = com.ibm.ws.webservices.engine.utils.QNameTable.createQName(
      "http://www.ibm.com/xmlns/prod/serviceregistry/6/0/sdo",
      "ModuleDocument");

    cls = class$1;
    if (cls == null) {
      try {
        cls = Class.forName("com.ibm.ws.webservices.engine.encoding.ser.BeanSerializerFactory"); 
      } catch (ClassNotFoundException e) {
        throw new NoClassDefFoundError(e.getMessage());
      }
      class$1 = cls;
    }
    serializerClass = cls;

    cls = class$2;
    if (cls == null) {
      try {
        cls = Class.forName("com.ibm.ws.webservices.engine.encoding.ser.BeanDeserializerFactory"); 
      } catch (ClassNotFoundException e) {
        throw new NoClassDefFoundError(e.getMessage());
      }
      class$2 = cls;
    }
    deserializerClass = cls;
    sf = com.ibm.ws.webservices.engine.encoding.ser.BaseSerializerFactory.createFactory(
        serializerClass, javaType, xmlType);
    df = com.ibm.ws.webservices.engine.encoding.ser.BaseDeserializerFactory.createFactory(
        deserializerClass, javaType, xmlType);
    if (sf != null || df != null) {
      typeMapping.register(javaType, xmlType, sf, df);
    }
    // sdo.PolicyDocument
    cls = class$22;
    if (cls == null) {
      try {
        cls = Class.forName("com.ibm.ram.repository.web.ws.wsrr.sdo.PolicyDocument"); 
      } catch (ClassNotFoundException e) {
        throw new NoClassDefFoundError(e.getMessage());
      }
      class$22 = cls;
    }
    javaType = cls;
    xmlType = com.ibm.ws.webservices.engine.utils.QNameTable.createQName(
      "http://www.ibm.com/xmlns/prod/serviceregistry/6/0/sdo",
      "PolicyDocument");

    cls = class$1;
    if (cls == null) {
      try {
        cls = Class.forName("com.ibm.ws.webservices.engine.encoding.ser.BeanSerializerFactory"); 
      } catch (ClassNotFoundException e) {
        throw new NoClassDefFoundError(e.getMessage());
      }
      class$1 = cls;
    }
    serializerClass = cls;

    cls = class$2;
    if (cls == null) {
      try {
        cls = Class.forName("com.ibm.ws.webservices.engine.encoding.ser.BeanDeserializerFactory"); 
      } catch (ClassNotFoundException e) {
        throw new NoClassDefFoundError(e.getMessage());
      }
      class$2 = cls;
    }
    deserializerClass = cls;
    sf = com.ibm.ws.webservices.engine.encoding.ser.BaseSerializerFactory.createFactory(
        serializerClass, javaType, xmlType);
    df = com.ibm.ws.webservices.engine.encoding.ser.BaseDeserializerFactory.createFactory(
        deserializerClass, javaType, xmlType);
    if (sf != null || df != null) {
      typeMapping.register(javaType, xmlType, sf, df);
    }
    // sdo.WSDLDocument
    cls = class$23;
    if (cls == null) {
      try {
        cls = Class.forName("com.ibm.ram.repository.web.ws.wsrr.sdo.WSDLDocument"); 
      } catch (ClassNotFoundException e) {
        throw new NoClassDefFoundError(e.getMessage());
      }
      class$23 = cls;
    }
    javaType = cls;
    xmlType = com.ibm.ws.webservices.engine.utils.QNameTable.createQName(
      "http://www.ibm.com/xmlns/prod/serviceregistry/6/0/sdo",
      "WSDLDocument");

    cls = class$1;
    if (cls == null) {
      try {
        cls = Class.forName("com.ibm.ws.webservices.engine.encoding.ser.BeanSerializerFactory"); 
      } catch (ClassNotFoundException e) {
        throw new NoClassDefFoundError(e.getMessage());
      }
      class$1 = cls;
    }
    serializerClass = cls;

    cls = class$2;
    if (cls == null) {
      try {
        cls = Class.forName("com.ibm.ws.webservices.engine.encoding.ser.BeanDeserializerFactory"); 
      } catch (ClassNotFoundException e) {
        throw new NoClassDefFoundError(e.getMessage());
      }
      class$2 = cls;
    }
    deserializerClass = cls;
    sf = com.ibm.ws.webservices.engine.encoding.ser.BaseSerializerFactory.createFactory(
        serializerClass, javaType, xmlType);
    df = com.ibm.ws.webservices.engine.encoding.ser.BaseDeserializerFactory.createFactory(
        deserializerClass, javaType, xmlType);
    if (sf != null || df != null) {
      typeMapping.register(javaType, xmlType, sf, df);
    }
    // sdo.XMLDocument
    cls = class$24;
    if (cls == null) {
      try {
        cls = Class.forName("com.ibm.ram.repository.web.ws.wsrr.sdo.XMLDocument"); 
      } catch (ClassNotFoundException e) {
        throw new NoClassDefFoundError(e.getMessage());
      }
      class$24 = cls;
    }
    javaType = cls;
    xmlType = com.ibm.ws.webservices.engine.utils.QNameTable.createQName(
      "http://www.ibm.com/xmlns/prod/serviceregistry/6/0/sdo",
      "XMLDocument");

    cls = class$1;
    if (cls == null) {
      try {
        cls = Class.forName("com.ibm.ws.webservices.engine.encoding.ser.BeanSerializerFactory"); 
      } catch (ClassNotFoundException e) {
        throw new NoClassDefFoundError(e.getMessage());
      }
      class$1 = cls;
    }
    serializerClass = cls;

    cls = class$2;
    if (cls == null) {
      try {
        cls = Class.forName("com.ibm.ws.webservices.engine.encoding.ser.BeanDeserializerFactory"); 
      } catch (ClassNotFoundException e) {
        throw new NoClassDefFoundError(e.getMessage());
      }
      class$2 = cls;
    }
    deserializerClass = cls;
    sf = com.ibm.ws.webservices.engine.encoding.ser.BaseSerializerFactory.createFactory(
        serializerClass, javaType, xmlType);
    df = com.ibm.ws.webservices.engine.encoding.ser.BaseDeserializerFactory.createFactory(
        deserializerClass, javaType, xmlType);
    if (sf != null || df != null) {
      typeMapping.register(javaType, xmlType, sf, df);
    }
    // sdo.XSDDocument
    cls = class$25;
    if (cls == null) {
      try {
        cls = Class.forName("com.ibm.ram.repository.web.ws.wsrr.sdo.XSDDocument"); 
      } catch (ClassNotFoundException e) {
        throw new NoClassDefFoundError(e.getMessage());
      }
      class$25 = cls;
    }
    javaType = cls;
    xmlType = com.ibm.ws.webservices.engine.utils.QNameTable.createQName(
      "http://www.ibm.com/xmlns/prod/serviceregistry/6/0/sdo",
      "XSDDocument");

    cls = class$1;
    if (cls == null) {
      try {
        cls = Class.forName("com.ibm.ws.webservices.engine.encoding.ser.BeanSerializerFactory"); 
      } catch (ClassNotFoundException e) {
        throw new NoClassDefFoundError(e.getMessage());
      }
      class$1 = cls;
    }
    serializerClass = cls;

    cls = class$2;
    if (cls == null) {
      try {
        cls = Class.forName("com.ibm.ws.webservices.engine.encoding.ser.BeanDeserializerFactory"); 
      } catch (ClassNotFoundException e) {
        throw new NoClassDefFoundError(e.getMessage());
      }
      class$2 = cls;
    }
    deserializerClass = cls;
    sf = com.ibm.ws.webservices.engine.encoding.ser.BaseSerializerFactory.createFactory(
        serializerClass, javaType, xmlType);
    df = com.ibm.ws.webservices.engine.encoding.ser.BaseDeserializerFactory.createFactory(
        deserializerClass, javaType, xmlType);
    if (sf != null || df != null) {
      typeMapping.register(javaType, xmlType, sf, df);
    }
    // sdo.GenericDocument
    cls = class$26;
    if (cls == null) {
      try {
        cls = Class.forName("com.ibm.ram.repository.web.ws.wsrr.sdo.GenericDocument"); 
      } catch (ClassNotFoundException e) {
        throw new NoClassDefFoundError(e.getMessage());
      }
      class$26 = cls;
    }
    // Each block overwrites both javaType and xmlType before creating factories. A block copied
    // from another with only one of the two changed would register the new Java class under the
    // old XML name, or the reverse.
    javaType = cls;
    xmlType = com.ibm.ws.webservices.engine.utils.QNameTable.createQName(
      "http://www.ibm.com/xmlns/prod/serviceregistry/6/0/sdo",
      "GenericDocument");

    cls = class$1;
    if (cls == null) {
      try {
        cls = Class.forName("com.ibm.ws.webservices.engine.encoding.ser.BeanSerializerFactory"); 
      } catch (ClassNotFoundException e) {
        throw new NoClassDefFoundError(e.getMessage());
      }
      class$1 = cls;
    }
    serializerClass = cls;

    cls = class$2;
    if (cls == null) {
      try {
        cls = Class.forName("com.ibm.ws.webservices.engine.encoding.ser.BeanDeserializerFactory"); 
      } catch (ClassNotFoundException e) {
        throw new NoClassDefFoundError(e.getMessage());
      }
      class$2 = cls;
    }
    deserializerClass = cls;
    sf = com.ibm.ws.webservices.engine.encoding.ser.BaseSerializerFactory.createFactory(
        serializerClass, javaType, xmlType);
    df = com.ibm.ws.webservices.engine.encoding.ser.BaseDeserializerFactory.createFactory(
        deserializerClass, javaType, xmlType);
    if (sf != null || df != null) {
      typeMapping.register(javaType, xmlType, sf, df);
    }
    // sdo.WSDLPreviewDocument
    cls = class$27;
    if (cls == null) {
      try {
        cls = Class.forName("com.ibm.ram.repository.web.ws.wsrr.sdo.WSDLPreviewDocument"); 
      } catch (ClassNotFoundException e) {
        throw new NoClassDefFoundError(e.getMessage());
      }
      class$27 = cls;
    }
    javaType = cls;
    xmlType = com.ibm.ws.webservices.engine.utils.QNameTable.createQName(
      "http://www.ibm.com/xmlns/prod/serviceregistry/6/0/sdo",
      "WSDLPreviewDocument");

    cls = class$1;
    if (cls == null) {
      try {
        cls = Class.forName("com.ibm.ws.webservices.engine.encoding.ser.BeanSerializerFactory"); 
      } catch (ClassNotFoundException e) {
        throw new NoClassDefFoundError(e.getMessage());
      }
      class$1 = cls;
    }
    serializerClass = cls;

    cls = class$2;
    if (cls == null) {
      try {
        cls = Class.forName("com.ibm.ws.webservices.engine.encoding.ser.BeanDeserializerFactory"); 
      } catch (ClassNotFoundException e) {
        throw new NoClassDefFoundError(e.getMessage());
      }
      class$2 = cls;
    }
    deserializerClass = cls;
    sf = com.ibm.ws.webservices.engine.encoding.ser.BaseSerializerFactory.createFactory(
        serializerClass, javaType, xmlType);
    df = com.ibm.ws.webservices.engine.encoding.ser.BaseDeserializerFactory.createFactory(
        deserializerClass, javaType, xmlType);
    if (sf != null || df != null) {
      typeMapping.register(javaType, xmlType, sf, df);
    }
    // sdo.XSDPreviewDocument
    cls = class$28;
    if (cls == null) {
      try {
        cls = Class.forName("com.ibm.ram.repository.web.ws.wsrr.sdo.XSDPreviewDocument"); 
      } catch (ClassNotFoundException e) {
        throw new NoClassDefFoundError(e.getMessage());
      }
      class$28 = cls;
    }
    javaType = cls;
    xmlType = com.ibm.ws.webservices.engine.utils.QNameTable.createQName(
      "http://www.ibm.com/xmlns/prod/serviceregistry/6/0/sdo",
      "XSDPreviewDocument");

    cls = class$1;
    if (cls == null) {
      try {
        cls = Class.forName("com.ibm.ws.webservices.engine.encoding.ser.BeanSerializerFactory"); 
      } catch (ClassNotFoundException e) {
        throw new NoClassDefFoundError(e.getMessage());
      }
      class$1 = cls;
    }
    serializerClass = cls;

    cls = class$2;
    if (cls == null) {
      try {
        cls = Class.forName("com.ibm.ws.webservices.engine.encoding.ser.BeanDeserializerFactory"); 
      } catch (ClassNotFoundException e) {
        throw new NoClassDefFoundError(e.getMessage());
      }
      class$2 = cls;
    }
    deserializerClass = cls;
    sf = com.ibm.ws.webservices.engine.encoding.ser.BaseSerializerFactory.createFactory(
        serializerClass, javaType, xmlType);
    df = com.ibm.ws.webservices.engine.encoding.ser.BaseDeserializerFactory.createFactory(
        deserializerClass, javaType, xmlType);
    if (sf != null || df != null) {
      typeMapping.register(javaType, xmlType, sf, df);
    }
    // sdo.GenericObject
    cls = class$29;
    if (cls == null) {
      try {
        cls = Class.forName("com.ibm.ram.repository.web.ws.wsrr.sdo.GenericObject"); 
      } catch (ClassNotFoundException e) {
        throw new NoClassDefFoundError(e.getMessage());
      }
      class$29 = cls;
    }
    javaType = cls;
    xmlType = com.ibm.ws.webservices.engine.utils.QNameTable.createQName(
      "http://www.ibm.com/xmlns/prod/serviceregistry/6/0/sdo",
      "GenericObject");

    cls = class$1;
    if (cls == null) {
      try {
        cls = Class.forName("com.ibm.ws.webservices.engine.encoding.ser.BeanSerializerFactory"); 
      } catch (ClassNotFoundException e) {
        throw new NoClassDefFoundError(e.getMessage());
      }
      class$1 = cls;
    }
    serializerClass = cls;

    cls = class$2;
    if (cls == null) {
      try {
        cls = Class.forName("com.ibm.ws.webservices.engine.encoding.ser.BeanDeserializerFactory"); 
      } catch (ClassNotFoundException e) {
        throw new NoClassDefFoundError(e.getMessage());
      }
      class$2 = cls;
    }
    deserializerClass = cls;
    sf = com.ibm.ws.webservices.engine.encoding.ser.BaseSerializerFactory.createFactory(
        serializerClass, javaType, xmlType);
    df = com.ibm.ws.webservices.engine.encoding.ser.BaseDeserializerFactory.createFactory(
        deserializerClass, javaType, xmlType);
    if (sf != null || df != null) {
      typeMapping.register(javaType, xmlType, sf, df);
    }
    // sdo.SCAModule
    cls = class$30;
    if (cls == null) {
      try {
        // SCAModule and the later Module are separate registrations with different Java classes
        // and different XML local names in the same sdo namespace.
        cls = Class.forName("com.ibm.ram.repository.web.ws.wsrr.sdo.SCAModule"); 
      } catch (ClassNotFoundException e) {
        throw new NoClassDefFoundError(e.getMessage());
      }
      class$30 = cls;
    }
    javaType = cls;
    xmlType = com.ibm.ws.webservices.engine.utils.QNameTable.createQName(
      "http://www.ibm.com/xmlns/prod/serviceregistry/6/0/sdo",
      "SCAModule");

    cls = class$1;
    if (cls == null) {
      try {
        cls = Class.forName("com.ibm.ws.webservices.engine.encoding.ser.BeanSerializerFactory"); 
      } catch (ClassNotFoundException e) {
        throw new NoClassDefFoundError(e.getMessage());
      }
      class$1 = cls;
    }
    serializerClass = cls;

    cls = class$2;
    if (cls == null) {
      try {
        cls = Class.forName("com.ibm.ws.webservices.engine.encoding.ser.BeanDeserializerFactory"); 
      } catch (ClassNotFoundException e) {
        throw new NoClassDefFoundError(e.getMessage());
      }
      class$2 = cls;
    }
    deserializerClass = cls;
    sf = com.ibm.ws.webservices.engine.encoding.ser.BaseSerializerFactory.createFactory(
        serializerClass, javaType, xmlType);
    df = com.ibm.ws.webservices.engine.encoding.ser.BaseDeserializerFactory.createFactory(
        deserializerClass, javaType, xmlType);
    if (sf != null || df != null) {
      typeMapping.register(javaType, xmlType, sf, df);
    }
    // sdo.LogicalObject
    cls = class$31;
    if (cls == null) {
      try {
        cls = Class.forName("com.ibm.ram.repository.web.ws.wsrr.sdo.LogicalObject"); 
      } catch (ClassNotFoundException e) {
        throw new NoClassDefFoundError(e.getMessage());
      }
      class$31 = cls;
    }
    javaType = cls;
    xmlType = com.ibm.ws.webservices.engine.utils.QNameTable.createQName(
      "http://www.ibm.com/xmlns/prod/serviceregistry/6/0/sdo",
      "LogicalObject");

    cls = class$1;
    if (cls == null) {
      try {
        cls = Class.forName("com.ibm.ws.webservices.engine.encoding.ser.BeanSerializerFactory"); 
      } catch (ClassNotFoundException e) {
        throw new NoClassDefFoundError(e.getMessage());
      }
      class$1 = cls;
    }
    serializerClass = cls;

    cls = class$2;
    if (cls == null) {
      try {
        cls = Class.forName("com.ibm.ws.webservices.engine.encoding.ser.BeanDeserializerFactory"); 
      } catch (ClassNotFoundException e) {
        throw new NoClassDefFoundError(e.getMessage());
      }
      class$2 = cls;
    }
    deserializerClass = cls;
    sf = com.ibm.ws.webservices.engine.encoding.ser.BaseSerializerFactory.createFactory(
        serializerClass, javaType, xmlType);
    df = com.ibm.ws.webservices.engine.encoding.ser.BaseDeserializerFactory.createFactory(
        deserializerClass, javaType, xmlType);
    if (sf != null || df != null) {
      typeMapping.register(javaType, xmlType, sf, df);
    }
    // sdo.ExtensionLogicalObject
    cls = class$32;
    if (cls == null) {
      try {
        cls = Class.forName("com.ibm.ram.repository.web.ws.wsrr.sdo.ExtensionLogicalObject"); 
      } catch (ClassNotFoundException e) {
        throw new NoClassDefFoundError(e.getMessage());
      }
      class$32 = cls;
    }
    javaType = cls;
    xmlType = com.ibm.ws.webservices.engine.utils.QNameTable.createQName(
      "http://www.ibm.com/xmlns/prod/serviceregistry/6/0/sdo",
      "ExtensionLogicalObject");

    cls = class$1;
    if (cls == null) {
      try {
        cls = Class.forName("com.ibm.ws.webservices.engine.encoding.ser.BeanSerializerFactory"); 
      } catch (ClassNotFoundException e) {
        throw new NoClassDefFoundError(e.getMessage());
      }
      class$1 = cls;
    }
    serializerClass = cls;

    cls = class$2;
    if (cls == null) {
      try {
        cls = Class.forName("com.ibm.ws.webservices.engine.encoding.ser.BeanDeserializerFactory"); 
      } catch (ClassNotFoundException e) {
        throw new NoClassDefFoundError(e.getMessage());
      }
      class$2 = cls;
    }
    deserializerClass = cls;
    sf = com.ibm.ws.webservices.engine.encoding.ser.BaseSerializerFactory.createFactory(
        serializerClass, javaType, xmlType);
    df = com.ibm.ws.webservices.engine.encoding.ser.BaseDeserializerFactory.createFactory(
        deserializerClass, javaType, xmlType);
    if (sf != null || df != null) {
      typeMapping.register(javaType, xmlType, sf, df);
    }
    // sdo.AttributeDeclaration
    cls = class$33;
    if (cls == null) {
      try {
        cls = Class.forName("com.ibm.ram.repository.web.ws.wsrr.sdo.AttributeDeclaration"); 
      } catch (ClassNotFoundException e) {
        throw new NoClassDefFoundError(e.getMessage());
      }
      class$33 = cls;
    }
    javaType = cls;
    xmlType = com.ibm.ws.webservices.engine.utils.QNameTable.createQName(
      "http://www.ibm.com/xmlns/prod/serviceregistry/6/0/sdo",
      "AttributeDeclaration");

    cls = class$1;
    if (cls == null) {
      try {
        cls = Class.forName("com.ibm.ws.webservices.engine.encoding.ser.BeanSerializerFactory"); 
      } catch (ClassNotFoundException e) {
        throw new NoClassDefFoundError(e.getMessage());
      }
      class$1 = cls;
    }
    serializerClass = cls;

    cls = class$2;
    if (cls == null) {
      try {
        cls = Class.forName("com.ibm.ws.webservices.engine.encoding.ser.BeanDeserializerFactory"); 
      } catch (ClassNotFoundException e) {
        throw new NoClassDefFoundError(e.getMessage());
      }
      class$2 = cls;
    }
    deserializerClass = cls;
    sf = com.ibm.ws.webservices.engine.encoding.ser.BaseSerializerFactory.createFactory(
        serializerClass, javaType, xmlType);
    df = com.ibm.ws.webservices.engine.encoding.ser.BaseDeserializerFactory.createFactory(
        deserializerClass, javaType, xmlType);
    if (sf != null || df != null) {
      typeMapping.register(javaType, xmlType, sf, df);
    }
    // sdo.XSDType
    cls = class$34;
    if (cls == null) {
      try {
        // The sdo XSDType is a bean class in the sdo package, not the SOAPElement array bound to
        // the commonj.sdo XSDType earlier. The two XML names share the local part XSDType and
        // differ only by namespace.
        cls = Class.forName("com.ibm.ram.repository.web.ws.wsrr.sdo.XSDType"); 
      } catch (ClassNotFoundException e) {
        throw new NoClassDefFoundError(e.getMessage());
      }
      class$34 = cls;
    }
    javaType = cls;
    xmlType = com.ibm.ws.webservices.engine.utils.QNameTable.createQName(
      "http://www.ibm.com/xmlns/prod/serviceregistry/6/0/sdo",
      "XSDType");

    cls = class$1;
    if (cls == null) {
      try {
        cls = Class.forName("com.ibm.ws.webservices.engine.encoding.ser.BeanSerializerFactory"); 
      } catch (ClassNotFoundException e) {
        throw new NoClassDefFoundError(e.getMessage());
      }
      class$1 = cls;
    }
    serializerClass = cls;

    cls = class$2;
    if (cls == null) {
      try {
        cls = Class.forName("com.ibm.ws.webservices.engine.encoding.ser.BeanDeserializerFactory"); 
      } catch (ClassNotFoundException e) {
        throw new NoClassDefFoundError(e.getMessage());
      }
      class$2 = cls;
    }
    deserializerClass = cls;
    sf = com.ibm.ws.webservices.engine.encoding.ser.BaseSerializerFactory.createFactory(
        serializerClass, javaType, xmlType);
    df = com.ibm.ws.webservices.engine.encoding.ser.BaseDeserializerFactory.createFactory(
        deserializerClass, javaType, xmlType);
    if (sf != null || df != null) {
      typeMapping.register(javaType, xmlType, sf, df);
    }
    // sdo.ComplexTypeDefinition
    cls = class$35;
    if (cls == null) {
      try {
        cls = Class.forName("com.ibm.ram.repository.web.ws.wsrr.sdo.ComplexTypeDefinition"); 
      } catch (ClassNotFoundException e) {
        throw new NoClassDefFoundError(e.getMessage());
      }
      class$35 = cls;
    }
    javaType = cls;
    xmlType = com.ibm.ws.webservices.engine.utils.QNameTable.createQName(
      "http://www.ibm.com/xmlns/prod/serviceregistry/6/0/sdo",
      "ComplexTypeDefinition");

    cls = class$1;
    if (cls == null) {
      try {
        cls = Class.forName("com.ibm.ws.webservices.engine.encoding.ser.BeanSerializerFactory"); 
      } catch (ClassNotFoundException e) {
        throw new NoClassDefFoundError(e.getMessage());
      }
      class$1 = cls;
    }
    serializerClass = cls;

    cls = class$2;
    if (cls == null) {
      try {
        cls = Class.forName("com.ibm.ws.webservices.engine.encoding.ser.BeanDeserializerFactory"); 
      } catch (ClassNotFoundException e) {
        throw new NoClassDefFoundError(e.getMessage());
      }
      class$2 = cls;
    }
    deserializerClass = cls;
    sf = com.ibm.ws.webservices.engine.encoding.ser.BaseSerializerFactory.createFactory(
        serializerClass, javaType, xmlType);
    df = com.ibm.ws.webservices.engine.encoding.ser.BaseDeserializerFactory.createFactory(
        deserializerClass, javaType, xmlType);
    if (sf != null || df != null) {
      typeMapping.register(javaType, xmlType, sf, df);
    }
    // sdo.LocalAttribute
    cls = class$36;
    if (cls == null) {
      try {
        cls = Class.forName("com.ibm.ram.repository.web.ws.wsrr.sdo.LocalAttribute"); 
      } catch (ClassNotFoundException e) {
        throw new NoClassDefFoundError(e.getMessage());
      }
      class$36 = cls;
    }
    javaType = cls;
    xmlType = com.ibm.ws.webservices.engine.utils.QNameTable.createQName(
      "http://www.ibm.com/xmlns/prod/serviceregistry/6/0/sdo",
      "LocalAttribute");

    cls = class$1;
    if (cls == null) {
      try {
        cls = Class.forName("com.ibm.ws.webservices.engine.encoding.ser.BeanSerializerFactory"); 
      } catch (ClassNotFoundException e) {
        throw new NoClassDefFoundError(e.getMessage());
      }
      class$1 = cls;
    }
    serializerClass = cls;

    cls = class$2;
    if (cls == null) {
      try {
        cls = Class.forName("com.ibm.ws.webservices.engine.encoding.ser.BeanDeserializerFactory"); 
      } catch (ClassNotFoundException e) {
        throw new NoClassDefFoundError(e.getMessage());
      }
      class$2 = cls;
    }
    deserializerClass = cls;
    sf = com.ibm.ws.webservices.engine.encoding.ser.BaseSerializerFactory.createFactory(
        serializerClass, javaType, xmlType);
    df = com.ibm.ws.webservices.engine.encoding.ser.BaseDeserializerFactory.createFactory(
        deserializerClass, javaType, xmlType);
    if (sf != null || df != null) {
      typeMapping.register(javaType, xmlType, sf, df);
    }
    // sdo.SimpleTypeDefinition
    cls = class$37;
    if (cls == null) {
      try {
        cls = Class.forName("com.ibm.ram.repository.web.ws.wsrr.sdo.SimpleTypeDefinition"); 
      } catch (ClassNotFoundException e) {
        throw new NoClassDefFoundError(e.getMessage());
      }
      class$37 = cls;
    }
    javaType = cls;
    xmlType = com.ibm.ws.webservices.engine.utils.QNameTable.createQName(
      "http://www.ibm.com/xmlns/prod/serviceregistry/6/0/sdo",
      "SimpleTypeDefinition");

    cls = class$1;
    if (cls == null) {
      try {
        cls = Class.forName("com.ibm.ws.webservices.engine.encoding.ser.BeanSerializerFactory"); 
      } catch (ClassNotFoundException e) {
        throw new NoClassDefFoundError(e.getMessage());
      }
      class$1 = cls;
    }
    serializerClass = cls;

    cls = class$2;
    if (cls == null) {
      try {
        cls = Class.forName("com.ibm.ws.webservices.engine.encoding.ser.BeanDeserializerFactory"); 
      } catch (ClassNotFoundException e) {
        throw new NoClassDefFoundError(e.getMessage());
      }
      class$2 = cls;
    }
    deserializerClass = cls;
    sf = com.ibm.ws.webservices.engine.encoding.ser.BaseSerializerFactory.createFactory(
        serializerClass, javaType, xmlType);
    df = com.ibm.ws.webservices.engine.encoding.ser.BaseDeserializerFactory.createFactory(
        deserializerClass, javaType, xmlType);
    if (sf != null || df != null) {
      typeMapping.register(javaType, xmlType, sf, df);
    }
    // sdo.ElementDeclaration
    cls = class$38;
    if (cls == null) {
      try {
        cls = Class.forName("com.ibm.ram.repository.web.ws.wsrr.sdo.ElementDeclaration"); 
      } catch (ClassNotFoundException e) {
        throw new NoClassDefFoundError(e.getMessage());
      }
      class$38 = cls;
    }
    javaType = cls;
    xmlType = com.ibm.ws.webservices.engine.utils.QNameTable.createQName(
      "http://www.ibm.com/xmlns/prod/serviceregistry/6/0/sdo",
      "ElementDeclaration");

    cls = class$1;
    if (cls == null) {
      try {
        cls = Class.forName("com.ibm.ws.webservices.engine.encoding.ser.BeanSerializerFactory"); 
      } catch (ClassNotFoundException e) {
        throw new NoClassDefFoundError(e.getMessage());
      }
      class$1 = cls;
    }
    serializerClass = cls;

    cls = class$2;
    if (cls == null) {
      try {
        cls = Class.forName("com.ibm.ws.webservices.engine.encoding.ser.BeanDeserializerFactory"); 
      } catch (ClassNotFoundException e) {
        throw new NoClassDefFoundError(e.getMessage());
      }
      class$2 = cls;
    }
    deserializerClass = cls;
    sf = com.ibm.ws.webservices.engine.encoding.ser.BaseSerializerFactory.createFactory(
        serializerClass, javaType, xmlType);
    df = com.ibm.ws.webservices.engine.encoding.ser.BaseDeserializerFactory.createFactory(
        deserializerClass, javaType, xmlType);
    if (sf != null || df != null) {
      typeMapping.register(javaType, xmlType, sf, df);
    }
    // sdo.ExportBinding
    cls = class$39;
    if (cls == null) {
      try {
        cls = Class.forName("com.ibm.ram.repository.web.ws.wsrr.sdo.ExportBinding"); 
      } catch (ClassNotFoundException e) {
        throw new NoClassDefFoundError(e.getMessage());
      }
      class$39 = cls;
    }
    javaType = cls;
    xmlType = com.ibm.ws.webservices.engine.utils.QNameTable.createQName(
      "http://www.ibm.com/xmlns/prod/serviceregistry/6/0/sdo",
      "ExportBinding");

    cls = class$1;
    if (cls == null) {
      try {
        cls = Class.forName("com.ibm.ws.webservices.engine.encoding.ser.BeanSerializerFactory"); 
      } catch (ClassNotFoundException e) {
        throw new NoClassDefFoundError(e.getMessage());
      }
      class$1 = cls;
    }
    serializerClass = cls;

    cls = class$2;
    if (cls == null) {
      try {
        cls = Class.forName("com.ibm.ws.webservices.engine.encoding.ser.BeanDeserializerFactory"); 
      } catch (ClassNotFoundException e) {
        throw new NoClassDefFoundError(e.getMessage());
      }
      class$2 = cls;
    }
    deserializerClass = cls;
    sf = com.ibm.ws.webservices.engine.encoding.ser.BaseSerializerFactory.createFactory(
        serializerClass, javaType, xmlType);
    df = com.ibm.ws.webservices.engine.encoding.ser.BaseDeserializerFactory.createFactory(
        deserializerClass, javaType, xmlType);
    if (sf != null || df != null) {
      typeMapping.register(javaType, xmlType, sf, df);
    }
    // sdo.SCAExportBinding
    cls = class$40;
    if (cls == null) {
      try {
        cls = Class.forName("com.ibm.ram.repository.web.ws.wsrr.sdo.SCAExportBinding"); 
      } catch (ClassNotFoundException e) {
        throw new NoClassDefFoundError(e.getMessage());
      }
      class$40 = cls;
    }
    javaType = cls;
    xmlType = com.ibm.ws.webservices.engine.utils.QNameTable.createQName(
      "http://www.ibm.com/xmlns/prod/serviceregistry/6/0/sdo",
      "SCAExportBinding");

    cls = class$1;
    if (cls == null) {
      try {
        cls = Class.forName("com.ibm.ws.webservices.engine.encoding.ser.BeanSerializerFactory"); 
      } catch (ClassNotFoundException e) {
        throw new NoClassDefFoundError(e.getMessage());
      }
      class$1 = cls;
    }
    serializerClass = cls;

    cls = class$2;
    if (cls == null) {
      try {
        cls = Class.forName("com.ibm.ws.webservices.engine.encoding.ser.BeanDeserializerFactory"); 
      } catch (ClassNotFoundException e) {
        throw new NoClassDefFoundError(e.getMessage());
      }
      class$2 = cls;
    }
    deserializerClass = cls;
    sf = com.ibm.ws.webservices.engine.encoding.ser.BaseSerializerFactory.createFactory(
        serializerClass, javaType, xmlType);
    df = com.ibm.ws.webservices.engine.encoding.ser.BaseDeserializerFactory.createFactory(
        deserializerClass, javaType, xmlType);
    if (sf != null || df != null) {
      typeMapping.register(javaType, xmlType, sf, df);
    }
    // sdo.JMSExportBinding
    cls = class$41;
    if (cls == null) {
      try {
        cls = Class.forName("com.ibm.ram.repository.web.ws.wsrr.sdo.JMSExportBinding"); 
      } catch (ClassNotFoundException e) {
        throw new NoClassDefFoundError(e.getMessage());
      }
      class$41 = cls;
    }
    javaType = cls;
    xmlType = com.ibm.ws.webservices.engine.utils.QNameTable.createQName(
      "http://www.ibm.com/xmlns/prod/serviceregistry/6/0/sdo",
      "JMSExportBinding");

    cls = class$1;
    if (cls == null) {
      try {
        cls = Class.forName("com.ibm.ws.webservices.engine.encoding.ser.BeanSerializerFactory"); 
      } catch (ClassNotFoundException e) {
        throw new NoClassDefFoundError(e.getMessage());
      }
      class$1 = cls;
    }
    serializerClass = cls;

    cls = class$2;
    if (cls == null) {
      try {
        cls = Class.forName("com.ibm.ws.webservices.engine.encoding.ser.BeanDeserializerFactory"); 
      } catch (ClassNotFoundException e) {
        throw new NoClassDefFoundError(e.getMessage());
      }
      class$2 = cls;
    }
    deserializerClass = cls;
    sf = com.ibm.ws.webservices.engine.encoding.ser.BaseSerializerFactory.createFactory(
        serializerClass, javaType, xmlType);
    df = com.ibm.ws.webservices.engine.encoding.ser.BaseDeserializerFactory.createFactory(
        deserializerClass, javaType, xmlType);
    if (sf != null || df != null) {
      typeMapping.register(javaType, xmlType, sf, df);
    }
    // sdo.WebServiceExportBinding
    cls = class$42;
    if (cls == null) {
      try {
        cls = Class.forName("com.ibm.ram.repository.web.ws.wsrr.sdo.WebServiceExportBinding"); 
      } catch (ClassNotFoundException e) {
        throw new NoClassDefFoundError(e.getMessage());
      }
      class$42 = cls;
    }
    javaType = cls;
    xmlType = com.ibm.ws.webservices.engine.utils.QNameTable.createQName(
      "http://www.ibm.com/xmlns/prod/serviceregistry/6/0/sdo",
      "WebServiceExportBinding");

    cls = class$1;
    if (cls == null) {
      try {
        cls = Class.forName("com.ibm.ws.webservices.engine.encoding.ser.BeanSerializerFactory"); 
      } catch (ClassNotFoundException e) {
        throw new NoClassDefFoundError(e.getMessage());
      }
      class$1 = cls;
    }
    serializerClass = cls;

    cls = class$2;
    if (cls == null) {
      try {
        cls = Class.forName("com.ibm.ws.webservices.engine.encoding.ser.BeanDeserializerFactory"); 
      } catch (ClassNotFoundException e) {
        throw new NoClassDefFoundError(e.getMessage());
      }
      class$2 = cls;
    }
    deserializerClass = cls;
    sf = com.ibm.ws.webservices.engine.encoding.ser.BaseSerializerFactory.createFactory(
        serializerClass, javaType, xmlType);
    df = com.ibm.ws.webservices.engine.encoding.ser.BaseDeserializerFactory.createFactory(
        deserializerClass, javaType, xmlType);
    if (sf != null || df != null) {
      typeMapping.register(javaType, xmlType, sf, df);
    }
    // sdo.Export
    cls = class$43;
    if (cls == null) {
      try {
        cls = Class.forName("com.ibm.ram.repository.web.ws.wsrr.sdo.Export"); 
      } catch (ClassNotFoundException e) {
        throw new NoClassDefFoundError(e.getMessage());
      }
      class$43 = cls;
    }
    javaType = cls;
    xmlType = com.ibm.ws.webservices.engine.utils.QNameTable.createQName(
      "http://www.ibm.com/xmlns/prod/serviceregistry/6/0/sdo",
      "Export");

    cls = class$1;
    if (cls == null) {
      try {
        cls = Class.forName("com.ibm.ws.webservices.engine.encoding.ser.BeanSerializerFactory"); 
      } catch (ClassNotFoundException e) {
        throw new NoClassDefFoundError(e.getMessage());
      }
      class$1 = cls;
    }
    serializerClass = cls;

    cls = class$2;
    if (cls == null) {
      try {
        cls = Class.forName("com.ibm.ws.webservices.engine.encoding.ser.BeanDeserializerFactory"); 
      } catch (ClassNotFoundException e) {
        throw new NoClassDefFoundError(e.getMessage());
      }
      class$2 = cls;
    }
    deserializerClass = cls;
    sf = com.ibm.ws.webservices.engine.encoding.ser.BaseSerializerFactory.createFactory(
        serializerClass, javaType, xmlType);
    df = com.ibm.ws.webservices.engine.encoding.ser.BaseDeserializerFactory.createFactory(
        deserializerClass, javaType, xmlType);
    if (sf != null || df != null) {
      typeMapping.register(javaType, xmlType, sf, df);
    }
    // sdo.Interface
    cls = class$44;
    if (cls == null) {
      try {
        // The XML type Interface is bound to the Java class _interface. Only this registration
        // links the two names, so renaming either side needs a matching change here.
        cls = Class.forName("com.ibm.ram.repository.web.ws.wsrr.sdo._interface"); 
      } catch (ClassNotFoundException e) {
        throw new NoClassDefFoundError(e.getMessage());
      }
      class$44 = cls;
    }
    javaType = cls;
    xmlType = com.ibm.ws.webservices.engine.utils.QNameTable.createQName(
      "http://www.ibm.com/xmlns/prod/serviceregistry/6/0/sdo",
      "Interface");

    cls = class$1;
    if (cls == null) {
      try {
        cls = Class.forName("com.ibm.ws.webservices.engine.encoding.ser.BeanSerializerFactory"); 
      } catch (ClassNotFoundException e) {
        throw new NoClassDefFoundError(e.getMessage());
      }
      class$1 = cls;
    }
    serializerClass = cls;

    cls = class$2;
    if (cls == null) {
      try {
        cls = Class.forName("com.ibm.ws.webservices.engine.encoding.ser.BeanDeserializerFactory"); 
      } catch (ClassNotFoundException e) {
        throw new NoClassDefFoundError(e.getMessage());
      }
      class$2 = cls;
    }
    deserializerClass = cls;
    sf = com.ibm.ws.webservices.engine.encoding.ser.BaseSerializerFactory.createFactory(
        serializerClass, javaType, xmlType);
    df = com.ibm.ws.webservices.engine.encoding.ser.BaseDeserializerFactory.createFactory(
        deserializerClass, javaType, xmlType);
    if (sf != null || df != null) {
      typeMapping.register(javaType, xmlType, sf, df);
    }
    // sdo.ImportBinding
    cls = class$45;
    if (cls == null) {
      try {
        cls = Class.forName("com.ibm.ram.repository.web.ws.wsrr.sdo.ImportBinding"); 
      } catch (ClassNotFoundException e) {
        throw new NoClassDefFoundError(e.getMessage());
      }
      class$45 = cls;
    }
    javaType = cls;
    xmlType = com.ibm.ws.webservices.engine.utils.QNameTable.createQName(
      "http://www.ibm.com/xmlns/prod/serviceregistry/6/0/sdo",
      "ImportBinding");

    cls = class$1;
    if (cls == null) {
      try {
        cls = Class.forName("com.ibm.ws.webservices.engine.encoding.ser.BeanSerializerFactory"); 
      } catch (ClassNotFoundException e) {
        throw new NoClassDefFoundError(e.getMessage());
      }
      class$1 = cls;
    }
    serializerClass = cls;

    cls = class$2;
    if (cls == null) {
      try {
        cls = Class.forName("com.ibm.ws.webservices.engine.encoding.ser.BeanDeserializerFactory"); 
      } catch (ClassNotFoundException e) {
        throw new NoClassDefFoundError(e.getMessage());
      }
      class$2 = cls;
    }
    deserializerClass = cls;
    sf = com.ibm.ws.webservices.engine.encoding.ser.BaseSerializerFactory.createFactory(
        serializerClass, javaType, xmlType);
    df = com.ibm.ws.webservices.engine.encoding.ser.BaseDeserializerFactory.createFactory(
        deserializerClass, javaType, xmlType);
    if (sf != null || df != null) {
      typeMapping.register(javaType, xmlType, sf, df);
    }
    // sdo.SCAImportBinding
    cls = class$46;
    if (cls == null) {
      try {
        cls = Class.forName("com.ibm.ram.repository.web.ws.wsrr.sdo.SCAImportBinding"); 
      } catch (ClassNotFoundException e) {
        throw new NoClassDefFoundError(e.getMessage());
      }
      class$46 = cls;
    }
    javaType = cls;
    xmlType = com.ibm.ws.webservices.engine.utils.QNameTable.createQName(
      "http://www.ibm.com/xmlns/prod/serviceregistry/6/0/sdo",
      "SCAImportBinding");

    cls = class$1;
    if (cls == null) {
      try {
        cls = Class.forName("com.ibm.ws.webservices.engine.encoding.ser.BeanSerializerFactory"); 
      } catch (ClassNotFoundException e) {
        throw new NoClassDefFoundError(e.getMessage());
      }
      class$1 = cls;
    }
    serializerClass = cls;

    cls = class$2;
    if (cls == null) {
      try {
        cls = Class.forName("com.ibm.ws.webservices.engine.encoding.ser.BeanDeserializerFactory"); 
      } catch (ClassNotFoundException e) {
        throw new NoClassDefFoundError(e.getMessage());
      }
      class$2 = cls;
    }
    deserializerClass = cls;
    sf = com.ibm.ws.webservices.engine.encoding.ser.BaseSerializerFactory.createFactory(
        serializerClass, javaType, xmlType);
    df = com.ibm.ws.webservices.engine.encoding.ser.BaseDeserializerFactory.createFactory(
        deserializerClass, javaType, xmlType);
    if (sf != null || df != null) {
      typeMapping.register(javaType, xmlType, sf, df);
    }
    // sdo.SLSBImportBinding
    cls = class$47;
    if (cls == null) {
      try {
        cls = Class.forName("com.ibm.ram.repository.web.ws.wsrr.sdo.SLSBImportBinding"); 
      } catch (ClassNotFoundException e) {
        throw new NoClassDefFoundError(e.getMessage());
      }
      class$47 = cls;
    }
    javaType = cls;
    xmlType = com.ibm.ws.webservices.engine.utils.QNameTable.createQName(
      "http://www.ibm.com/xmlns/prod/serviceregistry/6/0/sdo",
      "SLSBImportBinding");

    cls = class$1;
    if (cls == null) {
      try {
        cls = Class.forName("com.ibm.ws.webservices.engine.encoding.ser.BeanSerializerFactory"); 
      } catch (ClassNotFoundException e) {
        throw new NoClassDefFoundError(e.getMessage());
      }
      class$1 = cls;
    }
    serializerClass = cls;

    cls = class$2;
    if (cls == null) {
      try {
        cls = Class.forName("com.ibm.ws.webservices.engine.encoding.ser.BeanDeserializerFactory"); 
      } catch (ClassNotFoundException e) {
        throw new NoClassDefFoundError(e.getMessage());
      }
      class$2 = cls;
    }
    deserializerClass = cls;
    sf = com.ibm.ws.webservices.engine.encoding.ser.BaseSerializerFactory.createFactory(
        serializerClass, javaType, xmlType);
    df = com.ibm.ws.webservices.engine.encoding.ser.BaseDeserializerFactory.createFactory(
        deserializerClass, javaType, xmlType);
    if (sf != null || df != null) {
      typeMapping.register(javaType, xmlType, sf, df);
    }
    // sdo.JMSImportBinding
    cls = class$48;
    if (cls == null) {
      try {
        cls = Class.forName("com.ibm.ram.repository.web.ws.wsrr.sdo.JMSImportBinding"); 
      } catch (ClassNotFoundException e) {
        throw new NoClassDefFoundError(e.getMessage());
      }
      class$48 = cls;
    }
    javaType = cls;
    xmlType = com.ibm.ws.webservices.engine.utils.QNameTable.createQName(
      "http://www.ibm.com/xmlns/prod/serviceregistry/6/0/sdo",
      "JMSImportBinding");

    cls = class$1;
    if (cls == null) {
      try {
        cls = Class.forName("com.ibm.ws.webservices.engine.encoding.ser.BeanSerializerFactory"); 
      } catch (ClassNotFoundException e) {
        throw new NoClassDefFoundError(e.getMessage());
      }
      class$1 = cls;
    }
    serializerClass = cls;

    cls = class$2;
    if (cls == null) {
      try {
        cls = Class.forName("com.ibm.ws.webservices.engine.encoding.ser.BeanDeserializerFactory"); 
      } catch (ClassNotFoundException e) {
        throw new NoClassDefFoundError(e.getMessage());
      }
      class$2 = cls;
    }
    deserializerClass = cls;
    sf = com.ibm.ws.webservices.engine.encoding.ser.BaseSerializerFactory.createFactory(
        serializerClass, javaType, xmlType);
    df = com.ibm.ws.webservices.engine.encoding.ser.BaseDeserializerFactory.createFactory(
        deserializerClass, javaType, xmlType);
    if (sf != null || df != null) {
      typeMapping.register(javaType, xmlType, sf, df);
    }
    // sdo.WebServiceImportBinding
    cls = class$49;
    if (cls == null) {
      try {
        cls = Class.forName("com.ibm.ram.repository.web.ws.wsrr.sdo.WebServiceImportBinding"); 
      } catch (ClassNotFoundException e) {
        throw new NoClassDefFoundError(e.getMessage());
      }
      class$49 = cls;
    }
    javaType = cls;
    xmlType = com.ibm.ws.webservices.engine.utils.QNameTable.createQName(
      "http://www.ibm.com/xmlns/prod/serviceregistry/6/0/sdo",
      "WebServiceImportBinding");

    cls = class$1;
    if (cls == null) {
      try {
        cls = Class.forName("com.ibm.ws.webservices.engine.encoding.ser.BeanSerializerFactory"); 
      } catch (ClassNotFoundException e) {
        throw new NoClassDefFoundError(e.getMessage());
      }
      class$1 = cls;
    }
    serializerClass = cls;

    cls = class$2;
    if (cls == null) {
      try {
        cls = Class.forName("com.ibm.ws.webservices.engine.encoding.ser.BeanDeserializerFactory"); 
      } catch (ClassNotFoundException e) {
        throw new NoClassDefFoundError(e.getMessage());
      }
      class$2 = cls;
    }
    deserializerClass = cls;
    sf = com.ibm.ws.webservices.engine.encoding.ser.BaseSerializerFactory.createFactory(
        serializerClass, javaType, xmlType);
    df = com.ibm.ws.webservices.engine.encoding.ser.BaseDeserializerFactory.createFactory(
        deserializerClass, javaType, xmlType);
    if (sf != null || df != null) {
      typeMapping.register(javaType, xmlType, sf, df);
    }
    // sdo.Import
    cls = class$50;
    if (cls == null) {
      try {
        // As with Interface, the XML type Import is bound to a Java class with a different name,
        // _import. The link between them exists only through this registration.
        cls = Class.forName("com.ibm.ram.repository.web.ws.wsrr.sdo._import"); 
      } catch (ClassNotFoundException e) {
        throw new NoClassDefFoundError(e.getMessage());
      }
      class$50 = cls;
    }
    javaType = cls;
    xmlType = com.ibm.ws.webservices.engine.utils.QNameTable.createQName(
      "http://www.ibm.com/xmlns/prod/serviceregistry/6/0/sdo",
      "Import");

    cls = class$1;
    if (cls == null) {
      try {
        cls = Class.forName("com.ibm.ws.webservices.engine.encoding.ser.BeanSerializerFactory"); 
      } catch (ClassNotFoundException e) {
        throw new NoClassDefFoundError(e.getMessage());
      }
      class$1 = cls;
    }
    serializerClass = cls;

    cls = class$2;
    if (cls == null) {
      try {
        cls = Class.forName("com.ibm.ws.webservices.engine.encoding.ser.BeanDeserializerFactory"); 
      } catch (ClassNotFoundException e) {
        throw new NoClassDefFoundError(e.getMessage());
      }
      class$2 = cls;
    }
    deserializerClass = cls;
    sf = com.ibm.ws.webservices.engine.encoding.ser.BaseSerializerFactory.createFactory(
        serializerClass, javaType, xmlType);
    df = com.ibm.ws.webservices.engine.encoding.ser.BaseDeserializerFactory.createFactory(
        deserializerClass, javaType, xmlType);
    if (sf != null || df != null) {
      typeMapping.register(javaType, xmlType, sf, df);
    }
    // sdo.SCAWSDLPortType
    cls = class$51;
    if (cls == null) {
      try {
        cls = Class.forName("com.ibm.ram.repository.web.ws.wsrr.sdo.SCAWSDLPortType"); 
      } catch (ClassNotFoundException e) {
        throw new NoClassDefFoundError(e.getMessage());
      }
      class$51 = cls;
    }
    javaType = cls;
    xmlType = com.ibm.ws.webservices.engine.utils.QNameTable.createQName(
      "http://www.ibm.com/xmlns/prod/serviceregistry/6/0/sdo",
      "SCAWSDLPortType");

    cls = class$1;
    if (cls == null) {
      try {
        cls = Class.forName("com.ibm.ws.webservices.engine.encoding.ser.BeanSerializerFactory"); 
      } catch (ClassNotFoundException e) {
        throw new NoClassDefFoundError(e.getMessage());
      }
      class$1 = cls;
    }
    serializerClass = cls;

    cls = class$2;
    if (cls == null) {
      try {
        cls = Class.forName("com.ibm.ws.webservices.engine.encoding.ser.BeanDeserializerFactory"); 
      } catch (ClassNotFoundException e) {
        throw new NoClassDefFoundError(e.getMessage());
      }
      class$2 = cls;
    }
    deserializerClass = cls;
    sf = com.ibm.ws.webservices.engine.encoding.ser.BaseSerializerFactory.createFactory(
        serializerClass, javaType, xmlType);
    df = com.ibm.ws.webservices.engine.encoding.ser.BaseDeserializerFactory.createFactory(
        deserializerClass, javaType, xmlType);
    if (sf != null || df != null) {
      typeMapping.register(javaType, xmlType, sf, df);
    }
    // sdo.Module
    cls = class$52;
    if (cls == null) {
      try {
        cls = Class.forName("com.ibm.ram.repository.web.ws.wsrr.sdo.Module"); 
      } catch (ClassNotFoundException e) {
        throw new NoClassDefFoundError(e.getMessage());
      }
      class$52 = cls;
    }
    javaType = cls;
    xmlType = com.ibm.ws.webservices.engine.utils.QNameTable.createQName(
      "http://www.ibm.com/xmlns/prod/serviceregistry/6/0/sdo",
      "Module");

    cls = class$1;
    if (cls == null) {
      try {
        cls = Class.forName("com.ibm.ws.webservices.engine.encoding.ser.BeanSerializerFactory"); 
      } catch (ClassNotFoundException e) {
        throw new NoClassDefFoundError(e.getMessage());
      }
      class$1 = cls;
    }
    serializerClass = cls;

    cls = class$2;
    if (cls == null) {
      try {
        cls = Class.forName("com.ibm.ws.webservices.engine.encoding.ser.BeanDeserializerFactory"); 
      } catch (ClassNotFoundException e) {
        throw new NoClassDefFoundError(e.getMessage());
      }
      class$2 = cls;
    }
    deserializerClass = cls;
    sf = com.ibm.ws.webservices.engine.encoding.ser.BaseSerializerFactory.createFactory(
        serializerClass, javaType, xmlType);
    df = com.ibm.ws.webservices.engine.encoding.ser.BaseDeserializerFactory.createFactory(
        deserializerClass, javaType, xmlType);
    if (sf != null || df != null) {
      typeMapping.register(javaType, xmlType, sf, df);
    }
    // sdo.PolicyExpression
    cls = class$53;
    if (cls == null) {
      try {
        cls = Class.forName("com.ibm.ram.repository.web.ws.wsrr.sdo.PolicyExpression"); 
      } catch (ClassNotFoundException e) {
        throw new NoClassDefFoundError(e.getMessage());
      }
      class$53 = cls;
    }
    javaType = cls;
    xmlType = com.ibm.ws.webservices.engine.utils.QNameTable.createQName(
      "http://www.ibm.com/xmlns/prod/serviceregistry/6/0/sdo",
      "PolicyExpression");

    cls = class$1;
    if (cls == null) {
      try {
        cls = Class.forName("com.ibm.ws.webservices.engine.encoding.ser.BeanSerializerFactory"); 
      } catch (ClassNotFoundException e) {
        throw new NoClassDefFoundError(e.getMessage());
      }
      class$1 = cls;
    }
    serializerClass = cls;

    cls = class$2;
    if (cls == null) {
      try {
        cls = Class.forName("com.ibm.ws.webservices.engine.encoding.ser.BeanDeserializerFactory"); 
      } catch (ClassNotFoundException e) {
        throw new NoClassDefFoundError(e.getMessage());
      }
      class$2 = cls;
    }
    deserializerClass = cls;
    sf = com.ibm.ws.webservices.engine.encoding.ser.BaseSerializerFactory.createFactory(
        serializerClass, javaType, xmlType);
    df = com.ibm.ws.webservices.engine.encoding.ser.BaseDeserializerFactory.createFactory(
        deserializerClass, javaType, xmlType);
    if (sf != null || df != null) {
      typeMapping.register(javaType, xmlType, sf, df);
    }
    // sdo.PolicyAttachment
    cls = class$54;
    if (cls == null) {
      try {
        cls = Class.forName("com.ibm.ram.repository.web.ws.wsrr.sdo.PolicyAttachment"); 
      } catch (ClassNotFoundException e) {
        throw new NoClassDefFoundError(e.getMessage());
      }
      class$54 = cls;
    }
    javaType = cls;
    xmlType = com.ibm.ws.webservices.engine.utils.QNameTable.createQName(
      "http://www.ibm.com/xmlns/prod/serviceregistry/6/0/sdo",
      "PolicyAttachment");

    cls = class$1;
    if (cls == null) {
      try {
        cls = Class.forName("com.ibm.ws.webservices.engine.encoding.ser.BeanSerializerFactory"); 
      } catch (ClassNotFoundException e) {
        throw new NoClassDefFoundError(e.getMessage());
      }
      class$1 = cls;
    }
    serializerClass = cls;

    cls = class$2;
    if (cls == null) {
      try {
        cls = Class.forName("com.ibm.ws.webservices.engine.encoding.ser.BeanDeserializerFactory"); 
      } catch (ClassNotFoundException e) {
        throw new NoClassDefFoundError(e.getMessage());
      }
      class$2 = cls;
    }
    deserializerClass = cls;
    sf = com.ibm.ws.webservices.engine.encoding.ser.BaseSerializerFactory.createFactory(
        serializerClass, javaType, xmlType);
    df = com.ibm.ws.webservices.engine.encoding.ser.BaseDeserializerFactory.createFactory(
        deserializerClass, javaType, xmlType);
    if (sf != null || df != null) {
      typeMapping.register(javaType, xmlType, sf, df);
    }
    // sdo.SOAPAddress
    cls = class$55;
    if (cls == null) {
      try {
        cls = Class.forName("com.ibm.ram.repository.web.ws.wsrr.sdo.SOAPAddress"); 
      } catch (ClassNotFoundException e) {
        throw new NoClassDefFoundError(e.getMessage());
      }
      class$55 = cls;
    }
    javaType = cls;
    xmlType = com.ibm.ws.webservices.engine.utils.QNameTable.createQName(
      "http://www.ibm.com/xmlns/prod/serviceregistry/6/0/sdo",
      "SOAPAddress");

    cls = class$1;
    if (cls == null) {
      try {
        cls = Class.forName("com.ibm.ws.webservices.engine.encoding.ser.BeanSerializerFactory"); 
      } catch (ClassNotFoundException e) {
        throw new NoClassDefFoundError(e.getMessage());
      }
      class$1 = cls;
    }
    serializerClass = cls;

    cls = class$2;
    if (cls == null) {
      try {
        cls = Class.forName("com.ibm.ws.webservices.engine.encoding.ser.BeanDeserializerFactory"); 
      } catch (ClassNotFoundException e) {
        throw new NoClassDefFoundError(e.getMessage());
      }
      class$2 = cls;
    }
    deserializerClass = cls;
    sf = com.ibm.ws.webservices.engine.encoding.ser.BaseSerializerFactory.createFactory(
        serializerClass, javaType, xmlType);
    df = com.ibm.ws.webservices.engine.encoding.ser.BaseDeserializerFactory.createFactory(
        deserializerClass, javaType, xmlType);
    if (sf != null || df != null) {
      typeMapping.register(javaType, xmlType, sf, df);
    }
    // sdo.SOAPBinding
    cls = class$56;
    if (cls == null) {
      try {
        cls = Class.forName("com.ibm.ram.repository.web.ws.wsrr.sdo.SOAPBinding"); 
      } catch (ClassNotFoundException e) {
        throw new NoClassDefFoundError(e.getMessage());
      }
      class$56 = cls;
    }
    javaType = cls;
    xmlType = com.ibm.ws.webservices.engine.utils.QNameTable.createQName(
      "http://www.ibm.com/xmlns/prod/serviceregistry/6/0/sdo",
      "SOAPBinding");

    cls = class$1;
    if (cls == null) {
      try {
        cls = Class.forName("com.ibm.ws.webservices.engine.encoding.ser.BeanSerializerFactory"); 
      } catch (ClassNotFoundException e) {
        throw new NoClassDefFoundError(e.getMessage());
      }
      class$1 = cls;
    }
    serializerClass = cls;

    cls = class$2;
    if (cls == null) {
      try {
        cls = Class.forName("com.ibm.ws.webservices.engine.encoding.ser.BeanDeserializerFactory"); 
      } catch (ClassNotFoundException e) {
        throw new NoClassDefFoundError(e.getMessage());
      }
      class$2 = cls;
    }
    deserializerClass = cls;
    sf = com.ibm.ws.webservices.engine.encoding.ser.BaseSerializerFactory.createFactory(
        serializerClass, javaType, xmlType);
    df = com.ibm.ws.webservices.engine.encoding.ser.BaseDeserializerFactory.createFactory(
        deserializerClass, javaType, xmlType);
    if (sf != null || df != null) {
      typeMapping.register(javaType, xmlType, sf, df);
    }
    // sdo.WSDLBinding
    cls = class$57;
    if (cls == null) {
      try {
        cls = Class.forName("com.ibm.ram.repository.web.ws.wsrr.sdo.WSDLBinding"); 
      } catch (ClassNotFoundException e) {
        throw new NoClassDefFoundError(e.getMessage());
      }
      class$57 = cls;
    }
    javaType = cls;
    xmlType = com.ibm.ws.webservices.engine.utils.QNameTable.createQName(
      "http://www.ibm.com/xmlns/prod/serviceregistry/6/0/sdo",
      "WSDLBinding");

    cls = class$1;
    if (cls == null) {
      try {
        cls = Class.forName("com.ibm.ws.webservices.engine.encoding.ser.BeanSerializerFactory"); 
      } catch (ClassNotFoundException e) {
        throw new NoClassDefFoundError(e.getMessage());
      }
      class$1 = cls;
    }
    serializerClass = cls;

    cls = class$2;
    if (cls == null) {
      try {
        cls = Class.forName("com.ibm.ws.webservices.engine.encoding.ser.BeanDeserializerFactory"); 
      } catch (ClassNotFoundException e) {
        throw new NoClassDefFoundError(e.getMessage());
      }
      class$2 = cls;
    }
    deserializerClass = cls;
    sf = com.ibm.ws.webservices.engine.encoding.ser.BaseSerializerFactory.createFactory(
        serializerClass, javaType, xmlType);
    df = com.ibm.ws.webservices.engine.encoding.ser.BaseDeserializerFactory.createFactory(
        deserializerClass, javaType, xmlType);
    if (sf != null || df != null) {
      typeMapping.register(javaType, xmlType, sf, df);
    }
    // sdo.WSDLMessage
    cls = class$58;
    if (cls == null) {
      try {
        cls = Class.forName("com.ibm.ram.repository.web.ws.wsrr.sdo.WSDLMessage"); 
      } catch (ClassNotFoundException e) {
        throw new NoClassDefFoundError(e.getMessage());
      }
      class$58 = cls;
    }
    javaType = cls;
    xmlType = com.ibm.ws.webservices.engine.utils.QNameTable.createQName(
      "http://www.ibm.com/xmlns/prod/serviceregistry/6/0/sdo",
      "WSDLMessage");

    cls = class$1;
    if (cls == null) {
      try {
        cls = Class.forName("com.ibm.ws.webservices.engine.encoding.ser.BeanSerializerFactory"); 
      } catch (ClassNotFoundException e) {
        throw new NoClassDefFoundError(e.getMessage());
      }
      class$1 = cls;
    }
    serializerClass = cls;

    cls = class$2;
    if (cls == null) {
      try {
        cls = Class.forName("com.ibm.ws.webservices.engine.encoding.ser.BeanDeserializerFactory"); 
      } catch (ClassNotFoundException e) {
        throw new NoClassDefFoundError(e.getMessage());
      }
      class$2 = cls;
    }
    deserializerClass = cls;
    sf = com.ibm.ws.webservices.engine.encoding.ser.BaseSerializerFactory.createFactory(
        serializerClass, javaType, xmlType);
    df = com.ibm.ws.webservices.engine.encoding.ser.BaseDeserializerFactory.createFactory(
        deserializerClass, javaType, xmlType);
    if (sf != null || df != null) {
      typeMapping.register(javaType, xmlType, sf, df);
    }
    // sdo.WSDLPart
    cls = class$59;
    if (cls == null) {
      try {
        cls = Class.forName("com.ibm.ram.repository.web.ws.wsrr.sdo.WSDLPart"); 
      } catch (ClassNotFoundException e) {
        throw new NoClassDefFoundError(e.getMessage());
      }
      class$59 = cls;
    }
    javaType = cls;
    xmlType = com.ibm.ws.webservices.engine.utils.QNameTable.createQName(
      "http://www.ibm.com/xmlns/prod/serviceregistry/6/0/sdo",
      "WSDLPart");

    cls = class$1;
    if (cls == null) {
      try {
        cls = Class.forName("com.ibm.ws.webservices.engine.encoding.ser.BeanSerializerFactory"); 
      } catch (ClassNotFoundException e) {
        throw new NoClassDefFoundError(e.getMessage());
      }
      class$1 = cls;
    }
    serializerClass = cls;

    cls = class$2;
    if (cls == null) {
      try {
        cls = Class.forName("com.ibm.ws.webservices.engine.encoding.ser.BeanDeserializerFactory"); 
      } catch (ClassNotFoundException e) {
        throw new NoClassDefFoundError(e.getMessage());
      }
      class$2 = cls;
    }
    deserializerClass = cls;
    sf = com.ibm.ws.webservices.engine.encoding.ser.BaseSerializerFactory.createFactory(
        serializerClass, javaType, xmlType);
    df = com.ibm.ws.webservices.engine.encoding.ser.BaseDeserializerFactory.createFactory(
        deserializerClass, javaType, xmlType);
    if (sf != null || df != null) {
      typeMapping.register(javaType, xmlType, sf, df);
    }
    // sdo.WSDLOperation
    cls = class$60;
    if (cls == null) {
      try {
        cls = Class.forName("com.ibm.ram.repository.web.ws.wsrr.sdo.WSDLOperation"); 
      } catch (ClassNotFoundException e) {
        throw new NoClassDefFoundError(e.getMessage());
      }
      class$60 = cls;
    }
    javaType = cls;
    xmlType = com.ibm.ws.webservices.engine.utils.QNameTable.createQName(
      "http://www.ibm.com/xmlns/prod/serviceregistry/6/0/sdo",
      "WSDLOperation");

    cls = class$1;
    if (cls == null) {
      try {
        cls = Class.forName("com.ibm.ws.webservices.engine.encoding.ser.BeanSerializerFactory"); 
      } catch (ClassNotFoundException e) {
        throw new NoClassDefFoundError(e.getMessage());
      }
      class$1 = cls;
    }
    serializerClass = cls;

    cls = class$2;
    if (cls == null) {
      try {
        cls = Class.forName("com.ibm.ws.webservices.engine.encoding.ser.BeanDeserializerFactory"); 
      } catch (ClassNotFoundException e) {
        throw new NoClassDefFoundError(e.getMessage());
      }
      class$2 = cls;
    }
    deserializerClass = cls;
    sf = com.ibm.ws.webservices.engine.encoding.ser.BaseSerializerFactory.createFactory(
        serializerClass, javaType, xmlType);
    df = com.ibm.ws.webservices.engine.encoding.ser.BaseDeserializerFactory.createFactory(
        deserializerClass, javaType, xmlType);
    if (sf != null || df != null) {
      typeMapping.register(javaType, xmlType, sf, df);
    }
    // sdo.WSDLPort
    cls = class$61;
    if (cls == null) {
      try {
        cls = Class.forName("com.ibm.ram.repository.web.ws.wsrr.sdo.WSDLPort"); 
      } catch (ClassNotFoundException e) {
        throw new NoClassDefFoundError(e.getMessage());
      }
      class$61 = cls;
    }
    javaType = cls;
    xmlType = com.ibm.ws.webservices.engine.utils.QNameTable.createQName(
      "http://www.ibm.com/xmlns/prod/serviceregistry/6/0/sdo",
      "WSDLPort");

    cls = class$1;
    if (cls == null) {
      try {
        cls = Class.forName("com.ibm.ws.webservices.engine.encoding.ser.BeanSerializerFactory"); 
      } catch (ClassNotFoundException e) {
        throw new NoClassDefFoundError(e.getMessage());
      }
      class$1 = cls;
    }
    serializerClass = cls;

    cls = class$2;
    if (cls == null) {
      try {
        cls = Class.forName("com.ibm.ws.webservices.engine.encoding.ser.BeanDeserializerFactory"); 
      } catch (ClassNotFoundException e) {
        throw new NoClassDefFoundError(e.getMessage());
      }
      class$2 = cls;
    }
    deserializerClass = cls;
    sf = com.ibm.ws.webservices.engine.encoding.ser.BaseSerializerFactory.createFactory(
        serializerClass, javaType, xmlType);
    df = com.ibm.ws.webservices.engine.encoding.ser.BaseDeserializerFactory.createFactory(
        deserializerClass, javaType, xmlType);
    if (sf != null || df != null) {
      typeMapping.register(javaType, xmlType, sf, df);
    }
    // sdo.WSDLPortType
    cls = class$62;
    if (cls == null) {
      try {
        cls = Class.forName("com.ibm.ram.repository.web.ws.wsrr.sdo.WSDLPortType"); 
      } catch (ClassNotFoundException e) {
        throw new NoClassDefFoundError(e.getMessage());
      }
      class$62 = cls;
    }
    javaType = cls;
    xmlType = com.ibm.ws.webservices.engine.utils.QNameTable.createQName(
      "http://www.ibm.com/xmlns/prod/serviceregistry/6/0/sdo",
      "WSDLPortType");

    cls = class$1;
    if (cls == null) {
      try {
        cls = Class.forName("com.ibm.ws.webservices.engine.encoding.ser.BeanSerializerFactory"); 
      } catch (ClassNotFoundException e) {
        throw new NoClassDefFoundError(e.getMessage());
      }
      class$1 = cls;
    }
    serializerClass = cls;

    cls = class$2;
    if (cls == null) {
      try {
        cls = Class.forName("com.ibm.ws.webservices.engine.encoding.ser.BeanDeserializerFactory"); 
      } catch (ClassNotFoundException e) {
        throw new NoClassDefFoundError(e.getMessage());
      }
      class$2 = cls;
    }
    deserializerClass = cls;
    sf = com.ibm.ws.webservices.engine.encoding.ser.BaseSerializerFactory.createFactory(
        serializerClass, javaType, xmlType);
    df = com.ibm.ws.webservices.engine.encoding.ser.BaseDeserializerFactory.createFactory(
        deserializerClass, javaType, xmlType);
    if (sf != null || df != null) {
      typeMapping.register(javaType, xmlType, sf, df);
    }
    // sdo.WSDLService
    cls = class$63;
    if (cls == null) {
      try {
        cls = Class.forName("com.ibm.ram.repository.web.ws.wsrr.sdo.WSDLService"); 
      } catch (ClassNotFoundException e) {
        throw new NoClassDefFoundError(e.getMessage());
      }
      class$63 = cls;
    }
    javaType = cls;
    xmlType = com.ibm.ws.webservices.engine.utils.QNameTable.createQName(
      "http://www.ibm.com/xmlns/prod/serviceregistry/6/0/sdo",
      "WSDLService");

    cls = class$1;
    if (cls == null) {
      try {
        cls = Class.forName("com.ibm.ws.webservices.engine.encoding.ser.BeanSerializerFactory"); 
      } catch (ClassNotFoundException e) {
        throw new NoClassDefFoundError(e.getMessage());
      }
      class$1 = cls;
    }
    serializerClass = cls;

    cls = class$2;
    if (cls == null) {
      try {
        cls = Class.forName("com.ibm.ws.webservices.engine.encoding.ser.BeanDeserializerFactory"); 
      } catch (ClassNotFoundException e) {
        throw new NoClassDefFoundError(e.getMessage());
      }
      class$2 = cls;
    }
    deserializerClass = cls;
    sf = com.ibm.ws.webservices.engine.encoding.ser.BaseSerializerFactory.createFactory(
        serializerClass, javaType, xmlType);
    df = com.ibm.ws.webservices.engine.encoding.ser.BaseDeserializerFactory.createFactory(
        deserializerClass, javaType, xmlType);
    if (sf != null || df != null) {
      typeMapping.register(javaType, xmlType, sf, df);
    }
    // sdo.QueryObject
    cls = class$64;
    if (cls == null) {
      try {
        // QueryObject, GraphQuery and PropertyQuery are registered as plain beans in the sdo
        // namespace. No operation descriptor in this class names them as a parameter or result.
        cls = Class.forName("com.ibm.ram.repository.web.ws.wsrr.sdo.QueryObject"); 
      } catch (ClassNotFoundException e) {
        throw new NoClassDefFoundError(e.getMessage());
      }
      class$64 = cls;
    }
    javaType = cls;
    xmlType = com.ibm.ws.webservices.engine.utils.QNameTable.createQName(
      "http://www.ibm.com/xmlns/prod/serviceregistry/6/0/sdo",
      "QueryObject");

    cls = class$1;
    if (cls == null) {
      try {
        cls = Class.forName("com.ibm.ws.webservices.engine.encoding.ser.BeanSerializerFactory"); 
      } catch (ClassNotFoundException e) {
        throw new NoClassDefFoundError(e.getMessage());
      }
      class$1 = cls;
    }
    serializerClass = cls;

    cls = class$2;
    if (cls == null) {
      try {
        cls = Class.forName("com.ibm.ws.webservices.engine.encoding.ser.BeanDeserializerFactory"); 
      } catch (ClassNotFoundException e) {
        throw new NoClassDefFoundError(e.getMessage());
      }
      class$2 = cls;
    }
    deserializerClass = cls;
    sf = com.ibm.ws.webservices.engine.encoding.ser.BaseSerializerFactory.createFactory(
        serializerClass, javaType, xmlType);
    df = com.ibm.ws.webservices.engine.encoding.ser.BaseDeserializerFactory.createFactory(
        deserializerClass, javaType, xmlType);
    if (sf != null || df != null) {
      typeMapping.register(javaType, xmlType, sf, df);
    }
    // sdo.GraphQuery
    cls = class$65;
    if (cls == null) {
      try {
        cls = Class.forName("com.ibm.ram.repository.web.ws.wsrr.sdo.GraphQuery"); 
      } catch (ClassNotFoundException e) {
        throw new NoClassDefFoundError(e.getMessage());
      }
      class$65 = cls;
    }
    javaType = cls;
    xmlType = com.ibm.ws.webservices.engine.utils.QNameTable.createQName(
      "http://www.ibm.com/xmlns/prod/serviceregistry/6/0/sdo",
      "GraphQuery");

    cls = class$1;
    if (cls == null) {
      try {
        cls = Class.forName("com.ibm.ws.webservices.engine.encoding.ser.BeanSerializerFactory"); 
      } catch (ClassNotFoundException e) {
        throw new NoClassDefFoundError(e.getMessage());
      }
      class$1 = cls;
    }
    serializerClass = cls;

    cls = class$2;
    if (cls == null) {
      try {
        cls = Class.forName("com.ibm.ws.webservices.engine.encoding.ser.BeanDeserializerFactory"); 
      } catch (ClassNotFoundException e) {
        throw new NoClassDefFoundError(e.getMessage());
      }
      class$2 = cls;
    }
    deserializerClass = cls;
    sf = com.ibm.ws.webservices.engine.encoding.ser.BaseSerializerFactory.createFactory(
        serializerClass, javaType, xmlType);
    df = com.ibm.ws.webservices.engine.encoding.ser.BaseDeserializerFactory.createFactory(
        deserializerClass, javaType, xmlType);
    if (sf != null || df != null) {
      typeMapping.register(javaType, xmlType, sf, df);
    }
    // sdo.PropertyQuery
    cls = class$66;
    if (cls == null) {
      try {
        // PropertyQuery is a bean, while the similarly named PropertyQueryResult just below is an
        // array type. The two blocks therefore use different factory classes and different
        // createFactory overloads.
        cls = Class.forName("com.ibm.ram.repository.web.ws.wsrr.sdo.PropertyQuery"); 
      } catch (ClassNotFoundException e) {
        throw new NoClassDefFoundError(e.getMessage());
      }
      class$66 = cls;
    }
    javaType = cls;
    xmlType = com.ibm.ws.webservices.engine.utils.QNameTable.createQName(
      "http://www.ibm.com/xmlns/prod/serviceregistry/6/0/sdo",
      "PropertyQuery");

    cls = class$1;
    if (cls == null) {
      try {
        cls = Class.forName("com.ibm.ws.webservices.engine.encoding.ser.BeanSerializerFactory"); 
      } catch (ClassNotFoundException e) {
        throw new NoClassDefFoundError(e.getMessage());
      }
      class$1 = cls;
    }
    serializerClass = cls;

    cls = class$2;
    if (cls == null) {
      try {
        cls = Class.forName("com.ibm.ws.webservices.engine.encoding.ser.BeanDeserializerFactory"); 
      } catch (ClassNotFoundException e) {
        throw new NoClassDefFoundError(e.getMessage());
      }
      class$2 = cls;
    }
    deserializerClass = cls;
    sf = com.ibm.ws.webservices.engine.encoding.ser.BaseSerializerFactory.createFactory(
        serializerClass, javaType, xmlType);
    df = com.ibm.ws.webservices.engine.encoding.ser.BaseDeserializerFactory.createFactory(
        deserializerClass, javaType, xmlType);
    if (sf != null || df != null) {
      typeMapping.register(javaType, xmlType, sf, df);
    }
    // sdo.PropertyQueryResult
    cls = class$67;
    if (cls == null) {
      try {
        // PropertyQueryResult maps to an array of UserDefinedProperty, loaded by its JVM array
        // name. No bean class stands for the result itself.
        cls = Class.forName("[Lcom.ibm.ram.repository.web.ws.wsrr.sdo.UserDefinedProperty;"); 
      } catch (ClassNotFoundException e) {
        throw new NoClassDefFoundError(e.getMessage());
      }
      class$67 = cls;
    }
    javaType = cls;
    xmlType = com.ibm.ws.webservices.engine.utils.QNameTable.createQName(
      "http://www.ibm.com/xmlns/prod/serviceregistry/6/0/sdo",
      "PropertyQueryResult");
    // Each array entry is the element userDefinedProperties of type UserDefinedProperty, both in
    // the sdo namespace. This differs from the any/any component pair used for the two SOAPElement
    // arrays.
    compQName = com.ibm.ws.webservices.engine.utils.QNameTable.createQName(
      "http://www.ibm.com/xmlns/prod/serviceregistry/6/0/sdo",
      "userDefinedProperties");
    compTypeQName = com.ibm.ws.webservices.engine.utils.QNameTable.createQName(
      "http://www.ibm.com/xmlns/prod/serviceregistry/6/0/sdo",
      "UserDefinedProperty");

    cls = class$7;
    if (cls == null) {
      try {
        cls = Class.forName("com.ibm.ws.webservices.engine.encoding.ser.ArraySerializerFactory"); 
      } catch (ClassNotFoundException e) {
        throw new NoClassDefFoundError(e.getMessage());
      }
      class$7 = cls;
    }
    serializerClass = cls;

    cls = class$8;
    if (cls == null) {
      try {
        cls = Class.forName("com.ibm.ws.webservices.engine.encoding.ser.ArrayDeserializerFactory"); 
      } catch (ClassNotFoundException e) {
        throw new NoClassDefFoundError(e.getMessage());
      }
      class$8 = cls;
    }
    deserializerClass = cls;
    sf = com.ibm.ws.webservices.engine.encoding.ser.BaseSerializerFactory.createFactory(
        serializerClass, javaType, xmlType, compQName, compTypeQName);
    df = com.ibm.ws.webservices.engine.encoding.ser.BaseDeserializerFactory.createFactory(
        deserializerClass, javaType, xmlType, compQName, compTypeQName);
    if (sf != null || df != null) {
      typeMapping.register(javaType, xmlType, sf, df);
    }
    // ws.options.Options
    cls = class$68;
    if (cls == null) {
      try {
        // Options is the second parameter of retrieveWithOptions. It is registered under the
        // ws/options namespace, with the same QName that the operation's descriptor gives its
        // Options parameter type.
        cls = Class.forName("com.ibm.ram.repository.web.ws.wsrr.ws.options.Options"); 
      } catch (ClassNotFoundException e) {
        throw new NoClassDefFoundError(e.getMessage());
      }
      class$68 = cls;
    }
    javaType = cls;
    xmlType = com.ibm.ws.webservices.engine.utils.QNameTable.createQName(
      "http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/options",
      "Options");

    cls = class$1;
    if (cls == null) {
      try {
        cls = Class.forName("com.ibm.ws.webservices.engine.encoding.ser.BeanSerializerFactory"); 
      } catch (ClassNotFoundException e) {
        throw new NoClassDefFoundError(e.getMessage());
      }
      class$1 = cls;
    }
    serializerClass = cls;

    cls = class$2;
    if (cls == null) {
      try {
        cls = Class.forName("com.ibm.ws.webservices.engine.encoding.ser.BeanDeserializerFactory"); 
      } catch (ClassNotFoundException e) {
        throw new NoClassDefFoundError(e.getMessage());
      }
      class$2 = cls;
    }
    deserializerClass = cls;
    sf = com.ibm.ws.webservices.engine.encoding.ser.BaseSerializerFactory.createFactory(
        serializerClass, javaType, xmlType);
    df = com.ibm.ws.webservices.engine.encoding.ser.BaseDeserializerFactory.createFactory(
        deserializerClass, javaType, xmlType);
    // This is the last registration. After initTypeMapping returns, the constructor stores the
    // endpoint, obtains the connection and allocates the nine context slots.
    if (sf != null || df != null) {
      typeMapping.register(javaType, xmlType, sf, df);
    }
  }


    /**
     * Lazy caches used by the operation builders and by some response fallbacks. They are filled
     * independently of class$3, class$4 and class$69, which hold the same classes, so a class may
     * be looked up once through each cache that needs it.
     */
    static Class queryResultClass;
    static Class dataGraphTypeClass;
    static Class stringClass;

    /**
     * Operation descriptors are static, shared by every stub instance, and start null. This
     * declaration sits above the static block, so its null initializer runs first and the value
     * _staticInit assigns then sticks. A field with an initializer declared after the static block
     * would be reset by that initializer.
     */
    private static OperationDesc _createOperation0 = null;

    /**
     * Builds the create descriptor: one DataGraphType input named datagraph in commonj.sdo, a
     * string result named createReturn, and the fault. The method both stores the descriptor in
     * _createOperation0 and returns it, and _staticInit assigns the return value to the same field
     * again.
     */
    private static OperationDesc _getcreateOperation0() {
        ParameterDesc[] descs = new ParameterDesc[1];
        QName name = QNameTable.createQName("commonj.sdo", "datagraph");
        QName name1 = QNameTable.createQName("commonj.sdo", "DataGraphType");
        // dataGraphTypeClass is a separate cache from class$4, even though both hold the
        // DataGraphType class. This builder fills only dataGraphTypeClass.
        Class c = dataGraphTypeClass;
        if (c == null) {
            try {
                c = Class.forName("com.ibm.ram.repository.web.ws.wsrr.commonj.sdo.DataGraphType");
            }
            catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
            dataGraphTypeClass = c;
        }
        // Mode byte 1 is what every request parameter in this class uses, and 2 what every return
        // descriptor uses. The boolean flags are copied between descriptors of the same kind; only
        // the void returns and the string-array parameter set them differently.
        descs[0] = new ParameterDesc(name, (byte) 1, name1, c, false, false, false, false, true, false);
        ParameterDesc[] _params0 = descs;
        // partName and partQNameString record the schema type of the part. The QName string uses
        // the {namespace}local form, here {commonj.sdo}DataGraphType.
        _params0[0].setOption("partName", "DataGraphType");
        _params0[0].setOption("partQNameString", "{commonj.sdo}DataGraphType");
        // The result element createReturn is typed as XML Schema string and mapped to
        // java.lang.String through the stringClass cache just below.
        QName name2 = QNameTable.createQName("", "createReturn");
        QName name3 = QNameTable.createQName("http://www.w3.org/2001/XMLSchema", "string");
        Class c1 = stringClass;
        if (c1 == null) {
            try {
                c1 = Class.forName("java.lang.String");
            }
            catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
            stringClass = c1;
        }
        // This is the entry that create later reads from the response vector as position 0 and
        // casts to String.
        ParameterDesc _returnDesc0 = new ParameterDesc(name2, (byte) 2, name3, c1, true, false, false, false, true, false);
        _returnDesc0.setOption("partName", "string");
        _returnDesc0.setOption("partQNameString", "{http://www.w3.org/2001/XMLSchema}string");
        // One fault per operation. The FaultDesc ties the fault QName, element QName, exception
        // class name and type QName to ServiceRegistryWebServiceException. Every operation in this
        // class declares this same single fault.
        FaultDesc[] _faults0 = { new FaultDesc(QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo", ">ServiceRegistryWebServiceException"), QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo", "ServiceRegistryWebServiceException"), "com.ibm.ram.repository.web.ws.wsrr.ws.sdo.ServiceRegistryWebServiceException", QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo", "ServiceRegistryWebServiceException"), QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo", ">ServiceRegistryWebServiceException")) };
        // Combines the Java name create, its wrapper QName in ws/sdo, the parameter and return
        // descriptors, the fault list and a trailing name create into one descriptor.
        _createOperation0 = new OperationDesc("create", QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo", "create"), _params0, _returnDesc0, _faults0, "create");
        // These options record the message, port-type and service QNames of the operation.
        // ResponseNamespace and ResponseLocalPart give the wrapper element expected around the
        // result, createResponse in ws/sdo.
        _createOperation0.setOption("inputMessageQName", QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo", "createRequest"));
        _createOperation0.setOption("ResponseLocalPart", "createResponse");
        _createOperation0.setOption("outputName", "createResponse");
        _createOperation0.setOption("ResponseNamespace", "http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo");
        _createOperation0.setOption("targetNamespace", "http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo");
        _createOperation0.setOption("buildNum", "cf160638.12");
        _createOperation0.setOption("ServiceQName", QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo", "WSRRCoreSDOService"));
        _createOperation0.setOption("outputMessageQName", QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo", "createResponse"));
        _createOperation0.setOption("inputName", "createRequest");
        _createOperation0.setOption("portTypeQName", QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo", "WSRRCoreSDOPortType"));
        // LITERAL use with WRAPPED style: the parameters travel as children of one element named
        // after the operation, and the result arrives inside the createResponse wrapper.
        _createOperation0.setUse(Use.LITERAL);
        _createOperation0.setStyle(Style.WRAPPED);
        return _createOperation0;
    }

    /**
     * Slot 0 of messageContexts belongs to create. Each operation has its own fixed index, so a
     * change to one operation's slot touches only its getter and this field.
     */
    private int _createIndex0 = 0;

    /**
     * Synchronized on the stub, so two threads calling create on the same instance cannot both
     * build and store a template for slot 0.
     */
    private synchronized Invoke _getcreateInvoke0(Object[] parameters) throws WebServicesFault {
        MessageContext mc = super.messageContexts[_createIndex0];
        // The first call on this instance builds the template: operation descriptor, SOAPAction
        // create, encoding style and two send properties. Later calls skip straight to cloning.
        if (mc == null) {
            mc = new MessageContext(super.engine);
            mc.setOperation(_createOperation0);
            mc.setUseSOAPAction(true);
            mc.setSOAPActionURI("create");
            mc.setEncodingStyle("");
            // send_type_attr and sendMultiRefs are set to false in the template of every operation
            // in this class, and each clone inherits these settings.
            mc.setProperty("send_type_attr", Boolean.FALSE);
            mc.setProperty("sendMultiRefs", Boolean.FALSE);
            // primeMessageContext is called before the template is stored, so whatever the base
            // Stub applies becomes part of every clone taken later.
            super.primeMessageContext(mc);
            super.messageContexts[_createIndex0] = mc;
        }
        try {
            // Every call gets its own clone, so properties set on the context while sending or
            // receiving land on the copy, and the cached template stays as it was built.
            mc = (MessageContext)mc.clone();
        }
        catch (CloneNotSupportedException cnse) {
            // A context that cannot be cloned is reported as a WebServicesFault, which the public
            // method then handles like any other fault.
            throw WebServicesFault.makeFault(cnse);
        }
        // The Invoke holds the stub, its connection, the cloned context and the argument array.
        // Calling invoke() on it performs the request and returns the response values as a Vector.
        return new Invoke(this, connection, mc, parameters);
    }

    /**
     * Sends datagraph in a create request and returns the string result. The same four steps as
     * every operation here apply: endpoint check, invoke, fault unwrapping, result extraction.
     */
    public String create(DataGraphType datagraph) throws RemoteException, ServiceRegistryWebServiceException {
        // Checked before anything else, so a stub built with a null endpoint fails with
        // NoEndPointException without building a context or touching the connection.
        if (super.cachedEndpoint == null) {
            throw new NoEndPointException();
        }
        Vector _resp = null;
        try {
            // The single argument is wrapped in a one-element array. The array order must follow
            // the order in which the descriptor lists its parameters.
            _resp = _getcreateInvoke0(new Object[] { datagraph }).invoke();
        }
        catch (WebServicesFault wsf) {
            // getUserException returns the application exception carried by the fault, if any.
            // Only ServiceRegistryWebServiceException is unwrapped, which matches the single
            // FaultDesc declared for create.
            Exception e = wsf.getUserException();
            if (e != null && e instanceof ServiceRegistryWebServiceException) {
                throw (ServiceRegistryWebServiceException)e;
            }
            // Any other fault, whether it carries a different user exception or none, is rethrown
            // unchanged.
            throw wsf;
        }
        try {
            // The response vector holds ParamValue entries, and entry 0 is the result. A direct
            // cast is tried first.
            return (String)((ParamValue)_resp.get(0)).getValue();
        }
        catch (Exception e) {
            // If the cast throws, the raw value is fetched again and converted to String through
            // the base Stub's convert. The String class is loaded through stringClass if that
            // cache is still empty.
            Object value = ((ParamValue)_resp.get(0)).getValue();
            Class c = stringClass;
            if (c == null) {
                try {
                    c = Class.forName("java.lang.String");
                }
                catch (ClassNotFoundException e1) {
                    throw new NoClassDefFoundError(e1.getMessage());
                }
                stringClass = c;
            }
            return (String)super.convert(value, c);
        }
    }

    private static OperationDesc _deleteOperation1 = null;

    /**
     * Builds the delete descriptor: one string parameter bsrURI and no result.
     */
    private static OperationDesc _getdeleteOperation1() {
        ParameterDesc[] descs = new ParameterDesc[1];
        QName name = QNameTable.createQName("", "bsrURI");
        QName name1 = QNameTable.createQName("http://www.w3.org/2001/XMLSchema", "string");
        Class c = stringClass;
        if (c == null) {
            try {
                c = Class.forName("java.lang.String");
            }
            catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
            stringClass = c;
        }
        descs[0] = new ParameterDesc(name, (byte) 1, name1, c, false, false, false, false, true, false);
        ParameterDesc[] _params1 = descs;
        _params1[0].setOption("partName", "string");
        _params1[0].setOption("partQNameString", "{http://www.w3.org/2001/XMLSchema}string");
        // The void return is described with a null name, the engine's Void type and void.class.
        // Its last flag is true, unlike the flags of the value-returning descriptors.
        ParameterDesc _returnDesc1 = new ParameterDesc(null, (byte) 2, QNameTable.createQName("http://websphere.ibm.com/webservices/", "Void"), void.class, true, false, false, false, true, true);
        FaultDesc[] _faults1 = { new FaultDesc(QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo", ">ServiceRegistryWebServiceException"), QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo", "ServiceRegistryWebServiceException"), "com.ibm.ram.repository.web.ws.wsrr.ws.sdo.ServiceRegistryWebServiceException", QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo", "ServiceRegistryWebServiceException"), QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo", ">ServiceRegistryWebServiceException")) };
        _deleteOperation1 = new OperationDesc("delete", QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo", "delete"), _params1, _returnDesc1, _faults1, "delete");
        _deleteOperation1.setOption("inputMessageQName", QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo", "deleteRequest"));
        _deleteOperation1.setOption("ResponseLocalPart", "deleteResponse");
        _deleteOperation1.setOption("outputName", "deleteResponse");
        _deleteOperation1.setOption("ResponseNamespace", "http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo");
        _deleteOperation1.setOption("targetNamespace", "http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo");
        _deleteOperation1.setOption("buildNum", "cf160638.12");
        _deleteOperation1.setOption("ServiceQName", QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo", "WSRRCoreSDOService"));
        _deleteOperation1.setOption("outputMessageQName", QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo", "deleteResponse"));
        _deleteOperation1.setOption("inputName", "deleteRequest");
        _deleteOperation1.setOption("portTypeQName", QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo", "WSRRCoreSDOPortType"));
        _deleteOperation1.setUse(Use.LITERAL);
        _deleteOperation1.setStyle(Style.WRAPPED);
        return _deleteOperation1;
    }

    private int _deleteIndex1 = 1;

    /**
     * Same template-and-clone scheme as create, using slot 1 and SOAPAction delete.
     */
    private synchronized Invoke _getdeleteInvoke1(Object[] parameters) throws WebServicesFault {
        MessageContext mc = super.messageContexts[_deleteIndex1];
        if (mc == null) {
            mc = new MessageContext(super.engine);
            mc.setOperation(_deleteOperation1);
            mc.setUseSOAPAction(true);
            mc.setSOAPActionURI("delete");
            mc.setEncodingStyle("");
            mc.setProperty("send_type_attr", Boolean.FALSE);
            mc.setProperty("sendMultiRefs", Boolean.FALSE);
            super.primeMessageContext(mc);
            super.messageContexts[_deleteIndex1] = mc;
        }
        try {
            mc = (MessageContext)mc.clone();
        }
        catch (CloneNotSupportedException cnse) {
            throw WebServicesFault.makeFault(cnse);
        }
        return new Invoke(this, connection, mc, parameters);
    }

    /**
     * Sends bsrURI in a delete request. Nothing is returned, so only a thrown exception tells the
     * caller that the request failed.
     */
    public void delete(String bsrURI) throws RemoteException, ServiceRegistryWebServiceException {
        if (super.cachedEndpoint == null) {
            throw new NoEndPointException();
        }
        try {
            // The Vector that invoke returns is discarded, matching the void return descriptor.
            _getdeleteInvoke1(new Object[] { bsrURI }).invoke();
        }
        catch (WebServicesFault wsf) {
            Exception e = wsf.getUserException();
            if (e != null && e instanceof ServiceRegistryWebServiceException) {
                throw (ServiceRegistryWebServiceException)e;
            }
            throw wsf;
        }
    }

    private static OperationDesc _executeQueryOperation2 = null;

    /**
     * Builds the executeQuery descriptor. It differs from create only in its result: a QueryResult
     * element named results instead of a string.
     */
    private static OperationDesc _getexecuteQueryOperation2() {
        ParameterDesc[] descs = new ParameterDesc[1];
        QName name = QNameTable.createQName("commonj.sdo", "datagraph");
        QName name1 = QNameTable.createQName("commonj.sdo", "DataGraphType");
        Class c = dataGraphTypeClass;
        if (c == null) {
            try {
                c = Class.forName("com.ibm.ram.repository.web.ws.wsrr.commonj.sdo.DataGraphType");
            }
            catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
            dataGraphTypeClass = c;
        }
        descs[0] = new ParameterDesc(name, (byte) 1, name1, c, false, false, false, false, true, false);
        ParameterDesc[] _params2 = descs;
        _params2[0].setOption("partName", "DataGraphType");
        _params2[0].setOption("partQNameString", "{commonj.sdo}DataGraphType");
        // results is also the result element name of both named-query operations, and all three
        // map it to QueryResult.
        QName name2 = QNameTable.createQName("", "results");
        QName name3 = QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo", "QueryResult");
        Class c1 = queryResultClass;
        if (c1 == null) {
            try {
                c1 = Class.forName("com.ibm.ram.repository.web.ws.wsrr.ws.sdo.QueryResult");
            }
            catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
            queryResultClass = c1;
        }
        ParameterDesc _returnDesc2 = new ParameterDesc(name2, (byte) 2, name3, c1, true, false, false, false, true, false);
        _returnDesc2.setOption("partName", "QueryResult");
        _returnDesc2.setOption("partQNameString", "{http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo}QueryResult");
        FaultDesc[] _faults2 = { new FaultDesc(QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo", ">ServiceRegistryWebServiceException"), QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo", "ServiceRegistryWebServiceException"), "com.ibm.ram.repository.web.ws.wsrr.ws.sdo.ServiceRegistryWebServiceException", QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo", "ServiceRegistryWebServiceException"), QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo", ">ServiceRegistryWebServiceException")) };
        _executeQueryOperation2 = new OperationDesc("executeQuery", QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo", "executeQuery"), _params2, _returnDesc2, _faults2, "executeQuery");
        _executeQueryOperation2.setOption("inputMessageQName", QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo", "executeQueryRequest"));
        _executeQueryOperation2.setOption("ResponseLocalPart", "executeQueryResponse");
        _executeQueryOperation2.setOption("outputName", "executeQueryResponse");
        _executeQueryOperation2.setOption("ResponseNamespace", "http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo");
        _executeQueryOperation2.setOption("targetNamespace", "http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo");
        _executeQueryOperation2.setOption("buildNum", "cf160638.12");
        _executeQueryOperation2.setOption("ServiceQName", QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo", "WSRRCoreSDOService"));
        _executeQueryOperation2.setOption("outputMessageQName", QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo", "executeQueryResponse"));
        _executeQueryOperation2.setOption("inputName", "executeQueryRequest");
        _executeQueryOperation2.setOption("portTypeQName", QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo", "WSRRCoreSDOPortType"));
        _executeQueryOperation2.setUse(Use.LITERAL);
        _executeQueryOperation2.setStyle(Style.WRAPPED);
        return _executeQueryOperation2;
    }



	// --- executeQuery (single DataGraph parameter) ---


    private int _executeQueryIndex2 = 2;

    /**
     * Works like the other getters, except that engine, connection, messageContexts and
     * primeMessageContext are referenced without the super qualifier. They are the same inherited
     * members.
     */
    private synchronized Invoke _getexecuteQueryInvoke2(Object[] params) throws WebServicesFault {
        MessageContext mc = messageContexts[_executeQueryIndex2];
        if (mc == null) {
            mc = new MessageContext(engine);
            mc.setOperation(_executeQueryOperation2);
            mc.setUseSOAPAction(true);
            mc.setSOAPActionURI("executeQuery");
            mc.setEncodingStyle("");
            mc.setProperty("send_type_attr", Boolean.FALSE);
            mc.setProperty("sendMultiRefs", Boolean.FALSE);
            primeMessageContext(mc);
            messageContexts[_executeQueryIndex2] = mc;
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
     * Sends datagraph in an executeQuery request and returns the QueryResult found in entry 0 of
     * the response.
     */
    public QueryResult executeQuery(DataGraphType datagraph)
            throws RemoteException, ServiceRegistryWebServiceException {
        if (cachedEndpoint == null) {
            throw new NoEndPointException();
        }
        Vector _resp;
        try {
            Object[] params = new Object[1];
            params[0] = datagraph;
            _resp = _getexecuteQueryInvoke2(params).invoke();
        } catch (WebServicesFault wsf) {
            Exception e = wsf.getUserException();
            // instanceof is false for null, so this check needs no separate null test, unlike the
            // one in create.
            if (e instanceof ServiceRegistryWebServiceException) {
                throw (ServiceRegistryWebServiceException) e;
            }
            throw wsf;
        }
        try {
            return (QueryResult) ((ParamValue) _resp.get(0)).getValue();
        } catch (Exception e) {
            Object obj = ((ParamValue) _resp.get(0)).getValue();
            // This fallback uses the QueryResult class literal directly instead of one of the lazy
            // caches.
            return (QueryResult) super.convert(obj, QueryResult.class);
        }
    }

	// --- executeNamedQuery (single String parameter) ---

    private static OperationDesc _executeNamedQueryOperation3 = null;

    /**
     * Builds the executeNamedQuery descriptor with one string parameter named query. It uses
     * String.class and QueryResult.class directly instead of the lazy caches.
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
        // The fault array is filled by index here instead of by an initializer, but it holds the
        // same single ServiceRegistryWebServiceException fault as the other operations.
        FaultDesc _faults[] = new FaultDesc[1];
        _faults[0] = new FaultDesc(QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo",">ServiceRegistryWebServiceException"),
                QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo","ServiceRegistryWebServiceException"),
                "com.ibm.ram.repository.web.ws.wsrr.ws.sdo.ServiceRegistryWebServiceException",
                QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo","ServiceRegistryWebServiceException"),
                QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo",">ServiceRegistryWebServiceException"));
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
        _executeNamedQueryOperation3.setUse(Use.LITERAL);
        _executeNamedQueryOperation3.setStyle(Style.WRAPPED);
        return _executeNamedQueryOperation3;
    }

    private int _executeNamedQueryIndex3 = 3;

    /**
     * Slot 3 template for executeNamedQuery, built once per instance and cloned for each call.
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
     * Sends the query string and returns the QueryResult. The flow is the same as executeQuery
     * apart from the argument.
     */
    public QueryResult executeNamedQuery(java.lang.String query)
            throws RemoteException, ServiceRegistryWebServiceException {
        if (cachedEndpoint == null) {
            throw new NoEndPointException();
        }
        Vector _resp;
        try {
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
     * This descriptor has two parameters, query and then parameters. The argument array built by
     * the public method must follow the same order.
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
        // The parameters part is a string array, and its part name records zero to unbounded
        // occurrences, so an empty array fits the description.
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
     * Slot 4 template for executeNamedQueryWithParameters.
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




	/**
	 * Lazy cache for the Options class, used by the retrieveWithOptions builder. It is distinct
	 * from class$68, which initTypeMapping fills for the same class.
	 */
	static Class optionsClass = null;


	/**
	 * The Java parameter is named queryURI, but it is sent as the element query, because only the
	 * descriptor's names reach the message.
	 */
	public QueryResult executeNamedQueryWithParameters(String queryURI,
			String[] parameters) throws java.rmi.RemoteException,
			ServiceRegistryWebServiceException {
		if (super.cachedEndpoint == null) {
			throw new NoEndPointException();
		}

		Vector _resp = null;
		try {
			// parameters goes into the argument array as a single element holding the whole String
			// array, matching the second ParameterDesc. For two values the array is {queryURI, {a,
			// b}}.
			_resp = _getexecuteNamedQueryWithParametersInvoke4(
					new Object[] { queryURI, parameters }).invoke();
		} catch (com.ibm.ws.webservices.engine.WebServicesFault wsf) {
			java.lang.Exception e = wsf.getUserException();
			if (e != null) {
				if (e instanceof ServiceRegistryWebServiceException) {
					throw (ServiceRegistryWebServiceException) e;
				}

			}
			throw wsf;
		}
		try {
			return (QueryResult) ((ParamValue) _resp.get(0)).getValue();
		} catch (Exception e) {

			java.lang.Object obj = ((ParamValue) _resp.get(0)).getValue();
			java.lang.Class c = queryResultClass;
			if (c == null) {
				try {
					c = Class
							.forName("com.ibm.ram.repository.web.ws.wsrr.ws.sdo.QueryResult");
				} catch (ClassNotFoundException cnf) {
					throw new NoClassDefFoundError(cnf.getMessage());
				}
				queryResultClass = c;
			}
			// This fallback reuses queryResultClass, which the executeQuery builder already set
			// during class initialization, so the forName branch is normally skipped.
			return (QueryResult) super.convert(obj, c);
		}
	}

	private static OperationDesc _retrieveWithDepthOperation5 = null;

	/**
	 * Builds retrieveWithDepth: a string bsrURI and an int depth in, a DataGraphType datagraph
	 * out. The nested blocks keep each part's temporary names local to that part.
	 */
	private static OperationDesc _getretrieveWithDepthOperation5() {
		ParameterDesc[] _params5 = null;
		{
			ParameterDesc[] paramTemp = new ParameterDesc[2];
			{
				QName _name = QNameTable.createQName("", "bsrURI");
				QName _type = QNameTable
						.createQName("http://www.w3.org/2001/XMLSchema",
								"string");

				java.lang.Class _class = stringClass;
				if (_class == null) {
					try {
						_class = Class.forName("java.lang.String");
					} catch (ClassNotFoundException cnf) {
						throw new NoClassDefFoundError(cnf.getMessage());
					}

					stringClass = _class;
				}

				paramTemp[0] = new ParameterDesc(_name,
						(byte) 1, _type, _class,
						false, false, false, false, true, false);
			}

			{
				QName _name = QNameTable.createQName("", "depth");
				QName _type = QNameTable.createQName(
						"http://www.w3.org/2001/XMLSchema", "int");
				// int.class needs no lookup, so depth has no cache field. It is described as XML
				// Schema int.
				java.lang.Class _class = int.class;
				paramTemp[1] = new ParameterDesc(_name,
						(byte) 1, _type, _class,
						false, false, false, false, true, false);
			}
			_params5 = paramTemp;
			_params5[0].setOption("partName", "string");
			_params5[0].setOption("partQNameString",
					"{http://www.w3.org/2001/XMLSchema}string");
			_params5[1].setOption("partName", "int");
			_params5[1].setOption("partQNameString",
					"{http://www.w3.org/2001/XMLSchema}int");
		}

		ParameterDesc _returnDesc5 = null;
		{
			// The result element is datagraph in commonj.sdo, the same name that create and update
			// use for their input.
			QName _returnName = QNameTable.createQName("commonj.sdo",
					"datagraph");
			QName _returnType = QNameTable.createQName("commonj.sdo",
					"DataGraphType");
			java.lang.Class _returnClass = dataGraphTypeClass;
			if (_returnClass == null) {
				try {
					_returnClass = Class
							.forName("com.ibm.ram.repository.web.ws.wsrr.commonj.sdo.DataGraphType");
				} catch (ClassNotFoundException cnf) {
					throw new NoClassDefFoundError(cnf.getMessage());
				}
				dataGraphTypeClass = _returnClass;
			}
			_returnDesc5 = new ParameterDesc(_returnName,
					(byte) 2, _returnType, _returnClass,
					true, false, false, false, true, false);
			_returnDesc5.setOption("partName", "DataGraphType");
			_returnDesc5.setOption("partQNameString",
					"{commonj.sdo}DataGraphType");
		}

		com.ibm.ws.webservices.engine.description.FaultDesc[] _faults5 = new com.ibm.ws.webservices.engine.description.FaultDesc[1];
		{
			QName _faultQName = QNameTable
					.createQName(
							"http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo",
							">ServiceRegistryWebServiceException");
			QName _faultElementQName = QNameTable
					.createQName(
							"http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo",
							"ServiceRegistryWebServiceException");
			QName _faultType = QNameTable
					.createQName(
							"http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo",
							"ServiceRegistryWebServiceException");
			QName _faultSOAPActionName = QNameTable
					.createQName(
							"http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo",
							">ServiceRegistryWebServiceException");

			// Same fault as the other operations, built here from named locals instead of inline
			// calls. The argument order is fault QName, element QName, class name, type QName,
			// then the '>' QName again.
			_faults5[0] = new FaultDesc(_faultQName, _faultElementQName,
					"com.ibm.ram.repository.web.ws.wsrr.ws.sdo.ServiceRegistryWebServiceException",
					_faultType, _faultSOAPActionName);
		}
		_retrieveWithDepthOperation5 = new OperationDesc(
				"retrieveWithDepth",
				QNameTable
						.createQName(
								"http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo",
								"retrieveWithDepth"), _params5, _returnDesc5,
				_faults5, "retrieveWithDepth");
		_retrieveWithDepthOperation5
				.setOption(
						"inputMessageQName",
						QNameTable
								.createQName(
										"http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo",
										"retrieveWithDepthRequest"));
		_retrieveWithDepthOperation5.setOption("ResponseLocalPart",
				"retrieveWithDepthResponse");
		_retrieveWithDepthOperation5.setOption("outputName",
				"retrieveWithDepthResponse");
		_retrieveWithDepthOperation5
				.setOption("ResponseNamespace",
						"http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo");
		_retrieveWithDepthOperation5
				.setOption("targetNamespace",
						"http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo");
		_retrieveWithDepthOperation5.setOption("buildNum", "cf160638.12");
		_retrieveWithDepthOperation5
				.setOption("ServiceQName",
						QNameTable
								.createQName(
										"http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo",
										"WSRRCoreSDOService"));
		_retrieveWithDepthOperation5
				.setOption(
						"outputMessageQName",
						QNameTable
								.createQName(
										"http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo",
										"retrieveWithDepthResponse"));
		_retrieveWithDepthOperation5.setOption("inputName",
				"retrieveWithDepthRequest");
		_retrieveWithDepthOperation5
				.setOption("portTypeQName",
						QNameTable
								.createQName(
										"http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo",
										"WSRRCoreSDOPortType"));

		_retrieveWithDepthOperation5.setUse(Use.LITERAL);
		_retrieveWithDepthOperation5.setStyle(Style.WRAPPED);

		return _retrieveWithDepthOperation5;
	}

	private int _retrieveWithDepthIndex5 = 5;

	/**
	 * Slot 5 template for retrieveWithDepth. parms is passed through to the Invoke unchanged.
	 */
	private synchronized Invoke _getretrieveWithDepthInvoke5(Object[] parms)
	throws WebServicesFault {

		MessageContext mc = super.messageContexts[_retrieveWithDepthIndex5];
		if (mc == null) {

			mc = new MessageContext(super.engine);
			mc.setOperation(_retrieveWithDepthOperation5);
			mc.setUseSOAPAction(true);
			mc.setSOAPActionURI("retrieveWithDepth");
			mc.setEncodingStyle("");
			mc.setProperty("send_type_attr", Boolean.FALSE);
			mc.setProperty("sendMultiRefs", Boolean.FALSE);
			super.primeMessageContext(mc);

			super.messageContexts[_retrieveWithDepthIndex5] = mc;
		}

		try {
			mc = (MessageContext) mc.clone();
		} catch (java.lang.CloneNotSupportedException cnse) {
			throw WebServicesFault.makeFault(cnse);
		}

		return new Invoke(this, connection, mc, parms);
	}

	/**
	 * Sends bsrURI and depth in a retrieveWithDepth request and returns the DataGraphType result.
	 */
	public DataGraphType retrieveWithDepth(String bsrURI, int depth)
	throws java.rmi.RemoteException,
	ServiceRegistryWebServiceException {
		if (super.cachedEndpoint == null) {
			throw new NoEndPointException();
		}

		Vector _resp = null;
		try {
			// The int is boxed into an Integer because the argument array holds objects. For depth
			// 3 the array is {bsrURI, Integer(3)}.
			_resp = _getretrieveWithDepthInvoke5(
					new Object[] { bsrURI, new Integer(depth) }).invoke();
		} catch (com.ibm.ws.webservices.engine.WebServicesFault wsf) {
			java.lang.Exception e = wsf.getUserException();
			if (e != null) {
				if (e instanceof ServiceRegistryWebServiceException) {
					throw (ServiceRegistryWebServiceException) e;
				}

			}
			throw wsf;
		}
		try {
			return (DataGraphType) ((ParamValue) _resp.get(0)).getValue();
		} catch (Exception e) {

			java.lang.Object obj = ((ParamValue) _resp.get(0)).getValue();
			java.lang.Class c = dataGraphTypeClass;
			if (c == null) {
				try {
					c = Class
							.forName("com.ibm.ram.repository.web.ws.wsrr.commonj.sdo.DataGraphType");
				} catch (ClassNotFoundException cnf) {
					throw new NoClassDefFoundError(cnf.getMessage());
				}
				dataGraphTypeClass = c;
			}
			// The fallback converts through dataGraphTypeClass, which the builders set during
			// class initialization.
			return (DataGraphType) super.convert(obj, c);
		}
	}

	private static OperationDesc _retrieveWithOptionsOperation6 = null;

	/**
	 * Builds retrieveWithOptions: bsrURI and an Options value in, a DataGraphType out. Unlike the
	 * other operations, its parameter QNames, operation QName and response namespace use the
	 * ws/options namespace.
	 */
	private static OperationDesc _getretrieveWithOptionsOperation6() {
		ParameterDesc[] _params6 = null;
		{
			ParameterDesc[] paramTemp = new ParameterDesc[2];
			{
				// This bsrURI QName is qualified by ws/options, while the bsrURI QNames of delete,
				// retrieve and retrieveWithDepth are not. These names are what the request
				// elements are written with.
				QName _name = QNameTable
						.createQName(
								"http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/options",
								"bsrURI");
				QName _type = QNameTable
						.createQName(
								"http://www.w3.org/2001/XMLSchema",
								"string");

				java.lang.Class _class = stringClass;
				if (_class == null) {
					try {
						_class = Class.forName("java.lang.String");
					} catch (ClassNotFoundException cnf) {
						throw new NoClassDefFoundError(cnf.getMessage());
					}
					stringClass = _class;
				}

				paramTemp[0] = new ParameterDesc(_name,
						(byte) 1, _type, _class,
						false, false, false, false, true, false);
			}

			{
				QName _name = QNameTable
						.createQName(
								"http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/options",
								"options");
				QName _type = QNameTable
						.createQName(
								"http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/options",
								"Options");

				// optionsClass is normally first read here, during class initialization, so the
				// field is already set by the time any stub exists.
				java.lang.Class _class = optionsClass;
				if (_class == null) {
					try {
						_class = Class
								.forName("com.ibm.ram.repository.web.ws.wsrr.ws.options.Options");
					} catch (ClassNotFoundException cnf) {
						throw new NoClassDefFoundError(cnf.getMessage());
					}
					optionsClass = _class;
				}

				paramTemp[1] = new ParameterDesc(_name,
						(byte) 1, _type, _class,
						false, false, false, false, true, false);
			}
			_params6 = paramTemp;
			_params6[0].setOption("partName", "string");
			_params6[0].setOption("partQNameString",
					"{http://www.w3.org/2001/XMLSchema}string");
			_params6[1].setOption("partName", "Options");
			_params6[1].setOption("partQNameString",
					"{http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/options}Options");
		}

		ParameterDesc _returnDesc6 = null;
		{
			QName _returnName = QNameTable.createQName("commonj.sdo",
			"datagraph");
			QName _returnType = QNameTable.createQName("commonj.sdo",
			"DataGraphType");
			java.lang.Class _returnClass = dataGraphTypeClass;
			if (_returnClass == null) {
				try {
					_returnClass = Class
							.forName("com.ibm.ram.repository.web.ws.wsrr.commonj.sdo.DataGraphType");
				} catch (ClassNotFoundException cnf) {
					throw new NoClassDefFoundError(cnf.getMessage());
				}

				dataGraphTypeClass = _returnClass;
			}
			_returnDesc6 = new ParameterDesc(_returnName,
					(byte) 2, _returnType, _returnClass,
					true, false, false, false, true, false);
			_returnDesc6.setOption("partName", "DataGraphType");
			_returnDesc6.setOption("partQNameString",
			"{commonj.sdo}DataGraphType");
		}

		com.ibm.ws.webservices.engine.description.FaultDesc[] _faults6 = new com.ibm.ws.webservices.engine.description.FaultDesc[1];
		{
			QName _faultQName = QNameTable
					.createQName(
							"http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo",
							">ServiceRegistryWebServiceException");
			QName _faultElementQName = QNameTable
					.createQName(
							"http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo",
							"ServiceRegistryWebServiceException");
			QName _faultType = QNameTable
					.createQName(
							"http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo",
							"ServiceRegistryWebServiceException");
			QName _faultSOAPActionName = QNameTable
					.createQName(
							"http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo",
							">ServiceRegistryWebServiceException");

			_faults6[0] = new FaultDesc(_faultQName, _faultElementQName,
					"com.ibm.ram.repository.web.ws.wsrr.ws.sdo.ServiceRegistryWebServiceException",
					_faultType, _faultSOAPActionName);
		}
		// The operation QName is in ws/options. Every other operation in this class has its QName
		// in ws/sdo.
		_retrieveWithOptionsOperation6 = new OperationDesc(
				"retrieveWithOptions",
				QNameTable
						.createQName(
								"http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/options",
								"retrieveWithOptions"), _params6, _returnDesc6,
				_faults6, "retrieveWithOptions");
		// The input and output message QNames stay in ws/sdo, so this operation mixes two
		// namespaces. Each one must stay as written for the messages to match.
		_retrieveWithOptionsOperation6
				.setOption(
						"inputMessageQName",
						QNameTable
								.createQName(
										"http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo",
										"retrieveWithOptionsRequest"));
		_retrieveWithOptionsOperation6.setOption("ResponseLocalPart",
				"retrieveWithOptionsResponse");
		_retrieveWithOptionsOperation6.setOption("outputName",
				"retrieveWithOptionsResponse");
		// ResponseNamespace is ws/options as well, so the response wrapper is expected in that
		// namespace, while targetNamespace remains ws/sdo.
		_retrieveWithOptionsOperation6
				.setOption("ResponseNamespace",
						"http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/options");
		_retrieveWithOptionsOperation6
				.setOption("targetNamespace",
						"http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo");
		_retrieveWithOptionsOperation6.setOption("buildNum", "cf160638.12");
		_retrieveWithOptionsOperation6
				.setOption("ServiceQName",
						QNameTable
								.createQName(
										"http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo",
										"WSRRCoreSDOService"));
		_retrieveWithOptionsOperation6
				.setOption(
						"outputMessageQName",
						QNameTable
								.createQName(
										"http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo",
										"retrieveWithOptionsResponse"));
		_retrieveWithOptionsOperation6.setOption("inputName",
				"retrieveWithOptionsRequest");
		_retrieveWithOptionsOperation6
				.setOption("portTypeQName",
						QNameTable
								.createQName(
										"http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo",
										"WSRRCoreSDOPortType"));

		_retrieveWithOptionsOperation6.setUse(Use.LITERAL);
		_retrieveWithOptionsOperation6.setStyle(Style.WRAPPED);

		return _retrieveWithOptionsOperation6;
	}

	private int _retrieveWithOptionsIndex6 = 6;

	/**
	 * Slot 6 template for retrieveWithOptions.
	 */
	private synchronized Invoke _getretrieveWithOptionsInvoke6(Object[] parms)
	throws WebServicesFault {

		MessageContext mc = super.messageContexts[_retrieveWithOptionsIndex6];
		if (mc == null) {

			mc = new MessageContext(super.engine);
			mc.setOperation(_retrieveWithOptionsOperation6);
			mc.setUseSOAPAction(true);
			mc.setSOAPActionURI("retrieveWithOptions");
			mc.setEncodingStyle("");
			mc.setProperty("send_type_attr", Boolean.FALSE);
			mc.setProperty("sendMultiRefs", Boolean.FALSE);
			super.primeMessageContext(mc);

			super.messageContexts[_retrieveWithOptionsIndex6] = mc;
		}

		try {
			mc = (MessageContext) mc.clone();
		} catch (java.lang.CloneNotSupportedException cnse) {
			throw WebServicesFault.makeFault(cnse);
		}

		return new Invoke(this, connection, mc, parms);
	}










    /**
     * Sends bsrURI and options in a retrieveWithOptions request and returns the DataGraphType
     * result. options is passed on as given.
     */
    public com.ibm.ram.repository.web.ws.wsrr.commonj.sdo.DataGraphType retrieveWithOptions(java.lang.String bsrURI, com.ibm.ram.repository.web.ws.wsrr.ws.options.Options options) throws java.rmi.RemoteException, com.ibm.ram.repository.web.ws.wsrr.ws.sdo.ServiceRegistryWebServiceException {
        if (super.cachedEndpoint == null) {
            throw new NoEndPointException();
        }

        java.util.Vector _resp = null;
        try {
            _resp = _getretrieveWithOptionsInvoke6(new Object[]{bsrURI, options}).invoke();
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
            // This fallback reads class$4, the cache that initTypeMapping and the retrieve builder
            // fill, rather than dataGraphTypeClass.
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
     * Builds retrieve: one string bsrURI in, a DataGraphType datagraph out.
     */
    private static OperationDesc _getretrieveOperation7() {
        // The local named stringClass hides the static field of the same name, so this builder
        // fills class$69 and not the stringClass field.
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
        // class$4 is shared with initTypeMapping. Since this runs during class initialization, the
        // constructor normally finds it already set.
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

        _retrieveOperation7 = new OperationDesc("retrieve", QNameTable.createQName("http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo", "retrieve"), _params7, _returnDesc7, _faults7, "retrieve");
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
        _retrieveOperation7.setUse(Use.LITERAL);
        _retrieveOperation7.setStyle(Style.WRAPPED);
        return _retrieveOperation7;
    }

    private int _retrieveIndex7 = 7;

    /**
     * Slot 7 template for retrieve. It reaches the connection through super rather than through
     * the bare field.
     */
    private synchronized Stub.Invoke _getretrieveInvoke7(Object[] parameters) throws WebServicesFault {
        MessageContext mc = super.messageContexts[_retrieveIndex7];
        if (mc == null) {
            mc = new MessageContext(super.engine);
            mc.setOperation(_retrieveOperation7);
            mc.setUseSOAPAction(true);
            mc.setSOAPActionURI("retrieve");
            mc.setEncodingStyle("");
            mc.setProperty("send_type_attr", Boolean.FALSE);
            mc.setProperty("sendMultiRefs", Boolean.FALSE);

            super.primeMessageContext(mc);
            super.messageContexts[_retrieveIndex7] = mc;
        }
        try {
            mc = (com.ibm.ws.webservices.engine.MessageContext) mc.clone();
        } catch (CloneNotSupportedException cnse) {
            throw WebServicesFault.makeFault(cnse);
        }
        return new Stub.Invoke(this, super.connection, mc, parameters);
    }

    /**
     * Sends bsrURI in a retrieve request and returns the DataGraphType result.
     */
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
     * Builds update: one DataGraphType datagraph in, void out. It reads the DataGraphType class
     * through class$4.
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
        // Same void return description as delete: null name, Void type, void.class.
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

    private int _updateIndex8 = 8;

    /**
     * Slot 8, the last of the nine slots allocated in the constructor.
     */
    private synchronized Stub.Invoke _getupdateInvoke8(Object[] parameters) throws WebServicesFault {
        MessageContext mc = super.messageContexts[_updateIndex8];
        if (mc == null) {
            mc = new MessageContext(super.engine);
            mc.setOperation(_updateOperation8);
            mc.setUseSOAPAction(true);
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
        return new Stub.Invoke(this, super.connection, mc, parameters);
    }

    /**
     * Sends datagraph in an update request. Like delete, it returns nothing, so only a thrown
     * exception reports a failure.
     */
    public void update(com.ibm.ram.repository.web.ws.wsrr.commonj.sdo.DataGraphType datagraph) throws java.rmi.RemoteException, com.ibm.ram.repository.web.ws.wsrr.ws.sdo.ServiceRegistryWebServiceException {
        if (super.cachedEndpoint == null) {
            throw new NoEndPointException();
        }

        try {
            _getupdateInvoke8(new Object[]{datagraph}).invoke();
            // This return is the normal path; the catch below runs only when invoke throws a
            // fault.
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
        // Runs once when the class is initialized, before any constructor, so every Invoke getter
        // finds its static OperationDesc already set.
        _staticInit();
    }

	/**
	 * Builds all nine operation descriptors. A class that cannot be loaded here raises
	 * NoClassDefFoundError during class initialization, which leaves the class unusable for the
	 * rest of the run.
	 */
	private static void _staticInit() {
		// The builders run in this order rather than by index. Each assigns its own field and they
		// share only the lazy class caches, so reordering changes only which builder fills a cache
		// first.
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
     * class$69 caches String for the retrieve builder. It has no initializer, so although it is
     * declared after the static block, the value set during _staticInit is kept.
     */
    static Class class$69;
    static Class class$70;
    static Class class$71;
    static Class class$72;
}
