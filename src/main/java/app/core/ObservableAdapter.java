/*
 * Partially implements DataAdapter by keeping a lazily created list of registered DataSetObserver
 * objects and returning no drop-down view; subclasses supply getView and getCount.
 */
package app.core;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

import java.util.LinkedList;
import java.util.List;

public abstract class ObservableAdapter implements DataAdapter {

    private List<DataSetObserver> observers;

    @Override
    public void registerObserver(DataSetObserver observer) {
        // The list is created at the first registration; unregistering before that does nothing,
        // and duplicates are kept.
        if (observers == null) {
            observers = new LinkedList<>();
        }
        observers.add(observer);
    }

    @Override
    public void unregisterObserver(DataSetObserver observer) {
        if(observers != null){
            observers.remove(observer);
        }
    }

    @Override
    public View getDropDownView(View convertView, ViewGroup parent){
        //Do nothing
        return null;
    }
}
