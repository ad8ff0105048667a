package com.ralnoto.v380.album;

import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ralnoto.stub.camera.FakeCamera;
import com.ralnoto.stub.camera.StandInMp4;
import com.ralnoto.v380.R;
import com.ralnoto.v380.activities.AlbumActivity;
import com.ralnoto.v380.activities.HomePageActivity;
import com.ralnoto.v380.test.AppTestBase;
import com.ralnoto.v380.utils.GlobalDefines;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

/** Files the app saved, as the album finds them, and the way to the album from the home screen. */
public abstract class AlbumTestBase extends AppTestBase {

    static File photo(String name, long modified) throws Exception {
        File file = new File(GlobalDefines.getImageFilePath(), name);
        Bitmap bitmap = Bitmap.createBitmap(32, 24, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff3366cc);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        file.setLastModified(modified);
        return file;
    }

    /** A recording of camera deviceId in the stand-ins' format: frames 40 ms apart. */
    static File video(String name, int deviceId, int frames, long modified) {
        File file = new File(GlobalDefines.getVideoFilePath(), name);
        FakeCamera camera = new FakeCamera(deviceId, "u", "p");
        StandInMp4.Writer writer = new StandInMp4.Writer(file, 320, 180, 40);
        for (int i = 0; i < frames; i++) {
            writer.addFrame(1000L + i * 40, camera.frame(1000L + i * 40, 320, 180), 320, 180);
        }
        assertTrue(writer.close());
        file.setLastModified(modified);
        return file;
    }

    @Before
    public void albumAllowed() {
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_EXTERNAL_STORAGE);
        // the shared Pictures and Movies folders lie in the external storage, as on a phone
        // (Robolectric keeps the two in different temporary folders)
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(null).toPath());
    }

    /** Log-in, then Me tab, My album. */
    AlbumActivity openAlbum() {
        return openAlbum(startLoggedIn());
    }

    static AlbumActivity openAlbum(HomePageActivity home) {
        tap(home.getBottomTabBar().getTabAt(3).view);
        click(home.findViewById(R.id.tv_me_my_album));
        return nextActivity(home);
    }

    static RecyclerView list(AlbumActivity album, int page) {
        return laidOut(((ViewGroup) album.findViewById(R.id.vp_album)).getChildAt(page).findViewById(R.id.rv_album_file));
    }

    /** The list laid out on a tall screen, so that every item has its view. */
    static RecyclerView laidOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 320, 2000);
        return list;
    }

    static void clickItem(AlbumActivity album, int page, int position) {
        click(list(album, page).findViewHolderForAdapterPosition(position).itemView);
    }

    static void showVideos(AlbumActivity album) {
        clickText(album, album.getString(R.string.str_album_video));
        // the pager slides to the videos a frame at a time, as the screen draws
        View pager = album.findViewById(R.id.vp_album);
        View screen = album.getWindow().getDecorView();
        Canvas frame = new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 50 && pager.getScrollX() != pager.getWidth(); i++) {
            idleFor(20);
            screen.draw(frame);
        }
    }

    static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            idleFor(50);
        }
        assertTrue(condition.getAsBoolean());
    }
}
