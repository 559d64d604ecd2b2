// Stand-in for Firebase App Indexing (com.google.firebase:firebase-appindexing, not served by the
// Maven Central used here): FirebaseAppIndex with the members
// fcm_package/MyFirebaseAppIndexing.kt calls: getInstance(), remove(urls...), update(indexable)
// (adds or replaces). The index is an in-memory map of this process; each call returns a Task<Void>
// that has already succeeded.
package com.google.firebase.appindexing;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.LinkedHashMap;
import java.util.Map;

public final class FirebaseAppIndex {

    private static final FirebaseAppIndex INSTANCE = new FirebaseAppIndex();

    private final Map<String, Indexable> index = new LinkedHashMap<>();

    private FirebaseAppIndex() {
    }

    /** The instance. */
    public static FirebaseAppIndex getInstance() {
        return INSTANCE;
    }

    /** Removes the entries of these urls. */
    public synchronized Task<Void> remove(String... urls) {
        if (urls != null) {
            for (String url : urls) index.remove(url);
        }
        return Tasks.forResult(null);
    }

    /** Adds the indexables, replacing any entry of the same url. */
    public synchronized Task<Void> update(Indexable... indexables) {
        if (indexables != null) {
            for (Indexable i : indexables) {
                if (i != null) index.put(i.url(), i);
            }
        }
        return Tasks.forResult(null);
    }
}
