/*
 * Adds nothing to IBaseView and serves only as a distinct type for the personal screen.
 */
package com.normeno.app.note.personal.contract;

import com.normeno.lib.base.IBaseView;

public interface PersonalView extends IBaseView {
}
