package com.prirenia.startmanager;

import com.prirenia.util.AdSize;

/**
 * 
 * 设置banner的大小类
*/ 

public class AdSizeManager extends AdSize{

}
