/*
 * An ImMessage subclass that adds no fields of its own.
 */
package com.normeno.lib.message;

public class ImMessageCountDown extends ImMessage {

}
