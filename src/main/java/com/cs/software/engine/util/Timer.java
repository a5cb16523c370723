package com.cs.software.engine.util;

/**
 * Timer keeps a start and an end time in milliseconds.
 */
public class Timer {

	private long startTime;
	private long endTime;

	public Timer() {
	}

	/** Set the start time to now. */
	public void setStartTime() {
		startTime = System.currentTimeMillis();
	}

	/** Set the end time to now. */
	public void setEndTime() {
		endTime = System.currentTimeMillis();
	}

	public long getStartTime() {
		return startTime;
	}

	public long getEndTime() {
		return endTime;
	}

	/** @return milliseconds from the start to the end time */
	public long getTotalTime() {
		return endTime - startTime;
	}

}  // end Timer
