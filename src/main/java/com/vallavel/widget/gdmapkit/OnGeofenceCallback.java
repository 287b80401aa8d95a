/*
 * Callback through which the chosen center, radius and address are returned.
 */
package com.vallavel.widget.gdmapkit;

public interface OnGeofenceCallback {
    //设置围栏的中心点和半径和地址
    void OnSaveCallback(double latitude, double longitude, float radius, String Address);
}
