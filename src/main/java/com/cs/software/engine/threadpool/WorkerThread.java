/*
 * A pooled thread that sleeps on its own monitor until wake hands it a message, runs the service's
 * init, pre, run and post steps on that message, updates its counters, and then offers itself back
 * to the pool through push. Because run is synchronized and releases the monitor only inside wait,
 * wake and stopThread called from other threads block until the worker is idle. Subclasses replace
 * run so that messages are pulled from a queue or transport instead.
 */
package com.cs.software.engine.threadpool;

import com.cs.software.api.MessageIntf;
import com.cs.software.api.ServicesIntf;
import com.cs.software.engine.FrameworkBaseThread;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class WorkerThread extends FrameworkBaseThread {

    private static final long serialVersionUID = 1L;

    private static final int DEF_ERROR_CODE = -9119;

    private static Logger cat = LoggerFactory.getLogger(WorkerThread.class.getName());

    protected PoolMgr poolMgr;
    protected ServicesIntf service;
    protected MessageIntf msg;

    public WorkerThread(PoolMgr aPoolMgr, String anId, ServicesIntf aService) {

        poolMgr = aPoolMgr;
        service = aService;
        msg = null;

        try {
            // Priority comes from the pool; if setting it fails, the error is logged and the
            // thread keeps its default priority.
            setPriority(aPoolMgr.getThreadPriority());
        } catch (Exception e) {
            cat.error("Failed to setup context : " + poolMgr.getServiceName() + "for this Worker: "
                    + service.getClass().getName());
        }
    }

    public void init() {
        setRunning(true);
    }

    /**
     * @return True/False based on its state
     */
    @Override
    public boolean isActive() {
        return (super.isActive());
    }

    /**
     * Hands a message to this thread and wakes it up to process it.
     */
    synchronized void wake(MessageIntf aMsg) {
        // Setting msg before notify matters, because run waits only while msg is null and checks
        // it again after waking.
        msg = aMsg;
        notify();
    }

    /**
     * @return time stamp
     */
    public long getLastUse() {
        return serviceData.getLastActivityTime();
    }

    synchronized void stopThread() {
        // Clears running and wakes an idle run loop, which finds no message, skips the push and
        // leaves the loop.
        setRunning(false);
        notify();
    }

    public ServicesIntf getServiceIntf() {
        return service;
    }

    @Override
    synchronized public void run() {
        if (cat.isDebugEnabled())
            cat.debug("WorkerThread started -- " + getName());

        while (isRunning()) {
            // A wake-up with no message skips processing and goes to the bottom of the loop; an
            // interrupt goes straight back to the loop test.
            if (msg == null) {
                try {
                    wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    continue;
                }
            }
            if (msg != null) {
                msg.setLastActivityTime();
                serviceData.setLastActivityTime();
                // Records whether the in-process count was raised, so the outer catch lowers it
                // only in that case.
                boolean added = false;
                try {
                    addInProcess();
                    added = true;
                    setActive(true);

                    // Service failures are printed and not passed on to the pool.
                    try {
                        // The same service instance is reused for every message; init is called
                        // again each time with the new message.
                        service.init(null, service, msg);
                        service.runServicePre();
                        service.runService();
                        service.runServicePost();
                    }
                    catch (Exception se) {
                        se.printStackTrace();
                    }

                    // This is reached even when the service fails, since the inner catch swallows
                    // that failure; the outer catch handles only failures from the state and
                    // counter calls.
                    setActive(false);
                    subtractInProcess();
                    addTotalProcessed();
                } catch (Exception e) {
                    if (added)
                        subtractInProcess();
                    addTotalErrorNumber();
                    cat.warn("Worker Thread Failed Exception: " + e.toString());
                }
            }
            msg = null;
            if (isRunning() && poolMgr != null) {
                // Return to the pool; keep running only if the pool takes the thread back.
                setRunning(poolMgr.push(this));
                notify();
            }
        }

        if (cat.isDebugEnabled())
            cat.debug("WorkerThread finished -- " + getName());
    }

    public void shutdown() {
        // Unlike stopThread, this does not notify, so an idle worker stays in wait until it is
        // woken.
        setRunning(false);
        service.shutdown();
    }

    @Override
    public int getDefError() {
        return DEF_ERROR_CODE;
    }
}
