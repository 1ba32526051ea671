/*
 * Drives FrameActivity through Robolectric to check its four-tab bottom bar. The selected tab
 * turns its label red and its icon to the active drawable, and its fragment is shown in
 * FragmentGroup while the others are hidden and reused. Activity results with request code 1 can
 * pick the home or user tab, and a recreated activity restores its fragments without adding
 * duplicates. Each test starts from a freshly set-up activity.
 */
package com.ixlalix.dade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixlalix.fragment.ClassFragment;
import com.ixlalix.fragment.HomeFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.PrintWriter;
import java.io.StringWriter;

@RunWith(RobolectricTestRunner.class)
public class FrameActivityTest {
    /**
     * Tab click targets in bar order; the index into this array is the tab number used by click
     * and selectedTab, 0 for home through 3 for user.
     */
    private static final int[] TABS = {R.id.AppBar_HomePage, R.id.AppBar_ClassPage, R.id.AppBar_CartPage,
            R.id.AppBar_UserPage};
    /**
     * Label views in the same order as TABS, so TEXTS[i] belongs to TABS[i].
     */
    private static final int[] TEXTS = {R.id.AppBar_HomePage_Tv, R.id.AppBar_ClassPage_Tv,
            R.id.AppBar_CartPage_Tv, R.id.AppBar_UserPage_Tv};
    /**
     * Kept so recreationReusesRestoredFragments can recreate the activity, after which activity
     * must point at the new instance.
     */
    private ActivityController<FrameActivity> controller;
    private FrameActivity activity;

    @Before
    public void launch() {
        // setup runs create, start and resume, so the initial tab and fragment are in place before
        // each test.
        controller = Robolectric.buildActivity(FrameActivity.class).setup();
        activity = controller.get();
    }

    /** Index of the one tab whose text is red; every other tab must be grey. */
    private int selectedTab() {
        // Stays -1 if no label is red; the assertion on a second red label makes two selected tabs
        // fail instead of returning the last one.
        int selected = -1;
        for (int i = 0; i < TEXTS.length; i++) {
            int color = ((TextView) activity.findViewById(TEXTS[i])).getCurrentTextColor();
            if (color == Color.RED) {
                assertEquals(-1, selected);
                selected = i;
            } else {
                assertEquals(Color.GRAY, color);
            }
        }
        return selected;
    }

    private int icon(int id) {
        // Reads the resource id the shadow drawable was built from, so icons are compared by
        // drawable id.
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private Fragment shown() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.FragmentGroup);
    }

    private void click(int tab) {
        activity.findViewById(TABS[tab]).performClick();
        // Idling the main looper runs the pending fragment transaction and posted work, so the
        // following assertions see the switched tab.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void startShowsHomeTab() {
        assertEquals(0, selectedTab());
        assertEquals(R.drawable.shouyeactive, icon(R.id.AppBar_HomePage_Img));
        assertEquals(R.drawable.classify, icon(R.id.AppBar_ClassPage_Img));
        assertEquals(R.drawable.shoppingcart, icon(R.id.AppBar_CartPage_Img));
        assertEquals(R.drawable.mine, icon(R.id.AppBar_UserPage_Img));
        assertTrue(shown() instanceof HomeFragment);
        // Shows the activity's dialog field to read its message, which is looked up inside the
        // android.R.id.custom container.
        activity.dialog.show();
        TextView message = activity.dialog.findViewById(android.R.id.custom).findViewById(android.R.id.message);
        assertEquals("正在加载中...", message.getText().toString());
    }

    @Test
    public void clickingTabsSwitchesAndReusesFragments() {
        Fragment home = shown();
        click(1);
        Fragment classFg = shown();
        assertTrue(classFg instanceof ClassFragment);
        assertTrue(home.isHidden());
        assertEquals(1, selectedTab());
        assertEquals(R.drawable.classifyactive, icon(R.id.AppBar_ClassPage_Img));
        assertEquals(R.drawable.shouye, icon(R.id.AppBar_HomePage_Img));

        click(0);
        // findFragmentById returns the most recently added fragment in the container even when it
        // is hidden, so getting classFg back shows that home was re-shown rather than added again.
        assertSame(classFg, shown());
        assertFalse(home.isHidden());
        assertTrue(classFg.isHidden());
        assertEquals(0, selectedTab());

        click(3);
        assertEquals(3, selectedTab());
        assertEquals(R.drawable.mineactive, icon(R.id.AppBar_UserPage_Img));
        click(2);
        assertEquals(2, selectedTab());
        assertEquals(R.drawable.shoppingcartactive, icon(R.id.AppBar_CartPage_Img));
    }

    private void returnFrom(int requestCode, int resultCode, Intent data) {
        Intent request = new Intent(Intent.ACTION_VIEW);
        activity.startActivityForResult(request, requestCode);
        // receiveResult routes the result to onActivityResult for the matching request; idling
        // then lets any tab switch it triggers complete.
        shadowOf(activity).receiveResult(request, resultCode, data);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void returnWithCode1SelectsHomeOrUserTab() {
        // data_return 4 selects index 3, the user tab, and data_return 1 selects index 0, home.
        returnFrom(1, Activity.RESULT_OK, new Intent().putExtra("data_return", 4));
        assertEquals(3, selectedTab());
        returnFrom(1, Activity.RESULT_OK, new Intent().putExtra("data_return", 1));
        assertEquals(0, selectedTab());
    }

    @Test
    public void otherReturnsKeepTheCurrentTab() {
        click(1);
        // A missing extra, a cancelled result and request code 2 are each ignored, so tab 1 chosen
        // by the click stays selected.
        returnFrom(1, Activity.RESULT_OK, new Intent());
        returnFrom(1, Activity.RESULT_CANCELED, new Intent().putExtra("data_return", 4));
        returnFrom(2, Activity.RESULT_OK, new Intent().putExtra("data_return", 4));
        assertEquals(1, selectedTab());
    }

    /** The fragment manager's own dump, holding one "mHidden=" line per fragment it keeps. */
    private String dump() {
        StringWriter out = new StringWriter();
        activity.getSupportFragmentManager().dump("", null, new PrintWriter(out), null);
        return out.toString();
    }

    private static int count(String text, String part) {
        // Limit -1 keeps trailing empty pieces, so pieces minus one counts every match:
        // "xmHidden=ymHidden=" splits into three pieces, giving 2.
        return text.split(part, -1).length - 1;
    }

    @Test
    public void recreationReusesRestoredFragments() {
        click(1);
        // Tab 1 was active before recreation, yet the recreated activity comes back on home, index
        // 0.
        activity = controller.recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, selectedTab());
        // Two fragments, home and class, with only one visible, show the restored fragments were
        // reused; repeating the check after another click shows that switching tabs adds no
        // duplicate.
        assertEquals(2, count(dump(), "mHidden="));
        assertEquals(1, count(dump(), "mHidden=false"));
        click(1);
        assertEquals(2, count(dump(), "mHidden="));
        assertEquals(1, count(dump(), "mHidden=false"));
    }
}
