/*
 * Holds a tab's fragment class and arguments; tag stays null until TabPagerAdapter instantiates
 * the page.
 */
package com.sankuai.hotel.base;

import android.os.Bundle;

final class TabInfo
{

    TabInfo(Class class1, Bundle bundle)
    {
        fragmentClass = class1;
        arguments = bundle;
    }

    final Bundle arguments;
    final Class fragmentClass;
    String tag;
}
