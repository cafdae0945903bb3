/*
 * Provides the shared part of the security engine: login, logout and finalizeEvn forward to the
 * wireless backend held in bacaInterface and keep the login flag in config, which isLogin reads
 * back. Subclasses supply the device and environment methods and must set bacaInterface and config
 * before these are used. The load methods hand out facade objects built on those two fields, each
 * created once and then cached.
 */
package cn.org.bjca.wsecx.core.impl;

import android.content.Context;

import cn.org.bjca.wsecx.interfaces.BJCABLEWirelessInterface;
import cn.org.bjca.wsecx.interfaces.BJCAWirelessInterface;
import cn.org.bjca.wsecx.interfaces.BluetoothKeyListener;
import cn.org.bjca.wsecx.interfaces.WSecurityEngineException;
import cn.org.bjca.wsecx.outter.IWSecurityEngine;
import cn.org.bjca.wsecx.outter.WSecXAppInterface;
import cn.org.bjca.wsecx.outter.WSecXCertContainerInterface;
import cn.org.bjca.wsecx.outter.WSecXCounterSignerInterface;
import cn.org.bjca.wsecx.outter.WSecXDataInterface;
import cn.org.bjca.wsecx.outter.WSecXDevicePinInterface;
import cn.org.bjca.wsecx.outter.res.ContainerConfig;

import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * 描述:引擎基类
 */
public abstract class WSecurityEngine implements IWSecurityEngine {

	/**
	 * Null until a subclass assigns it; while it is null, login, logout and finalizeEvn throw code
	 * 1010 and isLogin returns false.
	 */
	protected BJCAWirelessInterface bacaInterface = null;
	protected BJCABLEWirelessInterface bleInterface = null;
	/**
	 * Holds the login flag and container alias that login, isLogin, logout and finalizeEvn read
	 * and write.
	 */
	protected ContainerConfig config;

	/**
	 * Each facade is built on first request by its load method and reused afterwards.
	 */
	private WSecXAppInterface appInterface = null;
	private WSecXCertContainerInterface containerInterface = null;
	private WSecXDevicePinInterface devicePinInterface = null;
	private WSecXDataInterface dataInterface = null;
	private WSecXCounterSignerInterface counterSignerInterface = null;

	@Override
    public int login(String pin) throws WSecurityEngineException{
		// A null pin is reported as return code 1020 instead of an exception, and it is checked
		// before config and the backend.
		if(pin == null)
			return 1020;

		if(config == null) throw new WSecurityEngineException(1020, "login ContainerConfig 为空");
		if(bacaInterface == null) throw new WSecurityEngineException(1010, "请先执行 setEnv 初始化");

		int ret = bacaInterface.login(pin);
		// Only a backend result of 0 marks the container as logged in; a positive code is returned
		// unchanged and leaves the flag as it was.
		if(ret == 0){
			config.setLogin(true);
		}
		// 将底层的负数返回值映射为引擎错误码
		if(ret < 0){
			// For example, -1 becomes 1009, -2 becomes 1008, and any other negative value such as
			// -7 becomes 1006.
			if(ret == -1){
				return 1009;
			}else if(ret == -2){
				return 1008;
			}else {
				return 1006;
			}
		}
		return ret;
	}

	@Override
    public boolean isLogin(){
		// True needs every check to pass: both fields set, a non-empty container list from the
		// backend, a non-null alias, and the stored login flag; any exception while reading the
		// list or alias yields false.
		if(config == null || bacaInterface == null){
			return false;
		}

		String containerAlias;
        try {
            List<String> vc = bacaInterface.getContainerList();

            if(vc==null || vc.size()==0)
                return false;

			containerAlias = config.getContainerAlias();
        } catch (Exception e) {
            return false;
        }

		if(containerAlias == null) return false;
		return config.isLogin();
	}

	@Override
    public boolean logout() throws WSecurityEngineException{
		if(bacaInterface == null) throw new WSecurityEngineException(1010, "请先执行 init 初始化");

		// The flag is cleared before the backend call, so it stays false even if the backend
		// logout returns false or throws.
		if(config != null) config.setLogin(false);
		return bacaInterface.logout();
	}

	@Override
    public abstract int setEnv(Context c) throws WSecurityEngineException;

	@Override
    public abstract void register(Context c, BluetoothKeyListener listener);

	@Override
    public abstract List<Map<String, String>> findDevices();

	@Override
    public abstract int connectDevice(String bdAddress, String devicePin);

	@Override
    public abstract void setContainerName(String containerName);

	@Override
    public abstract Vector<String> getContainerList() throws WSecurityEngineException;


	@Override
    public abstract boolean disconnectDevice();


	@Override
    public abstract String getDeviceInfo(int infoEnum) throws WSecurityEngineException;

	@Override
    public boolean finalizeEvn() throws WSecurityEngineException{
		if(bacaInterface == null) throw new WSecurityEngineException(1010, "请先执行 init 初始化");
		
		// As in logout, the flag is cleared first, whatever the backend finalize call returns or
		// throws.
		if(config != null) config.setLogin(false);
		return bacaInterface.finalizeEnv();
	}


	@Override
    public WSecXAppInterface loadWSecXAppInterface(){
		// The facade keeps the bacaInterface and config references held at this first call, so
		// reassigning those fields later does not reach an already cached instance; the other load
		// methods behave the same way.
		if(appInterface == null)
			appInterface = new WSecXAppInterfaceImpl(bacaInterface, config);
		return appInterface;
	}
	/**
	 * 证书容器管理接口
	 * @return WSecXCertContainerInterface
	 */
	@Override
    public WSecXCertContainerInterface loadWSecXCertContainerInterface(){
		if(containerInterface == null)
			containerInterface = new WSecXCertContainerInterfaceImpl(bacaInterface, config);
		return containerInterface;
	}
	/**
	 * 设备PIN码接口
	 * @return WSecXDevicePinInterface
	 */
	@Override
    public WSecXDevicePinInterface loadWSecXDevicePinInterface(){
		if(devicePinInterface == null)
			devicePinInterface = new WSecXDevicePinInterfaceImpl(bacaInterface, config);
		return devicePinInterface;
	}
	/**
	 * 数据接口
	 * @return WSecXDataInterface
	 */
	@Override
    public WSecXDataInterface loadWSecXDataInterface(){
		if(dataInterface == null)
			dataInterface = new WSecXDataInterfaceImpl(bacaInterface, config);
		return dataInterface;
	}
	/**
	 * 会签接口
	 * @return WSecXCounterSignerInterface
	 */
	@Override
    public WSecXCounterSignerInterface loadWSecXCounterSignerInterface(){
		if(counterSignerInterface == null)
			counterSignerInterface = new WSecXCounterSignerInterfaceImpl(bacaInterface, config);
		return counterSignerInterface;
	}

	/**
	 * 加载保存数据环境
	 * 
	 * @throws WSecurityEngineException
	 */
	protected abstract void loadContext() throws WSecurityEngineException;

}
