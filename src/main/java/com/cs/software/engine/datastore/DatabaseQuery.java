package com.cs.software.engine.datastore;

import com.cs.software.api.DataStoreParamIntf;
import com.cs.software.engine.datastore.database.DBAccess;
import com.cs.software.engine.datastore.database.DataSourceMgr;
import com.cs.software.engine.queue.QueueWriter;
import com.cs.software.engine.util.Timer;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.math.BigDecimal;
import java.sql.CallableStatement;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DatabaseQuery {

    private Logger cat = LoggerFactory.getLogger(DatabaseQuery.class.getName());
    private static Hashtable<String , MetadataIntf > metaCache = null;

    public static boolean DatabaseQueryPerf = false;
    public static boolean DatabaseQueryDataPerf = false;
    public static boolean DatabasePerf = false;

    // default error code returned by getDefError
    private static final int DEF_ERROR_CODE = -2838;
    private static final int RETRY_COUNT = 10;
    private static final int RETRY_SLEEP = 500;

    protected Timer timerDB;
    protected Timer timerDBQuery;
    protected Timer timerDBData;

    private DataSourceMgr dataSourceMgr;
    private DataSourceIntf dataSource;
    private DBAccessIntf dbAccess;
    private Connection connection;             // required to allow scoping
    private List<String> batchSqlList;
    private Hashtable<String , DataView > myCache;
    private String databasePoolName;           // DSN for SQL connection
    private String dateFormat;                 // Used for date conversion
    private Integer cursorType;
    private long queryRecordCount;
    private int openTxnsCount;                 // track open transaction requests
    private int startRange = 0;
    private int maxRows = 0;

    private boolean clearDataSw ; // Default = true
    private boolean queryRecordCountFlag;
    private boolean dataMapFlag;
    private boolean dataMapTypeStringFlag;
    private boolean trimFlag;
    private boolean noCursorFlag; // Default taken from DBAccess.noCursor
    private boolean multipleCommitsFlag;
    private boolean turnOffLog;




    // -----------
    // Constructor
    // --------------------------------------------------------------------------------
    public DatabaseQuery() {
        // create default metadata cache
        synchronized (DatabaseQuery.class) {
            if (metaCache == null)
                metaCache = new Hashtable<String , MetadataIntf > (50, .75F);
        }

        batchSqlList = null;
        clearDataSw = true;
        myCache = new Hashtable<String , DataView > (11, .75F);

        dataSourceMgr = DataSourceMgr.getInstance();
        dataSource = null;
        connection = null;
        openTxnsCount = 0;
        trimFlag = true;
        noCursorFlag = DBAccess.noCursor;
    }
    // ---------------------------------------------
    // initialises a new instance of DatabaseAdaptor
    // with a pool name given.
    // ---------------------------------------------
    public DatabaseQuery(String aPoolName) throws Exception  {

        // create default metadata cache
        synchronized (DatabaseQuery.class) {
            if (metaCache == null)
                metaCache = new Hashtable<String , MetadataIntf > (50, .75F);
        }

        trimFlag = true;
        databasePoolName = aPoolName;
        batchSqlList = null;

        clearDataSw = true;
        myCache = new Hashtable<String , DataView > (11, .75F);

        dataSourceMgr = DataSourceMgr.getInstance();
        dataSource = this.dataSourceMgr.getDataSource(aPoolName);
        if (dataSource != null) {
            this.dbAccess = dataSource.getDBAccess();
        } else {
            cat.error("No Data Source object set for: " + aPoolName);
        }
        connection = null;
        openTxnsCount = 0;
        noCursorFlag = DBAccess.noCursor;
    }
    //==================================

    public void turnOfflogging(boolean aFlag){
        this.turnOffLog=aFlag;
    }

    private void setTimers(){
        if (DatabasePerf && timerDB == null)
            timerDB = new Timer();

        if (DatabaseQueryPerf && timerDBQuery == null)
            timerDBQuery = new Timer();

        if (DatabaseQueryDataPerf && timerDBData == null)
            timerDBData = new Timer();

    }
    public boolean isSQLServer() {
        String vendorName =  dbAccess.getVendorName() ;
        if (vendorName.equals("SQLServer"))
            return true;
        else
            return false;
    }

    public boolean isOracle() {
        String vendorName =  dbAccess.getVendorName() ;
        if (vendorName.equals("Oracle"))
            return true;
        else
            return false;
    }

    public boolean isNoCursorFlag() {
        return noCursorFlag;
    }

    public void setNoCursorFlag(boolean aFlag) {
        this.noCursorFlag = aFlag;
    }

    public Integer getCursorType() {
        return cursorType;
    }

    public void setCursorType(Integer aCursorType) {
        this.cursorType = aCursorType;
    }

    public void setTrimFlag(boolean aTrimFlag) {
        this.trimFlag = aTrimFlag;
    }

    // flag to set/unset datatype map
    public void setDataMapFlag(boolean aFlag) {
        this.dataMapFlag = aFlag;
    }

    public void setDataMapType(boolean aFlag,
        String aDateFormat) {
        this.dataMapTypeStringFlag = aFlag;
        this.dateFormat = aDateFormat;
    }
    // -----------------------------------
    // return the database poolname in use
    // by this DatabaseAdapter
    // -----------------------------------
    public String getDatabasePoolName() {
        return this.databasePoolName;
    }

    public DataSourceIntf getDataSource() {
        return this.dataSource;
    }

    public DBAccessIntf getDBAccess() {
        return this.dbAccess;
    }
    // ------------------------------------------------------
    // method to tell database adaptor to use new datasource
    // ------------------------------------------------------
    public void setDatabasePool(String aPoolName)
        throws Exception {

        this.dataSource = this.dataSourceMgr.getDataSource(aPoolName);
        this.dbAccess = dataSource.getDBAccess();
        this.databasePoolName = aPoolName;
    }
    // --------------------------------------------------------------
    // method to clear the data in the buffer.
    //
    //  true = clear the buffer before adding new record        (Default)
    //  flase = do nt clear the buffer, and append new record
    //
    // --------------------------------------------------------------
    public void setClearData(boolean aFlag) {
        this.clearDataSw = aFlag;
    }
    // -------------------------------------------------------
    // Method to perform a sql based query on the data source
    // with params as DataStoreParamIntf
    // -------------------------------------------------------
    public void doQuery(String aRefName, String aSqlStr, List<DataStoreParamIntf > aParams)
        throws Exception {

        if (cat.isDebugEnabled()) {
            cat.debug(this + " " + this.connection + " doQuery0: sql (" + aRefName + ")= " + aSqlStr);
            cat.debug("params: " + aParams);
        }

        PreparedStatement sQuery = null;
        ResultSet resultSet = null;
        DataStoreParamIntf parm = null;
        try {
            if (DatabasePerf) {
                setTimers();
                timerDB.setStartTime();
            }
            if (this.dataSource == null) { throw new Exception("DataSource is null - undefined"); }
            if (this.connection == null) {
                this.connection = this.dataSource.getConnection();
            }
            if (noCursorFlag)
                sQuery = this.connection.prepareStatement(aSqlStr);
            else {
                if (cursorType != null)
                    sQuery = this.connection.prepareStatement(aSqlStr, cursorType.intValue(), ResultSet.CONCUR_READ_ONLY);
                else
                    sQuery = this.connection.prepareStatement(aSqlStr, DBAccess.SCROLL_TYPE, ResultSet.CONCUR_READ_ONLY);
            }

            // process the list of params
            Iterator<DataStoreParamIntf > it = aParams.iterator();
            int i = 1; // Parameter Position starting at 1
            while (it.hasNext()) {
                parm = it.next();
                if (parm.isUse()) {
                    this.dbAccess.setParam(sQuery, parm.getSqlDataType(), parm.getValue(), i);
                    i++;
                }
            }

            if (DatabaseQueryPerf) {
                setTimers();
                timerDBQuery.setStartTime();
            }

            resultSet = sQuery.executeQuery();

            if (DatabaseQueryPerf) {
                timerDBQuery.setEndTime();
                cat.info("TIMER: " + this + " Database Query (P?) Start: " + timerDBQuery.getStartTime() + " End: " +
                    timerDBQuery.getEndTime() + " Total: " + timerDBQuery.getTotalTime());
            }

            if (resultSet == null) {            // Possible debugging problem
                cat.error("No data in resultset. Check DB tables!");
            }

            if (DatabaseQueryDataPerf) {
                setTimers();
                timerDBData.setStartTime();
            }

            this.setData(aRefName, resultSet);

            if (DatabaseQueryDataPerf) {
                timerDBData.setEndTime();
                cat.info("TIMER: " + this + " Database Query Data Start: " + timerDBData.getStartTime() + " End: " +
                    timerDBData.getEndTime() + " Total: " + timerDBData.getTotalTime());
            }

            if (resultSet != null) {
                resultSet.close();
                resultSet = null;
            }

        } catch (SQLException sqe) {
            cat.error("SQL Exception Error: " + sqe.getMessage() + " : " + logDbParams(aSqlStr, aParams));

            int error = sqe.getErrorCode();
            int runs = 0;
            while (this.dbAccess.isSQLRetryError(error) || runs == 0 && error == 0) {
                runs++;
                if (runs > 2) {
                    try {
                        Thread.sleep(RETRY_SLEEP);
                    } catch (Exception qx) {}
                }
                closeResultSet(resultSet);
                closeStatement(sQuery);
                closeSqlConnection();

                try {
                    if (this.connection == null)
                        this.connection = this.dataSource.getConnection();

                    if (noCursorFlag)
                        sQuery = this.connection.prepareStatement(aSqlStr);
                    else {
                        if (cursorType != null)
                            sQuery = this.connection.prepareStatement(aSqlStr, cursorType.intValue(), ResultSet.CONCUR_READ_ONLY);
                        else
                            sQuery = this.connection.prepareStatement(aSqlStr, DBAccess.SCROLL_TYPE, ResultSet.CONCUR_READ_ONLY);
                    }

                    // process the list of params
                    Iterator<DataStoreParamIntf > it = aParams.iterator();
                    int i = 1; // Parameter Position starting at 1
                    while (it.hasNext()) {
                        parm = it.next();
                        if (parm.isUse()) {
                            this.dbAccess.setParam(sQuery, parm.getSqlDataType(), parm.getValue(), i);
                            i++;
                        }
                    }

                    cat.error("doQuery0 - Retrying SQL Exception, Error: " + error + ", " + sqe);

                    error = 0;
                    resultSet = null;
                    resultSet = sQuery.executeQuery();

                    this.setData(aRefName, resultSet);

                    closeResultSet(resultSet);
                    resultSet = null;
                } catch (SQLException sqe2) {
                    error = sqe2.getErrorCode();
                    if (error == 0) {
                        error = -1;
                        System.out.println("DB returned zero force rerun");
                    }
                    if (runs == RETRY_COUNT) {
                        cat.error("SQL Retry Exception doQuery0: " + aSqlStr + " Error: " + sqe.getMessage());
                        throw new Exception("SQL Retry0 Exception processing SQL: " + sqe2);
                    }
                }
            }

            // Retries did not succeed or error not retryable: rethrow exception.
            if (error != 0) {
                throw new Exception("SQL Exception process Query0: " + sqe.getMessage());
            }

        } catch (Exception ex) {
            ex.printStackTrace();
            cat.warn("Exception process Query: " + ex + " : Ref Name : " + aRefName +
                " : " + logDbParams(aSqlStr, aParams));
            throw new Exception("Exception process Query: " + ex);
        } finally {
            closeResultSet(resultSet);
            resultSet = null;
            try {
                sQuery.close();
            } catch (SQLException e1) {
                cat.warn("SQL Exception closing Query: " + e1.getMessage());

                if (cat.isDebugEnabled())
                    e1.printStackTrace();
            } catch (Exception ex) {
                cat.warn("in doQuery.. Exception: " + ex.toString());
                if (cat.isDebugEnabled())
                    ex.printStackTrace();
            }
            closeSqlConnection();
            if (queryRecordCountFlag) {
                try {
                    queryRecordCountFlag = false;
                    this.doCountQuery(aSqlStr, aParams);
                } catch (Exception e) {
                    e.printStackTrace();
                    cat.warn("Redirecting exception to log file: ", e);
                }
                queryRecordCountFlag = true;
            }
            if (DatabasePerf) {
                timerDB.setEndTime();
                cat.info("TIMER: " + this + " Database Start: " + timerDB.getStartTime() + " End: " +
                    timerDB.getEndTime() + " Total: " + timerDB.getTotalTime());
            }
        }

    }
    //
    // Backwards compatible support method. If aListIsParams is true the list
    // holds DataStoreParamIntf objects and is passed on as such; otherwise the
    // list holds plain Object values.
    //
    public void doQuery(String aRefName, String aSqlStr, List<Object > aParams, boolean aListIsParams)
        throws Exception {

        List<DataStoreParamIntf > dsParams = null;
        if (aListIsParams) {
            dsParams = new ArrayList<DataStoreParamIntf > ();
            for (int i = 0; i < aParams.size(); i++)
                dsParams.add((DataStoreParamIntf)aParams.get(i));

            doQuery(aRefName, aSqlStr, dsParams);
            return;
        }

        if (cat.isDebugEnabled()) {
            cat.debug(this + " " + this.connection + " doQuery1: sql (" + aRefName + ")= " + aSqlStr);
            cat.debug("params: " + aParams);
        }

        PreparedStatement sQuery = null;
        ResultSet resultSet = null;
        Object param = null;
        String errmsg = null;
        try {
            if (DatabasePerf) {
                setTimers();
                timerDB.setStartTime();
            }
            if (this.dataSource == null) { throw new Exception("DataSource is null - undefined"); }
            if (this.connection == null) {
                this.connection = this.dataSource.getConnection();
            }
            if (noCursorFlag)
                sQuery = this.connection.prepareStatement(aSqlStr);
            else {
                if (cursorType != null)
                    sQuery = this.connection.prepareStatement(aSqlStr, cursorType.intValue(), ResultSet.CONCUR_READ_ONLY);
                else
                    sQuery = this.connection.prepareStatement(aSqlStr, DBAccess.SCROLL_TYPE, ResultSet.CONCUR_READ_ONLY);
            }

            // process the list of params
            Iterator<Object > it = aParams.iterator();
            int i = 1; // Parameter Position starting at 1
            while (it.hasNext()) {
                param = it.next();
                errmsg = "processing param[" + (i - 1) + "] = " + param;
                if (param instanceof Date) {
                    sQuery.setDate(i, (java.sql.Date)param);
                } else if (param instanceof java.util.Date && !(param instanceof Timestamp)) {
                    sQuery.setDate(i, new java.sql.Date(((java.util.Date)param).getTime()));
                } else {
                    sQuery.setObject(i, param);
                }
                i++;
            }

            errmsg = "executing query";

            if (DatabaseQueryPerf) {
                setTimers();
                timerDBQuery.setStartTime();
            }

            resultSet = sQuery.executeQuery();
            if (DatabaseQueryPerf) {
                timerDBQuery.setEndTime();
                cat.info("TIMER: " + this + " Database Query (P?) Start: " + timerDBQuery.getStartTime() + " End: " +
                    timerDBQuery.getEndTime() + " Total: " + timerDBQuery.getTotalTime());
            }

            if (DatabaseQueryDataPerf) {
                setTimers();
                timerDBData.setStartTime();
            }

            this.setData(aRefName, resultSet);

            if (DatabaseQueryDataPerf) {
                timerDBData.setEndTime();
                cat.info("TIMER: " + this + " Database Query Data Start: " + timerDBData.getStartTime() + " End: " +
                    timerDBData.getEndTime() + " Total: " + timerDBData.getTotalTime());
            }

            if (resultSet != null) {
                resultSet.close();
                resultSet = null;
            }
        } catch (SQLException sqe) {
            String msg = "SQL Exception " + errmsg + ": " + sqe;
            cat.error(msg);
            int error = sqe.getErrorCode();
            int runs = 0;
            while (this.dbAccess.isSQLRetryError(error) || runs == 0 && error == 0) {
                runs++;
                if (runs > 2) {
                    try {
                        Thread.sleep(RETRY_SLEEP);
                    } catch (Exception qx) {}
                }

                closeResultSet(resultSet);
                closeStatement(sQuery);
                closeSqlConnection();

                try {
                    if (this.connection == null)
                        this.connection = this.dataSource.getConnection();

                    if (noCursorFlag)
                        sQuery = this.connection.prepareStatement(aSqlStr);
                    else {
                        if (cursorType != null)
                            sQuery = this.connection.prepareStatement(aSqlStr, cursorType.intValue(), ResultSet.CONCUR_READ_ONLY);
                        else
                            sQuery = this.connection.prepareStatement(aSqlStr, DBAccess.SCROLL_TYPE, ResultSet.CONCUR_READ_ONLY);
                    }

                    // process the list of params
                    Iterator<Object > it = aParams.iterator();
                    int i = 1; // Parameter Position starting at 1
                    while (it.hasNext()) {
                        param = it.next();
                        if (param instanceof Date) {
                            sQuery.setDate(i, (java.sql.Date)param);
                        } else if (param instanceof java.util.Date && !(param instanceof Timestamp)) {
                            sQuery.setDate(i, new java.sql.Date(((java.util.Date)param).getTime()));
                        } else {
                            sQuery.setObject(i, param);
                        }
                        i++;
                    }

                    cat.error("doQuery1 - Retrying SQL Exception, Error: " + error + ", " + sqe);

                    error = 0;
                    resultSet = null;
                    resultSet = sQuery.executeQuery();

                    this.setData(aRefName, resultSet);

                    closeResultSet(resultSet);
                    resultSet = null;
                } catch (SQLException sqe2) {
                    error = sqe2.getErrorCode();
                    if (error == 0) {
                        error = -1;
                        System.out.println("DB returned zero force rerun");
                    }
                    if (runs == RETRY_COUNT) {
                        cat.error("Max SQL Retries - Exception doQuery1: " + aSqlStr + " Error: " + sqe.getMessage());
                        throw new Exception("SQL Retry1 Exception processing SQL: " + sqe2);
                    }
                }

            }

            if (error != 0) {
                sqe.printStackTrace();
                if (aListIsParams) {
                    errmsg = "SQL Exception processing Query (param = " + param + "): " + sqe.getMessage() +
                        " : " + logDbParams(aSqlStr, dsParams);
                } else {
                    errmsg = "SQL Exception processing Query (param = " + param + "): " + sqe.getMessage() +
                        " : " + logParams(aSqlStr, aParams);
                }

                throw new Exception("SQL Exception process Query (2): " + sqe.getMessage());
            }
        } catch (Exception ex) {
            String msg = "Exception " + errmsg + ": " + ex;
            cat.error(msg);
            if (cat.isDebugEnabled())
                ex.printStackTrace();

            if (aListIsParams) {
                errmsg = "Exception process Query (param = " + param + "): " + ex +
                    " : " + logDbParams(aSqlStr, dsParams);
            } else {
                errmsg = "Exception process Query (param = " + param + "): " + ex +
                    " : " + logParams(aSqlStr, aParams);
            }
            cat.error(errmsg);
            throw new Exception(msg);
        } finally {
            closeResultSet(resultSet);
            resultSet = null;

            try {
                sQuery.close();
            } catch (SQLException e1) {
                cat.error("SQL Exception closing Query: " + e1.getMessage());

                if (cat.isDebugEnabled())
                    e1.printStackTrace();
            } catch (Exception ex) {
                cat.error("in doQuery.. Exception: " + ex.toString());
                if (cat.isDebugEnabled())
                    ex.printStackTrace();
            }

            closeSqlConnection();
            if (queryRecordCountFlag) {
                try {
                    queryRecordCountFlag = false;
                    doCountQuery(aSqlStr, aParams, aListIsParams);
                } catch (Exception e) {
                    e.printStackTrace();
                    cat.warn("Redirecting exception to log file: ", e);
                }
                queryRecordCountFlag = true;
            }
            if (DatabasePerf) {
                timerDB.setEndTime();
                cat.info("TIMER: " + this + " Database Start: " + timerDB.getStartTime() + " End: " +
                    timerDB.getEndTime() + " Total: " + timerDB.getTotalTime());
            }
        }
    }

    // ---------------------------------------------------
    // build a resultSet from the sql query .. no params
    // ---------------------------------------------------
    public void doQuery(String aRefName, String aSqlStr)
        throws Exception
        {

        if (cat.isDebugEnabled())
            cat.debug(this + " " + this.connection + " doQuery2: sql (" + aRefName + ")= " + aSqlStr);

        PreparedStatement sQuery = null;
        ResultSet resultSet = null;

        try {
            if (DatabasePerf) {
                setTimers();
                timerDB.setStartTime();
            }

            if (this.dataSource == null) { throw new Exception("DataSource is null - undefined"); }
            if (this.connection == null) {
                this.connection = this.dataSource.getConnection();
            }

            if (noCursorFlag)
                sQuery = this.connection.prepareStatement(aSqlStr);
            else {
                if (cursorType != null)
                    sQuery = this.connection.prepareStatement(aSqlStr, cursorType.intValue(), ResultSet.CONCUR_READ_ONLY);
                else
                    sQuery = this.connection.prepareStatement(aSqlStr, DBAccess.SCROLL_TYPE, ResultSet.CONCUR_READ_ONLY);
            }

            if (DatabaseQueryPerf) {
                setTimers();
                timerDBQuery.setStartTime();
            }

            resultSet = sQuery.executeQuery();

            if (DatabaseQueryPerf) {
                timerDBQuery.setEndTime();
                cat.info("TIMER: " + this + " Database Query (P:" + aRefName + ") Start: " + timerDBQuery.getStartTime() + " End: " +
                    timerDBQuery.getEndTime() + " Total: " + timerDBQuery.getTotalTime());
            }

            if (DatabaseQueryDataPerf) {
                setTimers();
                timerDBData.setStartTime();
            }

            this.setData(aRefName, resultSet);

            if (DatabaseQueryDataPerf) {
                timerDBData.setEndTime();
                cat.info("TIMER: " + this + " Database Query Data (" + aRefName + ") Start: " + timerDBData.getStartTime() + " End: " +
                    timerDBData.getEndTime() + " Total: " + timerDBData.getTotalTime());
            }

            if (resultSet != null) {
                resultSet.close();
                resultSet = null;
            }

        } catch (SQLException sqe) {
            cat.error("SQL Exception process Query: " + sqe.getMessage() + " : Ref Name : " + aRefName +
                " : The Query : " + aSqlStr);
            int error = sqe.getErrorCode();
            int runs = 0;
            while (this.dbAccess.isSQLRetryError(error) || runs == 0 && error == 0) {
                runs++;
                if (runs > 2) {
                    try {
                        Thread.sleep(RETRY_SLEEP);
                    } catch (Exception qx) {}
                }
                closeResultSet(resultSet);
                closeStatement(sQuery);
                closeSqlConnection();

                try {
                    if (this.connection == null)
                        this.connection = this.dataSource.getConnection();

                    if (noCursorFlag)
                        sQuery = this.connection.prepareStatement(aSqlStr);
                    else {
                        if (cursorType != null)
                            sQuery = this.connection.prepareStatement(aSqlStr, cursorType.intValue(), ResultSet.CONCUR_READ_ONLY);
                        else
                            sQuery = this.connection.prepareStatement(aSqlStr, DBAccess.SCROLL_TYPE, ResultSet.CONCUR_READ_ONLY);
                    }

                    cat.error("doQuery2 - Retrying SQL Exception, Error: " + error + ", " + sqe);
                    error = 0;
                    resultSet = null;
                    resultSet = sQuery.executeQuery();

                    this.setData(aRefName, resultSet);

                    closeResultSet(resultSet);
                    resultSet = null;
                } catch (SQLException sqe2) {
                    error = sqe2.getErrorCode();
                    if (error == 0) {
                        error = -1;
                        System.out.println("DB returned zero force rerun");
                    }
                    if (runs == RETRY_COUNT) {
                        cat.error("Max SQL Retries - Exception doQuery2: " + aSqlStr + " Error: " + sqe2.getMessage());
                        throw new Exception("SQL Retry (3) Exception processing SQL: " + sqe2);
                    }
                }
            }

            // Retries did not succeed or error not retryable: rethrow exception.
            if (error != 0) {
                throw new Exception("SQL Exception process Query2: " + sqe.getMessage());
            }

        } catch (Exception ex) {
            cat.error("Exception process Query: " + ex + " : Ref Name : " + aRefName +
                " : The Query : " + aSqlStr);
            throw new Exception("Exception process Query: " + ex);
        } finally {
            closeResultSet(resultSet);
            resultSet = null;
            try {
                if (sQuery != null) {
                    sQuery.close();
                }
            } catch (SQLException e1) {
                cat.error("SQL Exception closing Query: " + e1.getMessage());

                if (cat.isDebugEnabled())
                    e1.printStackTrace();
            } catch (Exception ex) {
                cat.error("in doQuery.. Exception: " + ex.toString());
                if (cat.isDebugEnabled())
                    ex.printStackTrace();
            }

            closeSqlConnection();
            if (queryRecordCountFlag) {
                try {
                    queryRecordCountFlag = false;
                    this.doCountQuery(aSqlStr, null, false);
                } catch (Exception e) {
                    e.printStackTrace();
                    cat.warn("Redirecting exception to log file: ", e);
                }
                queryRecordCountFlag = true;
            }
            if (DatabasePerf) {
                timerDB.setEndTime();
                cat.info("TIMER: " + this + " Database (" + aRefName + ") Start: " + timerDB.getStartTime() + " End: " +
                    timerDB.getEndTime() + " Total: " + timerDB.getTotalTime());
            }
        }

    }

    // ------------------------------------------------------
    // method to do a quick count of the query record
    //
    // Is the user MUST be careful of SQl statement being
    // linked together such as "aSql; aSql; ect ect ect"
    // as this will cause this routine to blow up.
    //
    // ------------------------------------------------------
    public void doCountQuery(String aSql, List<DataStoreParamIntf > aParams)
        throws Exception {

        if (cat.isDebugEnabled()) {
            cat.debug("doCountQuery: sql= " + aSql);
            cat.debug("params: " + aParams);
        }

        String tmpSql = getCountSql(aSql);

        String tmpRef = new String("DatabaseAdpater_COUNT");
        DatabaseQuery da = new DatabaseQuery(this.databasePoolName);

        try {
            if (aParams != null)
                da.doQuery(tmpRef, tmpSql, aParams);
            else
                da.doQuery(tmpRef, tmpSql);
            DataView countView = da.getDataView(tmpRef);
            if (countView.getRowCount() > 0) {
                queryRecordCount = Long.valueOf(countView.getFieldStr(0, 0)).longValue();
            } else {
                queryRecordCount = 0;
            }
        } finally {
            if (da != null)
                da.removeMetadata(tmpRef);
        }
    }
    //
    // Backwards compatible support method for a List of Object values;
    // aFlag is passed on as aListIsParams.
    //
    public void doCountQuery(String aSql, List<Object > aParams, boolean aFlag)
        throws Exception {

        if (cat.isDebugEnabled()) {
            cat.debug("doCountQuery: sql= " + aSql);
            cat.debug("params: " + aParams);
        }

        String tmpSql = getCountSql(aSql);

        String tmpRef = new String("DatabaseAdpater_COUNT");
        DatabaseQuery da = new DatabaseQuery(this.databasePoolName);
        try {
            if (aParams != null)
                da.doQuery(tmpRef, tmpSql, aParams, aFlag);
            else
                da.doQuery(tmpRef, tmpSql);

            DataView countView = da.getDataView(tmpRef);
            if (countView.getRowCount() > 0) {
                queryRecordCount = Long.valueOf(countView.getFieldStr(0, 0)).longValue();
            } else {
                queryRecordCount = 0;
            }
        } finally {
            if (da != null)
                da.removeMetadata(tmpRef);
        }
    }

    /*
     * Builds a count query by wrapping the supplied SQL in a derived table, e.g.
     * SELECT ID FROM TABLE WHERE ID=1 becomes
     * SELECT COUNT(*) FROM ( SELECT ID FROM TABLE WHERE ID=1 ) CNTER
     * Everything from the first " ORDER BY " on is dropped.
     */
    public String getCountSql(String aSql) {
        String tmpSql;
        int pos;
        tmpSql = "SELECT COUNT(*) FROM ( " + aSql;
        // strip the ORDER BY clause from the wrapped query
        pos = tmpSql.indexOf(" ORDER BY ");
        if ( pos > 0 ) {
            tmpSql = tmpSql.substring( 0, pos );
        }
        tmpSql = tmpSql + " ) CNTER";
        return tmpSql;
    }

    public boolean isQueryRecordCount() {
        return queryRecordCountFlag;
    }

    public void setQueryRecordCount(boolean aFlag) {
        this.queryRecordCountFlag = aFlag;
    }

    public long getQueryRecordCount() {
        return queryRecordCount;
    }

    // -----------------------------------------
    // This is to call and execute a stored procedure
    // This routine assume no return from SQL Server
    // -----------------------------------------
    public void doStoredProcedure(String aStoredProcedureName, String[] aParams)
        throws Exception {

        doStoredProcedure(aStoredProcedureName, aParams, false);
    }
    // -----------------------------------------
    // This is to call and execute a stored procedure
    // This routine assume no return from SQL Server
    //
    // If isFunction is true, the output of the stored procedure is integer,
    // and we return it here (as int)
    // -----------------------------------------
    public int doStoredProcedure(String aStoredProcedureName, String[] aParams, boolean isFunction)
        throws Exception {

        if (cat.isDebugEnabled()) {
            cat.debug(this + " doStoredProcedure: " + aStoredProcedureName);
            cat.debug("params: " + aParams.toString());
        }

        CallableStatement storedProcedure = null;
        ResultSet resultSet = null;
        try {
            if (this.dataSource == null)
                { throw new Exception("DataSource is null - undefined"); }

            if (this.connection == null)
                this.connection = this.dataSource.getConnection();

            //Create SQL Stmt

            String call = "{call ";

            if (isFunction)
                call = "{? = call ";

            StringBuilder buf = new StringBuilder(call);

            buf.append(aStoredProcedureName);
            buf.append("(");
            for (int i = 0; i < aParams.length; i++) {
                if (i > 0)
                    buf.append(",");
                buf.append("?");
            }
            buf.append(")");
            buf.append("}");

            storedProcedure = this.connection.prepareCall(buf.toString());

            // process the list of params; for a function position 1 is the return value
            for (int i = 0; i < aParams.length; i++) {
                storedProcedure.setString(isFunction ? i + 2 : i + 1, aParams[i]);
            }

            if (isFunction)
                storedProcedure.registerOutParameter(1, Types.NUMERIC);

            storedProcedure.execute();

            resultSet = storedProcedure.getResultSet();

            int returnVal = 0;
            if (isFunction)
                returnVal = storedProcedure.getInt(1);

            if (resultSet != null) {
                this.setData(aStoredProcedureName, resultSet);
                resultSet.close();
                resultSet = null;
            }

            return (returnVal);

        } catch (SQLException sqe) {
            cat.error("SQL Exception processing Strored Procedure: " + sqe.getMessage());
            throw new Exception("SQL Exception processing Strored Procedure: " + sqe.getMessage());
        } catch (Exception ex) {
            cat.error("Exception processing Strored Procedure: " + ex);
            throw new Exception("Exception processing Strored Procedure: " + ex);
        } finally {
            try {
                if (storedProcedure != null)
                    storedProcedure.close();
            } catch (SQLException e1) {
                cat.error("SQL Exception closing Strored Procedure: " + e1.getMessage());
            } catch (Exception ex) {
                if (cat.isDebugEnabled())
                    cat.debug("in doStoredProcedure.. Exception: " + ex.toString());
            }
            closeSqlConnection();
        }

    }

    // same as doStoredProcedure but returns resultset as stringbuffer instead of
    // converting to dataview and storing.

    public StringBuffer doStoredProcedureString(String aStoredProcedureName, String[] aParams)
        throws Exception {
        StringBuffer tmpBuf = new StringBuffer();

        if (cat.isDebugEnabled()) {
            cat.debug(this + " doStoredProcedure: " + aStoredProcedureName);
            cat.debug("params: " + aParams.toString());
        }

        CallableStatement storedProcedure = null;
        ResultSet resultSet = null;
        try {
            if (this.dataSource == null) {
                throw new Exception("DataSource is null - undefined");
            }

            if (this.connection == null)
                this.connection = this.dataSource.getConnection();

            //Create SQL Stmt
            String call = "{call ";
            StringBuilder buf = new StringBuilder(call);
            buf.append(aStoredProcedureName);
            buf.append("(");
            for (int i = 0; i < aParams.length; i++) {
                if (i > 0)
                    buf.append(",");
                buf.append("?");
            }
            buf.append(")");
            buf.append("}");

            storedProcedure = this.connection.prepareCall(buf.toString());

            // process the list of params
            for (int i = 0; i < aParams.length; i++) {
                storedProcedure.setString(i + 1, aParams[i]);
            }

            storedProcedure.execute();

            resultSet = storedProcedure.getResultSet();

            while (resultSet.next()) {
                tmpBuf.append(resultSet.getString("XmlData"));
            }

            return (tmpBuf);
         
        } catch (SQLException sqe) {
            cat.error("SQL Exception processing Strored Procedure: " + sqe.getMessage());
            throw new Exception("SQL Exception processing Strored Procedure: " + sqe.getMessage());
        } catch (Exception ex) {
            cat.error("Exception processing Strored Procedure: " + ex);
            throw new Exception("Exception processing Strored Procedure: " + ex);
        } finally {
            try {
                if (storedProcedure != null)
                    storedProcedure.close();
            } catch (SQLException e1) {
                cat.error("SQL Exception closing Strored Procedure: " + e1.getMessage());
            } catch (Exception ex) {
                if (cat.isDebugEnabled())
                    cat.debug("in doStoredProcedure.. Exception: " + ex.toString());
            }
            closeSqlConnection();
        }

    }


    // special version for oracle

    public StringBuffer doStoredProcedureOracleString(String aStoredProcedureName, String[] aParams, DataView paramDefs)
        throws Exception {
        StringBuffer tmpBuf = new StringBuffer();
        String outputDataType = "";
        int outputInx = 0;

        if (cat.isDebugEnabled()) {
            cat.debug(this + " doStoredProcedure: " + aStoredProcedureName);
            cat.debug("params: " + aParams.toString());
        }

        CallableStatement storedProcedure = null;
        ResultSet resultSet = null;
        try {
            if (this.dataSource == null) {
                throw new Exception("DataSource is null - undefined");
            }

            if (this.connection == null)
                this.connection = this.dataSource.getConnection();

            //Create SQL Stmt
            String call = "{call ";
            StringBuilder buf = new StringBuilder(call);
            buf.append(aStoredProcedureName);
            buf.append("(");
            for (int i = 0; i < aParams.length; i++) {
                if (i > 0)
                    buf.append(",");
                buf.append("?");
            }

            // extra one for output
            buf.append(",?");
            buf.append(")");
            buf.append("}");

            storedProcedure = this.connection.prepareCall(buf.toString());

            String direction = "";
            String tmp = "";
            for (int z = 0; z < paramDefs.getRowCount(); z++) {

                direction = paramDefs.getFieldStr(z, "DIRECTION");
                // process the list of params
                if (direction.equals("IN")) {

                    tmp = paramDefs.getFieldStr(z, "PARAMTYPE");
                    if (tmp.equals("NUMERIC"))
                        storedProcedure.setBigDecimal(z + 1, new java.math.BigDecimal(aParams[z]));
                    else
                    if (tmp.equals("STRING"))
                        storedProcedure.setString(z + 1, aParams[z]);
                } else {
                    outputInx = z + 1;
                    outputDataType = paramDefs.getFieldStr(z, "PARAMTYPE");
                    storedProcedure.registerOutParameter(outputInx, Types.REF_CURSOR);
                }
            }

            storedProcedure.execute();

            resultSet = (ResultSet)storedProcedure.getObject(outputInx);

            while (resultSet.next()) {
                if (outputDataType.equals("CLOB")) {
                    Clob clob = resultSet.getClob("XmlData");
                    tmpBuf.append(clob.getSubString(1, (int)clob.length()));
                } else
                    tmpBuf.append(resultSet.getString("XmlData"));
            }

            return (tmpBuf);

        } catch (SQLException sqe) {
            cat.error("SQL Exception processing Strored Procedure: " + sqe.getMessage());
            throw new Exception("SQL Exception processing Strored Procedure: " + sqe.getMessage());
        } catch (Exception ex) {
            cat.error("Exception processing Strored Procedure: " + ex);
            throw new Exception("Exception processing Strored Procedure: " + ex);
        } finally {
            try {
                if (storedProcedure != null)
                    storedProcedure.close();
            } catch (SQLException e1) {
                cat.error("SQL Exception closing Strored Procedure: " + e1.getMessage());
            } catch (Exception ex) {
                if (cat.isDebugEnabled())
                    cat.debug("in doStoredProcedure.. Exception: " + ex.toString());
            }
            closeSqlConnection();
        }

    }

    // ----------------------------------------------------------
    // do a set autocommit to false on Connection
    // ----------------------------------------------------------
    public void doTransaction()
        throws SQLException {

        if (this.connection == null) {
            this.connection = this.dataSource.getConnection();
        }

        this.connection.setAutoCommit(false);
        openTxnsCount++;
        if (openTxnsCount == 1)
            this.multipleCommitsFlag = true;
    }
    // ----------------------------------------------------------
    // Method to do a commit of a transaction
    //
    // aCommit = True then do a commit
    //              False then do a rollback
    //
    // ----------------------------------------------------------
    public void doCommit(boolean aCommit)
        throws SQLException {

        // for nested transactions only commit/rollback at outermost doCommit
        openTxnsCount--;
        if (this.connection == null)
            return; // do nothing if closed transaction or multiple commit calls

        if (openTxnsCount > 0) {
            // a nested rollback marks the whole transaction for rollback
            if (!aCommit)
                this.multipleCommitsFlag = aCommit;
            // else - leave flag unchanged from doTransaction setting

            return;
        }
        try {

            if (!this.multipleCommitsFlag) {
                if (cat.isDebugEnabled())
                    cat.debug(this + " " + this.connection + " doCommit: calling connection.rollback ()");

                this.connection.rollback();
            } else {

                if (aCommit) {
                    if (cat.isDebugEnabled())
                        cat.debug(this + " " + this.connection + " doCommit: calling connection.commit ()");

                    this.connection.commit();
                } else {
                    if (cat.isDebugEnabled())
                        cat.debug(this + " " + this.connection + " doCommit: calling connection.rollback ()");

                    this.connection.rollback();
                }
            }

        } catch (NullPointerException npe) {
            cat.error(this + " " + this.connection + " doCommit: failed " + aCommit);
        } finally {
            // ensure connection is always closed
            try {
                if (this.connection != null) {
                    this.connection.setAutoCommit(true);
                    this.connection.close();
                    this.connection = null;
                }
            } catch (Exception e) {
                closeSqlConnection();
                e.printStackTrace();
                cat.error("Error doCommit can't close the Connection=" + e);
            }
        }
    }
    // ----------------------------
    // Method to do do some SQL
    // returns number of row affected
    // ----------------------------
    public int doSQLFromFile(File f) throws Exception {

        try {
            String sql = loadFileToString(f);
            return doSQL(sql);

        } catch (Exception e) {
            e.printStackTrace();
            cat.error("Error loading file = " + f.toString() + " in doSQLFromFile(), exception=" + e);
            return -1;
        }
    }

    /**
     * Method to load the Template file in to a string
     *
     * @param aFile file to read
     * @return the file content, each line terminated by a newline
     */
    protected String loadFileToString(File aFile)
        throws IOException {

        StringBuilder templateString = new StringBuilder();
        FileReader fr = null;
        BufferedReader br = null;

        fr = new FileReader(aFile);
        br = new BufferedReader(fr);

        String line = "";

        while ( (line = br.readLine()) != null) {
            templateString.append(line);
            templateString.append("\n");
        }

        if (br != null)
            br.close();

        if (fr != null)
            fr.close();

        return (templateString.toString());
    }

    // ----------------------------------------------------------
    // method to do do some SQL
    // ----------------------------------------------------------
    public int doSQL(String aSqlStr)
        throws Exception {

        if (cat.isDebugEnabled())
            cat.debug(this + " " + this.connection + " doSQL: sql= " + aSqlStr);

        PreparedStatement statement = null;
        try {
            if (this.dataSource == null) { throw new Exception("DataSource is null - undefined"); }
            if (this.connection == null) {
                this.connection = this.dataSource.getConnection();
            }

            statement = this.connection.prepareStatement(aSqlStr);
            return statement.executeUpdate();
        } catch (SQLException sqe) {
            if (!this.turnOffLog)
                cat.error("SQL Exception doSQL: " + aSqlStr + " Error: " + sqe.getMessage());
            int error = sqe.getErrorCode();
            if (this.dbAccess.isSQLRetryError(error) || error == 0) {
                closePreparedStatement(statement);
                closeSqlConnection();

                // Retry once after error code - might be temparary fault
                try {
                    if (this.connection == null)
                        this.connection = this.dataSource.getConnection();

                    statement = this.connection.prepareStatement(aSqlStr);
                    return statement.executeUpdate();
                } catch (SQLException sqe2) {
                    cat.error("SQL Exception doSQL(2): " + aSqlStr + " Error: " + sqe.getMessage());
                }
            }
            // Normal fatal error - rethrow
            Exception e = new Exception("SQL Exception processing SQL: " + sqe.getMessage(), sqe);
            throw e;
        } catch (Exception ex) {
            if (!this.turnOffLog){
                cat.error("Exception processing SQL: " + ex.getMessage() + logDbParams(aSqlStr, null));
            }
            throw new Exception("Exception processing SQL: " + ex.getMessage());
        } finally {
            closePreparedStatement(statement);
            closeSqlConnection();
        }
    }

    // ----------------------------------------------------------
    // method to process some straight SQL thro to statement
    // ----------------------------------------------------------
    public int doSQLStatement(String aSqlStr)
        throws Exception {
        if (cat.isDebugEnabled())
            cat.debug(this + " " + this.connection + " doSQLStatement: sql= " + aSqlStr);

        Statement statement = null;

        try {
            if (this.dataSource == null) { throw new Exception("DataSource is null - undefined"); }
            if (this.connection == null) {
                this.connection = this.dataSource.getConnection();
            }
            statement = this.connection.createStatement();
            boolean executed = statement.execute(aSqlStr);
            if (cat.isDebugEnabled())
                cat.debug("execute statement returned=" + executed);
            return (executed?1:0);

        } catch (SQLException sqe) {
            cat.error("SQL Exception doSQL: " + aSqlStr + " Error: " + sqe.getMessage());
            int error = sqe.getErrorCode();
            if (this.dbAccess.isSQLRetryError(error) || error == 0) {
                closeStatement(statement);
                closeSqlConnection();

                // Retry once after error code - might be temparary fault
                try {
                    if (this.connection == null)
                        this.connection = this.dataSource.getConnection();

                    statement = this.connection.createStatement();
                    boolean executed = statement.execute(aSqlStr);

                    return (executed?1:0);

                } catch (SQLException sqe2) {
                    cat.error("SQL Exception doSQL(2): " + aSqlStr + " Error: " + sqe.getMessage());
                }
            }

            throw new Exception("SQL Exception processing SQL: " + sqe.getMessage());
        } catch (Exception ex) {
            cat.error("Exception processing SQL: " + ex.getMessage());
            throw new Exception("Exception processing SQL: " + ex.getMessage());
        } finally {
            closeStatement(statement);
            closeSqlConnection();
        }
    }
    // ----------------------------------------------------------
    // this method is called to Execute the currently assigned
    // query after setting all required parameters
    // returns number of row affected
    // ----------------------------------------------------------
    public int doSQL(String aSqlStr, List<DataStoreParamIntf > aParams)
        throws Exception {

        if (cat.isDebugEnabled()) {
            cat.debug("doSQL: " + aSqlStr);
            cat.debug("params: " + aParams);
        }

        PreparedStatement statement = null;
        DataStoreParamIntf param;
        int i, iNumRows = 0;

        if (cat.isDebugEnabled()) {
            StringBuilder buf = new StringBuilder();
            buf.append("doSQL: aSqlStr = " + aSqlStr);
            Object value;
            for (int z = 0; z < aParams.size(); z++) {
                param = aParams.get(z);
                value = (param == null? null : param.getValue());
                buf.append("\nparam[" + z + "] name=" + param.getName());
                buf.append(" position=" + param.getPosition());
                buf.append(" value=" + value);
                if (value != null)
                    buf.append(" type=" + value.getClass().getName());
            }
            if (cat.isDebugEnabled())
                cat.debug(buf.toString());
        }

        String errmsg = null;
        try {
            if (this.dataSource == null) { throw new Exception("DataSource is null - undefined"); }
            if (this.connection == null) {
                this.connection = this.dataSource.getConnection();
            }

            statement = this.connection.prepareStatement(aSqlStr);

            // process the list of DataStoreParamIntf objects
            Iterator<DataStoreParamIntf > it = aParams.iterator();
            i = 0; // Parameter Position starting at 1

            while (it.hasNext()) {
                param = it.next();
                if (param.isUse()) {
                    i++;
                    if (cat.isDebugEnabled()) {
                        cat.debug("doSQL: name=" + param.getName());
                    }
                    errmsg = "processing param[" + (i - 1) + "] = " + param.getValue();
                    this.dbAccess.setParam(statement, param.getSqlDataType(), param.getValue(), i);
                }
            }
            errmsg = "executing query";

            iNumRows = statement.executeUpdate();
            return iNumRows;
        } catch (SQLException sqe) {
            String msg = "SQL Exception " + errmsg + ": " + sqe;
            if (!this.turnOffLog) {
                cat.error(msg);
                cat.error(logDbParams(aSqlStr, aParams));
            }
            if (cat.isDebugEnabled()) {
                sqe.printStackTrace(System.err);
            }

            cat.error("SQL Exception doSQL: " + aSqlStr + " Error: " + sqe.getMessage());
            int error = sqe.getErrorCode();
            int runs = 0;
            while (this.dbAccess.isSQLRetryError(error) || runs == 0 && error == 0) {
                runs++;
                if (runs > 2) {
                    try {
                        Thread.sleep(RETRY_SLEEP);
                    } catch (Exception qx) {}
                }

                error = 0;
                closePreparedStatement(statement);
                closeSqlConnection();
                try {
                    if (this.connection == null)
                        this.connection = this.dataSource.getConnection();

                    statement = this.connection.prepareStatement(aSqlStr);

                    // process the list of params
                    Iterator<DataStoreParamIntf > it = aParams.iterator();
                    i = 0; // Parameter Position starting at 1
                    while (it.hasNext()) {
                        param = it.next();
                        if (param.isUse()) {
                            i++;
                            this.dbAccess.setParam(statement, param.getSqlDataType(), param.getValue(), i);
                        }
                    }

                    iNumRows = statement.executeUpdate();
                } catch (SQLException sqe2) {
                    error = sqe2.getErrorCode();
                    if (error == 0) {
                        error = -1;
                        System.out.println("DB returned zero force rerun");
                    }
                    if (runs == RETRY_COUNT) {
                        if (!this.turnOffLog)
                            cat.error("SQL Exception doSQL(2): " + aSqlStr + " Error: " + sqe.getMessage());
                        throw new Exception(msg);
                    }
                }
            }
            if (error != 0) {
                throw new Exception(msg);
            }
            return iNumRows;

        } catch (Exception ex) {
            String msg = "Exception " + errmsg + ": " + ex;
            if (!this.turnOffLog) {
                cat.error(msg);
                cat.error(logDbParams(aSqlStr, aParams));
            }

            if (cat.isDebugEnabled()) {
                ex.printStackTrace(System.err);
            }
            throw new Exception(msg);
        } finally {
            closePreparedStatement(statement);
            closeSqlConnection();
        }
    }

    // Backwards compatible support method. If aListIsParams is true the list
    // holds DataStoreParamIntf objects and is passed on as such; otherwise the
    // list holds plain Object values.
    //
    public int doSQL(String aSqlStr, List<Object > aParams, boolean aListIsParams)
        throws Exception {

        List<DataStoreParamIntf > dsParams = null;
        if (aListIsParams) {
            dsParams = new ArrayList<DataStoreParamIntf > ();
            for (int i = 0; i < aParams.size(); i++)
                dsParams.add((DataStoreParamIntf)aParams.get(i));

            return doSQL(aSqlStr, dsParams);
        }

        if (cat.isDebugEnabled()) {
            cat.debug("doSQL: " + aSqlStr);
            cat.debug("params: " + aParams);
        }

        PreparedStatement statement = null;
        Object param;
        int i, iNumRows = 0;

        try {
            if (this.dataSource == null) { throw new Exception("DataSource is null - undefined"); }
            if (this.connection == null) {
                this.connection = this.dataSource.getConnection();
            }

            statement = this.connection.prepareStatement(aSqlStr);
            // process the list of params
            Iterator<Object > it = aParams.iterator();
            i = 1; // Parameter Position starting at 1
            while (it.hasNext()) {
                param = it.next();
                if (param == null) {
                    try {
                        statement.setObject(i, param);
                    } catch (Exception e) {
                        statement.setObject(i, "");
                    }
                } else {
                    if (param instanceof Date) {
                        statement.setDate(i, (java.sql.Date)param);
                    } else if (param instanceof java.util.Date && !(param instanceof Timestamp)) {
                        statement.setDate(i, new java.sql.Date(((java.util.Date)param).getTime()));
                    } else {
                        statement.setObject(i, param);
                    }
                }
                i++;
            }
            iNumRows = statement.executeUpdate();
            return iNumRows;

        } catch (SQLException sqe) {
            if (!this.turnOffLog) {
                if (aListIsParams) {
                    cat.error("SQL Exception Error: " + sqe + " : " + logDbParams(aSqlStr, dsParams));
                } else {
                    cat.error("SQL Exception Error: " + sqe + " : " + logParams(aSqlStr, aParams));
                }
            }
            int error = sqe.getErrorCode();
            int runs = 0;
            while (this.dbAccess.isSQLRetryError(error) || runs == 0 && error == 0) {
                runs++;
                if (runs > 2) {
                    try {
                        Thread.sleep(RETRY_SLEEP);
                    } catch (Exception qx) {}
                }

                error = 0;
                closeStatement(statement);
                closeSqlConnection();

                try {
                    if (this.connection == null)
                        this.connection = this.dataSource.getConnection();

                    statement = this.connection.prepareStatement(aSqlStr);
                    // process the list of params
                    Iterator<Object > it = aParams.iterator();
                    i = 1; // Parameter Position starting at 1
                    while (it.hasNext()) {
                        param = it.next();
                        if (param instanceof Date) {
                            statement.setDate(i, (java.sql.Date)param);
                        } else if (param instanceof java.util.Date && !(param instanceof Timestamp)) {
                            statement.setDate(i, new java.sql.Date(((java.util.Date)param).getTime()));
                        } else {
                            statement.setObject(i, param);
                        }
                        i++;
                    }
                    iNumRows = statement.executeUpdate();
                } catch (SQLException sqe2) {
                    error = sqe2.getErrorCode();
                    if (error == 0) {
                        error = -1;
                        System.out.println("DB returned zero force rerun");
                    }
                    if (runs == RETRY_COUNT) {
                        if (!this.turnOffLog)
                            cat.error("SQL Exception doSQL(2): " + aSqlStr + " Error: " + sqe.getMessage());
                        throw new Exception("SQL Exception processing SQL: " + sqe2);
                    }
                }
            }

            if (error != 0) {
                throw new Exception("SQL Exception processing SQL: " + sqe);
            }
            return iNumRows;
        } catch (Exception ex) {
            if (!this.turnOffLog) {
                if (aListIsParams) {
                    cat.error("Exception processing Error: " + ex + " : " + logDbParams(aSqlStr, dsParams));
                } else {
                    cat.error("Exception processing Error: " + ex + " : " + logParams(aSqlStr, aParams));
                }
            }
            throw new Exception("Exception processing SQL: " + ex);
        } finally {
            closePreparedStatement(statement);
            closeSqlConnection();
        }
    }

    public void addBatch(String aSqlStr) {
        if (batchSqlList == null) batchSqlList = new ArrayList<String > ();
        batchSqlList.add(aSqlStr);
    }

    public void clearBatch() {
        if (batchSqlList != null) batchSqlList.clear();
    }

    public int[] doBatch()
        throws Exception {
        Statement statement = null;
        int[] numRows = null;
        if (batchSqlList == null) {
            return numRows; // nothing to do in batch
        }
        try {
            if (this.dataSource == null) { throw new Exception("DataSource is null - undefined"); }
            if (this.connection == null) {
                this.connection = this.dataSource.getConnection();
            }

            statement = this.connection.createStatement();
            for (int i = 0; i < batchSqlList.size(); i++) {
                statement.addBatch(batchSqlList.get(i));
            }
            numRows = statement.executeBatch();
            statement.clearBatch();
            return numRows;
        } catch (SQLException sqe) {
            if (!this.dbAccess.isSQLRetryError(sqe.getErrorCode()) && sqe.getErrorCode() != 0)
                throw new Exception("SQL Exception processing BATCH: " + sqe.getMessage());
            int runs = 0;
            while (runs < RETRY_COUNT) {
                runs++;
                closeStatement(statement);
                closeSqlConnection();
                try {
                    if (this.dataSource == null) {
                        throw new Exception("DataSource is null - undefined");
                    }
                    if (this.connection == null) {
                        this.connection = this.dataSource.getConnection();
                    }
                    statement = this.connection.createStatement();
                    for (int i = 0; i < batchSqlList.size(); i++) {
                        statement.addBatch(batchSqlList.get(i));
                    }
                    numRows = statement.executeBatch();
                    statement.clearBatch();
                    runs = RETRY_COUNT;
                } catch (SQLException sqe2) {
                    if (runs == RETRY_COUNT) {
                        cat.error("(2) - SQL Exception doBatch: Error: " + sqe2.getMessage());
                        sqe2.printStackTrace();
                        throw new Exception("SQL Exception processing BATCH: " + sqe2.getMessage());
                    }
                } catch (Exception ex2) {
                    cat.error("(2) - Exception processing BATCH Error: " + ex2.getMessage());
                    ex2.printStackTrace();
                    throw new Exception("Exception processing BATCH: " + ex2.getMessage());
                }
            }
            return numRows;
        } catch (Exception ex) {
            cat.error("Exception processing BATCH Error: " + ex.getMessage());
            throw new Exception("Exception processing BATCH: " + ex.getMessage());
        } finally {
            closeStatement(statement);
            closeSqlConnection();
            clearBatch();
        }
    }

    /**
     * Method to execute batch of SQL but building the SQL and parameters from the passed parameters
     *
     * @param aSqlStr SQL with ? placeholders
     * @param aFields parameter definitions, in placeholder order
     * @param aParams one map of field name to value per batch row
     * @return the update counts of the batch
     * @throws Exception
     */
    public int[] doBatchSQL(String aSqlStr, List<DataStoreParamIntf > aFields, List<Map<String, Object > > aParams) throws Exception {
        PreparedStatement statement = null;
        int[] numRows = null;

        try {
            if (this.dataSource == null) { throw new Exception("DataSource is null - undefined"); }
            if (this.connection == null) {
                this.connection = this.dataSource.getConnection();
            }

            statement = this.connection.prepareStatement(aSqlStr);

            for (int z = 0; z < aParams.size(); z++) {
                int i = 1;
                for (int q = 0; q < aFields.size(); q++) {
                    DataStoreParamIntf pField = aFields.get(q);
                    Map<String, Object > fields = aParams.get(z);
                    Object param = fields.get(pField.getName());
                    if (param == null) {
                        try {
                            statement.setObject(i, param);
                        }
                        catch (Exception e) {
                            statement.setObject(i, "");
                        }
                    }
                    else if (param instanceof Timestamp) {
                        statement.setTimestamp(i, (java.sql.Timestamp)param);
                    }
                    else if (param instanceof java.sql.Date) {
                        statement.setDate(i, (java.sql.Date)param);
                    }
                    else if (param instanceof java.util.Date) {
                        this.dbAccess.setParam(statement, pField.getSqlDataType(), param, i);
                    }
                    else if (param instanceof Long) {
                        statement.setLong(i, (Long)param);
                    }
                    else {
                        statement.setObject(i, param);
                    }
                    i++;
                }
                statement.addBatch();
            }

            numRows = statement.executeBatch();
            statement.clearBatch();
            return numRows;
        }
        catch (SQLException sqe) {
            if (statement != null)
                statement.clearBatch();
            int error = sqe.getErrorCode();
            if (!this.dbAccess.isSQLRetryError(error)) {
                cat.error("SQL Exception doSQL: " + aSqlStr + " Error: " + sqe + aParams);
            }
            if (!this.dbAccess.isSQLRetryError(error) && error != 0)
                throw new Exception("SQL Exception processing SQL: " + sqe);

            int runs = 0;
            while (runs < RETRY_COUNT) {
                runs++;
                if (runs > 2) {
                    try {
                        Thread.sleep(RETRY_SLEEP);
                    }
                    catch (Exception qx) {}
                }

                error = 0;
                closeStatement(statement);
                closeSqlConnection();

                try {
                    if (this.connection == null)
                        this.connection = this.dataSource.getConnection();

                    statement = this.connection.prepareStatement(aSqlStr);
                    for (int z = 0; z < aParams.size(); z++) {
                        int i = 1;
                        for (int q = 0; q < aFields.size(); q++) {
                            DataStoreParamIntf pField = aFields.get(q);
                            Map<String, Object > fields = aParams.get(z);
                            Object param = fields.get(pField.getName());
                            if (param instanceof Date) {
                                statement.setDate(i, (java.sql.Date)param);
                            } else if (param instanceof java.util.Date) {
                                this.dbAccess.setParam(statement, pField.getSqlDataType(), param, i);
                            } else {
                                statement.setObject(i, param);
                            }
                            i++;
                        }
                        statement.addBatch();
                    }

                    numRows = statement.executeBatch();
                    statement.clearBatch();
                    runs = RETRY_COUNT;
                } catch (SQLException sqe2) {
                    error = sqe2.getErrorCode();
                    if (runs == RETRY_COUNT) {
                        cat.error("SQL Exception doSQL(2): " + aSqlStr + " Error: " + sqe.getMessage());
                        throw new Exception("SQL Exception processing SQL: " + sqe2);
                    }
                }
            }
            if (error != 0) {
                throw new Exception("SQL Exception processing SQL: " + sqe);
            }
            return numRows;
        } catch (Exception ex) {
            cat.error("Exception processing SQL: " + aSqlStr + " Error: " + ex);
            throw new Exception("Exception processing SQL: " + ex);
        } finally {
            closePreparedStatement(statement);
            closeSqlConnection();
        }
    }

    //---------------------------------------------------------------------------------
    // do a batch execution of parameterized sql inserts and updates
    // statements - uses the preparedstatemnet addbatch method
    // num rows specifies number of batches to execute - i.e. number of times statement
    // will be executed after adding all rows in prep to the batch list
    // results return array of ints for each batch - difficult for jdbc drivers to comply
    public int[] doBatch(String aSqlStr, int aNumberRows, List<DataStoreParamIntf > aParams) throws Exception {
        PreparedStatement statement = null;
        int[] numRows = null;

        try {
            if (this.dataSource == null) { throw new Exception("DataSource is null - undefined"); }
            if (this.connection == null) {
                this.connection = this.dataSource.getConnection();
            }

            if (cat.isDebugEnabled())
                cat.debug("doBatch: " + aSqlStr);

            statement = this.connection.prepareStatement(aSqlStr);
            DataStoreParamIntf parm;
            int x, i;
            for (int num = 0; num < aNumberRows; num++) {
                // process the list of params
                x = 0; // Parameter Position starting at 1
                for (i = 0; i < aParams.size(); i++) {
                    if (cat.isDebugEnabled())
                        cat.debug("doBatch:  " + num + " " + i);

                    parm = aParams.get(i);
                    if (parm.isUse()) {
                        x++;
                        if (cat.isDebugEnabled())
                            cat.debug("doBatch:  " + num + " " + i + " - " + parm.getValue(num));

                        this.dbAccess.setParam(statement, parm.getSqlDataType(), parm.getValue(num), x);
                    }
                    if (cat.isDebugEnabled())
                        cat.debug("doBatch: done " + num + " " + i);
                }

                statement.addBatch();
            }
            numRows = statement.executeBatch();
            statement.clearBatch();
            return numRows;
        } catch (SQLException sqe) {
            if (!this.dbAccess.isSQLRetryError(sqe.getErrorCode()) && sqe.getErrorCode() != 0)
                throw new Exception("SQL Exception processing BATCH: " + sqe.getMessage());
            int runs = 0;
            while (runs < 5) {
                runs++;
                closeStatement(statement);
                closeSqlConnection();
                try {
                    if (this.dataSource == null) {
                        throw new Exception("DataSource is null - undefined");
                    }
                    if (this.connection == null) {
                        this.connection = this.dataSource.getConnection();
                    }
                    statement = this.connection.prepareStatement(aSqlStr);
                    // process the list of params
                    DataStoreParamIntf parm;
                    int x; // Parameter Position starting at 1

                    for (int num = 0; num < aNumberRows; num++) {
                        x = 0;
                        for (int y = 0; y < aParams.size(); y++) {
                            parm = aParams.get(y);
                            if (parm.isUse()) {
                                x++;
                                this.dbAccess.setParam(statement, parm.getSqlDataType(), parm.getValue(num), x);
                            }
                        }

                        statement.addBatch();
                    }

                    numRows = statement.executeBatch();
                    statement.clearBatch();
                    runs = 5;
                } catch (SQLException sqe2) {
                    if (runs == 5) {
                        cat.error("SQL Exception doBatch: Error: " + sqe2.getMessage());
                        sqe2.printStackTrace();
                        throw new Exception("SQL Exception processing BATCH: " + sqe2.getMessage());
                    }
                } catch (Exception ex2) {
                    cat.error("(2) - Exception processing BATCH Error: " + ex2.getMessage());
                    ex2.printStackTrace();
                    throw new Exception("Exception processing BATCH: " + ex2.getMessage());
                }
            }
            return numRows;
        } catch (Exception ex) {
            cat.error("Exception processing BATCH Error: " + ex.getMessage());
            throw new Exception("Exception processing BATCH: " + ex.getMessage());
        } finally {
            closePreparedStatement(statement);
            closeSqlConnection();
        }
    }

    //---------------------------------------------------------------------------------
    // executes the statement once per row instead of as a JDBC batch

    public int[] doFakeBatch(String aSqlStr, int aNumberRows, List<DataStoreParamIntf > aParams) throws Exception {
        PreparedStatement statement = null;
        int[] numRows = new int[aNumberRows];

        try {
            if (this.dataSource == null) { throw new Exception("DataSource is null - undefined"); }
            if (this.connection == null) {
                this.connection = this.dataSource.getConnection();
            }

            if (cat.isDebugEnabled())
                cat.debug("doBatch: " + aSqlStr);

            statement = this.connection.prepareStatement(aSqlStr);
            DataStoreParamIntf parm;
            int x = 0;
            for (int num = 0; num < aNumberRows; num++) {
                x = 0;
                for (int y = 0; y < aParams.size(); y++) {
                    parm = aParams.get(y);
                    if (parm.isUse()) {
                        x++;
                        this.dbAccess.setParam(statement, parm.getSqlDataType(), parm.getValue(num), x);
                    }
                }
                numRows[num] = statement.executeUpdate();
            }
            return numRows;
        } catch (SQLException sqe) {
            cat.error("SQL Exception doBatch: Error: " + sqe.getMessage());
            throw new Exception("SQL Exception processing BATCH: " + sqe.getMessage());
        } catch (Exception ex) {
            cat.error("Exception processing BATCH Error: " + ex.getMessage());
            throw new Exception("Exception processing BATCH: " + ex.getMessage());
        } finally {
            closePreparedStatement(statement);
            closeSqlConnection();
        }
    }

    //---------------------------------------------------------------------------------
    public void setParamByType(PreparedStatement aStatement, int aType, Object aValue, int aPosition)
        throws SQLException {

        java.util.Date tmpDate = null;
        int type = 0;

        if (aValue == null) {
            // null values are bound with setNull using the requested type
            type = 0;
        } else
        type = aType;

        switch (type) {

            case Types.NULL: {
                    aStatement.setNull(aPosition, aType);
                    break;
                }
            case Types.BIT: {
                    aStatement.setBoolean(aPosition, ( (Boolean)aValue).booleanValue());
                    break;
                }
            case Types.INTEGER: {
                    aStatement.setInt(aPosition, ( (Integer)aValue).intValue());
                    break;
                }
            case Types.BIGINT: {
                    aStatement.setLong(aPosition, ( (Long)aValue).longValue());
                    break;
                }
            case Types.FLOAT: {
                    aStatement.setFloat(aPosition, ( (Float)aValue).floatValue());
                    break;
                }
            case Types.DOUBLE: {
                    aStatement.setDouble(aPosition, ( (Double)aValue).doubleValue());
                    break;
                }
            case Types.VARBINARY: {
                    byte[] tmpByte = (byte[])aValue;
                    aStatement.setBytes(aPosition, tmpByte);
                    break;
                }
            case Types.DECIMAL:
            case Types.NUMERIC: {
                    if (aValue instanceof Integer) {
                        aStatement.setInt(aPosition, ( (Integer)aValue).intValue());
                    } else if (aValue instanceof Long) {
                        aStatement.setLong(aPosition, ( (Long)aValue).longValue());
                    } else if (aValue instanceof Double) {
                        aStatement.setDouble(aPosition, ( (Double)aValue).doubleValue());
                    } else {
                        aStatement.setBigDecimal(aPosition, (BigDecimal)aValue);
                    }
                    break;
                }
            case Types.CHAR:
            case Types.VARCHAR: {
                    aStatement.setString(aPosition, (String)aValue);
                    break;
                }
            case Types.LONGVARCHAR: {
                    aStatement.setString(aPosition, (String)aValue);
                    break;
                }
            case Types.DATE:
            case Types.TIME:
            case Types.TIMESTAMP: {
                    tmpDate = (java.util.Date)aValue;
                    java.sql.Timestamp tmpTimestamp = new java.sql.Timestamp(tmpDate.getTime());
                    aStatement.setTimestamp(aPosition, tmpTimestamp);
                    break;
                }

            default: {
                    aStatement.setObject(aPosition, aValue);
                    break;
                }
        }
    }
    // -----------------------------------------------------------------
    // set some meta data into cache
    // -----------------------------------------------------------------
    public synchronized void setMetadata(String aRefName, MetadataIntf aMetadata) {

        metaCache.put(aRefName, aMetadata);
    }
    // -----------------------------------------------------------------
    // remove meta data from cache
    // -----------------------------------------------------------------
    public synchronized void removeMetadata(String aRefName) {
        myCache.remove(aRefName);
        metaCache.remove(aRefName);
    }
    // -----------------------------------------------------------------
    // clear the local data cache and drop the data source references
    // -----------------------------------------------------------------
    public void cleanUp() {
        if (myCache != null)
            myCache.clear();
        myCache = null;
        dataSourceMgr = null;
        dataSource = null;
        dbAccess = null;
        connection = null;
    }
    //------------------------------------------------------------------
    // Get the metadata from the cache using a reference name
    //------------------------------------------------------------------
    public synchronized MetadataIntf getMetadata(String aRefName) {
        Object mdi = metaCache.get(aRefName);
        if (mdi == null)
            return null;
        return (MetadataIntf) ( (MetadataIntf)mdi).clone();
    }

    // -----------------------------------------------------------------
    // set some result set data into the storage cache object
    // -----------------------------------------------------------------
    public int setData(String aRefName, ResultSet rs) {
        queryRecordCount = 0;
        if (rs == null) {
            cat.error("Result set invalid");
            return -1;
        }

        MetadataIntf metaDB;
        DataView storage = myCache.get(aRefName);

        if (storage == null) {

            metaDB = getMetadata(aRefName);

            if (metaDB == null) {
                metaDB = this.dbAccess.loadMetaData(aRefName, rs, trimFlag);
                setMetadata(aRefName, metaDB);
            }
            storage = new DataView(metaDB);
            myCache.put(aRefName, storage);

        } else {
            if (clearDataSw)
                storage.clearTableData();
        }

        if (dataMapFlag)
            this.dbAccess.setDataType(this.dataMapTypeStringFlag, this.dateFormat);

        if (noCursorFlag)
            this.dbAccess.setNoCursorFlag(true);
        int cnt = 0;
        cnt = this.dbAccess.setData(rs, storage, storage.getRowCount(), startRange, maxRows, this.dataMapFlag);

        this.dbAccess.setNoCursorFlag(false);
        return cnt;

    }

    // -----------------------------------------------------------------
    // get the data storage view component from memory cache
    // -----------------------------------------------------------------
    public DataView getDataView(String aRefName) {
        return myCache.get(aRefName);
    }
    // -----------------------------------------------------------------
    // get the XML string from the memory cache using a refernce name
    // -----------------------------------------------------------------
    public String getXmlData(String aRefName, String aRootTag, String aRowTag) {
        DataView storage = myCache.get(aRefName);
        if (storage == null) {
            StringBuilder buf = new StringBuilder("<");
            buf.append(aRootTag).append("/>\n");
            return buf.toString();
        }
        return storage.getXmlData(aRootTag, aRowTag);
    }
    // -----------------------------------------------------------------
    // get the XML string from the memory cache using a refernce name
    // -----------------------------------------------------------------
    public String getXmlData(String aRefName, String aRowTag) {
        DataView storage = myCache.get(aRefName);
        return (storage != null ? storage.getXmlData(aRowTag) : "");
    }
    // -----------------------------------------------------------------
    // get the XML string from the memory cache using a refernce name
    // -----------------------------------------------------------------
    public String getXmlData(String aRefName) {
        DataView storage = myCache.get(aRefName);
        return (storage != null ? storage.getXmlData() : "");
    }

    public void setQueryRange(int aStartRow, int aMaxRows) {
        this.startRange = aStartRow;
        this.maxRows = aMaxRows;
    }

    public int getStartRange() {
        return this.startRange;
    }

    public void resetQueryRange() {
        this.startRange = 0;
        this.maxRows = 0;
    }

    public int getDefError() {
        return DEF_ERROR_CODE;
    }

    public void createMetadata(String aRefName, String aSql)
        throws Exception {

        DataView storage = myCache.get(aRefName);
        if (storage == null)
            doQuery(aRefName, aSql);
    }
    // ----------------------------------------------------------------------
    // Method to get a vector of the list of all the database fields from
    // the primary table and their associated data for assignment to
    // query parameters and inserts/updates
    // ----------------------------------------------------------------------
    public List<DataStoreParamIntf > getDBParams(String aRefName) {
        List<DataStoreParamIntf > dbList = new ArrayList<DataStoreParamIntf > ();

        MetadataIntf metaDB = this.getMetadata(aRefName);
        if (metaDB != null) {
            // process the column names and datatypes
            for (int i = 0; i < metaDB.getNumberFields(); i++) {
                TypeBaseIntf type = metaDB.getTypeBase(i);
                DataStoreParamIntf dbParam = type.createDBParam();
                dbList.add(dbParam);
            }
        } else {
            if (cat.isDebugEnabled()) {
                cat.debug("No metadata found for: " + aRefName);
            }
        }

        // Now check for the primary key(s); they are moved to the end of the list
        List<String > l = this.dbAccess.getPrimaryKeys(dataSource, aRefName);
        String colName;
        DataStoreParamIntf param;
        boolean tmpBol = false;

        for (int i = 0; i < l.size(); i++) {
            tmpBol = true;
            colName = l.get(i);
            for (int x = 0; x < dbList.size(); x++) {
                param = dbList.get(x);

                if (colName.equals(param.getName())) {
                    param.setPrimaryKey(true);
                    dbList.remove(x);
                    dbList.add(param);
                    break;
                }
            }
        }

        if (tmpBol) {
            for (int x = 0; x < dbList.size(); x++) {
                param = dbList.get(x);
                param.setPosition(x + 1);
            }
        }

        return dbList;
    }

    // ----------------------------------------------------------------------
    // Method to build the SQL for the insert statements
    // ----------------------------------------------------------------------
    public static String buildInsertSqlString(String aTableName, List<DataStoreParamIntf > aList) {
        int i = 0;
        StringBuilder fields = new StringBuilder("INSERT INTO ");
        fields.append(aTableName).append(" (");

        StringBuilder values = new StringBuilder(") VALUES (");
        DataStoreParamIntf db;
        Iterator<DataStoreParamIntf > it = aList.iterator();
        while (it.hasNext()) {
            db = it.next();
            if (!db.isIdentity()) {
                if (i == 0) {
                    fields.append(db.getName());
                    values.append("?");
                } else {
                    fields.append(", " + db.getName());
                    values.append(", ?");
                }

                i++;
            }
        }
        fields.append(values.toString());
        fields.append(")");

        return fields.toString();
    }
    // ----------------------------------------------------------------------
    // Method to build the SQL for the update statements
    // ----------------------------------------------------------------------
    public static String buildUpdateSqlString(String aTableName, List<DataStoreParamIntf > aList) {
        int i = 0;
        int x = 0;
        StringBuilder fields = new StringBuilder("UPDATE ");
        fields.append(aTableName).append(" SET ");

        StringBuilder where = new StringBuilder(" WHERE ");
        DataStoreParamIntf db;
        Iterator<DataStoreParamIntf > it = aList.iterator();
        while (it.hasNext()) {
            db = it.next();
            if (db.isPrimaryKey()) {
                if (x > 0)
                    where.append(" AND ");

                where.append(db.getName());
                where.
                append("= ?");
                x++;
            } else
            if (!db.isIdentity()) {
                if (i > 0)
                    fields.append(", ");

                fields.append(db.getName());
                fields.
                append("= ?");

                i++;
            }
        }
        fields.append(where.toString());

        return fields.toString();
    }
    // ------------------------------------------------------------------------
    // Method to expand a parameterized String method for SQL, replacing
    // a parameter character ('$') with n number of consecutive '?'.
    // Used to generate IN(? ...?) list of clauses when coding ? list unknown.
    // ------------------------------------------------------------------------
    public static String generateInSqlTemplate(String sql, int parameterCount)
        throws Exception {
        final char IN_PLACEHOLDER = '$';

        if (parameterCount <= 0) { throw new Exception("No IN clauses specified"); }

        StringBuilder hooks = new StringBuilder();

        for (int i = 0; i < parameterCount; i++) {
            hooks.append('?');
            if (i != parameterCount - 1) {
                hooks.append(", ");
            }
        }

        int dlr = sql.indexOf(IN_PLACEHOLDER);

        if (dlr == -1) { throw new Exception("No " + IN_PLACEHOLDER +
                " character in SQL: " + sql); }

        String result = sql.substring(0, dlr);
        result += hooks.toString();
        result += sql.substring(dlr + 1);

        return result;
    }
    // ------------------------------------------------------------------------
    // Log the list of parmaters and query for debugging
    // ------------------------------------------------------------------------
    public String logParams(String aSqlStr, List<Object > aParams)
        throws Exception {

        StringBuilder buf = new StringBuilder();
        buf.append("aSqlStr = " + aSqlStr);
        Object value;

        for (int i = 0; i < aParams.size(); i++) {
            value = aParams.get(i);
            buf.append("\nparam[" + i + "]:");
            buf.append(" value=" + value);
            if (value != null)
                buf.append(" type=" + value.getClass().getName());
        }
        return buf.toString();
    }

    public String logDbParams(String aSqlStr, List<DataStoreParamIntf > aParams)
        throws Exception {

        StringBuilder buf = new StringBuilder();
        buf.append("aSqlStr = " + aSqlStr);
        Object value;
        DataStoreParamIntf param;
        if (aParams != null) {
            for (int i = 0; i < aParams.size(); i++) {
                param = aParams.get(i);
                value = (param == null? null : param.getValue());
                buf.append("\nparam[" + i + "] name=" + param.getName());
                buf.append(" position=" + param.getPosition());
                buf.append(" value=" + value);
                if (value != null)
                    buf.append(" type=" + value.getClass().getName());
            }
        } else {
            buf.append("\nparam[no params]");
        }
        return buf.toString();
    }

    private void closeResultSet(ResultSet aResultSet) {
        if (aResultSet == null)
            return; // not open
        try {
            aResultSet.close();
        } catch (SQLException e1) {
            cat.error("in doQuery; SQL Exception closing ResultSet: " + e1.getMessage());
        } catch (Exception e) {
            cat.error("in doQuery; Exception closing ResultSet: " + e.getMessage());
        }
    }

    private void closeStatement(Statement aStatement) {
        if (aStatement == null)
            return; // not open
        try {
            aStatement.close();
        } catch (SQLException e1) {
            cat.error("in doSql; SQL Exception closing SQL: " + e1.getMessage());
        } catch (Exception e) {
            cat.error("in doSql; Exception closing connection: " + e.getMessage());
        }
    }

    private void closePreparedStatement(PreparedStatement aStatement) {
        if (aStatement == null)
            return; // not open
        try {
            aStatement.close();
        } catch (SQLException e1) {
            cat.error("in doSql; SQL Exception closing SQL: " + e1.getMessage());
        } catch (Exception e) {
            cat.error("in doSql; Exception closing connection: " + e.getMessage());
        }
    }

    // closes the connection unless a transaction is open (autocommit off)
    private void closeSqlConnection() {
        if (this.connection == null)
            return; // not open
        boolean forceClose = false;
        try {
            if (connection.isClosed()) {
                connection.close();

                this.connection = null;
            } else if (connection.getAutoCommit()) {
                connection.close();

                this.connection = null;
            }
        } catch (SQLException e1) {
            forceClose = true;
            cat.error("in doBatch; SQL Exception closing Query: " + e1.getMessage());
        } catch (Exception e) {
            forceClose = true;
            cat.error("in doBatch; Exception closing connection: " + e.getMessage());
        }
        if (forceClose) {
            try {
                if (!connection.getAutoCommit())
                    connection.rollback();
            } catch (SQLException e) {} catch (Exception e) {}
            try {
                connection.close();
            } catch (SQLException e) {} catch (Exception e) {}

            this.connection = null;
        }
    }

    // ----------------------------------------------------------------------
    // If any SQL is to be queued as noted for retry then
    // pass in the Queue write reference
    // ----------------------------------------------------------------------
    public void setQueueSQLWriter(QueueWriter aWriter) {
        this.dbAccess.setQueueSQLWriter(aWriter);
    }

    // -----------------------------------------
    // Special version for Oracle
    // This is to call and execute a stored procedure
    // This routine assume no return from Oracle
    // returns an output parameter back to SW
    // -----------------------------------------
    public int doStoredProcedureOracle(String aStoredProcedureName, String[] aParams)
        throws Exception {

        if (cat.isDebugEnabled()) {
            cat.debug("doStoredProcedureforOracle: " + aStoredProcedureName);
            cat.debug("params: " + aParams);
        }

        CallableStatement callableStatement = null;
        ResultSet resultSet = null;

        int i = 0, j = 0;
        int outParam = 0;

        try {
            if (this.dataSource == null) { throw new Exception("DataSource is null - undefined"); }

            if (this.connection == null) {
                this.connection = this.dataSource.getConnection();
            }

            //Create SQL Stmt; one extra placeholder for the output parameter
            StringBuffer call = new StringBuffer();
            call.append("{call ");
            call.append(aStoredProcedureName);
            call.append(" (");
            for (j = 0; j <= aParams.length; j++) {
                if (j > 0)
                    call.append(",");
                call.append("?");
            }

            call.append(" )}");

            callableStatement = this.connection.prepareCall(call.toString());

            // process the list of params
            for (i = 1; i <= aParams.length; i++) {
                callableStatement.setString(i, aParams[i - 1]);
            }

            callableStatement.registerOutParameter(i, Types.NUMERIC);

            callableStatement.execute();

            resultSet = callableStatement.getResultSet();
            outParam = callableStatement.getInt(i);

            this.setData(aStoredProcedureName, resultSet);

            return outParam;

        } catch (SQLException sqe) {
            cat.error("SQL Exception processing Stored Procedure: " + sqe.getMessage());
            throw new Exception("SQL Exception processing Stored Procedure: " + sqe.getMessage());
        } catch (Exception ex) {
            cat.error("Exception processing Stored Procedure: " + ex);
            throw new Exception("Exception processing Stored Procedure: " + ex);
        } finally {
            try {
                if (callableStatement != null) {
                    callableStatement.close();
                }
            } catch (SQLException e1) {
                cat.error("SQL Exception closing Stored Procedure: " + e1.getMessage());
            }
            try {
                if (resultSet != null) {
                    resultSet.close();
                }
            } catch (SQLException e1) {
                cat.error("SQL Exception closing Stored Procedure: " + e1.getMessage());
            } catch (Exception ex) {
                if (cat.isDebugEnabled())
                    cat.debug("in doStoredProcedureforOracle.. Exception: " + ex.toString());
            }
            closeSqlConnection();
        }
    }
}
