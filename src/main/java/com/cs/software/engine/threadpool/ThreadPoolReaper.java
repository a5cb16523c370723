package com.cs.software.engine.threadpool;

/**
 * ThreadPoolReaper. Implements the Thread that periodically asks the
 * ThreadMgr to reap the threads of its pools.
 */
class ThreadPoolReaper extends Thread {
    private ThreadMgr threadMgr;
    private volatile boolean running;
    private long delay;

    /**
     * @param aThreadMgr manager whose pools are reaped
     * @param aDelaySeconds seconds between two reaps
     */
    ThreadPoolReaper(ThreadMgr aThreadMgr, int aDelaySeconds) {
        super("ThreadPoolReaper");
        threadMgr = aThreadMgr;
        delay = aDelaySeconds * 1000L;
        setPriority(Thread.MIN_PRIORITY);
        setDaemon(true);
        running = true;
    }

    public void close() {
        running = false;
        interrupt();
    }

    public void run() {
        while (running) {
            try {
                sleep(delay);
            } catch (InterruptedException e) {
            }
            if (running) {
                threadMgr.reapThreads();
            }
        }
    }
}
