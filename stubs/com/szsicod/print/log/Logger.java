// Stand-in of the SZSICOD printer SDK: the SDK logger (the stand-in always logs to logcat).
package com.szsicod.print.log;

public class Logger {
    public static void addLogStrategy(AndroidLogCatStrategy strategy) {
    }
}
