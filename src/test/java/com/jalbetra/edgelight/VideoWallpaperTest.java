/*
 * Exercises the video wallpaper list screen and the VideoLiveWallpaper engine under Robolectric,
 * using EdgeWallpaperTest.ClearOnlyWallpaperManager as the wallpaper manager shadow and HomeTest's
 * helpers to start screens and idle. A row tap and a gallery result must both store the chosen
 * path as video_path in the Edge_Light preferences and then open the live wallpaper chooser aimed
 * at VideoLiveWallpaper. The engine test reads that stored path and follows the player through
 * visibility changes and a second engine.
 */
package com.jalbetra.edgelight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.service.wallpaper.WallpaperService;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalbetra.edgelight.Activity.Default_Video_Wallpaper;
import com.jalbetra.edgelight.Activity.MainActivity;
import com.jalbetra.edgelight.Activity.VideoLiveWallpaper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

/**
 * The video wallpaper screen's list and gallery pick, and the live wallpaper that plays the
 * chosen video.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = EdgeWallpaperTest.ClearOnlyWallpaperManager.class)
public class VideoWallpaperTest {
    final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void runTasksInline() {
        // AsyncTasks run at once on the calling thread, so background work a screen starts has
        // finished by the time control returns to the test.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    String savedPath() {
        // Null until a screen stores a choice.
        return app.getSharedPreferences("Edge_Light", Context.MODE_PRIVATE).getString("video_path", null);
    }

    void assertChooserOpened(Activity a) {
        // Consumes the next started activity and checks that it is the live wallpaper chooser
        // preselecting VideoLiveWallpaper.
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, i.getAction());
        assertEquals(new ComponentName(app, VideoLiveWallpaper.class),
                i.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
    }

    @Test
    public void listsCopiedVideosByNameAndTapSetsWallpaper() throws Exception {
        File dir = HomeTest.videos();
        dir.mkdirs();
        // Of b.mp4, c.txt, a.mp4 and d, only the two .mp4 files become rows, in name order, so row
        // 1 is b.mp4.
        for (String name : new String[]{"b.mp4", "c.txt", "a.mp4", "d"}) new File(dir, name).createNewFile();
        Default_Video_Wallpaper w = HomeTest.start(Default_Video_Wallpaper.class);
        RecyclerView list = w.findViewById(R.id.rcv_video);
        assertEquals(2, list.getAdapter().getItemCount());
        // Row 1 shows a thumbnail drawable.
        assertNotNull(((ImageView) list.getChildAt(1).findViewById(R.id.img_bg)).getDrawable());
        list.getChildAt(1).performClick();
        assertEquals(new File(dir, "b.mp4").getAbsolutePath(), savedPath());
        assertChooserOpened(w);
    }

    @Test
    public void galleryPickIsSavedAndSet() {
        Default_Video_Wallpaper w = HomeTest.start(Default_Video_Wallpaper.class);
        w.findViewById(R.id.img_gallery).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(w).getNextStartedActivityForResult();
        Intent target = pick.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, target.getAction());
        assertEquals("video/*", target.getType());
        // A file uri comes back from the picker, and the screen stores its plain path.
        shadowOf(w).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File("/sdcard/x.mp4"))));
        assertEquals("/sdcard/x.mp4", savedPath());
        assertChooserOpened(w);
    }

    @Test
    public void backReturnsHome() {
        Default_Video_Wallpaper w = HomeTest.start(Default_Video_Wallpaper.class);
        w.findViewById(R.id.img_back).performClick();
        HomeTest.assertNext(w, MainActivity.class);
    }

    @Test
    public void engineLoopsSavedVideoMutedWhileShown() {
        String path = "/sdcard/v.mp4";
        app.getSharedPreferences("Edge_Light", Context.MODE_PRIVATE).edit().putString("video_path", path).commit();
        // Registers a 1000 ms video with no preparation delay for this path, so the shadow player
        // can prepare it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(1000, 0));
        VideoLiveWallpaper service = Robolectric.setupService(VideoLiveWallpaper.class);
        WallpaperService.Engine engine = service.onCreateEngine();
        engine.onSurfaceCreated(engine.getSurfaceHolder());
        // Read by field name, so renaming the engine's mMediaPlayer breaks this test.
        MediaPlayer player = ReflectionHelpers.getField(engine, "mMediaPlayer");
        // EMULATE reports a call made in a wrong player state as a real player would instead of
        // throwing, so the engine's order of calls is checked as it runs.
        shadowOf(player).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        // Shown while the video is still being prepared, it plays once it is ready.
        engine.onVisibilityChanged(true);
        // Lets the asynchronous prepare complete; the engine was already made visible before it
        // finished.
        HomeTest.idle();
        assertEquals(DataSource.toDataSource(path), shadowOf(player).getDataSource());
        assertTrue(player.isLooping());
        // Left and right volume must sum to zero, which means both are muted.
        assertEquals(0f, shadowOf(player).getLeftVolume() + shadowOf(player).getRightVolume(), 0f);
        assertTrue(player.isPlaying());
        // Hiding pauses the player, and showing it again resumes playback.
        engine.onVisibilityChanged(false);
        assertFalse(player.isPlaying());
        engine.onVisibilityChanged(true);
        assertTrue(player.isPlaying());
        // The chooser's preview gets its own engine, which leaves this one playing.
        WallpaperService.Engine preview = service.onCreateEngine();
        preview.onSurfaceCreated(preview.getSurfaceHolder());
        HomeTest.idle();
        // The first engine's player is still playing after the preview engine's surface is
        // created.
        assertTrue(player.isPlaying());
    }
}
