/*
 * Profile screen model that declares nothing beyond a static factory; any shared behaviour is
 * inherited from BaseRepository.
 */
package com.normeno.app.note.repository.personal;

import com.normeno.app.note.personal.contract.ProfileContract;
import com.normeno.lib.base.BaseRepository;

public class PersonalRepository extends BaseRepository implements ProfileContract.Model {
    public static PersonalRepository create() {
        return new PersonalRepository();
    }
}
