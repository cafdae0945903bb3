/*
 * Settings model that declares no members of its own beyond a factory; all behaviour comes from
 * BaseRepository.
 */
package com.normeno.app.note.repository.personal;

import com.normeno.app.note.personal.contract.SettingsContract;
import com.normeno.lib.base.BaseRepository;

public class ExtraRepository extends BaseRepository implements SettingsContract.Model {

    public static ExtraRepository create() {
        return new ExtraRepository();
    }

}
