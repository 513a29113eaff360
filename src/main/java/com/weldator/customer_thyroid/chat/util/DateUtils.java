/*
 * Converts timestamp strings in the yyyy-MM-dd HH:mm:ss pattern. strToDate parses them, and
 * timeToHM and dateToStr reformat its result. Each call builds a new SimpleDateFormat, and
 * failures are printed rather than thrown, so callers receive null.
 */
package com.weldator.customer_thyroid.chat.util;

import android.annotation.SuppressLint;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

@SuppressLint("SimpleDateFormat")
public class DateUtils {

    public static final String DATE_FORMAT_01 = "yyyy-MM-dd HH:mm:ss";
    public static final String DATE_FORMAT_02 = "yyyy年MM月dd日  HH:mm:ss";
	
    /**
     * Any exception is caught here and null is returned. This includes formatting the null that
     * strToDate yields for unparseable text.
     */
    public static String timeToHM(String format){
        String strTime = null;
        try {
            SimpleDateFormat formatter = new SimpleDateFormat ("HH:mm");
            Date date = strToDate(format);
            strTime = formatter.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return strTime;
       }
	
    public static String dateToStr(String format){
     String strTime = null;
     try { 
      SimpleDateFormat formatter = new SimpleDateFormat (DATE_FORMAT_01);
      Date date = strToDate(format); 
      strTime = formatter.format(date); 
     } catch (Exception e) {
      e.printStackTrace();
     }
     return strTime;
    }
    
    public static Date strToDate(String strTime){
     Date date = null;
     try {
      // A null input becomes the epoch text, so the result is that instant read in the device's
      // default time zone instead of null.
      if(strTime == null) 
       strTime = "1970-01-01 00:00:00";
      SimpleDateFormat formatter = new SimpleDateFormat(DATE_FORMAT_01);
      date = formatter.parse(strTime);
     } catch (ParseException e) {
      e.printStackTrace();
     }
     return date;
    }
}
