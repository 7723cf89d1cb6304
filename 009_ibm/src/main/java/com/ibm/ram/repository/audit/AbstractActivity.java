/*
 * Builds an audit activity from one metrics query result. The constructor copies the id,
 * timestamp, type and data values and resolves the user once through the security manager. The
 * no-argument name, description and title getters use the locale captured when the instance was
 * made. Subclasses supply localized description and title, while the name is looked up from the
 * activity manager and cached per locale.
 */
package com.ibm.ram.repository.audit;

import com.ibm.ram.internal.common.util.SessionHandler;
import com.ibm.ram.repository.core.IRepositoryAccess;
import com.ibm.ram.repository.security.IUserInformation;

import java.sql.Timestamp;
import java.util.Locale;

public abstract class AbstractActivity implements IInternalActivity {

    protected IUserInformation user;
    protected String name;
    protected int activityTypeId;
    protected Timestamp timestamp;
    protected String description;
    protected String title;
    protected String targetName;
    protected String link;
    protected long activityId;
    protected Locale currentLocale;
    private Locale nameLocale;
    private final int collisionCount;
    private final String stringData;
    private final String longStringData;
    private final long numberData;
    
    /**
     * Read once per instance when it is created, so this is the locale of the session that built
     * the activity; getCurrentLocale asks the session handler again on every call.
     */
    protected final Locale DEFAULT_LOCALE = SessionHandler.getSessionHandler().getLocale();
    
    public AbstractActivity(IRepositoryAccess.MetricsQueryResult result){
    	activityId = result.getMetricId();
		timestamp = result.getTimestamp();
		// The user is resolved here once, so getUser returns this resolved object rather than the
		// raw value from the result.
		user = com.ibm.ram.repository.security.SecurityManager.getManager().getUserInfo(result.getUser());
		activityTypeId = result.getMetricType();
		collisionCount = result.getCollisionCount();
		stringData = result.getStringData();
		longStringData = result.getLongStringData();
		numberData = result.getNumberData();
    }
    
    protected Locale getDEFAULT_LOCALE() {
        return DEFAULT_LOCALE;
    }

    /**
     * The locale of the session that is running now, which may not be the one that created the
     * activity.
     */
    protected Locale getCurrentLocale() {
        return SessionHandler.getSessionHandler().getLocale();
    }

    public int getActivityTypeId(){
    	return activityTypeId;
    }

    public String getName() {
        return getName(DEFAULT_LOCALE);
    }
    
    /**
     * Returns the activity name for the locale, cached until a different locale is requested
     */
    public String getName(Locale locale){
	    // The locale check uses reference comparison, so passing an equal but distinct Locale
	    // object still causes a new lookup. The first call always looks up the name because name
	    // starts null.
	    if(name == null || nameLocale != locale) {
	    	nameLocale = locale;
	    	name = ActivityManager.getInstance().getActivityName(activityTypeId, locale);
	    }
	    return name;
    }
    
    public Timestamp getTimestamp(){
    	return timestamp;
    }
    
    public IUserInformation getUser(){
    	return user;
    }

    public String getDescription() {
        return getDescription(DEFAULT_LOCALE);
    }
    public abstract String getDescription(Locale locale);
    
    public String getTitle() {
        return getTitle(DEFAULT_LOCALE);
    }
    public abstract String getTitle(Locale locale);

    public String getTarget(){
    	return targetName;
    }
    
    public String getLink(){
    	return link;
    }

	public long getActivityId() {
		return activityId;
	}

	public int getCollisionCount() {
		return collisionCount;
	}

	public String getStringData() {
		return stringData;
	}

	public String getLongStringData() {
		return longStringData;
	}

	public long getNumberData() {
		return numberData;
	}
    
}
