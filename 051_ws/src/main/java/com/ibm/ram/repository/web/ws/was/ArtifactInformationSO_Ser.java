package com.ibm.ram.repository.web.ws.was;

import com.ibm.ws.webservices.engine.description.TypeDesc;
import com.ibm.ws.webservices.engine.encoding.SerializationContext;
import com.ibm.ws.webservices.engine.utils.QNameTable;

import java.io.IOException;

import javax.xml.namespace.QName;

/**
 * Writes an ArtifactInformationSO: one child element for each of its properties, in field order, after
 * those of the type it extends. Subclasses' serializers call addElements before writing their own.
 */
public class ArtifactInformationSO_Ser extends Artifact_Ser {
    public ArtifactInformationSO_Ser(Class _javaType, QName _xmlType, TypeDesc _typeDesc) {
        super(_javaType, _xmlType, _typeDesc);
    }

    protected void addElements(Object value, SerializationContext context) throws IOException {
        super.addElements(value, context);
        ArtifactInformationSO bean = (ArtifactInformationSO) value;
        serializeChild(QNAME_GENRE, null, bean.getGenre(), QNAME_GENRE_TYPE, true, null, context);
        serializeChild(QNAME_PRIMARY_TYPE, null, bean.getPrimaryType(), QNAME_PRIMARY_TYPE_TYPE, true, null, context);
    }

    private static final QName QNAME_GENRE = QNameTable.createQName("", "genre");
    private static final QName QNAME_GENRE_TYPE = QNameTable.createQName("http://www.w3.org/2001/XMLSchema", "string");
    private static final QName QNAME_PRIMARY_TYPE = QNameTable.createQName("", "primaryType");
    private static final QName QNAME_PRIMARY_TYPE_TYPE = QNameTable.createQName("http://www.w3.org/2001/XMLSchema", "string");
}
