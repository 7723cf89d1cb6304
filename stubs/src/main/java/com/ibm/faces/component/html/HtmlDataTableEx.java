package com.ibm.faces.component.html;

import javax.faces.component.html.HtmlDataTable;

/**
 * Stand-in for the IBM JSF widget library's extended data table: the callers use it as the
 * standard HTML data table.
 */
public class HtmlDataTableEx extends HtmlDataTable {
}
