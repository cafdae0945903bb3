/*
 * An ImMessage subclass adding nothing to the inherited fields.
 */
package com.normeno.lib.message;

public class ImSendMessage extends ImMessage {
}
