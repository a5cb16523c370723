/*
 * Wraps one database table for reading and writing column values. The constructor loads the column
 * descriptors for a pool and table through DBTableUtil, indexes them by name, and records the
 * identity and primary key columns. Callers set column values through the name map, then insert,
 * update, delete or view-by-key calls build SQL from the field list. Each SQL builder refills the
 * shared batchFields list, which doSql and doBatch then pass to the DatabaseQuery adapter as bind
 * parameters, so SQL must be built before it is run. Transactional paths always end in doCommit,
 * with a flag that is true only when the statement itself ran.
 */
package com.cs.software.engine.datastore.database;

import com.cs.software.api.DataStoreParamIntf;
import com.cs.software.engine.datastore.DBAccessIntf;
import com.cs.software.engine.datastore.DataStoreTableIntf;
import com.cs.software.engine.datastore.DataView;
import com.cs.software.engine.datastore.DatabaseQuery;

import java.math.BigDecimal;
import java.text.Format;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TableAccess implements DataStoreTableIntf {
    /**
     * Loads column metadata and builds every SQL string used here; cleanUp releases it.
     */
    protected DBTableUtil dbTableUtil;
    /**
     * Column descriptors in the order DBTableUtil returned them; setIdentityTag and
     * setPrimaryField tolerate null here, but most other methods iterate it directly.
     */
    protected List<DataStoreParamIntf> fields;
    /**
     * Bind parameters for the most recently built statement, refilled in place by each
     * getInsertSql, getUpdateSql and getDeleteSql call; doSql and doBatch send whatever it holds
     * at call time.
     */
    protected List<DataStoreParamIntf> batchFields;
    /**
     * Maps names to the same descriptor objects held in fields, so a value set through the map is
     * seen by the SQL builders that walk the list.
     */
    protected Map<String, DataStoreParamIntf> fieldMap;

    /**
     * Key produced by the last transactional insert; doInsertSql and doBatch reset it to null at
     * their start.
     */
    private Object identityValue;
    private DataStoreParamIntf primaryKeyParam;
    private String tableName;
    private String viewName;
    private String poolName;
    private String viewSql;
    private String insertSql;
    private String updateSql;
    private String deleteSql;
    /**
     * Sequence name for the identity column, used only when the vendor is Oracle.
     */
    private String identityField;
    private boolean hasIdentityField;
    private static Logger cat = LoggerFactory.getLogger(TableAccess.class.getName());

    /**
     * fields must be loaded before setIdentityTag and setPrimaryField run, because both scan it.
     * viewName starts as a copy of the table name and is the reference under which view-by-key
     * results are stored and later read.
     */
    public TableAccess(String aPoolName, String aTableName) {
        this.poolName = aPoolName;
        this.tableName = aTableName;
        this.hasIdentityField = false;
        this.identityField = null;
        this.viewName = new String(this.tableName);
        this.viewSql = null;
        this.insertSql = null;
        this.updateSql = null;
        this.deleteSql = null;
        this.identityValue = null;
        this.primaryKeyParam = null;

        dbTableUtil = new DBTableUtil();
        fields = dbTableUtil.getParameters(this.poolName, this.tableName);
        fieldMap = dbTableUtil.getParametersMap(fields);

        setIdentityTag();
        setPrimaryField();
    }

    /**
     * Renames entries in fieldMap only, leaving the fields list untouched; for example
     * {"CUST_ID":"id"} moves the CUST_ID descriptor to key "id". Keys with no matching column are
     * skipped, and a new key that already exists replaces that entry.
     */
    public void createFieldMap(Map<String, String> aNewFieldMap) {
        DataStoreParamIntf p;
        String key, newKey;
        Iterator<String> it = aNewFieldMap.keySet().iterator();
        while (it.hasNext()) {
            key = it.next();
            p = fieldMap.get(key);
            if (p != null) {
                newKey = aNewFieldMap.get(key);
                fieldMap.remove(key);
                fieldMap.put(newKey, p);
            }

        }
    }

    public Object getIdentityValue() {
        return identityValue;
    }

    /**
     * Converts the stored identity to Long: the String "42" becomes 42L, a BigDecimal is truncated
     * by longValue, and an empty String or any other type gives null. A non-numeric String throws
     * NumberFormatException.
     */
    public Long getIdentityLongValue() {
        if (identityValue instanceof String) {
            if (!identityValue.equals("")) {
                return new Long((String) identityValue);
            }
        } else if (identityValue instanceof Long) {
            return (Long) identityValue;
        } else if (identityValue instanceof BigDecimal) {
            return new Long(((BigDecimal) identityValue).longValue());
        }
        return null;
    }

    public void setIdentityValue(Object aValue) {
        identityValue = aValue;
    }

    public void resetIdentityValue() {
        identityValue = null;
    }

    /**
     * Each identity column overwrites the sequence name, so with several identity columns the last
     * one in list order wins; a column named ID gives SEQ_ID.
     */
    private void setIdentityTag() {
        if (fields == null) {
            return;
        }
        DataStoreParamIntf p;
        for (int i = 0; i < fields.size(); i++) {
            p = fields.get(i);
            if (p.isIdentity()) {
                hasIdentityField = true;
                identityField = new StringBuilder("SEQ_").append(p.getName()).toString();
                if (cat.isDebugEnabled()) {
                    cat.debug(new StringBuilder("Found identity column = ").append(p.getName()).append(" and sequence = ")
                            .append(identityField).toString());
                }
            }
        }
    }

    /**
     * Records only the first column flagged as primary key, so a composite key yields just its
     * first column.
     */
    private void setPrimaryField() {
        primaryKeyParam = null;
        if (fields == null) {
            return;
        }
        for (int i = 0; i < fields.size(); i++) {
            // The loop variable is the field itself, so it ends pointing at the last column when
            // no key is found.
            primaryKeyParam = fields.get(i);
            if (primaryKeyParam.isPrimaryKey()) {
                if (cat.isDebugEnabled()) {
                    cat.debug(
                            new StringBuilder("Found primary key column = ").append(primaryKeyParam.getName()).toString());
                }
                return;
            }
        }
        // Clears the non-key column left over from the loop so the getter reports no key.
        primaryKeyParam = null;
    }

    public String getPrimaryKeyFieldName() {
        if (primaryKeyParam == null) {
            return null;
        }
        return primaryKeyParam.getName();
    }

    /**
     * The sequence name is stored even when the column is unknown; in that case hasIdentityField
     * keeps its previous value and no column is marked.
     */
    public void setIdentityField(String aDBField, String aSequence) {
        DataStoreParamIntf p = fieldMap.get(aDBField);
        if (p != null) {
            p.setIdentity(true);
            hasIdentityField = true;
        }
        this.identityField = aSequence;
    }

    /**
     * Sets the use flag on every column; applyTableData calls it with false so flags from an
     * earlier call do not leak into the selective SQL builders.
     */
    public void setFieldsUse(boolean aFlag) {
        DataStoreParamIntf d;
        Iterator<DataStoreParamIntf> it = fields.iterator();
        while (it.hasNext()) {
            d = it.next();
            d.setUse(aFlag);
        }
    }

    @Override
    public String getPoolName() {
        return poolName;
    }

    @Override
    public String getTableName() {
        return tableName;
    }

    @Override
    public String getViewName() {
        return viewName;
    }

    @Override
    public Map<String, DataStoreParamIntf> getParameterMap() {
        return this.fieldMap;
    }

    @Override
    public List<DataStoreParamIntf> getParameterList() {
        return this.fields;
    }

    /**
     * These name-based setters call through fieldMap.get without a null check, so an unknown field
     * name throws NullPointerException.
     */
    @Override
    public void setUse(String aFieldName, boolean aFlag) {
        fieldMap.get(aFieldName).setUse(aFlag);
    }

    @Override
    public DataStoreParamIntf getDBParam(String aFieldName) {
        return fieldMap.get(aFieldName);
    }

    @Override
    public void setObject(String aFieldName, Object aData) {
        fieldMap.get(aFieldName).setObject(aData);
    }

    @Override
    public void setObject(String aFieldName, String aData) {
        fieldMap.get(aFieldName).setObject(aData);
    }

    @Override
    public void setObjectList(String aFieldName, Object aData) {
        fieldMap.get(aFieldName).setObjectList(aData);
    }

    @Override
    public void setObjectList(String aFieldName, String aData) {
        fieldMap.get(aFieldName).setObjectList(aData);
    }

    /**
     * Built once and cached; later renames, use flags or values do not rebuild it.
     */
    @Override
    public String getViewSql() {
        if (viewSql == null) {
            viewSql = dbTableUtil.getTableSelectStr(tableName, fields);
        }
        return viewSql;
    }

    /**
     * The shared batchFields list is cleared rather than replaced, so any holder of the old list
     * sees the new contents. The selective form depends on each column's use flag and is not
     * cached in insertSql; only the full form is stored.
     */
    @Override
    public String getInsertSql(boolean aByUseTag) {
        if (batchFields != null) {
            batchFields.clear();
        } else {
            batchFields = new ArrayList<DataStoreParamIntf>();
        }
        if (aByUseTag) {
            return dbTableUtil.getTableInsertSelectiveStr(tableName, fields, batchFields);
        }
        insertSql = dbTableUtil.getTableInsertStr(tableName, fields, batchFields);
        return insertSql;
    }

    /**
     * The sqlServer flag is passed straight to DBTableUtil, which shapes the update text for that
     * vendor.
     */
    @Override
    public String getUpdateSql(boolean aByUseTag, boolean sqlServer) {
        if (batchFields != null) {
            batchFields.clear();
        } else {
            batchFields = new ArrayList<DataStoreParamIntf>();
        }
        if (aByUseTag) {
            return dbTableUtil.getTableUpdateSelectiveStr(tableName, fields, batchFields, sqlServer);
        }
        updateSql = dbTableUtil.getTableUpdateStr(tableName, fields, batchFields, sqlServer);
        return updateSql;
    }

    /**
     * Deletes have no selective form; the bind list comes from DBTableUtil for the key columns it
     * chooses.
     */
    @Override
    public String getDeleteSql() {
        if (batchFields != null) {
            batchFields.clear();
        } else {
            batchFields = new ArrayList<DataStoreParamIntf>();
        }
        deleteSql = dbTableUtil.getTableDeleteStr(tableName, fields, batchFields);
        return deleteSql;
    }

    /**
     * Results are stored by the adapter under aRefName, which is how later getDataView(viewName)
     * calls find view-by-key rows.
     */
    @Override
    public void doQuery(String aRefName, String aSqlStr, DatabaseQuery aDatabaseAdapter) throws Exception {
        if (cat.isDebugEnabled()) {
            cat.debug(new StringBuilder("doQuery: refName='").append(aRefName).append("' sql='").append(aSqlStr)
                    .append("' db=").append(aDatabaseAdapter).append(" fields = ").append(fields.toString()).toString());
        }
        aDatabaseAdapter.doQuery(aRefName, aSqlStr, fields);
    }

    /**
     * Non-transactional full insert; identityValue is not touched and no key is read back.
     */
    @Override
    public int doInsertSql(DatabaseQuery aDatabaseAdapter) throws Exception {
        return doSql(aDatabaseAdapter, getInsertSql(false));
    }

    @Override
    public int doInsertSql(DatabaseQuery aDatabaseAdapter, boolean aTransaction) throws Exception {
        return doInsertSql(aDatabaseAdapter, aTransaction, false);
    }

    /**
     * Only the transactional path reads back a generated key; with aTransaction false the insert
     * runs alone and identityValue stays null.
     */
    @Override
    public int doInsertSql(DatabaseQuery aDatabaseAdapter, boolean aTransaction, boolean aByUseTag) throws Exception {
        int rowCount = 0;
        String tmpSql, dbName;
        DataView dataView;
        DBAccessIntf db;
        boolean update = false;
        boolean debugEnabled = cat.isDebugEnabled();
        // Cleared first so a failed or non-identity insert never reports the key of an earlier
        // row.
        identityValue = null; // always assume no identity value yet
        if (!aTransaction) {
            return doSql(aDatabaseAdapter, getInsertSql(aByUseTag));
        }
        try {
            if (cat.isDebugEnabled()) {
                cat.debug(aDatabaseAdapter + " " + this + " " + tableName + " doInsertSql: start");
            }
            aDatabaseAdapter.doTransaction();
            tmpSql = getInsertSql(aByUseTag);
            if (debugEnabled) {
                cat.debug(new StringBuilder("doInsertSql: sql = ").append(tmpSql).toString());
            }
            rowCount = doSql(aDatabaseAdapter, tmpSql);
            // Set before the identity lookup, so if that lookup throws, doCommit still receives
            // true while the exception propagates.
            update = true;
            if (debugEnabled) {
                cat.debug(new StringBuilder("doInsertSql: ").append(tableName).append(": IdentityValue: ")
                        .append(hasIdentityField).append(" ").append(identityField).append(" ").append(identityValue)
                        .toString());
            }
            if (hasIdentityField) {
                tmpSql = null;
                db = aDatabaseAdapter.getDBAccess();
                dbName = db.getVendorName();
                // Oracle needs the sequence name to read the last value; other vendors use a
                // parameterless identity query. The vendor check here ignores case.
                if (dbName.equalsIgnoreCase("Oracle")) {
                    if (identityField != null) {
                        tmpSql = db.getIdentityStr(identityField);
                    }
                } else {
                    tmpSql = db.getIdentityStr();
                }
                // The query result is stored under "Identity" plus the vendor name, for example
                // IdentityOracle, and read back from row 0, column 0.
                aDatabaseAdapter.doQuery(new StringBuilder("Identity").append(dbName).toString(), tmpSql);
                dataView = aDatabaseAdapter.getDataView(new StringBuilder("Identity").append(dbName).toString());
                if (dataView != null) {
                    identityValue = dataView.getField(0, 0);
                    if (identityValue != null) {
                        // Integer and Double results are normalised to Long, for example a Double
                        // 17.0 becomes 17L; BigDecimal and other types are kept as returned.
                        if (identityValue instanceof java.lang.Integer) {
                            identityValue = new Long(((Integer) identityValue).intValue());
                        } else if (identityValue instanceof java.lang.Double) {
                            identityValue = new Long(((Double) identityValue).longValue());
                        }
                    }
                }
                if (debugEnabled) {
                    cat.debug(new StringBuilder("doInsertSql: identity of just inserted row: ").append(identityValue)
                            .append(" - ").append(identityValue == null ? null : identityValue.getClass().getName()).toString());
                }
            }
            return rowCount;
        } finally {

            if (cat.isDebugEnabled()) {
                cat.debug(aDatabaseAdapter + " " + this + " " + tableName + " doInsertSql: committed");
            }
            // Runs on success and failure alike; update tells the adapter whether the insert
            // completed.
            aDatabaseAdapter.doCommit(update);
            if (cat.isDebugEnabled()) {
                cat.debug(new StringBuilder("doInsertSql: committed: ").append(update).toString());
            }
        }
    }

    @Override
    public int doUpdateSql(DatabaseQuery aDatabaseAdapter) throws Exception {
        String vendorName = aDatabaseAdapter.getDBAccess().getVendorName();
        boolean sqlServer = false;
        // The vendor name must match "SQLServer" exactly, case included, unlike the
        // case-insensitive Oracle check used for inserts.
        if(vendorName.equals("SQLServer")){
            sqlServer =true;
        }
        return doSql(aDatabaseAdapter, getUpdateSql(false,sqlServer));
    }

    @Override
    public int doUpdateSql(DatabaseQuery aDatabaseAdapter, boolean aTransaction) throws Exception {
        return doUpdateSql(aDatabaseAdapter, aTransaction, false);
    }

    /**
     * With aTransaction false the update runs without doTransaction or doCommit.
     */
    @Override
    public int doUpdateSql(DatabaseQuery aDatabaseAdapter, boolean aTransaction, boolean aByUseTag) throws Exception {
        String tmpSql;
        String vendorName = aDatabaseAdapter.getDBAccess().getVendorName();
        boolean sqlServer = false;
        if(vendorName.equals("SQLServer")){
            sqlServer =true;
        }
        if (!aTransaction) {
            return doSql(aDatabaseAdapter, getUpdateSql(aByUseTag, sqlServer));
        }
        int rowCount;
        boolean update = false;
        try {
            if (cat.isDebugEnabled()) {
                cat.debug(aDatabaseAdapter + " " + this + " " + tableName + " doUpdateSql: start");
            }
            aDatabaseAdapter.doTransaction();
            tmpSql = getUpdateSql(aByUseTag, sqlServer);
            rowCount = doSql(aDatabaseAdapter, tmpSql);
            if (cat.isDebugEnabled()) {
                cat.debug(this + " " + aDatabaseAdapter + " " + rowCount + " UpdateSQL: " + tmpSql);
            }
            update = true;

        } finally {

            if (cat.isDebugEnabled()) {
                cat.debug(aDatabaseAdapter + " " + this + " " + tableName + " doUpdateSql: commit");
            }
            // update is still false if building or running the SQL threw, and doCommit receives
            // that flag.
            aDatabaseAdapter.doCommit(update);

        }
        // Only reached when no exception escaped, so rowCount is always assigned here.
        return rowCount;
    }

    /**
     * Binds from batchFields, so the matching getXxxSql call must come first; running SQL built
     * elsewhere would pair it with the last built statement's parameters. Errors are printed and
     * rethrown unchanged.
     */
    @Override
    public int doSql(DatabaseQuery aDatabaseAdapter, String aSql) throws Exception {
        try {
            return aDatabaseAdapter.doSQL(aSql, batchFields);
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
    }

    /**
     * Defaults to a transactional, selective write that uses only the columns supplied in
     * aParameters.
     */
    @Override
    public void applyTableData(DatabaseQuery aDatabaseAdapter, int aType, Map<String, Object> aParameters)
            throws Exception {
        applyTableData(aDatabaseAdapter, aType, aParameters, true, true);
    }

    @Override
    public void applyTableData(DatabaseQuery aDatabaseAdapter, int aType, Map<String, Object> aParameters,
            boolean aTransaction, boolean aByUseTag) throws Exception {
        DataStoreParamIntf param;
        Object obj;
        if (cat.isDebugEnabled()) {
            StringBuilder buf = new StringBuilder();
            buf.append(new StringBuilder("aType = ").append(aType).toString())
                    .append(new StringBuilder(", aTransaction = ").append(aTransaction).toString())
                    .append(new StringBuilder(", aByUseTag = ").append(aByUseTag).toString());
            cat.debug(new StringBuilder("applyTableData: ").append(buf.toString()).toString());
            cat.debug(new StringBuilder("applyTableData: aParameters = ").append(aParameters).toString());
        }
        try {
            // All use flags are cleared first so that only the supplied columns can take part in
            // selective SQL.
            setFieldsUse(false);
            Iterator<String> it = aParameters.keySet().iterator();
            String key;
            while (it.hasNext()) {
                key = it.next();
                param = fieldMap.get(key);
                // Map keys that match no column are ignored silently.
                if (param != null) {
                    obj = aParameters.get(key);
                    // String values go through the descriptor's handler-based setter, and all
                    // other values, null included, through setObject.
                    if (obj instanceof String) {
                        param.setObjectWithHandler((String) obj);
                        continue;
                    }
                    param.setObject(obj);

                }
            }
            doDatabase(aDatabaseAdapter, aType, aTransaction, aByUseTag);
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
    }

    /**
     * Expects a data view under viewName, created by a TABLE_VIEW_BY_KEY query; the view is used
     * without a null check.
     */
    @Override
    public void setFieldFormat(DatabaseQuery aDatabaseAdapter, String aFieldName, Format aFormat) {
        DataView dataView = aDatabaseAdapter.getDataView(viewName);
        dataView.setFieldFormat(aFieldName, aFormat);
    }

    @Override
    public void setFieldFormat(DatabaseQuery aDatabaseAdapter, int aCol, Format aFormat) {
        DataView dataView = aDatabaseAdapter.getDataView(viewName);
        dataView.setFieldFormat(aCol, aFormat);
    }

    /**
     * Reads only the first row; an empty result gives null.
     */
    @Override
    public String getFieldStr(DatabaseQuery aDatabaseAdapter, String aColName) {
        DataView dataView = aDatabaseAdapter.getDataView(viewName);
        if (dataView.getRowCount() > 0) {
            return dataView.getFieldStr(0, aColName);
        }
        return null;
    }

    @Override
    public String getXmlData(DatabaseQuery aDatabaseAdapter, String aTag) {
        return aDatabaseAdapter.getXmlData(viewName, aTag);
    }

    /**
     * Dispatches on the TABLE_* constants; an unmatched type does nothing and returns normally.
     * Delete and view-by-key ignore both the transaction and use flags. Failures are logged as a
     * warning and rethrown.
     */
    private void doDatabase(DatabaseQuery aDatabaseAdapter, int aType, boolean aTransaction, boolean aByUseTag)
            throws Exception {
        try {
            if (aDatabaseAdapter == null) {
                throw new Exception("DatabaseAdapter is null");
            }
            switch (aType) {
            case TABLE_INSERT:
                doInsertSql(aDatabaseAdapter, aTransaction, aByUseTag);
                break;
            case TABLE_UPDATE:
                doUpdateSql(aDatabaseAdapter, aTransaction, aByUseTag);
                break;
            case TABLE_DELETE:
                doSql(aDatabaseAdapter, getDeleteSql());
                break;
            case TABLE_VIEW_BY_KEY:
                doQuery(viewName, getViewSql(), aDatabaseAdapter);
                break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            cat.warn(new StringBuilder("Error updating table (").append(tableName).append("): ").append(e).toString());
            throw e;
        }
    }

    /**
     * Always runs in a transaction: one statement is built from the fields, and the adapter
     * applies it to each map in aDataList using batchFields as the bind template. Log lines say
     * doInsertSql whatever the type. identityValue is reset but never filled here.
     */
    @Override
    public int[] doBatch(DatabaseQuery aDatabaseAdapter, int aType, List<Map<String, Object>> aDataList) throws Exception {
        int[] rowCount = null;
        String tmp;
        boolean update = false;
        boolean debugEnabled = cat.isDebugEnabled();
        identityValue = null; // always assume no identity value yet
        try {
            if (cat.isDebugEnabled()) {
                cat.debug(aDatabaseAdapter + " " + this + " " + tableName + " doInsertSql: start");
            }
            aDatabaseAdapter.doTransaction();
            tmp = null;
            switch (aType) {
            case TABLE_INSERT:
                tmp = getInsertSql(false);
                if (debugEnabled) {
                    cat.debug(new StringBuilder("doInsertSql: sql = ").append(tmp).toString());
                }
                break;
            case TABLE_UPDATE:
                String vendorName = aDatabaseAdapter.getDBAccess().getVendorName();
                boolean sqlServer = false;
                if(vendorName.equals("SQLServer")){
                    sqlServer =true;
                }
                tmp = getUpdateSql(false,sqlServer);
                if (debugEnabled) {
                    cat.debug(new StringBuilder("doUpdateSql: sql = ").append(tmp).toString());
                }
                break;
            case TABLE_DELETE:
                tmp = getDeleteSql();
                break;
            }
            // An unmatched type leaves tmp null, so nothing runs and null is returned, yet update
            // still becomes true and doCommit gets true.
            if (tmp != null) {
                rowCount = aDatabaseAdapter.doBatchSQL(tmp, batchFields, aDataList);
            }
            update = true;
        } finally {

            if (cat.isDebugEnabled()) {
                cat.debug(aDatabaseAdapter + " " + this + " " + tableName + " doInsertSql: committed");
            }
            aDatabaseAdapter.doCommit(update);
            if (cat.isDebugEnabled()) {
                cat.debug("doInsertSql: committed");
            }

        }
        return rowCount;
    }

    /**
     * Releases DBTableUtil and empties the shared collections; afterwards any method that reads
     * fields or fieldMap throws NullPointerException, so the object cannot be reused.
     */
    public void cleanUp() {
        if (dbTableUtil != null) {
            dbTableUtil.cleanUp();
            dbTableUtil = null;
        }
        if (fields != null) {
            fields.clear();
            fields = null;
        }
        if (batchFields != null) {
            batchFields.clear();
            batchFields = null;
        }
        if (fieldMap != null) {
            fieldMap.clear();
            fieldMap = null;
        }
        identityValue = null;
        primaryKeyParam = null;
        tableName = null;
        viewName = null;
        poolName = null;
        viewSql = null;
        insertSql = null;
        updateSql = null;
        deleteSql = null;
        identityField = null;

    }

}
