/*
 * Stores and reads app-wide settings and small cached collections in Android SharedPreferences,
 * keeping most keys in the single file named by GLOBAL_PREFERENCES. Each setter opens that file
 * through the BaseApplication instance and writes one key with commit(), so the write finishes on
 * the caller's thread before it returns. Each getter returns a fixed default when its key is
 * absent. Structured values (the guide step, the config, the filter models and several keyed maps)
 * are turned into JSON text with Gson on save and parsed back on load; any exception is printed
 * and swallowed. Some keys get the app's versionCode or a caller tag joined on, and read markers
 * and column refresh records go into separate files whose names start with GLOBAL_PREFERENCES.
 */
package com.gallenia.topnews.utils;

import android.content.Context;
import android.text.TextUtils;

import com.gallenia.topnews.base.AppClient;
import com.gallenia.topnews.base.BaseApplication;
import com.gallenia.topnews.model.AttentionModel;
import com.gallenia.topnews.model.CallBackFilterModel;
import com.gallenia.topnews.model.ConfigModel;
import com.gallenia.topnews.model.GuideStepModel;
import com.gallenia.topnews.model.ModelAct;
import com.gallenia.topnews.model.ModelNew;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.LinkedHashMap;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Every member is static and there are no fields besides the key constants, so all state lives in
 * the preference files. Values survive process restarts, and any code that opens the same file
 * name and key sees them.
 */
public class PreferenceUtil {
    /**
     * Not final: assigning another name sends every later read and write to a different file,
     * including the per-content and per-column file names built from it. Values already written
     * stay in the old file and are no longer read.
     */
    public static String GLOBAL_PREFERENCES = "dhtopnews_global"; // PREFERENCES_NAME:全局属性配置信息

    /**
     * These strings are the keys persisted on the device. Renaming one makes existing installs get
     * the getter's default instead of their stored value.
     */
    public static final String USER_ID = "user_id";
    public static final String TOKEN = "token";
    public static final String REFRESH_TOKEN = "refreshToken";
    public static final String AVATAR = "avatar";
    public static final String FPHONE = "fphone";
    public static final String ACT_CLOSE_TIME = "act_close_time";
    public static final String USER_NAME = "user_name";
    public static final String NEW_APK_SIZE = "newApkSize";
    public static final String MONEY_ACCOUNT_POINT = "money_account_point";

    public static final String PUBLISH_JOIN = "publish_join";
    public static final String USER_TASK_POINT = "user_task_point";
    public static final String VIP_AUTH_POINT = "vip_auth_point";
    public static final String COLLEGE_TIP = "college_tip";
    public static final String FILTER_POP = "filter_pop";

    public static final String SERVICE_INDEX_POINT = "service_index_point";
    public static final String MY_SERVICE_POINT = "my_service_point";
    /**
     * 服务币兑换
     */
    public static final String COIN_SHOP_POINT = "coin_shop_point";
    /**
     * 分享文案点
     */
    public static final String SHARE_WORDS_POINT = "share_words_point";

    public static final String IS_FIRST = "isFirst";
    public static final String IS_LOGIN = "isLogin";
    public static final String IS_READ = "isRead";
    public static final String IS_REFRESH = "isRefresh";
    /**
     * Used as a prefix with the current versionCode joined on, so under versionCode 57 the stored
     * key is video_channl57, not this string alone.
     */
    public static final String VIDEO_CHANNL = "video_channl";
    public static final String ATTENTION = "attention";
    public static final String MY_VIDEO = "my_video";
    public static final String FONT_SIZE_CHANGE = "font_size_change";
    public static final String FONT_SIZE = "font_size";
    /**
     * The three red-point keys are likewise joined with versionCode by their accessors, giving
     * each app version its own flag.
     */
    public static final String IS_SHOW_MY_RED_POINT = "is_show_my_red_point";
    public static final String IS_SHOW_SET_RED_POINT = "is_show_set_red_point";
    public static final String IS_SHOW_UPDATE_RED_POINT = "is_show_update_red_point";
    /**
     * Unlike the red-point keys, this one is not versioned, so its value carries over across
     * upgrades.
     */
    public static final String UPDATE_SHOW_DATE = "update_show_date";

    public static final String GENDER = "gender";
    public static final String POSITION = "position";
    public static final String INTEREST = "interest";
    public static final String IS_CHOOSE_GUIDE = "choose_guide";
    /**
     * Both *_BY_VERSION keys get versionCode joined on, the same way VIDEO_CHANNL does.
     */
    public static final String IS_CHECK_NOTIFY_BY_VERSION = "is_check_notify_by_version";
    public static final String IS_CHOOSE_GUIDE_BY_VERSION = "choose_guide_by_version";

    /**
     * Holds the Gson JSON text of a GuideStepModel, not a plain value.
     */
    public static final String GUIDE_STEP_MODEL = "guide_step_model";

    /**
     * This key and the ones after it through CARD_DISAGREE and QXB_NAME_ID hold the JSON text of a
     * whole map, which each save replaces in full.
     */
    public static final String IS_ADD_SUPPORTS = "is_add_supports";
    public static final String COMMENT_SUPPORTS_COUNT = "comment_supports_count";
    public static final String CARD_AGREE = "card_agree_list";
    public static final String CARD_DISAGREE = "card_disagree_list";
    public static final String QXB_NAME_ID = "qxb_name_id";

    public static final String ATTENTION_LOCAL_LIST = "attention_local_list";
    public static final String MY_FAVOR_MODELS = "my_favor_models";
    /**
     * The persisted key string is avator_modify_time. Code must go through this constant, not the
     * spelling of its name, to match data already on devices.
     */
    public static final String AVATAR_MODIFY_TIME = "avator_modify_time";

    public static final String FAVOR_SERVICE = "favor_service";
    public static final String CONFIG = "config";
    public static final String ACT_FILTER = "actFilter";
    public static final String BUSINESS_FILTER = "businessFilter";
    /**
     * return 用户id
     */
    public static int getUserId() {
        // Returns 0 when no id was ever saved, so callers cannot tell a stored 0 apart from an
        // absent key.
        return BaseApplication.getInstance().getSharedPreferences(GLOBAL_PREFERENCES, Context.MODE_PRIVATE).getInt(USER_ID, 0);
    }

    public static void setUserId(int userId) {
        // commit() writes to disk synchronously, and its boolean result is discarded, so a failed
        // write is not reported to the caller.
        BaseApplication.getInstance().getSharedPreferences(GLOBAL_PREFERENCES, Context.MODE_PRIVATE)
                .edit().putInt(USER_ID, userId).commit();
    }

    /**
     * return token
     */
    public static String getToken() {
        // Returns an empty string, never null, when the key is absent. Because SharedPreferences
        // treats putString with null as a removal, setToken(null) also makes this return "".
        return BaseApplication.getInstance().getSharedPreferences(GLOBAL_PREFERENCES, Context.MODE_PRIVATE).getString(TOKEN, "");
    }

    public static void setToken(String token) {
        // The token and the refresh token are separate keys written by separate calls; nothing
        // here updates them together.
        BaseApplication.getInstance().getSharedPreferences(GLOBAL_PREFERENCES, Context.MODE_PRIVATE)
                .edit().putString(TOKEN, token).commit();
    }

    /**
     * return refresh token
     */
    public static String getRefreshToken() {
        return BaseApplication.getInstance().getSharedPreferences(GLOBAL_PREFERENCES, Context.MODE_PRIVATE).getString(REFRESH_TOKEN, "");
    }

    public static void setRefreshToken(String token) {
        BaseApplication.getInstance().getSharedPreferences(GLOBAL_PREFERENCES, Context.MODE_PRIVATE)
                .edit().putString(REFRESH_TOKEN, token).commit();
    }

    /**
     * return 头像地址，附加随机参数
     */
    public static String getAvatar() {
        // A non-empty stored value gets "_rand=" plus Utils.getTime() appended (after "?" or "&"), so
        // the returned string can differ between calls. An empty value is returned unchanged.
        // setAvatar stores the value without the parameter. The system property topnews.host, if
        // set, replaces the scheme and host, as in AppClient.
        String headImgUrl = AppClient.withHost(BaseApplication.getInstance().getSharedPreferences(GLOBAL_PREFERENCES, Context.MODE_PRIVATE).getString(AVATAR, ""));
        if (!TextUtils.isEmpty(headImgUrl)) {
            // For example, a stored "a.jpg" becomes "a.jpg?_rand=" plus the time, while
            // "a.jpg?x=1" becomes "a.jpg?x=1&_rand=" plus the time.
            headImgUrl += (headImgUrl.contains("?") ? "&" : "?") + "_rand=" + Utils.getTime();
        }
        return headImgUrl;
    }

    /**
     * Pass the plain address. A value that already carries _rand would get a second parameter
     * appended each time getAvatar reads it.
     */
    public static void setAvatar(String token) {
        BaseApplication.getInstance().getSharedPreferences(GLOBAL_PREFERENCES, Context.MODE_PRIVATE)
                .edit().putString(AVATAR, token).commit();
    }

    public static String getFphone() {
        return BaseApplication.getInstance().getSharedPreferences(GLOBAL_PREFERENCES, Context.MODE_PRIVATE).getString(FPHONE, "");
    }

    public static void setFphone(String token) {
        BaseApplication.getInstance().getSharedPreferences(GLOBAL_PREFERENCES, Context.MODE_PRIVATE)
                .edit().putString(FPHONE, token).commit();
    }

    public static String getActCloseTime() {
        // Stored as whatever string the caller passes, with no format check; empty when never set.
        return BaseApplication.getInstance().getSharedPreferences(GLOBAL_PREFERENCES, Context.MODE_PRIVATE).getString(ACT_CLOSE_TIME, "");
    }

    public static void setActCloseTime(String actCloseTime) {
        BaseApplication.getInstance().getSharedPreferences(GLOBAL_PREFERENCES, Context.MODE_PRIVATE)
                .edit().putString(ACT_CLOSE_TIME, actCloseTime).commit();
    }

    /**
     * return 用户名
     */
    public static String getUserName() {
        return BaseApplication.getInstance().getSharedPreferences(GLOBAL_PREFERENCES, Context.MODE_PRIVATE).getString(USER_NAME, "");
    }

    public static void setUserName(String token) {
        BaseApplication.getInstance().getSharedPreferences(GLOBAL_PREFERENCES, Context.MODE_PRIVATE)
                .edit().putString(USER_NAME, token).commit();
    }

    public static boolean getIsLogin() {
        // This flag is stored apart from the token and the user id; setting one of them does not
        // change the others.
        return BaseApplication.getInstance().getSharedPreferences(GLOBAL_PREFERENCES, Context.MODE_PRIVATE).getBoolean(IS_LOGIN, false);
    }

    public static void setIsLogin(boolean isLogin) {
        BaseApplication.getInstance().getSharedPreferences(GLOBAL_PREFERENCES, Context.MODE_PRIVATE)
                .edit().putBoolean(IS_LOGIN, isLogin).commit();
    }

    public static boolean getVideoChannlFirst() {
        // The default is true, and the key changes with each new versionCode, so after an upgrade
        // this reads true again until setVideoChannlFirst(false) runs under the new version. The
        // old version's key stays in the file.
        return BaseApplication.getInstance().getSharedPreferences(GLOBAL_PREFERENCES, Context.MODE_PRIVATE).getBoolean(
                VIDEO_CHANNL + BaseApplication.getInstance().getPackageInfo().versionCode, true);
    }

    public static void setVideoChannlFirst(boolean videoChannl) {
        // Builds the key the same way as the getter. Both read versionCode at call time, so a
        // write always targets the running version's flag.
        BaseApplication.getInstance().getSharedPreferences(GLOBAL_PREFERENCES, Context.MODE_PRIVATE)
                .edit().putBoolean(VIDEO_CHANNL + BaseApplication.getInstance().getPackageInfo().versionCode, videoChannl).commit();
    }

    /**
     * 是否进入过关注模块
     * @return
     */
    public static boolean getIsAttention() {
        // Not versioned, so once it is set to true it stays true across upgrades.
        return BaseApplication.getInstance().getSharedPreferences(GLOBAL_PREFERENCES, Context.MODE_PRIVATE).getBoolean(ATTENTION, false);
    }

    public static void setIsAttention(boolean isAttention) {
        BaseApplication.getInstance().getSharedPreferences(GLOBAL_PREFERENCES, Context.MODE_PRIVATE)
                .edit().putBoolean(ATTENTION, isAttention).commit();
    }

    /**
     * 是否进入过我的上传模块
     * @return
     */
    public static boolean getIsMyVideo() {
        return BaseApplication.getInstance().getSharedPreferences(GLOBAL_PREFERENCES, Context.MODE_PRIVATE).getBoolean(MY_VIDEO, false);
    }

    /**
     * Despite the parameter name, this writes the MY_VIDEO key, not ATTENTION.
     */
    public static void setIsMyVideo(boolean isAttention) {
        BaseApplication.getInstance().getSharedPreferences(GLOBAL_PREFERENCES, Context.MODE_PRIVATE)
                .edit().putBoolean(MY_VIDEO, isAttention).commit();
    }


    /***
     * 字体是否改变
     * @param tag
     * @return
     */
    public static boolean getIsFontChange(String tag) {
        // The tag is appended, so each tag has its own flag: tag "detail" reads key
        // font_size_changedetail. A null tag gives font_size_changenull through string
        // concatenation.
        return BaseApplication.getInstance().getSharedPreferences(GLOBAL_PREFERENCES, Context.MODE_PRIVATE).getBoolean(FONT_SIZE_CHANGE+tag, false);
    }

    public static void setIsFontChange(String tag, boolean isFontChange) {
        BaseApplication.getInstance().getSharedPreferences(GLOBAL_PREFERENCES, Context.MODE_PRIVATE)
                .edit().putBoolean(FONT_SIZE_CHANGE+tag, isFontChange).commit();
    }

    /**
     * 获取性别
     * @return
     */
    public static int getGender() {
        // Returns 1 when no gender was saved.
        return BaseApplication.getInstance().getSharedPreferences(GLOBAL_PREFERENCES, Context.MODE_PRIVATE).getInt(GENDER,1);
    }

    public static void setGender(int gender) {
        BaseApplication.getInstance().getSharedPreferences(GLOBAL_PREFERENCES, Context.MODE_PRIVATE)
                .edit().putInt(GENDER, gender).commit();
    }

    /**
     * 获取职位
     * @return
     */
    public static int getPosition() {
        // Returns 2 when no position was saved.
        return BaseApplication.getInstance().getSharedPreferences(GLOBAL_PREFERENCES, Context.MODE_PRIVATE).getInt(POSITION,2);
    }

    public static void setPosition(int position) {
        BaseApplication.getInstance().getSharedPreferences(GLOBAL_PREFERENCES, Context.MODE_PRIVATE)
                .edit().putInt(POSITION, position).commit();
    }

    /**
     * 获取兴趣
     * @return
     */
    public static String getInterest() {
        // Kept as one opaque string; any list format inside it is up to the callers.
        return BaseApplication.getInstance().getSharedPreferences(GLOBAL_PREFERENCES, Context.MODE_PRIVATE).getString(INTEREST,"");
    }

    public static void setInterest(String interest) {
        BaseApplication.getInstance().getSharedPreferences(GLOBAL_PREFERENCES, Context.MODE_PRIVATE)
                .edit().putString(INTEREST, interest).commit();
    }

    /**
     * 新安装app第一次选择
     * @return
     */
    public static boolean getIsChooseGuide() {
        // Not versioned, unlike getIsChooseGuideByVersion, so it stays true across app upgrades
        // once set.
        return BaseApplication.getInstance().getSharedPreferences(GLOBAL_PREFERENCES, Context.MODE_PRIVATE).getBoolean(IS_CHOOSE_GUIDE,false);
    }

    public static void setIsChooseGuide(boolean isChooseGuide) {
        BaseApplication.getInstance().getSharedPreferences(GLOBAL_PREFERENCES, Context.MODE_PRIVATE)
                .edit().putBoolean(IS_CHOOSE_GUIDE, isChooseGuide).commit();
    }

    /**
     * 第一次选择用户信息
     */
    public static boolean getIsChooseGuideByVersion() {
        // Reads false for each new versionCode until setIsChooseGuideByVersion(true) runs under
        // that version.
        return BaseApplication.getInstance().getSharedPreferences(GLOBAL_PREFERENCES, Context.MODE_PRIVATE).getBoolean(
                IS_CHOOSE_GUIDE_BY_VERSION+BaseApplication.getInstance().getPackageInfo().versionCode,false);
    }

    public static void setIsChooseGuideByVersion(boolean isChooseGuide) {
        BaseApplication.getInstance().getSharedPreferences(GLOBAL_PREFERENCES, Context.MODE_PRIVATE)
                .edit().putBoolean(IS_CHOOSE_GUIDE_BY_VERSION+BaseApplication.getInstance().getPackageInfo().versionCode, isChooseGuide).commit();
    }

    public static boolean getIsCheckNotifyByVersion() {
        // Same per-version pattern: it reads false after every upgrade until it is set for the
        // running version.
        return BaseApplication.getInstance().getSharedPreferences(GLOBAL_PREFERENCES, Context.MODE_PRIVATE).getBoolean(
                IS_CHECK_NOTIFY_BY_VERSION+BaseApplication.getInstance().getPackageInfo().versionCode,false);
    }

    public static void setIsCheckNotifyByVersion(boolean isCheckNotify) {
        BaseApplication.getInstance().getSharedPreferences(GLOBAL_PREFERENCES, Context.MODE_PRIVATE)
                .edit().putBoolean(IS_CHECK_NOTIFY_BY_VERSION+BaseApplication.getInstance().getPackageInfo().versionCode,
                        isCheckNotify).commit();
    }

    /**
     * 是否显示我的界面红点
     * @return
     */
    public static boolean getIsShowMyRedPointByVersion() {
        // Defaults to false, so under a new versionCode the red point reads as not shown until it
        // is explicitly set to true.
        return BaseApplication.getInstance().getSharedPreferences(GLOBAL_PREFERENCES, Context.MODE_PRIVATE).getBoolean(
                IS_SHOW_MY_RED_POINT+BaseApplication.getInstance().getPackageInfo().versionCode,false);
    }

    public static void setIsShowMyRedPointByVersion(boolean isShow) {
        BaseApplication.getInstance().getSharedPreferences(GLOBAL_PREFERENCES, Context.MODE_PRIVATE)
                .edit().putBoolean(IS_SHOW_MY_RED_POINT+BaseApplication.getInstance().getPackageInfo().versionCode, isShow).commit();
    }
    /**
     * 是否显示设置界面红点
     * @return
     */
    public static boolean getIsShowSetRedPointByVersion() {
        return BaseApplication.getInstance().getSharedPreferences(GLOBAL_PREFERENCES, Context.MODE_PRIVATE).getBoolean(
                IS_SHOW_SET_RED_POINT+BaseApplication.getInstance().getPackageInfo().versionCode,false);
    }

    public static void setIsShowSetRedPointByVersion(boolean isShow) {
        BaseApplication.getInstance().getSharedPreferences(GLOBAL_PREFERENCES, Context.MODE_PRIVATE)
                .edit().putBoolean(IS_SHOW_SET_RED_POINT+BaseApplication.getInstance().getPackageInfo().versionCode, isShow).commit();
    }

    /**
     * 是否显示更新红点
     */
    public static boolean getIsShowUpdatePointByVersion() {
        // The constant used is IS_SHOW_UPDATE_RED_POINT, and versionCode is joined on as for the
        // other red-point flags.
        return BaseApplication.getInstance().getSharedPreferences(GLOBAL_PREFERENCES, Context.MODE_PRIVATE).getBoolean(
                IS_SHOW_UPDATE_RED_POINT+BaseApplication.getInstance().getPackageInfo().versionCode,false);
    }

    public static void setIsShowUpdatePointByVersion(boolean isShow) {
        BaseApplication.getInstance().getSharedPreferences(GLOBAL_PREFERENCES, Context.MODE_PRIVATE)
                .edit().putBoolean(IS_SHOW_UPDATE_RED_POINT+BaseApplication.getInstance().getPackageInfo().versionCode, isShow).commit();
    }

    /**
     * 获取引导步骤信息
     * @return
     */
    public static GuideStepModel getGuideStepModel() {
        // Reads the JSON written by saveGuideStepModel.
        String model = BaseApplication.getInstance().getSharedPreferences(GLOBAL_PREFERENCES, Context.MODE_PRIVATE).getString(GUIDE_STEP_MODEL,"");
        GuideStepModel guideStepModel = null;
        try {
            // Gson returns null for an empty string, so this yields null both when nothing was
            // saved and when parsing throws. Callers must handle null.
            guideStepModel = new Gson().fromJson(model, new TypeToken<GuideStepModel>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return guideStepModel;
    }

    public static void saveGuideStepModel(GuideStepModel guideStepModel) {
        // A null model is skipped and the earlier JSON is kept; nothing in this class removes the
        // stored guide step.
        if (guideStepModel != null) {
            try {
                String json = new Gson().toJson(guideStepModel);
                BaseApplication.getInstance().getSharedPreferences(GLOBAL_PREFERENCES, Context.MODE_PRIVATE)
                        .edit().putString(GUIDE_STEP_MODEL, json).commit();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    public static String getAvatarModifyTime() {
        // Stored as the caller's string and returned as is; empty when never updated.
        return BaseApplication.getInstance().getSharedPreferences(GLOBAL_PREFERENCES, Context.MODE_PRIVATE).getString(AVATAR_MODIFY_TIME,"");
    }

    public static void updateAvatarModifyTime(String modifyTime) {
        BaseApplication.getInstance().getSharedPreferences(GLOBAL_PREFERENCES, Context.MODE_PRIVATE)
                .edit().putString(AVATAR_MODIFY_TIME,modifyTime).commit();
    }

    public static String getUpdateShowDate() {
        // Stored as given; the format of any comparison against it is up to the callers.
        return BaseApplication.getInstance().getSharedPreferences(GLOBAL_PREFERENCES, Context.MODE_PRIVATE).getString(UPDATE_SHOW_DATE,"");
    }

    public static void setUpdateShowDate(String showDate) {
        BaseApplication.getInstance().getSharedPreferences(GLOBAL_PREFERENCES, Context.MODE_PRIVATE)
                .edit().putString(UPDATE_SHOW_DATE,showDate).commit();
    }

    /**
     * 全局的字体大小
     * @return
     */
    public static int getFontSize() {
        // Returns 2 when the user never chose a size.
        return BaseApplication.getInstance().getSharedPreferences(GLOBAL_PREFERENCES, Context.MODE_PRIVATE).getInt(FONT_SIZE, 2);
    }

    public static void setFontSize(int fontSize) {
        BaseApplication.getInstance().getSharedPreferences(GLOBAL_PREFERENCES, Context.MODE_PRIVATE)
                .edit().putInt(FONT_SIZE, fontSize).commit();
    }

    /**
     * 已读的点
     * @param contentId
     * @return
     */
    public static boolean getIsRead(String contentId) {
        // Uses a separate preferences file per content: contentId "123" opens file
        // dhtopnews_global123 and reads its isRead key.
        return BaseApplication.getInstance().getSharedPreferences(GLOBAL_PREFERENCES+contentId, Context.MODE_PRIVATE).getBoolean(IS_READ, false);
    }

    public static void setIsRead(String contentId, boolean isRead) {
        // Each distinct contentId creates its own small preferences file, so the number of files
        // grows with the number of contents marked.
        BaseApplication.getInstance().getSharedPreferences(GLOBAL_PREFERENCES+contentId, Context.MODE_PRIVATE)
                .edit().putBoolean(IS_READ, isRead).commit();
    }

    /**
     * 栏目刷新记录，以栏目code作为key
     * @param mTitleCode
     * @return
     */
    public static String getIsRefreshNews(String mTitleCode) {
        // Both the file name and the key come from the column code: code "tech" opens file
        // dhtopnews_globalisRefreshtech and reads key "tech". Returns an empty string when nothing
        // was recorded.
        return BaseApplication.getInstance().getSharedPreferences(GLOBAL_PREFERENCES+IS_REFRESH+mTitleCode, Context.MODE_PRIVATE).getString(mTitleCode, "");
    }

    public static void setIsRefreshNews(String recommendContentId, String mTitleCode) {
        // The argument order is the stored content id first and the column code second, the
        // reverse of how the key is formed.
        BaseApplication.getInstance().getSharedPreferences(GLOBAL_PREFERENCES+IS_REFRESH+mTitleCode, Context.MODE_PRIVATE)
                .edit().putString(mTitleCode, recommendContentId).commit();
    }

    public static void deleteRefresh(String mTitleCode){
        // Removes only the key; the per-column file stays, and getIsRefreshNews then returns an
        // empty string.
        BaseApplication.getInstance().getSharedPreferences(GLOBAL_PREFERENCES+IS_REFRESH+mTitleCode, Context.MODE_PRIVATE)
                .edit().remove(mTitleCode).commit();
    }

    public static ConcurrentHashMap<String, AttentionModel> loadAttentionLocalMap() {
        // Reads the JSON text written by saveAttentionLocalMap.
        String localstr = BaseApplication.getInstance().getSharedPreferences(GLOBAL_PREFERENCES, Context.MODE_PRIVATE).getString(ATTENTION_LOCAL_LIST, "");
        ConcurrentHashMap<String ,AttentionModel> localMap = new ConcurrentHashMap<>();
        try {
            // This assignment replaces the empty map. Gson gives null for an empty string, so when
            // nothing was saved the method returns null; the empty map is returned only when
            // parsing throws.
            localMap = new Gson().fromJson(localstr, new TypeToken<ConcurrentHashMap<String ,AttentionModel>>(){}.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return localMap;
    }


    /**
     * Accepts any key and value types, but the loader reads entries back as String keys and
     * AttentionModel values, so only maps of that shape round-trip.
     */
    public static void saveAttentionLocalMap(ConcurrentHashMap<?, ?> localMap) {
        if (localMap != null) {
            try {
                // The whole map is serialized and replaces the previous string, so callers must
                // pass the full set of entries, not just the changes.
                String localstr = new Gson().toJson(localMap);
                BaseApplication.getInstance().getSharedPreferences(GLOBAL_PREFERENCES, Context.MODE_PRIVATE)
                        .edit()
                        .putString(ATTENTION_LOCAL_LIST, localstr).commit();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取收藏列表
     * @return
     */
    public static ConcurrentHashMap<String, ModelNew> LoadMyFavorLocalList() {
        // The same load pattern as loadAttentionLocalMap: it returns null when MY_FAVOR_MODELS was
        // never saved and an empty map when parsing fails.
        String localstr = BaseApplication.getInstance().getSharedPreferences(GLOBAL_PREFERENCES, Context.MODE_PRIVATE).getString(MY_FAVOR_MODELS, "");
        ConcurrentHashMap<String ,ModelNew> localMap = new ConcurrentHashMap<>();
        try {
            localMap = new Gson().fromJson(localstr, new TypeToken<ConcurrentHashMap<String ,ModelNew>>(){}.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return localMap;
    }

    /**
     * 保存赞列表
     */
    public static void saveIsAddSupports(ConcurrentHashMap<Integer, Boolean> supportMap) {
        // A null map is skipped, so the stored list cannot be cleared by passing null; pass an
        // empty map to store {}.
        if (supportMap != null) {
            try {
                // Gson writes Integer keys as JSON member names, so a map {5=true} is stored as
                // {"5":true}.
                String localstr = new Gson().toJson(supportMap);
                BaseApplication.getInstance().getSharedPreferences(GLOBAL_PREFERENCES, Context.MODE_PRIVATE)
                        .edit()
                        .putString(IS_ADD_SUPPORTS, localstr).commit();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取赞列表
     * @return
     */
    public static ConcurrentHashMap<Integer, Boolean> loadIsAddSupports() {
        String localstr = BaseApplication.getInstance().getSharedPreferences(GLOBAL_PREFERENCES, Context.MODE_PRIVATE).getString(IS_ADD_SUPPORTS, "");
        ConcurrentHashMap<Integer , Boolean> localMap = new ConcurrentHashMap<>();
        try {
            // The TypeToken turns the string member names back into Integer keys. A non-numeric
            // key makes parsing throw, and the empty map is returned.
            localMap = new Gson().fromJson(localstr, new TypeToken<ConcurrentHashMap<Integer ,Boolean>>(){}.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return localMap;
    }


    /**
     * 保存赞的数量列表
     */
    public static void saveCommentSupportsCount(ConcurrentHashMap<Integer, Integer> supportMap) {
        // Replaces the entire stored count map, so callers must first load it, change it and save
        // the full result.
        if (supportMap != null) {
            try {
                String localstr = new Gson().toJson(supportMap);
                BaseApplication.getInstance().getSharedPreferences(GLOBAL_PREFERENCES, Context.MODE_PRIVATE)
                        .edit()
                        .putString(COMMENT_SUPPORTS_COUNT, localstr).commit();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取赞的数量列表
     * @return
     */
    public static ConcurrentHashMap<Integer, Integer> loadCommentSupportsCount() {
        String localstr = BaseApplication.getInstance().getSharedPreferences(GLOBAL_PREFERENCES, Context.MODE_PRIVATE).getString(COMMENT_SUPPORTS_COUNT, "");
        ConcurrentHashMap<Integer , Integer> localMap = new ConcurrentHashMap<>();
        try {
            // Returns null when the key was never saved and an empty map if the JSON cannot be
            // parsed as Integer-to-Integer.
            localMap = new Gson().fromJson(localstr, new TypeToken<ConcurrentHashMap<Integer ,Integer>>(){}.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return localMap;
    }


    /**
     * 保存卡片支持列表
     */
    public static void saveCardAgree(ConcurrentHashMap<String, Boolean> supportMap) {
        // Agree and disagree entries are kept under separate keys; nothing here stops one card id
        // from appearing in both maps.
        if (supportMap != null) {
            try {
                String localstr = new Gson().toJson(supportMap);
                BaseApplication.getInstance().getSharedPreferences(GLOBAL_PREFERENCES, Context.MODE_PRIVATE)
                        .edit()
                        .putString(CARD_AGREE, localstr).commit();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取卡片支持列表
     * @return
     */
    public static ConcurrentHashMap<String, Boolean> loadCardAgree() {
        String localstr = BaseApplication.getInstance().getSharedPreferences(GLOBAL_PREFERENCES, Context.MODE_PRIVATE).getString(CARD_AGREE, "");
        ConcurrentHashMap<String , Boolean> localMap = new ConcurrentHashMap<>();
        try {
            // Returns null when CARD_AGREE is absent and an empty map when parsing throws.
            localMap = new Gson().fromJson(localstr, new TypeToken<ConcurrentHashMap<String ,Boolean>>(){}.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return localMap;
    }

    /**
     * 保存卡片反对列表
     */
    public static void saveCardDisagree(ConcurrentHashMap<String, Boolean> supportMap) {
        // Stored under CARD_DISAGREE, but otherwise the same as saveCardAgree, including the
        // whole-map replacement.
        if (supportMap != null) {
            try {
                String localstr = new Gson().toJson(supportMap);
                BaseApplication.getInstance().getSharedPreferences(GLOBAL_PREFERENCES, Context.MODE_PRIVATE)
                        .edit()
                        .putString(CARD_DISAGREE, localstr).commit();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取卡片反对列表
     * @return
     */
    public static ConcurrentHashMap<String, Boolean> loadCardDisagree() {
        String localstr = BaseApplication.getInstance().getSharedPreferences(GLOBAL_PREFERENCES, Context.MODE_PRIVATE).getString(CARD_DISAGREE, "");
        ConcurrentHashMap<String , Boolean> localMap = new ConcurrentHashMap<>();
        try {
            // Returns null when nothing was saved, as for the other map loaders.
            localMap = new Gson().fromJson(localstr, new TypeToken<ConcurrentHashMap<String ,Boolean>>(){}.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return localMap;
    }

    /**
     * 保存qxb名称id
     * @param localMap
     */
    public static void saveQXBNameId(ConcurrentHashMap<String, String> localMap) {
        // The whole name-to-id map is written as one JSON object under QXB_NAME_ID.
        if (localMap != null) {
            try {
                String localstr = new Gson().toJson(localMap);
                BaseApplication.getInstance().getSharedPreferences(GLOBAL_PREFERENCES, Context.MODE_PRIVATE)
                        .edit()
                        .putString(QXB_NAME_ID, localstr).commit();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取qxb名称id
     * @return
     */
    public static ConcurrentHashMap<String, String> loadQXBNameId() {
        String localstr = BaseApplication.getInstance().getSharedPreferences(GLOBAL_PREFERENCES, Context.MODE_PRIVATE).getString(QXB_NAME_ID, "");
        ConcurrentHashMap<String , String> localMap = new ConcurrentHashMap<>();
        try {
            // Returns null when QXB_NAME_ID was never saved and an empty map on a parse failure.
            localMap = new Gson().fromJson(localstr, new TypeToken<ConcurrentHashMap<String ,String>>(){}.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return localMap;
    }


    /**
     * 保存收藏列表
     * @param localMap
     */
    public static void saveMyFavorLocalList(ConcurrentHashMap<String, ModelNew> localMap) {
        // Counterpart of LoadMyFavorLocalList. Null is skipped, and any other map replaces the
        // stored JSON entirely.
        if (localMap != null) {
            try {
                String localstr = new Gson().toJson(localMap);
                BaseApplication.getInstance().getSharedPreferences(GLOBAL_PREFERENCES, Context.MODE_PRIVATE)
                        .edit()
                        .putString(MY_FAVOR_MODELS, localstr).commit();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 我的收藏列表
     *
     * @return
     */
    public static LinkedHashMap<String, ModelAct> loadFavorServiceMap() {
        // Uses its own key, FAVOR_SERVICE, separate from the MY_FAVOR_MODELS map of ModelNew.
        String localStr = BaseApplication.getInstance().getSharedPreferences(GLOBAL_PREFERENCES, Context.MODE_PRIVATE)
                .getString(FAVOR_SERVICE, "");
        LinkedHashMap<String, ModelAct> localMap = new LinkedHashMap<>();
        try {
            // Gson writes LinkedHashMap entries in iteration order and reads them back into a
            // LinkedHashMap in file order, so insertion order survives a save and load. Returns
            // null when nothing was saved.
            localMap = new Gson().fromJson(localStr, new TypeToken<LinkedHashMap<String, ModelAct>>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return localMap;
    }

    public static void saveFavorServiceMap(LinkedHashMap<String, ModelAct> localMap) {
        if (localMap != null) {
            try {
                // Serialized in the map's iteration order, which is the order the loader restores.
                String localStr = new Gson().toJson(localMap);
                BaseApplication.getInstance().getSharedPreferences(GLOBAL_PREFERENCES, Context.MODE_PRIVATE)
                        .edit()
                        .putString(FAVOR_SERVICE, localStr).commit();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取新的apk的size
     */
    public static int getNewApkSize() {
        // Returns 0 when unset. Being an int, it cannot hold sizes above 2,147,483,647.
        return BaseApplication.getInstance().getSharedPreferences(GLOBAL_PREFERENCES, Context.MODE_PRIVATE).getInt(NEW_APK_SIZE, 0);
    }

    public static void setNewApkSize(int size) {
        BaseApplication.getInstance().getSharedPreferences(GLOBAL_PREFERENCES, Context.MODE_PRIVATE)
                .edit().putInt(NEW_APK_SIZE, size).commit();
    }

    /**
     * 获取存储的config
     * @return
     */
    public static ConfigModel getConfigModel() {
        // Returns null when no config was saved or when the stored JSON cannot be parsed into a
        // ConfigModel.
        String str = BaseApplication.getInstance().getSharedPreferences(GLOBAL_PREFERENCES, Context.MODE_PRIVATE).getString(CONFIG,"");
        ConfigModel configModel = null;
        try {
            configModel = new Gson().fromJson(str, new TypeToken<ConfigModel>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return configModel;
    }

    public static void saveConfigModel(ConfigModel configModel) {
        try {
            // There is no null check here: Gson turns null into the text "null", which
            // getConfigModel parses back to null, so saving null clears the config in effect.
            String saveStr = new Gson().toJson(configModel);
            BaseApplication.getInstance().getSharedPreferences(GLOBAL_PREFERENCES, Context.MODE_PRIVATE)
                    .edit().putString(CONFIG,saveStr).commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 获取存储的actFilterModel
     * @return
     */
    public static CallBackFilterModel getActFilterModel() {
        // The act and business filters share the CallBackFilterModel type but use separate keys,
        // so each screen's filter is kept apart.
        String str = BaseApplication.getInstance().getSharedPreferences(GLOBAL_PREFERENCES, Context.MODE_PRIVATE).getString(ACT_FILTER,"");
        CallBackFilterModel configModel = null;
        try {
            configModel = new Gson().fromJson(str, new TypeToken<CallBackFilterModel>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return configModel;
    }

    public static void saveActFilterModel(CallBackFilterModel actModel) {
        try {
            // As with saveConfigModel, a null model is stored as "null" and later loads as null.
            String saveStr = new Gson().toJson(actModel);
            BaseApplication.getInstance().getSharedPreferences(GLOBAL_PREFERENCES, Context.MODE_PRIVATE)
                    .edit().putString(ACT_FILTER,saveStr).commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取存储的businessFilterModel
     * @return
     */
    public static CallBackFilterModel getBusinessFilterModel() {
        // Returns null when BUSINESS_FILTER is absent or unparsable.
        String str = BaseApplication.getInstance().getSharedPreferences(GLOBAL_PREFERENCES, Context.MODE_PRIVATE).getString(BUSINESS_FILTER,"");
        CallBackFilterModel configModel = null;
        try {
            configModel = new Gson().fromJson(str, new TypeToken<CallBackFilterModel>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return configModel;
    }

    public static void saveBusinessFilterModel(CallBackFilterModel actModel) {
        try {
            // Writes only the BUSINESS_FILTER key and leaves the act filter untouched.
            String saveStr = new Gson().toJson(actModel);
            BaseApplication.getInstance().getSharedPreferences(GLOBAL_PREFERENCES, Context.MODE_PRIVATE)
                    .edit().putString(BUSINESS_FILTER,saveStr).commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean getUserTaskPoint() {
        // This flag and the ones below through getFilterPop default to false and use a fixed,
        // unversioned key, so they keep their value across upgrades.
        return BaseApplication.getInstance().getSharedPreferences(GLOBAL_PREFERENCES, Context.MODE_PRIVATE).getBoolean(USER_TASK_POINT,false);
    }

    public static void setUserTaskPoint(boolean point) {
        BaseApplication.getInstance().getSharedPreferences(GLOBAL_PREFERENCES, Context.MODE_PRIVATE)
                .edit().putBoolean(USER_TASK_POINT,point).commit();
    }

    public static boolean getPublishJoin() {
        // Defaults to false until setPublishJoin(true) is called.
        return BaseApplication.getInstance().getSharedPreferences(GLOBAL_PREFERENCES, Context.MODE_PRIVATE).getBoolean(PUBLISH_JOIN,false);
    }

    public static void setPublishJoin(boolean point) {
        BaseApplication.getInstance().getSharedPreferences(GLOBAL_PREFERENCES, Context.MODE_PRIVATE)
                .edit().putBoolean(PUBLISH_JOIN,point).commit();
    }

    public static boolean getVipAuthPoint() {
        // Defaults to false until set.
        return BaseApplication.getInstance().getSharedPreferences(GLOBAL_PREFERENCES, Context.MODE_PRIVATE).getBoolean(VIP_AUTH_POINT,false);
    }

    public static void setVipAuthPoint(boolean point) {
        BaseApplication.getInstance().getSharedPreferences(GLOBAL_PREFERENCES, Context.MODE_PRIVATE)
                .edit().putBoolean(VIP_AUTH_POINT,point).commit();
    }

    public static boolean getCollegeTip() {
        // Defaults to false until setCollegeTip is called.
        return BaseApplication.getInstance().getSharedPreferences(GLOBAL_PREFERENCES, Context.MODE_PRIVATE).getBoolean(COLLEGE_TIP,false);
    }

    public static void setCollegeTip(boolean tip) {
        BaseApplication.getInstance().getSharedPreferences(GLOBAL_PREFERENCES, Context.MODE_PRIVATE)
                .edit().putBoolean(COLLEGE_TIP,tip).commit();
    }

    public static boolean getMyServicePoint() {
        // Defaults to false until set.
        return BaseApplication.getInstance().getSharedPreferences(GLOBAL_PREFERENCES, Context.MODE_PRIVATE).getBoolean(MY_SERVICE_POINT,false);
    }

    public static void setMyServicePoint(boolean point) {
        BaseApplication.getInstance().getSharedPreferences(GLOBAL_PREFERENCES, Context.MODE_PRIVATE)
                .edit().putBoolean(MY_SERVICE_POINT,point).commit();
    }

    public static boolean getCoinShopPoint() {
        // Stored under COIN_SHOP_POINT; defaults to false.
        return BaseApplication.getInstance().getSharedPreferences(GLOBAL_PREFERENCES, Context.MODE_PRIVATE).getBoolean(COIN_SHOP_POINT,false);
    }

    public static void setCoinShopPoint(boolean point) {
        BaseApplication.getInstance().getSharedPreferences(GLOBAL_PREFERENCES, Context.MODE_PRIVATE)
                .edit().putBoolean(COIN_SHOP_POINT,point).commit();
    }

    public static boolean getMoneyAccountPoint() {
        // Defaults to false until setMoneyAccountPoint is called.
        return BaseApplication.getInstance().getSharedPreferences(GLOBAL_PREFERENCES, Context.MODE_PRIVATE).getBoolean(MONEY_ACCOUNT_POINT,false);
    }

    public static void setMoneyAccountPoint(boolean point) {
        BaseApplication.getInstance().getSharedPreferences(GLOBAL_PREFERENCES, Context.MODE_PRIVATE)
                .edit().putBoolean(MONEY_ACCOUNT_POINT,point).commit();
    }

    public static boolean getShareWordsPoint() {
        // Stored under SHARE_WORDS_POINT; defaults to false.
        return BaseApplication.getInstance().getSharedPreferences(GLOBAL_PREFERENCES, Context.MODE_PRIVATE).getBoolean(SHARE_WORDS_POINT,false);
    }

    public static void setShareWordsPoint(boolean point) {
        BaseApplication.getInstance().getSharedPreferences(GLOBAL_PREFERENCES, Context.MODE_PRIVATE)
                .edit().putBoolean(SHARE_WORDS_POINT,point).commit();
    }

    public static boolean getFilterPop() {
        // Defaults to false until setFilterPop is called.
        return BaseApplication.getInstance().getSharedPreferences(GLOBAL_PREFERENCES, Context.MODE_PRIVATE).getBoolean(FILTER_POP,false);
    }

    public static void setFilterPop(boolean pop) {
        BaseApplication.getInstance().getSharedPreferences(GLOBAL_PREFERENCES, Context.MODE_PRIVATE)
                .edit().putBoolean(FILTER_POP,pop).commit();
    }

    public static boolean getServiceIndexPoint(String tag) {
        // The tag is put before the key, unlike getIsFontChange, which appends it: tag "home"
        // reads homeservice_index_point. Each tag has its own flag, defaulting to false.
        return BaseApplication.getInstance().getSharedPreferences(GLOBAL_PREFERENCES, Context.MODE_PRIVATE).getBoolean(tag+SERVICE_INDEX_POINT,false);
    }

    public static void setServiceIndexPoint(String tag, boolean point) {
        // Must use the same tag-first order as the getter, or the flag written would never be read
        // back.
        BaseApplication.getInstance().getSharedPreferences(GLOBAL_PREFERENCES, Context.MODE_PRIVATE)
                .edit().putBoolean(tag+SERVICE_INDEX_POINT,point).commit();
    }
}
