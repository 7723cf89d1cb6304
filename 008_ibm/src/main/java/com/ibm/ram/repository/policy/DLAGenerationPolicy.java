/*
 * Runs as an asset policy that builds discovery library adapter output for one asset, emails a
 * notice about it and, if configured, uploads the output file over FTP. test() reads the string
 * parameters, builds the recipient list with getNotifyList, generates the file, and calls
 * sendMail, which can attach the file via getBytes and add a link from createFtpServerLink. It
 * then uploads and deletes the generated file whether the mail and upload succeed or fail. The
 * repository process user is looked up once and cached, then used for the lifecycle lookups and
 * for loading the asset. Each failure is logged and reported as return code 2 with the exception's
 * message.
 */
package com.ibm.ram.repository.policy;

import com.ibm.ram.common.util.UtilitiesCommon;
import com.ibm.ram.extension.ConfigurationDetails;
import com.ibm.ram.extension.MultiValuesConfigurationDetails;
import com.ibm.ram.extension.PolicyGovernor;
import com.ibm.ram.internal.common.bundles.StoredMessage;
import com.ibm.ram.internal.jaxb.Asset;
import com.ibm.ram.internal.jaxb.Authorization;
import com.ibm.ram.internal.jaxb.Link;
import com.ibm.ram.internal.jaxb.Reviewer;
import com.ibm.ram.internal.jaxb.StateHistory;
import com.ibm.ram.internal.jaxb.User;
import com.ibm.ram.internal.jaxb.util.JAXBLinksUtil;
import com.ibm.ram.internal.jaxb.util.JAXButil;
import com.ibm.ram.policy.AssetPolicy;
import com.ibm.ram.policy.Result;
import com.ibm.ram.repository.assets.AssetManager;
import com.ibm.ram.repository.assets.IAsset;
import com.ibm.ram.repository.assets.IAssetInformation;
import com.ibm.ram.repository.core.CoreMessages;
import com.ibm.ram.repository.core.IRepositoryAccess;
import com.ibm.ram.repository.dla.FTP;
import com.ibm.ram.repository.dla.RAMDiscoveryLibraryAdapter;
import com.ibm.ram.repository.dla.RAMDiscoveryLibraryException;
import com.ibm.ram.repository.lifecycle.AssetLifecycleManager;
import com.ibm.ram.repository.mail.Attachment;
import com.ibm.ram.repository.mail.Letter;
import com.ibm.ram.repository.mail.PostOffice;
import com.ibm.ram.repository.mail.RAMMailException;
import com.ibm.ram.repository.rest.RestUtils;
import com.ibm.ram.repository.review.ramdefault.MailUtilities;
import com.ibm.ram.repository.security.IUser;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import javax.mail.internet.AddressException;
import javax.mail.internet.InternetAddress;

import org.apache.log4j.Logger;

/**
 * Policy to generate RAM Discovery Library Adapter output on an asset
 */
public class DLAGenerationPolicy extends AssetPolicy
{
	/**
	 * Parameter values are compared as TRUE.equals(value), so a missing (null) parameter counts as
	 * false.
	 */
	private final static String TRUE = "true"; //$NON-NLS-1$
	private static final Logger logger = Logger.getLogger(DLAGenerationPolicy.class);

	/**
	 * Set once by the constructor and returned unchanged by getPolicyGovernor().
	 */
	private PolicyGovernor governor;

	/**
	 * Filled lazily by getRepositoryUser() and reused for the rest of this instance's life.
	 */
	private IUser user;

	public static final String POLICY_ID = "DLA_GENERATION_POLICY_ID"; //$NON-NLS-1$

	/**
	 * Read both by test(), as the upload host, and by createFtpServerLink(), as the link host and
	 * link text.
	 */
	private static final String FTP_HOST = "ftpHost";

	/**
	 * One value/label pair shared by every yes/no option in getConfigurationDetails; a selected
	 * option yields TRUE as its parameter value.
	 */
	private static final String[] SEARCH_LABELS = new String[] { "" };
	private static final String[] SEARCH_VALUES = new String[] { TRUE };

	// parameter names
	private static final String FTP_YES_NO = "ftpYesNo"; //$NON-NLS-1$
	/**
	 * These three values go unchanged to FTP.doFtp together with the host.
	 */
	private static final String FTP_USER = "ftpUser"; //$NON-NLS-1$
	private static final String FTP_PASSWORD = "ftpPassword"; //$NON-NLS-1$
	private static final String FTP_DIRECTORY = "ftpDirectory"; //$NON-NLS-1$

	/**
	 * When TRUE, the generated file is read into memory and sent as a mail attachment.
	 */
	private static final String ATTACH_DLA_TO_MAIL = "attachDLAToEmail"; //$NON-NLS-1$
	/**
	 * These four keys choose the recipients in getNotifyList; EMAIL_TO holds free-text addresses
	 * rather than a yes/no value.
	 */
	private static final String EMAIL_COLLABORATORS = "emailCollaborators"; //$NON-NLS-1$
	private static final String EMAIL_TO = "emailTo"; //$NON-NLS-1$
	private static final String EMAIL_MANAGERS = "emailManagers"; //$NON-NLS-1$
	private static final String EMAIL_OWNERS = "emailOwners"; //$NON-NLS-1$

	@Override
	public String getID()
	{
		return POLICY_ID;
	}

	@Override
	public PolicyGovernor getPolicyGovernor()
	{
		return this.governor;
	}

	public DLAGenerationPolicy(PolicyGovernor policyGovernor)
	{
		this.governor = policyGovernor;
	}

	@Override
	public String getName(Locale locale)
	{
		return CoreMessages.getString("name_DLAGenerationPolicy", locale); //$NON-NLS-1$
	}

	@Override
	public String getDescription(Locale locale)
	{
		return CoreMessages.getString("desc_DLAGenerationPolicy", locale); //$NON-NLS-1$
	}

	@Override
	public ConfigurationDetails[] getConfigurationDetails(Locale locale)
	{
		// Built on each call, so labels follow the locale of the caller.
		return new ConfigurationDetails[] { 
					new MultiValuesConfigurationDetails(EMAIL_COLLABORATORS, CoreMessages.getString("label_DLAGenerationPolicy_emailCollaborators", locale), SEARCH_VALUES, SEARCH_LABELS,
							'c', CoreMessages.getString("desc_DLAGenerationPolicy_emailCollaborators", locale), TRUE), 
					new MultiValuesConfigurationDetails(EMAIL_MANAGERS, CoreMessages.getString("label_DLAGenerationPolicy_emailManagers", locale), SEARCH_VALUES, SEARCH_LABELS,
							'c', CoreMessages.getString("desc_DLAGenerationPolicy_emailManagers", locale), TRUE),
					new MultiValuesConfigurationDetails(EMAIL_OWNERS, CoreMessages.getString("label_DLAGenerationPolicy_emailOwners", locale), SEARCH_VALUES, SEARCH_LABELS,
							'c', CoreMessages.getString("desc_DLAGenerationPolicy_emailOwners", locale), TRUE),
					new ConfigurationDetails(EMAIL_TO, CoreMessages.getString("label_DLAGenerationPolicy_emailTo", locale), CoreMessages.getString("desc_DLAGenerationPolicy_emailTo", locale), "", //$NON-NLS-1$ //$NON-NLS-2$
									false, false),
					new MultiValuesConfigurationDetails(ATTACH_DLA_TO_MAIL, CoreMessages.getString("label_DLAGenerationPolicy_attachDLAToMail", locale), SEARCH_VALUES, SEARCH_LABELS,
							'c', CoreMessages.getString("desc_DLAGenerationPolicy_attachDLAToMail", locale), "false"),
					new MultiValuesConfigurationDetails(FTP_YES_NO, CoreMessages.getString("label_DLAGenerationPolicy_ftpYesNo", locale), SEARCH_VALUES, SEARCH_LABELS,
							'c', CoreMessages.getString("desc_DLAGenerationPolicy_ftpYesNo", locale), "false"),
					new ConfigurationDetails(FTP_HOST, CoreMessages.getString("label_DLAGenerationPolicy_ftpHost", locale), CoreMessages.getString("desc_DLAGenerationPolicy_ftpHost", locale), "", //$NON-NLS-1$ //$NON-NLS-2$
									false, false),
					new ConfigurationDetails(FTP_USER, CoreMessages.getString("label_DLAGenerationPolicy_ftpUser", locale), CoreMessages.getString("desc_DLAGenerationPolicy_ftpUser", locale), "", //$NON-NLS-1$ //$NON-NLS-2$
									false, false),
					new ConfigurationDetails(FTP_PASSWORD, CoreMessages.getString("label_DLAGenerationPolicy_ftpPassword", locale), CoreMessages.getString("desc_DLAGenerationPolicy_ftpPassword", locale), //$NON-NLS-1$ //$NON-NLS-2$
									"", true, false), //$NON-NLS-1$
					new ConfigurationDetails(FTP_DIRECTORY, CoreMessages.getString("label_DLAGenerationPolicy_ftpDirectory", locale), CoreMessages.getString("desc_DLAGenerationPolicy_ftpDirectrory", locale), //$NON-NLS-1$ //$NON-NLS-2$
									"", false, false) //$NON-NLS-1$
			};
	}

	/**
	 * Collects user IDs, user group IDs and literal addresses for each selected recipient kind,
	 * and adds nothing for a kind that is not selected.
	 */
	private Letter.Recipients getNotifyList(Asset pojoAsset, boolean sendToCollaborators, boolean sendToManagers, boolean sendToOwners, String sendToEmailAddresses)
	{ 
		Letter.Recipients mailTo = new Letter.Recipients();

		AssetLifecycleManager lifecycleManager = new AssetLifecycleManager();

		User pojoUser = RestUtils.getUser(getRepositoryUser(), RestUtils.getServerBaseURL());

		if (sendToCollaborators)
		{
			// With no active state history, no reviewers are added, and the other kinds still run.
			StateHistory activeState = lifecycleManager.getActiveStateHistory(pojoAsset, pojoUser);
			if (activeState != null)
			{
				Set<Reviewer> reviewers = activeState.getStateConfiguration().getReviewers();
				for (Reviewer rev : reviewers)
				{
					// A reviewer that has both a user and a group counts only as the user; one
					// with neither is skipped.
					if (rev.getUser() != null)
					{
						String userID = JAXBLinksUtil.getUserIdentifier(rev.getUser().getHref());
						mailTo.getUids().add(userID);
					}
					else if (rev.getUserGroup() != null)
					{
						// Group identifiers must be numeric; otherwise Integer.parseInt throws
						// NumberFormatException, which ends test() with return code 2 before any
						// file is generated.
						int userGroupID = Integer.parseInt(JAXBLinksUtil.getUserGroupIdentifier(rev.getUserGroup().getHref()));
						mailTo.getUserGroupDbIds().add(userGroupID);
					}
				}
			}
		}

		if (sendToManagers)
		{
			// Managers are the review board members of the asset's lifecycle, found through the
			// same user and group handling as the reviewers.
			com.ibm.ram.internal.jaxb.Lifecycle lifecycle = lifecycleManager.getLifecycle(pojoAsset, pojoUser);
			Set<Authorization> reviewBoardMembers = lifecycle.getReviewBoardMembers();
			for (Authorization reviewBoardMember : reviewBoardMembers)
			{
				if (reviewBoardMember.getUser() != null)
				{
					String userID = JAXBLinksUtil.getUserIdentifier(reviewBoardMember.getUser().getHref());
					mailTo.getUids().add(userID);
				}
				else if (reviewBoardMember.getUserGroup() != null)
				{
					int userGroupID = Integer.parseInt(JAXBLinksUtil.getUserGroupIdentifier(reviewBoardMember.getUserGroup().getHref()));
					mailTo.getUserGroupDbIds().add(userGroupID);
				}
			}
		}

		if (sendToOwners)
		{
			// Each owner link adds its user ID, with no check on the asset's lifecycle state.
			List<Link<User>> owners = pojoAsset.getOwners();
			for (Link<User> owner : owners)
			{
				String userID = JAXBLinksUtil.getUserIdentifier(owner.getHref());
				mailTo.getUids().add(userID);
			}
		}

		if (!UtilitiesCommon.isEmptyString(sendToEmailAddresses))
		{
			try
			{
				InternetAddress[] internetAddresses = InternetAddress.parse(sendToEmailAddresses);
				for (InternetAddress address : internetAddresses)
				{
					// If validation throws, the loop stops: addresses already added stay, later
					// ones are dropped, and the empty catch reports no error.
					address.validate();
					mailTo.getCustomAddresses().add(address.getAddress());
				}
			}
			catch (AddressException e)
			{

			}
		}

		return mailTo;
	}

	/**
	 * Sends the DLA notification to the recipients, optionally with the DLA file attached.
	 */
	private void sendMail(Asset pojoAsset, Letter.Recipients toRecipients, RAMDiscoveryLibraryAdapter.FileInfo attachFileInfo, boolean addFTPLinkToDesc) throws RAMMailException
	{
		// With no recipients, no mail is built and the attachment file is never read.
		if (!toRecipients.isEmpty())
		{
			String assetName = JAXButil.toString(pojoAsset.getTitle());

			StoredMessage subject = new StoredMessage(CoreMessages.class);
			// The subject takes the asset title and version as its two message arguments.
			subject.addMessage("email.dlageneration.subject", new Object[] { assetName, pojoAsset.getId().getVersion() }); //$NON-NLS-1$

			StoredMessage message = new StoredMessage(CoreMessages.class);

			// test() passes its FTP-upload flag here, so the link is in the body whenever upload
			// is enabled. The mail goes out before the upload, so the link appears even if the
			// upload later fails.
			if (addFTPLinkToDesc)
			{
				message.addMessage("email.dlageneration.ftp.body", new Object[] { MailUtilities.createAssetDetailsLink(pojoAsset), createFtpServerLink() }); //$NON-NLS-1$
			}
			else
			{
				message.addMessage("email.dlageneration.body", new Object[] { MailUtilities.createAssetDetailsLink(pojoAsset) }); //$NON-NLS-1$
			}

			Attachment[] attachments = null;

			// An attachment is made only when test() passed file info because attaching was
			// enabled, and the info holds a file.
			if (attachFileInfo != null && attachFileInfo.getFile() != null)
			{
				String fileName = attachFileInfo.getFileName();
				// Reads the whole file into memory; if reading fails, getBytes logs the error and
				// returns a null or partly filled array.
				byte[] content = getBytes(attachFileInfo.getFile());
				String contentType = "application/x-any"; //$NON-NLS-1$
				Attachment ftpFileAttachment = new Attachment(content, contentType, fileName);
				attachments = new Attachment[] { ftpFileAttachment };
			}

			Letter letter = new Letter(toRecipients, subject, message, null, attachments);
			PostOffice.send(letter);
		}
	}

	private String createFtpServerLink()
	{
		String server = (String) getParameters().get(FTP_HOST);
		String dir = (String) getParameters().get(FTP_DIRECTORY);
		String server_destination = server;

		if (!UtilitiesCommon.isEmptyStringTrimmed(dir))
		{
			// A leading slash is kept as is, so no doubled separator is added.
			if (dir.startsWith("/"))
			{
				server_destination = server_destination + dir;
			}
			else
			{
				server_destination = server_destination + "/" + dir;
			}
		}

		StringBuffer ftpServerLink = new StringBuffer("<a href=\"ftp://"); //$NON-NLS-1$
		ftpServerLink.append(server_destination);
		ftpServerLink.append("\">"); //$NON-NLS-1$
		ftpServerLink.append(server);
		ftpServerLink.append("</a>"); //$NON-NLS-1$

		return ftpServerLink.toString();
	}

	/**
	 * Gets the bytes contained in the file
	 */
	private byte[] getBytes(File file)
	{
		InputStream in = null;
		// Stays null if opening the stream throws, because the array is allocated only after the
		// stream opens.
		byte[] bytes = null;
		try
		{
			in = new FileInputStream(file);

			// Get the size of the file
			long length = file.length();
			bytes = new byte[(int) length];

			// Read in the bytes
			int offset = 0;
			int numRead = 0;
			// read may return fewer bytes than asked, so the loop continues until the array is
			// full or read returns -1 at end of stream.
			while (offset < bytes.length && (numRead = in.read(bytes, offset, bytes.length - offset)) >= 0)
			{
				offset += numRead;
			}
		}
		catch (Throwable t)
		{
			// Errors are logged, not rethrown, so the caller receives whatever was read.
			logger.error(t.getMessage(), t);
		}
		finally
		{
			// The stream is closed on both the success and failure paths, and a failing close is
			// only logged.
			if (in != null)
			{
				try
				{
					in.close();
				}
				catch (Throwable t)
				{
					logger.error(t.getMessage(), t);
				}
			}
		}

		return bytes;
	}

	/**
	 * Tests the policy and returns the result
	 * 
	 * @return result
	 */
	public Result test()
	{
		// Each failure path below sets return code 2; the success message is added only when no
		// failure changed the code.
		Result result = new Result();
		String ftpServer = (String) getParameters().get(FTP_HOST);
		String ftpUser = (String) getParameters().get(FTP_USER);
		// This flag turns on the FTP upload and the FTP link in the mail body; it does not control
		// whether output is generated.
		boolean genDLA = TRUE.equals(getParameters().get(FTP_YES_NO));
		String ftpPass = (String) getParameters().get(FTP_PASSWORD);
		String ftpDir = (String) getParameters().get(FTP_DIRECTORY);

		boolean attachDLA = TRUE.equals(getParameters().get(ATTACH_DLA_TO_MAIL));
		boolean sendMailToCollaborator = TRUE.equals(getParameters().get(EMAIL_COLLABORATORS));
		boolean sendMailToManagers = TRUE.equals(getParameters().get(EMAIL_MANAGERS));
		boolean sendMailToOwners = TRUE.equals(getParameters().get(EMAIL_OWNERS));
		String sendMailToAddresses = (String) getParameters().get(EMAIL_TO);

		try
		{
			// Get the recipients list
			Asset pojoAsset = getPolicyContext().getAsset();
			// Recipients are resolved before generation, so a failing lookup stops the policy
			// before any file is written.
			Letter.Recipients toRecipients = getNotifyList(pojoAsset, sendMailToCollaborator, sendMailToManagers, sendMailToOwners, sendMailToAddresses);

			RAMDiscoveryLibraryAdapter dladapter = new RAMDiscoveryLibraryAdapter();
			// The asset is loaded again through the repository process user, by the GUID and
			// version of the asset in the policy context.
			IAsset asset = AssetManager.getInstance().getAsset(getRepositoryUser(), pojoAsset.getId().getGUID(), pojoAsset.getId().getVersion(), false);
			IAssetInformation[] assets =  { asset };
			// Output is generated for a one-element array holding only this asset.
			RAMDiscoveryLibraryAdapter.FileInfo fileInfo = dladapter.generateDLAOutput(assets);
			// This try exists so its finally deletes the generated file after mailing and
			// uploading, even when mailing throws.
			try
			{

			// Passing null file info makes sendMail skip the attachment while still sending the
			// notice.
			if (attachDLA)
			{
				sendMail(getPolicyContext().getAsset(), toRecipients, fileInfo, genDLA);
			}
			else
			{
				sendMail(getPolicyContext().getAsset(), toRecipients, null, genDLA);
			}

			// Upload failures are caught here, so they do not undo the mail already sent and still
			// reach the finally block.
			try
			{
				if (genDLA)
				{
					FTP ftp = new FTP();
					// Uploads under the generated file name, using the host, credentials and
					// directory from the parameters.
					ftp.doFtp(fileInfo.getFileName(), fileInfo.getFile(), ftpServer, ftpUser, ftpPass, ftpDir);
				}
			}
			catch(Throwable t)
			{
				logger.error(t.getMessage(), t);
				// Records the failure and continues, so the success message below is not set.
				result.setReturnCode(2);
				result.setMessage(t.getLocalizedMessage());
			}
			
			}
			finally
			{
				// Removed after mail and upload have read it, or after either one fails.
				fileInfo.getFile().delete();
			}
		}
		catch (IRepositoryAccess.AssetNotFoundException e)
		{
			// Reached if the asset cannot be found by GUID and version; no file was generated, so
			// there is nothing to delete.
			logger.error(e.getMessage(), e);
			result.setReturnCode(2);
			result.setMessage(e.getLocalizedMessage());
		}
		catch (RAMDiscoveryLibraryException e)
		{
			// Generation itself failed, so fileInfo was never assigned and the finally block never
			// ran.
			logger.error(e.getMessage(), e);
			result.setReturnCode(2);
			result.setMessage(e.getLocalizedMessage());
		}
		catch (Throwable t)
		{
			// Catches the rest, including mail send failures and non-numeric group identifiers
			// from getNotifyList.
			logger.error(t.getMessage(), t);
			result.setReturnCode(2);
			result.setMessage(t.getLocalizedMessage());
		}

		// Any failure above set the code to 2, so this message appears only on a run where nothing
		// failed.
		if (result.getReturnCode() == 0)
		{
			// TODO Get a proper message and save it to the MessageBundle
			result.setMessage("DLA Generation Policy ran successfully.");
		}

		return result;
	}

	private IUser getRepositoryUser()
	{
		// The first call resolves the repository process user; later calls on this instance reuse
		// the cached user.
		if (this.user == null)
		{
			this.user = com.ibm.ram.repository.security.SecurityManager.getManager().getUser("ram.repositoryprocess"); //$NON-NLS-1$
		}
		return this.user;
	}

}
