/*
 * Contract for a serializable engine that takes run-time arguments, sets itself up, then queues,
 * reads and sends messages and runs jobs on them. It carries product and version info, running and
 * active flags, and resettable counters for errors, processed, in-process and total messages. It
 * keeps a set of transports that can be added or removed. Messages can be read blocking, without
 * waiting, or with a timeout. The engine also carries the framework registration and message
 * callbacks, so it can register with a FrameworkIntf.
 */
package com.cs.software.api;

import java.io.Serializable;
import java.util.Map;

public interface EngineIntf extends Serializable {
	/**
	 * Shared Boolean false object for code that needs a boxed flag.
	 */
	public static final Boolean BOOLEAN_FALSE = Boolean.FALSE;

	public void setInfo(String aProduct, String aVersion);
	public int setRunTimeParams(String[] args) throws Exception;
	public FrameworkIntf getJvmService();
	public String getJvmId();
	public String getProduct();
	public String getVersion();
	public boolean isRunning();
	public void setRunning(boolean aFlag);
	public boolean isActive();
	public void setActive(boolean aFlag);
	public void logError(MessageIntf aMsg, Map<String, Object> anErrorParams, String anErrorMsg, int anErrorCode) throws Exception;
	public void processSetup() throws Exception;
	public void runEngine();
	public void doJob(MessageIntf aMsg) throws Exception;
	public void sendMessage(MessageIntf aMsg) throws Exception;
	public long getTotalErrorNumber();
	public void addTotalErrorNumber();
	public long getTotalProcessed();
	public void addTotalProcessed();
	public long getInProcess();
	public void addInProcess();
	/**
	 * getInProcess reports the running balance of addInProcess and subtractInProcess calls.
	 */
	public void subtractInProcess();
	public long getTotalMsgNumber();
	public void addTotalMsgNumber();
	public void resetTotals();
	public void init(MessageIntf aMsg);
	public int getUserHashCode();
	public String getTransportName();
	public void addMsg(MessageIntf aMsg) throws Exception;
	public MessageIntf getMsg() throws Exception;
	public MessageIntf getMsgNoWait() throws Exception;
	public MessageIntf readMsg() throws Exception;
	public MessageIntf readMsg(long aTimeout) throws Exception;
	public int size();
	public void close();
	public void addTransport(TransportIntf aTransport);
	public void removeTransport(TransportIntf aTransport);
	public String getName();
	public void register(FrameworkIntf aFramework);
	public void deRegister(FrameworkIntf aFramework);
	public void initMessage(MessageIntf aData) throws Exception;
	public void doMessage(MessageIntf aData);
	public void doEventMessage(MessageIntf aData);
	public MessageIntf getStats();
	public void startEngine(String[] args) throws Exception;
	public int getDefError();
}
