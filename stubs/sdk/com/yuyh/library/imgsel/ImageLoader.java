/* Stand-in for the yuyh ImageSelector's ImageLoader (com.yuyh.imgsel, a JCenter artifact not served by
   any registry): how the caller would have thumbnails drawn; ImgSelConfig.Builder takes it, and the
   stand-in picker draws its own. */
package com.yuyh.library.imgsel;

import android.content.Context;
import android.widget.ImageView;

public interface ImageLoader {

    void displayImage(Context context, String path, ImageView imageView);
}
