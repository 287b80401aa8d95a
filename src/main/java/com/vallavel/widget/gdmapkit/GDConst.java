package com.vallavel.widget.gdmapkit;

import android.graphics.Color;

/**
 * Settings GDGeoFenceRoundActivity reads when it opens. The caller sets them before starting the
 * screen; onDestroy clears bMyHomeSet.
 */
public class GDConst {
    // 标题栏文字和保存按钮文字
    public static String myTitleName = "Geofence";
    public static String saveButtonName = "Save";

    // 家的位置（度）和围栏半径（米）。半径只有等于可选半径之一时才会被选中
    public static boolean bMyHomeSet = false;
    public static double myHomeLatitude = 0;
    public static double myHomeLongitude = 0;
    public static float myHomeRadiusRange = 500f;

    // 地图上围栏的边框颜色和半透明填充颜色
    public static final int STROKE_COLOR = Color.argb(180, 3, 145, 255);
    public static final int FILL_COLOR = Color.argb(60, 3, 145, 255);
}
