// Stand-in for Realm's query: equal-to filters over the stored objects of one class.
package io.realm;

import java.util.ArrayList;
import java.util.List;

public class RealmQuery<E extends RealmObject> {
    private final List<E> results;

    RealmQuery(List<E> objects) {
        results = new ArrayList<>(objects);
    }

    // Keeps the objects whose field equals the value.
    public RealmQuery<E> equalTo(String field, int value) {
        List<E> matches = new ArrayList<>();
        for (E object : results) {
            // Long fields never match, since Integer never equals Long; Realm matches them by
            // value.
            if (Integer.valueOf(value).equals(Realm.get(object, field))) matches.add(object);
        }
        results.retainAll(matches);
        return this;
    }

    // The first match, or null.
    public E findFirst() {
        return results.isEmpty() ? null : results.get(0);
    }
}
