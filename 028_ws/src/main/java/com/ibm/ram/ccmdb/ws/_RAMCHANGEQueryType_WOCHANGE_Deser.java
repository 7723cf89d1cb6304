package com.ibm.ram.ccmdb.ws;

import com.ibm.ws.webservices.engine.description.TypeDesc;
import com.ibm.ws.webservices.engine.encoding.ser.BeanDeserializer;
import com.ibm.ws.webservices.engine.utils.QNameTable;

import java.util.List;

import javax.xml.namespace.QName;

public class _RAMCHANGEQueryType_WOCHANGE_Deser extends BeanDeserializer {
    /**
     * Constructor
     */
    public _RAMCHANGEQueryType_WOCHANGE_Deser(
           Class javaType, QName xmlType, TypeDesc typeDesc) {
        // The TypeDesc passed here is supplied by whatever builds this deserializer; only the bean
        // class and the child names below are fixed in this file.
        super(javaType, xmlType, typeDesc);
    }

    /**
     * Create the initial value object.
     */
    public void createValue()
    {
        // Must run before tryElementSetFromList, which casts value to _RAMCHANGEQueryType_WOCHANGE
        // on every match.
        value = new _RAMCHANGEQueryType_WOCHANGE();
    }

    protected boolean tryElementSetFromString(QName qName, String strValue) {
        // Text children are never stored on the bean here; every call returns false.
        return false;

    }
    protected boolean tryAttributeSetFromString(QName qName, String strValue) {
        // Attributes are never mapped onto the bean, so every call returns false.
        return false;
    }

    protected boolean tryElementSetFromObject(QName qName, Object objValue) {
        // Unlike the CI deserializer, this type has no single-object children, so every
        // object-valued child is refused.
        return false;

    }

    protected boolean tryElementSetFromList(QName qName, List list) {
        // The == test matches only the exact QName instance held in CHANGEBY_QNAME, so callers
        // must obtain names through the same QNameTable.
        if ( qName == CHANGEBY_QNAME ) {
            // Sizing the array to list.size() lets toArray fill it in place. For example, a list
            // of four items gives a length-4 array, and an empty list gives a length-0 array.
            com.ibm.ram.ccmdb.ws.MXStringQueryType[] objValue = new com.ibm.ram.ccmdb.ws.MXStringQueryType[list.size()];
            // A list element of another type makes toArray throw ArrayStoreException, and the
            // setter is then skipped.
            list.toArray(objValue);
            ((_RAMCHANGEQueryType_WOCHANGE)value).setCHANGEBY(objValue);
            return true;
        }
        if ( qName == CINUM_QNAME ) {
            com.ibm.ram.ccmdb.ws.MXStringQueryType[] objValue = new com.ibm.ram.ccmdb.ws.MXStringQueryType[list.size()];
            list.toArray(objValue);
            ((_RAMCHANGEQueryType_WOCHANGE)value).setCINUM(objValue);
            return true;
        }
        if ( qName == CLASSSTRUCTUREID_QNAME ) {
            com.ibm.ram.ccmdb.ws.MXStringQueryType[] objValue = new com.ibm.ram.ccmdb.ws.MXStringQueryType[list.size()];
            list.toArray(objValue);
            ((_RAMCHANGEQueryType_WOCHANGE)value).setCLASSSTRUCTUREID(objValue);
            return true;
        }
        if ( qName == DESCRIPTION_QNAME ) {
            com.ibm.ram.ccmdb.ws.MXStringQueryType[] objValue = new com.ibm.ram.ccmdb.ws.MXStringQueryType[list.size()];
            list.toArray(objValue);
            ((_RAMCHANGEQueryType_WOCHANGE)value).setDESCRIPTION(objValue);
            return true;
        }
        if ( qName == EXTERNALREFID_QNAME ) {
            com.ibm.ram.ccmdb.ws.MXStringQueryType[] objValue = new com.ibm.ram.ccmdb.ws.MXStringQueryType[list.size()];
            list.toArray(objValue);
            ((_RAMCHANGEQueryType_WOCHANGE)value).setEXTERNALREFID(objValue);
            return true;
        }
        if ( qName == OWNER_QNAME ) {
            com.ibm.ram.ccmdb.ws.MXStringQueryType[] objValue = new com.ibm.ram.ccmdb.ws.MXStringQueryType[list.size()];
            list.toArray(objValue);
            ((_RAMCHANGEQueryType_WOCHANGE)value).setOWNER(objValue);
            return true;
        }
        if ( qName == PARENT_QNAME ) {
            com.ibm.ram.ccmdb.ws.MXStringQueryType[] objValue = new com.ibm.ram.ccmdb.ws.MXStringQueryType[list.size()];
            list.toArray(objValue);
            ((_RAMCHANGEQueryType_WOCHANGE)value).setPARENT(objValue);
            return true;
        }
        if ( qName == PARENTCHGSSTATUS_QNAME ) {
            // PARENTCHGSSTATUS is the only child built as an MXBooleanQueryType array; every other
            // list child here is MXStringQueryType.
            com.ibm.ram.ccmdb.ws.MXBooleanQueryType[] objValue = new com.ibm.ram.ccmdb.ws.MXBooleanQueryType[list.size()];
            list.toArray(objValue);
            ((_RAMCHANGEQueryType_WOCHANGE)value).setPARENTCHGSSTATUS(objValue);
            return true;
        }
        if ( qName == PMCHGAPPROVALSTATE_QNAME ) {
            com.ibm.ram.ccmdb.ws.MXStringQueryType[] objValue = new com.ibm.ram.ccmdb.ws.MXStringQueryType[list.size()];
            list.toArray(objValue);
            ((_RAMCHANGEQueryType_WOCHANGE)value).setPMCHGAPPROVALSTATE(objValue);
            return true;
        }
        if ( qName == REPORTEDBY_QNAME ) {
            com.ibm.ram.ccmdb.ws.MXStringQueryType[] objValue = new com.ibm.ram.ccmdb.ws.MXStringQueryType[list.size()];
            list.toArray(objValue);
            ((_RAMCHANGEQueryType_WOCHANGE)value).setREPORTEDBY(objValue);
            return true;
        }
        if ( qName == SITEID_QNAME ) {
            com.ibm.ram.ccmdb.ws.MXStringQueryType[] objValue = new com.ibm.ram.ccmdb.ws.MXStringQueryType[list.size()];
            list.toArray(objValue);
            ((_RAMCHANGEQueryType_WOCHANGE)value).setSITEID(objValue);
            return true;
        }
        // STATUS, like CINUM, CLASSSTRUCTUREID and DESCRIPTION, also appears in the CI
        // deserializer. Each class keeps its own constant for it.
        if ( qName == STATUS_QNAME ) {
            com.ibm.ram.ccmdb.ws.MXStringQueryType[] objValue = new com.ibm.ram.ccmdb.ws.MXStringQueryType[list.size()];
            list.toArray(objValue);
            ((_RAMCHANGEQueryType_WOCHANGE)value).setSTATUS(objValue);
            return true;
        }
        if ( qName == WONUM_QNAME ) {
            com.ibm.ram.ccmdb.ws.MXStringQueryType[] objValue = new com.ibm.ram.ccmdb.ws.MXStringQueryType[list.size()];
            list.toArray(objValue);
            ((_RAMCHANGEQueryType_WOCHANGE)value).setWONUM(objValue);
            return true;
        }
        if ( qName == WORKTYPE_QNAME ) {
            com.ibm.ram.ccmdb.ws.MXStringQueryType[] objValue = new com.ibm.ram.ccmdb.ws.MXStringQueryType[list.size()];
            list.toArray(objValue);
            ((_RAMCHANGEQueryType_WOCHANGE)value).setWORKTYPE(objValue);
            return true;
        }
        // An element name outside the fourteen handled here stores nothing and reports false.
        return false;

    }

    /**
     * Each constant is built once when the class loads and is compared by reference in
     * tryElementSetFromList. Replacing createQName with new QName would leave every == test above
     * false.
     */
    private final static QName WORKTYPE_QNAME = QNameTable.createQName("http://www.ibm.com/maximo", "WORKTYPE");
    private final static QName REPORTEDBY_QNAME = QNameTable.createQName("http://www.ibm.com/maximo", "REPORTEDBY");
    private final static QName CLASSSTRUCTUREID_QNAME = QNameTable.createQName("http://www.ibm.com/maximo", "CLASSSTRUCTUREID");
    private final static QName STATUS_QNAME = QNameTable.createQName("http://www.ibm.com/maximo", "STATUS");
    private final static QName PMCHGAPPROVALSTATE_QNAME = QNameTable.createQName("http://www.ibm.com/maximo", "PMCHGAPPROVALSTATE");
    private final static QName CINUM_QNAME = QNameTable.createQName("http://www.ibm.com/maximo", "CINUM");
    private final static QName EXTERNALREFID_QNAME = QNameTable.createQName("http://www.ibm.com/maximo", "EXTERNALREFID");
    private final static QName SITEID_QNAME = QNameTable.createQName("http://www.ibm.com/maximo", "SITEID");
    private final static QName DESCRIPTION_QNAME = QNameTable.createQName("http://www.ibm.com/maximo", "DESCRIPTION");
    private final static QName PARENT_QNAME = QNameTable.createQName("http://www.ibm.com/maximo", "PARENT");
    private final static QName WONUM_QNAME = QNameTable.createQName("http://www.ibm.com/maximo", "WONUM");
    private final static QName OWNER_QNAME = QNameTable.createQName("http://www.ibm.com/maximo", "OWNER");
    private final static QName CHANGEBY_QNAME = QNameTable.createQName("http://www.ibm.com/maximo", "CHANGEBY");
    private final static QName PARENTCHGSSTATUS_QNAME = QNameTable.createQName("http://www.ibm.com/maximo", "PARENTCHGSSTATUS");
}
