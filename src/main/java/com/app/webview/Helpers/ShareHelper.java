/*
 * Builds ACTION_SEND intents for text and files and logs each share attempt to Firebase Analytics.
 * The intent goes to the first installed app from a candidate list, or to a system chooser when
 * none is installed. A base64 image data URI is decoded and saved as a PNG, then attached through
 * a FileProvider URI. Other URIs are attached as they are, unless forceSaveLocally hands the whole
 * share to ShareOrTokenTask on a background thread. The Twitter and WhatsApp methods are preset
 * calls to shareTextAndFile.
 */
package com.app.webview.Helpers;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.app.webview.Application;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.ShareOrTokenTask;

public class ShareHelper {
    
    /**
     * Shows a toast (default "Loading...") and passes the unsent intent, the URI and the share
     * options to ShareOrTokenTask on a new thread, so the caller returns before the share happens.
     */
    private static void _shareExternalURL(AppCompatActivity context, Intent intent, Uri uri, String text, String androidPackage, String chooserTitle, Object append, String msgLoading ){
        Toast.makeText(context, (TextUtils.isEmpty(msgLoading) ? "Loading..." : msgLoading), Toast.LENGTH_SHORT).show();
        new Thread(new ShareOrTokenTask(uri, context, intent, append, androidPackage, text, chooserTitle, 2)).start();
    }

    /**
     * Writes the bitmap as a quality-100 PNG with a timestamped name into the app's external
     * pictures directory and returns a FileProvider content URI for it. If that fails, it copies
     * the bitmap, inserts the copy into MediaStore and returns that URI, or returns null if this
     * fallback fails too.
     */
    public static Uri getBitmapLocalURI(AppCompatActivity context, Bitmap bitmap){
        try {

            File file = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), Application.appName + "_share_" + System.currentTimeMillis() + ".png" );
            FileOutputStream stream = new FileOutputStream(file);
            try {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                stream.flush();
            } finally {
                stream.close();
            }

            file.setReadable(true, false);

            return FileProvider.getUriForFile(context, "com.biwenger.app.provider", file);
        }
        catch (Exception e){ // Fall back to the media store when the file can't be written

            try {
                Bitmap b = bitmap.copy(Bitmap.Config.ARGB_8888, true);

                View v = new View(context);
                Canvas canvas = new Canvas(b);
                v.draw(canvas);

                // Request permissions if not granted
                if( ContextCompat.checkSelfPermission(context, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                        && !ActivityCompat.shouldShowRequestPermissionRationale(context, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ) {
                    context.requestPermissions(new String[]{ android.Manifest.permission.WRITE_EXTERNAL_STORAGE }, 0);
                }

                String path = MediaStore.Images.Media.insertImage(context.getContentResolver(), b, Application.appName, null);
                return Uri.parse(path);
            }
            catch (Exception ee){
                ee.printStackTrace();
                return null;
            }
        }
    }

    /**
     * getPackageInfo throws NameNotFoundException when the package is absent, and that maps to
     * false.
     */
    private static boolean isPackageInstalled(AppCompatActivity context, String androidPackage) {
        PackageManager pm = context.getPackageManager();
        try {
            pm.getPackageInfo(androidPackage, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private static Uri saveBase64Image(String base64, AppCompatActivity context) throws IOException {
        // The input is the payload after the comma of a data URI, decoded with Base64.DEFAULT.
        byte[] decodedString = Base64.decode(base64, Base64.DEFAULT);
        Bitmap bitmap = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
        return getBitmapLocalURI(context, bitmap);
    }

    /**
     * Targets the Twitter app when it is installed and otherwise shows the chooser; file URIs that
     * are not data URIs take the background path because forceSaveLocally is true.
     */
    public static boolean shareOnTwitter(
        AppCompatActivity context,
        final String text,
        Uri uri
    ) {
        return shareTextAndFile(
            context,
            text,
            null,
            uri,
            new String[]{"com.twitter.android"},
            null,
            true,
            null,
            false,
            null
        );
    }

    /**
     * Same as shareOnTwitter but for WhatsApp, except that skipTextObject is true, and that value
     * is passed on only to the background task.
     */
    public static boolean shareOnWhatsapp(
        AppCompatActivity context,
        final String text,
        Uri uri
    ) {
        return shareTextAndFile(
            context,
            text,
            null,
            uri,
            new String[]{"com.whatsapp"},
            null,
            true,
            null,
            true,
            null
        );
    }

    /**
     * Returns false when no activity handles the intent's MIME type or when startActivity fails,
     * and true when the activity starts or the background path takes over. Text and subject are
     * optional, and forceMime replaces the default text/plain.
     */
    public static boolean shareTextAndFile(
        AppCompatActivity context,
        final String text,
        final String title,
        Uri fileUri,
        final String[] androidPackages,
        final String forceMime,
        Boolean forceSaveLocally,
        final String chooserTitle,
        final Object skipTextObject,
        final String msgLoading
    ){

        String androidPackage = null;
        if(androidPackages != null) {
            androidPackage = firstInstalledPackage(context, androidPackages);
        }

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType((TextUtils.isEmpty(forceMime) ? "text/plain" : forceMime));

        if(!TextUtils.isEmpty(title)){
            intent.putExtra(Intent.EXTRA_SUBJECT, title);
        }

        PackageManager pm = context.getPackageManager();
        // The check runs before setPackage, so it asks whether any app handles the type, not
        // whether the chosen package does.
        if (intent.resolveActivity(pm) == null) {
            return false;
        }

        try {
            FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);

            Bundle bundle = new Bundle();
            // ITEM_ID is null when no candidate package is installed.
            bundle.putString(FirebaseAnalytics.Param.ITEM_ID, androidPackage);
            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, text);
            bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, fileUri == null ? "text" : "image");

            mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SHARE, bundle);
        }
        catch (Throwable e){
            Log.e("FIREBASE", e.toString());
        }

        if(fileUri != null) {

            // Save Base64 data URIs to a local file before sharing
            try {
                // Matches data:<mime>;<encoding>,<payload>. Example: "data:image/png;base64,AAAA"
                // yields image/png, base64 and AAAA, so the payload is saved as a PNG;
                // "data:text/plain;charset,..." matches but is attached unchanged.
                Pattern pattern = Pattern.compile("^data:([\\w\\/\\-\\.]+)\\;(\\w+),(.*)", Pattern.CASE_INSENSITIVE);
                Matcher matcher = pattern.matcher(fileUri.toString());
                if(matcher.matches()){
                    Log.d("Base64", "Base 64 image, mime: " + matcher.group(1) + " encoding: " + matcher.group(2).toLowerCase());
                    if( matcher.group(1).startsWith("image/") && matcher.group(2).toLowerCase().equals("base64")) {
                        intent.putExtra(Intent.EXTRA_STREAM, saveBase64Image(matcher.group(3), context));
                    }
                    else {
                        intent.putExtra(Intent.EXTRA_STREAM, fileUri);
                    }
                }
                else if(forceSaveLocally){
                    // Returns before the text, chooser and package are set on the intent; those
                    // values reach the task as arguments instead.
                    _shareExternalURL(context, intent, fileUri, text, androidPackage, chooserTitle, skipTextObject, msgLoading);
                    return true;
                }
                else{
                    intent.putExtra(Intent.EXTRA_STREAM, fileUri);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        if (!TextUtils.isEmpty(text)) {
            intent.putExtra(Intent.EXTRA_TEXT, text);
        }

        // An empty package, because none was given or no candidate is installed, opens a chooser;
        // otherwise the intent goes straight to that app.
        if (TextUtils.isEmpty(androidPackage)) {
            intent = Intent.createChooser(intent, (TextUtils.isEmpty(chooserTitle) ? "Share to..." : chooserTitle));
        } else {
            intent.setPackage(androidPackage);
        }

        try {
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            if (androidPackage != null) {
                // The Crashlytics keys are set before recordException so that they go with this
                // report.
                FirebaseCrashlytics.getInstance().setCustomKey("package", androidPackage);
            }
            if (fileUri != null) {
                FirebaseCrashlytics.getInstance().setCustomKey("file", fileUri.toString());
            }
            Utils.recordException(e);
            return false;
        }
    }

    /**
     * Checks the candidates in array order and returns the first installed one, or null if none is
     * installed.
     */
    private static String firstInstalledPackage(AppCompatActivity context, String[] androidPackages) {
        PackageManager pm = context.getPackageManager();
        for(String androidPackage : androidPackages) {
            try {
                pm.getPackageInfo(androidPackage, 0);
                return androidPackage;
            } catch (PackageManager.NameNotFoundException e) {
            }
        }
        return null;
    }

}
