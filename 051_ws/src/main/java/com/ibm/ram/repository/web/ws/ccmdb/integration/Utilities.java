/*
 * Builds a fresh repository object for each service record and fills it field by field, unwrapping
 * each service value through the private value overloads. Relation and spec arrays are copied
 * element by element into new arrays of the repository's element types, so the result refers to no
 * service record objects. Each copy method reads only its argument and writes only the new object,
 * so the methods may be called in any order.
 */
package com.ibm.ram.repository.web.ws.ccmdb.integration;

import com.ibm.ram.repository.ccmdb.MXAUTHCI_CI1Type;
import com.ibm.ram.repository.ccmdb.MXAUTHCI_CIRELATION1Type;
import com.ibm.ram.repository.ccmdb.MXAUTHCI_CISPEC1Type;
import com.ibm.ram.repository.ccmdb.MXCLASSIFICATION_CLASSSTRUCTURE1Type;
import com.ibm.ram.repository.ccmdb.MXOMP_OMP1Type;
import com.ibm.ram.repository.web.ws.ccmdb.MXDateTimeType;
import com.ibm.ram.repository.web.ws.ccmdb.MXDoubleType;
import com.ibm.ram.repository.web.ws.ccmdb.MXLongType;
import com.ibm.ram.repository.web.ws.ccmdb.MXStringType;

import java.util.Calendar;

/**
 * Copies the generated web-service records of the configuration-management database into the
 * repository's types of the same simple name; a field that the service left out stays null (0 for numbers).
 */
public class Utilities {

	/**
	 * The source type is written with its full package because the repository type of the same
	 * simple name is the one imported.
	 */
	public static MXAUTHCI_CI1Type copy(com.ibm.ram.repository.web.ws.ccmdb.MXAUTHCI_CI1Type from) {
		MXAUTHCI_CI1Type to = new MXAUTHCI_CI1Type();
		to.setCINUM(value(from.getCINUM()));
		to.setCIGUID(value(from.getCIGUID()));
		to.setCLASSSTRUCTUREID(value(from.getCLASSSTRUCTUREID()));
		to.setDESCRIPTION(value(from.getDESCRIPTION()));
		to.setPERSONID(value(from.getPERSONID()));
		com.ibm.ram.repository.web.ws.ccmdb.MXAUTHCI_CIRELATION1Type[] relations = from.getCIRELATION();
		// A null relation array leaves CIRELATION unset on the copy, while an empty array yields
		// an empty copy array that is set. For example, a record with two relations gives a copy
		// array of length two, each element built from RELATIONNUM, SOURCECI and TARGETCI.
		if (relations != null) {
			MXAUTHCI_CIRELATION1Type[] copies = new MXAUTHCI_CIRELATION1Type[relations.length];
			for (int i = 0; i < relations.length; i++) {
				copies[i] = new MXAUTHCI_CIRELATION1Type();
				copies[i].setRELATIONNUM(value(relations[i].getRELATIONNUM()));
				copies[i].setSOURCECI(value(relations[i].getSOURCECI()));
				copies[i].setTARGETCI(value(relations[i].getTARGETCI()));
			}
			to.setCIRELATION(copies);
		}
		com.ibm.ram.repository.web.ws.ccmdb.MXAUTHCI_CISPEC1Type[] specs = from.getCISPEC();
		// Specs follow the same rule as relations; NUMVALUE goes through the double overload, so
		// an absent number arrives as 0.0, not null.
		if (specs != null) {
			MXAUTHCI_CISPEC1Type[] copies = new MXAUTHCI_CISPEC1Type[specs.length];
			for (int i = 0; i < specs.length; i++) {
				copies[i] = new MXAUTHCI_CISPEC1Type();
				copies[i].setCISPECID(value(specs[i].getCISPECID()));
				copies[i].setASSETATTRID(value(specs[i].getASSETATTRID()));
				copies[i].setALNVALUE(value(specs[i].getALNVALUE()));
				copies[i].setNUMVALUE(value(specs[i].getNUMVALUE()));
				copies[i].setMEASUREUNITID(value(specs[i].getMEASUREUNITID()));
			}
			to.setCISPEC(copies);
		}
		return to;
	}

	public static MXCLASSIFICATION_CLASSSTRUCTURE1Type copy(com.ibm.ram.repository.web.ws.ccmdb.MXCLASSIFICATION_CLASSSTRUCTURE1Type from) {
		MXCLASSIFICATION_CLASSSTRUCTURE1Type to = new MXCLASSIFICATION_CLASSSTRUCTURE1Type();
		to.setCLASSSTRUCTUREID(value(from.getCLASSSTRUCTUREID()));
		to.setCLASSIFICATIONID(value(from.getCLASSIFICATIONID()));
		to.setDESCRIPTION(value(from.getDESCRIPTION()));
		to.setHIERARCHYPATH(value(from.getHIERARCHYPATH()));
		return to;
	}

	public static MXOMP_OMP1Type copy(com.ibm.ram.repository.web.ws.ccmdb.MXOMP_OMP1Type from) {
		MXOMP_OMP1Type to = new MXOMP_OMP1Type();
		to.setNAME(value(from.getNAME()));
		to.setDESCRIPTION(value(from.getDESCRIPTION()));
		to.setDISPLAYLABEL(value(from.getDISPLAYLABEL()));
		to.setHOSTNAME(value(from.getHOSTNAME()));
		to.setMANUFACTURER(value(from.getMANUFACTURER()));
		to.setPRODUCTNAME(value(from.getPRODUCTNAME()));
		to.setVERSION(value(from.getVERSION()));
		to.setCHANGEBY(value(from.getCHANGEBY()));
		to.setCHANGEDATE(value(from.getCHANGEDATE()));
		return to;
	}

	/**
	 * The overload is picked at compile time from the getter's return type, so changing a wrapper
	 * type in the service records changes which default applies. For the numeric overloads, a real
	 * 0 and an absent field give the same result.
	 */
	private static String value(MXStringType field) {
		return field == null ? null : field.get_value();
	}

	private static long value(MXLongType field) {
		return field == null ? 0 : field.get_value();
	}

	private static double value(MXDoubleType field) {
		return field == null ? 0 : field.get_value();
	}

	private static Calendar value(MXDateTimeType field) {
		return field == null ? null : field.get_value();
	}
}
