/*
 * Checks the tutorial flow from the home screen's tab at index 2: the course page loads a
 * thumbnail, opens a grid of tutorials, and tapping the first one opens a player. The player's
 * VideoView must point at the stub server's demo video and be started.
 */
package com.ralnoto.v380.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.VideoView;

import com.ralnoto.v380.R;
import com.ralnoto.v380.activities.CourseActivity;
import com.ralnoto.v380.activities.HomePageActivity;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowVideoView;

public class CourseTest extends SettingsTestBase {

    @Test
    public void squareTabListsTutorialsAndOneVideoPlays() {
        HomePageActivity home = startLoggedIn();
        home.getBottomTabBar().getTabAt(2).select();
        // Idling 600 ms lets the tab's content settle before its course entry is clicked.
        idleFor(600);
        click(home.findViewById(R.id.tv_video_square_course));
        CourseActivity course = nextActivity(home);
        idle();
        ImageView thumbnail = course.findViewById(R.id.iv_video_square_main_course_1);
        // The thumbnail arrives asynchronously, so the test polls until the ImageView holds a
        // drawable.
        waitUntil(() -> thumbnail.getDrawable() != null);
        assertNotNull(thumbnail.getDrawable());
        tap(course.findViewById(R.id.iv_video_square_main_course_more));
        idleFor(300);
        GridView grid = course.findViewById(R.id.grid_view_video_square);
        String shown = allTexts(course);
        // The grid must list the tutorial titled Add a camera and must not show the text Front
        // door.
        assertTrue(shown, shown.contains("Add a camera") && !shown.contains("Front door"));

        click(grid.getChildAt(0));
        Activity player = nextActivity(course);
        assertTrue(allTexts(player), allTexts(player).contains("Add a camera"));
        ShadowVideoView video = Shadows.shadowOf((VideoView) player.findViewById(R.id.video_demo_player));
        // The URI is the stub server's base URL plus /demo/video/1.mp4, the video of the first
        // tutorial.
        assertEquals(server.baseUrl() + "/demo/video/1.mp4", video.getVideoURIString());
        // ShadowVideoView records the player's calls; START means start() was called after the URI
        // was set.
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
    }
}
