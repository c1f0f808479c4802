package com.valvotra.htjxuser.photoview;

import com.valvotra.htjxuser.w.activity.ImagePreviewActivity;

/**
 * The image viewer under the name the older screens start by Intent (extras "piclist", a list
 * of image addresses, and "current", the first index). It is the same screen as
 * ImagePreviewActivity.
 */
public class PhotoViewActivity extends ImagePreviewActivity {
}
