/*
 * Base binding for the wheel layout, keeping only two of its eight views: the confirm Button, and
 * the RoundTextView passed as wheelActionButton, which is stored under the name actionButton. The
 * viewModel field is written by a subclass's setViewModel and read on each of its binding passes.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.fensalia.corners.RoundTextView;
import com.ralrivik.zyzhuanpan.widgets.LuckyWheelView;

import app.game.viewmodel.ModelSelectViewModel;

public abstract class WheelPrizeBinding extends ViewDataBinding {

    public final Button confirmButton;
    public final RoundTextView actionButton;
    public ModelSelectViewModel viewModel;

    public WheelPrizeBinding(Object bindingComponent, View v, int localFieldCount, TextView currentSelect, ImageView ivDawer, Button confirmButton, ImageView ivSet, LuckyWheelView luckyWheelView, RecyclerView rvRecordList, ImageView startButton, RoundTextView wheelActionButton) {
        super(bindingComponent, v, localFieldCount);
        this.confirmButton = confirmButton;
        this.actionButton = wheelActionButton;
    }

    public abstract void setViewModel(ModelSelectViewModel viewModel);
}
