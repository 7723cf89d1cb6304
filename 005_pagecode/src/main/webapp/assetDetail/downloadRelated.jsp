<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f" %>
<%@ taglib uri="http://java.sun.com/jsf/html" prefix="h" %>

<f:view beforePhase="#{pc_DownloadRelated.onPageLoadBegin}">
<html><head><title>Download</title></head><body>
<h1>Download</h1>
<h:messages/>
<h:form id="form"><%@ include file="/includes/context.jspf" %>
<h:commandButton id="b0" value="Download with related assets" action="#{pc_DownloadRelated.doDownloadRelatedAction}"/>
<h:commandButton id="b1" value="Download" action="#{pc_DownloadRelated.doDownloadAction}"/>
</h:form>
</body></html>
</f:view>
