/*
 * Fans list-change events out to every registered DataObserver, with one dispatch method per kind
 * of change, using the observer list inherited from android.database.Observable.
 */
package app.list;

import android.database.Observable;

import androidx.preference.Preference;

public final class DataObservable extends Observable {
	public final boolean anyObserverRegistered() {
		return !this.mObservers.isEmpty();
	}

	public final void dispatchChanged() {
		// Walks from last to first, so the newest observer hears first and one that unregisters
		// itself mid-dispatch causes none to be skipped; the other dispatch methods loop the same
		// way.
		for(int index = this.mObservers.size() - 1; index >= 0; --index) {
			((DataObserver)this.mObservers.get(index)).onChanged();
		}
	}

	public final void dispatchItemRangeChanged(int start, int count, Preference preference) {
		for(int index = this.mObservers.size() - 1; index >= 0; --index) {
			((DataObserver)this.mObservers.get(index)).onItemRangeChanged(start, count, preference);
		}
	}

	public final void dispatchItemRangeInserted(int start, int count) {
		for(int index = this.mObservers.size() - 1; index >= 0; --index) {
			((DataObserver)this.mObservers.get(index)).onItemRangeInserted(start, count);
		}
	}

	public final void dispatchItemRangeRemoved(int start, int count) {
		for(int index = this.mObservers.size() - 1; index >= 0; --index) {
			((DataObserver)this.mObservers.get(index)).onItemRangeRemoved(start, count);
		}
	}
}
