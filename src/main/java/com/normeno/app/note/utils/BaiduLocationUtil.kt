/*
 * Wraps a Baidu LocationClient that reports fixes to an MListener, either once or repeatedly
 * depending on mSingle. start() tears down any running client and fills in a default option when
 * none was given. It then creates, configures and starts a fresh client with the shared
 * mLocationListener. Each result is sorted by locType into onGetLocation or onGetLocationFail.
 */
package com.normeno.app.note.utils

import android.annotation.SuppressLint
import com.baidu.location.BDAbstractLocationListener
import com.baidu.location.BDLocation
import com.baidu.location.LocationClient
import com.baidu.location.LocationClientOption
import com.normeno.app.note.MyApplication

/**
 * 百度地图定位
 */
class BaiduLocationUtil(var mSingle: Boolean,var mLocationClientOption:LocationClientOption?,var mListener:MListener){
    /**
     * A null option here makes start() build the default one.
     */
    constructor(mSingle: Boolean,mListener: MListener):this(mSingle,null,mListener);
    constructor(mListener: MListener):this(true,null,mListener);

    /**
     * Non-null only between start() and stop(), so stop() uses it as the running flag.
     */
    private var mLocationClient:LocationClient?=null;

    private val mLocationListener:BDAbstractLocationListener= object :BDAbstractLocationListener(){
        override fun onReceiveLocation(bdLocation: BDLocation) {
            // Stopping before dispatch leaves mLocationClient null when the listener runs, so the
            // listener may call start() again.
            if(mSingle)stop()
            // Only GPS and network fixes count as success, and every other locType goes to
            // onGetLocationFail.
            when (bdLocation.locType) {
                BDLocation.TypeGpsLocation, BDLocation.TypeNetWorkLocation -> mListener.onGetLocation(bdLocation)
                else -> mListener.onGetLocationFail()
            }
        }
    };

    interface MListener{
        fun onGetLocation(bdLocation: BDLocation);
        fun onGetLocationFail();
    }

    private fun getDefaultOption(): LocationClientOption {
        val option: LocationClientOption = LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy); // 可选，设置定位模式，默认高精度 LocationMode.Hight_Accuracy 高精度; LocationMode. Battery_Saving 低功耗; LocationMode. Device_Sensors 仅使用设备;
        option.setCoorType("GCJ02"); // 可选，设置返回经纬度坐标类型，默认gcj02 gcj02 国测局坐标；bd09ll 百度经纬度坐标；bd09 百度墨卡托坐标；海外地区定位，无需设置坐标类型，统一返回wgs84类型坐标
        // The non-zero span asks for repeated fixes, so with mSingle false callbacks keep coming
        // until stop().
        option.setScanSpan(1000); // 可选，设置发起定位请求的间隔，int类型，单位ms 如果设置为0.则代表单次定位，即仅定位一次，默认为0   如果设置非0，需设置1000ms以上才有效
        option.setOpenGps(true); // 可选，设置是否使用gps，默认false 使用高精度和仅用设备两种定位模式的，参数必须设置为true
        option.setLocationNotify(true); // 可选，设置是否当GPS有效时按照1S/1次频率输出GPS结果，默认false
        option.setIgnoreKillProcess(false); // 可选，定位SDK内部是一个service，并放到了独立进程。 设置是否在stop的时候杀死这个进程，默认（建议）不杀死，即setIgnoreKillProcess(true)
        option.SetIgnoreCacheException(false); // 可选，设置是否收集Crash信息，默认收集，即参数为false
        option.setWifiCacheTimeOut(5*60*1000); // 可选，设置WiFi缓存的有效期，超出有效期会先重新扫描WiFi，然后定位
        option.setEnableSimulateGps(false); // 可选，设置是否需要过滤GPS仿真结果，默认需要，即参数为false
        option.addrType = "all"; // 可选，参考addrType参数的解释说明
        return option;
    }

    @SuppressLint("ServiceCast")
    fun start() {
        // Clears any previous client so two clients never share mLocationListener.
        stop();
        // The default is stored back, so later starts reuse it, and an option from the caller is
        // never replaced.
        if(mLocationClientOption==null)mLocationClientOption=getDefaultOption();
        mLocationClient = LocationClient(MyApplication.getContext());
        mLocationClient?.registerLocationListener(mLocationListener);
        mLocationClient?.setLocOption(mLocationClientOption);
        mLocationClient?.start()
    }

    fun stop() {
        if (mLocationClient != null) {
            mLocationClient?.unRegisterLocationListener(mLocationListener);
            mLocationClient?.stop();
            mLocationClient = null;
        }
    }

}
