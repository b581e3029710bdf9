/*
 * Collects the app's blocking network and resource readers plus Picasso-based image loading. The
 * readers swallow errors: the text readers return whatever was read, possibly an empty string, and
 * the bitmap reader returns null, so callers must check results rather than catch exceptions. The
 * URL-based methods block on network I/O, so Android requires calling them off the main thread,
 * while downloadImage hands its work to Picasso.
 */
package com.dormeno.semerkandkitaplik.data;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.widget.ImageView;

import com.dormeno.semerkandkitaplik.App;
import com.dormeno.semerkandkitaplik.R;
import com.squareup.picasso.Callback;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.nio.channels.Channels;
import java.nio.channels.FileChannel;
import java.nio.channels.ReadableByteChannel;

public class Downloader {

    /**
     * Lines are appended without their line breaks, so a body of "a\nb" comes back as "ab". The
     * reader uses the platform default charset, not a charset taken from the response headers.
     */
    public static String getString(String url) {
        HttpURLConnection connection = null;
        StringBuffer buffer = new StringBuffer("");

        try {
            connection = (HttpURLConnection) new URL(url).openConnection();

            try {
                InputStream response = connection.getInputStream();
                BufferedReader reader = new BufferedReader(new InputStreamReader(response));

                String line;
                while ((line = reader.readLine()) != null) {
                    buffer.append(line);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (connection != null)
                    connection.disconnect();
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (ProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
            Log.e("ERROR", "Fail to load file");
        }
        return buffer.toString();
    }

    /**
     * Reads a raw resource as UTF-8 text, again dropping the line breaks between lines; on a read
     * error the text gathered so far is returned.
     */
    public static String getString(Context context, int resId) {
        InputStream rawDataIS = null;
        StringBuffer buffer = new StringBuffer("");

        try {
            rawDataIS = context.getResources().openRawResource(resId);
            BufferedReader reader = new BufferedReader(new InputStreamReader(rawDataIS, "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                buffer.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
            Log.e("ERROR", "Fail to load file");
        } finally {
            try {
                rawDataIS.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return buffer.toString();
    }

    /**
     * Returns the decoded image, or null when the connection fails or the data cannot be decoded.
     */
    public static Bitmap getBitmap(URL url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream response = connection.getInputStream();

            return BitmapFactory.decodeStream(response);
        }
        catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
            Log.e("ERROR", "Fail to load Bitmap file");
        } finally {
            if (connection != null)
                connection.disconnect();
        }
        return null;
    }

    /**
     * The Long.MAX_VALUE count copies the whole stream. Errors are only printed, and the void
     * return leaves the caller no way to detect failure. Both channels are closed either way.
     */
    public static void downloadFile(URL url, File outputFile) {
        ReadableByteChannel rbc = null;
        FileChannel destination = null;
        try {
            rbc = Channels.newChannel(url.openStream());
            // An existing outputFile is overwritten from the start, because FileOutputStream opens
            // it without append.
            FileOutputStream fos = new FileOutputStream(outputFile);
            destination = fos.getChannel();
            destination.transferFrom(rbc, 0, Long.MAX_VALUE);
        } catch (MalformedURLException mue) {
            mue.printStackTrace();
        } catch (IOException ie) {
            ie.printStackTrace();
        } finally {
            try {
                if (destination != null)
                    destination.close();
                if (rbc != null)
                    rbc.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Loads the image at url into imageView from Picasso's cache only. On a cache miss the error
     * callback repeats the load with the network allowed and shows the launcher icon if that also
     * fails. Both loads use the same final ImageView and url captured by the callbacks.
     */
    public static void downloadImage(final ImageView imageView, final String url) {
        Picasso
                .with(App.getContext())
                .load(url)
                .networkPolicy(NetworkPolicy.OFFLINE)
                .into(imageView, new Callback() {
                    @Override
                    public void onSuccess() {

                    }

                    @Override
                    public void onError() {
                        //Try again online if cache failed
                        Picasso
                                .with(App.getContext())
                                .load(url)
                                .error(R.mipmap.ic_launcher)
                                .into(imageView, new Callback() {
                                    @Override
                                    public void onSuccess() {

                                    }

                                    @Override
                                    public void onError() {
                                        // Reached only after both the cache-only attempt and the
                                        // network attempt fail; the launcher icon set by error()
                                        // is already in place.
                                        Log.v("Picasso","Could not fetch image");
                                    }
                                });
                    }
                });
    }
}
