/*
 * Robolectric tests that drive ThemeActivity through its lifecycle and check its window, its theme
 * buttons, its ads and its exit paths. A chosen theme is written to the default shared preferences
 * under "theme_key" right away, while the progress bar, highlight, toast and selection counter
 * change only after a 500 ms delay on the main looper. The counter, kept in the activity's own
 * preferences, decides when the interstitial shows. Each native ad container is filled from a
 * served Audience Network ad, and the AdMob templates show only when the load answers no fill.
 */
package com.bribevio.afghankeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.RETURNS_SELF;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.mockConstruction;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;
import static org.mockito.Mockito.withSettings;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.facebook.ads.AdOptionsView;
import com.facebook.ads.NativeAd;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.javanese.cara.java.Jawa.keyboard.javanesekeyboard.type.free.infra.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.ArgumentCaptor;
import org.mockito.MockedConstruction;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ThemeActivityTest {

    /**
     * setup() takes a new activity through create, start, resume and visible, so each call reads
     * the preferences as they are at that moment.
     */
    private static ThemeActivity open() {
        return Robolectric.buildActivity(ThemeActivity.class).setup().get();
    }

    /**
     * Moves the main looper's clock forward and runs every posted task that falls due within that
     * time, such as the selection's 500 ms delayed step.
     */
    private static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Takes a 1-based button number, so select(activity, 25) clicks themeButtonIds[24]. It then
     * idles 500 ms so the delayed part of the selection has run before the caller asserts.
     */
    private static void select(ThemeActivity activity, int button) {
        activity.findViewById(activity.themeButtonIds[button - 1]).performClick();
        idleFor(500);
    }

    /**
     * Throws ClassCastException if the view's background is not a ColorDrawable, and
     * NullPointerException if it has none.
     */
    private static int background(View view) {
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    /**
     * Takes a 0-based theme index. Exactly that button must be green and every other button white,
     * so a highlight left on another button also fails.
     */
    private static void assertHighlighted(ThemeActivity activity, int theme) {
        for (int i = 0; i < activity.themeButtonIds.length; i++) {
            int colour = activity.getColor(i == theme ? R.color.gnt_green : R.color.white);
            assertEquals("button " + (i + 1), colour, background(activity.findViewById(activity.themeButtonIds[i])));
        }
    }

    private static TemplateView[] templates(ThemeActivity activity) {
        return new TemplateView[]{activity.templateView1, activity.templateView2, activity.templateView3,
                activity.templateView4, activity.templateView5};
    }

    private static String text(View adView, int id) {
        return ((TextView) adView.findViewById(id)).getText().toString();
    }

    /**
     * Reads the activity's private preference file, not the default one that holds the theme. A
     * result of -1 means no count was ever saved.
     */
    private static int savedCount(ThemeActivity activity) {
        return activity.getPreferences(Context.MODE_PRIVATE).getInt("count_key", -1);
    }

    /**
     * Log items pile up during a test, so callers compare the total before and after their clicks
     * rather than using it as an absolute number.
     */
    private static int adClicks() {
        int clicks = 0;
        for (ShadowLog.LogItem log : ShadowLog.getLogsForTag("NativeAdActivity")) {
            clicks += log.msg.equals("Native ad clicked!") ? 1 : 0;
        }
        return clicks;
    }

    @Test
    public void opensFullscreenWithTheSavedThemeHighlighted() {
        ThemeActivity activity = open();
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertNull(activity.getSupportActionBar());
        assertEquals(25, activity.themeButtonIds.length);
        assertHighlighted(activity, 0);
        assertEquals(View.GONE, activity.findViewById(R.id.progressBar).getVisibility());

        // commit() writes synchronously, so the second activity opened on the next line reads
        // theme 7 and must highlight the eighth button.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putInt("theme_key", 7).commit();
        assertHighlighted(open(), 7);
    }

    @Test
    public void choosingAThemeSavesItThenMovesTheHighlightAfterHalfASecond() {
        ThemeActivity activity = open();
        View progressBar = activity.findViewById(R.id.progressBar);
        // The fifth button stores index 4, because theme values are 0-based while button names
        // start at 1.
        activity.findViewById(R.id.theme5_imageButton).performClick();
        assertEquals(4, PreferenceManager.getDefaultSharedPreferences(activity).getInt("theme_key", -1));
        assertEquals(View.VISIBLE, progressBar.getVisibility());
        // At 499 ms the delayed step must not have run yet, and 1 ms later it must have run. This
        // pins the delay to exactly 500 ms.
        idleFor(499);
        assertHighlighted(activity, 0);
        idleFor(1);
        assertEquals(View.GONE, progressBar.getVisibility());
        assertHighlighted(activity, 4);
        assertEquals("Theme is Successfully selected", ShadowToast.getTextOfLatestToast());
        assertEquals(1, savedCount(activity));

        select(activity, 25);
        assertEquals(24, PreferenceManager.getDefaultSharedPreferences(activity).getInt("theme_key", -1));
        assertHighlighted(activity, 24);
        assertEquals(2, savedCount(activity));
        // The third selection takes the saved count from 2 back to 0, so it runs 1, 2, 0.
        select(activity, 1);
        assertEquals(0, savedCount(activity));
    }

    @Test
    public void theInterstitialShowsWhenTheCountReachesTwoAndIsRequestedAgainOnClose() {
        // Every InterstitialAd built inside the try is a mock, and the first one constructed is
        // the activity's own.
        try (MockedConstruction<InterstitialAd> interstitials = mockConstruction(InterstitialAd.class)) {
            ThemeActivity activity = open();
            InterstitialAd interstitial = interstitials.constructed().get(0);
            ArgumentCaptor<AdListener> listener = ArgumentCaptor.forClass(AdListener.class);
            verify(interstitial).setAdUnitId(activity.getString(R.string.interstitial_unitID));
            verify(interstitial).setAdListener(listener.capture());
            verify(interstitial).loadAd(any(AdRequest.class));
            // The interstitial is shown only if it reports itself loaded, so this makes the second
            // selection's show reachable.
            when(interstitial.isLoaded()).thenReturn(true);
            select(activity, 2);
            verify(interstitial, never()).show();
            select(activity, 3);
            verify(interstitial).show();
            // Closing the ad must request a new one, bringing the loadAd calls to two.
            listener.getValue().onAdClosed();
            verify(interstitial, times(2)).loadAd(any(AdRequest.class));

            // Selections 4, 5 and 6 take the count to 0, 1 and 2. Because isLoaded is now false,
            // reaching 2 must not call show, so it stays at one call.
            when(interstitial.isLoaded()).thenReturn(false);
            select(activity, 4);
            select(activity, 5);
            select(activity, 6);
            verify(interstitial).show();
        }
    }

    @Test
    public void anAudienceNetworkAdIsBoundIntoEachContainerInPlaceOfTheTemplates() {
        // Each serve queues one ad, and each load takes the oldest one queued. Five serves give
        // every one of the five native ads a fill.
        for (int i = 0; i < 5; i++) {
            NativeAd.serve("Advertiser", "Body", "Social", "Install", "Sponsored");
        }
        ThemeActivity activity = open();
        for (TemplateView template : templates(activity)) {
            assertEquals(View.GONE, template.getVisibility());
        }
        for (int id : activity.adContainerIds) {
            ViewGroup container = activity.findViewById(id);
            assertEquals(1, container.getChildCount());
            View adView = container.getChildAt(0);
            assertEquals("Advertiser", text(adView, R.id.native_ad_title));
            assertEquals("Body", text(adView, R.id.native_ad_body));
            assertEquals("Social", text(adView, R.id.native_ad_social_context));
            assertEquals("Sponsored", text(adView, R.id.native_ad_sponsored_label));
            assertEquals("Install", text(adView, R.id.native_ad_call_to_action));
            assertEquals(View.VISIBLE, adView.findViewById(R.id.native_ad_call_to_action).getVisibility());
            ViewGroup adChoices = adView.findViewById(R.id.ad_choices_container);
            assertEquals(1, adChoices.getChildCount());
            assertTrue(adChoices.getChildAt(0) instanceof AdOptionsView);
            int clicks = adClicks();
            adView.findViewById(R.id.native_ad_title).performClick();
            adView.findViewById(R.id.native_ad_call_to_action).performClick();
            // Both the title and the call to action must log one click each, which shows that the
            // ad's views were registered in every container.
            assertEquals("title and call to action are registered in every container", clicks + 2, adClicks());
        }
    }

    @Test
    public void aStaleAudienceNetworkAdIsNotBound() {
        for (int i = 0; i < 5; i++) {
            NativeAd.serve("Advertiser", "Body", "Social", "Install", "Sponsored");
        }
        // create() alone leaves the posted load results undelivered. Replacing nativeAds[0] before
        // the looper runs makes the first result arrive for an ad the activity no longer holds, so
        // nothing is bound into the first container, while the second is filled as usual.
        ThemeActivity activity = Robolectric.buildActivity(ThemeActivity.class).create().get();
        activity.nativeAds[0] = new NativeAd(activity, "a newer request");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, activity.templateView1.getVisibility());
        assertEquals(0, ((ViewGroup) activity.findViewById(R.id.native_banner_ad_container)).getChildCount());
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.native_banner_ad_container2)).getChildCount());
    }

    @Test
    public void theCallToActionIsHiddenWhenTheAdHasNone() {
        // An empty call-to-action text makes hasCallToAction false, and the button is then
        // INVISIBLE rather than GONE, so it still takes its space.
        NativeAd.serve("Advertiser", "Body", "Social", "", "Sponsored");
        ViewGroup container = open().findViewById(R.id.native_banner_ad_container);
        assertEquals(View.INVISIBLE,
                container.getChildAt(0).findViewById(R.id.native_ad_call_to_action).getVisibility());
    }

    @Test
    public void withNoFillTheTemplatesShowAndTheContainersStayEmpty() {
        // Nothing is served, so every load answers "No fill" and the AdMob templates stay visible.
        ThemeActivity activity = open();
        for (TemplateView template : templates(activity)) {
            assertEquals(View.VISIBLE, template.getVisibility());
        }
        for (int id : activity.adContainerIds) {
            assertEquals(0, ((ViewGroup) activity.findViewById(id)).getChildCount());
        }
    }

    @Test
    public void anAdMobNativeAdFillsTheTemplatesWithTheirStyles() {
        AdLoader loader = mock(AdLoader.class);
        UnifiedNativeAd nativeAd = mock(UnifiedNativeAd.class);
        when(nativeAd.getHeadline()).thenReturn("Headline");
        ThemeActivity activity;
        // RETURNS_SELF makes each builder call return the same builder, so the chain ends in
        // build(), which hands back the mocked loader.
        try (MockedConstruction<AdLoader.Builder> builders = mockConstruction(AdLoader.Builder.class,
                withSettings().defaultAnswer(RETURNS_SELF), (builder, context) -> when(builder.build()).thenReturn(loader))) {
            activity = open();
            AdLoader.Builder builder = builders.constructed().get(0);
            ArgumentCaptor<UnifiedNativeAd.OnUnifiedNativeAdLoadedListener> listener =
                    ArgumentCaptor.forClass(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener.class);
            verify(builder).forUnifiedNativeAd(listener.capture());
            verify(loader).loadAd(any(AdRequest.class));
            // Delivers the native ad by hand through the captured listener, since the mocked
            // loader never calls it.
            listener.getValue().onUnifiedNativeAdLoaded(nativeAd);
        }
        // Templates 1, 2 and 4 get a white background and no icon, while 3 and 5 get an icon and
        // no background.
        int white = activity.getColor(R.color.white);
        for (TemplateView template : new TemplateView[]{activity.templateView1, activity.templateView2,
                activity.templateView4}) {
            assertEquals(white, background(template));
            assertNull(template.getCompoundDrawables()[0]);
        }
        for (TemplateView template : new TemplateView[]{activity.templateView3, activity.templateView5}) {
            assertNull(template.getBackground());
            assertNotNull(template.getCompoundDrawables()[0]);
        }
        for (TemplateView template : templates(activity)) {
            assertEquals("Headline", template.getText().toString());
        }
    }

    @Test
    public void backOrHomeDestroysTheNativeAdAndFinishesWhileOtherItemsGoToTheSuperclass() {
        ThemeActivity activity = open();
        // Back and the home item both destroy nativeAds[4] and finish the activity.
        activity.onBackPressed();
        assertTrue(activity.nativeAds[4].isDestroyed());
        assertTrue(activity.isFinishing());

        activity = open();
        assertTrue(activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
        assertTrue(activity.nativeAds[4].isDestroyed());
        assertTrue(activity.isFinishing());

        activity = open();
        // R.id.progressBar serves only as a menu id the activity does not handle. The superclass
        // returns false, and nothing is destroyed or finished.
        assertFalse(activity.onOptionsItemSelected(new RoboMenuItem(R.id.progressBar)));
        assertFalse(activity.nativeAds[4].isDestroyed());
        assertFalse(activity.isFinishing());
    }
}
