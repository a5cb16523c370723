/*
 * Process-wide registry of named queues, created lazily through getInstance. Lookups and creations
 * lock the queues table, so asking for a reader or writer on an unknown name creates the queue and
 * attaches the transport in one step. An existing queue with that name is reused rather than
 * replaced. The manager has its own QueueData entry, and removeQueue closes a queue before
 * dropping it from the table.
 */
package com.cs.software.engine.queue;

import com.cs.software.api.FrameworkIntf;
import com.cs.software.api.ServicesIntf;
import com.cs.software.engine.FrameworkBase;

import java.util.Hashtable;

/**
 * Title: QueueMgr Description: Is the central point for creating queues and
 * providing pipes for queues.
 */
public class QueueMgr extends FrameworkBase {
	private static final long serialVersionUID = -7168445222221452598L;

	/**
	 * Single instance, assigned only inside the synchronized getInstance.
	 */
	private static QueueMgr queueMgr = null;
	//--- Globals ----------------------------------------------------------------------
	private Hashtable<String, Queue> queues;

	private QueueMgr() {
		// Hashtable synchronizes each call, but the get-then-put steps below also lock it
		// explicitly so two callers cannot create the same name twice.
		queues = new Hashtable<String, Queue>(100);
		QueueData queueData = new QueueData("Queue", "MemoryQueue", "Queue", jvmService.getJvmId());
		setServiceData(queueData);
	}

	public static synchronized QueueMgr getInstance() {
		if (queueMgr == null) {
			queueMgr = new QueueMgr();
		}
		return queueMgr;
	}

	/**
	 * The name follows the service.queue form used by the Queue constructor, but takes this
	 * manager's service name.
	 */
	private QueueData getQueueServiceData(String aName) {
		return new QueueData(getServiceName(), "MemoryQueue", getServiceName() + "." + aName, jvmService.getJvmId());
	}

	public void addQueue(Queue aQueue) {
		synchronized (queues) {
			String tmpName = aQueue.getQueueName();
			Queue queue = queues.get(tmpName);
			// The first queue stored under a name is kept; a later queue with the same name is not
			// stored, and getQueue will not return it.
			if (queue == null) {
				queues.put(tmpName, aQueue);
			}
		}
	}

	public void createQueue(String aName) {
		synchronized (queues) {
			Queue queue = queues.get(aName);
			if (queue == null) {
				queue = new Queue(this, aName);
				queues.put(aName, queue);
			}
		}
	}

	public QueueWriter getQueueWriter(String aName, int aUserProcessHashCode) {
		QueueWriter writer = null;

		synchronized (queues) {
			Queue queue = queues.get(aName);
			if (queue == null) {
				queue = new Queue(this, aName);
				queues.put(aName, queue);
			}

			writer = new QueueWriter(queue, aUserProcessHashCode);
			queue.addWriter(writer);
		}
		return writer;
	}

	public QueueReader getQueueReader(String aName, int aUserProcessHashCode, ServicesIntf aService) {
		QueueReader reader = null;
		synchronized (queues) {
			Queue queue = queues.get(aName);
			if (queue == null) {
				queue = new Queue(this, aName);
				queues.put(aName, queue);
			}

			reader = new QueueReader(queue, aUserProcessHashCode, aService);
			queue.addReader(reader);

			//--- The reader starts it's own thread with the service ---
			reader.start();
		}
		return reader;
	}

	public QueueReader getQueueReader(String aName, int aUserProcessHashCode) {
		QueueReader reader = null;
		synchronized (queues) {
			Queue queue = queues.get(aName);
			if (queue == null) {
				queue = new Queue(this, aName);
				queues.put(aName, queue);
			}

			reader = new QueueReader(queue, aUserProcessHashCode, null);
			queue.addReader(reader);
		}
		return reader;
	}

	/**
	 * Put the queue manager in the jvm service data manager
	 */
	@Override
	public void register() {
		if (serviceData != null) {
			serviceData.setParam("CS_SERVICERUNNING", FrameworkIntf.FLAG_TRUE);
			serviceData.setParam("CS_SERVICEACTIVE", FrameworkIntf.FLAG_TRUE);

			super.register();
		}
	}

	/**
	 * Sets the queue's service data, starts the queue and registers it in the
	 * Jvm Service Data manager
	 */
	public void register(Queue aQueue, String aName) {
		// Without manager service data, nothing is changed on the queue.
		if (serviceData != null) {
			aQueue.setServiceData(getQueueServiceData(aName));
			aQueue.init();
			aQueue.register();
		}
	}

	public void removeQueue(String aName) {
		synchronized (queues) {
			Queue queue = queues.get(aName);
			if (queue != null) {
				queue.close();
				queues.remove(aName);
			}
		}
	}

	public Queue getQueue(String aQueueName) {
		synchronized (queues) {
			return queues.get(aQueueName);
		}
	}

	public void startConnection() {
	}

	public void commit() {
	}

	public void rollback() {
	}

	public void shutdown() {
	}
}
