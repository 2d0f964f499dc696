// Stand-in for Android-PickerView (com.bigkoo.pickerview, not served): the members the app calls. A dialog with the
// layout given to the builder (its own layout is not copied) and one column of options in its "optionspicker" view.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;

import java.util.List;

public class OptionsPickerView<T> {
    private final OptionsPickerBuilder options;
    private List<T> items;
    private Dialog dialog;
    private NumberPicker column;
    private View root;

    public OptionsPickerView(OptionsPickerBuilder options) {
        this.options = options;
    }

    public void setPicker(List<T> items) {
        this.items = items;
    }

    public void show() {
        // Each show builds a new dialog and a column starting at the first option; the library
        // builds its view once and keeps the last selection between shows.
        dialog = new Dialog(options.context);
        root = LayoutInflater.from(options.context).inflate(options.layoutRes, null);
        column = new NumberPicker(options.context);
        String[] names = new String[items.size()];
        for (int i = 0; i < names.length; i++) names[i] = String.valueOf(items.get(i));
        column.setMinValue(0);
        column.setMaxValue(names.length - 1);
        column.setDisplayedValues(names);
        int slot = options.context.getResources().getIdentifier("optionspicker", "id", options.context.getPackageName());
        ViewGroup holder = root.findViewById(slot);
        holder.addView(column);
        if (options.customListener != null) options.customListener.customLayout(root);
        dialog.setContentView(root);
        dialog.setCanceledOnTouchOutside(options.outSideCancelable);
        dialog.show();
    }

    /** Hands the selected index to the builder's listener. */
    public void returnData() {
        options.listener.onOptionsSelect(column.getValue(), 0, 0, root);
    }

    public void dismiss() {
        if (dialog != null) dialog.dismiss();
    }
}
