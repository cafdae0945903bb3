/*
 * Public-field record of one history entry: user, status and creation time as text, plus its
 * UserDrugsHistoryMedicinesBean drug lines.
 */
package com.normeno.app.note.bean.drugs;

import java.util.List;

public class UserDrugsHistoryBean {

    public String userName;
    public String id;
    public String userPhoto;
    public String prescriptionStatus;
    public String createDateTime;
    public List<UserDrugsHistoryMedicinesBean> medicineList;

}
