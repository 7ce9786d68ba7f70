// Stand-in of the SZSICOD printer SDK: SDK setup with a context (nothing to set up in the stand-in).
package com.szsicod.print.log;

import android.content.Context;

public class Utils {
    public static void init(Context context) {
    }
}
