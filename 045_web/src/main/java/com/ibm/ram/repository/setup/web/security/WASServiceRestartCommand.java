package com.ibm.ram.repository.setup.web.security;

public class WASServiceRestartCommand extends AbstractCommand {
}
