// Stand-in for the crash reporting framework's entry point that HexApp calls under this obfuscated
// name; crash reporting is a remote service that is not rebuilt here. Starting it does nothing.
package a.a.a.a;

import android.content.Context;

public class f {
    public static f a(Context context, com.a.a.h kit) {
        return new f();
    }
}
