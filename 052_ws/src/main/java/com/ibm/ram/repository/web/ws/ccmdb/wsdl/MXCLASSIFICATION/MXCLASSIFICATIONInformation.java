/*
 * Builds, once when the class is loaded, the read-only metadata that the web services engine uses
 * to bind a document-style SOAP service with create, delete, query, sync and update operations on
 * one port. It produces two tables: one from port name to operation name to a list of
 * OperationDesc, and one from schema type QName to Java class. The static initializer runs the
 * operation builders first and the type-mapping builder second. Both builders share a set of
 * static Class fields, and each field is filled on its first lookup. After construction both
 * tables are published as unmodifiable views, and the four interface methods only read them.
 */
package com.ibm.ram.repository.web.ws.ccmdb.wsdl.MXCLASSIFICATION;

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

// metadata information for deployment
public class MXCLASSIFICATIONInformation implements ServiceInformation {

   //  Map of port names to maps of WSDL operations to OperationDesc lists
   private static Map operationDescriptions;
   /**
    * Lookup table from schema type QName to the Java class that binds it. initTypeMappings fills
    * it and then replaces it with an unmodifiable view, so it is read-only after class
    * initialization. Keys are javax.xml.namespace.QName, which compares namespace URI and local
    * part and ignores the prefix, so a prefix difference does not cause a lookup to miss.
    */
   private static Map typeMappings;

   /**
    * Class cache shared by every builder. A null field means the class is not loaded yet; the
    * first builder that needs it loads it by name and stores it here. The operation builders fill
    * the ten request and response fields, so they are already set by the time initTypeMappings
    * reads them.
    */
   static Class createMXCLASSIFICATIONTypeClass;
   static Class createMXCLASSIFICATIONResponseTypeClass;
   static Class deleteMXCLASSIFICATIONTypeClass;
   static Class deleteMXCLASSIFICATIONResponseTypeClass;
   static Class queryMXCLASSIFICATIONTypeClass;
   static Class queryMXCLASSIFICATIONResponseTypeClass;
   static Class syncMXCLASSIFICATIONTypeClass;
   static Class syncMXCLASSIFICATIONResponseTypeClass;
   static Class updateMXCLASSIFICATIONTypeClass;
   static Class updateMXCLASSIFICATIONResponseTypeClass;
   static Class processingActionTypeClass;
   static Class operandModeTypeClass;
   static Class changeIndicatorTypeClass;
   static Class queryOperatorTypeClass;
   /**
    * Holds java.lang.String, loaded by name through the same cache pattern as the generated bean
    * types.
    */
   static Class stringClass;
   static Class mxStringTypeClass;
   static Class mxDoubleTypeClass;
   static Class mxLongTypeClass;
   static Class mxBooleanTypeClass;
   static Class mxDateTimeTypeClass;
   static Class mxDomainTypeClass;
   static Class mxStringQueryTypeClass;
   static Class mxDoubleQueryTypeClass;
   static Class mxLongQueryTypeClass;
   static Class mxBooleanQueryTypeClass;
   static Class mxDateTimeQueryTypeClass;
   static Class mxDomainQueryTypeClass;
   static Class mxclassificationClassStructure1TypeClass;
   static Class mxclassificationClassSpec1TypeClass;
   static Class mxclassificationClassUseWith1TypeClass;
   static Class mxclassificationClassSpecUseWith1TypeClass;
   /**
    * Holds an array class, not a single bean class: the set type binds to an array of the
    * CLASSSTRUCTURE1 type. classStructureMboKeySetTypeClass likewise holds an array of the key
    * type.
    */
   static Class mxclassificationSetTypeClass;
   static Class mxclassificationQueryTypeClass;
   static Class mxclassificationQueryTypeClassStructureClass;
   static Class classSpecClass;
   static Class classUseWithClass;
   static Class classStructureKeyTypeClass;
   static Class classStructureMboKeySetTypeClass;
   static {
      // Running this first means the ten request and response Class fields are already cached when
      // initTypeMappings reaches them, so those entries skip Class.forName. If a class is missing,
      // NoClassDefFoundError leaves the initializer unwrapped because it is an Error. The class is
      // then left uninitialized, and every later use of it fails as well.
      initOperationDescriptions();
      // After this call both static maps are non-null unmodifiable views. The getters below rely
      // on that and do no null checks of their own on the static fields.
      initTypeMappings();
   }

   private static void initOperationDescriptions() {
      // Outer table keyed by port name. It receives a single entry, for the one SOAP port
      // registered below.
      operationDescriptions = new HashMap();
      Map operations;
      List list;

      // Per-port table keyed by operation name. Each key is the same string that the matching
      // builder passes as the first OperationDesc constructor argument.
      operations = new HashMap();
      list = new ArrayList();
      // Each operation gets its own list, which is put into the map before it is filled. Each list
      // ends up holding exactly one descriptor, and this List shape is what the two-argument
      // lookup at the bottom returns.
      operations.put("createMXCLASSIFICATION", list);
      OperationDesc createMXCLASSIFICATIONOper = createMXCLASSIFICATIONOperation();
      list.add(createMXCLASSIFICATIONOper);

      list = new ArrayList();
      operations.put("deleteMXCLASSIFICATION", list);
      OperationDesc deleteMXCLASSIFICATIONOper = deleteMXCLASSIFICATIONOperation();
      list.add(deleteMXCLASSIFICATIONOper);

      list = new ArrayList();
      operations.put("queryMXCLASSIFICATION", list);
      OperationDesc queryMXCLASSIFICATIONOper = queryMXCLASSIFICATIONOperation();
      list.add(queryMXCLASSIFICATIONOper);

      list = new ArrayList();
      operations.put("syncMXCLASSIFICATION", list);
      OperationDesc syncMXCLASSIFICATIONOper = syncMXCLASSIFICATIONOperation();
      list.add(syncMXCLASSIFICATIONOper);

      list = new ArrayList();
      operations.put("updateMXCLASSIFICATION", list);
      OperationDesc updateMXCLASSIFICATIONOper = updateMXCLASSIFICATIONOperation();
      list.add(updateMXCLASSIFICATIONOper);

      // The only port name registered. getOperationDescriptions returns null for any other name.
      operationDescriptions.put("MXCLASSIFICATIONSOAP11Port", operations);
      // Only the outer map is wrapped. The inner operations map and each list stay an ordinary
      // HashMap and ArrayList, and every caller receives those same instances, so they act as
      // shared state for the life of the class.
      operationDescriptions = Collections.unmodifiableMap(operationDescriptions);
   }

   /**
    * Builds the create descriptor: one input part whose element and type QNames are in the schema
    * namespace, one return part for the response element, no faults, and document style. The
    * delete, query, sync and update builders below repeat this exact shape with only the name
    * prefix changed, so a change to one of them usually belongs in all five.
    */
   private static OperationDesc createMXCLASSIFICATIONOperation() {
      OperationDesc oper = null;
      ParameterDesc[] params = null;
      ParameterDesc param;
      QName paramName;
      QName paramTypeName;
      Class paramClass;
      // Exactly one parameter, because the whole request travels as one element,
      // CreateMXCLASSIFICATION, bound to the request bean class.
      params = new ParameterDesc[1];
      paramName = QNameTable.createQName("http://www.ibm.com/maximo", "CreateMXCLASSIFICATION");
      paramTypeName = QNameTable.createQName("http://www.ibm.com/maximo", "CreateMXCLASSIFICATIONType");
      // Reuses the cached class if it is set; otherwise it loads the class by fully qualified name
      // and caches it. Static initialization cannot throw the checked ClassNotFoundException, so
      // it is rethrown as the unchecked NoClassDefFoundError, keeping the original message.
      paramClass = createMXCLASSIFICATIONTypeClass;
      if(paramClass == null) {
         try {
            paramClass = Class.forName("com.ibm.ram.repository.web.ws.ccmdb.CreateMXCLASSIFICATIONType");
         } catch(ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
         }
         createMXCLASSIFICATIONTypeClass = paramClass;
      }
      // The mode byte and the six boolean flags are positional. The return descriptor below uses
      // the same argument layout but a different mode byte, and its first boolean is true instead
      // of false, so keep those positions aligned when editing.
      param = new ParameterDesc(paramName, (byte) 1, paramTypeName, paramClass, false, false, false, false, true, false);
      params[0] = param;
      // Records the WSDL part name and its element QName in the {namespace}local string form that
      // QName.toString produces.
      params[0].setOption("partName", "CreateMXCLASSIFICATION");
      params[0].setOption("partQNameString", "{http://www.ibm.com/maximo}CreateMXCLASSIFICATION");
      // Response element and its type. initTypeMappings maps the same type QName to the response
      // bean class, so the two tables agree on this binding.
      QName retQName = QNameTable.createQName("http://www.ibm.com/maximo", "CreateMXCLASSIFICATIONResponse");
      QName retTypeQName = QNameTable.createQName("http://www.ibm.com/maximo", "CreateMXCLASSIFICATIONResponseType");
      Class retClass = createMXCLASSIFICATIONResponseTypeClass;
      if(retClass == null) {
         try {
            retClass = Class.forName("com.ibm.ram.repository.web.ws.ccmdb.CreateMXCLASSIFICATIONResponseType");
         } catch(ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
         }
         createMXCLASSIFICATIONResponseTypeClass = retClass;
      }
      ParameterDesc returnDesc = new ParameterDesc(retQName, (byte) 2, retTypeQName, retClass, true, false, false, false, true, false);
      returnDesc.setOption("partName", "CreateMXCLASSIFICATIONResponse");
      returnDesc.setOption("partQNameString", "{http://www.ibm.com/maximo}CreateMXCLASSIFICATIONResponse");
      // A zero-length array rather than null: the operation declares no faults.
      FaultDesc[] faults = new FaultDesc[0];

      // The name string matches the key used in initOperationDescriptions. The element QName
      // passed here has an empty namespace, unlike the parameter and return QNames, which use the
      // schema namespace.
      oper = new OperationDesc("createMXCLASSIFICATION", QNameTable.createQName("", "CreateMXCLASSIFICATION"), params, returnDesc, faults, null);
      // Message and port-type QNames are in the WSDL namespace, while part elements are in the
      // schema namespace. For example, the input message is CreateMXCLASSIFICATIONRequest, but its
      // part element is CreateMXCLASSIFICATION.
      oper.setOption("inputMessageQName", QNameTable.createQName("http://www.ibm.com/maximo/wsdl/MXCLASSIFICATION", "CreateMXCLASSIFICATIONRequest"));
      oper.setOption("targetNamespace", "http://www.ibm.com/maximo/wsdl/MXCLASSIFICATION");
      // Stored as an opaque option string, identical in all five builders.
      oper.setOption("buildNum", "cf160638.12");
      oper.setOption("ServiceQName", QNameTable.createQName("http://www.ibm.com/maximo/wsdl/MXCLASSIFICATION", "MXCLASSIFICATION"));
      oper.setOption("outputMessageQName", QNameTable.createQName("http://www.ibm.com/maximo/wsdl/MXCLASSIFICATION", "CreateMXCLASSIFICATIONResponse"));
      oper.setOption("portTypeQName", QNameTable.createQName("http://www.ibm.com/maximo/wsdl/MXCLASSIFICATION", "MXCLASSIFICATIONPortType"));
      // Document style: the single part element is the operation's whole body content, not a
      // wrapper around named arguments.
      oper.setStyle(Style.DOCUMENT);
      return oper;
   }

   /**
    * Builds the delete descriptor with the same structure as the create builder. It differs only
    * in the Delete prefix on part, message and class names, and in using the delete request and
    * response cache fields.
    */
   private static OperationDesc deleteMXCLASSIFICATIONOperation() {
      OperationDesc oper = null;
      ParameterDesc[] params = null;
      ParameterDesc param;
      QName paramName;
      QName paramTypeName;
      Class paramClass;
      params = new ParameterDesc[1];
      paramName = QNameTable.createQName("http://www.ibm.com/maximo", "DeleteMXCLASSIFICATION");
      paramTypeName = QNameTable.createQName("http://www.ibm.com/maximo", "DeleteMXCLASSIFICATIONType");
      // During class initialization this field is still null when its builder reads it, so the
      // load branch always runs here. The null check only saves work later, in initTypeMappings.
      paramClass = deleteMXCLASSIFICATIONTypeClass;
      if(paramClass == null) {
         try {
            paramClass = Class.forName("com.ibm.ram.repository.web.ws.ccmdb.DeleteMXCLASSIFICATIONType");
         } catch(ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
         }
         deleteMXCLASSIFICATIONTypeClass = paramClass;
      }
      param = new ParameterDesc(paramName, (byte) 1, paramTypeName, paramClass, false, false, false, false, true, false);
      params[0] = param;
      params[0].setOption("partName", "DeleteMXCLASSIFICATION");
      params[0].setOption("partQNameString", "{http://www.ibm.com/maximo}DeleteMXCLASSIFICATION");
      // Like every operation in this class, delete gets a return descriptor bound to a response
      // bean, so none of the five is described as one-way.
      QName retQName = QNameTable.createQName("http://www.ibm.com/maximo", "DeleteMXCLASSIFICATIONResponse");
      QName retTypeQName = QNameTable.createQName("http://www.ibm.com/maximo", "DeleteMXCLASSIFICATIONResponseType");
      Class retClass = deleteMXCLASSIFICATIONResponseTypeClass;
      if(retClass == null) {
         try {
            retClass = Class.forName("com.ibm.ram.repository.web.ws.ccmdb.DeleteMXCLASSIFICATIONResponseType");
         } catch(ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
         }
         deleteMXCLASSIFICATIONResponseTypeClass = retClass;
      }
      ParameterDesc returnDesc = new ParameterDesc(retQName, (byte) 2, retTypeQName, retClass, true, false, false, false, true, false);
      returnDesc.setOption("partName", "DeleteMXCLASSIFICATIONResponse");
      returnDesc.setOption("partQNameString", "{http://www.ibm.com/maximo}DeleteMXCLASSIFICATIONResponse");
      FaultDesc[] faults = new FaultDesc[0];

      oper = new OperationDesc("deleteMXCLASSIFICATION", QNameTable.createQName("", "DeleteMXCLASSIFICATION"), params, returnDesc, faults, null);
      oper.setOption("inputMessageQName", QNameTable.createQName("http://www.ibm.com/maximo/wsdl/MXCLASSIFICATION", "DeleteMXCLASSIFICATIONRequest"));
      oper.setOption("targetNamespace", "http://www.ibm.com/maximo/wsdl/MXCLASSIFICATION");
      oper.setOption("buildNum", "cf160638.12");
      oper.setOption("ServiceQName", QNameTable.createQName("http://www.ibm.com/maximo/wsdl/MXCLASSIFICATION", "MXCLASSIFICATION"));
      oper.setOption("outputMessageQName", QNameTable.createQName("http://www.ibm.com/maximo/wsdl/MXCLASSIFICATION", "DeleteMXCLASSIFICATIONResponse"));
      oper.setOption("portTypeQName", QNameTable.createQName("http://www.ibm.com/maximo/wsdl/MXCLASSIFICATION", "MXCLASSIFICATIONPortType"));
      oper.setStyle(Style.DOCUMENT);
      return oper;
   }

   /**
    * Builds the query descriptor in the same shape. initTypeMappings also registers its request
    * and response bean classes under the query type QNames.
    */
   private static OperationDesc queryMXCLASSIFICATIONOperation() {
      OperationDesc oper = null;
      ParameterDesc[] params = null;
      ParameterDesc param;
      QName paramName;
      QName paramTypeName;
      Class paramClass;
      params = new ParameterDesc[1];
      paramName = QNameTable.createQName("http://www.ibm.com/maximo", "QueryMXCLASSIFICATION");
      paramTypeName = QNameTable.createQName("http://www.ibm.com/maximo", "QueryMXCLASSIFICATIONType");
      paramClass = queryMXCLASSIFICATIONTypeClass;
      if(paramClass == null) {
         try {
            paramClass = Class.forName("com.ibm.ram.repository.web.ws.ccmdb.QueryMXCLASSIFICATIONType");
         } catch(ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
         }
         queryMXCLASSIFICATIONTypeClass = paramClass;
      }
      param = new ParameterDesc(paramName, (byte) 1, paramTypeName, paramClass, false, false, false, false, true, false);
      params[0] = param;
      params[0].setOption("partName", "QueryMXCLASSIFICATION");
      params[0].setOption("partQNameString", "{http://www.ibm.com/maximo}QueryMXCLASSIFICATION");
      QName retQName = QNameTable.createQName("http://www.ibm.com/maximo", "QueryMXCLASSIFICATIONResponse");
      QName retTypeQName = QNameTable.createQName("http://www.ibm.com/maximo", "QueryMXCLASSIFICATIONResponseType");
      Class retClass = queryMXCLASSIFICATIONResponseTypeClass;
      if(retClass == null) {
         try {
            retClass = Class.forName("com.ibm.ram.repository.web.ws.ccmdb.QueryMXCLASSIFICATIONResponseType");
         } catch(ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
         }
         queryMXCLASSIFICATIONResponseTypeClass = retClass;
      }
      ParameterDesc returnDesc = new ParameterDesc(retQName, (byte) 2, retTypeQName, retClass, true, false, false, false, true, false);
      returnDesc.setOption("partName", "QueryMXCLASSIFICATIONResponse");
      returnDesc.setOption("partQNameString", "{http://www.ibm.com/maximo}QueryMXCLASSIFICATIONResponse");
      // No faults are declared here either, so this metadata describes no error messages for the
      // operation.
      FaultDesc[] faults = new FaultDesc[0];

      oper = new OperationDesc("queryMXCLASSIFICATION", QNameTable.createQName("", "QueryMXCLASSIFICATION"), params, returnDesc, faults, null);
      oper.setOption("inputMessageQName", QNameTable.createQName("http://www.ibm.com/maximo/wsdl/MXCLASSIFICATION", "QueryMXCLASSIFICATIONRequest"));
      oper.setOption("targetNamespace", "http://www.ibm.com/maximo/wsdl/MXCLASSIFICATION");
      oper.setOption("buildNum", "cf160638.12");
      oper.setOption("ServiceQName", QNameTable.createQName("http://www.ibm.com/maximo/wsdl/MXCLASSIFICATION", "MXCLASSIFICATION"));
      oper.setOption("outputMessageQName", QNameTable.createQName("http://www.ibm.com/maximo/wsdl/MXCLASSIFICATION", "QueryMXCLASSIFICATIONResponse"));
      oper.setOption("portTypeQName", QNameTable.createQName("http://www.ibm.com/maximo/wsdl/MXCLASSIFICATION", "MXCLASSIFICATIONPortType"));
      oper.setStyle(Style.DOCUMENT);
      return oper;
   }

   /**
    * Builds the sync descriptor, structurally identical to the others. If its cache fields were
    * already set, both Class.forName branches would be skipped and the cached classes used.
    */
   private static OperationDesc syncMXCLASSIFICATIONOperation() {
      OperationDesc oper = null;
      ParameterDesc[] params = null;
      ParameterDesc param;
      QName paramName;
      QName paramTypeName;
      Class paramClass;
      params = new ParameterDesc[1];
      paramName = QNameTable.createQName("http://www.ibm.com/maximo", "SyncMXCLASSIFICATION");
      paramTypeName = QNameTable.createQName("http://www.ibm.com/maximo", "SyncMXCLASSIFICATIONType");
      paramClass = syncMXCLASSIFICATIONTypeClass;
      if(paramClass == null) {
         try {
            paramClass = Class.forName("com.ibm.ram.repository.web.ws.ccmdb.SyncMXCLASSIFICATIONType");
         } catch(ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
         }
         syncMXCLASSIFICATIONTypeClass = paramClass;
      }
      param = new ParameterDesc(paramName, (byte) 1, paramTypeName, paramClass, false, false, false, false, true, false);
      params[0] = param;
      params[0].setOption("partName", "SyncMXCLASSIFICATION");
      params[0].setOption("partQNameString", "{http://www.ibm.com/maximo}SyncMXCLASSIFICATION");
      QName retQName = QNameTable.createQName("http://www.ibm.com/maximo", "SyncMXCLASSIFICATIONResponse");
      QName retTypeQName = QNameTable.createQName("http://www.ibm.com/maximo", "SyncMXCLASSIFICATIONResponseType");
      Class retClass = syncMXCLASSIFICATIONResponseTypeClass;
      if(retClass == null) {
         try {
            retClass = Class.forName("com.ibm.ram.repository.web.ws.ccmdb.SyncMXCLASSIFICATIONResponseType");
         } catch(ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
         }
         syncMXCLASSIFICATIONResponseTypeClass = retClass;
      }
      ParameterDesc returnDesc = new ParameterDesc(retQName, (byte) 2, retTypeQName, retClass, true, false, false, false, true, false);
      returnDesc.setOption("partName", "SyncMXCLASSIFICATIONResponse");
      returnDesc.setOption("partQNameString", "{http://www.ibm.com/maximo}SyncMXCLASSIFICATIONResponse");
      FaultDesc[] faults = new FaultDesc[0];

      oper = new OperationDesc("syncMXCLASSIFICATION", QNameTable.createQName("", "SyncMXCLASSIFICATION"), params, returnDesc, faults, null);
      oper.setOption("inputMessageQName", QNameTable.createQName("http://www.ibm.com/maximo/wsdl/MXCLASSIFICATION", "SyncMXCLASSIFICATIONRequest"));
      oper.setOption("targetNamespace", "http://www.ibm.com/maximo/wsdl/MXCLASSIFICATION");
      oper.setOption("buildNum", "cf160638.12");
      oper.setOption("ServiceQName", QNameTable.createQName("http://www.ibm.com/maximo/wsdl/MXCLASSIFICATION", "MXCLASSIFICATION"));
      oper.setOption("outputMessageQName", QNameTable.createQName("http://www.ibm.com/maximo/wsdl/MXCLASSIFICATION", "SyncMXCLASSIFICATIONResponse"));
      oper.setOption("portTypeQName", QNameTable.createQName("http://www.ibm.com/maximo/wsdl/MXCLASSIFICATION", "MXCLASSIFICATIONPortType"));
      oper.setStyle(Style.DOCUMENT);
      return oper;
   }

   /**
    * Builds the update descriptor, the last of the five. The same positional flags and option keys
    * apply as in the create builder.
    */
   private static OperationDesc updateMXCLASSIFICATIONOperation() {
      OperationDesc oper = null;
      ParameterDesc[] params = null;
      ParameterDesc param;
      QName paramName;
      QName paramTypeName;
      Class paramClass;
      params = new ParameterDesc[1];
      paramName = QNameTable.createQName("http://www.ibm.com/maximo", "UpdateMXCLASSIFICATION");
      paramTypeName = QNameTable.createQName("http://www.ibm.com/maximo", "UpdateMXCLASSIFICATIONType");
      paramClass = updateMXCLASSIFICATIONTypeClass;
      if(paramClass == null) {
         try {
            paramClass = Class.forName("com.ibm.ram.repository.web.ws.ccmdb.UpdateMXCLASSIFICATIONType");
         } catch(ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
         }
         updateMXCLASSIFICATIONTypeClass = paramClass;
      }
      param = new ParameterDesc(paramName, (byte) 1, paramTypeName, paramClass, false, false, false, false, true, false);
      params[0] = param;
      params[0].setOption("partName", "UpdateMXCLASSIFICATION");
      params[0].setOption("partQNameString", "{http://www.ibm.com/maximo}UpdateMXCLASSIFICATION");
      QName retQName = QNameTable.createQName("http://www.ibm.com/maximo", "UpdateMXCLASSIFICATIONResponse");
      QName retTypeQName = QNameTable.createQName("http://www.ibm.com/maximo", "UpdateMXCLASSIFICATIONResponseType");
      Class retClass = updateMXCLASSIFICATIONResponseTypeClass;
      if(retClass == null) {
         try {
            retClass = Class.forName("com.ibm.ram.repository.web.ws.ccmdb.UpdateMXCLASSIFICATIONResponseType");
         } catch(ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
         }
         updateMXCLASSIFICATIONResponseTypeClass = retClass;
      }
      ParameterDesc returnDesc = new ParameterDesc(retQName, (byte) 2, retTypeQName, retClass, true, false, false, false, true, false);
      returnDesc.setOption("partName", "UpdateMXCLASSIFICATIONResponse");
      returnDesc.setOption("partQNameString", "{http://www.ibm.com/maximo}UpdateMXCLASSIFICATIONResponse");
      FaultDesc[] faults = new FaultDesc[0];

      // The first argument matches the key under which initOperationDescriptions stores this
      // descriptor. Keep the two equal when renaming, or a lookup by operation name and the
      // descriptor's own name will disagree.
      oper = new OperationDesc("updateMXCLASSIFICATION", QNameTable.createQName("", "UpdateMXCLASSIFICATION"), params, returnDesc, faults, null);
      oper.setOption("inputMessageQName", QNameTable.createQName("http://www.ibm.com/maximo/wsdl/MXCLASSIFICATION", "UpdateMXCLASSIFICATIONRequest"));
      oper.setOption("targetNamespace", "http://www.ibm.com/maximo/wsdl/MXCLASSIFICATION");
      oper.setOption("buildNum", "cf160638.12");
      oper.setOption("ServiceQName", QNameTable.createQName("http://www.ibm.com/maximo/wsdl/MXCLASSIFICATION", "MXCLASSIFICATION"));
      oper.setOption("outputMessageQName", QNameTable.createQName("http://www.ibm.com/maximo/wsdl/MXCLASSIFICATION", "UpdateMXCLASSIFICATIONResponse"));
      oper.setOption("portTypeQName", QNameTable.createQName("http://www.ibm.com/maximo/wsdl/MXCLASSIFICATION", "MXCLASSIFICATIONPortType"));
      oper.setStyle(Style.DOCUMENT);
      return oper;
   }

   /**
    * Fills the QName-to-class table with scalar wrapper types, query types, nested record types,
    * array-bound set types, and the request and response beans. Each entry follows the same
    * cache-then-load pattern, except the two boolean types, which map directly to the primitive
    * boolean class.
    */
   private static void initTypeMappings() {
      typeMappings = new HashMap();
      // This local variable shadows the static field but refers to the same new HashMap, so every
      // put below lands in the field's map. The last line of the method then swaps the field for
      // an unmodifiable view.
      Map typeMappings = MXCLASSIFICATIONInformation.typeMappings;
      QName qName;
      Class javaClass;

      qName = QNameTable.createQName("http://www.ibm.com/maximo", "ProcessingActionType");
      // No operation builder touches this field, so it is still null here and the class is always
      // loaded by name.
      javaClass = processingActionTypeClass;
      if(javaClass == null) {
         try {
            javaClass = Class.forName("com.ibm.ram.repository.web.ws.ccmdb.ProcessingActionType");
         } catch(ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
         }
         processingActionTypeClass = javaClass;
      }
      typeMappings.put(qName, javaClass);

      qName = QNameTable.createQName("http://www.ibm.com/maximo", "OperandModeType");
      javaClass = operandModeTypeClass;
      if(javaClass == null) {
         try {
            javaClass = Class.forName("com.ibm.ram.repository.web.ws.ccmdb.OperandModeType");
         } catch(ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
         }
         operandModeTypeClass = javaClass;
      }
      typeMappings.put(qName, javaClass);

      qName = QNameTable.createQName("http://www.ibm.com/maximo", "ChangeIndicatorType");
      // Mapped to the primitive boolean class, which needs no loading, so no cache field is
      // consulted for this entry.
      javaClass = boolean.class;
      typeMappings.put(qName, javaClass);

      qName = QNameTable.createQName("http://www.ibm.com/maximo", "QueryOperatorType");
      javaClass = queryOperatorTypeClass;
      if(javaClass == null) {
         try {
            javaClass = Class.forName("com.ibm.ram.repository.web.ws.ccmdb.QueryOperatorType");
         } catch(ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
         }
         queryOperatorTypeClass = javaClass;
      }
      typeMappings.put(qName, javaClass);

      qName = QNameTable.createQName("http://www.ibm.com/maximo", "BooleanType");
      // Same primitive mapping as the change-indicator type. Two schema types resolve to one Java
      // class, so getJavaType returns boolean.class for either.
      javaClass = boolean.class;
      typeMappings.put(qName, javaClass);

      qName = QNameTable.createQName("http://www.ibm.com/maximo", "MaximoVersionType");
      // The version type binds to plain String rather than to a generated bean. Class.forName for
      // java.lang.String resolves through delegation to the bootstrap loader, so this entry does
      // not depend on the application's classes.
      javaClass = stringClass;
      if(javaClass == null) {
         try {
            javaClass = Class.forName("java.lang.String");
         } catch(ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
         }
         stringClass = javaClass;
      }
      typeMappings.put(qName, javaClass);

      qName = QNameTable.createQName("http://www.ibm.com/maximo", "MXStringType");
      javaClass = mxStringTypeClass;
      if(javaClass == null) {
         try {
            javaClass = Class.forName("com.ibm.ram.repository.web.ws.ccmdb.MXStringType");
         } catch(ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
         }
         mxStringTypeClass = javaClass;
      }
      typeMappings.put(qName, javaClass);

      qName = QNameTable.createQName("http://www.ibm.com/maximo", "MXDoubleType");
      javaClass = mxDoubleTypeClass;
      if(javaClass == null) {
         try {
            javaClass = Class.forName("com.ibm.ram.repository.web.ws.ccmdb.MXDoubleType");
         } catch(ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
         }
         mxDoubleTypeClass = javaClass;
      }
      typeMappings.put(qName, javaClass);

      qName = QNameTable.createQName("http://www.ibm.com/maximo", "MXLongType");
      javaClass = mxLongTypeClass;
      if(javaClass == null) {
         try {
            javaClass = Class.forName("com.ibm.ram.repository.web.ws.ccmdb.MXLongType");
         } catch(ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
         }
         mxLongTypeClass = javaClass;
      }
      typeMappings.put(qName, javaClass);

      qName = QNameTable.createQName("http://www.ibm.com/maximo", "MXBooleanType");
      javaClass = mxBooleanTypeClass;
      if(javaClass == null) {
         try {
            javaClass = Class.forName("com.ibm.ram.repository.web.ws.ccmdb.MXBooleanType");
         } catch(ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
         }
         mxBooleanTypeClass = javaClass;
      }
      typeMappings.put(qName, javaClass);

      qName = QNameTable.createQName("http://www.ibm.com/maximo", "MXDateTimeType");
      javaClass = mxDateTimeTypeClass;
      if(javaClass == null) {
         try {
            javaClass = Class.forName("com.ibm.ram.repository.web.ws.ccmdb.MXDateTimeType");
         } catch(ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
         }
         mxDateTimeTypeClass = javaClass;
      }
      typeMappings.put(qName, javaClass);

      qName = QNameTable.createQName("http://www.ibm.com/maximo", "MXDomainType");
      javaClass = mxDomainTypeClass;
      if(javaClass == null) {
         try {
            javaClass = Class.forName("com.ibm.ram.repository.web.ws.ccmdb.MXDomainType");
         } catch(ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
         }
         mxDomainTypeClass = javaClass;
      }
      typeMappings.put(qName, javaClass);

      // The six query variants mirror the six scalar wrapper types above, and each has its own
      // bean class.
      qName = QNameTable.createQName("http://www.ibm.com/maximo", "MXStringQueryType");
      javaClass = mxStringQueryTypeClass;
      if(javaClass == null) {
         try {
            javaClass = Class.forName("com.ibm.ram.repository.web.ws.ccmdb.MXStringQueryType");
         } catch(ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
         }
         mxStringQueryTypeClass = javaClass;
      }
      typeMappings.put(qName, javaClass);

      qName = QNameTable.createQName("http://www.ibm.com/maximo", "MXDoubleQueryType");
      javaClass = mxDoubleQueryTypeClass;
      if(javaClass == null) {
         try {
            javaClass = Class.forName("com.ibm.ram.repository.web.ws.ccmdb.MXDoubleQueryType");
         } catch(ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
         }
         mxDoubleQueryTypeClass = javaClass;
      }
      typeMappings.put(qName, javaClass);

      qName = QNameTable.createQName("http://www.ibm.com/maximo", "MXLongQueryType");
      javaClass = mxLongQueryTypeClass;
      if(javaClass == null) {
         try {
            javaClass = Class.forName("com.ibm.ram.repository.web.ws.ccmdb.MXLongQueryType");
         } catch(ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
         }
         mxLongQueryTypeClass = javaClass;
      }
      typeMappings.put(qName, javaClass);

      qName = QNameTable.createQName("http://www.ibm.com/maximo", "MXBooleanQueryType");
      javaClass = mxBooleanQueryTypeClass;
      if(javaClass == null) {
         try {
            javaClass = Class.forName("com.ibm.ram.repository.web.ws.ccmdb.MXBooleanQueryType");
         } catch(ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
         }
         mxBooleanQueryTypeClass = javaClass;
      }
      typeMappings.put(qName, javaClass);

      qName = QNameTable.createQName("http://www.ibm.com/maximo", "MXDateTimeQueryType");
      javaClass = mxDateTimeQueryTypeClass;
      if(javaClass == null) {
         try {
            javaClass = Class.forName("com.ibm.ram.repository.web.ws.ccmdb.MXDateTimeQueryType");
         } catch(ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
         }
         mxDateTimeQueryTypeClass = javaClass;
      }
      typeMappings.put(qName, javaClass);

      qName = QNameTable.createQName("http://www.ibm.com/maximo", "MXDomainQueryType");
      javaClass = mxDomainQueryTypeClass;
      if(javaClass == null) {
         try {
            javaClass = Class.forName("com.ibm.ram.repository.web.ws.ccmdb.MXDomainQueryType");
         } catch(ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
         }
         mxDomainQueryTypeClass = javaClass;
      }
      typeMappings.put(qName, javaClass);

      qName = QNameTable.createQName("http://www.ibm.com/maximo", "MXCLASSIFICATION_CLASSSTRUCTURE1Type");
      javaClass = mxclassificationClassStructure1TypeClass;
      if(javaClass == null) {
         try {
            javaClass = Class.forName("com.ibm.ram.repository.web.ws.ccmdb.MXCLASSIFICATION_CLASSSTRUCTURE1Type");
         } catch(ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
         }
         mxclassificationClassStructure1TypeClass = javaClass;
      }
      typeMappings.put(qName, javaClass);

      qName = QNameTable.createQName("http://www.ibm.com/maximo", "MXCLASSIFICATION_CLASSSPEC1Type");
      javaClass = mxclassificationClassSpec1TypeClass;
      if(javaClass == null) {
         try {
            javaClass = Class.forName("com.ibm.ram.repository.web.ws.ccmdb.MXCLASSIFICATION_CLASSSPEC1Type");
         } catch(ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
         }
         mxclassificationClassSpec1TypeClass = javaClass;
      }
      typeMappings.put(qName, javaClass);

      qName = QNameTable.createQName("http://www.ibm.com/maximo", "MXCLASSIFICATION_CLASSUSEWITH1Type");
      javaClass = mxclassificationClassUseWith1TypeClass;
      if(javaClass == null) {
         try {
            javaClass = Class.forName("com.ibm.ram.repository.web.ws.ccmdb.MXCLASSIFICATION_CLASSUSEWITH1Type");
         } catch(ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
         }
         mxclassificationClassUseWith1TypeClass = javaClass;
      }
      typeMappings.put(qName, javaClass);

      qName = QNameTable.createQName("http://www.ibm.com/maximo", "MXCLASSIFICATION_CLASSSPECUSEWITH1Type");
      javaClass = mxclassificationClassSpecUseWith1TypeClass;
      if(javaClass == null) {
         try {
            javaClass = Class.forName("com.ibm.ram.repository.web.ws.ccmdb.MXCLASSIFICATION_CLASSSPECUSEWITH1Type");
         } catch(ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
         }
         mxclassificationClassSpecUseWith1TypeClass = javaClass;
      }
      typeMappings.put(qName, javaClass);

      // The set type has no bean of its own. The binary name that starts with [L and ends with ;
      // makes Class.forName return the array class MXCLASSIFICATION_CLASSSTRUCTURE1Type[], so a
      // set is bound as an array of record beans.
      qName = QNameTable.createQName("http://www.ibm.com/maximo", "MXCLASSIFICATIONSetType");
      javaClass = mxclassificationSetTypeClass;
      if(javaClass == null) {
         try {
            javaClass = Class.forName("[Lcom.ibm.ram.repository.web.ws.ccmdb.MXCLASSIFICATION_CLASSSTRUCTURE1Type;");
         } catch(ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
         }
         mxclassificationSetTypeClass = javaClass;
      }
      typeMappings.put(qName, javaClass);

      qName = QNameTable.createQName("http://www.ibm.com/maximo", "MXCLASSIFICATIONQueryType");
      javaClass = mxclassificationQueryTypeClass;
      if(javaClass == null) {
         try {
            javaClass = Class.forName("com.ibm.ram.repository.web.ws.ccmdb.MXCLASSIFICATIONQueryType");
         } catch(ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
         }
         mxclassificationQueryTypeClass = javaClass;
      }
      typeMappings.put(qName, javaClass);

      // These QNames name types nested inside the query type, and the > separators trace the path,
      // so CLASSSPEC and CLASSUSEWITH below sit one level under CLASSSTRUCTURE. The Java class
      // names differ from the QNames, so each pair must be listed explicitly.
      qName = QNameTable.createQName("http://www.ibm.com/maximo", ">MXCLASSIFICATIONQueryType>CLASSSTRUCTURE");
      javaClass = mxclassificationQueryTypeClassStructureClass;
      if(javaClass == null) {
         try {
            javaClass = Class.forName("com.ibm.ram.repository.web.ws.ccmdb._MXCLASSIFICATIONQueryType_CLASSSTRUCTURE");
         } catch(ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
         }
         mxclassificationQueryTypeClassStructureClass = javaClass;
      }
      typeMappings.put(qName, javaClass);

      qName = QNameTable.createQName("http://www.ibm.com/maximo", ">>MXCLASSIFICATIONQueryType>CLASSSTRUCTURE>CLASSSPEC");
      javaClass = classSpecClass;
      if(javaClass == null) {
         try {
            javaClass = Class.forName("com.ibm.ram.repository.web.ws.ccmdb.CLASSSPEC");
         } catch(ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
         }
         classSpecClass = javaClass;
      }
      typeMappings.put(qName, javaClass);

      qName = QNameTable.createQName("http://www.ibm.com/maximo", ">>MXCLASSIFICATIONQueryType>CLASSSTRUCTURE>CLASSUSEWITH");
      javaClass = classUseWithClass;
      if(javaClass == null) {
         try {
            javaClass = Class.forName("com.ibm.ram.repository.web.ws.ccmdb.CLASSUSEWITH");
         } catch(ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
         }
         classUseWithClass = javaClass;
      }
      typeMappings.put(qName, javaClass);

      qName = QNameTable.createQName("http://www.ibm.com/maximo", "CLASSSTRUCTUREKeyType");
      javaClass = classStructureKeyTypeClass;
      if(javaClass == null) {
         try {
            javaClass = Class.forName("com.ibm.ram.repository.web.ws.ccmdb.CLASSSTRUCTUREKeyType");
         } catch(ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
         }
         classStructureKeyTypeClass = javaClass;
      }
      typeMappings.put(qName, javaClass);

      qName = QNameTable.createQName("http://www.ibm.com/maximo", "CLASSSTRUCTUREMboKeySetType");
      javaClass = classStructureMboKeySetTypeClass;
      if(javaClass == null) {
         try {
            // Same array binding as the set type: the key-set type maps to
            // CLASSSTRUCTUREKeyType[], loaded by its [L...; binary name.
            javaClass = Class.forName("[Lcom.ibm.ram.repository.web.ws.ccmdb.CLASSSTRUCTUREKeyType;");
         } catch(ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
         }
         classStructureMboKeySetTypeClass = javaClass;
      }
      typeMappings.put(qName, javaClass);

      // The request and response types are mapped from here on. The operation builders already
      // filled their fields, so these checks find each class cached and skip loading.
      qName = QNameTable.createQName("http://www.ibm.com/maximo", "CreateMXCLASSIFICATIONType");
      javaClass = createMXCLASSIFICATIONTypeClass;
      if(javaClass == null) {
         try {
            javaClass = Class.forName("com.ibm.ram.repository.web.ws.ccmdb.CreateMXCLASSIFICATIONType");
         } catch(ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
         }
         createMXCLASSIFICATIONTypeClass = javaClass;
      }
      typeMappings.put(qName, javaClass);

      qName = QNameTable.createQName("http://www.ibm.com/maximo", "QueryMXCLASSIFICATIONType");
      javaClass = queryMXCLASSIFICATIONTypeClass;
      if(javaClass == null) {
         try {
            javaClass = Class.forName("com.ibm.ram.repository.web.ws.ccmdb.QueryMXCLASSIFICATIONType");
         } catch(ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
         }
         queryMXCLASSIFICATIONTypeClass = javaClass;
      }
      typeMappings.put(qName, javaClass);

      qName = QNameTable.createQName("http://www.ibm.com/maximo", "SyncMXCLASSIFICATIONType");
      javaClass = syncMXCLASSIFICATIONTypeClass;
      if(javaClass == null) {
         try {
            javaClass = Class.forName("com.ibm.ram.repository.web.ws.ccmdb.SyncMXCLASSIFICATIONType");
         } catch(ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
         }
         syncMXCLASSIFICATIONTypeClass = javaClass;
      }
      typeMappings.put(qName, javaClass);

      qName = QNameTable.createQName("http://www.ibm.com/maximo", "UpdateMXCLASSIFICATIONType");
      javaClass = updateMXCLASSIFICATIONTypeClass;
      if(javaClass == null) {
         try {
            javaClass = Class.forName("com.ibm.ram.repository.web.ws.ccmdb.UpdateMXCLASSIFICATIONType");
         } catch(ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
         }
         updateMXCLASSIFICATIONTypeClass = javaClass;
      }
      typeMappings.put(qName, javaClass);

      qName = QNameTable.createQName("http://www.ibm.com/maximo", "DeleteMXCLASSIFICATIONType");
      javaClass = deleteMXCLASSIFICATIONTypeClass;
      if(javaClass == null) {
         try {
            javaClass = Class.forName("com.ibm.ram.repository.web.ws.ccmdb.DeleteMXCLASSIFICATIONType");
         } catch(ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
         }
         deleteMXCLASSIFICATIONTypeClass = javaClass;
      }
      typeMappings.put(qName, javaClass);

      // Response entries follow in the order create, query, sync, delete, update. The order has no
      // effect because the target is a hash map keyed by QName.
      qName = QNameTable.createQName("http://www.ibm.com/maximo", "CreateMXCLASSIFICATIONResponseType");
      javaClass = createMXCLASSIFICATIONResponseTypeClass;
      if(javaClass == null) {
         try {
            javaClass = Class.forName("com.ibm.ram.repository.web.ws.ccmdb.CreateMXCLASSIFICATIONResponseType");
         } catch(ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
         }
         createMXCLASSIFICATIONResponseTypeClass = javaClass;
      }
      typeMappings.put(qName, javaClass);

      qName = QNameTable.createQName("http://www.ibm.com/maximo", "QueryMXCLASSIFICATIONResponseType");
      javaClass = queryMXCLASSIFICATIONResponseTypeClass;
      if(javaClass == null) {
         try {
            javaClass = Class.forName("com.ibm.ram.repository.web.ws.ccmdb.QueryMXCLASSIFICATIONResponseType");
         } catch(ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
         }
         queryMXCLASSIFICATIONResponseTypeClass = javaClass;
      }
      typeMappings.put(qName, javaClass);

      qName = QNameTable.createQName("http://www.ibm.com/maximo", "SyncMXCLASSIFICATIONResponseType");
      javaClass = syncMXCLASSIFICATIONResponseTypeClass;
      if(javaClass == null) {
         try {
            javaClass = Class.forName("com.ibm.ram.repository.web.ws.ccmdb.SyncMXCLASSIFICATIONResponseType");
         } catch(ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
         }
         syncMXCLASSIFICATIONResponseTypeClass = javaClass;
      }
      typeMappings.put(qName, javaClass);

      qName = QNameTable.createQName("http://www.ibm.com/maximo", "DeleteMXCLASSIFICATIONResponseType");
      javaClass = deleteMXCLASSIFICATIONResponseTypeClass;
      if(javaClass == null) {
         try {
            javaClass = Class.forName("com.ibm.ram.repository.web.ws.ccmdb.DeleteMXCLASSIFICATIONResponseType");
         } catch(ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
         }
         deleteMXCLASSIFICATIONResponseTypeClass = javaClass;
      }
      typeMappings.put(qName, javaClass);

      qName = QNameTable.createQName("http://www.ibm.com/maximo", "UpdateMXCLASSIFICATIONResponseType");
      javaClass = updateMXCLASSIFICATIONResponseTypeClass;
      if(javaClass == null) {
         try {
            javaClass = Class.forName("com.ibm.ram.repository.web.ws.ccmdb.UpdateMXCLASSIFICATIONResponseType");
         } catch(ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
         }
         updateMXCLASSIFICATIONResponseTypeClass = javaClass;
      }
      typeMappings.put(qName, javaClass);

      // Publishes the read-only view. Callers of getTypeMappings receive this wrapper, and any put
      // through it throws UnsupportedOperationException.
      MXCLASSIFICATIONInformation.typeMappings = Collections.unmodifiableMap(typeMappings);
   }

	/**
	 * Returns the whole unmodifiable table, the same instance on every call.
	 */
	@Override
   public Map getTypeMappings() {
      return typeMappings;
   }
	/**
	 * Returns the class bound to the QName, or null when no entry matches. For example, a QName
	 * with the schema namespace and local part BooleanType yields boolean.class.
	 */
	@Override
   public Class getJavaType(QName xmlName) {
      return (Class) typeMappings.get(xmlName);
   }
	/**
	 * Returns the per-port operations map, or null for any port other than the single registered
	 * one. The returned map is the shared inner HashMap itself.
	 */
	@Override
   public Map getOperationDescriptions(String portName) {
      return (Map) operationDescriptions.get(portName);
   }
	/**
	 * Two-step lookup, port first and then operation; null comes back when either name is unknown.
	 * For the registered port and createMXCLASSIFICATION, the result is the one-element list
	 * holding the create descriptor.
	 */
	@Override
   public List getOperationDescriptions(String portName, String operationName) {
      Map ports = (Map) operationDescriptions.get(portName);
      if(ports != null) {
        return (List) ports.get(operationName);
      }
      // Reached only for an unknown port. An unknown operation on a known port returns null from
      // the inner get instead.
      return null;
   }
}
