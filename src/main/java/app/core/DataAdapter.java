/*
 * Describes a list data source that hands out item views by position, reports its item count and
 * lets DataSetObserver instances subscribe and unsubscribe.
 */
package app.core;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

public interface DataAdapter {
    /**
     * 注册观察者
     * @param observer
     */
    public void registerObserver(DataSetObserver observer);

    /**
     * 取消注册
     * @param observer
     */
    public void unregisterObserver(DataSetObserver observer);


    public View getView(int position, View convertView, ViewGroup parent);


    public View getDropDownView(View convertView,ViewGroup parent);

    int getCount();
}
