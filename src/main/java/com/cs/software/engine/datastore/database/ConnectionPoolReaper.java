package com.cs.software.engine.datastore.database;

/**
 * ConnectionPoolReaper. Implements the Thread that periodically (every 5
 * minutes) asks the pool to close out connections that are above the minimum
 * pool size and have been inactive, and to drop connections that fail
 * validation.
 */
class ConnectionPoolReaper extends Thread {
    private ConnectionPool pool;
    private volatile boolean running;
    private long delay = 300000; // 5 minutes

    ConnectionPoolReaper(ConnectionPool aPool) {
        pool = aPool;
        delay = 300000;
        setPriority(Thread.MIN_PRIORITY);
        running = true;
    }

    public void close() {
        running = false;
    }

    public void run() {
        while (running) {
            try {
                sleep(delay);
            } catch (InterruptedException e) {
            }
            pool.reapConnections();
        }
    }
}
