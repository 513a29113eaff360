/*
 * A three-level tree of diagnosis path choices, where each node holds a code and a confirmed flag.
 * The top node keeps a list of PathJudgeBeans, and each of those keeps a list of PathJudgeBeanss.
 * Both nested classes are inner (non-static), so creating one needs an enclosing instance of the
 * class above it. Only the top level offers getCode; at the lower levels the code can be set but
 * not read.
 */
package com.weldator.customer_thyroid.bean;

import java.util.List;

/**
 * 诊断方式 data.pathJudge: code a1 为TSH抑制方案, a2 为I131+TSH方案(带下级 pjlist)
 */
public class PathJudgeBean {
	private String code;
	/**
	 * A boolean defaults to false, so a node counts as unconfirmed until set.
	 */
	private boolean confirm;
	private List<PathJudgeBeans> beans;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public boolean isConfirm() {
		return confirm;
	}

	public void setConfirm(boolean confirm) {
		this.confirm = confirm;
	}

	public List<PathJudgeBeans> getBeans() {
		return beans;
	}

	public void setBeans(List<PathJudgeBeans> beans) {
		this.beans = beans;
	}

	/**
	 * 第二层 pjlist
	 */
	public class PathJudgeBeans {
		private String code;
		private boolean confirm;
		/**
		 * The third-level nodes under this second-level choice.
		 */
		private List<PathJudgeBeanss> beansses;

		public void setCode(String code) {
			this.code = code;
		}

		public boolean isConfirm() {
			return confirm;
		}

		public void setConfirm(boolean confirm) {
			this.confirm = confirm;
		}

		public List<PathJudgeBeanss> getBeansses() {
			return beansses;
		}

		public void setBeansses(List<PathJudgeBeanss> beansses) {
			this.beansses = beansses;
		}

		/**
		 * 第三层 pjlist
		 */
		public class PathJudgeBeanss {
			private String code;
			private boolean confirm;

			public void setCode(String code) {
				this.code = code;
			}

			public boolean isConfirm() {
				return confirm;
			}

			public void setConfirm(boolean confirm) {
				this.confirm = confirm;
			}
		}
	}
}
