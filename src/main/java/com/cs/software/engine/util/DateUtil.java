package com.cs.software.engine.util;

import java.io.Serializable;
import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * DateUtil provides methods for getting and creating date information.
 * The methods in the utility need to be used through the object.
 */
public class DateUtil implements Serializable {

    /**
     * Unique identifier for Serialization
     */
    private static final long serialVersionUID = 7665398177526690045L;

    /**
     * Error code for DateUtil class.
     */
    private static final int DEF_ERROR_CODE = -9119;

    /**
     * Logger
     */
    private static Logger cat = LoggerFactory.getLogger(DateUtil.class.getName());

    /**
     * Number of miliseconds in one day
     */
    private static final double DAY_IN_MILLISECONDS = 24 * 60 * 60 * 1000;

    public static final String FREQ_DAILY       = "D";
    public static final String FREQ_MONTHLY     = "M";
    public static final String FREQ_QUARTERLY   = "Q";
    public static final String FREQ_SEMI_ANNUAL = "S";
    public static final String FREQ_ANNUAL      = "A" ;
    
    public static final String CALENDAR_STANDARD        = "S" ;
    public static final String CALENDAR_BLENDID         = "B" ;
    public static final String CALENDAR_ANNIVERSARY     = "A" ;

    /**
     * Month days array.
     */
    public static final int[] DAYS_MONTH = {31, -1, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};

    /**
     * Month length array.
     */
    public static final int[] MONTH_LENGTH =
        {31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};

    /**
     * Month length for a leap year array.
     */
    public static final int[] LEAP_MONTH_LENGTH =
        {31, 29, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};

    private final SimpleDateFormat DATE_ONLY_FORMAT = new SimpleDateFormat("MM/dd/yyyy");

    /**
     * Used for reading a date as a string
     */
    private SimpleDateFormat dateFormat;

    /**
     * Contains a hashtable of common formats
     */
    private Map<String, SimpleDateFormat> dateFormats;

    /**
     * Used for making sure the correct Timezone is loaded.
     */
    private TimeZone defaultTimeZone;

    /**
     * Contains the timezones that are available.
     */
    private String xmlTimeZone;

    /**
     * Contains the locales that are available.
     */
    private String xmlUserLocale;
    
    /**
     * Contains the minimum date in the system.
     */
    private Date minSystemDate = null;
    
    /**
     * Contains the maximum date in the system.
     */
    private Date maxSystemDate = null;

    /**
     * Default Constructor
     */
    public DateUtil() {
        dateFormats = new HashMap<>();
        dateFormats.put("MM/dd/yyyy", DATE_ONLY_FORMAT);
    }

    public Date getMinDate() {
    	if (minSystemDate == null) {
    		GregorianCalendar gc = new GregorianCalendar();
    		gc.set(1900, 0, 1);
    		minSystemDate = gc.getTime();
    	}
    	
    	return minSystemDate;
    }

    public Date getMaxDate() {
    	if (maxSystemDate == null) {
    		GregorianCalendar gc = new GregorianCalendar();
    		gc.set(9999, 11, 31);
    		maxSystemDate = gc.getTime();
    	}
    	
    	return maxSystemDate;
    }
    
    /**
     * Get a date from a string.
     * 
     * @param  aDate Date to convert 
     * @return Date representation of the date string
     */
    public Date getDate(String aDate) {
        if (aDate == null || aDate.trim().equals("")) {
            return null;
        }
        SimpleDateFormat tmpFormat = null;
        int tmpLen = aDate.length();
        if (tmpLen <= 10) {
            int tmpPos = aDate.indexOf("/");
            if (tmpPos == -1) {
                tmpPos = aDate.indexOf("-");
                if (tmpPos == -1) {
                    return null;
                }
                if (tmpPos == 2) {
                    tmpFormat = dateFormats.get("MM-dd-yyyy");
                    if (tmpFormat == null) {
                        tmpFormat = new SimpleDateFormat("MM-dd-yyyy");
                        dateFormats.put("MM-dd-yyyy", tmpFormat);
                    }
                } else {
                    tmpFormat = dateFormats.get("yyyy-MM-dd");
                    if (tmpFormat == null) {
                        tmpFormat = new SimpleDateFormat("yyyy-MM-dd");
                        dateFormats.put("yyyy-MM-dd", tmpFormat);
                    }
                }

            } else if (tmpPos == 2) {
                tmpFormat = dateFormats.get("MM/dd/yyyy");
                if (tmpFormat == null) {
                    tmpFormat = new SimpleDateFormat("MM/dd/yyyy");
                    dateFormats.put("MM/dd/yyyy", tmpFormat);
                }
            } else {
                tmpFormat = dateFormats.get("yyyy/MM/dd");
                if (tmpFormat == null) {
                    tmpFormat = new SimpleDateFormat("yyyy/MM/dd");
                    dateFormats.put("yyyy/MM/dd", tmpFormat);
                }
            }
        } else {
            tmpFormat = dateFormats.get("MM/dd/yyyy HH:mm:ss");
            if (tmpFormat == null) {
                tmpFormat = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
                dateFormats.put("MM/dd/yyyy HH:mm:ss", tmpFormat);
            }
        }
        try {
            return tmpFormat.parse(aDate);
        } catch (Exception e) {
            cat.warn(
                new StringBuilder("Error parsing date: ").append(aDate).append(" ").append(e).toString());

            return null;
        }
    }
    
    /**
     * Gets a date from a string given the string matches the passed format.
     * 
     * @param  aDate String to convert
     * @param  aFormat String format to use
     * @return Date
     */
    public Date getDate(String aDate, String aFormat) {
        if (aDate == null || aDate.trim().equals("")) {
            return null;
        }
        SimpleDateFormat tmpFormat = dateFormats.get(aFormat);
        if (tmpFormat == null) {
            tmpFormat = new SimpleDateFormat(aFormat);
            dateFormats.put(aFormat, tmpFormat);
        }

        try {
            return tmpFormat.parse(aDate);
        } catch (Exception e) {
            cat.warn(
                new StringBuilder("Error parsing date: ").append(aDate).append(" ").append(e).toString());

            return null;
        }
    }

    /**
     * Gets a date from a string given the string matches the passed format .
     * 
     * @param  aDate String to convert
     * @param  aFormat String format to use
     * @return null if string can't be parsed
     */
    public Date validateDate(String aDate, String aFormat) {
        if (aDate == null || aDate.trim().equals("")) {
            return null;
        }
        if (aDate.length() != aFormat.length()) {
            return null;
        }

        SimpleDateFormat tmpFormat = dateFormats.get(aFormat);

        if (tmpFormat == null) {
            tmpFormat = new SimpleDateFormat(aFormat);
            dateFormats.put(aFormat, tmpFormat);
        }

        try {
            tmpFormat.setLenient(false);
            return tmpFormat.parse(aDate);
        } catch (Exception e) {
            cat.warn(
                new StringBuilder("Error parsing date: ").append(aDate).append(" ").append(e).toString());

            return null;
        }
    }

    /**
     * Gets a date from a string with an exception if it can't be parsed.
     * 
     * @param  aDate String to conver to a date
     * @param  aFormat String date format
     * @return Date
     * @exception Exception
     */
    public Date validateDateWithException(String aDate, String aFormat)
        throws Exception {
        if (aDate == null || aDate.trim().equals("")) {
            return null;
        }
        if (aDate.length() != aFormat.length()) {
            return null;
        }

        SimpleDateFormat tmpFormat = dateFormats.get(aFormat);

        if (tmpFormat == null) {
            tmpFormat = new SimpleDateFormat(aFormat);
            dateFormats.put(aFormat, tmpFormat);
        }

        try {
            tmpFormat.setLenient(false);
            return tmpFormat.parse(aDate);
        } catch (Exception e) {
            cat.warn(
                new StringBuilder("Error parsing date: ").append(aDate).append(" ").append(e).toString());

            throw e;
        }
    }

    /**
     * Gets a date from a string in the MM/dd/yyyy format.
     * 
     * @param  aDate String to convert
     * @return Date may be null
     */
    public Date validateDate(String aDate) {
        return validateDate(aDate, "MM/dd/yyyy");
    }

    /**
     * Gets the date from a string in the format MM/dd/yyyy with a possible exception.
     * 
     * @param  aDate String to convert
     * @return Date
     * @exception Exception
     */
    public Date validateDateWithException(String aDate)
        throws Exception {
        return validateDateWithException(aDate, "MM/dd/yyyy");
    }

    /**
     * Get the number of days between two dates.
     * 
     * @param  aDate1 first date
     * @param  aDate2 second date
     * @return int
     */
    public int getDateDiffInDays(Date aDate1, Date aDate2) {
        GregorianCalendar gc = new GregorianCalendar();
        gc.setTime(getDateOnly(aDate1));

        GregorianCalendar gc2 = new GregorianCalendar();
        gc2.setTime(getDateOnly(aDate2));

        int count = 0;
        double diff = 0;
        long mil1 = gc.getTimeInMillis();
        long mil2 = gc2.getTimeInMillis();
        if (mil1 < mil2) {
            diff = mil2 - mil1;
        } else {
            diff = mil1 - mil2;
        }
        diff = diff / DAY_IN_MILLISECONDS;
        // diff can have fractional amounts
        BigDecimal diff2 = new BigDecimal(diff).setScale(0, BigDecimal.ROUND_HALF_UP);
        count = diff2.intValue();

        return count;
    }

    /**
     * Get the number of business days between two dates, taking into account
     * holidays.
     * 
     * @param  aDate1 Date first date
     * @param  aDate2 Date second date
     * @param  aHolidayMap Map of holidays
     * @param  aWorkDays Collection of valid work days
     * @return int count
     */
    public int getDateDiffInBusinessDays(Date aDate1, Date aDate2, Map<Date, Date> aHolidayMap, List<Integer> aWorkDays) {
        GregorianCalendar gc = new GregorianCalendar();
        gc.setTime(getDateOnly(aDate1));

        GregorianCalendar gc2 = new GregorianCalendar();
        gc2.setTime(getDateOnly(aDate2));

        int count = 0;

        while (gc2.after(gc) != true) {
            Date currDate = gc2.getTime();
            if (isWorkDay(currDate, aWorkDays)) {
                // Check Holidays
                if (aHolidayMap.size() == 0 || aHolidayMap.get(currDate) == null) {
                    count += 1;
                }
            }
            gc2.add(Calendar.DAY_OF_MONTH, 1);
        }

        return count;
    }

    /**
     * An anniversary month is 30 days and with each anniversary month whatever day of
     * the month the month starts is what day of the month the anniversary month starts.
     * 
     * @param  aDate1 Date start date
     * @param  aDate2 Date end date
     * @return int
     */
    public int getDateDiffInMonthsAnniversary(Date aDate1, Date aDate2) {
        int days = getDateDiffInDays(aDate1, aDate2);
        int months = days / 30;
        int rem = days % 30;
        // Check to see if remainder is more than 15
        if (rem > 15) {
            months += 1;
        }

        return months;
    }

    /**
     * Figures out how many months apart two dates are.
     * 
     * @param  aDate1 Date start date
     * @param  aDate2 Date end date
     * @return int
     */
    public int getDateDiffInMonths(Date aDate1, Date aDate2) {
        GregorianCalendar gc = new GregorianCalendar();
        gc.setTime(aDate1);

        GregorianCalendar gc2 = new GregorianCalendar();
        gc2.setTime(aDate2);

        int day = gc2.get(Calendar.DAY_OF_MONTH);
        if (day > 28) {
            day = 28; // Set to 28 just in case
            gc2 = new GregorianCalendar(
                gc2.get(Calendar.YEAR),
                gc2.get(Calendar.MONTH),
                day);
            int day2 = gc.get(Calendar.DAY_OF_MONTH);
            if (day2 > 28) {
                gc = new GregorianCalendar(
                    gc.get(Calendar.YEAR),
                    gc.get(Calendar.MONTH),
                    day);
            }
        }

        int count = 0;

        while (gc.before(gc2)) {
            count++;
            gc.add(Calendar.MONTH, 1);
        }

        return count;
    }

    /**
     * Gets a date a string in the format MM/dd/yyyy HH:mm:ss.
     * 
     * @param  aDate Date
     * @return String date in correct string format
     */
    public String getDateString(Date aDate) {
        if (dateFormat == null) {
            dateFormat = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
        }
        return dateFormat.format(aDate);
    }

    /**
     * Returns a String for the date.
     * 
     * @param  aDate Date
     * @param  format String format
     * @return String date in the passed in format
     */
    public String getDateString(Date aDate, String format) {
        SimpleDateFormat df = new SimpleDateFormat(format);
        return df.format(aDate);
    }

    /**
     * Get the date and time as a string, format is MM/dd/yyyy HH:mm:ss.
     * 
     * @param  aDate Date
     * @return String date in correct string format
     */
    public String getDateTime23(Date aDate) {
        SimpleDateFormat df = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
        return df.format(aDate);
    }

    /**
     * Get the date and time as a string, format is MM/dd/yyyy kk:mm:ss.
     * 
     * @param  aDate Date
     * @return String date in correct string format
     */
    public String getDateTime24(Date aDate) {
        SimpleDateFormat df = new SimpleDateFormat("MM/dd/yyyy kk:mm:ss");
        return df.format(aDate);
    }

    /**
     * Returns the string for a Date in the format MM/dd/yyyy.
     * 
     * @param  aDate Date
     * @return String
     */
    public String getDateOnlyString(Date aDate) {
        if (aDate == null) {
            return "";
        }
        return DATE_ONLY_FORMAT.format(aDate);
    }

    /**
     * Gets a short string for a date in the format MMddyyyy.
     * 
     * @param  aDate Date
     * @return String
     */
    public String getDateOnlyShortString(Date aDate) {
        SimpleDateFormat tmpFormat = new SimpleDateFormat("MMddyyyy");
        return tmpFormat.format(aDate);
    }

    /**
     * Get the Current Date and Time as a Date.
     * 
     * @return Date
     */
    public Date getCurrentDate() {
        return new java.util.Date(System.currentTimeMillis());
    }

    /**
     * Gets the Date and Time of Yesterday as a Date.
     * 
     * @return Date
     */
    public Date getYesterdaysDate() {
        return new java.util.Date(System.currentTimeMillis() - 86400000L);
    }

    /**
     * Get the Date of the current day as a Date.
     * 
     * @return Date
     */
    public Date getTodaysDate() {
        Date d = new Date();
        String tmp = DATE_ONLY_FORMAT.format(d);
        try {
            return DATE_ONLY_FORMAT.parse(tmp);
        } catch (ParseException pe) {
            return d;
        }
    }

    /**
     * Returns the same date with the time reset to 0000 (midnight).
     * 
     * @param  aDate Date
     * @return Date
     */
    public Date getDateOnly(Date aDate) {
        String tmp = DATE_ONLY_FORMAT.format(aDate);
        try {
            return DATE_ONLY_FORMAT.parse(tmp);
        } catch (ParseException pe) {
            return aDate;
        }
    }

    /**
     * Gets the Day from a date.
     * 
     * @param  aDate Date
     * @return int day number
     */
    public int getDay(Date aDate) {
        GregorianCalendar gc = new GregorianCalendar();
        gc.setTime(aDate);

        return gc.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * Gets the Last Day of the Month a date falls in.
     * 
     * @param  aDate Date
     * @return int day number
     */
    public int getLastDay(Date aDate) {
        GregorianCalendar gc = new GregorianCalendar();
        gc.setTime(aDate);

        return gc.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /**
     * Gets the year from the date.
     * 
     * @param  aDate Date
     * @return int year
     */
    public int getYear(Date aDate) {
        GregorianCalendar gc = new GregorianCalendar();
        gc.setTime(aDate);

        return gc.get(Calendar.YEAR);
    }

    /**
     * Gets the prior year a date was in.
     * 
     * @param  aDate Date
     * @return Date prior years date
     */
    public Date getPriorYear(Date aDate) {
        GregorianCalendar gc = new GregorianCalendar();
        gc.setTime(aDate);
        int day = gc.get(Calendar.DAY_OF_MONTH);
        int month = gc.get(Calendar.MONTH);

        if ((month) == 1 && day == 29) {
            day = 28;
        }
        int year = gc.get(Calendar.YEAR) - 1;
        gc.set(year, month, day);
        if (gc.isLeapYear(gc.get(Calendar.YEAR)) && month == 1 && getDay(aDate) == 29) {
            day = 29;
            gc.set(year, month, day);
        }

        return gc.getTime();
    }

    /**
     * Gets the date the given number of years before a date.
     * 
     * @param aDate Date
     * @param count number of years to go back
     * @return Date
     */
    public Date getPriorYear(Date aDate, int count) {
        GregorianCalendar gc = new GregorianCalendar();
        gc.setTime(aDate);
        int day = gc.get(Calendar.DAY_OF_MONTH);
        int month = gc.get(Calendar.MONTH);

        if ((month) == 1 && day == 29) {
            day = 28;
        }
        int year = gc.get(Calendar.YEAR) - count;
        gc.set(year, month, day);
        if (gc.isLeapYear(gc.get(Calendar.YEAR)) && month == 1 && getDay(aDate) == 29) {
            day = 29;
            gc.set(year, month, day);
        }

        return gc.getTime();
    }

    /**
     * Gets the Date of the Same Day for the next Year.
     * 
     * @param  aDate Date
     * @return Date
     */
    public Date getNextYear(Date aDate) {
        GregorianCalendar gc = new GregorianCalendar();
        gc.setTime(aDate);
        int day = gc.get(Calendar.DAY_OF_MONTH);
        int month = gc.get(Calendar.MONTH);

        if ((month) == 1 && day == 29) {
            day = 28;
        }
        int year = gc.get(Calendar.YEAR) + 1;
        gc.set(year, month, day);
        if (gc.isLeapYear(gc.get(Calendar.YEAR)) && month == 1 && getDay(aDate) == 29) {
            day = 29;
            gc.set(year, month, day);
        }

        return gc.getTime();
    }

    /**
     * Gets the number of days in the Year of a Date.
     * 
     * @param  aDate Date
     * @return int number of days
     */
    public int getNumberOfDaysInYear(Date aDate) {
        GregorianCalendar gc = new GregorianCalendar();
        gc.setTime(aDate);

        return (gc.isLeapYear(gc.get(Calendar.YEAR)))
            ? 366
            : 365;
    }

    /**
     * Checks, if the Year is a Leap Year.
     * 
     * @param  aDate Date
     * @return boolean true for a leap year
     */
    public boolean isLeapYear(Date aDate) {
        GregorianCalendar gc = new GregorianCalendar();
        gc.setTime(aDate);
        return gc.isLeapYear(gc.get(Calendar.YEAR));
    }

    /**
     * Checks if the date falls on a valid week day.
     * 
     * @param  aDate Date
     * @return boolean true if week day
     */
    public boolean isWeekDay(Date aDate) {
        boolean flag = true;

        GregorianCalendar gc = new GregorianCalendar();
        gc.setTime(aDate);
        int dayOfWeek = gc.get(Calendar.DAY_OF_WEEK);

        switch (dayOfWeek) {
            case Calendar.SUNDAY:
            case Calendar.SATURDAY:
                flag = false;
                break;
        }
        return flag;
    }

    /**
     * Checks if the date falls on a valid week day.
     * 
     * @param  aDate Date
     * @param  aWorkDays List of ints representing valid work days
     * @return boolean true if work day
     */
    public boolean isWorkDay(Date aDate, List<Integer> aWorkDays) {
        boolean flag = false;

        GregorianCalendar gc = new GregorianCalendar();
        gc.setTime(aDate);
        int dayOfWeek = gc.get(Calendar.DAY_OF_WEEK);

        // See if day of week is a valid work day
        if (aWorkDays.contains(dayOfWeek)) {
            flag = true;
        } 

        return flag;
    }

    /**
     * Gets the Weekday of the Beginning of the Month.
     * @param aDate
     * @return Date
     */
    public Date getFirstDayofMonthExpanded(Date aDate) {
        GregorianCalendar gc = new GregorianCalendar();
        gc.setTime(aDate);
        gc = new GregorianCalendar(
            gc.get(Calendar.YEAR),
            gc.get(Calendar.MONTH),
            gc.getActualMinimum(Calendar.DAY_OF_MONTH),
            0,
            0,
            0);
        int tmp = gc.get(Calendar.DAY_OF_WEEK) - 1;
        if (tmp > 0) {
            gc.add(Calendar.DAY_OF_MONTH, -tmp);
        }
        return gc.getTime();
    }

    /**
     * Gets the last day of the prior month.
     * 
     * @param  aDate Date
     * @return Date
     */
    public Date getLastDayofPriorMonth(Date aDate) {
        GregorianCalendar gc = new GregorianCalendar();
        gc.setTime(aDate);
        int month = gc.get(Calendar.MONTH) - 1;
        int year = gc.get(Calendar.YEAR);
        if (month < 0) {
            month = 11;
            year = year - 1;
        }
        gc = new GregorianCalendar(year, month, 1);
        return new GregorianCalendar(
            gc.get(Calendar.YEAR),
            gc.get(Calendar.MONTH),
            gc.getActualMaximum(Calendar.DAY_OF_MONTH)).getTime();
    }

    /**
     * Gets the last day of next month.
     * 
     * @param  aDate Date
     * @return Date
     */
    public Date getLastDayofNextMonth(Date aDate) {
        GregorianCalendar gc = new GregorianCalendar();
        gc.setTime(aDate);
        int month = gc.get(Calendar.MONTH) + 1;
        int year = gc.get(Calendar.YEAR);
        if (month > 11) {
            month = 0;
            year = year + 1;
        }
        gc = new GregorianCalendar(year, month, 1);
        return new GregorianCalendar(
            gc.get(Calendar.YEAR),
            gc.get(Calendar.MONTH),
            gc.getActualMaximum(Calendar.DAY_OF_MONTH)).getTime();
    }

    /**
     * Gets the first day of this month.
     * 
     * @param  aDate Date
     * @return Date
     */
    public Date getFirstDayofMonth(Date aDate) {
        GregorianCalendar gc = new GregorianCalendar();
        gc.setTime(aDate);
        return new GregorianCalendar(
            gc.get(Calendar.YEAR),
            gc.get(Calendar.MONTH),
            gc.getActualMinimum(Calendar.DAY_OF_MONTH),
            0,
            0,
            0).getTime();
    }

    /**
     * Gets the first day of this year.
     * 
     * @param  aDate Date
     * @return Date
     */
    public Date getFirstDayofYear(Date aDate) {
        GregorianCalendar gc = new GregorianCalendar();
        gc.setTime(aDate);
        return new GregorianCalendar(gc.get(Calendar.YEAR), 0, 1, 0, 0, 0).getTime();
    }

    /**
     * Adds days to current date and returns a new date.
     * 
     * @param  aDate Date
     * @param  aDays int
     * @return Date
     */
    public Date addDays(Date aDate, int aDays) {
        GregorianCalendar gc = new GregorianCalendar();
        gc.setTime(aDate);
        gc.add(Calendar.DAY_OF_MONTH, aDays);

        return gc.getTime();
    }

    /**
     * Calculates the next or prior date of a certain number of business days. This
     * takes into account holidays. Holidays is a Collection of dates.
     * 
     * @param  aDate Date
     * @param  aDays int
     * @param  aHolidayMap Map
     * @param  aWorkDays List of Integers (calendar days of week)
     * @return Date
     */
    public Date addBusinessDays(Date aDate, int aDays, Map<Date, Date> aHolidayMap, List<Integer> aWorkDays) {
        int day = 1;
        int dayCount = Math.abs(aDays);
        if (aDays < 0) {
            day = -1;
        }
        GregorianCalendar gc = new GregorianCalendar();
        gc.setTime(aDate);
        while (dayCount > 0) {
            gc.add(Calendar.DAY_OF_MONTH, day);
            // Check to see if valid work day
            Date currDate = gc.getTime();
            if (isWorkDay(currDate, aWorkDays)) {
                // Check Holidays
                if (aHolidayMap.size() == 0 || aHolidayMap.get(currDate) == null) {
                    dayCount -= 1;
                }
            }
        }

        return gc.getTime();
    }

    /**
     * Adds months to current date and returns a new date.
     * 
     * @param  aDate Date
     * @param  aMonths int
     * @return Date
     */
    public Date addMonths(Date aDate, int aMonths) {
        GregorianCalendar gc = new GregorianCalendar();
        gc.setTime(aDate);
        gc.add(Calendar.MONTH, aMonths);

        return gc.getTime();
    }

    /**
     * Adds seconds to current date and returns a new date.
     * 
     * @param  aDate Date
     * @param  aSeconds int
     * @return Date
     */
    public Date addSeconds(Date aDate, int aSeconds) {
        GregorianCalendar gc = new GregorianCalendar();
        gc.setTime(aDate);
        gc.add(Calendar.SECOND, aSeconds);

        return gc.getTime();
    }

    /**
     * Figure out the first day of a period giving a particular frequency, start month
     * and the interval to break up the days on. For example get the first day of a
     * quarter where the portfolio starts in the middle of the quarter, starting month
     * will be the start of the biannual portfolio.
     * 
     * @param  aDate Given a Date
     * @param  aFrequency String
     * @param  aStartMonth int start month within portfolio
     * @param  aNumberofFrequency number to go back for Start of period
     * @return Date Start of Date
     */
    public Date getFirstDayofPeriod(Date aDate, String aFrequency, int aStartMonth, int aNumberofFrequency) {
        Date prevDate = null;

        if (aStartMonth == 0) {
            if (aNumberofFrequency == 0) {
                return getFirstDayofPeriod(aDate, aFrequency);
            }
            if (aNumberofFrequency == 1) {
                return getFirstDayofPeriod(aDate, aFrequency);
            }
            if (aFrequency.equals("M")) {
                switch (aNumberofFrequency) {
                    case 1:
                        return getFirstDayofPeriod(aDate, "M");
                    case 3:
                        return getFirstDayofPeriod(aDate, "Q");
                    case 6:
                        return getFirstDayofPeriod(aDate, "S");
                    case 12:
                        return getFirstDayofPeriod(aDate, "A");
                }
            }
        }

        if (aFrequency.equals("Q") || aFrequency.equals("S") || aFrequency.equals("A")) {
            int months = aFrequency.equals("Q") ? 3 : (aFrequency.equals("S") ? 6 : 12);
            return getFirstDayofPeriod(aDate, "M", aStartMonth, months * Math.max(aNumberofFrequency, 1));
        }

        if (aFrequency.equals("D")) {
            GregorianCalendar gc = new GregorianCalendar();
            gc.setTime(aDate);
            gc.add(Calendar.DAY_OF_MONTH, aNumberofFrequency - 1);
            return gc.getTime();

        } else if (aFrequency.equals("M")) {
            Date checkDate = aDate;
            GregorianCalendar gc = new GregorianCalendar();
            gc.setTime(aDate);

            int tmpM = gc.get(Calendar.MONTH);
            int tmpY = gc.get(Calendar.YEAR);
            int tmpD = gc.get(Calendar.DAY_OF_MONTH);

            gc.set(tmpY, tmpM, tmpD, 0, 0, 0);
            gc.set(Calendar.MILLISECOND, 0);

            // Code to re-set to beginning of "pay" period
            GregorianCalendar gc2 = new GregorianCalendar();

            Date currDate = null;

            if (tmpD == 1 && tmpM == aStartMonth) {
                gc2.setTime(aDate);
                currDate = aDate;
            } else {
                // Go backwards from the start month
                checkDate = gc.getTime();

                int mn = aStartMonth - aNumberofFrequency;
                if (mn >= 0) {
                    gc2.set(tmpY, mn, 1, 0, 0, 0);
                    gc2.set(Calendar.MILLISECOND, 0);
                    currDate = gc2.getTime();

                } else {
                    gc2.set(tmpY, aStartMonth, 1, 0, 0, 0);
                    gc2.set(Calendar.MILLISECOND, 0);
                    currDate = gc2.getTime();
                }
            }

            // See if need to go back a year since start date was AFTER
            // month in question
            if (currDate.compareTo(checkDate) > 0) {
                tmpY--;
                gc2.set(tmpY, aStartMonth, 1, 0, 0, 0);
                currDate = gc2.getTime();
            }

            prevDate = gc2.getTime();

            // Pay date match up - if it is a match stop processing,
            // otherwise keep moving down
            boolean loop = true;
            while (loop) {
                if (currDate.compareTo(checkDate) == 0) {
                    // Check to see if match on current date
                    prevDate = gc2.getTime();
                    loop = false;
                } else if (currDate.compareTo(checkDate) < 0) {
                    // Check to see another freq month later
                    prevDate = gc2.getTime();
                    gc2.add(Calendar.MONTH, aNumberofFrequency);
                    currDate = gc2.getTime();
                } else {
                    loop = false;
                }
            }
        }

        return prevDate;
    }

    /**
     * Figure out the first day of a period giving a particular frequency.
     * 
     * @param  aDate Date
     * @param  aFrequency String
     * @return Date
     */
    public Date getFirstDayofPeriod(Date aDate, String aFrequency) {
        GregorianCalendar gc = new GregorianCalendar();
        gc.setTime(aDate);
        int tmp = gc.get(Calendar.MONTH);

        if (aFrequency.equals("D")) {
            return aDate;
        } else if (aFrequency.equals("M")) {
            return new GregorianCalendar(gc.get(Calendar.YEAR), tmp, 1, 0, 0, 0).getTime();

        } else if (aFrequency.equals("Q")) {
            if (tmp <= 2) {
                tmp = 0; // GregorianCalendar.JANUARY;
            } else if (tmp <= 5) {
                tmp = 3; // GregorianCalendar.APRIL;
            } else if (tmp <= 8) {
                tmp = 6; // GregorianCalendar.JULY;
            } else {
                tmp = 9; // GregorianCalendar.OCTOBER;
            }

        } else if (aFrequency.equals("S")) {
            if (tmp <= 5) {
                tmp = 0; // GregorianCalendar.JANUARY;
            } else {
                tmp = 6; // GregorianCalendar.JULY;
            }

        } else if (aFrequency.equals("A")) {
            tmp = 0; // GregorianCalendar.JANUARY;
        }
        return new GregorianCalendar(gc.get(Calendar.YEAR), tmp, 1, 0, 0, 0).getTime();
    }
    
    /**
	 * Gets the first day of period.
	 * 
	 * @param aContractDate the a contract date
	 * @param aCurrentDate the a current date
	 * @param aFrequency    the a frequency
	 * @param aCalendarType the a calendar type
	 * @return the first day of period
	 */
	public Date getFirstDayofPeriod(Date aContractDate, Date aCurrentDate, String aFrequency, String aCalendarType) {
	    GregorianCalendar gc = null;
	    int tmpYear = 0;
	    int tmpMonth = 0;
	    int tmpStartMonth = 0;
	    int tmpDay = 0;
	    int tmpDayCurrent = 0;

	    int offset = 0;  // Months per period, set from the frequency

	    if (aFrequency.equals("D"))   // daily returns the current date
	    {
	        return aCurrentDate;

	    } else {                      // anniversary calendar
	        if (aCalendarType.equalsIgnoreCase("A"))
	        {    
	            gc = new GregorianCalendar();
	            gc.setTime(aContractDate);
	            tmpDay = gc.get(Calendar.DAY_OF_MONTH);
	            tmpStartMonth = gc.get(Calendar.MONTH);
	 
	            gc.setTime(aCurrentDate);
	            tmpMonth = gc.get(Calendar.MONTH);
	            tmpYear = gc.get(Calendar.YEAR);
	            tmpDayCurrent = gc.get(Calendar.DAY_OF_MONTH);

	            if (aFrequency.equals("M"))
	                offset = 1;   // return month calc
	            else if (aFrequency.equals("Q"))
	                offset = 3;   // return quarterly calc
	            else if (aFrequency.equals("S"))
	                offset = 6;   // return semi-ann calc
	            else if (aFrequency.equals("A"))
	                offset = 12;  // return ann calc            
	            
	            // Determine number of months between start month and 
	            // current date's month

	            int t = tmpStartMonth;
	            int i = 0;
	            while (i<12)
	            {
	                if (t == tmpMonth)
	                {
	                    int xMod = i % offset;
	                    // check for day...
	                    if (xMod == 0)
	                        if (tmpDayCurrent < tmpDay)
	                            xMod += offset;

	                    t = xMod;
	                    break;
	                }
	                else
	                {
	                    t = t +1;
	                    if (t > 11) t = 0;
	                }
	                i++;
	            } // end while

	            for (int i1 = 0;i1<t;i1++)
	            {
	                tmpMonth = tmpMonth - 1;
	                if (tmpMonth < 0) 
	                {
	                    tmpMonth = 11;
	                    tmpYear = tmpYear - 1;
	                }
	            }

	            return new GregorianCalendar(tmpYear, tmpMonth, tmpDay, 0, 0, 0).getTime();

	        } else
	            return getFirstDayofPeriod(aCurrentDate, aFrequency);  // return default

	    } // end else
	}

    /**
     * Gets the last day of a period given an aDate, frequency, the start month within
     * the portfolio and the number of periods.
     * 
     * @param  aDate Date
     * @param  aFrequency String
     * @param  aStartMonth int start month
     * @param  aNumberofFrequency int number
     * @return Date
     */
    public Date getLastDayofPeriod(Date aDate, String aFrequency, int aStartMonth, int aNumberofFrequency) {
        Date tmp = getFirstDayofPeriod(aDate, aFrequency, aStartMonth, aNumberofFrequency);

        if (aFrequency.equals("D")) {
            return tmp;
        } else if (aFrequency.equals("M")) {
            GregorianCalendar gc = new GregorianCalendar();
            gc.setTime(tmp);
            gc.add(Calendar.MONTH, aNumberofFrequency);
            gc.add(Calendar.DAY_OF_MONTH, -1);

            return gc.getTime();
        } else if (aFrequency.equals("Q") || aFrequency.equals("S") || aFrequency.equals("A")) {
            int months = aFrequency.equals("Q") ? 3 : (aFrequency.equals("S") ? 6 : 12);
            return getLastDayofPeriod(aDate, "M", aStartMonth, months * Math.max(aNumberofFrequency, 1));
        } else {
            return tmp;
        }
    }

    /**
     * Gets the last day of the period for a given date and frequency.
     * @param aDate
     * @param aFrequency
     * @return Date
     */
    public Date getLastDayofPeriod(Date aDate, String aFrequency) {
        GregorianCalendar gc = new GregorianCalendar();
        gc.setTime(aDate);
        int tmp = gc.get(Calendar.MONTH);
        int tmpY = gc.get(Calendar.YEAR);

        if (aFrequency.equals("D")) {
            return aDate;

        } else if (aFrequency.equals("M")) {
            return new GregorianCalendar(tmpY, tmp, gc.getActualMaximum(Calendar.DAY_OF_MONTH), 0, 0, 0)
                .getTime();

        } else if (aFrequency.equals("Q")) {
            if (tmp <= 2) {
                tmp = 2; // GregorianCalendar.MARCH;
            } else if (tmp <= 5) {
                tmp = 5; // GregorianCalendar.JUNE;
            } else if (tmp <= 8) {
                tmp = 8; // GregorianCalendar.SEPTEMBER;
            } else {
                tmp = 11; // GregorianCalendar.DECEMBER;
            }

        } else if (aFrequency.equals("S")) {
            if (tmp <= 5) {
                tmp = 5; // GregorianCalendar.JUNE;
            } else {
                tmp = 11; // GregorianCalendar.DECEMBER;
            }

        } else if (aFrequency.equals("A")) {
            tmp = 11; // GregorianCalendar.DECEMBER;
        }

        if (gc.isLeapYear(tmpY)) {
            return new GregorianCalendar(tmpY, tmp, LEAP_MONTH_LENGTH[tmp], 0, 0, 0).getTime();
        } else {
            return new GregorianCalendar(tmpY, tmp, MONTH_LENGTH[tmp], 0, 0, 0).getTime();
        }
    }

    /**
	 * Gets the last day of period.
	 * 
	 * @param aContractDate the a contract date
	 * @param aCurrentDate  the a current date
	 * @param aFrequency    the a frequency
	 * @param aCalendarType the a calendar type
	 * @return the last day of period
	 */
	public Date getLastDayofPeriod(Date aContractDate, Date aCurrentDate, String aFrequency, String aCalendarType) {
	    GregorianCalendar gc = null;
	    int tmpYear = 0;
	    int tmpMonth = 0;
	    int tmpStartMonth = 0;
	    int tmpDay = 0;
	    int tmpDayCurrent = 0;
	    int offset = 0;  // Months per period, set from the frequency

	    if (aFrequency.equals("D"))
	        return aCurrentDate;

	    else {
	        if (aCalendarType.equalsIgnoreCase("A"))
	        {    
	            gc = new GregorianCalendar();
	            gc.setTime(aContractDate);
	            tmpDay = gc.get(Calendar.DAY_OF_MONTH);
	            tmpStartMonth = gc.get(Calendar.MONTH);
	 
	            gc.setTime(aCurrentDate);
	            tmpMonth = gc.get(Calendar.MONTH);
	            tmpYear = gc.get(Calendar.YEAR);
	            tmpDayCurrent = gc.get(Calendar.DAY_OF_MONTH);
	 
	            if (aFrequency.equals("M"))
	                offset = 1;   // return Month calc
	            else if (aFrequency.equals("Q"))
	                offset = 3;    // return Qtr calc
	            else if (aFrequency.equals("S"))
	                offset = 6;    // return Semi-Ann calc
	            else if (aFrequency.equals("A"))
	                offset = 12;    // return Annual calc

	            // determine number of months between start month and 
	            // current months

	            int t          = tmpStartMonth;
	            int i          = 0;

	            while (i<12) {
	                if (t == tmpMonth)
	                {
	                    int x    = i / offset;
	                    int xMod = i % offset;
	                    if (xMod == 0 && tmpDayCurrent < tmpDay)
	                        xMod -= offset;
	                    else
	                        xMod = 0;

	                    t = Math.abs((x+1)*offset + xMod);                    
	                    break;
	                }
	                else
	                {
	                    t = t +1;
	                    if (t > 11) t = 0;
	                }

	                i++;
	            }

	            for (int i1=0;i1<t;i1++)
	            {
	                tmpStartMonth = tmpStartMonth + 1;
	                if (tmpStartMonth > 11)
	                {
	                    tmpStartMonth = 0;
	                    tmpYear = tmpYear + 1;
	                }
	            }

	            tmpMonth = tmpStartMonth;

	            gc = new GregorianCalendar(tmpYear, tmpMonth, tmpDay,0,0,0);

	            gc.add(Calendar.DAY_OF_MONTH, -1);

	            return gc.getTime();                
	        } 
	        else
	            return getLastDayofPeriod(aCurrentDate, aFrequency);
	    }
	}

    /**
     * Returns a new date after applying a positive or negative offset based on
     * the frequency of the process to the date passed in.
     * @param  aDate Date
     * @param  aFrequency String
     * @param  aNumberofFrequency int number of offsets
     * @return Date
     */
    public Date getDateOffset(Date aDate, String aFrequency, int aNumberofFrequency) {
        Date newDate = aDate;

        if (aFrequency.equals("D")) {
            GregorianCalendar gc = new GregorianCalendar();
            gc.setTime(aDate);
            gc.add(Calendar.DAY_OF_MONTH, aNumberofFrequency);
            newDate = gc.getTime();
        } else if (aFrequency.equals("M")) {
            GregorianCalendar gc = new GregorianCalendar();
            gc.setTime(aDate);
            gc.add(Calendar.MONTH, aNumberofFrequency);
            newDate = gc.getTime();
        } else if (aFrequency.equals("Q")) {
            GregorianCalendar gc = new GregorianCalendar();
            gc.setTime(aDate);
            gc.add(Calendar.MONTH, aNumberofFrequency * 3);
            newDate = gc.getTime();
        } else if (aFrequency.equals("S")) {
            GregorianCalendar gc = new GregorianCalendar();
            gc.setTime(aDate);
            gc.add(Calendar.MONTH, aNumberofFrequency * 6);
            newDate = gc.getTime();
        } else if (aFrequency.equals("A")) {
            GregorianCalendar gc = new GregorianCalendar();
            gc.setTime(aDate);
            gc.add(Calendar.MONTH, aNumberofFrequency * 12);
            newDate = gc.getTime();
        }

        return newDate;
    }

    /**
     * Gets the last day of this year for a date.
     * 
     * @param  aDate Date
     * @return Date
     */
    public Date getLastDayofYear(Date aDate) {
        GregorianCalendar gc = new GregorianCalendar();
        gc.setTime(aDate);
        return new GregorianCalendar(gc.get(Calendar.YEAR), 11, 31, 0, 0, 0).getTime();
    }

    /**
     * Gets the number of seconds for a date.
     * 
     * @param  aDate Date
     * @return int seconds
     */
    public int getSeconds(Date aDate) {
        GregorianCalendar gc = new GregorianCalendar();
        gc.setTime(aDate);
        return gc.get(Calendar.SECOND);
    }

    /**
     * Gets the last day of the given month for a date. This method finds the day of the
     * week for the last day of the month then goes to the next Saturday by adding
     * days. The Saturday may be in the next month not the month of the
     * date.
     * 
     * @param  aDate Date
     * @return Date
     */
    public Date getLastDayofMonthExpanded(Date aDate) {
        GregorianCalendar gc = new GregorianCalendar();
        gc.setTime(aDate);
        gc = new GregorianCalendar(
            gc.get(Calendar.YEAR),
            gc.get(Calendar.MONTH),
            gc.getActualMaximum(Calendar.DAY_OF_MONTH),
            0,
            0,
            0);
        int tmp = 7 - gc.get(Calendar.DAY_OF_WEEK);
        if (tmp > 0) {
            gc.add(Calendar.DAY_OF_MONTH, tmp);
        }

        return gc.getTime();
    }

    /**
     * Gets the last day of a month.
     * 
     * @param  aDate Date
     * @return Date
     */
    public Date getLastDayofMonth(Date aDate) {
        GregorianCalendar gc = new GregorianCalendar();
        gc.setTime(aDate);
        return new GregorianCalendar(
            gc.get(Calendar.YEAR),
            gc.get(Calendar.MONTH),
            gc.getActualMaximum(Calendar.DAY_OF_MONTH),
            0,
            0,
            0).getTime();
    }

    /**
     * Get the month from a date.
     * 
     * @param  aDate Date
     * @return int month (0-11)
     */
    public int getMonth(Date aDate) {
        GregorianCalendar gc = new GregorianCalendar();
        gc.setTime(aDate);
        return gc.get(Calendar.MONTH);
    }

    /**
     * Get the next day following the passed in date.
     * 
     * @param  aDate Date
     * @return Date
     */
    public Date getNextDay(Date aDate) {
        GregorianCalendar gc = new GregorianCalendar();
        gc.setTime(aDate);
        gc.add(Calendar.DAY_OF_MONTH, 1);
        return gc.getTime();
    }

    /**
     * Gets the next weekday following the passed in date.
     * 
     * @param  aDate Date
     * @return Date
     */
    public Date getNextWeekDay(Date aDate) {
        Date d = getNextDay(aDate);

        GregorianCalendar gc = new GregorianCalendar();
        gc.setTime(d);
        int dayOfWeek = gc.get(Calendar.DAY_OF_WEEK);

        switch (dayOfWeek) {
            case Calendar.SUNDAY:
                gc.add(Calendar.DAY_OF_MONTH, 1);
                break;
            case Calendar.SATURDAY:
                gc.add(Calendar.DAY_OF_MONTH, 2);
                break;
        }
        return gc.getTime();
    }

    /**
     * Get the next month following the passed in date.
     * 
     * @param  aDate Date
     * @return Date
     */
    public Date getNextMonth(Date aDate) {
        GregorianCalendar gc = new GregorianCalendar();
        gc.setTime(aDate);
        gc.add(Calendar.MONTH, 1);
        return gc.getTime();
    }

	/**
	 * Get the prior month following the passed in date.
	 * 
	 * @param  aDate Date
	 * @return Date
	 */
	public Date getPriorMonth(Date aDate) {
	    GregorianCalendar gc = new GregorianCalendar();
	    gc.setTime(aDate);
	    gc.add(Calendar.MONTH, -1);
	    return gc.getTime();
	}

    /**
     * Get the prior quarter following the passed in date. Quarters start in the
     * following sequence: January, April, July, October.
     * 
     * @param  aDate Date
     * @return Date
     */
    public Date getPriorQuarter(Date aDate) {
        GregorianCalendar gc = new GregorianCalendar();
        gc.setTime(aDate);
        int monthNumber = gc.get(Calendar.MONTH);
        if (monthNumber == 0) {
            gc.add(Calendar.MONTH, -1);
        } else if (monthNumber == 1) {
            gc.add(Calendar.MONTH, -2);
        } else if (monthNumber == 2) {
            gc.add(Calendar.MONTH, -3);
        } else if (monthNumber == 3) {
            gc.add(Calendar.MONTH, -1);
        } else if (monthNumber == 4) {
            gc.add(Calendar.MONTH, -2);
        } else if (monthNumber == 5) {
            gc.add(Calendar.MONTH, -3);
        } else if (monthNumber == 6) {
            gc.add(Calendar.MONTH, -1);
        } else if (monthNumber == 7) {
            gc.add(Calendar.MONTH, -2);
        } else if (monthNumber == 8) {
            gc.add(Calendar.MONTH, -3);
        } else if (monthNumber == 9) {
            gc.add(Calendar.MONTH, -1);
        } else if (monthNumber == 10) {
            gc.add(Calendar.MONTH, -2);
        } else if (monthNumber == 11) {
            gc.add(Calendar.MONTH, -3);
        }

        return gc.getTime();
    }

    /**
     * Get the prior day following the passed in date.
     * 
     * @param  aDate Date
     * @return Date
     */
    public Date getPriorDay(Date aDate) {
        GregorianCalendar gc = new GregorianCalendar();
        gc.setTime(aDate);
        gc.add(Calendar.DAY_OF_MONTH, -1);
        return gc.getTime();
    }

    /**
     * Gets the number of days in the month before the month of the given date.
     * 
     * @param  aDate Date
     * @return int number of days
     */
    public int getMonthPriorMonthDays(Date aDate) {
        GregorianCalendar gc = new GregorianCalendar();
        gc.setTime(aDate);
        gc.roll(Calendar.MONTH, false);
        return gc.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /**
     * Gets the Sunday of the week for a date.
     * 
     * @param  aDate Date
     * @return Date
     */
    public Date getFirstDayofWeek(Date aDate) {
        GregorianCalendar gc = new GregorianCalendar();
        gc.setTime(aDate);
        int dayOfWeek = gc.get(Calendar.DAY_OF_WEEK);
        if (dayOfWeek == 1) {
            return new GregorianCalendar(
                gc.get(Calendar.YEAR),
                gc.get(Calendar.MONTH),
                gc.get(Calendar.DAY_OF_MONTH),
                0,
                0,
                0).getTime();
        }
        gc.add(Calendar.DAY_OF_MONTH, -(dayOfWeek - 1));
        return gc.getTime();
    }

    /**
     * Gets the Saturday of the week for a date.
     * 
     * @param  aDate Date
     * @return Date
     */
    public Date getLastDayofWeek(Date aDate) {
        GregorianCalendar gc = new GregorianCalendar();
        gc.setTime(aDate);
        int dayOfWeek = gc.get(Calendar.DAY_OF_WEEK);
        if (dayOfWeek == 7) {
            return new GregorianCalendar(
                gc.get(Calendar.YEAR),
                gc.get(Calendar.MONTH),
                gc.get(Calendar.DAY_OF_MONTH),
                0,
                0,
                0).getTime();
        }
        gc.add(Calendar.DAY_OF_MONTH, 7 - dayOfWeek);
        return gc.getTime();
    }

    /**
     * Gets the Time of Midnight (12:00:00 AM) of the same time day.
     * 
     * @param  aDate Date
     * @return Date
     */
    public Date getDateMidnight(Date aDate) {
        Calendar c = Calendar.getInstance();
        c.setTime(aDate);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);

        return c.getTime();
    }

    /**
     * Method get the date for the time zone passed.
     * 
     * @param  aDate Date
     * @param  aTimeZone String time zone
     * @return Date
     */
    public Date getDateForTimeZone(Date aDate, String aTimeZone) {
        if (aTimeZone == null) {
            return aDate;
        }

        if (defaultTimeZone == null) {
            defaultTimeZone = TimeZone.getDefault();
        }

        int off = defaultTimeZone.getOffset(aDate.getTime());
        TimeZone tz2 = TimeZone.getTimeZone(aTimeZone);
        int off2 = tz2.getOffset(aDate.getTime());
        GregorianCalendar gc2 = new GregorianCalendar();
        gc2.setTime(aDate);
        gc2.add(Calendar.MILLISECOND, off2 - off);

        return gc2.getTime();
    }

    /**
     * Return an list of the time zones possible.
     * 
     * @return String of timezones in an xml format
     */
    public String getXMLTimeZone() {
        if (xmlTimeZone == null) {
            StringBuffer xml = new StringBuffer();

            String[] ids = TimeZone.getAvailableIDs();
            for (int i = 0; i < ids.length; i++) {

                xml.append("<TimeZoneList ID=\"");
                xml.append(XMLUtil.convertToXml(ids[i]));
                xml.append("\"/>\n");
            }

            xmlTimeZone = xml.toString();
        }

        return xmlTimeZone;
    }

    /**
     * Return an list of the user locales possible.
     * 
     * @return String of user locales in an xml format
     */
    public String getXMLUserLocale() {
        if (xmlUserLocale == null) {
            StringBuffer xml = new StringBuffer();

            Locale[] ids = Locale.getAvailableLocales();
            for (int i = 0; i < ids.length; i++) {
                Locale locale = ids[i];

                xml.append("<UserLocaleList ID=\"");
                xml.append(XMLUtil.convertToXml(locale.toString()));
                xml.append("\" NAME=\"");
                xml.append(XMLUtil.convertToXml(locale.getDisplayName()));
                xml.append("\"/>\n");
            }

            xmlUserLocale = xml.toString();
        }

        return xmlUserLocale;
    }

    /**
     * @param aStartDate
     * @param aFrequency
     * @param anOffsetNumber 0 is in advance, -1 is in arrears, 1 if offset 1 period
     * @param aNumberofDates 0 is return now, 1 is return at the date that you calc back
     *        to
     * @return
     */
    public List<Date> getDateList(Date aStartDate, String aFrequency, int anOffsetNumber, int aNumberofDates) {
        Date tmpDate;
        List<Date> dates = new ArrayList<>();

        int tmp = aNumberofDates;
        if (aNumberofDates <= 0) {
            tmp = 1;
        }
        String tmpFreq = aFrequency;
        int tmpOff = anOffsetNumber;

        if (aFrequency.equals("Q")) {
            tmpFreq = "M";
            tmpOff = anOffsetNumber * 3;
        } else if (aFrequency.equals("S")) {
            tmpFreq = "M";
            tmpOff = anOffsetNumber * 6;
        } else if (aFrequency.equals("A")) {
            tmpFreq = "M";
            tmpOff = anOffsetNumber * 12;
        }

        tmpDate = aStartDate;

        for (int i = 0; i < tmp; i++) {
            if (anOffsetNumber == 0) { // from now
                dates.add(tmpDate);
            } else if (anOffsetNumber < 0) { // Process in Arrears
                tmpDate = getLastDayofPeriod(tmpDate, tmpFreq, 0, tmpOff);
                dates.add(tmpDate);
            } else {
                tmpDate = getLastDayofPeriod(tmpDate, tmpFreq, 0, tmpOff);
                dates.add(tmpDate);
            }

        }
        return dates;
    }

    /**
     * Gets a DateFormat which may be an instance of SimpleDateFormat.
     * 
     * @param aDateStyle Date format style (DateFormat.FULL, DateFormat.LONG,
     *        DateFormat.MEDIUM,DateFormat.SHORT)
     * @param aTimeStyle Time format style (DateFormat.FULL, DateFormat.LONG,
     *        DateFormat.MEDIUM,DateFormat.SHORT)
     * @param aLocale Locale
     * @return DateFormat
     */
    public DateFormat getDateTimeInstance(int aDateStyle, int aTimeStyle, Locale aLocale) {
        Locale locale = aLocale;
        if (aLocale == null) {
            locale = Locale.getDefault();
        }

        // Get date and time format pattern
        String pattern = getDateTimeInstanceFormat(aDateStyle, aTimeStyle, aLocale);

        return new SimpleDateFormat(pattern, locale);
    }

    /**
     * Gets the date and/or time pattern for a given format and locale.
     * 
     * @param aDateStyle Date format style (DateFormat.FULL, DateFormat.LONG,
     *        DateFormat.MEDIUM,DateFormat.SHORT)
     * @param aTimeStyle Time format style (DateFormat.FULL, DateFormat.LONG,
     *        DateFormat.MEDIUM,DateFormat.SHORT)
     * @param aLocale locale Locale (if null then default locale is used)
     * @return pattern The date/time pattern for the given format and locale
     */
    public String getDateTimeInstanceFormat(int aDateStyle, int aTimeStyle, Locale aLocale) {
        String pattern = null;

        // if locale is null, use default locale
        Locale locale = aLocale;
        if (aLocale == null) {
            locale = Locale.getDefault();
        }

        // Get the SimpleDateFormat object
        DateFormat dateTimePatterns;
        if (aTimeStyle < 0) {
            dateTimePatterns = DateFormat.getDateInstance(aDateStyle, locale);

        } else if (aDateStyle < 0) {
            dateTimePatterns = DateFormat.getTimeInstance(aTimeStyle, locale);
        } else {
            dateTimePatterns = DateFormat.getDateTimeInstance(aDateStyle, aTimeStyle, locale);
        }

        if (dateTimePatterns instanceof SimpleDateFormat) {
            SimpleDateFormat sdf = (SimpleDateFormat) dateTimePatterns;

            pattern = sdf.toLocalizedPattern();
        }

        // If not localized, use default format
        if (pattern == null) {
            pattern = "MM/dd/yyyy";
        }

        // Pattern/Locale may only specify 2 digit year, change to use 4
        int idx;
        StringBuffer strBuf;
        if (pattern.indexOf("yyyy") == -1) {
            idx = pattern.indexOf("yy");
            if (idx >= 0) {
                strBuf = new StringBuffer(pattern);
                strBuf.insert(idx, "yy");
                pattern = strBuf.toString();
            }
        }

        // Pattern/Locale may use short month and day (1 or 2), change to 2 digits
        // always required. Only check when pattern is short.
        if (aDateStyle == DateFormat.SHORT) {
            if (pattern.indexOf("MM") == -1) {
                idx = pattern.indexOf("M");
                if (idx >= 0) {
                    strBuf = new StringBuffer(pattern);
                    strBuf.insert(idx, "M");
                    pattern = strBuf.toString();
                }
            }

            // Pattern/Locale may use short month and day (1 or 2), change to 2 digits
            if (pattern.indexOf("dd") == -1) {
                idx = pattern.indexOf("d");
                if (idx >= 0) {
                    strBuf = new StringBuffer(pattern);
                    strBuf.insert(idx, "d");
                    pattern = strBuf.toString();
                }
            }
        }

        return pattern;
    }

    /**
     * Gets a DateFormat which may be an instance of SimpleDateFormat.
     * 
     * @param aDateStyle Date format style (DateFormat.FULL, DateFormat.LONG,
     *        DateFormat.MEDIUM,DateFormat.SHORT)
     * @param aLocale Locale
     * @return DateFormat
     */
    public DateFormat getDateInstance(int aDateStyle, Locale aLocale) {
        // Use constant that is not valid time style
        final int NO_TIME_STYLE = -99999;
        return getDateTimeInstance(aDateStyle, NO_TIME_STYLE, aLocale);
    }

    /**
     * Gets a date moved forward or backward by a number of periods of the given
     * frequency.
     * 
     * @param aDate
     * @param frequency
     * @param offset
     * @return Date
     */
    public Date getDate(Date aDate, String frequency, int offset) {
        Date bDate = aDate;

        if (offset > 0) {
            if (frequency.equalsIgnoreCase(DateUtil.FREQ_DAILY)) {
                for (int idx = 0; idx < offset; idx++) {
                    bDate = getNextDay(bDate);
                }
                return bDate;

            } else if (frequency.equalsIgnoreCase(DateUtil.FREQ_MONTHLY)) {
                bDate = addMonths(bDate, offset);
                return bDate;

            } else if (frequency.equalsIgnoreCase(DateUtil.FREQ_QUARTERLY)) {
                bDate = addMonths(bDate, offset * 3);
                return bDate;

            } else if (frequency.equalsIgnoreCase(DateUtil.FREQ_SEMI_ANNUAL)) {
                bDate = addMonths(bDate, offset * 6);
                return bDate;

            } else if (frequency.equalsIgnoreCase(DateUtil.FREQ_ANNUAL)) {
                for (int idx = 0; idx < offset; idx++) {
                    bDate = getNextYear(bDate);
                }
                return bDate;
            }
        } else if (offset < 0) {
            if (frequency.equalsIgnoreCase(DateUtil.FREQ_DAILY)) {
                for (int idx = 0; idx > offset; idx--) {
                    bDate = getPriorDay(bDate);
                }
                return bDate;

            } else if (frequency.equalsIgnoreCase(DateUtil.FREQ_MONTHLY)) {
                bDate = addMonths(bDate, offset);
                return bDate;

            } else if (frequency.equalsIgnoreCase(DateUtil.FREQ_QUARTERLY)) {
                bDate = addMonths(bDate, offset * 3);
                return bDate;

            } else if (frequency.equalsIgnoreCase(DateUtil.FREQ_SEMI_ANNUAL)) {
                bDate = addMonths(bDate, offset * 6);
                return bDate;

            } else if (frequency.equalsIgnoreCase(DateUtil.FREQ_ANNUAL)) {
                bDate = addMonths(bDate, offset * 12);
                return bDate;
            }
        }

        return bDate;
    }
    
    /**
     * Gets the current annual period start date.
     * 
     * @param date  the date
     * @param month the month
     * @return the current annual period start date
     */
    public Date getCurrentAnnualPeriodStartDate(Date date, int month) {
    	Calendar calendar = Calendar.getInstance();
    	calendar.setTime(date);
    	int currentYear = calendar.get(Calendar.YEAR);
    	int currentMonth = calendar.get(Calendar.MONTH);
    	
    	if (currentMonth <= month) {
    		currentYear--;
    	}
    	
    	calendar.set(currentYear, month + 1, 1);
    	return calendar.getTime();
    }

    /**
     * Gets the def error.
     * 
     * @return the defError
     */
    public int getDefError() {
    	return DEF_ERROR_CODE;
    }
}
