/*
 * Data-flow message subtype that adds parameter-name constants for record fields (key, payload,
 * partition, offset, topic, headers, timestamp) and its own default error code; both constructors
 * defer to DataFlowMessage.
 */
package com.cs.software.engine;

import com.cs.software.api.MessageIntf;

public class KafkaMessage extends DataFlowMessage {

	private static final int DEF_ERROR_CODE = -9119;
	
	private static final long serialVersionUID = 8477396279457918512L;

	/**
	 * Parameter-name constants; they share the double-underscore prefix used by Message's PARAM_
	 * keys.
	 */
	public static final String KAFKA_RECORD_KEY = "__Record Key";
	public static final String KAFKA_RECORD_VALUE = "__Payload";
	public static final String KAFKA_RECORD_PARTITION = "__K Record Partition";
	public static final String KAFKA_RECORD_OFFSET = "__K Record Offset";
	public static final String KAFKA_RECORD_TOPIC = "__K Record Topic";
	public static final String KAFKA_RECORD_HEADERS = "__K Record Headers";
	public static final String KAFKA_RECORD_TIMESTAMP = "__K Record Timestamp";

	public KafkaMessage() {
		super();
	}

	/**
	 * @param aSrcMsg
	 */
	public KafkaMessage(MessageIntf aSrcMsg, boolean aForward) {
		super(aSrcMsg, aForward);
	}
	
	@Override
	public int getDefError() {
		return DEF_ERROR_CODE;
	}

}
