/*
 * Global static slot for an AdCreativeList, null until some code assigns it.
 */
package com.prirenia.util;

import com.prirenia.beans.AdCreativeList;

/**
 * 广告创意项目广告列表静态类
 */
public class AdCreativeHolder {
    public static AdCreativeList adCreativeList=null;
}
