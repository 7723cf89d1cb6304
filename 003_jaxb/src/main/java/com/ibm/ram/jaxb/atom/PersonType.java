/*
 * Binds an Atom person construct whose children are kept as JAXBElement wrappers in one list
 * rather than as typed fields.
 */
package com.ibm.ram.jaxb.atom;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElementRef;
import javax.xml.bind.annotation.XmlType;

/**
 * An Atom person construct (author): its name elements.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PersonType", propOrder = {
    "nameAndUriAndEmail"
})
public class PersonType {

    // Resolves through the scoped name declaration in this package's ObjectFactory. Each matching
    // child arrives as a JAXBElement whose QName tells which element it is.
    @XmlElementRef(name = "name", namespace = "http://www.w3.org/2005/Atom", type = JAXBElement.class)
    protected List<JAXBElement<?>> nameAndUriAndEmail;

    public List<JAXBElement<?>> getNameAndUriAndEmail() {
        if (nameAndUriAndEmail == null) {
            nameAndUriAndEmail = new ArrayList<JAXBElement<?>>();
        }
        return this.nameAndUriAndEmail;
    }
}
