/*
 * Service record for a queue. The constructor stores server, category, name and JVM id as
 * parameters, and two counters track messages removed and current depth. getXmlAttributes renders
 * them as text such as queueDepth="3" processCount="7".
 */
package com.cs.software.engine.queue;

import com.cs.software.engine.Message;

public class QueueData extends Message {
	private static final long serialVersionUID = 649510993296809234L;
	private int processCount;
	private int queueDepth;

	public QueueData(String aServerName, String aCategory, String aName, String aJvmId) {
		setParam("CS_SERVERNAME", aServerName);
		setParam("CS_SERVICECATEGORY", aCategory);
		setParam("CS_SERVICENAME", aName);
		setParam("CS_JVMID", aJvmId);

		processCount = 0;
		queueDepth = 0;
	}

	public int getProcessCount() {
		return processCount;
	}

	public void incrProcessCount() {
		processCount++;
	}

	public int getQueueDepth() {
		return queueDepth;
	}

	public void setQueueDepth(int aQueueDepth) {
		queueDepth = aQueueDepth;
	}

	/**
	 * The output begins with a space so it can follow an element name directly.
	 */
	public String getXmlAttributes() {
		StringBuilder buf = new StringBuilder();
		buf.append(" queueDepth=\"");
		buf.append(queueDepth);
		buf.append("\" processCount=\"");
		buf.append(processCount);
		buf.append("\"");
		return buf.toString();
	}
}
