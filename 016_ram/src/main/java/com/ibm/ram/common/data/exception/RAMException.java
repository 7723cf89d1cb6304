package com.ibm.ram.common.data.exception;

/**
 * The checked exception that the repository and its clients raise when they cannot process RAM
 * information. It tells whether the server had a licence for the call (licenseAvailable); the web
 * service sends both its fields, licenseAvailable and message.
 */
public class RAMException extends Exception
{
    private static final long serialVersionUID = 1L;

    private boolean licenseAvailable = true;

    /** The message as a field of its own, which a web service fault carries. */
    private String message;

    public RAMException()
    {
    }

    public RAMException( String message )
    {
        super( message );
    }

    public RAMException( String message, boolean licenseAvailable )
    {
        super( message );
        this.licenseAvailable = licenseAvailable;
    }

    public RAMException( boolean licenseAvailable, String message )
    {
        this( message, licenseAvailable );
    }

    public RAMException( String message, Throwable cause )
    {
        super( message, cause );
    }

    public String getMessage()
    {
        return message != null ? message : super.getMessage();
    }

    public void setMessage( String message )
    {
        this.message = message;
    }

    public boolean isLicenseAvailable()
    {
        return licenseAvailable;
    }

    public void setLicenseAvailable( boolean licenseAvailable )
    {
        this.licenseAvailable = licenseAvailable;
    }
}
