/*
 * Keeps one shared AccordionItem per accordion section id, built once when the class loads and
 * labelled from the applet's message bundle. getAccordianItem picks the shared item for an id,
 * stores the caller's button and panel name on it through initializeItem, and returns it. Every
 * caller asking for the same id therefore gets and changes the same object. The message bundle
 * must be ready before this class is first used, because the static items read it while they
 * initialize.
 */
package com.ibm.ram.applet.navigation.model;

import com.ibm.ram.applet.navigation.NavigationApplet;

import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

public class AccordionItem {

	
	private int id;
	private String nlsKey;
	private String text;
	private Image icon;
	private JButton jbutton;
	private String panelName;
	
	/**
	 * Section ids that getAccordianItem switches on; each value belongs to exactly one of the
	 * shared items below.
	 */
	public static final int CATEGORIES = 0;
	public static final int TYPES = 1;
	public static final int TAGS = 2;
	public static final int COMMUNITIES = 3;
	public static final int RATINGS = 4;
	public static final int STATES = 5;
	public static final int USERS =6;
	public static final int RELATIONSHIPS =7;
	
	private static AccordionItem CATEGORIES_ITEM = new AccordionItem(CATEGORIES, "categories_button", null);
	private static AccordionItem TYPES_ITEM = new AccordionItem(TYPES, "types_button", null);
	private static AccordionItem TAGS_ITEM = new AccordionItem(TAGS, "tag_button", null);
	private static AccordionItem COMMUNITIES_ITEM = new AccordionItem(COMMUNITIES, "communities_button", null);
	private static AccordionItem RATINGS_ITEM = new AccordionItem(RATINGS, "ratings_button", null);
	private static AccordionItem STATES_ITEM = new AccordionItem(STATES, "states_button", null);
	private static AccordionItem USERS_ITEM = new AccordionItem(USERS, "users_button", null);
	private static AccordionItem RELATIONSHIPS_ITEM = new AccordionItem(RELATIONSHIPS, "relationships_button", null);
	
	/**
	 * The label is looked up once from nlsKey. The listener on the button made here only prints to
	 * standard output, and this button is replaced whenever getAccordianItem passes in another
	 * one.
	 */
	private AccordionItem(int id, String nlsKey, Image icon){
		this.id = id;
		this.nlsKey = nlsKey;
		this.text =  NavigationApplet.messages.getString(nlsKey);
		this.icon = icon;
		this.jbutton = new JButton(text);
		jbutton.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				System.out.println("actionPerformed()");
			}
		});
	}
	
	public int getId() {
		return id;
	}
	
	public String getNlsKey() {
		return nlsKey;
	}

	public Image getIcon() {
		return icon;
	}
	
	public JButton getJbutton() {
		return jbutton;
	}

	private void setJbutton(JButton jbutton) {
		this.jbutton = jbutton;
	}

	public String getPanelName() {
		return panelName;
	}
	
	private void setPanelName(String panelName) {
		this.panelName = panelName;
		
	}

	/**
	 * Returns null for any value outside 0 to 7. A second call with the same value overwrites the
	 * button and panel name set by the first, because both calls change the same shared item.
	 */
	public static AccordionItem getAccordianItem(int value, JButton button, String panelName){
		switch(value){
		case CATEGORIES:
			return initializeItem(CATEGORIES_ITEM, button, panelName);
		case TYPES:
			return initializeItem(TYPES_ITEM, button, panelName);
		case TAGS:
			return initializeItem(TAGS_ITEM, button, panelName);
		case COMMUNITIES:
			return initializeItem(COMMUNITIES_ITEM, button, panelName);
		case RATINGS:
			return initializeItem(RATINGS_ITEM, button, panelName);
		case STATES:
			return initializeItem(STATES_ITEM, button, panelName);
		case USERS:
			return initializeItem(USERS_ITEM, button, panelName);
		case RELATIONSHIPS:
			return initializeItem(RELATIONSHIPS_ITEM, button, panelName);
		default:
			return null;
		}
	}

	private static AccordionItem initializeItem(AccordionItem item, JButton button, String panelName){
		item.setJbutton(button);
		item.setPanelName(panelName);
		return item;
	}
	
}
