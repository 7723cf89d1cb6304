/*
 * Creates a Quartz scheduler from StdSchedulerFactory's default configuration, puts the repository
 * session handler into the scheduler context so jobs can reach it, and starts the scheduler. The
 * scheduler is assigned to the inherited scheduler field. Any exception is logged, not rethrown,
 * so servlet startup carries on without a running scheduler.
 */
package com.ibm.ram.repository.web.ws.tomcat.quartz;

import com.ibm.ram.repository.core.RepositorySessionHandler;
import com.ibm.ram.repository.web.ws.quartz.TimerServletBase;

import org.apache.log4j.Logger;
import org.quartz.impl.StdSchedulerFactory;

/**
 * <p>The Timer Servlet starts the Quartz Scheduler.</p>
 */

public class TimerServlet extends TimerServletBase{

	private static final Logger logger =     Logger
    .getLogger(TimerServlet.class);
    
	 
    protected void primInit() {
        logger.debug("Quartz Initializer Servlet loaded, initializing Scheduler...");

        try {
        	
        	// initialize the scheduler 
        	StdSchedulerFactory sfact = new StdSchedulerFactory();
            scheduler = sfact.getScheduler();
            
            // put the session handler into the quartz context
            scheduler.getContext().put("ram.repos.session.handler.key", 
            		RepositorySessionHandler.getRepositorySessionHandler());
            scheduler.start();
            logger.debug("Scheduler has been started...");

            logger.debug(
                "Storing the Quartz Scheduler Factory in the servlet context at key: org.quartz.impl.StdSchedulerFactory.KEY");

            
        } catch (Exception e) {
        	logger.error("Quartz Scheduler failed to initialize: " + e.toString(), e);
        } 
    }	
}
