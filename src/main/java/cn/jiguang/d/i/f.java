/*
 * Lazily created singleton that owns one e and one h. a(Context) configures both once from the app
 * key and stored values. a(Context, boolean) queues a g built from itself through
 * JCoreInterface.asyncExecute and swallows any failure.
 */
package cn.jiguang.d.i;

import android.content.Context;

import cn.jiguang.api.JCoreInterface;
import cn.jiguang.api.SdkType;
import cn.jpush.android.service.DownloadProvider;

import java.util.concurrent.atomic.AtomicBoolean;

public class f {

  private static volatile f d_4;

  e a = null;
  h b = null;
  private AtomicBoolean c = new AtomicBoolean(false);

  private f() {
    a = new e();
    b = new h();
  }


  public static f a() {
    if (d_4 == null) {
      synchronized (f.class) {
        if (d_4 == null) {
          d_4 = new f();
        }
      }
    }
    return d_4;
  }

  public final void a(Context context) {
    // c is set only at the end, after both e and h are configured, and every later call returns
    // here.
    if (c.get()) {
      return;
    }

    String appKey = cn.jiguang.d.a_2.b(context);
    // A missing app key becomes an empty string before it reaches e and h.
    if (appKey == null) {
      appKey = "";
    }

    a.c(JCoreInterface.getDaemonAction());
    a.d("cn.jpush.android.service.PushService");
    a.a(DownloadProvider.class);
    a.a(3600L);
    long lastTime = cn.jiguang.d.a.d.c(context);
    a.b(lastTime);
    a.a(appKey);

    b.a(3600L);
    b.b(cn.jiguang.d.d.b_2.a().d(SdkType.JPUSH.name(), ""));
    b.a(appKey);

    c.set(true);
  }

  public final void a(Context context, final boolean report) {
    try {
      JCoreInterface.asyncExecute(new g(this, context, report));
    } catch (Throwable t) {
      // Nop
    }
  }

  public final e b() {
    return a;
  }

  public final h c() {
    return b;
  }

}
