/*
 * Drives the group management screen reached from the logged-in home screen, then reads back the
 * ServerData.Device records that addCamera returned to see what the app stored. Each test seeds
 * cameras, opens the screen through openGroups and works it with taps and typed text. It idles the
 * main looper after steps so posted work runs before the asserts. drag builds a long press and a
 * move on a RecyclerView row from raw touch events, and HomeValuesTest reuses it.
 */
package com.ralnoto.v380.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralnoto.stub.server.ServerData;
import com.ralnoto.v380.R;
import com.ralnoto.v380.activities.GroupManagementActivity;
import com.ralnoto.v380.activities.HomePageActivity;
import com.ralnoto.v380.test.AppTestBase;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** Device groups on the home screen: add, rename, delete a group and move a camera into it. */
public class GroupTest extends AppTestBase {
    @Before
    public void phoneOnline() throws Exception {
        // Runs before each test, so every screen starts with the phone on Wi-Fi.
        onWifi();
    }

    /** Home after log-in, and its group management button. */
    private GroupManagementActivity openGroups() {
        HomePageActivity home = startLoggedIn();
        // Idles so work the home screen posted at start runs before the button is clicked.
        idleFor(300);
        click(home.findViewById(R.id.iv_group_management));
        // The activity type comes from this method's return type, so the screen home started must
        // be a GroupManagementActivity.
        return nextActivity(home);
    }

    @Test
    public void addGroupWithACameraRenameItAndDeleteIt() {
        // The returned record is kept so its groupId can be read after the UI changes it.
        ServerData.Device pond = addCamera(5009, "Pond");
        GroupManagementActivity groups = openGroups();

        addGroup(groups, "Outdoor", "Pond");
        // A groupId of 0 means no group, as the delete step at the end checks.
        assertNotEquals(0, pond.groupId);
        assertTrue(allTexts(groups), allTexts(groups).contains("Outdoor"));
        // A second home screen shows the new group holding Pond, while the groups screen stays
        // open for the steps below.
        HomePageActivity again = HomeSteps.reopen();
        tapText(again, "Outdoor");
        idleFor(300);
        assertTrue(allTexts(again), allTexts(again).contains("Pond"));

        tapText(groups, "Outdoor");
        // Renaming reuses the name field and Next button of the add flow.
        tap(groups.findViewById(R.id.iv_edit_group));
        type(groups.findViewById(R.id.et_group_name), "Yard");
        tap(groups.findViewById(R.id.tv_next));
        idleFor(300);
        assertTrue(allTexts(groups), allTexts(groups).contains("Yard"));

        tapText(groups, "Yard");
        tap(groups.findViewById(R.id.tv_delete_group));
        // Deleting waits for the Confirm answer before anything changes.
        tapText(groups, "Confirm");
        idleFor(300);
        // Deleting the group puts the camera back in no group; it doesn't remove the camera.
        assertEquals(0, pond.groupId);
        assertFalse(allTexts(groups), allTexts(groups).contains("Yard"));
    }

    @Test
    public void sortCamerasByDraggingOneAboveTheOther() {
        ServerData.Device first = addCamera(5010, "North");
        ServerData.Device second = addCamera(5011, "South");
        GroupManagementActivity groups = openGroups();
        // North is in the Indoor group, South in none
        addGroup(groups, "Indoor", "North");
        tap(groups.findViewById(R.id.bt_sort_device));
        idleFor(100);
        // Moves the row at index 1 (South) above the row at index 0 (North).
        drag(groups.findViewById(R.id.rv_sort_device_list), 1, 0);
        tap(groups.findViewById(R.id.bt_sort_confirm));
        idleFor(300);
        // Sort numbers start at 1, so South, now on top, gets 1 and North gets 2.
        assertEquals(1, second.sort);
        assertEquals(2, first.sort);
        // sorting on the All page keeps North in its group
        tapText(groups, "Indoor");
        // The group count still reads 1 after sorting.
        assertEquals("1 cameras", ((TextView) groups.findViewById(R.id.tv_group_amount)).getText().toString());
    }

    /** Add group: its name, Next, the camera ticked, Confirm. */
    private static void addGroup(GroupManagementActivity groups, String name, String camera) {
        tap(groups.findViewById(R.id.bt_add_group));
        type(groups.findViewById(R.id.et_group_name), name);
        tap(groups.findViewById(R.id.tv_next));
        idleFor(300);
        tapText(groups, camera);
        tap(groups.findViewById(R.id.tv_confirm));
        idleFor(300);
    }

    /** A long press on the row at from, then a drag to where the row at to is, and letting go. */
    static void drag(RecyclerView list, int from, int to) {
        // getChildAt counts the laid-out child views, so from and to must be rows currently on
        // screen.
        View fromRow = list.getChildAt(from);
        View toRow = list.getChildAt(to);
        float x = fromRow.getWidth() / 2f;
        float y = fromRow.getTop() + fromRow.getHeight() / 2f;
        // Coordinates are relative to the list. With rows 100 px high at tops 0 and 100, dragging
        // 1 to 0 starts at y 150 and ends at 25, a quarter into the target row.
        float endY = toRow.getTop() + toRow.getHeight() / 4f;
        // Every event of the gesture shares this down time t.
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Holding 800 ms outlasts the long-press timeout, so the list treats the press as the
        // start of a drag.
        ShadowLooper.idleMainLooper(800, TimeUnit.MILLISECONDS);
        for (int i = 1; i <= 10; i++) {
            // Ten even steps: from 150 to 25, step 1 sends 137.5 and step 10 sends 25.
            list.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, y + (endY - y) * i / 10, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, endY, 0));
        // Lets the drop and whatever it posts run before the caller taps Confirm.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
    }
}
