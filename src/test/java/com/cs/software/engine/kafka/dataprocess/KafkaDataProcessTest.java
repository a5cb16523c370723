/*
 * DataProcess with the Kafka writer (config/kafka/DataProcessKafkaWriter.json) and with the Kafka reader
 * (config/kafka/DataProcessKafkaReader.json), one thread or a KafkaService pool, against the broker of stubs/kafka.sh.
 */
package com.cs.software.engine.kafka.dataprocess;

import static org.junit.Assert.assertTrue;

import com.cs.software.api.MessageIntf;
import com.cs.software.engine.dataprocess.DataProcess;
import com.cs.software.engine.kafka.KafkaConsumerBase;
import com.cs.software.engine.kafka.KafkaProducerBase;

import java.io.File;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import org.junit.Test;

public class KafkaDataProcessTest
{
	private static final String CONFIG = "config/SchemaConfig.json";

	// Reads the topic from its start with a new group until every expected value was seen or 20 seconds passed
	private static Set<String> waitFor(String aTopic, Set<String> anExpected) throws Exception
	{
		Set<String> missing = new HashSet<String>(anExpected);
		KafkaConsumerBase consumer = new KafkaConsumerBase();
		consumer.init("i8-check-" + UUID.randomUUID(), aTopic);
		long end = System.currentTimeMillis() + 20000;
		while (!missing.isEmpty() && System.currentTimeMillis() < end)
		{
			MessageIntf rec = consumer.runConsumerGetMsg(1);
			if (rec != null)
				missing.remove(rec.getParam("__Payload"));
		}
		return missing;
	}

	@Test
	public void writerSendsRowsOfKafkaBlock() throws Exception
	{
		String id = UUID.randomUUID().toString();
		File csv = File.createTempFile("i8-rows", ".csv");
		csv.deleteOnExit();
		Files.write(csv.toPath(), ("Ann" + id + ",Paris\nBob" + id + ",Rome\n").getBytes());

		DataProcess dp = new DataProcess();
		assertTrue(dp.setRunTimeParams(new String[] {"-ConfigDir", CONFIG, "-DPConfigDir", "config/kafka/DataProcessKafkaWriter.json",
				"-InputFile", csv.getPath(), "-FileType", "csv"}) <= 0);
		dp.run();

		Set<String> expected = new HashSet<String>();
		expected.add("{CITY=Paris, NAME=Ann" + id + "}");
		expected.add("{CITY=Rome, NAME=Bob" + id + "}");
		Set<String> missing = waitFor("i8-dataprocess-out", expected);
		assertTrue("not on topic: " + missing, missing.isEmpty());
	}

	@Test
	public void readerProcessesRecordsOfTopic() throws Exception
	{
		runReader("1", "i8-dataprocess-etl");
	}

	@Test
	public void readerPoolRunsKafkaService() throws Exception
	{
		runReader("2", "i8-kafkaservice-etl");
	}

	private void runReader(String aMaxThreads, String anOutputTopic) throws Exception
	{
		String id = UUID.randomUUID().toString();
		KafkaProducerBase producer = new KafkaProducerBase();
		DataProcess dp = new DataProcess();
		assertTrue(dp.setRunTimeParams(new String[] {"-ConfigDir", CONFIG, "-DPConfigDir", "config/kafka/DataProcessKafkaReader.json",
				"-FileType", "kafka"}) <= 0);
		// a group of its own, so no reader left in the group by an earlier run delays this one
		dp.getDataProcessConfigIntf().getInputMap().put("GroupId", "i8-dataprocess-" + id);
		// and a topic of its own, so the pool's threads get only this run's record
		dp.getDataProcessConfigIntf().getInputMap().put("TopicName", "i8-dataprocess-in-" + id);
		dp.getDataProcessConfigIntf().getInputMap().put("MaxThreads", aMaxThreads);
		dp.getDataProcessConfigIntf().getOutputMap().put("OutputTable", anOutputTopic);
		producer.init(dp.getDataProcessConfigIntf().getInputMap().get("TopicName"));
		producer.sendMessage("Cara" + id + ",Oslo\nDan" + id + ",Lima");
		producer.closeOutput();

		Thread reader = new Thread(() -> {
			try
			{
				dp.run();
			} catch (Exception e)
			{
				e.printStackTrace();
			}
		});
		reader.start();
		try
		{
			Set<String> expected = new HashSet<String>();
			expected.add("{CITY=Oslo, NAME=Cara" + id + "}");
			expected.add("{CITY=Lima, NAME=Dan" + id + "}");
			Set<String> missing = waitFor(anOutputTopic, expected);
			assertTrue("not on topic: " + missing, missing.isEmpty());
		}
		finally
		{
			// the reader polls for ever: the interrupt ends its loop
			reader.interrupt();
			reader.join(10000);
		}
	}
}
