/*
 * Hosts one web page and ties it to the host activity's lifecycle. onViewCreated does all setup.
 * When the host is an ArticleRead, it uses that activity's speech engine and config. It then
 * builds the final address, configures the web view, and either loads the page or, when offline
 * and not tabbed, shows a retry dialog. The back callback registered in onCreate steps back
 * through page history when the address asks for it; otherwise it stops speech and finishes the
 * activity. Pausing or destroying tells the activity and queues a call to the page's
 * shortLinkCreated function.
 */
package app.webview;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.core.content.FileProvider;
import androidx.navigation.fragment.NavHostFragment;

import chat.celebrities.famous.people.R;

import com.rentavik.linkedincomment.article.ArticleRead;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URLEncoder;
import java.util.Calendar;

/**
 * Shows one web page. Its address, title and the video and tabbed flags are read by key from its
 * arguments, and query parameters may be added to the address before it loads.
 */
public class WebViewFragment extends androidx.fragment.app.Fragment {
    /**
     * Starts as the url argument and may gain query parameters and a nameinapp parameter in
     * onViewCreated. The retry button reloads it as it stands.
     */
    public String url;
    /**
     * Read by ShortLinkCallback and handleBackPress. onDestroy destroys it and sets the field to
     * null.
     */
    public WebView webView;
    public ProgressBar progressBar;

    /**
     * Boxed flags that stay false unless the matching argument key is present. tabbedMode
     * suppresses the offline dialog.
     */
    public Boolean videoMode = false;
    public Boolean tabbedMode = false;
    /**
     * Supplies the extra query parameters. It is taken from an ArticleRead host when possible and
     * created fresh otherwise.
     */
    public config.AppConfig networkHelper;
    public String title;
    /**
     * Set when the address contains backstack=true. Back presses then go back in page history
     * before the activity closes.
     */
    public boolean backStackEnabled = false;

    /**
     * Builds a bitmap from the web view's drawing cache and writes it as PNG to
     * my_images/Image_123.png under the external cache directory, then offers it through a share
     * chooser. The file name is fixed, so each share overwrites the previous image. Any failure,
     * such as a missing provider or an unwritable folder, is logged and the share is dropped.
     */
    @SuppressLint("SetWorldReadable")
    public void shareScreenshot() {
        webView.setDrawingCacheEnabled(true);
        webView.buildDrawingCache(true);
        Bitmap bmp = Bitmap.createBitmap(webView.getDrawingCache());
        webView.setDrawingCacheEnabled(false);

        if (bmp != null) {
            try {
                webView.setDrawingCacheEnabled(true);
                webView.buildDrawingCache(true);
                 bmp = Bitmap.createBitmap(webView.getDrawingCache());
                webView.setDrawingCacheEnabled(false);

                File folder  = new File(requireContext().getExternalCacheDir(), "my_images/");
                folder.mkdirs();
                File file = new File(folder, "Image_123.png");

                FileOutputStream fOut = new FileOutputStream(file);

                // PNG is lossless, so the quality value 90 has no effect on the output.
                if (bmp!=null)
                bmp.compress(Bitmap.CompressFormat.PNG, 90, fOut);

                fOut.flush();
                fOut.close();
                file.setReadable(true, false);
                // The authority is the package name plus a fixed suffix and must match a
                // FileProvider the app declares. Otherwise getUriForFile throws and the catch
                // below ends the share.
                final Uri photoURI = FileProvider.getUriForFile(requireContext(),
                        requireContext().getPackageName()
                                + ".my.package.name.provider",
                        file);

                Intent share = new Intent(Intent.ACTION_SEND);
                share.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Grants the app chosen in the chooser read access to the content URI.
                share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                share.setType("image/*");
                share.putExtra(Intent.EXTRA_STREAM, photoURI);
                startActivity(Intent.createChooser(share, "Share via"));
            } catch (Exception ex) {
                Log.d("aewfca", "errorshare : " + ex.getMessage());
                ex.printStackTrace();
            }
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        final View view = inflater.inflate(R.layout.ckbook_webview_fragment, container, false);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Each step below has its own try, so a missing argument or a wrong host type skips only
        // that step. p is null when no arguments were set, and then every read from it throws and
        // is caught.
        Bundle p = getArguments();
        try {
            // If the host is not an ArticleRead, the cast throws and no speech engine is created.
            ArticleRead mainActivity = ((ArticleRead) getActivity());

            try {
                // The engine is stored on the activity, which is why handleBackPress stops it
                // through the activity. The listener receives both the activity and this fragment.
                mainActivity.textToSpeech = new TextToSpeech(mainActivity.getApplicationContext(), new TtsInitListener(mainActivity, WebViewFragment.this));

                mainActivity.textToSpeech.setPitch(1.17f);
                mainActivity.textToSpeech.setSpeechRate(0.86f);

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }


        try {
            // A failed lookup also falls back to a fresh config for this activity.
            if (getActivity() instanceof ArticleRead)
                networkHelper = ((ArticleRead) getActivity()).appConfig;
            else networkHelper = new config.AppConfig(getActivity());
        } catch (Exception ex) {
            networkHelper = new config.AppConfig(getActivity());
        }

        try {
            url = p.getString("url");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        try {
            Boolean showFloatingButton = p.getBoolean("cookingmode");

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        try {

            // Parameters are added only when params is true and the package name lacks a specific
            // substring. An address that already has a '?' gets getAppendedParams, and one without
            // a '?' gets getQueryParams.
            boolean addParams = p.getBoolean("params");

            if (!requireContext().getPackageName().contains("thaiRecipesNew") && addParams) {
                url = url.contains("?") ? url + networkHelper.getAppendedParams() : url + networkHelper.getQueryParams();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        webView = view.findViewById(R.id.webView_main);
        try {
            // Darker page background during night hours
            int hourOfDay = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
            // For example, hour 23 and hour 3 both get the night background, while hour 12 keeps
            // the layout's default.
            if (hourOfDay >= 19 || hourOfDay < 6) {
                webView.setBackgroundColor(getResources().getColor(R.color.night_webview_bg));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        progressBar = view.findViewById(R.id.progress_wheel);
        try {
            String domain = getActivity().getPackageName();
            SharedPreferences prefs = getActivity().getSharedPreferences(domain, Context.MODE_PRIVATE);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {

            // JavaScript must stay enabled for ShortLinkCallback's shortLinkCreated call to reach
            // the page.
            webView.getSettings().setJavaScriptEnabled(true);
            webView.setWebChromeClient(new WebChromeClient());

            try {

                webView.getSettings().setDomStorageEnabled(true);
                webView.getSettings().setAllowFileAccess(true);
                webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
                webView.getSettings().setAllowContentAccess(true);
            } catch (Exception e) {

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // This title is shown on the activity in onResume and is encoded into the address
            // further down.
            if (p.containsKey("title"))
                title = p.getString("title");
            else
                title = getString(R.string.app_name);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if (p.containsKey("video"))
                videoMode = p.getBoolean("video");
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if (p.containsKey("tabbed"))
                tabbedMode = p.getBoolean("tabbed");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Any exception escaping this block reaches the final catch, which sends a back press to
        // the activity.
        try {
            try {
                boolean saveOnExit = url.contains("saveinstance=true");
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                boolean hideToolbar = url.contains("hidetoolbar=true");
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // Back presses navigate inside the web view first
                if (url.contains("backstack=true")) {
                    backStackEnabled = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                boolean bannerAd = url.contains("bannerad=true");
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The client receives the address before the nameinapp parameter below is appended.
            webView.setWebViewClient(new UrlLoadingClient(getActivity(), getActivity(), url, webView, progressBar));
            try {
                webView.setWebChromeClient(new WebChromeClient());
                // Lets page media start playing without a user gesture.
                webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                // Appended only when the address already contains '&'. Example: the title "My
                // Page" becomes &nameinapp=My+Page, because URLEncoder turns spaces into plus
                // signs.
                String nameInApp = "&nameinapp=" + URLEncoder.encode(title);
                if (url.contains("&"))
                    url += nameInApp;
            } catch (Exception e) {
                e.printStackTrace();
            }
            // When offline with tabbedMode true, nothing is loaded and no dialog appears. When
            // offline otherwise, the progress wheel is hidden and the retry dialog is shown.
            if ((config.AppConfig.isNetworkAvailable(getActivity()))) {
                webView.setVisibility(View.VISIBLE);
                webView.loadUrl(url);
            } else {
                if (!tabbedMode) {
                    progressBar.setVisibility(View.INVISIBLE);
                    buildNoConnectionDialog(getString(R.string.no_internet)).show();
                }
            }

        } catch (Exception ex) {
            try {
                // Leaves the screen when setup fails partway.
                getActivity().onBackPressed();
            } catch (Exception e) {
                e.printStackTrace();
            }
            ex.printStackTrace();
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // The callback is bound to this fragment's lifecycle. It intercepts back presses only
            // while the fragment is started and is removed when the fragment is destroyed.
            androidx.activity.OnBackPressedCallback callback = new androidx.activity.OnBackPressedCallback(true) {
                @Override
                public void handleOnBackPressed() {
                    try {
                        handleBackPress(WebViewFragment.this);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            };
            try {
                requireActivity().getOnBackPressedDispatcher().addCallback(this, callback);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Static, so it acts on whichever fragment is passed in. It goes back one page only when
     * backStackEnabled is set and the web view exists, is shown and has history. Otherwise it
     * stops the activity's speech and finishes the activity.
     */
    public static void handleBackPress(WebViewFragment fragment) {

        try {
            Log.e("webviewbackpress", "backpress start");
            boolean callSuperonBackpress = true;

            try {
                if (fragment.backStackEnabled == true) {
                    if (fragment.webView != null && fragment.webView.isShown() && fragment.webView.canGoBack()) {
                        fragment.webView.goBack();
                        callSuperonBackpress = false;
                    }
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
            // The page went back, so the activity stays open.
            if (callSuperonBackpress == false)
                return;

            Log.e("webviewbackpress", "backpress 1");
            try {
                // If this lookup or cast throws, the catch below still finishes the activity.
                NavHostFragment navHostFragment = ((NavHostFragment) fragment.getActivity().getSupportFragmentManager().findFragmentById(R.id.main_content_fragment2));

                // Kept in its own try so that a non-ArticleRead host or a missing engine does not
                // stop the finish call.
                try {
                    ((ArticleRead) fragment.getActivity()).textToSpeech.stop();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                fragment.getActivity().finish();
            } catch (Exception e) {
                e.printStackTrace();
                fragment.getActivity().finish();
            }


        } catch (Exception e) {
            Log.e("webviewbackpress", "error is : " + e.getMessage());
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        try {
            // Undoes webView.onPause. After onDestroy the field is null, and the exception is
            // caught.
            webView.onResume();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        try {
            // This is the title argument, or the app name when that key was absent.
            getActivity().setTitle(title);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        if (videoMode) {
        }
        super.onResume();
        try {
            Log.e("onResume", "webviewfragment");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        try {
            webView.onPause();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Both the activity notice and the queued page call depend on an ArticleRead host. If the
        // cast fails, neither happens.
        try {
            ((ArticleRead) getActivity()).onWebViewPaused();

            try {
                // Posting queues the call on the web view's message queue instead of running it
                // during the pause.
                webView.post(new ShortLinkCallback(WebViewFragment.this));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {

        // Sends the same activity notice and queued page call as onPause, before the web view is
        // destroyed below.
        try {
            ((ArticleRead) getActivity()).onWebViewPaused();

            try {
                webView.post(new ShortLinkCallback(WebViewFragment.this));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        try {
            // Destroying releases the web view's resources. The field is then cleared, and readers
            // of webView guard with try blocks or a null check.
            webView.destroy();
            webView = null;
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        super.onDestroy();
    }

    /**
     * The dialog is not cancelable, so the user must pick retry or cancel. Cancel sends a back
     * press to the activity.
     */
    public AlertDialog buildNoConnectionDialog(String message) {
        return new AlertDialog.Builder(getActivity())
                .setCancelable(false)
                .setTitle(getString(R.string.no_connection))
                .setMessage(message)
                .setPositiveButton(getString(R.string.retry),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                try {
                                    // Still offline opens a fresh dialog with the no_internet
                                    // message. Online shows the web view and loads url as last
                                    // built.
                                    if (!config.AppConfig.isNetworkAvailable(getActivity())) {
                                        buildNoConnectionDialog(getString(R.string.no_internet)).show();
                                    } else {
                                        webView.setVisibility(View.VISIBLE);
                                        webView.loadUrl(url);
                                    }
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }
                        }
                )
                .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            getActivity().onBackPressed();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                })
                .create();
    }

}
