package com.ibm.ram.common.data.exception;

import org.apache.log4j.Logger;

/**
 * The checked exception that the repository and its clients raise when they cannot process RAM
 * information. It tells whether the server had a licence for the call (licenseAvailable).
 */
public class RAMException extends Exception
{
    private static Logger logger = Logger.getLogger( RAMException.class );

    private static final long serialVersionUID = 1L;

    private boolean licenseAvailable = true;

    public RAMException()
    {
    }

    public RAMException( String message )
    {
        this( message, false );
    }

    public RAMException( String message, boolean suppressTrace )
    {
        super( message );
        if( !suppressTrace )
        {
            punchTrace();
        }
    }

    public RAMException( boolean licenseAvailable, String message )
    {
        this( message, true );
        this.licenseAvailable = licenseAvailable;
    }

    public RAMException( String message, Throwable cause )
    {
        super( message, cause );
        punchTrace();
    }

    public RAMException( Throwable cause )
    {
        super( cause );
        punchTrace();
    }

    public boolean isLicenseAvailable()
    {
        return licenseAvailable;
    }

    public void setLicenseAvailable( boolean licenseAvailable )
    {
        this.licenseAvailable = licenseAvailable;
    }

    private void punchTrace()
    {
        logger.error( "RAM Exception.", this );
    }
}
