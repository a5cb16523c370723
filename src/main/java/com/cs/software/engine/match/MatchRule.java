/*
 * MatchRule loads a match record that is effective on a process date, found by name or by record
 * id set, along with its key fields and its match rows, from database tables. Keys and merged
 * match rows are cached in static maps keyed by record id and shared by every instance.
 * doDataMatch tests each cached row against an input data map: a function class, chosen by the
 * row's operation code, compares each key field's value, and the resulting booleans are joined
 * with parentheses and &&/|| into a string that a JavaScript engine evaluates. Matched rows of a
 * MAP rule name nested rule sets, which are run recursively; otherwise matched rows go to an
 * output class. init must run before doDataMatch.
 */
package com.cs.software.engine.match;

import com.cs.software.api.MatchFunctionIntf;
import com.cs.software.api.MatchOutputIntf;
import com.cs.software.api.Variables;
import com.cs.software.engine.datastore.DataStoreUtil;
import com.cs.software.engine.datastore.DataView;
import com.cs.software.engine.match.output.MatchOutputBase;
import com.cs.software.engine.schema.SchemaConfigIntf;
import com.cs.software.engine.util.ClassCache;
import com.cs.software.engine.util.JSONUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.script.ScriptEngine;
import javax.script.ScriptEngineManager;
import javax.script.ScriptException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MatchRule 
{	
	private static final Logger cat = LoggerFactory.getLogger(MatchRule.class.getName());
	
	/**
	 * Compared with the record's MAPTYPE to choose between running nested rule sets and running
	 * output.
	 */
	private static final String TYPE_MAP = "MAP";
	/**
	 * Number of key field columns per key row and per match row; FIELDNAME1 to FIELDNAME5 and the
	 * *_FIELD1 to *_FIELD5 columns are walked with this bound.
	 */
	private static final int KEY_COUNT = 5;
	private static final String LoadMatchRecordRefName = "LoadMatchRecordInfo";
	/**
	 * Base query: processDate is bound twice, for the effective check and the cancel check, and
	 * then the name or id set from one of the two suffixes. The ORDER BY EFFECTIVEDATE puts the
	 * latest row last, and that row wins because the load loops overwrite the fields on each row.
	 */
	private static final String 
			LoadMatchRecordSql = "SELECT R.RECORDID, R.RECORDIDSET, R.MATCHNAME, L.TYPEVALUE AS MAPTYPE, J.CLASSNAME "
							+ " FROM cs_map_record R INNER JOIN cs_setup_lookup L ON R.LOOKUPID_MAPTYPE = L.LOOKUPID"
							+ " LEFT OUTER JOIN cs_setup_javaclass J ON R.JAVACLASSID_OUTPUT = J.JAVACLASSID"
							+ " WHERE DATE (R.EFFECTIVEDATE) <= ? AND (DATE (R.CANCELDATE) >= ? OR R.CANCELDATE IS NULL)",
			LoadMatchRecordNameSql = " AND R.MATCHNAME = ?  ORDER BY R.EFFECTIVEDATE",
			LoadMatchRecordIdSetSql = " AND R.RECORDIDSET = ?  ORDER BY R.EFFECTIVEDATE";
	
	private static final String loadMatchRecordKeysRefName = "loadMatchRecordKeys";
	/**
	 * TF1 is an inner join, so a key row is returned only if field 1 resolves; fields 2 to 5 are
	 * outer joins and may come back null.
	 */
	private static final String loadMatchRecordKeysSql = "SELECT RK.*, TF1.FIELDNAME AS FIELDNAME1,  TF2.FIELDNAME AS FIELDNAME2,  TF3.FIELDNAME AS FIELDNAME3,  TF4.FIELDNAME AS FIELDNAME4, TF5.FIELDNAME AS FIELDNAME5 FROM cs_map_recordkey RK INNER JOIN cs_setup_tablefield TF1 ON RK.TABLEFIELDID_FIELD1 = TF1.TABLEFIELDID LEFT OUTER JOIN cs_setup_tablefield TF2 ON RK.TABLEFIELDID_FIELD2 = TF2.TABLEFIELDID LEFT OUTER JOIN cs_setup_tablefield TF3 ON RK.TABLEFIELDID_FIELD3 = TF3.TABLEFIELDID LEFT OUTER JOIN cs_setup_tablefield TF4 ON RK.TABLEFIELDID_FIELD4 = TF4.TABLEFIELDID LEFT OUTER JOIN cs_setup_tablefield TF5 ON RK.TABLEFIELDID_FIELD5 = TF5.TABLEFIELDID WHERE RK.RECORDID = ? ORDER BY RK.SORTORDER";
	private static final String loadMatchRecordMatchRefName = "loadMatchRecordMatch";
	/**
	 * Ordering by group and then priority is what lets doDataMatch find the first row of each
	 * group by watching for a change in MATCHGROUP.
	 */
	private static final String loadMatchRecordMatchSql = "SELECT * FROM cs_map_recordmatch RM WHERE RM.RECORDID = ? ORDER BY RM.MATCHGROUP, RM.PRIORITYORDER";
	
	private static final String LoadMatchFunctionCodeRefName = "LoadMatchFunctionCode";
	private static final String LoadMatchFunctionCodeSql = 
			"SELECT J.JAVACLASSID, J.CLASSNAME FROM cs_setup_javaclass J WHERE J.CODENAME = ? ";
	/**
	 * Operation code to class name, filled alongside matchFunctionObjectMap.
	 */
	private static Map<String, String> matchFunctionMap;
	/**
	 * One function instance per operation code, reused by every MatchRule after the first lookup.
	 */
	private static Map<String, MatchFunctionIntf> matchFunctionObjectMap;

	/**
	 * Nested rules created by MAP rules, keyed by the RECORDID_MAPPING record id set.
	 */
	private static Map<Long,MatchRule> matchRuleMap;	
	/**
	 * Parsed key lists keyed by matchRecordId; instances with the same record share one list
	 * object.
	 */
	private static Map<Long,List<Map<String, String>>> matchKeyRecordMap;	
	/**
	 * Merged match rows keyed by matchRecordId; setMatchedRules reads only from this cache.
	 */
	private static Map<Long,List<Map<String, Object>>> matchFullList;	
	private transient DataStoreUtil dataStore;

	private ScriptEngineManager scriptEngineManager;
	private ScriptEngine scriptEngine;
	private ClassCache classCache; 
	/**
	 * Rows that matched the current input; appended to by setMatchedRules and emptied by cleanUp
	 * after every doDataMatch.
	 */
	private List<Map<String, Object>> matchedList;
	private List<Map<String, String>> matchKeyList; // list of keys associated with matchRecordId
	private Map<String, Object> matchData;
	private Map<String, Object> errorParams; 	
	private Long matchRecordId; // map rule
	private Long matchRecordIdSet; // map rule	
	/**
	 * Set by the parent MAP rule through setMapMatch to record which set, group and priority
	 * started this nested run; only the getters read these values here.
	 */
	private Long mapRuleMatchRecordIdSet; // map rule	
	private int mapRuleMatchMatchGroup; // map rule	
	private int mapRuleMatchPriorityOrder; // map rule	
	private Long processPriorityGroup;	/// when set, only this match group is processed.
	private String outputClassName;
	private String databasePoolName = Variables.DS_MYSQL;
	private String matchName;
	private String processDate;
	private String validationError;
	private String matchType; // MAP for a map rule, otherwise an output rule
	private String errorMsg;

	/**
	 * The static caches are created on the first construction and then shared by all later
	 * instances.
	 */
	public MatchRule()
	{

		if (matchRuleMap == null)
			 matchRuleMap = new ConcurrentHashMap<Long,MatchRule>();
		if (matchKeyRecordMap == null)
			 matchKeyRecordMap = new ConcurrentHashMap<Long,List<Map<String, String>>>();
		if (matchFullList == null)
			 matchFullList = new ConcurrentHashMap<Long,List<Map<String, Object>>>();
		if (matchFunctionObjectMap == null)			 
			matchFunctionObjectMap = new ConcurrentHashMap<String, MatchFunctionIntf>();
		if (matchFunctionMap == null)	
			matchFunctionMap = new ConcurrentHashMap<String, String>();

	}
	
	public Long getMatchRecordIdSet()
	{
		return matchRecordIdSet;
	}

	/**
	 * Resolves the record by name. If no effective record is found, keys and rules are not loaded,
	 * matchedList stays null, and a later doDataMatch returns without matching anything.
	 */
	public void init(String aMatchName, String aProcessDate)
	{
		matchName = aMatchName;
		processDate = aProcessDate;

		loadMatchRecord();
		
		if (matchRecordId == null)
		{
			// could not load match record.
			return;
		}
		
		loadMatchRecordKeys();
		loadMatchingRules();
	}

	/**
	 * Used for nested rules. The id set given here is kept as matchRecordIdSet; only RECORDID,
	 * type, name and output class come from the row.
	 */
	public void init(Long aMatchRecordIdSet, String aProcessDate)
	{
		matchRecordIdSet = aMatchRecordIdSet;
		processDate = aProcessDate;

		loadMatchRecordById();
		
		if (matchRecordId == null)
		{
			// could not load match record.
			return;
		}
		
		loadMatchRecordKeys();
		loadMatchingRules();
	}

	/**
	 * Set values for referenced Map Match Id Set from a Map rule used in this Match rule
	 * @param aMapRuleMatchRecordIdSet
	 * @param aMatchGroup
	 * @param aPriorityOrder
	 */
	public void setMapMatch(Long aMapRuleMatchRecordIdSet, int aMatchGroup, int aPriorityOrder)
	{
		mapRuleMatchRecordIdSet = aMapRuleMatchRecordIdSet;
		mapRuleMatchMatchGroup = aMatchGroup;
		mapRuleMatchPriorityOrder = aPriorityOrder;
	}
	
	public Long getMapMatchIdSet()
	{
		return mapRuleMatchRecordIdSet;
	}

	public int getMapMatchGroup()
	{
		return mapRuleMatchMatchGroup;
	}

	public int getMapMatchPriorityOrder()
	{
		return mapRuleMatchPriorityOrder;
	}

	public void setProcessPriorityGroup(Long aProcessPriorityGroup)
	{
		processPriorityGroup = aProcessPriorityGroup;
	}
	
	/**
	 * Clears the static caches as well as this instance's state, so every other MatchRule loses
	 * its cached keys and rows too. Each nested rule is removed from the shared map before its own
	 * finalCleanUp runs, because that call walks the same map and would otherwise reach it again;
	 * ConcurrentHashMap iterators allow removal during the walk.
	 */
	public void finalCleanUp()
	{
		if (matchKeyList != null)
			matchKeyList.clear();

		if (matchKeyRecordMap != null)
			matchKeyRecordMap.clear();

		if (matchRuleMap != null)
		{
			MatchRule ruleIntf;
			Long key;
			
			Iterator<Long> it = matchRuleMap.keySet().iterator();
			
			while (it.hasNext())
			{
				key = it.next();
				
				ruleIntf = matchRuleMap.remove(key);
				if (ruleIntf != null)
					ruleIntf.finalCleanUp();
			}
			
			matchRuleMap.clear();
		}

		if (matchFullList != null)
		{
			Long key;
			
			Iterator<Long> it = matchFullList.keySet().iterator();
			
			while (it.hasNext())
			{
				key = it.next();
				
				// The cached row maps are cleared one by one, not just the lists that hold them.
				List<Map<String, Object>> dataList = matchFullList.get(key);
				
				for (int i=0; i < dataList.size(); i++)
				{
					Map<String, Object> data = dataList.get(i);
					data.clear();
				}

				dataList.clear();
			}
			
			matchFullList.clear();
		}

		if (matchedList != null)
			matchedList.clear();
		
		if (matchData != null)
			matchData.clear();
		
		if (errorParams != null)
			errorParams.clear();
		
	}

	/**
	 * Empties only the per-call match results, leaving the caches intact so the next input can
	 * reuse them.
	 */
	public void cleanUp()
	{
		if (matchedList != null)
			matchedList.clear();
		
	}
	
	public String getErrorMsg()
	{
		return errorMsg;
	}
	
	public void setErrorMsg(String aMsg)
	{
		errorMsg = aMsg;
	}
	
	/**
	 * The input is kept in matchData so setMatchedRules can read key field values from it. A row's
	 * action runs only when its MATCHGROUP differs from the last one acted on. For example,
	 * matched rows in groups 1,1,2 act on the first and third rows. When processPriorityGroup is
	 * set, rows from other groups are skipped without updating currentGroup.
	 */
	public void doDataMatch(Map<String, Object> aData) throws Exception
	{
		matchData = aData;
		
		setMatchedRules();
		
		Integer activeGroup=null;
		int currentGroup = 0;
		
		// Null only when init failed to find the record, because loadMatchingRules creates the
		// list otherwise.
		if (matchedList == null)
			return;
		
		try
		{
			int size = matchedList.size();
	
			// determine if this is a map rule or a output record.
			if (matchType.equals(TYPE_MAP))
			{
				Map<String, Object> matchMap;
				Long mapRecordIdSet;
				Integer priorityOrder;
				MatchRule mapMatchRule;
				
				for (int i=0; i < size; i++)
				{
					matchMap = matchedList.get(i);
					// The nested rule set to run; it is created and initialised on first use,
					// inherits this rule's priority group filter, and is cached for later calls.
					mapRecordIdSet = (Long) matchMap.get("RECORDID_MAPPING");	// field from cs_map_recordmatch
					
					mapMatchRule = matchRuleMap.get(mapRecordIdSet);
					
					if (mapMatchRule == null)
					{
						mapMatchRule = new MatchRule();
						mapMatchRule.init(mapRecordIdSet, processDate);
						mapMatchRule.setProcessPriorityGroup(processPriorityGroup);
						matchRuleMap.put(mapRecordIdSet, mapMatchRule);
						cat.info("Match Rule Map Size: " + matchRuleMap.size());
					}
					
					priorityOrder = (Integer) matchMap.get("PRIORITYORDER");
					activeGroup = (Integer) matchMap.get("MATCHGROUP");
					
					boolean goodGroup = true;
					
					// check for key group value
					if ( (processPriorityGroup != null) && (processPriorityGroup.intValue() != activeGroup.intValue()) )
					{
						goodGroup = false;
					}
					
					if (goodGroup)
					{
						if (i == 0)
						{
							currentGroup = activeGroup;
							// The nested rule receives the same input map, and its own matched
							// list is cleared once it finishes.
							mapMatchRule.setMapMatch(mapRecordIdSet, currentGroup, priorityOrder);
							mapMatchRule.doDataMatch(matchData);
							mapMatchRule.cleanUp();
						}
						else
						{
							if (currentGroup != activeGroup)
							{
								currentGroup = activeGroup;
								mapMatchRule.setMapMatch(mapRecordIdSet, currentGroup, priorityOrder);
								mapMatchRule.doDataMatch(matchData);
								mapMatchRule.cleanUp();
							}
						}
					} // if setProcessPriorityGroup is set, then only process this group
				}
			}
			else
			{
				Map<String, Object> matchMap;
				
				for (int i=0; i < size; i++)
				{
					matchMap = matchedList.get(i);

					activeGroup = (Integer) matchMap.get("MATCHGROUP");
					
					boolean goodGroup = true;
					
					// check for key group value
					if ( (processPriorityGroup != null) && (processPriorityGroup.intValue() != activeGroup.intValue()) )
					{
						goodGroup = false;
					}
					
					if (goodGroup)
					{
						if (i == 0)
						{
							currentGroup = activeGroup;
						}
						else
						{
							if (currentGroup == activeGroup)
							{
								// Later rows in a group that already ran are skipped; with the SQL
								// ordering, this leaves the lowest priority order in each group.
								continue;	// only process first rule of a group
							}
							
							currentGroup = activeGroup;
						}
			
					
						// run the output for the first rule of the group
						if (aData != null)
							doOutputFunction(matchMap, aData);
					} // if an import and groups match
				} // Look at next rule
			} // if output rule
		}
		finally
		{
			// Runs even when matching throws, because setMatchedRules appends to matchedList and
			// stale rows would otherwise carry into the next call.
			cleanUp();
		}
	}

	/**
	 * With no configured output class, MatchOutputBase is used; otherwise ClassCache builds the
	 * class named in the record. A new output object is taken for each row and is driven as init,
	 * runMatchOutput, then resetFunction.
	 */
	public void doOutputFunction(Map<String, Object> aMatchMap, Map<String, Object> aMatchData) throws Exception
	{
		if (classCache == null)
			classCache = new ClassCache();
		
		MatchOutputIntf matchOutput;
		
		if ( (outputClassName == null) || (outputClassName.isEmpty()) )
		{
			matchOutput = new MatchOutputBase();
		}
		else
		{
			matchOutput = (MatchOutputIntf) classCache.generateObject(outputClassName);
		}	
			
	
		matchOutput.init(aMatchMap, aMatchData);
		matchOutput.runMatchOutput();
		matchOutput.resetFunction();
	}
	
	/**
	 * Returns the cached instance for the code when one exists. Otherwise the class is looked up
	 * by CODENAME, one instance is built for each row (the last row wins), and both maps are
	 * filled. On any error the message goes to errorMsg and null may be returned, which
	 * setMatchedRules reports as an undefined function type.
	 */
	private MatchFunctionIntf getMatchFunction(String aFunctionCode)
	{
		MatchFunctionIntf func = null;
		
		try
		{
			func = matchFunctionObjectMap.get(aFunctionCode);
			
			if (func != null)
				return func;
			
			if (dataStore == null)
			{
				dataStore = new DataStoreUtil();
				dataStore.setDataStorePoolName(databasePoolName);
			}
			
			DataView view;		
			List<Object> params = new ArrayList<Object>();

			params.add(aFunctionCode);

			view = dataStore.getData(LoadMatchFunctionCodeRefName, LoadMatchFunctionCodeSql, params);

			int osSize = view.getRowCount();
			String className;
			
			for (int i = 0; i < osSize; i++)
			{
				className = view.getFieldStr(i, "CLASSNAME");
				
				if (classCache == null)
					classCache = new ClassCache();
				
				func = (MatchFunctionIntf) classCache.generateObject(className);

				matchFunctionMap.put(aFunctionCode, className);
				matchFunctionObjectMap.put(aFunctionCode, func);
			
			}

			view.clearTableData();
			params.clear();
		}
		catch (Exception e)
		{
			if (cat.isDebugEnabled())
				e.printStackTrace();
			
			errorMsg = "Match Mapping: Error Loading ouptut processing class: " + e;
			cat.error(errorMsg);		
		}
		
		return func;
	}
	
	/**
	 * Does nothing if a record is already loaded. It sets errorMsg and validationError when no
	 * effective row is found, and it replaces a null MAPTYPE with an empty string so doDataMatch
	 * can call equals on it.
	 */
	private void loadMatchRecord()
	{
		try
		{
			if (matchRecordId != null)
				return;

			if (dataStore == null)
			{
				dataStore = new DataStoreUtil();
				dataStore.setDataStorePoolName(databasePoolName);
			}
			
			DataView view;		
			List<Object> params = new ArrayList<Object>();

			params.add(processDate);
			params.add(processDate);
			params.add(matchName);

			view = dataStore.getData(LoadMatchRecordRefName, LoadMatchRecordSql + LoadMatchRecordNameSql, params);

			int osSize = view.getRowCount();
			
			for (int i = 0; i < osSize; i++)
			{
				matchRecordId = (Long) view.getField(i, "RECORDID");
				matchRecordIdSet = (Long) view.getField(i, "RECORDIDSET");
				
				// A record with no id set acts as its own set, so isValidMatchRecord still passes.
				if (matchRecordIdSet == null)
					matchRecordIdSet = matchRecordId;
					
				matchType = view.getFieldStr(i, "MAPTYPE");
				outputClassName = view.getFieldStr(i, "CLASSNAME");

			}

			view.clearTableData();
			params.clear();
			
			if ( (matchRecordId == null) || (matchRecordIdSet == null) )
			{
				validationError = "Match Mapping: Cannot find match record [" + matchName + "] effective on " + processDate;
				errorMsg = validationError;
				cat.error(validationError);
			}
			
			if (matchType == null)
				matchType = "";
		
		}
		catch (Exception e)
		{
			if (cat.isDebugEnabled())
				e.printStackTrace();
			
			errorMsg = "Match Mapping: Error Loading mapping record Info: " + e;
			cat.error(errorMsg);		
		}
	}

	/**
	 * The not-found check looks at matchName, which is filled only from a returned row.
	 */
	private void loadMatchRecordById()
	{
		try
		{
			if (matchRecordId != null)
				return;

			if (dataStore == null)
			{
				dataStore = new DataStoreUtil();
				dataStore.setDataStorePoolName(databasePoolName);
			}

			DataView view;		
			List<Object> params = new ArrayList<Object>();

			params.add(processDate);
			params.add(processDate);
			params.add(matchRecordIdSet);

			view = dataStore.getData(LoadMatchRecordRefName, LoadMatchRecordSql + LoadMatchRecordIdSetSql, params);

			int osSize = view.getRowCount();
			
			for (int i = 0; i < osSize; i++)
			{
				matchRecordId = (Long) view.getField(i, "RECORDID");
				matchType = view.getFieldStr(i, "MAPTYPE");
				matchName = view.getFieldStr(i, "MATCHNAME");
				outputClassName = view.getFieldStr(i, "CLASSNAME");
			}

			view.clearTableData();
			params.clear();
			
			if ( (matchName == null) || (matchName.equals("")) )
			{
				validationError = "Match Mapping: Cannot find match record By Id [" + matchRecordIdSet + "] effective on " + processDate;
				cat.error(validationError);
				errorMsg = validationError;
			}

			if (matchType == null)
				matchType = "";
		
		}
		catch (Exception e)
		{
			if (cat.isDebugEnabled())
				e.printStackTrace();
			
			errorMsg = "Match Mapping: Error Loading match record Info: " + e;
			cat.error(errorMsg);		
		}
	}

	/**
	 * Returns at once if the key list for this record id is already cached. dataStore must already
	 * be set, which the preceding record load does. Each key row can yield up to five keys, one
	 * for each non-empty FIELDNAMEx. For example, a row with FIELDNAME1=SKU and FIELDNAME2=UPC
	 * gives two keys. LEADINGPARENS and TRAILINGPARENS apply to the whole row and are copied into
	 * each key, while the field parentheses and the logical operator come from column x.
	 */
	private void loadMatchRecordKeys()
	{
		List<Object> params = new ArrayList<Object>();
		
		try
		{
			matchKeyList = matchKeyRecordMap.get(matchRecordId);
			
			if (matchKeyList != null)
				return;
	
			if (matchKeyList == null)
				matchKeyList = new ArrayList<Map<String, String>>();

			matchKeyList.clear();

			DataView view;		

			params.add(matchRecordId);

			// get the key records with their field names
			view = dataStore.getData(loadMatchRecordKeysRefName, loadMatchRecordKeysSql, params);

			int osSize = view.getRowCount();
			Map<String, String> keyMap;
			Map<String, String> allKeyMap;
			
			for (int i = 0; i < osSize; i++)
			{
				allKeyMap = view.getDataMapStr(i);
				
				for (int x = 1; x <= KEY_COUNT; x++)
				{
					// multiple keys can be saved in one record as fields 1 thru 5.
					String fieldName = allKeyMap.get("FIELDNAME" + x);
					
					if ( (fieldName == null) || (fieldName.isEmpty()))
						continue;
					
					keyMap = new HashMap<String, String>();
					keyMap.put("FIELDNAME", fieldName);
					keyMap.put("LEADINGPARENS", allKeyMap.get("LEADINGPARENS"));
					keyMap.put("LEADINGPARENS_FIELD", allKeyMap.get("LEADINGPARENS_FIELD" + x));
					keyMap.put("TRAILINGPARENS_FIELD", allKeyMap.get("TRAILINGPARENS_FIELD" + x));
					keyMap.put("LOGICALOP_FIELD", allKeyMap.get("LOGICALOP_FIELD" + x));
					keyMap.put("TRAILINGPARENS", allKeyMap.get("TRAILINGPARENS"));
					
					matchKeyList.add(keyMap);
				} // multiple keys in a single record? find the 5 possible key fieldnames
			}	
			
			view.clearTableData();
	
			// Cached only after all rows are parsed, so a failed load is retried by the next
			// instance with this record id.
			matchKeyRecordMap.put(matchRecordId, matchKeyList);

		}
		catch (Exception e)
		{
			if (cat.isDebugEnabled())
				e.printStackTrace();
			
			errorMsg = "Match Mapping: Error Loading matching Keys: " + e;
			cat.error(errorMsg);		
		}
		finally
		{
			if (params != null)
				params.clear();
			
			params = null;
		}

	}
	
	/**
	 * An empty key list counts as valid; with no keys, every cached row matches.
	 */
	public boolean isValidMatchRecord()
	{
		if ( (matchKeyList == null) || (matchRecordId == null) || 
				(matchRecordIdSet == null))
		{
			return false;
		}
	
		return true;
	}
	
	public String getValidationError()
	{
		return validationError;
	}

	/**
	 * matchedList is created before the cache check, so setMatchedRules can append to it even when
	 * the rows come from the cache. Rows that share MATCHGROUP and PRIORITYORDER are merged into
	 * the first one. For example, a second row with key "1_2" has its OPERATION_FIELD1 to
	 * OPERATION_FIELD5 stored as OPERATION_FIELD6 to OPERATION_FIELD10 on the first row, and
	 * KEYCOUNT goes from 5 to 10.
	 */
	protected void loadMatchingRules()
	{
		List<Object> params = null;
		List<Map<String, Object>> tmpFullList = null;
		
		try
		{
			if (matchedList == null)
				matchedList = new ArrayList<Map<String, Object>>();
			else
				matchedList.clear();
			
			tmpFullList = matchFullList.get(matchRecordId);
			
			if (tmpFullList != null)
				return;

			Map<String, Map<String, Object>> tmpMap = new HashMap<String, Map<String, Object>> ();
			Map<String, Object> oldMatch;		

			params = new ArrayList<Object>();

			params.add(matchRecordId);

			DataView view;

			view = dataStore.getData(loadMatchRecordMatchRefName, loadMatchRecordMatchSql, params);
	
			int osSize = view.getRowCount();
			Map<String, Object> matchMap;
			Integer group;
			Integer order;
			String key;
			Integer keyCount;
			int count;
			
			tmpFullList = new ArrayList<Map<String, Object>>();
			
			// The list is cached before it is filled; the loop then adds only the first row of
			// each group and priority pair.
			matchFullList.put(matchRecordId, tmpFullList);
			
			for (int i = 0; i < osSize; i++)
			{
				// rows with the same group and priority are merged into one rule, numbering their fields on.
				
				matchMap = view.getDataMap(i);
				group = (Integer) matchMap.get("MATCHGROUP");
				order = (Integer) matchMap.get("PRIORITYORDER");
				
				key = group.toString() + "_" + order.toString();
				
				oldMatch = tmpMap.get(key);
				
				if (oldMatch != null)
				{
					keyCount = (Integer) oldMatch.get("KEYCOUNT");
					count = keyCount.intValue();
					
					for (int x = 1; x <= KEY_COUNT; x++)
					{
						count++;
						
						oldMatch.put("OPERATION_FIELD" + count, matchMap.get("OPERATION_FIELD" + x));
						oldMatch.put("FUNCTION_FIELD" + count, matchMap.get("FUNCTION_FIELD" + x));
						oldMatch.put("STARTVALUE_FIELD" + count, matchMap.get("STARTVALUE_FIELD" + x));
						oldMatch.put("ENDVALUE_FIELD" + count, matchMap.get("ENDVALUE_FIELD" + x));
					}
					
					oldMatch.put("KEYCOUNT", new Integer(keyCount+KEY_COUNT));
				}
				else
				{
					matchMap.put("KEYCOUNT", new Integer(KEY_COUNT)); // used as a loop control
					
					tmpMap.put(key, matchMap);
					tmpFullList.add(matchMap);
				}
					
								
			}		
			
			view.clearTableData();

		}
		catch (Exception e)
		{
			if (cat.isDebugEnabled())
				e.printStackTrace();
			
			errorMsg = "Match Mapping: Error Loading Match Rules: " + e;
			cat.error(errorMsg);		
		}
		finally
		{
			if (params != null)
				params.clear();
		}
	}
	
	/**
	 * With no keys, every cached row is matched. Otherwise, key n (counting from 1) is tested with
	 * the nth OPERATION, STARTVALUE, ENDVALUE and FUNCTION fields of the row, so key order must
	 * line up with the field numbering of the merged rows. A missing operator or an unknown
	 * function throws, and the exception is logged and rethrown to doDataMatch.
	 */
	protected void setMatchedRules() throws Exception
	{
		
		try
		{
			String statusMsg = "";
			int size;
			int keySize;
			
			List<Map<String, Object>> tmpFullList = (matchRecordId == null) ? null : matchFullList.get(matchRecordId);
			
			if (tmpFullList == null)
				return;
	
			if ( (matchKeyList == null) || (matchKeyList.size() == 0) )
			{										
				matchedList.addAll(tmpFullList);				
			}
			else
			{
				size = tmpFullList.size();
				keySize = matchKeyList.size();
				
				Map<String, Object> tmpMatchMap;

				for (int i=0; i < size; i++)
				{					
					String matchField = "";
					
					tmpMatchMap = tmpFullList.get(i);
					
					if (cat.isDebugEnabled())
					{
						cat.debug("CCM Calc:  being compared to Charging Condition Id " + tmpMatchMap.get("CHARGINGCONDITIONID"));
					}
						
					boolean goodRow = true;					
					String matchString = "(";
					int count = 0;
					
					// goodRow is set back to true after each key, so this loop always visits every
					// key; the real combining is left to the script.
					for (int x=0; x < keySize && goodRow; x++)
					{
						count++;
						
						goodRow = false;
						Map<String, String> tmpMap2 = matchKeyList.get(x);
						String logicalOp = tmpMap2.get("LOGICALOP_FIELD");
						
						if ( (logicalOp != null) && (logicalOp.equals("OR")) )
						{
							logicalOp = " || ";
						}
						else
						{
							logicalOp = " && ";
						}

						// last logical operator is ignored.
						if (count == keySize)
						{
							logicalOp = "";
						}
						
						String lParens = tmpMap2.get("LEADINGPARENS");
						
						// The row-level leading parenthesis is written only before the first key,
						// and the trailing one (below) only after the last key.
						if ( (lParens == null) || (x > 0) )
						{
							lParens = "";
						}
						
						String lParens2 = tmpMap2.get("LEADINGPARENS_FIELD");
						
						if (lParens2 == null)	
						{
							lParens2 = "";
						}
						
						String tParens = tmpMap2.get("TRAILINGPARENS");
						
						if ( (tParens == null) || (count < keySize) )
						{
							tParens = "";
						}
						
						String tParens2 = tmpMap2.get("TRAILINGPARENS_FIELD");
						
						if (tParens2 == null)
						{
							tParens2 = "";
						}
												
						String objType = (String) tmpMatchMap.get("OPERATION_FIELD" + count); // match operator code
						
						if (objType == null)
						{
							statusMsg = "Map Match: Missing Match Operator for {match name= " + matchName + ",MatchMap=" + tmpMatchMap + "}";
							throw new Exception(statusMsg);
						}
						
						Object objValue = tmpMatchMap.get("STARTVALUE_FIELD" + count);  // the value to compare against
						String objValueEnd = (String) tmpMatchMap.get("ENDVALUE_FIELD" + count);
						String objFunc = (String) tmpMatchMap.get("FUNCTION_FIELD" + count);  // function to apply to output
											
						matchField = tmpMap2.get("FIELDNAME");
	
						Object inputData = matchData.get(matchField); // get this records value				
				
						if (inputData == null)
						{
							cat.debug("Missing Key Field " + matchField);							
						}				
						
						if (classCache == null)
							classCache = new ClassCache();					
							
						tmpMap2 = null;
						
						MatchFunctionIntf matchFunction = getMatchFunction(objType);
							
						if (matchFunction == null)
						{
							throw new Exception("Map Match: Undefined function type: " + objType);
						}
						
						goodRow = matchFunction.runFunction(inputData, objValue, objFunc, objValueEnd);
						
						// shutdown is called after each use, but the same cached instance is
						// returned by the next getMatchFunction call.
						matchFunction.shutdown();
						
						// For example, keys SKU (with operator OR) and UPC that return true and
						// false produce "(true || false)", which evaluates to true.
						matchString = matchString + lParens + lParens2 + goodRow + tParens2 + tParens + logicalOp;
						
						goodRow = true; // end of one key to process, collect paran and save result of the logical and / or with next operation.
						objValue = null;
						objType = null;
						
					} // done with go through each key
					
	
					matchString = matchString + ")";
					goodRow = false;	 // done, now make the entire matchString a boolean determined by all the ()().
					
						
					
					try
					{
						if (scriptEngineManager == null)
						{
							scriptEngineManager = new ScriptEngineManager();			
							scriptEngine = scriptEngineManager.getEngineByName("JavaScript");
						}
						
						Object mBol  = scriptEngine.eval(matchString);
						// Any result whose text is not "true" (ignoring case) leaves the row
						// unmatched, and a ScriptException also leaves goodRow false.
						goodRow = Boolean.parseBoolean(mBol.toString());
					} 
					catch (ScriptException e) 
					{			
						e.printStackTrace();
					}		
					
	
					if (goodRow)
						matchedList.add(new HashMap<String, Object>(tmpMatchMap));
					
					tmpMatchMap = null;
					
				} // check each rule
				
			}		
		}
		catch (NullPointerException ex)
		{		
			errorMsg = "Match Mapping: NPE in MatchRule.loadMatchingRules() for {match name= " + matchName + ","  
					+ matchData + "}";

			cat.error(errorMsg);					
			throw ex;
		}		
		catch (Exception e)
		{
			if (cat.isDebugEnabled())
				e.printStackTrace();
			
			errorMsg = "Match Mapping: Error Loading Match Rules: " + e;
			cat.error(errorMsg);
			throw e;
		}
	}

	/**
	 * The schema config path comes from the first argument or a fixed default. The database
	 * settings from it are used to connect, then one rule is matched against a two-field sample
	 * input, and the process exits with 1 on any exception.
	 */
	public static void main(String[] args)
	{
		try
		{

			
			String jsonSchemaFile = (args.length > 0) ? args[0] : "c:/tmp/SchemaConfig.json";
			JSONUtil.setSchemaConfigFile(jsonSchemaFile);
			
			SchemaConfigIntf config = JSONUtil.schemaConfigIntf;
					
			Map<String, String> dbMap = config.getDatabaseMap();			
			DataStoreUtil dataStore = new DataStoreUtil();
			dataStore.connectToDB(dbMap);

			
			MatchRule matchRule = new MatchRule();
			matchRule.init("Test Map Record", "2018-12-31");
			
			Map<String, Object> data = new HashMap<String, Object>();
			data.put("SKU", "0123456789");
			data.put("UPC", "ABCDEFG");
			
			matchRule.doDataMatch(data);
	
		} 
		catch (Exception e)
		{
			e.printStackTrace();
			System.exit(1);
		}

		System.exit(0);

	}

}
