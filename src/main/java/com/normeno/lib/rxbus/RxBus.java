/*
 * Routes posted events through one shared serialized publish subject to methods marked with
 * Subscribe. register scans an object's declared methods, records each eligible one in the maps
 * and subscribes it either by payload type or, when a code is set, by CodedEvent code. Every
 * delivery then goes through invokeSubscriber, which finds the method again by its registered event
 * type. The singleton holds strong references to registered objects until unregister disposes
 * their subscriptions and clears their entries.
 */
package com.normeno.lib.rxbus;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;
import io.reactivex.Observable;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class RxBus {
  /**
   * volatile so the unlocked read in getInstance never sees a partly constructed RxBus.
   */
  private static volatile RxBus instance;
  private Map<Object, List<Class>> eventTypesByTarget = new HashMap<>();
  private Map<Object, List<Disposable>> disposablesByTarget = new HashMap<>();
  /**
   * Searched by invokeSubscriber on every delivery; a method missing here is never invoked, even
   * while its subscription is live.
   */
  private Map<Class, List<SubscriberMethod>> subscriberMethodsByType = new HashMap<>();
  /**
   * Serialized so onNext may come from several threads; a PublishSubject replays nothing, so a
   * subscriber misses events posted before it registered.
   */
  private final Subject<Object> subject;
  public static final String LOG_TAG = "RXBUS_LOG";

  private RxBus() {
    subject = PublishSubject.create().toSerialized();
  }

  /**
   * The second null check inside the lock stops two threads that both passed the first check from
   * creating separate buses.
   */
  public static RxBus getInstance() {
    // 双重校验锁
    if (instance == null) {
      synchronized (RxBus.class) {
        if (instance == null) {
          instance = new RxBus();
        }
      }
    }
    return instance;
  }

  /**
   * 对外提供按数据类型订阅方法
   */
  public <T> Flowable<T> observeType(Class<T> type) {
    return subject.toFlowable(BackpressureStrategy.BUFFER)
        .ofType(type);
  }

  public Observable<Object> asObservable() {
    return subject;
  }

  /**
   * 按事件Code订阅
   */
  private <T> Flowable<T> observeCode(final int code, final Class<T> type) {
    // The predicate below accepts a CodedEvent only when both code and payload type match, and the
    // function unwraps it to its payload.
    return subject.toFlowable(BackpressureStrategy.BUFFER)
        .ofType(CodedEvent.class)
        .filter(new Predicate<CodedEvent>() {
          // Example: postCode(7) wraps an empty StringPair, so it passes here for a parameterless
          // method annotated with code 7, whose event type is StringPair.
          public boolean test(CodedEvent codedEvent) throws Exception {
            return codedEvent.getCode() == code && type.isInstance(codedEvent.getPayload());
          }
        })
        .map(new Function<CodedEvent, Object>() {
          @SuppressWarnings("unchecked")
          public Object apply(CodedEvent codedEvent) throws Exception {
            return codedEvent.getPayload();
          }
        }).cast(type);
  }

  /**
   * 注册，并查找所有类里面的观察者方法
   *
   * @param object 观察者类的引用
   */
  public synchronized void register(Object object) {
    Class eventType;
    //根据传过来的object 反射获取里面的方法
    Method[] methods = object.getClass().getDeclaredMethods();
    // Only methods declared on the object's own class are scanned, not inherited ones, and
    // annotated methods with two or more parameters are skipped. A one-parameter method listens
    // for that parameter's type; a parameterless one is recorded under StringPair. Each method
    // enters both maps before its subscription starts.
    for (Method method : methods) {
      //过滤出带 Subscribe 注解的
      if (method.isAnnotationPresent(Subscribe.class)) {
        //获取方法的参数类型
        Class<?>[] types = method.getParameterTypes();
        //这里因为 用于操作的 都是自定义类型 所以只有一个参数
        if (types != null && types.length == 1) {
          //获取事件类型
          eventType = types[0];
          // 添加为事件参考对象
          addEventType(object, eventType);
          //获取注解对象
          Subscribe subscribe = method.getAnnotation(Subscribe.class);
          //获取注解的类型code
          int code = subscribe.code();
          //获取注解的线程类型
          ThreadMode threadMode = subscribe.threadMode();
          //构造一个订阅方法对象
          SubscriberMethod subscriberMethod = new SubscriberMethod(object, method, eventType, code, threadMode);
          // 添加观察方法
          addSubscriberMethod(eventType, subscriberMethod);
          //订阅 这个注解的方法
          subscribe(subscriberMethod);
        } else if (types == null || types.length == 0) {
          // 这里用于接收别的事件，都以StringPair类型的数据来传递数据
          eventType = StringPair.class;
          // 添加为事件参考对象
          addEventType(object, eventType);
          //获取注解对象
          Subscribe subscribe = method.getAnnotation(Subscribe.class);
          //获取注解的类型code
          int code = subscribe.code();
          //获取注解的线程类型
          ThreadMode threadMode = subscribe.threadMode();
          //构造一个订阅方法对象
          SubscriberMethod subscriberMethod = new SubscriberMethod(object, method, eventType, code, threadMode);
          // 添加观察方法
          addSubscriberMethod(eventType, subscriberMethod);
          //订阅 这个注解的方法
          subscribe(subscriberMethod);
        }
      }
    }
  }

  /**
   * 添加为事件参考对象
   *
   * @param subscriber 观察者对象
   * @param eventType  事件类型
   */
  private void addEventType(Object subscriber, Class eventType) {
    //根据观察者中取出事件类型的 Map
    List<Class> eventTypes = eventTypesByTarget.get(subscriber);
    //如果事件和传过来的观察者获取不出来 则重新存入
    if (eventTypes == null) {
      eventTypes = new ArrayList<>();
      eventTypesByTarget.put(subscriber, eventTypes);
    }
    //根据类型 筛选出唯一的 事件并存入 Map
    if (!eventTypes.contains(eventType)) {
      eventTypes.add(eventType);
    }
  }

  /**
   * 添加观察方法
   *
   * @param eventType        观察的事件类型
   * @param subscriberMethod 观察的事件参数
   */
  private void addSubscriberMethod(Class eventType, SubscriberMethod subscriberMethod) {
    //通过订阅者的事件类型 从集合中获取 方法
    List<SubscriberMethod> subscriberMethods = subscriberMethodsByType.get(eventType);
    //如果到 集合中获取不到 则存入 集合中
    if (subscriberMethods == null) {
      subscriberMethods = new ArrayList<>();
      subscriberMethodsByType.put(eventType, subscriberMethods);
    }
    // 存入 订阅方法的Map中
    if (!subscriberMethods.contains(subscriberMethod)) {
      // SubscriberMethod does not override equals, so this only rejects the same instance;
      // registering an object again adds new entries and subscriptions.
      subscriberMethods.add(subscriberMethod);
    }
  }


  /**
   * 真正实现订阅的方法
   *
   * @param subscriberMethod 事件的对象
   */
  private void subscribe(final SubscriberMethod subscriberMethod) {

    Disposable disposable;
    // -1 is the Subscribe default and means match by payload type only; any other value, including
    // 0, needs a CodedEvent carrying that exact code.
    if (subscriberMethod.code == -1) {
      //没有指定code，按事件类型订阅
      disposable = applyThreadMode(observeType(subscriberMethod.eventType), subscriberMethod)
          .subscribe(new Consumer<Object>() {
            // Delivery goes through invokeSubscriber instead of calling subscriberMethod directly,
            // so once unregister removes the entry, later emissions reach nothing.
            public void accept(Object o) throws Exception {
              //将事件传递给观察者
              invokeSubscriber(subscriberMethod, o);
            }
          });
    } else {
      //按code订阅对应的事件type
      disposable = applyThreadMode(observeCode(subscriberMethod.code, subscriberMethod.eventType), subscriberMethod)
          .subscribe(new Consumer<Object>() {
            public void accept(Object o) throws Exception {
              invokeSubscriber(subscriberMethod, o);
            }
          });
    }
    //将订阅事件 添加到map里面
    List<Disposable> targetDisposables = disposablesByTarget.get(subscriberMethod.target);
    if (targetDisposables == null) {
      targetDisposables = new ArrayList<>();
      disposablesByTarget.put(subscriberMethod.target, targetDisposables);
    }
    targetDisposables.add(disposable);
  }

  /**
   * 对订阅事件做线程调度
   *
   * @param flowable         需要订阅事件
   * @param subscriberMethod 事件参数
   */
  private Flowable applyThreadMode(Flowable flowable, SubscriberMethod subscriberMethod) {
    Scheduler scheduler;
    // 根据 线程类型 获取对应的线程
    switch (subscriberMethod.threadMode) {
      case MAIN:
        scheduler = AndroidSchedulers.mainThread();
        break;
      case NEW_THREAD:
        scheduler = Schedulers.newThread();
        break;
      case CURRENT_THREAD:
        scheduler = Schedulers.trampoline();
        break;
      default:
        // Thrown during register, after the method was already added to both maps, for any
        // ThreadMode value without a case above.
        throw new IllegalStateException("Unknown thread mode: " + subscriberMethod.threadMode);
    }
    return flowable.observeOn(scheduler);
  }

  /**
   * 传递事件给观察者
   *
   * @param subscriberMethod 事件参数
   * @param o                该观察者传递的事件
   */
  @SuppressWarnings("unchecked")
  private void invokeSubscriber(SubscriberMethod subscriberMethod, Object o) {
    // Lookup uses the registered event type, so a payload of a subclass of it is still delivered.
    Class eventType = subscriberMethod.eventType;
    // 根据传递过来的参数类型，拿到该类里面的所有被Subscribe注解的方法
    List<SubscriberMethod> subscriberMethods;
    synchronized (this) {
      List<SubscriberMethod> registered = subscriberMethodsByType.get(eventType);
      subscriberMethods = registered == null ? null : new ArrayList<SubscriberMethod>(registered);
    }
    if (subscriberMethods != null && subscriberMethods.size() > 0) {
      // All three checks must hold, so only the method behind this particular subscription runs,
      // not its siblings of the same type.
      for (SubscriberMethod method : subscriberMethods) {
        //如果传递进来的code 与当前方法所注解的code值一样 &&  直接调用 注册方法进去的这个类 && subscribeMethod.method.equals(method.method)
        if (method.method.getAnnotation(Subscribe.class).code() == subscriberMethod.code
            && subscriberMethod.target.equals(method.target)
            && subscriberMethod.method.equals(method.method)) {
          //反射调用 方法
          method.invoke(o);
        }
      }
    }
  }

  /**
   * 取消被观察者所有线程的订阅，这个很重要，不要忘记调用
   *
   * @param object 被观察者
   */
  public synchronized void unregister(Object object) {
    // 根据取消订阅的类，来获取所有的订阅tag
    List<Class> eventTypes = eventTypesByTarget.get(object);
    if (eventTypes != null) {
      // Only the subscriptions created for this object are disposed.
      List<Disposable> targetDisposables = disposablesByTarget.remove(object);
      if (targetDisposables != null) {
        for (Disposable disposable : targetDisposables) {
          //取消所有的订阅
          disposable.dispose();
        }
      }
      for (Class eventType : eventTypes) {
        removeSubscriberMethods(object, eventType);
      }
      //将map中保存的订阅者对应的所有类型的Class清空
      eventTypesByTarget.remove(object);
    }
  }

  /**
   * 防止内存泄漏
   *
   * @param subscriber Map中保存的订阅者
   * @param eventType  订阅者对应的tag
   */
  private void removeSubscriberMethods(Object subscriber, Class eventType) {
    //根据订阅的tag，在Map中查询全部的订阅者
    List<SubscriberMethod> subscriberMethods = subscriberMethodsByType.get(eventType);
    if (subscriberMethods != null) {
      Iterator<SubscriberMethod> subscriberMethodIterator = subscriberMethods.iterator();
      while (subscriberMethodIterator.hasNext()) {
        SubscriberMethod next = subscriberMethodIterator.next();
        if (next.target.equals(subscriber)) {
          subscriberMethodIterator.remove();
        }
      }
    }
  }

  /**
   * 封装了一个消息对象，作为发送消息时包装消息使用
   */
  private class CodedEvent {
    private int code;
    private Object payload;

    private CodedEvent(int code, Object payload) {
      this.code = code;
      this.payload = payload;
    }

    public CodedEvent() {
    }

    private int getCode() {
      return code;
    }

    public void setCode(int code) {
      this.code = code;
    }

    @SuppressWarnings("unchecked")
    private Object getPayload() {
      return payload;
    }

    public void setPayload(Object payload) {
      this.payload = payload;
    }
  }

  /**
   * Wrapped so the predicate in observeCode can compare the code; the message becomes the payload.
   */
  public void postWithCode(int code, Object message) {
    subject.onNext(new CodedEvent(code, message));
  }

  public void post(Object object) {
    subject.onNext(object);
  }

  /**
   * The empty StringPair matches parameterless methods with this code, since their event type is
   * StringPair; they are invoked without it.
   */
  public void postCode (int code) {
    subject.onNext(new CodedEvent(code,new StringPair()));
  }

}
