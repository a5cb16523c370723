/*
 * Sends a data-flow message's payload to the Kafka topic named in its parameters and reports the
 * result on the same message. runService reads the topic, passes the payload through
 * formatKafkaMessage, and hands it to the producer wrapper. It sets error code 0 on success, and
 * error code 1 with a message when the topic is missing or empty or any step throws.
 */
package com.cs.software.engine.kafka.dataflow.services;

import com.cs.software.api.MessageIntf;
import com.cs.software.api.ServicesIntf;
import com.cs.software.engine.DataFlowMessage;
import com.cs.software.engine.DataFlowServiceBase;
import com.cs.software.engine.kafka.KafkaProducerBase;

public class KafkaProducerService extends DataFlowServiceBase {
	private static final long serialVersionUID = -6340372261491827961L;

	// Kafka send topic
	private static final String PARAM_KAFKA_TOPIC = "KafkaTopic";
	private KafkaProducerBase kafkaWriter = new KafkaProducerBase();

	@Override
	public MessageIntf runService() {
		DataFlowMessage msg = (DataFlowMessage)getMessage();

		try {
			String topic = (String)msg.getParam(PARAM_KAFKA_TOPIC);

			if ( topic != null && ( !topic.isEmpty() ) ) {
				String payLoadType = (String)msg.getParam("__Payload Type");
				String payLoad = (String)msg.getParam("__Payload");

				// The wrapper is initialised with this message's topic before every send, so
				// consecutive messages can target different topics through one instance.
				kafkaWriter.init(topic);
				kafkaWriter.sendMessage(formatKafkaMessage(payLoadType, payLoad));

				msg.setErrorCode(0);
			} else {
				msg.setErrorMessage("No Kafka Topic Defined - message can not be delivered");
				msg.setErrorCode(1);
			}

			return msg;
		} catch (Exception e) {
			e.printStackTrace();
			msg.setErrorMessage(e.getMessage());
			msg.setErrorCode(1);

			return(msg);
		}
	}

	/*
	 * Builds the message sent to Kafka; the payload is passed through unchanged.
	 */
	public String formatKafkaMessage(String aPayloadType, String aPayload) {
		return aPayload;
	}

	@Override
	public ServicesIntf cloneService() throws Exception {
		// A clone gets its own KafkaProducerBase rather than sharing this instance's writer.
		return(new KafkaProducerService());
	}
}
