/*
 * Robolectric tests that drive the BMIFree activity through its views and menu items, as a user
 * would, and check the text, visibility, toasts, dialogs and saved preference it produces. Each
 * test begins with launch(), which builds a fresh activity from the package's launcher intent. The
 * small helpers type, text, visibility and calculate fill fields and click the calculate button.
 * The unit choice is shared across launches through the activity's preferences, so a later launch
 * reads what an earlier one stored.
 */
package com.my.simplebmi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.ads.AdView;
import com.jalvivo.mybmi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BMIFreeTest
{
    /** Starts the activity that the manifest's launcher entry names, as the app's start does. */
    private ActivityController<BMIFree> launch()
    {
        // Resolving the launcher intent fails the test if the manifest's launcher entry does not
        // point at BMIFree; setup() then runs create, start and resume.
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.jalvivo.mybmi");
        assertEquals(BMIFree.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(BMIFree.class, intent).setup();
    }

    private static void type(BMIFree activity, int id, String text)
    {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static String text(BMIFree activity, int id)
    {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static int visibility(BMIFree activity, int id)
    {
        return activity.findViewById(id).getVisibility();
    }

    /**
     * Metric-only: it fills the single height field, which is hidden in imperial mode, where the
     * two height fields are used instead.
     */
    private static void calculate(BMIFree activity, String height, String weight)
    {
        type(activity, R.id.edittext_height, height);
        type(activity, R.id.edittext_weight, weight);
        activity.findViewById(R.id.button_calc).performClick();
    }

    /** Checks everything that radio_listener sets for one system: metric, or else imperial. */
    private static void assertUnits(BMIFree activity, boolean metric)
    {
        assertTrue(((RadioButton) activity.findViewById(metric ? R.id.radio_1 : R.id.radio_2)).isChecked());
        assertFalse(((RadioButton) activity.findViewById(metric ? R.id.radio_2 : R.id.radio_1)).isChecked());
        // In each mode the other mode's height fields are GONE, not just invisible.
        int metricShown = metric ? View.VISIBLE : View.GONE;
        int imperialShown = metric ? View.GONE : View.VISIBLE;
        assertEquals(metricShown, visibility(activity, R.id.edittext_height));
        assertEquals(imperialShown, visibility(activity, R.id.edittext_height1));
        assertEquals(imperialShown, visibility(activity, R.id.edittext_height2));
        assertEquals(activity.getString(metric ? R.string.text2 : R.string.text_2),
                ((EditText) activity.findViewById(R.id.edittext_weight)).getHint().toString());
        assertEquals(activity.getString(metric ? R.string.popup1 : R.string.popup2),
                ShadowToast.getTextOfLatestToast());
        // The two stored values are inverse: the field holds 1 for metric, while the preference
        // holds 0 for metric and 1 for imperial; -1 as default makes a missing key fail.
        assertEquals(metric ? 1 : 0, activity.metric_system);
        assertEquals(metric ? 0 : 1, activity.getPreferences(0).getInt("metric_or_empire", -1));
    }

    @Test
    public void firstStartIsMetricAndLaterStartKeepsImperial()
    {
        BMIFree activity = launch().get();
        assertUnits(activity, true);
        assertTrue(activity.findViewById(R.id.adView) instanceof AdView);

        // The click saves imperial, so the second launch, a new instance, must restore it from
        // preferences rather than start metric.
        activity.findViewById(R.id.radio_2).performClick();
        assertUnits(launch().get(), false);
    }

    @Test
    public void radioButtonsSwitchUnits()
    {
        BMIFree activity = launch().get();
        activity.findViewById(R.id.radio_2).performClick();
        assertUnits(activity, false);
        activity.findViewById(R.id.radio_1).performClick();
        assertUnits(activity, true);
    }

    @Test
    public void metricBmiShowsResultAndCategory()
    {
        BMIFree activity = launch().get();
        calculate(activity, "180", "75");
        // 75 / 1.8² = 23.148..., which is expected as 23.14, so the result is cut to two decimals,
        // not rounded.
        assertEquals("BMI = 23.14", text(activity, R.id.textview_result));
        assertEquals(activity.getString(R.string.helptext2), text(activity, R.id.textview_result2));
        assertEquals(View.VISIBLE, visibility(activity, R.id.textview_result));
        assertEquals(View.VISIBLE, visibility(activity, R.id.textview_result2));
    }

    @Test
    public void imperialBmiCombinesFeetAndInches()
    {
        BMIFree activity = launch().get();
        activity.findViewById(R.id.radio_2).performClick();
        type(activity, R.id.edittext_height1, "5");
        type(activity, R.id.edittext_height2, "10");
        type(activity, R.id.edittext_weight, "160");
        activity.findViewById(R.id.button_calc).performClick();
        // 5 ft 10 in is 70 inches; 703 × 160 / 70² = 22.955..., cut to 22.95.
        assertEquals("BMI = 22.95", text(activity, R.id.textview_result));
    }

    @Test
    public void categoryRangesIncludeTheirLowerBound()
    {
        // 200 cm and 100 kg give exactly 25, the first value of the overweight range.
        BMIFree activity = launch().get();
        calculate(activity, "200", "100");
        // Float formatting shows 25 as "25.0", with no trailing digit padding.
        assertEquals("BMI = 25.0", text(activity, R.id.textview_result));
        assertEquals(activity.getString(R.string.helptext3), text(activity, R.id.textview_result2));
    }

    @Test
    public void emptyHeightGivesTheCutInfinityInTheLastCategory()
    {
        BMIFree activity = launch().get();
        calculate(activity, "", "70");
        // An empty height divides by zero to Infinity; Java's cast of Infinity to int yields
        // Integer.MAX_VALUE, so the expected text is that value divided by 100F, and it falls in
        // the highest category.
        assertEquals("BMI = " + (float) Integer.MAX_VALUE / 100F, text(activity, R.id.textview_result));
        assertEquals(activity.getString(R.string.helptext6), text(activity, R.id.textview_result2));
    }

    @Test
    public void enterInHeightFieldToastsTheTypedText()
    {
        BMIFree activity = launch().get();
        type(activity, R.id.edittext_height, "180");
        // dispatchKeyEvent must return true, meaning the field's key listener consumed Enter.
        assertTrue(activity.findViewById(R.id.edittext_height)
                .dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER)));
        assertEquals("180", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rotationKeepsActivityValuesAndResult()
    {
        ActivityController<BMIFree> controller = launch();
        BMIFree activity = controller.get();
        calculate(activity, "180", "75");
        // Copying the current configuration changes only the orientation, so nothing else triggers
        // a restart.
        Configuration landscape = new Configuration(activity.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        controller.configurationChange(landscape);
        // The same instance means the activity handles the change itself instead of being
        // recreated, which is why the typed height and result survive without saved state.
        assertSame(activity, controller.get());
        assertEquals("180", text(activity, R.id.edittext_height));
        assertEquals("BMI = 23.14", text(activity, R.id.textview_result));
    }

    @Test
    public void optionsMenuHoldsHelpAuthorAndExit()
    {
        BMIFree activity = launch().get();
        // A PopupMenu only supplies an empty Menu to inflate into; the anchor view does not
        // matter.
        Menu menu = new PopupMenu(activity, activity.findViewById(R.id.button_calc)).getMenu();
        assertTrue(activity.onCreateOptionsMenu(menu));
        assertEquals(3, menu.size());
        assertEquals(activity.getString(R.string.help), menu.findItem(R.id.help).getTitle().toString());
        assertEquals(activity.getString(R.string.author), menu.findItem(R.id.author).getTitle().toString());
        assertEquals(activity.getString(R.string.exit), menu.findItem(R.id.exit).getTitle().toString());
    }

    @Test
    public void helpShowsItsTextAndOkClosesIt()
    {
        BMIFree activity = launch().get();
        shadowOf(activity).clickMenuItem(R.id.help);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.helptextall),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Dismissal is posted to the main looper, so it must be idled before isShowing turns
        // false.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void authorShowsTheAuthorLayout()
    {
        BMIFree activity = launch().get();
        shadowOf(activity).clickMenuItem(R.id.author);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // The author dialog uses a custom layout, so its text is read from textView1, not from the
        // standard message view.
        assertEquals(activity.getString(R.string.aboutauthor),
                ((TextView) dialog.findViewById(R.id.textView1)).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }

    @SuppressWarnings("removal")
    @Test
    public void exitEndsTheProcessWithStatusZero()
    {
        BMIFree activity = launch().get();
        // An array lets the anonymous class write the exit status; -1 stays if exit is never
        // reached.
        int[] status = {-1};
        // The security manager turns System.exit into an exception, so the test JVM keeps running;
        // @SuppressWarnings covers the API being deprecated for removal.
        System.setSecurityManager(new SecurityManager()
        {
            // Allowing every permission keeps the test's other operations, including resetting the
            // manager below, from being blocked.
            @Override
            public void checkPermission(java.security.Permission permission)
            {
            }

            @Override
            public void checkExit(int code)
            {
                status[0] = code;
                // Throwing stops the exit itself after recording its status.
                throw new SecurityException("exit");
            }
        });
        try
        {
            shadowOf(activity).clickMenuItem(R.id.exit);
        }
        catch (SecurityException expected)
        {
        }
        finally
        {
            // Resetting in finally keeps the manager from affecting later tests even if the click
            // fails another way.
            System.setSecurityManager(null);
        }
        assertEquals(0, status[0]);
    }
}
