/*
 * Base service that ties itself to the JVMService singleton and keeps a service data message
 * describing its state. setRunning and setActive each update a boolean field and mirror it into
 * that message as CS_SERVICERUNNING or CS_SERVICEACTIVE, so setServiceData must be given a message
 * first. The counter methods track messages, errors, in-process and processed totals with the same
 * wrap and floor rules as the engine base, and the registration, message and stats hooks are left
 * empty for subclasses.
 */
package com.cs.software.engine;

import com.cs.software.api.FrameworkIntf;
import com.cs.software.api.MessageIntf;

/**
 * <p>Title: FrameworkBase </p>
 * <p>Description: Service Base class </p> 
 */

public class FrameworkBase implements FrameworkIntf
{
	private static final int DEF_ERROR_CODE = -9119;
	private static final long serialVersionUID = 3376027894504196537L;

	/**
	 * Sync Stats Object - totals
	 */
	private Object synObj = new Object();
	
	/**
	 * JVM Host
	 */
	protected JVMService jvmService;

	/**
	 * Service Data packet
	 */
	protected MessageIntf serviceData;

	/**
	 * Initial Message used for the engine
	 */
	protected MessageIntf initMessage;

	/**
	 * Totals
	 */
	protected long totalMessages;
	/**
	 * Totals and flags; resetTotals clears the four counters together while holding synObj.
	 */
	protected long totalErrors;
	protected long inProcess;
	protected long totalProcessed;
	protected boolean running;
	protected boolean active;

	public FrameworkBase() {
		super();

		// Looked up once here; getService fetches it again if the field is ever null.
		jvmService = JVMService.getInstance();
		serviceData = null;
	}

	/* (non-Javadoc)
	 * @see com.cs.software.api.FrameworkIntf#getServiceName()
	 */
	public String getServiceName() 
	{
		// The name comes from the service data message's current service, and is null until
		// setServiceData has supplied a message.
		if (serviceData == null) {
			return null;
		} else {
			return serviceData.getCurrentService();
		}
	}

	/* (non-Javadoc)
	 * @see com.cs.software.api.FrameworkIntf#getService()
	 */
	public FrameworkIntf getService()
	{
		if (jvmService == null){
			jvmService = JVMService.getInstance();
		}
		return jvmService;
	}

	/* (non-Javadoc)
	 * @see com.cs.software.api.FrameworkIntf#getServiceData()
	 */
	public MessageIntf getServiceData()
	{
		return serviceData;
	}

	/* (non-Javadoc)
	 * @see com.cs.software.api.FrameworkIntf#setServiceData(com.cs.software.api.MessageIntf)
	 */
	public void setServiceData(MessageIntf aData)
	{
		// A null argument is ignored, so once a message is set it can be replaced but not cleared.
		if (aData != null) {
			this.serviceData = aData; 
		}
	}

	/* (non-Javadoc)
	 * @see com.cs.software.api.FrameworkIntf#register()
	 */
	public void register()
	{
		if (jvmService != null) {
			// Registers this object with the JVM service when one exists; deRegister below does
			// nothing, so nothing here undoes it.
			jvmService.register(this);
		}
	}

	/* (non-Javadoc)
	 * @see com.cs.software.api.FrameworkIntf#deRegister()
	 */
	public void deRegister() {

	}

	/* (non-Javadoc)
	 * @see com.cs.software.api.FrameworkIntf#getJvmService()
	 */
	public FrameworkIntf getJvmService() {
		return jvmService;
	}

	/* (non-Javadoc)
	 * @see com.cs.software.api.FrameworkIntf#getJvmId()
	 */
	public String getJvmId() {
		// Throws NullPointerException if jvmService is null; getService is the path that
		// re-fetches it.
		return jvmService.getJvmId();
	}

	/* (non-Javadoc)
	 * @see com.cs.software.api.FrameworkIntf#isRunning()
	 */
	public boolean isRunning() {
		return running;
	}

	/* (non-Javadoc)
	 * @see com.cs.software.api.FrameworkIntf#setRunning(boolean)
	 */
	public void setRunning(boolean aFlag) {
		running = aFlag;
		if (running) {
			// serviceData must be non-null here, or the call throws NullPointerException after
			// running has already changed.
			serviceData.setParam("CS_SERVICERUNNING", FrameworkIntf.FLAG_TRUE);
		} else {
			serviceData.setParam("CS_SERVICERUNNING", FrameworkIntf.FLAG_FALSE);
		}
	}

	/* (non-Javadoc)
	 * @see com.cs.software.api.FrameworkIntf#isActive()
	 */
	public boolean isActive() {
		return active;
	}

	/* (non-Javadoc)
	 * @see com.cs.software.api.FrameworkIntf#setActive(boolean)
	 */
	public void setActive(boolean aFlag) {
		active = aFlag;
		if (active) {
			// Same precondition as setRunning: the field changes before the message is updated.
			serviceData.setParam("CS_SERVICEACTIVE", FrameworkIntf.FLAG_TRUE);
		} else {
			serviceData.setParam("CS_SERVICEACTIVE", FrameworkIntf.FLAG_FALSE);
		}
	}

	/* (non-Javadoc)
	 * @see com.cs.software.api.FrameworkIntf#getTotalErrorNumber()
	 */
	public long getTotalErrorNumber() {
		return totalErrors;
	}

	/* (non-Javadoc)
	 * @see com.cs.software.api.FrameworkIntf#addTotalErrorNumber()
	 */
	public void addTotalErrorNumber() {
		synchronized(synObj) {
			totalErrors += 1;
		}
	}

	/* (non-Javadoc)
	 * @see com.cs.software.api.FrameworkIntf#getTotalProcessed()
	 */
	public long getTotalProcessed() 
	{
		return totalProcessed;
	}

	/* (non-Javadoc)
	 * @see com.cs.software.api.FrameworkIntf#addTotalProcessed()
	 */
	public void addTotalProcessed() 
	{
		// At Integer.MAX_VALUE, 2147483647, the next call resets to 0 instead of adding one.
		synchronized(synObj) {
			if (totalProcessed == Integer.MAX_VALUE) {
				totalProcessed = 0;
			} else {
				totalProcessed += 1;
			}
		}
	}

	/* (non-Javadoc)
	 * @see com.cs.software.api.FrameworkIntf#getInProcess()
	 */
	public long getInProcess() {
		return inProcess;
	}

	/* (non-Javadoc)
	 * @see com.cs.software.api.FrameworkIntf#addInProcess()
	 */
	public void addInProcess() {
		synchronized(synObj) {
			inProcess += 1;
		}
	}

	/* (non-Javadoc)
	 * @see com.cs.software.api.FrameworkIntf#subtractInProcess()
	 */
	public void subtractInProcess() {
		synchronized(synObj) {
			inProcess -= 1;
			// Clamped at zero: calling this with inProcess at 0 leaves it at 0.
			if (inProcess < 0)
				inProcess = 0;
		}
	}

	/* (non-Javadoc)
	 * @see com.cs.software.api.FrameworkIntf#getTotalMsgNumber()
	 */
	public long getTotalMsgNumber() {
		return totalMessages;
	}

	/* (non-Javadoc)
	 * @see com.cs.software.api.FrameworkIntf#addTotalMsgNumber()
	 */
	public void addTotalMsgNumber() {
		// Wraps to 0 at Integer.MAX_VALUE, like addTotalProcessed.
		synchronized(synObj) {
			if (totalMessages == Integer.MAX_VALUE) {
				totalMessages = 0;
			} else {
				totalMessages += 1;
			}
		}
	}

	/* (non-Javadoc)
	 * @see com.cs.software.api.FrameworkIntf#resetTotals()
	 */
	public void resetTotals() 
	{
		synchronized(synObj) {
			totalMessages = 0;
			totalErrors = 0;
			inProcess = 0;
			totalProcessed = 0;
		}
	}

	/* (non-Javadoc)
	 * @see com.cs.software.api.FrameworkIntf#getName()
	 */
	public String getName() {
		// Returns null; subclasses that have a name must override it.
		return null;
	}

	/* (non-Javadoc)
	 * @see com.cs.software.api.FrameworkIntf#register(com.cs.software.api.FrameworkIntf)
	 */
	public void register(FrameworkIntf aFramework) {
		
	}

	/* (non-Javadoc)
	 * @see com.cs.software.api.FrameworkIntf#initMessage(com.cs.software.api.MessageIntf)
	 */
	public void initMessage(MessageIntf aData) throws Exception {
		initMessage = aData;
	}

	/* (non-Javadoc)
	 * @see com.cs.software.api.FrameworkIntf#deRegister(com.cs.software.api.FrameworkIntf)
	 */
	public void deRegister(FrameworkIntf aFramework) {
		
	}

	/* (non-Javadoc)
	 * @see com.cs.software.api.FrameworkIntf#doMessage(com.cs.software.api.MessageIntf)
	 */
	public void doMessage(MessageIntf aData) {
		
	}

	/* (non-Javadoc)
	 * @see com.cs.software.api.FrameworkIntf#doEventMessage(com.cs.software.api.MessageIntf)
	 */
	public void doEventMessage(MessageIntf aData) {
		
	}

	/* (non-Javadoc)
	 * @see com.cs.software.api.FrameworkIntf#getStats()
	 */
	public MessageIntf getStats() {
		// No stats message here; callers get null unless a subclass overrides this.
		return null;
	}

	
	/* (non-Javadoc)
	 * @see com.cs.software.api.FrameworkIntf#getDefError()
	 */
	public int getDefError()
	{
		return DEF_ERROR_CODE;
	}
}
