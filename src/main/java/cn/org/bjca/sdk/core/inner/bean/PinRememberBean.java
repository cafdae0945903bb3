/*
 * PIN remembered so the user can sign without entering it. Setters fill the keep period and the
 * Base64 PIN, saveTime records the current time, pinValid checks whether it has expired, and
 * getGson serializes the object with Gson.
 */
package cn.org.bjca.sdk.core.inner.bean;

import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.Gson;

/**
 * 免密签名时保存的Pin：Base64后的Pin、保存时间和保存天数
 */
public class PinRememberBean {

    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    private int keepDay;

    private long saveTime;

    private String pinSafe;

    public void setKeepDay(int keepDay) {
        this.keepDay = keepDay;
    }

    /**
     * 记录保存的时间
     */
    public void saveTime() {
        this.saveTime = System.currentTimeMillis();
    }

    public void setPinSafe(String pinSafe) {
        this.pinSafe = pinSafe;
    }

    public String getPin() {
        return new String(Base64.decode(pinSafe, Base64.DEFAULT));
    }

    /**
     * 保存的Pin在保存天数之内有效
     */
    public boolean pinValid() {
        // Example: keepDay 7 keeps the PIN valid for 604800000 ms after saveTime. keepDay is
        // widened to long before the multiplication, so it can't overflow an int.
        return !TextUtils.isEmpty(pinSafe) && System.currentTimeMillis() < saveTime + keepDay * DAY_MILLIS;
    }

    public String getGson() {
        // Gson skips static fields, so DAY_MILLIS is not written.
        return new Gson().toJson(this);
    }
}
