/*
 * Reads input for the data-process engine from Kafka topics instead of a file. openInput must run
 * first: it reads thread limits, group id and topic names from the config's input map, optionally
 * sets up a named thread pool, and subscribes a consumer. processTemplate then polls in an endless
 * loop. It either hands each record to the pool as a KafkaMessage or runs the template inline on
 * one engine, and commits offsets after each poll. The loop ends only when an exception is thrown,
 * and the consumer is then closed.
 */
package com.cs.software.engine.kafka.dataprocess.reader;

import com.cs.software.api.MessageIntf;
import com.cs.software.engine.KafkaMessage;
import com.cs.software.engine.dataprocess.DataProcess;
import com.cs.software.engine.dataprocess.DataProcessConfigIntf;
import com.cs.software.engine.dataprocess.DataProcessEngine;
import com.cs.software.engine.dataprocess.DataProcessTemplateIntf;
import com.cs.software.engine.dataprocess.reader.DataProcessReaderBase;
import com.cs.software.engine.kafka.KafkaUtil;
import com.cs.software.engine.threadpool.PoolMgr;
import com.cs.software.engine.threadpool.ThreadMgr;

import java.io.BufferedReader;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.apache.kafka.clients.consumer.ConsumerRecord;
import org.apache.kafka.clients.consumer.ConsumerRecords;
import org.apache.kafka.clients.consumer.KafkaConsumer;

public class DataProcessKafka extends DataProcessReaderBase {
	private static final int DEF_ERROR_CODE = -9119;
	private static final String threadPoolName = "DataProcessKafka";

	private Map<String, String> inputMap;
	private KafkaConsumer<String, String> kafkaConsumer;
	protected DataProcessEngine engine;
	private PoolMgr poolManager;
	private String topicName, groupId;
	private int maxThreads;

	public DataProcessKafka() {
		// no file tokens for Kafka input
		this.fileToken = null;
	}

	public void openInput(DataProcessConfigIntf aConfig, DataProcessTemplateIntf aTemplate, BufferedReader aBufferedReader) throws Exception {
		dataProcessConfig = aConfig;
		template = aTemplate;
		this.inputMap = dataProcessConfig.getInputMap();
		// MinThreads and MaxThreads must be present and numeric; a missing or non-integer value
		// makes the Integer constructor throw NumberFormatException and aborts openInput.
		int minThreads = (new Integer(this.inputMap.get("MinThreads")).intValue());
		this.maxThreads = (new Integer(this.inputMap.get("MaxThreads")).intValue());

		// With MaxThreads of 1 or less, no pool is created and poolManager stays null, so every
		// record is processed inline on the polling thread.
		if (this.maxThreads > 1) {
			String serviceClass = inputMap.get("ServiceClassName");
			ThreadMgr mgr = ThreadMgr.getInstance();
			mgr.setPoolMgr(threadPoolName,serviceClass,minThreads,maxThreads,5);
			this.poolManager = mgr.getPoolMgr(threadPoolName);
		}

		this.groupId = inputMap.get("GroupId");
		this.topicName = inputMap.get("TopicName");
		List<String> topicList = new ArrayList<String>();
		// TopicName may list several topics separated by semicolons; for example, orders;returns
		// subscribes to both.
		String[] topics = this.topicName.split(";");
		for (int i=0; i<topics.length; i++) {
			topicList.add(topics[i]);
		}
		Properties configProperties = KafkaUtil.getConsumerProperties(groupId);

		kafkaConsumer = new KafkaConsumer<String, String>(configProperties);
		kafkaConsumer.subscribe(topicList);
	}

	/**
	 * There is nothing to preload, because records arrive through polling in processTemplate.
	 */
	@Override
	public void loadDataFile() throws Exception {

	}

	@Override
	public void processTemplate(DataProcessTemplateIntf aTemplate, DataProcess aDataProcess) throws Exception {
		try {
	        while (true) {
	        	this.pages.clear();
	        	this.pageList.clear();
	        	// Each poll waits up to 100 seconds; an empty batch skips the record loop and
	        	// still reaches the commit.
	        	ConsumerRecords<String, String> records = kafkaConsumer.poll(Duration.ofSeconds(100));
	            for (ConsumerRecord<String, String> record : records) {
	            	if (this.maxThreads > 1) {
	            		// hand the record off to the thread pool
						MessageIntf kfMsg = new KafkaMessage();
						kfMsg.setParam("__Record Key", record.key());
						kfMsg.setParam("__Payload", record.value());
						kfMsg.setParam("__K Record Partition", record.partition());
						kfMsg.setParam("__K Record Offset", record.offset());
						kfMsg.setParam("__K Record Topic", record.topic());
						kfMsg.setParam("__K Record Headers", record.headers());
						kfMsg.setParam("__K Record Timestamp", record.timestamp());

						// These entries give a pool worker the processing context; KafkaService
						// reads the DataProcess entry to find its template path.
						kfMsg.setParam("DataProcessTemplateIntf", aTemplate);
					    kfMsg.setParam("DataProcess", aDataProcess);

						poolManager.performWork(kfMsg);
	            	} else {
		            	// The inline path reuses one engine, created on the first record, and
		            	// gives it one page per record with the payload split into rows on
		            	// newlines.
		            	if ( this.engine == null)
		            	   			this.engine = new DataProcessEngine();
						String val = record.value();
						List<String> tmpData = new ArrayList<String>();
						List<String> tmpDataRow = new ArrayList<String>();
						tmpData.add(val);
						String[] rows = val.split("\n");
						for (int a=0; a<rows.length; a++) {
							tmpDataRow.add(rows[a]);
						}
						this.pages = tmpData;
						this.pageList.clear();
						this.pageList.add(tmpDataRow);
						engine.setData(this.pages,this.pageList);

		                engine.processTemplate(aTemplate, aDataProcess);
	            	}
	            }
	            // The asynchronous commit is issued once per batch, after every record has been
	            // processed inline or handed to the pool.
	            kafkaConsumer.commitAsync();
	        }
	    } catch (Exception ex) {
	         System.out.println("Exception caught " + ex.getMessage());
	         // The exception is rethrown after logging, and the finally block still closes the
	         // consumer.
	         throw ex;
	    } finally {
	        kafkaConsumer.close();
	        System.out.println("After closing KafkaConsumer");
	    }
	}

	@Override
	public int getDefError() {
		return DEF_ERROR_CODE;
	}
}
