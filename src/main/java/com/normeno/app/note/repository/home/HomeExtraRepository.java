/*
 * Model for the home shell contract that declares no requests of its own; create just returns a
 * new stateless instance.
 */
package com.normeno.app.note.repository.home;

import com.normeno.app.note.contract.home.HomeShellContract;
import com.normeno.lib.base.BaseRepository;

/**
 * 描述:   首页框架数据
 */
public class HomeExtraRepository extends BaseRepository implements HomeShellContract.Model {

    public static HomeExtraRepository create() {
        return new HomeExtraRepository();
    }
}
