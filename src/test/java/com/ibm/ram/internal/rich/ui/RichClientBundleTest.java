package com.ibm.ram.internal.rich.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assume.assumeTrue;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.eclipse.core.runtime.adaptor.EclipseStarter;
import org.junit.Test;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.wiring.BundleWiring;

/**
 * The start (README): the workbench that the build lays out in target/workbench, with the plug-in bundle among its
 * bundles. In a JVM of its own (the framework's class path only), Equinox installs the bundles of config.ini, the IDE
 * workbench opens the plug-in's perspective, and the plug-in bundle resolves and its activator starts.
 */
public class RichClientBundleTest {

	private static final String PLUGIN = "com.ibm.ram.rich.ui.extension";

	@Test(timeout = 240000)
	public void theBundleResolvesAndItsActivatorStartsInTheWorkbench() throws Exception {
		assertEquals("RESOLVED ACTIVE ", printedInTheWorkbench(PLUGIN + " "));
	}

	/**
	 * What the workbench's JVM (main below, with the check named, if any) prints on the lines that begin with the
	 * prefix, each without it and followed by a space; skipped where the build has not laid out the workbench or there
	 * is no display.
	 */
	public static String printedInTheWorkbench(String prefix, String... check) throws Exception {
		File workbench = new File("target/workbench");
		assumeTrue("the workbench is laid out by the build", new File(workbench, "configuration/config.ini").exists());
		assumeTrue("a display (xvfb-run)", System.getenv("DISPLAY") != null);
		File area = Files.createTempDirectory("workbench").toFile();
		List<String> command = new ArrayList<String>(Arrays.asList(new File(System.getProperty("java.home"), "bin/java")
				.getPath(), "-Xmx1g", "-cp", new File(workbench, "org.eclipse.osgi.jar").getPath() + File.pathSeparator
				+ new File("target/test-classes").getPath(), RichClientBundleTest.class.getName(),
				workbench.getAbsolutePath(), area.getAbsolutePath()));
		command.addAll(Arrays.asList(check));
		Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
		String printed = "";
		BufferedReader out = new BufferedReader(new InputStreamReader(process.getInputStream(), "UTF-8"));
		for (String line = out.readLine(); line != null; line = out.readLine()) {
			if (line.startsWith(prefix)) {
				printed += line.substring(prefix.length()) + " ";
			}
		}
		process.waitFor();
		return printed;
	}

	/**
	 * In the workbench's JVM: starts Equinox as the README's command does (config.ini's bundles, the IDE application,
	 * the workspace and configuration in the folder given), opens the plug-in's perspective and prints the plug-in
	 * bundle's state once resolved and once its activator has run (or the time ran out), then runs the check named.
	 */
	public static void main(String[] args) throws Exception {
		Properties ini = new Properties();
		FileInputStream in = new FileInputStream(new File(args[0], "configuration/config.ini"));
		ini.load(in);
		in.close();
		Map<String, String> properties = new HashMap<String, String>();
		for (String name : ini.stringPropertyNames()) {
			properties.put(name, ini.getProperty(name));
		}
		properties.put("osgi.install.area", new File(args[0]).toURI().toString());
		properties.put("osgi.configuration.area", new File(args[1], "configuration").toURI().toString());
		properties.put("osgi.instance.area", new File(args[1], "workspace").toURI().toString());
		EclipseStarter.setInitialProperties(properties);
		BundleContext context = EclipseStarter.startup(
				new String[] { "-perspective", "com.ibm.ram.internal.rich.ui.perspective.RichClientPerspective" }, null);
		Bundle plugin = null;
		for (Bundle bundle : context.getBundles()) {
			if (PLUGIN.equals(bundle.getSymbolicName())) {
				plugin = bundle;
			}
		}
		context.getBundle(0).adapt(org.osgi.framework.wiring.FrameworkWiring.class).resolveBundles(null);
		// resolved: waiting for its first class to be loaded (lazy activation) or not started
		System.out.println(PLUGIN + " " + (plugin.getState() == Bundle.STARTING ? "RESOLVED" : name(plugin.getState())));
		Thread application = new Thread() {
			public void run() {
				try {
					EclipseStarter.run((Object) null);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		application.setDaemon(true);
		application.start();
		for (int i = 0; i < 120 && plugin.getState() != Bundle.ACTIVE; i++) {
			Thread.sleep(1000);
		}
		System.out.println(PLUGIN + " " + name(plugin.getState()));
		if (args.length > 2) {
			// a test's own check of the plug-in's pages (args[2], a class of the test classes), run in the plug-in's classes
			try {
				new URLClassLoader(new URL[] { new File("target/test-classes").toURI().toURL() },
						plugin.adapt(BundleWiring.class).getClassLoader()).loadClass(args[2]).getMethod("main", String[].class)
						.invoke(null, (Object) args);
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
		System.out.flush();
		Runtime.getRuntime().halt(0);
	}

	private static String name(int state) {
		return state == Bundle.ACTIVE ? "ACTIVE" : state == Bundle.RESOLVED ? "RESOLVED" : state == Bundle.STARTING
				? "STARTING" : state == Bundle.INSTALLED ? "INSTALLED" : String.valueOf(state);
	}
}
