/*
 * Keeps the timers of the data flows. A timer message, sent through the TimerQUEUENAME queue by
 * DataFlowEngine.sendTimerMessage and handed to doJob by the reader service, is saved to
 * cs_dataflow_timer and its TIMERCLASS (a TimerTaskBase) is scheduled at its ENDDATE, repeating
 * every REPEATINTERVAL seconds when that is not 0. The saved timers are scheduled again when the
 * engine starts; one whose date has passed runs at once.
 */
package com.cs.software.engine.timer;

import com.cs.software.api.MessageIntf;
import com.cs.software.engine.EngineBase;
import com.cs.software.engine.util.ClassCache;

import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TimerEngine extends EngineBase {
	private static Logger cat = LoggerFactory.getLogger(TimerEngine.class.getName());

	private static final long serialVersionUID = -4306128869561529530L;
	public static final String ENGINE_NAME = "Timer Engine";

	private transient Timer timer;
	private transient TimerQueue timerQueue;

	public TimerEngine() throws Exception {
		super();
		setInfo(ENGINE_NAME, "1.0");
	}

	@Override
	public void processSetup() throws Exception {
		super.processSetup();
		timer = new Timer(ENGINE_NAME);
		timerQueue = new TimerQueue();
	}

	/**
	 * Schedules the timers saved before, then starts the transport reader.
	 */
	@Override
	public void runEngine() {
		try {
			List<Map<String, Object>> timers = timerQueue.loadTimerEvents();
			for (Map<String, Object> data : timers) {
				Long timerId = (Long) data.get("TIMERID");
				try {
					scheduleTimer(timerQueue.getTimerMessage(data), timerId);
				} catch (Exception e) {
					cat.error(product + " failed to reload timer " + timerId, e);
				}
			}
			cat.info(product + " reloaded " + timers.size() + " timers");
		} catch (Exception e) {
			cat.error(product + " failed to reload the timers", e);
		}
		super.runEngine();
	}

	/**
	 * Saves the timer message and schedules it.
	 */
	@Override
	public void doJob(MessageIntf aMsg) throws Exception {
		TimerMessage timerMsg = (TimerMessage) aMsg;
		Long timerId = timerQueue.addTimerEvent(timerMsg);
		scheduleTimer(timerMsg, timerId);
	}

	private void scheduleTimer(TimerMessage aTimerMsg, Long aTimerId) throws Exception {
		if (classCache == null)
			classCache = new ClassCache();
		final TimerTaskBase task = (TimerTaskBase) classCache.generateObject(aTimerMsg.getTimerClassName());
		if (task == null)
			throw new Exception("Timer class not found: " + aTimerMsg.getTimerClassName());
		task.setTimer(aTimerMsg, aTimerId);
		// The worker's save of the job row, racing addTimerEvent, may have cleared its TIMERID: set it again before the task runs
		final Long timerId = aTimerId, queueId = aTimerMsg.getDataFlowQueueId();
		TimerTask run = new TimerTask() {
			public void run() {
				try {
					new TimerQueue().setQueueTimer(timerId, queueId);
				} catch (Exception e) {
					cat.error(product + " failed to set timer " + timerId + " on its job", e);
				}
				try {
					task.run();
				} catch (RuntimeException e) {
					cat.error(product + " timer " + timerId + " failed", e);
				}
			}
		};

		Date runDate = aTimerMsg.getEndDate();
		if (runDate == null)
			runDate = aTimerMsg.getStartDate();
		long repeat = aTimerMsg.getRepeatInterval();
		if (repeat > 0)
			timer.schedule(run, runDate, repeat * 1000L);
		else
			timer.schedule(run, runDate);
		cat.info(product + " timer " + aTimerId + " [" + aTimerMsg.getTimerClassName() + "] set for " + runDate);
	}

	@Override
	public void close() {
		super.close();
		if (timer != null)
			timer.cancel();
	}

	// //////////////////////////////////////////////////////////
	// Error Handling
	// //////////////////////////////////////////////////////////
	private static final int DEF_ERROR_CODE = -9119;
	public int getDefError(){return DEF_ERROR_CODE;}
}
