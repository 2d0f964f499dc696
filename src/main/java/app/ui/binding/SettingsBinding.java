package app.ui.binding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.fensalia.corners.RoundLinearLayout;

import app.game.viewmodel.DefaultDataViewModel;

/**
 * Base binding for the settings layout.
 */
public abstract class SettingsBinding extends ViewDataBinding {

    public final ConstraintLayout rootLayout;

    public SettingsBinding(Object bindingComponent, View v, int localFieldCount, CheckBox checkVoiceView, ConstraintLayout fileLayout, View fileLine, RoundLinearLayout fileView, NestedScrollView scrollView, RecyclerView audioView, RecyclerView backgroundView, RecyclerView voiceView, LinearLayout headerLayout, TextView language, View languageLine, TextView cacheSize, View cacheLine, TextView checkVersion, View versionLine) {
        super(bindingComponent, v, localFieldCount);
        // rootLayout holds the fileLayout argument, not the root view v. The other views passed in
        // are not stored.
        this.rootLayout = fileLayout;
    }

    public abstract void setViewModel(DefaultDataViewModel viewModel);
}
