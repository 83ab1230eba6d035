package config;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.net.URLEncoder;
import java.util.Locale;

/**
 * The app's URL query parameters, the network check and a few static settings, shared by the
 * chat, article, portal, kitchen and recipe screens.
 */
public class AppConfig {
    public static String refKey = "";
    public static String feedbackCode = "";
    // the comment service that ChatWebViewClient posts to; runs and tests point it at their own
    public static String commentUrl = "https://bots.example/generateComment";

    public Context context;

    public AppConfig(Context context) {
        this.context = context;
    }

    public String getQueryParameters() {
        try {
            return "language=" + URLEncoder.encode(Locale.getDefault().getLanguage(), "UTF-8")
                    + "&app_id=" + URLEncoder.encode(context.getPackageName(), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public String getQueryParams() {
        return "?" + getQueryParameters();
    }

    public String getAppendedParams() {
        return "&" + getQueryParameters();
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
}
