/*
 * SharedPreferences view that keeps each value as AES-GCM ciphertext in an ordinary delegate
 * preferences file, stored under an encoded key name. The constructor opens the delegate and
 * builds associated data from device build properties and the package name. It then derives the
 * AES key from a secret, or the package name, joined with that data. Getters encode the key, read
 * the stored string, decrypt it and parse it; edit returns an EncryptedEditor given this instance.
 * Ciphertext is bound to this device's build values and package name through the associated data.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.Base64;

import com.torbera.commons.MyApplication;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class EncryptedPreferences implements SharedPreferences {
    /**
     * Supplies a fresh IV for every encrypt call.
     */
    public final SecureRandom random;
    /**
     * GCM authenticates these bytes without encrypting them, so a stored value decrypts only when
     * they match the bytes used at encryption.
     */
    public final byte[] aad;
    /**
     * encrypt writes this many random bytes ahead of the ciphertext and decrypt reads the same
     * count back, so changing it makes existing values unreadable.
     */
    public final byte ivLength;
    public final Charset charset;
    public final MyApplication app;
    public final SecretKeySpec key;
    public final String transformation;
    /**
     * Underlying store holding encoded key names and Base64 ciphertext strings.
     */
    public SharedPreferences delegate;

    public EncryptedPreferences(MyApplication app, String secret, String prefsName) {
        super();
        this.random = new SecureRandom();
        this.ivLength = ((byte)12);
        this.charset = StandardCharsets.UTF_8;
        this.transformation = "AES/GCM/NoPadding";
        this.app = app;
        if(this.delegate == null) {
            SharedPreferences prefs;
            // An empty prefsName selects a preferences file named after the package.
            if(prefsName.length() == 0) {
                Context context = this.app;
                String packageName;
                if(context == null || (packageName = context.getPackageName()) == null) {
                    packageName = "";
                }

                prefs = context.getSharedPreferences(packageName, 0);
            }
            else {
                prefs = this.app.getSharedPreferences(prefsName, 0);
            }

            this.delegate = prefs;
        }

        String board = Build.BOARD;
        String brand = Build.BRAND;
        String[] supportedABIs = Build.SUPPORTED_ABIS;
        String firstAbi = (String) ArrayUtils.firstOrNull(supportedABIs);
        String abi = firstAbi != null ? firstAbi : "";
        String device = Build.DEVICE;
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        String product = Build.PRODUCT;
        String hardware = Build.HARDWARE;
        // Joins a fixed prefix with the board, brand, first ABI, device, manufacturer, model,
        // product and hardware values; an empty ABI list contributes "".
        String deviceInfo = StringConcat.concat("35", board, brand, abi, device, manufacturer, model, product, hardware);
        String deviceId;
        try {
            // SERIAL is read by reflection, and any failure, including a null value, falls back to
            // a fixed constant in place of the serial's hash.
            Object serial = Build.class.getField("SERIAL").get(null);
            Objects.requireNonNull(serial);
            String serialText = serial.toString();
            // The two int hash codes are sign-extended into the UUID's 64-bit halves, so the
            // identifier changes whenever one of these build strings does.
            String identification = new UUID(deviceInfo.hashCode(), serialText.hashCode()).toString();
            // Flags 11 combine URL_SAFE, NO_WRAP and NO_PADDING; the same flags are used for
            // stored keys and for ciphertext.
            deviceId = Base64.encodeToString(ComparisonUtils.toKeyBytes(identification), 11);
        }
        catch(Throwable e) {
            String identification = new UUID(deviceInfo.hashCode(), -905839116L).toString();
            deviceId = Base64.encodeToString(ComparisonUtils.toKeyBytes(identification), 11);
        }

        String packageName = this.app.getPackageName();
        this.aad = ComparisonUtils.toKeyBytes(new StringBuilder(deviceId).append(".").append(packageName).toString());
        byte[] keyBytes;
        // With no secret, the package name takes its place ahead of the associated-data text; in
        // both branches the key material is name, dot, then that text.
        if(secret.length() == 0) {
            String packageName1 = this.app.getPackageName();
            keyBytes = ComparisonUtils.toKeyBytes(packageName1 + "." + new String(this.aad, this.charset));
        }
        else {
            String aadText = new String(this.aad, this.charset);
            keyBytes = ComparisonUtils.toKeyBytes(new StringBuilder(secret).append(".").append(aadText).toString());
        }

        // The byte count returned by toKeyBytes decides the AES key size.
        this.key = new SecretKeySpec(keyBytes, "AES");
    }

    /**
     * Stored key names are the Base64 form of toKeyBytes applied to the caller's name, so one name
     * always maps to the same stored key.
     */
    public static String encodeKey(String str) {
        String encodedKey = Base64.encodeToString(ComparisonUtils.toKeyBytes(str), 11);
        return encodedKey;
    }

    /**
     * Expects Base64 of the IV followed by the ciphertext and tag, as encrypt produces. Returns
     * null on any failure, such as bad Base64, a value shorter than the IV, or a tag that does not
     * verify under this key and associated data.
     */
    public final String decrypt(String value) {
        byte ivLength = this.ivLength;
        try {
            byte[] data = Base64.decode(value, 11);
            Cipher cipher = Cipher.getInstance(this.transformation);
            // The first ivLength bytes are the IV; the tag is 128 bits.
            GCMParameterSpec spec = new GCMParameterSpec(128, data, 0, ivLength);
            // Mode 2 is Cipher.DECRYPT_MODE.
            cipher.init(2, this.key, spec);
            byte[] aad = this.aad;
            if(aad != null) {
                cipher.updateAAD(aad);
            }

            // Example: 33 decoded bytes split into a 12-byte IV and 21 bytes of ciphertext plus
            // tag, which decrypt to 5 bytes of text.
            byte[] decrypted = cipher.doFinal(data, ivLength, data.length - ivLength);
            Charset uTF8 = StandardCharsets.UTF_8;
            return new String(decrypted, uTF8);
        }
        catch(Throwable e) {
            e.getMessage();
            e.printStackTrace();
            return null;
        }
    }

    /**
     * A fresh random IV per call makes two encryptions of the same text differ. Returns null on
     * any failure.
     */
    public final String encrypt(String value) {
        try {
            byte ivLength = this.ivLength;
            byte[] iv = new byte[ivLength];
            this.random.nextBytes(iv);
            Cipher cipher = Cipher.getInstance(this.transformation);
            GCMParameterSpec spec = new GCMParameterSpec(128, iv);
            // Mode 1 is Cipher.ENCRYPT_MODE, and the associated data is added before doFinal.
            cipher.init(1, this.key, spec);
            byte[] aad = this.aad;
            if(aad != null) {
                cipher.updateAAD(aad);
            }

            byte[] bytes = value.getBytes(this.charset);
            byte[] encrypted = cipher.doFinal(bytes);
            // Example: 5 bytes of UTF-8 encrypt to 21 bytes (5 plus the 16-byte tag), so the
            // buffer holds 12 + 21 = 33 bytes before Base64.
            ByteBuffer buffer = ByteBuffer.allocate(ivLength + encrypted.length);
            buffer.put(iv);
            buffer.put(encrypted);
            return Base64.encodeToString(buffer.array(), 11);
        }
        catch(Throwable e) {
            e.getMessage();
            e.printStackTrace();
            return null;
        }
    }

    @Override  // android.content.SharedPreferences
    public final boolean contains(String key) {
        SharedPreferences delegate = this.delegate;
        return delegate.contains(EncryptedPreferences.encodeKey(key));
    }

    @Override  // android.content.SharedPreferences
    public final SharedPreferences.Editor edit() {
        return new EncryptedEditor(this);
    }

    @Override  // android.content.SharedPreferences
    public final Map getAll() {
        SharedPreferences delegate = this.delegate;
        Map<String, ?> all = delegate.getAll();
        Map result = new HashMap<>(all.size());
        for(Map.Entry entry : all.entrySet()) {
            String key = (String) entry.getKey();
            Object value = entry.getValue();
            if(value == null) {
                continue;
            }

            try {
                HashSet decryptedSet = null;
                // A set is decrypted element by element only when every element is a String;
                // otherwise decryptedValues becomes null and the value is decrypted whole through
                // toString.
                if(value instanceof Set) {
                    HashSet decryptedValues = new HashSet<>();
                    for(Object valueElement : (Set) value) {
                        if(!(valueElement instanceof String)) {
                            decryptedValues = null;
                            break;
                        }

                        // decrypt returns null instead of throwing, so an element that fails to
                        // decrypt is added as null.
                        decryptedValues.add(this.decrypt(((String)valueElement)));
                    }

                    decryptedSet = decryptedValues;
                }

                if(decryptedSet != null) {
                    result.put(key, decryptedSet);
                    continue;
                }

                result.put(key, this.decrypt(value.toString()));
            }
            catch(Throwable e) {
                e.getMessage();
                result.put(key, value.toString());
            }
        }

        return result;
    }

    /**
     * Every type is stored as an encrypted string, so this reads a string and parses the decrypted
     * text, and a missing or undecryptable entry returns defValue. parseBoolean never throws: any
     * text other than "true", ignoring case, gives false.
     */
    @Override  // android.content.SharedPreferences
    public final boolean getBoolean(String key, boolean defValue) {
        SharedPreferences delegate = this.delegate;
        String encodedString = delegate.getString(EncryptedPreferences.encodeKey(key), null);
        try {
            if(encodedString != null) {
                String decrypted = this.decrypt(encodedString);
                if(decrypted != null) {
                    return Boolean.parseBoolean(decrypted);
                }
            }

            return defValue;
        }
        catch(Throwable e) {
            // Any failure here, including a non-string stored value, is rethrown as
            // ClassCastException, the exception SharedPreferences getters use for a wrong type.
            throw new ClassCastException(e.getMessage());
        }
    }

    /**
     * Example: "1.5" parses to 1.5f; text that is not a number makes parseFloat throw, which
     * surfaces as ClassCastException.
     */
    @Override  // android.content.SharedPreferences
    public final float getFloat(String key, float defValue) {
        SharedPreferences delegate = this.delegate;
        String result = delegate.getString(EncryptedPreferences.encodeKey(key), null);
        try {
            if(result != null) {
                String decrypted = this.decrypt(result);
                if(decrypted != null) {
                    return Float.parseFloat(decrypted);
                }
            }

            return defValue;
        }
        catch(Throwable e) {
            throw new ClassCastException(e.getMessage());
        }
    }

    /**
     * Example: "42" gives 42, while "42.0" or a value outside int range throws and is reported as
     * ClassCastException.
     */
    @Override  // android.content.SharedPreferences
    public final int getInt(String key, int defValue) {
        SharedPreferences delegate = this.delegate;
        String encodedString = delegate.getString(EncryptedPreferences.encodeKey(key), null);
        try {
            if(encodedString != null) {
                String decrypted = this.decrypt(encodedString);
                if(decrypted != null) {
                    return Integer.parseInt(decrypted);
                }
            }

            return defValue;
        }
        catch(Throwable e) {
            throw new ClassCastException(e.getMessage());
        }
    }

    @Override  // android.content.SharedPreferences
    public final long getLong(String key, long defValue) {
        SharedPreferences delegate = this.delegate;
        String encodedString = delegate.getString(EncryptedPreferences.encodeKey(key), null);
        try {
            if(encodedString != null) {
                String decrypted = this.decrypt(encodedString);
                if(decrypted != null) {
                    return Long.parseLong(decrypted);
                }
            }

            return defValue;
        }
        catch(Throwable e) {
            throw new ClassCastException(e.getMessage());
        }
    }

    /**
     * No exception is converted here: a failed decrypt just yields defaultValue.
     */
    @Override  // android.content.SharedPreferences
    public final String getString(String key, String defaultValue) {
        SharedPreferences delegate = this.delegate;
        String encodedValue = delegate.getString(EncryptedPreferences.encodeKey(key), null);
        if(encodedValue != null) {
            String decryptedValue = this.decrypt(encodedValue);
            if(decryptedValue != null) {
                return decryptedValue;
            }
        }

        return defaultValue;
    }

    /**
     * Each element is decrypted separately and a failure becomes null, so several failures
     * collapse into one null in the new HashSet returned.
     */
    @Override  // android.content.SharedPreferences
    public final Set getStringSet(String key, Set defValues) {
        SharedPreferences delegate = this.delegate;
        Set<String> encodedValues = delegate.getStringSet(EncryptedPreferences.encodeKey(key), null);
        if(encodedValues == null) {
            return defValues;
        }

        HashSet resultSet = new HashSet<>(encodedValues.size());
        for(String encodedValue : encodedValues) {
            String decryptedValue = this.decrypt(encodedValue);
            resultSet.add(decryptedValue);
        }

        return resultSet;
    }

    /**
     * Registered on the delegate itself, so reported key names are the delegate's stored names.
     */
    @Override  // android.content.SharedPreferences
    public final void registerOnSharedPreferenceChangeListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        SharedPreferences delegate = this.delegate;
        delegate.registerOnSharedPreferenceChangeListener(listener);
    }

    @Override  // android.content.SharedPreferences
    public final void unregisterOnSharedPreferenceChangeListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        SharedPreferences delegate = this.delegate;
        delegate.unregisterOnSharedPreferenceChangeListener(listener);
    }
}
