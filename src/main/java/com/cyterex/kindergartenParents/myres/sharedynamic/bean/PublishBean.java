/*
 * Holds the post editor's configuration as plain public fields, whose defaults the static
 * factories override for each kind of post: new shows, experiences and questions, growth entries,
 * replies inside a detail page, edits of existing messages, and posts aimed at a class album or
 * discussion. Each factory builds a fresh instance and copies its arguments into the identity
 * fields (message id, content and type, channel id and name, location). It then fills in hint
 * texts, visibility flags and integer mode codes. Callers read values back through the getters at
 * the end, which turn null into an empty string and treat an empty or "0" id as absent.
 */
package com.cyterex.kindergartenParents.myres.sharedynamic.bean;

import com.cyterex.kindergartenParents.myres.common.Application;

import java.io.Serializable;

/**
 * Settings for the publish editor; the static factories preset them for each kind of post.
 */
public class PublishBean implements Serializable {
    /**
     * Hint texts shared between factories. The show title hint backs the show, growth, detail-show
     * and edit-show presets, and the show content hint is also used by both class-detail photo
     * presets. ANSWER_QUESTION is used only by createDetailQuestion.
     */
    private static final String SHOW_TITLE_TEXT = "起个响亮的标题(30个字以内)";
    private static final String SHOW_CONTENT_TEXT = "说一说此刻的美好...";
    private static final String ANSWER_QUESTION = "说说的你答案";

    private static final String EXP_TITLE_TEXT = "请输入标题";
    private static final String EXP_CONTENT_TEXT = "内容(不少于100字)";

    private static final String QUESTION_TITLE_TEXT = "描述你的问题(30个字以内)";
    private static final String QUESTION_CONTENT_TEXT = "问题的补充说明";

    /**
     * Identity of an existing message. None of the create factories set msgId or msgType, so both
     * stay null there, which is why getMsgId and getMsgType substitute defaults.
     */
    public String msgId;
    public String msgType;
    public String navigationTitle;
    /**
     * These fields start empty rather than null, but factories copy their arguments in unchecked,
     * so a null argument becomes a null field; read them through the getters.
     */
    public String location = "";
    public String channelId = "";
    public String toChannelId = "";
    public String channelName = "";
    /**
     * Stays 0 unless a factory sets it: 1 in the two discussion presets, 8 in createClassDetail
     * and createShowOfClassDetail.
     */
    public int channelType;

    /**
     * The meanings of these integer codes are not defined in this class. The defaults emojiType 1
     * and editType 5 remain whenever a factory doesn't assign them: editGrow never sets editType,
     * and neither class-detail photo preset nor editChannelDetailDiscuss sets emojiType.
     */
    public int emojiType = 1;

    public int editType = 5;
    public int titleMode = 0;
    public String hintTitle = "";
    public boolean isShowTitle = true;
    public boolean isShowTitlePopup = true;

    /**
     * Only createQuestion changes materialMode (to 1), and only the growth factories can turn
     * selectMaterial off, through their argument.
     */
    public int materialMode = 0;
    public boolean selectMaterial = true;
    public String msgContent = "";
    public String hintContent = "";
    public int minContentLines = 5;
    public int contentMode = 0;

    /**
     * Changed only by createShowOfClassDetail, which sets it to 1.
     */
    public int contentShowMode = 0;
    public boolean isShowCheckShare = true;
    /**
     * Across the presets shareMode is 1 for the three top-level creates and 0 for all growth
     * presets. It is 2 for detail replies and their show and experience edits, and 3 for
     * discussions, class-detail presets and editDetailQuestion.
     */
    public int shareMode = 0;
    public boolean defaultShare = true;
    public boolean isShowLocation = true;

    /**
     * Top-level show preset: the title row and its popup stay visible, sharing starts ticked and
     * location is shown. Only two content lines are required.
     */
    public static PublishBean createShow() {
        PublishBean bean = new PublishBean();
        bean.emojiType = 1;
        bean.editType = 5;
        bean.navigationTitle = "一起晒";
        bean.isShowTitle = true;
        bean.hintTitle = SHOW_TITLE_TEXT;
        bean.titleMode = 1;
        bean.hintContent = SHOW_CONTENT_TEXT;
        bean.contentMode = 3;
        bean.minContentLines = 2;
        bean.isShowCheckShare = true;
        bean.defaultShare = true;
        bean.shareMode = 1;
        bean.isShowLocation = true;

        return bean;
    }

    /**
     * Differs from createShow in requiring six content lines and using contentMode 1. It also
     * hides the title popup and the location and starts with sharing unticked.
     */
    public static PublishBean createExp() {
        PublishBean bean = new PublishBean();
        bean.emojiType = 3;
        bean.editType = 6;
        bean.navigationTitle = "说经验";
        bean.isShowTitle = true;
        bean.hintTitle = EXP_TITLE_TEXT;
        bean.titleMode = 1;
        bean.isShowTitlePopup = false;
        bean.hintContent = EXP_CONTENT_TEXT;
        bean.contentMode = 1;
        bean.minContentLines = 6;
        bean.isShowCheckShare = true;
        bean.defaultShare = false;
        bean.shareMode = 1;
        bean.isShowLocation = false;

        return bean;
    }

    /**
     * The only preset that sets materialMode to 1. contentMode stays 0, as in the field default,
     * and sharing starts unticked.
     */
    public static PublishBean createQuestion() {
        PublishBean bean = new PublishBean();
        bean.emojiType = 4;
        bean.editType = 7;
        bean.navigationTitle = "问大家";
        bean.isShowTitle = true;
        bean.hintTitle = QUESTION_TITLE_TEXT;
        bean.titleMode = 1;
        bean.hintContent = QUESTION_CONTENT_TEXT;
        bean.contentMode = 0;
        bean.minContentLines = 2;
        bean.materialMode = 1;
        bean.isShowCheckShare = true;
        bean.defaultShare = false;
        bean.shareMode = 1;
        bean.isShowLocation = false;

        return bean;
    }


    /**
     * Uses the same hints as createShow but shareMode 0, and sets no navigation title, so
     * getNavigationTitle returns an empty string for it.
     */
    public static PublishBean createGrow(boolean selectMaterial) {
        PublishBean bean = new PublishBean();
        bean.emojiType = 1;
        bean.editType = 5;
        bean.isShowTitle = true;
        bean.hintTitle = SHOW_TITLE_TEXT;
        bean.titleMode = 1;
        bean.hintContent = SHOW_CONTENT_TEXT;
        bean.contentMode = 3;
        // Fewer lines are required when material is selected: createGrow(true) gives 3,
        // createGrow(false) gives 5.
        bean.minContentLines = selectMaterial ? 3 : 5;
        bean.selectMaterial = selectMaterial;
        bean.isShowCheckShare = true;
        bean.defaultShare = true;
        bean.shareMode = 0;
        bean.isShowLocation = true;

        return bean;
    }

    /**
     * Edit counterpart of createGrow: it copies the existing message's fields in and takes
     * defaultShare from the caller instead of forcing it true. editType keeps the field default 5,
     * the same value createGrow assigns.
     */
    public static PublishBean editGrow(boolean selectMaterial, String msgId, String msgContent,
                                       String channelId, String channelName, String msgType,
                                       boolean defaultShare, String location) {
        PublishBean bean = new PublishBean();
        bean.emojiType = 1;
        bean.msgId = msgId;
        bean.msgContent = msgContent;
        bean.channelId = channelId;
        bean.channelName = channelName;
        bean.msgType = msgType;
        bean.location = location;

        bean.emojiType = 1;
        bean.isShowTitle = true;
        bean.hintTitle = SHOW_TITLE_TEXT;
        bean.titleMode = 1;
        bean.hintContent = SHOW_CONTENT_TEXT;
        bean.contentMode = 3;
        bean.minContentLines = selectMaterial ? 3 : 5;
        bean.selectMaterial = selectMaterial;
        bean.isShowCheckShare = true;
        bean.defaultShare = defaultShare;
        bean.shareMode = 0;
        bean.isShowLocation = true;

        return bean;
    }

    /**
     * Reply inside a growth detail: the title row, share checkbox and location are all hidden.
     * Only the channel name is supplied, so channelId stays empty and isHasChannelId returns
     * false.
     */
    public static PublishBean createDetailGrow(String channelName) {
        PublishBean bean = new PublishBean();
        bean.channelName = channelName;
        bean.emojiType = 1;
        bean.editType = 5;
        bean.isShowTitle = false;
        bean.hintTitle = SHOW_TITLE_TEXT;
        bean.titleMode = 1;
        bean.hintContent = SHOW_CONTENT_TEXT;
        bean.contentMode = 3;
        bean.minContentLines = 2;
        bean.isShowCheckShare = false;
        bean.defaultShare = false;
        bean.shareMode = 0;
        bean.isShowLocation = false;

        return bean;

    }

    /**
     * The caller chooses editType. The title row is hidden, the share checkbox is shown but starts
     * unticked, and location is shown.
     */
    public static PublishBean createDetailShow(String channelId, String channelName, int editType) {
        PublishBean bean = new PublishBean();
        bean.channelId = channelId;
        bean.channelName = channelName;
        bean.emojiType = 1;
        bean.editType = editType;
        bean.isShowTitle = false;
        bean.hintTitle = SHOW_TITLE_TEXT;
        bean.titleMode = 1;
        bean.hintContent = SHOW_CONTENT_TEXT;
        bean.contentMode = 3;
        bean.minContentLines = 2;
        bean.isShowCheckShare = true;
        bean.defaultShare = false;
        bean.shareMode = 2;
        bean.isShowLocation = true;

        return bean;
    }

    /**
     * Unlike the three-argument overload, this one pre-fills the content, uses its own content
     * hint, and hides both the share checkbox and the location.
     */
    public static PublishBean createDetailShow(String channelId, String channelName, int editType, String msgContent) {
        PublishBean bean = new PublishBean();
        bean.channelId = channelId;
        bean.channelName = channelName;
        bean.emojiType = 1;
        bean.editType = editType;
        bean.isShowTitle = false;
        bean.hintTitle = SHOW_TITLE_TEXT;
        bean.titleMode = 1;
        bean.hintContent = "说说你的想法...";
        bean.contentMode = 3;
        bean.minContentLines = 2;
        bean.msgContent = msgContent;
        bean.isShowCheckShare = false;
        bean.defaultShare = false;
        bean.shareMode = 2;
        bean.isShowLocation = false;

        return bean;
    }

    /**
     * Reply within an experience detail: unlike createExp it uses contentMode 2, hides the title
     * row and uses shareMode 2, while keeping the six-line minimum.
     */
    public static PublishBean createDetailExp(String channelId, String channelName, String msgContent) {
        PublishBean bean = new PublishBean();
        bean.channelId = channelId;
        bean.channelName = channelName;
        bean.emojiType = 3;
        bean.editType = 6;
        bean.isShowTitle = false;
        bean.hintTitle = EXP_TITLE_TEXT;
        bean.titleMode = 1;
        bean.hintContent = EXP_CONTENT_TEXT;
        bean.contentMode = 2;
        bean.minContentLines = 6;
        bean.msgContent = msgContent;
        bean.isShowCheckShare = true;
        bean.defaultShare = false;
        bean.shareMode = 2;
        bean.isShowLocation = false;

        return bean;
    }

    /**
     * Reply within a question detail: it swaps the question's supplement hint for ANSWER_QUESTION
     * and uses contentMode 3 instead of createQuestion's 0.
     */
    public static PublishBean createDetailQuestion(String channelId, String channelName, String msgContent) {
        PublishBean bean = new PublishBean();
        bean.channelId = channelId;
        bean.channelName = channelName;
        bean.emojiType = 4;
        bean.editType = 7;
        bean.isShowTitle = false;
        bean.hintTitle = QUESTION_TITLE_TEXT;
        bean.titleMode = 1;
        bean.hintContent = ANSWER_QUESTION;
        bean.contentMode = 3;
        bean.minContentLines = 2;
        bean.msgContent = msgContent;
        bean.isShowCheckShare = true;
        bean.defaultShare = false;
        bean.shareMode = 2;
        bean.isShowLocation = false;

        return bean;
    }

    /**
     * The caller decides whether the title row appears. The hints match
     * createDiscussOfClassDetail, but here the channel goes into channelId rather than
     * toChannelId, and emojiType stays at the default 1.
     */
    public static PublishBean editChannelDetailDiscuss(String channelId, String channelName, String msgId, String msgContent, String msgType, boolean isShowTitle) {
        PublishBean bean = new PublishBean();
        bean.channelId = channelId;
        bean.channelName = channelName;
        bean.msgId = msgId;
        bean.msgContent = msgContent;
        bean.msgType = msgType;

        bean.editType = 1;
        bean.channelType = 1;
        bean.navigationTitle = "开讨论";
        bean.isShowTitle = isShowTitle;
        bean.isShowTitlePopup = false;
        bean.hintTitle = "请输入大家讨论的话题（30字内）";
        bean.titleMode = 1;
        bean.hintContent = "补充说明（选填）";
        bean.contentMode = 0;
        bean.minContentLines = 2;
        bean.isShowCheckShare = false;
        bean.defaultShare = false;
        bean.shareMode = 3;
        bean.isShowLocation = false;
        return bean;
    }

    /**
     * Edit of a detail show: it carries the existing location, keeps location visible and hides
     * the share checkbox, unlike the first createDetailShow overload.
     */
    public static PublishBean editDetailShow(String channelId, String channelName, String msgId, String msgContent, String msgType, String location, int editType) {
        PublishBean bean = new PublishBean();
        bean.channelId = channelId;
        bean.channelName = channelName;
        bean.emojiType = 1;
        bean.editType = editType;
        bean.msgId = msgId;
        bean.msgContent = msgContent;
        bean.msgType = msgType;
        bean.location = location;

        bean.isShowTitle = false;
        bean.hintTitle = SHOW_TITLE_TEXT;
        bean.titleMode = 1;
        bean.hintContent = SHOW_CONTENT_TEXT;
        bean.contentMode = 3;
        bean.minContentLines = 2;
        bean.isShowCheckShare = false;
        bean.defaultShare = false;
        bean.shareMode = 2;
        bean.isShowLocation = true;

        return bean;

    }

    /**
     * Edit of a detail experience: the same layout as createDetailExp, except that the share
     * checkbox is hidden and the message id and type are carried over.
     */
    public static PublishBean editDetailExp(String channelId, String channelName, String msgId, String msgContent, String msgType) {
        PublishBean bean = new PublishBean();
        bean.channelId = channelId;
        bean.channelName = channelName;
        bean.emojiType = 3;
        bean.editType = 6;
        bean.msgId = msgId;
        bean.msgContent = msgContent;
        bean.msgType = msgType;

        bean.isShowTitle = false;
        bean.hintTitle = EXP_TITLE_TEXT;
        bean.titleMode = 1;
        bean.hintContent = EXP_CONTENT_TEXT;
        bean.contentMode = 2;
        bean.minContentLines = 6;
        bean.isShowCheckShare = false;
        bean.defaultShare = false;
        bean.shareMode = 2;
        bean.isShowLocation = false;

        return bean;
    }

    /**
     * Edit of a detail question: the title row is caller-controlled, the supplement hint is used
     * instead of the answer hint, and shareMode is 3 rather than the 2 of createDetailQuestion.
     */
    public static PublishBean editDetailQuestion(String channelId, String channelName, String msgId, String msgContent, String msgType, boolean isShowTitle) {
        PublishBean bean = new PublishBean();
        bean.channelId = channelId;
        bean.channelName = channelName;
        bean.emojiType = 4;
        bean.editType = 7;
        bean.msgId = msgId;
        bean.msgContent = msgContent;
        bean.msgType = msgType;

        bean.isShowTitle = isShowTitle;
        bean.hintTitle = QUESTION_TITLE_TEXT;
        bean.titleMode = 1;
        bean.hintContent = QUESTION_CONTENT_TEXT;
        bean.contentMode = 3;
        bean.minContentLines = 2;
        bean.isShowCheckShare = false;
        bean.defaultShare = false;
        bean.shareMode = 3;
        bean.isShowLocation = false;

        return bean;
    }

    /**
     * Targets a channel through toChannelId, leaving channelId empty, so isHasChannelId is false
     * and getToChannelId carries the target.
     */
    public static PublishBean createClassDetail(String toChannelId) {
        PublishBean bean = new PublishBean();
        bean.editType = 5;
        bean.channelType = 8;
        bean.toChannelId = toChannelId;
        bean.navigationTitle = "添加相册";
        bean.isShowTitle = true;
        bean.isShowTitlePopup = false;
        bean.hintTitle = "起一个响亮的标题吧";
        bean.titleMode = 1;
        bean.hintContent = SHOW_CONTENT_TEXT;
        bean.contentMode = 3;
        bean.minContentLines = 2;
        bean.isShowCheckShare = false;
        bean.defaultShare = false;
        bean.shareMode = 3;
        bean.isShowLocation = false;
        return bean;
    }

    /**
     * Same layout as createClassDetail apart from its own titles and contentShowMode 1, the only
     * preset that changes it.
     */
    public static PublishBean createShowOfClassDetail(String toChannelId) {
        PublishBean bean = new PublishBean();
        bean.editType = 5;
        bean.channelType = 8;
        bean.toChannelId = toChannelId;
        bean.navigationTitle = "晒照片/视频";
        bean.isShowTitle = true;
        bean.isShowTitlePopup = false;
        bean.hintTitle = "给相册起个标题吧";
        bean.titleMode = 1;
        bean.contentShowMode = 1;
        bean.hintContent = SHOW_CONTENT_TEXT;
        bean.contentMode = 3;
        bean.minContentLines = 2;
        bean.isShowCheckShare = false;
        bean.defaultShare = false;
        bean.shareMode = 3;
        bean.isShowLocation = false;
        return bean;
    }

    public static PublishBean createDiscussOfClassDetail(String toChannelId) {
        PublishBean bean = new PublishBean();
        // The emoji code here comes from Application rather than a literal, so this preset follows
        // whatever value that constant holds.
        bean.emojiType = Application.DISCUSS_EMOJI_TYPE;
        bean.editType = 1;
        bean.channelType = 1;
        bean.toChannelId = toChannelId;
        bean.navigationTitle = "开讨论";
        bean.isShowTitle = true;
        bean.isShowTitlePopup = false;
        bean.hintTitle = "请输入大家讨论的话题（30字内）";
        bean.titleMode = 1;
        bean.hintContent = "补充说明（选填）";
        bean.contentMode = 0;
        bean.minContentLines = 2;
        bean.isShowCheckShare = false;
        bean.defaultShare = false;
        bean.shareMode = 3;
        bean.isShowLocation = false;
        return bean;
    }


    /**
     * An id counts as present only when it is non-null, non-empty and not "0"; for example,
     * channelId "0" gives false, so getChannelId returns "".
     */
    public boolean isHasChannelId() {
        return channelId != null && !"".equals(channelId) && !"0".equals(channelId);
    }

    public String getChannelId() {
        return isHasChannelId() ? channelId : "";
    }

    /**
     * Unlike getChannelId, this skips isHasChannelId: an empty or "0" id still yields a
     * one-element array, and only a null id yields null.
     */
    public String[] getChannelIds() {
        if (channelId == null) {
            return null;
        }
        return new String[]{channelId};
    }

    public String getLocation() {
        return location == null ? "" : location;
    }

    /**
     * Same presence rule as isHasChannelId: null, "" and "0" all mean there is no existing
     * message.
     */
    public boolean isHasMsgId() {
        return msgId != null && !"".equals(msgId) && !"0".equals(msgId);
    }

    public String getMsgId() {
        return isHasMsgId() ? msgId : "";
    }

    public String getChannelName() {
        return channelName == null ? "" : channelName;
    }

    /**
     * Unlike the id checks, "0" counts as a name here; only null or empty means absent.
     */
    public boolean hasChannelName() {
        return channelName != null && !"".equals(channelName);
    }

    /**
     * A missing type reads as "1", so every create preset reports "1" because none of them assigns
     * msgType.
     */
    public String getMsgType() {
        return msgType == null ? "1" : msgType;
    }

    public String getHintTitle() {
        return hintTitle == null ? "" : hintTitle;
    }

    public String getHintContent() {
        return hintContent == null ? "" : hintContent;
    }

    public String getMsgContent() {
        return msgContent == null ? "" : msgContent;
    }

    public String getNavigationTitle() {
        return navigationTitle == null ? "" : navigationTitle;
    }

    public String getToChannelId() {
        return toChannelId == null ? "" : toChannelId;
    }
}
