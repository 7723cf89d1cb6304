<%@ page contentType="text/html;charset=UTF-8" %>
<html><head><title>The server is down</title></head><body><h1>The server is down</h1></body></html>
