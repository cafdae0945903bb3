/*
 * Binder-side data-share object: a() answers from d, a(pkg, sign) gets an IBinder from b_2, and
 * non-null actions are forwarded to i. Static state tracks the current remote cn.jiguang.b.a_2.
 * a(dataShare) swaps it and moves the death link b_2 from the old binder to the new one. Flag a is
 * set by e() and read by d().
 */
package cn.jiguang.g.a;

import android.os.Bundle;
import android.os.IBinder;

import cn.jiguang.d.b.d;
import cn.jiguang.d.d.i;
import cn.jiguang.e.c;

public final class a_2 extends cn.jiguang.b.b_2 {

  @Override
  public final boolean a() {
    return d.a().d();
  }

  @Override
  public final IBinder a(String pkg, String sign) {
    return cn.jiguang.d.d.b_2.a().c(pkg, sign);
  }

  @Override
  public final void a(String action, Bundle args) {
    if (action != null && args != null) {
      try {
        i.a().a(cn.jiguang.d.a_2.d, action, args);
      } catch (Throwable t) {
        c.c("DataShare", "onAction error:" + t.getMessage());
      }
    }
  }

  private static final IBinder.DeathRecipient c_3 = new b_2();
  private static cn.jiguang.b.a_2 b;
  private static boolean a;

  public static void a(cn.jiguang.b.a_2 dataShare) {
    if (dataShare != b) {
      if (b != null) {
        try {
          b.asBinder().unlinkToDeath(c_3, 0);
        } catch (Throwable t) {
          // Nop
        }
      }
      b = dataShare;

      try {
        b.asBinder().linkToDeath(c_3, 0);
      } catch (Throwable t) {
        // Nop
      }
    }
    // Flag a is cleared even when the same object is passed again.
    a = false;
  }

  public static cn.jiguang.b.a_2 b() {
    return b;
  }

  public static boolean c() {
    return b != null;
  }

  public static boolean d() {
    return a;
  }

  public static void e() {
    a = true;
  }
}
