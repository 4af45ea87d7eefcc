/*
 * Exercises media picking and the picture, video and audio converters under Robolectric. Source
 * files come from running the host's ffmpeg command, a Store provider registered under the media
 * store authority feeds the picker three rows, and each converter is opened with an intent holding
 * a MediaModel for its file. Results are read from the newest file in the app's output folders,
 * from toasts, dialog texts and list popups, and from the intents the activities start; slow work
 * is awaited with AppStartTest.idleUntil.
 */
package com.obreto.factory.two;

import static com.obreto.factory.two.AppStartTest.idleUntil;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.coder.ffmpeg.jni.FFmpegCommand;
import com.obreto.factory.two.activity.AudiosActivity;
import com.obreto.factory.two.activity.PicActivity;
import com.obreto.factory.two.activity.PickerMediaActivity;
import com.obreto.factory.two.activity.SpzmActivity;
import com.obreto.factory.two.entity.MediaModel;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class MediaTest {
    /**
     * Both storage permissions as a pair; the denial test passes one result per entry.
     */
    static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    /** The media store as the host supplies it: three rows for any query. */
    public static class Store extends ContentProvider {
        /**
         * Every URI queried, in order, so a test can check which collection the picker asked for.
         */
        final List<Uri> queried = new ArrayList<>();

        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String sel, String[] args, String order) {
            queried.add(uri);
            MatrixCursor c = new MatrixCursor(projection);
            for (int i = 0; i < 3; i++) {
                // Values fill projection columns in order: a path, a name, then 61000;
                // Arrays.copyOf pads extra columns with null and drops values a shorter projection
                // has no room for.
                Object[] row = {"/sdcard/m" + i, "m" + i, 61000L};
                c.addRow(Arrays.copyOf(row, projection.length));
            }
            return c;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /** FileProvider keeps the roots of the first app it served; each test has its own folders. */
    @Before
    public void forgetFileProviderRoots() throws Exception {
        // If the library renames this private static field, getDeclaredField throws
        // NoSuchFieldException and every test fails in setup.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /**
     * Runs ffmpeg from the PATH with errors-only logging, overwrite and no stdin, then the given
     * arguments, with the output path in the app's files dir last; waitFor blocks until it ends
     * and the test fails unless it exits with 0.
     */
    static File ffmpeg(String name, String... args) throws Exception {
        File out = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        List<String> cmd = new ArrayList<>(Arrays.asList("ffmpeg", "-v", "error", "-y", "-nostdin"));
        cmd.addAll(Arrays.asList(args));
        cmd.add(out.getPath());
        assertEquals(0, new ProcessBuilder(cmd).inheritIO().start().waitFor());
        return out;
    }

    static <T extends Activity> T open(Class<T> cls, File file) {
        return openController(cls, file).get();
    }

    /**
     * setup drives create, start and resume, so the activity has read its MediaModel extra, whose
     * third argument is 0, before the test touches it.
     */
    static <T extends Activity> ActivityController<T> openController(Class<T> cls, File file) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), cls)
                .putExtra("MediaModel", new MediaModel(file.getPath(), file.getName(), 0));
        return Robolectric.buildActivity(cls, i).setup();
    }

    /**
     * Joins in depth-first order the text of every TextView in the latest dialog, button labels
     * included since Button extends TextView, so tests match tips with contains.
     */
    static String tipText() {
        List<String> texts = new ArrayList<>();
        collectTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView(), texts);
        return String.join("", texts);
    }

    static void collectTexts(View v, List<String> out) {
        if (v instanceof TextView) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collectTexts(((ViewGroup) v).getChildAt(i), out);
        }
    }

    /** The entries of the list popup that the anchor opens; the popup is closed again. */
    static List<String> entries(Activity a, int anchorId) {
        a.findViewById(anchorId).performClick();
        // Taken from the application shadow, so it is the last popup opened anywhere; dismissing
        // it lets the next click open a fresh one.
        PopupWindow pw = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView lv = UnitConvertersTest.findList(pw.getContentView());
        List<String> out = new ArrayList<>();
        for (int i = 0; i < lv.getAdapter().getCount(); i++) out.add(String.valueOf(lv.getAdapter().getItem(i)));
        pw.dismiss();
        return out;
    }

    /**
     * The latest toast counts even if shown earlier, so tests call ShadowToast.reset between runs
     * that expect the same text.
     */
    static void waitForToast(String text) throws InterruptedException {
        idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Latest modification time first; a missing folder gives a null array and an empty one an
     * index error.
     */
    static File newest(String dir) {
        File[] files = new File(dir).listFiles();
        Arrays.sort(files, (x, y) -> Long.compare(y.lastModified(), x.lastModified()));
        return files[0];
    }

    static byte[] head(File f) throws Exception {
        try (FileInputStream in = new FileInputStream(f)) {
            byte[] b = new byte[4];
            assertEquals(4, in.read(b));
            return b;
        }
    }

    /** A picker with storage permission, once the media store's three rows are listed. */
    static PickerMediaActivity loadedPicker(int type, int min, int max) throws InterruptedException {
        // Granted before the activity is built, so it lists media without asking for permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PickerMediaActivity.class)
                .putExtra("type", type).putExtra("min", min).putExtra("max", max);
        PickerMediaActivity a = Robolectric.buildActivity(PickerMediaActivity.class, intent).setup().get();
        RecyclerView rv = a.findViewById(R.id.recycler_picker_media);
        idleUntil(() -> rv.getAdapter().getItemCount() == 3);
        return a;
    }

    static void tap(RecyclerView rv, int position) {
        // A RecyclerView creates no children until laid out; the fixed 1000 x 2000 box lays out
        // from the top, and the test takes child index as adapter position.
        rv.measure(0, 0);
        rv.layout(0, 0, 1000, 2000);
        rv.getChildAt(position).performClick();
    }

    /**
     * tv_pic, tv_video and tv_audio must start the picker with types 1, 2 and 3 and a max of 1; a
     * one-item "pickerMedia" result must then start the matching converter with that item's path.
     */
    @Test
    public void homeOpensThePickerOfEachTypeThenItsConverter() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        int[] entries = {R.id.tv_pic, R.id.tv_video, R.id.tv_audio};
        Class<?>[] converters = {PicActivity.class, SpzmActivity.class, AudiosActivity.class};
        for (int i = 0; i < entries.length; i++) {
            a.findViewById(entries[i]).performClick();
            Intent pick = shadowOf(a).getNextStartedActivity();
            assertEquals(PickerMediaActivity.class.getName(), pick.getComponent().getClassName());
            assertEquals(i + 1, pick.getIntExtra("type", 0));
            assertEquals(1, pick.getIntExtra("max", 0));
            ArrayList<MediaModel> picked = new ArrayList<>(List.of(new MediaModel("/sdcard/a" + i, "a" + i, 0)));
            shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("pickerMedia", picked));
            Intent next = shadowOf(a).getNextStartedActivity();
            assertEquals(converters[i].getName(), next.getComponent().getClassName());
            assertEquals("/sdcard/a" + i, next.<MediaModel>getParcelableExtra("MediaModel").getPath());
        }
    }

    @Test
    public void pickerListsItsOwnTypeAndKeepsTheSelectionWithinItsLimits() throws Exception {
        // Registers Store under MediaStore.AUTHORITY, so the picker's queries reach this instance
        // and land in its queried list.
        Store store = Robolectric.setupContentProvider(Store.class, MediaStore.AUTHORITY);
        PickerMediaActivity a = loadedPicker(3, 2, 2);
        RecyclerView rv = a.findViewById(R.id.recycler_picker_media);
        assertFalse(store.queried.isEmpty());
        for (Uri uri : store.queried) assertEquals(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, uri);

        // Confirm shows a tip with nothing chosen, another with one of the two required, and
        // finishes at two; the third tap must be ignored, since the result holds exactly m0 and
        // m1.
        View confirm = a.findViewById(R.id.top_bar_right_text);
        confirm.performClick();
        assertTrue(tipText(), tipText().contains("请选择音频"));
        for (int i = 0; i < 3; i++) {
            tap(rv, i);
            if (i == 0) {
                confirm.performClick();
                assertTrue(tipText(), tipText().contains("最少2个音频"));
            }
        }
        confirm.performClick();
        assertTrue(a.isFinishing());
        Intent result = shadowOf(a).getResultIntent();
        ArrayList<MediaModel> picked = result.getParcelableArrayListExtra("pickerMedia");
        assertEquals(2, picked.size());
        assertEquals("/sdcard/m0", picked.get(0).getPath());
        assertEquals("/sdcard/m1", picked.get(1).getPath());
    }

    /**
     * With min 3, one picked item is too few: confirm shows a tip and the picker stays open.
     */
    @Test
    public void pickerAsksForImagesInTheirOwnWords() throws Exception {
        Robolectric.setupContentProvider(Store.class, MediaStore.AUTHORITY);
        PickerMediaActivity a = loadedPicker(1, 3, 9);
        tap(a.findViewById(R.id.recycler_picker_media), 0);
        a.findViewById(R.id.top_bar_right_text).performClick();
        assertTrue(tipText(), tipText().contains("最少3张图片"));
        assertFalse(a.isFinishing());
    }

    @Test
    public void withoutStoragePermissionThePickerExplainsAndOpensTheSettings() {
        PickerMediaActivity a = Robolectric.buildActivity(PickerMediaActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PickerMediaActivity.class).putExtra("type", 2)).setup().get();
        // No permission is granted here, so setup requests it; the test answers with both denied
        // under the activity's own request code.
        int code = shadowOf(a).getLastRequestedPermission().requestCode;
        a.onRequestPermissionsResult(code, STORAGE, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        shadowOf(Looper.getMainLooper()).idle();
        List<String> texts = new ArrayList<>();
        collectTexts(a.findViewById(R.id.emptyView), texts);
        assertTrue(texts.toString(), texts.contains("未授予访问存储权限，无法访问本地视频！"));
        Button grant = null;
        // Breadth-first search of the empty view for the button with the expected label; if none
        // matches, grant stays null and the click throws.
        List<View> stack = new ArrayList<>(List.of(a.findViewById(R.id.emptyView)));
        while (!stack.isEmpty()) {
            View v = stack.remove(0);
            if (v instanceof Button && "去授权".contentEquals(((Button) v).getText())) grant = (Button) v;
            if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) stack.add(((ViewGroup) v).getChildAt(i));
        }
        grant.performClick();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(a).getNextStartedActivity().getAction());
    }

    @Test
    public void imagesAreReencodedAsTheChosenFormatOrCompressed() throws Exception {
        Bitmap bmp = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        Random r = new Random(1);
        // A seeded Random gives the same opaque noise every run.
        for (int y = 0; y < 300; y++) for (int x = 0; x < 300; x++) bmp.setPixel(x, y, 0xFF000000 | r.nextInt(0xFFFFFF));
        File src = new File(RuntimeEnvironment.getApplication().getFilesDir(), "src.png");
        try (FileOutputStream out = new FileOutputStream(src)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        String saveDir = App.getContext().getSaveDir();

        // With no format picked the output is JPEG, FF D8 at the start, at the source's 300 px
        // width; the toast is read straight after the click without idling, so this path completes
        // within the click.
        PicActivity jpg = open(PicActivity.class, src);
        jpg.findViewById(R.id.btnTransform).performClick();
        assertEquals("压缩成功", ShadowToast.getTextOfLatestToast());
        byte[] h = head(newest(saveDir));
        assertEquals(0xFF, h[0] & 0xFF);
        assertEquals(0xD8, h[1] & 0xFF);
        assertEquals(300, BitmapFactory.decodeFile(newest(saveDir).getPath()).getWidth());

        PicActivity png = open(PicActivity.class, src);
        UnitConvertersTest.pick(png, R.id.qib_gs, "PNG");
        assertEquals("PNG", ((TextView) png.findViewById(R.id.tv_name)).getText().toString());
        // Gives the PNG output a later modification time than the JPEG, so newest picks it.
        Thread.sleep(5);
        png.findViewById(R.id.btnTransform).performClick();
        // Bytes 1 to 3 of the PNG signature spell PNG.
        assertEquals("PNG", new String(head(newest(saveDir)), 1, 3, "US-ASCII"));

        ShadowToast.reset();
        PicActivity luban = open(PicActivity.class, src);
        // qibgjys switches to the compressed path, which completes later, hence the toast wait;
        // its .jpg lands in the compress folder, must be smaller than the PNG in the save folder
        // and is passed to the media scanner.
        luban.findViewById(R.id.qibgjys).performClick();
        luban.findViewById(R.id.btnTransform).performClick();
        waitForToast("压缩成功");
        File compressed = newest(App.getContext().getCompressDir());
        assertTrue(compressed.getName().endsWith(".jpg"));
        assertTrue(compressed.length() < newest(saveDir).length());
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(compressed.getPath()));
    }

    @Test
    public void videoIsConvertedWithThePickedFormatSizeAndRate() throws Exception {
        // One second of a 64x48 test pattern at 30 fps; the activity must show that size and rate.
        File src = ffmpeg("v.mp4", "-f", "lavfi", "-i", "testsrc=size=64x48:rate=30", "-t", "1", "-pix_fmt", "yuv420p");
        SpzmActivity a = open(SpzmActivity.class, src);
        assertEquals("64x48", ((TextView) a.findViewById(R.id.tv_fblnum)).getText().toString());
        assertEquals("30", ((TextView) a.findViewById(R.id.tv_zlnum)).getText().toString());
        // Size choices are the source size, half and double; for a 30 fps source the rate choices
        // run from 25 down to 5 in steps of 4.
        assertEquals("[64x48, 32x24, 128x96]", entries(a, R.id.qib_fbl).toString());
        assertEquals("[25, 21, 17, 13, 9, 5]", entries(a, R.id.qib_zl).toString());
        UnitConvertersTest.pick(a, R.id.qib_fbl, "32x24");
        UnitConvertersTest.pick(a, R.id.qib_zl, "21");
        UnitConvertersTest.pick(a, R.id.qib_gs, "mov");
        a.findViewById(R.id.convertButton).performClick();
        waitForToast("转码成功");
        // After converting, the activity opens the output with ACTION_VIEW; the data URI ends with
        // the new file's name.
        Intent view = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        File out = newest(App.getContext().getSaveDir());
        assertTrue(view.getData().toString().endsWith(out.getName()));
        assertTrue(out.getName().endsWith(".mov"));
        // getMediaInfo with 1 and 4 must read back 32 and 21, the picked width and frame rate.
        assertEquals(Integer.valueOf(32), FFmpegCommand.getMediaInfo(out.getPath(), 1));
        assertEquals(Integer.valueOf(21), FFmpegCommand.getMediaInfo(out.getPath(), 4));

        // Cleared so the wait below sees this run's toast, not the first one's.
        ShadowToast.reset();
        UnitConvertersTest.pick(a, R.id.qib_fbl, "64x48");
        UnitConvertersTest.pick(a, R.id.qib_gs, "rmvb");
        a.findViewById(R.id.convertButton).performClick();
        waitForToast("转码成功");
        out = newest(App.getContext().getSaveDir());
        assertTrue(out.getName().endsWith(".rmvb"));
        assertEquals(Integer.valueOf(64), FFmpegCommand.getMediaInfo(out.getPath(), 1));
    }

    /**
     * An 8 fps source offers only 3 as a rate, and a sound file with no video stream still opens,
     * with an empty rate list.
     */
    @Test
    public void aSlowSourceOffersOneFrameRateAndOneWithoutARateOpens() throws Exception {
        File src = ffmpeg("slow.mp4", "-f", "lavfi", "-i", "testsrc=size=64x48:rate=8", "-t", "1", "-pix_fmt", "yuv420p");
        SpzmActivity a = open(SpzmActivity.class, src);
        assertEquals("[3]", entries(a, R.id.qib_zl).toString());
        SpzmActivity noRate = open(SpzmActivity.class, ffmpeg("tone.wav", "-f", "lavfi", "-i", "sine=duration=1"));
        assertEquals("[]", entries(noRate, R.id.qib_zl).toString());
    }

    @Test
    public void audioIsConvertedAndPlayed() throws Exception {
        File src = ffmpeg("a.wav", "-f", "lavfi", "-i", "sine=frequency=440:duration=1");
        List<MediaPlayer> players = new ArrayList<>();
        // Collects each MediaPlayer created, so the test can inspect the one the activity plays
        // with.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        // Registers a 1000 ms duration for the source path, so the shadow player knows this data
        // source.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(src.getPath()), new ShadowMediaPlayer.MediaInfo(1000, 0));
        ActivityController<AudiosActivity> controller = openController(AudiosActivity.class, src);
        AudiosActivity a = controller.get();
        // The first click must start playback and the second stop it.
        a.findViewById(R.id.backButton).performClick();
        assertTrue(players.get(0).isPlaying());
        a.findViewById(R.id.backButton).performClick();
        assertFalse(players.get(0).isPlaying());

        UnitConvertersTest.pick(a, R.id.qibGs, "FLAC");
        a.findViewById(R.id.playButton).performClick();
        waitForToast("转码成功");
        // Audio output goes to the cache path, not the save folder; the FLAC file keeps the
        // upper-case extension and starts with fLaC.
        File out = newest(App.getContext().getCachePath());
        assertTrue(out.getName().endsWith(".FLAC"));
        assertEquals("fLaC", new String(head(out), "US-ASCII"));
        assertEquals(Intent.ACTION_VIEW, shadowOf(a).getNextStartedActivity().getAction());

        ShadowToast.reset();
        UnitConvertersTest.pick(a, R.id.qibGs, "MPEG-4");
        a.findViewById(R.id.playButton).performClick();
        waitForToast("转码成功");
        assertTrue(newest(App.getContext().getCachePath()).getName().endsWith(".m4a"));

        // APE must be refused with a toast; no reset is needed since this text has not been shown
        // yet.
        UnitConvertersTest.pick(a, R.id.qibGs, "APE");
        a.findViewById(R.id.playButton).performClick();
        waitForToast("该音频不支持此格式转码");
        // Pausing, stopping and destroying must leave the player released, in the END state.
        controller.pause().stop().destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(0)).getState());
    }
}
