/*
 * Drives the member profile screen against the inherited test backend. Each test logs in or plants
 * a session member, opens UserInfoActivity and acts through its rows. It then checks the screen,
 * what the backend recorded and LoginSession.INSTANCE. The avatar tests stand in for the picture
 * picker: they write a PNG to the cache directory and hand it to the selector's result listener,
 * then run the real cropper activity and feed its result back, so the app's own crop and scaling
 * produce the upload. Native graphics mode keeps real pixel values, which the colour checks on the
 * uploaded and displayed image depend on.
 */
package com.ralrivik.zyzhuanpan.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.TextView;

import app.user.member.MemberInfo;
import app.user.session.LoginSession;

import com.luck.picture.lib.config.SelectorProviders;
import com.luck.picture.lib.entity.LocalMedia;
import com.ralrivik.zyzhuanpan.R;
import com.ralrivik.zyzhuanpan.features.home.view.MainActivity;
import com.ralrivik.zyzhuanpan.features.user.view.UserInfoActivity;
import com.yalantis.ucrop.UCropActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

// Real pixels, to see the uploaded picture on screen.
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UserInfoTest extends AccountTest {
    /**
     * Its last four digits, 5678, are expected back in the displayed name "用户5678", and the same
     * number keys the backend's member record in every lookup.
     */
    private static final String PHONE = "13600005678";
    /**
     * Static so it keeps counting across test instances; each pick advances the main looper clock
     * by one hour more than the last, so the gap between picks only grows.
     */
    private static int picks;

    @Test
    public void showsTheMemberAndUploadsTheCroppedAvatar() throws Exception {
        loginWithPassword(PHONE);
        UserInfoActivity info = open(UserInfoActivity.class, new Intent());
        assertEquals("用户5678", text(info, R.id.tvName));
        assertEquals(PHONE, text(info, R.id.tvPhone));
        // Any WeChat text other than the bound label passes, since this member has not bound yet.
        assertFalse("已绑定".equals(text(info, R.id.tvWx)));

        // The 300x200 source gives a 200x200 centred square crop, which is under the 500 limit and
        // so should upload without scaling.
        pickAndCrop(info, 300, 200);
        // The upload completes asynchronously, so the test polls until the backend holds a
        // non-empty avatar for this phone.
        await(() -> !backend.member(PHONE).avatar.isEmpty());
        String url = backend.member(PHONE).avatar;
        // The stored URL must lie under the backend's files/ path.
        assertTrue(url.startsWith(backend.url() + "files/"));
        // the app takes the new avatar into its session once the answer reaches the main thread
        await(() -> url.equals(LoginSession.INSTANCE.getMember().getAvatar()));
        // cropped square around the centre (the red part), at its own size under 500x500
        BufferedImage uploaded = ImageIO.read(new URL(url));
        assertEquals(200, uploaded.getWidth());
        assertEquals(200, uploaded.getHeight());
        // Pixels (1,1) and (198,198) sit just inside opposite corners of the 200x200 result. Both
        // are red only if the blue strips of the source were cut away; in a 300 wide source those
        // are x 0..50 and 250..300.
        for (int corner : new int[]{uploaded.getRGB(1, 1), uploaded.getRGB(198, 198)}) {
            // Thresholds rather than exact channel values allow small colour shifts in the round
            // trip.
            assertTrue(Color.red(corner) > 200 && Color.blue(corner) < 50);
        }
        // the screen loads the uploaded (red) picture from that URL
        ImageView avatar = info.findViewById(R.id.ivAvatar);
        // centre gives 0 while the drawable is not yet a bitmap, and 0 has red 0, so the wait runs
        // until the loaded picture is set.
        await(() -> Color.red(centre(avatar.getDrawable())) > 240 && Color.green(centre(avatar.getDrawable())) < 16);

        // a larger picture is scaled down to 500x500
        pickAndCrop(info, 1200, 800);
        // The 1200x800 source gives an 800x800 centre crop, which must come back as 500x500. The
        // wait compares with the first URL held in url, so it ends only once a new upload has
        // replaced it.
        await(() -> !url.equals(backend.member(PHONE).avatar));
        uploaded = ImageIO.read(new URL(backend.member(PHONE).avatar));
        assertEquals(500, uploaded.getWidth());
        assertEquals(500, uploaded.getHeight());
    }

    @Test
    public void aMemberWithoutPhoneOrNicknameIsShown() {
        // An empty MemberInfo with the logged-in flag set directly, without a login, so the screen
        // gets a member with no phone and no nickname.
        LoginSession.INSTANCE.setMember(new MemberInfo());
        LoginSession.INSTANCE.setLoggedIn(true);
        UserInfoActivity info = open(UserInfoActivity.class, new Intent());
        // With no phone the name falls back to the bare prefix, with no digits.
        assertEquals("用户", text(info, R.id.tvName));
    }

    @Test
    public void aFailedUploadShowsTheTip() throws Exception {
        loginWithPassword(PHONE);
        UserInfoActivity info = open(UserInfoActivity.class, new Intent());
        // With the backend stopped, the upload fails, and the retry tip string must become the
        // latest toast.
        backend.stop();
        pickAndCrop(info, 64, 64);
        await(() -> info.getString(R.string.qish_this_avatar_again).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void theChosenGenderIsSavedAndShown() {
        loginWithPassword(PHONE);
        UserInfoActivity info = open(UserInfoActivity.class, new Intent());
        // Option 1 of the picker must read "女" on the row, in the backend record and in the
        // session member alike.
        chooseGender(info, 1);
        await(() -> "女".equals(text(info, R.id.tvGender)));
        assertEquals("女", backend.member(PHONE).gender);
        assertEquals("女", LoginSession.INSTANCE.getMember().getGender());
    }

    @Test
    public void aGenderChosenAfterBindingWeChatKeepsTheBinding() throws Exception {
        LoginHubTest.installWeChat();
        loginWithPassword(PHONE);
        UserInfoActivity info = open(UserInfoActivity.class, new Intent());
        chooseGender(info, 1);
        await(() -> "女".equals(text(info, R.id.tvGender)));
        info.findViewById(R.id.llWx).performClick();
        // Answers the pending WeChat request with its own code, distinct from the other binding
        // test's.
        wechatAnswers("wx-row-2", 0);
        await(() -> "已绑定".equals(text(info, R.id.tvWx)));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the row ignores taps within 1 s
        // Saving a gender after binding must not drop the binding: the session's gender changes to
        // option 2, "保密", while wxStatus stays "yes".
        chooseGender(info, 2);
        await(() -> "保密".equals(LoginSession.INSTANCE.getMember().getGender()));
        assertEquals("yes", LoginSession.INSTANCE.getMember().getWxStatus());
    }

    /**
     * Taps the gender row and sets the first child of the optionspicker container, a NumberPicker,
     * to the given index, then submits. ShadowDialog.getLatestDialog must be the picker just
     * shown, so no other dialog may open between the tap and the lookup.
     */
    private static void chooseGender(UserInfoActivity info, int option) {
        info.findViewById(R.id.llGender).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        ((NumberPicker) ((android.view.ViewGroup) picker.findViewById(R.id.optionspicker)).getChildAt(0)).setValue(option);
        picker.findViewById(R.id.btnSubmit).performClick();
    }

    @Test
    public void theWeChatRowBindsTheMember() throws Exception {
        LoginHubTest.installWeChat();
        loginWithPassword(PHONE);
        UserInfoActivity info = open(UserInfoActivity.class, new Intent());
        info.findViewById(R.id.llWx).performClick();
        // The tap must launch an activity in the com.tencent.mm package, taken from the
        // application's queue of started activities.
        assertEquals("com.tencent.mm",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getPackageName());
        wechatAnswers("wx-row-1", 0);
        await(() -> "已绑定".equals(text(info, R.id.tvWx)));
        // The answered code must reach the bind endpoint, and the WeChat login endpoint must not
        // be called, so binding never starts a fresh login.
        assertEquals("wx-row-1", backend.request("login/bindwechat").params.get("code"));
        assertNull(backend.request("login/wechat"));
        // Once bound, the row is disabled and cannot start a second binding.
        assertFalse(info.findViewById(R.id.llWx).isEnabled());
    }

    @Test
    public void logoutClearsTheSessionAndHomeShowsLoggedOut() {
        loginWithPassword(PHONE);
        MainActivity main = open(MainActivity.class, new Intent());
        main.findViewById(R.id.ivHead).performClick();
        UserInfoActivity info = follow(main, UserInfoActivity.class);
        info.findViewById(R.id.btLoginOut).performClick();
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.mConfirm)); // the dialog's confirm reacts to the touch
        // Confirming logout finishes the profile screen, clears the login flag and the member, and
        // shows the home screen's logged-out view at once. Only the login/out request is awaited,
        // since it may arrive later.
        assertTrue(info.isFinishing());
        assertFalse(LoginSession.INSTANCE.isLoggedIn());
        assertNull(LoginSession.INSTANCE.getMember());
        assertEquals(View.VISIBLE, main.findViewById(R.id.viewCheckLogin).getVisibility());
        await(() -> backend.request("login/out") != null);
    }

    /** Plays the picture picker (a picture of that size chosen) and the cropper, as their activities return. */
    private void pickAndCrop(UserInfoActivity info, int width, int height) throws Exception {
        // The same cache path is overwritten on every pick, so both picks in one test reuse it.
        File picture = new File(info.getCacheDir(), "picked.png");
        // red in the middle square, blue at the sides that a centred square crop cuts off
        Bitmap red = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // A blue background, then a red square of side min(width, height) centred on it; for
        // 300x200 the square spans x 50..250 over the full height.
        red.eraseColor(Color.BLUE);
        int side = Math.min(width, height);
        Paint paint = new Paint();
        paint.setColor(Color.RED);
        // Dividing by 2f keeps half-pixel edges when width and height differ by an odd amount.
        new Canvas(red).drawRect((width - side) / 2f, (height - side) / 2f, (width + side) / 2f, (height + side) / 2f, paint);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // PNG is lossless and ignores the quality value, so the app receives exactly these
            // colours.
            red.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // the picker ignores taps within 600 ms of the last (of any test): the device has been up a while
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(++picks));
        info.findViewById(R.id.llAvatar).performClick();
        LocalMedia media = new LocalMedia();
        media.setRealPath(picture.getPath());
        ArrayList<LocalMedia> chosen = new ArrayList<>();
        chosen.add(media);
        // Calls the result listener held on the selector's shared config with a one-item list, in
        // place of a user choosing in the picker UI.
        SelectorProviders.getInstance().getSelectorConfig().onResultCallListener.onResult(chosen);

        // The app must have started the cropper for result. Its intent is used to build and run
        // UCropActivity, whose result code and intent are then handed back to the profile screen
        // as that request's result.
        ShadowActivity.IntentForResult crop = shadowOf(info).getNextStartedActivityForResult();
        UCropActivity cropper = Robolectric.buildActivity(UCropActivity.class, crop.intent).setup().get();
        shadowOf(info).receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
    }

    private static void tap(View v) {
        // A DOWN then UP at (0,0) with event time 0, dispatched straight to the view, for views
        // that react to touch events rather than to performClick.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    private static int centre(Drawable d) {
        // Any drawable that is not a BitmapDrawable, including null, gives 0, which fails the red
        // check in the caller's wait.
        if (!(d instanceof BitmapDrawable)) return 0;
        Bitmap b = ((BitmapDrawable) d).getBitmap();
        // The middle pixel, for example (100,100) on a 200x200 bitmap.
        return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
    }

    private static String text(Activity screen, int id) {
        // Casts the found view to TextView, so the id must name a TextView or a subclass on that
        // screen.
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
