package com.ibm.ram.repository.storage;

/**
 * What a persistence adapter has written for an asset between persistAsset and commitAsset or
 * backoutAsset. The adapter that wrote it finishes it.
 */
public abstract class PersistAssetDescriptor {

	/**
	 * Checks, after a cleanup, that the work the descriptor recorded is gone (for tests).
	 */
	public interface JUnitPersistAssetTester {
		void testPostCleanup();
	}

	private final PersistenceAdapter adapter;

	protected PersistAssetDescriptor(PersistenceAdapter adapter) {
		this.adapter = adapter;
	}

	/**
	 * @return the adapter that wrote this descriptor, which commits or backs it out
	 */
	public PersistenceAdapter getAdapter() {
		return adapter;
	}

	/**
	 * @return a tester of this descriptor's work, taken before the cleanup; none by default
	 */
	protected JUnitPersistAssetTester testPreCleanup() {
		return null;
	}
}
