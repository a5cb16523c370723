/*
 * A worker variant that does not wait for wake: it blocks reading from a queue reader obtained
 * from QueueMgr and hands each message to the pool's performWork, until shutdown clears running.
 * The queue is created in the constructor, and the reader is keyed by this thread's hash code and
 * service.
 */
package com.cs.software.engine.threadpool;

import com.cs.software.api.MessageIntf;
import com.cs.software.api.ServicesIntf;
import com.cs.software.engine.queue.QueueMgr;
import com.cs.software.engine.queue.QueueReader;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class WorkerThreadQueue extends WorkerThread {

    private static final long serialVersionUID = 1L;

    private static final int DEF_ERROR_CODE = -9119;

    private static Logger cat = LoggerFactory.getLogger(WorkerThreadQueue.class.getName());

    private QueueReader queueReader;

    private MessageIntf msg;
    private String queueName;

    public WorkerThreadQueue(PoolMgr aPoolMgr, String anId, ServicesIntf aService) {
        super(aPoolMgr, anId, aService);

        QueueMgr qm = QueueMgr.getInstance();

        queueName = "";
        // The queue is created before its reader is requested.
        qm.createQueue(queueName);
        queueReader = qm.getQueueReader(queueName, this.hashCode(), aService);
    }

    @Override
    synchronized public void run() {
        if (cat.isDebugEnabled())
            cat.debug("WorkerThread started -- " + getName());

        while (isRunning()) {
            try {
                // On a read failure the trace is printed and msg is still null from the end of the
                // previous pass, so the pass does nothing.
                msg = queueReader.getMsg();
            } catch (Exception e1) {

                e1.printStackTrace();
            }

            if (msg != null) {
                serviceData.setLastActivityTime();
                try {
                    setActive(true);
                    poolMgr.performWork(msg);

                } catch (Exception e) {
                    cat.warn("Worker Thread Failed Exception: " + e.toString());
                } finally {
                    // The finally block clears the active flag even when performWork throws.
                    setActive(false);
                }
            }
            msg = null;
        }
        if (cat.isDebugEnabled())
            cat.debug("WorkerThread finished -- " + getName());
    }

    @Override
    public void shutdown() {
        // Running is cleared before the reader is shut down; the loop ends at its next test once
        // getMsg returns.
        setRunning(false);
        try {
            queueReader.shutdown();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getDefError() {
        return DEF_ERROR_CODE;
    }
}
