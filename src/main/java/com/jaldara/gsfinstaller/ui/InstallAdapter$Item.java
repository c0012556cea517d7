package com.jaldara.gsfinstaller.ui;

import com.jaldara.gsfinstaller.R;

/**
 * Row model. type is SECTION or ITEM and also serves as the list view type.
 */
public class InstallAdapter$Item {
	public static final int SECTION = 1;
	public static final int ITEM = 0;
	public int sectionPosition;
	public int listPosition;
	/**
	 * -1 means no icon, and update() then hides the image.
	 */
	public int iconId = -1;
	public int titleColor = R.color.item_title;
	public String title;
	public int type;
	/**
	 * Ranges 0 to 100. A value of 100 checks the row in updateItemProgress.
	 */
	public int progress;
	public boolean checked;
	/**
	 * Null means no progress, button or check icon is shown.
	 */
	public InstallAdapter$State stateType;
	public int stepCount, currentStep;
	public String detail;
	public long speed;
	public long length;
	public long totalLength;
	public boolean showSpeed;
	/**
	 * Lookup key for the adapter's update methods. A row with a null key cannot be updated.
	 */
	public String key;

	public InstallAdapter$Item(int type) {
		this.type = type;
	}

	public int getSectionPosition() {
		return sectionPosition;
	}

	public void setSectionPosition(int sectionPosition) {
		this.sectionPosition = sectionPosition;
	}

	public int getListPosition() {
		return listPosition;
	}

	public void setListPosition(int listPosition) {
		this.listPosition = listPosition;
	}

	public int getIconId() {
		return iconId;
	}

	public void setIconId(int iconId) {
		this.iconId = iconId;
	}

	public int getTitleColor() {
		return titleColor;
	}

	public void setTitleColor(int titleColor) {
		this.titleColor = titleColor;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	public InstallAdapter$State getStateType() {
		return stateType;
	}

	public void setStateType(InstallAdapter$State stateType) {
		this.stateType = stateType;
	}

	public String getDetail() {
		return detail;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	/**
	 * Returns the title, which can be null.
	 */
	@Override
	public String toString() {
		return title;
	}
}
