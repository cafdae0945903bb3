/*
 * Holds one annotated method with its target, event type, code and thread mode, as recorded by
 * RxBus.register, and calls it reflectively when an event arrives.
 */
package com.normeno.lib.rxbus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class SubscriberMethod {

  public ThreadMode threadMode;
  public Class<?> eventType;
  public Method method;
  public Object target;
  public int code;


  public SubscriberMethod(Object target, Method method, Class<?> eventType,
                          int code, ThreadMode threadMode) {
    this.method = method;
    this.threadMode = threadMode;
    this.eventType = eventType;
    this.target = target;
    this.code = code;
  }

  /**
   * 方法的反射调用
   *
   * @param o 订阅所传递的参数
   */
  public void invoke(Object o) {
    // One parameter receives the event, none means a bare call, and other arities do nothing;
    // access and invocation failures are printed and swallowed.
    try {
      Class<?>[] paramterTypes = method.getParameterTypes();
      if (paramterTypes != null && paramterTypes.length == 1) {
        method.invoke(target, o);
      } else if (paramterTypes == null || paramterTypes.length == 0) {
        method.invoke(target);
      }
    } catch (IllegalAccessException e) {
      e.printStackTrace();
    } catch (InvocationTargetException e) {
      e.printStackTrace();
    }
  }
}
