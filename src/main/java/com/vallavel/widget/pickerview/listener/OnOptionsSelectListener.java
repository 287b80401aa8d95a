package com.vallavel.widget.pickerview.listener;

import android.view.View;

/**
 * Hears the confirmed choice: the index in each column (unused columns give 0) and the view that
 * confirmed it.
 */
public interface OnOptionsSelectListener {
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
