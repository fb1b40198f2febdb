// Stand-in for the Realm object store: a small working store that keeps the objects it hands out,
// so a change made inside a transaction is the stored value, and saves them all, as JSON, to the
// configuration's file in the app's files folder after each transaction.
package io.realm;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Realm {
    private static Context context;
    private static Realm defaultInstance;

    private final File file;
    private final Map<Class<?>, List<RealmObject>> objects = new LinkedHashMap<>();

    public interface Transaction {
        void execute(Realm realm);
    }

    private Realm(File file) {
        this.file = file;
    }

    public static void init(Context context) {
        Realm.context = context.getApplicationContext();
    }

    // Sets the default configuration and reads its file.
    public static synchronized void setDefaultConfiguration(RealmConfiguration configuration) {
        defaultInstance = new Realm(new File(context.getFilesDir(), configuration.name));
        defaultInstance.load();
    }

    public static synchronized Realm getDefaultInstance() {
        // Null until setDefaultConfiguration runs, and the same object on every call; Realm
        // instead hands out a reference-counted instance for the default configuration.
        return defaultInstance;
    }

    // Closes this instance: the store keeps no file open between transactions, so nothing is left
    // to release.
    public void close() {
    }

    public synchronized void executeTransaction(Transaction transaction) {
        // A throwing transaction skips the save but keeps its in-memory changes, whereas Realm
        // cancels the transaction and rolls them back.
        transaction.execute(this);
        save();
    }

    public synchronized <E extends RealmObject> RealmQuery<E> where(Class<E> type) {
        // The query copies the list at this moment, so objects added later are missed; Realm
        // queries read the live data when they run.
        return new RealmQuery<>(list(type));
    }

    // Deletes every object of the class.
    public synchronized void delete(Class<? extends RealmObject> type) {
        // No write-transaction check here; Realm throws IllegalStateException for writes outside a
        // transaction.
        objects.remove(type);
    }

    // Creates one object for each element of a JSON array, setting the fields that its keys name.
    public synchronized <E extends RealmObject> void createAllFromJson(Class<E> type, String json) {
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) list(type).add(create(type, array.getJSONObject(i)));
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    @SuppressWarnings("unchecked")
    private <E extends RealmObject> List<E> list(Class<E> type) {
        List<RealmObject> list = objects.get(type);
        if (list == null) objects.put(type, list = new ArrayList<>());
        return (List<E>) list;
    }

    private static <E extends RealmObject> E create(Class<E> type, JSONObject json) throws JSONException {
        try {
            E object = type.newInstance();
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                Field field = type.getDeclaredField(key);
                field.setAccessible(true);
                Object value = json.get(key);
                if (field.getType() == int.class) field.setInt(object, json.getInt(key));
                else if (field.getType() == long.class) field.setLong(object, json.getLong(key));
                else if (field.getType() == boolean.class) field.setBoolean(object, json.getBoolean(key));
                else field.set(object, value == JSONObject.NULL ? null : value.toString());
            }
            return object;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(e);
        }
    }

    static Object get(RealmObject object, String name) {
        try {
            Field field = object.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return field.get(object);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(e);
        }
    }

    private void save() {
        try {
            JSONObject store = new JSONObject();
            for (Map.Entry<Class<?>, List<RealmObject>> entry : objects.entrySet()) {
                JSONArray array = new JSONArray();
                for (RealmObject object : entry.getValue()) {
                    JSONObject json = new JSONObject();
                    for (Field field : entry.getKey().getDeclaredFields()) {
                        if (Modifier.isStatic(field.getModifiers())) continue;
                        json.put(field.getName(), get(object, field.getName()));
                    }
                    array.put(json);
                }
                store.put(entry.getKey().getName(), array);
            }
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(store.toString().getBytes(StandardCharsets.UTF_8));
            }
        } catch (JSONException | IOException e) {
            throw new IllegalStateException(e);
        }
    }

    @SuppressWarnings("unchecked")
    private void load() {
        if (!file.exists()) return;
        try {
            JSONObject store = new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
            for (Iterator<String> names = store.keys(); names.hasNext(); ) {
                String name = names.next();
                createAllFromJson((Class<RealmObject>) Class.forName(name), store.getJSONArray(name).toString());
            }
        } catch (JSONException | IOException | ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
