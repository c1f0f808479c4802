/** Stand-in for ImageSelector's ImageLoader (yuyh ImageSelector is not served on Maven Central): how the picker draws a thumbnail. Serializable, as it travels inside the config. */
package com.yuyh.library.imgsel;

import android.content.Context;
import android.widget.ImageView;

import java.io.Serializable;

public interface ImageLoader extends Serializable {
    void displayImage(Context context, String path, ImageView imageView);
}
