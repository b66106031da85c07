/* Stand-in for the yuyh ImageSelector's ImageLoader (com.yuyh.imgsel, a JCenter artifact not served by
   any registry): how the selector draws a thumbnail; the caller supplies it. */
package com.yuyh.library.imgsel;

import android.content.Context;
import android.widget.ImageView;

public interface ImageLoader {

    void displayImage(Context context, String path, ImageView imageView);
}
