/*
 * Writes a response file in ISO-8859-1 and checks that SilentSetup.getParameterMap reads it in
 * properties syntax: comment lines are skipped, = or : serve as separator with the spaces around
 * it dropped, and escapes and line continuations are resolved. A missing file gives an empty map
 * without throwing.
 */
package com.ibm.ram.repository.setup.web.servlets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The response file of the silent setup (J16): its keys are the wizard's form fields.
 */
public class SilentSetupTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void readsEachFieldOfTheResponseFileInPropertiesSyntax() throws Exception {
		File responseFile = folder.newFile("silentSetup.properties");
		Writer writer = new OutputStreamWriter(new FileOutputStream(responseFile), "ISO-8859-1");
		writer.write("# a comment line is no field\n");
		// Each pair of backslashes written here is read back as one, giving C:\IBM\apps\was.
		writer.write("ramFilesInstallLocation=C:\\\\IBM\\\\apps\\\\was\n");
		writer.write("databaseType : DB2\n");
		writer.write("RAM_Persist = /opt/ram/persist\n");
		// The trailing backslash joins the next line, whose leading spaces are dropped, giving
		// Master Administrator.
		writer.write("adminDisplayName=Master \\\n    Administrator\n");
		writer.close();

		Map parameterMap = SilentSetup.getParameterMap(responseFile.getAbsolutePath());

		assertEquals(4, parameterMap.size());
		assertEquals("C:\\IBM\\apps\\was", parameterMap.get("ramFilesInstallLocation"));
		assertEquals("DB2", parameterMap.get("databaseType"));
		assertEquals("/opt/ram/persist", parameterMap.get("RAM_Persist"));
		assertEquals("Master Administrator", parameterMap.get("adminDisplayName"));
	}

	@Test
	public void aMissingResponseFileGivesNoFieldsAndNoError() {
		Map parameterMap = SilentSetup.getParameterMap(new File(folder.getRoot(), "absent.properties").getAbsolutePath());

		assertTrue(parameterMap.isEmpty());
	}
}
