/*
 * An ImMessage that carries a single integer price.
 */
package com.normeno.lib.message;

public class ImMessageFee extends ImMessage {
    public int price;

}
