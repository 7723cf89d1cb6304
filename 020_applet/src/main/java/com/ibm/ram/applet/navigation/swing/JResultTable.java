/*
 * Table that keeps an alternating row color given at construction; the second constructor stores
 * the color before installing the model with setModel.
 */
package com.ibm.ram.applet.navigation.swing;

import java.awt.Color;

import javax.swing.JTable;
import javax.swing.table.TableModel;

public class JResultTable extends JTable {

 	private static final long serialVersionUID = 1L;
 	private Color alternatingColor = null; 	

 	public JResultTable(Color alternatingColor){
 		super();
 		this.alternatingColor = alternatingColor;
 	}
 	
 	public JResultTable(TableModel model, Color alternatingColor){
 		this.alternatingColor = alternatingColor;
 		setModel(model);
 	}
	
}
