package com.ibm.ram.internal.rich.ui.util;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

/**
 * The workbench's start (R20): NLS binds each text field of the plug-in's message classes to the key
 * of its name in the class's bundle, and warns of each one that has none; every icon that plugin.xml
 * names ships with the plug-in.
 */
public class MessagesTest {

	@Test
	public void everyTextHasItsKeyAndEveryIconOfPluginXmlShips() throws Exception {
		List<String> missing = new ArrayList<String>();
		for (Class<?> messages : new Class<?>[] { Messages.class, com.ibm.ram.internal.rich.core.util.UIMessages.class,
				com.ibm.ram.internal.rich.core.scm.teamconcert.Messages.class }) {
			ResourceBundle bundle = ResourceBundle.getBundle(messages.getName());
			for (Field field : messages.getFields()) {
				if (Modifier.isStatic(field.getModifiers()) && field.getType() == String.class && !bundle.containsKey(field.getName())) {
					missing.add(field.getName());
				}
			}
		}
		Matcher icon = Pattern.compile("(?:icon|image)=\"([^\"]+)\"").matcher(
				new String(Files.readAllBytes(new File("016_ram/plugin/plugin.xml").toPath()), "UTF-8"));
		while (icon.find()) {
			if (!new File("016_ram/plugin", icon.group(1)).isFile()) {
				missing.add(icon.group(1));
			}
		}
		assertEquals("[]", missing.toString());
	}
}
