/*
 * STAND-IN (stubs/): the device's fingerprint sensor, which Robolectric doesn't have. androidx.biometric's
 * BiometricPrompt opens the framework android.hardware.biometrics.BiometricPrompt; Robolectric's
 * ShadowBiometricPrompt keeps that pending prompt (its callback) but drops the CryptoObject bound to it,
 * and Robolectric reports an enrolled biometric by default. A touch on this sensor answers the pending
 * prompt the way the hardware would, with the answer its caller (a test, the start command) set: MATCH
 * authenticates the prompt's own CryptoObject (read back from androidx's BiometricViewModel), so the app's
 * keystore cipher goes on to encrypt or decrypt; NO_MATCH rejects the finger (onAuthenticationFailed, the
 * prompt stays open); CANCEL is the user cancelling the prompt (BIOMETRIC_ERROR_USER_CANCELED).
 * Robolectric is reached by reflection, as it is on the classpath only where the app runs under it.
 */
package stubs.device;

import android.hardware.biometrics.BiometricPrompt;

import java.lang.ref.Reference;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.concurrent.Executor;

public final class FingerprintSensor {

    public enum Answer { MATCH, NO_MATCH, CANCEL }

    private static volatile Answer answer = Answer.MATCH;

    private FingerprintSensor() { }

    /** Sets how the sensor answers the next touches (MATCH until set). */
    public static void answer(Answer next) {
        answer = next;
    }

    /**
     * A finger on the sensor: answers the prompt that waits for one, if any, on the prompt's executor.
     * Returns whether a prompt was waiting.
     */
    public static boolean touch() {
        try {
            Class<?> shadow = Class.forName("org.robolectric.shadows.ShadowBiometricPrompt", true,
                    FingerprintSensor.class.getClassLoader());
            if (shadow.getMethod("getCurrentPrompt").invoke(null) == null) return false;
            switch (answer) {
                case NO_MATCH:
                    shadow.getMethod("failCurrentSessionOnce").invoke(null);
                    break;
                case CANCEL:
                    shadow.getMethod("authenticateCurrentSessionWithError", int.class, String.class)
                            .invoke(null, BiometricPrompt.BIOMETRIC_ERROR_USER_CANCELED,
                                    "Fingerprint operation cancelled by user.");
                    break;
                default:
                    match(shadow);
            }
            return true;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("no prompt to answer: " + e, e);
        }
    }

    private static void match(Class<?> shadow) throws ReflectiveOperationException {
        Object session = field(shadow, null, "currentAuthenticateSession");
        BiometricPrompt.AuthenticationCallback callback =
                (BiometricPrompt.AuthenticationCallback) field(session.getClass(), session, "callback");
        Executor executor = (Executor) field(session.getClass(), session, "executor");

        // the callback androidx gave the framework -> its listener -> the BiometricViewModel holding the
        // CryptoObject that androidx wrapped for the framework prompt
        Object listener = fieldOfType(callback, "androidx.biometric.AuthenticationCallbackProvider$Listener");
        Object viewModel = ((Reference<?>) fieldOfType(listener, Reference.class.getName())).get();
        androidx.biometric.BiometricPrompt.CryptoObject crypto =
                (androidx.biometric.BiometricPrompt.CryptoObject) call(viewModel, "getCryptoObject");

        BiometricPrompt.CryptoObject bound = null;
        if (crypto != null && crypto.getCipher() != null) bound = new BiometricPrompt.CryptoObject(crypto.getCipher());
        else if (crypto != null && crypto.getSignature() != null) bound = new BiometricPrompt.CryptoObject(crypto.getSignature());
        else if (crypto != null && crypto.getMac() != null) bound = new BiometricPrompt.CryptoObject(crypto.getMac());
        Constructor<BiometricPrompt.AuthenticationResult> make = BiometricPrompt.AuthenticationResult.class
                .getDeclaredConstructor(BiometricPrompt.CryptoObject.class, int.class);
        make.setAccessible(true);
        BiometricPrompt.AuthenticationResult result =
                make.newInstance(bound, BiometricPrompt.AUTHENTICATION_RESULT_TYPE_BIOMETRIC);

        shadow.getMethod("reset").invoke(null); // the prompt is answered; a later cancel of it is not an error
        // Success is reported with no sensor behind it, so no key is unlocked by it, unlike on a
        // device, where a key bound to user authentication works only after the hardware accepts
        // the finger.
        executor.execute(() -> callback.onAuthenticationSucceeded(result));
    }

    private static Object field(Class<?> type, Object target, String name) throws ReflectiveOperationException {
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(target);
    }

    private static Object fieldOfType(Object target, String typeName) throws ReflectiveOperationException {
        Class<?> wanted = Class.forName(typeName, false, target.getClass().getClassLoader());
        for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (wanted.isAssignableFrom(f.getType())) {
                    f.setAccessible(true);
                    return f.get(target);
                }
            }
        }
        throw new NoSuchFieldException(typeName + " in " + target.getClass().getName());
    }

    private static Object call(Object target, String name) throws ReflectiveOperationException {
        Method m = target.getClass().getDeclaredMethod(name);
        m.setAccessible(true);
        return m.invoke(target);
    }
}
