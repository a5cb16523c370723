/*
 * Configures a transport as a writer: it sets the writer flag and, on initTransport, attaches a
 * producer that KafkaTransport.addMsg sends through.
 */
package com.cs.software.engine.kafka;

import com.cs.software.api.ServicesIntf;

import java.util.Map;

/**
 * This class will connect to a kafka broke as a producer.
 * 
 *
 */
public class KafkaWriter extends KafkaTransport 
{
	private static final long serialVersionUID = -5254794961888121461L;

	/**
	 * Constructor for Kafka Writer thread.
	 */
	public KafkaWriter()
	{
		// Only the flag is set here; the producer is created in initTransport.
		this.setWriter(true);
	}

	public void initTransport(Map<String, String> aDataMap,	ServicesIntf aService)
	{
		try
		{
			super.initTransport(aDataMap, aService);
			this.producer = new KafkaProducerBase();
			// The topic is fixed to this name whatever the data map holds; a failure is printed
			// and rethrown, so the writer does not run without a producer.
			this.producer.init("MyTopic");
		}catch(Exception e)
		{
			e.printStackTrace();
			throw new IllegalStateException("Kafka writer transport initialisation failed", e);
		}
	}	
}
