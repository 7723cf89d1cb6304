<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f" %>
<%@ taglib uri="http://java.sun.com/jsf/html" prefix="h" %>

<f:view beforePhase="#{pc_Communities.onPageLoadBegin}">
<html><head><title>Communities</title></head><body>
<h1>Communities</h1>
<h:messages/>
<h:dataTable id="communities" value="#{pc_Communities.repositoryGroups}" var="group">
	<h:column><h:outputText value="#{group.id}"/></h:column>
	<h:column><h:outputLink value="group/users.faces"><f:param name="gid" value="#{group.id}"/><h:outputText value="#{group.name}"/></h:outputLink></h:column>
	<h:column><h:outputText value="#{group.description}"/></h:column>
</h:dataTable>
<h:form id="form">
<p>Name: <h:inputText id="in0" value="#{pc_Communities.newGroupName}"/></p>
<p>Description: <h:inputText id="in1" value="#{pc_Communities.newGroupDescription}"/></p>
<p>Administrators: <h:commandButton id="b2" value="New search"><f:setPropertyActionListener target="#{pc_Communities.clearWizard}" value="true"/></h:commandButton>
<h:inputText id="searchText" value="#{pc_Communities.searchText}"/>
<h:selectBooleanCheckbox id="searchLDAP" value="#{pc_Communities.searchLDAP}" rendered="#{pc_Communities.showSearchScopeOption}"/>
<h:commandButton id="b3" value="Search"/></p>
<h:dataTable id="results" value="#{pc_Communities.searchResults}" var="result">
	<h:column><h:selectBooleanCheckbox id="selected" value="#{result.selected}"/></h:column>
	<h:column><h:outputText value="#{result.uid}"/></h:column>
	<h:column><h:outputText value="#{result.userName}"/></h:column>
</h:dataTable>
<h:commandButton id="b0" value="Create" action="#{pc_Communities.createNewGroup}"/>
<p>Community to delete (id): <h:inputText id="in2" value="#{pc_Communities.groupToDelete}"/>
<h:selectOneRadio id="in3" value="#{pc_Communities.deleteAssets}"><f:selectItem itemValue="delete" itemLabel="Delete its assets"/><f:selectItem itemValue="move" itemLabel="Move its assets to"/></h:selectOneRadio>
<h:selectOneMenu id="in4" value="#{pc_Communities.selectedTargetAssetGroup}" converter="selectItems"><f:selectItems value="#{pc_Communities.assetTargetGroups}"/></h:selectOneMenu></p>
<h:commandButton id="b1" value="Delete" action="#{pc_Communities.deleteRepositoryGroups}"/>
</h:form>
</body></html>
</f:view>
