/*
 * Runs a shell command through an anonymous AbstractCommand whose cat reads standard input, and
 * expects its output to be captured long before the 60-second JUnit timeout.
 */
package com.ibm.ram.repository.setup.web.security;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * The external commands that the setup runs (prerequisite checks, server restart, team-server tools).
 */
public class AbstractCommandTest {

	@Test(timeout = 60000)
	public void aCommandThatReadsItsInputEndsWithoutWaitingForTheTimeout() throws Exception {
		AbstractCommand command = new AbstractCommand() {
			protected String[] getArguments() {
				return new String[] { "sh", "-c", "cat; echo done" };
			}

			protected long getCommandTimeout() {
				return 10000;
			}

			protected ICommandOutput parseOutput(String output, String errStream, int processValue) {
				return null;
			}
		};

		command.run();

		assertEquals("done\n", command.getOutputStreamContent());
	}
}
