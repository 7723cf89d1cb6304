/*
 * Builds, once during class initialization, two read-only lookup tables that describe a
 * document-style SOAP service to the web services engine through the ServiceInformation interface.
 * The static block first builds the operation table. It is keyed by port name and then by
 * operation name, and each entry is a one-element list holding an OperationDesc for create,
 * delete, query, sync or update. It then builds the type table, which maps schema QNames to Java
 * classes. Classes are loaded by name into static Class fields that both builders share, each
 * loaded on first need and reused afterwards, and the four instance getters only read the finished
 * tables.
 */
package com.ibm.ram.repository.web.ws.ccmdb.wsdl.MXOMP;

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
 * Has no instance state: every instance answers from the same static tables, so any number of
 * instances can be created and all of them return identical data.
 */
public class MXOMPInformation implements ServiceInformation {
    /**
     * Maps a schema type QName to a Java Class. It is filled by initTypeMappings and then replaced
     * by an unmodifiable view, so after class initialization it is only read.
     */
    private static Map typeMappings;
    /**
     * Maps a port name to a map from operation name to a List of OperationDesc. It is filled by
     * initOperationDescriptions and then replaced by an unmodifiable view of this outer map only.
     */
    private static Map operationDescriptions;


    /**
     * Class caches filled with Class.forName on first need; a null field means the class is not
     * loaded yet. The request and response fields are set while operation descriptions are built
     * and are read again while type mappings are built, so both tables hold the same Class
     * objects.
     */
    static Class createMXOMPTypeClass;
    static Class createMXOMPResponseTypeClass;
    static Class deleteMXOMPTypeClass;
    static Class deleteMXOMPResponseTypeClass;
    static Class queryMXOMPTypeClass;
    static Class queryMXOMPResponseTypeClass;
    static Class syncMXOMPTypeClass;
    static Class syncMXOMPResponseTypeClass;
    static Class updateMXOMPTypeClass;
    static Class updateMXOMPResponseTypeClass;
    static Class processingActionTypeClass;
    static Class operandModeTypeClass;
    static Class unusedClass;
    static Class queryOperatorTypeClass;
    static Class stringClass;
    static Class mxStringTypeClass;
    static Class mxLongTypeClass;
    static Class mxBooleanTypeClass;
    static Class mxDateTimeTypeClass;
    static Class mxStringQueryTypeClass;
    static Class mxLongQueryTypeClass;
    static Class mxBooleanQueryTypeClass;
    static Class mxDateTimeQueryTypeClass;
    static Class mxompOmp1TypeClass;
    static Class mxompOmpcirln1TypeClass;
    static Class mxompOmpimlmorln1TypeClass;
    static Class mxompOmp1TypeArrayClass;
    static Class mxompQueryTypeClass;
    static Class mxompQueryTypeOmpClass;
    static Class ompcirlnClass;
    static Class ompimlmorlnClass;
    static Class ompKeyTypeClass;
    static Class ompKeyTypeArrayClass;

    static {
        // Running this first means the five operation builders load the ten request and response
        // classes. The later null checks for those fields in initTypeMappings then find them set
        // and skip loading. A missing class throws NoClassDefFoundError here, which fails the
        // initialization of this class, so later uses of the class fail as well.
        initOperationDescriptions();
        // Runs inside the same class initialization, which the JVM performs once per class loader
        // under its own lock. That is why no further synchronization guards the static fields
        // written here.
        initTypeMappings();
    }

    /**
     * Builds the two-level table: one port key whose value maps each of the five operation names
     * to a List. Each List holds exactly one OperationDesc, so the two-argument getter always
     * returns a one-element list for a known name.
     */
    private static void initOperationDescriptions() {
        operationDescriptions = new HashMap();
            // Inner map for the single port. It is filled completely before it is stored under the
            // port name.
            Map mxPortsAndOperations = null;
            mxPortsAndOperations = new HashMap();
            

            // Each operation follows the same three steps: create the list, register it under the
            // operation name, then add the descriptor. The key string must equal the name given to
            // the OperationDesc constructor, for example createMXOMP both here and in
            // createMXOMPOperation.
            List mxCreateMXOMPOperations = new ArrayList();
            mxPortsAndOperations.put("createMXOMP", mxCreateMXOMPOperations);
            // Can throw NoClassDefFoundError if the request or response class cannot be loaded,
            // which aborts the whole table and the class initialization with it.
            OperationDesc createMXOMPOp  = createMXOMPOperation();
            mxCreateMXOMPOperations.add(createMXOMPOp);
            

            List mxDeleteMXOMPOperations = new ArrayList();
            mxPortsAndOperations.put("deleteMXOMP", mxDeleteMXOMPOperations);
            OperationDesc deleteMXOMPOp  = deleteMXOMPOperation();
            mxDeleteMXOMPOperations.add(deleteMXOMPOp);
            

            List mxQueryMXOMPOperations = new ArrayList();
            mxPortsAndOperations.put("queryMXOMP", mxQueryMXOMPOperations);
            OperationDesc queryMXOMPOp  = queryMXOMPOperation();
            mxQueryMXOMPOperations.add(queryMXOMPOp);
            

            List mxSyncMXOMPOperations = new ArrayList();
            mxPortsAndOperations.put("syncMXOMP", mxSyncMXOMPOperations);
            OperationDesc syncMXOMPOp  = syncMXOMPOperation();
            mxSyncMXOMPOperations.add(syncMXOMPOp);
            

            List mxUpdateMXOMPOperations = new ArrayList();
            mxPortsAndOperations.put("updateMXOMP", mxUpdateMXOMPOperations);
            OperationDesc updateMXOMPOp  = updateMXOMPOperation();
            mxUpdateMXOMPOperations.add(updateMXOMPOp);
            
            // This is the only port key, so getOperationDescriptions with any other port name
            // returns null.
            operationDescriptions.put("MXOMPSOAP11Port", mxPortsAndOperations);
              // Wraps only the outer map. The port map and the lists inside it stay the objects
              // built above, and those are what the getters hand out, so callers must treat them
              // as read-only.
              operationDescriptions = Collections.unmodifiableMap(operationDescriptions);
    }
    
    /**
     * Assembles the descriptor for createMXOMP. It has one input part bound to the CreateMXOMP
     * element and the CreateMXOMPType class, and a return part bound to CreateMXOMPResponse and
     * its response class. It declares no faults and carries options naming the WSDL messages, port
     * type and service. The four builders that follow repeat this shape, changing only the
     * operation name and classes.
     */
    private static OperationDesc createMXOMPOperation() {
        OperationDesc oper = null;        
        
        //parameters
        {
            {
                // params stays null until the inner block assigns the one-element array. The block
                // after it then sets options on params[0], so this order is required to avoid a
                // NullPointerException.
                ParameterDesc[] params = null;
                {ParameterDesc[] param = new  ParameterDesc[1];
                    QName qname;
                    QName xmlType;
                    // The part element and its schema type are in the schema namespace. The
                    // message, port type and service QNames set later use a separate WSDL
                    // namespace.
                    qname = QNameTable.createQName("http://www.ibm.com/maximo", "CreateMXOMP");
                    xmlType = QNameTable.createQName("http://www.ibm.com/maximo", "CreateMXOMPType");
                    // Loads the request class once and caches it in the static field;
                    // initTypeMappings later reuses that field for the CreateMXOMPType key.
                    // ClassNotFoundException is rethrown as NoClassDefFoundError, an unchecked
                    // Error, so it can leave the static initializer without a throws clause.
                    if(createMXOMPTypeClass ==  null){
                         try{
                            createMXOMPTypeClass = Class.forName("com.ibm.ram.repository.web.ws.ccmdb.CreateMXOMPType");
                         }catch(ClassNotFoundException e){ 
                             throw new NoClassDefFoundError(e.getMessage());
                         }
                      }
                    // Input part descriptor: it takes the mode byte 1 and a false fifth flag,
                    // where the return part below takes 2 and true; the remaining flags are the
                    // same in both.
                    param[0] = new ParameterDesc(qname, (byte) 1,xmlType, createMXOMPTypeClass,false, false, false, false, true, false);
                    params = param;}{
                    // partName is the bare local name. partQNameString is the same element written
                    // as the braced namespace followed by the local name, which is the text
                    // QName.toString produces for qname above.
                    params[0].setOption("partName", "CreateMXOMP");
                    params[0].setOption("partQNameString", "{http://www.ibm.com/maximo}CreateMXOMP");
                }
                QName qname2 = null;
                // Response element and type also sit in the schema namespace, with the same names
                // as the request plus a Response suffix.
                qname2 = QNameTable.createQName("http://www.ibm.com/maximo", "CreateMXOMPResponse");
                QName xmlType2 = null;
                xmlType2 = QNameTable.createQName("http://www.ibm.com/maximo", "CreateMXOMPResponseType");
                // Same load-once pattern for the response class. The Class object cached here is
                // later stored under CreateMXOMPResponseType in the type table.
                if(createMXOMPResponseTypeClass ==  null){
                     try{
                        createMXOMPResponseTypeClass = Class.forName("com.ibm.ram.repository.web.ws.ccmdb.CreateMXOMPResponseType");
                     }catch(ClassNotFoundException e){ 
                         throw new NoClassDefFoundError(e.getMessage());
                     }
                  }
                // Return part for the CreateMXOMPResponse element. Its xmlType and class are the
                // same pair that initTypeMappings records for CreateMXOMPResponseType.
                ParameterDesc returnParam = new ParameterDesc(qname2, (byte) 2, xmlType2, createMXOMPResponseTypeClass, true, false, false, false, true, false);
                returnParam.setOption("partName", "CreateMXOMPResponse");
                returnParam.setOption("partQNameString", "{http://www.ibm.com/maximo}CreateMXOMPResponse");
                FaultDesc[] faultArray = null;
                // An empty array rather than null, so the descriptor declares zero faults.
                faultArray = new FaultDesc[] {
                };
                // The second argument pairs an empty namespace with the element's local name. The
                // first argument must match the key under which initOperationDescriptions stores
                // this descriptor.
                oper = new OperationDesc("createMXOMP", QNameTable.createQName("", "CreateMXOMP"), params, returnParam, faultArray, null);
                
                                
                
                // Message QNames are in the WSDL namespace and end in Request or Response. The
                // part elements above are in the schema namespace, so the two sets of names must
                // not be confused when editing.
                oper.setOption("inputMessageQName", QNameTable.createQName("http://www.ibm.com/maximo/wsdl/MXOMP", "CreateMXOMPRequest"));
                
                // Set as a plain string option, not as a QName like the neighbouring options.
                oper.setOption("targetNamespace", "http://www.ibm.com/maximo/wsdl/MXOMP");
                
                oper.setOption("buildNum", "cf160638.12");
                
                // ServiceQName and portTypeQName are identical in all five builders, which ties
                // every operation to one service and one port type.
                oper.setOption("ServiceQName", QNameTable.createQName("http://www.ibm.com/maximo/wsdl/MXOMP", "MXOMP"));
                
                oper.setOption("outputMessageQName", QNameTable.createQName("http://www.ibm.com/maximo/wsdl/MXOMP", "CreateMXOMPResponse"));
                
                oper.setOption("portTypeQName", QNameTable.createQName("http://www.ibm.com/maximo/wsdl/MXOMP", "MXOMPPortType"));
            } 
            // Document style: the SOAP body carries the single part element directly, with no
            // wrapper element named after the operation.
            oper.setStyle(Style.DOCUMENT);
            
         
        }
        // Never null at this point, because oper is assigned unconditionally inside the block
        // before setStyle runs.
        return oper;
    }
    
    /**
     * Same construction as createMXOMPOperation, using the Delete element names and the
     * DeleteMXOMPType and DeleteMXOMPResponseType classes.
     */
    private static OperationDesc deleteMXOMPOperation() {
        OperationDesc oper = null;        
        
        //parameters
        {
            {
                ParameterDesc[] params = null;
                {ParameterDesc[] param = new  ParameterDesc[1];
                    QName qname;
                    QName xmlType;
                    qname = QNameTable.createQName("http://www.ibm.com/maximo", "DeleteMXOMP");
                    xmlType = QNameTable.createQName("http://www.ibm.com/maximo", "DeleteMXOMPType");
                    // Sets deleteMXOMPTypeClass, which initTypeMappings later finds non-null when
                    // it maps DeleteMXOMPType.
                    if(deleteMXOMPTypeClass ==  null){
                         try{
                            deleteMXOMPTypeClass = Class.forName("com.ibm.ram.repository.web.ws.ccmdb.DeleteMXOMPType");
                         }catch(ClassNotFoundException e){ 
                             throw new NoClassDefFoundError(e.getMessage());
                         }
                      }
                    param[0] = new ParameterDesc(qname, (byte) 1,xmlType, deleteMXOMPTypeClass,false, false, false, false, true, false);
                    params = param;}{
                    params[0].setOption("partName", "DeleteMXOMP");
                    params[0].setOption("partQNameString", "{http://www.ibm.com/maximo}DeleteMXOMP");
                }
                QName qname2 = null;
                qname2 = QNameTable.createQName("http://www.ibm.com/maximo", "DeleteMXOMPResponse");
                QName xmlType2 = null;
                xmlType2 = QNameTable.createQName("http://www.ibm.com/maximo", "DeleteMXOMPResponseType");
                if(deleteMXOMPResponseTypeClass ==  null){
                     try{
                        deleteMXOMPResponseTypeClass = Class.forName("com.ibm.ram.repository.web.ws.ccmdb.DeleteMXOMPResponseType");
                     }catch(ClassNotFoundException e){ 
                         throw new NoClassDefFoundError(e.getMessage());
                     }
                  }
                // Same flags as the other return parts; only the element, type and class differ.
                ParameterDesc returnParam = new ParameterDesc(qname2, (byte) 2, xmlType2, deleteMXOMPResponseTypeClass, true, false, false, false, true, false);
                returnParam.setOption("partName", "DeleteMXOMPResponse");
                returnParam.setOption("partQNameString", "{http://www.ibm.com/maximo}DeleteMXOMPResponse");
                FaultDesc[] faultArray = null;
                faultArray = new FaultDesc[] {
                };
                // The name deleteMXOMP must equal the key used when initOperationDescriptions
                // registers this descriptor.
                oper = new OperationDesc("deleteMXOMP", QNameTable.createQName("", "DeleteMXOMP"), params, returnParam, faultArray, null);
                
                                
                
                oper.setOption("inputMessageQName", QNameTable.createQName("http://www.ibm.com/maximo/wsdl/MXOMP", "DeleteMXOMPRequest"));
                
                oper.setOption("targetNamespace", "http://www.ibm.com/maximo/wsdl/MXOMP");
                
                oper.setOption("buildNum", "cf160638.12");
                
                oper.setOption("ServiceQName", QNameTable.createQName("http://www.ibm.com/maximo/wsdl/MXOMP", "MXOMP"));
                
                oper.setOption("outputMessageQName", QNameTable.createQName("http://www.ibm.com/maximo/wsdl/MXOMP", "DeleteMXOMPResponse"));
                
                oper.setOption("portTypeQName", QNameTable.createQName("http://www.ibm.com/maximo/wsdl/MXOMP", "MXOMPPortType"));
            } 
            oper.setStyle(Style.DOCUMENT);
            
         
        }
        return oper;
    }
    
    /**
     * Same construction again for queryMXOMP, with the QueryMXOMPType request class and the
     * QueryMXOMPResponseType response class.
     */
    private static OperationDesc queryMXOMPOperation() {
        OperationDesc oper = null;        
        
        //parameters
        {
            {
                ParameterDesc[] params = null;
                {ParameterDesc[] param = new  ParameterDesc[1];
                    QName qname;
                    QName xmlType;
                    qname = QNameTable.createQName("http://www.ibm.com/maximo", "QueryMXOMP");
                    xmlType = QNameTable.createQName("http://www.ibm.com/maximo", "QueryMXOMPType");
                    if(queryMXOMPTypeClass ==  null){
                         try{
                            queryMXOMPTypeClass = Class.forName("com.ibm.ram.repository.web.ws.ccmdb.QueryMXOMPType");
                         }catch(ClassNotFoundException e){ 
                             throw new NoClassDefFoundError(e.getMessage());
                         }
                      }
                    // Same flags as every other input part, so all five operations take one
                    // document element in.
                    param[0] = new ParameterDesc(qname, (byte) 1,xmlType, queryMXOMPTypeClass,false, false, false, false, true, false);
                    params = param;}{
                    params[0].setOption("partName", "QueryMXOMP");
                    params[0].setOption("partQNameString", "{http://www.ibm.com/maximo}QueryMXOMP");
                }
                QName qname2 = null;
                qname2 = QNameTable.createQName("http://www.ibm.com/maximo", "QueryMXOMPResponse");
                QName xmlType2 = null;
                xmlType2 = QNameTable.createQName("http://www.ibm.com/maximo", "QueryMXOMPResponseType");
                if(queryMXOMPResponseTypeClass ==  null){
                     try{
                        queryMXOMPResponseTypeClass = Class.forName("com.ibm.ram.repository.web.ws.ccmdb.QueryMXOMPResponseType");
                     }catch(ClassNotFoundException e){ 
                         throw new NoClassDefFoundError(e.getMessage());
                     }
                  }
                ParameterDesc returnParam = new ParameterDesc(qname2, (byte) 2, xmlType2, queryMXOMPResponseTypeClass, true, false, false, false, true, false);
                returnParam.setOption("partName", "QueryMXOMPResponse");
                returnParam.setOption("partQNameString", "{http://www.ibm.com/maximo}QueryMXOMPResponse");
                FaultDesc[] faultArray = null;
                faultArray = new FaultDesc[] {
                };
                // Registered under the queryMXOMP key; a lookup with a different letter case does
                // not find it.
                oper = new OperationDesc("queryMXOMP", QNameTable.createQName("", "QueryMXOMP"), params, returnParam, faultArray, null);
                
                                
                
                oper.setOption("inputMessageQName", QNameTable.createQName("http://www.ibm.com/maximo/wsdl/MXOMP", "QueryMXOMPRequest"));
                
                oper.setOption("targetNamespace", "http://www.ibm.com/maximo/wsdl/MXOMP");
                
                oper.setOption("buildNum", "cf160638.12");
                
                oper.setOption("ServiceQName", QNameTable.createQName("http://www.ibm.com/maximo/wsdl/MXOMP", "MXOMP"));
                
                oper.setOption("outputMessageQName", QNameTable.createQName("http://www.ibm.com/maximo/wsdl/MXOMP", "QueryMXOMPResponse"));
                
                oper.setOption("portTypeQName", QNameTable.createQName("http://www.ibm.com/maximo/wsdl/MXOMP", "MXOMPPortType"));
            } 
            oper.setStyle(Style.DOCUMENT);
            
         
        }
        return oper;
    }
    
    /**
     * Same construction for syncMXOMP, with the SyncMXOMPType request class and the
     * SyncMXOMPResponseType response class.
     */
    private static OperationDesc syncMXOMPOperation() {
        OperationDesc oper = null;        
        
        //parameters
        {
            {
                ParameterDesc[] params = null;
                {ParameterDesc[] param = new  ParameterDesc[1];
                    QName qname;
                    QName xmlType;
                    qname = QNameTable.createQName("http://www.ibm.com/maximo", "SyncMXOMP");
                    xmlType = QNameTable.createQName("http://www.ibm.com/maximo", "SyncMXOMPType");
                    if(syncMXOMPTypeClass ==  null){
                         try{
                            syncMXOMPTypeClass = Class.forName("com.ibm.ram.repository.web.ws.ccmdb.SyncMXOMPType");
                         }catch(ClassNotFoundException e){ 
                             throw new NoClassDefFoundError(e.getMessage());
                         }
                      }
                    // The request class was just loaded into syncMXOMPTypeClass, and the type
                    // table reuses that same object.
                    param[0] = new ParameterDesc(qname, (byte) 1,xmlType, syncMXOMPTypeClass,false, false, false, false, true, false);
                    params = param;}{
                    params[0].setOption("partName", "SyncMXOMP");
                    params[0].setOption("partQNameString", "{http://www.ibm.com/maximo}SyncMXOMP");
                }
                QName qname2 = null;
                qname2 = QNameTable.createQName("http://www.ibm.com/maximo", "SyncMXOMPResponse");
                QName xmlType2 = null;
                xmlType2 = QNameTable.createQName("http://www.ibm.com/maximo", "SyncMXOMPResponseType");
                if(syncMXOMPResponseTypeClass ==  null){
                     try{
                        syncMXOMPResponseTypeClass = Class.forName("com.ibm.ram.repository.web.ws.ccmdb.SyncMXOMPResponseType");
                     }catch(ClassNotFoundException e){ 
                         throw new NoClassDefFoundError(e.getMessage());
                     }
                  }
                ParameterDesc returnParam = new ParameterDesc(qname2, (byte) 2, xmlType2, syncMXOMPResponseTypeClass, true, false, false, false, true, false);
                returnParam.setOption("partName", "SyncMXOMPResponse");
                returnParam.setOption("partQNameString", "{http://www.ibm.com/maximo}SyncMXOMPResponse");
                FaultDesc[] faultArray = null;
                faultArray = new FaultDesc[] {
                };
                // The operation name syncMXOMP and the element local name SyncMXOMP differ only in
                // the first letter; both must stay in step with the registration key and the
                // schema.
                oper = new OperationDesc("syncMXOMP", QNameTable.createQName("", "SyncMXOMP"), params, returnParam, faultArray, null);
                
                                
                
                oper.setOption("inputMessageQName", QNameTable.createQName("http://www.ibm.com/maximo/wsdl/MXOMP", "SyncMXOMPRequest"));
                
                oper.setOption("targetNamespace", "http://www.ibm.com/maximo/wsdl/MXOMP");
                
                oper.setOption("buildNum", "cf160638.12");
                
                oper.setOption("ServiceQName", QNameTable.createQName("http://www.ibm.com/maximo/wsdl/MXOMP", "MXOMP"));
                
                oper.setOption("outputMessageQName", QNameTable.createQName("http://www.ibm.com/maximo/wsdl/MXOMP", "SyncMXOMPResponse"));
                
                oper.setOption("portTypeQName", QNameTable.createQName("http://www.ibm.com/maximo/wsdl/MXOMP", "MXOMPPortType"));
            } 
            oper.setStyle(Style.DOCUMENT);
            
         
        }
        return oper;
    }
    
    /**
     * Same construction for updateMXOMP, the last of the five, with the UpdateMXOMPType request
     * class and the UpdateMXOMPResponseType response class.
     */
    private static OperationDesc updateMXOMPOperation() {
        OperationDesc oper = null;        
        
        //parameters
        {
            {
                ParameterDesc[] params = null;
                {ParameterDesc[] param = new  ParameterDesc[1];
                    QName qname;
                    QName xmlType;
                    qname = QNameTable.createQName("http://www.ibm.com/maximo", "UpdateMXOMP");
                    xmlType = QNameTable.createQName("http://www.ibm.com/maximo", "UpdateMXOMPType");
                    if(updateMXOMPTypeClass ==  null){
                         try{
                            updateMXOMPTypeClass = Class.forName("com.ibm.ram.repository.web.ws.ccmdb.UpdateMXOMPType");
                         }catch(ClassNotFoundException e){ 
                             throw new NoClassDefFoundError(e.getMessage());
                         }
                      }
                    param[0] = new ParameterDesc(qname, (byte) 1,xmlType, updateMXOMPTypeClass,false, false, false, false, true, false);
                    params = param;}{
                    params[0].setOption("partName", "UpdateMXOMP");
                    params[0].setOption("partQNameString", "{http://www.ibm.com/maximo}UpdateMXOMP");
                }
                QName qname2 = null;
                qname2 = QNameTable.createQName("http://www.ibm.com/maximo", "UpdateMXOMPResponse");
                QName xmlType2 = null;
                xmlType2 = QNameTable.createQName("http://www.ibm.com/maximo", "UpdateMXOMPResponseType");
                if(updateMXOMPResponseTypeClass ==  null){
                     try{
                        updateMXOMPResponseTypeClass = Class.forName("com.ibm.ram.repository.web.ws.ccmdb.UpdateMXOMPResponseType");
                     }catch(ClassNotFoundException e){ 
                         throw new NoClassDefFoundError(e.getMessage());
                     }
                  }
                // The return part reuses updateMXOMPResponseTypeClass, which initTypeMappings
                // later stores under UpdateMXOMPResponseType.
                ParameterDesc returnParam = new ParameterDesc(qname2, (byte) 2, xmlType2, updateMXOMPResponseTypeClass, true, false, false, false, true, false);
                returnParam.setOption("partName", "UpdateMXOMPResponse");
                returnParam.setOption("partQNameString", "{http://www.ibm.com/maximo}UpdateMXOMPResponse");
                FaultDesc[] faultArray = null;
                faultArray = new FaultDesc[] {
                };
                oper = new OperationDesc("updateMXOMP", QNameTable.createQName("", "UpdateMXOMP"), params, returnParam, faultArray, null);
                
                                
                
                // Message names follow the same Request and Response suffix pattern in the WSDL
                // namespace as in the other four builders.
                oper.setOption("inputMessageQName", QNameTable.createQName("http://www.ibm.com/maximo/wsdl/MXOMP", "UpdateMXOMPRequest"));
                
                oper.setOption("targetNamespace", "http://www.ibm.com/maximo/wsdl/MXOMP");
                
                oper.setOption("buildNum", "cf160638.12");
                
                oper.setOption("ServiceQName", QNameTable.createQName("http://www.ibm.com/maximo/wsdl/MXOMP", "MXOMP"));
                
                oper.setOption("outputMessageQName", QNameTable.createQName("http://www.ibm.com/maximo/wsdl/MXOMP", "UpdateMXOMPResponse"));
                
                oper.setOption("portTypeQName", QNameTable.createQName("http://www.ibm.com/maximo/wsdl/MXOMP", "MXOMPPortType"));
            } 
            oper.setStyle(Style.DOCUMENT);
            
         
        }
        // Returned to initOperationDescriptions, which adds it to the updateMXOMP list.
        return oper;
    }
    /**
     * Builds the QName-to-class table read by getTypeMappings and getJavaType. It holds 34
     * distinct keys, all in the schema namespace, and each one goes through the same
     * load-once-then-put steps.
     */
    private static void initTypeMappings(){
        // typeMap is an alias of the same HashMap, so the puts below fill typeMappings before it
        // is wrapped at the end.
        typeMappings = new HashMap();
        Map typeMap = typeMappings;
        
         QName qn;
         // Keys are QNames. QName.equals compares namespace and local part and ignores any prefix,
         // so getJavaType matches on those two values.
         qn = QNameTable.createQName("http://www.ibm.com/maximo","ProcessingActionType");
         if(processingActionTypeClass ==  null){
              try{
                 processingActionTypeClass = Class.forName("com.ibm.ram.repository.web.ws.ccmdb.ProcessingActionType");
              }catch(ClassNotFoundException e){ 
                  throw new NoClassDefFoundError(e.getMessage());
              }
           }
         // Putting a key that is already present would replace its class silently, so every local
         // name in this method must be unique.
         typeMap.put(qn, processingActionTypeClass);
         qn = QNameTable.createQName("http://www.ibm.com/maximo","OperandModeType");
         if(operandModeTypeClass ==  null){
              try{
                 operandModeTypeClass = Class.forName("com.ibm.ram.repository.web.ws.ccmdb.OperandModeType");
              }catch(ClassNotFoundException e){ 
                  throw new NoClassDefFoundError(e.getMessage());
              }
           }
         typeMap.put(qn, operandModeTypeClass);
         
         // Maps to the primitive boolean class directly, so no Class.forName step is needed.
         // BooleanType below maps to the same class, so two keys share one value.
         qn = QNameTable.createQName("http://www.ibm.com/maximo","ChangeIndicatorType");
         typeMap.put(qn, boolean.class);
         
         qn = QNameTable.createQName("http://www.ibm.com/maximo","QueryOperatorType");
         if(queryOperatorTypeClass ==  null){
              try{
                 queryOperatorTypeClass = Class.forName("com.ibm.ram.repository.web.ws.ccmdb.QueryOperatorType");
              }catch(ClassNotFoundException e){ 
                  throw new NoClassDefFoundError(e.getMessage());
              }
           }
         typeMap.put(qn, queryOperatorTypeClass);
         
         qn = QNameTable.createQName("http://www.ibm.com/maximo","BooleanType");
         typeMap.put(qn, boolean.class);
         
         qn = QNameTable.createQName("http://www.ibm.com/maximo","MaximoVersionType");
         // Loads java.lang.String by name into stringClass. MaximoVersionType is the only key
         // mapped to it.
         if(stringClass ==  null){
              try{
                 stringClass = Class.forName("java.lang.String");
              }catch(ClassNotFoundException e){ 
                  throw new NoClassDefFoundError(e.getMessage());
              }
           }
         typeMap.put(qn, stringClass);
         // From here on, each value type follows the same pattern: build the key, load the class
         // if its field is still null, then put the pair.
         qn = QNameTable.createQName("http://www.ibm.com/maximo","MXStringType");
         if(mxStringTypeClass ==  null){
              try{
                 mxStringTypeClass = Class.forName("com.ibm.ram.repository.web.ws.ccmdb.MXStringType");
              }catch(ClassNotFoundException e){ 
                  throw new NoClassDefFoundError(e.getMessage());
              }
           }
         typeMap.put(qn, mxStringTypeClass);
         qn = QNameTable.createQName("http://www.ibm.com/maximo","MXLongType");
         if(mxLongTypeClass ==  null){
              try{
                 mxLongTypeClass = Class.forName("com.ibm.ram.repository.web.ws.ccmdb.MXLongType");
              }catch(ClassNotFoundException e){ 
                  throw new NoClassDefFoundError(e.getMessage());
              }
           }
         typeMap.put(qn, mxLongTypeClass);
         qn = QNameTable.createQName("http://www.ibm.com/maximo","MXBooleanType");
         if(mxBooleanTypeClass ==  null){
              try{
                 mxBooleanTypeClass = Class.forName("com.ibm.ram.repository.web.ws.ccmdb.MXBooleanType");
              }catch(ClassNotFoundException e){ 
                  throw new NoClassDefFoundError(e.getMessage());
              }
           }
         typeMap.put(qn, mxBooleanTypeClass);
         qn = QNameTable.createQName("http://www.ibm.com/maximo","MXDateTimeType");
         if(mxDateTimeTypeClass ==  null){
              try{
                 mxDateTimeTypeClass = Class.forName("com.ibm.ram.repository.web.ws.ccmdb.MXDateTimeType");
              }catch(ClassNotFoundException e){ 
                  throw new NoClassDefFoundError(e.getMessage());
              }
           }
         typeMap.put(qn, mxDateTimeTypeClass);
         qn = QNameTable.createQName("http://www.ibm.com/maximo","MXStringQueryType");
         if(mxStringQueryTypeClass ==  null){
              try{
                 mxStringQueryTypeClass = Class.forName("com.ibm.ram.repository.web.ws.ccmdb.MXStringQueryType");
              }catch(ClassNotFoundException e){ 
                  throw new NoClassDefFoundError(e.getMessage());
              }
           }
         typeMap.put(qn, mxStringQueryTypeClass);
         qn = QNameTable.createQName("http://www.ibm.com/maximo","MXLongQueryType");
         if(mxLongQueryTypeClass ==  null){
              try{
                 mxLongQueryTypeClass = Class.forName("com.ibm.ram.repository.web.ws.ccmdb.MXLongQueryType");
              }catch(ClassNotFoundException e){ 
                  throw new NoClassDefFoundError(e.getMessage());
              }
           }
         typeMap.put(qn, mxLongQueryTypeClass);
         qn = QNameTable.createQName("http://www.ibm.com/maximo","MXBooleanQueryType");
         if(mxBooleanQueryTypeClass ==  null){
              try{
                 mxBooleanQueryTypeClass = Class.forName("com.ibm.ram.repository.web.ws.ccmdb.MXBooleanQueryType");
              }catch(ClassNotFoundException e){ 
                  throw new NoClassDefFoundError(e.getMessage());
              }
           }
         typeMap.put(qn, mxBooleanQueryTypeClass);
         qn = QNameTable.createQName("http://www.ibm.com/maximo","MXDateTimeQueryType");
         if(mxDateTimeQueryTypeClass ==  null){
              try{
                 mxDateTimeQueryTypeClass = Class.forName("com.ibm.ram.repository.web.ws.ccmdb.MXDateTimeQueryType");
              }catch(ClassNotFoundException e){ 
                  throw new NoClassDefFoundError(e.getMessage());
              }
           }
         typeMap.put(qn, mxDateTimeQueryTypeClass);
         qn = QNameTable.createQName("http://www.ibm.com/maximo","MXOMP_OMP1Type");
         if(mxompOmp1TypeClass ==  null){
              try{
                 mxompOmp1TypeClass = Class.forName("com.ibm.ram.repository.web.ws.ccmdb.MXOMP_OMP1Type");
              }catch(ClassNotFoundException e){ 
                  throw new NoClassDefFoundError(e.getMessage());
              }
           }
         typeMap.put(qn, mxompOmp1TypeClass);
         qn = QNameTable.createQName("http://www.ibm.com/maximo","MXOMP_OMPCIRLN1Type");
         if(mxompOmpcirln1TypeClass ==  null){
              try{
                 mxompOmpcirln1TypeClass = Class.forName("com.ibm.ram.repository.web.ws.ccmdb.MXOMP_OMPCIRLN1Type");
              }catch(ClassNotFoundException e){ 
                  throw new NoClassDefFoundError(e.getMessage());
              }
           }
         typeMap.put(qn, mxompOmpcirln1TypeClass);
         qn = QNameTable.createQName("http://www.ibm.com/maximo","MXOMP_OMPIMLMORLN1Type");
         if(mxompOmpimlmorln1TypeClass ==  null){
              try{
                 mxompOmpimlmorln1TypeClass = Class.forName("com.ibm.ram.repository.web.ws.ccmdb.MXOMP_OMPIMLMORLN1Type");
              }catch(ClassNotFoundException e){ 
                  throw new NoClassDefFoundError(e.getMessage());
              }
           }
         typeMap.put(qn, mxompOmpimlmorln1TypeClass);
         // MXOMPSetType maps to an array class. Class.forName needs the JVM descriptor form, an
         // L-prefixed class name inside a leading bracket and ending in a semicolon, to load
         // MXOMP_OMP1Type[] instead of the element class.
         qn = QNameTable.createQName("http://www.ibm.com/maximo","MXOMPSetType");
         if(mxompOmp1TypeArrayClass ==  null){
              try{
                 mxompOmp1TypeArrayClass = Class.forName("[Lcom.ibm.ram.repository.web.ws.ccmdb.MXOMP_OMP1Type;");
              }catch(ClassNotFoundException e){ 
                  throw new NoClassDefFoundError(e.getMessage());
              }
           }
         typeMap.put(qn, mxompOmp1TypeArrayClass);
         qn = QNameTable.createQName("http://www.ibm.com/maximo","MXOMPQueryType");
         if(mxompQueryTypeClass ==  null){
              try{
                 mxompQueryTypeClass = Class.forName("com.ibm.ram.repository.web.ws.ccmdb.MXOMPQueryType");
              }catch(ClassNotFoundException e){ 
                  throw new NoClassDefFoundError(e.getMessage());
              }
           }
         typeMap.put(qn, mxompQueryTypeClass);
         // The local part starts with '>' and names an anonymous type nested in MXOMPQueryType.
         // The key must match this exact string, '>' characters included, for getJavaType to find
         // it. Here the class name replaces each '>' with '_', giving _MXOMPQueryType_OMP.
         qn = QNameTable.createQName("http://www.ibm.com/maximo",">MXOMPQueryType>OMP");
         if(mxompQueryTypeOmpClass ==  null){
              try{
                 mxompQueryTypeOmpClass = Class.forName("com.ibm.ram.repository.web.ws.ccmdb._MXOMPQueryType_OMP");
              }catch(ClassNotFoundException e){ 
                  throw new NoClassDefFoundError(e.getMessage());
              }
           }
         typeMap.put(qn, mxompQueryTypeOmpClass);
         // A doubly nested anonymous type with two leading '>' characters. Unlike the entry above,
         // its class is plain OMPCIRLN, so class names cannot be derived from these keys by a
         // single rule.
         qn = QNameTable.createQName("http://www.ibm.com/maximo",">>MXOMPQueryType>OMP>OMPCIRLN");
         if(ompcirlnClass ==  null){
              try{
                 ompcirlnClass = Class.forName("com.ibm.ram.repository.web.ws.ccmdb.OMPCIRLN");
              }catch(ClassNotFoundException e){ 
                  throw new NoClassDefFoundError(e.getMessage());
              }
           }
         typeMap.put(qn, ompcirlnClass);
         qn = QNameTable.createQName("http://www.ibm.com/maximo",">>MXOMPQueryType>OMP>OMPIMLMORLN");
         if(ompimlmorlnClass ==  null){
              try{
                 ompimlmorlnClass = Class.forName("com.ibm.ram.repository.web.ws.ccmdb.OMPIMLMORLN");
              }catch(ClassNotFoundException e){ 
                  throw new NoClassDefFoundError(e.getMessage());
              }
           }
         typeMap.put(qn, ompimlmorlnClass);
         qn = QNameTable.createQName("http://www.ibm.com/maximo","OMPKeyType");
         if(ompKeyTypeClass ==  null){
              try{
                 ompKeyTypeClass = Class.forName("com.ibm.ram.repository.web.ws.ccmdb.OMPKeyType");
              }catch(ClassNotFoundException e){ 
                  throw new NoClassDefFoundError(e.getMessage());
              }
           }
         typeMap.put(qn, ompKeyTypeClass);
         // Like MXOMPSetType, OMPMboKeySetType maps to an array class, here OMPKeyType[], loaded
         // with the descriptor form.
         qn = QNameTable.createQName("http://www.ibm.com/maximo","OMPMboKeySetType");
         if(ompKeyTypeArrayClass ==  null){
              try{
                 ompKeyTypeArrayClass = Class.forName("[Lcom.ibm.ram.repository.web.ws.ccmdb.OMPKeyType;");
              }catch(ClassNotFoundException e){ 
                  throw new NoClassDefFoundError(e.getMessage());
              }
           }
         typeMap.put(qn, ompKeyTypeArrayClass);
         // The request and response classes from here on were already loaded by the operation
         // builders when the static block ran. Each null check is therefore false and the cached
         // Class goes straight into the table; these forName branches run only if this method ran
         // before those builders.
         qn = QNameTable.createQName("http://www.ibm.com/maximo","CreateMXOMPType");
         if(createMXOMPTypeClass ==  null){
              try{
                 createMXOMPTypeClass = Class.forName("com.ibm.ram.repository.web.ws.ccmdb.CreateMXOMPType");
              }catch(ClassNotFoundException e){ 
                  throw new NoClassDefFoundError(e.getMessage());
              }
           }
         typeMap.put(qn, createMXOMPTypeClass);
         qn = QNameTable.createQName("http://www.ibm.com/maximo","QueryMXOMPType");
         if(queryMXOMPTypeClass ==  null){
              try{
                 queryMXOMPTypeClass = Class.forName("com.ibm.ram.repository.web.ws.ccmdb.QueryMXOMPType");
              }catch(ClassNotFoundException e){ 
                  throw new NoClassDefFoundError(e.getMessage());
              }
           }
         typeMap.put(qn, queryMXOMPTypeClass);
         qn = QNameTable.createQName("http://www.ibm.com/maximo","SyncMXOMPType");
         if(syncMXOMPTypeClass ==  null){
              try{
                 syncMXOMPTypeClass = Class.forName("com.ibm.ram.repository.web.ws.ccmdb.SyncMXOMPType");
              }catch(ClassNotFoundException e){ 
                  throw new NoClassDefFoundError(e.getMessage());
              }
           }
         typeMap.put(qn, syncMXOMPTypeClass);
         qn = QNameTable.createQName("http://www.ibm.com/maximo","UpdateMXOMPType");
         if(updateMXOMPTypeClass ==  null){
              try{
                 updateMXOMPTypeClass = Class.forName("com.ibm.ram.repository.web.ws.ccmdb.UpdateMXOMPType");
              }catch(ClassNotFoundException e){ 
                  throw new NoClassDefFoundError(e.getMessage());
              }
           }
         typeMap.put(qn, updateMXOMPTypeClass);
         qn = QNameTable.createQName("http://www.ibm.com/maximo","DeleteMXOMPType");
         if(deleteMXOMPTypeClass ==  null){
              try{
                 deleteMXOMPTypeClass = Class.forName("com.ibm.ram.repository.web.ws.ccmdb.DeleteMXOMPType");
              }catch(ClassNotFoundException e){ 
                  throw new NoClassDefFoundError(e.getMessage());
              }
           }
         typeMap.put(qn, deleteMXOMPTypeClass);
         qn = QNameTable.createQName("http://www.ibm.com/maximo","CreateMXOMPResponseType");
         if(createMXOMPResponseTypeClass ==  null){
              try{
                 createMXOMPResponseTypeClass = Class.forName("com.ibm.ram.repository.web.ws.ccmdb.CreateMXOMPResponseType");
              }catch(ClassNotFoundException e){ 
                  throw new NoClassDefFoundError(e.getMessage());
              }
           }
         typeMap.put(qn, createMXOMPResponseTypeClass);
         qn = QNameTable.createQName("http://www.ibm.com/maximo","QueryMXOMPResponseType");
         if(queryMXOMPResponseTypeClass ==  null){
              try{
                 queryMXOMPResponseTypeClass = Class.forName("com.ibm.ram.repository.web.ws.ccmdb.QueryMXOMPResponseType");
              }catch(ClassNotFoundException e){ 
                  throw new NoClassDefFoundError(e.getMessage());
              }
           }
         typeMap.put(qn, queryMXOMPResponseTypeClass);
         qn = QNameTable.createQName("http://www.ibm.com/maximo","SyncMXOMPResponseType");
         if(syncMXOMPResponseTypeClass ==  null){
              try{
                 syncMXOMPResponseTypeClass = Class.forName("com.ibm.ram.repository.web.ws.ccmdb.SyncMXOMPResponseType");
              }catch(ClassNotFoundException e){ 
                  throw new NoClassDefFoundError(e.getMessage());
              }
           }
         typeMap.put(qn, syncMXOMPResponseTypeClass);
         qn = QNameTable.createQName("http://www.ibm.com/maximo","DeleteMXOMPResponseType");
         if(deleteMXOMPResponseTypeClass ==  null){
              try{
                 deleteMXOMPResponseTypeClass = Class.forName("com.ibm.ram.repository.web.ws.ccmdb.DeleteMXOMPResponseType");
              }catch(ClassNotFoundException e){ 
                  throw new NoClassDefFoundError(e.getMessage());
              }
           }
         typeMap.put(qn, deleteMXOMPResponseTypeClass);
         qn = QNameTable.createQName("http://www.ibm.com/maximo","UpdateMXOMPResponseType");
         if(updateMXOMPResponseTypeClass ==  null){
              try{
                 updateMXOMPResponseTypeClass = Class.forName("com.ibm.ram.repository.web.ws.ccmdb.UpdateMXOMPResponseType");
              }catch(ClassNotFoundException e){ 
                  throw new NoClassDefFoundError(e.getMessage());
              }
           }
         typeMap.put(qn, updateMXOMPResponseTypeClass);
         // Replaces the field with a read-only view. Any put after this point throws
         // UnsupportedOperationException, so every entry has to be added above this line.
         typeMappings = Collections.unmodifiableMap(typeMappings);
    }
    
    /**
     * Returns the shared read-only view, not a copy, so mutation attempts by callers throw
     * UnsupportedOperationException.
     */
    public Map getTypeMappings(){
          return typeMappings;
    }

    /**
     * Returns null for any QName outside the 34 keys, including a known local name in a different
     * namespace. The cast holds because every stored value is a Class.
     */
    public Class getJavaType(QName xmlType){
          return (Class)typeMappings.get(xmlType);
    }
    
    /**
     * Returns the inner operation map for the port, or null for any name other than
     * MXOMPSOAP11Port. The map returned is the inner map built in initOperationDescriptions, not a
     * wrapped view.
     */
    public Map getOperationDescriptions(String portName) {
        return (Map) operationDescriptions.get(portName);
    }
  
    /**
     * Looks up the port first and then the operation. For example, (MXOMPSOAP11Port, queryMXOMP)
     * yields a one-element list holding the query descriptor, while QueryMXOMP yields null because
     * keys are matched exactly.
     */
    public List getOperationDescriptions(String portName, String operationName) {
        Map portOperationMap = (Map) operationDescriptions.get(portName);
            // Handles the unknown-port case, so the second lookup is never called on null.
            if(portOperationMap != null){
                return (List) portOperationMap.get(operationName);   
            }
            // Returns null, not an empty list, for an unknown port, the same result an unknown
            // operation under the known port gives.
            return null;
    }
}
