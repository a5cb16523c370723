/*
 * Sends string messages to one Kafka topic. init must be called first: it stores the topic and
 * builds the client from KafkaUtil's producer properties. sendMessage then queues each string as a
 * record without a key, and closeOutput releases the client.
 */
package com.cs.software.engine.kafka;

import java.util.Map;
import java.util.Properties;

import org.apache.kafka.clients.producer.KafkaProducer;
import org.apache.kafka.clients.producer.Producer;
import org.apache.kafka.clients.producer.ProducerRecord;

public class KafkaProducerBase
{

	/**
	 * Null until init runs, so sendMessage before init fails.
	 */
	private Producer<String, String> producer;

	protected Map<String, String> outputMap;

	protected String outputType;

	protected String topicName;


	/**
	 *Init this class for an external source output.<br>
	 *@param aTopicName is a String that contain the topic name to which the producer push an event
	 *@throws Exception in case of some error.
	 */
	public void init(String aTopicName) throws Exception
	{
		this.topicName = aTopicName;
		//Configure the Producer
		Properties configProperties = KafkaUtil.getProducerProperties();
		this.producer = new KafkaProducer<String, String>(configProperties);
	}

	/**
	 * Get the topic name
	 * 	 *@return String
	 */
	public String getTopicName()
	{
		return (this.topicName);
	}

	/**
	 * Push an event message into a kafka queue
	 * @param aMessage is a string with the message to be send to a kafka cluster or broker
	 * @throws Exception in case of some error
	 */
	public void sendMessage(String aMessage) throws Exception
	{
		//push a message to the kafka topic
		ProducerRecord<String, String> rec = new ProducerRecord <String, String>(this.topicName, aMessage);
		// The record is handed to the client, which sends it in the background; the returned
		// future is not awaited, so delivery errors do not surface here.
		this.producer.send(rec);
	}

	/**
	 * Close the kafka producer
	 * @throws Exception in case of some error
	 */
	public void closeOutput() throws Exception
	{
		// The guard lets closeOutput run even when init was never called.
		if (this.producer != null)
			this.producer.close();
		
		System.out.println("Conversion to Kafka Messages is Complete");
		
	}
}
