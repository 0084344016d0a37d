package datastore

import options.StoreOptions

import androidx.datastore.preferences.core.PreferenceDataStore

/** Supplies a [PreferenceDataStore] for the given owner. */
interface PreferenceStoreProvider<T, V> {
    /**
     * Receives the owner untyped as Any; the options configure the returned store.
     */
    fun createDataStore(context: Any, options: StoreOptions): PreferenceDataStore
}
