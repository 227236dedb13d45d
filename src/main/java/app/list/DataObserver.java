/*
 * Callbacks that DataObservable invokes, one per dispatch method, receiving the same start, count
 * and preference arguments.
 */
package app.list;

import androidx.preference.Preference;

public abstract class DataObserver {
	public abstract void onChanged();

	public abstract void onItemRangeChanged(int start, int count, Preference preference);

	public abstract void onItemRangeInserted(int start, int count);

	public abstract void onItemRangeRemoved(int start, int count);
}
