/*
 * Builds a hue drawable of the target size in the background, then applies it to an ImageView once
 * that work finishes.
 */
package app.core;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import ccc71.am.R;

public final class ThumbnailLoadTask extends BackgroundTask {
  public final Context context;
  public final int targetHeight;
  public final int targetWidth;
  public BitmapDrawable bitmap;
  public final ImageView imageView;

  public ThumbnailLoadTask(int targetWidth, int targetHeight, Context context, ImageView imageView) {
    super();
    this.context = context;
    this.targetWidth = targetWidth;
    this.targetHeight = targetHeight;
    this.imageView = imageView;
  }

  @Override
  public Object doInBackground(Object[] params) {
    int width = this.targetWidth;
    int height = this.targetHeight;
    this.bitmap = HueDrawableCache.getHueDrawable(this.context, width, height);
    return null;
  }

  /**
   * The image is set only if the view's tag_hue tag is an array whose first slot still points at
   * this task, the task was not cancelled, and the view still has a parent. This way a view reused
   * by a newer task never receives an older task's bitmap.
   */
  @Override
  public void onPostExecute(Object result) {
    ImageView imageView = this.imageView;

    Object tag = imageView.getTag(R.id.tag_hue);

    if (tag instanceof Object[]) {
      Object[] holder = (Object[]) tag;

      if (holder[0] == this) {
        if (!this.isCancelled()) {
          if (imageView.getParent() != null) {
            imageView.setImageDrawable(this.bitmap);
            imageView.invalidate();
          }

        }
      }
    }
  }

}
