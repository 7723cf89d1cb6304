package com.ibm.ram.repository.setup.web.database;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * The Oracle data source of the setup's database step, as the step rewrites one read from WebSphere.
 */
public class OracleWASDataSourceTest {

	@Test
	public void aNewDatabaseNameKeepsTheSIDFormOfTheURLReadFromWebSphere() {
		OracleWASDataSource dataSource = new OracleWASDataSource();
		dataSource.setJ2EEResourceProperty("URL", "jdbc:oracle:thin:@dbhost:1521:ORCL", String.class.getName(), "", null);

		dataSource.setDatabaseName("RAMDB");

		assertEquals("jdbc:oracle:thin:@dbhost:1521:RAMDB", dataSource.getJ2EEResourceProperty("URL"));
	}
}
