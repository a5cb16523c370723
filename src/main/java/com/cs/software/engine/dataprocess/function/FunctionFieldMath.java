/*
 * Performs arithmetic between a field value and an operand, and supports business-day date math
 * driven by calendar tables. doFunction parses the argument into an operator and an operand,
 * substitutes field references, and hands them to doColumnMath. doColumnMath chooses date,
 * decimal, integer or string handling. For calendar operators, it gets holidays and workdays
 * through getCalendarHolidays and getCalendarWorkdays, which read holidayListMap and
 * calendarMapList. loadCalendarData fills those collections from the database, and the collections
 * and dateUtil must already exist before it or any date math runs.
 */
package com.cs.software.engine.dataprocess.function;

import com.cs.software.engine.dataprocess.DataProcessField;
import com.cs.software.engine.datastore.DataView;
import com.cs.software.engine.datastore.DatabaseQuery;

import java.math.BigDecimal;
import java.math.MathContext;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FunctionFieldMath extends FunctionBase {
	
	private static final int DEF_ERROR_CODE = -9119;
	
	// Variables for additional calendar functions
	protected List<Map<String,String>> calendarMapList;
	/**
	 * Holiday calendar name to its holidays, truncated to date only so they match date-only keys.
	 */
	protected Map<String, List<Date>> holidayListMap;
	/**
	 * Name of the first holiday calendar returned by the holiday query. It is used whenever a
	 * calendar has no usable holiday calendar of its own.
	 */
	protected String defaultHolidayCalendar;
	protected String defaultCalendar;
	protected String tmpPoolName;
	
	@Override
	public String doFunction(String aValue, String aFunction, DataProcessField aField)
			throws Exception {
		
		String val = aValue;
		
		if ( val != null ) {
			
			// Symbol mapping
			String mapString = aFunction.substring(5);
			
			int pos = mapString.indexOf("::");
			if ( pos >= 0 ) {
				String mathFunction = "";
				String amtStr = "";
				String valStr = "";
				
				mathFunction = mapString.substring(0, pos);

				pos += 2;
				valStr = val;
				if (pos <= mapString.length()) {
					amtStr = mapString.substring(pos);
					amtStr = replaceValues(amtStr, false);
				}
				val = doColumnMath(aField, valStr, mathFunction, amtStr);
				
			}

		}
		
		return val;
	}
	
	public String doColumnMath(DataProcessField aField, String aPriorValue, String aSign, String aValue) throws Exception {

		String answer = "";
		String calName = "";
		String dataType = aField.getDataType();
		String tmpSign = aSign;
		String opMod = "";
		boolean useCalendar = false;
		Map<Date,Date> calHolidaysMap = null;
		List<Integer> calWorkdaysList = null;
		
		// The first character is always the operator. When the second character is c or C, the
		// rest names a calendar and the field's own data type is kept. Otherwise, everything after
		// the operator overrides the data type. For example, "+cMAIN" means business-day math on
		// calendar MAIN, while "/DECIMAL" means decimal division regardless of the field type.
		if (aSign.length() > 1) {
			dataType = aSign.substring(1);
			
			//for Math function, it could be c (for calendar function) or an direct field type
			opMod = aSign.substring(1,2);
			if ( opMod.equalsIgnoreCase("c") ) {
				//c for date
				useCalendar = true;
				if (aSign.length() > 2)
					calName = aSign.substring(2,aSign.length());
				
				calHolidaysMap = getCalendarHolidays(calName);
				calWorkdaysList = getCalendarWorkdays(calName);
				dataType = aField.getDataType();
				
			}

			tmpSign = aSign.substring(0,1);
		}
		
		if ( dataType.equalsIgnoreCase("DATE") ) {

			Date dVal1 = null;
			Date dVal2 = null;
			Integer intVal = null;
			
			String dateFormat = aField.getFormat();
			
			// Use the field format when one is set
			if ( dateFormat != null && !dateFormat.equals("") )
				dVal1 = dateUtil.getDate(aPriorValue, dateFormat);
			else
				dVal1 = dateUtil.getDate(aPriorValue);
			
			// An integer operand shifts the date by that many days, or business days with a
			// calendar, and the result is a date-only string. Any other operand is parsed as a
			// second date, and the result is a day count.
			try {
				intVal = new Integer(aValue);
			} catch (NumberFormatException nfe){
				// Not a number, so read it as a date
				if ( dateFormat != null && !dateFormat.equals("") )
					dVal2 = dateUtil.getDate(aValue, dateFormat);
				else
					dVal2 = dateUtil.getDate(aValue);
			}
			
			try {				
				
				if ( tmpSign.equals("+")) {
					if ( intVal != null ) {
						if (useCalendar)
							answer = dateUtil.getDateOnlyString(dateUtil.addBusinessDays(dVal1, intVal, calHolidaysMap, calWorkdaysList));
						else
							answer = dateUtil.getDateOnlyString(dateUtil.addDays(dVal1, intVal));
					} else {
						// NOTE: add 1 day so both end days count toward the duration
						if (dVal1.compareTo(dVal2) > 0) {
							if (useCalendar)
								answer = new Integer (dateUtil.getDateDiffInBusinessDays(dVal1, dVal2, calHolidaysMap, calWorkdaysList)).toString();
							else
								answer = new Integer (dateUtil.getDateDiffInDays(dVal1, dVal2) + 1).toString();
						}
						else {
							if (useCalendar)
								answer = new Integer (dateUtil.getDateDiffInBusinessDays(dVal2, dVal1, calHolidaysMap, calWorkdaysList)).toString();
							else
								answer = new Integer (dateUtil.getDateDiffInDays(dVal2, dVal1) + 1).toString();
						}
					}
				} else if ( tmpSign.equals("-")) {
					if ( intVal != null ) {
						if (useCalendar)
							answer = dateUtil.getDateOnlyString(dateUtil.addBusinessDays(dVal1, (intVal.intValue() * -1), calHolidaysMap, calWorkdaysList));
						else
							answer = dateUtil.getDateOnlyString(dateUtil.addDays(dVal1, (intVal.intValue() * -1)));
					} else {
						if (dVal1.compareTo(dVal2) > 0) {
							if (useCalendar)
								answer = new Integer (dateUtil.getDateDiffInBusinessDays(dVal1, dVal2, calHolidaysMap, calWorkdaysList)).toString();
							else
								answer = new Integer (dateUtil.getDateDiffInDays(dVal1, dVal2) + 1).toString();
						}
						else {
							if (useCalendar)
								answer = new Integer (dateUtil.getDateDiffInBusinessDays(dVal2, dVal1, calHolidaysMap, calWorkdaysList)).toString();
							else
								answer = new Integer (dateUtil.getDateDiffInDays(dVal2, dVal1) + 1).toString();
						}
					}
				}
			} catch (Exception e) {
				
				answer = "";
			}
		} else if ( dataType.equalsIgnoreCase("DECIMAL") ) {
			// A zero divisor, or an operator other than + - * /, leaves amt at 0, so the answer is
			// "0". Division is rounded to 16 significant digits (DECIMAL64); for example, "10" /
			// "4" gives "2.5". Unparseable numbers give an empty string.
			try {
				BigDecimal intVal1 = new BigDecimal (aPriorValue.trim());
				BigDecimal intVal2 = new BigDecimal (aValue.trim());
				BigDecimal amt = new BigDecimal(0);
				
				if ( tmpSign.equals("+")) {
					amt = intVal1.add(intVal2);
					
				} else if ( tmpSign.equals("-")) {
					amt = intVal1.subtract(intVal2);
					
				} else if ( tmpSign.equals("*")) {
					amt = intVal1.multiply(intVal2);
					
				} else if ( tmpSign.equals("/")) {
					if (intVal2.doubleValue() != 0.0)
						amt = intVal1.divide(intVal2, MathContext.DECIMAL64);
					
				}
				answer = amt.toPlainString();
			} catch ( NumberFormatException nfe ) {
				answer = "";
			} 
		} else if ( dataType.equalsIgnoreCase("INTEGER") ) {
			// This uses int arithmetic, so results wrap on overflow and division truncates; for
			// example, "7" / "2" gives "3". Division by zero gives "0", and an unknown operator
			// leaves the answer empty.
			try {
				int intVal1 = new Integer (aPriorValue.trim());
				int intVal2 = new Integer (aValue.trim());
					
				if ( tmpSign.equals("+")) {
					answer = (new Integer (intVal1 + intVal2)).toString();
				} else if ( tmpSign.equals("-")) {
					answer = (new Integer (intVal1 - intVal2)).toString();
				} else if ( tmpSign.equals("*")) {
					answer = (new Integer (intVal1 * intVal2)).toString();
				} else if ( tmpSign.equals("/")) {
					if (intVal2 != 0)
						answer = (new Integer (intVal1 / intVal2)).toString();
					else
						answer = "0";
				}
			} catch ( NumberFormatException nfe ) {
				
				answer = "";
			}
		} else {
			// Else assume the string type. Just concatenate
			answer = aPriorValue + aValue;
		}
		
		return answer;
	}
	
	/**
	 * Returns the holidays as a map of each date to itself, used as a set for lookups. An empty
	 * name goes straight to the default holiday calendar. A named calendar uses the holiday
	 * calendar linked in its HOLCALENDARNAME entry, and falls back to the default when the name is
	 * unknown or unlinked. When nothing is found, the result is an empty map rather than null.
	 */
	protected Map<Date,Date> getCalendarHolidays(String aCalendarName) {
		
		String calName = null;
		List<Date> holidayList = null;
		Map<Date,Date> holidayMap = new HashMap<Date,Date>();
		Map<String, String> calMap = null;
		
		if ( aCalendarName == null || aCalendarName.equals("")) {
			// Use default
			holidayList = holidayListMap.get(defaultHolidayCalendar);
			if ( holidayList == null )
				// Must exit if null
				return holidayMap;
		}
			
		if ( holidayList == null ) {
			// Use the passed calendar name or default if not found
			calMap = getCalendarMap(aCalendarName);
			if ( calMap != null ) {
				calName = calMap.get("HOLCALENDARNAME");
				
				// Search for the xref calendar name
				if ( calName != null && !calName.equals(""))
					holidayList = holidayListMap.get(calName);
			}
		}
			
		if ( holidayList == null ) {
			// Using default
			holidayList = holidayListMap.get(defaultHolidayCalendar);
		}
		
		if ( holidayList == null ) {
			// Must exit if null
			return holidayMap;
		} else {
			for ( int i = 0; i < holidayList.size(); i++ ) {
				Date d = holidayList.get(i);
				holidayMap.put(d, d);
			}
		}
		
		return holidayMap;

    }

    /**
     * Day numbers follow java.util.Calendar's DAY_OF_WEEK numbering. A flag counts only when it is
     * exactly the string "true". An unknown or empty calendar name gives Monday to Friday. A known
     * calendar with no true flags, for example one without a business-days row, gives an empty
     * list.
     */
    protected List<Integer> getCalendarWorkdays(String aCalendarName) {
        
        List<Integer> workdays = new ArrayList<Integer>();
        Map<String, String> calMap = null;
        String dayset = null;
        
        // Day numbers: 1 = Sunday    2 = Monday    3 = Tuesday    4 = Wednesday
        //              5 = Thursday  6 = Friday    7 = Saturday
        
        calMap = getCalendarMap(aCalendarName);
        if ( calMap != null ) {
            dayset = calMap.get("MONDAY");
            if ( dayset != null && dayset.equals("true") )
                workdays.add(2);
            dayset = calMap.get("TUESDAY");
            if ( dayset != null && dayset.equals("true") )
                workdays.add(3);
            dayset = calMap.get("WEDNESDAY");
            if ( dayset != null && dayset.equals("true") )
                workdays.add(4);
            dayset = calMap.get("THURSDAY");
            if ( dayset != null && dayset.equals("true") )
                workdays.add(5);
            dayset = calMap.get("FRIDAY");
            if ( dayset != null && dayset.equals("true") )
                workdays.add(6);
            dayset = calMap.get("SATURDAY");
            if ( dayset != null && dayset.equals("true") )
                workdays.add(7);
            dayset = calMap.get("SUNDAY");
            if ( dayset != null && dayset.equals("true") )
                workdays.add(1);
        } else {
            // Assume Monday - Friday are workdays
            workdays.add(2);
            workdays.add(3);
            workdays.add(4);
            workdays.add(5);
            workdays.add(6);
        }
        
        return workdays;
    }
	
	/**
	 * Returns the first map whose CALENDARNAME exactly equals the argument, or null for an empty
	 * name or no match. The comparison is case-sensitive.
	 */
	protected Map<String, String> getCalendarMap(String aCalendarName) {
		
		String calName = "";
		
		Map<String, String> calMap = null;
		Map<String, String> retMap = null;
		boolean calFound = false;
		
		if ( aCalendarName == null || aCalendarName.equals("")) {
			return retMap;
		} else {
		
			for ( int i = 0; i < calendarMapList.size(); i++ ) {
				
				calMap = calendarMapList.get(i);	
				calName = calMap.get("CALENDARNAME");

				if ( aCalendarName.equals(calName) ) {
					calFound = true;
					break;
				}
				
			}
			
			if ( calFound) {
				retMap = calMap;
			}
		}
		
		return retMap;
	}
	
	/**
	 * Runs two queries through DatabaseQuery on tmpPoolName, and must run before any calendar
	 * math. It needs holidayListMap and calendarMapList to be already created, because it only
	 * adds to them. Calling it again appends a second copy of each calendar, and getCalendarMap
	 * still finds the first.
	 */
	protected void loadCalendarData() throws Exception {

		// Prepare to load all the xref maps from the database
		defaultHolidayCalendar = null;
		defaultCalendar = null;
		
		// Get all the maps and lookup flags
		String currHolCalName = "";
			
		List<Date> holidayList = null;
		
		String holRefName = "LoadHolidayMapDates";

		// For calendar functions, use a single map where the key is the calendar name and the
		// holidays are stored in a list.
		String holSqlStr = "SELECT HC.BSSHOLIDAYCALENDARID, HC.CALENDARNAME, HC.DEFAULTSELECTION, H.HOLIDAY " + 
				" FROM BSS_UTIL_HOLIDAYCALENDAR HC " +
				" INNER JOIN BSS_UTIL_HOLIDAY H ON HC.BSSHOLIDAYCALENDARID = H.BSSHOLIDAYCALENDARID" +
				" ORDER BY HC.BSSHOLIDAYCALENDARID ";
		
		DatabaseQuery databaseQuery = new DatabaseQuery(tmpPoolName);
		
		databaseQuery.doQuery(holRefName, holSqlStr);
		DataView os = databaseQuery.getDataView(holRefName);
		// Rows arrive ordered by holiday calendar id, so the rows for one calendar are
		// consecutive. The current list is stored each time the name changes, and again on the
		// last row. With no rows, nothing is stored and defaultHolidayCalendar stays null.
		for ( int i = 0;  i < os.getRowCount(); i++ ) {
			
			String holCalName = os.getFieldStr(i, "CALENDARNAME");

			if ( i == 0 ) {
				currHolCalName = holCalName;
				defaultHolidayCalendar = holCalName; // Init to first default
				holidayList = new ArrayList<Date>();
			} else if ( !currHolCalName.equals(holCalName) ) {
				holidayListMap.put(currHolCalName, holidayList);
				currHolCalName = holCalName;
				holidayList = new ArrayList<Date>();
			}
		
			// Get the raw date (may include time)
			Date d = (Date)os.getField(i, "HOLIDAY");
			if ( d != null ) {
				// Save as short date only
				Date shortDate = dateUtil.getDateOnly(d);
				holidayList.add(shortDate);
			}
		
			if (i == os.getRowCount() - 1)
				// Last one in the list
				holidayListMap.put(currHolCalName, holidayList);
			
		}
		os.clearTableData();
		
		// Calendar Information
		String calRefName = "LoadCalendarDateInfo";
		String calSqlStr = "SELECT C.BSSCALENDARID, C.CALENDARNAME, C.DEFAULTSELECTION, C.BSSHOLIDAYCALENDARID, HC.CALENDARNAME AS HOLCALENDARNAME, " + 
							" B.MONDAY, B.TUESDAY, B.WEDNESDAY, B.THURSDAY, B.FRIDAY, B.SATURDAY, B.SUNDAY" +
							" FROM BSS_UTIL_CALENDAR C " +
							" LEFT OUTER JOIN BSS_UTIL_BUSINESSDAYS B ON C.BSSBUSINESSDAYSID = B.BSSBUSINESSDAYSID " +
							" LEFT OUTER JOIN  BSS_UTIL_HOLIDAYCALENDAR HC ON C.BSSHOLIDAYCALENDARID = HC.BSSHOLIDAYCALENDARID " +
							" ORDER BY C.BSSCALENDARID ";
		
		databaseQuery.doQuery(calRefName, calSqlStr);
		DataView os2 = databaseQuery.getDataView(calRefName);
		// Each calendar row becomes a map of string columns. Business-day flags come from the
		// outer join and may be null. The first calendar row becomes defaultCalendar.
		for ( int j = 0;  j < os2.getRowCount(); j++ ) {
			
			Map<String,String> calendarMap = new HashMap<String, String>();
			
			String calName = os2.getFieldStr(j, "CALENDARNAME");
			if ( j == 0 )
				// Initialize to first
				defaultCalendar = calName;
			calendarMap.put("CALENDARNAME", calName);
			calendarMap.put("HOLCALENDARNAME", os2.getFieldStr(j, "HOLCALENDARNAME"));
			
			calendarMap.put("MONDAY", os2.getFieldStr(j, "MONDAY"));
			calendarMap.put("TUESDAY", os2.getFieldStr(j, "TUESDAY"));
			calendarMap.put("WEDNESDAY", os2.getFieldStr(j, "WEDNESDAY"));
			calendarMap.put("THURSDAY", os2.getFieldStr(j, "THURSDAY"));
			calendarMap.put("FRIDAY", os2.getFieldStr(j, "FRIDAY"));
			calendarMap.put("SATURDAY", os2.getFieldStr(j, "SATURDAY"));
			calendarMap.put("SUNDAY", os2.getFieldStr(j, "SUNDAY"));
			
			calendarMapList.add(calendarMap);
		}
		os2.clearTableData();

	}
	
	public int getDefError() {
		return DEF_ERROR_CODE;
	}

}
