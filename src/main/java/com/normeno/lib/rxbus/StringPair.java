/*
 * A mutable pair of strings; RxBus uses an empty one as the payload of postCode and as the event
 * type of parameterless subscribers.
 */
package com.normeno.lib.rxbus;

public class StringPair {
  String first;
  String second;

  public StringPair() {
  }

  public StringPair(String first, String second) {
    this.first = first;
    this.second = second;
  }

  public String getFirst() {
    return first;
  }

  public void setFirst(String first) {
    this.first = first;
  }

  public String getSecond() {
    return second;
  }

  public void setSecond(String second) {
    this.second = second;
  }
}
