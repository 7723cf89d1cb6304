/*
 * Exposes the repository's server path as a configuration under the global key "ram.serverPath".
 * Reads and writes are delegated to the IRepositoryAccess instance instead of a stored record.
 * Invalidation, the set check and listener registration cast that instance to RAMSchemaAccess, so
 * they need the factory to return one.
 */
package com.ibm.ram.repository.configuration;

import com.ibm.ram.cache.Cache;
import com.ibm.ram.repository.core.IRepositoryAccess;
import com.ibm.ram.repository.core.sdo.RAMSchemaAccess;

public class ServerPathConfiguration extends AbstractConfiguration<String> {

    /**
     * Turns cache callbacks into argument-free ones that all end in touched, which does nothing
     * here. The methods that take a cache entry are final, so subclasses override the local-flag
     * methods or touched. set always reports a local change.
     */
    public static class ServerPathChangeListener implements Cache.IInvalidatedRunnable {
        private final ServerPathConfiguration sc;

        public ServerPathChangeListener(ServerPathConfiguration sc) {
            super();
            this.sc = sc;
        }

        public ServerPathConfiguration getServerConfiguration() {
            return this.sc;
        }

        public final void invalidated(Cache.ICacheEntry cacheEntry, boolean local) {
            invalidated(local);
        }

        public final void removed(Cache.ICacheEntry cacheEntry, boolean local) {
            removed(local);
        }

        public final void set(Cache.ICacheEntry cacheEntry) {
            set();
        }

        public void invalidated(boolean local) {
            touched(local);
        }

        public void set() {
            touched(true);
        }

        public void removed(boolean local) {
            touched(local);
        }

        protected void touched(boolean local) {}
    }

    public ServerPathConfiguration() {
        super();
    }

    @Override
    protected boolean setProperty(String property) throws RAMConfigurationException {
        // Returns whatever setServer reports; no cache entry or configuration record is involved.
        return IRepositoryAccess.FACTORY.getInstance().setServer(property);
    }

    @Override
    public String getKey() {
        return "ram.serverPath";
    }

    @Override
    public String getProperty() {
        return IRepositoryAccess.FACTORY.getInstance().getServer();
    }

    @Override
    public boolean isKeyGlobal() {
        return true;
    }

    @Override
    public void invalidate() {
        ((RAMSchemaAccess)IRepositoryAccess.FACTORY.getInstance()).resetServerPathInfo();
    }

    @Override
    public boolean isPropertySet() {
        return ((RAMSchemaAccess)IRepositoryAccess.FACTORY.getInstance()).isServerPathInfoSet();
    }

    public void addInvalidationListener(ServerPathChangeListener listener) {
        ((RAMSchemaAccess)IRepositoryAccess.FACTORY.getInstance()).addServerPathListener(listener);
    }

    public void removeInvalidationListener(ServerPathChangeListener listener) {
        ((RAMSchemaAccess)IRepositoryAccess.FACTORY.getInstance()).removeServerPathListener(listener);
    }
}
