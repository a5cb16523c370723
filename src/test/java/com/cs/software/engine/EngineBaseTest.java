package com.cs.software.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.cs.software.api.MessageIntf;
import com.cs.software.engine.dataflow.services.EngineReader;
import com.cs.software.engine.dataflow.services.TimerReader;
import com.cs.software.engine.queue.QueueReader;

import java.util.Collections;

import org.junit.Test;

public class EngineBaseTest {

	/** An engine with no setup of its own, to run the command line as every engine does. */
	private static class PlainEngine extends EngineBase {
		private static final long serialVersionUID = 1L;
		PlainEngine() throws Exception {
			super();
		}
		@Override
		public void processSetup() {
		}
		@Override
		public void doJob(MessageIntf aMsg) {
		}
	}

	@Test
	public void commandLine() throws Exception {
		PlainEngine engine = new PlainEngine();
		assertTrue(engine.setRunTimeParams(new String[] {"-Bogus", "x"}) > 0);
		assertTrue(engine.setRunTimeParams(new String[] {"-ConfigDir"}) > 0);

		assertEquals(0, engine.setRunTimeParams(new String[] {"-ConfigDir", "config/SchemaConfig.json"}));
		assertEquals("config/SchemaConfig.json", engine.cmdLine.getParam("ConfigDir"));
		assertEquals("OS", engine.cmdLine.getParam("Cloud"));
		assertEquals("1", engine.cmdLine.getParam("UserId"));
		assertEquals("csengine", engine.schemaConfig.getDatabaseMap().get("DatabaseName"));
	}

	@Test
	public void readerServiceMarksAJobThatThrowsAsFailed() throws Exception {
		PlainEngine engine = new PlainEngine() {
			@Override
			public void doJob(MessageIntf aMsg) {
				throw new IllegalStateException("job failed");
			}
		};
		MessageIntf msg = new DataFlowMessage();
		EngineReader reader = new EngineReader();
		reader.init(engine, null, msg);
		reader.runService();
		assertEquals(1, msg.getErrorCode());
		assertEquals("job failed", msg.getErrorMessage());

		MessageIntf timerMsg = new DataFlowMessage();
		TimerReader timerReader = new TimerReader();
		timerReader.init(engine, null, timerMsg);
		timerReader.runService();
		assertEquals(1, timerMsg.getErrorCode());
		assertEquals("job failed", timerMsg.getErrorMessage());
	}

	@Test
	public void closeStopsTheReaderWaitingOnAnEmptyQueue() throws Exception {
		PlainEngine engine = new PlainEngine();
		QueueReader reader = new QueueReader();
		reader.initTransport(Collections.singletonMap("ReaderQUEUENAME", "EngineBaseTestQueue"), new EngineReader());
		engine.transportReader = reader;
		engine.runEngine();
		Thread.sleep(200);
		engine.close();
		// A reader left waiting would take and lose the next message sent to its queue
		reader.join(2000);
		assertFalse(reader.isAlive());
	}
}
