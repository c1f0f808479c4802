/*
 * Pages through image addresses held as String items. Each page is a zoomable PhotoView, and the
 * item at that position is loaded into it with GlideUtils.
 */
package com.valvotra.htjxuser.w.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.github.chrisbanes.photoview.PhotoView;
import com.valvotra.htjxuser.R;
import com.valvotra.htjxuser.Utils.GlideUtils;

public final class ImagePreviewAdapter extends AppAdapter<String> {

    public ImagePreviewAdapter(Context context) {
        super(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder();
    }

    private final class ViewHolder extends AppAdapter<?>.ViewHolder {

        private final PhotoView mPhotoView;

        private ViewHolder() {
            super(R.layout.image_preview_item);
            // The layout's root view is cast to PhotoView, so image_preview_item must have a
            // PhotoView at its root.
            mPhotoView = (PhotoView) getItemView();
        }

        @Override
        public void onBindView(int position) {
            // The string for the bound position is read again on each bind, so a reused holder
            // shows its current item.
            GlideUtils.loadImageStandard(ImagePreviewAdapter.this.getContext(), ImagePreviewAdapter.this.getItem(position), mPhotoView);
        }
    }
}
