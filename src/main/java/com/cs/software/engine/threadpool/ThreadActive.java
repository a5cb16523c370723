package com.cs.software.engine.threadpool;

import com.cs.software.api.ServicesIntf;

import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicInteger;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The Thread Active Queue Class<br>
 * Used for thread consumer and producer.
 */
public class ThreadActive 
{
	private static final int DEF_ERROR_CODE = -9119;
	private static Logger cat = LoggerFactory.getLogger(ThreadActive.class.getName());
	
	private ConcurrentLinkedQueue<WorkerThread> list;
	private String queueName;

	private List<PoolMgr> readers;
	private List<ServicesIntf> writers;
	private AtomicInteger count = new AtomicInteger(0);

	/**
	 * ThreadActive Constructor
	 * @param aName 
	 */
	public ThreadActive(String aName) 
	{
		queueName = new String(aName);
		list = new ConcurrentLinkedQueue<WorkerThread>();

		readers = new ArrayList<PoolMgr>();
		writers = new ArrayList<ServicesIntf>();
	}

	/**
	 * Get the QueueName
	 * @return QueueName
	 */
	public String getQueueName() 
	{
		return queueName;
	}

	/**
	 * Add a Thread to the Thread List
	 * @param aThread
	 */
	public synchronized void addThread(WorkerThread aThread) 
	{
		if( aThread == null )
			return;
		
		list.add(aThread);
		count.incrementAndGet();
		notifyAll();
	}
	
	/**
	 * Get a Thread from the Thread List
	 * @return WorkerThread
	 */
	public synchronized WorkerThread getWorkerThread() 
	{
		WorkerThread wThread = null;

		while (wThread == null) 
		{
			try 
			{
				wThread = getThread();
			} 
			catch (Exception e) 
			{
				cat.error("in ThreadQueue exception on reading thread: " + e.toString());
			}

			try 
			{
				if( wThread == null )
					wait();
			} 
			catch (InterruptedException e) 
			{
				cat.warn("interupt exception.");
				Thread.currentThread().interrupt();
				return null;
			}
			catch (Exception ee) 
			{
				cat.error( " exception. " + ee.toString());
			}
		}
		
		return wThread;
	}
	
	/**
	 * Get a Thread from the List unsynchronized
	 * @return WorkerThread
	 */
	private WorkerThread getThread() 
	{
		try 
		{
			if(count.get() <= 0)
		    	return null;
			WorkerThread t = list.remove();
			this.count.decrementAndGet();
			return t;
		}
		catch (java.util.NoSuchElementException nsee) 
		{
			cat.error( " in getThread... exception : " + nsee.toString());
		}
		
		return null;
	}

	/**
	 * Get the WorkerThread from the List No Wait
	 * @return the first worker thread that was inserted to the list.
	 */
	public WorkerThread getWorkerThreadNoWait() 
	{
		try 
		{
		    if(count.get() <= 0)
		    	return null;
		    
			WorkerThread t = list.remove();
			this.count.decrementAndGet();
			return t;
		} 
		catch (NoSuchElementException e) 
		{
			return null;
		}
	}

	/**
	 * Get the Size of the WorkerThread active list
	 * @return WorkerThread size
	 */
	public synchronized int size() 
	{
		return count.get();
	}

	/**
	 * Closes the list of worker threads
	 */
	public void close() 
	{
		list.clear();
		list = null;
		count = null;
	}

	/**
	 * Adds a reader to the list of readers
	 * @param aReader
	 */
	public synchronized void addReader(PoolMgr aReader) 
	{
		readers.add(aReader);
	}

	/**
	 * Removes a reader from the list of readers
	 * @param aReader
	 */
	public synchronized void removeReader(PoolMgr aReader) 
	{
		readers.remove(aReader);
	}

	/**
	 * Adds a writer to the list of writers
	 * @param aService
	 */
	public synchronized void addWriter(ServicesIntf aService) 
	{
		writers.add(aService);
	}

	/**
	 * Removes a writer from the list of writers
	 * @param aService
	 */
	public synchronized void removeWriter(ServicesIntf aService) 
	{
		writers.remove(aService);
	}

	/**
	 * Get the Default error code
	 * @return Error Code
	 */
    public int getDefError() 
    {
    	return DEF_ERROR_CODE;
	}
}
