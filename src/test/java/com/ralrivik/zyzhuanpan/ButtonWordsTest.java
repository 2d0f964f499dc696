/*
 * Inflates app layouts and checks that particular ImageViews were given a particular drawable
 * resource. Both sides are compared by resource entry name, so a failure shows names instead of
 * ids. assertWord finds the view, asks Robolectric's drawable shadow which resource created its
 * drawable and compares that with the expected one. The test lists every layout and view pair to
 * check.
 */
package com.ralrivik.zyzhuanpan;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Each button without art of its own shows the placeholder that carries its word. */
@RunWith(RobolectricTestRunner.class)
public class ButtonWordsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private void assertWord(int layout, String viewId, int word) {
        // Passing a FrameLayout parent without attaching gives the root proper layout params.
        View root = LayoutInflater.from(context).inflate(layout, new FrameLayout(context), false);
        // Names starting with "binding_" are matched by view tag, for views that have no id. Any
        // other name is resolved at run time as an id in the app package; getIdentifier returns 0
        // for an unknown name.
        View view = viewId.startsWith("binding_") ? root.findViewWithTag(viewId)
                : root.findViewById(context.getResources().getIdentifier(viewId, "id", context.getPackageName()));
        // Failure label, for example "activity_feedback/mBack".
        String where = context.getResources().getResourceEntryName(layout) + "/" + viewId;
        assertEquals(where, context.getResources().getResourceEntryName(word),
                context.getResources().getResourceEntryName(shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId()));
    }

    @Test
    public void everyListedButtonShowsItsWord() {
        // Every one of these layouts must show btn_back on its ivBack.
        int[] backs = {R.layout.include_title, R.layout.activity_code_login, R.layout.activity_game_bomb,
                R.layout.activity_game_coin, R.layout.activity_game_dice, R.layout.activity_game_finger,
                R.layout.activity_game_poker, R.layout.game_guess_num, R.layout.activity_login_by_password,
                R.layout.activity_send_code, R.layout.activity_web_view};
        for (int layout : backs) assertWord(layout, "ivBack", R.drawable.btn_back);
        assertWord(R.layout.activity_feedback, "mBack", R.drawable.btn_back);
        for (int layout : new int[]{R.layout.fragment_turntable, R.layout.activity_game_bomb,
                R.layout.activity_game_poker, R.layout.game_guess_num}) {
            assertWord(layout, "ivSet", R.drawable.btn_set);
        }
        assertWord(R.layout.fragment_turntable, "ivDawer", R.drawable.btn_menu);
        assertWord(R.layout.fragment_turntable, "startButton", R.drawable.btn_start);
        assertWord(R.layout.activity_wx_login, "llWxLogin", R.drawable.ic_login_wechat);
        assertWord(R.layout.activity_wx_login, "tvPhoneLogin", R.drawable.ic_login_phone);
        assertWord(R.layout.activity_game_dice, "tvDiceReduce", R.drawable.btn_minus);
        assertWord(R.layout.activity_game_dice, "tvDiceAdd", R.drawable.btn_plus);
        for (int layout : new int[]{R.layout.dialog_wechat_qr, R.layout.item_percent, R.layout.item_plain}) {
            assertWord(layout, "ivClose", R.drawable.btn_close);
        }
        assertWord(R.layout.item_feedback_img, "item_delete", R.drawable.fb_delete_img);
        // The add button in turn_table_edit is found by its tag "binding_3".
        assertWord(R.layout.turn_table_edit, "binding_3", R.drawable.btn_add);
    }
}
