/*
 * Abstract base for a periodic reporter that holds a tag, an app key, a last time and an interval.
 * a(Context, boolean) returns at once on a null context or when a() is false; otherwise it calls
 * b(Context) and then d(Context). a(Context, String, JSONObject) builds a payload from a non-null
 * JSON object and the event type through x, then passes it back to x.
 */
package cn.jiguang.d.i;

import android.content.Context;

import cn.jiguang.d.d.x;

import java.util.ArrayList;

import org.json.JSONObject;

public abstract class a_2<T> {

  protected String d_4 = "";
  protected String b;
  protected long c_3;
  protected long a;

  protected abstract void b(Context context);

  protected abstract ArrayList<cn.jiguang.d.d.a_2> c(Context context);

  /**
   * 通用的上报条件，默认允许上报
   */
  protected boolean a() {
    return true;
  }

  /**
   * 子类实现各自需要判断的条件
   * @param context
   * @return 是否应该上报数据
   * */
  protected abstract boolean a(Context context);

  public final void a(String appKey) {
    this.b = appKey;
  }

  public final void b(String tag) {
    this.d_4 = tag;
  }

  public final void b(long lastTime) {
    this.c_3 = lastTime;
  }

  public final void a(long interval) {
    // always use 1 hour as interval, the argument is ignored
    interval = 3600;
    this.a = interval;
  }

  protected void a(Context context, String eventType, JSONObject json) {
    if (json == null) {
      return;
    }
    x.a(context, x.a(context, json, eventType));
  }

  public abstract void d(Context context);

  /**
   * 尝试上报：先判断通用条件a()，
   * 强制上报或a(Context)允许时执行上报
   * ***/
  public final void a(Context context, boolean syncData) {
    if (context == null) {
      return;
    }

    if (!a()) {
      return;
    }

    // A true syncData skips the subclass's a(Context) check, so a forced call always runs b then
    // d.
    if (syncData || a(context)) {
      b(context);
      d(context);
    }
  }
}
