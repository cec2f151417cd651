// Stand-in for the crash reporter SDK (not served by any registry): reports nothing.
package lib.crashreport.sdk.core;

import android.content.Context;

public class CrashReporter {

    private CrashReporter() {
    }

    public static void init(Context context) {
    }
}
