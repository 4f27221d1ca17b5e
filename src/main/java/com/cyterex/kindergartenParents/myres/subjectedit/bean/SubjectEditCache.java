/*
 * Carries one editing event for the subject editor: a type code taken from the TYPE_ constants,
 * plus whichever positions, ids and contents that event needs. Each static factory creates a fresh
 * instance and sets type and only the fields of its own event. Every other field stays null, 0 or
 * false, so a receiver should switch on type and then read only the fields that factory filled.
 * Both saveActivityBaseInfo overloads share TYPE_SAVE_BASE_INFO. Their results differ only in
 * which fields are set: one fills demoId, music, title, cover and privacy, the other fills map and
 * saveType. All fields are public and can be changed after creation.
 */
package com.cyterex.kindergartenParents.myres.subjectedit.bean;

import com.cyterex.kindergartenParents.myres.localdata.bean.MaterialBean;

import java.util.List;
import java.util.Map;

/**
 * Describe: 编辑资料缓存
 */

public class SubjectEditCache {
    /** 新建抽取，通知刷新 */
    public static final int TYPE_CREATE_SELECT = 1;
    /** 编辑抽取，通知刷新 */
    public static final int TYPE_EDIT_SELECT = 2;
    /** 新建抽取子项，通知刷新 */
    public static final int TYPE_CREATE_SELECT_ITEM = 3;
    /** 编辑抽取子项，通知刷新 */
    public static final int TYPE_EDIT_SELECT_ITEM = 4;
    /** 打开抽取，通知刷新 */
    public static final int TYPE_OPEN_SELECT = 5;
    /** 废弃家长贡献的信息(或者出现错误) */
    public static final int TYPE_ABANDON_PARENT_ADDITION = 6;
    /** 复制模板 */
    public static final int TYPE_COPY_TEMPLATE = 7;
    /** 删除活动 */
    public static final int TYPE_DELETE = 8;
    /** 保存活动基本信息 */
    public static final int TYPE_SAVE_BASE_INFO = 9;

    /** 编辑文本 */
    public static final int TYPE_EDIT_TEXT = 10;
    /** 编辑标题 */
    public static final int TYPE_EDIT_TITLE = 11;
    /** 编辑公告牌 */
    public static final int TYPE_EDIT_ENTRY = 12;
    /** 编辑资料主题 */
    public static final int TYPE_EDIT_SUBJECT_INFO = 13;
    /** 编辑发起人信息 */
    public static final int TYPE_EDIT_AUTHOR = 14;
    /** 编辑音乐 */
    public static final int TYPE_EDIT_MUSIC = 15;
    /** 编辑背景 */
    public static final int TYPE_EDIT_BACKGROUND = 16;
    /** 添加图片、视频 */
    public static final int TYPE_ADD_MATERIAL = 17;

    /**
     * 新建 活动
     */
    public static final int TYPE_ADD_NEW_ACTIVITY = 18;

    /**
     * 编辑后更新内容
     */
    public static final int TYPE_UPDATE_CONTENT_DETAIL = 19;

    /**
     * 拖拽更新排序
     */
    public static final int TYPE_DRAG_UPDATE_SORT = 20;

    /**
     * 添加标题
     */
    public static final int TYPE_ADD_TITLE = 21;

    /**
     * 添加文本
     */
    public static final int TYPE_ADD_TEXT = 22;

    /**
     * Holds one TYPE_ code. A plain new SubjectEditCache() leaves it 0, which none of the
     * constants (1 to 22) uses.
     */
    public int type;
    /** 点击位置 */
    public int position;
    /** 增加位置 */
    public int addType;
    /** 抽取总类型 */
    public int selectType;
    /** 文本内容 */
    public String text;
    /** 文本类型 */
    public boolean isChangeText;
    /** 子项位置 */
    public int childPosition;
    /** 抽取子项id */
    public String selectId;
    /** 主题id */
    public String demoId;
    /**
     * 老师 id 数组
     */
    public String[] teacherId;
    /**
     * 音乐 id
     */
    public String musicMaterialId;
    /**
     * 活动标题
     */
    public String activityTilte;
    /**
     * 音乐名称
     */
    public String musicName;
    /**
     * 封面 id
     */
    public String materialId;
    /**
     * 公开 类型
     */
    public int privacy;
    /**
     * 能否对外公开
     */
    public Map<String, String> map;
    /**
     * 打开类型  0:打开  1:编辑
     */
    public int saveType;
    /**
     * 新添加 图片 、视频 List
     */
    public List<MaterialBean> materialList;

    /**
     * 编辑后 内容
     */
    public String detailContent;

    /**
     * 开始的 位置
     */
    public int startPosition;

    /**
     * 拖拽 开始的 位置
     */
    public int fromRealPosition;

    /**
     * 拖拽 结束的 位置
     */
    public int toRealPosition;

    /**
     * 首次创建列插入到 上方或者下方 插入的类型
     */
    public String insertToFirst;


    /**
     * 新建抽取，通知刷新
     */
    public static SubjectEditCache createSelect(int position, int addType, int selectType) {
        // Sets position, addType and selectType. For example, createSelect(4, 1, 2) yields type 1
        // with position 4, addType 1 and selectType 2, while text, selectId and the rest stay
        // unset.
        SubjectEditCache data = new SubjectEditCache();
        data.type = TYPE_CREATE_SELECT;
        data.position = position;
        data.addType = addType;
        data.selectType = selectType;
        return data;
    }

    /**
     * 编辑抽取，通知刷新
     */
    public static SubjectEditCache editSelect(int position) {
        // Only position is filled, naming the item to edit.
        SubjectEditCache data = new SubjectEditCache();
        data.type = TYPE_EDIT_SELECT;
        data.position = position;
        return data;
    }

    /**
     * 添加抽取子项，通知刷新
     */
    public static SubjectEditCache addSelectItem(int position) {
        // Emits TYPE_CREATE_SELECT_ITEM with only the parent item's position.
        SubjectEditCache data = new SubjectEditCache();
        data.type = TYPE_CREATE_SELECT_ITEM;
        data.position = position;
        return data;
    }

    /**
     * 编辑抽取子项，通知刷新
     */
    public static SubjectEditCache editSelectItem(String text, int childPosition, boolean isChangeText, int position) {
        // Only this factory fills text, childPosition and isChangeText. position names the parent
        // item, and childPosition names the sub-item inside it.
        SubjectEditCache data = new SubjectEditCache();
        data.type = TYPE_EDIT_SELECT_ITEM;
        data.text = text;
        data.childPosition = childPosition;
        data.isChangeText = isChangeText;
        data.position = position;
        return data;
    }

    /**
     * 打开抽取，通知刷新
     */
    public static SubjectEditCache openSelect(int selectType, String selectId) {
        // Carries selectType and selectId but no position, so position reads 0.
        SubjectEditCache data = new SubjectEditCache();
        data.type = TYPE_OPEN_SELECT;
        data.selectType = selectType;
        data.selectId = selectId;
        return data;
    }

    /**
     * 删除该item
     */
    public static SubjectEditCache delete(int position) {
        // Type 8 with the position of the item to remove.
        SubjectEditCache data = new SubjectEditCache();
        data.type = TYPE_DELETE;
        data.position = position;
        return data;
    }


    /**
     * 保存活动基本信息
     */
    public static SubjectEditCache saveActivityBaseInfo(String demoId, String[] teacherId, String musicMaterialId, String activityTilte,
                                                        String musicName, String materialId, int privacy) {
        // First overload: fills the values field by field and leaves map null and saveType 0.
        // teacherId holds the caller's array itself, so later writes to that array show here.
        SubjectEditCache data = new SubjectEditCache();
        data.type = TYPE_SAVE_BASE_INFO;
        data.demoId = demoId;
        data.teacherId = teacherId;
        data.musicMaterialId = musicMaterialId;
        data.activityTilte = activityTilte;
        data.musicName = musicName;
        data.materialId = materialId;
        data.privacy = privacy;
        return data;
    }

    /**
     * 保存主题基本信息
     */
    public static SubjectEditCache saveActivityBaseInfo(Map<String, String> map, String[] teacherId, int saveType) {
        // Second overload: the values travel in map, and demoId, activityTilte, musicMaterialId,
        // musicName and materialId stay null.
        SubjectEditCache data = new SubjectEditCache();
        data.type = TYPE_SAVE_BASE_INFO;
        data.map = map;
        data.teacherId = teacherId;
        data.saveType = saveType;
        return data;
    }

    /**
     * 添加自定义活动
     */
    public static SubjectEditCache createNewActivity(int position, int addType) {
        // Type 18 with the insert position and addType.
        SubjectEditCache data = new SubjectEditCache();
        data.type = TYPE_ADD_NEW_ACTIVITY;
        data.position = position;
        data.addType = addType;
        return data;
    }

    //废弃家长贡献的信息(或者出现错误)
    public static SubjectEditCache abandonParentAddition() {
        // Carries only the type code; every other field is unset.
        SubjectEditCache data = new SubjectEditCache();
        data.type = TYPE_ABANDON_PARENT_ADDITION;
        return data;
    }

    //复制模板
    public static SubjectEditCache copyTemplate() {
        SubjectEditCache data = new SubjectEditCache();
        data.type = TYPE_COPY_TEMPLATE;
        return data;
    }

    //添加文本
    public static SubjectEditCache addTextActivity(int position, int addType) {
        // Type 22. Like createSelect, createNewActivity, addTitleActivity and addMaterial, it
        // pairs position with addType.
        SubjectEditCache data = new SubjectEditCache();
        data.type = TYPE_ADD_TEXT;
        data.position = position;
        data.addType = addType;
        return data;
    }

    //编辑文本
    public static SubjectEditCache editAddTextActivity(int position) {
        // Sets TYPE_EDIT_TEXT with only position and no text, unlike updateContentDetail, which
        // also carries the content.
        SubjectEditCache data = new SubjectEditCache();
        data.type = TYPE_EDIT_TEXT;
        data.position = position;
        return data;
    }

    //添加标题
    public static SubjectEditCache addTitleActivity(int position, int addType) {
        SubjectEditCache data = new SubjectEditCache();
        data.type = TYPE_ADD_TITLE;
        data.position = position;
        data.addType = addType;
        return data;
    }

    //编辑标题
    public static SubjectEditCache editTitleActivity(int position) {
        SubjectEditCache data = new SubjectEditCache();
        data.type = TYPE_EDIT_TITLE;
        data.position = position;
        return data;
    }

    //编辑公告牌
    public static SubjectEditCache editEntryActivity(int position) {
        // Type 12 with the position of the entry item.
        SubjectEditCache data = new SubjectEditCache();
        data.type = TYPE_EDIT_ENTRY;
        data.position = position;
        return data;
    }

    //编辑资料主题
    public static SubjectEditCache editSubjectInfoActivity() {
        // This factory and the next three set only a type code. They cover edits that concern the
        // whole subject rather than one position.
        SubjectEditCache data = new SubjectEditCache();
        data.type = TYPE_EDIT_SUBJECT_INFO;
        return data;
    }

    //编辑发起人信息
    public static SubjectEditCache editAuthorActivity() {
        SubjectEditCache data = new SubjectEditCache();
        data.type = TYPE_EDIT_AUTHOR;
        return data;
    }

    //编辑音乐
    public static SubjectEditCache editMusicActivity() {
        SubjectEditCache data = new SubjectEditCache();
        data.type = TYPE_EDIT_MUSIC;
        return data;
    }

    //编辑背景
    public static SubjectEditCache editBackgroundActivity() {
        SubjectEditCache data = new SubjectEditCache();
        data.type = TYPE_EDIT_BACKGROUND;
        return data;
    }

    //编辑后刷新数据
    public static SubjectEditCache updateContentDetail(int position, String detailContent) {
        // Carries the edited text in detailContent together with the position it belongs to.
        SubjectEditCache data = new SubjectEditCache();
        data.position = position;
        data.detailContent = detailContent;
        data.type = TYPE_UPDATE_CONTENT_DETAIL;
        return data;
    }

    //添加图片、视频
    public static SubjectEditCache addMaterial(int position, int addType, List<MaterialBean> materialList) {
        // Stores the caller's materialList itself rather than a copy, so later changes to that
        // list reach the receiver.
        SubjectEditCache data = new SubjectEditCache();
        data.type = TYPE_ADD_MATERIAL;
        data.position = position;
        data.addType = addType;
        data.materialList = materialList;
        return data;
    }
    //拖拽更新排序
    public static SubjectEditCache dragUpdateSort(int startPosition, int fromRealPosition, int toRealPosition) {
        // Records a drag as three positions. For example, dragUpdateSort(0, 5, 2) gives type 20, a
        // drag from real position 5 to real position 2, and startPosition 0.
        SubjectEditCache data = new SubjectEditCache();
        data.type = TYPE_DRAG_UPDATE_SORT;
        data.startPosition = startPosition;
        data.fromRealPosition = fromRealPosition;
        data.toRealPosition = toRealPosition;
        return data;
    }
}
