/*
 * An ImMessage carrying an integer patient id and an easemobId string.
 */
package com.normeno.lib.message;

public class ImMessageWaitDiagnosis extends ImMessage {

    public int patientId;
    public String easemobId;

}
