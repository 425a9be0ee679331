/*
 * Static helpers shared by the app. They cover network checks that ask for permissions on newer
 * Android, unit conversion, locale switching from a saved preference, toasts, bitmap recycling,
 * and the advertising id. Display labels come from an XML resource of entry elements, which
 * loadEntries parses again on every lookupText or fillLabels call; keys with no entry fall back to
 * capitalizeWords. getAdsId fills the static adsId cache, and later calls return it directly.
 */
package com.gmail.camylcamera.camera;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.DisplayMetrics;
import android.widget.Toast;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import org.xmlpull.v1.XmlPullParser;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AppUtils {
    /**
     * In-memory cache for the advertising id. An empty value makes getAdsId fall back to
     * preferences and then the ads client.
     */
    private static String adsId = "";

    /**
     * Returns true only when an active network is connected. On API 23 and above, both permissions
     * must also be granted. Otherwise it asks for them and returns false on this call. A null
     * context gives false.
     */
    public static boolean isNetworkAvailable(Context context) {
        boolean isAvailable = false;

        if (context != null) {
            if (supportsRuntimePermissions())
            {
                if (context.checkSelfPermission(Manifest.permission.INTERNET) == PackageManager.PERMISSION_GRANTED &&
                        context.checkSelfPermission(Manifest.permission.ACCESS_NETWORK_STATE) == PackageManager.PERMISSION_GRANTED)
                {
                    ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

                    if (networkInfo != null && networkInfo.isConnected())
                        isAvailable = true;
                }
                else {
                    ((Activity)context).requestPermissions(new String[]{Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE}, 4000);
                }
            }
            else {
                ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

                if (networkInfo != null && networkInfo.isConnected())
                    isAvailable = true;
            }

        }

        return isAvailable;
    }

    public static int dpToPx(Context context, int dp) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // Rounds to the nearest pixel. For example, 10 dp at density 2.75 gives 27.5 + 0.5 = 28.0,
        // cast to 28.
        return (int) (dp * displayMetrics.density + 0.5f);
    }

    public static boolean isUrl(String target) {
        // matches() requires the whole string to fit: an optional scheme, an optional www, a word
        // of at least two characters, a dot, then a suffix of at least two characters that starts
        // with a letter. So example.com matches, but anything after the suffix, such as a path,
        // makes it fail.
        Pattern p = Pattern.compile("(http:\\/\\/)?(https:\\/\\/)?(www)?[A-Za-z_0-9]\\w+\\.[A-Za-z]\\w+");
        Matcher m = p.matcher(target);
        return m.matches();
    }

    public static void applyLanguage(Context context) {
        if (context != null) {
            SharedPreferences prefs = context.getSharedPreferences(
                    "camyl_camera_pref", Context.MODE_PRIVATE);
            // The setting is stored as a string. "1" selects vi, "2" selects US English, and
            // anything else, including the default "0", uses the device default. A non-numeric
            // value makes Integer.valueOf throw.
            int language = Integer.valueOf(prefs.getString(
                    "language", "0"));

            // Copies the current configuration so that only the locale differs when it is written
            // back to this context's resources.
            Configuration config = new Configuration(context.getResources()
                    .getConfiguration());
            switch (language) {
                case 1:
                    config.locale = new Locale("vi");
                    break;
                case 2:
                    config.locale = Locale.US;
                    break;
                default:
                    config.locale = Locale.getDefault();
            }

            context.getResources().updateConfiguration(config,
                    context.getResources().getDisplayMetrics());
        }
    }


    private static Toast toast;
    /**
     * Cancels any toast still showing, so quick messages replace each other instead of queueing.
     * It is synchronized because the shared field is swapped. A null context does nothing.
     */
    public static synchronized void showToast(Context context, String msg) {
        if (context != null) {
            if (toast != null) {
                toast.cancel();
                toast = null;
            }

            toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
            toast.show();
        }

    }

    /**
     * Skips null and already recycled bitmaps, so a second call on the same bitmap does nothing.
     */
    public static void recycleBitmap(Bitmap bitmap)
    {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
            System.gc();
        }
    }

    /**
     * Lookup display text for the given key, return the key
     * with its words capitalized if nothing found.
     */
    public static String lookupText(Context context, String text, int resId)
    {
        // Parses the resource again on every call. For example, a key "night-mode" with no entry
        // comes back as "Night Mode".
        Map<String, String> map = loadEntries(context, resId);

        String name = map.get(text);
        if (name == null)
            name = capitalizeWords(text);


        return name;
    }

    /**
     * Fill values array with labels those has the same as
     * position in keys array.
     */
    public static void fillLabels(Context context, List<String> keys, String[] values, int resId)
    {
        // values must hold at least keys.size() slots; slot i receives the label for keys.get(i).
        Map<String, String> map = loadEntries(context, resId);

        int keyLength = keys.size();

        for (int i = 0; i < keyLength; i++) {
            String key = keys.get(i);
            String value = map.get(keys.get(i));

            if (value == null)
                values[i] = capitalizeWords(key);
            else
                values[i] = value;
        }
    }

    private static String capitalizeWords(String text)
    {
        // Splits on hyphens, capitalizes each piece, and joins the pieces with spaces; the final
        // substring drops the trailing space. An empty piece, as from "" or "a--b", makes
        // capitalize throw.
        String[] strs = text.split("-");
        StringBuilder builder = new StringBuilder("");

        for (String str : strs) {
            builder.append(capitalize(str));
            builder.append(" ");
        }

        return builder.substring(0, builder.length() - 1);
    }

    /**
     * Builds the map from entry elements. The key comes from the key attribute at the start tag,
     * and the value is the last text seen inside the entry; the pair is stored at the end tag. An
     * entry with no text maps its key to null, which callers treat as missing. A parse error is
     * printed, and the entries read so far are returned. A null context gives an empty map.
     */
    private static Map<String, String> loadEntries(Context context, int resId)
    {
        Map<String,String> values = new HashMap<>();

        if (context != null) {
            String key = null;
            String value = null;

            Resources resources = context.getResources();
            XmlResourceParser inputSource = resources.getXml(resId);

            try {
                int type = inputSource.getEventType();
                while (type != XmlPullParser.END_DOCUMENT) {

                    switch (type) {
                        case XmlPullParser.START_TAG:
                            if (inputSource.getName().equals("entry")) {
                                key = inputSource.getAttributeValue(null, "key");
                            }
                            break;
                        case XmlPullParser.END_TAG:
                            if (inputSource.getName().equals("entry")) {
                                values.put(key, value);
                                key = null;
                                value = null;
                            }
                            break;
                        case XmlPullParser.TEXT:
                            if (key != null)
                                value = inputSource.getText();
                            break;
                        default:
                            break;
                    }
                    type = inputSource.next();
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                inputSource.close();
            }
        }

        return values;
    }

    private static String capitalize(String name)
    {
        // Upper-cases only the first character and leaves the rest as it is.
        return Character.toUpperCase(name.charAt(0)) + name.substring(1);
    }

    /**
     * Checks three places in order: the static field, preferences under ads_id_key, and finally
     * AdvertisingIdClient, whose result is saved to both. AdvertisingIdClient must run off the
     * main thread, and PageLoader calls this from the background handler.
     */
    public static String getAdsId(Context context)
    {
        if (adsId != null && adsId.length() > 0)
            return adsId;

        SharedPreferences prefs = context.getSharedPreferences(
                "camyl_camera_pref", Context.MODE_PRIVATE);
        adsId = prefs.getString("ads_id_key", "");
        if (adsId.length() == 0) {
            try {
                AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
                // Cleared before the lookup, so a null info stores an empty string. An exception
                // skips the save, and the next call tries again.
                adsId = "";
                if (adInfo != null)
                    adsId = adInfo.getId();

                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("ads_id_key", adsId);
                editor.apply();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return adsId;
    }

    /**
     * Returns the Vietnamese page address when the current locale's language is vi, and the
     * English one otherwise or for a null context. getCachedPage compares against these same
     * strings.
     */
    public static String getHomeUrl(Context context)
    {
        String url = "http://site.example/home_en.html";

        if (context != null) {
            Configuration config = new Configuration(context.getResources().getConfiguration());
            if (config.locale.getLanguage().equalsIgnoreCase("vi")) {
                url = "http://site.example/home.html";
            }
        }

        return url;
    }

    public static boolean supportsRuntimePermissions()
    {
        // Runtime permissions start at API 23 (M).
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }
}
