/*
 * Backs the asset detail page as a JSF page bean. It loads the page's asset once per request and
 * shares it, along with its ratings, forum, topic and feed URLs, through request-scope keys, so
 * other beans in the same request reuse those objects. Lazily computed getters feed the page.
 * Action methods rate, tag, delete, e-mail, subscribe to, review, retire, archive or publish the
 * asset, or redirect to the update and submit pages. Cached fields hold the state those actions
 * rely on, and refreshAsset clears most of them after a change so the next getter reloads from the
 * repository.
 */
package pagecode.assetDetail;

import com.ibm.faces.component.UIRequest;
import com.ibm.ram.common.emf.SubscriptionFrequency;
import com.ibm.ram.internal.jaxb.Asset;
import com.ibm.ram.internal.jaxb.Lifecycle;
import com.ibm.ram.internal.jaxb.User;
import com.ibm.ram.internal.jaxb.util.AssetPropOptions;
import com.ibm.ram.problems.Forum;
import com.ibm.ram.problems.ProblemServiceFactory;
import com.ibm.ram.problems.Topic;
import com.ibm.ram.problems.admin.ProblemTrackingAdminService;
import com.ibm.ram.problems.admin.ProblemTrackingAdminServiceFactory;
import com.ibm.ram.repository.assets.AssetManager;
import com.ibm.ram.repository.assets.AssetMetrics;
import com.ibm.ram.repository.assets.AssetRatings;
import com.ibm.ram.repository.assets.AssetRatings.AssetFeedback;
import com.ibm.ram.repository.assets.AssetTag;
import com.ibm.ram.repository.assets.IAsset;
import com.ibm.ram.repository.assets.InvalidRatingException;
import com.ibm.ram.repository.assets.InvalidTextLengthException;
import com.ibm.ram.repository.configuration.ConfigurationManager;
import com.ibm.ram.repository.core.CoreUtilities;
import com.ibm.ram.repository.core.IRepositoryAccess;
import com.ibm.ram.repository.core.IRepositoryAccess.AssetNotFoundException;
import com.ibm.ram.repository.core.PermissionRequestManager;
import com.ibm.ram.repository.core.TODOManager;
import com.ibm.ram.repository.core.TODOObject;
import com.ibm.ram.repository.lifecycle.AssetLifecycleManager;
import com.ibm.ram.repository.mail.Letter;
import com.ibm.ram.repository.mail.PostOffice;
import com.ibm.ram.repository.mail.RAMMailException;
import com.ibm.ram.repository.rest.RestUtils;
import com.ibm.ram.repository.review.Message;
import com.ibm.ram.repository.review.ReviewManager;
import com.ibm.ram.repository.review.Utilities;
import com.ibm.ram.repository.sdo.Entitlement;
import com.ibm.ram.repository.sdo.ResourceGroup;
import com.ibm.ram.repository.sdo.State;
import com.ibm.ram.repository.security.IUser;
import com.ibm.ram.repository.subscription.SubscriptionManager;
import com.ibm.ram.repository.web.RAMmessageException;
import com.ibm.ram.repository.web.bundles.WebMessages;
import com.ibm.ram.repository.web.publish.PublishAssetHandler;
import com.ibm.ram.repository.web.publish.PublishUtility;
import com.ibm.ram.repository.web.upload.SubmitAssetHandler;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.sql.Timestamp;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

import javax.faces.application.FacesMessage;
import javax.faces.application.FacesMessage.Severity;
import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.validator.ValidatorException;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;

import pagecode.PageCodeBase;
import pagecode.myAssets.AssetUIWrapper;

/**
 * getRequestScope, getRAMUser, getRAMContext, getManagedBean and facesContext are inherited from
 * PageCodeBase; this class layers asset-specific caching and actions on top of them.
 */
public class AssetDetailBase extends PageCodeBase {

	private Logger logger = Logger.getLogger(AssetDetailBase.class);

	/**
	 * Each of these is null until first requested and then kept for the bean's lifetime;
	 * refreshAsset sets asset and assetRatings back to null to force a reload, while assetMetrics
	 * is never reset.
	 */
	protected IAsset asset;
	protected AssetMetrics assetMetrics;
	protected AssetRatings assetRatings;

	/**
	 * Feed URLs are assembled as the web-services path, then one of these two bases, then a kind
	 * segment (asset/, forum/ or topic/), then URL-encoded path pieces; getFeedBaseUrl picks the
	 * base.
	 */
	private static final String ANON_FEED_URL = "/feed/"; //$NON-NLS-1$
	private static final String SECURE_FEED_URL = "/feed/secure/"; //$NON-NLS-1$
	private static final String ASSET_FEED_URL = "asset/"; //$NON-NLS-1$
	private static final String FORUM_FEED_URL = "forum/"; //$NON-NLS-1$
	private static final String TOPIC_FEED_URL = "topic/"; //$NON-NLS-1$

	// cookie name suffix for anonymous feedback ids
	private static final String FEEDBACK_TAG = "fbID"; //$NON-NLS-1$
	/**
	 * Resolved once at class initialization; getEmailSubject fills its {0} with the asset name.
	 */
	private static final String EMAIL_SUBJECT_PATTERN = WebMessages
			.getString("email_asset_subject"); //$NON-NLS-1$

	// --- <begin> Code added for Reviews ---
	public static final String REVIEW_ACTION = "REVIEW_ACTION";

	// --- <end> Added for Reviews ---
	private String comment;
	/* spec for <code>rating</code> property */
	private String rating;
	/**
	 * Set true by doRateAction when a rating or comment is rejected, so the rating dialog is
	 * rendered open again to show the error; refreshAsset sets it back to false.
	 */
	private boolean feedbackDialogVisible;
	private List averageStarImages;
	private List userStarImages;
	/**
	 * Filled by initializeDialog from the stored feedback and passed to rateAsset to mark new
	 * feedback as anonymous.
	 */
	private boolean anonymous;
	/**
	 * True only when initializeDialog found stored feedback for this user; getUserStarImages draws
	 * filled stars only in that case.
	 */
	private boolean update;

	private String emailFrom;
	private String emailTo;
	private String emailSubject;
	private String emailMessage;
	/**
	 * Set true by doEmailAction on any error so the e-mail dialog reopens with its message.
	 */
	private boolean emailDialogVisible;

	private List subscriptionFrequencies;
	private String subscriptionName;
	private SubscriptionFrequency subscriptionFrequency;

	private String subscriptionForumName;
	private SubscriptionFrequency subscriptionForumFrequency;

	private String subscriptionTopicName;
	private SubscriptionFrequency subscriptionTopicFrequency;

	private String feedBaseUrl;
	private String feedUrl;
	private String forumFeedUrl;
	private String topicFeedUrl;

	private List tags;
	private String newTag;

	private boolean copySender;

	/**
	 * Kept as an int so that -1 can mark the value as not yet computed; refreshAsset leaves it
	 * untouched, so the first answer holds for the bean's lifetime.
	 */
	private int publishAllowed = -1;

	/**
	 * Id of the feedback record, read from the anonymous user's cookie in initializeDialog or
	 * returned by rateAsset; -1 means none is known, which makes doRateAction create new feedback
	 * instead of updating.
	 */
	long metricID = -1;

	private Map tagSuggestions;

	// --- <begin> Added for publishing ---
	private ProblemTrackingAdminService fProblemTrackingAdminService;
	/**
	 * Request-scope keys under which getForum and getTopic store what they fetched, so later calls
	 * in the same request reuse the stored object instead of querying again.
	 */
	private static String FORUM_KEY = "FORUM"; //$NON-NLS-1$
	private static String TOPIC_KEY = "TOPIC"; //$NON-NLS-1$

	/**
	 * When false, getAssetRatings ignores ratings already in request scope and fetches them anew;
	 * doRateAction clears it before it reads the existing feedback.
	 */
	private boolean useAssetRatingScope = true;

	/**
	 * The encoding used to encode a String into bytes. It default to be UTF-8,
	 * and is visible to other classes.
	 */
	public static final String COOKIE_ENCODING = "UTF-8"; //$NON-NLS-1$

	/**
	 * Repeats the defaults of the field initializers; the tag suggestion map is the only object
	 * created here.
	 */
	public AssetDetailBase() {
		feedbackDialogVisible = false;
		update = false;
		emailDialogVisible = false;
		copySender = false;
		publishAllowed = -1;
		metricID = -1;
		useAssetRatingScope = true;

		// TODO: need to get tag suggestion
		tagSuggestions = new SuggestionMap();
	}

	/**
	 * @return the id of the community of the page's asset
	 */
	public int getCommunityId() {
		// The community is the asset's group; isTeamspaceAdmin compares against the same group id.
		return getAsset().getGroup().getId();
	}

	/**
	 * @return the lifecycle of the page's asset, as the web services describe it
	 */
	public Lifecycle getLifecycle() {
		// Converts the repository user and asset into their web-service forms, requesting the
		// asset's lifecycle property, and lets AssetLifecycleManager resolve the lifecycle;
		// nothing is cached, so each call repeats these lookups.
		String baseURL = ConfigurationManager.getInstance().getProperty("com.ibm.ram.ws.path"); //$NON-NLS-1$
		User user = RestUtils.getUser(getUser(), baseURL);
		Asset asset = RestUtils.getAsset(getAsset(), user, AssetPropOptions.MINIMUM.setLifecycle(true), baseURL);
		return new AssetLifecycleManager(baseURL).getLifecycle(asset, user);
	}

	/**
	 * @return IAsset <code>asset</code>
	 */
	public IAsset getAsset() {
		// Lookup order is the field, then the request-scope "assetDetail" entry shared with other
		// beans in the request, then a repository load that is also published to request scope.
		// refreshAsset stores null under that key, and the null check here treats that as absent
		// and reloads.
		if (asset == null) {
			if (getRequestScope().get("assetDetail") != null) { //$NON-NLS-1$
				asset = (IAsset) getRequestScope().get("assetDetail"); //$NON-NLS-1$
			} else {
				asset = getRAMAsset(true);
				getRequestScope().put("assetDetail", asset); //$NON-NLS-1$
			}
		}
		return asset;
	}

	/**
	 * Returns the forum of the current discussion context; in a topic context
	 * it is the forum of the topic.
	 * 
	 * @return the forum
	 */
	public Forum getForum() {
		Forum forum = null;

		// In a topic context the forum is taken from the topic, so no fid is needed.
		if (isInTopics()) {
			forum = getTopic().getForum();
		} else {
			String forumParam = getRAMContext("fid"); //$NON-NLS-1$

			// A missing or non-numeric fid makes parseInt throw; like any other fetch failure, it
			// surfaces as RAMmessageException.
			if (!getRequestScope().containsKey(FORUM_KEY)) {
				try {
					forum = ProblemServiceFactory.soleInstance
							.createProblemService().fetchForumById(
									Integer.parseInt(forumParam));
					getRequestScope().put(FORUM_KEY, forum);
				} catch (Exception anfe) {
					throw new RAMmessageException(anfe.getLocalizedMessage());
				}

				// The fetched value has already been stored under FORUM_KEY before this check, so
				// when the fetch returned null, a later call in the same request reads the stored
				// null instead of throwing.
				if (forum == null) {
					throw new RAMmessageException(
							"Cannot find discussion forum with id= " //$NON-NLS-1$
									+ forumParam);
				}
			} else {
				try {
					forum = (Forum) getRequestScope().get(FORUM_KEY);
				} catch (ClassCastException cce) {
					throw new RAMmessageException(
							"Cannot find discussion forum with id= " //$NON-NLS-1$
									+ forumParam);
				}
			}
		}

		return forum;
	}

	/**
	 * Returns null when tid is empty and nothing is cached. Otherwise it fetches the topic by tid
	 * once and stores it under TOPIC_KEY, or returns the stored topic, which may have been put
	 * there by setTopic.
	 */
	public Topic getTopic() {
		Topic topic = null;

		String topicParam = getRAMContext("tid"); //$NON-NLS-1$

		// A stored topic takes precedence: with TOPIC_KEY present, the else branch returns it even
		// when tid names a different topic.
		if (topicParam != null && !"".equals(topicParam) //$NON-NLS-1$
				&& !getRequestScope().containsKey(TOPIC_KEY)) {
			try {
				topic = ProblemServiceFactory.soleInstance
						.createProblemService().fetchTopicById(
								Integer.parseInt(topicParam));
				getRequestScope().put(TOPIC_KEY, topic);
			} catch (Exception anfe) {
				throw new RAMmessageException(anfe.getLocalizedMessage());
			}

			// As in getForum, a null fetch result is stored before this check, so only the first
			// call in a request throws.
			if (topic == null) {
				throw new RAMmessageException(
						"Cannot find discussion topic with id= " //$NON-NLS-1$
								+ topicParam);
			}
		} else if (getRequestScope().containsKey(TOPIC_KEY)) {
			try {
				topic = (Topic) getRequestScope().get(TOPIC_KEY);
			} catch (ClassCastException cce) {
				throw new RAMmessageException(
						"Cannot find discussion topic with id= " //$NON-NLS-1$
								+ topicParam);
			}
		}

		return topic;
	}

	/**
	 * Lets callers replace the topic for the rest of the request; null removes the entry, so the
	 * next getTopic fetches from tid again.
	 */
	public void setTopic(Topic topic) {
		if (topic == null) {
			getRequestScope().remove(TOPIC_KEY);
		} else {
			getRequestScope().put(TOPIC_KEY, topic);
		}
	}

	/**
	 * Both state helpers map the asset's state through AssetUIWrapper: the style class from the
	 * state id and the display name from the state string.
	 */
	public String getAssetStateStyleClass() {
		return AssetUIWrapper.getAssetStateStyleClass(getAsset().getStateId());
	}

	public String getAssetStateDisplayName() {
		return AssetUIWrapper.getStateDisplayName(getAsset().getStateStr());
	}

	/**
	 * Fetched once per bean, is not shared through request scope, and survives refreshAsset.
	 */
	public AssetMetrics getAssetMetrics() {
		if (assetMetrics == null) {
			try {
				assetMetrics = AssetManager.getInstance().getAssetMetrics(
						getRAMUser(), getAsset());
			} catch (AssetNotFoundException anfe) {
				throw new RAMmessageException(anfe.getLocalizedMessage());
			}
		}

		return assetMetrics;
	}

	public AssetRatings getAssetRatings() {
		if (assetRatings == null) {
			try {
				// Reuses ratings another bean stored in this request unless doRateAction has
				// turned useAssetRatingScope off; a fresh fetch always overwrites the
				// request-scope entry.
				if ((getRequestScope().get("assetRatings") != null) //$NON-NLS-1$
						&& (useAssetRatingScope)) {
					assetRatings = (AssetRatings) getRequestScope().get(
							"assetRatings"); //$NON-NLS-1$
				} else {
					assetRatings = AssetManager.getInstance()
							.getAssetRatings(getRAMUser(), getAsset());
					getRequestScope().put("assetRatings", assetRatings); //$NON-NLS-1$
				}
			} catch (AssetNotFoundException anfe) {
				throw new RAMmessageException(anfe.getLocalizedMessage());
			}
		}

		return assetRatings;
	}

	/**
	 * @param IAsset
	 *            <code>asset</code>
	 */
	public void setAsset(IAsset asset) {
	}

	/**
	 * @return IUser <code>user</code>
	 */
	protected IUser getUser() {
		return getRAMUser();
	}

	/**
	 * @param IUser
	 *            <code>user</code>
	 */
	protected void setUser(IUser user) {
	}

	/**
	 * @return String <code>rating</code>
	 */
	public String getRating() {
		// Lazily runs initializeDialog, which also fills comment, anonymous and update from the
		// stored feedback.
		if (rating == null) {
			initializeDialog();
		}
		return rating;
	}

	/**
	 * @param String
	 *            <code>rating</code>
	 */
	public void setRating(String rating) {
		this.rating = rating;
	}

	/**
	 * @return String <code>comment</code>
	 */
	public String getComment() {
		// initializeDialog also overwrites rating, anonymous and update, so calling this while
		// comment is still null discards a rating set earlier through setRating.
		if (comment == null) {
			initializeDialog();
		}

		return comment;
	}

	/**
	 * @param String
	 *            <code>comment</code>
	 */
	public void setComment(String comment) {
		this.comment = comment;
	}

	/**
	 * @return String <code>userComment</code>
	 *         <p>
	 *         Useful to display user comment, which may contain HTML elements.
	 *         </p>
	 */
	public String getUserComment() {
		// Turns newlines back into <br> so stored line breaks render in HTML; for example "a\nb"
		// becomes "a<br>b", the reverse of the conversion in initializeDialog.
		return getComment().replaceAll("\n", "<br>"); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * @param String
	 *            <code>comment</code>
	 */
	public void setUserComment(String comment) {
	}

	/**
	 * @return boolean <code>anonymous</code>
	 */
	public boolean isAnonymous() {
		return anonymous;
	}

	/**
	 * @param boolean <code>anonymous</code>
	 */
	public void setAnonymous(boolean anonymous) {
		this.anonymous = anonymous;
	}

	public boolean getUpdate() {
		return update;
	}

	public void setUpdate(boolean update) {
		this.update = update;
	}

	/**
	 * Rating "0" is initializeDialog's value for no feedback. For example, rating "3" gives the
	 * rated text with 3 followed by the action text for star 1; the other four texts carry only
	 * the action part.
	 */
	public String getRatingAltText1() {
		final String rating = getRating();
		String alt = ""; //$NON-NLS-1$
		if ("0".equals(rating)) { //$NON-NLS-1$
			alt = WebMessages.getString("alt_user_rating_not_rated"); //$NON-NLS-1$
		} else {
			alt = MessageFormat.format(WebMessages
					.getString("alt_user_rating_rated"), rating); //$NON-NLS-1$
		}

		alt = alt + " " //$NON-NLS-1$
				+ MessageFormat.format(WebMessages
						.getString("alt_user_rating_action"), //$NON-NLS-1$
						new Integer(1));
		return alt;
	}

	public String getRatingAltText2() {
		return MessageFormat.format(WebMessages
				.getString("alt_user_rating_action"), new Integer(2)); //$NON-NLS-1$
	}

	public String getRatingAltText3() {
		return MessageFormat.format(WebMessages
				.getString("alt_user_rating_action"), new Integer(3)); //$NON-NLS-1$
	}

	public String getRatingAltText4() {
		return MessageFormat.format(WebMessages
				.getString("alt_user_rating_action"), new Integer(4)); //$NON-NLS-1$
	}

	public String getRatingAltText5() {
		return MessageFormat.format(WebMessages
				.getString("alt_user_rating_action"), new Integer(5)); //$NON-NLS-1$
	}

	/**
	 * @return the metricID
	 */
	public long getMetricID() {
		return metricID;
	}

	/**
	 * @param metricID
	 *            the metricID to set
	 */
	public void setMetricID(long metricID) {
		this.metricID = metricID;
	}

	/**
	 * Performs initialization for the rating/feedback dialog.
	 */
	private void initializeDialog() {
		AssetFeedback feedback = null;
		// Anonymous users cannot be looked up by identity, so their feedback id is recovered from
		// the cookie that doRateAction writes.
		if (getUser().isAnonymous()) {
			String decodedFbID = null;
			final Map cookies = facesContext.getExternalContext()
					.getRequestCookieMap();

			try {
				final StringBuffer key = new StringBuffer();
				// Cookie name is the URL-encoded "id&version" followed by fbID, the same key
				// doRateAction builds; for example, id G and version 1.0 give "G%261.0fbID".
				key.append(getAsset().getId()).append('&');
				key.append(getAsset().getVersion());
				final String encodedAsset = URLEncoder.encode(key.toString(),
						"UTF-8"); //$NON-NLS-1$

				Cookie feedbackCookie = null;
				if (cookies != null) {
					if ((feedbackCookie = (Cookie) cookies.get(encodedAsset
							+ FEEDBACK_TAG)) != null) {
						decodedFbID = URLDecoder.decode(
								feedbackCookie.getValue(), "UTF-8"); //$NON-NLS-1$
					}
				}

				if (decodedFbID != null) {
					// Setting metricID here is what lets doRateAction update this feedback instead
					// of recording a second one.
					metricID = Long.parseLong(decodedFbID);
					feedback = getAssetRatings().getFeedback(metricID);
				}
			} catch (Exception e) {
				// A malformed cookie value or a failed feedback lookup is only logged; feedback
				// stays null and the defaults below apply.
				if (logger.isDebugEnabled()) {
					logger.debug("Reading of rating cookie failed."); //$NON-NLS-1$
				}
			}
		} else {
			// Signed-in users get their feedback directly from the ratings, so no cookie is
			// involved.
			feedback = getAssetRatings().getUserFeedback(getUser());
		}
		if (feedback != null) {
			anonymous = feedback.isAnonymous();
			comment = (feedback.getTextData() != null ? feedback
					.getTextData() : ""); //$NON-NLS-1$
			// Stored comments hold <br> for line breaks, and these are turned into newlines for
			// editing.
			comment = comment.replaceAll("<br>", "\n"); //$NON-NLS-1$ //$NON-NLS-2$

			rating = String.valueOf(feedback.getRating());
			update = true;
		} else {
			// With no feedback, rating "0" and update false make getUserStarImages draw five empty
			// stars.
			anonymous = false;
			comment = ""; //$NON-NLS-1$
			rating = "0"; //$NON-NLS-1$
			update = false;
		}
	}

	/**
	 * @return String
	 */
	public String doRateAction() {
		try {
			// Forces the initializeDialog call below to read feedback from freshly fetched ratings
			// rather than ratings another bean stored in request scope.
			useAssetRatingScope = false;
			// initializeDialog must run first because it resets rating. The posted rating then
			// replaces it, while comment, anonymous and metricID keep the values taken from the
			// stored feedback.
			if (getRequestParam().get("rating") != null) { //$NON-NLS-1$
				initializeDialog();
				rating = getRequestParam().get("rating"); //$NON-NLS-1$
			}
			if (logger.isDebugEnabled()) {
				logger.debug("    adding review - " + getRating() + " - " //$NON-NLS-1$ //$NON-NLS-2$
						+ getComment());
			}

			// An anonymous user whose cookie yielded a feedback id updates that record. Everyone
			// else goes through rateAsset, and the id it returns becomes metricID for the cookie
			// below.
			if (getUser().isAnonymous() && getMetricID() > -1) {
				AssetManager.getInstance().updateAnonymousRating(getMetricID(),
						getAsset(), getUser(), Integer.parseInt(getRating()),
						getComment());
			} else {
				metricID = AssetManager.getInstance().rateAsset(isAnonymous(),
						getUser(), getAsset(), Integer.parseInt(getRating()),
						getComment(), new Timestamp(System.currentTimeMillis()));
			}

			if (getUser().isAnonymous()) {
				// Saving the feedback id to a cookie.
				// Cookie will only be stored on the machine that provided the
				// feedback.
				try {
					final StringBuffer key = new StringBuffer();
					key.append(getAsset().getId()).append('&');
					key.append(getAsset().getVersion());
					final String encodedAsset = URLEncoder.encode(
							key.toString(), "UTF-8"); //$NON-NLS-1$
					final String encodedFbID = URLEncoder.encode(
							String.valueOf(getMetricID()), "UTF-8"); //$NON-NLS-1$
					// The name must match the key initializeDialog looks up; the value is the
					// URL-encoded feedback id.
					final Cookie feedbackIDCookie = new Cookie(encodedAsset
							+ FEEDBACK_TAG, encodedFbID);

					// Keeping for one year
					feedbackIDCookie.setMaxAge(60 * 60 * 24 * 365);

					final HttpServletResponse response = (HttpServletResponse) facesContext
							.getExternalContext().getResponse();

					// Adding the redirect in order to user reload/refresh for
					// anon feedback.
					final StringBuffer redirect = new StringBuffer();
					// Redirect target is the context path, then the view id, then the asset's
					// query parameters, so a reload after rating returns to the same asset's
					// detail view.
					redirect.append(getFacesContext().getExternalContext()
							.getRequestContextPath());
					redirect.append(facesContext.getViewRoot().getViewId());
					CoreUtilities.appendAssetQueryParms(getAsset(), true,
							redirect);
					// With no feedback id (-1) no cookie is written, but the redirect still
					// happens.
					if (getMetricID() > -1) {
						response.addCookie(feedbackIDCookie);
					}
					response.sendRedirect(redirect.toString());
					// Marks the response as finished, so JSF renders nothing after the redirect.
					facesContext.responseComplete();
				} catch (Exception e) {
					if (logger.isDebugEnabled()) {
						logger.debug("Setting of rating cookie failed."); //$NON-NLS-1$
					}
				}
			}
		} catch (AssetNotFoundException anfe) {
			throw new RAMmessageException(anfe.getLocalizedMessage());
		} catch (InvalidRatingException ire) {
			setFeedbackDialogVisible(true); // keep dialog open on error.

			final String invalidRating = WebMessages
					.getString("errorMessage_invalid_rating"); //$NON-NLS-1$
			// The message is attached to the feedback dialog's client id so it appears inside the
			// reopened dialog; the comment-length case below does the same with the exception's
			// text.
			final FacesMessage msg = new FacesMessage(
					FacesMessage.SEVERITY_ERROR, invalidRating, invalidRating);
			facesContext
					.addMessage(
							"viewFragment1:feedbackDialogForm:feedbackDialog", msg); //$NON-NLS-1$
		} catch (InvalidTextLengthException itle) {
			setFeedbackDialogVisible(true); // keep dialog open on error.

			final String invalidComment = itle.getMessage();
			final FacesMessage msg = new FacesMessage(
					FacesMessage.SEVERITY_ERROR, invalidComment, invalidComment);
			facesContext
					.addMessage(
							"viewFragment1:feedbackDialogForm:feedbackDialog", msg); //$NON-NLS-1$
		}

		// --- <begin> Added for Reviews ---
		// stay on the page no matter what
		return null;
		// --- <end> Added for Reviews ---
	}

	/**
	 * Flags the session with REVIEW_ACTION before returning the assetReview navigation outcome.
	 */
	public String doReviewAction() {
		getSessionScope().put(REVIEW_ACTION, "true"); //$NON-NLS-1$
		return "assetReview";
	}

	/**
	 * Deletes the current user's rating; cached ratings, rating and comment are left as they are,
	 * and null keeps the page.
	 */
	public String doRemoveRating() {
		try {
			AssetManager.getInstance().deleteRating(getUser(), getAsset());
		} catch (AssetNotFoundException anfe) {
			throw new RAMmessageException(anfe.getLocalizedMessage());
		}

		return null;
	}

	/**
	 * Returns the text for the download button
	 * 
	 * @return String - the text to use for the button
	 */
	public String getDownloadButtonText() {
		// Unregistered users always get the pending text, because isDownloadRequestPending returns
		// true for them.
		if (isDownloadRequestPending()) {
			return WebMessages.getString("button_request_pending"); //$NON-NLS-1$
		} else {
			return WebMessages.getString("button_request_download"); //$NON-NLS-1$
		}
	}

	public boolean isRegistered() {
		return getRAMUser().isRegistered();
	}

	public boolean isDownloadRequestPending() {
		boolean isPending = false;

		if (!getRAMUser().isRegistered()) {
			return true;
		}

		// a request is pending if one of the user's todos links to this asset
		TODOObject[] todos = TODOManager.getInstance().getMyOriginatedToDos(
				getRAMUser());
		for (int i = 0; i < todos.length; i++) {
			if (todos[i].getDescription().indexOf(getAssetLink()) != -1) {
				isPending = true;
				break;
			}
		}
		return isPending;
	}

	/**
	 * Builds an anchor whose href is the repository server followed by the asset details path and
	 * whose text is the asset name.
	 */
	private String getAssetLink() {
		StringBuffer link = new StringBuffer(100);
		link.append("<a href=\""); //$NON-NLS-1$
		link.append(IRepositoryAccess.FACTORY.getInstance().getServer());
		CoreUtilities.createAssetDetailsLink(getAsset(), link);
		link.append("\">"); //$NON-NLS-1$
		link.append(getAsset().getName());
		link.append("</a>"); //$NON-NLS-1$

		return link.toString();
	}

	/**
	 * The asset name fills {0} and the version fills {1} of the common_asset_version pattern.
	 */
	public String getAssetTitle() {
		return MessageFormat.format(WebMessages
				.getString("common_asset_version"), getAsset().getName(),
				getAsset().getVersion());
	}

	/**
	 * Requests permission to download the asset through the team space access
	 * request.
	 */
	public void doRequestDownloadPermission() {
		// The message embeds getAssetLink, the string isDownloadRequestPending later searches for;
		// the request is addressed to the asset's group.
		final String msg = "Request permission to download asset " //$NON-NLS-1$
				+ getAssetLink();
		PermissionRequestManager.requestTeamSpaceAccess(getAsset().getGroup(),
				getRAMUser(), msg);
	}

	/**
	 * @param feedbackDialogVisible
	 *            the feedbackDialogVisible to set
	 */
	public void setFeedbackDialogVisible(boolean feedbackDialogVisible) {
		this.feedbackDialogVisible = feedbackDialogVisible;
	}

	/**
	 * @return the feedbackDialogVisible
	 */
	public boolean isFeedbackDialogVisible() {
		return feedbackDialogVisible;
	}

	/**
	 * Deletes this asset
	 * 
	 * @return String
	 */
	public String doDeleteAction() {

		// cannot delete an asset that has relationships defined
		if (!getAsset().getManifestAccessor().getRelatedAssets().isEmpty()) {
			// Refusal adds a global message (null client id) and returns null, so the same page
			// renders with the error.
			getFacesContext()
					.addMessage(
							null,
							new FacesMessage(
									FacesMessage.SEVERITY_ERROR,
									WebMessages
											.getString("errorMessage_cannot_delete_relationships"), null)); //$NON-NLS-1$
			return null; // stays on this page
		}

		// Formatted from the asset name before deleteAsset runs.
		final String successfullMsg = MessageFormat.format(WebMessages
				.getString("message_asset_delete_successful"), getAsset() //$NON-NLS-1$
				.getName());
		if (logger.isDebugEnabled()) {
			logger.debug("    deleting asset \"" + getAsset().getName() //$NON-NLS-1$
					+ " \""); //$NON-NLS-1$
		}

		try {
			// A missing or busy asset becomes RAMmessageException. On success, the message is
			// queued and the deleteAsset navigation outcome is returned.
			AssetManager.getInstance().deleteAsset(getUser(), getAsset());
		} catch (AssetNotFoundException | IRepositoryAccess.AssetBusyException anfe) {
			throw new RAMmessageException(anfe.getLocalizedMessage());
		}

		getFacesContext().addMessage(null, new FacesMessage(successfullMsg));
		return "deleteAsset"; //$NON-NLS-1$
	}

	public boolean isOwner() {
		return (Utilities.isAnOwner(getAsset(), getUser()));
	}

	/**
	 * Download, update, subscribe, retire, delete and forum-moderation checks all ask AssetManager
	 * for the current user and asset, afresh on every call.
	 */
	public boolean isDownloadAllowed() {
		return AssetManager.getInstance().canDownload(getUser(), getAsset());
	}

	public void setDownloadAllowed(boolean b) {
	}

	public boolean isUpdateAllowed() {
		return AssetManager.getInstance().canUpdate(getUser(), getAsset());
	}

	public boolean isDuplicateAllowed() {
		// Duplicating needs only the general right to submit, not any right on this asset.
		return AssetManager.getInstance().canSubmit(getUser());
	}

	public void setUpdateAllowed(boolean b) {
	}

	public boolean isSubscribeAllowed() {
		return AssetManager.getInstance().canSubscribe(getUser(), getAsset());
	}

	public void setSubscribeAllowed(boolean b) {
	}

	/** Returns true if we are in a discussion forum context. */

	public boolean isInForums() {
		// A non-empty fid context value alone decides this; the forum itself is not fetched.
		boolean bInForums = false;

		String forumParam = getRAMContext("fid"); //$NON-NLS-1$
		if (forumParam != null && forumParam.length() > 0) {
			bInForums = true;
		}
		return bInForums;
	}

	public boolean isSubscribeForumAllowed() {
		if (isInForums() && isSubscribeAllowed()) {
			return true;
		}

		return false;
	}

	/** Returns true if we are in a discussion topic context. */

	public boolean isInTopics() {
		Topic topic = null;

		// Forum context wins: with a non-empty fid this returns false without looking at tid.
		if (!isInForums()) {
			String topicParam = getRAMContext("tid"); //$NON-NLS-1$
			if (topicParam != null && topicParam.length() > 0) {
				// A non-empty tid counts only when getTopic yields a topic; a non-numeric or
				// unknown tid makes getTopic throw, which here means false.
				try {
					topic = getTopic();
				} catch (RAMmessageException anfe) {
					// if the user specifies a string as the topic, indicate not
					// in topics
					return false;
				}
			}
		}

		if (topic != null) {
			return true;
		}

		return false;
	}

	public boolean isSubscribeTopicAllowed() {
		if (isInTopics() && isSubscribeAllowed()) {
			return true;
		}

		return false;
	}

	public boolean isRateAssetAllowed() {
		// Anyone allowed to download the asset may also rate it.
		return isDownloadAllowed();
	}

	public void setRateAssetAllowed(boolean b) {
	}

	public boolean isEmailAssetAllowed() {
		// Only signed-in users may e-mail the asset; the sender address comes from their profile
		// in getEmailFrom.
		return !getUser().isAnonymous();
	}

	// --- <begin> Code added for Reviews ---
	/**
	 * Returns a boolean determining whether a asset review section is allowed.
	 * 
	 * @return boolean
	 */
	public boolean isReviewSectionAllowed() throws AssetNotFoundException {
		// True as soon as any one of the eight review checks passes; the chain stops at the first
		// that does, and each check runs its own repository or entitlement queries.
		if (!isSubmitForApprovalAllowed() && !isRetireAssetAllowed()
				&& !isReviewStatusAllowed() && !isSubmitReviewAllowed()
				&& !isReviewBoardAllowed() && !isProvideAsIsAllowed()
				&& !isDisabledProvideAsIsAllowed()
				&& !isRevertToDraftAllowed()) {
			return false;
		}
		return true;
	}

	/** Returns true if the asset can be reverted to draft. */
	public boolean isRevertToDraftAllowed() {
		return Utilities.isRevertToDraftAllowed(getAsset(), getUser());
	}

	public boolean isProvideAsIsAllowed() throws AssetNotFoundException {
		return Utilities.isProvideAsIsAllowed(getAsset(), getUser());
	}

	public boolean isDisabledProvideAsIsAllowed() throws AssetNotFoundException {
		return Utilities.isDisabledProvideAsIsAllowed(getAsset(), getUser());
	}

	public boolean isReviewBoardAllowed() {
		boolean allowed = false;

		final State state = getAsset().getState();
		// Only the two review states named here qualify, and then only for users holding the
		// review-board entitlement on the asset; a null state means false.
		if (state != null
				&& ("Plan review".equals(state.getName()) || "Evaluate review" //$NON-NLS-1$ //$NON-NLS-2$
						.equals(state.getName()))) {
			allowed = getUser().isEntitled(getAsset(),
					Entitlement.REVIEW_BOARD_LITERAL);
		}

		return allowed;
	}

	public boolean isToolsSignInDisplyed() {
		// Shown exactly when the current user is anonymous.
		return getUser().isAnonymous();
	}

	/** Returns true if an asset submission for review is allowed. */
	public boolean isSubmitForApprovalAllowed()
			throws AssetNotFoundException {
		boolean allowed = false;
		final State state = getAsset().getState();
		if (state != null) {
			final String assetStateName = state.getName();
			// Reads the asset field directly, which the getAsset call above has already filled. A
			// Draft asset owned by the user qualifies unless it has open as-is requests.
			if ("Draft".equals(assetStateName) && Utilities.isAnOwner(asset, //$NON-NLS-1$
					getUser())) {
				allowed = !Utilities.isAnyOpenAsIsRequestsPresent(getAsset(),
						getUser());
			}
		}

		return allowed;
	}

	/**
	 * Returns true if Configuration / Report Problems is allowed.
	 */
	public boolean isConfigProblemsAllowed() throws AssetNotFoundException {
		boolean allowed = false;

		// Admins of the asset's team space and owners of the asset may configure problem
		// reporting.
		if (isTeamspaceAdmin() || Utilities.isAnOwner(getAsset(), getUser())) {
			allowed = true;
		}

		return allowed;
	}

	protected boolean isTeamspaceAdmin() {
		boolean isAdmin = false;

		// Admin when any of the user's admin groups has the asset group's id; setting i to
		// groups.length ends the loop after the first match.
		final ResourceGroup[] groups = getRAMUser().getAdminGroups();
		for (int i = 0; i < groups.length; i++) {
			if (groups[i].getId() == getAsset().getGroup().getId()) {
				isAdmin = true;
				i = groups.length;
			}
		}

		return isAdmin;
	}

	/** Returns true if the user can post a Review action. */

	public boolean isSubmitReviewAllowed() throws AssetNotFoundException {
		return Utilities.isReviewerActionsAllowed(getAsset(), getUser());
	}

	/** Returns true if the asset can be retired. */
	public boolean isRetireAssetAllowed() {
		return AssetManager.getInstance().canRetire(getUser(), getAsset());
	}

	public boolean isArchiveAssetAllowed() {
		boolean allowed = false;

		final State state = getAsset().getState();
		// Only a Retired asset can be archived, and only by users with the admin entitlement on
		// it.
		if (state != null && "Retired".equals(state.getName())) { //$NON-NLS-1$
			allowed = getUser().isEntitled(getAsset(),
					Entitlement.ADMIN_LITERAL);
		}
		return allowed;
	}

	/** Returns true the review status can be viewed. */
	public boolean isReviewStatusAllowed() throws AssetNotFoundException {
		return Utilities.isReviewStatusAllowed(getAsset(), getUser());
	}

	public void doProvideASIS() {
		try {
			// A false result from the review step becomes an error before any state processing. On
			// success the initial-state handling runs, and the cached asset is dropped so the page
			// shows the new state.
			if (!ReviewManager.reviewProvideASIS(getUser(), getAsset())) {
				throw new RAMmessageException(WebMessages
						.getString("errorMessage_unable_asis")); //$NON-NLS-1$
			}

			final ReviewManager mgr = ReviewManager.getInstance();
			mgr.processInitialState(getAsset(), getUser());

			refreshAsset();
		} catch (AssetNotFoundException | IRepositoryAccess.AssetLockedException anfe) {
			throw new RAMmessageException(anfe.getLocalizedMessage());
		}
	}

	public void doRevertToDraft() {
		try {
			// Same shape as doProvideASIS, but it follows up with state-change processing instead
			// of initial-state processing.
			if (!ReviewManager.reviewSaveAsDraft(getUser(), getAsset())) {
				throw new RAMmessageException(WebMessages
						.getString("errorMessage_unable_revert_draft")); //$NON-NLS-1$
			}

			final ReviewManager mgr = ReviewManager.getInstance();
			mgr.processStateChange(getAsset(), getUser());

			refreshAsset();
		} catch (AssetNotFoundException | IRepositoryAccess.AssetLockedException anfe) {
			throw new RAMmessageException(anfe.getLocalizedMessage());
		}
	}

	public void doSubmitForApproval() {
		try {
			// Same shape as doProvideASIS, including processInitialState after the review step
			// succeeds.
			if (!ReviewManager.reviewSubmitForApproval(getUser(), getAsset())) {
				throw new RAMmessageException(WebMessages
						.getString("errorMessage_uanble_submit")); //$NON-NLS-1$
			}

			final ReviewManager mgr = ReviewManager.getInstance();
			mgr.processInitialState(getAsset(), getUser());

			refreshAsset();
		} catch (AssetNotFoundException | IRepositoryAccess.AssetLockedException anfe) {
			throw new RAMmessageException(anfe.getLocalizedMessage());
		}
	}

	// --- <end> Added for Reviews ---

	public boolean isDeleteAllowed() {
		return AssetManager.getInstance().canDelete(getUser(), getAsset());
	}

	public boolean isModerator() {
		return AssetManager.getInstance().canAdministerForums(getUser(), getAsset());
	}

	/**
	 * Prepares the submitAssetHandler bean with this asset, then redirects to the update page with
	 * guid and v holding the asset id and version. Without that bean nothing happens, and a failed
	 * redirect is only logged.
	 */
	public void doUpdateAction() {
		try {
			final String contextPath = getFacesContext()
					.getExternalContext().getRequestContextPath();

			SubmitAssetHandler handler = (SubmitAssetHandler) getManagedBean("#{submitAssetHandler}"); //$NON-NLS-1$
			if (handler != null) {
				handler.initializeForUpdate(getAsset());

				StringBuffer url = new StringBuffer(contextPath);
				url.append("/update/index.faces"); //$NON-NLS-1$

				com.ibm.ram.defaultprofile.util.Utilities.appendQueryParm("guid", getAsset().getId(), //$NON-NLS-1$
						true, url);
				com.ibm.ram.defaultprofile.util.Utilities.appendQueryParm("v", getAsset().getVersion(), false, //$NON-NLS-1$
						url);

				getFacesContext().getExternalContext().redirect(
						url.toString());
			}
		} catch (IOException ioe) {
			// could not be redirected
			logger.error("Redirection failed getting to update/index.faces"); //$NON-NLS-1$
		}
	}

	/**
	 * Same flow as doUpdateAction, but the handler prepares a new submission modelled on this
	 * asset and the redirect goes to the submit page.
	 */
	public void doSubmitLikeThisAction() {
		try {
			final String contextPath = getFacesContext()
					.getExternalContext().getRequestContextPath();

			SubmitAssetHandler handler = (SubmitAssetHandler) getManagedBean("#{submitAssetHandler}"); //$NON-NLS-1$
			if (handler != null) {
				handler.initializeForSubmitLikeAnotherAsset(getAsset());

				StringBuffer url = new StringBuffer(contextPath);
				url.append("/submit/index.faces"); //$NON-NLS-1$

				com.ibm.ram.defaultprofile.util.Utilities.appendQueryParm("guid", getAsset().getId(), //$NON-NLS-1$
						true, url);
				com.ibm.ram.defaultprofile.util.Utilities.appendQueryParm("v", getAsset().getVersion(), false, //$NON-NLS-1$
						url);

				getFacesContext().getExternalContext().redirect(
						url.toString());
			}
		} catch (IOException ioe) {
			// could not be redirected
			logger.error("Redirection failed getting to submit/index.faces"); //$NON-NLS-1$
		}
	}

	/**
	 * Same flow again, with the handler preparing a new version of this asset for the submit page.
	 */
	public void doCreateNewVersionAction() {
		try {
			final String contextPath = getFacesContext()
					.getExternalContext().getRequestContextPath();

			SubmitAssetHandler handler = (SubmitAssetHandler) getManagedBean("#{submitAssetHandler}"); //$NON-NLS-1$
			if (handler != null) {
				handler.initializeForCreateNewVersionAsset(getAsset());

				StringBuffer url = new StringBuffer(contextPath);
				url.append("/submit/index.faces"); //$NON-NLS-1$

				com.ibm.ram.defaultprofile.util.Utilities.appendQueryParm("guid", getAsset().getId(), //$NON-NLS-1$
						true, url);
				com.ibm.ram.defaultprofile.util.Utilities.appendQueryParm("v", getAsset().getVersion(), false, //$NON-NLS-1$
						url);

				getFacesContext().getExternalContext().redirect(
						url.toString());
			}
		} catch (IOException ioe) {
			// could not be redirected
			logger.error("Redirection failed getting to submit/index.faces"); //$NON-NLS-1$
		}
	}

	/**
	 * Turns review messages into global faces messages: type 4 becomes an error, type 2 a warning,
	 * and type 8 or any other type stays info. A null or empty array adds nothing.
	 */
	private void addFacesMessages(Message reviewMessages[]) {
		if (reviewMessages != null && reviewMessages.length > 0) {
			for (int mc = 0; mc < reviewMessages.length; mc++) {
				Severity severity = FacesMessage.SEVERITY_INFO;
				// map the review message type to a faces severity
				switch (reviewMessages[mc].getType()) {
				case 4:
					severity = FacesMessage.SEVERITY_ERROR;
					break;
				case 2:
					severity = FacesMessage.SEVERITY_WARN;
					break;
				case 8:
					severity = FacesMessage.SEVERITY_INFO;
					break;
				}

				getFacesContext().addMessage(
						null,
						new FacesMessage(severity, reviewMessages[mc]
								.getMessage(), null));
			}
		}
	}

	/**
	 * The asset is refreshed before the messages are queued, so the re-rendered page shows the new
	 * state together with them.
	 */
	public void doRetireAsset() {
		try {
			final Message[] messages = ReviewManager.getInstance().retireAsset(getUser(),
					getAsset());

			refreshAsset();

			addFacesMessages(messages);
		} catch (AssetNotFoundException | IRepositoryAccess.AssetLockedException anfe) {
			throw new RAMmessageException(anfe.getLocalizedMessage());
		}
	}

	/**
	 * Same order as doRetireAsset: refresh first, then queue the review messages.
	 */
	public void doArchiveAsset() {
		try {
			final Message[] messages = ReviewManager.getInstance().archiveAsset(getUser(),
					getAsset());

			refreshAsset();

			addFacesMessages(messages);
		} catch (AssetNotFoundException | IRepositoryAccess.AssetLockedException anfe) {
			throw new RAMmessageException(anfe.getLocalizedMessage());
		}
	}

	/**
	 * Clears per-asset caches so the next getters reload. Storing null under assetDetail makes
	 * getAsset reload, and removing assetRatings does the same for getAssetRatings. Metrics, feed
	 * URLs, star image lists, publish permission, metricID and emailFrom keep their cached values.
	 */
	protected void refreshAsset() {
		asset = null;
		getRequestScope().put("assetDetail", asset); //$NON-NLS-1$
		assetRatings = null;
		getRequestScope().remove("assetRatings"); //$NON-NLS-1$
		rating = null;
		comment = null;
		feedbackDialogVisible = false;

		emailMessage = null;
		emailTo = null;
		emailSubject = null;
		emailDialogVisible = false;
		tags = null;

		copySender = false;
	}

	public boolean isCopySender() {
		return copySender;
	}

	public void setCopySender(boolean copySender) {
		this.copySender = copySender;

	}

	public String getEmailMessage() {
		// An untouched message field posts and sends as an empty string.
		if (emailMessage == null) {
			emailMessage = ""; //$NON-NLS-1$
		}
		return emailMessage;
	}

	public void setEmailMessage(String emailMessage) {
		this.emailMessage = emailMessage;
	}

	public String getEmailSubject() {
		// Defaults to EMAIL_SUBJECT_PATTERN with the asset name as {0} until the form posts
		// another subject.
		if (emailSubject == null) {
			emailSubject = MessageFormat.format(EMAIL_SUBJECT_PATTERN,
					getAsset().getName());
		}
		return emailSubject;
	}

	public void setEmailSubject(String emailSubject) {
		this.emailSubject = emailSubject;
	}

	public String getEmailFrom() {
		// The sender comes only from the user's profile, because setEmailFrom discards its
		// argument.
		if (emailFrom == null) {
			emailFrom = getUser().getEmail();
		}
		return emailFrom;
	}

	public void setEmailFrom(String emailFrom) {

	}

	public String getEmailTo() {
		if (emailTo == null) {
			emailTo = ""; //$NON-NLS-1$
		}
		return emailTo;
	}

	public void setEmailTo(String emailTo) {
		this.emailTo = emailTo;
	}

	public String doEmailAction() {
		final List addresses = new ArrayList();
		// A blank recipient field sends nothing; it reopens the dialog with an error attached to
		// it.
		if (!getEmailTo().trim().equals("")) //$NON-NLS-1$
		{

			// Commas and spaces both separate recipients: "a, b" becomes "a  b" and then the two
			// tokens a and b, since runs of separators yield no empty entries.
			String emailTo = getEmailTo().replace(',', ' ');
			StringTokenizer tokenizer = new StringTokenizer(emailTo, " "); //$NON-NLS-1$
			while (tokenizer.hasMoreTokens()) {
				addresses.add(tokenizer.nextToken());
			}
			// With copySender checked, the sender's own address is added as one more recipient.
			if (isCopySender() && getEmailFrom() != null) {
				addresses.add(getEmailFrom());
			}
			String addressArray[] = (String[]) addresses
					.toArray(new String[addresses.size()]);

			// This link fills {1} of the email_asset_message pattern, after the user name {0} and
			// before the typed message {2}; unlike getAssetLink, it starts with
			// getServerContextPath.
			final StringBuffer htmlLink = new StringBuffer("<a href=\""); //$NON-NLS-1$
			htmlLink.append(getServerContextPath());
			CoreUtilities.createAssetDetailsLink(getAsset(), htmlLink);
			htmlLink.append("\">"); //$NON-NLS-1$
			htmlLink.append(getAsset().getName());
			htmlLink.append("</a>"); //$NON-NLS-1$

			// TODO Request user as parm (default)
			final String body = MessageFormat.format(WebMessages
					.getString("email_asset_message"), getRAMUser().getName(), //$NON-NLS-1$
					htmlLink, getEmailMessage());

			// The letter is sent as UTF-8 HTML so the link renders. A mail failure reopens the
			// dialog with the error, and every path returns null to stay on the page.
			try {
				Letter.Recipients recipients = new Letter.Recipients();
				recipients.getCustomAddresses().addAll(Arrays.asList(addressArray));
				Letter message = new Letter(recipients, getEmailSubject(),
						body.toString(), null, getRAMUser().getUid());
				message.setMimeType("text/html; charset=UTF-8"); //$NON-NLS-1$
				PostOffice.send(message);
			} catch (RAMMailException e) {
				setEmailDialogVisible(true);

				final FacesMessage msg = new FacesMessage(
						FacesMessage.SEVERITY_ERROR, e.getMessage(), e
								.getMessage());
				facesContext
						.addMessage(
								"viewFragment1:emailDialogForm:emailDialog", msg); //$NON-NLS-1$
				return null;
			}
			return null;
		} else {
			setEmailDialogVisible(true);

			final String emailErrorTo = WebMessages
					.getString("errorMessage_specify_email_to"); //$NON-NLS-1$
			final FacesMessage msg = new FacesMessage(
					FacesMessage.SEVERITY_ERROR, emailErrorTo, emailErrorTo);
			facesContext
					.addMessage(
							"viewFragment1:emailDialogForm:emailDialog", msg); //$NON-NLS-1$
			return null;
		}
	}

	/**
	 * @param emailDialogVisible
	 *            the emailDialogVisible to set
	 */
	public void setEmailDialogVisible(boolean emailDialogVisible) {
		this.emailDialogVisible = emailDialogVisible;
	}

	/**
	 * @return the emailDialogVisible
	 */
	public boolean isEmailDialogVisible() {
		return emailDialogVisible;
	}

	/**
	 * @return String
	 */
	public String getDeleteConfirmationMessage() {
		// The asset name fills {0} of the confirmation pattern.
		return MessageFormat.format(WebMessages
				.getString("message_confirm_delete_asset"), getAsset() //$NON-NLS-1$
				.getName());
	}

	/**
	 * @param deleteConfirmationMessage
	 */
	public void setDeleteConfirmationMessage(String deleteConfirmationMessage) {
	}

	private String getFeedBaseUrl() {
		// Uses the public base when the user that SecurityManager returns for a null id can read
		// the asset's details, and the secure base otherwise; for a web-services path P this gives
		// P/feed/ or P/feed/secure/. The result is cached per bean.
		if (feedBaseUrl == null) {
			StringBuffer urlBuffer = new StringBuffer();

			// web services path
			String wsHostPort = ConfigurationManager.getInstance()
					.getProperty("com.ibm.ram.ws.path"); //$NON-NLS-1$
			urlBuffer.append(wsHostPort);

			// if an anonymous user can view details of asset
			if (AssetManager.getInstance().canReadDetails(
					com.ibm.ram.repository.security.SecurityManager.getManager().getUser(null), getAsset())) {
				urlBuffer.append(ANON_FEED_URL);
			} else {
				urlBuffer.append(SECURE_FEED_URL);
			}

			feedBaseUrl = urlBuffer.toString();
		}

		return feedBaseUrl;
	}

	public String getFeedUrl() {
		if (feedUrl == null) {
			// Builds the base, then asset/, the encoded id, a slash and the encoded version; for
			// example, id G and version 1.0 give ".../feed/asset/G/1.0". UTF-8 is a charset every
			// Java platform must support, so the empty catch is not reached.
			if (getRequestScope().get("assetDetailFeed") != null) { //$NON-NLS-1$
				feedUrl = (String) getRequestScope().get("assetDetailFeed"); //$NON-NLS-1$
			} else {
				StringBuffer urlBuffer = new StringBuffer(getFeedBaseUrl());
				urlBuffer.append(ASSET_FEED_URL);

				try {
					urlBuffer.append(URLEncoder.encode(getAsset().getId(),
							"UTF-8")); //$NON-NLS-1$
					urlBuffer.append("/"); //$NON-NLS-1$
					urlBuffer.append(URLEncoder.encode(
							getAsset().getVersion(), "UTF-8")); //$NON-NLS-1$
				} catch (UnsupportedEncodingException e) {
				}

				feedUrl = urlBuffer.toString();
				getRequestScope().put("assetDetailFeed", feedUrl); //$NON-NLS-1$
			}
		}

		return feedUrl;
	}

	public String getForumFeedUrl() {
		if (forumFeedUrl == null) {
			// Like getFeedUrl, with forum/ and the encoded fid context value as a third segment,
			// for example ".../feed/forum/G/1.0/7"; shared through the forumFeed request key.
			if (getRequestScope().get("forumFeed") != null) { //$NON-NLS-1$
				forumFeedUrl = (String) getRequestScope().get("forumFeed"); //$NON-NLS-1$
			} else {
				StringBuffer urlBuffer = new StringBuffer(getFeedBaseUrl());
				urlBuffer.append(FORUM_FEED_URL);

				try {
					urlBuffer.append(URLEncoder.encode(getAsset().getId(),
							"UTF-8")); //$NON-NLS-1$
					urlBuffer.append("/"); //$NON-NLS-1$
					urlBuffer.append(URLEncoder.encode(
							getAsset().getVersion(), "UTF-8")); //$NON-NLS-1$
					urlBuffer.append("/"); //$NON-NLS-1$
					urlBuffer.append(URLEncoder.encode(getRAMContext("fid"), //$NON-NLS-1$
							"UTF-8")); //$NON-NLS-1$
				} catch (UnsupportedEncodingException e) {
				}

				forumFeedUrl = urlBuffer.toString();
				getRequestScope().put("forumFeed", forumFeedUrl); //$NON-NLS-1$
			}
		}

		return forumFeedUrl;
	}

	public String getTopicFeedUrl() {
		if (topicFeedUrl == null) {
			// Like getForumFeedUrl, with topic/ and the encoded tid as the third segment, shared
			// through the topicFeed request key.
			if (getRequestScope().get("topicFeed") != null) { //$NON-NLS-1$
				topicFeedUrl = (String) getRequestScope().get("topicFeed"); //$NON-NLS-1$
			} else {
				StringBuffer urlBuffer = new StringBuffer(getFeedBaseUrl());
				urlBuffer.append(TOPIC_FEED_URL);

				try {
					urlBuffer.append(URLEncoder.encode(getAsset().getId(),
							"UTF-8")); //$NON-NLS-1$
					urlBuffer.append("/"); //$NON-NLS-1$
					urlBuffer.append(URLEncoder.encode(
							getAsset().getVersion(), "UTF-8")); //$NON-NLS-1$
					urlBuffer.append("/"); //$NON-NLS-1$
					urlBuffer.append(URLEncoder.encode(getRAMContext("tid"), //$NON-NLS-1$
							"UTF-8")); //$NON-NLS-1$
				} catch (UnsupportedEncodingException e) {
				}

				topicFeedUrl = urlBuffer.toString();
				getRequestScope().put("topicFeed", topicFeedUrl); //$NON-NLS-1$
			}
		}

		return topicFeedUrl;
	}

	public List getAverageStarImages() {
		if (averageStarImages != null) {
			return averageStarImages;
		}

		// Each of the five stars is empty below i+0.25, half from i+0.25 up to i+0.75, and full
		// from there. An average of 3.6 gives full, full, full, half, empty. With no asset, the
		// list stays empty.
		averageStarImages = new ArrayList(5);
		final String SMALL_STAR_FULL = "../theme/images/icons/obj16/grp_rate_1.gif"; //$NON-NLS-1$
		final String SMALL_STAR_HALF = "../theme/images/icons/obj16/grp_rate_half.gif"; //$NON-NLS-1$
		final String SMALL_STAR_EMPTY = "../theme/images/icons/obj16/grp_rate_none.gif"; //$NON-NLS-1$

		if (getAsset() != null) {
			final double rating = getAssetRatings().getAverageRating();
			for (int i = 0; i < 5; i++) {
				if (rating < 0.25 + i) {
					averageStarImages.add(i, SMALL_STAR_EMPTY);
				} else if (rating >= 0.25 + i && rating < 0.75 + i) {
					averageStarImages.add(i, SMALL_STAR_HALF);
				} else if (rating >= 0.75 + i) {
					averageStarImages.add(i, SMALL_STAR_FULL);
				}
			}
		}

		return averageStarImages;
	}

	public void setAverageStarImages(List stars) {
	}

	public List getUserStarImages() {
		if (userStarImages != null) {
			return userStarImages;
		}

		// Built once per bean; refreshAsset does not clear it.
		userStarImages = new ArrayList(5);
		final String LARGE_STAR_FULL = "../theme/images/icons/obj16/rate_1.gif"; //$NON-NLS-1$
		final String LARGE_STAR_EMPTY = "../theme/images/icons/obj16/rate_none.gif"; //$NON-NLS-1$

		int userRating = 0;
		try {
			// getRating runs initializeDialog if needed, so update is set before the loop reads
			// it; an unparsable rating counts as 0.
			userRating = Integer.parseInt(getRating());
		} catch (Exception e) {
			userRating = 0;
		}

		// The first userRating stars are full only when update is true. A stored rating of 3 gives
		// three full and two empty stars, and with no stored feedback all five are empty.
		for (int i = 0; i < 5; i++) {
			if (userRating > i && update) {
				userStarImages.add(i, LARGE_STAR_FULL);
			} else {
				userStarImages.add(i, LARGE_STAR_EMPTY);
			}
		}

		return userStarImages;
	}

	public void setUserStarImages(List stars) {
	}

	public String checkRender() {
		// Drops the cached per-asset state and reloads the asset before rendering; null means no
		// navigation.
		refreshAsset();
		getAsset();
		return null;
	}

	public List getSubscriptionFrequencies() {
		if (subscriptionFrequencies == null) {
			// Fetched once per bean for the current user.
			subscriptionFrequencies = com.ibm.ram.repository.web.jsf.Utilities
					.getSubscriptionFrequencies(getUser(), true, true);
		}

		return subscriptionFrequencies;
	}

	public String getSubscriptionName() {
		// Defaults to the asset name until the form posts another.
		if (subscriptionName == null) {
			subscriptionName = getAsset().getName();
		}

		return subscriptionName;
	}

	public void setSubscriptionName(String subscriptionName) {
		this.subscriptionName = subscriptionName;
	}

	public SubscriptionFrequency getSubscriptionForumFrequency() {
		// All three subscription frequencies default to DEFAULT_LITERAL until the form posts a
		// choice.
		if (subscriptionForumFrequency == null) {
			subscriptionForumFrequency = SubscriptionFrequency.DEFAULT_LITERAL;
		}
		return subscriptionForumFrequency;
	}

	public void setSubscriptionForumFrequency(
			SubscriptionFrequency subscriptionForumFrequency) {
		this.subscriptionForumFrequency = subscriptionForumFrequency;
	}

	public String getSubscriptionForumName() {
		if (subscriptionForumName == null) {
			// Defaults to the forum's title, so it needs a valid fid, as getForum does.
			subscriptionForumName = getForum().getTitle();
		}
		return subscriptionForumName;
	}

	public void setSubscriptionForumName(String subscriptionForumName) {
		this.subscriptionForumName = subscriptionForumName;
	}

	public void setSubscriptionTopicName(String subscriptionTopicName) {
		this.subscriptionTopicName = subscriptionTopicName;
	}

	public SubscriptionFrequency getSubscriptionTopicFrequency() {
		if (subscriptionTopicFrequency == null) {
			subscriptionTopicFrequency = SubscriptionFrequency.DEFAULT_LITERAL;
		}
		return subscriptionTopicFrequency;
	}

	public void setSubscriptionTopicFrequency(
			SubscriptionFrequency subscriptionTopicFrequency) {
		this.subscriptionTopicFrequency = subscriptionTopicFrequency;
	}

	public String getSubscriptionTopicName() {
		if (subscriptionTopicName == null) {
			// Defaults to the title of the topic that getTopic resolves from tid or request scope.
			subscriptionTopicName = getTopic().getTitle();
		}

		return subscriptionTopicName;
	}

	public SubscriptionFrequency getSubscriptionFrequency() {
		if (subscriptionFrequency == null) {
			subscriptionFrequency = SubscriptionFrequency.DEFAULT_LITERAL;
		}
		return subscriptionFrequency;
	}

	public void setSubscriptionFrequency(
			SubscriptionFrequency subscriptionFrequency) {
		this.subscriptionFrequency = subscriptionFrequency;
	}

	public String doSubscribeAction() {
		// Subscribes with whatever name and frequency the form posted, or their defaults, and
		// stays on the page.
		SubscriptionManager.getInstance().addAssetSubscription(getRAMUser(),
				getAsset(), getSubscriptionName(), getSubscriptionFrequency());
		return null;
	}

	public String doSubscribeForumAction() {
		// The forum comes from getForum, so a bad fid raises RAMmessageException before anything
		// is stored.
		SubscriptionManager.getInstance().addForumSubscription(getRAMUser(),
				getAsset(), getForum(), getSubscriptionForumName(),
				getSubscriptionForumFrequency());
		return null;
	}

	public String doSubscribeTopicAction() {
		// Uses the topic resolved by getTopic and the topic name and frequency from the form or
		// their defaults.
		SubscriptionManager.getInstance().addTopicSubscription(getRAMUser(),
				getAsset(), getTopic(), getSubscriptionTopicName(),
				getSubscriptionTopicFrequency());
		return null;
	}

	public List getTags() {
		if (tags == null) {
			try {
				// Wraps the repository's tag array in a fixed-size list, cached until refreshAsset
				// clears it.
				tags = Arrays.asList(AssetManager.getInstance().getAssetTags(
						getUser(), getAsset()));
			} catch (AssetNotFoundException anfe) {
				throw new RAMmessageException(anfe.getLocalizedMessage());
			}
		}
		return tags;
	}

	public String getNewTag() {
		return newTag;
	}

	public void setNewTag(String newTag) {
		this.newTag = newTag;
	}

	public String addTag() {
		try {
			// Tags the asset with the posted label; the cached tags list is not cleared here.
			AssetManager.getInstance().tagAsset(getUser(), getAsset(),
					getNewTag());
		} catch (AssetNotFoundException anfe) {
			throw new RAMmessageException(anfe.getLocalizedMessage());
		}

		return null;
	}

	public String deleteTag() {
		try {
			// The tag to remove is read from the "tag" request parameter.
			AssetManager.getInstance().deleteTag(getUser(), getAsset(),
					(String) UIRequest.getParameter("tag")); //$NON-NLS-1$
		} catch (AssetNotFoundException anfe) {
			throw new RAMmessageException(anfe.getLocalizedMessage());
		}

		return null;
	}

	public class SuggestionMap implements Map {

		public void clear() {
		}

		public boolean containsKey(Object key) {
			return true;
		}

		public boolean containsValue(Object value) {
			return false;
		}

		public Set entrySet() {
			return null;
		}

		public Object get(Object key) {
			return searchTagSuggestions((String) key);
		}

		public boolean isEmpty() {
			return false;
		}

		public Set keySet() {
			return null;
		}

		public Object put(Object key, Object value) {
			return null;
		}

		public void putAll(Map map) {
		}

		public Object remove(Object key) {
			return null;
		}

		public int size() {
			return 25;
		}

		public Collection values() {
			return null;
		}

	}

	public Map getTagSuggestions() {
		return tagSuggestions;
	}

	private List searchTagSuggestions(String key) {
		ArrayList retVal = new ArrayList();
		retVal.add(key);
		retVal.add("Blah");
		retVal.add("is");
		retVal.add("cool");
		return retVal;
	}

	public void validateNewTag(FacesContext context, UIComponent component,
			Object value) throws ValidatorException {
		// A label can yield several tags, and the first one whose text equals an existing tag's
		// text (exact, case-sensitive) rejects the whole value with an error message. Non-String
		// values pass unchecked.
		if (value instanceof String) {
			AssetTag[] tag = AssetTag.createTagsFromLabel((String) value);
			List existingTags = getTags();
			for (int i = 0; i < tag.length; i++) {
				AssetTag newTag = tag[i];
				Iterator iter = existingTags.iterator();
				while (iter.hasNext()) {
					AssetTag existingTag = (AssetTag) iter.next();
					if (existingTag.getTag().equals(newTag.getTag())) {
						final String message = MessageFormat
								.format(
										WebMessages
												.getString(("errorMessage_asset_tag_exists")), existingTag.getTag()); //$NON-NLS-1$
						final FacesMessage facesMsg = new FacesMessage(
								FacesMessage.SEVERITY_ERROR, message, message);
						throw new ValidatorException(facesMsg);
					}
				}
			}
		}
	}

	public String getHr() {
		// Fixed separator markup; the HTML comment keeps the div from being empty.
		return "<div class=\"hr\"><!-- Comment required to make IE render div 1 px --></div>"; //$NON-NLS-1$
	}

	private ProblemTrackingAdminService getProblemTrackingAdminService() {
		// Created on first use and kept for the bean's lifetime.
		if (fProblemTrackingAdminService == null) {
			fProblemTrackingAdminService = ProblemTrackingAdminServiceFactory.soleInstance
					.createDefectTackingAdminService();
		}
		return fProblemTrackingAdminService;
	}

	public boolean getPublishAllowed() {
		// cached as -1 (unknown), 0 (allowed) or 1 (not allowed)
		if (publishAllowed == -1) {
			// PublishUtility is asked only on the first call, and the answer is stored as 0 or 1.
			boolean allowed = PublishUtility.getPublishAllowed(getAsset(),
					getProblemTrackingAdminService());
			if (allowed) {
				publishAllowed = 0;
			} else {
				publishAllowed = 1;
			}
		}
		if (publishAllowed == 0) {
			return true;
		} else {
			return false;
		}
	}

	public void doPublishAsset() {
		// Hands the asset, the faces context and the publishAssetHandler bean to PublishUtility,
		// which performs the publish.
		PublishUtility.doPublishAsset(getAsset(), getFacesContext(),
				(PublishAssetHandler) getManagedBean("#{publishAssetHandler}")); //$NON-NLS-1$
	}
}
