/*
 * Formats dates as text with a caller-given pattern, such as the ymdhms constant.
 */
package com.quatatec.tiktokmembers.common.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期工具
 */
public final class DateUtil {

    public static final String ymdhms = "yyyy-MM-dd HH:mm:ss";

    private DateUtil() {
    }

    /**
     * 日期按格式转字符串，日期为空时返回null
     */
    public static String dateFormatStr(Date date, String pattern) {
        if (date == null) {
            return null;
        }
        // A new SimpleDateFormat is built on every call, because one shared instance must not be
        // used from several threads at once.
        return new SimpleDateFormat(pattern).format(date);
    }
}
