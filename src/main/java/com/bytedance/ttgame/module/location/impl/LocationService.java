package com.bytedance.ttgame.module.location.impl;

import android.app.Application;

import com.bytedance.bdlocation.client.BDLocationConfig;

/**
 * The service that the host creates and registers as ILocationService. Starting it also starts the
 * location SDK and applies the app settings' location block to it.
 */
public class LocationService extends LocationServiceCom {

    /**
     * The order matters: requestLocationSetting applies the settings' location block to
     * BDLocationConfig, so it runs after BDLocationConfig.init.
     */
    @Override
    public void initLocationSDK(Application context) {
        super.initLocationSDK(context);
        BDLocationConfig.init(mContext);
        requestLocationSetting();
    }
}
