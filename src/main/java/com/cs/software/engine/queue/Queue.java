/*
 * In-memory message queue that wraps a lock-free linked queue with a monitor for blocking reads.
 * addMsg appends, bumps an atomic count and wakes waiting threads. getMsg waits on the queue's
 * monitor until readMsg finds a message or the queue is closed, while getMsgNoWait returns at
 * once. The count, not the linked queue, decides emptiness and is mirrored into the QueueData
 * depth. close empties and detaches the queue and wakes blocked readers so they return null.
 */
package com.cs.software.engine.queue;

import com.cs.software.api.MessageIntf;
import com.cs.software.engine.FrameworkBase;

import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicInteger;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Title: Queue Description: An in-memory queue of messages.
 */
public class Queue extends FrameworkBase {
	private static final long serialVersionUID = 398233838587500977L;
	private static Logger cat = LoggerFactory.getLogger(Queue.class.getName());

	//--- Globals ----------------------------------------------------------------------
	protected ConcurrentLinkedQueue<MessageIntf> list;

	private String queueName;

	private List<QueueReader> readers;
	private List<QueueWriter> writers;
	protected AtomicInteger count = new AtomicInteger(0);

	/**
	 * Creates the queue, adds it to the queue manager and registers it.
	 */
	public Queue(String aName) {
		// This constructor adds the queue to the singleton manager itself; the constructor taking
		// a manager leaves that to the caller.
		QueueMgr queueMgr = QueueMgr.getInstance();
		queueName = new String(aName);
		MessageIntf si = queueMgr.getServiceData();
		String name = si.getCurrentService();
		// The service name joins the current service name and the queue name with a dot, so
		// service A and queue B give A.B.
		serviceData = new QueueData(name, "MemoryQueue", name + "." + queueName, jvmService.getJvmId());

		list = new ConcurrentLinkedQueue<MessageIntf>();
		readers = new ArrayList<QueueReader>();
		writers = new ArrayList<QueueWriter>();

		queueMgr.addQueue(this);

		register();
	}

	public Queue(QueueMgr aMgr, String aName) {
		queueName = new String(aName);

		MessageIntf si = aMgr.getServiceData();
		String name = si.getCurrentService();
		serviceData = new QueueData(name, "MemoryQueue", name + "." + queueName, jvmService.getJvmId());

		list = new ConcurrentLinkedQueue<MessageIntf>();
		readers = new ArrayList<QueueReader>();
		writers = new ArrayList<QueueWriter>();

		register();
	}

	public void init() {
		setRunning(true);
		setActive(true);
	}

	public String getQueueName() {
		return queueName;
	}

	public synchronized void addMsg(MessageIntf aMsg) {
		// Messages offered after close are dropped, because list is then null.
		if (aMsg == null || list == null) {
			return;
		}

		int newCount = 0;

		addTotalMsgNumber();
		list.add(aMsg);
		newCount = count.incrementAndGet();
		((QueueData) serviceData).setQueueDepth(newCount);
		// Wakes every thread blocked in getMsg; with one new message, one thread takes it and the
		// rest find the count at zero and wait again.
		notifyAll();
	}

	public synchronized MessageIntf getMsg() {
		MessageIntf obj = null;
		// The loop ends when a message is read or close has set list to null; an interrupt
		// restores the thread's flag and returns null.
		while (obj == null && list != null) {
			obj = readMsg();
			try {
				if (obj == null) {
					wait();
				}
			} catch (InterruptedException ie) {
				Thread.currentThread().interrupt();
				return null;
			}
		}
		return obj;
	}

	protected MessageIntf readMsg() {
		try {
			// Checking the count first avoids removing from an empty list; if remove still throws,
			// the exception is caught and null is returned as for an empty queue.
			if (count.get() <= 0) {
				return null;
			} else {
				((QueueData) serviceData).incrProcessCount();
				addTotalProcessed();
				MessageIntf obj = list.remove();
				int newCount = count.decrementAndGet();
				((QueueData) serviceData).setQueueDepth(newCount);
				return obj;
			}
		} catch (NoSuchElementException ne) {
			// this can happen
			return null;
		}
	}

	/**
	 * Get a message from the queue without waiting. Returns null when the
	 * queue is empty.
	 */
	public synchronized MessageIntf getMsgNoWait() {
		try {
			return readMsg();
		} finally {
			try {
				// still honor the yield
				Thread.yield();
			} catch (Exception e1) {
				if (!cat.isDebugEnabled()) {
					cat.warn("Redirecting exception to log file: " + e1);
				} else {
					cat.warn("Redirecting exception to log file: ", e1);
				}
			}
		}
	}

	public int size() {
		return count.get();
	}

	public synchronized void close() {
		// drop any messages still on the queue
		list.clear();

		((QueueData) serviceData).setQueueDepth(0);

		// A null list is what makes getMsg return null and addMsg ignore new messages after
		// closing.
		list = null;
		count.set(0);
		readers.clear();
		writers.clear();
		deRegister();
		notifyAll();
	}

	public synchronized void addReader(QueueReader aReader) {
		readers.add(aReader);
	}

	public synchronized void remove(QueueTransport aTransport) {
		if (aTransport.isReader() || aTransport.isListener()) {
			readers.remove(aTransport);
		}

		if (aTransport.isWriter()) {
			writers.remove(aTransport);
		}
	}

	public synchronized void removeReader(QueueReader aReader) {
		readers.remove(aReader);
	}

	public synchronized void addWriter(QueueWriter aWriter) {
		writers.add(aWriter);
	}

	public synchronized void removeWriter(QueueWriter aWriter) {
		writers.remove(aWriter);
	}

	@Override
	public MessageIntf getServiceData() {
		return serviceData;
	}
}
