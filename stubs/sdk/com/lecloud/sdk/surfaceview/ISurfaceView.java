/* Stand-in for the LeCloud player SDK's ISurfaceView (not served by any registry): the picture surface of a player view. */
package com.lecloud.sdk.surfaceview;

public interface ISurfaceView {
}
