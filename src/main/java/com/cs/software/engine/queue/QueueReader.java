package com.cs.software.engine.queue;

import com.cs.software.api.ServicesIntf;

import java.util.Map;

public class QueueReader extends QueueTransport {
	private static final long serialVersionUID = 5281117457342719171L;

	public QueueReader() {
		setReader(true);
	}

	public QueueReader(Queue aQueue, int aHashCode, ServicesIntf aService) {
		super(aQueue, aHashCode, aService);
		setReader(true);
	}

	/**
	 * Creates the queue named in the data map, if needed, and attaches this
	 * reader to it.
	 */
	@Override
	public void initTransport(Map<String, String> aDataMap, ServicesIntf aService) {
		String queueName = aDataMap.get("ReaderQUEUENAME");
		QueueMgr queueMgr = QueueMgr.getInstance();
		queueMgr.createQueue(queueName);
		queue = queueMgr.getQueue(queueName);
		stats = new QueueStats(this.hashCode());
		service = aService;
		runLoop = true;
	}
}
