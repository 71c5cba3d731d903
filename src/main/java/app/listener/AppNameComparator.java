/*
 * Orders ReadOption entries by title, ignoring case, so "apple" sorts before "Banana". byName is
 * the single shared instance, and any other element type fails the cast.
 */
package app.listener;

import com.zalnovia.byvoicelite.activity.WhatToReadActivity;

import java.util.Comparator;

public final class AppNameComparator implements Comparator {
    public static final AppNameComparator byName;

    static {
        byName = new AppNameComparator();
    }

    @Override
    public final int compare(final Object lhs, final Object rhs) {
        final WhatToReadActivity.ReadOption lhsOption = (WhatToReadActivity.ReadOption)lhs;
        final WhatToReadActivity.ReadOption rhsOption = (WhatToReadActivity.ReadOption)rhs;
        return lhsOption.title.compareToIgnoreCase(rhsOption.title);
    }
}
