/*
 * Rebuilds a CITEMPLATE query bean from XML for the engine's bean deserializer. createValue
 * supplies the empty bean first; later each repeated child element arrives as a collected list and
 * is turned into a typed array on that bean. Every string or single-object hook returns false, so
 * all five fields are set only through tryElementSetFromList, which picks the setter by comparing
 * the element name against the static QName constants.
 */
package com.ibm.ram.ccmdb.ws;

import com.ibm.ws.webservices.engine.description.TypeDesc;
import com.ibm.ws.webservices.engine.encoding.ser.BeanDeserializer;
import com.ibm.ws.webservices.engine.utils.QNameTable;

import java.util.List;

import javax.xml.namespace.QName;

public class _RAMCITEMPLATEQueryT_1058747517_CITEMPLATE_Deser extends BeanDeserializer {


    /**
     * Constructor
     */
    public _RAMCITEMPLATEQueryT_1058747517_CITEMPLATE_Deser(
           Class _javaType, QName _xmlType,
           TypeDesc _typeDesc) {
        super(_javaType, _xmlType, _typeDesc);
    }

    /**
     * Create a vanilla object of this class.
     * for internal use.
     */
    public void createValue() {
        // Stores the new bean in the inherited value field. tryElementSetFromList casts that
        // field, so this must run before any element is set.
        value = new _RAMCITEMPLATEQueryT_1058747517_CITEMPLATE();
    }

    /**
     * No element of this bean is set from a plain string.
     */
    protected boolean tryElementSetFromString(QName qname, String value) {

        // Returning false tells the base class this element was not handled here.
        return false;
    }

    /**
     * This bean has no attributes.
     */
    protected boolean tryAttributeSetFromString(QName qname, String value) {

        return false;
    }

    /**
     * No element of this bean is set from a single object.
     */
    protected boolean tryElementSetFromObject(QName qname, Object object) {

        return false;
    }

    /**
     * Sets a repeated element from the collected list of values.
     */
    protected boolean tryElementSetFromList(QName qname, List list) {

                    // Names are compared with ==, so a match needs the incoming QName to be the
                    // same instance as the constant obtained from QNameTable; an equal but
                    // separate instance falls through to false.
                    if (qname == ACTCICLASSID_QNAME) {
                        // Presized to the list length: a list of three entries gives an array of
                        // length three passed to the setter, and an empty list gives a zero-length
                        // array.
                        MXStringQueryType[] values =
                            new MXStringQueryType[list.size()];
                        // toArray fills the typed array, so any list entry that is not an
                        // MXStringQueryType raises ArrayStoreException here.
                        values = (MXStringQueryType[])
                            list.toArray(values);
                        
                        ((_RAMCITEMPLATEQueryT_1058747517_CITEMPLATE) this.value).setACTCICLASSID(values);
                        return true;
                    }

                    if (qname == CICLASSID_QNAME) {
                        MXStringQueryType[] values =
                            new MXStringQueryType[list.size()];
                        values = (MXStringQueryType[])
                            list.toArray(values);
                        
                        ((_RAMCITEMPLATEQueryT_1058747517_CITEMPLATE) this.value).setCICLASSID(values);
                        return true;
                    }

                    if (qname == CITEMPLATEID_QNAME) {
                        // CITEMPLATEID is the only field collected as MXLongQueryType; the other
                        // four use MXStringQueryType.
                        MXLongQueryType[] values =
                            new MXLongQueryType[list.size()];
                        values = (MXLongQueryType[])
                            list.toArray(values);
                        
                        ((_RAMCITEMPLATEQueryT_1058747517_CITEMPLATE) this.value).setCITEMPLATEID(values);
                        return true;
                    }

                    if (qname == TOPACTCICLASSID_QNAME) {
                        MXStringQueryType[] values =
                            new MXStringQueryType[list.size()];
                        values = (MXStringQueryType[])
                            list.toArray(values);
                        
                        ((_RAMCITEMPLATEQueryT_1058747517_CITEMPLATE) this.value).setTOPACTCICLASSID(values);
                        return true;
                    }

                    if (qname == TOPCICLASSID_QNAME) {
                        MXStringQueryType[] values =
                            new MXStringQueryType[list.size()];
                        values = (MXStringQueryType[])
                            list.toArray(values);
                        
                        ((_RAMCITEMPLATEQueryT_1058747517_CITEMPLATE) this.value).setTOPCICLASSID(values);
                        return true;
                    }
        // An element name matching none of the five constants is reported as not handled.
        return false;
    }

    /**
     * These constants are the identities that tryElementSetFromList compares against, created in
     * the maximo namespace when the class loads.
     */
    private static final QName TOPCICLASSID_QNAME = QNameTable.createQName("http://www.ibm.com/maximo", "TOPCICLASSID");
    private static final QName CICLASSID_QNAME = QNameTable.createQName("http://www.ibm.com/maximo", "CICLASSID");
    private static final QName TOPACTCICLASSID_QNAME = QNameTable.createQName("http://www.ibm.com/maximo", "TOPACTCICLASSID");
    private static final QName CITEMPLATEID_QNAME = QNameTable.createQName("http://www.ibm.com/maximo", "CITEMPLATEID");
    private static final QName ACTCICLASSID_QNAME = QNameTable.createQName("http://www.ibm.com/maximo", "ACTCICLASSID");

}
