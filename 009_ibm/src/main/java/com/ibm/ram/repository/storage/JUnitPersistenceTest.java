package com.ibm.ram.repository.storage;

/**
 * Exposes the storage's internals to tests.
 */
public class JUnitPersistenceTest {

	private JUnitPersistenceTest() {
	}

	/**
	 * The tester of what the descriptor's persistence adapter wrote, or null.
	 */
	public static PersistAssetDescriptor.JUnitPersistAssetTester getPADTester(PersistAssetDescriptor pad) {
		return pad == null ? null : pad.testPreCleanup();
	}
}
