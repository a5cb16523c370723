/*
 * A message that asks the Timer Engine to run a timer class once a date is reached. It carries
 * the values of a cs_dataflow_timer row: category, class to run, start and end dates, repeat
 * interval (0 = run once) and the data flow queue entry the timer belongs to, plus the params of
 * the message that set it.
 */
package com.cs.software.engine.timer;

import com.cs.software.engine.Message;

import java.util.Date;

public class TimerMessage extends Message {
	private static final long serialVersionUID = 2617453362904873124L;

	private String timerCategory;
	private String timerClassName;
	private Long dataFlowQueueId;
	private boolean forcedWorkflowApproval;
	private Date startDate;
	private Date endDate;
	private long repeatInterval;

	public TimerMessage(String aCategory, String aTimerClassName, Long anUserId) {
		super();
		timerCategory = aCategory;
		timerClassName = aTimerClassName;
		setUserId(anUserId);
	}

	public String getTimerCategory() {
		return timerCategory;
	}

	public String getTimerClassName() {
		return timerClassName;
	}

	public Long getDataFlowQueueId() {
		return dataFlowQueueId;
	}

	public void setDataFlowQueueId(Long anId) {
		dataFlowQueueId = anId;
	}

	public boolean isForcedWorkflowApproval() {
		return forcedWorkflowApproval;
	}

	public void setForcedWorkflowApproval(boolean aFlag) {
		forcedWorkflowApproval = aFlag;
	}

	public Date getStartDate() {
		return startDate;
	}

	public void setStartDate(Date aDate) {
		startDate = aDate;
	}

	public Date getEndDate() {
		return endDate;
	}

	public void setEndDate(Date aDate) {
		endDate = aDate;
	}

	/**
	 * @return seconds between two runs, 0 = the timer runs once
	 */
	public long getRepeatInterval() {
		return repeatInterval;
	}

	public void setRepeatInterval(long aSeconds) {
		repeatInterval = aSeconds;
	}
}
