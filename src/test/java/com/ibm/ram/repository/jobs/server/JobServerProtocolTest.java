package com.ibm.ram.repository.jobs.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ibm.ram.cache.Cache;
import com.ibm.ram.cache.NotificationManager;
import com.ibm.ram.repository.fsearch.artifacts.ArtifactHandlerConfiguration;
import com.ibm.ram.repository.testsupport.RepositoryFixture;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.ConnectException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The job server (job A1) started in this process by its main, as its launcher starts it, beside the
 * test repository: the database type derby is refused by its own database set-up, so it goes on
 * with the repository's data source that this process already has. It answers on loopback only. A
 * job or ClearQuest server started without its settings logs why it could not start.
 */
public class JobServerProtocolTest {

	private static final String KEY = "handshake-key-of-this-run";

	private static int port;

	@BeforeClass
	public static void startJobServer() throws Exception {
		RepositoryFixture.start();
		ServerSocket free = new ServerSocket(0);
		port = free.getLocalPort();
		free.close();
		String folder = URLEncoder.encode(Files.createTempDirectory("jobserver").toString(), "UTF-8");
		RepositoryFixture.setSetting("com.ibm.ram.index.folder", URLDecoder.decode(folder, "UTF-8"));
		System.setProperty("LOG_ROOT", Files.createTempDirectory("jobserverlogs").toString());
		final String[] args = { "derby", "localhost", "1527", "repository", "ram", "", "noExportPath", Integer.toString(port), "none", folder, folder, folder, folder, KEY };
		PrintStream out = System.out, err = System.err;
		Thread server = new Thread() {
			public void run() {
				JobServer.main(args);
			}
		};
		server.setDaemon(true);
		server.start();
		// main sends this process's output to its log files; the tests' output stays where it was
		for (int i = 0; i < 300 && !listening(); i++) {
			Thread.sleep(100);
		}
		System.setOut(out);
		System.setErr(err);
		System.clearProperty("LOG_ROOT");
	}

	/**
	 * Frees what the job server's start took in this process, as its stop command does (but for
	 * leaving the process), and puts back what it set, for the other tests of the run.
	 */
	@AfterClass
	public static void releaseJobServer() throws Exception {
		NotificationManager.INSTANCE.releaseForContext();
		Cache.removeCache(RemoteProcessServerBase.INDEXER_WAR_ID);
		// the index jobs of this process run in the server again, with its session and folders
		JobServer.MAIN_HANDLER = null;
		ArtifactHandlerConfiguration.getInstance().setInsideApplicationServer(true);
		RepositoryFixture.setSetting("com.ibm.ram.index.folder", null);
	}

	private static boolean listening() throws Exception {
		try {
			new Socket(InetAddress.getByName(null), port).close();
			return true;
		} catch (ConnectException e) {
			return false;
		}
	}

	private static Socket send(int command) throws Exception {
		Socket socket = new Socket(InetAddress.getByName(null), port);
		socket.getOutputStream().write(command);
		socket.getOutputStream().flush();
		return socket;
	}

	@Test
	public void aHandshakeIsAnsweredWithTheKey() throws Exception {
		Socket socket = send(7);
		try {
			assertEquals(KEY, new BufferedReader(new InputStreamReader(socket.getInputStream())).readLine());
		} finally {
			socket.close();
		}
	}

	@Test
	public void anUnknownCommandIsAnsweredWith103() throws Exception {
		Socket socket = send(42);
		try {
			assertEquals(103, socket.getInputStream().read());
			assertEquals("the server closes the connection", -1, socket.getInputStream().read());
		} finally {
			socket.close();
		}
	}

	@Test
	public void anIndexerRunReportsItsStatusUntilItEndsAndIsNotStartedTwice() throws Exception {
		Socket socket = send(5);
		try {
			Thread.sleep(1000); // the first run has begun; its first status comes after 5 seconds
			Socket second = send(5);
			try {
				assertEquals("the indexer is already running", 101, second.getInputStream().read());
			} finally {
				second.close();
			}
			InputStream in = socket.getInputStream();
			int code = in.read();
			int statusLines = 0;
			for (; code == 104; code = in.read()) {
				for (int c = in.read(); c != '\n' && c != -1; c = in.read()) {
				}
				statusLines++;
			}
			assertTrue("a status line while the indexer runs", statusLines > 0);
			assertEquals("the metrics indexer ended", 100, code);
		} finally {
			socket.close();
		}
	}

	/** The jobs that the server's newer builder jobs hand it, a rebuild of the asset index and its purge, run to their end. */
	@Test
	public void aRebuildAndAPurgeOfTheIndexRunToTheirEnd() throws Exception {
		for (int command : new int[] { 13, 15 }) {
			Socket socket = send(command);
			try {
				InputStream in = socket.getInputStream();
				int code = in.read();
				for (; code == 104; code = in.read()) {
					for (int c = in.read(); c != '\n' && c != -1; c = in.read()) {
					}
				}
				assertEquals("command " + command + " ended", 100, code);
			} finally {
				socket.close();
			}
		}
	}

	/**
	 * Each server started as its launcher starts it (a process of its own, with its log configuration), but with no
	 * storage folders: its start fails before its server runs, and its log under LOG_ROOT says why.
	 */
	@Test
	public void aServerStartedWithoutItsSettingsLogsWhyItFailed() throws Exception {
		String[][] servers = { { "JobServer", "Unable to start index job server" }, { "CQServer", "Unexpected Error in CQ Serevr" } };
		for (String[] server : servers) {
			File logs = Files.createTempDirectory("failedstartlogs").toFile();
			Process process = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(), "-cp",
					System.getProperty("surefire.test.class.path", System.getProperty("java.class.path")),
					"-Dlog4j.configuration=ram.jobserver.log4j.xml", "-DJOB_SERVER_LOG=debug", "-DLOG_ROOT=" + logs,
					JobServer.class.getPackage().getName() + "." + server[0], "derby").start();
			assertTrue(process.waitFor(60, TimeUnit.SECONDS));
			String log = new String(Files.readAllBytes(new File(logs, "debug.log").toPath()), "UTF-8");
			assertTrue(log, log.contains(server[1]) && log.contains("ArrayIndexOutOfBoundsException"));
		}
	}
}
