<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f" %>
<%@ taglib uri="http://java.sun.com/jsf/html" prefix="h" %>

<f:view beforePhase="#{pc_Ratings.onPageLoadBegin}">
<html><head><title>Ratings</title></head><body>
<h1>Ratings</h1>
<h:messages/>
<p><h:outputText id="count" value="#{pc_Ratings.ratingsText}"/></p>
<h:dataTable id="ratings" value="#{pc_Ratings.feedbackEntries}" var="feedback">
	<h:column><h:outputText value="#{feedback.rating}"/></h:column>
	<h:column><h:outputText value="#{feedback.comment}"/></h:column>
</h:dataTable>
<h:form id="form"><%@ include file="/includes/context.jspf" %>
<p>Rating: <h:inputText id="in0" value="#{pc_Ratings.rating}"/></p>
<p>Comment: <h:inputTextarea id="in1" value="#{pc_Ratings.comment}"/></p>
<h:commandButton id="b0" value="Rate" action="#{pc_Ratings.doRateAction}"/>
</h:form>
</body></html>
</f:view>
