/*
 * Wraps a data object that groups the doctors available at registration by rank into four lists.
 * Each DocterInfo carries ids, name, specialty, job, section and a selection flag.
 */
package com.weldator.customer_thyroid.bean;

import java.util.List;

/**
 * 注册时可选的医生列表, read by Gson, so the field names are the JSON keys.
 */
public class RegisterDoctor {
	private DataBean data;

	public DataBean getData() {
		return data;
	}

	/**
	 * Static nested class, so it can be created without a RegisterDoctor instance.
	 */
	public static class DataBean {
		/**
		 * Any of the four lists is null if it was never filled.
		 */
		private List<DocterInfo> chief;// 主任医师
		private List<DocterInfo> deputy;// 副主任医师
		private List<DocterInfo> attending;// 主治医师
		private List<DocterInfo> resident;// 住院医师

		public List<DocterInfo> getChief() {
			return chief;
		}

		public List<DocterInfo> getDeputy() {
			return deputy;
		}

		public List<DocterInfo> getAttending() {
			return attending;
		}

		public List<DocterInfo> getResident() {
			return resident;
		}
	}

	public static class DocterInfo {
		private String userId;
		private String userName;
		private String orgId;
		private String specialty;
		private String job;
		private String section;
		/**
		 * Defaults to false; setClick is the only way the shown code changes it.
		 */
		private boolean click;// 列表中是否选中

		public String getUserId() {
			return userId;
		}

		public String getUserName() {
			return userName;
		}

		public String getOrgId() {
			return orgId;
		}

		public String getSpecialty() {
			return specialty;
		}

		public String getJob() {
			return job;
		}

		public String getSection() {
			return section;
		}

		public boolean isClick() {
			return click;
		}

		public void setClick(boolean click) {
			this.click = click;
		}
	}
}
