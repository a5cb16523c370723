/*
 * Configures a transport as a reader: it sets the reader flag and, on initTransport, attaches a
 * consumer whose run loop KafkaTransport drives.
 */
package com.cs.software.engine.kafka;

import com.cs.software.api.ServicesIntf;

import java.util.Map;

/**
 * This class will connect to kafka broke as a consumer.
 * 
 *
 */
public class KafkaReader extends KafkaTransport 
{
	private static final long serialVersionUID = 5281117457342719171L;

	/**
	 * Constructor for Kafka Reader thread.
	 */
	public KafkaReader()
	{
		// Only the flag is set here; the consumer is created in initTransport.
		this.setReader(true);
	}

	/* (non-Javadoc)
	 * @see com.cs.software.engine.kafka.KafkaTransport#initTransport(java.util.Map, com.cs.software.api.ServicesIntf)
	 */
	public void initTransport(Map<String, String> aDataMap,	ServicesIntf aService)
	{
		try
		{
			super.initTransport(aDataMap, aService);
			this.consumer = new KafkaConsumerBase();
			// Group and topic are fixed to these names whatever the data map holds; if anything
			// above throws, the exception is printed and consumer may stay null, so run returns at
			// once.
			this.consumer.init("GroupId", "MyTopic");
		}catch(Exception e)
		{
			e.printStackTrace();
		}
	}
}
