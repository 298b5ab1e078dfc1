/*
 * Empty subclass giving WallAppUser a name in this package.
 */
package com.prirenia.startmanager;

import com.prirenia.beans.WallAppUser;

public class WallUser extends WallAppUser{

}
