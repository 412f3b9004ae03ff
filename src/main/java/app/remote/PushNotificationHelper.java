/*
 * Posts a custom-layout push notification built from a message's data map. showNotification reads
 * title, body and image, and ensures the channel exists on Android 8 and later. It fills a
 * collapsed and an expanded RemoteViews with the same text and attaches a tap intent to
 * SplashActivity that carries every data entry. It then loads the image with Glide and posts from
 * inside the load callbacks, so the notification appears asynchronously. Every post uses the same
 * notification id, so a newer push replaces an older one that is still showing.
 */
package app.remote;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.widget.RemoteViews;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.beltalio.imagegenerator.activity.SplashActivity;

import java.util.Map;

/**
 * Builds and posts a push notification from a data-only message map, with the "image" URL's picture
 * once it has loaded, or without one when it can't be had.
 */
public final class PushNotificationHelper {
    /**
     * Missing keys give null from the map; a null title or message leaves that text view empty.
     */
    public static void showNotification(Context ctx, Map<String, String> dataMap) {
        NotificationManager manager = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);

        String title = dataMap.get("title");
        String message = dataMap.get("body");
        String bitmapUrl = dataMap.get("image");

        // NotificationChannel exists only from API 26. Creating a channel whose id already exists
        // updates it rather than adding a second one, so repeating this on every push adds no
        // channels.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(
                    "FT_PUSH_NOTIFICATION",
                    "artstudio",
                    NotificationManager.IMPORTANCE_DEFAULT
            );
            manager.createNotificationChannel(channel);
        }

        String packageName = ctx.getPackageName();
        // This view is shown collapsed and the expand view when the notification is expanded; post
        // wires them through setCustomContentView and setCustomBigContentView.
        RemoteViews pushSmallView = new RemoteViews(
                packageName,
                com.faceswap.ai.art.avatar.generator.artgenerator.R.layout.push_notification
        );

        String packageName2 = ctx.getPackageName();
        RemoteViews pushExpandView = new RemoteViews(
                packageName2,
                com.faceswap.ai.art.avatar.generator.artgenerator.R.layout.notification
        );

        pushSmallView.setTextViewText(com.karumi.dexter.R.id.title, title);
        pushExpandView.setTextViewText(com.karumi.dexter.R.id.title, title);

        pushSmallView.setTextViewText(com.karumi.dexter.R.id.message, message);
        pushExpandView.setTextViewText(com.karumi.dexter.R.id.message, message);

        Intent pushIntent = new Intent(ctx, SplashActivity.class);

        // Set before the data entries are copied, so a data key named notification_clicked would
        // overwrite this boolean with a string.
        pushIntent.putExtra("notification_clicked", true);

        // Every data pair becomes a string extra, so SplashActivity receives the whole message
        // payload, including title, body and image.
        for (Map.Entry<String, String> entry : dataMap.entrySet()) {
            pushIntent.putExtra(entry.getKey(), entry.getValue());
        }

        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent across pushes and
        // replaces its extras each time. FLAG_MUTABLE states the mutability that Android 12 and
        // later require.
        PendingIntent pushPendingIntent = PendingIntent.getActivity(
                ctx,
                0,
                pushIntent,
                PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_UPDATE_CURRENT
        );

        // The same tap target goes on the layout view of both layouts, so tapping either size
        // opens SplashActivity.
        pushSmallView.setOnClickPendingIntent(com.applovin.mediation.R.id.layout, pushPendingIntent);
        pushExpandView.setOnClickPendingIntent(com.applovin.mediation.R.id.layout, pushPendingIntent);

        com.bumptech.glide.request.RequestOptions requestOptions = new com.bumptech.glide.request.RequestOptions().transform(new com.bumptech.glide.load.resource.bitmap.CenterCrop());

        com.bumptech.glide.RequestManager requestManager = com.bumptech.glide.Glide.with(ctx);
        com.bumptech.glide.RequestBuilder<Bitmap> requestBuilder = requestManager.asBitmap()
                .load(bitmapUrl)
                .apply(requestOptions);
        // Nothing is posted from the empty placeholder override; the notification appears once the
        // bitmap has loaded, or without it when the load fails (no or a bad "image" URL).
        requestBuilder.into(new com.bumptech.glide.request.target.CustomTarget<Bitmap>() {

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                post();
            }

            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {
                // Draw the loaded image with rounded corners before placing it in the views
                Bitmap bm = (Bitmap) resource;
                // A new ARGB_8888 bitmap starts fully transparent, so everything outside the
                // rounded path stays see-through.
                Bitmap output = Bitmap.createBitmap(
                        bm.getWidth(),
                        bm.getHeight(),
                        Bitmap.Config.ARGB_8888
                );
                Canvas canvas = new Canvas(output);
                final Paint paint = new Paint();
                paint.setAntiAlias(true);
                // The shader maps the source one to one onto the output because both bitmaps share
                // the same size; CLAMP only matters at the edges.
                BitmapShader shader = new BitmapShader(
                        bm,
                        Shader.TileMode.CLAMP,
                        Shader.TileMode.CLAMP
                );
                paint.setShader(shader);
                RectF rect = new RectF(0.0f, 0.0f, bm.getWidth(), bm.getHeight());
                // The corner radius is a fixed 64 pixels whatever the bitmap size. A 128 by 128
                // image becomes a circle, while a 1024 by 1024 one keeps nearly square edges.
                float roundPx = 64;
                Path path = new Path();
                path.addRoundRect(rect, roundPx, roundPx, Path.Direction.CW);
                canvas.drawPath(path, paint);


                // Set on both views before post builds the notification, because the RemoteViews
                // are captured when notify is called and later changes do not reach it.
                pushSmallView.setImageViewBitmap(com.karumi.dexter.R.id.icon, output);
                pushExpandView.setImageViewBitmap(com.karumi.dexter.R.id.icon, output);
                post();
            }

            // Builds and posts the notification from the views as they stand. It is called from
            // onResourceReady with the rounded image, or from onLoadFailed with the icon views
            // left untouched.
            private void post() {
                NotificationCompat.Builder notification = new NotificationCompat.Builder(
                        ctx,
                        "FT_PUSH_NOTIFICATION"
                );
                // A small icon is required for the notification to post; the custom views do not
                // replace it.
                notification.setSmallIcon(com.faceswap.ai.art.avatar.generator.artgenerator.R.drawable.logo_ic);
                notification.setCustomBigContentView(pushExpandView);
                notification.setCustomContentView(pushSmallView);
                notification.setAutoCancel(
                        true
                );
                // DecoratedCustomViewStyle wraps the custom views in the standard system header
                // and actions instead of filling the whole notification area.
                notification.setStyle(new NotificationCompat.DecoratedCustomViewStyle());
                notification.setPriority(NotificationCompat.PRIORITY_DEFAULT);

                Notification build = notification.build();
                build.flags |= Notification.FLAG_AUTO_CANCEL;

                Notification notification1 = notification.build();
                // Fixed id 1001, so posting again replaces the notification shown under that id
                // instead of adding another.
                manager.notify(1001, notification1);
            }
        });
    }
}
