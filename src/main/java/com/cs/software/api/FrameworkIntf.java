/*
 * Contract for a serializable framework service that registers itself or other frameworks, handles
 * messages and events, and reports stats. It keeps the same error, processed, in-process and
 * message counters as the engine. The flag constants give shared Boolean objects for running and
 * active state. Optional service hooks have defaults, so implementers override only the ones they
 * use.
 */
package com.cs.software.api;

import java.io.Serializable;

public interface FrameworkIntf extends Serializable {
	public static final Boolean FLAG_TRUE = Boolean.TRUE;
	public static final Boolean FLAG_FALSE = Boolean.FALSE;

	public FrameworkIntf getJvmService();
	public String getJvmId();
	public boolean isRunning();
	public void setRunning(boolean aFlag);
	public boolean isActive();
	public void setActive(boolean aFlag);
	public String getServiceName();
	public String getName();
	public void register();
	public void deRegister();
	public void register(FrameworkIntf aFramework);
	public void deRegister(FrameworkIntf aFramework);
	public void initMessage(MessageIntf aData) throws Exception;
	public void doMessage(MessageIntf aData);
	public void doEventMessage(MessageIntf aData);
	public MessageIntf getStats();
	public int getDefError();
	public long getTotalErrorNumber();
	public void addTotalErrorNumber();
	public long getTotalProcessed();
	public void addTotalProcessed();
	public long getInProcess();
	public void addInProcess();
	public void subtractInProcess();
	public long getTotalMsgNumber();
	public void addTotalMsgNumber();
	public void resetTotals();

	// Not implemented by every framework class
	public default FrameworkIntf getService() {
		// Defaults to the JVM service, so a class without its own service resolves to that one.
		return getJvmService();
	}
	public default MessageIntf getServiceData() {
		// No service data by default, so callers of the default must handle null.
		return null;
	}
	/**
	 * The default does nothing, so the data is dropped unless the class overrides this.
	 */
	public default void setServiceData(MessageIntf aData) {
	}
	public default void status(MessageIntf aData) {
	}
	public default void performanceStats() {
	}
}
