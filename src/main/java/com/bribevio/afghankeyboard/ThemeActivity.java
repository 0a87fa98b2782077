/*
 * Lets the user pick one of 25 keyboard themes and shows ads around the picker. A tap stores the
 * theme's zero-based index under "theme_key" in the default shared preferences. After a 500 ms
 * delay it re-highlights the buttons and advances a 0→1→2→0 counter kept in activity-private
 * preferences, showing a loaded interstitial each time that counter lands on 2. Five Audience
 * Network native ads are requested, one per container. A single Google Mobile Ads native ad fills
 * five template views, which are hidden whenever an Audience Network ad loads and shown again when
 * one fails. The native ads are released on back and on destroy.
 */
package com.bribevio.afghankeyboard;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.google.android.ads.nativetemplates.NativeTemplateStyle;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.javanese.cara.java.Jawa.keyboard.javanesekeyboard.type.free.infra.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ThemeActivity extends AppCompatActivity implements View.OnClickListener{


    /**
     * Individual handles used only in onCreate to attach this activity as the click listener;
     * highlighting works through the themeButtons array instead.
     */
    ImageButton themeButton1, themeButton2, themeButton3, themeButton4, themeButton5, themeButton6, themeButton7, themeButton8,
            themeButton9, themeButton10, themeButton11, themeButton12, themeButton13, themeButton14, themeButton15,
            themeButton16, themeButton17, themeButton18, themeButton19,themeButton20, themeButton21, themeButton22,
            themeButton23, themeButton24, themeButton25;

    /**
     * Zero-based index of the current theme, matching both the order of themeButtonIds and the
     * values onClick writes, so 0 means the first button; it is read back from "theme_key" with 0
     * as the default.
     */
    int selectedTheme;

    /**
     * Kept as a field only because highlightSelectedTheme uses it as its loop counter; after that
     * loop it equals themeButtonIds.length.
     */
    int buttonIndex;
    SharedPreferences prefs;

    private ProgressBar progressBar;

    InterstitialAd mInterstitialAd;
    /**
     * One ad per entry of adContainerIds, at the same index; it stays null until loadNativeAd
     * runs, which destroyNativeAds checks for.
     */
    NativeAd[] nativeAds;
    private static final String TAG = "NativeAdActivity";
    TemplateView templateView1;
    TemplateView templateView2;
    TemplateView templateView3;
    TemplateView templateView4;
    TemplateView templateView5;
    /**
     * Holds the ad layout most recently inflated by bindNativeAds and is overwritten on each bind.
     */
    LinearLayout adView;

    AdLoader adLoader;
    /**
     * Copy of the interstitial counter read from activity-private preferences; it cycles 0, 1, 2.
     */
    int themeCount;
    /**
     * Starts at 0 and serves as the default when "count_key" has never been saved, then mirrors
     * the saved count after each update.
     */
    int adCounter = 0;


    //This is array that contains the resources of the theme buttons
    int[] themeButtonIds = new int[]{
            R.id.theme1_imageButton, R.id.theme2_imageButton, R.id.theme3_imageButton, R.id.theme4_imageButton,
            R.id.theme5_imageButton, R.id.theme6_imageButton, R.id.theme7_imageButton, R.id.theme8_imageButton,
            R.id.theme9_imageButton, R.id.theme10_imageButton, R.id.theme11_imageButton, R.id.theme12_imageButton,
            R.id.theme13_imageButton, R.id.theme14_imageButton, R.id.theme15_imageButton, R.id.theme16_imageButton,
            R.id.theme17_imageButton, R.id.theme18_imageButton, R.id.theme19_imageButton, R.id.theme20_imageButton,
            R.id.theme21_imageButton, R.id.theme22_imageButton, R.id.theme23_imageButton, R.id.theme24_imageButton,
            R.id.theme25_imageButton};

    /**
     * Container ids, parallel to nativeAds and adContainers, so index i of each refers to the same
     * slot.
     */
    int[] adContainerIds = new int[]{
            R.id.native_banner_ad_container, R.id.native_banner_ad_container2, R.id.native_banner_ad_container3,
            R.id.native_banner_ad_container4, R.id.native_banner_ad_container5};

    /**
     * Filled lazily by highlightSelectedTheme, so its entries are null until that method first
     * runs.
     */
    ImageButton[] themeButtons = new ImageButton[themeButtonIds.length];
    NativeAdLayout[] adContainers = new NativeAdLayout[adContainerIds.length];

    /**
     * Locates the slot whose NativeAd is this exact instance (reference comparison) and renders
     * the ad's text, AdChoices icon and media into a freshly inflated layout there. If no slot
     * holds the ad, the loop finds no match and nothing is drawn.
     */
    private void bindNativeAds(NativeAd ad) {
        // Unregister previously registered views
        ad.unregisterView();

        // Each container has its own NativeAd, as an ad registers its views in one place only, so
        // the ad is bound into its own container. A new ad layout is added on every call without
        // clearing earlier ones.
        for (int i = 0; i < adContainerIds.length; i++) {
            if (nativeAds[i] != ad) {
                continue;
            }
            // The container is looked up on each bind rather than cached in onCreate.
            adContainers[i] = findViewById(adContainerIds[i]);

            // Inflate the ad layout into the container
            LayoutInflater inflater = LayoutInflater.from(this);
            // Passing false inflates with the container's layout parameters but leaves attachment
            // to the explicit addView below.
            adView = (LinearLayout) inflater.inflate(R.layout.native_ad_layout, adContainers[i], false);
            adContainers[i].addView(adView);

            // Add the AdChoices icon
            LinearLayout adChoicesContainer = adView.findViewById(R.id.ad_choices_container);
            AdOptionsView adOptionsView = new AdOptionsView(this, ad, adContainers[i]);
            // Clearing first keeps at most one AdChoices view inside this layout's own icon
            // container.
            adChoicesContainer.removeAllViews();
            adChoicesContainer.addView(adOptionsView, 0);

            // Create native UI using the ad metadata
            MediaView nativeAdIcon = adView.findViewById(R.id.native_ad_icon);
            TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
            MediaView nativeAdMedia = adView.findViewById(R.id.native_ad_media);
            TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
            TextView nativeAdBody = adView.findViewById(R.id.native_ad_body);
            TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
            Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);

            // Set the Text
            nativeAdTitle.setText(ad.getAdvertiserName());
            nativeAdBody.setText(ad.getAdBodyText());
            nativeAdSocialContext.setText(ad.getAdSocialContext());
            // INVISIBLE rather than GONE keeps the button's space, so the layout does not shift
            // when an ad has no call to action.
            nativeAdCallToAction.setVisibility(ad.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
            nativeAdCallToAction.setText(ad.getAdCallToAction());
            sponsoredLabel.setText(ad.getSponsoredTranslation());

            // Create a list of clickable views
            List<View> clickableViews = new ArrayList<>();
            clickableViews.add(nativeAdTitle);
            clickableViews.add(nativeAdCallToAction);

            // Register the Title and CTA button to listen for clicks
            ad.registerViewForInteraction(
                    adView,
                    nativeAdMedia,
                    nativeAdIcon,
                    clickableViews);
        }
    }


    /**
     * Replaces nativeAds with five new ads that share one placement id and one listener, then
     * starts all five loads. Results arrive asynchronously through the listener, so the template
     * views must already be assigned before this is called.
     */
    private void loadNativeAd() {
        // Instantiate a NativeAd object for each container.
        nativeAds = new NativeAd[adContainerIds.length];
        for (int i = 0; i < nativeAds.length; i++) {
            nativeAds[i] = new NativeAd(this, getString(R.string.native_placementID));
        }
        // Add the Listener
        NativeAdListener nativeAdListener = new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
                Log.e(TAG, "Native ad finished downloading all assets.");
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Native ad failed to load
                Log.e(TAG, "Native ad failed to load: " + adError.getErrorMessage());
                // Any single failure brings back the Google template views as a fallback; since
                // all five ads share this listener, whichever callback arrives last decides their
                // visibility.
                templateView1.setVisibility(View.VISIBLE);
                templateView2.setVisibility(View.VISIBLE);
                templateView3.setVisibility(View.VISIBLE);
                templateView4.setVisibility(View.VISIBLE);
                templateView5.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Native ad is loaded and ready to be displayed

                Log.d(TAG, "Native ad is loaded and ready to be displayed!");

                    // Any single success hides all five template views, even though the other
                    // Audience Network slots may still be empty or failing.
                    templateView1.setVisibility(View.GONE);
                    templateView2.setVisibility(View.GONE);
                    templateView3.setVisibility(View.GONE);
                    templateView4.setVisibility(View.GONE);
                    templateView5.setVisibility(View.GONE);

                // Only bind an ad that belongs to the current request
                if (nativeAds == null || !Arrays.asList(nativeAds).contains(ad)) {
                    return;
                }
                // Inflate Native Ad into its Container
                bindNativeAds((NativeAd) ad);
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Native ad clicked
                Log.d(TAG, "Native ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Native ad impression
                Log.d(TAG, "Native ad impression logged!");
            }
        };

        // Request an ad for each container
        for (NativeAd nativeAd : nativeAds) {
            // Each ad gets its own config built from itself, all carrying the same listener
            // object.
            nativeAd.loadAd(
                    nativeAd.buildLoadAdConfig()
                            .withAdListener(nativeAdListener)
                            .build());
        }
    }
    /**
     * Creates the interstitial and starts its first load; the close listener reloads it, so an ad
     * shown once is replaced for the next time the counter reaches 2.
     */
    public void initInterstitialAd() {
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_unitID));
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                requestInterstitialAd();
            }
        });

        requestInterstitialAd();
    }

    /**
     * Builds a fresh, empty request on every call; loading is asynchronous, so isLoaded stays
     * false until it completes.
     */
    protected void requestInterstitialAd() {
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Advances the stored counter through 0→1→2→0. Starting from an unset key it reads 0 and
     * stores 1, then stores 2 and shows the ad on the second selection, then 0, 1, 2 again. The
     * interstitial is therefore offered on the 2nd, 5th, 8th selection and so on. The counter
     * lives in getPreferences, which is separate from the default preferences that hold
     * "theme_key".
     */
    public void updateThemeCount() {
        themeCount = getPreferences(MODE_PRIVATE).getInt("count_key", adCounter);

        // Increment the themeCount
        if (themeCount < 2) {
            themeCount++;
        } else {
            themeCount = 0;
        }

        // Save the updated themeCount to SharedPreferences
        getPreferences(MODE_PRIVATE).edit().putInt("count_key", themeCount).apply();

        // Show the interstitial ad when the saved count reaches 2
        adCounter = getPreferences(MODE_PRIVATE).getInt("count_key", adCounter);
        // The count advances even when no interstitial is loaded yet, so a skipped show is not
        // retried until the cycle returns to 2.
        if (adCounter == 2) {

            showInterstitialAd();

        }
    }

    /**
     * Re-resolves every button from themeButtonIds, colouring the one at selectedTheme green and
     * all others white. A selectedTheme outside 0–24 leaves every button white.
     */
    public void highlightSelectedTheme() {
        for (buttonIndex = 0; buttonIndex < themeButtonIds.length; buttonIndex++) {
            themeButtons[buttonIndex] = findViewById(themeButtonIds[buttonIndex]);

            if (buttonIndex == selectedTheme) {
                themeButtons[buttonIndex].setBackgroundResource(R.color.gnt_green);

            } else {
                themeButtons[buttonIndex].setBackgroundResource(R.color.white);
            }
        }
    }

    /**
     * Does nothing when no ad has finished loading, for example right after launch or while a
     * reload is still pending.
     */
    public void showInterstitialAd() {
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }

    @Override
    public void onBackPressed() {
        destroyNativeAds();
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Leaving the activity other than by back still releases the native ads.
        destroyNativeAds();
        super.onDestroy();
    }

    /**
     * Null check covers the case where loadNativeAd has not yet created the array.
     */
    private void destroyNativeAds() {
        if (nativeAds != null) {
            for (NativeAd nativeAd : nativeAds) {
                nativeAd.destroy();
            }
        }
    }

    @Override
    @SuppressLint("ResourceAsColor")
    public void onClick(View view) {
        // Relies on prefs having been assigned in onCreate before any listener was attached.
        SharedPreferences.Editor editor = prefs.edit();
        // Maps the tapped button to its zero-based theme index; apply writes asynchronously but
        // updates the in-memory preferences immediately.
        switch (view.getId()) {
            case R.id.theme1_imageButton:
                editor.putInt("theme_key", 0).apply();

                break;
            case R.id.theme2_imageButton:
                editor.putInt("theme_key", 1).apply();

                break;
            case R.id.theme3_imageButton:
                editor.putInt("theme_key", 2).apply();

                break;
            case R.id.theme4_imageButton:
                editor.putInt("theme_key", 3).apply();

                break;
            case R.id.theme5_imageButton:
                editor.putInt("theme_key", 4).apply();

                break;
            case R.id.theme6_imageButton:
                editor.putInt("theme_key", 5).apply();

                break;
            case R.id.theme7_imageButton:
                editor.putInt("theme_key", 6).apply();

                break;
            case R.id.theme8_imageButton:
                editor.putInt("theme_key", 7).apply();

                break;
            case R.id.theme9_imageButton:
                editor.putInt("theme_key", 8).apply();

                break;
            case R.id.theme10_imageButton:
                editor.putInt("theme_key", 9).apply();

                break;
            case R.id.theme11_imageButton:
                editor.putInt("theme_key", 10).apply();

                break;
            case R.id.theme12_imageButton:
                editor.putInt("theme_key", 11).apply();

                break;
            case R.id.theme13_imageButton:
                editor.putInt("theme_key", 12).apply();

                break;
            case R.id.theme14_imageButton:
                editor.putInt("theme_key", 13).apply();

                break;
            case R.id.theme15_imageButton:
                editor.putInt("theme_key", 14).apply();

                break;
            case R.id.theme16_imageButton:
                editor.putInt("theme_key", 15).apply();

                break;
            case R.id.theme17_imageButton:
                editor.putInt("theme_key", 16).apply();

                break;
            case R.id.theme18_imageButton:
                editor.putInt("theme_key", 17).apply();

                break;
            case R.id.theme19_imageButton:
                editor.putInt("theme_key", 18).apply();

                break;
            case R.id.theme20_imageButton:
                editor.putInt("theme_key", 19).apply();

                break;
            case R.id.theme21_imageButton:
                editor.putInt("theme_key", 20).apply();

                break;
            case R.id.theme22_imageButton:
                editor.putInt("theme_key", 21).apply();

                break;
            case R.id.theme23_imageButton:
                editor.putInt("theme_key", 22).apply();

                break;
            case R.id.theme24_imageButton:
                editor.putInt("theme_key", 23).apply();

                break;
            case R.id.theme25_imageButton:
                editor.putInt("theme_key", 24).apply();

                break;

        }
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // Because apply has already updated memory, this read returns the index just written; an
        // id not matched by the switch leaves the previous value.
        selectedTheme = prefs.getInt("theme_key", 0);
        progressBar.setVisibility(View.VISIBLE);
        // Handler() binds to the calling thread's looper, here the main thread, so the delayed UI
        // work runs on that thread about 500 ms after the tap.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                // Code to execute after the delay
                progressBar.setVisibility(View.GONE);
                highlightSelectedTheme();
                Toast.makeText(getApplicationContext(), "Theme is Successfully selected", Toast.LENGTH_SHORT).show();
                // Counting happens only after the delay, so each tap advances the interstitial
                // counter once when its runnable runs.
                updateThemeCount();


            }
        }, 500); // Delay of 500 ms
    }

    @SuppressLint("ResourceAsColor")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature must be requested before setContentView, or the platform rejects
        // it.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_theme);


        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        selectedTheme = prefs.getInt("theme_key", 0);

        // Template views are assigned before loadNativeAd, because its listener callbacks set
        // their visibility and would fail on null fields.
        templateView1 = findViewById(R.id.my_template);
        templateView2 = findViewById(R.id.my_template1);
        templateView4 = findViewById(R.id.my_template3);
        templateView3 = findViewById(R.id.my_template2);
        templateView5 = findViewById(R.id.my_template4);

        // The Audience Network SDK is initialised before the first native ad request.
        AudienceNetworkAds.initialize(this);
        loadNativeAd();

        themeButton1 = findViewById(R.id.theme1_imageButton);
        themeButton2 = findViewById(R.id.theme2_imageButton);
        themeButton3 = findViewById(R.id.theme3_imageButton);
        themeButton4 = findViewById(R.id.theme4_imageButton);
        themeButton5 = findViewById(R.id.theme5_imageButton);
        themeButton6 = findViewById(R.id.theme6_imageButton);
        themeButton7 = findViewById(R.id.theme7_imageButton);
        themeButton8 = findViewById(R.id.theme8_imageButton);
        themeButton9 = findViewById(R.id.theme9_imageButton);
        themeButton10 = findViewById(R.id.theme10_imageButton);
        themeButton11 = findViewById(R.id.theme11_imageButton);
        themeButton12 = findViewById(R.id.theme12_imageButton);
        themeButton13 = findViewById(R.id.theme13_imageButton);
        themeButton14 = findViewById(R.id.theme14_imageButton);
        themeButton15 = findViewById(R.id.theme15_imageButton);
        themeButton16 = findViewById(R.id.theme16_imageButton);
        themeButton17 = findViewById(R.id.theme17_imageButton);
        themeButton18 = findViewById(R.id.theme18_imageButton);
        themeButton19 = findViewById(R.id.theme19_imageButton);
        themeButton20 = findViewById(R.id.theme20_imageButton);
        themeButton21 = findViewById(R.id.theme21_imageButton);
        themeButton22 = findViewById(R.id.theme22_imageButton);
        themeButton23 = findViewById(R.id.theme23_imageButton);
        themeButton24 = findViewById(R.id.theme24_imageButton);
        themeButton25 = findViewById(R.id.theme25_imageButton);

        themeButton1.setOnClickListener(this);
        themeButton2.setOnClickListener(this);
        themeButton3.setOnClickListener(this);
        themeButton4.setOnClickListener(this);
        themeButton5.setOnClickListener(this);
        themeButton6.setOnClickListener(this);
        themeButton7.setOnClickListener(this);
        themeButton8.setOnClickListener(this);
        themeButton9.setOnClickListener(this);
        themeButton10.setOnClickListener(this);
        themeButton11.setOnClickListener(this);
        themeButton11.setOnClickListener(this);
        themeButton12.setOnClickListener(this);
        themeButton13.setOnClickListener(this);
        themeButton14.setOnClickListener(this);
        themeButton15.setOnClickListener(this);
        themeButton16.setOnClickListener(this);
        themeButton17.setOnClickListener(this);
        themeButton18.setOnClickListener(this);
        themeButton19.setOnClickListener(this);
        themeButton20.setOnClickListener(this);
        themeButton21.setOnClickListener(this);
        themeButton22.setOnClickListener(this);
        themeButton23.setOnClickListener(this);
        themeButton24.setOnClickListener(this);
        themeButton25.setOnClickListener(this);
        // The progress bar starts hidden and only shows during the 500 ms window after a tap.
        progressBar = findViewById(R.id.progressBar);
        progressBar.setVisibility(View.GONE);

        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        selectedTheme = prefs.getInt("theme_key", 0);
        // Marks the stored theme on launch; this call also fills the themeButtons array.
        highlightSelectedTheme();


        initInterstitialAd();

        // Both the background and the icon are built once and captured by the listener, which
        // needs them to be final.
        final ColorDrawable backgroundColor = new ColorDrawable(ContextCompat.getColor(ThemeActivity.this, R.color.white));
        final Drawable icon = getResources().getDrawable(R.drawable.ic_crop_16_9_black_24dp);
        AdLoader.Builder builder = new AdLoader.Builder(this, getString(R.string.native_unitID));
        // A single loaded ad is placed into all five template views; three get the white
        // background style and two get the icon style.
        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd nativeAd) {
                NativeTemplateStyle.Builder backgroundStyleBuilder = new NativeTemplateStyle.Builder();
                backgroundStyleBuilder.withMainBackgroundColor(backgroundColor);
                NativeTemplateStyle backgroundStyle = backgroundStyleBuilder.build();
                NativeTemplateStyle.Builder iconStyleBuilder = new NativeTemplateStyle.Builder();
                iconStyleBuilder.withIcon(icon);
                NativeTemplateStyle iconStyle = iconStyleBuilder.build();
                templateView1.setStyles(backgroundStyle);
                templateView2.setStyles(backgroundStyle);
                templateView3.setStyles(iconStyle);
                templateView4.setStyles(backgroundStyle);
                templateView5.setStyles(iconStyle);
                templateView1.setNativeAd(nativeAd);
                templateView2.setNativeAd(nativeAd);
                templateView3.setNativeAd(nativeAd);
                templateView4.setNativeAd(nativeAd);
                templateView5.setNativeAd(nativeAd);

            }
        });
        adLoader = builder.build();
        // Starts the asynchronous load; the templates stay empty until the listener above fires.
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The toolbar's home button goes through onBackPressed, so the native ads are destroyed
            // on this path too.
            onBackPressed();
            return true;
        } else {
            // Other menu items fall through to the default handling.
            return super.onOptionsItemSelected(item);
        }
    }
}
