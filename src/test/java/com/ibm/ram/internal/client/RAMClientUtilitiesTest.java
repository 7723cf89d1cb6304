/*
 * Checks that the client's web-service calls over HTTPS refuse a server whose certificate signs
 * itself. The test makes a key pair with the runtime's keytool and serves it from a TLS socket. A
 * thread accepts one connection on that socket. The test then applies RAMClientUtilities' SSL
 * settings and calls the RAM1 service, and it passes only when the failure's cause chain holds an
 * SSLHandshakeException.
 */
package com.ibm.ram.internal.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;
import java.net.URL;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLServerSocket;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.ibm.ram.repository.web.ws.core.v72.RAM1ServiceLocator;

/**
 * The client's web services over HTTPS, set up as RAMClient sets them up.
 */
public class RAMClientUtilitiesTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void webServicesRefuseAServerCertificateThatIsNotTrusted() throws Exception {
		// a server whose certificate signs itself, which the Java runtime does not trust
		File keystore = new File(folder.getRoot(), "server.p12");
		Process keytool = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/keytool").getPath(), "-genkeypair",
				"-alias", "server", "-keyalg", "RSA", "-dname", "CN=localhost", "-validity", "2", "-storetype", "PKCS12",
				"-keystore", keystore.getPath(), "-storepass", "secret", "-keypass", "secret").inheritIO().start();
		// A nonzero exit means no keystore was written, so the test stops here instead of failing
		// later on a missing file.
		assertEquals(0, keytool.waitFor());
		KeyStore keys = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(keystore)) {
			keys.load(in, "secret".toCharArray());
		}
		KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		keyManagers.init(keys, "secret".toCharArray());
		SSLContext context = SSLContext.getInstance("TLS");
		context.init(keyManagers.getKeyManagers(), null, null);
		// Port 0 lets the system choose a free port, which getLocalPort reads back for the URL.
		final SSLServerSocket server = (SSLServerSocket) context.getServerSocketFactory().createServerSocket(0);
		Thread accept = new Thread() {
			public void run() {
				// Takes the single connection and blocks reading until the client drops it, so the
				// server side of the handshake runs.
				try (Socket socket = server.accept()) {
					socket.getInputStream().read();
				} catch (IOException e) {
					// the client broke off the handshake
				}
			}
		};
		accept.start();
		try {
			RAMClientUtilities.updateWebServicesSSLProperties();
			new RAM1ServiceLocator().getRAM1(new URL("https://localhost:" + server.getLocalPort() + "/ram.ws/services/RAM1")).getVersion();
			fail("the web service accepted a certificate that is not trusted");
		} catch (Exception e) {
			Throwable cause = e;
			while (cause != null && !(cause instanceof SSLHandshakeException)) {
				cause = cause.getCause();
			}
			if (cause == null) {
				throw e;
			}
		} finally {
			// The wait is bounded so that a thread stuck in accept cannot hang the test.
			accept.join(10000);
			server.close();
		}
	}
}
