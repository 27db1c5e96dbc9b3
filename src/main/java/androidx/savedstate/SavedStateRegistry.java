package androidx.savedstate;

import android.annotation.SuppressLint;
import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.GenericLifecycleObserver;

import java.util.Iterator;
import java.util.Map;

/**
 * Keeps the state restored from a saved {@link Bundle} and collects the state of the
 * registered {@link SavedStateProvider}s when saving.
 */
@SuppressLint("RestrictedApi")
public final class SavedStateRegistry {

    private Bundle restoredState;
    private boolean restored;
    private androidx.arch.core.internal.SafeIterableMap<String, SavedStateProvider> components =
            new androidx.arch.core.internal.SafeIterableMap<>();

    // Set on ON_START and cleared on ON_STOP of the lifecycle passed to performRestore
    boolean allowingSavedState = true;

    // Made on the first runOnNextRecreation call; it registers itself as a provider.
    private Recreator.SavedStateProvider recreatorProvider;

    SavedStateRegistry() {
    }

    /**
     * Consumes {@link Bundle} from a state saved previously with {@link #performSave(Bundle)},
     * then deletes saved data from this 'storage'.
     *
     * @return Bundle with the state saved under the given key or {@code null} if there is no
     * saved state associated with that key.
     *
     * @throws IllegalStateException if this method was called before a state restoration.
     */
    public Bundle consumeRestoredStateForKey(String key) {
        // Restored state is readable only once performRestore has run, even when nothing was
        // saved.
        if (!restored) {
            throw new IllegalStateException("You can consumeRestoredStateForKey "
                    + "only after super.onCreate of corresponding component");
        }
        if (restoredState != null) {
            Bundle result = restoredState.getBundle(key);
            // Each key can be consumed once; a second call for the same key returns null.
            restoredState.remove(key);
            // Dropping the emptied bundle lets performSave skip copying it.
            if (restoredState.isEmpty()) {
                restoredState = null;
            }
            return result;
        }
        return null;
    }

    /**
     * Registers a {@link SavedStateProvider} under the given key; its state is written into the
     * saved bundle under that key by {@link #performSave(Bundle)}.
     *
     * @throws IllegalArgumentException if a provider is already registered under this key.
     */
    public void registerSavedStateProvider(String key, SavedStateProvider provider) {
        SavedStateProvider previous = components.putIfAbsent(key, provider);
        if (previous != null) {
            throw new IllegalArgumentException("SavedStateProvider with the given key is"
                    + " already registered");
        }
    }

    /**
     * Asks for an instance of the given class, made with its no-argument constructor, to be told
     * through {@link AutoRecreated#onRecreated} when the owner is recreated.
     *
     * @throws IllegalStateException if called after the state has been saved.
     * @throws IllegalArgumentException if the class has no no-argument constructor.
     */
    public void runOnNextRecreation(Class<? extends AutoRecreated> clazz) {
        if (!allowingSavedState) {
            throw new IllegalStateException(
                    "Can not perform this action after onSaveInstanceState");
        }
        if (recreatorProvider == null) {
            recreatorProvider = new Recreator.SavedStateProvider(this);
        }
        try {
            clazz.getDeclaredConstructor();
        } catch (NoSuchMethodException e) {
            throw new IllegalArgumentException("Class" + clazz.getSimpleName() + " must have "
                    + "default constructor in order to be automatically recreated", e);
        }
        recreatorProvider.add(clazz.getName());
    }

    @SuppressWarnings("WeakerAccess")
    void performRestore(Lifecycle lifecycle,
                        Bundle savedState) {
        if (restored) {
            throw new IllegalStateException("SavedStateRegistry was already restored.");
        }
        if (savedState != null) {
            // Stays null when there is no saved state or it holds nothing under KEY.
            restoredState = savedState.getBundle(KEY);
        }

        lifecycle.addObserver(new GenericLifecycleObserver() {
            @Override
            public void onStateChanged(LifecycleOwner owner, Lifecycle.Event event) {
                if (event == Lifecycle.Event.ON_START) {
                    allowingSavedState = true;
                } else if (event == Lifecycle.Event.ON_STOP) {
                    allowingSavedState = false;
                }
            }
        });
        // Set last, so any later performRestore call throws instead of replacing the restored
        // state.
        restored = true;
    }

    @SuppressWarnings("WeakerAccess")
    void performSave(Bundle outBundle) {
        Bundle components = new Bundle();
        if (restoredState != null) {
            // Entries nobody consumed are carried into the next save. Providers are written
            // afterwards, so a provider's entry replaces a restored entry with the same key.
            components.putAll(restoredState);
        }
        for (Iterator<Map.Entry<String, SavedStateProvider>> it =
                this.components.iteratorWithAdditions(); it.hasNext();) {
            Map.Entry<String, SavedStateProvider> entry = it.next();
            components.putBundle(entry.getKey(), entry.getValue().saveState());
        }
        outBundle.putBundle(KEY, components);
    }

    /**
     * Supplies the state stored under its key when the registry is saved.
     */
    public interface SavedStateProvider {
        /**
         * @return Bundle with the state.
         */
        Bundle saveState();
    }

    /**
     * Callback that receives a {@link SavedStateRegistryOwner}.
     */
    public interface AutoRecreated {
        void onRecreated(SavedStateRegistryOwner owner);
    }

    private static final String KEY =
            "androidx.lifecycle.BundlableSavedStateRegistry.key";
}
