/* Stand-in for the Vitamio player's Vitamio class (not served by any registry): there are no native libraries to unpack. */
package io.vov.vitamio;

import android.content.Context;

public class Vitamio {
    public static boolean isInitialized(Context context) {
        // Always true, whatever the context, unlike the real Vitamio, which answers whether its
        // native libraries are already unpacked.
        return true;
    }
}
