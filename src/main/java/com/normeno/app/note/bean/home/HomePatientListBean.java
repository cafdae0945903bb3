/*
 * Groups two nested parts: patient counts for today and overall, and a page of PatientInfoBean
 * with a next-page flag. Either part is null if never set.
 */
package com.normeno.app.note.bean.home;

import com.normeno.app.note.bean.patient.PatientInfoBean;

import java.util.List;

/**
 * 首页患者统计与列表（分页）
 */
public class HomePatientListBean {

    private DoctorUserCount doctorUserCount;
    private DoctorUserList doctorUserList;

    public DoctorUserCount getDoctorUserCount() {
        return doctorUserCount;
    }

    public DoctorUserList getDoctorUserList() {
        return doctorUserList;
    }

    /**
     * Static nested classes can be created without an outer instance.
     */
    public static class DoctorUserCount {
        private int dayUserCount;
        private int allUserCount;

        public int getDayUserCount() {
            return dayUserCount;
        }

        public int getAllUserCount() {
            return allUserCount;
        }
    }

    public static class DoctorUserList {
        private boolean hasNextPage;
        private List<PatientInfoBean> list;

        /**
         * The getter adds "is" to a field already named hasNextPage.
         */
        public boolean isHasNextPage() {
            return hasNextPage;
        }

        public List<PatientInfoBean> getList() {
            return list;
        }
    }
}
