/*
 * Creates a review to-do in an activity for an asset, assigns it to the current user, marshals it
 * with JAXB and posts it to the command path. Before posting, createEntry runs a
 * ProfileServiceCommand synchronously to look up the user's profile by email. It then binds that
 * XML reply to ProfileService and uses its user id for the assignedto element. Any failure while
 * building or sending is printed as a stack trace and stops the post. After run, getSelfUrl pulls
 * the "self" link out of the entry returned by the server.
 */
package com.ibm.ram.repository.internal.lc.client.commands;

import com.ibm.ram.internal.lc.activities.jaxb.Assignedto;
import com.ibm.ram.internal.lc.activities.jaxb.Category;
import com.ibm.ram.internal.lc.activities.jaxb.Content;
import com.ibm.ram.internal.lc.activities.jaxb.Entry;
import com.ibm.ram.internal.lc.activities.jaxb.Link;
import com.ibm.ram.internal.lc.activities.jaxb.ObjectFactory;
import com.ibm.ram.internal.lc.activities.jaxb.Title;
import com.ibm.ram.repository.assets.IAsset;
import com.ibm.ram.repository.core.CoreMessages;
import com.ibm.ram.repository.internal.lc.client.LCClient;
import com.ibm.ram.repository.internal.preview.user.LCUserFactory;
import com.ibm.ram.repository.review.ramdefault.MailUtilities;
import com.ibm.ram.repository.security.IUser;
import com.ibm.team.jfs.app.xml.binding.BindingFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.MessageFormat;
import java.util.List;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

/**
 * A command to create a RAM review to do tasks in a lotus connections environment
 */
public class TODOCreateCommand extends BaseCommand {

	/**
	 * Constructor
	 * @param asset an asset
	 * @param user
	 * @param lcClient
	 * @param requestBody the request body
	 * @param commandPath the command path
	 */
	public TODOCreateCommand(IAsset asset, IUser user, LCClient lcClient, String requestBody, String commandPath) {
		super(asset, user, lcClient, requestBody, commandPath);
	}

	// TODO: error handling
	@Override
	public void run() {
		try {
			Entry newEntry = createEntry();
			JAXBContext jc = JAXBContext.newInstance("com.ibm.ram.internal.lc.activities.jaxb",
					TODOCreateCommand.class.getClassLoader());
			Marshaller marshaller = jc.createMarshaller();
			ByteArrayOutputStream byteArrayOutptStream = new ByteArrayOutputStream();
			marshaller.marshal(newEntry, byteArrayOutptStream);
			byte[] bytes = byteArrayOutptStream.toByteArray();
			// JAXB marshals in UTF-8 by default, so this decoding returns the same XML, which then
			// replaces the earlier request body.
			setRequestBody(new String(bytes, "UTF-8"));

			setResponse(getLcClient().executePost(getCommandPath(), "application/atom+xml", getRequestBody()));

		} catch (JAXBException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private Entry createEntry() throws ParserConfigurationException, UnsupportedEncodingException, SAXException,
			IOException {
		ObjectFactory factory = new ObjectFactory();
		Entry entry = factory.createEntry();
		Title title = factory.createTitle();
		title.setType("text");
		// The title pattern gets the asset name as {0} and its version as {1}.
		String titleText = MessageFormat.format(CoreMessages.getString("lc.review.todoGoal"), getAsset().getName(),
				getAsset().getVersion()); //$NON-NLS-1$
		title.setContent(titleText);
		entry.setTitle(title);
		// create the HTML body.
		String contentText = MessageFormat.format(CoreMessages.getString("task.body.review"), MailUtilities
				.createAssetDetailsLink(getAsset()));
		Content content = factory.createContent();
		content.setContent(contentText);
		content.setType("html");
		entry.setContent(content);
		Category category = factory.createCategory();
		category.setScheme("http://www.ibm.com/xmlns/prod/sn/type");
		category.setTerm("todo");
		category.setLabel("To Do");
		entry.getCategory().add(category);

		// A second category in the flags scheme marks the to-do as internal; it has no label.
		category = factory.createCategory();
		category.setScheme("http://www.ibm.com/xmlns/prod/sn/flags");
		category.setTerm("internal");
		entry.getCategory().add(category);

		// The profile lookup is a separate request made before the post, so each run sends two
		// requests, and the user's email must already be set.
		ProfileServiceCommand serviceCmd = new ProfileServiceCommand(getLcClient(), getUser().getEmail());
		serviceCmd.run();
		BindingFactory bindingFactory = LCUserFactory.getInstance().getBindingFactory();
		// The reply text is turned back into UTF-8 bytes so the binding factory can parse it as a
		// stream.
		com.ibm.ram.repository.internal.lc.xml.binding.ProfileService createBinding = bindingFactory
				.createBinding(com.ibm.ram.repository.internal.lc.xml.binding.ProfileService.class,
						new ByteArrayInputStream(serviceCmd.getResponse().getBytes("UTF-8")));

		// Trimmed so whitespace around the id in the profile XML does not end up in the
		// assignment.
		String userId = createBinding.getUserid().trim();
		Assignedto assignedTo = factory.createAssignedto();
		assignedTo.setUserid(userId);
		entry.setAssignedto(assignedTo);
		return entry;
	}

	/**
	 * @return the self url of the entry
	 * @throws UnsupportedEncodingException
	 * @throws JAXBException
	 */
	public String getSelfUrl() throws UnsupportedEncodingException, JAXBException {
		// Returns the href of the first Link in the returned entry whose rel is "self", skipping
		// other kinds of objects in the mixed list. It returns null when there is no entry or no
		// such link.
		Entry entry = getResponseEntry();
		if (entry != null) {
			List<Object> linkEntries = entry.getLinkOrActivityOrCollection();
			for (Object linkObj : linkEntries) {
				if (linkObj instanceof Link) {
					Link link = (Link) linkObj;
					if ("self".equals(link.getRel())) {
						return link.getHref();
					}
				}
			}
			return null;
		} else
			return null;
	}

}
