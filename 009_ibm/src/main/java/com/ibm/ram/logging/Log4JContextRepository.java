package com.ibm.ram.logging;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import org.apache.log4j.Hierarchy;
import org.apache.log4j.Level;
import org.apache.log4j.LogManager;
import org.apache.log4j.helpers.Loader;
import org.apache.log4j.helpers.LogLog;
import org.apache.log4j.helpers.OptionConverter;
import org.apache.log4j.spi.DefaultRepositorySelector;
import org.apache.log4j.spi.LoggerRepository;
import org.apache.log4j.spi.RepositorySelector;
import org.apache.log4j.spi.RootLogger;

/**
 * Use with LogManager to associate a repository based on context.
 * <p>
 * This manager will support shared repositories NOT based on context as well.
 * To the get the manager started the lifecycle the creator MUST call
 * {@link #setIntoLogManager()}. <br/>
 * See {@link #createSharedRepository(String, LoggerRepository)},
 * {@link #addToShared(String)}, {@link #shutdown(boolean)}
 * </p>
 */
public class Log4JContextRepository implements RepositorySelector {

	/**
	 * a log4j.xml configuration file that is to be used by default if a user
	 * defined one is not found
	 */
	private static final String RAM_DEFAULT_LOG4J_XML = "ram.default.log4j.xml"; //$NON-NLS-1$

	/**
	 * Volatile so the unlocked reads in getCurrentSetInstance and setIntoLogManager see a
	 * published instance.
	 */
	private static volatile Log4JContextRepository CONTEXT_REPOSITORY = null;

	/**
	 * Get the static instance configured into the log manager.
	 * 
	 * @return The static instance or null if never set.
	 */
	public static Log4JContextRepository getCurrentSetInstance() {
		return CONTEXT_REPOSITORY;
	}

	/**
	 * Set this into the log manager.
	 * 
	 * @return true if this is the instance set into the log manager.
	 */
	public boolean setIntoLogManager() {
		if (CONTEXT_REPOSITORY == this) {
			return true;
		} else if (CONTEXT_REPOSITORY != null && CONTEXT_REPOSITORY != this) {
			return false;
		}
		// LogManager rejects a new selector unless the guard matches, so losing a race with
		// another instance ends in the catch and returns false.
		synchronized (Log4JContextRepository.class) {
			try {
				LogManager.setRepositorySelector(this, this);
				CONTEXT_REPOSITORY = this;
				return true;
			} catch (IllegalArgumentException e) {
			}
		}
		return false;
	}

	/**
	 * Internal class used to store a ClassLoader weakly to the defined context
	 * if any.
	 */
	private static class WeakContextReference extends
			WeakReference<ClassLoader> {
		/**
		 * Hash is fixed at construction so a cleared reference polled from refQ still hashes to
		 * its map slot. It equals only itself, which is the very key stored.
		 */
		private int hashcode;

		public WeakContextReference(ClassLoader referent) {
			super(referent);
			hashcode = referent.hashCode();
		}

		public WeakContextReference(ClassLoader referent,
				ReferenceQueue<? super ClassLoader> queue) {
			super(referent, queue);
			hashcode = referent.hashCode();
		}

		public int hashCode() {
			return hashcode;
		}

		public boolean equals(Object other) {
			if (this == other) {
				return true;
			}
			if (get() == null) { // a cleared reference only equals itself
				return false;
			}
			if (!(other instanceof WeakContextReference)) {
				return false;
			}
			if (get() == ((WeakContextReference) other).get()) {
				return true;
			}
			return false;
		}

	}

	private ReferenceQueue<ClassLoader> refQ = new ReferenceQueue<ClassLoader>();
	// associate the ClassLoader to the LoggerRepository
	private ConcurrentMap<WeakContextReference, RepositorySelector> repositories = new ConcurrentHashMap<WeakContextReference, RepositorySelector>();

	public LoggerRepository getLoggerRepository() {
		purgeQ();
		ClassLoader context = getCurrentContext();
		RepositorySelector repoSelector = repositories
				.get(new WeakContextReference(context));
		if (repoSelector == null) {
			repoSelector = createDefault();
			RepositorySelector existing = repositories.putIfAbsent(
					new WeakContextReference(context, refQ), repoSelector);
			// Lost the race: shut down the hierarchy just configured and use the one already
			// mapped.
			if (existing != null) {
				repoSelector.getLoggerRepository().shutdown();
				repoSelector = existing;
			}
		}
		return repoSelector.getLoggerRepository();
	}

	/**
	 * Reference-counted by context. The repository is shut down when the last context is removed.
	 */
	private static class SharedLoggerRepositorySelector implements
			RepositorySelector {
		private List<WeakContextReference> contexts = new ArrayList<WeakContextReference>(
				2);
		private final LoggerRepository repo;
		private final String shareName;

		SharedLoggerRepositorySelector(LoggerRepository repo, String shareName) {
			this.repo = repo;
			this.shareName = shareName;
		}

		public LoggerRepository getLoggerRepository() {
			return repo;
		}

		String getShareName() {
			return shareName;
		}

		synchronized boolean shutdown(WeakContextReference ref) {
			contexts.remove(ref);
			if (contexts.isEmpty()) {
				repo.shutdown();
				return true;
			}
			return false;
		}

		synchronized boolean isShutdown() {
			return contexts.isEmpty();
		}

		synchronized void addContext(WeakContextReference ref) {
			contexts.add(ref);
		}

		synchronized boolean isContextUsed(WeakContextReference ref) {
			return contexts.contains(ref);
		}
	}

	/**
	 * A plain HashMap, so every access holds its own monitor.
	 */
	private Map<String, SharedLoggerRepositorySelector> repoByName = new HashMap<String, SharedLoggerRepositorySelector>();

	/**
	 * Add the shared repository named be associated with the current context.
	 * 
	 * @param shareName
	 *            The repository name, must match exactly the name given to the
	 *            {@link #createSharedRepository(String, LoggerRepository)}
	 *            method previously.
	 * @return The shared LoggerRepository or null if the shareName is not a
	 *         known shared repository.
	 */
	public LoggerRepository addToShared(String shareName) {
		purgeQ();
		synchronized (repoByName) {
			SharedLoggerRepositorySelector rs = repoByName.get(shareName);
			if (rs != null) {
				// Registered with refQ because it may become the stored key. If discarded and
				// later enqueued, it matches no map key, so purgeQ ignores it.
				WeakContextReference cref = new WeakContextReference(
						getCurrentContext(), refQ);
				if (rs.isContextUsed(cref)) {
					return rs.getLoggerRepository();
				}
				// Before joining, the context leaves what it used before. A private repository is
				// shut down, while a share drops this context and closes only when empty.
				RepositorySelector inuseRepo = repositories.remove(cref);
				if (inuseRepo instanceof SharedLoggerRepositorySelector) {
					shutdown((SharedLoggerRepositorySelector) inuseRepo, cref);
				} else if (inuseRepo != null) {
					inuseRepo.getLoggerRepository().shutdown();
				}
				rs.addContext(cref);
				repositories.put(cref, rs);
				return rs.getLoggerRepository();
			}
			// An unknown name changes nothing.
			return null;
		}
	}

	private void shutdown(SharedLoggerRepositorySelector slr,
			WeakContextReference cref) {
		// Held so unregistering an emptied share is atomic with addToShared and
		// createSharedRepository. A later create with the same name starts fresh.
		synchronized (repoByName) {
			if (slr.shutdown(cref)) {
				repoByName.remove(slr.getShareName());
			}
		}
	}

	/**
	 * Create a named shared repository.
	 * 
	 * @param shareName
	 * @param repo
	 * @return true if the repository was added, false if it exists.
	 */
	public boolean createSharedRepository(String shareName, LoggerRepository repo) {
		purgeQ();
		synchronized (repoByName) {
			SharedLoggerRepositorySelector sr = repoByName.get(shareName);
			if (sr == null) {
				repoByName
						.put(shareName,
								sr = new SharedLoggerRepositorySelector(repo,
										shareName));
				// Joins the current context. This re-enters the repoByName monitor, which Java
				// allows.
				addToShared(shareName);
				return true;
			}
		}
		// The name is taken, so repo is not used and stays with the caller.
		return false;
	}

	/**
	 * Invoked during configuration lifecycle to shutdown the current ClassLoader context.
	 * 
	 * @param makeSafeDefault
	 *            true to reload the RAM default configuration file for this
	 *            context. This will override shared configurations for this
	 *            context. Setting this true, will clear the association
	 *            between the context and any shared environment.
	 */
	public void shutdown(boolean makeSafeDefault) {
		purgeQ();
		WeakContextReference cref = new WeakContextReference(getCurrentContext());
		RepositorySelector rs = repositories.remove(cref);
		if (rs instanceof SharedLoggerRepositorySelector) {
			shutdown((SharedLoggerRepositorySelector) rs, cref);
		} else {
			if (rs != null) {
				rs.getLoggerRepository().shutdown();
			}
		}
		// Maps the context to a new repository configured from ram.default.log4j.xml, so its
		// next lookup uses that safe default.
		if (makeSafeDefault && rs != null) {
			// we are shutting down this reference, leave a safe configuration
			URL url = Loader.getResource(RAM_DEFAULT_LOG4J_XML);
			Hierarchy h = new Hierarchy(new RootLogger(Level.DEBUG));
			OptionConverter.selectAndConfigure(url, null, h);
			repositories.put(new WeakContextReference(getCurrentContext(), refQ),
					new DefaultRepositorySelector(h));
		}
	}

	private volatile long lasttime = 0;

	private void purgeQ() {
		// try to avoid spinning
		long now = System.currentTimeMillis();
		// Runs at most once per second, and the first call always runs. Concurrent passes are
		// harmless because poll hands each reference to one caller.
		if (now - lasttime < 1000) {
			return;
		}
		lasttime = now;
		WeakContextReference ref;
		while ((ref = (WeakContextReference) refQ.poll()) != null) {
			RepositorySelector rs = repositories.remove(ref);
			if (rs instanceof SharedLoggerRepositorySelector) {
				shutdown((SharedLoggerRepositorySelector) rs, ref);
			} else if (rs != null) {
				rs.getLoggerRepository().shutdown();
			}
		}
	}

	private RepositorySelector createDefault() {
		Hierarchy h = new Hierarchy(new RootLogger(Level.DEBUG));
		RepositorySelector repoSelector = new DefaultRepositorySelector(h);

		// Log4j's Loader resolves resources through the thread context loader, so each context
		// finds its own files: log4j.xml, then log4j.properties, then the RAM default.
		URL url = Loader.getResource("log4j.xml"); //$NON-NLS-1$
		if (url == null) {
			url = Loader.getResource("log4j.properties"); //$NON-NLS-1$
		}
		if (url == null) {
			url = Loader.getResource(RAM_DEFAULT_LOG4J_XML);
		}
		LogLog.debug("Using URL [" + url //$NON-NLS-1$
				+ "] for automatic log4j configuration."); //$NON-NLS-1$
		OptionConverter.selectAndConfigure(url, null, h);

		return repoSelector;
	}

	private ClassLoader getCurrentContext() {
		ClassLoader context = Thread.currentThread().getContextClassLoader();
		if (context != null) {
			return context;
		}
		context = Log4JContextRepository.class.getClassLoader();
		// Falls back to this class's loader, then to the system loader.
		return context != null ? context : ClassLoader.getSystemClassLoader();
	}
}
