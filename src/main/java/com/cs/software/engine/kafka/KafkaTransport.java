/*
 * Adapts Kafka to the framework's TransportIntf as a thread that either reads or writes.
 * Subclasses fill consumer or producer in initTransport; addMsg sends through the producer, while
 * the read methods poll through the consumer and the thread's run hands the service to the
 * consumer's endless loop. register(TransportIntf) stores a listener and starts the thread, so
 * initTransport must run before it for run to find a consumer and service. Most other interface
 * methods return fixed values or do nothing.
 */
package com.cs.software.engine.kafka;

import com.cs.software.api.FrameworkIntf;
import com.cs.software.api.MessageIntf;
import com.cs.software.api.ServicesIntf;
import com.cs.software.api.TransportIntf;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The Kafka transport base class. It reads or writes to kafka broker.
 *
 */
public class KafkaTransport extends Thread implements TransportIntf 
{
	private static final long serialVersionUID = -71763651193982602L;
	/**
	 * Used only by readMsg(long) to log exceptions.
	 */
	private static Logger cat = LoggerFactory.getLogger(KafkaTransport.class.getName());

	//this listener variable hold a reference to an instance of a TransportIntf.
	private TransportIntf listener;
	//this variable hold the data map passed to initTransport
	protected Map<String, String> dataMap;
	//this variable hold a reference to an instance of a KafkaConsumerBase if this object is configured or using as a reader
	protected KafkaConsumerBase consumer;
	//this variable hold a reference to an instance of a KafkaProducerBase if this object is configured or using as a writer
	protected KafkaProducerBase producer;
	//this variable hold a reference to an instance of a ServicesIntf.
	protected ServicesIntf service;
	//boolean variable to control if the thread is running
	protected boolean runLoop;
	//boolean variable to identify this instance of a Transport
	private boolean readerFlag;
	//boolean variable to identify this instance of a Transport
	private boolean writerFlag;
	
	/**
	 * Set only through setListener and read by isListener.
	 */
	private boolean listenerFlag;

	/**
	 * Init this class you don't have a framework reference.
	 * @param aDataMap
	 * @param aService
	 */
	public void initTransport(Map<String, String> aDataMap,	ServicesIntf aService)
	{
		this.dataMap = aDataMap;
		this.service = aService;
		// close and shutdown clear this flag again.
		this.runLoop = true;
	}

	//this method will return the hashCode of this instance.
	/**
	 * @return int
	 */
	public int getUserHashCode()
	{
		return(this.hashCode());
	}

	public void close()
	{
		this.runLoop = false;
		try
		{
			// Any exception from notifyAll is ignored, so close never throws.
			this.notifyAll();
		}catch(Exception e)
		{
			
		}
	}
	
	public void register(FrameworkIntf aFramework)
	{
		
	}
	
	public void deRegister(FrameworkIntf aFramework)
	{
		
	}
	
	public void initMessage(MessageIntf aData) throws Exception
	{
		
	}
	
	public void doMessage(MessageIntf aData)
	{
		
	}
	
	public void doEventMessage(MessageIntf aData)
	{
		
	}
	
	public void addMsg(MessageIntf aMsg)
	{
		try
		{
			if(this.producer != null)
			{
				// Only a transport with a producer, that is a KafkaWriter, sends anything; the
				// message's __Payload becomes the record value, and errors are printed, not thrown.
				this.producer.sendMessage((String) aMsg.getParam("__Payload"));
			}
		}catch(Exception e)
		{
			e.printStackTrace();
		}
	}


	public  MessageIntf readMsg() throws Exception
	{
		MessageIntf msg = null;

		while(msg == null)
		{
			// Each pass waits up to 100 seconds, and the loop repeats until a record arrives, so
			// this never returns null; consumer must be set, which only KafkaReader does.
			msg = this.consumer.runConsumerGetMsg(100l);
		}
		return(msg);
	}
	
	
  	/**
  	 * Return the next message from the transport. If no message is available, waits
  	 *	for the specified number of milliseconds, then returns null.
  	 *	@param aTimeout long - The length of time to wait in milliseconds.
  	 *	@throws Exception If there is trouble getting a message or executing the process.
  	*/

	public MessageIntf readMsg(long aTimeout) throws Exception
	{
	    MessageIntf msg = null;
	    long tmpWait = 0;
	    long tmpSleep = 1000;

	    // Example with aTimeout 2500: the first poll waits up to one second and tmpWait becomes
	    // 1000; the second makes it 2000 and the third 3000, so the loop ends with null if nothing
	    // came.
	    while(tmpWait <= aTimeout) 
	    {
	    	msg = null;
	        // Each poll waits up to tmpSleep, one second, as runConsumerGetMsg's aSeconds argument;
	        // the poll is the wait, so there is no sleep between polls.
	        msg = this.consumer.runConsumerGetMsg(tmpSleep / 1000);

	        if(msg != null) 
	        {
	          break;
	        }

	        try
	        {
	        	Thread.yield();
	        }catch(Exception e)
	        {
	        	 if(cat.isDebugEnabled() == false) 
	        	 {
	        		cat.warn("Redirecting exception to log file: " + e);	 
	             }else
	             {
	        		 cat.warn("Redirecting exception to log file: " , e); 
	             }	        	

	        }
	        
	        tmpWait = (tmpWait + tmpSleep);
	    }
		return(msg);
	}	
	
	public  MessageIntf getMsg() throws Exception
	{
		MessageIntf msg = null;
		while(msg == null)
		{
			// Same blocking loop as readMsg(): it returns only once a record arrives.
			msg = this.consumer.runConsumerGetMsg(100l);
		}
		return(msg);
	}
	
	public  MessageIntf getMsgNoWait() throws Exception
	{
		MessageIntf msg = null;
		// A single poll of one second; it returns null when nothing arrives.
		msg = this.consumer.runConsumerGetMsg(1l);
		return(msg);
	}
	
	
	public void removeTransport()
	{
		
	}
	
	public int size()
	{
		// Always reports zero whatever the consumer holds.
		return(0);
	}
	
	/**
	 * The method that run the consumer service.
	 */
    @SuppressWarnings("deprecation")
	public void run()
	{
    	if(this.consumer == null)
    	{
    		return;
    	}
    	// A thread with neither a service nor a listener does nothing; with only a listener, the
    	// consumer gets a null service and just prints records.
    	if(this.service == null && this.listener == null )
    	{
    		return;
    	}
				
		try 
		{
    		this.consumer.setServiceIntf(this.service);
			// Blocks this thread inside the consumer's loop until an exception ends it.
			this.consumer.runConsumer();
		}catch(Exception se)
		{
			se.printStackTrace();
		}
	}
	
	public void register(TransportIntf aListener) throws Exception
	{
		this.listener = aListener;
		// Thread.start may be called only once, so a second register throws
		// IllegalThreadStateException.
		start();
	}
	
	/**
	 * Will force a message to be processed by a registered transport listener.
	 * @param aMsg The message to be process.
	 *@return boolean
	 */
	public boolean processMsg(MessageIntf aMsg)
	{
        if(this.listener != null)
        {
                this.listener. processMsgListner(aMsg);
                // false means the message went to the listener; true means no listener was
                // registered.
                return(false);
        }
		return(true);
	}
	
	  /**
	   * Call this to shut down as many background connections as possible.
	   */
	  public void shutdown() throws Exception
	  {
		// removeTransport does nothing, so shutdown amounts to close.
		removeTransport();
	    this.close();
	  }

	/**
	 * This method return if this instance is a message reader.
	 *	@return boolean Returns True if this Transport is a reader.
	 */
	public boolean isReader()
	{
		// Set to true by the KafkaReader constructor.
		return(this.readerFlag);
	}
	
	public void setReader(boolean aFlag)
	{
		this.readerFlag = aFlag;
	}
	
	/**
	 * Is this a writer
	 * 	@return boolean
	 */
	public boolean isWriter()
	{
		// Set to true by the KafkaWriter constructor.
		return(this.writerFlag);
	}

	/**
	 * Set the Writer flag.
	 *	@param aFlag The new Writer flag. <BR>
	 */
	public void setWriter(boolean aFlag)
	{
		this.writerFlag = aFlag;
	}	
	
	/**
	 * Is this a Listener
	 * 	@return boolean
	 */
	public boolean isListener()
	{
		return(this.listenerFlag);
	}

	/**
	 *Set is Listener Flag
	 *@param aFlag boolean The new listener flag. <BR>
	 */
	public void setListener(boolean aFlag)
	{
		this.listenerFlag = aFlag;
	}

	//below methods are dummy implementations.
	public MessageIntf getStats() {
		return null;
	}
	public FrameworkIntf getJvmService() {
		return null;
	}
	public String getJvmId() {
		return null;
	}
	public boolean isRunning() {
		return false;
	}
	public void setRunning(boolean aFlag) {
		
	}
	public boolean isActive() {
		return false;
	}
	public void setActive(boolean aFlag) {
		
	}
	public long getTotalErrorNumber() {
		return 0;
	}
	public void addTotalErrorNumber() {
		
	}
	public long getTotalProcessed() {
		return 0;
	}
	public void addTotalProcessed() {
		
	}
	public long getInProcess() {
		return 0;
	}
	public void addInProcess() {
		
	}
	public void subtractInProcess() {
		
	}
	public long getTotalMsgNumber() {
		return 0;
	}
	public void addTotalMsgNumber() {
		
	}
	public void resetTotals() {
		
	}
	public void init(MessageIntf Msg) {
		
	}
	public String getTransportName() {
		return null;
	}
	public void addTransport(TransportIntf aTransport) {
		
	}
	public void removeTransport(TransportIntf aTransport) {
		
	}
	public boolean processMsgListner(MessageIntf aMsg) 
	{
		return false;
	}

}
