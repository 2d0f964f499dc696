/*
 * Robolectric tests over the app's layouts. The first walks a table of layout ids and expected
 * binding classes. It inflates each layout both by id and by binding an already inflated root, and
 * runs the bindings once with no variables set. The second test puts the bomb game layout on a
 * live activity with a real view model, then checks that the two turn buttons swap visibility
 * after a click.
 */
package app.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;

import java.time.Duration;

import androidx.activity.ComponentActivity;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.cancelaccount.ui.CancelAccountBinding;
import app.game.model.BombGameViewMode;
import app.ui.binding.*;

import com.orhanobut.hawk.Hawk;
import com.ralrivik.zyzhuanpan.R;

import feedback.databinding.layout.ActivityFeedbackBindingImpl;
import feedback.databinding.layout.ActivityFeedbackRecordBindingImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Every data-bound layout reaches its binding class through DataBindingUtil, and bound LiveData reaches the views. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DataBindingLayoutsTest {

    /**
     * The app's theme wraps the test application, so theme attributes in the layouts resolve
     * during inflation.
     */
    private final LayoutInflater inflater = LayoutInflater.from(
            new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.Theme_ZyZhuanPan));

    @Test
    public void everyLayoutInflatesToItsBinding() {
        // Each row pairs a layout id with the exact binding class generated for it; a layout
        // absent from this table is not checked.
        Object[][] layouts = {
            {R.layout.activity_code_login, LoginBindingImpl.class}, {R.layout.activity_game_bomb, GameBombBindingImpl.class},
            {R.layout.activity_game_coin, GameCoinBindingImpl.class}, {R.layout.activity_game_dice, GameDiceBindingImpl.class},
            {R.layout.activity_game_finger, TouchBindingImpl.class}, {R.layout.activity_game_poker, GamePokerBinding.class},
            {R.layout.activity_login_by_code, LoginByCodeBinding.class},
            {R.layout.activity_login_by_password, LoginByPasswordBinding.class}, {R.layout.activity_main, DrawerMainBinding.class},
            {R.layout.activity_send_code, LoginFormBinding.class}, {R.layout.activity_user_info, UserInfoBindingImpl.class},
            {R.layout.activity_welcome, WelcomeBindingImpl.class}, {R.layout.example, ExampleBindingImpl.class},
            {R.layout.fragment_found, FoundBindingImpl.class}, {R.layout.fragment_party, RecyclerBindingImpl.class},
            {R.layout.fragment_turntable, WheelPrizeBindingImpl.class}, {R.layout.game_guess_num, GameGuessNumBindingImpl.class},
            {R.layout.turn_table_edit, EditOptionBindingImpl.class}, {R.layout.turn_table_set, SettingsBindingImpl.class},
            {R.layout.activity_feedback, ActivityFeedbackBindingImpl.class},
            {R.layout.activity_feedback_record, ActivityFeedbackRecordBindingImpl.class},
            {R.layout.activity_account_cancellation, CancelAccountBinding.class},
        };
        for (Object[] layout : layouts) {
            // by layout id, as the screens inflate
            ViewDataBinding binding = DataBindingUtil.inflate(inflater, (Integer) layout[0], null, false);
            // assertSame on the class demands that exact class, so a subclass or another variant
            // of the layout would fail.
            assertSame(layout[1], binding.getClass());
            // Runs every binding expression with all variables unset, so an expression that throws
            // without data fails the test.
            binding.executePendingBindings();
            // by the root tag, as DataBindingUtil.bind finds the layout
            View root = inflater.inflate((Integer) layout[0], null, false);
            assertSame(layout[1], DataBindingUtil.bind(root).getClass());
        }
    }

    @Test
    public void bombTurnButtonsFollowTheViewModel() {
        // Hawk is set up first because nothing else in the test does, so any Hawk use while the
        // view model is built works.
        Hawk.init(RuntimeEnvironment.getApplication()).build();
        // setup drives the activity to resumed, so it counts as started when used as the lifecycle
        // owner.
        ComponentActivity activity = Robolectric.buildActivity(ComponentActivity.class).setup().get();
        GameBombBinding binding = DataBindingUtil.inflate(activity.getLayoutInflater(), R.layout.activity_game_bomb, null, false);
        // bindings rebind on a frame only while the root is attached and the owner started
        activity.setContentView(binding.getRoot());
        // Without a lifecycle owner, LiveData in the layout would not be observed and the buttons
        // would never change.
        binding.setLifecycleOwner(activity);
        binding.setViewModel(new BombGameViewMode());
        // Advancing the main looper by 100 ms lets the posted binding frame run before the
        // asserts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(View.VISIBLE, binding.secondaryButton.getVisibility());
        assertEquals(View.GONE, binding.primaryButton.getVisibility());

        // the click calls toggleEnabled; the LiveData change reaches the buttons on the next frame
        binding.secondaryButton.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(View.VISIBLE, binding.primaryButton.getVisibility());
        assertEquals(View.GONE, binding.secondaryButton.getVisibility());
    }
}
