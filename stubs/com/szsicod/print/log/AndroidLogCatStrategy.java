// Stand-in of the SZSICOD printer SDK: the logcat log strategy (the stand-in always logs to logcat).
package com.szsicod.print.log;

public class AndroidLogCatStrategy {
}
