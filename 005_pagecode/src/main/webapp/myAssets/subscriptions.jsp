<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f" %>
<%@ taglib uri="http://java.sun.com/jsf/html" prefix="h" %>

<f:view beforePhase="#{pc_Subscriptions.onPageLoadBegin}">
<html><head><title>My subscriptions</title></head><body>
<h1>My subscriptions</h1>
<h:messages/>
<h:form id="form">
<h:dataTable id="subscriptions" value="#{pc_Subscriptions.subscriptions}" var="entry">
	<h:column><h:selectBooleanCheckbox id="selected" value="#{entry.selected}"/></h:column>
	<h:column><h:outputText value="#{entry.subscription.name}"/></h:column>
</h:dataTable>
<p>Name: <h:inputText id="in0" value="#{pc_Subscriptions.newSubscriptionName}"/></p>
<p>Keyword: <h:inputText id="in1" value="#{pc_Subscriptions.keyword}"/></p>
<p>Type: <h:selectOneMenu id="in2" value="#{pc_Subscriptions.selectedType}" converter="selectItems"><f:selectItems value="#{pc_Subscriptions.typeOptions}"/></h:selectOneMenu>
Category: <h:selectOneMenu id="in3" value="#{pc_Subscriptions.selectedCategory}" converter="selectItems"><f:selectItems value="#{pc_Subscriptions.categoryOptions}"/></h:selectOneMenu>
Community: <h:selectOneMenu id="in4" value="#{pc_Subscriptions.selectedGroup}" converter="selectItems"><f:selectItems value="#{pc_Subscriptions.groupOptions}"/></h:selectOneMenu></p>
<h:commandButton id="b0" value="Add" action="#{pc_Subscriptions.doAddSubscription}"/>
<h:commandButton id="b1" value="Delete selected" action="#{pc_Subscriptions.deleteSelectedSubscriptions}"/>
</h:form>
</body></html>
</f:view>
