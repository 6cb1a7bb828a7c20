/*
 * Checks the MonitorProcess singleton thread through its log output, which a writer appender on
 * its static logger collects. The tests run in a fixed order because they share the one instance,
 * and it must not be started before the second test.
 */
package com.evrerel.ctp.plugin;

import static org.junit.jupiter.api.Assertions.*;

import java.io.StringWriter;

import org.apache.log4j.SimpleLayout;
import org.apache.log4j.WriterAppender;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
public class MonitorProcessTest {

	private final StringWriter log = new StringWriter();

	@BeforeEach
	public void captureLog() {
		MonitorProcess.logger.addAppender(new WriterAppender(new SimpleLayout(), log));
	}

	@Test
	@Order(1)
	public void mainCreatesTheOneInstanceWithoutStartingIt() {
		MonitorProcess.main(new String[0]);
		assertTrue(log.toString().contains("Monitoring Initialize Successful..."));
		MonitorProcess instance = MonitorProcess.getInstance();
		// Repeated getInstance calls return the same object, and the log then also holds the
		// failure message.
		assertSame(instance, MonitorProcess.getInstance());
		assertTrue(log.toString().contains("Monitoring Initialize Failed..."));
		assertFalse(instance.isAlive());
	}

	@Test
	@Order(2)
	public void startRunsTheThreadUntilStopped() throws InterruptedException {
		MonitorProcess monitor = MonitorProcess.getInstance();
		monitor.setUploadFolder("/tmp/upload");
		monitor.setAppInstallFolder("/tmp/app");
		monitor.start();
		// Gives the run loop time to write its first log line.
		Thread.sleep(500);
		assertTrue(monitor.isAlive());
		assertTrue(log.toString().contains("Monitoring..."));
		monitor.setStoped(true);
		// Waits up to 15 seconds for the loop to notice the stop flag and end.
		monitor.join(15000);
		assertFalse(monitor.isAlive());
		assertTrue(log.toString().contains("Stop Monitoring!"));
	}
}
