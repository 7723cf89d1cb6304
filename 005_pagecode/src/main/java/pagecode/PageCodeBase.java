package pagecode;

import com.ibm.ram.repository.assets.AssetManager;
import com.ibm.ram.repository.assets.IAsset;
import com.ibm.ram.repository.core.IRepositoryAccess;
import com.ibm.ram.repository.core.RepositorySessionHandler;
import com.ibm.ram.repository.sdo.Entitlement;
import com.ibm.ram.repository.sdo.RepositoryRole;
import com.ibm.ram.repository.sdo.ResourceGroup;
import com.ibm.ram.repository.security.IUser;
import com.ibm.ram.repository.security.RAMEntitlementException;
import com.ibm.ram.repository.security.SecurityManager;
import com.ibm.ram.repository.web.RAMmessageException;

import java.io.File;
import java.io.IOException;
import java.text.Collator;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.faces.FacesException;
import javax.faces.context.ExternalContext;
import javax.faces.component.UIViewRoot;
import javax.faces.context.FacesContext;
import javax.faces.el.ValueBinding;
import javax.faces.event.PhaseEvent;
import javax.faces.event.PhaseId;
import javax.faces.model.SelectItem;

import org.apache.log4j.Logger;

/**
 * The base of the page beans (managed beans "pc_" + the page's name): the faces context and its
 * scopes, the user, and the page's context (the request parameters that name the asset, the
 * community and so on). Each view calls checkRender before it renders: a page bean returns null
 * to render, or an outcome to navigate to instead.
 */
public abstract class PageCodeBase {

	/** The parameters that give a page its context, passed on from page to page. */
	public static final String[] CONTEXT_PARAMS = { "guid", "v", "submission", "gid", "rid", "uid", "fid", "tid", "post" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$ //$NON-NLS-9$

	protected FacesContext facesContext;

	public PageCodeBase() {
		facesContext = FacesContext.getCurrentInstance();
	}

	public FacesContext getFacesContext() {
		return FacesContext.getCurrentInstance();
	}

	@SuppressWarnings("unchecked")
	public Map<String, Object> getRequestScope() {
		return getFacesContext().getExternalContext().getRequestMap();
	}

	@SuppressWarnings("unchecked")
	public Map<String, Object> getSessionScope() {
		return getFacesContext().getExternalContext().getSessionMap();
	}

	@SuppressWarnings("unchecked")
	public Map<String, String> getRequestParam() {
		return getFacesContext().getExternalContext().getRequestParameterMap();
	}

	/** The value of an expression such as "#{submitAssetHandler}". */
	public Object getManagedBean(String expression) {
		FacesContext context = getFacesContext();
		return context.getApplication().getExpressionFactory().createValueExpression(context.getELContext(), expression, Object.class)
				.getValue(context.getELContext());
	}

	@SuppressWarnings("deprecation")
	public ValueBinding getValueBinding(String expression) {
		return getFacesContext().getApplication().createValueBinding(expression);
	}

	/** The locale of the session. */
	public Locale getLocale() {
		return RepositorySessionHandler.getRepositorySessionHandler().getLocale();
	}

	/** The URL of the web application: scheme, server, port and context path. */
	public String getServerContextPath() {
		ExternalContext context = getFacesContext().getExternalContext();
		javax.servlet.http.HttpServletRequest request = (javax.servlet.http.HttpServletRequest) context.getRequest();
		return new StringBuilder(request.getScheme()).append("://").append(request.getServerName()).append(':') //$NON-NLS-1$
				.append(request.getServerPort()).append(request.getContextPath()).toString();
	}

	/** Sorts select items by their labels, in the order of the session's language. */
	public void sortItems(List<SelectItem> items) {
		final Collator collator = Collator.getInstance(getLocale());
		Collections.sort(items, new Comparator<SelectItem>() {
			public int compare(SelectItem item1, SelectItem item2) {
				return collator.compare(item1.getLabel(), item2.getLabel());
			}
		});
	}

	public IRepositoryAccess getRAMRepositoryAccess() {
		return IRepositoryAccess.FACTORY.getInstance();
	}

	/** The user of the request, which RAMServletFilter set. */
	public IUser getRAMUser() {
		return RepositorySessionHandler.getRepositorySessionHandler().getCurrentUser();
	}

	/**
	 * A value of the page's context: the request parameter, else the request attribute of that
	 * name; null when empty.
	 */
	public String getRAMContext(String name) {
		Object value = getRequestParam().get(name);
		if (value == null) {
			value = getRequestScope().get(name);
		}
		return value == null || value.toString().length() == 0 ? null : value.toString();
	}

	/** Appends the context parameters of the current request as a query ("?guid=...&v=..."). */
	public static void getContextRequestQuery(StringBuffer query) {
		Map<?, ?> parameters = FacesContext.getCurrentInstance().getExternalContext().getRequestParameterMap();
		for (String name : CONTEXT_PARAMS) {
			Object value = parameters.get(name);
			if (value != null) {
				query.append(query.length() == 0 ? '?' : '&').append(name).append('=').append(value);
			}
		}
	}

	/**
	 * Whether an upload field's content value names the file that the field spooled the upload to
	 * in the temporary folder; otherwise the value is the uploaded content itself.
	 */
	public static boolean isSpooledUpload(File file) throws IOException {
		return file.exists() && new File(System.getProperty("java.io.tmpdir")).getCanonicalFile().equals(file.getCanonicalFile().getParentFile()); //$NON-NLS-1$
	}

	/** The asset of the context ("guid", "v" and "submission"); one that is not found throws an error. */
	public IAsset getRAMAsset() {
		return getRAMAsset(true);
	}

	/**
	 * The asset of the context ("guid", "v", and "submission" for an asset's submission copy).
	 * 
	 * @param required
	 *            whether an asset that is not found throws an error; else it is null
	 */
	public IAsset getRAMAsset(boolean required) {
		try {
			return AssetManager.getInstance().getAsset(getRAMUser(), getRAMContext("guid"), getRAMContext("v"), Boolean.parseBoolean(getRAMContext("submission"))); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		} catch (IRepositoryAccess.AssetNotFoundException e) {
			if (required) {
				throw new RAMmessageException(e.getLocalizedMessage());
			}
			return null;
		}
	}

	/**
	 * The community of the context ("gid"), among those the user administers or is a member of; another community
	 * that is there is refused as an entitlement error.
	 */
	public ResourceGroup getRAMGroup() {
		String id = getRAMContext("gid"); //$NON-NLS-1$
		IUser user = getRAMUser();
		for (ResourceGroup[] groups : new ResourceGroup[][] { user.getAdminGroups(), user.getMemberGroups() }) {
			for (ResourceGroup group : groups) {
				if (String.valueOf(group.getId()).equals(id)) {
					return group;
				}
			}
		}
		RAMEntitlementException refused;
		try {
			ResourceGroup group = getRAMRepositoryAccess().getResourceGroup(Integer.parseInt(id), false).getResourceGroups().get(0);
			refused = new RAMEntitlementException(user, group, Entitlement.ADMIN_LITERAL);
		} catch (IRepositoryAccess.ResourceGroupNotFoundException | NumberFormatException e) {
			throw new RAMmessageException(id);
		}
		// the error page signs an anonymous user in and sends them back to this page and its context
		StringBuffer origin = new StringBuffer();
		getContextRequestQuery(origin);
		refused.setOrigin(origin.insert(0, getFacesContext().getExternalContext().getRequestServletPath()).toString());
		throw refused;
	}

	/** The user that the context names ("uid"). */
	public IUser getRAMTargetUser() {
		return SecurityManager.getManager().getUser(getRAMContext("uid")); //$NON-NLS-1$
	}

	/** The role of the community that the context names ("rid"). */
	public RepositoryRole getRAMRole(ResourceGroup group) {
		String id = getRAMContext("rid"); //$NON-NLS-1$
		for (RepositoryRole role : SecurityManager.getManager().getRoles(group)) {
			if (String.valueOf(role.getId()).equals(id)) {
				return role;
			}
		}
		throw new RAMmessageException(id);
	}

	/** Sends the browser to a path below the context root. */
	public void redirectToPage(CharSequence path) {
		FacesContext context = getFacesContext();
		try {
			context.getExternalContext().redirect(context.getExternalContext().getRequestContextPath() + path);
		} catch (IOException e) {
			throw new FacesException(e);
		}
		context.responseComplete();
	}

	/** Logs a failure that the page shows as missing data rather than as an error. */
	protected void logException(Throwable t) {
		Logger.getLogger(getClass()).error(t.getLocalizedMessage(), t);
	}

	/**
	 * @return the outcome that shows an entitlement failure on the error page (which sends an
	 *         anonymous user to log in and back to the failure's origin)
	 */
	protected String handleEntitlementException(RAMEntitlementException e, boolean redirect) {
		return pagecode.error.Error.doFacesNavigationToError(getFacesContext(), e);
	}

	/**
	 * Called by the view before it renders (f:view beforePhase): becomes the request's page bean,
	 * runs checkRender and navigates to the outcome that it returns, or to the error page when it
	 * fails. An outcome's view that is no redirect renders in this request, with the messages that
	 * checkRender added.
	 */
	public void onPageLoadBegin(PhaseEvent event) {
		if (event.getPhaseId() != PhaseId.RENDER_RESPONSE) {
			return;
		}
		FacesContext context = event.getFacesContext();
		UIViewRoot page = context.getViewRoot();
		context.getExternalContext().getRequestMap().put(PageCodeBase.class.getName(), this);
		String outcome;
		try {
			outcome = checkRender();
		} catch (RuntimeException e) {
			outcome = pagecode.error.Error.doFacesNavigationToError(context, e);
		}
		if (outcome != null) {
			context.getApplication().getNavigationHandler().handleNavigation(context, null, outcome);
			if (!context.getResponseComplete() && context.getViewRoot() != page) {
				try {
					context.getApplication().getViewHandler().renderView(context, context.getViewRoot());
				} catch (IOException e) {
					throw new FacesException(e);
				}
			}
			context.responseComplete();
		}
		if (context.getResponseComplete()) {
			// the page that navigates away (or that its bean redirected on its creation) renders none of its parts
			// (their values may fail as checkRender did)
			page.getChildren().clear();
		}
	}

	/** Checks whether the page may render: null to render, else the outcome to navigate to. */
	public String checkRender() {
		return null;
	}
}
