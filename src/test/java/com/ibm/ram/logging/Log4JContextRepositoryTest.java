package com.ibm.ram.logging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import java.net.URL;
import java.net.URLClassLoader;

import org.apache.log4j.Hierarchy;
import org.apache.log4j.Level;
import org.apache.log4j.spi.LoggerRepository;
import org.apache.log4j.spi.RootLogger;
import org.junit.Test;

/**
 * The server's web applications share one logging repository, each through its own context: one
 * that stops with a safe default gets the default for itself, and the others keep their logging.
 */
public class Log4JContextRepositoryTest {

	@Test
	public void aStoppedContextGetsTheDefaultAndTheOthersKeepTheShare() throws Exception {
		ClassLoader own = Thread.currentThread().getContextClassLoader();
		ClassLoader web = new URLClassLoader(new URL[0], own), services = new URLClassLoader(new URL[0], own);
		Log4JContextRepository contexts = new Log4JContextRepository();
		Hierarchy shared = new Hierarchy(new RootLogger(Level.DEBUG));
		shared.getRootLogger().setLevel(Level.INFO);
		try {
			Thread.currentThread().setContextClassLoader(web);
			contexts.createSharedRepository("ram", shared);
			Thread.currentThread().setContextClassLoader(services);
			contexts.addToShared("ram");

			Thread.currentThread().setContextClassLoader(web);
			contexts.shutdown(true);

			assertEquals(Level.INFO, shared.getRootLogger().getLevel());
			LoggerRepository stopped = contexts.getLoggerRepository();
			assertNotSame(shared, stopped);
			// ram.default.log4j.xml: warnings to the console
			assertEquals(Level.WARN, stopped.getRootLogger().getLevel());
		} finally {
			Thread.currentThread().setContextClassLoader(own);
		}
	}
}
