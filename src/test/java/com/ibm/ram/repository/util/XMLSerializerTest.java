package com.ibm.ram.repository.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.ibm.ram.repository.ccmdb.MXOMP_OMP1Type;
import com.ibm.ram.repository.ccmdb.MXOMP_OMPCIRLN1Type;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

import org.junit.Test;

/**
 * The beans that the asset publisher reads from its clients, as CREATEOMP reads an operational
 * management product: only the classes that the publisher names are made.
 */
public class XMLSerializerTest {

	@Test
	public void theNamedBeansAreReadAndNoOtherObject() throws Exception {
		MXOMP_OMP1Type omp = new MXOMP_OMP1Type();
		omp.setNAME("Order service");
		omp.setCHANGEDATE(Calendar.getInstance());
		omp.setOMPCIRLN(new MXOMP_OMPCIRLN1Type[] { new MXOMP_OMPCIRLN1Type() });
		omp.getOMPCIRLN()[0].setCIGUID("G1");
		MXOMP_OMP1Type read = (MXOMP_OMP1Type) XMLSerializer.decodeXML(XMLSerializer.encodeToXML(omp), MXOMP_OMP1Type.class, MXOMP_OMPCIRLN1Type.class);
		assertEquals("Order service", read.getNAME());
		assertEquals(omp.getCHANGEDATE().getTime(), read.getCHANGEDATE().getTime());
		assertEquals("G1", read.getOMPCIRLN()[0].getCIGUID());

		try {
			// the list that the publisher's GETSRCHDOCUMENT writes
			XMLSerializer.decodeXML(XMLSerializer.encodeToXML(new ArrayList<String>(Arrays.asList("a", "b"))), MXOMP_OMP1Type.class);
			fail("a list is made");
		} catch (Exception expected) {
			// refused
		}
	}
}
