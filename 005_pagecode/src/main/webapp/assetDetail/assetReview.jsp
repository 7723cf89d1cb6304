<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f" %>
<%@ taglib uri="http://java.sun.com/jsf/html" prefix="h" %>

<f:view beforePhase="#{pc_GeneralDetails.onPageLoadBegin}">
<html><head><title>Review</title></head><body>
<h1>Review</h1>
<h:messages/>
<h2><h:outputText id="name" value="#{pc_GeneralDetails.asset.name}"/> <h:outputText id="version" value="#{pc_GeneralDetails.asset.version}"/></h2>
<p><h:outputText id="state" value="#{pc_GeneralDetails.assetStateDisplayName}"/></p>
<h:form id="form"><%@ include file="/includes/context.jspf" %>
<%@ include file="/assetDetail/review.jspf" %>
</h:form>
</body></html>
</f:view>
