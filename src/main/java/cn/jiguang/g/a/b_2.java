/*
 * When the linked binder dies, it passes false to a_2.a and to d.c.
 */
package cn.jiguang.g.a;

import android.os.IBinder;

import cn.jiguang.d.a.d;

final class b_2 implements IBinder.DeathRecipient {

  @Override
  public final void binderDied() {
    cn.jiguang.d.a_2.a(cn.jiguang.d.a_2.d, false);
    d.c(cn.jiguang.d.a_2.d, false);
  }
}
