/*
 * Admin-only servlet that tests the cross-server notification mechanism and writes a plain-text
 * report. It sends TEST_LISTENER messages to all servers, the local server, an optional foreign
 * server named in the URL and a name that is not a server, and TestListener prints each reply. It
 * then sends ten TEST_TIME messages per target; TimeListener and TimeLogger add up the round-trip
 * times per replying server. After a fixed ten second wait it prints the averages and removes the
 * listeners. The replies come from the listeners in RAMWSServletContextListener, and every writer
 * synchronizes on the one shared PrintStream.
 */
package com.ibm.ram.repository.web;

import com.ibm.ram.cache.NotificationManager;
import com.ibm.ram.internal.common.util.RAMDateFormat;
import com.ibm.ram.repository.sdo.Entitlement;
import com.ibm.ram.repository.security.IUser;
import com.ibm.ram.was.ServerAccess;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.sql.Time;
import java.text.DateFormat;
import java.util.Date;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class TestNotify extends HttpServlet {
    /**
     * Message ids that must match the ones used by the answering listeners in
     * RAMWSServletContextListener.
     */
    public static final String TEST_LISTENER = "com.ibm.ram.testListener";
    public static final String TEST_TIME = "com.ibm.ram.testTime";
    
    private static class TestListener extends NotificationManager.MessageListener<String> {
        private final PrintStream logging;
        
        public TestListener(PrintStream stream) {
            this.logging = stream;
        }

        @Override
        protected boolean messageReceived(String fromServer, String returnMsgId, String msg, boolean local) {
            // Locks the shared stream, so the lines of replies printed at the same time do not
            // interleave; the request thread's section headers lock the same object.
            synchronized(logging) {
                logging.print("Message Received at ");
                logging.println(RAMDateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.LONG).format(new Date()));
                logging.print("  from server: ");
                logging.println(fromServer);
                logging.print("  return id: ");
                logging.println(returnMsgId);
                logging.print("  data: ");
                logging.println(msg);
                logging.print("  local: ");
                logging.println(local);
            }
            
            return false;
        }
    }
    
    private static class TimeListener extends NotificationManager.MessageListener<Time> {
        private final TimeLogger timeLogger;
        
        public TimeListener(String testName, PrintStream logger) {
            this.timeLogger = new TimeLogger(testName, logger);
        }

        @Override
        protected boolean messageReceived(String fromServer, String returnMsgId, Time time, boolean local) {
            // The responder echoes the original Time, so the interval is measured as a round trip
            // on this server's clock. Example: sent at 1000 ms and handled at 1035 ms adds 35.
            timeLogger.addTime(fromServer, System.currentTimeMillis() - time.getTime());
            return false;
        }
        
        public void logTimings() {
            timeLogger.logTimings();
        }
    }
    
    /**
     * totalTimeInterval holds the running sum of intervals; the average is computed only when
     * logged.
     */
    private static class InfoForServer {
        public AtomicLong totalTimeInterval = new AtomicLong();
        public AtomicInteger receiveCount = new AtomicInteger();
    }
    
    private static class TimeLogger {
        private final String testName;
        private final PrintStream logger;
        /**
         * Keyed by the name of the server that replied; it is concurrent because replies and
         * logTimings can run on different threads.
         */
        private ConcurrentHashMap<String, InfoForServer> infoForServer = new ConcurrentHashMap<String, InfoForServer>();

        public TimeLogger(String testName, PrintStream logger) {
            this.testName = testName;
            this.logger = logger;
        }
        
        public void addTime(String forServer, long interval) {
            // Get, then putIfAbsent: if another thread inserted an entry first, that entry is
            // used, so no sample is lost to a duplicate entry.
            InfoForServer ifs = infoForServer.get(forServer);
            if (ifs == null) {
                ifs = new InfoForServer();
                InfoForServer oIfs = infoForServer.putIfAbsent(forServer, ifs);
                if (oIfs != null) {
                    ifs = oIfs;
                }
            }
            
            // The sum and count are two separate atomics, so a reader may see them from slightly
            // different moments.
            ifs.totalTimeInterval.addAndGet(interval);
            ifs.receiveCount.incrementAndGet();
        }
        
        public void logTimings() {
            synchronized(logger) {
                logger.println();
                logger.print("For test: ");
                logger.println(testName);
                for (Map.Entry<String, InfoForServer> infoEntry : infoForServer.entrySet()) {
                    InfoForServer ifs = infoEntry.getValue();
                    logger.print("  From Server: ");
                    logger.print(infoEntry.getKey());
                    logger.print(" ");
                    // Integer average in milliseconds. Example: a total of 352 over 10 replies
                    // prints 35.
                    logger.print(ifs.totalTimeInterval.get() / ifs.receiveCount.get());
                    logger.print(" ms (");
                    // Prints the number of replies from that server.
                    logger.print(ifs.receiveCount);
                    logger.println(")");
                }
                logger.print("End test: ");
                logger.println(testName);
            }
        }
    }

    private IUser getUser(HttpServletRequest req) {
        return (IUser) req.getSession().getAttribute("RAM.USER");
    }

    private static final long serialVersionUID = 1L;

    protected void doGet(HttpServletRequest req, HttpServletResponse resp)
    	throws ServletException, IOException
    {
        IUser user = getUser(req);
        // The test runs only after the user passes the admin entitlement check on the console
        // group.
        user.assertEntitled(com.ibm.ram.repository.security.SecurityManager.getManager().getConsoleGroup(), Entitlement.ADMIN_LITERAL);

        StringBuffer reqURL = req.getRequestURL();
        // Takes the text after "/TestNotify/" as the foreign server name. Example:
        // ".../TestNotify/serverA" gives "serverA", because the substring starts past the slash,
        // the 10 characters of the name and the second slash.
        int foreignServerPos = reqURL.indexOf("/" + TEST_NAME + "/");
        String foreignServerName = null;
        if (foreignServerPos != -1) {
            foreignServerName = reqURL.substring(foreignServerPos + TEST_NAME.length() + 2);
        }

        resp.setContentType("text/plain");
        OutputStream out = resp.getOutputStream();
        PrintStream logging = new PrintStream(out);
        
        logging.print("Test on server ");
        logging.println(ServerAccess.INSTANCE.getFullServerName());
        logging.println();
        logging.println("Start test All Servers");
        // Each broadcast gets its own TestListener with a five second timeout; that listener
        // receives the replies and prints them.
        NotificationManager.getManager().broadcast(TEST_LISTENER, "all servers", new TestListener(logging), 5, TimeUnit.SECONDS);

        synchronized (logging) {
            logging.println();
            logging.println("Start test local server");
        }
        NotificationManager.getManager().broadcast(TEST_LISTENER, "local server", new TestListener(logging), 5, TimeUnit.SECONDS, "...localServer...");

        if (foreignServerName != null) {
            synchronized (logging) {
                logging.println();
                logging.print("Start test foreign server ");
                logging.println(foreignServerName);
            }
            NotificationManager.getManager().broadcast(TEST_LISTENER, "foreign server", new TestListener(logging), 5, TimeUnit.SECONDS, foreignServerName);
        }

        synchronized (logging) {
            logging.println();
            logging.println("Start test unknown foreign server");
        }
        // Targets a name that is not a server, to show how unknown targets behave.
        NotificationManager.getManager().broadcast(TEST_LISTENER, "unknown foreign server", new TestListener(logging), 5, TimeUnit.SECONDS, "gobbilty gook");
        
        TimeListener allLis = new TimeListener("Timing All servers", logging);
        // The first message registers allLis, and the next nine reuse its message id as the return
        // id, so all replies reach the same listener. That gives up to ten samples per server.
        for (int count = 0; count < 10; ++count) {
            if (count == 0) { // the first message registers the listener for the replies
                NotificationManager.getManager().broadcast(TEST_TIME, new Time(System.currentTimeMillis()), allLis, Long.MAX_VALUE, TimeUnit.NANOSECONDS);
            } else {
                NotificationManager.getManager().broadcast(TEST_TIME, new Time(System.currentTimeMillis()), allLis.getMsgId());
            }
        }
        TimeListener localLis = new TimeListener("Timing local server", logging);
        for (int count = 0; count < 10; ++count) {
            if (count == 0) { // the first message registers the listener for the replies
                NotificationManager.getManager().broadcast(TEST_TIME, new Time(System.currentTimeMillis()), localLis, Long.MAX_VALUE, TimeUnit.NANOSECONDS, "...localServer...");
            } else {
                NotificationManager.getManager().broadcast(TEST_TIME, new Time(System.currentTimeMillis()), localLis.getMsgId(), "...localServer...");
            }
        }
        TimeListener foreignLis = null;
        TimeLogger isAlive = null;
        if (foreignServerName != null) {
            foreignLis = new TimeListener("Timing foreign server " + foreignServerName, logging);
            for (int count = 0; count < 10; ++count) {
                if (count == 0) { // the first message registers the listener for the replies
                    NotificationManager.getManager().broadcast(TEST_TIME, new Time(System.currentTimeMillis()), foreignLis, Long.MAX_VALUE, TimeUnit.NANOSECONDS, foreignServerName);
                } else {
                    NotificationManager.getManager().broadcast(TEST_TIME, new Time(System.currentTimeMillis()), foreignLis.getMsgId(), foreignServerName);
                }
            }

            isAlive = new TimeLogger("Timing isActive call foreign server " + foreignServerName, logging);
            for (int count = 0; count < 10; ++count) {
                long start = System.currentTimeMillis();
                try {
                    // Waits up to two seconds per call. Only successful calls are timed; the first
                    // inactive result ends the loop, and an interrupted attempt is skipped without
                    // a sample.
                    boolean active = NotificationManager.getManager().isServerActive(foreignServerName, 2, TimeUnit.SECONDS);
                    if (active) {
                        isAlive.addTime(foreignServerName, System.currentTimeMillis() - start);
                    } else {
                        logging.println("Foreign server " + foreignServerName + " was not active for test.");
                        break;
                    }
                } catch (InterruptedException ignore) {
                    
                }
            }
        }
        
        TimeListener notLis = new TimeListener("Timing unknown foreign server", logging);
        for (int count = 0; count < 10; ++count) {
            if (count == 0) { // the first message registers the listener for the replies
                NotificationManager.getManager().broadcast(TEST_TIME, new Time(System.currentTimeMillis()), notLis, Long.MAX_VALUE, TimeUnit.NANOSECONDS, "gobbilty gook");
            } else {
                NotificationManager.getManager().broadcast(TEST_TIME, new Time(System.currentTimeMillis()), notLis.getMsgId(), "gobbilty gook");
            }
        }
        
        try {
            // A fixed wait for replies to arrive; replies that come in after logTimings are not
            // included in the printed averages.
            Thread.sleep(10000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        
        allLis.logTimings();
        localLis.logTimings();
        if (foreignServerName != null) {
            foreignLis.logTimings();
            isAlive.logTimings();
        }
        notLis.logTimings();
        
        NotificationManager.getManager().removeListener(null);
        // Listeners are removed only after logging, so they do not collect samples while their
        // timings are being printed.
        NotificationManager.getManager().removeListener(allLis);
        NotificationManager.getManager().removeListener(localLis);
        if (foreignServerName != null) {
            NotificationManager.getManager().removeListener(foreignLis);
        }
        NotificationManager.getManager().removeListener(notLis);
        // Closing the PrintStream also closes the response output stream.
        logging.close();
    }
    
    /**
     * URL path segment that marks where the foreign server name starts.
     */
    private static final String TEST_NAME = "TestNotify";
}
