/*
 * Shows a system notification described by a NotificationConfig. doInBackground fetches an
 * optional large image over HTTP off the main thread. onPostExecute then picks where a tap leads,
 * builds the notification with that image when one was decoded, and posts it. A failed or skipped
 * download yields null, and the notification is still posted, without a picture.
 */
package com.dormeno.semerkandkitaplik.async;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.dormeno.semerkandkitaplik.NotificationConfig;
import com.dormeno.semerkandkitaplik.R;
import com.dormeno.semerkandkitaplik.activity.DetailActivity;
import com.dormeno.semerkandkitaplik.activity.MainActivity;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class AsyncNotification extends AsyncTask<String, Void, Bitmap> {

    private Context mContext;
    private NotificationConfig notificationConfig;

    public AsyncNotification(Context mContext, NotificationConfig notificationConfig) {
        this.mContext = mContext;
        this.notificationConfig = notificationConfig;
    }

    @Override
    protected Bitmap doInBackground(String... params) {
        String imageUrl = notificationConfig.getImageUrl();
        // An empty image name skips the network request, so the notification then has no large
        // icon or big picture.
        if ("".equals(imageUrl))
            return null;
        HttpURLConnection connection = null;
        try {
            // The image address is a base taken from the bulletin.url system property, or a
            // built-in default when that property is unset, followed by /files/ and the image
            // name.
            URL url = new URL(
                    System.getProperty("bulletin.url", "http://bulletin.example") + "/files/" + imageUrl);
            connection = (HttpURLConnection) url
                    .openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream inputStream = connection.getInputStream();
            // decodeStream returns null when the bytes are not a decodable image, which
            // onPostExecute treats the same as a failed download.
            return BitmapFactory.decodeStream(inputStream);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (connection != null)
                connection.disconnect();
        }
        return null;
    }

    @Override
    protected void onPostExecute(Bitmap result) {
        super.onPostExecute(result);
        Intent notificationIntent;

        String productId = notificationConfig.getId(),
                link = notificationConfig.getLink();

        // A non-empty link opens that URI in any app handling ACTION_VIEW. Otherwise an empty id
        // opens MainActivity, and a non-empty id opens DetailActivity with the id under
        // id_from_notification.
        if ("".equals(link)) {
            if ("".equals(productId))
                notificationIntent = new Intent(mContext, MainActivity.class);
            else {
                notificationIntent = new Intent(mContext, DetailActivity.class);
                notificationIntent.putExtra("id_from_notification", productId);
            }
            // Only the in-app intents get FLAG_ACTIVITY_CLEAR_TASK; the external link intent is
            // left without it.
            notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        else
            notificationIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));


        // FLAG_ONE_SHOT lets this pending intent be sent only once. FLAG_UPDATE_CURRENT puts this
        // message's extras into a pending intent left from an earlier one.
        PendingIntent pendingIntent = PendingIntent.getActivity(
                mContext, 100, notificationIntent,
                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationManager notificationManager = (NotificationManager) mContext
                .getSystemService(Context.NOTIFICATION_SERVICE);

        // Channels exist only from API 26 on. Creating a channel whose id already exists does not
        // make a duplicate, so repeating this for each notification still leaves one channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            String channelId  = "notification";
            NotificationChannel notificationChannel = new NotificationChannel(
                    channelId, "Notification", NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(notificationChannel);
        }

        NotificationCompat.Builder notificationCompatBuilder = new NotificationCompat.Builder(mContext);
        notificationCompatBuilder.setSmallIcon(R.mipmap.ic_launcher);
        notificationCompatBuilder.setLargeIcon(result);
        notificationCompatBuilder.setContentTitle(notificationConfig.getTitle());
        notificationCompatBuilder.setContentText(notificationConfig.getMessage());
        notificationCompatBuilder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        notificationCompatBuilder.setContentIntent(pendingIntent);
        // This id must match the channelId created above, or on API 26 and later the notification
        // is not shown.
        notificationCompatBuilder.setChannelId("notification");

        // The expanded big-picture style is added only when an image was decoded; the collapsed
        // view uses the same bitmap, possibly null, as its large icon.
        if (result != null) {
            NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle();
            bigPictureStyle.bigPicture(result).setSummaryText(notificationConfig.getMessage());
            notificationCompatBuilder.setStyle(bigPictureStyle);
        }

        Notification notification = notificationCompatBuilder.build();
        // Auto-cancel removes the notification once the user taps it.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;

        // The fixed id 1 makes each new notification replace the one still shown instead of
        // stacking beside it.
        notificationManager.notify(1, notification);
    }
}
