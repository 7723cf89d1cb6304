package com.ibm.ram.repository.web.ws.quartz.jobs;

import com.ibm.ram.repository.security.LicenseHandler;
import com.ibm.ram.repository.security.RAMLicense;

import org.apache.log4j.Logger;
import org.quartz.JobExecutionContext;

/**
 * A job that checks out a license and immediately checks it back in if a license server exists and this server still has a valid license.
 * This will allow the license server to go down and this server will stop functioning when its grace license expires unless the license server comes back up. 
 *
 */
public class LicenseServerKeepAliveJob extends AbstractRAMJob {
    
    /** Logger for this class. */
    private static final Logger LOGGER = Logger.getLogger(LicenseServerKeepAliveJob.class);

    /**
     * {@inheritDoc}
     * @see com.ibm.ram.repository.web.ws.quartz.jobs.AbstractRAMJob#executeJob(org.quartz.JobExecutionContext)
     */
    @Override
    protected void executeJob(JobExecutionContext context) {
        try {
            LOGGER.debug("Started licenese server keep alive job");
            long time = System.currentTimeMillis();
            // A license is checked out only when one is required and the current one is still
            // valid; otherwise no contact is made.
            if (LicenseHandler.getInstance().isLicenseRequired() && LicenseHandler.getInstance().isValid()) {
                RAMLicense lic = LicenseHandler.getInstance().checkoutLicense(false);
                if (lic.isValid()) {
                    
                    // The license is returned at once, so the job only contacts the license server
                    // and never holds a license.
                    LicenseHandler.getInstance().checkinLicense(lic);
                } else {
                    LOGGER.error("License from license server keep alive job was not valid");
                }
            } else {
                LOGGER.warn("A license is not required for this server or the handler is not valid");
            }
            LOGGER.debug("Completed license server keep alive job in " + (System.currentTimeMillis() - time) + "ms");
        } catch (Throwable t) {
            // Catching Throwable keeps errors as well as exceptions from reaching the scheduler.
            LOGGER.error("An unexpected error during the license server keep alive job", t);
        }
    }

}
