/*
 * Model for the home base contract with no requests of its own; create returns a new instance
 * holding no state.
 */
package com.normeno.app.note.repository.home;

import com.normeno.app.note.contract.home.HomeBaseContract;
import com.normeno.lib.base.BaseRepository;

/**
 * 描述:   首页杂项功能数据
 */
public class HomeMiscRepository extends BaseRepository implements HomeBaseContract.Model {
    public static HomeMiscRepository create() {
        return new HomeMiscRepository();
    }
}
