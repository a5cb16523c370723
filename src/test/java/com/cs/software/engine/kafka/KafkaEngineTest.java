/*
 * An engine whose reader and writer transports are Kafka (engineList entry "Kafka Engine"): a message sent
 * through the writer comes back through the reader thread and its EngineReader service into doJob.
 */
package com.cs.software.engine.kafka;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.cs.software.api.MessageIntf;
import com.cs.software.engine.DataFlowMessage;
import com.cs.software.engine.EngineBase;
import com.cs.software.engine.KafkaMessage;
import com.cs.software.engine.util.JSONUtil;

import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class KafkaEngineTest
{
	static class KafkaEngine extends EngineBase
	{
		BlockingQueue<MessageIntf> jobs = new LinkedBlockingQueue<MessageIntf>();

		KafkaEngine() throws Exception
		{
			setInfo("Kafka Engine", "1.0");
		}

		public void doJob(MessageIntf aMsg)
		{
			jobs.add(aMsg);
		}

		// ends the reader's poll loop so its consumer leaves the group
		void stopReader() throws InterruptedException
		{
			((Thread) transportReader).interrupt();
			((Thread) transportReader).join(10000);
		}

		public int getDefError()
		{
			return -1;
		}
	}

	@Test
	public void messageSentThroughWriterArrivesThroughReaderService() throws Exception
	{
		KafkaEngine engine = new KafkaEngine();
		assertTrue(engine.setRunTimeParams(new String[] {"-ConfigDir", "config/SchemaConfig.json"}) <= 0);
		// KafkaReader's group is fixed (GroupId) and its consumer cannot leave the group cleanly: a reader
		// left there by an earlier run is dropped after 6 seconds instead of 45
		JSONUtil.schemaConfigIntf.getKafkaMap().put("session.timeout.ms", "6000");
		long start = System.currentTimeMillis();
		try
		{
			engine.runEngine();
			MessageIntf sent = new DataFlowMessage();
			String payload = "v14-engine-" + UUID.randomUUID();
			sent.setParam(DataFlowMessage.DF_PAYLOAD, payload);
			engine.sendMessage(sent);

			MessageIntf got = null;
			long end = start + 20000;
			while (got == null && System.currentTimeMillis() < end)
			{
				MessageIntf msg = engine.jobs.poll(end - System.currentTimeMillis(), TimeUnit.MILLISECONDS);
				if (msg != null && payload.equals(msg.getParam(KafkaMessage.KAFKA_RECORD_VALUE))
						&& ((Long) msg.getParam(KafkaMessage.KAFKA_RECORD_TIMESTAMP)).longValue() >= start)
					got = msg;
			}
			assertNotNull("message did not arrive", got);
			assertTrue(got instanceof KafkaMessage);
		}
		finally
		{
			engine.stopReader();
			engine.close();
		}
	}
}
