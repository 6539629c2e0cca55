package unnamed;

import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

/**
 * The editor of EncryptedPreferences: every key is stored encoded (EncryptedPreferences.encodeKey)
 * and every value as the encrypted text of its string form, which the getters parse back.
 */
public final class EncryptedEditor implements SharedPreferences.Editor {
    private final EncryptedPreferences prefs;
    private final SharedPreferences.Editor editor;

    public EncryptedEditor(EncryptedPreferences prefs) {
        this.prefs = prefs;
        this.editor = prefs.delegate.edit();
    }

    private SharedPreferences.Editor put(String key, String value) {
        // A null value removes the entry, as in plain SharedPreferences.
        if (value == null) {
            editor.remove(EncryptedPreferences.encodeKey(key));
        } else {
            editor.putString(EncryptedPreferences.encodeKey(key), prefs.encrypt(value));
        }
        return this;
    }

    @Override
    public SharedPreferences.Editor putString(String key, String value) {
        return put(key, value);
    }

    @Override
    public SharedPreferences.Editor putStringSet(String key, Set<String> values) {
        if (values == null) {
            return remove(key);
        }
        HashSet<String> encrypted = new HashSet<>(values.size());
        for (String value : values) {
            encrypted.add(prefs.encrypt(value));
        }
        editor.putStringSet(EncryptedPreferences.encodeKey(key), encrypted);
        return this;
    }

    @Override
    public SharedPreferences.Editor putInt(String key, int value) {
        return put(key, String.valueOf(value));
    }

    @Override
    public SharedPreferences.Editor putLong(String key, long value) {
        return put(key, String.valueOf(value));
    }

    @Override
    public SharedPreferences.Editor putFloat(String key, float value) {
        return put(key, String.valueOf(value));
    }

    @Override
    public SharedPreferences.Editor putBoolean(String key, boolean value) {
        return put(key, String.valueOf(value));
    }

    @Override
    public SharedPreferences.Editor remove(String key) {
        editor.remove(EncryptedPreferences.encodeKey(key));
        return this;
    }

    @Override
    public SharedPreferences.Editor clear() {
        editor.clear();
        return this;
    }

    @Override
    public boolean commit() {
        return editor.commit();
    }

    @Override
    public void apply() {
        editor.apply();
    }
}
