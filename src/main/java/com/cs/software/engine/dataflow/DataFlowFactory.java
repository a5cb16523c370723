/*
 * Singleton that reads data-flow definitions from database tables through DataStoreUtil. A flow is
 * loaded by name, its services are ordered by step number, and each service gets its parameter
 * rows attached under "PARAMLIST". Fork rows for a service are also loaded. Fork-type lookups are
 * cached by lookup id. Every public loader is synchronized on the instance, and the first call
 * fixes the database pool for all later calls.
 */
package com.cs.software.engine.dataflow;

import com.cs.software.api.ServicesIntf;
import com.cs.software.engine.datastore.DataStoreUtil;
import com.cs.software.engine.datastore.DataView;
import com.cs.software.engine.util.ClassCache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DataFlowFactory {
	/**
	 * Each query's reference name is passed to getData together with its SQL.
	 */
	private static final String DataFlowForksParamByIdRefName = "DataFlowForksParamById";
	private static final String DataFlowForksParamByIdSql =
		"SELECT F.*, D.DATAFLOWNAME FROM cs_dataflow_fork F INNER JOIN cs_dataflow D ON F.DATAFLOWID = D.DATAFLOWID WHERE DATAFLOWSERVICEID = ?";

	private static final String DataFlowByNameRefName = "DataFlowByName";
	private static final String DataFlowByNameSql =
		"SELECT F.*, L.TYPENAME FROM cs_dataflow F INNER JOIN cs_setup_lookup L on F.LOOKUPID_JOBTYPE = L.LOOKUPID WHERE F.DATAFLOWNAME = ?";
	private static final String DataFlowServicesByIdRefName = "DataFlowServicesById";
	private static final String DataFlowServicesByIdSql =
		"SELECT S.*, J.CLASSNAME, J.JAVACLASSINTF FROM cs_dataflow_service S INNER JOIN cs_setup_javaclass J ON S.JAVACLASSID_SERVICE = J.JAVACLASSID WHERE S.DATAFLOWID = ? ORDER BY S.STEPNUMBER";

	private static final String DataFlowServicesParamByIdRefName = "DataFlowServicesParamById";
	private static final String DataFlowServicesParamByIdSql =
		"SELECT * FROM cs_dataflow_serviceparam WHERE DATAFLOWSERVICEID = ?";
	
	private static final String ForkTypeLookupRefName = "ForkTypeLookup";
	/**
	 * Loads every lookup row of the FORKTYPE group in one query.
	 */
	private static final String ForkTypeLookupSql =
		"SELECT L.LOOKUPID, L.TYPEVALUE from cs_setup_lookup L INNER JOIN cs_setup_lookupgroup G ON L.LOOKUPGROUPID = G.LOOKUPGROUPID AND G.GROUPNAME = 'FORKTYPE'";
	
    private static DataFlowFactory factory = null;
    private DataStoreUtil dataStoreUtil;
    /**
     * Keyed by data flow name and consulted before querying.
     */
    private Map<String,DataFlowProcess> dataFlowProcessMap = new HashMap<String,DataFlowProcess>();
    private ClassCache classCache;
    /**
     * Cache from lookup id to TYPEVALUE.
     */
    private Map<Long,String> forkTypes = new HashMap<Long,String>();

    /**
     * Synchronized lazy creation. The constructor is public, so other instances can still be built
     * directly.
     */
    public static synchronized DataFlowFactory getInstance() throws Exception {
        if (factory == null)
        	factory = new DataFlowFactory();
        return factory;
    }

    public DataFlowFactory () throws Exception {
    	
    }

    /**
     * A cache miss loads the whole FORKTYPE group and caches every row. Example: the cache is
     * empty and the id is 7, and the query returns ids 5 and 7. Both are cached, the value for 7
     * is returned, and a later call for 5 hits the cache. An id that is not in the table returns
     * null and repeats the query on each call.
     */
    public synchronized String getDataFlowForkType (String aPoolName, Long aLookupId) throws Exception {
    	String forkType = forkTypes.get(aLookupId);
    	if (forkType != null)
    		return forkType;

        //---- Set DataStorePool
        if (dataStoreUtil == null) {
        	dataStoreUtil = new DataStoreUtil();
        	dataStoreUtil.setDataStorePoolName(aPoolName);
        }

    	DataView dataView = dataStoreUtil.getData(ForkTypeLookupRefName, ForkTypeLookupSql, null);
        for (int p = 0; p < dataView.getRowCount(); p++) {
        	Long id = (Long)dataView.getField(p, "LOOKUPID");
        	String type = dataView.getFieldStr(p, "TYPEVALUE");
        	forkTypes.put(id, type);
        	if (id.longValue() == aLookupId.longValue())
        		forkType = type;
        }
        
        return forkType;
    }
    
    /**
     * Not cached: each call queries again. The result holds one map per fork row and is empty when
     * there are none.
     */
    public synchronized List<Map<String,Object>> getDataFlowServiceForks (String aPoolName, Long aDataFlowServiceId) throws Exception {
        //---- Set DataStorePool
        if (dataStoreUtil == null) {
        	dataStoreUtil = new DataStoreUtil();
        	dataStoreUtil.setDataStorePoolName(aPoolName);
        }

        List<Object> sqlParams = new ArrayList<Object>();
    	List<Map<String,Object>> paramList = new ArrayList<Map<String,Object>>();
    
        sqlParams.add(aDataFlowServiceId);
        DataView dataView = dataStoreUtil.getData(DataFlowForksParamByIdRefName, DataFlowForksParamByIdSql, sqlParams);
        for (int p = 0; p < dataView.getRowCount(); p++) {
        	Map<String,Object> serviceParam = dataView.getDataMap(p);
        	paramList.add(serviceParam);
        }
        
        return paramList;
    }
    
    /**
     * Returns the process from dataFlowProcessMap when present. Otherwise it builds one from the
     * first row matching the name, or returns null if there is no match.
     */
    public synchronized DataFlowProcess loadDataFlow (String aPoolName, String aName) throws Exception {
    	DataFlowProcess dfProcess = dataFlowProcessMap.get(aName);
    	if (dfProcess != null)
    		return dfProcess;

        //---- Set DataStorePool
        if (dataStoreUtil == null) {
        	dataStoreUtil = new DataStoreUtil();
        	dataStoreUtil.setDataStorePoolName(aPoolName);
        }

        List<Object> sqlParams = new ArrayList<Object>();
        List<Object> sqlParams2 = new ArrayList<Object>();
        // sqlParams3 is cleared and refilled for each service's parameter query.
        List<Object> sqlParams3 = new ArrayList<Object>();
    
        sqlParams.add(aName);
        DataView dataView = dataStoreUtil.getData(DataFlowByNameRefName, DataFlowByNameSql, sqlParams);
        if (dataView.getRowCount() > 0) {
        	dfProcess = new DataFlowProcess();
        	Long id = (Long)dataView.getField(0, "DATAFLOWID");
            dfProcess.setDataFlowId(id);
        	dfProcess.setCompanyId((Long)dataView.getField(0, "COMPANYID"));
        	dfProcess.setFirmId((Long)dataView.getField(0, "FIRMID"));
        	dfProcess.setJobTypeId((Long)dataView.getField(0, "LOOKUPID_JOBTYPE"));
            dfProcess.setDataFlowName(dataView.getFieldStr(0, "DATAFLOWNAME"));
            dfProcess.setJobType(dataView.getFieldStr(0, "TYPENAME"));
            
            //Get all services for this data flow
            sqlParams2.add(id);
            // Rows come back ordered by STEPNUMBER, so index 0 is the lowest step.
            DataView dataView2 = dataStoreUtil.getData(DataFlowServicesByIdRefName, DataFlowServicesByIdSql, sqlParams2);
            for (int i = 0; i < dataView2.getRowCount(); i++) {
            	Map<String,Object> service = dataView2.getDataMap(i);

            	Long serviceId = (Long)dataView2.getField(i, "DATAFLOWSERVICEID");
            	List<Map<String,Object>> paramList = new ArrayList<Map<String,Object>>();
            	sqlParams3.clear();
            	sqlParams3.add(serviceId);
                // One extra query runs per service to collect its parameter rows.
                DataView dataView3 = dataStoreUtil.getData(DataFlowServicesParamByIdRefName, DataFlowServicesParamByIdSql, sqlParams3);
                for (int p = 0; p < dataView3.getRowCount(); p++) {
                	Map<String,Object> serviceParam = dataView3.getDataMap(p);
                	paramList.add(serviceParam);
                }
                // The table data is cleared after the rows have been taken out as maps.
                dataView3.clearTableData();
                service.put("PARAMLIST", paramList);
                dfProcess.addService(service);
                
            	// The first service in step order becomes the start service.
            	if (i == 0)
              		dfProcess.addStartService(service);
            }
            dataView2.clearTableData();
        }

        dataView.clearTableData();
        
        return dfProcess;
    }
    
    /**
     * Returns null when the flow or the step is unknown. Steps match by string form: Integer 3
     * finds a service whose STEPNUMBER prints as "3".
     */
    public synchronized Map<String,Object> loadDataFlowService (String aPoolName, String aName, Integer aStepNumber) throws Exception {
    	Map<String,Object> service = null;
    	DataFlowProcess dfProcess = this.dataFlowProcessMap.get(aName);
    	if (dfProcess == null)
    		dfProcess = loadDataFlow(aPoolName, aName);
    	if (dfProcess != null)
    		service = dfProcess.getService(aStepNumber);

    	return service;
    }
    
    /**
     * Creates a new service object on every call.
     */
    public synchronized ServicesIntf getServiceObject (String aClassName) throws Exception {
        if (classCache == null)
        	classCache = new ClassCache();
        return (ServicesIntf)classCache.generateObject(aClassName);
    }

    public int getDefError(){return DEF_ERROR_CODE;}
    private final static int DEF_ERROR_CODE = -9119;
}
