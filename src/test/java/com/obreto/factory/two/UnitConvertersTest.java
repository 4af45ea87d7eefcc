/*
 * Robolectric tests that drive the menu and the five converter screens through their real views
 * and compare what those screens show as text. Each converter test keeps the same order: pick a
 * source unit, type a number, read every row, pick one target unit, read the single row, clear the
 * input, then call assertIncompleteNumbersShowZeroInEveryUnit, which needs that empty input. pick
 * opens an anchor's popup list and taps an entry by its exact label, rows lays out the result list
 * and reads each row as label=value, and type sets the input text.
 */
package com.obreto.factory.two;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obreto.factory.two.activity.JldwhsActivity;
import com.obreto.factory.two.activity.LghsActivity;
import com.obreto.factory.two.activity.MjdwhsActivity;
import com.obreto.factory.two.activity.TimeActivity;
import com.obreto.factory.two.activity.UnitsActivity;
import com.obreto.factory.two.activity.VolumeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UnitConvertersTest {

    /**
     * Depth-first search that returns the first ListView it finds, the root itself included, or
     * null when the tree holds none; if it returns null, pick throws when it reads the adapter.
     */
    static ListView findList(View v) {
        if (v instanceof ListView) return (ListView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ListView l = findList(((ViewGroup) v).getChildAt(i));
                if (l != null) return l;
            }
        }
        return null;
    }

    /** Opens the list popup of the anchor and taps the entry with the given label. */
    static void pick(Activity a, int anchorId, String label) {
        a.findViewById(anchorId).performClick();
        // Idling the main looper runs what the click posted, so the popup is already shown when
        // Robolectric is asked for the latest popup window.
        shadowOf(Looper.getMainLooper()).idle();
        PopupWindow pw = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView lv = findList(pw.getContentView());
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            if (label.equals(lv.getAdapter().getItem(i))) {
                // The row view comes fresh from the adapter because the popup list may not have
                // laid out any children; the position is also passed as the id.
                lv.performItemClick(lv.getAdapter().getView(i, null, lv), i, i);
                shadowOf(Looper.getMainLooper()).idle();
                // Every pick also checks that the screen closes its popup once an entry is chosen.
                assertFalse(pw.isShowing());
                return;
            }
        }
        // Labels are matched with equals, so spacing and full-width brackets must be exact.
        fail("no entry " + label);
    }

    /** Each row as "label=value". */
    static List<String> rows(Activity a, int rvId) {
        RecyclerView rv = a.findViewById(rvId);
        // Measuring and laying out at 1000 by 5000 pixels makes the RecyclerView bind its rows;
        // only laid-out rows count as children, and the tall height lets all eight to ten units
        // appear.
        rv.measure(0, 0);
        rv.layout(0, 0, 1000, 5000);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            View row = rv.getChildAt(i);
            out.add(((TextView) row.findViewById(R.id.tv_unit_name)).getText() + "="
                    + ((TextView) row.findViewById(R.id.tv_unit_value)).getText());
        }
        return out;
    }

    /**
     * Only sets the text; callers read rows straight after, with no looper idling in between.
     */
    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @Test
    public void menuOpensEachConverterAndBackCloses() {
        // setup() takes the activity through create, start, resume and visible, so its views are
        // attached and can be clicked.
        UnitsActivity a = Robolectric.buildActivity(UnitsActivity.class).setup().get();
        int[] icons = {R.id.iv_weight, R.id.iv_area, R.id.iv_length, R.id.iv_volume, R.id.iv_time};
        Class<?>[] screens = {JldwhsActivity.class, MjdwhsActivity.class, LghsActivity.class, VolumeActivity.class, TimeActivity.class};
        for (int i = 0; i < icons.length; i++) {
            a.findViewById(icons[i]).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // getNextStartedActivity takes the oldest intent not yet taken, so each icon must
            // start exactly one screen, in this order.
            assertEquals(screens[i].getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        }
        a.findViewById(R.id.back).performClick();
        // The back view finishes the menu screen instead of starting another one.
        assertTrue(a.isFinishing());
    }

    @Test
    public void weightConvertsIntoEveryUnitAndIntoThePickedOne() {
        Activity a = Robolectric.buildActivity(JldwhsActivity.class).setup().get();
        // the skin tints the white back arrow of the top bar
        assertNotEquals(Color.WHITE, ((ImageView) a.findViewById(R.id.qmui_topbar_item_left_back)).getImageTintList().getDefaultColor());
        type(a, R.id.edInput, "1");
        List<String> all = rows(a, R.id.recyclerView);
        assertEquals(8, all.size());
        // An input of 1 gives 0.001 t and 1000000000 μg, which fits a kilogram default source;
        // values show with no trailing .0 and no exponent.
        assertEquals("吨（t）=0.001", all.get(0));
        assertEquals("微克（μg）=1000000000", all.get(4));
        // Only the leading digits are checked for lb, because the full quotient runs longer.
        assertTrue(all.get(5), all.get(5).startsWith("磅（lb）=2.20462262"));
        pick(a, R.id.tvDqdw, "磅（lb）");
        pick(a, R.id.tvMb, "盎司（oz）");
        // 1 lb is 16 oz, and once a target is picked the list shrinks to that single row.
        assertEquals("[盎司（oz）=16]", rows(a, R.id.recyclerView).toString());
        type(a, R.id.edInput, "");
        // Empty input shows 0 rather than a blank value.
        assertEquals("[盎司（oz）=0]", rows(a, R.id.recyclerView).toString());
        assertIncompleteNumbersShowZeroInEveryUnit(a, R.id.tvMb, R.id.edInput, R.id.recyclerView, 8);
    }

    /** With empty input, picking all units lists them all; a lone "." or "-" then shows zero. */
    static void assertIncompleteNumbersShowZeroInEveryUnit(Activity a, int targetId, int inputId, int rvId, int units) {
        // The all-units label ends in a space, and pick matches it exactly.
        pick(a, targetId, "全部单位 ");
        // each unit once: no row left from the single unit shown before
        assertEquals(units, new HashSet<>(rows(a, rvId)).size());
        // Each pass replaces the text, so "-" is checked on its own rather than after the dot;
        // both must read as zero in every row.
        for (String text : new String[]{".", "-"}) {
            type(a, inputId, text);
            List<String> all = rows(a, rvId);
            assertEquals(units, all.size());
            for (String row : all) assertTrue(row, row.endsWith("=0"));
        }
    }

    @Test
    public void areaConvertsAcresAndAres() {
        Activity a = Robolectric.buildActivity(MjdwhsActivity.class).setup().get();
        pick(a, R.id.tv_dqdw, "英亩（acre）");
        type(a, R.id.edinput, "1");
        // 1 acre is 4046.8564224 ㎡; the target row then divides by 100, which gives 40.468564224.
        assertTrue(rows(a, R.id.rv).contains("平方米（㎡）=4046.8564224"));
        pick(a, R.id.tv_mb, "亩（公亩）");
        assertEquals("[亩（公亩）=40.468564224]", rows(a, R.id.rv).toString());
        type(a, R.id.edinput, "");
        assertIncompleteNumbersShowZeroInEveryUnit(a, R.id.tv_mb, R.id.edinput, R.id.rv, 10);
    }

    @Test
    public void lengthConvertsFeet() {
        Activity a = Robolectric.buildActivity(LghsActivity.class).setup().get();
        pick(a, R.id.sourceUnit, "英尺（ft）");
        type(a, R.id.input, "10");
        List<String> all = rows(a, R.id.recyclerView);
        assertEquals(9, all.size());
        // 10 ft times 0.3048 gives 3.048 m, and 10 times 12 gives the 120 inches checked next.
        assertTrue(all.contains("米（m）=3.048"));
        pick(a, R.id.targetUnit, "英寸（inch）");
        assertEquals("[英寸（inch）=120]", rows(a, R.id.recyclerView).toString());
        type(a, R.id.input, "");
        assertIncompleteNumbersShowZeroInEveryUnit(a, R.id.targetUnit, R.id.input, R.id.recyclerView, 9);
    }

    @Test
    public void volumeConvertsGallons() {
        Activity a = Robolectric.buildActivity(VolumeActivity.class).setup().get();
        pick(a, R.id.tv_dqdw, "美制加仑（us gal）");
        type(a, R.id.edinput, "2");
        List<String> all = rows(a, R.id.rv);
        assertEquals(10, all.size());
        // 2 US gallons at 3.785411784 l each give 7.570823568 l, and dividing by 1000 gives the
        // 0.007570823568 checked next, with no rounding.
        assertTrue(all.contains("升（l）=7.570823568"));
        pick(a, R.id.tv_mb, "立方米（m）");
        assertEquals("[立方米（m）=0.007570823568]", rows(a, R.id.rv).toString());
        type(a, R.id.edinput, "");
        assertIncompleteNumbersShowZeroInEveryUnit(a, R.id.tv_mb, R.id.edinput, R.id.rv, 10);
    }

    @Test
    public void timeConvertsWeeksAndYears() {
        Activity a = Robolectric.buildActivity(TimeActivity.class).setup().get();
        pick(a, R.id.tv_dqdw, "年（yr）");
        type(a, R.id.edinput, "1");
        List<String> all = rows(a, R.id.rv);
        assertEquals(8, all.size());
        // A year counts as 365 days here.
        assertTrue(all.contains("天（day）=365"));
        // The target stays on weeks while the source changes to days, so an input of 14 shows as 2
        // weeks.
        pick(a, R.id.tv_mb, "周（week）");
        pick(a, R.id.tv_dqdw, "天（day）");
        type(a, R.id.edinput, "14");
        assertEquals("[周（week）=2]", rows(a, R.id.rv).toString());
        type(a, R.id.edinput, "");
        assertIncompleteNumbersShowZeroInEveryUnit(a, R.id.tv_mb, R.id.edinput, R.id.rv, 8);
    }
}
