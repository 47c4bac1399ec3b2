package com.melsatia.org.util.string;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class StringUtilsTest {

    @Test
    public void serverDatesTakeThePatternAndMissingValuesShowNothing() {
        assertEquals("2020-03-04 05:06", StringUtils.getFormatDate("2020-03-04 05:06:07", "yyyy-MM-dd HH:mm"));
        assertEquals("2020-03-04", StringUtils.getFormatDate("2020-03-04 05:06", "yyyy-MM-dd"));
        assertEquals("soon", StringUtils.getFormatDate("soon", "yyyy-MM-dd"));
        assertEquals("", StringUtils.getFormatDate("null", "yyyy-MM-dd"));
        assertFalse(StringUtils.checkNotEmpty(" null "));
        assertEquals("暂无", StringUtils.getString("", "暂无"));
    }
}
