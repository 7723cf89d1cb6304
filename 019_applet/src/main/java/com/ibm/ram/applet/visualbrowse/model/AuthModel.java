/*
 * An Observable subclass that adds no fields or methods of its own.
 */
package com.ibm.ram.applet.visualbrowse.model;

import java.util.Observable;

public class AuthModel extends Observable {

}
