package com.prirenia.api;

import android.util.Base64;

import com.prirenia.util.LogUtil;

import org.json.JSONArray;

/**
 * 后台服务器Web API接口地址
 */
public class ApiUrls {

    /** A system property that replaces the server's base address. */
    public static final String SERVER_PROPERTY = "prirenia.server";

    /**
     * Index 0 is the base address and each later entry is that base plus a path. Stays null if
     * decoding or parsing fails.
     */
    private static String[] endpoints = null;

    static {
        try{
            // Base64 text of a JSON array of strings, read by the JSONArray below.
            String encoded = "WyAnaHR0cDovL2FwaS5sZXJkaWFuLmNvbS8nCiAgICAgICAgICAgICwgJ2FwaS92Mi9Qb2ludFdhbGwnCiAgICAgICAgICAgICwgJ2FwaS92Mi9hZGRpc3BsYXknCiAgICAgICAgICAgICwgJ2FwaS92Mi9hZGNsaWNrJwogICAgICAgICAgICAsICdhcGkvdjIvUG9pbnRXYWxsL0dldEFwcFVzZXIvJwogICAgICAgICAgICAsICdhcGkvdjIvUG9pbnRXYWxsL0dldEFwcFVzZXJUYXNrLycKICAgICAgICAgICAgLCAnYXBpL3YyL1BvaW50V2FsbC9VcGRhdGVBcHBVc2VyVGFzay8nCiAgICAgICAgICAgICwgJ2FwaS92Mi9Qb2ludFdhbGwvR2V0V2FsbEFwa1N0YXR1cy8nCiAgICAgICAgICAgICwgJ2FwaS92Mi9Qb2ludFdhbGwvU2F2ZVdhbGxBcGtTdGF0dXMvJwogICAgICAgICAgICAsICdhcGkvdjIvUG9pbnRXYWxsL0dldEFwcFVzZXJQb2ludExpc3QvJwogICAgICAgICAgICAsICdhcGkvdjIvUG9pbnRXYWxsL0Vhcm5Qb2ludC8nCiAgICAgICAgICAgICwgJ2FwaS92Mi9Qb2ludFdhbGwvR2V0QWxsRG9pbmdUYXNrcy8nCiAgICAgICAgICAgICwgJ2FwaS92Mi9SZWNvbW1lbmRXYWxsJ10=";
            String decoded = new String(Base64.decode(encoded,Base64.DEFAULT));
            LogUtil.debug("服务:"+decoded);
            JSONArray urls = new JSONArray(decoded);
            endpoints = new String[urls.length()];
            // When set, the system property replaces only the base, and all later entries are
            // built on whichever base wins.
            endpoints[0] = System.getProperty(SERVER_PROPERTY, urls.getString(0));
            // 其余地址均以基地址为前缀
            for (int i = 1; i < endpoints.length; ++i) {
                endpoints[i] = endpoints[0] + urls.getString(i);
            }
        }catch (Exception e){
            LogUtil.debug(e.getLocalizedMessage());
        }

    }

    private String baseUrl;
    private String pointWallUrl;
    private String adDisplayUrl;
    private String adClickUrl;
    private String appUserUrl;
    private String appUserTaskUrl;
    private String updateAppUserTaskUrl;
    private String wallApkStatusUrl;
    private String saveWallApkStatusUrl;
    private String appUserPointListUrl;
    private String earnPointUrl;
    private String allDoingTasksUrl;
    private String recommendWallUrl;

    /**
     * Reads indices 0 through 12, so the decoded list must hold at least 13 entries.
     */
    public ApiUrls(boolean release) {
            baseUrl = endpoints[0];
            pointWallUrl = endpoints[1];
            adDisplayUrl = endpoints[2];
            adClickUrl = endpoints[3];
            appUserUrl = endpoints[4];
            appUserTaskUrl = endpoints[5];
            updateAppUserTaskUrl = endpoints[6];
            wallApkStatusUrl = endpoints[7];
            saveWallApkStatusUrl = endpoints[8];
            appUserPointListUrl = endpoints[9];
            earnPointUrl = endpoints[10];
            allDoingTasksUrl = endpoints[11];
            recommendWallUrl = endpoints[12];
    }

    /**
     * 获取API的基地址
     * @return API的基地址
     */
    public String getBaseUrl() {
        return baseUrl;
    }

    public String getAllDoingTasksUrl() {
        return allDoingTasksUrl;
    }

    /**
     * 获取积分墙地址
     * @return 积分墙地址
     */
    public String getPointWallUrl() {
        return pointWallUrl;
    }

    /**
     * 获取推荐墙地址
     * @return 推荐墙地址
     */
    public String getRecommendWallUrl() { return recommendWallUrl; }

    /**
     * 获取广告展示地址
     * @return 广告展示地址
     */
    public String getAdDisplayUrl() {
        return adDisplayUrl;
    }

    /**
     * 获取广告点击地址
     * @return 广告点击地址
     */
    public String getAdClickUrl() {
        return adClickUrl;
    }


    /**
     * 获取用户信息地址
     * @return 用户信息地址
     */
    public String getAppUserUrl() {
        return appUserUrl;
    }

    /**
     * 获取用户任务接口地址
     * @return 用户任务接口地址
     */
    public String getAppUserTaskUrl() {
        return appUserTaskUrl;
    }

    /**
     * 获取更新用户任务接口地址
     * @return 更新用户任务接口地址
     */
    public String getUpdateAppUserTaskUrl() {
        return updateAppUserTaskUrl;
    }

    /**
     * 获取保存wall任务状态接口地址
     * @return 保存wall任务状态接口地址
     */
    public String getSaveWallApkStatusUrl() {
        return saveWallApkStatusUrl;
    }

    /**
     * 获取积分列表
     * @return 积分列表
     */
    public String getAppUserPointListUrl() { return appUserPointListUrl; }

    /**
     * 获取obtain积分接口
     * @return obtain积分接口
     */
    public String getEarnPointUrl() { return earnPointUrl; }
}
