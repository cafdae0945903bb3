/*
 * An ImMessage subclass with no fields beyond those it inherits.
 */
package com.normeno.lib.message;

public class ImMessageLanguage extends ImMessage {
}
