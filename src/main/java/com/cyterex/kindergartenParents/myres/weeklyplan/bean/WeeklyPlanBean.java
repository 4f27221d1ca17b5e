/*
 * Holds one weekly plan, with its cells as a tree of SublistBean objects. The outer bean keeps the
 * plan's header fields as Strings plus an int planId, and its sublist is the top level of the
 * tree; each SublistBean can nest its own sublist to any depth. SublistBean also carries drawing
 * state (an int color, an android.graphics.Path and eight float coordinates) set through its
 * setters.
 */
package com.cyterex.kindergartenParents.myres.weeklyplan.bean;

import android.graphics.Path;

import java.util.List;

/**
 * 周计划详情（weeklyPlan/weeklyPlanDetail），SublistBean 同时用作思维导图的节点。
 */
public class WeeklyPlanBean {
	private int planId;
	/**
	 * Dates and times are kept as Strings, so this class enforces no format and parses nothing.
	 */
	private String createTime;
	private String startTime;
	private String endTime;
	private String className;
	private String classId;
	private String realName;
	private String teacherNames;
	private String time;
	private String planName;
	private String materialId;
	private String state;
	private String content;
	private String schoolName;
	/**
	 * Top-level cells; may be null, and each entry may hold its own nested sublist.
	 */
	private List<SublistBean> sublist;

	public int getPlanId() {
		return planId;
	}

	public void setPlanId(int planId) {
		this.planId = planId;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public String getClassId() {
		return classId;
	}

	public void setClassId(String classId) {
		this.classId = classId;
	}

	public String getRealName() {
		return realName;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}

	public String getTeacherNames() {
		return teacherNames;
	}

	public void setTeacherNames(String teacherNames) {
		this.teacherNames = teacherNames;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getPlanName() {
		return planName;
	}

	public void setPlanName(String planName) {
		this.planName = planName;
	}

	public String getMaterialId() {
		return materialId;
	}

	public void setMaterialId(String materialId) {
		this.materialId = materialId;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getSchoolName() {
		return schoolName;
	}

	public void setSchoolName(String schoolName) {
		this.schoolName = schoolName;
	}

	public List<SublistBean> getSublist() {
		return sublist;
	}

	public void setSublist(List<SublistBean> sublist) {
		this.sublist = sublist;
	}

	/**
	 * 周计划的一个单元格（按 orientation 和 weight 再分割），或思维导图的一个节点。
	 * 节点连线：起点 (x0,y0)，控制点 (x1,y1)(x2,y2)，终点 (x3,y3)。
	 */
	public static class SublistBean {
		/**
		 * detailId and parentId are stored ints; nothing here checks that parentId matches the
		 * enclosing node's detailId.
		 */
		private int detailId;
		private int parentId;
		private String detailText;
		private String bgColor;
		private String textAlign;
		/**
		 * orientation, editable and weight are unchecked ints; WeeklyPlanLinearLayout reads
		 * orientation 1 as vertical and treats a weight of 0 or below as 1.
		 */
		private int orientation;
		private int editable;
		private int weight;
		private int isDel;
		/**
		 * Child nodes; null or empty makes this a leaf cell in WeeklyPlanLinearLayout.
		 */
		private List<SublistBean> sublist;

		/**
		 * An int color, unlike bgColor which is a String; it starts at 0, which as an ARGB value
		 * is fully transparent.
		 */
		private int localColor;
		/**
		 * Null until setPath is called.
		 */
		private Path path;
		/**
		 * Start and end coordinates have one setter each, but the two control points are set only
		 * in pairs through setX1X2 and setY1Y2; all eight start at 0f.
		 */
		private float x0, y0, x1, y1, x2, y2, x3, y3;

		public int getDetailId() {
			return detailId;
		}

		public void setDetailId(int detailId) {
			this.detailId = detailId;
		}

		public int getParentId() {
			return parentId;
		}

		public void setParentId(int parentId) {
			this.parentId = parentId;
		}

		public String getDetailText() {
			return detailText;
		}

		public void setDetailText(String detailText) {
			this.detailText = detailText;
		}

		public String getBgColor() {
			return bgColor;
		}

		public void setBgColor(String bgColor) {
			this.bgColor = bgColor;
		}

		public String getTextAlign() {
			return textAlign;
		}

		public void setTextAlign(String textAlign) {
			this.textAlign = textAlign;
		}

		public int getOrientation() {
			return orientation;
		}

		public void setOrientation(int orientation) {
			this.orientation = orientation;
		}

		public int getEditable() {
			return editable;
		}

		public void setEditable(int editable) {
			this.editable = editable;
		}

		public int getWeight() {
			return weight;
		}

		public void setWeight(int weight) {
			this.weight = weight;
		}

		public int getIsDel() {
			return isDel;
		}

		public void setIsDel(int isDel) {
			this.isDel = isDel;
		}

		public List<SublistBean> getSublist() {
			return sublist;
		}

		public void setSublist(List<SublistBean> sublist) {
			this.sublist = sublist;
		}

		public int getLocalColor() {
			return localColor;
		}

		public void setLocalColor(int localColor) {
			this.localColor = localColor;
		}

		public Path getPath() {
			return path;
		}

		public void setPath(Path path) {
			this.path = path;
		}

		public float getX0() {
			return x0;
		}

		public void setX0(float x0) {
			this.x0 = x0;
		}

		public float getY0() {
			return y0;
		}

		public void setY0(float y0) {
			this.y0 = y0;
		}

		public float getX1() {
			return x1;
		}

		public float getY1() {
			return y1;
		}

		public float getX2() {
			return x2;
		}

		public float getY2() {
			return y2;
		}

		/**
		 * Sets the x of both control points at once, so one cannot change without restating the
		 * other; e.g. setX1X2(40f, 80f) leaves y1 and y2 as they were.
		 */
		public void setX1X2(float x1, float x2) {
			this.x1 = x1;
			this.x2 = x2;
		}

		/**
		 * Counterpart for y: setY1Y2(10f, 10f) puts both control points on the line y = 10.
		 */
		public void setY1Y2(float y1, float y2) {
			this.y1 = y1;
			this.y2 = y2;
		}

		public float getX3() {
			return x3;
		}

		public void setX3(float x3) {
			this.x3 = x3;
		}

		public float getY3() {
			return y3;
		}

		public void setY3(float y3) {
			this.y3 = y3;
		}
	}
}
