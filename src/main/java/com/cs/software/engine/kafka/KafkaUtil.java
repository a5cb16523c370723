/*
 * Builds the Properties used to create Kafka consumers and producers: fixed defaults first, then
 * every entry of the kafka map from JSONUtil.schemaConfigIntf copied over them. Because the map is
 * applied after the defaults, configuration overrides any default key, except group.id for
 * consumers, which is set last from the caller. The public static broker and option fields are
 * read each time properties are built, so changing them affects only clients created afterwards.
 */
package com.cs.software.engine.kafka;

import com.cs.software.engine.util.JSONUtil;

import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import org.apache.kafka.common.serialization.StringDeserializer;

/**
 * This class hold the singleton variables needed for set us the kafka Clients
 *  and for host the help methods.
 *
 */
public class KafkaUtil
{
	/**
	 * Returned by getDefError.
	 */
	private static final int DEF_ERROR_CODE = -9119;
	//By default the variable is set to localhost:9092
	public static String KAFKA_BROKERS = "localhost:9092";

	public static Integer MESSAGE_COUNT = 1000;
	//default client id
	public static String CLIENT_ID = "client1";

	public static Integer MAX_NO_MESSAGE_FOUND_COUNT = 100;

	public static String OFFSET_RESET_LATEST = "latest";

	public static String OFFSET_RESET_EARLIER = "earliest";

	public static Integer MAX_POLL_RECORDS = 1;

	
	/**
	 * This method builds the default consumer properties and merges the kafka
	 * properties provided in the schema configuration into them.
	 * 
	 *  @param aGroupId  the consumer group which this consumer belongs to.
	 *  @return Properties consumer properties
	 *  @throws Exception in case of some error
	 */
	public static Properties getConsumerProperties(String aGroupId) throws Exception
	{
		Properties configProperties = new Properties();
		
		// Every consumer gets this client id unless the kafka map overrides it.
		configProperties.put("client.id", "simple");
		configProperties.put("bootstrap.servers", KAFKA_BROKERS);
		configProperties.put("key.deserializer", StringDeserializer.class.getName());
		configProperties.put("value.deserializer", StringDeserializer.class.getName());
		// One record per poll keeps KafkaConsumerBase.runConsumerGetMsg from dropping records,
		// since it returns only the last one of a batch.
		configProperties.put("max.poll.records", MAX_POLL_RECORDS);
		// Offsets then move only through the commitSync calls in KafkaConsumerBase.
		configProperties.put("enable.auto.commit", "false");
		// A group with no committed offset starts from the oldest retained record instead of only
		// new ones.
		configProperties.put("auto.offset.reset", OFFSET_RESET_EARLIER);

		
		Map<String, String> kafkaMap = JSONUtil.schemaConfigIntf.getKafkaMap();

		//merge what was provided in the configuration
		if(kafkaMap != null)
		{
			//Iterating over propertie Set
			Set<String> keysSet = kafkaMap.keySet();
			Iterator<String> it = keysSet.iterator();
			while(it.hasNext())
	        {
				String key = it.next();
				String value = kafkaMap.get(key);
				// Later puts win: a map entry max.poll.records of 10 replaces the default of 1,
				// and runConsumerGetMsg would then keep only the last of up to 10 records per
				// poll.
				configProperties.put(key, value);
	        }
		}
		// Put after the merge, so the caller's group id always beats a group.id in the kafka map.
		configProperties.put("group.id", aGroupId);	
		return(configProperties);
	}

	
	/**
	 * This method builds the default producer properties and merges the kafka
	 * properties provided in the schema configuration into them.
	 * 
	 *@return Properties producer properties
	 *@throws Exception in case of some error
	 */
	public static Properties getProducerProperties() throws Exception
	{
		Properties configProperties = new Properties();
		configProperties.put("bootstrap.servers", KAFKA_BROKERS);
		configProperties.put("key.serializer", "org.apache.kafka.common.serialization.ByteArraySerializer");
		configProperties.put("value.serializer","org.apache.kafka.common.serialization.StringSerializer");
		
		// The same configuration map as for consumers, so consumer-only keys in it also land in
		// producer properties.
		Map<String, String> kafkaMap = JSONUtil.schemaConfigIntf.getKafkaMap();

		//merge what was provided in the configuration
		if(kafkaMap != null)
		{
			//Iterating over propertie Set
			Set<String> keysSet = kafkaMap.keySet();
			Iterator<String> it = keysSet.iterator();
			while(it.hasNext())
	        {
				String key = it.next();
				String value = kafkaMap.get(key);
				configProperties.put(key, value);
	        }
		}
		// Unlike the consumer path, nothing is forced after the merge, so every default here can
		// be overridden.
		return(configProperties);
		
	}

	/**
	 * Returns the default error code.
	 */
	public static int getDefError()
	{	
		return(DEF_ERROR_CODE);
	}

}
