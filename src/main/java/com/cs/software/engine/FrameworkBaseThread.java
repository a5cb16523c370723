/*
 * Base thread for framework services: it binds to the process-wide JVMService singleton, holds the
 * service's message data and init message, and keeps running and active flags plus four message
 * counters. register and deRegister hand this object to that singleton, while the message hooks
 * are empty so subclasses supply the processing. Counters are plain fields; only resetTotals takes
 * the synObj lock.
 */
package com.cs.software.engine;

import com.cs.software.api.FrameworkIntf;
import com.cs.software.api.MessageIntf;

public class FrameworkBaseThread extends Thread implements FrameworkIntf {

	private static final long serialVersionUID = 3376027894504196537L;
	private static final int DEF_ERROR_CODE = -9119;
	
	/**
	 * Fetched when the object is built, so JVMService.getInstance runs no later than the first
	 * thread construction; it is null if the singleton failed to build, which register, deRegister
	 * and getServiceData check.
	 */
	private JVMService jvmService = JVMService.getInstance();
	
	protected MessageIntf serviceData = null;
	
	private Object synObj = new Object();
	/**
	 * When this is set to false the message processing of the object must stop and exit.
	 */
	private boolean running;
	/**
	 * If this is false the message processing should continue but will ignore any processing of the message.
	 */
	private boolean active;

	private long totalMessages;
	private long totalErrors;
	private long inProcess;
	private long totalProcessed;
	
	protected MessageIntf initMessage;
	
	public FrameworkBaseThread() {
		
	}
	
	@Override
	public FrameworkIntf getJvmService() {
		return jvmService;
	}
	
	@Override
	public String getJvmId() {
		return jvmService.getJvmId();
	}
	
	@Override
	public boolean isRunning() {
		return running;
	}

	@Override
	public void setRunning(boolean aFlag) {
		this.running = aFlag;
	}

	@Override
	public boolean isActive() {
		return active;
	}

	@Override
	public void setActive(boolean aFlag) {
		this.active = aFlag;
	}

	@Override
	public String getServiceName() {
		if (serviceData == null) {
			return null;
		}
		return serviceData.getCurrentService();
	}
	
	@Override
	public FrameworkIntf getService() {
		return jvmService;
	}

	@Override
	public MessageIntf getServiceData() {
		// Re-fetches the singleton if it was null at construction, giving getInstance another try;
		// the returned serviceData is not affected by this.
		if (jvmService == null) {
			jvmService = JVMService.getInstance();
		}
		return serviceData;
	}

	@Override
	public void setServiceData(MessageIntf aData) {
		// A null argument is ignored, so once set, serviceData cannot be cleared through this
		// method.
		if (aData != null) {
			serviceData = aData;
		}
	}

	@Override
	public void register(FrameworkIntf aService) {
		
	}

	@Override
	public void initMessage(MessageIntf aData) throws Exception {
		initMessage = aData;
	}
	
	@Override
	public void register() {
		if (jvmService != null) {
			jvmService.register(this);
		}
	}
	
	@Override
	public void deRegister(FrameworkIntf aService) {
		
	}
	
	@Override
	public void deRegister() {
		if (jvmService != null) {
			jvmService.deRegister(this);
		}
	}
	
	@Override
	public void doMessage(MessageIntf aData) {
		
	}
	
	@Override
	public void doEventMessage(MessageIntf aData) {
		
	}
	
	@Override
	public int getDefError() {
		return DEF_ERROR_CODE;
	}
	
	@Override
	public MessageIntf getStats() {
		return null;
	}
	
	public long getTotalErrorNumber() {
		return totalErrors;
	}
	
	public void addTotalErrorNumber() {
		totalErrors++;
	}
	
	public long getTotalProcessed() {
		return totalProcessed;
	}

	public void addTotalProcessed() {
		// Wraps to 0 on reaching Integer.MAX_VALUE even though the field is a long: at 2147483647
		// the next call stores 0, not 2147483648.
		if (totalProcessed == Integer.MAX_VALUE) {
			totalProcessed = 0;
		} else {
			totalProcessed++;
		}
	}

	public long getInProcess() {
		return inProcess;
	}

	public void addInProcess() {
		inProcess++;
	}

	public void subtractInProcess() {
		inProcess--;
		
		// Clamps at zero, so an extra subtract on 0 leaves 0 rather than -1.
		if (inProcess < 0) {
			inProcess = 0;
		}
		
	}

	public long getTotalMsgNumber() {
		return totalMessages;
	}
	
	public void addTotalMsgNumber() {
		if (totalMessages == Integer.MAX_VALUE) {
			totalMessages = 0;
		} else {
			totalMessages++;
		}
		
	}
	
	public void resetTotals() {
		synchronized (synObj) {
			totalMessages = 0;
			totalErrors = 0;
			inProcess = 0;
			totalProcessed = 0;
		}
	}
	
}
