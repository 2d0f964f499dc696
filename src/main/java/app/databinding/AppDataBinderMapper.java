/*
 * Maps this app's data-binding layouts to their generated binding classes and back to their view
 * tags. getDataBinder turns a resource layout id into a local index through
 * INTERNAL_LAYOUT_ID_LOOKUP, checks the root view's tag against the one expected string for that
 * layout, and builds the matching binding. getLayoutId goes the other way through
 * InnerLayoutIdLookup, and convertBrIdToString reads InnerBrLookup. Layouts from library and
 * feature modules are left to the mappers returned by collectDependencies. The two lookup tables
 * and the tag strings in the switch name the same 19 layouts and must be kept in step.
 */
package app.databinding;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;

import app.ui.binding.UserInfoBindingImpl;
import app.ui.binding.SettingsBindingImpl;
import app.ui.binding.DrawerMainBinding;
import app.ui.binding.EditOptionBindingImpl;
import app.ui.binding.GameDiceBindingImpl;
import app.ui.binding.GameCoinBindingImpl;
import app.ui.binding.GameGuessNumBindingImpl;
import app.ui.binding.ExampleBindingImpl;
import app.ui.binding.LoginByPasswordBinding;
import app.ui.binding.LoginBindingImpl;
import app.ui.binding.LoginByCodeBinding;
import app.ui.binding.LoginFormBinding;
import app.ui.binding.GameBombBindingImpl;
import app.ui.binding.WelcomeBindingImpl;
import app.ui.binding.GamePokerBinding;
import app.ui.binding.RecyclerBindingImpl;
import app.ui.binding.FoundBindingImpl;
import app.ui.binding.TouchBindingImpl;
import app.ui.binding.WheelPrizeBindingImpl;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AppDataBinderMapper extends DataBinderMapper {
  /**
   * Local indices run 1 to 19 and are used only as switch keys; none is 0, because
   * SparseIntArray.get returns 0 for an absent key, so 0 means the layout id is not one of this
   * mapper's.
   */
  private static final int LAYOUT_ACTIVITYCODELOGIN = 1;

  private static final int LAYOUT_ACTIVITYGAMEBOMB = 2;

  private static final int LAYOUT_ACTIVITYGAMECOIN = 3;

  private static final int LAYOUT_ACTIVITYGAMEDICE = 4;

  private static final int LAYOUT_ACTIVITYGAMEFINGER = 5;

  private static final int LAYOUT_ACTIVITYGAMEPOKER = 6;

  private static final int LAYOUT_ACTIVITYLOGINBYCODE = 7;

  private static final int LAYOUT_ACTIVITYLOGINBYPASSWORD = 8;

  private static final int LAYOUT_ACTIVITYMAIN = 9;

  private static final int LAYOUT_ACTIVITYSENDCODE = 10;

  private static final int LAYOUT_ACTIVITYUSERINFO = 11;

  private static final int LAYOUT_ACTIVITYWELCOME = 12;

  private static final int LAYOUT_EXAMPLE = 13;

  private static final int LAYOUT_FRAGMENTFOUND = 14;

  private static final int LAYOUT_FRAGMENTPARTY = 15;

  private static final int LAYOUT_FRAGMENTTURNTABLE = 16;

  private static final int LAYOUT_GAMEGUESSNUM = 17;

  private static final int LAYOUT_TURNTABLEEDIT = 18;

  private static final int LAYOUT_TURNTABLESET = 19;

  /**
   * Resource layout ids are large and not contiguous, so this table turns each one into the small
   * local index that the switch in getDataBinder works on. Its initial capacity of 19 equals the
   * number of entries put in below.
   */
  public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(19);

  static {
    // Each put pairs one R.layout id with its LAYOUT_ constant; a layout added here also needs a
    // case in getDataBinder and a tag entry in InnerLayoutIdLookup, or it will map to a case that
    // does nothing and fall through to null.
    INTERNAL_LAYOUT_ID_LOOKUP.put(app.lbquant.R.layout.activity_code_login, LAYOUT_ACTIVITYCODELOGIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(app.lbquant.R.layout.activity_game_bomb, LAYOUT_ACTIVITYGAMEBOMB);
    INTERNAL_LAYOUT_ID_LOOKUP.put(app.lbquant.R.layout.activity_game_coin, LAYOUT_ACTIVITYGAMECOIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(app.lbquant.R.layout.activity_game_dice, LAYOUT_ACTIVITYGAMEDICE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(app.lbquant.R.layout.activity_game_finger, LAYOUT_ACTIVITYGAMEFINGER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(app.lbquant.R.layout.activity_game_poker, LAYOUT_ACTIVITYGAMEPOKER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(app.lbquant.R.layout.activity_login_by_code, LAYOUT_ACTIVITYLOGINBYCODE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(app.lbquant.R.layout.activity_login_by_password, LAYOUT_ACTIVITYLOGINBYPASSWORD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(app.lbquant.R.layout.activity_main, LAYOUT_ACTIVITYMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(app.lbquant.R.layout.activity_send_code, LAYOUT_ACTIVITYSENDCODE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(app.lbquant.R.layout.activity_user_info, LAYOUT_ACTIVITYUSERINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(app.lbquant.R.layout.activity_welcome, LAYOUT_ACTIVITYWELCOME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(app.lbquant.R.layout.example, LAYOUT_EXAMPLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(app.lbquant.R.layout.fragment_found, LAYOUT_FRAGMENTFOUND);
    INTERNAL_LAYOUT_ID_LOOKUP.put(app.lbquant.R.layout.fragment_party, LAYOUT_FRAGMENTPARTY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(app.lbquant.R.layout.fragment_turntable, LAYOUT_FRAGMENTTURNTABLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(app.lbquant.R.layout.game_guess_num, LAYOUT_GAMEGUESSNUM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(app.lbquant.R.layout.turn_table_edit, LAYOUT_TURNTABLEEDIT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(app.lbquant.R.layout.turn_table_set, LAYOUT_TURNTABLESET);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read before the switch, so a missing tag is reported the same way for every
      // known layout.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // The binding class names do not follow the layout names: activity_send_code builds
      // LoginFormBinding, activity_main builds DrawerMainBinding and fragment_party builds
      // RecyclerBindingImpl, so check the case and not the name when changing one.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYCODELOGIN: {
          // Strings are compared with equals on the literal, which also keeps a non-String tag
          // from matching and sends it to the exception below.
          if("layout/activity_code_login_0".equals(tag)) {
            return new LoginBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_code_login is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYGAMEBOMB: {
          if("layout/activity_game_bomb_0".equals(tag)) {
            return new GameBombBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_game_bomb is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYGAMECOIN: {
          if("layout/activity_game_coin_0".equals(tag)) {
            return new GameCoinBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_game_coin is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYGAMEDICE: {
          if("layout/activity_game_dice_0".equals(tag)) {
            return new GameDiceBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_game_dice is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYGAMEFINGER: {
          if("layout/activity_game_finger_0".equals(tag)) {
            return new TouchBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_game_finger is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYGAMEPOKER: {
          if("layout/activity_game_poker_0".equals(tag)) {
            return new GamePokerBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_game_poker is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYLOGINBYCODE: {
          if("layout/activity_login_by_code_0".equals(tag)) {
            return new LoginByCodeBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_login_by_code is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYLOGINBYPASSWORD: {
          if("layout/activity_login_by_password_0".equals(tag)) {
            return new LoginByPasswordBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_login_by_password is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMAIN: {
          if("layout/activity_main_0".equals(tag)) {
            return new DrawerMainBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSENDCODE: {
          if("layout/activity_send_code_0".equals(tag)) {
            return new LoginFormBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_send_code is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYUSERINFO: {
          if("layout/activity_user_info_0".equals(tag)) {
            return new UserInfoBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_user_info is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYWELCOME: {
          if("layout/activity_welcome_0".equals(tag)) {
            return new WelcomeBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_welcome is invalid. Received: " + tag);
        }
        case  LAYOUT_EXAMPLE: {
          if("layout/example_0".equals(tag)) {
            return new ExampleBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for example is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTFOUND: {
          if("layout/fragment_found_0".equals(tag)) {
            return new FoundBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_found is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPARTY: {
          if("layout/fragment_party_0".equals(tag)) {
            return new RecyclerBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_party is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTTURNTABLE: {
          if("layout/fragment_turntable_0".equals(tag)) {
            return new WheelPrizeBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_turntable is invalid. Received: " + tag);
        }
        case  LAYOUT_GAMEGUESSNUM: {
          if("layout/game_guess_num_0".equals(tag)) {
            return new GameGuessNumBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for game_guess_num is invalid. Received: " + tag);
        }
        case  LAYOUT_TURNTABLEEDIT: {
          if("layout/turn_table_edit_0".equals(tag)) {
            return new EditOptionBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for turn_table_edit is invalid. Received: " + tag);
        }
        case  LAYOUT_TURNTABLESET: {
          if("layout/turn_table_set_0".equals(tag)) {
            return new SettingsBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for turn_table_set is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for ids not in INTERNAL_LAYOUT_ID_LOOKUP, since every known index either
    // returns a binding or throws.
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // The keys here are the same literals that getDataBinder compares against, so renaming a tag
    // in one place without the other makes the two directions disagree.
    final Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * Maps the local BR ids 0, 1 and 2 to the names "_all", "viewModel" and "vm" for
   * convertBrIdToString.
   */
  public static class InnerBrLookup {
    public static final SparseArray<String> sKeys = new SparseArray(3);
    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "viewModel");
      sKeys.put(2, "vm");
    }
  }

  public static class InnerLayoutIdLookup {
    /**
     * Tag string to resource layout id, used only by getLayoutId. It holds the same 19 layouts as
     * INTERNAL_LAYOUT_ID_LOOKUP, with capacity set to match.
     */
    public static final HashMap<String, Integer> sKeys = new HashMap(19);
    static {
      sKeys.put("layout/activity_code_login_0", app.lbquant.R.layout.activity_code_login);
      sKeys.put("layout/activity_game_bomb_0", app.lbquant.R.layout.activity_game_bomb);
      sKeys.put("layout/activity_game_coin_0", app.lbquant.R.layout.activity_game_coin);
      sKeys.put("layout/activity_game_dice_0", app.lbquant.R.layout.activity_game_dice);
      sKeys.put("layout/activity_game_finger_0", app.lbquant.R.layout.activity_game_finger);
      sKeys.put("layout/activity_game_poker_0", app.lbquant.R.layout.activity_game_poker);
      sKeys.put("layout/activity_login_by_code_0", app.lbquant.R.layout.activity_login_by_code);
      sKeys.put("layout/activity_login_by_password_0", app.lbquant.R.layout.activity_login_by_password);
      sKeys.put("layout/activity_main_0", app.lbquant.R.layout.activity_main);
      sKeys.put("layout/activity_send_code_0", app.lbquant.R.layout.activity_send_code);
      sKeys.put("layout/activity_user_info_0", app.lbquant.R.layout.activity_user_info);
      sKeys.put("layout/activity_welcome_0", app.lbquant.R.layout.activity_welcome);
      sKeys.put("layout/example_0", app.lbquant.R.layout.example);
      sKeys.put("layout/fragment_found_0", app.lbquant.R.layout.fragment_found);
      sKeys.put("layout/fragment_party_0", app.lbquant.R.layout.fragment_party);
      sKeys.put("layout/fragment_turntable_0", app.lbquant.R.layout.fragment_turntable);
      sKeys.put("layout/game_guess_num_0", app.lbquant.R.layout.game_guess_num);
      sKeys.put("layout/turn_table_edit_0", app.lbquant.R.layout.turn_table_edit);
      sKeys.put("layout/turn_table_set_0", app.lbquant.R.layout.turn_table_set);
    }
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    List<DataBinderMapper> result = new ArrayList<DataBinderMapper>(4);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new app.module.feature.FeatureDataBinderMapper());
    result.add(new feedback.databinding.FeedbackDataBinderMapper());
    result.add(new com.prinorio.lb_common.DataBinderMapperImpl());
    return result;
  }

  @Override
  public String convertBrIdToString(int localId) {
    return InnerBrLookup.sKeys.get(localId);
  }
}
