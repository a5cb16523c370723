/*
 * Base of the classes a timer runs (the TIMERCLASS of a cs_dataflow_timer row). The Timer Engine
 * creates one per timer, hands it the timer message and the timer's key, and schedules it on a
 * java.util.Timer; the subclass does its work in run().
 */
package com.cs.software.engine.timer;

import com.cs.software.engine.util.ClassCache;

import java.util.TimerTask;

public abstract class TimerTaskBase extends TimerTask {
	protected TimerMessage timerMsg;
	protected Long timerId;
	protected ClassCache classCache;

	/**
	 * Sets the timer message and the key of its cs_dataflow_timer row.
	 */
	public void setTimer(TimerMessage aTimerMsg, Long aTimerId) {
		timerMsg = aTimerMsg;
		timerId = aTimerId;
	}

	/**
	 * Hook for a task that acts as an administrator rather than as the user who set the timer;
	 * the base keeps the timer's own user.
	 */
	protected void setAdmin() {
	}
}
