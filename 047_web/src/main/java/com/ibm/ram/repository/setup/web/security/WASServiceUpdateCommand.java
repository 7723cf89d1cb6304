package com.ibm.ram.repository.setup.web.security;

public class WASServiceUpdateCommand extends AbstractCommand {
}
