/*
 * Per-transport counter record. It keeps the hash code it was given and a process count, and each
 * addProcessCount also refreshes the inherited last-activity time.
 */
package com.cs.software.engine.queue;

import com.cs.software.engine.Message;

public class QueueStats extends Message {
	private static final long serialVersionUID = 5784214276877173398L;
	private int hashCode;
	private int processCount;

	public QueueStats(int aHashCode) {
		// general queue stats
		hashCode = aHashCode;
		processCount = 0;
	}

	public void addProcessCount() {
		processCount++;
		setLastActivityTime();
	}

	public int getProcessCount() {
		return processCount;
	}

	public int getUserHashCode() {
		return hashCode;
	}
}
