/*
 * Writes small XML and schema files into a temporary folder, runs a fresh XMLValidator on each by
 * its file URI, and checks the errors it reports. A document that names no schema and one that
 * matches the schema it names must pass. A value of the wrong type and a tag left open must each
 * fail, and the first error must give the line it is on.
 */
package com.ibm.ram.wsdl.validation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;

import org.eclipse.wst.wsdl.validation.internal.IValidationMessage;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The XML check of the service validation policy, on files that the test writes.
 */
public class XMLValidatorTest {

	/**
	 * JUnit makes a new empty folder before each test and deletes it after, so the files of one
	 * test are never seen by another.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Returns the file's URI, not its path, because setFile is given a URI; relative schema
	 * locations in the document are resolved against that URI.
	 */
	private String write(String name, String text) throws IOException {
		File file = new File(folder.getRoot(), name);
		Writer writer = new FileWriter(file);
		writer.write(text);
		writer.close();
		return file.toURI().toString();
	}

	private XMLValidator run(String uri) {
		XMLValidator validator = new XMLValidator();
		validator.setFile(uri);
		validator.run();
		return validator;
	}

	@Test
	public void xmlIsCheckedForFormAndAgainstTheSchemaItNames() throws IOException {
		// The schema is written first and into the same folder, since the documents name it by the
		// relative location count.xsd.
		write("count.xsd", "<xs:schema xmlns:xs='http://www.w3.org/2001/XMLSchema'><xs:element name='count' type='xs:int'/></xs:schema>");
		String schemaRef = " xmlns:xsi='http://www.w3.org/2001/XMLSchema-instance' xsi:noNamespaceSchemaLocation='count.xsd'";

		assertFalse(run(write("plain.xml", "<any><thing/></any>")).hasErrors());
		assertFalse(run(write("valid.xml", "<count" + schemaRef + ">3</count>")).hasErrors());

		XMLValidator invalid = run(write("invalid.xml", "<count" + schemaRef + ">three</count>"));
		assertTrue(invalid.hasErrors());
		IValidationMessage message = (IValidationMessage) invalid.getErrors().get(0);
		assertEquals(IValidationMessage.SEV_ERROR, message.getSeverity());
		assertEquals(1, message.getLine());

		XMLValidator malformed = run(write("malformed.xml", "<a>\n<b></a>"));
		assertTrue(malformed.hasErrors());
		assertEquals(2, ((IValidationMessage) malformed.getErrors().get(0)).getLine());
	}
}
