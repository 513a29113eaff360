/*
 * Ties a bitmap decode to one ImageView. Before the decode runs, it clears the view and tags the
 * view with this task. Afterwards, it shows the bitmap only if the view still exists and still
 * carries this task's tag, so a newer task for the same view wins. The view is held weakly, so a
 * pending task does not keep the view alive.
 */
package com.weldator.customer_thyroid.util.image;

import android.graphics.Bitmap;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

public class ImageViewBitmapTask extends DecodeBitmapTask {

    /**
     * This is a weak reference, so getView returns null once the view has been collected, and both
     * callbacks then do nothing.
     */
    protected final WeakReference<ImageView> view;

    protected boolean fadeIn = true;

    public ImageViewBitmapTask(int maxWidth, int maxHeight, String urlOrPath, ImageView view) {
        super(maxWidth, maxHeight, urlOrPath);
        this.view = new WeakReference<ImageView>(view);

    }

    /**
     * Returns this so the call can be chained. Set it before the task runs, because only
     * onPostExecute reads it.
     */
    public ImageViewBitmapTask setFadeIn(boolean fadeIn) {
        this.fadeIn = fadeIn;
        return this;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        ImageView view = getView();
        if (view != null) {
            view.setImageDrawable(null);
            if (view.getAnimation() != null)
                view.clearAnimation();

            // The tag marks this task as the current owner of the view. A later task started on
            // the same view overwrites the tag, so this task's result is then discarded.
            view.setTag(this);
        }
    }

    protected ImageView getView() {
        return view.get();
    }

    @Override
    protected void onPostExecute(Bitmap bmp) {
        super.onPostExecute(bmp);
        ImageView view = getView();
        // Clearing the tag releases ownership. A null bitmap blanks the view and stops any
        // animation instead of keeping a stale image.
        if ((view != null) && equals(view.getTag())) {
            view.setTag(null);
            if (bmp != null) {
                // The fade starts only when no other animation is already running on the view.
                if (fadeIn && (view.getAnimation() == null))
                    view.startAnimation(AnimationUtils.loadAnimation(view.getContext(), android.R.anim.fade_in));

                view.setImageBitmap(bmp);
            } else {
                view.setImageDrawable(null);
                view.clearAnimation();
            }
        }
    }
}
