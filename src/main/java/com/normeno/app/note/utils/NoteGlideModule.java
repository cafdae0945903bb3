/*
 * Declares an empty subclass of com.bumptech.glide.d.a_2 that adds no members of its own.
 */
package com.normeno.app.note.utils;

public class NoteGlideModule extends com.bumptech.glide.d.a_2 {
}
