/*
 * Formats a count of seconds as playback clock text, either hours:minutes:seconds or
 * minutes:seconds.
 */
package com.ralnoto.v380.utils;

public class DateFormatUtils {

    public static String formatPlayBackVideoTime(int time) {
        String timeStr = "";

        // Example: 3725 gives seconds 5, then time 62, minutes 2 and hours 1, formatted as
        // "01:02:05".
        int seconds = time % 60;
        time = time / 60;
        int minutes = time % 60;
        int hours = time / 60;

        timeStr = String.format("%02d:%02d:%02d", hours, minutes, seconds);

        return timeStr;
    }
    public static String formatPlayBackVideoTime2(int time) {
        String timeStr = "";
        int seconds = time % 60;
        time = time / 60;
        // Minutes are not wrapped into hours, so 3725 gives "62:05".
        int minutes = time;
        timeStr = String.format("%02d:%02d", minutes, seconds);
        return timeStr;
    }
}
