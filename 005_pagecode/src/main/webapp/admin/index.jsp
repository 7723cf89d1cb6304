<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f" %>
<%@ taglib uri="http://java.sun.com/jsf/html" prefix="h" %>

<f:view beforePhase="#{pc_Admin.onPageLoadBegin}">
<html><head><title>Administration</title></head><body>
<h1>Administration</h1>
<h:messages/>
<h:form id="form">
<p>Period: <h:selectOneMenu id="dateRange" value="#{pc_Admin.dateRange}"><f:selectItems value="#{pc_Admin.dateRanges}"/></h:selectOneMenu>
<h:commandButton id="b0" value="Show"/></p>
</h:form>
<table id="figures">
<tr><td>Assets</td><td><h:outputText id="assets" value="#{pc_Admin.numberOfAssets}"/></td></tr>
<tr><td>Subscriptions</td><td><h:outputText id="subscriptions" value="#{pc_Admin.subscriptionCount}"/></td></tr>
<tr><td>Downloads</td><td><h:outputText id="downloads" value="#{pc_Admin.downloadCount}"/></td></tr>
<tr><td>Searches</td><td><h:outputText id="searches" value="#{pc_Admin.totalSearches}"/></td></tr>
</table>
</body></html>
</f:view>
