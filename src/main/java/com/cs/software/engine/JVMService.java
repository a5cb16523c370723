/*
 * Process-wide singleton that represents this JVM to the framework: it creates a JVMData record
 * named after the local host and a generated id, mirrors its running and active flags into that
 * record, and keeps message counters guarded by synObj. Framework threads obtain it through
 * getInstance and call its register and deRegister, which, like the message hooks and status, have
 * empty bodies here.
 */
package com.cs.software.engine;

import com.cs.software.api.FrameworkIntf;
import com.cs.software.api.MessageIntf;
import com.cs.software.engine.util.UniqueId;

import java.net.InetAddress;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class JVMService implements FrameworkIntf {
	
	private static final int DEF_ERROR_CODE = -9119;
	
	private static final long serialVersionUID = 3376027894504196537L;

	private static Logger cat = LoggerFactory.getLogger(JVMService.class.getName());
	
	private Object synObj = new Object();
	
	private static JVMService jvmService = null;
	
	private MessageIntf jvmData;
	
	private long totalMessages;
	private long totalErrors;
	private long inProcess;
	private long totalProcessed;
	
	/**
	 * When this is set to false the message processing of the object must stop and exit.
	 */
	private boolean running;
	/**
	 * If this is false the message processing should continue but will ignore any processing of the message.
	 */
	private boolean active;
	
	private JVMService() {
		try {
			// UniqueId is initialised with the current time and a fixed string only when it
			// reports a zero random number, so an earlier initialisation elsewhere is kept.
			if (UniqueId.getRandomNumber() == 0) {
				UniqueId.init(System.currentTimeMillis(), "CSS");
			}
			
			// jvmData must be assigned before setRunning and setActive below, because both call
			// jvmData.setParam.
			jvmData = new JVMData(InetAddress.getLocalHost().getHostName(), UniqueId.getId());
			
			setRunning(true);
			
			setActive(true);
			
			this.register();
			
		} catch (Exception e) {
			// Any failure, such as the host name lookup, is printed and rethrown as
			// IllegalStateException, which getInstance catches.
			System.out.println("Error creating JVMService: " + e);
			throw new IllegalStateException("Error creating JVMService: " + e, e);
		}
	}
	
	public static JVMService getInstance() {
		// Creation runs under the class lock so concurrent first callers get one instance; if
		// construction throws, the error is logged, null is returned and the next call tries
		// again.
		synchronized (JVMService.class) {
			if (jvmService != null) {
				return jvmService;
			}
			
			try {
				jvmService = new JVMService();
			} catch (Exception e) {
				cat.error("Error Setting JVMService: " + e);
			}
		}
		
		return jvmService;
	}

	@Override
	public FrameworkIntf getJvmService() {
		return jvmService;
	}
	
	@Override
	public String getJvmId() {
		// The cast holds because the constructor is the only place jvmData is assigned, and it
		// assigns a JVMData.
		return ((JVMData)jvmData).getJvmId();
	}
	
	@Override
	public boolean isRunning() {
		return running;
	}

	@Override
	public void setRunning(boolean aFlag) {
		this.running = aFlag;
		
		if (running) {
			jvmData.setParam("CS_SERVICERUNNING", FrameworkIntf.FLAG_TRUE);
		} else {
			jvmData.setParam("CS_SERVICERUNNING", FrameworkIntf.FLAG_FALSE);
		}
	}
	
	@Override
	public boolean isActive() {
		return active;
	}

	@Override
	public void setActive(boolean aFlag) {
		this.active = aFlag;
		
		if (active) {
			jvmData.setParam("CS_SERVICEACTIVE", FrameworkIntf.FLAG_TRUE);
		} else {
			jvmData.setParam("CS_SERVICEACTIVE", FrameworkIntf.FLAG_FALSE);
		}
		
	}
	
	@Override
	public String getServiceName() {
		if (jvmData == null) {
			return null;
		}
		// JVMData overrides getCurrentService to return null, so this returns null as things
		// stand.
		return jvmData.getCurrentService();
	}

	@Override
	public synchronized void register(FrameworkIntf aFramework) {
		
	}

	@Override
	public void initMessage(MessageIntf aData) throws Exception {
		
	}
	
	@Override
	public void register() {
		
	}
	
	@Override
	public synchronized void deRegister(FrameworkIntf aFramework) {
		
	}
	
	@Override
	public void deRegister() {
		
	}
	
	@Override
	public void doMessage(MessageIntf aData) {
		
	}
	
	@Override
	public void doEventMessage(MessageIntf aData) {
		
	}
	
	@Override
	public void finalize() {
		deRegister();
	}

	@Override
	public int getDefError() {
		return DEF_ERROR_CODE;
	}

	@Override
	public synchronized void status(MessageIntf aData) {
		
	}
	
	public long getTotalErrorNumber() {
		return totalErrors;
	}
	
	public void addTotalErrorNumber() {
		// Writes take synObj so increments from several framework threads are not lost.
		synchronized (synObj) {
			totalErrors++;
		}
	}
	
	public long getTotalProcessed() {
		return totalProcessed;
	}

	public void addTotalProcessed() {
		synchronized (synObj) {
			// Wraps to 0 at Integer.MAX_VALUE: a count of 2147483647 becomes 0 on the next call.
			if (totalProcessed == Integer.MAX_VALUE) {
				totalProcessed = 0;
			} else {
				totalProcessed++;
			}
		}
	}

	public long getInProcess() {
		return inProcess;
	}

	public void addInProcess() {
		synchronized (synObj) {
			inProcess++;
		}
	}

	public void subtractInProcess() {
		synchronized (synObj) {
			inProcess--;
			
			// Never drops below zero; an unmatched subtract on 0 leaves 0.
			if (inProcess < 0) {
				inProcess = 0;
			}
		}
		
	}

	public long getTotalMsgNumber() {
		return totalMessages;
	}
	
	public void addTotalMsgNumber() {
		synchronized (synObj) {
			if (totalMessages == Integer.MAX_VALUE) {
				totalMessages = 0;
			} else {
				totalMessages++;
			}
		}
		
	}
	
	@Override
	public MessageIntf getStats() {
		return null;
	}
	
	public void resetTotals() {
		synchronized (synObj) {
			totalMessages = 0;
			totalErrors = 0;
			inProcess = 0;
			totalProcessed = 0;
		}
	}
	
	@Override
	public void performanceStats() {

	}

	@Override
	public String getName() {
		return null;
	}

}
