package com.ibm.ram.repository.setup.web;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.sql.DriverManager;
import java.util.Scanner;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * What the setup's tries need on this machine: the WebSphere stand-in's profile folder, the
 * application's archive, the DB2 driver jar (the stand-in's classes, as README makes it) and a
 * Derby database for it.
 */
public final class SetupFixture {

	private SetupFixture() {
	}

	/** One profile for the run: the WebSphere stand-in keeps one configuration a process. */
	public static void profile() {
		System.setProperty("user.install.root", new File("target/setup-profile").getAbsolutePath());
	}

	/** A folder with the application's archive: its two web modules and their context roots. */
	public static File applicationFiles(File folder) throws Exception {
		ZipOutputStream ear = new ZipOutputStream(new FileOutputStream(new File(folder, "com.ibm.ram.repository.web_runtime.ear")));
		ear.putNextEntry(new ZipEntry("META-INF/application.xml"));
		ear.write(("<application><module><web><web-uri>com.ibm.ram.repository.web.war</web-uri><context-root>ram</context-root></web></module>"
				+ "<module><web><web-uri>com.ibm.ram.repository.web.ws.was.war</web-uri><context-root>ram.ws</context-root></web></module></application>")
				.getBytes("UTF-8"));
		ear.close();
		return folder;
	}

	/** A folder with db2jcc4.jar. */
	public static File driverJars(File folder) throws Exception {
		ZipOutputStream jar = new ZipOutputStream(new FileOutputStream(new File(folder, "db2jcc4.jar")));
		for (File file : new File("target/classes/com/ibm/db2/jcc").listFiles()) {
			jar.putNextEntry(new ZipEntry("com/ibm/db2/jcc/" + file.getName()));
			jar.write(Files.readAllBytes(file.toPath()));
		}
		jar.close();
		return folder;
	}

	/** A new, empty database; the DB2 stand-in takes its path as the database name. */
	public static String database(File folder, String name) throws Exception {
		String path = new File(folder, name).getAbsolutePath();
		DriverManager.getConnection("jdbc:derby:" + path + ";create=true").close();
		return path;
	}

	/** The page that the URL answers in the session of the cookie (cookie[0], kept up to date), with the form posted if one is given. */
	public static String page(String url, String[] cookie, String form) throws Exception {
		HttpURLConnection http = (HttpURLConnection) new URL(url).openConnection();
		http.setInstanceFollowRedirects(false);
		if (cookie[0] != null) {
			http.setRequestProperty("Cookie", cookie[0]);
		}
		if (form != null) {
			http.setDoOutput(true);
			OutputStream out = http.getOutputStream();
			out.write(form.getBytes("UTF-8"));
			out.close();
		}
		if (http.getHeaderField("Set-Cookie") != null) {
			cookie[0] = http.getHeaderField("Set-Cookie").split(";")[0];
		}
		InputStream in = http.getResponseCode() == 200 ? http.getInputStream() : http.getErrorStream();
		return http.getResponseCode() + " " + (in == null ? "" : new Scanner(in, "UTF-8").useDelimiter("\\A").next());
	}
}
