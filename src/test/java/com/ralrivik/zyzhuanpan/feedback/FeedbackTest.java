/*
 * Drives FeedbackActivity, FeedbackRecordActivity and the image viewer against the backend. pick()
 * taps the add tile, checks that the PictureSelector screen was requested, and then hands a
 * LocalMedia straight to the selector config's result listener instead of running the picker. Each
 * accepted upload grows the adapter by one, which await waits for. item() drains the looper and
 * lays a RecyclerView out at a fixed size before returning a view from a row, so row lookups see
 * settled data. The @Before step clears the picker's static click time so each test's first tap is
 * accepted.
 */
package com.ralrivik.zyzhuanpan.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fensalia.feedback.view.FeedbackActivity;
import com.fensalia.feedback.view.FeedbackRecordActivity;
import com.luck.picture.lib.basic.PictureSelectorSupporterActivity;
import com.luck.picture.lib.config.SelectorProviders;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.utils.DoubleUtils;
import com.ralrivik.zyzhuanpan.BackendTest;
import com.ralrivik.zyzhuanpan.R;
import com.ralrivik.zyzhuanpan.features.img.ShowImgActivity;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

/** Feedback against the backend: pictures picked and uploaded, the submit, the record list, the viewer. */
public class FeedbackTest extends BackendTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void forgetEarlierPicks() throws Exception {
        // the picker's guard against double taps is a static clock reading, left over from earlier tests
        Field last = DoubleUtils.class.getDeclaredField("lastClickTime");
        // The field is private, so it is made accessible first. The null target works because the
        // field is static.
        last.setAccessible(true);
        // A zero reading lies far before any current uptime, so the next tap passes the 600 ms
        // guard.
        last.setLong(null, 0);
    }

    private FeedbackActivity openFeedback(boolean storageGranted) {
        // Both storage permissions are granted before the activity is built. Without them, the add
        // tile asks for permission instead, as the last test but one shows.
        if (storageGranted)
            shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        return Robolectric.buildActivity(FeedbackActivity.class).setup().get();
    }

    private static View item(Activity a, RecyclerView list, int position, int id) {
        // The 100 ms idle flushes adapter updates that are still pending.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // A width of exactly 1080 px and a height of at most 1920 px make the RecyclerView create
        // view holders for rows that fit. Rows beyond that height stay null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    private static List<String> images(FeedbackActivity a) {
        RecyclerView rlImg = a.findViewById(R.id.rlImg);
        // The adapter's data holds one entry per picture plus the add tile at the end. With no
        // pictures its size is 1, and after three pictures the tile sits at index 3.
        return ((com.chad.library.adapter.base.BaseQuickAdapter<String, ?>) rlImg.getAdapter()).getData();
    }

    /** Taps the add tile and answers the picker with the file, as PictureSelector hands its result to the caller. */
    private void pick(FeedbackActivity a, File picked) {
        RecyclerView rlImg = a.findViewById(R.id.rlImg);
        int before = images(a).size();
        // the picker refuses taps less than 600 ms apart
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The add tile is always the last row, at position size − 1.
        item(a, rlImg, before - 1, R.id.item_img).performClick();
        assertEquals(PictureSelectorSupporterActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        LocalMedia media = new LocalMedia();
        media.setPath(picked.getPath());
        media.setRealPath(picked.getPath());
        media.setMimeType("image/png");
        ArrayList<LocalMedia> result = new ArrayList<>();
        result.add(media);
        // The listener is read from the shared SelectorProviders config, so it is the one the
        // activity set up when it opened the picker.
        SelectorProviders.getInstance().getSelectorConfig().onResultCallListener.onResult(result);
    }

    private static File png(String name, byte[] bytes) throws Exception {
        // Each file gets its own temporary directory, so the repeated names across tests cannot
        // collide.
        File f = new File(Files.createTempDirectory("fb").toFile(), name);
        Files.write(f.toPath(), bytes);
        return f;
    }

    private static byte[] art(String name) throws Exception {
        // Real drawables from the source tree are used as image bytes. The path is resolved
        // against the working directory the tests run in.
        return Files.readAllBytes(new File("src/main/res/drawable/" + name).toPath());
    }

    @Test
    public void submitWithPicturesThenSeeTheRecordAndSaveAPicture() throws Exception {
        FeedbackActivity a = openFeedback(true);
        // c.png repeats the bytes of a.png, so only b.png carries the second image.
        byte[] first = art("fb_add_img.png"), second = art("fb_delete_img.png");
        pick(a, png("a.png", first));
        await(() -> images(a).size() == 2);
        pick(a, png("b.png", second));
        await(() -> images(a).size() == 3);
        pick(a, png("c.png", first));
        await(() -> images(a).size() == 4);
        RecyclerView rlImg = a.findViewById(R.id.rlImg);
        // three pictures: the add tile refuses, a picture still opens in the viewer
        item(a, rlImg, 3, R.id.item_img).performClick();
        assertEquals(app.getString(R.string.fb_img_max), ShadowToast.getTextOfLatestToast());
        item(a, rlImg, 0, R.id.item_img).performClick();
        Intent preview = shadowOf(a).getNextStartedActivity();
        // The viewer is started by an action made from the package name, and the picture's URL is
        // passed in the "uri" extra.
        assertEquals(app.getPackageName() + ".ShowImgActivity", preview.getAction());
        assertEquals(images(a).get(0), preview.getStringExtra("uri"));
        // Deleting row 2 drops c.png, leaving a.png and b.png before the tile. The first two URLs
        // are copied out before any further change.
        item(a, rlImg, 2, R.id.item_delete).performClick();
        List<String> urls = new ArrayList<>(images(a).subList(0, 2));
        assertEquals(3, images(a).size());
        assertTrue(urls.get(0), urls.get(0).startsWith(backend.url() + "files/"));

        ((EditText) a.findViewById(R.id.etContent)).setText("转盘转不动");
        a.findViewById(R.id.tvSubmit).performClick();
        await(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
        Backend.Feedback saved = backend.feedback().get(0);
        assertEquals("转盘转不动", saved.content);
        // Every URL is followed by a comma, the last one included, so two pictures give "u0,u1,".
        assertEquals(urls.get(0) + "," + urls.get(1) + ",", saved.picture);
        // The reply is written straight onto the backend's record before the record list loads, so
        // the list must show it.
        saved.result = "已修复";

        // A successful submit starts the record list.
        Intent records = shadowOf(a).getNextStartedActivity();
        assertEquals(FeedbackRecordActivity.class.getName(), records.getComponent().getClassName());
        FeedbackRecordActivity list = Robolectric.buildActivity(FeedbackRecordActivity.class, records).setup().get();
        RecyclerView rlRecord = list.findViewById(R.id.rlRecord);
        await(() -> rlRecord.getAdapter().getItemCount() == 1);
        assertEquals("转盘转不动", ((TextView) item(list, rlRecord, 0, R.id.item_content)).getText().toString());
        assertEquals(saved.createTime, ((TextView) item(list, rlRecord, 0, R.id.item_time)).getText().toString());
        TextView reply = (TextView) item(list, rlRecord, 0, R.id.item_result);
        assertEquals(View.VISIBLE, reply.getVisibility());
        assertEquals("已修复", reply.getText().toString());
        RecyclerView pictures = (RecyclerView) item(list, rlRecord, 0, R.id.item_list);
        assertEquals(2, pictures.getAdapter().getItemCount());
        item(list, pictures, 1, R.id.img_iv);
        // The nested picture list is laid out through item() first, since holder 1 would not exist
        // otherwise. Its click opens b.png's URL.
        pictures.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(urls.get(1), open.getStringExtra("uri"));

        // urls[1] belongs to b.png, so the bytes expected from the viewer are the second image.
        ShowImgActivityTest.saveShown(ShowImgActivityTest.open(open.getStringExtra("uri")), second);
    }

    @Test
    public void emptyTextIsRefused() {
        FeedbackActivity a = openFeedback(true);
        a.findViewById(R.id.tvSubmit).performClick();
        assertEquals(app.getString(R.string.fb_content_et), ShadowToast.getTextOfLatestToast());
        // A second of idling gives any late request time to arrive before the test checks that
        // none was sent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(backend.request("api/feedback/save"));
    }

    @Test
    public void aFailedUploadSaysSoAndAddsNothing() throws Exception {
        FeedbackActivity a = openFeedback(true);
        // A zero-byte file makes the upload fail. The list keeps only the add tile.
        pick(a, png("empty.png", new byte[0]));
        await(() -> "上传失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, images(a).size());
    }

    @Test
    public void withoutStorageTheAddTileAsksForIt() {
        FeedbackActivity a = openFeedback(false);
        item(a, a.findViewById(R.id.rlImg), 0, R.id.item_img).performClick();
        TextView content = ShadowDialog.getLatestDialog().findViewById(R.id.mContent);
        assertEquals("选择照片需要存储权限", content.getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.mSure).performClick();
        // Confirming the explanation dialog requests the permission with request code 10.
        assertEquals(10, shadowOf(a).getLastRequestedPermission().requestCode);
    }

    @Test
    public void noRecordsShowTheEmptyView() {
        FeedbackRecordActivity list = Robolectric.buildActivity(FeedbackRecordActivity.class).setup().get();
        // The test waits for the list request first, so the empty view it then polls for reflects
        // the backend's reply, which has no records.
        await(() -> backend.request("api/feedback/list") != null);
        View empty = list.findViewById(R.id.tvEmpty);
        await(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, list.findViewById(R.id.rlRecord).getVisibility());
    }
}
