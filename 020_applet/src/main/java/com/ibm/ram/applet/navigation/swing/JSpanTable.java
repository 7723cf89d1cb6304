/*
 * Table whose cell geometry follows a SpanTableModel, so cell rectangles and hit tests are mapped
 * to the first visible column of a span.
 */
package com.ibm.ram.applet.navigation.swing;

import com.ibm.ram.applet.navigation.model.SpanTableModel;

import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.JTable;
import javax.swing.table.TableModel;

/**
 * Table whose cells can span several columns.
 */
public class JSpanTable extends JTable {

 	private static final long serialVersionUID = 1L;

 	private SpanTableModel spanModel;
 	
 	public JSpanTable(SpanTableModel spanModel, TableModel model) {
		super(model);
		this.spanModel = spanModel;
    	setUI(new SpanTableUI());
	}
    public Rectangle getCellRect(int row, int column, boolean includeSpacing){
      if ( spanModel == null ){
        return super.getCellRect( row, column, includeSpacing );
      }

      // Map the column to the column where its span starts.
      int cell = spanModel.visibleCell( row, column );

      Rectangle r = super.getCellRect( row, cell, includeSpacing );
 
      // Widen by the following columns: a span of 3 starting at column 2 adds the widths of
      // columns 3 and 4 to column 2's rectangle.
      if ( spanModel.span( row, cell ) != 1 ){
        for ( int i=1; i < spanModel.span( row, cell ); i++ ){
          r.width += getColumnModel().getColumn( cell+i ).getWidth();
        }
      }

      return r;
    }
    
    /**
     * A click anywhere inside a span resolves to its start column; a negative result from the
     * superclass is returned unchanged.
     */
    public int columnAtPoint( Point p){
      int x = super.columnAtPoint( p );
      if ( x < 0 ){
        return x;
      }
      int y = super.rowAtPoint( p );
      return ( spanModel.visibleCell( y,x ));
    }
    
	public SpanTableModel getSpanModel() {
		return spanModel;
	}

}
