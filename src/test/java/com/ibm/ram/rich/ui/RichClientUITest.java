/*
 * Reads the plug-in manifest's Export-Package header and walks the declared methods of six API
 * classes by reflection. For each public method, it gathers the parameter, exception and return
 * types and records every com.ibm type whose package is not in the exported list. The test passes
 * only when nothing is recorded.
 */
package com.ibm.ram.rich.ui;

import static org.junit.Assert.assertEquals;

import java.io.FileInputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.jar.Manifest;

import org.junit.Test;

import com.ibm.ram.batch.ui.AbstractBatchUIContributor;
import com.ibm.ram.batch.ui.IBatchClientEditor;
import com.ibm.ram.rich.core.RichClientCorePlugin;
import com.ibm.ram.rich.ui.downloadasset.AbstractDownloadAssetContributor;
import com.ibm.ram.rich.ui.scm.TeamUIContributor;

/**
 * R21: another plug-in calls the plug-in's API (RichClientUI.search, the core plug-in's sessions, the base classes of its
 * extension points): the bundle exports the package of every type of the program that the API's methods take or give.
 */
public class RichClientUITest {

	@Test
	public void theBundleExportsThePackagesOfItsAPIsTypes() throws Exception {
		FileInputStream in = new FileInputStream("016_ram/plugin/META-INF/MANIFEST.MF");
		// Entries are split on commas and compared as whole strings against bare package names.
		List<String> exported = Arrays.asList(new Manifest(in).getMainAttributes().getValue("Export-Package").split(",\\s*"));
		in.close();
		List<String> missing = new ArrayList<String>();
		for (Class<?> api : new Class<?>[] { RichClientUI.class, RichClientCorePlugin.class, AbstractDownloadAssetContributor.class,
				TeamUIContributor.class, AbstractBatchUIContributor.class, IBatchClientEditor.class }) {
			for (Method method : api.getDeclaredMethods()) {
				List<Class<?>> types = new ArrayList<Class<?>>(Arrays.asList(method.getParameterTypes()));
				types.addAll(Arrays.asList(method.getExceptionTypes()));
				types.add(method.getReturnType());
				for (Class<?> type : types) {
					// One array level is unwrapped, so a Foo[] parameter is checked as Foo.
					type = type.isArray() ? type.getComponentType() : type;
					// The name check runs before getPackage, so primitives and void are skipped
					// without ever asking for their package. Duplicates are recorded once.
					if (java.lang.reflect.Modifier.isPublic(method.getModifiers()) && type.getName().startsWith("com.ibm.")
							&& !exported.contains(type.getPackage().getName()) && !missing.contains(type.getName())) {
						missing.add(type.getName());
					}
				}
			}
		}
		// Comparing the string form makes a failure print the names of the unexported types.
		assertEquals("[]", missing.toString());
	}
}
