/*
 * An ImMessage that adds patient id, user id and order-number strings.
 */
package com.normeno.lib.message;

public class ImMessageCreateRx extends ImMessage {

    public String patientId;
    public String userId;
    public String orderNum;

}
