/*
 * Stand-in for jp.wasabeef glide-transformations 2.x, which no registry serves: only the member the
 * app calls. A Glide 3 transformation that blurs with a box of the given radius, across and then
 * down.
 */
package jp.wasabeef.glide.transformations;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

public class BlurTransformation extends BitmapTransformation {

    private final int radius;

    public BlurTransformation(Context context, int radius) {
        super(context);
        this.radius = radius;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();
        int[] pixels = new int[width * height];
        toTransform.getPixels(pixels, 0, width, 0, 0, width, height);
        pixels = blur(pixels, width, height, 1, width);
        pixels = blur(pixels, height, width, width, 1);
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, width, 0, 0, width, height);
        return result;
    }

    /**
     * Averages each pixel with its neighbours up to radius away along one direction: a line holds
     * length pixels that are step apart, and lines begin lineStep apart.
     */
    private int[] blur(int[] in, int length, int lines, int step, int lineStep) {
        int[] out = new int[in.length];
        for (int line = 0; line < lines; line++) {
            int start = line * lineStep;
            long[][] sums = new long[4][length + 1];
            for (int i = 0; i < length; i++) {
                int pixel = in[start + i * step];
                for (int channel = 0; channel < 4; channel++) {
                    sums[channel][i + 1] = sums[channel][i] + ((pixel >>> (channel * 8)) & 0xff);
                }
            }
            for (int i = 0; i < length; i++) {
                int from = Math.max(0, i - radius);
                int to = Math.min(length, i + radius + 1);
                int pixel = 0;
                for (int channel = 0; channel < 4; channel++) {
                    long average = (sums[channel][to] - sums[channel][from]) / (to - from);
                    pixel |= (int) average << (channel * 8);
                }
                out[start + i * step] = pixel;
            }
        }
        return out;
    }

    @Override
    public String getId() {
        return "BlurTransformation(radius=" + radius + ")";
    }
}
