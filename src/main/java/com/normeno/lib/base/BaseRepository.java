/*
 * Declares an empty abstract type with no state or behaviour.
 */
package com.normeno.lib.base;

public abstract class BaseRepository {
}
