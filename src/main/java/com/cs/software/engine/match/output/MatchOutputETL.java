/*
 * Applies per-field transformation rules to a data row. runMatchOutput reads the record id, group
 * and priority from the match row and loads the matching rule rows in SORTORDER. For each rule row
 * it walks numbered field slots and writes each target field into the data row, either as the raw
 * input value or as the output of a function class created by name. Rows are applied in order, so
 * a later row overwrites a field written by an earlier one.
 */
package com.cs.software.engine.match.output;

import com.cs.software.api.MatchETLIntf;
import com.cs.software.api.Variables;
import com.cs.software.engine.datastore.DataStoreUtil;
import com.cs.software.engine.datastore.DataView;
import com.cs.software.engine.util.ClassCache;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MatchOutputETL extends MatchOutputBase {
	private static final long serialVersionUID = -1378120010675134311L;
	private static final int DEF_ERROR_CODE = -9119;

	/**
	 * Number of field slots per rule row; it must agree with the FIELDNAME1 to FIELDNAME10 aliases
	 * and joins in the query below.
	 */
	private static final int MATCHCOUNT = 10;

	private static final String LoadMatchRecordEtlRefName = "LoadMatchRecordEtlInfo";
	/**
	 * Left joins keep a rule row even when a slot has no table field, and that slot's FIELDNAMEn
	 * is then null, which stops the slot loop.
	 */
	private static final String LoadMatchRecordEtlSql = "SELECT R.*, "
												  + "TF1.FIELDNAME AS FIELDNAME1, "
												  + "TF2.FIELDNAME AS FIELDNAME2, "
												  + "TF3.FIELDNAME AS FIELDNAME3,  "
												  + "TF4.FIELDNAME AS FIELDNAME4, "
												  + "TF5.FIELDNAME AS FIELDNAME5, "
												  + "TF6.FIELDNAME AS FIELDNAME6, "
												  + "TF7.FIELDNAME AS FIELDNAME7,  "
												  + "TF8.FIELDNAME AS FIELDNAME8, "
												  + "TF9.FIELDNAME AS FIELDNAME9, "
												  + "TF10.FIELDNAME AS FIELDNAME10 "
												  + "FROM cs_map_recordmatchetl R  "
												  + "LEFT OUTER JOIN cs_setup_tablefield TF1 ON R.TABLEFIELDID_FIELD1 = TF1.TABLEFIELDID "
												  + "LEFT OUTER JOIN cs_setup_tablefield TF2 ON R.TABLEFIELDID_FIELD2 = TF2.TABLEFIELDID "
												  + "LEFT OUTER JOIN cs_setup_tablefield TF3 ON R.TABLEFIELDID_FIELD3 = TF3.TABLEFIELDID "
												  + "LEFT OUTER JOIN cs_setup_tablefield TF4 ON R.TABLEFIELDID_FIELD4 = TF4.TABLEFIELDID "
												  + "LEFT OUTER JOIN cs_setup_tablefield TF5 ON R.TABLEFIELDID_FIELD5 = TF5.TABLEFIELDID "
												  + "LEFT OUTER JOIN cs_setup_tablefield TF6 ON R.TABLEFIELDID_FIELD6 = TF6.TABLEFIELDID "
												  + "LEFT OUTER JOIN cs_setup_tablefield TF7 ON R.TABLEFIELDID_FIELD7 = TF7.TABLEFIELDID "
												  + "LEFT OUTER JOIN cs_setup_tablefield TF8 ON R.TABLEFIELDID_FIELD8 = TF8.TABLEFIELDID "
												  + "LEFT OUTER JOIN cs_setup_tablefield TF9 ON R.TABLEFIELDID_FIELD9 = TF9.TABLEFIELDID "
												  + "LEFT OUTER JOIN cs_setup_tablefield TF10 ON R.TABLEFIELDID_FIELD10 = TF10.TABLEFIELDID "
												  + "WHERE R.RECORDID = ? AND R.MATCHGROUP = ? AND R.PRIORITYORDER = ? "
												  + "ORDER BY R.SORTORDER";

	private ClassCache classCache;
	private List<Map<String,Object>> matchedList;
	private Long matchRecordId;
	private Integer matchGroup;
	private Integer priorityOrder;

	@Override
	public void runMatchOutput() {
		// The casts require the match row to hold RECORDID as a Long and the group and priority as
		// Integers; any other type throws ClassCastException.
		matchRecordId = (Long) matchMap.get("RECORDID");
		matchGroup = (Integer) matchMap.get("MATCHGROUP");
		priorityOrder = (Integer) matchMap.get("PRIORITYORDER");

		loadMatchRecordETL();

		for (int i = 0; i < matchedList.size(); i++) {
			Map<String,Object> mapData = matchedList.get(i);
			for (int x = 1; x <= MATCHCOUNT; x++) {
				String fieldName = (String) mapData.get("FIELDNAME" + x);
				// Slots are read in order and the first one without a field name ends that rule
				// row, so names in slots 1, 2 and 4 apply only slots 1 and 2.
				if (fieldName == null || fieldName.isEmpty()) {
					break;
				}
				String fieldInput = (String) mapData.get("INPUTVALUE_FIELD" + x);
				String fieldFunction = (String) mapData.get("FUNCTION_FIELD" + x);
				String functionValue = (String) mapData.get("FUNCTIONVALUE_FIELD" + x);

				if (fieldFunction == null || fieldFunction.isEmpty()) {
					matchData.put(fieldName, fieldInput);
				} else {
					if (classCache == null) {
						classCache = new ClassCache();
					}

					// When the cache yields null, the slot is skipped and the field keeps whatever
					// value it already had.
					MatchETLIntf matchFunc = (MatchETLIntf) classCache.generateObject(fieldFunction);
					if (matchFunc != null) {
						// A failing function is printed and skipped, so the field keeps its prior
						// value and the remaining slots still run; shutdown is not called on that
						// object.
						try {
							String newValue = matchFunc.doFunction(fieldInput, functionValue);
							matchData.put(fieldName, newValue);
							matchFunc.shutdown();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}
		}

		System.out.println("Match Output ETL Class!");
		System.out.println("Match Row: " + matchMap);
		System.out.println("Data Row: " + matchData);
	}

	private void loadMatchRecordETL() {
		List<Object> params = new ArrayList<Object>();
		try {
			// The list is kept across runs and cleared here, so rows loaded for a previous match
			// row never mix in.
			if (matchedList == null) {
				matchedList = new ArrayList<Map<String,Object>>();
			}
			matchedList.clear();

			params.add(matchRecordId);
			params.add(matchGroup);
			params.add(priorityOrder);

			DataStoreUtil dataStore = new DataStoreUtil();
			dataStore.setDataStorePoolName(Variables.DS_MYSQL);
			DataView view = dataStore.getData(LoadMatchRecordEtlRefName, LoadMatchRecordEtlSql, params);

			int osSize = view.getRowCount();
			for (int i = 0; i < osSize; i++) {
				Map<String,Object> dataMap = view.getDataMap(i);
				matchedList.add(dataMap);
			}
			view.clearTableData();
		} catch (Exception e) {
			// Any load failure surfaces as an unchecked exception, so runMatchOutput stops before
			// changing the data row.
			throw new IllegalStateException("Unable to load match record ETL rules", e);
		} finally {
			if (params != null) {
				params.clear();
			}
			params = null;
		}
	}

	@Override
	public int getDefError() {
		return DEF_ERROR_CODE;
	}
}
