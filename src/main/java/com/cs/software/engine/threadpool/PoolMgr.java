package com.cs.software.engine.threadpool;

import com.cs.software.api.MessageIntf;
import com.cs.software.api.ServicesIntf;
import com.cs.software.engine.FrameworkBase;
import com.cs.software.engine.JVMService;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Manages a pool of worker threads for a service class.
 */

public class PoolMgr extends FrameworkBase 
{
	private static final int DEF_ERROR_CODE 			= -9119;
	

	private static final long serialVersionUID 			= 1L;
	private static Logger cat 							= LoggerFactory.getLogger(PoolMgr.class.getName());
	private static final int inactive  					= 60 * 1000; // (1 minute) time in milliseconds
	
	private ConcurrentLinkedQueue<Object> workList;
	private ThreadActive threadActive;
	private List<WorkerThread> threads = new LinkedList<WorkerThread>();
	private Class<ServicesIntf> servicesClass;
	private String name;
	private ThreadMgr threadMgr;
	private int min;
	private int max;
	private int totalMax;
	private int totalRunning;
	private int threadPriority;

	/**
	 * PoolMgr Constructor
	 */
	public PoolMgr() 
	{
		workList = new ConcurrentLinkedQueue<Object>();
	}
	
	/**
	 * Initializes the PoolMgr and starts the minimum number of workers
	 * @param aThreadMgr
	 * @param aMin
	 * @param aMax
	 * @param aPriority
	 * @param aServicesClass
	 */
	public void init(ThreadMgr aThreadMgr, int aMin, int aMax
	    , int aPriority, Class<ServicesIntf> aServicesClass)
	    throws Exception {
	    min = aMin;
	    max = aMax;

	    if ((aPriority < Thread.MIN_PRIORITY) || (aPriority > Thread.MAX_PRIORITY)) {
	        threadPriority = Thread.NORM_PRIORITY;
	    }
	    else {
	        threadPriority = aPriority;
	    }
	
		totalRunning = 0;
		threadMgr = aThreadMgr;
		threadActive = new ThreadActive("MyThreadQueue");

		servicesClass = aServicesClass;
		String tmpName = servicesClass.getName();
		int pos = tmpName.lastIndexOf( "." );
		if ( pos == -1 )
			name = tmpName;
		else
			name = tmpName.substring(pos + 1);

		WorkerThread workerThread = null;

		threadActive.addReader(this);

		for ( int i=0; i <  min; ++i) 
		{
			workerThread = threadMgr.getWorkerThread(this, name, servicesClass);
			if (workerThread != null)
			{
				workerThread.start();
				++totalRunning;
				threadActive.addThread(workerThread);
				threads.add(workerThread);
				((ThreadPoolData)serviceData).addTotal();
			}
		}
		workerThread = null;

		totalMax = totalRunning;
		((ThreadPoolData)serviceData).setMin(min);
		((ThreadPoolData)serviceData).setMax(max);

		jvmService = JVMService.getInstance();

		setRunning(true);
		setActive(true);
	}
	
	/**
	 * Get the ThreadPriority
	 * @return ThreadPriority
	 */
	public int getThreadPriority() 
	{
		return threadPriority;
	}
	
	/**
	 * Get the PoolMgr Name
	 * @return the PoolMgr Name
	 */
	public String getName() 
	{
		return name;
	}
	
	/**
	 * Get the Total Threads Running
	 * @return the Total Threads Running
	 */
	public int getTotalRunning() 
	{
		return totalRunning;
	}

	/**
	 * Hands the message to an idle or new worker, or queues it
	 * @param aMsg
	 * @throws InstantiationException
	 */
	public synchronized void performWork(MessageIntf aMsg )
	    throws InstantiationException {
	    addTotalMsgNumber();
		WorkerThread workerThread =	threadActive.getWorkerThreadNoWait();

		// need to create more workers?
		if ((workerThread == null) && (totalRunning < max)) {
			try {
				workerThread = threadMgr.getWorkerThread(this, name, servicesClass);
				if (workerThread != null) {
					++totalRunning;
					((ThreadPoolData)serviceData).addTotal();
					if (cat.isDebugEnabled() ) {
						cat.debug("in PerformWork Worker: " + servicesClass.getName()
						    + " Total Running: " + totalRunning);
					}
					if (totalRunning > totalMax)
						totalMax = totalRunning;

					workerThread.start();
					threads.add(workerThread);
				}
			} catch (Exception e) {
			    addTotalErrorNumber();
				throw new InstantiationException("Problem creating instance of Worker.class: "
				                               + e.getMessage());
			}
		}

		if (workerThread != null) {
		    addInProcess();
			workerThread.wake(aMsg);
		}
		else {
			// no threads to use, make this work available at a later time.
			workList.add(aMsg);
		}
	}
	
	/**
	 * Push Thread
	 * @param aWorkerThread
	 * @return true if the worker got more work or stays in the pool
	 */
	synchronized boolean push( WorkerThread aWorkerThread ) 
	{
		MessageIntf data = (MessageIntf)workList.poll(); // just poll it.. use null as indicator

		if (data != null) 
		{
			addTotalProcessed();
			aWorkerThread.wake(data);
			return true;
		}

		// didn't have any work to be done, see if we should stay around or not.
		boolean stayAround = false;
		if (threadActive.size() < max) 
		{
			stayAround = true;
			threadActive.addThread(aWorkerThread);
		}

		if (!stayAround) 
		{
			aWorkerThread.deRegister();
			--totalRunning;
			((ThreadPoolData)serviceData).subtractTotal();
			threads.remove(aWorkerThread);
			threadMgr.decrementThreadCount();
		}

		subtractInProcess();
		addTotalProcessed();

		return stayAround;
	}

	/**
     * Get MaxTotalThreads
     * @return MaxTotalThreads
     */
    public int getMaxTotalThreads() 
    {
    	return totalMax;
    }
    
	/**
     * reaper for running
     */
	public void reaper() 
	{
		reaper(false);
	}
    
    /**
     * The Reaper Method. Removes Stale idle Threads
     * @param aForce
     */
	public synchronized void reaper(boolean aForce) 
	{
		WorkerThread workerThread = null;
		int size = threadActive.size();
		long stale = System.currentTimeMillis() - inactive;

		if (aForce) // killing all threads in all pools, forcing shutdown of all threads
			stale = Long.MAX_VALUE;

		for (int i=0; i < size; ++i) 
		{
			workerThread = threadActive.getWorkerThreadNoWait();

			if (workerThread == null) 
			{
				return;
			}

			if (stale > workerThread.getLastUse() && (aForce || totalRunning > min) && !workerThread.isActive()) 
			{
				// kill it
				workerThread.stopThread();
				workerThread.deRegister();
				workerThread.shutdown();
				threads.remove(workerThread);
				--totalRunning;
				if (cat.isDebugEnabled()) 
				{
					cat.debug("inReaper Worker: (" + workerThread.getName() + ") "
					             + servicesClass.getName() + " Stale: " + stale
					             + " Last: " + workerThread.getLastUse());

					cat.debug("inReaper Worker: " + servicesClass.getName() + " Total Running: " + totalRunning);
				}
				
                threadMgr.decrementThreadCount();
             }
			else
				threadActive.addThread(workerThread);
		}
		workerThread = null;
	}

	public List<WorkerThread> getThreadList()
	{
		return threads;
	}
	
	/**
	 * Get the Service Data with threads
	 * 
	 * @param aName 
	 * @return MessageIntf
	 */
	public MessageIntf getPoolServiceData(String aName) 
	{
	    MessageIntf svcData = new ThreadPoolData(
	        jvmService.getServiceName(), "ThreadPoolMgr"
	        , getName() + "." + aName, jvmService.getJvmId());

		return svcData;
	}

	/**
	 * Get the all Worker Thread Data
	 * @return the list of Worker Data
	 */
	public synchronized List<Object> getWorkersServiceData() 
	{
		ArrayList<Object> list = new ArrayList<Object>();
		for (Iterator<WorkerThread> it = threads.iterator(); it.hasNext();) 
		{
			WorkerThread wt = it.next();
			list.add(wt.getServiceData());
		}

		return list;
	}

	/**
	 * PoolMgr Shut down
	 */
	public void shutdown() 
	{
		cat.info("Gracefully shuting down the PoolMgr (" + name + ") ... (Started)");

		WorkerThread workerThread;
		while (totalRunning > 0) 
		{
			workerThread = threadActive.getWorkerThreadNoWait();
			if (workerThread != null) 
			{
				workerThread.stopThread();
			
				cat.info("Gracefully stopped Worker: (" + name + ")" 
						+ " from PoolMgr (" + name + ") ... (Completed)");
			
				--totalRunning;
				workerThread.deRegister();
				threads.remove(workerThread);
				threadMgr.decrementThreadCount();
				workerThread.shutdown();
				workerThread = null;
			}

			try { Thread.sleep(1000); } catch (InterruptedException e) { Thread.currentThread().interrupt(); break; }
		}
        
		setActive(false);
        setRunning(false);
		deRegister();

		cat.info("Gracefully shuting down the PoolMgr (" + name + ") ... (Completed)");
	}

	/**
	 * Get the threads list
	 * @return the threads List
	 */
    public Collection<WorkerThread> getThreadsList() 
    {
		return threads;
	}

	@Override
	public int getDefError() 
	{
		return DEF_ERROR_CODE;
	}

}
