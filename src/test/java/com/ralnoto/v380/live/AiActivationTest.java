package com.ralnoto.v380.live;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.ralnoto.v380.R;
import com.ralnoto.v380.activities.H5PayActivity;
import com.ralnoto.v380.activities.MediaPlayerActivity;

import org.junit.Test;
import org.robolectric.Shadows;

/** The replay's AI tags of a camera without the AI service: activating it opens the service's pay page. */
public class AiActivationTest extends LiveTestBase {

    @Test
    public void activatingAiOfANewPlatformCameraOpensItsPayPage() {
        // a new-platform camera: listed with its key, no user or password
        device.fields.put("platform", "2");
        device.fields.put("public_key", "key" + DID);
        device.username = "";
        camera.publicKey = "key" + DID;
        MediaPlayerActivity player = openReplay();
        idleFor(1000);
        RecyclerView tags = player.findViewById(R.id.rv_ai_tag);
        tap(tags.getChildAt(0));
        idleFor(1000);
        tapText(player, player.getString(R.string.ai_alert_activate_now));
        idleFor(1000);
        Intent started = Shadows.shadowOf(player).getNextStartedActivity();
        assertEquals(H5PayActivity.class.getName(), started.getComponent().getClassName());
    }
}
