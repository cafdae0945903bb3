/*
 * Declares an empty subclass of Glide's AppGlideModule that adds no members of its own.
 */
package com.normeno.app.note.utils;

public class NoteGlideModule extends com.bumptech.glide.module.AppGlideModule {
}
