/*
 * Groups the layout resources for the loading, failed and finished footers of an auto-load-more
 * list with three public view-type ints; each int stays 0 until a caller assigns it.
 */
package app.core;

import com.lannevel.box.R;

public class LoadMoreLayouts {
    /**
     * 加载中的布局文件
     */
    private static int loadingLayout = R.layout.auto_loadmore_loading;

    /**
     * 加载失败的布局文件
     */
    private static int loadFailedLayout = R.layout.auto_loadmore_load_failed;

    /**
     * 加载完成的布局文件
     */
    private static int loadFinishLayout = R.layout.auto_loadmore_load_finish;

    /**
     * 正在加载中type
     */
    public int loadingType;

    /**
     * 加载失败的type
     */
    public int failedType;

    /**
     * 加载完成的type
     */
    public int finishType;

}
