package com.cs.software.engine.datastore.database;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicInteger;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ConnectionQueue {
    static Logger cat = LoggerFactory.getLogger(ConnectionQueue.class.getName());
    private static final int POOL_SIZE_DEFAULT = 10;
    private ConcurrentLinkedQueue<JDCConnection> list;
    private ConcurrentHashMap<JDCConnection, JDCConnection> mapInUse;
    private String queueName;
    private ArrayList<ConnectionPool> readers;
    private ArrayList<JDCConnection> writers;
    private AtomicInteger count;
    private AtomicInteger useCount;
    // Controls the size of ALL live connections
    private AtomicInteger poolDBSize;
    private DBAccess dbAccess;
    private String poolName;
    private String url;
    private String user;
    private String password;
    // Bounds of the pool size
    private int poolSizeMin;
    private int poolSizeMax;
    private boolean readOnly;

    private boolean connectionDebug = false;

    public ConnectionQueue(DBAccess aDBAccess, String aPoolName, String anUrl,
            String anUser, String aPassword, int aMinPool, int aMaxPool,
            boolean aReadOnly) throws SQLException {

        count = new AtomicInteger(0);
        useCount = new AtomicInteger(0);
        queueName = new String(aPoolName);
        poolName = new String(aPoolName);
        url = new String(anUrl);
        user = new String(anUser);
        password = new String(aPassword);
        poolSizeMin = aMinPool;
        poolSizeMax = aMaxPool;
        dbAccess = aDBAccess;
        readOnly = aReadOnly;
        list = new ConcurrentLinkedQueue<JDCConnection>();
        mapInUse = new ConcurrentHashMap<JDCConnection, JDCConnection>();
        readers = new ArrayList<ConnectionPool>();
        writers = new ArrayList<JDCConnection>();
        JDCConnection conn = null;
        int poolSizeTmp = 0;
        if (aMinPool >= 0) {
            poolSizeTmp = aMinPool;
        } else {
            poolSizeTmp = POOL_SIZE_DEFAULT;
        }
        if (aMaxPool < poolSizeTmp) {
            poolSizeMax = poolSizeTmp;
        } else {
            poolSizeMax = aMaxPool;
        }
        readOnly = aReadOnly;
        poolDBSize = new AtomicInteger(0);
        for (int i = 0; i < poolSizeTmp; i++) {
            conn = createConnection();
            addConnection(conn);
        }
    }

    public String getQueueName() {
        return queueName;
    }

    public synchronized void wakeUp() {
        notifyAll();
    }

    public synchronized void addConnection(JDCConnection aCon) {
        if (aCon == null) {
            return;
        }
        if (list.contains(aCon)) {
            cat.error("The list of available connections already contains "
                    + "this connection! " + aCon);
            return;
        }
        list.add(aCon);
        count.incrementAndGet();
        JDCConnection b = mapInUse.remove(aCon);
        if (b != null) {
            useCount.decrementAndGet();
        }
        if (cat.isDebugEnabled() && connectionDebug) {
            cat.debug("DBCONN - Adding connection " + aCon + " to queue: "
                    + count.get() + " In Use: " + useCount.get() + " Thread Name: "
                    + Thread.currentThread().getName() + " list=" + list.toString());
        }
        notifyAll();
    }

    public synchronized void addConnectionInUse(JDCConnection aCon) {
        if (aCon == null) {
            return;
        }
        mapInUse.put(aCon, aCon);
        useCount.incrementAndGet();
    }

    public synchronized void removeConnection(JDCConnection aCon) {
        if (aCon == null) {
            return;
        }
        // Remove it from both lists to be thorough
        boolean b = list.remove(aCon);
        if (b) {
            count.decrementAndGet();
        }
        JDCConnection b2 = mapInUse.remove(aCon);
        if (b2 != null) {
            useCount.decrementAndGet();
        }
        // Now Decrement Pool
        int size = poolDBSize.decrementAndGet();
        if (size < 0) {
            poolDBSize.set(0);
        }
        notifyAll();
    }

    public synchronized JDCConnection getConnection() {
        JDCConnection conn = null;
        boolean interrupted = false;

        while (conn == null) {
            if (cat.isDebugEnabled() && connectionDebug) {
                cat.debug("DBCONN - Getting connection from queue: " + count.get()
                        + " In Use: " + useCount.get() + " Thread Name: "
                        + Thread.currentThread().getName());
            }
            conn = getConn();
            if (conn != null) {
                mapInUse.put(conn, conn);
                useCount.incrementAndGet();
            }
            try {
                if (conn == null) {
                    if (poolDBSize.get() >= poolSizeMax) {
                        if (cat.isDebugEnabled() && connectionDebug) {
                            cat.debug("DBCONN - waiting for connection Thread "
                                    + "Name: " + Thread.currentThread().getName());
                        }
                        wait();
                    } else {
                        try {
                            if (cat.isDebugEnabled() && connectionDebug) {
                                cat.debug("DBCONN - Trying to create connection Thread Name: "
                                        + Thread.currentThread().getName());
                            }
                            conn = createConnection();
                            if (conn != null) {
                                mapInUse.put(conn, conn);
                                useCount.incrementAndGet();
                            }
                        } catch (SQLException se) {
                            cat.warn("Failed to create connection: " + se);
                            wait(1000);
                        }
                    }
                }
            } catch (InterruptedException e) {
                interrupted = true;
            }
        }
        if (interrupted) {
            Thread.currentThread().interrupt();
        }
        return conn;
    }

    private JDCConnection getConn() {
        try {
            if (count.get() <= 0) {
                return null;
            }
            JDCConnection conn = list.remove();
            if (conn != null) {
                count.decrementAndGet();
            }
            return conn;
        } catch (NoSuchElementException e) {
            // This error is normal if all the connections are in use.
            return null;
        }
    }

    public String getPoolName() {
        return poolName;
    }

    public int getMinPoolSize() {
        return poolSizeMin;
    }

    public int getMaxPoolSize() {
        return poolSizeMax;
    }

    public JDCConnection createConnection() throws SQLException {
        JDCConnection c = null;
        if (poolDBSize.get() >= this.poolSizeMax) {
            return c;
        }
        try {
            if (cat.isDebugEnabled() && connectionDebug) {
                cat.debug("DBCONN - ConnectionPool: in Creating connection: Pool Size " + 
                    poolDBSize.get() + " " + url + " " + user);
            }
            Connection conn = null;
            if (dbAccess != null) {
                conn = dbAccess.getConnection(url, user, password);
            } else {
                conn = DriverManager.getConnection(url, user, password);
            }
            try {
                conn.setReadOnly(readOnly);
            } catch (SQLException re) {
                try {
                    conn.close();
                } catch (SQLException ce) {
                }
                throw re;
            }
            
            c = new JDCConnection(conn, this);
            poolDBSize.incrementAndGet();
        } catch (SQLException se) {
            if (!cat.isDebugEnabled()) {
                cat.warn("DBCONN - Creating Connection: " + se.getMessage());
            } else {
                cat.warn("DBCONN - Creating Connection: ", se);
            }
            throw se;
        }
        if (cat.isDebugEnabled() && connectionDebug) {
            cat.debug("DBCONN - ConnectionPool: out Creating connection: Pool Size " + 
                poolDBSize.get() + " " + url + " " + user);
        }
        return c;
    }

    public synchronized JDCConnection getConnectionNoWait() {
        try {
            if (count.get() <= 0) {
                return null;
            }
            JDCConnection conn = list.remove();
            if (conn != null) {
                count.decrementAndGet();
                mapInUse.put(conn, conn);
                useCount.incrementAndGet();
            }
            return conn;
        } catch (NoSuchElementException e) {
            // This error is normal if all the connections are in use.
            return null;
        }
    }

    public int size() {
        return count.get();
    }

    public int getPoolSize() {
        return count.get() + useCount.get();
    }

    public void close() {
        if (list != null) {
            while (!list.isEmpty()) {
                JDCConnection conn = list.remove();
                if (conn != null) {
                    count.decrementAndGet();
                    try {
                        conn.closeConnection();
                    } catch (SQLException e) {
                    }
                }
            }
            list.clear();
        }
        if (mapInUse != null) {
            Iterator<JDCConnection> it = mapInUse.keySet().iterator();
            while (it.hasNext()) {
                JDCConnection conn = it.next();
                if (conn != null) {
                    useCount.decrementAndGet();
                    try {
                        conn.closeConnection();
                    } catch (SQLException e) {
                    }
                }
            }
            mapInUse.clear();
        }
        list = null;
        count = null;
        mapInUse = null;
        useCount = null;
    }

    public synchronized void addReader(ConnectionPool aReader) {
        readers.add(aReader);
    }

    public synchronized void removeReader(ConnectionPool aReader) {
        readers.remove(aReader);
    }

    public synchronized void addWriter(JDCConnection aWriter) {
        writers.add(aWriter);
    }

    public synchronized void removeWriter(JDCConnection aWriter) {
        writers.remove(aWriter);
    }
}
