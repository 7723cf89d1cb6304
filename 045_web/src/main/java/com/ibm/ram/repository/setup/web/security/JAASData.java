package com.ibm.ram.repository.setup.web.security;

public class JAASData implements IJAASData {
}
