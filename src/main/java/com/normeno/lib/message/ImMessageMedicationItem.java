/*
 * Holds one drug's name, count and usage, all stored as strings.
 */
package com.normeno.lib.message;

public class ImMessageMedicationItem {
    public String drugName;
    public String count;
    public String usage;
}
