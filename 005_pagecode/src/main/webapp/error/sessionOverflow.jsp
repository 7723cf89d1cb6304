<%@ page contentType="text/html;charset=UTF-8" %>
<html><head><title>Too many sessions</title></head><body><h1>Too many sessions</h1></body></html>
