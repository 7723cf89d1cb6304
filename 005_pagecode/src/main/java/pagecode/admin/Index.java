/*
 * Backs the administration landing page: checkRender gates access by entitlement, and the metric
 * getters delegate to the Dashboard managed bean. The date range is read and written straight
 * through to that bean, so both pages share it. Each metric getter logs any runtime failure and
 * returns 0, so one broken metric does not stop the page from rendering.
 */
package pagecode.admin;

import com.ibm.ram.repository.sdo.Entitlement;
import com.ibm.ram.repository.sdo.ResourceGroup;
import com.ibm.ram.repository.security.SecurityManager;

import javax.faces.model.SelectItem;

import org.apache.log4j.Logger;

import pagecode.PageCodeBase;
import pagecode.admin.metrics.Dashboard;

/**
 * Page code implementation
 *
 */
public class Index
extends PageCodeBase
{
	private static final Logger	logger			= Logger.getLogger( Index.class );

	/**
	 * Resolved once, when this bean is constructed, through the managed-bean expression.
	 */
	private Dashboard			dashboard		= (Dashboard) getManagedBean( "#{pc_Dashboard}" );

	public static final String	RESULT_KEY		= "communityAdminResults";

	public String checkRender()
	{
		// Users who administer at least one group pass unchecked; others must be administrator of
		// their first member group, or of the console group when they belong to none.
		if( getRAMUser().getAdminGroups().length == 0 )
		{
			ResourceGroup groups[] = getRAMUser().getMemberGroups();
			if( groups != null && groups.length > 0 )
			{
				getRAMUser().assertEntitled( groups[0], Entitlement.ADMIN_LITERAL );
			}
			else
			{
				getRAMUser().assertEntitled( SecurityManager.getManager().getConsoleGroup(), Entitlement.ADMIN_LITERAL );
			}
		}
		return null;
	}

	public boolean isRepositoryAdmin()
	{
		return getRAMUser().isEntitled( SecurityManager.getManager().getConsoleGroup(), Entitlement.ADMIN_LITERAL );
	}

	public String getDateRange()
	{
		return dashboard.getDateRange();
	}

	public void setDateRange( String dateRange )
	{
		dashboard.setDateRange( dateRange );
	}

	public SelectItem[] getDateRanges()
	{
		return dashboard.getDateRanges();
	}

	public int getNumberOfAssets()
	{
		int result = 0;

		try
		{
			// On failure the error is logged and 0 is shown instead.
			result = dashboard.getNumberOfAssets();
		}
		catch( RuntimeException e )
		{
			logger.error( "Error retrieving metrics", e );
		}

		return result;
	}

	public long getSubscriptionCount()
	{
		long result = 0;

		try
		{
			result = dashboard.getSubscriptionCount();
		}
		catch( RuntimeException e )
		{
			logger.error( "Error retrieving metrics", e );
		}

		return result;
	}

	public long getDownloadCount()
	{
		long result = 0;

		try
		{
			result = dashboard.getDownloadCount();
		}
		catch( RuntimeException e )
		{
			logger.error( "Error retrieving metrics", e );
		}

		return result;
	}

	public long getTotalSearches()
	{
		long result = 0;

		try
		{
			result = dashboard.getTotalSearches();
		}
		catch( RuntimeException e )
		{
			logger.error( "Error retrieving metrics", e );
		}

		return result;
	}

}
