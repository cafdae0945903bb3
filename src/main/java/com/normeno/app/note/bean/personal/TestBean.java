/*
 * An empty class with no fields or methods, so it holds no data.
 */
package com.normeno.app.note.bean.personal;

public class TestBean {
}
