package com.cs.software.engine.dataflow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.cs.software.api.MessageIntf;
import com.cs.software.api.Variables;
import com.cs.software.engine.DataFlowMessage;
import com.cs.software.engine.dataflow.services.DataFlowWorker;
import com.cs.software.engine.datastore.DataStoreUtil;
import com.cs.software.engine.datastore.DataView;
import com.cs.software.engine.kafka.KafkaConsumerBase;
import com.cs.software.engine.schema.SchemaData;
import com.cs.software.engine.schema.SchemaMaintenance;
import com.cs.software.engine.timer.TimerEngine;
import com.cs.software.engine.timer.TimerMessage;
import com.cs.software.engine.timer.TimerQueue;
import com.cs.software.engine.timer.TimerTaskBase;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.Socket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Runs the data flows of config/SchemaConfig.json through a Timer Engine and a Data Flow Engine
 * built as DataFlowEngine.main builds them, one flow per service.
 */
public class DataFlowEngineTest {
	private static final String[] ARGS = {"-ConfigDir", "config/SchemaConfig.json"};
	private static final ByteArrayOutputStream output = new ByteArrayOutputStream();
	private static DataFlowEngine engine;
	private static TimerEngine timerEngine;
	private static PrintStream sysOut, sysErr;
	private static DataStoreUtil dataStore;

	@BeforeClass
	public static void startEngines() throws Exception {
		SchemaMaintenance schema = new SchemaMaintenance();
		schema.setRunTimeParams(ARGS);
		schema.runSchemaUpdate();
		new SchemaData() {
			{
				setRunTimeParams(ARGS);
				loadSchemaData();
			}
		};
		dataStore = new DataStoreUtil();
		dataStore.setDataStorePoolName(Variables.DS_MYSQL);
		// The table of the flow WorkflowTest, as the README creates it
		dataStore.doSql(new String(Files.readAllBytes(new File("config/dataflow/dataflow_workflow_test.sql").toPath())), null);
		try (Socket s = new Socket("127.0.0.1", 8080)) {
		} catch (Exception e) {
			new ProcessBuilder("bash", "stubs/webservice.sh").redirectErrorStream(true)
				.redirectOutput(new File("target/webservice-test.log")).start().waitFor();
		}

		sysOut = System.out;
		sysErr = System.err;
		System.setOut(new PrintStream(new Tee(sysOut), true));
		System.setErr(new PrintStream(new Tee(sysErr), true));

		timerEngine = new TimerEngine();
		assertEquals(0, timerEngine.setRunTimeParams(ARGS));
		timerEngine.runEngine();
		engine = new DataFlowEngine();
		assertEquals(0, engine.setRunTimeParams(ARGS));
		engine.runEngine();
	}

	@AfterClass
	public static void stopEngines() {
		if (sysOut != null) {
			System.setOut(sysOut);
			System.setErr(sysErr);
		}
		if (engine != null)
			engine.close();
		if (timerEngine != null)
			timerEngine.close();
	}

	@Test
	public void logTestRunsToTheEndAndLogsThePayload() throws Exception {
		String payload = runFlow("LogTest");
		assertOutput("LogTest payload: " + payload);
		assertOutput("LogTest finished");
	}

	@Test
	public void dataFlowServiceStartsASubFlow() throws Exception {
		String payload = runFlow("DataFlowServiceTest");
		assertOutput("LogTest payload: " + payload);
	}

	@Test
	public void dataStoreWriterWritesARowThatTheReaderReads() throws Exception {
		String payload = runFlow("DataStoreTest");
		assertEquals(1, count("SELECT * FROM cs_ws_test WHERE JSONPATH = ? AND URI = ?", payload, "DataStoreTest"));
		assertOutput("JSONPATH=" + payload);
	}

	@Test
	public void workflowStampsItsTable() throws Exception {
		int before = count("SELECT * FROM dataflow_workflow_test WHERE DF_WORKFLOWID = 7 AND DF_LOOKUPID_REASON = 8");
		runFlow("WorkflowTest");
		assertEquals(before + 1, count("SELECT * FROM dataflow_workflow_test WHERE DF_WORKFLOWID = 7 AND DF_LOOKUPID_REASON = 8"));
	}

	@Test
	public void waitServiceCompletesWhenItsTimerFires() throws Exception {
		String payload = UUID.randomUUID().toString();
		String job = startFlow("WaitTest", payload);
		waitForEnd(job);
		assertOutput("WaitTest timer fired: " + payload);
		// The completed job has cleared its one-shot timer
		assertEquals(0, count("SELECT * FROM cs_dataflow_timer WHERE JOBIDENTIFIER = ?", job));
	}

	@Test
	public void assignGroupUserWaitsThenItsTimerMovesItOn() throws Exception {
		String payload = UUID.randomUUID().toString();
		String job = startFlow("AssignGroupUserTest", payload);
		// While its timer runs, the job's queue row holds the user and group the step assigned
		int waiting = 0;
		for (int i = 0; i < 40 && waiting == 0; i++, Thread.sleep(50))
			waiting = count("SELECT * FROM cs_dataflow_queue WHERE JOBIDENTIFIER = ? AND STEPNUMBER = 2 AND DF_PROCESSINGFLAG = 0 "
				+ "AND USERID = 1 AND USERGROUPID = 1", job);
		assertEquals(1, waiting);
		waitForEnd(job);
		assertOutput("AssignGroupUserTest assigned, timer moved on: " + payload);
	}

	@Test
	public void waitWithoutATimerTransportFailsInsteadOfWaitingForever() throws Exception {
		java.lang.reflect.Field writer = DataFlowEngine.class.getDeclaredField("timerTransportWriter");
		writer.setAccessible(true);
		Object timerWriter = writer.get(engine);
		writer.set(engine, null);
		try {
			String job = startFlow("WaitTest", UUID.randomUUID().toString());
			waitForEnd(job);
			// The Wait step is processed as failed: its FAILGOTO ends the flow before step 3
			assertEquals(1, count("SELECT * FROM cs_dataflow_history WHERE JOBIDENTIFIER = ? AND STEPNUMBER = 2 AND DF_PROCESSEDFLAG = 1", job));
			assertEquals(0, count("SELECT * FROM cs_dataflow_history WHERE JOBIDENTIFIER = ? AND STEPNUMBER = 3", job));
		} finally {
			writer.set(engine, timerWriter);
		}
	}

	@Test
	public void commandRunsWithItsArgumentsAndWritesItsLog() throws Exception {
		long start = System.currentTimeMillis() - 1000;
		String payload = runFlow("CommandTest");
		File found = null;
		for (File f : new File(File.separator).listFiles((d, n) -> n.startsWith("cmd_echo_") && n.endsWith(".log")))
			if (f.lastModified() >= start && new String(Files.readAllBytes(f.toPath())).contains("hello " + payload))
				found = f;
		assertTrue("command log with the echoed arguments", found != null);
		found.delete();
	}

	@Test
	public void javaScriptRunsAnEvalAndAFunction() throws Exception {
		String payload = runFlow("JavaScriptTest");
		assertOutput("JavaScript says hello " + payload);
	}

	@Test
	public void webServiceClientGetsAndPostsATemplate() throws Exception {
		String payload = runFlow("WebServiceTest");
		assertOutput("{\"ping\":\"pong\"}");
		assertOutput("{\"payload\":\"" + payload + "\"}");
	}

	@Test
	public void emailServicesPassAsWritten() throws Exception {
		String job = startFlow("EmailTest", UUID.randomUUID().toString());
		waitForEnd(job);
		assertEquals(2, count("SELECT * FROM cs_dataflow_history H INNER JOIN cs_stats_dataflow S ON S.DATAFLOWSERVICEID = H.DATAFLOWSERVICEID "
			+ "WHERE H.JOBIDENTIFIER = ? AND S.ERRORMSG IS NULL GROUP BY H.DATAFLOWSERVICEID", job));
	}

	@Test
	public void missingServiceClassLogsError100AndStopsTheFlow() throws Exception {
		String job = startFlow("MissingClassTest", UUID.randomUUID().toString());
		waitForEnd(job);
		assertTrue(count("SELECT * FROM cs_stats_dataflow S INNER JOIN cs_dataflow_service D ON S.DATAFLOWSERVICEID = D.DATAFLOWSERVICEID "
			+ "WHERE D.STEPNAME = 'Missing' AND S.ERRORMSG = '100 - Failed to execute service!'") > 0);
		assertFalse(output.toString().contains("MissingClassTest must not reach this step"));
	}

	@Test
	public void dataProcessRunsTheEtlOnTheMessagePayload() throws Exception {
		String catalog = UUID.randomUUID().toString();
		String job = startFlow("DataProcessTest", "{\"Company\" : \"Flow\", \"Catalog\" : \"" + catalog + "\"}");
		waitForEnd(job);
		String out = new String(Files.readAllBytes(new File("target/dataflow/DataProcessTest.json").toPath()));
		assertTrue(out, out.contains("{\"COMPANYNAME\" : \"Flow\", \"CATALOGNAME\" : \"" + catalog + "\"}"));
	}

	@Test
	public void kafkaProducerSendsThePayloadToItsTopic() throws Exception {
		String payload = runFlow("KafkaProducerTest");
		KafkaConsumerBase consumer = new KafkaConsumerBase();
		consumer.init("i68-dataflow-producer-" + UUID.randomUUID(), "i68-dataflow-producer");
		boolean found = false;
		for (long end = System.currentTimeMillis() + 20000; !found && System.currentTimeMillis() < end; ) {
			MessageIntf rec = consumer.runConsumerGetMsg(1);
			found = rec != null && payload.equals(rec.getParam("__Payload"));
		}
		assertTrue("payload on topic i68-dataflow-producer", found);
	}

	@Test
	public void savedTimerIsReloadedAndRunWhenATimerEngineStarts() throws Exception {
		// A timer saved while no engine ran; its queue entry is gone, so the task clears it when it runs
		TimerMessage timer = new TimerMessage("Data Flow", "com.cs.software.engine.dataflow.TimerTaskDataFlow", 1L);
		timer.setDataFlowQueueId(-1L);
		timer.setCurrentDataFlow("WaitTest");
		timer.setParam("__Firm ID", 1L);
		timer.setParam("__Company ID", 1L);
		timer.setStartDate(new Date());
		timer.setEndDate(new Date());
		Long timerId = new TimerQueue().addTimerEvent(timer);
		assertEquals(1, count("SELECT * FROM cs_dataflow_timer WHERE TIMERID = ?", timerId));

		TimerEngine timerEngine = new TimerEngine();
		assertEquals(0, timerEngine.setRunTimeParams(ARGS));
		timerEngine.runEngine();
		for (int i = 0; i < 100 && count("SELECT * FROM cs_dataflow_timer WHERE TIMERID = ?", timerId) > 0; i++)
			Thread.sleep(100);
		timerEngine.close();
		assertEquals(0, count("SELECT * FROM cs_dataflow_timer WHERE TIMERID = ?", timerId));
	}

	@Test
	public void addedEventWithSaveFlagIsSavedToTheQueue() throws Exception {
		DataFlowProcess flow = DataFlowFactory.getInstance().loadDataFlow(Variables.DS_MYSQL, "LogTest");
		String job = UUID.randomUUID().toString();
		Map<String, Object> data = new HashMap<String, Object>();
		data.put("JOBPROCESSTYPE", "S");
		data.put("LOOKUPID_JOBTYPE", flow.getJobTypeId());
		data.put("JOBIDENTIFIER", job);
		data.put("JOBIDENTIFIER_PARENT", job);
		data.put("STEPNUMBER", "-1");
		data.put("DATAFLOWID", flow.getDataFlowId());
		data.put("FIRMID", flow.getFirmId());
		data.put("COMPANYID", flow.getCompanyId());
		DataFlowQueue queue = new DataFlowQueue();
		queue.setUserId(1L);
		queue.addDataFlowEvent(data, true);
		try {
			assertNotNull(queue.getCurrentDataFlowQueueId());
			assertEquals(1, count("SELECT * FROM cs_dataflow_queue WHERE JOBIDENTIFIER = ?", job));
		} finally {
			queue.deleteDataFlowQueues(true);
		}
	}

	@Test
	public void mapPayloadGivesEachFieldItsWholeValue() throws Exception {
		DataFlowMessage msg = new DataFlowMessage();
		msg.setParam("__Payload Type", "Map");
		msg.setParam("__Payload", "{Company=Flow,Catalog=A}");
		assertEquals("A", new DataFlowWorker().getFieldDataFromMsg(msg, "Catalog"));
	}

	public static class FailingTimerTask extends TimerTaskBase {
		static final AtomicInteger runs = new AtomicInteger();
		@Override public void run() {
			runs.incrementAndGet();
			throw new IllegalStateException("FailingTimerTask fails as it should");
		}
	}

	@Test
	public void aTimerThatFailsLeavesTheTimerEngineRunningTheNext() throws Exception {
		TimerEngine timerEngine = new TimerEngine();
		assertEquals(0, timerEngine.setRunTimeParams(ARGS));
		timerEngine.runEngine();
		try {
			for (int i = 0; i < 2; i++, Thread.sleep(500)) {
				TimerMessage timer = new TimerMessage("Data Flow", FailingTimerTask.class.getName(), 1L);
				timer.setCurrentDataFlow("WaitTest");
				timer.setParam("__Firm ID", 1L);
				timer.setParam("__Company ID", 1L);
				timer.setStartDate(new Date());
				timerEngine.doJob(timer);
			}
			assertEquals(2, FailingTimerTask.runs.get());
		} finally {
			timerEngine.close();
			dataStore.doSql("DELETE FROM cs_dataflow_timer WHERE TIMERCLASS = ?", new ArrayList<Object>(Arrays.asList(FailingTimerTask.class.getName())));
		}
	}

	private static String runFlow(String aFlow) throws Exception {
		String payload = UUID.randomUUID().toString();
		waitForEnd(startFlow(aFlow, payload));
		return payload;
	}

	private static String startFlow(String aFlow, String aPayload) throws Exception {
		DataFlowMessage msg = new DataFlowMessage();
		msg.setRoute(true, "INPROCESS");
		msg.setRoute(false, "INPROCESS");
		msg.setParam("__Record Key", aFlow);
		msg.setParam("__Payload", aPayload);
		msg.setCurrentDataFlow(aFlow);
		msg.setCurrentStepNumber(-1);
		msg.setUserId(1L);
		engine.sendMessage(msg);
		return msg.getJobIdentifier();
	}

	/** A job has ended when it has history and no queue row left. */
	private static void waitForEnd(String aJob) throws Exception {
		for (int i = 0; i < 300; i++) {
			if (count("SELECT * FROM cs_dataflow_history WHERE JOBIDENTIFIER = ?", aJob) > 0
					&& count("SELECT * FROM cs_dataflow_queue WHERE JOBIDENTIFIER = ?", aJob) == 0) {
				Thread.sleep(200);
				return;
			}
			Thread.sleep(100);
		}
		throw new AssertionError("job " + aJob + " did not end");
	}

	private static synchronized int count(String aSql, Object... aParams) throws Exception {
		List<Object> params = new ArrayList<Object>(Arrays.asList(aParams));
		DataView view = dataStore.getData("DataFlowEngineTest" + aSql.hashCode(), aSql, params);
		int rows = view.getRowCount();
		view.clearTableData();
		return rows;
	}

	private static void assertOutput(String aText) {
		assertTrue("output shows: " + aText, output.toString().contains(aText));
	}

	private static class Tee extends OutputStream {
		private final OutputStream out;
		Tee(OutputStream anOut) { out = anOut; }
		@Override public void write(int b) throws java.io.IOException {
			out.write(b);
			synchronized (output) { output.write(b); }
		}
		@Override public void write(byte[] b, int off, int len) throws java.io.IOException {
			out.write(b, off, len);
			synchronized (output) { output.write(b, off, len); }
		}
	}
}
