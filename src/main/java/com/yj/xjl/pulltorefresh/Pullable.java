package com.yj.xjl.pulltorefresh;

/**
 * Lets the pull-to-refresh layout ask its content whether a pull may start.
 */
public interface Pullable {
    /**
     * 判断是否可以下拉
     * @return true表示遇到下拉操作可以执行
     */
    boolean canPullDown();
    
    /**
     * 判断是否可以上拉
     * @return true表示遇到上拉操作可以执行
     */
    boolean canPullUp();
}
