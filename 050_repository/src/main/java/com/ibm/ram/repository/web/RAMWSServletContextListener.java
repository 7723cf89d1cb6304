/*
 * Starts and stops the "ws" web application context. On initialization it stores a CountDownLatch
 * as a servlet context attribute, then runs the real setup on a server thread: logging, test fix
 * checks, cache and notification listeners, a repository probe, configured log levels, Jazz and
 * job servers, the license manager and startup cleanup. The latch is counted down in that thread's
 * finally block, whatever the outcome. Shutdown sets a volatile flag that the setup thread checks
 * between steps, then releases each resource in its own try block. The listeners registered during
 * setup are removed again in destroyCache, so the two lists must be changed together.
 */
package com.ibm.ram.repository.web;

import com.ibm.ram.cache.Cache;
import com.ibm.ram.cache.NotificationManager;
import com.ibm.ram.common.util.UtilitiesCommon;
import com.ibm.ram.internal.common.bundles.AbstractMessages;
import com.ibm.ram.internal.common.bundles.StoredMessage;
import com.ibm.ram.jazz.DefaultGetContextData;
import com.ibm.ram.logging.Log4JController;
import com.ibm.ram.repository.configuration.ConfigurationManager;
import com.ibm.ram.repository.configuration.SimpleConfiguration;
import com.ibm.ram.repository.core.CoreMessages;
import com.ibm.ram.repository.core.IRepositoryAccess;
import com.ibm.ram.repository.core.RepositorySessionHandler;
import com.ibm.ram.repository.core.sdo.RAMSchemaAccess;
import com.ibm.ram.repository.export.StellentManager;
import com.ibm.ram.repository.jobs.server.JobServerManager;
import com.ibm.ram.repository.rest.RestDebugLogService;
import com.ibm.ram.repository.security.SessionStatusManager;
import com.ibm.ram.repository.status.RepositoryStatus;
import com.ibm.ram.repository.storage.StorageAccess;
import com.ibm.ram.repository.web.ws.quartz.ImmediateJobNotificationListener;
import com.ibm.ram.rtc.access.JazzClient;
import com.ibm.ram.was.ServerAccess;

import java.io.File;
import java.sql.Time;
import java.util.Collection;
import java.util.Enumeration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.servlet.ServletContext;
import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

import org.apache.log4j.Appender;
import org.apache.log4j.Category;
import org.apache.log4j.FileAppender;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public class RAMWSServletContextListener implements ServletContextListener {

    /**
     * Holder class, so the Logger is created only when getLOGGER first loads LoggerHolder, under
     * the JVM's class initialization rules.
     */
    private static class LoggerHolder {
        static final Logger _instance = Logger.getLogger(RAMWSServletContextListener.class);
    }

    @Override
    public void contextDestroyed(ServletContextEvent sce) {
        // Set first, so a setup thread still running sees the flag at its next check and returns
        // instead of starting components that are being shut down.
        shutDownStarted = true;
        // The value returned here is handed back to popNDC in the finally block, so the diagnostic
        // context is restored even if a step throws.
        int ndc = UtilitiesCommon.pushNDC(WAR_ID);
        RepositorySessionHandler sessionHandler = RepositorySessionHandler.getRepositorySessionHandler(WAR_ID);
        // Binds a repository session to this thread for the shutdown calls below; endForThread in
        // the finally block undoes it.
        sessionHandler.startForThread();

        try {
            try {
                // Each step has its own try block, so a failure is logged as a warning and the
                // later steps still run.
                JazzClient.stopContext();
            } catch (Exception ignore) {
                getLOGGER().warn("Error during shutdown", ignore);
            }

            try {
                // The isInstanceCreated guard keeps shutdown from creating a JobServerManager just
                // to stop it, for example when setup returned before getInstance was called.
                if (JobServerManager.isInstanceCreated()) {
                    JobServerManager jsm = JobServerManager.getInstance();
                    jsm.stopServers();
                }
            } catch (Exception ignore) {
                getLOGGER().warn("Error during shutdown", ignore);
            }

            try {
                com.ibm.ram.repository.security.SecurityManager.releaseLicenseManager();
            } catch (Exception ignore) {
                getLOGGER().warn("Error during shutdown", ignore);
            }

            try {
                RAMSchemaAccess rsa = (RAMSchemaAccess) IRepositoryAccess.FACTORY.getInstance();
                rsa.syncPersistStamp(false);
            } catch (Exception ignore) {
                getLOGGER().warn("Error during shutdown", ignore);
            }

            try {
                // Runs last among the steps, after the components that may still use notifications
                // have been stopped.
                destroyCache();
            } catch (Exception ignore) {
                getLOGGER().warn("Error during shutdown", ignore);
            }
        } finally {
            sessionHandler.endForThread();
            UtilitiesCommon.popNDC(ndc);
            // Logging for the context is released only after all other steps, so their warnings
            // can still be written.
            Log4JController.INSTANCE.releaseForContext(WAR_ID);
        }
    }
    
    /**
     * Initialize the cache for the context.
     */
    private void initializeCache() {
        // Prepares notifications for this context before the cache is registered and the listeners
        // are added.
        NotificationManager.getManager().initializeForContext(WAR_ID);
        
        Cache cache = new Cache();
        try {
            // If a cache already exists for WAR_ID, the exception is logged and initialization
            // continues.
            Cache.setCache(WAR_ID, cache);
        } catch (Cache.CacheAlreadyExistsException e) {
            getLOGGER().error("", e);
        }
        
        // A timeout of Long.MAX_VALUE nanoseconds is about 292 years, so these listeners do not
        // expire and stay registered until destroyCache removes them.
        NotificationManager.getManager().addListener(testListener, Long.MAX_VALUE, TimeUnit.NANOSECONDS);
        NotificationManager.getManager().addListener(timeListener, Long.MAX_VALUE, TimeUnit.NANOSECONDS);
    }

    /**
     * Answers TEST_LISTENER messages sent by TestNotify: it broadcasts a text reply to the
     * sender's returnMsgId and addresses it to fromServer only.
     */
    private NotificationManager.MessageListener<String> testListener = new NotificationManager.MessageListener<String>(TestNotify.TEST_LISTENER) {

        @Override
        protected boolean messageReceived(String fromServer, String returnMsgId, String context, boolean broadcast) {
            getNotificationManager().broadcast(returnMsgId, 
                    ServerAccess.INSTANCE.getFullServerName() + " received msg " + getMsgId() + " from server " + fromServer 
                    + " with data " + context + " and local=" + broadcast + " and return to " + returnMsgId, null, 0, null, fromServer);
            return false;
        }
    };

    /**
     * Echoes the received Time back unchanged to returnMsgId on the sending server, so the sender
     * can compute a round-trip time on its own clock.
     */
    private NotificationManager.MessageListener<Time> timeListener = new NotificationManager.MessageListener<Time>(TestNotify.TEST_TIME) {

        @Override
        protected boolean messageReceived(String fromServer, String returnMsgId, Time context, boolean broadcast) {
            getNotificationManager().broadcast(returnMsgId, context, null, 0, null, fromServer);
            return false;
        }
    };
    
    /**
     * The servlet context attribute key for the CountDownLatch that is released once
     * the context initialization has finished.
     */
    public static final String CONTEXT_INITIALIZED_KEY = "com.ibm.ram.context.initialized";

    /**
     * Undoes initializeCache and the register methods. Removal depends on each
     * getInstance().getListener() call returning the same object that was registered earlier.
     */
    private void destroyCache() {
        NotificationManager.getManager().releaseForContext();
        Cache.removeCache(WAR_ID);

        NotificationManager.getManager().removeListener(testListener);
        NotificationManager.getManager().removeListener(timeListener);
        NotificationManager.getManager().removeListener(StellentManager.getInstance().getStellentPathListener());
        NotificationManager.getManager().removeListener(ImmediateJobNotificationListener.getInstance().getListener());
        NotificationManager.getManager().removeListener(RepositoryStatus.getInstance().getListener());
        NotificationManager.getManager().removeListener(SessionStatusManager.getInstance().getListener());
        RestDebugLogService.deregisterListeners(NotificationManager.getManager());
    }
    
    /**
     * Volatile because it is written by the thread calling contextDestroyed and read by the setup
     * thread started in contextInitialized.
     */
    private volatile boolean shutDownStarted = false;
    
    /**
     * Returns as soon as the setup thread is started; code that needs the context ready waits on
     * the latch stored under CONTEXT_INITIALIZED_KEY.
     */
    public void contextInitialized(final ServletContextEvent e) {
        Log4JController.INSTANCE.initializeForContext(WAR_ID);

        // Count of one, matched by the single countDown in the setup thread's finally block.
        final CountDownLatch initialized = new CountDownLatch(1);

        final ServletContext servletContext = e.getServletContext();
        servletContext.setAttribute(CONTEXT_INITIALIZED_KEY, initialized);

        // The actual initialization runs on a separate thread; the latch is released when it ends.
        ServerAccess.INSTANCE.runThread(new Runnable() {
            public void run() {
                long start = System.currentTimeMillis();
                RepositorySessionHandler rsh = null;
                int ndc = UtilitiesCommon.pushNDC(WAR_ID);
                boolean success = false;
                try {
                    // Assigned inside the try, so the finally block ends the session only if one
                    // was obtained.
                    rsh = RepositorySessionHandler.getRepositorySessionHandler(WAR_ID);
                    rsh.startForThread();

                    getLOGGER().info("Starting initialization of context " + WAR_ID);

                    ServerAccess.INSTANCE.setServerInfo(servletContext.getServerInfo());
                    File warbase = new File(servletContext.getRealPath(""));
                    ServerAccess.INSTANCE.getInstalledTestFixes(warbase);
                    Collection<StoredMessage> testfixErrors = ServerAccess.INSTANCE.getInstalledTestFixesErrors(warbase);
                    // Test fix errors are only logged; startup continues.
                    if (!testfixErrors.isEmpty()) {
                        getLOGGER().error("Test fix installation had failed. Because of this Rational Asset Manager may not come up at all. Must fix these before continuing.");
                        for (StoredMessage tfe : testfixErrors) {
                            for (String msg : AbstractMessages.formatStoredMessage(tfe)) {
                                getLOGGER().error(msg);
                            }
                        }
                    }

                    // The cache and notification manager must exist before
                    // NotificationManager.runSync and the listener registrations below.
                    RAMWSServletContextListener.this.initializeCache();

                    try {
                        // Run synchronously so the init latch is not released before the repository is up.
                        NotificationManager.runSync(new Runnable() {
                            public void run() {
                                // Serves as a probe that the repository is reachable; if it is
                                // down, the RepositoryDown catch below ends setup quietly with
                                // success left false.
                                IRepositoryAccess.FACTORY.getInstance().getCurrentRepositoryTime();
                            }
                        });

                        // Each shutDownStarted check returns early. The return still runs the
                        // finally block, so the latch is released and "Couldn't initialize
                        // context" is logged for a setup cut short by shutdown.
                        if (shutDownStarted) {
                            return;
                        }
                        @SuppressWarnings("unchecked")
                        SimpleConfiguration<String> logLevels = (SimpleConfiguration<String>) (Object) ConfigurationManager.getInstance().getConfiguration("com.ibm.ram.logs");
                        setLoggingLevels(logLevels.getProperty());
                        // When the configuration is touched, the context's Log4J setup is
                        // reinitialized and then the configured pairs are applied again, so level
                        // changes take effect without a restart.
                        logLevels.addInvalidationListener(new SimpleConfiguration.ConfigurationInvalidationAdapter<String>() {
                            protected void touched(Cache.ICacheEntry cacheNotification, boolean local) {
                                Log4JController.INSTANCE.reinitializeForContext(WAR_ID);
                                setLoggingLevels(getConfiguration().getProperty());
                            }
                        });

                        if (shutDownStarted) {
                            return;
                        }
                        JazzClient.startContext(new DefaultGetContextData());
                        
                        if (shutDownStarted) {
                            return;
                        }
                        // make sure it is instantiated
                        JobServerManager.getInstance();

                        if (shutDownStarted) {
                            return;
                        }
                        RAMWSServletContextListener.this.registerStellentNotificationListener();

                        if (shutDownStarted) {
                            return;
                        }
                        RAMWSServletContextListener.this.registerImmediateJobNotificationListener();

                        if (shutDownStarted) {
                            return;
                        }
                        RAMWSServletContextListener.this.registerRepositoryStatusNotificationListener();
                        
                        if (shutDownStarted) {
                            return;
                        }
                        RAMWSServletContextListener.this.registerSessionStatusNotificationListener();
                        
                        if (shutDownStarted) {
                            return;
                        }
                        RAMWSServletContextListener.this.registerRestDebugNotificationListeners();

                        if (shutDownStarted) {
                            return;
                        }
                        StorageAccess.deleteTempDirectory(null,  false);
                    } catch (RuntimeException e) {
                        getLOGGER().error("Web services context could not be initialized.", e);
                        throw e;
                    }

                    if (shutDownStarted) {
                        return;
                    }

                    {
                        // Walks from this logger through its parents and prints to standard output
                        // the path of each existing log file written by a FileAppender.
                        for (Category cat = getLOGGER(); cat != null; cat = cat.getParent()) {
                            @SuppressWarnings("unchecked")
                            Enumeration<Appender> appenders = cat.getAllAppenders();
                            while (appenders.hasMoreElements()) {
                                Appender appender = appenders.nextElement();
                                if (appender instanceof FileAppender) {
                                    String logfileName = ((FileAppender)appender).getFile();
                                    if (logfileName != null) {
                                        File logfile = new File(logfileName);
                                        if (logfile.exists()) {
                                            System.out.println("LOG4J log file " + logfile.getAbsolutePath());
                                        }
                                    }
                                }
                            }
                        }
                    }

                    if (shutDownStarted) {
                        return;
                    }

                    // Released again by releaseLicenseManager in contextDestroyed.
                    com.ibm.ram.repository.security.SecurityManager.initializeLicenseManager();
                    
                    if (shutDownStarted) {
                        return;
                    }

                    RAMSchemaAccess rsa = (RAMSchemaAccess) IRepositoryAccess.FACTORY.getInstance();
                    rsa.startupCleanup(null);
                    
                    success = true;
                } catch (IRepositoryAccess.RepositoryDown ignore) {
                } catch(Throwable t) {
                    getLOGGER().error("Could not start the web servlet.", t);
                    // Save the error so that the httpd can send the correct response.
                    StoredMessage msg = new StoredMessage(CoreMessages.class);
                    msg.addMessage("serverdown.exception", new Object[] {t});
                    ServerAccess.INSTANCE.getServerKaput().add(msg);
                } finally {
                    // Counted down before anything else in the finally block, so waiting threads
                    // are released even if the logging after it throws.
                    initialized.countDown();
                    if (!success) {
                        getLOGGER().error("Couldn't initialize context " + WAR_ID);
                    }
                    getLOGGER().info("Ending initialization of context " + WAR_ID + ". It took " + (System.currentTimeMillis() - start) + " ms.");
                    if (rsh != null) {
                        rsh.endForThread();
                    }

                    UtilitiesCommon.popNDC(ndc);
                }
            }
        }, null);
    }

    /**
     * Sets the logging levels from a colon delimited list of logger name / level pairs,
     * e.g. name1:level1:name2:level2. A level of "null" clears the logger's level;
     * unknown level names are ignored.
     * 
     * @param logLevels the colon delimited list of loggers/logging levels
     */
    private void setLoggingLevels( String logLevels ) {
        if (logLevels != null) {
            String[] elements = logLevels.split(":");
            // Steps through name/level pairs; the ii + 1 < length test drops an unpaired trailing
            // name. Example: "a:DEBUG:b:null:c" sets a to DEBUG, clears b's level and ignores c.
            for (int ii = 0; ii + 1 < elements.length; ii += 2) {
                Logger logger = Logger.getLogger(elements[ii]);
                if (logger != null) {
                    String elementLevel = elements[ii+1];
                    if ("null".equals(elementLevel)) {
                        logger.setLevel(null);
                    } else {
                        Level logLevel = Level.toLevel(elementLevel,null);
                        if (logLevel != null) {
                            logger.setLevel(logLevel);
                        }
                    }
                }
            }
        }
    }

    /**
     * Loads LoggerHolder on first use, which creates the Logger.
     */
    private static Logger getLOGGER() {
        return LoggerHolder._instance;
    }
    
    /**
     * Each register method adds a listener that destroyCache removes. A listener added here must
     * also be removed there.
     */
    private void registerStellentNotificationListener() {
        NotificationManager.getManager().addListener(StellentManager.getInstance().getStellentPathListener(), Long.MAX_VALUE, TimeUnit.NANOSECONDS);
    }

    private void registerRepositoryStatusNotificationListener() {
        NotificationManager.getManager().addListener(RepositoryStatus.getInstance().getListener(), Long.MAX_VALUE, TimeUnit.NANOSECONDS);
    }
    
    private void registerSessionStatusNotificationListener() {
        NotificationManager.getManager().addListener(SessionStatusManager.getInstance().getListener(), Long.MAX_VALUE, TimeUnit.NANOSECONDS);
    }
    
    private void registerImmediateJobNotificationListener() {
        NotificationManager.getManager().addListener(ImmediateJobNotificationListener.getInstance().getListener(), Long.MAX_VALUE, TimeUnit.NANOSECONDS);
    }
    
    private void registerRestDebugNotificationListeners() {
        RestDebugLogService.registerListeners(NotificationManager.getManager());
    }
    
    /**
     * Key shared by the cache, notification context, Log4J controller, diagnostic context and
     * session handler for this web application.
     */
    public static final String WAR_ID = "ws";
}
