package com.ralnoto.v380.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.VideoView;

import com.ralnoto.v380.R;
import com.ralnoto.v380.activities.CourseActivity;
import com.ralnoto.v380.activities.HomePageActivity;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowVideoView;

public class CourseTest extends SettingsTestBase {

    @Test
    public void demoListLoadsAndOneVideoPlays() {
        HomePageActivity home = startLoggedIn();
        CourseActivity.actionStart(home);
        Activity course = nextActivity(home);
        idleFor(300);
        String shown = allTexts(course);
        assertTrue(shown, shown.contains("Add a camera") && shown.contains("Front door"));

        click(course.findViewById(R.id.ll_video_square_main_course_1));
        Activity player = nextActivity(course);
        assertTrue(allTexts(player), allTexts(player).contains("Add a camera"));
        ShadowVideoView video = Shadows.shadowOf((VideoView) player.findViewById(R.id.video_demo_player));
        assertEquals(server.baseUrl() + "/demo/video/1.mp4", video.getVideoURIString());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
    }
}
