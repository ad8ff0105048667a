package com.ralnoto.v380.live;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralnoto.stub.camera.FakeCamera;
import com.ralnoto.v380.R;
import com.ralnoto.v380.activities.MediaPlayerActivity;

import org.junit.Test;

public class ProbeTmpTest extends LiveTestBase {
    static void dump(View v, String ind, StringBuilder sb) {
        String id = v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : "";
        sb.append(ind).append(v.getClass().getSimpleName()).append(" ").append(id).append(" vis=").append(v.getVisibility()).append(v.isEnabled() ? "" : " disabled");
        if (v instanceof TextView) sb.append(" '").append(((TextView) v).getText()).append("'");
        sb.append("\n");
        if (v instanceof TextView && ((TextView) v).getText().length() == 0) sb.setLength(sb.length() - 0);
        if (v instanceof ViewGroup && v.getVisibility() == View.VISIBLE) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), ind + "  ", sb);
    }

    @Test
    public void probe() {
        org.robolectric.shadows.ShadowLog.stream = System.out; com.ralnoto.sdk.GlobalConfiguration.sIsOutputLog = true;
        long now = System.currentTimeMillis();
        camera.addRecording(new FakeCamera.Recording(1, now - 3600_000L, 60));
        camera.addRecording(new FakeCamera.Recording(2, now - 1800_000L, 60));
        MediaPlayerActivity player = openLive();
        click(player.findViewById(R.id.tv_tab_replay));
        idleFor(1000);
        click(player.findViewById(R.id.ll_sd_card_tab));
        idleFor(3000);
        android.widget.GridView grid = player.findViewById(R.id.tgv_rec);
        System.out.println("GRID " + (grid.getAdapter() == null ? -1 : grid.getAdapter().getCount()) + " children " + grid.getChildCount() + " vis " + grid.getVisibility() + " " + grid.getWidth() + "x" + grid.getHeight());
        StringBuilder sb = new StringBuilder();
        dump(player.getWindow().getDecorView(), "", sb);
        System.out.println("TREE\n" + sb + "\nTEXTS\n" + allTexts(player));
    }

    MediaPlayerActivity openLive() {
        MediaPlayerActivity player = openPlayer();
        waitUntil(() -> text(player, R.id.tv_play_status).equals(player.getString(R.string.live_playing)));
        return player;
    }
}
