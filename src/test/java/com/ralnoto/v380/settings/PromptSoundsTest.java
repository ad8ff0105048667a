/*
 * Walks a custom prompt sound through its whole life on the PIR page of a camera that supports
 * custom sounds. The sound is recorded, saved to the camera and applied to the alarm, listed,
 * played on the camera, then deleted. Each step is checked against the fake camera's stored
 * settings.
 */
package com.ralnoto.v380.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralnoto.sdk.defines.IoTDevAbilityDefines;
import com.ralnoto.stub.camera.FakeCamera;
import com.ralnoto.v380.R;
import com.ralnoto.v380.ui.AddPromptSoundsDialog;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.nio.file.Files;

public class PromptSoundsTest extends SettingsTestBase {
    private static final int DID = 7301;

    /**
     * Measures and lays out the list at a fixed 320 by 800. Without a layout pass the RecyclerView
     * binds no rows, and the view holder lookup would find nothing. It is called afresh before
     * each use because rows can be rebound.
     */
    private static View firstRow(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 320, 800);
        return list.findViewHolderForAdapterPosition(0).itemView;
    }

    @Test
    public void soundIsRecordedPreviewedAppliedToThePirAlarmAndDeleted() throws Exception {
        FakeCamera camera = addNewPlatformCamera(DID, "Gate");
        camera.supportsCustomPromptSounds = true;
        String sensor = "{\"snd\":1,\"light\":0,\"push_interval\":600,\"max_period\":3,\"periods\":[]}";
        camera.setSetting("dp.502", "{\"3\":" + sensor + "}");
        camera.setSetting("dp.403", "{\"3\":1}");
        // The permission is granted up front so recording starts without a permission prompt.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        onWifi();
        Activity settings = openPirPage(startLoggedIn(), "Gate");
        click(settings.findViewById(R.id.cl_set_prompt_sounds));
        waitUntil(() -> settings.findViewById(R.id.add_prompt_sounds) != null);
        click(settings.findViewById(R.id.cl_custom_prompt_sounds));

        click(settings.findViewById(R.id.add_prompt_sounds));
        Dialog add = ShadowDialog.getLatestDialog();
        type(add.findViewById(R.id.et_prompt_sound_name), "Bell");
        click(add.findViewById(R.id.btn_record_prompt_sound));
        // what the microphone gave (Robolectric's recorder writes no file)
        Files.write(AddPromptSoundsDialog.getRecordFile(settings).toPath(), new byte[4000]);
        click(add.findViewById(R.id.btn_record_prompt_sound));
        click(add.findViewById(R.id.cb_apply_now));
        click(add.findViewById(R.id.tv_add_prompt_sounds_save));
        // Ticking apply now is expected to set sndid 1 in dp.502, pointing the alarm at the saved
        // sound.
        waitUntil(() -> camera.getSetting("dp.502").contains("\"sndid\":1"));
        assertEquals("0Bell", new JSONObject(camera.getSetting("file.1")).getString("name"));
        assertEquals(IoTDevAbilityDefines._abl_prompt_type.ABL_PROMPT_TYPE_CUSTOMISE,
                new JSONObject(camera.getSetting("dp.502")).getJSONObject("3").getInt("sndtype"));

        RecyclerView list = settings.findViewById(R.id.rv_sounds_from_device);
        assertEquals("Bell", ((TextView) firstRow(list).findViewById(R.id.tv_prompt_sound_name)).getText().toString());
        click(firstRow(list).findViewById(R.id.iv_play_prompt_sound));
        waitUntil(() -> camera.getSetting("playingSound") != null);
        // The camera records what it plays as the sound type and file id joined by a comma, here
        // the custom type and 1.
        assertEquals(IoTDevAbilityDefines._abl_prompt_type.ABL_PROMPT_TYPE_CUSTOMISE + ",1", camera.getSetting("playingSound"));

        // Edit mode, a row picked, the delete button, then the dialog's confirm: only after all
        // four steps is file.1 expected to be gone.
        click(settings.findViewById(R.id.tv_edit));
        click(firstRow(list));
        click(settings.findViewById(R.id.tv_confirm_delete));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_delete_prompt_sound_confirm));
        waitUntil(() -> camera.getSetting("file.1") == null);
        assertNull(camera.getSetting("file.1"));
    }
}
