// Stand-in for ZLoading's Z_TYPE (com.zyao89.view.zloading): the loader styles the app picks.
package com.zyao89.view.zloading;

public enum Z_TYPE {
    STAR_LOADING, DOUBLE_CIRCLE
}
