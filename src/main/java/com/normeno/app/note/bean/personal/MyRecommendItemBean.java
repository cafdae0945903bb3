/*
 * Holds one entry of the personal recommendation list as plain mutable fields, each with a getter
 * and setter, and MyRecommendListBean carries a list of these. Nothing is validated or converted
 * here: times and status stay strings exactly as set, and counts and ids stay ints.
 */
package com.normeno.app.note.bean.personal;

public class MyRecommendItemBean {
	/**
	 * The photo reference is stored as a string, and nothing here loads or checks it.
	 */
	private String medicinesSalePhoto;
	/**
	 * Time values (this one, createTime and returnTime) are strings, so any format or parsing is
	 * up to the code that reads them.
	 */
	private String updateTime;
	private String status;
	private String medicinesName;
	private String medicinesSpecifications;
	private String medicinesCompany;
	/**
	 * Int fields default to 0 when never set, so an unset value cannot be told apart from a real
	 * 0, while String fields default to null.
	 */
	private int medicinesUtil;
	private String nickName;
	private String medicinesPackageUtil;
	private String createTime;
	/**
	 * This is paired with returnTime, but the bean does not keep the two consistent.
	 */
	private int returnNums;
	private String returnTime;
	/**
	 * This is an int id, and its setter takes any value, including negatives.
	 */
	private int diagnosisId;

	public String getMedicinesSalePhoto() {
		return medicinesSalePhoto;
	}

	public void setMedicinesSalePhoto(String medicinesSalePhoto) {
		this.medicinesSalePhoto = medicinesSalePhoto;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getMedicinesName() {
		return medicinesName;
	}

	public void setMedicinesName(String medicinesName) {
		this.medicinesName = medicinesName;
	}

	public String getMedicinesSpecifications() {
		return medicinesSpecifications;
	}

	public void setMedicinesSpecifications(String medicinesSpecifications) {
		this.medicinesSpecifications = medicinesSpecifications;
	}

	public String getMedicinesCompany() {
		return medicinesCompany;
	}

	public void setMedicinesCompany(String medicinesCompany) {
		this.medicinesCompany = medicinesCompany;
	}

	public int getMedicinesUtil() {
		return medicinesUtil;
	}

	public void setMedicinesUtil(int medicinesUtil) {
		this.medicinesUtil = medicinesUtil;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getMedicinesPackageUtil() {
		return medicinesPackageUtil;
	}

	public void setMedicinesPackageUtil(String medicinesPackageUtil) {
		this.medicinesPackageUtil = medicinesPackageUtil;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public int getReturnNums() {
		return returnNums;
	}

	public void setReturnNums(int returnNums) {
		this.returnNums = returnNums;
	}

	public String getReturnTime() {
		return returnTime;
	}

	public void setReturnTime(String returnTime) {
		this.returnTime = returnTime;
	}

	public int getDiagnosisId() {
		return diagnosisId;
	}

	public void setDiagnosisId(int diagnosisId) {
		this.diagnosisId = diagnosisId;
	}
}
