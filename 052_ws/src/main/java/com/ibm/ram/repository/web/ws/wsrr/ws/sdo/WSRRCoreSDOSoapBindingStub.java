package com.ibm.ram.repository.web.ws.wsrr.ws.sdo;

import java.net.URL;

/**
 * Client stub for WSRRCoreSDOPortType. Every instance registers the same bean and array mappings
 * into its type mapping during construction. The Class lookups behind those mappings run once per
 * loaded copy of this class, because the class$ fields are static and nothing resets them.
 */
public class WSRRCoreSDOSoapBindingStub
  extends com.ibm.ws.webservices.engine.client.Stub
  implements WSRRCoreSDOPortType
{
  // Lazily resolved Class objects used by the type mappings below
  static Class class$0;
  /**
   * Each class$ slot may receive only the class named in its own forName call. The null check
   * never compares names, so writing another class into a filled slot would silently change the
   * mapping of every entry that reads it. class$1 holds the bean serializer factory class, and
   * every bean entry in initTypeMapping reads it.
   */
  static Class class$1;
  /**
   * class$2 holds the bean deserializer factory class and pairs with class$1 in every bean entry.
   */
  static Class class$2;
  static Class class$3;
  static Class class$4;
  static Class class$5;
  /**
   * class$6 holds the SOAPElement array type. Both the ModelsType entry and the commonj XSDType
   * entry read it.
   */
  static Class class$6;
  /**
   * class$7 and class$8 hold the array factory classes. Only the two SOAPElement array entries and
   * PropertyQueryResult use them; no bean entry does.
   */
  static Class class$7;
  static Class class$8;
  static Class class$9;
  static Class class$10;
  static Class class$11;
  static Class class$12;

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
  /**
   * class$68 is the last slot. A new entry needs a new slot rather than a reused one, because a
   * filled slot skips its own forName and hands back whatever class it already holds.
   */
  static Class class$68;

  /**
   * Builds the stub around the given Service, or around a new engine Service when none is given.
   * It then fills the type mapping and binds the connection to endpointURL. If any mapped class
   * fails to resolve, the constructor throws NoClassDefFoundError, an Error not covered by the
   * throws clause.
   */
  public WSRRCoreSDOSoapBindingStub(URL endpointURL, javax.xml.rpc.Service service) throws com.ibm.ws.webservices.engine.WebServicesFault {
    // A null service is accepted and replaced by a default engine Service. Callers that have only
    // an endpoint may therefore pass null.
    if (service == null) {
      super.service = new com.ibm.ws.webservices.engine.client.Service();
    } else {
      super.service = service;
    }
    // The cast covers both branches. A caller-supplied javax.xml.rpc.Service that is not the
    // engine's client Service fails here with ClassCastException, before any mapping is registered
    // or any connection is opened.
    super.engine = ((com.ibm.ws.webservices.engine.client.Service) super.service).getEngine();
    // This runs after service and engine are assigned and before the connection is opened. A
    // mapped class that cannot be loaded therefore stops construction before getConnection is ever
    // called. Keep it below the engine assignment, because it reads the type mapping through the
    // superclass.
    initTypeMapping();
    // The endpoint is stored as given, and the same URL object is passed to getConnection below.
    super.cachedEndpoint = endpointURL;
    // This is a second cast of the same service object, so it cannot fail once the cast above has
    // succeeded.
    super.connection = ((com.ibm.ws.webservices.engine.client.Service) super.service).getConnection(endpointURL);
    // The array has exactly nine slots and starts with all nulls. Any code that indexes
    // messageContexts must stay within 0 to 8.
    super.messageContexts = new com.ibm.ws.webservices.engine.MessageContext [9];
  }
  
  /**
   * Registers one serializer and deserializer pair per Java type and XML type name. Each entry
   * follows the same five steps. It resolves the Java class, builds the XML QName, resolves the
   * two factory classes, creates both factories, and registers only if at least one factory was
   * created. Entries share nothing but the static caches and the scratch locals, and each entry
   * re-checks the caches it reads. Any single entry can therefore be moved or removed without
   * affecting the others, as long as array entries keep setting their own component names.
   */
  private void initTypeMapping() {
    // Every entry below registers into this one mapping object; there is no separate mapping per
    // entry.
    javax.xml.rpc.encoding.TypeMapping                           typeMapping = super.getTypeMapping("");
    // Every entry overwrites javaType and xmlType at its start, so no Java class or XML name
    // carries over from one registration to the next.
    Class                                                        javaType = null;
    javax.xml.namespace.QName                                    xmlType = null;
    // Only the array entries set compQName and compTypeQName, and nothing clears them. Bean
    // entries ignore them because they call the three-argument createFactory. A new array entry
    // must assign both before its five-argument calls, or it inherits the previous array's
    // component names.
    javax.xml.namespace.QName                                    compQName = null;
    javax.xml.namespace.QName                                    compTypeQName = null;
    // Every entry reassigns sf and df before the null check. A null from one entry is never hidden
    // behind a value left by an earlier entry.
    com.ibm.ws.webservices.engine.encoding.SerializerFactory     sf = null;
    com.ibm.ws.webservices.engine.encoding.DeserializerFactory   df = null;
    Class serializerClass;

    Class deserializerClass;

  
    // This is the scratch variable for every cache lookup. Right after each lookup it is copied
    // into javaType, serializerClass or deserializerClass, so its value between lookups never
    // matters.
    Class cls;
    // ws.sdo.ServiceRegistryWebServiceException
    cls = class$0;
    if (cls == null) {
      try {
        // Class.forName with one argument resolves through the class loader that defined this
        // stub. Every mapped bean class and factory class must be visible to that loader.
        cls = Class.forName("com.ibm.ram.repository.web.ws.wsrr.ws.sdo.ServiceRegistryWebServiceException"); 
      } catch (ClassNotFoundException e) {
        // Every entry uses the same failure rule. A missing class is rethrown as
        // NoClassDefFoundError carrying only the message of the ClassNotFoundException, not the
        // exception itself. The method stops at that entry. Registrations made by earlier entries
        // are not undone, the failing slot stays null, and the next stub constructed tries that
        // lookup again.
        throw new NoClassDefFoundError(e.getMessage());
      }
      // The slot is written only after forName succeeds, so a failed lookup never leaves a value
      // behind. A null slot therefore always means not yet resolved, and a non-null slot is never
      // looked up again for the life of the class.
      class$0 = cls;
    }
    // The exception type is registered as a bean, like the data types. Its XML name sits in the ws
    // sdo namespace, not the plain sdo one.
    javaType = cls;
    // The leading '>' belongs to the local name, and this is the only such name in the method. The
    // QName must match the incoming type name character for character, so the '>' cannot be
    // dropped.
    xmlType = com.ibm.ws.webservices.engine.utils.QNameTable.createQName(
      "http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo",
      ">ServiceRegistryWebServiceException");

    // This is the first use of class$1 in the method. It normally resolves here, and every later
    // bean entry finds it already set.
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
    // Bean entries use the three-argument createFactory, which passes no component names.
    sf = com.ibm.ws.webservices.engine.encoding.ser.BaseSerializerFactory.createFactory(
        serializerClass, javaType, xmlType);
    df = com.ibm.ws.webservices.engine.encoding.ser.BaseDeserializerFactory.createFactory(
        deserializerClass, javaType, xmlType);
    // If both factories come back null, the type is left unregistered and nothing reports it. If
    // only one is null, the pair is still registered, with null passed for the other direction.
    if (sf != null || df != null) {
      typeMapping.register(javaType, xmlType, sf, df);
    }
    // ws.sdo.QueryResult
    cls = class$3;
    if (cls == null) {
      try {
        cls = Class.forName("com.ibm.ram.repository.web.ws.wsrr.ws.sdo.QueryResult"); 
      } catch (ClassNotFoundException e) {
        throw new NoClassDefFoundError(e.getMessage());
      }
      class$3 = cls;
    }
    // QueryResult shares the ws sdo namespace with the exception entry. Its local name carries no
    // '>' prefix.
    javaType = cls;
    xmlType = com.ibm.ws.webservices.engine.utils.QNameTable.createQName(
      "http://www.ibm.com/xmlns/prod/serviceregistry/6/0/ws/sdo",
      "QueryResult");

    // The first entry has already set class$1 by this point, so this branch does not run unless
    // entries are reordered. The same holds for every later class$1 and class$2 lookup in this
    // method.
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
        cls = Class.forName("com.ibm.ram.repository.web.ws.wsrr.commonj.sdo.DataGraphType"); 
      } catch (ClassNotFoundException e) {
        throw new NoClassDefFoundError(e.getMessage());
      }
      class$4 = cls;
    }
    // DataGraphType and BaseDataGraphType are registered separately, in slots class$4 and class$5.
    // Neither relies on the other's registration.
    javaType = cls;
    // The commonj entries use the bare string commonj.sdo as their namespace. It is compared
    // exactly as written, so incoming type names must carry the same string.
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
        cls = Class.forName("com.ibm.ram.repository.web.ws.wsrr.commonj.sdo.BaseDataGraphType"); 
      } catch (ClassNotFoundException e) {
        throw new NoClassDefFoundError(e.getMessage());
      }
      class$5 = cls;
    }
    // BaseDataGraphType uses the same bean factory pair as DataGraphType, read from the shared
    // class$1 and class$2 slots.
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
        // The Java type is an array of SOAPElement, written in the binary array form that
        // Class.forName expects. A name in source form, such as javax.xml.soap.SOAPElement[],
        // would not resolve.
        cls = Class.forName("[Ljavax.xml.soap.SOAPElement;"); 
      } catch (ClassNotFoundException e) {
        throw new NoClassDefFoundError(e.getMessage());
      }
      class$6 = cls;
    }
    // ModelsType is the first entry whose Java type is an array instead of a generated bean class.
    javaType = cls;
    xmlType = com.ibm.ws.webservices.engine.utils.QNameTable.createQName(
      "commonj.sdo",
      "ModelsType");
    // Each array item is described by the element name any and the XML Schema any type below, not
    // by a registered bean type.
    compQName = com.ibm.ws.webservices.engine.utils.QNameTable.createQName(
      "",
      "any");
    compTypeQName = com.ibm.ws.webservices.engine.utils.QNameTable.createQName(
      "http://www.w3.org/2001/XMLSchema",
      "any");

    // These are array factories, not bean factories, because ModelsType has no bean class of its
    // own.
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
    // Array entries use the five-argument createFactory so that the component names travel with
    // each factory.
    sf = com.ibm.ws.webservices.engine.encoding.ser.BaseSerializerFactory.createFactory(
        serializerClass, javaType, xmlType, compQName, compTypeQName);
    df = com.ibm.ws.webservices.engine.encoding.ser.BaseDeserializerFactory.createFactory(
        deserializerClass, javaType, xmlType, compQName, compTypeQName);
    if (sf != null || df != null) {
      typeMapping.register(javaType, xmlType, sf, df);
    }
    // commonj.sdo.XSDType
    cls = class$6;
    // This is the same SOAPElement array type and cached slot as ModelsType; only the XML type
    // name differs. One Java type therefore ends up registered under two XML names.
    if (cls == null) {
      try {
        cls = Class.forName("[Ljavax.xml.soap.SOAPElement;"); 
      } catch (ClassNotFoundException e) {
        throw new NoClassDefFoundError(e.getMessage());
      }
      class$6 = cls;
    }
    // This is the second array entry, and it reuses class$6 rather than a new slot because its
    // Java type is identical.
    javaType = cls;
    // The local name XSDType appears again later, in the sdo namespace, bound to a bean class.
    // Only the namespace keeps the two QNames apart, so neither entry's namespace can be changed
    // to match the other's.
    xmlType = com.ibm.ws.webservices.engine.utils.QNameTable.createQName(
      "commonj.sdo",
      "XSDType");
    // These are assigned the same values ModelsType left behind. The entry would behave the same
    // without these two lines, but with them it does not depend on the entry above.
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
        cls = Class.forName("com.ibm.ram.repository.web.ws.wsrr.commonj.sdo.ChangeSummaryType"); 
      } catch (ClassNotFoundException e) {
        throw new NoClassDefFoundError(e.getMessage());
      }
      class$9 = cls;
    }
    // ChangeSummaryType starts a run of four commonj beans in slots class$9 to class$12. Each run
    // step has its own slot.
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
    // ObjectChangesType is a plain bean mapping in slot class$10, and its XML local name equals
    // the Java simple name.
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
    // ObjectChangeValueType is a plain bean mapping in slot class$11. Its namespace is commonj.sdo
    // like the entries around it.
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
    // ChangeSummarySetting is the last commonj entry and uses slot class$12.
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
        cls = Class.forName("com.ibm.ram.repository.web.ws.wsrr.sdo.WSRR"); 
      } catch (ClassNotFoundException e) {
        throw new NoClassDefFoundError(e.getMessage());
      }
      class$13 = cls;
    }
    // WSRR is the first entry in the plain sdo namespace. All entries from here through
    // PropertyQueryResult use that namespace, and slots class$13 to class$67 follow their order.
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
      try {
        cls = Class.forName("com.ibm.ram.repository.web.ws.wsrr.sdo.BaseObject"); 
      } catch (ClassNotFoundException e) {
        throw new NoClassDefFoundError(e.getMessage());
      }
      class$14 = cls;
    }
    // BaseObject is a bean mapping in slot class$14. Its Java simple name and XML local name
    // match, as they do for every sdo entry except Interface and Import.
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
    // UserDefinedRelationship is a bean mapping in slot class$15, with matching Java and XML
    // names.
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
        cls = Class.forName("com.ibm.ram.repository.web.ws.wsrr.sdo.UserDefinedProperty"); 
      } catch (ClassNotFoundException e) {
        throw new NoClassDefFoundError(e.getMessage());
      }
      class$16 = cls;
    }
    // PropertyQueryResult reuses this XML name, UserDefinedProperty, as its component type. A
    // rename here must be matched there.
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
    // OriginalObject is a bean mapping in slot class$17, with matching Java and XML names.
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
    // Document and the document entries that follow, through XSDPreviewDocument, each get their
    // own registration and slot.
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
    // ExportDocument is a bean mapping in slot class$19. Its XML local name is the Java simple
    // name unchanged.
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
    // ImportDocument is a bean mapping in slot class$20, with matching Java and XML names.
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
    // ModuleDocument is a bean mapping in slot class$21, with matching Java and XML names.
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
    // PolicyDocument is a bean mapping in slot class$22, with matching Java and XML names.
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
    // WSDLDocument is a bean mapping in slot class$23, with matching Java and XML names.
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
    // XMLDocument is a bean mapping in slot class$24, with matching Java and XML names.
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
    // XSDDocument is a bean mapping in slot class$25. It is unrelated to either XSDType entry; the
    // names differ.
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
    // GenericDocument is a bean mapping in slot class$26, with matching Java and XML names.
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
    // WSDLPreviewDocument is a bean mapping in slot class$27, with matching Java and XML names.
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
    // XSDPreviewDocument is the last document bean and uses slot class$28.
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
    // GenericObject is a bean mapping in slot class$29, with matching Java and XML names.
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
        cls = Class.forName("com.ibm.ram.repository.web.ws.wsrr.sdo.SCAModule"); 
      } catch (ClassNotFoundException e) {
        throw new NoClassDefFoundError(e.getMessage());
      }
      class$30 = cls;
    }
    // SCAModule is a bean mapping in slot class$30. It is registered separately from Module
    // further down.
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
    // LogicalObject is a bean mapping in slot class$31. It is registered separately from
    // ExtensionLogicalObject below.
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
    // ExtensionLogicalObject is a bean mapping in slot class$32, with matching Java and XML names.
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
    // AttributeDeclaration is a bean mapping in slot class$33, with matching Java and XML names.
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
        cls = Class.forName("com.ibm.ram.repository.web.ws.wsrr.sdo.XSDType"); 
      } catch (ClassNotFoundException e) {
        throw new NoClassDefFoundError(e.getMessage());
      }
      class$34 = cls;
    }
    // This is the sdo XSDType, a bean class in slot class$34, distinct from the commonj XSDType
    // that maps the SOAPElement array.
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
    // ComplexTypeDefinition is a bean mapping in slot class$35, with matching Java and XML names.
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
    // LocalAttribute is a bean mapping in slot class$36, with matching Java and XML names.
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
    // SimpleTypeDefinition is a bean mapping in slot class$37, with matching Java and XML names.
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
    // ElementDeclaration is a bean mapping in slot class$38, with matching Java and XML names.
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
    // ExportBinding is a bean mapping in slot class$39. The three export binding entries after it
    // are each registered on their own.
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
    // SCAExportBinding is a bean mapping in slot class$40, with matching Java and XML names.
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
    // JMSExportBinding is a bean mapping in slot class$41, with matching Java and XML names.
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
    // WebServiceExportBinding is a bean mapping in slot class$42, with matching Java and XML
    // names.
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
    // Export is a bean mapping in slot class$43, with matching Java and XML names.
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
        // The Java class is _interface while the XML local name is Interface. This entry alone
        // pairs them, so neither side can be renamed by itself.
        cls = Class.forName("com.ibm.ram.repository.web.ws.wsrr.sdo._interface"); 
      } catch (ClassNotFoundException e) {
        throw new NoClassDefFoundError(e.getMessage());
      }
      class$44 = cls;
    }
    // Slot class$44 holds _interface. Lookups by the XML name Interface land on this class only
    // through this registration.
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
    // ImportBinding is a bean mapping in slot class$45. The four import binding entries after it
    // are each registered on their own.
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
    // SCAImportBinding is a bean mapping in slot class$46, with matching Java and XML names.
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
    // SLSBImportBinding is a bean mapping in slot class$47, with matching Java and XML names.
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
    // JMSImportBinding is a bean mapping in slot class$48, with matching Java and XML names.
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
    // WebServiceImportBinding is a bean mapping in slot class$49, with matching Java and XML
    // names.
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
        // The Java class is _import while the XML local name is Import. As with Interface, this
        // entry alone pairs them.
        cls = Class.forName("com.ibm.ram.repository.web.ws.wsrr.sdo._import"); 
      } catch (ClassNotFoundException e) {
        throw new NoClassDefFoundError(e.getMessage());
      }
      class$50 = cls;
    }
    // Slot class$50 holds _import. Lookups by the XML name Import land on this class only through
    // this registration.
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
    // SCAWSDLPortType is a bean mapping in slot class$51. It is registered separately from
    // WSDLPortType further down.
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
    // Module is a bean mapping in slot class$52. It is distinct from both SCAModule and
    // ModuleDocument.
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
    // PolicyExpression is a bean mapping in slot class$53, with matching Java and XML names.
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
    // PolicyAttachment is a bean mapping in slot class$54, with matching Java and XML names.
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
    // SOAPAddress is a bean mapping in slot class$55, with matching Java and XML names.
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
    // SOAPBinding is a bean mapping in slot class$56. It is registered separately from WSDLBinding
    // below.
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
    // WSDLBinding is a bean mapping in slot class$57, with matching Java and XML names.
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
    // WSDLMessage is a bean mapping in slot class$58, with matching Java and XML names.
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
    // WSDLPart is a bean mapping in slot class$59, with matching Java and XML names.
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
    // WSDLOperation is a bean mapping in slot class$60, with matching Java and XML names.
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
    // WSDLPort is a bean mapping in slot class$61, with matching Java and XML names.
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
    // WSDLPortType is a bean mapping in slot class$62, distinct from SCAWSDLPortType above.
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
    // WSDLService is a bean mapping in slot class$63, with matching Java and XML names.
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
        cls = Class.forName("com.ibm.ram.repository.web.ws.wsrr.sdo.QueryObject"); 
      } catch (ClassNotFoundException e) {
        throw new NoClassDefFoundError(e.getMessage());
      }
      class$64 = cls;
    }
    // QueryObject is a bean mapping in slot class$64. The query entries after it each have their
    // own slot.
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
    // GraphQuery is a bean mapping in slot class$65, with matching Java and XML names.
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
        cls = Class.forName("com.ibm.ram.repository.web.ws.wsrr.sdo.PropertyQuery"); 
      } catch (ClassNotFoundException e) {
        throw new NoClassDefFoundError(e.getMessage());
      }
      class$66 = cls;
    }
    // PropertyQuery is a bean mapping in slot class$66. Its result type, registered next, is an
    // array rather than a bean.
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
        // The Java type is an array of UserDefinedProperty, in binary array form. Resolving the
        // array type also loads UserDefinedProperty, so that class must be loadable here as well.
        cls = Class.forName("[Lcom.ibm.ram.repository.web.ws.wsrr.sdo.UserDefinedProperty;"); 
      } catch (ClassNotFoundException e) {
        throw new NoClassDefFoundError(e.getMessage());
      }
      class$67 = cls;
    }
    // PropertyQueryResult is the third and last array entry, and the only one whose items have a
    // registered bean type.
    javaType = cls;
    xmlType = com.ibm.ws.webservices.engine.utils.QNameTable.createQName(
      "http://www.ibm.com/xmlns/prod/serviceregistry/6/0/sdo",
      "PropertyQueryResult");
    // Items are named userDefinedProperties and typed by the UserDefinedProperty bean registered
    // earlier. For example, a result holding two properties carries two such items, each handled
    // by that bean mapping.
    compQName = com.ibm.ws.webservices.engine.utils.QNameTable.createQName(
      "http://www.ibm.com/xmlns/prod/serviceregistry/6/0/sdo",
      "userDefinedProperties");
    // This must equal the xmlType of the UserDefinedProperty entry. If that XML name changes, this
    // one has to change with it.
    compTypeQName = com.ibm.ws.webservices.engine.utils.QNameTable.createQName(
      "http://www.ibm.com/xmlns/prod/serviceregistry/6/0/sdo",
      "UserDefinedProperty");

    // ModelsType has already cached the array factory classes, so this lookup does not run unless
    // entries are reordered.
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
        cls = Class.forName("com.ibm.ram.repository.web.ws.wsrr.ws.options.Options"); 
      } catch (ClassNotFoundException e) {
        throw new NoClassDefFoundError(e.getMessage());
      }
      class$68 = cls;
    }
    // Options sits in its own ws options namespace, separate from both sdo namespaces, and uses
    // the last slot, class$68.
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
    if (sf != null || df != null) {
      // This is the last registration. After it, the constructor stores the endpoint and opens the
      // connection.
      typeMapping.register(javaType, xmlType, sf, df);
    }
  }

}
