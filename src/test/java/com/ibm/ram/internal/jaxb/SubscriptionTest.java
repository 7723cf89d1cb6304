/*
 * Marshals a Subscription to XML and unmarshals it again, checking that the created Timestamp
 * keeps its exact millisecond value.
 */
package com.ibm.ram.internal.jaxb;

import static org.junit.Assert.assertEquals;

import com.ibm.ram.internal.jaxb.util.JAXButil;

import java.io.StringReader;
import java.io.StringWriter;
import java.sql.Timestamp;

import javax.xml.bind.JAXBElement;
import javax.xml.namespace.QName;
import javax.xml.transform.stream.StreamSource;

import org.junit.Test;

/** A subscription as the REST services write it in XML and read it back. */
public class SubscriptionTest {

	@Test
	public void aSubscriptionReadsBackWithTheTimeItWasCreated() throws Exception {
		Subscription subscription = new Subscription();
		subscription.setTitle("Parsers");
		// 1234567890000 ms ends in three zeros, so it is a whole number of seconds.
		subscription.setCreated(new Timestamp(1234567890000L));
		StringWriter xml = new StringWriter();
		// Wrapping the object in a JAXBElement with the QName subscription gives the marshaller an
		// element name for it; the cast to String selects that overload of getXMLMarshaller for
		// the null argument.
		JAXButil.getXMLMarshaller((String) null).marshal(new JAXBElement<Subscription>(new QName("subscription"), Subscription.class, subscription), xml);
		Subscription back = JAXButil.getXMLunMarshaller().unmarshal(new StreamSource(new StringReader(xml.toString())), Subscription.class).getValue();
		// The written XML is the failure message, so a mismatch shows exactly what was produced.
		assertEquals(xml.toString(), 1234567890000L, back.getCreated().getTime());
	}
}
