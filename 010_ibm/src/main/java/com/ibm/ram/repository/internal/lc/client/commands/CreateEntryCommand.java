/*
 * Builds an Atom entry that describes an asset under review, marshals it to XML with JAXB and
 * posts it to the command path through the client. run calls createEntry, which sets the title, an
 * HTML body and an "entry" type category, then has addFields append four custom fields: a link to
 * the asset details, its GUID, its version and the review state. The marshalled XML replaces the
 * request body before the post, and the reply is stored with setResponse. JAXB and encoding
 * failures are only logged, and in that case setResponse is not called.
 */
package com.ibm.ram.repository.internal.lc.client.commands;

import com.ibm.ram.internal.lc.activities.jaxb.Category;
import com.ibm.ram.internal.lc.activities.jaxb.Content;
import com.ibm.ram.internal.lc.activities.jaxb.Entry;
import com.ibm.ram.internal.lc.activities.jaxb.Field;
import com.ibm.ram.internal.lc.activities.jaxb.Link;
import com.ibm.ram.internal.lc.activities.jaxb.ObjectFactory;
import com.ibm.ram.internal.lc.activities.jaxb.Summary;
import com.ibm.ram.internal.lc.activities.jaxb.Title;
import com.ibm.ram.repository.assets.IAsset;
import com.ibm.ram.repository.configuration.ConfigurationManager;
import com.ibm.ram.repository.core.CoreMessages;
import com.ibm.ram.repository.core.CoreUtilities;
import com.ibm.ram.repository.internal.lc.client.LCClient;
import com.ibm.ram.repository.review.ramdefault.MailUtilities;
import com.ibm.ram.repository.security.IUser;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.text.MessageFormat;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;

import org.apache.log4j.Logger;

/**
 * A command to create a RAM entry in a lotus connections environment
 */
public class CreateEntryCommand extends BaseCommand  {
	
	/**
	 * Review state given at construction; it is written as-is into the "State" custom field.
	 */
	private String state;
	
	/**
	 * Constructor
	 * @param asset an asset
	 * @param state the state of review
	 * @param user
	 * @param lcClient
	 * @param requestBody the request body
	 * @param commandPath the command path
	 */
	public CreateEntryCommand(IAsset asset, String state, IUser user, LCClient lcClient, String requestBody, String commandPath) {
		super(asset, user, lcClient, requestBody, commandPath);
		this.state = state;
	}
	 
	@Override
	public void run() {
		try{
			Entry entry = createEntry();
			
			// The context is resolved from the package name with this class's loader, so the
			// generated jaxb classes and their ObjectFactory must be visible to that loader; a new
			// context is built on every run.
			JAXBContext jc = JAXBContext.newInstance("com.ibm.ram.internal.lc.activities.jaxb", CreateEntryCommand.class.getClassLoader());
			Marshaller marshaller = jc.createMarshaller();
			ByteArrayOutputStream byteArrayOutptStream = new ByteArrayOutputStream();
			marshaller.marshal(entry, byteArrayOutptStream);
			byte[] bytes = byteArrayOutptStream.toByteArray();
			// Marshaller output defaults to UTF-8, so decoding with UTF-8 gives back the same XML
			// text; it overwrites whatever request body was set earlier.
			setRequestBody(new String(bytes, "UTF-8"));
			// The entry is sent as an Atom document, and the server reply becomes the command's
			// response.
			setResponse(getLcClient().executePost(getCommandPath(), "application/atom+xml", getRequestBody()));
		} catch (JAXBException e){
			//log exception
			Logger.getLogger(CreateEntryCommand.class).error("Shouldn't occur",e);
		} catch (UnsupportedEncodingException e) {
			//log exception
			Logger.getLogger(CreateEntryCommand.class).debug("Shouldn't occur", e);
		}
		
	}
	
	public Entry createEntry(){
		ObjectFactory factory = new ObjectFactory();
		Entry entry = factory.createEntry();
		
		Title title = factory.createTitle();
		title.setType("text");
		
		// The message pattern receives the asset name as argument {0} and the asset id as {1}.
		String titleText = 	MessageFormat.format(CoreMessages.getString("lc.review.activitySectionTitle"), getAsset().getName(), getAsset().getId()); //$NON-NLS-1$
		title.setContent(titleText);
		entry.setTitle(title);
		
		//create the HTML body.
		String contentText = MessageFormat.format(CoreMessages.getString("task.body.review"), MailUtilities.createAssetDetailsLink(getAsset()));
		// Typed as html so the asset details link formatted into the body is kept as markup.
		Content content = factory.createContent();
		content.setContent(contentText);
		content.setType("html");
		entry.setContent(content);
		
		// The term "entry" in the sn/type scheme marks this as a plain activity entry rather than
		// a to-do.
		Category category = factory.createCategory();
		category.setScheme("http://www.ibm.com/xmlns/prod/sn/type");
		category.setTerm("entry");
		category.setLabel("Entry");
		
		entry.getCategory().add(category);
		
		//add custom fields
		addFields(factory, entry);
		return entry;
	}
	
	/**
	 * Fields are added in a fixed order (Name, GUID, Version, State), and that is the order in
	 * which they appear in the entry's field list.
	 */
	private void addFields(ObjectFactory factory, Entry entry){
		int position = 1;
		Field field = factory.createField();
		field.setType("link");
		// Only this first field gets a position: with position starting at 1 the value is 1 * 1000
		// = 1000. The other three fields are given none.
		field.setPosition(BigInteger.valueOf(position++ * 1000));
		field.setName("Name");
		//create the link content.
		Link link = factory.createLink();
		StringBuffer sb = new StringBuffer();
		// The href is the configured server path followed by the asset details path that
		// CoreUtilities appends to the same buffer; if the property is null, StringBuffer appends
		// the text "null".
		sb.append(ConfigurationManager.getInstance().getProperty("ram.serverPath"));
		CoreUtilities.createAssetDetailsLink(getAsset(), sb);
		link.setHref(sb.toString());
		link.setTitle(getAsset().getName());
		field.getContent().add(link);
		entry.getField().add(field);

		field = factory.createField();
		field.setType("text");
		field.setName("GUID");
		Summary summary = factory.createSummary();
		summary.setType("text/plain");
		// The GUID field carries the asset id as a plain-text summary.
		summary.setContent(getAsset().getId());
		field.getContent().add(summary);
		entry.getField().add(field);
		
		field = factory.createField();
		field.setType("text");
		field.setName("Version");
		summary = factory.createSummary();
		summary.setType("text/plain");
		summary.setContent(getAsset().getVersion());
		field.getContent().add(summary);
		entry.getField().add(field);
		
		field = factory.createField();
		field.setType("text");
		field.setName("State");
		summary = factory.createSummary();
		summary.setType("text/plain");
		summary.setContent(state);
		field.getContent().add(summary);
		entry.getField().add(field);
	}
}
