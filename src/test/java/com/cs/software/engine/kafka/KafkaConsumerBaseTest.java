/*
 * KafkaConsumerBase.main against the broker of stubs/kafka.sh: it prints a keyed record put on its topic.
 */
package com.cs.software.engine.kafka;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.Properties;
import java.util.UUID;

import org.apache.kafka.clients.producer.KafkaProducer;
import org.apache.kafka.clients.producer.ProducerRecord;
import org.apache.kafka.common.serialization.StringSerializer;
import org.junit.Test;

public class KafkaConsumerBaseTest
{
	@Test
	public void mainPrintsKeyedRecordOfItsTopic() throws Exception
	{
		// The topic is fixed, but the value carries a random UUID, so a record left by an earlier
		// run cannot satisfy the match.
		String topic = "i8-consumer";
		String value = "i8 value " + UUID.randomUUID();
		Properties props = new Properties();
		props.put("bootstrap.servers", "127.0.0.1:9092");
		props.put("key.serializer", StringSerializer.class.getName());
		props.put("value.serializer", StringSerializer.class.getName());
		try (KafkaProducer<String, String> producer = new KafkaProducer<String, String>(props))
		{
			// get() waits for the broker's acknowledgement, so the record is stored before the
			// consumer starts.
			producer.send(new ProducerRecord<String, String>(topic, "i8-key", value)).get();
		}

		String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
		// The consumer's main runs in a child JVM on this test's class path, with a new random
		// group that has no committed offsets.
		ProcessBuilder pb = new ProcessBuilder(java, "-cp", System.getProperty("java.class.path"),
				KafkaConsumerBase.class.getName(), "-ConfigDir", "config/SchemaConfig.json",
				"-GroupId", "i8-consumer-" + UUID.randomUUID(), "-TopicName", topic);
		// Stderr is merged into stdout so one reader drains both and the child cannot stall on a
		// full error pipe.
		pb.redirectErrorStream(true);
		Process proc = pb.start();
		// main polls for ever: end it after 30 seconds at the latest
		new java.util.Timer(true).schedule(new java.util.TimerTask() { public void run() { proc.destroy(); } }, 30000);
		try (BufferedReader in = new BufferedReader(new InputStreamReader(proc.getInputStream())))
		{
			String line;
			String keyLine = null;
			boolean found = false;
			// The loop stops at the matching value line, or when the stream ends after the timer
			// destroys the child. keyLine keeps the last key line seen before that point.
			while (!found && (line = in.readLine()) != null)
			{
				if (line.startsWith("Kafka Consumer - Record Key: "))
					keyLine = line;
				found = line.equals("Kafka Consumer - Record value: " + value);
			}
			assertTrue("record not printed", found);
			// The key line must be the one printed last before the value, holding the record's key
			// "i8-key".
			assertEquals("Kafka Consumer - Record Key: i8-key", keyLine);
		}
		finally
		{
			proc.destroy();
		}
	}
}
