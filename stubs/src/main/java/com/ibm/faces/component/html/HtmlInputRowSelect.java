package com.ibm.faces.component.html;

import javax.faces.component.html.HtmlSelectBooleanCheckbox;

/**
 * Stand-in for the IBM JSF widget library's row selection box of a data table: a check box in
 * each row.
 */
public class HtmlInputRowSelect extends HtmlSelectBooleanCheckbox {
}
