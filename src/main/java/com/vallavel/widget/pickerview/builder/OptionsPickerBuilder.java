package com.vallavel.widget.pickerview.builder;

import android.content.Context;

import com.vallavel.widget.pickerview.listener.OnOptionsSelectListener;
import com.vallavel.widget.pickerview.view.OptionsPickerView;

/**
 * Collects the title and the colour around the picker, then builds an OptionsPickerView.
 */
public class OptionsPickerBuilder {
    private final Context context;
    private final OnOptionsSelectListener listener;
    private String titleText = "";
    // 选择器外部的遮罩颜色
    private int outSideColor = 0x60000000;

    public OptionsPickerBuilder(Context context, OnOptionsSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public OptionsPickerBuilder setTitleText(String titleText) {
        this.titleText = titleText;
        return this;
    }

    public OptionsPickerBuilder setOutSideColor(int outSideColor) {
        this.outSideColor = outSideColor;
        return this;
    }

    public OptionsPickerView build() {
        return new OptionsPickerView(context, listener, titleText, outSideColor);
    }
}
