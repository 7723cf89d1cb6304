/*
 * Rebuilds a TaskSO from XML. createValue makes an empty bean, and each child element is then
 * dispatched by QName to a setter. Text elements fill the comment, link and description directly,
 * and fill the two times and the type code after SimpleDeserializer parses them. The origin user
 * and the target-user array arrive as already-decoded objects through tryElementSetFromObject.
 */
package com.ibm.ram.repository.web.ws.was;

import com.ibm.ws.webservices.engine.description.TypeDesc;
import com.ibm.ws.webservices.engine.encoding.ser.BeanDeserializer;
import com.ibm.ws.webservices.engine.encoding.ser.SimpleDeserializer;
import com.ibm.ws.webservices.engine.utils.QNameTable;

import java.util.List;

import javax.xml.namespace.QName;

public class TaskSO_Deser extends BeanDeserializer {

    private final static QName QName_0_78 = QNameTable.createQName("",
            "targetUsers");

    private final static QName QName_0_82 = QNameTable.createQName("",
            "todoType");

    private final static QName QName_0_81 = QNameTable.createQName("",
            "todoOrigin");

    private final static QName QName_0_75 = QNameTable.createQName("",
            "completedComment");

    private final static QName QName_0_76 = QNameTable.createQName("",
            "completedTime");

    private final static QName QName_0_80 = QNameTable.createQName("",
            "todoDescription");

    private final static QName QName_0_77 = QNameTable.createQName("",
            "createdTime");

    private final static QName QName_0_79 = QNameTable.createQName("",
            "todoLink");

    public TaskSO_Deser(Class _javaType, QName _xmlType,
            TypeDesc _typeDesc) {
        super(_javaType, _xmlType, _typeDesc);
    }

    public void createValue() {
        value = new TaskSO();
    }

    protected boolean tryElementSetFromString(QName qName, String strValue) {

        if (qName == QName_0_75) {
            ((TaskSO) value).setCompletedComment(strValue);
            return true;
        } else if (qName == QName_0_76) {
            ((TaskSO) value).setCompletedTime(SimpleDeserializer
                    .parselong(strValue));
            return true;
        } else if (qName == QName_0_77) {
            ((TaskSO) value).setCreatedTime(SimpleDeserializer
                    .parselong(strValue));
            return true;
        } else if (qName == QName_0_79) {
            ((TaskSO) value).setTodoLink(strValue);
            return true;
        } else if (qName == QName_0_80) {
            ((TaskSO) value).setTodoDescription(strValue);
            return true;
        } else if (qName == QName_0_82) {
            ((TaskSO) value).setTodoType(SimpleDeserializer
                    .parseint(strValue));
            return true;
        }

        return false;
    }

    protected boolean tryAttributeSetFromString(QName qName, String strValue) {
        return false;
    }

    protected boolean tryElementSetFromObject(QName qName, Object objValue) {

        if (objValue == null) { // If value is NULL return true.
            return true;
        }

        if (qName == QName_0_78) {
            // A List is copied into a new array of the same size, so two decoded users give a
            // UserInformation[2]. Otherwise the value must already be a UserInformation[], or the
            // cast throws ClassCastException.
            if (objValue instanceof List) {
                UserInformation[] values = new UserInformation[((List) objValue)
                        .size()];
                ((List) objValue).toArray(values);
                ((TaskSO) value).setTargetUsers(values);
            } else {
                ((TaskSO) value)
                        .setTargetUsers((UserInformation[]) objValue);
            }
            return true;

        } else if (qName == QName_0_81) {
            ((TaskSO) value).setTodoOrigin((UserInformation) objValue);
            return true;

        }

        return false;
    }

    protected boolean tryElementSetFromList(QName qName, List listValue) {
        return false;
    }
}
