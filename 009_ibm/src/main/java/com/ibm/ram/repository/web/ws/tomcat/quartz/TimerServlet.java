/*
 * Starts a Quartz scheduler for the servlet: primInit gets a scheduler from a StdSchedulerFactory,
 * stores the repository session handler in its context, starts it, then calls addJobs. Any
 * exception in these steps is logged and swallowed, so the servlet still loads without a running
 * scheduler.
 */
package com.ibm.ram.repository.web.ws.tomcat.quartz;

import com.ibm.ram.repository.core.RepositorySessionHandler;
import com.ibm.ram.repository.web.ws.quartz.TimerServletBase;

import org.apache.log4j.Logger;
import org.quartz.impl.StdSchedulerFactory;

public class TimerServlet extends TimerServletBase {

	private static final long serialVersionUID = 1L;

	private final static Logger logger = Logger.getLogger(TimerServlet.class);
	
    
    protected void primInit() {
    	logger.debug("Quartz Initializer Servlet loaded, initializing Scheduler..."); //$NON-NLS-1$
    	try{
	        StdSchedulerFactory factory = new StdSchedulerFactory();
	        
	        scheduler = factory.getScheduler();
	        // Stored before addJobs schedules anything, so jobs can read the handler under this
	        // key.
	        scheduler.getContext().put("ram.repos.session.handler.key",
					RepositorySessionHandler.getRepositorySessionHandler());
	        scheduler.start();
	
	        logger.debug("Scheduler has been started..."); //$NON-NLS-1$
	        logger.debug("Storing the Quartz Scheduler Factory in the servlet context at key: org.quartz.impl.StdSchedulerFactory.KEY"); //$NON-NLS-1$
	        
	        // Reached only if every earlier step succeeded; any failure before this skips adding
	        // jobs.
	        addJobs();
    	}catch(Exception e){
    		logger.error("Quartz Scheduler failed to initialize: " + e.toString(),e); //$NON-NLS-1$ 
    		//uh oh, quartz didn't start, Add a place holder for reporting somewhere...
    	}
    }
    



}
