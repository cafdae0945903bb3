/*
 * An ImMessage whose id starts as an empty string and whose item list starts empty, so neither is
 * null by default.
 */
package com.normeno.lib.message;

import java.util.ArrayList;
import java.util.List;

public class ImMessageMedication extends ImMessage {
    public String rxId = "";
    public List<ImMessageMedicationItem> rxData = new ArrayList<>();

}
