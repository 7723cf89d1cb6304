/*
 * Each test runs against a repository started before it and stopped after it. The helper gives the
 * handler an end point with the repository's URL and credentials and a request for the
 * TESTCONNECTION operation, then reads the flag that the handler wrote on the record. A reachable
 * repository marks the record "Y" and one that has been stopped "N"; a request with no target set
 * only makes the call and returns null.
 */
package com.ibm.ram.ccmdb.im.imram;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import psdi.iface.mic.MaxEndPointInfo;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;

import com.ibm.ism.pmrel.app.swdist.PmRelSwDistMbo;
import com.ibm.ram.client.RepositoryStandIn;

/**
 * I1: the release application's end point tests its connection to the repository and marks the
 * record it was given.
 */
public class RAMHandlerTest {

	private RepositoryStandIn repository;

	@Before
	public void start() throws Exception {
		repository = new RepositoryStandIn();
	}

	@After
	public void stop() {
		repository.stop();
	}

	/**
	 * Returns the TESTCONNECTION field of the record after the handler has run.
	 */
	private static String testConnection(String url) throws Exception {
		MaxEndPointInfo endPoint = new MaxEndPointInfo();
		endPoint.setProperty(RAMHandler.URL, url);
		endPoint.setProperty(RAMHandler.USERNAME, "admin");
		endPoint.setProperty(RAMHandler.PASSWORD, "secret");
		final PmRelSwDistMbo record = new PmRelSwDistMbo();
		Map<String, Object> metaData = new HashMap<String, Object>();
		metaData.put("LMONAME", "TESTCONNECTION");
		// Every index and every add give the same record, and the count is 1, so however the
		// handler reaches a record it writes to the one read at the end.
		metaData.put("TARGETMBOSET", new MboSetRemote() {
			public MboRemote getMbo(int index) {
				return record;
			}

			public int count() {
				return 1;
			}

			public MboRemote add() {
				return record;
			}
		});
		// No second argument is given to invoke.
		new RAMHandler(endPoint).invoke(metaData, null);
		return record.getString("TESTCONNECTION");
	}

	@Test
	public void connectionTestMarksTheRecord() throws Exception {
		assertEquals("Y", testConnection(repository.getURL()));
		// The URL is kept before the stop so that the second check is made against an address that
		// no longer answers.
		String down = repository.getURL();
		repository.stop();
		assertEquals("N", testConnection(down));
	}

	@Test
	public void aConnectionTestWithoutARecordOnlyTests() throws Exception {
		MaxEndPointInfo endPoint = new MaxEndPointInfo();
		endPoint.setProperty(RAMHandler.URL, repository.getURL());
		endPoint.setProperty(RAMHandler.USERNAME, "admin");
		endPoint.setProperty(RAMHandler.PASSWORD, "secret");
		Map<String, Object> metaData = new HashMap<String, Object>();
		metaData.put("LMONAME", "TESTCONNECTION");
		// Without a TARGETMBOSET the call has no record to mark and returns null.
		assertNull(new RAMHandler(endPoint).invoke(metaData, null));
	}
}
