/*
 * An ImMessage that also carries a user id and an order number.
 */
package com.normeno.lib.message;

public class ImMessageCase extends ImMessage {
    public String userId;
    public String orderNum;
}
