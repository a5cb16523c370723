/*
 * A worker variant that pulls messages from a transport set to reader mode and hands each one to
 * the pool's performWork, looping until shutdown clears running. Read and work failures are
 * reported, and the loop keeps going.
 */
package com.cs.software.engine.threadpool;

import com.cs.software.api.MessageIntf;
import com.cs.software.api.ServicesIntf;
import com.cs.software.api.TransportIntf;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class WorkerThreadTransport extends WorkerThread {

    private static final long serialVersionUID = 1L;

    private static final int DEF_ERROR_CODE = -9119;

    private static Logger cat = LoggerFactory.getLogger(WorkerThreadQueue.class.getName());

    private TransportIntf transportReader;

    private MessageIntf msg;

    public WorkerThreadTransport(PoolMgr aPoolMgr, String anId, ServicesIntf aService, TransportIntf aTransport) {
        super(aPoolMgr, anId, aService);

        transportReader = aTransport;
        // The transport is switched to reader mode before the thread starts reading from it.
        transportReader.setReader(true);
    }

    @Override
    public synchronized void run() {
        if (cat.isDebugEnabled())
            cat.debug("WorkerThread started -- " + getName());

        while (isRunning()) {
            try {
                // On a read failure msg remains null from the previous pass, so nothing is
                // processed.
                msg = transportReader.getMsg();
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
                    // The active flag is cleared whether or not performWork throws.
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
        // Running is cleared before the transport is closed; a close failure is printed and not
        // passed on.
        setRunning(false);
        try {
            transportReader.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getDefError() {
        return DEF_ERROR_CODE;
    }
}
