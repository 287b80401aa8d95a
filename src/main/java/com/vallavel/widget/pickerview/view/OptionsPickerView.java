package com.vallavel.widget.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.vallavel.widget.pickerview.listener.OnOptionsSelectListener;

import java.util.List;

/**
 * One-column option picker shown at the bottom of a full-screen dialog: a title, the confirm
 * button and a wheel of the options. Confirm closes it and hands the chosen index to the
 * listener; a tap outside or back closes it without a choice.
 */
public class OptionsPickerView {
    private final Dialog dialog;
    private final NumberPicker wheel;

    public OptionsPickerView(Context context, final OnOptionsSelectListener listener, String titleText,
                             int outSideColor) {
        // Light theme for the views so the dark text shows on the white panel.
        Context themed = new android.view.ContextThemeWrapper(context, android.R.style.Theme_DeviceDefault_Light);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);

        TextView title = new TextView(themed);
        title.setText(titleText);
        title.setTextColor(Color.BLACK);
        title.setTextSize(17);
        title.setPadding(padding, 0, padding, 0);
        Button confirm = new Button(themed);
        confirm.setText(android.R.string.ok);
        LinearLayout bar = new LinearLayout(themed);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(confirm);

        wheel = new NumberPicker(themed);
        // 不弹出输入法，只能滚动选择
        wheel.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);

        LinearLayout panel = new LinearLayout(themed);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackgroundColor(Color.WHITE);
        // Clickable so taps on the panel do not reach the outside area below it.
        panel.setClickable(true);
        panel.addView(bar);
        panel.addView(wheel);

        FrameLayout outside = new FrameLayout(themed);
        outside.setBackgroundColor(outSideColor);
        outside.addView(panel, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.setContentView(outside);
        outside.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                listener.onOptionsSelect(wheel.getValue(), 0, 0, v);
            }
        });
    }

    /**
     * Shows the options as text, one row each.
     */
    public void setPicker(List<?> options) {
        String[] labels = new String[options.size()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = String.valueOf(options.get(i));
        }
        // The old labels go first, or a shorter list would not fit the old range.
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(labels.length - 1);
        wheel.setDisplayedValues(labels);
        wheel.setWrapSelectorWheel(false);
    }

    public void setSelectOptions(int option1) {
        wheel.setValue(option1);
    }

    public void show() {
        dialog.show();
    }
}
