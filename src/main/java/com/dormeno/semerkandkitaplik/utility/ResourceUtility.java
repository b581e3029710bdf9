/*
 * Resolves resource names to numeric ids and builds android.resource URIs, always against the
 * app's own package.
 */
package com.dormeno.semerkandkitaplik.utility;

import android.content.ContentResolver;
import android.content.res.Resources;
import android.net.Uri;

import com.dormeno.semerkandkitaplik.App;

public class ResourceUtility {

    /**
     * The first argument is the resource type and the second is the entry name, whatever their
     * parameter names say. getIdentifier returns 0 when nothing matches.
     */
    public static int getId(String resourceName, String drawableName) {
        return App.getContext().getResources().getIdentifier(drawableName, resourceName, App.getContext().getPackageName());
    }

    public static int getDrawableId(String drawableName) {
        return App.getContext().getResources().getIdentifier(drawableName, "drawable", App.getContext().getPackageName());
    }

    public static int getRawId(String drawableName) {
        return App.getContext().getResources().getIdentifier(drawableName, "raw", App.getContext().getPackageName());
    }

    public static final Uri getResourceUri(int resId) throws Resources.NotFoundException {
        Resources res = App.getContext().getResources();

        StringBuilder builder = new StringBuilder();
        builder.append(ContentResolver.SCHEME_ANDROID_RESOURCE);
        builder.append("://");
        builder.append(res.getResourcePackageName(resId));
        builder.append('/');
        builder.append(res.getResourceTypeName(resId));
        builder.append('/');
        builder.append(res.getResourceEntryName(resId));

        return Uri.parse(builder.toString());
    }

    /**
     * The URI is built from the name alone and is not checked against existing resources.
     */
    public static Uri getDrawableUri(String drawableName) {
        StringBuilder builder = new StringBuilder();
        builder.append(ContentResolver.SCHEME_ANDROID_RESOURCE);
        builder.append("://");
        builder.append(App.getContext().getPackageName());
        builder.append("/drawable/");
        builder.append(drawableName);

        return Uri.parse(builder.toString());
    }

    /**
     * Same form as getDrawableUri with the raw type, for resources such as sound files.
     */
    public static Uri getRawUri(String rawName) {
        StringBuilder builder = new StringBuilder();
        builder.append(ContentResolver.SCHEME_ANDROID_RESOURCE);
        builder.append("://");
        builder.append(App.getContext().getPackageName());
        builder.append("/raw/");
        builder.append(rawName);

        return Uri.parse(builder.toString());
    }

}
