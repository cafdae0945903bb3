/*
 * Marks methods for RxBus.register, read by reflection and hence kept at runtime; the default code
 * -1 selects matching by payload type rather than by code.
 */
package com.normeno.lib.rxbus;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Subscribe {
  /**
   * @return 接收事件code
   */
  int code() default -1;

  /**
   * @return 接收方法运行所在线程类型, 默认当前线程运行
   */
  ThreadMode threadMode() default ThreadMode.CURRENT_THREAD;
}
