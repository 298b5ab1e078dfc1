package com.prirenia.beans;

//程序主循环的作用域
public enum SearchScope {

    /// <summary>
    /// 调用显示AppWall的电话
    /// </summary>
    PAN_PHONE,
    /// <summary>
    /// 调用显示AppWall的某一个App
    /// </summary>
    PAN_APP,
    /// <summary>
    /// 调用显示AppWall的目标App下的Activity
    /// </summary>

    PAN_CUR_WIN

}
