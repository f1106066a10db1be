/*
 * Formats article times for display.
 */
package com.elbevio.independentpersian.utils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object Methods {
    /**
     * The date text of an article's stored time, given in seconds since 1970 as the API sends it.
     */
    fun dateFormatterString(time: Long): String {
        // Seconds are multiplied by 1000 for Date's milliseconds, so 60 gives 60000. Locale.US
        // keeps ASCII digits, and the device's time zone applies.
        return SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.US).format(Date(time * 1000))
    }
}
