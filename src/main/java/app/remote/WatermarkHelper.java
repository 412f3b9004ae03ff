/*
 * Returns a new bitmap: the input copied as ARGB_8888 with the app name drawn as a label near the
 * bottom-right corner. The label is an off-screen FrameLayout with a background drawable around a
 * bold white TextView. It is measured, laid out and drawn into its own bitmap, then painted over
 * the copy on a third bitmap. A null input gives null.
 */
package app.remote;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.faceswap.ai.art.avatar.generator.artgenerator.R;

public final class WatermarkHelper {

    public static Bitmap addWatermark(Context context, Bitmap bitmap) {
        if (bitmap == null) return null;

        Bitmap watermarkedBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);

        FrameLayout watermarkLayout = new FrameLayout(context);
        watermarkLayout.setBackgroundResource(R.drawable.watermark_background);

        TextView watermarkText = new TextView(context);
        watermarkText.setText(R.string.app_name);
        int textColor = context.getResources().getColor(R.color.white);
        watermarkText.setTextColor(textColor);

        Typeface boldTypeface = androidx.core.content.res.ResourcesCompat.getFont(context, R.font.bold);

        watermarkText.setTypeface(boldTypeface);
        int originalImageWidth = bitmap.getWidth();

        float screenWidth = context.getResources().getDisplayMetrics().widthPixels;

        // The screen width cancels out, leaving 0.015 times the image width: a 1024-pixel image
        // gives 15.36, which setTextSize treats as sp, about 46 pixels at density 3.
        float textSize = screenWidth * 0.015f * (originalImageWidth / screenWidth);
        watermarkText.setTextSize(textSize);

        // Dips to pixels with rounding: at density 2.75, 8 × 2.75 + 0.5 = 22.5 gives 22 pixels.
        int paddingHorizontal = (int) (context.getResources().getDisplayMetrics().density * 8 + 0.5f);
        int paddingVertical = (int) (context.getResources().getDisplayMetrics().density * 4 + 0.5f);
        watermarkText.setPadding(paddingHorizontal, paddingVertical, paddingHorizontal, paddingVertical);

        watermarkLayout.addView(watermarkText);

        // The layout is never attached to a window, so it is measured and laid out by hand;
        // otherwise its size stays 0 and createBitmap throws.
        watermarkLayout.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        watermarkLayout.layout(0, 0, watermarkLayout.getMeasuredWidth(), watermarkLayout.getMeasuredHeight());

        Bitmap watermarkBitmap = Bitmap.createBitmap(watermarkLayout.getWidth(), watermarkLayout.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas watermarkCanvas = new Canvas(watermarkBitmap);
        watermarkLayout.draw(watermarkCanvas);


        // A label wider or taller than the image minus 25 gets a negative offset and is cut off at
        // the left or top.
        int x = watermarkedBitmap.getWidth() - watermarkBitmap.getWidth() - 25;
        int y = watermarkedBitmap.getHeight() - watermarkBitmap.getHeight() - 25;

        Bitmap resultBitmap = Bitmap.createBitmap(watermarkedBitmap.getWidth(), watermarkedBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(resultBitmap);

        canvas.drawBitmap(watermarkedBitmap, 0, 0, null);

        canvas.drawBitmap(watermarkBitmap, x, y, null);

        return resultBitmap;
    }


}
