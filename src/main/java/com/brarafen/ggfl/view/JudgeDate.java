/*
 * Checks that a string is a real date written exactly in a given SimpleDateFormat pattern, and
 * offers the null test it relies on.
 */
package com.brarafen.ggfl.view;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;

/**
 * @说明  判断是否日期及NULL
 */
public class JudgeDate
{
    /**
     * 判断给定时间按指定格式是否正确  
     * 例如按"yyyy-MM-dd"格式，2007-12-03属于合法  
     * 但是2007-12-32 会返回false   
     */
    public static boolean isDate(String strDate, String pattern)
    {
        if (JudgeDate.isNull(strDate))
        {
            return false;
        }
        // An invalid pattern throws IllegalArgumentException here, before the try, so it reaches
        // the caller.
        SimpleDateFormat df = new SimpleDateFormat(pattern);
        df.setLenient(false);
        try
        {
            df.format(df.parse(strDate));
            ParsePosition pos = new ParsePosition(0);
            df.parse(strDate, pos);
            // parse ignores trailing text, so "2007-12-03abc" would pass without this: the index
            // stops at 10 of 13 characters.
            if (pos.getIndex() != strDate.length())
            {
                return false;
            }
        }
        catch (Exception e)
        { // 如果不能转换,肯定是错误格式
            return false;
        }
        return true;
    }

    public static boolean isNull(String str)
    {
        if (str == null)
        {
            return true;
        }
        else
        {
            return false;
        }
    }
}
