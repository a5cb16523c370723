/*
 * KafkaProducerService run as a data flow step (init, runServicePre, runService, as DataFlowWorker calls it
 * with the step's KafkaTopic param in the message): the payload reaches the topic.
 */
package com.cs.software.engine.kafka.dataflow.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.cs.software.api.MessageIntf;
import com.cs.software.engine.DataFlowMessage;
import com.cs.software.engine.kafka.KafkaConsumerBase;
import com.cs.software.engine.util.JSONUtil;

import java.util.UUID;

import org.junit.Test;

public class KafkaProducerServiceTest
{
	@Test
	public void stepSendsPayloadToKafkaTopic() throws Exception
	{
		JSONUtil.setSchemaConfigFile("config/SchemaConfig.json");
		String topic = "i8-producer-service";
		String payload = "i8 payload " + UUID.randomUUID();
		DataFlowMessage msg = new DataFlowMessage();
		msg.setParam("KafkaTopic", topic);
		msg.setParam("__Payload Type", "text/plain");
		msg.setParam("__Payload", payload);

		KafkaProducerService service = new KafkaProducerService();
		service.init(null, null, msg);
		service.runServicePre();
		MessageIntf out = service.runService();
		service.runServicePost();
		assertEquals(0, out.getErrorCode());

		KafkaConsumerBase consumer = new KafkaConsumerBase();
		consumer.init("i8-producer-service-" + UUID.randomUUID(), topic);
		MessageIntf got = null;
		long end = System.currentTimeMillis() + 20000;
		while (got == null && System.currentTimeMillis() < end)
		{
			MessageIntf rec = consumer.runConsumerGetMsg(1);
			if (rec != null && payload.equals(rec.getParam("__Payload")))
				got = rec;
		}
		assertNotNull("payload not on topic " + topic, got);
	}
}
