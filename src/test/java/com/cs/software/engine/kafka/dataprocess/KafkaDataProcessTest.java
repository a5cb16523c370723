/*
 * DataProcess with the Kafka writer (config/kafka/DataProcessKafkaWriter.json) and with the Kafka reader
 * (config/kafka/DataProcessKafkaReader.json), one thread or a KafkaService pool, against the broker of stubs/kafka.sh.
 */
package com.cs.software.engine.kafka.dataprocess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cs.software.api.MessageIntf;
import com.cs.software.engine.dataprocess.DataProcess;
import com.cs.software.engine.kafka.KafkaConsumerBase;
import com.cs.software.engine.kafka.KafkaProducerBase;
import com.cs.software.engine.util.JSONUtil;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.junit.Test;

public class KafkaDataProcessTest
{
	private static final String CONFIG = "config/SchemaConfig.json";

	// Reads the topic from its start with a new group until every expected value was seen or 20 seconds passed
	private static Set<String> waitFor(String aTopic, Set<String> anExpected) throws Exception
	{
		// The expected set is copied so the caller's set is untouched; each payload that arrives
		// is removed from the copy.
		Set<String> missing = new HashSet<String>(anExpected);
		KafkaConsumerBase consumer = new KafkaConsumerBase();
		// A new random group per call means offsets committed by earlier checks never hide
		// records.
		consumer.init("i8-check-" + UUID.randomUUID(), aTopic);
		long end = System.currentTimeMillis() + 20000;
		while (!missing.isEmpty() && System.currentTimeMillis() < end)
		{
			// A null return just means nothing arrived yet, so polling continues until the
			// deadline.
			MessageIntf rec = consumer.runConsumerGetMsg(1);
			if (rec != null)
				missing.remove(rec.getParam("__Payload"));
		}
		// An empty result means every value arrived; any leftovers go into the failure message.
		return missing;
	}

	@Test
	public void writerSendsRowsOfKafkaBlock() throws Exception
	{
		String id = UUID.randomUUID().toString();
		File csv = File.createTempFile("i8-rows", ".csv");
		csv.deleteOnExit();
		// The input has three CSV lines, and the middle one has no name. The id makes every value
		// unique to this run.
		Files.write(csv.toPath(), ("Ann" + id + ",Paris\n,Nowhere" + id + "\nBob" + id + ",Rome\n").getBytes());

		DataProcess dp = new DataProcess();
		assertTrue(dp.setRunTimeParams(new String[] {"-ConfigDir", CONFIG, "-DPConfigDir", "config/kafka/DataProcessKafkaWriter.json",
				"-InputFile", csv.getPath(), "-FileType", "csv"}) <= 0);
		dp.run();

		Set<String> expected = new HashSet<String>();
		// Payloads are compared as the exact printed text of a row map, so key order and spacing
		// must match, as in "{CITY=Paris, NAME=Ann<id>}".
		expected.add("{CITY=Paris, NAME=Ann" + id + "}");
		expected.add("{CITY=Rome, NAME=Bob" + id + "}");
		// the missing NAME does not flag the CITY after it
		expected.add("{CITY=Nowhere" + id + ", NAME=}");
		Set<String> missing = waitFor("i8-dataprocess-out", expected);
		assertTrue("not on topic: " + missing, missing.isEmpty());
	}

	@Test
	public void readerProcessesRecordsOfTopic() throws Exception
	{
		// One thread writes to its own output topic, so this test's check never sees the pool
		// test's rows.
		runReader("1", "i8-dataprocess-etl");
	}

	@Test
	public void readerPoolRunsKafkaService() throws Exception
	{
		// Two threads run through the KafkaService pool, with a separate output topic.
		runReader("2", "i8-kafkaservice-etl");
	}

	@Test
	public void readerPoolOfFourKeepsRecordsApart() throws Exception
	{
		// DataProcess in a JVM of its own: the reader's thread pool is made once a JVM, and readerPoolRunsKafkaService makes it here
		String topic = "i14-dataprocess-" + UUID.randomUUID();
		File config = File.createTempFile("i14-reader", ".json");
		config.deleteOnExit();
		// The copy's topic names and MaxThreads are changed by plain text replacement, which only
		// takes effect if the file holds exactly that text.
		Files.write(config.toPath(), new String(Files.readAllBytes(new File("config/kafka/DataProcessKafkaReader.json").toPath()))
				.replace("i8-dataprocess", topic).replace("\"MaxThreads\" : \"1\"", "\"MaxThreads\" : \"4\"").getBytes());
		// The schema config is set in this JVM before the producer is made here.
		JSONUtil.setSchemaConfigFile(CONFIG);
		KafkaProducerBase producer = new KafkaProducerBase();
		producer.init(topic + "-in");
		List<String> expected = new ArrayList<String>();
		for (int r = 1; r <= 8; r++)
		{
			String rec = "";
			for (int l = 1; l <= 10; l++)
			{
				rec += "Nm" + r + "_" + l + ",Ct" + r + "_" + l + "\n";
				expected.add("{CITY=Ct" + r + "_" + l + ", NAME=Nm" + r + "_" + l + "}");
			}
			producer.sendMessage(rec);
		}
		producer.closeOutput();

		String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
		// Output is discarded so the child never blocks on a full pipe, and it reads its topics
		// from the rewritten config.
		Process proc = new ProcessBuilder(java, "-cp", System.getProperty("java.class.path"), DataProcess.class.getName(), "-ConfigDir", CONFIG,
				"-DPConfigDir", config.getPath(), "-FileType", "kafka").redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
		try
		{
			List<String> rows = new ArrayList<String>();
			KafkaConsumerBase consumer = new KafkaConsumerBase();
			// A check group of its own reads the output topic named after this run.
			consumer.init(topic + "-check", topic + "-etl");
			long end = System.currentTimeMillis() + 40000;
			// The loop waits up to 40 seconds for all 80 rows, or fewer if it times out.
			while (rows.size() < expected.size() && System.currentTimeMillis() < end)
			{
				MessageIntf rec = consumer.runConsumerGetMsg(1);
				if (rec != null)
					rows.add((String) rec.getParam("__Payload"));
			}
			// Both lists are sorted because four threads may finish records in any order.
			// Comparing whole lists still catches duplicated, lost or mixed-up rows.
			Collections.sort(expected);
			Collections.sort(rows);
			assertEquals(expected, rows);
		}
		finally
		{
			// the reader polls for ever
			proc.destroy();
		}
	}

	@Test
	public void readerKeepsRecordsOfOnePollApart() throws Exception
	{
		// one thread, and a schema config whose kafkaMap lets one poll return both records
		String topic = "i20-dataprocess-" + UUID.randomUUID();
		ObjectMapper mapper = new ObjectMapper();
		ObjectNode root = (ObjectNode) mapper.readTree(new File(CONFIG));
		((ObjectNode) root.get("kafkaMap")).put("max.poll.records", "10");
		File schemaConfig = File.createTempFile("i20-schema", ".json");
		schemaConfig.deleteOnExit();
		mapper.writeValue(schemaConfig, root);
		File config = File.createTempFile("i20-reader", ".json");
		config.deleteOnExit();
		Files.write(config.toPath(), new String(Files.readAllBytes(new File("config/kafka/DataProcessKafkaReader.json").toPath()))
				.replace("i8-dataprocess", topic).getBytes());
		// This JVM keeps using the original CONFIG for its own producer and check consumer.
		JSONUtil.setSchemaConfigFile(CONFIG);
		KafkaProducerBase producer = new KafkaProducerBase();
		producer.init(topic + "-in");
		// The first record holds two lines and the second holds one, so three rows are expected.
		producer.sendMessage("Eve,Kyiv\nFay,Baku");
		producer.sendMessage("Gil,Riga");
		producer.closeOutput();

		String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
		Process proc = new ProcessBuilder(java, "-cp", System.getProperty("java.class.path"), DataProcess.class.getName(), "-ConfigDir", schemaConfig.getPath(),
				"-DPConfigDir", config.getPath(), "-FileType", "kafka").redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
		try
		{
			List<String> rows = new ArrayList<String>();
			KafkaConsumerBase consumer = new KafkaConsumerBase();
			consumer.init(topic + "-check", topic + "-etl");
			long end = System.currentTimeMillis() + 30000;
			while (rows.size() < 3 && System.currentTimeMillis() < end)
			{
				MessageIntf rec = consumer.runConsumerGetMsg(1);
				if (rec != null)
					rows.add((String) rec.getParam("__Payload"));
			}
			Collections.sort(rows);
			// The expected rows are listed in sorted order to match the sorted list: Baku, Kyiv,
			// Riga.
			assertEquals(Arrays.asList("{CITY=Baku, NAME=Fay}", "{CITY=Kyiv, NAME=Eve}", "{CITY=Riga, NAME=Gil}"), rows);
		}
		finally
		{
			// the reader polls for ever
			proc.destroy();
		}
	}

	private void runReader(String aMaxThreads, String anOutputTopic) throws Exception
	{
		String id = UUID.randomUUID().toString();
		KafkaProducerBase producer = new KafkaProducerBase();
		DataProcess dp = new DataProcess();
		// A result above zero from setRunTimeParams is treated as failure.
		assertTrue(dp.setRunTimeParams(new String[] {"-ConfigDir", CONFIG, "-DPConfigDir", "config/kafka/DataProcessKafkaReader.json",
				"-FileType", "kafka"}) <= 0);
		// a group of its own, so no reader left in the group by an earlier run delays this one
		dp.getDataProcessConfigIntf().getInputMap().put("GroupId", "i8-dataprocess-" + id);
		// and a topic of its own, so the pool's threads get only this run's record
		dp.getDataProcessConfigIntf().getInputMap().put("TopicName", "i8-dataprocess-in-" + id);
		// MaxThreads picks one thread or the pool.
		dp.getDataProcessConfigIntf().getInputMap().put("MaxThreads", aMaxThreads);
		// OutputTable names the topic the rows are sent to.
		dp.getDataProcessConfigIntf().getOutputMap().put("OutputTable", anOutputTopic);
		// The producer writes to the per-run input topic that was just set.
		producer.init(dp.getDataProcessConfigIntf().getInputMap().get("TopicName"));
		producer.sendMessage("Cara" + id + ",Oslo\nDan" + id + ",Lima");
		producer.closeOutput();

		// dp.run keeps polling, so it runs on its own thread while this one checks the output.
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
			// The join is bounded, so a reader that ignores the interrupt cannot hang the test.
			reader.join(10000);
		}
	}
}
