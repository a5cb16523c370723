/*
 * Keeps one manager per group name in a static registry, creating it on first request under the
 * class lock. Each manager owns named PoolMgr instances, a class cache for resolving worker
 * service classes, and a reaper thread started when the manager is built. getWorkerThread enforces
 * one thread cap shared by all of a manager's pools: it counts the thread before building it and
 * gives the slot back through decrementThreadCount if building fails. Pools must be added with
 * setPoolMgr before use, and shutdown closes the reaper, shuts each pool down and then deregisters
 * the manager.
 */
package com.cs.software.engine.threadpool;

import com.cs.software.api.MessageIntf;
import com.cs.software.api.ServicesIntf;
import com.cs.software.engine.FrameworkBase;
import com.cs.software.engine.util.ClassCache;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ThreadMgr extends FrameworkBase {

    private static final long serialVersionUID = 1L;

    private static final int DEF_ERROR_CODE = -9119;

    private static Logger cat = LoggerFactory.getLogger(ThreadMgr.class.getName());

    /**
     * Registry of managers keyed by group name; a null group name maps to the empty-string key, so
     * getInstance() and getInstance(null) return the same manager.
     */
    private static Hashtable<String, ThreadMgr> threadMgrs = new Hashtable<String, ThreadMgr>(10, 0.75f);

    private String groupName;

    /**
     * Pools keyed by the name given to setPoolMgr; each name can be registered only once.
     */
    private Hashtable<String, PoolMgr> threadPools;
    private ClassCache clsCache;
    /**
     * A value of -1 means no cap; totalThreads is the number of threads currently counted against
     * the cap across all pools.
     */
    private int threadMax;
    private int totalThreads;
    private ThreadPoolReaper poolReaper;

    /**
     * Private, so instances come only from getInstance; every construction starts its own
     * ThreadPoolReaper thread right away.
     */
    private ThreadMgr() {
        if (cat.isDebugEnabled())
            cat.debug("ThreadMgr has been created");
        threadPools = new Hashtable<String, PoolMgr>(100, 0.75f);
        clsCache = new ClassCache();
        threadMax = -1;
        totalThreads = 0;
        poolReaper = new ThreadPoolReaper(this, 120);
        poolReaper.start();

        String name = "DefaultThreadMgr";

        // serviceData is inherited; its max mirrors threadMax (initially -1), and setThreadMax
        // keeps the two in step.
        serviceData = new ThreadPoolData(jvmService.getServiceName(), "ThreadManager", name, jvmService.getJvmId());
        ((ThreadPoolData) serviceData).setMin(0);
        ((ThreadPoolData) serviceData).setMax(this.threadMax);
    }

    public static ThreadMgr getInstance() {
        ThreadMgr tm = null;

        // Lookup and insert share the class lock, so two callers asking for the same group never
        // build two managers and two reaper threads.
        synchronized (ThreadMgr.class) {
            String tmpName = "";
            tm = threadMgrs.get(tmpName);
            if (tm == null) {
                tm = new ThreadMgr();
                tm.setGroupName(tmpName);
                threadMgrs.put(tmpName, tm);
            }
        }
        return tm;
    }

    public static ThreadMgr getInstance(String aGroupName) {
        ThreadMgr tm = null;

        synchronized (ThreadMgr.class) {
            String tmpName;

            if (aGroupName == null)
                tmpName = "";
            else
                tmpName = aGroupName;

            tm = threadMgrs.get(tmpName);
            if (tm == null) {
                tm = new ThreadMgr();
                tm.setGroupName(tmpName);
                threadMgrs.put(tmpName, tm);
            }
        }
        return tm;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String aGroupName) {
        this.groupName = aGroupName;
    }

    /**
     * The pool's service name is this manager's service name, a dot and the pool name; for
     * example, pool "orders" under service "svc" becomes "svc.orders".
     */
    public MessageIntf getThreadServiceData(String aName) {
        return new ThreadPoolData(getServiceName(), "ThreadPoolMgr", getServiceName() + "." + aName,
                jvmService.getJvmId());
    }

    /**
     * Only later getWorkerThread calls see the new value; threads already counted above a lowered
     * cap keep running.
     */
    public void setThreadMax(int aMax) {
        threadMax = aMax;
        ((ThreadPoolData) serviceData).setMax(this.threadMax);
    }

    public int getThreadMax() {
        return threadMax;
    }

    public int getTotalThreads() {
        return this.totalThreads;
    }

    public PoolMgr getPoolMgr(String aName) {
        return threadPools.get(aName);
    }

    public List<PoolMgr> getPoolMgrs() {
        // Returns a snapshot copy, so callers can iterate it while pools are added.
        return new ArrayList<PoolMgr>(this.threadPools.values());
    }

    public void setPoolMgr(String aName, String aClassName, int aMinPool, int aMaxPool, int aPriority)
            throws Exception {
        // Throws if the name is taken; this check comes before the manager is marked running and
        // active.
        PoolMgr poolMgr = threadPools.get(aName);
        if (poolMgr != null)
            throw new Exception("PoolMgr already Exist");

        setRunning(true);
        setActive(true);

        // Resolves the worker class by name through the class cache; the cast is unchecked, and
        // the result is handed to PoolMgr.init.
        @SuppressWarnings("unchecked")
        Class<ServicesIntf> cls = (Class<ServicesIntf>) clsCache.getClass(aClassName);

        // Service data is set before init, and the pool is stored in threadPools before it
        // registers itself.
        poolMgr = new PoolMgr();
        poolMgr.setServiceData(getThreadServiceData(aName));
        poolMgr.init(this, aMinPool, aMaxPool, aPriority, cls);
        threadPools.put(aName, poolMgr);
        poolMgr.register();
    }

    /**
     * Creates a new worker thread for the given pool, unless the thread maximum has been reached.
     *
     * @return the new worker thread, or null if none could be created
     */
    public WorkerThread getWorkerThread(PoolMgr aPoolMgr, String aName, Class<ServicesIntf> aWorkerClass) {
        WorkerThread wt = null;
        int threadNum;

        // The cap test and the increment form one step under this manager's lock; for example,
        // with threadMax 5 and totalThreads 4 the caller gets number 5 and the name "name-5", and
        // the next caller sees 5 >= 5 and gets null.
        synchronized (this) {
            if (threadMax > -1 && totalThreads >= threadMax) {
                if (cat.isDebugEnabled())
                    cat.debug("Max number of Threads reached via ThreadMgr");
                return null;
            }
            totalThreads++;
            threadNum = totalThreads;
            ((ThreadPoolData) serviceData).addTotal();
        }
        try {
            String tmpName = aName + "-" + threadNum;

            if (cat.isDebugEnabled())
                cat.debug("getting new worker thread: " + threadNum);
            // The worker service instance is built outside the lock; a failure of newInstance is
            // caught below.
            wt = new WorkerThread(aPoolMgr, tmpName, aWorkerClass.newInstance());
            wt.setServiceData(aPoolMgr.getPoolServiceData(tmpName));
            wt.init();
            wt.register();
        }

        catch (IllegalAccessException iae) {
            // On either creation failure the reserved slot is returned and null is returned.
            cat.warn("Illegal Access: " + iae.getMessage());
            decrementThreadCount();
        } catch (InstantiationException ie) {
            cat.warn("Instantiation problem: " + ie.getMessage());
            decrementThreadCount();
        }

        return wt;
    }

    /**
     * Must be called once for each successful increment in getWorkerThread, so that totalThreads
     * and the service data total stay equal.
     */
    public void decrementThreadCount() {
        synchronized (this) {
            totalThreads--;
            ((ThreadPoolData) serviceData).subtractTotal();
        }
    }

    /**
     * Shuts down every registered group's manager; the managers stay in the registry.
     */
    public static void shutdownThreadMgrs() {
        Enumeration<ThreadMgr> tms = threadMgrs.elements();

        while (tms.hasMoreElements()) {
            ThreadMgr tm = tms.nextElement();
            tm.shutdown();
        }
    }

    public void shutdown() {
        cat.info("Gracefully shuting down the ThreadMgr..." + "(" + groupName + " Started)");
        // The manager is marked inactive and not running first, and the reaper is closed before
        // the pools are shut down.
        setActive(false);
        setRunning(false);
        poolReaper.close();
        Enumeration<PoolMgr> pools = threadPools.elements();

        while (pools.hasMoreElements()) {
            PoolMgr pm = pools.nextElement();
            if (pm != null)
                pm.shutdown();
        }

        deRegister();
        cat.info("Gracefully shuting down the ThreadMgr..." + "(" + groupName + " Completed)");
    }

    /**
     * An unknown name is ignored; a pool that is shut down stays in threadPools.
     */
    public void shutdownPoolMgr(String aPoolMgrName) {
        PoolMgr pm = threadPools.get(aPoolMgrName);

        if (pm != null)
            pm.shutdown();
    }

    /**
     * Calls reaper() on each pool in turn.
     */
    public void reapThreads() {
        Enumeration<PoolMgr> pools = threadPools.elements();

        while (pools.hasMoreElements()) {
            PoolMgr pm = pools.nextElement();
            if (pm != null)
                pm.reaper();
        }
    }

    /**
     * Same walk as above, passing the force flag unchanged to each pool.
     */
    public void reapThreads(boolean aForce) {
        Enumeration<PoolMgr> pools = threadPools.elements();

        while (pools.hasMoreElements()) {
            PoolMgr pm = pools.nextElement();
            if (pm != null)
                pm.reaper(aForce);
        }
    }

    @Override
    public int getDefError() {
        return DEF_ERROR_CODE;
    }
}
