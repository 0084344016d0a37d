package datastore

import kotlin.reflect.KProperty

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences

/** Supplies a [DataStore] of [Preferences] for the given owner. */
interface PreferenceStoreProvider<T, V> {
    /**
     * Receives the owner untyped as Any, and the property that the store is delegated to.
     */
    fun createDataStore(context: Any, property: KProperty<*>): DataStore<Preferences>
}
