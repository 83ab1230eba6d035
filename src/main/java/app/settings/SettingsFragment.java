/*
 * Builds the settings screen: onCreateView inflates the layout, reads the app's private
 * SharedPreferences to work out premium status and which cards to show, then attaches click
 * listeners that either start in-app activities with string extras or open share, store and web
 * intents. Almost every listener wraps its work in try/catch, so a failed launch only prints a
 * stack trace. Labels are given the Roboto font through getRobotoTypeface, the version label is
 * filled from PackageManager, and a "settingsLoaded" analytics event is logged. rootView and prefs
 * are assigned in onCreateView and read afterwards by the click listeners and the result callback.
 */
package app.settings;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import chat.celebrities.famous.people.R;
import androidx.core.content.res.ResourcesCompat;

import com.rentavik.linkedincomment.language.LanguageActivity;
import com.rentavik.linkedincomment.onboarding_activity.OnBoardingMainActivity;
import com.rentavik.linkedincomment.onboarding_activity.PrivacyAndTerms;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Locale;

/**
 * Settings screen. onCreateView builds the card list and wires each card to an activity or an
 * outside link. The constructor registers an activity-result callback.
 */
public class SettingsFragment extends Fragment
{

  /**
   * Assigned on each onCreateView; the result callback looks views up through it, so it is null
   * until the view has been created.
   */
  public View rootView;
  /**
   * The preferences file named after the app's package, opened in MODE_PRIVATE; the RemoveAds
   * listener writes to it as well as reading from it.
   */
  public SharedPreferences prefs;
  /**
   * Recomputed on every onCreateView from three purchase flags, so a change to those flags shows
   * up the next time the view is built.
   */
  public boolean isPremium = false;

  /**
   * The result callback has to be registered here, during construction.
   */
  public SettingsFragment()
  {
    super();

    // Acts only on RESULT_OK and reads the "result" string from the returned Intent's extras, so
    // it relies on that Intent and its extras being present.
    ActivityResultCallback<ActivityResult> resultCallback = result ->
    {
      if (result.getResultCode() == Activity.RESULT_OK) {
        Intent data = result.getData();

        Log.e("sajfkhldf", "" + data.getExtras().getString("result"));
        String key = data.getExtras().getString("result");

        TextView loginText = rootView.findViewById(R.id.loginText);
      }

    };

    // The StartActivityForResult contract hands the callback the raw ActivityResult, meaning the
    // result code plus the data Intent.
    registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), resultCallback);

  }

  /**
   * Lookups, visibility rules and listeners all run in one pass each time the view is created, and
   * the method returns the inflated root.
   */
  @Override public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // attachToRoot is false because the fragment manager adds the returned view to the container
    // itself.
    rootView = inflater.inflate(R.layout.fragment_settings_new,container,false);
      prefs = requireContext().getSharedPreferences(requireContext().getPackageName(), Context.MODE_PRIVATE);
    // Any one flag is enough: with "purchased" false and "monthlySubscribed" true, isPremium
    // becomes true and the RemoveAds card is hidden below.
    isPremium = prefs.getBoolean("purchased", false) || prefs.getBoolean("monthlySubscribed", false) || prefs.getBoolean("sixMonthSubscribed", false);
    Log.d("thelangis","lanugage settings : "+Locale.getDefault().getLanguage());

    boolean isNotificationEnabled = prefs.getBoolean("notification", true);
    boolean isWaterNotificationEnabled = prefs.getBoolean("WaterNotification", true);

    CardView tellFriendRelative = rootView.findViewById(R.id.tellFriendRelative);
    CardView privacyPolicy = rootView.findViewById(R.id.privacyPolicy);
    CardView termsOfUse = rootView.findViewById(R.id.TermsOfUse);
    CardView instagramRelative = rootView.findViewById(R.id.InstagramRelative);
    CardView RateApp = rootView.findViewById(R.id.RateApp);
    CardView NeedHelpRelative = rootView.findViewById(R.id.NeedHelpRelative);
    CardView moreAppsRelative = rootView.findViewById(R.id.moreappsRelative);
    CardView fbShare = rootView.findViewById(R.id.fbShare);
    CardView RemoveAds = rootView.findViewById(R.id.RemoveAds);
    CardView autoMay = rootView.findViewById(R.id.autoMay);
    CardView changePrefs = rootView.findViewById(R.id.changePrefs);
    CardView shoppinglist = rootView.findViewById(R.id.shoppinglist);
    CardView favs = rootView.findViewById(R.id.favs);
    CardView changelanguage = rootView.findViewById(R.id.changelanguage);
    CardView myPlan = rootView.findViewById(R.id.myPlan);
     CardView cardlogin = rootView.findViewById(R.id.cardlogin);

    CardView highQuality = null;
    try {
      highQuality = rootView.findViewById(R.id.highquality);
    } catch (Exception e) {
      e.printStackTrace();
    }

      // Only visibility changes here; the click listener is still attached even when the card is
      // hidden.
      if (isPremium)
          RemoveAds.setVisibility(View.GONE);

      RemoveAds.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {

          // Resets "premiumFromSettings" to false before the onboarding screen opens; apply()
          // saves the change asynchronously.
          prefs.edit()
                  .putBoolean("premiumFromSettings", false).apply();

        try {
              // Starts the activity through the Context rather than the fragment, and the
              // "fromCardView" extra tells the onboarding screen where it was opened from.
              Intent intent = new Intent(requireContext(), OnBoardingMainActivity.class);
          intent.putExtra("fromCardView", "fromCardView");
          requireContext().startActivity(intent);
          Log.d("clickedcard", "ads");
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    });

    changePrefs.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        try {
          Intent intent = new Intent(requireContext(),
                  OnBoardingMainActivity.class);
          // The same "changePrefs" key is also used by the myPlan card with the value "myplan", so
          // the receiving activity has to tell the two apart by value.
          intent.putExtra("changePrefs", "changePrefs");
          requireContext().startActivity(intent);
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    });



      // myPlan is hidden unconditionally, but its listener is still set up below.
      myPlan.setVisibility(View.GONE);

    myPlan.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        try {
          Intent intent = new Intent(requireContext(),
                  OnBoardingMainActivity.class);
          intent.putExtra("changePrefs", "myplan");
          requireContext().startActivity(intent);
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    });




    try {
        // Shows the card first; the "langOnlyEnglish" check after this can still hide it, so the
        // two steps must stay in this order.
        changelanguage.setVisibility(View.VISIBLE);
    } catch (Exception e) {
      e.printStackTrace();
    }



    if (prefs.getBoolean("langOnlyEnglish", false))
        changelanguage.setVisibility(View.GONE);







    changelanguage.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        try {
          Intent intent = new Intent(getActivity(), LanguageActivity.class);
          // CLEAR_TOP with NEW_TASK means an existing LanguageActivity instance is brought forward
          // and anything above it is cleared instead of stacking a new copy.
          intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
          startActivity(intent);

        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    });


    privacyPolicy.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        try {
          Intent intent = new Intent(requireContext(), PrivacyAndTerms.class);
          // PrivacyAndTerms serves both cards, and the extra key ("privacy" here, "termsofuse" in
          // the next listener) selects which page it shows.
          intent.putExtra("privacy", "privacy");
          startActivity(intent);
          Log.d("clickedcard", "pirvacy policy");
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    });

    termsOfUse.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {

        try {
          Intent intent = new Intent(requireContext(), PrivacyAndTerms.class);
          intent.putExtra("termsofuse", "termsofuse");
          startActivity(intent);
          Log.d("clickedcard", "terms of use");
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    });
    tellFriendRelative.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        try {
          Log.d("clickedcard", "tell friends");
          Intent sendIntent = new Intent();
          sendIntent.setAction(Intent.ACTION_SEND);
          sendIntent.setType("text/plain");
          sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Enjoy this awesome app");
          sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + getActivity().getPackageName());
          startActivity(Intent.createChooser(sendIntent, "Enjoy this awesome app"));
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    });
    RateApp.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        try {
          Log.d("clickedcard", "rate app");
          Toast.makeText(requireContext(), "Please add review in Google Play.", Toast.LENGTH_SHORT).show();
          // The market: scheme opens a store app directly; the inner try below catches
          // ActivityNotFoundException and falls back to the web URL.
          Uri uri = Uri.parse("market://details?id=" + getActivity().getPackageName());
          Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
          // NO_HISTORY keeps the store screen off the back stack, and MULTIPLE_TASK with
          // NEW_DOCUMENT opens it as a separate task.
          goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                  Intent.FLAG_ACTIVITY_MULTIPLE_TASK |
                  Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
          try {
            startActivity(goToMarket);
          } catch (ActivityNotFoundException e) {
            // no store app installed, fall back to the web page
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + getActivity().getPackageName())));
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    });

    moreAppsRelative.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        try {
          startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=Example+Developer")));
        } catch (Exception e) {
          e.printStackTrace();
        }
        // Logged after the try block, so it runs even when starting the activity fails.
        Log.d("clickedcard", "more apps");
      }
    });
    // All labels share one try, so if one lookup or font load throws, the remaining labels in this
    // block, including the RemoveAds text set at the end, are skipped.
    try {
      Typeface robotoTypeface = getRobotoTypeface(requireContext()); // Regular
      TextView privacyPolicyText = rootView.findViewById(R.id.privacyPolicyText1);
      privacyPolicyText.setTypeface(robotoTypeface);

      TextView changelanguageText = rootView.findViewById(R.id.changelanguageText);
      changelanguageText.setTypeface(getRobotoTypeface(requireContext()));


      TextView termsOfUseText = rootView.findViewById(R.id.TermsOfUseText1);
      termsOfUseText.setTypeface(getRobotoTypeface(requireContext()));
      TextView tellFriendText = rootView.findViewById(R.id.text1);
      tellFriendText.setTypeface(getRobotoTypeface(requireContext()));
      TextView fbShareText = rootView.findViewById(R.id.fbSharetext1);
      fbShareText.setTypeface(getRobotoTypeface(requireContext()));
      TextView tag = rootView.findViewById(R.id.textTag);
      tag.setTypeface(getRobotoTypeface(requireContext()));

          TextView changePlanText = rootView.findViewById(R.id.changePlanText);
          changePlanText.setTypeface(getRobotoTypeface(requireContext()));
          TextView text5 = rootView.findViewById(R.id.text5);
          text5.setTypeface(getRobotoTypeface(requireContext()));
          TextView text3 = rootView.findViewById(R.id.text3);
          text3.setTypeface(getRobotoTypeface(requireContext()));
          TextView text4 = rootView.findViewById(R.id.text4);
          text4.setTypeface(getRobotoTypeface(requireContext()));
          TextView fbShare8 = rootView.findViewById(R.id.RemoveAdsText);
          fbShare8.setTypeface(getRobotoTypeface(requireContext()));
          TextView autoMayText = rootView.findViewById(R.id.autoMayText);
                  autoMayText.setTypeface(getRobotoTypeface(requireContext()));

          TextView favsText = rootView.findViewById(R.id.favsText);
          favsText.setTypeface(getRobotoTypeface(requireContext()));

          TextView shoppinglistText = rootView.findViewById(R.id.shoppinglistText);
          shoppinglistText.setTypeface(getRobotoTypeface(requireContext()));



          TextView changePrefsText = rootView.findViewById(R.id.changePrefsText);
          changePrefsText.setTypeface(getRobotoTypeface(requireContext()));
          TextView autoMayArrow = rootView.findViewById(R.id.autoMayarrow);
          autoMayArrow.setTypeface(getRobotoTypeface(requireContext()));


          // A missing or empty "6month_trial" value (the default is "") selects buyPremium; any
          // non-empty value selects premium_title_new. It reads the same preferences file that
          // prefs already refers to.
          fbShare8.setText((requireContext().getSharedPreferences(getActivity().getPackageName() , Context.MODE_PRIVATE).getString("6month_trial","").equals(""))? getActivity().getResources().getString(R.string.buyPremium) : getActivity().getResources().getString(R.string.premium_title_new));

    } catch (Exception e) {
      e.printStackTrace();
    }

    try {
      // Only NameNotFoundException is caught here. Anything else thrown in this block propagates
      // out of onCreateView.
      String versionName = requireContext().getPackageManager().getPackageInfo(requireContext().getPackageName(), 0).versionName;

      TextView version = rootView.findViewById(R.id.version);
      // A versionName of "2.1" gives the label "Version 2.1".
      version.setText("Version " + versionName);
      Typeface robotoTypeface = getRobotoTypeface(requireContext()); // Regular
       version.setTypeface(robotoTypeface);
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
    }
    try {
      // The event carries the device's default language code and the package name as string
      // parameters.
      Bundle params = new Bundle();
      params.putString("language", Locale.getDefault().getLanguage());
      params.putString("app_id", getActivity().getPackageName());

      // getActivity() may be null if the fragment is detached, and the surrounding catch absorbs
      // the resulting exception.
      FirebaseAnalytics mFirebaseAnalyticsThis = FirebaseAnalytics.getInstance(getActivity());
      mFirebaseAnalyticsThis.logEvent("settingsLoaded", params);
    } catch (Exception e) {
      e.printStackTrace();
    }

      try{
          Log.d("rippleadding","inside");
          // Each card gets its own getDrawable call, so every card has a separate ripple drawable
          // rather than one shared instance; only these ten cards get the effect.
          privacyPolicy.setForeground(ResourcesCompat.getDrawable(getResources(), R.drawable.ripple, null));
          termsOfUse.setForeground(ResourcesCompat.getDrawable(getResources(), R.drawable.ripple, null));
          tellFriendRelative.setForeground(ResourcesCompat.getDrawable(getResources(), R.drawable.ripple, null));
          instagramRelative.setForeground(ResourcesCompat.getDrawable(getResources(), R.drawable.ripple, null));
          NeedHelpRelative.setForeground(ResourcesCompat.getDrawable(getResources(), R.drawable.ripple, null));
          moreAppsRelative.setForeground(ResourcesCompat.getDrawable(getResources(), R.drawable.ripple, null));
          RateApp.setForeground(ResourcesCompat.getDrawable(getResources(), R.drawable.ripple, null));
          fbShare.setForeground(ResourcesCompat.getDrawable(getResources(), R.drawable.ripple, null));
          RemoveAds.setForeground(ResourcesCompat.getDrawable(getResources(), R.drawable.ripple, null));
          favs.setForeground(ResourcesCompat.getDrawable(getResources(), R.drawable.ripple, null));

      }catch (Exception e){
          Log.d("rippleadding","error");
          e.printStackTrace();
      }






    return rootView;
  }

  /**
   * Loads the font from assets again on every call. Nothing is cached, and onCreateView calls this
   * once per label.
   */
  public static Typeface getRobotoTypeface(Context context)
  {
    // createFromAsset throws when the asset is missing, so each caller depends on its own
    // try/catch to recover.
    return Typeface.createFromAsset(context.getAssets(), "onboarding/Roboto-Regular.ttf");
  }


}
