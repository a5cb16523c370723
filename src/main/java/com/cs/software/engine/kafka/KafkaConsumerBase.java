/*
 * Wraps a Kafka consumer that reads one topic for one consumer group and turns each record into a
 * KafkaMessage whose params carry the key, payload, partition, offset, topic, headers and
 * timestamp. init must be called before either read path, since both build the client from groupId
 * and topicName; setServiceIntf is optional. runConsumerGetMsg polls once per call and returns a
 * single message, while runConsumer loops, handing every message to processMessage, which either
 * prints it or drives the service. Both paths commit offsets synchronously after each poll through
 * doCommitSync, because KafkaUtil's defaults turn auto commit off.
 */
package com.cs.software.engine.kafka;

import com.cs.software.api.MessageIntf;
import com.cs.software.api.ServicesIntf;
import com.cs.software.engine.KafkaMessage;
import com.cs.software.engine.util.CommandLine;
import com.cs.software.engine.util.JSONUtil;

import java.time.Duration;
import java.util.Collections;
import java.util.Iterator;
import java.util.Properties;

import org.apache.kafka.clients.consumer.CommitFailedException;
import org.apache.kafka.clients.consumer.ConsumerRecord;
import org.apache.kafka.clients.consumer.ConsumerRecords;
import org.apache.kafka.clients.consumer.KafkaConsumer;

/**
 * This class - Read from a kafka broker
 *
 */

public class KafkaConsumerBase {
	/**
	 * Returned by getDefError as this class's default error code.
	 */
	private static final int DEF_ERROR_CODE = -9119;
	public static String KAFKA_BROKERS = "localhost:9092";
	public static Integer MESSAGE_COUNT = 1000;
	public static String CLIENT_ID = "client1";
	public static Integer MAX_NO_MESSAGE_FOUND_COUNT = 100;
	public static String OFFSET_RESET_LATEST = "latest";
	public static String OFFSET_RESET_EARLIER = "earliest";
	public static Integer MAX_POLL_RECORDS = 1;

	/**
	 * Built lazily by runConsumerGetMsg or replaced on every runConsumer call; it is shared by
	 * both read paths and by doCommitSync.
	 */
	private KafkaConsumer<String, String> kafkaConsumer;
	/**
	 * When null, processMessage prints records instead of running a service.
	 */
	private ServicesIntf service;
	private String topicName;
	private String groupId;

	//Instantiates the KafkaConsumerBase instance
	public KafkaConsumerBase() throws Exception
	{
	}

	//this method will set the groupId and topicName to the instance of this class
	/**
	 * @param  aGroupId is a String with the assigned name for this consumer
	 * @param  aTopicName is the String with the name of the Kafka topic
	 */
	public void init(String aGroupId, String aTopicName)
	{
		this.groupId = aGroupId;
		this.topicName = aTopicName;
	}
	
	/**
	 *Get the consumer Group ID.
	 *@return String The consumer group id
	 */
	public String getGroupId()
	{
		return(this.groupId);
	}	
	
	/**
	 *Get the topic name
	 *@return String The topic name
	 */
	public String getTopicName()
	{
		return(this.topicName);
	}
	
	//this method set the ServiceIntf instance to the consumer.
	/**
	 * The method that run the service
	 * @param  aService is a ServiceIntf instance which will process an eventmessage.
	 */
	public void setServiceIntf(ServicesIntf aService)
	{
		this.service = aService;
	}
		//this method will connect to the Kafka passed by time waiting for a message.
		/**
		 * The method that runs the consumer polling to a Kafka Cluster by a period of time provided
		 * and it returns the event message received from the Kafka topic.
		 * 
		 * @param aSeconds The time in seconds to wait
		 * @return MessageIntf The message received from the Kafka queue
		 * @exception Exception If running the consumer
		 */
	public MessageIntf runConsumerGetMsg(long aSeconds) throws Exception
	{
			// Stays null when the poll returns no records, so callers see null for an empty poll.
			KafkaMessage msg = null;
			//create the consumer on first use
			if(kafkaConsumer == null)
			{
				//Get the consumer properties from KafkaUtil class to create a new Consumer.
				//Kafka Consumer subscribes to list of topics here.
				Properties configProperties = KafkaUtil.getConsumerProperties(groupId);
				// Created only once, so later calls reuse the same group membership and position
				// instead of rejoining the group.
				kafkaConsumer = new KafkaConsumer<String, String>(configProperties);
				kafkaConsumer.subscribe(Collections.singletonList(this.topicName));
			}
			
			//Kafka Consumer will wait up to aSeconds seconds to receive message.
			ConsumerRecords<String, String> records = kafkaConsumer.poll(Duration.ofSeconds(aSeconds));
			//the last record received is returned as the message.
			for (ConsumerRecord<String, String> record : records) {
				// Each record overwrites msg, so only the last record of the batch is returned;
				// with KafkaUtil's default of one record per poll the batch holds at most one.
				msg = new KafkaMessage();
				//Setting the KafkaMessage
				msg.setParam("__Record Key", record.key());
				msg.setParam("__Payload", record.value());
				msg.setParam("__K Record Partition", record.partition());
				msg.setParam("__K Record Offset", record.offset());
				msg.setParam("__K Record Topic", record.topic());
				msg.setParam("__K Record Headers", record.headers());
				msg.setParam("__K Record Timestamp", new Long(record.timestamp()));
			}
			//commiting that the message has been read.
			//This is a synchronous commits and will block until either the commit succeeds 
			//or an unrecoverable error is encountered.
			this.doCommitSync();
			// The commit has already run, even when msg is null, so the consumer's position is
			// committed before the caller sees the message.
			return(msg);
		}
		//this method will connect to the Kafka broker
		/**
		 * The method that runs the consumer polling to a Kafka Cluster.
		 * 
		 * @exception Exception If running the consumer
		 */
	public void runConsumer() throws Exception
	{
			// run is never cleared in this method, so the loop ends only when an exception escapes
			// it.
			boolean run = true;

			//Get the consumer properties from KafkaUtil class to create a new Consumer.
			//Kafka Consumer subscribes to list of topics here.
			Properties configProperties = KafkaUtil.getConsumerProperties(groupId);
			// A new client is built on every call and replaces, after closing it, any client left
			// by runConsumerGetMsg.
			if(kafkaConsumer != null)
				kafkaConsumer.close();
			kafkaConsumer = new KafkaConsumer<String, String>(configProperties);
			kafkaConsumer.subscribe(Collections.singletonList(this.topicName));
			
			//handle the possible exceptions
			try {
				while (run) {
					//Kafka Consumer will try to wait for 100 seconds to receive message.
					ConsumerRecords<String, String> records = kafkaConsumer.poll(Duration.ofSeconds(100));
					//each record received is processed.
					for (ConsumerRecord<String, String> record : records) {
						KafkaMessage msg = new KafkaMessage();
						//Setting the KafkaMessage
						msg.setParam("__Record Key", record.key());
						msg.setParam("__Payload", record.value());
						msg.setParam("__K Record Partition", record.partition());
						msg.setParam("__K Record Offset", record.offset());
						msg.setParam("__K Record Topic", record.topic());
						msg.setParam("__K Record Headers", record.headers());
						msg.setParam("__K Record Timestamp", new Long(record.timestamp()));

						// processMessage catches its own exceptions, so a failing service does not
						// stop the loop, and the offset is still committed below.
						this.processMessage(msg);
						
					}

					// commits the offset of record to broker.
					this.doCommitSync();
				}

			} catch (Exception e) {
				// The exception is printed and rethrown, so callers such as
				// KafkaTransport.run see the failure.
				System.out.println("Exception caught " + e.getMessage());
				throw e;
			} finally {
				// Runs on every exit from the loop, so the client is closed even after an
				// exception.
				kafkaConsumer.close();
				System.out.println("After closing KafkaConsumer");
			}

		}
		
		//this method will process the kafka message and if a ServiceIntf instance has being passed to the consumer
		//will invoke the method with the kafka message in case of error this method will manage it by showing 
		//into the console an error message with the detail of the error.
		/**
		 * The method process the kafka event message and the service
		 * @param aMessage The KafkaMessage message inputs
		 */
	public void processMessage(KafkaMessage aMessage)
		{
			try
			{
				// Without a service, the message fields are only written to standard output.
				if(this.service == null)
				{
					String threadName = "Kafka Consumer";
					System.out.println(threadName + " - Record Key: " + aMessage.getParam("__Record Key"));
					System.out.println(threadName + " - Record value: " + aMessage.getParam("__Payload"));
					System.out.println(threadName + " - Record partition: " + aMessage.getParam("__K Record Partition"));
					System.out.println(threadName + " - Record offset: " + aMessage.getParam("__K Record Offset"));
					System.out.println(threadName + " - Record Topic: " + aMessage.getParam("__K Record Topic"));
					System.out.println(threadName + " - Record Headers: " + aMessage.getParam("__K Record Headers"));
					System.out.println(threadName + " - Record Timestamp: " + aMessage.getParam("__K Record Timestamp"));						
				}else
				{
					// The service is given itself and the message, then its pre, main and post
					// steps run in that fixed order.
					this.service.init(null, this.service, aMessage);
					this.service.runServicePre();
					this.service.runService();
					this.service.runServicePost();
				}
			}catch(Exception e)
			{
				e.printStackTrace();
			}
		}

		//Manually control when records should be acknowledged.
		//synchronous and it blocks untill there is successful acknowledgement
		//or an unrecoverable error is encountered.
		//any other exception is passed on to the caller
		/**
		 * The method updated the offset position in the queue.
		 */
		private void doCommitSync()
		{
			// CommitFailedException is dropped without a retry; any other exception is
			// rethrown to the caller.
			try {
                    kafkaConsumer.commitSync();
			} catch (CommitFailedException e) {
			} catch (Exception e){
				throw e;
			}
		}
		

		/**
		 * This method will get the main thread and create and initialize an instance
		 * of this type and will start consuming a Kafka queue.
		 * @param args
		 */
		public static void main(String[] args)
		{
			try
			{
				CommandLine cmdLine = new CommandLine("Kafka Consumer", "1.0");
				cmdLine.initArg("ConfigDir", false, 1, "config/SchemaConfig.json", "Configuration File with the kafkaMap");
				cmdLine.initArg("GroupId", false, 1, "GroupId", "Consumer group id");
				cmdLine.initArg("TopicName", false, 1, "MyTopic", "Topic to consume");
				if (cmdLine.setArgs(args) > 0)
					System.exit(1);
				JSONUtil.setSchemaConfigFile(cmdLine.getParam("ConfigDir"));
				KafkaConsumerBase engine = new KafkaConsumerBase();
				engine.init(cmdLine.getParam("GroupId"), cmdLine.getParam("TopicName"));
				engine.runConsumer();
				
			} catch (Exception e)
			{
				e.printStackTrace();
				System.exit(1);
			}
			System.exit(0);
		}

	/**
	 * Returns the same constant as KafkaUtil.getDefError.
	 */
	public int getDefError()
	{
		return DEF_ERROR_CODE;
	}

}
